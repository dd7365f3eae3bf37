package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

/**
 * The static fields below are shared by all MPC timers, so checks and common values carry over
 * from one timer to the next.
 */
public abstract class TimerMPC extends Timer {
	// Constants for method checkCommonValues
	public static final int COMMON_CHECK_TYPE_VALUE = 0,
							COMMON_CHECK_TYPE = COMMON_CHECK_TYPE_VALUE + 1,
							COMMON_CHECK_VALUE = COMMON_CHECK_TYPE + 1;

	protected class CommonValues {
		String name; // name used in error messages, e.g. Prescaler

		Timer timer;
		String type;
		Integer value;

		CommonValues(String in_name, Timer this_timer, String in_type,
				Integer in_value) {
			name = in_name;
			timer = this_timer;
			type = in_type;
			value = in_value;
		}
	}

	protected String prescalerType = null;
	protected String globalPrescalerType = null;

	protected boolean globalPrescalerExists = false;

	/**
	 * Holds the first timer's prescaler type and value; every later timer is compared against it.
	 */
	protected static CommonValues commonPrescalerValues;

	// Constants for type of peripheral clock divider calculations
	public static final int PERIPHERAL_CLOCK_DIVIDER_GENERAL = 0,
							PERIPHERAL_CLOCK_DIVIDER_EMIOS = PERIPHERAL_CLOCK_DIVIDER_GENERAL + 1,
							PERIPHERAL_CLOCK_DIVIDER_OWN = PERIPHERAL_CLOCK_DIVIDER_EMIOS + 1;
	protected static int typePeripheralClockDivider;

	protected static Integer commonPeripheralClockDivider;

	/**
	 * The default divider is 1, so the clock is undivided unless the constructor sets another
	 * value.
	 */
	protected int peripheralClockDivider = 1;

	public TimerMPC(double sysFreq, String name) {
		super(sysFreq, name);
	}

	public TimerMPC(double sysFreq, String name, int in_peripheralClockDivider) {
		super(sysFreq, name);
		peripheralClockDivider = in_peripheralClockDivider;
	}

	protected void setParams(TimerParams par) {
		params = par;
	}

	public boolean isGlobalPrescaler() {
		return globalPrescalerExists;
	}

	/**
	 * Returning 0 limits the prescaler search to the single value 0 unless a subclass overrides
	 * this.
	 */
	protected int getMaxPrescalerValue() {
		return 0;
	}

	/**
	 * A user-set prescaler fixes both bounds, so the search tries only that value.
	 */
	protected int getMinPrescaler() {
		return prescaler == null ? 0 : prescaler;
	}

	protected int getMaxPrescaler() {
		return prescaler == null ? getMaxPrescalerValue() : prescaler;
	}

	public abstract double getPeriodDbl(int globalPrescaler, long prescaler,
			long modulo);

	public long getPeriod(int globalPrescaler, long prescaler, long modulo) {
		double periodDbl = getPeriodDbl(globalPrescaler, prescaler, modulo);
		// Clamps to MAX_PERIOD, the 32-bit unsigned maximum, so larger doubles never reach the
		// long cast.
		return periodDbl >= (double)MAX_PERIOD ? MAX_PERIOD : (long)periodDbl;
	}
	
	protected double getPeripheralClockDivider() {
		return peripheralClockDivider;
	}

	/**
	 * Initializing type of prescaler
	 * @param type -
	 *            value of field <type> in XML file
	 */
	public void setGlobalPrescalerType(String type) {
		// Empty and "AUTO" leave the type null, and a null type never conflicts in
		// checkCommonValues.
		if (!type.equals("") && !type.equals("AUTO")) {
			globalPrescalerType = type;
		}
	}

	/**
	 * Initializing type of prescaler
	 * @param type -
	 *            value of field <type> in XML file
	 */
	public void setPrescalerType(String type) {
		if (!type.equals("") && !type.equals("AUTO")) {
			prescalerType = type;
		}
	}

	/**
	 * Initializing modulo, when modulo is not initialized by user: calculated modulo minus one
	 * 
	 *  @return -
	 *            value for initializing modulo
	 */
	protected long useModuloMinusOne() {
		return calculateModulo() - 1;
	}

	public void calcPossibleParams() {
		boolean calc = canCalcPeriod();
		// With known parameters the user modulo is used. Otherwise it is derived from the
		// requested period, minus one, and clamped.
		long m = calc ? getModulo() : correctingModulo(useModuloMinusOne());
		long _period = getPeriod(0, 0, m);
		setCalcPeriod(getPeriodDbl(0, 0, m));
		params = new TimerParams(0, 0, m, _period,
				calc ? 0 : Math.abs(period.longValue() - _period));
	}

