package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCMPC56xxLV4 extends GenCfgCMPC {
	
	public GenCfgCMPC56xxLV4(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV4(oilModel), new VersionCfgCMPCv4(oilModel) );
		// This runs after super, so these names replace whatever the base constructor installed.
		this.cfgCStartPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_START_PRAGMA_NAMES;
		this.cfgCStopPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_STOP_PRAGMA_NAMES;
	}

}
