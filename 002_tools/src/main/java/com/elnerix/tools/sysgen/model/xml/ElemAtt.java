/*
 * Tag and attribute names for attribute elements, plus reserved value strings AUTO, NO_DEFAULT,
 * TRUE and FALSE that an attribute's value can hold.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Attribute XML tags.
 */
public interface ElemAtt {

	public static final String TAG_NAME = "attribute";
	
	public static final String ATT_NAME = "name";
	public static final String ATT_VALUE = "value";
	
	public static final String ATT_DESC = "description";
	public static final String ATT_TYPE = "type";
	
	public static final String VALUE_VAL_AUTO = "AUTO";
	public static final String VALUE_VAL_NO_DEF = "NO_DEFAULT";
	
	public static final String VALUE_VAL_TRUE = "TRUE";
	public static final String VALUE_VAL_FALSE = "FALSE";
}
