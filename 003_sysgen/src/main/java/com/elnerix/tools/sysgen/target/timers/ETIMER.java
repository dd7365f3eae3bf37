/*
 * Models an eTimer channel with a power-of-two prescaler and no global prescaler; its period is
 * 2^p·(m+1)·NANO_MULT / sysFreq · peripheral clock divider. A set prescaler fixes the parameters
 * directly, otherwise the inherited search runs with the global prescaler pinned to 0. init resets
 * the static divider that all eTimers are checked against.
 */
package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

/**
 * This Class inherits TimerMPC class. Descendant  for the eTimer timer specific abilities.  
 */
public class ETIMER extends TimerMPC {

	private static final int MAX_PRESCALER = 7;
	private static final long MAX_MODULO = 0xFFFFL;
	private static final long MIN_MODULO = 0L;
	
	protected static Integer etimerPeripheralClockDivider;

	/**
	 * Constructor : Constructor for a eTimer. 
	 * @param freq SysFrequency 
	 * @param _etimer timer name
	 * @param isSW True if counte type is SOFTWARE
	 */
	public ETIMER(double freq, String _etimer, boolean isSW, int peripheralClockDivider) {
		super(freq, _etimer, peripheralClockDivider);
		withModulo = isSW;
		
	}
	
	public static void init()
	{
		etimerPeripheralClockDivider = -1;
		
	}

	protected int getMaxPrescalerValue() {
		return MAX_PRESCALER;
	}
	
	// Period
	protected long getMaxModulo() {
		return MAX_MODULO;
	}

	protected long getMinModulo() {
		return MIN_MODULO;
	}
	
	// Core Methods
	/**
	 * 
	 * @return period (double)
	 */
	public double getPeriodDbl(int gp, long p, long m)
	{
		// Example: p 3, m 99 give 8·100 = 800 times NANO_MULT / sysFreq before the divider; p is
		// at most 7, so the prescale factor tops out at 128.
		return Math.pow(2, p) * (m+1)  * NANO_MULT / sysFreq * getPeripheralClockDivider();
	}
	
	public boolean _canCalcPeriod()
	{
		if(prescaler == null)
			return false;
		return true;
	}
	
	/**
	 * 
	 */
	public void calcPossibleParams()
	{
		if(canCalcPeriod())
		{
			int p = getPrescaler();
			int m = (int)(getModulo() == null?0:getModulo().longValue());
			
			long period = getPeriod(0,p,m);
			
			setCalcPeriod(getPeriodDbl(0,p,m));
			params = new TimerParams(0,p,m,period,0.0);
			return ;
		}		
		
		int globalPrescalers[] = new int[2];
		
		// Both bounds at 0 keep the search from varying a global prescaler the eTimer does not
		// have.
		globalPrescalers[1] = globalPrescalers[0] = 0;
		
		Vector<TimerMPC> tims = new Vector<TimerMPC>();
		tims.add(this);
		
		calcPossibleParams(globalPrescalers,Long.MAX_VALUE,0.0,0,tims);
	}
	
	protected String checkPeripheralClockDivider(int typePeripheralClockDivider)
	{
		int check = checkPeripheralClockDivider(etimerPeripheralClockDivider, 
				peripheralClockDivider);
		
		// Stores the result even when -1, so a conflict clears the shared divider and ETIMER is
		// reported.
		if ((-1) != (etimerPeripheralClockDivider = check)) {
			return null;
		}
		
		return "ETIMER";
	}

}
