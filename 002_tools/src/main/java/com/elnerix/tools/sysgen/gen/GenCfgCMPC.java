/*
 * Builds, through the static Writer helper, the C constant tables for alarms, counters,
 * applications, ISRs, messages, resources, schedule tables and tasks from the cached model held in
 * the inherited oilModel field. Each gen*_c method reads model elements, builds one nested Array
 * row per object with a comment on every field, appends the rows to a table Array and writes the
 * table once it is complete. Optional columns are added under model-wide conditions, so all rows
 * of one table have the same width. Family-specific fields and tables are delegated to
 * curOsVersionCfgCMPC. That object also receives, through setIsrTable, the interrupt index and row
 * position of the ISR rows built in genOsIsrCfg. Protected hooks such as invertMask, xGateMask,
 * getIrqNumber, addNullTask and getBottomBasicTask let subclasses change single fields without
 * rewriting whole tables.
 */
package com.elnerix.tools.sysgen.gen;

import static com.elnerix.tools.sysgen.model.BaseModel.getAttValue;
import static com.elnerix.tools.sysgen.model.BaseModel.getFirstContainedAttByName;
import static com.elnerix.tools.sysgen.model.BaseModel.getObjName;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Various model-based MPC gen_cfg_c.exe-like jobs.
 */
public abstract class GenCfgCMPC extends GenCfgC {

    ////////////////////////////////////////////////////////////////////////////
    // Constants and enums
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Comments for the words of data section address entries
     */
    private static final String REM_WORD1 = "Word1";
    /**
     * In genAppPeripherals, Word0 carries the region's start address and Word1 its inclusive end
     * address. In the data section tables, they carry the start and end symbol names that
     * CachedModelMPC returns for the application index.
     */
    private static final String REM_WORD0 = "Word0";

    /**
     * Interrupt index
     */
    public static final String REM_INDEX_OF_INTERRUPT = "Index of interrupt";

    /**
     * Interrupt priority
     */
    public static final String REM_INTERRUPT_PRIORITY = "Interrupt priority";

    /**
     * autostart for Alarms and schedule tables
     */
    public static final String REM_AUTOSTART = "autostart";

    /**
     * Task stack pointers
     */
    public static final String REM_TOP_OF_TSK_STK = "top of task stack";
    /**
     * genOsTaskCfgTable declares a local constant with the same name and text, so the
     * bottom-of-stack remark in that table comes from the local.
     */
    protected static final String REM_BTM_OF_TSK_STK = "bottom of task stack";

    /**
     * Running priority
     */
    protected static final String REM_RUN_PRIO_INT_RES = "running prio (internal resource)";

    /**
     * To comment hook parameters in OsAlarmsCfg table.
     */
    private static final String ALARMS_HOOK_ENTRY = "Alarms' hook entry";

    /*
     * ISR function
     */
    public static final String REM_ISR_FUNCTION = "actual ISR function";

    /**
     * ISR type and ISR function names
     */
    private static final String OSSYSINTERRUPT = "OSSYSINTERRUPT";
    /**
     * genOsIsrCfg_Timer picks the ISR type from these names. OSSYSINTERRUPT is the default,
     * OSTPISR1 is used for the overflow handler when the version object asks for it, and
     * OSSYSLINKEDINTERRUPT is used when the timer is linked with the system or second timer.
     */
    private static final String OSSYSLINKEDINTERRUPT = "OSSYSLINKEDINTERRUPT";
    private static final String OSTPISR1 = "OSTPISR1";
    /**
     * This value is compared with the ISRName argument in genOsIsrCfg_Timer. genOsIsrCfg_TPTimer
     * also passes it as the function name of the STM channel 0 row.
     */
    private static final String OSISRTPTimerOVF = "OSISRTPTimerOVF";

    ////////////////////////////////////////////////////////////////////////////
    // Class attributes
    ////////////////////////////////////////////////////////////////////////////

    protected VersionCfgCMPC curOsVersionCfgCMPC = null;

    /**
     * Lists of start/stop C pragma names
     */
    private static final String[] CFG_C_MPC_START_PRAGMA_NAMES = {"OS_START_SEC_CONST_UNSPECIFIED"};
    /**
     * The constructor assigns these one-element arrays to the inherited cfgCStartPragmaNames and
     * cfgCStopPragmaNames fields, replacing whatever the superclass set.
     */
    private static final String[] CFG_C_MPC_STOP_PRAGMA_NAMES = {"OS_STOP_SEC_CONST_UNSPECIFIED"};


    /**
     * Tasks grouped by the core returned from getCoreForObj. Only the constructor fills it, and
     * only for models with more than one core. Only buckets 0 and 1 are created, so every task
     * must be on core 0 or 1 there, or elementAt throws. In single-core models it stays empty.
     */
    private final Vector<Vector<Element>> sortTaskForCore = new Vector<Vector<Element>>();

    /**
     * Written as the heading remark just before OsTaskCfgTable.
     */
    public static final String TASK_CONF_TBL = "Task Configuration table";

    ////////////////////////////////////////////////////////////////////////////
    // Constructor and initialization
    ////////////////////////////////////////////////////////////////////////////

    public GenCfgCMPC(CachedModel oilModel, VersionCfgCVx curGenVersionCfgC, VersionCfgCMPC curOsVersionCfgCMPC)
        throws SysgenException {
        super(oilModel, curGenVersionCfgC);
        // Must be assigned before setTimerPrioMasks runs on the next line, because the default
        // implementation calls a method on this field.
        this.curOsVersionCfgCMPC = curOsVersionCfgCMPC;
        setTimerPrioMasks();
        cfgCStartPragmaNames = CFG_C_MPC_START_PRAGMA_NAMES;
        cfgCStopPragmaNames = CFG_C_MPC_STOP_PRAGMA_NAMES;
        Writer.setSections("CONST", "VAR", "NONCACHEABLE"); //non cacheable
        // With more than one core, two buckets are created first. Then each task from getTasks is
        // appended to the bucket of its core, so tasks keep their model order within a bucket. For
        // example, tasks A, B and C on cores 0, 1 and 0 give buckets [A, C] and [B].
        if(oilModel.getNumberOfCores()>1) {
            for (int i = 0; i < 2; i++) {
                sortTaskForCore.add(new Vector<Element >());
            }
            for(Element task : oilModel.getTasks()) {
                final int core = oilModel.getCoreForObj(task);
                sortTaskForCore.elementAt(core).add(task);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // Overridden methods
    ////////////////////////////////////////////////////////////////////////////

    @Override
    protected void genAlarms_c(PrintWriter out) {

        // A model without alarms writes nothing. Otherwise OsAlarmsCfg is written, and
        // OsAutoAlarms follows only when getAutoStartedAlms is not empty.
        final Vector alarms = oilModel.getAlarms();
        if (alarms.size() > 0) {

            //Generate alarms table
            genOsAlarmsCfg(out);


            //Generate alarms autostart table only if there are autostarted alarms in the model
            if (oilModel.getAutoStartedAlms().size() > 0) {
                Writer.rem(out, "Auto started Alarms");
                Array osAutoAlarms = new Array(DataTypeMPC.OSALMAUTOTYPE.CONST(), "OsAutoAlarms",
                        null, DefOsProp.OSNAUTOALMS);
                // The loop index i is the alarm's position in getAlarms. genOsAlarmsCfg walks the
                // same list, so i is also the alarm's row in OsAlarmsCfg, and addAlarm relies on
                // this to reference the row.
                for (int i = 0; i < alarms.size(); i++) {
                    final Element currentAlarm = (Element)alarms.get(i);
                    final String currentAlarmName = getObjName(currentAlarm);
                    // An alarm gets an autostart row only when its AUTOSTART value is exactly the
                    // string TRUE. A null value or any other text skips the alarm.
                    final String isAutoStarted = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentAlarm, "AUTOSTART");
                    if ((null != isAutoStarted) && isAutoStarted.equals("TRUE")) {
                        final Element autoStart = oilModel.getFirstAttByRelPath(currentAlarm, "AUTOSTART", true);
                        final long tempAlarmTime = oilModel.getContainedAttValue(autoStart, "ALARMTIME", 0l);
                        // ALARMTIME and CYCLETIME default to 0 when absent. Both are converted
                        // with ctrConvToTicks against the alarm's own COUNTER element, and the
                        // result is cast to long before being written with a (TickType) prefix. A
                        // cycle of 0 thus stays 0 and marks a non-cyclic alarm.
                        final long alarmTime =
                            (long)oilModel.ctrConvToTicks(tempAlarmTime, oilModel.getObjByAttValue(currentAlarm, "COUNTER"));
                        final long tempCycleTime = oilModel.getContainedAttValue(autoStart, "CYCLETIME", 0l);
                        final long cycleTime =
                            (long)oilModel.ctrConvToTicks(tempCycleTime, oilModel.getObjByAttValue(currentAlarm, "COUNTER"));
                        // C initializers are positional, so the order of the fields added below
                        // must match the order of the generated structure type: alarm reference,
                        // start time, cycle, optional mode mask, then whatever the version object
                        // appends.
                        Array ar = new Array(DataTypeMPC.OSALM.CONST(), "ar", currentAlarmName, 0, null);
                        addAlarm(i, ar);
                        ar.add("(TickType)" + alarmTime, "Time to start (relative)");
                        ar.add("(TickType)" + cycleTime, "Alarm cycle, 0 for non-cycled");

                        // The mode mask field exists only when the model has more than one
                        // application mode. With a single mode every autostart row is one field
                        // shorter.
                        if (oilModel.getAppModes().size() > 1) {
                            final String appModeMask = getAppmodesMask(oilModel.getObjsByAttValues(autoStart, "APPMODE"));
                            ar.add(appModeMask, "bit mask of modes for start");
                        }
                        // The version object may append its own fields. They always come after the
                        // optional mode mask, because this call follows it.
                        curOsVersionCfgCMPC.addAlmAutostartType(ar, currentAlarm, currentAlarmName);
                        osAutoAlarms.add(ar, true);
                    }
                }
                Writer.var(out, osAutoAlarms, 0);
            }

        }
    }
    
    /**
     * Writes the address of element i of the array whose name getOsAlarms returns. Subclasses can
     * override this to reference the alarm another way, while keeping it as the first field of the
     * autostart row.
     */
    protected void addAlarm(int i, Array array) {
        array.add("&" + oilModel.getOsAlarms() + "[" + i + "]", "Reference to alarm");
    }


    /**
     * Generate application data sections, peripheral regions and configuration table
     *
     *
     */
    @Override
    final protected void genApps_c(PrintWriter out) throws SysgenException {
        // genApps_c is final, so this order is fixed. Data sections are written only when
        // isMPAllowed is true. Peripheral regions are always attempted, since genAppPeripherals
        // checks OSPERIPHERALS0 itself. OsAppCfgTable depends only on isUseApplications, and the
        // inherited part runs last, again only when isMPAllowed is true.
        if (oilModel.isMPAllowed()) {
            Writer.remGroupName(out, "Applications");
            genOsApplNameDataSection(out);
        }        
        genAppPeripherals(out);
        if (oilModel.isUseApplications()) {
            genOsAppCfgTable(out);
        }
        if (oilModel.isMPAllowed()) {
            super.genApps_c(out);
        }
    }


    /**
     * Generate Counter configuration information
     *
     */
    @Override
    protected void genCounters_c(PrintWriter out) throws SysgenException {
        // A model without counters writes nothing. Otherwise OsCountersCfg gets one row per
        // counter, in getCounters order.
        final Vector counters = oilModel.getCounters();
        if (counters.size() > 0) {
            Writer.rem(out, "Counter table");
            Array osCountersCfg = new Array(DataTypeMPC.OSCTR.CONST(), "OsCountersCfg", null, DefOsProp.OSNCTRS);
            for (int i = 0; i < counters.size(); i++) {
                final Element currentCounter = (Element)counters.get(i);
                final String currentCounterName = getObjName(currentCounter);
                Array ar = new Array(DataTypeMPC.OSCTR.CONST(), "ar", currentCounterName, 0, null);
                // The application mask comes first in the row and the application id last. Both
                // depend on the model-wide isUseApplications flag, so either every counter row has
                // them or none does.
                if (oilModel.isUseApplications()) {
                    ar.add(oilModel.getAppMask(currentCounter), "appMask");
                }
                final long maxAllowedValue = oilModel.getMaxAllowedValue(currentCounter);
                // The maximum allowed value is turned into hex text by CachedModelMPC.toHexString
                // and then wrapped in a TickType cast. TICKSPERBASE on the next line is passed
                // through as the text read from the model.
                ar.add(DataType.TickType.castToType(CachedModelMPC.toHexString(maxAllowedValue)), "maximum allowed counter value");
                ar.add(DataType.TickType.castToType(oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentCounter, "TICKSPERBASE")), "conversion constant");

                // STATUS is read from the OS element, not from the counter. So the minimum-cycle
                // column appears for all counters when it is EXTENDED and for none otherwise, and
                // a counter without MINCYCLE gets 0.
                final String statusName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "STATUS");
                if ((null != statusName) && statusName.equals("EXTENDED")) {
                    final long minCycle = oilModel.getContainedAttValue(currentCounter, "MINCYCLE", 0l);
                    ar.add(DataType.TickType.castToType(CachedModelMPC.toHexString(minCycle)), "minimum period value for alarm");
                }
                if (oilModel.getNumberOfCores() > 1) {
                    ar.add(oilModel.getCoreForObj(currentCounter), "core");
                }
                if (oilModel.isUseApplications()) {
                    // The owning application is the first application that references this counter
                    // by name. genAppId writes its id field.
                    Element app = oilModel.getFirstReferencingApp("COUNTER", currentCounterName);
                    oilModel.genAppId(ar, app);
                }
                osCountersCfg.add(ar, true);
            }
            Writer.var(out, osCountersCfg, 0);
        }
    }


