/*
 * A GenCfgHMPC variant whose only change is to supply a V4 version header generator.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver4.VersionCfgHV4;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgHSC66734V4 extends GenCfgHMPC {

	public GenCfgHSC66734V4(CachedModel oilModel) {
		super(oilModel);
	}

	@Override
	protected VersionCfgHVx getVersionCfgH() {
		return new VersionCfgHV4(oilModel);
	}
}
