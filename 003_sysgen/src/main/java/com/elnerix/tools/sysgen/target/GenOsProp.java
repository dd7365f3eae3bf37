/*
 * Generates the OS property C header from the OIL model: a heading comment, then an include guard
 * around groups of #define lines for applications, scalability and conformance class, scheduling,
 * hooks, ISRs, interrupts, communication, counters and alarms, and schedule tables. Fixed sections
 * read the model directly, some delegate to a version helper object that the subclass supplies
 * through getVersionOsProp, and abstract methods leave target-specific parts to subclasses.
 * Sections share state through the static Define entries, so a value set in one section can be
 * read in a later one. The order of calls in generateOsFile therefore matters.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.gen.AutoGen;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * target-dependent generator for OS-dependent file
 * 
 */
public abstract class GenOsProp extends GenOsFile {
	/**
	 * Version-specific helper, assigned once in the constructor and then used by every section
	 * that delegates, such as OSNTPTSKARRIV, TargetMCU, OSTIM, OSNIPLS and the resource count.
	 */
	protected VersionOsPropVx curGenVersionOsProp = null;
	/**
	 * getVersionOsProp is an overridable call made from the constructor. It runs before the
	 * subclass's field initializers and constructor body, so an implementation must not depend on
	 * subclass instance fields.
	 */
	public GenOsProp(OilGenModel _model) {
		super(_model);
		curGenVersionOsProp = getVersionOsProp();
		Define.Def.init();
	}

	/**
	 * Sections are written in a fixed order, and everything after the heading comment sits inside
	 * the OSPROP_H guard. Scheduler policy must run before counters and alarms, because the latter
	 * reads Define.OSRES_SCHEDULER.isSet(), which the former sets.
	 */
	@Override
	protected void generateOsFile(PrintWriter pOut) {
		genOsProp_Head(pOut);
		Writer.ifndef(pOut, Define.OSPROP_H);
		Writer.define(pOut, Define.OSPROP_H);
		genTP_h(pOut);
		genOsProp_TargetMCU(pOut);
		genOsProp_App(pOut);
		genOsProp_OSver_SC_CC(pOut);
		genOsProp_SchedulerPolicy(pOut);
		genOsProp_Hook(pOut);
		genOsProp_ISR(pOut);
		genOsProp_Interrupt(pOut);
		genOsProp_TimingProtction(pOut);
		genOsProp_Com(pOut);
		genOsProp_Counters_Alarms(pOut);
		genOsProp_SheduleTabele(pOut);
		Writer.endif(pOut);
	}

	@Override
	protected String getImplName() {
		return "OS property file";
	}

	protected abstract void genOsProp_App_Target(PrintWriter out);

	// ****************************************************************************
	// OSNTP* timing protection counts (all zero when timing protection is off)
	// ****************************************************************************
	protected void genTP_h(PrintWriter pOut) {
		// OSNTPTSKARRIV comes from the version helper and is written first, whether or not timing
		// protection is enabled.
		Writer.rem(pOut, "Timing protection");
		genOSNTPTSKARRIV(pOut);
		/*
		 * define OSNTPISRARRIV
		 */
		int OSNTPISRARRIV = 0;
		/*
		 * define OSNTP{TSK ISR}BGTS - budgets mechanism for task and isr
		 * separately
		 */
		int OSNTPTSKBGTS = 0;
		int OSNTPISRBGTS = 0;
		/*
		 * define OSNTP{TSK ISR}INTLOCKTIME
		 */
		int OSNTPTSKINTLOCKTIME = 0;
		int OSNTPISRINTLOCKTIME = 0;
		/*
		 * define OSNTP{TSK ISR}RESLOCKTIME - resource locking time for task and
		 * isr
		 */
		int OSNTPTSKRESLOCKTIME = 0;
		int OSNTPISRRESLOCKTIME = 0;

		// With timing protection off, every count below stays 0 but is still defined, so the
		// header always declares each macro.
		if (oilModel.isTimeProtection()) {
			OSNTPISRARRIV = getOSNISRARRIV();
			OSNTPTSKBGTS = oilModel.getTaskWithBudget().size();
			OSNTPISRBGTS = oilModel.getIsrWithBudget().size();
			OSNTPTSKINTLOCKTIME = oilModel.getTaskWithOsIntLockTime().size();
			OSNTPISRINTLOCKTIME = oilModel.getIsrWithOsIntLockTime().size();
			OSNTPTSKRESLOCKTIME = oilModel.getTaskWithResLockTime().size();
			OSNTPISRRESLOCKTIME = oilModel.getIsrWithResLockTime().size();
		}
		Writer.define(pOut, Define.OSNTPISRARRIV.setValue(OSNTPISRARRIV));
		Writer.define(pOut, Define.OSNTPTSKBGTS.setValue(OSNTPTSKBGTS));
		Writer.define(pOut, Define.OSNTPISRBGTS.setValue(OSNTPISRBGTS));
		// The combined budget count is the sum of the task and ISR counts. For example, 2 tasks
		// with budgets and 1 ISR with a budget give OSNTPBGTS 3.
		Writer.define(pOut, Define.OSNTPBGTS.setValue(OSNTPTSKBGTS + OSNTPISRBGTS));
		Writer.define(pOut, Define.OSNTPTSKINTLOCKTIME.setValue(OSNTPTSKINTLOCKTIME));
		Writer.define(pOut, Define.OSNTPISRINTLOCKTIME.setValue(OSNTPISRINTLOCKTIME));
		Writer.define(pOut, Define.OSNTPTSKRESLOCKTIME.setValue(OSNTPTSKRESLOCKTIME));
		Writer.define(pOut, Define.OSNTPISRRESLOCKTIME.setValue(OSNTPISRRESLOCKTIME));
	}

