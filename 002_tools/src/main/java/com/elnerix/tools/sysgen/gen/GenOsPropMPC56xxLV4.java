/*
 * Binds the shared GenOsPropMPC steps to version-4 helpers: each getter call builds a fresh
 * VersionOsPropMPC, or a VersionOsPropV4 given the same model and this generator, so nothing is
 * cached between calls.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver4.VersionOsPropV4;
import com.elnerix.tools.sysgen.model.CachedModel;

//MPC56xxL with Builder version 4
public class GenOsPropMPC56xxLV4 extends GenOsPropMPC
{

    public GenOsPropMPC56xxLV4(CachedModel oilModel)
    {
        super(oilModel);
    }

    @Override
    protected VersionOsPropMPC getCurVerGenOsPropMPC()
    {
        return new VersionOsPropMPC(oilModel);
    }

    @Override
    protected VersionOsPropVx getVersionOsProp()
    {
        return new VersionOsPropV4(oilModel, this);
    }

}
