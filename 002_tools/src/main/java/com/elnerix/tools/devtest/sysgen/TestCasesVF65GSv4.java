/*
 * Runs the vf65gsv4 sysgen cases, each through genNoOrtiNoLcf. The cases differ only in their name
 * and in the comparison flags they assert.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesVF65GSv4 extends UTestSysgen {
    private static final String SUITE_NAME="vf65gsv4";
    
    @BeforeClass
    public static void setSysGenTestSuite() {
        setSysGenTestSuite(SUITE_NAME,1,"model.properties");
    }
    
    @Test
    public void min() {
        setSysgenTest("min");        
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    @Test
    public void msg3032() {
        setSysgenTest("msg3032");
        genNoOrtiNoLcf();
        // msg3032 is the only case here that uses the four-flag compareNoOrtiLcfErrorIOC, with its
        // third flag false.
        Assert.assertTrue(compareNoOrtiLcfErrorIOC(true, true, false, true));
    }
    
    @Test
    public void max() {
        setSysgenTest("max");
        genNoOrtiNoLcf();
        // max and ftm clear only the third flag, while min and systick pass all flags true.
        Assert.assertTrue(compareNoOrtiLcfError(true, true, false));
    }
    
    @Test
    public void ftm() {
        setSysgenTest("ftm");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true, true, false));
    }
    
    @Test
    public void systick() {
        setSysgenTest("systick");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
    }


}
