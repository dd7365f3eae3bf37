/*
 * Tests ModelIO through Model: reading the shipped app.oil with its included implementation,
 * reading small OIL files written to a temporary folder to check the file and line of each logged
 * error, and printing a model with printOil and reading it back. Every test's messages go into the
 * log buffer, which most assertions also show as their failure text.
 */
package com.elnerix.tools.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * Reading OIL through the OIL parser, and writing it back with printOil.
 */
public class ModelIOTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private File app;

	@Before
	public void setUp() throws Exception {
		// app.oil comes from the test classpath; its directory also holds impl.oin, so later tests
		// pass that directory as the include path.
		app = new File(getClass().getResource("/oil/app.oil").toURI());
		// The printer is set through the class, not the instance, so tearDown must put System.out
		// back or later tests would keep writing into this buffer.
		Model.setPrinter(new PrintStream(log, true));
	}

	@After
	public void tearDown() {
		Model.setPrinter(System.out);
	}

	/**
	 * A directory entry is searched as it is; getIncludeFile would search a file entry's parent
	 * directory instead.
	 */
	private static Vector<String> path(File dir) {
		return new Vector<String>(Arrays.asList(dir.getPath()));
	}

	@Test
	public void readsApplicationWithIncludedImplementation() {
		Model model = new Model();
		// With an empty include path the included implementation is still found, because
		// getIncludeFile looks beside the root file first.
		assertTrue(log.toString(), model.readOil(app, new Vector<String>()));

		assertEquals("Test", model.getImplName());
		Element os = model.getObjects("OS").get(0);
		assertEquals("EXTENDED", model.getValue(os, "STATUS"));
		assertEquals("4", model.getValue(os, "STACKMONITORING.LEVEL"));
		assertEquals("main os", model.getValue(os, "NAME"));
		assertEquals("error checking", model.getIAttr(model.getIObjNode("OS"), "STATUS").getAttribute("description"));

		Vector<Element> tasks = model.getObjects("TASK");
		assertEquals(2, tasks.size());
		Element t1 = model.getObjectTN("TASK", "t1");
		assertEquals(10, model.getValueLong(t1, "PRIORITY"));
		assertEquals(Arrays.asList("r1", "r2"), model.getValues(t1, "RESOURCE"));
		assertEquals("FULL", model.getValue(t1, "SCHEDULE"));
		assertEquals("main", model.getValue(t1, "ENTRY"));
		assertEquals(1, model.getValueLong(t1, "ACTIVATION"));
		assertEquals("-1", model.getValue(model.getObjectTN("TASK", "t2"), "OFFSET"));
		assertEquals("AUTO", model.getValue(model.getObjectTN("TASK", "t2"), "PRIORITY"));
		assertEquals("INTERNAL", model.getValue(model.getObjectTN("RESOURCE", "r2"), "RESOURCEPROPERTY"));
		// RESOURCE_TYPE refers to the object type RESOURCE; NO_DEFAULT leaves no default
		Element resource = model.getIAttr(model.getIObjNode("TASK"), "RESOURCE");
		assertEquals("RESOURCE", ModelBase.getIAttrRefType(resource));
		assertFalse(ModelBase.hasDefault(resource));
	}

	@Test
	public void errorInIncludedFileIsReportedWithFileAndLine() throws Exception {
		File oin = tmp.newFile("bad.oin");
		Files.write(oin.toPath(), "IMPLEMENTATION Bad {\n  OS {\n    UINT32 X = ;\n  };\n};\n".getBytes());
		File oil = tmp.newFile("main.oil");
		Files.write(oil.toPath(), "#include \"bad.oin\"\nCPU c { };\n".getBytes());

		assertFalse(new Model().readOil(oil, new Vector<String>()));
		assertTrue(log.toString(), log.toString().contains(oin.getCanonicalPath() + "(3): error 3003: OIL Reader error. Encountered ';'"));
	}

	@Test
	public void missingIncludeIsReported() throws Exception {
		File oil = tmp.newFile("main.oil");
		Files.write(oil.toPath(), "OIL_VERSION = \"3.0\";\n#include <none.oin>\n".getBytes());

		assertFalse(new Model().readOil(oil, path(tmp.getRoot())));
		assertTrue(log.toString(), log.toString().contains(oil.getCanonicalPath() + "(2): error 3001: Cannot open input file 'none.oin'"));
	}

	@Test
	public void valueErrorFailsTheRead() throws Exception {
		File oil = tmp.newFile("main.oil");
		Files.write(oil.toPath(), "#include \"impl.oin\"\nCPU c {\n  TASK t { PRIORITY = 300; };\n};\n".getBytes());

		assertFalse(new Model().readOil(oil, path(app.getParentFile())));
		assertTrue(log.toString(), log.toString().contains(oil.getCanonicalPath() + "(3): error 3021"));
	}

	@Test
	public void printedOilReadsBackToTheSameModel() throws Exception {
		Model model = new Model();
		model.readOil(app, new Vector<String>());
		File out = tmp.newFile("out.oil");
		PrintStream ps = new PrintStream(out);
		model.printOil(ps);
		ps.close();

		Model back = new Model();
		// the printed file includes impl.oin, found through the include path
		assertTrue(log.toString(), back.readOil(out, path(app.getParentFile())));
		// Comparing dumps checks object order, names, attribute values and nesting together; "main
		// os" survives only because printAttrs quotes STRING values.
		assertEquals(dump(model), dump(back));
		// Both dumps would also match if both models were empty, so the object count is checked as
		// well.
		assertEquals(5, back.getObjects(null).size());
	}

	/** Objects and attributes with their values, nested. */
	private static String dump(Model m) {
		StringBuilder sb = new StringBuilder();
		for (Element obj : m.getObjects(null))
			sb.append(ModelBase.getObjType(obj)).append(' ').append(ModelBase.getObjName(obj)).append(dumpAttrs(m, obj));
		return sb.toString();
	}

	/**
	 * Every attribute is followed by the dump of its own children, so an empty attribute gives
	 * "{}". A TASK t1 holding only PRIORITY 10 dumps as "TASK t1{PRIORITY=10{}}".
	 */
	private static String dumpAttrs(Model m, Element cont) {
		StringBuilder sb = new StringBuilder("{");
		for (Element attr : m.getAttrs(cont, null))
			sb.append(ModelBase.getAttrName(attr)).append('=').append(ModelBase.getAttrValue(attr)).append(dumpAttrs(m, attr));
		return sb.append('}').toString();
	}
}
