/*
 * Runs the "MPC5633" suite on one shared static UTestSysgen: every test names its case with
 * setSysgenTest and runs genNoOrtiNoLcf. All but irq_201 then assert compareNoOrtiLcfError(true,
 * true, true); irq_201 asserts compareLog instead. setTestSuite is called once before the first
 * test and restore once after the last.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC5633 extends UTestSysgen
{
  private static final String suiteName = "MPC5633";
  /**
   * The instance is static, so the same object and its fields carry over from one test to the
   * next.
   */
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
  public void sc2()
  {
    sysgen.setSysgenTest("sc2");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void sc2_isr_lock()
  {
    sysgen.setSysgenTest("sc2_isr_lock");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void sc2_isr_countlimit()
  {
    sysgen.setSysgenTest("sc2_isr_countlimit");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void sc2_isr_time()
  {
    sysgen.setSysgenTest("sc2_isr_time");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void sc2_isr_tsk_4_3()
  {
    sysgen.setSysgenTest("sc2_isr_tsk_4_3");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void stm_0_stm_3()
  {
    sysgen.setSysgenTest("stm_0_stm_3");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void stm_3_stm_0()
  {
    // Same steps as stm_0_stm_3; only the case name given to setSysgenTest differs between the two
    // tests.
    sysgen.setSysgenTest("stm_3_stm_0");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void irq_201()
  {
    sysgen.setSysgenTest("irq_201");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  
}
