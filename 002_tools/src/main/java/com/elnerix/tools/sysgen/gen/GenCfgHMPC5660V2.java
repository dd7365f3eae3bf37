/*
 * Extends the MPC header generator in two places. genStackBos declares an extern OSDWORD array
 * before delegating with that array's name. genStackTaskIsr_c brackets the base stack output
 * between an OSSTACK section switch and the OS variable section.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

public class GenCfgHMPC5660V2 extends GenCfgHMPC {

	/**
	 * For osStack Main this yields OsMainStack, with getStackName("Main")+"/4" as the last
	 * argument.
	 */
	public static Array getOsStackForRunnable(String osStack) {
		return new Array(DataType.OSDWORD, "Os"+osStack+"Stack", null, 0, 
				getStackName(osStack)+"/4");
	}

	public GenCfgHMPC5660V2(CachedModel model) {
		super(model);
	}

	@Override
	protected void genStackBos(PrintWriter out, String name, 
			                                    String bosName, boolean cat2) {
		// The array's name replaces the bosName that was passed in.
		Var osStackForRunnable = getOsStackForRunnable(name);
		Writer.extern(out,osStackForRunnable,0);
		super.genStackBos(out, name, osStackForRunnable.getName(), cat2);
	}
	
    @Override
    protected void genStackTaskIsr_c(PrintWriter out) throws SysgenException {
        // Stacks are placed in the OS stack section, then the OS variable section is restored
	    Writer.define(out, new Def("OSSTACK_START_SEC_VAR_UNSPECIFIED",null));
		GenMemMapH.genOsSection(out);
		super.genStackTaskIsr_c(out);
        // Written after super returns, so the stacks stay inside the OSSTACK section.
        Writer.define(out, new Def("OS_START_SEC_VAR_UNSPECIFIED",null));
		GenMemMapH.genOsSection(out);
    
	}
}
