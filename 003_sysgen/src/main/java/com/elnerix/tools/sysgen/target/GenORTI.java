/*
 * Writes an ORTI debugger description of the configured OS to a PrintWriter, reading tasks, ISRs,
 * counters, alarms, resources, messages and OS settings from the OIL model. generateOsFile drives
 * the output in three parts: a VERSION block, then one IMPLEMENTATION block declaring the
 * attributes of each object kind, then the object instances. The target-specific subclass writes
 * most of those instances through the abstract genORTI_* hooks; this class writes only the
 * counters. Enumerations are written through startEnum, then printEnumVal or printEnumValS, then
 * stopEnum, and these share the enumValStarted flag to place commas between values. Several
 * sections are left out depending on the debug level, the conformance class, a define, or whether
 * the model holds objects of that kind.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.GeneratorMPC;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/************************************************************************************************
* Generate ORTI file.
************************************************************************************************/
public abstract class GenORTI extends GenOsFile {
	// --- Context ---
	boolean					enumValStarted;

	public GenORTI(OilGenModel oilModel) {super(oilModel);}

	/*...Override......>*/
	/**
	* Generate ORTI file.
	*/
	@Override
	protected void generateOsFile(PrintWriter out) {
		// The VERSION block comes first, and the IMPLEMENTATION block declaring attribute types is
		// closed before any object instance is written, so every instance below refers to
		// attributes already declared.
		genORTI_version(out);
		out.println("IMPLEMENTATION ORTI_"+oilModel.model().getImplName()+" {");
		genORTI_Os_Impl(out);
		genORTI_Task_Impl(out);
		genORTI_Stack_Impl(out);
		genORTI_Counter_Impl(out);
		genORTI_Alarm_Impl(out);
		genORTI_Resource_Impl(out);
		genORTI_Message_Impl(out);		
		out.println("};");
		// Objects definition
		genORTI_Os(out);
		genORTI_Task(out);
		genORTI_Stack(out);
		genORTI_Counter(out);
		genORTI_Alarm(out);
		genORTI_Resource(out);
		genORTI_Message(out);
	}

