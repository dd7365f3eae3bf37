package com.elnerix.tools.sysgen.target.timers.simple;

/**
 * The Master Divide Counter (MDC) timer class
 * 
 */
public class MDC extends TimerS {
	private static final long MAX_MODULO = 0xFFFF;
	private static final int MAX_PRESCALER = 3; // Two bits
	// Maximum value of the precise prescaler
	private static final int MAX_PRECISE_PRESCALER = (1 << 8) - 1;
	private final boolean precise;

	/**
	 * Constructor
	 * @param sysFreq The system clock frequency
	 * @param precise The precise prescaler
	 */
	public MDC(double sysFreq, boolean precise) {
		super(sysFreq, "MDC");
		this.precise = precise;
		
		withModulo = true;
		maxModulo = MAX_MODULO;
		// Precise mode allows 0..255 with a divide factor of prescaler + 1; otherwise 0..3 index
		// the enumeration below.
		maxPrescaler = precise ? MAX_PRECISE_PRESCALER : MAX_PRESCALER;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.Timer#canCalcPeriod()
	 */
	@Override
	public boolean canCalcPeriod() {
		return ( prescaler != null && getModulo() != null ); // Need both params
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.target.timers.simple.TimerS#getPeriodDbl(long, long)
	 */
	@Override
	public double getPeriodDbl(long prescaler, long modulo) {
		// Example: index 1 divides by 4, so modulo 1000 at 8 MHz gives 4 * 1000 * 1e6 / 8e6 = 500
		// microseconds.
		long[] prescFactor = {1, 4, 8, 16}; // Prescaler enumeration

		// Only the low two bits are used, so prescaler 6 picks the same factor as 2, which is 8.
		long divFactor = prescFactor[(int) prescaler & 0x3];
		
		// The precise prescaler replaces the table factor: prescaler 7 divides by 8.
		if ( precise ) // The precise prescaler
			divFactor = prescaler + 1;
		
		// Time base in microseconds
		return (double) divFactor * modulo * 1000000.0D / sysFreq;
	}
}
