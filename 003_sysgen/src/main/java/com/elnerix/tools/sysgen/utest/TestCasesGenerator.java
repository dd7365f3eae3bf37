/*
 * Runs the "Generator" suite on one shared static UTestSysgen. Each test calls setSysgenTest and
 * may adjust options, inputLcf or licenseDat. It then runs gen, genNoLcf, genNoOrti or
 * genNoOrtiNoLcf and asserts that compareNoOrtiLcfError or compareLog returns true.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.Pragma;
import com.elnerix.tools.sysgen.target.Writer;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesGenerator extends UTestSysgen
{
  private static final String suiteName = "Generator";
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
    // Tested function
    new Define();
    new Pragma();
    new Writer();
    // Sets current test
    sysgen.setSysgenTest("min");
    // Generate
    sysgen.genNoOrtiNoLcf();
    // Check output
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }
  
  @Test
  public void sc1()
  {
    sysgen.setSysgenTest("sc1");

    sysgen.options = "-D ";//generate dynamic task set
    sysgen.genNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
  }
  
  @Test
  public void sc1_timers()
  {
    sysgen.setSysgenTest("sc1_timers");

    // options is not set here, so the run uses whatever the shared instance holds, such as "-D "
    // if sc1 ran earlier.
    sysgen.genNoLcf();//hardware free running timers
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
  }
  
  @Test
  public void sc1_many_tasks()
  {
    sysgen.setSysgenTest("sc1_many_tasks");

    sysgen.genNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
  }
  
  @Test
  public void sc2()
  {
    sysgen.setSysgenTest("sc2");
    sysgen.gen();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));
  }
  
  @Test
  public void sc3()
  {
    //ORTI without OS-Tasks
    sysgen.setSysgenTest("sc3");
    sysgen.genNoOrti();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
  } 
  
  @Test
  public void sc4()
  {
    //ORTI for AppMode, isers, variables and spaces
    sysgen.setSysgenTest("sc4");
    sysgen.gen();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));

  }
  
  @Test
  public void msg3130()
  {
    sysgen.setSysgenTest("msg3130");
    sysgen.inputLcf = commonDir + "\\wrong.lcf";
    sysgen.gen();
    // The path is reset before the assertion, so later tests get it back even when compareLog
    // returns false.
    sysgen.inputLcf = ".\\common\\correct.lcf";
    Assert.assertTrue(sysgen.compareLog());

  }
  
  @Test
  public void msg500()
  {
    sysgen.setSysgenTest("msg500");
    // The value ends in a space and is not reset, so it stays on the shared instance for the
    // remaining tests of this class.
    sysgen.licenseDat = "\\licenseNoOrti.dat ";
    sysgen.gen();
    // Unlike sc2, which also calls gen, the first flag here is true and the third false.
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, false));
  }
  
  @Test
  public void msg3142()
  {
    sysgen.setSysgenTest("msg3142");
    sysgen.gen();
    Assert.assertTrue(sysgen.compareLog());
  }

}
