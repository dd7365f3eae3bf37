/*
 * Reuses the MPC5510 ORTI generator except for OSTIMCNT, which passes each counter element to
 * OSTIMCNT_common with this variant's fixed constant.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.GenORTIMPC5510;
import com.elnerix.tools.sysgen.target.OilGenModel;

import org.w3c.dom.Element;

public class GenORTIMPC56xxAMv3 extends GenORTIMPC5510 {

	public GenORTIMPC56xxAMv3( OilGenModel _model) {
		super( _model);
	}
    
	protected String OSTIMCNT( Element ctr) {
		return OSTIMCNT_common( ctr, 0xC3FC3F28L);
	}
}
