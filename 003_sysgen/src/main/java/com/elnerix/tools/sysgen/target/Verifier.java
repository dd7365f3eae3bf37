/*
 * Checks an OS configuration model, held as DOM elements for OS, COM, TASK, ISR, ALARM, COUNTER,
 * MESSAGE, RESOURCE, APPLICATION and SCHEDULETABLE objects, and reports every rule violation
 * through Messages.OutputMessage. init must run before verify: it stores the model, takes the
 * first OS object into os and asks the subclass for the version specific VersionVerifierVx that
 * several checks forward to. verify first runs whole-model checks, then per-object checks over
 * each object list, then cross-object checks, and ANDs every returned boolean into one result.
 * Subclasses supply the abstract limits and hardware checks (task, resource and ISR priority
 * limits, ISR sources, budgets). CheckSTATUS also writes back into the model, so later checks see
 * the adjusted STATUS and COMSTATUS values.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 *
 *  Verifies application model
 *
 */

public abstract class Verifier extends Constants  implements Values, Mess {
    /**
     * Set by init; every lookup, value read and message in this class goes through this model.
     */
    protected ModelExtended model;
    /**
     * First OS object of the model, or null when the model has none; most checks read
     * SCALABILITYCLASS, CC and TargetMCU values from it.
     */
    protected Element os;
    /**
     * Version specific checker obtained once in init; the forwarding methods below call it
     * directly, so verify needs init to have run first.
     */
    protected VersionVerifierVx curVerifierOsVer;

    /**
     * Stores the model and OS element before calling getVerifierOsVer, so a subclass
     * implementation can already read both fields when it builds the version checker.
     */
    public void init(ModelExtended model) {
        this.model = model;
        // With no OS object os stays null; CheckOSNumber then reports the missing OS during
        // verify.
        if (model.getObjects("OS").size() > 0) {
            os = model.getObjects("OS").get(0);
        }
        this.curVerifierOsVer = getVerifierOsVer();
    }

    /**
     * Supplies the version specific checker that the forwarding methods use for counter units,
     * core count, priorities, schedule tables, task references and timing protection rules.
     */
    protected abstract VersionVerifierVx getVerifierOsVer();

    /**
     *  Display the message. It  consist of:
     *  - app or osek description file name
     *  - usually object name
     *  - index of attribute in case the vector has more elements
     *  - code of the message
     *  - parameters of message (it is given in error dialog) <br>
     *
     * @param obj object for which error occurs
     * @param attrName name of the attribute or null if there is no attribute
     * @param msg       message object
     * @param args      the parameters of the mess
     * @return the result of the message output
     */

    protected boolean OutputMessage(Element obj, String attrName, MessageBase.Msg msg, Object... args) {
        // Every check reports through this method, so each message is tied to the model passed to
        // init.
        return Messages.OutputMessage(model, obj, attrName, msg, args);
    }

    /**
     * Uses non-short-circuit &= so every check runs even after one fails, giving all diagnostics
     * in a single pass; the result is true only when every check returned true.
     */
    public boolean verify() {
        boolean result = true;

        // Whole-model checks come first; CheckSTATUS can rewrite STATUS and COMSTATUS, and checks
        // after it read the rewritten values.
        result &= CheckOSNumber();
        result &= CheckCOMNumber();
        result &= CheckSTATUS();
        result &= checkAppObjRelations();
        result &= CheckAPPMODENumber();
        result &= CheckCOMPresence();
        result &= CheckSC();
        result &= CheckCC();
        result &= CheckTP();
        result &= CheckFastTerminate();
        result &= CheckIdentifiers();
        result &= CheckIsrStackSize();
        result &= CheckPrescalerValueConsistency();
        result &= CheckPriorityNumber();
        result &= CheckResourceScheduler();
        result &= CheckScalePeriod();
        result &= CheckScaleTasks();
        result &= CheckStepNumbers();
        result &= CheckTASKNumber();

        result &= CheckALARMNumbers();
        result &= CheckCOUNTERNumbers();
        result &= CheckMESSAGENumbers();

        result &= CheckInternalPriorities();
        result &= CheckTimerCounters();
        result &= CheckTimers();
        result &= CheckMessageFlagNames();
        result &= CheckDebugLevel();

        // Each task gets its own set of checks; an empty TASK list skips the loop, and
        // CheckTASKNumber has already reported that case.
        Vector<Element> taskList = model.getObjects("TASK");
        for (Element task : taskList) {
            result &= CheckTaskActivation(task);
            result &= CheckTaskEVENTs(task);
            result &= CheckAutostartedTask(task);
            result &= CheckTaskSTACKSIZE(task);
            result &= CheckTaskRes(task);
        }

        Vector<Element> isrList = model.getObjects("ISR");
        for (Element isr : isrList) {
            result &= CheckIsrCategoryAndSC(isr);
            result &= CheckIsrCategoryAndResource(isr);
            result &= CheckIsrCategoryAndMessage(isr);
            result &= CheckIsrAndResource(isr);
            result &= CheckIsrSTACKSIZE(isr);
        }

        // Alarm action targets and counter cycles are checked per alarm; CheckTaskInAttr runs for
        // the ACTION attribute here and for NOTIFICATION in the message loop.
        Vector<Element> almList = model.getObjects("ALARM");
        for (Element alm : almList) {
            result &= CheckAlarmHookName(alm);
            result &= CheckNotifiedEvent(alm);
            result &= CheckAutostartedAlarms(alm);
            result &= CheckAlarmCallback(alm);
            result &= CheckTaskInAttr("ALARM", alm, "ACTION");
            result &= CheckAlarmCounters(alm);
        }

        Vector<Element> msgList = model.getObjects("MESSAGE");
        for (Element msg : msgList) {
            result &= CheckCALLBACKNAME(msg);
            result &= CheckCDATATYPE(msg);
            result &= CheckFLAGNAME(msg);
            result &= CheckMsgNotification(msg);
            result &= CheckMsgNotifiedEvent(msg);
            result &= CheckTaskInAttr("MESSAGE", msg, "NOTIFICATION");
            result &= CheckMessageUse(msg);
            result &= CheckMessageSender(msg);
            result &= CheckMessageInitValue(msg);
        }

        Vector<Element> cntList = model.getObjects("COUNTER");
        for (Element cnt : cntList) {
            result &= checkMAXALLOWEDVALUE(cnt);
            result &= checkCounter(cnt);
        }

        Vector<Element> stList = model.getObjects("SCHEDULETABLE");
        for (Element st : stList) {
            result &= CheckSCHEDULETABLE(st);
        }

        Vector<Element> appList = model.getObjects("APPLICATION");
        for (Element app : appList) {
            result &= CheckApplication(app);
        }

        // Cross-object checks run after the per-object loops and compare priorities, links and
        // counts across the whole model.
        result &= checkISRPriorities();

        result &= CheckResourceNumber();
        // The task limit comes from the subclass through getMaxTask; equal to the limit is
        // accepted.
        result &= checkObjCount("TASK", getMaxTask(), msg3129);
        result &= checkResLikedItself();
        // checkResOrMsgIsUsed always returns true, so unused resources and messages are reported
        // but never make verify return false.
        result &= checkResOrMsgIsUsed("RESOURCE");
        result &= checkResOrMsgIsUsed("MESSAGE");
        result &= checkISRSources();
        result &= checkSheduleTable();
        result &= checkIsrRes();
        result &= checkSection();
        result &= checkMemData();
        result &= checkDataAddress();
        result &= checkNumberOfCore();

        return result;
    }

