/*
 * Builds and resets the directory layout for a test suite and its cases, and swaps the model
 * properties file for a test copy. setTestSuite fixes the suite's cases and output folders and
 * must run before setTest, which derives each case's folders from them. setProperties and
 * restoreProperties form a pair: the first moves the program's properties aside and copies the
 * test file into place, the second moves the saved file back.
 */
package com.elnerix.tools.utest;

import com.elnerix.tools.model.ModelProperties;

import java.io.File;

public class UTestControl extends UTestFile {
	
	protected static final String utestDir = ".";
	protected static final String generalDir = utestDir + "\\common";
	protected String propertyDir;
	protected static final String propertyFile = "model.properties";
	public String propertyPath;
	public static String propertyTest = generalDir + "\\" + propertyFile;
	protected String propertySaved;
	
	protected String suiteDir;
	public static String commonDir;
	protected String casesDir;
	protected String outputMainDir;
	
	public String caseDir;
	public String outputDir;
	public String caseInput;
	public String caseOutput;
	
	/**
	 * deleteFolder empties the output folder but keeps it, so mkdirs only recreates it when it was
	 * missing.
	 */
	public void setTestSuite(String suiteName) {
		suiteDir = utestDir + "\\" + suiteName;
		casesDir = suiteDir + "\\cases";
		outputMainDir = suiteDir + "\\output";
		commonDir = suiteDir + "\\common";
		File newFolder = new File(outputMainDir);
		deleteFolder(newFolder);
		newFolder.mkdirs();
	}

	public void setProperties() {
		try {
			ModelProperties modelProp = new ModelProperties();
			propertyDir = modelProp.getProgramDir();
		} catch (Exception e) {
			// The plain concatenation below adds no separator, so this fallback ends with a
			// backslash.
			propertyDir = "..\\..\\..\\src\\tools\\model\\";
			e.printStackTrace();
		}
		propertyPath = propertyDir + propertyFile;
		propertySaved = outputMainDir + "\\" + propertyFile + ".saved";
		// The live properties file is moved into the output folder before the test copy overwrites
		// it; restoreProperties reverses this.
		moveFile(propertySaved, propertyPath);	
		copyFile(propertyPath, propertyTest);
	}
	
	protected void setTest(String inCase) {
		// The case name is used as both a folder and a file base name, so caseInput is
		// "<casesDir>\name\name".
		String currentDir = "\\" + inCase;
		
		outputDir = outputMainDir + currentDir;
		File newFolder = new File(outputDir);
		deleteFolder(newFolder);
		newFolder.mkdirs();
		
		caseDir = casesDir + currentDir;
		caseInput = caseDir + currentDir;
		caseOutput = outputDir + currentDir;
	}

	public void restoreProperties() {
		moveFile(propertyPath, propertySaved);	
	}
	
}
