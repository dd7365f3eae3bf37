package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Generates the configuration data file for a particular version of EPC platform for MPC5600 version
 *
 */
public class GenCfgCMPC5600V3 extends GenCfgCMPC
{

	/**
	 * Defaults to the version-3 generators; the other constructor lets a caller supply its own
	 * generators.
	 */
	public GenCfgCMPC5600V3(CachedModel model) throws SysgenException
	{
		super(model, new VersionCfgCV3(model), new VersionCfgCMPCv3(model));
	}

	public GenCfgCMPC5600V3(CachedModel model, VersionCfgCVx gencfg, VersionCfgCMPC genMPC) throws SysgenException
	{
		super(model, gencfg, genMPC);
	}
}
