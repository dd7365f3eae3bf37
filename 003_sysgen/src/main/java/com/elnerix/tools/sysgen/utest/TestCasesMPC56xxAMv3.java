/*
 * Runs a fixed set of named sysgen cases for the MPC56xxAMv3 suite, all through one shared static
 * UTestSysgen instance. The @BeforeClass method selects the suite once. Each test then picks its
 * case with setSysgenTest, runs one gen variant and asserts that a comparison returns true. The
 * @AfterClass method calls restore after the last test. Because the instance is shared, a field a
 * test changes, such as inputLcf, stays changed for later tests unless that test sets it again.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMPC56xxAMv3  extends UTestSysgen {
	private static final String suiteName = "MPC56xxAMv3";
	/**
	 * The class extends UTestSysgen, but every call goes through this separate static instance, so
	 * the suite selected in setSysGenTestSuite is seen by every test.
	 */
	private static UTestSysgen sysgen = new UTestSysgen();
	
	@BeforeClass
	public static void setSysGenTestSuite() {
		sysgen.setTestSuite(suiteName);		
	}
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}	
	@Test
	public void min() {
		sysgen.setSysgenTest("min");
		sysgen.genNoOrtiNoLcf();
		// The first two flags follow the gen call in each test here: true, true after
		// genNoOrtiNoLcf, true, false after genNoOrti, and false, false after gen; the third flag
		// varies by case.
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test
	public void sc2() {
		sysgen.setSysgenTest("sc2");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
  	@Test
	public void sc4() {
		sysgen.setSysgenTest("sc4");
		sysgen.gen();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));
	}	
  	@Test
	public void sc4_not_trusted_ghs() {
		sysgen.setSysgenTest("sc4_not_trusted_ghs");
		// inputLcf points at the .ld file only for this generation and is set to the .lcf path
		// right after, so the shared instance does not hand the .ld path to later tests.
		sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
	    sysgen.genNoOrti();
	    sysgen.inputLcf = ".\\common\\correct.lcf";
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, false));
	}
  	@Test
	public void msg3155() {
		sysgen.setSysgenTest("msg3155");
		sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
	    sysgen.genNoOrti();
	    sysgen.inputLcf = ".\\common\\correct.lcf";
		// This case is judged by compareLog alone rather than by the flag comparison.
		Assert.assertTrue(sysgen.compareLog());
	}	
  	@Test
	public void sc4_mamba() {
		sysgen.setSysgenTest("sc4_mamba");
		sysgen.gen();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));
	}	
  	@Test
	public void sc1_mamba_stm() {
		sysgen.setSysgenTest("sc1_mamba_stm");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}  	
  	@Test
	public void sc2_mamba() {
		sysgen.setSysgenTest("sc2_mamba");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}	
  	@Test
	public void periph_clock_div_mamba() {
		sysgen.setSysgenTest("periph_clock_div_mamba");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	} 
  	@Test
	public void sc1_with_tp() {
		sysgen.setSysgenTest("sc1_with_tp");
		sysgen.genNoOrtiNoLcf();
		// Here and in sc1_with_tp_no_TPTimer the third flag is false, unlike the other
		// genNoOrtiNoLcf cases.
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}
  	@Test
	public void sc1_with_tp_no_TPTimer() {
		sysgen.setSysgenTest("sc1_with_tp_no_TPTimer");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}
  	@Test
	public void sc4_MPC5634M() {
		sysgen.setSysgenTest("sc4_MPC5634M");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareLog());	
	}	
  	@Test
	public void sc3_one_app() {
		sysgen.setSysgenTest("sc3_one_app");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));		
	}
  	@Test
	public void trusted_function() {
		sysgen.setSysgenTest("trusted_function");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));		
	}	
  	@Test
	public void trusted_function2() {
		sysgen.setSysgenTest("trusted_function2");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));		
	}	
}
