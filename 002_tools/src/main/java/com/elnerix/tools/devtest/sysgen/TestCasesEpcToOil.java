package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestControl;
import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.IOModel;
import com.elnerix.tools.sysgen.parsers.epc.EpcToOil;

import java.io.File;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Collection of the "epc to oil" tests
 * @see UTestSysgenGeneric
 */
public class TestCasesEpcToOil extends UTestSysgen {
    
    // path to input epc file
    private static String epcFile;
    
    // path to output oil file
    private static String oilFile;
    
    // path to sample output oil file 
    private static String sampleOil;
    
    // the common path to correct epc file
    private static String correctInput;
    
    // the common path to correct oil file
    private static String correctOutput;
            
    /**
     * Set common parameters for the "oil gen" test cases
     * Set the test suite, properties and current test year .
     */
    @BeforeClass
    public static void setOilGenTestSuite() {
        
    	// Suite-wide defaults: suite "EpcToOil", index 0 and the shared version_3.properties. Each
    	// case then picks its own properties through setV3Properties, setOwnProperties or
    	// setTestProperty.
    	setTestSuite("EpcToOil", 0, "version_3.properties");
        
        // setOilGenTest copies correctInput into epcFile for every case. A case with its own epc
        // input must assign epcFile after that call.
        correctInput = UTestControl.generalDir + "correct.epc";
        correctOutput = UTestControl.commonDir + "common_correct.oil";
        
        // Paired with setCorrectYear in restore(), which runs once after all cases in this class.
        setTestYear();
        
    }
    
    /**
     *         Restore the system current year at the end of the execution of all test cases
     */
    @AfterClass
    public static void restore() {
        
        setCorrectYear();
        
    }
    
    /**
     * Test case epc_correct
     * Set the oil files and run the test case
     * @see UTestSysgenGeneric#compareResult(int, String, String)
     */
    @Test
    public void epc_correct() {
        
        setV3Properties("epc_correct");
        sampleOil = correctOutput;  
        runOilGenCase();
        compareOilLog(2, 2);
        
    }
    
    /**
     * Test case ver_2
     * Set the oil files and run the test case
     * @see UTestSysgenGeneric#compareResult(int, String, String)
     */
    @Test
    public void ver_2() {
        
        // Uses version_2.properties, so it sets the properties and oil files directly instead of
        // through setV3Properties. The order is the same as in the helpers: properties first, then
        // setOilGenTest.
        String caseName = "ver_2";
        
        setTestProperty(0, "version_2.properties");
        setOilGenTest(caseName);
        // Assigned after setOilGenTest, which has just reset epcFile to correctInput.
        epcFile = caseInput + ".epc";        
        runOilGenCase();
        // Cases that produce an oil file pass 2 for the oil comparison. The error cases below pass
        // 0.
        compareOilLog(2, 2); 
        
    }
    
    /**
     * Test case errors_x2o
     * Set input files with errors and run the test case
     * @see UTestSysgenGeneric#compareResult(int, String, String)
     */
    @Test
    public void errors_x2o() {
        
        setOwnProperties("errors_x2o");       
        epcFile = caseInput + ".epc";
        runOilGenCase();
        compareOilLog(0, 2);        

    }

    /**
     * Same steps as errors_x2o: own properties and own erroneous epc input, with only the log
     * expected to match.
     */
    @Test
    public void errors_in_values() {
        
        setOwnProperties("errors_in_values");       
        epcFile = caseInput + ".epc";
        runOilGenCase();
        compareOilLog(0, 2); 
        
    }

    /**
     * Test case broken_io
     * Set the oil files and run the test case
     * @see UTestSysgenGeneric#compareResult(int, String, String)
     */
    @Test
    public void broken_io() {
        
        setV3Properties("broken_io");        
        epcFile  = caseInput + ".epc";
        runOilGenCase();
        compareOilLog(0, 2);
        
    }    
    
