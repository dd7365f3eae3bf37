/*
 * Specializes the PowerPC generator so that its factories return a plain VersionOsPropMPC for TP
 * offsets and a VersionOsPropV4 for the version properties.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver4.VersionOsPropV4;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenOsPropMPC5600V4 extends GenOsPropMPC{

	public GenOsPropMPC5600V4(CachedModel model) {
		super(model);
	}

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPC(oilModel);
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return  new VersionOsPropV4(oilModel, this);
	}
}
