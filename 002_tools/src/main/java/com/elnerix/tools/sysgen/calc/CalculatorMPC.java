/*
 * Specialises the generic calculator for MPC targets. It builds one timer object per hardware
 * name, with clock dividers read from the model. STM and eMIOS timers that have a period are
 * grouped into eight per-module lists, so each module's timers are calculated together. eMIOS
 * global prescaler values are written back into the model. initTimers must run before
 * storeTimerData and calculateAllParams, because it creates those lists and runs the timer
 * classes' init. Priorities are rewritten to count down from the highest task Prio, and
 * RES_SCHEDULER is pinned to 0.
 */
package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetMcuMpc;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;
import com.elnerix.tools.sysgen.target.timers.TimerParams;
import com.elnerix.tools.sysgen.target.timers.mpc.DEC;
import com.elnerix.tools.sysgen.target.timers.mpc.EMIOS;
import com.elnerix.tools.sysgen.target.timers.mpc.EMIOS0;
import com.elnerix.tools.sysgen.target.timers.mpc.EMIOS1;
import com.elnerix.tools.sysgen.target.timers.mpc.EMIOS2;
import com.elnerix.tools.sysgen.target.timers.mpc.ETIMER;
import com.elnerix.tools.sysgen.target.timers.mpc.FIT;
import com.elnerix.tools.sysgen.target.timers.mpc.PIT;
import com.elnerix.tools.sysgen.target.timers.mpc.PIT0;
import com.elnerix.tools.sysgen.target.timers.mpc.RTI;
import com.elnerix.tools.sysgen.target.timers.mpc.STM;
import com.elnerix.tools.sysgen.target.timers.mpc.STM0;
import com.elnerix.tools.sysgen.target.timers.mpc.STM1;
import com.elnerix.tools.sysgen.target.timers.mpc.STM2;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Timer and priority calculator for MPC targets.
 */
public class CalculatorMPC extends Calculator {

	// Store timer objects separately for later processing, create 8 lists
	private Vector<Timer> _stms, _stm0s, _stm1s, _stm2s,
		_emioss, _emios0s, _emios1s, _emios2s;

	@Override
	protected void addGlobalPrescalerRef(Vector<String> referencePaths,	Timer timerObj) {
		// Reference the global prescaler of an eMIOS timer when it is not set
		if (timerObj instanceof EMIOS && (((EMIOS) timerObj).getGlobalPrescaler() == null)) {
			// The path is added only while the eMIOS prescaler is still null, which is what
			// setTimerSpecific leaves when the model gives no value or gives "AUTO".
			referencePaths.add("Global prescaler");
		}

	}

	@Override
	protected void calculateAllParams(Vector<Timer> realHwTimers) throws SysgenException {

		// Calculate Params of combination of tasks on one counter
		calculateParams(false, _stms, realHwTimers);
		// Each list goes through calculateParams separately, so timers on different STM or eMIOS
		// modules never share one parameter set. The flag is false for every STM list and true for
		// every eMIOS list.
		calculateParams(false, _stm0s, realHwTimers);
		calculateParams(false, _stm1s, realHwTimers);
		calculateParams(false, _stm2s, realHwTimers);

		// eMIOS timers
		calculateParams(true, _emioss, realHwTimers);
		calculateParams(true, _emios0s, realHwTimers);
		calculateParams(true, _emios1s, realHwTimers);
		calculateParams(true, _emios2s, realHwTimers);
	}