	/**
	 * Default reads the ISR arrival count from the version helper. It is only called when timing
	 * protection is on.
	 */
	protected int getOSNISRARRIV() {
		return curGenVersionOsProp.getOSNISRARRIV();
	}

	private void genOsProp_Head(PrintWriter out) {
		Writer.rem(out, "OSPROP configuration file");
	}

	protected void genOsProp_TargetMCU(PrintWriter out) {
		curGenVersionOsProp.genOsProp_TargetMCU(out);
	}

	private void genOsProp_App(PrintWriter out) {
		Writer.remGroupName(out, "Applications");
		// The three counts come straight from model list sizes and counters, so an empty
		// configuration yields 0 rather than omitting the macro.
		Writer.define(out, Define.OSNAPPS.setValue(oilModel.getAppListSorted().size()));
		Writer.define(out, Define.OSNTRUSTEDFUNCTIONS.setValue(oilModel
				.getCountTrustedFunc()));
		Writer.define(out, Define.OSNNOTTRUSTEDAPPS.setValue(oilModel
				.getCountNoTrustedApps()));
		// The flag is true when at least one APPLICATION object has HAS_RESTARTTASK equal to TRUE.
		// Target-specific application defines then follow in the same group.
		boolean isSet = oilModel.model().getObjects("APPLICATION",
				"HAS_RESTARTTASK", "TRUE").size() > 0;
		Writer.defineIfSet(out, Define.OSHAS_RESTARTTASK.setValue(isSet));
		genOsProp_App_Target(out);
	}

	private void genOsProp_OSver_SC_CC(PrintWriter out) {
		Writer.remGroupName(out, "Scalability Class");
		// The macro name is built by prefixing "OS" to the model's class string. For example, a
		// class value of SC1 produces OSSC1.
		Writer.define(out,
				new Define.Def("OS" + oilModel.getSc(), "Scalability Class"));
		Writer.remGroupName(out, "Conformance Class");
		Writer.define(out, new Define.Def("OS" + oilModel.getCc(),
				"Conformance Class"));
	}

