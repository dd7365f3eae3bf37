/*
 * Runs the mpc5600v3 sysgen cases through one shared static UTestSysgen instance, with the suite
 * set before the first test and restore called after the last. Each test selects a case,
 * generates, and asserts compareNoOrtiLcfError. All but min and sc1_stm generate with genNoOrti
 * and pass true, false, true. sc4_all_trusted, sc4_not_trusted_diab and sc4_not_trusted_ghs switch
 * the shared inputLcf to a .dld or .ld file for their generation and set it to the .lcf path
 * afterwards.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.impl.mpc.DefMPC;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5600v3 extends UTestSysgen {
	private static final String suiteName = "mpc5600v3";
	private static UTestSysgen sysgen = new UTestSysgen();
    
	@BeforeClass
    public static void setMpc5600v3TestSuite() {
        sysgen.setTestSuite(suiteName);
    }
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}
	@Test
	public void min() {
		// DefMPC and DataTypeMPC are built and dropped; only their constructors run, before the
		// first case generates.
		new DefMPC();
		new DataTypeMPC("name");
		sysgen.setSysgenTest("min");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test 
	public void sc1_stm() {
		sysgen.setSysgenTest("sc1_stm");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	@Test 
	public void sc4_main() {
		sysgen.setSysgenTest("sc4_main");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}
	@Test 
	public void sc4_all_trusted() {
		sysgen.setSysgenTest("sc4_all_trusted");
		sysgen.inputLcf = ".\\common\\correct.dld"; // NOTE: names dld or lcf only connected with compiler
		sysgen.genNoOrti();
		sysgen.inputLcf = ".\\common\\correct.lcf";
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}
	@Test 
	public void sc4_not_trusted() {
		sysgen.setSysgenTest("sc4_not_trusted");
		// Unlike sc4_not_trusted_diab and sc4_not_trusted_ghs, this case leaves inputLcf
		// unchanged, so it generates with whatever value the shared instance holds at that point.
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}	
	@Test 
	public void sc4_alm_set() {
		sysgen.setSysgenTest("sc4_alm_set");
		sysgen.genNoOrti();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}		
	
	@Test 
	public void sc4_not_trusted_diab() {
		sysgen.setSysgenTest("sc4_not_trusted_diab");
		sysgen.inputLcf = ".\\common\\correct.dld"; // NOTE: names dld or lcf only connected with compiler
		sysgen.genNoOrti();
		sysgen.inputLcf = ".\\common\\correct.lcf";
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}
	@Test 
	public void sc4_not_trusted_ghs() {
		sysgen.setSysgenTest("sc4_not_trusted_ghs");
		sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
		sysgen.genNoOrti();
		sysgen.inputLcf = ".\\common\\correct.lcf";
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	}
			
}
