/*
 * Binds the MPC5510V2 target to its generators; every factory here builds a new object over the
 * inherited oilGenModel, and linker file and memory map output stay as GeneratorMPC does them.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5510V2 extends GeneratorMPC {

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5510V2(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5510V2(oilGenModel);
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
