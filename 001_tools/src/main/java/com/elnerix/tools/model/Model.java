/*
 * Answers configuration queries over the model's elements: per-target package names and ISR sizes
 * from a fixed table, object filtering by attribute value, typed reads and writes of values, and
 * timer checks on an OS element. Reads go through getValue and getValues, which fall back to the
 * implementation attribute's default when an object sets no value, so every filter and timer check
 * also sees defaults.
 */
package com.elnerix.tools.model;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * OIL-specific model information
 * 
 */
public class Model extends ModelIO {
	
	public static final String targetError = "unknown TargetMCU : '";

	private static Model myTarget = new Model();

	/**
	 * Each instance adds itself to tarSpec under its target name when constructed, so the static
	 * block only has to create them; a repeated name would replace the earlier entry.
	 */
	private class TargetSpecific {
		 String packageName;
		 int isrSize;
		TargetSpecific(String in_target_name, String in_package, int in_isr_size){
			packageName = in_package; 
			isrSize = in_isr_size;
			tarSpec.put(in_target_name, this);
		}
	}

	/**
	 * Must stay declared after myTarget and before the static block: static initializers run in
	 * text order, and the TargetSpecific constructors put into this map through the myTarget
	 * instance.
	 */
	private static HashMap<String, TargetSpecific> tarSpec = new HashMap<String, TargetSpecific>();
	static {
		// inner class instances need an enclosing Model instance
		myTarget.new TargetSpecific("MPC5517", "TS_T2D6M2I1R0", 294);
		myTarget.new TargetSpecific("MPC5554", "TS_T2D2M2I1R0", 308);
		myTarget.new TargetSpecific("MPC5561", "TS_T2D7M2I1R0", 386);
		myTarget.new TargetSpecific("MPC5565", "TS_T2D8M2I1R0", 301);
		myTarget.new TargetSpecific("MPC5566", "TS_T2D9M2I1R0", 329);
		myTarget.new TargetSpecific("MPC5567", "TS_T2D3M2I1R0", 361);
		myTarget.new TargetSpecific("MPC5604B", "TS_T2D13M3I0R0", 217);
		myTarget.new TargetSpecific("MPC5604P", "TS_T2D11M3I0R0", 222);
		myTarget.new TargetSpecific("MPC5606S", "TS_T2D15M3I0R0", 207);
		myTarget.new TargetSpecific("MPC5607B", "TS_T2D13M3I0R0", 234);
		myTarget.new TargetSpecific("MPC5633", "TS_T24D2M2I1R0", 364);
		myTarget.new TargetSpecific("MPC5634M", "TS_T2D14M3I0R0", 364);
		myTarget.new TargetSpecific("MPC5643L", "TS_T2D17M3I0R0", 250);
		myTarget.new TargetSpecific("MPC5644A", "TS_T2D18M3I0R0", 476);
		myTarget.new TargetSpecific("MPC5668", "TS_T2D12M2I1R0", 316);
		myTarget.new TargetSpecific("MPC5674F", "TS_T2D19M3I0R0", 480);
		myTarget.new TargetSpecific("MPC", "TS_T2D1M2I0R0", 500);
		myTarget.new TargetSpecific("S12P128", "TS_T8D14M3I0R0", 0);
		myTarget.new TargetSpecific("S12X", "TS_T11D1M3I0R0", 0);
		myTarget.new TargetSpecific("S12XEP100", "TS_T11D3M3I0R0", 0);
		myTarget.new TargetSpecific("S12XF512", "TS_T11D4M3I0R0", 0);
		myTarget.new TargetSpecific("S12XS256", "TS_T11D5M3I0R0", 0);
	}

	/**
	 * An unregistered name such as "MPC9999" throws an Error reading "unknown TargetMCU :
	 * 'MPC9999'"; getPackageName behaves the same way.
	 */
	public static int getIsrSize(String target) {
		if (null != tarSpec.get(target)) {
			return tarSpec.get(target).isrSize;
		}
		else
		  throw new Error( targetError + target +"'");
	}
	
	public static String getPackageName(String target) {
		if (null != tarSpec.get(target)) {
			return tarSpec.get(target).packageName;
		}
		else
		  throw new Error( targetError + target +"'");
	}

	/**
	 * Matches if any of the object's values equals val; an object with no explicit value is tested
	 * against the implementation default.
	 */
	public Vector<Element> getObjects(String type, String attrName, String val) {
		Vector<Element> v = getObjects(type);
		Vector<Element> res = new Vector<Element>();
		for (Element e : v) {
			Vector<String> vs = getValues(e, attrName);
			if (vs.contains(val)) {
				res.add(e);
			}
		}
		return res;
	}

	/**
	 * Objects whose value is empty are skipped, so a missing attribute never matches val 0; an
	 * unparseable non-empty value reads as 0 through getValueLong and does match 0.
	 */
	public Vector<Element> getObjects(String type, String attrName, long val) {
		Vector<Element> v = getObjects(type);
		Vector<Element> res = new Vector<Element>();
		for (Element e : v) {
			String sval = getValue(e, attrName);
			if (sval.length() > 0 && getValueLong(e, attrName) == val) {
				res.add(e);
			}
		}
		return res;
	}

	public Vector<Element> getObjectsGT(String type, String attrName, int val) {
		Vector<Element> v = getObjects(type);
		Vector<Element> res = new Vector<Element>();
		for (Element e : v) {
			String sval = getValue(e, attrName);
			if (sval.length() > 0 && getValueLong(e, attrName) > val) {
				res.add(e);
			}
		}
		return res;
	}

