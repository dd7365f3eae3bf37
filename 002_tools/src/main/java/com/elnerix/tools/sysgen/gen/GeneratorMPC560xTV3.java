/*
 * Binds the MPC560xTV3 target to its generators, each built new over the inherited oilGenModel,
 * with linker file and memory map output kept from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV3;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC560xTV3  extends GeneratorMPC {

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC560xTV3(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC560xTV3(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC560xTV3(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPCV3();
	}

}
