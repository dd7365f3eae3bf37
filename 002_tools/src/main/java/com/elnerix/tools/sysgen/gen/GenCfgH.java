package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.gen.stddef.StdDefMan;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.rel.Release;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class GenCfgH extends GenOsFile {

    /**
     * The header used for the generated file
     */
    private static final String CFG_HEADER_FILE = "Configuration Header file";
    /**
     * Include-guard macro: genHeaders_h opens it with #ifndef and defines it, and the Writer.endif
     * at the end of genFooters closes it.
     */
    private static final Def OSCFG_H = new Def("OSCFG_H", null);

    /**
     * Suffix placed after the counter period in the tick conversion macros built by genCounters_h.
     * It is protected so a subclass can swap it for another suffix.
     */
    protected String ULL_or_UL = "ULL";

    /**
     * Names of the pragmas emitted at the start and at the end
     * of the configuration header
     */
    protected String[] cfgHStartPragmaNames;
    /**
     * The start names are emitted right after the include guard. The stop names are emitted first
     * in genFooters, before the undefined-defines block and the closing #endif.
     */
    protected String[] cfgHStopPragmaNames;

    /**
     * Map of time constant defines
     */
    private final Map<String, BigInteger> timeConstMap = new HashMap<String, BigInteger>();
    /**
     * Set in the constructor through the overridable getVersionCfgH. generateOsFile uses it for
     * the spinlock section and the IOC section.
     */
    private VersionCfgHVx curGenVersionCfgH = null;

    /**
     * Builds the prototype void ErrorHook_<objName>(StatusType error). genApps_h uses it for
     * applications whose ERRORHOOK is TRUE.
     */
    public static Func getErrorHookByName(String objName) {
        Func f = new Func(DataType.VOID, "ErrorHook_" + objName, null);
        f.addArgs(DataType.StatusType, "error");
        return f;
    }

    /**
     * Same shape as the error hook: void ShutdownHook_<objName>(StatusType error).
     */
    public static Func getShutdownHookByName(String objName) {
        Func f = new Func(DataType.VOID, "ShutdownHook_" + objName, null);
        f.addArgs(DataType.StatusType, "error");
        return f;
    }

    /**
     * The VOID argument with a null name gives the startup hook an empty (void) parameter list.
     */
    public static Func getStartUpHookByName(String objName) {
        Func f = new Func(DataType.VOID, "StartupHook_" + objName, null);
        f.addArgs(DataType.VOID, null);
        return f;
    }

    /**
     * The variable is named Os<objName>Object and typed by dataTypeName; genSndMessageDefines
     * passes the message's CDATATYPE here and emits the result as an extern.
     */
    public static Var getSndMsgObj(String objName, String dataTypeName) {
        return new Var(new DataType(dataTypeName), "Os" + objName + "Object", objName);
    }

    /**
     * Stack size macro name, e.g. "Task1" gives OSTask1STKSIZE; getTosName and getBosName follow
     * the same OS<name>STK... pattern so the three macros of one stack stay linked.
     */
    protected static String getStackName(String rtaskName) {
        return "OS" + rtaskName + "STKSIZE";
    }

    protected static String getTosName(String threadName) {
        return "OS" + threadName + "STKTOS";
    }

    private static String getBosName(String threadName) {
        return "OS" + threadName + "STKBOS";
    }

    /**
     * The call order matters. initTimeConstMap must fill the map before genCounters_h emits it,
     * and initCat1IsrId must write the category 1 ISR ids into the model before genISRs_h reads
     * them with getObjId.
     */
    public GenCfgH(CachedModel model) {
        super(model);
        curGenVersionCfgH = getVersionCfgH();
        fileDesc = CFG_HEADER_FILE;
        initTimeConstMap();
        initCat1IsrId();
    }

    @Override
    public void generateOsFile(PrintWriter out) throws SysgenException {

        genHeaders_h(out);
        genApps_h(out);
        curGenVersionCfgH.genSpinLock(out);
        genAppModes_h(out);

        genStackTaskIsr_c(out);

        genTasks_h(out);

        genISRs_h(out);

        genResources_h(out);

        genEvents_h(out);
        genAlarms_h(out);
        genCounters_h(out);
        genTimers_h(out);

        genMessages_h(out);
        genCom_h(out);

        genScheduletables_h(out);

        curGenVersionCfgH.genIOC(out);

        genFooters(out);
    }

    /**
     * Asks the model for the ISRs of the given core filtered to category 2.
     */
    public Vector<Element> getIsr2ForCore(int core) {
        return oilModel.getIsrsForCore(core, 2);
    }

    abstract protected void genApps_SegStart_End(PrintWriter out);

    abstract protected void genAppVariable(PrintWriter out, int index, String objName, Element appObj) throws SysgenException;

    protected void genFooters(PrintWriter out) {
        GenCfgC.genPragmaStartStop(out, cfgHStopPragmaNames);
        genFootersSeg(out);
        StdDefMan.writeUndefinedDefines(out);
        Writer.endif(out);
    }

    /**
     * Empty hook that subclasses may override to add text just before the standard undefined
     * defines.
     */
    protected void genFootersSeg(PrintWriter out) {
        /* Nothing to add */
    }

    /**
     * This method generates interrupt Levels and Priorities
     * @param : category    -- the ISR category
     */
    abstract protected void genIrqCh(PrintWriter out, Element irqObj, String irqObjName, String category);


    /**
     * Generate ISR BOS/TOS depending on the type passed in
     * @param out
     * @param isrName
     * @param priority
     * @param description
     * @param bostos
     * @param core
     */
    protected void genIsrBosTos(PrintWriter out, String isrName,
                                final long priority, final String description,
                                final String bostos, int core) {
        // Only the exact string "BOS" selects the BOS macro. Any other value, including "bos" or
        // "TOS", produces a TOS macro, and a null bostos throws NullPointerException.
        if (bostos.equals("BOS")) {
            genIsrBos(out, isrName, priority, description, core);
        } else {
            genIsrTos(out, isrName, priority, description, core);
        }
    }

    /**
     * this method define variable used in IRQ ISR Entry
     */
    abstract protected void genIsrEntryAndId(PrintWriter out);

    /**
     * For every ISR, genIrqCh is called first with the ISR's CATEGORY. Then two macros are written
     * with the same PRIORITY value (0 when absent), e.g. PRIORITY 5 on CanRx gives CanRxLEVEL 5
     * and CanRxPRIORITY 5.
     */
    protected void genIsrLevelAndPrio(PrintWriter out) {
        for (int isrCount = 0; isrCount < oilModel.getIsrList().size(); isrCount++) {
            Element isrObj = oilModel.getIsrList().get(isrCount);
            String isrObjName = BaseModel.getObjName(isrObj);
            genIrqCh(out, isrObj, isrObjName, oilModel.getFirstValueOrDefForContainedAttWithRelPath(isrObj, "CATEGORY"));
            long isrPrio = oilModel.getContainedAttValue(isrObj, "PRIORITY", 0L);
            Def isrLevel = new Def(isrObjName + "LEVEL", "interrupt level of " + isrObjName).setValue(isrPrio);
            Def isrPriority = new Def(isrObjName + "PRIORITY", "priority of " + isrObjName).setValue(isrPrio);
            Writer.define(out, isrLevel);
            Writer.define(out, isrPriority);
        }
    }

    /**
     * Generate ISR detail
     *
     * @param out : PrintWriter to the output file
     */
    abstract protected void genIsrType(PrintWriter out,
                                       String objName,
                                       int id,
                                       Element isrObj) throws SysgenException;

    /**
     * Generate a string for Notification Flag Name
     *
     * @param out : PrintWriter to the output file
     */
    abstract protected void genNotificationFlagName(
            PrintWriter out,
            int flagId,
            String messageName,
            String flagName,
            String prefix);

    /**
     * Generate stack size of the task
     */
    protected void genOsStackSize(PrintWriter out, Element taskElem) {

        // Adds 132 to the model's stack size when FLOATINGPOINT is exactly "TRUE", so 512 becomes
        // 644. Any other value, or no value, keeps the size unchanged.
        long stackSize = oilModel.getStackSize(taskElem);
        String useFloat = oilModel.getFirstValueOrDefForContainedAttWithRelPath(taskElem, "FLOATINGPOINT");
        if (null != useFloat && useFloat.equals("TRUE")) {
            stackSize += 132L;
        }
        String objName = BaseModel.getObjName(taskElem);
        // Emits OS<task>STKSIZE, which genStackTos_common later adds to the BOS macro to form the
        // TOS.
        Writer.define(out, new Def(getStackName(objName), "stack size of " + objName).setValue(stackSize));

    }

    /**
     * Emits the BOS before the TOS because the TOS expression is written in terms of the BOS and
     * size macro names.
     */
    protected void genStack(PrintWriter out, String threadName, String bosValue, boolean alignTosForStmCorrectness) {
        genStackBos(out, threadName, bosValue, alignTosForStmCorrectness);
        genStackTos(out, threadName);
    }

    protected void genStackBos(PrintWriter out, String rtaskName, String bosValue, boolean alignTosForStmCorrectness) {
        // bosValue is the base of the chain: the core's runnable stack begin macro for the first
        // stack, otherwise the previous stack's TOS macro name.
        Writer.define(out, new Def(getBosName(rtaskName), rtaskName + " bos").setValue(bosValue));
    }

    abstract protected void genStackIsr(PrintWriter out, String bos, int core) throws SysgenException;

    /**
     * Generate BOS for category 2 ISR
     *
     * @param out : PrintWriter to the output file
     */
    protected void genStackIsrBos(PrintWriter out, int core) throws SysgenException {
        // Entries are written in a set order: category 2 ISRs, then the configured system/second
        // timers, then the IOC callback, then the remote-call stack on multicore, then the
        // subclass timing-protection part. genStackIsrTos must keep the same set of names so each
        // BOS has a TOS.
        Writer.rem(out, "Isr stack BOS");

        for (Element isr2Obj : getIsr2ForCore(core)) {
            String isrObjName = BaseModel.getObjName(isr2Obj);
            long isrPrio = oilModel.getContainedAttValue(isr2Obj, "PRIORITY", 0L);
            // The trusted marker only changes the macro's description text. The BOS offset depends
            // on the level's own trusted flag in genIsrBos.
            String trusted = oilModel.isReferencedFromNonTrustedApp(isr2Obj) ? "" : " (trusted)";
            // The core is taken from the model for the ISR itself, not from the loop parameter.
            genIsrBos(out, isrObjName, isrPrio,
                    "stack BOS " + isrObjName + trusted, oilModel.getCoreForObj(isr2Obj));
        }

        for (int timerIdx = 0; timerIdx < TimerType.SYS_SEC_TMR_TYPES.length; timerIdx++) {

            if (oilModel.timerExists(core, TimerType.SYS_SEC_TMR_TYPES[timerIdx])) {

                // The timer type's string form is wrapped in underscores, e.g. "_" + type + "_",
                // so genIsrBos produces OS<core>_<type>_STKBOS.
                String timerName = "_" + TimerType.SYS_SEC_TMR_TYPES[timerIdx] + "_";
                long timerISRPrio = 0;
                // Retrieves priority only if timer configured
                if (oilModel.timerExists(core, TimerType.SYS_SEC_TMR_TYPES[timerIdx])) {
                    // ISRPRIORITY defaults to 0 when the timer has none; that value then selects
                    // the interrupt level whose stack this timer uses.
                    timerISRPrio = oilModel.getContainedAttValue(oilModel.getTimer(core, TimerType.SYS_SEC_TMR_TYPES[timerIdx]), "ISRPRIORITY",
                            timerISRPrio);
                }
                genIsrBos(out, timerName, timerISRPrio, "stack BOS for "
                        + TimerType.SYS_SEC_TMR_TYPES[timerIdx].getName(core), core);
            }
        }
        if (oilModel.isIocCallbackSet(core)) {
            genIsrBos(out, "_IocCallbackCore" + core + "_",
                    oilModel.getIocCallbackPrio(core),
                    "stack BOS for ioc callback core" + core, core);
        }
        if (oilModel.getNumberOfCores() > 1) {
            // The remote-call handler is placed one level above the last entry of the core's ISR
            // level collection, e.g. a last level of 7 maps it to priority 8. It is only emitted
            // when more than one core exists.
            genIsrBos(out, "_RC_", oilModel.getIsrLevel(core).last() + 1L, "stack BOS for Remote Call core" + core, core);
        }
        if (oilModel.tpActive(core)) {
            genStackIsrBosTpTimer(out, core);
        }
    }

    abstract protected void genStackIsrBosTpTimer(PrintWriter out, int core);

    /**
     * Generate the TOS for category 2 ISR
     *
     * @param out : PrintWriter to the output file
     */
    protected void genStackIsrTos(PrintWriter out, int core) throws SysgenException {
        // Mirrors genStackIsrBos entry for entry. A name added to one method but not the other
        // leaves a BOS without a TOS or the reverse.
        Writer.rem(out, "Isr stack TOS");
        // generate TOS for all category 2 ISR
        for (Element isr2Obj : getIsr2ForCore(core)) {
            String isrObjName = BaseModel.getObjName(isr2Obj);
            long isrPrio = oilModel.getContainedAttValue(isr2Obj, "PRIORITY", 0L);
            String trusted = oilModel.isReferencedFromNonTrustedApp(isr2Obj) ? "" : " (trusted)";
            genIsrTos(out, isrObjName, isrPrio,
                    "stack TOS " + isrObjName + trusted, oilModel.getCoreForObj(isr2Obj));
        }

        for (int timerIdx = 0; timerIdx < TimerType.SYS_SEC_TMR_TYPES.length; timerIdx++) {

            if (oilModel.timerExists(core, TimerType.SYS_SEC_TMR_TYPES[timerIdx])) {

                String timerName = "_" + TimerType.SYS_SEC_TMR_TYPES[timerIdx] + "_";
                // ISRPRIORITY defaults to 0 here as in the BOS pass, so both macros of a timer
                // resolve to the same level.
                long timerISRPrio = oilModel.getContainedAttValue(oilModel.getTimer(core, TimerType.SYS_SEC_TMR_TYPES[timerIdx]),
                        "ISRPRIORITY",
                        0L);
                genIsrTos(out, timerName, timerISRPrio, "stack TOS for " + TimerType.SYS_SEC_TMR_TYPES[timerIdx].getName(core), core);
            }
        }
        if (oilModel.isIocCallbackSet(core)) {
            genIsrTos(out, "_IocCallbackCore" + core + "_",
                    oilModel.getIocCallbackPrio(core),
                    "stack TOS for ioc callback core" + core, core);
        }
        if (oilModel.getNumberOfCores() > 1) {
            // Same priority rule as the BOS pass: one above the last ISR level of the core.
            genIsrTos(out, "_RC_", oilModel.getIsrLevel(core).last() + 1L, "stack TOS for Remote Call core" + core, core);
        }
        if (oilModel.tpActive(core)) {
            genStackIsrTosTpTimer(out, core);
        }
    }

    abstract protected void genStackIsrTosTpTimer(PrintWriter out, int core);

    /**
     * Generate the stack of an interrupt level
     *
     * @param out
     * @param base
     * @param irqLevel
     * @return the TOS name of the generated level, used by the caller
     * to chain the next stack
     */
    protected String genStackNextIPL(PrintWriter out, String base, CachedModel.IsrLevel irqLevel, int core) {
        // The level name is prefixed with the core name, so the same level on two cores yields
        // distinct macros. The level's STKSIZE is written first, then BOS = base and TOS = BOS +
        // size. The returned TOS name becomes the next level's base, so the levels sit back to
        // back.
        String irqIplName = Model.CORE_NAMES[core] + irqLevel.getName();
        Writer.define(out, new Def(getStackName(irqIplName), "stack " + irqIplName).setValue(irqLevel.getStkSize()));
        genStack(out, irqIplName, base, false);
        return getTosName(irqIplName);
    }

    /**
     * Writes the task's size macro (with the floating-point extra), then its BOS and TOS. It
     * returns the TOS name so the next task's stack starts where this one ends.
     */
    protected String genStackTask_specific(PrintWriter out, String objName, String base, Element taskObj) {
        genOsStackSize(out, taskObj);
        genStack(out, objName, base, true);
        return getTosName(objName);
    }

    /**
     * Generate stack of Task and/or ISR
     *
     * @param out : PrintWriter to the output file
     * @throws SysgenException
     */
    protected void genStackTaskIsr_c(PrintWriter out) throws SysgenException {

        // Each core has its own chain, starting at OS<core>RUNNABLESTKBEG. The task chain runs
        // first, and its final TOS is handed to genStackIsr as the base for that core's interrupt
        // stacks.
        for (int core = 0; core < oilModel.getNumberOfCores(); core++) {
            Writer.rem(out, "Common stack" + Model.CORE_NAMES[core]);

            String base = genStackTask(out, core);

            // Stack for category 2 ISR
            genStackIsr(out, base, core);

        }
    }

    abstract protected void genStackTos(PrintWriter out, String threadName);


    /**
     * Produces e.g. "(OST1STKBOS + OST1STKSIZE/4)" when dividedByFour is set. Since / binds
     * tighter than + in C, only the size is divided, and the BOS is used unchanged.
     */
    protected void genStackTos_common(PrintWriter out, String rtaskName, boolean dividedByFour) {

        Writer.define(out, new Def(getTosName(rtaskName), rtaskName + " tos")
                .setValue("(" + getBosName(rtaskName)
                        + " + " + getStackName(rtaskName) + (dividedByFour ? "/4" : "") + ")"));
    }

    /**
     * Generate the macro to define the trusted function index for each
     * trusted function. This id is then used in the initializer to
     * get its rights.
     *
     * @param trustedFctName the trusted function name
     * @param fdx            the trusted function index to be used in the initializer
     */
    abstract protected Def genTrustedFunctionID_h(String trustedFctName, int fdx);

    /**
     * Default rule: the scheduler resource takes the id right after the counted resources, e.g.
     * three resources with an Id give RES_SCHEDULER id 3. Subclasses can override this.
     */
    protected int getResSchedulerId(int firstId) {
        return firstId;
    }

    /**
     * Factory called from the constructor. A subclass override returns its own version helper for
     * the spinlock and IOC sections.
     */
    protected VersionCfgHVx getVersionCfgH() {
        return new VersionCfgHVx(oilModel);
    }

    /**
     * Pairs a time unit's macro suffix with its length in nanoseconds; genCounters_h uses it to
     * divide the tick-to-ns product.
     */
    private class Units {

        String name;
        int ns;

        Units(String name, int ns) {
            this.name = name;
            this.ns = ns;
        }
    }

    private void genAlarms_h(PrintWriter out) throws SysgenException {
        // Write alarm id list
        Writer.rem(out, "Alarms identification");
        // The alarm id comes from its position in the alarm list, not from an Id attribute.
        for (int idx = 0; idx < oilModel.getAlarms().size(); idx++) {
            Element alarmObj = oilModel.getAlarms().get(idx);
            String alarmName = BaseModel.getObjName(alarmObj);
            Writer.define(out, new Def(alarmName, "Alarm ID").setValue("((AlarmType)" + oilModel.mkObjId("OBJECT_ALARM", idx, alarmObj) + ")"));

            String callBackName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(alarmObj, "ACTION.ALARMCALLBACKNAME");
            // A callback prototype void <name>(void) is declared only when
            // ACTION.ALARMCALLBACKNAME exists. Alarms without a callback get just their id macro.
            if (null != callBackName) {
                Func f = new Func(DataType.VOID, callBackName, "callback function of " + alarmName);
                f.addArgs(DataType.VOID, null);
                Writer.var(out, f, 0);
            }
        }
    }

    /**
     * write header file
     */
    private void genAppModes_h(PrintWriter out) {
        Writer.rem(out, "Application modes");
        for (int apm = 0; apm < oilModel.getAppModes().size(); apm++) {
            Element appmObj = oilModel.getAppModes().get(apm);
            String appmName = BaseModel.getObjName(appmObj);
            // The mode id comes from the Id attribute, and 0 is used when it is missing, so two
            // modes without an Id would both become 0.
            long id = oilModel.getContainedAttValue(appmObj, "Id", 0L);
            Writer.define(out, new Def(appmName, "AppMode ID").setValue("((AppModeType)" + id + ")"));
        }
    }

    private void genApps_h(PrintWriter out) throws SysgenException {
        Writer.rem(out, "Applications");

        // Initialize a list of Trusted Function names
        Vector<String> trustedFctsNames = new Vector<String>();

        // Trusted function names are gathered across all applications in sorted order and numbered
        // only after the loop. Ids are therefore global, e.g. app A with F1 and app B with F2 and
        // F3 give ids 0, 1 and 2.
        for (int idx = 0; idx < oilModel.getSortedApps().size(); idx++) {
            Element appObj = oilModel.getSortedApps().get(idx);
            String appName = BaseModel.getObjName(appObj);

            genAppVariable(out, idx, appName, appObj);

            // add hooks prototypes
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0) {
                String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appObj, "STARTUPHOOK");
                if ((null != val) && (val.equals("TRUE"))) {
                    // generate
                    Writer.var(out, getStartUpHookByName(appName), 0);
                }
            }
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0) {
                String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appObj, "SHUTDOWNHOOK");
                if ((val != null) && (val.equals("TRUE"))) {
                    // generate
                    Writer.var(out, getShutdownHookByName(appName), 0);
                }
            }
            if (oilModel.getObjsByTypeWithAttValue("APPLICATION", "ERRORHOOK", "TRUE").size() > 0) {
                String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(appObj, "ERRORHOOK");
                if ((null != val) && (val.equals("TRUE"))) {
                    // generate
                    Writer.var(out, getErrorHookByName(appName), 0);
                }
            }

            // add trusted function prototypes
            for (Element trustedFctContainer : oilModel.getContainedAttsByRelPath(appObj, ModelUtil.path("TRUSTED", "TRUSTED_FUNCTION"), false, true, false)) {
                // Only containers whose value is exactly "TRUE" get a prototype and an index. The
                // prototype takes a TrustedFunctionIndexType and a
                // TrustedFunctionParameterRefType.
                if (BaseModel.getAttValue(trustedFctContainer).equals("TRUE")) {
                    String fctName = oilModel.getTrustedFunctionName(trustedFctContainer);
                    Func f = new Func(DataType.VOID, fctName, appName);
                    f.addArgs(new DataType("TrustedFunctionIndexType"), null);
                    f.addArgs(new DataType("TrustedFunctionParameterRefType"), null);
                    Writer.var(out, f, 0);
                    String fctObjName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(trustedFctContainer, "NAME");
                    // The NAME attribute collected here, not the C function name, is what the ID
                    // macros are generated for.
                    trustedFctsNames.add(fctObjName);
                }
            }
        }

        // Generate Defines for Trusted Function IDs
        if (trustedFctsNames.size() > 0) {
            int fdx = 0;
            for (String fctObjName : trustedFctsNames) {
                Writer.define(out, genTrustedFunctionID_h(fctObjName, fdx++));
            }
        }
        // Called after all per-application output, so the subclass's segment markers follow the
        // last trusted function id.
        genApps_SegStart_End(out);
    }

    private void genCom_h(PrintWriter out) {
        // Add COM object name
        Vector<Element> comObjs = oilModel.getObjsByType("COM");
        // Only the first COM object is used. Each of its COMAPPMODE values becomes a macro
        // numbered in list order, e.g. modes M1 and M2 give ((COMApplicationModeType)0) and
        // ((COMApplicationModeType)1).
        if (comObjs.size() > 0) {
            Element com = comObjs.get(0);
            Vector<String>appModes = oilModel.getValuesOrDefForContainedAttWithRelPath(com, "COMAPPMODE");
            int num = 0;
            for (String modeName : appModes) {
                Writer.define(out, new Def(modeName, BaseModel.getObjName(com)).setValue("((COMApplicationModeType)" + num + ")"));
                num++;
            }
        }
    }

    private void genCounters_h(PrintWriter out) throws SysgenException {

        // Write counter id list
        Writer.rem(out, "Counters identification");
        for (int idx = 0; idx < oilModel.getCounters().size(); idx++) {
            Element counterObj = oilModel.getCounters().get(idx);
            String counterName = BaseModel.getObjName(counterObj);
            // MINCYCLE and MAXALLOWEDVALUE are converted to ticks through the counter before being
            // written. A missing attribute gives 0 before conversion.
            Long minCycle = (long) (oilModel.ctrConvToTicks(oilModel.getContainedAttValue(counterObj,
                    "MINCYCLE",
                    0L), counterObj));
            Long maxAllowedValue = (long) (oilModel.ctrConvToTicks(oilModel.getContainedAttValue(counterObj,
                    "MAXALLOWEDVALUE",
                    0L), counterObj));
            // for hardware counter maxAllowedValue is a constant value.
            String counter = oilModel.getFirstValueOrDefForContainedAttWithRelPath(counterObj, "TYPE");
            if (null != counter) {
                // For a HARDWARE counter, the converted MAXALLOWEDVALUE is discarded and replaced
                // by a release constant. STM counters use their own constant.
                if (counter.equals("HARDWARE")) {
                    if (oilModel.isHwStmCounter(counterObj)) {
                        maxAllowedValue = Release.getCurrentRelease().getConstants().getStmMaxAllowedValue();
                    } else {
                        maxAllowedValue = Release.getCurrentRelease().getConstants().getMaxAllowedValue();
                    }
                }
            }
            String tickPerBase = oilModel.getFirstValueOrDefForContainedAttWithRelPath(counterObj, "TICKSPERBASE");
            Writer.define(out,
                    new Def(counterName, "Counter ID").setValue("((CounterType)" + oilModel.mkObjId("OBJECT_COUNTER", idx, counterObj) + ")"));

            // Values are printed with Long.toHexString, so 65535 becomes ((TickType)0xffff) in
            // lowercase hex.
            Writer.define(out, new Def("OSMINCYCLE_" + counterName, counterName).setValue("((TickType)0x" + Long.toHexString(minCycle) + ")"));
            Writer.define(out, new Def("OSMAXALLOWEDVALUE_" + counterName, counterName).setValue("((TickType)0x" + Long.toHexString(maxAllowedValue) + ")"));
            // TICKSPERBASE is copied as text and suffixed with UL, so it must already be a valid C
            // integer literal.
            Writer.define(out, new Def("OSTICKSPERBASE_" + counterName, counterName).setValue(tickPerBase + "UL"));

            //Generate time conversion macro
            Units u[] = new Units[]{
                    new Units("NS", 1),
                    new Units("US", 1000),
                    new Units("MS", 1000000),
                    new Units("SEC", 1000000000)
            };

            for (Units atom : u) {
                // The counter period in nanoseconds is truncated to a whole number by the long
                // cast. A negative result means no period is known.
                long ns = (long) oilModel.getCounterPeriod(counterObj);
                if (ns < 0) {
                    Object refTimer = null;
                    String refTimerName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(counterObj, "SECONDSPERTICK");
                    // A missing or "AUTO" SECONDSPERTICK keeps ns at -1, so no conversion macros
                    // are written for this counter. Any other text must parse as an int, otherwise
                    // parseInt throws NumberFormatException.
                    if ((refTimerName == null) || refTimerName.equals("AUTO")) {
                        ns = -1;
                    } else {
                        ns = Integer.parseInt(refTimerName);
                    }
                }
                if (ns >= 0) {
                    String ticks = "ticks";
                    // ticks are multiplied by the counter period in ns, then divided by the unit size in ns
                    Def thedef = new Def("OS_TICKS2" + atom.name + "_" + counterName + "(ticks)", "");
                    String divOp = "";
                    // For NS the macro is plain (PhysicalTimeType)(ticks*period). Other units
                    // widen ticks and divide, e.g. a period of 1000 ns for MS gives
                    // (PhysicalTimeType)((OSQWORD)(ticks)*1000ULL/1000000UL).
                    if (1 != atom.ns) {
                        ticks = "(OSQWORD)(" + ticks + ")";
                        divOp = ULL_or_UL + "/" + atom.ns + "UL";
                    }
                    Writer.define(out, thedef.setValue("(PhysicalTimeType)(" + ticks + "*" + ns + divOp + ")"));
                }
            }
        }

        // The time constants are emitted once, after every counter, in HashMap iteration order,
        // which is not tied to model order.
        genTimeConst(out);
    }

    private void genEvents_h(PrintWriter out) {
        Vector<Element> events = oilModel.getObjsByType("EVENT");
        Writer.rem(out, "Events definition");
        for (int idx = 0; idx < events.size(); idx++) {
            Element evtObj = events.get(idx);
            String evtName = BaseModel.getObjName(evtObj);
            String evtMask = oilModel.getFirstValueOrDefForContainedAttWithRelPath(evtObj, "MASK");
            // The MASK text is inserted verbatim inside the EventMaskType cast, so it must already
            // be a valid C expression.
            Writer.define(out, new Def(evtName, "Event mask").setValue("((EventMaskType)" + evtMask + ")"));
        }
    }

    private void genHeaders_h(PrintWriter out) {
        Writer.ifndef(out, OSCFG_H);
        Writer.define(out, OSCFG_H);
        GenCfgC.genPragmaStartStop(out, cfgHStartPragmaNames);
    }

    private void genIsrBos(PrintWriter out, String isrName,
            long priority, String description, int core) {

        // Several ISRs with the same priority share the level stack found for that priority. A
        // priority not in the core's map gets a fresh IsrLevel built from the priority and 0.
        CachedModel.IsrLevel il = oilModel.getCat2IsrLevelMap(core).get(priority);
        if (null == il) {
            // not found so it should be mapped to the nil level
            il = oilModel.new IsrLevel(priority, 0L);
        }
        Def d = new Def("OS" + Model.CORE_NAMES[core] + isrName + "STKBOS", description);
        String irqIplName = Model.CORE_NAMES[core] + il.getName();
        // An ISR's BOS is its level's BOS, shifted by 16 when the level is not trusted. For core
        // name X and level L that gives OSXLSTKBOS + 16.
        Writer.define(out, d.setValue(getBosName(irqIplName) + (il.isTrusted() ? "" : " + 16")));
    }

    private void genIsrFunction(PrintWriter out) {
        Writer.rem(out, "ISR functions");
        //declare direct function isr for ISR
        for (int isrCount = 0; isrCount < oilModel.getIsrList().size(); isrCount++) {
            Element isrObj = oilModel.getIsrList().get(isrCount);
            String fctName = oilModel.getFirstValueOrDefForContainedAttWithRelPath(isrObj, "IsrFunction");
            String isrObjName = BaseModel.getObjName(isrObj);
            Def isr = new Def("OS_isr_" + isrObjName, null).setValue(fctName);

            // OS_isr_<name> is written only when IsrFunction is present, not "AUTO", and a valid
            // identifier. In every other case no macro appears, although the Def is still built.
            if (null != fctName) {
                if (!fctName.equals("AUTO")) {
                    if (ModelUtil.isValidIdentifier(fctName)) {
                        Writer.define(out, isr);
                    }
                }
            }
        }
    }

    private void genISRs_h(PrintWriter out) throws SysgenException {
        genIsrFunction(out);
        Writer.rem(out, "ISRs definition");
        // Category 2 ids are written before the category 1 loop. The category 1 ids were
        // reassigned by initCat1IsrId in the constructor.
        genIsrLevelAndPrio(out);
        genIsr2Defines(out);
        Writer.rem(out, "ISR1 id");
        for (int isrCount = 0; isrCount < oilModel.getCat1Isrs().size(); isrCount++) {
            Element isr1Obj = oilModel.getCat1Isrs().get(isrCount);
            String isrObjName = BaseModel.getObjName(isr1Obj);
            int isrId = oilModel.getObjId(isr1Obj);
            genIsrType(out, isrObjName, isrId, isr1Obj);
        }
        genIsrEntryAndId(out);
    }

    private void genIsrTos(PrintWriter out, String isrName,
                           final long priority, final String description,
                           int core) {
        Def d = new Def("OS" + Model.CORE_NAMES[core] + isrName + "STKTOS", description);

        // Uses the same priority-to-level lookup and fallback as genIsrBos, but the TOS carries no
        // offset.
        CachedModel.IsrLevel il = oilModel.getCat2IsrLevelMap(core).get(priority);
        if (null == il) {
            // not found so it should be mapped to the nil level
            il = oilModel.new IsrLevel(priority, 0L);
        }

        Writer.define(out, d.setValue(getTosName(Model.CORE_NAMES[core] + il.getName())));
    }

    private void genMessages_h(PrintWriter out) throws SysgenException {
        Writer.rem(out, "Messages identification");
        // Receive ids come first, then send ids with their object externs, then flags, then
        // callbacks.
        genRcvMessageDefines(out);
        genSndMessageDefines(out);
        genMsgFlagsIdentification(out);
        genMsgCallback(out);
    }

    private void genMsgCallback(PrintWriter out) {
        Writer.rem(out, "Message callback prototypes");
        // Only messages whose NOTIFICATION is COMCALLBACK are selected; each gets a void
        // <CALLBACKROUTINENAME>(void) prototype.
        Vector<Element>msgs = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "COMCALLBACK");
        for (int msgCount = 0; msgCount < msgs.size(); msgCount++) {
            Element msgObj = msgs.get(msgCount);
            String msgName = BaseModel.getObjName(msgObj);
            String input = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgObj, "NOTIFICATION.CALLBACKROUTINENAME");
            Func f = new Func(DataType.VOID, input, msgName);
            f.addArgs(DataType.VOID, null);
            Writer.var(out, f, 0);
        }
    }

    private void genMsgDef(PrintWriter out, Element msgObj) throws SysgenException {
        String msgName = BaseModel.getObjName(msgObj);
        // Unlike alarms and schedule tables, a message's id comes from the model's object id
        // rather than from a list position.
        int msgId = oilModel.getObjId(msgObj);
        Writer.define(out, new Def(msgName, "Message ID").setValue("((MessageIdentifier)" + oilModel.mkObjId("OBJECT_MESSAGE", msgId, msgObj) + ")"));
    }

    private void genMsgFlagsIdentification(PrintWriter out) {
        Writer.rem(out, "Flags identification");
        Vector<Element> msgs = oilModel.getObjsByTypeWithAttValue("MESSAGE", "NOTIFICATION", "FLAG");
        for (int msgCount = 0; msgCount < msgs.size(); msgCount++) {
            Element msgObj = msgs.get(msgCount);
            String msgName = BaseModel.getObjName(msgObj);
            String input = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgObj, "NOTIFICATION.FLAGNAME");
            // The position in the FLAG-filtered list is passed as the flag id. The "&" prefix is
            // passed only when the debug level is above 1.
            genNotificationFlagName(out, msgCount, msgName, input, (oilModel.getDebugLevel() > 1L) ? "&" : "");
            // ReadFlag_<flag>() and ResetFlag_<flag>() take no arguments and expand to OSReadFlag
            // or OSResetFlag on the flag name.
            Writer.define(out, new Def("ReadFlag_" + input + "()", msgName).setValue("OSReadFlag(" + input + ")"));
            Writer.define(out, new Def("ResetFlag_" + input + "()", msgName).setValue("OSResetFlag(" + input + ")"));
        }
    }

    private void genRcvMessageDefines(PrintWriter out) throws SysgenException {
        for (Element msgObj : oilModel.getRcvMessageList()) {
            genMsgDef(out,msgObj);
        }
    }

    private void genResources_h(PrintWriter out) throws SysgenException {
        Writer.rem(out, "Resources definitions");
        int numResources = 0;
        for (Element resObj : oilModel.getResources(true)) {
            String resObjName = BaseModel.getObjName(resObj);
            // Only resources with an Id attribute get a macro and are counted. That count is the
            // default scheduler resource id from getResSchedulerId.
            if (null != oilModel.getFirstValueOrDefForContainedAttWithRelPath(resObj, "Id")) {
                int id = oilModel.getObjId(resObj);
                Writer.define(out, new Def(resObjName, "Resource ID").setValue("((ResourceType)" + oilModel.mkObjId("OBJECT_RESOURCE", id, resObj) + ")"));
                numResources++;
            }
        }
        if (DefOsProp.OSRES_SCHEDULER.getBoolValue()) {
            Def d = new Def("RES_SCHEDULER", "Resource ID");
            int id = getResSchedulerId(numResources);
            if (oilModel.getNumberOfCores() > 1) {
                // On multicore targets the id goes through mkObjIdMC with 0 as its last argument;
                // a single-core target uses plain mkObjId.
                d = d.setValue("((ResourceType)" + Model.mkObjIdMC("OBJECT_RESOURCE", id, 0) + ")");
            } else {
                d = d.setValue("((ResourceType)" + Model.mkObjId("OBJECT_RESOURCE", id) + ")");
            }

            Writer.define(out, d);
        }
    }

    private void genScheduletables_h(PrintWriter out) throws SysgenException {
        Writer.rem(out, "scheduletable");
        for (int index = 0; index < oilModel.getSchedTbls().size(); index++) {
            Element schobj = oilModel.getSchedTbls().get(index);
            String objName = BaseModel.getObjName(schobj);
            // Schedule table ids follow their position in the list from getSchedTbls.
            Writer.define(out, new Def(objName, "ScheduleTable ID").setValue("((ScheduleTableType)" + oilModel.mkObjId("OBJECT_SCHEDULETABLE", index, schobj) + ")"));
        }
    }

    private void genSndMessageDefines(PrintWriter out) throws SysgenException {
        for (Element msgObj : oilModel.getSndMessages()) {
            String msgName = BaseModel.getObjName(msgObj);
            String input = oilModel.getFirstValueOrDefForContainedAttWithRelPath(msgObj, "MESSAGEPROPERTY.CDATATYPE");
            genMsgDef(out, msgObj);
            // set the variable name associated to the send message
            Writer.extern(out, getSndMsgObj (msgName, input), 0);
        }
    }

    private String genStackTask(PrintWriter out, int core) {
        Vector<Element> taskBySW = getTaskForCore(core);
        // Starting base for the core's task chain. If no task on the core has a stack, this begin
        // macro is returned unchanged and the ISR stacks start there.
        String base = "OS" + Model.CORE_NAMES[core] + "RUNNABLESTKBEG";
        // generate TOS for all Task
        for (Element swObj : taskBySW) {
            String swName = BaseModel.getObjName(swObj);
            // Tasks without their own stack are skipped and do not move the base. For tasks A and
            // B that both have stacks, B's BOS is OSASTKTOS.
            if (oilModel.taskHasStack(swObj)) {
                // generates stacks/BOS and the task TOS
                base = genStackTask_specific(out, swName, base, swObj);
            }
        }
        return base;
    }

    private void genTasks_h(PrintWriter out) throws SysgenException {
        Writer.rem(out, "Task definitions");

        Vector<Element> taskObjs = oilModel.getTasks();
        for (int taskCount = 0; taskCount < taskObjs.size(); taskCount++) {
            Element taskObj = taskObjs.get(taskCount);
            String taskName = BaseModel.getObjName(taskObj);
            int id = oilModel.getObjId(taskObj);
            // generate task id
            Writer.define(out, new Def(taskName, "Task ID").setValue("((TaskType)" + oilModel.mkObjId("OBJECT_TASK", id, taskObj) + ")"));
            // add task prototype
            /* with fast termination the task functions return OSTASKTYPE */
            String fastTerm = oilModel.isFastTerm() ? "OSTASKTYPE" : "void";

            Func f = new Func(new DataType(fastTerm), "Func" + taskName, "Task entry point");
            f.addArgs(DataType.VOID, null);
            Writer.extern(out, f, 0);
        }
    }

    /**
     * Generate time constant
     *
     * @param out : PrintWriter to the output file
     */
    private void genTimeConst(PrintWriter out) {
        // Each entry becomes a macro whose value is the decimal form of the quotient computed in
        // initTimeConstMap.
        for (Map.Entry<String, BigInteger> me : timeConstMap.entrySet()) {
            Writer.define(out, new Def(me.getKey(), "").setValue(me.getValue().toString()));
        }
    }

    private void genTimers_h(PrintWriter out) throws SysgenException {
        // Write timer define
        String postfixCounterImplementationTypeCnv[] = new String[]{"", "2", "", "2"};
        String postfixTimerTypeCnv[] = new String[]{"", "", "2", "2"};
        int index = 0;
        for (Element timerObj : oilModel.getTimers(TimerType.SYSTEM, TimerType.SECOND)) {
            if (null != timerObj) {
                String timerName = BaseModel.getAttName(timerObj);
                String timer = BaseModel.getAttValue(timerObj);
                String impt = postfixCounterImplementationTypeCnv[index];
                String t = postfixTimerTypeCnv[index];
                // Timers whose value is null or "NONE" write nothing, but index still advances so
                // later timers keep their suffix position.
                if ((null != timer) && (!timer.equals("NONE"))) {
                    // retrieves assciated counter
                    Element counterobj = oilModel.getObjByName(oilModel.getFirstValueOrDefForContainedAttWithRelPath(timerObj, "COUNTER"));
                    String period = oilModel.getFirstValueOrDefForContainedAttWithRelPath(timerObj, "Period");

                    // MINCYCLE is written as stored on the counter, without the tick conversion
                    // applied in genCounters_h.
                    Long minCycle = oilModel.getContainedAttValue(counterobj, "MINCYCLE", 0L);
                    Long maxAllowedValue = oilModel.getMaxAllowedValue(counterobj);

                    // Caps the value at 4294967295, so 2^40 is written as 0xffffffff.
                    Long maxcapped = (maxAllowedValue <= 4294967295L) ? maxAllowedValue : 4294967295L;
                    // Write timer configuration
                    String tickPerBase = oilModel.getFirstValueOrDefForContainedAttWithRelPath(counterobj, "TICKSPERBASE");
                    Writer.define(out, new Def("OS" + t + "MINCYCLE" + impt, timerName).setValue("((TickType)0x" + Long.toHexString(minCycle) + ")"));
                    Writer.define(out, new Def("OS" + t + "MAXALLOWEDVALUE" + impt, timerName).setValue("((TickType)0x" + Long.toHexString(maxcapped) + ")"));
                    Writer.define(out, new Def("OS" + t + "TICKSPERBASE" + impt, timerName).setValue(tickPerBase + "UL"));
                    Writer.define(out, new Def("OS" + t + "TICKDURATION" + impt, timerName).setValue(period + "UL"));
                }
            }
            index++;
        }
        // For each core name, OS<core>TPTICKDURATION is emitted only when that core's
        // TargetMCU.TPTimer<core>.Period is set.
        if (oilModel.isTPAllowed()) {
            for (String coreIndex : Model.CORE_NAMES) {
                String TPPeriod = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "TargetMCU.TPTimer" + coreIndex + ".Period");
                if (null != TPPeriod) {
                    Writer.define(out, new Def("OS" + coreIndex + "TPTICKDURATION", "TPTimer").setValue(TPPeriod + "UL"));
                }
            }
        }

    }

    private void genIsr2Defines(PrintWriter out) throws SysgenException {
        for (int isrCount = 0; isrCount < oilModel.getCat2Isrs().size(); isrCount++) {
            Element isr2Obj = oilModel.getCat2Isrs().get(isrCount);
            String isrName = BaseModel.getObjName(isr2Obj);
            // With memory protection allowed, <isr>_app names the first application that
            // references the ISR.
            if (oilModel.isMPAllowed()) {
                Element app = oilModel.getFirstReferencingApp("ISR", isrName);
                Writer.define(out, new Def(isrName + "_app", null).setValue(BaseModel.getObjName(app)));
            }
            int isrId = oilModel.getObjId(isr2Obj);
            genIsrType(out, isrName, isrId, isr2Obj);
        }
    }

    /**
     * Sorts the model's task vector in place before returning it, so the stack chain follows
     * sortTasks order.
     */
    private Vector<Element> getTaskForCore(int core) {
        Vector<Element> swObjVector = oilModel.getObjsByTypeForCore("TASK", core);
        oilModel.sortTasks(swObjVector);
        return swObjVector;
    }

    /**
     * initialize id for category 1 irq
     */
    private void initCat1IsrId() {
        // ids are assigned downwards, starting from the last core and the last ISR
        int cat1IsrId = oilModel.getIsrCount() - 1 + oilModel.getIdIrsCat1_specific();
        // The ids run downward and take the top of the id range. For example, with 5 ISRs, an
        // offset of 0, core 0 holding [a] and core 1 holding [b, c], c gets 4, b gets 3 and a gets
        // 2.
        for (int core = oilModel.getNumberOfCores() - 1; core >= 0; core--) {

            final Vector<Element> isr1Listcore = oilModel.getIsrsForCore(core, 1);
            for (int idx_cat1 = isr1Listcore.size() - 1; idx_cat1 >= 0; idx_cat1--) {
                Element idAttr = oilModel.getContainedAttsByRelPath(isr1Listcore.get(idx_cat1), "Id", true, false, true, cat1IsrId).get(0);
                // Writes the new id into the model, so getObjId in genISRs_h returns it.
                oilModel.setAttValue(idAttr, "" + cat1IsrId);
                --cat1IsrId;
            }


        }
    }

    /**
     * initializes the timeConstMap
     */
    private void initTimeConstMap() {
        // Null entries are skipped. So are timers without a resolvable COUNTER, because they leave
        // the constant list empty.
        for (Element timerObj : oilModel.getTimers(TimerType.SYSTEM, TimerType.SECOND)) {
            if (null == timerObj) {
                continue;
            }

            // retrieves assaciated counter
            String counterstr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(timerObj, "COUNTER");

            Element counterobj = null != counterstr ? oilModel.getObjByName(counterstr) : null;
            Vector<Element> tconstlist = new Vector<Element>();
            if (null != counterobj) {
                tconstlist.addAll(oilModel.getContainedAttsByRelPath(counterobj, ModelUtil.path("TYPE", "TIMECONSTANTS"), false, true, false));
            }
            for (Element tconst : tconstlist) {

                java.math.BigInteger bigNS = ModelUtil.parseBigInteger(oilModel.getFirstValueOrDefForContainedAttWithRelPath(tconst, "NS"));
                BigInteger divisor = new BigInteger(oilModel.getFirstValueOrDefForContainedAttWithRelPath(timerObj, "Period"));
                // Integer division truncates, e.g. NS 1000000 over Period 300000 gives 3. A Period
                // of 0 throws ArithmeticException.
                BigInteger tconstValue = bigNS.divide(divisor);
                // Constants are keyed by CONSTNAME, so a name repeated under another timer
                // replaces the earlier value.
                timeConstMap.put(oilModel.getFirstValueOrDefForContainedAttWithRelPath(tconst, "CONSTNAME"), tconstValue);
            }
        }
    }
}
