package com.elnerix.tools.sysgen.target.timers.simple;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

/**
 * The Programmable Interrupt Timer (PIT) timer class
 * 
 *
 */
public class PIT extends TimerS {
	private static final long MAX_MODULO = 0xFFFF; // 16 bits
	private static final int MAX_PRESCALER = 0xFF; // 8 bits
	// Common prescaler value 
	private static Timer.CommonPrescValue commonPitPrescalerValues;

	/**
	 * Static initialization
	 */
	public static void init() {
		// Clears the shared slot, so the next check starts with no saved PIT prescaler.
		commonPitPrescalerValues = null;
	}
	
	/**
	 * Constructor
	 * @param sysFreq The system clock frequency
	 */
	public PIT(double sysFreq) {
		super(sysFreq, "PIT");
	
		withModulo = true;
		maxModulo = MAX_MODULO;
		// The divide factor is prescaler + 1, up to 256. Example: prescaler 255 and modulo 65535
		// at 16 MHz give 256 * 65535 / 16 = 1048560 microseconds.
		maxPrescaler = MAX_PRESCALER;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#canCalcPeriod()
	 */
	@Override
	public boolean canCalcPeriod() {
		return ( prescaler != null && getModulo() != null ); // Need both params
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#checkCommonValues()
	 */
	@Override
	public List<String> checkCommonValues() {
		List<String> rv = super.checkCommonValues();
		// The name starts with this timer's name, so the prefix test in saveCommonPrescValue
		// stores it in commonPitPrescalerValues.
		CommonPrescValue commonPrescVal = new CommonPrescValue(name + " " + 
														"Prescaler", this, 
														prescalerType, 
														prescaler);
		// Only the prescaler type is compared across PIT timers, not its value. The results are
		// added to those of the superclass.
		rv.addAll(checkCommonValues(commonPitPrescalerValues, commonPrescVal,
									CommonPrescCheck.TYPE));
		return rv;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#getPeriodDbl(long, long)
	 */
	@Override
	public double getPeriodDbl(long prescaler, long modulo) {
		// Time base in microseconds
		return (double) (prescaler + 1) * modulo * 1000000.0D / sysFreq;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#saveCommonPrescValue(com.elnerix.tools.sysgen.target.timers.Timer.CommonPrescValue)
	 */
	@Override
	protected void saveCommonPrescValue(CommonPrescValue prescVal) { 
		// Store the common prescaler value
		if (prescVal.name.indexOf(name) == 0 ) { // This timer?
			// Every timer whose name is a prefix of the saved name shares this one slot.
			commonPitPrescalerValues = prescVal;
		} else // Store the common prescaler value of other timers
			super.saveCommonPrescValue(prescVal);			
	}	
}
