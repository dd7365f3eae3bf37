/*
 * Models the FIT timer, whose period is 2^(64-m)·NANO_MULT / sysFreq with modulo m in 0..63 and no
 * prescaler; without a usable modulo it picks the m whose period lies nearest the requested one.
 */
package com.elnerix.tools.sysgen.target.timers;

public class FIT extends TimerMPC {

	private static final long MAX_MODULO = 63L;
	private static final long MIN_MODULO = 0L;

	/**
	 * Constructor : Constructor for a FIT timer.
	 * 
	 * @param freq SystemFrequency
	 */
	public FIT(double freq)
	{
		super(freq, "FIT");
		withModulo = true;
	}

	protected long getMaxModulo() {
		return MAX_MODULO;
	}

	protected long getMinModulo() {
		return MIN_MODULO;
	}

	/**
	 * 
	 * @return period (double)
	 */
	public double getPeriodDbl(int gp, long p, long m)
	{
		return Math.pow(2,(64 - m)) * NANO_MULT / sysFreq;
	}
	
	protected boolean _canCalcPeriod() {
		return isWithModulo();
	}

	/**
	 * 
	 */
	public void calcPossibleParams()
	{
		if(canCalcPeriod())
		{
			long m = getModulo();
			
			long period = getPeriod(0,0,m);
			
			setCalcPeriod(getPeriodDbl(0,0,m));
			params = new TimerParams(0,0,m,period,0.0);
			return ;
		}		
		
		// Converts the requested period to clock ticks; each halving of max from Long.MAX_VALUE
		// steps m up, stopping once max drops below that tick count or m reaches 63. Example: 1000
		// ticks stops at m 54 (1024 ticks); m 55 gives 512, so 54 is kept.
		long par =(long)(period.longValue() * sysFreq / NANO_MULT);
		int modulo =(int)MIN_MODULO;
		long max = Long.MAX_VALUE;
		while(modulo < MAX_MODULO && max >= par)
		{
			max = max >> 1;
			modulo++;
		}
		
		long period_1 = getPeriod(0,0,modulo);
		long delta_1 = Math.abs(this.period.longValue() - period_1);
		
		if(modulo<MAX_MODULO)
		{
			long period_2 = getPeriod(0,0,modulo+1);
			
			long delta_2 = Math.abs(this.period.longValue() - period_2);
			modulo = delta_2 < delta_1 ? modulo+1 : modulo;
			period_1 = delta_2 < delta_1 ? period_2: period_1;
			delta_1 = delta_2 < delta_1 ? delta_2 : delta_1;
		}
		TimerParams tp = new TimerParams(0,0,modulo,period_1,delta_1);
		
		setCalcPeriod(getPeriodDbl(tp.globalPrescaler,tp.prescaler,tp.modulo));
		params = tp;
	}
}
