package com.elnerix.tools.model;

import org.w3c.dom.Element;

/**
 * Auxiliary ElemInfo class
 * 
 */
class ElemInfo {
	/**
	 * Value is assigned outside the constructor.
	 */
	public int id;

	ElemInfo(int t) {
		type = t;
	}

	/**
	 * Type codes passed to the constructor and stored in type, 0 to 5.
	 */
	public static final int OBJ = 0;
	public static final int ATTR = 1;
	public static final int IOBJ = 2;
	public static final int IATTR = 3;
	public static final int IATTREnumValue = 4;
	public static final int OBJECTS = 5;

	int type;
	Element impl;
	Element cont;
	TextLoc loc; // attr value location
	TextLoc loc2; // separate location of iattr default value
}
