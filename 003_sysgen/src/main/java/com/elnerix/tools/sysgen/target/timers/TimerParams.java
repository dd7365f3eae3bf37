/*
 * Plain holder for one chosen timer setting: the global prescaler, the prescaler, the modulo, the
 * resulting period, and its absolute difference from the requested period.
 */
package com.elnerix.tools.sysgen.target.timers;

public class TimerParams {
	public int globalPrescaler;
	public int prescaler;
	public long modulo;
	public double period;
	public double diff;

	public TimerParams(int globalPrescaler, int prescaler, long modulo,
			long period, double diff) {
		this.globalPrescaler = globalPrescaler;
		this.prescaler = prescaler;
		this.modulo = modulo;
		this.period = period;
		this.diff = diff;
	}
}
