/*
 * Runs the "License" sysgen case set: the @BeforeClass hook sets up the suite once, then no_dll
 * selects its case by name, runs the generator and asserts compareLog.
 */
package com.elnerix.tools.devtest.special;

import com.elnerix.tools.devtest.UTestSysgen;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesLicense extends UTestSysgen {

    private static final String suiteName = "License";
    

    public TestCasesLicense(){
    }

    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName, 0, "version_3.properties");
    }


    @Test
    public void no_dll() {
        setSysgenTest("no_dll");
        gen();
        assertTrue(compareLog());
    }
}
