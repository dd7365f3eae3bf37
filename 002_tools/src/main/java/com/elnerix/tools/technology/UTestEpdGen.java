/*
 * Test base on UTestSysgen whose setSysGenTestSuite just forwards suite name, start id and
 * directory to setTestSuite.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.devtest.UTestSysgen;

public class UTestEpdGen extends UTestSysgen
{
	protected String x2oBase;
	protected String correctYear;
	protected String epdOinYear;

	protected static void setSysGenTestSuite(String testSuiteName, int startId, String testsDir)
	{
		setTestSuite(testSuiteName, startId, testsDir);
	}
}
