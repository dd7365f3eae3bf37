/*
 * Checks, for each of three AUTOSAR versions, that GenVSMD.epd_Base turns a sample ARXML parameter
 * definition into an EPD identical to a reference EPD. Each generated document is written to the
 * output directory, and the reference EPD is copied from its sample folder into a freshly emptied
 * case directory. The two files are then compared. The test passes only when every mapping
 * matches, and only then are the working directories removed.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.util.Vector;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

public class GenAllVSMD extends UTestXml implements EpcConstants {

	private static final String arxmlLocation = "." + File.separator;
	/**
	 * One entry per AUTOSAR version, filled once by the static block below and walked in order by
	 * the test.
	 */
	private static Vector<GenVSMD.MapArxmlToEpd> mapList = new Vector<GenVSMD.MapArxmlToEpd>();

	/**
	 * Index-aligned with arxmlName: entry i of each is used for the i-th mapping.
	 */
	private static final String[] sampleLoc = {arxmlLocation + "general_" + File.separator, 
		arxmlLocation + "general_v3" + File.separator, 
		arxmlLocation + "general_v4" + File.separator};

	private static final String[] arxmlName = {"AUTOSAR_EcucParamDef.arxml", 
		"AUTOSAR_EcucParamDef_302.arxml", 
		"AUTOSAR_MOD_ECUConfigurationParameters.arxml"};

	static {
		// Creating an instance loads GenVSMD and runs its static tables before the mappings are
		// built.
		new GenVSMD();
		mapList.add(new GenVSMD.MapArxmlToEpd(GenVSMD.VERSION_2, sampleLoc[0], arxmlName[0], 
				"TOP-LEVEL-PACKAGES", "/AUTOSAR", "os_v2.epd", "TOP-LEVEL-PACKAGES"));
		mapList.add(new GenVSMD.MapArxmlToEpd(GenVSMD.VERSION_3, sampleLoc[1], arxmlName[1], 
				"TOP-LEVEL-PACKAGES", "/AUTOSAR", "os_v3.epd", "TOP-LEVEL-PACKAGES"));
		mapList.add(new GenVSMD.MapArxmlToEpd(GenVSMD.VERSION_4, sampleLoc[2], arxmlName[2], 
				"AR-PACKAGES/AR-PACKAGE/AR-PACKAGES", "/AUTOSAR/EcucDefs", "os_v4.epd", "AR-PACKAGES"));	
	}
	
	@BeforeClass
	public static void setEpcGenTestSuite() {
		setTestSuite("Vsmd", 0, "version_3.properties");
	}

	@Test
	public void test_epd_base() throws SysgenException {

		setXmlTest("test_epd_base", ".arxml", ".epd");
		
		System.out.println("******************************   " + inputFile + "   *******************************************************");
		int passed = 0;
		
		File epdDir = new File(caseDir);
		// Emptying and recreating the case directory keeps reference copies from an earlier run
		// out of the comparison.
		deleteFolder(epdDir);
		epdDir.mkdirs();

		for(GenVSMD.MapArxmlToEpd ma : mapList) {
			Document arxmlParamDef = GenVSMD.epd_Base(ma);
			// A null document is not counted as passed, so it makes the final assertion fail.
			if(null != arxmlParamDef) {
				XmlUtil.dumpXmlToFile(arxmlParamDef, this.outputDir + ma.epdName);
				copyFile(caseDir + File.separator + ma.epdName, ma.samplePath + ma.epdName);
				if(compareFiles(caseDir + File.separator + ma.epdName, 
						this.outputDir + ma.epdName)) {
					passed++;
				}
			}
		}
		
		boolean result = false;
		// Cleanup runs only on full success, so a failing run leaves its generated and reference
		// files behind.
		if(passed == mapList.size()) {
			deleteFolder(epdDir);
			deleteFolder(new File(this.outputDir));
			deleteFolder(new File(this.outputMainDir));
			deleteFolder(new File(this.caseDir));
			deleteFolder(new File(this.suiteDir));
			(new File(this.suiteDir)).delete();
			result = true;
		}
		
		Assert.assertTrue(result);
	}
}
