package com.elnerix.tools.model.xml;

import com.elnerix.tools.model.Model;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds an EPD from an OIN implementation and an input EPD, and keeps the x2o name translation in
 * step with both. All state is static and reset by run.
 */
public class X2oGen extends EpcMessages implements EpcConstants {
	/**
	 * File with start logs
	 */
	public static final String START_LOG = "." + File.separator + "X2o_start.log";
	
	/**
	 * EPD input file path
	 */
	private static String epdInPath;
	/**
	 * OIN file path
	 */
	private static String oinPath;
	/**
	 * Translation template file path
	 */
	private static String x2oPath;
	/**
	 * Output EPD file path
	 */
	private static String epdOutPath;
	
	/**
	 *  EPD input file path key
	 */
	private static final String epdIn = "d";
	/**
	 * OIN file path key 
	 */
	private static final String oin = "n";
	/**
	 * Translation template file path key
	 */
	private static final String x2o = "x";
	/**
	 * Output EPD file path key
	 */
	private static final String epdOut = "o";
	/**
	 *  Version key
	 */
	private static final String ver = "v";
    
	/**
	 *  Variable is TRUE if testing process is processed 
	 */
	public static boolean testing = false;
	
	/**
	 * Stores exit value
	 */
	private static int exitValue;
	/**
	 * Reference to EPD document
	 */
	private static Document epdDoc;
	/**
	 * Reference to translation template node cluster tree
	 */
	private static NodeTree x2oTree;

	/**
	 * EPD format version
	 */
	private static String version;
	/**
	 * This instance exists only so rangeProc can create the inner MaxMinValues class.
	 */
	private static X2oGen me = new X2oGen();
	/* default maximum for integer parameters without range */
	public static final String STR_MAX_INT = "4294967295";
	
	
	/**
	 * depicts internal type of a node
	 */
	private final static int LITERAL = 0;
	/**
	 * Internal node kinds chosen in generate; LITERAL is handled by the default branch.
	 */
	private final static int PARAMETER = 1;
	private final static int REFERENCE = 2;
	private final static int SUB_CONTAINER = 3;
	private final static int CONTAINER = 4;
	
	private static String refEpdName;
	
	/**
	 * Used to obtain minimum and maximum values from
	 * the OIL file
	 */
	private class MaxMinValues {
		/**
		 * -1 means no bound was given; genMaxMin turns it into 0 or STR_MAX_INT.
		 */
		public BigInteger min=new BigInteger("-1");
		public BigInteger max=new BigInteger("-1");
	}
	
	/**
	 * The beginning
	 * 
	 * @param args
	 *            -x X2O file path; -o output EPD file path
	 */
	public static void main(String[] args) {
		run(args);
	}

	/**
	 * The beginning
	 * 
	 * @param args
	 *            : -x X2O file path; -o output EPD file path
	 * @return value of global variable exitValue
	 */
	public static int run(String[] args) {
		// All static state is reset so repeated calls start clean.
		x2oPath = null;
		oinPath = null;
		epdInPath = null;
		epdOutPath = "." + File.separator + "test.epd";
		exitValue = 0;
		version = "v3";

		// Command-line messages go to the start log. The per-output log can only be opened once -o
		// is known.
		startMessageProcessing(EPD_GENERATOR, START_LOG, true);
		
		EpcCmdLine.setOptions(epdIn + oin + x2o + epdOut + ver, null, null, 'o');
		HashMap<String, Vector<String>> mapInFiles = EpcCmdLine.parseCommandLine(args);
		if (mapInFiles.containsKey("message")) {
			EpcCmdLine.showMsgs(mapInFiles.get("message"));
		}
		if (mapInFiles.containsKey(epdIn)) {
			// Only the first value of a repeated option is used.
			epdInPath = mapInFiles.get(epdIn).get(0);
		}
		if (mapInFiles.containsKey(oin)) {
			oinPath = mapInFiles.get(oin).get(0);
		}
		// searching for -x
		if (mapInFiles.containsKey(x2o)) {
			x2oPath = mapInFiles.get(x2o).get(0);
		}
		if (mapInFiles.containsKey(epdOut)) {
			epdOutPath = mapInFiles.get(epdOut).get(0);
		}
		// Any version other than "v2" keeps the v3 reference element name.
		refEpdName = "REFERENCE-PARAM-DEF";
		if (mapInFiles.containsKey(ver)) {
			version = mapInFiles.get(ver).get(0);
			if (version.equals("v2")) {
				refEpdName = "REFERENCE-DEF";
			}
		}	

		stopMessageProcessing();

		startMessageProcessing(EPD_GENERATOR, epdOutPath + ".log", true);
		createEpdAndX2o();
		stopMessageProcessing();
		return exitValue;
	}

