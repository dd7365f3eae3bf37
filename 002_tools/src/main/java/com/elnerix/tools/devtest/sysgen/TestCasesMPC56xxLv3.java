/*
 * Runs the MPC56xxLv3 sysgen suite with the model properties. Each test names its case, runs one
 * generation variant and asserts on compareNoOrtiLcfError with three flags. min and sc1_stm
 * generate with genNoOrtiNoLcf and pass all three flags true.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxLv3 extends UTestSysgen {

    private final static String suiteName = "MPC56xxLv3"; // current test suite name
        
    /**
     * Activate the MPC56xxLv3 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }
    
    /**
     * 8.7 mpc56xxLv3 checkMin
     */
    @Test 
    public void min()  {

        setSysgenTest("min");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    }
    
    /**
     * 8.7 mpc56xxLv3 checkMax
     */
    @Test       
    public void max()  {

        setSysgenTest("max");

        // max differs from min only in generating with genNoOrti and in passing false rather than
        // true as the second flag.
        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        
            
    }
    
    /**
     * Run fit_dec
     */
    public void fit_dec()  {

        setSysgenTest("fit_dec");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    }
    
    /**
     *      Hooks test
     */
    @Test      
    public void sc1_stm()  {

        setSysgenTest("sc1_stm");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        
            
    }
    
    /**
     *  Hooks test, table error
     */         
    public void epc()  {

        epcGenAndRun("epc", "v3", false, true);
            
    }
    
    /**
     *        Hooks test, table error for sc1
     */ 
    public void epc_sc1()  {

        epcGenAndRun("epc_sc1", "v3", false, false);
            
    } 
    
    /**
     *  RTA-OS, etc in epd file
     */
    @Test        
    public void msg2()  {

        // msg2 sets up its case through setSysgenTestEpc instead of setSysgenTest. It then
        // generates with genNoLcf and asserts with only the second flag true.
        setSysgenTestEpc("msg2");

        genNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(false, true, false));        
            
    }
}
