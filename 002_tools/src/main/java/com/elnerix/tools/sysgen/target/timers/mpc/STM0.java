/*
 * Names the timer "STM0" and keeps its own pair of shared-prescaler slots, separate from those of
 * STM and of other classes. Its check compares both the prescaler type and the value with the
 * stored entry, and its save writes to these slots. This class's init clears only these slots.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

public class STM0 extends STM {

	private int _hwInstance;
	
	private static Timer.CommonPrescValue commonPrescValStm0;
	private static Timer.CommonPrescValue commonPrescValStm1;
	
	public STM0(double frequency, boolean prescalerExist, int divider, int systemPeripheralDivider, int hwInstance ) {
		super("STM0", frequency, prescalerExist, divider, systemPeripheralDivider, hwInstance );
	}

	@Override
	public List<String> checkCommonValues() {
		Timer.CommonPrescValue prescTmp = new Timer.CommonPrescValue("STM Prescaler", this, prescalerType, prescaler);
		// The type check builds the list that the value-check errors are appended to.
		List<String> retErrors = checkCommonValues(0 == _hwInstance ? commonPrescValStm0 : commonPrescValStm1, prescTmp, CommonPrescCheck.TYPE);
		retErrors.addAll(checkCommonValues(0 == _hwInstance ? commonPrescValStm0 : commonPrescValStm1, prescTmp, CommonPrescCheck.VALUE));
		return retErrors;
	}

	@Override
	protected void saveCommonPrescValue(CommonPrescValue prescTmp) {
		// Stores into this class's slots, so STM's checkCommonValues never sees these entries.
		if (prescTmp.name.equals("STM Prescaler")) {
			if (0 == _hwInstance) {
				commonPrescValStm0 = prescTmp;
			} else {
				commonPrescValStm1 = prescTmp;				
			}
		}
		else 
			super.saveCommonPrescValue(prescTmp);
	}
	
	public static void init(){
		commonPrescValStm0 = null;
		commonPrescValStm1 = null;
	}


}
