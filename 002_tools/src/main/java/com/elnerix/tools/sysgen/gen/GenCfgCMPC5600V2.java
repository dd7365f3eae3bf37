package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver2.VersionCfgCMPCv2;
import com.elnerix.tools.sysgen.gen.ver2.VersionCfgCV2;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Generates the configuration data file for a particular version of EPC platform for MPC5600 version
 * 
 */
public class GenCfgCMPC5600V2 extends GenCfgCMPC
{

	/**
	 * Defaults to the version-2 generators; the other constructor lets a caller supply its own
	 * generators.
	 */
	public GenCfgCMPC5600V2(CachedModel model) throws SysgenException
	{
		super(model, new VersionCfgCV2(model), new VersionCfgCMPCv2(model));
	}

	public GenCfgCMPC5600V2(CachedModel model, VersionCfgCVx gencfg, VersionCfgCMPC genMPC) throws SysgenException
	{
		super(model, gencfg, genMPC);
	}
}