    /**
     * Generate IOC structures
     *
     *
     */
    @Override
    protected void genIOC(PrintWriter out) {
            // Everything is delegated to the version object; this class adds nothing of its own.
            curOsVersionCfgCMPC.genIOC(out);
    }

    /**
     * Generate CAT1 ISRs and CAT2ISRs configuration information
     *
     *
     */
    @Override
    protected void genISRs_c(PrintWriter out) throws SysgenException {

        // When the version object reports that no ISR configuration is needed, neither OsIsrCfg
        // nor the three version-specific tables are written.
        if (curOsVersionCfgCMPC.isIsrCfgNotNeeded()) {
            return;
        }

        // OsIsrCfg is built first. While building it, setIsrTable passes each registered row's
        // interrupt index and position to the version object, before the version-specific tables
        // below are emitted.
        genOsIsrCfg(out);
        curOsVersionCfgCMPC.genOsTPISRCfg(out);
        curOsVersionCfgCMPC.genOsTPIsrIntLockTimeCfg(out);
        curOsVersionCfgCMPC.genOsTPIsrResLockTimeCfg(out);
    }

    /** Interrupt index of the ISR; a family whose ISRs carry another attribute overrides this. */
    public long getIrqNumber(Element isr) throws SysgenException {
        // Casts oilModel to CachedModelMPC, as several methods here do. The generator must
        // therefore be constructed with a model of that type, or the cast throws
        // ClassCastException.
        return ((CachedModelMPC)oilModel).getIrqNumber(isr);
    }

    @Override
    protected void genISRTable_c(PrintWriter out) throws SysgenException {
        // One interrupt table per core is requested from the version object, for cores 0 up to
        // getNumberOfCores() minus 1.
        for (int core = 0; core < oilModel.getNumberOfCores(); core++) {
            curOsVersionCfgCMPC.genISRTable_c(out, core);
        }
    }

