package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

/**
 * This Class inherits TimerMPC class. Descendant for STM timer specific possibilities. 
 */
public class STM extends TimerMPC {
	
	private static final int MAX_PRESCALER = 0xFF;
	
	private static final long MAX_MODULO = 0x10000L;
	private static final long MIN_MODULO = 1L;
	
	private static CommonValues commonPrescalerValuesSTM;
	
	/**
	 * Constructor : Constructor for a system timer.
	 *  
	 * @param freq System Frequency
	 * @param isSW True if counter type is SOFTWARE
	 */
	public STM(double freq, boolean isSW, int peripheralClockDivider) {
		super(freq, "STM", peripheralClockDivider);
		withModulo = isSW;
	}

	/**
	 * Also clears the inherited shared state, so it must run before any STM timer is checked.
	 */
	public static void init() {
		commonPrescalerValues = null;
		commonPrescalerValuesSTM = null;
		periodTPTimer = null;
		periodSecondTimer = null;
		periodSysTimer = null;
	}
	
	protected int getMaxPrescalerValue() {
		return MAX_PRESCALER;
	}

	protected long getMinModulo() {
		return MIN_MODULO;
	}

	protected long getMaxModulo() {
		return MAX_MODULO;
	}
	
	/**
	 * 
	 * @return (prescaler + 1) * (modulo + 1) * NANO_MULT / sysFreq
	 */
	public double getPeriodDbl(int gp, long p, long m) {
		// The peripheral clock divider is not part of this period. Example: p = 7, m = 999 at
		// sysFreq 80000000 gives 8 * 1000 * 1000000 / 80000000 = 100.
		return (double)(p+1) * (double)(m+1) * NANO_MULT / sysFreq;
	}
	
	/**
	 *  Is used by method canCalcPeriod to define the ability to calculate Abstract Timer's period
	 * @return true if the prescaler is set
	 */
	protected boolean _canCalcPeriod()
	{
		if(prescaler == null)
			return false;
		return true;
	}
	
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
		
		// STM has no global prescaler. Only the prescaler, 0..0xFF, and the modulo are searched.
		globalPrescalers[1] = globalPrescalers[0] = 0;
		
		Vector<TimerMPC> tims = new Vector<TimerMPC>();
		tims.add(this);
		
		calcPossibleParams(globalPrescalers,Long.MAX_VALUE,0.0,0,tims);
	}
	
	public void checkCommonValues(Vector<String> for_errors)
	{
		super.checkCommonValues(for_errors);
		// All STM timers are checked against one shared prescaler record, besides the inherited
		// checks.
		CommonValues for_two_stm = new CommonValues("STM Prescaler", this, prescalerType, prescaler);
		checkCommonValues(commonPrescalerValuesSTM, for_two_stm, 2, for_errors);
	}
	
	protected void saveCommonValues(CommonValues common)
	{
		// The name must match the one built in checkCommonValues.
		if (common.name.equals("STM Prescaler")) {
			commonPrescalerValuesSTM = common;
		} else {
			super.saveCommonValues(common);
		}
	}
	
	protected void setCommonValues(CommonValues common)
	{
		if (common.name.equals("STM Prescaler")) {
			// The shared prescaler is written to both this timer and the timer that recorded it.
			prescaler = common.timer.prescaler = common.value; 
		}
	}
}
