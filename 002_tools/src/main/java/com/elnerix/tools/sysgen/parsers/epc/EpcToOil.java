/*
 * Converts an EPC configuration file into OIL objects inside a supplied IOModel. readEpc resets
 * all static state, loads the OIN and OIL files into the model, and runs EpcCheck; only then does
 * createModel walk the EPC packages. For the module named "Os", oilProcessing hands each
 * implementation object to iObjProcessing, which finds matching EPC containers.
 * epcContainerProcessing then sends every attribute to the simple or the complex handler; these
 * recurse into each other and use getEpcNodesByPath with the X2O table to find EPC nodes. Every
 * EPC node that gets converted receives a "value" attribute, and checkValueUsage reports the value
 * nodes left without one. All state lives in static fields, so readEpc is the only entry point and
 * two runs must not overlap.
 */
package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.IOModel;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.MessageUser;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Converter from EPC to OIL.
 */
public class EpcToOil implements EpcConstants {
    /** Path to schema. */
    private static String _schemaPath;
    /** Path to EPD. */
    private static String _epdPath;
    /** Path to EPC. */
    private static String _epcPath;
    /** Paths to OIL include locations. */
    private static Vector<String> _oilInclPath;
    /** Path to X2O. */
    private static String _x2oPath;
    /** Path to OIN. */
    private static String _oinPath;
    /** AUTOSAR version. */
    private static AutosarVer _version;
    /** IO model. */
    private static IOModel _model;
    /** Exit value. */
    private static int _exitValue;
    /** Table with EPC - OIL association. */
    private static X2oTranslate _x2oTable;
    /** Destination module name. */
    private static String _destination;
    /** Nodes with values. */
    private static Vector<String> _valueNodes;
    /** Vector of mandatory nodes. */
    private static Vector<String> _mandatoryNodes;
    /** Vector of array nodes. */
    private static Vector<String> _arrayNodes;
    /** Map with base definitions. */
    private static HashMap<String, String> _bases;

    /** Default path to EPC. */
    private static final String EPC_DEF_PATH = "./test.epc";
    /** Path to start log. */
    public static final String START_LOG = "./Epc_to_Oil_UT_start.log";
    /** True string. */
    private static final String STR_TRUE = "TRUE";
    /** False string. */
    private static final String STR_FALSE = "FALSE";
    /** Conversion indicator. */
    private static final String STR_CONV_IND = "convereted from/to EPC seconds";

    /**
     * Reads OIN and OIL files.
     *
     * @throws SysgenException on error
     * @return true on success, false otherwise
     */
    private static boolean validateOin() throws SysgenException {
        // readEpc must have set these fields first; without them this throws IllegalStateException
        // instead of failing later inside the model.
        if (null == _oinPath || null == _oilInclPath || null == _model) {
            throw new IllegalStateException();
        }

        // The model's boolean result is passed on unchanged, and readEpc stops before any EPC
        // parsing when it is false.
        return _model.readConfFile(new File(_oinPath), _oilInclPath);
    }