     /**
      * Generate forced timer ISR in one ar
       * @param osIsrCfg
     */
    protected void genISRTPForced(Array osIsrCfg, final int core, final int data) {
        // Holds the priority definition per core. Core 0 uses OSHIGHTPISRPRIO in single-core
        // models and OSHIGHINTPRIOCORE0 otherwise, and core 1 uses OSHIGHINTPRIOCORE1. The array
        // has only two slots, so core must be 0 or 1.
        final Def[] osHighTPISRPrio = {
            (oilModel.getNumberOfCores() == 1) ? DefOsProp.OSHIGHTPISRPRIO : DefOsProp.OSHIGHINTPRIOCORE0,
            DefOsProp.OSHIGHINTPRIOCORE1
        };
        // The priority field is the definition's name followed directly by the version object's
        // mask text for the core, for example OSHIGHINTPRIOCORE1 plus the core-1 mask. The row
        // uses TPTimer for both the stack symbol type and the row comment.
        genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", "OSISRTPForced", "OSTPSOFTINT",
            osHighTPISRPrio[core].getName() + curOsVersionCfgCMPC.getTimerPrioMasks(core), data, core);
        
    }

    /**
     * Generate message configuration information
     *
     *
     */
    @Override
    protected void genMessages_c(PrintWriter out) {
        // The order matters for the generated C. Sending message objects, queued bodies, initial
        // values and the RcvPtr lists are defined before OsSndPtr and OsMsg, whose initializers
        // take their addresses.
        if (oilModel.getMessages().size() > 0) {
            Writer.rem(out, "Messages objects definition");
            genSndMsgObj(out);
            genQueMsgBody(out);
            genUnqueMsgInitValue(out);
            genSndMsgVar(out);
            genOsSndPtr(out);
            genOsMsg(out);
            genOsSndMsg(out);
        }
    }

    @Override
    protected void genResources_c(PrintWriter out) throws SysgenException {
        // Nothing is written when OSRESOURCE is false. Otherwise exactly one of the two tables is
        // written, depending on isUseApplications.
        if (DefOsProp.OSRESOURCE.getBoolValue()) {
            //OsResCfg table is generated only when applications are used, otherwise OsResPrioTbl table is generated
            if (oilModel.isUseApplications()) {
                genOsResCfg(out);
            } else {
                genOsResPrioTbl(out);
            }
        }
    }

    /**
     * Generate schedule table information
     *
     *
     */
    @Override
    protected void genScheduletables_c(PrintWriter out) {
        // The version object first writes the action data of every schedule table, in getSchedTbls
        // order. OsScheduleTablesCfg follows, with first expiry point entries taken from
        // getEPStruct, and the autostart table comes last.
        final Vector schedTbls = oilModel.getSchedTbls();
        if (schedTbls.size() > 0) {

            //Define expiry point corresponded to the model
            for (Iterator iterator = oilModel.getSchedTbls().iterator(); iterator.hasNext();) {
                final Element tablePointer = (Element)iterator.next();
                curOsVersionCfgCMPC.genScheduleTable_actions(out, tablePointer);
            }

            //Generate schedule table body
            genOsScheduleTablesCfg(out);

            //Generate autostarted schedule table body
            genOsAutoScheduleTablesCfg(out);
        }
    }

    /**
     * Generate task configuration information
     *
     *
     */
    @Override
    protected void genTasks_c(PrintWriter out) throws SysgenException {

        // When isUseTcb is true, all task data goes into one OsTaskCfgTable. Otherwise separate
        // property, autostart, entry and, only with internal resources, run-priority tables are
        // written.
        if (isUseTcb()) {
            genOsTaskCfgTable(out);

        } else {
            genOsTaskProperty(out);
            genIfNeedOsTaskAutostart(out);
            genOsTaskEntry(out);

            if (oilModel.getIntRess().size() > 0) {
                genOsTaskRunPrio(out);
            }

        }
        // The three version-specific task tables follow in both branches.
        curOsVersionCfgCMPC.genOsTPTskCfg(out);
        curOsVersionCfgCMPC.genOsTPTskIntLockTimeCfg(out);
        curOsVersionCfgCMPC.genOsTPTaskResLockTimeCfg(out);
    }

    /**
     * Nothing to do
     */
    @Override
    protected void genTP_c(PrintWriter out) {
    }

    ////////////////////////////////////////////////////////////////////////////
    // Own methods
    ////////////////////////////////////////////////////////////////////////////
    protected void genTPIsr(Array osIsrCfg, final int core) throws SysgenException {
        // Adds this core's TP timer rows to osIsrCfg only when tpActive(core) is true. genOsIsrCfg
        // calls it once per core, after that core's system and second timer rows.
        if (oilModel.tpActive(core)) {
            genOsIsrCfg_TPTimer(osIsrCfg, core);
        }
    }

    protected int getStmChIsr(final int ch) throws SysgenException {
        // Looks up the interrupt number of STM channel ch in the target MCU definition. Channel 0
        // is used for the overflow row and channels 1 to 3 for the rows in
        // genOsIsrCfg_TPTimerStmExt.
        return ((CachedModelMPC)oilModel).getTargetMcuDef().getTimerIrq("STM", ch);
    }

    /**
     *
     * Set timer priority mask
     */
    protected void setTimerPrioMasks() {
        // Called from the constructor before any subclass constructor body runs. An override must
        // therefore not rely on fields that the subclass initializes itself.
        curOsVersionCfgCMPC.setTimerPrioMasks("");
    }

    /* Add exceptions ISR
     */
    protected void addIsrException(Array osIsrCfg) {
        // The exception row uses the same field order as every other OsIsrCfg row: optional tos
        // and bos, function, ISR type, index, priority, version fields, and optional appId. Unlike
        // timer and ISR rows, it is not registered through setIsrTable.
        Array ar = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", "Exception", 0, null);
        if (oilModel.isMPAllowed()) {
            ar.add("OsExceptionStack + OSEXCEPTIONSTACKSIZE - OSSTKADDS", "tos");
            ar.add(0, "bos");
        }
        ar.add("OSISRException", "actual ISR function");
        ((CachedModelMPC)oilModel).addIsrType(ar, "OSSYSINTERRUPT");
        ar.add("OSISREXCEPTIONIDX", "Index of interrupt");
        ar.add("OSISREXCEPTIONPRIO", "Interrupt priority");
        curOsVersionCfgCMPC.genTPSettingsForTimer(ar);
        if (oilModel.isUseApplications()) {
            ar.add("OSINVALID_OSAPPLICATION", "appId");
        }
        osIsrCfg.add(ar, true);
    }


     /**
     * Generate application peripheral regions
     *
     *
     */
    private void genAppPeripherals(PrintWriter out) {

        // Gives the array name suffix for each region index: region 0 is OsMPPeripheral, region 1
        // is OsMPPeripheral_1 and region 2 is OsMPPeripheral_2.
        String[] nums = {"", "_1", "_2"};

        //Generate peripheral regions 0, 1 and 2 as far as they are enabled
        if (DefOsProp.OSPERIPHERALS0.getBoolValue()) {
            // NumPeripheralRegions is the highest enabled index, and region 2 overrides region 1.
            // For example, with regions 0 and 2 enabled it becomes 2, so three arrays (indices 0,
            // 1 and 2) are written. Nothing is written when region 0 is disabled.
            int NumPeripheralRegions = 0;
            if (DefOsProp.OSPERIPHERALS1.getBoolValue()) {
                NumPeripheralRegions = 1;
            }
            if (DefOsProp.OSPERIPHERALS2.getBoolValue()) {
                NumPeripheralRegions = 2;
            }

            for (int i = 0; i <= NumPeripheralRegions; i++) {
                String section = "OsMPPeripheral" + nums[i];
                Array osMPData = new Array(DataType.OSMP_DSADDR.CONST(), section, "Application peripheral regions", DefOsProp.OSNNOTTRUSTEDAPPS);
                // Applications are walked in getSortedApps order, and the walk stops at the first
                // one whose TRUSTED value is TRUE. This matches genOsApplNameDataSectionBase,
                // which treats the first getNonTrustedAppsCount sorted applications as the
                // non-trusted ones.
                Vector sortedApps = oilModel.getSortedApps();
                for (Iterator iterator = sortedApps.iterator(); iterator.hasNext();) {
                    Element appsContainer = (Element)iterator.next();
                    final String trustFlag = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "TRUSTED");
                    if ((null != trustFlag) && trustFlag.equals("TRUE")) { //Generated only for nontrusted applications
                        break;
                    }
                    //Find the enabled peripheral region with the current index
                    long startAddr = 0;
                    long endAddr = 0;
                    // Peripheral attributes whose value is not TRUE are skipped, and the i-th TRUE
                    // attribute, counted from 0, gives region i. For example, with FALSE, TRUE,
                    // TRUE and i = 1, the third attribute is used. With fewer than i + 1 TRUE
                    // attributes, both addresses stay 0.
                    Vector attrContainer = oilModel.getContainedAttsByRelPath(appsContainer, "Peripheral", false, true, false);
                    int index = 0;
                    Element oilAttr = null;
                    for (Iterator it = attrContainer.iterator(); it.hasNext();) {
                        oilAttr = (Element)it.next();
                        final String att = getAttValue(oilAttr);
                        if (!att.equals("TRUE")) {
                            continue;
                        }
                        if (index == i) {
                            startAddr = oilModel.getContainedAttValue(oilAttr, "Address", 0l);
                            // The end address is inclusive. Address 0x1000 with Size 0x100 gives
                            // 0x10FF. A matching attribute without Size gives start minus 1.
                            endAddr = startAddr + oilModel.getContainedAttValue(oilAttr, "Size", 0l) -1;
                            break;
                        }
                        index++;
                    }

                    //Get application name and add 4 bytes per cell Word0 and 4 bytes per cell Word1
                    String appName = getObjName(appsContainer);
                    Array osMPDataEntry = new Array(DataType.OSDWORD, "ar", appName, 0, null);
                    // Addresses are written as 0x followed by the lowercase digits of
                    // Long.toHexString inside an OSDWORD cast, so 4096 becomes 0x1000.
                    osMPDataEntry.add(DataType.OSDWORD.castToType("0x" + Long.toHexString(startAddr)), REM_WORD0);
                    osMPDataEntry.add(DataType.OSDWORD.castToType("0x" + Long.toHexString(endAddr)), REM_WORD1);
                    osMPData.add(osMPDataEntry);
                }
                Writer.var(out, osMPData, 0);
            }
        }
    }
    /**
     * Generate Alarm configuration information
     *
     * @param out
     */
    private void genOsAlarmsCfg(PrintWriter out) {
        // One row per alarm in getAlarms order, which is the same order whose positions
        // genAlarms_c references through addAlarm.
        Writer.rem(out, "Alarms table");
        Array osAlarmsCfg = new Array(DataTypeMPC.OSALM.CONST(), "OsAlarmsCfg", null, DefOsProp.OSNUSERALMS);
        for (int i = 0; i < oilModel.getAlarms().size(); i++) {
            final Element currentAlarm = oilModel.getAlarms().get(i);
            final Element alarmAction = getFirstContainedAttByName(currentAlarm, "ACTION");
            final String currentAlarmName = getObjName(currentAlarm);
            //Add values by default
            Array ar = new Array(DataTypeMPC.OSALM.CONST(), "ar", currentAlarmName, 0, null);
            if (oilModel.isUseApplications()) {
                ar.add(oilModel.getAppMask(currentAlarm), "appMask");
            }
            final String attrValue = getAttValue(alarmAction);
            final String alarmTaskName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alarmAction, "TASK");
            final String alarmEventName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alarmAction, "EVENT");
            final String counterName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentAlarm, "COUNTER");

            // ACTIVATETASK and SETEVENT both name a task. In the event column, which exists only
            // when isEventSupported is true, SETEVENT writes the event name and ACTIVATETASK
            // writes 0, so a value of 0 tells the two apart. Every other action gets 0 for both
            // the task and the event.
            if ((attrValue.equals("ACTIVATETASK")) || (attrValue.equals("SETEVENT"))) {
                ar.add(oilModel.getTaskId(alarmTaskName), "task to notify");
                if (isEventSupported()) {
                    if (attrValue.equals("SETEVENT")) {
                        ar.add(alarmEventName, "if event==0 then alarm activates task else it set event for this task");
                    } else {
                        ar.add(0, "if event==0 then alarm activates task else it set event for this task");
                    }
                }
            } else {
                ar.add(0, "Task to start or to set Event");
                if (isEventSupported()) {
                    ar.add(0, "if event==0 then alarm activates task else it set event for this task");
                }
            }
            ar.add(oilModel.getCounterId(counterName), "attached Counter ID");
            // The callback column exists when any alarm in the model uses ALARMCALLBACK. Alarms
            // with another action get an OSCALLBACK cast of 0, so all rows keep the same width.
            int countOfRes = oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "ALARMCALLBACK").size();
            if (countOfRes > 0) {
                String callbackName = DataType.OSCALLBACK.castToType(0L);
                final String flagAlarmCallback = getAttValue(alarmAction);
                if (flagAlarmCallback.equals("ALARMCALLBACK")) {
                    final String alarmCallbackName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alarmAction, "ALARMCALLBACKNAME");
                    callbackName = DataType.OSCALLBACK.castToType("&" + alarmCallbackName);
                }
                ar.add(callbackName, ALARMS_HOOK_ENTRY);
            }

            // The same column rule applies to INCREMENTCOUNTER. When any alarm uses it, every row
            // gets a counter id, and alarms with another action get OSCTR0.
            countOfRes = oilModel.getObjsByTypeWithAttValue("ALARM", "ACTION", "INCREMENTCOUNTER").size();
            if (countOfRes > 0) {
                String counter = null;
                final String actionValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentAlarm, "ACTION");
                if ((null != actionValue) && actionValue.equals("INCREMENTCOUNTER")) {
                    // The counter to increment is the COUNTER nested under ACTION. It is distinct
                    // from the alarm's own COUNTER, which was written as the attached counter
                    // above.
                    counter = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alarmAction, "COUNTER");
                }
                final String comment = "Alarms' increment counter";
                if (null == counter) {
                    ar.add("OSCTR0", comment);
                } else {
                    ar.add(oilModel.getCounterId(counter), comment);
                }
            }
            if (oilModel.isUseApplications()) {                
                Element app = oilModel.getFirstReferencingApp("ALARM", currentAlarmName);
                oilModel.genAppId(ar, app);
            }
            osAlarmsCfg.add(ar, true);
        }
        Writer.var(out, osAlarmsCfg, 0);
    }

    /**
     * One row per application in getSortedApps order. CORE is read as a number and narrowed to
     * int. It selects which tasks count for the mask and, in multi-core models, is written as the
     * core ID.
     */
    private void genOsAppCfgTable(PrintWriter out) throws SysgenException {
        Array osAppCfgTable = new Array(DataTypeMPC.OSAPP.CONST(), "OsAppCfgTable", null, DefOsProp.OSNAPPS);
        for (Iterator iterator = oilModel.getSortedApps().iterator(); iterator.hasNext();) {
            final Element appsContainer = (Element)iterator.next();
            final String appName = BaseModel.getObjName(appsContainer);
            final int core = (int)oilModel.getValueLong(appsContainer, "CORE");
            //Add values by default
            Array ar = new Array(DataTypeMPC.OSAPP.CONST(), "ar", appName, 0, null);
            final String startupComment = "pointer to startup hook";
            // Each hook column exists when any application sets that hook to TRUE. Applications
            // that set it get the name of the hook variable from GenCfgH, and the others get 0.
            // The shutdown and error hooks below follow the same rule.
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0) {
                final String startUpValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "STARTUPHOOK");
                if ((null != startUpValue) && startUpValue.equals("TRUE")) {
                    ar.add(GenCfgH.getStartUpHookByName(appName).getName(), startupComment);
                } else {
                    ar.add(0, startupComment);
                }
            }
            final String shutdownComment = "pointer to shutdown hook";
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0) {
                final String shutDownValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "SHUTDOWNHOOK");
                if ((null != shutDownValue) && shutDownValue.equals("TRUE")) {
                    ar.add(GenCfgH.getShutdownHookByName(appName).getName(), shutdownComment);
                } else {
                    ar.add(0, shutdownComment);
                }
            }
            final String hookComment = "pointer to error hook";
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "ERRORHOOK", "TRUE").size() > 0) {
                final String errorHookValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "ERRORHOOK");
                if ((null != errorHookValue) && errorHookValue.equals("TRUE")) {
                    ar.add(GenCfgH.getErrorHookByName(appName).getName(), hookComment);
                } else {
                    ar.add(0, hookComment);
                }
            }
            // These are the task elements that this application references through its TASK
            // attributes. Membership is tested with Vector.contains, which compares elements with
            // equals.
            final Vector tasksContainer = oilModel.getObjsByAttValues(appsContainer, "TASK");

            /*
             Bit mask of the application's tasks on its core: tasks are walked from last to first, so the
             first task of the list ends up on the most significant bit.
             */
            final Vector tasks = oilModel.getTasks();
            // Example: tasks A, B and C are on the application's core and the application owns A
            // and C. C gives 0x8000000000000000, B shifts this to 0x4000000000000000, and A shifts
            // it to 0x2000000000000000 and then sets bit 63, giving 0xA000000000000000. Tasks
            // beyond the 64th on a core are shifted out.
            long invertedTasksMask = 0L;
            for (int i = tasks.size() - 1; i >= 0; i--) {
                final Element currentTask = (Element)tasks.get(i);
                if (core == oilModel.getCoreForObj(currentTask)) {
                    invertedTasksMask = invertedTasksMask >>> 1;
                    if (tasksContainer.contains(currentTask)) {
                        invertedTasksMask = invertedTasksMask | (1l << 63);
                    }
                }
            }
            // invertMask returns its argument unchanged unless a subclass overrides it, so by
            // default the word below is taken directly from the mask built above.
            final long tasksMask = invertMask(invertedTasksMask);
            // The first word is the upper 32 bits of the mask. In the example above this is
            // 0xa0000000, since Integer.toHexString writes lowercase digits without leading zeros.
            ar.add("0x" + Integer.toHexString((int)(tasksMask >>> 32)), "all tasks of the application, priority-wise");
            final String FIRST_ENTRY_COMMENT = "tasks of the application, priority-wise, if the tasks are more than 32";
            // The second word exists only when the model has more than 32 tasks in total, counted
            // over all cores. The int cast keeps the lower 32 bits of the mask.
            if (tasks.size() > 32) {
                ar.add("0x" + Integer.toHexString((int)((tasksMask) & 0xFFFFFFFF)), FIRST_ENTRY_COMMENT);
            }
            final String restartTaskComment = "index in OsTaskTable";
                // The restart task column exists when any application has HAS_RESTARTTASK set to
                // TRUE. Applications without one get OSINVALID_TASK instead of a task id.
                if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "HAS_RESTARTTASK", "TRUE").size() > 0) {
                    final String hasRestartTaskValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "HAS_RESTARTTASK");
                if ((null != hasRestartTaskValue) && hasRestartTaskValue.equals("TRUE")) {
                    final String restartTaskName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appsContainer, "HAS_RESTARTTASK.RESTARTTASK");
                    ar.add(oilModel.getTaskId(restartTaskName), restartTaskComment);
                } else {
                    ar.add("OSINVALID_TASK", restartTaskComment);
                }
            }
            // The core ID column is written only in multi-core models, using the CORE value read
            // at the top of the loop.
            if (oilModel.getNumberOfCores()>1) {
                ar.add(core, "core ID");
            }
            osAppCfgTable.add(ar, true);
        }
        Writer.var(out, osAppCfgTable, 0);
    }

    /**
     * Identity by default. A subclass can override it to change the bit order of the application
     * task mask before the mask is split into 32-bit words.
     */
    protected long invertMask(final long invertedTasksMask) {
        return invertedTasksMask;
    }


    /**
     * Generate Application data section table for not trusted applications
     *
     * @param out
     */
    private void genOsApplNameDataSectionBase(PrintWriter out) {

        // OsMPData is written only when isMPAllowed is true and OSNNOTTRUSTEDAPPS is not 0. Its
        // rows use the start and end symbol names that CachedModelMPC returns for the
        // application's index i.
        final int OSNNOTTRUSTEDAPPS = DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue();
        if (oilModel.isMPAllowed() && (OSNNOTTRUSTEDAPPS != 0)) {

            Array osMPData = new Array(DataType.OSMP_DSADDR.CONST(), "OsMPData", "Application data section addresses", DefOsProp.OSNNOTTRUSTEDAPPS);
            final int nNonTrustedApps = oilModel.getNonTrustedAppsCount();
            Vector sortedApps = oilModel.getSortedApps();
            // getNonTrustedAppsCount must not exceed the number of sorted applications, or
            // elementAt throws.
            for (int i = 0; i < nNonTrustedApps; i++) {
                final Element appsContainer = (Element)sortedApps.elementAt(i);
                //Get application name and add 4 bytes per cell Word0 and 4 bytes per cell Word1
                String ApplName = getObjName(appsContainer);
                Array osMPDataEntry = new Array(DataType.OSDWORD, "ar", ApplName, 0, null);
                osMPDataEntry.add(DataType.OSDWORD.castToType(CachedModelMPC.getNameApplStart(i)), REM_WORD0);
                osMPDataEntry.add(DataType.OSDWORD.castToType(CachedModelMPC.getNameApplEnd(i)), REM_WORD1);
                osMPData.add(osMPDataEntry);
            }
            Writer.var(out, osMPData, 0);
        }
    }


    /**
     * Generate Application data section tables for not trusted applications
     *
     * @param out
     */
    protected void genOsApplNameDataSection(PrintWriter out) {

        // Three data sections are possible. Section 0 goes through genOsApplNameDataSectionBase as
        // OsMPData, while sections 1 and 2 are built here as OsMPData_1 and OsMPData_2 with
        // memId-specific symbol names. A section is written only when its OSNMEMDATAn definition
        // is an int greater than 0.
        if (oilModel.isUseApplications()) {
            final int OSNNOTTRUSTEDAPPS = DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue();
            if (OSNNOTTRUSTEDAPPS == 0) { // needed only when non-trusted applications exist
                return;
            }
            //Generate application data sections 0, 1 and 2
            if (DefOsPropMPC.OSNMEMDATA0.isInt() && (DefOsPropMPC.OSNMEMDATA0.getIntValue() > 0)) {
                genOsApplNameDataSectionBase(out);
            }

            Def[] OSNMEMDATAN = {
                DefOsPropMPC.OSNMEMDATA1, DefOsPropMPC.OSNMEMDATA2
            };
            // memId runs from 1 to 2, and OSNMEMDATAN[memId - 1] selects OSNMEMDATA1 or
            // OSNMEMDATA2 for it.
            for (int memId = 1; memId <= 2; memId++) {
                if (OSNMEMDATAN[memId-1].isInt() && (OSNMEMDATAN[memId-1].getIntValue() > 0)) {
                    Array osMPData = new Array(DataType.OSMP_DSADDR.CONST(), "OsMPData_" + memId, "Application data section addresses", DefOsProp.OSNNOTTRUSTEDAPPS);
                    final int nNonTrustedApps = oilModel.getNonTrustedAppsCount();
                    Vector sortedApps = oilModel.getSortedApps();
                    for (int i = 0; i < nNonTrustedApps; i++) {
                        final Element appsContainer = (Element)sortedApps.elementAt(i);
                        //Get application name and add 4 bytes per cell Word0 and 4 bytes per cell Word1
                        String ApplName = getObjName(appsContainer);
                        Array osMPDataEntry = new Array(DataType.OSDWORD, "ar", ApplName, 0, null);
                        osMPDataEntry.add(DataType.OSDWORD.castToType(CachedModelMPC.getNameApplStart(i, memId)), REM_WORD0);
                        osMPDataEntry.add(DataType.OSDWORD.castToType(CachedModelMPC.getNameApplEnd(i, memId)), REM_WORD1);
                        osMPData.add(osMPDataEntry);
                    }
                    Writer.var(out, osMPData, 0);
                }
            }
        }
    }

    /**
     * Generate interrupt config data for a timer ISR
     *
     * @param timerStr name of the timer entry
     */
    protected void genOsIsrCfg_Timer(Array osIsrCfg, String timerType, String timerStr, String ISRName, String softintName, String prioMask, int data, int core) {
        // Builds one timer row in the OsIsrCfg field order: optional tos and bos, function, ISR
        // type, interrupt index, priority, version fields, and optional appId.
        Array osIsrCfgElem = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", timerStr, 0, null);
        if (oilModel.isMPAllowed()) {
            // Stack symbols are built from the core name, timer type and suffix. For type TPTimer
            // this gives OS, then CORE_NAMES[core], then _TPTimer_STKTOS.
            osIsrCfgElem.add("OS" + Model.CORE_NAMES[core] + '_' + timerType + "_STKTOS", "tos");
            osIsrCfgElem.add("OS" + Model.CORE_NAMES[core] + '_' + timerType + "_STKBOS", "bos");
        }
        osIsrCfgElem.add(ISRName, REM_ISR_FUNCTION);
        // OSTPISR1 replaces the default only for the overflow handler, and only when the version
        // object requires that type.
        String timerIsrType = OSSYSINTERRUPT;
        if (ISRName.equals(OSISRTPTimerOVF) && curOsVersionCfgCMPC.isNeededIsrTypeOSTPISR1()) {
            timerIsrType = OSTPISR1;
        }
        
        //We define if we need to put system or second timer ISR in OsIsr table looking at timer to be linked
        boolean putIsrInTable = true;
        // On core 0 the timer type is the second argument of linkedTimerExists, and on other cores
        // it is the first. This check runs after the OSTPISR1 choice, so a linked timer always
        // ends with OSSYSLINKEDINTERRUPT. On cores other than 0, a link also stops the row from
        // being registered in the interrupt table.
        if (core == 0) {
            if (oilModel.linkedTimerExists(TimerType.SYSTEM, timerType) ||
                oilModel.linkedTimerExists(TimerType.SECOND, timerType)) {
                timerIsrType = OSSYSLINKEDINTERRUPT;
            }
        } else {
            if (oilModel.linkedTimerExists(timerType, TimerType.SYSTEM.toString()) ||
                    oilModel.linkedTimerExists(timerType, TimerType.SECOND.toString())) {
                timerIsrType = OSSYSLINKEDINTERRUPT;
                putIsrInTable = false;
            }
        }
        ((CachedModelMPC)oilModel).addIsrType(osIsrCfgElem, timerIsrType);
        if (putIsrInTable) {
            // The current size of osIsrCfg, read before this row is appended at the end of the
            // method, is passed to the version object as the row's position for interrupt index
            // data on this core.
            curOsVersionCfgCMPC.setIsrTable(data, "" + osIsrCfg.getCurSize(), core);
        }
        osIsrCfgElem.add(data, REM_INDEX_OF_INTERRUPT);
        osIsrCfgElem.add(prioMask, REM_INTERRUPT_PRIORITY);
        curOsVersionCfgCMPC.genTPSettingsForTimer(osIsrCfgElem);
        if (oilModel.isUseApplications()) {
            osIsrCfgElem.add("OSINVALID_OSAPPLICATION", "appId");
        }
        osIsrCfg.add(osIsrCfgElem, true);
    }

    /**
     * Generate interrupt control block config data for the TP-Timer
     *
     */
    protected void genOsIsrCfg_TPTimer(Array osIsrCfg, final int core) throws SysgenException {
        // The TP timer element is that of this core, capped at getIsrTableCount() minus 1. For
        // example, core 1 with an ISR table count of 1 uses the timer of core 0.
        final String prioMask = "" + oilModel.getTPIsrPrio(core);
        String timerHardwareName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTpTimer(Math.min(core, ((CachedModelMPC)oilModel).getIsrTableCount() - 1)), "TimerHardware");
        // With STM hardware, rows are added in this order: the forced row with the fixed index 5,
        // then the enabled channel 1 to 3 rows, then the channel 0 overflow row if enabled. Any
        // other or missing TimerHardware gives a single OSISRTPTimer row on DEC interrupt 0.
        if ((null != timerHardwareName) && timerHardwareName.equals("STM")) {
            genISRTPForced(osIsrCfg, core, 5);
            genOsIsrCfg_TPTimerStmExt(osIsrCfg, core);
            if (curOsVersionCfgCMPC.isOSISRTPTimerOVF(core)) {
                genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", OSISRTPTimerOVF, "STM, CH0", prioMask, getStmChIsr(0/*ch0 used for timer overflow*/), core);
            }
        } else {
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", "OSISRTPTimer", "OSTPSOFTINT", prioMask, ((CachedModelMPC)oilModel).getTargetMcuDef().getTimerIrq("DEC", 0), core);
        }
    }

    /**
     * Each of channels 1, 2 and 3 gets a row only when the version object enables it for this
     * core. The channel 3 function name comes from the version object.
     */
    protected void genOsIsrCfg_TPTimerStmExt(Array osIsrCfg, final int core) throws SysgenException {
        final String prioMask = "" + oilModel.getTPIsrPrio(core);
        //STM chs used for timing protection (ch1 - interrupt locks, ch2 - budget and ch3- other)
        if (curOsVersionCfgCMPC.isOSISRTPTimerIntLock(core)) {
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", "OSISRTPTimerIntLock", "STM, CH1", prioMask, getStmChIsr(1), core);
        }
        if (curOsVersionCfgCMPC.isOSISRTPTimerBudget(core)) {
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", "OSISRTPTimerBudget", "STM, CH2", prioMask, getStmChIsr(2), core);
        }
        if (curOsVersionCfgCMPC.isOSISRTPTimerAlarms(core)) {
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", curOsVersionCfgCMPC.getStmCh3IsrName(), "STM, CH3", prioMask, getStmChIsr(3), core);
        }
    }

    /**
     * Generate the table of autostarted schedule tables
     *
     *
     */
    private void genOsAutoScheduleTablesCfg(PrintWriter out) {
        // Rows exist only for schedule tables whose AUTOSTART is TRUE, in the order the lookup
        // returns them. No table is written when there are none.
        final Vector autoStartScheds = oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "AUTOSTART", "TRUE");
        if (autoStartScheds.size() > 0) {
            Array osAutoScheduleTablesCfg = new Array(DataTypeMPC.OSSCTAUTOTYPE.CONST(), "OsAutoScheduleTablesCfg", null, DefOsProp.OSNAUTOSCTS);
            for (Iterator iterator = autoStartScheds.iterator(); iterator.hasNext();) {
                final Element currentAutostartSched = (Element)iterator.next();
                final String sctName = getObjName(currentAutostartSched);
                final long offset = curOsVersionCfgCMPC.getAutostartOffset(currentAutostartSched);
                Array ar = new Array(DataTypeMPC.OSSCTAUTOTYPE, "ar", sctName, 0, null);
                //The sctName is the name of the schedule table
                ar.add(oilModel.getSctId(sctName), "sctIndex");   //The SctIndex
                ar.add(offset, "offset"); //The offset
                //AppModes mask
                if (oilModel.getAppModes().size() > 1) { //Generated only if many modes in the model
                    final String appModeMask = getAppmodesMask(oilModel.getObjsByAttValues(currentAutostartSched, ModelUtil.path("AUTOSTART", "APPMODE")));
                    ar.add(appModeMask, REM_AUTOSTART);
                }
                curOsVersionCfgCMPC.addAutostartType(currentAutostartSched, ar);
                osAutoScheduleTablesCfg.add(ar);
            }
            Writer.var(out, osAutoScheduleTablesCfg, 0);
        }
    }

    /**
     * Protected so that subclasses can change the table's type or size. genOsIsrCfg takes its
     * table from here, and the declared C size is the text OSNISR + 1.
     */
    protected Array getOsIsrCfg() {
        final int isrCount = oilModel.getIsrCount() + 1; // add 1 for exception ISR
        return new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "OsIsrCfg", "Interrupts config table", isrCount, (DefOsProp.OSNISR.getName() + " + 1"));
    }

    /**
     * Name of the timer ISR function for the given core
     *
     *
     */
    protected String getTimerIsrName(final String type, final int core) {
        // For example, type SystemTimer on core 0 gives OSISRSystemTimer followed directly by
        // CORE_NAMES[0].
        return "OSISR" + type + Model.CORE_NAMES[core];
    }

    private void genOsIsrCfg(PrintWriter out) throws SysgenException {

        // The row order is: all CAT2 ISRs, then for each core its system and second timer rows and
        // its TP timer rows, then the version object's multicore rows, then CAT1 ISRs, and the
        // exception row last. Registered rows pass their position to the version object, so
        // reordering these steps changes the recorded positions.
        Array osIsrCfg = getOsIsrCfg();
        //Generate CAT2 ISRs info
        Vector cat2Isrs = oilModel.getCat2Isrs();
        for (Iterator iterator = cat2Isrs.iterator(); iterator.hasNext();) {
            final Element currentCat2Isr = (Element)iterator.next();
            genOsIsrCfg_ISR(osIsrCfg, currentCat2Isr, out);
        }
        // Both arrays are indexed with i from the loop over TimerType.SYS_SEC_TMR_TYPES, so that
        // array must not have more than two entries.
        final String[] suff = {"SYS", "SEC"};
        final String[] timerSuff = {"SystemTimer", "SecondTimer"};
        for (int core = 0; core < oilModel.getNumberOfCores(); core++) {
            //Generate system timer and second timer ISRs info
            for (int i = 0; i < TimerType.SYS_SEC_TMR_TYPES.length; i++) {
                final TimerType timerType = TimerType.SYS_SEC_TMR_TYPES[i];
                String timerNameWithCoreSuffix = timerType.getName(core);
                final String tmpISRName = getTimerIsrName(timerSuff[i], core);
                String softIntName = "OS" + suff[i] + "SOFTINT";
                // The priority text is the ISRPRIORITY of this core's timer under the target MCU,
                // or an empty string when it is absent, followed by the core's mask text from the
                // version object.
                String preemptivePrioMask = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTargetMcu(), ModelUtil.path(timerNameWithCoreSuffix, "ISRPRIORITY"));
                if (null == preemptivePrioMask) {
                    preemptivePrioMask = "";
                }
                preemptivePrioMask += curOsVersionCfgCMPC.getTimerPrioMasks(core);
                // Timer types that do not exist on this core add no row. The core's TP timer rows
                // are still added after the inner loop.
                if (oilModel.timerExists(core, timerType)) {
                    boolean linkedTimerExists = false;
                    String linkedTimerNameWithNoCoreSuffix = null;
                    String Isr2Name = null;
                    TimerType linkedTimerType = null;
                    int linkedTimerCore = 0;
                    final int timerIrq = ((CachedModelMPC)oilModel).timerIrq(core, timerType.toString());
                    // On core 0, a timer linked with the system or second timer gets a second row
                    // for the linked timer, built from that timer's type, core and ISR name. Both
                    // rows carry the same timerIrq, and their priority text is this timer's text
                    // with |0x40 appended.
                    if (core == 0) { //for seccore also linked timer ISR is putted with same data
                        if (oilModel.linkedTimerExists(TimerType.SYSTEM, timerType) ||
                                oilModel.linkedTimerExists(TimerType.SECOND, timerType)) {
                            linkedTimerExists = true;
                            linkedTimerCore = oilModel.getLinkedTimerCore(timerType.toString());
                            linkedTimerType = oilModel.getLinkedTimerType(timerType.toString());
                            linkedTimerNameWithNoCoreSuffix = linkedTimerType.getName(linkedTimerCore);
                            int index = 0;
                            // The linked ISR name uses index 1 when the link is with the second
                            // timer and 0 otherwise. For example, a link with SECOND on core 1
                            // gives getTimerIsrName("SecondTimer", 1).
                            if (oilModel.linkedTimerExists(TimerType.SECOND, timerType)) {
                                index = 1;
                            }
                            Isr2Name = getTimerIsrName(timerSuff[index] , linkedTimerCore);
                            String linkedPrioMask = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTargetMcu(), ModelUtil.path(linkedTimerNameWithNoCoreSuffix, "ISRPRIORITY"));
                            if (linkedPrioMask == null) {
                                linkedPrioMask = preemptivePrioMask;
                            }
                            preemptivePrioMask += "|0x40";
                            String linkedPreemptivePrioMask = linkedPrioMask + "|0x40";
                        }
                    } else {
                        // On the other cores, continue skips only this timer type. The other type
                        // in the inner loop and the core's TP timer rows are still processed.
                        if (oilModel.linkedTimerExists(timerType, TimerType.SYSTEM) ||
                            oilModel.linkedTimerExists(timerType, TimerType.SECOND)) { //for core1, sec core timer is already enlinked, no need to reenlink it
                            continue;
                        }
                    }
                    genOsIsrCfg_Timer(osIsrCfg,  timerType.toString(), timerNameWithCoreSuffix, tmpISRName, softIntName, preemptivePrioMask,  timerIrq, core);
                    if (linkedTimerExists) {
                        genOsIsrCfg_Timer(osIsrCfg, linkedTimerType.toString(), linkedTimerNameWithNoCoreSuffix, Isr2Name, softIntName, preemptivePrioMask, timerIrq, linkedTimerCore);
                    }
                }
            }
            genTPIsr(osIsrCfg, core);
        }
        // The version object adds its multicore rows after all cores' timer rows and before the
        // CAT1 ISRs.
        curOsVersionCfgCMPC.genIsrCfgForMulticore(osIsrCfg);
        //Generate CAT1 ISRs info
        Vector cat1Isrs = oilModel.getCat1Isrs();
        for (Iterator iterator = cat1Isrs.iterator(); iterator.hasNext();) {
            final Element currentCat1Isr = (Element)iterator.next();
            genOsIsrCfg_ISR(osIsrCfg, currentCat1Isr, out);
        }
        addIsrException(osIsrCfg); //Exception ISR move to the end
        Writer.var(out, osIsrCfg, 0);
    }

    /**
     * Serves both CAT1 and CAT2 ISRs. CATEGORY, which defaults to 0 when absent, selects the stack
     * symbols and the ISR type.
     */
    private void genOsIsrCfg_ISR(Array osIsrCfg, Element currentIsr, PrintWriter out) throws SysgenException {
        final String currentCat2IsrName = getObjName(currentIsr);
        final long category = oilModel.getContainedAttValue(currentIsr, "CATEGORY", 0l);
        Array ar = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", currentCat2IsrName, 0, null);
        Element referencingApp = null;
        int isr_core = oilModel.getCoreForObj(currentIsr);
        if (oilModel.isMPAllowed()) {
            String tos;
            String bos;
            // Only category 2 or higher gets its own stack symbols, named from the ISR's core and
            // name. Category 1 and a missing category, read as 0, write 0 for both.
            if (category >= 2) {
                tos = "OS" + Model.CORE_NAMES[isr_core] + currentCat2IsrName + "STKTOS";
                bos = "OS" + Model.CORE_NAMES[isr_core] + currentCat2IsrName + "STKBOS";
            } else {
                tos = "0";
                bos = "0";
            }
            ar.add(tos, "tos");
            ar.add(bos, "bos");
        }
        ar.add("OS_isr_" + currentCat2IsrName, REM_ISR_FUNCTION);
        referencingApp = oilModel.getFirstReferencingApp("ISR", currentCat2IsrName);
        String attVa = null;
        if (null != referencingApp) {
            attVa = oilModel.getFirstValueOrDefForContainedAttWithRelPath(referencingApp, "TRUSTED");
        }
        // An ISR counts as trusted when no application references it, or when the first
        // referencing application has TRUSTED set exactly to TRUE.
        final boolean isTrustedIsr = (referencingApp == null) || (((null != attVa) && attVa.equals("TRUE")));
        //ISR type depends on the category and on the trust of the referencing application
        String isrInterrupt = "OSTRUSTEDISR2";
        // Category 1 gives OSISR1 whatever the trust. Every other category, including 0, gives
        // OSTRUSTEDISR2 or OSNONTRUSTEDISR2 depending on trust.
        if (category == 1) {
            isrInterrupt = "OSISR1";
        } else if (isTrustedIsr) {
            isrInterrupt = "OSTRUSTEDISR2";
        } else if (!isTrustedIsr) {
            isrInterrupt = "OSNONTRUSTEDISR2";
        }
        ((CachedModelMPC)oilModel).addIsrType(ar, isrInterrupt);
        String preemptPrio = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentIsr, "PRIORITY");
        if (preemptPrio == null) {
            preemptPrio = "";
        }
        // The priority is PRIORITY (or empty), the core mask from the version object and the
        // xGateMask text, joined with no separator. For example, PRIORITY 5 with both masks empty
        // gives 5.
        String generatedPrio = preemptPrio + curOsVersionCfgCMPC.getTimerPrioMasks(oilModel.getCoreForObj(currentIsr)) + xGateMask(currentIsr);
        final long interruptIndex = getIrqNumber(currentIsr);
        // Registration happens before the row is appended at the end of the method, so the
        // position recorded is the row's own slot.
        setIsrTable(osIsrCfg, currentIsr, interruptIndex);
        ar.add(interruptIndex, "");
        ar.add(generatedPrio, "ISR PRIORITY");
        curOsVersionCfgCMPC.addTPsettingsIsr(currentIsr, ar, out);
        if (oilModel.isUseApplications()) {                        
            oilModel.genAppId(ar, referencingApp);
        }
        osIsrCfg.add(ar, true);
    }
    
    /**
     * Returns an empty string by default, so the ISR priority text is unchanged unless a subclass
     * adds a suffix for the element.
     */
    protected String xGateMask(Element elem) {
        return "";
    };

    /**
     * Protected so that a subclass can register ISRs differently. The long interrupt index is
     * narrowed to int.
     */
    protected void setIsrTable(Array osIsrCfg, Element currentIsr, final long interruptIndex) throws SysgenException {
        final int isr_core = oilModel.getCoreForObj(currentIsr);
        curOsVersionCfgCMPC.setIsrTable((int)interruptIndex, "" + osIsrCfg.getCurSize(), isr_core);
    }

    /**
     * Generate message information
     *
     * @param out
     */
    private void genOsMsg(PrintWriter out) {
        // One row per receiving message in getRcvMessageList order. Optional columns depend on
        // notification kinds used anywhere in the model, so all rows have the same width.
        Array osMsg = new Array(DataTypeMPC.OSMSGtype.CONST(), "OsMsg", null, DefOsProp.OSNRCVMSGS);
        //Generate messages info
        final Vector messages = oilModel.getRcvMessageList();
        for (Iterator iterator = messages.iterator(); iterator.hasNext();) {
            final Element currentMsg = (Element)iterator.next();
            final String currentMsgName = getObjName(currentMsg);
            final Element messageProperty = getFirstContainedAttByName(currentMsg, "MESSAGEPROPERTY");
            // The C data type comes from the sending message that this receiver names, not from
            // the receiver itself.
            final Element sendingMsg = oilModel.getObjByAttValue(messageProperty, "SENDINGMESSAGE");
            final String sendingMsgName = getObjName(sendingMsg);
            final String cDataType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendingMsg, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));
            final Element notType = getFirstContainedAttByName(currentMsg, "NOTIFICATION");
            final String notTypeAtt = getAttValue(notType);
            final long queueSize = oilModel.getContainedAttValue(messageProperty, "QUEUESIZE", 0l);
            final long initialValue = oilModel.getContainedAttValue(messageProperty, "INITIALVALUE", 0l);
            //Add values by default
            Array ar = new Array(DataTypeMPC.OSMSGtype.CONST(), "ar", currentMsgName, 0, null);
            if (oilModel.isMPAllowed()) {
                ar.add(oilModel.getAppMask(currentMsg), "Application identification mask value");
            }

            final String messageProperyValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentMsg, "MESSAGEPROPERTY");
            // Internal queued receivers point at their own OsMsg<name>Body array from
            // genQueMsgBody and use the element size. All other receivers point at the sending
            // message object from GenCfgH and use its size.
            if ((null != messageProperyValue) && messageProperyValue.equals("RECEIVE_QUEUED_INTERNAL")) {
                ar.add("&OsMsg" + currentMsgName + "Body[0]", "pointers to messages bodies");
                ar.add("sizeof(" + cDataType + ")", "size of messages in bytes");
            } else {
                ar.add("&" + GenCfgH.getSndMsgObj(sendingMsgName, cDataType).getName(), "pointers to messages bodies");
                ar.add("sizeof(" + GenCfgH.getSndMsgObj(sendingMsgName, cDataType).getName() + ")", "size of messages in bytes");
            }
            // The task column exists when any message uses SETEVENT or ACTIVATETASK. The event
            // column exists only for SETEVENT, and receivers without an EVENT get 0.
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "SETEVENT").size() > 0 || //Generated only if one or many object with NOTIFICATION="SETEVENT" or
                oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "ACTIVATETASK").size() > 0) { //only if one or many object with NOTIFICATION="ACTIVATETASK"
                final String TASK_COMMENT = "Tasks to be signaled";
                final String tasksValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(notType, "TASK");
                final String eventIdValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(notType, "EVENT");
                // Receivers whose notification names no TASK get OSINVALID_TASK.
                String messageId = "OSINVALID_TASK";
                if (null != tasksValue) {
                    messageId = oilModel.getTaskId(tasksValue);
                }
                ar.add(messageId, TASK_COMMENT);
                if (oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "SETEVENT").size() > 0) { //Generated only if one or many object with NOTIFICATION="SETEVENT"
                    final String SET_EVENT_COMMENT = "Events to be set"; //only if one or many object with NOTIFICATION="SETEVENT"
                    if (null != eventIdValue) {
                        messageId = eventIdValue;
                        ar.add(messageId, SET_EVENT_COMMENT);
                    } else {
                        ar.add(0, SET_EVENT_COMMENT);
                    }
                }
            }
            // The callback column exists when any message uses COMCALLBACK. Messages with another
            // notification get 0.
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "COMCALLBACK").size() > 0) { //Generated only if one or many object with NOTIFICATION="COMCALLBACK"
                String comCallbackValue = "to be called in SendMessage";
                if (notTypeAtt.equals("COMCALLBACK")) {
                    final String callbackName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentMsg, ModelUtil.path("NOTIFICATION", "CALLBACKROUTINENAME"));
                    ar.add(callbackName, comCallbackValue);
                } else { //For other NOTIFICATION values
                    ar.add(0, comCallbackValue);
                }
            }
            // The flag column exists when any message uses FLAG. FLAG receivers get 0, and all
            // others get OSNOFLAG.
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "FLAG").size() > 0) { //Generated only if one or many object with NOTIFICATION="FLAG"
                String flagName = "Flags to be set";
                if (notTypeAtt.equals("FLAG")) {
                    ar.add(0, flagName);
                } else {
                    ar.add("OSNOFLAG", flagName);
                }
            }
            // With queued messages in the model, every row gets a pointer and the queue size.
            // Internal queued receivers point to the last element, other rows to the initial value
            // or 0. Without queued messages, the row only points to the initial value or 0.
            if (oilModel.getQueMessages().size() > 0) { //queued messages exist in the model
                if ((null != messageProperyValue) && messageProperyValue.equals("RECEIVE_QUEUED_INTERNAL")) {
                    // With CDATATYPE T and QUEUESIZE 4, the text is &OsMsg<name>Body[sizeof(T) *
                    // (4 - 1)], which is the start of the fourth element.
                    ar.add("&OsMsg" + currentMsgName + "Body[sizeof(" + cDataType + ") * (" + queueSize + " - 1)]", "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                } else if (initialValue != 0) {
                    // Only a non-zero initial value gets a pointer. genUnqueMsgInitValue likewise
                    // defines OS<name>InitValue only when the initial value is not 0.
                    ar.add("&OS" + currentMsgName + "InitValue", "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                } else {
                    ar.add(0, "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                }
                ar.add(queueSize, "The number of elements in queue for msg");
            } else {
                final String initValueName = "pointer to initial message value or NULL";
                if (initialValue != 0) {
                    ar.add("&OS" + currentMsgName + "InitValue", initValueName);
                } else {
                    ar.add(0, initValueName);
                }
            }
            // The application id is written only when isMPAllowed is true. It belongs to the first
            // application that references the message by name.
            if (oilModel.isMPAllowed()) {
                Element app = oilModel.getFirstReferencingApp("MESSAGE", currentMsgName);
                oilModel.genAppId(ar, app);
            }
            osMsg.add(ar, true);
        }
        Writer.var(out, osMsg, 0);
    }

    /**
     * Generate resource configuration information
     *
     */
    private void genOsResCfg(PrintWriter out) throws SysgenException {

        // The size is OSNRESS plus OSNISRRESS, both as a number and as a C expression. The rows
        // are the external resources in getExtRess order, followed by RES_SCHEDULER when it is
        // enabled.
        final int count = DefOsProp.OSNRESS.getIntValue() + DefOsProp.OSNISRRESS.getIntValue();
        Array osRes = new Array(DataTypeMPC.OSRESCFG.CONST(), "OsResCfg", null, count, DefOsProp.OSNRESS.getName() + " + " + DefOsProp.OSNISRRESS.getName());
        Vector extRess = oilModel.getExtRess();
        for (Iterator iterator = extRess.iterator(); iterator.hasNext();) {
            final Element currentRes = (Element)iterator.next();
            // A negative Prio is moved one step toward zero, so -3 becomes -2. Zero and positive
            // values pass unchanged.
            long resPrio = oilModel.getContainedAttValue(currentRes, "Prio", 0l);
            if (resPrio < 0) {
                resPrio = resPrio + 1;
            }
            final int appMask = oilModel.getAppMask(currentRes);
            //Add values by default
            Array ar = new Array(DataTypeMPC.OSRESCFG.CONST(), "ar", getObjName(currentRes), 0, null);
            ar.add(appMask, "Application identification mask value");
            ar.add(resPrio, "Resource priority for task resources");

            // When ReleaseMeta.isVer4 is false, each row ends with the application id. When it is
            // true, multi-core models get the resource's core instead, so the row width depends on
            // both the release and the core count.
            if (!ReleaseMeta.isVer4()) {
                Element app = oilModel.getFirstReferencingApp("RESOURCE", getObjName(currentRes));
                oilModel.genAppId(ar, app);

            } else {
                if (oilModel.getNumberOfCores()>1) {                    
                    ar.add(oilModel.getResCore(currentRes), "core where Resource is used");
                }
            }
            osRes.add(ar);
        }

        //Last element always RES_SCHEDULER
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue()) {
            // RES_SCHEDULER gets mask 0xFF and the priority from getPrioResScheduler, which is 0.
            // The appId field is added only when isVer4 is false.
            Array ar = new Array(DataTypeMPC.OSRESCFG.CONST(), "ar", "RES_SCHEDULER", 0, null);
            ar.add("0xFF", "Application identification mask value");
            ar.add(getPrioResScheduler(), "Resource priority for task resources");
            if (!ReleaseMeta.isVer4()) {
                ar.add("OSINVALID_OSAPPLICATION", "appId");
            }
            osRes.add(ar);
        }

        Writer.var(out, osRes, 0);
    }

    /**
     * Generate resource priority table
     *
     *
     */
    private void genOsResPrioTbl(PrintWriter out) {

        // Holds one priority per external resource, with the resource name as comment and the same
        // negative-value adjustment as in OsResCfg. An optional RES_SCHEDULER priority comes last.
        final int count = DefOsProp.OSNRESS.getIntValue() + DefOsProp.OSNISRRESS.getIntValue();
        Array osResPrioTbl = new Array(DataTypeMPC.OSPRIOTYPE.CONST(), "OsResPrioTbl", null, count, DefOsProp.OSNRESS.getName() + " + " + DefOsProp.OSNISRRESS.getName());
        Vector extRess = oilModel.getExtRess();
        for (Iterator iterator = extRess.iterator(); iterator.hasNext();) {
            final Element currentRes = (Element)iterator.next();
            long resPrio = oilModel.getContainedAttValue(currentRes, "Prio", 0l);
            if (resPrio < 0) {
                resPrio = resPrio + 1;
            }
            osResPrioTbl.add(resPrio, getObjName(currentRes));
        }
        // res_scheduler
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue()) {
            osResPrioTbl.add(getPrioResScheduler(), "RES_SCHEDULER");
        }
        Writer.var(out, osResPrioTbl, 0);
    }

    /**
     * Generate schedule table body
     *
     *
     */
    private void genOsScheduleTablesCfg(PrintWriter out) {
        // One row per schedule table in getSchedTbls order. Each row's comment is OS followed by
        // the table name.
        Array osScheduleTablesCfg = new Array(DataTypeMPC.OSSCT.CONST(), "OsScheduleTablesCfg", null, DefOsProp.OSNSCTS);
        for (Iterator iterator = oilModel.getSchedTbls().iterator(); iterator.hasNext();) {
            final Element currentSchedTbl = (Element)iterator.next();
            final String currentSchedTblName = getObjName(currentSchedTbl);
            final String currentCounter = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentSchedTbl, "COUNTER");

            //Add values by default
            Array ar = new Array(DataTypeMPC.OSSCT, "ar", "OS" + currentSchedTblName, 0, null);
            ar.add(oilModel.getCounterId(currentCounter), "attached Counter ID"); //the ID of the counter responsible for the Schedule Table
            // The length column exists only when OSSCTSYNCEXPLICIT is set. The version object's
            // table length is converted to ticks of the table's own counter.
            if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                final Element counPointer = oilModel.getObjByAttValue(currentSchedTbl, "COUNTER"); //the counter responsible for the Schedule Table
                final Element schPointer = currentSchedTbl;
                final long length = curOsVersionCfgCMPC.getSchLength(schPointer);
                final long ticks = (long)oilModel.ctrConvToTicks(length, counPointer);
                ar.add(ticks, "the length of the Schedule Table in ticks"); //the length of the Schedule Table in ticks
            }
            curOsVersionCfgCMPC.addInitialOffset(ar, currentSchedTbl);
            final String ep = "the pointer to first expiry point in the Schedule Table";
            ar.add(curOsVersionCfgCMPC.getEPStruct(currentSchedTblName), ep); //the pointer to first expiry point in the Schedule Table

            //Find sync strategy in OIL model
            final String MAX_CORRECTION_SYNC = "Schedule Table MAX_CORRECTION_SYNC values";
            final String MAX_CORRECTION_ASYNC = "Schedule Table MAX_CORRECTION_ASYNC values";
            final String EXPLICITPRECISION = "Schedule Table EXPLICITPRECISION value";
            // These three columns exist when any table has LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION
            // set to TRUE. They stay 0 unless this table's sync is set, in which case each value
            // is converted with convToTicks against the table's counter.
            if (oilModel.getObjsByTypeWithAttValue("SCHEDULETABLE", "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "TRUE").size() > 0) { //Generated only if one or many object with value of LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION="TRUE"
                final String[] comments = {MAX_CORRECTION_SYNC, MAX_CORRECTION_ASYNC, EXPLICITPRECISION};
                final long[] times = {0, 0, 0};
                final boolean isSchSynchSet = curGenVersionCfgC.isSchSynchSet(currentSchedTbl);
                if (isSchSynchSet) {

                    Element localToGlobalTimeSynch = getFirstContainedAttByName(currentSchedTbl, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION");
                    final long MAX_CORRECTION_SYNC_value = oilModel.getContainedAttValue(localToGlobalTimeSynch, "MAX_CORRECTION_SYNC", 0l);
                    times[0] = (long) oilModel.convToTicks(MAX_CORRECTION_SYNC_value, oilModel.getObjByAttValue(currentSchedTbl, "COUNTER"));

                    final long MAX_CORRECTION_ASYNC_value = oilModel.getContainedAttValue(localToGlobalTimeSynch, "MAX_CORRECTION_ASYNC", 0l);
                    times[1] = (long) oilModel.convToTicks(MAX_CORRECTION_ASYNC_value, oilModel.getObjByAttValue(currentSchedTbl, "COUNTER"));
                    
                    final long PRECISION_value = oilModel.getContainedAttValue(localToGlobalTimeSynch, "PRECISION", 0l);
                    times[2] = (long) oilModel.convToTicks(PRECISION_value, oilModel.getObjByAttValue(currentSchedTbl, "COUNTER"));
                }
                for (int index = 0; index < 3; index++) {
                    ar.add(times[index], comments[index]);
                }
            }
            // propsName collects OSSCTCFG flags separated by " | ". For example, a periodic table
            // with the HARD strategy gives OSSCTCFGPERIODIC | OSSCTCFGHARD, and a table with no
            // flag gets 0.
            String propsName = "";
            String sep = "";
            if (curGenVersionCfgC.isSctPeriodic(currentSchedTbl)) {
                propsName = propsName + "OSSCTCFGPERIODIC";
                sep = " | ";
            }
            final boolean isSchSynchSet = curGenVersionCfgC.isSchSynchSet(currentSchedTbl);
            if (isSchSynchSet) {
                if (curGenVersionCfgC.getSchSynchStarategy(currentSchedTbl).equals("HARD")) {
                    propsName = propsName + sep + "OSSCTCFGHARD";
                    sep = " | ";
                }
                if (curGenVersionCfgC.getSchSynchStarategy(currentSchedTbl).equals("SMOOTH")) {
                    propsName = propsName + sep + "OSSCTCFGSMOOTH";
                    sep = " | ";
                }
                // EXPLICIT also writes the EXPLICITPRECISION value read from SYNC/SYNCSTRATEGY.
                // IMPLICIT tables, and tables without sync, write "0" there only when
                // OSSCTSYNCEXPLICIT is set.
                if (curGenVersionCfgC.getSchSynchStarategy(currentSchedTbl).equals("EXPLICIT")) {

                    final String explicitPrecisionPath = ModelUtil.path("SYNC", "SYNCSTRATEGY", "EXPLICITPRECISION");
                    final long value = oilModel.getContainedAttValue(currentSchedTbl, explicitPrecisionPath, 0l);
                    ar.add(value, EXPLICITPRECISION);

                    propsName = propsName + sep + "OSSCTCFGEXPLICIT";
                    sep = " | ";
                }
                if (curGenVersionCfgC.getSchSynchStarategy(currentSchedTbl).equals("IMPLICIT")) {
                    if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                        final String value = "0";
                        ar.add(value, EXPLICITPRECISION);
                    }
                    propsName = propsName + sep + "OSSCTCFGIMPLICIT";
                    String sep1 = " | ";
                }
            } else {
                if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                    final String value = "0";
                    ar.add(value, EXPLICITPRECISION);
                }
            }

            // With applications, the mask and the application id come before the config byte,
            // which is always the last field of the row.
            if (oilModel.isUseApplications()) {
                ar.add(oilModel.getAppMask(currentSchedTbl), "Application identification mask value");
                Element app = oilModel.getFirstReferencingApp("SCHEDULETABLE", currentSchedTblName);
                oilModel.genAppId(ar, app);
            }
            propsName = propsName.equals("") ? "0" : propsName;
            ar.add(propsName, "config byte of the Schedule Table");
            osScheduleTablesCfg.add(ar, true);
        }
        Writer.var(out, osScheduleTablesCfg, 0);
    }

    /**
     * Generate sending message objects
     *
     * @param out
     */
    private void genOsSndMsg(PrintWriter out) {
        // Written only when isMPAllowed is true. Each row holds the sending message's application
        // mask and id, in getSndMessages order.
        if (oilModel.isMPAllowed()) {
            Array osSndMsg = new Array(DataTypeMPC.OSSNDMSGtype.CONST(), "OsSndMsg", null, DefOsProp.OSNSNDMSGS);
            //Generate sending messages info
            final Vector sndMsgs = oilModel.getSndMessages();
            for (Iterator iterator = sndMsgs.iterator(); iterator.hasNext();) {
                final Element currentSndMsg = (Element)iterator.next();
                final String currentSndMsgName = getObjName(currentSndMsg);
                Array ar = new Array(DataTypeMPC.OSSNDMSGtype.CONST(), "ar", currentSndMsgName, 0, null);
                ar.add(oilModel.getAppMask(currentSndMsg), "Application identification mask value");
                Element app = oilModel.getFirstReferencingApp("MESSAGE", currentSndMsgName);
                oilModel.genAppId(ar, app);
                osSndMsg.add(ar, true);
            }
            Writer.var(out, osSndMsg, 0);
        }
    }

    /**
     * Generate pointers to the receiver lists of the sending messages
     *
     * @param out
     */
    private void genOsSndPtr(PrintWriter out) {
        // Holds the addresses of the OS<name>RcvPtr lists, in getSndMessages order, which is the
        // same order in which genSndMsgVar defines them earlier.
        Array osSndPtr = new Array((DataType.OSBYTE.Ptr().PtrConst()).CONST(), "OsSndPtr", null, DefOsProp.OSNSNDMSGS);
        //Generate sending messages info
        final Vector sndMsgs = oilModel.getSndMessages();
        for (Iterator iterator = sndMsgs.iterator(); iterator.hasNext();) {
            final Element currentSndMsg = (Element)iterator.next();
            final String currentSndMsgName = getObjName(currentSndMsg);
            osSndPtr.add("OS" + currentSndMsgName + "RcvPtr", currentSndMsgName);
        }
        Writer.var(out, osSndPtr, 0);
    }

    /**
     * Protected so that a subclass can change the type or size of the task table used by
     * genOsTaskCfgTable.
     */
    protected Array getOsTaskCfgTable(){
        return new Array(DataTypeMPC.OSTSK.CONST(), "OsTaskCfgTable", null, DefOsProp.OSNTSKS);    
    }

    /**
     * Generate task configuration table
     *
     * @param out
     */
    private void genOsTaskCfgTable(PrintWriter out) throws SysgenException {

        Writer.rem(out, TASK_CONF_TBL);
        final Array osTaskCfgTable = getOsTaskCfgTable();
        // Per-core task counters with two slots. In multi-core models each task gets the next
        // number of its core, in getTasks order. For example, tasks on cores 0, 1 and 0 get 0, 0
        // and 1.
        final int[] perCorePrio = {0, 0};
        for (int i = 0; i < oilModel.getTasks().size(); i++) {
            final Element currentTask = oilModel.getTasks().get(i);
            final String currentTaskName = getObjName(currentTask);

            Array ar = new Array(DataTypeMPC.OSTSK.CONST(), "ar", currentTaskName, 0, null);
            //Add values by default
            if (oilModel.isUseApplications()) {
                ar.add(oilModel.getAppMask(currentTask), "Application identification mask value");
            }
            ar.add(DataType.OSTASKENTRY.castToType("&Func" + currentTaskName), "entry point of task");
            final String AUTOSTART = "autostart";
            final String autoStartValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentTask, "AUTOSTART");
            // The autostart column exists only with more than one application mode. Tasks that are
            // not autostarted get 0.
            if (oilModel.getAppModes().size() > 1) { //Generated only if many modes in the model
                if ((null != autoStartValue) && autoStartValue.equals("TRUE")) {
                    final String appModeMask = getAppmodesMask(oilModel.getObjsByAttValues(currentTask, ModelUtil.path("AUTOSTART", "APPMODE")));
                    ar.add(appModeMask, AUTOSTART);
                } else {
                    ar.add(0, AUTOSTART);
                }
            }

            // A task with its own stack gets its OS<name>STKTOS symbol, and one without gets 0.
            // The column itself exists only when isUseTos is true.
            if (isUseTos()) {
                final String topOfTaskStack = "top of task stack";
                if (oilModel.taskHasStack(currentTask)) {
                    ar.add("OS" + currentTaskName + "STKTOS", topOfTaskStack);
                } else {
                    ar.add(0, topOfTaskStack);
                }
            }
            // Tasks without their own stack get getBottomBasicTask, which is 0 by default.
            if (isUseBos()) {
                final String REM_BTM_OF_TSK_STK = "bottom of task stack";
                if (oilModel.taskHasStack(currentTask)) { //if task has own stack
                    ar.add("OS" + currentTaskName + "STKBOS", REM_BTM_OF_TSK_STK);
                } else {
                    ar.add(getBottomBasicTask(), REM_BTM_OF_TSK_STK);
                }
            }
            curOsVersionCfgCMPC.addTPStettings(currentTask, ar, out);
            // The IntPrio text is written only when the model has internal resources, just as
            // OsTaskRunPrio is in the other task layout.
            if (oilModel.getIntRess().size() > 0) {
                final String intPrio = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentTask, "IntPrio");
                ar.add(intPrio, "running prio (internal resource)");
            }
            // The properties field starts with "0 " and appends "| FLAG " for each property, in
            // the order EXTENDED, ACTIVATE, NONPREEMPT. An autostarted task with events gives "0 |
            // OSTSKEXTENDED | OSTSKACTIVATE ".
            String propsName = "0 "; //0 if task doesn't have property
            final String EXTENDED = "OSTSKEXTENDED ";
            if (oilModel.getValuesOrDefForContainedAttWithRelPath(currentTask, "EVENT").size() > 0) {
                propsName = propsName + "| " + EXTENDED;
            }
            final String attValue = autoStartValue;
            final String ACTIVATE = "OSTSKACTIVATE ";
            if (attValue.equals("TRUE")) {
                propsName = propsName + "| " + ACTIVATE;
            }
            final String scheduleValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentTask, "SCHEDULE");
            final String NONPREMPT = "OSTSKNONPREEMPT ";
            if ((null != scheduleValue) && scheduleValue.equals("NON")) {
                propsName = propsName + "| " + NONPREMPT;
            }

            ar.add(propsName, "properties of task OSTSKACTIVATE, OSTSKEXTENDED, OSTSKNONPREMPT");

            // The task id is written through a protected hook, so that a subclass can replace or
            // drop this field.
            addTaskIdToOsTaksCfgTable(currentTaskName, ar);
            if (oilModel.getNumberOfCores()>1) {
                ar.add(perCorePrio[oilModel.getCoreForObj(currentTask)]++, "task priority");
            }
            if (oilModel.isUseApplications()) { 
                final Element app = oilModel.getFirstReferencingApp("TASK", currentTaskName);
                oilModel.genAppId(ar, app);
            }
            osTaskCfgTable.add(ar, true);
        }
        // Empty by default. A subclass can append a final row after all model tasks before the
        // table is written.
        addNullTask(osTaskCfgTable);
        Writer.var(out, osTaskCfgTable, 0);
    }
    
    /**
     * The bottom-of-stack value for tasks without their own stack; a subclass can return another
     * symbol.
     */
    protected String getBottomBasicTask() {
        return "0";
    }

    /**
     * Writes the task's id from getTaskId as one field of the task row.
     */
    protected void addTaskIdToOsTaksCfgTable( final String currentTaskName, final Array ar) {
        ar.add(oilModel.getTaskId(currentTaskName), "task id (task number in the task table)");        
    }

    /**
     * A hook called after the task loop, with the complete table; the default adds nothing.
     */
    protected void addNullTask(final Array osTaskCfgTable) {
    }

     /**
     * Generate task run priority table
     *
     * @param out
     */
    private void genOsTaskRunPrio(PrintWriter out) {
        // Holds one OSBYTE per task, in getTasks order, with the IntPrio text as read from the
        // model.
        final Array osTaskRunPrio = new Array(DataType.OSBYTE.CONST(), "OsTaskRunPrio", null, DefOsProp.OSNTSKS);
        for (int i = 0; i < oilModel.getTasks().size(); i++) {
            final Element currentTask = oilModel.getTasks().get(i);
            final String intPrio = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentTask, "IntPrio");
            osTaskRunPrio.add(intPrio, getObjName(currentTask));
        }
        Writer.var(out, osTaskRunPrio, 0);
    }

    /**
     * Generate queued message bodies
     *
     * @param out
     */
    private void genQueMsgBody(PrintWriter out) {
        //Generate queued messages info
        final Vector queMessages = oilModel.getQueMessages();
        // Each queued message gets an OSBYTE array named OsMsg<name>Body with the size expression
        // sizeof(T) * QUEUESIZE, for example sizeof(T) * 4. OsMsg points into these arrays.
        for (Iterator iterator = queMessages.iterator(); iterator.hasNext();) {
            final Element currentQueMsg = (Element)iterator.next();
            final String currentQueMsgName = getObjName(currentQueMsg);
            final Element messageProperty = getFirstContainedAttByName(currentQueMsg, "MESSAGEPROPERTY");
            final Element sendingMesaage = oilModel.getObjByAttValue(messageProperty, "SENDINGMESSAGE");
            final String cDataType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendingMesaage, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));
            final String queueSize = oilModel.getFirstValueOrDefForContainedAttWithRelPath(messageProperty, "QUEUESIZE");
            final String value = "sizeof(" + cDataType + ") * " + queueSize;
            final Array array = new Array(DataType.OSBYTE, "OsMsg" + currentQueMsgName + "Body", currentQueMsgName, 0, value);
            Writer.var(out, array, 0);
        }
    }

    /**
     * Generate sending message objects
     *
     * @param out
     */
    private void genSndMsgObj(PrintWriter out) {
        //Generate sending messages info
        final Vector sndMessages = oilModel.getSndMessages();
        for (Iterator iterator = sndMessages.iterator(); iterator.hasNext();) {

            final Element currentSndMsg = (Element)iterator.next();
            final Var array = GenCfgH.getSndMsgObj(
                getObjName(currentSndMsg),
                oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentSndMsg, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE")));
            Writer.var(out, array, 0);

        }
    }

    /**
     * Generate sending message RcvPtr arrays
     *
     * @param out
     */
    private void genSndMsgVar(PrintWriter out) {
        // For each sending message, an extern declaration of OS<name>RcvPtr is written, then its
        // definition. The definition lists the ids of queued receivers, then unqueued receivers,
        // and ends with OSMSGINVALID. A sender with no receivers gets only the terminator.
        final String END_OF_LIST = "the end of list";
        //Generate sending messages info
        final Vector sndMessages = oilModel.getSndMessages();
        for (Iterator iterator = sndMessages.iterator(); iterator.hasNext();) {
            final Element currentSndMsg = (Element)iterator.next();
            final String sndMsgName = getObjName(currentSndMsg);
            final String rcvPtrName = "OS" + sndMsgName + "RcvPtr";
            Writer.var(out, new Array(new DataType("extern const OSBYTE"), rcvPtrName, null, 0, null), 0);
            Array array = new Array(DataType.OSBYTE.CONST(), rcvPtrName, "List of receivers for " + sndMsgName + " message", 0, null);
            //Find receiving message only for current sending message
            //Find queued receiving message
            final Vector queMessages = oilModel.getQueMessages();
            for (Iterator itQueMessages = queMessages.iterator(); itQueMessages.hasNext();) {
                final Element currentQueMsg = (Element)itQueMessages.next();
                final String tmpSndMsgName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentQueMsg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));
                if ((null != tmpSndMsgName) && tmpSndMsgName.equals(sndMsgName)) {
                    final String queMsgName = getObjName(currentQueMsg);
                    final String msgId = oilModel.getMsgId(queMsgName);
                    array.add(msgId, "queued " + sndMsgName);
                }
            }
            //Find unqueued receiving message
            final Vector unqueMessages = oilModel.getUnqueMessages();
            for (Iterator itQueMessages = unqueMessages.iterator(); itQueMessages.hasNext();) {
                final Element currentUnqueMsg = (Element)itQueMessages.next();
                final String tmpSndMsgName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(currentUnqueMsg, ModelUtil.path("MESSAGEPROPERTY", "SENDINGMESSAGE"));
                if ((null != tmpSndMsgName) && tmpSndMsgName.equals(sndMsgName)) {
                    final String unqueMsgName = getObjName(currentUnqueMsg);
                    final String msgId = oilModel.getMsgId(unqueMsgName);
                    array.add(msgId, "unqueued " + sndMsgName);
                }
            }
            array.add("OSMSGINVALID", END_OF_LIST);
            Writer.var(out, array, 0);
        }
    }


    /**
     * Generate initial value for unqueued messages
     *
     * @param out
     */
    private void genUnqueMsgInitValue(PrintWriter out) {
        //Generate unqueued messages info
        final Vector unqueMessages = oilModel.getUnqueMessages();
        // Unqueued messages with an initial value of 0 are skipped. The others get a const
        // variable of the sender's CDATATYPE, initialized with the INITIALVALUE text.
        for (Iterator iterator = unqueMessages.iterator(); iterator.hasNext();) {
            final Element currentUnqueMsg = (Element)iterator.next();
            final Element msgProp = getFirstContainedAttByName(currentUnqueMsg, "MESSAGEPROPERTY");
            final long initialValue = oilModel.getContainedAttValue(currentUnqueMsg, "MESSAGEPROPERTY.INITIALVALUE", 0l);
            if (initialValue == 0) {
                continue;
            }
            final String currentUnqueMsgName = getObjName(currentUnqueMsg);
            final Element sendingMesaage = oilModel.getObjByAttValue(msgProp, "SENDINGMESSAGE");
            final String cDataType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendingMesaage, ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));
            final String initialValueValue = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgProp, "INITIALVALUE");
            final DataType dataType = new DataType(cDataType);
            final Var var = new Var(dataType.CONST(), "OS" + currentUnqueMsgName + "InitValue", currentUnqueMsgName);
            var.set(initialValueValue);
            Writer.var(out, var, 0);
        }
    }

    /**
     * The priority written for RES_SCHEDULER in both resource tables.
     */
    private int getPrioResScheduler() {
        return 0;
    }

    /**
     * True only when getCC() returns ECC1, OSALMSETEVENT is set and OSNXTSKS is greater than 0. It
     * decides whether alarm rows carry the event column.
     */
    protected boolean isEventSupported() {
        return oilModel.getCC().equals("ECC1") && DefOsProp.OSALMSETEVENT.getBoolValue() && (DefOsProp.OSNXTSKS.getIntValue() > 0);
    }
}
