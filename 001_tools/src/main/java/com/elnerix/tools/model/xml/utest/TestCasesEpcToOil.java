/*
 * JUnit tests that run the EPC-to-OIL conversion and check its logs and output through the shared
 * UTestXml helper. Each test first calls setOilGenTest to name the case and get a fresh OIL output
 * path. It may then change the input, the expected samples or the properties file, and runs the
 * tool via runMainCase, runWrongCase, runReadCase or EpcToOil.main. It ends with
 * compare_StartLog_Log_Output. State sits in static fields and the static xmlSuite, so every test
 * relies on setOilGenTest resetting epcFile and oilFile first.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelIO;
import com.elnerix.tools.model.xml.EpcCmdLine;
import com.elnerix.tools.model.xml.EpcMessages;
import com.elnerix.tools.model.xml.EpcToOil;
import com.elnerix.tools.model.xml.EpcXmlUtil;
import com.elnerix.tools.utest.UTestControl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesEpcToOil extends UTestXml
{
   /**
    * Schema path passed with -s; set once in setOilGenTestSuite as a Windows-style relative path.
    */
   private static String schemaFile;
   private static String epdFile;
   /**
    * Input EPC path for the current test; setOilGenTest resets it to correctInput, and tests
    * override it afterwards.
    */
   private static String epcFile;

   /**
    * OIL output path for the current test, taken from setXmlTest and passed with -o or written by
    * runReadCase.
    */
   private static String oilFile;
   /**
    * Shared valid EPC input and the OIL sample it should produce, reused by every case that
    * expects a correct conversion.
    */
   private static String correctInput; 
   private static String correctOutput;
   
   /**
    * Single helper instance, built in the static initializer, that holds the suite's paths, sample
    * files and properties for all tests.
    */
   private static UTestXml xmlSuite;
   static
   {
      xmlSuite = new UTestXml();
   }
   
   @BeforeClass
   public static void setOilGenTestSuite()
   {       
      // The suite name must be set before setProperties, since the properties are handled within
      // that suite; restore undoes this after the last test.
      xmlSuite.setTestSuite("EpcToOil");
      xmlSuite.setProperties();
      epdFile = ".\\EpcGen\\common\\correct.epd";
      schemaFile = "..\\..\\..\\..\\src\\util\\XmlScheme\\autosar.xsd";
      correctInput = ".\\common\\correct.epc";
      correctOutput = UTestControl.commonDir + "\\common_correct.oil";
   }
   
   @AfterClass
   public static void restore()
   {
      xmlSuite.restoreProperties();
      // Clears Model's printer, which runReadCase may have left pointing at a stream it already
      // closed.
      Model.setPrinter(null);
   }
   
   @Test
   public void epc_correct()
   {
      setOilGenTest("epc_correct");
      xmlSuite.sampleOutput = correctOutput;
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
   }
    
   @Test
   public void epc_with_errors()
   {
      new EpcXmlUtil();      
      new EpcMessages();      
      new EpcCmdLine();      
      new EpcToOil(); 
      
      setOilGenTest("epc_with_errors");
      xmlSuite.x2oFile = ".\\common\\with_errors.x2o";
      // Uses the case's own input file, derived by setXmlTest, instead of the shared correct
      // input.
      epcFile = xmlSuite.inputFile;
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\epc_with_errors.oil.log";
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 0, 0); 
   }
   
   @Test
   public void run_read_case()
   {
      setOilGenTest("run_read_case");
      epcFile = correctInput;
      xmlSuite.sampleOutput = correctOutput;
      
      runReadCase(false);
      
      xmlSuite.compare_StartLog_Log_Output(2, 1, 0);
   }
   
   @Test
   public void run_read_no_epd()
   {
      setOilGenTest("run_read_no_epd");
      epcFile = correctInput;
      // Installs this case's properties at propertyPath; the copy from UTestXml.propertyTest after
      // the run puts the standard file back before the comparison.
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\no_epd.properties");
            
      runReadCase(true);
      
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_wrong_epd_path()
   {
      setOilGenTest("run_read_wrong_epd_path");
      epcFile = correctInput;
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\wrong_epd.properties");
      
      runReadCase(true);
      
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_no_schema()
   {
      setOilGenTest("run_read_no_schema");         
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\no_schema.properties"); 
      epcFile = correctInput;
      runReadCase(true);
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_wrong_schema()
   {
      setOilGenTest("run_read_wrong_schema");         
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\wrong_schema.properties");
      epcFile = correctInput;
      runReadCase(true);
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_wrong_oin()
   { 
      setOilGenTest("run_read_wrong_oin");         
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\no_oin.properties");
      epcFile = correctInput;
      runReadCase(true);
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_canonical()
   {
      setOilGenTest("run_read_canonical");         
      // A file name made of a single newline, so readEpc is handed a File that names no usable
      // input.
      epcFile = "\n"; 
      runReadCase(true);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }

   @Test
   public void run_read_broken_epc()
   {   
      setOilGenTest("run_read_broken_epc");
      epcFile = xmlSuite.inputFile; 
      runReadCase(true);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_with_errors()
   {   
      setOilGenTest("run_read_with_errors");            
      copyFile(xmlSuite.propertyPath, xmlSuite.caseDir + "\\run_read_with_errors.properties");
      epcFile = xmlSuite.inputFile;
 
      runReadCase(true);
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void run_read_ver_2()
   {
      setOilGenTest("run_read_ver_2");
      epcFile = xmlSuite.inputFile;
      // Here the common version_2 properties replace the standard file, which is restored after
      // the run as in the other property cases.
      copyFile(xmlSuite.propertyPath, ".\\common\\version_2.properties"); 
            
      runReadCase(true);
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(2, 1, 0);
   }
   
   @Test
   public void epc_broken()
   {   
      setOilGenTest("epc_broken");
      epcFile = xmlSuite.inputFile;   
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\epc_broken.oil.log";
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
   }
   
   @Test
   public void no_epc()
   {      
      setOilGenTest("no_epc");
      // The input points outside the case tree, and the expected no_epc log is compared.
      epcFile = "Z:\\test";
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\no_epc.oil.log";
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
   }
   
   @Test
   public void epc_empty()
   {      
      setOilGenTest("epc_empty");
      epcFile = xmlSuite.inputFile;
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\epc_empty.oil.log";
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
   }
   
   @Test
   public void no_oil()
   { 
      setOilGenTest("no_oil");
      // Overrides the output path instead of the input, so only the writing step is affected.
      oilFile = "Z:\\test";      
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 2, 1);
   }
   
   @Test
   public void no_properties()
   {
      setOilGenTest("no_properties");
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\no_properties.oil.log";
      xmlSuite.sampleStartLog = xmlSuite.caseDir + "\\no_properties.oil.start.log";
      // Deletes the properties file before the run; this test does not copy it back.
      new File(xmlSuite.propertyPath).delete();
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(0, 0, 1);
   }
   
   @Test
   public void wrong_properties()
   { 
      setOilGenTest("wrong_properties");
      
      copyFile(xmlSuite.propertyPath, ".\\common\\wrong_model.properties"); 
      
      runMainCase();
      
      copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
      
      xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
   }
   
   @Test
   public void first_comment()
   { 
      setOilGenTest("first_comment");
      xmlSuite.sampleOutput = correctOutput;
      
      runMainCase();
      
      xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
   }
   
   @Test
   public void wrong_cmd_line()
   {
      setOilGenTest("wrong_cmd_line");
      xmlSuite.sampleLog = xmlSuite.caseDir + "\\wrong_cmd_line.oil.log";
      xmlSuite.sampleStartLog = xmlSuite.caseDir + "\\wrong_cmd_line.oil.start.log";
      
      runWrongCase();
      
      xmlSuite.compare_StartLog_Log_Output(0, 0, 1);
   }
   
   @Test
   public void run_wrong_case()
   {
      setOilGenTest("run_wrong_case");
      xmlSuite.x2oFile = ".\\common\\with_errors.x2o";
      epcFile = xmlSuite.inputFile;

      runReadCase(false);
      
      xmlSuite.compare_StartLog_Log_Output(2, 0, 1);
   }
   
   @Test
   public void for_main()
   { 
      setOilGenTest("for_main");      
      xmlSuite.sampleOutput = correctOutput;
      
      // Same arguments as runMainCase, but it goes through main. Exceptions are only printed, so a
      // failure shows up solely in the file comparison.
      String[] args = {"-s"+schemaFile, "-d"+epdFile, "-n"+xmlSuite.oinFile, "-t"+xmlSuite.x2oFile, "-c"+epcFile, "-o"+oilFile}; 
      
      try
      {
         EpcToOil.main(args);
      } 
      catch (Exception e){e.printStackTrace();}
      
   // Moves the start log between the working-directory file ./Epc_to_Oil_UT_start.log and this
   // case's outputStartLog so the comparison can find it.
   moveFile(xmlSuite.outputStartLog, "./Epc_to_Oil_UT_start.log");
      
      xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
   }
   /********************************* PRIVATE ********************************************/
   private void setOilGenTest(String testName)
   {            
     Model.setPrinter(null);
     // setXmlTest returns the output path from the test name and the .epc/.oil extensions. epcFile
     // is then reset so an override from an earlier test does not leak into this one.
     oilFile = xmlSuite.setXmlTest(testName, ".epc", ".oil");
     epcFile = correctInput;
     
     System.out.println("******************************   " + oilFile + "   *******************************************************");
   }
   
   private void runWrongCase()
   { 
      // Unlike runMainCase, this passes the oin file under -l and gives no -d or -n, so the tool
      // sees a different option set.
      String[] args = {"-s"+schemaFile, "-l"+xmlSuite.oinFile, "-t"+xmlSuite.x2oFile, "-c"+epcFile, "-o"+oilFile};
      
      try
      {
         EpcToOil.run(args);
      }
      catch (Exception e){e.printStackTrace();}
      
   moveFile( xmlSuite.outputStartLog, "./Epc_to_Oil_UT_start.log");
   }
   
   private void runMainCase()
   {
      // Each value is joined straight onto its option letter with no separator, for example "-c" +
      // ".\\common\\correct.epc".
      String[] args = {"-s"+schemaFile, "-d"+epdFile, "-n"+xmlSuite.oinFile, "-t"+xmlSuite.x2oFile, "-c"+epcFile, "-o"+oilFile};
      
      try
      {
         EpcToOil.run(args);
      }
      catch (Exception e){e.printStackTrace();}
      
   moveFile( xmlSuite.outputStartLog, "./Epc_to_Oil_UT_start.log");
   }
   
   /**
    * Skips command-line handling and calls readEpc directly. It builds a ModelIO and a one-entry
    * oin list, then routes Model's printer to outputLog. runStart is passed through to readEpc. A
    * FileNotFoundException from opening either stream is only printed.
    */
   private void runReadCase(boolean runStart)
   {            
      ModelIO inModel = new ModelIO();
      Vector<String> oin = new Vector<String>();
      oin.add(xmlSuite.oinFile);
      try
      {
         PrintStream log = new PrintStream(new File(xmlSuite.outputLog));
         Model.setPrinter(log);
         
         // The OIL file is created only when readEpc returns true; on false no output file is
         // written for this case.
         if(EpcToOil.readEpc(new File(epcFile), oin, inModel, runStart))
         {
            PrintStream ps = new PrintStream(new File(oilFile));
            
            inModel.printOil(ps);
            ps.close();
         }
         log.close();
      }
      catch (FileNotFoundException e){ e.printStackTrace();} 
   }
}
