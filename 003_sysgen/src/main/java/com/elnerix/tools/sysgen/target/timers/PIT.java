package com.elnerix.tools.sysgen.target.timers;

/**
 * This Class inherits TimerMPC class. Descendant for PIT timer specific possibilities. 
 */
public class PIT extends TimerMPC {

	private static final long MAX_MODULO = 0xFFFFFFFFL;
	/**
	 * Valid modulo range is 1 to 0xFFFFFFFF. Prescaler arguments are ignored.
	 */
	private static final long MIN_MODULO = 1L;
	
	/**
	 * Constructor : Constructor for a PIT timer. 
	 * @param freq System frequency 
	 * @param peripheralClockDivider
	 */
	public PIT(double freq, int peripheralClockDivider) {
		super(freq, "PIT", peripheralClockDivider);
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
	 * @return (modulo + 1) * NANO_MULT / sysFreq * peripheral clock divider
	 */
	public double getPeriodDbl(int globalPrescaler, long prescaler, long modulo) 
	{
		// Example: modulo 999 at sysFreq 80000000 with divider 2 gives 1000 * 1000000 / 80000000 *
		// 2 = 25.
		return (double)(modulo+1) * NANO_MULT / sysFreq * getPeripheralClockDivider();
	}
}
