/*
 * Binds the MPC5600V2 target to its generators, each created new around the inherited oilGenModel,
 * and keeps the linker file and memory map logic of GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV2;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5600V2 extends GeneratorMPC {

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5600V2(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5600V2(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPCV2();
	}
}
