/*
 * Computes settings for a timer whose period is a power-of-two count of clock cycles,
 * 2^(64-modulo), so a larger modulo gives a shorter period. With a known modulo, the period
 * follows directly. Otherwise calcPossibleParams searches the modulo that brings the period
 * closest to the requested one.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

public class FIT extends TimerMPC{
	
	private final static long MAX_MODULO=63;
	/**
	 * Modulo ranges from 0 to 63, which is the shift from 2^64 down to 2^1 clocks.
	 */
	private final static long MIN_MODULO=0;

	public FIT(double frequency){
		super (frequency, "FIT"); 
		withModulo=true;
		
	}
	//---------------------------------------------------------------------------------------------------------------
	public void calcPossibleParams() throws SysgenException{
		if (needCalcPeriod()){
			long modulo=getModulo();
			long period=getPeriod(0, 0, modulo);
			setCalcPeriod(getPeriodDbl(0, 0, modulo));
			params=new TimerParams(0, 0, modulo, period, 0);
		}
		else{
			// Number of clock cycles that the requested period needs.
			long requiredClkPerInOpRes = (long)(period * sysFreq / 1000000);
			int i = (int) getMinModulo();
			long clks = Long.MAX_VALUE;
			// Halves from Long.MAX_VALUE (2^63-1) until the count drops below the requirement.
			// Example: a requirement of 2^40 stops after 23 halvings, at i = 23.
			while (i < getMaxModulo() && (clks >= requiredClkPerInOpRes))
			{
				clks = (clks >> 1);
				i++;
			}
			long pSel_period = getPeriod(0, 0, i);
			long period_dif  = Math.abs(period - pSel_period);
			// Also tries i+1 and keeps it only if it is strictly closer. In the example, i = 24
			// (2^40 clocks) wins over 23 (2^41 clocks).
			if (i < getMaxModulo()) 
			{
				long pSel_incr       = getPeriod(0, 0, (i + 1));
				long period_dif_incr = Math.abs(period - pSel_incr);
				i          = ( (period_dif_incr < period_dif) ? (i + 1) : i);
				pSel_period = ( (period_dif_incr < period_dif) ? pSel_incr : pSel_period);
				period_dif  = ( (period_dif_incr < period_dif) ? period_dif_incr : period_dif);
			}
			// The error left over is stored with the chosen modulo.
			TimerParams prms=new TimerParams(0, 0, i, pSel_period, period_dif);
			setCalcPeriod(getPeriodDbl(prms.globalPrescaler,prms.prescaler,prms.modulo));
			params=prms;
		}
	}
	//---------------------------------------------------------------------------------------------------------------

	 protected boolean canCalcPeriod(){
		 return isWithModulo();
		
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
		// Example: modulo 24 gives 2^40*1000000/sysFreq.
		return Math.pow(2,64-modulo)*1000000/sysFreq;
	}

}
