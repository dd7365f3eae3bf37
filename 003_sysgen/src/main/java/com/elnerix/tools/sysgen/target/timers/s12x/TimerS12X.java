/*
 * Base for S12X timers: it keeps the modulo and prescaler ranges, and a user-fixed value collapses
 * each range to that single value. calcPossibleParams either computes directly from the fixed
 * values or searches the whole grid for the setting closest to the requested period. Subclasses
 * supply calcPeriod, the truncated long period used for the search, and getPeriodDbl, the exact
 * value stored through setCalcPeriod.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

public abstract class TimerS12X extends Timer {
	private final static long MIN_MODULO = 1L;
	private final static int MIN_PRESCALER = 0x0;

	protected long minModulo, maxModulo;
	protected int minPrescaler, maxPrescaler;
	private boolean isHwCounter;

	public TimerS12X(double sysFreq, String name) {
		super(sysFreq, name);
		minModulo = MIN_MODULO;
		minPrescaler = MIN_PRESCALER;
	}

	public boolean isHwCounter() {
		return isHwCounter;
	}

	public void setHwCounter(boolean isHwCounter) {
		this.isHwCounter = isHwCounter;
	}

	public void calcPossibleParams() {
		if (canCalcPeriod()) {
			int p = getPrescaler();
			// A missing modulo, allowed for RTI, TIMTOI and hardware counters, counts as 1.
			int m = getModulo() == null ? 1 : getModulo().intValue();
			long period = calcPeriod(m, p);
			setCalcPeriod(getPeriodDbl(m, p));
			params = new TimerParams(0, p, m, period, 0);
			return;
		}

		long minDelta = Long.MAX_VALUE;
		TimerParams tp = null;
		// Modulo runs downward and prescaler upward, and only a strictly smaller error replaces
		// the best. On ties the largest modulo wins, then the smallest prescaler.
		for (long modulo = getMaxModulo(); modulo >= getMinModulo(); modulo--) {
			for (int prescaler = getMinPrescaler(); prescaler <= getMaxPrescaler(); prescaler++) {
				long _period = calcPeriod(modulo, prescaler);
				// period must be set here; the error is an absolute difference in calcPeriod
				// units.
				if (Math.abs(period.longValue() - _period) < minDelta) {
					minDelta = Math.abs(period.longValue() - _period);
					tp = new TimerParams(0, prescaler, modulo, _period, minDelta);
				}
			}
		}
		setCalcPeriod(getPeriodDbl((int) tp.modulo, tp.prescaler));
		params = tp;
	}

	protected abstract long calcPeriod(long modulo, int prescaler);

	public abstract double getPeriodDbl(int modulo, long prescaler);

	protected long getMinModulo() {
		Long modulo = getModulo();
		return modulo == null ? minModulo : modulo.intValue();
	}

	protected long getMaxModulo() {
		Long modulo = getModulo();
		return modulo == null ? maxModulo : modulo.intValue();
	}

	protected int getMinPrescaler() {
		return prescaler != null ? prescaler.intValue() : minPrescaler;
	}

	protected int getMaxPrescaler() {
		return prescaler != null ? prescaler.intValue() : maxPrescaler;
	}

	/**
	 * Checks only against the upper bound maxPrescaler.
	 */
	public boolean checkPrescaler(int prescaler) {
		if (prescaler <= maxPrescaler)
			return true;
		else
			return false;
	}
}
