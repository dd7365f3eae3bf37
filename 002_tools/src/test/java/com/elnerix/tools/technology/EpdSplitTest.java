/*
 * Runs EpdSplit.main on a copy of an EPD resource, then reads each output file back to list which
 * OsTargetMCU choices it kept. The single argument joins a version, the EPD path and a
 * comma-separated list of groups with semicolons. Each group is a hyphen-joined set of choice
 * names, a colon and a base name. The tests expect one file per group, named as that base name
 * plus .epd, in the folder of the input EPD.
 */
package com.elnerix.tools.technology;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class EpdSplitTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Collects the SHORT-NAME of each choice under the OsTargetMCU choice container, in document
	 * order, joined by single blanks. An empty result means that neither the container nor its
	 * choices were found.
	 */
	private static String choices(File epd) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(epd);
		NodeList names = (NodeList) XPathFactory.newInstance().newXPath().evaluate(
				"//CHOICE-CONTAINER-DEF[SHORT-NAME='OsTargetMCU']/CHOICES/PARAM-CONF-CONTAINER-DEF/SHORT-NAME",
				doc, XPathConstants.NODESET);
		String result = "";
		for (int i = 0; i < names.getLength(); i++) {
			result += names.item(i).getTextContent() + " ";
		}
		return result.trim();
	}

	@Test
	public void writesOneEpdPerChoiceGroup() throws Exception {
		File epd = new File(tmp.getRoot(), "os.epd");
		Files.copy(new File(getClass().getResource("/technology/split_v3.epd").toURI()).toPath(), epd.toPath());
		// MPC5607B:os_b puts one choice into os_b.epd. MPC5604P-MPC5606S:os_ps puts two choices
		// into os_ps.epd.
		EpdSplit.main(new String[] {"v3;" + epd.getPath() + ";MPC5607B:os_b,MPC5604P-MPC5606S:os_ps"});
		assertEquals("MPC5607B", choices(new File(tmp.getRoot(), "os_b.epd")));
		assertEquals("MPC5604P MPC5606S", choices(new File(tmp.getRoot(), "os_ps.epd")));
	}

	@Test
	public void bareEpdFileNameSplitsIntoTheCurrentFolder() throws Exception {
		// A relative path resolves against the working directory, so this test writes there
		// instead of into the temporary folder. It must delete both files itself, and
		// REPLACE_EXISTING lets it overwrite a file left behind by an earlier run.
		File epd = new File("split_bare.epd");
		File sub = new File("split_bare_b.epd");
		Files.copy(new File(getClass().getResource("/technology/split_v3.epd").toURI()).toPath(), epd.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		try {
			EpdSplit.main(new String[] {"v3;" + epd.getName() + ";MPC5607B:split_bare_b"});
			assertEquals("MPC5607B", choices(sub));
		} finally {
			epd.delete();
			sub.delete();
		}
	}
}
