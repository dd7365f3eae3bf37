/*
 * Runs the s12zv4 sysgen cases. min and max compare generated results, while the two wrong_* cases
 * assert only compareLog.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesS12Z extends UTestSysgen{
    
    private static final String suiteName="s12zv4";
    
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(suiteName,1,"model.properties");
    }
    
    @Test
    public void min() {
        setSysgenTest("min");        
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    @Test
    public void max() {
        setSysgenTest("max");
        // max is the only case here that calls gen() instead of genNoOrtiNoLcf.
        gen();
        // Uses the four-flag compareNoOrtiLcfErrorIOC with the first two flags false and the last
        // two true.
        Assert.assertTrue(compareNoOrtiLcfErrorIOC(false, false, true, true));
    }
    
    @Test
    public void wrong_timer_prm() {
        setSysgenTest("wrong_timer_prm");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void wrong_ioc_group() {
        setSysgenTest("wrong_ioc_group");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareLog());
    }

}
