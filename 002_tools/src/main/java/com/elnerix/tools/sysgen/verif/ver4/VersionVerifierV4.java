/*
 * Verifies a two-core, version-4 OS configuration on top of the version-3 checks. Each problem is
 * reported through Messages.outputMessage, and the returned flag is AND-ed into a boolean result.
 * ISRs and per-core timers go either into the inherited ISR table or into a second table held in a
 * static field, and createIsrTable must build that table before addIsr or addTimersToIsrTable
 * route anything to it. Many checks repeat once per core, building attribute names from the
 * Model.CORE_NAMES suffixes, and several cross-core rules report MSG3188 when related objects sit
 * on different cores. checkVersionSpecific runs checkMultiInstance before checkIrqNumber, which
 * reads the core 0 IOC callback ISR that checkMultiInstance may store, and some checks also change
 * the model, such as forcing tasks to trusted.
 */
package com.elnerix.tools.sysgen.verif.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.Verifier;
import com.elnerix.tools.sysgen.verif.VerifierMPC;
import com.elnerix.tools.sysgen.verif.VersionVerifierVx;
import com.elnerix.tools.sysgen.verif.ver3.VersionVerifierV3;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionVerifierV4 extends VersionVerifierV3 {
    /**
     * Holds the ISR table for core 1. It is created only when the model reports more than one ISR
     * table. Being static, it is shared by every instance of this verifier, and the last
     * createIsrTable call replaces it.
     */
    private static OsIsrTable secondIsrTable;

    public VersionVerifierV4(CachedModel model, Element os, Verifier verifier) {
        super(model, os, verifier);
    }

    @Override
    public boolean addIsr(int core, int irq, int index) {
        // The && binds tighter than ?:, so the second table is used only when the core is non-zero
        // and the table count is not 1. Every other case goes to the superclass table. For
        // example, core 1 with two tables uses secondIsrTable, while core 1 with one table uses
        // the inherited table.
        return (0 != core) && (1 != model.getIsrTableCount()) ? secondIsrTable.addIsr(irq, index) : super.addIsr(core, irq, index);
    }

    @Override
    public boolean addTimersToIsrTable(int index) throws SysgenException {
        // Core 0 timers always go into the inherited table at the given offset. The private
        // overload places the system, second and TP timers at offset, offset + 1 and offset + 2.
        boolean result = addTimersToIsrTable(index, getIsrTable(), 0);
        // With two tables, core 1 timers fill the same offsets in the second table. With a single
        // table, they are added to the inherited table with the same offset as core 0.
        if (1 < model.getIsrTableCount()) {
            result &= addTimersToIsrTable(index, secondIsrTable, 1);
        } else {
            result &= addTimersToIsrTable(index, getIsrTable(), 1);
        }
        return result;
    }

    @Override
    public boolean applicationsPresent() {
        Vector coreApps = model.getObjsByType("APPLICATION");
        // Checks the superclass rule first, then counts as present any APPLICATION object in the
        // model.
        return super.applicationsPresent() || (0 < coreApps.size());
    }

    @Override
    public boolean chkScalabilityCls(Vector<Element> tasks) {
        boolean valid = true;

        for (Element task : tasks) {
            // Untrusted tasks are forced to trusted when memory protection is not allowed
            String attValue = model.getFirstValueOrDefForContainedAttWithRelPath(task, "TRUSTED");
            // A task is skipped when TRUSTED has a value other than "FALSE", or when memory
            // protection is allowed. A missing TRUSTED value is treated like "FALSE", so with
            // protection disallowed such a task is also reported and changed.
            if (((null != attValue) && !attValue.equals("FALSE")) || model.isMPAllowed()) continue;
            valid &= Messages.outputMessage(model, task, null, MessageBase.MSG3192);
            // Writes "TRUE" into the task's TRUSTED attribute after reporting, so later checks see
            // the task as trusted.
            Element trustedAttr = model.getFirstAttByRelPath(task, "TRUSTED", true);
            model.setAttValue(trustedAttr, "TRUE");
        }
        // Runs after the task loop, so trusted functions are checked whatever the task results
        // were.
        valid &= checkTrustedFunctionInSC1SC2();
        return valid;
    }
    
    @Override
    public boolean CheckPriorityNumber() {
        // The core count is fixed at two here rather than read from the model. Each core's task
        // list is checked separately for priorities.
        int tasks_amount = 2;
        //Task lists for both cores
        Vector coreTasks;

        boolean valid = true;
        for (int i = 0; i < tasks_amount; i++) {
            coreTasks = model.getObjsByTypeForCore("TASK", i);
            valid &= checkTaskPrio(coreTasks);
        }
        return valid;
    }
    
    @Override
    public boolean CheckSysSecondTimers(TimerAttributeNames timerNames) {
        boolean result =  true;
        for (int i = 0; i < 2; i++) {
            String param = Model.CORE_NAMES[i];
            // The incoming timerNames argument is replaced. For each of the two cores, the
            // superclass check runs with the system and second timer names suffixed by that core's
            // CORE_NAMES entry.
            timerNames = new VersionVerifierVx.TimerAttributeNames(
                    "SysTimer" + param, 
                    "SecondTimer" + param);
            // Uses & rather than &&, so the second core is still checked when the first fails.
            result &= super.CheckSysSecondTimers(timerNames);
        }
        return result;
    }

    @Override
    public boolean CheckTimerCounters(TimerAttributeNames timerNames) {
        Element myCounter;
        boolean result =  true;
        Vector timerNamesVect = new Vector();
        timerNamesVect.add("SysTimer");
        timerNamesVect.add("SecondTimer");
        timerNamesVect.add("TPTimer");
        // First pass: for each of the two cores and each of the three timer base names, the
        // counter named by the suffixed attribute on the target MCU must be among that core's
        // counters.
        for (int j = 0; j < 2; j++) {
            Vector coreCounters = model.getObjsByTypeForCore("COUNTER", j);
            for (Iterator<String> it = timerNamesVect.iterator(); it.hasNext();) {
                String param = it.next() + Model.CORE_NAMES[j];
                myCounter = model.getObjByAttValue(model.getTargetMcu(), ModelUtil.path(param, "COUNTER"));
                // A missing counter reference is not reported here. Only a counter that exists but
                // belongs to another core gives MSG3188, located on the target MCU attribute.
                if ((null != myCounter) && !coreCounters.contains(myCounter)) {
                    result &= Messages
                            .outputMessage(
                                    model,
                                    model.getTargetMcu(),
                                    param,
                                    MessageBase.MSG3188);
                }
            }
        }
        // Second pass: the superclass counter check runs once per core with the core-suffixed
        // timer names, as in CheckSysSecondTimers.
        for (int j = 0; j < 2; j++) {
            String param = Model.CORE_NAMES[j];
            timerNames = new VersionVerifierVx.TimerAttributeNames(
                    "SysTimer" + param, 
                    "SecondTimer" + param);
            result &= super.CheckTimerCounters(timerNames);
        }
        return result;
    }

    @Override
    public boolean checkTPTimer() {
        String tpTimerName;
        boolean result = true;
        // Unlike the fixed two-core loops above, this one follows the model's actual number of
        // cores.
        for (int i = 0; i < model.getNumberOfCores(); i++) {
            String param = Model.CORE_NAMES[i];
            tpTimerName = model.getFirstValueOrDefForContainedAttWithRelPath(
                    model.getTargetMcu(),
                    "TPTimer"+param);
            // MSG3027 is raised only when TP is requested on that core and its TPTimer attribute
            // is explicitly "FALSE". A missing attribute passes.
            if (model.isTPRequestedOnCore(i) && (null != tpTimerName)) {
                if (tpTimerName.equals("FALSE")) {
                    result &= Messages
                            .outputMessage(
                                    model,
                                    this.os,
                                    "SCALABILITYCLASS",
                                    MessageBase.MSG3027,
                                    model.getScalClass(),
                                    "TPTimer"+param);
                }
            }
        }
        return result;
    }

    @Override
    public boolean checkVersionSpecific() throws SysgenException {
        // The non-short-circuit & evaluates every check left to right, so all messages are emitted
        // even after a failure. checkMultiInstance must stay before checkIrqNumber, because it
        // stores the IOC callback ISR that checkIrqNumber compares against.
        return checkNumberOfCores() 
                & checkSpinLocks()
                & checkMultiInstance()
                & checkIOC()
                & checkIrqNumber()
                & checkResourceCores()
                & checkResAccessibility()
                & checkTaskProtectionHooks();
    }

    @Override
    public void createIsrTable() throws SysgenException {
        // The superclass builds the primary table first. The second table, sized from the target
        // MCU's ISR count, is added only for multi-table models.
        super.createIsrTable();

        if (1 < model.getIsrTableCount()) {
            secondIsrTable = new OsIsrTable(Target.getTarget(target).getTargetMcu().getIsrsNumber());
        }
    }

    @Override
    public int getIsrCore(Element isr) {
        // Returns core 1 only when the ISR is in core 1's ISR list. Every other ISR, including one
        // in neither list, counts as core 0.
        boolean isCore1 = model.getObjsByTypeForCore("ISR", 1).contains(isr);
        return  isCore1 ? 1 : 0;
    }

    @Override
    public boolean msg3186() {
        return Messages.outputMessage(model, os, null, MessageBase.MSG3186);
    }

    @Override
    public boolean needToCheckChannels(Element obj, Element objToCheck) {
        boolean sameIrq = super.needToCheckChannels(obj, objToCheck);
        // Narrows the superclass "same IRQ" verdict only when there is more than one ISR table.
        if (sameIrq && (1 < model.getIsrTableCount())) {
            String hardware = model.getFirstValueOrDefForContainedAttWithRelPath(obj, "TimerHardware");
            // For DEC, FIT and STM timer hardware, two timers conflict only when getTimerCore puts
            // them on the same core. Other hardware keeps the superclass result.
            if (hardware.equals("DEC") || 
                    hardware.equals("FIT") || 
                    hardware.equals("STM")) {
                sameIrq = getTimerCore(obj) == getTimerCore(objToCheck);
            }
        }
        return sameIrq;
    }

    @Override
    public boolean checkAlarmActions(Element alarm) throws SysgenException {
        // The counter referenced by the alarm, and then the one referenced inside its ACTION, must
        // each sit on the alarm's own core. Both checks run and their results are combined.
        boolean result = checkObjectCore(alarm, alarm, "COUNTER");

        result &= checkObjectCore(alarm, 
                BaseModel.getFirstContainedAttByName(alarm, "ACTION"), "COUNTER");

        return result;
    }

    @Override
    protected Message checkDeltaPlusMaxAdvanced(long delta, long maxAdvance,
            long offset, long advMax) {
        // Reports MSG3205 when delta plus maxAdvance reaches the offset. For example, delta 10,
        // maxAdvance 5 and offset 15 gives 15 >= 15, so the message is returned.
        return ((delta + maxAdvance) >= offset) ? MessageBase.MSG3205 : null;
    }

    @Override
    protected Message checkFinalDelay(boolean finalDelay, long delay,
            long finalDelMin, long finalDelMax) {
        // When finalDelay is set, the real delay is range-checked and a failure gives MSG3203.
        // Otherwise the value 0 is checked against the same bounds and a failure gives MSG3204. A
        // passing value returns null.
        return isValueNotInMinMax(finalDelay ? delay : 0l, finalDelMin, finalDelMax) ?
                finalDelay ? MessageBase.MSG3203 : MessageBase.MSG3204 : null;
    }

    @Override
    protected boolean checkMaxAdvanced(long maxAdvance, long advMax) {
        // The bound is strict, so a maxAdvance equal to advMax fails.
        return maxAdvance < advMax;
    }

    @Override
    public boolean CheckSCHEDULETABLE(Element scheduleTable) throws SysgenException {
        // Adds a start-value check and a counter-core check to the superclass schedule table
        // check. All three always run because & is used.
        return super.CheckSCHEDULETABLE(scheduleTable)
                & checkStartValue(scheduleTable)
                & checkObjectCore(scheduleTable, scheduleTable, "COUNTER");
    }

    @Override
    public boolean checkNumberOfSpinlocks(long amount) {
        boolean result = true;
        Vector<Element> spinLocks = model.getObjsByType("SPINLOCK");
        // Nothing is reported while the SPINLOCK count is within amount. For example, 3 spinlocks
        // with amount 2 gives MSG3263 with the limit 2.
        if (spinLocks.size() > amount) {
            // A zero limit means no spinlocks may exist at all, which is reported with the
            // separate MSG3271 instead of a count.
            if (amount > 0) {
                result &= Messages.outputMessage(model, model.getAppDef(), null, MessageBase.MSG3263, amount);
            } else {
                result &= Messages.outputMessage(model, model.getAppDef(), null, MessageBase.MSG3271);
            }
        }
        return result;
    }

    private boolean checkStartValue(Element schedTable) {
        boolean noErrors = true;
        String aType = model.getFirstValueOrDefForContainedAttWithRelPath(schedTable, ModelUtil.path("AUTOSTART", "TYPE"));
        String sValue = model.getFirstValueOrDefForContainedAttWithRelPath(schedTable, Model.getSchedTblAbsValueAttrPath()); //initial value
        // If either the AUTOSTART TYPE or the absolute start value is absent, nothing is checked.
        if ((null != aType) && (null != sValue)) {
            // A start value of "AUTO" is only valid with SYNCHRON autostart. The opposite rule
            // follows: an explicit start value with SYNCHRON autostart is reported as MSG2.
            if (sValue.equals("AUTO")) {
                if (!aType.equals("SYNCHRON")) {
                    noErrors &= Messages.outputMessage(model.getFileLocation(schedTable), MessageBase.MSG3014, "STARTVALUE");
                }
            } else if (aType.equals("SYNCHRON")) {
                noErrors &= Messages.outputMessage(model, schedTable, Model.getSchedTblAbsValueAttrPath(), MessageBase.MSG2);
            }
        }
        return noErrors;
    }

    /**
     * Adds one core's system, second and TP timer IRQs to the given table at offset, offset + 1
     * and offset + 2. The core index selects the CORE_NAMES suffix and the model's per-core timer
     * lookups.
     */
    private boolean addTimersToIsrTable(int offset, OsIsrTable isrTable, int core) throws SysgenException {
        boolean result = true;
        String param = Model.CORE_NAMES[core];
        String secTimerName =  "SecondTimer" + param;
        // The system timer is added without checking the result, so a clash on it is not reported
        // here.
        if (model.sysTimerExists(core)) {
            isrTable.addIsr(timerIrq("SysTimer" + param), offset);
        }

        // The && means addIsr is tried only when the second timer exists. If the slot is refused,
        // MSG3142 is reported on that core's second timer element with the IRQ it asked for.
        if (model.secTimerExists(core) && !addIsr(isrTable, timerIrq(secTimerName), offset + 1)) {
            Element secondTimer = model.getSecTimers().get(core);
            result &= Messages.outputMessage(model, secondTimer, "TimerHardware",
                    MessageBase.MSG3142, secTimerName, timerIrq(secTimerName));
        }

        // The TP IRQ comes from the verifier cast to VerifierMPC, so this path needs a verifier of
        // that type or the cast throws ClassCastException.
        if (model.tpActive(core) && !addIsr(isrTable, ((VerifierMPC) verifier).tpTimerIrq(), offset + 2)) {
            Element tpTimer = model.getTpTimer(core);
            // With a single shared table, a TP clash is reported only for core 0. Core 1 failures
            // in that layout produce no message.
            if ((1 < model.getIsrTableCount()) || (0 == core)) {
                // The message is placed on the TP timer element when it has a file location, and
                // on the OS element otherwise.
                boolean error = (null != model.getFileLocation(tpTimer));
                result &=  Messages.outputMessage(
                        model,
                        error ? tpTimer : os,
                        "TimerHardware",
                        MessageBase.MSG3142,
                        "TPTimer" + param,
                        wrongIrq);
            }
        }
        return result;
    }

    private boolean checkMultiInstance() throws SysgenException {
        boolean result = true;
        String multiInstance = model.getFirstValueOrDefForContainedAttWithRelPath(os, "MULTIINSTANCE");
        // A value of -1 marks an attribute as absent. This default is used for both the core 1
        // startup address and the core 0 IOC callback ISR ID.
        long startup_1 = model.getContainedAttValue(model.getOs(), "StartupAddrCoreId1", -1l);
        long ioc_cb = model.getContainedAttValue(model.getOs(), "IocCallbackIsrIdCore0", -1l);
        // In multi-instance mode, StartupAddrCoreId1 is required. The IOC callback ISR ID must be
        // given exactly when core 0 has an IOC callback.
        if ((null != multiInstance) && multiInstance.equals("TRUE")) {
            if (startup_1 == -1l) {
                result &= Messages.outputMessage(model, os, "StartupAddrCoreId1", MessageBase.MSG3274, "StartupAddrCoreId1", "");
            }
            if (model.isIocCallbackSet(0)) {
                if (-1 == ioc_cb) {
                    result &= Messages.outputMessage(model, os, "IocCallbackIsrIdCore0", MessageBase.MSG3274, "IocCallbackIsrIdCore0", "Set an unique value that doesn't overlap with other ISR IDs");
                } else {
                    // Stores the configured ID in the model as core 0's IOC callback ISR.
                    // checkIrqNumber reads it later to detect IRQ clashes.
                    model.setIocCallbackIsr((int)ioc_cb, 0);
                }
            } else if (-1 != ioc_cb){
                result &= Messages.outputMessage(model, os, "IocCallbackIsrIdCore0", MessageBase.MSG3276);
            }
        } else {
            if (startup_1 != -1l) {
                result &= Messages.outputMessage(model, os, "StartupAddrCoreId1", MessageBase.MSG3275, "StartupAddrCoreId1");
            }
            if (ioc_cb != -1l) {
                result &= Messages.outputMessage(model, os, "IocCallbackIsrIdCore0", MessageBase.MSG3275, "IocCallbackIsrIdCore0");
            }
        }

        return result;
    }

    /**
     * Checks each IOC object: the receiver's action and task, the callback and implementation
     * kinds of the receiver and senders, and the count, index and init value of the data
     * properties.
     */
    private boolean checkIOC() throws SysgenException {       
        boolean result = true;
        Vector receivers;
        String rcvOsApp;
        for (Iterator<Element> i = model.getObjsByType("IOC").iterator(); i.hasNext();) {
            Element ioc = i.next();
            Vector dataProperties = model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false);
            Element receiver = BaseModel.getFirstContainedAttByName(ioc, "RECEIVER");

            // The verifier checks the receiver's ACTION event before the action task is compared
            // with the receiving OS application.
            result &= verifier.checkAttributeEvent(receiver, "ACTION");
            rcvOsApp = model.getFirstValueOrDefForContainedAttWithRelPath(receiver, "RCV_OSAPPLICATION");
            Element rcvOsApplication = model.getObjByName(rcvOsApp);

            String receiverPullCb = model.getFirstValueOrDefForContainedAttWithRelPath(receiver, "RECEIVER_PULL_CB");
            Element aAction = BaseModel.getFirstContainedAttByName(receiver, "ACTION");
            String action = model.getFirstValueOrDefForContainedAttWithRelPath(receiver, "ACTION");
            String task = model.getFirstValueOrDefForContainedAttWithRelPath(receiver, ModelUtil.path("ACTION", "TASK"));

            // An empty or missing action TASK is skipped. Otherwise checkTaskReference must accept
            // the task for the receiver's RCV_OSAPPLICATION, or MSG3119 names the IOC and the
            // task.
            if ((null != task) && (task.length() > 0)) {
                if (!checkTaskReference(task, rcvOsApplication)){
                    result &= Messages.outputMessage(model, aAction, "TASK", MessageBase.MSG3119, "IOC", BaseModel.getObjName(ioc), task);
                }
            }

            // A receiver pull callback other than AUTO is allowed only with action NONE.
            if ((null != receiverPullCb) && !receiverPullCb.equals("AUTO")) {
                if (!action.equals("NONE")) {
                    result &= Messages.outputMessage(model, ioc, "RECEIVER", MessageBase.MSG3191);
                }
            }
            // A FUNCTION implementation kind is rejected with MSG3220 on the receiver here, and on
            // each sender below.
            String functionImpKind = model.getFirstValueOrDefForContainedAttWithRelPath(receiver, "FUNCTION_IMPLEMENTATION_KIND");
            if (functionImpKind.equals("FUNCTION")) {
                result &= Messages.outputMessage(model, receiver, "FUNCTION_IMPLEMENTATION_KIND", MessageBase.MSG3220);
            }

            // The variable receivers holds the IOC's SENDER entries. An IOC without any sender
            // gives MSG116.
            receivers = model.getContainedAttsByRelPath(ioc,"SENDER", false, false, false);
            if (receivers.isEmpty()) {
                result &= Messages.outputMessage(model, ioc, null, MessageBase.MSG116, "SENDER");
            } else {
                // More than one data property combined with more than one sender is reported once
                // per IOC.
                if ((dataProperties.size() > 1) && (receivers.size() > 1)) {
                    result &= Messages.outputMessage(model, ioc, null, MessageBase.MSG3264);
                }
                for (Iterator<Element> it = receivers.iterator(); it.hasNext();) {
                    Element sender = it.next();
                    functionImpKind = model.getFirstValueOrDefForContainedAttWithRelPath(sender, "FUNCTION_IMPLEMENTATION_KIND");
                    if (functionImpKind.equals("FUNCTION")) {
                        result &= Messages.outputMessage(model, sender, "FUNCTION_IMPLEMENTATION_KIND", MessageBase.MSG3220);
                    }
                }
            }
            // The flag isARM is true when the target MCU value equals TargetName.S12ZVM128. On
            // that target, only one data property and no explicit index are allowed.
            boolean isARM = BaseModel.getAttValue(model.getTargetMcu()).equals(TargetName.S12ZVM128.toString());

            // At least one data property
            if (0 == dataProperties.size()) {
                result &= Messages.outputMessage(model, ioc, null, MessageBase.MSG38, "DATA_PROPERTIES");
            } else if (isARM && (dataProperties.size() > 1)) {
                result &= Messages.outputMessage(model, ioc, null, MessageBase.MSG116, "DATA_PROPERTIES");
            }

            // Collects explicit indexes within one IOC so duplicates can be found. For example,
            // two properties both with index "1" report MSG3261 on the second.
            Vector usedIndexes = new Vector();
            for (Iterator<Element> it = dataProperties.iterator(); it.hasNext();) {
                Element dataProperty = it.next();
                String indexStr = model.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "DATA_PROPERTY_INDEX");
                // AUTO indexing is accepted only when the IOC has a single data property.
                if (indexStr.equals("AUTO")) {
                    if (dataProperties.size() > 1){
                        result &= Messages.outputMessage(model, dataProperty, "DATA_PROPERTY_INDEX", MessageBase.MSG3262);
                    }
                } else {
                    if (isARM)
                        result &= Messages.outputMessage(model, dataProperty, "DATA_PROPERTY_INDEX", MessageBase.MSG3218);
                    // An explicit index that is not a decimal integer makes new Integer throw
                    // NumberFormatException, which ends the whole check.
                    Integer index = new Integer(indexStr);
                    if (usedIndexes.contains(index)) {
                        result &= Messages.outputMessage(model, dataProperty, "DATA_PROPERTY_INDEX", MessageBase.MSG3261);
                    } else {
                        usedIndexes.add(index);
                    }
                }
                // When the IOC has a positive BUFFER_LENGTH, every data property's INIT_VALUE must
                // be AUTO or absent, otherwise MSG3219. The length is read again for each
                // property.
                long bufLen = model.getContainedAttValue(ioc, "BUFFER_LENGTH", 0l);
                if (bufLen > 0) {
                    String iniValue = model.getFirstValueOrDefForContainedAttWithRelPath(dataProperty, "INIT_VALUE");
                    if ((null != iniValue) && !iniValue.equals("AUTO")) {
                        result &= Messages.outputMessage(model, dataProperty, "INIT_VALUE", MessageBase.MSG3219);
                    }
                }
            }
        }
        return result;
    }

    /**
     * For each ISR assigned to a core, its IRQ channel must not equal that core's IOC callback
     * ISR. On multi-core models, it must also not equal any spinlock IRQ or the core's own ISR.
     */
    private boolean checkIrqNumber() throws SysgenException {
        boolean result = true;
        String irqName = ModelUtil.path("IrqChannel", "IrqNumber");
        Element obj;
        int objIrq;
        for (int i = 0; i < model.getIsrList().size(); i++){
            obj = model.getIsrList().elementAt(i);
            int core = model.getCoreForObj(obj);
            // ISRs whose core is negative are skipped entirely.
            if (core >= 0) {
                objIrq = verifier.getIrqCh(obj);
                int coreIoc = model.getIocCallbackIsr(core);
                // The clash counts only when the core's IOC callback is enabled. The ID compared
                // is the one checkMultiInstance may have stored.
                if ((objIrq == coreIoc) && model.isIocCallbackSet(core)) {
                    result &= Messages
                            .outputMessage(
                                    model,
                                    obj,
                                    irqName,
                                    MessageBase.MSG3142,
                                    BaseModel.getObjName(obj),
                                    coreIoc
                                    );
                }
                // The spinlock and core ISR IRQs are checked only when the model has more than one
                // core. Each matching spinlock IRQ gives its own MSG3202.
                if (model.getNumberOfCores() > 1) {
                    int coreIsr = Model.getCoreIsr(core);
                    for (int spinlockIrq : verifier.getIrqSpinlocks()) {
                        if (objIrq == spinlockIrq) {
                            result &= Messages
                                .outputMessage(
                                    model,
                                    obj,
                                    irqName,
                                    MessageBase.MSG3202,
                                    String.format("%d", spinlockIrq));
                        }                  
                    }
                    if (objIrq == coreIsr) {
                        result &= Messages
                        .outputMessage(
                                model,
                                obj,
                                irqName,
                                MessageBase.MSG3142,
                                BaseModel.getObjName(obj),
                                coreIsr
                                );
                    }
                }
            }
        }
        return result;
    }

    /**
     * Follows a LINKED resource to its LINKEDRESOURCE and reports MSG3188 when the two sit on
     * different cores.
     */
    private boolean checkLinkedResourceCore(Element resource, Element rootResource) throws SysgenException {
        boolean result = true;
        String property = model.getFirstValueOrDefForContainedAttWithRelPath(resource, "RESOURCEPROPERTY");
        // Resources without the LINKED property pass without any check.
        if (property.equals("LINKED")) {
            Element linkedResource = model.getObjByAttValue(resource, ModelUtil.path("RESOURCEPROPERTY", "LINKEDRESOURCE"));
            if (model.getCoreForObj(resource) != model.getCoreForObj(linkedResource)) {
                result &= Messages.outputMessage(model, resource, ModelUtil.path("RESOURCEPROPERTY", "LINKEDRESOURCE"), MessageBase.MSG3188);
            }
            // Recursion into the linked resource happens only while the current resource's name
            // differs from the root resource's name.
            if (!BaseModel.getObjName(resource).equals(BaseModel.getObjName(rootResource))) {
                result &= checkLinkedResourceCore(linkedResource, rootResource);
            }
        }
        return result;
    }

    /**
     * Compares how many cores actually host applications with the NumberOfCores attribute, which
     * defaults to 0. It then checks spinlocks and multi-instance against that attribute.
     */
    private boolean checkNumberOfCores() {
        boolean result = true;
        long coresDefined = 0;
        long coresInferred = model.getContainedAttValue(os, "NumberOfCores", 0l);
        // Counts cores 0 and 1 that have at least one APPLICATION with that CORE value. For
        // example, applications only on core 0 give 1.
        for (long i = 0; i < 2; i += 1) {
            coresDefined += model.getObjsByTypeWithAttValue("APPLICATION", "CORE", new Long(i).toString()).size() > 0 ? 1 : 0;
        }
        // A mismatch is tolerated only when no core hosts applications and NumberOfCores is at
        // most 1. For example, applications on core 0 only with NumberOfCores 2 gives MSG3175.
        if ((coresDefined != coresInferred) && ((coresDefined > 0) || (coresInferred > 1))) {
            result &= Messages
                    .outputMessage(
                            model,
                            os,
                            "NumberOfCores",
                            MessageBase.MSG3175);
        }
        // Spinlocks check
        if (coresInferred <= 1 && !model.getSpinLocks().isEmpty()) {
            result &= Messages
                    .outputMessage(
                            model,
                            os,
                            "NumberOfCores",
                            MessageBase.MSG3201);
        }
        String multiInstance = model.getFirstValueOrDefForContainedAttWithRelPath(os, "MULTIINSTANCE");
        // Multi-instance mode cannot be combined with more than one core.
        if (coresInferred > 1 && 
                ((null != multiInstance) && multiInstance.equals("TRUE"))) {
            result &= Messages.outputMessage(model, os, "NumberOfCores", MessageBase.MSG3273);
        }
        return result;
    }

    /**
     * Looks up the object referenced by containedObj's attribute atrName and compares its core
     * with obj's core. A missing reference passes.
     */
    private boolean checkObjectCore(Element obj, Element containedObj, String atrName) throws SysgenException {
        Element app = model.getObjByAttValue(containedObj, atrName);
        // The message is attached to the referencing attribute, not to obj itself.
        if ((null != app) && (model.getCoreForObj(obj) != model.getCoreForObj(app))) {
            return Messages
            .outputMessage(
                    model,
                    containedObj,
                    atrName,
                    MessageBase.MSG3188);
        } else {
            return true;
        }        
    }

    private boolean checkResourceCores() throws SysgenException {
        boolean result = true;
        // All resource core rules are skipped on single-core models.
        if (model.getNumberOfCores() > 1) {
            Vector<Element> resources = model.getResources(true);
            for (Element element : resources) {
                // Each resource gets both its linked-resource check and its accessing-application
                // check. The plain & keeps both running.
                result = result & checkLinkedResourceCore(element, element) & checkResCore(element);
            }
            Vector<Element> owners = new Vector<Element>();
            owners.addAll(model.getTasks());
            owners.addAll(model.getIsrList());
            for (Element owner : owners) {
                Vector<Element> resourcesUsed = model.getContainedAttsByRelPath(owner, "RESOURCE", false, false, false);
                for (Element resourceUsed : resourcesUsed) {
                    Element resource = model.getObjByName(BaseModel.getAttValue(resourceUsed));
                    // A task or ISR that references a listed resource on another core is reported
                    // at the reference. A resource whose core is -1 is exempt.
                    if (resources.contains(resource) && 
                            (model.getCoreForObj(owner) != model.getCoreForObj(resource)) &&
                            (-1 != model.getCoreForObj(resource))) 
                    {
                        result &= Messages.outputMessage(model, resourceUsed, null, MessageBase.MSG3188);                        
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks that spinlock chains are not cyclic and that each spinlock is
     * accessed from more than one core.
     */
    private boolean checkSpinLocks() {
        boolean result = true;
        // check if spinlocks are not cycled
        Vector<Element> spinlocks = model.getObjsByType("SPINLOCK");
        String nextSpinlockName;
        Element nextSpinlock;
        // For each spinlock, walks the NEXT_SPINLOCK chain while recording visited spinlocks.
        // Meeting one already visited means a cycle, for example A to B and back to A.
        for (Element spinlock : spinlocks) {
            nextSpinlockName = model.getFirstValueOrDefForContainedAttWithRelPath(spinlock, "NEXT_SPINLOCK");
            Set<Element> spinlockHistory = new HashSet<Element>();
            spinlockHistory.add(spinlock);
            // The walk ends at a missing NEXT_SPINLOCK or at the value "AUTO".
            while (!noNextSpinlocks(nextSpinlockName)) {
                nextSpinlock = getNextSpinlock(nextSpinlockName);
                // The cycle is reported on the starting spinlock, and the walk stops there, so
                // each spinlock gives at most one MSG3189.
                if (spinlockHistory.contains(nextSpinlock)) {
                    result &= Messages.outputMessage(model, spinlock, null, MessageBase.MSG3189);
                    break;
                } else { 
                    spinlockHistory.add(nextSpinlock);
                    nextSpinlockName = model.getFirstValueOrDefForContainedAttWithRelPath(nextSpinlock, "NEXT_SPINLOCK");
                }
            }
            // Check if spinlock accessible from the same core
            Vector aApps = model.getValuesOrDefForContainedAttWithRelPath(spinlock, "ACCESSING_APPLICATION");
            if (0 == aApps.size()) {
                result &= Messages.outputMessage(model, spinlock, null, MessageBase.MSG3014, "ACCESSING_APPLICATION");
            } else {
                Element aApp = model.getObjByName((String) aApps.elementAt(0));
                // Uses the first application's CORE, defaulting to 0, as the reference. The loop
                // starts with that same application, which always matches.
                int prevCore = (int)model.getContainedAttValue(aApp, "CORE", 0l);
                boolean equalCore = true;
                for (String aAppName : (Vector<String>)aApps) {
                    aApp = model.getObjByName(aAppName);
                    if (prevCore != model.getContainedAttValue(aApp, "CORE", 0l)){
                        equalCore = false;
                        break;
                    }
                }
                // Reports MSG3190 when every listed application shares one core. A single
                // accessing application therefore always triggers it. Applications on cores 0 and
                // 1 pass.
                if (equalCore) {
                    result &= Messages.outputMessage(model, spinlock, null, MessageBase.MSG3190);
                }
            }            
        }
        return result;
    }

    /**
     * Reports enabled pre/post task hooks when a task protection timer exists.
     */
    private boolean checkTaskProtectionHooks() {
        boolean result = true;
        boolean tpTimerExists = false;
        // Looks for a task protection timer on either of the two fixed core indexes.
        for (int i = 0; i < 2; i++) {
            tpTimerExists |= model.tpTimerExists(i);
        }
        // Each hook set to TRUE is reported on its own attribute, so both hooks can give two
        // MSG3208 messages.
        if (tpTimerExists) {
            Element att;
            String value = model.getFirstValueOrDefForContainedAttWithRelPath(os, "PRETASKHOOK");
            if ((null != value) && value.equals("TRUE")) {
                att = model.getFirstAttByRelPath(os, "PRETASKHOOK", false);
                result &= Messages.outputMessage(model, att, null, MessageBase.MSG3208);
            }
            value = model.getFirstValueOrDefForContainedAttWithRelPath(os, "POSTTASKHOOK");
            if ((null != value) && value.equals("TRUE")) {                
                att = model.getFirstAttByRelPath(os, "POSTTASKHOOK", false);
                result &= Messages.outputMessage(model, att, null, MessageBase.MSG3208);
            }
        }
        return result;
    }

    /**
     * Checks that trusted functions are defined only in SC3 and SC4.
     */
    private boolean checkTrustedFunctionInSC1SC2() {
        boolean result = true;
        // When memory protection is not allowed, every trusted function attribute is reported on
        // its NAME.
        if (!model.isMPAllowed()) {
            for (Element func : model.getTrustedFuncAttrs()) {
                result &= Messages.outputMessage(model, func, "NAME", MessageBase.MSG3206);
            }
        }
        return result;
    }

    /**
     * Searches SPINLOCK objects linearly and returns the first whose name matches. It returns null
     * when none matches.
     */
    private Element getNextSpinlock(String name) {
        Element nextSpinlock = null;
        for (Element element : model.getObjsByType("SPINLOCK")) {
            if (BaseModel.getObjName(element).equals(name)){
                nextSpinlock = element;
                break;
            }
        }
        return nextSpinlock;
    }

    /**
     * The core is read from the timer object's name: any name containing the character 2 maps to
     * core 1, and every other name maps to core 0.
     */
    private int getTimerCore(Element obj) {
        return (BaseModel.getObjName(obj).indexOf("2")>=0) ? 1 : 0;
    }

    private boolean noNextSpinlocks(String name) {
        return (null == name) || name.equals("AUTO");
    }

    /**
     * Checks that all ACCESSING_APPLICATION entries of a resource name the same CORE value.
     */
    private boolean checkResCore(Element element) {
        boolean result = true;
        long core, oldCore = -1;
        for (Element aApp : BaseModel.getContainedAttsByName(element, "ACCESSING_APPLICATION")) {
            core = model.getValueLong(aApp, "CORE");
            // oldCore starts at -1, so the first application sets it. Each later application on a
            // different core reports MSG3188. For example, cores 0, 1, 1 give two messages.
            if ((oldCore >= 0) && (oldCore != core)) {
                result &= Messages.outputMessage(model, element, null, MessageBase.MSG3188);
            } else {
                oldCore = core;
            }
        }
        return result;
    }

    private boolean checkResAccessibility() throws SysgenException {
        boolean result = true;
        // Applies only when memory protection is allowed. Every resource that is not INTERNAL must
        // list at least one accessing application, otherwise MSG3221 names it.
        if (model.isMPAllowed()) {
            List<Element> resources = model.getResources(true);
            List<Element> internals = model.getObjsByTypeWithAttValue("RESOURCE", "RESOURCEPROPERTY", "INTERNAL");
            for (Element resource : resources) {
                if (!internals.contains(resource) && BaseModel.getContainedAttsByName(resource, "ACCESSING_APPLICATION").isEmpty()) {
                    result &= Messages.outputMessage(model, resource, null, MessageBase.MSG3221, BaseModel.getObjName(resource));
                }
            }
        }
        return result;
    }
}
