/*
 * Generates the S12X-specific C configuration tables by overriding the per-section hooks of
 * GenCfgC: tasks, ISRs, resources, alarms, counters, messages, the ISR table, schedule tables,
 * timing protection and memory-protection constants. Each generator reads objects from oilModel,
 * converts times through CalculatorS12X or OilGenModel.getTPTicks, fills an Array (one value plus
 * a comment label per entry) and writes it with Writer.var. Several task tables reserve index 0
 * for a null-task slot before the per-task entries. Some generators pass data to later ones:
 * genOsSctEPNext returns each schedule table's first expiry-point index, which genOsSctFirstEP
 * then uses. The lock-table and time-frame helpers likewise thread a running index through the
 * task pass and the ISR2 pass.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Array2d;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.Constants;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenCfgC;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver3.VersionCfgCV3;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenCfgCS12X extends GenCfgC {

	/**
	 * Version helper built once in the constructor. genOsSctCfg uses it to ask whether a schedule
	 * table has synchronisation set and which strategy it uses.
	 */
	protected VersionCfgCVx curOsVersionCfgC = null;
	// C expression for the total number of resource locking entries (ISR + task)
	private final String OSNRESLOCK = Define.OSNTPISRRESLOCKS.getName() + " + " + Define.OSNTPTSKRESLOCKS.getName();
	
	/**
	 * Passes the model to GenCfgC and fixes the version helper to the V3 variant for this target.
	 */
	public GenCfgCS12X(OilGenModel _model) {
		super(_model);
		curOsVersionCfgC = new VersionCfgCV3(_model);
	}

	/**
	 * Builds a new VersionCfgCV3 on every call, separate from the instance kept in
	 * curOsVersionCfgC.
	 */
	@Override
	protected VersionCfgCVx getVersionCfgC() {
		return new VersionCfgCV3(oilModel);
	}	
	
	/**
	 * Opens two memory sections: it defines the START macro for the constant section and then the
	 * START macro for the stack variable section. Each define is followed by the output of
	 * GenMemMapH.genOsSection. genPragmaSection_c emits the matching STOP macros.
	 */
	@Override
	protected void genPragmaSeg(PrintWriter cOut) {
		Define.Def def = new Define.Def("OS_START_SEC_CONST_UNSPECIFIED", null);
		Writer.define(cOut, def);
		GenMemMapH.genOsSection(cOut);
		
		Define.Def defFast = new Define.Def("OSSTACK_START_SEC_VAR_UNSPECIFIED", null);
		Writer.define(cOut, defFast);
		GenMemMapH.genOsSection(cOut);
	}

	/**
	 * Closes the two sections opened by genPragmaSeg by defining their STOP macros, again each
	 * followed by GenMemMapH.genOsSection.
	 */
	@Override
	protected void genPragmaSection_c(PrintWriter cOut) {
		Define.Def defFast = new Define.Def("OS_STOP_SEC_CONST_UNSPECIFIED", null);
		Writer.define(cOut, defFast);
		GenMemMapH.genOsSection(cOut);

		Define.Def def = new Define.Def("OSSTACK_STOP_SEC_VAR_UNSPECIFIED", null);
		Writer.define(cOut, def);
		GenMemMapH.genOsSection(cOut);
	}

	/**
	 * Emits nothing, so this target writes no section data at this point of the generated file.
	 */
	@Override
	protected void genSections_c(PrintWriter cOut) {
		
	}

	/**
	 * Writes the trusted-function tables: first the owning application ids, then the function
	 * array.
	 */
	@Override
	protected void genApps_c(PrintWriter cOut) {
		genOsTrustedFunctionsAppId(cOut);
		genArrayTrustedFunc(cOut);
	}

	/**
	 * Fixes the order of the task tables in the C file. OsTaskBasePrio is wrapped in #ifndef
	 * OSSIMPLE, so it is compiled out when that macro is defined. OsTaskIntPrio is written only
	 * when internal resources exist, and the TOS and BOS tables only when the model asks for them.
	 */
	@Override
	protected void genTasks_c(PrintWriter cOut) {
		
		genOsTaskEntry(cOut);
		WriterS12X.if_ndefined(cOut, new Define.Def("OSSIMPLE", null));
		genOsTaskBasePrio(cOut);
	    Writer.endif(cOut);
	    if (oilModel.getIntResList().size() > 0) genOsTaskIntPrio(cOut);
	    genOsTaskProperty(cOut);
	    genIfNeedOsTaskAutostart(cOut);
	    
	    if (oilModel.isUseTos()) genOsTaskTOS(cOut);
	    if (oilModel.isUseBos()) genOsTaskBOS(cOut);
	    genOsTaskStackDescInd(cOut);
	    
	}

	/**
	 * Maps each task to its slot in OsTaskStackDesc; only tasks runnable from a non-trusted
	 * application get a slot. Slots are numbered in task-list order, and every other task, plus
	 * the leading null-task entry, gets OSNTSKS as an out-of-range marker. Example: tasks A
	 * (non-trusted), B (trusted), C (non-trusted) give OSNTSKS, 0, OSNTSKS, 1. Nothing is written
	 * when OSNNONTRUSTEDTSKS is 0.
	 */
	private void genOsTaskStackDescInd(PrintWriter cOut) {

		if (Define.OSNNONTRUSTEDTSKS.getValueInt() > 0) {
			Array OsTaskStackDescInd = new Array(DataType.OSBYTE.CONST(),
				    "OsTaskStackDescInd",
				    "Correlation table of task and of its index in array OsTaskStackDesc",
				    Define.OSNTSKS);
				
			OsTaskStackDescInd.add("OSNTSKS", 	"");
			int index = 0;
			for (Element task : oilModel.getTaskList()) {
				if (oilModel.isRunnableFromNonTrustedApp(task)) {
					OsTaskStackDescInd.add(index++, Model.getObjName(task));
				} else {
					OsTaskStackDescInd.add("OSNTSKS", Model.getObjName(task));
				}
			}
			Writer.var(cOut, OsTaskStackDescInd, 0);
		} else 
			return; 
	}

	/**
	 * Per-task execution budgets in timing-protection ticks, written only when some task has a
	 * budget. Index 0 is the null task with budget 0, so task entries start at index 1 like the
	 * other task tables.
	 */
	private void genOsTPTskBgtsArrays(PrintWriter cOut) {
		if (Define.OSNTPTSKBGTS.getValueInt() > 0) {
			Array OsTPTskExecBudget = new Array(	
					DataType.OSTPTICKTYPE.CONST(),
					"OsTPTskExecBudget",
					null,
					Define.OSNTSKS);

			OsTPTskExecBudget.add(0, "null task");
			Vector<Element> runableList = oilModel.getTaskList();
			for (Element runable : runableList) {
				String name = Model.getObjName(runable);
				// Tasks without an EXECUTIONBUDGET still get an entry, holding whatever getTPTicks
				// returns for the value read here.
				long budget = oilModel.model().getValueLong(runable, "TIMING_PROTECTION.EXECUTIONBUDGET");	
				OsTPTskExecBudget.add(OilGenModel.getTPTicks(budget), name);
			}
			
			Writer.var(cOut, OsTPTskExecBudget, 0);	
		} 
	}

    /**
     * ISR2 execution budgets, taken from TIMING_PROTECTION.EXECUTIONTIME and converted with
     * getTPTicks. There is no null entry: index 0 is the first ISR2, and the table is sized by
     * OSNUSERISR2.
     */
    private void genOsTPISRBgtsArrays(PrintWriter cOut) {
    	if (Define.OSNTPISRBGTS.getValueInt() > 0) {
			Array OsTPISRExecBudget = new Array(	
					DataType.OSTPTICKTYPE.CONST(),
					"OsTPISRExecBudget",
					null,
					DefS12X.OSNUSERISR2);

			Vector<Element> runableList = oilModel.getIsr2List();
			for (Element runable : runableList) {
				String name = Model.getObjName(runable);
				long budget = oilModel.model().getValueLong(runable,	"TIMING_PROTECTION.EXECUTIONTIME");	
				OsTPISRExecBudget.add(OilGenModel.getTPTicks(budget), name);
		}
			
			Writer.var(cOut, OsTPISRExecBudget, 0);
		} 
    }
    
	/**
	 * Bottom-of-stack pointers: a leading null pointer, then one entry per task that has its own
	 * stack. Tasks without a stack add no entry, so positions after the first follow only the
	 * stack-owning tasks, not the task index.
	 */
	private void genOsTaskBOS(PrintWriter cOut) {
		Array OsTaskBOS = new Array(DataType.OSBYTE.Ptr().PtrConst(), "OsTaskBOS", null,  -1, null);

		OsTaskBOS.add("(OSBYTE*)0", "");
		for (int i = 0; i < oilModel.getTaskList().size(); i++) {
		    Element task = oilModel.getTaskList().get(i);
			String name = Model.getObjName(task);
			if (oilModel.taskHasStack(task)) {	
				OsTaskBOS.add("OS" + name + "STKBOS", "bos " + name);
			}
		}
		
		Writer.var(cOut, OsTaskBOS, 0);
		
	}

	
	/**
	 * Top-of-stack pointers, built the same way as OsTaskBOS: a null first entry and then only
	 * stack-owning tasks. For tasks runnable from a non-trusted application, the emitted
	 * expression is the STKTOS symbol minus 4 rather than the symbol itself.
	 */
	private void genOsTaskTOS(PrintWriter cOut) {
		Array OsTaskTOS = new Array( DataType.OSBYTE.Ptr().PtrConst(), "OsTaskTOS", null,  -1, null);

		OsTaskTOS.add("(OSBYTE*)0", "");
		for (int i = 0; i< oilModel.getTaskList().size(); i++) {
			Element task = oilModel.getTaskList().get(i);
			String name = Model.getObjName(task);
			if (oilModel.taskHasStack(task)) {	
				if (oilModel.isRunnableFromNonTrustedApp(task)) {
					OsTaskTOS.add("OS" + name + "STKTOS - 4", "tos " + name);
				} else {				
					OsTaskTOS.add("OS" + name + "STKTOS", "tos " + name);
				}	
			}
		}
		
		Writer.var(cOut, OsTaskTOS, 0);
	}

	
	/**
	 * Puts a 0 into the inherited OsTaskProperty array before the base class appends the per-task
	 * values. This gives index 0 the same null-task slot as the other task tables here. The add
	 * has to come before the super call, or the zero would land after the tasks.
	 */
	@Override
	protected void genOsTaskProperty(PrintWriter cOut) {
		OsTaskProperty.add("0",	 "");
		super.genOsTaskProperty(cOut);
	}	

	/**
	 * Same leading-zero slot for the inherited autostart array. It must be added before super
	 * fills in the tasks.
	 */
	@Override
	protected void genOsTaskAutostart(PrintWriter cOut) {
		OsTaskAutostart.add("0",	 "");
		super.genOsTaskAutostart(cOut);
	}



	/**
	 * Internal (ceiling) priority per task, read from the model's IntPrio value, with a leading 0
	 * for the null-task slot. It is sized by OSNTSKS.
	 */
	private void genOsTaskIntPrio(PrintWriter cOut) {
		Array OsTaskIntPrio = new Array(DataType.OSTASKPRIOTYPE.CONST(),
		                         "OsTaskIntPrio",
		                         null,
		                         DefOsProp.OSNTSKS);

		OsTaskIntPrio.add("0", "");
		for (Element task : oilModel.getTaskList()) {
			String name = Model.getObjName(task);
			OsTaskIntPrio.add(oilModel.model().getValue(task, "IntPrio"), name);
		}

		Writer.var(cOut, OsTaskIntPrio, 0);
	}

	/**
	 * Base priority per task, read from Prio, after a leading 0 for the null-task slot.
	 */
	private void genOsTaskBasePrio(PrintWriter cOut) {
		Array OsTaskBasePrio = new Array(DataType.OSTASKPRIOTYPE.CONST(),
		                         "OsTaskBasePrio",
		                         null,
		                         DefOsProp.OSNTSKS);

		OsTaskBasePrio.add("0",	  "");
		for (Element task : oilModel.getTaskList()) {
			String name = Model.getObjName(task);
			OsTaskBasePrio.add(oilModel.model().getValue(task, "Prio"), name);
		}

		Writer.var(cOut, OsTaskBasePrio, 0);
	}



	/**
	 * Reserves index 0 of the inherited entry table with a zero cast to OSTASKENTRY before the
	 * base class appends the real task entry points.
	 */
	@Override
	protected void genOsTaskEntry(PrintWriter cOut) {
		OsTaskEntry.add(DataType.OSTASKENTRY.castToType("0"), "");
		super.genOsTaskEntry(cOut);
	}	


	/**
	 * ISR tables are written only when OSNISR is positive. The address table is always written in
	 * that case. The ISR stack tables need more: the class must not be SC1, memory protection must
	 * be on, and there must be ISR2s, time protection or system timers. The BOS table additionally
	 * depends on isUseBos.
	 */
	@Override
	protected void genISRs_c(PrintWriter cOut) {
	    if (Define.OSNISR.getValueInt() > 0) {
	      genOsISRAddr(cOut);
	      if (!oilModel.getSc().equals("SC1")) {
	  		if ((oilModel.getIsr2List().size() > 0) || oilModel.isTimeProtection()
	  				||  (Define.OSNSYSTMRS.getValueInt() > 0)) {
	  			if (oilModel.isMemProtection()) {
	  				genOsISRTOS(cOut);
	  				if (oilModel.isUseBos()) genOsISRBOS(cOut);
	  			}	    
	  		} 
	      }
	  }
	}	
	/**
	 * One bottom-of-stack symbol per ISR2, in ISR2 list order. The comment of each entry shows the
	 * priority and marks ISRs that are not runnable from a non-trusted application as trusted.
	 */
	private void genOsISRBOS(PrintWriter cOut) {
		if (DefS12X.OSNUSERISR2.getValueInt() > 0) {
			Array OsISRBOS = new Array(DataType.OSBYTE.Ptr().PtrConst(),
			                "OsISRBOS",
			                null,
			                DefS12X.OSNUSERISR2);

			for (Element isr : oilModel.getIsr2List()) {
			  String name = Model.getObjName(isr);
			  long prio = oilModel.getValueLong(isr, "PRIORITY");
				String rem = name + " "
				             + "PRIORITY: " + prio 
				             + (oilModel.isRunnableFromNonTrustedApp(isr) ? "" : " (trusted)");
			  OsISRBOS.add("OS" + name + "STKBOS", rem);
			}

			Writer.var(cOut, OsISRBOS, 0);
		}

	}

	/**
	 * The array size is computed as OSNUSERISR2 + OSNSYSTMRS + 1 when time protection is on.
	 * Example: 3 ISR2s, 2 system timers and time protection give 6 slots, filled by the ISR2
	 * symbols and then by the timer stacks that exist.
	 */
	private void genOsISRTOS(PrintWriter cOut) {

		Array OsISRTOS = new Array(DataType.OSBYTE.Ptr().PtrConst(),
		                           "OsISRTOS",
		                           null,
		                           DefOsPropS12X.OSNUSERISR2.getValueInt() 
		                           + Define.OSNSYSTMRS.getValueInt()
		                           + (oilModel.isTimeProtection() ? 1 : 0),
		                           null);


		for (Element isr : oilModel.getIsr2List()) {
		  String name = Model.getObjName(isr);
		  long prio = oilModel.getValueLong(isr, "PRIORITY");
		  
		  String rem = name + " "
	               + "PRIORITY: " + prio 		  
	               + (oilModel.isRunnableFromNonTrustedApp(isr) ? "" : " (trusted)");		  
		  OsISRTOS.add("OS" + name + "STKTOS", rem);
		}

		// All timer entries share the label "Timer". The stack symbol is built from the fixed
		// timer name, for example OS_SysTimer_STKTOS.
		String rem = "Timer";
		if (oilModel.model().sysTimerExists(oilModel.getOs())) {
		  String name = "_SysTimer_";
		  OsISRTOS.add("OS" + name + "STKTOS",  rem);
		}

		if (oilModel.model().secTimerExists(oilModel.getOs())) {
		  String name = "_SecondTimer_";
		  OsISRTOS.add("OS" + name + "STKTOS", rem);
		}

		if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
		  String name = "_TPTimer_";
		  OsISRTOS.add("OS" + name + "STKTOS", rem);
		}

		Writer.var(cOut, OsISRTOS, 0);
	}


	/**
	 * Interrupt vector offsets, emitted as two-digit hex with a leading indent, e.g. offset 240
	 * becomes "    0xF0". The order is ISR2s, system timer, second timer, TP timer entries, then
	 * ISR1s. This matches the order of OsICRTable and OsISREntry. Nothing is written when
	 * TargetMCU is S12P128 or when there are no ISRs.
	 */
	private void genOsISRAddr(PrintWriter cOut) {
		if (Define.OSNISR.getValueInt() <= 0) return;
		if (oilModel.model().getValue(oilModel.getOs(), "TargetMCU").equals("S12P128")) return;	
		
		
		Array OsISRAddr = new Array(DataType.OSBYTE.CONST(),
				"OsISRAddr",
				null,
				Define.OSNISR);
		
		for (Element isr  :oilModel.getIsr2List()) {
			String v = String.format("    0x%02X",
					oilModel.model().getValueLong(isr, "VectorOffset"));
			OsISRAddr.add(v,Model.getObjName(isr));		
		}
		if (oilModel.model().sysTimerExists(oilModel.getOs())) {
			String name = "SysTimer";
			// For timers, the vector offset is not configured directly. It is derived from the
			// timer hardware kind and channel through getVectorOffset.
			String timer = oilModel.model().getValue(oilModel.getOs(), "TargetMCU." + name + ".TimerHardware");
			long ch = oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU." + name + ".TimerHardware.Channel");
			String v = String.format("    0x%02X", getVectorOffset(timer, ch));
			OsISRAddr.add(v, name);	
		}
		
		if (oilModel.model().secTimerExists(oilModel.getOs())) {
			String name = "SecondTimer";
			String timer = oilModel.model().getValue(oilModel.getOs(), "TargetMCU." + name + ".TimerHardware");
			long ch = oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU." + name + ".TimerHardware.Channel");
			String v = String.format("    0x%02X", getVectorOffset(timer, ch));
			OsISRAddr.add(v, name);	
		}
		// When the TP timer is used, a fixed offset is added for XGATE, except when TargetMCU is
		// S12XS256. The execution-budget and inter-arrival entries use TPTimer channels 1 and 2
		// respectively.
		if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
			String name = "XGATE";
			String v = String.format("    0x%02X", 114);
			if (!oilModel.model().getValue(oilModel.getOs(), "TargetMCU").equals("S12XS256")) 
				OsISRAddr.add(v, name);	
			if (OilGenModelS12X.isBudget(oilModel)) {
				String timer = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.TPTimer.TimerHardware");
				long ch = oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.TimerHardware.Channel1");
				v = String.format("    0x%02X",getVectorOffset(timer, ch));
				OsISRAddr.add(v, "for Execution Budget");
			}
			if (OilGenModelS12X.isTimeFrame(oilModel)) {
				String timer = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.TPTimer.TimerHardware");
				long ch = oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.TimerHardware.Channel2");
				v = String.format("    0x%02X",getVectorOffset(timer, ch));
				OsISRAddr.add(v, "for inter-arrival time");
			}
		}
		for (Element isr  :oilModel.getIsr1List()) {
			String v = String.format("    0x%02X",
					oilModel.model().getValueLong(isr, "VectorOffset"));
			OsISRAddr.add(v,Model.getObjName(isr));		
		}
		Writer.var(cOut, OsISRAddr, 0);
	}

	/**
	 * Computes a vector offset from the timer kind; channel-based kinds count down by 2 per
	 * channel. Example: TIMOC channel 3 gives 238 - 6 = 232. PIT channels 0-3 start at 122
	 * (channel 2 gives 118), while PIT channels 4 and up restart at 94 (channel 5 gives 92). An
	 * unrecognised timer name returns -1.
	 */
	private long getVectorOffset(String timer, long ch) {
		long res = -1L;
		if (timer.equals("RTI")) {
			res = 240L;
		} else if (timer.equals("TIMOC")) {
			res = 238L - ch * 2;
		} else if (timer.equals("TIMTOI")) {	
			res = 222L;
		} else if (timer.equals("MDC")) {
			res = 202L;
		} else if (timer.equals("PIT")) {
			if (ch < 4) res = 122L - ch * 2;
			else res = 94L - (ch - 4) * 2;
		} else if (timer.equals("STIMOC")) {
			res = 84L - ch * 2;
		} else if (timer.equals("STIMTOI")) {
			res = 68L;
		} 
		return res;
	}
	


	
	/**
	 * Writes the resource priority table only when OSRESOURCE is set.
	 */
	@Override
	protected void genResources_c(PrintWriter cOut) {

	    if (Define.OSRESOURCE.isSet()) {     
	      genOsResPrio(cOut);
	    } 
	}
	
	  /**
	   * Ceiling priorities per resource. If set, the scheduler resource comes first at MAX_PRIO +
	   * 1, above any task priority. Task resources follow with their Prio, then ISR resources
	   * encoded as -1 - Prio. Example: ISR resource priority 3 becomes -4, so for non-negative
	   * priorities ISR ceilings are negative while task ceilings are not.
	   */
	  private void genOsResPrio(PrintWriter cOut) {
		    Array OsResPrio = new Array(DataType.OSTASKPRIOTYPE.CONST(),
		                               "OsResPrio",
		                               null,
		                               -1, null);


		    if (Define.OSRES_SCHEDULER.isSet()) {
		      OsResPrio.add(Constants.MAX_PRIO+1, "res of scheduler");
		    }

		    for (Element res : oilModel.getTaskResList()) {
		      OsResPrio.add(oilModel.model().getValueLong(res, "Prio"),
		                    Model.getObjName(res) + " (res of a task)");
		    }
		    
		    for (Element res : oilModel.getIsrResList()) {
		      OsResPrio.add(-1-oilModel.model().getValueLong(res, "Prio"),
		                    Model.getObjName(res) + " (res of a ISR)");
		    }

		    Writer.var(cOut, OsResPrio, 0);
		  }


	 
	/**
	 * OsAlmCtr covers both alarms and schedule tables, so it is written if either list is
	 * non-empty. The per-action tables are written only when at least one alarm uses that action.
	 * Auto-start tables need autostart alarms, and the mode mask only when there is more than one
	 * application mode.
	 */
	@Override
	protected void genAlarms_c(PrintWriter cOut) {
	    if (oilModel.getAlarmList().size() + oilModel.getStList().size() != 0 ) {
	      genOsAlmCtr(cOut);
	    }
	    if (oilModel.model().getObjects("ALARM", "ACTION", "INCREMENTCOUNTER").size() > 0) {
	      genOsAlmIncCounter(cOut);
	    }


	    if (oilModel.getAlarmList().size() != 0) {

	      // OsAlmTask also serves SETEVENT alarms, since setting an event needs a target task.
	      if ( oilModel.model().getObjects("ALARM", "ACTION", "ACTIVATETASK").size() +
	           oilModel.model().getObjects("ALARM", "ACTION", "SETEVENT").size()       > 0 ) {    
	        genOsAlmTask(cOut);
	      }
	      if (oilModel.model().getObjects("ALARM", "ACTION", "SETEVENT").size() > 0) {
	        genOsAlmSetEvent(cOut);
	      }
	      if (oilModel.model().getObjects("ALARM", "ACTION", "ALARMCALLBACK").size() > 0) {    
	        genOsAlmCallsBack(cOut);
	      }
	      if (oilModel.getAlmAutoList().size() > 0) {
	    	  if (oilModel.getAppModeList().size() > 1)
	    		  genOsAutoAlarmModes(cOut);
	    	  genOsAutoAlarmTime(cOut);
	    	  genOsAutoAlarmCycle(cOut);
	    	  genOsAutoAlarmType(cOut);
	      }
	    }

	}
	
	  /**
	   * Autostart cycle per auto-started alarm, converted from CYCLETIME to ticks of the alarm's
	   * own counter via stConvToTicks.
	   */
	  private void genOsAutoAlarmCycle(PrintWriter cOut) {
		    Array OsAutoAlarmCycle = new Array(DataType.TickType.CONST(),
		                                 "OsAutoAlarmCycle",
		                                 null,
		                                  Define.OSNAUTOALMS);

		    for (Element alm : oilModel.getAlmAutoList()) {
		    	String name = Model.getObjName(alm);
		    	long time = oilModel.model().getValueLong(alm, "AUTOSTART.CYCLETIME");
		    	time = stConvToTicks(alm, time);
		    	OsAutoAlarmCycle.add(time, name);
		    }

		    Writer.var(cOut, OsAutoAlarmCycle, 0);
		  }

	/**
	 * Autostart type per auto-started alarm, emitted as the macro name OSALM followed by the
	 * AUTOSTART.TYPE value.
	 */
	private void  genOsAutoAlarmType(PrintWriter cOut) {
		Array OsAutoAlarmTime = new Array(DataType.OSBYTE.CONST(),
				"OsAutoAlarmType",
				null,
				Define.OSNAUTOALMS);
		
		for (Element alm : oilModel.getAlmAutoList()) {
			String name = Model.getObjName(alm);
			String type = oilModel.model().getValue(alm, "AUTOSTART.TYPE");
			OsAutoAlarmTime.add("OSALM" + type, name);
		}
		
		Writer.var(cOut, OsAutoAlarmTime, 0);
	}
	
	/**
	 * Autostart alarm time per auto-started alarm. Entries are in the order of getAlmAutoList, as
	 * in the cycle, type and mode tables.
	 */
	private void genOsAutoAlarmTime(PrintWriter cOut) {
		Array OsAutoAlarmTime = new Array(DataType.TickType.CONST(),
		                                 "OsAutoAlarmTime",
		                                 null,
		                                 Define.OSNAUTOALMS);
		for (Element alm : oilModel.getAlmAutoList()) {
			String name = Model.getObjName(alm);
			long time = oilModel.model().getValueLong(alm, "AUTOSTART.ALARMTIME");
			// ALARMTIME is converted to ticks of the alarm's counter, as CYCLETIME is.
			time = stConvToTicks(alm, time);
			OsAutoAlarmTime.add(time, name);
		}
		
		Writer.var(cOut, OsAutoAlarmTime, 0);
	}

	/**
	 * Application-mode mask per auto-started alarm, built by getAppmodesMask from all the
	 * AUTOSTART.APPMODE references.
	 */
	private void genOsAutoAlarmModes(PrintWriter cOut) {
		Array OsAutoAlarmModes = new Array(DataType.OSBYTE.CONST(),
		                                 "OsAutoAlarmModes",
		                                 null,
		                                 Define.OSNAUTOALMS);
		for (Element alm : oilModel.getAlmAutoList()) {
			String name = Model.getObjName(alm);
			String value = oilModel.getAppmodesMask(oilModel.model().getValuesObj(alm, "AUTOSTART.APPMODE"));
			OsAutoAlarmModes.add(value, name);
		}
		
		Writer.var(cOut, OsAutoAlarmModes, 0);
	}

	/**
	 * Callback per user alarm. Alarms with an empty callback name get a null OSHOOKENTRY, so every
	 * alarm keeps a slot and the index stays aligned with the alarm index.
	 */
	private void genOsAlmCallsBack(PrintWriter cOut) {
		Array OsAlmCallsBack = new Array(DataType.OSHOOKENTRY.CONST(), "OsAlmCallsBack", null,  Define.OSNUSERALMS);
		
		for (Element alm : oilModel.getAlarmList()) {
			String to_add = "(OSHOOKENTRY)0";
			String cbn = oilModel.model().getValue(alm, "ACTION.ALARMCALLBACKNAME");
			String name =  Model.getObjName(alm);
			
			if (cbn.length() != 0)
				to_add = cbn;
			OsAlmCallsBack.add(to_add, name);
		}
		
		Writer.var(cOut, OsAlmCallsBack, 0);
	}

	/**
	 * Event mask per user alarm; alarms with no event configured get 0, keeping one entry per
	 * alarm.
	 */
	private void genOsAlmSetEvent(PrintWriter cOut) {
		Array OsAlmSetEvent = new Array(DataType.EventMaskType.CONST(), 
				"OsAlmSetEvent",
				null,
				Define.OSNUSERALMS);
		
		for (Element alm : oilModel.getAlarmList()) {
			String name = Model.getObjName(alm);
			String event = oilModel.model().getValue(alm, "ACTION.EVENT");
			
			if (event.length() == 0) 
				event = "0";
			OsAlmSetEvent.add(event, name);
		}
		Writer.var(cOut, OsAlmSetEvent, 0);
	}

	/**
	 * Target task index per user alarm; an empty task name becomes OS_GETOBJIND(0), so every alarm
	 * still has an entry.
	 */
	private void genOsAlmTask(PrintWriter cOut) {
		Array OsAlmTask = new Array(DataType.OSBYTE.CONST(), 
				"OsAlmTask",
				null,
				Define.OSNUSERALMS);
		
		for (Element alm : oilModel.getAlarmList()) {
			String name = Model.getObjName(alm);
			String task = oilModel.model().getValue(alm, "ACTION.TASK");
			
			if (task.length() == 0) 
				task = "0";
			OsAlmTask.add("OS_GETOBJIND(" + task + ")", name);
		}
		
		Writer.var(cOut, OsAlmTask, 0);
	}

	/**
	 * Counter to increment per user alarm. Alarms with any other action get OSCTR0 as a
	 * placeholder, so the table stays indexed by alarm.
	 */
	private void genOsAlmIncCounter(PrintWriter cOut) {
		Array OsAlmIncCounter = new Array(DataType.OSBYTE.CONST(), 
				"OsAlmIncCounter",
				null,
				Define.OSNUSERALMS);
		
		for (Element alm : oilModel.getAlarmList()) {
			String name = Model.getObjName(alm);
			if (oilModel.model().getValue(alm, "ACTION").equals("INCREMENTCOUNTER"))
				OsAlmIncCounter.add("OS_GETOBJIND(" + oilModel.model().getValue(alm, "ACTION.COUNTER") + ")", name);
			else
				OsAlmIncCounter.add("OSCTR0",  name);
		}
		Writer.var(cOut, OsAlmIncCounter, 0);
	}
	
	/**
	 * Counter index per alarm, then per schedule table. Schedule tables therefore take the indexes
	 * after the user alarms inside a table sized by OSNALMS.
	 */
	private void genOsAlmCtr(PrintWriter cOut) {
		Array OsAlmCtr = new Array(DataType.OSBYTE.CONST(), 
				"OsAlmCtr",
				null,
				Define.OSNALMS);
		
		for (Element alm : oilModel.getAlarmList()) {
			  String name = Model.getObjName(alm);
			  OsAlmCtr.add("OS_GETOBJIND(" + oilModel.model().getValue(alm,
		                                                    "COUNTER") + ")",
		                                                    "alarm " + name);
		}

		for (Element alm : oilModel.getStList()) {
			  String name = Model.getObjName(alm);
			  OsAlmCtr.add("OS_GETOBJIND(" + oilModel.model().getValue(alm,
			                                 "COUNTER") + ")",
			                                 "scheduletable " + name);
		}

		Writer.var(cOut, OsAlmCtr, 0);

	}



	/**
	 * Counter tables are written only when counters exist. OsCtrMin is added only when the OS
	 * STATUS is EXTENDED.
	 */
	@Override
	protected void genCounters_c(PrintWriter cOut) {
		  if (oilModel.getCtrList().size() > 0) {
			    genOsCtrMax(cOut);
			    genOsCtrBase(cOut);
			    if (oilModel.model().getValue(oilModel.getOs(),
			                                "STATUS").equals("EXTENDED")) {
			      genOsCtrMin(cOut);
			    }
			  }
	}
	
    /**
     * Minimum cycle per counter, converted from MINCYCLE to ticks by CalculatorS12X for that
     * counter.
     */
    private void genOsCtrMin(PrintWriter cOut) {
    	Array OsCtrMin = new Array(DataType.TickType.CONST(),
		                            "OsCtrMin",
		                            null,
		                            Define.OSNCTRS);

	    for (Element ctr : oilModel.getCtrList()) {
	    	String name = Model.getObjName(ctr);
	    	long minCycle = oilModel.model().getValueLong(ctr, "MINCYCLE");
	    	minCycle = (long) CalculatorS12X.ctrConvToTicks(minCycle, ctr,
                oilModel.model(), oilModel.getOs());
	    	OsCtrMin.add(minCycle, name); 
	    }

	    Writer.var(cOut, OsCtrMin, 0);
	}

	/**
	 * Ticks-per-base per counter, copied as the raw TICKSPERBASE string without conversion.
	 */
	private void genOsCtrBase(PrintWriter cOut) {
    	Array OsCtrBase = new Array(DataType.TickType.CONST(),
		                            "OsCtrBase",
		                            null,
		                            Define.OSNCTRS);

	    for (Element ctr : oilModel.getCtrList()) {
	    	String name = Model.getObjName(ctr);
	    	OsCtrBase.add(oilModel.model().getValue(ctr, "TICKSPERBASE"), name); 
	    }

	    Writer.var(cOut, OsCtrBase, 0);
	}

	/**
	 * Maximum allowed value per counter. The tick conversion result is narrowed to int before
	 * being added.
	 */
	private void genOsCtrMax(PrintWriter cOut) {
		   Array OsCtrMax = new Array(DataType.TickType.CONST(),
		                             "OsCtrMax",
		                             null,
		                             Define.OSNCTRS);

		    for (Element ctr : oilModel.getCtrList()) {
		    	String name = Model.getObjName(ctr);
		    	long maxAllowedValue = oilModel.getValueLong(ctr, "MAXALLOWEDVALUE");
		    	OsCtrMax.add((int)CalculatorS12X.ctrConvToTicks(maxAllowedValue, ctr,
                        oilModel.model(), oilModel.getOs()), name); 
		    }

		    Writer.var(cOut, OsCtrMax, 0);
	}
	  
    @Override
    protected void genMessages_c(PrintWriter cOut) {
        if (oilModel.model().getObjects("MESSAGE").size() > 0 ) {
        	Writer.rem(cOut, "Messages objects definition");
            genPragma_c(cOut, "osbss");
            genOsMsgObject(cOut, oilModel.model(), oilModel.getSndMessageList());
            genPragma_c(cOut, "osstack");
            genOsMsgMSGBody(cOut);
            genOSMSGInitValue(cOut);
            genOsMSGRcvPtr(cOut);
            genOsMsgPtr(cOut);
            if (oilModel.getUnqueMessageList().size() > 0) {
                genOSCOMInitValue(cOut);
            }
            genOsMsgSize(cOut);
            if (Define.OSSIGACTIVTASK.isSet() || Define.OSSIGEVENT.isSet()) {
                genOsSigTask(cOut);
            }
            if (Define.OSSIGEVENT.isSet()) {
                genOsSigEvent(cOut);
            }
            if (Define.OSSIGCALLBACK.isSet()) {
                genOsSigCallBack(cOut);
            }
            if (Define.OSNQUEMSGS.getValueInt() > 0) {
                genOsFifoLength(cOut);
                genOsFifoLast(cOut);
            }   
            if (Define.OSSIGFLAG.isSet()) {
                genOsSigFlag(cOut);
            }
        }       
    }
    
    /**
     * Flag per receiving message: its FLAGNAME when the notification is FLAG, otherwise OSNOFLAG.
     */
    private void genOsSigFlag(PrintWriter cOut) {
    	Array OsSigFlag = new Array(DataType.FlagType.CONST(), 
    			"OsSigFlag",
    			null,
    			Define.OSNRCVMSGS);
    	for (Element msg :  oilModel.getRcvMessageList()) {
    		String notif = oilModel.model().getValue(msg, "NOTIFICATION");
    		String name =  Model.getObjName(msg);
    		if (notif.equals("FLAG")) {
    			OsSigFlag.add(oilModel.model().getValue(msg, "NOTIFICATION.FLAGNAME"), name);
    		} else
    			OsSigFlag.add("OSNOFLAG", name);
    	}
    	
    	Writer.var(cOut, OsSigFlag, 0);
    }

	/**
	 * Pointer to the last element slot of each queued message's byte buffer. The C data type comes
	 * from the sending message. Example: QUEUESIZE 4 gives &OsMsg<name>Body[sizeof(T) * 3], inside
	 * the sizeof(T) * 4 buffer declared by genOsMsgMSGBody.
	 */
	private void genOsFifoLast(PrintWriter cOut) {
		Array OsFifoLast = new Array(DataType.OSBYTEPTR.CONST(),
		                                 "OsFifoLast",
		                                 null,
		                                 Define.OSNQUEMSGS);
		for (Element msg : oilModel.getQueMessageList()) {
	        String name = Model.getObjName(msg);
	        Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
	        String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
	        long quesize = oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.QUEUESIZE");
	        String value = "&OsMsg" + name + "Body[sizeof(" + cdatatype + ") * " + (quesize-1) + "]";
	        OsFifoLast.add(value, name);
		}
		
		Writer.var(cOut, OsFifoLast, 0);
	}

	/**
	 * Queue length per queued message, copied as the raw QUEUESIZE string.
	 */
	private void genOsFifoLength(PrintWriter cOut) {
		Array OsFifoLength = new Array(DataType.OSBYTE.CONST(),
		                                 "OsFifoLength",
		                                 null,
		                                 Define.OSNQUEMSGS);
		for (Element msg : oilModel.getQueMessageList()) {
			String name = Model.getObjName(msg);
			OsFifoLength.add(oilModel.model().getValue(msg, "MESSAGEPROPERTY.QUEUESIZE"), name);
		}
		
		Writer.var(cOut, OsFifoLength, 0);
	}

	/**
	 * Callback per receiving message: the routine name for COMCALLBACK, otherwise a null
	 * OSCALLBACK.
	 */
	private void genOsSigCallBack(PrintWriter cOut) {
		Array OsSigCallBack = new Array(DataType.OSCALLBACK.CONST(),
		                                 "OsSigCallBack",
		                                 null,
		                                 Define.OSNRCVMSGS);
		for (Element msg : oilModel.getRcvMessageList()) {
			String notif = oilModel.model().getValue(msg, "NOTIFICATION");
			String name =  Model.getObjName(msg);
			String value = "(OSCALLBACK)0";
			if (notif.equals("COMCALLBACK")) {
				value = oilModel.model().getValue(msg, "NOTIFICATION.CALLBACKROUTINENAME");
			}
			OsSigCallBack.add(value, name);
		}
		
		Writer.var(cOut, OsSigCallBack, 0);
	}

	/**
	 * Event mask per receiving message: its EVENT for SETEVENT notification, otherwise 0.
	 */
	private void genOsSigEvent(PrintWriter cOut) {
		Array OsSigEvent = new Array(DataType.EventMaskType.CONST(),
		                                 "OsSigEvent",
		                                 null,
		                                 Define.OSNRCVMSGS);
		for (Element msg : oilModel.getRcvMessageList()) {
			String notif = oilModel.model().getValue(msg, "NOTIFICATION");
			String name = 	Model.getObjName(msg);
			if (notif.equals("SETEVENT")) {
				OsSigEvent.add(oilModel.model().getValue(msg, "NOTIFICATION.EVENT"), name);
			} else  
				OsSigEvent.add("0", name);
		}
		Writer.var(cOut, OsSigEvent, 0);		
	}

	/**
	 * Task index for receiving messages whose notification is ACTIVATETASK or SETEVENT; others get
	 * 0 so the table stays indexed by message.
	 */
	private void genOsSigTask(PrintWriter cOut) {
		Array OsSigTask = new Array(DataType.OSBYTE.CONST(),
		                                 "OsSigTask",
		                                 null,
		                                 Define.OSNRCVMSGS);
		for (Element msg : oilModel.getRcvMessageList()) {
			String notif = oilModel.model().getValue(msg, "NOTIFICATION");
			String name =  Model.getObjName(msg);
			if (notif.equals("ACTIVATETASK") || notif.equals("SETEVENT")) {
				OsSigTask.add("OS_GETOBJIND(" + oilModel.model().getValue(msg, "NOTIFICATION.TASK") + ")", name);
			} else
				OsSigTask.add("0", name);
		}
		Writer.var(cOut, OsSigTask, 0);
	}

	/**
	 * Size of the message data: receiving messages first, using their sender's CDATATYPE, then
	 * sending messages with their own type.
	 */
	private void genOsMsgSize(PrintWriter cOut) {
		Array OsMsgSize = new Array(DataType.OSWORD.CONST(),
		                                 "OsMsgSize",
		                                 null,
		                                 Define.OSNMSGS);
		
		for (Element msg : oilModel.getRcvMessageList()) {
			Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
			String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
			String name = Model.getObjName(msg);
			OsMsgSize.add("sizeof(" + cdatatype + ")", name);	
		}
			
		for (Element msg : oilModel.getSndMessageList()) {
			String cdatatype = oilModel.model().getValue(msg, "MESSAGEPROPERTY.CDATATYPE");
			String name = Model.getObjName(msg);
			OsMsgSize.add("sizeof(" + cdatatype + ")", name);	
		}
		
		Writer.var(cOut, OsMsgSize, 0);	
	}

	/**
	 * One entry per unqueued message. An INITIALVALUE of 0 gives a null pointer. Any other value
	 * gives the address of the OS<name>InitValue constant that genOSMSGInitValue emits under the
	 * same condition, so the two checks must stay in step.
	 */
	private void genOSCOMInitValue(PrintWriter cOut) {
		Array OSCOMInitValue = new Array(DataType.VOID.Ptr().CONST().PtrConst(),
		                                 "OSCOMInitValue",
		                                 null,
		                                 oilModel.getUnqueMessageList().size(), null);
		for (Element msg : oilModel.getUnqueMessageList()) {
			String name = Model.getObjName(msg);
			if (oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.INITIALVALUE") == 0) {
				OSCOMInitValue.add("(void *)0", name);
			} else {
				OSCOMInitValue.add("    &OS" + name + "InitValue", name);
			}
		}
		
		Writer.var(cOut, OSCOMInitValue, 0);
	}

	/**
	 * Data pointer per message: queued receivers point to their buffer, unqueued receivers to
	 * their sender's object, and senders to their receiver list.
	 */
	private void genOsMsgPtr(PrintWriter cOut) {
		Array OsMsgPtr = new Array(DataType.VOID.Ptr().CONST().PtrConst(),
		                                 "OsMsgPtr",
		                                 null,
		                                 Define.OSNMSGS);
		
		for (Element msg : oilModel.getQueMessageList()) {
			String name = Model.getObjName(msg);
			OsMsgPtr.add("&OsMsg" + name + "Body",	name);		
		}
		
		for (Element msg : oilModel.getUnqueMessageList()) {
				String name = Model.getObjName(msg);

				OsMsgPtr.add("&Os" + oilModel.model().
			                                   getValue(msg,
			                                           "MESSAGEPROPERTY.SENDINGMESSAGE") +
			                                           "Object", name);
		}
		
		for (Element msg : oilModel.getSndMessageList()) {
			String name = Model.getObjName(msg);
			OsMsgPtr.add("&Os" + name + "RcvPtr", name);	
		}
		
    	Writer.var(cOut, OsMsgPtr, 0);
	}

	/**
	 * For each sending message, writes a separate OSBYTE array Os<name>RcvPtr with the indexes of
	 * its receivers, queued first, then unqueued. Receivers are found by comparing SENDINGMESSAGE
	 * with the sender's name, and each list ends with OSMSGINVALID. Example: sender S with queued
	 * receiver Q and unqueued U gives OS_GETOBJIND(Q), OS_GETOBJIND(U), OSMSGINVALID.
	 */
	private void genOsMSGRcvPtr(PrintWriter cOut) {
		
		
		for (Element mess : oilModel.getSndMessageList()) {
			String  name = Model.getObjName(mess);
			  
			Array OsMsgRcvPtr = new Array(DataType.OSBYTE.CONST(),
			                                   "Os" + name + "RcvPtr",
			                                   "List of receivers for " + name + " message ",
			                                   -1, 
			                                   null);
			for (Element msg : oilModel.getQueMessageList()) {
				 if (oilModel.model().getValue(msg,"MESSAGEPROPERTY.SENDINGMESSAGE").equals(name)) {
		              String n = Model.getObjName(msg);
		              OsMsgRcvPtr.add("OS_GETOBJIND(" + n + ")", "queued");
				 }
			}
			for (Element msg : oilModel.getUnqueMessageList()) {
		          if (oilModel.model().getValue(msg,"MESSAGEPROPERTY.SENDINGMESSAGE").equals(name)) {
		            String n = Model.getObjName(msg);
		            OsMsgRcvPtr.add("OS_GETOBJIND(" + n + ")", "unqueued");
		          }	
			}
			OsMsgRcvPtr.add("OSMSGINVALID", "");
			Writer.var(cOut, OsMsgRcvPtr, 0);
		}
		
	}

	/**
	 * Prints a typed constant initial value only for unqueued messages with a non-zero
	 * INITIALVALUE, using the sender's C data type.
	 */
	private void genOSMSGInitValue(PrintWriter cOut) {
			
			for (Element msg : oilModel.getUnqueMessageList()) {
				if (oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.INITIALVALUE") != 0) {
					String name = Model.getObjName(msg);
					Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
					String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
					String initval = oilModel.model().getValue(msg, "MESSAGEPROPERTY.INITIALVALUE");
					cOut.println("const " + cdatatype + " OS" + name + "InitValue = " + initval + ";");
				}
		    }
			
		}

	/**
	 * Declares one byte buffer per queued message, sized by the C expression sizeof(T) *
	 * QUEUESIZE, where T is the sender's data type.
	 */
	private void genOsMsgMSGBody(PrintWriter cOut) {
		for (Element msg : oilModel.getQueMessageList()) {
			String name = Model.getObjName(msg);
			Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
			String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
			String quesize =  oilModel.model().getValue(msg, "MESSAGEPROPERTY.QUEUESIZE");
			Writer.var(cOut,  
					   new Array(DataType.OSBYTE, 
					   			 "OsMsg" + name + "Body", 
					   			 null, 
					   			 -1,
					   			 "sizeof(" + cdatatype +") * " + quesize ), 
					   0);
		}		
	}
	
	/**
	 * Writes one object definition per sending message, built by GenCfgH.getSndMsgObj from the
	 * message name and its C data type.
	 */
	private  void genOsMsgObject(PrintWriter cOut, Model modelLoc, Vector<Element> sndMessageList) {
		 
	    for (Element msg : sndMessageList) {
	        String name = Model.getObjName(msg);
	        String cdatatype = modelLoc.getValue(msg, "MESSAGEPROPERTY.CDATATYPE");
	        Writer.var(cOut, GenCfgH.getSndMsgObj(name, cdatatype), 0);
	    }
	}
	
    private void genPragma_c(PrintWriter cOut, String pragmaName) {
        Writer.if_defined(cOut, DefS12X.OSCOSMIC12);
        PragmaS12X.writeSquareBrackets(cOut, pragmaName);

        Writer.elif(cOut, DefS12X.OSHICROSS12);
        PragmaS12X.write(cOut, PragmaS12X.DATA_SEG, pragmaName);

        Writer.endif(cOut);             
    }
    
	/**
	 * Interrupt priority per vector, in the same order as OsISRAddr: ISR2s, timers, TP entries,
	 * ISR1s. The table is skipped for S12P128 or when there are no ISRs. genOsIsrEntry is still
	 * called afterwards, so OsISREntry is written even when this table is not.
	 */
	@Override
	protected void genISRTable_c(PrintWriter cOut) {
	    if (Define.OSNISR.getValueInt() > 0
	            && !oilModel.model().getValue(oilModel.getOs(), "TargetMCU").equals("S12P128")) {

	        Array OsICRTable = new Array(
	          DataType.OSBYTE.CONST(),
	          "OsICRTable",
	          "ICR table",
	          Define.OSNISR);
	       

	        for (Element isr : oilModel.getIsr2List()) {
	          long prio = oilModel.getValueLong(isr, "PRIORITY");
	          String name = Model.getObjName(isr);
	          OsICRTable.add(prio, name);
	        }


	        if (oilModel.model().sysTimerExists(oilModel.getOs())) {
	          String name = "SysTimer";
	          long prio = oilModel.getSysTimerPrio();
	          OsICRTable.add(prio, name);
	        }

	        if (oilModel.model().secTimerExists(oilModel.getOs())) {
	          String name = "SecondTimer";
	          long prio = oilModel.getSecondTimerPrio();
	          OsICRTable.add(prio, name);
	        }
	        if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
	        	// The TP timer priority is read once and reused for the XGATE or software entry
	        	// and for the budget and time-frame entries.
	        	long prio = (int)oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
	        	String name = "TPTimer SW";
	        	if (!oilModel.model().getValue(oilModel.getOs(), "TargetMCU").equals("S12XS256")) 
	    	    	name = "XGATE";
	        	OsICRTable.add(prio, name);
	        	if (OilGenModelS12X.isBudget(oilModel)) 
		        	OsICRTable.add(prio, "for Execution Budget");
	        	if (OilGenModelS12X.isTimeFrame(oilModel)) 
	        		OsICRTable.add(prio, "for inter-arrival time  ");
		    }
	        for (Element isr : oilModel.getIsr1List()) {
	          long prio = oilModel.getValueLong(isr, "PRIORITY");
	          String name = Model.getObjName(isr);
	          OsICRTable.add(prio, name);
	        }
	        
	        Writer.var(cOut, OsICRTable, 0);
	    }
		genOsIsrEntry(cOut);
	}


	/**
	 * Entry function per ISR slot, following the same order as OsICRTable, with names built by
	 * GenCfgHS12X.getIsrEntry. Written whenever OSNISR is positive.
	 */
	private void genOsIsrEntry(PrintWriter cOut) {
	    if (Define.OSNISR.getValueInt() > 0) {
	        Array OsISREntry = new Array(
	          DataType.OSISREntryType.CONST(),
	          "OsISREntry",
	          "ISR entry",
	          Define.OSNISR);
	       

	        for (Element isr : oilModel.getIsr2List()) {
	          String name = Model.getObjName(isr);
	          OsISREntry.add(GenCfgHS12X.getIsrEntry(name), name);
	        }


	        if (oilModel.model().sysTimerExists(oilModel.getOs())) {
	          String name = "SystemTimer";
	          OsISREntry.add(GenCfgHS12X.getIsrEntry(name), name);
	        }

	        if (oilModel.model().secTimerExists(oilModel.getOs())) {
	          String name = "SecondTimer";
	          OsISREntry.add(GenCfgHS12X.getIsrEntry(name), name);
	        }
	        if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
	        	String rem = "TPTimer SW";
	        	if (!oilModel.model().getValue(oilModel.getOs(), "TargetMCU").equals("S12XS256")) 
	    	    	rem = "XGATE";
	        	OsISREntry.add(GenCfgHS12X.getIsrEntry("TPXGATE"), rem);
	        	
	        	if (OilGenModelS12X.isBudget(oilModel)) 
		        	OsISREntry.add(GenCfgHS12X.getIsrEntry("TPTimer"), "for Execution Budget");
	        	if (OilGenModelS12X.isTimeFrame(oilModel)) 
	        		OsISREntry.add(GenCfgHS12X.getIsrEntry("TPAlarm"), "for inter-arrival time  ");
		    }
	        for (Element isr : oilModel.getIsr1List()) {
	        	String name = Model.getObjName(isr);
	        	OsISREntry.add(GenCfgHS12X.getIsrEntry(name), "ISR cat 1");
	        }
	        
	        Writer.var(cOut, OsISREntry, 0);
	    }
	}


	/**
	 * Every expiry-point table is laid out the same way. Expiry points are sorted by OFFSET, a
	 * table gets an extra leading entry when its first offset is above 0, and then there is one
	 * entry per action. genOsSctEPNext must run before genOsSctFirstEP because it returns the
	 * start index of each table.
	 */
	@Override
	protected void genScheduletables_c(PrintWriter cOut) {
		  if (oilModel.getStList().size() > 0) {
			    genOsSctEPTask(cOut); 
			    genOsSctInitialOffset(cOut);
			    if (Define.OSSCTSETEVENT.isSet()) {
			    	genOsSctEPEvent(cOut);
			    }
			    Map<Element, Integer> firstEPs = genOsSctEPNext(cOut);
			    genOsSctEPDelta(cOut);
			    genOsSctCtr(cOut);
			    genOsSctLength(cOut);
			    genOsSctCfg(cOut);
			    genOsSctFirstEP(cOut, firstEPs);
			    if (Define.OSSCTSYNCEXPLICIT.isSet()) {
                    genOsSctMaxRetardAdvance(cOut);
                    genOsSctPrecision(cOut);
			    }
			    if (oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE").size() > 0) {
			    	genOsSctAutoId(cOut);
			    	genOsSctAutoOffset(cOut);
			    	genOsSctAutoType(cOut);
			    	if (oilModel.getAppModeList().size() > 1) {
			    		genOsSctAutoModes(cOut);
			    	}
			    }
		  }
       }

	/**
	 * Writes OsSctMaxAdvance and OsSctMaxRetard in the expiry-point layout. The leading entry gets
	 * 0, and each action entry receives the value of the next action, wrapping around. Example:
	 * actions with advances a0, a1, a2 give a1, a2, a0. If a table has no expiry points,
	 * firstElement throws NoSuchElementException, as in the other expiry-point generators.
	 */
	private void genOsSctMaxRetardAdvance(PrintWriter out) {
		Array OsSctMaxAdvance = new Array(DataType.TickType.CONST(),
                "OsSctMaxAdvance", null, DefS12X.OSNSCTEPS);
		Array OsSctMaxRetard = new Array(DataType.TickType.CONST(),
		                "OsSctMaxRetard", null, DefS12X.OSNSCTEPS);
		
		for (Element st : oilModel.getStList() ) { 
			
			Vector<Element> expirypoints = oilModel.model().getAttrs(st, "EXPIRYPOINTS", false);		    
			Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
			String name = Model.getObjName(st);
			if (oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET") > 0) {
				OsSctMaxAdvance.add(DataType.TickType.castToType(0L), name);
				OsSctMaxRetard.add(DataType.TickType.castToType(0L), name);
			}
			Vector<String> advances = new Vector<String>();
			Vector<String> retards = new Vector<String>();
			for (Element ep : expirypoints) {	
				long maxadvance = oilModel.model().getValueLong(ep, "ADJUSTABLEEXPPOINT.MAXADVANCE");
				long maxretard = oilModel.model().getValueLong(ep, "ADJUSTABLEEXPPOINT.MAXRETARD");
				Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
			    for (int i =0; i < actions.size(); i++) {
			    	advances.add(DataType.TickType.castToType(maxadvance));
			    	retards.add(DataType.TickType.castToType(maxretard));
			    }			
			}
			for (int index = 0; index < advances.size(); index++) {
				String advance = advances.elementAt((index + 1) % advances.size());
                String retard = retards.elementAt((index + 1) % retards.size());		    
				OsSctMaxAdvance.add(advance, name);
				OsSctMaxRetard.add(retard, name);
			}

		}
	    Writer.var(out, OsSctMaxAdvance, 0);
	    Writer.var(out, OsSctMaxRetard, 0);		
	}

	/**
	 * Initial offset per schedule table as returned by getInitialOffset, cast to TickType without
	 * further conversion.
	 */
	private void genOsSctInitialOffset(PrintWriter out) {
		Array OsSctInitialOffset = new Array(DataType.TickType.CONST(),
                "OsSctInitialOffset", null, Define.OSNSCTS);
		
		for (Element st : oilModel.getStList() ) {
			String name = Model.getObjName(st);
			OsSctInitialOffset.add(DataType.TickType.castToType(oilModel.getInitialOffset(st)) , name);
		}
		
		Writer.var(out, OsSctInitialOffset, 0);
	}

	/**
	 * Application-mode mask per auto-started schedule table, in the order returned by getObjects.
	 */
	private void genOsSctAutoModes(PrintWriter cOut) {
	    Array OsSctAutoModes = new Array(
	      DataType.OSBYTE.CONST(),
	      "OsSctAutoModes",
	      null,
	      Define.OSNAUTOSCTS);

	    for (Element st : oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE") ) {
	      String name = Model.getObjName(st);
	      OsSctAutoModes.add(oilModel.getAppmodesMask(oilModel.model().getValuesObj(st,
	        "AUTOSTART.APPMODE")), name);
	    }

	    Writer.var(cOut, OsSctAutoModes, 0);	
	}

	/**
	 * Autostart offset per auto-started schedule table, written without tick conversion.
	 */
	private void genOsSctAutoOffset(PrintWriter cOut) {
	    Array OsSctAutoOffset = new Array(
	      DataType.TickType.CONST(),
	      "OsSctAutoOffset",
	      null,
	      Define.OSNAUTOSCTS);

	    for (Element st : oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE")) {
	      long offset = getAutostartOffset(st);
	      String name = Model.getObjName(st);
	      OsSctAutoOffset.add(DataType.TickType.castToType(offset), name);
	    }

	    Writer.var(cOut, OsSctAutoOffset, 0);
	}
	  
	/**
	 * Returns ABSVALUE for ABSOLUTE autostart and RELOFFSET for RELATIVE; any other type gives 0.
	 */
	private long getAutostartOffset(Element st) {
	    long result = 0;
	    String type = oilModel.model().getValue(st, "AUTOSTART.TYPE");
	    if (type.equals("ABSOLUTE")) {
	      result = (oilModel.model().getValueLong(st, "AUTOSTART.TYPE.ABSVALUE"));
	    } else if (type.equals("RELATIVE")) {
	      result = (oilModel.model().getValueLong(st, "AUTOSTART.TYPE.RELOFFSET"));
	    }

	    return result;
	}

	/**
	 * Autostart type per auto-started schedule table, filled through the overridable
	 * addAutostartType.
	 */
	private void genOsSctAutoType(PrintWriter out) {
		  Array OsSctAutoType = new Array(DataType.OSBYTE.CONST(),
		                "OsSctAutoType",
		                null,
		                Define.OSNAUTOSCTS);

		    for (Element st : oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE"))    {
		    	addAutostartType(st, OsSctAutoType);
		    }

		    Writer.var(out, OsSctAutoType, 0);
		}
	  
	  /**
	   * Adds the macro name OSSCT followed by the autostart type, without a comment label.
	   * Protected, so a subclass can change how the type is encoded.
	   */
	  protected void addAutostartType(Element st, Array ar) {
	    String type = oilModel.model().getValue(st, "AUTOSTART.TYPE");
	    ar.add("OSSCT" + type);
	  }

	/**
	 * Object index per auto-started schedule table. It fixes the order that the offset, type and
	 * mode tables share.
	 */
	private void  genOsSctAutoId(PrintWriter cOut) {
	    Array OsSctAutoId = new Array(
	      DataType.OSBYTE.CONST(),
	      "OsSctAutoId",
	      null,
	      Define.OSNAUTOSCTS);

	    for (Element st : oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE")) {
	      String name = Model.getObjName(st);
	      OsSctAutoId.add("    OS_GETOBJIND(" + name + ")", name);
	    }

	    Writer.var(cOut, OsSctAutoId, 0);
	}


	/**
	 * Explicit synchronisation precision per schedule table, written as the raw model value
	 * without tick conversion.
	 */
	private void genOsSctPrecision(PrintWriter cOut) {
	    Array OsSctPrecision = new Array(
	      DataType.TickType.CONST(),
	      "OsSctPrecision",
	      null,
	      Define.OSNSCTS);

	    for (Element st : oilModel.getStList()) {
	      String name = Model.getObjName(st);
	      OsSctPrecision.add(oilModel.model().getValueLong(st, "SYNC.SYNCSTRATEGY.EXPLICITPRECISION"), name);
	    }

	    Writer.var(cOut, OsSctPrecision, 0);
	}


	/**
	 * Start index of each table's expiry points in the flattened arrays, taken from the map filled
	 * by genOsSctEPNext. A table missing from that map would make intValue fail.
	 */
	private void genOsSctFirstEP(PrintWriter cOut, Map<Element, Integer> firstEPs) {
	    Array OsSctFirstEP = new Array(
	      DataType.OSWORD.CONST(),
	      "OsSctFirstEP",
	      null,
	      Define.OSNSCTS);

	    for (Element st : oilModel.getStList()) {
	      String name = Model.getObjName(st);
	      OsSctFirstEP.add(DataType.OSWORD.castToType(firstEPs.get(st).intValue()), name);
	    }

	    Writer.var(cOut, OsSctFirstEP, 0);
	}


	/**
	 * Configuration flags per schedule table, joined with " | ". Example: periodic with explicit
	 * sync gives "OSSCTCFGPERIODIC | OSSCTCFGEXPLICIT". Non-periodic explicit gives
	 * "OSSCTCFGEXPLICIT", because the separator is only set by the periodic flag. A table with no
	 * flags gets "0".
	 */
	private void genOsSctCfg(PrintWriter cOut) {
	    Array OsSctCfg = new Array(
	      DataType.OSBYTE.CONST(),
	      "OsSctCfg",
	      null,
	      Define.OSNSCTS);

	    for (Element st : oilModel.getStList()) {
	      String name = Model.getObjName(st);
	      String opts = "";
	      String opt_ = "";
	      if (isSctPeriodic(st)) {
	        opts = "OSSCTCFGPERIODIC";
	        opt_ = " | ";
	      }
	      if (curOsVersionCfgC.isSchSynchSet(st)) {
	        if (curOsVersionCfgC.getSchSynchStarategy(st).equals("EXPLICIT")) {
	          opts += opt_ + "OSSCTCFGEXPLICIT";
	        }

	        if (curOsVersionCfgC.getSchSynchStarategy(st).equals("IMPLICIT")) {
	          opts += opt_ + "OSSCTCFGIMPLICIT";
	        }
	      }

	      if (opts.equals("")) {
	        opts = "0";
	      }
	      OsSctCfg.add(opts, name);
	    }

	    Writer.var(cOut, OsSctCfg, 0);
	}

	/**
	 * Duration per schedule table, converted to ticks of the table's counter.
	 */
	private void genOsSctLength(PrintWriter cOut) {
	    Array OsSctLength = new Array(
	      DataType.TickType.CONST(),
	      "OsSctLength",
	      null,
	      Define.OSNSCTS);

	    for (Element st : oilModel.getStList()) {
	      long len = stConvToTicks(st, oilModel.model().getValueLong(st, "DURATION"));
	      String name = Model.getObjName(st);
	      OsSctLength.add(DataType.TickType.castToType(len), name);
	    }

	    Writer.var(cOut, OsSctLength, 0);
	}  

	/**
	 * Counter index per schedule table.
	 */
	private void genOsSctCtr(PrintWriter cOut) {
	    Array OsSctCtr = new Array(
	      DataType.OSBYTE.CONST(),
	      "OsSctCtr",
	      null,
	      Define.OSNSCTS);

	    for (Element st : oilModel.getStList()) {
	      String name = Model.getObjName(st);
	      String counter = oilModel.model().getValue(st, "COUNTER");
	      OsSctCtr.add("OS_GETOBJIND(" + counter + ")", name);
	    }

	    Writer.var(cOut, OsSctCtr, 0);
	}
	
	/**
	 * Ticks from each expiry-point entry to the next. The last entry of a table measures up to
	 * DURATION, so the deltas sum to the table length. Example: DURATION 100 with points at 10
	 * (one action) and 40 (two actions) gives offsets 0, 10, 40, 40. Those become deltas 10, 30,
	 * 0, 60 when the conversion keeps values unchanged. Each bound is converted separately before
	 * subtracting.
	 */
	private void genOsSctEPDelta(PrintWriter cOut) {
		Array OsSctEPDelta = new Array(
			      DataType.TickType.CONST(),
			      "OsSctEPDelta",
			      null,
			      DefS12X.OSNSCTEPS);
		

		for (Element st : oilModel.getStList()) {
		    Vector<Element> expirypoints = oilModel.model().getAttrs(st, "EXPIRYPOINTS", false);			    
		    Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
		    String name = Model.getObjName(st);
		    Vector<Long> offset = new Vector<Long>();
		    if (oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET") > 0) 
		        offset.add(0L);
		    for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++)  {
			    Element ep = expirypoints.elementAt(indexEp);
			    Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
			    for (Element act : actions) 
				    offset.add(oilModel.model().getValueLong(ep, "OFFSET"));			    
		    }
		    for (int i = 0; i < offset.size(); i++) {
		    	long next;
		    	if (i == offset.size() - 1) 
		    		next = oilModel.model().getValueLong(st, "DURATION");
		    	else
		    		next = offset.get(i + 1);
		    	long step = stConvToTicks(st, next) - stConvToTicks(st, offset.get(i));
		    	OsSctEPDelta.add(DataType.TickType.castToType(step), name);
		    }
		}
		
	    Writer.var(cOut, OsSctEPDelta, 0);		
	}

	/**
	 * Builds a circular next-index chain per schedule table over the flattened entries. Entry i of
	 * a table with n entries points to begIndex + (i + 1) % n. Example: a first table of 3 entries
	 * gives 1, 2, 0, and a second of 2 entries gives 4, 3. Each start index is stored before
	 * counting and returned for OsSctFirstEP.
	 */
	private Map<Element, Integer> genOsSctEPNext(PrintWriter cOut) {

		
		Array OsSctEPNext = new Array(
			      DataType.OSWORD.CONST(),
			      "OsSctEPNext",
			      null,
			      DefOsPropS12X.OSNSCTEPS);
		
		  Map<Element, Integer> firstEPs = new HashMap<Element, Integer>();
	      int begIndex = 0;

		for (Element st : oilModel.getStList()) {
	      int naction = 0;
	      firstEPs.put(st, begIndex);
		    Vector<Element> expirypoints = oilModel.model().getAttrs(st, "EXPIRYPOINTS", false);			    
		    Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
		    String name = Model.getObjName(st);
		    if (oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET") > 0)
		    	naction ++;
		    for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++)  {
		    	Element ep = expirypoints.elementAt(indexEp);
		    	Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
		    	for (int i = 0; i < actions.size(); i++) 
		    		naction++;
		    }
		    for (int i = 0; i < naction; i++) {
		    	OsSctEPNext.add(DataType.OSWORD.castToType(begIndex + (i + 1) % naction), name);
		    }
		    begIndex += naction;
		}

	    Writer.var(cOut, OsSctEPNext, 0);	
	    
	    return firstEPs;
	}

	/**
	 * Event mask per expiry-point action, following the layout of OsSctEPTask. The leading entry
	 * is 0 and actions without an EVENT get 0.
	 */
	private void genOsSctEPEvent(PrintWriter cOut) {
		Array OsSctEPEvent = new Array(DataType.EventMaskType.CONST(),
                "OsSctEPEvent",
                null,
                DefOsPropS12X.OSNSCTEPS);
		
		for (Element st : oilModel.getStList()) {
		    Vector<Element> expirypoints = oilModel.model().getAttrs(st, "EXPIRYPOINTS", false);			    
		    Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
		    String name = Model.getObjName(st);
		    if (oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET") > 0)
		    	OsSctEPEvent.add(DataType.EventMaskType.castToType(0L), name + " (null task)");
		    for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++)  {
		    	Element ep = expirypoints.elementAt(indexEp);
			    Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
			    for (int actn = 0; actn < actions.size(); actn ++)
			    {
			    	Element act = actions.get(actn);
			        String event = oilModel.model().getValue(act, "EVENT");
				    if (event.length() == 0)
				    	event = "0";
				    OsSctEPEvent.add(DataType.EventMaskType.castToType(event), name);
			    }
		    }
		}
		
		Writer.var(cOut, OsSctEPEvent, 0);
	}

	/**
	 * Task index per expiry-point action. The leading entry, added when the first offset is above
	 * 0, points to OSNULLTASK, which starts the table with an entry that names no real task.
	 */
	private void genOsSctEPTask(PrintWriter cOut) {
		Array OsSctEPTask = new Array(DataType.OSBYTE.CONST(),
		                         "OsSctEPTask",
		                         null,
		                         DefOsPropS12X.OSNSCTEPS);

		for (Element st : oilModel.getStList()) {
		    Vector<Element> expirypoints = oilModel.model().getAttrs(st, "EXPIRYPOINTS", false);			    
		    Collections.sort(expirypoints, new Comp(oilModel.model(), "OFFSET"));
		    String name = Model.getObjName(st);
		    if (oilModel.model().getValueLong(expirypoints.firstElement(), "OFFSET") > 0) {
		    	String task = "OSNULLTASK";
		    	OsSctEPTask.add("OS_GETOBJIND(" + task + ")", name);
		    }
		    for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++)  {
		    	Element ep = expirypoints.elementAt(indexEp);
		    	Vector<Element> actions = oilModel.model().getAttrs(ep, "ACTION", false);
		    	for (int actn = 0; actn < actions.size(); actn ++) {
		    		Element act = actions.get(actn);
		    		String task = oilModel.model().getValue(act, "TASK"); 
		    		OsSctEPTask.add("OS_GETOBJIND(" + task + ")", name);
		    	}
		    }
		}
		
		Writer.var(cOut, OsSctEPTask, 0);
	}

	/**
	 * Converts a time value to ticks of the counter that the element references through COUNTER.
	 * Used for both alarms and schedule tables.
	 */
	private long stConvToTicks(Element st, long n) {
	    return (long)CalculatorS12X.ctrConvToTicks(n,
	                                  oilModel.model().getValueObj(st, "COUNTER"),
	                                  oilModel.model(),
	                                  oilModel.getOs());
	}


	/**
	 * Timing-protection tables are written only when time protection is on. Each helper checks its
	 * own count define before writing anything.
	 */
	@Override
	  protected void genTP_c(PrintWriter cOut) {
		  if (oilModel.isTimeProtection()) {
		      genOsTPTskBgtsArrays(cOut);
		      genOsTPISRBgtsArrays(cOut);
		      genTPTSKIntLockTime(cOut);
		      genTPISRIntLockTime(cOut);

		      genTimeFrame(cOut);
		      genResLock(cOut);

		  	}
	  }

	  /**
	   * A schedule table counts as periodic only when REPEATING is exactly "TRUE".
	   */
	  private boolean isSctPeriodic(	Element st) {
		      return oilModel.model().getValue(st, "REPEATING").equals("TRUE");
	  }

	  /**
	   * Flattens all locking-time entries into OsTPResLockTime and OsTPResLockId: tasks first,
	   * then ISR2s, with one running index. Each runnable gets a count and a first index.
	   * OSNRESLOCK, which equals the table size, marks runnables with no locks and the null task.
	   * Example: tasks with 2 and 0 locks and an ISR with 1 lock give first indexes 0, OSNRESLOCK,
	   * 2.
	   */
	  private void genResLock(PrintWriter out) {

		    int size = Define.OSNTPTSKRESLOCKS.getValueInt() + Define.OSNTPISRRESLOCKS.getValueInt();
		    if (size > 0) {
		        Array OsTPResLockTime = new Array(DataType.OSTPTICKTYPE.CONST(),
                        "OsTPResLockTime", null, size, OSNRESLOCK);
		        Array OsTPResLockId = new Array(DataType.OSWORD.CONST(),
                        "OsTPResLockId", null, size, OSNRESLOCK);

		        Array OsTPTskNumberResLock = new Array (DataType.OSWORD.CONST(),
                        "OsTPTskNumberResLock", null, DefS12X.OSNTSKS);
		        OsTPTskNumberResLock.add(0, "null task");
		        
		        Array OsTPTskResLock = new Array (DataType.OSWORD.CONST(),
                        "OsTPTskResLock", null, DefS12X.OSNTSKS);
		        OsTPTskResLock.add(OSNRESLOCK, "null task");
		        Array OsTPISRNumberResLock = new Array (DataType.OSWORD.CONST(),
                        "OsTPISRNumberResLock", null, DefS12X.OSNUSERISR2);
		        Array OsTPISRResLock = new Array (DataType.OSWORD.CONST(),
                        "OsTPISRResLock", null, DefS12X.OSNUSERISR2);
		        int firstIndexResLock = 0;
		        
		        	   		    
			    // The index returned by the task pass is passed to the ISR pass, so ISR lock
			    // entries continue after the task entries.
			    firstIndexResLock = genResLockArrays(OsTPResLockTime, OsTPResLockId, OsTPTskNumberResLock, OsTPTskResLock, 
			    									firstIndexResLock, oilModel.getTaskList()); 
			    firstIndexResLock = genResLockArrays(OsTPResLockTime, OsTPResLockId, OsTPISRNumberResLock, OsTPISRResLock,
			    									firstIndexResLock, oilModel.getIsr2List());    		    
	
		        Writer.var(out, OsTPResLockTime, 0);
		        Writer.var(out, OsTPResLockId, 0);
		        if (Define.OSNTPISRRESLOCKTIME.getValueInt() > 0) {
			        Writer.var(out, OsTPISRNumberResLock, 0);
			        Writer.var(out, OsTPISRResLock, 0);
		        }
		        if (Define.OSNTPTSKRESLOCKTIME.getValueInt() > 0) {
			        Writer.var(out, OsTPTskNumberResLock, 0);
			        Writer.var(out, OsTPTskResLock, 0);
		        }
	
		    }
	
	  }

	/**
	 * Appends one runnable list's locks and returns the next free index into the flattened lock
	 * tables. For each lock, the time goes through getTPTicks and the id is the resource's object
	 * id.
	 */
	private int genResLockArrays(Array OsTPResLockTime, Array OsTPResLockId, 
									Array OsTPNumberResLock, Array OsTPResLock, 
									int firstIndexResLock, Vector<Element> runableList) {
		for (Element runable : runableList) {
	        String runableName = Model.getObjName(runable);
	        Vector<Element> locks = oilModel.model().getAttrs(runable,	"TIMING_PROTECTION.LOCKINGTIME", false);
	        OsTPNumberResLock.add(locks.size(), runableName);
	        if (locks.size() > 0) {
	            OsTPResLock.add(firstIndexResLock, runableName);
	            firstIndexResLock += locks.size();
	        } else {
	        	// OSNRESLOCK is one past the last valid lock index, so it marks this runnable as
	        	// having no lock entries.
	        	OsTPResLock.add(OSNRESLOCK, runableName);
	        }
	        for (Element lock : locks) {
	        	long lt = oilModel.getValueLong(lock, "MAXRESOURCELOCKTIME");
	        	Element resource = oilModel.model().getValueObj(lock, "RESOURCE");
	        	String resName = Model.getObjName(resource);
	            OsTPResLockTime.add(DataType.OSTPTICKTYPE.castToType(OilGenModel.getTPTicks(lt)), runableName);
	            OsTPResLockId.add(oilModel.getObjId(resource), runableName + ", " + resName);
	        }
		}
		return firstIndexResLock;
	}

	/**
	 * Maximum interrupt-lock time per task in TP ticks, after a null-task entry of 0. Written only
	 * when OSNTPTSKINTLOCKTIME is positive.
	 */
	private void genTPTSKIntLockTime(PrintWriter cOut) {
	    if (Define.OSNTPTSKINTLOCKTIME.getValueInt() > 0) {
	      Array OsTPTskIntLockTime = new Array(
	        DataType.OSTPTICKTYPE.CONST(),
	        "OsTPTskIntLockTime",
	        null,
	        DefS12X.OSNTSKS);

		      OsTPTskIntLockTime.add(0, "null task");
		      for (Element el : oilModel.getTaskList() ) {
		        String name = Model.getObjName(el);
		        long lockingTime = oilModel.model().getValueLong(el, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME");
		        OsTPTskIntLockTime.add(OilGenModel.getTPTicks(lockingTime), name);
		      }

		      Writer.var(cOut, OsTPTskIntLockTime, 0);
	    }
	}

	/**
	 * Maximum interrupt-lock time per ISR2 in TP ticks, with no null entry, sized by OSNUSERISR2.
	 */
	private void genTPISRIntLockTime(PrintWriter cOut) {
		  if (Define.OSNTPISRINTLOCKTIME.getValueInt() > 0) {
		    Array OsTPIsrIntLockTime = new Array(
		      DataType.OSWORD.CONST(),
		      "OsTPISRIntLockTime",
		      null,
		      DefS12X.OSNUSERISR2);

		    for (Element el : oilModel.getIsr2List()) {
			      String name = Model.getObjName(el);
			      long lockingTime = oilModel.model().getValueLong(el, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME");
			      OsTPIsrIntLockTime.add(OilGenModel.getTPTicks(lockingTime), name);
		    }

		      Writer.var(cOut, OsTPIsrIntLockTime, 0);
		    }

	}

	/**
	 * Shared static define holding the count of time-frame entries. genTimeFrame sets it on every
	 * call before using it as a size and as the no-time-frame marker.
	 */
	private static final Define.Def OSNTPALMS = 
	      new Define.Def("OSNTPALMS", "The number of Tasks and ISR2 with ISR arrival rate");

	/**
	 * Gives each runnable with a positive TIMEFRAME an index into OsTPAlmTimeFrame: ISR2s first,
	 * then tasks, numbered from one running counter. Runnables without a time frame, and the
	 * null-task slot, get OSNTPALMS as the out-of-range marker. Example: one ISR2 and two tasks,
	 * all with time frames, give ids 0 for the ISR and 1, 2 for the tasks.
	 */
	private void genTimeFrame(PrintWriter cOut) {
	    OSNTPALMS.setValue(Define.OSNTPTSKARRIV.getValueInt() + Define.OSNTPISRARRIV.getValueInt());
	    if (OSNTPALMS.getValueInt() > 0) {
	      Array OsTPAlmTimeFrame = new Array(DataType.OSTPTICKTYPE.CONST(),
	                                  "OsTPAlmTimeFrame",
	                                  null,
	                                  OSNTPALMS);

	      Array OsTPTskAlmId = new Array(DataType.OSWORD.CONST(),
	                                  "OsTPTskAlmId",
	                                  null,
	                                  DefS12X.OSNTSKS);
	      Array OsTPISRAlmId = new Array(DataType.OSWORD.CONST(),
                                  "OsTPISRAlmId",
                                  null,
                                  DefS12X.OSNUSERISR2);
	      int almId = 0;
	      OsTPTskAlmId.add(OSNTPALMS.getName(), "null task");
	      Vector<Element> runableList = oilModel.getIsr2List();
	      almId = genTimeFramePrm(OsTPAlmTimeFrame, OsTPISRAlmId, almId, runableList);
 
	      runableList = oilModel.getTaskList();
	      genTimeFramePrm(OsTPAlmTimeFrame, OsTPTskAlmId, almId, runableList);
	      
	      Writer.var(cOut, OsTPAlmTimeFrame, 0);
	      if (Define.OSNTPTSKARRIV.getValueInt() > 0)
	    	  Writer.var(cOut, OsTPTskAlmId, 0);
	      if (Define.OSNTPISRARRIV.getValueInt() > 0)
		      Writer.var(cOut, OsTPISRAlmId, 0);
	    }
	}
	/**
	 * Appends one list's time frames and ids and returns the next free time-frame index.
	 */
	private int genTimeFramePrm(Array OsTPAlmTimeFrame, Array OsTPRunableAlmId,
			 int almId, Vector<Element> runableList) {
		for (Element runable : runableList) {
		      String name = Model.getObjName(runable);
		      long timeFrame = oilModel.model().getValueLong(runable, "TIMING_PROTECTION.TIMEFRAME");
		      if (timeFrame > 0) {
		        OsTPAlmTimeFrame.add(OilGenModel.getTPTicks(timeFrame), name);
		        OsTPRunableAlmId.add(almId, name);
		        almId++;
		      } else {
		        OsTPRunableAlmId.add(OSNTPALMS.getName(), name);
		      }
		    }
		return almId;
	}

	
    /**
     * Application-related constants are written only under memory protection, in a fixed order
     * that starts with the hooks and the memory-protection data.
     */
    @Override
    protected void genConsts_c(PrintWriter cOut) {
        if (! oilModel.isMemProtection()) return;

        genMPvar(cOut);
        genOsTaskAppIdandMask(cOut);
        genOsAlmAppIdandMask(cOut);
        genOsSctAppIdandMask(cOut);
        genOsResAppIdandMask(cOut);
        genOsCtrAppIdandMask(cOut);
        genOsISRAppIdandMask(cOut);

        genOsMsgAppIdandMask(cOut);
    }
    
    /**
     * Owning application and access mask per message, written through genAppId when OSNMSGS is
     * positive.
     */
    private void genOsMsgAppIdandMask(PrintWriter cOut) {
    	
    	String nameArray = "OsMsgApp";
    	Define.Def def = Define.OSNMSGS;
    	Vector<Element> list = ((OilGenModelS12X)oilModel).getMessageList();
    	String nameEl = "MESSAGE";
    	genAppId(cOut, nameArray, def, list, nameEl);	
    }

	/**
	 * Owning application per ISR slot, in the same order as the other ISR tables. All timer and TP
	 * slots get INVALID_OSAPPLICATION. OsISRAppMask holds only ISR2s and is written only when
	 * there is at least one user ISR2.
	 */
	private void genOsISRAppIdandMask(PrintWriter cOut) {
	    if (Define.OSNISR.getValueInt() > 0) {
	      Array OsISRAppId = new Array(DataType.ApplicationType.CONST(), "OsISRAppId", null, Define.OSNISR);
	      Array OsISRAppMask = new Array(DataType.OSBYTE.CONST(), "OsISRAppMask", null, DefOsPropS12X.OSNUSERISR2);

	      for (Element isr2 : oilModel.getIsr2List()) {
	        String name = Model.getObjName(isr2);

	        OsISRAppId.add(getOwningApplication(isr2, "ISR"), name);
	        OsISRAppMask.add(oilModel.getAppMask(isr2), name);
	      }

	      if (oilModel.model().sysTimerExists(oilModel.getOs())) {
	        String name = "SysTimer";
	        OsISRAppId.add("INVALID_OSAPPLICATION", name);
	      }
	      if (oilModel.model().secTimerExists(oilModel.getOs())) {	      
		        String name = "SecondTimer";
		        OsISRAppId.add("INVALID_OSAPPLICATION", name);
		      }
	      if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
		      if (OilGenModelS12X.isBudget(oilModel)) 
	    	      OsISRAppId.add("INVALID_OSAPPLICATION", "for Execution Budget");
		      if (OilGenModelS12X.isTimeFrame(oilModel)) 
		    	  OsISRAppId.add("INVALID_OSAPPLICATION", "for inter-arrival time ");
			   String name = "XGATE";
			   OsISRAppId.add("INVALID_OSAPPLICATION", name);
		   }
	      for (Element isr1 : oilModel.getIsr1List()) {
		        String name = Model.getObjName(isr1);

		        OsISRAppId.add(getOwningApplication(isr1, "ISR"), name);
			 }
	      

	      Writer.var(cOut, OsISRAppId, 0);
	      if (DefOsPropS12X.OSNUSERISR2.getValueInt() > 0) {
		      Writer.var(cOut, OsISRAppMask, 0);
		  }
	    }		
	}

	/**
	 * Owning application and access mask per counter, written through genAppId.
	 */
	private void genOsCtrAppIdandMask(PrintWriter cOut) {
		
		String nameArray = "OsCtrApp";
		Define.Def def = Define.OSNCTRS;
		Vector<Element> list = oilModel.getCtrList();
		String nameEl = "COUNTER";
		genAppId(cOut, nameArray, def, list, nameEl);
	}


	/**
	 * Owning application and access mask per non-internal resource, sized by OSNRESS + OSNISRRESS.
	 * When the OS uses the scheduler resource and applications exist, a leading entry with
	 * INVALID_OSAPPLICATION and mask 0xFF is added first.
	 */
	private void genOsResAppIdandMask(PrintWriter cOut) {
		
		int nbrRes = Define.OSNRESS.getValueInt() + Define.OSNISRRESS.getValueInt();
		if (nbrRes > 0) {
			Array OsResAppId = new Array(DataType.ApplicationType.CONST(),
				         "OsResAppId", null, nbrRes, 
					     Define.OSNRESS.getName() + " + " + Define.OSNISRRESS.getName());	
			Array OsResAppMask = new Array(DataType.ApplicationType.CONST(),
					"OsResAppMask", null, nbrRes, 
					Define.OSNRESS.getName() + " + " + Define.OSNISRRESS.getName());
			
			if (oilModel.model().getValue(oilModel.getOs(), "USERESSCHEDULER").equals("TRUE") 
		     		&& oilModel.getAppListSorted().size() > 0 ) {
				OsResAppId.add("INVALID_OSAPPLICATION", "USERESSCHEDULER is TRUE");
				OsResAppMask.add("0xFF", "USERESSCHEDULER is TRUE");
			}
			for (Element resource:((OilGenModelS12X)oilModel).getResAppList()) {
				if (!oilModel.model().getValue(resource, "RESOURCEPROPERTY").equals("INTERNAL")) {
					String name = Model.getObjName(resource);
					OsResAppId.add(getOwningApplication(resource, "RESOURCE"), name);
					OsResAppMask.add(oilModel.getAppMask(resource), name);
				}
			}
			
			Writer.var(cOut, OsResAppId, 0);
			Writer.var(cOut, OsResAppMask, 0);
		
		}
	}

	/**
	 * Owning application and access mask per schedule table, written through genAppId.
	 */
	private void genOsSctAppIdandMask(PrintWriter cOut) {
		
		String nameArray = "OsSctApp";
		Define.Def def = Define.OSNSCTS;
		Vector<Element> list = oilModel.getStList();
		String nameEl = "SCHEDULETABLE";
		genAppId(cOut, nameArray, def, list, nameEl);	
	}

	/**
	 * Shared helper: writes <nameArray>Id and <nameArray>Mask, one entry per element in list
	 * order, but only when the count define is positive. The owner is found by looking the element
	 * up under nameEl in each application.
	 */
	private void genAppId(PrintWriter cOut, String nameArray, Define.Def def, Vector<Element> list, String nameEl ) {
		
	    if (def.getValueInt() > 0) {
	      Array OsAppId = new Array(DataType.ApplicationType.CONST(), nameArray + "Id", null, def);
	      Array OsAppMask = new Array(DataType.OSBYTE.CONST(), nameArray + "Mask", null, def);

	      for (Element el : list) {
		        String name = Model.getObjName(el);
		        OsAppId.add(getOwningApplication(el, nameEl), name);
		        OsAppMask.add(oilModel.getAppMask(el), name);
	      }

	      Writer.var(cOut, OsAppId, 0);
	      Writer.var(cOut, OsAppMask, 0);
	      
	    }
		
	}

	/**
	 * Owning application and access mask per user alarm, written through genAppId.
	 */
	private void genOsAlmAppIdandMask(PrintWriter cOut) {

		Define.Def def = Define.OSNUSERALMS;
		String nameEl = "ALARM";
		String nameArray = "OsAlmApp";
		Vector<Element> list = oilModel.getAlarmList();
		genAppId(cOut, nameArray, def, list, nameEl);
	}

	
	/**
	 * Owning application and access mask per task. Slot 0 is the system entry, with
	 * INVALID_OSAPPLICATION and mask 0, so task entries start at index 1.
	 */
	private void genOsTaskAppIdandMask(PrintWriter cOut) {
	    Array OsTaskAppId = new Array(DataType.ApplicationType.CONST(), "OsTaskAppId", null, Define.OSNTSKS);
	    Array OsTaskAppMask = new Array(DataType.OSBYTE.CONST(), "OsTaskAppMask", null, Define.OSNTSKS);

	    OsTaskAppId.add("INVALID_OSAPPLICATION", "system");
	    OsTaskAppMask.add(0, "system");

	    for (Element task : oilModel.getTaskList()) {
	      String name = Model.getObjName(task);

	      OsTaskAppId.add(getOwningApplication(task, "TASK"), name);
	      OsTaskAppMask.add(oilModel.getAppMask(task), name);
	    }

	    Writer.var(cOut, OsTaskAppId, 0);
	    Writer.var(cOut, OsTaskAppMask, 0);
	 }  
	
	  /**
	   * Collects, for each application in sorted order, its startup, shutdown and error hook
	   * entries and the id of its largest-stack runnable. For non-trusted applications it also
	   * collects a start/end address pair of the near and far data segments. Each table is then
	   * written only if its define or model flag is set.
	   */
	  private void genMPvar(PrintWriter cOut) {
		  	Array OsAppStartupHook = new Array(DataType.OSHKSTARTUP.CONST(), "OsAppStartupHook", null, Define.OSNAPPS);
			Array OsAppShutdownHook = new Array(DataType.OSHKSHUTDOWN.CONST(), "OsAppShutdownHook", null, Define.OSNAPPS);
			Array OsAppErrorHook = new Array(DataType.OSHKERROR.CONST(), "OsAppErrorHook", null, Define.OSNAPPS);
			
			final String rem = "stack bottom of runable with max stack size in application, or 0 if application "
					+ "have no startup or shutdown hook";
		  	Array OsAppHookStackId = new Array(DataType.OSWORD.PtrConst(), 
		  										"OsAppHookStackId", 
		  										rem,
		  										Define.OSNAPPS);
		  	Array2d OsMPData = new Array2d(DataType.OSMP_DSADDR.CONST(), "OsMPData", null, Define.OSNNOTTRUSTEDAPPS, 2);
		  	Array2d OsMPFarData = new Array2d(DataType.OSMP_FAR_DSADDR.CONST(), "OsMPFarData", 
		  			"FarData array",Define.OSNNOTTRUSTEDAPPS, 2);
		  	
		    for (Element app : oilModel.getAppListSorted()) {
		    	String appname = Model.getObjName(app);
		    	String applId = oilModel.getAppsIdStrVar(app);

		    	// Only applications whose TRUSTED value is exactly "FALSE" get a segment pair.
		    	// Each pair is a two-element row of the 2-D arrays, built from the __SEG_START_
		    	// and __SEG_END_ symbols of the application.
		    	if (oilModel.model().getValue(app, "TRUSTED").equals("FALSE")) {
					Array nonTrustedMPData = new Array(DataType.OSMP_DSADDR.CONST(), "tst1", null, 2, null);
		    		nonTrustedMPData.add("(OSMP_DSADDR)&__SEG_START_" + applId + "[0]", null);
		    		nonTrustedMPData.add("(OSMP_DSADDR)&__SEG_END_" + applId + "[0]", null);
		    		OsMPData.add(nonTrustedMPData);
		    		Array nonTrustedMPFarData = new Array(DataType.OSMP_FAR_DSADDR.CONST(), "tst1", null, 2, null);
		    		nonTrustedMPFarData.add("(OSMP_FAR_DSADDR)&__SEG_START_" + applId + "_pg[0]", null);
		    		nonTrustedMPFarData.add("(OSMP_FAR_DSADDR)&__SEG_END_" + applId + "_pg[0]", null);
		    		OsMPFarData.add(nonTrustedMPFarData);    		
		        }
		    	OsAppStartupHook.add(getHookEntry(app, 
		    			"StartupHook", "STARTUPHOOK",  appname), appname);
		    	OsAppShutdownHook.add(getHookEntry(app, 
		    			"ShutdownHook", "SHUTDOWNHOOK", appname), appname);
		    	OsAppErrorHook.add(getHookEntry(app, 
		    			"ErrorHook", "ERRORHOOK",  appname), appname);
		    	String current_id = getAppHookStackId(app);
		    	// An application with no tasks or ISRs gets no entry, because getAppHookStackId
		    	// returns null for it.
		    	if (current_id != null)
		    		OsAppHookStackId.add(current_id, appname);
		    }
		    if (Define.OSNNOTTRUSTEDAPPS.getValueInt() > 0) {
			    cOut.println("");
			    if (oilModel.getCountNoTrustedApps() > 0) {
				    Writer.var(cOut, OsMPData, 0);
			    }
			    if (oilModel.isOsBankData()) {
			    	Writer.var(cOut, OsMPFarData, 0);
			    }
		    }
		    if (Define.OSNAPPS.getValueInt() > 0) {
		    	if (Define.OSAPPHOOKSTARTUP.isSet()) 
		    		Writer.var(cOut, OsAppStartupHook, 0);
		    	if (Define.OSAPPHOOKSHUTDOWN.isSet()) 
		    		Writer.var(cOut, OsAppShutdownHook, 0);
		    	if (Define.OSAPPHOOKERROR.isSet()) 
		    		Writer.var(cOut, OsAppErrorHook, 0);
		    	if (Define.OSAPPHOOKSTARTUP.isSet() || Define.OSAPPHOOKSHUTDOWN.isSet()) {
		    		Writer.var(cOut, OsAppHookStackId, 0);
		    	}
		    	if (Define.OSHAS_RESTARTTASK.isSet()) { 
		    		genOsAppRestartTask(cOut);
		    	}
		    }
	  }


	/**
	 * Restart task index per application, taken from HAS_RESTARTTASK.RESTARTTASK.
	 */
	private void genOsAppRestartTask(PrintWriter cOut) {
		Array OsAppRestartTask = new Array(DataType.OSBYTE.CONST(), "OsAppRestartTask", null, Define.OSNAPPS);
		for (Element app : 	oilModel.getAppListSorted()) {
			String taskID = oilModel.model().getValue(app, "HAS_RESTARTTASK.RESTARTTASK");
			String rem = Model.getObjName(app);
			OsAppRestartTask.add("OS_GETOBJIND(" + taskID + ")", rem);
		}		
		Writer.var(cOut, OsAppRestartTask, 0);
	}
	

	/**
	 * Returns the name of the application that lists an element with the same name under elType,
	 * or "0" when none does. If several applications list it, the last one in sorted order wins.
	 */
	private String getOwningApplication(Element el, String elType) {
	    String result = "0";
	    Vector<Element> appList = oilModel.getAppListSorted();
	    Model modelLoc = oilModel.model();
	    for (Element app : appList) {
	      Vector<Element> els = modelLoc.getValuesObj(app, elType);
	      for (Element el1 : els) {	        
	        if (Model.getObjName(el1).equals(Model.getObjName(el))) {
	          result = Model.getObjName(app);
	        }
	      }
	    }
	    return result;
	}


	/**
	 * Picks the task or ISR with the largest STACKSIZE in the application and returns its object
	 * id. The strict comparison keeps the first one seen on ties, and tasks are checked before
	 * ISRs, so a task wins an equal-size tie. Example: task T (200) and ISR I (200) give T's id.
	 * Returns null when the application has neither.
	 */
	private String getAppHookStackId(Element app) {
		Model modelLoc = oilModel.model();

		long maxSize = -1;
		String sRes = null;
		for (Element taskIsr : modelLoc.getValuesObj(app, "TASK")) {
			long stackSize = modelLoc.getValueLong(taskIsr, "STACKSIZE");
			if (stackSize > maxSize) {
				maxSize = stackSize;
				sRes = GeneratorS12X.mkObjId("OBJECT_TASK", oilModel.getObjId(taskIsr));
			}
		}
		for (Element taskIsr : modelLoc.getValuesObj(app, "ISR")) {
			long stackSize = modelLoc.getValueLong(taskIsr, "STACKSIZE");
			if (stackSize > maxSize) {
				maxSize = stackSize;
				sRes = GeneratorS12X.mkObjId("OBJECT_ISR", oilModel.getObjId(taskIsr));
			}
		}
		return sRes;
	}
	
	/**
	 * Returns the hook function name, e.g. StartupHook_App1. This requires that some application
	 * enables the hook and that this application also has it set to TRUE; otherwise the result is
	 * "0".
	 */
	private String getHookEntry(Element app, String funcHookName, String hookName, String appName) {
		Model modelLoc = oilModel.model();

		if (modelLoc.getObjects("APPLICATION", hookName, "TRUE").size() > 0 &&
	            modelLoc.getValue(app, hookName).equals("TRUE")) {
			return funcHookName + "_" +	appName;
		}
		return "0";
	}
	
}
