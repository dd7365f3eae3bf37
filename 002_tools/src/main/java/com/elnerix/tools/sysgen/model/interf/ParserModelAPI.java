/*
 * Builder interface that the OIL parser drives while it reads tokens. Its create methods turn
 * SymbolInfo tokens into DOM Elements for the oil root, the implementation and application
 * definitions, objects, implementation objects, attributes and enumerators. The set methods then
 * decorate Elements those create methods returned, setting descriptions, names, reference types,
 * array flags, defaults, types, bounds and the withAuto flag. A caller therefore creates an
 * element first and passes the returned Element to the matching setters.
 */
package com.elnerix.tools.sysgen.model.interf;

import com.elnerix.tools.sysgen.model.NumberBounds;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;

import org.w3c.dom.Element;

/**
 * Public interface of the parser building block.
 * <p>This interface defines the services used by the respective parser (oil) model.</p>
 */
public interface ParserModelAPI {
	
	void initializeOilElement();
	public void createAppDef(SymbolInfo typeToken);
	public Element createObj(SymbolInfo token, SymbolInfo tokenType);
	public Element createIObj(SymbolInfo tokenType);
	/**
	 * The argument is an implementation object Element, such as one returned by createIObj.
	 */
	public Element createIAtt(Element iObj);
	public void createImplDef(SymbolInfo typeToken);
	
	public void setOilDesc(String desc);
	public void setAppDefDesc(String descText);
	public void setObjectDesc(Element obj, String descText);
	/**
	 * isAutoAtt marks an attribute whose value was given as an automatic value rather than
	 * explicit text.
	 */
	public Element createAtt(Element obj, SymbolInfo tokenType, String attValue, boolean isAutoAtt);
	public void setImplDefDesc(String descText);
	public void setIAttDesc(Element i_attDef,String descText);
	public void setIAttName(Element i_attDef,SymbolInfo nameToken);
	
	public void setIAttRefType(Element i_attDef,SymbolInfo refType);
	public void setIAttArray(Element i_attDef, boolean isArray);
	
	public void setIAttDefVal(Element i_attDef,String defVal);
	public void setAttDesc(Element attDef,String attDesc);
	
	public void setIAttType(Element i_attDef,AttType attType);

	public void setIAttBounds(Element i_attDef, NumberBounds bounds);
	public void setIObjDesc(Element i_obj,String descText);
	public void setIAttEnumValueDesc(Element i_enumValue,String descText);
	
	/**
	 * Returns the new enumerator Element, which setIAttEnumValueDesc takes for its description.
	 */
	public Element createIAttEnumerator(Element i_attDef, SymbolInfo enumValueInfo);
	public void setIAttWithAuto(Element i_attDef, boolean isWithAuto);	
	
}
