/*
 * Drives ORTI output without AutoGen.run: readAndInit sets AutoGen's static option fields, reads
 * the model with ModelExtended and initialises a Target. generate then runs with ModelBase's
 * printer pointed at a buffer and restored in finally. writeOrti calls the ORTI generator directly
 * through target.gen, so its text can be checked whatever the licence check in generate decided.
 */
package com.elnerix.tools.sysgen.target;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.ProgramProps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ORTI (-o with DEBUG_LEVEL > 0) has a licence check of its own inside Target.generate. */
public class OrtiTest {
	@Rule
	public ProgramProps props = new ProgramProps();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void ortiIsRefusedByItsCheckAndWrittenBehindIt() throws Exception {
		props.use("3.0.26");
		File oil = new File(tmp.getRoot(), "app.oil");
		String text = new String(Files.readAllBytes(new File("src/test/resources/famC.oil").toPath()));
		// If famC.oil lacks this exact text, replace changes nothing, DEBUG_LEVEL stays unset and
		// the warning asserted below does not appear.
		Files.write(oil.toPath(), text.replace("IsrStackSize = 256;", "IsrStackSize = 256; DEBUG_LEVEL = 1;").getBytes());
		File ort = new File(tmp.getRoot(), "app.ort");
		// Passing true sets ortiFileDefined, as giving -o would.
		Target target = readAndInit(oil, ort, true);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ModelBase.setPrinter(new PrintStream(buf, true));
		try {
			// generate still returns true here, so the refused ORTI shows only as the warning
			// checked next.
			assertTrue(target.generate());
		} finally {
			ModelBase.setPrinter(System.out);
		}
		assertTrue(buf.toString(), buf.toString().contains("warning 0500: ORTI license not found"));
		// The check stopped ORTI before app.ort was created.
		assertFalse(ort.exists());

		// what generate_ORTI writes once its check passes
		String orti = writeOrti(target, ort);
		assertTrue(orti, orti.contains("TaskRx"));
		assertTrue(orti, orti.contains("AlmPoll"));
	}

	@Test
	public void waitingExtendedTaskShowsTheWaitingState() throws Exception {
		props.use("3.0.27");
		File ort = new File(tmp.getRoot(), "app.ort");
		// This test passes false for ortiFileDefined and reads famB.oil straight from the
		// resources, yet writeOrti still produces ORTI text.
		Target target = readAndInit(new File("src/test/resources/famB.oil"), ort, false);
		assertTrue(target.generate());
		String orti = writeOrti(target, ort);
		// TaskDiag has an event: 1 (WAITING) while status bit 0x04 is set, otherwise 2 or 3
		assertTrue(orti, orti.contains("    STATE = \"( 2 != OsRunning_->taskId )*(((OsTaskTable[2].status & 0x04) != 0)"
				+ " + ((OsTaskTable[2].status & 0x04) == 0) * (((OsTaskTable[2].status  & 0x10) != 0) * 2"
				+ " + ((OsTaskTable[2].status  & 0x10) == 0) * 3 ))\";"));
	}

	/** Sets the output files as sg's options do, reads the model and initialises the target. */
	private Target readAndInit(File oil, File ort, boolean ortiFileDefined) throws Exception {
		// These fields are static and shared by all tests, so each one is set on every call,
		// overwriting values a previous test left.
		AutoGen.verifyOnly = false;
		AutoGen.cFile = tmp.getRoot() + "/os_cfg.c";
		AutoGen.hFile = tmp.getRoot() + "/os_cfg.h";
		AutoGen.ospropFile = tmp.getRoot() + "/osprop.h";
		AutoGen.mFilePath = tmp.getRoot().getPath();
		AutoGen.ortiFile = ort.getPath();
		AutoGen.ortiFileDefined = ortiFileDefined;

		ModelExtended model = new ModelExtended();
		// Sg is package-private in the gen package, so the shipped oin path is built again here as
		// the only include path.
		assertTrue(model.readOil(oil, new Vector<String>(Arrays.asList(new File("src/main/dist/oin").getAbsolutePath()))));
		Target target = new Target();
		assertTrue(target.init(model));
		return target;
	}

	private static String writeOrti(Target target, File ort) throws Exception {
		Target.SGWriter w = new Target.SGWriter(ort.getPath());
		target.gen.getGenORTI().generate(w);
		// The writer is closed, with its result asserted, before the file is read back.
		assertTrue(w.closeFile());
		return new String(Files.readAllBytes(ort.toPath()));
	}
}
