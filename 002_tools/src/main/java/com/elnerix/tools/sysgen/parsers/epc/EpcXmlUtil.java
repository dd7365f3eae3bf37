/*
 * Static helpers shared by the EPC XML readers and writers. initEpdNames fills the public static
 * element-name fields for one AUTOSAR version, and it must run before any of those fields is read.
 * The other methods resolve and collapse reference paths, look up DOM nodes by SHORT-NAME and
 * build XPath-like location strings. getParentLevel and getXPath both climb parent links;
 * getParentLevel skips the wrapper nodes listed in epcUnnamedNodes, while createLocation stores
 * the XPath of a node in the model.
 */
package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.ElemInfo;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static methods of common utility for EPC XML readers/writers
 *
 */
public class EpcXmlUtil implements EpcConstants {
	// DOM XML element names
	public static String booleanParDef;
	/**
	 * These fields stay null until initEpdNames runs. Under V4 several of them share one element
	 * name: boolean, float and integer values all map to ECUC-NUMERICAL-PARAM-VALUE.
	 */
	public static String booleanParValue;
	public static String choiceContainerDef;
	public static String containerDef;
	public static String containerValue;
	public static String enumParDef;
	public static String enumParValue;
	public static String enumLiteralDef;
	public static String floatParDef;
	public static String floatParValue;
	public static String functionNameDef;
	public static String functionNameValue;
	public static String implementationClass;
	public static String integerParDef;
	public static String integerParValue;
	public static String moduleDef;
	public static String moduleRef;
	public static String moduleValue;
	public static String referenceDef;
	public static String referenceValue;
	public static String stringParDef;
	public static String stringParValue;

	/**
	 * getParentLevel steps over one of these wrapper elements per level, so the wrapper never
	 * counts as an ancestor.
	 */
	private static Vector<String> epcUnnamedNodes;	// list of dom nodes that have an extra hidden parent
	static {
		epcUnnamedNodes = new Vector<String>();
		epcUnnamedNodes.add("SUB-CONTAINERS");
		epcUnnamedNodes.add("PARAMETER-VALUES");
		epcUnnamedNodes.add("REFERENCE-VALUES");
	}
	// nanoseconds multiplier
	public static final long NANOSEC_MULTIPLIER = 1000000000L;

	/**
	 * Type of xml given as input
	 *
	 */
	public interface XmlType {
		public static final String X2O = "X2O";
		public static final String EPC = "EPC";
		public static final String EPD = "EPD";
		public static final String ION = "ION";
	}

	/**
	 * Adds a base reference to a relative dom-node path
	 * @param bases list of reference bases
	 * @param node dom-node containing the reference
	 * @return absolute reference
	 */
	public static String addReferenceBase(HashMap<String, String> bases, Node node) {
		// An absolute reference, one that starts with '/', is returned trimmed. A relative one
		// gets the bases entry keyed by its BASE attribute, or by the empty string when the
		// attribute is absent. With no matching base, the trimmed relative text is returned, and a
		// null node gives null. Example: text 'Os/Task1' with BASE='ecu' and bases {ecu=/Root}
		// gives '/Root/Os/Task1'.
		String refName = null;
		if (null != node) {
			refName = node.getTextContent().trim();
			if ((null != refName) && (!refName.startsWith("/"))) {
				// relative path - need base
				Node temp = node.getAttributes().getNamedItem("BASE");
				String base = "";
				if (null != temp) {
					base = temp.getTextContent().trim();
				}
				base = bases.get(base);
				if (null != base) {
					refName = base + "/" + refName;
				}
			}
		}
		return refName;
	}
	
