/*
 * Tests X2oGen.run, which reads os.epd, the shipped implementation and a translation template, and
 * writes an EPD plus a .x2o map beside it. run sets out and returns the exit code. select reads
 * values from the results with XPath. Covers version v2 output, what changes in v3, and a template
 * missing one name.
 */
package com.elnerix.tools.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.model.ModelProperties;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * X2oGen: vendor EPD and x2o from the Os module's containers (os.epd), the shipped implementation and
 * a translation template (dictionary.x2o).
 */
public class X2oGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File out;

	/**
	 * "-o" is joined to its path with no blank, so the option must also accept an attached value.
	 * The exit code is 0 on success and 2 in the failing test.
	 */
	private int run(File template, String version) throws Exception {
		out = new File(tmp.getRoot(), "out.epd");
		String oin = new ModelProperties().getProgramDir() + "epc/os_2.1.23.oin";
		return X2oGen.run(new String[] { "-d", EpcGenTest.resource("os.epd").getPath(), "-n", oin,
				"-x", template.getPath(), "-o" + out.getPath(), "-v", version });
	}

	/** The text of the nodes found, joined by blanks. */
	static String select(File xml, String path) throws Exception {
		// The default factory is not namespace-aware, so unprefixed XPath names match the EPD
		// elements.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
		NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(path, doc, XPathConstants.NODESET);
		StringBuilder sb = new StringBuilder();
		// An empty node set gives "", which the v3 test uses to check that an element is absent.
		for (int i = 0; i < nodes.getLength(); i++)
			sb.append(i > 0 ? " " : "").append(nodes.item(i).getTextContent().trim());
		return sb.toString();
	}

	@Test
	public void writesParameterPerAttributeInTheContainerOfItsObject() throws Exception {
		assertEquals(0, run(EpcGenTest.resource("dictionary.x2o"), "v2"));

		String cont = "//MODULE-DEF/CONTAINERS/PARAM-CONF-CONTAINER-DEF";
		assertEquals("OsOS OsAppMode OsTask OsCounter OsAlarm", select(out, cont + "/SHORT-NAME"));
		String task = cont + "[SHORT-NAME='OsTask']";
		assertEquals("OsPriority OsActivation OsSchedule OsStackSize", select(out, task + "/PARAMETERS/*/SHORT-NAME"));
		// PRIORITY: UINT32 [0..64] without default (lower multiplicity 1, MAX, MIN); SCHEDULE: ENUM [NON, FULL] = FULL
		assertEquals("1 64 0", select(out, task + "/PARAMETERS/*[SHORT-NAME='OsPriority']/*[self::MAX or self::MIN or self::LOWER-MULTIPLICITY]"));
		// The default comes first, then the two literals. normalize-space() drops the text nodes
		// that are only indentation.
		assertEquals("FULL NON FULL", select(out, task + "//*[SHORT-NAME='OsSchedule']/*[self::DEFAULT-VALUE or self::LITERALS]//text()[normalize-space()]"));
		// an ENUM or BOOLEAN with attributes below its values becomes a choice of containers
		assertEquals("MPC5554 MPC5567", select(out, cont + "[SHORT-NAME='OsOS']//CHOICE-CONTAINER-DEF[SHORT-NAME='OsTargetMCU']/CHOICES/*/SHORT-NAME"));
		assertEquals("OsClockFrequency", select(out, "//CHOICES/*[SHORT-NAME='MPC5554']//INTEGER-PARAM-DEF/SHORT-NAME"));
		// a REF attribute becomes a reference to the container of its type
		assertEquals("/AUTOSAR/Os/OsCounter", select(out, cont + "[SHORT-NAME='OsAlarm']/REFERENCES/REFERENCE-DEF[SHORT-NAME='OsCounter']/DESTINATION-REF"));

		// The map is written to the output path with ".x2o" added.
		File x2o = new File(out.getPath() + ".x2o");
		assertEquals("OsPriority", select(x2o, "//item[@oin_name='TASK']/item[@oin_name='PRIORITY']/@epd_name"));
	}

	@Test
	public void version3WritesReferenceParamDefsAndConfigClasses() throws Exception {
		assertEquals(0, run(EpcGenTest.resource("dictionary.x2o"), "v3"));

		// In v3 no plain REFERENCE-DEF may remain.
		assertEquals("", select(out, "//REFERENCE-DEF"));
		assertEquals("OsCounter", select(out, "//PARAM-CONF-CONTAINER-DEF[SHORT-NAME='OsAlarm']/REFERENCES/REFERENCE-PARAM-DEF/SHORT-NAME"));
		assertEquals("PRE-COMPILE", select(out, "//INTEGER-PARAM-DEF[SHORT-NAME='OsPriority']/IMPLEMENTATION-CONFIG-CLASSES//CONFIG-CLASS"));
	}

	@Test
	public void nameMissingInTheTemplateStopsTheEpdAndIsMarkedInTheX2o() throws Exception {
		String dictionary = new String(Files.readAllBytes(EpcGenTest.resource("dictionary.x2o").toPath()));
		File template = tmp.newFile("template.x2o");
		// SCHEDULE loses its EPD name in the template.
		Files.write(template.toPath(), dictionary.replace("<word epd_name=\"OsSchedule\" oin_name=\"SCHEDULE\"/>", "").getBytes());

		// Exit code 2: no EPD is written, the .x2o marks SCHEDULE with "???", and the reason goes
		// to the .log beside the output.
		assertEquals(2, run(template, "v2"));

		assertFalse(out.exists());
		File x2o = new File(out.getPath() + ".x2o");
		assertEquals("???", select(x2o, "//item[@oin_name='TASK']/item[@oin_name='SCHEDULE']/@epd_name"));
		String log = new String(Files.readAllBytes(new File(out.getPath() + ".log").toPath()));
		assertTrue(log, log.contains("No relevant OIN/OIL location is found in X2O file"));
	}
}
