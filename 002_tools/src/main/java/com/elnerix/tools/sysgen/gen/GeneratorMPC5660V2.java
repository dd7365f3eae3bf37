/*
 * Binds the MPC5660V2 target to its generators, each made new around the inherited oilGenModel;
 * linker file and memory map output come from GeneratorMPC.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPCV2;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC5660V2 extends GeneratorMPC {

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC5660V2(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5660V2(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC5660V2(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return  new CachedModelMPCV2();
	}
}
