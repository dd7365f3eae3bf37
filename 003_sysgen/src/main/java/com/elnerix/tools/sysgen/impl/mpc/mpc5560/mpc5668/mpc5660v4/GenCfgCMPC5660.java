/*
 * Keeps the MPC5560 C configuration generator but swaps both version-specific helpers for their
 * version 4 forms. The generic helper becomes VersionCfgCV4 and the MPC helper becomes
 * VersionCfgCMPCv4, and each is built on the inherited oilModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenCfgCMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.ver4.VersionCfgCV4;

public class GenCfgCMPC5660 extends GenCfgCMPC5560 {

	public GenCfgCMPC5660(OilGenModel _model) {
		super(_model);
	}

	protected VersionCfgCVx getVersionCfgC() {
		return new VersionCfgCV4(oilModel);
	}

	protected VersionCfgCMPC getOsVersion() {
	    return new VersionCfgCMPCv4(oilModel);
	}
}