	/**
	 * Recursive method for calculation parameter for timer
	 * @param globalInterval -
	 *            interval value for global prescaler
	 * @param minDelta -
	 *            best variant of notfitting parameter
	 * @param curDelta -
	 *            current notfitting parameter type
	 * @param curIndex -
	 *            index in vector tims of current timer
	 * @param tims -
	 *            vector, contained all timers
	 * @return - new best variant of notfitting parameter
	 */
	public static double calcPossibleParams(int[] globalInterval,
			double minDelta, double curDelta, int curIndex, Vector<TimerMPC> tims) {
		// Depth-first search over all timers in tims. Each level tries every global prescaler in
		// the interval and every prescaler. The summed squared relative errors are compared with
		// the best total found so far.
		TimerMPC currentTimer = tims.get(curIndex);
		TimerParams tp = null;
		int[] newInterval = new int[2];

		for (int glob = globalInterval[0]; glob <= globalInterval[1]; glob++) {
			// Later timers may only use the global prescaler chosen at this level.
			newInterval[1] = newInterval[0] = glob;
			for (int presc = currentTimer.getMinPrescaler(); presc <= currentTimer.getMaxPrescaler(); presc++) {
				// With modulo 0 the result is a per-tick base period, from which the modulo is
				// derived.
				long _period = currentTimer.getPeriod(glob, presc, 0);
				long _modulo = currentTimer.correctingModulo(currentTimer.period,
						_period, currentTimer.isWithModulo(), currentTimer
								.getModulo());

				_period = currentTimer.getPeriod(glob, presc, _modulo);
				// Squared relative error. For example, a target of 1000 reaching 900 adds (1 -
				// 0.9)^2 = 0.01. A zero target is treated as 1.
				double newDelta = curDelta
						+ Math.pow(1 - _period
								/ (currentTimer.period.longValue() == 0 ? 1.0
										: currentTimer.period.longValue()), 2);
				boolean minFound = false;
				if (curIndex < tims.size() - 1) {
					// Order in tims matters: the timer after "STM" is forced to the same
					// prescaler.
					if (currentTimer.getName().equals("STM"))
						tims.get(curIndex + 1).setPrescaler(presc);
					double calcDelta = calcPossibleParams(newInterval, minDelta,
							newDelta, curIndex + 1, tims);

					if (minDelta > calcDelta) {
						minFound = true;
						minDelta = calcDelta;
					}
				} else {
					if (newDelta < minDelta) {
						minFound = true;
						minDelta = newDelta;
					}
				}

				// Params are stored only when this branch beats the best total so far.
				if (minFound) {
					tp = new TimerParams(glob, presc, _modulo, _period, Math
									.abs(currentTimer.period.longValue() - _period));
					currentTimer.setParams(tp);
					currentTimer.setCalcPeriod(currentTimer.getPeriodDbl(
									tp.globalPrescaler, tp.prescaler, tp.modulo));
				}
			}
		}
		// Callers seed minDelta with a large value; the returned value is the best total seen.
		return minDelta;
	}

	/**
	 * Initializing & Checking values from xml file
	 * @param for_errors -
	 *            collection of string values for errors output
	 */
	public void checkCommonValues(Vector<String> for_errors) {
		// Only the prescaler type is compared here; the prescaler value is not.
		CommonValues for_type = new CommonValues("Prescaler", this,
				prescalerType, prescaler);
		checkCommonValues(commonPrescalerValues, for_type,
				COMMON_CHECK_TYPE, for_errors);
	}

	/**
	 * Initializing & Checking values from xml file
	 * @param common -
	 *            common values for timers
	 * @param current -
	 *            for current checking timer
	 * @param check_par -
	 *            parameter, that's defines, what cheking (type/value)
	 * @param for_errors -
	 *            collection of string values for errors output
	 */
	protected void checkCommonValues(CommonValues common,
			CommonValues current, int check_par, Vector<String> for_errors) {
		if (common == null) { // For first timer initialization
			saveCommonValues(current);
		} else { // For other timers all values check with first timers
			boolean success = true;
			// check_par selects type, value, or both (COMMON_CHECK_TYPE_VALUE).
			if (check_par != COMMON_CHECK_VALUE) {
				// A null common field adopts the current one, and a null current field never
				// conflicts.
				if (common.type == null) {
					common.type = current.type;
				} else if (current.type != null
						&& !common.type.equals(current.type)) {
					// Errors are added as "Type,<name>" or "Value,<name>".
					for_errors.add("Type," + current.name);
					success = false;
				}
			}

			if (check_par != COMMON_CHECK_TYPE) {
				if (common.value == null) {
					common.value = current.value;
				} else if (current.value != null
						&& common.value.longValue() != current.value.longValue()) {
					for_errors.add("Value," + current.name);
					success = false;
				}
			}
			if (success)
				setCommonValues(common);
		}
	}

	/**
	 * Method for initialization static vars (may not redefined)
	 * @param common -
	 *            common values for timers
	 */
	protected void saveCommonValues(CommonValues common) {
		commonPrescalerValues = common;
	}

	/**
	 * Method for correct initialization local vars by static(may be redefined)
	 * @param common -
	 *            common values for timers
	 */
	protected void setCommonValues(CommonValues common) {
	}

	/**
	 * Initialization & Checking of peripheral clock divider value(may be redefined)
	 * @return  -
	 *            error code value, or null - if no error
	 */
	public String checkPeripheralClockDivider() {
		if (typePeripheralClockDivider == PERIPHERAL_CLOCK_DIVIDER_GENERAL) {
			// In general mode every timer must share one divider. commonPeripheralClockDivider
			// must be non-null before the first call, and -1 is stored on a mismatch.
			int check = checkPeripheralClockDivider(commonPeripheralClockDivider, peripheralClockDivider);
			commonPeripheralClockDivider = check;
			// An empty string signals a mismatch; null means no error.
			return  -1 == check ? "" : null;
		} else {
			return checkPeripheralClockDivider(typePeripheralClockDivider);	
		}
	}
	
	/**
	 * Empty method for PERIPHERAL_CLOCK_DIVIDER_EMIOS & PERIPHERAL_CLOCK_DIVIDER_OWN
	 * @return  -
	 *            error code value, or null - if no error
	 */
	protected String checkPeripheralClockDivider(int typePeripheralClockDivider) {
		return null;
	}
	
	/**
	 * Initialization & Checking of peripheral clock divider value(may be redefined)
	 * @param global  -
	 *            value for compare
	 * @param current  -
	 *            current value for initialization
	 * @return  -
	 *            new value, or -1 - for error
	 */
	protected int checkPeripheralClockDivider(Integer global, int current) {
		// A global value of -1 counts as unset, so the current divider is adopted.
		return -1 == global.intValue() || global.intValue() == current ? current : -1;
	}
}
