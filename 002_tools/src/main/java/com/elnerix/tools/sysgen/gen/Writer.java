/*
 * Static helpers that print preprocessor directives and declarations to a PrintWriter. All state
 * is static and shared by every caller and stream: the blank-line flag, the endif comment stack
 * and the section map. setSections, or reset, must run before var, because it builds the map and
 * sets the starting section. Each if_defined, ifndef or WriterS.if_ndefined must be closed by
 * exactly one endif. Defines built from a Def are formatted by StdDefMan, and section switches add
 * GenMemMapH output.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.gen.stddef.StdDefMan;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * <pre>
 * The Writer class writes to output streams. 
 * It keeps track of whether a line separator is pending between written blocks.
 * And Writer keeps track of #if/#endif pairs so that closing endifs can be completed with a rem.
 *  
 * Declarations of global vars are gouped into sections named CONST, VAR and UNCACHEABLE.
 * </pre>
 */
public abstract class Writer { 
	/**
	 * Openers push the comment for their condition and endif pops it, so an endif without a
	 * matching opener throws EmptyStackException.
	 */
	protected static Stack<String> END_IF_REM = new Stack<String>();
    private static boolean _isNewLine = true;

    // sections
    private static String constSection = null;
    private static String varSection = null;     
    private static String uncacheableSection = null;  
    
    private static Map<DataType.SectionType, String> sectionMap = null;    
    private static String curSection = null;
    
    //PRQA S 5503 3
	public static void reset() {
        // Clearing the sections leaves curSection null, so var afterwards writes declarations
        // without any section switching.
        _isNewLine = true;
        curSection = null;
        setSections(null, null, null);
    }
    
    public static void setSections(String constSec, String varSec, String uncacheableSec) {        
		// A fresh map is built on each call. curSection restarts at the const section, so var
		// assumes output is inside that section when it is called.
		sectionMap = new HashMap<DataType.SectionType, String>();
		constSection = constSec;
		varSection = varSec;
		uncacheableSection = uncacheableSec;
		sectionMap.put(DataType.SectionType.CONST, constSection);
		sectionMap.put(DataType.SectionType.VAR, varSection);
		sectionMap.put(DataType.SectionType.UNCACHEABLE, uncacheableSection);
		curSection = constSection;
	}    

	public static void define(PrintWriter wtr, Def def) {
		StdDefMan.define(wtr, def);
	}

	public static void defineIfSet(PrintWriter wtr, Def def) {
		// A false boolean value writes nothing.
		if (def.getBoolValue()) {
			StdDefMan.define(wtr, def);
		}
	}

	public static void define(PrintWriter wtr, String str) {
		println(wtr, "#define " + str);
	}

    public static void elif(PrintWriter wtr, Def def) {
        newLine(wtr);
        println(wtr, "#elif defined(" + def.getName() + ")");               
        newLine(wtr);
    }
    
	public static void elseDef(PrintWriter wtr) {
		newLine(wtr);
		println(wtr,  "#else");				
        newLine(wtr);
	}
	
	public static void endif(PrintWriter wtr) {
		println(wtr, "#endif " + END_IF_REM.pop());
		newLine(wtr);
	}

	public static void error(PrintWriter wtr, String msg) {
		println(wtr, "#error " + msg);
	}   
	
    public static void extern(PrintWriter wtr, Var var, int ident) {
		for (int i = 0; i < ident; i++) {
			wtr.print(" ");
		}
		println(wtr, "extern " + var.get());       
    }   

	public static String getRem(String rem) {
		return "/* " + rem + " */";
	}

	public static void if_defined(PrintWriter wtr, Def def) { //PRQA S 5704 # 1
        newLine(wtr);		//PRQA S 1024 # 1
        println(wtr, "#if defined(" + def.getName() + ")");		
        newLine(wtr);
		END_IF_REM.push(getRem(def.getName()));
    }

	public static void ifndef(PrintWriter wtr, Def def) {
    	newLine(wtr);		//PRQA S 1024 # 1
    	ifndef_prn(wtr, def);			
		END_IF_REM.push(getRem(def.getName()));
	}
	