	/**
	* Generate object "Os".
	*/
	protected abstract void genORTI_Os(PrintWriter out); 
	/**
	* Generate object "Task".
	*/
	protected abstract void genORTI_Task(PrintWriter out); 
	/**
	* Generate object "Stack".
	*/
	protected abstract void genORTI_Stack(PrintWriter out); 
    /**
    * Generate object "Alarm".
    */
    protected abstract void genORTI_Alarm(PrintWriter out); 
	/**
	* Generate object "Resource".
	*/
	protected abstract void genORTI_Resource(PrintWriter out); 
	/**
	* Generate object "Message".
	*/
	protected abstract void genORTI_Message(PrintWriter out); 

/*...OSTIMCNT...........................................................................*/
/**
* Formating OS Counters State.
*/
protected abstract String OSTIMCNT(Element ctr);
	
/*...genORTI_Res_Scheduler..................................................................*/
/**
* Generate Resource Scheduler.
*/
protected void genORTI_Res_Scheduler(PrintWriter out, int prio, long id) {
	// Written only when the model enables the scheduler resource. The id selects the OsResources
	// entry whose isUsed field the debugger reads as the lock state; for example, id 2 gives
	// "OsResources[2].isUsed != 0".
	if (oilModel.model().resScheduler()) {
		out.println("RESOURCE RES_SCHEDULER    {");
		out.println("    PRIORITY = \""+prio+"\";");
		out.println("    STATE = \"OsResources["+id+"].isUsed != 0 \";");
		out.println("};");
	}
}

	
/*...getImplName........................................................................*/
@Override
protected String getImplName() {return "ORTI file";}

/*...genORTI_version........................................................................*/
private void genORTI_version(PrintWriter out) {
	// Fixed header declaring version 2.1 for both KOIL and the ORTI semantics; it does not depend
	// on the model.
	out.println("VERSION {");
	out.println("    KOIL = \"2.1\";");
	out.println("    OSSEMANTICS = \"ORTI\", \"2.1\";");
	out.println("    };");
}
/*...startEnum..........................................................................*/
private void startEnum(PrintWriter out) {
	// Resets the separator flag so the first value of the next enumeration gets no leading comma.
	// It must be called before each enumeration, or the previous list's state would put a stray
	// comma first. The writer argument is not used.
	enumValStarted = false;
}
/*...stopEnum...........................................................................*/
void stopEnum(PrintWriter out) {
	// printEnumVal and printEnumValS use print, not println, so this newline ends the last value's
	// line before the closing bracket line is written.
	out.println();
}

/*...printEnumVal.......................................................................*/
protected void printEnumVal(PrintWriter out, String name, int id) {
	// A comma and line break go before every value except the first of the list, so three calls
	// give a, b and c on separate lines with no trailing comma.
	if (enumValStarted)
		out.println(",");
	enumValStarted = true;
	out.print("        \""+name+"\" = "+id);
}
/*...printEnumVal.......................................................................*/
protected void printEnumValS(PrintWriter out, String name, String id) {
	if (enumValStarted)
		out.println(",");
	enumValStarted = true;
	// Same separator logic as printEnumVal, but the value is written in quotes; this suits values
	// that are expressions such as stack addresses rather than numbers.
	out.print("        \""+name+"\" = \""+id+"\"");

}

/*...genORTI_Os_...........................................................................*/
private void genORTI_Os_Impl(PrintWriter out) {
	// Service id bases
	final int   OSSYSTEMSERVICEIDBASE		= 0x00;
	final int   OSTASKSERVICEIDBASE			= 0x20;
	final int   OSISRSERVICEIDBASE			= 0x30;
	final int   OSRESOURCESERVICEIDBASE		= 0x50;
	final int   OSEVENTSERVICEIDBASE		= 0x60;
	final int   OSMESSAGESERVICEIDBASE		= 0x70;
	final int   OSCOUNTERSERVICEIDBASE		= 0x90;
	final int   OSALARMSERVICEIDBASE		= 0xA0;
	final int   OSHOOKSERVICEIDBASE			= 0xB0;
	final int   OSSCHEDULETABLESERVICEIDBASE = 0xC0;

	out.println("OS {");
	// Running Task

	out.println("    TOTRACE ENUM \"unsigned char\" [");
	// The running task values come from the subclass through genRunningTask.
	startEnum(out);
	genRunningTask(out);
	stopEnum(out);
	out.println("    ] RUNNINGTASK, \"Running Task Identification\";");

	// The service trace enumeration is skipped at debug levels 1 and 3 and written at any other
	// level.
	if ((oilModel.getDebugLevel() != 1L) && (oilModel.getDebugLevel() != 3L)) {

		out.println("    TOTRACE    ENUM \"unsigned char\" [");
		startEnum(out);
		// Each service id is an even number counted up from its group's base, matching the local
		// base constants above. For example, task services start at 32 (0x20), alarm services at
		// 160 (0xA0) and schedule table services at 192 (0xC0).
		printEnumVal(out, "NO_SERVICE", 0);
		printEnumVal(out, "OSServiceId_StartOS", 2);
		printEnumVal(out, "OSServiceId_ShutdownOS", 4);
		printEnumVal(out, "OSServiceId_GetActiveApplicationMode", 6);
		printEnumVal(out, "OSServiceId_GetApplicationID", 8);
		printEnumVal(out, "OSServiceId_CallTrustedFunction", 10);
		printEnumVal(out, "OSServiceId_CheckISRMemoryAccess", 12);
		printEnumVal(out, "OSServiceId_CheckTaskMemoryAccess", 14);
		printEnumVal(out, "OSServiceId_CheckObjectAccess", 16);
		printEnumVal(out, "OSServiceId_CheckObjectOwnership", 18);
		printEnumVal(out, "OSServiceId_TerminateApplication", 20);
		printEnumVal(out, "OSServiceId_ActivateTask", 32);
		printEnumVal(out, "OSServiceId_TerminateTask", 34);
		printEnumVal(out, "OSServiceId_ChainTask", 36);
		printEnumVal(out, "OSServiceId_Schedule", 38);
		printEnumVal(out, "OSServiceId_GetTaskID", 40);
		printEnumVal(out, "OSServiceId_GetTaskState", 42);
		printEnumVal(out, "OSServiceId_ResumeAllInterrupts", 48);
		printEnumVal(out, "OSServiceId_SuspendAllInterrupts", 50);
		printEnumVal(out, "OSServiceId_ResumeOSInterrupts", 52);
		printEnumVal(out, "OSServiceId_SuspendOSInterrupts", 54);
		printEnumVal(out, "OSServiceId_EnableAllInterrupts", 56);
		printEnumVal(out, "OSServiceId_DisableAllInterrupts", 58);
		printEnumVal(out, "OSServiceId_EnableInterruptSource", 60);
		printEnumVal(out, "OSServiceId_DisableInterruptSource", 62);
		printEnumVal(out, "OSServiceId_GetISRID", 64);
		printEnumVal(out, "OSServiceId_GetResource", 80);
		printEnumVal(out, "OSServiceId_ReleaseResource", 82);
		printEnumVal(out, "OSServiceId_SetEvent", 96);
		printEnumVal(out, "OSServiceId_ClearEvent", 98);
		printEnumVal(out, "OSServiceId_GetEvent", 100);
		printEnumVal(out, "OSServiceId_WaitEvent", 102);
		printEnumVal(out, "OSServiceId_SendMessage", 112);
		printEnumVal(out, "OSServiceId_ReceiveMessage", 114);
		printEnumVal(out, "OSServiceId_GetMessageStatus", 120);
		printEnumVal(out, "OSServiceId_StartCOM", 122);
		printEnumVal(out, "OSServiceId_StopCOM", 124);
		printEnumVal(out, "OSServiceId_ReadFlag", 130);
		printEnumVal(out, "OSServiceId_ResetFlag", 132);
		printEnumVal(out, "OSServiceId_GetCOMApplicationMode", 134);
		printEnumVal(out, "OSServiceId_InitMessage", 136);
		printEnumVal(out, "OSServiceId_InitCounter", 144);
		printEnumVal(out, "OSServiceId_IncrementCounter", 146);
		printEnumVal(out, "OSServiceId_GetCounterValue", 148);
		printEnumVal(out, "OSServiceId_GetElapsedCounterValue", 150);
		printEnumVal(out, "OSServiceId_GetCounterInfo", 152);
		printEnumVal(out, "OSServiceId_GetAlarmBase", 160);
		printEnumVal(out, "OSServiceId_GetAlarm", 162);
		printEnumVal(out, "OSServiceId_SetRelAlarm", 164);
		printEnumVal(out, "OSServiceId_SetAbsAlarm", 166);
		printEnumVal(out, "OSServiceId_CancelAlarm", 168);
		printEnumVal(out, "OSServiceId_ErrorHook", 176);
		printEnumVal(out, "OSServiceId_PreTaskHook", 178);
		printEnumVal(out, "OSServiceId_PostTaskHook", 180);
		printEnumVal(out, "OSServiceId_StartupHook", 182);
		printEnumVal(out, "OSServiceId_ShutdownHook", 184);
		printEnumVal(out, "OSServiceId_IdleLoopHook", 186);
		printEnumVal(out, "OSServiceId_COMErrorHook", 188);
		printEnumVal(out, "OSServiceId_ProtectionHook", 190);
		printEnumVal(out, "OSServiceId_StartScheduleTableAbs", 192);
		printEnumVal(out, "OSServiceId_StartScheduleTableRel", 194);
		printEnumVal(out, "OSServiceId_StopScheduleTable", 196);
		printEnumVal(out, "OSServiceId_NextScheduleTable", 198);
		printEnumVal(out, "OSServiceId_SyncScheduleTable", 200);
		printEnumVal(out, "OSServiceId_SetScheduleTableAsync", 202);
		printEnumVal(out, "OSServiceId_GetScheduleTableStatus", 204);
		printEnumVal(out, "OSServiceId_StartScheduleTableSynchron", 206);

		stopEnum(out);
		out.println("    ] SERVICETRACE, \"OS Services Watch\";");

	}

	// Running ISR2 Type
	genRunningIsrType(out);

	// Running ISR2 Identification
	startEnum(out);
	// No ENUM opening line is written here, so these values follow directly whatever
	// genRunningIsrType printed. At debug level 1 the list holds only NO_INFORMATION = 0 instead
	// of the ISR identifiers.
	if (oilModel.getDebugLevel() == 1L) {
		printEnumVal(out, "NO_INFORMATION", 0);
	} else {
		genIsrId(out);
	}
	stopEnum(out);
	out.println("    ] RUNNINGISR2, \"Executed ISR Identification\";");
	// Running Task Priority Identification
	out.println("    ENUM \"unsigned char\" [ ");
	startEnum(out);
	// The same priority list as the Task and Resource PRIORITY attributes, produced by genPrio.
	genPrio(out);
	stopEnum(out);
	out.println("    ] RUNNINGTASKPRIORITY, \"Running TASK Priority\";");
	// Last Error Code generation
	out.println("    ENUM \"unsigned char\" [ ");
	startEnum(out);
	// Codes 0 to 20 are OS errors in ascending order. The COM codes that follow are not in numeric
	// order, which has no effect on the output because each name carries its own value.
	printEnumVal(out, "E_OK", 0);
	printEnumVal(out, "E_OS_ACCESS", 1);
	printEnumVal(out, "E_OS_CALLEVEL", 2);
	printEnumVal(out, "E_OS_ID", 3);
	printEnumVal(out, "E_OS_LIMIT", 4);
	printEnumVal(out, "E_OS_NOFUNC", 5);
	printEnumVal(out, "E_OS_RESOURCE", 6);
	printEnumVal(out, "E_OS_STATE", 7);
	printEnumVal(out, "E_OS_VALUE", 8);
	printEnumVal(out, "E_OS_SERVICEID", 9);
	printEnumVal(out, "E_OS_RATE", 10);
	printEnumVal(out, "E_OS_ILLEGAL_ADDRESS", 11);
	printEnumVal(out, "E_OS_MISSINGEND", 12);
	printEnumVal(out, "E_OS_DISABLEDINT", 13);
	printEnumVal(out, "E_OS_STACKFAULT", 14);
	printEnumVal(out, "E_OS_PROTECTION_MEMORY", 15);
	printEnumVal(out, "E_OS_PROTECTION_TIME", 16);
	printEnumVal(out, "E_OS_PROTECTION_LOCKED", 17);
	printEnumVal(out, "E_OS_PROTECTION_EXCEPTION", 18);
	printEnumVal(out, "E_OS_PROTECTION_RATE", 19);
	printEnumVal(out, "E_OS_SYS_ORDER", 20);
	printEnumVal(out, "E_COM_BUSY", 33);
	printEnumVal(out, "E_COM_LOCKED", 39);
	printEnumVal(out, "E_COM_NOMSG", 41);
	printEnumVal(out, "E_COM_LIMIT", 36);
	printEnumVal(out, "E_COM_ID", 35);
	stopEnum(out);
	out.println("    ] LASTERROR, \"Error Code Identification\";");
	// Application mode definition
	out.println("    ENUM \"unsigned char\" [");
	startEnum(out);
	// One value per application mode, named after the object and numbered by its id attribute
	// narrowed to int.
	for (Element am: oilModel.getAppModeList())
		printEnumVal(out, Model.getObjName(am), (int)oilModel.model().getValueLong(am,"id"));
	stopEnum(out);
	out.println("    ] CURRENTAPPMODE, \"Current Application Mode Identification\";");

	out.println("};");
	out.println();
}

	
/*...genPrio............................................................................*/
private void genPrio(PrintWriter out) {
	// Tasks prio
	for(Element task: oilModel.getTaskList())
		printEnumVal(out, oilModel.model().getValue(task, "PRIORITY"), (int)oilModel.model().getValueLong(task,"Prio"));
	// ISR prio
	for(Element isr: oilModel.getIsrList()) {
		// Task entries above are named by their PRIORITY text and valued by their Prio attribute.
		// ISR priorities are mapped downward from 256, so an ISR of priority 5 appears as ISR_5 =
		// 251 and higher ISR priorities get smaller values.
		int prio = (int)oilModel.model().getValueLong(isr, "PRIORITY");
		printEnumVal(out, "ISR_"+prio, 256-prio );
	}
}
	
/*...genIsrId............................................................................*/
final protected void genIsrId(PrintWriter out) {
	// ISR2 Id generation; first one pseudo ISR for no interrupt
	printEnumVal(out, "NO_ISR", 0x7FF);
	// System and second timers follow the ISR2 list
	if (oilModel.model().sysTimerExists(oilModel.getOs()))
		printEnumVal(out, "SYSTEM_TIMER", oilModel.getIsr2List().size());
	// NO_ISR uses 0x7FF. The timer ids follow the ISR2 list: with three ISR2s, SYSTEM_TIMER is 3
	// and SECOND_TIMER is 4, and each is written only if that timer exists in the OS.
	if (oilModel.model().secTimerExists(oilModel.getOs()))
		printEnumVal(out, "SECOND_TIMER", oilModel.getIsr2List().size()+1);
	// Each ISR2 takes the object id the model assigns to it, not its loop index.
	for(int i=0; i< oilModel.getIsr2List().size(); i++) {
		Element isr = oilModel.getIsr2List().get(i);
		printEnumVal(out, Model.getObjName(isr), oilModel.getObjId(isr));
	}
}

/*...genRunningIsrType..................................................................*/
protected abstract void genRunningIsrType(PrintWriter out);

/*...genRunningTask.....................................................................*/
protected abstract void genRunningTask(PrintWriter out);


/*...genORTI_Task_Impl..................................................................*/
private void genORTI_Task_Impl(PrintWriter out) {
	Vector<Element> taskList = oilModel.getTaskList();
	String          cc       = oilModel.getCc();
	Element         os       = oilModel.getOs();

	out.println("TASK {");
	// Task Priority
	out.println("    ENUM \"unsigned char\" [");
	startEnum(out);
	genPrio(out);
	stopEnum(out);
	out.println("    ] PRIORITY, \"Task Priority\";");
	// Task State
	out.println("    ENUM \"unsigned char\" [ ");
	startEnum(out);
	printEnumVal(out, "RUNNING", 0);
	printEnumVal(out, "WAITING", 1);
	printEnumVal(out, "READY", 2);
	printEnumVal(out, "SUSPENDED", 3);
	stopEnum(out);
	out.println("    ] STATE, \"Task State\";");
	// Event Masks (only ECC1)
	String type;
	// Event attributes exist only for the ECC1 conformance class. EventMaskSize picks the C type:
	// 8 gives unsigned char, 16 unsigned short and 32 unsigned long; any other size stops
	// generation with an Error.
	if (cc.equals("ECC1")) {
    	// Events State
    	long eventMaskSize = oilModel.model().getValueLong(os, "EventMaskSize");
    	if      (eventMaskSize == 8L)
    		type = "CTYPE \"unsigned char\"";
    	else if (eventMaskSize == 16L)
            type = "CTYPE \"unsigned short\"";
    	else if (eventMaskSize == 32L) 
    	    type = "CTYPE \"unsigned long\"";
    	else throw new Error("invalid EventMaskSize");
		// The same C type serves for both the set events and the waited events.
		out.println("    "+type+" vs_EVENTS, \"Events State\";");

        // Waited Events
        out.println("    "+type+" vs_WAITEVENTS, \"Waited Events\";");
        // Task Event Masks
        out.println("    STRING vs_MASKS, \"Task Event Masks\";");
	}
	
	// STACK		
	if (oilModel.getDebugLevel() != 4L) {
		// The STACK attribute is omitted at debug level 4, together with the STACK section that
		// genORTI_Stack_Impl would write.
		out.println("    ENUM [");
		startEnum(out);
		// Values in this list are quoted address expressions; MAIN_STACK refers to the symbol
		// _OsOrtiStackStart.
		printEnumValS(out, "MAIN_STACK", "&_OsOrtiStackStart");
		// Tasks stack start address
		int nbr = 0;
		for(Element task: taskList) {
			String name = Model.getObjName(task);
			if (oilModel.taskHasStack(task))
				printEnumValS(out, name+"_STACK", getTaskStack(name, nbr));
			// nbr counts every task, including tasks without a stack, so the number passed to
			// getTaskStack is the task's position in the task list. For example, if the first task
			// has no stack, the second task still gets 1.
			nbr++;
		}
		// NO_STACK is the numeric value zero, unlike the quoted values before it, and closes the
		// list.
		printEnumVal(out, "NO_STACK", 0);
		stopEnum(out);
				
		out.println(" ] STACK, \"Current Task Stack\";");
	}
	// Stack Size
	if (oilModel.isTasksUseStack())
		out.println("    CTYPE \"unsigned short\"     vs_SIZE,  \"Stack Size\";");
	// Task Properties						   
	out.println("    STRING  vs_PROPERTY, \"Task Properties\";");
	out.println("};");
	out.println();
}
/*...getTaskStack......................................................................*/
protected abstract String getTaskStack(String name, int nbr);



/*...genORTI_Stack_Impl.......................................................................*/
private void genORTI_Stack_Impl(PrintWriter out) {
	// Uses the same debug level 4 condition as the Task STACK attribute, so the two are present or
	// absent together.
	if (oilModel.getDebugLevel() != 4L) {
		out.println("STACK {");
		out.println("    CTYPE    BASEADDRESS , \"Stack Start Address\";");
		out.println("    CTYPE \"unsigned short\" SIZE , \"Stack Size\";");
		out.println("    STRING STACKDIRECTION, \"Direction of Stack Growth\";");
		out.println("    CTYPE \"unsigned long\" FILLPATTERN, \"Fill Pattern\";");
		out.println("};");
		out.println();
	}
}


/*...genORTI_Counter_Impl..................................................................*/
private void genORTI_Counter_Impl(PrintWriter out) {
	// The counter type is declared only when at least one counter exists. genORTI_Counter loops
	// over the same list, so it writes nothing in that case either.
	if (oilModel.getCtrList().size() > 0) {
		out.println("vs_COUNTER {");
		out.println("    STRING  vs_MAXALLOWEDVALUE, \"MAXALLOWEDVALUE\";");
		out.println("    STRING vs_TICKSPERBASE, \"TICKSPERBASE\";");
		out.println("    STRING vs_MINCYCLE,  \"MINCYCLE\";");
		// The C type of the current value comes from the subclass through getCounterValueType.
		out.println("    CTYPE \""+getCounterValueType()+"\" vs_VALUE, \"Current Value\";");
		// vs_STATE is declared only when the model has alarms.
		if (oilModel.getAlarmList().size() > 0) {
			out.println("    ENUM \"unsigned char\"  [");
			startEnum(out);
			printEnumVal(out, "NO_ALARM", 0);
			printEnumVal(out, "ALARM", 1);
			stopEnum(out);
			out.println("    ] vs_STATE, \"Activated Alarm\";");
		}
		out.println("    STRING vs_PROPERTY, \"Counter Properties\";");
		out.println("};");
		out.println();
	}
}
/*...getCounterValueType...............................................................*/
protected abstract String getCounterValueType();

/*...genORTI_Alarm_Impl......................................................................*/
private void genORTI_Alarm_Impl(PrintWriter out) {
	// Declared only when alarms exist; the alarm instances themselves are written by
	// genORTI_Alarm.
	if (oilModel.getAlarmList().size() > 0) {
		out.println("ALARM   {");
		// Alarm State
		out.println("    ENUM \"unsigned char\" [");
		startEnum(out);
		printEnumVal(out, "STOPPED", 0);
		printEnumVal(out, "RUNNING", 1);
		stopEnum(out);
		out.println("    ] STATE, \"Alarm State\";");
		// Counter
		out.println("    STRING COUNTER, \"Assigned Counter\";");
		// Action
		out.println("    STRING ACTION, \"Action when the alarm expires\";");
		// Expiration Tick
		out.println("    CTYPE \"unsigned long\" ALARMTIME, \"Time to expire\";");
		// Cycle Count
		out.println("    CTYPE \"unsigned long\" CYCLETIME, \"Cycle period\";");
		out.println("};");
		out.println();
	}
}

/*...genORTI_Resource_Impl...............................................................*/
private void genORTI_Resource_Impl(PrintWriter out) {
	// Gated by the OSRESOURCE define, not by a count of resources.
	if (Define.OSRESOURCE.isSet()) {
		out.println("RESOURCE    {");
		// Resource Priority
		out.println("    ENUM \"unsigned char\" [");
		startEnum(out);
		genPrio(out);
		stopEnum(out);
		out.println("    ] PRIORITY, \"Resource Priority\";");
		// Resource State
		out.println("    ENUM \"unsigned char\" [");
		startEnum(out);
		printEnumVal(out, "UNLOCKED", 0);
		printEnumVal(out, "LOCKED", 1);
		stopEnum(out);
		out.println("    ] STATE, \"Resource State\";");
		out.println("};");
		out.println();
	}
}

/*...genORTI_Message_Impl................................................................*/
private void genORTI_Message_Impl(PrintWriter out) {
	// The container type is declared only when there are receive messages, and the queue
	// attributes only when at least one queued message exists.
	if (oilModel.getRcvMessageList().size() > 0) {
		out.println("MESSAGECONTAINER {");
		// Message Name
		out.println("    STRING MSGNAME, \"Sending Message Name\";");
		// Message Type
		out.println("    STRING MSGTYPE, \"Message Type\";");
		// C Data type
		out.println("    STRING vs_CDATATYPE, \"CDATATYPE\";");
		// Specific To Queued Messages
		if (oilModel.getQueMessageList().size() > 0) {
			// Max Number of Messages
			out.println("    CTYPE \"unsigned short\" QUEUESIZE, \"Size of the queue\";");
			// Number of unread Messages
			out.println("    CTYPE \"unsigned short\" QUEUECOUNT, \"Number of valid messages in the queue\";");
			// First Message address
			out.println("    CTYPE \"unsigned long\" FIRSTELEMENT, \"First Valid Message\";");
		}
		// Queue State
		out.println("    ENUM \"unsigned char\" [ ");
		startEnum(out);
		// Queue state values are 0, 2 and 4, which differ from the LASTERROR codes given for the
		// same names.
		printEnumVal(out, "E_OK", 0);
		printEnumVal(out, "E_COM_LIMIT", 2);
		printEnumVal(out, "E_COM_NOMSG", 4);
		stopEnum(out);
		out.println("    ] vs_STATE, \"Queue State\";");
		// Notification Action
		out.println("    STRING vs_ACTION, \"Notification Action\";");
		// Senders of message
		out.println("    STRING vs_SENDER, \"Senders of Message\";");
		// Receivers of message
		out.println("    STRING vs_RECEIVER, \"Receivers of Message\";");
		out.println("};");
		out.println();
	}
}


/*...getAlarmAction.....................................................................*/
protected String getAlarmAction(Element alm) {
	Model modelLoc = oilModel.model();
	String	action;
	action = "";
	// Builds the text for an alarm's ACTION. ACTIVATETASK, SETEVENT, ALARMCALLBACK and
	// INCREMENTCOUNTER are handled, and any other action stops generation with an Error.
	if (modelLoc.getValue(alm,"ACTION").equals("ACTIVATETASK")) {
		action = "Activate task: "+modelLoc.getValue(alm,"ACTION.TASK");
	} else if (modelLoc.getValue(alm,"ACTION").equals("SETEVENT")) {
		// The event name is followed directly by its MASK in binary. For example, event EV with
		// mask 4 for task T gives "Set event: EV100 for task T".
		action = "Set event: "+modelLoc.getValue(alm,"ACTION.EVENT")+Integer.toBinaryString((int)modelLoc.getValueLong(modelLoc.getValueObj(alm, "ACTION.EVENT"),"MASK"))
				+" for task "+modelLoc.getValue(alm,"ACTION.TASK");
	} else if (modelLoc.getValue(alm,"ACTION").equals("ALARMCALLBACK")) {
		action = "Call Back: "+modelLoc.getValue(alm,"ACTION.ALARMCALLBACKNAME");
	} else if (modelLoc.getValue(alm,"ACTION").equals("INCREMENTCOUNTER")) {
		action = "Increment counter: "+modelLoc.getValue(alm,"ACTION.COUNTER");
	}	else throw new Error("unknown alarm action");
	return action;
}


/*...genORTI_Counter..............................................................................*/
final protected void genORTI_Counter(PrintWriter out) {
	Model					modelLoc	= oilModel.model();
	Element					tim;
	Element					os			= oilModel.getOs();
	Vector<Element>			ctrList		= oilModel.getCtrList();
	// id numbers counters in list order and indexes OsCounters in the generated expressions. It
	// must advance once per counter, including hardware counters, which do not use it for their
	// value.
	int id = 0;
	for (Element ctr : ctrList) {
		String name = Model.getObjName(ctr);
		out.println("vs_COUNTER "+name+" {");
		// MaxValue
		out.println("    vs_MAXALLOWEDVALUE = \""+modelLoc.getValue(ctr,"MAXALLOWEDVALUE")+"\";");
		// TicksPerBase
		out.println("    vs_TICKSPERBASE = \""+modelLoc.getValue(ctr,"TICKSPERBASE")+"\";");
		// MINCYCLE is written only when the OS STATUS is EXTENDED.
		if (modelLoc.getValue(os,"STATUS").equals("EXTENDED"))
			// MinCycle
			out.println("    vs_MINCYCLE = \""+modelLoc.getValue(ctr,"MINCYCLE")+"\";");
		// Counter State
		if (oilModel.isHWCounter(ctr))
			out.println("    vs_VALUE = \""+OSTIMCNT(ctr)+"\";");
		else
			out.println("    vs_VALUE = \"OsCounters["+id+"].value\";");
		// Alarm State
		if (modelLoc.getObjects("ALARM").size() > 0) {
			// Emitted whenever the model holds any ALARM object. The expression is true when the
			// counter's alarm field in OsCounters is nonzero.
			out.println("    vs_STATE = \"(OsCounters["+id+"].alarm != 0)\";");
		}
		// Properties
		tim 			= null;
		// A counter named by the system timer or the second timer gets that timer's attribute; if
		// it is named by both, the second check wins. tim is reset on each pass so a plain counter
		// does not take the previous counter's timer.
		if (name.equals(modelLoc.getValue(os,"TargetMCU.SysTimer.COUNTER")))
			tim = modelLoc.getAttr(os,"TargetMCU.SysTimer",false);
		if (name.equals(modelLoc.getValue(os,"TargetMCU.SecondTimer.COUNTER")))
			tim = modelLoc.getAttr(os,"TargetMCU.SecondTimer",false);
		if (tim != null) {
			// The property text holds the tick duration derived from the timer Period, the timer
			// attribute's own value and its TimerHardware. Counters with no timer are labelled as
			// application software counters.
			out.println("    vs_PROPERTY = \"OSTICKDURATION = "
								+GeneratorMPC.osTickDuration(modelLoc.getValueLong(tim,"Period"))+", "
								+Model.getAttrValue(tim)+", "
								+modelLoc.getValue(tim,"TimerHardware")+"\";");
		} else out.println("    vs_PROPERTY = \"application software counter\";");
		out.println("};");
		id++;
	}
}

	
}
