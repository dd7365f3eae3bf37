/*
 * Models named preprocessor-style defines with an optional remark, through the nested Def class
 * and the shared OSUSETOS constant. A Def built from a name and a remark joins a static registry
 * that init() resets. The int, long and String setValue overloads, setSuffix and setPrefix return
 * a copy whose name carries the value or affix; setValue(boolean) and setRem change this instance
 * and return it. getDefWithRem pads the name to column 35 and then appends the remark.
 */
package com.elnerix.tools.sysgen.target;

import java.util.LinkedList;
import java.util.List;

public class Define implements DefOsProp, DefOsHeader {	
	
	public static class Def{
		
		private static final int defTypeUnknown = 0;
		private final int defTypeInteger = 1;
		private final int defTypeBoolean = 2;
		
		private String name = null;
		private String rem = null;
		private int defType = defTypeUnknown;
		private int value = 0;
		private boolean isSet = false;
		
		private static List<Def> listDefs = new LinkedList<Def>();		// list of all initialized Def instances

		/**
		 * Only this constructor registers the instance in listDefs, so init() never touches copies
		 * made by the copy constructor.
		 */
		public Def(String _name, String _rem) {
			name = _name;
			rem = _rem;
			listDefs.add(this);
		}

		/**
		 * Returns every registered Def to the unknown type with value 0 and the flag cleared;
		 * names and remarks are kept.
		 */
		public static void init(){
			for(Def def : listDefs){
				def.defType = defTypeUnknown;
				def.value = 0;
				def.isSet = false;
			}
		}
		
		public boolean isInt(){
			if(defType == defTypeInteger)
				return true;
			return false;
		}
		
		/**
		 * Copies only the name and remark, so the copy keeps defTypeUnknown and value 0, and both
		 * isSet() and getValueInt() throw on it.
		 */
		public Def(Def _def){
			name = _def.getName();
			rem = _def.getRem();
		}
	
		public Def setValue(boolean _isSet){
			defType = defTypeBoolean;
			isSet = _isSet;
			
			return this;
		}
		
		public Def setRem(String _rem){
			rem = _rem;
			
			return this;
		}
		
		/**
		 * Records the integer on this instance but returns a copy whose name carries it; for
		 * example, a Def named NAME given 5 returns a Def named "NAME 5".
		 */
		public Def setValue(int _value){
			defType = defTypeInteger;
			value = _value;
			
			Def res = new Def(this);
			res.name += " " + _value;
			return res;
		}
		
		public boolean isSet(){
			if(defType == defTypeBoolean)
				return isSet;
			throw new Error("Define " + name + " is not boolean type !, defType = " + defType);
		}
			
		public int getValueInt(){
			if(defType == defTypeInteger)
				return value;
			throw new Error("Define " + name + " is not integer value !, defType = " + defType);
		}
		
		public Def setValue(long _value){
			defType = defTypeInteger;
			// The cast keeps only the low 32 bits while the copy's name shows the full long;
			// 4294967297L stores 1 but is named "NAME 4294967297".
			value = (int) _value;
			
			Def res = new Def(this);
			res.name += " " + _value;
			return res;
		}
		
		public Def setValue(String _value){
			Def res = new Def(this);
			res.name += " " + _value.trim();
			return res;
		}
		
		public Def setSuffix(String _suffix){
			Def res = new Def(this);
			res.name += _suffix;
			return res;
		}
		
		public Def setPrefix(String _prefix){
			Def res = new Def(this);
			res.name = _prefix + res.name;
			return res;
		}
		
		public String getDefWithRem() {
			return addRem(align(name));
		}
		
		public String getName() {
			return name;
		}

		public String getRem() {
			return rem;
		}
			
		protected String addRem(String def){
			String res = def;
			if(rem!=null)
				res+=Writer.getRem(rem);
			return res;
		}
		
		protected String align(String _name){
			int remBeginPos = 35;
			return alignToPos(_name, remBeginPos);
		}
			
		/**
		 * Always appends one space, then pads with spaces until the length reaches remBeginPos;
		 * "OSUSETOS" (8 chars) becomes 35 chars, while a 40-char name gets only the single space.
		 */
		public static String alignToPos(String _name, int remBeginPos){
			String res = _name + " ";
			for(; res.length() < remBeginPos; res+=" ");
			return res;
		}
	}


	public static final Def OSUSETOS = new Def("OSUSETOS", null);
}
