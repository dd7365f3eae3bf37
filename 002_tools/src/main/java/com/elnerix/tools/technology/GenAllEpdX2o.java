/*
 * Regression tests for EPD generation, one per target and AUTOSAR generation (v2, v3 or v4). Each
 * test picks an x2o base file, then gen prepares a clean case folder and reference copies and runs
 * X2oGen. checkGen then compares the x2o and EPD output with the references. When a test passes a
 * split definition, checkGen also runs EpdSplit on the generated EPD and compares each sub-EPD.
 * UUID attributes are overwritten with one fixed value in both files before any EPD comparison, so
 * only the rest of the XML has to match.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.devtest.UTestFile;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenAllEpdX2o extends UTestEpdGen {

	private static final String suiteName = "GenAllEpdX2o";
	
	private String finalBase;
	private String sampleBase;
	private String outputBase;
	private String epdFileName;
	
	@BeforeClass
	public static void setGenAllEpdX2oTestSuite() {
		setSysGenTestSuite(suiteName, 0, "version_3.properties");
	}

	@Test
	public void mpc5510() {  // no epd split
		epdGen_v2("mpc5510",
					  null);
	}

	@Test
	public void mpc5560() {
		epdGen_v2("mpc5560",
					  "MPC5567:os_mpc5567,MPC5561:os_mpc5561,MPC5565-MPC5566:os_mpc5565_66");
	}

	@Test
	public void mpc5600() {
		epdGen_v2("mpc5600",
				null
				);
	}

	@Test
	public void mpc5600v3() {
		epdGen_v3("mpc5600",
					  "MPC5607B:os_xpc560xb,MPC5604P:os_xpc560xp,MPC5606S:os_xpc560xs");
	}

	@Test
	public void mpc5600v4() {
		// The split string has the form EpdSplit expects: comma-separated "choices:file" pairs,
		// with several choices joined by "-". Here the four listed MCUs go into os_xpc560xb.epd
		// and the two others into os_xpc560xp.epd.
		epdGen_v4("mpc5600",
					  "MPC5602D-MPC5604B-MPC5606B-MPC5607B:os_xpc560xb,MPC5602P-MPC5604P:os_xpc560xp");
	}

	@Test
	public void mpc560xEv3() {
		epdGen_v3("mpc560xE",
					  null);
	}

	@Test
	public void mpc560xTv3() {
		epdGen_v3("mpc560xT",
					  null);
	}

	@Test
	public void mpc5630() {
		epdGen_v2("mpc5630",
					  null);
	}

	@Test
	public void mpc564xB() {
		epdGen_v2("mpc564xB",
					  null);
	}

	@Test
	public void mpc564xBv3() {
		epdGen_v3("mpc564xB",
					  null);
	}

	
	@Test
	public void mpc564xBv4() {
		epdGen_v4("mpc564xB",
					  null);
	}

	@Test
	public void mpc5660v3() {
		epdGen_v3("mpc5660",
					  null);
	}
	
	@Test
	public void mpc5660v4() {
		epdGen_v4("mpc5660",
					  null);
	}

	@Test
	public void mpc5660() {
		epdGen_v2("mpc5660",
					  null);
	}

	@Test
	public void mpc567xKv3() {
		epdGen_v3("mpc567xK",
					  null);
	}

	@Test
	public void mpc56xxAMv3() {
		epdGen_v3("mpc56xxAM",
					  "MPC5634M:os_xpc563xm,MPC5644A:os_xpc564xa,MPC5674F:os_xpc567xf");
	}
	

	@Test
	public void mpc56xxLv3() {
		epdGen_v3("mpc56xxL",
					  null);
	}

	@Test
	public void mpc56xxLv4() {
		epdGen_v4("mpc56xxL",
					  null);
	}

	@Test
	public void mpc574xGv4() {
		epdGen_v4("mpc574xG",
					  null);
	}

	@Test
	public void s12() {
		epdGen_v3("s12",
					  "S12G128:os_s12g128,S12P128:os_s12p128");
	}

	@Test
	public void s12x() {
		epdGen_v3("s12x",
					  "S12XEP100:os_s12xep100,S12XF512:os_s12xf512,S12XS256:os_s12xs256");
	}

	@Test
	public void s12z() {
		epdGen_v4("s12z", null);
	}
	
	/**
	 * The x2oBase field is set before epdGen because gen passes it to X2oGen through "-x".
	 */
	private void epdGen_v4(String target, String options) {
		x2oBase = "base_v4.x2o";
		epdGen(target, "v4", options);
	}

	private void epdGen_v3(String target, String options) {
		x2oBase = "base_v3.x2o";
		epdGen(target, "v3", options);
	}
	
	private void epdGen_v2(String target, String options) {
		x2oBase = "base_v2.x2o";
		epdGen(target, "v2", options);
	}
	
	private void epdGen(String target, String version, String options) {
		// The test name has the version appended only for v3 and v4, so ("mpc5600", "v4") gives
		// "mpc5600v4" while ("mpc5630", "v2") gives "mpc5630".
		setSysgenTest(target + ((version.equals("v3") || version.equals("v4")) ? version : ""));
		try {
			gen(target, version);
			checkGen(options, version);
		} catch (Exception e) {
			Assert.assertTrue(false);
		}
	}

	private void gen(String target, String version) throws SysgenException {
		String oin = "os_" + target;
		// For ("mpc5600", "v3") this is resourceDir + "mpc5600v3" + separator + "os_mpc5600", the
		// prefix of every reference file of the test.
		finalBase = resourceDir + target + 
				((version.equals("v3") || version.equals("v4")) ?
					version : "") + 
				File.separator + oin;
		sampleBase = caseDir + oin;
		outputBase = outputDir + oin;
		
		File dir = new File(caseDir);
		
		// The case folder is emptied and recreated so earlier results cannot take part in the
		// comparison.
		deleteFolder(dir);
		dir.mkdirs();
		
		// cleaned copy of the reference EPD to compare the generated one with
		if (new File(finalBase + ".epd").isFile()) {
			// clean epd
			cleanUUID(finalBase + ".epd", sampleBase + ".epd.clean");
		}
		
		// copy predefined x2o file
		if (new File(finalBase + ".x2o").isFile()) {
			copyFile(sampleBase + ".x2o", finalBase + ".x2o");
		}
		
		epdFileName = outputBase + ".epd";
		
		String fileName = "os_" + version + ".epd";
		// Only v2 has no suffix: v2 reads technologyDir + "general_" + separator, while v3 reads
		// "general_v3" + separator.
		String path = technologyDir + "general_" + 
				((version.equals("v2")) ? "" : version) +
				File.separator;
		// base EPD the generator starts from
		String baseEpd = UTestFile.readFile(new File(path + fileName));
		UTestFile.writeFile(outputBase + ".base", baseEpd);
		
		// The generated EPD goes to epdFileName, in outputDir, and the other arguments are built
		// from the paths above.
		X2oGen.run(new String[] {"-s" + technologyDir + "schema_x2o.xsd", 
									"-d" + outputBase + ".base",
									"-n" + finalBase + ".oin",
									"-x" + path + x2oBase,
									"-o" + epdFileName,
									"-v" + version});
		cleanUUID(epdFileName, epdFileName + ".clean");
				
		UTestFile.moveFile(outputBase + ".x2o", epdFileName + ".x2o");
	}
	
	private void checkGen(String options, String version) throws SysgenException {
		boolean flag = true;
		// Because each check is asserted at once, a false flag ends the test before the split
		// step.
		Assert.assertTrue(flag &= UTestFile.compareFiles(sampleBase + ".x2o", outputBase + ".x2o"));

		Assert.assertTrue(flag &= UTestFile.compareFiles(sampleBase + ".epd.clean", epdFileName + ".clean"));
		
		if (flag) {
			if (null != options) {
				copyFile(epdFileName, finalBase + ".epd");
				// The single argument is "version;epdFile;options", the layout EpdSplit.main
				// splits on ";". EpdSplit writes each sub-EPD beside its input, which is why the
				// output side below reads outputDir + subFile + ".epd".
				EpdSplit.main(new String[] {version + ";" + epdFileName + ";" + options});
				
				String[] subEpds = options.split(",");
				for(String subEpd: subEpds) {
					String[] params = subEpd.split(":");
					String subFile = params[1];
					// Reference sub-EPDs sit in the target folder, found by the last separator in
					// finalBase.
					cleanUUID(finalBase.substring(0, finalBase.lastIndexOf(File.separatorChar))
							+ File.separator + subFile + ".epd", caseDir + subFile + ".epd.clean");
					cleanUUID(outputDir + subFile + ".epd", outputDir + subFile + ".epd.clean");
					
					Assert.assertTrue(flag &= UTestFile.compareFiles(caseDir + subFile + ".epd.clean",
							outputDir + subFile + ".epd.clean"));
				}
				
			}
			// The case folder is deleted only when every comparison passed, so a failing case
			// keeps its files for inspection.
			if (flag) {
				UTestFile.deleteFolder(new File(caseDir));
				(new File(caseDir)).delete();
			}
		}
	}

	/**
	 * The file is rewritten in place.
	 */
	public static void cleanUUID(String file1)
		throws SysgenException {
	
		final Document doc = XmlUtil.parseXmlFile(file1);
		
		cleanProcessing(doc.getDocumentElement());
	
		XmlUtil.dumpXmlToFile(doc, file1);
	}

	/**
	 * The second file is cleaned, so the first one stays unchanged.
	 */
	private void cleanUUID(String file1, String file2)
			throws SysgenException {
		copyFile(file2, file1);
		cleanUUID(file2);
	}
	
	/**
	 * The recursion handles all children first and then the node itself, so every UUID in the tree
	 * is replaced. Nodes other than elements return null attributes and are skipped.
	 */
	private static void cleanProcessing(final Node node) {
		
		// recursive process
		final NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			cleanProcessing(list.item(i));
		}
		
		final NamedNodeMap attrs = node.getAttributes();
		if ((null != attrs)
				&& (null != attrs.getNamedItem("UUID"))) {
			final Element element = (Element) node;
			element.setAttribute("UUID", "ECUC:");
		}
	}
}
