/*
 * Declares the core services of a model kept as a W3C DOM Document. The model has an OIL root
 * element, an implementation definition element and an application definition element, each with
 * its own setter and getter. Objects can be looked up by name, by type, or by type and name, and
 * implementation objects can be looked up separately. Two side maps run alongside the DOM: one
 * from integer ids to elements, filled through mapIdElem with ids from getNextId, and one from
 * elements to ElemInfo records. The interface itself imposes no call order on these setters and
 * init methods.
 */
package com.elnerix.tools.sysgen.model.interf;

import com.elnerix.tools.sysgen.model.ElemInfo;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Public interface of the base OS model building block.
 * <p>This interface defines the main services of the underlying model.</p>
 */
public interface BaseModelAPI {

	void setImplDef(org.w3c.dom.Element ele);
	void initIDs();
	void setAppDef(org.w3c.dom.Element ele);
	
	Element getObjByName(String objName);
	Vector<Element> getObjsByType(String type);
	/**
	 * Returns the location as a String, keyed only by the element.
	 */
	String getFileLocation(Element implOrAppObj);
	
	int getNextId();
	
	void initializeDocument() throws ModelException;
	Element getFirstObjByType(String string);
	void initIdMap();
	org.w3c.dom.Element getAppDef();
	org.w3c.dom.Element getImplDef();
	void initElemInfoMap();
	String getAppDefName();
	String getImplDefName();
	Vector<org.w3c.dom.Element> getObjs();
	void setDebugMode(boolean debugMode);
	boolean isDebugMode();
	Vector<org.w3c.dom.Element> getIObjs();
	void setOil(Element ele);
	Element getOil();
	/**
	 * This overload also takes an integer id and returns a structured FileLocation instead of a
	 * String.
	 */
	FileLocation getFileLocation(Element obj, int mappedId);
	Element getImpl(Element implObj);
	void mapElemInfo(Element ele, ElemInfo info);
	ElemInfo getElemInfoMapping(Element ele);
	Document getDocument();
	void mapIdElem(int id, Element ele);
	Element getObjByTypeAndName(String typeName, String name);
	Element getIObj(String name);
	Element getImplForAttCont(Element containerAtt);
	boolean setAttValue(Element att, String value);
	
}