    /**
     * Test case broken_parser
     * Set the oil files and run the test case
     * @see UTestSysgenGeneric#compareResult(int, String, String)
     */
    @Test
    public void broken_parser() {
        
        setV3Properties("broken_parser");       
        epcFile = caseInput + ".epc"; 
        runOilGenCase();
        compareOilLog(0, 2); 
        
    }
    
    /**
     * Test case canonical
     * Set the oil files and run the test case
     * @see #compareOilLog(int, int)
     */
    @Test
    public void canonical() { // instead of input file, 
        //write a string of symbols that it can not be in a epc file
        
        setV3Properties("canonical");        
        // readEpc is called directly, not through the command line. Only the SysgenException
        // message it raises is written to this log stream.
        PrintStream stream = startLog();        
        epcFile = "\n";          
        runEpcToOilCall(stream);
        // Closing the stream flushes it, so outputLog is complete before removeLines and the
        // comparison read it.
        stream.close();        
        removeLines(outputLog, 2); // remove lines related with the run time (date and time)
        compareOilLog(0, 2);        
        
    }
    
    /**
     * Test case wrong_epc_path
     * Set the oil files and run the test case
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_epc_path() { // instead of input file,
        // write the path for an unaccessible file       
        
        setV3Properties("wrong_epc_path");            
        PrintStream stream = startLog();        
        epcFile = "Z:\\test";
        runEpcToOilCall(stream);
        stream.close();        
        removeLines(outputLog, 2); // remove lines related with the run time (date and time)
        compareOilLog(0, 2);       
        
    }
    
    /**
     * Test case no_epd
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void no_epd() {
        
        setOwnProperties("no_epd");
        runOilGenCase();
        compareOilLog(0, 2);
        
    }   
                
    /**
     * Test case wrong_epd_path
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_epd_path() {
        
        setOwnProperties("wrong_epd_path");
        runOilGenCase(); 
        compareOilLog(0, 2);

    }
    
    /**
     * Test case no_schema
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void no_schema() {
        
        setOwnProperties("no_schema");        
        runOilGenCase(); 
        compareOilLog(0, 2);
        
    }
    
    /**
     * Test case wrong_schema
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_schema() {
        
        setOwnProperties("wrong_schema");  
        runOilGenCase();
        compareOilLog(0, 2);
        
    }
    
    /**
     * Test case wrong_oin_path
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_oin_path() {
        
        setOwnProperties("wrong_oin_path");  
        runOilGenCase();        
        compareOilLog(0, 2);
        
    }
    
    /**
     * Test case wrong_oil_path     
     * Run the test case and compare logs
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_oil_path() {
        
        setV3Properties("wrong_oil_path");        
        oilFile = "Z:\\test";
        runOilGenCase();        
        compareOilLog(0, 2);        

    }  
    
    /**
     * Test case no_properties
     * Delete the properties file, leaving the tool using default properties.
     * Set the streams and other parameters and run the test case within a "try-catch block" in order to manage any possible error.
     * @see #compareOilLog(int, int)
     */
    @Test
    public void no_properties() {
        
        setV3Properties("no_properties");         
        // The properties file is removed before the direct readEpc call. The catch below expects
        // that call to end in IllegalStateException.
        new File(UTestControl.propertyPath).delete();
        PrintStream stream = startLog();
        
        try {
            
            runEpcToOilCall(stream);
            // Reached only if no exception was thrown. The AssertionError is not caught by the
            // IllegalStateException handler, so the case fails.
            Assert.fail("");
            
        } catch (IllegalStateException e) {
            // do nothing
        }
        
        // Points propertyTest back at the suite-level value before the logs are compared.
        propertyTest = propertySuite;
        
        // Closed before removeLines, so the file holds everything written so far.
        stream.close();        
        removeLines(outputLog, 2); // remove lines related with the run time (date and time)
        compareOilLog(0, 2); 
        
    }   
            
