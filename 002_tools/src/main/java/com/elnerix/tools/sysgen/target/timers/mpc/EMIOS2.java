/*
 * Gives a third EMIOS module its own global prescaler slot and its own peripheral clock divider,
 * so its timers are checked only against one another. The shared EMIOS divider is used only when
 * the divider type is ClockDivider.EMIOS. This class's init resets only these statics, not those
 * of EMIOS.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

public class EMIOS2 extends EMIOS{
	
	/**
	 * Holds this class's saved global prescaler, separate from the same-named field of any other
	 * class.
	 */
	private static Timer.CommonPrescValue commonGlobalPrescValue1;
	private static Integer emios2PeripheralClockDivider;
	//-------------------------------------------------------------------------------------------------------
	public static void init(){
			commonGlobalPrescValue1=null;
			emios2PeripheralClockDivider=-1;
	}
	//---------------------------------------------------------------------------------------------------------------
	public EMIOS2(String timerName, double frequency, boolean prescalerExist, int divider){
		super(timerName, frequency, prescalerExist, divider); 
		
	}
	//-------------------------------------------------------------------------------------------------------
	protected List<String> checkCommonValuesEMIOS(Timer.CommonPrescValue globalPrescTmp){
		return checkCommonValues(commonGlobalPrescValue1, globalPrescTmp, CommonPrescCheck.TYPE_VALUE);
	}
	
	protected String checkPeripheralClockDividerSpecific(){
		String retErrate=null;
		// For a divider type other than ClockDivider.EMIOS, the divider is merged per module. With
		// ClockDivider.EMIOS, the EMIOS-wide check runs instead.
		if(ClockDivider.EMIOS != peripheralClockDividerType) {
			emios2PeripheralClockDivider=checkPeripheralClockDivider(emios2PeripheralClockDivider, peripheralClockDivider);
			// A merged value of -1 returns the timer name; otherwise the result is null.
			retErrate = (-1==emios2PeripheralClockDivider?name:null);
		}
		else
		{
			retErrate = super.checkPeripheralClockDividerSpecific();
		}
		return retErrate;
	}
	
	protected void saveCommonValuesEMIOS(Timer.CommonPrescValue prescTmp){
		 commonGlobalPrescValue1=prescTmp;
	}
}
