/*
 * Generator that plugs the MPC5600 model, configuration C generator and OS property generator into
 * the MPC5510 pipeline through factory overrides. The two file generators read the inherited
 * oilGenModel field, so it must be set before they are requested.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GeneratorMPC5510;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GeneratorMPC5600 extends GeneratorMPC5510 {

  @Override
  protected OilGenModel getOilGenModel(ModelExtended _model) {
    return new OilGenModelMPC5600(_model);
  }

  @Override
  protected GenOsFile getGenCfgC() {
    return new GenCfgCMPC5600(oilGenModel);
  }

  @Override
  protected GenOsProp getGenOsProp() {
    return new GenOsPropMPC5600(oilGenModel);
  }
}
