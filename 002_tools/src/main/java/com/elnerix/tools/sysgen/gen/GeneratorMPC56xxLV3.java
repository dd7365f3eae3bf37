/*
 * Selects MPC56xxL generators for configuration C, ORTI and OS properties within the GeneratorMPC
 * flow and keeps the shared GenCfgHMPC header generator. Every factory reads oilGenModel at call
 * time, so that field must be set first.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC56xxLV3 extends GeneratorMPC {


	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}
	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC56xxLV3(oilGenModel);
	}
	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC56xxLV3(oilGenModel);
	}
	
	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC56xxLV3(oilGenModel);
	}

	/**
	 * Builds a new model on each call.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPCV3();
	}
}
