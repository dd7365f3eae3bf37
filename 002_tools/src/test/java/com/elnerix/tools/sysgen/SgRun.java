package com.elnerix.tools.sysgen;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.Release;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Runs sg in-process for a test: keeps target/model.properties and restores it afterwards, and
 * collects the messages of every run in log(). run() is AutoGen.run itself; generate() and
 * compare() take AutoGen.run's path behind the licence check.
 */
public class SgRun extends ExternalResource {

	/** Folder of the shipped implementation files, given to sg with -i. */
	public static final String OIN_DIR = new File(SysgenProperties.getClassDir(), "oin").getPath();

	private final Path props = new File(SysgenProperties.getClassDir(), SysgenProperties.PROPERTIES_FILE).toPath();
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final TemporaryFolder tmp;
	private byte[] saved;
	private Release release;

	/** tmp receives the copies written by variant(). */
	public SgRun(TemporaryFolder tmp) {
		this.tmp = tmp;
	}

	@Override
	protected void before() throws IOException {
		saved = Files.readAllBytes(props);
		capture();
	}

	@Override
	protected void after() {
		try {
			Files.write(props, saved);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		SysgenProperties.reset();
		Messages.reset();
	}

	/** Writes text as model.properties and rereads it. */
	public void properties(String text) throws IOException {
		Files.writeString(props, text);
		SysgenProperties.reset();
	}

	/** Selects the release osBuild: model.properties holds only its osBuild. */
	public void release(String osBuild) throws IOException {
		properties("osBuild=" + osBuild + "\n");
	}

	/** The messages since the last clearLog() or run(). */
	public String log() {
		return log.toString();
	}

	public void clearLog() {
		log.reset();
	}

	private void capture() {
		Messages.reset();
		Messages.setOutputStream(new PrintStream(log, true));
	}

	/** AutoGen.run with fresh options; log() then holds this run's messages alone. */
	public int run(String... args) {
		log.reset();
		capture();
		AutoGen.init();
		return AutoGen.run(args);
	}

	private static Field autoGen(String name) throws Exception {
		Field field = AutoGen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@SuppressWarnings("unchecked")
	private static Vector<String> includePath() throws Exception {
		return (Vector<String>) autoGen("_includePath").get(null);
	}

	/**
	 * AutoGen.run after its licence check: the release, the command line through AutoGen's own
	 * parser, the model read with the parsed include path, -Y forcing verification only, then
	 * Release.generate(). Returns its result.
	 */
	public boolean generate(String... args) throws Exception {
		capture();
		AutoGen.init();
		release = Release.getCurrentRelease(true);
		Method parse = AutoGen.class.getDeclaredMethod("parseCmdLine", String[].class);
		parse.setAccessible(true);
		assertTrue(log(), (Boolean) parse.invoke(null, (Object) args));
		release.getModel().setDebugMode(AutoGen.debugMode);
		assertTrue(log(), release.getModel().readConfFile(new File(AutoGen.osConfFile), includePath()));
		if (null != AutoGen.compConfFile) {
			autoGen("_verifyOnly").set(null, true);
		}
		return release.generate();
	}

	/** The -Y comparison that AutoGen.run makes after a successful generate(). */
	public boolean compare() throws Exception {
		Release second = Release.getCurrentRelease(true);
		assertTrue(log(), second.getModel().readConfFile(new File(AutoGen.compConfFile), includePath()));
		release.getCheckConf().setComp(second);
		return release.getCheckConf().check();
	}

	/** The test resource at the class path name. */
	public static File resource(String name) throws Exception {
		return new File(SgRun.class.getResource(name).toURI());
	}

	/**
	 * A copy of the resource in the temporary folder, under the resource's own file name, with each
	 * pair of strings replaced.
	 */
	public File variant(String name, String... edits) throws Exception {
		File resource = resource(name);
		String text = Files.readString(resource.toPath(), ISO_8859_1);
		for (int i = 0; i < edits.length; i += 2) {
			assertTrue(edits[i], text.contains(edits[i]));
			text = text.replace(edits[i], edits[i + 1]);
		}
		File file = new File(tmp.getRoot(), resource.getName());
		Files.writeString(file.toPath(), text, ISO_8859_1);
		return file;
	}
}
