/*
 * Command-line generator that keeps an XML ION description up to date and writes OIN
 * implementation text from it. The ION is read after being validated against a schema, or a new
 * one is started when no input ION is given. run parses options into static fields, checks that
 * the needed outputs and goal are present, and hands over to readIon. readIon builds the IonCheck,
 * NodeLink, NodeDictionary and IonStack helpers over the ION root, checks links, and then calls
 * createIon and generateOin. createIon turns an OIN model into ION object and attribute elements
 * through oinComplexProcessing and oinAttributeProcessing, while generateOin, generateOinObject
 * and generateAttributes write those elements back out as indented OIN text. All state is static
 * and cleared by reset, and exitValue is overwritten by each error met and returned by run.
 */
package com.elnerix.tools.technology;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.ExitStatus;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.EpcSeverity;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.MessageUser;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcConstants;
import com.elnerix.tools.sysgen.parsers.epc.EpcXmlUtil;
import com.elnerix.tools.sysgen.parsers.epc.NodeDictionary;
import com.elnerix.tools.sysgen.parsers.epc.NodeLink;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * All state lives in static fields, so every call to run works on the same shared fields, which
 * reset clears at its start.
 */
public class OinGen implements EpcConstants {
    /**
     * Single-letter option keys; run concatenates them into the option set and looks each one up
     * in the parsed map, taking the first value of each option except x.
     */
    private static final String  OPT_SCHEMA    = "s";
    private static final String  OPT_INPUT_OIN = "o";
    private static final String  OPT_INPUT_ION = "i";
    private static final String  OPT_OUTPUT_OIN = "O";
    private static final String  OPT_OUTPUT_ION = "I";
    private static final String  OPT_GOAL      = "g";
    private static final String  OPT_EXP       = "x";
    private static final String  OPT_NAME      = "n";

    /**
     * One indentation step; each nesting level of the OIN text adds it once more.
     */
    private static final String  INDENT        = "   ";

    /**
     * Comment lines printed by Messages.printLines after the header comment start, each prefixed
     * with the current indent, ahead of the description line and HEADER_NOTE.
     */
    private static final String  HEADER_HISTORY[]   =
                                                          new String[] {
                                                                  "                                                                               ",
                                                                  "* Functions:",
                                                                  "                                                                               ",
                                                                  "* History:      Use the ClearCase commands to display revision history         ",
                                                                  "*               information.",
                                                                  "                                                                               "                              };

    /**
     * Format of the description line; %s receives oinName, which stays "Unknown" unless the n
     * option is given.
     */
    private static final String  HEADER_DESCR       =
                                                          "* Description:    AUTOSAR OS/%s OIL Implementation";
    private static final String  HEADER_NOTE[]      =
                                                          new String[] {
                                                                  "                                                                               ",
                                                                  "* Notes:", "                                                                               ",
                                                                  "******************************************************************************/", };
    /**
     * Opening line of the implementation block; %s receives the goal, which is the same id used to
     * look up the oin element, so goal XY prints IMPLEMENTATION AUTOSAR_XY.
     */
    private static final String  OIN_HEADER         = "IMPLEMENTATION AUTOSAR_%s";

    public static final String   START_LOG    = "./OIN_Gen_start.log";

    private static String  oinInput;
    private static String  ionInput;
    private static String  oinOutput;
    private static String  ionOutput;
    private static String  schemaPath;
    public  static boolean testMode;
    /**
     * ION document being edited: a new document with a main root when no input ION is given,
     * otherwise the parsed input; it is null after a parse failure, and readIon then builds no
     * helpers.
     */
    private static Document          ionDoc;
    private static PrintWriter       oinResult;
    /**
     * Status returned by run; it starts at the success value (the SUCCESS ordinal with unique exit
     * codes, else 0), and each error overwrites it, so a later error replaces an earlier code.
     */
    private static int               exitValue;
    /**
     * Goal oin id from the g option; generateOin looks it up and writes only that one
     * implementation.
     */
    private static String            target;
    private static String            oinName;
    /**
     * Object ids from the x option; when non-empty, readIon expands only those objects and skips
     * link expansion, OIN generation and the final link and dictionary steps.
     */
    private static Vector<String> expandList;
    /**
     * Stack of nested ION nodes (root, oin, object, attribute) pushed during generation, from
     * which generateAttribute resolves ${name} ranges; each push is paired with a pop in the same
     * method.
     */
    private static IonStack  paramStack;
    /**
     * Helpers built by readIon over the ION root; the methods that use them rely on readIon having
     * set them first.
     */
    private static NodeLink          linker;
    private static NodeDictionary    descr;
    private static IonCheck          ionCheck;
    private static final String      UNKNOWN_OIN_NAME = "Unknown";
    static
    {
      reset();
    }

