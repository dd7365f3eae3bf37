/*
 * Binds the shared GenOsPropMPC steps to version-3 helpers: each getter call builds a fresh
 * VersionOsPropMPC, or a VersionOsPropV3 given the model and this generator.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver3.VersionOsPropV3;
import com.elnerix.tools.sysgen.model.CachedModel;

// MPC567xK with Builder version 3
public class GenOsPropMPC567xKV3 extends GenOsPropMPC {

	public GenOsPropMPC567xKV3(CachedModel oilModel) {
		super(oilModel);
	}

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPC(oilModel);
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV3(oilModel, this);
	}
}
