/*
 * Generates OS properties for this variant by extending the v3 generator and replacing two version
 * helpers. One is a VersionOsPropV4, which also receives this generator; the other is a
 * VersionOsPropMPCv4, which receives only oilModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.GenOsPropMPC5600v3;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionOsPropMPCv4;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver4.VersionOsPropV4;

public class GenOsPropMPC5600v4 extends GenOsPropMPC5600v3 {

	public GenOsPropMPC5600v4(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV4( oilModel, this );
	}

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv4( oilModel );
	}
}
