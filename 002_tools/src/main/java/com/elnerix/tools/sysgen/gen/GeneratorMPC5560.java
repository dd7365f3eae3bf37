/*
 * Binds the MPC5560 target to its generators, each built new over the inherited oilGenModel;
 * linker file and memory map output come unchanged from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5560 extends GeneratorMPC {

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5560(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5560(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5560(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPC();
	}

}
