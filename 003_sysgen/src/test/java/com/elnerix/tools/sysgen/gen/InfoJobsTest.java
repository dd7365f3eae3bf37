/*
 * Passes informational options to Sg.run and checks the text it returns. Each test first picks a
 * build version with props.use. For 2.1.23 and 3.0.26 the banner names a platform, while 9.9.9 is
 * expected to match none. Without options the text holds a banner and the usage line. With -v the
 * usage line is absent, with -X a message list appears even without a platform, and with -C a
 * licence line appears for each feature.
 */
package com.elnerix.tools.sysgen.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.target.Target;

import org.junit.Rule;
import org.junit.Test;

public class InfoJobsTest {
	@Rule
	public ProgramProps props = new ProgramProps();

	@Test
	public void usageShowsTheConfiguredPlatform() throws Exception {
		// The version chosen here decides the platform in the banner, S12XE for 3.0.26.
		props.use("3.0.26");
		String out = Sg.run();
		assertTrue(out, out.contains("System Generator for AUTOSAR OS/S12XE - Version: 3.0 Build 3.0.26"));
		assertTrue(out, out.contains("EAR Software - NOT FOR PRODUCTION"));
		assertTrue(out, out.contains("Usage: sg [options] <oil file>"));
	}

	@Test
	public void versionAndHelp() throws Exception {
		props.use("2.1.23");
		String out = Sg.run("-v");
		assertTrue(out, out.contains("System Generator for AUTOSAR OS/MPC5560 - Version: 2.1 Build 2.1.23"));
		// With -v the output holds the banner but no usage text.
		assertFalse(out, out.contains("Usage"));

		out = Sg.run("-H");
		assertTrue(out, out.contains("-X           Show possible SysGen-messages"));
		// help goes on to the OIL file, which is missing
		assertTrue(out, out.contains("error 3008"));
	}

	@Test
	public void messageListNeedsNoPlatform() throws Exception {
		props.use("9.9.9");
		String out = Sg.run("-X");
		assertTrue(out, out.contains("\terror\t3024\t"));
		// Each listed message is split by tabs into severity, number and text, as these two checks
		// show.
		assertTrue(out, out.contains("\twarning\t500\t\"ORTI license not found"));
	}

	@Test
	public void versionThatNoPlatformHas() throws Exception {
		props.use("9.9.9");
		String out = Sg.run();
		assertTrue(out, out.contains("System Generator - NO PLATFORM SUPPORTED"));
		// For a version that no platform has, the banner says so and no usage text follows.
		assertFalse(out, out.contains("Usage"));
	}

	@Test
	public void licenceStatusOfEveryFeature() throws Exception {
		props.use("3.0.27");
		String out = Sg.run("-C");
		assertTrue(out, out.contains("License AUTOSAROS_ALLTARGETS is not supported by your license"));
		assertTrue(out, out.contains("License AUTOSAROS_ORTI is not supported by your license"));
		assertTrue(out, out.contains("License AUTOSAROS_SG_S12X is not supported by your license"));
		// One line is expected per unlicensed feature: 2 plus one for each entry in
		// Target.platforms. Splitting on the phrase gives one more piece than there are matches,
		// as long as text follows the last match, hence the minus 1.
		assertEquals(2 + Target.platforms.length, out.split("is not supported by your license").length - 1);
	}
}
