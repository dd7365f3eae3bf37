package com.elnerix.tools.sysgen.gen;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * ORTI Writer
 */
public class OrtiWriter {
	/*
	 * class to store ORTI attribute types
	 */
	public static class OrtiType {
		protected String typeName;
		private boolean _isToTrace;

		/**
		 * Constructor
		 * @param t type as string
		 */
		public OrtiType(String t) {
			typeName = t;
		}

		/**
		 * @param out
		 *            writer where the type implementation is printed
		 */
		protected void printImpl(PrintWriter out) {
			String type = typeName;
			// Any type other than STRING is printed as CTYPE with its name quoted, e.g. "uint32"
			// gives CTYPE "uint32"; a null name gives a bare CTYPE.
			if ((null == typeName) || (!typeName.equals(OrtiAttrType.STRING)))
				type = OrtiAttrType.CTYPE // CTYPE as default type
						+ " "
						+ ((null != typeName) ? "\"" + typeName + "\"" : "");
			// Four-space indent; TOTRACE is prefixed only when setToTrace(true) was called on this
			// type.
			out.print("    " + totrace() + type);
		}

		/**
		 * @param isToTrace
		 *            attribute to trace
		 */
		protected void setToTrace(boolean isToTrace) {
			_isToTrace = isToTrace;

		}

		/**
		 * @return TOTRACE if to trace
		 */
		protected String totrace() {
			return (_isToTrace) ? OrtiWriter.TOTRACE + " " : "";
		}

	}

	private interface OrtiAttrType {
		public static final String CTYPE = "CTYPE";
		public static final String STRING = "STRING";
		public static final String ENUM = "ENUM";
	}

	/**
	 * inner class to modelize OrtiEnum
	 */
	public static class OrtiEnum extends OrtiType {
		protected Map<Long, String> enumValueLong;
		/**
		 * Both maps are sorted by key, so string values print first in key order, then numeric
		 * values in ascending order.
		 */
		protected Map<String, String> enumValueString = new TreeMap<String, String>();

		/**
		 * Constructor for ORTI enum attribute
		 * 
		 * @param name
		 */
		public OrtiEnum(String name) {
			super(name);
			enumValueLong = new TreeMap<Long, String>();
		}

		/**
		 * Add a value to the enum
		 * 
		 * @param name
		 * @param value
		 */
		public void addValue(String name, long value) {
			// The value is the key, so a second name added for the same value replaces the first
			// name.
			enumValueLong.put(value, name);
		}

		/**
		 * Add a value to the enum
		 * 
		 * @param name
		 * @param value
		 */
		public void addValue(String name, String value) {
			// The quotes are added here, so the map key is the quoted text and is printed
			// verbatim.
			enumValueString.put("\"" + value + "\"", name);
		}

		/**
		 * Prints the separator left by the previous entry before starting the next one, so the
		 * last entry gets no trailing comma; a null ret marks the first entry.
		 */
		private String printEnumValue(PrintWriter out, String ret, String value,
				String name) {
			if (null != ret)
				out.println(ret);
			ret = ",";
			out.print("        " // ORTI formatting
					+ "\"" + name + "\"" + " = " + value);
			return ret;
		}

		/**
		 * @param out
		 *            writer where the enum implementation is printed
		 */
		@Override
		protected void printImpl(PrintWriter out) {

			String str = totrace()
					+ OrtiAttrType.ENUM
					+ " "
					+ ((null != typeName) ? "\"" + typeName + "\" " : "")
					+ "[";
			out.println("    " + str);
			String valueSep = null;
			for (String keyValue : enumValueString.keySet()) {
				String valueName = enumValueString.get(keyValue);
				valueSep = printEnumValue(out, valueSep, keyValue, valueName);
			}
			for (Long keyValue : enumValueLong.keySet()) {
				String valueName = enumValueLong.get(keyValue);
				valueSep = printEnumValue(out, valueSep, "" + keyValue,
						valueName);
			}
			out.println();
			out.print("    ]");
		}

	}

	/**
	 * class to store ORTI attributes
	 */
	public class OrtiAttr {
		private String name;
		private OrtiType type;
		private String rem;
		private int size = 0;
		/**
		 * Only the constructor taking a size creates this map; setArrayValue needs an attribute
		 * built that way.
		 */
		private HashMap<Integer, String> attrValues; // integer is index of
														// array attribute
		private String value;

		private OrtiAttr(String name, OrtiType type, String rem) {
			CreateAttr(name, type, rem);
		}

		private OrtiAttr(String name, OrtiType type, String rem, int size) {
			// A size of 1 is treated as a single value (0), so only sizes above 1 print as arrays;
			// e.g. size 3 prints "name[]" and entries [0] to [2].
			this.size = (size == 1) ? 0 : size;
			if (size > 1)
				value = null;
			attrValues = new HashMap<Integer, String>();

			CreateAttr(name, type, rem);

		}

		/**
		 * Add enum value to the enum attribute
		 * @param name enum value name
		 * @param value integer value
		 */
		public void addEnumValue(String name, long value) {
			((OrtiEnum) type).addValue(name, value);
		}

		/**
		 * Add enum value to the enum attribute
		 * @param name enum value name
		 * @param value string value
		 */
		public void addEnumValue(String name, String value) {
			((OrtiEnum) type).addValue(name, value);
		}

		/**
		 * Add entry into array (must not be single value)
		 * 
		 * @param index index of array
		 * @param value array data
		 */
		public void setArrayValue(int index, String value) {
			attrValues.put(new Integer(index), value);
		}

