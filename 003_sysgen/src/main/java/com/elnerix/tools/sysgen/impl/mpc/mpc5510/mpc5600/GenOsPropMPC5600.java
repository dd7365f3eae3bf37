/*
 * OS property generator that keeps the inherited MPC5510 flow but supplies version-2 helpers
 * through two factory overrides. Both helpers are built from the inherited oilModel field.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenOsPropMPC5510;
import com.elnerix.tools.sysgen.impl.mpc.ver2.VersionOsPropMPCv2;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver2.VersionOsPropV2;

public class GenOsPropMPC5600 extends GenOsPropMPC5510 {
	public GenOsPropMPC5600(OilGenModel _model) {
		super(_model);

	}

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv2(oilModel); 
	}

	/**
	 * Unlike the MPC-specific helper, the generic one also receives this generator.
	 */
	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV2(oilModel, this);
	}
}
