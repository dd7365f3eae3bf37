/*
 * Plugs version 3 helpers into the MPC5510 C configuration generator for this variant: two factory
 * overrides each build a new helper from the inherited oilModel on every call.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenCfgCMPC5510;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.ver3.VersionCfgCV3;

/**
 * Code generator itself.
 */
public class GenCfgCMPC56xxAMv3 extends GenCfgCMPC5510 {
    public GenCfgCMPC56xxAMv3( OilGenModel _model) {
        super( _model);
    }
    
    protected VersionCfgCVx getVersionCfgC() {
        return new VersionCfgCV3( oilModel);
    }
    
    protected VersionCfgCMPC getOsVersion() {
        return new VersionCfgCMPC56xxAMv3( oilModel);
    }
}
