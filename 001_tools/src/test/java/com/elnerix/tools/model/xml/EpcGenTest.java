package com.elnerix.tools.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EpcGen: OIL configuration to EPC, with the implementation, EPD and x2o named by model.properties.
 */
public class EpcGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static File resource(String name) throws Exception {
		return new File(EpcGenTest.class.getResource("/epc/" + name).toURI());
	}

	/** The lines of a file, trimmed, without blank ones. */
	static List<String> lines(File file) throws Exception {
		List<String> res = new ArrayList<String>();
		for (String line : Files.readAllLines(file.toPath()))
			if (line.trim().length() > 0)
				res.add(line.trim());
		return res;
	}

	@Test
	public void writesObjectsAndValuesUnderPackageOfTargetMcu() throws Exception {
		File epc = new File(tmp.getRoot(), "app.epc");

		assertEquals(0, EpcGen.run(new String[] { "-o", resource("app.oil").getPath(), "-c" + epc.getPath() }));

		// app.epc: the containers os0 (TargetMCU MPC5554 -> package TS_T2D2M2I1R0), OSDEFAULTAPPMODE,
		// t1, t2, c1 (MAXALLOWEDVALUE 0xFFFF -> 65535) and a1 with their values and references
		List<String> expected = lines(resource("app.epc"));
		expected.set(0, expected.get(0).replace("?>", " standalone=\"no\"?>"));
		assertEquals(expected, lines(epc));
		assertTrue(new File(epc.getPath() + ".log").isFile());
	}

	@Test
	public void configurationWithoutTargetMcuIsReported() throws Exception {
		File oil = tmp.newFile("no_mcu.oil");
		Files.write(oil.toPath(), ("IMPLEMENTATION I { OS { UINT32 DEBUG_LEVEL = 0; }; TASK { UINT32 PRIORITY; }; };\n"
				+ "CPU c { OS os0 { DEBUG_LEVEL = 1; }; TASK t { PRIORITY = 1; }; };\n").getBytes());
		File epc = new File(tmp.getRoot(), "no_mcu.epc");

		assertEquals(2, EpcGen.run(new String[] { "-o" + oil.getPath(), "-c" + epc.getPath() }));

		assertFalse(epc.exists());
		String log = new String(Files.readAllBytes(new File(epc.getPath() + ".log").toPath()));
		assertTrue(log, log.contains("BLOCKING ERROR 13: Stop working. OIN/OIL XML Model creation problem."));
	}
}
