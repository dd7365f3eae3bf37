/*
 * Tag and attribute names for a number range, whose minimum and maximum are separate XML
 * attributes.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Number range bounds XML tags.
 */
public interface ElemIAttNumberRangeBounds {
	
public static final String TAG_NAME = "numberRange";
	
	public static final String ATT_MINIMUM = "minimum";
	public static final String ATT_MAXIMUM = "maximum";
	
}
