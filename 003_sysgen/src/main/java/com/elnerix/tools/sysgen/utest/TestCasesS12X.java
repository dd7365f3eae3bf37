/*
 * Runs a fixed set of S12X system-generation cases, each of which names a case, runs a generation
 * variant and asserts that a comparison against reference output succeeds. All tests share one
 * static UTestSysgen, so each test must call setSysgenTest first to select its inputs before
 * generating. The suite setup creates the S12X objects and selects the suite. The teardown calls
 * restore. The two internal_ tests skip the generator entry points: they read an OIL file into a
 * model, wrap it in OilGenModelS12X and call one S12X generator method directly from a local
 * subclass.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.sysgen.impl.s12x.DefS12X;
import com.elnerix.tools.sysgen.impl.s12x.GenORTIS12X;
import com.elnerix.tools.sysgen.impl.s12x.GenOsPropS12X;
import com.elnerix.tools.sysgen.impl.s12x.OilGenModelS12X;
import com.elnerix.tools.sysgen.impl.s12x.PragmaS12X;
import com.elnerix.tools.sysgen.impl.s12x.WriterS12X;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Target;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Extends UTestSysgen so that commonDir and the other inherited members are reachable, but all
 * work goes through the separate static sysgen instance, not through this.
 */
public class TestCasesS12X extends UTestSysgen {
  private final static String suiteName = "S12X";
  /**
   * Static so that its state, including inputLcf once a test assigns it, stays on the same object
   * across every test method in the class.
   */
  private static UTestSysgen sysgen = new UTestSysgen();
  
  /**
   * The three constructors run only for their side effects, since the created objects are never
   * kept; they run before setTestSuite and before any test generates.
   */
  @BeforeClass 
  public  static void setS12xTestSuite() {
    new DefS12X();
    new WriterS12X();
    new PragmaS12X();
    sysgen.setTestSuite(suiteName);
  }

  /**
   * Runs once after the last test of the class, on the same shared instance the tests changed.
   */
  @AfterClass
  public static void endSuite() {
    sysgen.restore();
  }

  
  /**
   * Most cases share this shape: select the case by name, generate with genNoOrtiNoLcf, then pass
   * true for all three flags to compareNoOrtiLcfError.
   */
  @Test
  public void bcc1_sc1() {
    sysgen.setSysgenTest("bcc1_sc1");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }

