package com.elnerix.tools.model;

import java.io.File;

/**
 * Source location of a model element: file, zero-based line and column, and for XML input the
 * path of the XML node.
 */
public class TextLoc {
	public File file;
	public int line;
	public int column;
	public String xmlPath;

	public TextLoc(File file, int line, int column) {
		this(file, line, column, null);
	}

	public TextLoc(File file, int line, int column, String xmlPath) {
		this.file = file;
		this.line = line;
		this.column = column;
		this.xmlPath = xmlPath;
	}
}
