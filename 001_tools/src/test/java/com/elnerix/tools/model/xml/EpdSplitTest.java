/*
 * Tests EpdSplit.main, which takes a common EPD and pairs of TargetMCU choice and output name. It
 * writes one EPD per pair beside the common one, keeping only that choice.
 */
package com.elnerix.tools.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.elnerix.tools.model.ModelProperties;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * EpdSplit: one EPD per choice of OsOS/OsTargetMCU, beside the common one.
 */
public class EpdSplitTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesOneEpdPerTargetMcuChoice() throws Exception {
		File common = new File(tmp.getRoot(), "common.epd");
		// The shipped EPD is copied into the temporary folder so the split files are written
		// there.
		Files.copy(Paths.get(new ModelProperties().getProgramDir(), "epc", "os_2.1.23.epd"), common.toPath());

		// the arguments are joined and their blanks removed
		EpdSplit.main(new String[] { common.getPath() + ";MPC5554-os_mpc5554,", "MPC5567 - os_mpc5567" });

		String choices = "//CHOICE-CONTAINER-DEF[SHORT-NAME='OsTargetMCU']/CHOICES/*/SHORT-NAME";
		// Only the MPC5554 choice may remain in its file.
		assertEquals("MPC5554", X2oGenTest.select(new File(tmp.getRoot(), "os_mpc5554.epd"), choices));
		File other = new File(tmp.getRoot(), "os_mpc5567.epd");
		assertEquals("MPC5567", X2oGenTest.select(other, choices));
		// The other Os containers are kept in each split file.
		assertEquals("OsOS OsAppMode OsTask OsCounter OsAlarm", X2oGenTest.select(other, "//MODULE-DEF/CONTAINERS/*/SHORT-NAME"));
	}

	@Test
	public void choiceMissingFromTheEpdWritesNoFile() throws Exception {
		File common = new File(tmp.getRoot(), "common.epd");
		Files.copy(Paths.get(new ModelProperties().getProgramDir(), "epc", "os_2.1.23.epd"), common.toPath());

		EpdSplit.main(new String[] { common.getPath() + ";MPC9999-os_mpc9999" });

		// main returns without an exception; the only sign of the unknown choice is that no file
		// is written.
		assertFalse(new File(tmp.getRoot(), "os_mpc9999.epd").exists());
	}
}
