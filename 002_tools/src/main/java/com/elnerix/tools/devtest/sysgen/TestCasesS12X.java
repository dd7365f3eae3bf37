/*
 * Runs the s12xv3 sysgen cases as JUnit tests that share one suite setup from the base class. Each
 * test names its case with setSysgenTest or setSysgenTestEpc, may point the inherited inputLcf
 * field at a file under commonDir, runs one generation call and asserts on one comparison. The
 * cases named wrong_*, verify_* or msg*, and the two failing EPC cases, assert only compareLog.
 * The rest use compareNoOrtiLcfError with three flags. Among those, the first flag is false
 * exactly when gen() or genNoLcf() ran, and the second is false exactly when the test set
 * inputLcf.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.verif.VerifierS;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesS12X extends UTestSysgen{
	
	/**
	 * Suite name handed to the base class once, before any test in this class runs.
	 */
	private static final String suiteName="s12xv3";
	
	@BeforeClass
	public static void setS12xTestSuite() {
	    // S12X_SC1_ONLY is a static field of another class, so this write applies to the whole JVM
	    // and stays false after these tests end. It is set before the suite setup call so it is
	    // already in place for that call and for every test that follows.
	    VerifierS.S12X_SC1_ONLY = false;
		// The per-target suites (s12xv3, s12zv4, sac58rv4, vf65gsv4) pass 1 and model.properties
		// here. Speed and Verifier pass 0 and a version_N.properties file.
		setSysGenTestSuite(suiteName,1,"model.properties");
	}
	
	@Test
	public void bcc1_sc1() {
		setSysgenTest("bcc1_sc1");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
    @Test
    public void bcc1_sc1_s12xf512() {
        setSysgenTest("bcc1_sc1_s12xf512");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    @Test
    public void bcc1_sc1_epc() {
        // Uses setSysgenTestEpc rather than setSysgenTest, as all three bcc1_sc1 EPC cases do.
        setSysgenTestEpc("bcc1_sc1_epc");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
    }
    
    @Test
    public void bcc1_sc1_wrong_epc() {
        // Judged only by compareLog, like the duplicate EPC case below.
        setSysgenTestEpc("bcc1_sc1_wrong_epc");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareLog());
    }
    
    @Test
    public void bcc1_sc1_epc_duplicate() {
        setSysgenTestEpc("bcc1_sc1_epc_duplicate");
        genNoOrtiNoLcf();
        Assert.assertTrue(compareLog());
    }
	
	@Test
	public void general() {
		setSysgenTest("general");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void sc1() {
		setSysgenTest("sc1");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void sc2() {
		setSysgenTest("sc2");
		genNoOrtiNoLcf();
		// Same steps as sc1 except that the third flag is false. Only sc2 and orti_sc3 clear it.
		Assert.assertTrue(compareNoOrtiLcfError(true,true,false));
	}
	
	@Test
	public void sc2_s256() {
	    setSysgenTest("sc2_s256");
	    genNoOrtiNoLcf();
	    Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void max_sc4() {
		setSysgenTest("max_sc4");	
		// inputLcf is assigned after setSysgenTest and before generation, so the generation call
		// that follows runs with this file set. max_sc4 is the only passing case that uses
		// correct.lkf; the other passing cases that set inputLcf use correct.prm.
		inputLcf = commonDir + "correct.lkf";
		// genNoOrti is called only by max_sc4 and trusted_sc4. Both pass the first flag true and
		// the second false.
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true,false,true));
	}
	
	@Test
	public void trusted_sc4() {
		setSysgenTest("trusted_sc4");	
		inputLcf = commonDir + "correct.prm";
		genNoOrti();
		Assert.assertTrue(compareNoOrtiLcfError(true,false,true));
	}
	
	@Test
	public void cw_lcf() {
		setSysgenTest("cw_lcf");
		inputLcf = commonDir + "correct.prm";
		gen();
		Assert.assertTrue(compareNoOrtiLcfError(false,false,true));
	}
	
	@Test
	public void wrong_cw_e1_lcf() {
		setSysgenTest("wrong_cw_e1_lcf");
		// Each wrong_*_lcf case sets inputLcf to the commonDir file named after itself, runs gen()
		// and checks only compareLog.
		inputLcf = commonDir + "wrong_cw_e1.lcf";
		gen();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_cw_e2_lcf() {
		setSysgenTest("wrong_cw_e2_lcf");
		inputLcf = commonDir + "wrong_cw_e2.lcf";
		gen();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_cosmic_e1_lcf() {
		setSysgenTest("wrong_cosmic_e1_lcf");
		inputLcf = commonDir + "wrong_cosmic_e1.lcf";
		gen();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_cosmic_e2_lcf() {
		setSysgenTest("wrong_cosmic_e2_lcf");
		inputLcf = commonDir + "wrong_cosmic_e2.lcf";
		gen();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void orti_dbg1_osprop() {
		setSysgenTest("orti_dbg1_osprop");
		// The orti_dbg cases run genNoLcf and leave inputLcf unset. They pass the flags false,
		// true, true.
		genNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(false,true,true));
	}
	
	@Test
	public void orti_dbg2() {
		setSysgenTest("orti_dbg2");
		genNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(false,true,true));
	}
	
	@Test
	public void orti_dbg2_no_timers() {
		setSysgenTest("orti_dbg2_no_timers");
		genNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(false,true,true));
	}
	
	@Test
	public void orti_sc3() {
		setSysgenTest("orti_sc3");
		inputLcf = commonDir + "correct.prm";
		gen();
		// The only case here that passes all three flags false.
		Assert.assertTrue(compareNoOrtiLcfError(false,false,false));
	}
	
	@Test
	public void orti_scheduler() {
		setSysgenTest("orti_scheduler");
		inputLcf = commonDir + "correct.prm";
		gen();
		Assert.assertTrue(compareNoOrtiLcfError(false,false,true));
	}
	
	@Test
	public void calc_mdc_timoc() {
		setSysgenTest("calc_mdc_timoc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void calc_pit_rti() {
		setSysgenTest("calc_pit_rti");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test 
	public void calc_timtoi_rti() {
		setSysgenTest("calc_timtoi_rti");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void precise_mdc_timoc() {
		setSysgenTest("precise_mdc_timoc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void select_modulo_pit() {
		setSysgenTest("select_modulo_pit");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void select_modulo_mdc_timoc() {
		setSysgenTest("select_modulo_mdc_timoc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void select_presc_mdc_timoc() {
		setSysgenTest("select_presc_mdc_timoc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void select_presc_timtoi() {
		setSysgenTest("select_presc_timtoi");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void select_presc_pit_rti() {
		setSysgenTest("select_presc_pit_rti");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true,true,true));
	}
	
	@Test
	public void wrong_tp_system() {
		setSysgenTest("wrong_tp_system");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test 
	public void wrong_tp_second() {
		setSysgenTest("wrong_tp_second");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_presc() {
		setSysgenTest("wrong_presc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_counter() {
		setSysgenTest("wrong_counter");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void wrong_calc() {
		setSysgenTest("wrong_calc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void verify_budget() {
		setSysgenTest("verify_budget");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void verify_xgate() {
		setSysgenTest("verify_xgate");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void verify_isr() {
		setSysgenTest("verify_isr");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void verify_timers() {
		setSysgenTest("verify_timers");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void verify_res() {
		setSysgenTest("verify_res");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void msg265() {
		setSysgenTest("msg265");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}

}
