/*
 * Binds the MPC5600V4 target to its generators, each made new around the inherited oilGenModel;
 * GeneratorMPC supplies the linker file and memory map output.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC5600V4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5600V4 extends GeneratorMPC {

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5600V4(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5600V4(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5600V4(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5600V4(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPC5600V4();
	}
}