	private void genOsProp_SchedulerPolicy(PrintWriter out) {
		Element os = oilModel.getOs();
		Model modelLoc = oilModel.model();

		Writer.remGroupName(out, "Scheduler Policy");
		// Matches are exact string comparisons. A SCHEDULE value other than NON, MIXED or FULL
		// emits no preemption macro.
		String schedule = modelLoc.getValue(os, "SCHEDULE");
		if (schedule.equals("NON"))
			Writer.define(out, Define.OSNOPREEMPT);
		if (schedule.equals("MIXED"))
			Writer.define(out, Define.OSMIXPREEMPT);
		if (schedule.equals("FULL"))
			Writer.define(out, Define.OSFULLPREEMPT);

		curGenVersionOsProp.genLoaclMessageOnly(out, modelLoc);

		ShedulerPolicy_FastTerminate(out);
		if (modelLoc.getObjectsAttrExists("ISR", "RESOURCE").size() > 0)
			Writer.define(out, Define.OSRESOURCEISR);
		// OSRES_SCHEDULER keeps this value after writing, and the counters section later combines
		// it into OSRESOURCE.
		Writer.defineIfSet(out, Define.OSRES_SCHEDULER.setValue(modelLoc.getValue(os,
				"USERESSCHEDULER").equals("TRUE")));

		Writer.defineIfSet(out,
				Define.OSEXTSTATUS.setValue(modelLoc.getValue(os, "STATUS").equals(
						"EXTENDED")));
		Writer.define(out, Define.OSORTIDEBUGLEVEL.setValue(oilModel.getDebugLevel()));

		if (isStackMonitoring(os, modelLoc)) {
			Writer.define(out, Define.OSSTKCHECK);
			String value = modelLoc.getValue(os, "STACKMONITORING.Pattern");
			// In debug mode the configured pattern is parsed with Long.decode and rewritten in
			// decimal. Hex ("0x"/"#") and leading-zero octal forms are accepted, so "0x10" becomes
			// "16".
			if (AutoGen.debug)
				value = Long.toString(Long.decode(value).longValue())
						.toUpperCase();
			Writer.define(out,
					Define.OSSTKCHECKPATTERN.setValue(value));
			Writer.define(out, Define.OSSTKCHECKPATTERNSIZE.setValue(modelLoc
					.getValue(os, "STACKMONITORING.PatternSize")));
		} else if (oilModel.getDebugLevel() > 0) {
			// With stack monitoring off but a positive debug level, a fixed pattern with size 1 is
			// still defined.
			Writer.define(out, Define.OSSTKCHECKPATTERN.setValue("0x55555555"));
			Writer.define(out, Define.OSSTKCHECKPATTERNSIZE.setValue("1"));
		}

	}

	/**
	 * Protected so a target can change the test. Only the exact string TRUE enables monitoring.
	 */
	protected boolean isStackMonitoring(Element os, Model modelLoc) {
		return modelLoc.getValue(os, "STACKMONITORING").equals("TRUE");
	}

	protected abstract void ShedulerPolicy_FastTerminate(PrintWriter out);

	// **********************************************************************************
	
	private final void genOsProp_Hook(PrintWriter out) {
		Element os = oilModel.getOs();
		Model modelLoc = oilModel.model();
		Writer.remGroupName(out, "Hook routines");
		// Service-ID and parameter-access flags are considered only when the OS error hook is
		// enabled. Without it, neither is written.
		if (modelLoc.getValue(os, "ERRORHOOK").equals("TRUE")) {
			Writer.define(out, Define.OSHOOKERROR.setValue(true));
			Writer
					.defineIfSet(out, Define.OSGETSERVICEID.setValue(modelLoc
							.getValue(os, "USEGETSERVICEID").equals("TRUE")));
			Writer.defineIfSet(out, Define.OSPARAMETERACCESS
					.setValue(modelLoc.getValue(os, "USEPARAMETERACCESS")
							.equals("TRUE")));
		}
		Writer.defineIfSet(out, Define.OSHOOKPRETASK.setValue(modelLoc.getValue(os,
				"PRETASKHOOK").equals("TRUE")));
		Writer.defineIfSet(out, Define.OSHOOKPOSTTASK.setValue(modelLoc.getValue(os,
				"POSTTASKHOOK").equals("TRUE")));
		Writer.defineIfSet(out, Define.OSISRHOOKS.setValue(modelLoc.getValue(os,
				"IsrHooks").equals("TRUE")));
		Writer.defineIfSet(out, Define.OSHOOKSTARTUP.setValue(modelLoc.getValue(os,
				"STARTUPHOOK").equals("TRUE")));
		Writer.defineIfSet(out, Define.OSHOOKSHUTDOWN.setValue(modelLoc.getValue(os,
				"SHUTDOWNHOOK").equals("TRUE")));
		Writer.defineIfSet(out, Define.OSHOOKPROTECTION.setValue(modelLoc.getValue(os,
				"PROTECTIONHOOK").equals("TRUE")));

		// Each application-level hook flag is true if any APPLICATION object enables that hook.
		boolean isSet = modelLoc.getObjects("APPLICATION", "STARTUPHOOK",
				"TRUE").size() > 0;
		Writer.defineIfSet(out, Define.OSAPPHOOKSTARTUP.setValue(isSet));
		isSet = modelLoc.getObjects("APPLICATION", "SHUTDOWNHOOK", "TRUE")
				.size() > 0;
		Writer.defineIfSet(out, Define.OSAPPHOOKSHUTDOWN.setValue(isSet));
		isSet = modelLoc
				.getObjects("APPLICATION", "ERRORHOOK", "TRUE").size() > 0;
		Writer.defineIfSet(out, Define.OSAPPHOOKERROR.setValue(isSet));
	}

