/*
 * Builds the version 4 variant on top of the MPC5668 generator. It swaps in the MPC5660 OIL model
 * and the version 4 OS property, header and C configuration generators, and keeps the inherited
 * MPC5668 ORTI generator.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.GeneratorMPC5668;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GeneratorMPC5660 extends GeneratorMPC5668{

	protected OilGenModel getOilGenModel(ModelExtended _model) {
		return new OilGenModelMPC5660(_model);
	}

	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5660(oilGenModel);
	}

	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5660(oilGenModel);
	}

	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5660(oilGenModel);
	}
}
