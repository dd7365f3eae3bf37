/*
 * Adds queries and updates over the base model that work on attribute values held in DOM elements.
 * Objects of a type can be selected by an attribute's value: matched as a String, matched as a
 * BigInteger, or compared as greater-or-equal or greater-than. Attributes under an object are
 * reached by relative paths, and some calls can create missing attributes along the way. Contained
 * attribute values can be read and written as long, String or BigInteger.
 */
package com.elnerix.tools.sysgen.model.interf;

import java.math.BigInteger;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Public interface of the extended OS model building block.
 * <p>This interface defines a series of attribute value based object lookups, 
 * <code>getFirstValueOrDefForContainedAttWithRelPath(.)</code>,  <code>getContainedAttValue(.)</code> services.</p>
 */
public interface ExtendedModelAPI {


	public void linkAppDef();
	
	public Vector<Element> getObjsByTypeWithAttValue(String objType, String attName, String value);
	/**
	 * The exact-match query takes a BigInteger, while the GE and GT variants below take the value
	 * as a String.
	 */
	public Vector<Element> getObjsByTypeAndAttValue(String type, String atName, BigInteger attValue);
	public Vector<Element> getObjsByTypeAndAttValueGE(String type, String name, String value);
	public Vector<Element> getObjsByTypeAndAttValueGT(String type, String name, String value);
	
	public Vector<Element> getObjsWithExistingOrCreateableAtt(String type, String atName);
	/**
	 * Works the same way as the query above, but filters a Vector the caller supplies instead of
	 * selecting by type.
	 */
	public Vector<Element> filterObjsWithExistingOrCreateableAtt(Vector<Element> objs, String atName);
	
	public long getContainedAttValue(Element obj, String attName, long defVal);
	
	public String getFirstValueOrDefForContainedAttWithRelPath(Element obj, String attName);
	public Vector<String> getValuesOrDefForContainedAttWithRelPath(Element obj, String attName);
	
	public Element getFirstAttByRelPath(Element dp, String relPath, boolean createAtt);
	/**
	 * The three booleans choose first-only lookup, creation of missing attributes and skipping the
	 * last path element; the trailing varargs carry extra relative paths.
	 */
	public Vector<Element> getContainedAttsByRelPath(Element dp, String relPath, boolean try2first, boolean create, boolean try2skipLastElement, Object... ascrWithRelPaths);
	public boolean setContainedAttValue(Element dp, String relPath, long iValue);
	public boolean setContainedAttValue(Element dp, String attName, String sValue);
	public boolean setContainedAttValue(Element dp, String attName, BigInteger value);

	public Element getObjByAttValue(Element pObj, String def);
	public Vector<Element> getObjsByAttValues(Element pObj, String def);
	/**
	 * BigInteger counterpart of the long getContainedAttValue overload, taking a BigInteger
	 * fallback instead of a long.
	 */
	public BigInteger getContainedAttValue(Element dp, String attName,BigInteger bigInteger);
	
}
