/*
 * Raises the STM maximum allowed value to 0xFFFFFFFFL after the inherited MPC5510 constants are
 * initialised.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.ConstantsMPC5510;

public class ConstantsMPC5600 extends ConstantsMPC5510{

	public ConstantsMPC5600() {
		super();
	}
	@Override
	public void init() {
		super.init();
		
		
        // STM Service Interface
        MAXALLOWEDVALUE_STM = 0xFFFFFFFFL;
	}

}
