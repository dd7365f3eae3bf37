/*
 * eMIOS1 variant that keeps its own global-prescaler record and clock divider in statics, so its
 * timers are compared only with each other; init resets both.
 */
package com.elnerix.tools.sysgen.target.timers;

import java.util.Vector;

public class EMIOS1 extends EMIOS {

	private static CommonValues commonGlobalPrescalerValues_1;
	
	private static Integer emios1PeripheralClockDivider;
	
	/**
	 * Constructor : Constructor for an eMIOS1 timer. 
	 * @param freq SysFrequency 
	 * @param emios1 Timer name
	 * @param isSW True if counter type is SOFTWARE
	 * @param peripheralClockDivider
	 */
	public EMIOS1(String emios1, double freq, boolean isSW, int peripheralClockDivider) {
		super(emios1, freq, isSW, peripheralClockDivider);
	}

	public static void init() {
		commonGlobalPrescalerValues_1 = null;
		emios1PeripheralClockDivider = -1;
	}
	
	@Override
	protected void checkCommonValuesEMIOS(CommonValues for_global, Vector<String> for_errors) {
		checkCommonValues(commonGlobalPrescalerValues_1, for_global, 0, for_errors);
	}

	@Override
	protected void saveCommonValuesEMIOS(CommonValues common) {
		commonGlobalPrescalerValues_1 = common;
	}

	@Override
	protected String checkPeripheralClockDivider(int typePeripheralClockDivider) {
		// Type 1 means the divider is shared with plain EMIOS timers, so that static is checked
		// and updated instead of the eMIOS1 one.
		boolean emiosClockDivider = (1 == typePeripheralClockDivider);
		
		int checkValue = checkPeripheralClockDivider(
				emiosClockDivider ? emiosPeripheralClockDivider : emios1PeripheralClockDivider, 
				peripheralClockDivider);
		
		// Unlike EMIOS, a -1 result returns the label and leaves the stored divider as it was.
		if (-1 == checkValue) {
			return "EMIOS1";
		}
		
		if (emiosClockDivider) {
			emiosPeripheralClockDivider = checkValue;
		} else {
			emios1PeripheralClockDivider = checkValue;
		}
		
		return null;
	}

}
