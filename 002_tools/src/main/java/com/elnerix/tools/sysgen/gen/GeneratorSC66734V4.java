/*
 * Adapts the GeneratorMPC flow to SC66734 V4, with all four factory overrides building
 * variant-specific generators around the inherited oilGenModel.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelSC66734V4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorSC66734V4 extends GeneratorMPC {

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTISC66734V4(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCSC66734V4(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHSC66734V4(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropSC66734V4(oilGenModel);
	}

	/**
	 * Returns a new CachedModelSC66734V4 each time; the factories use oilGenModel as it stands,
	 * not this result.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelSC66734V4();
	}

}
