/*
 * Supplies the MPC5660V4 variant of the GeneratorMPC flow: the four factory overrides hand the
 * inherited oilGenModel to chip-specific generators for ORTI, configuration C and header, and OS
 * properties.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC5660V4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5660V4 extends GeneratorMPC {
	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5660V4(oilGenModel);
	}
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5660V4(oilGenModel);
	}
	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5660V4(oilGenModel);
	}
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5660V4(oilGenModel);
	}

	/**
	 * Returns a new model object on every call, and nothing in this class keeps or reuses it.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPC5660V4();
	}
}
