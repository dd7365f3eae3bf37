/*
 * Runs the EpcGen tool through its main, run and buildEpcFile entry points with varied input
 * files, then checks the start log, the log and the output against samples. Each test calls
 * setEpcGenTest to reset the epd, oil and epc paths, overrides whatever paths or suite files its
 * case needs and runs one entry point. It finishes by calling compare_StartLog_Log_Output with
 * three case-specific integers. The paths live in static fields and in the shared xmlSuite. Tests
 * that swap the oin, oil or properties file therefore put the common version back after the run,
 * so later tests start from it. Properties are set once before the class runs and restored after
 * it.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.xml.EpcGen;
import com.elnerix.tools.utest.UTestControl;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesEpcGen extends UTestXml {
	/**
	 * Static paths that feed the -d, -o and -c arguments; setEpcGenTest overwrites all three at
	 * the start of every test.
	 */
	private static String epdFile, oilFile, epcFile;
	private static String correctEpd;
	
	private static UTestXml xmlSuite = new UTestXml(); 

	@BeforeClass
	public static void setEpcGenTestSuite() {
		xmlSuite.setTestSuite("EpcGen");
		xmlSuite.setProperties();
		// Built once from UTestControl.commonDir; tests that need a known-good epd input point
		// epdFile at it.
		correctEpd = UTestControl.commonDir + "\\correct.epd";
		new EpcGen();
	}
	
	@AfterClass
	public static void restore() {
		xmlSuite.restoreProperties();	
	}
	
	@Test
	public void for_main() {
		setEpcGenTest("for_main");
		epdFile = correctEpd;
		xmlSuite.sampleOutput = ".\\common" + "\\" + "correct.epc";		
		//inOilFile, x2oFile, rootOilFile, inEpdFile, outEpcFile
		String args [] = {"-n"+xmlSuite.oinFile, "-t"+xmlSuite.x2oFile, "-o"+oilFile, "-d"+epdFile, "-c"+epcFile};
		// Goes through main instead of run, with the same argument list runMainCase builds. The
		// start log is then moved into place the same way.
		EpcGen.main(args);
		moveFile(xmlSuite.outputStartLog, "./Epc_UT_start.log");
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
		
	}
	
	@Test
	public void epd_correct() {
		setEpcGenTest("epd_correct");
		epdFile = correctEpd;
		xmlSuite.sampleOutput = ".\\common" + "\\" + "correct.epc";
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void epd_with_errors() {		//epd с ошибками
		setEpcGenTest("epd_with_errors");
		// The x2o file comes from the common folder, while the oin and oil inputs come from this
		// case's own input files.
		xmlSuite.x2oFile = ".\\common\\" + "with_errors.x2o";
		xmlSuite.oinFile = xmlSuite.caseInput + ".oin";
		oilFile = xmlSuite.caseInput + ".oil";
		runMainCase();
		// Puts the common oin and oil paths back after the run so later tests do not inherit this
		// case's inputs.
		xmlSuite.oinFile = ".\\common\\" + "correct.oin";
		oilFile = ".\\common\\" + "correct.oil";
		xmlSuite.compare_StartLog_Log_Output(1, 0, 0);
	}
	
	@Test
	public void x2o_special_error() {		//x2o файл вызывающий особые ошибки
		setEpcGenTest("x2o_special_error");
		xmlSuite.x2oFile = xmlSuite.caseInput + ".x2o";
		xmlSuite.oinFile = xmlSuite.caseInput + ".oin";
		oilFile = xmlSuite.caseInput + ".oil";
		runMainCase();
		xmlSuite.oinFile = ".\\common\\" + "correct.oin";
		oilFile = ".\\common\\" + "correct.oil";
		xmlSuite.compare_StartLog_Log_Output(1, 0, 0);
	}
	
	@Test
	public void wrong_epc_path() {	//неверный путь к epc файлу
		setEpcGenTest("wrong_epc_path");
		epdFile = correctEpd;
		epcFile = "Z:\\test";
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 2, 1);
	}
	
	@Test
	public void wrong_epd_path() {	//неверный путь к epd файлу
		setEpcGenTest("wrong_epd_path");
		epdFile = "Z:\\test";
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
	}
	
	@Test
	public void epd_empty() {		//пустой epd файл
		setEpcGenTest("epd_empty");
		// No override: the epd is the case's own input file, which setEpcGenTest selected.
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
	}
	
	@Test
	public void only_autosar() {	//создать epc только с пакетом autosar
		setEpcGenTest("only_autosar");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void only_top_level_package() {		//only top level package
		setEpcGenTest("only_top_level_package");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void only_ar_package() {		//only AR package
		setEpcGenTest("only_ar_package");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void only_elements() {		//only elements
		setEpcGenTest("only_elements");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void only_module_def() {		//only module definition
		setEpcGenTest("only_module_def");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void no_containers() {	//нет контейнеров
		setEpcGenTest("no_containers");
		runMainCase();
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void build_epc_file() {
		setEpcGenTest("build_epc_file");
		epdFile = correctEpd;
		xmlSuite.sampleOutput = ".\\common" + "\\" + "correct.epc";
		// Calls buildEpcFile directly, bypassing command-line parsing and the start-log move that
		// runMainCase does.
		runBuildCase();
		xmlSuite.compare_StartLog_Log_Output(2, 1, 0);
	}
	
	@Test
	public void no_properties() {	//no properties file
		setEpcGenTest("no_properties");
		epdFile = correctEpd;
		// Removes the properties file before the run; the copy after the run restores it from
		// UTestXml.propertyTest so later tests have one again.
		new File(xmlSuite.propertyPath).delete();
		runMainCase();
		copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
		xmlSuite.compare_StartLog_Log_Output(0, 0, 1);
	}
	
	@Test
	public void wrong_properties() {	//неверный properties файл
		setEpcGenTest("wrong_properties");
		epdFile = correctEpd;
		xmlSuite.sampleOutput = ".\\common" + "\\" + "correct.epc";
		// Installs a different properties file for this run only; it is replaced with the test
		// copy again before the comparison.
		copyFile(xmlSuite.propertyPath, ".\\common" + "\\" + "wrong_model.properties");
		runMainCase();
		copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	@Test
	public void no_oil() {
		setEpcGenTest("no_oil");
		epdFile = correctEpd;
		oilFile = "Z:\\test";
		runMainCase();
		oilFile = ".\\common" + "\\" + "correct.oil";
		xmlSuite.compare_StartLog_Log_Output(1, 0, 1);
	}

	@Test
	public void wrong_cmd_line() {		//wrong command line
		setEpcGenTest("wrong_cmd_line");
		// Uses runWrongCase, and then moves the log written as ./test.epc.log into the suite's
		// outputLog path for comparison.
		runWrongCase();
		moveFile(xmlSuite.outputLog, "./test.epc.log");
		xmlSuite.compare_StartLog_Log_Output(0, 0, 1);
	}

	@Test
	public void wrong_build() {
		setEpcGenTest("wrong_build");
		epcFile = "Z:\\test";
		runBuildCase();
		xmlSuite.compare_StartLog_Log_Output(2, 2, 1);
	}
	
	@Test
	public void version_2() {
		setEpcGenTest("version_2");
		// The oin path is saved so it can be restored after this case swaps in the version_2
		// inputs and properties.
		String savedOin = xmlSuite.oinFile;
		xmlSuite.oinFile = ".\\common" + "\\" + "version_2.oin";
		epdFile = ".\\common" + "\\" + "version_2.epd";
		xmlSuite.x2oFile = ".\\common" + "\\" + "version_2.x2o";
		oilFile = xmlSuite.caseInput + ".oil";
		copyFile(xmlSuite.propertyPath, ".\\common" + "\\" + "version_2.properties");
		runMainCase();
		xmlSuite.oinFile = savedOin;
		copyFile(xmlSuite.propertyPath, UTestXml.propertyTest);
		xmlSuite.compare_StartLog_Log_Output(1, 1, 0);
	}
	
	/**
	 * setXmlTest returns the case's epc output path and sets inputFile, which becomes the default
	 * epd. The oil file defaults to common correct.oil, and a banner marks the test in the console
	 * output.
	 */
	private void setEpcGenTest (String testname) {
		epcFile = xmlSuite.setXmlTest(testname, ".epd", ".epc");
		epdFile = xmlSuite.inputFile;
		oilFile = ".\\common" + "\\" + "correct.oil";
		System.out.println("******************************   " + epcFile + "   *******************************************************");
	}
	
	private void runMainCase () {
		//inOilFile, x2oFile, rootOilFile, inEpdFile, outEpcFile
		String args [] = {"-n"+xmlSuite.oinFile, "-t"+xmlSuite.x2oFile, "-o"+oilFile, "-d"+epdFile, "-c"+epcFile};
		EpcGen.run(args);
		// Moves the start log, which the run leaves in the working directory, to the suite's
		// outputStartLog path, where the comparison reads it.
		moveFile(xmlSuite.outputStartLog, "./Epc_UT_start.log");
	}
	
	private void runWrongCase() {
		// Passes only a -z option, which is not among the prefixes runMainCase uses.
		String args [] = {"-z"+xmlSuite.oinFile};
		EpcGen.run(args);
		moveFile(xmlSuite.outputStartLog, "./Epc_UT_start.log");
	}
	
	private void runBuildCase () {
		Vector<String> list = new Vector<String>();
		// The list holds a single entry, the suite's oin file.
		list.add(xmlSuite.oinFile);
		EpcGen.buildEpcFile(oilFile, list, epcFile, false);
	}
}
