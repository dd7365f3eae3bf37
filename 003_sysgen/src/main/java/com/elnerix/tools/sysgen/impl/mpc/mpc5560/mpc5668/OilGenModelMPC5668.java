/*
 * Holds the MPC5668 interrupt numbers for the PIT, STM and EMIOS sources and maps channels to
 * sources for the MPC5560 OIL model.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5668;

import com.elnerix.tools.sysgen.impl.mpc.mpc5560.OilGenModelMPC5560;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC5668 extends OilGenModelMPC5560 {

	public static final int PIT_ISR_BASE_MPC5668								= 148;
	public static final int PIT_ISR_SIZE_MPC5668								= 8; 

	public static final int STM_ISR_CH0_MPC5668									= 294;
	public static final int STM_ISR_BASE_MPC5668								= 295;

	public static final int EMIOS_ISR_BASE0_MPC5668								= 58;
	public static final int EMIOS_ISR_SIZE0_MPC5668								= 23;  

	public OilGenModelMPC5668(ModelExtended model) {
		super(model);
	}


	/**
	 * The channel is ignored and the PIT base, 148, is returned for every ch.
	 */
	public int getPITIrqBase(int ch) {
		return PIT_ISR_BASE_MPC5668;		
	}


	protected int getTpIsrCount() {
		return getTpIsrCountSTM_ARRIV();
	}

	/**
	 * Channel n maps to 58 + n, so channel 5 gives 63.
	 */
	protected int getEMIOSIrq(int chEMIOS){ 
		return EMIOS_ISR_BASE0_MPC5668 + chEMIOS;
	}

	/**
	 * Channel 0 has its own source, 294. Later channels count up from 295, so channel 1 gives 295
	 * and channel 3 gives 297.
	 */
	protected int getSTMIrq(int ch){
		if (ch == 0 ) {
			return STM_ISR_CH0_MPC5668;
		} else {		
			return STM_ISR_BASE_MPC5668 + (ch - 1);
		}
	}	
}
