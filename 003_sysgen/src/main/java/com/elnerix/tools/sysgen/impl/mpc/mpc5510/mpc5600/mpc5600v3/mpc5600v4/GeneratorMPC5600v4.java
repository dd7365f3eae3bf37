/*
 * Wires this variant's generator by keeping GeneratorMPC5600v3 behavior and returning the v4
 * properties, C-file and header generators. Each is newly built from the shared oilGenModel on
 * every call.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;

public class GeneratorMPC5600v4 extends GeneratorMPC5600v3 {

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5600v4( oilGenModel );
	}

	@Override
	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5600v4( oilGenModel );
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5600v4( oilGenModel );
	}

}
