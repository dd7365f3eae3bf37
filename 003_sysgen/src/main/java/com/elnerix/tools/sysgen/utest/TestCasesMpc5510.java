/*
 * Runs five mpc5510 sysgen cases against a shared static UTestSysgen instance, with the suite set
 * before the first test and restore called after the last. Each test selects a case, generates,
 * and asserts a comparison.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5510 extends UTestSysgen {
	private static final String suiteName = "mpc5510";
	private static UTestSysgen sysgen = new UTestSysgen();
    
    @BeforeClass
    public static void setMpc5510TestSuite() {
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
	public void pit() {
		sysgen.setSysgenTest("pit");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void rti() {
		sysgen.setSysgenTest("rti");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
 	public void max() {
         sysgen.setSysgenTest("max");
         // This case generates with genNoOrti, so the second flag passed below is false.
         sysgen.genNoOrti();
         Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
 	 }
 	@Test
 	public void verifier() {
 		sysgen.setSysgenTest("verifier");
 		sysgen.genNoOrtiNoLcf();
 		// The verifier case is judged only by compareLog.
 		Assert.assertTrue(sysgen.compareLog());
 	}
}
