/*
 * Runs the "Calculator" suite of generator tests through one shared static UTestSysgen instance.
 * Each test selects a case by name on that instance and copies a properties file chosen for the
 * case. It then runs one generation variant and asserts that a comparison call returns true. The
 * suite name is set once before any test and restore is called once after the last, so every test
 * in between works on the same instance and any state earlier tests left on it. Cases named wrong_
 * check the log instead of the generated output.
 */
package com.elnerix.tools.sysgen.utest;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tests call copyFile and read commonDir on this class, but they run generation and comparison on
 * the static sysgen field, not on this instance.
 */
public class TestCasesCalculator extends UTestSysgen {

	private static final String suiteName = "Calculator";

	/**
	 * Static because JUnit 4 creates a new test-class instance per test method. A per-instance
	 * field would be rebuilt for every test, while this one lives for the whole suite.
	 */
	private static UTestSysgen sysgen = new UTestSysgen();

	@BeforeClass
	public static void setSysGenTestSuite() {
			sysgen.setTestSuite(TestCasesCalculator.suiteName);
	}

	/**
	 * Runs once after all tests of the class, also when some of them fail, so restore is reached
	 * regardless of test outcomes.
	 */
	@AfterClass
	public static void endSuite() {
		sysgen.restore();
	}
	
	@Test
	public void max_pit() {		
		// The case is selected before propertyPath is read on the next line, so the copy uses
		// whatever path the instance holds after selection.
		sysgen.setSysgenTest("max_pit");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		// The first two flags follow the generation variant used: genNoOrtiNoLcf is paired with
		// true, true; genNoOrti with true, false; and gen with false, false. Only the third flag
		// varies independently across tests.
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}

	@Test
	public void max_stm() {		
		sysgen.setSysgenTest("max_stm");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}

	@Test
	public void emios0_emios0() {		
		sysgen.setSysgenTest("emios0_emios0");
		// The options value is written to the shared instance, so nothing in this class limits it
		// to this test.
		sysgen.options = "-T ";
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}
	
