/*
 * Runs the License suite's no_dll case through a shared UTestSysgen: set the suite, generate, pass
 * only if compareLog returns true, and restore once all tests finish.
 */
package com.elnerix.tools.sysgen.utest.special;

import com.elnerix.tools.sysgen.utest.UTestSysgen;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesLicense extends UTestSysgen {

	//Modify following String
	private final static String suiteName = "License";

	/**
	 * Static so the class-level hooks and the test use one instance.
	 */
	private static UTestSysgen sysgen = new UTestSysgen();
	
	@BeforeClass
	public static void setSysGenTestSuite(){
		sysgen.setTestSuite(suiteName);
	}
	
	//No need to Modify!!
	@AfterClass
	public static void endSuite(){
		sysgen.restore();
	}

	//No Need to modify
	@Test
	public void no_dll() {
		sysgen.setSysgenTest("no_dll");
		sysgen.gen();
		Assert.assertTrue(sysgen.compareLog());
	}
}
