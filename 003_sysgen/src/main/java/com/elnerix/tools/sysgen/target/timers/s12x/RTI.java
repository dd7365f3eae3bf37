/*
 * RTI timer timed from clkFreq rather than sysFreq, with modulo fixed at 1. Its prescaler is a
 * select byte: bit 7 picks a binary or a decimal divider, bits 6-4 pick the scale, and bits 3-0
 * hold the multiplier minus one. The search range 16..127 keeps bit 7 clear, so the search only
 * tries binary dividers.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

public class RTI extends TimerS12X {
	private long clkFreq;

	private final static long MAX_MODULO = 1;
	private final static int MIN_PRESCALER = 16,
			MAX_SELECT_PRESCALER = 0x7f; // 127: bit 7 = 0, bits 6-4 = 7,
											// bits 3-0 = 15

	public RTI(long clkFreq, double sysFreq) {
		super(sysFreq, "RTI");
		this.clkFreq = clkFreq;
		maxModulo = MAX_MODULO;
		minPrescaler = MIN_PRESCALER;
		maxPrescaler = MAX_SELECT_PRESCALER;
	}

	protected long calcPeriod(long modulo, int prescaler) {
		if ((prescaler & 0x80) == 0) {
			// Binary divider: 512 << bits 6-4, times low nibble + 1; for example, 0x23 gives (512
			// << 2) * 4 = 8192.
			long divFactor = (512 << ((prescaler & 0x70) >> 4))
					* ((prescaler & 0xf) + 1);
			return (long) (divFactor * NANO_MULT * modulo / clkFreq);
		} else {
			double[] mul = { 1, 2, 5 };
			int sel = (prescaler & 0x70) >> 4;
			// Decimal divider: bits 6-4 index {1, 2, 5} and a power of ten; for example, 0xC1
			// gives sel 4, so 2 * 10 * 2 * 1000 = 40000.
			double divFactor = mul[sel % 3] * Math.pow(10, sel / 3)
					* ((prescaler & 0xf) + 1) * 1000;
			double res = divFactor * NANO_MULT * modulo / clkFreq;
			return (long) res;
		}
	}

	public double getPeriodDbl(int modulo, long prescaler) {
		if ((prescaler & 0x80) == 0) {
			long divFactor = (512 << ((prescaler & 0x70) >> 4))
					* ((prescaler & 0xf) + 1);
			return divFactor * NANO_MULT * modulo / clkFreq;
		} else {
			double[] mul = { 1.0, 2, 5 };
			int sel = (int) ((prescaler & 0x70) >> 4);
			double divFactor = mul[sel % 3] * Math.pow(10, sel / 3)
					* ((prescaler & 0xf) + 1) * 1000;

			return divFactor * NANO_MULT * modulo / clkFreq;
		}
	}

	/**
	 * Modulo is fixed by maxModulo, so the prescaler alone determines the period.
	 */
	public boolean _canCalcPeriod() {
		if (prescaler != null)
			return true;
		else
			return false;
	}

	/**
	 * Accepts any select value; this replaces the maxPrescaler bound check in TimerS12X.
	 */
	public boolean checkPrescaler(int prescaler) {
		return true;
	}
}
