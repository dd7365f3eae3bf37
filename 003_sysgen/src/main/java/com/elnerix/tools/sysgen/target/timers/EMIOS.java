/*
 * Models an eMIOS timer channel whose period is (prescaler+1)·(global
 * prescaler+1)·(modulo+1)·NANO_MULT / sysFreq · peripheral clock divider. calcPossibleParams uses
 * the prescalers directly when both are set, otherwise it searches with the global prescaler free
 * over 0..0xFF. Static fields hold the global-prescaler record and clock divider shared by all
 * eMIOS timers of one run, so init must be called before a new configuration; EMIOS0 and EMIOS1
 * redirect both to their own statics.
 */
package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

/**
 * This Class inherits TimerMPC class. Descendant for eMIOS timer specific capabilities. 
 */
public class EMIOS extends TimerMPC {

	private static final int MAX_PRESCALER = 3;
	private static final long MAX_MODULO = 0x10000L;
	private static final long MIN_MODULO = 0L;
	
	// Check values for EMIOS and EMIOS0
	
	protected static Integer emiosPeripheralClockDivider;
	
	private static CommonValues commonGlobalPrescalerValues;
	
	protected Integer globalPrescaler;
	
	/**
	 * Constructor : Constructor for an eMIOS timer. 
	 * @param freq SysFrequency 
	 * @param emios Timer name
	 * @param isSW True if counter type is SOFTWARE
	 * @param peripheralClockDivider
	 */
	public EMIOS(String emios, double freq, boolean isSW, int peripheralClockDivider) {
		super(freq, emios, peripheralClockDivider);
		withModulo = isSW;
		globalPrescalerExists = true;
	}

	/**
	 * Resets the shared state; -1 marks a divider not yet recorded, and the stored type is later
	 * compared with 1 by EMIOS0 and EMIOS1.
	 */
	public static void init(int typePerClockDiv) {
		commonGlobalPrescalerValues = null;
		emiosPeripheralClockDivider = -1;
		commonPeripheralClockDivider = -1;
		typePeripheralClockDivider = typePerClockDiv;
	}
	
	protected int getMaxPrescalerValue() {
		return MAX_PRESCALER;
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
	public double getPeriodDbl(int gp, long p, long m) {
		// Example: gp 0, p 1, m 999 give 2·1·1000 = 2000 times NANO_MULT / sysFreq, then scaled by
		// the divider.
		return (double)(p+1) * (gp+1) * (m+1)  * NANO_MULT / sysFreq * getPeripheralClockDivider();
	}

	/**
	 * 
	 * @return global Prescaler
	 */
	public Integer getGlobalPrescaler() {
		return globalPrescaler;
	}

	/**
	 * 
	 * @return true if canCalcPeriod
	 */
	protected boolean _canCalcPeriod() {
		if(globalPrescaler == null || prescaler == null)
			return false;
		return true;
	}
	
	/**
	 * set possible global prescaler
	 * @param val
	 */
	public void setGlobalPrescaler(int val) {
		globalPrescaler = val;
	}

	/**
	 * 
	 */
	public void calcPossibleParams()
	{
		if(canCalcPeriod())
		{
			int gp = getGlobalPrescaler();
			int p = getPrescaler();
			// A null modulo counts as 0; the resulting params carry delta 0.0 because nothing is
			// searched.
			int m = (int)(getModulo() == null?0:getModulo().longValue());
			
			long period = getPeriod(gp,p,m);
			
			setCalcPeriod(getPeriodDbl(gp,p,m));
			params = new TimerParams(gp,p,m,period,0.0);
			return ;
		}			
		
		int globalPrescalers[] = new int[2];
		
		// A fixed global prescaler narrows the search range to that one value; otherwise all of
		// 0..0xFF is tried.
		if(getGlobalPrescaler() != null)
		{
			globalPrescalers[0] = globalPrescalers[1] = getGlobalPrescaler();
		}
		else
		{
			globalPrescalers[0] = 0;
			globalPrescalers[1] = 0xFF;
		}
		
		Vector<TimerMPC> tims = new Vector<TimerMPC>();
		tims.add(this);
		
		calcPossibleParams(globalPrescalers,Long.MAX_VALUE,0.0,0,tims);
	}
	
	public void checkCommonValues(Vector<String> for_errors)
	{
		super.checkCommonValues(for_errors);
		CommonValues for_global = new CommonValues("Global prescaler", this, globalPrescalerType, globalPrescaler);
		checkCommonValuesEMIOS(for_global, for_errors);
	}
	
	protected void saveCommonValues(CommonValues common)
	{
		// The name must match the one built in checkCommonValues, or the record falls through to
		// the base class.
		if (common.name.equals("Global prescaler")) {
			saveCommonValuesEMIOS(common);
		} else {
			super.saveCommonValues(common);
		}
	}
	
	protected void setCommonValues(CommonValues common)
	{
		if (common.name.equals("Global prescaler")) {
			// Copies the agreed value to this timer and to the timer that stored the record.
			globalPrescaler = common.value;
			((EMIOS)common.timer).globalPrescaler = common.value;
		}
	}
	
	protected void checkCommonValuesEMIOS(CommonValues for_global, Vector<String> for_errors)
	{
		checkCommonValues(commonGlobalPrescalerValues, for_global, 0, for_errors);
	}
	
	protected void saveCommonValuesEMIOS(CommonValues common)
	{
		commonGlobalPrescalerValues = common;
	}
	
	protected String checkPeripheralClockDivider(int typePeripheralClockDivider)
	{
		int check = checkPeripheralClockDivider(emiosPeripheralClockDivider, 
				peripheralClockDivider);
		
		// The assignment stores the result even when it is -1, so a conflict leaves the shared
		// divider unset and the label is returned for the error.
		if ((-1) != (emiosPeripheralClockDivider = check)) {
			return null;
		}
		
		return "EMIOS";
	}

}
