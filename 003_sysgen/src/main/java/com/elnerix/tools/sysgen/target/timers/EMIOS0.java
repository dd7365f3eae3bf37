/*
 * eMIOS0 variant that keeps its own global-prescaler record and clock divider in statics, so its
 * timers are compared only with each other; init resets both.
 */
package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

public class EMIOS0 extends EMIOS {
	
	private static CommonValues commonGlobalPrescalerValues_0;
	
	private static Integer emios0PeripheralClockDivider;

	/**
	 * Constructor : Constructor for an eMIOS0 timer. 
	 * @param freq SysFrequency 
	 * @param emios0 Timer name
	 * @param isSW True if counter type is SOFTWARE
	 * @param peripheralClockDivider
	 */
	public EMIOS0(String emios0, double freq, boolean isSW, int peripheralClockDivider) {
		super(emios0, freq, isSW, peripheralClockDivider);
	}

	public static void init() {
		commonGlobalPrescalerValues_0 = null;
		emios0PeripheralClockDivider = -1;
	}
	
	@Override
	protected void checkCommonValuesEMIOS(CommonValues for_global, Vector<String> for_errors) {
		checkCommonValues(commonGlobalPrescalerValues_0, for_global, 0, for_errors);
	}

	@Override
	protected void saveCommonValuesEMIOS(CommonValues common) {
		commonGlobalPrescalerValues_0 = common;
	}

	@Override
	protected String checkPeripheralClockDivider(int typePeripheralClockDivider) {
		// Type 1 means the divider is shared with plain EMIOS timers, so that static is checked
		// and updated instead of the eMIOS0 one.
		boolean emiosClockDivider = (1 == typePeripheralClockDivider);
		
		int checkValue = checkPeripheralClockDivider(
				emiosClockDivider ? emiosPeripheralClockDivider :
					emios0PeripheralClockDivider, 
				peripheralClockDivider);
		
		// Unlike EMIOS, a -1 result returns the label without overwriting the stored divider.
		if (-1 == checkValue) {
			return "EMIOS0";
		}
		
		if (emiosClockDivider) {
			emiosPeripheralClockDivider = checkValue;
		} else {
			emios0PeripheralClockDivider = checkValue;
		}
		
		return null;
	}

}
