/*
 * Keeps the MPC header generator unchanged, except that getVersionCfgH returns a VersionCfgHV4
 * built from oilModel.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver4.VersionCfgHV4;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgHMPC5660V4 extends GenCfgHMPC {
	public GenCfgHMPC5660V4(CachedModel model) {
		super(model);
	}
	
	@Override
	protected VersionCfgHVx getVersionCfgH() {
	    return new VersionCfgHV4(oilModel);
	}
}
