/*
 * Exercises EpcMessages by writing scripted sequences of messages to a log and comparing the log
 * with a stored sample. A nested subclass holds each scenario, so the scenario can call
 * showMessage and the start and stop methods directly. Each outer test selects a log with setLog,
 * runs one scenario and asserts that the files match. Four scenarios also send one message before
 * startMessageProcessing and one after stopMessageProcessing, so the sample records what happens
 * outside an active session. The last two tests cover a log path in a missing directory and
 * out-of-range arguments.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.model.xml.EpcMessages;

import java.io.File;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesEpcMessages extends UTestXml {
	
	/**
	 * Subclasses EpcMessages so its static scenario methods can call the inherited static methods
	 * without a class prefix.
	 */
	private static class TestMessages extends EpcMessages {
		private static final String ONE_LINE = "line 1" + ModelBase.EOL;
		private static final String TWO_LINES = ONE_LINE + "line 2" + ModelBase.EOL;
		private static final String THREE_LINES = TWO_LINES + "line 3" + ModelBase.EOL;
		private static final String OBJECT = "object";
		
		public static void runEpcGenFalse() {
			
			// Before start processing
			showMessage(2, 0, TWO_LINES);
			
			
			startMessageProcessing(0, xmlSuite.outputLog, true);
			
			// Together these calls cover each showMessage form used here: two ints, with a string,
			// with trailing text, and with both.
			showMessage(2, 0, TWO_LINES);
			showMessage(0, 1);
			showMessage(1, "object", 2);
			showMessage(2, 3, TWO_LINES);
			showMessage(3, "object", 4, THREE_LINES);
			showMessage(4, "object", 5, ONE_LINE);
			showMessage(2, 6, TWO_LINES);
			
			stopMessageProcessing();
			
			// After stop processing
			showMessage(2, 6, TWO_LINES);
		}
		
		public static void runEpcGenTrue() {
			showMessage(2, 7, TWO_LINES);
			// The same sequence as runEpcGenFalse, using the next message numbers and false as the
			// last startMessageProcessing argument.
			startMessageProcessing(0, xmlSuite.outputLog, false);
			showMessage(2, 7, TWO_LINES);
			showMessage(0, 8);
			showMessage(1, "object", 9);
			showMessage(2, 10, TWO_LINES);
			showMessage(3, "object", 11, THREE_LINES);
			showMessage(4, "object", 12, ONE_LINE);
			showMessage(2, 13, TWO_LINES);
			stopMessageProcessing();
			showMessage(2, 13, TWO_LINES);
		}	
		
		public static void runEpcToOilFalse() {
			showMessage(2, 14, TWO_LINES);
			// Starts with 1 instead of 0 as the first argument, and uses a different string in the
			// calls that take one.
			startMessageProcessing(1, xmlSuite.outputLog, true);
			showMessage(2, 14, TWO_LINES);
			showMessage(0, 15);
			showMessage(1, "ooooooo", 16);
			showMessage(2, 17, TWO_LINES);
			showMessage(3, "ooooooo", 18, THREE_LINES);
			showMessage(4, "ooooooo", 19, ONE_LINE);
			showMessage(2, 20, TWO_LINES);
			stopMessageProcessing();
			showMessage(2, 20, TWO_LINES);
		}
		
		public static void runEpcToOilTrue() {
			showMessage(2, 21, TWO_LINES);
			startMessageProcessing(1, xmlSuite.outputLog, false);
			showMessage(2, 21, TWO_LINES);
			showMessage(0, 22);
			showMessage(1, "object", 23);
			showMessage(2, 24, TWO_LINES);
			showMessage(3, "object", 25, THREE_LINES);
			showMessage(4, "object", 26, ONE_LINE);
			showMessage(2, 27, TWO_LINES);
			stopMessageProcessing();
			showMessage(2, 27, TWO_LINES);
		}
		
		public static void runWrongLogFile() {
			// Only starts, shows one message and stops; the test has already pointed outputLog at
			// a directory that does not exist.
			startMessageProcessing(1, xmlSuite.outputLog, false);
			showMessage(2, 21, TWO_LINES);
			stopMessageProcessing();
		}
		
		public static void runWrongInputs () {
			// 1000 lies outside every value the other scenarios pass. The second session repeats
			// the same message call after a start with 1.
			startMessageProcessing(1000, xmlSuite.outputLog, true);
			showMessage(1000, 1000);
			stopMessageProcessing();
			startMessageProcessing(1, xmlSuite.outputLog, true);
			showMessage(1000, 1000);
			stopMessageProcessing();
		}
	}
	
	private static UTestXml xmlSuite = new UTestXml(); 

	@BeforeClass
	public static void setEpcMessagesTestSuite() {
		
		xmlSuite.setTestSuite("EpcMessages");
		xmlSuite.setProperties();
		new EpcMessages();
	}
	
	@AfterClass
	public static void restore() {
		xmlSuite.restoreProperties();	
	}
	
	@Test
	public void epcGenSysGen() {
		xmlSuite.setLog("runEpcGenFalse");
		
		TestMessages.runEpcGenFalse();
		
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
		
	}
	
	@Test
	public void epcGenMain() {
		xmlSuite.setLog("runEpcGenTrue");
		
		TestMessages.runEpcGenTrue();
		
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
		
	}
	
	@Test
	public void epcToOilSysGen() {
		xmlSuite.setLog("runEpcToOilFalse");
		
		TestMessages.runEpcToOilFalse();
		
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
		
	}
	
	@Test
	public void epcToOilMain() {
		xmlSuite.setLog("runEpcToOilTrue");
		
		TestMessages.runEpcToOilTrue();
		
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
		
	}
	
	@Test
	public void wrongLogFile() {
		xmlSuite.setLog("runWrongLogFile");
		// Overrides the output path after setLog, so the assertion below checks that no log file
		// appears at that path.
		xmlSuite.outputLog = "D:\\wrong_dir\\wrong.log";
		TestMessages.runWrongLogFile();
		
		Assert.assertFalse((new File(xmlSuite.outputLog).isFile()));
	}

	@Test
	public void wrongInputs() {
		xmlSuite.setLog("runWrongInputs");
		TestMessages.runWrongInputs();
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
	}

}
