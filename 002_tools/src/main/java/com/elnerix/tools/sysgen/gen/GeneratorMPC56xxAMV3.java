/*
 * Adapts the GeneratorMPC flow to MPC56xxAM. Configuration C and OS properties use
 * variant-specific generators, while the header and ORTI reuse the shared GenCfgHMPC and
 * GenORTIMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC56xxAMV3 extends GeneratorMPC {
	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC56xxAMV3(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC(oilGenModel);
	}
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC56xxAMV3(oilGenModel);
	}

	/**
	 * Returns a fresh CachedModelMPCV3, the same model type that the other V3 generators here use.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPCV3();
	}
}
