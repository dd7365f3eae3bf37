/*
 * Switches the MPC5560 OS property generator to version 4 helpers. The generic VersionOsPropV4
 * receives both the model and this generator, while the MPC-specific VersionOsPropMPCv4 receives
 * only the model.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.VersionOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenOsPropMPC5560;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionOsPropMPCv4;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.ver4.VersionOsPropV4;

public class GenOsPropMPC5660 extends GenOsPropMPC5560 {

	public GenOsPropMPC5660(OilGenModel _model) {
		super(_model);
	}


	protected VersionOsPropVx getVersionOsProp() {		
		return new VersionOsPropV4(oilModel, this);
	}

	protected VersionOsPropMPC getCurVerGenOsPropMPC() {		
		return new VersionOsPropMPCv4(oilModel);
	}
}
