package com.elnerix.tools.sysgen.target.timers.simple;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

/**
 * The Timer module (TIM) in the output-compare (OC) mode or STM timer 
 *  
 * 
 */
public class TIMOC extends TimerS {
	private static final long MAX_MODULO = 0xFFFF; // 16 bits
	private static final int MAX_PRESCALER = 0x7; // 3 bits
	// Maximum value of the precise prescaler
	private static final int MAX_PRECISE_PRESCALER = (1 << 8) - 1;
	// Common prescaler values
	// The TIM prescaler value 
	private static Timer.CommonPrescValue commonTIMOCPrescalerValues;
	// The STM prescaler value 
	private static Timer.CommonPrescValue commonSTIMOCPrescalerValues;
		
	/**
	 * When set, getPeriodDbl ignores modulo and uses 65536 counts. Example: factor 8 at 8 MHz
	 * gives 8 * 65536 / 8 = 65536 microseconds.
	 */
	private final boolean overflow; // With the overflow handling?
	private final boolean precise; // With the precise prescaler?
	/** 
	 * Static initialization
	 */
	public static void init() {
		commonTIMOCPrescalerValues = null;
		commonSTIMOCPrescalerValues = null;
	}

	/**
	 * Constructor
	 * @param sysFreq The system clock frequency
	 * @param overflow With overflow handling
	 * @param precise Precise prescaler
	 * @param name The timer name (e.g. "TIM1")
	 */
	public TIMOC(double sysFreq, boolean overflow, boolean precise, String name) {
		super(sysFreq, name);
		
		this.overflow = overflow;
		this.precise = precise;

		maxModulo = MAX_MODULO;
		// Precise mode allows 0..255 with a factor of prescaler + 1; otherwise 0..7 with a factor
		// of 2^prescaler, so 3 divides by 8.
		maxPrescaler = precise ? MAX_PRECISE_PRESCALER : MAX_PRESCALER;
		commonPrescaler = true;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#canCalcPeriod()
	 */
	@Override
	public boolean canCalcPeriod() {
		// The hardware (STM) counter
		boolean isHwCnt = isHwCounter();
			
		// Need the prescaler and modulo (for 16 bit OC mode)
		return ( prescaler != null && ( isHwCnt || getModulo() != null )); 
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#checkCommonValues()
	 */
	@Override
	public List<String> checkCommonValues() {
		List<String> rv = super.checkCommonValues();
		// The name starts with this timer's name, so saveCommonPrescValue's prefix test routes the
		// value back to this class's slots.
		CommonPrescValue commonPrescVal = new CommonPrescValue(name + " " + 
				  "Prescaler", this, prescalerType, prescaler);
		// Names starting with "S" use the STM slot and all others the TIM slot;
		// saveCommonPrescValue must use the same test. Only the value is checked, not the type.
		rv.addAll(checkCommonValues(name.indexOf("S") == 0 ? commonSTIMOCPrescalerValues : commonTIMOCPrescalerValues, 
									commonPrescVal, CommonPrescCheck.VALUE));
		return rv;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#getMaxModulo()
	 */
	@Override
	protected long getMaxModulo() {
		// No modulo for HW counter
		long rv = 1L; 
		// The modulo value
		Long modulo = getModulo();
		// The hardware (STM) counter
		boolean isHwCnt = isHwCounter();

		// Set max. modulo for clip top
		if ( !isHwCnt && modulo == null)
			rv = maxModulo;
		else {	// Clip top to modulo
			// A hardware counter always returns 1, even with a modulo set, so the search tries one
			// modulo. Otherwise a set modulo fixes the top at that value, truncated by intValue.
			if ( !isHwCnt )
				rv = modulo.intValue();
		}
			
		return rv;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#getPeriodDbl(long, long)
	 */
	@Override
	public double getPeriodDbl(long prescaler, long modulo) {
		// Prescaler factor (precise prescaler = (prescaler + 1))
		double prescFactor = precise ? (double) (prescaler + 1) : 
							// Exponential prescaler (2^prescaler)
							(1 << (int) (prescaler & 0x7)); 
		
		
		// Time base in microseconds
		return prescFactor * 1E6D *
				// The simulated modulo for the overflow handling
				(overflow ? (MAX_MODULO + 1) : modulo) / sysFreq;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#saveCommonPrescValue(com.elnerix.tools.sysgen.target.timers.Timer.CommonPrescValue)
	 */
	@Override
	protected void saveCommonPrescValue(CommonPrescValue prescVal) { 
		if (prescVal.name.indexOf(name) == 0 ) { // This timer?
			// Must use the same "S" prefix test as checkCommonValues, or a value is saved in one
			// slot and checked against the other.
			if ( name.indexOf("S") == 0 ) // STM timer?
				commonSTIMOCPrescalerValues = prescVal;
			else
				commonTIMOCPrescalerValues = prescVal;
		} else // Store the common prescaler value of other timers
			super.saveCommonPrescValue(prescVal);			
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#setHwCounter(boolean)
	 */
	@Override
	public void setHwCounter(boolean isHwCounter) {
		super.setHwCounter(isHwCounter);
		// Must follow the super call, since isHwCounter() reads the flag just set. A hardware
		// counter turns modulo off.
		withModulo = ! isHwCounter(); // No modulo for hardware (STM) counter
	}
}
