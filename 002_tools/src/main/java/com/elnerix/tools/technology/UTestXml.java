/*
 * Base for XML-driven tests: setXmlTest and setLog fill the per-test paths for inputs, produced
 * outputs and their reference copies, and compare_StartLog_Log_Output checks three pairs with one
 * assertion. The paths build on generalDir, outputDir, suiteDir, caseInput and caseOutput from
 * UTestControl.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.devtest.UTestControl;

import org.junit.Assert;

public class UTestXml extends UTestControl
{
	protected static final String	propertyWrongTest	= "wrong_model.properties";
	protected static final String	correctOin 		= generalDir+"oin\\version_3.oin";
	protected static final String	wrongX2o			= generalDir+"x2o\\with_errors.x2o";
	protected static final String	emptyLog			= generalDir+"empty.log";
	private static final String		correctX2o		= generalDir+"x2o\\version_3.x2o";
	protected String				oinFile 			= correctOin;
	protected String				x2oFile;
	protected String				inputFile;
	protected String				outputFile;
	protected static String					outputLog;
	protected String				outputStartLog;
	protected String				sampleOutput;
	protected String				sampleLog;
	protected String				sampleStartLog;
	
	protected void setLog(String testName)
	{
		setTest(testName);
		outputLog = outputDir + testName + ".log";
		sampleLog = suiteDir + testName + ".log";
	}
	
	/**
	 * Outputs go under caseOutput and reference copies of the same name under caseInput; logs add
	 * suffixes, e.g. output a.xml gives a.xml.log and a.xml.start.log.
	 */
	protected String setXmlTest(String testName, String inputName, String outputName)
	{
		setTest(testName);
		x2oFile			= correctX2o;
		inputFile		= caseInput + inputName;
		outputFile		= caseOutput + outputName;
		outputLog		= outputFile + ".log";
		outputStartLog	= outputFile + ".start.log";
		sampleOutput 	= caseInput + outputName;
		sampleLog		= caseInput + outputName + ".log";
		sampleStartLog	= caseInput + outputName + ".start.log";
		return outputFile;
	}
	
	protected void compare_StartLog_Log_Output(int resultStartLog, int resultLog, int resultOutput)
	{
	    // Each compareResult runs before being combined with &&, so all three comparisons execute
	    // even after an earlier mismatch, and a single assertion then covers them all.
	    boolean compError = compareResult(resultStartLog, sampleStartLog, outputStartLog);
	    compError = compareResult(resultLog, sampleLog, outputLog) && compError;
	    compError = compareResult(resultOutput, sampleOutput, outputFile) && compError;
	    Assert.assertTrue(compError);
	}

}
