/*
 * Supplies the MPC5633 generator's parts by overriding three factory methods of the MPC5560
 * generator. The OIL model comes from the MPC5633 class. The C configuration and OS property
 * generators reuse the MPC5560 classes, and both are built on the inherited oilGenModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5633;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenCfgCMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenOsPropMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GeneratorMPC5560;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GeneratorMPC5633 extends GeneratorMPC5560{

	protected OilGenModel getOilGenModel(ModelExtended _model) {
		return new OilGenModelMPC5633(_model);
	}

	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5560(oilGenModel);
	}

	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5560(oilGenModel);
	}
}