		/**
		 * @param isToTrace
		 *            if attribute to trace
		 */
		public void setToTrace(boolean isToTrace) {
			type.setToTrace(isToTrace);
		}

		private void CreateAttr(String name, OrtiType type1, String rem1) {
			this.name = name;

			// Each attribute gets its own type copy, so setToTrace affects only this attribute.
			// Enum values already on the passed OrtiEnum are not carried over; add them through
			// addEnumValue.
			if (type1 instanceof OrtiEnum)
				type = new OrtiEnum(type1.typeName);
			else
				type = new OrtiType(type1.typeName);
			rem = rem1;
		}

		private void printImpl(PrintWriter out) {
			type.printImpl(out);
			out.println(" " + name + ((size > 0) ? "[]" : "") + ", \"" + rem
					+ "\";");
		}

		/**
		 * @param value
		 *            define attribute a single value
		 */
		private void setValue(String value) {
			this.value = value;
		}

	}

	public class OrtiObj {
		private final String name;
		private final OrtiObjImpl impl;
		private final Map<String, OrtiAttr> attrsValue;

		/**
		 * Every declared attribute starts mapped to null; print expects each one to have been set
		 * through setAttr first.
		 */
		private OrtiObj(OrtiObjImpl impl, String name) {
			this.impl = impl;
			this.name = name;
			attrsValue = new HashMap<String, OrtiAttr>();
			for (OrtiAttr attr : impl.attrs) {
				attrsValue.put(attr.name, null);
			}
		}

		public void print() {
			out.println(impl.name + " " + name + " {");
			for (OrtiAttr attr : impl.attrs) {
				OrtiAttr attrValue = this.attrsValue.get(attr.name);			
				// Array entries print for indices 0 to size-1; an index never set prints the text
				// null.
				if (attr.size == 0)
					out.println("    " + attr.name + " = \"" + attrValue.value
							+ "\";");
				else {
					for (int i = 0; i < attr.size; i++) {
						String arrayValue = attrValue.attrValues
								.get(new Integer(i));
						out.println("    " + attr.name + "[" + i + "] = \""
								+ arrayValue + "\";");
					}
				}
			}
			out.println("};");
		}

		// set value to array
		public void setAttr(String name, int index, String value) {
			// The first array entry creates the value attribute; later calls for the same name add
			// to it.
			OrtiAttr attrValue = attrsValue.get(name);
			if (null == attrValue) {
				// impl.get returns null for a name not declared on the implementation.
				OrtiAttr attrType = impl.get(name);
				attrValue = new OrtiAttr(attrType.name, attrType.type,
						attrType.rem, attrType.size);
				attrsValue.put(name, attrValue);
			}
			attrValue.setArrayValue(index, value);
		}

		// set value to not array value
		public void setAttr(String name, long value) {
			setAttr(name, "" + value);
		}

		// set value to not array value
		public void setAttr(String name, String value) {
			// Setting a single value replaces any earlier value stored for this name.
			OrtiAttr attrType = impl.get(name);
			OrtiAttr attrValue = new OrtiAttr(attrType.name, attrType.type,
					attrType.rem);
			attrValue.setValue(value);
			attrsValue.put(name, attrValue);
		}

	}

	public class OrtiObjImpl {
		private final String name;
		private final Vector<OrtiAttr> attrs;

		private OrtiObjImpl(String name) {
			this.name = name;
			attrs = new Vector<OrtiAttr>();
		}

		public OrtiAttr addAttr(String name, OrtiType type, String rem) {
			return addAttr(name, type, rem, 0);
		}

		public OrtiAttr addAttr(String name, OrtiType type, String rem,
				int size) {
			OrtiAttr attr = new OrtiAttr(name, type, rem, size);
			attrs.add(attr);
			return attr;
		}

		/**
		 * Linear search; the first attribute with a matching name wins.
		 */
		private OrtiAttr get(String key) {
			OrtiAttr attr = null;

			for (OrtiAttr _attr : attrs) {
				if (_attr.name.equals(key)) {
					attr = _attr;
					break;
				}
			}
			return attr;
		}

		public void printImpl() {
			// The implementation is registered only here, so createObj finds it by name only after
			// printImpl has run.
			ortiObjectsImpl.put(name, this);
			out.println(name + " {");
			for (OrtiAttr attr : attrs) {
				attr.printImpl(out);
			}
			out.println("};");
			out.println();
		}
	}

	private final PrintWriter out;

	private final Map<String, OrtiObjImpl> ortiObjectsImpl;

	public static final String TOTRACE = "TOTRACE";

	public OrtiWriter(PrintWriter out) {
		this.out = out;
		ortiObjectsImpl = new HashMap<String, OrtiObjImpl>();
	}

	/**
	 * Call before printing any implementation; end_impl closes the IMPLEMENTATION block opened
	 * here.
	 */
	public void begin_impl(String name) {
		out.println("VERSION {");
		out.println("    KOIL = \"2.2\";");
		out.println("    OSSEMANTICS = \"ORTI\", \"2.2\";");
		out.println("    };");
		out.println("IMPLEMENTATION ORTI_" + name + " {");
	}

	public OrtiObj createObj(String implName, String objName) {
		// Yields null if no implementation with this name has been printed.
		OrtiObjImpl objImpl = ortiObjectsImpl
				.get(implName);
		return new OrtiObj(objImpl, objName);
	}

	public OrtiObjImpl createObjImpl(String name) {
		return new OrtiObjImpl(name);
	}

	public void end_impl() {
		out.println("};");
	}

}
