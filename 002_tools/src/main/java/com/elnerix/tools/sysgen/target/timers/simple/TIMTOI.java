package com.elnerix.tools.sysgen.target.timers.simple;

/**
 * The Timer module (TIM) in the overflow, input-capture (IC) or pulse-input 
 * modes
 *  
 * 
 */
public class TIMTOI extends TIMOC {
	/**
	 * A modulo range of 1..1 means the search varies only the prescaler.
	 */
	private static final long MAX_MODULO = 1;

	/**
	 * Constructor
	 * @param sysFreq The system clock frequency
	 * @param overflow With overflow handling
	 * @param precise Precise prescaler
	 * @param name The timer name (e.g. "TIM1")
	 */
	public TIMTOI(double sysFreq, boolean overflow, boolean precise,
				  String name) {
		super(sysFreq, overflow, precise, name);
		
		// Must come after the super call, which sets TIMOC's 16-bit maximum first.
		maxModulo = MAX_MODULO; // No modulo counter
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#canCalcPeriod()
	 */
	@Override
	public boolean canCalcPeriod() { 
		return prescaler != null; // Need the prescaler
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#setHwCounter(boolean)
	 */
	@Override
	public void setHwCounter(boolean isHwCounter) {
		super.setHwCounter(isHwCounter);
		// Replaces TIMOC's rule of withModulo = !isHwCounter(): this mode never has a modulo,
		// whatever the flag.
		withModulo = false; // No modulo counter
	}
}
