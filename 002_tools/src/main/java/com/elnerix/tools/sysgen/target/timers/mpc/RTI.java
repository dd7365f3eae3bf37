/*
 * Computes the period of a counter that runs from its own clock frequency instead of sysFreq, with
 * no prescaler or divider: modulo times one million over clkFreq. The name is fixed to "PIT_RTI".
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class RTI extends TimerMPC {

	private final static long MAX_MODULO=0xffffffffL;
	private final static long MIN_MODULO=1;
	
	/**
	 * Clock that drives this counter; the constructor sets it and getPeriodDbl divides by it.
	 */
	private final long clkFreq;
	
	public RTI(long clkFreq, double frequency, int timersPerChannel ) {
		super(frequency, "PIT_RTI",  timersPerChannel);
		this.clkFreq = clkFreq;
		withModulo=true;
	}
	//---------------------------------------------------------------------------------------------------------------
	protected long getMaxModulo(){
		return MAX_MODULO;
	}
	protected long getMinModulo(){
		return MIN_MODULO;
	}
	
	public double getPeriodDbl(long globalPrescaler,long prescaler,long modulo) throws SysgenException {
		checkModulo(modulo);
		// Example: modulo 32768 at clkFreq 32768 gives 1E06.
		return modulo*1E06/clkFreq;
	}

}
