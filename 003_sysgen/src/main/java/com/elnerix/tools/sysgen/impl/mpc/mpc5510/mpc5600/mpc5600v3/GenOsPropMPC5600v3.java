/*
 * OS property generator variant that returns version-3 helpers in place of the version-2 ones
 * chosen by its parent, leaving the rest unchanged. Both are built from oilModel, and the generic
 * helper also receives this generator.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3;

import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.GenOsPropMPC5600;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionOsPropMPCv3;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver3.VersionOsPropV3;

public class GenOsPropMPC5600v3 extends GenOsPropMPC5600  {

	public GenOsPropMPC5600v3(OilGenModel _model) {	
		super(_model);
	}  

	@Override
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv3(oilModel); 
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV3(oilModel, this);
	}
}
