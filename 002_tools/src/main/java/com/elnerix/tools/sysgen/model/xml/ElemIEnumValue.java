/*
 * Tag name for enumerator elements; the value and description names reuse ElemAtt's constants.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Enum value XML tags.
 */
public interface ElemIEnumValue {

	public static final String TAG_NAME = "enumerator";
	public static final String ATT_VALUE = ElemAtt.ATT_VALUE; 
	public static final String ATT_DESC = ElemAtt.ATT_DESC;
}
