/*
 * Runs generator regression cases for the MPC56xxLv4 suite. A @BeforeClass hook registers the
 * suite once. Most cases then select a case by name, run one generation variant and assert that a
 * comparison returns true. Cases ending in compareLog, such as the wrong_ and verify ones, assert
 * on that call instead of compareNoOrtiLcfError or its IOC form. The EPC cases either select
 * through setSysgenTestEpc or hand the whole flow to epcGenAndRun.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxLv4 extends UTestSysgen {
	private static final String suiteName = "MPC56xxLv4";
	/**
	 * Runs once before any case in the class, and every case depends on the suite it registers
	 * from suiteName, 1 and "model.properties".
	 */
	@BeforeClass
	public static void setSysGenTestSuite() {
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
   
	@Test
	public void min()
	{
		// Selection through setSysgenTest, or setSysgenTestEpc, always comes before generation and
		// the assertion, so those calls act on the chosen case.
		setSysgenTest("min");
		genNoOrti();
		// In every case here the first two flags follow the generation call. The first is true
		// after a NoOrti variant and false after gen(). The second is true only after a NoLcf
		// variant. For example, genNoOrti pairs with (true, false, ...).
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sch()
	{
		setSysgenTest("sch");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void no_app()
	{
		setSysgenTest("no_app");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void ioc_LastIsBest()
	{
		setSysgenTest("ioc_LastIsBest");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));
   	}
	@Test
	public void ioc_Queued()
	{
		setSysgenTest("ioc_Queued");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));
   	}
	@Test
	public void ioc_group_sc1()
	{
		setSysgenTest("ioc_group_sc1");
		genNoOrtiNoLcf();
		// This is the one IOC case in the class whose third flag is false.
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, true, false, true));
   	}
	@Test
	public void ioc_group_sc3()
	{
		setSysgenTest("ioc_group_sc3");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));
   	}
	@Test
	public void wrong_ioc_group()
	{
		setSysgenTest("wrong_ioc_group");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void same_stm_channels()
	{
		setSysgenTest("same_stm_channels");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc2_min()
	{
		setSysgenTest("sc2_min");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc2_max()
	{
		setSysgenTest("sc2_max");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc2_no_tp2()
	{
		setSysgenTest("sc2_no_tp2");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void wrong_calc()
	{
		setSysgenTest("wrong_calc");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void verify()
	{
		setSysgenTest("verify");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void verify_sc2()
	{
		setSysgenTest("verify_sc2");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void verify_isrprio()
	{
		setSysgenTest("verify_isrprio");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void verify_tp()
	{
		setSysgenTest("verify_tp");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void verify_tp2()
	{
		setSysgenTest("verify_tp2");
		genNoOrti();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void sc3()
	{
		setSysgenTest("sc3");
		gen();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));
   	}
   	@Test
	public void tp_auto()
	{
		setSysgenTest("tp_auto");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));
   	}
	@Test
	public void epc_check()
	{
		setSysgenTest("epc_check");
		// The copy runs after setSysgenTest, so propertyPath and caseDir hold whatever that call
		// left in them. The target name is built from caseDir plus "epc_check.properties".
		copyFile(propertyPath, caseDir+"epc_check.properties");
		epcGen(true);
		// The case is selected again through setSysgenTestEpc, and only after epcGen has run.
		setSysgenTestEpc("epc_check");
		genNoOrti();
		// propertyTest is set to propertySuite after generation and before compareLog, so the
		// comparison, and anything that reads propertyTest later, sees the suite value.
		propertyTest = propertySuite;
		Assert.assertTrue(compareLog());
	}
	@Test
	public void reference_base()
	{
		setSysgenTestEpc("reference_base");
		genNoOrti();
		Assert.assertTrue(compareLog());
	}
	@Test
	public void epc()
	{
		// epcGenAndRun performs selection, generation and checking in one call. This case and
		// epc_sc1 both pass "v4", but their two boolean flags are swapped: (true, false) here and
		// (false, true) there.
		epcGenAndRun("epc","v4",true,false);
	}
	@Test
	public void epc_sc1()
	{
		epcGenAndRun("epc_sc1","v4",false,true);
	}
	@Test
	public void epc_EcucDefs() {
		// Like reference_base, this case is selected through setSysgenTestEpc with no epcGen step
		// before it.
		setSysgenTestEpc("epc_EcucDefs");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
}
