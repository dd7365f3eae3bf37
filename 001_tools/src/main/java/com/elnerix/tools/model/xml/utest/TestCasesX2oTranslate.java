/*
 * Unit tests that check X2oTranslate's path mapping in both directions against expected results
 * stored with each test case. Each test selects a case directory through the shared static
 * xmlSuite, runs the translator over that case's paired path lists, writes expected and actual
 * ".epdout"/".oinout" files, and asserts that each pair matches. The static xmlSuite carries all
 * path state, so setTestSuite in the @BeforeClass method must run before any case is selected;
 * otherwise the case paths are built from null directories.
 */
package com.elnerix.tools.model.xml.utest;

import com.elnerix.tools.model.xml.X2oTranslate;
import com.elnerix.tools.utest.UTestFile;

import java.io.File;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesX2oTranslate extends UTestXml {

	/**
	 * Test methods read every path from this static instance, not from the test object's own
	 * inherited fields.
	 */
	private static UTestXml xmlSuite = new UTestXml();

	@BeforeClass
	public static void setX2oGenTestSuite() {
		xmlSuite.setTestSuite("x2oTranslate");
	}

	@AfterClass
	public static void after() {
	}

	@Test
	public void x2o_am() {
		setX2oInterfaceTest("x2o_am");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_lv3() {
		setX2oInterfaceTest("x2o_lv3");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5510() {
		setX2oInterfaceTest("x2o_5510");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5560() {
		setX2oInterfaceTest("x2o_5560");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5600() {
		setX2oInterfaceTest("x2o_5600");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5600v3() {
		setX2oInterfaceTest("x2o_5600v3");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5633() {
		setX2oInterfaceTest("x2o_5633");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_5668() {
		setX2oInterfaceTest("x2o_5668");
		runOldX2o();
		compareList();
	}

	@Test
	public void x2o_s12x() {
		setX2oInterfaceTest("x2o_s12x");
		runOldX2o();
		compareList();
	}

	private void setX2oInterfaceTest(String name) {
		// For case "x2o_am" in suite "x2oTranslate", inputFile becomes
		// ".\x2oTranslate\cases\x2o_am\x2o_am.x2o" and outputFile becomes
		// ".\x2oTranslate\output\x2o_am\x2o_am.oname"; the output folder for the case is emptied
		// first.
		xmlSuite.outputFile = xmlSuite.setXmlTest(name, ".x2o", ".oname");
		System.out
				.println("******************************   "
						+ xmlSuite.inputFile
						+ "   *******************************************************");
	}

	private void runOldX2o() {
		X2oTranslate x2o;
		x2o = new X2oTranslate(xmlSuite.inputFile);
		// Line i of ".ename" is paired with line i of ".oname", so both lists are read from the
		// case input folder in the same order.
		Vector<String> epd_paths = UTestFile.readFileLines(
				new File(xmlSuite.caseInput + ".ename"));
		Vector<String> oin_paths = UTestFile.readFileLines(
				new File(xmlSuite.caseInput + ".oname"));
		Vector<String> inputEpd = new Vector<String>();
		Vector<String> inputOin = new Vector<String>();
		Vector<String> outputEpd = new Vector<String>();
		Vector<String> outputOin = new Vector<String>();
		for (int i = 0; i < epd_paths.size(); i++) {
			String epd = epd_paths.get(i);
			String oin = oin_paths.get(i);
			// Translated paths are compared in slash form, so "A=B" becomes "A/B".
			oin = oin.replace("=", "/");
			int lastIndex = epd.lastIndexOf("/");
			String lastEpd = (lastIndex < 0) ? "" : epd.substring(epd
					.lastIndexOf("/") + 1);
			// Entries whose last path segment is "true" or "false" are left out of both lists; a
			// path with no slash yields "" here and is kept.
			if (lastEpd.equals("false") || lastEpd.equals("true")) {
				continue;
			}
			// The expected line is "epd -> oin", with the right side left blank when epd is empty,
			// so that it lines up with the actual line built below.
			String current = epd + " -> " + ((epd.equals("")) ? "" : oin);
			inputOin.add(current);

			current = oin + " -> " + ((oin.equals("")) ? "" : epd);
			inputEpd.add(current);

			// Translator lookups take a leading slash; a null or empty result is written as a
			// blank right side, e.g. "root/x -> ".
			current = ((epd.equals("")) ? "" : x2o.getOinPath("/" + epd));
			current = epd + " -> "
					+ ((current == null) ? "" : current);
			outputOin.add(current);

			current = x2o.getXmlPath("/" + oin);
			current = oin + " -> "
					+ ((current == null || current.length() == 0) ? "" : current);
			outputEpd.add(current);
		}
		// Expected lists go to the case input folder and actual lists go to the output folder
		// under the same base name, which is what compareList pairs up.
		UTestFile.writeFileLines(xmlSuite.caseInput + ".epdout", inputEpd);
		UTestFile.writeFileLines(xmlSuite.caseInput + ".oinout", inputOin);
		UTestFile.writeFileLines(xmlSuite.caseOutput + ".epdout", outputEpd);
		UTestFile.writeFileLines(xmlSuite.caseOutput + ".oinout", outputOin);
	}

	private void compareList() {
		// Both comparisons run before the assert, so every differing pair gets printed even when
		// the first one already fails.
		boolean compOin = showDiffFiles(xmlSuite.caseInput + ".oinout",
				xmlSuite.caseOutput + ".oinout");
		boolean compEpd = showDiffFiles(xmlSuite.caseInput + ".epdout",
				xmlSuite.caseOutput + ".epdout");
		Assert.assertTrue(compOin && compEpd);
	}
}
