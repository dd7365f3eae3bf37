/*
 * Routes the GeneratorMPC flow to MPC574xG V4 generators. ORTI, configuration C, header and OS
 * properties each get their own variant class, built around the inherited oilGenModel.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC574xGV4;
import com.elnerix.tools.sysgen.model.ModelException;

public class GeneratorMPC574xGV4 extends GeneratorMPC {

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIMPC574xGV4(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCMPC574xGV4(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC574xGV4(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC574xGV4(oilGenModel);
	}

	/**
	 * The factories above use whatever oilGenModel holds when they are called, not this return
	 * value.
	 */
	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelMPC574xGV4();
	}
}
