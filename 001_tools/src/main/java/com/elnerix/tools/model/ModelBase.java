/*
 * Wraps a DOM document whose root holds an "objects" element of configured objects and attributes
 * and an "implementation" element that declares, per object type, the allowed attributes with
 * their types, ranges, enum values and defaults. createObj and createAttr match each new element
 * to its declaration and record the result in elemInfoMap under an id, which idMap indexes back to
 * the element. Values are checked against the declaration as they are set. Nested attributes are
 * declared under the enumValue that matches the parent attribute's value, and getICont, listAttrs
 * and the dotted paths of getAttrs all descend this way. verify then reports unknown reference
 * types, dangling references and missing mandatory attributes, and every outcome is AND-ed into
 * temp_success.
 */
package com.elnerix.tools.model;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelBase {
	
	/**
	 * Type codes that getIAttrType and setIAttrType map to and from the strings INT32, INT64,
	 * UINT32, UINT64, STRING, ENUM, BOOLEAN and REF; setIAttrType writes any other code as REF.
	 */
	public static final int AT_INT32 = 0;
	public static final int AT_INT64 = 1;
	public static final int AT_UINT32 = 2;
	public static final int AT_UINT64 = 3;
	public static final int AT_STRING = 5;
	public static final int AT_ENUM = 6;
	public static final int AT_BOOLEAN = 7;
	public static final int AT_REF = 8;
	
	/**
	 * Written as the module attribute of the roots built by createImpl and createApp; getModules
	 * keys its map on that attribute.
	 */
	public static final String DEFAULT_MODULE = "Os";
	

	public final static String errorXPath = "XPath error";

	/**
	 * Platform line separator, read once at class load, with "\n" used when the property is
	 * absent; println appends it.
	 */
	public static final String EOL;
	/**
	 * Shared by all instances. It starts as System.out, and if setPrinter is given null, the print
	 * helpers fall back to System.err.
	 */
	private static PrintStream out;
	
	static {
		String def = "\n";
		EOL = System.getProperty("line.separator", def);
		out = System.out;
	}
	
	/**
	 * The constructor leaves this unset, but getOil, getByXPath and the create methods that build
	 * elements dereference it, so it must be assigned before any of them runs.
	 */
	protected Document document;
	protected String oinName;
	
	
	private XPath xpath;
	
	
	/**
	 * Set by createApp for configured objects and by createImpl for declarations; while a root is
	 * null, the lookups below see a null parent and return empty results.
	 */
	private Element objRoot;
	private Element iobjRoot;
	
	/**
	 * Per-element bookkeeping: the matching declaration (impl), the container, the id and the
	 * source locations. createApp and clearElemInfoMap empty it.
	 */
	private Map<Node, ElemInfo> elemInfoMap = new HashMap<Node, ElemInfo>();
	
	/**
	 * Maps ids back to elements; createObj and createAttr use it to turn their before argument
	 * into an insertion point.
	 */
	private Map<Integer, Element> idMap = new HashMap<Integer, Element>();
	
	/**
	 * When true, createAttr also reports attributes that the implementation does not declare.
	 */
	public boolean checkAttrCreation = false;
	
	/**
	 * Each check AND-s its result into this flag, so once it is false it stays false until
	 * something reassigns it.
	 */
	protected boolean temp_success;
	
	protected Map<String, Element> iModules = null;
	
	
	/**
	 * Only direct children of the document element are scanned. An objects element without a
	 * module attribute is keyed by the empty string, and when a module repeats, the last element
	 * wins.
	 */
	public Map<String, Element> getModules() {
		Map<String, Element> modules = new HashMap<String, Element>();
		
		NodeList nl = getOil().getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				Element e = (Element) n;
				if ("objects".equals(e.getNodeName())) {
					String module = e.getAttribute("module");
					modules.put(module, e);
				}
			}
		}
		
		return modules;
	}
	
	
	
	
	public static String getObjType(Element obj) {
		return obj.getAttribute("type");
	}
	
	/**
	 * A null type drops the attribute filter, so getObjects(null) returns every object under
	 * objRoot.
	 */
	public Vector<Element> getObjects(String type) {
		return getChildElems(objRoot, "object", type == null ? null : "type", type);
	}
	
	public Element getObjectByName(String name) {
		return getChildElem(objRoot, "object", "name", name);
	}
	
	public static String getObjName(Element obj) {
		return obj.getAttribute("name");
	}
	
	public static String getAttrName(Element attr) {
		return attr.getAttribute("name");
	}

	/**
	 * The lookup is by name first, so only the first object with that name is considered; if its
	 * type differs, the result is null even when a later object of the right type has the same
	 * name.
	 */
	public Element getObjectTN(String type, String name) {
		Element obj = getObjectByName(name);
		return obj != null && getObjType(obj).equals(type) ? obj : null;
	}
	

	public static Vector<Element> getIAttrs(Element iattrContainer) {
		return getChildElems(iattrContainer, "attribute", null, null);
	}
	
	/**
	 * Only direct children are scanned, in document order. Because getAttribute returns "" for an
	 * absent attribute, an attrValue of "" also matches children that lack that attribute.
	 */
	private static Vector<Element> getChildElems(Element parent, String name, String attrName, String attrValue) {
		Vector<Element> elems = new Vector<Element>();
		
		if (parent != null) {
			for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
				if (c.getNodeType() == Node.ELEMENT_NODE) {
					if (c.getNodeName().equals(name)) {
						if (attrName == null || ((Element)c).getAttribute(attrName).equals(attrValue)) {
							elems.add((Element) c);
						}
					}
				}
			}
		}
		
		return elems;
	}
	
    /**
     * Uses the same matching rules as getChildElems but returns the first hit.
     */
    private static Element getChildElem(Element parent, String name, String attrName, String attrValue) {
    	if (parent == null) return null;

		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				if (c.getNodeName().equals(name)) {
					if (attrName == null || ((Element)c).getAttribute(attrName).equals(attrValue)) {
						return (Element) c;
					}
				}
			}
		}
		return null;
    }
    
    public Vector<Element> getAttrs(Element attrContainer, String attrName) {
    	return getChildElems(attrContainer, "attribute", attrName == null ? null : "name", attrName);
    }
    
    public Element getAttr(Element attrContainer, String attrName) {
    	return getChildElem(attrContainer, "attribute", "name", attrName);
    }

    
    public Element getIAttr(Element iattrContainer, String attrName) {
    	return getChildElem(iattrContainer, "attribute", "name", attrName);
    }
    
    
    public static String getIAttrName(Element iattr) {
    	return iattr.getAttribute("name");
    }
		
    /**
     * Any other string, including "REF" or a missing type attribute, falls through to AT_REF.
     */
    public static int getIAttrType(Element iattr) {
    	String type = iattr.getAttribute("type");
    	if (type.equals("INT32")) return AT_INT32;
    	if (type.equals("INT64")) return AT_INT64;
    	if (type.equals("UINT32")) return AT_UINT32;
    	if (type.equals("UINT64")) return AT_UINT64;
    	if (type.equals("STRING")) return AT_STRING;
    	if (type.equals("ENUM")) return AT_ENUM;
    	if (type.equals("BOOLEAN")) return AT_BOOLEAN;
    	return AT_REF;
    }
    
    public static String getIAttrRefType(Element iattr) {
    	return iattr.getAttribute("refType");
    }
    
    public static boolean getIAttrWithAuto(Element iattr) {
    	return iattr.getAttribute("withAuto").equalsIgnoreCase("true");
    }
    
    public static Vector<Element> getEnumValues(Element iattr) {
    	return getChildElems(iattr, "enumValue", null, null);
    }
    
     
    public static boolean hasDefault(Element iattr) {
    	return iattr.hasAttribute("default");
    }
    
    public static String getDefault(Element iattr) {
    	return iattr.getAttribute("default");
    }
    
    public boolean getIAttrArray(Element iattr) {
    	return iattr.getAttribute("array").equalsIgnoreCase("true");
    }
    

    public static String getAttrValue(Element attr) {
    	return attr.getAttribute("value");
    }
    
	
	/**
	 * Static, so a single counter starting at 1 supplies ids to every instance; getNextId
	 * post-increments it.
	 */
	static int nextId = 1;
	
	
    /**
     * Return a vector of all implementation objects
     */
	public Vector<Element> getIObjects() {
		return getChildElems(iobjRoot, "object", null, null);
	}

	/**
	 * Return Object impl node by it's type
	 */
	public Element getIObjNode(String objType) {
		return getChildElem(iobjRoot, "object", "type", objType);
	}
	
	public Element getIObjNode(Element o) {
		return getIObjNode(getObjType(o));
	}

	public static Element getEnumValue(Element ia, String value) {
		return getChildElem(ia, "enumValue", "value", value);
	}
	
	public Element getOil() {
		return document.getDocumentElement();
	}
	

	public Document getDoc() {
		return document;
	}
	
	/**
	 * The xpath object serves getByXPath, and Messages.reset is called before any check made by
	 * this instance reports.
	 */
	public ModelBase() {
		xpath = XPathFactory.newInstance().newXPath();
		Messages.reset();
	}
	
	/**
	 * The new root replaces iobjRoot even if one already existed. The XPath "oil" is evaluated
	 * against the document node, so the root is appended only when the document element is named
	 * oil; otherwise it stays detached but still serves the implementation lookups.
	 */
	public Element createImpl(String name, String fileName) {
		iobjRoot = document.createElement("implementation");
		iobjRoot.setAttribute("name", name);
		iobjRoot.setAttribute("file", fileName);
		iobjRoot.setAttribute("module", DEFAULT_MODULE);
		
	    Element oil = getByXPath("oil");
	    if (oil != null)
	    	oil.appendChild(iobjRoot);
	    
	    return iobjRoot;
	}
	
	public Element createIObj(Element impl, String type) {
        Element iobj = document.createElement("object");
        impl.appendChild(iobj);
 	    iobj.setAttribute("type", type);
 	    
   	    ElemInfo info = new ElemInfo(2);
   	    elemInfoMap.put(iobj, info);
   	    
        return iobj;
	}
	
	
	public Element createIAttr(Element cont) {
		Element iattr = document.createElement("attribute"); 
		cont.appendChild(iattr);
		ElemInfo info = new ElemInfo(3);
		elemInfoMap.put(iattr, info);
		return iattr;
	}


	public void setIAttrType(Element iattr, int type) {
		switch (type) {
				case AT_INT32: 
					iattr.setAttribute("type", "INT32"); break;
				case AT_INT64: 
					iattr.setAttribute("type", "INT64"); break;
				case AT_UINT32: 
					iattr.setAttribute("type", "UINT32"); break;
				case AT_UINT64: 
					iattr.setAttribute("type", "UINT64"); break;
				case AT_STRING: 
					iattr.setAttribute("type", "STRING"); break;
				case AT_ENUM: 
					iattr.setAttribute("type", "ENUM"); break;
				case AT_BOOLEAN: 
					iattr.setAttribute("type", "BOOLEAN"); break;
				default: 
					iattr.setAttribute("type", "REF"); break;
		}
	}
	



	public void setIAttrWithAuto(Element iattr) {
		iattr.setAttribute("withAuto", "true");
	}


	/**
	 * A list-valued range is stored as rangeValue children; otherwise from and to become
	 * attributes, so the range 1..10 gives from="1" to="10". getIAttrRange reads either form back.
	 */
	public void setIAttrRange(Element iattr, ValueRange valueRange) {
		Element rangeElem = document.createElement("range");
		iattr.appendChild(rangeElem);
		
		if (valueRange.range != null) {
			for (long v : valueRange.range) {
				Element rv = document.createElement("rangeValue");
				rangeElem.appendChild(rv);
				rv.setAttribute("value",  Long.toString(v));
			}
		} else {
			rangeElem.setAttribute("from", Long.toString(valueRange.from));
			rangeElem.setAttribute("to", Long.toString(valueRange.to));
		}
	}


	/**
	 * Get valueRange object from iattr
	 */
	private ValueRange getIAttrRange(Element iattr) {
		// An interval needs both from and to to be non-empty; otherwise the rangeValue children
		// are collected, so a range element with neither form gives an empty list. Values go
		// through Long.decode, and a malformed one throws NumberFormatException, which the caller
		// checkValue catches.
		Element range = getChildElem(iattr, "range", null, null);
		if (range == null)
			return null;
		
		String from = range.getAttribute("from");
		String to = range.getAttribute("to");
		if (from.length() > 0 && to.length() > 0)
			return new ValueRange(parseLongValue(from), parseLongValue(to));

		Vector<Element> rangeValues = getChildElems(range, "rangeValue", null, null);
		Vector<Long> vals = new Vector<Long>();
		for (Element rv : rangeValues) {
			vals.add(parseLongValue(rv.getAttribute("value")));
		}
		
		return new ValueRange(vals);
	}

	
	public void setIAttrName(Element iattr, String name) {
		iattr.setAttribute("name", name);
	}

	
	public void setIAttrArray(Element iattr) {
		iattr.setAttribute("array", "true");
	}


	public void setIAttrRefType(Element iattr, String refType) {
		iattr.setAttribute("refType", refType);
	}


	public void setIAttrDefault(Element iattr, String value) {
		iattr.setAttribute("default", value);
	}


	public void setIAttrDescr(Element iattr, String descr) {
		iattr.setAttribute("description", descr);
		
	}


	/**
	 * Attribute declarations later appended under this enumValue describe the nested attributes
	 * allowed when the parent attribute takes this value (see getICont).
	 */
	public Element createIAttrEnumValue(Element iattr, String value) {
		Element ev = document.createElement("enumValue");
		iattr.appendChild(ev);
		ev.setAttribute("value", value);
		
   	    ElemInfo info = new ElemInfo(4);
   	    elemInfoMap.put(ev, info);
		
		return ev;
	}
    /**
     * Create new application
     */
	public Element createApp(String name) {
		// Clears labels and all element bookkeeping first, so entries made by createIObj,
		// createIAttr or an earlier application are lost; objRoot is then labelled and registered.
		labels.clear();
		elemInfoMap.clear();
		objRoot = document.createElement("objects");
		objRoot.setAttribute("name", name);
		objRoot.setAttribute("type", "objects");
		objRoot.setAttribute("module", DEFAULT_MODULE);
		getLabel(objRoot);
   	    ElemInfo info = new ElemInfo(5);
   	    elemInfoMap.put(objRoot, info);
   	    
		Element oil = getByXPath("oil");
		if (oil != null)
			oil.appendChild(objRoot);

   	    return objRoot;
	}
	
	public Element getApp() {
		return objRoot;
	}
	
	public void clearElemInfoMap() {
		elemInfoMap.clear();
	}
	
	/**
	 * Walks e and its descendant elements depth first, gives each one a fresh id and resolves its
	 * declaration: objects by their type, attributes by name inside the container from getICont.
	 * The method writes into the ElemInfo already stored for each element, so every element in the
	 * subtree needs an entry beforehand. Children are linked after their parent because getICont
	 * of a nested attribute reads the impl the parent has just received.
	 */
	public void link(Element e) {
		String type = e.getNodeName();
		ElemInfo ei = elemInfoMap.get(e); 
		
		if ("object".equals(type)) {
			Element iobj = getIObjNode(e.getAttribute("type"));
			ei.impl = iobj;
		}
		if ("attribute".equals(type)) {
			ei.cont = (Element) e.getParentNode();
			Element icont = getICont(ei.cont);
			Element iattr = null; 
			if (icont != null) {
				iattr = getIAttr(icont, e.getAttribute("name"));
			}
			ei.impl = iattr;
		}
		ei.id = getNextId();
		elemInfoMap.put(e, ei);
		idMap.put(ei.id, e);
		getLabel(e);
		NodeList nl = e.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node n = nl.item(i);
			if (n instanceof Element) {
				link((Element)nl.item(i));
			}
		}
	}
	
	
	/**
	 * Copies each map entry onto elem as an XML attribute, overwriting any attribute with the same
	 * name.
	 */
	public static void setAnnotations(Element elem, Map annotations) {
		Iterator<Map.Entry<String, String>> it = annotations.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> e = it.next();
			String key = e.getKey(); 
			String value = e.getValue();
			elem.setAttribute(key, value);
		}
	}
	
	/**
	 * @param cpu cpu element
	 * @param type type for new object
	 * @param name object's name
	 * @param before id of the element to insert before
	 * @param id id of the new element, generated if null
	 * @return new element
	 */
	public Element createObj(Element cpu, String type, String name, Integer before, Integer id) {
		// A duplicate name is reported, but the object is still created.
		if (getObjectByName(name) != null)
			temp_success &= Messages.OutputMessage(this, cpu, null, MessageBase.msg3010, name, type);

		Element obj = document.createElement("object"); 
		// A null or unknown before id gives null here, and insertBefore with a null reference
		// appends obj at the end of cpu.
		Element beforeElem = idMap.get(before);
		cpu.insertBefore(obj, beforeElem);
		
		// A supplied id is reused as it is; otherwise the next value of the shared counter is
		// taken.
		if (id == null)
			id = getNextId();
		
		obj.setAttribute("type", type);
		obj.setAttribute("name", name);

		// An undeclared type is reported, and the object is kept with a null impl.
		Element iobj = getIObjNode(type);
		if (iobj == null)
			temp_success &= Messages.OutputMessage(this, obj, null, MessageBase.msg3009, type);

		ElemInfo info = new ElemInfo(0);
		info.id = id;
		info.impl = iobj;
		elemInfoMap.put(obj, info);
		idMap.put(id, obj);
		getLabel(obj);
		
		return obj;
	}
	
	
	/**
	 * @param cont
	 * @param name
	 * @param value
	 * @param before
	 * @param id
	 * @return new attribute element
	 */
	public Element createAttr(Element cont, String name, TextLoc loc, String value, boolean stringsQuoted, Integer before, Integer id) {
		// The declaration is looked up in the container's implementation: the object type's
		// declaration when cont is an object, or the enumValue matching the value of a parent
		// attribute.
		Element icont = getICont(cont);
		Element iattr = icont == null ? null : getIAttr(icont, name);
		
		
		// If attribute already initialized, create error
		if (getAttr(cont, name) != null && iattr != null && !getIAttrArray(iattr)) 
			temp_success &= Messages.OutputMessage(this, cont, name, MessageBase.msg3011, name);
		
		// A redefinition is reported only when the attribute is declared and not an array. Either
		// way the new element is inserted, before the element whose id is before, or at the end.
		Element attr = document.createElement("attribute"); 
		Element beforeElem = idMap.get(before);
		cont.insertBefore(attr, beforeElem);
		
		if (id == null)
			id = getNextId();

		attr.setAttribute("name", name);
		// STRING is copied onto the element when the declaration says so.
		if (iattr != null && "STRING".equals(iattr.getAttribute("type")))
			attr.setAttribute("type", "STRING");
		
   	    // The ElemInfo is stored before setAttrValue runs, because checkValue finds the
   	    // declaration through elemInfoMap; a value set earlier would skip the type and range
   	    // checks.
   	    ElemInfo info = new ElemInfo(1);
   	    info.impl = iattr;
   	    info.cont = cont;
   	    info.id = id;
   	    if (loc != null)
   	    	info.loc = loc;
   	    elemInfoMap.put(attr, info);
   	    idMap.put(id, attr);
   	    
	    // Check if attribute declared in IMPLEMENTATION
   	    if (iattr == null && checkAttrCreation) {
   	    	iattr = getIAttr(icont, name);
   	    	temp_success &= Messages.OutputMessage(this, cont, name, MessageBase.msg3000, name);
   	    }
   	    
   	    // A null value leaves the new element without a value attribute.
   	    if (value != null)
   	    	setAttrValue(attr, value, stringsQuoted);
   	    
   	    getLabel(attr);
		return attr;
	}

	
	/**
	 * Replaces any existing entry for elem with one that holds only the location, discarding its
	 * impl and id.
	 */
	public void createLocation(Element elem, TextLoc loc) {
		ElemInfo info = new ElemInfo(1);
		info.loc = loc;
		elemInfoMap.put(elem, info);
	}
	
	
	
	private static int getNextId() {
		return nextId++;
	}
	
	/**
	 * Accepts a letter or underscore followed by letters, digits or underscores: "_a1" and "Task2"
	 * pass, while "2a", "a-b" and "" fail. Character.isLetter also accepts non-ASCII letters.
	 */
	public static boolean isID(String txt) {
	    boolean result = false;
		if (txt.length() != 0) {
			char c = txt.charAt(0);
			if (c == '_' || Character.isLetter(c)) {
				for (int i = 1; i < txt.length(); i++) {
					c = txt.charAt(i);
					if (c != '_' && !Character.isLetter(c)) {
						if (!Character.isDigit(c))
							return false;
					}
				}
				result = true;
				return result;
			}
		}
		return result;
	}
	
	/**
	 * 
	 * @param cont
	 * @return container defining children
	 */
	public Element getICont(Element cont) {
		// An attribute's children are declared under the enumValue of its declaration that matches
		// its current value, so an attribute whose value is X uses enumValue value="X". An
		// attribute without a recorded impl, a value with no matching enumValue, or any other
		// element name gives null.
		Element icont = null;
		if (cont.getNodeName().equals("attribute")) {
			ElemInfo info = elemInfoMap.get(cont);
			if (info != null && info.impl != null) {
				icont = getEnumValue(info.impl, getAttrValue(cont));
			}
		}
		else if (cont.getNodeName().equals("object")) {
			icont = getIObjNode(cont);
		}
		
		return icont;
	}
	
	/**
	 * A rejected value leaves the attribute untouched. The check sees the value with its quotes,
	 * so with stringsQuoted the text "abc" in quotes passes the STRING check and is stored as abc.
	 * An unchanged value is not rewritten.
	 */
	public void setAttrValue(Element attr, String value, boolean stringsQuoted) {
		if (checkValue(attr, value, stringsQuoted) == false) 
			return;
		
		if (stringsQuoted && value.charAt(0) == '"' && value.charAt(value.length()-1) == '"')
			value = value.substring(1, value.length()-1); // remove quotes
		if (getAttrValue(attr).equals(value)) return;
		attr.setAttribute("value", value);
	}

	/**
	 * Elements without an entry or without a declaration pass unchecked. Numbers go through
	 * Long.decode, so "0x1F" reads as 31, "#10" as 16 and "010" as 8. Text that does not parse, or
	 * lies outside the long range, reaches the catch and is reported with msg3022.
	 */
	private boolean checkValue(Element attr, String value,
			boolean stringsQuoted) {
		boolean res = true;
		ElemInfo info = elemInfoMap.get(attr);
		if (info != null) {
			Element iattr = info.impl;
			if (iattr == null) return true;
			
			// AUTO skips the type and range checks, but only when the declaration allows it.
			if (getIAttrWithAuto(iattr) && value.equals("AUTO")) return true;
			
			int type = getIAttrType(iattr);
			try {
				switch (type) {
					case AT_INT32: 
						// The INT32 limits are checked on the long, so "2147483648" decodes but
						// fails. UINT32 accepts 0 to 4294967295, and UINT64 accepts any
						// non-negative value that fits a long.
						long n = parseLongValue(value);
						if (n < -2147483648 || n > 2147483647 || !checkRange(iattr, n))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3021);
						break; 
					case AT_INT64: 
						n = parseLongValue(value);
						if (!checkRange(iattr, n))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3021);
						break; 
					case AT_UINT32: 
						n = parseLongValue(value);
						if (n < 0 || n > 4294967295L || !checkRange(iattr, n))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3021);
						break; 
					case AT_UINT64:
						n = parseLongValue(value);
						if (n < 0 || !checkRange(iattr, n))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3021);
						break;
					case AT_STRING: 
						if (stringsQuoted && (value.charAt(0) != '"' || value.charAt(value.length()-1) != '"'))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3022, value);
						break; 
					case AT_ENUM: 
						// A value that is not an identifier must at least parse as a number, or
						// the catch reports it. Either way it must then match an enumValue by its
						// exact text, so "0x1" does not match a declared "1".
						if (!isID(value))
							parseLongValue(value);
						if (getEnumValue(iattr, value) == null)
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3028, value);
						break; 
					case AT_BOOLEAN:
						// The comparison is case-sensitive, so "true" is rejected.
						if (!value.equals("TRUE") && !value.equals("FALSE"))
							res = Messages.OutputMessage(this, attr, null, MessageBase.msg3022, value);
						break; 
				}
			} catch (NumberFormatException e) {
				res = Messages.OutputMessage(this, attr, null, MessageBase.msg3022, value);
			}
				
		}
		
		temp_success &= res;
		return res;
	}

	static public long parseLongValue(String value) {
		return Long.decode(value);
	}
	
	/**
	 * Without a range element any value passes; otherwise ValueRange.check decides.
	 */
	private boolean checkRange(Element iattr, long n) {
		ValueRange range = getIAttrRange(iattr);
		if (range == null)
			return true;
		
		return range.check(n);
	}

	/**
	 * Returns the first matching node, or null when none matches; an invalid expression is
	 * rethrown as an Error carrying errorXPath.
	 */
	protected Element getByXPath(String xPath) {
		Element res = null;
	    try {
	      res = (Element) xpath.evaluate(xPath, document,
	          XPathConstants.NODE);
	    } catch (XPathExpressionException e) {
	      throw new Error(errorXPath);
	    }
	    return res;
	}

	public Element getImpl() {
		return iobjRoot;
	}
	



	public String getImplName() {
		Element impl = getImpl();
		if (impl == null)
			return null;
	    return impl.getAttribute("name");
	}


	public TextLoc getLoc(Element element) {
		ElemInfo info = elemInfoMap.get(element);
		if (info != null && info.loc != null)
			return info.loc;
		return null;
	}

	/**
	 * Without an existing entry the location is dropped; createLocation registers one.
	 */
	public void setLoc(Element elem, TextLoc loc) {
		ElemInfo info = elemInfoMap.get(elem);
		if (info != null)
			info.loc = loc;
	}
	
	public void setLoc2(Element elem, TextLoc loc) {
		ElemInfo info = elemInfoMap.get(elem);
		if (info != null)
			info.loc2 = loc;
	}


	/**
	 * Unlike the two-argument getIAttr, this does no lookup by name and returns the declaration
	 * recorded for attr by createAttr or link.
	 */
	public Element getIAttr(Element attr) {
		ElemInfo info = elemInfoMap.get(attr);
		Element res = null;
		if (info != null)
			res = info.impl;
		return res;
	}

	
	/**
	 * Checks the implementation's reference types first, then the references and mandatory
	 * attributes of each object under objRoot. verifyRefs relies on the impl recorded in
	 * elemInfoMap, so objects must be created or linked beforehand.
	 */
	protected void verify() {
		verifyRefTypes();
		Vector<Element> objs = getObjects(null);
		for (Element obj : objs) {
			verifyRefs(obj);
			verifyAttrs(obj);
		}
	}
	
	/**
	 * Report mandatory attributes missing from an object
	 * @param obj object
	 */
	private void verifyAttrs(Element obj) {
		
		// The visitor receives a null attr only for declarations with no matching attribute, or
		// for arrays, so only these can be reported as missing.
		listAttrs(obj, getIObjNode(obj), null, new ITreeVisitor() {
			public void visit(Element attrContainer, Element attr, Element iattr, Object env) {
				// Only absent attributes declared in IMPLEMENTATION are checked
				if (attr != null || iattr == null)
					return;
				
				if (isOptional(iattr))
					return;
					
				// Mandatory attribute is missing
				String attrName = getIAttrName(iattr);
				temp_success &= Messages.OutputMessage(ModelBase.this, attrContainer, attrName, MessageBase.msg3014, attrName);
				return;
			}
		});
	}


	/**
	 * An attribute is optional when it has a default, is an array, or is named "OsRestartTask"; a
	 * null declaration counts as mandatory.
	 */
	public boolean isOptional(Element iattr) {
		if (iattr != null) {
			if (hasDefault(iattr) ||
					getIAttrArray(iattr) ||
					"OsRestartTask".equals(getIAttrName(iattr)))
				return true;
		}
		
		return false;
	}


	private void verifyRefTypes() {
		Vector<Element> iobjs = getIObjects();
		for (Element iobj : iobjs) {
			Vector<Element> iattrs = getIAttrs(iobj);
			for (Element iattr : iattrs) {
				verifyRefTypes(iattr);
			}
		}
	}	
	
	
	/**
	 * Recurses into attribute declarations nested under enum values, so REF types are checked at
	 * every depth.
	 */
	private void verifyRefTypes(Element iattr) {
		if (getIAttrType(iattr) == AT_REF) {
			String refType = getIAttrRefType(iattr);
			if (getIObjNode(refType) == null)
				temp_success &= Messages.OutputMessage(this, iattr, null, MessageBase.msg3012, refType);
		}
		
		Vector<Element> enumValues = getEnumValues(iattr);
		for (Element ev : enumValues) {
			Vector<Element> iattrs = getIAttrs(ev);
			for (Element ia : iattrs) {
				verifyRefTypes(ia);
			}
		}
	}

	
	/**
	 * Recurses into nested attributes first, then checks that each REF value names an existing
	 * object of the declared refType.
	 */
	private void verifyRefs(Element cont) {
		Vector<Element> attrs = getAttrs(cont, null);
		for (Element attr : attrs) {
			verifyRefs(attr);
			Element iattr = getIAttr(attr);
			if (iattr != null) {
				if (getIAttrType(iattr) == AT_REF) {
					String val = getAttrValue(attr);
					String refType = getIAttrRefType(iattr);
					if (getObjectTN(refType, val) == null) {
						temp_success &= Messages.OutputMessage(this, attr, null, MessageBase.msg3013, refType ,val);
					}
				}
			}

		}
	}

	
	
	/**
	 * Walks the declarations in order. For each one it visits every present instance and recurses
	 * into that instance, using the enumValue that matches its value as the next declaration
	 * container. It then visits once more with a null attr when no instance was present or when
	 * the declaration is an array, so an array with two values gives three visits. Attributes
	 * present without a declaration are not visited.
	 */
	private void listAttrs(Element attrContainer,
			Element iattrContainer, Object env, ITreeVisitor visitor) {
		Vector<Element> iattrs = iattrContainer == null ? null : getIAttrs(iattrContainer);
		Vector<String> names = new Vector<String>();
		if (iattrs != null) {
			for (int i = 0; i < iattrs.size(); i++) {
				Element ia = iattrs.get(i);
				String aname = getIAttrName(ia);
				names.add(aname);
				
				Vector<Element> attrs = getAttrs(attrContainer, aname);
				for (int j = 0; j < attrs.size(); j++) {
					Element attr = attrs.get(j);
					visitor.visit(attrContainer, attr, ia, env);
					String value = getAttrValue(attr);
					
					Element ev = getEnumValue(ia, value);
						
					listAttrs(attr, ev, env, visitor);
				}
				
				if (attrs.size() == 0 || getIAttrArray(ia))
					visitor.visit(attrContainer, null, ia, env);
			}
		}
	}

	/**
	 * Resolves a dotted path one segment at a time: for "A.B.C" it finds A in cont, then B inside
	 * A, and returns every C inside B together with C's declaration. Each step's declaration
	 * container comes from getICont of the current container, so B is looked up under the
	 * enumValue matching A's value.
	 */
	public Attrs getAttrs(Element cont, String attrName, boolean createIfNeeded) {
		int start = 0;
		
		while (true) {
			Element icont = cont == null ? null : getICont(cont);
			
			// end is the next dot at or after start; -1 marks the last segment.
			int end = attrName.indexOf('.', start);
			String name;
			if (end == -1)
				name = attrName.substring(start);
			else
				name = attrName.substring(start, end);
			
			Element attr = cont == null ? null : getAttr(cont, name);
			Element iattr = icont == null ? null : getIAttr(icont, name);
			
			// With createIfNeeded, missing segments are created with the implementation's default,
			// if it declares one. Without it, a missing segment makes cont null, so the rest of the
			// path yields an empty Attrs.
			if (attr == null && cont != null && createIfNeeded)
				attr = createAttr(cont, name, null, iattr != null && hasDefault(iattr) ? getDefault(iattr) : null, false, null, null);
			
			if (end == -1) {
				// Leaf attribute: attribute/enumValue.attrs
				Attrs res = new Attrs(iattr);
				if (cont != null) {
					Vector<Element> attrs = getAttrs(cont, name);
					res.addAll(attrs);
				}
				return res;
			}
			// The first match becomes the next container; if none was found, cont is null and the
			// remaining segments find nothing.
			cont = attr;
			start = end + 1;
		}
	}

	
	/**
	 * Returns the first element of the path's result, or null; with createIfNeeded set, the whole
	 * missing chain may be created.
	 */
	public Element getAttr(Element cont, String attrName, boolean createIfNeeded) {
		Attrs attrs = getAttrs(cont, attrName, createIfNeeded);
		
		if (attrs.size() == 0)
			return null;
		else
			return attrs.get(0);
	}

	/**
	 * Stores the text under ws<index>, with null treated as "", and sets wsx to the index just
	 * written, so setWStail continues after it.
	 */
	public void setWS(Element e, int index, String value) {
		if (value != null && value.length() > 0)
			e.setAttribute("ws" + index, value);
		else
			e.setAttribute("ws" + index, "");
		e.setAttribute("wsx", index + "");
	}
	
	public void setWStail(Element e, String value) {
		setWS(e, getWSX(e)+1, value);
	}

	public String getWS(Element e, int index) {
		return e.getAttribute("ws" + index);
	}


	/**
	 * Tells an absent attribute, which gives def, apart from one stored as empty, which gives "".
	 */
	public String getWS(Element e, int index, String def) {
		String s = e.getAttribute("ws" + index);
		if (!e.hasAttribute("ws" + index)) {
			s = def;
		}
		return s;
	}
	
	/**
	 * With no wsx attribute, getAttribute returns "" and parseInt throws, giving -1, so the first
	 * setWStail writes ws0.
	 */
	public int getWSX(Element e) {
		try {
			return Integer.parseInt(e.getAttribute("wsx"));
		} catch (NumberFormatException ex) {
			return -1;
		}
	}

	
	protected Map<String, Element> labels = new HashMap<String, Element>();
	
	/**
	 * Keys are type$name, so an object of type TASK named T1 gives "TASK$T1". A later element with
	 * the same key replaces the earlier one, and an element with neither attribute gets "$". A
	 * null element yields "" and is not stored.
	 */
	public String getLabel(Element e) {
		String s = "";

		if (e != null) {
			s += getObjType(e) + "$" + getObjName(e);
			labels.put(s, e);
		}

		return s;
	}

	public static void setPrinter (PrintStream printer) {
		out = printer;
	}
	
	public static void printf(String format, Object ... args) {
		if (out == null) {
			System.err.printf(format, args);
		} else {
			out.printf(format, args);
		}
	}
	public static void print(String s) {
		if (out == null) {
			System.err.print(s);
		} else {
			out.print(s);
		}
	}

	public static void println() {
		print(EOL);
	}

	public static void println(String s) {
		print(s);
		println();
	}
}
