/*
 * Runs the MPC5660v4 sysgen suite with the model properties, selected once before any case. Every
 * case sets its name first, then generates with genNoOrti, then asserts on exactly one inherited
 * comparison.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC5660v4 extends UTestSysgen {

    private final static String suiteName = "MPC5660v4"; // current test suite name
        
    /**
     * Activate the MPC5660v4 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
   /**
    * 8.2 mpc5660 checkMin
    */
    @Test
    public void min()  {

        setSysgenTest("min");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
            
    }
    
    /**
     * 8.2 mpc5660 checkMax
     */
    @Test
    public void max()  {

        setSysgenTest("max");

        genNoOrti();

        // max and min_single_core use the four-flag IOC comparison as (true, false, true, true).
        // min, res_sch and many_tasks use the three-flag form as (true, false, true).
        Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));        
            
    }
    
    /**
     * Test for single core configuration
     */
    @Test
    public void min_single_core()  {

        setSysgenTest("min_single_core");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, false, true, true));        
            
    }
    
    /**
     * scheduler tests
     */ 
    @Test     
    public void res_sch()  {

        setSysgenTest("res_sch");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
            
    }
    
    /**
     *  msg 3175 - The same values for Alarm Ticks
     */ 
    @Test     
    public void error3175()  {

        setSysgenTest("error3175");

        genNoOrti();

        // error3175 is the only case in this suite asserted through compareLog alone, without any
        // flag-driven comparison.
        Assert.assertTrue(compareLog());        
            
    }
    
    /**
     *  many tasks
     */ 
    @Test     
    public void many_tasks()  {

        setSysgenTest("many_tasks");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
            
    }
}
