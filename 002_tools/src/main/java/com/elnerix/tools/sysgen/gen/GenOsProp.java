/*
 * Builds the OS property header by reading the OIL configuration (oilModel, inherited from
 * GenOsFile) and writing preprocessor defines through Writer. generateOsFile is the only entry
 * point shown here: it opens an include guard, then calls one private section generator after
 * another in a fixed order, and closes the guard. Target- or version-specific output comes from
 * two places: the VersionOsPropVx object that the constructor gets from the abstract
 * getVersionOsProp, and protected hooks that subclasses override. Sections also pass state to each
 * other through the static DefOsProp values: genOsProp_SchedulerPolicy stores OSRES_SCHEDULER, and
 * genOsProp_Counters_Alarms reads it later, so that order of calls must be kept.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.stddef.StdDefMan;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.model.Values;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * - Generates the OS property file
 */
public abstract class GenOsProp extends GenOsFile
{
	/**
	 * Text assigned to the inherited fileDesc in the constructor.
	 */
	private final static String OS_PROPERTY_FILE = "OS property file";

	/**
	 * Holds the timer, channel and freeze defines for one timer kind on one core. The constructor
	 * builds four of these, and genOsProp_Counters_Alarms passes each one whose timer exists to
	 * genOsPropTimer.
	 */
	private class TimerDefs
	{
		private final String _name;
		private final boolean _exists;
		private final Def _timer;
		private final Def _channel;
		private final Def _freeze;

		private TimerDefs(CachedModel model, String name, int core, boolean exists, Def timer, Def channel, Def freeze)
		{
			// The resulting name, for example "SysTimer" followed by the name of core 1, is used
			// by genOsPropTimer as the first path element under the target MCU element.
			_name = name + Model.CORE_NAMES[core];
			_exists = exists;
			_timer = timer;
			_channel = channel;
			_freeze = freeze;
		}
	}

	/**
	 * The constructor fills this in a fixed order: system timer core 0, system timer core 1,
	 * second timer core 0, second timer core 1. The timer defines are written in that same order.
	 */
	private final Vector<TimerDefs> timerDefs = new Vector<TimerDefs>();
	/**
	 * Set once in the constructor. Every section that delegates version-specific output calls into
	 * it, so it must not be null by the time generateOsFile runs.
	 */
	protected VersionOsPropVx curGenVersionOsProp = null;
	/**
	 * Text put in front of each counter index value in genOsProp_Timer_InitAndIndex. The
	 * constructor sets it to empty, so index 3 is written as "3U" unless a subclass sets a cast.
	 */
	protected String timerIndexCast;

	/**
	 * Writes the sections in this order inside the include guard. genOsProp_SchedulerPolicy must
	 * come before genOsProp_Counters_Alarms, because the latter reads the OSRES_SCHEDULER value
	 * that the former stores.
	 */
	@Override
	protected void generateOsFile(PrintWriter fp) throws SysgenException
	{
		Writer.rem(fp, "OSPROP configuration file");
		Writer.ifndef(fp, DefOsProp.OSPROP_H);
		Writer.define(fp, DefOsProp.OSPROP_H);

		genTP_h(fp);
		curGenVersionOsProp.genOsProp_TargetMCU(fp);
		genOsProp_App(fp);
		genOsProp_OSver_SC_CC(fp);
		genOsProp_SchedulerPolicy(fp);
		genOsProp_Hook(fp);
		genOsProp_ISR(fp);
		genOsProp_Interrupt(fp);
		// Only a group heading is written here; the timing protection counts were already written
		// by genTP_h at the top.
		Writer.remGroupName(fp, "Timing protection");
		genOsProp_Com(fp);
		genOsProp_Counters_Alarms(fp);
		genOsProp_Timer_InitAndIndex(fp);
		genOsProp_ScheduleTable(fp);
		// The instanceof test also matches any subclass of GenOsPropARM, so those targets get the
		// floating point defines too.
		if (this instanceof GenOsPropARM)  //ARM only
		{
			genOsProp_FloatingPoint(fp);
		}
		// Called before endif so that the defines it writes fall inside the include guard.
		StdDefMan.writeUndefinedDefines(fp);
		Writer.endif(fp);
	}

	/**
	 * Generate user defined events (if any)
	 * - default is no-op, may override.
	 * @param fp input PrintWriter to write to.
	 * @param osElement input Element.
	 */
	protected void genOsEvent(PrintWriter fp, Element osElement)
	{
	}

	/**
	 * Generate target specific application defines
	 * - default is no-op, may override.
	 * @param fp input PrintWriter to write to.
	 */
	protected void genOsProp_App_Target(PrintWriter fp)
	{
	}

	/**
	 * Generate code for counters and alarms mechanisms - ISR Count.
	 * @param fp
	 */
	protected abstract void genOsProp_Counters_Alarms_ISRCount(PrintWriter fp);
	
	/**
	 * Generate code for counters and alarms mechanisms - OSTIM.
	 * @param fp
	 */
	protected void genOsProp_Counters_Alarms_OSTIM(PrintWriter fp)
	{
		// The suffix and timers arrays are indexed together by i: timing protection gets "TP", the
		// system timer gets no suffix, and the second timer gets "2". modParams names the two
		// attributes that are checked for each timer.
		final String[] suffix = { "TP", "", "2" };
		final String[] modParams = { ModelUtil.path("Prescaler", "Value"), "TimerModuloValue" };
		final TimerType[] timers = { TimerType.TIMING_PROT, TimerType.SYSTEM, TimerType.SECOND };

		for (int core = 0; core < oilModel.getNumberOfCores(); core++)
		{
			for (int i = 0; i < timers.length; i++)
			{
				TimerType timer = timers[i];
				boolean isTP = (timer == TimerType.TIMING_PROT);
				// Offset at which the timer suffix is inserted into the define name: 2 for the
				// timing protection timer and 5 for the others.
				int pos = (isTP) ? (2) : (5);

				Element timerElem = oilModel.getTimer(core, timer);
				// A timer that is not configured on this core is skipped. The timing protection
				// timer is also skipped when the model does not allow timing protection.
				if ((null != timerElem) && (!isTP || oilModel.isTPAllowed()))
				{
					// When TimerHardware is missing, hw is null, both modValue lookups give null,
					// and nothing is written for this timer.
					Element hw = oilModel.getFirstAttByRelPath(timerElem, "TimerHardware", false);

					for (String attName : modParams)
					{
						boolean printDef = true;

						Def def;
						String modValue;

						if (attName.equals("TimerModuloValue"))
						{
							def = DefOsProp.OSTIMMODULO;
							modValue = (null != hw) ? oilModel.getFirstValueOrDefForContainedAttWithRelPath(hw, "TimerModuloValue") : null;
							// The modulo define is never written for the timing protection timer,
							// even when a value is present.
							printDef = !isTP && null != modValue;
						}
						else
						{
							def = DefOsProp.OSTIMPRESCALER;
							modValue = (null != hw) ? oilModel.getFirstValueOrDefForContainedAttWithRelPath(hw, "Prescaler") : null;
							// The prescaler define is written only when the Prescaler attribute is
							// exactly "OS".
							printDef = null != modValue && modValue.equals("OS");
						}

						if (printDef)
						{
							// Two derived names are built: first the timer suffix goes in at pos,
							// then the core name goes in at 2. For core 0 and the second timer (i
							// = 2), "2" is inserted at 5 and then CORE_NAMES[0] at 2.
							def = def.insert(pos, suffix[i]).insert(2, Model.CORE_NAMES[core]);
							// The value is read again using attName. For the prescaler this is the
							// nested Prescaler/Value path, not the Prescaler value that was tested
							// above.
							def.setValue(oilModel.getFirstValueOrDefForContainedAttWithRelPath(hw, attName));
							Writer.define(fp, def);
						}
					}
				}
			}
		}
	}	
	
