/*
 * Binds the MPC5600V3 target to its generators; each factory wraps the inherited oilGenModel in a
 * new object, and linker file and memory map output are inherited from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5600V3 extends GeneratorMPC {

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5600V3(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5600V3(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5600V3(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPCV3();
	}

}
