/*
 * Generates the configuration header text from the model: generateOsFile calls a fixed sequence of
 * section writers, and each one reads objects from oilModel and hands Def, Func and Var values to
 * Writer. genHeaders_h_common opens an ifndef/define pair on OSCFG_H and genFooters_common closes
 * it with Writer.endif, so every section written between them falls inside that pair.
 * Target-specific output is left to subclasses through abstract hooks: ISR types and channels,
 * stack sections, application variables, notification flags, and spinlocks through
 * curGenVersionCfgH. Tasks, ISRs, resources and messages take their IDs from getObjId, while
 * alarms, counters and schedule tables use their list position.
 */
package com.elnerix.tools.sysgen.target;

import static com.elnerix.tools.model.Model.getAttrValue;
import static com.elnerix.tools.sysgen.target.DataType.StatusType;
import static com.elnerix.tools.sysgen.target.DataType.VOID;
import static com.elnerix.tools.sysgen.target.Define.OSCFG_H;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Define.Def;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * generate Os/os_cfg.h file
 */
abstract public class GenCfgH extends GenOsFile {

    /**
     * Set once in the constructor from getVersionCfgH and read only by genSpinLock.
     */
    protected VersionCfgHVx curGenVersionCfgH = null;
    /**
     * Returned by getImplName as this generator's label.
     */
    private static final String CFG_HEADER_FILE = "Configuration Header file";

    /**
     * Runs from the constructor while the subclass is still being constructed, so an
     * implementation sees its own instance fields at their default values and must not rely on
     * them.
     */
    protected abstract VersionCfgHVx getVersionCfgH();

    public GenCfgH(final OilGenModel _model) {
        super(_model);
        // Resolved here, before generateOsFile can be called; a null result makes genSpinLock
        // throw NullPointerException later.
        curGenVersionCfgH = getVersionCfgH();
    }

    @Override
    public void generateOsFile(final PrintWriter hOut) {
        // The call order is the layout of the header. genHeaders_h must come first because it
        // opens the OSCFG_H pair, and genFooters must come last because it closes it; a section
        // added after genFooters would land outside the pair.
        genHeaders_h(hOut);
        genApps_h(hOut);
        genSpinLock(hOut);
        genAppModes_h(hOut);
        genStackTaskIsr_c(hOut);
        genTasks_h(hOut);
        genISRs_h(hOut);
        genResources_h(hOut);
        genEvents_h(hOut);
        genAlarms_h(hOut);
        genCounters_h(hOut);
        genTimers_h(hOut);
        genMessages_h(hOut);
        genCom_h(hOut);
        genScheduletables_h(hOut);
        genFooters(hOut);
    }

    public void genSpinLock(final PrintWriter out) {
        // Delegates entirely to the version object; nothing else is written for spinlocks.
        curGenVersionCfgH.genSpinLock(out);
    }

    abstract protected void genStackTaskIsr_c(final PrintWriter out);

    /**
     * generate the trusted function identification file
     * @param hOut
     * @param trustedFunctions
     */
    abstract protected void genTrustedFunctionsID_h(final PrintWriter hOut, final Vector<String> trustedFunctions);

    /**
     * generate app variable
     * @param hOut
     * @param appId
     * @param name
     */
    abstract protected void genAppVariable(final PrintWriter hOut, int appId, final String name);

    /** generate ISR type */
    abstract protected void genIsrType(final PrintWriter hOut, final String name, final int id);

    /**
     * genIsrLevelAndPrio calls this for every ISR in getIsrList, before that ISR's LEVEL and
     * PRIORITY defines, passing the raw CATEGORY string.
     */
    abstract protected void genIrqCh(final PrintWriter hOut, final Element isr, final String name, final String category);

    /**
     * genMsgFlagsIidentification passes the flag's position in its FLAG-notification list as
     * waitmask, and "&" or "" as qAddress depending on the debug level.
     */
    abstract protected void genNotficationFlagName(final PrintWriter hOut, int waitmask, final String name, final String flagName, final String qAddress);

    /**
     * genere the segement specification terminating
     * by the corresponding close
     * @param hOut
     */
    protected void genFootersSeg(final PrintWriter hOut) { }

    @Override
    protected String getImplName() {
        return CFG_HEADER_FILE;
    }

    /**
     * Called last by genApps_h, after all application variables, hook prototypes and the optional
     * function ID section.
     */
    abstract protected void genApps_SegStart_End(final PrintWriter hOut);