	/**
	 * Returns false at the first repeated value among the childName children, and true otherwise.
	 * With isItSelf, each child's own attrName attribute supplies the value; otherwise the text of
	 * every attrName grandchild element does. Square brackets are removed before comparing, so
	 * 'a[1]' and 'a1' count as duplicates.
	 */
	public static boolean checkChildUniqueAttribute(Node parent, String childName, String attrName, boolean isItSelf) {
		Vector<Node> nuggets = XmlUtil.getChildren(parent, new String[] {childName});
		Vector<String> names = new Vector<String>();
		String att;
		for (Node nugget: nuggets) {
			Vector<Node> added = new Vector<Node>();
			if (isItSelf) {
				added.add(nugget);
			} else {
				added = XmlUtil.getChildren(nugget, new String[] {attrName});
			}
			for (Node add: added) {
				if (isItSelf) {
					add = add.getAttributes().getNamedItem(attrName);
				}
				if (null != add) {
					att = add.getTextContent().replace("[", "").replace("]", "");
					if (names.contains(att)) {
						return false;
					}
					names.add(att);
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns the full untrimmed text of the first child named child, or null when there is none.
	 */
	public static String getNodeValue(Node node, String child) {
		String value = null;
		Node sub = XmlUtil.getFirstChild(node, child);
		if (null != sub) {
			value = sub.getTextContent();
		}
		return value;
	}

	/**
	 * The stored location holds the XPath of parent, not of node, and is keyed by node in the
	 * model. node must be an Element, or the cast throws ClassCastException.
	 */
	public static void createLocation(BaseModel model, String filename, Node node, Node parent) throws SysgenException {
		ElemInfo einfo = new ElemInfo(new FileLocation(new File(filename), getXPath(parent)));
		model.mapElemInfo((Element) node, einfo);
	}

	/**
	 * Creates a DOM XML document
	 * @param class-name of XML source
	 * @return document
	 */
	public static Document createNewDoc(String className) {
		// If parser configuration fails, a message naming className is output and null is
		// returned, so callers must check for null.
		Document xml;
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			xml = dBuilder.newDocument();
		} catch (ParserConfigurationException e) {
			Messages.outputMessage(MessageBase.MSG3270, Messages._user, className, e.toString());
			xml = null;
		}
		return xml;
	}
	
	/**
	 * Joins parts fromIndex through toIndex inclusive, each prefixed by '/'. Example: {a,b,c} with
	 * 1 and 2 gives '/b/c'. If fromIndex is greater than toIndex, the result is the empty string.
	 */
	public static String createPathFromParts(String[] parts, int fromIndex, int toIndex) {
		String path = "";
		for (int j = fromIndex;j <= toIndex; j++) {
			path += "/" + parts[j];
		}
		return path;
	}

	/**
	 * Returns the length of the common prefix. Example: {a,b,c} against {a,b,d,e} gives 2. When
	 * one array is a prefix of the other, the shorter length is returned.
	 */
	public static int getCommonPartsNumber(String[] partsnew, String[] partsold) {
		int lnew = partsnew.length;
		int lold = partsold.length;
		int l = (lnew < lold) ? lnew : lold;
		for (int i = 0; i < l; i++) {
			if (!partsnew[i].equals(partsold[i])) {
				return i;
			}
		}
		return l;
	}

	/**
	 * Retrieves the first Node with the due nodeName reached via the initial node
	 * and the due SHORT-NAME (value) child
	 * @param node starting Node to look up
	 * @param nodeName at target node
	 * @param shrtName at target node
	 * @return target node or null
	 */
	public static Node getNodeByShortName(Node node, String nodeName, String shrtName) {
		// Only direct children are searched, in document order. The SHORT-NAME text must equal
		// shrtName exactly, with no trimming. A null node gives null.
		Node tmp = null;
		String val;
		if (null != node) {
			NodeList childList = node.getChildNodes();
			for (int i = 0; i < childList.getLength(); i++) {
				tmp = childList.item(i);
				if (tmp.getNodeName().equals(nodeName)) {
					val = getNodeValue(tmp, "SHORT-NAME");
					if (null != val) {
						if (val.equals(shrtName)) {
							// found;
							return tmp;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Ascends levels back from the current dom node
	 * Tricky because there are artificial levels
	 * @param src current node
	 * @param levels number of levels to ascend
	 * @return ancestor at level
	 */
	public static Node getParentLevel(Node src, int levels) {
		// Each level moves to the parent, then moves once more if that parent is one of
		// epcUnnamedNodes. So a value under PARAMETER-VALUES reaches its owning container in a
		// single level. A null src at the start of any level gives null.
		for (int i = 0; i < levels; i++) {
			if (null == src) {
				return null;
			}
			src = src.getParentNode();
			if (epcUnnamedNodes.contains(src.getNodeName())) {
				// get rid of artificial nodes
				src = src.getParentNode();
			}
		}
		return src;
	}

	/**
	 * Generate a unique xml path
	 * @param src Element
	 * @return path
	 */
	public static String getXPath(Node src) {
		// The path runs from the root element down with no leading '/'. Each step is an element
		// name plus at most one predicate, for example
		// 'AUTOSAR/ECUC-CONTAINER-VALUE[SHORT-NAME='X']'.
		return getXPath(src, "");
	}
	
	/**
	 * For 'attribute' and 'object' elements, the predicate comes from the first of id, link and
	 * name that is present; TreeSet iterates them alphabetically. For any other element, it comes
	 * from the first child, in document order, named SHORT-NAME or DEFINITION-REF. An element with
	 * no such attribute or child keeps its bare name.
	 */
	private static String getXPathElementInfo(Node el) {
		Node att;
		String name = el.getNodeName();
		if (name.equals("attribute") || name.equals("object")) {
			Set<String> labels = new TreeSet<String>();
			labels.add("id");
			labels.add("link");
			labels.add("name");
			for (String label : labels) {
				att = el.getAttributes().getNamedItem(label);
				if (null != att) {
					name += "[" + label + "='" + att.getTextContent() + "']";
					return name;
				}
			}
		} else {
			String[] labels = {"SHORT-NAME", "DEFINITION-REF"};
			NodeList children = el.getChildNodes();
			for (int i=0; i < children.getLength(); i++) {
				for (String label : labels) {
					if (children.item(i).getNodeName().equals(label)) {
						name += "[" + label + "='" + children.item(i).getTextContent() + "']";
						return name;
					}
				}
			}
		}
		return name;
	}

	/**
	 * Creates the element names of nodes specific to Autosar version
	 * @param version
	 */
	public static void initEpdNames(AutosarVer version) {
		// V2 and V3 differ only in referenceDef, and V4 uses the ECUC- names. Any other version
		// throws IllegalArgumentException and leaves the fields as they were.
		switch (version) {
		case V2:
			booleanParDef = "BOOLEAN-PARAM-DEF";
			booleanParValue = "BOOLEAN-VALUE";
			choiceContainerDef = "CHOICE-CONTAINER-DEF";
			containerDef = "PARAM-CONF-CONTAINER-DEF";
			containerValue = "CONTAINER";
			enumParDef = "ENUMERATION-PARAM-DEF";
			enumParValue = "ENUMERATION-VALUE";
			enumLiteralDef = "ENUMERATION-LITERAL-DEF";
			floatParDef = "FLOAT-PARAM-DEF";
			floatParValue = "FLOAT-VALUE";
			functionNameDef = "FUNCTION-NAME-DEF";
			functionNameValue = "FUNCTION-NAME-VALUE";
			implementationClass = "IMPLEMENTATION-CONFIG-CLASS";
			integerParDef = "INTEGER-PARAM-DEF";
			integerParValue = "INTEGER-VALUE";
			moduleDef = "MODULE-DEF";
			moduleRef = "ECU-PARAMETER-DEFINITION";
			moduleValue = "MODULE-CONFIGURATION";
			referenceDef = "REFERENCE-DEF";
			referenceValue = "REFERENCE-VALUE";
			stringParDef = "STRING-PARAM-DEF";
			stringParValue = "STRING-VALUE";
			break;
		case V3:
			booleanParDef = "BOOLEAN-PARAM-DEF";
			booleanParValue = "BOOLEAN-VALUE";
			choiceContainerDef = "CHOICE-CONTAINER-DEF";
			containerDef = "PARAM-CONF-CONTAINER-DEF";
			containerValue = "CONTAINER";
			enumParDef = "ENUMERATION-PARAM-DEF";
			enumParValue = "ENUMERATION-VALUE";
			enumLiteralDef = "ENUMERATION-LITERAL-DEF";
			floatParDef = "FLOAT-PARAM-DEF";
			floatParValue = "FLOAT-VALUE";
			functionNameDef = "FUNCTION-NAME-DEF";
			functionNameValue = "FUNCTION-NAME-VALUE";
			implementationClass = "IMPLEMENTATION-CONFIG-CLASS";
			integerParDef = "INTEGER-PARAM-DEF";
			integerParValue = "INTEGER-VALUE";
			moduleDef = "MODULE-DEF";
			moduleRef = "ECU-PARAMETER-DEFINITION";
			moduleValue = "MODULE-CONFIGURATION";
			referenceDef = "REFERENCE-PARAM-DEF";
			referenceValue = "REFERENCE-VALUE";
			stringParDef = "STRING-PARAM-DEF";
			stringParValue = "STRING-VALUE";
			break;
		case V4:
			booleanParDef = "ECUC-BOOLEAN-PARAM-DEF";
			booleanParValue = "ECUC-NUMERICAL-PARAM-VALUE";
			choiceContainerDef = "ECUC-CHOICE-CONTAINER-DEF";
			containerDef = "ECUC-PARAM-CONF-CONTAINER-DEF";
			containerValue = "ECUC-CONTAINER-VALUE";
			enumParDef = "ECUC-ENUMERATION-PARAM-DEF";
			enumParValue = "ECUC-TEXTUAL-PARAM-VALUE";
			enumLiteralDef = "ECUC-ENUMERATION-LITERAL-DEF";
			floatParDef = "ECUC-FLOAT-PARAM-DEF";
			floatParValue = "ECUC-NUMERICAL-PARAM-VALUE";
			functionNameDef = "ECUC-FUNCTION-NAME-DEF";
			functionNameValue = "ECUC-TEXTUAL-PARAM-VALUE";
			implementationClass = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
			integerParDef = "ECUC-INTEGER-PARAM-DEF";
			integerParValue = "ECUC-NUMERICAL-PARAM-VALUE";
			moduleDef = "ECUC-MODULE-DEF";
			moduleRef = "ECUC-DEFINITION-COLLECTION";
			moduleValue = "ECUC-MODULE-CONFIGURATION-VALUES";
			referenceDef = "ECUC-REFERENCE-DEF";
			referenceValue = "ECUC-REFERENCE-VALUE";
			stringParDef = "ECUC-STRING-PARAM-DEF";
			stringParValue = "ECUC-TEXTUAL-PARAM-VALUE";
			break;
		default:
			throw(new IllegalArgumentException());
		}
	}
	
	/**
	 * Collapses redundant ".." in an XML reference,
	 * keeping leading and trailing "/"
	 * @param ref
	 * @return collapsed String
	 */
	public static String pathNormalization(String ref) {
		// Strips any leading and trailing '/'. Each pass then removes one pair made of a segment
		// that is not '..' and the '..' after it, and passes repeat until no pair is left. Finally
		// the original slashes are restored. Example: '/a/b/../c/' becomes 'a/b/../c', then 'a/c',
		// then '/a/c/'. Leading '..' segments stay, so '../x' is unchanged.
		String result = null;
		if (ref != null) {
			result = (0 == ref.indexOf('/'))? ref.substring(1) : ref;
			// The length check keeps a lone '/' from being stripped twice, so '/' comes back as
			// '/'.
			result = (ref.length() > 1 && ref.endsWith("/"))? result.substring(0, result.length() - 1) : result;
			boolean converted = true;
			String[] refParts;
			while (converted) {
				converted = false;
				refParts = result.split("/");
				for (int i = 1; i < refParts.length;i++) {
					if (refParts[i].equals("..") && !refParts[i-1].equals("..")) {
						// a new part to remove
						converted = true;
						result = "";
						refParts[i] = "";
						refParts[i-1] = "";
						for (String part: refParts) {
							if (part.length() > 0) {
								result += ((0 == result.length())? "" : "/") + part;
							}
						}
						break;
					}
				}
			}
			result = (0 == ref.indexOf('/'))? ("/" + result) : result;
			result = (ref.length() > 1 && ref.endsWith("/"))? result + "/" : result;
		}
		return result;
	}

	/**
	 * Tail recursive inner method for generating a unique xml path
	 * @param src Element
	 * @param result
	 * @return path
	 */
	private static String getXPath(Node src, String result) {
		// Prepends the current element's step followed by '/' and recurses on the parent. At the
		// document node, the trailing '/' is dropped. A node detached from any document reaches a
		// null parent and throws IllegalArgumentException.
		if ((null == src) || (null == result)) {
			throw(new IllegalArgumentException());
		}
		if (src.getNodeName().equals("#document")) {
			return result.substring(0, result.length()-1);
		}
		result = getXPathElementInfo(src) + "/" + result;
		return getXPath(src.getParentNode(), result);
	}

	/**
	 * Converts a numeric secs string to a nsecs string
	 * @param String sec
	 * @return String nsec
	 */
	public static String convertSecToNano(String sec) {
		// Parses the text as a Double, multiplies by 1e9 and formats the product rounded to a
		// whole number without grouping. Example: '0.0015' gives '1500000'. Non-numeric text
		// throws NumberFormatException.
		if (null == sec) {
			throw(new IllegalArgumentException());
		}
		double t = new Double(sec) * 1000000000;
		return String.format("%.0f", t);
	}
}
