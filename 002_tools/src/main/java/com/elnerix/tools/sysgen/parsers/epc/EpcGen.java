package com.elnerix.tools.sysgen.parsers.epc;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.cnsts.AutosarVer;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.MessageUser;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.target.TargetMetaRepository;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Generates an EPC file from an OIL model and an EPD definition.
 */
public class EpcGen implements EpcConstants {

    public final static String START_LOG       = "./Epc_UT_start.log";
    public final static String DEFAULT_EPC     = "./test.epc";
    
    /** EPC file path */
    private static String      epcPath;
    /** EPD file path */
    private static String      epdPath;
    /** OIL file path */
    private static String      oilPath;
    /** Included OIN files */
    private static Vector<String> includeOin;
    /** X2O file path */
    private static String      x2oPath;

    public final static String OPT_EPC         = "c"; // EPC file option
    public final static String OPT_EPD         = "d"; // EPD file option
    public final static String OPT_OIL         = "o"; // OIL file option
    public final static String OPT_OIN         = "n"; // OIN include file option
    public final static String OPT_X2O         = "t"; // X to OIL translation file option

    /** AutoSAR version */
    private static AutosarVer _version;
    /** Exit value */
    private static int        _exitValue;
    /** EPC document */
    private static Document   epcDoc;
    /** EPD document */
    private static Document   epdDoc;
    /** OIL application definition node */
    private static Node       oilAppDef;
    /** OIL implementation definition node */
    private static Node       oilImplDef;
    /** X2O translation table */
    private static X2oTranslate x2oTable;
    /** Definition reference prefix */
    private static String     destination;
    /** Module name */
    private static String     moduleName;
    /** AR package name */
    private final static String EPC_arPackageName = "Os";
    /** Next OsAppModeId value */
    private static int        appModeId;

    /**
     * Builds EPC file by parsing OIL model.
     * 
     * @param oilElt OIL file path
     * @param oinElt a list of OIN include locations
     * @param epcElt EPC output file path
     * @return if OK true, otherwise false - in case of some error
     * @throws SysgenException 
     */
    public static boolean buildEpcFile(String     oilElt,
                                       Vector<String> oinElt,
                                       String     epcElt) 
       throws SysgenException {
        // initializeStatic must run first. It resets epdPath, x2oPath and the version, which
        // getProperties then fills in, and it creates the includeOin vector that is filled below.
        initializeStatic();
        getProperties();
        // Overrides the defaults set by initializeStatic.
        epcPath = epcElt;
        oilPath = oilElt;
        // oinElt must not be null; an empty list adds no include locations.
        includeOin.addAll(oinElt);
        // Set before generation so that every message raised while building is tagged with the EPC
        // generator user.
        Messages._user = MessageUser.EPC_GENERATOR;
        createEpcFile();
        // Success is the SUCCESS ordinal in unique-exit-code mode and 0 otherwise, matching what
        // initializeStatic sets. Returns true only if _exitValue still holds that value at the
        // end.
        return (_exitValue == (AutoGen.usingUniqueExitCodes() ?
                                            ExitStatus.SUCCESS.ordinal() : 0));
    }

    /**
     * Creates AUTOSAR package.
     * 
     * @param parElt parent element
     * @param arpElt ARA package element
     */
    private static void createArPackage(Node parElt, Node arpElt) {
        Element packElt = epcDoc.createElement("AR-PACKAGE");
        String  packName = EpcXmlUtil.getNodeValue(arpElt, "SHORT-NAME");
        // The EPD package name is only tested for presence. The output package is always named
        // "Os", the same name createReference uses to build non-foreign reference paths.
        if (null != packName) {
            createShortName(packElt, EPC_arPackageName);
        }
        Node elemElt = XmlUtil.getFirstChild(arpElt, "ELEMENTS");
        if (null != elemElt) {
            createElements(packElt, elemElt);
        }
        parElt.appendChild(packElt);
    }

    /**
     * Creates AUTOSAR packages section.
     * 
     * @param arsElt AUTOSAR element
     * @throws SysgenException 
     */
    private static void createAutosar(Node arsElt) throws SysgenException {
        // The shallow import copies only the AUTOSAR root element and its attributes. Its children
        // are rebuilt below, and the root is appended to the document only after they are
        // complete.
        Node autosar = epcDoc.importNode(arsElt, false);
        Node arpElt;
        // In AUTOSAR 4 the ADMIN-DATA block is copied unchanged and packages sit under
        // AR-PACKAGES; other versions use TOP-LEVEL-PACKAGES.
        if (AutosarVer.V4 == _version) {
            Node adminElt = XmlUtil.getFirstChild(arsElt, "ADMIN-DATA");
            if (null != adminElt) {
                autosar.appendChild(epcDoc.importNode(adminElt, true));
            }
            arpElt = XmlUtil.getByXPath(arsElt, "AR-PACKAGES");
        }
        else {
            arpElt = XmlUtil.getFirstChild(arsElt, "TOP-LEVEL-PACKAGES");
        }
        if (null != arpElt) {
            createTopLevelPackages(autosar, arpElt);
        }
        epcDoc.appendChild(autosar);
    }

