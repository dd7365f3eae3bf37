package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC560xE extends UTestSysgen {

    private final static String suiteName = "MPC560xEv3"; // current test suite name
        
    /**
     * Activate the MPC560xEv3 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // Index 1 with model.properties, as in the other MPC suites.
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    /**
     * 8.6 mpc560xE checkMin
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