    /**
     * Test case wrong_properties
     * Set the oil files and the properties file and run the test case within a "try-catch block" in order to capture any error
     * @see #compareOilLog(int, int)
     */
    @Test
    public void wrong_properties() {
        
        setOwnProperties("wrong_properties");
        
        try {
            
            // Expected to throw IllegalStateException; reaching Assert.fail means the tool
            // accepted the wrong properties.
            runOilGenCase();
           
            Assert.fail("");
            
        } catch (IllegalStateException e) {
            // do nothing
        }
                
        // Runs after the expected exception, on whatever oil and log output exists at that point.
        compareOilLog(0, 2);
        
    }
    
    /**
     * Set the test name, properties and the oil files for each test case
     * @param caseName      test case to set
     */
    private void setOwnProperties(String caseName) { 
        // differs in using different properties and oil files of both input and output
        
        setTestProperty(2, caseName+".properties");       
        // The properties index 2 selects a per-case file, for example "no_schema.properties". The
        // shared version files use index 0.
        setOilGenTest(caseName); 
    }
    
    /**
     * Set the test name and the properties used in version 3
     * @param caseName      test case to set
     * @see UTestSysgenGeneric#setTestProperty(int, String)
     */
    private void setV3Properties(String caseName) { // differences in using the properties of the version 3
              
        // Every case using this helper shares the same version_3 file.
        setTestProperty(0, "version_3.properties"); 
        setOilGenTest(caseName);   
         
    }
    
    /**
     * Set the test name and the oil files
     * Define the oil files
     * @param caseName      test case to set
     */
    private void setOilGenTest(String caseName) {
        
        // caseInput and caseOutput are read below only after setSysgenTestEpc has run for this
        // case.
        setSysgenTestEpc(caseName);  
        // The default input is the shared correct epc. Cases with their own input overwrite it,
        // for example "ver_2" gives caseInput + ".epc".
        epcFile = correctInput;
        // Generated oil goes under caseOutput. The expected oil sits next to the case input; for
        // "broken_io" these are caseOutput + ".oil" and caseInput + ".oil".
        oilFile = caseOutput + ".oil"; 
        sampleOil = caseInput + ".oil";  
        
    }
 
    /**
     * Read the epc file directly, without the command line
     * (canonical, wrong_epc_path, no_properties)
     * @param stream        print the error log                       
     */
     private void runEpcToOilCall(PrintStream stream) {         
          
          try {
              
              // Each call gets a new empty file list and a fresh IOModel. Only SysgenException is
              // caught, so an IllegalStateException reaches the caller, as no_properties expects.
              EpcToOil.readEpc(new File(epcFile), new Vector<String>(), new IOModel());
               
          } catch (SysgenException e) {     
              stream.append(e.getMessage().toString());
          }
      }
     
     /**
      * Run the Tool for all the other test cases
      * @see UTestSysgenGeneric#sysgenCall(String[])
      */
    private void runOilGenCase() {
        
        // oilFile and epcFile are read when this runs, so a case must set them first. The epc path
        // goes last, as the positional argument.
        sysgenCall(new String[] {
                "-i .",                     // path to properties
                "-l./general/license.dat",  // path to license file
                "-g" + oilFile,             // path for out oil file
                epcFile                     // path to epc file   
                });         
        
    }    
    
    /**
     * Compare logs and oil
     * Compare the issued oil and log files, calculate a result
     * @param oilExpected       expected result of the oil
     * @param logExpected       expected result of the log
     */
    private void compareOilLog(int oilExpected, int logExpected) {
        
        // Both comparisons run even when the oil comparison fails. The case passes only if both
        // match.
        boolean oilResult = compareResult(oilExpected, sampleOil, oilFile);
        boolean logResult = compareResult(logExpected, sampleLog, outputLog);
        boolean result = false;
        
        if (oilResult && logResult)
            result = true;
        
        Assert.assertTrue(result);
        
    }
          
}
