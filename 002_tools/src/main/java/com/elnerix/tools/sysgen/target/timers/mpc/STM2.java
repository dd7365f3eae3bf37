package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

/**
 * The STM2 timer (shared prescaler)
 * 
 */
public class STM2 extends STM {

	/**
	 * Selects the shared prescaler slot: 0 uses the STM0 value, any other value uses the STM1
	 * value.
	 */
	private int _hwInstance; // The STM timer's instance 0, 1,...
	// Common STM0 prescaler value 
	private static Timer.CommonPrescValue _commonPrescValStm0;
	// Common STM1 prescaler value 
	private static Timer.CommonPrescValue _commonPrescValStm1;

	/**
	 * Static initialization
	 */
	public static void init() {
		// Clears both slots, so the next check starts with no saved STM prescaler.
		_commonPrescValStm0 = null;
		_commonPrescValStm1 = null;
	}
	

	/**
	 * Constructor
	 * @param sysFreq The system frequency
	 * @param withModulo With modulo 
	 * @param maxPrescaler The maximum prescaler value
	 * @param minModulo The minimum modulo value
	 * @param maxModulo The maximum modulo value 
	 */
	public STM2(double sysFreq, boolean withModulo, int maxPrescaler,
			int minModulo, int maxModulo) {
		super("STM2", sysFreq, withModulo, maxPrescaler, minModulo, maxModulo);
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#checkCommonValues()
	 */
	@Override
	public List<String> checkCommonValues() {
		// This name must match the string tested in saveCommonPrescValue; any other name is passed
		// to the superclass instead of stored here.
		CommonPrescValue commonPrescVal = new CommonPrescValue("STM Prescaler",
				  this, prescalerType, prescaler);
		// Type is checked first, then value, against the same slot, and both results go into one
		// list.
		List<String> rv = checkCommonValues(
							(0 == _hwInstance) ? _commonPrescValStm0
											  : _commonPrescValStm1,
							commonPrescVal, CommonPrescCheck.TYPE);
		rv.addAll(checkCommonValues((0 == _hwInstance) ? _commonPrescValStm0
													  : _commonPrescValStm1,
									 commonPrescVal, CommonPrescCheck.VALUE));
		return rv;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#saveCommonPrescValue(com.elnerix.tools.sysgen.target.timers.Timer.CommonPrescValue)
	 */
	@Override
	protected void saveCommonPrescValue(CommonPrescValue prescVal) { 
		// Store the common prescaler value
		if ( prescVal.name.equals("STM Prescaler")) {
			// The slot choice must follow the same _hwInstance rule as checkCommonValues, or
			// values are saved and checked in different slots.
			if ( 0 == _hwInstance)
				_commonPrescValStm0 = prescVal;
			else
				_commonPrescValStm1 = prescVal;
		}
		else { // Store the common prescaler value of other timers
			super.saveCommonPrescValue(prescVal);			
		}
	}
}
