/*
 * Runs the Model suite's error-path cases through one shared static UTestSysgen instance and
 * checks each one with compareLog. Most cases select a case and generate with genNoOrtiNoLcf.
 * model_set instead points Model's static printer at the output log, calls setValue directly with
 * a null element, and then compares that log.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.license.License;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;

import java.io.IOException;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Element;

public class TestCasesModel  extends UTestSysgen {
	private static final String suiteName = "Model";
	private static UTestSysgen sysgen = new UTestSysgen();
	
	@BeforeClass
	public static void setSysGenTestSuite() {
		sysgen.setTestSuite(suiteName);
		// The License object is built and dropped, so only its constructor's effects matter, and
		// it runs once before any test.
		new License();
	}
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}
	@Test 
	public void wrong_include() {

		// Messages is constructed and discarded, so only its constructor runs.
		new Messages();
		sysgen.setSysgenTest("wrong_include");
		sysgen.genNoOrtiNoLcf();
    	Assert.assertTrue(sysgen.compareLog());	
	}
	@Test 
	public void wrong_ref() {
		sysgen.setSysgenTest("wrong_ref");
		sysgen.genNoOrtiNoLcf();
    	Assert.assertTrue(sysgen.compareLog());	
	}
	@Test 
	public void lexical_error() {
		sysgen.setSysgenTest("lexical_error");
		sysgen.genNoOrtiNoLcf();
    	Assert.assertTrue(sysgen.compareLog());	
	}

	@Test 
	public void model_errors() {
		sysgen.setSysgenTest("model_errors");
		sysgen.genNoOrtiNoLcf();
    	Assert.assertTrue(sysgen.compareLog());	
	}
	@Test 
	public void cut_oil() {
		sysgen.setSysgenTest("cut_oil");
		sysgen.genNoOrtiNoLcf();
    	Assert.assertTrue(sysgen.compareLog());	
	}       
	@Test 
	public void model_set() {
		sysgen.setSysgenTest("model_set");
		PrintStream printer = null;
		try {
			// sysgen.outputLog is where the printer writes; if opening it fails, the IOException
			// is caught below and printed, and the test still reaches compareLog.
			printer = new PrintStream (sysgen.outputLog);
			Model.setPrinter(printer);
			Element testElem = null;
			Model testModel = new Model();
			// testElem is null here, so setValue runs with no element; whatever Model prints
			// through the printer ends up in the log that compareLog checks.
			testModel.setValue(testElem, "testAttr", "testValue");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing in finally flushes the stream before compareLog reads the log, and the null
			// check skips the close when the stream was never opened.
			if (printer != null) {
				printer.close();
			}
		}
    	Assert.assertTrue(sysgen.compareLog());	
	}	
}
