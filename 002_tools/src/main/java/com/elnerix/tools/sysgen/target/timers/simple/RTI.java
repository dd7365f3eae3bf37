package com.elnerix.tools.sysgen.target.timers.simple;

/**
 * The Real Time Interrupt (RTI) timer class
 *
 */
public class RTI extends TimerS {
	/**
	 * A modulo range of 1..1 makes the search in TimerS vary only the prescaler.
	 */
	private static final long MAX_MODULO = 1;
	// Minimal prescaler value for the selection method
	private static final int MIN_PRESCALER = 16;
	// Max. prescaler for the select method 
	private static final int MAX_SELECT_PRESCALER = 0x7F; // 7 bits
	// The RTI clock frequency
	private final long clkFreq;

	/**
	 * Constructor
	 * @param clkFreq The RTI clock frequency in Hz 
	 * @param sysFreq The system clock frequency
	 */
	public RTI(long clkFreq, double sysFreq) {
		super(sysFreq, "RTI");
		
		// Ticks are converted to microseconds with clkFreq, not sysFreq. Example: prescaler 0x10
		// gives factor 1 and exponent 1, so 2^10 = 1024 ticks.
		this.clkFreq = clkFreq;

		maxModulo = MAX_MODULO; // No modulo counter
		// With a range of 16..127, the search never sets bit 7, so it only tries the binary (DIVM)
		// formula. The decimal method needs an explicitly set prescaler.
		minPrescaler = MIN_PRESCALER;
		maxPrescaler = MAX_SELECT_PRESCALER;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#canCalcPeriod()
	 */
	@Override
	public boolean canCalcPeriod() {
		return prescaler != null; // Need the prescaler
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#checkPrescaler(long)
	 */
	@Override
	public boolean checkPrescaler(long prescaler) {
		// Accepts any value, including values with bit 7 set above maxPrescaler, which select the
		// decimal method.
		return true; // Select (7 bits) and dividing methods OK 
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#getPeriodDbl(long, long)
	 */
	@Override
	public double getPeriodDbl(long prescaler, long modulo) {
		// The RTI period
		double rv = 0;
		// The dividing method factor (by DIVM)
		int factor = (int) (prescaler & 0xF)  + 1;
		// The "select" method exponent (RTIS)
		int exponent = (int) ((prescaler & 0x70) >> 4);
		// The dividing method (DIVM)?
		if ( 0 == (prescaler & 0x80)) {
			// factor * 2^(exponent + 9) clock ticks
			rv = (double) (factor * (1 << (exponent + 9)));
		}
		else {
			// Example: prescaler 0xC1 gives exponent 4 and factor 2, so 2000 * 10^1 * 2 = 40000
			// ticks.
			int[] vals = {1000, 2000, 5000};
			
			rv = (long) vals[exponent % 3] * pow10(exponent / 3) * factor;
		}
	
		// Time base in microseconds
		return rv * 1000000.0D / clkFreq;
	}

	/**
	 * Calculates the 10^exponent
	 * @param exponent The ten's power
	 * @return The 10^exponent value
	 */
	private long pow10(long exponent) {
		// Returns 1 for an exponent of zero or less. Here the exponent is at most 7 / 3 = 2.
		long rv = 1;
		
		for (int i = 0; i < exponent; i++)
			rv *= 10;
		
		return rv;
	}
}