	/**
	 * Size of one stack cell, used to convert the ISR stack size from bytes to cells.
	 */
	abstract public int getCellSize() ;

	private void genOsProp_ISR(PrintWriter out) {
		Element os = oilModel.getOs();

		Model modelLoc = oilModel.model();
		Writer.remGroupName(out, "ISRs categories support");
		// OSNOISR1 depends on ISR objects with CATEGORY 1, while OSNOISR2 depends on the model's
		// ISR2 list.
		if (modelLoc.getObjects("ISR", "CATEGORY", 1L).size() == 0)
			Writer.define(out, Define.OSNOISR1);
		if (oilModel.getIsr2List().size() == 0)
			Writer.define(out, Define.OSNOISR2);

		// With AUTO, no OSISRSTACKSIZE is written. Otherwise the stack-monitoring pattern area is
		// added, whether or not monitoring is enabled.
		if (!modelLoc.getValue(os, "IsrStackSize").equals("AUTO")) {
			long sz = modelLoc.getValueLong(os, "IsrStackSize");
			long patternSz = getCellSize()
					* modelLoc.getValueLong(os, "STACKMONITORING.PatternSize");
			// stack size in cells, rounded up
			long sz1 = (sz + patternSz + getCellSize() - 1)
					/ getCellSize();
			Writer.define(out, Define.OSISRSTACKSIZE.setValue(sz1)
					.setSuffix("U"));
		}

		genOsEvent(out, os, modelLoc);
	}

	/**
	 * Target hook called at the end of the ISR section with the OS element and model.
	 */
	abstract protected void genOsEvent(PrintWriter out, Element os,
			Model modelLoc);

	private void genOsProp_Interrupt(PrintWriter out) {
		Writer.remGroupName(out, "Interrupt management");
		// Entry/exit handling is needed when any ISR2 exists or when system timer 0 or 1 exists.
		if (oilModel.getIsr2List().size() > 0
				|| oilModel.model().sysTimerExists(oilModel.getOs(), 0)
				|| oilModel.model().sysTimerExists(oilModel.getOs(), 1))
			Writer.define(out, Define.OSISRENTRYEXIT);

		genOsProp_Interrupt_MaxIsrPrio(out);
	}

	/**
	 * Empty by default, so targets without a maximum ISR priority macro need not override it.
	 */
	protected void genOsProp_Interrupt_MaxIsrPrio(PrintWriter out) {
	}

	/**
	 * Writes only the group heading. The timing protection counts themselves are emitted by
	 * genTP_h near the top of the header.
	 */
	private void genOsProp_TimingProtction(PrintWriter out) {
		Writer.remGroupName(out, "Timing protection");
	}

