/*
 * Turns an OIL model plus an EPD definition into an EPC XML file: it reads defaults from the
 * properties file, takes input and output paths from the command line or from `buildEpcFile`
 * arguments, loads the OIL/OIN model through `Model` and the EPD through `EpcXmlUtil`, then walks
 * the EPD tree top-down. The walk runs `createAutosar` → `createTopLevelPackages` →
 * `createArPackage` → `createElements` → `createModuleConfiguration` → `createContainers` →
 * `createContainer`, which recurses through sub-containers, parameters and references. Each EPD
 * element found is mirrored into a fresh DOM (`epcDoc`), and values come from OIL nodes located
 * through the `X2oTranslate` table, which maps EPD paths to OIN/OIL paths and back. All state is
 * static and shared by every method, so `initializeStatic` must run before `getProperties` and
 * `createEpcFile`. Each reported problem overwrites `exitValue`, which becomes the result.
 */
package com.elnerix.tools.model.xml;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelProperties;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates an EPC file from an OIL model and an EPD definition.
 */
public class EpcGen extends EpcMessages implements EpcConstants
{
	/** log file for the program */
	static public final String START_LOG = "./Epc_UT_start.log";

	/** default epc file name */
	static public final String DEFAULT_EPC = "./test.epc";

	/**
	 * Input and output locations; `initializeStatic` sets defaults, `getProperties` overrides
	 * them, and `run` may override them again from the command line.
	 */
	private static String epcPath;
	private static String epdPath;
	private static String oilPath;
	private static String oinPath;
	/**
	 * OIN files handed to `Model.readOil` together with the OIL file.
	 */
	private static Vector<String> includeOin;
	private static String x2oPath;

	/**
	 * Program parameter. Output file of generated EPC
	 */
	private static final String epc = "c";

	/**
	 * Program parameter. Path to epd file location.
	 */
	private static final String epd = "d";

	/**
	 * Program parameter. Path to input OIL file
	 */
	private static final String oil = "o";

	/**
	 * Program parameter. Path to oin file location
	 */
	private static final String oin = "n";

	/**
	 * Program parameter. Path to x2o file location
	 */
	private static final String x2o = "t";

	/**
	 * Set when the OSVersion property starts with "2"; it switches the reference tag name and
	 * drops the DEST attributes and the IMPLEMENTATION-CONFIG-VARIANT element from the output.
	 */
	private static boolean version_2; // OS version 2.x

	// program return value
	private static int exitValue;

	/**
	 * Output document; every create method appends into it, so it must exist before
	 * `createAutosar` runs.
	 */
	private static Document epcDoc;

	private static Document epdDoc;

	/**
	 * The "objects" element of the loaded model, searched for parameter, reference and container
	 * values.
	 */
	private static Node modelOIL; // current oil model
	/**
	 * The "implementation" element of the loaded model, used only to look up default container
	 * names.
	 */
	private static Node modelOIN; // current oin model

	/**
	 * Two-way path table: `getOinPath` maps an EPD path to an OIL path, `getXmlPath` maps an OIL
	 * path back; a null result means unmapped and an empty string means deliberately not in OIL.
	 */
	private static X2oTranslate x2oTable;

	/**
	 * Prefix of every DEFINITION-REF text; starts as "/" + package name + "/" and gains the module
	 * name plus "/" in `createModuleConfiguration`, for example "/P/" becoming "/P/M/".
	 */
	private static String destination;

	/**
	 * Module SHORT-NAME from the EPD; reference values are built as "/OS/" + moduleName + "/" +
	 * target name.
	 */
	private static String moduleName;

	/**
	 * Parameter whose value is not read from OIL but numbered from `appModeId`.
	 */
	private static final String STR_OsAppModeId = "OsAppModeId";

	/**
	 * Used both as the SHORT-NAME of the output AR-PACKAGE and as the OIL object type that holds
	 * TargetMCU.
	 */
	private static final String EPC_arPackageName = "OS";

	/**
	 * EPD tag searched for reference definitions; `createEpcFile` replaces it with "REFERENCE-DEF"
	 * for version 2.
	 */
	private static String refParamName;

	/**
	 * Running number for OsAppModeId values, restarted at 1 by `initializeStatic` and raised after
	 * each use.
	 */
	private static int appModeId;

	/**
	 * @param args command line arguments
	 */
	public static void main(final String[] args)
	{
		run(args);
	}

	/**
	 * Runs the generator with command line arguments
	 * 
	 * @param args command line arguments
	 * @return program exit value
	 */
	static public int run(final String[] args)
	{
		// Order matters: reset state, open the start log, load properties, then let command-line
		// options override what the properties set.
		initializeStatic();
		startMessageProcessing(EPC_GENERATOR, START_LOG, true);
		getProperties();
		// command options
		EpcCmdLine.setOptions(epc + epd + x2o + oin + oil, null, null, oil.charAt(0));
		HashMap<String, Vector<String>> mapInFiles = EpcCmdLine.parseCommandLine(args);
		if (mapInFiles.containsKey("message"))
		{
			EpcCmdLine.showMsgs(mapInFiles.get("message"));
		}
		// Let's find out input/output files
		if (mapInFiles.containsKey(oin))
		{
			// Only the first value given for an option is used.
			oinPath = mapInFiles.get(oin).get(0);
		}
		// Added even when neither the properties nor the command line gave an OIN path, in which
		// case a null entry goes into the list.
		includeOin.add(oinPath);
		if (mapInFiles.containsKey(x2o))
		{
			x2oPath = mapInFiles.get(x2o).get(0);
		}
		if (mapInFiles.containsKey(epd))
		{
			epdPath = mapInFiles.get(epd).get(0);
		}
		if (mapInFiles.containsKey(oil))
		{
			oilPath = mapInFiles.get(oil).get(0);
		}
		if (mapInFiles.containsKey(epc))
		{
			epcPath = mapInFiles.get(epc).get(0);
		}
		// The start log is closed and a new log is opened beside the output, for example
		// "./test.epc.log" for the default output path.
		stopMessageProcessing();
		startMessageProcessing(EPC_GENERATOR, epcPath + ".log", true);
		createEpcFile();
		stopMessageProcessing();
		return exitValue;
	}