	@Test
	public void emios1_emios1() {
		sysgen.setSysgenTest("emios1_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}
	
	
	@Test
	public void select_emios0() {		
		sysgen.setSysgenTest("select_emios0");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}	
	
	@Test
	public void select_emios1() {		
		sysgen.setSysgenTest("select_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}
	
	@Test
	public void select_emios0_emios1() {
		sysgen.setSysgenTest("select_emios0_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		// Same generation as select_emios0 and select_emios1, but here the third comparison flag
		// is true rather than false.
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	
	@Test
	public void tp_stm_etimer_etimer() {
		sysgen.setSysgenTest("tp_stm_etimer_etimer");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		// Uses the full gen variant, so both leading comparison flags are false to match.
		sysgen.gen();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, false));
	}
	
	@Test
	public void stm_stm() {
		sysgen.setSysgenTest("stm_stm");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	
	@Test
	public void stm_modulo_stm() {
		sysgen.setSysgenTest("stm_modulo_stm");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
	}
	
 	@Test
 	public void hw_emios0_emios1() {
 		sysgen.setSysgenTest("hw_emios0_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
 		// genNoOrti pairs with a false second flag, unlike the genNoOrtiNoLcf tests around it.
 		sysgen.genNoOrti();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
 	} 			
	
	@Test
 	public void modulo_emios0_emios1() {
 		sysgen.setSysgenTest("modulo_emios0_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 			


	@Test
	public void etimer_stm() {
		sysgen.setSysgenTest("etimer_stm");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}


	@Test
	public void stm_etimer() {
		sysgen.setSysgenTest("stm_etimer");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
	}	

	
 	@Test
	public void wrong_task_number() {
		sysgen.setSysgenTest("wrong_task_number");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		// Uses compareLog instead of an output comparison, as does each wrong_ case in this class.
		Assert.assertTrue(sysgen.compareLog());
	}

 	@Test
	public void wrong_emios0() {
		sysgen.setSysgenTest("wrong_emios0");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}
 	
 	
 	@Test
	public void wrong_emios1() {
		sysgen.setSysgenTest("wrong_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}	
 	
 	
 	@Test
	public void wrong_emios0_emios0() {
		sysgen.setSysgenTest("wrong_emios0_emios0");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}

 	@Test
	public void wrong_emios1_emios1() {
		sysgen.setSysgenTest("wrong_emios1_emios1");
		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
		sysgen.genNoOrtiNoLcf();
		Assert.assertTrue(sysgen.compareLog());
	}	
 	
 	@Test
 	public void wrong_etimer_etimer() {
 		sysgen.setSysgenTest("wrong_etimer_etimer");
 		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
 		sysgen.genNoOrtiNoLcf();
 		 Assert.assertTrue(sysgen.compareLog());
 	}
  

 	@Test
 	public void wrong_stm_stm() {
 		sysgen.setSysgenTest("wrong_stm_stm");
 		copyFile(sysgen.propertyPath, commonDir + "\\model.properties");
 		sysgen.genNoOrtiNoLcf();
  		 Assert.assertTrue(sysgen.compareLog());
 	}
  
 	
 	@Test
 	public void pit_rti() {
 		sysgen.setSysgenTest("pit_rti");
 		// This group of cases copies model_am.properties rather than model.properties.
 		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
 		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
 	} 
 	
 	
 	@Test
 	public void rti_pit() {
 		sysgen.setSysgenTest("rti_pit");
 		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
 		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
 	} 	
 	
 	
	@Test
 	public void modulo_pit_rti() {
 		sysgen.setSysgenTest("modulo_pit_rti");
		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 

 	
	@Test
 	public void hw_emios_stm() {
 		sysgen.setSysgenTest("hw_emios_stm");
		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 	

	@Test
 	public void modulo_stm_emios() {
 		sysgen.setSysgenTest("modulo_stm_emios");
		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 	
	
 	
	@Test
 	public void select_emios_default() {
 		sysgen.setSysgenTest("select_emios_default");
		copyFile(sysgen.propertyPath, commonDir + "\\model_am.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 	
	
 	
	@Test
 	public void wrong_emios_emios() {
 		sysgen.setSysgenTest("wrong_emios_emios");
		// Uses forward slashes and climbs two directories above commonDir into mpc5668/common,
		// while the other tests build paths with backslashes directly under commonDir.
		copyFile(sysgen.propertyPath, commonDir + "/../../mpc5668/common/model.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareLog());
 	}
	   
	@Test
 	public void select_fit() {
 		sysgen.setSysgenTest("select_fit");
		// The only case that copies model_56xxL.properties.
		copyFile(sysgen.propertyPath, commonDir + "\\model_56xxL.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
 	} 	
	
	@Test
 	public void select_emios() {
 		sysgen.setSysgenTest("select_emios");
		// From here to the end, each case copies model_5560.properties.
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, false));
 	} 	
	
	@Test
 	public void select_emios_global() {
 		sysgen.setSysgenTest("select_emios_global");
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		sysgen.genNoOrtiNoLcf();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, true, true));
 	} 	 	 	
 	

	@Test
 	public void tp_dec_emios_emios() {
 		sysgen.setSysgenTest("tp_dec_emios_emios");
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		// Full gen again, compared with all three flags false, as in tp_stm_etimer_etimer.
 		sysgen.gen();
 		Assert.assertTrue(sysgen.compareNoOrtiLcfError(false, false, false));
 	}
 	
 	
	@Test
 	public void dec_fit() {
 		sysgen.setSysgenTest("dec_fit");
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		// genNoOrti pairs with flags true, false; dec_fit and fit_dec leave the third flag false.
 		sysgen.genNoOrti();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, false));
 	}
 	
 	
	@Test
 	public void fit_dec() {
 		sysgen.setSysgenTest("fit_dec");
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		sysgen.genNoOrti();
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, false));
 	}
 	
 	
	@Test
 	public void modulo_dec_fit() {
 		sysgen.setSysgenTest("modulo_dec_fit");
		copyFile(sysgen.propertyPath, commonDir + "\\model_5560.properties");
 		sysgen.genNoOrti();
  		// Same generation as dec_fit, but the third flag is true, as in most other modulo_ cases.
  		Assert.assertTrue(sysgen.compareNoOrtiLcfError(true, false, true));
 	}


}