    /**
     * Creates ECUC-BOOLEAN-PARAM-VALUE element.
     * 
     * @param parElt parent element
     * @param valPath path to the value node
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createBooleanValue(Node parElt, String valPath, String value) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.booleanParValue);
        createDefinitionRef(valElt, EpcXmlUtil.booleanParDef, destination + valPath);

        value = value.toLowerCase();
        // AUTOSAR 4 encodes booleans as 1 or 0, and any text other than "true" (in any case) gives
        // 0. Other versions keep the lowercased text, e.g. "TRUE" becomes "true".
        createValue(valElt, (AutosarVer.V4 == _version) ?
           (value.equals("true") ? "1" : "0") : value);

        parElt.appendChild(valElt);
    }

    /**
     * Creates ECUC-CHOICE-CONTAINER-VALUE element.
     * 
     * @param parElt parent element
     * @param conElt container element
     * @param valElt container value element
     * @param valEcn value element name
     * @param idx index of the container
     * @param modPth module path
     * @param valPth value path
     * @param epdPth path from epd file 
     * @param include is the leaf of the path included into the solution or not
     */
    private static void createChoiceContainer(Node      parElt,
                                              Node      conElt,
                                              Node      valElt,
                                              String    valEcn,
                                              int       idx,
                                              String    modPth,
                                              String    valPth,
                                              String    epdPth,
                                              boolean   include) {
        Element conValElt = epcDoc.createElement(EpcXmlUtil.containerValue);
        Element subConElt = conValElt;
        boolean avrV2     = AutosarVer.V2 == _version;
        // A negative idx leaves the name unsuffixed; otherwise the index is appended, e.g. "OsX"
        // with idx 2 gives "OsX2".
        String  conName   = (idx < 0) ? valEcn : String.format("%s%d", valEcn, idx);

        // Outside AUTOSAR 2 the choice gets its own container value wrapping a SUB-CONTAINERS
        // element, and the chosen container is named after epdPth. In AUTOSAR 2 the choice element
        // itself is filled directly, because conNod is passed as avrV2.
        if (!avrV2) {
            createShortName(conValElt, conName);
            createDefinitionRef(conValElt, EpcXmlUtil.choiceContainerDef, destination + valPth);
            subConElt = epcDoc.createElement("SUB-CONTAINERS");
            conValElt.appendChild(subConElt);
            conName   = epdPth;
        }
        // The body of the container-value element (shortName and definitionRef) and the
        // content of the subcontainers section are created by the createContainer method.
        createContainer(subConElt, conElt, valElt, valPth + '/' + epdPth, conName, 
                        true, false, avrV2);

        // In AUTOSAR 2 subConElt is conValElt, which always holds a short name by now, so it is
        // always appended. Otherwise an optional choice is dropped when nothing was generated
        // inside it.
        if (include || subConElt.hasChildNodes()) {
            parElt.appendChild(conValElt);
        }
    }

    /**
     * Creates ECUC-CONTAINER-VALUE element.
     * 
     * @param parElt parent element
     * @param conElt container element
     * @param valElt container value element
     * @param valPth value path
     * @param valNam value name
     * @param mand is value mandatory or not
     * @param pckVal is value part of x2o or not
     * @param conNod fill parElt itself instead of creating a new container value element
     */
    private static void createContainer(Element    parElt,
                                        Node       conElt,
                                        Node       valElt,
                                        String     valPth,
                                        String     valNam,
                                        boolean    mand,
                                        boolean    pckVal,
                                        boolean    conNod) {
        // With conNod the caller's element is filled in place and is not appended again below.
        Element conElEl = conNod ? parElt : epcDoc.createElement(EpcXmlUtil.containerValue);

        String  conName = valNam;
        // Only in x2o-package mode does an OIL object's own name replace valNam.
        if (pckVal && valElt.getNodeName().equals("object")) {
            conName = BaseModel.getObjName((Element)valElt);
        }

        createShortName(conElEl, conName);
        createDefinitionRef(conElEl, EpcXmlUtil.containerDef, destination + valPth);
        
        Node parElt2 = XmlUtil.getFirstChild(conElt, "PARAMETERS");
        if (null != parElt2) {
            createParameters(conElEl, parElt2, valElt, valPth, mand);
        }
        Node refElt = XmlUtil.getFirstChild(conElt, "REFERENCES");
        if (null != refElt) {
            createReferences(conElEl, refElt, valElt, valPth);
        }
        Node subConElt = XmlUtil.getFirstChild(conElt, "SUB-CONTAINERS");
        if (null != subConElt) {
            createSubContainers(conElEl, subConElt, valElt, valPth, pckVal);
        }

        // Java binds | tighter than &&, so this reads (mand | more than two children) && !conNod.
        // The two children are the SHORT-NAME and DEFINITION-REF added above, so an optional
        // container is kept only when it received parameters, references or sub-containers. A
        // conNod element is never appended, since it is parElt itself.
        if (mand | conElEl.getChildNodes().getLength() > 2 && !conNod) {
            parElt.appendChild(conElEl);
        }
    }

    /**
     *  Creates ECUC-CONTAINER-VALUE element and its sub-elements.
     * 
     * @param parElt parent element
     * @param conElt container element
     */
    private static void createContainers(Node parElt, Node conElt) {
        Element conElEl = epcDoc.createElement("CONTAINERS");
        Vector<Node> conVec = XmlUtil.getChildren(conElt, new String[] {EpcXmlUtil.containerDef});

        // A definition with a missing SHORT-NAME is reported and skipped. A failed translation
        // (result 2 or more) is skipped without a message.
        for (Node refElt : conVec) {
            String conName = EpcXmlUtil.getNodeValue(refElt, "SHORT-NAME");
            if (null == conName) {
                _exitValue = AutoGen.usingUniqueExitCodes() ?
                                        ExitStatus.FAIL27.ordinal() :
                                   EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                Messages.outputMessage((String)refElt.getUserData("lineNumber"),
                                       MessageBase.MSG3266,
                                       Messages._user);
                continue;
            }
            String xPath = x2oTable.getOinPath('/' + conName);
            _exitValue   = Math.max(_exitValue, x2oTable.exitValue);
            if (x2oTable.result >= 2) {
                continue;
            }
            String mulNod = EpcXmlUtil.getNodeValue(refElt, "LOWER-MULTIPLICITY");
            boolean mand  = !( (null == mulNod) || mulNod.equals("0") );

            Vector<Node> valVec = new Vector<Node>();
            // An empty OIL path means the container has no OIL counterpart, so a single container
            // is built from the application definition, named after the EPD container, with pckVal
            // set. Otherwise one container is built for each matching OIL object. A placeholder
            // named by the OIL path is added only when the container is mandatory and no object
            // matches.
            boolean empty = xPath.isEmpty();
            boolean cond = empty;
            if (!cond) {
                valVec = getNodesByAttr(oilAppDef, xPath, true);
                cond   = mand && 0 == valVec.size();
            }
            else {
                xPath = conName;
            }
            if (cond) {
                createContainer(conElEl, refElt, oilAppDef, conName, xPath,
                                mand, empty, false);
            }
            for (Node valElt : valVec) {
                createContainer(conElEl, refElt, valElt, conName, BaseModel.getObjName((Element)valElt),
                                true, false, false);
            }
            // The same CONTAINERS element is appended on every pass; appending a node already in
            // the tree moves it, so it appears once. It is not appended at all if every definition
            // was skipped.
            parElt.appendChild(conElEl);
        }
    }

