/*
 * Binds the MPC567xK target to the version-3 helpers, or to helpers the caller supplies, and
 * inherits all generation logic unchanged.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCMPC567xKV3 extends GenCfgCMPC {

	public GenCfgCMPC567xKV3(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV3(oilModel), new VersionCfgCMPCv3(oilModel) );
	}

	/**
	 * Lets a caller swap in other version helpers, for example ones shared with another generator.
	 */
	public GenCfgCMPC567xKV3(CachedModel oilModel, VersionCfgCVx curOsVersionCfgCVx, VersionCfgCMPC curOsVersionCfgCMPC) throws SysgenException {
		super(oilModel, curOsVersionCfgCVx, curOsVersionCfgCMPC);
	}

}
