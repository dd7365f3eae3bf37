package com.elnerix.tools.sysgen.model;

/** A timer type. */
public enum TimerType {
	/** The system timer. */
	SYSTEM("SysTimer"),
	/** The second timer. */
	SECOND("SecondTimer"),
	/** The timing protection timer. */
	TIMING_PROT("TPTimer");

	/** Array containing the main OS timer types.*/
	public final static TimerType[] SYS_SEC_TMR_TYPES = { SYSTEM, SECOND };
	/** The object name prefix for the given timer type. */
	private final String _prefix;

	/** Constructor. */
	private TimerType(String prefix) {
		if (null == prefix) {
			throw new IllegalArgumentException();
		}
		_prefix = prefix;
	}

	/** 
	 * Get the object name for the given core index. 
	 * @param coreIdx - the core index
	 * @return Returns the timer object name.
	 * @throws IllegalArgumentException - if the coreIdx argument is less than
	 * 0 or higher than 1. 
	 */
	public String getName(int coreIdx) {
		// Only core indices 0 and 1 are accepted, however many entries Model.CORE_NAMES holds.
		if (0 > coreIdx || 2 <= coreIdx) {
			throw new IllegalArgumentException();
		}
		// The prefix is followed by the core name, e.g. SYSTEM.getName(1) gives "SysTimer" +
		// Model.CORE_NAMES[1].
		return _prefix + Model.CORE_NAMES[coreIdx];
	}
	
	@Override
	public String toString() {
		// This is the bare prefix, without any core name.
		return _prefix;
	}
}
