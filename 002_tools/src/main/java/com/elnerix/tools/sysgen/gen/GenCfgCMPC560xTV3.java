package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Generates the configuration data file for a particular version of EPC platform for MPC560xT version
 * 
 */
public class GenCfgCMPC560xTV3 extends GenCfgCMPC {
	/**
	 * Defaults to the version-3 generators; the other constructor lets a caller supply its own
	 * generators.
	 */
	public GenCfgCMPC560xTV3(CachedModel model) throws SysgenException {
		super(model, new VersionCfgCV3(model), new VersionCfgCMPCv3(model));
	}
	public GenCfgCMPC560xTV3(CachedModel model, VersionCfgCVx gencfg, VersionCfgCMPC genMPC) throws SysgenException {
		super(model, gencfg, genMPC);
	}
}
