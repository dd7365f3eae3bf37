/*
 * Runs mpc5560 generator cases after the suite is registered once. Two cases differ from the plain
 * select-generate-compare pattern. They point inputLcf at a different linker file just for the
 * generation call, then set it back to correct.lcf before asserting.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5560 extends UTestSysgen {
	private static final String suiteName = "mpc5560";
	@BeforeClass
	public static void setMpc5560TestSuite() {
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
   
	@Test
	public void min()
	{
		setSysgenTest("min");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc1_main()
	{
		setSysgenTest("sc1_main");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc1_resource_internal()
	{
		setSysgenTest("sc1_resource_internal");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
   	}
	@Test
	public void sc1_ghs()
	{
		setSysgenTest("sc1_ghs");
		// inputLcf holds correct.ld only while genNoOrti runs and is reset before the comparison.
		// No try/finally surrounds the swap, so the reset happens only if genNoOrti returns
		// normally.
		inputLcf=generalDir+"\\correct.ld";
		genNoOrti();
		inputLcf=generalDir+"\\correct.lcf";
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void sc1_diab_false()
	{
		setSysgenTest("sc1_diab_false");
		// Here the alternate file comes from commonDir rather than generalDir, and the case is
		// judged by compareLog rather than an output comparison.
		inputLcf=commonDir+"\\wrong.dld";
		genNoOrti();
		inputLcf=generalDir+"\\correct.lcf";
		Assert.assertTrue(compareLog());
   	}
}