    /**
     * Only non-preemptive tasks (SCHEDULE equal to NON) are examined; each RESOURCE reference
     * whose object has RESOURCEPROPERTY INTERNAL is reported with the task and resource names, and
     * every other task passes at once.
     */
    private boolean CheckTaskRes(Element task) {
        boolean result = true;
        String s = model.getValue(task, "SCHEDULE");
        if (s.equals("NON")) {
            Vector<Element> resources = model.getAttrs(task, "RESOURCE", false);
            for (Element res : resources) {
                String resName = ModelBase.getAttrValue(res);
                // The attribute only holds the resource name, so the resource object is looked up
                // by name to read its RESOURCEPROPERTY.
                Element objRes = model.getObjectByName(resName);
                if ("INTERNAL".equals(model.getValue(objRes, "RESOURCEPROPERTY"))) {
                    result &= OutputMessage(task, null, msg3180, Model.getObjName(task), resName);
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Under SC3 or SC4 both AutoGen.getLcfInFile and AutoGen.getLcfOutFile must be non-null,
     * unless AutoGen.verifyOnly is set; other classes always pass.
     */
    protected boolean checkSection() {
        String SC = model.getValue(os, "SCALABILITYCLASS");
        if ((SC.equals("SC3") || SC.equals("SC4"))
                && !(AutoGen.getLcfInFile() != null && AutoGen.getLcfOutFile() != null)
                && !AutoGen.verifyOnly) {
            return OutputMessage(os, null, msg3134);
        }
        return true;
    }

    /**
     * Default accepts; subclasses can override to add target specific memory data checks.
     */
    protected boolean checkMemData() {
        return true;
    }

    /**
     * Default accepts; subclasses can override with their own data address rules.
     */
    protected boolean checkDataAddress() {
        return true;
    }

    protected boolean checkNumberOfCore() {
        return curVerifierOsVer.checkNumberOfCore();
    }

    /**
     * Returns at the first schedule table that is not PERIODIC and uses the HARD sync strategy, so
     * at most one such table is reported per run.
     */
    private boolean checkSheduleTable() {
        Vector<Element> stList = model.getObjects("SCHEDULETABLE");
        for (Element st : stList) {
            if (model.getValue(st, "PERIODIC").equals("FALSE")) {
                if (model.getValue(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.SYNC_STRATEGY").equals("HARD")) {
                    return OutputMessage(st, null, msg3154);
                }
            }
        }
        return true;
    }

    /**
     * An application referencing neither a TASK nor an ISR is reported; untrusted applications
     * under SC4 with the TP timer set also need timing protection on their members.
     */
    private boolean CheckApplication(Element app) {
        Vector<Element> tasks = model.getAttrs(app, "TASK", false);
        Vector<Element> isrs = model.getAttrs(app, "ISR", false);
        boolean result = true;

        if (tasks.isEmpty() && isrs.isEmpty()) {
            result &= OutputMessage(app, null, msg3148);
        }

        String SC = model.getValue(os, "SCALABILITYCLASS");
        if (!"TRUE".equals(model.getValue(app, "TRUSTED"))) {
            // TRUSTED must be exactly TRUE to skip this block, so a missing value is handled like
            // an untrusted application.
            if ("SC4".equals(SC) && OilGenModel.isTPTimerSet()) {
                for (Element task : tasks) {
                    String name = ModelBase.getAttrValue(task);
                    Element obj = model.getObjectByName(name);
                    // TIMEFRAME and EXECUTIONBUDGET are compared after conversion by
                    // OilGenModel.getTPTicks, not as written in the model; only when both are zero
                    // is the task reported.
                    long timeFrame = OilGenModel.getTPTicks(model.getValueLong(obj, "TIMING_PROTECTION.TIMEFRAME"));
                    long executationBudget = OilGenModel.getTPTicks(model.getValueLong(obj, "TIMING_PROTECTION.EXECUTIONBUDGET"));
                    if ((timeFrame == 0) && (executationBudget == 0)) {
                        result &= OutputMessage(obj, null, msg3178, name);
                    }
                }

                for (Element isr : isrs) {
                    String name = ModelBase.getAttrValue(isr);
                    Element obj = model.getObjectByName(name);
                    long timeFrame = OilGenModel.getTPTicks(model.getValueLong(obj, "TIMING_PROTECTION.TIMEFRAME"));
                    // ISRs store their budget under EXECUTIONTIME instead of EXECUTIONBUDGET, and
                    // category 1 ISRs are exempt from this rule.
                    long executationBudget = OilGenModel.getTPTicks(model.getValueLong(obj, "TIMING_PROTECTION.EXECUTIONTIME"));
                    if ((timeFrame == 0) && (executationBudget == 0) && !"1".equals(model.getValue(obj, "CATEGORY"))) {
                        result &= OutputMessage(obj, null, msg3178, name);
                    }
                }
            }
        }

        return result;
    }

    protected abstract boolean checkISRSources();

    protected abstract boolean CheckResourceNumber();

    /**
     * Checks the number of resources; when the scheduler resource is enabled but not declared
     * as a RESOURCE object, one resource is reserved for it.
     */

    protected boolean CheckResourceNumber(int max) {
        // Example: max is 10 and the scheduler resource is enabled but no RESOURCE named
        // RES_SCHEDULER exists, so only 9 RESOURCE objects are allowed; if RES_SCHEDULER is
        // declared it counts among the objects and the limit stays 10.
        Element resScheduler = model.getObjectTN("RESOURCE", "RES_SCHEDULER");

        boolean isResSched = model.resScheduler();
        return checkObjCount("RESOURCE", max - (isResSched && (resScheduler == null) ? 1 : 0), msg801);
    }

    /**
     * Subclasses give the target's task limit used by checkObjCount in verify.
     */
    protected abstract int getMaxTask();


    /**
     * Follows each resource's LINKEDRESOURCE chain; returns false at the first resource that links
     * back to itself, so later resources are not examined in that run.
     */
    private boolean checkResLikedItself() {
        Vector<Element> allResList = model.getObjects("RESOURCE");
        for (Element res : allResList) {
            String name = Model.getObjName(res);
            Element linkedRes = model.getValueObj(res, "RESOURCEPROPERTY.LINKEDRESOURCE");
            if (!checkResLinkedItself(res, name, linkedRes)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkResLinkedItself(Element res, String name, Element linkedRes) {
        // Starts each walk with an empty visited list, so visits from one resource's chain never
        // affect another's.
        return checkResLinkedItself(res, name, linkedRes, new Vector<Element>());
    }

    /**
     * The visited list stops loops that do not pass through the start resource. Example A→B→C→B:
     * starting at A, B and C are added, then B is already visited and the walk returns true; the
     * B–C loop is reported when B itself is the start, since B→C→B reaches the name B.
     */
    private boolean checkResLinkedItself(Element res, String name, Element linkedRes, Vector<Element> visited) {
        if (linkedRes != null && !visited.contains(linkedRes)) {
            visited.add(linkedRes);
            Element linkedLinkedRes = model.getValueObj(linkedRes, "RESOURCEPROPERTY.LINKEDRESOURCE");
            if (name.equals(Model.getObjName(linkedRes))) {
                // The message is attached to the start resource, not to the resource that closes
                // the loop.
                return OutputMessage(res, "LINKEDRESOURCE", msg508, name);
            } else if (linkedLinkedRes != null) {
                return checkResLinkedItself(linkedRes, name, linkedLinkedRes, visited);
            }
            return true;
        }
        return true;
    }

    /**
     * type is RESOURCE or MESSAGE; an object counts as used when some TASK or ISR lists its name
     * under an attribute of the same type.
     */
    private boolean checkResOrMsgIsUsed(String type) {
        Vector<Element> allResList = model.getObjects(type);
        for (Element res : allResList) {
            String name = Model.getObjName(res);
            if (!isResUsed(name, type)) {
                OutputMessage(res, type, msg507, type, name);
            }
        }
        return true;
    }

    private boolean isResUsed(String nameRes, String type) {
        // RES_SCHEDULER is always counted as used, even when no task or ISR lists it.
        if (!(isTasksUseRes(nameRes, type) || isIsrUseRes(nameRes, type) || "RES_SCHEDULER".equals(nameRes))) {
            return false;
        }
        return true;
    }

    private boolean isTasksUseRes(String nameRes, String type) {
        // Looks up tasks whose attribute named by type holds this name; one match is enough.
        if (model.getObjects("TASK", type, nameRes).size() > 0) {
            return true;
        }
        return false;
    }

    private boolean isIsrUseRes(String nameRes, String type) {
        if (model.getObjects("ISR", type, nameRes).size() > 0) {
            return true;
        }
        return false;
    }


    /**
     * Reports against the application element with maxCount as the message argument; a count equal
     * to maxCount passes.
     */
    protected boolean checkObjCount(String obj, int maxCount, MessageBase.Msg msg) {
        if (model.getObjects(obj).size() > maxCount) {
            return OutputMessage(model.getApp(), null, msg, maxCount);
        }
        return true;
    }

    /**
     * Makes OS STATUS and COM COMSTATUS agree, writing the adjusted values into the model, then
     * requires STATUS EXTENDED under SC3 and SC4.
     */
    private boolean CheckSTATUS() {
        // SCALABILITYCLASS is read before the try block, so the class test below uses it after any
        // model updates.
        String SC = model.getValue(os, "SCALABILITYCLASS");
        boolean bRes = true;

        // With no COM object get(0) throws IndexOutOfBoundsException, which is caught so the sync
        // step is skipped and only the class test runs.
        try {
            Element com1 = model.getObjects("COM").get(0);
            // EXTENDED STATUS forces COMEXTENDED; a COMSTANDARD value is reported first, but that
            // message does not change the result.
            if (model.getValue(os, "STATUS").equals("EXTENDED")) {
                if (model.getValue(com1, "COMSTATUS").equals("COMSTANDARD")) {
                    OutputMessage(com1, "COMSTATUS", msg3136, "COMSTATUS", "COMEXTENDED", "STATUS", "EXTENDED");
                }
                model.setValue(com1, "COMSTATUS", "COMEXTENDED");
            }
            // Runs after the first step, so COMEXTENDED set there leads here too; either way both
            // ends up extended. Example: STATUS STANDARD with COMSTATUS COMEXTENDED reports on OS
            // and sets STATUS to EXTENDED.
            if (model.getValue(com1, "COMSTATUS").equals("COMEXTENDED")) {
                if (model.getValue(os, "STATUS").equals("STANDARD")) {
                    OutputMessage(os, "STATUS", msg3136, "STATUS", "EXTENDED", "COMSTATUS", "COMEXTENDED");
                }
                model.setValue(os, "STATUS", "EXTENDED");
            }
        } catch (IndexOutOfBoundsException e) {
        }

        // Only this rule can make the method fail; other classes keep bRes true whatever STATUS
        // holds.
        if (SC.equals("SC3") || SC.equals("SC4")) {
            bRes = model.getValue(os, "STATUS").equals("EXTENDED");
        }

        if (!bRes) {
            OutputMessage(os, "STATUS", msg3128);
        }
        return bRes;
    }


    /**
     * A category 1 ISR owned by an application whose TRUSTED is FALSE is reported; only the first
     * owning application is checked, and the message is attached to that application.
     */
    private boolean CheckIsrCategoryAndSC(Element isr) {
        if (model.getValueLong(isr, "CATEGORY") == 1L) {
            Vector<Element> apps = model.getObjects("APPLICATION", "ISR", Model.getObjName(isr));

            if ((apps.size() > 0) && model.getValue(apps.firstElement(), "TRUSTED").equals("FALSE")) {
                return OutputMessage(apps.firstElement(), "ISR", msg3135);

            }
        }
        return true;
    }


    /**
     * A DEBUG_LEVEL of zero with an ORTI file defined reports msg759; a nonzero level with no ORTI
     * file reports msg758 with AutoGen.ortiFile, but not in verify-only mode.
     */
    private boolean CheckDebugLevel() {
        boolean success = true;
        if ((model.getValueLong(os, "DEBUG_LEVEL") == 0)
                && AutoGen.ortiFileDefined) {
            success &= OutputMessage(os, "DEBUG_LEVEL", msg759);
        }
        if ((model.getValueLong(os, "DEBUG_LEVEL") != 0)
                && !AutoGen.ortiFileDefined && !AutoGen.verifyOnly) {
            success &= OutputMessage(os, "DEBUG_LEVEL", msg758, AutoGen.ortiFile);
        }
        return success;
    }


    /**
     * Collects the counters tied to the four timer slots by slot mode, checks a HARDWARE counter
     * against those lists, its driver and its time constant names, then runs the version specific
     * unit check.
     */
    public boolean checkCounter(Element ctr) {
        boolean success = true;
        String sysTimer = model.getValue(os, "TargetMCU.SysTimer");
        String secondTimer = model.getValue(os, "TargetMCU.SecondTimer");
        String sysTimerCore1 = model.getValue(os, "TargetMCU.SysTimerCore1");
        String secondTimerCore1 = model.getValue(os, "TargetMCU.SecondTimerCore1");
        // Only HWCOUNTER and SWCOUNTER slot modes add a counter; NONE or any other value adds
        // nothing.
        Vector<Element> hwCtrs = new Vector();
        Vector<Element> swCtrs = new Vector();
        if (sysTimer.equals("HWCOUNTER")) {
            hwCtrs.add(model.getValueObj(os, "TargetMCU.SysTimer.COUNTER"));
        } else if (sysTimer.equals("SWCOUNTER")) {
            swCtrs.add(model.getValueObj(os, "TargetMCU.SysTimer.COUNTER"));
        }
        if (secondTimer.equals("HWCOUNTER")) {
            hwCtrs.add(model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER"));
        } else if (secondTimer.equals("SWCOUNTER")) {
            swCtrs.add(model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER"));
        }
        if (sysTimerCore1.equals("HWCOUNTER")) {
            hwCtrs.add(model.getValueObj(os, "TargetMCU.SysTimerCore1.COUNTER"));
        } else if (sysTimerCore1.equals("SWCOUNTER")) {
            swCtrs.add(model.getValueObj(os, "TargetMCU.SysTimerCore1.COUNTER"));
        }
        if (secondTimerCore1.equals("HWCOUNTER")) {
            hwCtrs.add(model.getValueObj(os, "TargetMCU.SecondTimerCore1.COUNTER"));
        } else if (secondTimerCore1.equals("SWCOUNTER")) {
            swCtrs.add(model.getValueObj(os, "TargetMCU.SecondTimerCore1.COUNTER"));
        }
        if (model.getValue(ctr, "TYPE").equals("HARDWARE")) {
            // A HARDWARE counter must be attached to some timer slot, and either list is accepted
            // here; CheckTimerCounters checks the mode match separately.
            if (!hwCtrs.contains(ctr) && !swCtrs.contains(ctr)) {
                success &= OutputMessage(ctr, "TYPE", msg3112);
            }
            if (!model.getValue(ctr, "TYPE.DRIVER").equals("OSINTERNAL")) {
                success &= OutputMessage(ctr, "TYPE.DRIVER", msg3145);
            }
            // CONSTNAME values must be unique within a counter; the first occurrence is kept and
            // each later duplicate is reported on its own element.
            Vector<Element> timeconstList = model.getAttrs(ctr, "TYPE.TIMECONSTANTS", false);
            List<String> names = new LinkedList<String>();
            for (Element el : timeconstList) {
                String name = model.getValue(el, "CONSTNAME");
                if (names.contains(name)) {
                    success &= OutputMessage(el, "CONSTNAME", msg3146);
                } else {
                    names.add(name);
                }
            }
        }

        // The success so far is passed in and the version checker's answer is ANDed back, so a
        // failure found earlier stays false.
        success &= checkCounterUnit(ctr, success);
        return success;
    }

    protected final boolean checkCounterUnit(Element ctr, boolean success) {
	return curVerifierOsVer.checkCounterUnit(ctr, success);
    }


    /**
     * Returns at once for SC1 and SC3, where CheckSC reports any timing protection. Otherwise it
     * checks task and ISR budgets and time frames, whether any timing protection is set up, and
     * the locking-time entries of protected objects.
     */
    private boolean CheckTP() {
        String SC = model.getValue(os, "SCALABILITYCLASS");
        if (SC.equals("SC1") || SC.equals("SC3")) {  //not allowed
            return true;
        }
        boolean success = true;

        Vector<Element> tpTasks = model.getObjects("TASK", "TIMING_PROTECTION", "TRUE");
        // Stays true unless some task or ISR has usable timing protection; when the TP timer is
        // not set the loops skip their bodies and it stays true.
        boolean noTpConf = true;

        for (Element t : tpTasks) {
            if (OilGenModel.isTPTimerSet()) {
                long timeFrame = OilGenModel.getTPTicks(model.getValueLong(t, "TIMING_PROTECTION.TIMEFRAME"));
                long budgetNS = model.getValueLong(t, "TIMING_PROTECTION.EXECUTIONBUDGET");
                long executationBudget = OilGenModel.getTPTicks(budgetNS);

                // Example: budgetNS is 5 but getTPTicks returns 0, so the budget is too small for
                // one timer tick and msg3156 reports it with the timer period; a budget of 0 in
                // the model is not reported here.
                if ((executationBudget == 0) && (budgetNS > 0) && (Timer.getPeriodTPTimer() != null)) {
                    success &= OutputMessage(t, "TIMING_PROTECTION", msg3156, "EXECUTIONBUDGET", Timer.getPeriodTPTimer());
                }
                // Plain assignment: checkTaskTimeFrame gets the current success and its return
                // replaces it, so the version checker must carry earlier failures forward.
                success = checkTaskTimeFrame(success, t, timeFrame, executationBudget);
                if (isTimingProtectionSet(timeFrame, executationBudget)) {
                    noTpConf = false;
                }
            }
        }
        // checkBudjet is called once, after all tasks, whether or not the TP timer is set.
        success &= checkBudjet();
        Vector<Element> tpIsr = model.getObjects("ISR", "TIMING_PROTECTION", "TRUE");
        for (Element t : tpIsr) {
            if (OilGenModel.isTPTimerSet()) {

                long countLimit = model.getValueLong(t, "TIMING_PROTECTION.COUNTLIMIT");
                // Unlike the task branch, TIMEFRAME is kept raw here for isCountLimit, while
                // checkTimeFrame below receives the value converted to ticks.
                long timeFrame = model.getValueLong(t, "TIMING_PROTECTION.TIMEFRAME");
                long budgetNS = model.getValueLong(t, "TIMING_PROTECTION.EXECUTIONTIME");
                long executationBudget = OilGenModel.getTPTicks(budgetNS);

                if ((executationBudget == 0) && (budgetNS > 0) && (Timer.getPeriodTPTimer() != null)) {
                    success &= OutputMessage(t, "TIMING_PROTECTION", msg3156, "EXECUTIONTIME", Timer.getPeriodTPTimer());
                }

                // Category 1 ISRs with timing protection are always reported, whatever their
                // values.
                if (model.getValueLong(t, "CATEGORY") == 1) {
                    success &= OutputMessage(t, "TIMING_PROTECTION", msg3131);
                }
                if (isCountLimit(countLimit, timeFrame)) {
                    success &= OutputMessage(t, "TIMING_PROTECTION.TIMEFRAME", msg3122);
                }

                success &= checkTimeFrame(t, OilGenModel.getTPTicks(model.getValueLong(t, "TIMING_PROTECTION.TIMEFRAME")));
                if (isTPForIsrEnable(countLimit, executationBudget, timeFrame)) {
                    noTpConf = false;
                }
            }
        }

        // Reported only when some task or ISR requests timing protection, none has an effective
        // configuration, and no task or ISR sets any interrupt lock time or locking entry.
        if (!isTaskIsrLockTimeSet() && (tpTasks.size() + tpIsr.size() > 0) && noTpConf) {
            success &= OutputMessage(os, null, msg3143);
        }

        // Tasks and ISRs with timing protection are examined together for their lock settings.
        Vector<Element> tpTasksIsrs = model.getObjects("TASK", "TIMING_PROTECTION", "TRUE");
        tpTasksIsrs.addAll(model.getObjects("ISR", "TIMING_PROTECTION", "TRUE"));

        for (Element t : tpTasksIsrs) {
            Vector<Element> resList = model.getValuesObj(t, "RESOURCE");
            Vector<Element> lockTimes = model.getAttrs(t, "TIMING_PROTECTION.LOCKINGTIME", false);
            // Any nonzero MAXALLINTERRUPTLOCKTIME is reported on a protected task or ISR.
            if (model.getValueLong(t, "TIMING_PROTECTION.MAXALLINTERRUPTLOCKTIME") != 0) {
                success &= OutputMessage(t, "TIMING_PROTECTION.MAXALLINTERRUPTLOCKTIME", msg3144);
            }
            // Each LOCKINGTIME entry must not name an INTERNAL resource, must have a nonzero
            // MAXRESOURCELOCKTIME when it is a RESOURCELOCK, and must name a resource its owner
            // lists under RESOURCE.
            for (Element lt : lockTimes) {
                Element res = model.getValueObj(lt, "RESOURCE");
                if (res != null) {
                    if (model.getValue(res, "RESOURCEPROPERTY").equals("INTERNAL")) {
                        success &= OutputMessage(lt, "RESOURCE", msg3108);
                    }
                }
                if (Model.getAttrValue(lt).equals("RESOURCELOCK")) {
                    if (model.getValueLong(lt, "MAXRESOURCELOCKTIME") == 0) {
                        success &= OutputMessage(lt, "MAXRESOURCELOCKTIME", msg3110);
                    }
                }
                if (res != null) {
                    if (!resList.contains(res)) {
                        success &= OutputMessage(lt, "RESOURCE", msg3125);
                    }
                }
            }
        }
        return success;
    }

    /**
     * These protected final methods forward to curVerifierOsVer, so the timing protection rules
     * depend on the version checker chosen in init and subclasses cannot override them.
     */
    protected final boolean isTPForIsrEnable(long countLimit, long executationBudget, long timeFrame) {
	return curVerifierOsVer.isTPForIsrEnable(countLimit, executationBudget, timeFrame);
    }

    protected final boolean isCountLimit(long countLimit, long timeFrame) {
	return curVerifierOsVer.isCountLimit(countLimit, timeFrame);
    }

    protected final boolean isTimingProtectionSet(long timeFrame, long executationBudget) {
	return curVerifierOsVer.isTimingProtectionSet(timeFrame, executationBudget);
    }

    protected boolean checkTaskTimeFrame(boolean success, Element t, long timeFrame, long executationBudget) {
	return  curVerifierOsVer.checkTaskTimeFrame(success, t, timeFrame, executationBudget);
    }

    /**
     * Timeframe and period checkings
     */
    protected boolean checkTimeFrame(Element t, long timeFrame) {
        // Default accepts every time frame; CheckTP passes it already converted to ticks.
        return true;
    }

    /**
     * Called once from CheckTP after the task loop; subclasses check the execution budgets for
     * their target.
     */
    protected abstract boolean checkBudjet();

    /**
     * True as soon as any task or ISR, with or without timing protection, has a positive
     * MAXOSINTERRUPTLOCKTIME or at least one LOCKINGTIME entry.
     */
    private boolean isTaskIsrLockTimeSet() {
        Vector<Element> task_isr = model.getObjects("TASK");
        task_isr.addAll(model.getObjects("ISR"));
        for (Element el : task_isr) {
            if (model.getValueLong(el, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME") > 0) {
                return true;
            }
            Vector<Element> locks = model.getAttrs(el, "TIMING_PROTECTION.LOCKINGTIME", false);
            if (locks.size() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * AUTO stack size is allowed only for SC1 tasks without events, and such tasks must use AUTO.
     * Example: SC1 task with no events and STACKSIZE 512 reports msg86; SC2 task with AUTO reports
     * msg3023; an SC1 task with events and an explicit size passes.
     */
    private boolean CheckTaskSTACKSIZE(Element task) {
        boolean success = true;
        String SC = model.getValue(os, "SCALABILITYCLASS");

        if ((!SC.equals("SC1") || (model.getValues(task, "EVENT").size() > 0))
                && model.getValue(task, "STACKSIZE").equals("AUTO")) {
            success &= OutputMessage(task, null, msg3023, Model.getObjName(task));
        }

        if (SC.equals("SC1") && !model.getValue(task, "STACKSIZE").equals("AUTO")
                && model.getValues(task, "EVENT").size() == 0) {
            // The message is attached to the STACKSIZE attribute element, not to the task itself.
            success &= OutputMessage(model.getAttr(task, "STACKSIZE", false), null, msg86);
        }
        return success;
    }

    /**
     * Under SC3 or SC4, category 2 ISRs need an explicit stack size and category 1 ISRs must use
     * AUTO; in other classes every ISR must use AUTO. In SC3 or SC4, categories other than 1 and 2
     * pass.
     */
    private boolean CheckIsrSTACKSIZE(Element isr) {
        String SC = model.getValue(os, "SCALABILITYCLASS");
        if (SC.equals("SC3") || SC.equals("SC4")) {

            if (model.getValue(isr, "STACKSIZE").equals("AUTO")) {
                if (model.getValueLong(isr, "CATEGORY") == 2) {
                    return OutputMessage(isr, null, msg3023, Model.getObjName(isr));
                }
            } else {
                if (model.getValueLong(isr, "CATEGORY") == 1) {
                    return OutputMessage(isr, null, msg87, "");
                }
            }
        } else {
            if (!model.getValue(isr, "STACKSIZE").equals("AUTO")) {
                return OutputMessage(isr, "STACKSIZE", msg88, "");
            }
        }

        return true;
    }

    /**
     * FastTerminate TRUE is accepted only for SC1 with BCC1; any other combination reports on the
     * FastTerminate attribute.
     */
    private boolean CheckFastTerminate() {
        String SC = model.getValue(os, "SCALABILITYCLASS");
        String CC = model.getValue(os, "CC");
        if ((SC.equals("SC1") && CC.equals("BCC1"))
                || !model.getValue(os, "FastTerminate").equals("TRUE")) {
            return true;
        }
        return OutputMessage(model.getAttr(os, "FastTerminate", false), null, msg3019);
    }

    /**
     * Checks features against the scalability class: no applications in SC1/SC2, no timing
     * protection or TP timer in SC1/SC3, no protection hook in SC1, required timing protection and
     * TP timer in SC2/SC4, and at least one application in SC3/SC4.
     */
    protected boolean CheckSC() {
        boolean success = true;
        String SC = model.getValue(os, "SCALABILITYCLASS");
        Vector<Element> apps = model.getObjects("APPLICATION");

        if (SC.equals("SC1") || SC.equals("SC2")) {
            // Each application is reported separately, so the message count equals the application
            // count.
            for (Element app : apps) {
                success &= OutputMessage(app, null, msg3016);
            }
        }

        if (SC.equals("SC1") || SC.equals("SC3")) {
            Vector<Element> objs = model.getObjects("TASK", "TIMING_PROTECTION", "TRUE");
            objs.addAll(model.getObjects("ISR", "TIMING_PROTECTION", "TRUE"));

            for (Element obj : objs) {
                success &= OutputMessage(model.getAttr(obj, "TIMING_PROTECTION", false), null, msg3017);
            }
            if (model.isTPTimerSet(os)) {
                success &= OutputMessage(os, "TargetMCU.TPTimer", msg3140);
            }
        }

        if (SC.equals("SC1") && model.getValue(os, "PROTECTIONHOOK").equals("TRUE")) {
            success &= OutputMessage(model.getAttr(os, "PROTECTIONHOOK", false), null, msg3018);
        }

        // SC2 and SC4 need at least one task or ISR with timing protection and TargetMCU.TPTimer
        // set to TRUE; each missing part gets its own message naming the class.
        if (SC.equals("SC2") || SC.equals("SC4")) {
            if ((model.getObjects("TASK", "TIMING_PROTECTION", "TRUE").size()
                    + model.getObjects("ISR", "TIMING_PROTECTION", "TRUE").size()) == 0) {
                success &= OutputMessage(os, "SCALABILITYCLASS", msg3026, SC);
            }

            if (!model.getValue(os, "TargetMCU.TPTimer").equals("TRUE")) {
                success &= OutputMessage(os, "SCALABILITYCLASS", msg3027, SC);
            }
        }

        if ((SC.equals("SC3") || SC.equals("SC4")) && apps.size() == 0) {
            success &= OutputMessage(os, null, msg38, "APPLICATION");
        }

        return success;
    }

    /**
     * Ownership is checked only when the version checker asks for it through isCheckReletion;
     * otherwise this passes.
     */
    private boolean checkAppObjRelations() {
        boolean success = true;
        if (isCheckReletion()) {
            success &= checkAppObjRelations("TASK");
            success &= checkAppObjRelations("ISR");
            success &= checkAppObjRelations("ALARM");
            success &= checkAppObjRelations("SCHEDULETABLE");
            success &= checkAppObjRelations("COUNTER");
            success &= checkAppObjRelations("RESOURCE");
            success &= checkAppObjRelations("MESSAGE");
        }

        return success;
    }

    protected boolean isCheckReletion() {
	return curVerifierOsVer.isCheckReletion();
    }

    /**
     * Each object of the type must be listed by exactly one application; zero owners and two or
     * more owners are both reported with the object type and name.
     */
    private boolean checkAppObjRelations(String objType) {
        boolean success = true;
        Vector<Element> objs = model.getObjects(objType);
        for (Element obj : objs) {
            String name = Model.getObjName(obj);
            Vector<Element> apps = model.getObjects("APPLICATION", objType, name);
            if (apps.size() != 1) {
                success &= OutputMessage(obj, null, msg3015, Model.getObjType(obj), name);
            }
        }
        return success;
    }
    
    
    /**
     * Exactly one OS is required; the message result is ignored and the method returns false.
     */
    private boolean CheckOSNumber() {
        int countOS = model.getObjects("OS").size();
        if (countOS != 1) {
            OutputMessage(model.getApp(), null, msg116, "OS");
            return false;
        }
        return true;
    }

    
    /**
     * Zero or one COM object is allowed; two or more fail.
     */
    private boolean CheckCOMNumber() {
        if (model.getObjects("COM").size() > 1) {
            OutputMessage(model.getApp(), null, msg116, "COM");
            return false;
        }
        return true;
    }


    private boolean CheckAPPMODENumber() {
        // Up to 8 APPMODE objects are accepted; the limit is also the message argument.
        if (model.getObjects("APPMODE").size() > 8) {
            OutputMessage(model.getApp(), null, msg807, 8);
            return false;
        }
        return true;
    }


    private boolean CheckCOMPresence() {
        // Any MESSAGE requires a COM object; a model without messages needs none.
        if ((model.getObjects("MESSAGE").size() > 0) && (model.getObjects("COM").size() == 0)) {
            OutputMessage(model.getApp(), null, msg811);
            return false;
        }
        return true;
    }


    /**
     * Under BCC1 no EVENT objects may exist; the OS CC attribute is reported once and then each
     * event separately.
     */
    private boolean CheckCC() {
        String CC = model.getValue(os, "CC");
        if (CC.equals("BCC1")) {
            Vector<Element> events = model.getObjects("EVENT");
            if (events.size() > 0) {
                OutputMessage(os, "CC", msg6, "BCC1");
                for (Element event : events) {
                    OutputMessage(event, null, msg7, "BCC1");
                }
                return false;
            }
        }
        return true;
    }


    private boolean CheckIdentifiers() {
        // Names longer than 32 characters are reported, 32 itself passes, and the method returns
        // true regardless, so long names never fail verify.
        Vector<Element> objs = model.getObjects(null);
        for (Element obj : objs) {
            if (Model.getObjName(obj).length() > 32) {
                OutputMessage(obj, null, msg107, Model.getObjName(obj), 32);
            }
        }
        return true;
    }

    /**
     * For each category 2 ISR, each referenced resource is followed along its LINKED chain with a
     * fresh path list, to find whether it ends at RES_SCHEDULER.
     */
    private boolean checkIsrRes() {
        boolean result = true;
        Vector<Element> isr2 = model.getObjects("ISR", "CATEGORY", 2L);
        for (Element isr : isr2) {
            Vector<Element> resList = model.getValuesObj(isr, "RESOURCE");
            for (Element res : resList) {
                Vector<Element> curRes = new Vector();
                result &= checkIsrRes(res, curRes, isr);
            }
        }
        return result;
    }

    /**
     * Example: R1 LINKED to R2, R2 LINKED to RES_SCHEDULER; the path grows to [R1, R2],
     * RES_SCHEDULER is not LINKED and carries that name, so the ISR is reported. A loop R1→R2→R1
     * stops when R1 is found in the path and returns false with no message.
     */
    private boolean checkIsrRes(Element res, Vector<Element> curRes, Element isr) {
        if (model.getValue(res, "RESOURCEPROPERTY").equals("LINKED")) {
            Element resLink = model.getValueObj(res, "RESOURCEPROPERTY.LINKEDRESOURCE");
            if (curRes.contains(resLink)) {
                return false;
            }
            curRes.add(res);
            return checkIsrRes(resLink, curRes, isr);
        } else if (Model.getObjName(res).equals("RES_SCHEDULER")) {
            return OutputMessage(isr, null, msg3176);
        }
        return true;
    }


    private boolean CheckPrescalerValueConsistency() {
        // Always passes.
        return true;
    }


    /**
     * Priority count limits are decided entirely by the version checker.
     */
    public boolean CheckPriorityNumber() {
        return curVerifierOsVer.CheckPriorityNumber();
    }


    /**
     * A declared RES_SCHEDULER resource is allowed only when model.resScheduler() is true, and its
     * RESOURCEPROPERTY must be STANDARD; no object of the other listed types may use the name
     * RES_SCHEDULER.
     */
    private boolean CheckResourceScheduler() {
        boolean result = true;
        Element resScheduler = model.getObjectTN("RESOURCE", "RES_SCHEDULER");
        if (resScheduler != null) {
            if (!model.resScheduler()) {
                OutputMessage(resScheduler, null, msg120);
                result = false;
            } else if (!model.getValue(resScheduler, "RESOURCEPROPERTY").equals("STANDARD")) {
                OutputMessage(resScheduler, null, msg3021);
                result = false;
            }
        }

        // Each listed type is looked up by name, so a clash in several types gives one message per
        // type.
        String[] objectNames = new String[]{"ALARM", "APPLICATION", "APPMODE", "COM", "COUNTER", "EVENT", "ISR", "MESSAGE", "OS", "SCHEDULETABLE", "TASK"};
        for (int i = 0; i < objectNames.length; i++) {
            Element isrResSch = model.getObjectTN(objectNames[i], "RES_SCHEDULER");
            if (isrResSch != null) {
                OutputMessage(isrResSch, null, msg3010, "RES_SCHEDULER", "RESOURCE");
                result = false;
            }
        }
        return result;
    }


    private boolean CheckScalePeriod() {
        return true;
    }

    private boolean CheckScaleTasks() {
        return true;
    }

    private boolean CheckStepNumbers() {
        return true;
    }

    private boolean CheckTASKNumber() {
        // At least one TASK is required; the message names the missing object type.
        if (model.getObjects("TASK").size() == 0) {
            OutputMessage(model.getApp(), null, msg38, "TASK");
            return false;
        }
        return true;
    }


    private boolean CheckALARMNumbers() {
        // MAX_OBJECTS comes from Constants and is shared by the alarm, counter and message limits;
        // equal counts pass.
        if (model.getObjects("ALARM").size() > MAX_OBJECTS) {
            OutputMessage(model.getApp(), null, msg802, MAX_OBJECTS);
            return false;
        }
        return true;
    }


    private boolean CheckCOUNTERNumbers() {
        if (model.getObjects("COUNTER").size() > MAX_OBJECTS) {
            OutputMessage(model.getApp(), null, msg804, MAX_OBJECTS);
            return false;
        }
        return true;
    }


    private boolean CheckMESSAGENumbers() {
        if (model.getObjects("MESSAGE").size() > MAX_OBJECTS) {
            OutputMessage(model.getApp(), null, msg803, MAX_OBJECTS);
            return false;
        }
        return true;
    }


    /**
     * A task may reference at most one INTERNAL resource. The count runs only when a task lists
     * more than one resource, since a single resource cannot break the limit; null entries are
     * skipped.
     */
    private boolean CheckInternalPriorities() {
        boolean success = true;
        Vector<Element> taskList = model.getObjects("TASK");
        for (Element task : taskList) {
            int intResNum = 0;
            Vector<Element> resources = model.getValuesObj(task, "RESOURCE");
            if (resources.size() > 1) {
                for (Element res : resources) {
                    if (res != null) {
                        if (model.getValue(res, "RESOURCEPROPERTY").equals("INTERNAL")) {
                            intResNum++;
                        }
                    }
                }
            }
            if (intResNum > 1) {
                OutputMessage(task, "RESOURCE", msg123);
                success = false;
            }
        }
        return success;

    }


    /**
     * Only the SysTimer and SecondTimer slots are compared; they must not share one counter, and
     * each counter's TYPE must suit the slot mode.
     */
    private boolean CheckTimerCounters() {
        boolean result = true;
        String sysTimer = model.getValue(os, "TargetMCU.SysTimer");
        String secondTimer = model.getValue(os, "TargetMCU.SecondTimer");
        Element sysTimerCtr = model.getValueObj(os, "TargetMCU.SysTimer.COUNTER");
        Element secondTimerCtr = model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER");
        // The null test keeps two unset counters from counting as shared.
        if (sysTimerCtr != null && sysTimerCtr == secondTimerCtr) {
            OutputMessage(os, "TargetMCU.SysTimer.COUNTER", msg46);
            result = false;
        }
        // HWCOUNTER slots must not use a SOFTWARE counter and SWCOUNTER slots must not use a
        // HARDWARE counter; other modes are not checked.
        if (sysTimer.equals("HWCOUNTER") && model.getValue(sysTimerCtr, "TYPE").equals("SOFTWARE")
                || sysTimer.equals("SWCOUNTER") && model.getValue(sysTimerCtr, "TYPE").equals("HARDWARE")) {
            result &= OutputMessage(os, "TargetMCU.SysTimer.COUNTER", msg3111);
        }
        if (secondTimer.equals("HWCOUNTER") && model.getValue(secondTimerCtr, "TYPE").equals("SOFTWARE")
                || secondTimer.equals("SWCOUNTER") && model.getValue(secondTimerCtr, "TYPE").equals("HARDWARE")) {
            result &= OutputMessage(os, "TargetMCU.SecondTimer.COUNTER", msg3111);
        }
        return result;
    }


    /**
     * Checks the timer configuration: the second timer type must not rank above the system timer type,
     * and timers sharing the same hardware must use distinct channels and consistent freeze settings.
     */

    private boolean CheckTimers() {
        boolean result = true;

        String sysTimerValue = model.getValue(os, "TargetMCU.SysTimer");
        String secondTimerValue = model.getValue(os, "TargetMCU.SecondTimer");

        // The list gives each timer mode a rank by position: "" 0, NONE 1, SWCOUNTER 2, HWCOUNTER
        // 3.
        Vector<String> timerTypes = new Vector();
        timerTypes.add("");
        timerTypes.add("NONE");
        timerTypes.add("SWCOUNTER");
        timerTypes.add("HWCOUNTER");

        // Example: SysTimer SWCOUNTER (rank 2) with SecondTimer HWCOUNTER (rank 3) is reported.
        // Values outside the list rank -1, so an unknown SecondTimer never ranks above SysTimer.
        if (timerTypes.indexOf(sysTimerValue) < timerTypes.indexOf(secondTimerValue)) {
            OutputMessage(os, "TargetMCU.SecondTimer", msg513, secondTimerValue);
            result = false;
        }

        // The list starts with the TP timer when enabled, followed by the system and second timers
        // in attribute order.
        Vector<Element> timers = getTimers(model, os);
    
        for (int i = 0; i < timers.size(); i++) {
            Element timer1 = timers.get(i);
            String hw1 = model.getValue(timer1, "TimerHardware");
            long chan1 = model.getValueLong(timer1, "TimerHardware.Channel");
            long chan3 = -1;
            // The TP timer uses two channels: Channel1 replaces Channel when set and Channel2
            // fills chan3, and equal channels are reported. For other timers chan3 stays -1.
            if (Model.getAttrName(timer1).equals("TPTimer")) {
                String val = model.getValue(timer1, "TimerHardware.Channel1");
                if (val.length() > 0) {
                    chan1 = Model.parseLongValue(val);
                }
                val = model.getValue(timer1, "TimerHardware.Channel2");
                if (val.length() > 0) {
                    chan3 = Model.parseLongValue(val);
                }
                if (chan1 == chan3) {
                    OutputMessage(timer1, null, msg265, hw1);
                    result = false;
                }
            }
            // Each pair of timers is compared once, and only pairs on the same TimerHardware are
            // checked for freeze and channel conflicts.
            for (int j = i + 1; j < timers.size(); j++) {
                Element timer2 = timers.get(j);
                String hw2 = model.getValue(timer2, "TimerHardware");
                if (hw1.equals(hw2)) {
                    // Freeze values always come from the OS SysTimer and SecondTimer settings,
                    // whichever pair matched, and an empty value counts as TRUE. Example: SysTimer
                    // Freeze empty and SecondTimer FALSE differ and are reported unless
                    // SecondTimer is AUTO.
                    String frzSys = model.getValue(os, "TargetMCU.SysTimer.TimerHardware.Freeze");
                    String frzSec = model.getValue(os, "TargetMCU.SecondTimer.TimerHardware.Freeze");
                    boolean freezSys = frzSys.equals("TRUE") || frzSys.equals("");
                    boolean freezSec = frzSec.equals("TRUE") || frzSec.equals("");


                    if (freezSys != freezSec && !"AUTO".equals(frzSec)) {
                        OutputMessage(timer2, null, msg3152);
                        result = false;
                    }


                    long chan2 = model.getValueLong(timer2, "TimerHardware.Channel");
                    // When the first timer has no Channel attribute the pair is reported by name;
                    // otherwise the second timer's channel must differ from chan1 and chan3.
                    Element channelAttr = model.getAttr(timer1, "TimerHardware.Channel", false);
                    if (channelAttr == null) {
                        OutputMessage(timer2, null, msg515, ModelBase.getObjName(timer1), ModelBase.getObjName(timer2));
                        result = false;
                    } else if (chan2 == chan1 || chan2 == chan3) {
                        OutputMessage(timer2, null, msg264, hw2, chan2);
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Static so other code can list the active timers of any model: the TP timer only when its
     * value is TRUE, and each of the four timer slots when its value is not NONE.
     */
    public static Vector<Element> getTimers(Model model, Element os) {
        Vector<Element> timers = new Vector();
        Element targetMCU = model.getAttr(os, "TargetMCU", false);
        Vector<Element> targetMCUAttrs = model.getAttrs(targetMCU, null);

        for (Element attr : targetMCUAttrs) {
            String name = Model.getAttrName(attr);
            if (name.equals("TPTimer") && Model.getAttrValue(attr).equals("TRUE")) {
                timers.add(attr);
            }
        }

        for (Element attr : targetMCUAttrs) {
            String name = Model.getAttrName(attr);
            if ((name.equals("SysTimer") || name.equals("SecondTimer") || name.equals("SysTimerCore1") || name.equals("SecondTimerCore1"))
                    && (!Model.getAttrValue(attr).equals("NONE"))) {
                timers.add(attr);
            }
        }
        return timers;
    }


    protected boolean CheckSCHEDULETABLE(Element st) {
	return curVerifierOsVer.CheckSCHEDULETABLE(st);
    }


    /**
     * Reports duplicate flag names among messages with FLAG notification.
     */

    private boolean CheckMessageFlagNames() {
        boolean result = true;
        // Empty flag names also count, so two FLAG messages without a FLAGNAME clash; the first
        // occurrence is kept and each later duplicate is reported.
        Vector<String> nameList = new Vector();

        Vector<Element> messages = model.getObjects("MESSAGE");
        for (Element obj : messages) {
            if (model.getValue(obj, "NOTIFICATION").equals("FLAG")) {
                String flagname = model.getValue(obj, "NOTIFICATION.FLAGNAME");
                if (nameList.contains(flagname)) {
                    OutputMessage(obj, "NOTIFICATION.FLAGNAME", msg813, flagname);
                    result = false;
                } else {
                    nameList.add(flagname);
                }
            }
        }
        return result;
    }


    private boolean CheckTaskActivation(Element task) {
        // Always passes.
        return true;
    }


    /**
     *	EVENT are not supported in case of CC = BCC1 - error message<br>
     */
    private boolean CheckTaskEVENTs(Element task) {
        // CheckCC reports the events themselves under BCC1; here each task that lists an EVENT is
        // reported on its EVENT attribute.
        boolean success = true;
        String cc = model.getValue(os, "CC");
        if (cc.equals("BCC1")) {
            if (model.getValues(task, "EVENT").size() > 0) {
                OutputMessage(task, "EVENT", msg51);
                success = false;
            }
        }
        return success;
    }


    private boolean CheckAutostartedTask(Element task) {
        // An autostarted task that lists no APPMODE is accepted only while the model has at most
        // one APPMODE.
        boolean success = true;

        if (model.getValue(task, "AUTOSTART").equals("TRUE")) {
            if ((model.getValues(task, "AUTOSTART.APPMODE").size() == 0)
                    && model.getObjects("APPMODE").size() > 1) {
                OutputMessage(task, "AUTOSTART", msg808);
                success = false;
            }
        }

        return success;
    }


    private boolean CheckIsrCategoryAndResource(Element isr) {
        // Category 1 ISRs may not list any RESOURCE; the check uses the names only, without
        // resolving them.
        if (model.getValueLong(isr, "CATEGORY") == 1) {
            Vector<String> resList = model.getValues(isr, "RESOURCE");
            if (resList.size() > 0) {
                OutputMessage(isr, "RESOURCE", msg56);
                return false;
            }
        }
        return true;
    }


    private boolean CheckIsrCategoryAndMessage(Element isr) {
        // Category 1 ISRs may not list any MESSAGE.
        if (model.getValueLong(isr, "CATEGORY") == 1) {
            Vector<String> resList = model.getValues(isr, "MESSAGE");
            if (resList.size() > 0) {
                OutputMessage(isr, "MESSAGE", msg57);
                return false;
            }
        }
        return true;
    }


    private boolean CheckIsrAndResource(Element isr) {
        // ISRs of any category other than 1 may not use an INTERNAL resource; the first one found
        // ends the check.
        if (model.getValueLong(isr, "CATEGORY") != 1) {
            Vector<Element> resList = model.getValuesObj(isr, "RESOURCE");
            for (Element res : resList) {
                if (model.getValue(res, "RESOURCEPROPERTY").equals("INTERNAL")) {
                    OutputMessage(isr, "RESOURCE", msg58);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * <ALARM name="Alarm1" ACTION="ALARMCALLBACK" ALARMCALLBACKNAME="my, callback" />
     */
    private boolean CheckAlarmHookName(Element alm) {
        // For ALARMCALLBACK actions the callback name must pass Model.isID, which fails the check;
        // a name longer than 32 characters is only reported and does not change the result.
        boolean result = true;
        String hookName = model.getValue(alm, "ACTION.ALARMCALLBACKNAME");
        String actName = model.getValue(alm, "ACTION");
        if (actName.equals("ALARMCALLBACK")) {
            if (!Model.isID(hookName)) {
                OutputMessage(alm, "ACTION.ALARMCALLBACKNAME", msg101, "ACTION.ALARMCALLBACKNAME");
                result = false;
            }
            if (hookName.length() > 32) {
                OutputMessage(alm, "ACTION.ALARMCALLBACKNAME", msg107, hookName, 32);
            }
        }
        return result;
    }


    private boolean CheckNotifiedEvent(Element alm) {
        // For SETEVENT actions the target task must own events; with none, both the alarm and the
        // task are reported and the check fails. An event not owned by the task is reported and
        // the result is whatever OutputMessage returns.
        boolean result = true;
        String action = model.getValue(alm, "ACTION");
        if (action.equals("SETEVENT")) {
            Element task = model.getValueObj(alm, "ACTION.TASK");
            Element event = model.getValueObj(alm, "ACTION.EVENT");
            Vector<Element> events = model.getValuesObj(task, "EVENT");

            if (events.size() == 0) {
                OutputMessage(alm, null, msg65);
                OutputMessage(task, null, msg66);
                result = false;
            } else if (!events.contains(event)) {
                result &= OutputMessage(alm, "ACTION.EVENT", msg72, Model.getObjName(event), Model.getObjName(task));
            }
        }
        return result;
    }

    /**
     * True when the counter's timer hardware is any one of the five listed names, each tested
     * through isHWCounter.
     */
    public boolean isHWEmiosCounter(Element ctr) {
        String[] eMIOS = new String[]{"eMIOS", "eMIOS0", "eMIOS1", "TIMOC", "STIMOC"};
        for (String name : eMIOS) {
            if (isHWCounter(ctr, name))
                return true;
        }
        return false;
    }
    public boolean isHWCounter(Element ctr, String name) {
        
        // Finds the first timer slot whose COUNTER value equals the counter's name and compares
        // only that slot's TimerHardware; later slots are ignored. Example: SysTimer.COUNTER C1 on
        // STM gives true for STM and false for eTimer0.
        String nameCnt = Model.getObjName(ctr);

        String[] timerTypes = new String[]{"SysTimer", "SysTimerCore1", "SecondTimer", "SecondTimerCore1"};
        boolean result = false;
        for (int i = 0; i < timerTypes.length; i++) {
            if (model.getValue(os, "TargetMCU." + timerTypes[i] + ".COUNTER").equals(nameCnt)) {
                result = model.getValue(os, "TargetMCU." + timerTypes[i] + ".TimerHardware").equals(name);
                
                break;
            }
        }
        return result;
    }

    /**
     * Checks the autostart attributes of an alarm against the parameters of the attached counter:
     * the alarm time and the cycle time must be within the counter's maximum allowed value and
     * the cycle time must not be less than the counter's minimum cycle.
     */
    private boolean CheckAutostartedAlarms(Element alm) {
        // Checks autostarted alarms only; the APPMODE rule at the end runs even when the alarm has
        // no counter.
        boolean result = true;
        if (model.getValue(alm, "AUTOSTART").equals("TRUE")) {
            Element counter = model.getValueObj(alm, "COUNTER");

            // Both times are converted to counter ticks by Calculator.ctrConvToTicks before any
            // comparison.
            long alarmTimeValue = model.getValueLong(alm, "AUTOSTART.ALARMTIME");
            alarmTimeValue = (long) Calculator.ctrConvToTicks(alarmTimeValue, counter, model, os);

            long cycleTimeValue = model.getValueLong(alm, "AUTOSTART.CYCLETIME");
            cycleTimeValue = (long) Calculator.ctrConvToTicks(cycleTimeValue, counter, model, os);

            if (counter != null) {
                long mincycleValue = model.getValueLong(counter, "MINCYCLE");
                long maxAllowedValue = model.getValueLong(counter, "MAXALLOWEDVALUE");
                // For HARDWARE counters the hardware limit replaces the counter's own
                // MAXALLOWEDVALUE; unknown hardware is reported and the counter's own value stays
                // the limit.
                if (model.getValue(counter, "TYPE").equals("HARDWARE")) {
                    if (isHWEmiosCounter(counter)) {
                        maxAllowedValue = Constants.MAXALLOWEDVALUE;
                    } else if (isHWCounter(counter, "STM")) {
                        maxAllowedValue = Constants.MAXALLOWEDVALUE_STM;
                    } else if (isHWCounter(counter, "eTimer0") || isHWCounter(counter, "eTimer1") || isHWCounter(counter, "eTimer2")) {
                        maxAllowedValue = Constants.MAXALLOWEDVALUE_ETIMER;
                    } else {
                        result &= OutputMessage(counter, "TYPE", msg3112);
                    }
                }

                if (alarmTimeValue > maxAllowedValue) {
                    OutputMessage(alm, "AUTOSTART.ALARMTIME", msg805);
                    result = false;
                }
                // A cycle time of 0 is never checked; otherwise it must lie between MINCYCLE and
                // the limit. Example: MINCYCLE 10 and limit 65535: cycle 5 fails, 10 passes, 70000
                // fails.
                if (cycleTimeValue != 0 && (cycleTimeValue > maxAllowedValue || cycleTimeValue < mincycleValue)) {
                    OutputMessage(alm, "AUTOSTART.CYCLETIME", msg806);
                    result = false;
                }
            }


            if ((model.getValuesObj(alm, "AUTOSTART.APPMODE").size() == 0)
                    && model.getObjects("APPMODE").size() > 1) {
                OutputMessage(alm, "AUTOSTART", msg808);
                result = false;
            }
        }
        return result;
    }


    /**
     * For SC other than SC1 this type is not supported.
     */
    private boolean CheckAlarmCallback(Element alm) {
        // ALARMCALLBACK actions are accepted only in SC1, and the message is attached to the
        // ACTION attribute.
        String SC = model.getValue(os, "SCALABILITYCLASS");
        if (model.getValue(alm, "ACTION").equals("ALARMCALLBACK") && !SC.equals("SC1")) {
            return OutputMessage(alm, "ACTION", msg3025);
        }
        return true;
    }


    /**
     * Reports task references in the given attribute that fail the version specific reference check.
     */
    private boolean CheckTaskInAttr(String parentType, Element parent, String attrName) {
        // Checks only children with a non-empty TASK value, and only when isCheckReletion allows
        // it; the version checker decides whether parentType and parentName may refer to that
        // task.
        boolean result = true;
        String parentName = Model.getObjName(parent);
        Vector<Element> children = model.getAttrs(parent, attrName, false);
        for (Element child : children) {
            String taskName = model.getValue(child, "TASK");
            if (taskName != null && taskName.length() > 0) {
                if (isCheckReletion() && !curVerifierOsVer.CheckTaskReference(parentType, parentName, taskName))  {
                    result &= OutputMessage(child, attrName, msg3119, parentType, parentName, taskName);
                }
            }
        }
        return result;
    }



    /**
     * 1. Counter != null && Alarm.Counter.type == hardware
     * 2. if exist alarm_1 -> alarm_2 -> ... -> alarm_n -> alarm_1.
     * Example:
     *   <ALARM name="Alarm1" COUNTER ="Cycle50ms">
     *    <ACTION>
     *      <ACTIVATETASK TASK="AlarmTask"  EXTENDED="TRUE"  />
     *    </ACTION>
     * </ALARM>
     *
     * <ALARM name="Alarm2" COUNTER ="Cycle50ms">
     *    <ACTION>
     *      <ACTIVATETASK TASK="AlarmTask"  EXTENDED="TRUE"  />
     *    </ACTION>
     * </ALARM>
     *
     * <ALARM name="Alarm3" COUNTER ="Alarm1">
     * *    <ACTION>
     *      <ACTIVATETASK TASK="AlarmTask"  EXTENDED="TRUE"  />
     *    </ACTION>
     * </ALARM>
     *
     *
     * <ALARM name="Alarm1" COUNTER ="Cycle50ms">
     *    <ACTION>
     *      <ACTIVATETASK TASK="AlarmTask"  EXTENDED="TRUE"  />
     *    </ACTION>
     * </ALARM>
     *
     * <ALARM name="Alarm2" COUNTER ="Alarm1">
     *    <ACTION>
     *      <ACTIVATETASK TASK="AlarmTask"  EXTENDED="TRUE"  />
     *    </ACTION>
     *  </ALARM>
     */

    private boolean CheckAlarmCounters(Element alm) {
        // An alarm whose action increments a counter may not target a HARDWARE counter; the alarm
        // is then checked for a loop of counter-driving alarms.
        boolean success = true;
        Element cnt = model.getValueObj(alm, "ACTION.COUNTER");
        if (cnt != null) {
            if (model.getValue(cnt, "TYPE").equals("HARDWARE")) {
                success &= OutputMessage(alm, "ACTION.COUNTER", msg3117);
            }
        }

        // Each alarm gets a fresh visited list, so every alarm is checked and reported on its own.
        Vector<Element> elems = new Vector();
        if (!checkCyclicAlarms(alm, elems, alm)) {
            success &= OutputMessage(alm, null, msg3118);
        }
        return success;
    }


    private boolean checkCyclicAlarms(Element alm, Vector<Element> elems, Element thisAlm) {
        // A revisited alarm returns true so other branches can still find the loop. Example: A
        // counts on C1 and increments C2, B counts on C2 and increments C1; from A the alarms
        // driving C1 are {B}, from B the alarms driving C2 include A, so false is returned.
        if (elems.contains(alm)) {
            return true;
        }
        elems.add(alm);

        Element cnt = model.getValueObj(alm, "COUNTER");

        Vector<Element> alms = model.getObjects("ALARM", "ACTION.COUNTER", Model.getObjName(cnt));
        if (alms.contains(thisAlm)) {
            return false;
        }

        for (Element a : alms) {
            if (!checkCyclicAlarms(a, elems, thisAlm)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A message notification with the callback functionality is only allowed in scalability class 1;
     * the callback routine name must be a valid identifier.
     */
    private boolean CheckCALLBACKNAME(Element msg) {
        // Returns at the first failure: COMCALLBACK outside SC1, then an invalid identifier; a
        // name over 32 characters is only reported.
        Element notification = model.getAttr(msg, "NOTIFICATION", false);
        String notif = model.getValue(msg, "NOTIFICATION");
        String SC = model.getValue(os, "SCALABILITYCLASS");

        if (!notif.equals("NONE")) {
            if (notif.equals("COMCALLBACK")) {
                if (!SC.equals("SC1")) {
                    OutputMessage(notification, "CALLBACKROUTINENAME", msg3151);
                    return false;
                }
                String callBackName = model.getValue(notification, "CALLBACKROUTINENAME");
                if (!Model.isID(callBackName)) {
                    OutputMessage(notification, "CALLBACKROUTINENAME", msg101, "CALLBACKROUTINENAME");
                    return false;
                }
                if (callBackName.length() > 32) {
                    OutputMessage(notification, "CALLBACKROUTINENAME", msg107, callBackName, 32);
                }
            }
        }
        return true;
    }

    private boolean CheckCDATATYPE(Element msg) {
        // Always passes.
        return true;
    }

    /**
     * <MESSAGE name="FlagExternal" MESSAGEPROPERTY="SEND_STATIC_EXTERNAL" NOTIFICATION ="FLAG"   FLAGNAME="flag1" >
     */
    private boolean CheckFLAGNAME(Element msg) {
        // Empty flag names are skipped; an invalid identifier fails, while a name over 32
        // characters is only reported.
        boolean result = true;
        String flagName = model.getValue(msg, "NOTIFICATION.FLAGNAME");
        if (flagName.length() > 0) {
            if (!Model.isID(flagName)) {
                OutputMessage(msg, "NOTIFICATION.FLAGNAME", msg101, "NOTIFICATION.FLAGNAME");
                result = false;
            }
            if (flagName.length() > 32) {
                OutputMessage(msg, "NOTIFICATION.FLAGNAME", msg107, flagName, 32);
            }
        }
        return result;
    }


    private boolean CheckMsgNotification(Element msg) {
        // SEND_STATIC_INTERNAL messages must keep NOTIFICATION at NONE.
        boolean result = true;
        if (!model.getValue(msg, "NOTIFICATION").equals("NONE")) {
            if (model.getValue(msg, "MESSAGEPROPERTY").equals("SEND_STATIC_INTERNAL")) {
                OutputMessage(msg, "NOTIFICATION", msg812);
                result = false;
            }
        }
        return result;
    }


    private boolean CheckMsgNotifiedEvent(Element msg) {
        // Like the alarm SETEVENT check, a task without events fails; an event the task does not
        // own is reported but leaves the result true.
        boolean result = true;
        if (model.getValue(msg, "NOTIFICATION").equals("SETEVENT")) {
            Element task = model.getValueObj(msg, "NOTIFICATION.TASK");
            Element event = model.getValueObj(msg, "NOTIFICATION.EVENT");
            Vector<Element> events = model.getValuesObj(task, "EVENT");

            if (events.size() == 0) {
                OutputMessage(msg, null, msg65);
                OutputMessage(task, null, msg66);
                result = false;
            } else if (!events.contains(event)) {
                OutputMessage(msg, "NOTIFICATION.EVENT", msg72, Model.getObjName(event), Model.getObjName(task));
            }
        }
        return result;
    }

    private boolean CheckMessageUse(Element msg) {
        // Only RECEIVE_QUEUED_INTERNAL messages are examined, and they may be listed by at most
        // one task or ISR.
        int used = 0;
        boolean result = true;
        if (!model.getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_QUEUED_INTERNAL")) {
            return true;
        }
        Vector<Element> accList = new Vector();
        String messName = Model.getObjName(msg);

        Vector<Element> taskList = model.getObjects("TASK");
        for (Element obj : taskList) {
            Vector<String> refList = model.getValues(obj, "MESSAGE");
            if (refList.contains(messName)) {
                accList.add(obj);
                used++;
            }
        }
        Vector<Element> isrList = model.getObjects("ISR");
        for (Element obj : isrList) {
            Vector<String> refList = model.getValues(obj, "MESSAGE");
            if (refList.contains(messName)) {
                accList.add(obj);
                used++;
            }
        }
        // Example: a task and an ISR both list the message, used is 2, so msg814 goes on the
        // message and msg815 on each MESSAGE attribute whose value attribute holds its name.
        if (used > 1) {
            OutputMessage(msg, "", msg814, messName);
            for (Element obj : accList) {
                for (Element el : model.getAttrs(obj, "MESSAGE")) {
                    if (el.getAttribute("value").equals(messName)) {
                        result &= OutputMessage(el, null, msg815, messName);
                    }
                }
            }
            return result;
        }
        return result;
    }

    private boolean CheckMessageSender(Element msg) {
        // A message that is not SEND_STATIC_INTERNAL may name a sending message only if that
        // message is SEND_STATIC_INTERNAL.
        if (!model.getValue(msg, "MESSAGEPROPERTY").equals("SEND_STATIC_INTERNAL")) {
            Element objPtr = model.getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
            if (objPtr != null) {
                if (!model.getValue(objPtr, "MESSAGEPROPERTY").equals("SEND_STATIC_INTERNAL")) {
                    OutputMessage(msg, "MESSAGEPROPERTY", msg809);
                    return false;
                }
            }
        }
        return true;
    }


    private boolean CheckMessageInitValue(Element msg) {
        // For a SEND_STATIC_INTERNAL sender, all RECEIVE_UNQUEUED_INTERNAL messages that name it
        // must share one INITIALVALUE; the method returns true whatever it reports.
        Vector<Element> rcvList = new Vector();
        if (model.getValue(msg, "MESSAGEPROPERTY").equals("SEND_STATIC_INTERNAL")) {
            Vector<Element> unqueMessages = model.getObjects("MESSAGE",
                    "MESSAGEPROPERTY", "RECEIVE_UNQUEUED_INTERNAL");
            for (Element m : unqueMessages) {
                if (model.getValueObj(m, "MESSAGEPROPERTY.SENDINGMESSAGE") == msg) {
                    rcvList.add(m);
                }
            }
            // Every ordered pair is compared. Example: receivers R1 with 0 and R2 with 5: R1 is
            // reported when compared with R2, and R2 when compared with R1.
            for (Element rcv : rcvList) {
                long val = model.getValueLong(rcv, "MESSAGEPROPERTY.INITIALVALUE");
                for (Element rcv1 : rcvList) {
                    long val1 = model.getValueLong(rcv1, "MESSAGEPROPERTY.INITIALVALUE");
                    if (val != val1) {
                        OutputMessage(rcv, "MESSAGEPROPERTY", msg810, Model.getObjName(msg));
                    }
                }
            }
            return true;
        }
        return true;
    }

    /*
    Checks the ISR priorities against the ISR categories and the OS timers
    */
    protected boolean checkISRPriorities() {
        // minPrioCat1 starts at prioBound so the first category 1 ISR sets it; maxPrioCat2 starts
        // at 0.
        long prioBound = 4294967295L;
        boolean result = true;
        Vector<Element> isrList = model.getObjects("ISR");
        long minPrioCat1 = prioBound;
        long maxPrioCat2 = 0;
        boolean bCat1 = false;

        for (Element isr : isrList) {
            long prio = model.getValueLong(isr, "PRIORITY");
            long category = model.getValueLong(isr, "CATEGORY");
            // Any category other than 2 is handled as category 1 in both loops.
            if (category == 2) // fill maxPrioCat2
            {
                maxPrioCat2 = (maxPrioCat2 < prio) ? prio : maxPrioCat2;
                // checkXGATE receives the running result and its return replaces it.
                result = checkXGATE(result, isr);

            } else //ISR category == 1
            {
                minPrioCat1 = (minPrioCat1 > prio) ? prio : minPrioCat1;  //min prio ISR (cat 1)
                bCat1 = true;
            }
        }

        long tpPrio = model.getValueLong(os, "TargetMCU.TPTimer.ISRPRIORITY");
        // The checks below run only when some category 1 ISR exists; the timer priorities are also
        // added into maxPrioCat2.
        if (bCat1) {
            String SC = model.getValue(os, "SCALABILITYCLASS"); // ISR category 1 is not supported by SC2, SC4

            if (SC.equals("SC2") || SC.equals("SC4")) {
                result &= OutputMessage(os, "SCALABILITYCLASS", msg3171);
            }

            if (model.sysTimerExists(os)) {
                long prio = model.getValueLong(os, "TargetMCU.SysTimer.ISRPRIORITY");
                maxPrioCat2 = (maxPrioCat2 < prio) ? prio : maxPrioCat2;
                // A timer priority above the lowest category 1 priority is reported, and an equal
                // one gets its own message.
                if (minPrioCat1 < prio) {
                    result &= OutputMessage(os, "TargetMCU.SysTimer.ISRPRIORITY", msg254, "TargetMCU.SysTimer");
                } else if (minPrioCat1 == prio) {
                    result &= OutputMessage(os, "TargetMCU.SysTimer.ISRPRIORITY", msg3170, "TargetMCU.SysTimer");
                }
            }

            if (model.secTimerExists(os)) {
                long prio = model.getValueLong(os, "TargetMCU.SecondTimer.ISRPRIORITY");
                maxPrioCat2 = (maxPrioCat2 < prio) ? prio : maxPrioCat2;
                if (minPrioCat1 < prio) {
                    result &= OutputMessage(os, "TargetMCU.SecondTimer.ISRPRIORITY", msg254, "TargetMCU.SecondTimer");
                } else if (minPrioCat1 == prio) {
                    result &= OutputMessage(os, "TargetMCU.SecondTimer.ISRPRIORITY", msg3170, "TargetMCU.SecondTimer");
                }
            }

            // Example: category 1 at 10 and 12, category 2 at 5 and 8, SysTimer at 9: minPrioCat1
            // 10, maxPrioCat2 9, all pass; a category 2 ISR at 10 gets msg3170 and one at 11 gets
            // msg252.
            for (Element isr : isrList) {
                long prio = model.getValueLong(isr, "PRIORITY");
                long category = model.getValueLong(isr, "CATEGORY");
                if (category == 2) // message msg252/msg253
                {
                    if (minPrioCat1 < prio) {
                        result &= OutputMessage(isr, "PRIORITY", msg252);
                    } else {
                        if (minPrioCat1 == prio) {
                            result &= OutputMessage(isr, "PRIORITY", msg3170, "ISR category 2");
                        }
                    }
                } else {//for category 1
                    if (maxPrioCat2 > prio) {
                        result &= OutputMessage(isr, "PRIORITY", msg253);
                    }
                    //for category 1
                    //TimingProtection: Timing Protection Timer: Priority should not be less than ISR priorities category2
                    if (model.tpTimerUsed(os)) {
                        if (tpPrio > prio)
                        {
                            result &= OutputMessage(isr, "PRIORITY", msg3115);
                        } else if (tpPrio == prio) {
                            result &= OutputMessage(isr, "PRIORITY", msg3141);
                        }
                    }
                }
            }
        }
        // Runs whether or not category 1 ISRs exist: the TP timer priority may not exceed the
        // subclass's getMaxIsrPrio.
        if (model.tpTimerUsed(os)) {
            if (tpPrio > getMaxIsrPrio()) {
                result &= Messages.OutputMessage(model, os, "TargetMCU.TPTimer", msg3107, new Object[0]);
            }
        }

        return result;
    }

    /**
     * Default returns the result unchanged; subclasses can add per category 2 ISR checks.
     */
    protected boolean checkXGATE(boolean result, Element isr) {
        return result;
    }

    /**
     * Highest ISR priority of the target, compared with the TP timer priority.
     */
    protected abstract long getMaxIsrPrio();

    /**
     * Checks MAXALLOWEDVALUE of a counter attached to the system or second timer as HW counter
     * against the limit of its timer hardware (eMIOS, STM, eTimer0/1/2).
     */

    private boolean checkMAXALLOWEDVALUE(Element cnt) {
        // Only counters of the SysTimer and SecondTimer slots in HWCOUNTER mode are checked; the
        // Core1 slots are not examined here.
        boolean success = true;
        long valCnt = model.getValueLong(cnt, "MAXALLOWEDVALUE");


        if ((model.getValue(os, "TargetMCU.SysTimer").equals("HWCOUNTER")
                && model.getValueObj(os, "TargetMCU.SysTimer.COUNTER") == cnt) ||
                (model.getValue(os, "TargetMCU.SecondTimer").equals("HWCOUNTER")
                        && model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER") == cnt)) {
            success = checkMAXALLOWEDVALUE(cnt, success, valCnt);
        }
        return success;
    }

    private boolean checkMAXALLOWEDVALUE(Element cnt, boolean success, long valCnt) throws Error {
        // Defaults to MAXALLOWEDVALUE when no listed hardware matches. A larger value is reported,
        // and a HARDWARE counter must equal the limit exactly. Example: an STM counter of type
        // HARDWARE below MAXALLOWEDVALUE_STM is reported, while a SOFTWARE one passes.
        long val = Constants.MAXALLOWEDVALUE;
        if (isHWEmiosCounter(cnt)) {
            val = Constants.MAXALLOWEDVALUE;
        } else if (isHWCounter(cnt, "STM")) {
            val = Constants.MAXALLOWEDVALUE_STM;
        } else if (isHWCounter(cnt, "eTimer0") || isHWCounter(cnt, "eTimer1") || isHWCounter(cnt, "eTimer2")) {
            val = Constants.MAXALLOWEDVALUE_ETIMER;
        }
        if (valCnt > val) {
            success &= OutputMessage(cnt, "MAXALLOWEDVALUE", msg109, val);
        } else if (model.getValue(cnt, "TYPE").equals("HARDWARE")) {
            if (valCnt != val) {
                success &= OutputMessage(cnt, "MAXALLOWEDVALUE", msg109, val);
            }
        }
        return success;
    }

    /*
     * With a common ISR stack (SC1 with ECC1, or SC2) and ISRs of category 2 or a system timer present,
     * IsrStackSize must not be AUTO; otherwise it must be AUTO.
     */
    private boolean CheckIsrStackSize() {
        // Only category 2 ISRs and the system timer count as needing the common stack.
        boolean isrExist = model.getObjects("ISR", "CATEGORY", 2L).size() > 0;
        boolean timerExists = model.sysTimerExists(os);
        String SC = model.getValue(os, "SCALABILITYCLASS");
        String CC = model.getValue(os, "CC");
        // Example: SC1 with BCC1 is not a common-stack setup, so IsrStackSize must be AUTO even
        // when category 2 ISRs exist.
        boolean isCommonIsrStack = (SC.equals("SC1") && "ECC1".equals(CC)) || SC.equals("SC2");

        if (isCommonIsrStack && (isrExist || timerExists)) {
            if (model.getValue(os, "IsrStackSize").equals("AUTO")) {
                return OutputMessage(os, "IsrStackSize", msg23);
            }
        } else {
            if (!model.getValue(os, "IsrStackSize").equals("AUTO")) {
                return OutputMessage(os, "IsrStackSize", msg3137);
            }
        }
        return true;
    }
}
