/*
 * Adapts the base calculator's priority and timer steps to ARM targets. generatePriorities first
 * runs the base computation, then rewrites each task and resource Prio as the largest task Prio
 * minus its own, and finally sets RES_SCHEDULER to 0. Timers go through several calls: initTimers
 * sets up the PIT, FTM and SysTick classes, getTimerDefinition builds a TimerARM from the system
 * frequency and dividers, storeTimerData collects it, and setTimerSpecific applies FTM prescalers
 * and reports divider problems.
 */
package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerARM;
import com.elnerix.tools.sysgen.target.timers.arm.FTM;
import com.elnerix.tools.sysgen.target.timers.arm.PIT;
import com.elnerix.tools.sysgen.target.timers.arm.PIT0;
import com.elnerix.tools.sysgen.target.timers.arm.PIT1;
import com.elnerix.tools.sysgen.target.timers.arm.STM;
import com.elnerix.tools.sysgen.target.timers.arm.STM0;
import com.elnerix.tools.sysgen.target.timers.arm.STM1;
import com.elnerix.tools.sysgen.target.timers.arm.STM2;
import com.elnerix.tools.sysgen.target.timers.arm.STM3;
import com.elnerix.tools.sysgen.target.timers.arm.STM4;
import com.elnerix.tools.sysgen.target.timers.arm.STM5;
import com.elnerix.tools.sysgen.target.timers.arm.STM6;
import com.elnerix.tools.sysgen.target.timers.arm.STM7;
import com.elnerix.tools.sysgen.target.timers.arm.SysTick;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * ARM specific Calculator.
 */
public class CalculatorARM extends Calculator {

	/**
	 * Calculates priorities for tasks and resources.
	 * @param tasks the tasks
	 * @param ressources the ressources
	 */
	protected void generatePriorities(Vector<Element> tasks,
			List<Element> ressources) {
		// The maximum comes from tasks only and starts at 0, so it stays 0 when every task Prio is
		// absent or negative.
		long maxPrio = 0;
		for (Element task : tasks) {
			long p = model.getContainedAttValue(task,
					"Prio", 0L);
			maxPrio = Math.max(maxPrio, p);
		}		
		for (Element task : tasks) {
			// With task Prio values 0, 3 and 5 the maximum is 5, so the tasks get 5, 2 and 0 and
			// the highest value becomes 0.
			long p = maxPrio
					- model.getContainedAttValue(task,
							"Prio", 0L);
			Element prio = model.getContainedAttsByRelPath(task,
					"Prio", true, false, true, p).get(0);
			model.setAttValue(prio, "" + p);
		}
		for (Element res : ressources) {
			long p = model.getContainedAttValue(res,
					"Prio", 0L);
			// Resources are inverted against the task maximum only when their Prio is not
			// negative; negative values are left unchanged.
			if (p >= 0) {
				p = maxPrio - p;
				Element prio = model.getContainedAttsByRelPath(res,
						"Prio", true, false, true, p).get(0);
				model.setAttValue(prio, "" + p);
			}
		}

	}

	@Override
	protected boolean generatePriorities() throws SysgenException {
		// The base computation must succeed first; a false result is raised as MSG9003 instead of
		// being returned.
		if (!super.generatePriorities()) {
			throw new SysgenException(MessageBase.MSG9003);
		}

		generatePriorities(model.getObjsByType("TASK"), model.getResources(true));

		// fix prio for Resource Scheduler
		Element rScheduler = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
		// This runs after the inversion, so it overwrites whatever value RES_SCHEDULER received
		// there.
		if (null != rScheduler) {
			Element prio = model.getContainedAttsByRelPath(rScheduler,
					"Prio", true, false, true, "0").get(0);
			model.setAttValue(prio, "0");
		}

		return true;
	}

	/**
	 * Check if memory protection is needed.
	 * @return true if the memory protection has to be generated.
	 */
	@Override
	public boolean memoryProtectionNeeded() {
		// True when the count of applications with TRUSTED set to TRUE differs from the count of
		// all applications; for example, 2 trusted out of 3 gives true, and with no applications
		// both counts are 0, giving false.
		return model.getObjsByTypeWithAttValue("APPLICATION",
				"TRUSTED", "TRUE").size() != model
				.getObjsByType("APPLICATION").size();
	}

