/*
 * Tag "numberEnumerator" and the name of its value attribute.
 */
package com.elnerix.tools.sysgen.model.xml;

public interface ElemIAttrNumberEnumBound {

	public static final String TAG_NAME = "numberEnumerator";
	
	public static final String ATT_VALUE = "value";
}
