package com.elnerix.tools.model;

import org.w3c.dom.Element;

/**
 * Interface for system tree traversal
 * 
 */
public interface ITreeVisitor {
	/**
	 * Called once for each element of the configuration tree
	 * 
	 * @param e
	 *            attr/object/class
	 * @param ie
	 *            corresponding iattr/iobj/iclass (if exists, otherwise may be
	 *            null)
	 * @param parent
	 *            parent element (if exists, otherwise may be null)
	 * @param param
	 *            parameter
	 */
	public void visit(Element e, Element ie, Element parent, Object param);
}