	/** Set Prio attributes of tasks and resources, inverted against the highest task Prio.
	 * @param realTimeTasks lists of real time tasks
	 * @param otherRess lists of resources
	 */
	protected void generatePriorities(Vector<Element> realTimeTasks, List<Element> otherRess) {
		// The maximum starts at 0, so negative task Prio values never raise it, and with no tasks
		// it stays 0.
		long maxPrio = 0;
		for (Element taskOrIsr : realTimeTasks)
			maxPrio = Math.max(maxPrio, model.getContainedAttValue(taskOrIsr, "Prio", 0L));
		for (Element taskOrIsr : realTimeTasks) {
			// Inversion example: with maxPrio 5, a task with Prio 2 becomes 3 and the highest task
			// becomes 0.
			long prio = maxPrio - model.getContainedAttValue(taskOrIsr, "Prio", 0L);
			Element prioAttr = model.getContainedAttsByRelPath(taskOrIsr, "Prio", true, false, true, prio).get(0);
			model.setAttValue(prioAttr, "" + prio);
		}
		for (Element elem : otherRess) {
			long origPrio = model.getContainedAttValue(elem, "Prio", 0L);
			// Resources with a negative Prio are left untouched. Any other resource is inverted
			// against the task maximum, so one above it turns negative (maxPrio 5, Prio 7 gives
			// -2).
			if (origPrio < 0)
				continue;
			long prio = maxPrio - origPrio;
			Element prioAttr = model.getContainedAttsByRelPath(elem, "Prio", true, false, true, prio).get(0);
			model.setAttValue(prioAttr, "" + prio);
		}
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#generatePriorities()
	 */
	@Override
	protected boolean generatePriorities() throws SysgenException {
		// A false result from the base step is turned into a MSG9003 exception, so this override
		// only ever returns true.
		if (!super.generatePriorities()) {
			throw new SysgenException(MessageBase.MSG9003);
		}
		// Get task list and resource list

		Vector<Element> realTimeTasks = model.getObjsByType("TASK");
		List<Element> otherRess = model.getResources(true);

		generatePriorities(realTimeTasks, otherRess);

		Element res = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
		if (null != res) {
			// This runs after the inversion, so RES_SCHEDULER ends at Prio 0 whatever value the
			// inversion gave it.
			Element prio = model.getContainedAttsByRelPath(res, "Prio", true, false, true, "0").get(0);
			model.setAttValue(prio, "0");
		}
		return true;
	}

	@Override
	protected Timer getTimerDefinition(String target, String timerHwName, Element countingSrcElem, long period) {

		// allocate timer object in relation to timer hardware name
		boolean isSWc = (BaseModel.getAttValue(countingSrcElem).equals("SWCOUNTER"));
		int div1 = (int) model.getContainedAttValue(model.getTargetMcu(), "SystemPeripheralDivider", 0L);
		// A missing or zero SystemPeripheralDivider becomes 1. Only the STM and PIT constructors
		// receive it.
		int div2 = ((0 == div1) ? 1 : div1);

		// Only TimerHardware contains PeripheralClockDivider.
		// if zero returned it is interpreted as absent
		String timerHardwarePathString = ModelUtil.path("TimerHardware", "PeripheralClockDivider");
		int div3 = (int) model.getContainedAttValue(countingSrcElem, timerHardwarePathString, 0L);
		// The fallback chain applies only to MPC5674F and to counting sources whose attribute name
		// contains "TPTimer". Every other case with no divider goes straight to 1.
		if (0 == div3 && target.equals(TargetName.MPC5674F)) {
			if (BaseModel.getAttName(countingSrcElem).indexOf("TPTimer") >= 0) {
				// TPTimer: fall back to the divider of the system timer, then of the second timer
				div3 = (int) model.getContainedAttValue(os, ModelUtil.path("TargetMCU", "SysTimer", timerHardwarePathString), 0L);
				if (0 == div3) {
					div3 = (int) model.getContainedAttValue(os, ModelUtil.path("TargetMCU", "SecondTimer", timerHardwarePathString), 0L);
					if (0 == div3) {
						// take it from the model default
						String path = ModelUtil.path("OS", "TargetMCU", target, "SysTimer", "SWCOUNTER", "TimerHardware",
								timerHwName, "PeripheralClockDivider");
						String div3Str = model.getDefaultValue(path);
						if (null != div3Str) {
							// Integer parsing throws NumberFormatException if the default value is
							// not a plain decimal integer.
							div3 = new Integer(div3Str);
						}
					}
				}
			}
		}
		// Zero here means no divider was found anywhere along the chain.
		if (0 == div3) {
			div3 = 1;  //If nothing found, hard-code value "1", no matter what dividers are.
		}

		TimerMPC timerObj = null;
		// Names are matched exactly, and any name not listed leaves timerObj null, which is what
		// is returned.
		if (timerHwName.equals("eMIOS0")) {
			timerObj = new EMIOS0(timerHwName, sysFreq, isSWc, div3);
		} else if (timerHwName.equals("eMIOS1")) {
			timerObj = new EMIOS1(timerHwName, sysFreq, isSWc, div3);
		} else if (timerHwName.equals("eMIOS2")) {
			timerObj = new EMIOS2(timerHwName, sysFreq, isSWc, div3);
		} else if (timerHwName.equals("eMIOS")) {
			timerObj = new EMIOS(timerHwName, sysFreq, isSWc, div3);
		} else if (timerHwName.equals("STM")) {
			// The STM is bound to core 1 when the counting source's attribute name contains the
			// second core name, and to core 0 otherwise.
			int core = (BaseModel.getAttName(countingSrcElem).indexOf(Model.CORE_NAMES[1]) >= 0) ? 1 : 0;
			timerObj = new STM(sysFreq, isSWc, div3, div2, core);
		} else if (timerHwName.equals("STM0")) {
			int core = (BaseModel.getAttName(countingSrcElem).indexOf(Model.CORE_NAMES[1]) >= 0) ? 1 : 0;
			timerObj = new STM0(sysFreq, isSWc, div3, div2, core);
		} else if (timerHwName.equals("STM1")) {
			int core = (BaseModel.getAttName(countingSrcElem).indexOf(Model.CORE_NAMES[1]) >= 0) ? 1 : 0;
			timerObj = new STM1(sysFreq, isSWc, div3, div2, core);
		} else if (timerHwName.equals("STM2")) {
			int core = (BaseModel.getAttName(countingSrcElem).indexOf(Model.CORE_NAMES[1]) >= 0) ? 1 : 0;
			timerObj = new STM2(sysFreq, isSWc, div3, div2, core);
		} else if (timerHwName.equals("FIT")) {
			timerObj = new FIT(sysFreq);
		} else if (timerHwName.equals("PIT")) {
			timerObj = new PIT(sysFreq, div3, div2);
		} else if (timerHwName.equals("PIT0")) {
			timerObj = new PIT0(sysFreq, div3, div2);
		} else if (timerHwName.equals("PIT_RTI")) {
			// RTI is the only timer constructed with the requested period.
			timerObj = new RTI(period, sysFreq, div3);
		} else if (timerHwName.equals("DEC")) {
			timerObj = new DEC(sysFreq);
			if (BaseModel.getObjName(countingSrcElem).equals("TPTimer")) {
				// A DEC timer serving an object named TPTimer gets its modulo set to 1.
				setModulo(countingSrcElem, 1l);
			}
		} else if (timerHwName.equals("eTimer0") || timerHwName.equals("eTimer1") || timerHwName.equals("eTimer2")) {
			timerObj = new ETIMER(sysFreq, timerHwName, isSWc, div3);
		}
		return timerObj;
	}

	@Override
	protected void initTimers(String target) throws SysgenException {
		super.initTimers(target);

		// The eMIOS divider type comes from the target MCU definition and must be known before
		// EMIOS.init runs.
		TimerMPC.ClockDivider emiosFreqClockDividerType = ((TargetMcuMpc)Target.getTarget(target).getTargetMcu()).getEMIOSPeripheralClockDividerType();

		// Store timer objects separately

		_stms = new Vector<Timer>();
		_stm0s = new Vector<Timer>();
		_stm1s = new Vector<Timer>();
		_stm2s = new Vector<Timer>();
		_emioss = new Vector<Timer>();
		_emios0s = new Vector<Timer>();
		_emios1s = new Vector<Timer>();
		_emios2s = new Vector<Timer>();

		// Initialize the timer classes

		PIT.init();
		STM.init();
		STM0.init();
		STM1.init();
		STM2.init();
		EMIOS.init(emiosFreqClockDividerType);
		EMIOS0.init();
		EMIOS1.init();
		EMIOS2.init();
		ETIMER.init();
	}

	@Override
	protected void needGlobalPrescaler(String target, Timer timer, Element timerElem, TimerParams timerParams) {
		// The computed global prescaler is written to TimerHardware/GlobalMIOSPrescaler/Value, for
		// each of the four eMIOS classes.
		if (timer instanceof EMIOS || timer instanceof EMIOS0 || timer instanceof EMIOS1 || timer instanceof EMIOS2) {
			model.setContainedAttValue(timerElem, ModelUtil.path("TimerHardware", "GlobalMIOSPrescaler", "Value"),
					(new Long(timerParams.globalPrescaler)).toString());
		}
	}

	@Override
	protected boolean setTimerSpecific(Timer timerObj, Element timerElem) {

		boolean generationIsOK = true;
		Element timerHardwareElem = BaseModel.getFirstContainedAttByName(timerElem, "TimerHardware");

		// Set global prescaler
		if (timerObj instanceof EMIOS) {
			String gPrescType = model.getFirstValueOrDefForContainedAttWithRelPath(timerHardwareElem, "GlobalMIOSPrescaler");
			if (null != gPrescType) {
				((EMIOS) timerObj).setGlobalPrescalerType(gPrescType);
			}

			String val = null;
			if (null != timerHardwareElem) {
				val = model.getFirstValueOrDefForContainedAttWithRelPath(timerHardwareElem,
						ModelUtil.path("GlobalMIOSPrescaler", "Value"));
			}
			// A missing value or "AUTO" leaves the prescaler null so that it is calculated. Any
			// other value is parsed as a big integer and narrowed to int.
			if (null != val && !val.equals("AUTO")) {
				((EMIOS) timerObj).setGlobalPrescaler(ModelUtil.parseBigInteger(val).intValue());
			}
		}

		// A non-null result is an error text about the peripheral clock divider.
		String errMsg = ((TimerMPC) timerObj).checkPeripheralClockDivider();
		if (null != errMsg) {
			String path = null;
			if (null != timerHardwareElem) {
				// The message points at the PeripheralClockDivider attribute when TimerHardware
				// exists, and has no location otherwise.
				path = model.getFileLocation(BaseModel.getFirstContainedAttByName(timerHardwareElem, "PeripheralClockDivider"));
			}
			// The result becomes false only if outputMessage reports false for MSG3172.
			generationIsOK &= Messages.outputMessage(path, MessageBase.MSG3172, errMsg);
		}

		return generationIsOK;
	}


	@Override
	protected void storeTimerData(String timerHwName, Timer timerObj, Vector<Timer> realHwTimers) {
		// Group timers by hardware module for combined calculation
		if (timerHwName.equals("STM") && timerObj.period != null && timerObj.getTimerType() != TimerType.TIMING_PROT) {
			_stms.add(timerObj);
		} else if (timerHwName.equals("STM0") && timerObj.period != null && timerObj.getTimerType() != TimerType.TIMING_PROT) {
			_stm0s.add(timerObj);
		} else if (timerHwName.equals("STM1") && timerObj.period != null && timerObj.getTimerType() != TimerType.TIMING_PROT) {
			_stm1s.add(timerObj);
		} else if (timerHwName.equals("STM2") && timerObj.period != null && timerObj.getTimerType() != TimerType.TIMING_PROT) {
			_stm2s.add(timerObj);
		} else if (timerHwName.equals("eMIOS") && timerObj.period != null) {
			_emioss.add(timerObj);
		} else if (timerHwName.equals("eMIOS0") && timerObj.period != null) {
			_emios0s.add(timerObj);
		} else if (timerHwName.equals("eMIOS1") && timerObj.period != null) {
			_emios1s.add(timerObj);
		} else if (timerHwName.equals("eMIOS2") && timerObj.period != null) {
			_emios2s.add(timerObj);
		} else {
			// Remaining timers
			realHwTimers.add(timerObj);
		}

	}
}
