/*
 * Abstract base for one hardware timer: it holds the system frequency, the requested period, and
 * optional user-fixed prescaler and modulo, and subclasses turn these into register settings
 * stored in params by calcPossibleParams. Subclasses supply the modulo bounds that both
 * correctingModulo overloads clamp against. canCalcPeriod tells callers whether the fixed values
 * are complete, so no search is needed. setCalcPeriod copies the achieved period into one of three
 * static slots chosen by sysType, so the last timer computed for each role is what the static
 * getters return. sysType must be set before setCalcPeriod runs, because it is compared without a
 * null check.
 */
package com.elnerix.tools.sysgen.target.timers;

import org.w3c.dom.Element;

public abstract class Timer {
	/**
	 * MAX_PERIOD is 2^32-1, the ceiling used when a computed period is clamped.
	 */
	public static final long MAX_PERIOD = 0x00000000ffffffffL,
							MAX_LONG = Long.MAX_VALUE;

	/**
	 * Scale factor linking period and frequency: modulo = period * sysFreq / 1E6, and the s12x
	 * timers invert this as divFactor * modulo * 1E6 / sysFreq.
	 */
	protected static final double NANO_MULT = 1E6;

	/**
	 * Static fields, shared by every Timer instance; only setCalcPeriod writes them.
	 */
	protected static Double periodSysTimer, periodSecondTimer, periodTPTimer;
	public Element element;
	private String name;
	private String sysType;
	protected double sysFreq;
	protected Integer prescaler;
	protected boolean withModulo;
	private Long modulo;
	public Long period;
	protected TimerParams params;

	public Timer(double sysFreq, String name) {
		this.sysFreq = sysFreq;
		this.name = name;
	}

	public static Double getPeriodSysTimer() {
		return periodSysTimer;
	}

	public static Double getPeriodSecondTimer() {
		return periodSecondTimer;
	}

	public static Double getPeriodTPTimer() {
		return periodTPTimer;
	}

	protected void setCalcPeriod(double periodDbl) {
		// A sysType that matches none of the three names leaves all slots unchanged.
		if (sysType.equals("SysTimer")) {
			periodSysTimer = new Double(periodDbl);
		} else if (sysType.equals("SecondTimer")) {
			periodSecondTimer = new Double(periodDbl);
		} else if (sysType.equals("TPTimer")) {
			periodTPTimer = new Double(periodDbl);
		}
	}

	public String getName() {
		return name;
	}

	public String getSysType() {
		return this.sysType;
	}

	public void setSysType(String _sysType) {
		this.sysType = _sysType;
	}

	public Integer getPrescaler() {
		return prescaler;
	}

	public void setPrescaler(int val) {
		prescaler = val;
	}

	protected abstract long getMaxModulo();

	protected abstract long getMinModulo();

	public boolean isWithModulo() {
		return withModulo;
	}

	public Long getModulo() {
		return modulo;
	}

	public final void setModulo(long val) {
		modulo = new Long(val);
	}

	public TimerParams getParams() {
		return params;
	}

	protected long calculateModulo() {
		// Truncates toward zero; for example, period 1000 and sysFreq 8E6 give 1000 * 8E6 / 1E6 =
		// 8000. period must be non-null.
		return (long) (period * sysFreq / NANO_MULT);
	}

	protected long correctingModulo(long modulo) {
		// The accepted range includes min and excludes max, but a value at or above max is clamped
		// to max, so max itself still comes back.
		if (getMinModulo() <= modulo && modulo < getMaxModulo())
			return modulo;
		else
			return modulo < getMinModulo() ? getMinModulo() : getMaxModulo();
	}

	protected long correctingModulo(Long mainPeriod, long currentPeriod,
			boolean isWithModulo, Long modulo) {
		long mod = 0;
		// With isWithModulo false the result is 0, and a user-given modulo is returned without
		// clamping.
		if (isWithModulo)
			if (modulo != null) {
				mod = modulo.longValue();
			} else {
				// Subtracting 0.5 before truncation biases the ratio down; for example, 1000 / 300
				// = 3.33, minus 0.5 = 2.83, which gives 2. The upper clamp here is max - 1, not
				// max.
				mod = (long) ((double) mainPeriod.longValue() / currentPeriod - 0.5);
				if (getMinModulo() <= mod && mod < getMaxModulo())
					return mod;
				else
					return mod < getMinModulo() ? getMinModulo()
							: getMaxModulo() - 1;
			}
		return mod;
	}

	/**
	 * Checking, if all needed parameters for calculation period are initialized
	 */
	protected boolean _canCalcPeriod() {
		return true;
	}

	public boolean canCalcPeriod() {
		// A timer that needs a modulo cannot be computed directly without one, whatever the
		// subclass check says.
		if (withModulo && modulo == null) {
			return false;
		}
		return _canCalcPeriod();
	}

	public abstract void calcPossibleParams();
}
