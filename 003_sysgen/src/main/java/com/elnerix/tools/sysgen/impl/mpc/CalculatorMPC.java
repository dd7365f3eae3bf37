/*
 * Calculates prescaler, modulo and period settings for every configured timer and writes them back
 * to the model. init must run first, because it creates the version calculator that
 * generatePriorities uses. _generateTimerSettings builds one TimerMPC per timer element from its
 * hardware name, applies the fixed values given in the model, and checks them. It stops before
 * calculating if any check failed. STM and eMIOS timers that share hardware and have a fixed
 * period are calculated together as a group; each other timer is calculated alone; all results
 * then go through setCalculatedParams.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.Verifier;
import com.elnerix.tools.sysgen.target.timers.DEC;
import com.elnerix.tools.sysgen.target.timers.EMIOS;
import com.elnerix.tools.sysgen.target.timers.EMIOS0;
import com.elnerix.tools.sysgen.target.timers.EMIOS1;
import com.elnerix.tools.sysgen.target.timers.ETIMER;
import com.elnerix.tools.sysgen.target.timers.FIT;
import com.elnerix.tools.sysgen.target.timers.PIT;
import com.elnerix.tools.sysgen.target.timers.RTI;
import com.elnerix.tools.sysgen.target.timers.STM;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.Vector;

import org.w3c.dom.Element;

public class CalculatorMPC extends Calculator{

	protected VersionCalculatorMPC curOsVersionCfgC;
	/**
	 * Cached system frequency; 0 means not yet computed.
	 */
	double sysFreq;


	public void init(ModelExtended _model) {
		super.init(_model);
		curOsVersionCfgC = getCurVerCalcMPC();
	}

	/**
	 * Factory that subclasses can override to supply their own version calculator.
	 */
	protected VersionCalculatorMPC getCurVerCalcMPC() {
		return new VersionCalculatorMPC(this, model);
	}

	protected boolean generatePriorities() {
		return curOsVersionCfgC.generatePriorities();
	}


	/**
	 * Frequency times multiplier over divider, e.g. 8000000 * 16 / 2 = 64000000. The division is
	 * in double, so a zero divider gives infinity instead of an exception. A zero result is not
	 * cached and is computed again on the next call.
	 */
	protected double getSysFreq() {
		if(sysFreq == 0) {
			long clkFreq = model.getValueLong(os, "TargetMCU.ClockFrequency");
			long clkDiv = model.getValueLong(os, "TargetMCU.ClockDivider");
			long clkMult = model.getValueLong(os, "TargetMCU.ClockMultiplier");
			sysFreq = ((double)clkFreq * clkMult) / clkDiv;
		}
		return sysFreq;
	}

	protected boolean _generateTimerSettings() {
		boolean success = true;
		Vector<Element> timers = Verifier.getTimers(model, os);
		String mcu = model.getValue(os, "TargetMCU");
		// Divider type passed to EMIOS.init: 0 for MPC5674F, 1 for MPC5604B and MPC5607B, 2 for
		// any other MCU.
		int typePeripheralClockDivider =
			mcu.equals("MPC5674F") ? 0 :
				(mcu.equals("MPC5604B") || mcu.equals("MPC5607B")) ? 1 : 2;

		long clkFreq = model.getValueLong(os, "TargetMCU.ClockFrequency");
		double sysFreq = getSysFreq();
		// tims collects timers calculated one by one; timss first holds every timer for the check
		// pass below. stms and the three emios lists hold timers with a fixed period, grouped by
		// hardware.
		Vector<TimerMPC> tims = new Vector<TimerMPC>();
		Vector<TimerMPC> timss = new Vector<TimerMPC>();
		Vector<TimerMPC> stms = new Vector<TimerMPC>();
		Vector<TimerMPC> emios = new Vector<TimerMPC>();
		Vector<TimerMPC> emios0 = new Vector<TimerMPC>();
		Vector<TimerMPC> emios1 = new Vector<TimerMPC>();

		// The static init calls run once per generation, before any timer of these kinds is
		// created.
		STM.init();
		EMIOS.init(typePeripheralClockDivider);
		EMIOS0.init();
		EMIOS1.init();
		ETIMER.init();

		for ( Element t : timers ) {

			String hw = model.getValue(t, "TimerHardware");
			TimerMPC tim = null;

			if(AutoGen.showTimers)
				Messages.OutputMessage(model, t, null, msg3150, hw);

			boolean isSW = Model.getAttrValue(t).equals("SWCOUNTER");
			// Values below 1 are raised to 1, e.g. 0 becomes 1.
			int peripheralClockDivider =
				Math.max((int)model.getValueLong(t, "TimerHardware.PeripheralClockDivider"), 1);
			if ( hw.equals("eMIOS0")) {
				tim = new EMIOS0(hw, sysFreq, isSW, peripheralClockDivider);
			}
			else if ( hw.equals("eMIOS1")) {
				tim = new EMIOS1(hw, sysFreq, isSW, peripheralClockDivider);
			}
			else if ( hw.equals("eMIOS")) {
				tim = new EMIOS(hw, sysFreq, isSW, peripheralClockDivider);
			}
			else if ( hw.equals("STM") ) {
				tim = new STM(sysFreq, isSW, peripheralClockDivider);
			}
			else if ( hw.equals("FIT") ) {
				tim = new FIT(sysFreq);
			}
			else if (hw.equals("PIT")){
				tim = new PIT(sysFreq, peripheralClockDivider);
			}
			else if ( hw.equals("PIT_RTI") ) {
				tim = new RTI(clkFreq, sysFreq, peripheralClockDivider);
			}
			else if ( hw.equals("DEC") ) {
				tim = new DEC(sysFreq);
				// For TPTimer, the modulo is written to the model as 1 before the modulo is read
				// below.
				if(ModelBase.getObjName(t).equals("TPTimer"))
					setModulo(mcu, t, 1);
			} else if (hw.equals("eTimer0") || hw.equals("eTimer1") || hw.equals("eTimer2")){
				tim = new ETIMER(sysFreq, hw, isSW, peripheralClockDivider);
				
			}

			// An unrecognised hardware name stops the whole generation at once, so the remaining
			// timers are not processed.
			if ( tim == null) {
				Messages.OutputMessage(model, t, null, msg3100, hw);
				return false;
			}

			tim.setPrescalerType(model.getValue(t, "TimerHardware.Prescaler"));
			tim.setGlobalPrescalerType(model.getValue(t, "TimerHardware.GlobalMIOSPrescaler"));

			String clockDivider = tim.checkPeripheralClockDivider();
			if (clockDivider != null) {
				// Results are combined with &=, so every error is still reported before the method
				// fails.
				success &= Messages.OutputMessage(model, t, "TimerHardware.PeripheralClockDivider", msg3172, clockDivider);
			}

			//Handle global prescaler
			if (tim.isGlobalPrescaler()) {
				String globPrescaler = model.getValue(t, "TimerHardware.GlobalMIOSPrescaler.Value");
				// An empty or AUTO value leaves the global prescaler unset so the calculator
				// chooses it. Only timers that report a global prescaler are cast to EMIOS.
				if(!(globPrescaler.equals(""))&& !(globPrescaler.equals("AUTO")))
					((EMIOS)tim).setGlobalPrescaler((int) ModelBase.parseLongValue(globPrescaler));
			}

			//prescaler
			String prescaler = getPrescaler(mcu, t);
			if (!(prescaler.equals("")) && !(prescaler.equals("AUTO"))) {
				tim.setPrescaler((int)ModelBase.parseLongValue(prescaler));
			}

			//modulo
			String modulo = getModulo(mcu, t);
			if (!(modulo.equals(""))&& !(modulo.equals("AUTO")))
					tim.setModulo(ModelBase.parseLongValue(modulo));

			//period
			String period = model.getValue(t, "Period");
			// Period stays null when empty or AUTO; the grouping and the missing-value checks
			// below depend on that null.
			if (!(period.equals("")) && !(period.equals("AUTO")))
				tim.period = ModelBase.parseLongValue(period);
			
			tim.setSysType(ModelBase.getAttrName(t));

			if(!tim.getSysType().equals("TPTimer")){
				Vector<String> commonParamErrors = new Vector<String>();
				tim.checkCommonValues(commonParamErrors);
				for (String commonError : commonParamErrors) {
					String[] params = commonError.split(",");
					// Each error string has the form "kind,detail"; kind "Type" selects msg516,
					// any other kind msg3101.
					success &= Messages.OutputMessage(model, t, null, 
						params[0].equals("Type") ? msg516 : msg3101, params[1]);
				}
			}
			tim.element = t;
			// Only STM and eMIOS timers with a fixed period go into hardware groups; all other
			// timers go to tims, and every timer also goes to timss.
			if(hw.equals("STM") && tim.period != null)
				stms.add(tim);
			else if (hw.equals("eMIOS") && tim.period != null)
				emios.add(tim);
			else if (hw.equals("eMIOS0") && tim.period != null)
				emios0.add(tim);
			else if (hw.equals("eMIOS1") && tim.period != null)
				emios1.add(tim);
			else
				tims.add(tim);
			timss.add(tim);
		}

		for (TimerMPC tim : timss) {
			// A timer that can calculate its own period must not have one given (msg3104). A timer
			// that cannot, and has no period, must have every fixed value it needs; otherwise
			// msg3102 lists the missing ones.
			if( tim.canCalcPeriod()) {
				if (tim.period != null)
					success &= Messages.OutputMessage(model, tim.element, null, msg3104);
			} else if (tim.period == null) {
				// An STM TPTimer without a period is exempt: its prescaler is set to 0 and it is
				// skipped.
				if( tim.getName().equals("STM") && tim.getSysType().equals("TPTimer")){
					tim.setPrescaler(0);
					continue;
				}
				Vector<String> strs = new Vector<String>();

				if (tim.isGlobalPrescaler() && ((EMIOS)tim).getGlobalPrescaler() == null)
					strs.add("Global prescaler");
				if (tim.getPrescaler() == null)
					strs.add(getPrescName(mcu, tim.element));
				if (tim.isWithModulo() && tim.getModulo() == null)
					strs.add("modulo");

				String details = "";
				// Joins the missing names with ", ", e.g. "Global prescaler, modulo".
				for(String s : strs){
					if(!details.equals(""))
						details += ", ";

					details += s;
				}
				success &= Messages.OutputMessage(model, tim.element, null, msg3102, ": " + details, tim.getName());
			}
		}

		if(!success)
			return false;

		//Preparation of STM and EMIOS timer values
		timss.clear();
		calculateParams(false, stms, timss, tims);
		calculateParams(true, emios, timss, tims);
		calculateParams(true, emios0, timss, tims);
		calculateParams(true, emios1, timss, tims);

		for(int i = 0; i < tims.size(); i++)
			tims.get(i).calcPossibleParams();

		// Grouped timers are appended after the single timers are calculated, so the loop below
		// writes back every timer.
		tims.addAll(timss);

		//Set params of calculator to the model
		for(int i = 0; i < tims.size(); i++){
			success &= setCalculatedParams(tims.get(i));
		}

		return success;
	}

	/**
	 * Calculates a group of two or more timers together, searching a global prescaler interval. A
	 * fixed eMIOS global prescaler g gives [g,g], otherwise [0,255]; STM uses [0,0]. A group of
	 * one or none goes to tims to be calculated alone.
	 */
	private void calculateParams(boolean emios, Vector<TimerMPC> group, Vector<TimerMPC> timss, Vector<TimerMPC> tims) {
		int[] globalInterval = new int[2];

		if(group.size() > 1){
			if (emios) {
				if (((EMIOS)group.get(0)).getGlobalPrescaler() != null)
					globalInterval[0] = globalInterval[1] = ((EMIOS)group.get(0)).getGlobalPrescaler();
				else {
					globalInterval[0] = 0;
					globalInterval[1] = 255;
				}
			} else
				globalInterval[1] = globalInterval[0] = 0;
			TimerMPC.calcPossibleParams(globalInterval, Long.MAX_VALUE, 0, 0, group);
			timss.addAll(group);
		} else {
			tims.addAll(group);
		}

	}

	/**
	 * Writes the calculated values to the model and always returns true. A nonzero diff reports
	 * msg775 with the period. A period of 0xffffffff or more reports msg753 and is stored clamped
	 * to 0xffffffff. Period is written only when the model already has a value for it.
	 */
	private boolean setCalculatedParams(TimerMPC tim) {
		String mcu = model.getValue(os, "TargetMCU");
		Element t = tim.element;
		TimerParams params = tim.getParams();

		if (params.diff != 0)
			Messages.OutputMessage(model, tim.element, null, msg775, params.period);
		setPrescaler(mcu, t, params.prescaler);
		if(tim.isWithModulo())
			setModulo(mcu, t, params.modulo);
		if (tim.getName().equals("eMIOS") || tim.getName().equals("eMIOS0") || tim.getName().equals("eMIOS1"))
			setGlobalPrescaler(mcu, t, params.globalPrescaler);
		if (params.period >= 0xffffffffL)
			Messages.OutputMessage(model, tim.element, null, msg753, tim.getPeriodDbl(params.globalPrescaler,params. prescaler, params.modulo));

		if (!model.getValue(t, "Period").equals(""))
			model.setValue(t, "Period", params.period < 0xffffffffL ?
				(long)params.period : 0xffffffffL);
		return true;
	}
	
	/**
	 * Protected so a subclass can write the global prescaler differently.
	 */
	protected void setGlobalPrescaler(String mcu, Element t, int prescaler) {
		model.setValue(t, "TimerHardware.GlobalMIOSPrescaler.Value", prescaler);
	}



}
