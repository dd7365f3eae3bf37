/*
 * Binds the MPC564xBV3 target to its generators, each made new around the inherited oilGenModel;
 * linker file and memory map output come from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC564xBV3 extends GeneratorMPC {

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC564xBV3(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC564xBV3(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC564xBV3(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPCV3();
	}

}
