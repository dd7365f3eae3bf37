/*
 * MDC timer with a 16-bit modulo that is always required. In precise mode the prescaler is the
 * divider minus one (0..255). Otherwise it is a 2-bit index into the dividers 1, 4, 8, 16.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

public class MDC extends TimerS12X {
	private final static long MAX_MODULO = 0xffff; // 2^16-1
	private final static int MAX_PRECISE_PRESCALER = 0xff, // 2^8-1 // prescaler
														   // divinding factor =
														   // prescalerValue + 1
			MAX_PRESCALER = 3; // MDC prescaler mapping

	boolean precise;

	public MDC(double sysFreq, boolean precise) {
		super(sysFreq, "MDC");
		this.precise = precise;
		withModulo = true;
		maxModulo = MAX_MODULO;
		maxPrescaler = precise ? MAX_PRECISE_PRESCALER : MAX_PRESCALER;
	}

	protected long calcPeriod(long modulo, int prescaler) {
		long[] valueMDCPrescaler = { 1, 4, 8, 16 };
		// For example, prescaler 2 gives divider 8 normally and 3 in precise mode. With sysFreq
		// 8E6, modulo 1000 and divider 4, the period is 4 * 1000 * 1E6 / 8E6 = 500.
		long divFactor = precise ? prescaler + 1
				: valueMDCPrescaler[prescaler & 0x3];
		return (long) (divFactor * modulo * NANO_MULT / sysFreq);
	}

	public double getPeriodDbl(int modulo, long prescaler) {
		long[] valueMDCPrescaler = { 1, 4, 8, 16 };
		long divFactor = precise ? prescaler + 1
				: valueMDCPrescaler[(int) prescaler & 0x3];

		return (double) divFactor * modulo * NANO_MULT / sysFreq;
	}

	/**
	 * Only when both prescaler and modulo are fixed is the period computed directly, without a
	 * search.
	 */
	public boolean _canCalcPeriod() {
		if (prescaler != null && getModulo() != null)
			return true;
		else
			return false;
	}
}
