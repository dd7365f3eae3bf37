/*
 * Checks mpc5510 generator cases. setMpc5510TestSuite registers the suite before any case; each
 * case then selects its case name, generates, and asserts that a comparison returns true. Most
 * cases use genNoOrtiNoLcf with flags (true, true, true), while verifier and wrong_pit_peripheral
 * assert on compareLog instead.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5510 extends UTestSysgen {
	private static final String suiteName = "mpc5510";
	@BeforeClass
	public static void setMpc5510TestSuite() {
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
	public void pit()
	{
		setSysgenTest("pit");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void rti()
	{
		setSysgenTest("rti");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void max()
	{
		setSysgenTest("max");
		gen();
		// max is the only case here that uses gen(), and its flags change to (false, false, true)
		// to match.
		Assert.assertTrue(compareNoOrtiLcfError(false, false, true));
	}
	@Test
	public void verifier()
	{
		setSysgenTest("verifier");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	@Test
	public void wrong_pit_peripheral()
	{
		setSysgenTest("wrong_pit_peripheral");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
}
