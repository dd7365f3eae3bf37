/*
 * Writes OS property defines for this target; here it sets OSNTPALMSOFFS from the resource locking
 * alarm count held in TPConfs.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver2;

import com.elnerix.tools.sysgen.impl.mpc.DefOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

/**
 * 
 * VersionOsPropMPCv2 
 * Rules for OS properties definitions
 * 
 */
public class VersionOsPropMPCv2 extends VersionOsPropMPC {
	
	public VersionOsPropMPCv2(OilGenModel _model) {
		super(_model);
	}

	// number of TP alarms for resources locking time
	public void genOSTPALMSOFFS(PrintWriter out, OilGenModelMPC.TPConfs tpConfs){
		// VersionCfgCMPCv2 uses OSNTPALMSOFFS as the base for ISR arrival alarm indexes, so those
		// alarms are numbered after the resource locking alarms.
		Writer.define(out, 
			DefOsPropMPC.OSNTPALMSOFFS.setValue(tpConfs.ba.resources).setRem("The number of TP alarms for Resources locking time"));
	}
}
