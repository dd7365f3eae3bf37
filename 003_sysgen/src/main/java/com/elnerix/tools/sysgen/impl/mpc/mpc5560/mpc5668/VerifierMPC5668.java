/*
 * Adapts the MPC5560 checks to the MPC5668. The PIT, EMIOS and STM sources are computed from the
 * constants in OilGenModelMPC5668, so the verifier and the generator use the same numbers. It
 * lists the sources reserved for timing protection and rejects scalability classes SC3 and SC4.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.VerifierMPC5560;

import java.util.Vector;

public class VerifierMPC5668 extends VerifierMPC5560 {

	public int getPITIrq(int ch) {
		return OilGenModelMPC5668.PIT_ISR_BASE_MPC5668 + ch;
	}
	protected int getEMIOSIrq(int chEMIOS) { 
		return OilGenModelMPC5668.EMIOS_ISR_BASE0_MPC5668 + chEMIOS;
	}

	/**
	 * The list holds STM channels 0 to 3 (sources 294 to 297), followed by OSTPSOFTINT.
	 */
	protected Vector<Integer> tpTimerIrq() {
		final int OSTPSOFTINT = 5;
		Vector<Integer> res = new Vector<Integer>();
		res.addElement(new Integer(OilGenModelMPC5668.STM_ISR_CH0_MPC5668));
		res.addElement(new Integer(OilGenModelMPC5668.STM_ISR_BASE_MPC5668));
		res.addElement(new Integer(OilGenModelMPC5668.STM_ISR_BASE_MPC5668 +1));		
		res.addElement(new Integer(OilGenModelMPC5668.STM_ISR_BASE_MPC5668 +2));
		res.addElement(new Integer(OSTPSOFTINT));
		return res;
	}

	protected int getSTMIrq(int ch){
		if (ch == 0 ) {
			return OilGenModelMPC5668.STM_ISR_CH0_MPC5668;
		} else {		
			return OilGenModelMPC5668.STM_ISR_BASE_MPC5668 + (ch - 1);
		}
	}

	/**
	 * Adds the SC3/SC4 rejection on top of the inherited check, and the &= keeps any earlier
	 * failure.
	 */
	protected boolean CheckSC(){
		boolean success = super.CheckSC();
		String SC = model.getValue(os, "SCALABILITYCLASS");  	
		if (SC.equals("SC3") || SC.equals("SC4") ) {
			success &= OutputMessage(os, "SCALABILITYCLASS", msg3149); //SC3 and SC4 are not supported for this derivative
		}
		return success;
	}		

}
