/*
 * Registers the mpc5660 suite once, then runs cases that each select a case name, generate and
 * assert. stm and sch_verifier are judged by compareLog, and the rest by compareNoOrtiLcfError.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5660 extends UTestSysgen {
	private static final String suiteName = "mpc5660";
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
	public void sc2()
	{
		setSysgenTest("sc2");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc2_isr()
	{
		setSysgenTest("sc2_isr");
		// sc2_isr is the only case here using genNoLcf. Its first flag is false and its second
		// true, in line with that variant.
		genNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(false, true, true));
	}
	@Test
	public void stm()
	{
		setSysgenTest("stm");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
	@Test
	public void sch_verifier()
	{
		setSysgenTest("sch_verifier");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
}