    /**
     * Checks value usage.
     *
     * @param node node
     */
    private static void checkValueUsage(final Node node) {
        // Depth-first walk over every descendant of the given node, run once after the "Os"
        // containers have been converted.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // A child is a candidate when its element name is one of the value-node names built in
            // createModel and no conversion step has set its "value" attribute.
            if (_valueNodes.contains(child.getNodeName()) && null != _mandatoryNodes && null == child.getAttributes().getNamedItem("value")) {
                // The definition reference is resolved against _bases and stripped of its package,
                // so it has the same form as the entries in _mandatoryNodes.
                String defRef = EpcXmlUtil.addReferenceBase(_bases, XmlUtil.getFirstChild(child, "DEFINITION-REF"));
                // Only nodes whose stripped definition is absent from _mandatoryNodes produce
                // MSG2.
                if (!_mandatoryNodes.contains(skipPackage(defRef))) {
                    // The message is prefixed with the node's lineNumber user data, or with the
                    // EPC file path when that is missing or empty.
                    String n = (String) child.getUserData("lineNumber");
                    if (null == n || n.isEmpty()) {
                        n = _epcPath;
                    }
                    Messages.outputMessage(n + " " + EpcXmlUtil.getXPath(child), MessageBase.MSG2, "");
                }
            }
            // Recursion happens for every child, whether or not it was reported, so nested
            // containers are always checked.
            checkValueUsage(child);
        }
    }

    /**
     * COMPLEX or ARRAY IATT processing.
     * 
     * @param eParent parent element in OIL
     * @param iAtt i-attribute
     * @param defPath path to i-attribute definition
     * @param container EPC container node
     * @param containerPath path to EPC container
     * @param iAttName attribute's name
     * @param index index
     * @throws SysgenException in case of error
     * @return flag
     */
    private static boolean complexOilAttrProc(final Node eParent, final Node iAtt, final String defPath, final Node container,
        final String containerPath, final String iAttName, final int index) throws SysgenException {

        // The flag is true when a nested simple attribute still has array elements beyond index;
        // epcContainerProcessing uses it to decide whether to run the next index.
        boolean retVal = false;
        // An attribute with no default value that is not an array gets a FALSE attribute at the
        // end if no enumerator is added.
        boolean isFalseAtt = null == BaseModel.getIAttDefVal((Element) iAtt) && !BaseModel.isArrayIAtt((Element) iAtt);
        Vector enums = BaseModel.getIAttEnumerators((Element) iAtt);
        String attPath = defPath + "/" + iAttName;

        // The table's result field steers all branches: 0 means an XML path was found, 1 makes an
        // enumerator be created without an EPC lookup, and 2 or more makes it be skipped.
        String x2oXmlNodePath = _x2oTable.getXmlPath(attPath);
        // _exitValue keeps the highest status recorded so far. A later getXmlPath call cannot
        // lower it, and readEpc accepts only 0 or 1.
        _exitValue = Math.max(_exitValue, _x2oTable.exitValue);
        Node definedValue = null;
        String definedEnum = null;
        // When the attribute itself maps to exactly one EPC node that is a boolean parameter, its
        // VALUE preselects the TRUE or FALSE enumerator.
        if (_x2oTable.result == 0) {
            Vector<Node> vector = getEpcNodesByPath(container, containerPath, "/" + x2oXmlNodePath, false);
            if (vector.size() == 1) {
                definedValue = vector.get(0);

                if (definedValue.getNodeName().equals(EpcXmlUtil.booleanParValue)) {
                    definedEnum = EpcXmlUtil.getNodeValue(definedValue, "VALUE");
                    if (null == definedEnum) {
                        // no value given
                    } else if ((AutosarVer.V4 == _version && definedEnum.equals("0")) || definedEnum.equals("false")) {
                        definedEnum = STR_FALSE;
                    } else if ((AutosarVer.V4 == _version && definedEnum.equals("1")) || definedEnum.equals("true")) {
                        definedEnum = STR_TRUE;
                    } else {
                        // Any other text preselects no enumerator.
                        definedEnum = null;
                    }
                }
            }
        }

        for (Object curEnum1 : enums) {
            Node curEnum = (Node) curEnum1;
            String enumName = BaseModel.getIAttEnumeratorName((Element) curEnum);
            String enumPath = attPath + "/" + enumName;

            // Each enumerator is translated separately, under the attribute path followed by the
            // enumerator name.
            String xmlNodePath = _x2oTable.getXmlPath(enumPath);
            _exitValue = Math.max(_exitValue, _x2oTable.exitValue);

            if (_x2oTable.result >= 2) {
                continue;
            } else if (_x2oTable.result == 1) {
                Element iAttToAdd = _model.createAtt((Element) eParent, new SymbolInfo(iAttName,
                    new FileLocation(new File(_epcPath), EpcXmlUtil.getXPath(container))), enumName, false);
                if (!BaseModel.isSimpleAttOrIAtt((Element) curEnum)) {
                    retVal |= epcContainerProcessing(iAttToAdd, curEnum, enumPath, container, containerPath, false, index);
                }
                if ((null == iAttToAdd || iAttToAdd.getChildNodes().getLength() <= 0) && (null == definedEnum || !definedEnum.equals(enumName))) {
                    continue;
                }
                eParent.appendChild(iAttToAdd);
                // Marks the boolean parameter as converted, so checkValueUsage does not report it.
                if (null != definedValue) {
                    ((Element) definedValue).setAttribute("value", "true");
                }
                isFalseAtt = false;
                break;
            }

            // Both names hold the same path; the second one is also the root path for the nested
            // containers below.
            String xmlNodePathAlt = "/" + xmlNodePath;
            String xmlNodePathEpc = xmlNodePathAlt;
            Vector<Node> vector = getEpcNodesByPath(container, containerPath, xmlNodePathAlt, false);
            // AUTOSAR 2 only: when nothing matched, the search is repeated with skipLast. The last
            // path part is then joined to the one before it, so the search goes down one EPC level
            // fewer.
            if (AutosarVer.V2 == _version && 0 == vector.size()) {
                vector = getEpcNodesByPath(container, containerPath, xmlNodePathEpc, true);
            }

            // Each matching EPC node gives its own enumerator attribute, and nested containers are
            // searched from that node with the uniqueness check switched on.
            for (Object aVector : vector) {
                Node epcNode = (Node) aVector;
                Element iAttToAdd = _model.createAtt((Element) eParent, new SymbolInfo(iAttName,
                    new FileLocation(new File(_epcPath), EpcXmlUtil.getXPath(container))), enumName, false);
                if (!BaseModel.isSimpleAttOrIAtt((Element) curEnum)) {
                    retVal |= epcContainerProcessing(iAttToAdd, curEnum, enumPath, epcNode, xmlNodePathEpc, true, index);
                }
                eParent.appendChild(iAttToAdd);
                // When the match is a VALUE element, the parameter node that contains it is the
                // one marked as converted.
                if (epcNode.getNodeName().equals("VALUE")) {
                    ((Element) epcNode.getParentNode()).setAttribute("value", "true");
                }
                isFalseAtt = false;
            }
        }

        // No enumerator was added, so the attribute is recorded as FALSE.
        if (isFalseAtt) {
            FileLocation loc = new FileLocation(new File(_epcPath), EpcXmlUtil.getXPath(container));
            _model.createAtt((Element) eParent, new SymbolInfo(iAttName, loc), STR_FALSE, true);
        }

        return retVal;
    }

    /**
     * Makes required convertions.
     * 
     * @param value EPC value
     * @param iAttType attribute type within OIL
     * @param epcAttType attribute type in EPC
     * @param xmlElementPath XML element path
     * @param iAttDesc I-attribute description
     * @return converted value
     */
    private static String convertValue(final String value, final String iAttType, final String epcAttType, final String xmlElementPath, final String iAttDesc) {
        // Type checks run in order (boolean, reference, enumeration) before the time conversion; a
        // value that matches none of them is returned unchanged.
        String result = value;

        // "true" and "false" are uppercased. In AUTOSAR 4, "1" becomes TRUE and any other text
        // becomes FALSE. Other versions keep the text, so "1" stays "1".
        if (iAttType.equals(AttType.ATT_BOOLEAN.toString())) {
            if (result.equals("true") || result.equals("false")) {
                result = result.toUpperCase();
            } else {
                if (AutosarVer.V4 == _version) {
                    result = result.equals("1") ? STR_TRUE : STR_FALSE;
                }
            }

        } else if (iAttType.equals(AttType.ATT_REF.toString())) {
            // Keeps only the last path segment; "/Pkg/Os/Task1" becomes "Task1".
            String[] parts = result.split("/");
            result = parts[parts.length - 1];

        } else if (iAttType.equals(AttType.ATT_ENUM.toString())) {
            // The attribute path is translated first, then the OIN path for that XML path plus the
            // EPC value is looked up; the last segment of that path is the OIL value.
            String x2oXmlNodePath = _x2oTable.getXmlPath(xmlElementPath);
            _exitValue = Math.max(_exitValue, _x2oTable.exitValue);

            if (_x2oTable.result < 2) {
                String point = "";
                // The leading slash is added only when the first lookup returned result 0. If
                // either lookup reports 2 or more, the EPC value is kept.
                if (_x2oTable.result == 0) {
                    point = "/";
                }
                String oilValue = _x2oTable.getOinPath(point + x2oXmlNodePath + "/" + value);
                _exitValue = Math.max(_exitValue, _x2oTable.exitValue);
                if (_x2oTable.result < 2) {
                    String[] parts = oilValue.split("/");
                    result = parts[parts.length - 1];
                }
            }
        } else if ((AutosarVer.V4 != _version && epcAttType.equals("FLOAT-VALUE"))
            || (AutosarVer.V4 == _version && null != iAttDesc && iAttDesc.indexOf(STR_CONV_IND) >= 0)) {
            // handle the conversion of time from/to seconds
            result = EpcXmlUtil.convertSecToNano(result);
        }

        return result;
    }

    /**
     * Builds the OIL model from the EPC file.
     * 
     * @throws SysgenException exception
     */
    private static void createModel() throws SysgenException {
        // Runs before any of the EpcXmlUtil name fields are read below.
        EpcXmlUtil.initEpdNames(_version);

        // These node names are the set that checkValueUsage inspects for the "value" mark.
        _valueNodes = new Vector<String>();
        _valueNodes.add(EpcXmlUtil.referenceDef);
        _valueNodes.add(EpcXmlUtil.booleanParValue);
        _valueNodes.add(EpcXmlUtil.enumParValue);
        _valueNodes.add(EpcXmlUtil.floatParValue);
        _valueNodes.add(EpcXmlUtil.functionNameValue);
        _valueNodes.add(EpcXmlUtil.integerParValue);
        _valueNodes.add(EpcXmlUtil.stringParValue);

        // Every later getXmlPath and getOinPath call in this run goes through this table.
        _x2oTable = new X2oTranslate(_x2oPath);
        // The package root is AR-PACKAGES for AUTOSAR 4 and TOP-LEVEL-PACKAGES otherwise. If it is
        // missing, nothing is converted and readEpc returns according to _exitValue alone.
        Element parent = XmlUtil.getByXPath(XmlUtil.parseXmlFile(_epcPath),
            "AUTOSAR/" + (AutosarVer.V4 == _version ? "AR-PACKAGES" : "TOP-LEVEL-PACKAGES"));
        if (null == parent) {
            return;
        }

        String mName;
        Node curPkg;
        Node elements;
        Node mod;
        Node containers;
        Vector<Node> packages = XmlUtil.getChildren(parent, new String[]{"AR-PACKAGE"});
        for (Object package1 : packages) {
            curPkg = (Node) package1;
            // A package is skipped when it lacks a SHORT-NAME, ELEMENTS, a module element or
            // CONTAINERS; only the first module element in ELEMENTS is looked at.
            if (null == XmlUtil.getFirstChild(curPkg, "SHORT-NAME")) {
                continue;
            }

            elements = XmlUtil.getFirstChild(curPkg, "ELEMENTS");
            if (null == elements) {
                continue;
            }

            mod = XmlUtil.getFirstChild(elements, EpcXmlUtil.moduleValue);
            if (null == mod) {  // ignore non-modules
                continue;
            }

            mName = XmlUtil.getFirstChild(mod, "SHORT-NAME").getTextContent();
            // Every definition-reference comparison later in the run is prefixed with this value,
            // for example "/Os".
            _destination = "/" + mName;
            containers = XmlUtil.getFirstChild(mod, "CONTAINERS");
            if (null == containers) {  // ignore empty modules
                continue;
            }

            // Only the module named "Os" is converted. Its EPC nodes are checked for unconverted
            // values after the model document has been normalized.
            if (mName.equals("Os")) {
                oilProcessing(containers, mName);
                _model.getDocument().normalizeDocument();
                checkValueUsage(containers);
            }
        }

    }

    /**
     * Processes EPC container.
     *
     * @param container container element in OIL
     * @param iAtt i-attribute to be searched in EPC
     * @param defPath path to i-attribute definition
     * @param epcRoot root EPC node
     * @param epcRootPath path to root EPC node
     * @param verifyUnique whether to perform uniqueness check or not
     * @param index index
     * @throws SysgenException in case of error
     * @return flag
     */
     private static boolean epcContainerProcessing(final Node container, final Node iAtt, final String defPath, final Node epcRoot, final String epcRootPath,
        final boolean verifyUnique, final int index) throws SysgenException {

        boolean retVal = false;
        Vector<Node> attribs;
        Node node;
        String curIAtt;

        // checking uniqueness
        Node n = XmlUtil.getFirstChild(epcRoot, "SUB-CONTAINERS");
         // With verifyUnique, container children of SUB-CONTAINERS must have distinct SHORT-NAMEs.
         // Otherwise MSG3020 is thrown, naming the OIL container by its "name" attribute.
         if (verifyUnique && null != n && !EpcXmlUtil.checkChildUniqueAttribute(n, EpcXmlUtil.containerValue, "SHORT-NAME", false)) {
         	String p = _epcPath + " " + EpcXmlUtil.getXPath(epcRoot);
         	throw new SysgenException(new FileLocation(new File(_epcPath), p),
                MessageBase.MSG3020, ((Element) container).getAttributes().getNamedItem("name").getTextContent());
         }

        // iteration over container attributes
        attribs = XmlUtil.getChildren(iAtt, new String[]{"attribute"});
        for (Object attrib : attribs) {
            node = (Node) attrib;
            curIAtt = BaseModel.getIAttName((Element) node);
            if (BaseModel.isSimpleAttOrIAtt((Element) node)) {
                // Only simple attributes contribute to the returned flag, which tells the caller
                // whether another array index is needed.
                retVal |= simpleOilAttributeProcessing(container, node, defPath, epcRoot, epcRootPath, curIAtt, index);
            } else if (BaseModel.isArrayIAtt((Element) node)) {
                // iterate over EPC nodes
                int i = 0;
                // Indexes run from 0 while the previous pass reports more elements. With 3 EPC
                // nodes, indexes 0 and 1 return true and index 2 returns false, so three passes
                // are made.
                while (complexOilAttrProc(container, node, defPath, epcRoot, epcRootPath, curIAtt, i)) {
                    i++;
                }
            } else {
                // Index -1 is never equal to a real position, so array attributes nested here
                // convert no nodes.
                complexOilAttrProc(container, node, defPath, epcRoot, epcRootPath, curIAtt, -1);
            }
        }

        return retVal;
    }

     /**
      * Finds set of nodes in EPC matching the given definition path.
      *
      * @param root root node
      * @param rootXPath path to root
      * @param path path for set
      * @param skipLast skip last slot?
      * @return vector of nodes
      */
     private static Vector<Node> getEpcNodesByPath(final Node root, final String rootXPath, final String path, final boolean skipLast) {
         // Both paths are split on "/". The root moves up one level for each of its parts not
         // shared with the target path, then the search goes down one level per remaining target
         // part.
         String[] rIds = rootXPath.split("/");
         String[] nIds = path.split("/");

         int commonPart = EpcXmlUtil.getCommonPartsNumber(rIds, nIds);
         // The search path starts from the shared leading parts; each later step adds one more
         // target part before comparing definition references.
         String searchPath = EpcXmlUtil.createPathFromParts(nIds, 1, commonPart - 1);
         Node currentRoot = EpcXmlUtil.getParentLevel(root, rIds.length - commonPart);
         Vector<Node> newNodes = new Vector<Node>();
         Vector<Node> nodes = new Vector<Node>();

         nodes.add(currentRoot);
         // Container nodes are searched through their parameter, reference and sub-container
         // lists. Any other node is searched only through its VALUE children.
         String[] pathToContainer = {"PARAMETER-VALUES", "REFERENCE-VALUES", "SUB-CONTAINERS"};
         String[] pathToValue = {"VALUE"};
         // For example, 4 target parts with 2 shared give 2 steps, or 1 step when skipLast is set.
         int loopSize = skipLast ? nIds.length - commonPart - 1 : nIds.length - commonPart;

         for (int i = 0; i < loopSize; i++) {
             searchPath += "/" + nIds[i + commonPart];

             if (skipLast && i == loopSize - 1) {
                 // With skipLast, the final part is appended in the same step as the part before
                 // it.
                 searchPath += "/" + nIds[nIds.length - 1];
             }

             newNodes.clear();
             for (final Node curNode : nodes) {
                 boolean isContainer = curNode.getNodeName().equals("SUB-CONTAINERS")
                     || curNode.getNodeName().equals(EpcXmlUtil.containerValue);

                 for (Node curChild : XmlUtil.getChildren(curNode, isContainer ? pathToContainer : pathToValue)) {
                     if (isContainer) {
                         NodeList children = curChild.getChildNodes();
                         for (int j = 0; j < children.getLength(); j++) {
                             Node node = children.item(j);
                             String test = skipPackage(EpcXmlUtil.addReferenceBase(_bases, XmlUtil.getFirstChild(node, "DEFINITION-REF")));
                             // A child is kept when its package-stripped definition reference
                             // equals the module prefix plus the current search path.
                             if (null != test && test.equals(_destination + searchPath)) {
                                 newNodes.add(node);
                             }
                         }
                     } else if (curChild.getTextContent().equals(nIds[nIds.length - 1])) {
                         newNodes.add(curChild);
                     }
                 }
             }
             // swapping of two vectors
             nodes.clear();
             nodes.addAll(newNodes);
         }

         // If no step ran, the result is empty rather than the root itself, and an empty level
         // makes every deeper level empty too.
         return newNodes;
     }

    /**
     * Performs initialization with default values.
     */
    private static void defaultStaticInit() {
        SysgenProperties properties = SysgenProperties.getInstance();
        // The version comes from the first character of the release property, so "4..." gives
        // "v4". A missing property defaults to AUTOSAR 3.
        String version = properties.getProperty(PropertyName.RELEASE_VER, true);

        _schemaPath = SysgenProperties.resolveRelativePath(properties.getProperty(PropertyName.SCHEMA_LOCATION, true));
        _epdPath = SysgenProperties.resolveRelativePath(properties.getProperty(PropertyName.EPD_LOCATION, true));
        _epcPath = EPC_DEF_PATH;
        _oilInclPath = new Vector<String>();
        _x2oPath = SysgenProperties.resolveRelativePath(properties.getProperty(PropertyName.X2O_LOCATION, true));
        _oinPath = SysgenProperties.resolveRelativePath(properties.getProperty(PropertyName.OIN_LOCATION, true));
        if (null != version) {
            _version = AutosarVer.getEpcVersion("v" + version.substring(0, 1));
        } else {
            _version = AutosarVer.V3;
        }

        _model = null;
        // Every static field is reset here, so each readEpc call starts from a fresh exit status
        // and empty lists.
        _exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0;
        _x2oTable = null;
        _destination = null;
        _valueNodes = new Vector<String>();
        _mandatoryNodes = new Vector<String>();
        _arrayNodes = new Vector<String>();
        _bases = new HashMap<String, String>();
    }

    
    /**
     * OBJECT processing.
     * 
     * @param eParent parent element
     * @param iObj i-object
     * @param containers containers
     * @throws SysgenException possible exception
     */
    private static void iObjProcessing(final Node eParent, final Node iObj, final Node containers) throws SysgenException {
        Node container;
        String objName = BaseModel.getIObjType((Element) iObj);
        String objPath = "/" + objName;
        // An object type with no XML path records the table's exit status and adds no OIL objects.
        String xmlNodePath = "/" + _x2oTable.getXmlPath(objPath);
        if (_x2oTable.result != 0) {
            _exitValue = Math.max(_exitValue, _x2oTable.exitValue);
            return;
        }

        // finding in subcontainer, if found
        Vector<Node> list = XmlUtil.getChildren(containers, new String[]{EpcXmlUtil.containerValue});
        String[] parts = xmlNodePath.split("/");
        // A translated path of two segments, such as "/X/Y", splits into three parts. The
        // containers of type X are then searched for a SUB-CONTAINERS list to use instead of the
        // top-level containers.
        if (3 == parts.length) {
            String searchPath = parts[1];
            for (Object aList : list) {
                container = (Node) aList;
                String defRef = skipPackage(EpcXmlUtil.addReferenceBase(_bases, XmlUtil.getFirstChild(container, "DEFINITION-REF")));
                if (null != defRef && defRef.equals(_destination + "/" + searchPath)) {
                    Node sub = XmlUtil.getFirstChild(container, "SUB-CONTAINERS");
                    if (null == sub) {
                        // A parent without SUB-CONTAINERS is reported with MSG3272 and the search
                        // goes on. If no parent has them, the top-level list stays in use.
                        Messages.outputMessage((String) container.getUserData("lineNumber"), MessageBase.MSG3272, MessageUser.EPC_READER, objPath);
                    } else {
                        list = XmlUtil.getChildren(sub, new String[]{EpcXmlUtil.containerValue});
                        break;
                    }
                }
            }
        }

        for (Object aList : list) {
            container = (Node) aList;
            String defRef = skipPackage(EpcXmlUtil.addReferenceBase(_bases, XmlUtil.getFirstChild(container, "DEFINITION-REF")));
            // Every container whose stripped definition reference equals the module prefix plus
            // the translated path becomes one OIL object.
            if (null != defRef && defRef.equals(_destination + xmlNodePath)) {
                String nameValue = EpcXmlUtil.getNodeValue(container, "SHORT-NAME");
                if (null == nameValue) {
                    // A container without a SHORT-NAME overwrites the exit status instead of
                    // raising it, and the container is skipped.
                    _exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL49.ordinal() : EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                    Messages.outputMessage((String) container.getUserData("lineNumber"), MessageBase.MSG3269, MessageUser.EPC_READER, EpcXmlUtil.containerValue, "DEFINITION-REF", xmlNodePath);
                    continue;
                }
                Element oilObject = _model.createObj(new SymbolInfo(objName, null), new SymbolInfo(nameValue,
                    new FileLocation(new File(_epcPath), EpcXmlUtil.getXPath(container))));
                // The container's contents are converted with the uniqueness check on before the
                // object is attached to the application definition.
                epcContainerProcessing(oilObject, iObj, objPath, container, xmlNodePath, true, -1);
                eParent.appendChild(oilObject);
            }
        }
    }

    /**
     * OIL processing.
     * 
     * @param containers containers
     * @param moduleName module name
     * @throws SysgenException possible exception
     */
    private static void oilProcessing(final Node containers, final String moduleName) throws SysgenException {
        // The model must already hold OIL, an implementation definition and an application
        // definition; otherwise MSG9003 is thrown before anything is changed.
        if (null == _model.getOil()) {
            throw new SysgenException(MessageBase.MSG9003);
        }
        // getting OIL objects
        Element parent = _model.getImplDef();
        if (null == parent) {
            throw new SysgenException(MessageBase.MSG9003);
        }
        
        Element appDef = _model.getAppDef();
        if (null == appDef) {
            throw new SysgenException(MessageBase.MSG9003);
        }

        // creating OIL objects
        _model.setAppDefName("cpu1");
        _model.setAppDefType("objects");
        _model.setAppDefModule(moduleName);

        // setting up data in OIL objects
        Node object;
        // Each implementation object is matched against the EPC containers, and its OIL objects
        // are appended to the application definition.
        Vector<Node> objects = XmlUtil.getChildren(parent, new String[]{"object"});
        for (Object object1 : objects) {
            object = (Node) object1;
            iObjProcessing(appDef, object, containers);
        }
    }

    /**
     * Core procedure.
     *
     * @param epc input EPC file
     * @param oilInclPath paths to OIL include location
     * @param model model
     * @throws com.elnerix.tools.sysgen.SysgenException exception (See exception message parameters)
     * @return true when everything is OK, false otherwise
     */
    public static boolean readEpc(final File epc, final Vector<String> oilInclPath, final IOModel model) throws SysgenException {
        // Null arguments are rejected before the static state is reset, so a bad call leaves the
        // previous state in place.
        if (null == epc || null == model || null == oilInclPath) {
            throw new IllegalArgumentException();
        }
        defaultStaticInit();

        _model = model;
        // The caller's include paths are copied into the vector that the reset has just created.
        _oilInclPath.addAll(oilInclPath);
        try {
            // The canonical path is used in every FileLocation and message during the run.
            _epcPath = epc.getCanonicalPath();
        } catch (IOException ex) {
            throw new SysgenException(ex, MessageBase.MSG3237, epc.getName(), FileUtil.getFilePath(epc), ex.getMessage());
        }

        if (!validateOin()) {
            return false;
        }

        // EpcCheck receives the mandatory, array and base collections, which the conversion reads
        // later. A false result stops the run before any OIL is produced.
        if (!new EpcCheck(_schemaPath, _epdPath, _epcPath, _version, _mandatoryNodes, _arrayNodes, _bases).check()) {
            return false;
        }

        createModel();
        // The run succeeds when the recorded exit status is at most 1.
        return _exitValue <= 1;
    }

    /**
     * Processes attribute containing only simple values.
     * 
     * @param container OIL container
     * @param iAtt attribute
     * @param defPath path to defining element
     * @param epcRoot root EPC element
     * @param epcRootPath path to root EPC element
     * @param iAttName i-attribute name
     * @param index index
     * @return true if further array elements remain, false otherwise
     * @throws SysgenException possible exception
     */
    private static boolean simpleOilAttributeProcessing(final Node container, final Node iAtt, final String defPath, final Node epcRoot,
        final String epcRootPath, final String iAttName, final int index) throws SysgenException {

        String attPath = defPath + "/" + iAttName;
        // When the attribute has no XML path, the table's exit status is recorded and no array
        // continuation is reported.
        String xmlNodePath = _x2oTable.getXmlPath(attPath);
        if (_x2oTable.result != 0) {
            _exitValue = Math.max(_exitValue, _x2oTable.exitValue);
            return false;
        }

        Vector<Node> epcNodes = getEpcNodesByPath(epcRoot, epcRootPath, "/" + xmlNodePath, false);

        // An attribute counts as an array when its "/Os/" path appears in _arrayNodes and its
        // definition is not itself an array. Only the EPC node at position index is then
        // converted.
        boolean isArrayAttr = _arrayNodes.contains("/Os/" + xmlNodePath) && !BaseModel.isArrayIAtt((Element) iAtt);
        int i = 0;

        // iterating over EPC nodes list
        String iAttType = BaseModel.getIAttType((Element) iAtt).toString();
        // Without the array flag every matching EPC node is converted; with it, the counter
        // selects the node for the current pass.
        for (Object epcNode1 : epcNodes) {
            Node epcNode = (Node) epcNode1;
            if (!isArrayAttr || i == index) {
                // Reference nodes carry their value in VALUE-REF and all other nodes in VALUE.
                String value = EpcXmlUtil.getNodeValue(epcNode, epcNode.getNodeName().equals(EpcXmlUtil.referenceValue) ? "VALUE-REF" : "VALUE");
                if (null == value) {
                    // A missing value overwrites the exit status, reports MSG3268 and skips the
                    // node.
                    _exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL35.ordinal() : EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                    Messages.outputMessage((String) epcNode.getUserData("lineNumber"), MessageBase.MSG3268, Messages._user, attPath);
                    continue;
                }

                String iAttDesc = BaseModel.getIAttDesc((Element) iAtt);
                String convertedValue = convertValue(value, iAttType, epcNode.getNodeName(), attPath, iAttDesc);
                _model.createAtt((Element) container, new SymbolInfo(iAttName, new FileLocation(new File(_epcPath),
                    EpcXmlUtil.getXPath(epcNode))), convertedValue, true);
                ((Element) epcNode).setAttribute("value", "true");
            }
            i++;
        }

        // For example, 3 nodes and index 1 give true, and index 2 gives false. Non-array
        // attributes always give false.
        return isArrayAttr && epcNodes.size() > index + 1;
    }

    /**
     * Skips package name in path.
     *
     * @param path path
     * @return modified path
     */
    private static String skipPackage(final String path) {
        // A missing reference passes through as null, and callers test for null before comparing.
        if (null == path) {
            return null;
        }

        String result = path;
        // AUTOSAR 4 paths whose third part is "EcucDefs" lose one extra leading segment:
        // "/AUTOSAR/EcucDefs/Os/OsTask" first becomes "/EcucDefs/Os/OsTask".
        if (AutosarVer.V4 == _version) {
            String[] splitted = result.split("/");
            if (splitted.length > 2 && splitted[2].equals("EcucDefs")) {
                result = result.substring(result.indexOf('/', 1), result.length());
            }
        }

        // The first segment is always removed, so "/Pkg/Os/OsTask" and the AUTOSAR 4 example above
        // both end as "/Os/OsTask".
        return result.substring(result.indexOf('/', 1), result.length());
    }
}
