package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC564xBv3 extends UTestSysgen {

    private final static String suiteName = "MPC564xBv3"; // current test suite name
        
    /**
     * Activate the MPC564xBv3 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // Index 1 with model.properties, as in the other MPC suites.
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    /**
     * 8.8 mpc564xB checkMin
     */
    @Test
    public void min()  {

        setSysgenTest("min");

        // genNoOrtiNoLcf matches the first two flags (true, true).
        genNoOrtiNoLcf();

        // configuration files are missing
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    }
    
       
}
