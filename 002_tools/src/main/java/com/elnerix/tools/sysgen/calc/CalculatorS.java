/*
 * Specialises the generic calculator for S targets. It maps TIMOC/STIMOC, TIMTOI/STIMTOI, RTI, MDC
 * and PIT names to timer objects and halves the system frequency. Periodic non-timing-protection
 * timers on TIMOC or TIMTOI share one list, and those on STIMOC or STIMTOI share another, so each
 * pair is calculated as one counter. initTimers reads the PrecisionTimer flag and creates both
 * lists, so it must precede getTimerDefinition and storeTimerData.
 */
package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.simple.MDC;
import com.elnerix.tools.sysgen.target.timers.simple.PIT;
import com.elnerix.tools.sysgen.target.timers.simple.RTI;
import com.elnerix.tools.sysgen.target.timers.simple.TIMOC;
import com.elnerix.tools.sysgen.target.timers.simple.TIMTOI;
import com.elnerix.tools.sysgen.target.timers.simple.TimerS;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Timer calculator for S targets.
 */
public class CalculatorS extends Calculator {

	// Store timer objects separately for later processing
	private Vector<Timer> stimoc;
	/**
	 * Holds both TIMOC and TIMTOI timers, because both are calculated as a single counter.
	 */
	private Vector<Timer> timoc;
	/**
	 * True only when the MCU's PrecisionTimer value is "TRUE". It is passed to the TIMOC, TIMTOI
	 * and MDC constructors.
	 */
	private boolean precise;

	@Override
	protected void calculateAllParams(Vector<Timer> realHwTimers) throws SysgenException {

		// Calculate Params of combination of tasks on one counter
		calculateParams(false, stimoc, realHwTimers);
		calculateParams(false, timoc, realHwTimers);
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#checkTimers()
	 */
	@Override
	protected boolean checkTimers() {
		boolean doContinue = true;
		// The &= operator runs both checks even after a failure, so every conflict is reported.
		doContinue &= isTimersSetCorrect("TIMOC", "TIMTOI");
		doContinue &= isTimersSetCorrect("STIMOC", "STIMTOI");
		return doContinue;
	}

	/* (non-Javadoc)
	 * @return system freq divided by 2
*/
	@Override
	protected double getSysFreq() throws ModelException {
		// For example, a base frequency of 16 MHz gives 8 MHz here.
		return super.getSysFreq() / 2;
	}

	@Override
	protected Timer getTimerDefinition(String target, String timerHwName, Element countingSrcElem, long period) {
		TimerS timerObj = null;
		if (timerHwName.equals("TIMOC")) {
			timerObj = new TIMOC(sysFreq, false, precise, "TIMOC");
		} else if (timerHwName.equals("STIMOC")) {
			timerObj = new TIMOC(sysFreq, false, precise, "STIMOC");
		} else if (timerHwName.equals("TIMTOI")) {
			timerObj = new TIMTOI(sysFreq, true, precise, "TIMTOI");
		} else if (timerHwName.equals("STIMTOI")) {
			timerObj = new TIMTOI(sysFreq, true, precise, "STIMTOI");
		} else if (timerHwName.equals("RTI")) {
			timerObj = new RTI(period, sysFreq);
		} else if (timerHwName.equals("MDC")) {
			timerObj = new MDC(sysFreq, precise);
		} else if (timerHwName.equals("PIT")) {
			timerObj = new PIT(sysFreq);
		}
		// Unknown hardware names return null.
		return timerObj;
	}

	@Override
	protected void initTimers(String target) throws SysgenException {
		super.initTimers(target);

		String isPrecise = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), "PrecisionTimer");
		// A missing or non-"TRUE" value leaves precision off.
		precise = (null != isPrecise && isPrecise.equals("TRUE")); // precision is off when not set

		// Initialize the timer classes
		TimerS.init();

		stimoc = new Vector<Timer>();
		timoc = new Vector<Timer>();
	}

	/**
	 * Example: if TPTimer is on "TIMOC" and SysTimer is on "TIMTOI", MSG3106 is reported at
	 * SysTimer/TimerHardware and false is returned. The same check applies to SecondTimer.
	 */
	private boolean isTimersSetCorrect(String tpHardware, String hardware) {
		boolean res = true;

		String pathString = ModelUtil.path("SysTimer", "TimerHardware");
		String hw = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), pathString);
		String pathString2 = ModelUtil.path("SecondTimer", "TimerHardware");
		String hw2 = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), pathString2);
		String hwTP = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(),
				ModelUtil.path("TPTimer", "TimerHardware"));
		// if TP timer is on tpHardware -> sys or sec timer can't be on hardware
		if (null != hwTP && hwTP.equals(tpHardware)) {
			if (null != hw && hw.equals(hardware))
				res &= Messages.outputMessage(model, model.getTargetMcu(), pathString, MessageBase.MSG3106, hardware, tpHardware);
			if (null != hw2 && hw2.equals(hardware))
				res &= Messages.outputMessage(model, model.getTargetMcu(), pathString2, MessageBase.MSG3106, hardware, tpHardware);
		}
		return res;
	}

	@Override
	protected boolean setTpTimerSpecific(Timer timerObj, Element tpTimerElem) {

		// Timing-protection timers always use a hardware counter. Others read an attribute named
		// by the timer type plus the core name and compare it with "HWCOUNTER".
		if (timerObj.getTimerType() == TimerType.TIMING_PROT) {
			((TimerS) timerObj).setHwCounter(true);
		} else {
		((TimerS) timerObj).setHwCounter(
				model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(),
						timerObj.getTimerType().toString() + Model.CORE_NAMES[timerObj.getCore()])
				.equals("HWCOUNTER"));
		}
		return true;
	}

	@Override
	public void storeTimerData(String timerHwName, Timer timerObj, Vector<Timer> realHwTimers) {
		// Group timers by hardware module for combined calculation
		boolean hasPeriod = (timerObj.period != null && timerObj.getTimerType() != TimerType.TIMING_PROT);
		if ((timerHwName.equals("TIMOC") || timerHwName.equals("TIMTOI")) && hasPeriod) {
			timoc.add(timerObj);
		} else if ((timerHwName.equals("STIMOC") || timerHwName.equals("STIMTOI")) && hasPeriod) {
			stimoc.add(timerObj);
		} else {
			realHwTimers.add(timerObj);
		}
	}
}
