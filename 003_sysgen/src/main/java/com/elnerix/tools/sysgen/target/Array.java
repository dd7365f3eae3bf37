/*
 * Builds the C text of an array declaration with an optional brace initializer. Values are
 * collected in order through the add overloads, each stored as a string with an optional remark
 * and a new-line flag. get checks the count against a fixed size when one is set, then formats the
 * declaration. getValue renders the same values inline, so one array can be nested as a single
 * element of another.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.ModelBase;

import java.util.Vector;

public  class Array extends  Var {
	
	/**
	 * Zero or less means no fixed size: get skips the count check and leaves the brackets empty
	 * unless nameSize is set.
	 */
	protected int size;
	protected String nameSize;
	private  Vector<Value> array = new Vector<Value>();

	public Array(DataType type, String name, String rem, int size, String nameSize) {
		super( type,  name, rem);
		this.size = size;
		this.nameSize = nameSize;
	}
	
	public Array(DataType type, String name, String rem, Define.Def def) {
		super( type,  name, rem);
		size = def.getValueInt();
		nameSize = def.getName();
	}

	public void add(int value) {
		add(value, null);
	}
	public void add( int value, String rem ){
		add(Integer.toString(value), rem);
	}
	public void add( long value ){
		add(value,null);
	}
	public void add( long value, String rem ){
		add(Long.toString(value), rem);
	}
	public void add( String value ){
		add(value,null);
	}
	public void add( String value, String rem ){
		array.add(new Value(value, rem));
	}
	public void add( String value, String rem, boolean isNewLine ){
		array.add(new Value(value, rem, isNewLine));
	}
	public void add( Var variable ){
		add(variable.getValue(), variable.rem);
	}
	
	/**
	 * With isNewLine, the nested values go one per line at double indent inside their own braces.
	 * Otherwise add(Var) stores the inline getValue form, for example { 1, 2,  }.
	 */
	public void add( Array ar, boolean isNewLine ){
		if( isNewLine){
			String res = "";
			res = ar.getValues(true, res, 2);
			res = "{" + res + ModelBase.EOL + "    " +  "}";
			add(res.trim(), ar.rem);
		}
		else 
			add(ar);
	}

	public String get() {
		if ( size > 0 ) {
			// A mismatch throws Error, for example size 4 with three values added.
			if ( array.size() != size ) {
				throw new Error("Error: size of array " + name + " is "
						+ array.size() + " ,but must be " + size + " !" );
			}
		}
		// Size 2 with values 1 and 2 gives int   x[2] = followed by {, then 1, and 2, each on its
		// own indented line, then };.
		return type + "   " + name.trim() + "[" + (nameSize != null ? nameSize : (	size > 0 ? size : "")) + "]"
		   + getVal(true);
	}
	
	public int getSize(){
		return size;
	}
	
	public int getCurSize(){
		return array.size();
	}
	
	private String getVal(boolean isNewLine) {
		// With no values the declaration ends in a bare semicolon and has no initializer.
		if ( array.isEmpty() ) {
			return ";";
		}

		String str = " = "
		+(rem != null ? " /*" + rem + "*/" : "")
		+ModelBase.EOL + "{";
		str = getValues(isNewLine, str, 1);
		str += ( ModelBase.EOL + "};" );
		return str;
	}
	
	protected String getValues(boolean isNewLine, String str, int offset) {
		for (int i = 0; i < array.size(); i++) {
			Value val = array.get(i);
			// A value starts a new line only when the caller asks for it and its own flag is set;
			// every value, including the last, is followed by a comma.
			if ( isNewLine && val.isNewLine){
				str += ModelBase.EOL;
				for ( int j = 0; j < offset; j++)
					str += "    ";
			}
				str += (val.value.trim() + ", ");
				if (val.rem != null) {
					// A null remark adds nothing, an empty one a single space, and any other text
					// a C block comment.
					str += (val.rem.length() > 0 ? "/* " + val.rem + " */" : " ") ;
				}
		}
		return str;
	}
	
	@Override
	protected String getValue(){
		String res = "";
		res = getValues(false, res, 1);
		return "{ " + res + " }";
	}
	
	private class Value{
		
		public Value(String value, String rem) {
			this.value = value;
			this.rem = rem;
			// Values added without an explicit flag always start a new line.
			isNewLine = true;
		}
		
		public Value(String value, String rem, boolean isNewLine) {
			this.value = value;
			this.rem = rem;
			this.isNewLine = isNewLine;
		}

		public String value, rem;
		public boolean isNewLine;
	}
	
}
