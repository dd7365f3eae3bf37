/*
 * Produces a two-dimensional array declaration whose rows are whole Array objects. add accepts a
 * row only if its declared size equals size2d. get checks the row count against the outer size and
 * then writes one braced, comma-terminated row per line.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.ModelBase;

import java.util.Vector;

public class Array2d extends Array{

	private Vector<Array> array2d;
	private int size2d;
	public Array2d(DataType type, String name, String rem, Define.Def def, int size2d) {
		super(type, name, rem, def );
		this.size2d = size2d;
		array2d = new Vector<Array>();
	}
	public void add(Array ar) {
		String forException = createException(name, -1, -1);
		// A row of the wrong declared size throws Error with the text incorrect; this compares
		// getSize, not how many values the row holds.
		if (ar.getSize() != size2d) throw new Error(forException); 
		array2d.add(ar);
	}
	public String get() {
		String nameSizePart = "";
		nameSizePart = (size > 0 ? String.format("%d", size) : nameSizePart );
		// nameSize, when set, takes precedence over the numeric size.
		nameSizePart = (nameSize != null ? String.format("%s", nameSize) : nameSizePart);
		String forException = createException(name, array2d.size(), size);
		// The row count is checked only when size2d is positive; size 3 with two rows throws with
		// 2 , but must be 3.
		if (size2d > 0) {
			if ( array2d.size() != size ) throw new Error(forException);
		}
		return type + "   " + name.trim() + "[" + nameSizePart + "][" + size2d + "]" + getVal();
	} 
	
	private String getVal(){
		String str = " = "
				+(rem != null ? " /*" + rem + "*/" : "")
				+ModelBase.EOL + "{";
				
		for (Array ar : array2d) {
			str += (ModelBase.EOL + "    ");
			str += ("{" + ar.getValues(false, "", 1) + "},");
		}
		str += ( ModelBase.EOL + "};" );
		return str;
	}
	
	private String createException(String name, int val1, int val2){
		String val = val1 < 0 ? "incorrect" : String.format("%d , but must be %d", val1, val2 );
		return String.format("Error: size of array2d %s is %s !", name , val );
	}
	
}
