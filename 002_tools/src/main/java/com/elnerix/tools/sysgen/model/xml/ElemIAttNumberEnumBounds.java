package com.elnerix.tools.sysgen.model.xml;

/**
 * Number enum bounds XML tags.
 */
public interface ElemIAttNumberEnumBounds {

	/** number enum implementation attribute **/
	public static final String TAG_NAME = "numberEnum";
	
}
