/*
 * Runs five mpc5600 sysgen cases on a shared static UTestSysgen instance. The suite is set once
 * before the tests and restore is called after them. Each test here generates with genNoOrtiNoLcf
 * and asserts compareNoOrtiLcfError(true, true, true), differing only in the case name it selects.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5600 extends UTestSysgen {
	 private static final String suiteName = "mpc5600";
	 private static UTestSysgen sysgen = new UTestSysgen();
	
     @BeforeClass
     public static void setMpc5600TestSuite() {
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
         // max uses genNoOrtiNoLcf here, whereas max in the mpc5510 and MPC56xxLv3 suites calls
         // genNoOrti.
         sysgen.genNoOrtiNoLcf();
         Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  	 }
    @Test
  	public void stm_pit() {
         sysgen.setSysgenTest("stm_pit");
         sysgen.genNoOrtiNoLcf();
         Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  	 }
    @Test
  	public void emios1_pit() {
         sysgen.setSysgenTest("emios1_pit");
         sysgen.genNoOrtiNoLcf();
         Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  	 }   
    @Test
  	public void isr_time() {
         sysgen.setSysgenTest("isr_time");
         sysgen.genNoOrtiNoLcf();
         Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  	 }                
}
