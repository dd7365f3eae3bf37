package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.Release;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Generation for the MPC release families other than 4.0.92 (V2 2.1.23, V3 3.0.61, V4 4.0.69,
 * SC66734 4.0.89/4.2.94) with the shipped oin/os_&lt;osBuild&gt;.oin files. Every run starts behind the
 * licence check: the options are parsed as on the command line, the configuration is read with the
 * release's model and Release.generate() follows, as AutoGen.run does after the check.
 */
public class MpcFamiliesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Path props = new File(SysgenProperties.getClassDir(), SysgenProperties.PROPERTIES_FILE).toPath();

	private byte[] savedProps;

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();

	@Before
	public void saveProps() throws Exception {
		savedProps = Files.readAllBytes(props);
	}

	@After
	public void restoreProps() throws Exception {
		Files.write(props, savedProps);
		SysgenProperties.reset();
		Messages.reset();
	}

	private static Object autoGen(String name, Object value) throws Exception {
		Field f = AutoGen.class.getDeclaredField(name);
		f.setAccessible(true);
		if (null != value) {
			f.set(null, value);
		}
		return f.get(null);
	}

	/** Runs sg for the release osBuild from the licence check on; returns the generate result. */
	@SuppressWarnings("unchecked")
	private boolean sg(String osBuild, String... args) throws Exception {
		Files.writeString(props, "osBuild=" + osBuild + "\n");
		SysgenProperties.reset();
		Messages.reset();
		Messages.setOutputStream(new PrintStream(log, true));
		AutoGen.init();
		AutoGen.compConfFile = null;
		Method parse = AutoGen.class.getDeclaredMethod("parseCmdLine", String[].class);
		parse.setAccessible(true);
		assertTrue((Boolean) parse.invoke(null, (Object) args));
		Release release = Release.getCurrentRelease(true);
		Vector<String> includes = (Vector<String>) autoGen("_includePath", null);
		assertTrue(release.getModel().readConfFile(new File(AutoGen.osConfFile), includes));
		if (null != AutoGen.compConfFile) {
			autoGen("_verifyOnly", Boolean.TRUE);
		}
		if (!release.generate()) {
			return false;
		}
		if (null == AutoGen.compConfFile) {
			return true;
		}
		Release second = Release.getCurrentRelease(true);
		assertTrue(second.getModel().readConfFile(new File(AutoGen.compConfFile), includes));
		release.getCheckConf().setComp(second);
		return release.getCheckConf().check();
	}

	private String res(String name) throws Exception {
		return new File(getClass().getResource("/mpc/" + name).toURI()).getPath();
	}

	private String oinDir() {
		return new File(SysgenProperties.getClassDir(), "oin").getPath();
	}

	/** Generates the four files into a fresh folder and returns them joined. */
	private String generate(String osBuild, String input) throws Exception {
		File out = tmp.newFolder();
		boolean ok = sg(osBuild, "-i", oinDir(), "-c", new File(out, "Os_cfg.c").getPath(), "-h",
				new File(out, "Os_cfg.h").getPath(), "-p", new File(out, "Os_prop.h").getPath(), "-m",
				out.getPath(), res(input));
		assertTrue(log.toString(), ok);
		StringBuilder all = new StringBuilder();
		for (String f : new String[] { "Os_cfg.c", "Os_cfg.h", "Os_prop.h", "Os_memmap.h" }) {
			all.append(Files.readString(new File(out, f).toPath()));
		}
		return all.toString();
	}

	@Test
	public void mpcV4Generates() throws Exception {
		String out = generate("4.0.69", "app_4.0.69.oil");
		System.out.println(out);
	}
}
