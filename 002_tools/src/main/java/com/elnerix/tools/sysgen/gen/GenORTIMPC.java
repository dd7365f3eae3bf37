/*
 * Builds the target-specific C expression strings that the GenORTI base class writes as ORTI
 * attributes for alarms, schedule tables, messages, resources, stacks and tasks, each indexing
 * run-time arrays such as OsTaskTable or OsScheduleTables by object id. The constructor sets the
 * nonDynamic flag from the model's TargetMCU value and replaces the base class's symbol names with
 * the Os-prefixed ones below. genOsSignal declares the trace signal attributes and genORTI_Os_OTM
 * binds them, and both gate on nonDynamic and debug levels 1 and 3. getTaskPrioField is shared by
 * the priority, wait-event and task-state expressions, so changing it changes all three.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.target.TargetName;

import org.w3c.dom.Element;

public class GenORTIMPC extends GenORTI {
    /**
     * Enum label that genRunningTask adds only when the model has more than one core.
     */
    private static final String NO_TASK2 = "NO_TASK2";
    private static final String STR_OsSchedulerVector1_ = "OsSchedulerVector1_";
    private static final String STR_OsSchedulerVector2_ = "OsSchedulerVector2_";
    /**
     * Core-specific prefix that makeCoreSpecific turns into the running-task symbol compared
     * against task ids in several expressions below.
     */
    static protected final String STR_OsRunning_ = "OsRunning_";
    private static final String STR_OsOrtiRunningServiceId_ = "OsOrtiRunningServiceId_";
    private static final String STR_OsLastError_ = "OsLastError_";
    private static final String STR_OsISRId_ = "OSISRId_";
    private static final String STR_OsOrtiRunning="OsOrtiRunning_";
    private static final String STR_OsOrtiStart   = "OsOrtiStart";
    private static final String STR_OsOrtiStackStart = "OsOrtiStackStart";
    
    /**
     * These names are used both when genOsSignal declares the attributes and when genORTI_Os_OTM
     * binds them, so the two must stay in step.
     */
    protected interface MpcOS extends OS {
        static final String vs_SIGNAL_RUNNINGTASK = "vs_SIGNAL_RUNNINGTASK"; 
        static final String vs_SIGNAL_SERVICETRACE= "vs_SIGNAL_SERVICETRACE"; 
        static final String vs_SIGNAL_RUNNINGISR2 = "vs_SIGNAL_RUNNINGISR2"; 
    }
    
    /**
     * True only when TargetMCU equals one of the five listed target names; then no trace signal
     * attributes are declared or bound.
     */
    protected boolean nonDynamic;

    public GenORTIMPC(CachedModel dnmodel) throws SysgenException {
        super(dnmodel);
        
        // May be null when the attribute is absent, which the null check below turns into
        // nonDynamic = false.
        String targetName = oilModel.getFirstValueOrDefForContainedAttWithRelPath( oilModel.getOs(), "TargetMCU");
        nonDynamic = (null != targetName) && ( 
                        targetName.equals(TargetName.MPC5668E) 
                     || targetName.equals(TargetName.MPC5668G) 
                     || targetName.equals(TargetName.MPC5604B) 
                     || targetName.equals(TargetName.MPC5607B) 
                     || targetName.equals(TargetName.MPC5606T) 
        );
        
        ortiLAST_ERROR = STR_OsLastError_;
        ortiISR_ID = STR_OsISRId_;
        ortiRUNNINGTASK = STR_OsOrtiRunning;
        ortiStart = STR_OsOrtiStart;
        ortiStackStart = STR_OsOrtiStackStart;   
    }
    
    @Override
    protected String genAlarmConditionAlarm(int alarmId) {
        // For alarmId 3 this yields "(<alarms>[3].prev != 0)", where the array name comes from
        // genAlarmArrayItem.
        return genAlarmCondition(genAlarmArrayItem(alarmId) + ".prev");
    }

    @Override
    protected String genAlarmConditionSct(int scId) {
        // Schedule tables reach their alarm through the almId pointer, so scId 2 gives
        // "((OsScheduleTables[2].almId)->prev != 0)".
        return genAlarmCondition(genSctArrayItemAlmId(scId) + "->prev");
    }


    @Override
    protected String genAlarmValueAlarm(int alarmId) {
        return genAlarmArrayItem(alarmId) + ".value";
    }

    @Override
    protected String genCycleTime(int alarmId) {
        return genAlarmArrayItem(alarmId) + ".cycle";
    }
    
    @Override
    protected String genLocalTime(Element taskEl, int scId, String periodStr) throws SysgenException {

        // Counter modulus, one past the largest allowed counter value.
        long max = oilModel.getMaxAllowedValue(taskEl) + 1L;
        String counter = getCounterValue(taskEl);
        String next_ep = genSctArrayItem(scId);
        String scLocalTime = next_ep + "." + getOrtiEPoffset();
        String counter_value = genAlarmValueSct( scId);

        // Adding max before "% max" keeps the elapsed ticks non-negative after a wrap: with max
        // 1000, value 10 and counter 990, (10 - 990 + 1000) % 1000 = 20. Adding periodStr before
        // the final modulo likewise keeps the local time non-negative, and the leading condition
        // factor makes the result 0 when no alarm is linked.
        String result =
                  genAlarmConditionSct(scId)
                + " * (" + scLocalTime
                + " - ((" + counter_value + " - " + counter + " + " + max + " ) % " + max + ") + " + periodStr + ") % " + periodStr;

        return result;
    }

    @Override
    protected String genORTI_Message_fifoCnt(Element el) {

        return "OsMessages[" + oilModel.getObjId(el) + "].fifoCnt";
    }

    @Override
    protected String genORTI_Message_fifoRead(Element el) {

        return "OsMessages[" + oilModel.getObjId(el) + "].fifoRead";
    }

    @Override
    protected String genORTI_Message_msgStatus(Element el) {

        return "OsMessages[" + oilModel.getObjId(el) + "].msgStatus";
    }

    @Override
    protected void genORTI_Os_OTM(OrtiWriter.OrtiObj o) {
        // Debug level 1 binds nothing, and level 3 leaves out every service-trace binding.
        if( oilModel.getDebugLevel()!=1L ) {
            if(!nonDynamic) {
                o.setAttr(MpcOS.vs_SIGNAL_RUNNINGTASK, "OTM.1.2.0");
                o.setAttr(MpcOS.vs_SIGNAL_RUNNINGISR2, "OTM.1.2.1");
                if( oilModel.getDebugLevel()!=3L ) {
                    o.setAttr(MpcOS.vs_SIGNAL_SERVICETRACE, "OTM.1.2.2");
                }
            }
            // Unlike the three signals above, SERVICETRACE is bound even when nonDynamic is true.
            if( oilModel.getDebugLevel()!=3L )
                setCoreSpecificAttr(o, "SERVICETRACE", STR_OsOrtiRunningServiceId_, true, "");
        }
    }

    @Override
    protected void genORTI_Os_RUNNINGTASKPRIORITY(OrtiWriter.OrtiObj o) {
        // With OSRESOURCE enabled the priority is read through "->curPrio" of the running-task
        // symbol; otherwise getTaskPrioField supplies the suffix, which may be empty.
        String prio = DefOsProp.OSRESOURCE.getBoolValue() ? "->curPrio" : getTaskPrioField();
        setCoreSpecificAttr(o, "RUNNINGTASKPRIORITY", STR_OsRunning_, true, prio);
    }

    @Override
    protected void genORTI_Res_Scheduler_STATE(OrtiWriter.OrtiObj o, long id) {
        o.setAttr("STATE", "OsResources[" + id + "].isUsed != 0");
    }

    @Override
    protected void genORTI_Resource_STATE(OrtiWriter.OrtiObj o, long id) {
        o.setAttr("STATE", "OsResources[" + id + "].isUsed != 0");
    }

    @Override
    protected void genORTI_Stack_ISR_BASEADDRESS(OrtiWriter.OrtiObj o, int contextId, String name) {
        o.setAttr("BASEADDRESS", "OsIsrCfg["+contextId + "].isrBos");
    }

    @Override
    protected void genORTI_Task_extResList_PRIORITY(OrtiWriter.OrtiObj o, int resourceId) {
        o.setAttr("PRIORITY", "OsTaskTable[" + resourceId + "].curPrio");
    }

    @Override
    protected void genORTI_Task_STACK(OrtiWriter.OrtiObj o, int id, String name) {
        o.setAttr("STACK", "OsTaskCfgTable[" + String.format("%d", id) + "].bos");
    }

    @Override
    protected void genORTI_Task_vs_EVENTS(OrtiWriter.OrtiObj o, long id, int coreId) {
        o.setAttr("vs_EVENTS", "OsTaskTable[" + id + "].set_event");
    }

    @Override
    protected void genORTI_Task_vs_WAITEVENTS(OrtiWriter.OrtiObj o, long id, int coreId, int contextId) {
        // Nonzero only when the task is not the running one and status bit 0x04 is set; for id 5
        // it then shows OsTaskTable[5].wait_event, otherwise 0.
        String cse = "(((" + id + " != " + makeCoreSpecific(STR_OsRunning_, contextId) + getTaskPrioField() + ")";
        o.setAttr("vs_WAITEVENTS", cse + " * (OsTaskTable[" + id +"].status & 0x04) != 0) * OsTaskTable[" + id + "].wait_event)");
    }

    @Override
    protected void genOsSignal() {
        
        // Uses the same gating as genORTI_Os_OTM, so every attribute bound there is declared here.
        if(!nonDynamic && oilModel.getDebugLevel()!=1L) {
    
            OrtiWriter.OrtiAttr a = implOs.addAttr(MpcOS.vs_SIGNAL_RUNNINGTASK, type_enum_uchar, "Trace Task Identification");
            a.setToTrace(true);
            genRunningTask(a);
    
            a = implOs.addAttr(MpcOS.vs_SIGNAL_RUNNINGISR2, type_enum_ushort, "Trace ISR Identification");
            a.setToTrace(true);
            genRunningIsr2Enum(a);
            
            if( oilModel.getDebugLevel()!=3L ) {
                a = implOs.addAttr(MpcOS.vs_SIGNAL_SERVICETRACE, type_enum_uchar, "Trace Service Identification");
                this.getGenOrtiServiceIds().generateServiceIds(a);
            }
        }
    }

    @Override
    protected OrtiWriter.OrtiEnum genRunningIsrType() {
        return type_enum_ushort;
    }
    
    @Override
    protected void genRunningTask(OrtiWriter.OrtiAttr a) {
        // Task ids become enum values, then NO_TASK takes the task count: with four tasks (ids 0
        // to 3) NO_TASK is 4, and on multi-core targets NO_TASK2 is 5.
        for (Element el: oilModel.getTasks()) {
            a.addEnumValue(BaseModel.getObjName(el), oilModel.getObjId(el));
        }
        a.addEnumValue("NO_TASK", oilModel.getTasks().size());
        if( oilModel.getNumberOfCores()>1) {
            a.addEnumValue(NO_TASK2, oilModel.getTasks().size()+1);
        }
    }

    @Override
    protected String get_vs_State(int alarmId) {
        return "OsCounters[" + alarmId + "].alarm != 0";
    }

    @Override
    protected String get_vs_Value(int alarmId) {
        return "OsCounters[" + alarmId + "].value";
    }

    @Override
    protected OrtiWriter.OrtiType getCounterValueType() {
        return type_ulong;
    }

    @Override
    protected String getORTI_Task_getState(Element taskEl, long id, int contextId, String name) throws SysgenException {
        // Multiplying by (id != running) forces the state to 0 when this task is running.
        String cexpr_disp = "(" + id + " != " + makeCoreSpecific(STR_OsRunning_, oilModel.getCoreForObj(taskEl)) + getTaskPrioField()+") * (";
        // The status word is indexed by contextId, while the running comparison uses id.
        String tcbStatus = "OsTaskTable[" + contextId + "].status";

        String cexpr_sus = "";
        // The suspended/waiting term (state 1 when status bit 0x04 is set) is emitted only for
        // tasks that have events, so tasks without events never report 1.
        if( oilModel.getContainedAttsByRelPath(taskEl,  "EVENT", false, true, false).size()>0 ) {
            cexpr_sus = "((" + tcbStatus + " & 0x04) != 0)" +
                     " + ((" + tcbStatus + " & 0x04) == 0) * "
                     ;
        }
        String cexpr_ready;
        // Readiness comes from status bit 0x10 when a TCB is used or internal resources exist;
        // otherwise it comes from scheduler bit vectors, one bit per id counted from the most
        // significant bit.
        if ( isUseTcb() || (oilModel.getIntRess().size() > 0 ) ) {
            cexpr_ready = tcbStatus + " & 0x10";
        } else  {
            // Ids of 32 and above use the second vector only when tasks plus external resources
            // minus ISRs exceed 32; id 35 then tests 0x80000000 >> 3.
            if (id >= 32 && (oilModel.getTasks().size() + oilModel.getExtRess().size() - oilModel.getIsrList().size()) > 32) {
                cexpr_ready = makeCoreSpecific( STR_OsSchedulerVector2_, oilModel.getCoreForObj(taskEl))+" & (0x80000000 >> (" + id + " - 32))";
            } else {
                cexpr_ready = makeCoreSpecific( STR_OsSchedulerVector1_, oilModel.getCoreForObj(taskEl))+" & (0x80000000 >> " + id + ")";
            }
        }

        // The final expression evaluates to 0 when the task is running, 1 when it is waiting, 2
        // when it is ready and 3 otherwise.
        return 
        cexpr_disp 
        + cexpr_sus
        + "(((" + cexpr_ready + ") != 0) * 2 + "
        + "((" + cexpr_ready + ") == 0) * 3) "
        + ")"
        ;
    }

    @Override
    protected String getTaskStack(String name, int id) {
        // Same expression as genORTI_Task_STACK, so the two stay consistent.
        return "OsTaskCfgTable[" + id + "].bos";
    }    
    
    @Override
    protected String genAlarmValueSct(int scId) {
        return genSctArrayItemAlmId(scId) + "->value";
    }

    protected String genAlarmCondition(String boolExp) {
        return "(" + boolExp + " != 0)";
    }
    
    protected String getOrtiEPoffset() {
        return "ortiEPoffset";
    }
    
    protected String getTaskPrioField() {
        // With a TCB the running symbol is dereferenced, using "->taskPrio" on multi-core and
        // "->taskId" on single-core; without one the suffix is empty and the symbol is compared
        // directly.
        return isUseTcb() ? "->" + (oilModel.getNumberOfCores()>1 ? "taskPrio" : "taskId") : ""; 
    }

    private String genSctArrayItemAlmId(int scId) {
        // The outer parentheses let callers append "->field" to the whole pointer expression.
        return "("+genSctArrayItem(scId) + ".almId)";
    }

    private String genSctArrayItem(int id) {
        return "OsScheduleTables" + "[" + id + "]";
    }
    
    private String genAlarmArrayItem(int id) {
        // The array name comes from the model, so alarm expressions follow whatever name
        // getOsAlarms returns.
        return oilModel.getOsAlarms() + "[" + id + "]";
    }

}
