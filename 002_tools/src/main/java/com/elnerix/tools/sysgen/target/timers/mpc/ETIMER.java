/*
 * Computes settings for a timer whose prescaler divides the clock by a power of two and which has
 * no global prescaler. calcPossibleParams either builds the parameters directly from a known
 * prescaler or hands a global prescaler range fixed at [0, 0] to the base search. All instances
 * merge their peripheral clock divider into one static, which init resets to -1 before a new
 * configuration.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.Vector;

public class ETIMER extends TimerMPC {

	/**
	 * The prescaler is an exponent, so 7 means division by at most 2^7 = 128.
	 */
	private final static int MAX_PRESCALER=0x7;
	private final static long MAX_MODULO=0xffff;
	private final static long MIN_MODULO=1;
	
	protected static Integer eTimerPeripheralClockDivider;
	
	public static void init(){
			eTimerPeripheralClockDivider=-1;
	}
	public ETIMER(double frequency,String timerName, boolean prescalerExist, int divider) {
		super(frequency, timerName, divider);
		this.withModulo=prescalerExist;
	}

	//---------------------------------------------------------------------------------------------------------------
	public void calcPossibleParams()  throws SysgenException{
		if (needCalcPeriod()){
			long prescaler=getPrescaler();
			// Without a modulo, the minimum of 1 is used.
			long modulo= getModulo()==null?getMinModulo():getModulo();
			long period=getPeriod(0, prescaler, modulo);
			setCalcPeriod(getPeriodDbl(0, prescaler, modulo));
			params=new TimerParams(0, prescaler, modulo, period, 0);
		}
		else {
			long[] gPrescVal=new long[2];
			// Both bounds are 0, so the base search never varies the global prescaler for this
			// timer.
			gPrescVal[0]=0;
			gPrescVal[1]=0;
			
			Vector<Timer> additionalData=new Vector<Timer>();
			additionalData.add(this);
			calcPossibleParams(gPrescVal, Long.MAX_VALUE, 0, 0, additionalData);
		}
		
	}
	
	//	 ---------------------------------------------------------------------------------------------------------------
	public boolean canCalcPeriod(){
		// Only the prescaler is needed, because a missing modulo defaults to the minimum.
		return prescaler!=null;
		
	}
	protected String checkPeripheralClockDividerSpecific(){
		eTimerPeripheralClockDivider=checkPeripheralClockDivider(eTimerPeripheralClockDivider, peripheralClockDivider);
		// Returns this timer's name when the merged divider is -1, and null otherwise.
		return -1==eTimerPeripheralClockDivider?name:null;
	}

	//---------------------------------------------------------------------------------------------------------------
	protected long getMaxModulo(){
		return MAX_MODULO;
	}

	protected int getMaxPrescalerValue() {
		return MAX_PRESCALER;
	}
	protected long getMinModulo(){
		return MIN_MODULO;
	}
	
	public double getPeriodDbl(long globalPrescaler,long prescaler,long modulo) throws SysgenException {
		this.checkModulo(modulo);
		
		// Example: prescaler 3 and modulo 1000 give 8*1000*1000000/sysFreq, multiplied by the
		// peripheral clock divider.
		return Math.pow(2,prescaler)*modulo*1000000/sysFreq*getPeripheralClockDivider();
		
	}
}
