/*
 * Drives EpcCmdLine's parser through a range of option configurations and compares each run's log
 * with a stored sample. Each test names its log with setLog, configures the parser with
 * setOptions, then passes a fixed argv to runTest. runTest sends parser messages into the output
 * log and shows any collected messages there. It then appends the parsed options in sorted order,
 * so the sample lists the messages first and the options after them. All tests share the static
 * xmlSuite, whose properties are set once before the class runs and restored once after it.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.xml.EpcCmdLine;
import com.elnerix.tools.model.xml.EpcMessages;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesCmdLine extends UTestXml {
	
	private static UTestXml xmlSuite = new UTestXml(); 

	@BeforeClass
	public static void setEpcCmdLineTestSuite() {
		new EpcCmdLine();
		xmlSuite.setTestSuite("EpcCmdLine");
		xmlSuite.setProperties();
	}
	
	@AfterClass
	public static void restoreXml() {
		xmlSuite.restoreProperties();	
	}
	
	@Test
	public void allSetOptions() {
		xmlSuite.setLog("allOptions");
		
		EpcCmdLine.setOptions("abc", "def", "b", 'a');
		
		// Mixes a bare dash, options whose value is the next argument, an option with its value
		// attached, a repeated option and a trailing option, so one run covers several parse
		// paths.
		String[] argv = { "-", "D:\\OSEK\\src\\autosar\\utest\\a", "-z", "-b", "-d", "-b", "D:\\OSEK\\src\\autosar\\utest\\b", "-bD:\\OSEK\\src\\autosar\\utest\\bb", "-y", 
				"D:\\OSEK\\src\\autosar\\utest\\aa", "-f" };
		runTest(argv);		
	}
	
	@Test
	public void wrongDefault() {
		xmlSuite.setLog("wrongDefault");
		
		EpcCmdLine.setOptions("abc", "def", "b", 'z');
		
		// The same argv as noDefault; only the last setOptions argument differs, so comparing the
		// two samples isolates its effect.
		String[] argv = {"D:\\OSEK\\src\\autosar\\utest\\a", "-z", "D:\\OSEK\\src\\autosar\\utest\\a", "-e", "-bD:\\OSEK\\src\\autosar\\utest\\b", "-bD:\\OSEK\\src\\autosar\\utest\\bb", "-y"};		
		runTest(argv);		
	}
	
	@Test
	public void noDefault() {
		xmlSuite.setLog("noDefault");
		
		EpcCmdLine.setOptions("abc", "def", "b", ' ');
		
		String[] argv = {"D:\\OSEK\\src\\autosar\\utest\\a", "-z", "D:\\OSEK\\src\\autosar\\utest\\a", "-e", "-bD:\\OSEK\\src\\autosar\\utest\\b", "-bD:\\OSEK\\src\\autosar\\utest\\bb", "-y"};		
		runTest(argv);		
	}
	
	@Test
	public void noRepeat() {
		xmlSuite.setLog("noRepeat");
		
		EpcCmdLine.setOptions("abc", "def", null, 'a');
		
		// -e;  -a<value> - reassigned, -a<no_value> - redundant;
		String[] argv = {"-eD:\\OSEK\\src\\autosar\\utest\\a", "-aD:\\OSEK\\src\\autosar\\utest\\aa", "-a", "D:\\OSEK\\src\\autosar\\utest\\aaa"};		
		runTest(argv);		
	}
	
	@Test
	public void allWithValues() {
		xmlSuite.setLog("allWithValues");
		
		EpcCmdLine.setOptions("abc", null, "a", 'a');
		
		// -e;  -z - argument expected, -y<argument>;
		String[] argv = {"-e", "-z", "D:\\OSEK\\src\\autosar\\utest\\a", "-yD:\\OSEK\\src\\autosar\\utest\\aa"};		
		runTest(argv);		
	}
	
	@Test
	public void onlyWithoutValues() {
		xmlSuite.setLog("onlyWithoutValues");
		
		EpcCmdLine.setOptions(null, "def", null, ' ');
		
		// -e - no_default, -f - redundant argument, -b - argument expected;
		String[] argv = {"-e", "-f", "D:\\OSEK\\src\\autosar\\utest\\a", "-bD:\\OSEK\\src\\autosar\\utest\\aa"};		
		runTest(argv);		
	}
	
	@Test
	public void repeatNoSense() {
		xmlSuite.setLog("repeatNoSense");
		
		EpcCmdLine.setOptions(null, "def", "ae", ' ');
		
		// -e - reassigned in first case (no_default), repeated in 2-nd case,
		// -f - redundant argument, -a - no sense;
		String[] argv = {"-e", "-e", "-f", "D:\\OSEK\\src\\autosar\\utest\\a", "-aD:\\OSEK\\src\\autosar\\utest\\aa"};		
		runTest(argv);		
	}
	
	@Test
	public void defaultNoSense() {
		xmlSuite.setLog("defaultNoSense");
		
		EpcCmdLine.setOptions(null, "def", null, 'd');
		
		// -d - in all cases, no sense
		String[] argv = {"-d", "-d", "-e", "-e", "-f", "D:\\OSEK\\src\\autosar\\utest\\a", "-bD:\\OSEK\\src\\autosar\\utest\\aa"};		
		runTest(argv);		
	}
	
	@Test
	public void defaultNoOption() {
		xmlSuite.setLog("defaultNoOption");
		
		EpcCmdLine.setOptions("ab", "c", "b", 'd');
		
		// -c, -b<value>x2, <value>, wo -d;
		String[] argv = {"-c", "-b", "D:\\OSEK\\src\\autosar\\utest\\b", "-b", "D:\\OSEK\\src\\autosar\\utest\\bb", "D:\\OSEK\\src\\autosar\\utest\\d", "-aD:\\OSEK\\src\\autosar\\utest\\a"};		
		runTest(argv);		
	}
	
	@Test
	public void withoutLog() {
		xmlSuite.setLog("withoutLog");
		
		EpcCmdLine.setOptions("abc", "def", "b", 'a');
		
		// The same options and argv as allSetOptions, but run through runTestWithoutLog, which
		// never starts message processing.
		String[] argv = { "-", "D:\\OSEK\\src\\autosar\\utest\\a", "-z", "-b", "-d", "-b", "D:\\OSEK\\src\\autosar\\utest\\b", "-bD:\\OSEK\\src\\autosar\\utest\\bb", "-y", 
				"D:\\OSEK\\src\\autosar\\utest\\aa", "-f" };
		runTestWithoutLog(argv);		
	}
	
	/**
	 * Parses argv with message processing active, then appends the result to the same log and
	 * asserts it matches the sample byte for byte through compareFiles.
	 */
	private void runTest(String [] argv) {
		HashMap<String, Vector<String>> commandLine;
		
		// Started before parsing so that anything the parser reports during parseCommandLine is
		// written to outputLog.
		EpcMessages.startMessageProcessing(EpcMessages.EPC_READER, xmlSuite.outputLog, false);
		commandLine = EpcCmdLine.parseCommandLine(argv);
		
		// The "message" key holds the parser's diagnostics rather than an option, so it is shown
		// here and left out of collectResult.
		if (commandLine.containsKey("message")) {
			EpcCmdLine.showMsgs(commandLine.get("message"));			
		}
		// Stopped before collectResult reopens outputLog for appending, which keeps the option
		// listing after all the messages.
		EpcMessages.stopMessageProcessing();
		
		collectResult(commandLine);
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
	}
	
	private void runTestWithoutLog(String [] argv) {
		HashMap<String, Vector<String>> commandLine;
				
		// No start or stop call here, so showMsgs runs outside a message session before the
		// options are appended.
		commandLine = EpcCmdLine.parseCommandLine(argv);
		
		if (commandLine.containsKey("message")) {
			EpcCmdLine.showMsgs(commandLine.get("message"));			
		}
		
		collectResult(commandLine);
		Assert.assertTrue(compareFiles(xmlSuite.sampleLog, xmlSuite.outputLog));
	}
		
	/**
	 * Appends a header and one line for each parsed option to outputLog, skipping "message".
	 */
	private void collectResult(HashMap<String, Vector<String>> commandLine) {
		try {
			// The true flag opens the file for append, keeping whatever the message session
			// already wrote.
			PrintWriter pw= new PrintWriter(new FileOutputStream(xmlSuite.outputLog, true));
			Set<String> keys = commandLine.keySet();
			String [] optionKeys = keys.toArray(new String [keys.size()]);
			// HashMap iteration order is unspecified, so the keys are sorted to keep the listing
			// stable against the sample.
			Arrays.sort(optionKeys);
			pw.println("Collected Options:");
			for (String key: optionKeys) {
				if (!key.equals("message")) {
					// The value is printed with Vector's toString; for example, key "b" holding x
					// and y gives "Option: b, Value: [x, y]".
					pw.println(String.format("Option: %s, Value: %s", key, (commandLine.get(key))));
				}
			}
			pw.close();
		} catch (FileNotFoundException e) {
			System.out.println(e.toString());
			return;
		}
	}

}
