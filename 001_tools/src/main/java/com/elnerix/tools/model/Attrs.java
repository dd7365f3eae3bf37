package com.elnerix.tools.model;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Attribute elements found under one name, plus the matching implementation attribute.
 */
public class Attrs extends Vector<Element> {

	private static final long serialVersionUID = 9074423448351706172L;

	Attrs(Element iattr) {
		this.iattr = iattr;
	}

	// corresponding attribute (in impl) or null if no such attr exists
	public Element iattr;
}
