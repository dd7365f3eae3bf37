/*
 * String constants for the application objects element, its attributes, and fixed values for its
 * type, a cpu1 name and the default name app.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * AR app object XML tags.
 */
public interface ElemApp {

	public static final String TAG_NAME = "objects";

	public static final String ATT_NAME = "name";
	public static final String ATT_TYPE = "type";
	
	public static final String ATT_MODULE = "module";
	
	public static final String ATT_DESC = "description"; 
	
	/**
	 * Same text as TAG_NAME, so the tag and the type value are both "objects".
	 */
	public static final String TYPE_VAL_OBJECTS = "objects";
	
	public static final String NAME_VAL_CPU1 = "cpu1";
	
	public static final String DEF_NAME = "app";
	
}
