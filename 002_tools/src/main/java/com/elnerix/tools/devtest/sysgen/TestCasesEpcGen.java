/*
 * JUnit cases for EpcGen, run through sysgen with -e and an OIL input. Each test calls setEpcTest,
 * which resets the shared oilFile, epcFile and sampleEpc to defaults, and may then override one of
 * them. runEpcGenCase runs sysgen, and compareEpcLog checks both the .epc output and the log
 * through compareResult. setTestYear runs before all tests and is paired with setCorrectYear after
 * them.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestControl;
import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.parsers.epc.EpcGen;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

//==============================================================================
//--------------------------------TestCasesEpcGen-------------------------------
//==============================================================================
public class TestCasesEpcGen extends UTestSysgen{
    private static final String suiteName = "EpcGen";
    /**
     * Shared files in generalDir, used as the default OIL input and as the expected .epc in the
     * correct-output cases.
     */
    private static final String correctEpc = generalDir + "correct.epc";
    private static final String correctOil = generalDir + "correct.oil";
    /**
     * These paths are reset by setEpcTest at the start of each test, so a test must override one
     * after that call or the reset undoes it.
     */
    private static String sampleEpc;
    private static String oilFile;
    private static String epcFile;    
    
    @BeforeClass 
    public static void setEpcGenTestSuite(){
        setSysGenTestSuite(suiteName, 0, "version_3.properties");
        setTestYear();
        new EpcGen();
    }
    
    @AfterClass
    public static void restore(){
        // JUnit runs this after the class even when tests fail, so the year change made by
        // setTestYear does not outlive the suite.
        setCorrectYear();
    }
    
    @Test
    public void epd_correct(){
        setTestProperty(0, "version_3.properties");
        setEpcTest("epd_correct");
        // Compares against the shared correct.epc instead of a case-specific sample.
        sampleEpc = correctEpc;
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void epd_with_errors(){
        setEpcTestWithProperties("epd_with_errors");
        // Replaces the default correct.oil with the case's own input.
        oilFile = caseInput + ".oil";
        runEpcGenCase();
        compareEpcLog(2, 2);
    }
    
    @Test
    public void x2o_special_error(){
        setEpcTestWithProperties("x2o_special_error");
        oilFile = caseInput + ".oil";
        runEpcGenCase();
        compareEpcLog(2, 2);
    }
    
    @Test
    public void wrong_epc_path(){
        setTestProperty(0, "version_3.properties");
        setEpcTest("wrong_epc_path");
        // Writes the output to a path on drive Z.
        epcFile = "Z:\\test";
        runEpcGenCase();
        compareEpcLog(0, 2);
    }
    
    @Test
    public void wrong_epd_path(){
        setEpcTestWithProperties("wrong_epd_path");
        runEpcGenCase();
        compareEpcLog(0, 2);
    }
    
    @Test
    public void epd_empty(){
        setEpcTestWithProperties("epd_empty");
        runEpcGenCase();
        compareEpcLog(0, 2);
    }
    
    @Test
    public void only_autosar(){
        setEpcTestWithProperties("only_autosar");
        runEpcGenCase();
        compareEpcLog(2, 1);
    }

    @Test
    public void only_top_level_package(){
        setEpcTestWithProperties("only_top_level_package");
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void only_ar_package(){
        setEpcTestWithProperties("only_ar_package");
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void only_elements(){
        setEpcTestWithProperties("only_elements");
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void only_module_def(){
        setEpcTestWithProperties("only_module_def");
        oilFile = caseInput + ".oil";
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void no_containers(){
        setEpcTestWithProperties("no_containers");
        runEpcGenCase();
        compareEpcLog(2, 1);
    } 
    
    @Test
    public void build_epc_file(){
        setTestProperty(0, "version_3.properties");
        setEpcTest("build_epc_file");
        sampleEpc = correctEpc;
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    @Test
    public void no_properties(){
        setEpcTest("no_properties");
        // Calls EpcGen.buildEpcFile directly instead of sysgenCall, after deleting the property
        // file. Any SysgenException message is appended to the log stream. propertyTest is then
        // reset to propertySuite, and the stream is closed before two lines are trimmed from the
        // log and it is compared.
        PrintStream output = startLog();
        new File(UTestControl.propertyPath).delete();
        try{
            // Passes an empty Vector and null as the remaining arguments.
            EpcGen.buildEpcFile(epcFile, new Vector<>(), null);  
        }
        catch (SysgenException e) {
            output.append(e.getMsg().toString());
        }
        propertyTest = propertySuite;
        output.close();
        removeLines(outputLog, 2);
        compareEpcLog(0, 2);
    }
    
    @Test
    public void wrong_properties(){
        setEpcTestWithProperties("wrong_properties");
        runEpcGenCase();
        compareEpcLog(0, 2);
    }
    
    @Test
    public void wrong_build(){
        setTestProperty(0, "version_3.properties");
        setEpcTest("wrong_build");
        epcFile = "Z:\\test";
        runEpcGenCase();
        compareEpcLog(0, 2);
    }
    
    @Test
    public void version_2(){
        setTestProperty(0, "version_2.properties");
        setEpcTest("version_2");
        oilFile = caseInput + ".oil";
        runEpcGenCase();
        compareEpcLog(2, 1);
    }
    
    /**
     * Selects a property file named after the case, then runs the common setup.
     */
    private void setEpcTestWithProperties(String name){
        setTestProperty(2, name+".properties");
        setEpcTest(name);
    }
    
    private void setEpcTest(String name){
        setSysgenTest(name);
        oilFile = correctOil;
        epcFile = caseOutput + ".epc";
        sampleEpc = caseInput + ".epc";
    }
    
    private void runEpcGenCase(){
        // "-i ." is passed as a single argument string, while -e is joined directly to the path.
        String[] args = {"-i .",  "-e" + epcFile, oilFile};
        sysgenCall(args);
    }
    
    /**
     * Both comparisons are computed before the check, so each runs even if the other fails; the
     * integers go to compareResult unchanged.
     */
    private void compareEpcLog(int assertEpc, int assertLog){
        boolean pass = false;
        boolean compareEpc = compareResult(assertEpc, sampleEpc, epcFile);
        boolean compareLog = compareResult(assertLog, sampleLog, outputLog);
        if (compareEpc && compareLog)
            pass = true;
        Assert.assertTrue(pass);
    } 
    
}
