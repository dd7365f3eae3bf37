/*
 * Runs the Verifier suite of generation cases, each judged only by compareLog on the shared static
 * UTestSysgen. Before each test, copyFile is called with sysgen.propertyPath and this suite's
 * common model.properties. Some tests call it again with another platform directory, and some
 * briefly lower a global limit around the generation call. Because @Before repeats the first copy
 * before every test, a platform file chosen by one test does not reach the next.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.sysgen.impl.mpc.ConstantsMPC;
import com.elnerix.tools.sysgen.target.Constants;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Extends UTestSysgen for copyFile and commonDir, while the case state lives on the static sysgen
 * field.
 */
public class TestCasesVerifier extends UTestSysgen {
  private final static String suiteName = "Verifier";
  private static UTestSysgen sysgen = new UTestSysgen();
  
  @BeforeClass 
  public  static void setSysGenTestSuite() {
    sysgen.setTestSuite(suiteName);
  }

  @AfterClass
  public static void endSuite() {
    sysgen.restore();
  }
  
  /**
   * Runs before each test method, so the per-test copyFile calls below always come after this one
   * and take its place for that test only.
   */
  @Before
  public void setDefaultPropFile() {
    // Goes two directories above commonDir and then into the suite's folder: with suiteName
    // "Verifier" the second argument ends in "/../../Verifier/common/model.properties".
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ suiteName +"/common/model.properties");
  }

  @Test  
  public void empty() {
    sysgen.setSysgenTest("empty");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc1_bcc1() {
    sysgen.setSysgenTest("sc1_bcc1");
    // Constants.MAX_OBJECTS is static and global, so the old value is saved, set to 1 for the
    // generation call only, and put back before compareLog; later tests then see the original
    // limit again.
    int oldMaxObject = Constants.MAX_OBJECTS;
    Constants.MAX_OBJECTS = 1;
    sysgen.genNoLcf();
    Constants.MAX_OBJECTS = oldMaxObject;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc1_bcc1_1() {
    sysgen.setSysgenTest("sc1_bcc1_1");
    sysgen.genNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc1_ecc() {
    sysgen.setSysgenTest("sc1_ecc");
    int oldMaxObject = Constants.MAX_OBJECTS;
    Constants.MAX_OBJECTS = 1;
    sysgen.genNoOrtiNoLcf();
    Constants.MAX_OBJECTS = oldMaxObject;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc1_ecc1() {
    sysgen.setSysgenTest("sc1_ecc1");
    int oldMaxObject = Constants.MAX_OBJECTS;
    Constants.MAX_OBJECTS = 1;
    sysgen.genNoOrtiNoLcf();
    Constants.MAX_OBJECTS = oldMaxObject;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc1_ext() {
    sysgen.setSysgenTest("sc1_ext");
  // The same save, set and restore pattern as for MAX_OBJECTS, here with ConstantsMPC.MAX_PRIO_MPC
  // set to 0 during generation.
  int oldMaxPrio = ConstantsMPC.MAX_PRIO_MPC;
  ConstantsMPC.MAX_PRIO_MPC = 0;
    sysgen.genNoOrtiNoLcf();
  ConstantsMPC.MAX_PRIO_MPC = oldMaxPrio;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc3_without_app() {
    sysgen.setSysgenTest("sc3_without_app");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2() {
    sysgen.setSysgenTest("sc2");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2_1() {
    sysgen.setSysgenTest("sc2_1");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc3() {
    sysgen.setSysgenTest("sc3");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2_without_tp_obj() {
    sysgen.setSysgenTest("sc2_without_tp_obj");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2_noTPconf() {
    sysgen.setSysgenTest("sc2_noTPconf");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void etimer2_etimer2() {
    sysgen.setSysgenTest("etimer2_etimer2");
    // Replaces the suite default with the mpc56xxlv3 model.properties for this test; it is
    // combined with the MAX_OBJECTS limit of 1.
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    int oldMaxObject = Constants.MAX_OBJECTS;
    Constants.MAX_OBJECTS = 1;
    sysgen.genNoOrtiNoLcf();
    Constants.MAX_OBJECTS = oldMaxObject;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void alarm() {
    sysgen.setSysgenTest("alarm");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void fit_dec() {
    sysgen.setSysgenTest("fit_dec");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sch_table() {
    sysgen.setSysgenTest("sch_table");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sch_v3() {
    sysgen.setSysgenTest("sch_v3");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  /**
   * Unlike the other Verifier cases, this one generates with genNoOrti.
   */
  @Test
  public void msg3173() {
    sysgen.setSysgenTest("msg3173");
    sysgen.genNoOrti();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sch_v2() {
    sysgen.setSysgenTest("sch_v2");
    // Uses the mpc5668 common properties; sch_v2, max_task and sc2_v2 use them, msg3119_v2 uses
    // mpc5560, and sc4 uses mpc56xxAMv3.
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc5668" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void max_task() {
    sysgen.setSysgenTest("max_task");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc5668" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2_v2() {
    sysgen.setSysgenTest("sc2_v2");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc5668" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc2_isr() {
    sysgen.setSysgenTest("sc2_isr");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void msg3119_v2() {
    sysgen.setSysgenTest("msg3119_v2");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc5560" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void msg3119_v3() {
    sysgen.setSysgenTest("msg3119_v3");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void msg3119_no_app() {
    sysgen.setSysgenTest("msg3119_no_app");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void msg3111() {
    sysgen.setSysgenTest("msg3111");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    int oldMaxObject = Constants.MAX_OBJECTS;
    Constants.MAX_OBJECTS = 1;
    sysgen.genNoOrtiNoLcf();
    Constants.MAX_OBJECTS = oldMaxObject;
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void msg3112() {
    sysgen.setSysgenTest("msg3112");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void res_sched() {
    sysgen.setSysgenTest("res_sched");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxlv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void sc4() {
    sysgen.setSysgenTest("sc4");
    copyFile(sysgen.propertyPath,commonDir + "/../../"+ "mpc56xxAMv3" +"/common/model.properties");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
}
