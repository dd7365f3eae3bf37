/*
 * Runs mpc5600v3 generator cases after setMpc5600v3TestSuite registers the suite. Each case
 * selects a case by name, runs a generation variant and asserts that a comparison returns true.
 * Some sc4 cases read another linker file, correct.dld or correct.ld. They replace inputLcf just
 * around generation and restore correct.lcf afterwards, so their comparison runs with correct.lcf
 * in place.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5600v3 extends UTestSysgen {
	private static final String suiteName = "mpc5600v3";
	@BeforeClass
	public static void setMpc5600v3TestSuite() {
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
   	@Test
	public void min()
	{
    	new DataTypeMPC("name");
		setSysgenTest("min");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc1_stm()
	{
		setSysgenTest("sc1_stm");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc4_main()
	{
		setSysgenTest("sc4_main");
		// The sc4 and min_sc3 cases use genNoOrti, so their second comparison flag is false.
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc4_all_trusted()
	{
		setSysgenTest("sc4_all_trusted");
		// The replacement file holds only for genNoOrti. Because no finally block restores
		// inputLcf, an exception there leaves it on correct.dld.
		inputLcf=generalDir+"\\correct.dld";
		genNoOrti();
		inputLcf=generalDir+"\\correct.lcf";
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc4_not_trusted()
	{
		setSysgenTest("sc4_not_trusted");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc4_alm_set()
	{
		setSysgenTest("sc4_alm_set");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc4_not_trusted_diab()
	{
		setSysgenTest("sc4_not_trusted_diab");
		// This case uses the same correct.dld swap as sc4_all_trusted; its name differs only in
		// the case directory it selects.
		inputLcf=generalDir+"\\correct.dld";
		genNoOrti();
		inputLcf=generalDir+"\\correct.lcf";
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc4_not_trusted_ghs()
	{
		setSysgenTest("sc4_not_trusted_ghs");
		// This is the same swap, but with correct.ld; the reset that follows is again to
		// correct.lcf.
		inputLcf=generalDir+"\\correct.ld";
		genNoOrti();
		inputLcf=generalDir+"\\correct.lcf";
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void min_sc3()
	{
		setSysgenTest("min_sc3");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	public void msg3184()
	{
		setSysgenTest("msg3184");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
}
