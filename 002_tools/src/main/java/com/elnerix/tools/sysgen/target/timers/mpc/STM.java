/*
 * Computes settings for a timer with an 8-bit prescaler shared by every channel of one hardware
 * instance. Instance 0 saves its prescaler in one static slot and every other instance in a second
 * slot. checkCommonValues compares each timer with that slot, and setCommonValues writes the
 * agreed value back into both timers. init clears the slots before a new configuration.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.List;
import java.util.Vector;

public class STM extends TimerMPC {
	
	public final static int MAX_PRESCALER=0xFF;
	private final static long MAX_MODULO=0xFFFF;
	private final static long MIN_MODULO=1;
	
	private static Timer.CommonPrescValue commonPrescValStm0;
	private static Timer.CommonPrescValue commonPrescValStm1;
	
	/**
	 * Selects the shared slot: 0 uses the first slot, and any other value the second.
	 */
	private final int _hwInstance; 
	
	public STM(double frequency,boolean prescalerExist, int divider, int systemPeripheralDivider, int hwInstance ) {
		super(frequency, "STM",  divider);
		this.systemPeripheralDivider=systemPeripheralDivider;
		this.withModulo=prescalerExist;
		_hwInstance = hwInstance;
		this.commonPrescaler = true;
	}
	public STM(String timerName, double frequency,boolean prescalerExist, int divider, int systemPeripheralDivider, int hwInstance ) {
		super(frequency, timerName,  divider);
		this.systemPeripheralDivider=systemPeripheralDivider;
		this.withModulo=prescalerExist;
		_hwInstance = hwInstance;
		this.commonPrescaler = true;
	}
	//---------------------------------------------------------------------------------------------------------------
	public void calcPossibleParams() throws SysgenException{
		
		if (needCalcPeriod()){
			long prescaler=getPrescaler();
			// Without a modulo, the minimum of 1 is used.
			int modulo=(int) (getModulo()==null?getMinModulo():getModulo().longValue());
			long period=getPeriod(0, prescaler, modulo);
			setCalcPeriod(getPeriodDbl(0, prescaler, modulo));
			params=new TimerParams(0, prescaler, modulo, period, 0);
		}
		else {
			long[] globalPrescalerVal=new long[2];
			// The global prescaler is fixed at 0, so the base search varies only the prescaler and
			// modulo.
			globalPrescalerVal[0]=0;
			globalPrescalerVal[1]=0;
			Vector<Timer> additionalData=new Vector<Timer>();
			additionalData.add(this);
			calcPossibleParams(globalPrescalerVal, Long.MAX_VALUE, 0, 0, additionalData);
			
		}
	}
	protected boolean canCalcPeriod() {
		// Only the prescaler is needed, because the modulo has a default.
		return prescaler!=null;
	}
	
	public List<String> checkCommonValues(){
		List<String> retErrors= super.checkCommonValues();
		Timer.CommonPrescValue prescTmp = new Timer.CommonPrescValue("STM Prescaler", this, prescalerType, prescaler);
		// Only the prescaler value is compared here, not its type.
		retErrors.addAll(checkCommonValues(0 == _hwInstance ? commonPrescValStm0 : commonPrescValStm1, prescTmp, CommonPrescCheck.VALUE));
		return retErrors;
	}
	//----------------------------------------------------------------------------------------------------------
	protected long getMaxModulo(){
		return MAX_MODULO;
	}
	protected int getMaxPrescalerValue() {
		return MAX_PRESCALER;
	}
	protected long getMinModulo(){
		return MIN_MODULO;
	}
	public double getPeriodDbl(long globalPrescaler,long prescaler,long modulo) throws SysgenException {
		this.checkModulo(modulo);
		// Example: prescaler 0xFF and modulo 1000 give 256*1000*1000000/sysFreq, times both
		// dividers.
		return (prescaler+1)*modulo*1000000/sysFreq*getPeripheralClockDivider()*systemPeripheralDivider;
		
	}
	protected void saveCommonPrescValue(CommonPrescValue prescTmp) {
		if (prescTmp.name.equals("STM Prescaler")) {
			// A later save for the same instance replaces the earlier entry.
			if (0 == _hwInstance) {
				commonPrescValStm0 = prescTmp;
			} else {
				commonPrescValStm1 = prescTmp;				
			}
		}
		else 
			super.saveCommonPrescValue(prescTmp);
	}
	protected void setCommonValues(Timer.CommonPrescValue prescTmp){
		if (prescTmp.name.equals("STM Prescaler")){
			// Copies the agreed prescaler into both the timer that saved it and this timer.
			prescTmp.timer.prescaler=prescTmp.prescValue;
			this.prescaler=prescTmp.prescValue;
		}
	}
	
	public static void init(){
		commonPrescValStm0 = null;
		commonPrescValStm1 = null;
	}
	
	
}
