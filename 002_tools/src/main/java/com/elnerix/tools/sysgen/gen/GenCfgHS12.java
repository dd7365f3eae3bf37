/*
 * A GenCfgHS variant whose only change is to write nothing for ISR levels and priorities.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

public class GenCfgHS12 extends GenCfgHS {

	public GenCfgHS12(CachedModel oilModel) {
		super(oilModel);
	}
	
	@Override
	protected void genIsrLevelAndPrio(PrintWriter pw) {
	}
}
