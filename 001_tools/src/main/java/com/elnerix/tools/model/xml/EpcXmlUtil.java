package com.elnerix.tools.model.xml;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.model.ModelProperties;
import com.elnerix.tools.model.TextLoc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *  XML util tools.
 */
public class EpcXmlUtil {
    /**
     * Returns node by name.
     *
     * @param doc node.
     * @param name node to find.
     *
     * @return the node by found by name.
     */
    public static Node getNodeByName(Node doc, String name) {
        // A null start node yields null instead of throwing, so lookups can be chained without
        // checks in between.
        if (doc == null) {
            return null;
        }

        NodeList nodes = doc.getChildNodes();

        // Only direct children are scanned, not deeper descendants, and the first match in
        // document order wins.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node curNode = nodes.item(i);
            if (curNode.getNodeName().equals(name)) {
                return curNode;
            }
        }
        return null;
    }

    /**
     * Gets nodes by names.
     *
     * @param doc EPD document.
     * @param names array with node names.
     *
     * @return nodes by names.
     */
    public static Vector<Node> getNodesByNames(Node doc, String[] names) {
        // Never returns null: a null start node or no matching children gives an empty vector.
        Vector<Node> foundNodes = new Vector<Node>();

        if (doc != null) {
            NodeList nodes = doc.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node curNode = nodes.item(i);
                // Result order follows the children, not the names array. A duplicate entry in
                // names adds the same node once per duplicate.
                for (int j = 0; j < names.length; j++) {
                    if (curNode.getNodeName().equals(names[j])) {
                        foundNodes.add(curNode);
                    }
                }
            }
            return foundNodes;
        }
        return foundNodes;
    }

    /**
     * Gets node by path.
     *
     * @param doc start nodes.
     * @param path node path.
     *
     * @return on return found node.
     */
    public static Node getNodeByPath(Node doc, String path) {
        Node node = doc;
        // Parts are separated by single backslashes, e.g. "A\B\C" gives A, B and C.
        String[] names = path.split("\\\\");
        for (int i = 0; i < names.length; i++) {
            // When starting at a Document, the first part is not compared and always resolves to
            // the document element. From any other node, every part, the first included, is looked
            // up among the current node's children.
            node = (i == 0 && Node.DOCUMENT_NODE == doc.getNodeType())
                ? ((Document)doc).getDocumentElement() : getNodeByName(node, names[i]);
            if (node == null) {
                // The first missing part is reported, and the walk stops there.
                EpcMessages.showMessage(EpcMessages.EPC_ERROR_BLOCKING, "Node " + names[i], EpcMessages.EPC_NODE_IN_EPD);
                return null;
            }
        }
        return node;
    }

    /**
     * Gets node value by name.
     *
     * @param doc node document.
     * @param childName node name.
     *
     * @return node value.
     */
    public static String getNodeValue(Node doc, String childName) {
        // Returns the text content of the first child with that name, including text of all its
        // descendants, or null if there is none. doc must not be null.
        NodeList nodes = doc.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node curNode = nodes.item(i);
            if (curNode.getNodeName().equals(childName)) {
                return curNode.getTextContent();
            }
        }
        return null;
    }

    /**
     * Returns number of leading parts both arrays have in common.
     *
     * @param arr1 first parts.
     * @param arr2 second parts.
     *
     * @return number of common parts.
     */
    public static int getCommonPartsNumber(String[] arr1, String[] arr2) {
        // Comparison stops at the shorter length, e.g. {a,b,c} and {a,x} give 1, and {a,b} and
        // {a,b,c} give 2.
        int maxIndex = (arr1.length < arr2.length) ? arr1.length : arr2.length;
        int index = 0;
        for (index = 0; index < maxIndex; index++) {
            if (!arr1[index].equals(arr2[index])) {
                break;
            }
        }
        return index;
    }

    /**
     * Creates path from parts.
     *
     * @param arr path parts.
     * @param start index of the first part.
     * @param end index of the last part.
     *
     * @return node path.
     */
    public static String createPathFromParts(String[] arr, int start, int end) {
        // Both bounds are inclusive and every part gets a leading slash, e.g. {a,b,c} with 1 and 2
        // gives "/b/c". A start greater than end gives "".
        String path = "";
        for (int i = start; i <= end; i++) {
            path += "/" + arr[i];
        }
        return path;
    }

    /**
     * Normalizes path.
     *
     * @param path node path.
     *
     * @return normalizes path.
     */
    public static String pathNormalization(String path) {
        String result = null;
        if (path != null) {
            // Leading and trailing slashes are removed for the loop below and put back at the end.
            // Both checks look at the original path, not at result.
            result = (path.indexOf('/') == 0) ? path.substring(1) : path;
            result = (path.length() > 1 && path.endsWith("/"))
                ? result.substring(0, result.length() - 1) : result;
            boolean changed = true;

            while (changed) {
                changed = false;
                // Each pass removes one "x/.." pair and rescans until none is left, e.g.
                // "a/b/../c/.." becomes "a/c/.." and then "a".
                String[] parts = result.split("/");
                for (int i = 1; i < parts.length; i++) {
                    // A ".." preceded by another ".." is kept, so leading climbs survive, e.g.
                    // "../../a" is unchanged.
                    if (parts[i].equals("..") && !parts[i - 1].equals("..")) {
                        changed = true;
                        result = "";
                        parts[i] = "";
                        parts[i - 1] = "";
                        for (int j = 0; j < parts.length; j++) {
                            if (parts[j].length() > 0) {
                                result += ((result.length() == 0) ? "" : "/") + parts[j];
                            }
                        }
                        break;
                    }
                }
            }
            result = (path.indexOf('/') == 0) ? "/" + result : result;
            result = (path.length() > 1 && path.endsWith("/"))
                ? result + '/' : result;
        }
        return result;
    }

    /**
     * Gets parent level.
     *
     * @param node start node.
     * @param level level.
     *
     * @return parent level.
     */
    public static Node getParentLevel(Node node, int level) {
        // Climbs up to level parents. It returns null once the root is passed, and returns node
        // unchanged for level zero or below.
        for (int i = 0; i < level; i++) {
            if (node == null) {
                return null;
            }
            node = node.getParentNode();
        }
        return node;
    }

    /**
     * Creates new empty document.
     *
     * @param type document type, used in error messages.
     *
     * @return new document.
     */
    public static Document createNewDoc(String type) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.newDocument();
        } catch (ParserConfigurationException e) {
            // On a configuration failure the error is reported using type, and null is returned.
            EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, type, EpcMessages.EPC_XML_CONFIG, e.toString());
            return null;
        }
    }

    /**
     * Creates new document from by file path.
     *
     * @param filePath file path.
     *
     * @return document from by file path.
     */
    public static Document createDocFromFile(String filePath) {
        // Stays null after any reported failure: missing file, parse error, read error or parser
        // configuration.
        Document doc = null;
        try {
            File x2oFile = new File(filePath);
            InputStream inputX2oStream = new FileInputStream(x2oFile);
            DocumentBuilderFactory x2oFactory = DocumentBuilderFactory.newInstance();
            try {
                // do not resolve external entities
                x2oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                x2oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder inputX2oBuilder = x2oFactory.newDocumentBuilder();
                try {
                    doc = inputX2oBuilder.parse(inputX2oStream);
                } catch (SAXException e) {
                    EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, filePath + " XML Document", EpcMessages.EPC_XML_PARSING, e.toString());
                } catch (IOException e) {
                    EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, EpcMessages.EPC_READ_FILE, e.toString());
                }
            } catch (ParserConfigurationException e) {
                EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, EpcMessages.EPC_XML_CONFIG, e.toString());
            } finally {
                try {
                    inputX2oStream.close();
                } catch (IOException e) {
                    // nothing more is read from the stream
                }
            }
        } catch (FileNotFoundException e) {
            EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, filePath, EpcMessages.EPC_NO_FILE, e.toString());
        }
        return doc;
    }

    /**
     * Creates file from a given document.
     *
     * @param doc document.
     * @param filePath document path.
     *
     * @return 0 on success, otherwise the result of the reported error message.
     */
    public static int createFileFromDoc(Document doc, String filePath) {
        int result = 0;
        // Normalizes the caller's document in place before writing, so the change is visible to
        // the caller afterwards.
        doc.normalizeDocument();
        try {
            // The writer encodes in UTF-8, matching the XML declaration.
            Writer os =  new OutputStreamWriter(new FileOutputStream(filePath), StandardCharsets.UTF_8);
            StreamResult dest = new StreamResult(os);
            Source source = new DOMSource(doc);
            TransformerFactory transFactory = TransformerFactory.newInstance();
            // Works with INDENT below to give three spaces per nesting level.
            transFactory.setAttribute("indent-number", "3");
            try {
                Transformer trans = transFactory.newTransformer();
                trans.setOutputProperty(OutputKeys.INDENT, "yes");
                trans.setOutputProperty(OutputKeys.STANDALONE, "no");
                try {
                    trans.transform(source, dest);
                } catch (TransformerException e) {
                    result =
                        EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, EpcMessages.EPC_TRANSFORMER_PROCESS, e.toString());
                }
            } catch (TransformerConfigurationException e) {
                result =
                    EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, EpcMessages.EPC_TRANSFORMER_CONFIG, e.toString());
            }
            // The writer is closed even after a failed transform. A close failure overwrites any
            // earlier result.
            try {
                os.close();
            } catch (IOException e) {
                result =
                    EpcMessages.showMessage(EpcMessages.EPC_WARNING_PROCESS, filePath, EpcMessages.EPC_NO_FILE, e.toString());
            }
        } catch (FileNotFoundException e) {
            result =
                EpcMessages.showMessage(EpcMessages.EPC_ERROR_SYSTEM, filePath, EpcMessages.EPC_NO_FILE, e.toString());
        }
        // 0 only when every step succeeded. Otherwise it is the value of the last reported
        // message.
        return result;
    }

    /**
     * Gets properties item.
     *
     * @param prop properties model.
     * @param itemName item name.
     *
     * @return properties item.
     */
    public static String getPropertiesItem(ModelProperties prop, String itemName) {
        String itemValue = prop.getProperty(itemName);
        // The value is appended to the program directory by plain concatenation, so the separator
        // must be part of one of them. A missing property gives null, not the bare directory.
        return (itemValue == null)
            ? null
            : prop.getProgramDir() + itemValue;
    }

    /**
     * Creates location node.
     *
     * @param model model.
     * @param src source file path.
     * @param mNode model node.
     * @param tNode XML node whose XPath is stored in the location.
     */
    public static void createLocation(ModelBase model, String src, Node mNode, Node tNode) {
        // Line and column are fixed at 0, so the location is identified only by the XPath of
        // tNode. mNode must be an Element for the cast.
        TextLoc loc = new TextLoc(new File(src), 0, 0, getXPath(tNode));
        model.createLocation((Element) mNode, loc);
    }

    /**
     * Gets xPath.
     *
     * @param element node to get xPath
     *
     * @return xPath.
     */
    public static String getXPath(Node element) {
        // Builds from the node up to the root, e.g. "AUTOSAR/AR-PACKAGE[SHORT-NAME='Os']".
        return processXPath(element, "");
    }

    private static String processXPath(Node element, String res) {
        if (element == null || element.getNodeName().equals("#document")) {
            // Drops the trailing slash left by the last step, e.g. "A/B/" becomes "A/B". It stops
            // at the document node, or at a node without a parent.
            return res.substring(0, res.length() - 1);
        }
        String node = getXPathId(element);
        // Each ancestor is prepended, so the result reads from the root down.
        return processXPath(element.getParentNode(), node + "/" + res);
    }

    private static String getXPathId(Node element) {
        String node = element.getNodeName();
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            // The first child in document order named SHORT-NAME or DEFINITION-REF supplies the
            // predicate, and its text is inserted as is.
            String[] identNames = {"SHORT-NAME", "DEFINITION-REF"};
            for (String idName : identNames) {
                if (nodeList.item(i).getNodeName().equals(idName)) {
                    node = node + "[" + idName + "='" + nodeList.item(i).getTextContent() + "']";
                    return node;
                }
            }
        }
        return node;
    }

    /**
     * Converts a hexadecimal ("0x" prefixed) or decimal string into a BigInteger.
     *
     * @param value string value.
     *
     * @return BigInteger Converted.
     */
    public static BigInteger convert0xInFloatInteger(String value) {
        BigInteger bigInt;
        // Only a lower-case "0x" prefix selects base 16, e.g. "0x1F" gives 31. "0X1F" and a bare
        // "0x" go to the decimal parse, which throws NumberFormatException on them.
        if (value.length() > 2 && value.substring(0, 2).equals("0x")) {
            bigInt = new BigInteger(value.substring(2), 16);
        } else {
            bigInt = new BigInteger(value);
        }
        return bigInt;
    }
}
