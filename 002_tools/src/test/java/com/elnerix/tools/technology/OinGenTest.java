/*
 * Drives OinGen.run with command-line style arguments, then checks both its return code and the
 * files it writes into a temporary folder. The tests expect 0 on success and the ordinal of an
 * EpcSeverity constant on failure, and every failing case also expects no output file. Written OIN
 * files are read back with Model.readConfFile. Written ION files are validated against
 * schema_ion.xsd, resolved through SysgenProperties. Messages from each run go to the buffer out,
 * and Messages is reset after every test.
 */
package com.elnerix.tools.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OinGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Resolved once for each test instance. The same path is passed with -s to every run and is
	 * also used to validate ION output.
	 */
	private final String schema = SysgenProperties.resolveRelativePath("schema/schema_ion.xsd");

	private static String res(String name) throws Exception {
		return new File(OinGenTest.class.getResource("/technology/" + name).toURI()).getPath();
	}

	/**
	 * Names a file in the temporary folder without creating it, so a test can check afterwards
	 * whether a run created it.
	 */
	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/**
	 * Points Messages at the buffer before each run. In a test with two runs, the messages of both
	 * runs build up in out.
	 */
	private int run(String... args) {
		Messages.setOutputStream(new PrintStream(out, true));
		return OinGen.run(args);
	}

	/** Reads the written implementation with the OIL parser and returns its name. */
	private static String readImplName(String oin) {
		// Fails the test at once if the written OIN cannot be read back. The returned name is
		// expected to be AUTOSAR_ followed by the target given with -g, so -g T2 gives AUTOSAR_T2.
		Vector<String> includes = new Vector<String>();
		Model model = new Model();
		assertTrue(model.readConfFile(new File(oin), includes));
		return model.getImplDefName();
	}

	@After
	public void restoreMessages() {
		Messages.reset();
	}

	@Test
	public void writesOinOfOneTargetFromIon() throws Exception {
		// -O together with -g T2 writes a single target from the ION. -n Demo appears in the
		// implementation description line checked below.
		assertEquals(0, run("-s", schema, "-i", res("small.ion"), "-O", path("t2.oin"), "-g", "T2", "-n", "Demo"));
		assertEquals("AUTOSAR_T2", readImplName(path("t2.oin")));
		String oin = new String(Files.readAllBytes(new File(path("t2.oin")).toPath()));
		assertTrue(oin.contains("AUTOSAR OS/Demo OIL Implementation"));
		// the range comes from the ION parameter PRIO_RANGE, the description from the dictionary
		assertTrue(oin.contains("UINT32 [0..255] PRIORITY;"));
		assertTrue(oin.contains("UINT32 [1..300] ClockFrequency = 160 : \"MHz\";"));
		assertTrue(oin.contains("] ERRORHOOK = FALSE;"));
	}

	@Test
	public void mergesOinIntoIonAndWritesItBack() throws Exception {
		// The first run merges the OIN given with -o into the ION and writes the result with -I.
		// assertNull expects no validation failure, and the merged file must hold both targets T1
		// and T2.
		assertEquals(0, run("-s", schema, "-i", res("small.ion"), "-o", res("small.oin"), "-I", path("all.ion")));
		assertNull(XmlUtil.validateXml(schema, path("all.ion")));
		String ion = new String(Files.readAllBytes(new File(path("all.ion")).toPath()));
		assertTrue(ion.contains("<oin id=\"T1\">"));
		assertTrue(ion.contains("<oin id=\"T2\">"));

		// The second run reads the merged ION back and writes only T1. The checked lines therefore
		// had to pass through the ION, not only through the original OIN.
		assertEquals(0, run("-s", schema, "-i", path("all.ion"), "-O", path("t1.oin"), "-g", "T1"));
		assertEquals("AUTOSAR_T1", readImplName(path("t1.oin")));
		String oin = new String(Files.readAllBytes(new File(path("t1.oin")).toPath()));
		assertTrue(oin.contains("UINT32 [1..300] ClockFrequency = 160 : \"MHz\";"));
		// WITH_AUTO, array and STRING default survive the way through the ION
		assertTrue(oin.contains("UINT64 WITH_AUTO MASK = AUTO;"));
		assertTrue(oin.contains("EVENT_TYPE EVENT[];"));
		assertTrue(oin.contains("STRING Note = \"none\";"));
	}

	@Test
	public void keepsIonWrittenOverItsInput() throws Exception {
		// The input and the output name the same file. The test expects the rewritten file to
		// still hold target T2.
		Files.copy(new File(res("small.ion")).toPath(), new File(path("same.ion")).toPath());
		assertEquals(0, run("-s", schema, "-i", path("same.ion"), "-I", path("same.ion")));
		assertTrue(new String(Files.readAllBytes(new File(path("same.ion")).toPath())).contains("<oin id=\"T2\">"));
	}

	@Test
	public void failsWhenOutputOinCannotBeOpened() throws Exception {
		// The folder none does not exist in the temporary root, so the output cannot be opened.
		// The test expects a system error code and no file.
		assertEquals(EpcSeverity.EPC_ERROR_SYSTEM.ordinal(), run("-s", schema, "-i", res("small.ion"), "-O", path("none/t2.oin"), "-g", "T2"));
		assertFalse(new File(path("none/t2.oin")).exists());
	}

	@Test
	public void refusesOutputOinWithoutTarget() throws Exception {
		// -O without -g must give a blocking error, and no file may be written.
		assertEquals(EpcSeverity.EPC_ERROR_BLOCKING.ordinal(), run("-s", schema, "-i", res("small.ion"), "-O", path("x.oin")));
		assertTrue(out.toString().contains("No target OIN assigned"));
		assertFalse(new File(path("x.oin")).exists());
	}

	@Test
	public void rejectsIonThatBreaksTheSchema() throws Exception {
		// A root element main holding one object is enough to fail validation. The run must then
		// stop before it writes the -I file.
		Files.write(new File(path("bad.ion")).toPath(), "<main><object name=\"OS\"/></main>".getBytes());
		assertEquals(EpcSeverity.EPC_ERROR_SYSTEM.ordinal(), run("-s", schema, "-i", path("bad.ion"), "-I", path("out.ion")));
		assertTrue(out.toString().contains("Error validating XML file"));
		assertFalse(new File(path("out.ion")).exists());
	}
}
