/*
 * Names for implementation object elements; the tag "object" is the same string as
 * ElemObj.TAG_NAME.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Implementation object type XML tags.
 */
public interface ElemIObj {

	public static final String TAG_NAME = "object";

	public static final String ATT_TYPE = "type";
	public static final String ATT_DESC = ElemAtt.ATT_DESC;
}
