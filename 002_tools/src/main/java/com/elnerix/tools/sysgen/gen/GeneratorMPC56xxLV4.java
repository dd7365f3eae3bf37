/*
 * Binds the GeneratorMPC flow to MPC56xxL V4. All four factory overrides build variant-specific
 * generators from the inherited oilGenModel, and getOilGenModel supplies the matching
 * CachedModelMPC56xxLV4.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC56xxLV4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC56xxLV4 extends GeneratorMPC {

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC56xxLV4(oilGenModel);
	}
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC56xxLV4(oilGenModel);
	}
	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC56xxLV4(oilGenModel);
	}
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC56xxLV4(oilGenModel);
	}

	/**
	 * Each call creates a separate model instance, and these overrides hold no cached copy.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPC56xxLV4();
	}
}
