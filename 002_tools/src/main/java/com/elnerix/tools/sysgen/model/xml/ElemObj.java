/*
 * Tag and attribute names for object elements; the tag "object" matches ElemIObj.TAG_NAME.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Object XML tags.
 */
public interface ElemObj {

	public static final String TAG_NAME = "object";

	public static final String ATT_NAME = "name";	
	public static final String ATT_TYPE = "type";
	public static final String ATT_DESC = "description"; 
}
