package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC5600v4 extends UTestSysgen {

    private final static String suiteName = "MPC5600v4"; // current test suite name
        
    /**
     * Activate the MPC5600v4 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // The MPC suites share index 1 with model.properties.
        setSysGenTestSuite(suiteName, 1, "model.properties");
    }
    
    /**
     * 8.3 checkMin
     */
    @Test
    public void min() {
    
        setSysgenTest("min");
        
        genNoOrti();
        
        // genNoOrti matches the flags (true, false): no ORTI, lcf expected.
        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
    }
    
    /**
     * Msg 3221 - No generation when Total Memory is exceeded
     */
    @Test
    public void msg3221() {
    
        setSysgenTest("msg3221");
        genNoOrtiNoLcf();
        // Only the log is compared, since generation is expected not to happen.
        Assert.assertTrue(compareLog());        
    } 
    
    /**
     * Test for Schedule Tables
     */
    @Test
    public void sch() {
    
        setSysgenTest("sch");
        
        gen();
        
        // gen() produces both ORTI and lcf, so the first two flags are false.
        Assert.assertTrue(compareNoOrtiLcfError(false, false, true));
    }    
}
