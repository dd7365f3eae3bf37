/*
 * Writes configuration-header declarations for one target family by overriding output hooks of
 * GenCfgH. It emits application ID macros and segment bound externs, ISR declarations and ID
 * macros, and the chained stack layout, and it overrides several hooks as empty so that nothing is
 * written for them. The stacks form a chain: each stack takes the previous top-of-stack name as
 * its bottom and returns its own top, so the order of calls in genStackIsr fixes the layout.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS;

import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

public class GenCfgHS extends GenCfgH {

	public static final Def ID = new Def("ID", null);
	
	private static final String[] cfgHS12xStartPragmaNames = {"OS_START_SEC_CONST_UNSPECIFIED",
															  "OS_START_SEC_VAR_UNSPECIFIED",
															  }; 
	private static final String[] cfgHS12xStopPragmaNames = {"OS_STOP_SEC_VAR_UNSPECIFIED",
															 "OS_STOP_SEC_CONST_UNSPECIFIED",
															 };
	public GenCfgHS(CachedModel oilModel) {
		super(oilModel);
		ULL_or_UL =  "UL";
		// The stop names list the same sections as the start names in reverse order, so the
		// section opened last is closed first.
		cfgHStartPragmaNames = cfgHS12xStartPragmaNames; 
		cfgHStopPragmaNames = cfgHS12xStopPragmaNames;
	}
	
	@Override
	protected void genApps_SegStart_End (PrintWriter pw) {
		for (int i = 0; i < oilModel.getAppNames().size(); i++) {
			pw.println("#define " + oilModel.getAppNames().get(i) + " ((ApplicationType)" + i + ") /**/");
		}
		List<Element> apps = oilModel.getSortedApps();
		for (Element application : apps) {
			String name = oilModel.getAppIdStrVar(application);
			pw.println("extern char __SEG_START_" + name + "[];");
			pw.println("extern char __SEG_END_" + name + "[];");

			// With banked OS data, each application also gets paged start and end symbols with a
			// _pg suffix, declared with OSMP_FAR_DSADDR_MDF.
			if (oilModel.isOsBankData()) {
				pw.println("extern OSMP_FAR_DSADDR_MDF char __SEG_START_" + name + "_pg[];");
				pw.println("extern OSMP_FAR_DSADDR_MDF char __SEG_END_" + name + "_pg[];");
			}
		}
	}
	
	@Override
	protected void genAppVariable (PrintWriter pw, int appInst, String appName, Element application) {
	}

	@Override
	protected void genFootersSeg(PrintWriter pw) {
	}
	
	@Override
	protected void genIrqCh(PrintWriter pw, Element obj, String name, String irqCh) {
	}

	@Override
	protected void genIsrEntryAndId(PrintWriter pw) {
		for (Element cat2Isr: oilModel.getCat2Isrs()) {
			genIsrEntryAndId(pw, cat2Isr);
		}
		for (Element cat1Isr: oilModel.getCat1Isrs()) {
			genIsrEntryAndId(pw, cat1Isr);
		}
	}
	
	private void genIsrEntryAndId(PrintWriter pw, Element obj) {
		String name = BaseModel.getObjName(obj);
		int priority = oilModel.getObjId(obj);
		//IsrDeclaration
		String value = oilModel.getFirstValueOrDefForContainedAttWithRelPath(obj,"IsrDeclaration");
		// DeclareISR is written only when IsrDeclaration is exactly "OS"; a missing value skips
		// it.
		if ((null != value) && (value.equals("OS"))) {
	        Func declISR = new Func(null, "DeclareISR", name);
	        declISR.addArgs(null, name);
			Writer.var(pw, declISR, 0);
		}
		// The object ID is used as the prolog argument: an ISR named Tick whose getObjId is 3
		// yields OSISRTick() defined as OSISRPROLOG(3).
		Def isrIdDef = new Def("OSISR" + name + "()", name).setValue("OSISRPROLOG(" + priority + ")");
		Writer.define(pw, isrIdDef);
	}
		
	@Override
	protected void genIsrType(PrintWriter pw, String infix, int i,
								Element obj) throws SysgenException {
		pw.println("#define  " + infix + " ((ISRType)" + oilModel.mkObjId("OBJECT_ISR", i, obj) + ") // ISR ID");
	}
	
	@Override
	protected void genNotificationFlagName(PrintWriter pw, int i, String infix,
			String key, String name) {
		// The macro is built from key and index alone; for example, key F with index 2 gives
		// ((FlagType)2).
		pw.println("#define  " + key + " ((FlagType)" + i + ")");
	}
	
	@Override
	protected void genStackIsr(PrintWriter pw, String prev, int i) throws SysgenException {
		// Under memory protection the chain is built in a fixed order: untrusted category 2 ISR
		// levels, then tasks that have a stack and are not referenced from a non-trusted
		// application, then the TP timer level, then trusted ISR levels. Tasks left out here are
		// chained by genStackTask_specific instead.
		if (oilModel.isMPAllowed()) {  
			for (CachedModel.IsrLevel isrLevel : oilModel.getCat2IsrLevels(0)) {
				if (!isrLevel.isTrusted()) {
					prev = genStackNextIPL(pw, prev, isrLevel, 0);
				}
			}
			for (Element task: oilModel.getTasks()) {
				String taskName = BaseModel.getObjName(task);
				if (oilModel.taskHasStack(task) && (!oilModel.isReferencedFromNonTrustedApp(task))) {
					prev = genStackNext(pw, prev, task,  taskName);
				}
			}
			if (oilModel.tpActive()) {
				long priority = oilModel.getTPIsrPrio();
				CachedModel.IsrLevel isrLevel = oilModel.new IsrLevel(priority, oilModel.getTPTimerStackSize());
				prev = genStackNextIPL(pw, prev, isrLevel, 0);
			}
			for (CachedModel.IsrLevel isrLevel : oilModel.getCat2IsrLevels(0)) {
				if (isrLevel.isTrusted()) {
					prev = genStackNextIPL(pw, prev, isrLevel, 0);
				}
			}
		}
		// The BOS and TOS symbols are written whenever timing or memory protection is allowed,
		// even when no chain was built above.
		if (oilModel.isTPAllowed() || oilModel.isMPAllowed()) {
			genStackIsrBos(pw, 0);
			genStackIsrTos(pw, 0);
		}
	}
	
	@Override
	protected void genStackIsrBosTpTimer(PrintWriter pw, int i) {
		genStackIsrTosTpTimer(pw, "BOS");
	}

	@Override
	protected void genStackIsrTosTpTimer(PrintWriter pw, int i) {
		genStackIsrTosTpTimer(pw, "TOS");
	}
	
	/**
	 * Shared by the BOS and TOS hooks, which pass the marker text and ignore their index argument.
	 * _TPTimer_ is written exactly once: ahead of any _TPAlarm_ output when budgets are on, and
	 * after it otherwise.
	 */
	private void genStackIsrTosTpTimer(PrintWriter pw, String stackIndex) {
		long priority = oilModel.getTPIsrPrio(0);
		String common = "stack " + stackIndex + " for TPTimer";
		if (((CachedModelS)oilModel).isBudget()) {
			genIsrBosTos(pw, "_TPTimer_", priority, common, stackIndex, 0);
		}
		if (((CachedModelS)oilModel).isTimeFrame()) {
			genIsrBosTos(pw, "_TPAlarm_", priority, common, stackIndex, 0);
		}
		if (!((CachedModelS)oilModel).isBudget()) {
			genIsrBosTos(pw, "_TPTimer_", priority, common, stackIndex, 0);
		}
	}

	/**
	 * Writes the OS stack size and the stack for obj with prev as its bottom. It returns the new
	 * top-of-stack name, which the caller passes as prev for the next stack.
	 */
	private String genStackNext(PrintWriter pw, String prev, Element obj,  String name) {
		genOsStackSize(pw, obj);
		String stackBos = prev;
		String stackTos = getTosName(name);
		genStack(pw, name, stackBos, true);
		prev = stackTos;
		return prev;
	}

	@Override
	protected String genStackTask_specific(PrintWriter pw, String stackName, String prev, Element obj) {
		// Complements genStackIsr: without memory protection every task is chained here, and with
		// it only tasks that are referenced from a non-trusted application.
		if ((!oilModel.isMPAllowed()) || oilModel.isReferencedFromNonTrustedApp(obj)) {
			prev = genStackNext(pw, prev, obj, stackName);
		}
		return prev;
	}


	@Override
	protected void genStackTos(PrintWriter pw, String stackTos) {
		super.genStackTos_common(pw, stackTos, false);

	}

	@Override
	protected Def genTrustedFunctionID_h(String appName, int i) {
		// For example, application A with index 2 gets the suffix " ((OSBYTE)2)".
		return ID.setPrefix(appName).setSuffix(" ((OSBYTE)" + i++ + ")");
	}

	@Override
	protected int getResSchedulerId(int id) {
		// Returns 0 whatever id is passed.
		return 0;
	}
}
