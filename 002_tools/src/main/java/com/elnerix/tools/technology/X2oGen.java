package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.MessageUser;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.parsers.epc.NodeCluster;
import com.elnerix.tools.sysgen.parsers.epc.NodeTree;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

@SuppressWarnings("deprecation")
public class X2oGen implements EpcConstants {
    /**
     * Single-letter command-line option keys, joined in run into the option string for EpcCmdLine;
     * the first value given for each key is copied into the matching static path or version field.
     */
    private static final String epdIn  = "d";
    private static final String oin    = "n";
    private static final String x2o    = "x";
    private static final String epdOut = "o";
    private static final String ver    = "v";
    private static final String sch    = "s";
    
    /**
     * Written as MAX by genMaxMin when the OIN range gives no maximum, that is when rangeProc
     * leaves the -1 sentinel.
     */
    public static final String STR_MAX_INT = "4294967295";
    
    /**
     * Element kinds that generate picks for an OIN node; its switch dispatches on them, and
     * LITERAL is handled by the default branch.
     */
    private static final int LITERAL      = 0; // - parameter must be simple attribute with enumerator
    private static final int PARAMETER    = 1; // - parameter must be simple attribute
    private static final int REFERENCE    = 2; // - parameter must be object reference
    private static final int SUB_CONTAINER= 3; // - parameter must have one or more child objects
    private static final int CONTAINER    = 4;
    
    // ------------------------------------------------------------------------------
    private static final int OIN_OBJECT            = 0;
    /**
     * Kind codes for an OIN node, together with OIN_OBJECT above; checkEpdOinMapping computes one
     * code for the OIN side and looks for it in the list that epdOinMap holds for the EPD element
     * name.
     */
    private static final int OIN_CHOICE_CONTAINER  = 1;
    private static final int OIN_CONTAINER         = 2;
    private static final int OIN_ATTR_BOOLEAN      = 3;
    private static final int OIN_ATTR_ENUM         = 4;
    private static final int OIN_ATTR_INT          = 5;
    private static final int OIN_ATTR_REF          = 6; 
    private static final int OIN_ATTR_STRING       = 7;
    private static final int OIN_ATTR_FLOAT        = 8;
    private static final int OIN_ENUM_VALUE        = 9;
    // ------------------------------------------------------------------------------
    
    public static boolean testing = false;

   /**
    * Status shared by all stages. Most steps run only while it equals the success value (the
    * SUCCESS ordinal or 0, depending on AutoGen.usingUniqueExitCodes), so a recorded failure makes
    * later checks and generation skip. run returns it.
    */
   private static int exitValue;
    
    /**
     * Input EPD parsed in createEpdAndX2o; every gen* method creates its elements in this
     * document, and it is written to epdOutPath at the end.
     */
    private static Document epdDoc;
    
    /**
     * Tree over the x2o item elements, built in createEpdAndX2o; findX2oByName uses its
     * dictionary, and moveNodeCluster and processEpdPath add branches to it, so all of them depend
     * on it being set first.
     */
    private static NodeTree      x2oTree;

    /**
     * Major and minor AUTOSAR version from the v option; they choose the container XPath and the
     * destination path prefix, and decide whether IMPLEMENTATION-CONFIG-CLASSES,
     * MULTIPLE-CONFIGURATION-CONTAINER and UPPER-MULTIPLICITY-INFINITE are written.
     */
    private static AutosarVer _version;
    private static AutosarVer.AutosarMinorVer minorVersion;
    
    /**
     * Output path used when no o option is given; defaultStaticInit restores it at the start of
     * every run.
     */
    public static final String DEFAULT_OUT_EPD = ".\\test.epd";

    // ------------------------------------------------------------------------------
    private static String epdInPath;
    /**
     * defaultStaticInit nulls the input paths on each run, and run fills them from the options.
     */
    private static String oinPath;
    private static String x2oPath;
    private static String epdOutPath; 
    private static String schemaPath;

    /**
     * Maps a simple OIN attribute type to its kind code. The 64-bit types map to OIN_ATTR_FLOAT,
     * which the float and integer parameter definitions both accept in epdOinMap.
     */
    private static HashMap<AttType, Integer> oinTypes = new HashMap<AttType, Integer>();
    /**
     * EPD element name to the OIN kind codes it may be mapped to; rebuilt by initCheckTable on
     * each run and read by checkEpdOinMapping.
     */
    private static HashMap<String,Vector<Integer>> epdOinMap = new HashMap<String, Vector<Integer>>();
    // ------------------------------------------------------------------------------

    static {
        // Plain, signed 32-bit and unsigned 32-bit ints share OIN_ATTR_INT. A type missing here
        // yields a null kind, which no list in epdOinMap contains.
        oinTypes.put(AttType.ATT_BOOLEAN, OIN_ATTR_BOOLEAN);
        oinTypes.put(AttType.ATT_ENUM,    OIN_ATTR_ENUM);
        oinTypes.put(AttType.ATT_INT,     OIN_ATTR_INT);
        oinTypes.put(AttType.ATT_INT32,   OIN_ATTR_INT);
        oinTypes.put(AttType.ATT_INT64,   OIN_ATTR_FLOAT);
        oinTypes.put(AttType.ATT_REF,     OIN_ATTR_REF);
        oinTypes.put(AttType.ATT_STRING,  OIN_ATTR_STRING);
        oinTypes.put(AttType.ATT_UINT32,  OIN_ATTR_INT);
        oinTypes.put(AttType.ATT_UINT64,  OIN_ATTR_FLOAT);
    }
    // ------------------------------------------------------------------------------


    
    private static void changeEpdNames(NodeCluster x2oCluster, String xPath) {
        // Rewrites the epd_name of the x2o items below x2oCluster so that names containing '/'
        // become paths relative to xPath. A name without '/' is left unchanged but extends xPath
        // for the recursion into its children. A name with '/' is turned into an absolute path by
        // createAbsoluteClusterPath and re-expressed relative to xPath by createClusterPath, and
        // its children are not visited. processOinName calls this after giving a {skip} item a new
        // name.
        for(int i = 0; i < x2oCluster.children.size(); i++) {
            NodeCluster child  = x2oCluster.children.get(i);
            String epdNameAttr = ((Element)child.owner).getAttributes().getNamedItem("epd_name").getTextContent();
            if(epdNameAttr.indexOf("/") < 0) {
                // A {skip} level adds a '..' step to the path handed down to its children.
                if(epdNameAttr.equals("{skip}"))
                    epdNameAttr = "..";
                changeEpdNames(child, xPath + "/" + epdNameAttr);
            }
            else {
                // Example: absolute path A/B/X and xPath A/C give ../B/X when getCommonPartsNumber
                // reports one shared part. The cluster name is updated along with the attribute.
                String changedEpdName = createClusterPath(createAbsoluteClusterPath(child, "epd_name"), xPath);
                ((Element)child.owner).setAttribute("epd_name", changedEpdName);
                child.name = changedEpdName;
            }
        }
    }
    

