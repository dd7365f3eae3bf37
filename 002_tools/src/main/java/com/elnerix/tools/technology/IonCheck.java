/*
 * Validates and normalises an XML model tree of oins and objects, reporting each problem through
 * Messages and returning false rather than stopping at the first error. The static init must run
 * first, because it registers the known object names and the allowed attribute type strings. The
 * constructor then moves the oin and object nodes under the main node into id-sorted groups, and
 * checkMain supplies the description dictionary and link resolver that checkAttribute reads.
 * Validation descends from main through objects into nested attributes, with IonStack holding one
 * parameter scope per level. createCommonObjects merges identical objects and points oin
 * references at the surviving id.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.parsers.epc.NodeDictionary;
import com.elnerix.tools.sysgen.parsers.epc.NodeLink;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * All fields are static, so constructing a second instance replaces the groups and parameter stack
 * seen by the first.
 */
public class IonCheck implements EpcConstants {

	/**
	 * Categories that checkAttribute maps type strings to; the category decides which optional
	 * attributes an attribute node may carry.
	 */
	private static final int type_wrong     = -1;
	private static final int type_none      = 0;
	private static final int type_simple    = 1;
	private static final int type_link      = 2;
	private static final int type_list      = 3;
	private static final int type_enum_list = 4;
	/**
	 * Filled by init and never cleared, so calling init again only adds or overwrites entries.
	 */
	private static HashMap<String, Integer> typeCases = new HashMap<String, Integer>();

	private static String[] oinObjects;
	private static Node main;
	private static IonStack param_stack;
	private static MapListGroup oinGroup;
	private static MapListGroup objectGroup;
	private static HashMap<Node, Vector<Node>> objectRef;
	private static NodeLink linker;
	private static NodeDictionary descr;

