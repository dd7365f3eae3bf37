/*
 * Configuration C generator variant that swaps in version-3 helpers while keeping the rest of the
 * MPC5600 behaviour. getVersionCfgC supplies the generic version-3 helper and getOsVersion the
 * MPC-specific one, both built from the inherited oilModel.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3;

import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.GenCfgCMPC5600;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.ver3.VersionCfgCV3;

public class GenCfgCMPC5600v3 extends GenCfgCMPC5600 {
  public GenCfgCMPC5600v3(OilGenModel _model){
    super(_model);
  }
  
  @Override
  protected VersionCfgCVx getVersionCfgC(){
    return new VersionCfgCV3(oilModel);
  }

  @Override
  protected VersionCfgCMPC getOsVersion(){
    return new VersionCfgCMPCv3(oilModel);
  }
}
