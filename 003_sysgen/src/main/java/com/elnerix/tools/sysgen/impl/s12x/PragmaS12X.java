package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.Pragma;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

public class PragmaS12X extends Pragma {
	public static final String osbss = "osbss";
	public static final String osstack = "osstack";
	public static final String osrodata = "osrodata";
	public static final String DEFAULT = "DEFAULT";
	public static String DATA_SEG = "DATA_SEG";
	public static String CONST_SEG = "CONST_SEG";

	/**
	 * Emits "type name", e.g. "DATA_SEG osbss".
	 */
	public static void write(PrintWriter out, String type, String dataSegName) {
		Writer.pragma(out, type + " " + dataSegName);
	}

	public static void writeSquareBrackets(PrintWriter out, String dataSegName) {
		Writer.pragma(out, "section [" + dataSegName + "]");
	}

	public static void write_gpage(PrintWriter out, String dataSegName) {
		Writer.pragma(out, "section @gpage [" + dataSegName + "]");
	}
}
