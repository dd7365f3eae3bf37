/*
 * Computes the period of a timer that has no prescaler: the period is the modulo count times one
 * million, divided by sysFreq. It gives TimerMPC only the modulo limits and this formula.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class DEC extends TimerMPC {

	private final static long MAX_MODULO=0xFFFFFFFFL;
	/**
	 * Lowest accepted modulo, so at least 100 counts per period.
	 */
	private final static long MIN_MODULO=100;

	public DEC (double frequency){
		super (frequency, "DEC"); 
		withModulo=true;
	}
	//---------------------------------------------------------------------------------------------------------------
	protected long getMaxModulo(){
		return MAX_MODULO;
	}
	protected long getMinModulo(){
		return MIN_MODULO;
	}
	//---------------------------------------------------------------------------------------------------------------
	public double getPeriodDbl(long globalPrescaler,long prescaler,long modulo) throws SysgenException {
		checkModulo(modulo);
		// Example: modulo 1000 gives 1000*1000000/sysFreq, with no prescaler or divider in the
		// product.
		return ((double)modulo)*1000000/sysFreq;
		
	}
}