  @Test
  public void bcc1_sc1_s12xf512() {
    sysgen.setSysgenTest("bcc1_sc1_s12xf512");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  
  /**
   * This case uses the full gen() call and checks only the log through compareLog, not the
   * per-file comparison.
   */
  @Test
  public void bcc1_sc3() {
    sysgen.setSysgenTest("bcc1_sc3");
    sysgen.gen();
    Assert.assertTrue(sysgen.compareLog());
  }
  
  @Test
  public void bcc1_sc1_epc() {
    sysgen.setSysgenTestEpc("bcc1_sc1_epc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  
  @Test
  public void general() {
    sysgen.setSysgenTest("general");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }

  @Test
  public void sc1() {
    sysgen.setSysgenTest("sc1");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }

  /**
   * Same as sc1 except that the third flag to compareNoOrtiLcfError is false.
   */
  @Test
  public void sc2() {
    sysgen.setSysgenTest("sc2");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,false));
  }  

  @Test
  public void max_sc4() {
    sysgen.setSysgenTest("max_sc4");
    // Joins commonDir and the file name with a backslash, so the path has Windows form; it is
    // assigned before genNoOrti so the value is on the shared instance when generation starts.
    sysgen.inputLcf= commonDir + "\\" + "correct.lkf";
    sysgen.genNoOrti();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,false,true));
  }


  @Test
  public void trusted_sc4() {
  sysgen.setSysgenTest("trusted_sc4");
  sysgen.inputLcf= commonDir + "\\" + "correct.prm";
  sysgen.genNoOrti();
  Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,false,true));
  }


  /**
   * Uses full gen() with a .prm input and passes false for the first flag, unlike the max_sc4 and
   * trusted_sc4 cases that call genNoOrti with the same kind of input.
   */
  @Test
  public void cw_lcf() {
    sysgen.setSysgenTest("cw_lcf");
    sysgen.inputLcf= commonDir + "\\" + "correct.prm";
    sysgen.gen();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false,false,true));
  }


  /**
   * The wrong_*_lcf cases each feed a different input file through gen() and judge the run by
   * compareLog alone, not by the generated files.
   */
  @Test
  public void wrong_cw_e1_lcf() {
  sysgen.setSysgenTest("wrong_cw_e1_lcf");
  sysgen.inputLcf= commonDir + "\\" + "wrong_cw_e1.lcf";
  sysgen.gen();
  Assert.assertTrue(sysgen.compareLog());
  }


  @Test
  public void wrong_cw_e2_lcf() {
  sysgen.setSysgenTest("wrong_cw_e2_lcf");
  sysgen.inputLcf= commonDir + "\\" + "wrong_cw_e2.lcf";
  sysgen.gen();
  Assert.assertTrue(sysgen.compareLog());
  }


  @Test
  public void wrong_cosmic_e1_lcf() {
  sysgen.setSysgenTest("wrong_cosmic_e1_lcf");
  sysgen.inputLcf= commonDir + "\\" + "wrong_cosmic_e1.lcf";
  sysgen.gen();
  Assert.assertTrue(sysgen.compareLog());
  }

  @Test
   public void wrong_cosmic_e2_lcf() {
   sysgen.setSysgenTest("wrong_cosmic_e2_lcf");
   sysgen.inputLcf= commonDir + "\\" + "wrong_cosmic_e2.lcf";
   sysgen.gen();
   Assert.assertTrue(sysgen.compareLog());
   }


  /**
   * The orti_dbg cases generate with genNoLcf and pass false, true, true.
   */
  @Test
  public void orti_dbg1_osprop() {
    sysgen.setSysgenTest("orti_dbg1_osprop");
    sysgen.genNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false,true,true));
  }  


  @Test
  public void orti_dbg2() {
    sysgen.setSysgenTest("orti_dbg2");
    sysgen.genNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false,true,true));
  }  

  @Test
   public void orti_dbg2_no_timers() {
     sysgen.setSysgenTest("orti_dbg2_no_timers");
     sysgen.genNoLcf();
     Assert.assertTrue(sysgen.compareNoOrtiLcfError(false,true,true));
   }  

  
  /**
   * The only case here that passes false for all three flags.
   */
  @Test
  public void orti_sc3() {
    sysgen.setSysgenTest("orti_sc3");
    sysgen.inputLcf= commonDir + "\\" + "correct.prm";
    sysgen.gen();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false,false,false));
  }

  


  
  @Test
  public void calc_mdc_timoc() {
    sysgen.setSysgenTest("calc_mdc_timoc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  
  @Test
  public void calc_pit_rti() {
    sysgen.setSysgenTest("calc_pit_rti");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }



  @Test
  public void calc_timtoi_rti() {
    sysgen.setSysgenTest("calc_timtoi_rti");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  
 

  @Test
  public void precise_mdc_timoc() {
    sysgen.setSysgenTest("precise_mdc_timoc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }



  @Test
  public void select_modulo_pit() {
    sysgen.setSysgenTest("select_modulo_pit");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  
  


  @Test
  public void select_modulo_mdc_timoc() {
    sysgen.setSysgenTest("select_modulo_mdc_timoc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }
  

  @Test
  public void select_presc_mdc_timoc() {
    sysgen.setSysgenTest("select_presc_mdc_timoc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }



  @Test
  public void select_presc_timtoi() {
    sysgen.setSysgenTest("select_presc_timtoi");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }



  @Test
  public void select_presc_pit_rti() {
    sysgen.setSysgenTest("select_presc_pit_rti");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true,true,true));
  }

  /**
   * These cases generate like the passing ones but are judged only by compareLog.
   */
  @Test
  public void wrong_tp_system() {
    sysgen.setSysgenTest("wrong_tp_system");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_tp_second() {
    sysgen.setSysgenTest("wrong_tp_second");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_presc() {
    sysgen.setSysgenTest("wrong_presc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_calc() {
    sysgen.setSysgenTest("wrong_calc");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  
 
  @Test
  public void verify_budget() {
    sysgen.setSysgenTest("verify_budget");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  
  @Test
  public void verify_xgate() {
    sysgen.setSysgenTest("verify_xgate");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  
  
  @Test
  public void verify_isr() {
    sysgen.setSysgenTest("verify_isr");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  
 
  @Test
  public void verify_timers() {
    sysgen.setSysgenTest("verify_timers");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  

  @Test
  public void verify_res() {
    sysgen.setSysgenTest("verify_res");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }
  

  @Test
  public void msg265() {
    sysgen.setSysgenTest("msg265");
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }  
  
  /**
   * Checks that OSTIMCNT raises an Error whose message is exactly "unknown TP counter" when it is
   * given a null element.
   */
  @Test
  public void internal_orti() {
    sysgen.setSysgenTest("internal_orti");
    // Builds the model by hand from the case's .oil file, using the caseInput that setSysgenTest
    // has just set.
    ModelExtended model = new ModelExtended();
    File inFile = new File(sysgen.caseInput + ".oil");
    Vector<String> includePath = new Vector<String>(); 
    // The single include path "." is resolved against the working directory of the test run.
    includePath.add(".");
    model.readOil(inFile,includePath);
    OilGenModel oilModel = new OilGenModelS12X(model);
    // The check runs inside the subclass constructor, where the inherited OSTIMCNT can be called
    // on an object built from oilModel.
    class TestOrtiS12xClass extends GenORTIS12X {
      TestOrtiS12xClass(OilGenModel model) {
        super(model);
        try {
          Element ctr = null;
          // If OSTIMCNT returns normally, Assert.fail throws an AssertionError, which is itself an
          // Error and is caught below; its message then differs from "unknown TP counter", so the
          // assertTrue in the catch fails the test.
          OSTIMCNT(ctr);
          Assert.fail("OSTIMCNT returned for a null element");
        } catch (Error e) {
          Assert.assertTrue(e.getMessage().equals("unknown TP counter"));
        }
      }
    }
    new TestOrtiS12xClass(oilModel);
    
  }

  
  /**
   * Writes the output of genOsProp_Counters_Alarms_TPTimer into the shared outputLog and then
   * compares that log with compareLog.
   */
  @Test
  public void internal_osprop() {
    sysgen.setSysgenTest("internal_osprop");
    ModelExtended model = new ModelExtended();
    File inFile = new File(sysgen.caseInput + ".oil");
    Vector<String> includePath = new Vector<String>(); 
    includePath.add(".");
    model.readOil(inFile,includePath);
    OilGenModel oilModel = new OilGenModelS12X(model);
    class TestOsPropS12xClass extends GenOsPropS12X {
      TestOsPropS12xClass(OilGenModel model) {
        super(model);
        // The writer targets sysgen.outputLog, the same log that compareLog reads after the
        // constructor returns.
        Target.SGWriter mOut = new Target.SGWriter(TestCasesS12X.sysgen.outputLog);
        this.genOsProp_Counters_Alarms_TPTimer(mOut);
        // The file is closed inside the constructor, so writing has ended before compareLog runs
        // on the next statement.
        mOut.closeFile();
      }
    }
    new TestOsPropS12xClass(oilModel);
    Assert.assertTrue(sysgen.compareLog());
  }
}
