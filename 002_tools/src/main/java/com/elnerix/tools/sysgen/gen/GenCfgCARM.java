/*
 * Builds the C text of the OS configuration tables for an ARM target from a cached OIL model:
 * alarms, applications with their memory and peripheral regions, counters, interrupts, messages,
 * resources, schedule tables and tasks. Each gen method walks model elements, builds one Array
 * record per object holding each field value with its comment text, collects the records in a
 * named table Array and passes the table to Writer.var for output. Variant details such as timing
 * protection, vector tables, IOC and autostart fields are delegated to the VersionCfgCARM object
 * given to the constructor. Protected hooks (xGateMask, invertMask, addNullTask,
 * getBottomBasicTask, setIsrTable, addAlarm) let subclasses change single fields. Objects that
 * other tables point to, such as message bodies, initial values and receiver lists, are written
 * before the tables that reference them.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeARM;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropARM;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class generates Os Configuration file for C programming language
 */

public class GenCfgCARM extends GenCfgC {
    /**
     * Comment texts written beside generated initializers; the public ones are also visible to
     * other generators in the package.
     */
    public static final String REM_AUTOSTART = "autostart";

    public static final String REM_TOP_OF_TSK_STK = "top of task stack";

    protected static final String REM_RUN_PRIO_INT_RES = "running prio (internal resource)";

    public static final String REM_ISR_FUNCTION = "actual ISR function";

    public static final String REM_INTERRUPT_PRIORITY = "Interrupt priority";

    public static final String REM_INDEX_OF_INTERRUPT = "Index of interrupt";

    /**
     * Labels for the two words of an address-pair record: Word0 holds the region start and Word1
     * the region end.
     */
    private static final String REM_WORD0 = "Word0";

    private static final String REM_WORD1 = "Word1";

    /**
     * Comment text for the callback field that genOsAlarmsCfg adds to every alarm record once any
     * alarm uses ALARMCALLBACK.
     */
    private static final String ALARMS_HOOK_ENTRY = "Alarms' hook entry";

    protected static final String REM_BTM_OF_TSK_STK = "bottom of task stack";

    /*
     * Variant specific config generator.
     */
    protected VersionCfgCARM curOsVersionCfgCARM = null;

    /**
     * Default ISR type given to timer, timing-protection and exception records; genOsIsrCfg_Timer
     * replaces it with OSTPISR1 only for the overflow ISR and only when the variant asks for it.
     */
    private static final String OSSYSINTERRUPT = "OSSYSINTERRUPT";

    private static final String OSTPISR1 = "OSTPISR1";

    private static final String[] CFG_C_ARM_START_PRAGMA_NAMES = {
            "OSTEXT_START_SEC_CODE", "OS_START_SEC_CONST_UNSPECIFIED" };

    private static final String[] CFG_C_ARM_STOP_PRAGMA_NAMES = {
            "OS_STOP_SEC_CONST_UNSPECIFIED", "OSTEXT_STOP_SEC_CODE" };

    /**
     * ISR function name of the STM channel 0 overflow handler; genOsIsrCfg_Timer compares the ISR
     * name against it to pick the ISR type.
     */
    private static final String OSISRTPTimerOVF = "OSISRTPTimerOVF";

    // sorting informations per core
    private final Vector<Vector<Element>> sortTaskForCore = new Vector<Vector<Element>>();

    /**
     * Heading written by Writer.rem just before the task configuration table; public, so other
     * generators can use the same heading.
     */
    public static final String TASK_CONF_TBL = "Task Configuration table";

    @SuppressWarnings("unchecked")
    public GenCfgCARM(CachedModel model, VersionCfgCVx vx,
            VersionCfgCARM curOsVersionCfgCARM) throws SysgenException {
        super(model, vx);
        this.curOsVersionCfgCARM = curOsVersionCfgCARM;
        setTimerPrioMasks();
        cfgCStartPragmaNames = CFG_C_ARM_START_PRAGMA_NAMES;
        cfgCStopPragmaNames = CFG_C_ARM_STOP_PRAGMA_NAMES;
        // Set Info about CONST directives
        Writer.setSections("CONST", "VAR", "NONCACHEABLE");

        // On multi-core models the tasks are grouped by core in getTasks order. Exactly two inner
        // lists are created, so the core ids returned by getCoreForObj index entry 0 or 1; on a
        // single-core model sortTaskForCore stays empty.
        if (oilModel.getNumberOfCores() > 1) {
            for (int i = 0; i < 2; i++)
                sortTaskForCore.add(new Vector<Element>());
            for (Element task : oilModel.getTasks()) {
                int coreId = oilModel.getCoreForObj(task);
                sortTaskForCore.elementAt(coreId).add(task);
            }
        }
    }

    /**
     * this function generate alarms configuration
     * 
     */
    @Override
    protected void genAlarms_c(PrintWriter out) {
        /*
         * Produce alarm specific data...
         */
        if (oilModel.getAlarms().size() > 0) {
            // The full alarm table comes first; every autostart record below points into it by
            // position.
            genOsAlarmsCfg(out);

            if (oilModel.getAutoStartedAlms().size() > 0) {
                Writer.rem(out, "Auto started Alarms");

                // The autostart table is dimensioned by the OSNAUTOALMS symbol, and only alarms
                // whose AUTOSTART value is TRUE add a record to it.
                Array osAutoAlarms = new Array(DataTypeARM.OSALMAUTOTYPE
                        .CONST(), "OsAutoAlarms", null,
                        DefOsProp.OSNAUTOALMS);
                // i is the alarm's position in getAlarms, the same order genOsAlarmsCfg uses, so
                // the "[i]" reference built by addAlarm names that alarm's own record in the full
                // table.
                for (int i = 0; i < oilModel.getAlarms().size(); i++) {
                    Element alm = oilModel.getAlarms().get(i);
                    String almName = BaseModel.getObjName(alm);
                    String s = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(alm,
                                    "AUTOSTART");
                    if (null != s
                            && s.equals("TRUE")) {
                        Element autoStartInst = oilModel
                                .getFirstAttByRelPath(alm,
                                        "AUTOSTART",
                                        true);
                        // ALARMTIME and CYCLETIME default to 0 when absent; both are converted to
                        // ticks of the alarm's counter by ctrConvToTicks and cut to long, so
                        // fractional ticks are dropped.
                        long startTime = oilModel.getContainedAttValue(
                                autoStartInst,
                                "ALARMTIME",
                                0L);
                        long startTicks = (long) oilModel.ctrConvToTicks(
                                startTime, oilModel.getObjByAttValue(alm,
                                        "COUNTER"));
                        long alCycle = oilModel.getContainedAttValue(
                                autoStartInst,
                                "CYCLETIME",
                                0L);
                        long alCycleTicks = (long) oilModel.ctrConvToTicks(
                                alCycle, oilModel.getObjByAttValue(alm,
                                        "COUNTER"));

                        Array osCurAL = new Array(DataTypeARM.OSALM.CONST(),
                                "ar", almName, 0, null);
                        addAlarm(i, osCurAL);
                        // Each tick value is written as a cast expression: a start of 10 ticks and
                        // a cycle of 0 give "(TickType)10" and "(TickType)0", the latter marking a
                        // non-cycled alarm.
                        osCurAL.add("(TickType)" + startTicks,
                                "Time to start (relative)");
                        osCurAL.add("(TickType)" + alCycleTicks,
                                "Alarm cycle, 0 for non-cycled");
                        // The application mode mask is built from the APPMODE references of the
                        // AUTOSTART element; with a single application mode no record carries this
                        // field.
                        if (oilModel.getAppModes().size() > 1)
                            osCurAL.add(getAppmodesMask(oilModel
                                    .getObjsByAttValues(autoStartInst,
                                            "APPMODE")),
                                    "bit mask of modes for start");
                        // The variant generator may append its autostart type field to the record
                        // at this point, after the common fields.
                        curOsVersionCfgCARM
                                .addAlmAutostartType(osCurAL, alm, almName);
                        osAutoAlarms.add(osCurAL, true);
                    }
                }
                // Written once after the loop; the outer check on getAutoStartedAlms keeps an
                // empty autostart table from being emitted.
                Writer.var(out, osAutoAlarms, 0);
            }
        }
    }

    /**
     * Produces "&" plus the alarm table name from getOsAlarms plus the index, e.g. index 2 gives
     * "&<table>[2]"; protected so a subclass can reference alarms another way.
     */
    protected void addAlarm(int i, Array osCurAL) {
        osCurAL.add("&" + oilModel.getOsAlarms() + "[" + i + "]",
                "Reference to alarm");
    }

    /**
     * This functions generate Application object table definition
     * 
     * @throws SysgenException
     */
    @Override
    protected final void genApps_c(PrintWriter out) throws SysgenException {
        // generate application data sections
        if (oilModel.isMPAllowed()) {
            // Application data sections are emitted only when memory protection is allowed, ahead
            // of the peripheral regions and the application table.
            Writer.remGroupName(out, "Applications");
            genOsApplNameDataSection(out);
        }

        // generate application peripherals
        genAppPeripherals(out);

        // generate application cfg table
        if (oilModel.isUseApplications())
            genOsAppCfgTable(out);

        // The base class part of application generation runs last and only when memory protection
        // is allowed.
        if (oilModel.isMPAllowed())
            super.genApps_c(out);
    }

