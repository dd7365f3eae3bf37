package com.elnerix.tools.sysgen.target.timers.simple;

import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

/**
 * Base class of the S timers 
 */
public abstract class TimerS extends Timer {
	private static final long MIN_MODULO = 1;
	private static final int MIN_PRESCALER = 0;
	
	protected long minModulo = MIN_MODULO;
	protected long maxModulo;
	protected long minPrescaler = MIN_PRESCALER;
	protected long maxPrescaler;
	private boolean isHwCounter; // The hardware (STM) counter

	/**
	 * Static initialization
	 */
	public static void init() {
		// Reset the static data
		TIMOC.init();
		// Resets only the TIMOC and PIT shared slots. STM2 has its own init.
		PIT.init();
	}
	
	/**
	 * Constructor
	 * 
	 * @param sysFreq The system clock frequency
	 * @param name The timer name (e.g. "PIT1")
	 */
	public TimerS(double sysFreq, String name) {
		super(sysFreq, name);
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#calcPossibleParams()
	 */
	@Override
	public void calcPossibleParams() {
		// The prescaler
		long presc;
		
		// The modulo
		long mod;

		// Calculate only one parameter combination?
		if ( needCalcPeriod()) {
			presc = getPrescaler();
			// Set modulo to 1 for missing modulo
			mod = (getModulo() == null ) ? 1 : getModulo().longValue();
			// The stored period is truncated to whole microseconds, while setCalcPeriod gets the
			// unrounded double.
			long calcPeriod = (long) getPeriodDbl(presc, mod);

			// The calculated period
			setCalcPeriod(getPeriodDbl(presc, mod));

			// Set the result
			params = new TimerParams(0, presc, mod, calcPeriod, 0.0D);
			return;
		}

		// The best parameter values
		TimerParams bestVal = null;

		// The minimal difference found so far
		long minDiff = Long.MAX_VALUE; 

		// Search all modulo and prescaler combinations
		for (mod = getMaxModulo(); mod >= getMinModulo(); mod--) {
			// Modulo runs from high to low and prescaler from low to high. Only a strictly smaller
			// difference replaces bestVal, so on a tie the larger modulo with the smaller
			// prescaler wins. A fixed prescaler or modulo makes its min and max equal, so only
			// that value is tried.
			for (presc = getMinPrescaler(); presc <= getMaxPrescaler(); presc++) {
				// The current period value in microseconds
				long curPeriod = (long) getPeriodDbl(presc, mod);

				// New minimal period difference found? 
				if ( Math.abs(period.longValue() - curPeriod) < minDiff ) {
					// Set the new minimal difference 
					minDiff = Math.abs(period.longValue() - curPeriod);
					// Save      
					bestVal = new TimerParams(0, presc, mod, curPeriod, minDiff);
				}
			}
		}

		// Set the final period value
		setCalcPeriod(getPeriodDbl(bestVal.prescaler, bestVal.modulo));

		// Set the result
		params = bestVal;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#checkPrescaler(long)
	 */
	@Override
	public boolean checkPrescaler(long prescaler) {
		// Only the upper bound is checked; values below minPrescaler pass.
		return prescaler <= maxPrescaler;
	}

	/**
	 * Return maximal modulo possible for this timer
	 * 
	 * @return Maximal modulo
	 */
	@Override
	protected long getMaxModulo() {
		long rv;
		// The modulo
		Long mod = getModulo();

		// A set modulo fixes both ends of the search range; getMinModulo returns the same value.
		if ( mod == null) // no modulo counter
			rv = maxModulo;
		else
			rv = mod.intValue();// Set modulo to clip top
		return rv;
	}

	/**
	 * Return maximal prescaler possible for this timer
	 * 
	 * @return Maximal prescaler
	 */
	@Override
	protected long getMaxPrescaler() {
		// A set prescaler makes min and max equal, so the search tries only that value.
		return prescaler != null ? prescaler : maxPrescaler;
	}

	/**
	 * Return minimal modulo possible for this timer
	 * 
	 * @return Minimal modulo
	 */
	@Override
	protected long getMinModulo() {
		long rv;
		// The modulo
		Long mod = getModulo();

		if ( mod == null) // no modulo counter
			rv = minModulo;
		else
			rv = mod.intValue();// Set modulo to clip bottom
		return rv;
	}

	/**
	 * Return minimal prescaler possible for this timer
	 * 
	 * @return Minimal prescaler
	 */
	@Override
	protected long getMinPrescaler() {
		return prescaler != null ? prescaler : minPrescaler;
	}

	/**
	 * Return possible period in microseconds for specified prescaler and modulo
	 * @param prescaler The prescaler
	 * @param modulo The modulo
	 * @return The possible period in microseconds as a double value 
	 */
	public abstract double getPeriodDbl(long prescaler, long modulo);


	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#getPeriodDbl(long, long, long)
	 */
	@Override
	public double getPeriodDbl(long flags, long prescaler, long modulo) {
		// The flags are ignored by all S timers.
		return getPeriodDbl(prescaler, modulo);
	}

	/**
	 * Return the hardware (STM) counter flag
	 * @return True = the hardware (STM) counter
	 */
	public boolean isHwCounter() {
		return isHwCounter;
	}

	@Override
	protected void setCommonValues(CommonPrescValue prescVal) {
		// The prescaler 
		if (prescVal.name.indexOf(name) == 0 ) { // This timer?
			// Applies the shared value to both the timer that saved it and this timer, but only
			// when the saved name starts with this timer's name.
			prescVal.timer.prescaler = prescVal.prescValue;
			prescaler = prescVal.prescValue;
		}
	}

	/**
	 * Set the hardware (STM) counter flag
	 * @param isHwCounter The hardware (STM) counter flag
	 */
	public void setHwCounter(boolean isHwCounter) {
		// Subclasses read this back through isHwCounter() right after the super call to set
		// withModulo.
		this.isHwCounter = isHwCounter;
	}
}
