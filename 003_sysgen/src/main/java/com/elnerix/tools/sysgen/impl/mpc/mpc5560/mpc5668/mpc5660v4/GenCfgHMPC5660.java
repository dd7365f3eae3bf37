/*
 * Keeps the MPC5560 header configuration generator and replaces only its version helper with
 * VersionCfgHV4, built on the inherited oilModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenCfgHMPC5560;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgHVx;
import com.elnerix.tools.sysgen.target.ver4.VersionCfgHV4;

public class GenCfgHMPC5660 extends GenCfgHMPC5560 {

	public GenCfgHMPC5660(OilGenModel _model) {
		super(_model);
	}

	protected VersionCfgHVx getVersionCfgH() {
		return new VersionCfgHV4(oilModel);
	}
}