	private void genOsProp_Com(PrintWriter out) {
		Writer.remGroupName(out, "Communication mechanism");
		// Each signalling flag is true when any MESSAGE has that NOTIFICATION value.
		boolean isSet = oilModel.model().getObjects("MESSAGE", "NOTIFICATION",
				"ACTIVATETASK").size() > 0;
		Writer.defineIfSet(out, Define.OSSIGACTIVTASK.setValue(isSet));
		isSet = oilModel.model().getObjects("MESSAGE", "NOTIFICATION",
				"SETEVENT").size() > 0;
		Writer.defineIfSet(out, Define.OSSIGEVENT.setValue(isSet));
		isSet = oilModel.model().getObjects("MESSAGE", "NOTIFICATION",
				"COMCALLBACK").size() > 0;
		Writer.defineIfSet(out, Define.OSSIGCALLBACK.setValue(isSet));
		isSet = oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "FLAG")
				.size() > 0;
		Writer.defineIfSet(out, Define.OSSIGFLAG.setValue(isSet));
	}

	protected void genOsProp_Counters_Alarms(PrintWriter out) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();

		Writer.remGroupName(out, "Counters and Alarms mechanisms");
		if (modelLoc.getObjects("ALARM", "ACTION", "INCREMENTCOUNTER").size() > 0) {
			Writer.define(out, Define.OSALMINCCOUNTER);
		}
		// OSNCORES must already hold a value when this runs. If it is a positive integer, hardware
		// counters are counted per core, and OSHWCOUNTER follows their sum. Otherwise a single
		// count is written, and OSHWCOUNTER depends on either timer being configured as HWCOUNTER
		// rather than on the count.
		if (Define.OSNCORES.isInt() && Define.OSNCORES.getValueInt() > 0) {
			Writer.define(out, Define.OSNCORE0HWCTRS.setValue(oilModel
					.hwCtrNum()));
			Writer.define(out, Define.OSNCORE1HWCTRS
					.setValue(oilModel.hwCtrNumCore1()));
			if (oilModel.hwCtrNum() + oilModel.hwCtrNumCore1() > 0)
				Writer.define(out, Define.OSHWCOUNTER);
		} else {
			Writer.define(out, Define.OSNHWCTRS.setValue(oilModel.hwCtrNum()));
			if (modelLoc.getValue(os, "TargetMCU.SysTimer").equals("HWCOUNTER")
					|| modelLoc.getValue(os, "TargetMCU.SecondTimer").equals(
							"HWCOUNTER"))
				Writer.define(out, Define.OSHWCOUNTER);
		}
		genOsProp_Counters_Alarms_CountSysTimer(out);

		if (modelLoc.getValue(os, "TargetMCU.PrecisionTimer").equals("TRUE"))
			Writer.define(out, Define.OSTIMPRECISE);

		// Timer bodies are generated if the timer exists on either core. The TP timer also gets
		// its own stack define.
		if (modelLoc.sysTimerExists(os) || modelLoc.sysTimerExistsCore1(os))
			genOsPropSysTimer(out);
		if (modelLoc.secTimerExists(os) || modelLoc.secTimerExistsCore1(os))
			genOsPropSecTimer(out);
		if (modelLoc.tpTimerUsed(os)) {
			genOsProp_Counters_Alarms_TPTimer(out);
			genStackForTpTimer(out, oilModel.getTPTimerStackSize());
		}
		// The shared timer stack checks only the core-0 timers, unlike the body checks above,
		// which also accept core 1.
		if ( modelLoc.sysTimerExists(os) || modelLoc.secTimerExists(os ) ) 
			genStackForSysSecTimer(out, oilModel.getTimerStackSize() );
		
		

		genOsProp_Counters_Alarms_OSTIM(out);
		// The second timer's ISR priority is copied as its raw string value.
		if (modelLoc.secTimerExists(os)) // OSTIM2PRIO
			Writer.define(out, Define.OSTIM2PRIO.setValue(modelLoc.getValue(os,
					"TargetMCU.SecondTimer.ISRPRIORITY")));
		// end of timer collection

		genOsProp_Counters_Alarms_OSFIT(out);
		genOsProp_Counters_Alarms_OSALM(out);

		Writer.define(out, Define.OSNAPPMODES.setValue(oilModel.getAppModeList()
				.size()));
		Writer.define(out, Define.OSNTSKS.setValue(getOsTaskCount()));
		// Whether extended priorities apply is decided by the version helper.
		if (isOSEXTPRIORS(modelLoc)) {
			genOSEXTPRIORS(out);
		}

		Writer.define(out, Define.OSNXTSKS.setValue(modelLoc.getObjectsAttrExists(
				"TASK", "EVENT").size())); // extended tasks-events
		// sum of ACTIVATION over all tasks
		Writer.define(out, Define.OSNMAXREADYTSKS.setValue(getMaxReadyTskCount()));
		Writer.define(out, Define.OSNISRRESS.setValue(oilModel.getIsrResList().size()));
		Writer.define(out, Define.OSNRESS.setValue(getRessCount()));
		// True with any external resource, or when the resource scheduler was enabled in the
		// scheduler-policy section.
		Writer.defineIfSet(out, Define.OSRESOURCE.setValue(oilModel.getExtResList()
				.size() > 0
				|| Define.OSRES_SCHEDULER.isSet()));
		if (oilModel.getIntResList().size() > 0)
			Writer.define(out, Define.OSINRES);

		// OSCOUNTER is defined only when at least one COUNTER exists, but OSNCTRS is always
		// written.
		int osNCtrls = modelLoc.getObjects("COUNTER").size();
		Writer.define(out, Define.OSNCTRS.setValue(osNCtrls));
		if ( osNCtrls > 0)
			Writer.define(out, Define.OSCOUNTER);
		genOsProp_Counters_Alarms_Alms(out);
		genOsProp_Counters_Alarms_Msg(out);
		Writer.define(out, Define.OSNNONTRUSTEDTSKS
				.setValue(oilModel.getCountTaskFromNonTrustedApp()));
		Writer.define(out, Define.OSNNONTRUSTEDISR
				.setValue(oilModel.getCountIsr2FromNonTrustedApp()));

		genOsProp_Counters_Alarms_ISRCount(out);

		if (modelLoc.getObjects("ISR", "IrqChannel", "DEC").size() > 0)
			Writer.define(out, Define.OSDECISR);
		if (modelLoc.getObjects("ISR", "IrqChannel", "FIT").size() > 0)
			Writer.define(out, Define.OSFITISR);

		genOSHIGHISRPRIO(out);

		if (modelLoc.tpTimerUsed(os))
			Writer.define(out, Define.OSHIGHTPISRPRIO.setValue(modelLoc.getValueLong(
					os, "TargetMCU.TPTimer.ISRPRIORITY")));

		// OSNIPLS is skipped only when TargetMCU is exactly S12P128.
		if (!oilModel.model().getValue(oilModel.getOs(), "TargetMCU")
				.equals("S12P128")) {
			genOSNIPLS(out);
		}
	}

	protected boolean isOSEXTPRIORS(Model modelLoc) {
		return curGenVersionOsProp.isOSEXTPRIORS(modelLoc);
	}

	private void genOSEXTPRIORS(PrintWriter out) {
		Writer.define(out, Define.OSEXTPRIORS);
	}

	protected void genOSHIGHISRPRIO(PrintWriter out) {
		curGenVersionOsProp.genOSHIGHISRPRIO(out);
	}

	protected void genOSNIPLS(PrintWriter out) {
		curGenVersionOsProp.genOSNIPLS(out);
	}
	
	/**
	 * The size is divided by 4 using integer division, so any remainder is dropped. For example,
	 * 258 gives 64.
	 */
	private void genStackForTimer(PrintWriter out, Define.Def osTimerStksize, long timerStackSize) {
		Writer.define( out, osTimerStksize.setValue(timerStackSize/4));
	}

	protected void genStackForSysSecTimer(PrintWriter out, long timerStackSize) {
		genStackForTimer(out, DefOsHeader.OS_TIMER_STKSIZE, timerStackSize) ;
	}

	protected void genStackForTpTimer(PrintWriter out, long timerStackSize) {
		genStackForTimer(out, DefOsHeader.OS_TPTIMER_STKSIZE, timerStackSize) ;
	}

	

	protected abstract void genOsProp_Counters_Alarms_ISRCount(PrintWriter out);

	private void genOsProp_Counters_Alarms_Msg(PrintWriter out) {
		Model modelLoc = oilModel.model();
		// Message details are written only when at least one MESSAGE exists, and COM status and
		// hook settings only when a COM object also exists.
		int osMsgCount = modelLoc.getObjects("MESSAGE").size();
		Writer.define(out, Define.OSNMSGS.setValue(osMsgCount));
		if (osMsgCount > 0) {
			Writer.define(out, Define.OSMESSAGE);
			Writer.define(out, Define.OSNFLAGS.setValue(modelLoc.getObjects("MESSAGE",
					"NOTIFICATION", "FLAG").size()));
			Writer.define(out, Define.OSNQUEMSGS.setValue(oilModel.getQueMessageList()
					.size()));
			Writer.define(out, Define.OSNRCVMSGS.setValue(oilModel.getRcvMessageList()
					.size()));
			Writer.define(out, Define.OSNSNDMSGS.setValue(oilModel.getSndMessageList()
					.size()));
			if (modelLoc.getObjects("COM").size() > 0) {
				genOsProp_Counters_Alarms_Comm(out);
			}
		}
	}

	private void genOsProp_Counters_Alarms_Comm(PrintWriter out) {
		Model modelLoc = oilModel.model();

		// Only the first COM object is read. Any further COM objects are ignored here.
		Element com1 = modelLoc.getObjects("COM").get(0);
		if (modelLoc.getValue(com1, "COMSTATUS").equals("COMEXTENDED"))
			Writer.define(out, Define.OSCOMEXTSTATUS);
		if (modelLoc.getValue(com1, "COMERRORHOOK").equals("TRUE"))
			Writer.define(out, Define.OSCOMHOOKERROR);
		if (modelLoc.getValue(com1, "COMUSEGETSERVICEID").equals("TRUE"))
			Writer.define(out, Define.OSCOMGETSERVICEID);
		if (modelLoc.getValue(com1, "COMUSEPARAMETERACCESS").equals("TRUE"))
			Writer.define(out, Define.OSCOMPARAMETERACCESS);
		if (modelLoc.getValue(com1, "COMSTARTCOMEXTENSION").equals("TRUE"))
			Writer.define(out, Define.OSCOMHOOKSTARTUP);

		// Counts the COMAPPMODE values listed on that COM object.
		Writer.define(out, Define.OSCOMNMODES.setValue(modelLoc.getValues(com1,
				"COMAPPMODE").size()));
	}

	private void genOsProp_Counters_Alarms_Alms(PrintWriter out) {
		int osUserAlmsCount = oilModel.getAlarmList().size();
		int osSctAlmsCount = oilModel.getStList().size();

		Writer.define(out, Define.OSNUSERALMS.setValue(osUserAlmsCount));
		Writer.define(out, Define.OSNSCTALMS.setValue(osSctAlmsCount));
		// The header receives OSNALMS as an expression over the two macros, so the C preprocessor
		// computes it.
		Writer.define(out, Define.OSNALMS.setValue("(OSNUSERALMS + OSNSCTALMS)"));
		// After writing, the stored OSNALMS value is replaced with the integer sum so later Java
		// code reading it gets a number. For example, 3 user alarms and 2 schedule tables give 5.
		Define.OSNALMS.setValue( Define.OSNUSERALMS.getValueInt() + Define.OSNSCTALMS.getValueInt() );
		// OSALARM depends only on user alarms, not on schedule tables.
		if (osUserAlmsCount > 0)
			Writer.define(out, Define.OSALARM);

		Writer.define(out, Define.OSNAUTOALMS.setValue(oilModel.getAlmAutoList()
				.size()));
	}

	protected int getRessCount() {
		return curGenVersionOsProp.getRessCount();
	}

	/**
	 * Adds each task's ACTIVATION, converted to int by the compound assignment. For example, tasks
	 * with activations 1 and 3 give 4.
	 */
	private int getMaxReadyTskCount() {
		Model modelLoc = oilModel.model();
		int res = 0;
		for (Element task : oilModel.getTaskList())
			res += modelLoc.getValueLong(task, "ACTIVATION");
		return res;
	}

	/**
	 * Supplied by the target. Written as OSNTSKS.
	 */
	abstract public int getOsTaskCount();

	private void genOsProp_Counters_Alarms_OSALM(PrintWriter out) {
		Model modelLoc = oilModel.model();

		// Each flag tracks whether any ALARM uses that ACTION value.
		if (modelLoc.getObjects("ALARM", "ACTION", "ACTIVATETASK").size() > 0)
			Writer.define(out, Define.OSALMACTIVTASK);

		boolean isSet = modelLoc.getObjects("ALARM", "ACTION", "SETEVENT")
				.size() > 0;
		Writer.defineIfSet(out, Define.OSALMSETEVENT.setValue(isSet));
		if (modelLoc.getObjects("ALARM", "ACTION", "ALARMCALLBACK").size() > 0)
			Writer.define(out, Define.OSALMCALLBACK);
	}

	private void genOsProp_Counters_Alarms_OSFIT(PrintWriter out) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();

		String osfitValue = null;
		// If both timers use FIT hardware, the second timer's modulo value is used because it is
		// assigned last.
		if (modelLoc.getValue(os, "TargetMCU.SysTimer.TimerHardware").equals(
				"FIT"))
			osfitValue = "("
					+ modelLoc.getValue(os,
							"TargetMCU.SysTimer.TimerHardware.TimerModuloValue");
		if (modelLoc.getValue(os, "TargetMCU.SecondTimer.TimerHardware")
				.equals("FIT"))
			osfitValue = "("
					+ modelLoc
							.getValue(
									os,
									"TargetMCU.SecondTimer.TimerHardware.TimerModuloValue");
		// The opening parenthesis is part of osfitValue and closed by the suffix. For a modulo of
		// 13, OSFITP is (13 & 0x3) = 1 and OSFITPEXT is (13 >> 2) = 3, splitting the low two bits
		// from the rest.
		if (osfitValue != null) {
			Writer.define(out, Define.OSFITP.setValue(osfitValue + " & 0x3)"));
			Writer.define(out, Define.OSFITPEXT.setValue(osfitValue + " >> 2)"));
		}
	}

	protected void genOsProp_Counters_Alarms_OSTIM(PrintWriter out) {
		curGenVersionOsProp.genOsProp_Counters_Alarms_OSTIM(out);
	}

	

	protected abstract void genOsProp_Counters_Alarms_TPTimer(PrintWriter out);

	protected abstract void genOsPropSecTimer(PrintWriter out);

	protected abstract void genOsPropSysTimer(PrintWriter out);

	/**
	 * Groups four Def references for one timer. Every field starts null.
	 */
	public static class TimerDefs {
		public Define.Def ostim = null;
		public Define.Def ostimch = null;
		public Define.Def osglobalmiosprescaler = null;
		public Define.Def ossystemfreeze = null;
	}

	private void genOsProp_Counters_Alarms_CountSysTimer(PrintWriter out) {
		int countSysTimer = oilModel.getCountSysTimer();
		// Timer presence is written separately for each timer and core, while OSNSYSTMRS takes the
		// model's own count.
		Writer.defineIfSet(out, Define.OSSYSTIMER.setValue(oilModel.model()
				.sysTimerExists(oilModel.getOs())));
		Writer.defineIfSet(out, Define.OSSECONDTIMER.setValue(oilModel.model()
				.secTimerExists(oilModel.getOs())));
		Writer.defineIfSet(out, Define.OS2SYSTIMER.setValue(oilModel.model()
				.sysTimerExistsCore1(oilModel.getOs())));
		Writer.defineIfSet(out, Define.OS2SECONDTIMER.setValue(oilModel.model()
				.secTimerExistsCore1(oilModel.getOs())));
		Writer.define(out, Define.OSNSYSTMRS.setValue(countSysTimer));
	}

	protected abstract void genOsProp_SheduleTabele_OSNCTEPS(PrintWriter out);

	private void genOsProp_SheduleTabele(PrintWriter out) {
		Model modelLoc = oilModel.model();
		Writer.remGroupName(out, "Schedule table");
		Writer.define(out, Define.OSNSCTS.setValue(oilModel.getStList().size()));

		genOsProp_SheduleTabele_OSNCTEPS(out);

		// The same autostart query drives both OSAUTOSCHEDULETABLES and OSNAUTOSCTS, so they stay
		// consistent.
		Vector<Element> autoCshTs = modelLoc.getObjects("SCHEDULETABLE",
				"AUTOSTART", "TRUE");
		if (autoCshTs.size() > 0)
			Writer.define(out, Define.OSAUTOSCHEDULETABLES);
		Writer.define(out, Define.OSNAUTOSCTS.setValue(autoCshTs.size()));

		if (oilModel.getStList().size() > 0)
			Writer.define(out, Define.OSSCHEDULETABLES);

		if (modelLoc.getObjects("SCHEDULETABLE", "ACTION", "ACTIVATETASK")
				.size() > 0)
			Writer.define(out, Define.OSSCTACTIVTASK);

		// Set-event support is also enabled when the model reports it through isSctSetEvent, even
		// with no SETEVENT action found.
		boolean isSet = modelLoc.getObjects("SCHEDULETABLE", "ACTION",
				"SETEVENT").size() > 0 || oilModel.isSctSetEvent();
		Writer.defineIfSet(out, Define.OSSCTSETEVENT.setValue(isSet));

		// Two attribute paths describe synchronization: the LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION
		// strategy (HARD/SMOOTH) and SYNC.SYNCSTRATEGY (EXPLICIT/IMPLICIT). Each is checked
		// separately.
		isSet = modelLoc.getObjects("SCHEDULETABLE",
				"LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "TRUE").size() > 0;
		Writer.defineIfSet(out, Define.OSSCTSYNC.setValue(isSet));
		isSet = modelLoc.getObjects("SCHEDULETABLE",
				"LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.SYNC_STRATEGY", "HARD")
				.size() > 0;
		Writer.defineIfSet(out, Define.OSSCTSYNCHARD.setValue(isSet));
		isSet = modelLoc.getObjects("SCHEDULETABLE",
				"LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.SYNC_STRATEGY", "SMOOTH")
				.size() > 0;
		Writer.defineIfSet(out, Define.OSSCTSYNCSMOOTH.setValue(isSet));
		isSet = modelLoc.getObjects("SCHEDULETABLE", "SYNC.SYNCSTRATEGY",
				"EXPLICIT").size() > 0;
		Writer.defineIfSet(out, Define.OSSCTSYNCEXPLICIT.setValue(isSet));
		isSet = modelLoc.getObjects("SCHEDULETABLE", "SYNC.SYNCSTRATEGY",
				"IMPLICIT").size() > 0;
		Writer.defineIfSet(out, Define.OSSCTSYNCIMPLICIT.setValue(isSet));
	}

	protected void genOSNTPTSKARRIV(PrintWriter pOut) {
		curGenVersionOsProp.genOSNTPTSKARRIV(pOut);
	}

	/**
	 * Called once from the constructor. The returned helper serves every delegated section.
	 */
	abstract protected VersionOsPropVx getVersionOsProp();
}