    /**
     * generate heading file and OIL version and AUTOSAR version
     * @param hOut
     */
    abstract protected void genHeaders_h(final PrintWriter hOut);

    /**
     * Shared opening for subclass genHeaders_h implementations. The ifndef/define on OSCFG_H must
     * be written first because genFooters_common writes the matching endif.
     */
    protected void genHeaders_h_common(final PrintWriter hOut, final String defName) {
        Writer.ifndef(hOut, OSCFG_H);
        Writer.define(hOut, OSCFG_H);
        // defName is defined with a null value, the same form genFooters_common uses for its own
        // name at the end.
        Def def = new Def(defName, null);
        Writer.define(hOut, def);

        GenMemMapH.genOsSection(hOut);
    }

    /**
     * generate app_n - applications - app variable and
     * application callback prototypes
     * @param hOut output
     */
    private void genApps_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Applications");

        Vector<String> trustedFunctions = new Vector<String>();
        // The position i in the sorted application list is the appId passed to genAppVariable, so
        // a change in the sort order changes the generated application IDs.
        for (int i = 0; i < this.oilModel.getAppListSorted().size(); i++) {
            Element app = this.oilModel.getAppListSorted().get(i);
            String name = Model.getObjName(app);
            genAppVariable(hOut, i, name);
            // The outer query checks whether any application enables the hook; only then is this
            // application's own value compared with "TRUE". Example: App1 with STARTUPHOOK TRUE
            // makes Writer.var receive StartupHook_App1 with a void argument list.
            if (this.oilModel.model().getObjects("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0) {
                if (this.oilModel.model().getValue(app, "STARTUPHOOK").equals("TRUE")) {
                    Writer.var(hOut, getNameStartUpHook(name), 0);
                }
            }

            if (this.oilModel.model().getObjects("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0) {
                if (this.oilModel.model().getValue(app, "SHUTDOWNHOOK").equals("TRUE")) {
                    Writer.var(hOut, getNameShutdownhook(name), 0);
                }
            }

            if (this.oilModel.model().getObjects("APPLICATION", "ERRORHOOK", "TRUE").size() > 0) {
                if (this.oilModel.model().getValue(app, "ERRORHOOK").equals("TRUE")) {
                    Writer.var(hOut, getNameErrorHook(name), 0);
                }
            }

            // Each TRUSTED.TRUSTED_FUNCTION element is tested by its own value. Only elements
            // equal to "TRUE" produce a prototype: a void function named by its NAME value, taking
            // TrustedFunctionIndexType and TrustedFunctionParameterRefType. The NAME is also
            // collected for the ID section.
            Vector<Element> _trustedFunctions = this.oilModel.model().getAttrs(app, "TRUSTED.TRUSTED_FUNCTION", false);
            for (Element trustedFunction : _trustedFunctions) {
                if (getAttrValue(trustedFunction).equals("TRUE")) {
                    String funcName = this.oilModel.model().getValue(trustedFunction, "NAME");
                    Func trustedFunc = new Func(VOID, funcName, name);
                    String trustedFunctionIndexType = "TrustedFunctionIndexType";
                    trustedFunc.addArgs(new DataType(trustedFunctionIndexType), null);

                    trustedFunc.addArgs(new DataType("TrustedFunctionParameterRefType"), null);

                    Writer.var(hOut, trustedFunc, 0);
                    trustedFunctions.add(funcName);
                }
            }
        }
        // genTrustedFunctionsID_h is skipped entirely when no application enabled any such
        // function.
        if (trustedFunctions.size() > 0) {
            genTrustedFunctionsID_h(hOut, trustedFunctions);
        }

        genApps_SegStart_End(hOut);
    }

    /** generate ErrorHook_ function */
    final static public Func getNameErrorHook(final String name) {
        // Gives void ErrorHook_<name>(StatusType error); for example, App1 yields ErrorHook_App1.
        Func res = new Func(VOID, "ErrorHook_" + name, null);
        res.addArgs(StatusType, "error");
        return res;
    }

    final static public Func getNameShutdownhook(final String name) {
        // Same single StatusType argument named error as the error hook, under the ShutdownHook_
        // prefix.
        Func res = new Func(VOID, "ShutdownHook_" + name, null);
        res.addArgs(StatusType, "error");
        return res;

    }

    final static public Func getNameStartUpHook(final String name) {
        Func res = new Func(VOID, "StartupHook_" + name, null);
        // The only one of the three hooks declared with a void argument list.
        res.addArgs(VOID, null);
        return res;
    }

    /**
     * generate application modes - names and id
     * @param hOut
     */
    private void genAppModes_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Application modes");
        for (int i = 0; i < this.oilModel.getAppModeList().size(); i++) {
            Element appmode = this.oilModel.getAppModeList().get(i);
            String name = Model.getObjName(appmode);
            String id = this.oilModel.model().getValue(appmode, "id");
            // Modes with an empty id are skipped. Otherwise the id text is pasted into a cast
            // unchanged, so id 2 gives ((AppModeType)2).
            if (id.length() != 0) {
                Def def = new Def(name, "AppMode ID");
                def = def.setValue("((AppModeType)" + id + ")");
                Writer.define(hOut, def);
            }
        }
    }

