package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EpdSplit implements EpcConstants {
	
	/**
	 * @param args [release];[epd file name];[sub-epd definition]
	 * release: the AUTOSAR release version
	 * epd file name: the input mcu-complete EPD file
	 * sub-epd definition: a string of "<choices1>:<epd1>,<choices2>:<epd2>"
	 * 	 e.g. "mpc5500:os_mpc5500,xpc560xs:os_xpc560xs"
	 * 	 which tells the main program, the input mcu-complete epd will be split into two sub epds
	 *       by only retaining choice mpc5500/xpc560xs, and be saved to os_mpc5500.epd/os_xpc560xs.epd files
	 *       accordingly.
     */
	public static void main(final String[] args) throws SysgenException {
		
		// join the whole argument sequence
		String str = "";
		// Arguments are joined with nothing between them, so the ";" separators must already be
		// inside the arguments.
		for (String arg: args)
			str += arg;
		// drop blanks and use the platform's path separator;
		// ";" separates the arguments, "," and ":" the sub-epd definitions.
		str = str.replaceAll(" ", "").trim()
				 .replace('/', File.separatorChar);
		
		String arg[] = str.split(";");
		
		// With fewer than three fields nothing is done.
		if (arg.length > 2) {
			AutosarVer epcVersion = AutosarVer.getEpcVersion(arg[0]);
			String epdName = arg[1];
			int sepIdx = epdName.lastIndexOf(File.separator);
			String dir = sepIdx < 0 ? "." : epdName.substring(0, sepIdx);
			Document epc;
			try {
				epc = XmlUtil.parseXmlFile(epdName);
			} catch (SysgenException e) {
				throw e;
			}
			Element epcRoot = epc.getDocumentElement();
			
			Document epd = EpcXmlUtil.createNewDoc("EPD");
			// One deep copy of the input is reused for all sub-EPDs; its CHOICES node is replaced
			// on each pass, so each file holds only its own choices.
			Node rootNode = epd.importNode(epcRoot, true);
			epd.appendChild(rootNode);
			
			String path = "AUTOSAR/" + "AR-PACKAGES/";
			if (AutosarVer.V4 != epcVersion) {
				path = "AUTOSAR/" + "TOP-LEVEL-PACKAGES/";
			}
			EpcXmlUtil.initEpdNames(epcVersion);
			// AUTOSAR/AR-PACKAGES/AR-PACKAGE/ELEMENTS/ECUC-MODULE-DEF/CONTAINERS/
			path += "AR-PACKAGE" + "/" +
					"ELEMENTS" + "/" +
					EpcXmlUtil.moduleDef + "/" +
					"CONTAINERS";
			
			Element epcContainers = XmlUtil
					.getByXPath(epc, path);
			// The copied root is the AUTOSAR element itself, so the leading "AUTOSAR/" step is
			// dropped from the path.
			Element epdContainers = XmlUtil.getByXPath(
					rootNode, path.substring(path.indexOf("/") + 1));
			
			if (null != epcContainers) {
				// AUTOSAR/AR-PACKAGES/AR-PACKAGE/ELEMENTS/ECUC-MODULE-DEF/CONTAINERS/OsOS/
				Node osContainer = EpcXmlUtil.getNodeByShortName(
						epcContainers, EpcXmlUtil.containerDef, "OsOS");
				Node origOs = EpcXmlUtil.getNodeByShortName(
						epdContainers, EpcXmlUtil.containerDef, "OsOS");
				
				if (null != osContainer) {
					Node osSubClass = XmlUtil.getFirstChild(osContainer, "SUB-CONTAINERS");
					Node origSubClass = XmlUtil.getFirstChild(origOs, "SUB-CONTAINERS");
					if (null != osSubClass) {
						// AUTOSAR/AR-PACKAGES/AR-PACKAGE/ELEMENTS/ECUC-MODULE-DEF/CONTAINERS/OsOS/SUB-CONTAINERS/OsTargetMCU/
						Node osTargetMcu = EpcXmlUtil.getNodeByShortName(
										osSubClass, EpcXmlUtil.choiceContainerDef, "OsTargetMCU");
						Node origMcu = EpcXmlUtil.getNodeByShortName(
								origSubClass, EpcXmlUtil.choiceContainerDef, "OsTargetMCU");
						
						if (null != osTargetMcu) {
							Node osChoices = XmlUtil.getFirstChild(osTargetMcu, "CHOICES");
							// parse argument to retrieve subclasses
							String[] subDefs = arg[2].split(",");
							for(String subDef: subDefs) {
								String[] subParams = subDef.split(":");
								// Entries without ":" are skipped.
								if (subParams.length > 1) {
									// "-" joins several choices into one sub-EPD, e.g.
									// "MPC5565-MPC5566:os_mpc5565_66" keeps both.
									String[] subClasses = subParams[0].split("-");
									
									// remove choices node in copy of original mcu epd
									origMcu.removeChild(XmlUtil.getFirstChild(origMcu, "CHOICES"));
									Element subMcu = epd.createElement("CHOICES");
									origMcu.appendChild(subMcu);
									
									for(String subClass: subClasses) {
										// Choices are taken from the input document and imported
										// into the copy; unknown names are skipped.
										Node choice = EpcXmlUtil.getNodeByShortName(osChoices, EpcXmlUtil.containerDef, subClass);
										if (null != choice) {
											Node target = epd.importNode(choice, true);
											subMcu.appendChild(target);
										}
									}
									try {
										XmlUtil.dumpXmlToFile(epd, dir + File.separator + subParams[1] + ".epd");
									} catch (SysgenException e) {
										Messages.outputMessage(e.getMsg(),
												e.getMsgArgs());
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
