/*
 * Gives the MPC5560 OIL model the MPC5633 interrupt numbers: a fixed RTI source, 305, and a PIT
 * base, 301.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5633;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.OilGenModelMPC5560;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC5633 extends OilGenModelMPC5560 {

	public static final int RTI_ISR_MPC5633										= 305;
	public static final int PIT_ISR_BASE_MPC5633								= 301;
	public static final int PIT_ISR_SIZE_MPC5633								= 4; 

	public OilGenModelMPC5633(ModelExtended model) {
		super(model);
	}


	public int getRTIIrq() {
		return RTI_ISR_MPC5633;
	}


	/**
	 * Returns the base for every channel because ch is ignored, so callers add the channel
	 * themselves, as VerifierMPC5633.getPITIrq does (channel 2 gives 303).
	 */
	public int getPITIrqBase(int ch) {
		return PIT_ISR_BASE_MPC5633;		
	}


	protected int getTpIsrCount() {
		return getTpIsrCountSTM_ARRIV();
	}

}
