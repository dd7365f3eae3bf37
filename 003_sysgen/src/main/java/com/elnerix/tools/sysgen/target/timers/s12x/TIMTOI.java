/*
 * TIMOC variant whose modulo is pinned to 1 and never required, so only the prescaler sets its
 * period.
 */
package com.elnerix.tools.sysgen.target.timers.s12x;

public class TIMTOI extends TIMOC {
	private final static long MAX_MODULO = 1;

	public TIMTOI(double sysFreq, boolean overflow, boolean precise,
			String timerName) {
		super(sysFreq, overflow, precise, timerName);
		maxModulo = MAX_MODULO;
	}

	public boolean _canCalcPeriod() {
		if (prescaler != null)
			return true;
		else
			return false;
	}

	public void setHwCounter(boolean isHwCounter) {
		super.setHwCounter(isHwCounter);
		// Runs after the TIMOC setter, overriding the withModulo value it assigned.
		withModulo = false;
	}
}
