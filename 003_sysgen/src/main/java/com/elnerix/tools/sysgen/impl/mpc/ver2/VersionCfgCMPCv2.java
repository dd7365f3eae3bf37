/*
 * Builds the C initializer tables for timing protection on this target: per-task and per-ISR2
 * execution budgets, resource and OS interrupt locking times, and ISR arrival settings, plus
 * circular schedule table action lists. The timing protection generators first check
 * oilModel.isTimeProtection() and a count define. They then walk the model's task or ISR2 list,
 * build one Array record per qualifying object and write the table with Writer.var. Object ids are
 * emitted as OSTP_MKOBJID(type,id) macro text by the private helpers at the end. Several inherited
 * hooks are overridden as empty, so this class adds nothing through them.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver2;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.impl.mpc.VersionCfgCMPC;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

/*
 * VersionCfgCMPCv2
 */
public class VersionCfgCMPCv2 extends VersionCfgCMPC {
	
	public VersionCfgCMPCv2(OilGenModel _model) {
		super(_model);
	}

	/**
	 * Overridden with an empty body, so task records built by the base class get no timing
	 * protection fields from this hook.
	 */
	@Override
	public void addTPStettings(Element task, Array ar, PrintWriter out) {
	}

	/**
	 * Empty override: no autostart type field is added to schedule table records.
	 */
	@Override
	public void addAutostartType(Element st, Array ar) {
	}

	/**
	 * Appends three fields to the ISR record: time frame ticks, count limit and an alarm index
	 * expression. It does so only when timing protection is on, some ISR has TIMING_PROTECTION
	 * TRUE and OSNTPISRARRIV is positive. The returned ic grows only for ISRs with a nonzero count
	 * limit, so a caller threading it through successive ISRs hands out consecutive alarm slots.
	 * Example: limits 2, 0, 5 give OSNTPALMSOFFS+0, (OSNTPALMSOFFS + OSNTPISRARRIV) and
	 * OSNTPALMSOFFS+1, and ic ends at 2.
	 */
	protected int addTPsettingsIsr(int ic, Element isr, Array arCur, PrintWriter out) {

		if (oilModel.isTimeProtection() &&
			oilModel.model().getObjects("ISR", "TIMING_PROTECTION", "TRUE").size() > 0 && 
				Define.OSNTPISRARRIV.getValueInt() > 0) {
			long curCountLimit = oilModel.model().getValueLong(isr, "TIMING_PROTECTION.COUNTLIMIT"); 
			arCur.add(OilGenModel.getTPTicks(oilModel.model().getValueLong(isr, "TIMING_PROTECTION.TIMEFRAME")));
			arCur.add(curCountLimit);
			// A zero count limit shares the single slot after all arrival alarms. The
			// post-increment uses the current ic and then advances it.
			if (curCountLimit == 0) arCur.add("(OSNTPALMSOFFS + OSNTPISRARRIV)");
			else arCur.add("OSNTPALMSOFFS+" + Integer.toString(ic++));
		}
		
		return (ic);
	}

	/**
	 * Emits one record per task whose EXECUTIONBUDGET is positive: the task object id, then the
	 * budget and the time frame, both converted to timing protection ticks. Tasks without a budget
	 * are skipped, so the table is dimensioned by OSNTPTSKBGTS rather than by the task count.
	 */
	public void genOsTPTskCfg(PrintWriter out) {
		if (oilModel.isTimeProtection() && DefOsProp.OSNTPTSKBGTS.getValueInt() > 0) {
			Array OsTPTskCfg = new Array(
					DataTypeMPC.OSTPTSKCFG.CONST(), 
					"OsTPTskCfg", 
					"Task execution budget configuration", 
					DefOsProp.OSNTPTSKBGTS);

			Vector<Element> tasks = oilModel.getTaskList();
			for (Element task : tasks) {
				long budget = oilModel.model().getValueLong(task, "TIMING_PROTECTION.EXECUTIONBUDGET");
				if (budget > 0L) {
					String name = ModelBase.getObjName(task);
					Array ar = new Array(DataTypeMPC.OSTPTSKCFG.CONST(), "ar", name, 3, null);
					ar.add(OSTP_MKOBJID_TASK(task), "Task type and id");
					ar.add(OilGenModel.getTPTicks(budget),
						new StringBuilder(String.valueOf(name)).append(" execution budget").toString());
					ar.add(OilGenModel.getTPTicks(oilModel.model().getValueLong(task, "TIMING_PROTECTION.TIMEFRAME")),
						new StringBuilder(String.valueOf(name)).append(" time frame").toString());
					OsTPTskCfg.add(ar, true);
				}
			}
			Writer.var(out, OsTPTskCfg, 0);
		}
	}

