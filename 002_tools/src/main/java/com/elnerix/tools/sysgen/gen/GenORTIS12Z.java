/*
 * Generates ORTI formulas on the GenORTIMPC base while borrowing GenORTIS output for counter state
 * and the running ISR through a private helper instance built from the same model. Alarms and
 * schedule tables are read from the model's alarm table, with each schedule table offset by
 * OSNUSERALMS, and an entry is active when its prev field differs from OSNALMS.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiObj;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * ORTI S12Z
 */
public class GenORTIS12Z extends GenORTIMPC {

	/**
	 * Helper built from the same model; used only to produce get_vs_State and genRUNNINGISR2
	 * formulas.
	 */
	private GenORTIS genORTIS12X;

	public GenORTIS12Z(CachedModel oilModel) throws SysgenException {
		super(oilModel);
		genORTIS12X = new GenORTIS(oilModel);
		// Set on the helper right after construction, before any delegated call.
		genORTIS12X.ostcnt = "OSTCNT";
		nonDynamic = true;
		// Adds the STIMOC register address on top of those the base class registers.
		putHwCntAddress("STIMOC", 0x404);
	}

	@Override
	protected void setHWspecificAddress() {
		new HWCounter("TIMOC", 0x05C4, DataType.SHORT, false);
	}

	@Override
	protected String genAlarmConditionAlarm(int i) {
		return genAlarmCondition(oilModel.getOsAlarms() + "[" + i + "].prev");
	}

	@Override
	protected String genAlarmConditionSct(int i) {
		String sch = getAlarmSch(i);
		return genAlarmCondition(sch + ".prev");
	}

	@Override
	protected String genAlarmValueSct(int i) {
		return getAlarmSch(i) + ".value";
	}

	@Override
	protected String getOrtiEPoffset() {
		return "nextEPoffset";
	}

	@Override
	protected String get_vs_State(int hwCounterIdx) {
		return genORTIS12X.get_vs_State(hwCounterIdx);
	}

	@Override
	protected String genAlarmCondition(String content) {
		return "(" + content + " != " + DefOsProp.OSNALMS.getIntValue() + ")";
	}

	@Override
	protected void genORTI_Os_RUNNINGTASKPRIORITY(OrtiObj os) {
		String value = "OsRunning_";
		// curPrio is read only when a task control block is used and OSRESOURCE is true; otherwise
		// OsRunning_ itself is shown.
		if (isUseTcb() && DefOsProp.OSRESOURCE.getBoolValue())
			value = "OsTaskTable[OsRunning_].curPrio";
		os.setAttr("RUNNINGTASKPRIORITY", value);

	}

	@Override
	protected void genORTI_Task_vs_WAITEVENTS(OrtiObj task, long id, int orderedID, int orderedId) {
		String formula = "(((" + id + " != " + "OsRunning_" + ")";
		formula += " * (OsTaskTable[" + id + "].status & 0x04) != 0) * OsTaskTable[" + id + "].wait_event" + ")";
		task.setAttr("vs_WAITEVENTS", formula);
	}

	@Override
	protected String getTaskPrioField() {
		return "";
	}

	@Override
	protected String getAppStateRef(int i) {
		return "OsAppState[" + i + "]";
	};

	/* delegate to the S12X generator to share its implementation */
	@Override
	protected void genRUNNINGISR2(OrtiObj os) {
		genORTIS12X.genRUNNINGISR2(os);
	}

	private String getAlarmSch(int i) {
		// With OSNUSERALMS = 4, schedule table 1 maps to entry [5] of the alarm table.
		return oilModel.getOsAlarms() + "[" + (i + DefOsProp.OSNUSERALMS.getIntValue()) + "]";
	}

}