	/**
	 * Checks one attribute element in three steps: choose a category from link or type, set which
	 * of default, descr, range and withAuto are permitted, then validate each one present against
	 * those permissions.
	 */
	private static boolean checkAttribute(Node node) {

		boolean result = true;
		final String att_descr       = getAttributeValue(node, "descr");
		final String att_description = getAttributeValue(node, "description");
		final String att_default     = getAttributeValue(node, "default");
		final String att_link        = getAttributeValue(node, "link");
		final String att_name        = getAttributeValue(node, "name");
		final String att_range       = getAttributeValue(node, "range");
		final String att_type        = getAttributeValue(node, "type");
		final String att_withAuto    = getAttributeValue(node, "withAuto");

		int  hasDefaultPermitted  = 0;
		int  hasDescrPermitted    = 0;
		int  hasRangePermitted    = 0;
		int  hasWithAutoPermitted = 0;
		final boolean isSimple = BaseModel.isSimpleAttOrIAtt((Element)node);
		final int type_case;

		//****************
		// check name part

		if (null != att_link) {
			// A link attribute sets no permission flags, so any default, descr, range or withAuto
			// on it is reported with MSG7027.
			type_case = type_link;
			if (null != att_type) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7025, Messages._user, "link", "type");
				result = false;
			}
			if (null == linker.getLink(att_link)) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "link");
				result = false;
			}
		} else {
			if (null == att_name) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7026, Messages._user, "name");
				result = false;
			}
			if (null == att_type) {
				// Without a type only default is permitted, so default="AUTO" here always ends in
				// MSG7029 because withAuto cannot be set.
				type_case = type_none;
				hasDefaultPermitted = 1;
			} else {
				if (typeCases.containsKey(att_type)) {
					type_case = typeCases.get(att_type);
				} else {
					type_case = type_wrong;
				}
				if (type_wrong == type_case) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "type");
					result = false;
				} else if (isSimple != (type_list != type_case && type_enum_list != type_case)) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "type");
					result = false;
				} else  if (type_list != type_case) {
					hasDefaultPermitted  = 1;
					hasRangePermitted    = 1;
					hasWithAutoPermitted = 1;
					hasDescrPermitted    = 1;
				}
			}
		}

		//*********************
		// check default value

		boolean isDefaultAuto = false;
		if (null != att_default) {
			if (0 == hasDefaultPermitted) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7027, Messages._user, "default");
				result = false;
			} else {
				// Remembered for the final check that an AUTO default needs withAuto="true".
				isDefaultAuto = att_default.equals("AUTO");
			}
		}

		//****************
		// check descr part

		if (null != att_descr || null != att_description) {
			if (0 == hasDescrPermitted) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7027, Messages._user, "descr");
				result = false;
			} else {
				if (null != att_descr && null != att_description) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7025, Messages._user, "descr", "description");
					result = false;
				}
				if (null != att_description) {
					// att_descr was read before this conversion, so the dictionary lookup below
					// runs only for a descr given directly on the node.
					descr.substituteNonSortedwithSorted(node, att_description, "descr");
					((Element)node).removeAttribute("description");
				}
				if (null != att_descr) {
					final String message = descr.getItemBySorted(att_descr);
					// The dictionary answers "???" for a key it does not know.
					if (message.equals("???")) {
						Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "descr");
						result = false;
					}
				}
			}
		}

		//****************
		// check range part

		if (null != att_range) {
			if (0 == hasRangePermitted) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7027, Messages._user, "range");
				result = false;
			} else if (0 == att_range.indexOf("${") && att_range.length() - 1 == att_range.indexOf('}')) {
				final String strDefine = att_range.substring(2, att_range.length() - 1);
				final String rangeVal  = param_stack.getParam(strDefine);
				if (null == rangeVal) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "range");
					result = false;
				}
			} else if (
			     att_range.indexOf('[') != 0
			     || att_range.indexOf('[') != att_range.lastIndexOf('[')
			     || att_range.indexOf(']') != att_range.length() - 1
			     || att_range.indexOf(']') != att_range.lastIndexOf(']')) {
				// Otherwise the range needs exactly one '[' as its first character and one ']' as
				// its last: "[1..5]" passes, while "x[1]" and "[1]]" are reported.
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "range");
				result = false;
			} else {
				final String range = att_range.substring(1, att_range.length() - 1);
				final String[] rangeList = range.split(",");
				// "[1..5]" becomes "1..5", which splits into two parts and passes. "[1..5..9]"
				// splits into three and is reported. Comma-separated lists get no further check.
				if (1 == rangeList.length && 2 < rangeList[0].split("\\.\\.").length) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "range");
					result = false;
				}
			}
		}

		//*********************
		// check withAuto value

		boolean isWithAuto = false;
		if (null != att_withAuto) {
			if (0 == hasWithAutoPermitted) {
				Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7027, Messages._user, "withAuto");
				result = false;
			} else {
				isWithAuto = att_withAuto.equals("true");
				// Only the exact strings "true" and "false" are accepted.
				if (!(isWithAuto || att_withAuto.equals("false"))) {
					Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7024, Messages._user, "withAuto");
					result = false;
				}
			}
		}

		if (isDefaultAuto && !isWithAuto) {
			Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7029, Messages._user);
			result = false;
		}

		return result;
	}

	/**
	 * Pushes this node's parameter scope, then checks sibling name and link uniqueness and every
	 * attribute child. The &= operator does not short-circuit, so every check runs and reports.
	 * Each sub-attribute list is checked before its owner, and its scope is popped again first, so
	 * an attribute's own range resolves in its parent's scopes, not its own params.
	 */
	private static boolean checkAttributes(Node node) {
		boolean result = param_stack.push(node);

		// Check unique name and link
		result &= EpcXmlUtil.checkChildUniqueAttribute(node, "attribute", "name", true);
		result &= EpcXmlUtil.checkChildUniqueAttribute(node, "attribute", "link", true);

		Vector<Node> attributes = XmlUtil.getChildren(node, new String[] {"attribute"});

		for (Node att : attributes) {
			final boolean isSimple = BaseModel.isSimpleAttOrIAtt((Element)att);

			if (!isSimple) {
				// Check recursive the subattributes
				result &= checkAttributes(att);
			}

			// Then check the attribute itself
			result &= checkAttribute(att);
		}
		// Must pair with the push above even when push reported duplicates, because push always
		// adds a scope.
		param_stack.pop();

		return result;
	}

	private static boolean checkObjects(Node node) {
		boolean result = true;

		// Only objects still in the list are checked, so those checkOins removed for having no
		// reference are skipped.
		for (Node object : objectGroup.list) {
			final NamedNodeMap nnm = object.getAttributes();
			// Each object is expected to carry a name attribute.
			final String name = nnm.getNamedItem("name").getTextContent();
			boolean valid = false;

			for (String oinObject : oinObjects) {
				if (oinObject.equals(name)) {
					valid = true;
					break;
				}
			}
			if (!valid) {
				Messages.outputMessage(EpcXmlUtil.getXPath(object), MessageBase.MSG7024, Messages._user, name);
				result = false;
			}

			// Attributes are checked even when the object name is unknown, so all errors surface
			// in one run.
			result &= checkAttributes(object);
		}

		return result;
	}

	/**
	 * Returns null for an absent attribute, which every check treats as "not given".
	 */
	private static String getAttributeValue(Node n, String attName) {
		String attValue = null;
		final NamedNodeMap nnm = n.getAttributes();
		final Node attNode = nnm.getNamedItem(attName);
		 if (null != attNode) {
			 attValue = attNode.getTextContent();
		 }
		 return attValue;
	}

	// Store the known objects and register the attribute types
	static void init(String[] oinObjects) {
		IonCheck.oinObjects = oinObjects;

		typeCases.put(AttType.ATT_INT.toString(), type_simple);
		typeCases.put(AttType.ATT_INT32.toString(), type_simple);
		typeCases.put(AttType.ATT_INT64.toString(), type_simple);
		typeCases.put(AttType.ATT_UINT32.toString(), type_simple);
		typeCases.put(AttType.ATT_UINT64.toString(), type_simple);
		typeCases.put(AttType.ATT_BOOLEAN.toString(), type_simple);
		typeCases.put(AttType.ATT_STRING.toString(), type_simple);
		typeCases.put(AttType.ATT_ENUM.toString(), type_simple);
		typeCases.put("ION_LIST", type_list);
		typeCases.put("ION_ENUM_LIST", type_enum_list);
		typeCases.put("ION_BOOL_LIST", type_enum_list);
		for (String oinObject : oinObjects) {
			// For example an object name "FOO" makes "FOO_TYPE" a simple attribute type.
			typeCases.put(oinObject + "_TYPE", type_simple);
		}
	}

	/**
	 * Builds both groups from the main node, which rearranges the DOM under it, and starts an
	 * empty parameter stack.
	 */
	public IonCheck(Node main) {
		IonCheck.main = main;
		oinGroup = new MapListGroup();
		objectGroup = new MapListGroup();
		getGroupNodes(main, "oins", "oin", "id", oinGroup);
		getGroupNodes(main, "objects", "object", "id", objectGroup);
		param_stack = new IonStack();
	}

	public void addObject(Node object, String name) {
		addToGroup(objectGroup, object, name);
	}

	public void addOin(Node oin, String name) {
		addToGroup(oinGroup, oin, name);
	}

	/**
	 * Inserts into the DOM in id order and keys the map by the given name, which need not equal
	 * the id attribute.
	 */
	private void addToGroup(MapListGroup group, Node object, String name) {
		NodeLink.appendNodeSorted(group.main, object, "id", true);
		group.list.add(object);
		group.map.put(name, object);
	}

	/**
	 * descr and linker must be stored before any attribute check, since checkAttribute reads them.
	 */
	public boolean checkMain(NodeDictionary descr, NodeLink linker) {
		IonCheck.descr = descr;
		IonCheck.linker = linker;
		boolean result = param_stack.push(main);
		if (!IonCheck.descr.noDuplicates()) {
			Messages.outputMessage(MessageBase.MSG7021, Messages._user);
			result = false;
		}
		result &=  checkOins();
		// checkOins runs first because it drops unreferenced objects from the list that
		// checkObjects walks.
		result &=  checkObjects(main);
		param_stack.pop();
		return result;
	}

	/**
	 * Rebuilds objectRef, mapping each object to the reference nodes of all oins that name it.
	 * Objects no oin references are dropped from the list, though not from the DOM or map, and
	 * reported with MSG7023.
	 */
	private boolean checkOins() {
		boolean result = true;
		objectRef = new HashMap<Node, Vector<Node>>();
		Vector<Node> objectFound = new Vector<Node>();

		// determine "Object"/"Oin" relationship
		for (Node oin : oinGroup.list) {
			Vector<Node> references = XmlUtil.getChildren(oin, new String[] { "reference" });
			for (Node reference : references) {
				final NamedNodeMap nnm = reference.getAttributes();
				final String objectName = nnm.getNamedItem("object").getTextContent();
				final Node object = objectGroup.map.get(objectName);
				Vector<Node> refVector = objectRef.get(object);
				if (null == refVector) {
					refVector = new Vector<Node>();
					objectRef.put(object, refVector);
				}
				refVector.add(reference);

				if (!objectFound.contains(object)) {
					objectFound.add(object);
				}
			}
		}

		// Walking backwards means a removal cannot shift entries not yet visited.
		for (int idx = objectGroup.list.size() - 1; idx >= 0; idx--) {
			Node object = objectGroup.list.get(idx);
			if (!objectFound.contains(object)) {
				final NamedNodeMap nnm = object.getAttributes();
				final String id = nnm.getNamedItem("id").getTextContent();
				objectGroup.list.remove(object);
				Messages.outputMessage(EpcXmlUtil.getXPath(object), MessageBase.MSG7023, Messages._user, id);
				result = false;
			}
		}
		return result;
	}

