package com.elnerix.tools.devtest;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Assert;

/**
 * base class for utests that run the system generator and compare its outputs
 */

public class UTestSysgen extends UTestControl {
	protected static String testYear;
	protected String options;
	protected String licenseDat;
	protected String inputOil;
	protected String inputLcf = generalDir + "correct.lcf";
	protected String sampleCfgH;
	protected String sampleCfgC;
	protected String sampleOsProp;
	protected String outputLcf;
	protected String outputCfgH;
	protected String outputCfgC;
	protected String outputOsProp;
	protected String outputLog;
	private String outputOrt;
	private String outputMemMap;
	private String outputIocH;

	protected String sampleLog;
	private String sampleOrt;
	private String sampleMemMap;
	private String sampleIocH;
	private String sampleLcf;

	protected static void setTestYear() {
		String checkedAgainstYear = "2010";
		testYear = checkedAgainstYear;
		Messages.COPYRIGHT_CORE_TMPL[2] = testYear;
		int ind = Messages.FILE_HEADER_COMMENT_START_TMPL[4].indexOf(Messages.correctYear);
		if (ind >= 0) {
			Messages.FILE_HEADER_COMMENT_START_TMPL[4] = Messages.FILE_HEADER_COMMENT_START_TMPL[4].substring(0, ind) + testYear;
		}
	}

	protected static void setCorrectYear() {
		Messages.COPYRIGHT_CORE_TMPL[2] = Messages.correctYear;
		// testYear serves as a regular expression here; being all digits, it matches literally.
		Messages.FILE_HEADER_COMMENT_START_TMPL[4] = Messages.FILE_HEADER_COMMENT_START_TMPL[4].replaceAll(testYear, Messages.correctYear);
	}

	protected static void setSysGenTestSuite(String testSuite, int propertyDir,
			String property) {
		setTestSuite(testSuite, propertyDir, property);
	}

	protected UTestSysgen() {
	}

	protected void gen() {
		generate(true, true, true);
	}

	protected void genNoLcf() {
		generate(true, true, false);
	}

	protected void genNoOrtiNoLcf() {
		generate(true, false, false);
	}

	protected void genNoOrti() {
		generate(true, false, true);
	}

	protected void noGen() {
		generate(false, false, false);
	}

	protected boolean compareLog() {
		return compareAllOutputs(true, true, true, true, true, true, true, false);
	}

	protected boolean compareLogMemMap_CfgC_OsProp_Hdr() {
		return compareAllOutputs(false, false, false, false, true, true, true, false);
	}

	protected boolean compareNoOrtiLcfError(boolean noOrti, boolean noLcf, boolean logNoError) {
		return compareAllOutputs(false, false, false, false, noOrti, noLcf, true, logNoError);
	}

	protected boolean compareNoOrtiLcfErrorIOC(boolean noOrti, boolean noLcf, boolean logNoError, boolean IOCGenerated) {
		// The IOC header is compared only when IOCGenerated is true; otherwise it must be absent.
		return compareAllOutputs(false, false, false, false, noOrti, noLcf, !IOCGenerated, logNoError);
	}

	protected void setSysgenTest(String testCase) {
		setTest(testCase);
		init(".oil");
	}

	protected void setSysgenTestEpc(String testCase) {
		setTest(testCase);
		init(".epc");
	}

	protected void epcGen(boolean epcCompare) {
		String epcFileName = caseOutput + ".epc";
		// Here -l is its own token, and licenseDat's trailing space separates license file and
		// input; -e names the EPC output, and noGen appends nothing.
		options = "-l "	+ generalDir + licenseDat + inputOil + " -e" + epcFileName;

		noGen();

		setLogToCompare("epc");

		boolean ok = false;
		if (epcCompare) {
			// With epcCompare the written EPC must match caseInput.epc and the log must match
			// empty.log.
			ok = showDiffFiles(caseInput + ".epc", epcFileName) &&
				showDiffFiles(modelPath + "empty.log", outputLog);
		} else ok = showDiffFiles(sampleLog, outputLog);
		Assert.assertTrue(ok);
	}

