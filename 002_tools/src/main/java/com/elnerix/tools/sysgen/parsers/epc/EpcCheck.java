/*
 * Checks an EPC configuration XML against the module definition in an EPD XML. The constructor
 * resolves both paths and validates the EPC file against an XML schema. check() then parses both
 * files, and processEpdStart turns the EPD module into a tree of CheckNode expectations that
 * mirrors the EPC layout. epcCheckProcess walks the EPC document against that tree, checking
 * element text, attributes and occurrence counts. During the walk it fills shared state (collected
 * references, container paths, reference bases, package and module names), and the collected
 * references are resolved only after the walk ends.
 */
package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EpcCheck implements EpcConstants{

	/**
	 * Root of the expectation tree built by processEpdStart; its empty name makes epcCheckProcess
	 * check the given EPC node itself rather than its children.
	 */
	private CheckNode _checkRoot;

	/**
	 * Selects element names, path prefixes, the accepted boolean literals and whether BASE/DEST
	 * attributes are checked.
	 */
	private AutosarVer _version;

	private String _epdPath;

	/**
	 * Besides being parsed, this path is the fallback message location when a node carries no
	 * "lineNumber" user data.
	 */
	private String _epcPath;

	/**
	 * Set in the constructor; errorEncountered reports its negation.
	 */
	private boolean _noErrors;

	/**
	 * References recorded by EPC_REF attributes during the walk, resolved against _objList once
	 * the walk is done.
	 */
	private Vector<EpcReference> _refList;

	/**
	 * Paths "/package/module/name" of every container SHORT-NAME found directly under CONTAINERS;
	 * a repeated path is reported as a duplicate.
	 */
	private Vector<String> _objList;

	/**
	 * Caller-owned vector; each EPD parameter or reference with multiplicity ONE_ONLY has its full
	 * path appended, and nothing is cleared.
	 */
	private Vector<String> _mandatoryNodes;

	/**
	 * Caller-owned vector receiving full paths of parameters and references that may repeat
	 * (ZERO_OR_MORE or ONE_OR_MORE).
	 */
	private Vector<String> _arrayNodes;

	/**
	 * Caller-owned map from reference-base label to PACKAGE-REF text; filled from REFERENCE-BASE
	 * elements and read when resolving BASE attributes and DEFINITION-REF paths.
	 */
	private HashMap<String, String> refBases;

	/**
	 * Label of the REFERENCE-BASE being processed: set by SHORT-LABEL, set to "" by IS-DEFAULT
	 * true, consumed and reset to null by PACKAGE-REF.
	 */
	private String baseName;

	private String baseValue;

	/**
	 * Set for each AR-PACKAGE visited, together with module_name; both prefix the container paths
	 * stored in _objList.
	 */
	private String ar_package_name;

	private String module_name;

	/**
	 * Attributes named "*" check the element's trimmed text instead of an XML attribute; all of
	 * these are mandatory except ATTR_BASE, whose absence is read as "".
	 */
	private static CheckAttr ATTR_XMLNS = new CheckAttr("xmlns", Check.ANY_STRING);

	private static CheckAttr ATTR_XMLNS_XSI = new CheckAttr("xmlns:xsi", Check.ANY_STRING);

	private static CheckAttr ATTR_XSI_SCHEMA_LOC = new CheckAttr("xsi:schemaLocation", Check.ANY_STRING);

	private static CheckAttr ATTR_DEST = new CheckAttr("DEST", Check.DEST);

	private static CheckAttr ATTR_VARIANT = new CheckAttr("*", Check.VARIANT);

	private static CheckAttr ATTR_NAME = new CheckAttr("*", Check.NAME);

	private static CheckAttr ATTR_VALUE = new CheckAttr("*", Check.VALUE);

	private static CheckAttr ATTR_EPC_REF = new CheckAttr("*", Check.EPC_REF);

	private static CheckAttr ATTR_AR_PACK = new CheckAttr("*", Check.AR_PACKAGE);

	private static CheckAttr ATTR_GET_LABEL = new CheckAttr("*", Check.GET_LABEL);

	private static CheckAttr ATTR_GET_DEFAULT = new CheckAttr("*", Check.GET_DEFAULT);

	private static CheckAttr attr_GET_REF_BASE = new CheckAttr("*", Check.GET_REF);

	private static CheckAttr ATTR_BASE = new CheckAttr("BASE", Check.BASE, false);


	/**
	 * Keeps the EPC node so an unresolved reference can be reported at its location.
	 */
	private static class EpcReference {
		Node epcNode;
		String ref;

		EpcReference(Node epcNode, String ref) {
			this.epcNode = epcNode;
			this.ref = ref;
		}
	}

	/**
	 * Groups parameter definitions by their value element; the check node is named after that
	 * value element and holds one child per parameter.
	 */
	private static class ParamDescr {
		private final String name;
		private final CheckNode check;

		ParamDescr(String name) {
			this.name = name;
			check = new CheckNode(this.name);
		}
	}

	/**
	 * Validates the EPC file against the schema and prepares the check.
	 */
	public EpcCheck(String schemaPath, String epdFileName, String epcFileName, AutosarVer version,
			Vector<String> mandatoryNodes, Vector<String> arrayNodes, HashMap<String, String> refBases)
					throws SysgenException {

		// schemaPath is not checked here; a null version or file name fails at once.
		if (null == version || null == epdFileName || null == epcFileName) throw new IllegalArgumentException();
		_version = version;

		try {
			_epcPath = new File(epcFileName).getCanonicalPath();
		} catch (IOException ioe) {
			throw new SysgenException(ioe, MessageBase.MSG3237, epdFileName, FileUtil.getFilePath(new File(epdFileName)),
					ioe.getMessage());
		}

		try {
			_epdPath = new File(epdFileName).getCanonicalPath();
		} catch (IOException ioe) {
			throw new SysgenException(ioe, MessageBase.MSG3237, epcFileName, FileUtil.getFilePath(new File(epcFileName)),
					ioe.getMessage());
		}

		// Prepares EpcXmlUtil's element names for this AUTOSAR version before anything below or in
		// check() uses them.
		EpcXmlUtil.initEpdNames(_version);

		// validate against schema
		String errMsg = XmlUtil.validateXml(schemaPath, epcFileName);
		// A non-null message means schema validation failed; both file locations and the validator
		// text go into MSG3238.
		if (null != errMsg) {
			throw new SysgenException(MessageBase.MSG3238, epcFileName, FileUtil.getFilePath(new File(epcFileName)),
					schemaPath, FileUtil.getFilePath(new File(schemaPath)), errMsg);
		}

		_noErrors = true;
		_refList = new Vector<EpcCheck.EpcReference>();
		_objList = new Vector<String>();
		// The vectors and map are stored by reference, so the caller sees every entry added during
		// check().
		_mandatoryNodes = mandatoryNodes;
		_arrayNodes = arrayNodes;
		this.refBases = refBases;

	}

	/**
	 * Parses both files on each call; the result is the AND of every message outcome from the tree
	 * walk and the reference resolution.
	 */
	public boolean check() throws SysgenException {

		return processEpdStart(XmlUtil.parseXmlFile(_epdPath), XmlUtil.parseXmlFile(_epcPath));
	}

	/**
	 * infoEnumMaxMinDest holds the EPD definition element name at index 0; for integer and float
	 * parameters index 1 is the maximum and index 2 the minimum, "" meaning no bound; for enums
	 * the literal names follow.
	 */
	private boolean checkValue(String lineNumber, Node epcNode, CheckNode checkNode, String value) {

		boolean result = true;

		String parTypeRaw = checkNode.infoEnumMaxMinDest.get(0);
		if (parTypeRaw.equals(EpcXmlUtil.booleanParDef)) {
			List<String> validValues = new LinkedList<String>();
			// In V4 "0" and "1" are accepted as well, so "1" passes in V4 but fails in V2 or V3; a
			// rejected boolean returns false without emitting a message.
			if (AutosarVer.V4 == _version) {
				validValues.add("0");
				validValues.add("1");
			}
			validValues.add("false");
			validValues.add("true");
			if (!validValues.contains(value)) {
				result = false;
			}
		} else if (parTypeRaw.equals(EpcXmlUtil.enumParDef)) {
			// Membership test against the stored list, which holds the enum literal SHORT-NAMEs.
			if (!checkNode.infoEnumMaxMinDest.contains(value)) {
				result &= Messages.outputMessage(lineNumber, MessageBase.MSG3028, value);
			}
		} else if (parTypeRaw.equals(EpcXmlUtil.floatParDef)) {
			float floatValue = 0.0f;
			try {
				floatValue = Float.parseFloat(value);
			} catch (NumberFormatException e) {
				result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
			}
			// Infinities and NaN get MSG3022; a finite value is compared with the bounds, e.g. max
			// "10" and value "12.5" gives MSG3021.
			if (result && (Float.NEGATIVE_INFINITY == floatValue
					|| Float.POSITIVE_INFINITY == floatValue
					|| Float.isNaN(floatValue))) {
				result &= Messages.outputMessage(lineNumber, MessageBase.MSG3022, value);
			} else {
				String maxS = checkNode.infoEnumMaxMinDest.get(1);
				if (null != maxS && maxS.length() > 0) {
					if (floatValue > Float.valueOf(maxS)) {
						result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
					}
				}
				// maxS is reused here for the minimum at index 2.
				maxS = checkNode.infoEnumMaxMinDest.get(2);
				if (null != maxS && maxS.length() > 0) {
					if (floatValue < Float.valueOf(maxS)) {
						result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
					}
				}
			}
		} else if (parTypeRaw.equals(EpcXmlUtil.functionNameDef)) {
			if (!ModelUtil.isValidIdentifier(value)) {
				result &= Messages.outputMessage(lineNumber, MessageBase.MSG3022, value);
			}
		} else if (parTypeRaw.equals(EpcXmlUtil.integerParDef)) {
			// BigInteger keeps the comparison exact for any width; with min "0" the value "-3"
			// compares as -1 and is reported.
			BigInteger intValue = BigInteger.ZERO;
			try {
				intValue = ModelUtil.parseBigInteger(value);
			} catch (NumberFormatException e) {
				result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
			}
			if (result) {
				String maxS = checkNode.infoEnumMaxMinDest.get(1);
				if (null != maxS && maxS.length() > 0) {
					if (intValue.compareTo(ModelUtil.parseBigInteger(maxS)) == 1) {
						result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
					}
				}
				maxS = checkNode.infoEnumMaxMinDest.get(2);
				if (null != maxS && maxS.length() > 0) {
					if (intValue.compareTo(ModelUtil.parseBigInteger(maxS)) == -1) {
						result &= Messages.outputMessage(lineNumber, MessageBase.MSG3021, value);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Stores the node's full path, e.g. "/Os/OsTask/OsTaskPriority", not the bare SHORT-NAME.
	 */
	private void collectArrayElements(CheckNode checkNode) {

		if (Multiplicity.ONE_OR_MORE == checkNode.multi || Multiplicity.ZERO_OR_MORE == checkNode.multi) {
			_arrayNodes.add(checkNode.name);
		}

	}

	private void collectMandatoryElements(CheckNode checkNode) {

		if (Multiplicity.ONE_ONLY == checkNode.multi) {
			_mandatoryNodes.add(checkNode.name);
		}

	}

	/**
	 * Zeroes counts across the whole subtree, because the same tree is reused for every matching
	 * EPC element and counts from a previous sibling would otherwise carry over.
	 */
	private static void resetCount(CheckNode checkNode) {

		for (CheckNode eNode : checkNode.children) {
			resetCount(eNode);
		}
		checkNode.count = 0;
	}

	/**
	 * Index 0 records the EPD element that defines the item; DEST must equal it in V3 and V4,
	 * while in V2 no attribute of DEFINITION-REF is checked.
	 */
	private CheckNode definitionRefCheck(String defName) {

		CheckNode checkNode = new CheckNode("DEFINITION-REF");

		if (AutosarVer.V3 == _version || AutosarVer.V4 == _version) {
			checkNode.attrs.add(ATTR_BASE);
			checkNode.attrs.add(ATTR_DEST);
		}

		checkNode.infoEnumMaxMinDest.add(defName);

		return checkNode;
	}

	/**
	 * Builds the EPD path from a definition reference, skipping the leading
	 * path parts (for V4 also the /AUTOSAR/EcucDefs prefix).
	 */
	private String createEpdPath(final String refPath, final boolean isV4) {

		// The leading "/" gives an empty part at index 0, so "/AUTOSAR/EcucDefs/Os/OsTask" in V4
		// starts at index 3 and ends at index 4, and "/Pkg/Os/OsTask" starts at index 2; paths of
		// two parts or fewer start at index 0.
		final String[] pathParts = refPath.split("/");

		int beginIndex = 0;
		if (isV4 && 2 <= pathParts.length && pathParts[1].equals("AUTOSAR") && pathParts[2].equals("EcucDefs")) {
			beginIndex = 3;
		} else if (pathParts.length > 2) {
			beginIndex = 2;
		}
		int endIndex = pathParts.length - 1;
		return EpcXmlUtil.createPathFromParts(pathParts, beginIndex, endIndex);
	}

	private CheckNode shortNameCheckNode() {

		CheckNode checkNode = new CheckNode("SHORT-NAME");
		checkNode.attrs.add(ATTR_NAME);

		return checkNode;
	}

	/**
	 * For each EPC child named checkObject.name, picks the expectation (for UNSPECIFIED grouping
	 * nodes, the child whose name equals the element's DEFINITION-REF path), runs the attribute
	 * checks, counts the match and recurses into the expectation's children; afterwards each
	 * expectation's count is compared with its multiplicity.
	 */
	private boolean epcCheckProcess(Node epcObject, CheckNode checkObject) throws SysgenException {

		boolean result = true;
		boolean childrenResult = true;

		resetCount(checkObject);

		Vector<Node> objects = new Vector<Node>();
		if (checkObject.name.length() == 0) {
			objects.add(epcObject);
		} else {
			objects = XmlUtil.getChildren(epcObject, new String[] { checkObject.name });
		}
		for (Node aObject : objects) {

			// The parser may attach a "lineNumber" user datum; messages carry that position plus
			// the element's XPath.
			String lineNumber = (String)aObject.getUserData("lineNumber");
			if (lineNumber == null || lineNumber.isEmpty()) {
				lineNumber = _epcPath;
			}
			String msgLineNumber = lineNumber + " " + EpcXmlUtil.getXPath(aObject);
			boolean processChild = true;
			// After reference bases are applied, a path still lacking a leading "/" means its BASE
			// was not resolved; the path is then converted to the form of the check node names,
			// which are built as "/" + module SHORT-NAME + "/" + container SHORT-NAME and so on.
			String definitionName = EpcXmlUtil.addReferenceBase(refBases, XmlUtil.getFirstChild(aObject, "DEFINITION-REF"));
			if (null != definitionName) {
				if (!definitionName.startsWith("/"))
					result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3014, "BASE");
				definitionName = createEpdPath(definitionName, AutosarVer.V4 == _version);
			}
			String aObjectContent = aObject.getTextContent().trim();

			// Only grouping nodes dispatch by definition; every other node is its own expectation,
			// and definitionName is ignored.
			CheckNode data = Multiplicity.UNSPECIFIED == checkObject.multi ? getDataByDef(checkObject.children, definitionName)
					: checkObject;

			if (null != data) {
				// The attributes come from checkObject; grouping nodes carry none, so on that path
				// only counting and recursion happen.
				for (int a = 0; a < checkObject.attrs.size(); a++) {
					CheckAttr attr = checkObject.attrs.get(a);
					String attributeContent;

					if (attr.name.equals("*")) {
						attributeContent = aObjectContent;
					} else {
						Node epcAttr = aObject.getAttributes().getNamedItem(attr.name);
						if (null == epcAttr) {
							// A missing mandatory attribute is reported and its check skipped; a
							// missing optional one is checked as "".
							if (attr.mandatory) {
								result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3000, attr.name);
								continue;
							}
							attributeContent = "";
						} else {
							attributeContent = epcAttr.getTextContent().trim();
						}
					}

					switch (attr.checkMethod) {
					case DEST:
						// DEST must equal index 0, e.g. the EPD parameter element for a
						// DEFINITION-REF, or the container or IMPLEMENTATION-DATA-TYPE name for a
						// VALUE-REF.
						if (!data.infoEnumMaxMinDest.get(0).equals(attributeContent)) {
							result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3021, attributeContent);
						}
						break;

					case EPC_REF:
						_refList.add(new EpcReference(aObject, attributeContent));
						break;

					case VARIANT:
						if (!attributeContent.equals("VARIANT-PRE-COMPILE")) {
							result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3021, attributeContent);
						}
						break;

					case NAME:
						if (!ModelUtil.isValidIdentifier(attributeContent)) {
							result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3022, attributeContent);
						}
						// epcObject is the element owning this SHORT-NAME, so only containers
						// directly under CONTAINERS are recorded: package "P", module "Os" and
						// name "Task1" give "/P/Os/Task1".
						if (epcObject.getParentNode().getNodeName().equals("CONTAINERS")) {
							String obj = "/" + ar_package_name + "/" + module_name + "/" + attributeContent;
							if (_objList.contains(obj)) {
								result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3251, obj);
							}
							else {
								_objList.add(obj);
							}
						}
						break;
					case VALUE:
						// checkObject here is a VALUE node whose index 0 names the parameter
						// definition type.
						result &= checkValue(msgLineNumber, aObject, checkObject, attributeContent);
						break;

					case AR_PACKAGE:
						// Children of the package are visited only when its module's
						// DEFINITION-REF converts to "/Os"; a skipped package is also not counted
						// toward AR-PACKAGE's required single occurrence.
						processChild = false;
						ar_package_name = EpcXmlUtil.getNodeValue(aObject, "SHORT-NAME");
						Element elements = XmlUtil.getByXPath(aObject, "ELEMENTS/" + EpcXmlUtil.moduleValue);
						if (null != elements) {
							module_name = EpcXmlUtil.getNodeValue(elements, "SHORT-NAME");
							Node element = XmlUtil.getByXPath(elements, "DEFINITION-REF");
							if (null != element) {
								String definition = createEpdPath(element.getTextContent(), AutosarVer.V4 == _version);
								processChild = definition.equals("/Os") ? true : false;
							}
						}
						break;

					case GET_LABEL:
						// Relies on SHORT-LABEL and IS-DEFAULT being children listed before
						// PACKAGE-REF, so the label is set before GET_REF reads it.
						baseName = attributeContent;
						break;

					case GET_DEFAULT:
						if (attributeContent.equals("true"))
							baseName = "";
						break;

					// A PACKAGE-REF without a label gets MSG3014 and a label seen before gets
					// MSG3011; either way the label is cleared for the next REFERENCE-BASE.
					case GET_REF:
						if (null == baseName) {
							result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3014, "SHORT-LABEL");
						}
						else {
							if (refBases.containsKey(baseName)) {
								result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3011, "REFERENCE-BASE");
							}
							else {
								refBases.put(baseName, attributeContent);
							}
						}
						baseName = null;
						break;

					case BASE:
						// An empty BASE (absent attribute) is tolerated; any other label must
						// already be in refBases.
						baseValue = refBases.get(attributeContent);
						if (null == baseValue) {
							if (!attributeContent.equals(""))
							result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3014, attributeContent);
						}
						break;

					default:
					}
				}
				// Recursion happens only while no check in this call has failed, so an element
				// with a bad attribute has its subtree skipped.
				if (processChild) {
					data.count++;
					if (result == true) {
						for (int b = 0; b < data.children.size(); b++) {
							childrenResult &= epcCheckProcess(aObject, data.children.get(b));
						}
					}
				}
			} else {
				// No definition matched, e.g. a DEFINITION-REF naming a container the EPD lacks,
				// or no DEFINITION-REF at all.
				result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3000, definitionName);
			}
		}

		Vector<CheckNode> dataList;
		// Grouping nodes check the counts of each definition child; any other node checks its own
		// count, e.g. a ONE_ONLY parameter found twice has count 2 and gets MSG3254.
		if (Multiplicity.UNSPECIFIED == checkObject.multi) {
			dataList = checkObject.children;
		} else {
			dataList = new Vector<CheckNode>();
			dataList.add(checkObject);
		}


		// Count errors are reported at the parent element, since the missing or extra children
		// have no position of their own.
		String lineNumber = (String)epcObject.getUserData("lineNumber");
		if (lineNumber == null || lineNumber.isEmpty()) {
			lineNumber = _epcPath;
		}
		String msgLineNumber = lineNumber + " " + EpcXmlUtil.getXPath(epcObject);
		for (CheckNode aData: dataList) {
			switch (aData.multi) {
			case ONE_ONLY:
				if (aData.count != 1) {
					result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3254, aData.name);
				}
				break;
			case ONE_OR_MORE:
				if (aData.count < 1) {
					result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3254, aData.name);
				}
				break;
			default:
				break;
			}
		}

		return (result && childrenResult);
	}

	/**
	 * Returns the first child with an equal name; a null parName matches nothing, which leads to
	 * MSG3000.
	 */
	private CheckNode getDataByDef(Vector<CheckNode> childList, String parName) {

		for (CheckNode aData : childList) {
			if (null != aData.name) {
				if (aData.name.equals(parName)) {
					return aData;
				}
			}
		}
		return null;
	}

	/**
	 * A missing upper bound counts as "*"; lower 0 with upper 1 gives ZERO_OR_ONE, lower 1 with
	 * upper 5 throws, and a lower bound other than 0 or 1 returns null.
	 */
	private static Multiplicity getMultiplicity(final Node aItem) {

		Multiplicity multi = null;
		String lowerS = null;
		Node lowerMul = XmlUtil.getFirstChild(aItem, "LOWER-MULTIPLICITY");
		if (null != lowerMul) {
			lowerS = lowerMul.getTextContent().trim();
		}

		String upperS;
		Node upperMul = XmlUtil.getFirstChild(aItem, "UPPER-MULTIPLICITY");

		String upperMultiVal = null;
		if (null != upperMul) {
			upperMultiVal = upperMul.getTextContent().trim();
		}

		if (null == upperMultiVal) {
			upperS = "*";
		} else {
			upperS = upperMultiVal;
		}

		if (lowerS.equals("0")) {
			if (upperS.equals("1")) {
				multi = Multiplicity.ZERO_OR_ONE;
			} else if (upperS.equals("*")) {
				multi = Multiplicity.ZERO_OR_MORE;
			} else {
				throw new RuntimeException();
			}
		} else if (lowerS.equals("1")) {
			if (upperS.equals("1")) {
				multi = Multiplicity.ONE_ONLY;
			} else if (upperS.equals("*")) {
				multi = Multiplicity.ONE_OR_MORE;
			} else {
				throw new RuntimeException();
			}
		}

		return multi;
	}

	public boolean errorEncountered() {
		return !_noErrors;
	}

	/**
	 * Adds a check node named parentPath + "/" + SHORT-NAME, with its SHORT-NAME, DEFINITION-REF
	 * and optional parameter, reference and sub-container groups.
	 */
	private void processEpdContainer(Node parentEpdContainer, CheckNode parentCheneNode, String parentName, Multiplicity parentMulti) {

		String name = parentName + "/"
				+ XmlUtil.getFirstChild(parentEpdContainer, "SHORT-NAME").getTextContent().trim();
		CheckNode checkNode = new CheckNode(name);
		parentCheneNode.children.add(checkNode);

		checkNode.multi = getMultiplicity(parentEpdContainer);
		// Top-level containers pass UNSPECIFIED and keep the EPD multiplicity; sub-containers
		// arrive with null or a choice's multiplicity and have ONE_ONLY lowered to ZERO_OR_ONE and
		// ONE_OR_MORE to ZERO_OR_MORE.
		if (Multiplicity.UNSPECIFIED != parentMulti) {
			switch (checkNode.multi) {
			case ONE_ONLY:
				checkNode.multi = Multiplicity.ZERO_OR_ONE;
				break;

			case ONE_OR_MORE:
				checkNode.multi = Multiplicity.ZERO_OR_MORE;
				break;

			default:
			}
			// In V2, an optional alternative of a repeatable choice may itself repeat.
			if (AutosarVer.V2 == _version && Multiplicity.ZERO_OR_ONE == checkNode.multi) {
				if (Multiplicity.ONE_OR_MORE == parentMulti || Multiplicity.ZERO_OR_MORE == parentMulti) {
					checkNode.multi = Multiplicity.ZERO_OR_MORE;
				}
			}
		}

		checkNode.children.add(shortNameCheckNode());
		checkNode.children.add(definitionRefCheck(parentEpdContainer.getNodeName()));

		Node parameters = XmlUtil.getFirstChild(parentEpdContainer, "PARAMETERS");
		if (null != parameters) {
			CheckNode parValChild = new CheckNode("PARAMETER-VALUES");
			checkNode.children.add(parValChild);
			processEpdParams(parameters, parValChild, name);
			// Each group becomes required only if some definition inside it is mandatory; this
			// must run after the group is filled.
			parValChild.computeMultiplicity();
		}

		Node epdRef = XmlUtil.getFirstChild(parentEpdContainer, "REFERENCES");
		if (null != epdRef) {
			CheckNode newCheckNode = new CheckNode("REFERENCE-VALUES");
			checkNode.children.add(newCheckNode);
			processEpdRefs(epdRef, newCheckNode, name);
			newCheckNode.computeMultiplicity();
		}

		Node epdSubContainerContainer = XmlUtil.getFirstChild(parentEpdContainer, "SUB-CONTAINERS");
		if (null != epdSubContainerContainer) {
			CheckNode newCheckNode = new CheckNode("SUB-CONTAINERS");
			checkNode.children.add(newCheckNode);
			String[] clarg = { EpcXmlUtil.choiceContainerDef, EpcXmlUtil.containerDef };
			processEpdSubContainers(epdSubContainerContainer, newCheckNode, name, clarg, null);
			newCheckNode.computeMultiplicity();
		}
		return;
	}

	private void processEpdParams(Node epdParamsContainer, CheckNode parValChild, String name) {

		// Maps each parameter definition element to the value element the EPC uses; linker symbols
		// share the textual value element name.
		HashMap<String, String> paramTypes = new HashMap<String, String>();
		paramTypes.put(EpcXmlUtil.booleanParDef, EpcXmlUtil.booleanParValue);
		paramTypes.put(EpcXmlUtil.enumParDef, EpcXmlUtil.enumParValue);
		paramTypes.put(EpcXmlUtil.floatParDef, EpcXmlUtil.floatParValue);
		paramTypes.put(EpcXmlUtil.functionNameDef, EpcXmlUtil.functionNameValue);
		paramTypes.put(EpcXmlUtil.integerParDef, EpcXmlUtil.integerParValue);
		paramTypes.put(EpcXmlUtil.stringParDef, EpcXmlUtil.stringParValue);
		paramTypes.put("ECUC-LINKER-SYMBOL-DEF", "ECUC-TEXTUAL-PARAM-VALUE");

		final HashMap<String, ParamDescr> paramDescrMap = new HashMap<String, ParamDescr>();
		String[] elementArray = { EpcXmlUtil.booleanParDef, EpcXmlUtil.enumParDef, EpcXmlUtil.floatParDef,
				EpcXmlUtil.functionNameDef, EpcXmlUtil.integerParDef, EpcXmlUtil.stringParDef, "ECUC-LINKER-SYMBOL-DEF" };
		Vector<Node> params = XmlUtil.getChildren(epdParamsContainer, elementArray);

		for (Node aParam : params) {
			String parType = aParam.getNodeName();
			String parTypeValue = paramTypes.get(parType);

			// create the check node for this value type and add it to the children
			ParamDescr paramDescr = paramDescrMap.get(parTypeValue);
			if (null == paramDescr) {
				paramDescr = new ParamDescr(parTypeValue);
				parValChild.children.add(paramDescr.check);
				paramDescr.check.multi = Multiplicity.UNSPECIFIED;
				paramDescrMap.put(parTypeValue, paramDescr);
			}

			String paramPath = name + "/" + XmlUtil.getFirstChild(aParam, "SHORT-NAME").getTextContent();
			CheckNode parNode = new CheckNode(paramPath);
			paramDescr.check.children.add(parNode);
			parNode.multi = getMultiplicity(aParam);
			collectMandatoryElements(parNode);
			collectArrayElements(parNode);

			parNode.children.add(definitionRefCheck(aParam.getNodeName()));

			CheckNode parValue = new CheckNode("VALUE");
			// Index 0 keeps the definition element (not the value element), which checkValue
			// switches on.
			parValue.infoEnumMaxMinDest.add(parType);
			parNode.children.add(parValue);
			parValue.attrs.add(ATTR_VALUE);

			if (parType.equals(EpcXmlUtil.integerParDef) || parType.equals(EpcXmlUtil.floatParDef)) {
				Node maxSet = XmlUtil.getFirstChild(aParam, "MAX");
				// "Inf" and a missing MAX both store "", leaving no upper bound; MAX "255" and MIN
				// "0" give the list [definition, "255", "0"].
				parValue.infoEnumMaxMinDest.add((null == maxSet || maxSet.getTextContent().equals("Inf")) ? "" : maxSet.getTextContent());
				Node minSet = XmlUtil.getFirstChild(aParam, "MIN");
				parValue.infoEnumMaxMinDest.add(null == minSet ? "" : minSet.getTextContent());
			} else if (parType.equals(EpcXmlUtil.enumParDef)) {
				Node literals = (XmlUtil.getFirstChild(aParam, "LITERALS"));
				if (null != literals) {
					String[] clarg = { EpcXmlUtil.enumLiteralDef };
					Vector<Node> literalList = XmlUtil.getChildren(literals, clarg);
					for (Node aLiteral : literalList) {
						// Literals follow index 0 in document order.
						parValue.infoEnumMaxMinDest.add(XmlUtil.getFirstChild(aLiteral, "SHORT-NAME").getTextContent());
					}
				}
			}

		}
		return;
	}

	/**
	 * Mirrors processEpdParams for references, with one grouping node for all reference values.
	 */
	private void processEpdRefs(Node epdRefsContainer, CheckNode refVCheckNode, String name) {

		String refVName = EpcXmlUtil.referenceValue;
		CheckNode refvCheckNode = new CheckNode(refVName);
		refVCheckNode.children.add(refvCheckNode);
		refvCheckNode.multi = Multiplicity.UNSPECIFIED;

		String[] clarg = { EpcXmlUtil.referenceDef, "ECUC-FOREIGN-REFERENCE-DEF" };
		Vector<Node> refList = XmlUtil.getChildren(epdRefsContainer, clarg);

		for (Node aRef : refList) {

			boolean isForeignRef = aRef.getNodeName().equals("ECUC-FOREIGN-REFERENCE-DEF");
			String refshortName = XmlUtil.getFirstChild(aRef, "SHORT-NAME").getTextContent();
			String refParDestRefContent = null;
			Node destRef = XmlUtil.getFirstChild(aRef, "DESTINATION-REF");

			String refName = name + "/" + refshortName;
			CheckNode refCheckNode = new CheckNode(refName);
			refvCheckNode.children.add(refCheckNode);
			refCheckNode.multi = getMultiplicity(aRef);
			collectMandatoryElements(refCheckNode);
			collectArrayElements(refCheckNode);

			refCheckNode.children.add(definitionRefCheck(aRef.getNodeName()));

			CheckNode parVRef = new CheckNode("VALUE-REF");
			refCheckNode.children.add(parVRef);

			String valueName;
			// In V3 and V4, DEST must name IMPLEMENTATION-DATA-TYPE for foreign references and the
			// container value element otherwise; in V2, VALUE-REF gets no BASE or DEST check.
			if (AutosarVer.V3 == _version || AutosarVer.V4 == _version) {
				// V3 and V4 format
				parVRef.attrs.add(ATTR_BASE);
				parVRef.attrs.add(ATTR_DEST);
				valueName = isForeignRef ? "IMPLEMENTATION-DATA-TYPE" : EpcXmlUtil.containerValue;
				parVRef.infoEnumMaxMinDest.add(valueName);
			}

			if (destRef != null) {
				refParDestRefContent = destRef.getTextContent().trim();
				int index;
				// The module segment sits at index 3 in V4 ("/AUTOSAR/EcucDefs/Os/OsCounter") and
				// at index 2 otherwise; a reference into "Os" must name a container recorded in
				// _objList.
				if (AutosarVer.V4 == _version)
					index = 3;
				else
					index = 2;
				String[] refParDestRefPartUp = refParDestRefContent.split("/");
				if (refParDestRefPartUp.length > index) {
					if (refParDestRefPartUp[index].equals("Os")) {
						parVRef.attrs.add(ATTR_EPC_REF);
					}
				}
			}
		}
		return;
	}

	/**
	 * Builds the skeleton document element, package list, AR-PACKAGE (SHORT-NAME, REFERENCE-BASES
	 * in V4 only, ELEMENTS), module, CONTAINERS, then adds one node per EPD container, walks the
	 * EPC document and resolves references.
	 */
	private boolean processEpdStart(Document epdDoc, Document epcDoc) throws SysgenException {

		if (null == epdDoc || null == epcDoc) throw new IllegalArgumentException();

		_checkRoot = new CheckNode();
		_checkRoot.attrs.add(ATTR_XMLNS);
		_checkRoot.attrs.add(ATTR_XMLNS_XSI);
		_checkRoot.attrs.add(ATTR_XSI_SCHEMA_LOC);
		String study = null;

		switch (_version) {
		case V2:
		case V3:
			study = "TOP-LEVEL-PACKAGES";
			break;

		case V4:
			study = "AR-PACKAGES";
			break;

		default:
			throw new IllegalStateException();
		}

		CheckNode topLevelPackages = new CheckNode(study);
		_checkRoot.children.add(topLevelPackages);

		CheckNode checkARPackages = new CheckNode("AR-PACKAGE");
		topLevelPackages.children.add(checkARPackages);

		checkARPackages.attrs.add(ATTR_AR_PACK);
		checkARPackages.children.add(shortNameCheckNode());

		if (AutosarVer.V4 == _version) {

			// This local CheckNode hides the refBases map field for the rest of the block.
			CheckNode refBases = new CheckNode("REFERENCE-BASES");
			refBases.multi = Multiplicity.ZERO_OR_ONE;
			checkARPackages.children.add(refBases);

			CheckNode refBase = new CheckNode("REFERENCE-BASE");
			refBase.multi = Multiplicity.ZERO_OR_MORE;
			refBases.children.add(refBase);

			CheckNode shortLabel = new CheckNode("SHORT-LABEL");
			shortLabel.multi = Multiplicity.ZERO_OR_ONE;
			shortLabel.attrs.add(ATTR_GET_LABEL);
			refBase.children.add(shortLabel);

			CheckNode isDefault = new CheckNode("IS-DEFAULT");
			isDefault.multi = Multiplicity.ZERO_OR_ONE;
			isDefault.attrs.add(ATTR_GET_DEFAULT);
			refBase.children.add(isDefault);

			CheckNode packageRef = new CheckNode("PACKAGE-REF");
			packageRef.multi = Multiplicity.ONE_ONLY;
			packageRef.attrs.add(attr_GET_REF_BASE);
			refBase.children.add(packageRef);
		}

		CheckNode topLevelElements = new CheckNode("ELEMENTS");
		checkARPackages.children.add(topLevelElements);

		String paths = null;
		switch (_version) {
		case V2:
		case V3:
			paths = "AUTOSAR/TOP-LEVEL-PACKAGES/AR-PACKAGE/ELEMENTS/" + EpcXmlUtil.moduleDef;
			break;

		case V4:
			paths = "AUTOSAR/AR-PACKAGES/AR-PACKAGE/ELEMENTS/" + EpcXmlUtil.moduleDef;
			break;

		default:
			throw new IllegalStateException();

		}

		// Only the first module definition found at this path is used; its SHORT-NAME starts every
		// definition path.
		Node module = XmlUtil.getByXPath(epdDoc, paths);

		String moduleName = XmlUtil.getFirstChild(module, "SHORT-NAME").getTextContent().trim();
		String currentPath = "/" + moduleName;

		CheckNode moduleCheckNode = new CheckNode(EpcXmlUtil.moduleValue);
		topLevelElements.children.add(moduleCheckNode);

		moduleCheckNode.children.add(shortNameCheckNode());
		moduleCheckNode.children.add(definitionRefCheck(module.getNodeName()));

		if (AutosarVer.V3 == _version || AutosarVer.V4 == _version) {
			// V3 and V4 only
			CheckNode implCheckNode = new CheckNode("IMPLEMENTATION-CONFIG-VARIANT");
			moduleCheckNode.children.add(implCheckNode);
			implCheckNode.attrs.add(ATTR_VARIANT);
		}

		CheckNode container = new CheckNode("CONTAINERS");
		moduleCheckNode.children.add(container);

		Node epdContainers = XmlUtil.getFirstChild(module, "CONTAINERS");
		String[] clargContainers = { EpcXmlUtil.containerDef };
		Vector<Node> containerList = XmlUtil.getChildren(epdContainers, clargContainers);

		CheckNode containerCheckNode = new CheckNode(EpcXmlUtil.containerValue);
		containerCheckNode.multi = Multiplicity.UNSPECIFIED;
		container.children.add(containerCheckNode);

		// Passing UNSPECIFIED keeps each top-level container's own multiplicity.
		for (Node aContainer : containerList) {
			processEpdContainer(aContainer, containerCheckNode, currentPath, Multiplicity.UNSPECIFIED);
		}

		boolean result = epcCheckProcess(epcDoc.getDocumentElement(), _checkRoot);

		// Runs after the walk so forward references resolve; only top-level container paths are
		// collected, so "/P/Os/Counter1" passes only if Counter1 lies directly under CONTAINERS of
		// module Os in package P.
		for (EpcReference ref : _refList) {
			if (!_objList.contains(ref.ref)) {
				String lineNumber = (String) ref.epcNode.getUserData("lineNumber");
				if (lineNumber == null || lineNumber.isEmpty()) {
					lineNumber = _epcPath;
				}
				String msgLineNumber = lineNumber + " " + EpcXmlUtil.getXPath(ref.epcNode);
				result &= Messages.outputMessage(msgLineNumber, MessageBase.MSG3012, ref.ref);
			}
		}

		return result;
	}

	/**
	 * Adds a grouping node for the containers listed under a SUB-CONTAINERS or CHOICES element;
	 * multi is null at the first level and a choice's multiplicity when nested under a choice.
	 */
	private void processEpdSubContainers(Node epdSubContainersContainer, CheckNode parentChecknode, String name,
			String[] epdContainerTypeName, Multiplicity multi) {

		CheckNode containerNode = new CheckNode(EpcXmlUtil.containerValue);
		parentChecknode.children.add(containerNode);
		containerNode.multi = Multiplicity.UNSPECIFIED;

		Vector<Node> containerList = XmlUtil.getChildren(epdSubContainersContainer, epdContainerTypeName);

		for (Node aContainer : containerList) {
			Node choicesContainer = XmlUtil.getFirstChild(aContainer, "CHOICES");
			if (null != choicesContainer) {

				String containerName = XmlUtil.getFirstChild(aContainer, "SHORT-NAME").getTextContent();
				String containerN = name + "/" + containerName;
				String[] clarg = { EpcXmlUtil.containerDef };
				CheckNode newChoiceCNode = new CheckNode(containerN);
				newChoiceCNode.multi = getMultiplicity(aContainer);

				// V2 adds the alternatives directly to this grouping node and uses the choice node
				// only for its multiplicity.
				if (AutosarVer.V2 == _version) {
					// take the sub elements of the choices element (the
					// Containers) as Container and add them to the list
					Vector<Node> containerList2 = XmlUtil.getChildren(choicesContainer, clarg);
					for (Node aContainer2 : containerList2) {
						processEpdContainer(aContainer2, containerNode, containerN, newChoiceCNode.multi);
					}
				} else if (AutosarVer.V3 == _version || AutosarVer.V4 == _version) {
					// V3 and V4 expect the choice as its own element with SHORT-NAME,
					// DEFINITION-REF and a SUB-CONTAINERS holding its alternatives, hence the
					// recursion with plain containers only.
					containerNode.children.add(newChoiceCNode);
					newChoiceCNode.multi = getMultiplicity(aContainer);
					newChoiceCNode.children.add(shortNameCheckNode());
					newChoiceCNode.children.add(definitionRefCheck(aContainer.getNodeName()));

					CheckNode newCNode2 = new CheckNode("SUB-CONTAINERS");
					newChoiceCNode.children.add(newCNode2);

					processEpdSubContainers(choicesContainer, newCNode2, containerN, clarg, newChoiceCNode.multi);
					newCNode2.computeMultiplicity();
				} else {
					throw new IllegalStateException();
				}
			} // if != null
			else {
				processEpdContainer(aContainer, containerNode, name, multi);
			}
		}

		return;
	}

	/**
	 * Each value selects a branch in epcCheckProcess's switch; ANY_STRING has no branch, so such
	 * attributes only need to be present.
	 */
	private enum Check {
		ANY_STRING,
		DEST,
		EPC_REF,
		VARIANT,
		NAME,
		VALUE,
		AR_PACKAGE,
		FOREIGN_REF,
		GET_LABEL,
		GET_DEFAULT,
		GET_REF,
		BASE;
	}

	/**
	 * UNSPECIFIED marks grouping nodes, which are dispatched by definition and never count-checked
	 * themselves.
	 */
	private enum Multiplicity {
		UNSPECIFIED,
		ZERO_OR_ONE,
		ZERO_OR_MORE,
		ONE_ONLY,
		ONE_OR_MORE;
	}

	/**
	 * name is an element name for structural nodes and a full definition path for definition
	 * nodes; count holds matches under the current parent element only.
	 */
	private static class CheckNode {
		String name;
		Multiplicity multi;
		int count;
		Vector<CheckAttr> attrs;
		Vector<String> infoEnumMaxMinDest;
		Vector<CheckNode> children;

		CheckNode() {
			this("");
		}

		CheckNode(String name) {
			if (null == name) throw new IllegalArgumentException();
			this.name = name;
			// Defaulting to ONE_ONLY makes structural children such as SHORT-NAME required exactly
			// once unless changed.
			multi = Multiplicity.ONE_ONLY;
			count = 0;
			attrs = new Vector<CheckAttr>();
			infoEnumMaxMinDest = new Vector<String>();
			children = new Vector<CheckNode>();
		}

		/**
		 * Looks two levels down because the direct children are grouping nodes and the definitions
		 * are their children; one ONE_ONLY parameter makes the whole group ONE_ONLY.
		 */
		private void computeMultiplicity() {

			this.multi = Multiplicity.ZERO_OR_ONE;
			for (CheckNode aChild : children) {
				for (CheckNode aGrandChild : aChild.children) {
					if (Multiplicity.ONE_ONLY == aGrandChild.multi || Multiplicity.ONE_OR_MORE == aGrandChild.multi) {
						this.multi = Multiplicity.ONE_ONLY;
						return;
					}
				}
			}
		}
	}

	/**
	 * A name of "*" means the element's text is checked instead of an attribute.
	 */
	private static class CheckAttr {
		String name;
		boolean mandatory;
		Check checkMethod;

		CheckAttr(String name, Check checkMethod) {
			this(name, checkMethod, true);
		}

		CheckAttr(String name, Check checkMethod, boolean mandatory) {
			this.name = name;
			this.mandatory = mandatory;
			this.checkMethod = checkMethod;
		}
	}
}
