/*
 * Uses the v4 helpers for the MPC5660 target and overrides only the timer priority mask.
 * Everything else comes from the shared MPC generator.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCMPC5660V4 extends GenCfgCMPC {
	
	public GenCfgCMPC5660V4(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV4(oilModel), new VersionCfgCMPCv4(oilModel) );
	}
	
	public GenCfgCMPC5660V4(CachedModel oilModel, VersionCfgCVx curOsVersionCfgCVx, VersionCfgCMPC curOsVersionCfgCMPC) throws SysgenException {
		super(oilModel, curOsVersionCfgCVx, curOsVersionCfgCMPC);
	}

	protected void setTimerPrioMasks() {

		// Hands the literal C fragment "|0xC0" to the CMPC version helper as this target's timer
		// priority mask. The text is not parsed here.
		curOsVersionCfgCMPC.setTimerPrioMasks("|0xC0");

	}

}
