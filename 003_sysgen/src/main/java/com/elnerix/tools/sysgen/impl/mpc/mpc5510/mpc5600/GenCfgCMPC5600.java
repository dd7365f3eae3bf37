/*
 * Configuration C generator that reuses the MPC5510 behaviour unchanged for this target family.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenCfgCMPC5510;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class GenCfgCMPC5600 extends GenCfgCMPC5510 {
	public GenCfgCMPC5600(OilGenModel _model) {
		super(_model);
	}
}