	/**
	 * Generate code for counters and alarms mechanisms - TP Timer.
	 * @param fp
	 */
	protected abstract void genOsProp_Counters_Alarms_TPTimer(PrintWriter fp);
	
	/**
	 * Generate code for interrupt management - Max Isr Priority.
	 * - default is empty, may override.
	 * @param fp
	 */
	protected void genOsProp_Interrupt_MaxIsrPrio(PrintWriter fp)
	{		
	}
	
	/**
	 * Generate code for Schedule table.
	 * @param fp
	 */
	protected void genOsProp_ScheduleTable(PrintWriter fp) throws SysgenException
	{
		// Writes the schedule table counts and feature flags. The version object then adds its own
		// schedule table defines at the end.
		Writer.remGroupName(fp, "Schedule table");
		Writer.define(fp, DefOsProp.OSNSCTS.setValue(oilModel.getSchedTbls().size()));

		genOsProp_SheduleTable_OSNCTEPS(fp);

		// Only schedule tables whose AUTOSTART is TRUE are counted.
		Vector<Element> objs = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");
		if (objs.size() > 0)
		{
			Writer.define(fp, DefOsProp.OSAUTOSCHEDULETABLES);
		}
		// The count is always written, even when it is 0. The OSAUTOSCHEDULETABLES flag above is
		// written only when the count is above 0.
		Writer.define(fp, DefOsProp.OSNAUTOSCTS.setValue(objs.size()));

		if (oilModel.getSchedTbls().size() > 0)
		{
			Writer.define(fp, DefOsProp.OSSCHEDULETABLES);
		}

		//check if SetEvent usage exists
		boolean actionSetEvent = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "ACTION", "SETEVENT").size() > 0;
		
		// Because of short-circuit evaluation, the expiry points are walked only when no top-level
		// ACTION equal to SETEVENT was found.
		actionSetEvent = actionSetEvent || isSctSetEvent();

