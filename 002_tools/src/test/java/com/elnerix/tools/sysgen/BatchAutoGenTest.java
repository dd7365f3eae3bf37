/*
 * Tests BatchAutoGen, which reads a file with one sg command line per line. One test calls main
 * in-process with System.out captured. It checks the version banner, the model dump that the -x
 * line writes, and the option error that the last line reports. The other test starts a separate
 * JVM, because only a process exit status shows the fail codes for a missing or unreadable batch
 * file.
 */
package com.elnerix.tools.sysgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnerix.tools.sysgen.msg.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchAutoGenTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Starts BatchAutoGen in a JVM of its own and returns its exit code. */
	private static int runBatch(String... args) throws Exception {
		// This is the java executable of the JVM that runs the test, so the child uses the same
		// runtime.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The class path is the location BatchAutoGen was loaded from.
		String classes = new File(BatchAutoGen.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> cmd = new ArrayList<String>(Arrays.asList(java, "-cp", classes, BatchAutoGen.class.getName()));
		cmd.addAll(Arrays.asList(args));
		// Stderr is merged into stdout and both are discarded, so the child cannot block on a full
		// pipe. waitFor returns its exit status.
		return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
	}

	@Test
	public void runsOneSgCommandLinePerLine() throws Exception {
		String app = new File(getClass().getResource("/sysgen/app.oil").toURI()).getPath();
		File dump = tmp.newFile("model.xml");
		// Only a unique path is reserved here, so the existence of the dump proves the -x line
		// wrote it.
		dump.delete();
		File batch = tmp.newFile("batch.txt");
		// The lines are -v, a blank line, -x with the dump path, and the invalid -Q.
		Files.write(batch.toPath(), ("-v\n\n-x " + dump.getPath() + " " + app + "\n-Q " + app + "\n").getBytes());
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			BatchAutoGen.main(new String[] {batch.getPath()});
		} finally {
			// Both calls sit in finally so they run even when main throws.
			System.setOut(stdout);
			Messages.reset();
		}
		String text = out.toString();
		assertTrue(text.contains("Version 4.0.92 - Build"));
		// the -x line dumps the model before the licence check ends it
		String model = new String(Files.readAllBytes(dump.toPath()));
		assertTrue(model.contains("<object name=\"t1\" type=\"TASK\">"));
		assertTrue(model.contains("<attribute name=\"PRIORITY\" value=\"3\"/>"));
		assertTrue(text.contains("error 3005: Invalid command line option '-Q'"));
	}

	@Test
	public void missingBatchFileGivesItsFailCode() throws Exception {
		// Exit codes are the ordinals of ExitStatus: FAIL11 for no argument, FAIL12 for a file
		// that does not exist.
		assertEquals(ExitStatus.FAIL11.ordinal(), runBatch());
		assertEquals(ExitStatus.FAIL12.ordinal(), runBatch(new File(tmp.getRoot(), "none.txt").getPath()));
	}
}
