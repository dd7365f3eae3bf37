package com.elnerix.tools.sysgen.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** -e: the EPC through EpcGen with the shipped EPD and x2o; an .epc as input through EpcToOil. */
public class EpcTest {
	@Rule
	public ProgramProps props = new ProgramProps();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void exportsTheApplicationAndReadsItBack() throws Exception {
		props.use("3.0.27");
		File oil = Sg.copy("famB.oil", tmp.getRoot());
		File epc = new File(tmp.getRoot(), "app.epc");
		String out = Sg.run("-e", epc.getPath(), "-i", Sg.OIN, oil.getPath());
		assertEquals("", out);
		assertEquals("", Sg.read(new File(epc.getPath() + ".log")));
		String xml = Sg.read(epc);
		assertTrue(xml, xml.contains("<DEFINITION-REF DEST=\"MODULE-DEF\">/TS_T2D13M3I0R0/Os</DEFINITION-REF>"));
		assertTrue(xml, xml.contains("<SHORT-NAME>TaskDiag</SHORT-NAME>"));
		assertTrue(xml, xml.contains("<VALUE-REF DEST=\"CONTAINER\">/OS/Os/EvDiag</VALUE-REF>"));

		// read back: checked against the schema and the EPD, then stopped at the licence
		File back = new File(tmp.getRoot(), "back.oil");
		out = Sg.run("-g", back.getPath(), epc.getPath());
		assertTrue(out, out.contains("fatal error 0201: mpc5600 target is not supported by your license!"));
		String oil2 = Sg.read(back);
		assertTrue(oil2, oil2.contains("TargetMCU = MPC5604B"));
		assertTrue(oil2, oil2.contains("IrqNumber = 79;"));
		assertTrue(oil2, oil2.contains("CYCLETIME = 50;"));
	}
}