    /** generate task defines */
    private void genTasks_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Task definitions");

        Vector<Element> taskList = this.oilModel.getTaskList();
        for (int i = 0; i < taskList.size(); i++) {
            Element task = taskList.get(i);
            final String name = Model.getObjName(task);
            // The ID comes from getObjId and not from the loop position, so the list order does
            // not decide task IDs.
            final int id = this.oilModel.getObjId(task);
            Def def = new Def(name, "Task ID");
            def = def.setValue("((TaskType)" + Generator.mkObjId("OBJECT_TASK", id) + ")");
            Writer.define(hOut, def);

            final String taskType ;
            // With fast terminate on, every task entry point is declared as returning OSTASKTYPE
            // rather than void. The name is Func plus the task name, so task T1 gives FuncT1.
            if (this.oilModel.isFastTerminate()) {
                taskType = "OSTASKTYPE";
            } else {
                taskType = "void";
            }
            Func func = new Func(new DataType(taskType), "Func" + name, "Task entry point");
            func.addArgs(VOID, null);
            // Written through Writer.extern, while the hook and callback prototypes elsewhere go
            // through Writer.var.
            Writer.extern(hOut, func, 0);
        }
    }

    /** generate ISR defines */
    private void genISRs_h(final PrintWriter hOut) {
        // Order: first the function-name mapping for all ISRs, then level and priority for all
        // ISRs, then ISR2 defines, then ISR1 IDs, and last the subclass entry and ID section.
        genIsrFunction(hOut);

        Writer.rem(hOut, "ISRs definition");

        genIsrLevelAndPrio(hOut);
        genIsr2Defines(hOut);

        Writer.rem(hOut, "ISR1 id");
        for (int i = 0; i < this.oilModel.getIsr1List().size(); i++) {
            Element isr = this.oilModel.getIsr1List().get(i);
            String name = Model.getObjName(isr);
            // An ISR1 gets only genIsrType with its getObjId. Unlike an ISR2, it never gets an
            // _app define.
            genIsrType(hOut, name, this.oilModel.getObjId(isr));
            // Do not support memory protection for ISR1s
        }

        genIsrEntryAndId(hOut);
    }

    abstract protected void genIsrEntryAndId(final PrintWriter hOut);

    private void genIsrFunction(final PrintWriter hOut) {
        Writer.rem(hOut, "ISR functions");
        for (int i = 0; i < this.oilModel.getIsrList().size(); i++) {
            Element isr = this.oilModel.getIsrList().get(i);
            String func = this.oilModel.model().getValue(isr, "IsrFunction");
            String name = Model.getObjName(isr);

            // The Def is built for every ISR but written only when the check below passes, so an
            // IsrFunction of "AUTO" or "" produces no OS_isr_ define.
            Def isrFunc = new Def("OS_isr_" + name, null);
            isrFunc = isrFunc.setValue(func);

            // only a real identifier is mapped to the ISR function name
            if (!func.equals("") && !func.equals("AUTO") && Model.isID(func)) {
                Writer.define(hOut, isrFunc);
            }
        }
    }

    private void genIsr2Defines(final PrintWriter hOut) {
        for (int i = 0; i < this.oilModel.getIsr2List().size(); i++) {
            Element isr = this.oilModel.getIsr2List().get(i);
            String name = Model.getObjName(isr);

            // When memory protection is on, each ISR2 also gets <name>_app, defined as the name of
            // the application that getApp("ISR", name) returns.
            if (this.oilModel.isMemProtection()) {
                Element app = this.oilModel.getApp("ISR", name);
                Def defApp = new Def(name + "_app", null);
                defApp = defApp.setValue(Model.getObjName(app));
                Writer.define(hOut, defApp);
            }

            final int id = this.oilModel.getObjId(isr);
            genIsrType(hOut, name, id);
        }
    }

    private void genIsrLevelAndPrio(final PrintWriter hOut) {
        for (int i = 0; i < this.oilModel.getIsrList().size(); i++) {
            Element isr = this.oilModel.getIsrList().get(i);
            String name = Model.getObjName(isr);
            String category = this.oilModel.model().getValue(isr, "CATEGORY");
            genIrqCh(hOut, isr, name, category);
            // One PRIORITY value feeds both defines. For example, ISR Can0 with PRIORITY 5 gives
            // Can0LEVEL and Can0PRIORITY both set to 5.
            long prio = this.oilModel.model().getValueLong(isr, "PRIORITY");
            Def defIsrLevel = new Def(name + "LEVEL",
                    "interrupt level of " + name);
            defIsrLevel = defIsrLevel.setValue(prio);
            Def defIsrPrio = new Def(name + "PRIORITY",
                    "priority of " + name);
            defIsrPrio = defIsrPrio.setValue(prio);

            Writer.define(hOut, defIsrLevel);
            Writer.define(hOut, defIsrPrio);
        }
    }

    /** generate Resource definitions */
    private void genResources_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Resources definitions");

        // Counts the resources that actually received a define, meaning those with a non-empty Id.
        // The count is handed to getResSchedulerId.
        int idResSchedelur = 0;

        for (Element res : this.oilModel.model.getResWithoutResScheduler()) {
            final String name = Model.getObjName(res);
            if (!this.oilModel.model().getValue(res, "Id").equals("")) {
                int objId = this.oilModel.getObjId(res);
                defResourceId(hOut, name, objId);
                idResSchedelur++;
            }
        }
        // RES_SCHEDULER is written only when OSRES_SCHEDULER is set. For example, three resources
        // with a non-empty Id lead to getResSchedulerId(3).
        if (Define.OSRES_SCHEDULER.isSet()) {
            defResourceId(hOut, "RES_SCHEDULER", oilModel.getResSchedulerId(idResSchedelur));
        }
    }

    private void defResourceId(final PrintWriter hOut
    , final String name
    , int objId) {
        Def defRes = new Def(name, "Resource ID");
        defRes = defRes.setValue("((ResourceType)"
                + Generator.mkObjId("OBJECT_RESOURCE", objId) + ")");
        Writer.define(hOut, defRes);
    }

    /** generate Event definitions */
    private void genEvents_h(final PrintWriter hOut) {
        Vector<Element> eventList = this.oilModel.model().getObjects("EVENT");
        Writer.rem(hOut, "Events definition");
        for (int i = 0; i < eventList.size(); i++) {
            Element event = eventList.get(i);
            String name = Model.getObjName(event);
            // The MASK text is used unchanged, so MASK 0x4 gives ((EventMaskType)0x4).
            String mask = this.oilModel.model().getValue(event, "MASK");

            Def defEvent = new Def(name, "Event mask");
            defEvent = defEvent.setValue("((EventMaskType)" + mask + ")");
            Writer.define(hOut, defEvent);
        }
    }

    /** generate Alarm defines */
    @SuppressWarnings("boxing")
    private void genAlarms_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Alarms identification");
        for (int i = 0; i < this.oilModel.getAlarmList().size(); i++) {
            Element alarm = this.oilModel.getAlarmList().get(i);
            String name = Model.getObjName(alarm);

            // Alarm IDs use the loop index, so the first alarm in getAlarmList gets
            // mkObjId("OBJECT_ALARM", 0).
            Def defAlarms = new Def(name, "Alarm ID");
            defAlarms = defAlarms.setValue("((AlarmType)"
                    + Generator.mkObjId("OBJECT_ALARM", i) + ")");
            Writer.define(hOut, defAlarms);

            String callbackname = this.oilModel.model().getValue(alarm, "ACTION.ALARMCALLBACKNAME");
            // A void(void) callback prototype is written only when ACTION.ALARMCALLBACKNAME is
            // non-empty.
            if (callbackname.length() != 0) {
                Func func = new Func(VOID, callbackname,
                        "callback function of " + name);
                func.addArgs(VOID, null);
                Writer.var(hOut, func, 0);
            }
        }
    }

    /**
     * Pairs a macro suffix with the nanosecond divisor used in the conversion macros of
     * genCounters_h.
     */
    private class Units {
        String name;
        int ns;

        Units(final String name, final int ns) {
            this.name = name;
            this.ns = ns;
        }
    }

    /**
     * generate Counter defines
     * @param hOut
     */
    @SuppressWarnings("boxing")
    private void genCounters_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Counters identification");
        for (int i = 0; i < this.oilModel.getCtrList().size(); i++) {
            Element counter = this.oilModel.getCtrList().get(i);
            String name = Model.getObjName(counter);
            // MINCYCLE and MAXALLOWEDVALUE pass through Calculator.ctrConvToTicks here, unlike
            // genTimers_h, which uses the raw model values.
            Long minCycle = (long) Calculator.ctrConvToTicks(
                    this.oilModel.model().getValueLong(counter, "MINCYCLE"),
                    counter, this.oilModel.model(), this.oilModel.getOs());
            Long maxallowedvalue = (long) Calculator.ctrConvToTicks(
                    this.oilModel.model().getValueLong(counter, "MAXALLOWEDVALUE"),
                    counter, this.oilModel.model(), this.oilModel.getOs());
            // For a HARDWARE counter the converted maximum is replaced by a constant:
            // MAXALLOWEDVALUE_STM when isHWCounter matches "STM", otherwise MAXALLOWEDVALUE.
            // eTimer counters are not checked here.
            if (this.oilModel.model().getValue(counter, "TYPE").equals("HARDWARE")) {
                if ((this.oilModel.isHWCounter(counter, "STM"))) {
                    maxallowedvalue = Constants.MAXALLOWEDVALUE_STM;
                } else {
                    maxallowedvalue = Constants.MAXALLOWEDVALUE;
                }
            }

            String tickperbase = this.oilModel.model().getValue(counter, "TICKSPERBASE");

            Def defCounter = new Def(name, "Counter ID");
            defCounter = defCounter.setValue("((CounterType)"
                    + Generator.mkObjId("OBJECT_COUNTER", i) + ")");
            Writer.define(hOut, defCounter);

            Def defMinCycle = new Def("OSMINCYCLE_" + name, name);
            // Long.toHexString gives lowercase digits without leading zeros, so 255 becomes
            // ((TickType)0xff).
            defMinCycle = defMinCycle.setValue("((TickType)0x"
                    + Long.toHexString(minCycle) + ")");
            Writer.define(hOut, defMinCycle);

            Def defMaxAllowValue = new Def("OSMAXALLOWEDVALUE_" + name, name);
            defMaxAllowValue = defMaxAllowValue.setValue("((TickType)0x"
                    + Long.toHexString(maxallowedvalue) + ")");

            Writer.define(hOut, defMaxAllowValue);

            Def defTicksPerBase = new Def("OSTICKSPERBASE_" + name, name);
            // The TICKSPERBASE text gets a UL suffix, so 1 becomes 1UL.
            defTicksPerBase = defTicksPerBase.setValue(tickperbase + "UL");
            Writer.define(hOut, defTicksPerBase);

            // Each counter gets one conversion macro per entry, from nanoseconds up to seconds.
            Units[] units = {new Units("NS", 1),
                    new Units("US", 1000),
                    new Units("MS", 1000000),
                    new Units("SEC", 1000000000),
            };
            for (Units unit : units) {
                long v = (long) Calculator.getPeriod(counter, this.oilModel.model(), this.oilModel.getOs());
                // A negative period from Calculator.getPeriod suppresses the macro for that unit.
                if (v < 0) {
                    continue;
                }
                Def converMacro = new Def("OS_TICKS2"
                        + unit.name + "_" + name + "(ticks)", "");
                // Example: counter C1 with period 1000 and unit MS gives OS_TICKS2MS_C1(ticks) as
                // (PhysicalTimeType)((OSQWORD)(ticks)*1000ULL/1000000UL).
                converMacro = converMacro.setValue("(PhysicalTimeType)((OSQWORD)(ticks)*"
                        + v + "ULL/" + unit.ns + "UL)");
                Writer.define(hOut, converMacro);
            }
        }
        // Time constants are written once, after every counter.
        this.genTimeConst(hOut);
    }

    /** generate the time constant for all counters */
    private void genTimeConst(final PrintWriter hOut) {
        // Each key becomes a macro whose value is the BigInteger in decimal, written in the map's
        // own iteration order.
        for (Map.Entry<String,BigInteger> entry : this.oilModel.getTimeConst().entrySet()) {
            Def timeconst = new Def(entry.getKey(), "");
            timeconst = timeconst.setValue(entry.getValue().toString());
            Writer.define(hOut, timeconst);
        }
    }

    /**
     * generate Systimer
     * @param hOut
     */
    private void genTimers_h(final PrintWriter hOut) {
        // timers and type are parallel arrays, and a timer's suffix is picked by position.
        // SecondTimer pairs with "2", which gives OSMINCYCLE2 and OSTICKDURATION2.
        String[] timers = {"SysTimer", "SecondTimer", "SysTimerCore1", "SecondTimerCore1"};
        String[] type = {"", "2", "CORE1", "2CORE1"};
        int index = 0;

        for (String timer : timers) {
            String STimerVal = this.oilModel.model()
                    .getValue(this.oilModel.getOs(), "TargetMCU." + timer);
            String s = type[index];
            // generate the system timer if only if available
            if (!STimerVal.equals("NONE") && !STimerVal.equals("")) {
                Element counter = this.oilModel.getSysCounter(timer);
                String period = this.oilModel.getPeriod(timer);
                // Raw model values are used here, with no ctrConvToTicks conversion.
                Long minCycle = this.oilModel.model().getValueLong(counter, "MINCYCLE");
                Long maxallowedvalue = this.oilModel.model().getValueLong(counter, "MAXALLOWEDVALUE");
                if (this.oilModel.model().getValue(counter, "TYPE").equals("HARDWARE")) {
                    if (this.oilModel.isHWCounter(counter, "STM")) {
                        maxallowedvalue = Constants.MAXALLOWEDVALUE_STM;
                    } else if (this.oilModel.isHWCounter(counter, "eTimer0")
                            || this.oilModel.isHWCounter(counter, "eTimer1")
                            || this.oilModel.isHWCounter(counter, "eTimer2")) {
                        maxallowedvalue = Constants.MAXALLOWEDVALUE_ETIMER;
                    } else {
                        maxallowedvalue = Constants.MAXALLOWEDVALUE;
                    }
                }
                // Caps the maximum at 32 bits, so any larger value is written as
                // ((TickType)0xffffffff).
                if (maxallowedvalue > 0xFFFFFFFFL) {
                    maxallowedvalue = 0xFFFFFFFFL;
                }

                String tickperbase = this.oilModel.model().getValue(counter, "TICKSPERBASE");

                Def defMinCycleTimer = new Def("OSMINCYCLE" + s, timer);
                defMinCycleTimer = defMinCycleTimer.setValue("((TickType)0x"
                        + Long.toHexString(minCycle) + ")");
                Writer.define(hOut, defMinCycleTimer);

                Def defMaxAllowValueTimer = new Def("OSMAXALLOWEDVALUE" + s, timer);
                defMaxAllowValueTimer = defMaxAllowValueTimer.setValue("((TickType)0x"
                        + Long.toHexString(maxallowedvalue) + ")");
                Writer.define(hOut, defMaxAllowValueTimer);

                Def defTicksPerBaseTimer = new Def("OSTICKSPERBASE" + s, timer);
                defTicksPerBaseTimer = defTicksPerBaseTimer.setValue(tickperbase + "UL");
                Writer.define(hOut, defTicksPerBaseTimer);

                Def defTicksDuration = new Def("OSTICKDURATION" + s, timer);
                // The duration is the text from getPeriod(timer) with UL appended.
                defTicksDuration = defTicksDuration.setValue(period + "UL");
                Writer.define(hOut, defTicksDuration);
            }
            // Incremented on every pass, skipped timers included, so type[index] stays aligned
            // with the timer being processed.
            index++;
        }

        // OSTPTICKDURATION is written only when time protection is on and TPTimer.Period is
        // non-empty.
        if (this.oilModel.isTimeProtection()) {
            String period = this.oilModel.model().getValue(this.oilModel.getOs(), "TargetMCU.TPTimer.Period");
            if (period.length() > 0) {
                Def defTPTicksDuration = new Def("OSTPTICKDURATION", "TPTimer");
                defTPTicksDuration = defTPTicksDuration.setValue(period + "UL");
                Writer.define(hOut, defTPTicksDuration);
            }
        }
    }

    /**
     * generate messages
     * All messages are encoded in the same way : ((MessageIdentifier)obj_id)
     * @param hOut
     */
    protected void genMessages_h(final PrintWriter hOut) {
        Writer.rem(hOut, "Messages identification");

        // Receive message IDs come first, then send message IDs and their objects, then flags,
        // then callbacks.
        genRcvMessageDefines(hOut);
        genSndMessageDefines(hOut);
        genMsgFlagsIidentification(hOut);

        genMsgCallback(hOut);
    }

    private void genMsgCallback(final PrintWriter hOut) {
        Writer.rem(hOut, "Message callback prototypes");
        // Uses the same three-argument getObjects form as the hook checks, picking messages whose
        // NOTIFICATION is COMCALLBACK. Each gets a void(void) prototype named by
        // CALLBACKROUTINENAME.
        Vector<Element> msgCallbackList = this.oilModel.model().getObjects("MESSAGE",
                "NOTIFICATION", "COMCALLBACK");
        for (int i = 0; i < msgCallbackList.size(); i++) {
            Element msg = msgCallbackList.get(i);
            String name = Model.getObjName(msg);
            String routinename = this.oilModel.model().getValue(msg, "NOTIFICATION.CALLBACKROUTINENAME");
            Func func = new Func(VOID, routinename, name);
            func.addArgs(VOID, null);
            Writer.var(hOut, func, 0);
        }
    }

    private void genMsgFlagsIidentification(final PrintWriter hOut) {
        Writer.rem(hOut, "Flags identification");
        Vector<Element> msgFlagList = this.oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "FLAG");
        for (int i = 0; i < msgFlagList.size(); i++) {
            Element msg = msgFlagList.get(i);
            String name = Model.getObjName(msg);
            String flagname = this.oilModel.model().getValue(msg, "NOTIFICATION.FLAGNAME");
            // "&" is chosen only when the debug level is above 1.
            String qAddress = (this.oilModel.getDebugLevel() > 1) ? "&" : "";
            genNotficationFlagName(hOut, i, name, flagname, qAddress);

            // Function-like macros: FLAGNAME F1 gives ReadFlag_F1() expanding to OSReadFlag(F1),
            // and ResetFlag_F1() expanding to OSResetFlag(F1).
            Def defReadFlag = new Def("ReadFlag_" + flagname + "()", name);
            defReadFlag = defReadFlag.setValue("OSReadFlag(" + flagname + ")");
            Writer.define(hOut, defReadFlag);

            Def defResetFlag = new Def("ResetFlag_" + flagname + "()", name);
            defResetFlag = defResetFlag.setValue("OSResetFlag(" + flagname + ")");
            Writer.define(hOut, defResetFlag);
        }
    }

    /**
     * Example: name Msg1 with CDATATYPE uint8 gives a Var named OsMsg1Object of type uint8.
     */
    static public Var getSndMsgObj(final String name, final String cdatatype) {
        return new Var(new DataType(cdatatype),
                "Os" + name + "Object", name);
    }

    private void genSndMessageDefines(final PrintWriter hOut) {
        for (Element msg : this.oilModel.getSndMessageList()) {
            String name = Model.getObjName(msg);
            String cdatatype = this.oilModel.model().getValue(msg, "MESSAGEPROPERTY.CDATATYPE");

            // A send message gets the same ID define as a receive message, plus an extern for its
            // object.
            genMsgDef(hOut, msg);

            Var sndMsgObj = getSndMsgObj(name, cdatatype);
            Writer.extern(hOut, sndMsgObj, 0);
        }
    }

    private void genMsgDef(final PrintWriter hOut, final Element msg) {
        Def defSndMsg = new Def(Model.getObjName(msg), "Message ID");
        // The ID comes from getObjId, not from the position in the send or receive list.
        defSndMsg = defSndMsg.setValue("((MessageIdentifier)"
                + Generator.mkObjId("OBJECT_MESSAGE", this.oilModel.getObjId(msg)) + ")");
        Writer.define(hOut, defSndMsg);
    }

    private void genRcvMessageDefines(final PrintWriter hOut) {
        for (Element msg : this.oilModel.getRcvMessageList()) {
            genMsgDef(hOut, msg);
        }
    }

    /**
     * COM identification
     */
    private void genCom_h(final PrintWriter hOut) {
        Vector<Element> comList = this.oilModel.model().getObjects("COM");
        // Only the first COM object is read. Its COMAPPMODE values are numbered by position, so
        // [M1, M2] gives ((COMApplicationModeType)0) and ((COMApplicationModeType)1). Without a
        // COM object nothing is written, not even a remark.
        if (comList.size() > 0) {
            Element com1 = comList.get(0);
            Vector<String> appmodeNames = this.oilModel.model().getValues(com1, "COMAPPMODE");
            for (int i = 0; i < appmodeNames.size(); i++) {
                String name = appmodeNames.get(i);
                Def defCom = new Def(name, Model.getObjName(com1));
                defCom = defCom.setValue("((COMApplicationModeType)"
                        + i + ")");
                Writer.define(hOut, defCom);
            }
        }
    }

    private void genScheduletables_h(final PrintWriter hOut) {
        Writer.rem(hOut, "scheduletable");

        for (int i = 0; i < this.oilModel.getStList().size(); i++) {
            Element scht = this.oilModel.getStList().get(i);
            String name = Model.getObjName(scht);

            Def defSchId = new Def(name, "ScheduleTable ID");
            // Schedule table IDs use the loop index, as alarms and counters do.
            defSchId = defSchId.setValue("((ScheduleTableType)"
                    + Generator.mkObjId("OBJECT_SCHEDULETABLE", i) + ")");
            Writer.define(hOut, defSchId);
        }
    }

    abstract protected void genFooters(final PrintWriter hOut);

    /**
     * genFootersSeg runs before endif, so a subclass's segment output stays inside the OSCFG_H
     * pair; the default writes nothing.
     */
    protected void genFooters_common(final PrintWriter hOut, final String defName) {
        Def def = new Def(defName, null);
        Writer.define(hOut, def);
        GenMemMapH.genOsSection(hOut);
        genFootersSeg(hOut);
        Writer.endif(hOut);
    }

    /**
     * generate stack definitions (in bytes) of the given runable
     * @param hOut output cfg_h file
     * @param runnable task or isr
     */
    protected void genOsStackSize(final PrintWriter hOut, final Element runnable) {
        // Takes the size from oilModel.getStackSize; callers with a computed size use the
        // three-argument overload instead.
        long stackSize = this.oilModel.getStackSize(runnable);
        genOsStackSize(hOut, runnable, stackSize);
    }

    protected void genOsStackSize(final PrintWriter hOut
            , final Element runnable
            , long stackSize) {
        String name = Model.getObjName(runnable);

        Def defStack = new Def(getStkName(name), "stack size of " + name);
        defStack = defStack.setValue(stackSize);
        Writer.define(hOut, defStack);
    }

    protected static String getStkName(String name) {
        // Task T1 gives OST1STKSIZE, the same name genStackTos_common adds to the bottom index.
        return "OS" + name + "STKSIZE";
    }

    /**
     * generate both definitions bos and tos (in stack element index)
     * @param hOut
     * @param name runnable name
     * @param namePrevRunable name of the previous runnable
     * @param isTask
     */
    protected final void genStack(PrintWriter hOut,
            String name, String namePrevRunable,
            boolean isTask) {
        // Writes the bottom define first and then the top define.
        genStackBos(hOut, name, namePrevRunable, isTask);
        genStackTos(hOut, name);
    }

    /**
     * generate the top of the stack in stack element index
     * @param hOut
     * @param name
     */
    protected abstract void genStackTos(final PrintWriter hOut, final String name);

    protected void genStackTos_common(final PrintWriter hOut, final String name, final boolean needDivide) {
        // Task T1 with needDivide true gives getBosName(T1) + " + OST1STKSIZE/4"; with needDivide
        // false the /4 is left out.
        Def tos = new Def(GenCfgC.getTosName(name), name + " tos");
        tos = tos.setValue(GenCfgC.getBosName(name) + " + "
                + getStkName(name) + (needDivide ? "/4" : ""));
        Writer.define(hOut, tos);
    }

    /**
     * generate the bottom of this runnable
     * @param hOut
     * @param name
     * @param namePrevRunable name of the previous runnable
     * @param isTask
     */
    protected void genStackBos(final PrintWriter hOut,
            final String name,
            final String namePrevRunable,
            boolean isTask) {
        Def bos = new Def(GenCfgC.getBosName(name), name + " bos");
        // The bottom is set to the namePrevRunable text exactly as given, so each runnable's
        // bottom is expressed through whatever the caller passes for the previous runnable.
        bos = bos.setValue(namePrevRunable);
        Writer.define(hOut, bos);
    }
}
