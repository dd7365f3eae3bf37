/*
 * Gives the MPC5510 ORTI timer counter text by passing a fixed platform address to the shared
 * OSTIMCNT_common helper.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.GenORTIMPC;
import com.elnerix.tools.sysgen.target.OilGenModel;

import org.w3c.dom.Element;

public class GenORTIMPC5510 extends GenORTIMPC
{
    public GenORTIMPC5510(OilGenModel _model)
    {
        super(_model);
    }

    @Override
    protected String OSTIMCNT(Element ctr)
    {
        return OSTIMCNT_common(ctr, 0xFFFE4028L);
    }
}
