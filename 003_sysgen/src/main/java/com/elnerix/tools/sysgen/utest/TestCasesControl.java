/*
 * Runs the sysgen command-line tool and several of its model classes under JUnit 4 and checks each
 * outcome. The tool cases give setSysgenTest a case name on one static UTestSysgen and set its
 * options or input fields as needed. They then run noGen, gen or genNoOrtiNoLcf and assert that
 * compareLog or compareNoOrtiLcfError returns true. The last five tests call Platform, Var, Array,
 * Array2d, Define.Def and a GenORTIMPC5510 subclass directly, and each checks the exact message of
 * the Error it expects.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.license.License;
import com.elnerix.tools.model.xml.utest.UTestXml;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Platform;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenORTIMPC5510;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.OilGenModelMPC5510;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Array2d;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.Var;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesControl extends UTestSysgen
{
private static final String suiteName = "Control";
/**
 * Shared by every test, so fields such as options, inputOil and the sample and output paths keep
 * whatever an earlier test left in them, and JUnit 4 does not promise the order in which test
 * methods run.
 */
private static UTestSysgen sysgen = new UTestSysgen();

  @BeforeClass
  public static void setSysGenTestSuite()
  {
    sysgen.setTestSuite(suiteName);
    new License();
  }

  @AfterClass
  public static void endSuite()
  {
    sysgen.restore();
  }

  @Test
  public void print_logo()
  {
    // Tested function
    new AutoGen();
    // Sets current test
    sysgen.setSysgenTest("print_logo");
    // Generate
    sysgen.options = " ";
    sysgen.noGen();
    // Check output
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_options()
  {
    sysgen.setSysgenTest("wrong_options");
    sysgen.options = "-g -e -x - -i -p -c -h -m -o -O -l -L -M";
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void license_check()
  {
    sysgen.setSysgenTest("license_check");
    // No space is inserted after licenseDat, so "-C" becomes its own token only when licenseDat
    // ends in whitespace, as the "\\licenseNoOrti.dat " value in TestCasesGenerator does; the same
    // holds wherever a path follows licenseDat below.
    sysgen.options = "-l " + sysgen.licenseDir + sysgen.licenseDat + "-C -H";
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void version()
  {
    sysgen.setSysgenTest("version");
    sysgen.options = "-v ";
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void no_properties()
  {
    sysgen.setSysgenTest("no_properties");
    sysgen.options = "-v ";

    File file = new File(sysgen.propertyPath);
    // File.delete returns false rather than throwing when there is no such file, and the result is
    // ignored, so the run goes ahead either way.
    file.delete();

    sysgen.noGen();
    // This copy with UTestXml.propertyTest comes before the assertion, so it is done even when
    // compareLog returns false; wrong_platform, no_build_number and wrong_target_init keep the
    // same order.
    copyFile(sysgen.propertyPath, UTestXml.propertyTest);
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void help_messages()
  {
    sysgen.setSysgenTest("help_messages");
    sysgen.options = "-H -X";
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_platform()
  {
    sysgen.setSysgenTest("wrong_platform");
    sysgen.options = "-H";
    copyFile(sysgen.propertyPath, UTestXml.commonDir + "\\wrong.properties");

    sysgen.noGen();
    copyFile(sysgen.propertyPath, UTestXml.propertyTest);
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void no_build_number()
  {
    sysgen.setSysgenTest("no_build_number");
    sysgen.options = "-v ";
    copyFile(sysgen.propertyPath, UTestXml.commonDir + "\\no_build.properties");
    sysgen.noGen();
    copyFile(sysgen.propertyPath, UTestXml.propertyTest);
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_read_oil()
  {
    sysgen.setSysgenTest("wrong_read_oil");
    // options is not set in this test, so gen runs with the value left on the shared instance.
    sysgen.gen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_target_init()
  {
    sysgen.setSysgenTest("wrong_target_init");
    copyFile(sysgen.propertyPath, UTestXml.commonDir + "\\wrong.properties");
    sysgen.gen();
    copyFile(sysgen.propertyPath, UTestXml.propertyTest);
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void no_oil()
  {
    sysgen.setSysgenTest("no_oil");
    sysgen.options = "-T"; // argument list is not correct
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void second_oil()
  {
    sysgen.setSysgenTest("second_oil");
    sysgen.options = "test";
    sysgen.gen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_license()
  {
    sysgen.setSysgenTest("wrong_license");
    sysgen.options = sysgen.inputOil;
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void duplicate()
  {
    sysgen.setSysgenTest("duplicate");
    // The same case is generated twice, first with options as an earlier test left them and then
    // with options set to an empty string.
    sysgen.genNoOrtiNoLcf();
    sysgen.options = "";
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
  }

  @Test
  public void verify_only()
  {
    sysgen.setSysgenTest("verify_only");
    String testOil = "test";
    // The local file "test" is the name put on the command line; it is deleted after noGen and
    // before the assertion, and delete's result is ignored.
    copyFile(testOil, sysgen.inputOil);
    sysgen.options =
      "-t -i . -g z:\\out.oil -l " + sysgen.licenseDir + sysgen.licenseDat +
        testOil;
    sysgen.noGen();
    File file = new File(testOil);
    file.delete();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void build_epc()
  {
    sysgen.setSysgenTest("build_epc");
    String sampleEpc = sysgen.caseInput + ".epc";
    String sampleEpcLog = sampleEpc + ".log";

    String outputEpc = sysgen.caseOutput + ".epc";
    String outputEpcLog = outputEpc + ".log";
    sysgen.options =
      "-l " + sysgen.licenseDir + sysgen.licenseDat + sysgen.inputOil + " -e" +
        outputEpc;
    sysgen.noGen();
    // && short-circuits: the .epc diff runs only if compareLog returned true, and the .epc.log
    // diff only if the .epc files matched.
    boolean comp =
      sysgen.compareLog() && showDiffFiles(sampleEpc, outputEpc) &&
        showDiffFiles(sampleEpcLog, outputEpcLog);
    Assert.assertTrue(comp);
  }

  @Test
  public void epc_input()
  {
    sysgen.setSysgenTest("epc_input");
    // inputOil is reassigned on the shared instance and keeps this value after the test;
    // epc_wrong_input sets it again itself.
    sysgen.inputOil = sysgen.caseInput + ".epc";
    sysgen.options = "-E ";
    sysgen.gen();
    Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));
  }

  @Test
  public void epc_wrong_input()
  {
    sysgen.setSysgenTest("epc_wrong_input");
    sysgen.inputOil = sysgen.caseInput + ".epc";
    sysgen.options = "-E ";
    sysgen.gen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_lcf()
  {
    sysgen.setSysgenTest("wrong_lcf");
    sysgen.options = "-L z:\\test.lcf ";
    sysgen.genNoOrtiNoLcf();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void wrong_output()
  {
    sysgen.setSysgenTest("wrong_output");
    sysgen.options =
      "-l " + sysgen.licenseDir + sysgen.licenseDat + sysgen.inputOil +
        " -c z:\\test.c" + " -h z:\\test.hdr" + " -p z:\\test.h" +
        " -x z:\\test.x";
    sysgen.noGen();
    Assert.assertTrue(sysgen.compareLog());
  }

  @Test
  public void default_files()
  {
    sysgen.setSysgenTest("default_files");
    String testOil = sysgen.caseOutput + ".oil";
    final String genOil = "\\generated";
    String sampleOil = sysgen.caseDir + genOil + ".oil";
    String sampleXml = sysgen.caseDir + genOil + ".xml";

    String outputOil = sysgen.outputDir + genOil + ".oil";
    String outputXml = sysgen.outputDir + genOil + ".xml";

    copyFile(testOil, sysgen.inputOil);

    // Only "-l " carries a space; "-L", "-M", " -x" and " -g" are joined straight to their paths.
    sysgen.options =
      "-L" + sysgen.inputLcf + " " + "-M" + sysgen.outputLcf + " -l " +
        sysgen.licenseDir + sysgen.licenseDat + testOil + " -x" + outputXml +
        " -g" + outputOil;
    sysgen.noGen();

    String c_h_name = "\\os_cfg";
    String os_prop_name = "\\osprop";
    // These six paths are set on the shared instance after noGen and before the comparison, and
    // stay set for later tests; with caseDir C the sample header is C\\os_cfg.h.
    sysgen.sampleCfgH = sysgen.caseDir + c_h_name + ".h";
    sysgen.sampleCfgC = sysgen.caseDir + c_h_name + ".c";
    sysgen.sampleOsProp = sysgen.caseDir + os_prop_name + ".h";

    sysgen.outputCfgH = sysgen.outputDir + c_h_name + ".h";
    sysgen.outputCfgC = sysgen.outputDir + c_h_name + ".c";
    sysgen.outputOsProp = sysgen.outputDir + os_prop_name + ".h";


    boolean comp =
      sysgen.compareNoOrtiLcfError(false, false, false) &&
        showDiffFiles(sampleXml, outputXml) &&
        showDiffFiles(sampleOil, outputOil);

    Assert.assertTrue(comp);
  }

  @Test
  public void getPlatformStr()
  {
    try
    {
      Platform.getPlatformStr(0);
      // Assert.fail throws AssertionError, itself an Error, so it is caught below; its message
      // differs from the expected one, so the test still fails.
      Assert.fail("Error expected for platform mask 0");
    }
    catch (Error er)
    {
      Assert.assertTrue(er.getMessage().equals("unknown platform mask"));
    }
  }

  @Test
  public void array()
  {
    try
    {
      // A local subclass that reaches Var's constructor; set and getValue are checked inside the
      // constructor, so building one instance runs the check.
      class VarTest extends Var
      {
        public VarTest(final DataType _type, final String _name, final String _rem)
        {
          super(_type, _name, _rem);
          final String value = "test_value";
          set(value);
          Assert.assertTrue(value.equals(getValue()));
        }
      };
      new VarTest(DataType.OSMP_DSADDR,"test", "rem");
      final int size = 5;
      Array ar =
        new Array(DataType.OSMP_DSADDR, "tst", null, size, "test");
      Array arComp =
        new Array(DataType.OSMP_DSADDR, "tst", null, size, "test");
      // One Array is added to an Array declared with size 5, and get is expected to report 1
      // against 5.
      ar.add(arComp, false);
      ar.get();
    }
    catch (Error er)
    {
      final String msg =
        "Error: size of array tst is 1 ,but must be 5 !";
      Assert.assertTrue(er.getMessage().equals(msg));
    }
  }

  @Test
  public void Array2d()
  {
    final int size = 5;
    Array2d ar =
      new Array2d(DataType.OSMP_DSADDR, "tst", null, DefOsProp.OSNNOTTRUSTEDAPPS,
        size);
    // The row has size - 1, that is 4, against the size 5 passed to the Array2d, so add must
    // throw.
    Array arComp =
      new Array(DataType.OSMP_DSADDR, "tst", null, size - 1, "test");
    try
    {
      ar.add(arComp);
      Assert.fail("Error expected for wrongly sized row");
    }
    catch (Error er)
    {
      final String msg =
        "Error: size of array2d tst is incorrect !";
      Assert.assertTrue(er.getMessage().equals(msg));
    }
    try
    {
      // The expected message counts 0 rows, since the only add above threw.
      ar.get();
    }
    catch (Error er)
    {
      final String msg =
        "Error: size of array2d tst is 0 , but must be 1 !";
      Assert.assertTrue(er.getMessage().equals(msg));
    }
  }

  @Test
  public void define()
  {
    // A Def with a null value; isSet and getValueInt must each throw, and both messages give
    // defType = 0.
    Define.Def def = new Define.Def("test", null);
    try
    {
      def.isSet();
      Assert.fail("Error expected from isSet");
    }
    catch (Error er)
    {
      final String msg = "Define test is not boolean type !, defType = 0";
      Assert.assertTrue(er.getMessage().equals(msg));
    }
    try
    {
      def.getValueInt();
      Assert.fail("Error expected from getValueInt");
    }
    catch (Error er)
    {
      final String msg =
        "Define test is not integer value !, defType = 0";
      Assert.assertTrue(er.getMessage().equals(msg));
    }
  }

  @Test
  public void genORTI()
  {
    try
    {
      // All checks run in the constructor, built once at the end: getAlarmAction(null) must throw
      // "unknown alarm action", then generateOsFile writes through an SGWriter on
      // sysgen.outputLog.
      class GenORTITest extends GenORTIMPC5510
      {
        public GenORTITest(OilGenModel _model)
        {
          super(_model);
          Target.SGWriter ortiOut = new Target.SGWriter(sysgen.outputLog);
          try
          {
            getAlarmAction(null);
          }
          catch (Error er)
          {
            Assert.assertTrue(er.getMessage().equals("unknown alarm action"));
          }
          generateOsFile(ortiOut);
        };
      }
      class OilGenModelTest extends OilGenModelMPC5510
      {
        public OilGenModelTest(ModelExtended model)
        {
          super(model);
        }
        public String getCc(){return "ECC1";};
      }
      new GenORTITest(new OilGenModelTest(new ModelExtended()));
    }
    catch (Error er)
    {
      // Any Error from the constructors lands here, including an AssertionError from the inner
      // check, and must carry the message "invalid EventMaskSize".
      Assert.assertTrue(er.getMessage().equals("invalid EventMaskSize"));
    }
  }
}