    /**
     * Returns every field to its starting value; it is called by the static initializer and again
     * at the start of each run, so a second run in the same JVM does not see options or documents
     * from the first.
     */
    private static void reset()
    {
      oinInput   = null;
      ionInput   = null;
      oinOutput  = null;
      ionOutput  = null;
      schemaPath = null;
      testMode   = false;
      ionDoc     = null;
      oinResult  = null;
      exitValue  = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.SUCCESS.ordinal()): 0;
      target     = null;
      oinName    = UNKNOWN_OIN_NAME;
      expandList = new Vector<String>();
      paramStack = null;
      linker     = null;
      descr      = null;
      ionCheck   = null;
    }

    /**
     * Reads the OIN file from the o option through Model and copies its implementation definition
     * into the ION as one oin element plus one object element per implementation object. A
     * definition name without the AUTOSAR_ prefix is skipped with no message and no status change.
     * An id that ionCheck already knows is reported with MSG7020 and status FAIL40 or blocking,
     * and nothing is added. A file that Model cannot read sets the status to the MSG7000 message
     * id itself rather than an ExitStatus or severity ordinal.
     */
    private static void createIon(Node main) throws DOMException,
            SysgenException
    {
        Vector<String> fileList = new Vector<String>();
        fileList.add(oinInput);
        Model model = new Model();
        if (true == model.readConfFile(new File(oinInput), fileList))
        {
            if (null != model.getImplDef())
            {
                String implName = model.getImplDefName();
                // The prefix must start the name, e.g. AUTOSAR_XY gives oin id XY.
                if (implName.indexOf("AUTOSAR_") == 0)
                {
                    String oin = implName.substring("AUTOSAR_".length());
                    Node oldOin = ionCheck.getOin(oin);

                    if (null != oldOin)
                    {
                      exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL40.ordinal()):
                                                                            (EpcSeverity.EPC_ERROR_BLOCKING.ordinal());
                        Messages.outputMessage(MessageBase.MSG7020,
                                Messages._user, oin);
                    }
                    else
                    {
                        Element ionOin = ionDoc.createElement("oin");
                        ionOin.setAttribute("id", oin);
                        ionCheck.addOin(ionOin, oin);
                        Vector<Element> things = model.getIObjs();
                        for (Element obj : things)
                        {
                            String kind = BaseModel.getIObjType(obj);
                            // Object ids join the object kind and the oin id, e.g. kind K under
                            // oin XY gives K_XY, so the same kind from different implementations
                            // gets distinct ids.
                            String name = kind + "_" + oin;
                            Element ref = ionDoc.createElement("reference");
                            ref.setAttribute("object", name);
                            // The reference is what lets generateOin find this object again
                            // through ionCheck.getObject; it is added with appendNodeSorted, keyed
                            // on the object attribute.
                            NodeLink.appendNodeSorted(ionOin, ref, "object",
                                    true);
                            Element ionObj = ionDoc.createElement("object");
                            ionObj.setAttribute("name", kind);
                            ionObj.setAttribute("id", name);
                            ionCheck.addObject(ionObj, name);
                            // Fills the object element with attribute elements built from the
                            // object's contained attributes, recursing into nested ones.
                            oinComplexProcessing(obj, ionObj,
                                    BaseModel.getContainedIAtts(obj));
                        }
                    }
                }
            }
        }
        else
        {
            exitValue = MessageBase.MSG7000.getId();
            Messages.outputMessage(MessageBase.MSG7000);
        }
    }

    /**
     * Turns an enumerator into an ION attribute element: it copies a non-empty enumerator name and
     * the description, and an empty name leaves the name attribute unset.
     */
    private static void enumValueProcessing(Node item, Node dest)
    {
        String name = BaseModel.getIAttEnumeratorName((Element) item);
        if (!name.isEmpty())
        {
            ((Element) dest).setAttribute("name", name);
        }
        oinDescrProcessing(item, dest);
    }

    /**
     * Builds the body of one OIN attribute line: the type with optional WITH_AUTO, then a space
     * and the range, then the name, default and description. A range of the form ${P} is replaced
     * by the value paramStack finds for P, and any text after the first closing brace is dropped.
     * Trace: kind "   T", name " x", range [0..9] and default 3 give "   T [0..9] x = 3"; the
     * caller adds the separator.
     */
    private static String generateAttribute(String kind, String name, Node item)
    {
        String attribute = generateWithAuto(kind, item);
        Node range = item.getAttributes().getNamedItem("range");
        if (null != range)
        {
            String rangeText = range.getTextContent();
            attribute += " ";
            if (rangeText.indexOf("${") == 0)
            {
                rangeText = rangeText.substring(2, rangeText.indexOf("}"));
                attribute += paramStack.getParam(rangeText);
            }
            else
            {
                attribute += rangeText;
            }
        }
        attribute += name;
        attribute += generateDefault(item);
        attribute = generateDescription(attribute, item);
        return attribute;
    }

    /**
     * Writes each attribute child of the given ION node, choosing the layout from its type.
     * ION_LIST becomes a braced block of its children. Other ION_ types become a bracketed
     * enumeration declared with the boolean or enum type. An empty type is an enumerator listed
     * with commas, and any other type is a declaration ended by a semicolon. The node stays pushed
     * on paramStack while its children are written, so their ranges can refer to it.
     */
    private static void generateAttributes(PrintWriter file, Node attribute,
            String indent)
    {
        paramStack.push(attribute);
        Vector<Node> list = XmlUtil.getChildren(attribute,
                new String[] { "attribute" });
        // last counts down so that only the final child gets no comma; e.g. three enumerators
        // print as "a," "b," "c".
        int last = list.size();
        for (Node item : list)
        {
            last--;
            String comma = (last == 0) ? "" : ",";
            String name = item.getAttributes().getNamedItem("name")
                    .getTextContent();
            // Enumerator elements from enumValueProcessing carry no type unless they are
            // non-simple, so simple ones fall to the empty-kind case below.
            Node stringKind = item.getAttributes().getNamedItem("type");
            String kind = "";
            if (null != stringKind)
            {
                kind = stringKind.getTextContent();
            }
            if (kind.equals("ION_LIST"))
            {
                file.println(indent + name + " {");
                generateAttributes(file, item, indent + INDENT);
                file.println(indent + generateDescription("}", item) + comma);
            }
            else if (kind.indexOf("ION_") == 0)
            {
                String enumerationType;
                if (kind.equals("ION_BOOL_LIST"))
                {
                    enumerationType = AttType.ATT_BOOLEAN.toString();
                }
                else
                {
                    enumerationType = AttType.ATT_ENUM.toString();
                }
                String attribute1 = generateWithAuto(enumerationType, item);
                file.println(indent + attribute1 + " [");
                generateAttributes(file, item, indent + INDENT);
                // The enumeration closes with its name, default and description and ends in a
                // semicolon rather than a list comma.
                file.println(indent + "] " + name + generateDefault(item)
                        + generateDescription("", item) + ";");
            }
            else if (kind.equals(""))
            {
                String attribute1 = generateAttribute(indent + kind, name, item);
                file.println(attribute1 + comma);
            }
            else
            {
                // Typed declarations get a space before the name and end in a semicolon, so the
                // comma counter matters only for lists and enumerators.
                String attribute1 = generateAttribute(indent + kind, " " + name,
                        item);
                file.println(attribute1 + ";");
            }
        }
        paramStack.pop();
    }

    private static String generateDefault(Node item)
    {
        String result = "";
        Node dflt = item.getAttributes().getNamedItem("default");
        if (null != dflt)
        {
            // A STRING default is kept unquoted in the ION, like a description, and quoted here.
            boolean quoted = AttType.ATT_STRING.toString().equals(((Element) item).getAttribute("type")) && !dflt.getTextContent().equals("AUTO");
            result = " = " + (quoted ? "\"" + dflt.getTextContent() + "\"" : dflt.getTextContent());
        }
        return result;
    }

    /**
     * Appends a colon and the quoted text that the description dictionary holds for the id in the
     * item's descr attribute; an item without descr is returned unchanged.
     */
    private static String generateDescription(String attribute, Node item)
    {
        Node descrNode = item.getAttributes().getNamedItem("descr");
        if (null != descrNode)
        {
            attribute += " : \"" + descr.getItemBySorted(descrNode.getTextContent()) + "\"";
        }
        return attribute;
    }

    /**
     * Writes the block for the goal oin: the header comment, the IMPLEMENTATION line, then one
     * block per reference child whose object id resolves through ionCheck. References without an
     * object attribute or with an unknown id are skipped. If the goal oin is not in the ION,
     * nothing is written and the opened output file stays empty.
     */
    private static void generateOin(PrintWriter oinResult, Node root,
            String indent)
    {
        Node oin = ionCheck.getOin(target);
        if (null != oin)
        {
            // Pushing the oin puts it within reach of ${...} range lookups inside its objects;
            // readIon has already pushed the root.
            paramStack.push(oin);
            Messages.printFileHeaderCommentStart(oinResult);
            Messages.printLines(oinResult, HEADER_HISTORY, indent);
            oinResult.println(indent
                    + String.format(HEADER_DESCR, oinName));
            Messages.printLines(oinResult, HEADER_NOTE, indent);
            oinResult.println(indent + String.format(OIN_HEADER, target));
            oinResult.println(indent + "{");
            Vector<Node> references = XmlUtil.getChildren(oin,
                    new String[] { "reference" });
            for (Node reference : references)
            {
                Node object = reference.getAttributes().getNamedItem("object");
                if (null != object)
                {
                    String name = object.getTextContent();
                    Node obj = ionCheck.getObject(name);
                    if (null != obj)
                    {
                        generateOinObject(oinResult, obj, indent + INDENT);
                    }
                }
            }
            oinResult.println(indent + "};");
            paramStack.pop();
        }
    }

    /**
     * Writes one object as its kind name followed by a braced block of its attributes, keeping the
     * object pushed on paramStack while they are written.
     */
    private static void generateOinObject(PrintWriter file, Node object,
            String indent)
    {
        paramStack.push(object);
        String kind = object.getAttributes().getNamedItem("name")
                .getTextContent();
        file.println(indent + kind);
        file.println(indent + "{");
        generateAttributes(file, object, indent + INDENT);
        file.println(indent + "};");
        paramStack.pop();
    }

    /**
     * Appends WITH_AUTO only for the exact text true; any other text or a missing withAuto
     * attribute leaves the type unchanged.
     */
    private static String generateWithAuto(String type, Node item)
    {
        Node withAuto = item.getAttributes().getNamedItem("withAuto");
        if (null != withAuto)
        {
            if (withAuto.getTextContent().equals("true"))
            {
                type += " WITH_AUTO";
            }
        }
        return type;
    }

    /**
     * The status returned by run is not passed on from here.
     */
    public static void main(String[] args)
    {
        run(args);
    }

    /**
     * Copies one attribute definition from the OIN model onto an ION attribute element: type,
     * withAuto flag, range, name, default and description. The type is the model type's text, or
     * ION_LIST when the model gives none, or the reference target plus _TYPE for a reference with
     * a non-empty target. The range comes from numberRange or numberEnum for non-enumerations, or
     * from the enumerators of an enumeration. For non-simple attributes, oinComplexProcessing may
     * later overwrite the type set here.
     */
    private static void oinAttributeProcessing(Node oinNode, Node node)
    {
        boolean isEnumeration = false;
        AttType type = BaseModel.getIAttType((Element) oinNode);
        String kind = "ION_LIST";
        if (null != type)
        {
            kind = type.toString();
            if (type == AttType.ATT_ENUM)
            {
              isEnumeration = true;
            }
            else if ((type == AttType.ATT_REF) && (!BaseModel.getIAttRefType((Element) oinNode).isEmpty()))
            {
                kind = BaseModel.getIAttRefType((Element) oinNode) + "_TYPE";
            }
        }
        ((Element) node).setAttribute("type", kind);
        if (BaseModel.isWithAutoIAtt((Element) oinNode) == true)
        {
          ((Element) node).setAttribute("withAuto", "true");
        }
        String ranges = "";
        Vector<Node> list = null;
        if (false == isEnumeration)
        {
          Node range = XmlUtil.getFirstChild(oinNode, "numberRange");
          if (null != range)
          {
            Node min = range.getAttributes().getNamedItem("minimum");
            Node max = range.getAttributes().getNamedItem("maximum");
            // Both bounds are needed: minimum 0 and maximum 255 give 0..255, while a minimum alone
            // gives no range.
            if ((null != min) && (null != max))
            {
                String minimun = min.getTextContent();
                String maximum = max.getTextContent();
                ranges = minimun + ".." + maximum;
            }
          }
          else
          {
            range = XmlUtil.getFirstChild(oinNode, "numberEnum");
            if (null != range)
            {
              list = XmlUtil.getChildren(range, new String[] { "numberEnumerator" });
            }
          }
        }
        else
        {
          list = new Vector<Node>();
          list.addAll(BaseModel.getIAttEnumerators((Element) oinNode));
        }
        if (null != list)
        {
          // Values go into the range only for simple attributes; non-simple ones get their
          // enumerators as child elements in oinComplexProcessing instead. E.g. values 1, 2 and 4
          // give [1,2,4].
          if (BaseModel.isSimpleAttOrIAtt((Element) oinNode) == true)
          {
            for (Node enumerator : list)
            {
                String comma = (0 == ranges.length()) ? "" : ",";
                ranges += comma;
                Node value = enumerator.getAttributes().getNamedItem("value");
                if (null != value)
                {
                    ranges += value.getTextContent();
                }
            }
          }
        }
        // When no bounds or values were found, no range attribute is set, so generateAttribute
        // prints no range.
        if (ranges.length() > 0)
        {
            ((Element) node).setAttribute("range", "[" + ranges + "]");
        }
        // Arrays get "[]" appended to the name.
        String name = (BaseModel.isArrayIAtt((Element) oinNode) == true)?
                          BaseModel.getIAttName((Element) oinNode) + "[]": BaseModel.getIAttName((Element) oinNode);
        ((Element) node).setAttribute("name", name);
        // A null default leaves the element without a default attribute, so generateDefault prints
        // nothing.
        String doubtfull = BaseModel.getIAttDefVal((Element) oinNode);
        if (null != doubtfull)
        {
          ((Element) node).setAttribute("default", doubtfull);
        }

        oinDescrProcessing(oinNode, node);
    }

    /**
     * Turns each model item into an ION attribute element and appends it to node, recursing for
     * non-simple items. Attributes recurse over their enumerators, with boolean and enum types
     * renamed ION_BOOL_LIST and ION_ENUM_LIST. Any other non-simple item becomes an ION_LIST over
     * its contained attributes. These are the type names that generateAttributes switches on when
     * writing OIN text.
     */
    private static void oinComplexProcessing(Node oinNode, Node node,
            List<Element> list)
    {
        for (Element item : list)
        {
            Element ionAtt = ionDoc.createElement("attribute");
            // Elements named attribute are attribute definitions; any other element is handled as
            // an enumerator.
            if (item.getNodeName().equals("attribute"))
            {
                oinAttributeProcessing(item, ionAtt);
            }
            else
            {
                enumValueProcessing(item, ionAtt);
            }
            if (!BaseModel.isSimpleAttOrIAtt(item))
            {
                if (item.getNodeName().equals("attribute"))
                {
                    AttType type = BaseModel.getIAttType(item);
                    String attType;
                    if (null != type)
                    {
                        attType = type.toString();
                        if (type == AttType.ATT_BOOLEAN)
                        {
                            attType = "ION_BOOL_LIST";
                        }
                        else if (type == AttType.ATT_ENUM)
                        {
                            attType = "ION_ENUM_LIST";
                        }
                        ionAtt.setAttribute("type", attType);
                    }
                    oinComplexProcessing(item, ionAtt,
                            BaseModel.getIAttEnumerators(item));
                }
                else
                {
                    ionAtt.setAttribute("type", "ION_LIST");
                    oinComplexProcessing(item, ionAtt,
                            BaseModel.getContainedIAtts(item));
                }
            }
            // Each child is added with appendNodeSorted keyed on name, after the recursion has
            // filled it.
            NodeLink.appendNodeSorted(node, ionAtt, "name", false);
        }
    }

    /**
     * When the model node has a description, its text is handed to the description dictionary
     * together with the ION node and the attribute name descr; generateDescription later looks
     * that descr value up in the same dictionary.
     */
    private static void oinDescrProcessing(Node oinNode, Node node)
    {
        Node oinDescrNode = oinNode.getAttributes().getNamedItem("description");
        if(null != oinDescrNode)
        {
            descr.substituteNonSortedwithSorted(node,
                                                oinDescrNode.getTextContent(),
                                                "descr");
        }

    }

    /**
     * Loads or creates the ION and checks its links, then runs the requested steps in order:
     * object expansion, link expansion, merging the OIN input, writing the OIN text, building
     * links and common objects, cleaning the dictionary, and writing the ION. Everything after the
     * link check needs ionCheck.checkMain to pass and no duplicated or missing links. The OIN
     * steps also need an empty expandList and a second passing checkMain.
     */
    private static void readIon() throws DOMException, SysgenException
    {
      Element root    = null;
      if (null == ionInput)
      {
        ionDoc = EpcXmlUtil.createNewDoc("ION");
        if (null != ionDoc)
        {
          root = ionDoc.createElement("main");
          ionDoc.appendChild(root);
        }
      }
      else
      {
        // A schema error is reported with MSG7008 and sets FAIL15 or system error; root stays
        // null, so nothing else runs.
        String errors = XmlUtil.validateXml(schemaPath, ionInput);
        if (null != errors)
        {
          Messages.outputMessage(MessageBase.MSG7008, ionInput, new File(ionInput).getAbsolutePath(),
                                                      schemaPath, new File(schemaPath).getAbsolutePath(),
                                 errors);
          exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL15.ordinal()):
                                                                (EpcSeverity.EPC_ERROR_SYSTEM.ordinal());
        }
        else
        {
          try
          {
            ionDoc = XmlUtil.parseXmlFile(ionInput);
          }
          catch (SysgenException e)
          {
            // A parse failure leaves ionDoc null, so root stays null and none of the later steps
            // run.
            ionDoc = null;
          }
          if (null != ionDoc)
          {
            XmlUtil.filterNode(ionDoc, null, null);
            root = ionDoc.getDocumentElement();
          }
        }
      }
      if (null != root)
      {
        ionCheck = new IonCheck(root);
        // Object names come from a comma-separated file named by adding .objects to the schema
        // path; when readFile returns null, a single empty name goes to IonCheck.init.
        String contents = FileUtil.readFile(new File(schemaPath + ".objects"));
        String[]objects = {""};
        if (null != contents)
        {
          objects = contents.split(",");
        }
        IonCheck.init(objects);
        linker = new NodeLink(root, "attribute", "name");
        descr  = new NodeDictionary(root, "descrs", "descr", "id", "value");
        paramStack = new IonStack();
        Vector<Node> status = new Vector<Node>();
        // A message starting with * is reported with MSG7022 without the star, and any other with
        // MSG7020; each message sets FAIL41 or blocking, and any message at all keeps the ION from
        // being written.
        Vector<String> errors = linker.chkDuplicatedOrMissing(status);
        boolean okStatus = (0 == errors.size())? true: false;
        if (false == okStatus)
        {
          for (String message : errors)
          {
            boolean isFatal = message.startsWith("*");
            exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL41.ordinal()):
                                                                  (EpcSeverity.EPC_ERROR_BLOCKING.ordinal());
            if (false == isFatal)
            {
              Messages.outputMessage(MessageBase.MSG7020,
                      Messages._user,
                      message);
            }
            else
            {
              Messages.outputMessage(MessageBase.MSG7022,
                      Messages._user,
                      message.substring(1));
            }
          }
        }
        // Both checks must pass; otherwise no OIN or ION output is produced.
        if (true == ionCheck.checkMain(descr, linker) && (true == okStatus))
        {
          Vector<Node> list = ionCheck.getObjectList();
          // now optimize links
          linker.cleanSameLinks(list);
          linker.cleanObsolete(list);
          if (expandList.size() > 0)
          {
            // Walking from the end lets remove(index) drop objects without shifting ones still to
            // be visited; e.g. with ids A, B, C and expand list B, C is removed first, then A.
            int last = list.size() - 1;
            for (int index = last; index >= 0; index--)
            {
              Node item   = list.get(index);
              String name = item.getAttributes().getNamedItem("id").getTextContent();
              if (!expandList.contains(name))
              {
                list.remove(index);
              }
            }
          }
          for (Node object : list)
          {
            Vector<Node> attributes = XmlUtil.getChildren(object, new String[] { "attribute" });
            for (Node attribute : attributes)
            {
              linker.expandProcessing(attribute, true);
            }
          }
          if (0 == expandList.size())
          {
              linker.expandLinks();
              // The ION is checked again after link expansion; the OIN steps and final link
              // building run only if it still passes.
              if (true == ionCheck.checkMain(descr, linker))
              {
                  if (null != oinInput)
                  {
                      // A clash found by createIon sets the status but does not stop the steps
                      // below.
                      createIon(root);
                  }

                  if (null != oinOutput)
                  {
                    try
                    {
                        // The root is pushed first so range lookups can reach it beneath the oin
                        // and object levels.
                        oinResult = new PrintWriter(new FileOutputStream(oinOutput));
                        paramStack.push(root);
                        generateOin(oinResult, root, "");
                        paramStack.pop();
                        oinResult.flush();
                        oinResult.close();
                    }
                    catch (FileNotFoundException e)
                    {
                        // A file that cannot be opened is printed to stdout and sets FAIL42 or a
                        // system error; the steps below still run.
                        System.out.println(e.toString());
                        exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL42.ordinal()):
                                                                              (EpcSeverity.EPC_ERROR_SYSTEM.ordinal());
                    }
                  }

                  // These steps run whether or not OIN output was requested or its file could be
                  // opened.
                  linker.createSegmentLink(list);
                  linker.createSequenceLink(list);
                  ionCheck.createCommonObjects();
                  linker.expandSingleReferences(list);
                  // The nodes from linker.getList join the object list before the dictionary is
                  // cleaned over it.
                  list.addAll(linker.getList());
                  String[] singleAtts = {"attribute"};
                  descr.cleanDictionary(list, singleAtts, "descr", null);
              }
          }

          boolean isSuccess = true;
          try
          {
              // The ION is written even when expansion was limited by expandList or when earlier
              // steps set an error status.
              XmlUtil.dumpXmlToFile(ionDoc, ionOutput);
          }
          catch (SysgenException e)
          {
              isSuccess = false;
              Messages.outputMessage(e.getMsg(), e.getMsgArgs());
              exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL42.ordinal()):
                                                                    (EpcSeverity.EPC_ERROR_SYSTEM.ordinal());
          }

          if (true == isSuccess)
          {
              // A written ION identical to the input is deleted, so an unchanged run leaves no ION
              // file. An ION written over its own input is kept.
              if (true == FileUtil.compareFiles(ionInput, ionOutput)
                  && !FileUtil.getFilePath(new File(ionInput)).equals(FileUtil.getFilePath(new File(ionOutput))))
              {
                  new File(ionOutput).delete();
              }
          }
        }
      }
  }


    public static int run(String[] args)
    {
        reset();
        Messages._user = MessageUser.OIN_GENERATOR;
        EpcCmdLine.setOptions(OPT_SCHEMA+OPT_INPUT_OIN+OPT_INPUT_ION+OPT_OUTPUT_OIN+
        		              OPT_OUTPUT_ION+OPT_GOAL+OPT_EXP+OPT_NAME, null, OPT_EXP, ' ');
        HashMap args_map = EpcCmdLine.parseCommandLine(args);
        // Messages collected by the parser are printed but do not change the status.
        if (args_map.containsKey("message"))
        {
          Messages.outputMessages((Vector<String>) args_map.get("message"));
        }
        if(args_map.containsKey(OPT_SCHEMA))
        {
          schemaPath = ((Vector<String>) args_map.get(OPT_SCHEMA)).get(0).toString();
        }
        if(args_map.containsKey(OPT_INPUT_ION))
        {
          ionInput = ((Vector<String>) args_map.get(OPT_INPUT_ION)).get(0).toString();
        }
        if(args_map.containsKey(OPT_INPUT_OIN))
        {
          oinInput = ((Vector<String>) args_map.get(OPT_INPUT_OIN)).get(0).toString();
        }
        if(args_map.containsKey(OPT_OUTPUT_ION))
        {
          ionOutput = ((Vector<String>) args_map.get(OPT_OUTPUT_ION)).get(0).toString();
        }
        if(args_map.containsKey(OPT_OUTPUT_OIN))
        {
          oinOutput = ((Vector<String>) args_map.get(OPT_OUTPUT_OIN)).get(0).toString();
        }
        if(args_map.containsKey(OPT_GOAL))
        {
            target = ((Vector<String>) args_map.get(OPT_GOAL)).get(0).toString();
        }
        if(args_map.containsKey(OPT_EXP))
        {
            // The whole value list is kept, so several object ids can be given.
            expandList = ((Vector<String>) args_map.get(OPT_EXP));
        }
        if(args_map.containsKey(OPT_NAME))
        {
            oinName = ((Vector<String>) args_map.get(OPT_NAME)).get(0).toString();
        }

        if (null != oinOutput)
        {
            if (null == target)
            {
              exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL39.ordinal()):
                                                                    (EpcSeverity.EPC_ERROR_BLOCKING.ordinal());
              Messages.outputMessage(MessageBase.MSG7019,
                             Messages._user
             );
            }
            if (null == ionOutput)
            {
                ionOutput = oinOutput + ".ion";
            }
        }
        else
        {
            if (null == ionOutput)
            {
              exitValue = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL38.ordinal()):
                                                                    (EpcSeverity.EPC_ERROR_BLOCKING.ordinal());
              Messages.outputMessage(MessageBase.MSG7018,
                                     Messages._user
                                    );
            }
        }

        // The success value is computed as in reset, so any error above skips readIon.
        if (((AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.SUCCESS.ordinal()): 0) == exitValue)
        {
            try
            {
                readIon();
            }
            catch (SysgenException e)
            {
                // A SysgenException from readIon is reported and mapped to FAIL42 or system error.
                Messages.outputMessage(e);
                exitValue  = (AutoGen.usingUniqueExitCodes() == true)? (ExitStatus.FAIL42.ordinal()):
                                                                       (EpcSeverity.EPC_ERROR_SYSTEM.ordinal());
            }
        }
        return exitValue;
    }
}
