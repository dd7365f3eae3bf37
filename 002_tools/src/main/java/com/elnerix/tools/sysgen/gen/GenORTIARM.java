/*
 * Builds the C expressions that an ORTI description gives a debugger for reading the kernel's
 * tables, such as OsTaskTable, OsResources, OsCounters and OsScheduleTables, and adds the trace
 * signal enums. The constructor sets nonDynamic from the model's TargetMCU and replaces the base
 * symbol-name fields. The overrides then return array-element strings built by the private helpers
 * at the bottom. Debug level 1 leaves out every trace attribute, level 3 leaves out only the
 * service trace, and nonDynamic targets get no vs_SIGNAL attributes.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.target.TargetName;

import org.w3c.dom.Element;

public class GenORTIARM extends GenORTI {

	protected interface ArmOS extends GenORTI.OS {
		public static String vs_SIGNAL_RUNNINGTASK = "vs_SIGNAL_RUNNINGTASK";
		public static String vs_SIGNAL_SERVICETRACE = "vs_SIGNAL_SERVICETRACE";
		public static String vs_SIGNAL_RUNNINGISR2 = "vs_SIGNAL_RUNNINGISR2";
	}

	private static final String NO_TASK2 = "NO_TASK2";

	private static final String STR_OsSchedulerVector1_ = "OsSchedulerVector1_";
	private static final String STR_OsSchedulerVector2_ = "OsSchedulerVector2_";
	protected static final String STR_OsRunning_ = "OsRunning_";
	private static final String STR_OsOrtiRunningServiceId_ = "OsOrtiRunningServiceId_";
	private static final String STR_OsLastError_ = "OsLastError_";
	private static final String STR_OsISRId_ = "OSISRId_";
	private static final String STR_OsOrtiRunning = "OsOrtiRunning_";
	private static final String STR_OsOrtiStart = "OsOrtiStart";
	private static final String STR_OsOrtiStackStart = "OsOrtiStackStart";

	protected boolean nonDynamic;

	public GenORTIARM(CachedModel model) throws SysgenException {
		super(model);
		String targetMCU = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "TargetMCU");
		// True only for the five listed MCUs. A missing TargetMCU value makes it false.
		nonDynamic = targetMCU != null
				&& (targetMCU.equals(TargetName.MPC5668E) || targetMCU.equals(TargetName.MPC5668G) || targetMCU
						.equals(TargetName.MPC5604B) || targetMCU.equals(TargetName.MPC5607B) || targetMCU
							.equals(TargetName.MPC5606T));
		// These replace the base class's symbol names. Because super(model) has already run, only
		// code that reads them after construction sees the new values.
		ortiLAST_ERROR = STR_OsLastError_;
		ortiISR_ID = STR_OsISRId_;
		ortiRUNNINGTASK = STR_OsOrtiRunning;
		ortiStart = STR_OsOrtiStart;
		ortiStackStart = STR_OsOrtiStackStart;
	}

	@Override
	protected String genAlarmConditionAlarm(int ind) {
		return genAlarmCondition(genAlarmArrayItem(ind) + ".prev");
	}

	@Override
	protected String genAlarmConditionSct(int ind) {
		return genAlarmCondition(genSctArrayItemAlmId(ind) + "->prev");
	}

	@Override
	protected String genAlarmValueAlarm(int ind) {
		return genAlarmArrayItem(ind) + ".value";
	}

	@Override
	protected String genCycleTime(int ind) {
		return genAlarmArrayItem(ind) + ".cycle";
	}

	@Override
	protected String genLocalTime(Element action, int ind, String decimalValuePeriod) throws SysgenException {
		// The extra one turns the counter's maximum into its modulus. A maximum of 65535 gives
		// 65536.
		long maxCounterValue = oilModel.getMaxAllowedValue(action) + 1L;
		String problemTimeObjOff = getCounterValue(action);
		String mysctOff = genSctArrayItem(ind);
		String scheduleTableEPoffset = getOrtiEPoffset();
		String mysctValue = genAlarmValueSct(ind);
		// Adding the modulus before taking % keeps the wrapped difference from going negative.
		// With value 10, counter 65530 and modulus 65536, the difference is (10 - 65530 + 65536) %
		// 65536 = 16. The leading condition multiplies the whole result by 0 when the table's
		// alarm has prev equal to 0.
		return genAlarmConditionSct(ind) + " * (" + mysctOff + "." + scheduleTableEPoffset + " - ((" + mysctValue + " - "
				+ problemTimeObjOff + " + " + maxCounterValue + " ) % " + maxCounterValue + ") + " + decimalValuePeriod + ") % "
				+ decimalValuePeriod;
	}

	@Override
	protected String genORTI_Message_fifoCnt(Element message) {
		return "OsMessages[" + oilModel.getObjId(message) + "].fifoCnt";
	}

	@Override
	protected String genORTI_Message_fifoRead(Element message) {
		return "OsMessages[" + oilModel.getObjId(message) + "].fifoRead";
	}

	@Override
	protected String genORTI_Message_msgStatus(Element message) {
		return "OsMessages[" + oilModel.getObjId(message) + "].msgStatus";
	}

	@Override
	protected void genORTI_Os_OTM(OrtiWriter.OrtiObj obj) {
		// The OTM signal attributes match the ones genOsSignal declares, under the same
		// debug-level and nonDynamic conditions. The service trace also gets a per-core attribute,
		// which is written even on nonDynamic targets.
		if (oilModel.getDebugLevel() != 1L) {
			if (!nonDynamic) {
				obj.setAttr(ArmOS.vs_SIGNAL_RUNNINGTASK, "OTM.1.2.0");
				obj.setAttr(ArmOS.vs_SIGNAL_RUNNINGISR2, "OTM.1.2.1");
				if (oilModel.getDebugLevel() != 3L) {
					obj.setAttr(ArmOS.vs_SIGNAL_SERVICETRACE, "OTM.1.2.2");
				}
			}

			if (oilModel.getDebugLevel() != 3L) {
				setCoreSpecificAttr(obj, "SERVICETRACE", STR_OsOrtiRunningServiceId_, true, "");
			}
		}
	}

	@Override
	protected void genORTI_Os_RUNNINGTASKPRIORITY(OrtiWriter.OrtiObj obj) {
		// With OSRESOURCE set, the running task's current priority is read through its pointer.
		// Otherwise getTaskPrioField chooses the field, or uses the running value itself.
		setCoreSpecificAttr(obj, "RUNNINGTASKPRIORITY", STR_OsRunning_, true, DefOsProp.OSRESOURCE.getBoolValue() ? "->curPrio"
				: getTaskPrioField());
	}

	@Override
	protected void genORTI_Res_Scheduler_STATE(OrtiWriter.OrtiObj obj, long id) {
		obj.setAttr("STATE", "OsResources[" + id + "].isUsed != 0");
	}

	@Override
	protected void genORTI_Resource_STATE(OrtiWriter.OrtiObj obj, long id) {
		obj.setAttr("STATE", "OsResources[" + id + "].isUsed != 0");
	}

	@Override
	protected void genORTI_Stack_ISR_BASEADDRESS(OrtiWriter.OrtiObj obj, int id, String isrname) {
		obj.setAttr("BASEADDRESS", "OsIsrCfg[" + id + "].isrBos");
	}

	@Override
	protected void genORTI_Task_extResList_PRIORITY(OrtiWriter.OrtiObj obj, int id) {
		obj.setAttr("PRIORITY", "OsTaskTable[" + id + "].curPrio");
	}

	@Override
	protected void genORTI_Task_STACK(OrtiWriter.OrtiObj obj, int id, String name) {
		obj.setAttr("STACK", "OsTaskCfgTable[" + String.format("%d", id) + "].bos");
	}

	@Override
	protected void genORTI_Task_vs_EVENTS(OrtiWriter.OrtiObj obj, long task, int id) {
		obj.setAttr("vs_EVENTS", "OsTaskTable[" + task + "].set_event");
	}

	@Override
	protected void genORTI_Task_vs_WAITEVENTS(OrtiWriter.OrtiObj obj, long task, int id, int coreId) {
		String runningtaskName = makeCoreSpecific(STR_OsRunning_, coreId);
		String taskfieldSeize = getTaskPrioField();
		String bas1 = "(((" + task + " != " + runningtaskName + taskfieldSeize + ")";
		// Because != binds looser than * in C, the first factor is ((not running) * (status &
		// 0x04)) != 0. Wait events are therefore shown only for a task that is not running and has
		// status bit 0x04 set, and otherwise the value is 0.
		obj.setAttr("vs_WAITEVENTS", bas1 + " * (OsTaskTable[" + task + "].status & 0x04) != 0) * OsTaskTable[" + task
				+ "].wait_event)");
	}

	@Override
	protected void genOsSignal() {
		if (!nonDynamic) {
			if (oilModel.getDebugLevel() != 1L) {
				OrtiWriter.OrtiAttr attrt = implOs.addAttr(ArmOS.vs_SIGNAL_RUNNINGTASK, type_enum_uchar, "Trace Task Identification");
				attrt.setToTrace(true);
				genRunningTask(attrt);
				OrtiWriter.OrtiAttr attrt1 = implOs.addAttr(ArmOS.vs_SIGNAL_RUNNINGISR2, type_enum_ushort, "Trace ISR Identification");
				attrt1.setToTrace(true);
				genRunningIsr2Enum(attrt1);
				if (oilModel.getDebugLevel() != 3L) {
					OrtiWriter.OrtiAttr attr = implOs.addAttr(ArmOS.vs_SIGNAL_SERVICETRACE, type_enum_uchar, "Trace Service Identification");
					getGenOrtiServiceIds().generateServiceIds(attr);
				}
			}
		}
	}

	@Override
	protected OrtiWriter.OrtiEnum genRunningIsrType() {
		return type_enum_ushort;
	}

	@Override
	protected void genRunningTask(OrtiWriter.OrtiAttr attr) {
		for (Element tmp : oilModel.getTasks()) {
			attr.addEnumValue(BaseModel.getObjName(tmp), oilModel.getObjId(tmp));
		}
		// NO_TASK comes right after the last task id, and on multi-core models NO_TASK2 follows
		// it. With 5 tasks they are 5 and 6.
		attr.addEnumValue("NO_TASK", oilModel.getTasks().size());
		if (oilModel.getNumberOfCores() > 1) {
			attr.addEnumValue(NO_TASK2, oilModel.getTasks().size() + 1);
		}
	}

	@Override
	protected String get_vs_State(int id) {
		return "OsCounters[" + id + "].alarm != 0";
	}

	@Override
	protected String get_vs_Value(int id) {
		return "OsCounters[" + id + "].value";
	}

	@Override
	protected OrtiWriter.OrtiType getCounterValueType() {
		return type_ulong;
	}

	@Override
	protected String getORTI_Task_getState(Element task, long taskId, int taskInd, String taskName) throws SysgenException {
		int coreAffinity = oilModel.getCoreForObj(task);
		String runningtaskName = makeCoreSpecific(STR_OsRunning_, coreAffinity);
		String taskfieldSeize = getTaskPrioField();
		// The expression is 0 for the running task. For tasks with events, status bit 0x04 adds 1
		// for waiting, and the rest is multiplied by 0 when that bit is clear.
		String bas1 = "(" + taskId + " != " + runningtaskName + taskfieldSeize + ") * (";
		String taskSeize = "OsTaskTable[" + taskInd + "].status";
		if (oilModel.getContainedAttsByRelPath(task, "EVENT", false, true, false).size() > 0) {
			bas1 += "((" + taskSeize + " & 0x04) != 0) + ((" + taskSeize + " & 0x04) == 0) * ";
		}
		String isreadyRight;
		// Readiness is read from status bit 0x10 when a TCB is used or internal resources exist.
		// Otherwise it comes from a bit in a per-core scheduler vector.
		if (isUseTcb() || oilModel.getIntRess().size() > 0) {
			isreadyRight = taskSeize + " & 0x10";

		} else {
			if (taskId >= 32
					&& oilModel.getTasks().size() + oilModel.getExtRess().size() - oilModel.getIsrList().size() > 32) {
				String tcbName = makeCoreSpecific(STR_OsSchedulerVector2_, coreAffinity);
				// Ids from 32 up move to the second vector. Task id 35 tests 0x80000000 >> 3
				// there.
				isreadyRight = tcbName + " & (0x80000000 >> (" + taskId + " - 32))";
			} else {
				String tcbName = makeCoreSpecific(STR_OsSchedulerVector1_, coreAffinity);
				isreadyRight = tcbName + " & (0x80000000 >> " + taskId + ")";
			}
		}
		// A ready task maps to 2 and a task that is not ready maps to 3.
		return bas1 + "(((" + isreadyRight + ") != 0) * 2 + ((" + isreadyRight + ") == 0) * 3) )";
	}

	@Override
	protected String getTaskStack(String taskName, int taskInd) {
		return "OsTaskCfgTable[" + taskInd + "].bos";
	}

	@Override
	protected String genAlarmValueSct(int ind) {
		return genSctArrayItemAlmId(ind) + "->value";
	}

	protected String genAlarmCondition(String oilAlarmCondition) {
		return "(" + oilAlarmCondition + " != 0)";
	}

	protected String getOrtiEPoffset() {
		return "ortiEPoffset";
	}

	protected String getTaskPrioField() {
		// With a TCB, the running value is a pointer. Multi-core models compare its taskPrio
		// field, and single-core models compare its taskId field.
		return isUseTcb() ? "->" + (oilModel.getNumberOfCores() > 1 ? "taskPrio" : "taskId") : "";
	}

	private String genSctArrayItemAlmId(int ind) {
		return "(" + genSctArrayItem(ind) + ".almId)";
	}

	private String genSctArrayItem(int ind) {
		return "OsScheduleTables[" + ind + "]";
	}

	private String genAlarmArrayItem(int ind) {
		// The array name comes from the model, not from a constant.
		return oilModel.getOsAlarms() + "[" + ind + "]";
	}

}
