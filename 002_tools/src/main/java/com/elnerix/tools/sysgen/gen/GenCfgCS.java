/*
 * Generates the S12X flavour of the OS configuration C source from the cached OIL model. Each
 * overridden gen*_c hook writes one area (alarms, counters, ISRs, messages, schedule tables,
 * tasks, resources, timing protection and memory-protection constants) as const tables: it builds
 * an Array, appends one labelled entry per model object in a fixed order, then hands it to
 * Writer.var. Table sizes come from DefOsProp/DefOsPropS counts, and tables read by the same index
 * must list objects in the same order. Several builders share state: the schedule-table version
 * helper, the OSNTPALMS Def that genTimeFrame fills before genTimeFramePrm reads it, and the
 * first-expiry-point map that genOsSctEPNext returns to genOsSctFirstEP.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.Array2d;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropS;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.target.TargetMcuS;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Each override gets the destination writer and emits nothing for an area the model does not use.
 * The checks at the top of each method therefore decide which C symbols exist in the generated
 * file.
 */
public class GenCfgCS extends GenCfgC {

    /**
     * Used only by genOsSctCfg for its periodic and synchronisation queries. The constructor
     * always builds it as VersionCfgCV3 from the model, whatever version helper was handed to the
     * superclass.
     */
    private VersionCfgCVx curOsVersionCfgC;

    /**
     * Builds the C entry symbol of an ISR slot by prefixing the name, so "SystemTimer" becomes
     * "OS_isr_SystemTimer". genOsIsrEntry is its only caller.
     */
    private static String getIsrEntry(String name) {
        return "OS_isr_" + name;

    }

    public GenCfgCS(CachedModel m) {
        // Delegates with a VersionCfgCV3 built from the same model as the superclass's version
        // helper.
        this(m, new VersionCfgCV3(m));
    }

    public GenCfgCS(CachedModel m, VersionCfgCVx vers) {
        super(m, vers);
        curOsVersionCfgC = new VersionCfgCV3(m);
        // Assigned after super returns, so these S12X section names replace any the superclass
        // set. The start list opens the const section before the var section, and the stop list
        // closes them in reverse order.
        cfgCStartPragmaNames = CFG_S12X_START_PRAGMA_NAMES;
        cfgCStopPragmaNames = CFG_S12X_STOP_PRAGMA_NAMES;
    }

    /**
     * Appends one event-mask entry per action whose value equals refType, labelled with the
     * schedule table name. An action without an EVENT contributes "0" cast to EventMaskType.
     * genOsSctEPEvent calls this first with TASKACTIVATION and then with EVENTSETTING, so within
     * one expiry point all task-activation entries come before the event-setting ones.
     */
    private void collectSctEPEvent(Array events, Vector<Element> pActions, String sctId, String refType) {
        for (Element pAction : pActions) {
            if (!refType.equals(BaseModel.getAttValue(pAction))) {
                continue;
            }

            String eventRef = oilModel.getFirstValueOrDefForContainedAttWithRelPath(pAction, "EVENT");
            if (eventRef == null) {
                eventRef = "0";
            }

            events.add(DataType.EventMaskType.castToType(eventRef), sctId);
        }
    }

    /**
     * Same filter as collectSctEPEvent, but stores the task id of the action's TASK reference.
     * genOsSctEPTask calls it with the same two types in the same order, and both tables add a
     * leading null entry under the same condition, so OsSctEPTask and OsSctEPEvent stay aligned
     * entry by entry.
     */
    private void collectSctEPTask(Array tasks, Vector<Element> pActions, String sctId, String refType) {
        for (Element pAction : pActions) {
            if (!refType.equals(BaseModel.getAttValue(pAction))) {
                continue;
            }

            String taskRef = oilModel.getFirstValueOrDefForContainedAttWithRelPath(pAction, "TASK");
            tasks.add(oilModel.getTaskId(taskRef), sctId);
        }
    }

    @Override
    protected void genAlarms_c(PrintWriter out) {
        // Schedule tables share the alarm counter table with user alarms, so the count includes
        // both. OsAlmCtr is therefore emitted when either kind exists.
        int nmbrAlarms = oilModel.getAlarms().size() + oilModel.getSchedTbls().size();

        if (nmbrAlarms != 0) {
            genOsAlmCtr(out);
        }

        // if there are alarms with INCREMENTCOUNTER action
        if (oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "INCREMENTCOUNTER").size() > 0) {
            genOsAlmIncCounter(out);
        }

