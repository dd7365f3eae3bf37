/*
 * Runs the mpc5560 sysgen cases through one shared static UTestSysgen instance. The suite is set
 * once, each test selects a case, calls a gen variant and asserts a comparison, and restore runs
 * after the last test. Several cases switch the shared inputLcf to a .dld or .ld linker file just
 * for their generation and set it to the .lcf path afterwards. for_5554 calls copyFile on the
 * property path around its generation.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.sysgen.impl.mpc.DefMPC;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesMpc5560 extends UTestSysgen {
	private static final String suiteName = "mpc5560";
	private static UTestSysgen sysgen = new UTestSysgen();
	  
	 @BeforeClass
     public static void setMpc5560TestSuite() {
		sysgen.setTestSuite(suiteName);
	 }
	 @AfterClass
	 public static void endSuite() {
		 sysgen.restore();
	 }
	 
	 @Test
	 public void min() {
		 // DefMPC is constructed and discarded; only its constructor runs, before this first case
		 // generates.
		 new DefMPC(); 
		 sysgen.setSysgenTest("min");
		 sysgen.genNoOrtiNoLcf();
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	 }
	 @Test
	 public void sc1_main() {
		 sysgen.setSysgenTest("sc1_main");
		 sysgen.genNoLcf();
		 // genNoLcf pairs with false, true as the first two flags, as it does in each genNoLcf
		 // test in these suites.
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
	 }
	 @Test
	 public void sc1_many_tasks() {
		 sysgen.setSysgenTest("sc1_many_tasks");
		 sysgen.genNoLcf();
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
	 }
	 @Test
	 public void sc1_resource_internal() {
		 sysgen.setSysgenTest("sc1_resource_internal");
		 sysgen.genNoOrtiNoLcf();
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	 }	 
	 @Test
	 public void sc1_isr_cat_1() {
		 sysgen.setSysgenTest("sc1_isr_cat_1");
		 sysgen.genNoLcf();
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, true, true));
	 }	 
	 @Test
	 public void sc4_main() {
		 sysgen.setSysgenTest("sc4_main");
		 sysgen.genNoOrti();
		 // Among this suite's sc4 cases, only this one passes false as the third flag.
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, false));
	 }	 
	 @Test
	 public void sc4_diab() {
		 sysgen.setSysgenTest("sc4_diab");
		 // This case is given a .dld file rather than an .ld file; the line after generation sets
		 // inputLcf back to the .lcf path.
		 sysgen.inputLcf = ".\\common\\correct.dld"; // NOTE: names ld or lcf only connected with compiler
		 sysgen.genNoOrti();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	 }	 
	 @Test
	 public void sc4_diab_size() {
		 sysgen.setSysgenTest("sc4_diab_size");
		 sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
		 sysgen.genNoOrti();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	 }	 
	 @Test
	 public void sc4_diab_false() {
		 sysgen.setSysgenTest("sc4_diab_false");
		 // The wrong linker file path is built from the inherited commonDir rather than the
		 // literal .\common prefix. The outcome is checked with compareLog instead of the flag
		 // comparison.
		 sysgen.inputLcf = commonDir + "\\wrong.dld"; // NOTE: names ld or lcf only connected with compiler
		 sysgen.genNoOrti();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareLog());
	 }	
	 @Test
	 public void sc4_ghs() {
		 sysgen.setSysgenTest("sc4_ghs");
		 sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
		 sysgen.genNoOrti();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
	 }
	 @Test
	 public void sc4_ghs_false() {
		 sysgen.setSysgenTest("sc4_ghs_false");
		 sysgen.inputLcf = commonDir + "\\wrong.ld"; // NOTE: names ld or lcf only connected with compiler
		 sysgen.genNoOrti();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareLog());
	 }		 
	 @Test
	 public void sc4_not_trusted_ghs() {
		 sysgen.setSysgenTest("sc4_not_trusted_ghs");
		 sysgen.inputLcf = ".\\common\\correct.ld"; // NOTE: names ld or lcf only connected with compiler
		 // This is the only sc4 case in this suite that calls the full gen, hence false, false as
		 // the first two flags.
		 sysgen.gen();
		 sysgen.inputLcf = ".\\common\\correct.lcf";
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, true));
	 }
	 
	 @Test
	 public void verifier() {
		 sysgen.setSysgenTest("verifier");
		 sysgen.genNoOrti();
		 Assert.assertTrue(sysgen.compareLog());
	 }	
	 @Test
	 public void for_5554() {
		 sysgen.setSysgenTest("for_5554");
		 // copyFile runs with propertyPath and the 5554 properties file before generation, and
		 // with model.properties right after, bracketing this one generation.
		 copyFile(sysgen.propertyPath, commonDir + "\\model_5554.properties");
		 sysgen.genNoOrtiNoLcf();
		 copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		 Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	 }
}
