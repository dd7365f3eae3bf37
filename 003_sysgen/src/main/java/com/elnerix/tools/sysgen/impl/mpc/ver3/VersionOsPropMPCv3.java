/*
 * Derives the OS property generator from VersionOsPropMPC and leaves genOSTPALMSOFFS empty, so
 * that call writes no output.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver3;

import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.io.PrintWriter;

public class VersionOsPropMPCv3 extends VersionOsPropMPC {
    public VersionOsPropMPCv3(OilGenModel _model) {
       super(_model);
    }
    
    @Override
    public void genOSTPALMSOFFS(PrintWriter out, OilGenModelMPC.TPConfs tpConfs) {}

}
