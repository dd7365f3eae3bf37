/*
 * Models a C type as its spelled-out text, for use in declarations and casts in generated source.
 * The shared constants hold fixed type names. Ptr, CONST, STATIC and PtrConst each return a new
 * instance with text added, so calls chain and the constants stay unchanged.
 */
package com.elnerix.tools.sysgen.target;

public class DataType {

	public static final DataType EMPTY = new DataType("");
	public static final DataType OSBYTE = new DataType("OSBYTE");
	public static final DataType OSBYTEPTR = new DataType("OSBYTEPTR");
	public static final DataType OS_TRUSTED_FUNCTION = new DataType("OS_TRUSTED_FUNCTION");
	public static final DataType OSTASKENTRY = new DataType("OSTASKENTRY");
	public static final DataType OSTASKPRIOTYPE = new DataType("OSTASKPRIOTYPE");
	public static final DataType OSTPTICKTYPE = new DataType("OSTPTICKTYPE");
	public static final DataType OSTPCOUNTTYPE = new DataType("OSTPCOUNTTYPE");
	public static final DataType OSWORD = new DataType("OSWORD");
	public static final DataType OSDWORD = new DataType("OSDWORD");
	public static final DataType OSSHORT = new DataType("OSSHORT");
	public static final DataType EventMaskType = new DataType("EventMaskType");
	public static final DataType OSHOOKENTRY = new DataType("OSHOOKENTRY");
	public static final DataType TickType = new DataType("TickType");
	public static final DataType VOID = new DataType("void");
	public static final DataType CHAR = new DataType("char");
	public static final DataType OSCALLBACK = new DataType("OSCALLBACK");
	public static final DataType FlagType = new DataType("FlagType");
	public static final DataType ApplicationType = new DataType("ApplicationType");
	public static final DataType OSMP_DSADDR = new DataType("OSMP_DSADDR");
	public static final DataType OSHKSTARTUP = new DataType("OSHKSTARTUP");
	public static final DataType OSHKSHUTDOWN = new DataType("OSHKSHUTDOWN");
	public static final DataType OSHKERROR = new DataType("OSHKERROR");
	public static final DataType OSMP_FAR_DSADDR = new DataType("OSMP_FAR_DSADDR");
	public static final DataType StatusType = new DataType("StatusType");
	public static final DataType OSISREntryType = new DataType("OSISREntryType");
	
	/**
	 * Holds the full C spelling, including qualifiers added by the derivation methods, and has no
	 * setter.
	 */
	private String name;

	public DataType(String _name) {
		name = _name;
	}

	public String get() {
		return name;
	}

	/**
	 * Appends a star to the current text, so OSBYTE.Ptr() reads OSBYTE* and a second call gives
	 * OSBYTE**.
	 */
	public DataType Ptr() {
		return new DataType(name + "*");
	}
	
	public DataType CONST() {
		return new DataType("const    " + name );
	}
	
	public DataType STATIC() {
		return new DataType("static " + name );
	}
	
	/**
	 * Appends const after the text, so OSBYTE.Ptr().PtrConst() reads OSBYTE* const.
	 */
	public DataType PtrConst() {
		return new DataType(name + " const");
	}
	
	/**
	 * Wraps the type text in parentheses and adds one space before the value; the long overload
	 * builds the same form from a number, e.g. OSBYTEPTR with 0 gives (OSBYTEPTR) 0.
	 */
	public String castToType(final String val) {
		return "(" + this.get() + ")" + " " + val;
	}
	
	public String castToType(final long val) {
		return "(" + this.get() + ")" + " " + val;
	}
	
}
