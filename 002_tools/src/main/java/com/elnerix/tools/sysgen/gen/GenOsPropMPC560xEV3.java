/*
 * Passes the model up unchanged; the two factories return a plain VersionOsPropMPC for TP offsets
 * and a VersionOsPropV3 for the version-dependent properties.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver3.VersionOsPropV3;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenOsPropMPC560xEV3 extends GenOsPropMPC {

	public GenOsPropMPC560xEV3(CachedModel model) {
		super(model);
	}

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPC(oilModel);
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return  new VersionOsPropV3(oilModel, this);
	}
}
