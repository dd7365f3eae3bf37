/*
 * Runs sg's command-line jobs and checks their exit codes and log text: the version banner, full
 * and short help, the message catalogue, the licence status, command-line errors, a missing or
 * unknown release, and a generation that the licence check ends. The SgRun rule is built on the
 * temporary folder, and tests change osBuild through sg.properties before running. One test loads
 * every registered release directly instead of going through the command line.
 */
package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.license.License;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.rel.ReleaseMetaRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of sg run through AutoGen.run with the shipped model.properties (osBuild=4.0.92) and
 * the licence stand-in on java.library.path.
 */
public class AutoGenTest {

	/**
	 * Declared before sg because sg's initializer takes tmp, and field initializers run in textual
	 * order, so tmp is not null there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public SgRun sg = new SgRun(tmp);

	/**
	 * Counts the times text occurs in the log, where text is read as a regex. A limit of -1 keeps
	 * trailing empty pieces, so a log of "a3249b3249" splits into ["a", "b", ""], which gives 3 -
	 * 1 = 2.
	 */
	private int count(String text) {
		return sg.log().split(text, -1).length - 1;
	}

	@Test
	public void versionNamesFeatureReleaseAndBuild() throws Exception {
		// With the default properties, the banner names MPC574xG and 4.0.92 and has no production
		// notice.
		assertEquals(0, sg.run("-v"));
		assertTrue(sg.log(), sg.log().matches(
				"(?s)System Generator for AUTOSAR OS/MPC574xG - Version 4\\.0\\.92 - Build \\d{4}\\R.*"));
		assertFalse(sg.log().contains("NOT FOR PRODUCTION"));

		// Switching osBuild to 4.2.91 changes the banner's family to S32Gxx and adds the
		// not-for-production line.
		sg.properties("osBuild = 4.2.91 \n");
		assertEquals(0, sg.run("-v"));
		assertTrue(sg.log().startsWith("System Generator for AUTOSAR OS/S32Gxx - Version 4.2.91 - Build "));
		assertTrue(sg.log().contains("EAR Software - NOT FOR PRODUCTION"));
	}

	@Test
	public void helpInFullWithOptionHAndShortWithoutArguments() {
		assertEquals(0, sg.run("-H"));
		assertTrue(sg.log().contains("Usage: sg [options] <input file>"));
		assertTrue(sg.log().contains("-X           Show possible SysGen-messages"));

		// With no arguments, sg exits with 2 and prints the short usage, which lacks the -X line
		// that -H shows.
		assertEquals(2, sg.run());
		assertTrue(sg.log().startsWith("System Generator for AUTOSAR OS/MPC574xG - Version 4.0.92"));
		assertTrue(sg.log().contains("Usage: sg [options] <input file>"));
		assertFalse(sg.log().contains("Show possible SysGen-messages"));
	}

	@Test
	public void optionXListsTheMessageCatalogue() {
		assertEquals(0, sg.run("-X"));
		assertTrue(sg.log().contains("0201   \"'%s' target is not supported by your license!\""));
		assertTrue(sg.log().contains("3008   \"An input file shall be defined\""));
	}

	@Test
	public void licenceStatusReportsCurrentFeatureAndOrtiNotLicensed() {
		License.setFlagWarning(false);
		String lic = new File(tmp.getRoot(), "none.lic").getPath();
		assertEquals(0, sg.run("-C", "-l", lic));
		assertTrue(sg.log().contains("License file name: " + lic));
		assertTrue(sg.log().contains("warning 9016: The license file " + lic + " passed to command line does not exist."));
		assertTrue(sg.log().contains("information 3249: Feature AUTOSAROS_SG_MPC574xG 4.0 is not supported by your license"));
		assertTrue(sg.log().contains("information 3249: Feature AUTOSAROS_ORTI is not supported by your license"));
		// Exactly two 3249 reports are expected: one for the MPC574xG feature and one for ORTI.
		assertEquals(2, count("3249"));
	}

	@Test
	public void commandLineErrors() {
		// Option errors exit with 3, while a missing input file exits with 4.
		assertEquals(3, sg.run("-q", "a.oil"));
		assertTrue(sg.log().contains("error 3005: Invalid command line option '-q'"));
		assertEquals(3, sg.run("-", "a.oil"));
		assertTrue(sg.log().contains("error 3005: Invalid command line option '-'"));
		assertEquals(3, sg.run("a.oil", "-c"));
		assertTrue(sg.log().contains("error 3006: Option '-c' requires an argument"));
		assertEquals(3, sg.run("a.oil", "b.oil"));
		assertTrue(sg.log().contains("error 3007: Only one input file is allowed"));
		// -t alone parses but names no input file.
		assertEquals(4, sg.run("-t"));
		assertTrue(sg.log().contains("error 3008: An input file shall be defined"));
	}

	@Test
	public void emptyArgumentsAreCommandLineErrors() {
		// an empty argument, e.g. from an unset script variable, is reported, also as an option's value
		assertEquals(3, sg.run("", "a.oil"));
		assertTrue(sg.log().contains("error 3005: Invalid command line option ''"));
		assertEquals(3, sg.run("-c", "", "a.oil"));
		assertTrue(sg.log().contains("error 3006: Option '-c' requires an argument"));
	}

	@Test
	public void missingOrUnknownReleaseFailsEveryJob() throws Exception {
		// With only a comment, osBuild is unresolved, so even -v fails with 1.
		sg.properties("# no release\n");
		assertEquals(1, sg.run("-v"));
		assertTrue(sg.log().contains("fatal error 5006: Unable to resolve the 'osBuild' property"));
		assertTrue(sg.log().contains("error 3002: Inconsistency between internal sysgen files detected"));

		sg.properties("osBuild=9.9.99\n");
		assertEquals(1, sg.run("-H"));
		// The log keeps both runs, so 3002 appears twice: once for the missing release and once
		// for 9.9.99.
		assertEquals(2, count("error 3002: Inconsistency between internal sysgen files detected"));
	}

	@Test
	public void generationStopsAtTheLicenceCheck() throws Exception {
		String input = new File(getClass().getResource("/sg/app.oil").toURI()).getPath();
		File c = new File(tmp.getRoot(), "Os_cfg.c");
		File h = new File(tmp.getRoot(), "Os_cfg.h");
		File p = new File(tmp.getRoot(), "Os_prop.h");
		// Exit code 9 is the licence refusal, and none of the three output files may exist
		// afterwards.
		assertEquals(9, sg.run("-c", c.getPath(), "-h", h.getPath(), "-p", p.getPath(), input));
		assertTrue(sg.log().contains("fatal error 0201: 'MPC574xG' target is not supported by your license!"));
		assertFalse(c.exists() || h.exists() || p.exists());
	}

	@Test
	public void everyReleaseLoadsItsClasses() throws Exception {
		List<String> failed = new ArrayList<String>();
		// Failures are collected rather than asserted one by one, so a single run lists every
		// release that does not load.
		for (ReleaseMeta meta : ReleaseMetaRepository.getReleases()) {
			sg.properties("osBuild=" + meta.getReleaseVer() + "\n");
			try {
				Release release = Release.getCurrentRelease(true);
				assertEquals(meta, release.getReleaseMetadata());
			} catch (SysgenException e) {
				failed.add(meta.getReleaseVer());
			}
		}
		assertTrue("releases failing to load: " + failed, failed.isEmpty());
	}
}