    /**
     * Creates a default parameter if required.
     * 
     * @param parElt parent element
     * @param parNod parameter element
     * @param valPth value path
     * @param mand is value mandatory or not
     */
    private static void createDefaultParameter(Element parElt,
                                               Node    parNod,
                                               String  valPth,
                                               boolean mand) {
        // Nothing is created for parameters whose lower multiplicity is 0 or missing. Otherwise
        // the parameter is written when the container is mandatory or the EPD gives a
        // DEFAULT-VALUE. Without a DEFAULT-VALUE, booleans fall back to "false" and every other
        // kind to "0".
        String mulNod = EpcXmlUtil.getNodeValue(parNod, "LOWER-MULTIPLICITY");
        if (null != mulNod && !mulNod.equals("0")) {
            String defVal = EpcXmlUtil.getNodeValue(parNod, "DEFAULT-VALUE");
            boolean make  = mand | (null != defVal);
            if (null == defVal) {
                if (parNod.getNodeName().equals(EpcXmlUtil.booleanParDef)) {
                    defVal = "false";
                }
                else {
                    defVal = "0";
                }
            }
            if (make) {
                createParameter(parElt, parNod.getNodeName(), valPth, defVal);
            }
        }
    }

    /**
     * Creates the definitionRef sub element of a containerValue element.
     * 
     * @param parElt parent element
     * @param defEcn definition element name
     * @param defVal definition value
     */
    private static void createDefinitionRef(Node parElt, String defEcn, String defVal) {
        Element defElt = epcDoc.createElement("DEFINITION-REF");
        defElt.setAttribute("DEST", defEcn);
        defElt.setTextContent(defVal);
        parElt.appendChild(defElt);
    }

    /**
     *  Creates ELEMENTS section. 
     * 
     * @param parElt parent element
     * @param arpElt ARA package element
     */
    private static void createElements(Node parElt, Node arpElt) {
        Element elemElt = epcDoc.createElement("ELEMENTS");
        Node modConElt  = XmlUtil.getFirstChild(arpElt, EpcXmlUtil.moduleDef);
        if (null != modConElt) {
            createModuleConfiguration(elemElt, modConElt);
        }
        parElt.appendChild(elemElt);
    }

    /**
     * Creates ECUC-ENUMERATION-PARAM-VALUE element.
     * 
     * @param parElt parent element
     * @param valPth parameter path
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createEnumerationValue(Node   parElt,
                                               String valPth,
                                               String value) {
        Element valEl = epcDoc.createElement(EpcXmlUtil.enumParValue);
        createDefinitionRef(valEl, EpcXmlUtil.enumParDef, destination + valPth);
        createValue(valEl, value);

        parElt.appendChild(valEl);
    }

    /**
     * Creates EPC file.
     * 
     * @throws SysgenException 
     */
    private static void createEpcFile() throws SysgenException {
        // EPD element names depend on the version and must be set before any EpcXmlUtil name is
        // used.
        EpcXmlUtil.initEpdNames(_version);

        Model oilModel = new Model();
        // Only a failed read of the OIL file sets an error status here. A missing OS object,
        // TargetMCU or AUTOSAR root ends the method without writing the EPC file.
        if (oilModel.readConfFile(new File(oilPath), includeOin)) {
            Element proj = oilModel.getFirstObjByType("OS");

            if (null != proj) {
                String  attrNod = oilModel.getFirstValueOrDefForContainedAttWithRelPath(proj, "TargetMCU");

                if (null != attrNod) {
                    // Definition references start from "/<package>/" of the target named by
                    // TargetMCU; createModuleConfiguration then appends the module name.
                    destination = "/" + TargetMetaRepository.getTargetMeta(TargetName.fromString(attrNod)).getPackName() + "/";

                    oilAppDef   = oilModel.getAppDef();
                    oilImplDef  = oilModel.getImplDef();
                    x2oTable    = new X2oTranslate(x2oPath);
                    epdDoc      = XmlUtil.parseXmlFile(epdPath);

                    Node epdElt = XmlUtil.getFirstChild(epdDoc, "AUTOSAR");
                    if (null != epdElt) {
                        epcDoc = EpcXmlUtil.createNewDoc("EPC");
                        if (null != epcDoc) {
                            createAutosar(epdElt);
                            XmlUtil.dumpXmlToFile(epcDoc, epcPath);
                        }
                    }
                }
            }
        }
        else {
            _exitValue = AutoGen.usingUniqueExitCodes() ?
                                    ExitStatus.FAIL50.ordinal() :
                               EpcSeverity.EPC_ERROR_BLOCKING.ordinal();
            Messages.outputMessage(MessageBase.MSG7000);
        }
    }

    /**
     * Creates ECUC-FLOAT-PARAM-VALUE element.
     * 
     * @param parElt parent element
     * @param valPth value path
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createFloatValue(Node   parElt,
                                         String valPth,
                                         String value) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.floatParValue);
        createDefinitionRef(valElt, EpcXmlUtil.floatParDef, destination + valPth);

        // Worked number: "1500000" gives 1.5E6 / 1E9 = 0.0015, written as "1.500000000e-03".
        double  valDbl = ModelUtil.parseBigInteger(value).doubleValue();

        createValue(valElt, String.format(Locale.ROOT, "%.9e", valDbl / 1E09));

        parElt.appendChild(valElt);
    }

    /**
     * Creates ECUC-FUNCTION-NAME-VALUE element.
     * 
     * @param parElt parent element
     * @param valPth value path
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createFunctionValue(Node   parElt,
                                            String valPth,
                                            String value) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.functionNameValue);
        createDefinitionRef(valElt, EpcXmlUtil.functionNameDef, destination + valPth);
        createValue(valElt, value);

        parElt.appendChild(valElt);
    }

    /**
     * Creates IMPLEMENTATION-CONFIG-VARIANT element.
     * 
     * @param parElt parent element
     */
    private static void createImplementationConfigVariant(Node parElt) {
        Element sdfElt = epcDoc.createElement("IMPLEMENTATION-CONFIG-VARIANT");
        sdfElt.setTextContent("VARIANT-PRE-COMPILE");
        parElt.appendChild(sdfElt);
    }

