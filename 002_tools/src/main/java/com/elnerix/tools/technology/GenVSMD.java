/*
 * Builds an EPD document from an AUTOSAR ECU parameter-definition ARXML file by taking the module
 * definition with short name "Os" and wrapping it in new package elements. MapArxmlToEpd holds the
 * per-version paths and names. epd_Base re-runs EpcXmlUtil.initEpdNames for that version, because
 * EpcXmlUtil.moduleDef and moduleRef are shared static state. For version 2 it also adds
 * DEFAULT-VALUE entries to the CommonPublishedInformation parameters and sets LOWER-MULTIPLICITY
 * to 0 for three OsIsr parameters. Finally it puts a module reference pointing at the Os path in
 * front of the copied definition. For versions 3 and 4, that reference also gets DEST attributes
 * and a REFINED-MODULE-DEF-REF.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GenVSMD implements EpcConstants {

	/**
	 * Per-version input description; the paths are assembled once in the constructor.
	 */
	public static class MapArxmlToEpd {
		public String epdName;
		public String samplePath;
		private AutosarVer version;
		private String arxmlFilePath;
		private String arxmlElementsPath;
		private String arxmlModDef;
		private String arxmlNamePath;
		private String epdTopNodeName;
		public MapArxmlToEpd(AutosarVer version, String samplePath, String arxmlFileName, 
				String elements, String nameParentPath, String epdName, String epdTopNodeName) {
			this.version = version;
			this.samplePath = samplePath;
			arxmlFilePath = samplePath + arxmlFileName;
			// For example "TOP-LEVEL-PACKAGES" becomes "TOP-LEVEL-PACKAGES/AR-PACKAGE/ELEMENTS",
			// and the version 4 value becomes
			// "AR-PACKAGES/AR-PACKAGE/AR-PACKAGES/AR-PACKAGE/ELEMENTS".
			arxmlElementsPath = elements + "/" + "AR-PACKAGE" + "/" + "ELEMENTS";
			// For example "/AUTOSAR" gives "/AUTOSAR/Os" and "/AUTOSAR/EcucDefs" gives
			// "/AUTOSAR/EcucDefs/Os"; this text becomes the module reference's value.
			arxmlNamePath = nameParentPath + "/" + "Os";
			// This changes shared static state in EpcXmlUtil, so the module-definition name is
			// captured now. The last mapping constructed leaves its version's names in place until
			// epd_Base re-initialises them.
			EpcXmlUtil.initEpdNames(version);
			arxmlModDef = EpcXmlUtil.moduleDef;
			this.epdName = epdName;
			this.epdTopNodeName = epdTopNodeName;
		}
	}

	public static final AutosarVer VERSION_2 = AutosarVer.V2;
	public static final AutosarVer VERSION_3 = AutosarVer.V3;
	public static final AutosarVer VERSION_4 = AutosarVer.V4;


	//Fixed published information defaults
	private final static int publishedArMajorVersion = 2;
	private final static int publishedArMinorVersion = 1;
	private final static int publishedArPatchVersion = 0;
	private final static int publishedModuleId = 1;
	private final static int publishedSwMajorVersion = 0;
	private final static int publishedSwMinorVersion = 0;
	private final static int publishedSwPatchVersion = 0;
	private final static int publishedVendorApiInfix = 0;
	private final static int publishedVendorId = 43;
	/**
	 * Defaults written only for version 2 inputs; the boolean picks STRING-PARAM-DEF over
	 * INTEGER-PARAM-DEF when the parameter is looked up.
	 */
	private static Vector<CommonPublishedInformationDefault> publishParams = new Vector<CommonPublishedInformationDefault>();

	static {
		publishParams.add(new CommonPublishedInformationDefault
				("ArMajorVersion", publishedArMajorVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("ArMinorVersion", publishedArMinorVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("ArPatchVersion", publishedArPatchVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("ModuleId", publishedModuleId, false));
		publishParams.add(new CommonPublishedInformationDefault
				("SwMajorVersion", publishedSwMajorVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("SwMinorVersion", publishedSwMinorVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("SwPatchVersion", publishedSwPatchVersion, false));
		publishParams.add(new CommonPublishedInformationDefault
				("VendorApiInfix", publishedVendorApiInfix, true));
		publishParams.add(new CommonPublishedInformationDefault
				("VendorId", publishedVendorId, false));
	}

	//OS ISR low multiplicity default modifications
	private static final String isrCountLimit = "OsIsrCountLimit";
	private static final String isrExecutionBudget = "OsIsrExecutionBudget";
	private static final String isrTimeLimit = "OsIsrTimeLimit";
	/**
	 * OsIsr parameters, keyed by element type and short name, whose lower multiplicity is forced
	 * to 0 for version 2 inputs.
	 */
	private static Vector<LowMultiplicityZero> lowMultiChange = new Vector<LowMultiplicityZero>();

	static {
		lowMultiChange.add(new LowMultiplicityZero("INTEGER-PARAM-DEF", isrCountLimit));
		lowMultiChange.add(new LowMultiplicityZero("FLOAT-PARAM-DEF", isrExecutionBudget));
		lowMultiChange.add(new LowMultiplicityZero("FLOAT-PARAM-DEF", isrTimeLimit));
	}

	private static class CommonPublishedInformationDefault {
		private static final String publishedContainerName = "CommonPublishedInformation";
		private String parameterName;
		private int parameterValue;
		private boolean string;
		private CommonPublishedInformationDefault (String parameterName, int parameterValue, boolean string) {
			this.parameterName = parameterName;
			this.parameterValue = parameterValue;
			this.string = string;
		}
	}

	private static class LowMultiplicityZero {
		private static final String isrName = "OsIsr";
		private String nodeName;
		private String parameterName;
		private LowMultiplicityZero (String nodeName, String parameterName) {
			this.nodeName = nodeName;
			this.parameterName = parameterName;
		}
	}

	public static Document epd_Base(MapArxmlToEpd map) throws SysgenException {
		EpcXmlUtil.initEpdNames(map.version); // v2/v3/v4 nodes and names may be different
		// If parsing yields null or the elements path is absent, osElements stays null and the EPD
		// document is returned without anything appended here.
		Document arxmlDoc  = XmlUtil.parseXmlFile(map.arxmlFilePath);

		Element adminData = null;
		Node osElements = null;	
		if(null != arxmlDoc) {
			adminData = XmlUtil.getByXPath(arxmlDoc.getDocumentElement(), "ADMIN-DATA");				
			Element arModuleDefs = XmlUtil.getByXPath(arxmlDoc.getDocumentElement(), map.arxmlElementsPath);
			if(null != arModuleDefs) {	
				osElements = EpcXmlUtil.getNodeByShortName(arModuleDefs, map.arxmlModDef, "Os");
			}
		}
		
		Document epd = EpcXmlUtil.createNewDoc("EPD");
		if(null != osElements && null != epd) {
			// A shallow import copies only the source root element and its attributes; the
			// children are rebuilt below.
			Node eRoot = epd.importNode(arxmlDoc.getDocumentElement(), false);
			Node eAdminData = null;
			if(null != adminData) {
				eAdminData = epd.importNode(adminData, true);
				if(null != eAdminData) {
					XmlUtil.filterNode(eAdminData, null, null);
				}
			}
			// The top node name differs per version: TOP-LEVEL-PACKAGES for versions 2 and 3,
			// AR-PACKAGES for version 4.
			Element eTopLevelPackages = epd.createElement(map.epdTopNodeName);
			Element eXARPackage = epd.createElement("AR-PACKAGE");
			Element eSnElnerix = epd.createElement("SHORT-NAME");
			Element eXARElements = epd.createElement("ELEMENTS");
			Element eModuleRef = epd.createElement(EpcXmlUtil.moduleRef);
			Element eMeRefSn = epd.createElement("SHORT-NAME");
			Element eModuleRefs = epd.createElement("MODULE-REFS");
			Element eModuleRefsRef = epd.createElement("MODULE-REF");
			Element eRefinedModRefRef = epd.createElement("REFINED-MODULE-DEF-REF");
			Node epdOsElements = null;
			// A deep import copies the whole Os module definition into the new document.
			epdOsElements = epd.importNode(osElements, true);
			//Check all pointers

			if(null != eRoot
					&& null != eTopLevelPackages
					&& null != eXARPackage
					&& null != eSnElnerix
					&& null != eXARElements
					&& null != epdOsElements
					&& null != eModuleRef
					&& null != eMeRefSn
					&& null != eModuleRefs
					&& null != eModuleRefsRef
					&& null != eRefinedModRefRef) {
				epd.appendChild(eRoot);
				if(null != eAdminData) {
					eRoot.appendChild(eAdminData);
				}
				eRoot.appendChild(eTopLevelPackages);
				eTopLevelPackages.appendChild(eXARPackage);
				eSnElnerix.setTextContent("Elnerix");
				eXARPackage.appendChild(eSnElnerix);
				eXARPackage.appendChild(eXARElements);
				XmlUtil.filterNode(epdOsElements, null, null);
				eXARElements.appendChild(epdOsElements);

				// Only version 2 inputs get the published-information defaults and the
				// multiplicity changes.
				if(map.version.equals(VERSION_2)) {
					Element containers = XmlUtil.getByXPath(epdOsElements, "CONTAINERS");
			if(null != containers) {
				//Start edit common published information container
				Node commPub = EpcXmlUtil.getNodeByShortName(containers, "PARAM-CONF-CONTAINER-DEF", 
						CommonPublishedInformationDefault.publishedContainerName);
				if(null != commPub) {
					Element isrParameters = XmlUtil.getByXPath(commPub, "PARAMETERS");
					if(null != isrParameters) {
						for(CommonPublishedInformationDefault c : publishParams) {
							Node cParam = EpcXmlUtil.getNodeByShortName(isrParameters, 
									c.string ? "STRING-PARAM-DEF" : "INTEGER-PARAM-DEF", c.parameterName);
							if(null != cParam) {
								Element defaultValue = epd.createElement("DEFAULT-VALUE");
								if (null != defaultValue) {
									// Values are written in decimal, e.g. VendorId 43 gives "43";
									// VendorApiInfix, although a string parameter, gets "0".
									defaultValue.setTextContent(String.format("%d",c.parameterValue));	
									cParam.appendChild(defaultValue);
								}
							}
						}
					}
				}
				
						//Correct low multiplicities
				Node osIsrContainer = EpcXmlUtil.getNodeByShortName(containers, "PARAM-CONF-CONTAINER-DEF", 
						LowMultiplicityZero.isrName);
				if (null != osIsrContainer) {
					Node isrParameters = XmlUtil.getFirstChild(osIsrContainer, "PARAMETERS");
					if(null != isrParameters) {
						for(LowMultiplicityZero l : lowMultiChange) {
							Node lowMParam = EpcXmlUtil.getNodeByShortName(isrParameters, l.nodeName, l.parameterName);
							if(null != lowMParam) {
								Node lowerMultiplicity = XmlUtil.getFirstChild(lowMParam, "LOWER-MULTIPLICITY");
								if(lowerMultiplicity != null) {
									// A lower multiplicity of 0 makes the parameter optional.
									lowerMultiplicity.setTextContent("0");
								}
							}
						}
					}
				}
				}
					}
					// ELEMENTS holds only the copied Os definition at this point, so the module
					// reference becomes its first child.
					eXARElements.insertBefore(eModuleRef, eXARElements.getFirstChild());
					eModuleRef.appendChild(eMeRefSn);
					eMeRefSn.setTextContent("ElnerixOs");
					eModuleRef.appendChild(eModuleRefs);
					eModuleRefsRef.setTextContent(map.arxmlNamePath);
					eModuleRefs.appendChild(eModuleRefsRef);
					//For v3 and v4 only
					if(!map.version.equals(VERSION_2)) {
						eModuleRefsRef.setAttribute("DEST", EpcXmlUtil.moduleDef);
						eRefinedModRefRef.setAttribute("DEST", EpcXmlUtil.moduleDef);
						eRefinedModRefRef.setTextContent(map.arxmlNamePath);
						// The module definition is found by the version-specific name set by
						// initEpdNames. The refined reference goes before
						// SUPPORTED-CONFIG-VARIANTS; a null reference child makes DOM insertBefore
						// append it last.
						Node moduleDefNode = XmlUtil.getFirstChild(eXARElements, EpcXmlUtil.moduleDef);
						moduleDefNode.insertBefore(eRefinedModRefRef, XmlUtil.getFirstChild(moduleDefNode, "SUPPORTED-CONFIG-VARIANTS"));
						
					}
				}
		}

		// The document is returned even when the Os definition was not found or a created node was
		// null, so callers get the document either way.
		return epd;
	}
}
