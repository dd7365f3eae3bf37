/*
 * Generates the second-version MPC OS configuration tables from the cached system model of tasks,
 * ISRs, resources, alarms and schedule tables. Each table is built as nested Array rows and
 * written to the C configuration output through Writer.var. Each timing-protection generator first
 * checks that timing protection is allowed and that the matching DefOsProp count is positive. The
 * constructor fills a map from each owner and resource pair to a TP alarm index, and the
 * resource-lock tables read it later, so the map must be complete before they run. Several
 * inherited hooks are overridden as empty methods, so this version emits no fields for them.
 */
package com.elnerix.tools.sysgen.gen.ver2;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.VersionCfgCMPC;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionCfgCMPCv2 extends VersionCfgCMPC {

	public static final String TASK_TO_START_OR_TO_SET_EVENT = "Task to start or to set Event";
	public static final String EVENT_FOR_TASK_REM = "if event==0 alarm activates task else it sets event for this task";
	public static final String REM_NBR_LOCKS = "The number of resource lock configurations";

	/**
	 * Message for the Error thrown by getTPAlarmIndex; the first %s is the owner name and the
	 * second is the resource name.
	 */
	protected static final String unknownTpError = "unknown TP configuration : task '%s' resource : '%s'";
	/**
	 * Maps owner name to resource name to TP alarm index. It is filled once in the constructor and
	 * only read afterwards.
	 */
	private final HashMap<String, HashMap<String, Integer>> indexTPAlarm = new HashMap<>();

	public VersionCfgCMPCv2(CachedModel model) throws SysgenException {
		super(model);
		this.stmCh3IsrName = "OSISRTPTimerAlarms";
		// Runs after super(model), so the inherited model field is already set when the lock
		// entries are scanned.
		initTPAlarmIndex();
	}

	@Override
	public void addAlmAutostartType(Array oC, Element taskNode, String defValue) {
	}

	@Override
	public void addAutostartType(Element element, Array oC) {
	}

	@Override
	public void addInitialOffset(Array oc, Element counterObj) {
	}

	@Override
	public void addTPsettingsIsr(Element elem, Array item, PrintWriter cfgFile) {
		// The ISR gets TP fields only when all three conditions hold; otherwise nothing is added
		// to item, so its row is shorter.
		if ((model.isTPAllowed())
				&& (model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION", "TRUE").size() > 0)
				&& (DefOsProp.OSNTPISRARRIV.getIntValue() > 0)) { // OSNTPISRARRIV should be > 0

			Element tp = BaseModel.getFirstContainedAttByName(elem,
					"TIMING_PROTECTION");

			long countLimit = model.getContainedAttValue(tp, "COUNTLIMIT", 0L);

			item.add(model.getTPTicks(model.getContainedAttValue(tp,
					"TIMEFRAME", 0L)), "time frame");
			item.add(countLimit,
					"The number of interrupts which are allowed in specific time frame");

			// An ISR with COUNTLIMIT 0 gets the alarm id just past the ISR arrival range. Any
			// other ISR takes OSNTPALMSOFFS plus the current isrCounter, which then increments, so
			// successive calls produce consecutive ids such as +0, +1, +2.
			if (countLimit == 0) {
				item.add("(OSNTPALMSOFFS + OSNTPISRARRIV)",
						"TP alarm Id for this ISR or OSNTPALMS");
			} else {
				item.add("OSNTPALMSOFFS+" + Integer.toString(isrCounter++),
						"TP alarm Id for this ISR or OSNTPALMS");
			}
		}
	}

	@Override
	public void addTPStettings(Element elem, Array item, PrintWriter cfgFile) {
	}

	@Override
	public void genOsTPISRCfg(PrintWriter cfgFile) {
		// Adds one row per category 2 ISR whose TIMING_PROTECTION/EXECUTIONTIME is above 0,
		// holding its object id and the time converted by getTPTicks. ISRs with no value default
		// to 0 and are skipped.
		if (model.isTPAllowed() && DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
			Array o = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "OsTPISRCfg",
					"ISR2 execution time configuration", DefOsProp.OSNTPISRBGTS);
			Vector<Element> cat2isrs = model.getCat2Isrs();
			for (Element isr : cat2isrs) {
				long execTime = model.getContainedAttValue(isr, ModelUtil.path("TIMING_PROTECTION", "EXECUTIONTIME"), 0L);
				if (execTime > 0) {
					String nm = BaseModel.getObjName(isr);
					Array a = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar",
							nm, 2, null);
					a.add(OSTP_MKOBJID_ISR(isr), "ISR2 type and id");
					a.add(model.getTPTicks(execTime), nm + " execution time");
					o.add(a, true);
				}
			}
			Writer.var(cfgFile, o, 0);
		}
	}

	@Override
	public void genOsTPIsrIntLockTimeCfg(PrintWriter cfgFile) {
		// isInt is checked before getIntValue, so a non-integer property turns the table off.
		if ((model.isTPAllowed()) && (DefOsProp.OSNTPISRINTLOCKTIME.isInt())
				&& (DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0)) {
			Array o = new Array(DataTypeMPC.OSTPLOCK.CONST(),
					"OsTPISRIntLockTimeCfg",
					"OS Interrupt locking time configuration",
					DefOsProp.OSNTPISRINTLOCKTIME);
			Vector<Element> cat2isrs = model.getCat2Isrs();
			for (Element isr : cat2isrs) {
				long ilTime = model.getContainedAttValue(isr,
						ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 0L);
				if (ilTime > 0) {
					String nm = BaseModel.getObjName(isr);
					// Rows have three fields, and a fourth when isOsTPAlarms is set. The fourth
					// field takes getTPConfs().ba.resources as its alarm index, which needs the
					// model to be a CachedModelMPC.
					int size = 3;
					if (model.isOsTPAlarms()) {
						size++;
					}
					Array a = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar",
							nm, size, null);
					// The first field is the same fixed interrupt-lock object id, with id 0, in
					// every row.
					a.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", "");
					a.add(model.getTPTicks(ilTime), nm
							+ " os interrupt locking time");
					a.add(OSTP_MKOBJID_ISR(isr), "Owner (ISR2) type and id");

					if (size == 4) {
						a.add(((CachedModelMPC) model).getTPConfs().ba.resources, "Index of corresponding TP alarm");
					}

					o.add(a, true);
				}
			}
			Writer.var(cfgFile, o, 0);
		}
	}

	@Override
	public void genOsTPIsrResLockTimeCfg(PrintWriter cfgFile) {
		Vector isrs = model.getCat2Isrs();
		// mainCfg is built in any case but is filled and written only when the guard below passes.
		Array mainCfg = new Array(DataTypeMPC.OSTPRESLOCKCFG.CONST(), "OsTPISRResLockTimeCfg", "Resource locking time configuration", DefOsProp.OSNTPISRRESLOCKTIME);
		if ((model.isTPAllowed())
				&& (DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0)) {
			genOSTPResLockTimeCfg(cfgFile, "OBJECT_ISR", isrs, mainCfg);
		}
	}

	/**
	 * For each owner with LOCKINGTIME entries, writes a const array with one four-field row per
	 * lock and a RAM array named after it. Then it adds a three-field summary row that points to
	 * both arrays to mainCfg. Owners without locks get no row. mainCfg is written last, so the
	 * per-owner arrays it names appear before it in the output.
	 */
	private void genOSTPResLockTimeCfg(PrintWriter cfgFile, String objectType, Vector owners, Array mainCfg) {
		for (Object o1 : owners) {
			Element owner = (Element) o1;
			Vector ownerLocks = model.getContainedAttsByRelPath(owner,
					ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"), false, true, false);
			if (ownerLocks.size() > 0) {
				String ownerName = BaseModel.getObjName(owner);
				Array confs = new Array(DataTypeMPC.OSTPLOCK.CONST(), "OsTP"
						+ ownerName + "ResLockTimeCfg",
						"Resource locking time configuration", ownerLocks.size(),
						null);
				// not const array of locks
				Array locks = new Array(DataTypeMPC.OSTPLOCK, "OsTP" + ownerName
						+ "ResLockTimeCB", "Resource locking time configuration", 0,
						"" + ownerLocks.size());

				Array cfg = new Array(
						DataTypeMPC.OSTPRESLOCKCFG.CONST(), "ar", ownerName, 3, null);
				cfg.add(ownerLocks.size(), REM_NBR_LOCKS);
				cfg.add(confs.getName(),
						"The pointer to array of resource lock configurations");
				cfg.add(
						locks.getName(),
						"The pointer to array of resource lock copies of configurations in RAM");
				mainCfg.add(cfg);

				for (Object o2 : ownerLocks) {
					Element lock = (Element) o2;
					Array c = new Array(DataTypeMPC.OSTPLOCK.CONST(),
							"ar", ownerName, 4, null);
					long rTime = model.getContainedAttValue(lock,
							"MAXRESOURCELOCKTIME", 0L);
					Element res = model.getObjByAttValue(lock, "RESOURCE");
					String resName = BaseModel.getObjName(res);
					c.add(OSTP_MKOBJID_RES(res), resName);
					c.add(model.getTPTicks(rTime), "resource locking time");
					c.add(OSTP_MKOBJID(objectType, model.getObjId(owner)),
							ownerName);
					// The index comes from the map built in the constructor, which walks the same
					// task and category 2 ISR LOCKINGTIME entries, so each pair seen here was
					// registered there.
					c.add(getTPAlarmIndex(ownerName, resName), "Index of corresponding TP alarm(" + ownerName + ", " + resName
							+ ")");
					confs.add(c, true);

				}
				Writer.var(cfgFile, confs, 0);
				Writer.var(cfgFile, locks, 0);
			}
		}
		Writer.var(cfgFile, mainCfg, 0);
	}

	@Override
	public void genOsTPTaskResLockTimeCfg(PrintWriter cfgFile) {
		Vector tasks = model.getTasks();
		Array mainCfg = new Array(DataTypeMPC.OSTPRESLOCKCFG.CONST(), "OsTPTskResLockTimeCfg", "Resource locking time configuration", DefOsProp.OSNTPTSKRESLOCKTIME);
		if ((model.isTPAllowed())
				&& (DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0)) {
			genOSTPResLockTimeCfg(cfgFile, "OBJECT_TASK", tasks, mainCfg);
		}
	}

	@Override
	public void genOsTPTskCfg(PrintWriter cfgFile) {
		// Adds one row per task with EXECUTIONBUDGET above 0: the task object id, the budget in
		// ticks and TIMEFRAME in ticks, which defaults to 0.
		if (model.isTPAllowed() && DefOsProp.OSNTPTSKBGTS.getIntValue() > 0) {
			Array o = new Array(DataTypeMPC.OSTPTSKCFG.CONST(), "OsTPTskCfg",
					"Task execution budget configuration", DefOsProp.OSNTPTSKBGTS);
			Vector tasks = model.getTasks();
			for (Object o1 : tasks) {
				Element task = (Element) o1;
				Element tp = BaseModel.getFirstContainedAttByName(task,
						"TIMING_PROTECTION");
				long budget = model.getContainedAttValue(tp,
						"EXECUTIONBUDGET", 0L);
				if (budget > 0) {
					String nm = BaseModel.getObjName(task);
					Array a = new Array(DataTypeMPC.OSTPTSKCFG.CONST(), "ar",
							nm, 3, null);
					a.add(OSTP_MKOBJID_TASK(task), "Task type and id");
					a.add(model.getTPTicks(budget),
							nm + " execution budget");
					a.add(model.getTPTicks(model.getContainedAttValue(tp,
							"TIMEFRAME", 0L)), nm + " time frame");
					o.add(a, true);
				}
			}
			Writer.var(cfgFile, o, 0);
		}
	}

	@Override
	public void genOsTPTskIntLockTimeCfg(PrintWriter cfgFile) {
		if ((model.isTPAllowed()) && (DefOsProp.OSNTPTSKINTLOCKTIME.isInt())
				&& (DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0)) {
			Array o = new Array(DataTypeMPC.OSTPLOCK.CONST(),
					"OsTPTskIntLockTimeCfg",
					"OS Interrupt locking time configuration",
					DefOsProp.OSNTPTSKINTLOCKTIME);
			Vector tasks = model.getTasks();
			for (Object o1 : tasks) {
				Element task = (Element) o1;
				long mlTime = model.getContainedAttValue(task,
						ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 0L);
				if (mlTime > 0) {
					// Same row layout as the ISR interrupt-lock table: three fields, plus the
					// alarm index when isOsTPAlarms is set.
					int size = 3;
					if (model.isOsTPAlarms()) {
						size++;
					}
					String nm = BaseModel.getObjName(task);
					Array a = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar",
							nm, size, null);
					a.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", "");
					a.add(model.getTPTicks(mlTime), nm
							+ " os interrupt locking time");
					a.add(OSTP_MKOBJID_TASK(task), "Owner (task) type and id");
					if (size == 4) {
						a.add(((CachedModelMPC) model).getTPConfs().ba.resources, "Index of corresponding TP alarm");
					}
					o.add(a, true);
				}
			}
			Writer.var(cfgFile, o, 0);
		}
	}

	@Override
	public void genScheduleTable_actions(PrintWriter cfgFile, Element st) {
		String nm = BaseModel.getObjName(st);
		Array actions = new Array(DataTypeMPC.OSSCTEP.CONST().STATIC(),
				"OS" + nm + "_actions", null, 0, null);
		Vector exps = model.getContainedAttsByRelPath(st, "ACTION",
				false, true, false);
		Collections.sort(exps, new ContainedAttValueComparator(model, "OFFSET"));

		for (int i = 0; i < exps.size(); i++) {
			Element exp = (Element) exps.get(i);
			String task = model.getFirstValueOrDefForContainedAttWithRelPath(
					exp, "TASK");
			String event = model.getFirstValueOrDefForContainedAttWithRelPath(
					exp, "EVENT");

			Array expPoint = new Array(DataTypeMPC.OSTPISRCFG.CONST(),
					"ar", "action", 0, null);
			expPoint.add(model.getTaskId(task), TASK_TO_START_OR_TO_SET_EVENT);
			// A missing EVENT becomes 0, which per EVENT_FOR_TASK_REM means the task is activated
			// instead of an event being set.
			if (null == event) {
				event = "0";
			}
			long nextExpOffs;
			// getSchLength returns LENGTH unconverted, so it goes through stConvToTicks just like
			// the offsets do.
			if (i == exps.size() - 1) {
				nextExpOffs = stConvToTicks(st, getSchLength(st));
			} else {
				nextExpOffs = stConvToTicks(st, 
						model.getContainedAttValue((Element) exps.get(i + 1),
								"OFFSET", 0L));
			}
			long expOffs = stConvToTicks(st, model.getContainedAttValue(exp,
					"OFFSET", 0L));
			long delayTicks = nextExpOffs - expOffs;

			// The event field is included only if some schedule table or alarm in the whole model
			// uses SETEVENT, so every action entry in the model has the same layout.
			if ((model.getObjsByTypeWithAttValue("SCHEDULETABLE", "ACTION",
					"SETEVENT").size() > 0)
					|| (model.getObjsByTypeWithAttValue("ALARM", "ACTION",
							"SETEVENT").size() > 0)) {
				expPoint.add(event, EVENT_FOR_TASK_REM);
			}
			// The modulo makes the last entry point back to index 0, closing the loop.
			int nextIndex = (i + 1) % exps.size();
			Array expSet = new Array(DataTypeMPC.OSSCTEP, "ar", "OS" + nm, 0,
					null);
			expSet.add("&OS" + nm + "_actions[" + nextIndex + "]",
					"the next expiry point");
			expSet.add(expPoint, true);
			expSet.add(
					delayTicks,
					"Delay (in ticks) between the current expiry point and the next expiry point(or the end of the schedule if it's last expiry point)");

			actions.add(expSet);

		}
		Writer.var(cfgFile, actions, 0);
	}

	@Override
	public void genTPSettingsForTimer(Array oC) {
		// Adds three zero placeholder fields only when timing protection is allowed and some ISR
		// has TIMING_PROTECTION TRUE and COUNTLIMIT above 0.
		if (model.isTPAllowed()) {
			if ((model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION",
					"TRUE").size() > 0)
					&& (model.getObjsByTypeAndAttValueGT("ISR",
							ModelUtil.path("TIMING_PROTECTION", "COUNTLIMIT"), "0").size() > 0)) {
				oC.add(0, "not used");
				oC.add(0, "not used");
				oC.add(0, "not used");
			}
		}
	}

	@Override
	public long getAutostartOffset(Element taskNode) {
		// AUTOSTART/OFFSET defaults to 0 and is converted to ticks through the task's COUNTER.
		long offs = model.getContainedAttValue(taskNode,
				ModelUtil.path("AUTOSTART", "OFFSET"), 0L);
		Element counter = model.getObjByAttValue(taskNode, "COUNTER");
		return (long) model.ctrConvToTicks(offs, counter);
	}

	@Override
	public long getSchLength(Element st) {
		return model.getContainedAttValue(st, "LENGTH", 0L);
	}

	protected int getTPAlarmIndex(String task, String res) {
		// If the owner has no entry, the outer get returns null and the call fails with
		// NullPointerException before the Error branch is reached.
		Integer ai = indexTPAlarm.get(task).get(res);

		if (ai != null) {
			return ai.intValue();
		} else {
			throw new Error(String.format(unknownTpError, task, res));
		}
	}

	private void initTPAlarmIndex() {
		int index = 0;

		Vector owners = new Vector();
		owners.addAll(model.getTasks());
		owners.addAll(model.getCat2Isrs());

		for (Object o1 : owners) {
			Element owner = (Element) o1;
			Vector ownerLocks = model.getContainedAttsByRelPath(owner,
					ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"), false, true, false);
			if (ownerLocks.size() > 0) {
				String ownerName = BaseModel.getObjName(owner);
				for (Object o2 : ownerLocks) {
					Element lock = (Element) o2;
					Element res = model.getObjByAttValue(lock, "RESOURCE");
					String resName = BaseModel.getObjName(res);
					if (indexTPAlarm.get(ownerName) == null) {
						indexTPAlarm.put(ownerName,
								new HashMap<String, Integer>());
					}
					indexTPAlarm.get(ownerName).put(resName, index++);
				}
			}
		}
	}

	@Override
	public boolean isOSISRTPTimerAlarms(int usedIsrNbr) {
		// usedIsrNbr is not read; the result depends only on whether any of the three counts is a
		// positive integer.
		return (((DefOsProp.OSNTPTSKRESLOCKTIME.isInt()) && (DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0)))
				|| (((DefOsProp.OSNTPISRRESLOCKTIME.isInt()) && (DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0))) || (((DefOsProp.OSNTPISRARRIV.isInt()) && (DefOsProp.OSNTPISRARRIV.getIntValue() > 0)));
	}

	@Override
	public boolean isOSISRTPTimerOVF(int usedIsrNbr) {
		// True when task budgets or ISR arrival checks are configured; usedIsrNbr is not read.
		return (((DefOsProp.OSNTPTSKBGTS.isInt()) && (DefOsProp.OSNTPTSKBGTS.getIntValue() > 0)))
				|| (((DefOsProp.OSNTPISRARRIV.isInt()) && (DefOsProp.OSNTPISRARRIV.getIntValue() > 0)));
	}

	/**
	 * Builds the macro call as text, for example OSTP_MKOBJID(OBJECT_TASK,3) for a task with id 3.
	 */
	private String OSTP_MKOBJID(String nm, int id) {
		return "OSTP_MKOBJID(" + nm + "," + id + ")";
	}

	private String OSTP_MKOBJID_ISR(Element isr) {
		return OSTP_MKOBJID("OBJECT_ISR", model.getObjId(isr));
	}

	private String OSTP_MKOBJID_RES(Element res) {
		return OSTP_MKOBJID("OBJECT_RESOURCE", model.getObjId(res));
	}

	private String OSTP_MKOBJID_TASK(Element task) {
		return OSTP_MKOBJID("OBJECT_TASK", model.getObjId(task));
	}

	private long stConvToTicks(Element st, long tics) {
		// Offsets are converted with the COUNTER referenced by the schedule table itself.
		Element counter = model.getObjByAttValue(st, "COUNTER");
		return (long) model.ctrConvToTicks(tics, counter);
	}
}
