/*
 * On init, sets the MPC limits: maximum priority 65 and maximum allowed value 0x00ffffff.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.Constants;

public class ConstantsMPC extends Constants{

	public static int MAX_PRIO_MPC = 65;

	public ConstantsMPC(){
	}

	public void init() {
		super.init();
		MAX_PRIO = MAX_PRIO_MPC;
		MAXALLOWEDVALUE = 0x00ffffff;
	}
}