        // Every table below is sized OSNUSERALMS and gets one entry per user alarm, including
        // alarms whose action does not use that table. This keeps each alarm at the same position
        // in all of them.
        if (oilModel.getAlarms().size() != 0) {

            // if exists at least one alarm for activate task or setEvent
            if ((oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "ACTIVATETASK").size() + oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "SETEVENT").size()) > 0) {
                genOsAlmTask(out);
            }

            // if there are alarms for action SETEVENT
            if (oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "SETEVENT").size() > 0) {
                genOsAlmSetEvent(out);
            }

            // if there are alarms with ALARMCALLBACK action
            if (oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "ALARMCALLBACK").size() > 0) {
                genOsAlmCallsBack(out);
            }

            // if there are at least one autostarted alarms
            if (oilModel.getAutoStartedAlms().size() > 0) {
                // The mode mask table is only needed when there is more than one application mode.
                // Time, cycle and type are always emitted for autostarted alarms, and all three
                // walk getAutoStartedAlms in the same order.
                int nmbrAppModes = oilModel.getAppModes().size();
                if (nmbrAppModes > 1) {
                    genOsAutoAlarmModes(out);
                }
                genOsAutoAlarmTime(out);
                genOsAutoAlarmCycle(out);
                genOsAutoAlarmType(out);
            }
        }
    }

    /**
     * When def's value is positive, emits two tables named name+"Id" and name+"Mask", with one
     * entry per object in the given order. The id is the owning application's name, or "0" when no
     * application lists the object; the mask comes from the model's getAppMask. For example, name
     * "OsAlmApp" yields OsAlmAppId and OsAlmAppMask, both sized by def.
     */
    private void genAppId(PrintWriter out, String name, Def def, Vector<Element> objects, String objType) {
        if (def.getIntValue() > 0) {
            Array appId = new Array(DataType.ApplicationType.CONST(), name + "Id", null, def);
            Array appMask = new Array(DataType.OSBYTE.CONST(), name + "Mask", null, def);

            for (Element obj : objects) {
                String objName = BaseModel.getObjName(obj);
                String appName = getOwningApplication(obj, objType);
                appId.add(appName, objName);
                appMask.add(oilModel.getAppMask(obj), objName);
            }

            Writer.var(out, appId, 0);
            Writer.var(out, appMask, 0);
        }
    }

    @Override
    protected void genConsts_c(PrintWriter outC) throws SysgenException {
        // if MP is not used then no need to generate this array
        if (!oilModel.isMPAllowed()) {
            return;
        }

        // Every table written from here belongs to memory protection, hence the early return when
        // MP is not allowed. A SysgenException raised while genMPvar looks up hook stack ids
        // propagates to the caller.
        genMPvar(outC);
        genOsTaskAppIdandMask(outC);
        genOsAlmAppIdandMask(outC);
        genOsSctAppIdandMask(outC);
        genOsResAppIdandMask(outC);
        genOsCtrAppIdandMask(outC);
        genOsISRAppIdandMask(outC);
        genOsMsgAppIdandMask(outC);
    }

    @Override
    protected void genCounters_c(PrintWriter fOut) {
        int nmbrCounters = oilModel.getCounters().size();

        if (nmbrCounters > 0) {
            // counters max
            Array cdataMax = new Array(DataType.TickType.CONST(), "OsCtrMax", null, DefOsProp.OSNCTRS);

            for (Element ctr : oilModel.getCounters()) {
                String ctrName = BaseModel.getObjName(ctr);
                long maxAllowedValue = oilModel.getContainedAttValue(ctr, "MAXALLOWEDVALUE", 0);
                cdataMax.add((int) oilModel.ctrConvToTicks(maxAllowedValue, ctr), ctrName);
            }

            Writer.var(fOut, cdataMax, 0);

            // counters base
            Array cdataBase = new Array(DataType.TickType.CONST(), "OsCtrBase", null, DefOsProp.OSNCTRS);
            for (Element ctr : oilModel.getCounters()) {
                String ctrName = BaseModel.getObjName(ctr);
                cdataBase.add(oilModel.getFirstValueOrDefForContainedAttWithRelPath(ctr, "TICKSPERBASE"), ctrName);
            }
            Writer.var(fOut, cdataBase, 0);

            // counters min
            String status = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "STATUS");
            if (status != null && status.equals("EXTENDED")) {
                Array cdataMin = new Array(DataType.TickType.CONST(), "OsCtrMin", null, DefOsProp.OSNCTRS);
                for (Element ctr : oilModel.getCounters()) {
                    String ctrName = BaseModel.getObjName(ctr);
                    long minCycle = oilModel.getContainedAttValue(ctr, "MINCYCLE", 0);
                    cdataMin.add((long) oilModel.ctrConvToTicks(minCycle, ctr), ctrName);
                }

                Writer.var(fOut, cdataMin, 0);
            }
        }
    }

    @Override
    protected void genISRs_c(PrintWriter out) throws SysgenException {
        // OSNISR sizes the tables that list cat 2 ISRs, timer slots, timing-protection slots and
        // cat 1 ISRs, so it counts every ISR slot rather than only user ISRs.
        int nmbISR = DefOsProp.OSNISR.getIntValue();

        // the ISR tables are only generated when ISRs are defined
        if (nmbISR > 0) {
            // OsISRAddr is written whenever ISR slots exist. The stack-pointer tables after it
            // belong to memory protection and are skipped by the early return when MP is not
            // allowed.
            genOsISRAddr(out);
            if (!oilModel.isMPAllowed()) {
                return;
            }
            boolean tpIn = oilModel.isTPAllowed();
            boolean timerIn = (DefOsProp.OSNSYSTMRS.getIntValue() > 0);
            // OsISRTOS also lists timer and timing-protection stacks, so it is needed even without
            // cat 2 ISRs. genOsISRBOS decides separately whether it has anything to write.
            if (oilModel.getCat2Isrs().size() > 0 || tpIn || timerIn) {
                genOsISRTOS(out);
                genOsISRBOS(out);
            }
        }
    }

    @Override
    protected void genISRTable_c(PrintWriter out) {
        int nmbISR = DefOsProp.OSNISR.getIntValue();

        // The ICR table is skipped for the S12P128 target, but the ISR entry table after this
        // block is still emitted for every target. Entries follow the order cat 2 ISRs, system
        // timer, second timer, XGATE, execution budget, inter-arrival, cat 1 ISRs. genOsISRAddr,
        // genOsIsrEntry and genOsISRAppIdandMask use the same order, so an ISR slot must keep its
        // position in all of these tables.
        if (nmbISR > 0 && !BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12P128.toString())) {

            Array array = new Array(DataType.OSBYTE.CONST(), "OsICRTable", "ICR table", DefOsProp.OSNISR);

            // initializers
            // cat 2 ISRs
            for (Element cat2Isr : oilModel.getCat2Isrs()) {
                array.add(oilModel.getContainedAttValue(cat2Isr, "PRIORITY", 0), BaseModel.getObjName(cat2Isr));
            }

            // Timer ISR
            if (oilModel.sysTimerExists(0)) {
                array.add(oilModel.getSysTimerPrio(), "SysTimer");
            }

            if (oilModel.secTimerExists(0)) {
                array.add(oilModel.getSecondTimerPrio(), "SecondTimer");
            }

            // TP ISR
            if (oilModel.tpActive()) {
                // The timing-protection ISR priority is narrowed to int and reused for up to three
                // slots. The XGATE slot is left out on S12XS256, while the budget and
                // inter-arrival slots depend only on the model flags.
                long xgateISRPrio = (int) oilModel.getTPIsrPrio();
                if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString())) {
                    array.add(xgateISRPrio, "XGATE");
                }

                // The model must be a CachedModelS here, otherwise the cast throws
                // ClassCastException. isBudget and isTimeFrame are only available on that type.
                CachedModelS oilS = (CachedModelS) oilModel;

                if (oilS.isBudget()) {
                    array.add(xgateISRPrio, "for Execution Budget");
                }

                if (oilS.isTimeFrame()) {
                    array.add(xgateISRPrio, "for inter-arrival time  ");
                }
            }

            // cat 1 ISRs
            for (Element cat1Isr : oilModel.getCat1Isrs()) {
                array.add(oilModel.getContainedAttValue(cat1Isr, "PRIORITY", 0), BaseModel.getObjName(cat1Isr));
            }

            Writer.var(out, array, 0);
        }

        genOsIsrEntry(out);
    }

    @Override
    protected void genMessages_c(PrintWriter fOut) {
        // if there is any message defined
        if (oilModel.getMessages().size() > 0) {
            // objects definition (channel object, body...)
            Writer.rem(fOut, "Messages objects definition");

            // Order matters because later tables take addresses of earlier definitions. Bodies and
            // send objects come before OsMsgPtr, the per-sender RcvPtr lists come before OsMsgPtr,
            // and the InitValue constants come before OSCOMInitValue.
            genOsMsgObject(fOut, oilModel.getSndMessages());
            genOsMsgMSGBody(fOut); // queued message body
            genOSMSGInitValue(fOut);

            // OsMSGRcvPtr
            genOsMSGRcvPtr(fOut);
            genOsMsgPtr(fOut); // pointer on message

            // MSG init value
            if (oilModel.getUnqueMessages().size() > 0) {
                genOSCOMInitValue(fOut);
            }
            genOsMsgSize(fOut);

            // if there is any RCVMessage with NOTIFICATION=ACTIVATETASK or SETEVENT
            if (DefOsProp.OSSIGACTIVTASK.getBoolValue() || DefOsProp.OSSIGEVENT.getBoolValue()) {
                // OsSigTask serves both task activation and event setting, because a SETEVENT
                // notification also needs the target task.
                genOsSigTask(fOut);
            }

            // if there is any RCVMessage with NOTIFICATION=SETEVENT
            if (DefOsProp.OSSIGEVENT.getBoolValue()) {
                genOsSigEvent(fOut);
            }

            // if there is any RCVMessage with NOTIFICATION=COMCALLBACK
            if (DefOsProp.OSSIGCALLBACK.getBoolValue()) {
                genOsSigCallBack(fOut);
            }

            // if there at least one queued message
            if (DefOsProp.OSNQUEMSGS.getIntValue() > 0) {
                // Both FIFO tables walk getQueMessages in the same order and are sized OSNQUEMSGS,
                // so they exist only when a queued message is configured.
                genOsFifoLength(fOut);
                genOsFifoLast(fOut);
            }

            // if there is any RCVMessage with NOTIFICATION=FLAG
            if (DefOsProp.OSSIGFLAG.getBoolValue()) {
                genOsSigFlag(fOut);
            }
        }
    }

    /**
     * Builds every per-application memory-protection table in one pass over getSortedApps, then
     * writes only those the DefOsProp flags ask for. Hook tables get one entry per application.
     * OsMPData and OsMPFarData get one two-element row per application whose TRUSTED is FALSE.
     * OsAppHookStackId skips any application that references no task or ISR.
     */
    private void genMPvar(PrintWriter out) throws SysgenException {
        Array OsAppStartupHook = new Array(DataType.OSHKSTARTUP.CONST(), "OsAppStartupHook", null, DefOsProp.OSNAPPS);
        Array OsAppShutdownHook = new Array(DataType.OSHKSHUTDOWN.CONST(), "OsAppShutdownHook", null, DefOsProp.OSNAPPS);
        Array OsAppErrorHook = new Array(DataType.OSHKERROR.CONST(), "OsAppErrorHook", null, DefOsProp.OSNAPPS);
        Array OsAppHookStackId = new Array(DataType.OSWORD.PtrConst(), "OsAppHookStackId",
                "stack bottom of runable with max stack size in application, or 0 if application have no startup or shutdown hook", DefOsProp.OSNAPPS);

        // Each row holds two addresses: the start and the end symbol of the application's data
        // segment.
        Array2d OsMPData = new Array2d(DataType.OSMP_DSADDR.CONST(), "OsMPData", null, DefOsProp.OSNNOTTRUSTEDAPPS, 2);
        Array2d OsMPFarData = new Array2d(DataType.OSMP_FAR_DSADDR.CONST(), "OsMPFarData", "FarData array", DefOsProp.OSNNOTTRUSTEDAPPS, 2);

        // loop for all applications

        for (Element app : oilModel.getSortedApps()) {
            String appName = BaseModel.getObjName(app);
            String appCaps = oilModel.getAppIdStrVar(app);

            String trusted = oilModel.getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
            // Only an explicit FALSE marks an application as untrusted; a missing TRUSTED value
            // adds no row. For an id string X the row is (OSMP_DSADDR)&__SEG_START_X[0] and
            // (OSMP_DSADDR)&__SEG_END_X[0], and the far row uses the same symbols with "_pg"
            // appended to X.
            if (trusted != null && trusted.equals("FALSE")) {
                Array tmp = new Array(DataType.OSMP_DSADDR.CONST(), "tst1", null, 2, null);
                tmp.add("(OSMP_DSADDR)&__SEG_START_" + appCaps + "[0]", null);
                tmp.add("(OSMP_DSADDR)&__SEG_END_" + appCaps + "[0]", null);
                OsMPData.add(tmp);

                Array tmpFar = new Array(DataType.OSMP_FAR_DSADDR.CONST(), "tst1", null, 2, null);
                tmpFar.add("(OSMP_FAR_DSADDR)&__SEG_START_" + appCaps + "_pg[0]", null);
                tmpFar.add("(OSMP_FAR_DSADDR)&__SEG_END_" + appCaps + "_pg[0]", null);
                OsMPFarData.add(tmpFar);
            }

            // getHookEntry yields a name such as "StartupHook_App1" when the application enables
            // the hook, and "0" otherwise.
            OsAppStartupHook.add(getHookEntry(app, "StartupHook", "STARTUPHOOK", appName), appName);
            OsAppShutdownHook.add(getHookEntry(app, "ShutdownHook", "SHUTDOWNHOOK", appName), appName);
            OsAppErrorHook.add(getHookEntry(app, "ErrorHook", "ERRORHOOK", appName), appName);

            // A null id means the application references no task or ISR, so the application gets
            // no entry in OsAppHookStackId.
            String stackId = getAppHookStackId(app);
            if (stackId != null) {
                OsAppHookStackId.add(stackId, appName);
            }
        }

        // OsMPData also requires a positive non-trusted application count from the model, and
        // OsMPFarData requires OS bank data. Both need OSNNOTTRUSTEDAPPS to be positive first.
        if (DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue() > 0) {
            out.println("");
            if (oilModel.getNonTrustedAppsCount() > 0) {
                Writer.var(out, OsMPData, 0);
            }

            if (oilModel.isOsBankData()) {
                Writer.var(out, OsMPFarData, 0);
            }

        }

        // The hook tables are written one by one according to their own enable flags. The stack id
        // table is needed as soon as either the startup hook or the shutdown hook is enabled.
        if (DefOsProp.OSNAPPS.getIntValue() > 0) {
            if (DefOsProp.OSAPPHOOKSTARTUP.getBoolValue()) {
                Writer.var(out, OsAppStartupHook, 0);
            }
            if (DefOsProp.OSAPPHOOKSHUTDOWN.getBoolValue()) {
                Writer.var(out, OsAppShutdownHook, 0);
            }
            if (DefOsProp.OSAPPHOOKERROR.getBoolValue()) {
                Writer.var(out, OsAppErrorHook, 0);
            }

            // startup/shutdown hook stack id refers this stack
            if (DefOsProp.OSAPPHOOKSTARTUP.getBoolValue() || DefOsProp.OSAPPHOOKSHUTDOWN.getBoolValue()) {
                Writer.var(out, OsAppHookStackId, 0);
            }

            if (DefOsProp.OSHAS_RESTARTTASK.getBoolValue()) {
                genOsAppRestartTask(out);
            }
        }
    }

    private void genOsAlmAppIdandMask(PrintWriter out) {
        // Yields OsAlmAppId/OsAlmAppMask, one entry per user alarm, and nothing when OSNUSERALMS
        // is zero.
        genAppId(out, "OsAlmApp", DefOsProp.OSNUSERALMS, oilModel.getAlarms(), "ALARM");
    }

    private void genOsAlmCallsBack(PrintWriter out) {
        // Every user alarm gets an entry. An alarm without an ACTION/ALARMCALLBACKNAME keeps the
        // null hook "(OSHOOKENTRY)0", so indexes stay in getAlarms order.
        Array almCallsBack = new Array(DataType.OSHOOKENTRY.CONST(), "OsAlmCallsBack", null, DefOsProp.OSNUSERALMS);

        for (Element alm : oilModel.getAlarms()) {
            String val = "(OSHOOKENTRY)0";
            String callback = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, ModelUtil.path("ACTION", "ALARMCALLBACKNAME"));
            String almName = BaseModel.getObjName(alm);
            if (callback != null) {
                val = callback;
            }

            almCallsBack.add(val, almName);
        }

        Writer.var(out, almCallsBack, 0);
    }

    private void genOsAlmCtr(PrintWriter out) {
        // Holds the counter id of each user alarm and then of each schedule table, sized OSNALMS.
        // Schedule table k therefore sits at the number of user alarms plus k; with 3 alarms and 2
        // tables, the tables are at positions 3 and 4.
        Array array = new Array(DataType.OSBYTE.CONST(), "OsAlmCtr", null, DefOsProp.OSNALMS);

        // initializers
        // user alarms
        for (Element alm : oilModel.getAlarms()) {
            String almName = BaseModel.getObjName(alm);
            array.add(oilModel.getCounterId(oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, "COUNTER")), "alarm " + almName);
        }

        // schedule tables
        for (Element sct : oilModel.getSchedTbls()) {
            String schedTblName = BaseModel.getObjName(sct);
            array.add(oilModel.getCounterId(oilModel.getFirstValueOrDefForContainedAttWithRelPath(sct, "COUNTER")), "scheduletable " + schedTblName);
        }

        Writer.var(out, array, 0);
    }

    private void genOsAlmIncCounter(PrintWriter out) {
        // Only INCREMENTCOUNTER alarms carry a real counter id. All others get the placeholder
        // OSCTR0, so the table keeps one entry per user alarm.
        Array incCounter = new Array(DataType.OSBYTE.CONST(), "OsAlmIncCounter", null, DefOsProp.OSNUSERALMS);

        for (Element alm : oilModel.getAlarms()) {
            String almName = BaseModel.getObjName(alm);
            String action = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, "ACTION");

            if (action != null && action.equals("INCREMENTCOUNTER")) {
                String counter = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, ModelUtil.path("ACTION", "COUNTER"));
                incCounter.add(oilModel.getCounterId(counter), almName);
            } else {
                incCounter.add("OSCTR0", almName);
            }
        }

        Writer.var(out, incCounter, 0);
    }

    // alarms set Event
    private void genOsAlmSetEvent(PrintWriter out) {
        // Alarms without an ACTION/EVENT, including ACTIVATETASK alarms, get event mask "0".
        Array setEvent = new Array(DataType.EventMaskType.CONST(), "OsAlmSetEvent", null, DefOsProp.OSNUSERALMS);

        for (Element alm : oilModel.getAlarms()) {
            String alarmName = BaseModel.getObjName(alm);
            String event = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, ModelUtil.path("ACTION", "EVENT"));
            if (event == null) {
                event = "0";
            }
            setEvent.add(event, alarmName);
        }

        Writer.var(out, setEvent, 0);
    }

    // alarms with task activation action
    private void genOsAlmTask(PrintWriter out) {
        // The task reference is resolved to its id through getTaskId. The literal "0" is used when
        // the alarm has no ACTION/TASK, for example with an ALARMCALLBACK action.
        Array task = new Array(DataType.OSBYTE.CONST(), "OsAlmTask", null, DefOsProp.OSNUSERALMS);
        for (Element alm : oilModel.getAlarms()) {
            String alarmName = BaseModel.getObjName(alm);
            String alarmTask = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, ModelUtil.path("ACTION", "TASK"));
            if (alarmTask == null) {
                alarmTask = "0";
            } else {
                alarmTask = oilModel.getTaskId(alarmTask);
            }
            task.add(alarmTask, alarmName);
        }

        Writer.var(out, task, 0);
    }

    private void genOsAppRestartTask(PrintWriter out) {
        // One restart task id per application in getSortedApps order, taken from
        // HAS_RESTARTTASK/RESTARTTASK. genMPvar calls this only when OSHAS_RESTARTTASK is set.
        Array restartTasks = new Array(DataType.OSBYTE.CONST(), "OsAppRestartTask", null, DefOsProp.OSNAPPS);

        for (Element app : oilModel.getSortedApps()) {
            String task = oilModel.getFirstValueOrDefForContainedAttWithRelPath(app, ModelUtil.path("HAS_RESTARTTASK", "RESTARTTASK"));
            String appName = BaseModel.getObjName(app);
            restartTasks.add(oilModel.getTaskId(task), appName);
        }

        Writer.var(out, restartTasks, 0);
    }

    private void genOsAutoAlarmCycle(PrintWriter out) {
        // AUTOSTART/CYCLETIME (0 when absent) is converted to ticks through the alarm's own
        // COUNTER by stConvToTicks.
        Array cycle = new Array(DataType.TickType.CONST(), "OsAutoAlarmCycle", null, DefOsProp.OSNAUTOALMS);

        for (Element alm : oilModel.getAutoStartedAlms()) {
            String almName = BaseModel.getObjName(alm);
            long cycTime = oilModel.getContainedAttValue(alm, ModelUtil.path("AUTOSTART", "CYCLETIME"), 0);
            cycle.add(stConvToTicks(alm, cycTime), almName);
        }

        Writer.var(out, cycle, 0);
    }

    private void genOsAutoAlarmModes(PrintWriter out) {
        // Each entry is the application-mode mask built from the APPMODE references under the
        // alarm's AUTOSTART.
        Array modes = new Array(DataType.OSBYTE.CONST(), "OsAutoAlarmModes", null, DefOsProp.OSNAUTOALMS);
        for (Element alm : oilModel.getAutoStartedAlms()) {
            String almName = BaseModel.getObjName(alm);
            Vector<Element> appModes = oilModel.getObjsByAttValues(alm, ModelUtil.path("AUTOSTART", "APPMODE"));
            modes.add(getAppmodesMask(appModes), almName);
        }

        Writer.var(out, modes, 0);
    }

    private void genOsAutoAlarmTime(PrintWriter out) {
        // AUTOSTART/ALARMTIME (0 when absent) is converted to ticks through the alarm's COUNTER,
        // just as the cycle is in genOsAutoAlarmCycle.
        Array time = new Array(DataType.TickType.CONST(), "OsAutoAlarmTime", null, DefOsProp.OSNAUTOALMS);

        for (Element alm : oilModel.getAutoStartedAlms()) {
            String almName = BaseModel.getObjName(alm);
            long stTime = oilModel.getContainedAttValue(alm, ModelUtil.path("AUTOSTART", "ALARMTIME"), 0);
            time.add(stConvToTicks(alm, stTime), almName);
        }

        Writer.var(out, time, 0);
    }

    private void genOsAutoAlarmType(PrintWriter out) {
        Array type = new Array(DataType.OSBYTE.CONST(), "OsAutoAlarmType", null, DefOsProp.OSNAUTOALMS);
        for (Element alm : oilModel.getAutoStartedAlms()) {
            String almName = BaseModel.getObjName(alm);
            String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alm, ModelUtil.path("AUTOSTART", "TYPE"));
            // The symbol is formed by prefixing "OSALM" to the AUTOSTART/TYPE text, so RELATIVE
            // becomes OSALMRELATIVE.
            type.add("OSALM" + val, almName);
        }

        Writer.var(out, type, 0);
    }

    private void genOSCOMInitValue(PrintWriter fOut) {
        // The table is sized by the count of unqueued messages itself rather than by a Def. An
        // INITIALVALUE of 0, or none, gives a null pointer. Any other value gives the address of
        // OS<name>InitValue, which genOSMSGInitValue defines under the same nonzero test.
        Array cdata = new Array(DataType.VOID.Ptr().CONST().PtrConst(), "OSCOMInitValue", null, oilModel.getUnqueMessages().size(), null);

        // loop for all MESSAGE_NON_QUEUED
        for (Element msg : oilModel.getUnqueMessages()) {
            String msgName = BaseModel.getObjName(msg);
            long initValue = oilModel.getContainedAttValue(msg, ModelUtil.path("MESSAGEPROPERTY", "INITIALVALUE"), 0);

            if (initValue == 0) {
                cdata.add("(void *)0", msgName);
            } else {
                cdata.add("    &OS" + msgName + "InitValue", msgName);
            }
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsCtrAppIdandMask(PrintWriter out) {
        // Yields OsCtrAppId/OsCtrAppMask, one entry per counter, and nothing when OSNCTRS is zero.
        genAppId(out, "OsCtrApp", DefOsProp.OSNCTRS, oilModel.getCounters(), "COUNTER");
    }

    private void genOsFifoLast(PrintWriter fOut) {
        // Points at the last slot of each queued message's body. The element type is the CDATATYPE
        // of the SENDINGMESSAGE named in the receiver's MESSAGEPROPERTY. For QUEUESIZE 4 and type
        // T, the entry is &OsMsg<name>Body[sizeof(T) * 3].
        Array cdata = new Array(DataType.OSBYTEPTR.CONST(), "OsFifoLast", null, DefOsProp.OSNQUEMSGS);

        // loop for all RCVMessages:MESSAGE
        for (Element msg : oilModel.getQueMessages()) {
            String msgName = BaseModel.getObjName(msg);
            // get the corresponding MESSAGE_PROPERTY from SENDINGMESSAGE
            Element msgProperty_rcv = BaseModel.getFirstContainedAttByName(msg, "MESSAGEPROPERTY");
            Element sendMessage = oilModel.getObjByAttValue(msgProperty_rcv, "SENDINGMESSAGE");
            String msgProperty_snd = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendMessage, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));
            long qSize = oilModel.getContainedAttValue(msgProperty_rcv, "QUEUESIZE", 0);

            cdata.add("&OsMsg" + msgName + "Body[sizeof(" + msgProperty_snd + ") * " + (qSize - 1) + "]", msgName);
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsFifoLength(PrintWriter fOut) {
        // Copies each queued message's QUEUESIZE as text, in the same order as OsFifoLast.
        Array cdata = new Array(DataType.OSBYTE.CONST(), "OsFifoLength", null, DefOsProp.OSNQUEMSGS);

        // loop for queued RCVMessages
        for (Element msg : oilModel.getQueMessages()) {
            String msgName = BaseModel.getObjName(msg);
            cdata.add(oilModel.getFirstValueOrDefForContainedAttWithRelPath(msg, ModelUtil.path("MESSAGEPROPERTY", "QUEUESIZE")), msgName);
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsISRAddr(PrintWriter out) throws SysgenException {
        long offset;
        String offsetStr;
        int nmbISR = DefOsProp.OSNISR.getIntValue();

        // Same S12P128 exclusion and the same slot order as genISRTable_c. Each offset is printed
        // as two uppercase hex digits after four spaces, so a VectorOffset of 10 becomes "
        // 0x0A".
        if (nmbISR > 0 && !BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12P128.toString())) {
            Array array = new Array(DataType.OSBYTE.CONST(), "OsISRAddr", null, DefOsProp.OSNISR);

            // initializers
            // cat2 ISRs
            for (Element cat2Isr : oilModel.getCat2Isrs()) {
                offset = oilModel.getContainedAttValue(cat2Isr, "VectorOffset", 0);
                offsetStr = String.format("    0x%02X", offset);
                array.add(offsetStr, BaseModel.getObjName(cat2Isr));
            }

            // Timer ISR
            if (oilModel.sysTimerExists(0)) {
                // The timer vector is derived from the target MCU's SysTimer/TimerHardware type
                // and its Channel (0 when absent). getVectorOffset may throw SysgenException.
                String timer = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTargetMcu(), ModelUtil.path("SysTimer", "TimerHardware"));
                long channel = oilModel.getContainedAttValue(oilModel.getTargetMcu(), ModelUtil.path("SysTimer", "TimerHardware", "Channel"), 0);
                array.add(String.format("    0x%02X", getVectorOffset(timer, channel)), "SysTimer");
            }

            if (oilModel.secTimerExists(0)) {
                String timer = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTargetMcu(), ModelUtil.path("SecondTimer", "TimerHardware"));
                long channel = oilModel.getContainedAttValue(oilModel.getTargetMcu(), ModelUtil.path("SecondTimer", "TimerHardware", "Channel"), 0);
                array.add(String.format("    0x%02X", getVectorOffset(timer, channel)), "SecondTimer");
            }

            // TP ISR
            if (oilModel.tpActive()) {

                // The XGATE slot uses this fixed offset and, as in the ICR table, is omitted on
                // S12XS256.
                offset = 114;
                offsetStr = String.format("    0x%02X", offset);
                if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString())) {
                    array.add(offsetStr, "XGATE");
                }

                // The execution-budget and inter-arrival vectors both come from timing-protection
                // timer 0's TimerHardware, using its Channel1 and Channel2 respectively.
                Element timer = BaseModel.getFirstContainedAttByName(oilModel.getTpTimer(0), "TimerHardware");
                String hw = BaseModel.getAttValue(timer);

                CachedModelS modelS = (CachedModelS) oilModel;

                if (modelS.isBudget()) {
                    long channel = oilModel.getContainedAttValue(timer, "Channel1", 0);
                    offset = getVectorOffset(hw, channel);
                    offsetStr = String.format("    0x%02X", offset);
                    array.add(offsetStr, "for Execution Budget");
                }

                if (modelS.isTimeFrame()) {
                    long channel = oilModel.getContainedAttValue(timer, "Channel2", 0);
                    offset = getVectorOffset(hw, channel);
                    offsetStr = String.format("    0x%02X", offset);
                    array.add(offsetStr, "for inter-arrival time");
                }
            }

            // cat1 ISRs
            for (Element cat1Isr : oilModel.getCat1Isrs()) {
                offset = oilModel.getContainedAttValue(cat1Isr, "VectorOffset", 0);
                offsetStr = String.format("    0x%02X", offset);
                array.add(offsetStr, BaseModel.getObjName(cat1Isr));

            }

            Writer.var(out, array, 0);
        }
    }

    private void genOsISRAppIdandMask(PrintWriter out) {
        if (DefOsProp.OSNISR.getIntValue() > 0) {
            // OsISRAppId covers every ISR slot in the shared slot order. Timer and
            // timing-protection slots belong to no application and get OSINVALID_OSAPPLICATION.
            Array appId = new Array(DataType.ApplicationType.CONST(), "OsISRAppId", null, DefOsProp.OSNISR);
            // The mask table lists only cat 2 ISRs, is sized OSNUSERISR2, and is written only when
            // that count is positive.
            Array appMask = new Array(DataType.OSBYTE.CONST(), "OsISRAppMask", null, DefOsPropS.OSNUSERISR2);

            for (Element isr2 : oilModel.getCat2Isrs()) {
                String isrName = BaseModel.getObjName(isr2);
                String appName = getOwningApplication(isr2, "ISR");
                appId.add(appName, isrName);
                appMask.add(oilModel.getAppMask(isr2), isrName);
            }

            if (oilModel.sysTimerExists(0)) {
                appId.add("OSINVALID_OSAPPLICATION", "SysTimer");
            }

            if (oilModel.secTimerExists(0)) {
                appId.add("OSINVALID_OSAPPLICATION", "SecondTimer");
            }

            if (oilModel.tpActive()) {
                if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString())) {
                    appId.add("OSINVALID_OSAPPLICATION", "XGATE");
                }

                CachedModelS modelS = (CachedModelS) oilModel;

                if (modelS.isBudget()) {
                    appId.add("OSINVALID_OSAPPLICATION", "for Execution Budget");
                }

                if (modelS.isTimeFrame()) {
                    appId.add("OSINVALID_OSAPPLICATION", "for inter-arrival time ");
                }
            }

            for (Element isr1 : oilModel.getCat1Isrs()) {
                String isrName = BaseModel.getObjName(isr1);
                String appName = getOwningApplication(isr1, "ISR");
                appId.add(appName, isrName);
            }

            Writer.var(out, appId, 0);
            if (DefOsPropS.OSNUSERISR2.getIntValue() > 0) {
                Writer.var(out, appMask, 0);
            }
        }
    }

    private void genOsISRBOS(PrintWriter out) {
        // One bottom-of-stack symbol per cat 2 ISR. The label shows the priority and adds "
        // (trusted)" when no non-trusted application references the ISR; for example an ISR "Can"
        // of priority 5 used by a non-trusted application is labelled "Can PRIORITY: 5".
        if (DefOsPropS.OSNUSERISR2.getIntValue() > 0) {
            Array array = new Array(DataType.OSBYTE.Ptr().PtrConst(), "OsISRBOS", null, DefOsPropS.OSNUSERISR2);

            // initializers
            // cat2 ISRs
            for (Element cat2Isr : oilModel.getCat2Isrs()) {
                String isrName = BaseModel.getObjName(cat2Isr);
                long isrPrio = oilModel.getContainedAttValue(cat2Isr, "PRIORITY", 0);
                String comment = isrName + " PRIORITY: " + isrPrio + (oilModel.isReferencedFromNonTrustedApp(cat2Isr) ? "" : " (trusted)");

                // add initalizers into the array
                array.add("OS" + isrName + "STKBOS", comment);
            }

            Writer.var(out, array, 0);
        }
    }

    private void genOsIsrEntry(PrintWriter out) {
        if (DefOsProp.OSNISR.getIntValue() > 0) {
            // Uses the shared slot order. Names are built by getIsrEntry, so the system timer slot
            // becomes OS_isr_SystemTimer, and every cat 1 slot is labelled "ISR cat 1" rather than
            // by its name.
            Array array = new Array(DataType.OSISREntryType.CONST(), "OsISREntry", "ISR entry", DefOsProp.OSNISR);

            // initializers
            // cat2 ISRs
            for (Element cat2Isr : oilModel.getCat2Isrs()) {
                String isrName = BaseModel.getObjName(cat2Isr);
                array.add(getIsrEntry(isrName), isrName);
            }

            // Timer ISR
            if (oilModel.sysTimerExists(0)) {
                array.add(getIsrEntry("SystemTimer"), "SystemTimer");
            }

            if (oilModel.secTimerExists(0)) {
                array.add(getIsrEntry("SecondTimer"), "SecondTimer");
            }

            // TP ISR
            if (oilModel.tpActive()) {
                if (!BaseModel.getAttValue(oilModel.getTargetMcu()).equals(TargetName.S12XS256.toString())) {
                    array.add(getIsrEntry("TPXGATE"), "XGATE");
                }

                CachedModelS modelS = (CachedModelS) oilModel;
                if (modelS.isBudget()) {
                    array.add(getIsrEntry("TPTimer"), "for Execution Budget");
                }

                if (modelS.isTimeFrame()) {
                    array.add(getIsrEntry("TPAlarm"), "for inter-arrival time  ");
                }
            }

            // cat1 ISRs
            for (Element cat1Isr : oilModel.getCat1Isrs()) {
                array.add(getIsrEntry(BaseModel.getObjName(cat1Isr)), "ISR cat 1");
            }

            Writer.var(out, array, 0);
        }
    }

    private void genOsISRTOS(PrintWriter out) {
        // The size counts the user cat 2 ISRs, the system timers and one more slot when timing
        // protection is allowed; for example 3 cat 2 ISRs, 1 system timer and TP allowed give 5.
        int size = DefOsPropS.OSNUSERISR2.getIntValue() + DefOsProp.OSNSYSTMRS.getIntValue() + ((oilModel.isTPAllowed()) ? 1 : 0);
        Array array = new Array(DataType.OSBYTE.Ptr().PtrConst(), "OsISRTOS", null, size, null);

        String comment;
        String isrName;

        // initializers
        // cat2 ISRs
        for (Element isr2 : oilModel.getCat2Isrs()) {
            isrName = BaseModel.getObjName(isr2);
            long isrPrio = oilModel.getContainedAttValue(isr2, "PRIORITY", 0);
            comment = isrName + " PRIORITY: " + isrPrio + (oilModel.isReferencedFromNonTrustedApp(isr2) ? "" : " (trusted)");

            // Top-of-stack symbols use the same OS<name>STK naming as the BOS table, so both refer
            // to the same stack per ISR.
            array.add("OS" + isrName + "STKTOS", comment);
        }

        // SysTimer
        if (oilModel.sysTimerExists(0)) {
            array.add("OS_SysTimer_STKTOS", "Timer");
        }

        if (oilModel.secTimerExists(0)) {
            array.add("OS_SecondTimer_STKTOS", "Timer");
        }

        if (oilModel.tpActive()) {
            array.add("OS_TPTimer_STKTOS", "Timer");
        }

        Writer.var(out, array, 0);
    }

    private void genOsMsgAppIdandMask(PrintWriter out) {
        // get messages from OIL model
        CachedModelS modelS = (CachedModelS) oilModel;
        Vector<Element> messages = modelS.getMessages();
        // Yields OsMsgAppId/OsMsgAppMask over the model's message list, and nothing when OSNMSGS
        // is zero.
        genAppId(out, "OsMsgApp", DefOsProp.OSNMSGS, messages, "MESSAGE");
    }

    private void genOSMSGInitValue(PrintWriter out) {

        // loop for all MESSAGE_NON_QUEUED
        for (Element MsgProp : oilModel.getUnqueMessages()) {
            // The zero check reads INITIALVALUE as a number, while the printed initialiser uses
            // its text form.
            long initval = oilModel.getContainedAttValue(MsgProp, ModelUtil.path("MESSAGEPROPERTY", "INITIALVALUE"), 0);

            if (initval != 0) {
                String MsgName = BaseModel.getObjName(MsgProp);

                // get the corresponding MESSAGE_PROPERTY from SENDINGMESSAGE
                Element SendMsgId = oilModel.getObjByAttValue(MsgProp, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));
                String SendMsgCdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(SendMsgId, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));

                String initVal = oilModel.getFirstValueOrDefForContainedAttWithRelPath(MsgProp, ModelUtil.path("MESSAGEPROPERTY", "INITIALVALUE"));

                // Prints a line such as "const uint8 OSMInitValue = 7;", typed with the CDATATYPE
                // of the referenced sending message.
                out.println("const " + SendMsgCdatatype + " OS" + MsgName + "InitValue = " + initVal + ";");
            }
        }
    }

    private void genOsMsgMSGBody(PrintWriter out) {
        // loop for all RCVMessages:MESSAGE
        for (Element rcvMsg : oilModel.getQueMessages()) {
            String rcvMsgName = BaseModel.getObjName(rcvMsg);
            // get the corresponding MESSAGE_PROPERTY from SENDINGMESSAGE
            Element SendMsgId = oilModel.getObjByAttValue(rcvMsg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));
            String SendMsgCdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(SendMsgId, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));
            String QSize = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("MESSAGEPROPERTY", "QUEUESIZE"));

            // Defines one OSBYTE body per queued message. Its length expression is the sending
            // message's CDATATYPE size times the receiver's QUEUESIZE text, so type uint16 with
            // QUEUESIZE 4 gives sizeof(uint16) * 4 bytes.
            Array cData = new Array(DataType.OSBYTE, "OsMsg" + rcvMsgName + "Body", null, -1, "sizeof(" + SendMsgCdatatype + ") * " + QSize);

            Writer.var(out, cData, 0);
        }
    }

    private void genOsMsgObject(PrintWriter out, Vector<Element> msgProperties) {
        // loop for all SENDINGMESSAGEs
        for (Element msgProperty : msgProperties) {
            // One object per sending message, built by GenCfgH.getSndMsgObj from the message name
            // and its CDATATYPE.
            String MsgName = BaseModel.getObjName(msgProperty);
            String SendMsgCdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgProperty, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));

            // OIL syntax for datatype, is not always C-syntax, (missing access type, ...)
            Writer.var(out, GenCfgH.getSndMsgObj(MsgName, SendMsgCdatatype), 0);
        }

    }

    // OsMsgPtr
    private void genOsMsgPtr(PrintWriter out) {

        // Entries go in this order: queued receivers point to their bodies, unqueued receivers
        // point to their sender's object, and senders point to their RcvPtr list. The order
        // matches OsMsgSize only if getRcvMessageList lists queued messages before unqueued ones.
        Array array = new Array(DataType.VOID.Ptr().CONST().PtrConst(), "OsMsgPtr", null, DefOsProp.OSNMSGS);

        // initializers
        // queued message
        for (Element msg : oilModel.getQueMessages()) {
            String msgName = BaseModel.getObjName(msg);

            array.add("&OsMsg" + msgName + "Body", msgName);
        }

        // un-queued message
        for (Element msg : oilModel.getUnqueMessages()) {
            String msgName = BaseModel.getObjName(msg);
            String sendMsg = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));

            array.add("&Os" + sendMsg + "Object", msgName);
        }

        // send message
        for (Element msg : oilModel.getSndMessages()) {
            String msgName = BaseModel.getObjName(msg);

            array.add("&Os" + msgName + "RcvPtr", msgName);
        }

        Writer.var(out, array, 0);
    }

    // OSMSGRcvPtr
    private void genOsMSGRcvPtr(PrintWriter out) {
        // loop for all MESSAGE
        for (Element sndMsg : oilModel.getSndMessages()) {
            String sndMsgName = BaseModel.getObjName(sndMsg);
            // For each sender, an unsized list of receiver message ids: queued receivers first,
            // then unqueued, terminated by OSMSGINVALID. A sender S with queued receiver Q and
            // unqueued receiver U gives {id(Q), id(U), OSMSGINVALID}; a sender with no receivers
            // gets only the terminator.
            Array cData = new Array(DataType.OSBYTE.CONST(), "Os" + sndMsgName + "RcvPtr", "List of receivers for " + sndMsgName + " message ", -1, null);

            // add member

            // queued message
            for (Element rcvMsg : oilModel.getQueMessages()) {
                String sendMsg = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));

                if (sendMsg != null) {
                    if (sendMsg.equals(sndMsgName)) {
                        String rcvMsgName = BaseModel.getObjName(rcvMsg);

                        cData.add(oilModel.getMsgId(rcvMsgName), "queued");
                    }
                }
            }

            // un-queued message
            for (Element rcvMsg : oilModel.getUnqueMessages()) {
                String sendMsg = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));

                if (sendMsg != null) {
                    if (sendMsg.equals(sndMsgName)) {
                        String rcvMsgName = BaseModel.getObjName(rcvMsg);

                        cData.add(oilModel.getMsgId(rcvMsgName), "unqueued");
                    }
                }
            }

            // time to add an invalid message id at the end -> OSMSGINVALID
            cData.add("OSMSGINVALID", "");
            Writer.var(out, cData, 0);
        }
    }

    // OSMsgSize
    private void genOsMsgSize(PrintWriter out) {
        // Receivers are sized by the CDATATYPE of their sending message, and senders by their own
        // CDATATYPE, so each sender and its receivers have the same size.
        Array msgSize = new Array(DataType.OSWORD.CONST(), "OsMsgSize", null, DefOsProp.OSNMSGS);

        // loop for all RCVMessages:MESSAGE
        for (Element rcvMsg : oilModel.getRcvMessageList()) {
            Element msgProperty = BaseModel.getFirstContainedAttByName(rcvMsg, "MESSAGEPROPERTY");
            Element sendMsg = oilModel.getObjByAttValue(msgProperty, "SENDINGMESSAGE");
            String msgCdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendMsg, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));

            String rcvMsgName = BaseModel.getObjName(rcvMsg);
            msgSize.add("sizeof(" + msgCdatatype + ")", rcvMsgName);
        }

        // loop for all SENDINGMESSAGEs
        for (Element object : oilModel.getSndMessages()) {
            String msgCdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(object, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));

            String objName = BaseModel.getObjName(object);
            msgSize.add("sizeof(" + msgCdatatype + ")", objName);
        }

        Writer.var(out, msgSize, 0);

    }

    private void genOsResAppIdandMask(PrintWriter out) {
        // The table covers both task and ISR resources. The dimension is given as the text
        // "OSNRESS + OSNISRRESS", while the entries are counted from the two values.
        int nmbRes = DefOsProp.OSNRESS.getIntValue();
        nmbRes += DefOsProp.OSNISRRESS.getIntValue();

        if (nmbRes > 0) {
            String strDef = DefOsProp.OSNRESS + " + " + DefOsProp.OSNISRRESS;

            Array resAppId = new Array(DataType.ApplicationType.CONST(), "OsResAppId", null, nmbRes, strDef);
            Array resAppMask = new Array(DataType.ApplicationType.CONST(), "OsResAppMask", null, nmbRes, strDef);

            // USERESSCHEDULER
            String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "USERESSCHEDULER");

            // When the scheduler is usable as a resource and at least one application exists, the
            // first entry stands for it, with the invalid application id and mask 0xFF.
            if (val != null && val.equals("TRUE")) {
                int nmbApp = oilModel.getSortedApps().size();
                if (nmbApp > 0) {
                    resAppId.add("OSINVALID_OSAPPLICATION", "USERESSCHEDULER is TRUE");
                    resAppMask.add("0xFF", "USERESSCHEDULER is TRUE");
                }
            }

            // Resources list
            CachedModelS modelS = (CachedModelS) oilModel;
            for (Element res : modelS.getResAppList()) {
                String resName = BaseModel.getObjName(res);
                String resProperty = oilModel.getFirstValueOrDefForContainedAttWithRelPath(res, "RESOURCEPROPERTY");
                // Internal resources get no entry; a missing RESOURCEPROPERTY counts as
                // non-internal.
                if (resProperty == null || !resProperty.equals("INTERNAL")) {
                    String appName = getOwningApplication(res, "RESOURCE");
                    resAppId.add(appName, resName);
                    resAppMask.add(oilModel.getAppMask(res), resName);
                }
            }

            Writer.var(out, resAppId, 0);
            Writer.var(out, resAppMask, 0);
        }

    }

    private void genOsSctAppIdandMask(PrintWriter out) {
        // get schedtable from OIL model
        Vector<Element> schedtables = oilModel.getSchedTbls();
        genAppId(out, "OsSctApp", DefOsProp.OSNSCTS, schedtables, "SCHEDULETABLE");
    }

    private void genOsSctAutoId(PrintWriter out) {
        // The schedule-table autostart tables (id, offset, type, modes) each repeat the same
        // AUTOSTART TRUE query, so position k refers to the same table in all of them.
        Array sctAutoId = new Array(DataType.OSBYTE.CONST(), "OsSctAutoId", null, DefOsProp.OSNAUTOSCTS);

        // autostarted schedule tables
        Vector<Element> sctList = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");
        for (Element schedTbl : sctList) {
            String name = BaseModel.getObjName(schedTbl);
            sctAutoId.add(oilModel.getSctId(name), name);
        }

        Writer.var(out, sctAutoId, 0);
    }

    private void genOsSctAutoModes(PrintWriter out) {
        Array sctAutoModes = new Array(DataType.OSBYTE.CONST(), "OsSctAutoModes", null, DefOsProp.OSNAUTOSCTS);

        Vector<Element> all = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");

        for (Element obj : all) {
            String name = BaseModel.getObjName(obj);
            Vector<Element> apps = oilModel.getObjsByAttValues(obj, ModelUtil.path("AUTOSTART", "APPMODE"));
            sctAutoModes.add(getAppmodesMask(apps), name);
        }

        Writer.var(out, sctAutoModes, 0);
    }

    private void genOsSctAutoOffset(PrintWriter out) {
        Array sctAutoOffset = new Array(DataType.TickType.CONST(), "OsSctAutoOffset", null, DefOsProp.OSNAUTOSCTS);

        Vector<Element> sctList = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");

        for (Element object : sctList) {
            // ABSOLUTE and RELATIVE autostarts get their start value; any other type gets offset
            // 0, cast to TickType.
            long val = getAutostartOffset(object);
            String name = BaseModel.getObjName(object);
            sctAutoOffset.add(DataType.TickType.castToType(val), name);
        }

        Writer.var(out, sctAutoOffset, 0);
    }

    private void genOsSctAutoType(PrintWriter out) {
        Array sctAutoType = new Array(DataType.OSBYTE.CONST(), "OsSctAutoType", null, DefOsProp.OSNAUTOSCTS);

        Vector<Element> sctList = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");
        for (Element object : sctList) {
            String type = oilModel.getFirstValueOrDefForContainedAttWithRelPath(object, ModelUtil.path("AUTOSTART", "TYPE"));
            String sctName = BaseModel.getObjName(object);
            // The symbol is formed by prefixing "OSSCT" to the AUTOSTART/TYPE text, so ABSOLUTE
            // becomes OSSCTABSOLUTE.
            sctAutoType.add("OSSCT" + type, sctName);
        }

        Writer.var(out, sctAutoType, 0);
    }

    private void genOsSctCfg(PrintWriter out) {
        Array cdata = new Array(DataType.OSBYTE.CONST(), "OsSctCfg", null, DefOsProp.OSNSCTS);

        // loop for schedule tables
        for (Element table : oilModel.getSchedTbls()) {

            String cfg;
            String tableName = BaseModel.getObjName(table);
            String concat = "";
            cfg = "";

            // Flags are joined with " | ". A periodic table with EXPLICIT sync gives
            // "OSSCTCFGPERIODIC | OSSCTCFGEXPLICIT". A non-periodic table with IMPLICIT sync gives
            // just "OSSCTCFGIMPLICIT", because concat is still empty. A table with neither gives
            // "0".
            if (curOsVersionCfgC.isSctPeriodic(table)) {
                cfg = "OSSCTCFGPERIODIC";
                concat = " | ";
            }

            if (curOsVersionCfgC.isSchSynchSet(table)) {
                if (curOsVersionCfgC.getSchSynchStarategy(table).equals("EXPLICIT")) {
                    cfg += concat + "OSSCTCFGEXPLICIT";
                }

                if (curOsVersionCfgC.getSchSynchStarategy(table).equals("IMPLICIT")) {
                    cfg += concat + "OSSCTCFGIMPLICIT";
                }
            }

            if (cfg.equals("")) {
                cfg = "0";
            }

            cdata.add(cfg, tableName);
        }

        Writer.var(out, cdata, 0);
    }

    private void genOsSctCtr(PrintWriter fOut) {
        // Holds the counter id of each schedule table in getSchedTbls order; it is separate from
        // the schedule-table part of OsAlmCtr.
        Array cdata = new Array(DataType.OSBYTE.CONST(), "OsSctCtr", null, DefOsProp.OSNSCTS);

        // loop for all schedule tables
        for (Element sct : oilModel.getSchedTbls()) {
            String sctName = BaseModel.getObjName(sct);
            String counter = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sct, "COUNTER");

            cdata.add(oilModel.getCounterId(counter), sctName);
        }

        Writer.var(fOut, cdata, 0);
    }

    /*
     * generate OsSctEPDelta
     */
    private void genOsSctEPDelta(PrintWriter const_c) {
        long oStart, oStop, delta;

        Array sctEPDelta = new Array(DataType.TickType.CONST(), "OsSctEPDelta", null, DefOsPropS.OSNSCTEPS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            // Expiry points are sorted by OFFSET, as in every other expiry-point table, so entry
            // positions agree across OsSctEPTask, OsSctEPEvent, OsSctEPNext and OsSctEPDelta.
            Vector<Element> offsets = oilModel.getContainedAttsByRelPath(object, "EXPIRYPOINTS", false, true, false);
            Collections.sort(offsets, new ContainedAttValueComparator(oilModel, "OFFSET"));

            String objName = BaseModel.getObjName(object);
            Vector<Long> expiryPoints = new Vector<Long>();
            // Every schedule table needs at least one expiry point, or firstElement throws
            // NoSuchElementException. When the first offset is positive, an extra point at offset
            // 0 is added, matching the null entry in the other expiry-point tables.
            if (oilModel.getContainedAttValue(offsets.firstElement(), "OFFSET", 0) > 0) {
                expiryPoints.add(Long.valueOf(0));
            }

            for (int i = 0; i < offsets.size(); i++) {
                Element expPoint = offsets.elementAt(i);
                Vector<Element> actions = oilModel.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);
                for (Element action : actions) {
                    // Each action adds one copy of its expiry point's offset, so a point with two
                    // actions yields two equal entries and a delta of 0 between them.
                    expiryPoints.add(Long.valueOf(oilModel.getContainedAttValue(expPoint, "OFFSET", 0)));

                }
            }

            // Each delta is the distance to the next entry, or to DURATION for the last entry,
            // with both ends converted to ticks before subtracting. With offsets 5 and 20 (one
            // action each), duration 50 and a 1:1 conversion, the entries are 0, 5, 20 and the
            // deltas are 5, 15, 30.
            for (int i = 0; i < expiryPoints.size(); i++) {
                if (i == (expiryPoints.size() - 1)) {
                    oStop = oilModel.getContainedAttValue(object, "DURATION", 0);
                } else {
                    oStop = expiryPoints.get(i + 1);
                }

                oStop = stConvToTicks(object, oStop);
                oStart = expiryPoints.get(i);
                oStart = stConvToTicks(object, oStart);
                delta = oStop - oStart;

                sctEPDelta.add(DataType.TickType.castToType(delta), objName);
            }
        }

        Writer.var(const_c, sctEPDelta, 0);
    }

    /*
     * generate OsSctEPEvent
     */
    private void genOsSctEPEvent(PrintWriter const_c) {

        // Written only when OSSCTSETEVENT is set. The leading null entry, labelled "(null task)",
        // keeps it aligned with OsSctEPTask.
        Array sctEPEvent = new Array(DataType.EventMaskType.CONST(), "OsSctEPEvent", null, DefOsPropS.OSNSCTEPS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            Vector<Element> offsets = oilModel.getContainedAttsByRelPath(object, "EXPIRYPOINTS", false, true, false);
            Collections.sort(offsets, new ContainedAttValueComparator(oilModel, "OFFSET"));

            String objName = BaseModel.getObjName(object);

            // add null event for alignment to first expiry point
            boolean needNullEvent = oilModel.getContainedAttValue(offsets.firstElement(), "OFFSET", 0) > 0;
            if (needNullEvent) {
                sctEPEvent.add(DataType.EventMaskType.castToType(0L), objName + " (null task)");
            }

            for (int i = 0; i < offsets.size(); i++) {
                Element expPoint = offsets.elementAt(i);
                Vector<Element> actions = oilModel.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);
                collectSctEPEvent(sctEPEvent, actions, objName, "TASKACTIVATION");
                collectSctEPEvent(sctEPEvent, actions, objName, "EVENTSETTING");
            }
        }

        Writer.var(const_c, sctEPEvent, 0);
    }

    /*
     * generate OsSctEPNext, and return index sctEPNext[sct]
     */
    private Map<Element, Integer> genOsSctEPNext(PrintWriter const_c) {
        // For each table, each entry holds the global index of the next entry, wrapping to the
        // table's own first entry, and the returned map records each table's first index. With
        // counts 3 and 2, the first table gets 1, 2, 0 and the second, starting at 3, gets 4, 3.
        // The expression is index + ((i + 1) % epCount), because % binds tighter than +.
        Array sctEPNext = new Array(DataType.OSWORD.CONST(), "OsSctEPNext", null, DefOsPropS.OSNSCTEPS);
        Map<Element, Integer> indexFirstEP = new HashMap<Element, Integer>();
        int index = 0;

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            int epCount = 0;

            indexFirstEP.put(object, Integer.valueOf(index));

            Vector<Element> offsets = oilModel.getContainedAttsByRelPath(object, "EXPIRYPOINTS", false, true, false);
            Collections.sort(offsets, new ContainedAttValueComparator(oilModel, "OFFSET"));

            String objName = BaseModel.getObjName(object);

            // add null event for alignment to first expiry point
            boolean needNullEvent = oilModel.getContainedAttValue(offsets.firstElement(), "OFFSET", 0) > 0;
            // The optional null entry and every action each count as one entry, as in the other
            // expiry-point tables.
            if (needNullEvent) {
                epCount++;
            }

            for (int i = 0; i < offsets.size(); i++) {
                Element expPoint = offsets.elementAt(i);

                Vector<Element> actions = oilModel.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);

                for (int j = 0; j < actions.size(); j++) {
                    epCount++;
                }
            }

            for (int i = 0; i < epCount; i++) {
                int index2 = index + (i + 1) % epCount;
                sctEPNext.add(DataType.OSWORD.castToType(index2), objName);
            }

            index += epCount;
        }

        Writer.var(const_c, sctEPNext, 0);
        return indexFirstEP;
    }

    /*
     * generate OsSctEPTask
     */
    private void genOsSctEPTask(PrintWriter const_c) {

        // Starts with OSNULLTASK when the first expiry point's offset is positive, then lists task
        // ids through collectSctEPTask.
        Array sctEPNext = new Array(DataType.OSBYTE.CONST(), "OsSctEPTask", null, DefOsPropS.OSNSCTEPS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            Vector<Element> offsets = oilModel.getContainedAttsByRelPath(object, "EXPIRYPOINTS", false, true, false);
            Collections.sort(offsets, new ContainedAttValueComparator(oilModel, "OFFSET"));

            String objName = BaseModel.getObjName(object);

            // add null task for alignment to first expiry point
            boolean needNullTask = oilModel.getContainedAttValue(offsets.firstElement(), "OFFSET", 0) > 0;
            if (needNullTask) {
                sctEPNext.add("OSNULLTASK", objName);
            }

            for (int i = 0; i < offsets.size(); i++) {
                Element expPoint = offsets.elementAt(i);
                Vector<Element> actions = oilModel.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);
                collectSctEPTask(sctEPNext, actions, objName, "TASKACTIVATION");
                collectSctEPTask(sctEPNext, actions, objName, "EVENTSETTING");
            }
        }

        Writer.var(const_c, sctEPNext, 0);
    }

    private void genOsSctFirstEP(PrintWriter out, Map<Element, Integer> indexFirstEP) {
        // The map comes from genOsSctEPNext, which adds every table in getSchedTbls, so each
        // lookup finds a value; calling this without that map would fail when the null Integer is
        // unboxed.
        Array sctFirstEP = new Array(DataType.OSWORD.CONST(), "OsSctFirstEP", null, DefOsProp.OSNSCTS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            String objName = BaseModel.getObjName(object);
            int s = indexFirstEP.get(object);
            sctFirstEP.add(DataType.OSWORD.castToType(s), objName);
        }

        Writer.var(out, sctFirstEP, 0);
    }

    private void genOsSctInitialOffset(PrintWriter out) {
        Array sctInitialOffset = new Array(DataType.TickType.CONST(), "OsSctInitialOffset", null, DefOsProp.OSNSCTS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            String objName = BaseModel.getObjName(object);
            // getInitialOffset supplies the value, which is cast to TickType without any tick
            // conversion here.
            sctInitialOffset.add(DataType.TickType.castToType(oilModel.getInitialOffset(object)), objName);
        }

        Writer.var(out, sctInitialOffset, 0);
    }

    private void genOsSctLength(PrintWriter out) {
        Array sctLength = new Array(DataType.TickType.CONST(), "OsSctLength", null, DefOsProp.OSNSCTS);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            // DURATION (0 when absent) is converted to ticks through the table's COUNTER.
            long duration = oilModel.getContainedAttValue(object, "DURATION", 0);
            duration = stConvToTicks(object, duration);
            String objName = BaseModel.getObjName(object);

            sctLength.add(DataType.TickType.castToType(duration), objName);
        }

        Writer.var(out, sctLength, 0);
    }

    /*
     * generate OsSctMaxAdvance, and OsSctMaxRetard
     */
    private void genOsSctMaxRetardAdvance(PrintWriter fOut) {
        // Only EXPLICIT schedule tables contribute, so both tables are sized OSNSCTEPSEXPL. Each
        // contributing table gets an optional leading zero pair, then one pair per action of its
        // sorted expiry points.
        Array sctMaxAdvance = new Array(DataType.TickType.CONST(), "OsSctMaxAdvance", null, DefOsPropS.OSNSCTEPSEXPL);
        Array sctMaxRetard = new Array(DataType.TickType.CONST(), "OsSctMaxRetard", null, DefOsPropS.OSNSCTEPSEXPL);

        // loop for schedule tables
        for (Element object : oilModel.getSchedTbls()) {
            String sync = oilModel.getFirstValueOrDefForContainedAttWithRelPath(object, ModelUtil.path("SYNC", "SYNCSTRATEGY"));

            if (sync == null || !sync.equals("EXPLICIT")) {
                continue;
            }

            Vector<Element> offsets = oilModel.getContainedAttsByRelPath(object, "EXPIRYPOINTS", false, true, false);
            Collections.sort(offsets, new ContainedAttValueComparator(oilModel, "OFFSET"));

            String objName = BaseModel.getObjName(object);
            // add null task for alignment to first expiry point
            boolean needNullTask = oilModel.getContainedAttValue(offsets.firstElement(), "OFFSET", 0) > 0;
            if (needNullTask) {
                sctMaxAdvance.add(DataType.TickType.castToType(0L), objName);
                sctMaxRetard.add(DataType.TickType.castToType(0L), objName);
            }

            Vector<String> expPointMaxAdv = new Vector<String>();
            Vector<String> expPointMaxRet = new Vector<String>();
            for (Element op : offsets) {
                Element adjustableExpPoint = BaseModel.getFirstContainedAttByName(op, "ADJUSTABLEEXPPOINT");
                // Values are read from the expiry point's ADJUSTABLEEXPPOINT and default to 0 when
                // absent; they are repeated once per action of that point.
                long maxAdv = oilModel.getContainedAttValue(adjustableExpPoint, "MAXADVANCE", 0);
                long maxRet = oilModel.getContainedAttValue(adjustableExpPoint, "MAXRETARD", 0);

                Vector<Element> actions = oilModel.getContainedAttsByRelPath(op, "ACTION", false, true, false);
                for (int i = 0; i < actions.size(); i++) {
                    expPointMaxAdv.add(DataType.TickType.castToType(maxAdv));
                    expPointMaxRet.add(DataType.TickType.castToType(maxRet));
                }
            }

            for (int i = 0; i < expPointMaxAdv.size(); i++) {
                // Entry i takes the values of entry i+1, wrapping around, so each entry carries
                // the limits of the following expiry point. Values A, B, C become B, C, A.
                int index = (i + 1) % expPointMaxAdv.size();
                String maxAdvance = expPointMaxAdv.elementAt(index);
                String maxRetard = expPointMaxRet.elementAt(index);
                sctMaxAdvance.add(maxAdvance, objName);
                sctMaxRetard.add(maxRetard, objName);
            }
        }

        Writer.var(fOut, sctMaxAdvance, 0);
        Writer.var(fOut, sctMaxRetard, 0);
    }

    private void genOsSctPrecision(PrintWriter fOut) {
        // One precision per EXPLICIT table, read from SYNC/SYNCSTRATEGY/EXPLICITPRECISION (0 when
        // absent), in the same table order as the max-advance table.
        Array sctPrecision = new Array(DataType.TickType.CONST(), "OsSctPrecision", null, DefOsPropS.OSNSCTSEXPL);

        for (Element object : oilModel.getSchedTbls()) {
            String sync = oilModel.getFirstValueOrDefForContainedAttWithRelPath(object, ModelUtil.path("SYNC", "SYNCSTRATEGY"));

            if (sync == null || !sync.equals("EXPLICIT")) {
                continue;
            }

            String objName = BaseModel.getObjName(object);
            sctPrecision.add(oilModel.getContainedAttValue(object, ModelUtil.path("SYNC", "SYNCSTRATEGY", "EXPLICITPRECISION"), 0), objName);
        }

        Writer.var(fOut, sctPrecision, 0);
    }

    private void genOsSigCallBack(PrintWriter fOut) {
        // Receivers without a COMCALLBACK notification get the null callback "(OSCALLBACK)0", so
        // every receiver has an entry.
        Array cdata = new Array(DataType.OSCALLBACK.CONST(), "OsSigCallBack", null, DefOsProp.OSNRCVMSGS);

        // loop for all RCVMessages
        for (Element rcvMsg : oilModel.getRcvMessageList()) {
            String msgAction = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, "NOTIFICATION");
            String rcvMsgName = BaseModel.getObjName(rcvMsg);

            String callbackval = "(OSCALLBACK)0";
            if (msgAction != null && msgAction.equals("COMCALLBACK")) {
                callbackval = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("NOTIFICATION", "CALLBACKROUTINENAME"));
            }

            cdata.add(callbackval, rcvMsgName);
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsSigEvent(PrintWriter fOut) {
        // The event name is copied only for SETEVENT notifications; every other receiver gets "0".
        Array cdata = new Array(DataType.EventMaskType.CONST(), "OsSigEvent", null, DefOsProp.OSNRCVMSGS);

        // loop for all RCVMessages
        for (Element rcvMsg : oilModel.getRcvMessageList()) {
            String msgAction = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, "NOTIFICATION");
            String rcvMsgName = BaseModel.getObjName(rcvMsg);

            if (msgAction != null && msgAction.equals("SETEVENT")) {
                String event = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("NOTIFICATION", "EVENT"));
                cdata.add(event, rcvMsgName);
            } else {
                cdata.add("0", rcvMsgName);
            }
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsSigFlag(PrintWriter fOut) {
        // Unlike the sibling tables, this one looks up the NOTIFICATION element itself, then reads
        // FLAGNAME under it. Receivers without a FLAG notification get OSNOFLAG.
        Array cdata = new Array(DataType.FlagType.CONST(), "OsSigFlag", null, DefOsProp.OSNRCVMSGS);

        // loop for all RCVMessages
        for (Element rcvMsg : oilModel.getRcvMessageList()) {
            Element notification = BaseModel.getFirstContainedAttByName(rcvMsg, "NOTIFICATION");
            String objName = BaseModel.getObjName(rcvMsg);

            if (notification != null && BaseModel.getAttValue(notification).equals("FLAG")) {
                String flag = oilModel.getFirstValueOrDefForContainedAttWithRelPath(notification, "FLAGNAME");
                cdata.add(flag, objName);
            } else {
                cdata.add("OSNOFLAG", objName);
            }
        }

        Writer.var(fOut, cdata, 0);
    }

    private void genOsSigTask(PrintWriter fOut) {

        // Receivers whose notification is ACTIVATETASK or SETEVENT get the id of
        // NOTIFICATION/TASK; all others get "0".
        Array cdata = new Array(DataType.OSBYTE.CONST(), "OsSigTask", null, DefOsProp.OSNRCVMSGS);

        // loop for all RCVMessages
        for (Element rcvMsg : oilModel.getRcvMessageList()) {
            String msgAction = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, "NOTIFICATION");
            String rcvMsgName = BaseModel.getObjName(rcvMsg);

            if (msgAction == null || (!msgAction.equals("ACTIVATETASK") && !msgAction.equals("SETEVENT"))) {
                cdata.add("0", rcvMsgName);
            } else {
                String task = oilModel.getFirstValueOrDefForContainedAttWithRelPath(rcvMsg, ModelUtil.path("NOTIFICATION", "TASK"));
                cdata.add(oilModel.getTaskId(task), rcvMsgName);
            }
        }

        Writer.var(fOut, cdata, 0);
    }

    // OsTaskAppId
    private void genOsTaskAppIdandMask(PrintWriter out) {
        // Both tables start with a "system" entry (invalid application, mask 0) ahead of the
        // tasks. Every task table in this file adds such a leading placeholder, so configured
        // tasks follow it in getTasks order.
        Array OsTaskAppId = new Array(DataType.ApplicationType.CONST(), "OsTaskAppId", null, DefOsProp.OSNTSKS);
        Array OsTaskAppMask = new Array(DataType.OSBYTE.CONST(), "OsTaskAppMask", null, DefOsProp.OSNTSKS);

        // fill the array on first place with "system"
        OsTaskAppId.add("OSINVALID_OSAPPLICATION", "system");
        OsTaskAppMask.add(0, "system");

        for (Element obj : oilModel.getTasks()) {
            String objName = BaseModel.getObjName(obj);
            String appName = getOwningApplication(obj, "TASK");
            OsTaskAppId.add(appName, objName);
            OsTaskAppMask.add(oilModel.getAppMask(obj), objName);
        }

        Writer.var(out, OsTaskAppId, 0);
        Writer.var(out, OsTaskAppMask, 0);
    }

    @Override
    protected void genOsTaskAutostart(PrintWriter out) {
        // The placeholder is added before delegating, so it comes before any entry added
        // afterwards.
        OsTaskAutostart.add("0", "");
        super.genOsTaskAutostart(out);
    }

    private void genOsTaskBasePrio(PrintWriter out) {
        // The leading "0" entry matches the placeholder of the other task tables. Priorities are
        // copied from each task's Prio attribute as text.
        Array OsTaskBasePrio = new Array(DataType.OSTASKPRIOTYPE.CONST(), "OsTaskBasePrio", null, DefOsProp.OSNTSKS);
        OsTaskBasePrio.add("0", "");

        for (Element obj : oilModel.getTasks()) {
            String objName = BaseModel.getObjName(obj);
            OsTaskBasePrio.add(oilModel.getFirstValueOrDefForContainedAttWithRelPath(obj, "Prio"), objName);
        }

        Writer.var(out, OsTaskBasePrio, 0);
    }

    private void genOsTaskBOS(PrintWriter out) {
        // Unsized, and lists only tasks that have their own stack after the null-pointer first
        // entry. Its positions therefore follow stack-owning tasks, not all tasks.
        Array array = new Array(DataType.OSBYTE.Ptr().PtrConst(), "OsTaskBOS", null, -1, null);
        array.add("(OSBYTE*)0", "");

        String objName;
        for (int i = 0; i < oilModel.getTasks().size(); i++) {
            Element task = oilModel.getTasks().get(i);
            objName = BaseModel.getObjName(task);

            if (oilModel.taskHasStack(task)) {
                // task with stack
                array.add("OS" + objName + "STKBOS", "bos " + objName);
            }
        }

        Writer.var(out, array, 0);
    }

    @Override
    protected void genOsTaskEntry(PrintWriter out) {
        // The placeholder is cast to OSTASKENTRY and added before the inherited generator runs, so
        // it comes first.
        OsTaskEntry.add(DataType.OSTASKENTRY.castToType("0"), "");
        super.genOsTaskEntry(out);
    }

    private void genOsTaskIntPrio(PrintWriter out) {
        // Written only when internal resources exist (see genTasks_c); each task's IntPrio is
        // copied as text after the leading "0".
        Array cdata = new Array(DataType.OSTASKPRIOTYPE.CONST(), "OsTaskIntPrio", null, DefOsProp.OSNTSKS);
        cdata.add("0", "");

        // initializers

        // tasks
        for (Element task : oilModel.getTasks()) {
            // get prio attribute value
            String prio = oilModel.getFirstValueOrDefForContainedAttWithRelPath(task, "IntPrio");
            String taskName = BaseModel.getObjName(task);

            // add initalizer into the array
            cdata.add(prio, taskName);
        }

        Writer.var(out, cdata, 0);
    }

    @Override
    protected void genOsTaskProperty(PrintWriter out) {
        // The placeholder is added before delegating, so it comes first in the table.
        OsTaskProperty.add("0", "");
        super.genOsTaskProperty(out);
    }

    // OsTaskStackDescInd table
    private void genOsTaskStackDescInd(PrintWriter fOut) {
        // Tasks referenced from a non-trusted application get consecutive descriptor indexes
        // starting at 0; the system entry and all other tasks get OSNTSKS. For tasks A
        // (non-trusted), B (trusted) and C (non-trusted), the entries are OSNTSKS, 0, OSNTSKS, 1.
        int nmbNonTrustedTasks = DefOsProp.OSNNONTRUSTEDTSKS.getIntValue();

        if (nmbNonTrustedTasks > 0) {
            Array array = new Array(DataType.OSBYTE.CONST(), "OsTaskStackDescInd", "Correlation table of task and " + "of its index in array OsTaskStackDesc", DefOsProp.OSNTSKS);
            String objName;
            // first go invalid arrays for system tasks
            array.add("OSNTSKS", "");

            // tasks of non-trusted applications get consecutive descriptor indexes,
            // all other tasks get OSNTSKS
            int j = 0;
            for (Element task : oilModel.getTasks()) {
                objName = BaseModel.getObjName(task);
                if (oilModel.isReferencedFromNonTrustedApp(task)) { // task with invalid stack
                    array.add(j++, objName);
                } else { // task with valid stack
                    array.add("OSNTSKS", objName);
                }
            }

            Writer.var(fOut, array, 0);
        }
    }

    private void genOsTaskTOS(PrintWriter out) {
        // Same rows as OsTaskBOS: the null first entry, then only tasks with a stack.
        Array array = new Array(DataType.OSBYTE.Ptr().PtrConst(), "OsTaskTOS", null, -1, null);
        array.add("(OSBYTE*)0", "");

        String objName;
        for (int i = 0; i < oilModel.getTasks().size(); i++) {
            Element task = oilModel.getTasks().get(i);
            objName = BaseModel.getObjName(task);

            if (oilModel.taskHasStack(task)) { // task with stack

                // Tasks referenced from a non-trusted application point 4 below the top-of-stack
                // symbol; trusted tasks use the symbol itself.
                if (oilModel.isReferencedFromNonTrustedApp(task)) { // task with stack and untrusted
                    array.add("OS" + objName + "STKTOS - 4", "tos " + objName);
                } else { // task with stack but trusted
                    array.add("OS" + objName + "STKTOS", "tos " + objName);
                }
            }
        }

        Writer.var(out, array, 0);
    }

    private void genOsTPISRBgtsArrays(PrintWriter outC) {
        long bgts;
        int nmbTPIsrBgts = DefOsProp.OSNTPISRBGTS.getIntValue();

        if (nmbTPIsrBgts > 0) {
            // One budget per cat 2 ISR: TIMING_PROTECTION/EXECUTIONTIME converted with getTPTicks,
            // with 0 when absent.
            Array array = new Array(DataType.OSTPTICKTYPE.CONST(), "OsTPISRExecBudget", null, DefOsPropS.OSNUSERISR2);

            // cat 2 isr
            for (Element isr : oilModel.getCat2Isrs()) {
                String ISRName = BaseModel.getObjName(isr);

                bgts = oilModel.getContainedAttValue(isr, ModelUtil.path("TIMING_PROTECTION", "EXECUTIONTIME"), 0);

                array.add(oilModel.getTPTicks(bgts), ISRName);
            }
            Writer.var(outC, array, 0);
        }
    }

    private void genOsTPTskBgtsArrays(PrintWriter outC) {
        long bgts;
        int nmbTPTskBgts = DefOsProp.OSNTPTSKBGTS.getIntValue();

        if (nmbTPTskBgts > 0) {
            // The null-task entry is 0; each task's TIMING_PROTECTION/EXECUTIONBUDGET is converted
            // with getTPTicks.
            Array array = new Array(DataType.OSTPTICKTYPE.CONST(), "OsTPTskExecBudget", null, DefOsProp.OSNTSKS);
            // add null-task
            array.add(0, "null task");

            // loop for all tasks
            for (Element taskId : oilModel.getTasks()) {
                String nameTask = BaseModel.getObjName(taskId);

                bgts = oilModel.getContainedAttValue(taskId, ModelUtil.path("TIMING_PROTECTION", "EXECUTIONBUDGET"), 0);
                // add initializers into the array
                array.add(oilModel.getTPTicks(bgts), nameTask);
            }
            Writer.var(outC, array, 0);
        }
    }

    private void genResLock(PrintWriter outC) {
        int first;
        // The shared time and id tables are dimensioned by the OSNRESLOCK text, with task locks
        // first and ISR locks after them.
        int nmbResLockTskIsr = DefOsProp.OSNTPTSKRESLOCKS.getIntValue() + DefOsProp.OSNTPISRRESLOCKS.getIntValue();

        if (nmbResLockTskIsr > 0) {
            Array resLockTime = new Array(DataType.OSTPTICKTYPE.CONST(), "OsTPResLockTime", null, nmbResLockTskIsr, OSNRESLOCK);
            Array resLockId = new Array(DataType.OSWORD.CONST(), "OsTPResLockId", null, nmbResLockTskIsr, OSNRESLOCK);

            // Tasks
            Array tskNumberResLock = new Array(DataType.OSWORD.CONST(), "OsTPTskNumberResLock", null, DefOsProp.OSNTSKS);
            tskNumberResLock.add(0, "null task");

            Array tskResLock = new Array(DataType.OSWORD.CONST(), "OsTPTskResLock", null, DefOsProp.OSNTSKS);
            tskResLock.add(OSNRESLOCK, "null task");

            // ISRs
            Array isrNumberResLock = new Array(DataType.OSWORD.CONST(), "OsTPISRNumberResLock", null, DefOsPropS.OSNUSERISR2);
            Array isrResLock = new Array(DataType.OSWORD.CONST(), "OsTPISRResLock", null, DefOsPropS.OSNUSERISR2);

            // generate tables for tasks and ISRs resources locks
            first = genResLockArrays(resLockTime, resLockId, tskNumberResLock, tskResLock, 0, oilModel.getTasks());
            genResLockArrays(resLockTime, resLockId, isrNumberResLock, isrResLock, first, oilModel.getCat2Isrs());

            Writer.var(outC, resLockTime, 0);
            Writer.var(outC, resLockId, 0);

            // ISR tables
            if (DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
                Writer.var(outC, isrNumberResLock, 0);
                Writer.var(outC, isrResLock, 0);
            }

            // Tasks tables
            if (DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0) {
                Writer.var(outC, tskNumberResLock, 0);
                Writer.var(outC, tskResLock, 0);
            }
        }
    }

    /**
     * For each object it appends its lock count and the index of its first lock, or OSNRESLOCK
     * when it has none, then one time and one resource id per lock. It returns the next free
     * index. Starting at 0, tasks with 2, 0 and 1 locks get counts 2, 0, 1, starts 0, OSNRESLOCK,
     * 2, and the method returns 3.
     */
    private int genResLockArrays(Array time, Array resLockIds, Array numberResLock, Array resLock, int firstResLock, Vector<Element> vectorObjects) {
        long timeLock;
        Element object;

        int first = firstResLock;
        // loop for all OBJECTS
        for (Element obj : vectorObjects) {
            String objName = BaseModel.getObjName(obj);

            Vector<Element> lockVector = oilModel.getContainedAttsByRelPath(obj, ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"), false, true, false);
            numberResLock.add(lockVector.size(), objName);

            if (lockVector.size() > 0) { // resource locks used
                resLock.add(first, objName);
                first += lockVector.size();
            } else { // resource locks not used
                resLock.add(OSNRESLOCK, objName);
            }
            for (Element lockingPoint : lockVector) {
                timeLock = oilModel.getContainedAttValue(lockingPoint, "MAXRESOURCELOCKTIME", 0);
                object = oilModel.getObjByAttValue(lockingPoint, "RESOURCE");

                String resName = BaseModel.getObjName(object);

                time.add(DataType.OSTPTICKTYPE.castToType(oilModel.getTPTicks(timeLock)), objName);
                resLockIds.add(oilModel.getObjId(object), objName + ", " + resName);
            }
        }

        return first;
    }

    @Override
    protected void genResources_c(PrintWriter out) {

        // if resource is not used then there is no need to generate output
        if (!DefOsProp.OSRESOURCE.getBoolValue()) {
            return;
        }

        // An unsized table: the optional scheduler resource first, then task resources, then ISR
        // resources.
        Array cdata = new Array(DataType.OSTASKPRIOTYPE.CONST(), "OsResPrio", null, -1, null);

        // initializers
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue()) {
            // The scheduler resource's priority is the task count, so 5 tasks give 5.
            cdata.add(oilModel.getTasks().size(), "res of scheduler");
        }

        // resources used by tasks
        for (Element res : oilModel.getTaskRess()) {
            long prio = oilModel.getContainedAttValue(res, "Prio", 0);
            String resName = BaseModel.getObjName(res);

            // add initalizer into the array
            cdata.add(prio, resName + " (res of a task)");
        }

        // resources used by ISR cat1
        for (Element res : oilModel.getIsrRess()) {
            // ISR resource priorities are stored as negative numbers via get_ResourceIsrPrio.
            long prio = get_ResourceIsrPrio(res);
            String resName = BaseModel.getObjName(res);

            // add initalizer into the array
            cdata.add(prio, resName + " (res of a ISR)");
        }

        Writer.var(out, cdata, 0);
    }

    @Override
    protected void genScheduletables_c(PrintWriter out) {

        if (oilModel.getSchedTbls().size() > 0) {
            // OsSctEPTask
            genOsSctEPTask(out);

            // OsSctInitialOffset
            genOsSctInitialOffset(out);

            if (DefOsProp.OSSCTSETEVENT.getBoolValue()) {
                genOsSctEPEvent(out);
            }

            // OsSctEPNext
            Map<Element, Integer> indexFirstEP = genOsSctEPNext(out);

            // OsSctEPDelta
            genOsSctEPDelta(out);

            // OsSctCtr
            genOsSctCtr(out);

            // OsSctLength
            genOsSctLength(out);

            // OsSctCfg
            genOsSctCfg(out);

            // OsSctFirstEP
            genOsSctFirstEP(out, indexFirstEP);

            // Max advance, max retard and precision apply only to explicitly synchronised tables.
            if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                genOsSctMaxRetardAdvance(out);

                genOsSctPrecision(out);
            }

            // Autostart data
            if (oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE").size() > 0) {
                genOsSctAutoId(out);

                genOsSctAutoOffset(out);

                genOsSctAutoType(out);

                // if number of application modes is greater than 1
                if (oilModel.getAppModes().size() > 1) {
                    genOsSctAutoModes(out);
                }
            }
        }
    }

    @Override
    protected void genTasks_c(PrintWriter out) {
        // OSTaskEntry
        genOsTaskEntry(out);

        // OSTaskBasePrio
        WriterS.if_ndefined(out, new Def("OSSIMPLE", null));
        // Written between an if_ndefined guard on OSSIMPLE and endif, so the base priority table
        // exists only when OSSIMPLE is not defined.
        genOsTaskBasePrio(out);
        Writer.endif(out);

        // OsTaskIntPrio
        if (oilModel.getIntRess().size() > 0) {
            genOsTaskIntPrio(out);
        }

        // OSTaskProperty
        genOsTaskProperty(out);

        // OsTaskAutostart
        genIfNeedOsTaskAutostart(out);

        // The TOS and BOS tables are optional, controlled by the inherited isUseTos and isUseBos
        // checks.
        if (isUseTos()) {
            // OsTaskTOS
            genOsTaskTOS(out);
        }

        if (isUseBos()) {
            // OsTaskBOS
            genOsTaskBOS(out);
        }

        // OsTaskStackDescInd
        genOsTaskStackDescInd(out);
    }

    private void genTimeFrame(PrintWriter outC) {
        // OSNTPALMS is a static Def shared by all instances. It is set here to the sum of task and
        // ISR arrival counts and must hold that value before genTimeFramePrm marks unused slots
        // with it.
        OSNTPALMS.setValue(DefOsProp.OSNTPTSKARRIV.getIntValue() + DefOsProp.OSNTPISRARRIV.getIntValue());

        if (OSNTPALMS.getIntValue() > 0) {
            Array timeFrameArray = new Array(DataType.OSTPTICKTYPE.CONST(), "OsTPAlmTimeFrame", null, OSNTPALMS);
            Array resTaskAlarmId = new Array(DataType.OSWORD.CONST(), "OsTPTskAlmId", null, DefOsProp.OSNTSKS);
            Array resISRAlarmId = new Array(DataType.OSWORD.CONST(), "OsTPISRAlmId", null, DefOsPropS.OSNUSERISR2);
            // Cat 2 ISRs are numbered before tasks, so their time-frame alarms take the lowest
            // indexes in OsTPAlmTimeFrame.
            int posid = 0;

            // null-task
            resTaskAlarmId.add(OSNTPALMS.getName(), "null task");

            // cat 2 isr
            posid = genTimeFramePrm(timeFrameArray, resISRAlarmId, posid, oilModel.getCat2Isrs());

            // tasks
            posid = genTimeFramePrm(timeFrameArray, resTaskAlarmId, posid, oilModel.getTasks());

            // timeFrame time in ticks
            Writer.var(outC, timeFrameArray, 0);

            // task array
            if (DefOsProp.OSNTPTSKARRIV.getIntValue() > 0) {
                Writer.var(outC, resTaskAlarmId, 0);
            }

            // ISR array
            if (DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
                Writer.var(outC, resISRAlarmId, 0);
            }
        }
    }

    /**
     * Objects with a positive TIMING_PROTECTION/TIMEFRAME get the next alarm index and a
     * time-frame entry converted with getTPTicks. All other objects get OSNTPALMS, marking "no
     * alarm". It returns the next free index, so ISRs with frames 0, 10, 20 get OSNTPALMS, 0, 1
     * and the method returns 2.
     */
    private int genTimeFramePrm(Array time, Array resALMid, int posid, Vector<Element> vectorObjects) {
        int pos = posid;
        long timeFrame;

        for (Element obj : vectorObjects) {
            String objName = BaseModel.getObjName(obj);

            // timeFrame time in ticks
            timeFrame = oilModel.getContainedAttValue(obj, ModelUtil.path("TIMING_PROTECTION", "TIMEFRAME"), 0);

            if (timeFrame > 0) {
                time.add(oilModel.getTPTicks(timeFrame), objName);
                resALMid.add(pos, objName);
                pos++;
            } else {
                resALMid.add(OSNTPALMS.toString(), objName);
            }
        }

        return pos;
    }

    @Override
    protected void genTP_c(PrintWriter outC) {
        // Every timing-protection table is skipped when TP is not allowed; each builder below then
        // checks its own count.
        if (!oilModel.isTPAllowed()) { // TP not allowed on target
            return;
        }

        genOsTPTskBgtsArrays(outC);

        genOsTPISRBgtsArrays(outC);

        genTPTSKIntLockTime(outC);

        genTPISRIntLockTime(outC);

        genTimeFrame(outC);

        genResLock(outC);
    }

    private void genTPISRIntLockTime(PrintWriter outC) {
        int nmbTpIsrIntLockIsrs = DefOsProp.OSNTPISRINTLOCKTIME.getIntValue();

        if (nmbTpIsrIntLockIsrs > 0) {
            // One value per cat 2 ISR: TIMING_PROTECTION/MAXOSINTERRUPTLOCKTIME converted with
            // getTPTicks.
            Array array = new Array(DataType.OSWORD.CONST(), "OsTPISRIntLockTime", null, DefOsPropS.OSNUSERISR2);

            // cat2 ISR
            for (Element obj : oilModel.getCat2Isrs()) {
                String objName = BaseModel.getObjName(obj);

                long intLockTime = oilModel.getContainedAttValue(obj, ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 0);
                array.add(oilModel.getTPTicks(intLockTime), objName);
            }

            Writer.var(outC, array, 0);
        }
    }

    private void genTPTSKIntLockTime(PrintWriter outC) {
        int nmbTpTskIntLockTasks = DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue();

        if (nmbTpTskIntLockTasks > 0) {
            // Prepare variables for generating OsTPTSKIntLockTime array
            Array array = new Array(DataType.OSTPTICKTYPE.CONST(), "OsTPTskIntLockTime", null, DefOsProp.OSNTSKS);
            array.add(0, "null task");

            // loop for tasks
            for (Element task : oilModel.getTasks()) {
                String taskName = BaseModel.getObjName(task);

                long intLockTime = oilModel.getContainedAttValue(task, ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 0);

                array.add(oilModel.getTPTicks(intLockTime), taskName);
            }

            // generate tables
            Writer.var(outC, array, 0);
        }
    }

    protected long get_ResourceIsrPrio(Element res) {
        // Maps an ISR resource's Prio p to -1 - p, so Prio 3 becomes -4 and Prio 0 becomes -1.
        return (-1) - oilModel.getContainedAttValue(res, "Prio", 0);
    }

    // object id of the task or ISR of the application with the largest STACKSIZE,
    // or null if the application references none
    private String getAppHookStackId(Element appObj) throws SysgenException {
        // Picks the task or ISR with the largest STACKSIZE among those the application references.
        // Because the threshold starts at -1, the first task is picked even with STACKSIZE 0. Ties
        // keep the earlier object, and an ISR replaces a task only when its stack is strictly
        // larger.
        String ref = null;
        long val;
        long startVal = -1; // startVal should be gt 0 if there is any task or isr with stack defined

        // tasks referenced from the application; the one with the largest stack
        // is used for the hook stack id
        for (Element task : oilModel.getObjsByAttValues(appObj, "TASK")) {
            val = oilModel.getContainedAttValue(task, "STACKSIZE", 0);
            if (val > startVal) {
                startVal = val;
                ref = oilModel.mkObjId("OBJECT_TASK", oilModel.getObjId(task), task);
            }
        }

        // check for ISR with stack
        for (Element isr : oilModel.getObjsByAttValues(appObj, "ISR")) {
            val = oilModel.getContainedAttValue(isr, "STACKSIZE", 0);
            if (val > startVal) {
                startVal = val;
                ref = oilModel.mkObjId("OBJECT_ISR", oilModel.getObjId(isr), isr);
            }
        }

        return ref;

    }

    // autostart offset of a schedule table for ABSOLUTE or RELATIVE autostart type, 0 otherwise
    private long getAutostartOffset(Element object) {
        long offset = 0;

        // Any other or missing AUTOSTART/TYPE leaves the offset at 0.
        String startType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(object, ModelUtil.path("AUTOSTART", "TYPE"));
        if (startType != null) {
            if (startType.equals("ABSOLUTE")) {
                offset = oilModel.getSchedTblAbsValue(object);
            } else if (startType.equals("RELATIVE")) {
                offset = oilModel.getSchedTblRelOffset(object);
            }
        }
        return offset;
    }

    // generate common hook entry function
    private String getHookEntry(Element appObj, String function, String hook, String appName) {
        // Returns "0" unless at least one application enables this hook and this application's own
        // hook value is TRUE. For example, function "StartupHook" and application "App1" give
        // "StartupHook_App1".
        String val = "0";

        // if there are some application and any has AppHook
        if (oilModel.getObjsByTypeWithAttValue("APPLICATION", hook, "TRUE").size() > 0) {
            String hookval = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appObj, hook);
            if (hookval != null) {
                if (hookval.equals("TRUE")) {
                    val = function + "_" + appName;
                }
            }
        }
        return val;
    }

    // find the application passed resource, task or isr belongs to
    private String getOwningApplication(Element obj, String objType) {
        // Matches by object name across the applications in getSortedApps. If several applications
        // list the object, the last one in that order wins; if none does, the result is "0".
        String owner = "0";

        for (Element app : oilModel.getSortedApps()) {
            for (Element object : oilModel.getObjsByAttValues(app, objType)) {
                if (BaseModel.getObjName(object).equals(BaseModel.getObjName(obj))) {
                    owner = BaseModel.getObjName(app);
                }
            }
        }

        return owner;
    }

    // Utility methods for Hardware Abstracion Layer
    private long getVectorOffset(String timerType, long timerChannel) throws SysgenException {
        // Builds a fresh TargetMcuS for each lookup and narrows the channel to int before asking
        // for the timer interrupt; SysgenException propagates to the table builders.
        TargetMcuS targetS = new TargetMcuS();
        return targetS.getTimerIrq(timerType, (int) timerChannel);
    }

    private long stConvToTicks(Element counterRef, long val) {
        // counterRef is the alarm or schedule table whose COUNTER reference selects the counter;
        // the value is converted with that counter's settings and narrowed to long.
        Element ctr = oilModel.getObjByAttValue(counterRef, "COUNTER");
        return (long) oilModel.ctrConvToTicks(val, ctr);
    }

    /**
     * Static and mutable through setValue, so its value is shared by every generator instance;
     * genTimeFrame sets it before each use.
     */
    private static final Def OSNTPALMS = new Def("OSNTPALMS", "The number of Tasks and ISR2 with ISR arrival rate");

    /**
     * Dimension text naming the ISR and task lock counts, used for the lock tables and as the "no
     * locks" marker in genResLockArrays.
     */
    private static final String OSNRESLOCK = DefOsProp.OSNTPISRRESLOCKS.getName() + " + " + DefOsProp.OSNTPTSKRESLOCKS.getName();

    private static final String[] CFG_S12X_START_PRAGMA_NAMES = { "OS_START_SEC_CONST_UNSPECIFIED", "OS_START_SEC_VAR_UNSPECIFIED" };
    private static final String[] CFG_S12X_STOP_PRAGMA_NAMES = { "OS_STOP_SEC_VAR_UNSPECIFIED", "OS_STOP_SEC_CONST_UNSPECIFIED" };

}
