/*
 * Version 2 override of the OS property generator. It defines the local-messages-only property
 * when the model holds any MESSAGE object, and counts ISRs with a timing-protection count limit.
 * The task arrival and null-point property generators write nothing.
 */
package com.elnerix.tools.sysgen.gen.ver2;

import com.elnerix.tools.sysgen.gen.GenOsProp;
import com.elnerix.tools.sysgen.gen.VersionOsPropVx;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;

public class VersionOsPropV2 extends VersionOsPropVx {

	// ==================== constructors ====================

	public VersionOsPropV2(CachedModel model, GenOsProp mainGen) {
		super(model, mainGen);
	}

	// ==================== generators ====================

	@Override
	public void genLoaclMessageOnly(PrintWriter wtr) {
		if (model.getObjsByType("MESSAGE").size() > 0) {
			Writer.define(wtr, DefOsProp.LOCALMESSAGESONLY);
		}
	}

	@Override
	public void genOSNTPTSKARRIV(PrintWriter wtr) {
		return;
	}

	@Override
	public int getOSNISRARRIV() {
		// The count is the number of ISRs whose TIMING_PROTECTION/COUNTLIMIT value compares
		// greater than "0".
		return model
				.getObjsByTypeAndAttValueGT("ISR",
						ModelUtil.path("TIMING_PROTECTION", "COUNTLIMIT"),
						"0").size();
	}
    
	@Override
    public void genOsProp_OSSCTNULLPOINT(PrintWriter wtr) {
        return;
    }
    
}