	/**
	 * Generates *.epd file and appropriate *.x2o file
	 */
	private static void createEpdAndX2o() {
		Document x2oDoc = null;
		// creating Model object
		Model model = new Model();
		// include oin file
		Vector<String> includeOin = new Vector<String>();
		// The list holds oinPath even when it is null; readOil is only reached when it is not.
		includeOin.add(oinPath);
		/* Read oil file by model objec */
		if ((oinPath != null) && (model.readOil(new File(oinPath), false, includeOin))) {
			/* Get DOM oil document */
			Document oinDoc = EpcXmlUtil.getNodeByName(model.getDoc().getDocumentElement(), "implementation").getOwnerDocument();
			// find Object node of parent Implementation object node in oil
			String oinNodePath = "oil\\implementation";
			Node oinNode = EpcXmlUtil.getNodeByPath(oinDoc, oinNodePath);
			/* creating root node cluster */
			NodeCluster oinCluster = new NodeCluster(null, oinNode);
			/* opening node tree */
			String[] oinNames = new String[] { "object", "attribute", "enumValue" };
			// The tree object is not kept; building it fills the children of oinCluster.
			new NodeTree(oinCluster, oinNames, false);
			// Create X2O
			x2oDoc = EpcXmlUtil.createDocFromFile(x2oPath);
			// Without a template an empty one with an x2o root element is built, and every item
			// gets created during processing.
			if (x2oDoc == null) {
				// Template X2O not found
				x2oDoc = EpcXmlUtil.createNewDoc("X2O");
				if (x2oDoc != null) {
					Element x2oElem = x2oDoc.createElement("x2o");
					x2oDoc.appendChild(x2oElem);
				}
			}
			// load EPD to EPC
			epdDoc = EpcXmlUtil.createDocFromFile(epdInPath);
			// The x2o save below still runs in this case.
			if (epdDoc == null || x2oDoc == null) {
				exitValue = 1;
			} else {
				// clear model
				NodeTree.filterTree(epdDoc, null, null);
				/* searching for CONTAINERS node in EPC */
				String epdNodePath = "AUTOSAR\\TOP-LEVEL-PACKAGES\\AR-PACKAGE\\ELEMENTS\\MODULE-DEF\\CONTAINERS";
				Node epdNode = EpcXmlUtil.getNodeByPath(epdDoc, epdNodePath);
				if (epdNode == null) {
					// Returning here skips writing both the x2o and the EPD file.
					exitValue = showMessage(EPC_ERROR_BLOCKING, epdNodePath, EPC_NODE_IN_EPD);
					return;
				}
				/* searching for listed node and attribute in X2O */
				Node x2oMainNode = x2oDoc.getDocumentElement();
				Node x2oStructureNode = EpcXmlUtil.getNodeByName(x2oMainNode, "structure");
				if (x2oStructureNode == null) {
					x2oStructureNode = x2oDoc.createElement("structure");
					x2oMainNode.appendChild(x2oStructureNode);
				}
				// clear dictionary
				String[] allNodeNames = new String[] { "dictionary", "word", "structure", "link_cluster", "link", "item" };
				String[] allAttrs = new String[] { "name", "epd_name", "oin_name", "link", "id" };
				NodeTree.filterTree(x2oMainNode, allNodeNames, allAttrs);
				/* creating root node cluster */
				NodeCluster x2oCluster = new NodeCluster(null, x2oStructureNode);
				/* opening node tree */
				String[] x2oNames = new String[] { "item" };
				x2oTree = new NodeTree(x2oCluster, x2oNames, true);
				if (!x2oTree.checkDictionary(x2oMainNode)) {
					exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_DICTIONARY);
					exitValue = showMessage(EPC_WARNING_PROCESS, EPC_CHECK);
					// A failed dictionary check writes no files.
					return;
				} else {
					if (!checkX2oTree(x2oCluster)) {
						// There is no return here, so the template is still saved, carrying the
						// error attributes set by the checks.
						exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_WRONG_X2O);
						exitValue = showMessage(EPC_WARNING_PROCESS, EPC_CHECK);
					} else {
						/* processing choices */
						choicesProc(epdNode, oinCluster, x2oCluster);
						if (exitValue == 0) {
							/* processing node names */
							x2oCluster.freind = epdNode;
							oinProc(oinCluster, x2oCluster);
							if (exitValue == 0) {
								// The cluster tree is rebuilt from the structure element after
								// obsolete items are deleted, so cleaning and optimizing start
								// from fresh clusters.
								NodeTree.deleteObsolete(x2oCluster);
								x2oCluster = new NodeCluster(null, x2oStructureNode);
								x2oTree = new NodeTree(x2oCluster, x2oNames, true);
								x2oTree.cleanDictionary(x2oCluster);
								x2oTree.optimizeTree(x2oCluster);
							} else {
								exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_OIL_NAME_IN_X2O);
								exitValue = showMessage(EPC_WARNING_PROCESS, EPC_CHECK);
							}
						} else {
							exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_EPD_NAME_IN_X2O);
							exitValue = showMessage(EPC_WARNING_PROCESS, EPC_CHECK);
						}
					}
				}
			}
			int res = EpcXmlUtil.createFileFromDoc(x2oDoc, epdOutPath + ".x2o");
			// The larger code wins, so a failed x2o save also blocks the EPD save.
			exitValue = exitValue <= res ? res : exitValue;
		} else {
			exitValue = showMessage(EPC_ERROR_BLOCKING, EPC_OIL_MODEL);
		}
		// The EPD file is written only when every step, including the x2o save, succeeded.
		if (exitValue == 0) {
			// save EPD to file
			EpcXmlUtil.createFileFromDoc(epdDoc, epdOutPath);
		}
	}

	/**
	 * Checks possibility to generate EPD using translation structure
	 * 
	 * @param parent
	 *            destination node cluster of x2o file
	 * @return TRUE if possible
	 */
	private static boolean checkX2oTree(NodeCluster parent) {
		// Reference checking only runs once every item has both name attributes, which checkRef
		// reads without a null check.
		boolean result = checkX2oNames(parent);
		if (result) {
			// check duplication x2o references
			Map<String, String> epd_refs = new HashMap<String, String>();
			Map<String, String> oin_refs = new HashMap<String, String>();
			result = checkX2oRefs(parent, epd_refs, oin_refs);
		}
		return result;
	}

	/**
	 * Checks attribute of x2o nodes in recursive mode
	 * 
	 * @param parent
	 *            destination node cluster of x2o file
	 * @return true = OK; false = one or more duplicates was found
	 */
	private static boolean checkX2oNames(NodeCluster parent) {
		boolean result = true;
		Vector<String> epd_names = new Vector<String>();
		Vector<String> oin_names = new Vector<String>();
		// Names need only be unique among siblings, since each call starts with fresh lists. The
		// &= keeps going after a failure, so every bad item gets marked.
		for (NodeCluster child : parent.children) {
			result &= checkX2oNames(child);
			if ((child.owner != null) && (child.owner.getNodeName().equals("item"))) {
				result &= checkNames(epd_names, child, "epd_name");
				result &= checkNames(oin_names, child, "oin_name");
			}
		}
		return result;
	}

	/**
	 * Checks uniqueness node value in list
	 * 
	 * @param names
	 *            existed node values list
	 * @param x2oItem
	 *            destination node
	 * @param attrName
	 *            checkable attribute name
	 * @return true = OK; false = otherwise
	 */
	private static boolean checkNames(Vector<String> names, NodeCluster x2oItem, String attrName) {
		/* real checking */
		Node nameNode = x2oItem.owner.getAttributes().getNamedItem(attrName);
		// A missing attribute is filled with a placeholder so the item shows up in the saved
		// template.
		if (nameNode == null) {
			((Element) x2oItem.owner).setAttribute(attrName, "???missing???");
			return false;
		} else {
			String name = nameNode.getTextContent().trim();
			if (name.equals("???")) {
				// wrong name
				((Element) x2oItem.owner).setAttribute("error", "??? wrong name ???");
				return false;
			}
			// Skipped names are not recorded, so any number of siblings may be {skip}.
			if (name.equals("{skip}")) {
				// skip name do not check
				return true;
			}
			if (names.contains(name)) {
				// duplicate
				((Element) x2oItem.owner).setAttribute("error", "??? name duplicate ???");

				return false;

			}
			// The trimmed value is written back into the item.
			names.add(name);
			((Element) x2oItem.owner).setAttribute(attrName, name);
		}
		return true;
	}

	/**
	 * Checks duplications of the links between x2o nodes
	 * 
	 * @param parent
	 *            node cluster
	 * @param epd_refs
	 *            reference to map of EPD names and their OIN names
	 * @param oin_refs
	 *            reference to map of OIN names and their EPD names
	 * @return TRUE: no duplications; FALSE: otherwise
	 */
	private static boolean checkX2oRefs(NodeCluster parent, Map<String, String> epd_refs, Map<String, String> oin_refs) {
		boolean result = true;
		// These maps are shared across the whole tree, unlike the per-parent name lists.
		for (NodeCluster child : parent.children) {
			result &= checkX2oRefs(child, epd_refs, oin_refs);
			if ((child.owner != null) && (child.owner.getNodeName().equals("item"))) {
				result &= checkRef(oin_refs, child, "epd_name");
				result &= checkRef(epd_refs, child, "oin_name");
			}
		}
		return result;
	}

	/**
	 * Checks references in the map for duplication the references refer to attrName not to pathAttr
	 * 
	 * @param refs
	 *            map of references
	 * @param x2oItem
	 *            processing item
	 * @param attrName
	 *            current attribute name
	 * @return TRUE: all references was unique; FALSE: otherwise
	 */
	private static boolean checkRef(Map<String, String> refs, NodeCluster x2oItem, String attrName) {
		String name = x2oItem.owner.getAttributes().getNamedItem(attrName).getTextContent();
		// The mapping must be one-to-one. With attrName "epd_name" the map is keyed by the OIN
		// path and holds the EPD path; with "oin_name" it is the reverse.
		String pathAttr = attrName.equals("epd_name") ? "oin_name" : "epd_name";
		String pathName = x2oItem.owner.getAttributes().getNamedItem(pathAttr).getTextContent();
		boolean result = true;
		// Items skipped on either side, and names that already hold a path, take no part in the
		// check.
		if (!pathName.equals("{skip}") && !name.equals("{skip}") && name.indexOf("/") < 0) {
			String ownPath = createPath(x2oItem, attrName, "");
			String ref = createPath(x2oItem, pathAttr, "");

			if (refs.containsKey(ref)) {
				if (!refs.get(ref).equals(ownPath)) {
					((Element) x2oItem.owner).setAttribute("error", "??? name duplicate ???");
					result = false;
				}
			} else {
				refs.put(ref, ownPath);
			}
		}
		return result;
	}

	/**
	 * Creates path
	 * 
	 * @param x2oItem
	 *            the last element of creatable path
	 * @param attrName
	 *            current attributa name
	 * @param currentPath
	 *            initial value of path
	 * @return absolute path of element
	 */
	private static String createPath(NodeCluster x2oItem, String attrName, String currentPath) {
		// append path by current item
		if (x2oItem.owner.getNodeName().equals("item")) {
			// updating value
			String currentPart = x2oItem.owner.getAttributes().getNamedItem(attrName).getTextContent();
			// Skipped levels leave no trace. Items "A" > "{skip}" > "C" give "A/C" once the
			// trailing slash is cut at the non-item root. checkRef only calls this for items whose
			// own names are not {skip}, so the path is never empty.
			if (!currentPart.equals("{skip}")) {
				currentPath = currentPart + "/" + currentPath;
			}
			currentPath = createPath(x2oItem.parent, attrName, currentPath);
		} else {
			// finishing
			currentPath = currentPath.substring(0, currentPath.length() - 1);
		}
		return currentPath;
	}

	/**
	 * Processing tree - choices on parent node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void choicesProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		String[] epdNames = new String[] { "PARAM-CONF-CONTAINER-DEF" };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(parentEpdNode, epdNames);
		for (Node epdChildNode : epdNodes) {
			/* processing childs */
			containerProc(epdChildNode, oinCluster, x2oCluster);
			// In testing mode every UUID is the bare "ECUC:" prefix, so output can be compared run
			// to run.
			genUUID((Element) epdChildNode);
		}
	}

	/**
	 * Processing possible nodes - parameters, references, subcontainders on parent node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void containerProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		/* creating child nodes under current node */
		Node epdChild;
		NodeCluster x2oChildCluster = findX2oByName(x2oCluster, parentEpdNode, true, false);
		NodeCluster oinChildCluster = findClusterByX2o(oinCluster, x2oChildCluster, true);
		epdChild = EpcXmlUtil.getNodeByName(parentEpdNode, "PARAMETERS");
		if (epdChild != null) {
			paramsProc(epdChild, oinChildCluster, x2oChildCluster);
		}
		epdChild = EpcXmlUtil.getNodeByName(parentEpdNode, "REFERENCES");
		if (epdChild != null) {
			refersProc(epdChild, oinChildCluster, x2oChildCluster);
		}
		epdChild = EpcXmlUtil.getNodeByName(parentEpdNode, "SUB-CONTAINERS");
		if (epdChild != null) {
			subContainersProc(epdChild, oinChildCluster, x2oChildCluster);
		}
	}

	/**
	 * Processing possible nodes - choice containers and simple containers on parent node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void subContainersProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		String[] names = new String[] { "CHOICE-CONTAINER-DEF", "PARAM-CONF-CONTAINER-DEF" };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(parentEpdNode, names);
		for (Node epdChild : epdNodes) {
			if (epdChild.getNodeName().equals("CHOICE-CONTAINER-DEF")) {
				choiceProc(epdChild, oinCluster, x2oCluster);
			} else {
				containerProc(epdChild, oinCluster, x2oCluster);
			}
		}
	}

	/**
	 * Processing node as choice
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void choiceProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		/* creating child nodes under current node */
		Node epdChild;
		NodeCluster x2oChildCluster = findX2oByName(x2oCluster, parentEpdNode, true, false);
		NodeCluster oinChildCluster = findClusterByX2o(oinCluster, x2oChildCluster, true);
		epdChild = EpcXmlUtil.getNodeByName(parentEpdNode, "CHOICES");
		if (epdChild != null) {
			choicesProc(epdChild, oinChildCluster, x2oChildCluster);
		}
	}

	/**
	 * Processing references on parent node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void refersProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		String[] names = new String[] { refEpdName };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(parentEpdNode, names);
		for (Node epdChild : epdNodes) {
			endProc(epdChild, oinCluster, x2oCluster);
		}
	}

	/**
	 * Processing reference node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void endProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		NodeCluster x2oChildCluster = findX2oByName(x2oCluster, parentEpdNode, true, false);
		findClusterByX2o(oinCluster, x2oChildCluster, true);
	}

	/**
	 * Processing node as parameter on parent node
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void paramsProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		/* creating child nodes under current node */
		String[] names = new String[] { "BOOLEAN-PARAM-DEF", "ENUMERATION-PARAM-DEF", "FLOAT-PARAM-DEF", "FUNCTION-NAME-DEF", "INTEGER-PARAM-DEF", "STRING-PARAM-DEF" };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(parentEpdNode, names);
		for (Node epdChild : epdNodes) {
			paramProc(epdChild, oinCluster, x2oCluster);
		}
	}

	/**
	 * Processing paramerer
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void paramProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		/* creating a child node under current EPD node */
		NodeCluster x2oChildCluster = findX2oByName(x2oCluster, parentEpdNode, true, false);
		NodeCluster oinChildCluster = findClusterByX2o(oinCluster, x2oChildCluster, true);
		if (parentEpdNode.getNodeName().equals("ENUMERATION-PARAM-DEF")) {
			Node epdChild;
			epdChild = EpcXmlUtil.getNodeByName(parentEpdNode, "LITERALS");
			if (epdChild != null) {
				literalsProc(epdChild, oinChildCluster, x2oChildCluster);
			}
		}
	}

	/**
	 * Processing enum items
	 * 
	 * @param parentEpdNode
	 *            destination node
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void literalsProc(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		/* creating child nodes under current node */
		String[] names = new String[] { "ENUMERATION-LITERAL-DEF" };
		Vector<Node> epdNodes = EpcXmlUtil.getNodesByNames(parentEpdNode, names);
		for (Node epdChild : epdNodes) {
			endProc(epdChild, oinCluster, x2oCluster);
		}
	}

	/**
	 * Processing OIN document in recursive mode
	 * 
	 * @param oinParent
	 *            the node cluster from OIN document
	 * @param x2oParent
	 *            the node cluster from X2O document
	 * @return TRUE = all items were processed; FALSE = otherwise
	 */
	private static boolean oinProc(NodeCluster oinParent, NodeCluster x2oParent) {
		/* process all oin children */
		boolean result = true;
		for (NodeCluster oinChild : oinParent.children) {
			// The dictionary is consulted only for OIN nodes that have no freind.
			NodeCluster x2oOinCluster = findX2oByName(x2oParent, oinChild.owner, false, oinChild.freind == null);
			// The item itself is passed as the start, so its EPD name is resolved from its parent
			// cluster.
			NodeCluster x2oEpdCluster = findClusterByX2o(x2oOinCluster, x2oOinCluster, false);
			result &= oinProc(oinChild, x2oEpdCluster);
		}
		// Generation runs after all children are processed. It needs five things: an OIN node
		// without a freind, no earlier failure, an item that is not skipped, and an EPD node on
		// the cluster above x2oParent to append to.
		if ((oinParent.freind == null) && (result) && (exitValue == 0) && (!x2oParent.name.equals("{skip}")) && (x2oParent.parent.freind != null)) {
			generate(x2oParent.parent.freind, oinParent, x2oParent);
		}
		return result;
	}

	/**
	 * Takes the minimum and maximum values from OIL
	 * 
	 * @param oinNode
	 *            current processing node
	 * @return MaxMinValues
	 */
	private static MaxMinValues rangeProc(Node oinNode) {
		Vector<Node> oinNodes;
		Node oinChild, range;
		Node attr;
		BigInteger min, max, value;

		range = EpcXmlUtil.getNodeByName(oinNode, "range");
		attr = range != null ? range.getAttributes().getNamedItem("from") : null;
		min = new BigInteger(range != null && attr != null ? attr.getTextContent() : "-1");
		attr = range != null ? range.getAttributes().getNamedItem("to") : null;
		max = new BigInteger(range != null && attr != null ? attr.getTextContent() : "-1");
		MaxMinValues val = me.new MaxMinValues();
		val.min = min;
		val.max = max;
		// At this point attr holds the "to" attribute. An explicit upper bound, or no range at
		// all, ends the lookup; otherwise rangeValue entries widen the bounds. Example: values 3,
		// 7 and 5 give min 3 and max 7, with min starting from "from" when that is given.
		if (range == null || attr != null) {
			return val;
		}
		/* processing additional nodes */
		String[] names = new String[] { "rangeValue" };
		oinNodes = EpcXmlUtil.getNodesByNames(range, names);
		for (Node rangeValueNode : oinNodes) {
			oinChild = rangeValueNode;
			attr = oinChild.getAttributes().getNamedItem("value");
			value = new BigInteger(attr.getTextContent());
			if (val.max.longValue() < value.longValue()) {
				val.max = value;
			}
			// -1 means unset, so the first value always becomes the minimum.
			if ((val.min.longValue() == -1) || (val.min.longValue() > value.longValue())) {
				val.min = value;
			}
		}
		return val;
	}

	/**
	 * Functions generates EPD item
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void generate(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		int curType;
		int thisType;
		Node params, refers, subContainers;

		// Type mapping: object becomes a container; REF a reference; ENUM or BOOLEAN with nested
		// children a choice container; anything else a parameter.
		if (oinCluster.owner.getNodeName().equals("object")) {
			thisType = CONTAINER;
		} else {
			if (oinCluster.owner.getNodeName().equals("enumValue")) {
				// An enum value becomes a choice container as soon as any value of the same enum
				// has children of its own. Otherwise every value is a plain literal.
				thisType = hasGrandChildren(oinCluster.parent) ? SUB_CONTAINER : LITERAL;
			} else {
				curType = PARAMETER;
				Node type = oinCluster.owner.getAttributes().getNamedItem("type");
				String strType = type.getTextContent();
				if (strType.equals("REF")) {
					curType = REFERENCE;
				}
				if (strType.equals("ENUM")) {
					curType = hasGrandChildren(oinCluster) ? SUB_CONTAINER : PARAMETER;
				}
				if (strType.equals("BOOLEAN")) {
					curType = oinCluster.children.size() > 0 ? SUB_CONTAINER : PARAMETER;
				}
				thisType = curType;
			}
		}
		// switch depend type
		switch (thisType) {
		case CONTAINER:
			genContainer(parentEpdNode, oinCluster, x2oCluster);
			break;
		case SUB_CONTAINER:
			// The first child of a kind creates the wrapper element; later children go into the
			// existing wrapper.
			subContainers = EpcXmlUtil.getNodeByName(parentEpdNode, "SUB-CONTAINERS");
			if (subContainers == null) {
				genSubContainers(parentEpdNode, oinCluster, x2oCluster);
			} else {
				genChoice(subContainers, oinCluster, x2oCluster);
			}
			break;
		case PARAMETER:
			params = EpcXmlUtil.getNodeByName(parentEpdNode, "PARAMETERS");
			if (params == null) {
				genParams(parentEpdNode, oinCluster, x2oCluster);
			} else {
				genParam(params, oinCluster, x2oCluster);
			}
			break;
		case REFERENCE:
			refers = EpcXmlUtil.getNodeByName(parentEpdNode, "REFERENCES");
			if (refers == null) {
				genRefers(parentEpdNode, oinCluster, x2oCluster);
			} else {
				genRefer(refers, oinCluster, x2oCluster);
			}
			break;
		default:
			Node literals = EpcXmlUtil.getNodeByName(parentEpdNode, "LITERALS");
			if (literals == null) {
				literals = epdDoc.createElement("LITERALS");
				parentEpdNode.appendChild(literals);
			}
			String name = x2oCluster.owner.getAttributes().getNamedItem("epd_name").getTextContent();
			genEnumLiteral(literals, oinCluster, name);
		}
	}

	/**
	 * Analize for children with at least one child
	 * 
	 * @param oinCluster
	 *            start node cluster
	 * @return TRUE = subtree was found; FALSE = otherwise
	 */
	private static boolean hasGrandChildren(NodeCluster oinCluster) {

		for (NodeCluster child : oinCluster.children) {
			if (child.children.size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Generate simple container
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genContainer(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("PARAM-CONF-CONTAINER-DEF");
		genMainGroup(epdElem, oinCluster, x2oCluster);
		genMultConfig(epdElem); // field with [false]

		/* processing all oin children */
		for (NodeCluster oinChild : oinCluster.children) {
			NodeCluster x2oOinCluster = findX2oByName(x2oCluster, oinChild.owner, false, true);
			NodeCluster x2oEpdCluster = findClusterByX2o(x2oOinCluster, x2oOinCluster, false);
			generate(epdElem, oinChild, x2oEpdCluster);
		}
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate node and fill with [false]
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 */
	private static void genMultConfig(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("MULTIPLE-CONFIGURATION-CONTAINER");
		epdElem.setTextContent("false");
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate node SUB_CONTAINERS with choice container as its first child
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genSubContainers(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("SUB-CONTAINERS");
		genChoice(epdElem, oinCluster, x2oCluster);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate choice container
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genChoice(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("CHOICE-CONTAINER-DEF");
		genMainGroup(epdElem, oinCluster, x2oCluster);
		genChoices(epdElem, oinCluster, x2oCluster);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate node CHOICES
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genChoices(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("CHOICES");
		for (NodeCluster oinChild : oinCluster.children) {
			NodeCluster x2oOinCluster = findX2oByName(x2oCluster, oinChild.owner, false, true);
			NodeCluster x2oEpdCluster = findClusterByX2o(x2oOinCluster, x2oOinCluster, false);
			genContainer(epdElem, oinChild, x2oEpdCluster);
		}
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate parent node for references
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genRefers(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("REFERENCES");
		genRefer(epdElem, oinCluster, x2oCluster);
		// Container children stay in the order PARAMETERS, REFERENCES, SUB-CONTAINERS. A wrapper
		// created late is inserted before the one that must follow it.
		Node epdAfter = EpcXmlUtil.getNodeByName(parentEpdNode, "SUB-CONTAINERS");
		if (epdAfter != null) {
			parentEpdNode.insertBefore(epdElem, epdAfter);
		} else {
			parentEpdNode.appendChild(epdElem);
		}
	}

	/**
	 * Generate reference
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genRefer(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement(refEpdName);
		genRefParamGroup(epdElem, oinCluster, x2oCluster);
		genDest(epdElem, oinCluster.owner, x2oCluster);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate destination node
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinNode
	 *            current oin node
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genDest(Node parentEpdNode, Node oinNode, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("DESTINATION-REF");
		epdElem.setAttribute("DEST", "PARAM-CONF-CONTAINER-DEF");
		String dest = "/AUTOSAR/Os/";
		Node attrType = oinNode.getAttributes().getNamedItem("refType");
		NodeCluster current = x2oCluster;
		String refType = attrType.getTextContent();
		while (current.parent != null) {
			current = current.parent;
		}
		// The target is the item whose oin_name equals refType, searched from the x2o root.
		// Example: an epd_name "OsTask" yields "/AUTOSAR/Os/OsTask".
		current = NodeTree.getClusterByAttr(current, "oin_name", refType);
		dest += current.owner.getAttributes().getNamedItem("epd_name").getTextContent();
		epdElem.setTextContent(dest);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate node PARAMETERS
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genParams(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("PARAMETERS");
		genParam(epdElem, oinCluster, x2oCluster);
		// PARAMETERS goes before REFERENCES, or before SUB-CONTAINERS when there are no
		// references.
		Node epdAfter = EpcXmlUtil.getNodeByName(parentEpdNode, "REFERENCES");
		if (epdAfter == null) {
			epdAfter = EpcXmlUtil.getNodeByName(parentEpdNode, "SUB-CONTAINERS");
		}
		if (epdAfter != null) {
			parentEpdNode.insertBefore(epdElem, epdAfter);
		} else {
			parentEpdNode.appendChild(epdElem);
		}
	}

	/**
	 * Generate parameter
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genParam(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Node attr = oinCluster.owner.getAttributes().getNamedItem("type");
		String oinType = attr.getTextContent();
		String epdName;
		boolean intType = false;
		boolean enumType = false;
		if (oinType.equals("BOOLEAN")) {
			epdName = "BOOLEAN-PARAM-DEF";
		} else {
			if (oinType.equals("ENUM")) {
				epdName = "ENUMERATION-PARAM-DEF";
				enumType = true;
			} else {
				if (oinType.equals("STRING")) {
					epdName = "STRING-PARAM-DEF";
				} else {
					// Any type other than BOOLEAN, ENUM or STRING becomes an integer parameter and
					// gets MIN and MAX.
					epdName = "INTEGER-PARAM-DEF";
					intType = true;
				}
			}
		}
		Element epdElem = epdDoc.createElement(epdName);
		genRefParamGroup(epdElem, oinCluster, x2oCluster);
		genSymbName(epdElem);
		genDefaultValue(epdElem, oinCluster.owner, intType);
		if (intType) {
			genMaxMin(epdElem, oinCluster.owner);


		} else {
			if (enumType) {
				genLiterals(epdElem, oinCluster, x2oCluster);
			}
		}
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generate group of parameter and reference
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genRefParamGroup(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		genMainGroup(parentEpdNode, oinCluster, x2oCluster);
		// Only the exact value "v3" gets implementation config classes.
		if (version.equals("v3")) {
			genImplClasses(parentEpdNode);
		}
		genOrigin(parentEpdNode);
	}

	/**
	 * Generate main group parameters of EPD nodes
	 * 
	 * @param parentEpdNode
	 *            parent node in EPD tree
	 * @param oinCluster
	 *            the node cluster from OIN document
	 * @param x2oCluster
	 *            the node cluster from X2O document
	 */
	private static void genMainGroup(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		String name = x2oCluster.owner.getAttributes().getNamedItem("epd_name").getTextContent();
		genUUID((Element) parentEpdNode);
		genShortName(parentEpdNode, name);
		genDesc(parentEpdNode, oinCluster);
		// define parity
		Node attr = oinCluster.owner.getAttributes().getNamedItem("array");
		boolean enumValue = oinCluster.owner.getNodeName().equals("enumValue");
		boolean array = attr != null && attr.getTextContent().equals("true");
		// Multiplicity examples: array="true" gives 0..*, an attribute with a default or an enum
		// value gives 0..1, anything else gives 1..1.
		String lower = enumValue || array || oinCluster.owner.getAttributes().getNamedItem("default") != null ? "0" : "1";
		String upper = array ? "*" : "1";
		genLowerMult(parentEpdNode, lower);
		genUpperMult(parentEpdNode, upper);
	}

	/**
	 * Generates UUID-attribute
	 * 
	 * @param epdNode
	 *            epd document node
	 */
	private static void genUUID(Element epdNode) {
		// generate UUID
		epdNode.setAttribute("UUID", "ECUC:" + (testing ? "" : UUID.randomUUID().toString().toUpperCase()));
	}

	/**
	 * Generates node SHORT-NAME with appropriate attribute
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param name
	 *            generated name
	 */
	private static void genShortName(Node parentEpdNode, String name) {
		Element epdElem = epdDoc.createElement("SHORT-NAME");
		epdElem.setTextContent(name);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node DESC
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinCluster
	 *            oin node cluster
	 */
	private static void genDesc(Node parentEpdNode, NodeCluster oinCluster) {
		Element epdElem = epdDoc.createElement("DESC");
		genL2(epdElem, oinCluster);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node L-2
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinCluster
	 *            oin node cluster
	 */
	private static void genL2(Node parentEpdNode, NodeCluster oinCluster) {
		Element epdElem = epdDoc.createElement("L-2");
		epdElem.setAttribute("L", "EN");
		NodeCluster current = oinCluster;
		String path = "";
		Node attr = oinCluster.owner.getAttributes().getNamedItem("description");
		while (current.parent != null) {
			// The description ends with the OIN node ids from below the root down to this node,
			// each preceded by "/".
			path = "/" + oinCluster.getNodeId(current.owner) + path;
			current = current.parent;
		}
		String text = String.format("Examplecorp vendor specific: %s (%s)", (attr != null ? attr.getTextContent() : ""), path);
		epdElem.setTextContent(text);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node LOWER-MULTIPLICITY
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param value
	 *            generated value
	 */
	private static void genLowerMult(Node parentEpdNode, String value) {
		Element epdElem = epdDoc.createElement("LOWER-MULTIPLICITY");
		epdElem.setTextContent(value);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node UPPER-MULTIPLICITY
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param value
	 *            generated value
	 */
	private static void genUpperMult(Node parentEpdNode, String value) {
		Element epdElem = epdDoc.createElement("UPPER-MULTIPLICITY");
		epdElem.setTextContent(value);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node IMPLEMENTATION-CONFIG-CLASSES
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genImplClasses(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("IMPLEMENTATION-CONFIG-CLASSES");
		genImplClass(epdElem);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node IMPLEMENTATION-CONFIG-CLASS
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genImplClass(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("IMPLEMENTATION-CONFIG-CLASS");
		genConfigClass(epdElem);
		genConfigVar(epdElem);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node CONFIG-CLASS
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genConfigClass(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("CONFIG-CLASS");
		epdElem.setTextContent("PRE-COMPILE");
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates node CONFIG-VARIANT
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genConfigVar(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("CONFIG-VARIANT");
		epdElem.setTextContent("VARIANT-PRE-COMPILE");
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates ORIGIN parameter
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genOrigin(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("ORIGIN");
		epdElem.setTextContent("EXAMPLECORP");
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates SYMBOLIC-NAME-VALUE node with false value
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 */
	private static void genSymbName(Node parentEpdNode) {
		Element epdElem = epdDoc.createElement("SYMBOLIC-NAME-VALUE");
		epdElem.setTextContent("false");
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Generates MAX and MIN nodes for int values of parameters
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinNode
	 *            current oin node
	 */
	private static void genMaxMin(Node parentEpdNode, Node oinNode) {
		MaxMinValues values = rangeProc(oinNode);

		// An integer without bounds gets MIN 0 and MAX 4294967295. MAX is emitted before MIN.
		String min = String.format("%s", values.min.longValue() == -1 ? "0" : values.min.toString());
		String max = String.format("%s", values.max.longValue() == -1 ? STR_MAX_INT : values.max.toString());

		Element epdElem = epdDoc.createElement("MAX");
		epdElem.setTextContent(max);
		parentEpdNode.appendChild(epdElem);

		epdElem = epdDoc.createElement("MIN");
		epdElem.setTextContent(min);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Add DEFAULT-VALUE node with value and appropriate attribute
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinNode
	 *            current oin node
	 * @param intType
	 *            integer or string parameter type
	 */
	private static void genDefaultValue(Node parentEpdNode, Node oinNode, boolean intType) {
		Element epdElem;
		Node attr = oinNode.getAttributes().getNamedItem("default");
		String nodeType = oinNode.getAttributes().getNamedItem("type").getTextContent();
		if (attr != null) {
			String defaultValue = attr.getTextContent();
			// An AUTO default is left out except for enums, where it names the AUTO literal.
			if (!defaultValue.equals("AUTO") || nodeType.equals("ENUM")) {
				if (nodeType.equals("BOOLEAN")) {
					// "TRUE" is written as "true".
					defaultValue = defaultValue.toLowerCase();
				} else {
					if (intType) {
						BigInteger bigInt;
						// "0x1F" is written as "31". A bare "0x" falls through to decimal parsing.
						if ((defaultValue.length() > 2) && (defaultValue.substring(0, 2).equals("0x"))) {
							bigInt = new BigInteger(defaultValue.substring(2), 16);
						} else {
							bigInt = new BigInteger(defaultValue);
						}
						defaultValue = String.format("%d", bigInt);


					}
				}
				epdElem = epdDoc.createElement("DEFAULT-VALUE");
				epdElem.setTextContent(defaultValue);
				parentEpdNode.appendChild(epdElem);
			}

		}
	}

	/**
	 * Creates LITERALS node and run generation procedures
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinCluster
	 *            oin node cluster
	 * @param x2oCluster
	 *            x2o node cluster
	 */
	private static void genLiterals(Node parentEpdNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
		Element epdElem = epdDoc.createElement("LITERALS");
		for (NodeCluster oinChild : oinCluster.children) {
			NodeCluster x2oChild = findX2oByName(x2oCluster, oinChild.owner, false, true);
			genEnumLiteral(epdElem, oinChild, x2oChild.owner.getAttributes().getNamedItem("epd_name").getTextContent());
		}
		// The mere presence of withAuto is enough. The AUTO x2o item is added once so
		// findClusterByX2o can map it.
		if (oinCluster.owner.getAttributes().getNamedItem("withAuto") != null) {
			// add AUTO node
			genEnumLiteral(epdElem, oinCluster, "AUTO");
			NodeCluster autoCluster = NodeTree.getClusterByAttr(x2oCluster, "epd_name", "AUTO");
			if (autoCluster == null) {
				createNodeCluster(x2oCluster, "AUTO", "AUTO");
			}
		}
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Add ENUMERATION-LITERAL-DEF node with two its fields
	 * 
	 * @param parentEpdNode
	 *            parent EPD node
	 * @param oinCluster
	 *            oin node cluster
	 * @param name
	 *            generated name
	 */
	private static void genEnumLiteral(Node parentEpdNode, NodeCluster oinCluster, String name) {
		Element epdElem = epdDoc.createElement("ENUMERATION-LITERAL-DEF");
		genUUID(epdElem);
		genShortName(epdElem, name);
		parentEpdNode.appendChild(epdElem);
	}

	/**
	 * Find and create if not exist node cluster by name
	 * 
	 * @param x2oParent
	 *            where search and append
	 * @param freind
	 *            original node (in epd or oin document) (only for creation)
	 * @param epd_proc
	 *            true: EPD processing; false: OIN processing
	 * @param useDictionary
	 *            use dictionary
	 * @return result cluster
	 */
	private static NodeCluster findX2oByName(NodeCluster x2oParent, Node freind, boolean epd_proc, boolean useDictionary) {
		// For EPD items the key is the SHORT-NAME, matched on epd_name. For OIN nodes it is the
		// node id, matched on oin_name. A missing item is created with the other side set to
		// "???", or in dictionary mode to the dictionary word. A word holding a comma is
		// ambiguous, so it gets ",???" appended and fails the run.
		String name = epd_proc ? EpcXmlUtil.getNodeValue(freind, "SHORT-NAME") : x2oParent.getNodeId(freind);
		String first = epd_proc ? "epd_name" : "oin_name";
		NodeCluster base = NodeTree.getClusterByAttr(x2oParent, first, name);
		if (base == null) {
            String notFound = "???";
            if (useDictionary) {
                notFound = x2oTree.getDictionaryWord(name);
                if (notFound.indexOf(",") >= 0) {
                    notFound += ",???";
                    exitValue = 1;
                }
            }
			base = createNodeCluster(x2oParent, epd_proc ? name : notFound, epd_proc ? notFound : name);
        }
        // Only plain names enter the dictionary; comma lists, {skip} and names holding a path are
        // never stored.
        if (useDictionary && base.name.indexOf(",") < 0 && base.name.indexOf("{skip}") < 0 && base.name.indexOf("/") < 0) {
            x2oTree.setDictionaryWord(base.name, name);
        }
        // The EPD node is recorded only on the EPD pass; the OIN pass keeps whatever node the item
        // already carries.
        base.freind = epd_proc ? freind : base.freind;
		base.in_use = true;
		return base;
	}

	/**
	 * Find destination node by x2o path
	 * 
	 * @param parent
	 *            where search and append
	 * @param x2oCluster
	 *            destination x2o node cluster
	 * @param epd_proc
	 *            true: EPD processing; false: OIN processing
	 * @return result cluster
	 */
	public static NodeCluster findClusterByX2o(NodeCluster parent, NodeCluster x2oCluster, boolean epd_proc) {
		String path;
		x2oCluster.in_use = true;
		// The opposite side's name is the one resolved: the OIN name on the EPD pass, the EPD name
		// on the OIN pass.
		path = x2oCluster.owner.getAttributes().getNamedItem(epd_proc ? "oin_name" : "epd_name").getTextContent();

		// A skipped item adds no level. The caller keeps working in the same cluster, and the item
		// borrows the EPD node of its grandparent.
		if (path.equals("{skip}")) {
			if (x2oCluster.parent != null && x2oCluster.parent.parent != null) {
				x2oCluster.freind = x2oCluster.parent.parent.freind;
			}
			return parent;
		}

		if (path.equals("AUTO")) {
			x2oCluster.freind = x2oCluster.parent.parent.freind;
			return parent;
		}

		// An unmapped item fails the run, but traversal goes on with the parent cluster.
		if (path.equals("???")) {
			exitValue = 1;
			return parent;
		}

		NodeCluster current = parent;

		// On the OIN pass the EPD name is relative to the item's parent, so resolution starts one
		// level up.
		if (!epd_proc) {
			// for epd_name only move to parent
			current = current.parent;
		}
		// append child
		NodeCluster inputOutput = new NodeCluster(current, x2oCluster.owner);
		inputOutput.name = path;
		inputOutput.in_use = epd_proc;
		NodeTree.getClusterByPath(inputOutput);
		current = inputOutput.parent;
		if (!epd_proc) {
			NodeCluster epdPath = current;
			// An unresolved EPD path containing "/" lets processEpdPath relocate the item. That
			// result may be null.
			if (path.indexOf("/") >= 0) {
				epdPath = processEpdPath(x2oCluster, path.split("/"));
			}
			current = inputOutput.in_use ? current : epdPath;
		} else {
			// On the EPD pass an OIN name that does not resolve fails the run and marks the item
			// with an error attribute.
			if (!inputOutput.in_use) {
				exitValue = 1;
				((Element) x2oCluster.owner).setAttribute("error", "??? name is not found in input file ???");
				current = parent;
			} else {
				processOinName(x2oCluster);
			}
		}
		return current;
	}

	/**
	 * Processing OIN name path of x2o item
	 * 
	 * @param x2oCluster
	 *            destination x2o node cluster
	 */
	private static void processOinName(NodeCluster x2oCluster) {
		NodeCluster current = x2oCluster;
		if (current.owner.getAttributes().getNamedItem("oin_name").getTextContent().equals("{skip}")) {
			return;
		}
		String epdNamePath = createAbsoluteClusterPath(current, "epd_name");
		String oinNamePath = createAbsoluteClusterPath(current, "oin_name");
		/* search for parent parameter */
		while (current.owner.getNodeName().equals("item") == true) {
			current = current.parent;
		}
		boolean to_continue = true;
		NodeCluster parent = current;
		String epdRef = "";
		while (to_continue) {
			// Walks the item's OIN path one part at a time from the nearest non-item ancestor. A
			// missing middle part gets a {skip} item; the last part gets the EPD path, with one
			// "../" per level created. Example: OIN path "A/B" and EPD path "X/Y", with neither A
			// nor B present, give A (epd "{skip}") holding B (epd "../X/Y").
			to_continue = oinNamePath.indexOf("/") >= 0;
			String oinName = to_continue ? oinNamePath.substring(0, oinNamePath.indexOf("/")) : oinNamePath;
			current = NodeTree.getClusterByAttr(parent, "oin_name", oinName);
			if (current == null) {
				parent = createNodeCluster(parent, to_continue ? "{skip}" : epdRef + epdNamePath, oinName);
				epdRef = "../" + epdRef;
			} else {
				if (current.name.equals("{skip}")) {
					if (to_continue) {
						/* next name */
						epdNamePath = "../" + epdNamePath;
					} else {
						String newRef = epdRef + epdNamePath;
						String newBase = EpcXmlUtil.pathNormalization(createAbsoluteClusterPath(current.parent, "epd_name") + "/" + newRef);
						changeEpdNames(current, newBase);
						((Element) current.owner).setAttribute("epd_name", newRef);
						current.name = newRef;
						while (current.children.size() > 0) {
							moveNodeCluster(current.children.get(0), x2oCluster);
						}
					}
				} else {
					// Only a whole leading segment matches: a name "X" matches "X/Y" but not
					// "XY/Z".
					if (epdNamePath.indexOf(current.name) == 0 && (epdNamePath.length() == current.name.length() || '/' == epdNamePath.charAt(current.name.length()))) {
						/* up current cluster to parent */
						if (!to_continue) {
							/* there are not additional parts for processing */
							epdNamePath = "";
						} else {
							/* next name */
							epdNamePath = epdNamePath.substring(current.name.length() + 1);
						}
					} else {
						/* down current cluster to child */
						epdRef = "../" + epdRef;
					}
					if (current.name.indexOf("/") >= 0) {
						NodeCluster inputOutput = new NodeCluster(current.parent, current.owner);
						inputOutput.in_use = false;
						NodeTree.getClusterByPath(inputOutput);
						inputOutput.name = current.name;
						if (!inputOutput.in_use) {
							((Element) current.owner).setAttribute("error", "??? name is not found in input file ???");
							return;
						}
						current = inputOutput.parent;
					}
				}

				parent = current;
			}
			/* making cycle the secondary part of oin path */
			oinNamePath = to_continue ? oinNamePath.substring(oinName.length() + 1) : "";
		}
	}

	/**
	 * Changes EPD references
	 * 
	 * @param parent
	 *            EPD node
	 * @param newBase
	 *            new base path
	 */
	private static void changeEpdNames(NodeCluster parent, String newBase) {
		for (int i = 0; i < parent.children.size(); i++) {
			NodeCluster child = parent.children.get(i);
			String currentEpdName = ((Element) child.owner).getAttributes().getNamedItem("epd_name").getTextContent();
			if (currentEpdName.indexOf("/") < 0) {
				if (currentEpdName.equals("{skip}")) {
					currentEpdName = "..";
				}
				changeEpdNames(child, newBase + "/" + currentEpdName);
			} else {
				String absEpdPath = createAbsoluteClusterPath(child, "epd_name");
				String newEpdPath = createClusterPath(absEpdPath, newBase);
				((Element) child.owner).setAttribute("epd_name", newEpdPath);
				child.name = newEpdPath;
			}
		}
	}

	/**
	 * Creates absolute path of x2o element
	 * 
	 * @param cluster
	 *            x2o element
	 * @param attr
	 *            artibute name
	 * @return EPD absolute path
	 */
	private static String createAbsoluteClusterPath(NodeCluster cluster, String attr) {
		NodeCluster current = cluster;
		String createdPath = "";
		while (current.owner.getNodeName().equals("item") == true) {
			/* append absolute path */
			String currentPart = current.owner.getAttributes().getNamedItem(attr).getTextContent();
			// {skip} parts are kept in EPD paths but dropped from OIN paths.
			if (!currentPart.equals("{skip}") || attr.equals("epd_name")) {
				createdPath = EpcXmlUtil.pathNormalization(currentPart + "/" + createdPath);
			}
			current = current.parent;
		}
		createdPath = createdPath.substring(0, createdPath.length() - 1);
		return createdPath;
	}

	/**
	 * Creates relative path x2o element
	 * 
	 * @param goalPath
	 *            absolute path of destination element
	 * @param startPath
	 *            absolute path of origin element
	 * @return path in tree
	 */
	private static String createClusterPath(String goalPath, String startPath) {
		String createdPath = "";
		String[] goalParts = goalPath.split("/");
		String[] startParts = startPath.split("/");
		int commonParts = EpcXmlUtil.getCommonPartsNumber(goalParts, startParts);
		// Example: goal "a/b/c" and start "a/d" with one leading part in common give "../b/c".
		for (int i = commonParts; i < startParts.length; i++) {
			/* up */
			createdPath = "../" + createdPath;
		}
		String start = "";
		for (int i = commonParts; i < goalParts.length; i++) {
			/* down */
			createdPath += start + goalParts[i];
			start = "/";
		}
		return createdPath;
	}

	/**
	 * Follows a relative EPD path from the item; if its target does not exist,
	 * moves the item there and leaves a copy in the old place
	 * 
	 * @param start
	 *            x2o item with relative EPD path
	 * @param pathNames
	 *            parts of the EPD path
	 * @return moved node cluster or null
	 */
	private static NodeCluster processEpdPath(NodeCluster start, String[] pathNames) {
		String createdPath = start.owner.getAttributes().getNamedItem("oin_name").getTextContent();
		// current Cluster
		NodeCluster current = start.parent;
		NodeCluster previous = current;
		for (int i = 0; i < pathNames.length; i++) {
			// Only the final part may be missing; a missing earlier part makes the next step
			// return null.
			if (current == null) {
				return null;
			}
			previous = current;
			if (pathNames[i].equals("..")) {
				createdPath = current.owner.getAttributes().getNamedItem("oin_name").getTextContent() + "/" + createdPath;
				current = current.parent;
			} else {
				createdPath = "../" + createdPath;
				current = NodeTree.getClusterByAttr(current, "epd_name", pathNames[i]);
			}
		}
		if (current == null) {
			createdPath = createdPath.substring(createdPath.indexOf("/") + 1);
			// The copy left behind is shallow (no children). The moved item goes under the last
			// existing cluster, with its last path part as epd_name and an oin_name leading back.
			Node copyItem = start.owner.getOwnerDocument().importNode(start.owner, false);
			Node startParent = start.owner.getParentNode();
			((Element) start.owner).setAttribute("epd_name", pathNames[pathNames.length - 1]);
			((Element) start.owner).setAttribute("oin_name", createdPath);
			start.name = pathNames[pathNames.length - 1];
			NodeCluster newBranch = moveNodeCluster(start, previous);
			startParent.appendChild(copyItem);
			NodeCluster newCopy = x2oTree.addBranch(start.parent, copyItem);
			start.parent.children.add(newCopy);
			return newBranch;
		}
		return null;
	}

	/**
	 * Move node cluster
	 * 
	 * @param old
	 *            origin node cluster
	 * @param newParent
	 *            parent node cluster
	 * @return node cluster in new position
	 */
	private static NodeCluster moveNodeCluster(NodeCluster old, NodeCluster newParent) {
		// create analog node and move to destination
		Node newItem = old.owner.getOwnerDocument().importNode(old.owner, true);
		newParent.owner.appendChild(newItem);
		NodeCluster newBranch = x2oTree.addBranch(newParent, newItem);
		newBranch.in_use = true;
		newParent.children.add(newBranch);
		// remove origin node from the tree
		old.parent.children.remove(old);
		old.owner.getParentNode().removeChild(old.owner);
		return newBranch;
	}

	/**
	 * Creating new node cluster
	 * 
	 * @param parent
	 *            where append
	 * @param epdName
	 *            epd value
	 * @param oinName
	 *            oin value
	 * @return new node cluster
	 */
	private static NodeCluster createNodeCluster(NodeCluster parent, String epdName, String oinName) {
		Element x2oElem = parent.owner.getOwnerDocument().createElement("item");
		x2oElem.setAttribute("epd_name", epdName);
		x2oElem.setAttribute("oin_name", oinName);
		parent.owner.appendChild(x2oElem);
		NodeCluster current = new NodeCluster(parent, x2oElem);
		current.in_use = true;
		parent.children.add(current);
		return current;
	}
}
