/*
 * Renders a C function prototype: the inherited type and name, the arguments in the order addArgs
 * received them, a semicolon and, when a remark is set, a block comment.
 */
package com.elnerix.tools.sysgen.target;

import java.util.Vector;

public class Func extends Var {

	private class Args{
		public DataType type;
		public String name;
		
		public Args(DataType _type, String _name) {
			type = _type;
			name = _name;
		}
	}
	
	private Vector<Args> args = new Vector<Args>();
	
	public Func(DataType _type, String _name, String _rem) {
		super(_type, _name, _rem);
	}

	public void addArgs(DataType _type, String _name){
		args.add(new Args(_type, _name));
	}
	
	@Override
	public String get(){
		return	type + " " + name 
		+ getArgs() + ";" 
		+ (rem!=null?" /* " + rem + " */" : "");
	}
	
	private String getArgs(){
		String res = "(";
		
		for(Args arg : args){
			res+="" 
					+ arg.type.get() 
					+ (arg.name!=null?" " + arg.name : "");
			
			// Compares references against the last Args, so a comma follows every argument except
			// the final one; an empty list yields "()".
			if(arg != args.lastElement())
				res+=", ";
		}
		res += ")";
		
		return res;
	}
}
