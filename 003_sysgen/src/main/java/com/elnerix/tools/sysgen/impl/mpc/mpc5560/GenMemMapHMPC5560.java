package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.sysgen.impl.mpc.GenMemMapHMPC;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

public class GenMemMapHMPC5560 extends GenMemMapHMPC {

	public GenMemMapHMPC5560(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected void genVarSectionStartForNonTrustedAppGHS(PrintWriter out) {
		Writer.pragma(out, "ghs section bss=default");
	}

	@Override
	protected void genVarSectionStopForNonTrustedAppGHS(PrintWriter out) {
		Writer.pragma(out, "ghs section bss=default");
	}	

}
