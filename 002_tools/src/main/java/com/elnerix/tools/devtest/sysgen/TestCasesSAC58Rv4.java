/*
 * Registers the sac58rv4 suite and runs its single min case through genNoOrtiNoLcf, asserting
 * compareNoOrtiLcfError with all three flags true.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesSAC58Rv4 extends UTestSysgen {
    
    private static final String SUITE_NAME="sac58rv4";
    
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
}
