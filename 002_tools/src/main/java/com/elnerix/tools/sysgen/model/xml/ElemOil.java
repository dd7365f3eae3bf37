package com.elnerix.tools.sysgen.model.xml;

/**
 * Oil object XML tags.
 */
public interface ElemOil {

	public static final String TAG_NAME = "oil";
	/**
	 * The description key reuses ElemObj's.
	 */
	public static final String ATT_DESC = ElemObj.ATT_DESC;
	
}
