/*
 * Runs sg end to end through Sg.run on OIL files copied into a temporary folder, with ProgramProps
 * writing the shipped model.properties first, then checks the printed text and the files left
 * behind. The -x and -g dumps are written even when reading reports errors. Generation for a
 * target the licence lacks ends in a fatal error.
 */
package com.elnerix.tools.sysgen.gen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading from the command line: the dumps come before the licence check, generation after it. */
public class ReadTest {
	@Rule
	public ProgramProps props = new ProgramProps();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsTheApplicationWithTheShippedImplementationAndDumpsIt() throws Exception {
		props.use("2.1.23");
		File oil = Sg.copy("famA.oil", tmp.getRoot());
		File xml = new File(tmp.getRoot(), "dump.xml");
		File gen = new File(tmp.getRoot(), "dump.oil");
		String out = Sg.run("-i", Sg.OIN, "-x", xml.getPath(), "-g", gen.getPath(), oil.getPath());
		// A clean read prints no diagnostic of the form name(line), which is the shape the errors
		// test looks for.
		assertFalse(out, out.contains(oil.getName() + "("));
		assertTrue(out, out.contains("System Generator for AUTOSAR OS/MPC5560"));
		String dom = Sg.read(xml);
		assertTrue(dom, dom.contains("name=\"AUTOSAR_MPC5560\""));
		assertTrue(dom, dom.contains("<object name=\"AlmCyclic\" type=\"ALARM\">"));
		String dumped = Sg.read(gen);
		// The version given to use here, 2.1.23, is the one in the dumped include line.
		assertTrue(dumped, dumped.contains("#include \"os_2.1.23.oin\""));
		assertTrue(dumped, dumped.contains("TASK TaskWait"));
		assertTrue(dumped, dumped.contains("IrqNumber = 10;"));
	}

	@Test
	public void errorsNameFileAndLineAndTheDumpsAreStillWritten() throws Exception {
		props.use("2.1.23");
		File oil = Sg.copy("errors.oil", tmp.getRoot());
		File gen = new File(tmp.getRoot(), "dump.oil");
		String out = Sg.run("-i", Sg.OIN, "-g", gen.getPath(), oil.getPath());
		// Errors name the file by its canonical path, with the line in parentheses before the
		// error number.
		assertTrue(out, out.contains(oil.getCanonicalPath() + "(7): error 3028"));
		// With no banner printed, the run never reached generation, yet the next line shows the -g
		// dump was still written.
		assertFalse(out, out.contains("System Generator for AUTOSAR OS/"));
		assertTrue(Sg.read(gen).contains("TASK TaskOne"));
	}

	@Test
	public void generationStopsAtTheLicenceAndLeavesNoFiles() throws Exception {
		props.use("2.1.23");
		File oil = Sg.copy("famA.oil", tmp.getRoot());
		File ld = Sg.copy("famA.ld", tmp.getRoot());
		// outputs of an earlier run are deleted on the way out
		tmp.newFile("osprop.h");
		tmp.newFile("osmemmap.h");
		// Every output option points into the temporary folder, so any file they left would show
		// in the listing below.
		String out = Sg.run("-i", Sg.OIN, "-L", ld.getPath(), "-M", tmp.getRoot() + "/out.ld",
				"-p", tmp.getRoot() + "/osprop.h", "-m", tmp.getRoot().getPath(), oil.getPath());
		assertTrue(out, out.contains("fatal error 0201: mpc5560 target is not supported by your license!"));
		String[] names = tmp.getRoot().list();
		// File.list gives no fixed order, so the names are sorted before the exact array
		// comparison.
		Arrays.sort(names);
		assertArrayEquals(new String[] {"famA.ld", "famA.oil"}, names);
	}
}