	/**
	 * For each task with LOCKINGTIME entries, writes that task's OsTP<name>ResLockTimeCfg and
	 * OsTP<name>ResLockTimeCB arrays first, then adds a summary record naming them. The summary
	 * table is written last, after every per-task array it refers to by name has already been
	 * output.
	 */
	public void genOsTPTaskResLockTimeCfg(PrintWriter out) {
		if (oilModel.isTimeProtection() && DefOsProp.OSNTPTSKRESLOCKTIME.getValueInt() > 0) {
			Array OsTPTaskResLockTimeCfg = new Array(
					DataTypeMPC.OSTPRESLOCKCFG.CONST(), 
					"OsTPTskResLockTimeCfg", 
					"Resource locking time configuration", 
					DefOsProp.OSNTPTSKRESLOCKTIME);

			// process tasks
			Vector<Element> tasks = oilModel.getTaskList();
			for (Element task : tasks) {
				// process LOCKINGTIME 
				Vector<Element> locks = oilModel.model().getAttrs(task, "TIMING_PROTECTION.LOCKINGTIME", false);
				if (locks.size() > 0) {
					String name = ModelBase.getObjName(task);

					// generate OsTP <name> ResLockTimeCfg
					Array OsTPCurTaskResLockTimeCfg = new Array(DataTypeMPC.OSTPLOCK.CONST(), 
						new StringBuilder("OsTP").append(name).append("ResLockTimeCfg").toString(), 
						"Resource locking time configuration", 
						locks.size(), null);
					
					// generate OsTP <name> ResLockTimeCB 
					Array OsTPTaskResLockTimeCB = new Array(DataTypeMPC.OSTPLOCK, 
						new StringBuilder("OsTP").append(name).append("ResLockTimeCB").toString(), 
						"Resource locking time configuration", 
						0, 
						new StringBuilder().append(locks.size()).toString()); 

					// generate task OsTPTskResLockTimeCfg array record
					Array arCfg = new Array(DataTypeMPC.OSTPRESLOCKCFG.CONST(), "ar", name, 3, null);
					// Summary record layout: number of locks, then the names of the two per-task
					// arrays, which must match the names of the arrays written below.
					arCfg.add(locks.size());
					arCfg.add(OsTPCurTaskResLockTimeCfg.getName());
					arCfg.add(OsTPTaskResLockTimeCB.getName());
					OsTPTaskResLockTimeCfg.add(arCfg);

					// fill task OsTP <name> ResLockTimeCfg array
					for (Element lock: locks) {
						// One record per LOCKINGTIME entry: resource id, lock time in ticks,
						// owning task id and the alarm index.
						Array ar = new Array(DataTypeMPC.OSTPLOCK.CONST(), "ar", name, 4, null);
						long lt = oilModel.getValueLong(lock, "MAXRESOURCELOCKTIME");
						Element resource = oilModel.model().getValueObj(lock, "RESOURCE"); 		
						String resName = ModelBase.getObjName(resource);
						
						ar.add(OSTP_MKOBJID_RES(resource), resName);
						ar.add(OilGenModel.getTPTicks(lt), "resource locking time");
						ar.add(OSTP_MKOBJID_TASK(task), name);
						// The cast requires oilModel to be an OilGenModelMPC. The alarm index is
						// looked up by the owner name and resource name pair.
						ar.add(((OilGenModelMPC)oilModel).getTPAlarmIndex(name, resName),
							new StringBuilder("Index of corresponding TP alarm(").append(name).append(", ").append(resName).append(")").toString());
						OsTPCurTaskResLockTimeCfg.add(ar, true);
					}
					Writer.var(out, OsTPCurTaskResLockTimeCfg, 0);
					Writer.var(out, OsTPTaskResLockTimeCB, 0);
				}
			}
			Writer.var(out, OsTPTaskResLockTimeCfg, 0);
		}
	}

