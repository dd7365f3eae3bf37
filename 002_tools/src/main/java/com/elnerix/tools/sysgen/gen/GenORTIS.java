/*
 * Builds the text of ORTI attribute formulas that reference kernel variables such as OsAlmLink,
 * OsTaskPrio and OsTaskStatus, by overriding the generation hooks of GenORTI and storing the
 * strings as OrtiObj attributes. User alarms and schedule tables share the alarm arrays, and
 * schedule table i sits at index i + OSNUSERALMS. The constructor swaps in the STRS12 symbol names
 * once the base constructor returns. isNeededOsTaskIPL decides whether task priority formulas
 * carry an extra OsTaskIPL term.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiAttr;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiEnum;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiObj;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiType;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import org.w3c.dom.Element;

public class GenORTIS extends GenORTI {

	/**
	 * Kernel symbol names used in the formulas; the constructor copies them into the inherited
	 * name fields.
	 */
	public interface STRS12 {

		public static final String OsRunning = "OsRunning";

		public static final String OsLastError = "OsLastError";

		public static final String OsISRId = "OsOrtiRunningISRId";

		public static final String OsOrtiStart = "OsOrtiStart";

		public static final String OsOrtiStackStart = "OsOrtiStackStart";

	}

	/**
	 * The fields are set after super(oilModel) returns, so only calls made after construction see
	 * these names.
	 */
	public GenORTIS(CachedModel oilModel) throws SysgenException {
		super(oilModel);
		ortiLAST_ERROR = STRS12.OsLastError;
		ortiISR_ID = STRS12.OsISRId;
		ortiRUNNINGTASK = STRS12.OsRunning;
		ortiStart = STRS12.OsOrtiStart;
		ortiStackStart = STRS12.OsOrtiStackStart;
	}

	@Override
	public String genAlarmConditionAlarm(int i) {
		return genAlarmCondition(i);
	}

	/**
	 * Schedule tables follow the user alarms in OsAlmLink: with OSNUSERALMS = 4, table 1 gives
	 * "(OsAlmLink[5] != 5)".
	 */
	@Override
	protected String genAlarmConditionSct(int i) {
		return genAlarmCondition(i + DefOsProp.OSNUSERALMS.getIntValue());
	}

	private String genAlarmValue(int i) {
		return "OsAlmValue[" + i + "]";
	}

	@Override
	protected String genAlarmValueAlarm(int i) {
		return genAlarmValue(i);
	}

	@Override
	protected String genAlarmValueSct(int i) {
		return genAlarmValue(i + DefOsProp.OSNUSERALMS.getIntValue());
	}

	@Override
	protected String genCycleTime(int i) {
		return "OsAlmCycle[" + i + "]";
	}

	@Override
	protected String genLocalTime(Element schT, int alId, String atomic) throws SysgenException {

		// One more than the counter's maximum, so the formula can add a full counter period when
		// the counter has wrapped past the table's value.
		long max = oilModel.getMaxAllowedValue(schT) + 1;
		String cValue = getCounterValue(schT);
		String sctValue = genAlarmValueSct(alId);

		// Ticks from the counter to the table's alarm value, with wraparound: with max 65536,
		// counter 65000 and table value 100, the result is 65536 + 100 - 65000 = 636.
		String workedTicks = "((" + cValue + " > " + sctValue + " ? " + max + " : 0) + " + sctValue + " - " + cValue + ")";

		// The condition term is 0 or 1, so the local time reads 0 whenever the table's alarm entry
		// links to its own index.
		return genAlarmCondition(alId + DefOsProp.OSNUSERALMS.getIntValue()) + " * (OsSctNextEPoffset[" + alId + "] - " + workedTicks + ")";
	}

	@Override
	protected String genORTI_Message_fifoCnt(Element msg) {
		return "OsFifoCnt[" + oilModel.getObjId(msg) + "]";
	}

	@Override
	protected String genORTI_Message_fifoRead(Element msg) {
		return "OsFifoRead[" + oilModel.getObjId(msg) + "]";
	}

	@Override
	protected String genORTI_Message_msgStatus(Element msg) {
		return "OsMsgStatus[" + oilModel.getObjId(msg) + "]";
	}

	@Override
	protected String genSchedulerDeviation(int alId, Element schT) {
		String deviation = "0";
		// Only the EXPLICIT sync strategy reads OsSctDeviation; any other strategy yields the
		// constant "0".
		if (oilModel.getFirstValueOrDefForContainedAttWithRelPath(schT, ModelUtil.path("SYNC", "SYNCSTRATEGY")).equals("EXPLICIT")) {
			deviation = "OsSctDeviation[" + alId + "]";
		}
		return deviation;
	}

	@Override
	protected String genSchedulerState(int alId) {
		return "OsSctStatus[" + alId + "]";
	}

	@Override
	protected void genORTI_Os_RUNNINGTASKPRIORITY(OrtiObj os) {
		String value = "";
		String prio = "OsTaskPrio[" + STRS12.OsRunning + "]";

		// With the IPL term the result is "(OsTaskPrio[OsRunning] != 255)*OsTaskPrio[OsRunning] +
		// (... == 255) * (256 - OsTaskIPL)"; the "(" here is closed by buildEndOfTaskPriority.
		if (isNeededOsTaskIPL()) {
			value = "(";
			prio += buildEndOfTaskPriority(STRS12.OsRunning);
		}
		os.setAttr("RUNNINGTASKPRIORITY", value + prio);

	}

	@Override
	protected void genORTI_Os_SERVICETRACE(OrtiObj os) {
		os.setAttr("SERVICETRACE", "OsOrtiRunningServiceId");
	}

	@Override
	protected void genORTI_Res_Scheduler_STATE(OrtiObj res, long id) {
		res.setAttr("STATE", "OsResLink[0] != 0");
	}

	@Override
	protected void genORTI_Resource_STATE(OrtiObj res, long id) {
		// A resource reads as occupied when its link entry differs from its own id.
		res.setAttr("STATE", "OsResLink[" + id + "] != " + id);
	}

	@Override
	protected void genORTI_Stack_ISR_BASEADDRESS(OrtiObj stack, int id, String et) {
		stack.setAttr("BASEADDRESS", "OsISRBOS[" + id + "]");
	}

	@Override
	protected void genORTI_Task_extResList_PRIORITY(OrtiObj extResList, int id) {
		String value = "";
		String end = "";
		String gPrio = "[" + id + "]";
		String taskPrio = "OsTaskPrio" + gPrio;

		if (isNeededOsTaskIPL()) {
			value = "(";
			end = buildEndOfTaskPriority(String.format("%d", +id));
		}
		// When OsTaskPrio[id] is 0 the formula yields OsTaskBasePrio[id], otherwise the current
		// priority, adjusted by the IPL term when it is needed.
		extResList.setAttr("PRIORITY", "(" + taskPrio + " == 0) * " + "OsTaskBasePrio" + gPrio + " + (" + taskPrio + " != 0)*" + value + taskPrio + end);
	}

	@Override
	protected void genORTI_Task_STACK(OrtiObj os, int id, String et) {
		// The stack table is indexed from task id + 1, the same offset getTaskStack uses.
		os.setAttr("STACK", "OsTaskBOS[" + (id + 1) + "]");
	}

	@Override
	protected void genORTI_Task_vs_EVENTS(OrtiObj task, long id, int orderedID) {
		// The event arrays are indexed from orderedID - 1, while OsTaskStatus uses orderedID
		// itself.
		task.setAttr("vs_EVENTS", "OsTaskSetEvent[" + (orderedID - 1) + "]");
	}

	@Override
	protected void genORTI_Task_vs_WAITEVENTS(OrtiObj task, long id, int orderedID, int orderedId) {
		// Yields 0 for the running task or when status bit 0x02 is clear, otherwise the task's
		// wait mask.
		task.setAttr("vs_WAITEVENTS", "(OsRunning != " + orderedID + ") * ((OsTaskStatus[" + orderedID + "] & 0x02) != 0) * OsTaskWaitEvent[" + (orderedID - 1) + "]");
	}

	@Override
	protected void setHWspecificAddress() {
		new HWCounter("TIMOC", 0x44, DataType.SHORT, false);
	}

	@Override
	protected OrtiEnum genRunningIsrType() {
		return type_enum_uchar;
	}

	@Override
	protected void genRunningTask(OrtiAttr runningTask) {
		// Value 0 is reserved for NO_TASK before each task is added under its model id.
		runningTask.addEnumValue("NO_TASK", 0);
		for (Element t : oilModel.getTasks()) {
			runningTask.addEnumValue(BaseModel.getObjName(t), oilModel.getObjId(t));
		}
	}

	@Override
	protected String get_vs_State(int i) {

		// A counter reads as active when its alarm field differs from OSNALMS.
		return "OsCounters[" + i + "].alarm != " + DefOsProp.OSNALMS.getIntValue();
	}

	@Override
	protected String get_vs_Value(int hwCounterIdx) {
		// OsCtrValue holds only the counters after the hardware ones: with OSNHWCTRS = 2, index 3
		// maps to OsCtrValue[1].
		int idx = hwCounterIdx - DefOsProp.OSNHWCTRS.getIntValue();
		return "OsCtrValue[" + idx + "]";
	}

	@Override
	protected OrtiType getCounterValueType() {
		return type_ushort;
	}

	/**
	 * Generate a formula to get the task state
	 */
	@Override
	protected String getORTI_Task_getState(Element task, long id, int orderedId, String suffix) {
		// Multiplying by (OsRunning != orderedId) makes the state 0 for the running task.
		String formula = "(OsRunning != " + orderedId + ") * (";

		// For ECC1 with events, operator precedence gives 1 if bit 0x02 is set, 2 if it is clear
		// and bit 0x04 is set, 3 if the status is 0, else 0; without events the leading 1 term is
		// left out.
		if (suffix.equals("ECC1")) {
			String status = "OsTaskStatus[" + orderedId + "]";
			if (oilModel.getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size() > 0) {
				formula += "((" + status + " & 0x02) != 0) + ";
				formula += "((" + status + " & 0x02) == 0) * ";
			}
			formula += "((" + status + " & 0x04) != 0) * 2 + ";
			formula += "(" + status + " == 0) * 3" + ")";
		} else {
			String prio = "OsTaskPrio[" + orderedId + "]";
			// For other classes a nonzero priority gives 2 and a zero priority gives 3.
			formula += "(" + prio + " != 0) * 2 + (" + prio + " == 0) * 3)";
		}
		return formula;
	}

	@Override
	protected String getTaskStack(String catName, int taskId) {
		return "OsTaskBOS[" + (taskId + 1) + "]";
	}

	public String ostcnt = "OSETCNT";

	protected boolean isNeededOsTaskIPL() {
		// True when the model has at least one ISR resource; GenORTIS12 overrides this to false.
		return oilModel.getIsrRess().size() > 0;
	}

	/**
	 * Meant to follow "(" + "OsTaskPrio[ref]": it closes the comparison, then adds (256 -
	 * OsTaskIPL) when the priority equals 255, e.g. 253 when OsTaskIPL is 3.
	 */
	private String buildEndOfTaskPriority(String taskRef) {
		return " != 255)*OsTaskPrio[" + taskRef + "]" + " + ((OsTaskPrio[" + taskRef + "]" + " == 255)) * (256 - OsTaskIPL)";
	}

	private String genAlarmCondition(int i) {
		// True in the formula when alarm i links to some entry other than itself.
		return "(OsAlmLink[" + i + "] != " + i + ")";
	}

	@Override
	protected void genRUNNINGISR2(OrtiObj os) {
		// The low five bits of OsIsrLevel_, minus one, index OsIsrArray.
		os.setAttr("RUNNINGISR2", "OsIsrArray[(OsIsrLevel_ & 0x1F) - 1]");
	}

}
