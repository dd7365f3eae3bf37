package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgHV4;
import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class GenCfgHS12Z extends GenCfgHMPC {
	
	private static final String[] cfgHMpcStartPragmaNames = {"APP_START_SEC_CODE",
															 "OS_START_SEC_CONST_UNSPECIFIED",
															 "OS_START_SEC_VAR_UNSPECIFIED",
															 }; 

	// Order for stop and start is important
	private static final String[] cfgHMpcStopPragmaNames  = {"OS_STOP_SEC_VAR_UNSPECIFIED",
															 "OS_STOP_SEC_CONST_UNSPECIFIED",
															 "APP_STOP_SEC_CODE",
															 };
	
	public GenCfgHS12Z(CachedModel oilModel) {
		super(oilModel);
		cfgHStartPragmaNames = cfgHMpcStartPragmaNames;
		cfgHStopPragmaNames = cfgHMpcStopPragmaNames;
		genCfgHS12X = new GenCfgHS(oilModel);
	}

	@Override
	protected VersionCfgHVx getVersionCfgH() {
		return new VersionCfgHV4(oilModel);
	}

	private GenCfgHS genCfgHS12X;

	@Override
	protected String genStackTask_specific(PrintWriter pw, String stackName, String prev, Element obj) {
		prev = genCfgHS12X.genStackTask_specific (pw, stackName, prev, obj);
		return prev;
	}

	@Override
	protected void genIsrLevelAndPrio(PrintWriter pw) {
	}

	
	@Override
	protected void genIsrType(PrintWriter pw, String infix, int i,
			Element obj) throws SysgenException {
		String isCrossExternal = oilModel.getFirstValueOrDefForContainedAttWithRelPath(obj,"XGATE");
		// ISRs whose XGATE is TRUE get no output at all; a missing XGATE value counts as not TRUE.
		if (!"TRUE".equals(isCrossExternal)) {
			super.genIsrType(pw, infix, i, obj);
			Def isrIdDef = new Def("OSISR" + infix + "()", infix);
			long cat = oilModel.getContainedAttValue(obj,"CATEGORY", 0L); 
			String prolog= "OSISRPROLOG1(" + infix + ")";
			// Category 2 uses the index, while category 1 or a missing category (default 0) uses
			// the name. For example, index 4, name Can and category 2 give OSISRCan() defined as
			// OSISRPROLOG(4).
			if (cat == 2) {
				prolog= "OSISRPROLOG(" + i + ")";
			}
			Def isrIdDefValue = isrIdDef.setValue(" "+ prolog);
			pw.println("DeclareISR(" + infix + ");/* " + infix +" */");
			Writer.define(pw, isrIdDefValue);
		}
	}
	
}