/**
 * If more than 1 Oin has to instantiate the same object {object_0011} they will
 * result in more than 1 instance in "objectGroup". This method compares each
 * instance with each other instance. If they are the same the ID will be
 * replaced in the instances and in the references of the corresponding Oins.
 */

	public void createCommonObjects() {
		// Rerun to refresh objectRef and prune the list, so every object left in the list has a
		// reference vector for the merge below.
		checkOins();
		Vector<String> ids = new Vector<String>();

		// ids is filled in list order and stays index-aligned with it. Stripping the id attribute
		// lets isEqualNode compare content alone.
		for (Node object : objectGroup.list) {
			final NamedNodeMap nnm = object.getAttributes();
			ids.add(nnm.getNamedItem("id").getTextContent());
			((Element)object).removeAttribute("id");
		}

		for (int idx1 = 0; idx1 < objectGroup.list.size() - 1; idx1++) {
			Node object1 = objectGroup.list.get(idx1);
			for (int idx2 = idx1 + 1; idx2 < objectGroup.list.size(); idx2++) {
				final Node object2 = objectGroup.list.get(idx2);
				if (object1.isEqualNode(object2)) {
					String id1 = ids.get(idx1);
					// The part of the id after the first '_' is looked up as an oin key.
					final String oin1 = id1.substring(id1.indexOf('_') + 1);
					if (oinGroup.map.containsKey(oin1)) {
						id1 = ids.get(idx2);
						final String oin2 = id1.substring(id1.indexOf('_') + 1);
						// Only if both ids end in a known oin is a fresh id built: the name plus
						// the first free four-digit number, so "obj" with "obj_0000" taken gives
						// "obj_0001". Otherwise the result is object1's id, or object2's if only
						// the first suffix matched.
						if (oinGroup.map.containsKey(oin2)) {
							final NamedNodeMap nnm = object1.getAttributes();
							final String name = nnm.getNamedItem("name").getTextContent();
							int idNr = 0;
							do {
								id1 = String.format("%s_%04d", name, idNr);
								idNr++;
							} while (ids.contains(id1));
						}
					}
					// An empty id marks object1 for removal. object2 survives, takes id1 and
					// collects both reference sets, so a third equal object merges into it when
					// the outer loop reaches idx2.
					ids.set(idx1, "");
					ids.set(idx2, id1);
					final Vector<Node> refVector1 = objectRef.get(object1);

					Vector<Node> refVector2 = objectRef.get(object2);
					refVector2.addAll(refVector1);
					for (Node ref : refVector2) {
						((Element)ref).setAttribute("object", id1);
					}

					// object1 is now merged, so comparing it further would be pointless.
					break;
				}
			}
		}

		// Drops each object's old map entry, then either removes it from the list and DOM if it
		// was merged, or restores its id and re-keys the map by that id.
		for (int idx = objectGroup.list.size() - 1; idx >= 0; idx--) {
			Node object = objectGroup.list.get(idx);
			String id = ids.get(idx);
			objectGroup.map.values().remove(object);
			if (id.equals("")) {
				objectGroup.list.remove(object);
				objectGroup.main.removeChild(object);
			} else {
				((Element)object).setAttribute("id", id);
				objectGroup.map.put(id, object);
			}
		}
	}

	/**
	 * Replaces the group root with an empty shallow clone and re-appends the matching children in
	 * key order. If the root is missing, an empty one is created first, so the group's main node
	 * always exists.
	 */
	private void getGroupNodes(
			Node parentNode,
			String rootName,
			String nodeName,
			String keyName,
			MapListGroup group) {

		// Get the root node and create an empty one if it doesn't exist
		Node root = XmlUtil.getFirstChild(parentNode, rootName);

		if (null == root) {
			Document doc = parentNode.getOwnerDocument();
			root = doc.createElement(rootName);
			parentNode.appendChild(root);
		}

		// The root exists, now get all nodes
		group.main = root.cloneNode(false);
		group.list = XmlUtil.getChildren(root, new String[] { nodeName });
		parentNode.replaceChild(group.main, root);

		// Order all nodes
		for (Node node : group.list) {
			NodeLink.appendNodeSorted(group.main, node, "id", true);
		}

		// Fill hash list "map"
		group.map = new HashMap<String, Node>();
		// Iterating backwards means that of two nodes sharing a key, the later one keeps the map
		// entry. The earlier one is reported, removed, and ends the method, so nodes before it are
		// not added to the map.
		for (int idx = group.list.size() - 1; idx >= 0; idx--) {
			Node node = group.list.get(idx);
			NamedNodeMap nnm = node.getAttributes();
			final Node keyNode = nnm.getNamedItem(keyName);
			if (null != keyNode) {
				final String keyValue = keyNode.getTextContent();

				if (group.map.containsKey(keyValue)) {
					 Messages.outputMessage(EpcXmlUtil.getXPath(node), MessageBase.MSG7020, Messages._user, keyValue);
					 group.main.removeChild(node);
					 group.list.remove(node);
					 return;
				} else {
					group.map.put(keyValue, node);
				}
			}
		}
	}

	public Node getObject(String objectName) {
		return objectGroup.map.get(objectName);
	}

	public Vector<Node> getObjectList() {
		return objectGroup.list;
	}

	public Node getOin(String oinId) {
		return oinGroup.map.get(oinId);
	}

	/**
	 * main is the group's root element in the DOM, list holds the member nodes, and map finds them
	 * by key.
	 */
	private class MapListGroup {
		Node main;
		Vector<Node> list;
		HashMap<String, Node> map;
	}
}