    /**
     * Creates ECUC-INTEGER-PARAM-VALUE element.
     * 
     * @param parElt parent element
     * @param valPth value path
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createIntegerValue(Node   parElt,
                                           String valPth,
                                           String value) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.integerParValue);
        createDefinitionRef(valElt, EpcXmlUtil.integerParDef, destination + valPth);
        // The value is written as the decimal form of the parsed BigInteger.
        createValue(valElt, ModelUtil.parseBigInteger(value).toString());

        parElt.appendChild(valElt);
    }

    /**
     * Creates ECUC-TEXTUAL-PARAM-VALUE element for a linker symbol.
     * 
     * @param parElt parent element
     * @param valPth value path
     * @param value OIL value to be represented by the EPC element.
     */
    private static void createLinkerValue(Node   parElt,
                                          String valPth,
                                          String value) {
        Element valElt = epcDoc.createElement("ECUC-TEXTUAL-PARAM-VALUE");
        createDefinitionRef(valElt, "ECUC-LINKER-SYMBOL-DEF", destination + valPth);
        createValue(valElt, value);

        parElt.appendChild(valElt);
    }

    /**
     *  Creates ECUC-MODULE-CONFIGURATION-VALUE element.
     * 
     * @param parElt parent element
     * @param modConElt module configuration element
     */
    private static void createModuleConfiguration(Node parElt, Node modConElt) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.moduleValue);
        moduleName = EpcXmlUtil.getNodeValue(modConElt, "SHORT-NAME");
        if (null != moduleName) {
            // Example: destination "/Pk/" and module "Mod" give the module DEFINITION-REF
            // "/Pk/Mod", then "/Pk/Mod/" as the prefix of every container path. Without a
            // SHORT-NAME the prefix stays "/Pk/". This must happen before containers are created.
            destination += moduleName;
            createShortName(valElt, moduleName);
            createDefinitionRef(valElt, EpcXmlUtil.moduleDef, destination);
            destination += '/';
        }
        // AUTOSAR 2 output has no IMPLEMENTATION-CONFIG-VARIANT.
        if (AutosarVer.V2 != _version) {
            createImplementationConfigVariant(valElt);
        }
        Node conElt = XmlUtil.getFirstChild(modConElt, "CONTAINERS");
        if (null != conElt) {
            createContainers(valElt, conElt);
        }
        parElt.appendChild(valElt);
    }

    /**
     * Creates a parameter value.
     * 
     * @param valpar value parameter element
     * @param parEcn parameter element name
     * @param valPth value path
     * @param value parameter value to be represented by the EPC element.
     */
    private static void createParameter(Element valpar, String parEcn, String valPth, String value) {
        // Definition kinds not listed here produce no value.
        if (parEcn.equals(EpcXmlUtil.booleanParDef)) {
            createBooleanValue(valpar, valPth, value);
        }
        else if (parEcn.equals("ECUC-LINKER-SYMBOL-DEF")) {
            createLinkerValue(valpar, valPth, value);
        }
        else if (parEcn.equals(EpcXmlUtil.enumParDef)) {
            // An enumeration value is written only when both the parameter path and the value
            // itself translate with result 0.
            String  xPath = x2oTable.getOinPath('/' + valPth);
            _exitValue  = Math.max(_exitValue, x2oTable.exitValue);
            if (x2oTable.result == 0) {
                // A value that starts with a double quote loses its first and last characters,
                // e.g. "\"ON\"" becomes "ON".
                if (value.indexOf('"') == 0) {
                    value = value.substring(1, value.length() - 1);
                }
                value = getEpdNameByOilName(xPath + '/' + value);
                if (x2oTable.result == 0) {
                     createEnumerationValue(valpar, valPth, value);
                }
            }
        }
        else if (parEcn.equals(EpcXmlUtil.floatParDef)) {
            createFloatValue(valpar, valPth, value);
        }
        else if (parEcn.equals(EpcXmlUtil.functionNameDef)) {
            createFunctionValue(valpar, valPth, value);
        }
        else if (parEcn.equals(EpcXmlUtil.integerParDef)) {
            createIntegerValue(valpar, valPth, value);
        }
        else if (parEcn.equals(EpcXmlUtil.stringParDef)) {
            createStringValue(valpar, valPth, value);
        }
    }

    /**
     *  Creates PARAMETER-VALUES section with its sub-elements.
     * 
     * @param parElt parent element
     * @param valElt PARAMETERS definition element
     * @param mElt model element
     * @param valPth value path
     * @param mand is value mandatory or not
     */
    private static void createParameters(Node parElt,
                                         Node valElt,
                                         Node mElt,
                                         String valPth,
                                         boolean mand) {
        Element valpar = epcDoc.createElement("PARAMETER-VALUES");
                                                                          
        Vector<Node> refVec = XmlUtil.getChildren(valElt, new String[] {EpcXmlUtil.booleanParDef,
                                                  EpcXmlUtil.enumParDef,
                                                  EpcXmlUtil.floatParDef,
                                                  EpcXmlUtil.functionNameDef,
                                                  EpcXmlUtil.integerParDef, 
                                                  EpcXmlUtil.stringParDef,
                                                  "ECUC-LINKER-SYMBOL-DEF"});

        for (Node eeNod : refVec) {
            String parName = EpcXmlUtil.getNodeValue(eeNod, "SHORT-NAME");
            if (null == parName) {
                _exitValue = AutoGen.usingUniqueExitCodes() ?
                                        ExitStatus.FAIL28.ordinal() :
                                   EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                Messages.outputMessage((String)eeNod.getUserData("lineNumber"),
                                       MessageBase.MSG3267,
                                       Messages._user,
                                       eeNod.getNodeName(),
                                       valPth);
                continue;
            }
            String newPat = valPth + '/' + parName;
            // OsAppModeId is not read from the model. Each occurrence gets the next number of a
            // counter that starts at 1 in each run and counts across all containers. The break
            // ends this container's parameter loop, so definitions listed after it are not
            // processed.
            if (parName.equals("OsAppModeId")) {
                String numVal = String.format("%d", appModeId);

                createIntegerValue(valpar, newPat, numVal);
                ++appModeId;
                break;
            }

            Vector<Node> valVec = new Vector<Node>();
            // Translation failures skip the parameter. A result of 1 leaves valVec empty and falls
            // through to the default below.
            if (getModelNodesByPath(mElt, 
                                    valPth,
                                    parName, 
                                    valVec) >= 2) {
                continue;
            }
            if (0 == valVec.size()) {
                createDefaultParameter(valpar, eeNod, newPat, mand);
            }
            for (Node cElt : valVec) {
                String  value = BaseModel.getAttValue((Element)cElt);

                // Model attributes without a value are skipped.
                if (null == value) {
                    continue;
                }
                // "AUTO" on a non-enumeration parameter selects the EPD default; enumerations pass
                // "AUTO" on to translation.
                if (value.equals("AUTO") && ! eeNod.getNodeName().equals(EpcXmlUtil.enumParDef)) {
                    createDefaultParameter(valpar, eeNod, newPat, mand);
                }
                else {
                    createParameter(valpar, eeNod.getNodeName(), newPat, value);
                }
            }
        }
        // PARAMETER-VALUES is left out when it is empty.
        if (valpar.hasChildNodes()) {
            parElt.appendChild(valpar);
        }
    }

    /**
     *  Creates ECUC-REFERENCE-VALUE element.
     * 
     * @param refNod reference node
     * @param parElt parent element
     * @param valPth value path
     * @param destPa destination path
     */
    private static void createReference(Node   refNod,
                                        Node   parElt,
                                        String valPth,
                                        String destPa) {
        String  rnsEnc = refNod.getNodeName();
        boolean fore   = rnsEnc.equals("ECUC-FOREIGN-REFERENCE-DEF");
        // Non-foreign targets live in this generated module, e.g. destPa "TaskA" with module "Mod"
        // gives "/Os/Mod/TaskA". Foreign targets give "/TaskA" and are typed
        // IMPLEMENTATION-DATA-TYPE by createValueRef.
        String  desPat = '/' + (fore ? "" : (EPC_arPackageName + '/' + moduleName + '/')) + destPa;
        Element refEl1 = epcDoc.createElement(EpcXmlUtil.referenceValue);

        createDefinitionRef(refEl1, rnsEnc, destination + valPth);
        createValueRef(refEl1, desPat, fore);

        parElt.appendChild(refEl1);
    }
    
    /**
     * Creates REFERENCES section and its sub-elements.
     * 
     * @param parElt parent element
     * @param refElt reference element
     * @param valElt value element
     * @param valPth value path
     */
    private static void createReferences(Node parElt,
                                         Node refElt,
                                         Node valElt,
                                         String valPth) {
        Element references = epcDoc.createElement("REFERENCE-VALUES");                                

        Vector<Node> refVec = XmlUtil.getChildren(refElt, new String[] {EpcXmlUtil.referenceDef,
                                                  "ECUC-FOREIGN-REFERENCE-DEF"});

        for (Node rnsNod : refVec) {
            String refName = EpcXmlUtil.getNodeValue(rnsNod, "SHORT-NAME");

            if (null == refName) {
                _exitValue = AutoGen.usingUniqueExitCodes() ?
                                        ExitStatus.FAIL29.ordinal() :
                                   EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                Messages.outputMessage((String)rnsNod.getUserData("lineNumber"),
                                       MessageBase.MSG3267,
                                       Messages._user,
                                       EpcXmlUtil.referenceDef,
                                       valPth);
                continue;
            }
            Vector<Node> valVec = new Vector<Node>();
            if (getModelNodesByPath(valElt, 
                                    valPth,
                                    refName, 
                                    valVec) >= 2) {
                continue;
            }
            // With no model value, a required reference points to the first OIL object of its
            // destination type, or to its own name if there is no such object.
            if (0 == valVec.size()) {
                String mulNod = EpcXmlUtil.getNodeValue(rnsNod, "LOWER-MULTIPLICITY");

                if (null != mulNod && !mulNod.equals("0")) {
                    String refVal = getDefaultReference(rnsNod);
                    createReference(rnsNod, references, valPth + '/' + refName, 
                                    (null != refVal) ? refVal : refName);
                }
            }
            // One reference value is created per model attribute, pointing at the attribute's
            // value.
            for (Node oeNod : valVec) {
                String oTmp = BaseModel.getAttValue((Element)oeNod);
                createReference(rnsNod, references, valPth + '/' + refName, oTmp);
            }
        }
        if (references.hasChildNodes()) {
            parElt.appendChild(references);
        }
    }

    /**
     * Creates SHORT-NAME sub element of parElt.
     * 
     * @param parElt parent element
     * @param shoNam the short name; an empty name is replaced by a default one
     */
    private static void createShortName(Node parElt, String shoNam) {
        Element shoElt = epcDoc.createElement("SHORT-NAME");
        String  shorNa = "Unknown";
        // An empty name becomes "Unknown"; shoNam must not be null.
        if (0 != shoNam.length()) {
            shorNa     = shoNam;
        }
        shoElt.setTextContent(shorNa);
        parElt.appendChild(shoElt);
    }

    /**
     * Creates ECUC-STRING-PARAM-VALUE element.
     * 
     * @param parElt parent element
     * @param valPth value path
     * @param value parameter value to be represented by the EPC element.
     */
    private static void createStringValue(Node   parElt,
                                          String valPth,
                                          String value) {
        Element valElt = epcDoc.createElement(EpcXmlUtil.stringParValue);
        createDefinitionRef(valElt, EpcXmlUtil.stringParDef, destination + valPth);
        createValue(valElt, value);

        parElt.appendChild(valElt);
    }

    /**
     * Creates SUB-CONTAINERS section and its sub-elements.
     * 
     * @param parElt parent element
     * @param valElt SUB-CONTAINERS definition element
     * @param valElt2 model element
     * @param valPth value path
     * @param pckVal is value part of x2o or not
     */
    private static void createSubContainers(Node   parElt,
                                            Node   valElt,
                                            Node   valElt2,
                                            String valPth,
                                            boolean pckVal) {
        Element conElEl = epcDoc.createElement("SUB-CONTAINERS");                                

        String[] conStr = { EpcXmlUtil.choiceContainerDef, EpcXmlUtil.containerDef};
        String[] ct     = { EpcXmlUtil.containerDef};

        Vector<Node> vecNod = XmlUtil.getChildren(valElt, conStr);
        for (Node mElt : vecNod) {
            // chIdx counts the containers generated for this definition and is the suffix used
            // when more than one is generated.
            int chIdx = 0;

            if (mElt.getNodeName().equals(EpcXmlUtil.choiceContainerDef)) {
                String conNam = EpcXmlUtil.getNodeValue(mElt, "SHORT-NAME");
                String mul2   = EpcXmlUtil.getNodeValue(mElt, "LOWER-MULTIPLICITY");
                // inc (lower multiplicity above 0) keeps the choice container even when nothing is
                // generated inside it.
                boolean inc   = !( (null == mul2) || (mul2.equals("0")) );

                if (null == conNam) {
                    _exitValue = AutoGen.usingUniqueExitCodes() ?
                                            ExitStatus.FAIL30.ordinal() :
                                       EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                    Messages.outputMessage((String)mElt.getUserData("lineNumber"),
                                           MessageBase.MSG3267,
                                           Messages._user,
                                           EpcXmlUtil.choiceContainerDef,
                                           valPth);
                    continue;
                }
                String xPatch = valPth + '/' + conNam;
                Node choElt   = XmlUtil.getFirstChild(mElt, "CHOICES");
                if (null == choElt) {
                    _exitValue = AutoGen.usingUniqueExitCodes() ?
                                            ExitStatus.FAIL33.ordinal() :
                                       EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                    Messages.outputMessage((String)mElt.getUserData("lineNumber"),
                                           MessageBase.MSG5011,
                                           Messages._user,
                                           xPatch + "/CHOICES");
                    continue;
                }
                Vector<Node> refVec = XmlUtil.getChildren(choElt, ct);

                String tabNam2 = null;
                String tabNam3 = null;
                String tmpNam  = x2oTable.getOinPath('/' + xPatch);
                _exitValue     = Math.max(_exitValue, x2oTable.exitValue);
                // Unlike most other lookups, a result of 1 also skips the choice here.
                if (x2oTable.result != 0) {
                    continue;
                }

                Vector<Node> valVec = new Vector<Node>();

                // Any nonzero result, including 1, skips the choice.
                if (getModelNodesByPath(valElt2, 
                                        valPth,
                                        conNam, 
                                        valVec) != 0) {
                    continue;
                }
                // With no model value, the default choice from the implementation definition is
                // used, but only for a required choice. Its OIL name is mapped back to an EPD
                // container name, which is passed as epdPth.
                if (0 == valVec.size()) {
                    tabNam3 = getDefaultContainerName('/' + xPatch);
                    String mulElt = EpcXmlUtil.getNodeValue(mElt, "LOWER-MULTIPLICITY");
                    if ((null == mulElt) || (mulElt.equals("0"))) {
                        continue;
                    }
                    tmpNam  = tmpNam + '/' + tabNam3;
                    tmpNam  = getEpdNameByOilName(tmpNam);
                    if (x2oTable.result != 0) {
                        continue;
                    }
                    createChoiceContainer(conElEl, 
                                          mElt, 
                                          valElt2, 
                                          conNam, 
                                          -1, 
                                          valPth, 
                                          valPth + '/' + conNam,
                                          tmpNam, 
                                          inc);
                    ++chIdx;
                }
                // Each model value selects the CHOICES container whose SHORT-NAME equals its EPD
                // name. The index suffix is used only when the model holds more than one value.
                for (Node nElt : valVec) {
                    Node attr = nElt.getAttributes().getNamedItem("value");

                    if (null == attr) {
                        continue;
                    }
                    tabNam2 = attr.getTextContent();
                    String epdNam = getEpdNameByOilName(tmpNam + '/' + tabNam2);
                    if (x2oTable.result != 0) {
                        // A failed value translation ends processing of all further values of this
                        // choice.
                        break;
                    }
                    for (Node aElt : refVec) {
                        String  coName = EpcXmlUtil.getNodeValue(aElt, "SHORT-NAME");
                        
                        if (null == coName) {
                            _exitValue = AutoGen.usingUniqueExitCodes() ?
                                                    ExitStatus.FAIL31.ordinal() :
                                               EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                            Messages.outputMessage((String)aElt.getUserData("lineNumber"),
                                                   MessageBase.MSG3267,
                                                   Messages._user,
                                                   EpcXmlUtil.containerDef,
                                                   xPatch);
                            continue;
                        }
                        if (coName.equals(epdNam)) {
                            createChoiceContainer(conElEl, 
                               aElt, nElt, conNam, (1 == valVec.size()) ? -1 : chIdx,
                               valPth, valPth + '/' + conNam, coName, inc);
                            ++chIdx;
                            break;
                        }
                    }
                }
            }
            else {
                String conName = EpcXmlUtil.getNodeValue(mElt, "SHORT-NAME");
                Vector<Node> oeVec = new Vector<Node>();
                int resul = 2;
                if (null != conName) {
                    resul = getModelNodesByPath(valElt2, valPth, conName, oeVec);
                }
                // A missing SHORT-NAME and a failed translation (result 2 or more) are reported
                // with the same message.
                if (resul >= 2) {
                    _exitValue = AutoGen.usingUniqueExitCodes() ?
                                            ExitStatus.FAIL31.ordinal() :
                                       EpcSeverity.EPC_ERROR_SKIPPING.ordinal();
                    Messages.outputMessage((String)mElt.getUserData("lineNumber"),
                                           MessageBase.MSG3267,
                                           Messages._user,
                                           EpcXmlUtil.containerDef,
                                           valPth);
                    continue;
                }
                else {
                    String mulNod = EpcXmlUtil.getNodeValue(mElt, "LOWER-MULTIPLICITY");
                    boolean mand  = !( (null == mulNod) || (mulNod.equals("0")) );
                    // Result 1 builds one container against the parent model element. Result 0
                    // builds one per model node, named conName alone when there is one node and
                    // conName plus an index otherwise, e.g. "OsFoo0", "OsFoo1". With result 0 and
                    // no nodes nothing is created, even for a mandatory container.
                    if (1 == resul) {
                        createContainer(conElEl, mElt, valElt2, valPth + '/' + conName, conName, mand, pckVal, false);
                    }
                    else {
                        for (Node tElt : oeVec) {
                            createContainer(conElEl, 
                                            mElt, 
                                            tElt, valPth + '/' + conName, 
                                            (1 == oeVec.size()) ? conName : conName + chIdx, 
                                            true,
                                            pckVal, 
                                            false);
                            ++chIdx;
                        }
                    }
                }
            }
        }
        // SUB-CONTAINERS is left out when it is empty.
        if (conElEl.hasChildNodes()) {
            parElt.appendChild(conElEl);
        }
    }

    /**
     *  Creates TOP-LEVEL-PACKAGES section and its sub-elements.
     * 
     * @param parElt parent element
     * @param arpElt ARA package element
     */
    private static void createTopLevelPackages(Node parElt, Node arpElt) {
        Element packElt = epcDoc.createElement((AutosarVer.V4 == _version) ?
                                                "AR-PACKAGES" : "TOP-LEVEL-PACKAGES");
        Node topElt = XmlUtil.getFirstChild(arpElt, "AR-PACKAGE");
        if (null != topElt) {
            createArPackage(packElt, topElt);
        }
        parElt.appendChild(packElt);
    }

    /**
     * Creates VALUE sub element of a parameter or reference value element.
     * 
     * @param parElt parent element
     * @param valVal the value of the element to be created.
     */
    private static void createValue(Node parElt, String valVal) {
        Element valElt = epcDoc.createElement("VALUE");
        valElt.setTextContent(valVal);
        parElt.appendChild(valElt);
    }

    /**
     * Creates a reference element.
     * 
     * @param parElt parent element
     * @param valVal the value of the element to be created.
     * @param fore is foreign or not
     */
    private static void createValueRef(Node parElt, String valVal, boolean fore) {
        Element valElt = epcDoc.createElement("VALUE-REF");
        // DEST tells a foreign reference apart from one into this module.
        valElt.setAttribute("DEST", fore ? "IMPLEMENTATION-DATA-TYPE" : EpcXmlUtil.containerValue);
        valElt.setTextContent(valVal);
        parElt.appendChild(valElt);
    }

    /**
     * Looks up the default choice of a choice container in the OIL implementation definition.
     * 
     * @param def EPD path of the choice container
     * @return the default value, or null if none is found
     */
    private static String getDefaultContainerName(String def) {
        String rel  = null;
        String path = x2oTable.getOinPath(def);

        _exitValue = Math.max(_exitValue, x2oTable.exitValue);
        if (x2oTable.result == 0) {
            // Walks the implementation definition one segment at a time, taking the first match on
            // each level; any missing segment gives null. The default attribute of the last node
            // reached is returned.
            String[] comp = path.split("/");
            Node        nod  = oilImplDef;
            for (int i = 0; i < comp.length && null != nod; ++i) {
                Vector<Node> oilDefNod = getNodesByAttr(nod, comp[i], false);
                nod = null;
                if (oilDefNod.size() > 0) {
                    nod = oilDefNod.get(0);
                }
            }
            if (null != nod) {
                Node attNod = nod.getAttributes().getNamedItem("default");
                if (null != attNod) {
                    rel = attNod.getTextContent();
                }
            }
        }
        return rel;
    }

    /**
     * Finds the name of the first OIL object matching the reference destination.
     * 
     * @param refElt reference definition element
     * @return object name, or null if none is found
     */
    private static String getDefaultReference(Node refElt) {
        String destiRef = EpcXmlUtil.getNodeValue(refElt, "DESTINATION-REF");
        if (null != destiRef) {
            // Only the last segment of DESTINATION-REF is translated, and only the last segment of
            // the resulting OIL path is used as the object type searched in the application
            // definition. A translation result of 1 is accepted here.
            String[] segments = destiRef.split("/");
            int segLen = segments.length;
            if (segLen > 0) {
                String path = x2oTable.getOinPath('/' + segments[segLen - 1]);
                _exitValue  = Math.max(_exitValue, x2oTable.exitValue);
                if (x2oTable.result < 2) {
                    String[] segm2 = path.split("/");
                    segLen = segm2.length;
                    if (0 < segLen) {
                        Vector<Node> oilDefNod = getNodesByAttr(oilAppDef, segm2[--segLen], true);
                        for (Node objNod : oilDefNod) {
                            // Returns the name of the first match; the loop never reaches a second
                            // element.
                            return objNod.getAttributes().getNamedItem("name").getTextContent();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Translates an OIL path to its EPD path and returns the last segment.
     *
     * @param def OIL path
     * @return EPD name, or null if the translation failed
     */
    private static String getEpdNameByOilName(String def) {
        def = x2oTable.getXmlPath('/' + def);

        _exitValue = Math.max(_exitValue, x2oTable.exitValue);
        // A result of 1 also yields a name, so callers check x2oTable.result themselves. Example:
        // "/X/Y/Z" gives "Z".
        if (x2oTable.result < 2) {
            String[] comp = def.split("/");
            return comp[comp.length - 1];
        }
        return null;
    }

    /**
     *   Get elements from OIL model from selected path returns them by result.
     *
     * @param connections the model
     * @param path path to the elements in the model
     * @param name name of the required element
     * @param result returned element
     * @return 0 if the path was resolved, otherwise the translation result (1 or 2)
     */
    private static int getModelNodesByPath(Node connections, String path, String name, Vector<Node> result) {
        // A translation result of 2 or more returns 2 and a result of 1 returns 1, both leaving
        // result untouched. Only result 0 goes on to walk the model.
        String oilPath = x2oTable.getOinPath('/' + path + '/' + name);
        _exitValue     = Math.max(_exitValue, x2oTable.exitValue);
        if (x2oTable.result >= 2) {
            return 2;
        }
        if (x2oTable.result == 1) {
            return 1;
        }
        oilPath = oilPath.trim();
        String[] segments = oilPath.split("/");
        String parentOi = null;
        // The trailing slash makes the first pass strip only that slash, so the full path is tried
        // before its parents. For example "A/B" tries "/A/B", then "/A". The loop stops at the
        // first result 0 or when no slash is left, and parentOi keeps the last lookup.
        path += "/";
        // Forces the loop below to run at least once; the first getOinPath call inside it sets the
        // real result.
        x2oTable.result = 2;
        // Walk up the EPD path until a parent with an OIL translation is found
        while (x2oTable.result != 0 && (path.lastIndexOf("/") >= 0)) {
            path    = path.substring(0, path.lastIndexOf("/"));
            parentOi = x2oTable.getOinPath('/' + path);
        }
        parentOi = parentOi.trim();
        String[] segmentsP = parentOi.split("/");
 
        // Number of leading segments the item path shares with its translated parent path.
        int position = EpcXmlUtil.getCommonPartsNumber(segmentsP, segments);

        Vector<Node> parElt = new Vector<Node>();

        // OIL path segments alternate: index 0 and odd indices are names looked up with
        // getNodesByAttr, and even indices above zero are enumerator values. An even nonzero
        // common count is lowered by one so the walk restarts on a name segment, e.g. 4 becomes 3.
        // Odd counts and 0 are kept.
        if (0 != position && 1 != (position & 1)) {
            --position;
        }
        // With no common part the walk starts at connections. Otherwise it starts from the
        // ancestor reached by climbing the number of parent segments that are not shared.
        parElt.add((0 == position) ? connections :
                          EpcXmlUtil.getParentLevel(connections, segmentsP.length - position));
 
        int i;
        // The matches of each level become the parents of the next level, so result finally holds
        // only the matches of the last segment.
        for (i = position; i < segments.length; ++i) {
            if ((0 == i) || (1 == (i & 1))) {
                for (Node nod : parElt) {
                    result.addAll(getNodesByAttr(nod, segments[i], true));
                }
            }
            else {
                // On value segments a node is kept only when its value attribute equals the
                // segment text; the node itself, not a child, is carried on.
                for (Node nod : parElt) {
                    Node ndd = nod.getAttributes().getNamedItem("value");
                    
                    if (ndd.getTextContent().equals(segments[i])) {
                        result.add(nod);
                    }
                }
            }
            // Stops before the clear below so the last level's matches stay in result for the
            // caller.
            if (i == (segments.length - 1)) {
                break;
            }
            parElt.clear();
            parElt.addAll(result);
            result.clear();
        }
        // 0 is returned whenever the translation succeeded, even if result stays empty; callers
        // treat an empty result as a reason to use the default.
        return 0;
    }

    /**
     *  Gets vector of nodes with attribute which has right value.
     *
     * @param node node to be searched
     * @param tagValue attribute value
     * @param byName for attribute nodes: search attributes by name if true, otherwise enumerators by value
     * @return vector of nodes found in node
     */
    private static Vector<Node> getNodesByAttr(Node node, String tagValue, boolean byName) {
        Vector<Node> vElement = new Vector<Node>();
        NodeList allChildren  = node.getChildNodes();
        String cEName         = node.getNodeName();
        String childType;
        String atribute;

        // The child kind and matching attribute follow the parent kind. Implementation and objects
        // nodes hold objects matched by type, and object and enumerator nodes hold attributes
        // matched by name. An attribute node holds attributes matched by name, or enumerators
        // matched by value when byName is false. Any other node kind throws, and only direct
        // children are searched.
        if (cEName.equals("implementation")) {
            childType = "object";
            atribute  = "type";
        }
        else if (cEName.equals("objects")) {
            childType = "object";
            atribute  = "type";
        }
        else if (cEName.equals("enumerator") || (cEName.equals("object"))) {
            childType = "attribute";
            atribute  = "name";
        }
        else if (cEName.equals("attribute")) {
            if ("attribute".equals("attribute")) {
                childType = byName ? "attribute"  : "enumerator";
                atribute  = byName ? "name"  : "value";
            }
            else {
                throw new RuntimeException();
            }
        }
        else {
            throw new RuntimeException();
        }
 
        for (int i = 0; i < allChildren.getLength(); ++i) {
            Node cNode = allChildren.item(i);
            if (cNode.getNodeName().equals(childType)) {
                if (null != cNode.getAttributes().getNamedItem(atribute) &&
                    null != cNode.getAttributes().getNamedItem(atribute).getTextContent() &&
                    cNode.getAttributes().getNamedItem(atribute).getTextContent().equals(tagValue)) {
                    vElement.add(cNode);
                }
            }
        }
        return vElement;
    }

    /**
     * Get the static properties.
     */
    private static void getProperties() {
        SysgenProperties prop = SysgenProperties.getInstance();

        x2oPath = SysgenProperties.resolveRelativePath(prop.getProperty(PropertyName.X2O_LOCATION, true));
        epdPath = SysgenProperties.resolveRelativePath(prop.getProperty(PropertyName.EPD_LOCATION, true));

        String verVal =  prop.getProperty(PropertyName.RELEASE_VER, true);
        if(null != verVal) {
            // Only the first character of RELEASE_VER selects the version, e.g. "4.0.3" becomes
            // "v4". Without the property the version stays V3.
            _version = AutosarVer.getEpcVersion("v" + verVal.substring(0, 1));
        }
    }

    /**
     * Initializes static variables.
     */
    private static void initializeStatic() {
        // All state is static, so every run must start here and runs must not overlap. The
        // OsAppModeId counter restarts at 1 for each run.
        _exitValue  = AutoGen.usingUniqueExitCodes() ? ExitStatus.SUCCESS.ordinal() : 0;
        _version    = AutosarVer.V3;

        epcPath     = DEFAULT_EPC;
        oilPath     = "./test.oil";
        epdPath     = null;
        x2oPath     = null;
        includeOin  = new Vector<String>();
        
        appModeId   = 1;
    }
}
