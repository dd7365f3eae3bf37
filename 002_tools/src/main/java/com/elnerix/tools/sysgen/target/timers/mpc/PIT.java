/*
 * Computes the period of a 32-bit down-counter without a prescaler: modulo times one million over
 * sysFreq, scaled by a peripheral clock divider and a system peripheral divider. All instances
 * merge their clock divider into one static, which init resets to -1.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class PIT extends TimerMPC {

	private final static long MAX_MODULO=0xffffffffL;
	private final static long MIN_MODULO=1;
	
	protected static Integer pitPeripheralClockDivider;
	
	public PIT(double frequency,int timersPerChannel,int systemPeripheralDivider ) {
		// Uses the default name "PIT".
		this("PIT",  frequency, timersPerChannel, systemPeripheralDivider );
	}
	public PIT(String timerName,double frequency, int timersPerChannel, int systemPeripheralDivider ) {
		super(frequency, timerName,  timersPerChannel);
		this.systemPeripheralDivider=systemPeripheralDivider;
		withModulo=true;
	}
	
	public static void init(){
			pitPeripheralClockDivider=-1;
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
		// The long product modulo*1000000 stays below 2^63 even at the maximum modulo (about
		// 4.3e15).
		return modulo*1000000/sysFreq*getPeripheralClockDivider()*systemPeripheralDivider;
		
	}
	protected String checkPeripheralClockDividerSpecific(){
		// Unlike the other timers, this also writes the merged value back into this instance's own
		// divider.
		peripheralClockDivider=pitPeripheralClockDivider=checkPeripheralClockDivider(pitPeripheralClockDivider, peripheralClockDivider);
		return -1==pitPeripheralClockDivider?name:null;
	}
	

}
