/*
 * Runs one DS5 compiler support case. After the suite is set up once with model.properties, it
 * points inputOil at a shared OIL file in commonDir and inputLcf at the case's own linker file. It
 * then generates without ORTI and requires the combined comparison to pass.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

// ==============================================================================
// --------------------------------TestCasesDS5Support---------------------------
// ==============================================================================
public class TestCasesDS5Support extends UTestSysgen{
    private static final String suiteName = "DS5_Support";
    private static final String LCF_INPUT = "inputLcf.lcf";
    private static final String OIL_FILENAME = "ds5_support.oil";
    
    @BeforeClass
    public static void setDS5SupportTestSuite(){
        setSysGenTestSuite(suiteName, 1, "model.properties");
    }
    
    @Test
    public void ds5_compiler_support() {
        setSysgenTest("ds5_support");
        inputOil = commonDir + OIL_FILENAME;
        inputLcf = caseDir + LCF_INPUT;
        genNoOrti();
        Assert.assertTrue(compareNoOrtiLcfErrorIOC(true,  false,  true,  true));
    }
    
}
