/*
 * Chooses the version-2 helpers for OS property generation. getVersionOsProp returns a generic
 * VersionOsPropV2 bound to this generator, and getCurVerGenOsPropMPC returns the MPC-specific
 * VersionOsPropMPCv2. Each call builds a new instance.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.GenOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver2.VersionOsPropMPCv2;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver2.VersionOsPropV2;

public class GenOsPropMPC5510 extends GenOsPropMPC
{
    public GenOsPropMPC5510(OilGenModel _model)
    {
        super(_model);
    }

    @Override
    protected VersionOsPropVx getVersionOsProp() {
        return new VersionOsPropV2(oilModel, this);
    }

    @Override
    protected VersionOsPropMPC getCurVerGenOsPropMPC() {
        return new VersionOsPropMPCv2(oilModel);
    }
}
