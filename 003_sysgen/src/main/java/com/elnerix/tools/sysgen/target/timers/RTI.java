package com.elnerix.tools.sysgen.target.timers;

public class RTI extends TimerMPC {

	private static final long MAX_MODULO = 0xFFFFFFFFL;
	private static final long MIN_MODULO = 1L;

	private long clkFreq;
	
	/**
	 * Constructor : Constructor for a RTI timer. 
	 * @param clkFreq clock Frequency
	 * @param freq System frequency
	 */
	public RTI(long clkFreq, double freq, int peripheralClockDivider) {
		// Registered under the name "PIT_RTI".
		super(freq, "PIT_RTI", peripheralClockDivider);
		this.clkFreq = clkFreq;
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
	 * @return (modulo + 1) * NANO_MULT / clkFreq
	 */
	public double getPeriodDbl(int globalPrescaler, long prescaler, long modulo) 
	{
		// Uses the RTI clock frequency, not sysFreq, and no divider. Example: modulo 999 at
		// clkFreq 1000000 gives 1000.
		return (double)(modulo +1) * NANO_MULT / clkFreq; 
	}
}
