/*
 * Specializes the MPC5510 OS property generator for this variant through two factory overrides
 * that return new version 3 helpers built from the inherited oilModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenOsPropMPC5510;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionOsPropMPCv3;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver3.VersionOsPropV3;

/**
 * Code generator itself.
 */
public class GenOsPropMPC56xxAMv3 extends GenOsPropMPC5510 {
	public GenOsPropMPC56xxAMv3( OilGenModel _model) {
		super( _model);
	}

	protected VersionOsPropVx getVersionOsProp() {
		// Unlike the MPC helper below, this helper is also handed the generator itself.
		return new VersionOsPropV3( oilModel, this);
	}

	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv3( oilModel);
	}
}
