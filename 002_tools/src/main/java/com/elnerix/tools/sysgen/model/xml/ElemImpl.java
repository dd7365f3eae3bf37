/*
 * Tag "implementation" with its name, file, module and description attribute names.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Implementation object XML tags.
 */
public interface ElemImpl {

	public static final String TAG_NAME = "implementation";

	public static final String ATT_NAME = "name";
	public static final String ATT_FILE = "file";
	
	public static final String ATT_MODULE = "module";
	public static final String ATT_DESC = "description";

}
