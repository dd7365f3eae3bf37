package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;

/**
 * Microcontroller of the target.
 */
public interface TargetMcu {

    /** Return the number of ISRs supported by the MCU. */
	int getIsrsNumber() throws SysgenException;

	/** 
	 * Return the IRQ number handling for a given timer module and index.
	 * 
	 * Examples:
	 * - FIT and DEC modules have a timer index 0
	 * - PIT channel 0 has a timer index of 0
	 */
	int getTimerIrq( String timerModule, int timerIndex ) throws SysgenException;
}
