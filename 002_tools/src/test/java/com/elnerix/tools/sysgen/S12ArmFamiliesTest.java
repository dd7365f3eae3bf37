package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.Release;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation for the S12/S12X, S12Z, ARM V4 and ARM V4.2 multi-core release families, run behind
 * the licence check as AutoGen.run does after it: release from model.properties, command line,
 * readConfFile with the shipped .oin, then Release.generate().
 */
public class S12ArmFamiliesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Path props;
	private byte[] savedProps;
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void saveProperties() throws Exception {
		props = Paths.get(SysgenProperties.getClassDir(), "model.properties");
		savedProps = Files.exists(props) ? Files.readAllBytes(props) : null;
	}

	@After
	public void restoreProperties() throws Exception {
		if (null != savedProps) {
			Files.write(props, savedProps);
		}
		SysgenProperties.reset();
		Messages.reset();
	}

	/** Input text from src/test/resources/families, with each pair of strings replaced. */
	private String input(String name, String... replacements) throws Exception {
		String text = new String(getClass().getResourceAsStream("/families/" + name).readAllBytes(),
				StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			assertTrue(replacements[i], text.contains(replacements[i]));
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		return text;
	}

	/**
	 * Runs sg for the given release on the given OIL text with the given options (the output
	 * options -c/-h/-p are added) and returns what Release.generate() returned.
	 */
	private boolean sg(String osBuild, String oil, String... options) throws Exception {
		Files.writeString(props, "osBuild=" + osBuild + "\n");
		SysgenProperties.reset();
		Messages.reset();
		Messages.setOutputStream(new PrintStream(log, true, StandardCharsets.UTF_8));
		AutoGen.init();

		File in = tmp.newFile("in.oil");
		Files.writeString(in.toPath(), oil);
		String oinDir = Paths.get(SysgenProperties.getClassDir(), "oin").toString();
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.addAll(Arrays.asList("-i", oinDir, "-c", out("Os_cfg.c"), "-h", out("Os_cfg.h"), "-p", out("Os_prop.h"),
				in.getPath()));

		// AutoGen.run: initRelease, parseCmdLine, readConfFile, (licence check), generate
		Release release = Release.getCurrentRelease(true);
		Method parse = AutoGen.class.getDeclaredMethod("parseCmdLine", String[].class);
		parse.setAccessible(true);
		assertTrue((Boolean) parse.invoke(null, (Object) args.toArray(new String[0])));
		Vector<String> includes = new Vector<String>();
		includes.add(oinDir);
		assertTrue(log.toString(), release.getModel().readConfFile(in, includes));
		return release.generate();
	}

	private String out(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	private String read(String name) throws Exception {
		return Files.readString(Paths.get(out(name)), StandardCharsets.ISO_8859_1);
	}

	private void assertGenerated(String osBuild, String oil, String feature) throws Exception {
		assertTrue(log.toString(), sg(osBuild, oil));
		String prop = read("Os_prop.h");
		String cfgH = read("Os_cfg.h");
		String cfgC = read("Os_cfg.c");
		assertTrue(prop, prop.contains("OS" + feature));
		for (String name : new String[] { "TaskInit", "TaskWork", "TaskIdle", "IsrRx", "AlmWake", "CntMain",
				"ResShared", "EvWake" }) {
			assertTrue(name, cfgH.contains(name));
		}
		assertTrue(cfgC, cfgC.contains("TaskWork"));
		assertTrue(new File(out("Os_memmap.h")).isFile());
	}

	@Test
	public void s12xGeneratesConfiguration() throws Exception {
		assertGenerated("3.0.44", input("s12x.oil"), "S12X");
	}

	@Test
	public void s12GeneratesConfiguration() throws Exception {
		assertGenerated("3.0.58", input("s12.oil"), "S12");
	}

	@Test
	public void s12zGeneratesConfiguration() throws Exception {
		assertGenerated("4.0.80", input("s12z.oil"), "S12Z");
	}

	@Test
	public void armV4GeneratesConfiguration() throws Exception {
		assertGenerated("4.0.98", input("s32k.oil"), "S32K");
	}

	@Test
	public void armMultiCoreGeneratesConfiguration() throws Exception {
		assertGenerated("4.2.91", input("s32g.oil"), "S32Gxx");
	}
}
