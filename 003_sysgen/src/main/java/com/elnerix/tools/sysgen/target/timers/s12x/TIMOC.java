/*
 * Output-compare timer with a 16-bit modulo. In precise mode the divider is prescaler + 1
 * (0..255), otherwise it is 2^prescaler (0..7). In overflow mode the period also spans a full
 * 65536-count counter cycle. In hardware-counter mode the modulo is neither required nor searched
 * beyond 1.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

public class TIMOC extends TimerS12X {
	private final static long MAX_MODULO = 0xffff; // 2^16-1
	private final static int MAX_PRECISE_PRESCALER = 0xff, // 2^8-1 // prescaler
														   // divinding factor =
														   // prescalerValue + 1
			MAX_PRESCALER = 7;

	boolean overflow;
	boolean precise;

	public TIMOC(double sysFreq, boolean overflow, boolean precise,
			String name) {
		super(sysFreq, name);
		this.overflow = overflow;
		this.precise = precise;
		maxModulo = MAX_MODULO;
		maxPrescaler = precise ? MAX_PRECISE_PRESCALER : MAX_PRESCALER;
	}

	protected long calcPeriod(long modulo, int prescaler) {
		long divFactor;
		if (precise) {
			divFactor = prescaler + 1;
		} else {
			// For example, prescaler 3 gives divider 8.
			divFactor = 1 << prescaler;
		}

		if (overflow)
			return (long) (divFactor * modulo * NANO_MULT * (1 << 16) / sysFreq);
		else
			return (long) ((double) divFactor * modulo * NANO_MULT / sysFreq);
	}

	public double getPeriodDbl(int modulo, long prescaler) {
		long divFactor = 0;
		// Here a modulo of 0 is taken as 1.
		if (modulo == 0)
			modulo = 1;
		if (precise) {
			divFactor = prescaler + 1;
		} else {
			divFactor = 1 << (int) prescaler;
		}
		if (overflow)
			return (double) divFactor * modulo * NANO_MULT * (1 << 16) / sysFreq;
		else
			return (double) divFactor * modulo * NANO_MULT / sysFreq;
	}

	public boolean _canCalcPeriod() {
		if (prescaler != null && (isHwCounter() || getModulo() != null))
			return true;
		else
			return false;
	}

	public void setHwCounter(boolean isHwCounter) {
		super.setHwCounter(isHwCounter);
		// A hardware counter needs no modulo, so canCalcPeriod no longer waits for one.
		withModulo = !isHwCounter();
	}

	protected long getMaxModulo() {
		Long modulo = getModulo();
		if (isHwCounter())
			return 1;
		// A user-fixed modulo pins the upper bound, just as getMinModulo pins the lower one.
		return modulo == null ? maxModulo : modulo.intValue();
	}
}
