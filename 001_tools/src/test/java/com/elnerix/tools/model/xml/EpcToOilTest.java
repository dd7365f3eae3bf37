/*
 * Tests EpcToOil in two directions. run converts app.epc into an OIL file, which is read back
 * through Model with the shipped implementation. readOil is also given EPC files directly: it sees
 * the leading '<' and takes the EPC route. Two altered copies of app.epc check that schema and EPD
 * errors fail the read and are logged.
 */
package com.elnerix.tools.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.model.ModelProperties;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

/**
 * EpcToOil: EPC to OIL, and reading an EPC through the model (EpcCheck against the schema and the EPD).
 */
public class EpcToOilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void tearDown() {
		// Only the last test redirects the printer, but the setting is held by the class, so it is
		// reset after every test.
		Model.setPrinter(System.out);
	}

	@Test
	public void writesOilThatReadsBackToTheObjectsAndValuesOfTheEpc() throws Exception {
		File oil = new File(tmp.getRoot(), "app.oil");

		// An exit code of 0 means the conversion succeeded.
		assertEquals(0, EpcToOil.run(new String[] { "-c", EpcGenTest.resource("app.epc").getPath(), "-o", oil.getPath() }));

		// the OIL includes the implementation by name; it is found through the path of the shipped one
		Model m = new Model();
		// This entry names a file, so the include search uses its directory. The #include written
		// into the OIL is found there by name.
		String oin = new ModelProperties().getProgramDir() + "epc/os_2.1.23.oin";
		assertTrue(m.readOil(oil, new Vector<String>(Arrays.asList(oin))));
		List<String> names = new ArrayList<String>();
		for (Element obj : m.getObjects(null))
			names.add(ModelBase.getObjName(obj));
		// getObjects(null) returns objects of all types, here in the order of their containers in
		// the EPC.
		assertEquals(Arrays.asList("os0", "OSDEFAULTAPPMODE", "t1", "t2", "c1", "a1"), names);
		Element os = m.getObjectTN("OS", "os0");
		assertEquals("MPC5554", m.getValue(os, "TargetMCU"));
		assertEquals("16000000", m.getValue(os, "TargetMCU.ClockFrequency"));
		assertEquals("EXTENDED", m.getValue(os, "STATUS"));
		assertEquals("TRUE", m.getValue(os, "STARTUPHOOK"));
		Element t1 = m.getObjectTN("TASK", "t1");
		assertEquals("NON", m.getValue(t1, "SCHEDULE"));
		assertEquals("OSDEFAULTAPPMODE", m.getValue(t1, "AUTOSTART.APPMODE"));
		assertEquals("3", m.getValue(m.getObjectTN("TASK", "t2"), "ACTIVATION"));
		assertEquals("65535", m.getValue(m.getObjectTN("COUNTER", "c1"), "MAXALLOWEDVALUE"));
		Element a1 = m.getObjectTN("ALARM", "a1");
		assertEquals("c1", m.getValue(a1, "COUNTER"));
		assertEquals("ACTIVATETASK", m.getValue(a1, "ACTION"));
		assertEquals("t2", m.getValue(a1, "ACTION.TASK"));
		assertEquals("100", m.getValue(a1, "AUTOSTART.CYCLETIME"));
	}

	@Test
	public void emptyArgumentDoesNotStopTheRun() throws Exception {
		File oil = new File(tmp.getRoot(), "app.oil");

		// The trailing empty argument must be ignored, and the run must still write the OIL file.
		assertEquals(0, EpcToOil.run(new String[] { "-c", EpcGenTest.resource("app.epc").getPath(), "-o", oil.getPath(), "" }));

		assertTrue(oil.isFile());
	}

	@Test
	public void epcThatTheSchemaOrTheEpdRefusesIsReported() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Model.setPrinter(new PrintStream(log, true));
		String epc = new String(Files.readAllBytes(EpcGenTest.resource("app.epc").toPath()));

		// The unaltered file reads cleanly first, so each failure below comes from the single edit
		// made to its copy.
		assertTrue(log.toString(), new Model().readOil(EpcGenTest.resource("app.epc"), new Vector<String>()));

		// an element the schema does not know
		File bad = write("schema.epc", epc.replace("<SHORT-NAME>t2</SHORT-NAME>", "<NAME>t2</NAME>"));
		assertFalse(new Model().readOil(bad, new Vector<String>()));
		// cvc-complex-type.2.4.a is the schema validator's key for an element it does not expect;
		// it is reported as error 3003.
		assertTrue(log.toString(), log.toString().contains("error 3003: OIL Reader error. cvc-complex-type.2.4.a"));

		// a priority above the EPD's MAX (64)
		bad = write("epd.epc", epc.replace("<VALUE>2</VALUE>", "<VALUE>99</VALUE>"));
		assertFalse(new Model().readOil(bad, new Vector<String>()));
		// EPC errors are located by the XML path of the value rather than by a line number.
		assertTrue(log.toString(), log.toString().contains("CONTAINER[SHORT-NAME='t2']/PARAMETER-VALUES/INTEGER-VALUE"
				+ "[DEFINITION-REF='/TS_T2D2M2I1R0/Os/OsTask/OsPriority']/VALUE: error 3021"));
	}

	private File write(String name, String text) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), text.getBytes());
		return file;
	}
}
