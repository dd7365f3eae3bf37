/*
 * Runs s12v3 generator cases after setting a static VerifierS flag and registering the suite.
 * specific uses genNoLcf with flags (false, true, false), and wrong_sc4 is judged by compareLog.
 */
package com.elnerix.tools.devtest.sysgen;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.verif.VerifierS;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class TestCasesS12 extends UTestSysgen {
	private static final String suiteName = "s12v3";
	@BeforeClass
	public static void setSysGenTestSuite() {
		// S12X_SC1_ONLY is a static field set before the suite is registered. Nothing in this
		// class resets it, so it stays true for later code in the same JVM.
		VerifierS.S12X_SC1_ONLY=true;
		setSysGenTestSuite(suiteName,1, "model.properties");
	}
   
	@Test
	public void min()
	{
		setSysgenTest("min");
		genNoOrtiNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(true, true, true));
	}

	@Test
	public void specific()
	{
		setSysgenTest("specific");
		genNoLcf();
		Assert.assertTrue(compareNoOrtiLcfError(false, true, false));
	}

	@Test
	public void wrong_sc4()
	{
		setSysgenTest("wrong_sc4");
		gen();
		Assert.assertTrue(compareLog());
	}
}
