package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.ConstantsMPC;

/**
 * Common definitions for the MPC5510 platform. Variant dependent.
 *
 */
public class ConstantsMPC5510 extends ConstantsMPC
{
    @Override
    public void init() {
        // Base defaults are set first so this 0xffff limit overrides them.
        super.init();
        MAXALLOWEDVALUE  = 0xffff;
    }
}
