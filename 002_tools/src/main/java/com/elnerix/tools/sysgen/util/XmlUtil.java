package com.elnerix.tools.sysgen.util;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Utility class with some handy XML related functions
 * 
 */
public class XmlUtil {
	/**
	 * Attribute name of the line-number property
	 */
	public final static String LINE_ATTR = "lineNumber";
	/**
	 * One XPath instance is shared by every getByXPath call.
	 */
	private static XPath _xPath = XPathFactory.newInstance().newXPath();
	/**
	 * Constant defining XML Schema Language
	 */
	private final static String SCHEMA_LANGUAGE = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	/*
	 * Messages
	 */
	private final static String WRONG_SCHEMA = "Wrong XML Schema file";

	/**
	 * Keeps matching elements in input order in a new Vector. Both attribute and value are checked
	 * before the loop, so a null pair fails even for an empty list.
	 */
	public static Vector<Element> filterInElementsbyAttrValue(
			List<Element> inputNodeList, String attribute, String value) {
		Vector<Element> elements = new Vector<Element>();
		if (null == attribute || null == value) {
			throw new NullPointerException();
		}

		for (Element element : inputNodeList) {
			if (element.getAttribute(attribute).equals(value)) {
				elements.add(element);
			}
		}
		return elements;
	}

	/**
	 * Supplied with a XPath expression, return the first matching node.
	 * 
	 * @param root
	 *            Root node to look under
	 * @param xPathExp
	 *            XPath expression
	 * @return First matching node
	 * @throws SysgenException
	 *             Exception thrown if there's an error within the given
	 *             expression
	 */
	public static Element getByXPath(Node root, String xPathExp)
			throws SysgenException {
		Element element = null;
		try {
			// No match yields null. A match on a non-element node, such as an attribute or text,
			// fails the cast with ClassCastException.
			element = (Element) _xPath.evaluate(xPathExp, root,
					XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			// Only expression compile or evaluation errors are wrapped. The cast failure above
			// propagates unchanged.
			throw new SysgenException(e, MessageBase.MSG3241, e.getMessage());
		}
		return element;
	}

	/**
	 * @see #getFirstNChildElements(Element, String, String, String, int)
	 */
	public static Vector<Element> getChildElements(Element root,
			String tagName, String attrName, String attrValue) {
		// -1 removes the count limit.
		return getFirstNChildElements(root, tagName, attrName, attrValue, -1);
	}

	/**
	 * @see #getFirstNChildElements(Element, String, String, String, int)
	 */
	public static Vector<Element> getChildElements(Element root, String tagName) {
		return getFirstNChildElements(root, tagName, null, null, -1);
	}

	/**
	 * @see #getFirstChildElement(Element, String, String, String)
	 */
	public static Element getFirstChildElement(Element root, String tagName) {
		return getFirstChildElement(root, tagName, null, null);
	}

	/**
	 * @return However, this method always returns the first child that meets the
	 *         conditions
	 * @see #getFirstNChildElements(Element, String, String, String, int)
	 */
	public static Element getFirstChildElement(Element root, String tagName,
			String attrName, String attrValue) {
		// A limit of 1 stops the scan at the first match instead of walking all siblings.
		Vector<Element> elementVec = getFirstNChildElements(root, tagName,
				attrName, attrValue, 1);
		Element element = null;
		if (elementVec.size() > 0) {
			element = elementVec.get(0);
		}
		return element;
	}

	/**
	 * Builds a vector of the children Elements of the Element structure in the
	 * current level that have specific attribute values. 'N' defines the number
	 * of child to collect for. The ones collected are always the top ones.
	 * 
	 * @param root
	 *            Root Element to search under
	 * @param tagName
	 *            Tag name to search for. Set to 'null' to get all Elements
	 * @param attrName
	 *            Attribute name to compare against. Set to 'null' together
	 *            with 'attrValue' for no attribute comparison.
	 * @param attrValue
	 *            Attribute value to compare to. Set to 'null' together with
	 *            'attrName' for no attribute comparison.
	 * @param N
	 *            Number of child Elements to get. '-1' means 'get all'
	 * @return A vector containing all the Elements that comply with the input
	 *         parameters.
	 */

	public static Vector<Element> getFirstNChildElements(Element root,
			String tagName, String attrName, String attrValue, int N) {
		// Initialize the vector.
		Vector<Element> vector = new Vector<Element>();
		// Null check
		if (null != root) {
			// Init.
			Node node = root.getFirstChild();
			Node tempNode = null;
			boolean go1;
			boolean go2;
			int cursor = 0;
			// Search for element Nodes
			while ((null != node) && (0 != N)) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					tempNode = node;
				} else {
					// Text, comment and other non-element children are skipped and do not count
					// toward N.
					node = node.getNextSibling();
					continue;
				}
				// Condition: Tag Name check
				go1 = null == tagName
						|| ((Element) tempNode).getTagName().equals(tagName);
				if (go1) {
					// Condition: Attribute check
					go2 = false;
					// When only one of attrName and attrValue is null, the element does not match.
					// A NullPointerException from the attribute lookup is treated as no match.
					try {
						go2 = (null == attrName && null == attrValue)
								|| ((Element) tempNode).getAttribute(attrName)
										.equals(attrValue);
					} catch (NullPointerException e) {
						// Just go with False
					}
					if (go2) {
						vector.add((Element) tempNode);
						if (N > 0) {
							N--;
						}
					}
				}
				node = node.getNextSibling();
			}
		}
		return vector;
	}

	/**
	 * Get the first child of a specific node
	 * 
	 * @param father
	 *            The father node to search under
	 * @param childName
	 *            Child tag name to search for
	 * @see Node
	 * @return First match found. It any.
	 */
	public static Node getFirstChild(Node father, String childName) {
		// Null check.
		if (null == father) {
			throw new IllegalArgumentException();
		}
		// Init.
		Node node = null;
		Node tempNode = null;
		NodeList nodes = father.getChildNodes();
		// Search for first match.
		boolean go;
		// Matches any node type by node name. A null childName never matches, so the result is
		// null.
		for (int i = 0; i < nodes.getLength(); i++) {
			tempNode = nodes.item(i);
			go = tempNode.getNodeName().equals(childName);
			if (go) {
				node = tempNode;
				break;
			}
		}
		return node;
	}

	/**
	 * Get the children of a specific node that has specific names.
	 * 
	 * @param father
	 *            The father node to search under.
	 * @param childrenNames
	 *            An array of all all the children names that we want to look
	 *            for.
	 * @return A vector containing all the Nodes that met the conditions. Always
	 *         returns a Vector. If no matches found it will just be empty.
	 */

	public static Vector<Node> getChildren(Node father,
			String childrenNames[]) {
		// Null check.
		if (null == father || null == childrenNames) {
			throw new IllegalArgumentException();
		}
		// Init.
		Vector<Node> vector = new Vector<Node>();
		Node tempNode = null;
		NodeList nodes = father.getChildNodes();
		// Sort name array for the search later.
		java.util.Arrays.sort(childrenNames);
		// Search for all the matching nodes.
		boolean go;
		for (int i = 0; i < nodes.getLength(); i++) {
			tempNode = nodes.item(i);
			go = java.util.Arrays.binarySearch(childrenNames,
					tempNode.getNodeName().trim()) >= 0;
			if (go) {
				vector.add(tempNode);
			}
		}
		return vector;
	}

	/**
	 * A helper function to check if a file is in fact an XML type.
	 * 
	 * @param file
	 *            The File to check.
	 * @return true if it is an XML file.
	 * @throws SysgenException 
	 */
	public static boolean isXmlFile(final File file) throws SysgenException {
		boolean retVal = true;
		// Check if the file exists and if it's readable.
		if (!file.exists() || !file.canRead()) {
			if (!file.exists()) {
				throw new SysgenException(MessageBase.MSG3226, file.getName(),FileUtil.getFilePath(file));
			} else if (!file.canRead()) {
				throw new SysgenException(MessageBase.MSG3227, file.getName(),FileUtil.getFilePath(file));
			}
		}
		/*
		 * Open a reader and parse it through the XML parser, if any exception
		 * is thrown it means the file is of the wrong format, we set the
		 * ErrorHandler to do this as it's the most effective way to go around
		 * it.
		 */
		else {
			try {
				// Initialize a reader instance and an error handler
				XMLReader reader = XMLReaderFactory.createXMLReader();
				// Do not resolve external entities
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				// Warnings are rethrown as well, so a document that only triggers a parser warning
				// is reported as not XML.
				reader.setErrorHandler(new ErrorHandler() {
					/**
					 * This will stop the parsing.
					 */
					public void error(SAXParseException exception)
							throws SAXException {
						throw exception;
					}

					/**
					 * This will stop the parsing.
					 */
					public void fatalError(SAXParseException exception)
							throws SAXException {
						throw exception;
					}

					/**
					 * This will stop the parsing.
					 */
					public void warning(SAXParseException exception)
							throws SAXException {
						throw exception;
					}
				});

				// Just parse it to see if it throws an error.
				reader.parse(new InputSource(new BufferedReader(new FileReader(
						file))));

			} catch (Exception e) {
				// If we get here then we've encountered a problem ;-)
				retVal = false;
			}
		}
		return retVal;
	}

	/**
	 * Creates a Document structure of the data in the XML file.
	 * 
	 * @param xmlPath
	 *            The XML file to parse.
	 * @return A Document structure of the XML file.
	 * @throws SysgenException
	 */
	public static Document parseXmlFile(String xmlPath) throws SysgenException {
		Document document = null;
		// Find the XML file.
		File file = new File(xmlPath);
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException fne) {
			throw new SysgenException(fne, MessageBase.MSG3237, xmlPath,FileUtil.getFilePath(file),fne.getMessage());
		}
		// Create a SAXParser to get the line number for each node.
		// Initialize a SAX parser
		SAXParser parser;
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// Do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			parser = spf.newSAXParser();
		} catch (ParserConfigurationException pce) {
			throw new SysgenException(pce, MessageBase.MSG3246, xmlPath,pce.getMessage());
		} catch (SAXException se) {
			throw new SysgenException(se, MessageBase.MSG3246, xmlPath,se.getMessage());
		}
		// Create a builder factory
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			throw new SysgenException(pce, MessageBase.MSG3246, xmlPath,pce.getMessage());
		}
		// The DOM is assembled by hand from SAX events instead of DocumentBuilder.parse. This lets
		// each element record the line it came from.
		final Document doc = builder.newDocument(); // Create from whole cloth
		final Stack<Element> elementStack = new Stack<Element>();
		final StringBuilder textBuffer = new StringBuilder();
		DefaultHandler handler = new DefaultHandler() {
			private Locator locator;

			public void setDocumentLocator(Locator locator) {
				this.locator = locator; // Save the locator, so that it can be used
				// later for line tracking when traversing nodes.
			}

			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {
				// Pending text must be flushed before the new element is pushed. Otherwise it
				// would land inside the child instead of before it in the parent.
				addTextIfNeeded();
				Element el = doc.createElement(qName);
				for (int i = 0; i < atts.getLength(); i++) {
					el.setAttribute(atts.getQName(i), atts.getValue(i));
				}
				// Stored as DOM user data under LINE_ATTR, not as an attribute, so it is never
				// serialized. For an element reported at line 12 of cfg.xml, the value is
				// "cfg.xml(12)". The SAX locator gives the line where the current event ends,
				// which is the end of the start tag.
				el.setUserData(LINE_ATTR, xmlPath + "(" + String.valueOf(locator.getLineNumber()) + ")", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				elementStack.push(el);
			}

			public void endElement(String namespaceURI, String localName,
					String qName) {
				// Flush before popping so trailing text belongs to the element being closed.
				addTextIfNeeded();
				Element closedEl = elementStack.pop();
				// Children are attached only when they close, so the tree is built bottom up. An
				// empty stack after the pop means the closed element was the root.
				if (elementStack.isEmpty()) { // Is this the root element?
					doc.appendChild(closedEl);
				} else {
					Element parentEl = elementStack.peek();
					parentEl.appendChild(closedEl);
				}
			}

			public void characters(char ch[], int start, int length)
					throws SAXException {
				// The parser may deliver one text run in several calls, so pieces accumulate until
				// the next element boundary. Whitespace between elements is kept as text nodes.
				textBuffer.append(ch, start, length);
			}

			// Outputs text accumulated under the current node
			private void addTextIfNeeded() {
				if (textBuffer.length() > 0) {
					Element el = elementStack.peek();
					Node textNode = doc.createTextNode(textBuffer.toString());
					el.appendChild(textNode);
					// Init.
					textBuffer.delete(0, textBuffer.length());
				}
			}
		};
		LexicalHandler lexicalHandler = new LexicalHandler() {
			@Override
			public void comment(char[] ch, int start, int length)
					throws SAXException {
				// This method is called only for comments
				// Pending text precedes the comment in document order.
				if (textBuffer.length() > 0 && !elementStack.isEmpty()) {
					elementStack.peek().appendChild(doc.createTextNode(textBuffer.toString()));
					textBuffer.delete(0, textBuffer.length());
				}
				Comment comment = doc.createComment(new String(ch, start,
						length));
				// Comments are attached to the innermost open element; one before or after the
				// root goes to the document.
				Node parentEl = elementStack.isEmpty() ? doc : elementStack.peek();
				parentEl.appendChild(comment);
			}

			// CDATA boundaries, entities and the DTD are ignored. CDATA content still arrives
			// through characters() as plain text.
			public void startCDATA() throws SAXException {
			}

			public void endCDATA() throws SAXException {
			}

			public void startEntity(String name) throws SAXException {
			}

			public void endEntity(String name) throws SAXException {
			}

			public void startDTD(String name, String publicId, String systemId)
					throws SAXException {
			}

			public void endDTD() throws SAXException {
			}

		};

		// Parse the document.
		try {
			XMLReader xmlReader = parser.getXMLReader();
			// SAXParser.parse installs only the content handler. The lexical handler must be set
			// on the reader beforehand, or comments are dropped.
			xmlReader.setProperty("http://xml.org/sax/properties/lexical-handler", //$NON-NLS-1$
					lexicalHandler);
			parser.parse(is, handler);
		} catch (SAXException se) {
			throw new SysgenException(se, MessageBase.MSG3247, xmlPath, FileUtil.getFilePath(file), se.getMessage());
		} catch (IOException ioe) {
			throw new SysgenException(ioe, MessageBase.MSG3247, xmlPath, FileUtil.getFilePath(file), ioe.getMessage());
		}
		return doc;
	}

	/**
	 * Validates the XML file for the specified XML Schema file.
	 * 
	 * @param schemaPath
	 *            Absolute path of the XML schema file.
	 * @param xmlPath
	 *            Absolute path to the XML file.
	 * @return A non null message indicates a validation fault.
	 */
	public static String validateXml(String schemaPath, String xmlPath) {
		// Null check
		if (null == schemaPath || null == xmlPath) {
			// Null paths are rejected up front. Every later failure, including missing files and
			// I/O errors, is returned as a message instead of thrown.
			throw new IllegalArgumentException();
		}
		// XML Schema validation
		String message = null;
		try {
			// Create a schema
			SchemaFactory factory = SchemaFactory.newInstance(SCHEMA_LANGUAGE);
			Schema schema = factory.newSchema(new File(schemaPath));
			Validator validator = schema.newValidator();
			// Validate the desired document
			Source source = new StreamSource(xmlPath);
			validator.validate(source);
		} catch (Exception e) {
			// Retrieve the message from the exception.
			message = e.getMessage();
			// Guarantees a non-null result on failure, so null always means the document is valid.
			if (null == message) {
				message = WRONG_SCHEMA;
			}
		}
		return message;
	}

	/**
	 * Outputs the the given document to the given file.
	 * 
	 * @param document
	 *            XML document to write to the file.
	 * @param xmlFilePath
	 *            Absolute path of the intended XML file
	 * @throws SysgenException
	 */
	public static void dumpXmlToFile(Document document, String xmlFilePath) throws SysgenException {
		// Initialize the writer
		Writer fileWriter = null;
		File file = new File(xmlFilePath);
		// Normalize the document first.
		document.normalizeDocument();
		// Create a stream result.
		try {
			// Creates or truncates the target file. The writer encodes in UTF-8, matching the XML
			// declaration.
			fileWriter = new OutputStreamWriter(new FileOutputStream(
					xmlFilePath), StandardCharsets.UTF_8);
		} catch (FileNotFoundException fnf) {
			throw new SysgenException(fnf, MessageBase.MSG3239, xmlFilePath,FileUtil.getFilePath(file), fnf.getMessage());
		}
		StreamResult result = new StreamResult(fileWriter);
		// Prepare our document for a stream
		DOMSource domSource = new DOMSource(document);
		// Initialize a transformer digester factory
		TransformerFactory factory = TransformerFactory.newInstance();
		// Set the spaces to use as indentations.
		factory.setAttribute("indent-number", "3"); //$NON-NLS-1$ //$NON-NLS-2$
		try {
			// Initialize the transformer
			Transformer transformer = factory.newTransformer();
			// Set the desired output properties
			transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
			// Writes standalone="no" into the XML declaration.
			transformer.setOutputProperty(OutputKeys.STANDALONE, "no"); //$NON-NLS-1$
			// Parse the document
			transformer.transform(domSource, result);
		} catch (TransformerConfigurationException tce) {
			closeQuietly(fileWriter);
			throw new SysgenException(tce, MessageBase.MSG3240, tce.getMessage());
		} catch (TransformerException te) {
			closeQuietly(fileWriter);
			throw new SysgenException(te, MessageBase.MSG3242, te.getMessage());
		}
		try {
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			throw new SysgenException(e, MessageBase.MSG3237, xmlFilePath,FileUtil.getFilePath(file), e.getMessage());
		}
	}

	/**
	 * With tags given: attributes of root not listed in specificAttr are removed (specificAttr
	 * must then be non-null). Children whose names are not in specificTags are removed, including
	 * text and comments, and kept children are filtered recursively. With no tags: text children
	 * are dropped unless one is the only child, and all other children are kept and filtered.
	 */
	public static void filterNode(Node root, String[] specificTags,
			String[] specificAttr) {
		/*
		 * Initialize the process by first removing the first attributes if any
		 */
		if (null != specificTags && 0 != specificTags.length) {
			filterAttributes(root, specificAttr);
		}
		/*
		 * re Process all the children
		 */
		NodeList nl = root.getChildNodes();
		Node childNode = null;
		boolean keep = false;
		// Iterates backwards because the NodeList is live. Removing a child shifts only the
		// indexes already visited.
		for (int i = nl.getLength() - 1; i >= 0; i--) {
			// Init
			keep = false;
			childNode = nl.item(i);
			// Check if we have specific tags to filter
			if (null != specificTags && 0 != specificTags.length) {
				for (String tag : specificTags) {
					if (tag.equals(childNode.getNodeName())) {
						filterNode(childNode, specificTags, specificAttr);
						// Set the flag
						keep = true;
						break;
					}
				}
			}
			/*
			 * There are no specific tags to look for, we just drop all sorts of
			 * text
			 */
			else {
				// The length is read after earlier removals. For children text, element, text: the
				// last text is removed at length 3, the element is kept, and the first text is
				// removed at length 2. The single text child of an element like <name>foo</name>
				// is kept.
				keep = childNode.getNodeType() == Node.TEXT_NODE
						&& nl.getLength() != 1 ? false : true;
				if (keep) {
					filterNode(childNode, specificTags, specificAttr);
				}
			}
			/*
			 * Check if we should remove the node
			 */
			if (!keep) {
				root.removeChild(childNode);
			}
		}
	}

	/**
	 * Closes the writer, ignoring any I/O error.
	 */
	private static void closeQuietly(Writer writer) {
		try {
			writer.close();
		} catch (IOException e) {
			// Ignored; the original error is reported instead.
		}
	}

	/**
	 * root must be an Element. Names are matched exactly, and each attribute not listed is
	 * removed.
	 */
	public static void filterAttributes(Node root, String[] desiredAttributes) {
		// Init
		NamedNodeMap nm = ((Element) root).getAttributes();
		boolean keep = false;
		// Backwards for the same reason as filterNode: the attribute map shrinks as attributes are
		// removed.
		for (int i = nm.getLength() - 1; i >= 0; i--) {
			// Init
			keep = false;
			String attrName = nm.item(i).getNodeName();
			for (String attr : desiredAttributes) {
				if (attr.equals(attrName)) {
					keep = true;
					break;
				}
			}
			// Check if we should remove the attribute.
			if (!keep) {
				((Element) root).removeAttribute(attrName);
			}
		}
	}
}
