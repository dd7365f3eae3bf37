package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxAMv3 extends UTestSysgen {

    private final static String suiteName = "MPC56xxAMv3"; // current test suite name
        
    /**
     * Activate the MPC56xxAMv3 test suite
     * @see UTestSysgenGeneric#setSysGenTestSuite(String, int, String)
     */
    @BeforeClass
    public static void setSysGenTestSuite() {
        // Index 1 with model.properties, as in the other MPC suites.
        setSysGenTestSuite(suiteName, 1, "model.properties");        
    }

    /**
     *  8.8 MPC5607BAsc0 checkMin
     */
    @Test
    public void min() {

        setSysgenTest("min");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        

    }

    /**
     * 8.12 mpc5607B checkSc4
     */
    @Test
    public void sc4() {

        setSysgenTest("sc4");

        gen();

        // gen() produces ORTI and lcf, so the first two flags are false. The third is false
        // because an error is expected.
        Assert.assertTrue(compareNoOrtiLcfError(false, false, false));        

    }

    /**
     *  8.11 mpc5607B checkSc4NotTrustedGNU
     */
    @Test
    public void sc4_not_trusted_ghs() {

        setSysgenTest("sc4_not_trusted_ghs");

        // Generate .lcf from .ld
        inputLcf = generalDir + "\\correct.ld";
        // inputLcf points at correct.ld only for this generation. It is reset to correct.lcf
        // below, before the assertion, so later cases read the lcf.
        genNoOrti();
        // return .lcf name
        inputLcf = generalDir + "\\correct.lcf";

        Assert.assertTrue(compareNoOrtiLcfError(true, false, false));

    }

    /**
     *  9.1 GenLinkerScriptFileError in correct.lcf
     */
    @Test
    public void msg3155() {

        setSysgenTest("msg3155");

        // Generate .lcf out of .ld
        inputLcf = generalDir + "\\correct.ld";
        // Same .ld swap as in sc4_not_trusted_ghs, restored before the assertion.
        genNoOrti();

        // Set back the path to correct .lcf
        inputLcf = generalDir + "\\correct.lcf";

        Assert.assertTrue(compareLog());        

    }

    /**
     *  8.12 mpc5607B checkSc4 Mamba
     */ 
    @Test         
    public void sc4_mamba() {

        setSysgenTest("sc4_mamba");

        gen();

        Assert.assertTrue(compareNoOrtiLcfError(false, false, true));        

    }

    /**
     *  8.12 mpc5607B checkSc2 Mamba
     */
    @Test         
    public void sc2_mamba() {

        setSysgenTest("sc2_mamba");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));        

    }

    /**
     *  TP Mamba
     */
    @Test        
    public void mamba_TP() {

        setSysgenTest("mamba_TP");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, true));    

    }

    /**
     *  msg 3716 NumberFormatException for the periph_clock_div attribute
     */
    @Test         
    public void periph_clock_div_mamba() {

        setSysgenTest("periph_clock_div_mamba");

        genNoOrtiNoLcf();

        // Only the log is checked; this case expects message 3716.
        Assert.assertTrue(compareLog());        

    }

    /**
     * The batch test. Sc1 with TP
     */
    @Test
    public void sc1_with_tp() {

        setSysgenTest("sc1_with_tp");

        genNoOrtiNoLcf();

        // The third flag is false, matching the other error-expecting cases.
        Assert.assertTrue(compareNoOrtiLcfError(true, true, false));        

    }

    /**
     * The batch test. Sc1 with TP, no TP timer
     */
    @Test
    public void sc1_with_tp_no_TPTimer() {

        setSysgenTest("sc1_with_tp_no_TPTimer");

        genNoOrtiNoLcf();

        Assert.assertTrue(compareNoOrtiLcfError(true, true, false));        

    }

    /**
     *  msg 3554 Docdata absence did not reflect
     */
    @Test        
    public void sc4_MPC5634M() {

        setSysgenTest("sc4_MPC5634M");

        genNoOrti();

        // Only the log is checked; this case expects message 3554.
        Assert.assertTrue(compareLog());        

    }

    /**
     *  schedule on sc3   start with one app,then other 
     */
    @Test        
    public void sc3_one_app() {

        setSysgenTest("sc3_one_app");

        genNoOrti();

        Assert.assertTrue(compareNoOrtiLcfError(true, false, true));        

    }

    /**
     *  trusted_function2
     */
    @Test        
    public void trusted_function2() {

        setSysgenTest("trusted_function2");

        gen();

        Assert.assertTrue(compareNoOrtiLcfError(false, false, true));        

    }
}