    /**
     * This guard closes itself with a plain #endif and pushes nothing onto END_IF_REM, so calling
     * endif after it would pop another block's entry.
     */
    public static void ifndef_define(PrintWriter wtr, Def def) { //PRQA S 5704 # 1
        newLine(wtr); //PRQA S 1024 # 1
        ifndef_prn(wtr, def);
        define(wtr, def);
        newLine(wtr);
        println(wtr, "#endif");         
    }
   
	private static void ifndef_prn(PrintWriter wtr, Def def) {
		println(wtr, "#ifndef " + def.getName());			
	}
	
    /**
     * Prints a blank line only if content was printed since the last one, and a call that prints
     * nothing clears the flag, so repeated calls alternate. Example: after content, remGroupName
     * yields a blank line, the comment, then a blank line, not two blank lines before the comment.
     */
    protected static void newLine(PrintWriter wtr) {
        if (!_isNewLine) {
            _isNewLine = true;
            wtr.println();
        } else {
            _isNewLine = false;
        }
    }
    
    public static void pragma(PrintWriter wtr, String str) {
    	println(wtr, "#pragma " + str);
    }

    public static void println(PrintWriter wtr, String str) {
        _isNewLine = false;
        wtr.println(str);
    }

	public static void rem(PrintWriter wtr, String rem) {
        newLine(wtr);
		println(wtr, getRem(rem));
	}

	public static void remGroupName(PrintWriter wtr, String groupName) {
        newLine(wtr);
		rem(wtr, groupName);
		newLine(wtr);
	}

	public static void undef(PrintWriter wtr, Def def) {
		println(wtr, "#undef " + def.getName());
	}

    public static void var(PrintWriter wtr, Var var, int ident) { //PRQA S 5704 # 1
        // A section var is wrapped by a switch into its section and a switch back to const.
        // Example: a VAR var prints STOP const, START var, the declaration, a blank line, STOP
        // var, START const, and each stop and start is followed by GenMemMapH output.
        if (isGenSection(var)) { //PRQA S 1024 # 1
        	Writer.openSection(wtr, sectionMap.get(var.getType().getSectionType()));
        }
		for (int i = 0; i < ident; i++) {
			wtr.print(" ");
		}
		println(wtr, var.get());
        if (isGenSection(var)) { //PRQA S 1024 # 2
        	wtr.println();
			Writer.openSection(wtr, constSection);
        }
    }        
	
    /**
     * @return true if var must be written in a section
     */
    private static boolean isGenSection(Var var) {
    	// Declarations are written in place for functions, const-typed vars, declarations that are
    	// blank after trimming, and whenever no sections are set.
    	return !(var instanceof Func) && curSection != null && var.getType().getSectionType() != DataType.SectionType.CONST && var.get().trim().length() > 0;
    }    
	
    /**
     * Closes the current section and opens the supplied one
     */
    private static void openSection(PrintWriter wtr, String newSection) {
        define(wtr, new Def(createSectionName(curSection, false), null));
        GenMemMapH.genOsSection(wtr);
        define(wtr, new Def(createSectionName(newSection, true), null));
        GenMemMapH.genOsSection(wtr);
		// Updated last, so the STOP name above is built from the section being left.
		curSection = newSection;
	}

    /**
     * @return a section name
     */
    private static String createSectionName(String sectionName, boolean start) {
        String stop = start ? "START" : "STOP";
        // Example: a section string CONST with start false gives OS_STOP_SEC_CONST_UNSPECIFIED.
        String result = "OS_" + stop + "_SEC_" + sectionName + "_UNSPECIFIED";
        // uncacheable vars are allocated in the noncacheable var section
        if (sectionName.equals(uncacheableSection)) {
            // Any name equal to the configured uncacheable string is mapped to the noncacheable
            // VAR section, whatever that string is.
            result = "OS_NONCACHEABLE_" + stop + "_SEC_VAR_UNSPECIFIED";
        }
        return result;
    }
}
