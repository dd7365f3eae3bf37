/*
 * Binds the MPC564xBV4 target to its generators, each made new around the inherited oilGenModel;
 * linker file and memory map output come from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC564xBV4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC564xBV4 extends GeneratorMPC {

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC564xBV4(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC564xBV4(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC564xBV4(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPC564xBV4();
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC564xBV4(oilGenModel);
	}
}
