/*
 * Runs the MPC564xBv4 sysgen suite with the model properties. Each case names itself, runs gen or
 * genNoOrti and asserts on one inherited comparison. min and sc2_min use the three-flag
 * compareNoOrtiLcfError. The other five cases use compareNoOrtiLcfErrorIOC, which takes a fourth
 * flag that every case here sets to true.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC564xBv4 extends UTestSysgen {

    private final static String suiteName = "MPC564xBv4"; // current test suite name
        
    /**
     * Activate the MPC564xBv4 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    /**
     * 8.4 mpc564xbv4 checkMin
     */
    @Test
    public void min()  {

        setSysgenTest("min");

        gen();

        // The cases that generate with gen all pass false for the first two flags and true for the
        // third.
        Assert.assertTrue(compareNoOrtiLcfError(false, false, true));        
            
    }
    
    /**
     * 8.5 mpc564xbv4 checkMax
     */
    @Test
    public void max()  {

        setSysgenTest("max");

        gen();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));        
            
    }
    
    /**
     * Test for single core configuration
     */
    @Test
    public void st_single_core()  {

        setSysgenTest("st_single_core");

        gen();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));        
            
    }
    
    /**
     * sc2 checkMax
     */
    @Test
    public void sc2_max()  {

        setSysgenTest("sc2_max");

        // sc2_max and sc2_min are the only cases here that generate with genNoOrti. Both pass true
        // as the first flag, where every gen case passes false.
        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));        
        
    }
    
    /**
     * sc2 checkMin
     */
    @Test
    public void sc2_min()  {

        setSysgenTest("sc2_min");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
        
    }
    
    /**
     * combination 1_ort_sc3
     */
    @Test
    public void ort_sc3()  {

        setSysgenTest("ort_sc3");

        gen();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));        
        
    }
    
    /**
     *  Combination 2_dbglevel_1
     */
    @Test
    public void dbglevel_1()  {

        setSysgenTest("dbglevel_1");

        gen();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));        
        
    }
}
