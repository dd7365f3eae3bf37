/*
 * Registers the MPC574xGv4 suite once before the class runs; each case then selects a case by
 * name, generates and asserts on a comparison. max uses gen() with its first flag false, and
 * verify is checked through compareLog.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC574xGv4 extends UTestSysgen {
	private static final String suiteName = "MPC574xGv4";
	@BeforeClass
	public static void setSysGenTestSuite() {
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
   	public void max()
	{
		setSysgenTest("max");
		gen();
		Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));
   	}
	@Test
	public void sch()
	{
		setSysgenTest("sch");
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true, false, true));
   	}
	@Test
	public void verify()
	{
		setSysgenTest("verify");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
   	}
}