    /**
     * This function generates the counter table
     */
    @Override
    protected void genCounters_c(PrintWriter out) throws SysgenException {
        // One record per counter in getCounters order; nothing, not even the heading, is written
        // when the model has no counters.
        Vector ctrs = oilModel.getCounters();
        if (ctrs.size() > 0) {
            Writer.rem(out, "Counter table");

            Array osCurCtrsCfg = new Array(DataTypeARM.OSCTR.CONST(),
                    "OsCountersCfg", null, DefOsProp.OSNCTRS);
            for (int i = 0; i < ctrs.size(); i++) {
                Element ctr = (Element) ctrs.get(i);
                String ctrName = BaseModel.getObjName(ctr);
                Array osCurCtr = new Array(DataTypeARM.OSCTR.CONST(), "ar",
                        ctrName, 0, null);
                if (oilModel.isUseApplications())
                    osCurCtr.add(oilModel.getAppMask(ctr), "appMask");
                // The maximum allowed value is turned into a hex string by
                // CachedModelARM.toHexString and then cast to TickType.
                long max = oilModel.getMaxAllowedValue(ctr);
                osCurCtr.add(DataType.TickType
                        .castToType(CachedModelARM.toHexString(max)),
                        "maximum allowed counter value");
                // TICKSPERBASE is passed through as the model text and cast to TickType without
                // conversion.
                osCurCtr.add(DataType.TickType
                        .castToType(oilModel
                                .getFirstValueOrDefForContainedAttWithRelPath(
                                        ctr, "TICKSPERBASE")),
                        "conversion constant");
                // STATUS is read from the OS object, not the counter, so the result is the same
                // for every counter and all records get or lack the minimum-cycle field together.
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(oilModel
                                .getOs(), "STATUS");

                // With EXTENDED status the counter's MINCYCLE, or 0 when absent, is added as a hex
                // TickType value.
                if (null != s && s.equals("EXTENDED")) {
                    long cycle = oilModel.getContainedAttValue(ctr,
                            "MINCYCLE", 0L);
                    osCurCtr.add(DataType.TickType
                            .castToType(CachedModelARM.toHexString(cycle)),
                            "minimum period value for alarm");
                }
                // The core field is added only when the model has more than one core.
                if (oilModel.getNumberOfCores() > 1)
                    osCurCtr.add(oilModel.getCoreForObj(ctr), "core");
                if (oilModel.isUseApplications()) {
                    // The application id is taken from the first application that references this
                    // counter by name.
                    Element elem = oilModel.getFirstReferencingApp(
                            "COUNTER", ctrName);
                    oilModel.genAppId(osCurCtr, elem);
                }
                osCurCtrsCfg.add(osCurCtr, true);
            }

            Writer.var(out, osCurCtrsCfg, 0);
        }
    }

    /**
     * Generates the IOC configuration
     */
    @Override
    protected void genIOC(PrintWriter out) {
        // IOC generation is left entirely to the variant generator.
        curOsVersionCfgCARM.genIOC(out);
    }

    /**
     * This functions generate Interrupt object table definition for controller
     */
    @Override
    protected void genISRs_c(PrintWriter out) throws SysgenException {
        // When the variant reports that no ISR configuration is needed, none of the four tables
        // below is written.
        if (curOsVersionCfgCARM.isIsrCfgNotNeeded())
            return;
        // OsIsrCfg is built first; while building it, setIsrTable passes each record's index to
        // the variant generator. The timing-protection ISR tables follow.
        genOsIsrCfg(out);
        curOsVersionCfgCARM.genOsTPISRCfg(out);
        curOsVersionCfgCARM.genOsTPIsrIntLockTimeCfg(out);
        curOsVersionCfgCARM.genOsTPIsrResLockTimeCfg(out);
    }

    /**
     * This functions generate Interrupt vectors table definition for controller
     */
    @Override
    protected void genISRTable_c(PrintWriter out) throws SysgenException {
        // Asks the variant for one vector table per core, for core ids 0 up to the core count
        // minus one.
        for (int coreId = 0; coreId < oilModel.getNumberOfCores(); coreId++)
            curOsVersionCfgCARM.genISRTable_c(out, coreId);
    }

    /**
     * This function generates the message objects definition.
     */
    @Override
    protected void genMessages_c(PrintWriter out) {
        // Nothing is emitted for a model without messages.
        if (oilModel.getMessages().size() > 0) {
            // Order matters here: the send objects, queue bodies, initial values and receiver
            // lists are written before OsSndPtr and OsMsg, whose initializers take their addresses
            // by name.
            Writer.rem(out, "Messages objects definition");

            // generate SendMsgObj
            genSndMsgObj(out);
            // generate Message Body
            genQueMsgBody(out);
            // generate MessageInitValue
            genUnqueMsgInitValue(out);
            // generate SendMsgRcv
            genSndMsgVar(out);
            // generate OsSndPtr
            genOsSndPtr(out);
            // generate OsMsg
            genOsMsg(out);

            // OsSndMsg is written last and only when memory protection is allowed.
            genOsSndMsg(out);
        }
    }

    /**
     * Writes the data-section address tables for memory regions 0 to 2 of the non-trusted
     * applications.
     */
    protected void genOsApplNameDataSection(PrintWriter out) {
        // Nothing is emitted without applications; the return below also skips every region when
        // no application is non-trusted.
        if (oilModel.isUseApplications()) {
            // no protected application -- no data sections
            if (DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue() == 0)
                return;

            // Region 0 is produced by genOsApplNameDataSectionBase, and only when OSNMEMDATA0
            // holds an integer above 0.
            if (DefOsPropARM.OSNMEMDATA0.isInt()
                    && (DefOsPropARM.OSNMEMDATA0.getIntValue() > 0))
                genOsApplNameDataSectionBase(out);

            // rest of memsdata[1..2]
            Def[] memdatas = { DefOsPropARM.OSNMEMDATA1,
                    DefOsPropARM.OSNMEMDATA2 };
            // i runs over regions 1 and 2 and picks its Def from memdatas[i - 1]; a region whose
            // count is not an integer or is 0 or less gets no table, e.g. OSNMEMDATA1 = 0 and
            // OSNMEMDATA2 = 1 writes only OsMPData_2.
            for (int i = 1; i <= 2; i++) {
                if (memdatas[i - 1].isInt()
                        && (memdatas[i - 1].getIntValue() > 0)) {
                    Array osMPData = new Array(DataType.OSMP_DSADDR.CONST(),
                            "OsMPData_" + i,
                            "Application data section addresses",
                            DefOsProp.OSNNOTTRUSTEDAPPS);
                    // Only the first getNonTrustedAppsCount entries of getSortedApps get a record,
                    // so the table holds exactly as many rows as OSNNOTTRUSTEDAPPS declares when
                    // that count matches.
                    int num_protected_apps = oilModel.getNonTrustedAppsCount();
                    Vector sApps = oilModel.getSortedApps();
                    for (int k = 0; k < num_protected_apps; k++) {
                        Element app = (Element) sApps.elementAt(k);
                        String appName = BaseModel.getObjName(app);
                        Array osCurAppMPData = new Array(DataType.OSDWORD,
                                "ar", appName, 0, null);
                        // The start and end words are symbols named by CachedModelARM from the
                        // application index k and the region i, cast to OSDWORD.
                        osCurAppMPData.add(DataType.OSDWORD
                                .castToType(CachedModelARM.getNameApplStart(k,
                                        i)), REM_WORD0);
                        osCurAppMPData.add(DataType.OSDWORD
                                .castToType(CachedModelARM.getNameApplEnd(k, i)),
                                REM_WORD1);
                        osMPData.add(osCurAppMPData);
                    }
                    Writer.var(out, osMPData, 0);
                }
            }
        }
    }

    /**
     * Generate Application data section for 0-th memory region
     * 
     * @param out
     *            Print writer
     */
    private void genOsApplNameDataSectionBase(PrintWriter out) {
        // Repeats the memory protection and non-trusted count check, so the method writes nothing
        // if called while either fails.
        if (oilModel.isMPAllowed()
                && (DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue() != 0)) {
            // Region 0 uses the table name OsMPData with no suffix and the one-argument start and
            // end symbol names.
            Array osMPData = new Array(DataType.OSMP_DSADDR.CONST(),
                    "OsMPData", "Application data section addresses",
                    DefOsProp.OSNNOTTRUSTEDAPPS);
            int num_protected_apps = oilModel.getNonTrustedAppsCount();
            Vector sApps = oilModel.getSortedApps();
            for (int k = 0; k < num_protected_apps; k++) {
                Element app = (Element) sApps.elementAt(k);
                String appName = BaseModel.getObjName(app);
                Array osCurAppMPData = new Array(DataType.OSDWORD, "ar",
                        appName, 0, null);
                osCurAppMPData.add(DataType.OSDWORD
                        .castToType(CachedModelARM.getNameApplStart(k)),
                        REM_WORD0);
                osCurAppMPData.add(DataType.OSDWORD
                        .castToType(CachedModelARM.getNameApplEnd(k)),
                        REM_WORD1);
                osMPData.add(osCurAppMPData);
            }
            Writer.var(out, osMPData, 0);
        }
    }

    /**
     * Generate the OsIsr table record of a timer interrupt
     * <p>
     * 
     * @param osIsrCfg
     *            Isr configuration table
     * @param name
     *            Name of timer, used for the stack names
     * @param cfgObjName
     *            Name of record in OsIsr table
     * @param curOsIsrName
     *            Name of the ISR function
     * @param comment
     *            timer name of interrupt
     * @param iAndT
     *            interrupt priority
     * @param throwable
     *            the interrupt vector number
     * @param coreId
     *            core of interrupt
     */
    protected void genOsIsrCfg_Timer(Array osIsrCfg, // interrupts
            // config table
            String name, // name of timer
            String cfgObjName, // name of object to configure
            String curOsIsrName, // ISR name
            String comment, String iAndT, int throwable, int coreId) {
        // Builds one OsIsrCfg record for a timer-type interrupt and appends it to osIsrCfg.
        Array osCurIsr = new Array(DataTypeARM.OSISRCFGTYPE.CONST(), "ar",
                cfgObjName, 0, null);

        if (oilModel.isMPAllowed()) {
            // With memory protection the stack fields are symbols built from core and timer names,
            // e.g. name "TPTimer" gives "OS<core>_TPTimer_STKTOS" and "OS<core>_TPTimer_STKBOS".
            osCurIsr.add("OS" + // top of stack
                    Model.CORE_NAMES[coreId] + "_" + name + "_STKTOS", "tos");
            osCurIsr.add("OS" + // bottom of stack
                    Model.CORE_NAMES[coreId] + "_" + name + "_STKBOS", "bos");
        }
        osCurIsr.add(curOsIsrName, REM_ISR_FUNCTION);
        // OSSYSINTERRUPT unless this is the STM overflow ISR and the variant says an OSTPISR1 type
        // is needed.
        String s = OSSYSINTERRUPT;
        if (curOsIsrName.equals(OSISRTPTimerOVF)) {
            if (this.curOsVersionCfgCARM.isNeededIsrTypeOSTPISR1())
                s = OSTPISR1;
        }
        oilModel.addIsrType(osCurIsr, s);
        // setIsrTable runs before the record is added, so getCurSize is the index the record will
        // take; with three records already present, vector throwable maps to "3". Moving this
        // after the add would record the next slot.
        curOsVersionCfgCARM.setIsrTable(throwable, "" + osIsrCfg.getCurSize(),
                coreId);
        osCurIsr.add(throwable, "index in OsIsr");
        // iAndT is the full priority text, already combined with the variant's priority mask by
        // the caller.
        osCurIsr.add(iAndT, REM_INTERRUPT_PRIORITY);
        // The variant adds its timing-protection fields for timer records here, so they sit
        // between the priority and the application id.
        curOsVersionCfgCARM
                .genTPSettingsForTimer(osCurIsr);
        // Timer records belong to no application, so the appId field is OSINVALID_OSAPPLICATION
        // whenever applications are used.
        if (oilModel.isUseApplications()) {
            osCurIsr.add("OSINVALID_OSAPPLICATION", "appId");
        }
        osIsrCfg.add(osCurIsr, true);
    }

