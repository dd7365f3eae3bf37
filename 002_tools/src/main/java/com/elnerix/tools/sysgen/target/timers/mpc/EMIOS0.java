/*
 * Keeps a global prescaler slot and a peripheral clock divider separate from the other EMIOS
 * modules. Both are used unless the divider type is ClockDivider.EMIOS, in which case the divider
 * check falls back to the value shared across EMIOS. This class's init resets only its own
 * statics.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

public class EMIOS0 extends EMIOS{
	
	private static Timer.CommonPrescValue commonGlobalPrescValue0;
	/**
	 * Starts at -1 after init and then holds the divider merged across this module's timers.
	 */
	private static Integer emios0PeripheralClockDivider;
	//-------------------------------------------------------------------------------------------------------
	public static void init(){
			commonGlobalPrescValue0=null;
			emios0PeripheralClockDivider=-1;
	}
	//---------------------------------------------------------------------------------------------------------------
	public EMIOS0(String timerName, double frequency, boolean prescalerExist, int divider){
		super(timerName, frequency, prescalerExist, divider); 
		
	}
	//-------------------------------------------------------------------------------------------------------
	protected List<String> checkCommonValuesEMIOS(Timer.CommonPrescValue globalPrescTmp){
		// Compares this timer's type and value with the entry stored by saveCommonValuesEMIOS
		// below, not with the EMIOS-wide slot.
		return checkCommonValues(commonGlobalPrescValue0, globalPrescTmp, CommonPrescCheck.TYPE_VALUE);
	}
	
	protected String checkPeripheralClockDividerSpecific(){
		String retErrate=null;
		// When the divider type is anything other than ClockDivider.EMIOS, the divider is merged
		// per module. With ClockDivider.EMIOS, every module shares EMIOS's static instead.
		if(ClockDivider.EMIOS != peripheralClockDividerType) {
			emios0PeripheralClockDivider=checkPeripheralClockDivider(emios0PeripheralClockDivider, peripheralClockDivider);
			retErrate = (-1==emios0PeripheralClockDivider?name:null);
		}
		else
		{
			retErrate = super.checkPeripheralClockDividerSpecific();
		}
		return retErrate;
	}
	
	protected void saveCommonValuesEMIOS(Timer.CommonPrescValue prescTmp){
		 commonGlobalPrescValue0=prescTmp;
	}
}
