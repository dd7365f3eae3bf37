/*
 * Supplies the MPC calculator for this variant by returning a new VersionCalculatorMPCv4 built on
 * this calculator and its model.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4;

import com.elnerix.tools.sysgen.impl.mpc.CalculatorMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionCalculatorMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver4.VersionCalculatorMPCv4;

public class CalculatorMPC5600v4 extends CalculatorMPC {
	@Override
	protected VersionCalculatorMPC getCurVerCalcMPC() {
		return new VersionCalculatorMPCv4(this, model);
	}
}
