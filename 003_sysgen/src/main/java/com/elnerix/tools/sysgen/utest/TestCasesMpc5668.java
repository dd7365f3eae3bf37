/*
 * Runs the mpc5668 sysgen cases through a shared static UTestSysgen instance, with the suite set
 * once before the tests and restore called after them. Each test selects a case and generates. stm
 * and the two verifier cases are checked with compareLog; the rest use compareNoOrtiLcfError.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5668 extends UTestSysgen {
	private static final String suiteName = "mpc5668";
	private static UTestSysgen sysgen = new UTestSysgen();
	 
    @BeforeClass
    public static void setMpc5560TestSuite() {
    	// This selects suiteName, mpc5668, for the shared instance before any test runs.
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
	public void sch_sync() {
		sysgen.setSysgenTest("sch_sync");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc2() {
		sysgen.setSysgenTest("sc2");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc2_isr() {
		sysgen.setSysgenTest("sc2_isr");
		// sc2_isr is the only case here that uses genNoLcf, paired with false, true as the first
		// two flags.
		sysgen.genNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
	}
	
	@Test 
	public void stm() {
		sysgen.setSysgenTest("stm");
		sysgen.genNoOrtiNoLcf();
		// stm is judged by compareLog alone, like sch_verifier and min_verifier below.
		Assert.assertTrue(sysgen.compareLog());
	}
	@Test 
	public void sch_verifier() {
		sysgen.setSysgenTest("sch_verifier");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}
	@Test 
	public void min_verifier() {
		sysgen.setSysgenTest("min_verifier");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}	

	@Test 
	public void target_mpc() {
		sysgen.setSysgenTest("target_mpc");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
}
