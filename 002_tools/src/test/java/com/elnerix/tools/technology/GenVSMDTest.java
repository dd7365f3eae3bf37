/*
 * Builds base EPD documents with GenVSMD.epd_Base from parameter definition files of AUTOSAR
 * versions 4 and 2, then checks the returned DOM with XPath. Each test passes a
 * GenVSMD.MapArxmlToEpd built from a version constant, the resource folder, the input file name
 * and the path and output names for that version. The v4 test expects ECUC- prefixed element names
 * under AR-PACKAGES. The v2 test expects MODULE-DEF and PARAM-CONF-CONTAINER-DEF under
 * TOP-LEVEL-PACKAGES.
 */
package com.elnerix.tools.technology;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class GenVSMDTest {
	/**
	 * Evaluating with a String result returns the text of the first matching node, or an empty
	 * string when nothing matches. A missing element therefore fails assertEquals with an empty
	 * actual value rather than throwing.
	 */
	private static final XPath XP = XPathFactory.newInstance().newXPath();

	private static String dir() throws Exception {
		// Turns the classpath folder technology into a file-system path that ends with the
		// platform separator.
		return new File(GenVSMDTest.class.getResource("/technology").toURI()).getPath() + File.separator;
	}

	@Test
	public void v4BaseHoldsOsModuleAndItsReference() throws Exception {
		Document epd = GenVSMD.epd_Base(new GenVSMD.MapArxmlToEpd(GenVSMD.VERSION_4, dir(), "paramdef_v4.arxml",
				"AR-PACKAGES/AR-PACKAGE/AR-PACKAGES", "/AUTOSAR/EcucDefs", "os_v4.epd", "AR-PACKAGES"));
		String elements = "/AUTOSAR/AR-PACKAGES/AR-PACKAGE[SHORT-NAME='Elnerix']/ELEMENTS/";
		assertEquals("EN", XP.evaluate("/AUTOSAR/ADMIN-DATA/LANGUAGE", epd));
		assertEquals("/AUTOSAR/EcucDefs/Os",
				XP.evaluate(elements + "ECUC-DEFINITION-COLLECTION[SHORT-NAME='ElnerixOs']/MODULE-REFS/MODULE-REF", epd));
		// only the Os module is taken over, with its containers and parameters
		assertEquals("1", XP.evaluate("count(" + elements + "ECUC-MODULE-DEF)", epd));
		assertEquals("/AUTOSAR/EcucDefs/Os", XP.evaluate(elements + "ECUC-MODULE-DEF[SHORT-NAME='Os']/REFINED-MODULE-DEF-REF", epd));
		assertEquals("OsTaskPriority", XP.evaluate(elements + "ECUC-MODULE-DEF/CONTAINERS/ECUC-PARAM-CONF-CONTAINER-DEF"
				+ "[SHORT-NAME='OsTask']/PARAMETERS/ECUC-INTEGER-PARAM-DEF/SHORT-NAME", epd));
	}

	@Test
	public void v2BaseGetsPublishedDefaultsAndOptionalIsrLimits() throws Exception {
		Document epd = GenVSMD.epd_Base(new GenVSMD.MapArxmlToEpd(GenVSMD.VERSION_2, dir(), "paramdef_v2.arxml",
				"TOP-LEVEL-PACKAGES", "/AUTOSAR", "os_v2.epd", "TOP-LEVEL-PACKAGES"));
		String containers = "/AUTOSAR/TOP-LEVEL-PACKAGES/AR-PACKAGE/ELEMENTS/MODULE-DEF/CONTAINERS/PARAM-CONF-CONTAINER-DEF";
		assertEquals("/AUTOSAR/Os", XP.evaluate("//ECU-PARAMETER-DEFINITION/MODULE-REFS/MODULE-REF", epd));
		// Under version 2 the published VendorId default sits in an INTEGER-PARAM-DEF of the
		// CommonPublishedInformation container. The next check reads the lower multiplicity of the
		// float parameter in OsIsr.
		assertEquals("43", XP.evaluate(containers + "[SHORT-NAME='CommonPublishedInformation']/PARAMETERS"
				+ "/INTEGER-PARAM-DEF[SHORT-NAME='VendorId']/DEFAULT-VALUE", epd));
		assertEquals("0", XP.evaluate(containers + "[SHORT-NAME='OsIsr']/PARAMETERS/FLOAT-PARAM-DEF/LOWER-MULTIPLICITY", epd));
	}
}
