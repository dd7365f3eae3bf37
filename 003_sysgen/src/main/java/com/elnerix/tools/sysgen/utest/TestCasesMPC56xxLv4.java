/*
 * Runs three MPC56xxLv4 sysgen cases through a shared static UTestSysgen instance, each generating
 * with genNoOrtiNoLcf and asserting compareNoOrtiLcfError(true, true, true); the suite is set
 * before the first test and restored after the last.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxLv4  extends UTestSysgen {
	private static final String suiteName = "MPC56xxLv4";
	private static UTestSysgen sysgen = new UTestSysgen();
	
	@BeforeClass
	public static void setSysGenTestSuite() {
		sysgen.setTestSuite(suiteName);
	}
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}	
	@Test
	public void min() {
		sysgen.setSysgenTest("min");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void no_app() {
		// These are the same generate-and-compare steps as min; only the selected case name
		// differs.
		sysgen.setSysgenTest("no_app");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void app_sc1() {
		sysgen.setSysgenTest("app_sc1");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
}
