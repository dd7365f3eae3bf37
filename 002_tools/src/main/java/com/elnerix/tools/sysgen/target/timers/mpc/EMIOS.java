/*
 * Computes timer settings for a counter clocked through a global prescaler and a per-channel
 * prescaler, and keeps the global prescaler consistent across timers. The saved global prescaler
 * lives in a static slot. checkCommonValues compares each timer against that slot,
 * saveCommonPrescValue stores into it and setCommonValues copies the value back into timers.
 * Subclasses redirect the slot and the clock-divider check by overriding checkCommonValuesEMIOS,
 * saveCommonValuesEMIOS and checkPeripheralClockDividerSpecific. init must run before a new
 * configuration, because the statics otherwise keep values from earlier calls.
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.List;
import java.util.Vector;

public class EMIOS extends TimerMPC {

	private final static int MAX_PRESCALER=0x3;
	private final static long MAX_MODULO=0xFFFF;
	private final static long MIN_MODULO=1;
	
	/**
	 * Divider merged from every instance that uses this shared check; init sets it to -1.
	 */
	protected static Integer emiosPeripheralClockDivider;
	
	/**
	 * Global prescaler saved for comparison. Being static, it is shared by all instances that do
	 * not redirect it through saveCommonValuesEMIOS.
	 */
	private static Timer.CommonPrescValue commonGlobalPrescValue;
	
	protected String globalPrescalerType = null;
	protected Long globalPrescaler;
	
	public void setGlobalPrescalerType(String globalPrescalerType) {
		// A null or "AUTO" argument leaves the stored type unchanged (null unless set earlier).
		if (null!=globalPrescalerType && !globalPrescalerType.equals("AUTO"))
			this.globalPrescalerType = globalPrescalerType;
	}
	public static void init(ClockDivider peripheralClockDividerType){
		// Only resets the statics declared here and the divider type. The per-module statics of
		// the subclasses have their own init.
		commonGlobalPrescValue=null;
		emiosPeripheralClockDivider=-1;
		commonPeripheralClockDivider=-1;
		TimerMPC.peripheralClockDividerType=peripheralClockDividerType;
	}
	public EMIOS(String timerName, double frequency, boolean prescalerExist, int divider){
		super (frequency, timerName, divider); 
		this.withModulo=prescalerExist;
	}
	//----------------------------------------------------------------------------------------------------------
	public void calcPossibleParams() throws SysgenException{
		
		if (needCalcPeriod()){
			long gPrescaler=getGlobalPrescaler();
			long prescaler=getPrescaler();
			// A missing modulo falls back to the minimum of 1, so a direct calculation still
			// yields a period.
			int modulo=(int) (getModulo()==null?getMinModulo():getModulo().longValue());
			long period=getPeriod(gPrescaler, prescaler, modulo);
			setCalcPeriod(getPeriodDbl(gPrescaler, prescaler, modulo));
			params=new TimerParams(gPrescaler, prescaler, modulo, period, 0);
		}
		else {
			// Search range for the global prescaler, as [low, high].
			long[] globalPrescalerVal=new long[2];
			// A fixed global prescaler pins the range to that single value, for example [5, 5].
			if(getGlobalPrescaler()!=null){
				globalPrescalerVal[0]=getGlobalPrescaler();
				globalPrescalerVal[1]=getGlobalPrescaler();
			}
			else{
				globalPrescalerVal[0]=0;
				// With no global prescaler set, the base search may try every value from 0 to
				// 0xFF.
				globalPrescalerVal[1]=0xFF;	
			}
			Vector<Timer> additionalData=new Vector<Timer>();
			additionalData.add(this);
			// The timer list handed to the base search holds only this timer.
			calcPossibleParams(globalPrescalerVal, Long.MAX_VALUE, 0, 0, additionalData);
			
		}
	}
	protected boolean canCalcPeriod() {
		// Both prescalers must be set, because the direct branch of calcPossibleParams unboxes
		// them.
		return globalPrescaler!=null && prescaler !=null;
	}
	
	public List<String> checkCommonValues(){
		List<String> retErrors= super.checkCommonValues();
		// Wraps this timer's global prescaler type and value under the name that
		// saveCommonPrescValue and setCommonValues match on.
		Timer.CommonPrescValue globalPrescTmp = new Timer.CommonPrescValue("Global prescaler", this, globalPrescalerType, globalPrescaler);
		retErrors.addAll(checkCommonValuesEMIOS(globalPrescTmp));
		
		return retErrors;
	}
	protected List<String> checkCommonValuesEMIOS(Timer.CommonPrescValue globalPrescTmp){
		return checkCommonValues(commonGlobalPrescValue, globalPrescTmp, CommonPrescCheck.TYPE_VALUE);
	}
	protected String checkPeripheralClockDividerSpecific(){
		emiosPeripheralClockDivider=checkPeripheralClockDivider(emiosPeripheralClockDivider, peripheralClockDivider);
		// A merged result of -1 makes this return the timer's name; any other result returns null.
		return -1==emiosPeripheralClockDivider?name:null;
	}
	public Long getGlobalPrescaler() {
		return globalPrescaler;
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
		// The product stays in long arithmetic before the division. Example: prescaler 1, global
		// prescaler 3, modulo 1000 gives 2*4*1000*1000000 = 8e9, which is divided by sysFreq and
		// then scaled by the peripheral clock divider.
		return (prescaler+1)*(globalPrescaler+1)*modulo*1000000/sysFreq*getPeripheralClockDivider();
		
	}
	protected void saveCommonPrescValue(CommonPrescValue prescTmp){
		// Only the global prescaler goes to the overridable EMIOS slot; other names use the base
		// storage.
		if (prescTmp.name.equals("Global prescaler")){
			saveCommonValuesEMIOS(prescTmp);
		}
		else 
			super.saveCommonPrescValue(prescTmp);
	}
	//-----------------------------------------------------------------------------
	protected void saveCommonValuesEMIOS(CommonPrescValue prescTmp){
		 commonGlobalPrescValue=prescTmp;
	}
	protected void setCommonValues(Timer.CommonPrescValue prescTmp){
		if (prescTmp.name.equals("Global prescaler")){
			((EMIOS)prescTmp.timer).globalPrescaler=prescTmp.prescValue;
			this.globalPrescaler=prescTmp.prescValue;
		}
	}

	public void setGlobalPrescaler(long globalPrescaler) {
		this.globalPrescaler = globalPrescaler;
	}
	
}