	/**
	 * Entry point for callers that already have the paths, so no command line is parsed. The EPD
	 * and x2o locations come only from the properties file, and the caller's OIN list is used in
	 * place of the properties' OIN location. Returns true only when no step reported a nonzero
	 * exit value.
	 */
	static public boolean buildEpcFile(String oilFile, Vector<String> oin, String epcFile,
			boolean showMessages) {
		// Static state is reset first, so values from an earlier run, such as `appModeId` or
		// `destination`, do not carry over.
		initializeStatic();
		getProperties();
		epcPath = epcFile;
		oilPath = oilFile;
		includeOin.addAll(oin);
		startMessageProcessing(EPC_GENERATOR, epcPath + ".log", showMessages);
		createEpcFile();
		stopMessageProcessing();
		if(exitValue == 0)return true;
		return false;
	}

	/**
	 * Restores every default so each entry point starts from the same state; `destination`,
	 * `moduleName` and the documents are not reset here but are reassigned by `createEpcFile`
	 * before use.
	 */
	private static void initializeStatic()
	{
		exitValue = 0;
		version_2 = false;
		epcPath = DEFAULT_EPC;
		oilPath = "./test.oil";
		x2oPath = null;
		oinPath = null;
		epdPath = null;
		includeOin = new Vector<String>();
		refParamName = "REFERENCE-PARAM-DEF";
		appModeId = 1;
	}

	/**
	 * Read properties file
	 */
	static private void getProperties()
	{
		// The three locations are overwritten with whatever `EpcXmlUtil.getPropertiesItem` returns
		// for each key.
		try
		{
			ModelProperties prop = new ModelProperties();
			oinPath = EpcXmlUtil.getPropertiesItem(prop, "oinLocation");
			x2oPath = EpcXmlUtil.getPropertiesItem(prop, "x2oLocation");
			epdPath = EpcXmlUtil.getPropertiesItem(prop, "defLocation");
			String version = prop.getProperty("OSVersion");
			version_2 = false;
			if (version != null)
			{
				// Only the first character decides: "2.5" sets version 2, while "12" or "3.0" do
				// not.
				version_2 = version.substring(0, 1).equals("2");
			}
		}
		catch (IOException e)
		{
			// A missing or unreadable properties file is reported as a warning, and its code
			// becomes the exit value.
			exitValue = (showMessage(EPC_WARNING_PROCESS, EPC_NO_PROPERTY, e.toString()));
		}
	}

	/**
	 * Try to create output file *.epc
	 */
	private static void createEpcFile()
	{
		// Must happen before any references are built, because `createReferences` searches for
		// this tag name.
		if (version_2)
		{
			refParamName = "REFERENCE-DEF";
		}
		Model model = new Model();
		// All three failures below (unreadable OIL, no "OS" object, no TargetMCU) report the same
		// blocking error and return before any output exists.
		if (model.readOil(new File(oilPath), includeOin))
		{
			Vector<Element> el = model.getObjects(EPC_arPackageName);
			if (el.size() > 0)
			{
				// Only the first "OS" object is consulted for the target MCU.
				String mcu = model.getValue(el.get(0), "TargetMCU");
				if (mcu != null && mcu.length() > 0)
				{
					destination = "/" + Model.getPackageName(mcu) + "/";
				}
				else
				{
					exitValue = (showMessage(EPC_ERROR_BLOCKING, EPC_OIL_MODEL));
					return;
				}
			}
			else
			{
				exitValue = (showMessage(EPC_ERROR_BLOCKING, EPC_OIL_MODEL));
				return;
			}
		}
		else
		{
			exitValue = (showMessage(EPC_ERROR_BLOCKING, EPC_OIL_MODEL));
			return;
		}
		// Both lookups start from the document element of the model that was just read.
		modelOIL = EpcXmlUtil.getNodeByName(model.getDoc().getDocumentElement(), "objects");
		modelOIN = EpcXmlUtil.getNodeByName(model.getDoc().getDocumentElement(), "implementation");
		x2oTable = new X2oTranslate(x2oPath);
		epdDoc = EpcXmlUtil.createDocFromFile(epdPath);
		// If the EPD cannot be loaded, has no AUTOSAR node, or the new document cannot be created,
		// nothing is written and no further message is issued here.
		if (epdDoc != null)
		{
			Node epdNode = EpcXmlUtil.getNodeByName(epdDoc, "AUTOSAR");
			if (epdNode != null)
			{
				epcDoc = EpcXmlUtil.createNewDoc("EPC");
				if (epcDoc != null)
				{
					createAutosar(epdNode);
					int res = EpcXmlUtil.createFileFromDoc(epcDoc, epcPath);
					// Keeps the larger of the code already reported and the file-writing result,
					// so an earlier error is not cleared by a successful write.
					exitValue = (exitValue < res ? res : exitValue);
				}
			}
		}
	}

