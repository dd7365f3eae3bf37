/*
 * Sets up per-suite and per-case directories for unit tests and swaps the generator's
 * model.properties between property files. The static setTestSuite must run first: it fixes the
 * suite folders, empties the suite output folder under C: and may copy a suite property file over
 * model.properties. setTest then empties the case output folder and builds the input and output
 * base names, applying any property chosen by setTestProperty for that case only.
 */
package com.elnerix.tools.devtest;

import com.elnerix.tools.sysgen.props.SysgenProperties;

import java.io.File;

/**
 * base class for utests that sets up the test suite and test case directories
 */
public class UTestControl extends UTestFile {
	/** directory name for the general test resources */
	public static final String GENERAL_DIR = "general";
	/** base directory of the testcases */
	protected static final String resourceDir = "."+ File.separatorChar;
	/** directory of testsuites common resources */
	protected static final String generalDir = resourceDir + ".." + File.separatorChar+
			".." + File.separatorChar + "test" + File.separatorChar + "resources" +
			File.separatorChar + GENERAL_DIR + File.separatorChar;
	/** directory of OIN testscases in technology resources */
	protected static final String technologyDir = resourceDir + ".." + File.separatorChar +
			".." + File.separatorChar + "technology" + File.separatorChar + "resources" +
			File.separatorChar;

	/**
	 * Selectors for getPropertyDir; PROPERTY_DIR_NONE falls to its default branch, so the property
	 * name is then used as given.
	 */
	protected static final int PROPERTY_DIR_GENERAL = 0;
	protected static final int PROPERTY_DIR_COMMON = 1;
	protected static final int PROPERTY_DIR_CASE = 2;
	protected static final int PROPERTY_DIR_NONE = 3;
	protected static final String propertyPath = SysgenProperties.getClassDir()
	+ File.separator + "model.properties";
	protected static String propertySuite;
	protected static String propertyTest;
	private static int propertyTestDir;

	/** directory of the current testsuite */
	protected static String suiteDir;
	protected static String commonDir;
	/** directory of testsuites common OIN testcase*/
	protected static String oinDir;
	protected static String outputMainDir;
	/** directory of testscases for the testsuite */
	protected static String caseDir;
	protected String outputDir;

	protected String caseInput;
	protected String caseOutput;

	protected static void setTestSuite(String testSuite, int propertyDir, String property) {
		modelPath = generalDir;
		suiteDir = resourceDir + testSuite + File.separatorChar;
		oinDir = technologyDir + testSuite + File.separatorChar;
		commonDir = suiteDir + "common" + File.separatorChar;
		outputMainDir = "C:" + File.separatorChar + "sg_test_output" + File.separatorChar + testSuite + File.separatorChar;
		File outputDir = new File(outputMainDir);
		// deleteFolder removes the folder's contents but keeps the folder, and mkdirs recreates it
		// if missing, so each suite starts with an empty output tree.
		deleteFolder(outputDir);
		outputDir.mkdirs();
		if (null != property) {
			propertySuite = getPropertyDir(propertyDir) + property;
			copyFile(propertyPath, propertySuite);
		}
		propertyTest = null;
	}

	protected void setTestProperty(int propertyDir, String property) {
		propertyTestDir = propertyDir;
		propertyTest = property;
	}

	protected void setTest(String testCase) {
		String sumTestCase = testCase + File.separatorChar;
		outputDir = outputMainDir + sumTestCase;
		File outputCaseDir = new File(outputDir);
		deleteFolder(outputCaseDir);
		outputCaseDir.mkdirs();
		// caseDir is static and is set before getPropertyDir runs below, so PROPERTY_DIR_CASE
		// resolves to this case's folder; suite s with case t1 gives ./s/t1/ and input base
		// ./s/t1/t1.
		caseDir = suiteDir + sumTestCase;
		caseInput = caseDir + testCase;
		caseOutput = outputDir + testCase;
		if (null != propertyTest) {
			if (!propertyTest.equals(propertySuite)) {
				String path = getPropertyDir(propertyTestDir);
				propertyTest = path + propertyTest;
			}
			copyFile(propertyPath, propertyTest);
			// After a per-test copy this becomes propertySuite, so the next setTest copies the
			// suite file back over model.properties and then sets it to null.
			propertyTest = propertyTest.equals(propertySuite)? null : propertySuite;
		}
	}

	private static String getPropertyDir(int dir) {
		String path = "";
		switch (dir) {
		case PROPERTY_DIR_GENERAL:
			path = generalDir + "properties\\";
			break;
		case PROPERTY_DIR_COMMON:
			path = commonDir;
			break;
		case PROPERTY_DIR_CASE:
			path = caseDir;
			break;
		default:
			break;
		}
		return path;
	}

}
