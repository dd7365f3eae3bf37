package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.license.License;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.rel.ReleaseMetaRepository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of sg run through AutoGen.run with the shipped model.properties (osBuild=4.0.92) and
 * the licence stand-in on java.library.path.
 */
public class AutoGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final File props = new File(SysgenProperties.getClassDir(), SysgenProperties.PROPERTIES_FILE);
	private String shipped;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void keepProperties() throws Exception {
		shipped = Files.readString(props.toPath());
	}

	@After
	public void restoreProperties() throws Exception {
		Files.writeString(props.toPath(), shipped);
		SysgenProperties.reset();
		Messages.reset();
	}

	private void setProperties(String text) throws Exception {
		Files.writeString(props.toPath(), text);
		SysgenProperties.reset();
	}

	/** Runs sg in-process and returns its exit code; the output is in out. */
	private int sg(String... args) {
		out.reset();
		Messages.reset();
		Messages.setOutputStream(new PrintStream(out, true));
		AutoGen.init();
		return AutoGen.run(args);
	}

	private int count(String text) {
		return out.toString().split(text, -1).length - 1;
	}

	@Test
	public void versionNamesFeatureReleaseAndBuild() throws Exception {
		assertEquals(0, sg("-v"));
		assertTrue(out.toString(), out.toString().matches(
				"(?s)System Generator for AUTOSAR OS/MPC574xG - Version 4\\.0\\.92 - Build \\d{4}\\R.*"));
		assertFalse(out.toString().contains("NOT FOR PRODUCTION"));

		setProperties("osBuild = 4.2.91 \n");
		assertEquals(0, sg("-v"));
		assertTrue(out.toString().startsWith("System Generator for AUTOSAR OS/S32Gxx - Version 4.2.91 - Build "));
		assertTrue(out.toString().contains("EAR Software - NOT FOR PRODUCTION"));
	}

	@Test
	public void helpInFullWithOptionHAndShortWithoutArguments() {
		assertEquals(0, sg("-H"));
		assertTrue(out.toString().contains("Usage: sg [options] <input file>"));
		assertTrue(out.toString().contains("-X           Show possible SysGen-messages"));

		assertEquals(2, sg());
		assertTrue(out.toString().startsWith("System Generator for AUTOSAR OS/MPC574xG - Version 4.0.92"));
		assertTrue(out.toString().contains("Usage: sg [options] <input file>"));
		assertFalse(out.toString().contains("Show possible SysGen-messages"));
	}

	@Test
	public void optionXListsTheMessageCatalogue() {
		assertEquals(0, sg("-X"));
		assertTrue(out.toString().contains("0201   \"'%s' target is not supported by your license!\""));
		assertTrue(out.toString().contains("3008   \"An input file shall be defined\""));
	}

	@Test
	public void licenceStatusReportsCurrentFeatureAndOrtiNotLicensed() {
		License.setFlagWarning(false);
		String lic = new File(tmp.getRoot(), "none.lic").getPath();
		assertEquals(0, sg("-C", "-l", lic));
		assertTrue(out.toString().contains("License file name: " + lic));
		assertTrue(out.toString().contains("warning 9016: The license file " + lic + " passed to command line does not exist."));
		assertTrue(out.toString().contains("information 3249: Feature AUTOSAROS_SG_MPC574xG 4.0 is not supported by your license"));
		assertTrue(out.toString().contains("information 3249: Feature AUTOSAROS_ORTI is not supported by your license"));
		assertEquals(2, count("3249"));
	}

	@Test
	public void commandLineErrors() {
		assertEquals(3, sg("-q", "a.oil"));
		assertTrue(out.toString().contains("error 3005: Invalid command line option '-q'"));
		assertEquals(3, sg("-", "a.oil"));
		assertTrue(out.toString().contains("error 3005: Invalid command line option '-'"));
		assertEquals(3, sg("a.oil", "-c"));
		assertTrue(out.toString().contains("error 3006: Option '-c' requires an argument"));
		assertEquals(3, sg("a.oil", "b.oil"));
		assertTrue(out.toString().contains("error 3007: Only one input file is allowed"));
		assertEquals(4, sg("-t"));
		assertTrue(out.toString().contains("error 3008: An input file shall be defined"));
	}

	@Test
	public void missingOrUnknownReleaseFailsEveryJob() throws Exception {
		setProperties("# no release\n");
		assertEquals(1, sg("-v"));
		assertTrue(out.toString().contains("fatal error 5006: Unable to resolve the 'osBuild' property"));
		assertTrue(out.toString().contains("error 3002: Inconsistency between internal sysgen files detected"));

		setProperties("osBuild=9.9.99\n");
		assertEquals(1, sg("-H"));
		assertEquals(2, count("error 3002: Inconsistency between internal sysgen files detected"));
	}

	@Test
	public void generationStopsAtTheLicenceCheck() throws Exception {
		String input = new File(getClass().getResource("/sg/app.oil").toURI()).getPath();
		File c = new File(tmp.getRoot(), "Os_cfg.c");
		File h = new File(tmp.getRoot(), "Os_cfg.h");
		File p = new File(tmp.getRoot(), "Os_prop.h");
		assertEquals(9, sg("-c", c.getPath(), "-h", h.getPath(), "-p", p.getPath(), input));
		assertTrue(out.toString().contains("fatal error 0201: 'MPC574xG' target is not supported by your license!"));
		assertFalse(c.exists() || h.exists() || p.exists());
	}

	@Test
	public void everyReleaseLoadsItsClasses() throws Exception {
		List<String> failed = new ArrayList<String>();
		for (ReleaseMeta meta : ReleaseMetaRepository.getReleases()) {
			setProperties("osBuild=" + meta.getReleaseVer() + "\n");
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