	@Override
	protected void calculateAllParams(Vector<Timer> _timers) {
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#getTimerDefinition(java.lang.String, java.lang.String, org.w3c.dom.Element, long)
	 */
	@Override
	protected Timer getTimerDefinition(String objType, String timerId,
			Element timer, long systemTimerId) {
		
		TimerARM result = null;
		
		// A timer whose own value is SWCOUNTER is flagged as the default timer. Only the FTM and
		// STM constructors receive this flag.
		boolean defaultTimer = BaseModel.getAttValue(timer).equals(
				"SWCOUNTER");
		
		int periphDivider = (int) model.getContainedAttValue(
				model.getTargetMcu(), "SystemPeripheralDivider", 0L);
		// A zero divider, which is also the value an absent attribute yields, is replaced by 1, so
		// no 0 is passed on.
		periphDivider = periphDivider == 0 ? 1 : periphDivider;
		
		int divider = (int) model
				.getContainedAttValue(
						timer,
						ModelUtil.path("TimerHardware", "PeripheralClockDivider"), 0L); 
		divider = divider == 0 ? 1 : divider;
		
		// Core 1 is chosen when the timer name contains the second entry of Model.CORE_NAMES;
		// otherwise core 0 is used. Only the STM family receives it.
		int coreId = BaseModel.getAttName(timer).indexOf(Model.CORE_NAMES[1]) >= 0 ? 1 : 0;

		if (timerId.equals("PIT")) {
			result = new PIT(sysFreq, divider, periphDivider);
		} else if (timerId.equals("PIT0")) {
			result = new PIT0(sysFreq, divider, periphDivider);
		} else if (timerId.equals("PIT1")) {
			result = new PIT1(sysFreq, divider, periphDivider);
		} else if (timerId.matches("^FTM\\d*")) {
			result = new FTM(timerId, sysFreq, defaultTimer,
					divider);
		} else if (timerId.equals("SYSTICK")) {
			result = new SysTick(sysFreq);
		} else if (timerId.equals("STM")) {
			result = new STM(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM0")) {
			result = new STM0(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM1")) {
			result = new STM1(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM2")) {
			result = new STM2(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM3")) {
			result = new STM3(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM4")) {
			result = new STM4(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM5")) {
			result = new STM5(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM6")) {
			result = new STM6(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		} else if (timerId.equals("STM7")) {
			result = new STM7(sysFreq, defaultTimer,
					divider, periphDivider, coreId);
		}
		
		// The result is null when the id matches no branch.
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#storeTimerData(java.lang.String, com.elnerix.tools.sysgen.target.timers.Timer, java.util.Vector)
	 */
	@Override
	protected void storeTimerData(String coreList, Timer t, Vector<Timer> timerV) {
		// The core list is ignored; every timer is appended to the same vector.
		timerV.add(t);
	}


	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#initTimers(java.lang.String)
	 */
	@Override
	protected void initTimers(String suffix) throws SysgenException {
		super.initTimers(suffix);
		PIT.init();
		FTM.init(TimerARM.ClockDivider.FTM);
		SysTick.init();
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.calc.Calculator#setTimerSpecific(com.elnerix.tools.sysgen.target.timers.Timer, org.w3c.dom.Element)
	 */
	@Override
	protected boolean setTimerSpecific(Timer _t, Element _os) {
		boolean ret = true;
		Element tHardware = BaseModel.getFirstContainedAttByName(_os,
				"TimerHardware");
		// Only FTM timers take global prescaler settings from the TimerHardware container of the
		// OS element.
		if (_t instanceof FTM) {
			String globalPrescalerType = model
					.getFirstValueOrDefForContainedAttWithRelPath(
							tHardware,
							"GlobalFTMPrescaler");
			if (null != globalPrescalerType) {
				((FTM) _t).setGlobalPrescalerType(globalPrescalerType);
			}
			String globalPrescaler = null;
			if (null != tHardware) {
				globalPrescaler = model
						.getFirstValueOrDefForContainedAttWithRelPath(
								tHardware,
								ModelUtil.path("GlobalFTMPrescaler",
										"Value"));
			}
			// With AUTO or no value, no prescaler is set here; any other value is parsed as a
			// BigInteger and narrowed to int.
			if (null != globalPrescaler && !globalPrescaler.equals("AUTO")) {
				((FTM) _t).setGlobalPrescaler(ModelUtil.parseBigInteger(globalPrescaler).intValue());
			}
		}
		// The cast holds for timers built by getTimerDefinition, since each of them is a TimerARM.
		String message = ((TimerARM)_t).checkPeripheralClockDivider();
		if (null != message) {
			// The location is that of PeripheralClockDivider when TimerHardware exists and null
			// otherwise. ret turns false if outputMessage returns false.
			String errorLocation = null;
			if (null != tHardware) {
				Element clockDivider = BaseModel.getFirstContainedAttByName(tHardware, "PeripheralClockDivider");
				errorLocation = model.getFileLocation(clockDivider);
			}
			ret &= Messages.outputMessage(errorLocation, MessageBase.MSG3172, message);
		}
		return ret;
	}

}
