package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.GenMemMapHMPC;
import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

/**
 * Class to generate MemMap.h for MPC5510.
 *
 */
public class GenMemMapHMPC5510 extends GenMemMapHMPC
{
    String REM_CONST_FAST = "You should add the 'const' modifier to your data declarations.";

    public GenMemMapHMPC5510(OilGenModel _model)
    {
        super(_model);
    }

    @Override
    protected GenMemMapH.SectionName[] getSectionsList(){
        GenMemMapH.SectionName[] secNames = new GenMemMapH.SectionName[] {
                CONST, VAR, VAR_FAST, CONST_FAST, VAR1, VAR2
        };
        return secNames;
    }

    @Override
    protected void genVarSectionStartForNonTrustedAppGHS(PrintWriter out){
        String secName = "bss";
        // The code cuts secNameStack at its last double quote and then closes the string again
        // after a suffix. For example "\"sec\"" becomes "\"sec_data\"" and "\"sec_bss\"". A value
        // with no quote makes substring throw.
        String name = secNameStack.substring(0, secNameStack.lastIndexOf("\""));
        Writer.pragma(out, "ghs section data="+name+"_data\"");
        Writer.pragma(out, "ghs section "+secName+"="+name+"_bss\"");
    }
    @Override
    protected void genVarSectionStopForNonTrustedAppGHS(PrintWriter out){
        // Resets bss first, then data, the reverse of the start order.
        Writer.pragma(out, "ghs section bss=default");
        Writer.pragma(out, "ghs section data=default");
    }
}