	public Vector<Element> getObjectsGE(String type, String attrName, int val) {
		Vector<Element> v = getObjects(type);
		Vector<Element> res = new Vector<Element>();
		for (Element e : v) {
			String sval = getValue(e, attrName);
			if (sval.length() > 0 && getValueLong(e, attrName) >= val) {
				res.add(e);
			}
		}
		return res;
	}

	/**
	 * A default from the implementation counts as existing, since getValue returns it when the
	 * object sets nothing.
	 */
	public Vector<Element> getObjectsAttrExists(String type, String attrName) {
		Vector<Element> v = getObjects(type);
		Vector<Element> res = new Vector<Element>();
		for (Element e : v) {
			String val = getValue(e, attrName);
			if (val.length() != 0) {
				res.add(e);
			}
		}
		return res;
	}

	/**
	 * Explicit values come in their stored order; the default is added only when the object has
	 * none and the default is non-empty, so the result can be empty.
	 */
	public Vector<String> getValues(Element obj, String name) {
		Attrs attrs = getAttrs(obj, name, false);
		Vector<String> res = new Vector<String>();
		for (Element attr : attrs) {
			res.add(getAttrValue(attr));
		}
		if (res.size() == 0 && attrs.iattr != null
				&& getDefault(attrs.iattr).length() > 0) {
			res.add(getDefault(attrs.iattr));
		}
		return res;
	}

	public Element getValueObj(Element obj, String name) {
		String value = getValue(obj, name);
		if (value != null && !value.equals("")) {
			return super.getObjectByName(value);
		} else {
			return null;
		}
	}

	/**
	 * Names that resolve to no object are dropped, so the result may be shorter than getValues for
	 * the same attribute.
	 */
	public Vector<Element> getValuesObj(Element cont, String name) {
		Vector<String> values = getValues(cont, name);
		Vector<Element> res = new Vector<Element>();
		for (String s : values) {
			Element obj = super.getObjectByName(s);
			if (obj != null) {
				res.add(obj);
			}
		}
		return res;
	}

	/**
	 * Falls back in three steps: the first explicit value, then the implementation default, then
	 * "" when the attribute is not defined at all.
	 */
	public String getValue(Element obj, String name) {
		Attrs attrs = getAttrs(obj, name, false);
		if (attrs.size() != 0) {
			return getAttrValue(attrs.get(0));
		} else if (attrs.iattr != null) {
			return getDefault(attrs.iattr);
		} else {
			return "";
		}
	}

	/**
	 * Both an empty value and one that parseLongValue rejects yield 0, so callers cannot tell 0
	 * from a missing or malformed value.
	 */
	public long getValueLong(Element obj, String name) {
		String s = getValue(obj, name);
		if (s.length() == 0) {
			return 0;
		}
		try {
			return parseLongValue(s);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Only the first attribute is updated; if getAttrs yields none, the call prints a diagnostic
	 * and changes nothing.
	 */
	public void setValue(Element obj, String name, String value) {
		Attrs attrs = getAttrs(obj, name, true);
		if (attrs != null && attrs.size() != 0) {
			super.setAttrValue(attrs.get(0), value, false);
		} else {
			println("error in Model.setValue");
			println("name = " + name + " value = " + value);
		}
	}

	public void setValue(Element obj, String name, long value) {
		setValue(obj, name, Long.toString(value));
	}

	/**
	 * An empty value or "NONE" both mean no system timer; any other value counts as present.
	 */
	public boolean sysTimerExists(Element os) {
		if (getValue(os, "TargetMCU.SysTimer").equals("")
				|| getValue(os, "TargetMCU.SysTimer").equals("NONE")) {
			return false;
		} else {
			return true;
		}
	}

	public boolean secTimerExists(Element os) {
		if (getValue(os, "TargetMCU.SecondTimer").equals("")
				|| getValue(os, "TargetMCU.SecondTimer").equals("NONE")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Core 0 uses the base attributes; any other core number, not just 1, uses the Core1
	 * attributes.
	 */
	public boolean sysTimerExists(Element os, int core) {
		if (core == 0)
			return sysTimerExists(os);
		else
			return sysTimerExistsCore1(os);
	}

	public boolean secTimerExists(Element os, int core) {
		if (core == 0)
			return secTimerExists(os);
		else
			return secTimerExistsCore1(os);
	}

	public boolean sysTimerExistsCore1(Element os) {
		if (getValue(os, "TargetMCU.SysTimerCore1").equals("")
				|| getValue(os, "TargetMCU.SysTimerCore1").equals("NONE")) {
			return false;
		} else {
			return true;
		}
	}

	public boolean secTimerExistsCore1(Element os) {
		if (getValue(os, "TargetMCU.SecondTimerCore1").equals("")
				|| getValue(os, "TargetMCU.SecondTimerCore1").equals("NONE")) {
			return false;
		} else {
			return true;
		}
	}

	
	
	/*
	 * TP (TimeProtection) check functions
	 */
	public boolean tpTimerUsed(Element os){
		// Time protection counts as used only for scalability class SC2 or SC4 with
		// TargetMCU.TPTimer exactly "TRUE".
		String s = getValue(os, "SCALABILITYCLASS"); 
		if(("SC2".equals(s) || ("SC4".equals(s))) && isTPTimerSet(os))
		{
			return true;
		}
		else 
			return false;			
	}

	public boolean isTPTimerSet(Element os){
		return getValue(os, "TargetMCU.TPTimer").equals("TRUE");
	}
 
	
}