	/**
	 * Same scheme as the task version, applied to ISR2s, with the owner written as an OBJECT_ISR
	 * id and the summary dimensioned by OSNTPISRRESLOCKTIME.
	 */
	public void genOsTPIsrResLockTimeCfg(PrintWriter out) {
		if (oilModel.isTimeProtection() && Define.OSNTPISRRESLOCKTIME.getValueInt() > 0) {
			Array OsTPISRResLockTimeCfg = new Array(
					DataTypeMPC.OSTPRESLOCKCFG.CONST(), 
					"OsTPISRResLockTimeCfg", 
					"Resource locking time configuration", 
					Define.OSNTPISRRESLOCKTIME);

			// process isrs
			Vector<Element> isrs = oilModel.getIsr2List();
			for (Element isr : isrs) {
				// process LOCKINGTIME 
				Vector<Element> locks = oilModel.model().getAttrs(isr, "TIMING_PROTECTION.LOCKINGTIME", false);
				if (locks.size() > 0) {
					String name = Model.getObjName(isr);

					// generate OsTP <name> ResLockTimeCfg
					Array OsTPCurISRResLockTimeCfg = new Array(DataTypeMPC.OSTPLOCK.CONST(), 
						new StringBuilder("OsTP").append(name).append("ResLockTimeCfg").toString(), 
						"Resource locking time configuration", 
						locks.size(), null);
					
					// generate OsTP <name> ResLockTimeCB 
					Array OsTPISRResLockTimeCB = new Array(DataTypeMPC.OSTPLOCK, 
						new StringBuilder("OsTP").append(name).append("ResLockTimeCB").toString(), 
						"Resource locking time configuration", 
						0, 
						new StringBuilder().append(locks.size()).toString()); 

					// generate isr OsTPISRResLockTimeCfg array record
					Array arCfg = new Array(DataTypeMPC.OSTPRESLOCKCFG.CONST(), "ar", name, 3, null);
					arCfg.add(locks.size());
					arCfg.add(OsTPCurISRResLockTimeCfg.getName());
					arCfg.add(OsTPISRResLockTimeCB.getName());
					OsTPISRResLockTimeCfg.add(arCfg);

					// fill isr OsTP <name> ResLockTimeCfg array
					for (Element lock: locks) {
						Array ar = new Array(DataTypeMPC.OSTPLOCK.CONST(), "ar", name, 4, null);
						long lt = oilModel.getValueLong(lock, "MAXRESOURCELOCKTIME");
						Element resource = oilModel.model().getValueObj(lock, "RESOURCE"); 		
						String resName = Model.getObjName(resource);
						
						ar.add(OSTP_MKOBJID_RES(resource), resName);
						ar.add(OilGenModel.getTPTicks(lt), "resource locking time");
						ar.add(OSTP_MKOBJID_ISR(isr), name);
						ar.add(((OilGenModelMPC)oilModel).getTPAlarmIndex(name, resName),
							new StringBuilder("Index of corresponding TP alarm(").append(name).append(", ").append(resName).append(")").toString());
						OsTPCurISRResLockTimeCfg.add(ar, true);
					}
					Writer.var(out, OsTPCurISRResLockTimeCfg, 0);
					Writer.var(out, OsTPISRResLockTimeCB, 0);
				}
			}
			Writer.var(out, OsTPISRResLockTimeCfg, 0);
		}
	}

