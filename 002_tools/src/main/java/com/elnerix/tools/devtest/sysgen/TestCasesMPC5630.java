/*
 * Runs the MPC5630 sysgen suite with the model properties. Setup selects the suite once. Each of
 * the three cases names itself, generates with genNoOrtiNoLcf and asserts on one inherited
 * comparison.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC5630 extends UTestSysgen {

    private final static String suiteName = "MPC5630"; // current test suite name
        
    /**
     * Activate the MPC5630 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    @Test
    public void min()  {
       
        setSysgenTest("min");           
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    } 
     
    @Test
    public void sc2_isr_tsk_4_3()  {

        setSysgenTest("sc2_isr_tsk_4_3");

        genNoOrtiNoLcf();

        // OrtiGen finishes with the errors
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    }
    
    /**
     * Msg 201 - Generate files for CAN
     */
    @Test
    public void irq_201()  {

        setSysgenTest("irq_201");

        genNoOrtiNoLcf();

        // irq_201 is asserted through compareLog alone, while the other two cases use
        // compareNoOrtiLcfError with all three flags true.
        Assert.assertTrue(compareLog());        
            
    }
}
