package com.elnerix.tools.sysgen.target;

import java.io.PrintWriter;
import java.util.Stack;

/**
 * Class Writer Description: The Writer provide all static individual method to write the generated header lines (macro, extern ,
 * type ,#pragma,...)
 */

public class Writer {
	/** flag to know that is is first call to set new line */ 
	private static boolean isNewLine = true;
	
	/** stack hold the endif comment */
	protected static Stack<String> endifRem = new Stack<String>();
	/**
	 * Constructor
	 *  
	 */
	public Writer() {
		// The line state is static and shared by all output. Creating a Writer is the only way to
		// reset it.
		isNewLine = true;
	}

	/**
	 * Description : Write undef macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void undef(PrintWriter out, Define.Def def) {
		println(out, "#undef " + def.getName());
	}

	/**
	 * Description : Write define macro guarded by ifndef
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void ifndef_define(PrintWriter out, Define.Def def) {
		newLine(out);
		ifndef_prn(out, def);
		define(out, def);
		newLine(out);
		// This block closes its own #endif without touching endifRem, so it must not be paired
		// with endif().
		println(out, "#endif");
	}

	/**
	 * Description : Call ifndef macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void ifndef(PrintWriter out, Define.Def def) {
		newLine(out);
		ifndef_prn(out, def);
		// Every ifndef or if_defined pushes the comment for its closing line and must be closed by
		// exactly one endif(). elif and elseDef push nothing.
		endifRem.push(getRem(def.getName()));
	}
	
	/**
	 * Description : Call if macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void if_defined(PrintWriter out, Define.Def def) {
		newLine(out);
		println(out, "#if defined(" + def.getName() + ")");
		newLine(out);
		endifRem.push(getRem(def.getName()));
	}
	
	/**
	 * Description : Call elif macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void elif(PrintWriter out, Define.Def def) {
		newLine(out);
		println(out, "#elif defined(" + def.getName() + ")");
		newLine(out);
	}
	
	/**
	 * Description : Call else macro
	 * 
	 * @param out PrintWriter for write
	 */
	public static void elseDef(PrintWriter out) {
		newLine(out);
		println(out, "#else");
		newLine(out);
	}
	/**
	 * Description : Write ifndef macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	private static void ifndef_prn(PrintWriter out, Define.Def def) {
		
		println(out, "#ifndef " + def.getName());
	}
	/**
	 * Description : Write endif. Used with ifndef method
	 * 
	 * @param out PrintWriter for write
	 */
	public static void endif(PrintWriter out) {
		
		println(out, "#endif " + endifRem.pop());
		newLine(out);
	}
	
	/**
	 * Description : Write define macro
	 * 
	 * @param out PrintWriter for write
	 * @param def Definition string
	 */
	private static void define(PrintWriter out, String def) {
		
		println(out, "#define " + def);
	}

	/**
	 * print extern
	 * 
	 * @param out
	 * @param var
	 * @param _shift number of leading spaces
	 */
	public static void extern(PrintWriter out, Var var,  int _shift) {
		// A zero or negative _shift writes no spaces.
		for (int i = 0; i < _shift; i++ )
			out.print(" ");
		println(out, "extern " + var.get());
	}

	/**
	 * print var
	 * 
	 * @param out
	 * @param var
	 * @param _shift number of leading spaces
	 */
	public static void var(PrintWriter out, Var var, int _shift) {
		for (int i = 0; i < _shift; i++ )
			out.print(" ");
		println(out, var.get());
	}

	/**
	 * Description : Write pragma
	 * 
	 * @param out PrintWriter for write
	 * @param pragmaText Pragma name
	 */
	public static void pragma(PrintWriter out, String pragmaText) {
		
		println(out, "#pragma " + pragmaText);
	}

	/**
	 * Description : Write error
	 * 
	 * @param out PrintWriter for write
	 * @param errorText Error name
	 */
	public static void error(PrintWriter out, String errorText) {
		
		println(out, "#error " + errorText);
	}

	/**
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void define(PrintWriter out, Define.Def def) {
		
		define(out, def.getDefWithRem());
	}
	/**
	 * 
	 * @param out PrintWriter for write
	 * @param def Macro definition
	 */
	public static void defineIfSet(PrintWriter out, Define.Def def) {
		// Definitions that are not set produce no output at all.
		if (def.isSet())
			define(out, def.getDefWithRem());
	}
	/**
	 * println remark
	 * 
	 * @param out
	 * @param comment
	 */
	public static void rem(PrintWriter out, String comment) {
		newLine(out);
		println(out, getRem(comment));
	}

	/**
	 * 
	 * @param out
	 * @param comment
	 */
	public static void remGroupName(PrintWriter out, String comment) {
		newLine(out);
		// rem() calls newLine again, which toggles the flag without printing. After text, the
		// result is one blank line, the comment, then one blank line.
		rem(out, comment);
		newLine(out);
	}
	
	/**
	 * 
	 * @param comment
	 * @return comment wrapped in a C block comment
	 */
	public static String getRem(String comment) {
		return "/* " + comment + " */";
	}

	/**
	 * 
	 * @param out
	 */
	protected static void newLine(PrintWriter out) {
		// Calls toggle the flag. After text the first call prints a blank line and the next call
		// prints nothing, so runs of calls do not stack up blank lines. At the very start nothing
		// is printed.
		if (!isNewLine) {
			isNewLine = true;
			out.println();
		} else
			isNewLine = false;
	}

	/**
	 * Description : Write a line
	 * 
	 * @param out PrintWriter for write
	 * @param str Line text
	 */
	protected static void println(PrintWriter out, String str) {
		isNewLine = false;
		out.println(str);
	}
}
