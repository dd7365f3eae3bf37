/*
 * Registers the MPC5660v3 suite once. min and sc3_1 assert on compareNoOrtiLcfError, while sc3
 * asserts on compareLog after genNoOrti.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5660v3 extends UTestSysgen {
	private static final String suiteName = "MPC5660v3";
	@BeforeClass
	public static void setSysGenTestSuite() {
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
	@Test
	public void min(){
		setSysgenTest("min");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc3(){
		setSysgenTest("sc3");
		genNoOrti();
		Assert.assertTrue(compareLog());
	}
	@Test
	public void sc3_1(){
		setSysgenTest("sc3_1");
		gen();
		Assert.assertTrue(compareNoOrtiLcfError(false, false, true));
	}
}
