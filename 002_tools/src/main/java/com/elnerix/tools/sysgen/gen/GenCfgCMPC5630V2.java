/*
 * Passes the version-2 helper pair to the shared MPC C-config generator, or passes caller-supplied
 * helpers through unchanged, and inherits every other step.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver2.VersionCfgCMPCv2;
import com.elnerix.tools.sysgen.gen.ver2.VersionCfgCV2;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCMPC5630V2 extends GenCfgCMPC {

	public GenCfgCMPC5630V2(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV2(oilModel), new VersionCfgCMPCv2(oilModel) );
	}

	/**
	 * Lets a caller inject its own version helpers in place of the v2 defaults, for example to
	 * share them with other generators.
	 */
	public GenCfgCMPC5630V2(CachedModel oilModel, VersionCfgCVx curOsVersionCfgCVx, VersionCfgCMPC curOsVersionCfgCMPC) throws SysgenException {
		super(oilModel, curOsVersionCfgCVx, curOsVersionCfgCMPC);
	}

}
