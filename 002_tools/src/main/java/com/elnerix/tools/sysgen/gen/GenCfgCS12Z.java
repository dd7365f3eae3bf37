package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCS12Z;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class GenCfgCS12Z extends GenCfgCMPC564xBV4 {
	private static final String REM_AUTOSTART = "autostart";
	private static final String REM_TOP_OF_TASK_STACK = "top of task stack";
	private static final String REM_BOTTOM_OF_TASK_STACK = "bottom of task stack";
	private static final String REM_RUNNING_PRIO_INTERNAL_RESOURCE = "running prio (internal resource)";

	private static final String OS_START_SEC_VAR_UNSPECIFIED = "OS_START_SEC_VAR_UNSPECIFIED";
	/**
	 * The start list opens code, const, then var, and the stop list closes them in mirror order.
	 */
	private static final String[] cfgCS12ZStartPragmaNames = {"OSTEXT_START_SEC_CODE", "OS_START_SEC_CONST_UNSPECIFIED", OS_START_SEC_VAR_UNSPECIFIED};
	private static final String[] cfgCS12ZStopPragmaNames = {"OS_STOP_SEC_VAR_UNSPECIFIED", "OS_STOP_SEC_CONST_UNSPECIFIED", "OSTEXT_STOP_SEC_CODE"};

	public GenCfgCS12Z(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV4(oilModel), new VersionCfgCS12Z(oilModel));
		// This is set after super, replacing the MPC5600 v4 names that the parent constructor
		// installs.
		this.cfgCStartPragmaNames = cfgCS12ZStartPragmaNames;
		this.cfgCStopPragmaNames = cfgCS12ZStopPragmaNames;
	}

	/* Interrupt vector offset for each vector address (Valid values are multiples of 4).
	 * Examples include:
		<CVM_OFFSET>0</CVM_OFFSET>
		<ATT NAME="Vector Offset" VALUE="256"/>
	 */
	public long getIrqNumber(Element el) {
		// A missing VectorOffset yields 0. Integer division drops any remainder, so 258 maps to
		// 64, the same as 256.
		long tmp = oilModel.getContainedAttValue(el,"VectorOffset", 0L);
		tmp = tmp/4;
		return tmp;
	}

	/**
	 * Appends a placeholder task entry of zero or sentinel values. Optional fields appear only
	 * when the model enables the matching feature, in a fixed order that the emitted initializer
	 * follows.
	 */
	protected void addNullTask(Array osTaskCfgTable) {
		// Entry Point has type OsTaskEntry in MPC5600V4 case
		//TODO: Copy from GenCfgCS12
		Array task = new Array(DataTypeMPC.OSTSK.CONST(), "ar", "" , 0, null);

		if (oilModel.isUseApplications()) {
			task.add( 0, "Application identification mask value");
		}

		// The entry point is the constant 0 cast to OSTASKENTRY, so the placeholder carries no
		// code address.
		task.add( DataType.OSTASKENTRY.castToType("0"), "entry point of task");

		// Autostart is emitted only when there is more than one application mode.
		if (oilModel.getAppModes().size()>1) {
			task.add(0, REM_AUTOSTART);
		}


		//TODO: work this out for No extended basic task only now, no test is on dynamic task
		if (isUseTos()) {
			task.add(0, REM_TOP_OF_TASK_STACK);
		}

		if (isUseBos()) {
			task.add(getBottomBasicTask(), REM_BOTTOM_OF_TASK_STACK);
		}

		// When internal resources exist, the running priority is written as the symbol OSNTSKS
		// rather than as a number.
		if (oilModel.getIntRess().size()>0) {
			task.add(DefOsProp.OSNTSKS.getName(), REM_RUNNING_PRIO_INTERNAL_RESOURCE);
		}

		//TODO: Move this into Gen
		task.add("0 ", "properties of task OSTSKACTIVATE, OSTSKEXTENDED, OSTSKNONPREMPT");

		if (oilModel.isUseApplications()) {
			//TODO: Gen right Mask
			task.add("OSINVALID_OSAPPLICATION", "application identification value");
		}

		osTaskCfgTable.add(task, true);
	}

	protected String getBottomBasicTask() {
		// Emits OSSTACKBOTTOM cast to a pointer to OSBYTE as the bottom-of-stack initializer.
		return DataType.OSBYTE.Ptr().castToType("OSSTACKBOTTOM");
	}
	/**
	 * Event support follows the OSALMSETEVENT property
	 */
	protected boolean isEventSupported() {
		return DefOsProp.OSALMSETEVENT.getBoolValue();
	}

	/**
	 * This is left empty, so no task id entries are added to the task table on this target.
	 */
	protected void addTaskIdToOsTaksCfgTable(String taskId, Array osTaskCfgTable) {
	}

	protected Array getOsTaskCfgTable() {
		// The length is the OSNTSKS value plus one, and "OSNTSKS + 1" is passed as the size
		// expression text.
		return new Array(DataTypeMPC.OSTSK.CONST(), "OsTaskCfgTable", null, DefOsProp.OSNTSKS.getIntValue()+1, "OSNTSKS + 1");
	}

	protected Array getOsIsrCfg() {
		// The table is sized by the OSNISR property itself rather than by a computed count.
		return new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "OsIsrCfg", "Interrupts config table", DefOsProp.OSNISR);
	}
	
	/**
	 * This is empty, so no exception entries are added to the ISR table.
	 */
	protected void addIsrException(Array isrTable) {
	}

	protected void setIsrTable(Array isrTable, Element resourceElem, long value) {
		// ISR table entries are not set for this platform
	}
	
	/**
	 * Returns the C fragment "|0x80" only when XGATE is exactly "TRUE". Any other value gives an
	 * empty string.
	 */
	protected String xGateMask(Element resource) {
		//Mask parameter
		return oilModel.getFirstValueOrDefForContainedAttWithRelPath(resource,"XGATE").equals("TRUE")?"|0x80":"";
	}

	@Override
	protected void genISRTable_c(PrintWriter out) {
		// S12Z does not have L2 table with ISR pointers
	}
	
	@Override
	protected String getTimerIsrName(String timerHardwareStr, int isrNum) {
		// isrNum is ignored, so the name depends only on the hardware; "T1" gives "OS_isr_T1" for
		// every ISR on that hardware.
		return "OS_isr_"+timerHardwareStr;
	}

	@Override
	protected void addAlarm(int ai, Array cfgCTaskTable) {
		// Adds only the alarm index ai, cast to OSBYTE, as the task's running-alarm entry.
		cfgCTaskTable.add(DataType.OSBYTE.castToType(ai),"index of assigned running alarms");
	}

	protected long invertMask(long mask) {

		long invMask = 0;
		// Each pass shifts the result left and brings in bit i of mask, so after 64 passes bit i
		// sits at bit 63-i, a full 64-bit reversal.
		for (int i = 0; i < 64 ; i++) {
			invMask = invMask << 1;
			invMask |= mask >> i & 0x01;
		}

		// 0xFFFFFFFF is an int literal equal to -1, so after widening the AND keeps all 64 bits.
		// The shifts then swap the 32-bit halves, and + acts as | because the halves don't
		// overlap. The net effect is that each 32-bit half is reversed in place: mask 1 gives
		// 0x80000000, and bit 32 ends at bit 63.
		return ((invMask & 0xFFFFFFFF) << 32) + (invMask >>> (32 ));
	}

}
