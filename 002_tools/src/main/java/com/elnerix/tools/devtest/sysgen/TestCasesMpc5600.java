/*
 * Registers the mpc5600 suite once, then each case selects a case by name, runs genNoOrtiNoLcf or
 * epcGenAndRun, and asserts on the result where a comparison is called.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5600 extends UTestSysgen {
	private static final String suiteName = "mpc5600";
	@BeforeClass
	public static void setMpc5600TestSuite() {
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
	public void max()
	{
		setSysgenTest("max");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}
	public void epc()
	{
		// Both EPC methods here pass "v2" to epcGenAndRun, with flag pairs (false, true) for this
		// one and (false, false) for epc_sc1.
		epcGenAndRun("epc","v2",false,true);
	}
	public void epc_sc1()
	{
		epcGenAndRun("epc_sc1","v2",false,false);
	}
	public void wrong_peripheral()
	{
		setSysgenTest("wrong_peripheral");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
}
