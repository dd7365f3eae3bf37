/*
 * Collects cases that each borrow another platform's configuration. The class registers the
 * ReportedOutside suite with version_3.properties. Every case first calls setTestProperty with one
 * platform's common model.properties, then selects its case, generates and asserts. That order
 * holds in every case, so the property is already in place when setSysgenTest runs.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestControl;
import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesReportedOutside extends UTestSysgen {
	private static final String suiteName = "ReportedOutside";
	@BeforeClass
	public static void setSysGenTestSuite() {
		// Unlike the platform suites, this one passes 0 and "version_3.properties". Each case then
		// overrides the model properties through setTestProperty.
		setSysGenTestSuite(suiteName,0, "version_3.properties");
	}
   	@Test
	public void fastTerminate()
	{
		// The path is built from UTestControl.resourceDir with backslash separators. Several cases
		// share the mpc564xBv4 file, while others point at mpc567xKv3, mpc56xxLv4, mpc564xBv3 or
		// mpc5660.
		setTestProperty(3, UTestControl.resourceDir+"\\mpc567xKv3\\common\\model.properties");
		setSysgenTest("FastTerminate");
		genNoOrtiNoLcf();
		// The third flag is false here, unlike every other case in this class.
		Assert.assertTrue(compareNoOrtiLcfError(true, true, false));
   	}
   	@Test
	public void no_app_v4()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc56xxLv4\\common\\model.properties");
		setSysgenTest("no_app_v4");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc2_v4()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc56xxLv4\\common\\model.properties");
		setSysgenTest("sc2_v4");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void peripheralClockDivider()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc564xBv3\\common\\model.properties");
		setSysgenTest("PeripheralClockDivider");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void timer_period_auto()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc5660\\common\\model.properties");
		setSysgenTest("timer_period_auto");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void msg3188()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc564xBv4\\common\\model.properties");
		setSysgenTest("msg3188");
		genNoOrti();
		// msg3188 is the only case in this class checked through the IOC form, with its fourth
		// flag set to true.
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));
   	}
	@Test
	public void msg3142()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc564xBv4\\common\\model.properties");
		setSysgenTest("msg3142");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void OsTaskCfgTable()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc564xBv4\\common\\model.properties");
		setSysgenTest("OsTaskCfgTable");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void no_tp_conf_in_core2()
	{
		setTestProperty(3, UTestControl.resourceDir+"\\mpc564xBv4\\common\\model.properties");
		setSysgenTest("no_tp_conf_in_core2");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
}