	protected void epcGenAndRun(String testCase, String ortiVersion, boolean orti, boolean noError) {
		// set options
		setSysgenTest(testCase);

		options = "-D ";

		// Called before generation, so the first run logs straight to t1.log.before and is
		// compared with the .log.before sample; epcGen's run then reuses that name before moving
		// it to .log.before.epc.
		setLogToCompare("before");

		if (!ortiVersion.equals("v4")) gen();
		else genNoOrti();

		if (!ortiVersion.equals("v4")) Assert.assertTrue(compareNoOrtiLcfError(false, false, noError));
		else Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, noError, orti));

		epcGen(true);

		// set options
		setSysgenTestEpc(testCase);

		// setSysgenTestEpc emptied the output folder and reset the paths, so this run reads
		// caseInput.epc from the case folder and logs to a fresh .log.
		options = "-D ";

		if (!ortiVersion.equals("v4")) gen();
		else genNoOrti();

		setLogToCompare("after");

		if (!ortiVersion.equals("v4")) Assert.assertTrue(compareNoOrtiLcfError(false, false, noError));
		else Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, noError, orti));
	}

	protected void sysgenCall(String[] args) {
		setTestYear();
		try {
		  // startLog truncates the case log; if it cannot be opened, the generator is not run.
		  PrintStream stream = startLog();
		  if (null != stream) {
			  try {

				// Only an Error is written to the log. A RuntimeException still closes the
				// stream and restores the year before it propagates.
				AutoGen.run(args);
			  } catch (Error e) {
				stream.println(e.getMessage());
				e.printStackTrace();
			  } finally {
				stream.close();
			  }
              removeLines(outputLog, DO_SKIP_INVOCATION_LINE);
		  }
		} finally {
		  setCorrectYear();
		}
	}

	protected PrintStream startLog() {
		PrintStream stream = getPrintStream(outputLog);
		if (null != stream) {
			// Message, property, generator and definition state are reset so one case does not
			// carry into the next.
			Messages.reset();
			Messages.setOutputStream(stream);
			SysgenProperties.reset();
			// start AutoGen
			AutoGen.init();
			Def.reinitInstances();
		}
		return stream;
	}

	protected void removeLines(String fileName, int cmd) {
		Vector<String> lines = new Vector<String>();
		FileInputStream fi = getFileInputStream(fileName);
		if (null != fi) {
			doAction(cmd, fi, null, lines);
		}

		// Deleted before reopening because getPrintWriter appends; if the log could not be read,
		// it comes back empty.
		new File(fileName).delete();
		PrintWriter log = getPrintWriter(fileName);
		if (null != log) {
			for (String line: lines) {
				log.println(line);
			}
			log.flush();
			log.close();
		}
    }

	private void setLogToCompare(String suffix) {
		String oldLog = outputLog + "." + suffix;
		sampleLog = caseInput + ".log." + suffix;
		// moveFile copies the log to the suffixed name and deletes the original only if the copy
		// matches; t1.log with suffix before becomes t1.log.before.
		moveFile(oldLog, outputLog);
		outputLog = oldLog;
	}

	private boolean compareAllOutputs(boolean noH, boolean noC, boolean noOsProp,
			boolean noMemMap, boolean noOrti, boolean noLcf, boolean noIOC, boolean noError) {
		boolean ok = true;
		// &= keeps evaluating every check, so each differing file is printed even after the first
		// mismatch.
		ok &= compareResult(noH? NO_FILE: SAMPLE_FILE, sampleCfgH, outputCfgH);
		ok &= compareResult(noC? NO_FILE: SAMPLE_FILE, sampleCfgC, outputCfgC);
		ok &= compareResult(noOsProp? NO_FILE: SAMPLE_FILE, sampleOsProp, outputOsProp);
		ok &= compareResult(noMemMap? NO_FILE: SAMPLE_FILE, sampleMemMap, outputMemMap);
		ok &= compareResult(noOrti? NO_FILE: SAMPLE_FILE, sampleOrt, outputOrt);
		ok &= compareResult(noLcf? NO_FILE: SAMPLE_FILE, sampleLcf, outputLcf);
		ok &= compareResult(noIOC? NO_FILE: SAMPLE_FILE, sampleIocH, outputIocH);
		ok &= noError? isNoError(): showDiffFiles(sampleLog, outputLog);
		return ok;
	}

	private void generate(boolean head, boolean orti, boolean lcf) {
		// Options add to whatever init or the caller set. With licenseDat "license.dat " and input
		// ./s/t1/t1.oil, this yields the token -l<generalDir>license.dat followed by the input
		// path as its own token.
		options += (head? "-l" + generalDir + licenseDat + inputOil + " -c" + outputCfgC
				+ " -h" + outputCfgH + " -p" + outputOsProp + " "	: "");
		options += (orti? "-o" + outputOrt + " "	: "");
		options += (lcf? "-L" + inputLcf + " -M" + outputLcf + " "	: "");

		String args[] = null;
		if (options.length() > 0) {
			// An empty option string passes null args; split drops the trailing empty token left
			// by the final space.
			args = options.split(" ");
		}

		sysgenCall(args);
	}

	private void init(String extension) {
		options = "";
		licenseDat = "license.dat ";
		inputOil = caseInput + extension;
		sampleLcf = caseInput + ".lcf";
		sampleCfgH = caseInput + ".hdr";
		sampleCfgC = caseInput + ".c";
		sampleOsProp = caseInput + ".h";
		// The memmap and IOC headers use fixed names in the case folder, not the case base name.
		sampleMemMap = caseDir + "Os_memmap.h";
		sampleIocH = caseDir + "Ioc.h";
		sampleOrt = caseInput + ".ort";
		sampleLog = caseInput + ".log";

		outputLcf = caseOutput + ".lcf";
		outputCfgH = caseOutput + ".hdr";
		outputCfgC = caseOutput + ".c";
		outputOsProp = caseOutput + ".h";
		outputMemMap = outputDir + "Os_memmap.h";
		outputIocH = outputDir + "Ioc.h";
		outputOrt = caseOutput + ".ort";
		outputLog = caseOutput + ".log";
	}

	private boolean isNoError() {
		// Passes only if the whole trimmed log equals this one line.
		String  noError = inputOil + " - 0 error(s), 0 warning(s)";
		boolean noError1 = readFile(new File(outputLog)).trim().equals(noError);
		logError(noError1, outputLog);
		return noError1;
	}

	private static void logError(boolean ok, String text) {
		if (!ok) System.out.println( "Error: wrong log file: " + text);
	}

	/** Maps certain platforms with their test invokers */
	public static class UtestPlatform	{
		/**
		 * Static: every instance adds to the same maps, and a repeated platform or test name
		 * overwrites the earlier entry.
		 */
		static Map<String, String> platformUtestNames = new HashMap<String, String>();
		static Map<String, String> platformUtest      = new HashMap<String, String>();

		UtestPlatform(String platformName, String testName) {
			platformUtestNames.put(platformName, testName);
			platformUtest     .put(testName, platformName);
		}

		/** Gets the platform name by test name */
		public static String getByUtestBuild(String testName) {
			// Returns null for a test name never registered.
			return platformUtest.get(testName);
		}

		static String get (String platformName) {
			return platformUtestNames.get(platformName);
		}
	}
}