    protected void genOsIsrCfg_TPTimer(Array osIsrCfg, // interrupts
            // config table
            int coreId) throws SysgenException {

        // The priority of the timing-protection ISR for this core, read from the model as a number
        // and turned into text.
        String tpPrio = "" + oilModel.getTPIsrPrio(coreId);
        // The timer element is chosen by min(coreId, getIsrTableCount() - 1): with one ISR table,
        // core 1 reads the TimerHardware of timer 0.
        String tpTimerHardware = oilModel
                .getFirstValueOrDefForContainedAttWithRelPath(
                        oilModel.getTpTimer(Math.min(coreId,
                                ((CachedModelARM) oilModel)
                                        .getIsrTableCount() - 1)),
                        "TimerHardware");
        // For STM hardware the forced ISR on vector 5 comes first, then the channel 1 to 3 ISRs
        // the variant enables, then the channel 0 overflow ISR if enabled; any other hardware gets
        // one OSISRTPTimer record on DEC channel 0.
        if (null != tpTimerHardware
                && tpTimerHardware.equals("STM")) {
            genISRTPForced(osIsrCfg, coreId, 5);
            genOsIsrCfg_TPTimerStmExt(osIsrCfg, coreId);
            if (curOsVersionCfgCARM.isOSISRTPTimerOVF(coreId))
                genOsIsrCfg_Timer(osIsrCfg,
                        // name of timer
                        "TPTimer",
                        "TPTimer",
                        OSISRTPTimerOVF,
                        "STM, CH0",
                        tpPrio,
                        getStmChIsr(0), coreId);
        } else {
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer", "OSISRTPTimer",
                    "OSTPSOFTINT", tpPrio,
                    ((CachedModelARM) oilModel).getTargetMcuDef()
                            .getTimerIrq("DEC", 0), coreId);
        }
    }

    protected void genISRTPForced(Array osIsrCfg, // interrupts
            // config table
            int coreId, int timerIrq) {
        // Priority symbols indexed by coreId: core 0 uses OSHIGHTPISRPRIO on a single-core model
        // and OSHIGHINTPRIOCORE0 otherwise, core 1 uses OSHIGHINTPRIOCORE1.
        Def[] prios = {
                (oilModel.getNumberOfCores() == 1) ? DefOsProp.OSHIGHTPISRPRIO
                        : DefOsProp.OSHIGHINTPRIOCORE0,
                DefOsProp.OSHIGHINTPRIOCORE1 };
        // The priority text is the symbol name followed by the variant's mask for the core; with
        // the default empty mask it is the plain symbol name.
        genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer",
                "OSISRTPForced", "OSTPSOFTINT",
                prios[coreId].getName() + curOsVersionCfgCARM.getTimerPrioMasks(coreId), timerIrq,
                coreId);
    }

    protected void genOsIsrCfg_TPTimerStmExt(Array osIsrCfg, // interrupts
            // config table
            int coreId) throws SysgenException {

        // Same model priority as the overflow ISR; each STM channel gets a record only when the
        // variant enables its function for this core.
        String tpPrio = "" + oilModel.getTPIsrPrio(coreId);
        if (curOsVersionCfgCARM.isOSISRTPTimerIntLock(coreId))
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer",
                    "OSISRTPTimerIntLock", "STM, CH1", tpPrio,
                    getStmChIsr(1), coreId);
        if (curOsVersionCfgCARM.isOSISRTPTimerBudget(coreId))
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer",
                    "OSISRTPTimerBudget", "STM, CH2", tpPrio,
                    getStmChIsr(2), coreId);
        // The channel 3 ISR name comes from the variant, unlike channels 1 and 2, whose names are
        // fixed here.
        if (curOsVersionCfgCARM.isOSISRTPTimerAlarms(coreId))
            genOsIsrCfg_Timer(osIsrCfg, "TPTimer", "TPTimer",
                    curOsVersionCfgCARM.getStmCh3IsrName(), "STM, CH3",
                    tpPrio,
                    getStmChIsr(3), coreId);
    }

    /**
     * This functions generate resource table definition
     * 
     * @param out
     *            {@link PrintWriter} to write config to
     * @throws SysgenException
     */
    @Override
    protected void genResources_c(PrintWriter out) throws SysgenException {
        // No resource table is written unless OSRESOURCE is set; with applications the full
        // OsResCfg records are used, otherwise only a priority table.
        if (DefOsProp.OSRESOURCE.getBoolValue()) {
            if (oilModel.isUseApplications())
                genOsResCfg(out);
            else
                genOsResPrioTbl(out);
        }
    }

    /**
     * This function generate ScheduleTable objects cfg
     */
    @Override
    protected void genScheduletables_c(PrintWriter out) {
        // The variant writes each schedule table's action data first, then the common table and
        // the autostart table follow.
        if (oilModel.getSchedTbls().size() > 0) {
            for (Element sct : oilModel.getSchedTbls()) {
                curOsVersionCfgCARM.genScheduleTable_actions(out, sct);
            }
            genOsScheduleTablesCfg(out);
            genOsAutoScheduleTablesCfg(out);
        }
    }

    /**
     * This function generate extended and common data, and startup properties
     * for every task used in the application configuration
     * 
     * @throws SysgenException
     *             In case if any problem
     */
    @Override
    protected void genTasks_c(PrintWriter out) throws SysgenException {
        // With TCBs the single OsTaskCfgTable carries all task data; otherwise separate property,
        // autostart, entry and run-priority tables are written.
        if (isUseTcb())
            genOsTaskCfgTable(out);
        else {
            genOsTaskProperty(out);
            genIfNeedOsTaskAutostart(out);
            genOsTaskEntry(out);
            // The run-priority table is only needed when internal resources exist.
            if (oilModel.getIntRess().size() > 0)
                genOsTaskRunPrio(out);
        }

        // Generate TP table reset stamp
        curOsVersionCfgCARM.genOsTPTskCfg(out);
        curOsVersionCfgCARM.genOsTPTskIntLockTimeCfg(out);
        curOsVersionCfgCARM.genOsTPTaskResLockTimeCfg(out);
    }

    /**
     * Writes nothing here; the timing-protection tables are emitted from genTasks_c and genISRs_c
     * through the variant generator.
     */
    @Override
    protected void genTP_c(PrintWriter out) {
    }

    /**
     * @param osIsrCfg {@link Array} interrupts config table
     * @param coreId core of the timing protection timer
     */
    protected void genTPIsr(Array osIsrCfg, // interrupts
            // config table
            int coreId) throws SysgenException {
        // Adds timing-protection timer records only for cores where the model reports timing
        // protection active.
        if (oilModel.tpActive(coreId))
            genOsIsrCfg_TPTimer(osIsrCfg, coreId);
    }

    protected int getStmChIsr(int throwable) throws SysgenException {
        // Maps an STM channel number, passed as throwable, to its vector number through the target
        // MCU definition.
        return ((CachedModelARM) oilModel).getTargetMcuDef().getTimerIrq(
                "STM", throwable);
    }

    protected void setTimerPrioMasks() {
        // Default: an empty mask string, so ISR priority fields hold just the priority value;
        // subclasses can give the variant other masks.
        curOsVersionCfgCARM.setTimerPrioMasks("");
    }

    /**
     * add an exception Isr configuration 
     * @param osIsrCfg {@link Array} configuration table
     */
    protected void addIsrException(Array osIsrCfg) {
        // The exception record is added after all other ISR records and uses symbolic index and
        // priority values instead of model data.
        Array osCurIsr = new Array(DataTypeARM.OSISRCFGTYPE.CONST(), "ar",
                "Exception", 0, null);

        if (oilModel.isMPAllowed()) {
            // With memory protection the top of stack is computed from OsExceptionStack plus its
            // size minus OSSTKADDS, and the bottom is 0.
            osCurIsr
                    .add("OsExceptionStack + OSEXCEPTIONSTACKSIZE - OSSTKADDS",
                            "tos");
            osCurIsr.add(0, // bottom of stack
                    "bos");
        }
        osCurIsr.add("OSISRException", REM_ISR_FUNCTION);
        String s = OSSYSINTERRUPT;
        oilModel.addIsrType(osCurIsr, s);
        osCurIsr.add("OSISREXCEPTIONIDX", REM_INDEX_OF_INTERRUPT);
        osCurIsr.add("OSISREXCEPTIONPRIO", REM_INTERRUPT_PRIORITY);
        curOsVersionCfgCARM.genTPSettingsForTimer(osCurIsr);
        if (oilModel.isUseApplications()) {
            osCurIsr.add("OSINVALID_OSAPPLICATION", "appId");
        }
        osIsrCfg.add(osCurIsr, true);
    }

    /**
     * This function generates peripherial part of application's data
     * 
     * @param out Print writer
     */
    private void genAppPeripherals(PrintWriter out) {
        // Writes one peripheral-region table per enabled region, named OsMPPeripheral,
        // OsMPPeripheral_1 and OsMPPeripheral_2.
        final String peripheral = "OsMPPeripheral";
        final String app_peripherals = "Application peripheral regions";
        String[] names = { "", "_1", "_2" };

        // No table at all unless OSPERIPHERALS0 is set.
        if (DefOsProp.OSPERIPHERALS0.getBoolValue()) {
            // Determine total application regions count - minimum 1
            int upto = 0;
            // upto is the highest region index to emit; OSPERIPHERALS2 sets it to 2 even when
            // OSPERIPHERALS1 is not set, e.g. only 0 and 2 set still writes three tables.
            if (DefOsProp.OSPERIPHERALS1.getBoolValue())
                upto = 1;
            if (DefOsProp.OSPERIPHERALS2.getBoolValue())
                upto = 2;

            for (int i = 0; i <= upto; i++) {
                String peripheral_name = peripheral + names[i];
                Array osCurPerp = new Array(DataType.OSMP_DSADDR.CONST(),
                        peripheral_name, app_peripherals,
                        DefOsProp.OSNNOTTRUSTEDAPPS);
                // Rows follow getSortedApps; the break at the first trusted application stops the
                // table there.
                for (Element curApplElem : oilModel.getSortedApps()) {
                    // trusted applications follow the non-trusted ones
                    String isTrusted = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(
                                    curApplElem, "TRUSTED");
                    if ((null != isTrusted)
                            && isTrusted.equals("TRUE"))
                        break;

                    long start = 0;
                    long end = 0;
                    Vector vPeripherals = oilModel
                            .getContainedAttsByRelPath(curApplElem,
                                    "Peripheral", false,
                                    true, false);
                    // Counts only enabled peripherals, so table i takes the application's i-th
                    // enabled Peripheral element.
                    int actual_region = 0;
                    for (Element em : (Vector<Element>) vPeripherals) {
                        // only enabled peripherals count as regions
                        if (!BaseModel.getAttValue(em).equals(
                                "TRUE"))
                            continue;
                        if (actual_region == i) {
                            // end is inclusive: Address 0x40000000 with Size 0x100 gives
                            // 0x400000FF. With no i-th enabled peripheral both words stay 0 and
                            // are written as "0x0".
                            start = oilModel.getContainedAttValue(em,
                                    "Address",
                                    0L);
                            end = start
                                    + oilModel.getContainedAttValue(em,
                                            "Size",
                                            0L) - 1;
                            break;
                        }
                        ++actual_region;
                    }

                    String appName = BaseModel.getObjName(curApplElem);
                    Array osCurApp = new Array(DataType.OSDWORD, "ar", appName,
                            0, null);
                    // Values are formatted as unsigned hex with a "0x" prefix and cast to OSDWORD.
                    osCurApp.add(DataType.OSDWORD.castToType("0x"
                            + Long.toHexString(start)), REM_WORD0);
                    osCurApp.add(DataType.OSDWORD.castToType("0x"
                            + Long.toHexString(end)), REM_WORD1);
                    osCurPerp.add(osCurApp);
                }
                Writer.var(out, osCurPerp, 0);
            }
        }
    }

    /**
     * Function generates Alarms table
     * 
     * @param out Print writer
     */
    private void genOsAlarmsCfg(PrintWriter out) {
        // Builds OsAlarmsCfg with one record per alarm in getAlarms order; the autostart table
        // refers to these records by that index.
        Writer.rem(out, "Alarms table");
        Array osCurAlsCfgType = new Array(DataTypeARM.OSALM.CONST(),
                "OsAlarmsCfg", null, DefOsProp.OSNUSERALMS);
        for (int i = 0; i < oilModel.getAlarms().size(); i++) {
            Element aCurAl = oilModel.getAlarms().get(i);
            Element aCurALAction = BaseModel.getFirstContainedAttByName(aCurAl,
                    "ACTION");
            String alarmName = BaseModel.getObjName(aCurAl);
            Array osCurAL = new Array(DataTypeARM.OSALM.CONST(), "ar",
                    alarmName, 0, null);
            if (oilModel.isUseApplications())
                osCurAL.add(oilModel.getAppMask(aCurAl), "appMask");
            // The ACTION element's value decides the notification fields; the TASK and EVENT
            // lookups may return null when absent.
            String action = BaseModel.getAttValue(aCurALAction);
            String task = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    aCurALAction, "TASK");
            String event = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(aCurALAction,
                            "EVENT");
            String alarmCtr = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(aCurAl,
                            "COUNTER");
            // For ACTIVATETASK and SETEVENT the record names the task; the event field exists only
            // when isEventSupported holds and is 0 for ACTIVATETASK, meaning activate instead of
            // set an event.
            if (action.equals("ACTIVATETASK")
                    || action.equals("SETEVENT")) {
                osCurAL.add(oilModel.getTaskId(task), "task to notify");
                if (isEventSupported()) {
                    if (action.equals("SETEVENT"))
                        osCurAL
                                .add(
                                        event,
                                        "if event==0 then alarm activates task else it set event for this task");
                    else
                        osCurAL
                                .add(
                                        0,
                                        "if event==0 then alarm activates task else it set event for this task");
                }
            } else {
                // Other actions write 0 for the task and, when events are supported, 0 for the
                // event, so every record keeps the same fields.
                osCurAL.add(0, "Task to start or to set Event");
                if (isEventSupported())
                    osCurAL.add(0,
                            "if event==0 then alarm activates task else it set event for this task");
            }

            osCurAL.add(oilModel.getCounterId(alarmCtr), "attached Counter ID");
            // The callback field depends on whether any alarm in the model uses ALARMCALLBACK, so
            // all records get it; non-callback alarms hold OSCALLBACK-cast 0, callback alarms the
            // cast address of their ALARMCALLBACKNAME.
            if (oilModel.getObjsByTypeWithAttValue("ALARM",
                    "ACTION",
                    "ALARMCALLBACK").size() > 0) {
                String fname = DataType.OSCALLBACK.castToType(0L);
                if (BaseModel.getAttValue(aCurALAction).equals(
                        "ALARMCALLBACK"))
                {
                    fname = DataType.OSCALLBACK.castToType("&"
                            + oilModel
                                    .getFirstValueOrDefForContainedAttWithRelPath(
                                            (aCurALAction), "ALARMCALLBACKNAME"));
                }
                osCurAL.add(fname, ALARMS_HOOK_ENTRY);
            }
            // Likewise the increment-counter field appears in every record once any alarm uses
            // INCREMENTCOUNTER; alarms with another action, or without a COUNTER name, write
            // OSCTR0.
            if (oilModel.getObjsByTypeWithAttValue("ALARM",
                    "ACTION",
                    "INCREMENTCOUNTER").size() > 0) {
                String cntName = null;
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(aCurAl,
                                "ACTION");
                if (null != s
                        && s.equals("INCREMENTCOUNTER"))
                    cntName = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(
                                    aCurALAction, "COUNTER");
                if (null == cntName) {
                    osCurAL.add("OSCTR0", "Alarms' increment counter");
                } else
                    osCurAL.add(oilModel.getCounterId(cntName),
                            "Alarms' increment counter");
            }
            if (oilModel.isUseApplications()) {
                Element elem = oilModel.getFirstReferencingApp(
                        "ALARM", alarmName);
                // The application id is taken from the first application that references the alarm
                // by name.
                oilModel.genAppId(osCurAL, elem);
            }
            osCurAlsCfgType.add(osCurAL, true);
        }
        Writer.var(out, osCurAlsCfgType, 0);
    }

    /**
     * Function generates Application object table from the model object data
     * 
     * @param out {@link PrintWriter}
     * @throws SysgenException
     */
    private void genOsAppCfgTable(PrintWriter out) throws SysgenException {
        // One record per application in getSortedApps order, dimensioned by OSNAPPS.
        Array osApp = new Array(DataTypeARM.OSAPP.CONST(), "OsAppCfgTable",
                null, DefOsProp.OSNAPPS);

        for (Element curApplElem : oilModel.getSortedApps()) {
            String appName = BaseModel.getObjName(curApplElem);
            // CORE is read as a long and narrowed to int; it selects which tasks enter the task
            // bitmap and fills the core field on multi-core models.
            int core = (int) oilModel.getValueLong(curApplElem,
                    "CORE");
            Array osCurApp = new Array(DataTypeARM.OSAPP.CONST(), "ar", appName,
                    0, null);
            String str = "pointer to startup hook";
            // Each hook field exists in every record once any application sets that hook TRUE;
            // applications without it write 0, others the hook name from GenCfgH.
            if (oilModel.getObjsByTypeWithAttValue(
                    "APPLICATION",
                    "STARTUPHOOK", "TRUE").size() > 0) {
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                curApplElem, "STARTUPHOOK");
                if (null != s && s.equals("TRUE"))
                    osCurApp.add(GenCfgH.getStartUpHookByName(appName).getName(), str);
                else
                    osCurApp.add(0, str);
            }
            str = "pointer to shutdown hook";
            if (oilModel.getObjsByTypeWithAttValue(
                    "APPLICATION",
                    "SHUTDOWNHOOK", "TRUE").size() > 0) {
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                curApplElem, "SHUTDOWNHOOK");
                if (null != s && s.equals("TRUE"))
                    osCurApp.add(GenCfgH.getShutdownHookByName(appName).getName(), str);
                else
                    osCurApp.add(0, str);
            }
            str = "pointer to error hook";
            if (oilModel.getObjsByTypeWithAttValue(
                    "APPLICATION",
                    "ERRORHOOK", "TRUE").size() > 0) {
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                curApplElem, "ERRORHOOK");
                if (null != s && s.equals("TRUE"))
                    osCurApp.add(GenCfgH.getErrorHookByName(appName).getName(), str);
                else
                    osCurApp.add(0, str);
            }

            // The bitmap is built by walking tasks from last to first, shifting right and setting
            // bit 63 for member tasks of this core. With core tasks T0, T1, T2 and members T0 and
            // T2: T2 gives 0x8000..., T1 shifts to 0x4000..., T0 shifts to 0x2000... and sets bit
            // 63, giving 0xA000...; so the first task in getTasks order ends in the top bit.
            Vector v = oilModel.getObjsByAttValues(curApplElem,
                    "TASK");
            long taskList = 0;
            Vector taskElems = oilModel.getTasks();
            for (int i = taskElems.size() - 1; i >= 0; i--) {
                Element taskElem = (Element) taskElems.get(i);
                if (core != oilModel.getCoreForObj(taskElem))
                    continue;

                // The unsigned shift keeps bit 63 from spreading; tasks of other cores are skipped
                // without shifting, so each core's tasks fill the bits from the top down.
                taskList >>>= 1;
                if (v.contains(taskElem))
                    taskList |= 0x8000000000000000L;
            }

            // subclasses may transform the task-list bitmap
            taskList = invertMask(taskList);

            // The upper 32 bits become the first word, e.g. 0xA000000000000000 is written as
            // "0xa0000000".
            osCurApp.add("0x" + Integer.toHexString((int) (taskList >>> 32)),
                    "all tasks of the application, priority-wise");
            str = "tasks of the application, priority-wise, if the tasks are more than 32";
            // The second word, the low 32 bits from the int cast, is added only when the model has
            // more than 32 tasks in total, counting all cores.
            if (taskElems.size() > 32)
                osCurApp.add("0x"
                        + Integer.toHexString((int) (taskList & 0xFFFFFFFF)),
                        str);
            str = "index in OsTaskTable";
            // Once any application has HAS_RESTARTTASK TRUE, every record gets a restart task
            // field: the task id of its RESTARTTASK, or OSINVALID_TASK.
            if (oilModel.getObjsByTypeWithAttValue(
                    "APPLICATION",
                    "HAS_RESTARTTASK", "TRUE").size() > 0) {
                String s = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                curApplElem, "HAS_RESTARTTASK");
                if (null != s && s.equals("TRUE")) {
                    String restartTask = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(
                                    curApplElem,
                                    "HAS_RESTARTTASK.RESTARTTASK");
                    osCurApp.add(oilModel.getTaskId(restartTask), str);
                } else
                    osCurApp.add("OSINVALID_TASK", str);
            }

            if (oilModel.getNumberOfCores() > 1)
                osCurApp.add(core,
                        "core ID");
            osApp.add(osCurApp, true);
        }
        Writer.var(out, osApp, 0);
    }

    /**
     * Hook to transform the application task mask
     * @param mask mask
     * @return the mask, unchanged by default
     */
    protected long invertMask(long mask) {
        // Default hook: returns the bitmap unchanged; an override sees the 64-bit value before it
        // is split into words.
        return mask;
    }

    /**
     * This function generates the autostarted schedule tables configuration
     */
    private void genOsAutoScheduleTablesCfg(PrintWriter out) {
        // Only schedule tables whose AUTOSTART is TRUE get a record, dimensioned by OSNAUTOSCTS.
        Vector v = oilModel.getObjsByTypeWithAttValue(
                "SCHEDULETABLE",
                "AUTOSTART", "TRUE");
        if (v.size() > 0) {
            Array osAutoSctCfgType = new Array(DataTypeARM.OSSCTAUTOTYPE
                    .CONST(), "OsAutoScheduleTablesCfg", null,
                    DefOsProp.OSNAUTOSCTS);
            for (Element aCurSct : (Vector<Element>) v) {
                String sctName = BaseModel.getObjName(aCurSct);
                // The start offset comes from the variant generator; the record holds the table
                // index and that offset.
                long autoStart = curOsVersionCfgCARM.getAutostartOffset(aCurSct);
                Array osCurSCT = new Array(DataTypeARM.OSSCTAUTOTYPE, "ar",
                        sctName, 0, null);
                osCurSCT.add(oilModel.getSctId(sctName), "sctIndex");
                osCurSCT.add(autoStart, "offset");
                // The application mode mask is added only with more than one application mode,
                // built from AUTOSTART.APPMODE references.
                if (oilModel.getAppModes().size() > 1) {
                    Vector v1 = oilModel.getObjsByAttValues(aCurSct, ModelUtil
                            .path("AUTOSTART",
                                    "APPMODE"));
                    osCurSCT.add(getAppmodesMask(v1),
                            "autostart");
                }
                // The variant may append its autostart type field last.
                curOsVersionCfgCARM.addAutostartType(aCurSct, osCurSCT);
                osAutoSctCfgType.add(osCurSCT);
            }
            Writer.var(out, osAutoSctCfgType, 0);
        }
    }

    /**
     * Generate Isr config array
     * 
     * @return Isr config {@link Array} - without initialization
     */
    protected Array getOsIsrCfg() {
        // The declared size is the ISR count plus one, written symbolically as OSNISR + 1;
        // genOsIsrCfg fills it in a fixed order ending with the exception record.
        int tSize = oilModel.getIsrCount() + 1;
        return new Array(DataTypeARM.OSISRCFGTYPE.CONST(), "OsIsrCfg",
                "Interrupts config table", tSize, DefOsProp.OSNISR.getName()
                        + " + 1");
    }

    protected String getTimerIsrName(String timerName, int core) {
        // Concatenates "OSISR", the controller timer name and the core's name, e.g.
        // "OSISRSystemTimer<core>" for the system timer.
        return "OSISR" + timerName + Model.CORE_NAMES[core];
    }

    /**
     * This functions generate Interrupt table definition for controller
     * 
     * @param out
     *            Print writer
     * @throws SysgenException
     */
    private void genOsIsrCfg(PrintWriter out) throws SysgenException {
        // Record order: category 2 ISRs, then for each core its system and second timers and its
        // timing-protection timers, then multicore ISRs, category 1 ISRs and finally the
        // exception. Each record's position is what setIsrTable passes to the variant's vector
        // table.
        Array osIsrCfg = getOsIsrCfg();
        // 1.Fill the OsIsrCfg table
        // generate Category 2 ISR

        for (Element aCurISR : oilModel.getCat2Isrs())
            genOsIsrCfg_ISR(osIsrCfg, aCurISR, out);

        // generate configuration for timers
        String[] controllerTimerName = { "SystemTimer", "SecondTimer" };
        // timerName and controllerTimerName are indexed by the TimerType position, so they must
        // follow the order of TimerType.SYS_SEC_TMR_TYPES.
        String[] timerName = { "SYS", "SEC" };
        for (int core = 0; core < oilModel.getNumberOfCores(); core++) {
            for (int timerType = 0; timerType < TimerType.SYS_SEC_TMR_TYPES.length; timerType++) {
                TimerType timer = TimerType.SYS_SEC_TMR_TYPES[timerType];
                String controllerTimer = timer.getName(core);
                String timerIsrName = getTimerIsrName(
                        controllerTimerName[timerType], core);
                String timerSoftwareInt = "OS" + timerName[timerType]
                        + "SOFTINT";

                // The timer's ISRPRIORITY is read from the target MCU under the timer's per-core
                // name; a missing value becomes "" so only the mask remains.
                String controllerTimerPrio = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                oilModel.getTargetMcu(), ModelUtil.path(
                                        controllerTimer,
                                        "ISRPRIORITY"));
                if (null == controllerTimerPrio)
                    controllerTimerPrio = "";
                String iAndt = controllerTimerPrio
                        + curOsVersionCfgCARM.getTimerPrioMasks(core);

                // Only timers the model reports as existing on this core get a record; the vector
                // number comes from the timer hardware and channel.
                if (oilModel.timerExists(core, timer)) {
                    int throwable = timerIrq(core, timer.toString());
                    genOsIsrCfg_Timer(osIsrCfg,// table of config
                            // configuration
                            timer.toString(),// timer
                            // type
                            controllerTimer, // name of timer to configure
                            timerIsrName, // ISR name
                            timerSoftwareInt, // comment interrupt type
                            iAndt, // interrupt priority
                            throwable, // interrupt vector number
                            core);
                }
            }
            // Timing-protection timer records follow the core's system and second timers and come
            // before the next core's timers.
            genTPIsr(osIsrCfg, core);
        }
        // generate multicore interrupts
        curOsVersionCfgCARM.genIsrCfgForMulticore(osIsrCfg);
        // generate Category 1 ISR
        for (Element aCurISR : oilModel.getCat1Isrs())
            genOsIsrCfg_ISR(osIsrCfg, aCurISR, out);
        // The exception record is always appended last, after the category 1 ISRs.
        addIsrException(osIsrCfg);
        // write data to file
        Writer.var(out, osIsrCfg, 0);
    }

    /**
     * Produce OsISR table definition
     * 
     * @param osIsrCfg OsIsr {@link Array} into which this part is to be added
     * @param aCurISR Element - ISR to be added to table
     * @param out Print writer
     * @throws SysgenException
     */
    private void genOsIsrCfg_ISR(Array osIsrCfg, Element aCurISR,
            PrintWriter out) throws SysgenException {
        // Builds one OsIsrCfg record for a configured ISR; missing CATEGORY reads as 0.
        long category;
        String isrName = BaseModel.getObjName(aCurISR);
        category = oilModel.getContainedAttValue(aCurISR, "CATEGORY", 0L);
        Array osCurIsr = new Array(DataTypeARM.OSISRCFGTYPE.CONST(), "ar",
                isrName, 0, null);

        int coreId = oilModel.getCoreForObj(aCurISR);
        // With memory protection, category 2 and higher ISRs point tos and bos at per-core stack
        // symbols, e.g. "OS<core><isr>STKTOS"; category 1 and 0 write "0" for both.
        if (oilModel.isMPAllowed()) {
            String shadow_stack_bottom, shadow_stack_top;
            // top of stack
            if (category >= 2) {
                shadow_stack_bottom = "OS" + Model.CORE_NAMES[coreId] + isrName
                        + "STKTOS";
                shadow_stack_top = "OS" + Model.CORE_NAMES[coreId] + isrName
                        + "STKBOS";
            } else {
                shadow_stack_bottom = "0";
                shadow_stack_top = "0";
            }
            osCurIsr.add(shadow_stack_bottom, "tos");
            osCurIsr.add(shadow_stack_top, // bottom of stack
                    "bos");
        }

        // The ISR function symbol is "OS_isr_" followed by the ISR name.
        osCurIsr.add("OS_isr_" + isrName, REM_ISR_FUNCTION);
        Element app = oilModel.getFirstReferencingApp(
                "ISR", isrName);
        String trust = null;
        if (null != app)
            trust = oilModel.getFirstValueOrDefForContainedAttWithRelPath(app,
                    "TRUSTED");
        // An ISR that no application references counts as trusted; otherwise TRUSTED must be
        // exactly "TRUE". Category 1 overrides this and always yields OSISR1.
        boolean trusted = (app == null) ? true : (null != trust && trust
                .equals("TRUE"));
        String ty = (category == 1 ? "OSISR1" : (trusted ? "OSTRUSTEDISR2"
                : "OSNONTRUSTEDISR2"));
        ((CachedModelARM) oilModel).addIsrType(osCurIsr, ty);
        // The priority text is the model PRIORITY, or "" when absent, followed by the core's mask
        // and the xGateMask text, e.g. "5" with empty masks stays "5".
        String tp = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                aCurISR, "PRIORITY");
        if (null == tp)
            tp = "";
        tp += curOsVersionCfgCARM.getTimerPrioMasks(oilModel
                .getCoreForObj(aCurISR))
                + xGateMask(aCurISR);
        // setIsrTable must run before the record is added so the recorded index is this record's
        // own position.
        long isrNumber = ((CachedModelARM) oilModel).getIrqNumber(aCurISR);
        // Take apart the same interrupt numbers of different-core int.sources
        setIsrTable(osIsrCfg, aCurISR, isrNumber);
        osCurIsr.add(isrNumber, "");
        osCurIsr.add(tp, "ISR PRIORITY");

        // The variant adds timing-protection fields and may write related data to out before the
        // record is stored.
        curOsVersionCfgCARM.addTPsettingsIsr(aCurISR, osCurIsr, out);
        if (oilModel.isUseApplications())
            oilModel.genAppId(osCurIsr, app);
        osIsrCfg.add(osCurIsr, true);
    }

    /**
     * Default hook: adds nothing to the ISR priority text.
     */
    @SuppressWarnings("unused")
    protected String xGateMask(Element aCurISR) {
        return "";
    }

    protected void setIsrTable(Array osIsrCfg, Element aCurISR, long isrNumber)
            throws SysgenException {
        // Narrows the IRQ number to int and maps it, on the ISR's core, to the current table size
        // as text, which is the index the next added record takes.
        curOsVersionCfgCARM.setIsrTable((int) isrNumber, ""
                + osIsrCfg.getCurSize(), oilModel.getCoreForObj(aCurISR));
    }

    /**
     * Function generates Message object table from the model object data
     * 
     * @param out {@link PrintWriter}
     */
    private void genOsMsg(PrintWriter out) {
        // One record per receive message from getRcvMessageList, dimensioned by OSNRCVMSGS.
        Array osCurMsgCfgType = new Array(DataTypeARM.OSMSGtype.CONST(),
                "OsMsg", null, DefOsProp.OSNRCVMSGS);
        for (Element aCurMsg : oilModel.getRcvMessageList()) {
            String msgName = BaseModel.getObjName(aCurMsg);
            Element msgProperty = BaseModel.getFirstContainedAttByName(aCurMsg,
                    "MESSAGEPROPERTY");

            // The data type is taken from the sending message's MESSAGEPROPERTY.CDATATYPE, so
            // receiver and sender agree on the size.
            Element sendMsg = oilModel.getObjByAttValue(msgProperty,
                    "SENDINGMESSAGE");
            String sendMsgName = BaseModel.getObjName(sendMsg);
            String dataType = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(sendMsg,
                            ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE"));

            Element notify = BaseModel.getFirstContainedAttByName(aCurMsg,
                    "NOTIFICATION");
            String action = BaseModel.getAttValue(notify);
            // QUEUESIZE and INITIALVALUE default to 0 when absent.
            long queueSize = oilModel.getContainedAttValue(msgProperty,
                    "QUEUESIZE", 0L);
            long initialValue = oilModel.getContainedAttValue(msgProperty,
                    "INITIALVALUE", 0L);

            Array osCurMsg = new Array(DataTypeARM.OSMSGtype.CONST(), "ar",
                    msgName, 0, null);
            if (oilModel.isMPAllowed()) {
                osCurMsg.add(oilModel.getAppMask(aCurMsg),
                        "Application identification mask value");
            }

            String s = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    aCurMsg, "MESSAGEPROPERTY");

            // Queued receivers point at their own byte body from genQueMsgBody and give the
            // element size; others point at the sender's object from GenCfgH and its size.
            if (null != s
                    && s.equals("RECEIVE_QUEUED_INTERNAL")) {
                osCurMsg.add("&" + "OsMsg" + msgName + "Body" + "[0]",
                        "pointers to messages bodies");
                osCurMsg.add("sizeof(" + dataType + ")",
                        "size of messages in bytes");
            } else {
                osCurMsg.add("&"
                        + GenCfgH.getSndMsgObj(sendMsgName, dataType).getName(),
                        "pointers to messages bodies");
                osCurMsg.add("sizeof("
                        + GenCfgH.getSndMsgObj(sendMsgName, dataType).getName()
                        + ")", "size of messages in bytes");
            }

            String notifTask = null;
            // The task field is present when any message uses SETEVENT or ACTIVATETASK
            // notification; messages without a TASK write OSINVALID_TASK.
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE",
                    "NOTIFICATION", "SETEVENT").size() > 0
                    || oilModel.getObjsByTypeWithAttValue("MESSAGE",
                            "NOTIFICATION", "ACTIVATETASK").size() > 0) {
                String task = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(notify,
                                "TASK");
                String event = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(notify,
                                "EVENT");
                notifTask = "OSINVALID_TASK";
                if (null != task) {
                    notifTask = oilModel.getTaskId(task);
                }
                osCurMsg.add(notifTask, "Tasks to be signaled");
                // The event field exists only when some message uses SETEVENT; a missing EVENT
                // writes 0.
                if (oilModel.getObjsByTypeWithAttValue("MESSAGE",
                        "NOTIFICATION", "SETEVENT").size() > 0) {
                    if (null != event) {
                        osCurMsg.add(event, "Events to be set");
                    } else
                        osCurMsg.add(0, "Events to be set");
                }
            }
            // The callback field appears in every record once any message uses COMCALLBACK; others
            // write 0.
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE",
                    "NOTIFICATION", "COMCALLBACK").size() > 0) {
                if (action.equals("COMCALLBACK"))
                    osCurMsg.add(oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(
                                    aCurMsg, ModelUtil.path(
                                            "NOTIFICATION",
                                            "CALLBACKROUTINENAME")),
                            "to be called in SendMessage");
                else
                    osCurMsg.add(0, "to be called in SendMessage");
            }
            if (oilModel.getObjsByTypeWithAttValue("MESSAGE",
                    "NOTIFICATION", "FLAG").size() > 0) {
                String s2 = "Flags to be set";
                // Once any message uses FLAG, FLAG messages write 0 and all others OSNOFLAG.
                if (action.equals("FLAG"))
                    osCurMsg.add(0, s2);
                else
                    osCurMsg.add("OSNOFLAG", s2);
            }
            // This branch depends on whether any queued message exists in the model, not on this
            // message. Unqueued messages in such a model store the pointer to their initial value
            // (or 0) and their queue size.
            if (oilModel.getQueMessages().size() > 0) {
                if (null != s
                        && s.equals("RECEIVE_QUEUED_INTERNAL")) {
                    // For a queued message the last-element pointer is an offset into the byte
                    // body: queue size 4 gives index sizeof(T) * (4 - 1), the start of the fourth
                    // element.
                    osCurMsg
                            .add(
                                    "&" + "OsMsg" + msgName + "Body" + "["
                                            + "sizeof(" + dataType + ") * ("
                                            + queueSize + " - 1)]",
                                    "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                } else if (initialValue != 0)
                    osCurMsg.add("&OS" + msgName + "InitValue",
                            "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                else
                    osCurMsg.add(0,
                            "The pointer to last element of queue for msg or pointer to initValue for unqueued message");
                // Every record in a model with queued messages also carries the queue size;
                // unqueued messages write their QUEUESIZE or 0.
                osCurMsg.add(queueSize,
                        "The number of elements in queue for msg");
            } else {
                // Without queued messages the record ends with only the initial value pointer; the
                // symbol matches what genUnqueMsgInitValue writes for a nonzero INITIALVALUE.
                s = "pointer to initial message value or NULL";
                if (initialValue != 0)
                    osCurMsg.add("&OS" +
                            msgName + "InitValue", s);
                else
                    osCurMsg.add(0, s);
            }
            if (oilModel.isMPAllowed()) {
                Element app = oilModel
                        .getFirstReferencingApp("MESSAGE",
                                msgName);
                oilModel.genAppId(osCurMsg, app);
            }
            osCurMsgCfgType.add(osCurMsg, true);
        }

        Writer.var(out, osCurMsgCfgType, 0);
    }

    /**
     * Function generates Resources object table from the model object data
     * 
     * @param out Print writer
     */
    private void genOsResCfg(PrintWriter out) throws SysgenException {
        // The table size is the sum of OSNRESS and OSNISRRESS, also written symbolically as the
        // sum of both names.
        int resCount = DefOsProp.OSNRESS.getIntValue()
                + DefOsProp.OSNISRRESS.getIntValue();
        Array osCurRes = new Array(DataTypeARM.OSRESCFG.CONST(), "OsResCfg",
                null, resCount, DefOsProp.OSNRESS.getName() + " + "
                        + DefOsProp.OSNISRRESS.getName());
        // add extenal resourses
        for (Element aCurRes : oilModel.getExtRess()) {
            long resPrio = oilModel.getContainedAttValue(aCurRes,
                    "Prio", 0L);
            // Negative Prio values are moved up by one, e.g. -3 becomes -2; zero and positive
            // values are kept.
            if (resPrio < 0)
                resPrio = resPrio + 1;
            int appMask = oilModel.getAppMask(aCurRes);
            Array osCurResCfg = new Array(DataTypeARM.OSRESCFG.CONST(), "ar",
                    BaseModel.getObjName(aCurRes), 0, null);

            osCurResCfg.add(appMask, "Application identification mask value");
            osCurResCfg.add(resPrio, "Resource priority for task resources");
            // Outside version 4 each record carries an application id; in version 4 it carries the
            // core instead, and only on multi-core models.
            if (!ReleaseMeta.isVer4()) {
                Element app = oilModel.getFirstReferencingApp(
                        "RESOURCE", BaseModel
                                .getObjName(aCurRes));
                oilModel.genAppId(osCurResCfg, app);
            } else {
                if (oilModel.getNumberOfCores() > 1)
                    osCurResCfg.add(oilModel.getResCore(aCurRes), "core where Resource is used");
            }
            osCurRes.add(osCurResCfg);
        }
        // With OSRES_SCHEDULER set, a RES_SCHEDULER record is appended with mask 0xFF and the
        // priority from getPrioResScheduler.
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue()) {
            Array osResSchedulerCfg = new Array(DataTypeARM.OSRESCFG.CONST(),
                    "ar", "RES_SCHEDULER", 0, null);
            osResSchedulerCfg.add("0xFF", "Application identification mask value");
            osResSchedulerCfg
                    .add(getPrioResScheduler(), "Resource priority for task resources");
            if (!ReleaseMeta.isVer4())
                osResSchedulerCfg.add("OSINVALID_OSAPPLICATION", "appId");
            osCurRes.add(osResSchedulerCfg);
        }

        Writer.var(out, osCurRes, 0);
    }

    /**
     * Function generates Resources Priority table from model object data
     * @param out Print Writer
     */
    private void genOsResPrioTbl(PrintWriter out) {
        // Same size and priority rule as genOsResCfg, but each entry is just the priority with the
        // resource name as comment.
        int resCount = DefOsProp.OSNRESS.getIntValue()
                + DefOsProp.OSNISRRESS.getIntValue();
        Array osPrioTblType = new Array(DataTypeARM.OSPRIOTYPE.CONST(),
                "OsResPrioTbl", null, resCount, DefOsProp.OSNRESS.getName() + " + "
                        + DefOsProp.OSNISRRESS.getName());
        for (Element res : oilModel.getExtRess()) {
            long resPrio = oilModel.getContainedAttValue(res, "Prio", 0L);
            if (resPrio < 0)
                resPrio = resPrio + 1;

            osPrioTblType.add(resPrio, BaseModel.getObjName(res));
        }
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue())
            osPrioTblType.add(getPrioResScheduler(), "RES_SCHEDULER");
        Writer.var(out, osPrioTblType, 0);
    }

    /**
     * OS Schedule tables configuration generator
     * 
     * @param out {@link PrintWriter} to write data to
     */
    private void genOsScheduleTablesCfg(PrintWriter out) {
        // One record per schedule table in getSchedTbls order; the record name is "OS" plus the
        // table name.
        Array osScheduleTablesCfgType = new Array(DataTypeARM.OSSCT.CONST(),
                "OsScheduleTablesCfg", null, DefOsProp.OSNSCTS);
        for (Element sct : oilModel.getSchedTbls()) {
            String sctName = BaseModel.getObjName(sct);
            String sctCounter = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(sct,
                            "COUNTER");
            Array osCurSct = new Array(DataTypeARM.OSSCT, "ar", "OS" + sctName,
                    0, null);
            osCurSct.add(oilModel.getCounterId(sctCounter),
                    "attached Counter ID");
            // With OSSCTSYNCEXPLICIT the table length from the variant is converted to ticks of
            // the table's counter and added.
            if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                osCurSct
                        .add(
                                (long) oilModel.ctrConvToTicks(curOsVersionCfgCARM.getSchLength(sct), oilModel
                                        .getObjByAttValue(sct, "COUNTER")),
                                "the length of the Schedule Table in ticks");
            }
            // The variant adds the initial offset field, then the pointer to the first expiry
            // point.
            curOsVersionCfgCARM.addInitialOffset(osCurSct,sct);
            osCurSct.add(curOsVersionCfgCARM.getEPStruct(sctName),
                    "the pointer to first expiry point in the Schedule Table");
            // synchronization parameters
            if (oilModel.getObjsByTypeWithAttValue(
                    "SCHEDULETABLE",
                    "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION",
                    "TRUE").size() > 0) {
                // Once any schedule table has LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION TRUE, every
                // record gets three sync values; they stay 0 unless this table has synchronization
                // set.
                long[] synchData = { 0, 0, 0 };
                String[] synchDataNames = {
                        "Schedule Table MAX_CORRECTION_SYNC values",
                        "Schedule Table MAX_CORRECTION_ASYNC values",
                        "Schedule Table EXPLICITPRECISION value" };

                if (curGenVersionCfgC.isSchSynchSet(sct)) {
                    Element sync = BaseModel
                            .getFirstContainedAttByName(
                                    sct,
                                    "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION");
                    long maxCorrSync = oilModel
                            .getContainedAttValue(
                                    sync,
                                    "MAX_CORRECTION_SYNC",
                                    0L);
                    // Each sync value is read from the synchronization element, defaulting to 0,
                    // and converted to ticks of the table's counter.
                    synchData[0] = (long) oilModel
                            .convToTicks(
                                    maxCorrSync,
                                    oilModel.getObjByAttValue(sct,
                                            "COUNTER"));
                    long maxCorrAsync = oilModel
                            .getContainedAttValue(
                                    sync,
                                    "MAX_CORRECTION_ASYNC",
                                    0L);
                    synchData[1] = (long) oilModel
                            .convToTicks(
                                    maxCorrAsync,
                                    oilModel.getObjByAttValue(sct,
                                            "COUNTER"));
                    long explictPrecision = oilModel.getContainedAttValue(
                            sync, "PRECISION",
                            0L);
                    synchData[2] = (long) oilModel.convToTicks(
                            explictPrecision,
                            oilModel.getObjByAttValue(sct,
                                    "COUNTER"));
                }
                for (int i = 0; i < 3; i++)
                    osCurSct.add(synchData[i], synchDataNames[i]);
            }
            // configSct collects flags joined by " | ": a periodic table with HARD strategy gives
            // "OSSCTCFGPERIODIC | OSSCTCFGHARD"; with no flags it becomes "0".
            String configSct = "";
            String nextExParamFlag = "";
            if (curGenVersionCfgC.isSctPeriodic(sct)) {
                configSct += "OSSCTCFGPERIODIC";
                nextExParamFlag = " | ";
            }

            if (curGenVersionCfgC.isSchSynchSet(sct)) {
                if (curGenVersionCfgC.getSchSynchStarategy(sct).equals("HARD")) {
                    configSct += nextExParamFlag + "OSSCTCFGHARD";
                    nextExParamFlag = " | ";
                }
                if (curGenVersionCfgC.getSchSynchStarategy(sct).equals(
                        "SMOOTH")) {
                    configSct += nextExParamFlag + "OSSCTCFGSMOOTH";
                    nextExParamFlag = " | ";
                }
                // EXPLICIT adds the precision read from SYNC.SYNCSTRATEGY.EXPLICITPRECISION as a
                // field before its flag; IMPLICIT and unsynchronized tables add "0" for it only
                // with OSSCTSYNCEXPLICIT.
                if (curGenVersionCfgC.getSchSynchStarategy(sct).equals(
                        "EXPLICIT")) {
                    osCurSct
                            .add(
                                    oilModel.getContainedAttValue(sct, ModelUtil
                                            .path("SYNC",
                                                    "SYNCSTRATEGY",
                                                    "EXPLICITPRECISION"),
                                            0L),
                                    "Schedule Table EXPLICITPRECISION value");
                    configSct += nextExParamFlag + "OSSCTCFGEXPLICIT";
                    nextExParamFlag = " | ";
                }
                if (curGenVersionCfgC.getSchSynchStarategy(sct).equals(
                        "IMPLICIT")) {
                    if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue())
                        osCurSct.add("0",
                                "Schedule Table EXPLICITPRECISION value");
                    configSct += nextExParamFlag + "OSSCTCFGIMPLICIT";
                    nextExParamFlag = " | ";
                }
            } else if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue())
                osCurSct.add("0", "Schedule Table EXPLICITPRECISION value");

            // With applications the mask and the id of the first referencing application come
            // before the config byte.
            if (oilModel.isUseApplications()) {
                osCurSct.add(oilModel.getAppMask(sct),
                        "Application identification mask value");
                Element app = oilModel
                        .getFirstReferencingApp("SCHEDULETABLE", sctName);

                oilModel.genAppId(osCurSct, app);
            }
            if (configSct.equals("")) // no parameters
                configSct = "0";
            osCurSct.add(configSct, "config byte of the Schedule Table");
            osScheduleTablesCfgType.add(osCurSct, true);
        }
        Writer.var(out, osScheduleTablesCfgType, 0);
    }

    /**
     * Function generates the send messages config table
     * 
     * @param out {@see PrintWriter}
     */
    private void genOsSndMsg(PrintWriter out) {
        // Emitted only with memory protection: one record per send message with its application
        // mask and id.
        if (oilModel.isMPAllowed()) {
            Array osCurMsgCfgType = new Array(DataTypeARM.OSSNDMSGtype
                    .CONST(), "OsSndMsg", null, DefOsProp.OSNSNDMSGS);
            for (Element aCurMsg : oilModel.getSndMessages()) {
                String msgName = BaseModel.getObjName(aCurMsg);
                Array osCurMsg = new Array(DataTypeARM.OSSNDMSGtype.CONST(),
                        "ar", msgName, 0, null);
                osCurMsg.add(oilModel.getAppMask(aCurMsg),
                        "Application identification mask value");
                Element e = oilModel.getFirstReferencingApp(
                        "MESSAGE", msgName);
                oilModel.genAppId(osCurMsg, e);
                osCurMsgCfgType.add(osCurMsg, true);
            }
            Writer.var(out, osCurMsgCfgType, 0);
        }
    }

    /**
     * {@see #genOsMsg(PrintWriter)}
     * 
     * @param out Print writer
     */
    private void genOsSndPtr(PrintWriter out) {
        // One pointer per send message to its receiver list, in getSndMessages order, the same
        // order genSndMsgVar uses to define those lists.
        Array table = new Array(DataType.OSBYTE.Ptr().PtrConst().CONST(),
                "OsSndPtr", null, DefOsProp.OSNSNDMSGS);
        for (Element aCurMsg : oilModel.getSndMessages()) {
            String msgName = BaseModel.getObjName(aCurMsg);
            table.add("OS" + msgName + "RcvPtr", msgName);
        }
        Writer.var(out, table, 0);
    }

    /**
     * Create identity configuration table
     * 
     * @return {@link Array}
     */
    protected Array getOsTaskCfgTable() {
        // Protected so subclasses can supply a differently declared task table; sized by OSNTSKS.
        return new Array(DataTypeARM.OSTSK.CONST(), "OsTaskCfgTable", null,
                DefOsProp.OSNTSKS);
    }

    /**
     * Function generates config data for TCBs log.
     * 
     * @param out Print writer
     * @throws SysgenException throws exception if appmask or task properties are
     *         invalid
     */
    private void genOsTaskCfgTable(PrintWriter out) throws SysgenException {
        // One record per task in getTasks order; the record layout follows the add calls below.
        Writer.rem(out, TASK_CONF_TBL);
        Array osTskCfgTableType = getOsTaskCfgTable();

        int[] tskPrio = { 0, 0 };
        for (int k = 0; k < oilModel.getTasks().size(); k++) {
            Element aCurTsk = oilModel.getTasks().get(k);
            String tskName = BaseModel.getObjName(aCurTsk);
            Array osCurTsk = new Array(DataTypeARM.OSTSK.CONST(), "ar",
                   tskName, 0, null);

            // appmask
            if (oilModel.isUseApplications())
                osCurTsk.add(oilModel.getAppMask(aCurTsk),
                        "Application identification mask value");

            // entry point

            osCurTsk.add(DataType.OSTASKENTRY.castToType("&" + "Func"
                    + tskName), "entry point of task");

            // autostart modes mask
            String s = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    aCurTsk, "AUTOSTART");
            String str = "autostart";
            // The autostart field exists only with more than one application mode: autostarted
            // tasks get their APPMODE mask, others 0; the else pairs with the inner if.
            if (oilModel.getAppModes().size() > 1)
                if (null != s && s.equals("TRUE")) {
                    Vector v = oilModel.getObjsByAttValues(aCurTsk, ModelUtil
                            .path("AUTOSTART",
                                    "APPMODE"));
                    osCurTsk.add(getAppmodesMask(v), str);
                } else
                    osCurTsk.add(0, str);

            // TOP Stack

            if (isUseTos()) {
                str = "top of task stack";
                // Tasks with their own stack point at "OS<task>STKTOS" and "OS<task>STKBOS"; tasks
                // without a stack get 0 for the top and getBottomBasicTask for the bottom.
                if (oilModel.taskHasStack(aCurTsk)) {
                    osCurTsk.add("OS" + tskName + "STKTOS", str);
                } else
                    osCurTsk.add(0, str);
            }

            if (isUseBos()) {// BOTTOM
                str = REM_BTM_OF_TSK_STK;
                if (oilModel.taskHasStack(aCurTsk)) {
                    osCurTsk.add("OS" + tskName + "STKBOS", str);
                } else
                    osCurTsk.add(getBottomBasicTask(), str);
            }

            // Timing protection
            curOsVersionCfgCARM.addTPStettings(aCurTsk, osCurTsk, out);

            if (oilModel.getIntRess().size() > 0)
                osCurTsk.add(oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(aCurTsk,
                                "IntPrio"),
                        REM_RUN_PRIO_INT_RES);// running prio (internal
            // resource)
            // Task properties processing
            String props = "0 ";
            // extended property
            Vector v = oilModel.getValuesOrDefForContainedAttWithRelPath(aCurTsk,
                    "EVENT");
            if (v.size() > 0)
                props += "| OSTSKEXTENDED ";
            // autostart property
            if (null != s && s.equals("TRUE"))
                props += "| OSTSKACTIVATE ";
            // non-preemtable
            s = oilModel.getFirstValueOrDefForContainedAttWithRelPath(aCurTsk,
                    "SCHEDULE");
            if (null != s && s.equals("NON"))
                props += "| OSTSKNONPREEMPT ";
            // floating point
            s = oilModel.getFirstValueOrDefForContainedAttWithRelPath(aCurTsk,
                    "FLOATINGPOINT");
            if (null != s && s.equals("TRUE"))
                props += "| OSTSKFLOATINGPOINT ";

            osCurTsk.add(props,
                    "properties of task OSTSKACTIVATE, OSTSKEXTENDED, OSTSKNONPREMPT, OSTSKFLOATINGPOINT");

            addTaskIdToOsTaksCfgTable(tskName, osCurTsk);

            // On multi-core models priorities are numbered per core in task order: tasks A (core
            // 0), B (core 1), C (core 0) get 0, 0 and 1.
            if (oilModel.getNumberOfCores() > 1) {
                int coreId = oilModel.getCoreForObj(aCurTsk);
                osCurTsk.add(tskPrio[coreId]++, "task priority");
            }

            if (oilModel.isUseApplications()) {
                Element app = oilModel.getFirstReferencingApp("TASK", tskName);
                oilModel.genAppId(osCurTsk, app);
            }
            osTskCfgTableType.add(osCurTsk, true);
        }
        // The hook runs after all model tasks, so any added entry sits at the end of the table.
        addNullTask(osTskCfgTableType);

        Writer.var(out, osTskCfgTableType, 0);
    }

    protected String getBottomBasicTask() {
        // Default bottom-of-stack value for tasks without their own stack.
        return "0";
    }

    /**
     * Add task id to the task entry
     * @param tskName task name
     * @param osCurTsk task entry itself.
     */
    protected void addTaskIdToOsTaksCfgTable(String tskName, Array osCurTsk) {
        // Writes the model's task id for the named task; protected so subclasses can change how
        // the id is written.
        osCurTsk.add(oilModel.getTaskId(tskName), "task id (task number in the task table)");
    }

    /**
     * Hook to append an idle task entry; adds nothing by default
     * 
     * @param osTskCfgTableType tasks cfg table
     */
    protected void addNullTask(Array osTskCfgTableType) {
    }

    /**
     * Function generates internal resource's object table
     * 
     * @param out print writer
     */
    private void genOsTaskRunPrio(PrintWriter out) {
        // One running priority per task, the IntPrio value, in getTasks order and sized by
        // OSNTSKS.
        Array prioTblType = new Array(DataType.OSBYTE.CONST(), "OsTaskRunPrio",
                null, DefOsProp.OSNTSKS);
        for (int i = 0; i < oilModel.getTasks().size(); i++) {
            Element aCurTsk = oilModel.getTasks().get(i);
            prioTblType.add(oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(aCurTsk,
                            "IntPrio"), BaseModel
                    .getObjName(aCurTsk));
        }

        Writer.var(out, prioTblType, 0);
    }

    /**
     * This function generate queued messages object definition
     * 
     * @param out print writer
     */
    private void genQueMsgBody(PrintWriter out) {
        // Each queued message gets an OSBYTE body sized sizeof(T) * QUEUESIZE as text, e.g.
        // "sizeof(T) * 4"; genOsMsg points into it.
        for (Element msg : oilModel.getQueMessages()) {
            String msgName = BaseModel.getObjName(msg);
            Element msgProperty = BaseModel.getFirstContainedAttByName(msg,
                    "MESSAGEPROPERTY");
            Element sendMsg = oilModel.getObjByAttValue(msgProperty,
                    "SENDINGMESSAGE");
            String dataType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(sendMsg,
                    ModelUtil.path("MESSAGEPROPERTY",
                            "CDATATYPE"));
            String queueSize = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgProperty,
                    "QUEUESIZE");
            String size = "sizeof(" + dataType + ") * " + queueSize;
            Writer.var(out, new Array(DataType.OSBYTE, "OsMsg" + msgName
                    + "Body", msgName, 0, size), 0);
        }
    }

    /**
     * This function generate send messages object definition
     */
    private void genSndMsgObj(PrintWriter out) {
        // Declares the send object of each send message through GenCfgH, whose name genOsMsg later
        // uses for unqueued receivers.
        for (Element msg : oilModel.getSndMessages()) {
            String msgName = BaseModel.getObjName(msg);
            String dataType = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msg,
                    ModelUtil.path("MESSAGEPROPERTY",
                            "CDATATYPE"));
            Writer.var(out, GenCfgH.getSndMsgObj(msgName, dataType), 0);
        }
    }

    /**
     * For each send message, an extern declaration is written first, then the receiver list it
     * names.
     */
    private void genSndMsgVar(PrintWriter out) {
        for (Element msg : oilModel.getSndMessages()) {
            String msgName = BaseModel.getObjName(msg);
            String name = "OS" + msgName + "RcvPtr";
            Writer.var(out, new Array(new DataType("extern const OSBYTE"),
                    name, null, 0, null), 0);
            Array osRcvPtr = new Array(DataType.OSBYTE.CONST(), name, "List of receivers for "
                    + msgName + " message", 0, null);
            // fill data
            for (Element qMsg : oilModel.getQueMessages()) {
                String sm = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(qMsg,
                                ModelUtil
                                        .path("MESSAGEPROPERTY",
                                                "SENDINGMESSAGE"));
                if (null != sm && sm.equals(msgName)) {
                    String oName = BaseModel.getObjName(qMsg);
                    osRcvPtr.add(oilModel.getMsgId(oName), "queued " + msgName);
                }
            }
            for (Element uMsg : oilModel.getUnqueMessages()) {
                String sm = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(uMsg,
                                ModelUtil
                                        .path("MESSAGEPROPERTY",
                                                "SENDINGMESSAGE"));
                if (null != sm && sm.equals(msgName)) {
                    String oName = BaseModel.getObjName(uMsg);
                    osRcvPtr.add(oilModel.getMsgId(oName), "unqueued "
                            + msgName);
                }
            }
            osRcvPtr.add("OSMSGINVALID", "the end of list");

            Writer.var(out, osRcvPtr, 0);
        }
    }

    /**
     * This function generate unqueued messages initial values
     * 
     * @param out print writer
     */
    private void genUnqueMsgInitValue(PrintWriter out) {
        for (Element uMsg : oilModel.getUnqueMessages()) {
            Element msgProperty = BaseModel.getFirstContainedAttByName(uMsg,
                    "MESSAGEPROPERTY");
            // Only unqueued messages with a nonzero INITIALVALUE get a variable, matching the
            // check genOsMsg makes before pointing at it.
            if (oilModel.getContainedAttValue(uMsg,
                    "MESSAGEPROPERTY.INITIALVALUE", 0L) != 0L) {
                String uMsgName = BaseModel.getObjName(uMsg);
                Element sendMsg = oilModel.getObjByAttValue(msgProperty,
                        "SENDINGMESSAGE");
                String dataType = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(sendMsg,
                                ModelUtil.path("MESSAGEPROPERTY",
                                        "CDATATYPE"));
                String initValue = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                msgProperty,
                                "INITIALVALUE");

                // The variable's type is the sending message's CDATATYPE made const, and its value
                // is the INITIALVALUE text.
                DataType dt = new DataType(dataType);
                // write data to file
                Var userVar = new Var(dt.CONST(), "OS" + uMsgName
                        + "InitValue", uMsgName);
                userVar.set(initValue);
                Writer.var(out, userVar, 0);
            }
        }
    }

    /**
     * Used for the RES_SCHEDULER entry in both OsResCfg and OsResPrioTbl.
     */
    private int getPrioResScheduler() {
        // the scheduler resource always gets priority 0
        return 0;
    }

    protected boolean isEventSupported() {
        // Alarm event fields are generated only for conformance class ECC1 with OSALMSETEVENT set
        // and at least one extended task.
        return oilModel.getCC().equals("ECC1")
                && DefOsProp.OSALMSETEVENT.getBoolValue()
                && DefOsProp.OSNXTSKS.getIntValue() > 0;
    }

    // returns timer's interrupt vektor
    // coreId... core number
    // timer... name of timer
    private int timerIrq(int coreId, String timer) throws SysgenException {
        String core = Model.CORE_NAMES[coreId];
        // Reads the TimerHardware value and its Channel, default 0, from the target MCU under the
        // timer name followed by the core name, then asks the MCU definition for that hardware's
        // vector number.
        String throwableTimerAtt = oilModel
                .getFirstValueOrDefForContainedAttWithRelPath(oilModel
                        .getTargetMcu(), ModelUtil.path(timer + core,
                        "TimerHardware"));
        int channel = (int) oilModel.getContainedAttValue(oilModel
                .getTargetMcu(), ModelUtil.path(timer + core,
                "TimerHardware", "Channel"), 0L);
        return oilModel.getTargetMcuDef().getTimerIrq(throwableTimerAtt,
                channel);
    }
}