	public void genOsTPTskIntLockTimeCfg(PrintWriter out) {
		// isInt() is checked before getValueInt(), so a define without an integer value skips the
		// table.
		if (oilModel.isTimeProtection() && 
			Define.OSNTPTSKINTLOCKTIME.isInt() && Define.OSNTPTSKINTLOCKTIME.getValueInt() > 0) {
			Array OsTPTskIntLockTimeCfg = new Array(
					DataTypeMPC.OSTPLOCK.CONST(), 
					"OsTPTskIntLockTimeCfg", 
					"OS Interrupt locking time configuration", 
					Define.OSNTPTSKINTLOCKTIME);

			Vector<Element> tasks = oilModel.getTaskList();
			for (Element task : tasks) {
				long lockingTime = oilModel.model().getValueLong(task, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME");
				if (lockingTime > 0L) {
					// With OS timing protection alarms the record gets a fourth field, the alarm
					// index.
					int size = oilModel.isOsTPAlarms() ? 4 : 3;
					String name = Model.getObjName(task);
					Array ar = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar", name, size, null);
					ar.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", "");
					ar.add(OilGenModel.getTPTicks(lockingTime), 
						new StringBuilder(String.valueOf(name)).append(" os interrupt locking time").toString());
					ar.add(OSTP_MKOBJID_TASK(task), "Owner (task) type and id");
					if (size == 4) {
						OilGenModelMPC.TPConfs tpConfs = ((OilGenModelMPC)oilModel).getTPConfs();
						// Every record gets the same index, tpConfs.ba.resources, which is also
						// the value VersionOsPropMPCv2 writes as OSNTPALMSOFFS.
						ar.add(tpConfs.ba.resources, "Index of corresponding TP alarm");
					}
					OsTPTskIntLockTimeCfg.add(ar, true);
				}
			}
			Writer.var(out, OsTPTskIntLockTimeCfg, 0);
		}
	}

	/**
	 * Counterpart of genOsTPTskIntLockTimeCfg for ISR2s, with the same three- or four-field
	 * records and the owner written as an OBJECT_ISR id.
	 */
	public void genOsTPIsrIntLockTimeCfg(PrintWriter out) {
		if (oilModel.isTimeProtection() && 
			Define.OSNTPISRINTLOCKTIME.isInt() && Define.OSNTPISRINTLOCKTIME.getValueInt() > 0) {
			Array OsTPIsrIntLockTimeCfg = new Array(
					DataTypeMPC.OSTPLOCK.CONST(), 
					"OsTPISRIntLockTimeCfg", 
					"OS Interrupt locking time configuration", 
					Define.OSNTPISRINTLOCKTIME);

			Vector<Element> isrs = oilModel.getIsr2List();
			for (Element isr : isrs) {
				long lockingTime = oilModel.model().getValueLong(isr, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME");
				if (lockingTime > 0L) {
					String name = Model.getObjName(isr);
					int size = oilModel.isOsTPAlarms() ? 4 : 3;
					Array ar = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar", name, size, null);
					ar.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", "");
					ar.add(OilGenModel.getTPTicks(lockingTime), 
						new StringBuilder(String.valueOf(name)).append(" os interrupt locking time").toString());
					ar.add(OSTP_MKOBJID_ISR(isr), "Owner (ISR2) type and id");
					if (size == 4) {
						OilGenModelMPC.TPConfs tpConfs = ((OilGenModelMPC)oilModel).getTPConfs();
						ar.add(tpConfs.ba.resources, "Index of corresponding TP alarm");
					}
					OsTPIsrIntLockTimeCfg.add(ar, true);
				}
			}
			Writer.var(out, OsTPIsrIntLockTimeCfg, 0);
		}
	}

	/**
	 * Emits a two-field record, ISR id and execution time in ticks, for each ISR2 whose
	 * EXECUTIONTIME is positive. The table is sized by OSNTPISRBGTS.
	 */
	public void genOsTPISRCfg(PrintWriter out) {
		if (oilModel.isTimeProtection() && Define.OSNTPISRBGTS.getValueInt() > 0) {
			Array OsTPIsrCfg = new Array(
					DataTypeMPC.OSTPISRCFG.CONST(), 
					"OsTPISRCfg", 
					"ISR2 execution time configuration", 
					Define.OSNTPISRBGTS);

			Vector<Element> isrs = oilModel.getIsr2List();
			for (Element isr : isrs) {
				long budget = oilModel.model().getValueLong(isr, "TIMING_PROTECTION.EXECUTIONTIME");
				if (budget > 0L) {
					String name = Model.getObjName(isr);
					Array ar = new Array(DataTypeMPC.OSTPISRCFG.CONST(), "ar", name, 2, null);
					ar.add(OSTP_MKOBJID_ISR(isr), "ISR2 type and id");
					ar.add(OilGenModel.getTPTicks(budget), 
						new StringBuilder(String.valueOf(name)).append(" execution time").toString());
					OsTPIsrCfg.add(ar, true);
				}
			}
			Writer.var(out, OsTPIsrCfg, 0);
		}
	}
	
	/**
	 * When some ISR has timing protection and a positive COUNTLIMIT, the timer record gets three
	 * zero fields marked "not used". That is the same number of fields addTPsettingsIsr appends to
	 * ISR records.
	 */
	protected void genTPSettingsForTimer(Array arCur) {
		if (oilModel.isTimeProtection() && oilModel.model().getObjects("ISR", "TIMING_PROTECTION", "TRUE").size() > 0 && 
				oilModel.model().getObjectsGT("ISR", "TIMING_PROTECTION.COUNTLIMIT", 0).size() > 0) {
			arCur.add(0, "not used");
			arCur.add(0, "not used");
			arCur.add(0, "not used");
		}
	}
	
	/**
	 * The offset is read in the units of the object's COUNTER and converted to ticks through that
	 * counter and the OS settings. The result is cast to long.
	 */
	public long getAutostartOffset(Element st) {
		long n = oilModel.model().getValueLong(st, "AUTOSTART.OFFSET");
		return ((long) Calculator.ctrConvToTicks(n, oilModel.model().getValueObj(st, "COUNTER"), oilModel.model(), oilModel.getOs()));
	}
	
	public void addAlmAutostartType(Array OsAutoAlarms, Element alm, String name) {
	}

	/**
	 * True when task execution budgets or ISR arrival protection are configured. Each define is
	 * tested with isInt() before its value is read.
	 */
	protected boolean isOSISRTPTimerOVF() {
		if ((Define.OSNTPTSKBGTS.isInt() && Define.OSNTPTSKBGTS.getValueInt() > 0) ||
			(Define.OSNTPISRARRIV.isInt() && Define.OSNTPISRARRIV.getValueInt() > 0)) {
			return true;
		}
		return false;
	}
	
	/**
	 * True when resource locking times for tasks or ISR2s, or ISR arrival rates, need timing
	 * protection alarms.
	 */
	protected boolean isOSISRTPTimerAlarms() {
		if ((Define.OSNTPTSKRESLOCKTIME.isInt() && Define.OSNTPTSKRESLOCKTIME.getValueInt() > 0) ||
			(Define.OSNTPISRRESLOCKTIME.isInt() && Define.OSNTPISRRESLOCKTIME.getValueInt() > 0) ||
			(Define.OSNTPISRARRIV.isInt() && Define.OSNTPISRARRIV.getValueInt() > 0)) {
			return true;
		}
		return false;
	}
	
	protected String getStmCh3IsrName() {
		return ("OSISRTPTimerAlarms");
	}

	/**
	 * Builds a static array of actions sorted by OFFSET. Each action points to the next one, and
	 * the last points back to index 0, so the list is circular. Each record holds the task and an
	 * optional event, plus the ticks until the next action, or until LENGTH for the last action.
	 * Example: LENGTH 100 with offsets 10 and 40 gives steps 30 and 60 and next indexes 1 and 0.
	 */
	public void genScheduleTable_actions(PrintWriter cOut, Element scheduleTable) {
		// generate Scheduletable actions array
		String name = Model.getObjName(scheduleTable);
		Array ScheduleTableName_actions = new Array(DataTypeMPC.OSSCTEP.CONST().STATIC(), 
			"OS" + name + "_actions", 
			null, 
			0, 
			null);
		Vector<Element> actions = oilModel.model().getAttrs(scheduleTable, "ACTION", false);
		Collections.sort(actions, new Comp(oilModel.model(), "OFFSET"));
		for (int actn = 0; actn < actions.size(); actn++) {
			Element act = actions.get(actn);
			String task = oilModel.model().getValue(act, "TASK");
			String event = oilModel.model().getValue(act, "EVENT");
			// An action without an event gets the literal 0, so the initializer stays valid.
			if (event.length() == 0) event = "0";
			
			// length to the next processed action or schedule table
			long next;
			if (actn == actions.size() - 1) next = stConvToTicks(scheduleTable, getSchLength(scheduleTable));
			else next = stConvToTicks(scheduleTable, oilModel.model().getValueLong(actions.get(actn + 1), "OFFSET"));
			long step = next - stConvToTicks(scheduleTable, oilModel.model().getValueLong(act, "OFFSET"));
			
			String genEvent ="";
			// The event field is included whenever any schedule table or alarm in the model uses
			// SETEVENT, so every record has the same shape regardless of whether this action sets
			// an event.
			if (oilModel.model().getObjects("SCHEDULETABLE", "ACTION", "SETEVENT").size() > 0 || 
					oilModel.model().getObjects("ALARM", "ACTION", "SETEVENT").size() > 0) {
				genEvent = ", " + event;
			}
			
			// The modulo wraps the last action to index 0. With no actions the loop does not run,
			// so there is no division by zero.
			int nextIdx = (actn + 1) % actions.size(); 
			Array ar = new Array(DataTypeMPC.OSSCTEP, "ar", "OS" + name, 0, null); 
			ar.add("&OS" + name + "_actions" + "[" + nextIdx + "]");
			ar.add("{OS_GETOBJIND(" + task + ")" +  genEvent + " }");
			ar.add(step);
			ScheduleTableName_actions.add(ar);
		}
		Writer.var(cOut, ScheduleTableName_actions, 0);
	}

	public long getSchLength(Element st) {
		return (oilModel.model().getValueLong(st, "LENGTH"));
	}
	
	public void addInitialOffset(Array ar, Element st) {
	}

	public boolean isSctPeriodic(Element st) {
		return (oilModel.model().getValue(st, "PERIODIC").equals("TRUE"));
	}

	/**
	 * Produces macro text, for example OSTP_MKOBJID(OBJECT_TASK,3) for object id 3.
	 */
	private String OSTP_MKOBJID(String type, int id) {
		return new StringBuilder("OSTP_MKOBJID(").append(type).append(",").append(id).append(")").toString();
	}

	private String OSTP_MKOBJID_TASK(Element task) {
		return OSTP_MKOBJID("OBJECT_TASK", oilModel.getObjId(task));
	}

	private String OSTP_MKOBJID_ISR(Element isr) {
		return OSTP_MKOBJID("OBJECT_ISR", oilModel.getObjId(isr));
	}

	private String OSTP_MKOBJID_RES(Element res) {
		return OSTP_MKOBJID("OBJECT_RESOURCE", oilModel.getObjId(res));
	}

}
