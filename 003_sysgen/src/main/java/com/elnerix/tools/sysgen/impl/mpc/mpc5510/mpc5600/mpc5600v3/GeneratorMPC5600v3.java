/*
 * Generator variant that builds the version-3 model, configuration C generator and OS property
 * generator, so each stage of the inherited pipeline uses its v3 class. The two file generators
 * are built from the inherited oilGenModel field.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.GeneratorMPC5600;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GeneratorMPC5600v3 extends GeneratorMPC5600 {

  @Override
  protected OilGenModel getOilGenModel(ModelExtended _model) {
    return new OilGenModelMPC5600v3(_model);
  }

	@Override
	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5600v3(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5600v3(oilGenModel);
	}
}
