/*
 * Runs the Verifier sysgen suite. Every case except msg3182 asserts only compareLog after
 * generation. The suite is set up with version_3.properties. Many tests first call
 * setTestProperty(3, path) with one of the per-target model.properties paths built below, always
 * before setSysgenTest. Most cases generate with genNoOrtiNoLcf. sc1_bcc1 and sc1_bcc1_1 use
 * genNoLcf, and msg3182 compares through compareNoOrtiLcfError with flags true, true, false.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesVerifier extends UTestSysgen {

private static final String suiteName = "Verifier";
	
	// Common test property path
	private static final String propertyLoc = File.separator+"common"+File.separator+"model.properties";
	/**
	 * Each path joins resourceDir, a target directory name and propertyLoc. Where the separator is
	 * '/', the mpc5600v3 path is resourceDir + "mpc5600v3/common/model.properties". These are
	 * static initialisers, so they are computed once at class load from whatever resourceDir holds
	 * then.
	 */
	private static final String mpc5600v3PropertyPath = resourceDir + "mpc5600v3"+propertyLoc;
	private static final String mpc5660PropertyPath = resourceDir + "mpc5660"+propertyLoc;
	private static final String mpc56xxAMv3PropertyPath = resourceDir + "mpc56xxAMv3"+propertyLoc;
    private static final String mpc56xxLv3PropertyPath = resourceDir + "mpc56xxLv3"+propertyLoc;
    private static final String mpc56xxLv4PropertyPath = resourceDir + "mpc56xxLv4"+propertyLoc;
	
	@BeforeClass
	public static void setSysGenTestSuite() {
		// Passes 0 and version_3.properties, unlike the per-target suites, which pass 1 and
		// model.properties. Per-target property files are applied test by test through
		// setTestProperty.
		setSysGenTestSuite(suiteName,0,"version_3.properties");
	}
	
		
	@Test
	public void empty() {
		setSysgenTest("empty");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc1_bcc1() {
		setSysgenTest("sc1_bcc1");
		// sc1_bcc1 and sc1_bcc1_1 are the only cases here that call genNoLcf.
		genNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc1_bcc1_1() {
		setSysgenTest("sc1_bcc1_1");
		genNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc1_ecc() {
		setSysgenTest("sc1_ecc");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc1_ecc1() {
		setSysgenTest("sc1_ecc1");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc1_ext() {
		setSysgenTest("sc1_ext");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc3_without_app() {
		// In every test that calls setTestProperty, the call comes before setSysgenTest.
		setTestProperty(3,mpc5600v3PropertyPath);
		setSysgenTest("sc3_without_app");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc2() {
		setSysgenTest("sc2");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc2_1() {
		setSysgenTest("sc2_1");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc3() {
		setTestProperty(3,mpc5600v3PropertyPath);
		setSysgenTest("sc3");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test 
	public void sc2_without_tp_obj() {
		setSysgenTest("sc2_without_tp_obj");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test 
	public void sc2_noTPconf() {
		setSysgenTest("sc2_noTPconf");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void etimer2_etimer2() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("etimer2_etimer2");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void alarm() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("alarm");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void fit_dec() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("fit_dec");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sch_table() {
		// sch_table calls no setTestProperty, unlike its neighbours sch_v4, sch_v3 and sch_v2.
		setSysgenTest("sch_table");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sch_v4() {
		// sch_v4 is the only case that uses the mpc56xxLv4 file, while sch_v3 and sch_v2 use the
		// mpc56xxLv3 and mpc5660 files.
		setTestProperty(3,mpc56xxLv4PropertyPath);

		setSysgenTest("sch_v4");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sch_v3() {
		setTestProperty(3,mpc56xxLv3PropertyPath);
		setSysgenTest("sch_v3");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sch_v2() {
		setTestProperty(3,mpc5660PropertyPath);
		setSysgenTest("sch_v2");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void max_task() {
		setTestProperty(3,mpc5660PropertyPath);
		setSysgenTest("max_task");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc2_v2() {
		setTestProperty(3,mpc5660PropertyPath);
		setSysgenTest("sc2_v2");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc2_isr() {
		setSysgenTest("sc2_isr");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void msg3119_v3() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("msg3119_v3");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test 
	public void msg3119_no_app() {
		setTestProperty(3, mpc5600v3PropertyPath);
		setSysgenTest("msg3119_no_app");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test 
	public void msg3111() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("msg3111");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void msg3112() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("msg3112");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void res_sched() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("res_sched");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc4() {
		setTestProperty(3, mpc56xxLv3PropertyPath);
		setSysgenTest("sc4");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void sc4_restart_task() {
		// The only case that uses the mpc56xxAMv3 file.
		setTestProperty(3, mpc56xxAMv3PropertyPath);
		setSysgenTest("sc4_restart_task");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareLog());
	}
	
	@Test
	public void msg3182() {
	    setTestProperty(3, mpc5660PropertyPath);
	    setSysgenTest("msg3182");
	    genNoOrtiNoLcf();
	    Assert.assertTrue(compareNoOrtiLcfError(true,true,false));
	}
	
	@Test
	public void msg513() {
	    setSysgenTest("msg513");
	    genNoOrtiNoLcf();
	    Assert.assertTrue(compareLog());
	}
	
}