		// Shared path for the HARD and SMOOTH checks below. The EXPLICIT and IMPLICIT checks use a
		// different path, SYNC/SYNCSTRATEGY.
		String syncStateg = ModelUtil.path("LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "SYNC_STRATEGY");
		Writer.defineIfSet(fp, DefOsProp.OSSCTSETEVENT.setValue(actionSetEvent));
		
		//check local to global synchronization
		boolean isLTGTimeSyn = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "TRUE").size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSSCTSYNC.setValue(isLTGTimeSyn));
		boolean isSyncStrategyHard = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", syncStateg, "HARD").size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSSCTSYNCHARD.setValue(isSyncStrategyHard));
		boolean isSyncStrategySmooth = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", syncStateg, "SMOOTH").size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSSCTSYNCSMOOTH.setValue(isSyncStrategySmooth));

		boolean isSyncStrategyExplicit = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", ModelUtil.path("SYNC", "SYNCSTRATEGY"), "EXPLICIT").size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSSCTSYNCEXPLICIT.setValue(isSyncStrategyExplicit));
		boolean isSyncStrategyImplicit = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", ModelUtil.path("SYNC", "SYNCSTRATEGY"), "IMPLICIT").size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSSCTSYNCIMPLICIT.setValue(isSyncStrategyImplicit));

		
		curGenVersionOsProp.genOsProp_SheduleTabele(fp);
		curGenVersionOsProp.genOsProp_OSSCTNULLPOINT(fp);
	}

	/**
	 * Generate code for floating point.
	 * @param fp
	 */
	protected void genOsProp_FloatingPoint(PrintWriter fp) throws SysgenException
	{
		// One task with FLOATINGPOINT TRUE is enough to write the task floating point define.
		Vector<Element> floatTasks = oilModel.getObjsByTypeWithAttValue("TASK", "FLOATINGPOINT", "TRUE");
		if (floatTasks.size() > 0)
		{
			Writer.rem(fp, "Task use floating point");
			Writer.define(fp, DefOsProp.OS_TSK_FLOATING_POINT);
		}
		Element osObj = oilModel.getOs();
		String isrsFloatingPoint = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "ISRFLOATINGPOINT");
		// Only the exact value "TRUE" turns the define on; a missing attribute leaves it off.
		if ((null != isrsFloatingPoint) && (isrsFloatingPoint.equals("TRUE")))
		{
			Writer.rem(fp, "ISR use floating point");
			Writer.define(fp, DefOsProp.OS_ISR_FLOATING_POINT);
		}
	}

	/**
	 * Generate code for Schedule table - number of expiry points.
	 * - default is empty, may override.
	 * @param fp
	 */
	protected void genOsProp_SheduleTable_OSNCTEPS(PrintWriter fp)
	{
	}

	/**
	 * Generate code for timing protection.
	 * @param fp
	 */
	protected void genTP_h(PrintWriter fp)
	{
		// Every count starts at 0, so all eight defines are written even when timing protection is
		// not allowed.
		Writer.rem(fp, "Timing protection");

		// The task arrival count comes from the version object and is written whether or not
		// timing protection is allowed.
		curGenVersionOsProp.genOSNTPTSKARRIV(fp);

		int osntpisrarriv = 0;
		int osntptskbgts = 0;
		int osntpisrbgts = 0;
		int osntptskintlock = 0;
		int osntpisrintlock = 0;
		int osntptskreslock = 0;
		int osntpisrreslock = 0;

		if (oilModel.isTPAllowed())
		{
			osntpisrarriv = curGenVersionOsProp.getOSNISRARRIV();

			osntptskbgts = oilModel.getTasksWithExecBudget().size();
			osntpisrbgts = oilModel.getIsrsWithExecTime().size();

			osntptskintlock = oilModel.getTasksWithOsIntLockTime().size();
			osntpisrintlock = oilModel.getIsrsWithOsIntLockTime().size();

			osntptskreslock = oilModel.getTasksWithResLockTime().size();
			osntpisrreslock = oilModel.getIsrsWithResLockTime().size();
		}

		Writer.define(fp, DefOsProp.OSNTPISRARRIV.setValue(osntpisrarriv));
		Writer.define(fp, DefOsProp.OSNTPTSKBGTS.setValue(osntptskbgts));
		Writer.define(fp, DefOsProp.OSNTPISRBGTS.setValue(osntpisrbgts));
		// The combined budget count is the sum of the task and ISR counts. For example, 3 tasks
		// with an execution budget and 2 ISRs with an execution time give 5.
		Writer.define(fp, DefOsProp.OSNTPBGTS.setValue(osntptskbgts + osntpisrbgts));
		Writer.define(fp, DefOsProp.OSNTPTSKINTLOCKTIME.setValue(osntptskintlock));
		Writer.define(fp, DefOsProp.OSNTPISRINTLOCKTIME.setValue(osntpisrintlock));
		Writer.define(fp, DefOsProp.OSNTPTSKRESLOCKTIME.setValue(osntptskreslock));
		Writer.define(fp, DefOsProp.OSNTPISRRESLOCKTIME.setValue(osntpisrreslock));

		curGenVersionOsProp.genTPext_h(fp);
	}

	/**
	 * Used as inheritance by derived class to distinguish between different version.
	 * @return
	 */
	abstract protected VersionOsPropVx getVersionOsProp();
	
	/**
	 * Used as inheritance for ShedulerPolicy_FastTerminate.
	 * - default is no-op, may override.
	 * @param fp
	 */
	protected void ShedulerPolicy_FastTerminate(PrintWriter fp)
	{
		
	}

	/**
	 * Create a new GenOsProp.
	 * @param model
	 */
	public GenOsProp(CachedModel model)
	{
		// super runs first, so the inherited members such as fileDesc are available when the
		// assignments below run.
		super(model);
		fileDesc = OS_PROPERTY_FILE;

		// This calls a method that subclasses implement. Java runs it before the subclass's own
		// field initializers and constructor body, so the implementation must not depend on them.
		curGenVersionOsProp = getVersionOsProp();
		// The model is asked once here whether each timer exists. The result is stored in _exists
		// and is not checked again during generation.
		timerDefs.add(new TimerDefs(model, "SysTimer", 0, model.sysTimerExists(0), DefOsProp.OSTIM, DefOsProp.OSTIMCHAN,
				DefOsProp.OSSYSTIMFREEZE));
		timerDefs.add(new TimerDefs(model, "SysTimer", 1, model.sysTimerExists(1), DefOsProp.OS2TIM, DefOsProp.OS2TIMCHAN,
				DefOsProp.OS2SYSTIMFREEZE));
		timerDefs.add(new TimerDefs(model, "SecondTimer", 0, model.secTimerExists(0), DefOsProp.OSTIM, DefOsProp.OSTIM2CHAN,
				DefOsProp.OSSECONDFREEZE));
		timerDefs.add(new TimerDefs(model, "SecondTimer", 1, model.secTimerExists(1), DefOsProp.OS2TIM, DefOsProp.OS2TIM2CHAN,
				DefOsProp.OS2SECONDFREEZE));

		// An empty default, so counter indexes are written with no cast unless a subclass changes
		// it.
		timerIndexCast = "";
	}
	
	/**
	 * Number of tasks in the OS object.
	 * @return
	 */
	abstract  public int getOsTaskCount(); 
	/**
	 * Generate target specific application info.
	 * - NOT_TRUSTED_APPS
	 * @param fp
	 */
	private void genOsProp_App(PrintWriter fp)
	{
		// Writes the application counts first, then the version-specific non-trusted settings,
		// then the restart-task flag, and last the target hook.
		Writer.remGroupName(fp, "Applications");

		Writer.define(fp, DefOsProp.OSNAPPS.setValue(oilModel.getSortedApps().size()));

		// List functions
		int count = (oilModel.isMPAllowed()) ? oilModel.getTrustedFuncNames().size() : 0;
		Writer.define(fp, DefOsProp.OSNTRUSTEDFUNCTIONS.setValue(count));

		// Settings for not trusted apps
		Writer.define(fp, DefOsProp.OSNNOTTRUSTEDAPPS.setValue(oilModel.getNonTrustedAppsCount()));

		curGenVersionOsProp.genOsPropNotTrusted(fp);

		// RestartTask application
		int restartTaskAppCount = oilModel.getObjsByTypeWithAttValue("APPLICATION", "HAS_RESTARTTASK", "TRUE").size();
		// True when at least one APPLICATION has HAS_RESTARTTASK set to TRUE.
		Writer.defineIfSet(fp, DefOsProp.OSHAS_RESTARTTASK.setValue(restartTaskAppCount > 0));

		genOsProp_App_Target(fp);
	}

	/**
	 * Generate code for communication mechanism.
	 * @param fp
	 */
	private void genOsProp_Com(PrintWriter fp)
	{
		// Each of the four notification kinds is checked on its own. A MESSAGE with a given
		// NOTIFICATION value turns on only the flag for that kind.
		Writer.remGroupName(fp, "Communication mechanism");

		// Notify with ActivateTask support
		Vector<Element> notificationActivTasks = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION",
				"ACTIVATETASK");
		boolean enableSigActiveTaks = (notificationActivTasks.size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSSIGACTIVTASK.setValue(enableSigActiveTaks));

		// Notify with SetEvent support
		Vector<Element> notificationSetEvents = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "SETEVENT");
		boolean enableSigEvents = (notificationSetEvents.size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSSIGEVENT.setValue(enableSigEvents));

		// Notify with COMCallback support
		Vector<Element> notificationCallbacks = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "COMCALLBACK");
		boolean enableSigCallbacks = (notificationCallbacks.size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSSIGCALLBACK.setValue(enableSigCallbacks));

		// Notify with Flag support
		Vector<Element> cntInternalRessources = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "FLAG");
		boolean enableSigInternalRessources = (cntInternalRessources.size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSSIGFLAG.setValue(enableSigInternalRessources));
	}

	/**
	 * Generate code for counters and alarms mechanisms.
	 * @param fp
	 * - OSALMINCCOUNTER
	 * - Timer configuration
	 */
	private void genOsProp_Counters_Alarms(PrintWriter fp)
	{
		// - Counters and Alarms -------------------------------------------------
		Writer.remGroupName(fp, "Counters and Alarms mechanisms");

		// Any alarm whose ACTION is INCREMENTCOUNTER turns on OSALMINCCOUNTER.
		int alarmIncCounter = oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "INCREMENTCOUNTER").size();
		if (alarmIncCounter > 0)
		{
			Writer.define(fp, DefOsProp.OSALMINCCOUNTER);
		}

		// The two-core branch is taken when OSNCORES holds a positive integer. It writes one
		// hardware counter count per core, and OSHWCOUNTER when their sum is above 0.
		if (DefOsProp.OSNCORES.isInt() && DefOsProp.OSNCORES.getIntValue() > 0)
		{
			Writer.define(fp, DefOsProp.OSNHWCTRSCORE0.setValue(oilModel.hwCtrNum(0)));
			Writer.define(fp, DefOsProp.OSNHWCTRSCORE1.setValue(oilModel.hwCtrNum(1)));
			if (oilModel.hwCtrNum(0) + oilModel.hwCtrNum(1) > 0)
			{
				Writer.define(fp, DefOsProp.OSHWCOUNTER);
			}
		}
		else
		{
			// Single-core branch. OSHWCOUNTER depends on whether the core 0 system timer or second
			// timer has the value HWCOUNTER, not on the counter count.
			Writer.define(fp, DefOsProp.OSNHWCTRS.setValue(oilModel.hwCtrNum(0)));
			if (BaseModel.getAttValue(oilModel.getSysTimer(0)).equals("HWCOUNTER") || 
				BaseModel.getAttValue(oilModel.getSecTimer(0)).equals("HWCOUNTER"))
			{
				Writer.define(fp, DefOsProp.OSHWCOUNTER);
			}
		}

		// The timer-exists flags and the timer count are written before the per-timer hardware
		// defines.
		genOsProp_Counters_Alarms_CountSysTimer(fp);

		String precisiseTimer = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTargetMcu(),
				"PrecisionTimer");
		
		if ((null != precisiseTimer) && (precisiseTimer.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSTIMPRECISE);
		}
		
		// Only timers whose existence was recorded in the constructor get hardware, channel and
		// freeze defines.
		for(TimerDefs defs  : timerDefs)
		{
			if (defs._exists)
			{
				genOsPropTimer(fp, defs._name, defs._timer, defs._channel, defs._freeze);
			}
		}
		
		// The timing protection timer, OSTIM, FIT and alarm-action sections follow in this fixed
		// order, ahead of the task and resource counts.
		genOsProp_Counters_Alarms_TPTimer(fp);
		genOsProp_Counters_Alarms_OSTIM(fp);
		genOsProp_Counters_Alarms_OSFIT(fp);
		genOsProp_Counters_Alarms_OSALM(fp);

		Writer.define(fp, DefOsProp.OSNAPPMODES.setValue(oilModel.getAppModes().size()));

		Writer.define(fp, DefOsProp.OSNTSKS.setValue(getOsTaskCount()));
		if (curGenVersionOsProp.isOSEXTPRIORS())
		{
			Writer.define(fp, DefOsProp.OSEXTPRIORS);
		}

		Writer.define(fp, DefOsProp.OSNXTSKS.setValue(oilModel.getExtTskCount()));

		Writer.define(fp, DefOsProp.OSNISRRESS.setValue(oilModel.getIsrRess().size()));
		// Reads the value that genOsProp_SchedulerPolicy stored earlier in the same run. When the
		// resource scheduler is on, it is counted as one more resource: 4 task resources give 5.
		boolean shedule = DefOsProp.OSRES_SCHEDULER.getBoolValue();
		Writer.define(fp, DefOsProp.OSNRESS.setValue(oilModel.getTaskRess().size() + (shedule ? 1 : 0)));
		// OSRESOURCE is on when there is any external resource, or when the resource scheduler
		// alone is on.
		boolean externalRes = oilModel.getExtRess().size() > 0 || shedule;
		Writer.defineIfSet(fp, DefOsProp.OSRESOURCE.setValue(externalRes));
		int cntInternalRessources = oilModel.getIntRess().size();
		if (cntInternalRessources > 0)
		{
			Writer.define(fp, DefOsProp.OSINRES);
		}

		int counterSize = oilModel.getObjsByType("COUNTER").size();
		Writer.define(fp, DefOsProp.OSNCTRS.setValue(counterSize));

		if (counterSize > 0)
		{
			Writer.define(fp, DefOsProp.OSCOUNTER);
		}
		genOsProp_Counters_Alarms_Alms(fp);
		genOsProp_Counters_Alarms_Msg(fp);
		Writer.define(fp, DefOsProp.OSNNONTRUSTEDTSKS.setValue(getCountRunnableFromNonTrustedApp(oilModel.getTasks())));
		// isrForIOCCallback adds at most 1. For example, 2 category 2 ISRs referenced from
		// non-trusted applications plus a non-trusted IOC receiver give 3.
		Writer.define(fp, DefOsProp.OSNNONTRUSTEDISR.setValue(getCountRunnableFromNonTrustedApp(oilModel.getCat2Isrs()) + isrForIOCCallback()));		
			
		genOsProp_Counters_Alarms_ISRCount(fp);

		// Any ISR whose IrqChannel is DEC turns on OSDECISR; the FIT check below works the same
		// way.
		int nDEC = oilModel.getObjsByTypeWithAttValue("ISR", "IrqChannel", "DEC").size();
		if (nDEC > 0)
		{
			Writer.define(fp, DefOsProp.OSDECISR);
		}

		int nFIT = oilModel.getObjsByTypeWithAttValue("ISR", "IrqChannel", "FIT").size();
		if (nFIT > 0)
		{
			Writer.define(fp, DefOsProp.OSFITISR);
		}

		curGenVersionOsProp.genOSHIGHISRPRIO(fp);
		curGenVersionOsProp.genOSHIGHTPISRPRIO(fp);

		String targetMCU = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "TargetMCU");

		// OSNIPLS is skipped only for the two named targets. It is still written when TargetMCU is
		// missing.
		if ((null == targetMCU) || (!targetMCU.equals("S12P128") && !targetMCU.equals("S12G128")))
		{	
			curGenVersionOsProp.genOSNIPLS(fp);
		}
	}
	
	/**
	 * Check ioc receiver if it is trusted/non-trusted and return 1 if non trusted 
	 * @return
	 */
	private int isrForIOCCallback()
	{		
		// Stops at the first IOC whose RECEIVER names a non-trusted application and returns 1, so
		// the result is 1 however many IOCs match. With no IOC objects it returns 0.
		Vector<Element> iocs = oilModel.getObjsByType("IOC");
		for(Element ioc  : iocs)
		{
			Element rcv = BaseModel.getFirstContainedAttByName(ioc, "RECEIVER");
			String  app = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcv, "RCV_OSAPPLICATION");
			Element appElem = oilModel.getObjByName(app);
			if(oilModel.isNonTrustedApp(appElem)) //receiver is non-trusted application
			{
				return 1;
			}
		}
			
		return 0;
	}
	

	/**
	 * Generate code for Alarms and schedule table.
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_Alms(PrintWriter fp)
	{
		// The total alarm count adds one alarm for each schedule table. For example, 5 user alarms
		// and 2 schedule tables give 7.
		int OSNUSERALMS = oilModel.getAlarms().size();
		int OSNSCTALMS = oilModel.getSchedTbls().size();

		Writer.define(fp, DefOsProp.OSNUSERALMS.setValue(OSNUSERALMS));
		Writer.define(fp, DefOsProp.OSNALMS.setValue(DefOsProp.OSNUSERALMS.getIntValue() + OSNSCTALMS));
		// The sum is stored on OSNALMS again after it is written, so any later reader of the
		// static define sees the same total.
		DefOsProp.OSNALMS.setValue(DefOsProp.OSNUSERALMS.getIntValue() + OSNSCTALMS);
		if (OSNUSERALMS > 0)
		{
			Writer.define(fp, DefOsProp.OSALARM);
		}
		// Only the auto-started alarms returned by the model are counted.
		Vector<Element> autoAlms = oilModel.getAutoStartedAlms();
		Writer.define(fp, DefOsProp.OSNAUTOALMS.setValue(autoAlms.size()));
	}

	/**
	 * Generate code for COMM mechanism
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_Comm(PrintWriter fp)
	{
		// COMM specific
		Element comObj = oilModel.getObjsByType("COM").get(0);

		// The caller, genOsProp_Counters_Alarms_Msg, calls this only when at least one COM object
		// exists, so get(0) above has an element to return. Each flag below is written only for
		// its exact enabling value.
		String osCOMEXTSTATUS = oilModel.getFirstValueOrDefForContainedAttWithRelPath(comObj, "COMSTATUS");
		String osCOMHOOKERROR = oilModel.getFirstValueOrDefForContainedAttWithRelPath(comObj, "COMERRORHOOK");
		String osCOMGETSERVICEID = oilModel.getFirstValueOrDefForContainedAttWithRelPath(comObj, "COMUSEGETSERVICEID");
		String osCOMPARAMETERACCESS = oilModel.getFirstValueOrDefForContainedAttWithRelPath(comObj, "COMUSEPARAMETERACCESS");
		String osCOMHOOKSTARTUP = oilModel.getFirstValueOrDefForContainedAttWithRelPath(comObj, "COMSTARTCOMEXTENSION");

		if ((null != osCOMEXTSTATUS) && (osCOMEXTSTATUS.equals("COMEXTENDED")))
		{
			Writer.define(fp, DefOsProp.OSCOMEXTSTATUS);
		}

		if ((null != osCOMHOOKERROR) && (osCOMHOOKERROR.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSCOMHOOKERROR);
		}

		if ((null != osCOMGETSERVICEID) && (osCOMGETSERVICEID.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSCOMGETSERVICEID);
		}

		if ((null != osCOMPARAMETERACCESS) && (osCOMPARAMETERACCESS.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSCOMPARAMETERACCESS);
		}

		if ((null != osCOMHOOKSTARTUP) && (osCOMHOOKSTARTUP.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSCOMHOOKSTARTUP);
		}

		// Writes how many COMAPPMODE values the COM object lists.
		Writer.define(fp, DefOsProp.OSCOMNMODES.setValue(oilModel.getValuesOrDefForContainedAttWithRelPath(comObj, "COMAPPMODE").size()));
	}
	

	/**
	 * Generate system Timer configuration.
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_CountSysTimer(PrintWriter fp)
	{
		// Counts the valid timers of the system and second timer types together.
		int countSysTimers = oilModel.getValidTimers(TimerType.SYS_SEC_TMR_TYPES).size();

		Writer.defineIfSet(fp, DefOsProp.OSSYSTIMER.setValue(oilModel.sysTimerExists(0)));
		Writer.defineIfSet(fp, DefOsProp.OSSECONDTIMER.setValue(oilModel.secTimerExists(0)));

		Writer.defineIfSet(fp, DefOsProp.OS2SYSTIMER.setValue(oilModel.sysTimerExists(1)));
		Writer.defineIfSet(fp, DefOsProp.OS2SECONDTIMER.setValue(oilModel.secTimerExists(1)));

		Writer.define(fp, DefOsProp.OSNSYSTMRS.setValue(countSysTimers));
		// The links into the system timer are checked only when core 0 has a system timer. The
		// links into the second timer below depend on core 0 having a second timer.
		if (oilModel.sysTimerExists(0))
		{
			Writer.defineIfSet(fp, DefOsProp.OS2SYSTIM_TO_SYSTIM.setValue(oilModel.linkedTimerExists(TimerType.SYSTEM, TimerType.SYSTEM)));
			Writer.defineIfSet(fp, DefOsProp.OS2SECONDTIM_TO_SYSTIM.setValue(oilModel.linkedTimerExists(TimerType.SECOND, TimerType.SYSTEM)));
		}

		if (oilModel.secTimerExists(0))
		{
			Writer.defineIfSet(fp, DefOsProp.OS2SYSTIM_TO_SECONDTIM.setValue(oilModel.linkedTimerExists(TimerType.SYSTEM, TimerType.SECOND)));
			Writer.defineIfSet(fp, DefOsProp.OS2SECONDTIM_TO_SECONDTIM.setValue(oilModel.linkedTimerExists(TimerType.SECOND, TimerType.SECOND)));
		}
	}

	/**
	 * Generate code for Messages.
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_Msg(PrintWriter fp)
	{
		// The message count is always written. The remaining message counts and the COM settings
		// are written only when at least one message exists.
		int messageSize = oilModel.getObjsByType("MESSAGE").size();
		Writer.define(fp, DefOsProp.OSNMSGS.setValue(messageSize));

		if (messageSize > 0)
		{
			Writer.define(fp, DefOsProp.OSMESSAGE);
			Vector<Element> cntInternalRessources = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "FLAG");

			int cntFlags = cntInternalRessources.size();
			Writer.define(fp, DefOsProp.OSNFLAGS.setValue(cntFlags));

			Writer.define(fp, DefOsProp.OSNQUEMSGS.setValue(oilModel.getQueMessages().size()));
			Writer.define(fp, DefOsProp.OSNRCVMSGS.setValue(oilModel.getRcvMessageList().size()));
			Writer.define(fp, DefOsProp.OSNSNDMSGS.setValue(oilModel.getSndMessages().size()));

			// genOsProp_Counters_Alarms_Comm is called only when a COM object is present, which is
			// the precondition for its get(0).
			if (oilModel.getObjsByType("COM").size() > 0)
			{
				genOsProp_Counters_Alarms_Comm(fp);
			}
		}
	}

	/**
	 * Generate code for alarms.
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_OSALM(PrintWriter fp)
	{
		// Each alarm action kind (ACTIVATETASK, SETEVENT, ALARMCALLBACK) gets its own flag, set
		// when any alarm uses that action.
		if (oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "ACTIVATETASK").size() > 0)
		{
			Writer.define(fp, DefOsProp.OSALMACTIVTASK);
		}

		Vector<Element> cntObjsByType = oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "SETEVENT");
		boolean cntObjsFound = cntObjsByType.size() > 0;
		Writer.defineIfSet(fp, DefOsProp.OSALMSETEVENT.setValue(cntObjsFound));

		if (oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "ALARMCALLBACK").size() > 0)
		{
			Writer.define(fp, DefOsProp.OSALMCALLBACK);
		}
	}

	/**
	 * Generate code for fit.
	 * @param fp
	 */
	private void genOsProp_Counters_Alarms_OSFIT(PrintWriter fp)
	{
		// For each core, the system timer is checked before the second timer. The first one whose
		// TimerHardware is FIT produces the defines, and break skips the other.
		for (int core = 0; core < oilModel.getNumberOfCores(); core++)
		{
			@SuppressWarnings("rawtypes")
			Vector timers = new Vector();
			timers.add(oilModel.getSysTimers().get(core));
			timers.add(oilModel.getSecTimers().get(core));
			for (int i = 0; i < timers.size(); ++i)
			{
				if (timers.get(i) != null)
				{
					Element timerElement = (Element) timers.get(i);
					Element timerHwElem = BaseModel.getFirstContainedAttByName(timerElement, "TimerHardware");
					if (null != timerHwElem && (BaseModel.getAttValue(timerHwElem).equals("FIT")))
					{
						// The opening parenthesis is closed by the suffixes below. A modulo of
						// "13" gives "(13 & 0x3)" and "(13 >> 2)", which evaluate to 1 and 3.
						String TimerModulo = "(" + oilModel.getFirstValueOrDefForContainedAttWithRelPath(timerHwElem, "TimerModuloValue");
						Writer.define(fp, DefOsProp.OSFITP.insert(2, Model.CORE_NAMES[core]).setValue(TimerModulo + " & 0x3)"));
						Writer.define(fp, DefOsProp.OSFITPEXT.insert(2, Model.CORE_NAMES[core]).setValue(TimerModulo + " >> 2)"));
						break;
					}
				}
			}
		}
	}

	/**
	 * Generate code for hooks.
	 * @param fp
	 */
	private void genOsProp_Hook(PrintWriter fp)
	{
		// Hook flags are enabled only by the exact value "TRUE". A missing attribute is treated as
		// off.
		Element osObj = oilModel.getOs();

		Writer.remGroupName(fp, "Hook routines");

		String errorHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "ERRORHOOK");
		if ((null != errorHook) && (errorHook.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSHOOKERROR.setValue(true));

			// The service-id and parameter-access flags are looked at only when ERRORHOOK is TRUE.
			// Otherwise neither define is written in any form.
			String useGetServiceId = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "USEGETSERVICEID");
			boolean serviceIdValue = (null != useGetServiceId) && (useGetServiceId.equals("TRUE"));

			String useParameterAccess = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "USEPARAMETERACCESS");
			boolean paramAccessValue = (null != useParameterAccess) && (useParameterAccess.equals("TRUE"));

			Writer.defineIfSet(fp, DefOsProp.OSGETSERVICEID.setValue(serviceIdValue));
			Writer.defineIfSet(fp, DefOsProp.OSPARAMETERACCESS.setValue(paramAccessValue));
		}

		String preTaskHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "PRETASKHOOK");
		Writer.defineIfSet(fp, DefOsProp.OSHOOKPRETASK.setValue((null != preTaskHook) && (preTaskHook.equals("TRUE"))));

		String postTaskHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "POSTTASKHOOK");
		Writer.defineIfSet(fp, DefOsProp.OSHOOKPOSTTASK.setValue((null != postTaskHook) && (postTaskHook.equals("TRUE"))));

		String isrHooks = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "IsrHooks");
		Writer.defineIfSet(fp, DefOsProp.OSISRHOOKS.setValue((null != isrHooks) && (isrHooks.equals("TRUE"))));

		String startupHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "STARTUPHOOK");
		Writer.defineIfSet(fp, DefOsProp.OSHOOKSTARTUP.setValue((null != startupHook) && (startupHook.equals("TRUE"))));

		String shutdownHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "SHUTDOWNHOOK");
		Writer.defineIfSet(fp, DefOsProp.OSHOOKSHUTDOWN.setValue((null != shutdownHook) && (shutdownHook.equals("TRUE"))));

		String protectionHook = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "PROTECTIONHOOK");
		// The protection hook stays off for scalability class SC1 whatever the attribute says.
		Writer.defineIfSet(fp, DefOsProp.OSHOOKPROTECTION.setValue((oilModel.getScalClass() != Values.ScalClass.SC1) && (null != protectionHook)
				&& (protectionHook.equals("TRUE"))));

		// Application-level hooks are on when any APPLICATION sets the matching hook attribute to
		// TRUE.
		boolean appStartupHook = (oilModel.getObjsByTypeWithAttValue("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSAPPHOOKSTARTUP.setValue(appStartupHook));

		boolean appShutdownHook = (oilModel.getObjsByTypeWithAttValue("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSAPPHOOKSHUTDOWN.setValue(appShutdownHook));

		boolean appErrorHook = (oilModel.getObjsByTypeWithAttValue("APPLICATION", "ERRORHOOK", "TRUE").size() > 0);
		Writer.defineIfSet(fp, DefOsProp.OSAPPHOOKERROR.setValue(appErrorHook));
	}

	/**
	 * Generate code for interrupts.
	 * @param fp
	 */
	private void genOsProp_Interrupt(PrintWriter fp)
	{
		// - Interrupt management -------------------------------------------------
		Writer.remGroupName(fp, "Interrupt management");
		// ISR entry and exit code is needed when there is any category 2 ISR, or when any core has
		// a system timer or an IOC callback.
		boolean isrEntryExitNeeded = oilModel.getCat2Isrs().size() > 0;

		for (int core = 0; core < oilModel.getNumberOfCores(); core++)
		{
			isrEntryExitNeeded |= oilModel.sysTimerExists(core) || oilModel.isIocCallbackSet(core);
		}

		if (isrEntryExitNeeded)
		{
			Writer.define(fp, DefOsProp.OSISRENTRYEXIT);
		}

		genOsProp_Interrupt_MaxIsrPrio(fp);
	}

	/**
	 * Generate code for ISR.
	 * @param fp
	 */
	private void genOsProp_ISR(PrintWriter fp)
	{
		Element osObj = oilModel.getOs();

		Writer.remGroupName(fp, "ISRs categories support");

		// OSNOISR1 is written when no ISR has CATEGORY 1. OSNOISR2 below is written when the model
		// has no category 2 ISRs.
		int i = oilModel.getObjsByTypeWithAttValue("ISR", "CATEGORY", "1").size();

		if (i == 0)
		{
			Writer.define(fp, DefOsProp.OSNOISR1);
		}

		if (oilModel.getCat2Isrs().size() == 0)
		{
			Writer.define(fp, DefOsProp.OSNOISR2);
		}

		for (int core = 0; core < oilModel.getNumberOfCores(); core++)
		{
			// The attribute name and the define name are both made per core by adding the core
			// name.
			String isrStackAttName = "IsrStackSize" + Model.CORE_NAMES[core];
			Def isrStackSizeDef = DefOsProp.OSISRSTACKSIZE.insert(2, Model.CORE_NAMES[core]);

			String isrStackSize = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, isrStackAttName);
			// A missing stack size or the value AUTO means no stack size define for this core.
			if ((null != isrStackSize) && (!isrStackSize.equals("AUTO")))
			{
				long isrStackSizeNumeric = oilModel.getContainedAttValue(osObj, isrStackAttName, 0L);
				long stackPatternSize = oilModel.getStackPatternSize();

				String isrFloatingPoint = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "ISRFLOATINGPOINT");
				// extra room for the saved floating point context
				long floatingPointOffset = 0;
				// ISR floating point takes priority and uses the larger offset. Otherwise any task
				// on this core with FLOATINGPOINT TRUE selects the smaller offset, and otherwise
				// the offset stays 0.
				if (null != isrFloatingPoint && isrFloatingPoint.equals("TRUE"))
				{
					floatingPointOffset = 132L;
				}
				else
				{
					Vector<Element> tasks = oilModel.getObjsByTypeForCore("TASK", core);
					for (Element task : tasks)
					{
						String isTaskFloatingPoint = oilModel.getFirstValueOrDefForContainedAttWithRelPath(task, "FLOATINGPOINT");

						if (null != isTaskFloatingPoint && isTaskFloatingPoint.equals("TRUE"))
						{
							floatingPointOffset = 68L;
						}
					}
				}

				long cellSize = oilModel.getCellSize();

				// Rounds the total bytes up to whole cells, so cellSize must not be 0. For
				// example, a size of 500, a pattern of 4, no floating point and a cell of 4 give
				// (500+4+0+4-1)/4 = 126.
				isrStackSizeNumeric = (isrStackSizeNumeric + stackPatternSize + cellSize + floatingPointOffset - 1) / cellSize;

				// The model's stack type text is appended to the cell count.
				Writer.define(fp, isrStackSizeDef.setValue(new Long(isrStackSizeNumeric).toString() + oilModel.getStackType()));
			}
		}
		// Hook for user events; it runs after the per-core stack sizes have been written.
		genOsEvent(fp, osObj);
	}

	/**
	 * Generate code for scalability and conformance.
	 * - OSSC2
	 * - OSECC1
	 * @param fp
	 */
	private void genOsProp_OSver_SC_CC(PrintWriter fp)
	{
		Writer.remGroupName(fp, "Scalability Class");
		// The define name is "OS" followed by the string form of the scalability class; the
		// conformance class below works the same way.
		Writer.define(fp, new Def("OS" + oilModel.getScalClass(), "Scalability Class"));

		Writer.remGroupName(fp, "Conformance Class");
		Writer.define(fp, new Def("OS" + oilModel.getCC(), "Conformance Class"));
	}

	
	/**
	 * Generate code for scheduler policy.
	 * @param fp
	 */
	private void genOsProp_SchedulerPolicy(PrintWriter fp)
	{
		Element osObj = oilModel.getOs();

		Writer.remGroupName(fp, "Scheduler Policy");
		// At most one preemption define is written, and only for an exact NON, MIXED or FULL
		// value. Any other value writes none of them.
		String schedulerPolicy = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "SCHEDULE");
		if ((null != schedulerPolicy) && (schedulerPolicy.equals("NON")))
		{
			Writer.define(fp, DefOsProp.OSNOPREEMPT);
		}
		if ((null != schedulerPolicy) && (schedulerPolicy.equals("MIXED")))
		{
			Writer.define(fp, DefOsProp.OSMIXPREEMPT);
		}
		if ((null != schedulerPolicy) && (schedulerPolicy.equals("FULL")))
		{
			Writer.define(fp, DefOsProp.OSFULLPREEMPT);
		}

		curGenVersionOsProp.genLoaclMessageOnly(fp);
		ShedulerPolicy_FastTerminate(fp);
		
		// Counts ISRs that have a RESOURCE attribute or could get one created.
		if (oilModel.getObjsWithExistingOrCreateableAtt("ISR", "RESOURCE").size() > 0)
		{
			Writer.define(fp, DefOsProp.OSRESOURCEISR);
		}

		String useressheduler = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "USERESSCHEDULER");
		// This stores the value that genOsProp_Counters_Alarms reads later, when counting
		// resources.
		Writer.defineIfSet(fp, DefOsProp.OSRES_SCHEDULER.setValue((null != useressheduler) && (useressheduler.equals("TRUE"))));

		String statusValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "STATUS");
		Writer.defineIfSet(fp, DefOsProp.OSEXTSTATUS.setValue((null != statusValue) && (statusValue.equals("EXTENDED"))));

		Writer.define(fp, DefOsProp.OSORTIDEBUGLEVEL.setValue(oilModel.getDebugLevel()));

		String stackMon = oilModel.getFirstValueOrDefForContainedAttWithRelPath(osObj, "STACKMONITORING");
		if ((null != stackMon) && (stackMon.equals("TRUE")))
		{
			Writer.define(fp, DefOsProp.OSSTKCHECK);
			String pattern;
			Element stackMonEl = BaseModel.getFirstContainedAttByName(osObj, "STACKMONITORING");
			pattern = oilModel.getFirstValueOrDefForContainedAttWithRelPath(stackMonEl, "Pattern");

			// Outside debug mode, the pattern is normalized to uppercase hex. Long.decode accepts
			// decimal, 0x, # and leading-zero octal, so "255" becomes "0xFF". The pattern must
			// therefore be a decodable number.
			if (!AutoGen.debugMode)
			{
				pattern = "0x" + Long.toHexString(Long.decode(pattern).longValue()).toUpperCase();
			}
			Writer.define(fp, DefOsProp.OSSTKCHECKPATTERN.setValue(pattern));
			Writer.define(fp, DefOsProp.OSSTKCHECKPATTERNSIZE.setValue(oilModel.getFirstValueOrDefForContainedAttWithRelPath(stackMonEl, "PatternSize")));
		}
		else if (oilModel.getDebugLevel() > 0)
		{
			Writer.define(fp, DefOsProp.OSSTKCHECKPATTERN.setValue("0x55555555"));
			Writer.define(fp, DefOsProp.OSSTKCHECKPATTERNSIZE.setValue("1"));
		}
	}

	/**
	 * Generate timer initialization and counter index defines for the timers of each core.
	 * @param fp
	 */
	private void genOsProp_Timer_InitAndIndex(PrintWriter fp)
	{
		// Collects every configured system and second timer per core. It then writes init defines
		// once per distinct hardware, and a counter index define for each timer that has hardware.
		int core;
		Vector<String> timerNames = new Vector<String>();
		timerNames.add("SysTimer");
		timerNames.add("SecondTimer");
		
		// Records the data needed for both output passes. _ctrIndex stays -1 when the timer has no
		// COUNTER or the named counter is not in getCounters(). _init is kept only when the
		// initializer flag is false.
		class TimerToInit
		{	
			int _core = -1;
			String _hw;			
			Def _init;
			Def _ctrIndexDef;
			int _ctrIndex = -1;
			
			TimerToInit(Element timer, int core, Def init, Def ctrIndexDef, boolean initializer)
			{	
				// A null timer is rejected, but the loop below builds TimerToInit only for
				// non-null timers.
				if (null == timer)
				{
					throw new IllegalArgumentException();
				}
				
				Vector<Element> counters = oilModel.getCounters();
				String timerCounterName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(timer, "COUNTER");
				if (null != timerCounterName)
				{
					_ctrIndex = counters.indexOf(oilModel.getObjByName(timerCounterName));
				}
				Element hardware = BaseModel.getFirstContainedAttByName(timer, "TimerHardware");
				if (null != hardware)
				{
					_hw = BaseModel.getAttValue(hardware);
				}
				
				_core = core;
				_init = (initializer) ? null :init;				
				_ctrIndexDef = ctrIndexDef;
			}
		}
		
		Vector<TimerToInit> timersToInit = new Vector<TimerToInit>();
		final String[] initSuffix = { "", "2" };
		final String[] ctrIndexSuffix = { "1", "2" };
		
		String initilizers = "";
		// True only until the first timer is added, after which &= false clears it. That first
		// timer, core 0's system timer when present, keeps a null _init and never gets an init
		// define.
		boolean initializer = true;

		for (core = 0; core < oilModel.getNumberOfCores(); core++)
		{
			Vector<Element> timers = new Vector<Element>();
			timers.add(oilModel.getSysTimers().get(core));
			timers.add(oilModel.getSecTimers().get(core));

			for (int i = 0; i < timers.size(); ++i)
			{
				if (timers.get(i) != null)
				{
					String timerName = timerNames.get(i) + Model.CORE_NAMES[core];

					// The comment on each init define lists the timers found before it. For
					// example, the third timer's comment names the first two, separated by a
					// comma.
					Def initTimerDef = DefOsProp.OSTIMINIT.insert(5, initSuffix[i]).insert(2, Model.CORE_NAMES[core]);
					initTimerDef.setRem((String.format("%s has a HWCOUNTER different from %s HWCOUNTER(s)", timerName, initilizers)));

					initilizers += (((initilizers.length() == 0) ? "" : ",") + timerName); 
					
					// The counter index define gets suffix "1" for a system timer and "2" for a
					// second timer, then the core name.
					Def ctrIndexDef = DefOsProp.OSTIMER.setSuffix(ctrIndexSuffix[i]).insert(2, Model.CORE_NAMES[core]).setRem(
							"Index for a " + timerName);
					
					timersToInit.add(new TimerToInit(timers.get(i), core, initTimerDef, ctrIndexDef, initializer));	
					initializer &= false;
				}
			}
		}

		// First pass. Hardware whose name equals the SYSTEM or SECOND timer type is skipped. Each
		// remaining hardware name is recorded on its first use even when that timer has no init
		// def, so later timers on the same hardware write no init define.
		Vector<String> alreadyInit = new Vector<String>();		
		for(TimerToInit t  : timersToInit)
		{	
			if (null != t._hw)
			{	
				// With a common STM, two cores both map to "STM" and share one entry. Otherwise
				// they become "STM0" and "STM1" and each gets its own entry.
				String hwFullName = getMultiCoreName(t._hw, t._core);
				if (!hwFullName.equalsIgnoreCase(TimerType.SYSTEM.toString()) && 
					!hwFullName.equalsIgnoreCase(TimerType.SECOND.toString()))
				{
					if (!alreadyInit.contains(hwFullName))
					{
						alreadyInit.add(hwFullName);
						if (null != t._init)
						{
							Writer.define(fp, t._init);
						}
					}
				}			
			}
		}		
		
		// Second pass. Runs after all init defines so the index defines follow them. For example,
		// counter index 0 with an empty cast is written as "0U".
		for(TimerToInit t  : timersToInit)
		{
			if (null != t._hw)
			{
				Writer.define(fp, t._ctrIndexDef.setValue(timerIndexCast + t._ctrIndex + "U"));
			}
		}
	}

	/**
	 * Generate hardware, channel and freeze defines of a timer.
	 * @param fp
	 * @param timerName
	 * @param timerDef
	 * @param channelDef
	 * @param freezeDef
	 */
	private void genOsPropTimer(PrintWriter fp, String timerName, Def timerDef, Def channelDef, Def freezeDef)
	{	
		// Only a name starting with "Sys" is treated as a system timer. Second timer names get an
		// extra "2" suffix below.
		boolean isSysTimer = timerName.indexOf("Sys") == 0;
		Element targetMcu = oilModel.getTargetMcu();
		String hwPath = ModelUtil.path(timerName, "TimerHardware");
		String hardware = oilModel.getFirstValueOrDefForContainedAttWithRelPath(targetMcu, hwPath);
		Element timer = null;
		
		// eMIOS0 and STM0 are shortened to their base names before being used as the define
		// suffix.
		if ((null != hardware) && (hardware.equals("eMIOS0")))
		{
			hardware = "eMIOS";
		}
		
		if ((null != hardware) && (hardware.equals("STM0")))
		{
			hardware = "STM";
		}
		
		// When the hardware names the SYSTEM or SECOND timer type, the core 0 timer of that type
		// is looked up. Its own TimerHardware value then replaces the hardware name.
		if ((null != hardware) && hardware.equalsIgnoreCase(TimerType.SYSTEM.toString()))
		{
			timer = oilModel.getTimer(0, TimerType.SYSTEM);
		}
		
		if ((null != hardware) && hardware.equalsIgnoreCase(TimerType.SECOND.toString()))
		{
			timer = oilModel.getTimer(0, TimerType.SECOND);
		}
		
		if (timer != null)
		{
			Element hw = BaseModel.getFirstContainedAttByName(timer, "TimerHardware");
			
			if (hw != null)
			{
				hardware = BaseModel.getAttValue(hw);
			}
		}
	
		Writer.define(fp, isSysTimer ?  timerDef.setSuffix(hardware) : timerDef.setSuffix("2").setSuffix(hardware));
		
		// The channel define is written only when a Channel value exists. The numeric read uses 0
		// as its default.
		if (null != oilModel.getFirstValueOrDefForContainedAttWithRelPath(targetMcu, ModelUtil.path(hwPath, "Channel")))
		{
			Writer.define(fp, channelDef.setValue(oilModel.getContainedAttValue(targetMcu, ModelUtil.path(hwPath, "Channel"), 0L)));
		}

		curGenVersionOsProp.genOsPropTimer_specific(fp, hwPath, hardware);
		

		// The freeze define is written only for an exact TRUE.
		final String freeze = oilModel.getFirstValueOrDefForContainedAttWithRelPath(targetMcu, ModelUtil.path(hwPath, "Freeze"));
		if ((null != freeze) && (freeze.equals("TRUE")))
		{
			Writer.define(fp, freezeDef);
		}
	}

	/**
	 * Count the runnable items for not trusted applications
	 * @param list of runnable items ISRS, TASKS, Hooks
	 * @return the count of items related to not trusted applications
	 */
	private int getCountRunnableFromNonTrustedApp(Vector<Element> list)
	{
		// Counts the elements the model reports as referenced from a non-trusted application; an
		// empty list gives 0.
		int count = 0;
		for(Element el : list)
		{	
			if(oilModel.isReferencedFromNonTrustedApp(el))
			{
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Get name of STM for multi-core (if devices has multiple STM but only one is used name should be same)
	 * @param hwName
	 * @param core
	 * @return
	 */
	private String getMultiCoreName(String hwName, int core)
	{
		// Only "STM" is changed. Unless the model reports one STM shared by all cores, the core
		// number is appended, so core 1 gives "STM1".
		if (hwName.equals("STM"))
		{
			if (oilModel.isCommonSTMForMultiCore())
			{
				return hwName;
			}
			return hwName + core;
		}

		return hwName;
	}
	
	/**
	 * Check if SetEvent action is used in schedule table.
	 * @return
	 */
	private boolean isSctSetEvent()
	{
		// Returns true at the first expiry-point ACTION, in any schedule table, that has an EVENT
		// value. It returns false when there are no schedule tables or none has such an action.
		for (Element Sct : this.oilModel.getSchedTbls())
		{			
			Vector<Element> expPointVect = oilModel.getContainedAttsByRelPath(Sct, "EXPIRYPOINTS", false, true, false);
			Collections.sort(expPointVect, new ContainedAttValueComparator(oilModel, "OFFSET"));
			
			for (int exp = 0; exp < expPointVect.size(); exp++)
			{
				Element expPoint = expPointVect.elementAt(exp);
				Vector<Element> Actions = oilModel.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);
				
				for (int acIndex = 0; acIndex < Actions.size(); acIndex++)
				{
					Element ActionElement = Actions.get(acIndex);
					String eventName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(ActionElement, "EVENT");
				
					if (eventName != null) // event action is used
					{
						return true;
					}
				}				
			}			
		}
		
		return false;
	}
}