    /**
     * Checks that an EPD element and the OIN node tied to it through one x2o item are of
     * compatible kinds. It runs only while exitValue holds success and both nodes exist, and it
     * ignores items whose epd_name or oin_name is {skip}. The OIN kind must be in the list
     * epdOinMap gives for the EPD element name, or the list for enumParDef when the item is named
     * AUTO. A mismatch puts an error attribute on the x2o item, sets a blocking exit value and
     * reports MSG5014.
     */
    private static void checkEpdOinMapping(Node epdNode, Node oinNode, NodeCluster x2oCluster) {
        if((AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue && 
           null != epdNode && null != oinNode) {
            boolean ok      = false;
            Node oinAttr    = x2oCluster.owner; // x2o item node
            String epdName  = oinAttr.getAttributes().getNamedItem("epd_name").getTextContent();
            String oinName  = oinAttr.getAttributes().getNamedItem("oin_name").getTextContent();
            if(!epdName.equals("{skip}") && !oinName.equals("{skip}")) {
                String epdType  = epdNode.getNodeName();
                Vector<Integer> mapping = new Vector<Integer>();
                // Example: a boolean parameter definition allows only OIN_ATTR_BOOLEAN and
                // OIN_CHOICE_CONTAINER, so mapping it to a simple string attribute (kind 7) fails
                // the check below.
                mapping.addAll(epdOinMap.get(x2oCluster.name.equals("AUTO") ? EpcXmlUtil.enumParDef : epdType));
                String oinType  = oinNode.getNodeName();
                boolean isSimple        = BaseModel.isSimpleAttOrIAtt((Element)oinNode);
                Integer mapIdx;
                // Enumerators that are simple attributes are enum values, and other enumerators
                // count as containers. Simple attributes take their kind from oinTypes, and any
                // other non-object node counts as a choice container.
                if(oinType.equals("object")) {
                    mapIdx = OIN_OBJECT;
                }
                else if(oinType.equals("enumerator")) {
                    mapIdx = isSimple ? OIN_ENUM_VALUE : OIN_CONTAINER;
                }
                else if(isSimple){
                    mapIdx = oinTypes.get(BaseModel.getIAttType((Element)oinNode));
                }
                else {
                    mapIdx = OIN_CHOICE_CONTAINER;
                }
                if(null != mapping) 
                    ok = mapping.contains(mapIdx);
                
                // The error attribute stays in the x2o document and is written out with the .x2o
                // dump.
                if(!ok) {
                    ((Element)x2oCluster.owner).setAttribute("error", "??? wrong EPD to OIN mapping ???");
                    exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL37.ordinal() : EpcSeverity.EPC_ERROR_BLOCKING.ordinal();
                    Messages.outputMessage(MessageBase.MSG5014, Messages._user);
                }
            }
        }
    }


    
    /**
     * Handles a choice container of the input EPD. It finds or creates the x2o item by SHORT-NAME,
     * resolves the OIN side through the item's oin_name, checks the kinds with the friend of the
     * returned cluster as the OIN node, and then processes each container under CHOICES.
     */
    private static void choiceProc(Node containerNode, NodeCluster containersCluster, NodeCluster x2oCluster) {
        NodeCluster x2oItem      = findX2oByName(x2oCluster, containerNode, true, false);
        NodeCluster containerItem= findClusterByX2o(containersCluster, x2oItem, true);

        checkEpdOinMapping(containerNode, containerItem.friend, x2oItem);
        Node choicesNode = XmlUtil.getFirstChild(containerNode, "CHOICES");

        if(null != choicesNode) 
            choicesProc(choicesNode, containerItem, x2oItem);
    }

    
    /**
     * Processes each containerDef child and then gives it a fresh UUID attribute, replacing any it
     * had. createEpdAndX2o calls this with the CONTAINERS element, so top-level containers are
     * handled in the same way as choices.
     */
    private static void choicesProc(Node choicesNode, NodeCluster containerItem, NodeCluster x2oCluster) {
        Vector<Node> containersNode = XmlUtil.getChildren(choicesNode, new String[] {EpcXmlUtil.containerDef});
        for(Node containerNode: containersNode) {
            containerProc(containerNode, containerItem, x2oCluster);
            genUUID((Element)containerNode);
        }
    }


    /**
     * Matches a container of the input EPD to its x2o item and OIN cluster and checks their kinds.
     * It then descends into PARAMETERS, REFERENCES and SUB-CONTAINERS in that order, passing the
     * resolved cluster and x2o item down as the new context.
     */
    private static void containerProc(Node containerNode, NodeCluster containersCluster, NodeCluster x2oCluster) {
        NodeCluster x2oItem      = findX2oByName(x2oCluster, containerNode, true, false);
        NodeCluster containerItem= findClusterByX2o(containersCluster, x2oItem, true);
        
        checkEpdOinMapping(containerNode, containerItem.friend, x2oItem);
        Node paramsNode = XmlUtil.getFirstChild(containerNode, "PARAMETERS");
        if(null != paramsNode) 
            paramsProc(paramsNode, containerItem, x2oItem);
        
        Node refersNode = XmlUtil.getFirstChild(containerNode, "REFERENCES");
        if(null != refersNode)
            refersProc(refersNode, containerItem, x2oItem);
        
        Node subContNode = XmlUtil.getFirstChild(containerNode, "SUB-CONTAINERS");
        if(null != subContNode)
            subContainersProc(subContNode, containerItem, x2oItem);
    }



    /**
     * Builds the slash-separated path of attrName values from the topmost item down to cluster,
     * walking parents while the owner is an item element. For oin_name, {skip} levels are left
     * out; for epd_name they are kept. Each step is normalized by EpcXmlUtil.pathNormalization.
     * Example with epd names A, B, C from top to bottom: the loop builds C/, then B/C/, then
     * A/B/C/, and the trailing slash is cut off to give A/B/C.
     */
    private static String createAbsoluteClusterPath(NodeCluster cluster, String attrName) {
        String path = "";
        while (cluster.owner.getNodeName().equals("item")) {
            String name = cluster.owner.getAttributes().getNamedItem(attrName).getTextContent();
            if (!name.equals("{skip}") || attrName.equals("epd_name"))
                path = EpcXmlUtil.pathNormalization(name + "/" + path);
            cluster = cluster.parent;
        }
        return path.substring(0, path.length() - 1);
    }

    
    /**
     * Expresses destFullPath relative to sourceFullPath. After the leading parts that
     * getCommonPartsNumber reports as shared, it adds one '../' for each remaining source part and
     * then the remaining destination parts joined by '/'. Example: dest A/B/X and source A/C/D
     * with one shared part give ../../B/X.
     */
    private static String createClusterPath(String destFullPath, String sourceFullPath) {
        String path = "";
        String[] destSubPathes = destFullPath.split("/");
        String[] sourceSubPathes = sourceFullPath.split("/");
        int pathesLength = EpcXmlUtil.getCommonPartsNumber(destSubPathes, sourceSubPathes);

        // add "../" path for "children to parent" reference
        for (int count = pathesLength; count < sourceSubPathes.length; count++) {
            path = "../" + path;
        }
        // add path from parent to children.
        String separ = "";
        for (int count = pathesLength; count < destSubPathes.length; count++) {
            path += separ + destSubPathes[count]; 
            separ = "/";
        }
        return path;
    }

    
    /**
     * Runs the whole generation once the static paths and version are set. The OIN model and its
     * cluster tree come first, then the x2o document (parsed and schema-validated, or created
     * empty), then the input EPD. The matching pass over existing EPD containers must keep the
     * success status before oinProc may add elements. Obsolete x2o items are removed and the tree
     * is optimized only after both passes succeed.
     */
    private static void createEpdAndX2o() throws SysgenException {
        Document   x2oDoc  = null;
        Model model        = new Model();
        Vector<String> sources = new Vector<String>();
        sources.add(oinPath);
        
        if(null != oinPath && model.readConfFile(new File(oinPath), sources)) {
            Element implRoot    = model.getImplDef();
            NodeCluster oinCluster      = new NodeCluster(null, implRoot);
            String[] oinRoots   = new String[] {"object", "attribute", "enumerator"};
            // Wraps the OIN object, attribute and enumerator elements below the implementation
            // definition in NodeClusters reachable from oinCluster; the tree is used only through
            // oinCluster.
            new NodeTree(oinCluster, oinRoots, false);   // OIN nodes collapsed to NodeCluster
            
            try {
                x2oDoc = XmlUtil.parseXmlFile(x2oPath);// parse x2o file
            } catch (SysgenException e) {
                Messages.outputMessage(e.getMsg(), e.getMsgArgs());
                x2oDoc = null;
            }
            
            // A missing or unparsable x2o file is not an error: a new document with an empty x2o
            // root is filled from the inputs. Only a file that parses but fails the schema sets
            // the system-error exit value.
            if (null != x2oDoc == false) { // create empty x2o doc
        		x2oDoc = EpcXmlUtil.createNewDoc("X2O");
        		if(null != x2oDoc) {
        			Element x2ocRoot= x2oDoc.createElement("x2o");
        			x2oDoc.appendChild(x2ocRoot);
        		}

        	}
        	else { // validate x2o file
        		String error = XmlUtil.validateXml(schemaPath, x2oPath);
        		if(null != error) {
        			Messages.outputMessage(MessageBase.MSG7008, 
					x2oPath, new File(x2oPath).getAbsolutePath(),
					schemaPath, new File(schemaPath).getAbsolutePath(),
					error);
        			exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL16.ordinal() : EpcSeverity.EPC_ERROR_SYSTEM.ordinal();
        		}
        	}
            try {
                epdDoc  = XmlUtil.parseXmlFile(epdInPath);
            } catch (SysgenException e) {
                Messages.outputMessage(e.getMsg(), e.getMsgArgs());
                epdDoc = null;
            }
            
            // Generation needs both documents and a status that is still success. A schema failure
            // above therefore leads to the else branch, which replaces the earlier status with
            // FAIL20 or 1.
            if(null != epdDoc && null != x2oDoc && 
               (AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue) {
                Element epdRoot = epdDoc.getDocumentElement();
                if(null != epdRoot) {
                    Comment comment = epdDoc.createComment(Messages.EOL + Messages.getCopyright());
                    if(null != comment)
                        epdRoot.insertBefore(comment, epdRoot.getFirstChild());
                }

                XmlUtil.filterNode(epdDoc, null, null);

                /* make XPath to epd container root */
                String epdXpath  = "AUTOSAR" + "/" + (AutosarVer.V4 == _version ? "AR-PACKAGES" : "TOP-LEVEL-PACKAGES");
                // For V4 the full path is
                // AUTOSAR/AR-PACKAGES/AR-PACKAGE/ELEMENTS/<moduleDef>/CONTAINERS; other versions
                // use TOP-LEVEL-PACKAGES. Generated top-level containers are appended under the
                // element found here.
                epdXpath        += "/" + "AR-PACKAGE" + "/" + "ELEMENTS" + "/" + EpcXmlUtil.moduleDef + "/" + "CONTAINERS";

                /* search container root in epd, if it is not exist push error */
                Element epdContainers= XmlUtil.getByXPath(epdDoc, epdXpath);

                if(null != epdContainers) { // fill x2o file
                    Element x2oRoot   = x2oDoc.getDocumentElement();
                    Node structDef    = XmlUtil .getFirstChild(x2oRoot, "structure");

                    // The structure element holds the item tree; an x2o document without one,
                    // including a newly created one, gets an empty element.
                    if(null == structDef) {
                        structDef     = x2oDoc.createElement("structure");
                        x2oRoot.appendChild(structDef);
                    }

                    String[] clean_names = new String[] {"dictionary", "word", "structure", "links", "link", "item"};
                    String[] clean_attrs = new String[] {"name", "epd_name", "oin_name", "link", "id"};
                    XmlUtil.filterNode(x2oRoot, clean_names, clean_attrs);

                    NodeCluster x2oCluster = new NodeCluster(null, structDef);

                    String[] x2oRoots = new String[]{"item"};
                    x2oTree = new NodeTree(x2oCluster, x2oRoots, true);

                    // The x2o tree must pass checkX2oTree before any matching. A failing tree
                    // reports MSG5014 and MSG5013 and skips both passes.
                    if(!x2oTree.checkX2oTree(x2oCluster)) {
                        exitValue = AutoGen.usingUniqueExitCodes() ? 
                                    ExitStatus.FAIL36.ordinal() : EpcSeverity.EPC_WARNING_PROCESS.ordinal();
                        Messages.outputMessage(MessageBase.MSG5014, Messages._user);
                        Messages.outputMessage(MessageBase.MSG5013, Messages._user);
                    }
                    else {
                        // First pass: existing EPD containers are matched to x2o items and OIN
                        // nodes.
                        choicesProc(epdContainers, oinCluster, x2oCluster);

                        if((AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue) {
                            // remember cluster where must be placed containers from epd
                            x2oCluster.friend = epdContainers;
                            oinProc(oinCluster, x2oCluster);

                            if((AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue) {
                                // Clean-up runs only when both passes have kept the success
                                // status.
                                NodeTree.deleteObsolete(x2oCluster);
                                x2oTree.optimizeTree(x2oCluster);
                            }
                            else {
                                exitValue = AutoGen.usingUniqueExitCodes() ? 
                                            ExitStatus.FAIL26.ordinal() : EpcSeverity.EPC_WARNING_PROCESS.ordinal();
                                Messages.outputMessage(MessageBase.MSG5010, Messages._user);
                                Messages.outputMessage(MessageBase.MSG5013, Messages._user);
                            }
                        }
                        else {
                            exitValue = AutoGen.usingUniqueExitCodes() ? 
                                        ExitStatus.FAIL23.ordinal() : EpcSeverity.EPC_WARNING_PROCESS.ordinal();
                            Messages.outputMessage(MessageBase.MSG5009, Messages._user);
                            Messages.outputMessage(MessageBase.MSG5013, Messages._user);
                        }
                    }
                }// -container root in epd == null
                else {
                    exitValue = AutoGen.usingUniqueExitCodes() ? 
                                ExitStatus.FAIL34.ordinal() : EpcSeverity.EPC_ERROR_BLOCKING.ordinal();
                    Messages.outputMessage(MessageBase.MSG5011, Messages._user, epdXpath);
                    // Returns before either dump, so when the container root is missing neither
                    // the .x2o file nor the EPD is written.
                    return;
                }
            }// -x2oDoc != null && epdDoc != null
            else
                exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL20.ordinal() : 1;

            // dump x2o to test file for check result
            String x2oTestPath = epdOutPath + ".x2o";

            // The x2o document is dumped to the output EPD path plus .x2o even after earlier
            // failures. The copy is removed when FileUtil.compareFiles reports it equal to the x2o
            // input.
            try {
                XmlUtil.dumpXmlToFile(x2oDoc, x2oTestPath);
            }
            catch(SysgenException e) { // can't open XML out-file
                Messages.outputMessage(e);
                exitValue = AutoGen.usingUniqueExitCodes() ? 
                            ExitStatus.FAIL21.ordinal() : EpcSeverity.EPC_ERROR_SYSTEM.ordinal();
            }

            if(FileUtil.compareFiles(x2oPath, x2oTestPath)) 
                new File(x2oTestPath).delete();
        }// -OIN model is not read
        else {
            exitValue = AutoGen.usingUniqueExitCodes() ? 
                        ExitStatus.FAIL22.ordinal() : EpcSeverity.EPC_ERROR_BLOCKING.ordinal();
            Messages.outputMessage(MessageBase.MSG7000);
        }

        // The EPD is written only while the status is still success. A write failure is reported
        // but does not change exitValue.
        if((AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue) {
            try {
                XmlUtil.dumpXmlToFile(epdDoc, epdOutPath);
            }
            catch(SysgenException e) {
                Messages.outputMessage(e.getMsg(), e.getMsgArgs());
            }// - can't open XML out-file
        }
    }



    /**
     * Appends a new item element with the given names under the cluster's element and wraps it in
     * a child NodeCluster marked in use. Placeholder names such as ??? are stored as given, so a
     * later findClusterByX2o on that item records the empty-name failure.
     */
    private static NodeCluster createNodeCluster(NodeCluster x2oCluster, String epd_name, String oin_name) {
        Document xmlDoc = x2oCluster.owner.getOwnerDocument();
        Element newXml  = xmlDoc.createElement("item");

        newXml.setAttribute("epd_name", epd_name);
        newXml.setAttribute("oin_name", oin_name);
        x2oCluster.owner.appendChild(newXml);

        NodeCluster  newNode = new NodeCluster(x2oCluster, newXml);
        newNode.inUse    = true;
        x2oCluster.children.add(newNode);
        return newNode;
    }



    /**
     * Handles a leaf EPD element (a reference or an enum literal). It resolves the x2o item and
     * the OIN node as containerProc does and checks their kinds, but does not descend any further.
     */
    private static void endProc(Node refersNode, NodeCluster containersCluster, NodeCluster x2oCluster) {
        NodeCluster x2oItem      = findX2oByName(x2oCluster, refersNode, true, false);
        NodeCluster containerItem= findClusterByX2o(containersCluster, x2oItem, true);

        checkEpdOinMapping(refersNode, containerItem.friend, x2oItem);
    }



    /**
     * Resolves the name stored in an x2o item (oin_name when root is set, epd_name otherwise)
     * starting from epdCluster, marks the item in use, and returns the cluster from which the next
     * lookup starts. {skip} and AUTO take the friend two levels up and return epdCluster
     * unchanged. ??? records the empty-name failure. Any other name is resolved by a probe cluster
     * handed to NodeTree.getClusterByPath, whose inUse flag and parent are read afterwards.
     */
    public static NodeCluster findClusterByX2o(NodeCluster epdCluster, NodeCluster x2oCluster, boolean root) {
        NodeCluster  epdFirstPos = epdCluster;
        x2oCluster.inUse         = true;
        Node    x2oNode          = x2oCluster.owner;
        String  reqName          = x2oNode.getAttributes().getNamedItem(root ? "oin_name" : "epd_name").getTextContent();

        // {skip} and AUTO items are not looked up; they take over the friend of the cluster two
        // levels above.
        if(reqName.equals("{skip}")) {
            if(null != x2oCluster.parent && null != x2oCluster.parent.parent)
                x2oCluster.friend = x2oCluster.parent.parent.friend;
        }
        else if(reqName.equals("AUTO")) {
            x2oCluster.friend = x2oCluster.parent.parent.friend;
        }
        else if(reqName.equals("???")) {
            exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL44.ordinal() : 1; // empty name
        }
        else {
            // In x2o mode the lookup starts one level up, at the parent of the cluster passed in;
            // callers pass the x2o item itself.
            if(!root)
                epdFirstPos = epdCluster.parent;

            NodeCluster  epdNode   = new NodeCluster(epdFirstPos, x2oNode);
            epdNode.name     = reqName;
            // The probe's inUse starts equal to root. In root mode, inUse still false after the
            // call is treated as not found; in x2o mode, true means the path already exists.
            epdNode.inUse    = root;
            NodeTree.getClusterByPath(epdNode);

            if(root) {
                if(!epdNode.inUse) {
                    exitValue       = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL45.ordinal() : 1;
                    ((Element)x2oNode).setAttribute("error", "??? name is not found in input file ???");
                    epdFirstPos         = epdCluster;
                }
                else {
                    // When the OIN name is found, processOinName aligns the x2o items along the
                    // item's oin_name path.
                    processOinName(x2oCluster);
                    epdFirstPos = epdNode.parent;
                }
            }
            else {
                NodeCluster pathCluster = epdNode.parent;

                // An epd_name containing '/' is a relative path inside the x2o tree.
                // processEpdPath creates the missing steps, may move this item, and returns the
                // moved cluster or null.
                if(reqName.indexOf("/") >= 0) {
                    String[] epdPathes = reqName.split("/");
                    pathCluster        = processEpdPath(x2oCluster, epdPathes);
                }
                /* not need restore current position if nodes on the path already exist */
                epdFirstPos = epdNode.inUse ? epdNode.parent : pathCluster;
            }
        }
        return epdFirstPos;
    }



    /**
     * Finds the x2o item under x2oCluster for an EPD element (root mode: its SHORT-NAME against
     * epd_name) or for an OIN node (otherwise: NodeCluster.getNodeId against oin_name), and
     * creates one when none exists. A new item gets ??? for the unknown side, or in dictionary
     * mode the dictionary's entry for the name. An entry with a comma is ambiguous, so ,??? is
     * appended and FAIL46 or 1 is recorded. The item is marked in use, and in root mode its friend
     * becomes the EPD element.
     */
    private static NodeCluster findX2oByName(NodeCluster x2oCluster, Node epdNode, boolean root, boolean inDictionary) {
        String epdName = root ? EpcXmlUtil.getNodeValue(epdNode, "SHORT-NAME") : NodeCluster.getNodeId(epdNode);
        // path to x2o Item (epdName to oinName || oinName to epdName)
        NodeCluster x2oItem = NodeTree.getClusterByAttr(x2oCluster, root ? "epd_name" : "oin_name", epdName);

        if(null == x2oItem) { // add a new item into  x2o node
            String otherName = "???";

            if(inDictionary) {
                String dictItem = x2oTree.getDictionary().getItemBySorted(epdName);
                if(dictItem.indexOf(",") >= 0) {
                    dictItem += ",???";
                    exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL46.ordinal() : 1;
                }
                otherName = dictItem; // name from dictionary for new node 
            }
            x2oItem = createNodeCluster(x2oCluster, root ? epdName : otherName, root ? otherName : epdName);
        }
        // check name in the x2o node. If it found in the dictionary then put it there 
        if(inDictionary && x2oItem.name.indexOf(",")  < 0 && x2oItem.name.indexOf("{skip}") < 0 && x2oItem.name.indexOf("/") < 0)
            x2oTree.getDictionary().setDictionaryItem(x2oItem.name, epdName);

        // In OIN mode the friend already stored on the item is kept.
        x2oItem.friend   = root ? epdNode : x2oItem.friend; 
        x2oItem.inUse    = true; // found item will be in use
        return x2oItem;
    }
    
    /**
     * Creates a choice container in epdDoc and appends it to the given SUB-CONTAINERS element. The
     * header is generated before CHOICES, so SHORT-NAME and the multiplicities come first in the
     * element.
     */
    private static void genChoice(Node choicesContainerNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element choiceCont = epdDoc.createElement(EpcXmlUtil.choiceContainerDef);
        genMainGroup         (choiceCont, epdCluster, x2oCluster);
        genChoices           (choiceCont, epdCluster, x2oCluster);           
        choicesContainerNode.appendChild(choiceCont);
    }

    
    /**
     * Builds a container for each child of the OIN cluster whose x2o item is not {skip}. The item
     * is looked up by oin_name in dictionary mode, and the cluster it resolves to becomes the x2o
     * context for genContainer. The kind check uses the first element of CHOICES, paired with the
     * child's OIN node.
     */
    private static void genChoices(Node choiceCont, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element choices = epdDoc.createElement("CHOICES");

        for (NodeCluster epdItem : epdCluster.children) {
            NodeCluster x2oItem  = findX2oByName(x2oCluster, epdItem.owner, false, true);
            if(!x2oItem.name.equals("{skip}")) {
                NodeCluster oinItem = findClusterByX2o(x2oItem, x2oItem, false);
                genContainer(choices, epdItem, oinItem);
                checkEpdOinMapping(choices.getFirstChild(), epdItem.owner, x2oItem);
            }
        }
        choiceCont.appendChild(choices);
    }

    
    private static void genConfigClass(Node implNode) {
        Element configClass = epdDoc.createElement("CONFIG-CLASS");
        configClass.setTextContent("PRE-COMPILE");
        implNode.appendChild(configClass);
    }


  private static void genConfigVar(Node implNode) {
        Element configVar = epdDoc.createElement("CONFIG-VARIANT");
        configVar.setTextContent("VARIANT-PRE-COMPILE");
        implNode.appendChild(configVar);
    }


    /**
     * Generates a container definition for an OIN cluster: the header, the multiple-configuration
     * flag, and then one generated element per OIN child, each resolved through its x2o item in
     * dictionary mode. The container is attached to its parent after all its children have been
     * generated into it.
     */
    private static void genContainer(Node choicesNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element container = epdDoc.createElement(EpcXmlUtil.containerDef);
        genMainGroup     (container, epdCluster, x2oCluster);
        genMultConfig(container);
        
        for (NodeCluster epdItem : epdCluster.children) {
            NodeCluster x2oItem  = findX2oByName(x2oCluster, epdItem.owner, false, true);
            NodeCluster oinItem = findClusterByX2o(x2oItem, x2oItem, false);
            checkEpdOinMapping(container, epdCluster.owner, x2oItem);
            generate(container, epdItem, oinItem);
        }
        choicesNode.appendChild(container);
    }

    /**
     * Adds DEFAULT-VALUE when the OIN node has a default. AUTO is written only for enum
     * attributes. Booleans are lower-cased, and numeric values (MaxMin true) are converted to
     * decimal, so 0x1F becomes 31. For other types the value is treated as an OIN name: if an x2o
     * item below x2oCluster has that oin_name, its epd_name is written instead, which turns an
     * enum default into the EPD literal name.
     */
    private static void genDefaultValue(Node referNode, Node oinNode, boolean MaxMin, NodeCluster x2oCluster) {
        String defValue = BaseModel.getIAttDefVal ((Element)oinNode);
        if(null != defValue) {
            AttType attType= BaseModel.getIAttType((Element)oinNode);
            if(!defValue.equals("AUTO") || AttType.ATT_ENUM == attType) { // case is not needed
                if(AttType.ATT_BOOLEAN == attType)
                    defValue = defValue.toLowerCase();
                else {
                    if (MaxMin) {
                        boolean hex = (defValue.length() > 2 && defValue.substring(0, 2).equals("0x")) ? true : false;
                        BigInteger bi = hex ? new BigInteger(defValue.substring(2), 16) : new BigInteger(defValue);
                        defValue = String.format("%d", bi);
                    }
                    else { // defValue is reference
                        NodeCluster refCluster = NodeTree.getClusterByAttr(x2oCluster, "oin_name", defValue);
                        if(null != refCluster)
                            defValue  = refCluster.owner.getAttributes().getNamedItem("epd_name").getTextContent();
                    }
                }
                Element dfv = epdDoc.createElement    ("DEFAULT-VALUE");
                dfv.setTextContent(defValue);
                referNode.appendChild(dfv);
            }
        }
    }
    
    private static void genDesc(Node paramNode, NodeCluster oinCluster) {
        Element desc = epdDoc.createElement("DESC");
        genL2(desc, oinCluster);
        paramNode.appendChild(desc);
    }
    
    /**
     * Adds DESTINATION-REF for a reference attribute. The refType attribute is looked up as
     * oin_name starting from the top x2o cluster, and that item's epd_name is appended to the
     * /AUTOSAR[/EcucDefs]/Os/ prefix. Example for V4 with refType T mapped to epd_name E:
     * /AUTOSAR/EcucDefs/Os/E. When no item maps the type, a placeholder item with epd_name ??? is
     * added and no DESTINATION-REF is written.
     */
    private static void genDest(Node referNode, Node x2oNode, NodeCluster x2oCluster) {
        Element dest   = epdDoc.createElement("DESTINATION-REF");
        dest.setAttribute("DEST", EpcXmlUtil.containerDef);
        String path    = "/AUTOSAR" + (AutosarVer.V4 == _version ? "/EcucDefs" : "") + "/" + "Os" + "/";
        /* Attention !!! In this point the only attribute is ATT_REF */
        String refType = x2oNode.getAttributes().getNamedItem("refType").getTextContent();

        NodeCluster oinTop  = x2oCluster; // find path to TOP cluster
        while(null != oinTop.parent) oinTop = oinTop.parent;
        NodeCluster refItem = NodeTree.getClusterByAttr(oinTop,  "oin_name",  refType);
        if(null == refItem) {
            createNodeCluster(oinTop, "???", refType);
            return;
        }

        String epdName = refItem.owner.getAttributes().getNamedItem("epd_name").getTextContent();
        dest.setTextContent(path + epdName);
        referNode.appendChild(dest);
    }

    
    /**
     * An enum literal gets only a UUID and a SHORT-NAME; the name comes from the x2o item, not
     * from the OIN node.
     */
    private static void genEnumLiteral(Node literalsNode, NodeCluster oinCluster, String epdName) {
        Element enumLiteral = epdDoc.createElement(EpcXmlUtil.enumLiteralDef);
        genUUID         (enumLiteral);
        genShortName    (enumLiteral, epdName);
        literalsNode.appendChild       (enumLiteral);
    }
    
    /**
     * Chooses the EPD construct for one OIN cluster and adds it to epdContainer, reusing an
     * existing PARAMETERS, REFERENCES, SUB-CONTAINERS or LITERALS element or creating one. Objects
     * become containers. An enumerator is a literal unless some enumerator beside it has children.
     * Enum attributes whose enumerators have children, and boolean attributes with any children,
     * become sub-containers. Reference attributes become references, and all other attributes
     * become parameters.
     */
    private static void generate(Node epdContainer, NodeCluster epdCluster, NodeCluster x2oCluster) {
        int nodeType;
        if(epdCluster.owner.getNodeName().equals("object")) 
            nodeType = CONTAINER;
        else if(epdCluster.owner.getNodeName().equals("enumerator")) 
            nodeType = hasGrandChildren(epdCluster.parent) ? SUB_CONTAINER : LITERAL;
        else {
            AttType attType = BaseModel.getIAttType((Element)epdCluster.owner);
            if(AttType.ATT_REF == attType) 
                nodeType = REFERENCE;
            else if(AttType.ATT_ENUM == attType) 
                nodeType = hasGrandChildren(epdCluster) ? SUB_CONTAINER : PARAMETER;
            else if(AttType.ATT_BOOLEAN == attType)     // special case for boolean attributes
                nodeType = epdCluster.children.size() > 0 ? SUB_CONTAINER : PARAMETER;
            else
                nodeType = PARAMETER;
        }

        switch(nodeType) {
            case PARAMETER: {
                Node paramsNode = XmlUtil.getFirstChild(epdContainer, "PARAMETERS");
                if(null == paramsNode)
                    genParams    (epdContainer, epdCluster, x2oCluster);
                else
                    genParam     (paramsNode, epdCluster, x2oCluster);
            }
            break;
            case REFERENCE: {
                Node refersNode = XmlUtil.getFirstChild(epdContainer, "REFERENCES");
                if(null == refersNode)
                    genRefers    (epdContainer, epdCluster, x2oCluster);
                else
                    genRefer     (refersNode, epdCluster, x2oCluster);
            }
            break;
            case SUB_CONTAINER:{
                Node subcsNode  = XmlUtil.getFirstChild(epdContainer, "SUB-CONTAINERS");
                // The first sub-container creates the SUB-CONTAINERS list with a choice inside;
                // later ones add another choice to the existing list.
                if(null == subcsNode) genSubContainers(epdContainer, epdCluster, x2oCluster);
                else                  genChoice      (subcsNode, epdCluster, x2oCluster);
            }
            break;
            case CONTAINER:
                genContainer (epdContainer, epdCluster, x2oCluster);
            break;
            default:
                // Only LITERAL reaches the default branch; the literal is named by the x2o item's
                // epd_name.
                Node litersNode = XmlUtil.getFirstChild(epdContainer, "LITERALS");
                if(null == litersNode) {
                    litersNode = epdDoc.createElement("LITERALS");
                    epdContainer.appendChild(litersNode);
                }
                String epdName = x2oCluster.owner.getAttributes().getNamedItem("epd_name").getTextContent();
                genEnumLiteral(litersNode, epdCluster, epdName);
            break;
        }
    }
    
    /**
     * Each implementation class holds CONFIG-CLASS PRE-COMPILE followed by CONFIG-VARIANT
     * VARIANT-PRE-COMPILE; no other values are produced.
     */
    private static void genImplClass(Node implClassesNode) {
        Element implClass = epdDoc.createElement(EpcXmlUtil.implementationClass);
        genConfigClass   (implClass);
        genConfigVar(implClass);
        implClassesNode.appendChild(implClass);
    }
    
    /**
     * IMPLEMENTATION-CONFIG-CLASSES is left out for V2 and for V4 with minor version M2, and
     * written for every other combination.
     */
    private static void genImplClasses(Node paramsNode) {
        if(_version != AutosarVer.V2 && (_version != AutosarVer.V4 || minorVersion != AutosarVer.AutosarMinorVer.M2)){
            Element implClasses= epdDoc.createElement("IMPLEMENTATION-CONFIG-CLASSES");
            genImplClass     (implClasses);
            paramsNode.appendChild   (implClasses);
        }
    }
    
    /**
     * Writes an English L-2 text of the form "Vendor specific: <description> (<path>)". The path
     * is the node ids of the OIN cluster and its ancestors, each preceded by '/', leaving out the
     * root cluster, which has no parent. Example: root > X > Y with ids X and Y gives (/X/Y). A
     * missing description attribute leaves that part empty.
     */
    private static void genL2(Node paramNode, NodeCluster oinCluster) {
        Element l2node  = epdDoc.createElement           ("L-2");
    	l2node.setAttribute       ("L", "EN");
    	String epdPath  = "";
    	Node descNode   = oinCluster.owner.getAttributes().getNamedItem("description");

    	// create path structure from root to node
          NodeCluster current = oinCluster;
    	while(null != current.parent) {
    		epdPath = "/" + NodeCluster.getNodeId(current.owner) + epdPath;
    		current = current.parent;
    	}
        String desc = String.format("Vendor specific: %s (%s)", (null != descNode) ? descNode.getTextContent() : "", epdPath);
        
    	l2node.setTextContent   (desc);
    	paramNode.appendChild            (l2node);
    }

    
    /**
     * Adds one literal for each OIN enumerator child, named by the epd_name of its x2o item
     * (dictionary mode, so new items take dictionary names). When the OIN attribute allows AUTO,
     * an AUTO literal follows, and an x2o item AUTO/AUTO is added once if it is missing.
     */
    private static void genLiterals(Node containerNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
        Element literals = epdDoc.createElement     ("LITERALS");

        for (NodeCluster epdItem : oinCluster.children) {
            NodeCluster x2oItem  = findX2oByName(x2oCluster, epdItem.owner, false, true);
            String epdName   = x2oItem.owner.getAttributes().getNamedItem("epd_name").getTextContent();
            genEnumLiteral          (literals, epdItem, epdName);
        }
        if (BaseModel.isWithAutoIAtt((Element)oinCluster.owner)) { // adding literal "AUTO"
            genEnumLiteral(literals, oinCluster, "AUTO");

            if(null == NodeTree.getClusterByAttr(x2oCluster, "epd_name", "AUTO"))
                createNodeCluster(x2oCluster, "AUTO", "AUTO"); // add AUTO to x2o-tree too
        }
        containerNode.appendChild(literals);// if enumeration have not literals - empty tag
    }
    
    private static void genLowerMult(Node paramsNode, String lowerMult) {
        Element hiMulNode   = epdDoc.createElement        ("LOWER-MULTIPLICITY");
        hiMulNode.setTextContent   (lowerMult);
        paramsNode.appendChild              (hiMulNode);
    }

    
    /**
     * Writes the header shared by containers, choices, parameters and references, in this order:
     * the UUID attribute, SHORT-NAME from the x2o item's epd_name, DESC, LOWER-MULTIPLICITY and
     * UPPER-MULTIPLICITY.
     */
    private static void genMainGroup(Node onode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        // shortName tag
        String epdName  = x2oCluster.owner.getAttributes().getNamedItem("epd_name").getTextContent();

        genUUID   ((Element)onode);
        genShortName(onode, epdName);
        // desc tag
        genDesc(onode, epdCluster);
        // lower/upper multiplicity tags
        String  lowMult    = "0";
        String  hyperLink   = epdCluster.owner.getNodeName();
        String  upperMult  = "*";
        boolean objectNodeHyperlink = hyperLink.equals("object");
        boolean isArrayIAtt = BaseModel.isArrayIAtt((Element)epdCluster.owner);

        // Lower multiplicity is 1 only for a non-array attribute that is neither object nor
        // enumerator and has no default; upper is * only for objects and array attributes.
        // Examples: a scalar attribute without a default gives 1..1, one with a default gives
        // 0..1, and an object gives 0..*.
        if(!objectNodeHyperlink && !hyperLink.equals("enumerator") && !isArrayIAtt && null == BaseModel.getIAttDefVal((Element)epdCluster.owner))
            lowMult       = "1";
        if(!objectNodeHyperlink && !isArrayIAtt)
            upperMult = "1";
        
        genLowerMult(onode, lowMult);
        genUpperMult(onode, upperMult);
    }
    
    /**
     * Writes MAX and then MIN from rangeProc, replacing the -1 sentinel with 0 for the minimum and
     * STR_MAX_INT for the maximum. Example: a numberRange with minimum 5 and no maximum gives MAX
     * 4294967295 and MIN 5.
     */
    private static void genMaxMin(Node literalsNode, Node oinNode) {
        MaxMinValues mmValues = rangeProc(oinNode);
        String min  = String.format("%s", mmValues.min.equals(BigInteger.valueOf(-1)) ? "0" : mmValues.min.toString());
        String max  = String.format("%s", mmValues.max.equals(BigInteger.valueOf(-1)) ? STR_MAX_INT : mmValues.max.toString());
        
        Element maxNode = epdDoc.createElement              ("MAX"  );
        maxNode.setTextContent    (max);
        literalsNode.appendChild               (maxNode);
        
        Element minNode = epdDoc.createElement              ("MIN"  );
        minNode.setTextContent    (min);
        literalsNode.appendChild               (minNode);
    }
    /**
     * MULTIPLE-CONFIGURATION-CONTAINER false is written for every version except V4 with minor M2.
     */
    private static void genMultConfig(Node onode) {

        if (_version == AutosarVer.V4 && minorVersion == AutosarVer.AutosarMinorVer.M2) {
            return;
        }

        Element multConf = epdDoc.createElement("MULTIPLE-CONFIGURATION-CONTAINER");
        multConf.setTextContent("false");
        onode.appendChild(multConf);
    }
    
    /**
     * ORIGIN always carries the same fixed text.
     */
    private static void genOrigin(Node paramsNode) {
        Element origin   = epdDoc.createElement           ("ORIGIN");
        origin.setTextContent   ("EXAMPLECORP");
        paramsNode.appendChild              (origin  );
    }
    
    /**
     * Creates a parameter definition whose element name follows the OIN attribute type: boolean,
     * enum, string, or integer for every other type, including the 64-bit ones. Element order is
     * header, implementation classes, ORIGIN, SYMBOLIC-NAME-VALUE and DEFAULT-VALUE, then MAX/MIN
     * for integers or LITERALS for enums.
     */
    private static void genParam(Node paramsNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        AttType attType = BaseModel.getIAttType((Element)epdCluster.owner);
        
        Node node        = null;
        boolean maxMin   = false;
        boolean literal  = false;
        String nodeType;
        
        if(AttType.ATT_BOOLEAN == attType) {   // simple attribute - boolean
            nodeType = EpcXmlUtil.booleanParDef;
        }
        else if(AttType.ATT_ENUM == attType) {// simple attribute - enum
            nodeType = EpcXmlUtil.enumParDef;
            literal   = true;
        }
        else if(AttType.ATT_STRING == attType) {   // simple attribute - string
            nodeType = EpcXmlUtil.stringParDef;
        }
        else { // simple attribute - numeric
            nodeType = EpcXmlUtil.integerParDef;
            maxMin    = true;
        }
        
        node = epdDoc.createElement(nodeType);
        // common features for all nodes (shortName, desc, lower/upper multiplicity)
        genRefParamGroup(node, epdCluster, x2oCluster);

        genSymbName(node);
        genDefaultValue(node, epdCluster.owner, maxMin, x2oCluster);
        
        if(maxMin) 
            genMaxMin(node, epdCluster.owner);
        else if(literal)
            genLiterals(node, epdCluster, x2oCluster);
        
        paramsNode.appendChild(node);
    }    
    
    /**
     * Creates the PARAMETERS list with its first parameter. It is placed before REFERENCES, else
     * before SUB-CONTAINERS, else at the end, which keeps the three lists in that order whatever
     * order generate creates them in.
     */
    private static void genParams(Node containerNode, NodeCluster oinCluster, NodeCluster x2oCluster) {
        Element params = epdDoc.createElement("PARAMETERS");
        genParam (params, oinCluster, x2oCluster);
        
        Node parentNode = XmlUtil.getFirstChild(containerNode, "REFERENCES");
        if(null == parentNode)
            parentNode = XmlUtil.getFirstChild(containerNode, "SUB-CONTAINERS");
        if(null != parentNode) 
            containerNode.insertBefore(params, parentNode);// valid sequence
        else 
            containerNode.appendChild(params);// if parent not found empty list
    }
    
    /**
     * A reference definition is the shared header plus DESTINATION-REF, which genDest leaves out
     * when the target type is unmapped.
     */
    private static void genRefer(Node referNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element refer         = epdDoc.createElement            (EpcXmlUtil.referenceDef);
        genRefParamGroup     (refer, epdCluster, x2oCluster);
        genDest              (refer, epdCluster.owner, x2oCluster);
        referNode.appendChild                 (refer);
    }
    
    /**
     * Creates REFERENCES with its first reference and places it before an existing SUB-CONTAINERS,
     * so REFERENCES stays ahead of it.
     */
    private static void genRefers(Node containerNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element           refers = epdDoc.createElement    ("REFERENCES");
        genRefer             (refers, epdCluster, x2oCluster);
        
        Node  subContainers  = XmlUtil.getFirstChild(containerNode, "SUB-CONTAINERS");
        if(null != subContainers)
            containerNode.insertBefore(refers, subContainers);// valid sequence 
        else
            containerNode.appendChild(refers);// empty list
    }
    
    /**
     * Header common to parameters and references: the main group, the version-dependent
     * implementation classes, and ORIGIN.
     */
    private static void genRefParamGroup(Node node, NodeCluster epdCluster, NodeCluster x2oCluster) {
        genMainGroup      (node, epdCluster, x2oCluster);
        genImplClasses        (node);
        genOrigin     (node);
    }         

        
    private static void genShortName(Node refParamGrNode, String shortName) {
        Element shName      = epdDoc.createElement("SHORT-NAME");
        shName.setTextContent(shortName);
        refParamGrNode.appendChild      (shName);
    }
    
    /**
     * First sub-container of a container: creates SUB-CONTAINERS holding one choice; generate adds
     * later choices to the same list.
     */
    private static void genSubContainers(Node containerNode, NodeCluster epdCluster, NodeCluster x2oCluster) {
        Element subContainer = epdDoc.createElement("SUB-CONTAINERS");
        genChoice(subContainer, epdCluster, x2oCluster);
        containerNode.appendChild(subContainer);
    }
    
    private static void genSymbName(Node paramsNode) {
        Element symbNameNode = epdDoc.createElement     ("SYMBOLIC-NAME-VALUE");
        symbNameNode.setTextContent("false");
        paramsNode.appendChild             (symbNameNode);
    }
    
    /**
     * An unbounded upper multiplicity '*' becomes UPPER-MULTIPLICITY-INFINITE true on V4. Other
     * versions write '*' as the UPPER-MULTIPLICITY text, and bounded values are written unchanged.
     */
    private static void genUpperMult(Node paramsNode, String upperMult) {
        String tagName  = "UPPER-MULTIPLICITY";
    	String upperVal   = upperMult;
        
        if(upperVal.equals("*") && AutosarVer.V4 == _version) {
        	tagName   = "UPPER-MULTIPLICITY-INFINITE";
        	upperVal    = "true";
        }
        Element uppUulNode = epdDoc.createElement  (tagName);
        uppUulNode.setTextContent (upperVal);
        paramsNode.appendChild               (uppUulNode     );
    }

	/**
	 * Sets the UUID attribute to ECUC: followed by a random upper-case UUID, with no random part
	 * when testing is set; an existing UUID attribute is overwritten.
	 */
	private static void genUUID(Element onode) {
		 String uuid = "ECUC:" + (testing ? "" : UUID.randomUUID().toString().toUpperCase());
		 onode.setAttribute("UUID", uuid);
	}
    
    /**
     * Returns true as soon as any child of the cluster has children of its own; a cluster without
     * children gives false.
     */
    private static boolean hasGrandChildren(NodeCluster oinCluster) {
        for(NodeCluster epdItem: oinCluster.children) 
            if(epdItem.children.size() > 0) 
                return true;
        return false;
    }
    
    /**
     * Rebuilds epdOinMap, the list of OIN kind codes each EPD element name may be mapped to. The
     * map is cleared first because it is static and run may be called more than once. run calls
     * this after EpcXmlUtil.initEpdNames, so the keys are the element names current after that
     * call.
     */
    private static void initCheckTable() {
        epdOinMap.clear();
        // ATT_BOOLEAN
        Vector<Integer> vn = new Vector<Integer>();
        vn.add(OIN_ATTR_BOOLEAN);
        vn.add(OIN_CHOICE_CONTAINER);
        epdOinMap.put(EpcXmlUtil.booleanParDef, vn);
        // choices in !Choices!
        vn = new Vector<Integer>();
        vn.add(OIN_CHOICE_CONTAINER);
        epdOinMap.put(EpcXmlUtil.choiceContainerDef, vn);
        // ECUC foreign reference
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_STRING);
        epdOinMap.put("ECUC-FOREIGN-REFERENCE-DEF", vn);
        // linker symbol
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_STRING);
        epdOinMap.put("ECUC-LINKER-SYMBOL-DEF", vn);
        // EnumLiteral values
        vn = new Vector<Integer>();
        // Example: an EPD enum literal accepts either a simple enum value or an enumerator with
        // children (OIN_CONTAINER).
        vn.add(OIN_ENUM_VALUE);
        vn.add(OIN_CONTAINER);
        epdOinMap.put(EpcXmlUtil.enumLiteralDef, vn);
        // ATT_ENUM
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_ENUM);
        vn.add(OIN_CHOICE_CONTAINER);
        epdOinMap.put(EpcXmlUtil.enumParDef, vn);
        // ATT_INT64, ATT_UINT64
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_INT);
        vn.add(OIN_ATTR_FLOAT);
        epdOinMap.put(EpcXmlUtil.floatParDef, vn);
        // ATT_STRING
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_STRING);
        epdOinMap.put(EpcXmlUtil.functionNameDef, vn);
        // ATT_INT, ATT_INT32, ATT_UINT32
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_INT);
        vn.add(OIN_ATTR_FLOAT);
        epdOinMap.put(EpcXmlUtil.integerParDef, vn);
        // containerDef
        vn = new Vector<Integer>();
        // A container definition accepts OIN objects, enumerators with children, and simple enum
        // values.
        vn.add(OIN_OBJECT);
        vn.add(OIN_CONTAINER);
        vn.add(OIN_ENUM_VALUE);
        epdOinMap.put(EpcXmlUtil.containerDef, vn);
        // ATT_REF
        vn = new Vector<Integer>();
        // References may also be mapped to simple string attributes.
        vn.add(OIN_ATTR_REF);
        vn.add(OIN_ATTR_STRING);
        epdOinMap.put(EpcXmlUtil.referenceDef, vn);
        // ATT_STRING
        vn = new Vector<Integer>();
        vn.add(OIN_ATTR_STRING);
        epdOinMap.put(EpcXmlUtil.stringParDef, vn);
    }


    /**
     * Matches each literal of an existing enum parameter with endProc, using the enum attribute's
     * OIN cluster and the parameter's x2o item as context.
     */
    private static void literalsProc(Node literalsNode, NodeCluster refCluster, NodeCluster x2oCluster) {
        Vector<Node> litersNode = XmlUtil.getChildren(literalsNode, new String[] {EpcXmlUtil.enumLiteralDef});

        for(Node liteNode: litersNode) 
            endProc(liteNode, refCluster, x2oCluster);
    }
    
    /**
     * Entry point; passes the raw arguments to run.
     */
    public static void main(String[] args) throws SysgenException {
        run(args);
    }
    
    /**
     * Moves an x2o item and its subtree under destinCluster. A deep copy made with importNode is
     * appended under the destination element and registered in x2oTree as a new branch marked in
     * use; the original is then removed from its parent's child list and from the DOM. Callers
     * must continue with the returned cluster, because sourceCluster still refers to the detached
     * original.
     */
    private static NodeCluster moveNodeCluster(NodeCluster sourceCluster, NodeCluster destinCluster) {

        Document doc   = sourceCluster.owner.getOwnerDocument();

        Node moveNode  = doc.importNode(sourceCluster.owner, true); // true - copy children too 
        destinCluster.owner.appendChild(moveNode);
        NodeCluster newCluster = x2oTree.addBranch(destinCluster, moveNode);
        newCluster.inUse       = true;
        destinCluster.children.add         (newCluster);

        // remove selected node from starting position
        sourceCluster.parent.children.remove(sourceCluster);
        sourceCluster.owner.getParentNode().removeChild(sourceCluster.owner);

        return newCluster;
    }

                                    
    /**
     * Second pass. Walks the OIN tree depth-first: for each child it resolves the x2o item (in
     * dictionary mode only when the child has no friend), resolves the x2o context cluster, checks
     * kinds when a context was found, and recurses. After the children are done, a cluster without
     * a friend gets its EPD element generated into the parent x2o cluster's friend. This happens
     * only if the status is still success, the x2o cluster is not {skip}, and that friend exists.
     * The result starts true and is ANDed with each child's result.
     */
    private static boolean oinProc(NodeCluster epdCluster, NodeCluster x2oCluster) {
        //find x2oItem for epdItem
        boolean repeat = true;

        for(NodeCluster epdItem: epdCluster.children) {
            // find x2oItem for epdItem (oinName present, epdName = ??? - "add name to the x2o file" error)  
            NodeCluster x2oItem  = findX2oByName    (x2oCluster, epdItem.owner, false, null == epdItem.friend);
            NodeCluster oinItem = findClusterByX2o(x2oItem, x2oItem, false); // find EPD Item for x2oItem
            if(null != oinItem) // if item not build (root item)
                checkEpdOinMapping(oinItem.friend, epdItem.friend, x2oItem);
            
            // The recursion uses the resolved cluster as the x2o context for the child's own
            // children.
            repeat   &= oinProc(epdItem, oinItem);
        }

        if(null == epdCluster.friend && repeat && 
                (AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0) == exitValue && !x2oCluster.name.equals("{skip}") &&
                null != x2oCluster.parent.friend)  // if last thread node isn't SKIP
            generate(x2oCluster.parent.friend, epdCluster, x2oCluster);
        
        return repeat;
    }

    
    /**
     * Matches one existing parameter to its x2o item and OIN attribute and checks their kinds. For
     * an enum parameter its LITERALS are matched as well, with the attribute's OIN cluster and the
     * parameter's x2o item as context.
     */
    private static void paramProc(Node paramNode, NodeCluster containerCluster, NodeCluster x2oCluster) {
        NodeCluster x2oItem     = findX2oByName(x2oCluster, paramNode, true, false);
        // path to OIN Item (oinName -> epdName transform)
        NodeCluster epdItem = findClusterByX2o(containerCluster, x2oItem, true);
        checkEpdOinMapping(paramNode, epdItem.friend, x2oItem);

        if(paramNode.getNodeName().equals(EpcXmlUtil.enumParDef)) {
            Node litersNode = XmlUtil.getFirstChild(paramNode, "LITERALS");
            if(null != litersNode)
                literalsProc(litersNode, epdItem, x2oItem);
        }
    }
    
    /**
     * Only these parameter element names are visited; any other child of PARAMETERS is ignored.
     */
    private static void paramsProc(Node paramsNode, NodeCluster containerCluster, NodeCluster x2oCluster) {
        String[] paramNames = new String[] {EpcXmlUtil.booleanParDef, 
                                            EpcXmlUtil.enumParDef, 
                                            EpcXmlUtil.floatParDef,
                                            EpcXmlUtil.functionNameDef,
                                            EpcXmlUtil.integerParDef,
                                            EpcXmlUtil.stringParDef,
                                            "ECUC-LINKER-SYMBOL-DEF"
                                            };

        Vector<Node> paramsNode1 = XmlUtil.getChildren(paramsNode, paramNames);
        for(Node paramNode: paramsNode1) 
            paramProc(paramNode, containerCluster, x2oCluster);
    }

    
    /**
     * Follows a relative epd_name path, split into steps, from the x2o item's parent, creating the
     * x2o items needed for the path to exist. A '..' step climbs one level and prefixes the
     * accumulated oin path with that level's oin_name; climbing past the item elements records
     * FAIL47 and stops. A named step descends to the child with that epd_name, and a missing
     * intermediate step gets a new item with oin_name {skip}. Returns the moved item when the last
     * step had to be created, otherwise null.
     */
    private static NodeCluster processEpdPath(NodeCluster x2oCluster, String[] epdPathes) {
        /* new EPD node appeared. OIN tag will be equal "{skip}" and OIN_NAME tag add into EPD structure  */
        String oinName    = x2oCluster.owner.getAttributes().getNamedItem("oin_name").getTextContent();
        String orgEpdName = oinName;

        NodeCluster epdCluster = x2oCluster.parent;// restore current cluster in EPD
        NodeCluster epdNode    = null;
        boolean one            = false;     // EPD node and X2O node is only one
        
        for(int i = 0; i < epdPathes.length; i++) {
            if(!one) {
                // one turns true at the last step or after an error, and the loop stops at the
                // next iteration.
                one   = i == epdPathes.length - 1 ? true : false;
                String nName= epdPathes[i];
                NodeCluster crnCluster = epdCluster; // position before this path step
                if(nName.equals("..")) {
                    /* find EPD nodes by order and increase OIN_NAME */
                    orgEpdName = epdCluster.owner.getAttributes().getNamedItem("oin_name").getTextContent() + "/" + orgEpdName;
                    epdCluster = epdCluster.parent;
                    if(!epdCluster.owner.getNodeName().equals("item")) {
                        exitValue  = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL47.ordinal() : 1;
                        ((Element)x2oCluster.owner).setAttribute("error", "??? name is not found in input file ???");
                        one = true;
                    }
                }
                else {
                    /* add "../" to oin name and try to find EPD node. */
                    orgEpdName = ".." + "/" + orgEpdName;
                    /* try find child node. If it found then next step */
                    epdCluster = NodeTree.getClusterByAttr(epdCluster, "epd_name", epdPathes[i]);

                        // Trace for oin_name X and path B/A, where B exists below the parent but A
                        // does not: step B gives ../X and finds B; step A gives ../../X, finds
                        // nothing, and is cut back to ../X here.
                        if(null == epdCluster) {
                        // exclude "../" from full path
                        orgEpdName = orgEpdName.substring(orgEpdName.indexOf("/") + 1);
                        Document xmlDoc = x2oCluster.owner.getOwnerDocument();
                        Element newXml  = xmlDoc.createElement("item");
                        /* set EPD name and OIN name and put the new item into EPD structure */
                        String epdSetName = nName;
                        String oinSetName = "{skip}";

                        // On the last step the x2o item itself becomes the EPD-side node: it is
                        // renamed to the step, given the accumulated relative oin path, and moved
                        // under the cluster reached before this step. A new item carrying the
                        // item's previous cluster name and oin_name is appended in its old place.
                        if(one) {
                            epdSetName = x2oCluster.name;
                            oinSetName = oinName;
                        }
                        newXml.setAttribute("epd_name", epdSetName);
                        newXml.setAttribute("oin_name", oinSetName);
                        if(one) {
                            // EPD node will be inserted into EPD structure too as child of current cluster
                            Node sourceNode = x2oCluster.owner.getParentNode();
                            // EPD node and X2O node is only one
                            x2oCluster.name = nName;
                            ((Element)x2oCluster.owner).setAttribute("epd_name", x2oCluster.name);
                            ((Element)x2oCluster.owner).setAttribute("oin_name", orgEpdName);
                            epdNode = moveNodeCluster(x2oCluster, crnCluster);
                            crnCluster = x2oCluster.parent; // current Cluster
                            sourceNode.appendChild(newXml); // EPD node
                        }
                        // The new item is registered under the current cluster, so the next step
                        // searches among its children.
                        epdCluster = x2oTree.addBranch(crnCluster, newXml);
                        crnCluster.children.add(epdCluster);
                    }
                }
            }
            else    // last element already processed
                break;
        }
        return epdNode;
    }
    
    /**
     * Aligns the x2o tree with an item's oin_name path. Starting from the first non-item ancestor,
     * each segment of the item's absolute oin path is looked up by oin_name one level deeper. A
     * missing level gets a new item: {skip} as epd_name for inner levels, the remaining epd path
     * for the last level. A found named level consumes matching leading parts of the absolute epd
     * path. A found {skip} level on the last segment receives the remaining epd path, has its
     * descendants' names rebased, and has its children moved under the item.
     */
    private static void processOinName(NodeCluster oinCluster) {
        NodeCluster epdCluster  = oinCluster;
        Node    oinNode         = epdCluster.owner.getAttributes().getNamedItem("oin_name");
        String  rawOinName      = oinNode.getTextContent();
        
        if(!rawOinName.equals("{skip}")) { // process ITEM tag with correct child for OIN_PATH 
            boolean nested      = true;
            String  oinName     = "";
            String  epdName1    = createAbsoluteClusterPath(oinCluster, "epd_name");
            String  epdName2    = createAbsoluteClusterPath(oinCluster, "oin_name");
            String  upDirect    = ""; // if needs create add "../" to name

            while(epdCluster.owner.getNodeName().equals("item"))
                epdCluster = epdCluster.parent; // the first EPD cluster item node 
            do {
                nested  = epdName2.indexOf("/") >= 0;
                oinName = nested ? epdName2.substring(0, epdName2.indexOf("/")) : epdName2;
                NodeCluster childItem  = NodeTree.getClusterByAttr(epdCluster, "oin_name", oinName);
                if(null == childItem) { // create empty epd_name 
                    epdCluster = createNodeCluster(epdCluster, nested ? "{skip}" : (upDirect + epdName1), oinName);
                    // Each level created adds one '../' to the prefix used for the epd_name of a
                    // level created later.
                    upDirect  = ".." + "/" + upDirect;
                }
                else { // do something with found child 
                    if(!childItem.name.equals("{skip}")) {  
                        int convPos = epdName1.indexOf(childItem.name);
                        // The found name must match whole leading parts of epdName1. Example: with
                        // epdName1 A/B, a child named A matches and leaves B; with epdName1 AB/C,
                        // a child named A fails the '/' test and adds ../ to upDirect instead.
                        if(convPos == 0 && ((epdName1.length() == childItem.name.length() || '/' == epdName1.charAt(childItem.name.length())))) { 
                            // If the names are equal, nothing remains of the epd path and this
                            // level becomes the last.
                            nested  &= !epdName1.equals(childItem.name);
                            epdName1 = nested ? epdName1.substring(childItem.name.length() + 1) : "";
                        }
                        else {
                            upDirect    = ".." + "/" + upDirect;
                        }
                        // A child name that is a path is resolved with a probe, as in
                        // findClusterByX2o. If that fails, FAIL48 is recorded and the child is
                        // marked with an error; otherwise the walk continues from the probe's
                        // parent.
                        if(childItem.name.indexOf("/") >= 0) {
                            // in the top of childItem cluster must not be "{skip}" names
                            NodeCluster upItem = null;
                            upItem = new NodeCluster(childItem.parent, childItem.owner);
                            upItem.inUse = false;
                            NodeTree.getClusterByPath(upItem);
                            upItem.name = childItem.name;
                            if(!upItem.inUse) {
                                exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.FAIL48.ordinal() : 1;
                                ((Element)childItem.owner).setAttribute("error", "??? name is not found in input file ???");
                                return;
                            }
                            childItem       = upItem.parent;
                        }
                    }
                    else {
                        if(nested)// oin name contain more nested levels
                            epdName1 = ".." + "/" + epdName1; // or epd_name not changed)
                        else {
                            // Last level reached at a {skip} item: it gets the remaining epd path
                            // prefixed by the collected ../ steps, its descendants are rewritten
                            // relative to the normalized new absolute path, and its children are
                            // moved under the processed item. The loop runs over a copy because
                            // moveNodeCluster removes each child from childItem.children.
                            String newEpdName = upDirect + epdName1;
                            String thisName = createAbsoluteClusterPath(childItem.parent, "epd_name");
                            String normPath = EpcXmlUtil.pathNormalization(thisName + "/" + newEpdName);
                            changeEpdNames(childItem, normPath);
                            ((Element)childItem.owner).setAttribute("epd_name", newEpdName);
                            childItem.name = newEpdName;
                            for(NodeCluster child : new Vector<NodeCluster>(childItem.children))
                                moveNodeCluster(child, oinCluster);
                        }
                    }
                    epdCluster   = childItem;
                }
                // Consumes the matched oin segment. Example: P/Q leaves Q after the first round; Q
                // is not nested, so the next round ends the loop.
                epdName2  =  nested ? epdName2.substring(oinName.length() + 1) : "";
            } while(nested);
        }
    }


    /**
     * Reads the numeric range of an OIN attribute. A numberRange gives the minimum and maximum
     * directly, and a missing attribute stays -1. Otherwise a numberEnum gives the smallest and
     * largest enumerator values. With neither, both stay at the -1 sentinel. Example for values 4,
     * 2, 8: after 4, min and max are 4; after 2, min is 2; after 8, max is 8.
     */
    private static MaxMinValues rangeProc(Node oinNode) {
        MaxMinValues mmValues = new MaxMinValues();
        Node numbersNode = XmlUtil.getFirstChild(oinNode, "numberRange");
        if(null != numbersNode) {
            Node minNode = numbersNode.getAttributes().getNamedItem("minimum");
            BigInteger min = ModelUtil.parseBigInteger(null != minNode ? minNode.getTextContent() : "-1");
            Node maxNode = numbersNode.getAttributes().getNamedItem("maximum");
            BigInteger max = ModelUtil.parseBigInteger(null != maxNode ? maxNode.getTextContent() : "-1");

            mmValues.min = min;
            mmValues.max = max;
        }// - check for static range
        else {
            numbersNode = XmlUtil.getFirstChild(oinNode, "numberEnum");
            if(null != numbersNode) {
                for(Node enumNode: XmlUtil.getChildren(numbersNode, new String[] {"numberEnumerator"})) {
                    BigInteger  curr = ModelUtil.parseBigInteger(enumNode.getAttributes().getNamedItem("value").getTextContent());
                    if(mmValues.max.compareTo(curr) < 0) 
                        mmValues.max = curr;
                    // min starts at the -1 sentinel, so the first enumerator value always replaces
                    // it.
                    if(mmValues.min.equals(BigInteger.valueOf(-1)) || mmValues.min.compareTo(curr) > 0) 
                            mmValues.min = curr;
                }
            }// - check for enumerate range
        }
        return mmValues;
    }


    /**
     * On V4, foreign reference definitions are matched as well; older versions match only plain
     * references, and any other children are ignored.
     */
    private static void refersProc(Node refersNode, NodeCluster containerObj, NodeCluster x2oCluster) {

        final String[] names3 = {EpcXmlUtil.referenceDef};
        final String[] names4 = {EpcXmlUtil.referenceDef, "ECUC-FOREIGN-REFERENCE-DEF"};

        for (Node refNode : XmlUtil.getChildren(refersNode, AutosarVer.V4 == _version ? names4 : names3)) {
            endProc(refNode, containerObj, x2oCluster);
        }
    }



    /**
     * Resets the paths, the status and the version before each run; the default version is V4 with
     * minor M0.
     */
    private static void defaultStaticInit() {
        epdInPath= null;
        oinPath  = null;
        x2oPath  = null;
        schemaPath= null;
        epdOutPath=  DEFAULT_OUT_EPD;
        exitValue = AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0;
        _version = AutosarVer.V4;
        minorVersion = AutosarVer.AutosarMinorVer.M0;
    }

    /**
     * Runs one generation. It resets the static settings, takes the first value of each option as
     * a path or version, prepares the EPD element names and the kind table for that version, runs
     * createEpdAndX2o and returns exitValue. Messages._user is set before any message is output.
     */
    public static int run(String[] args) throws SysgenException {

        defaultStaticInit();
        
        Messages._user = MessageUser.EPD_GENERATOR;
        
        String options = new StringBuilder(epdIn).append(oin).append(x2o).append(epdOut).append(ver).append(sch).toString();
        EpcCmdLine.setOptions(options, null, null, 'o');
        HashMap<String,Vector<?>> cmdLine = EpcCmdLine.parseCommandLine(args);
        if(cmdLine.containsKey("message")) {
            Messages.outputMessages(cmdLine.get("message"));
        }// -save com line messages

        if (cmdLine.containsKey(sch)) {
            Vector<?> files = cmdLine.get(sch);
            schemaPath = files.get(0).toString();
        }

        if(cmdLine.containsKey(epdIn)) {
           Vector<?> files = cmdLine.get(epdIn);
           epdInPath = files.get(0).toString(); 
        }
        
        if(cmdLine.containsKey(oin)) {
            Vector<?> files = cmdLine.get(oin);
            oinPath = files.get(0).toString();
        }
        
        if(cmdLine.containsKey(x2o)) {
            Vector<?> files = cmdLine.get(x2o);
            x2oPath = files.get(0).toString();
        }
        
        if(cmdLine.containsKey(epdOut)) {
            Vector<?> files = cmdLine.get(epdOut);
            epdOutPath = files.get(0).toString();
        }

        if (cmdLine.containsKey(ver)) {
            Vector<?> files = cmdLine.get(ver);
            // Example: 4.2 passes 4 to getEpcVersion and sets the minor version to M2, while 4 or
            // 4. keeps the default M0. A minor part without a matching M constant makes valueOf
            // throw IllegalArgumentException.
            String[] ver = files.get(0).toString().split("\\.");
            assert ver.length > 0;
            _version = AutosarVer.getEpcVersion(ver[0]);
            if (ver.length > 1 && !ver[1].isEmpty()) {
                minorVersion = AutosarVer.AutosarMinorVer.valueOf("M" + ver[1]);
            }
        }
        
        // The element names and the kind table must be ready before createEpdAndX2o, because both
        // passes read them.
        EpcXmlUtil.initEpdNames(_version);
        initCheckTable();

        createEpdAndX2o();
        return exitValue;
    }
    
    /**
     * Dispatches each child of SUB-CONTAINERS by element name: choice containers go to choiceProc
     * and plain containers to containerProc; other names are filtered out by getChildren.
     */
    private static void subContainersProc(Node subContsNode, NodeCluster containerItem, NodeCluster x2oCluster) {
        String[] containExpr = {EpcXmlUtil.choiceContainerDef, EpcXmlUtil.containerDef};
        Vector<Node> containersNode = XmlUtil.getChildren(subContsNode, containExpr);
        for(Node con: containersNode) {
            if(con.getNodeName().equals(EpcXmlUtil.choiceContainerDef)) 
                 choiceProc(con, containerItem, x2oCluster);
            else containerProc(con, containerItem, x2oCluster);
        }
    }

	/**
	 * Range holder filled by rangeProc. A value of -1 in either field means not given, which
	 * genMaxMin turns into 0 or STR_MAX_INT.
	 */
	private static class MaxMinValues {
		public BigInteger  min= new BigInteger("-1");
        public BigInteger  max= new BigInteger("-1");
	}
}