	/**
	 * Create child for AUTOSAR Node of epc document
	 * 
	 * @param epdNode
	 */
	private static void createAutosar(Node epdNode)
	{
		// A shallow import copies the AUTOSAR element and its attributes but none of its children;
		// the children are rebuilt below from the EPD.
		Node epcNode = epcDoc.importNode(epdNode, false);
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "TOP-LEVEL-PACKAGES");
		if (epdChild != null)
		{
			createTopLevelPackages(epcNode, epdChild);
		}
		// Attached to the document only after the whole subtree has been built.
		epcDoc.appendChild(epcNode);
	}

	/**
	 * Create child for TOP-LEVEL-PACKAGES Node of epc document
	 * 
	 * @param epcNode
	 * @param epdNode
	 */
	private static void createTopLevelPackages(Node epcNode, Node epdNode)
	{
		Element epcElem = epcDoc.createElement("TOP-LEVEL-PACKAGES");
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "AR-PACKAGE");
		if (epdChild != null)
		{
			createArPackage(epcElem, epdChild);
		}
		epcNode.appendChild(epcElem);
	}

	/**
	 * Create child for AR-PACKAGE Node of epc document
	 * 
	 * @param epcNode
	 * @param epdNode
	 */
	private static void createArPackage(Node epcNode, Node epdNode)
	{
		Element epcElem = epcDoc.createElement("AR-PACKAGE");
		// The EPD short name only has to be present; the output always uses `EPC_arPackageName`
		// instead.
		String shortName = EpcXmlUtil.getNodeValue(epdNode, "SHORT-NAME");
		if (shortName != null)
		{
			createShortName(epcElem, EPC_arPackageName);
		}
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "ELEMENTS");
		if (epdChild != null)
		{
			createElements(epcElem, epdChild);
		}
		epcNode.appendChild(epcElem);
	}

	/**
	 * Create child for ELEMENTS Node of epc document
	 * 
	 * @param epcNode
	 * @param epdNode
	 */
	private static void createElements(Node epcNode, Node epdNode)
	{
		Element epcElem = epcDoc.createElement("ELEMENTS");
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "MODULE-DEF");
		if (epdChild != null)
		{
			createModuleConfiguration(epcElem, epdChild);
		}
		epcNode.appendChild(epcElem);
	}

	/**
	 * Create child for MODULE-DEF Node of epc document
	 * 
	 * @param epcNode
	 * @param epdNode
	 */
	private static void createModuleConfiguration(Node epcNode, Node epdNode)
	{
		Element epcElem = epcDoc.createElement("MODULE-CONFIGURATION");
		// Appends the module name to `destination` for the MODULE-DEF reference, then adds a
		// trailing "/" so container paths can be appended directly. If the name is missing,
		// `destination` keeps only the package prefix.
		moduleName = EpcXmlUtil.getNodeValue(epdNode, "SHORT-NAME");
		if (moduleName != null)
		{
			destination += moduleName;
			createShortName(epcElem, moduleName);
			createDefinitionRef(epcElem, "MODULE-DEF", destination);
			destination += "/";
		}
		if (!version_2)
		{
			createImplementationConfigVariant(epcElem);
		}
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "CONTAINERS");
		if (epdChild != null)
		{
			createContainers(epcElem, epdChild);
		}
		epcNode.appendChild(epcElem);
	}

	/**
	 * Create IMPLEMENTATION-CONFIG-VARIANT hardcoded
	 * 
	 * @param epcNode
	 */
	private static void createImplementationConfigVariant(Node epcNode)
	{
		Element epcElem = epcDoc.createElement("IMPLEMENTATION-CONFIG-VARIANT");
		epcElem.setTextContent("VARIANT-PRE-COMPILE");
		epcNode.appendChild(epcElem);
	}

	/**
	 * Create child for CONTAINERS Node of epc document
	 * 
	 * @param epcNode
	 * @param epdNode
	 */
	private static void createContainers(Node epcNode, Node epdNode)
	{
		// One CONTAINERS element collects a container for every top-level PARAM-CONF-CONTAINER-DEF
		// in the EPD.
		Element epcElem = epcDoc.createElement("CONTAINERS");
		String[] names =
		{ "PARAM-CONF-CONTAINER-DEF" };
		Vector<Node> epdChilds = EpcXmlUtil.getNodesByNames(epdNode, names);
		for (Node epdChild : epdChilds)
		{
			String containerName = EpcXmlUtil.getNodeValue(epdChild, "SHORT-NAME");
			if (containerName == null)
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, "PARAM-CONF-CONTAINER-DEF", EPC_EPD_CONTAINERS_NAME);
				continue;
			}
			// An unmapped name is reported and skipped, while an empty mapping means the container
			// is skipped with no message.
			String oilName = x2oTable.getOinPath("/" + containerName);
			if (oilName == null)
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, "PARAM-CONF-CONTAINER-DEF " + containerName, EPC_OIL_NAME_IN_X2O);
				continue;
			}
			else if (oilName.length() == 0)
			{
				// not needed in oil
				continue;
			}
			// Under "objects" this matches the "object" children whose type attribute equals the
			// OIL name.
			Vector<Node> modelNodes = getNodesByAttr(modelOIL, oilName, true);
			if (modelNodes.size() == 0)
			{
				// With no OIL object, a container is still made, built from the whole objects
				// node, when the EPD lower multiplicity is present and not "0". The OIL name
				// serves as its short name.
				String lowMult = EpcXmlUtil.getNodeValue(epdChild, "LOWER-MULTIPLICITY");
				if ((lowMult != null) && (!lowMult.equals("0")))
				{
					createContainer(epcElem, epdChild, modelOIL, containerName, oilName, true);
				}
			}
			// One CONTAINER per matching OIL object, each named by the object's name attribute.
			for (Node modelNode : modelNodes)
			{
				String modelName = modelNode.getAttributes().getNamedItem("name").getTextContent();
				createContainer(epcElem, epdChild, modelNode, containerName, modelName, true);
			}
			epcNode.appendChild(epcElem);
		}
	}

	/**
	 * Creates container node and all sub-containers
	 * 
	 * @param epcNode
	 * @param epdNode
	 * @param modelNode
	 * @param dest
	 * @param contName
	 * @param needed
	 */
	private static void createContainer(Node epcNode, Node epdNode, Node modelNode, String dest,
			String contName, boolean needed)
	{
		// SHORT-NAME and DEFINITION-REF are always the first two children, so more than two
		// children means parameters, references or sub-containers were produced. `dest` is the
		// EPD-relative path, for example "OsTask/Sub" giving the reference "/P/M/OsTask/Sub".
		Element epcElem = epcDoc.createElement("CONTAINER");
		createShortName(epcElem, contName);
		createDefinitionRef(epcElem, "PARAM-CONF-CONTAINER-DEF", destination + dest);
		Node epdChild = EpcXmlUtil.getNodeByName(epdNode, "PARAMETERS");
		if (epdChild != null)
		{
			createParameters(epcElem, epdChild, modelNode, dest, needed);
		}
		epdChild = EpcXmlUtil.getNodeByName(epdNode, "REFERENCES");
		if (epdChild != null)
		{
			createReferences(epcElem, epdChild, modelNode, dest);
		}
		epdChild = EpcXmlUtil.getNodeByName(epdNode, "SUB-CONTAINERS");
		if (epdChild != null)
		{
			createSubContainers(epcElem, epdChild, modelNode, dest);
		}
		// check for empty containers
		if (needed || (epcElem.getChildNodes().getLength() > 2))
		{
			// When `needed` is false, the container is dropped unless it got content beyond its
			// name and definition reference.
			epcNode.appendChild(epcElem);
		}
	}

	/**
	 * Creates SUB-CONTAINERS node and calls for creation inner containers
	 * 
	 * @param epcNode
	 * @param epdNode
	 * @param modelNode
	 * @param dest
	 */
	private static void createSubContainers(Node epcNode, Node epdNode, Node modelNode, String dest)
	{
		Element epcElem = epcDoc.createElement("SUB-CONTAINERS");
		String[] contNames =
		{ "CHOICE-CONTAINER-DEF", "PARAM-CONF-CONTAINER-DEF" };
		String[] oneName =
		{ "PARAM-CONF-CONTAINER-DEF" };
		// Choice containers and plain parameter containers are handled in separate branches of the
		// loop.
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(epdNode, contNames);
		for (Node epdChild : epdNodes)
		{
			// Counts the containers created for this EPD child. It supplies the numeric suffix
			// when several are made, and for a choice it decides whether the choice is kept.
			int index = 0;
			if (epdChild.getNodeName().equals("CHOICE-CONTAINER-DEF"))
			{
				String epdChoiceName = EpcXmlUtil.getNodeValue(epdChild, "SHORT-NAME");
				if (epdChoiceName == null)
				{
					exitValue = showMessage(EPC_ERROR_SKIPPING, "CHOICE-CONTAINER-DEF " + dest, EPC_NAME_IN_EPD);
					continue;
				}
				String newDest = dest + "/" + epdChoiceName;
				// create node CHOICE-CONTAINER
				Element epcChoice = epcDoc.createElement("CONTAINER");
				createShortName(epcChoice, epdChoiceName);
				createDefinitionRef(epcChoice, "CHOICE-CONTAINER-DEF", destination + newDest);
				Node epdChoices = EpcXmlUtil.getNodeByName(epdChild, "CHOICES");
				if (epdChoices == null)
				{
					exitValue = showMessage(EPC_ERROR_SKIPPING,
							"CHOICE-CONTAINER-DEF " + newDest + "/CHOICES", EPC_NODE_IN_EPD);
					continue;
				}
				Vector<Node> epdParConts = EpcXmlUtil.getNodesByNames(epdChoices, oneName);
				// create node CHOICE-CONTAINER/SUB-CONTAINERS
				Element epcChoices = epcDoc.createElement("SUB-CONTAINERS");
				// Attached immediately, so alternatives added later end up inside the choice.
				epcChoice.appendChild(epcChoices);
				Node modelChild = null;
				String modelValue = null;
				String newOilName = x2oTable.getOinPath("/" + newDest);
				if (newOilName == null)
				{
					exitValue = showMessage(EPC_ERROR_SKIPPING, "CHOICE-CONTAINER-DEF " + newDest, EPC_OIL_NAME_IN_X2O);
					continue;
				}
				else if (newOilName.length() == 0)
				{
					// not needed in oil
					continue;
				}
				// Only the last segment of the mapped OIL path is searched under the current model
				// node, for example "B" from "A/B".
				String[] oilPth = newOilName.split("/");
				Vector<Node> modelChoices = getNodesByAttr(modelNode,
						oilPth[oilPth.length - 1], true);
				// create new container, if not found it oil
				// needs the same container in epc
				if (modelChoices.size() == 0)
				{
					// When OIL has no value for the choice, the OIN default is used to pick the
					// alternative. The default is back-translated to an EPD container name and
					// built on the parent model node.
					modelValue = getDefaultContainerName("/" + newDest);
					String lowMult = EpcXmlUtil.getNodeValue(epdChild, "LOWER-MULTIPLICITY");
					if ((lowMult != null) && (!lowMult.equals("0")))
					{
						String epdValue = getEpdNameByOilName(newOilName + "/" + modelValue);
						if (epdValue == null)
						{
							exitValue = showMessage(EPC_ERROR_SKIPPING, "CHOICE-CONTAINER-DEF for "
									+ newOilName + "/" + modelValue, EPC_EPD_NAME_IN_X2O);
							continue;
						}
						else if (epdValue.length() == 0)
						{
							// not needed in oil
							continue;
						}
						for (Node epdParCont : epdParConts)
						{
							if (epdValue.equals(EpcXmlUtil.getNodeValue(epdParCont, "SHORT-NAME")))
							{
								createContainer(epcChoices, epdParCont, modelNode,
										newDest + "/" + epdValue, epdValue, true);
								index++;
								break;
							}
						}
					}
				}
				// Each OIL attribute with a value picks one alternative. That value is mapped back
				// to an EPD name, which must equal a SHORT-NAME under CHOICES.
				for (Node modelChoice : modelChoices)
				{
					Node modelValueNode = modelChoice.getAttributes().getNamedItem("value");
					if (modelValueNode == null)
					{
						continue;
					}
					modelValue = modelValueNode.getTextContent();
					modelChild = modelChoice;
					String epdValue = getEpdNameByOilName(newOilName + "/" + modelValue);
					if (epdValue == null)
					{
						exitValue = showMessage(EPC_ERROR_SKIPPING, "CHOICE-CONTAINER-DEF for " + newOilName
								+ "/" + modelValue, EPC_EPD_NAME_IN_X2O);
						// An unmapped or empty back-translation ends the loop, so later OIL values
						// for this choice are not processed.
						break;
					}
					else if (epdValue.length() == 0)
					{
						break;
					}
					for (Node epdParCont : epdParConts)
					{
						String contName = EpcXmlUtil.getNodeValue(epdParCont, "SHORT-NAME");
						if (contName == null)
						{
							exitValue = showMessage(EPC_ERROR_SKIPPING, "PARAM-CONF-CONTAINER-DEF "
									+ newDest, EPC_NAME_IN_EPD);
							continue;
						}
						if (contName.equals(epdValue))
						{
							// create CONTAINER of every CHOICE
							// name's container may be equals to choice name
							createContainer(
									epcChoices,
									epdParCont,
									modelChild,
									newDest + "/" + contName,
									modelChoices.size() == 1 ? contName : contName + index,
									true);
							index++;
							break;
						}
					}
				}
				if (index != 0)
				{
					// add only CHOICE-CONTAINER with sub-containers
					epcElem.appendChild(epcChoice);
				}
			}
			else
			{
				String contName = EpcXmlUtil.getNodeValue(epdChild, "SHORT-NAME");
				if (contName == null)
				{
					exitValue = showMessage(EPC_ERROR_SKIPPING, "PARAM-CONF-CONTAINER-DEF in " + dest, EPC_NAME_IN_EPD);
					continue;
				}
				// found oil path corresponding this epd path
				Vector<Node> modelNodes = getModelNodesByPath(modelNode, dest, contName);
				String lowMult = EpcXmlUtil.getNodeValue(epdChild, "LOWER-MULTIPLICITY");
				// Mandatory when a lower multiplicity is given and is not "0".
				boolean needed = ((lowMult == null) || lowMult.equals("0")) ? false : true;
				if (modelNodes == null)
				{
					// if not set - need to create empty container
					createContainer(epcElem, epdChild, modelNode, dest + "/" + contName, contName,
							needed);
				}
				else
				{
					// One container per OIL node, named "Name0", "Name1" and so on when there are
					// several. An empty vector produces no container.
					for (Node modelChild : modelNodes)
					{
						createContainer(epcElem, epdChild, modelChild, dest + "/" + contName,
								modelNodes.size() <= 1 ? contName : contName + index, true);
						index++;
					}
				}
			}
		}
		// An empty SUB-CONTAINERS element is not emitted.
		if (epcElem.hasChildNodes())
		{
			epcNode.appendChild(epcElem);
		}
	}

	/**
	 * Looks out default container name in OIN
	 * 
	 * @param epdPth
	 * @return default container name or null
	 */
	private static String getDefaultContainerName(String epdPth)
	{
		final String strDefAttr = "default";
		// Walks the implementation tree one OIL segment at a time, taking the first match at each
		// level. The levels go object by type, then attribute by name, then enumValue by value,
		// then attribute by name again, as chosen in `getNodesByAttr` with oil false. The result
		// is the "default" attribute of the last node, or null if any level fails to match.
		String x2oSlashPath = x2oTable.getOinPath(epdPth);
		String[] x2oNames = x2oSlashPath.split("/");
		Node currentNode = modelOIN;
		String res = null;
		for (int i = 0; (i < x2oNames.length) && (currentNode != null); i++)
		{
			Vector<Node> childNodes = getNodesByAttr(currentNode, x2oNames[i], false);
			currentNode = null;
			if (childNodes.size() > 0)
			{
				currentNode = childNodes.get(0);
			}
		}
		if (currentNode != null)
		{
			currentNode = currentNode.getAttributes().getNamedItem(strDefAttr);
			if (currentNode != null)
			{
				res = currentNode.getTextContent();
			}
		}

		return res;
	}

	/**
	 * Creates REFERENCE-VALUES node and calls for creation inner reference
	 * values
	 * 
	 * @param epcNode
	 * @param epdNode
	 * @param modelNode
	 * @param dest
	 */
	private static void createReferences(Node epcNode, Node epdNode, Node modelNode, String dest)
	{
		Element epcElem = epcDoc.createElement("REFERENCE-VALUES");
		String[] names =
		{ refParamName };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(epdNode, names);
		for (Node epdChild : epdNodes)
		{
			String refName = EpcXmlUtil.getNodeValue(epdChild, "SHORT-NAME");
			if (refName == null)
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, refParamName + " in " + dest, EPC_NAME_IN_EPD);
				continue;
			}
			// found oil path corresponding this epd path
			Vector<Node> modelChilds = getModelNodesByPath(modelNode, dest, refName);
			if (modelChilds != null)
			{
				// A mandatory reference with no OIL value falls back to the first OIL object of
				// the referenced type. An error is reported when there is none.
				if (modelChilds.size() == 0)
				{
					String lowMult = EpcXmlUtil.getNodeValue(epdChild, "LOWER-MULTIPLICITY");
					if ((lowMult != null) && (!lowMult.equals("0")))
					{
						String defaultVal = getDefaultReference(epdChild);
						if (defaultVal != null)
						{
							createReference(epcElem, dest + "/" + refName, "/OS/"
									+ moduleName + "/" + defaultVal);
						}
						else
						{
							exitValue = showMessage(EPC_ERROR_SKIPPING, dest + "/" + refName, EPC_DEFAULT_IN_OIN);
						}
					}
				}
				// Each OIL value becomes its own REFERENCE-VALUE pointing at "/OS/" + module + "/"
				// + value.
				for (Node modelChild : modelChilds)
				{
					Node modelValue = modelChild.getAttributes().getNamedItem("value");
					createReference(epcElem, dest + "/" + refName, "/OS/" + moduleName
							+ "/" + modelValue.getTextContent());
				}
			}
			else
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, refParamName + " " + dest + "/" + refName, EPC_NODE_IN_OIL);
			}
		}
		if (epcElem.hasChildNodes())
		{
			epcNode.appendChild(epcElem);
		}
	}

	/**
	 * Resolves a default target for a reference. It takes the last segment of DESTINATION-REF (for
	 * example "Cnt" from "/P/M/Cnt"), maps it to an OIL path, and uses that path's last segment as
	 * the object type. It returns the name of the first OIL object of that type, or null if any
	 * step finds nothing.
	 */
	private static String getDefaultReference(Node epdNode)
	{
		Node modelNode;
		String res = null;
		String objectEpdPath = EpcXmlUtil.getNodeValue(epdNode, "DESTINATION-REF");
		if (objectEpdPath != null)
		{
			String[] objectEpdName = objectEpdPath.split("/");
			if (objectEpdName.length > 0)
			{
				String objectOilPath = x2oTable.getOinPath("/"
						+ objectEpdName[objectEpdName.length - 1]);
				if (objectOilPath != null)
				{
					String[] objectOilName = objectOilPath.split("/");
					if (objectOilName.length > 0)
					{
						Vector<Node> modelNodes = getNodesByAttr(modelOIL,
								objectOilName[objectOilName.length - 1], true);
						Iterator iterator = modelNodes.iterator();
						if (iterator.hasNext())
						{
							modelNode = (Node) iterator.next();
							res = modelNode.getAttributes().getNamedItem("name").getTextContent();
						}
					}
				}
			}
		}
		return res;
	}

	/**
	 * Creates REFERENCE-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param refValue
	 */
	private static void createReference(Node epcNode, String destPath, String refValue)
	{
		Element epcElem = epcDoc.createElement("REFERENCE-VALUE");
		// The definition path uses the same tag name that was searched for, so version 2 output
		// says REFERENCE-DEF.
		createDefinitionRef(epcElem, refParamName, destination + destPath);
		createValueRef(epcElem, refValue);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates VALUE-REF node
	 * 
	 * @param epcNode
	 * @param value
	 */
	private static void createValueRef(Node epcNode, String value)
	{
		Element epcElem = epcDoc.createElement("VALUE-REF");
		if (!version_2)
		{
			// Version 2 output has no DEST attribute on VALUE-REF.
			epcElem.setAttribute("DEST", "CONTAINER");
		}
		epcElem.setTextContent(value);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates PARAMETER-VALUES node
	 * 
	 * @param epcNode
	 * @param epdNode
	 * @param modelNode
	 * @param dest
	 * @param needed
	 */
	private static void createParameters(Node epcNode, Node epdNode, Node modelNode, String dest,
			boolean needed)
	{
		Element epcElem = epcDoc.createElement("PARAMETER-VALUES");
		// Only these six EPD tags produce values; `createParameter` dispatches on the same names.
		String[] names =
		{ "BOOLEAN-PARAM-DEF",
		  "ENUMERATION-PARAM-DEF",
		  "FLOAT-PARAM-DEF",
		  "FUNCTION-NAME-DEF",
		  "INTEGER-PARAM-DEF",
		  "STRING-PARAM-DEF" };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(epdNode, names);
		for (Node epdChild : epdNodes)
		{
			String paramName = EpcXmlUtil.getNodeValue(epdChild, "SHORT-NAME");
			if (paramName == null)
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, epdChild.getNodeName() + " in " + dest, EPC_NAME_IN_EPD);
				continue;
			}
			String newDest = dest + "/" + paramName;
			// Its value comes from the running counter rather than OIL, so successive containers
			// get 1, 2, 3 and so on. The loop ends right after it.
			if (paramName.equals(STR_OsAppModeId))
			{
				createIntegerValue(epcElem, newDest, String.format("%d", appModeId));
				appModeId++;
				break;
			}
			// found oil path corresponding this epd path
			Vector<Node> modelChilds = getModelNodesByPath(modelNode, dest, paramName);
			if (modelChilds != null)
			{
				// A mapped parameter with no OIL node falls back to its EPD default.
				if (modelChilds.size() == 0)
				{
					createDefaultParameter(epcElem, epdChild, newDest, needed);
				}
				for (Node modelChild : modelChilds)
				{
					Node modelValue = modelChild.getAttributes().getNamedItem("value");
					// OIL nodes without a value attribute produce nothing.
					if (modelValue != null)
					{
						String parValue = modelValue.getTextContent();
						// "AUTO" is replaced by the EPD default for every type except
						// enumerations, where "AUTO" is back-translated like any other literal.
						if (parValue.equals("AUTO")
								&& !epdChild.getNodeName().equals("ENUMERATION-PARAM-DEF"))
						{
							createDefaultParameter(epcElem, epdChild, newDest, needed);
						}
						else
						{
							createParameter(epcElem, epdChild.getNodeName(), newDest, parValue);
						}
					}
				}
			}
			else
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING,
						epdChild.getNodeName() + " " + dest + "/" + paramName, EPC_OIL_NAME_IN_X2O);
			}
		}
		if (epcElem.hasChildNodes())
		{
			epcNode.appendChild(epcElem);
		}
	}

	/**
	 * Creates parameter with its default value
	 * 
	 * @param epcElem
	 * @param epdChild
	 * @param dest
	 * @param needed
	 */
	private static void createDefaultParameter(Element epcElem, Node epdChild, String dest,
			boolean needed)
	{
		// Only mandatory parameters (lower multiplicity present and not "0") get a default.
		// Without DEFAULT-VALUE, "0" is used when the container is needed, and nothing is written
		// otherwise.
		String lowMult = EpcXmlUtil.getNodeValue(epdChild, "LOWER-MULTIPLICITY");
		if ((lowMult != null) && (!lowMult.equals("0")))
		{
			String defaultVal = EpcXmlUtil.getNodeValue(epdChild, "DEFAULT-VALUE");
			if (defaultVal == null)
			{
				if (needed == false)
				{
					return;
				}
				defaultVal = "0";
			}
			createParameter(epcElem, epdChild.getNodeName(), dest, defaultVal);
		}
	}

	/**
	 * Creates PARAMETER node
	 * 
	 * @param epcElem
	 * @param parNodeName
	 * @param dest
	 * @param value
	 */
	private static void createParameter(Element epcElem, String parNodeName, String dest,
			String value)
	{
		// An unrecognised tag name writes nothing.
		if (parNodeName.equals("BOOLEAN-PARAM-DEF"))
		{
			createBooleanValue(epcElem, dest, value);
		}
		else if (parNodeName.equals("ENUMERATION-PARAM-DEF"))
		{
			// The OIL literal is mapped back to the EPD literal by appending it to the parameter's
			// OIL path and reverse-translating. An unmapped result is reported, and an empty one
			// is silently omitted.
			String oilPth = x2oTable.getOinPath("/" + dest);
			String backTranslate = getEpdNameByOilName(oilPth + "/" + value);
			if (backTranslate == null)
			{
				exitValue = showMessage(EPC_ERROR_SKIPPING, "ENUMERATION-PARAM-DEF " + oilPth + "/" + value,
						EPC_EPD_NAME_IN_X2O);
			}
			else if (backTranslate.length() != 0)
			{
				createEnumerationValue(epcElem, dest, backTranslate);
			}
		}
		else if (parNodeName.equals("FLOAT-PARAM-DEF"))
		{
			createFloatValue(epcElem, dest, value);
		}
		else if (parNodeName.equals("FUNCTION-NAME-DEF"))
		{
			createFunctionValue(epcElem, dest, value);
		}
		else if (parNodeName.equals("INTEGER-PARAM-DEF"))
		{
			createIntegerValue(epcElem, dest, value);
		}
		else if (parNodeName.equals("STRING-PARAM-DEF"))
		{
			createStringValue(epcElem, dest, value);
		}
	}

	/**
	 * Creates BOOLEAN-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param boolValue
	 */
	private static void createBooleanValue(Node epcNode, String destPath, String boolValue)
	{
		Element epcElem = epcDoc.createElement("BOOLEAN-VALUE");
		createDefinitionRef(epcElem, "BOOLEAN-PARAM-DEF", destination + destPath);
		// Written in lower case, so "TRUE" becomes "true".
		createValue(epcElem, boolValue.toLowerCase());
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates ENUMERATION-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param enumValue
	 */
	private static void createEnumerationValue(Node epcNode, String destPath, String enumValue)
	{
		Element epcElem = epcDoc.createElement("ENUMERATION-VALUE");
		createDefinitionRef(epcElem, "ENUMERATION-PARAM-DEF", destination + destPath);
		createValue(epcElem, enumValue);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates FLOAT-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param floatValue
	 */
	private static void createFloatValue(Node epcNode, String destPath, String floatValue)
	{
		Element epcElem = epcDoc.createElement("FLOAT-VALUE");
		createDefinitionRef(epcElem, "FLOAT-PARAM-DEF", destination + destPath);
		// The converted integer is treated as billionths. A result of 1500000000 gives 1.5,
		// written as "1.500000000e+00"; `Locale.ROOT` keeps '.' as the decimal separator.
		BigInteger bigInt = EpcXmlUtil.convert0xInFloatInteger(floatValue);
		final double nanobase = 1000000000.0D;
		double doubleValue = bigInt.doubleValue() / nanobase;
		String stringValue = String.format(Locale.ROOT, "%.9e", doubleValue);
		createValue(epcElem, stringValue);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates FUNCTION-NAME-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param nameValue
	 */
	private static void createFunctionValue(Node epcNode, String destPath, String nameValue)
	{
		Element epcElem = epcDoc.createElement("FUNCTION-NAME-VALUE");
		createDefinitionRef(epcElem, "FUNCTION-NAME-DEF", destination + destPath);
		createValue(epcElem, nameValue);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates INTEGER-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param intValue
	 */
	private static void createIntegerValue(Node epcNode, String destPath, String intValue)
	{
		Element epcElem = epcDoc.createElement("INTEGER-VALUE");
		createDefinitionRef(epcElem, "INTEGER-PARAM-DEF", destination + destPath);
		// Whatever form the input has, the converted BigInteger is written in decimal.
		BigInteger bigInt = EpcXmlUtil.convert0xInFloatInteger(intValue);
		createValue(epcElem, bigInt.toString());
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates STRING-VALUE node
	 * 
	 * @param epcNode
	 * @param destPath
	 * @param strValue
	 */
	private static void createStringValue(Node epcNode, String destPath, String strValue)
	{
		Element epcElem = epcDoc.createElement("STRING-VALUE");
		createDefinitionRef(epcElem, "STRING-PARAM-DEF", destination + destPath);
		createValue(epcElem, strValue);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates VALUE node
	 * 
	 * @param epcNode
	 * @param value
	 */
	private static void createValue(Node epcNode, String value)
	{
		Element epcElem = epcDoc.createElement("VALUE");
		epcElem.setTextContent(value);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates SHORT-NAME node
	 * 
	 * @param epcNode
	 * @param shortName
	 */
	private static void createShortName(Node epcNode, String shortName)
	{
		Element epcElem = epcDoc.createElement("SHORT-NAME");
		epcElem.setTextContent(shortName);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Creates DEFINITION-REF node
	 * 
	 * @param epcNode
	 * @param destArgument
	 * @param textContent
	 */
	private static void createDefinitionRef(Node epcNode, String destArgument, String textContent)
	{
		Element epcElem = epcDoc.createElement("DEFINITION-REF");
		// Version 2 output omits the DEST attribute; the path text is written either way.
		if (!version_2)
		{
			epcElem.setAttribute("DEST", destArgument);
		}
		epcElem.setTextContent(textContent);
		epcNode.appendChild(epcElem);
	}

	/**
	 * Snip correspondent oilName to get epdName
	 * 
	 * @param oilPth
	 * @return last part of the translated epd path or null
	 */
	private static String getEpdNameByOilName(String oilPth)
	{
		String temp = null;
		if (oilPth != null)
		{
			// A leading "/" is added before the reverse lookup, and only the last segment of the
			// EPD path is returned. For example, "/A/B/C" yields "C"; a null input or an unmapped
			// path yields null.
			String backTranslate = x2oTable.getXmlPath("/" + oilPth);
			if (backTranslate != null)
			{
				String[] epdNames = backTranslate.split("/");
				temp = epdNames[epdNames.length - 1];
			}
		}

		return temp;
	}

	/**
	 * Finds by value for parameter from attribute, corresponding brother node
	 * 
	 * @param node
	 * @param attrValue
	 * @param oil
	 * @return matching child nodes
	 */
	private static Vector<Node> getNodesByAttr(Node node, String attrValue, boolean oil)
	{
		// Picks which child tag and attribute to match from the parent's tag. Under implementation
		// or objects it matches object by type; under enumValue or object, attribute by name.
		// Under any other parent it matches attribute by name when `oil` is true, and enumValue by
		// value otherwise. Only direct children are checked, with an exact string match in
		// document order, and an empty vector means no match.
		Vector<Node> result = new Vector<Node>();

		NodeList nodes = node.getChildNodes();
		String parentName = node.getNodeName();
		String nodeName;
		String attrName;
		if (parentName.equals("implementation") || parentName.equals("objects"))
		{
			nodeName = "object";
			attrName = "type";
		}
		else if (parentName.equals("enumValue") || parentName.equals("object"))
		{
			nodeName = "attribute";
			attrName = "name";
		}
		else
		{
			nodeName = oil ? "attribute" : "enumValue";
			attrName = oil ? "name" : "value";
		}

		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node curNode = nodes.item(i);
			if (curNode.getNodeName().equals(nodeName))
			{
				if ((curNode.getAttributes().getNamedItem(attrName) != null)
						&& (curNode.getAttributes().getNamedItem(attrName).getTextContent() != null)
						&& curNode.getAttributes().getNamedItem(attrName).getTextContent()
								.equals(attrValue))
				{
					result.add(curNode);
				}
			}
		}

		return result;
	}

	/**
	 * Finds out Nodes of oil by input epd path and node name
	 * 
	 * @param parentNode
	 * @param epdPth
	 * @param newName
	 * @return found nodes or null if the path has no oil translation
	 */
	static private Vector<Node> getModelNodesByPath(Node parentNode, String epdPth, String newName)
	{
		String oldOilPath;
		String[] oldOilName;
		// found oil path corresponding this epd
		String newOilPath = x2oTable.getOinPath("/" + epdPth + "/" + newName);
		if ((newOilPath != null) && (newOilPath.length() != 0))
		{
			newOilPath = newOilPath.trim();
			String[] newOilName = newOilPath.split("/");
			oldOilPath = x2oTable.getOinPath("/" + epdPth);
			String tempEpd = epdPth;
			// walk up the epd path until it has an oil translation
			while ((oldOilPath == null) || (oldOilPath.length() == 0))
			{
				tempEpd = tempEpd.substring(0, tempEpd.lastIndexOf("/"));
				oldOilPath = x2oTable.getOinPath("/" + tempEpd);
			}
			oldOilPath = oldOilPath.trim();
			oldOilName = oldOilPath.split("/");
			int i = 0;
			// The OIL segments shared by both paths need not be searched again. At index 0 and odd
			// indices the segments are attribute (or object) names; at even indices above 0 they
			// are values.
			int startIndex = EpcXmlUtil.getCommonPartsNumber(oldOilName, newOilName);
			Vector<Node> foundNodes = new Vector<Node>();
			Vector<Node> currentNodes = new Vector<Node>();
			// An even, nonzero count is moved back to the preceding odd (attribute) level, since
			// value matching needs the attribute nodes as candidates. For example, with old
			// "A/B/C" and new "A/B/E/F", the count 2 becomes 1.
			if ((startIndex != 0) && (1 != (startIndex & 1)))
			{
				// step back from an even (value) level to the attribute level
				startIndex--;
			}
			// The difference between the old path's length and the restart index is the number of
			// levels between `parentNode` and the node the search restarts from.
			currentNodes.add(EpcXmlUtil.getParentLevel(parentNode, oldOilName.length - startIndex));
			for (i = startIndex; i < newOilName.length; i++)
			{
				if ((i == 0) || (1 == (i & 1)))
				{
					for (Node currentNode : currentNodes)
					{
						foundNodes.addAll(getNodesByAttr(currentNode, newOilName[i], true));
					}
				}
				else
				{
					// OIL: EnumValue->EnumValue
					for (Node currentNode : currentNodes)
					{
						// At a value level, the attribute nodes found so far are kept only if
						// their value attribute equals the segment.
						if (currentNode.getAttributes().getNamedItem("value")
								.getTextContent().equals(newOilName[i]))
						{
							foundNodes.add(currentNode);
						}
					}
				}
				// At the last segment the matches are returned as they are; otherwise they become
				// the candidates for the next level. If the new path adds nothing past the restart
				// point, the loop never runs and an empty vector is returned.
				if (i == newOilName.length - 1)
				{
					break;
				}
				currentNodes.clear();
				currentNodes.addAll(foundNodes);
				foundNodes.clear();
			}
			return foundNodes;
		}
		else
		{
			return null;
		}
	}

}
