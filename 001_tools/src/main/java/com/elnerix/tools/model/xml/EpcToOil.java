/*
 * Converts an AUTOSAR ARXML (EPC) configuration into an OIL model, either from the command line
 * through run or from other code through readEpc. Both entry points reset and fill static paths,
 * load the OIN template into the model, then walk the EPC document down to the CONTAINERS of the
 * Os module. For each OIN object type, containers whose DEFINITION-REF matches the X2O-translated
 * path become object elements, and their attributes are filled recursively. All state is static
 * (paths, model, x2oTable, destination, exitValue), so initializeStatic must run first and two
 * conversions must not overlap. exitValue holds the status returned by the latest showMessage
 * call.
 */
package com.elnerix.tools.model.xml;

import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelIO;
import com.elnerix.tools.model.ModelProperties;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EpcToOil extends EpcMessages implements EpcConstants, MessageBase {
	/**
	 * main entry point.
	 * 
	 * @param args
	 *            parameters.
	 */
	public static void main(String[] args) {
		run(args);
	}

	/**
	 * command line entry point.
	 * 
	 * @param args
	 *            arguments.
	 * @return exit status.
	 */
	public static int run(String[] args) {
		// Clears the paths and include list left by any earlier conversion in the same JVM before
		// properties and options fill them again.
		initializeStatic();
		/*
		 * analyse the command line.
		 */
		startMessageProcessing(EPC_READER, START_LOG, true);

		// get properties
		getProperties();

		// process command line
		EpcCmdLine.setOptions("sdctno", null, null, 'c');
		// The letters in the option string match the six one-letter key constants declared below;
		// the result maps each given key to its values.
		HashMap<String, Vector<String>> mapInFiles = EpcCmdLine
				.parseCommandLine(args);

		// analyse command line
		if (mapInFiles.containsKey("message")) {
			EpcCmdLine.showMsgs(mapInFiles.get("message"));
		}
		// Command-line values override the locations read by getProperties, and only the first
		// value of each option is used.
		if (mapInFiles.containsKey(sch)) {
			schemaPath = mapInFiles.get(sch).get(0);
		}
		if (mapInFiles.containsKey(epd)) {
			epdPath = mapInFiles.get(epd).get(0);
		}
		if (mapInFiles.containsKey(oin)) {
			oinFile = mapInFiles.get(oin).get(0);
		}
		// The main OIN file is also passed to readOil as part of the include list.
		includeOin.add(oinFile);
		if (mapInFiles.containsKey(x2o)) {
			x2oPath = mapInFiles.get(x2o).get(0);
		}
		if (mapInFiles.containsKey(epc)) {
			epcPath = mapInFiles.get(epc).get(0);
		}
		if (mapInFiles.containsKey(oil)) {
			oilPath = mapInFiles.get(oil).get(0);
		}
		// Closes the start-log session so the conversion can log to a file derived from the output
		// path, "./test.oil.log" by default.
		stopMessageProcessing();

		// analyze EPC
		startMessageProcessing(EPC_READER, oilPath + ".log", true);
		// run always builds a fresh Model, while readEpc fills a model supplied by the caller.
		model = new Model();
		createOilModel();
		// A status of 2 or more from createOilModel suppresses writing the OIL file.
		if (2 > EpcToOil.exitValue) {
			try {
				PrintStream printStream = new PrintStream(new File(oilPath));
				model.printOil(printStream);
				printStream.close();
				// PrintStream does not throw on write errors, so checkError after close is the
				// only way a failed write is reported.
				if (printStream.checkError()) {
					exitValue = showMessage(EPC_ERROR_SYSTEM, "OIL", EPC_NO_FILE, oilPath);
				}
			} catch (FileNotFoundException e) {
				exitValue = showMessage(EPC_ERROR_SYSTEM, "OIL", EPC_NO_FILE, e.toString());
			}
		}
		stopMessageProcessing();

		return exitValue;
	}

	/**
	 * reads a given ARXML (EPC) file into the OIL model.
	 * 
	 * @param epcFile
	 *            the epc file.
	 * @param oin
	 *            the OIN list.
	 * @param inModel
	 *            the OIL model.
	 * @param showMessages
	 *            whether messages are shown.
	 * @return true if OIL was created without errors.
	 */
	public static boolean readEpc(File epcFile, Vector<String> oin,
			ModelIO inModel, boolean showMessages) {
		// Because state is reset here, the given OIN list is added to an empty include list.
		initializeStatic();
		// get properties
		getProperties();
		// normal processing
		boolean res = false;
		try {
			epcPath = epcFile.getCanonicalPath();
			includeOin.addAll(oin);
			model = inModel;

			startMessageProcessing(EPC_READER, null, showMessages);
			// The EPC file is checked against the schema and definition paths from the properties,
			// and a model is built only when that check reports no error.
			EpcCheck epcChecker = new EpcCheck(schemaPath, epdPath, epcPath,
					version_2);
			if (!epcChecker.isError()) {
				createOilModel();
				stopMessageProcessing();
				// Success means the status stayed at 0 or 1 through model creation.
				res = exitValue <= 1;
			}
		} catch (IOException e) {
			// Reached when getCanonicalPath fails, before any message session is started.
			Messages.OutputMessage(msg3001, epcFile.getPath());
		}
		return res;
	}

	/**
	 * resets the static state.
	 */
	private static void initializeStatic() {
		// These defaults stay in effect when the properties or the command line do not supply a
		// path.
		version_2 = false;

		oilPath = "./test.oil";
		epcPath = "./test.epc";
		x2oPath = null;
		oinFile = null;
		epdPath = null;

		includeOin = new Vector<String>();

		exitValue = 0;
	}

	/**
	 * get properties.
	 */
	private static void getProperties() {
		try {
			ModelProperties prop = new ModelProperties();

			oinFile = EpcXmlUtil.getPropertiesItem(prop, "oinLocation");
			x2oPath = EpcXmlUtil.getPropertiesItem(prop, "x2oLocation");
			epdPath = EpcXmlUtil.getPropertiesItem(prop, "defLocation");
			schemaPath = EpcXmlUtil.getPropertiesItem(prop, "schemaLocation");
			// Only the leading character matters, e.g. "2.1" sets version_2 and "10" does not.
			String version = prop.getProperty("OSVersion");
			version_2 = false;
			if (version != null) {
				version_2 = version.startsWith("2");
			}
		} catch (java.io.IOException e) {
			// A properties read failure leaves the defaults from initializeStatic in place and
			// only records a warning status.
			exitValue = showMessage(EPC_WARNING_PROCESS, EPC_NO_PROPERTY, e.toString());
		}
	}

	/**
	 * creates the OIL model from the OIN and EPC data.
	 */
	private static void createOilModel() {
		// expectedName tracks the element currently being searched for, so the error at the end
		// names the level where the walk stopped.
		String expectedName = "AUTOSAR\\TOP-LEVEL-PACKAGES";
		// Without a loaded OIN template there is nothing to map EPC data onto, so the conversion
		// stops with a blocking error.
		if ((oinFile == null) || !model.readOil(new File(oinFile), false, includeOin)) {
			exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_OIL_MODEL);
			return;
		}
		
		// The translation table must exist before oinProcessing, because every OIN-to-EPC path
		// lookup below goes through it.
		x2oTable = new X2oTranslate(x2oPath);

		Document epcDoc = EpcXmlUtil.createDocFromFile(epcPath);
		if (epcDoc != null) {
			Node currentNode = EpcXmlUtil.getNodeByPath(epcDoc,
					"AUTOSAR\\TOP-LEVEL-PACKAGES");
			if (currentNode != null) {
				expectedName = "AR-PACKAGE";
				String[] arPacNames = { expectedName };
				Vector<Node> arPacNodes = EpcXmlUtil.getNodesByNames(
						currentNode, arPacNames);
				// Packages are tried in order, and the first one whose MODULE-CONFIGURATION is
				// named "Os" and has CONTAINERS is converted and ends the method. If no package
				// qualifies, control falls through to the error at the end.
				for (Node arPac : arPacNodes) {
					expectedName = "SHORT-NAME";
					Node nameNode = EpcXmlUtil.getNodeByName(arPac,
							"SHORT-NAME");
					if (nameNode != null) {
						expectedName = "ELEMENTS";
						currentNode = EpcXmlUtil.getNodeByName(arPac,
								"ELEMENTS");
						if (currentNode != null) {
							expectedName = "MODULE-CONFIGURATION";
							currentNode = EpcXmlUtil.getNodeByName(
									currentNode, "MODULE-CONFIGURATION");
							if (currentNode != null) {
								expectedName = "SHORT-NAME";
								String moduleName = EpcXmlUtil.getNodeValue(
										currentNode, "SHORT-NAME");
								// destination becomes the module prefix, e.g. "/Os", which every
								// DEFINITION-REF comparison below expects after skipPackage
								// removes the package segment.
								destination = "/" + moduleName;
								currentNode = EpcXmlUtil.getNodeByName(
										currentNode, "CONTAINERS");
								if ((currentNode != null)
										&& moduleName.equals("Os")) {
									oinProcessing(currentNode, moduleName);
									// Runs once after all elements are appended, so the written
									// OIL reflects the normalized DOM.
									model.getDoc().normalizeDocument();
									return;
								}
							}
						}
					}
				}
			}
		}
		// Reached on every path that did not return from the Os branch, including an EPC document
		// that could not be parsed.
		exitValue = showMessage(EPC_ERROR_BLOCKING, "EPC node " + expectedName, EPC_NODE_IN_EPD);
	}

	/**
	 * Takes the "implementation" element of the OIL document root as the template and fills the
	 * root's "objects" element with one object per matching EPC container for each template
	 * object. The "objects" element is tagged with the module name and "cpu1".
	 */
	private static void oinProcessing(Node epcNode, String moduleName) {
		String oinNodeName = "oil";
		Node oilNode = model.getDoc().getDocumentElement();
		oinNodeName = "implementation";
		Node oinNode = EpcXmlUtil.getNodeByName(oilNode, oinNodeName);
		if (oinNode != null) {
			Element objectsElem = (Element) EpcXmlUtil.getNodeByName(oilNode,
					"objects");
			objectsElem.setAttribute("module", moduleName);
			objectsElem.setAttribute("name", STR_cpu1);
			objectsElem.setAttribute("type", "objects");
			String[] names = { "object" };
			Vector<Node> objectNodes = EpcXmlUtil.getNodesByNames(oinNode, names);
			for (Node objectNode : objectNodes) {
				oinObjectProcessing(objectsElem, objectNode, epcNode);
			}
			// The objects element is already a child of the root, so DOM appendChild moves it to
			// be the root's last child rather than copying it.
			oilNode.appendChild(objectsElem);
		}

	}

	private static void oinObjectProcessing(Node oilNode, Node oinNode,
			Node epcNode) {
		// The template object's type attribute gives both the OIL object type and the OIN path,
		// e.g. type T gives "/T".
		Node typeNode = oinNode.getAttributes().getNamedItem("type");
		String oinType = typeNode.getTextContent();
		String oinLocation = "/" + oinType;
		// A missing or empty X2O translation means no EPC containers can be matched for this type,
		// so the whole type is skipped.
		String epcLocation = x2oTable.getXmlPath(oinLocation);
		if ((epcLocation == null) || (epcLocation.length() == 0)) {
			exitValue = showMessage(EPC_ERROR_SKIPPING, oinLocation, EPC_EPD_NAME_IN_X2O);
			return;
		}
		epcLocation = "/" + epcLocation;

		String[] names = { "CONTAINER" };
		Vector<Node> epcNodes = EpcXmlUtil.getNodesByNames(epcNode, names);
		// A container matches when its DEFINITION-REF, minus the package segment, equals
		// destination plus the translated path. For example, "/Pkg/Os/OsTask" becomes "/Os/OsTask"
		// and matches destination "/Os" with epcLocation "/OsTask". Each match becomes one OIL
		// object named after its SHORT-NAME.
		for (Node epcContainerNode : epcNodes) {
			String currentPath = skipPackage(EpcXmlUtil.getNodeValue(
					epcContainerNode, "DEFINITION-REF"));
			if ((currentPath != null)
					&& currentPath.equals(destination + epcLocation)) {
				String epcName = EpcXmlUtil.getNodeValue(epcContainerNode,
						"SHORT-NAME");
				if (epcName == null) {
					exitValue = showMessage(EPC_ERROR_SKIPPING,
							"CONTAINER with DEFINITION-REF = " + epcLocation,
							EPC_NAME_IN_EPD);
					continue;
				}
				Element objectElem = model.getDoc().createElement("object");
				objectElem.setAttribute("name", epcName);
				objectElem.setAttribute("type", oinType);
				EpcXmlUtil.createLocation(model, epcPath, objectElem,
						epcContainerNode);
				// Attributes are filled before the object is appended, so the recursion receives
				// both the template path and the EPC path of this container.
				epcContainerProcessing(objectElem, oinNode, oinLocation,
						epcContainerNode, epcLocation);
				oilNode.appendChild(objectElem);
			}
		}
	}

	/**
	 * Each template attribute is handled by the simple or the complex routine, depending on
	 * whether it has nested attributes.
	 */
	private static void epcContainerProcessing(Node oilNode, Node oinNode,
			String oinLoc, Node epcNode, String epcLoc) {
		String name;
		String[] names = { "attribute" };
		Vector<Node> attrNodes = EpcXmlUtil.getNodesByNames(oinNode, names);
		for (Node attrNode : attrNodes) {
			Node nameAttrNode = attrNode.getAttributes().getNamedItem("name");
			name = nameAttrNode.getTextContent();
			if (isAttributeSimple(attrNode)) {
				simpleOilAttributeProcessing(oilNode, attrNode, oinLoc,
						epcNode, epcLoc, name);
			} else {
				complexOilAttributeProcessing(oilNode, attrNode, oinLoc,
						epcNode, epcLoc, name);
			}
		}
	}

	/**
	 * Emits one OIL attribute per EPC value node found at the translated path below the container.
	 * Value nodes without a value are skipped with an error status.
	 */
	private static void simpleOilAttributeProcessing(Node oilNode,
			Node oinNode, String oinLoc, Node epcNode, String epcLoc,
			String name) {
		String value, type = null;
		Node typeAttrNode = oinNode.getAttributes().getNamedItem("type");
		type = typeAttrNode.getTextContent();
		String oinLocNew = oinLoc + "/" + name;
		// The OIN path grows by the attribute name, e.g. "/T/PRIORITY", and is translated to an
		// EPC definition path.
		String epcLocation = x2oTable.getXmlPath(oinLocNew);
		if ((epcLocation == null) || (epcLocation.length() == 0)) {
			exitValue = showMessage(EPC_ERROR_SKIPPING, "<attribute> " + oinLocNew, EPC_EPD_NAME_IN_X2O);
			return;
		}
		Vector<Node> epcChilds = getEpcNodesByPath(epcNode, epcLoc, "/"
				+ epcLocation);
		for (Node epcChild : epcChilds) {
			// Reference values store their target under VALUE-REF, while all other value kinds use
			// VALUE.
			value = EpcXmlUtil
					.getNodeValue(
							epcChild,
							epcChild.getNodeName().equals("REFERENCE-VALUE") ? "VALUE-REF"
									: "VALUE");
			if (value == null) {
				exitValue = showMessage(EPC_ERROR_SKIPPING, "<attribute> " + oinLocNew, EPC_VALUE_IN_EPC);
				continue;
			}
			Element attrElem = model.getDoc().createElement("attribute");
			attrElem.setAttribute("name", name);
			EpcXmlUtil.createLocation(model, epcPath, attrElem, epcChild);
			// Only STRING attributes carry an explicit type, and the value itself is converted for
			// every type.
			if (type.equals("STRING")) {
				attrElem.setAttribute("type", "STRING");
			}
			value = convertValue(value, type, epcChild.getNodeName(), oinLocNew);
			attrElem.setAttribute("value", value);
			oilNode.appendChild(attrElem);
		}
	}

	/**
	 * Handles enumerated or nested attributes: every template enumValue is tried against the EPC
	 * data, and matches produce attribute elements carrying that enum value.
	 */
	private static void complexOilAttributeProcessing(Node oilNode,
			Node oinNode, String oinLoc, Node epcNode, String epcLoc,
			String name) {
		String value;
		// A FALSE fallback is needed only when the template gives neither a default nor an array
		// marker and no enum branch below produces an element.
		boolean needDefaultAttr = ((oinNode.getAttributes()
				.getNamedItem("default") == null) && (oinNode.getAttributes()
				.getNamedItem("array") == null));
		String[] names = { "enumValue" };
		Vector<Node> attrNodes = EpcXmlUtil.getNodesByNames(oinNode, names);
		Node valueAttrNode, attrNode;
		String epcLocation;
		String oinAttrId = oinLoc + "/" + name;
		String epcAttrId = x2oTable.getXmlPath(oinAttrId);
		String falseOrTrue = null;
		// Pre-reads a single boolean at the attribute's own path, mapping "true" to "TRUE" and
		// "false" to "FALSE". Any other value, or anything other than exactly one BOOLEAN-VALUE
		// node, leaves falseOrTrue null.
		if ((epcAttrId != null) && (epcAttrId.length() != 0)) {
			Vector<Node> epcNodes = getEpcNodesByPath(epcNode, epcLoc, "/"
					+ epcAttrId);
			if (1 == epcNodes.size()) {
				Node epcAttrNode = epcNodes.get(0);
				if (epcAttrNode.getNodeName().equals("BOOLEAN-VALUE")) {
					falseOrTrue = EpcXmlUtil.getNodeValue(epcAttrNode, "VALUE");
					if (falseOrTrue != null) {
						if (falseOrTrue.equals("false")) {
							falseOrTrue = "FALSE";
						} else if (falseOrTrue.equals("true")) {
							falseOrTrue = "TRUE";
						} else {
							falseOrTrue = null;
						}
					}
				}
			}
		}
		for (Iterator iterator = attrNodes.iterator(); iterator.hasNext(); ) {
			attrNode = (Node) iterator.next();
			valueAttrNode = attrNode.getAttributes().getNamedItem("value");
			value = valueAttrNode.getTextContent();
			String oinLocNew = oinAttrId + "/" + value;
			epcLocation = x2oTable.getXmlPath(oinLocNew);
			// A null translation means this enum value is unknown to X2O, so it is skipped with an
			// error status.
			if (epcLocation == null) {
				exitValue = showMessage(EPC_ERROR_SKIPPING, "<attribute> at " + oinLocNew, EPC_EPD_NAME_IN_X2O);
				continue;
			} else if (epcLocation.length() == 0) {
				Element attrElem = model.getDoc().createElement("attribute");
				attrElem.setAttribute("name", name);
				attrElem.setAttribute("value", value);
				EpcXmlUtil.createLocation(model, epcPath, attrElem, epcNode);
				if (!isAttributeSimple(attrNode)) {
					epcContainerProcessing(attrElem, attrNode, oinLocNew,
							epcNode, epcLoc);
					if ((attrElem.getChildNodes().getLength() > 0)
							|| ((falseOrTrue != null)
									&& falseOrTrue.equals(value))) {
						oilNode.appendChild(attrElem);
						needDefaultAttr = false;
					}
				}
			} else {
				epcLocation = "/" + epcLocation;
				// Every EPC node at the enum value's translated path yields one attribute, and
				// recursion continues with that node as the container.
				Vector<Node> epcChilds = getEpcNodesByPath(epcNode, epcLoc,
						epcLocation);
				for (Node epcChild : epcChilds) {
					Element attrElem = model.getDoc()
							.createElement("attribute");
					attrElem.setAttribute("name", name);
					attrElem.setAttribute("value", value);
					EpcXmlUtil.createLocation(model, epcPath, attrElem,
							epcChild);
					if (!isAttributeSimple(attrNode)) {
						epcContainerProcessing(attrElem, attrNode, oinLocNew,
								epcChild, epcLocation);
					}
					oilNode.appendChild(attrElem);
					needDefaultAttr = false;
				}
			}
		}
		if (needDefaultAttr) {
			Element attrElem = model.getDoc().createElement("attribute");
			attrElem.setAttribute("name", name);
			EpcXmlUtil.createLocation(model, epcPath, attrElem, epcNode);
			attrElem.setAttribute("value", "FALSE");
			oilNode.appendChild(attrElem);
		}
	}

	/**
	 * see: is the attribute simple or consists of further attributes.
	 * 
	 * @param oinNode
	 *            the OIN attribute node.
	 * @return true if there is one level of attribute.
	 */
	private static boolean isAttributeSimple(Node oinNode) {
		String[] names = { "enumValue", "attribute" };
		String[] attrs = { "attribute" };
		Vector<Node> grandChildNodes;
		Vector<Node> childNodes = EpcXmlUtil.getNodesByNames(oinNode, names);
		for (Iterator iterator = childNodes.iterator(); iterator.hasNext();) {
			Node childNode = (Node) iterator.next();
			if (childNode.getNodeName().equals("attribute")) {
				return false;
			}
			grandChildNodes = EpcXmlUtil.getNodesByNames(childNode, attrs);
			if (grandChildNodes.size() != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Resolves EPC nodes for a new definition path relative to the container at epcLoc. It climbs
	 * from epcNode by the number of epcLoc parts not shared with the new path, then walks the
	 * remaining new parts one level at a time.
	 */
	private static Vector<Node> getEpcNodesByPath(Node epcNode, String epcLoc,
			String epcLocNew) {
		String[] oldPath = epcLoc.split("/");
		String[] newPath = epcLocNew.split("/");
		// startIndex is the number of leading parts the two split paths share, as reported by
		// getCommonPartsNumber. If ["", "OsTask"] and ["", "OsTask", "X"] share 2, then max is 1
		// and no climbing happens.
		int startIndex = EpcXmlUtil.getCommonPartsNumber(oldPath, newPath);
		String toCompare = EpcXmlUtil.createPathFromParts(newPath, 1,
				startIndex - 1);
		Node current = EpcXmlUtil.getParentLevel(epcNode, oldPath.length
				- startIndex);

		Vector<Node> nodes, result = new Vector<Node>();
		String[] names = { "PARAMETER-VALUES", "REFERENCE-VALUES",
				"SUB-CONTAINERS" };

		int max = newPath.length - startIndex;
		for (int j = 0; j < max; j++) {
			toCompare += ("/" + newPath[startIndex + j]);
			// Each level searches the value and sub-container groups under current for children
			// whose stripped DEFINITION-REF equals destination plus the path built so far.
			nodes = EpcXmlUtil.getNodesByNames(current, names);
			for (Node node : nodes) {
				NodeList list = node.getChildNodes();
				boolean found = false;
				for (int k = 0; k < list.getLength(); ++k) {
					Node childNode = list.item(k);
					String def = skipPackage(EpcXmlUtil.getNodeValue(childNode,"DEFINITION-REF"));
					if ((def != null) && def.equals(destination + toCompare)) {
						// On the last level every match is collected. On earlier levels a
						// SUB-CONTAINERS match becomes the new search root, and a value match is
						// collected only when its VALUE equals the last part of the path.
						if (j == (max - 1)) {
							result.add(childNode);
						} else {
							current = childNode;
							if (!node.getNodeName().equals("SUB-CONTAINERS")) {
								// Value
								String value = EpcXmlUtil.getNodeValue(childNode, "VALUE");
								if ((value != null) && value.equals(newPath[newPath.length - 1])) {
									result.add(childNode);
								}
							} else {
								// SubContainer
								found = true; // to get SubContainer's children
								break;
							}
						}
					}
				}
				if (found)
					break; // get SubContainer's children
			}
		}
		return result;
	}

	/**
	 * converts value of attribute considering it data type in OIN and EPC.
	 * 
	 * @param value
	 *            the original value.
	 * @param oinType
	 *            the OIN data type.
	 * @param epcType
	 *            the EPC data type.
	 * @param oinLoc
	 *            the location of the value in the OIN tree.
	 * @return the converted value.
	 */
	private static String convertValue(String value, String oinType,
			String epcType, String oinLoc) {
		// BOOLEAN is uppercased ("true" to "TRUE"), and REF keeps its last path segment
		// ("/Pkg/Os/Task1" to "Task1"). ENUM is mapped back through X2O to the last segment of the
		// OIN path. FLOAT-VALUE is checked only when the OIN type is none of these three.
		String converted = value;
		if (oinType.equals("BOOLEAN")) {
			converted = converted.toUpperCase();
		} else if (oinType.equals("REF")) {
			String[] refLoc = converted.split("/");
			converted = refLoc[refLoc.length - 1];
		} else if (oinType.equals("ENUM")) {
			String epcLocation = x2oTable.getXmlPath(oinLoc);
			if (epcLocation != null) {
				String startSymbol = "";
				if (epcLocation.length() != 0) {
					startSymbol = "/";
				}
				// The leading slash is added only for a non-empty EPC path, so an empty
				// translation looks up "/" + value without a doubled separator.
				String oinLocation = x2oTable.getOinPath(startSymbol
						+ epcLocation + "/" + value);
				if (oinLocation != null) {
					String[] enumLoc = oinLocation.split("/");
					converted = enumLoc[enumLoc.length - 1];
				}
			}
		} else if (epcType.equals("FLOAT-VALUE")) {
			Double doubleVal = new Double(converted);
			// Scales by 10^9 and prints without decimals, e.g. "0.001" becomes "1000000".
			double simpleDouble = doubleVal.doubleValue() * 1000000000;
			converted = String.format("%.0f", simpleDouble);
		}
		return converted;
	}

	private static String skipPackage(String location) {
		// Removes the first path segment by cutting at the second slash, e.g. "/Pkg/Os/OsTask"
		// becomes "/Os/OsTask". A non-null location must contain a slash after index 0, or
		// substring fails on the -1 index.
		return (location == null) ? null : location.substring(location
				.indexOf('/', 1), location.length());
	}

	/** the start log file. */
	public static final String START_LOG = "./Epc_to_Oil_UT_start.log";

	/** the ARXML schema. */
	private static String schemaPath;
	/** the EPC definition file. */
	private static String epdPath;
	/** the input EPC file. */
	private static String epcPath;
	/** the OIN file. */
	private static String oinFile;
	/** the OIN file list. */
	private static Vector<String> includeOin;
	/** the X2O translation file. */
	private static String x2oPath;
	/** the output OIL file. */
	private static String oilPath;
	
	/** the string "s". */
	private static final String sch = "s";
	/** the string "d". */
	private static final String epd = "d";
	/** the string "c". */
	private static final String epc = "c";
	/** the string "t". */
	private static final String x2o = "t";
	/** the string "n". */
	private static final String oin = "n";
	/** the string "o". */
	private static final String oil = "o";

	/** true if the OS version starts with "2". */
	private static boolean version_2 = false;

	/** the OIL data model. */
	private static ModelIO model;

	/** the exit status. */
	private static int exitValue;
	
	/** the X2O translation handler. */
	private static X2oTranslate x2oTable;
	
	/** attribute destination. */
	private static String destination;
	
	private static final String STR_OIL="OIL";
	/**
	 * Used as the name attribute of the OIL objects element.
	 */
	private static final String STR_cpu1="cpu1";
	private static final String STR_false="false";
	private static final String STR_true="true";
	private static final String STR_TRUE="TRUE";
	private static final String STR_FALSE="FALSE";

}
