/*
 * Makes the MPC calculator use the version 4 calculation logic. Each call to getCurVerCalcMPC
 * hands a new VersionCalculatorMPCv4 this calculator and the model.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668.mpc5660v4;

import com.elnerix.tools.sysgen.impl.mpc.CalculatorMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionCalculatorMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionCalculatorMPCv4;

public class CalculatorMPC5660 extends CalculatorMPC{

	protected VersionCalculatorMPC getCurVerCalcMPC() {
		return new VersionCalculatorMPCv4(this, model);
	}	

}
