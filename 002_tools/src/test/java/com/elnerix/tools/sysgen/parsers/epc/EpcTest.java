/*
 * Tests sg's EPC export (-e) and its reading of EPC input, each run going through SgRun.run and so
 * through AutoGen.run with fresh options and a fresh log. export() writes the EPC of epc/app.oil,
 * and container() and value() use XPath to pull single values out of the parsed result. dump()
 * reads any input, OIL or EPC, writes it back out as an OIL dump, and canon() turns that dump into
 * a sorted nested list. Two configurations therefore compare equal when they hold the same objects
 * and values, in any order. The SgRun rule restores model.properties after each test.
 */
package com.elnerix.tools.sysgen.parsers.epc;

import static com.elnerix.tools.sysgen.SgRun.OIN_DIR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.SgRun;
import com.elnerix.tools.sysgen.target.TargetMetaRepository;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * sg -e (OIL to EPC) and sg with an EPC input, run through AutoGen.run with the shipped
 * model.properties and the EPD, x2o, schema and implementation file it names.
 */
public class EpcTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Rule
	public SgRun sg = new SgRun(tmp);

	private static String resource(String name) throws Exception {
		return new File(EpcTest.class.getResource("/epc/" + name).toURI()).getPath();
	}

	/** Writes the EPC of epc/app.oil and returns it. */
	private File export() throws Exception {
		File epc = tmp.newFile("app.epc");
		// The log is the assertion message, so a failed export shows sg's own messages.
		assertEquals(sg.log(), 0, sg.run("-e", epc.getPath(), "-i", OIN_DIR, resource("app.oil")));
		return epc;
	}

	/** Container value of the module with the given SHORT-NAME. */
	private static Element container(Element root, String name) throws Exception {
		// Searches only the module's top-level CONTAINERS for the container whose SHORT-NAME
		// equals name; sub-containers such as alarm actions are reached with a separate XPath.
		return XmlUtil.getByXPath(root, "AR-PACKAGES/AR-PACKAGE/ELEMENTS/ECUC-MODULE-CONFIGURATION-VALUES"
				+ "/CONTAINERS/ECUC-CONTAINER-VALUE[SHORT-NAME='" + name + "']");
	}

	/** VALUE (or VALUE-REF) of the parameter or reference of the container defined by def. */
	private static String value(Element container, String def) throws Exception {
		Element val = XmlUtil.getByXPath(container, "*/*[DEFINITION-REF='" + def + "']/*[starts-with(name(), 'VALUE')]");
		return null == val ? null : val.getTextContent();
	}

	@Test
	public void exportWritesObjectsAndValuesUnderTheOsModule() throws Exception {
		Element root = XmlUtil.parseXmlFile(export().getPath()).getDocumentElement();
		// Definition refs sit under the MPC5748G target's package, while reference values such as
		// /Os/Os/ResA point into the configuration's own package.
		String pack = "/" + TargetMetaRepository.getTargetMeta(TargetName.MPC5748G).getPackName() + "/Os";

		Element module = XmlUtil.getByXPath(root, "AR-PACKAGES/AR-PACKAGE/ELEMENTS/ECUC-MODULE-CONFIGURATION-VALUES");
		assertEquals("Os", EpcXmlUtil.getNodeValue(module, "SHORT-NAME"));
		assertEquals(pack, EpcXmlUtil.getNodeValue(module, "DEFINITION-REF"));

		assertEquals("5", value(container(root, "TaskA"), pack + "/OsTask/OsTaskPriority"));
		assertEquals("/Os/Os/ResA", value(container(root, "TaskA"), pack + "/OsTask/OsTaskResource"));
		assertEquals("7", value(container(root, "TaskB"), pack + "/OsTask/OsTaskPriority"));
		assertEquals("512", value(container(root, "TaskB"), pack + "/OsTask/OsTaskStacksize"));
		assertEquals("NON", value(container(root, "TaskB"), pack + "/OsTask/OsTaskSchedule"));
		assertEquals("2", value(container(root, "TaskC"), pack + "/OsTask/OsTaskPriority"));
		assertEquals("1000", value(container(root, "SysCounter"), pack + "/OsCounter/OsCounterMaxallowedvalue"));
		assertEquals("/Os/Os/SysCounter", value(container(root, "AlarmA"), pack + "/OsAlarm/OsAlarmCounter"));
		assertEquals(pack + "/OsResource", EpcXmlUtil.getNodeValue(container(root, "ResA"), "DEFINITION-REF"));
		// ACTION = ACTIVATETASK { TASK = TaskB; } is a choice container holding the chosen one.
		Element action = XmlUtil.getByXPath(container(root, "AlarmA"),
				"SUB-CONTAINERS/ECUC-CONTAINER-VALUE[SHORT-NAME='OsAlarmAction']/SUB-CONTAINERS/ECUC-CONTAINER-VALUE");
		assertEquals("ACTIVATETASK", EpcXmlUtil.getNodeValue(action, "SHORT-NAME"));
		assertEquals("/Os/Os/TaskB", value(action, pack + "/OsAlarm/OsAlarmAction/ACTIVATETASK/OsAlarmTask"));
		// a TRUE boolean is 1 in AUTOSAR 4
		assertEquals("1", value(container(root, "os0"), pack + "/OsOS/OsErrorhook"));
	}

	@Test
	public void exportRefusesAnUnknownTargetMcu() throws Exception {
		File epc = new File(tmp.getRoot(), "x.epc");
		// Expected results for an unknown target: exit status 6, error 9013 in the log, and no EPC
		// file left behind.
		assertEquals(6, sg.run("-e", epc.getPath(), resource("unknown_mcu.oil")));
		assertTrue(sg.log(), sg.log().contains("error 9013: Unknown target name 'MPC9999'"));
		assertFalse(epc.exists());
	}

	/** -g dump of a configuration, with the CPU name left out and every level sorted. */
	private String dump(String input) throws Exception {
		File oil = tmp.newFile();
		// reading succeeds; the licence check that follows refuses (9)
		assertEquals(sg.log(), 9, sg.run("-g", oil.getPath(), "-i", OIN_DIR, input));
		// The CPU name is dropped, so a dump of the OIL and a dump of its EPC can match even if
		// the CPU is named differently.
		String text = Files.readString(oil.toPath()).replaceAll("CPU \\w+", "CPU");
		return canon(Arrays.asList(text.split("\\R")).iterator()).toString();
	}

	/**
	 * Recursive. A line that is just "{" replaces the item before it with that item followed by
	 * the sorted list of its block. For example, "TASK TaskB", "{", "PRIORITY = 7;", "AUTOSTART =
	 * FALSE;", "};" becomes "TASK TaskB[AUTOSTART = FALSE;, PRIORITY = 7;]". A "{" line with no
	 * item before it makes remove(-1) throw.
	 */
	private static List<String> canon(Iterator<String> lines) {
		List<String> items = new ArrayList<String>();
		while (lines.hasNext()) {
			String line = lines.next().trim();
			if (line.equals("{")) {
				items.add(items.remove(items.size() - 1) + canon(lines));
			} else if (line.startsWith("}")) {
				// A line starting with "}" ends the current nesting level and returns to the
				// caller's loop, which continues on the same iterator.
				break;
			} else if (!line.isEmpty()) {
				items.add(line);
			}
		}
		// Sorting at every level makes the comparison ignore the order of objects and of
		// attributes.
		Collections.sort(items);
		return items;
	}

	@Test
	public void roundTripThroughTheEpcKeepsEveryObjectAndValue() throws Exception {
		String epc = export().getPath();
		String original = dump(resource("app.oil"));
		assertTrue(original, original.contains("TASK TaskB[AUTOSTART = FALSE;, PRIORITY = 7;"));
		assertEquals(original, dump(epc));
		// XML comments before and after the root element
		File commented = tmp.newFile("commented.epc");
		// Puts one comment right after the XML declaration and another after the closing root tag.
		// The reader must skip both and still produce the same dump.
		Files.writeString(commented.toPath(), Files.readString(Path.of(epc)).replaceFirst("\\?>", "?>\n<!-- a -->") + "<!-- b -->\n");
		assertEquals(original, dump(commented.getPath()));

		// every object type, with arrays of values and of sub-containers (expiry points and their
		// actions, locking times, trusted functions, time constants)
		File all = tmp.newFile("all.epc");
		assertEquals(sg.log(), 0, sg.run("-e", all.getPath(), "-i", OIN_DIR, resource("all_objects.oil")));
		original = dump(resource("all_objects.oil"));
		assertTrue(original, original.contains("NAME = \"f2\""));
		assertEquals(original, dump(all.getPath()));
	}

	@Test
	public void objectContainersWithADefinitionRefRelativeToAReferenceBaseAreRead() throws Exception {
		String pack = "/" + TargetMetaRepository.getTargetMeta(TargetName.MPC5748G).getPackName() + "/Os";
		File relative = tmp.newFile("relative.epc");
		// Adds a REFERENCE-BASE named OsDef before ELEMENTS. It then rewrites only the
		// DEFINITION-REFs that end exactly in /OsTask to BASE="OsDef" plus OsTask. Parameter refs
		// like .../OsTask/OsTaskPriority stay absolute, because the pattern includes the closing
		// tag.
		Files.writeString(relative.toPath(), Files.readString(export().toPath())
				.replaceFirst("<ELEMENTS>", "<REFERENCE-BASES><REFERENCE-BASE><SHORT-LABEL>OsDef</SHORT-LABEL>"
						+ "<PACKAGE-REF DEST=\"AR-PACKAGE\">" + pack + "</PACKAGE-REF></REFERENCE-BASE></REFERENCE-BASES><ELEMENTS>")
				.replace("\">" + pack + "/OsTask</DEFINITION-REF>", "\" BASE=\"OsDef\">OsTask</DEFINITION-REF>"));
		assertEquals(dump(resource("app.oil")), dump(relative.getPath()));
	}

	@Test
	public void epcWithAnUnknownContainerOrAValueAgainstTheSchemaIsRefused() throws Exception {
		String epc = Files.readString(export().toPath());

		File unknown = tmp.newFile("unknown.epc");
		// The trailing "<" limits the match to DEFINITION-REFs ending exactly in /Os/OsCounter.
		// Counter parameter refs such as /OsCounter/OsCounterMaxallowedvalue are left unchanged.
		Files.writeString(unknown.toPath(), epc.replace("/Os/OsCounter<", "/Os/OsClock<"));
		assertEquals(7, sg.run("-x", new File(tmp.getRoot(), "u.xml").getPath(), unknown.getPath()));
		assertTrue(sg.log(), sg.log().contains("error 3000: Attribute '/Os/OsClock' is not defined"));

		File badValue = tmp.newFile("value.epc");
		// A non-numeric value passes reading, but schema validation rejects it. The run then exits
		// with 7 and logs error 3238.
		Files.writeString(badValue.toPath(), epc.replace("<VALUE>40000</VALUE>", "<VALUE>fast</VALUE>"));
		assertEquals(7, sg.run("-x", new File(tmp.getRoot(), "v.xml").getPath(), badValue.getPath()));
		assertTrue(sg.log(), sg.log().contains("error 3238: Error validating XML file"));
		assertTrue(sg.log(), sg.log().contains("'fast' is not a valid value"));
	}
}
