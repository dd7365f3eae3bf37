/*
 * Builds the configuration header on the MPC5510 header generator, changing only the version part,
 * which becomes a new VersionCfgHV4 over oilModel on each call.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenCfgHMPC5510;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgHVx;
import com.elnerix.tools.sysgen.target.ver4.VersionCfgHV4;

public class GenCfgHMPC5600v4 extends GenCfgHMPC5510 {

	public GenCfgHMPC5600v4(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected VersionCfgHVx getVersionCfgH() {
		return new VersionCfgHV4( oilModel );
	}


}
