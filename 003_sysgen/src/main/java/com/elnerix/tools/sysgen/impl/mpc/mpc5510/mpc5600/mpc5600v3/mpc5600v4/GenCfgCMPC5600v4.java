/*
 * Configures C-file generation for this variant by reusing the v3 generator and swapping in
 * version-4 helpers. A VersionCfgCV4 serves the general version part and a VersionCfgCMPCv4 the OS
 * version part. Both are built from the same oilModel, and each call creates a new instance.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.GenCfgCMPC5600v3;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.ver4.VersionCfgCV4;

public class GenCfgCMPC5600v4 extends GenCfgCMPC5600v3 {

	public GenCfgCMPC5600v4(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected VersionCfgCVx getVersionCfgC() {
		return new VersionCfgCV4(oilModel);
	}

	@Override
	protected VersionCfgCMPC getOsVersion() {
		return new VersionCfgCMPCv4( oilModel );
	}

}
