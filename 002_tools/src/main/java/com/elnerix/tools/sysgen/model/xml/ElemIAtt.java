/*
 * Names for implementation attribute elements, covering name, withAuto, refType, array, default
 * and the "_TYPE" suffix.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Implementation attribute XML tags.
 */
public interface ElemIAtt {

	/**
	 * The tag, type and description names reuse ElemAtt's constants, so both attribute kinds share
	 * the same spellings.
	 */
	public static final String TAG_NAME = ElemAtt.TAG_NAME;
	public static final String ATT_TYPE = ElemAtt.ATT_TYPE;
	
	public static final String ATT_WITH_AUTO = "withAuto";
	public static final String ATT_NAME = "name";
	
	public static final String ATT_REF_TYPE = "refType";
	public static final String REF_TYPE_SUFFIX = "_TYPE";
	public static final String ATT_ARRAY = "array";
	public static final String ATT_DEF_VAL = "default";
	public static final String ATT_DESC = ElemAtt.ATT_DESC;
}
