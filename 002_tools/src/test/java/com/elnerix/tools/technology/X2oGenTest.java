/*
 * Runs X2oGen.run to build a vendor EPD and its x2o mapping from a base EPD, an OIN implementation
 * and an x2o template, then checks both outputs with XPath. Each run takes -s schema, -d base EPD,
 * -n OIN, -x template, -o output EPD and -v version, followed by any extra arguments. The mapping
 * is expected beside the EPD, with .x2o appended to its path. The failing cases expect a nonzero
 * code or a numbered error in the captured messages, and no EPD.
 */
package com.elnerix.tools.technology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.SysgenProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class X2oGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A String evaluation returns the text of the first match, or an empty string if nothing
	 * matches. count() comes back as a whole number such as 2.
	 */
	private static final XPath XP = XPathFactory.newInstance().newXPath();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final String schema = SysgenProperties.resolveRelativePath("schema/schema_x2o.xsd");

	private static String res(String name) throws Exception {
		return new File(X2oGenTest.class.getResource("/technology/" + name).toURI()).getPath();
	}

	/**
	 * Short form: the base EPD and small.oin are both resolved from the technology resources. The
	 * template and the output EPD are passed on unchanged as paths.
	 */
	private int run(String base, String x2o, String epd, String version) throws Exception {
		return run(res(base), res("small.oin"), x2o, epd, version);
	}

	private int run(String basePath, String oinPath, String x2o, String epd, String version, String... more) throws Exception {
		Messages.setOutputStream(new PrintStream(out, true));
		// The twelve fixed entries come first, and more is appended after them. With one extra
		// empty string, all has 13 elements.
		String[] args = {"-s", schema, "-d", basePath, "-n", oinPath, "-x", x2o, "-o", epd, "-v", version};
		String[] all = Arrays.copyOf(args, args.length + more.length);
		System.arraycopy(more, 0, all, args.length, more.length);
		return X2oGen.run(all);
	}

	private static Document read(String path) throws Exception {
		// A default DocumentBuilderFactory is not namespace aware, so the XPath expressions can
		// use plain element names.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
	}

	@After
	public void restoreMessages() {
		Messages.reset();
	}

	@Test
	public void writesVendorEpdAndX2oFromImplementation() throws Exception {
		String epd = new File(tmp.getRoot(), "os.epd").getPath();
		assertEquals(0, run("base.epd", res("base.x2o"), epd, "v4"));
		Document doc = read(epd);
		String os = "//ECUC-MODULE-DEF/CONTAINERS/ECUC-PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsOS']";
		String task = "//ECUC-MODULE-DEF/CONTAINERS/ECUC-PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsTask']";
		// the base container keeps its parameter and gets the implementation's other attributes
		assertEquals("OsStatus", XP.evaluate(os + "/PARAMETERS/ECUC-ENUMERATION-PARAM-DEF/SHORT-NAME", doc));
		assertEquals("160", XP.evaluate(os + "/SUB-CONTAINERS/ECUC-CHOICE-CONTAINER-DEF[SHORT-NAME='OsTargetMCU']/CHOICES"
				+ "/ECUC-PARAM-CONF-CONTAINER-DEF[SHORT-NAME='MPC5748G']/PARAMETERS/ECUC-INTEGER-PARAM-DEF/DEFAULT-VALUE", doc));
		// For v4 an unbounded task count shows as UPPER-MULTIPLICITY-INFINITE true. The v3 test
		// expects UPPER-MULTIPLICITY with the value * instead.
		assertEquals("true", XP.evaluate(task + "/UPPER-MULTIPLICITY-INFINITE", doc));
		assertEquals("255", XP.evaluate(task + "/PARAMETERS/ECUC-INTEGER-PARAM-DEF[SHORT-NAME='OsTaskPriority']/MAX", doc));
		assertEquals("none", XP.evaluate(task + "/PARAMETERS/ECUC-STRING-PARAM-DEF[SHORT-NAME='OsTaskNote']/DEFAULT-VALUE", doc));
		assertEquals("/AUTOSAR/EcucDefs/Os/OsEvent", XP.evaluate(task + "/REFERENCES/ECUC-REFERENCE-DEF/DESTINATION-REF", doc));
		assertEquals("OsEventMask", XP.evaluate("//ECUC-PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsEvent']/PARAMETERS/*/SHORT-NAME", doc));

		// The mapping path is the EPD path plus .x2o, so os.epd gives os.epd.x2o. Its structure
		// nests items by OIN name down to each attribute, and each item carries the EPD name as
		// epd_name.
		Document x2o = read(epd + ".x2o");
		assertEquals("OsTaskPriority", XP.evaluate("/x2o/structure/item[@oin_name='TASK']/item[@oin_name='PRIORITY']/@epd_name", x2o));
		assertEquals("OsClockFrequency", XP.evaluate("/x2o/structure/item[@oin_name='OS']/item[@oin_name='TargetMCU']"
				+ "/item[@oin_name='MPC5748G']/item[@oin_name='ClockFrequency']/@epd_name", x2o));
	}

	@Test
	public void v3PicksAutosar3ElementNames() throws Exception {
		String epd = new File(tmp.getRoot(), "os3.epd").getPath();
		assertEquals(0, run("base_v3.epd", res("base.x2o"), epd, "v3"));
		Document doc = read(epd);
		String task = "/AUTOSAR/TOP-LEVEL-PACKAGES/AR-PACKAGE/ELEMENTS/MODULE-DEF/CONTAINERS/PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsTask']";
		// With v3 the expected names drop the ECUC- prefix, for example INTEGER-PARAM-DEF and
		// REFERENCE-PARAM-DEF.
		assertEquals("*", XP.evaluate(task + "/UPPER-MULTIPLICITY", doc));
		assertEquals("OsTaskPriority", XP.evaluate(task + "/PARAMETERS/INTEGER-PARAM-DEF/SHORT-NAME", doc));
		assertEquals("/AUTOSAR/Os/OsEvent", XP.evaluate(task + "/REFERENCES/REFERENCE-PARAM-DEF/DESTINATION-REF", doc));
	}

	@Test
	public void rejectsTemplateThatBreaksTheSchema() throws Exception {
		File x2o = tmp.newFile("bad.x2o");
		Files.write(x2o.toPath(), "<x2o><bogus/></x2o>".getBytes());
		String epd = new File(tmp.getRoot(), "bad.epd").getPath();
		// Only a nonzero code is required here. The schema error must appear in the messages, and
		// the EPD must not exist.
		assertNotEquals(0, run("base.epd", x2o.getPath(), epd, "v4"));
		assertTrue(out.toString().contains("Error validating XML file"));
		assertFalse(new File(epd).exists());
	}

	@Test
	public void templateWithoutAWordGetsQuestionMarksAndNoEpd() throws Exception {
		File x2o = tmp.newFile("nonote.x2o");
		Files.writeString(x2o.toPath(), Files.readString(new File(res("base.x2o")).toPath())
				.replace("<word oin_name=\"Note\" epd_name=\"OsTaskNote\"/>", ""));
		String epd = new File(tmp.getRoot(), "nonote.epd").getPath();
		// The return code is not checked here; the test relies on the messages and on which files
		// exist.
		run("base.epd", x2o.getPath(), epd, "v4");
		assertTrue(out.toString(), out.toString().contains("error 5010"));
		assertFalse(new File(epd).exists());
		// The x2o is still written even though the EPD is not, and the word left without a mapping
		// is marked with ??? as its EPD name.
		assertEquals("???", XP.evaluate("/x2o/dictionary/word[@oin_name='Note']/@epd_name", read(epd + ".x2o")));
	}

	@Test
	public void unsigned64BitMaximumIsWrittenAsDeclared() throws Exception {
		File oin = tmp.newFile("max64.oin");
		// Replaces the WITH_AUTO mask with an explicit range up to 0xFFFFFFFFFFFFFFFF, which is
		// 2^64 - 1 = 18446744073709551615. That value is beyond a Java long, and the EPD MAX must
		// show it as an unsigned decimal.
		Files.writeString(oin.toPath(), Files.readString(new File(res("small.oin")).toPath())
				.replace("UINT64 WITH_AUTO MASK = AUTO;", "UINT64 [0..0xFFFFFFFFFFFFFFFF] MASK;"));
		String epd = new File(tmp.getRoot(), "max64.epd").getPath();
		run(res("base.epd"), oin.getPath(), res("base.x2o"), epd, "v4");
		assertEquals("18446744073709551615", XP.evaluate("//ECUC-PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsEvent']"
				+ "/PARAMETERS/ECUC-INTEGER-PARAM-DEF[SHORT-NAME='OsEventMask']/MAX", read(epd)));
	}

	@Test
	public void enumerationWithoutLiteralsGetsAllItsEnumerators() throws Exception {
		File base = tmp.newFile("noliterals.epd");
		String text = Files.readString(new File(res("base.epd")).toPath());
		// Keeps the text before the first <LITERALS> and after the first </LITERALS>, so the first
		// literal list in the file is cut out.
		Files.writeString(base.toPath(), text.substring(0, text.indexOf("<LITERALS>"))
				+ text.substring(text.indexOf("</LITERALS>") + "</LITERALS>".length()));
		String epd = new File(tmp.getRoot(), "noliterals_out.epd").getPath();
		run(base.getPath(), res("small.oin"), res("base.x2o"), epd, "v4");
		// The test expects STANDARD and EXTENDED to be restored under OsStatus, so the count is 2.
		assertEquals("2", XP.evaluate("count(//ECUC-ENUMERATION-PARAM-DEF[SHORT-NAME='OsStatus']/LITERALS"
				+ "/ECUC-ENUMERATION-LITERAL-DEF[SHORT-NAME='STANDARD' or SHORT-NAME='EXTENDED'])", read(epd)));
	}

	@Test
	public void emptyArgumentDoesNotStopTheRun() throws Exception {
		String epd = new File(tmp.getRoot(), "empty_arg.epd").getPath();
		// Adds one empty string after the regular options. The run must still return 0 and write
		// the EPD.
		assertEquals(0, run(res("base.epd"), res("small.oin"), res("base.x2o"), epd, "v4", ""));
		assertTrue(new File(epd).exists());
	}
}
