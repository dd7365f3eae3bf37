/*
 * Plugs MPC567xK-specific generators for configuration C, ORTI and OS properties into the
 * GeneratorMPC flow, while the header comes from the shared GenCfgHMPC. Each factory passes the
 * inherited oilGenModel as it stands when called.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

/**
 * MPC567xK generator
 *
 */
public class GeneratorMPC567xKV3 extends GeneratorMPC {
	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC567xKV3(oilGenModel);
	}
	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC567xKV3(oilGenModel);
	}
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC567xKV3(oilGenModel);
	}

	/**
	 * The model type is the shared V3 one, not a chip-specific class.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPCV3();
	}
}
