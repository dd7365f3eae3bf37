package com.elnerix.tools.sysgen.target.timers;

/**
 * This Class inherits TimerMPC class. Descendant for DEC timer specific capabilities. 
 */
public class DEC extends TimerMPC {

	private static final long MAX_MODULO = 0xFFFFFFFFL;
	/**
	 * Valid modulo range is 100 to 0xFFFFFFFF.
	 */
	private static final long MIN_MODULO = 100L;

	/**
	 * Constructor : Constructor for a DEC timer. 
	 * @param freq systemFrequency 
	 */
	public DEC(double freq) {
		super(freq, "DEC");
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
	 * @param globalPrescaler not used
	 * @param p not used
	 * @param m modulo 
	 * @return period (double)
	 */
	public double getPeriodDbl(int globalPrescaler, long p, long m) 
	{
		// Prescaler arguments are ignored. Example: m = 8000 at sysFreq 80000000 gives 100.
		return ((double)m * NANO_MULT) / sysFreq;	
	}

	@Override
	protected long useModuloMinusOne() {
		// For DEC the calculated modulo is returned unchanged, with no one subtracted.
		return calculateModulo();

	}

}
