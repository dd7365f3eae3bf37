package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;

import java.io.PrintWriter;

/**
 * Writer with an additional #if !defined directive.
 * 
 * @see Writer
 */
public class WriterS extends Writer {

	/**
	 * Pushes the name comment just as if_defined does, so a later Writer.endif closes the block
	 * with it.
	 */
	public static void if_ndefined(PrintWriter wtr, Def def) {
		Writer.newLine(wtr);	
		Writer.println(wtr, "#if !defined(" + def.getName() + ")");
		Writer.newLine(wtr);
		END_IF_REM.push(Writer.getRem(def.getName()));
	}
}
