/*
 * PIT timer with a 16-bit modulo and an 8-bit prescaler, where the divider is prescaler + 1; a
 * modulo is always required.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

public class PIT extends TimerS12X {
	private final static long MAX_MODULO = 0xffff; // 2^16-1
	private final static int MAX_PRESCALER = 0xff; // 2^8-1
															// prescaler
															// divinding factor
															// = prescalerValue +
															// 1

	public PIT(double sysFreq) {
		super(sysFreq, "PIT");
		withModulo = true;
		maxModulo = MAX_MODULO;
		maxPrescaler = MAX_PRESCALER;
	}

	protected long calcPeriod(long modulo, int prescaler) {
		long divFactor = prescaler + 1;
		// For example, prescaler 0, modulo 8000 and sysFreq 8E6 give 1 * 8000 * 1E6 / 8E6 = 1000.
		return (long) (divFactor * modulo * NANO_MULT / sysFreq);
	}

	public double getPeriodDbl(int modulo, long prescaler) {
		long divFactor = prescaler + 1;
		return (double) divFactor * modulo * NANO_MULT / sysFreq;
	}

	public boolean _canCalcPeriod() {
		if (prescaler != null && getModulo() != null)
			return true;
		else
			return false;
	}
}
