/*
 * Reuses the MPC5560 ORTI generator and changes only the timer-counter entry, which now passes the
 * constant 0xfffe4028 to the shared OSTIMCNT_common helper.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.GenORTIMPC5560;
import com.elnerix.tools.sysgen.target.OilGenModel;

import org.w3c.dom.Element;

public class GenORTIMPC5668 extends GenORTIMPC5560 {

	public GenORTIMPC5668(OilGenModel _model) {
		super(_model);
	}

	protected String OSTIMCNT(Element ctr) {  	
		return OSTIMCNT_common(ctr,0xfffe4028L);
	}
}
