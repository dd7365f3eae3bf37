/*
 * Runs the common MPC constants setup and then sets the shared static MAXALLOWEDVALUE to 0xffff.
 * Because this happens after super.init(), the MPC5668 value replaces whatever that call stored.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668;

import com.elnerix.tools.sysgen.impl.mpc.ConstantsMPC;
import com.elnerix.tools.sysgen.target.Constants;

public class ConstantsMPC5668 extends ConstantsMPC {

	public void init() {		
		super.init();
		Constants.MAXALLOWEDVALUE = 0xffffL;
	}
}
