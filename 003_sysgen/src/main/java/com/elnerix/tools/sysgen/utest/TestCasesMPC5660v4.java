/*
 * Runs the "MPC5660v4" suite on one shared static UTestSysgen, each test naming a case with
 * setSysgenTest, generating, and asserting on the result.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC5660v4 extends UTestSysgen
{
  private static final String suiteName = "MPC5660v4";
  private static UTestSysgen sysgen = new UTestSysgen();

  @BeforeClass
  public static void setSysGenTestSuite()
  {
    sysgen.setTestSuite(suiteName);
  }

  @AfterClass
  public static void endSuite()
  {
    sysgen.restore();
  }

  @Test
  public void min()
  {
    sysgen.setSysgenTest("min");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }

  @Test
  public void max()
  {
    sysgen.setSysgenTest("max");
    // The only test here that calls genNoOrti, and its flags have false in the second place where
    // the others have true.
    sysgen.genNoOrti();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
  }
  
  @Test
  public void min_single_core()
  {
    sysgen.setSysgenTest("min_single_core");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  } 
  
  @Test
  public void res_sch()
  {
    sysgen.setSysgenTest("res_sch");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }   
  
  @Test
  public void error3175()
  {
    sysgen.setSysgenTest("error3175");
    sysgen.genNoOrtiNoLcf();
    // Checked with compareLog rather than the three-flag comparison.
    Assert.assertTrue(sysgen.compareLog());
  }
}
