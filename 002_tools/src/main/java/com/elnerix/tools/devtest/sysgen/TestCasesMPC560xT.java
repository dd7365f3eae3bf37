package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC560xT extends UTestSysgen {

    private final static String suiteName = "MPC560xTv3"; // current test suite name
        
    /**
     * Activate the MPC560xTv3 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // Index 1 with model.properties, as in the other MPC suites.
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    /**
     * 8.10 mpc560xT checkMin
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
