/*
 * Runs four named sysgen cases of the MPC56xxLv3 suite through one shared static UTestSysgen
 * instance. The suite is set once before the tests and restore is called after them; each test
 * selects its case, generates and asserts the comparison result.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxLv3  extends UTestSysgen {	
	private static final String suiteName = "MPC56xxLv3";
	private static UTestSysgen sysgen = new UTestSysgen();
	
	@BeforeClass
	public static void setSysGenTestSuite() {
		sysgen.setTestSuite(suiteName);
	}
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}
	@Test
	public void min() {
		sysgen.setSysgenTest("min");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}	
	@Test
	public void max() {
		sysgen.setSysgenTest("max");
		// This is the only case here that uses genNoOrti, so the second comparison flag below is
		// false to match it.
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}	
	@Test
	public void fit_dec() {
		sysgen.setSysgenTest("fit_dec");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc1_stm() {
		sysgen.setSysgenTest("sc1_stm");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	} 
}
