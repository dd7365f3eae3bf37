/*
 * Per-case path setup and log/output comparison for the XML model tests, built on the suite
 * directories set up by UTestControl. setXmlTest derives each input, output and sample path from
 * the case name and two extensions. compare_StartLog_Log_Output then checks the start log, the log
 * and the output, each against its sample file, against a shared empty log, or for absence, and
 * asserts all three at once.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.utest.UTestControl;

import java.io.File;

import org.junit.Assert;

public class UTestXml extends UTestControl {

	/**
	 * Modes for the log arguments of compare_StartLog_Log_Output; any other value is handled like
	 * NO_LOG.
	 */
	protected static final int SAMPLE_LOG = 0;
	protected static final int EMPTY_LOG = 1;
	protected static final int NO_LOG = 2;

	/**
	 * Modes for the output argument; any value other than SAMPLE_OUTPUT is treated as requiring
	 * that no output file exists.
	 */
	protected static final int SAMPLE_OUTPUT = 0;
	protected static final int NO_OUTPUT = 1;

	/**
	 * Shared fixtures under ".\common", the folder next to the suite folders, not the suite's own
	 * common folder.
	 */
	protected static final String propertyWrongTest = generalDir + "\\wrong_model.properties";
	protected static final String correctOin = generalDir + "\\correct.oin";
	protected static final String correctOil = generalDir + "\\correct.oil";
	protected static final String correctX2o = generalDir + "\\correct.x2o";
	protected static final String wrongX2o = generalDir + "\\with_errors.x2o";
	protected static final String emptyLog = generalDir + "\\empty.log";
	protected static final String correctEpc = generalDir + "\\correct.epc";
	
	protected String oinFile = correctOin;
	protected String x2oFile;
	
	protected String inputFile;
	protected String outputFile;
	protected String outputLog;
	protected String outputStartLog;
	protected String sampleOutput;
	protected String sampleLog;
	protected String sampleStartLog;

	protected void setLog(String name) {
		setTest(name);
		outputLog = outputDir + "\\" + name + ".log";
		sampleLog = casesDir + "\\" + name + ".log";
	}

	/**
	 * Actual files live under caseOutput and samples under caseInput, and both get the same
	 * extension, e.g. outExt ".oname" gives sample log "<caseInput>.oname.log".
	 */
	protected String setXmlTest(String inCase, String inExt, String outExt) {
		setTest(inCase);
		x2oFile = correctX2o;
		inputFile = caseInput + inExt;
		outputFile = caseOutput + outExt;
		outputLog = outputFile + ".log";
		outputStartLog = outputFile + ".start.log";
		sampleOutput = caseInput + outExt;
		sampleLog = caseInput + outExt + ".log";
		sampleStartLog = caseInput + outExt + ".start.log";
		return outputFile;
	}

	public void compare_StartLog_Log_Output(int startLog, int log, int output) {
		boolean compStartLog;
		switch (startLog) {
		case SAMPLE_LOG:
			compStartLog = showDiffFiles(outputStartLog, sampleStartLog);
			break;
		case EMPTY_LOG:
			compStartLog = showDiffFiles(outputStartLog, emptyLog);
			break;
		case NO_LOG:
		default:
			// With NO_LOG, the check passes only when the start log file does not exist at all.
			compStartLog = !new File(outputStartLog).isFile();
			break;
		}
		boolean compLog;
		switch (log) {
		case SAMPLE_LOG:
			compLog = showDiffFiles(outputLog, sampleLog);
			break;
		case EMPTY_LOG:
			compLog = showDiffFiles(outputLog, emptyLog);
			break;
		case NO_LOG:
		default:
			compLog = !new File(outputLog).isFile();
			break;
		}
		boolean compOutput;
		switch (output) {
		case SAMPLE_OUTPUT:
			compOutput = showDiffFiles(outputFile, sampleOutput);
			break;
		case NO_OUTPUT:
		default:
			compOutput = !new File(outputFile).isFile();
			break;
		}
		Assert.assertTrue(compStartLog && compLog && compOutput);
	}
}
