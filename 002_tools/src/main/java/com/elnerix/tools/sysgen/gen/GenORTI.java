/*
 * Generates an ORTI debugger description of the configured OS from the configuration model.
 * generateOsFile writes in two passes through one OrtiWriter. The first pass, between begin_impl
 * and end_impl, declares each object kind's attributes and enum values. The second pass writes one
 * object per configured OS, task, stack, counter, alarm, resource, message, schedule table, expiry
 * point, action and application. Target-specific subclasses fill the abstract hooks and the
 * protected ORTI expression fields with C expressions for runtime values. The base class builds
 * the static parts from the model. A declaration and its objects are guarded by the same
 * conditions, so attributes stay consistent.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiAttr;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiEnum;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiObj;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiObjImpl;
import com.elnerix.tools.sysgen.gen.OrtiWriter.OrtiType;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Abstract generator base. Subclasses must assign ortiRUNNINGTASK, ortiLAST_ERROR, ortiISR_ID,
 * ortiStart and ortiStackStart before generateOsFile runs. These strings are concatenated into the
 * output as they stand, so a field left null appears as the text null.
 */
public abstract class GenORTI extends GenOsFile {

    /**
     * Message of the Error that OSTIMCNT throws when no system or second timer references the
     * requested counter.
     */
    public final static String ortiOSTIMCNTError = "ORTI OSTIMCNT Error";

    /**
     * Enumerated ORTI types carry a C base type name. Enum values added to an attribute of this
     * type are stored in that width.
     */
    protected final OrtiEnum type_enum_uchar = new OrtiEnum("unsigned char");

    protected final OrtiEnum type_enum_char = new OrtiEnum("signed char");

    protected final OrtiEnum type_enum_ushort = new OrtiEnum("unsigned short");

    // this is not a valid enum obj
    protected final OrtiEnum type_enum_empty = new OrtiEnum(null);

    // simple types
    protected final OrtiType type_string = new OrtiType("STRING");

    /**
     * Plain ORTI value types. The string type is used for descriptive attributes, and the unsigned
     * ones for numeric attributes read from target memory.
     */
    protected final OrtiType type_uchar = new OrtiType("unsigned char");

    protected final OrtiType type_ushort = new OrtiType("unsigned short");

    protected final OrtiType type_ulong = new OrtiType("unsigned long");

    // this is not a valid type obj
    protected final OrtiType type_empty = new OrtiType(null);

    public static final String NO_TASK = "NO_TASK";

    /**
     * Prefix of the main stack object names and of the matching TASK.STACK enum labels. On
     * multi-core targets it is followed by the core name.
     */
    private static final String MAIN_STACK = "MAIN_STACK";

    /**
     * Last label of the TASK.STACK enum, with value 0.
     */
    private static final String NO_STACK = "NO_STACK";

    public static final String NO_SERVICE = "NO_SERVICE";

    /**
     * Stored in fileDesc by the constructor as the description of the generated file.
     */
    private static final String ORTI_FILE = "ORTI file";

    /**
     * OS declaration section, created in genORTI_Os_Impl and printed at its end. Because it is
     * protected, an override of genOsSignal can still add attributes to it before printImpl runs.
     */
    protected OrtiObjImpl implOs;

    // false when the AUTOSAR version is 2.x
    private final boolean isGenScheduleTable;

    /*
     * Known timer hardware counters, keyed by the hardware name.
     */
    private HashMap<String, HWCounter> hwCounters;

    /**
     * Describes one hardware timer whose count register can be read directly. The constructor
     * registers the instance in hwCounters under its name. Creating an instance is enough to make
     * it known, and a second instance with the same name replaces the first.
     */
    protected class HWCounter {

        /**
         * Value width placed in the pointer cast that OSTIMCNT builds, after the word unsigned.
         */
        private DataType valueType;

        /**
         * Base address of the count register. putHwCntAddress may overwrite it after construction.
         */
        private long address;

        /**
         * When true, OSTIMCNT adds 32 bytes per configured channel to the base address.
         */
        private boolean channelDependent;

        public HWCounter(String counterName, long address, DataType valueType,
                boolean channelDependent) {
            super();
            this.valueType = valueType;
            this.address = address;
            this.channelDependent = channelDependent;
            // Registration happens inside the constructor. hwCounters must therefore exist before
            // any HWCounter is created, and the GenORTI constructor sets it up first for that
            // reason.
            hwCounters.put(counterName, this);
        }
    }

    /**
     * Created anew by each generateOsFile call. Every genORTI_* method writes through it, so those
     * methods are only usable during that call.
     */
    private OrtiWriter ortiWriter;

    /**
     * Expressions supplied by subclasses. genORTI_Os passes each one to setCoreSpecificAttr, which
     * appends [core] on multi-core targets.
     */
    protected String ortiLAST_ERROR;

    protected String ortiISR_ID;

    protected String ortiRUNNINGTASK;

    /**
     * ortiStart and ortiStackStart form each main stack's SIZE as "ortiStart - ortiStackStart".
     * ortiStackStart alone is the main stack base address and the STACK value of tasks without
     * their own stack.
     */
    protected String ortiStart;

    protected String ortiStackStart;

    /**
     * True when at least one task has its own stack. It is computed once in the constructor and
     * gates vs_SIZE in both the TASK declaration and each TASK object, so the two always agree.
     */
    private boolean tasksUseStack;

    /**
     * Produces the SERVICETRACE enum values in genORTI_Os_Impl. Subclasses can swap it through
     * setGenOrtiServiceIds.
     */
    private IGenOrtiServiceIds genOrtiTraceService = new GenOrtiServiceIdsVx(
            oilModel);

    protected IGenOrtiServiceIds getGenOrtiServiceIds() {
        return genOrtiTraceService;
    }

    /**
     * Only takes effect if it is called before generateOsFile, because genORTI_Os_Impl reads the
     * field during generation.
     */
    protected void setGenOrtiServiceIds(IGenOrtiServiceIds genOrtiService) {
        this.genOrtiTraceService = genOrtiService;
    }

    /**
     * Order matters here. The map is created before setHWspecificAddress and the fixed list
     * register counters into it. setHWspecificAddress is overridable and runs before the subclass
     * constructor body, so an override can only use state that already exists. A name it registers
     * that also appears in the fixed list is then replaced by the fixed entry.
     */
    protected GenORTI(CachedModel model) throws SysgenException {
        super(model);

        fileDesc = ORTI_FILE;

        // Any AUTOSAR version string beginning with "2" turns this off for the whole run, whatever
        // schedule tables are configured.
        isGenScheduleTable = !Release.getCurrentRelease().getReleaseMetadata()
                .getAutosarVer().startsWith("2");

        hwCounters = new HashMap<String, HWCounter>();

        // Runs after the map exists, because HWCounter's constructor writes into it.
        setHWspecificAddress();

        // Fixed table of timer names with register base addresses, value widths and channel
        // dependence. Each entry registers itself. OSTIMCNT looks entries up by the TimerHardware
        // value of a timer object.
        new HWCounter("eMIOS0", 3287941160L, DataType.LONG, true);
        new HWCounter("eMIOS1", 3287957544L, DataType.LONG, true);
        new HWCounter("eMIOS2", 3287957544L, DataType.LONG, true);
        new HWCounter("eTimer0", 4292968460L, DataType.SHORT, true);
        new HWCounter("eTimer1", 4292984844L, DataType.SHORT, true);
        new HWCounter("eTimer2", 4293001228L, DataType.SHORT, true);
        new HWCounter("STM", 4294164484L, DataType.LONG, false);
        new HWCounter("STIMOC", 980L, DataType.SHORT, false);
        new HWCounter("STM0", 4228284416L, DataType.LONG, true);
        new HWCounter("STM1", 4228300800L, DataType.LONG, true);
        new HWCounter("STM2", 4228317184L, DataType.LONG, true);
        new HWCounter("STM3", 1074819076L, DataType.LONG, true);
        new HWCounter("STM4", 1075855364L, DataType.LONG, true);
        new HWCounter("STM5", 1075859460L, DataType.LONG, true);
        new HWCounter("STM6", 1075863556L, DataType.LONG, true);
        new HWCounter("STM7", 1075867652L, DataType.LONG, true);
        new HWCounter("FTM0", 1073971204L, DataType.LONG, false);
        new HWCounter("FTM1", 1073975300L, DataType.LONG, false);
        new HWCounter("FTM2", 1074495492L, DataType.LONG, false);
        new HWCounter("FTM3", 1074499588L, DataType.LONG, false);
        new HWCounter("FTM4", 1074192388L, DataType.LONG, false);
        new HWCounter("FTM5", 1074196484L, DataType.LONG, false);
        new HWCounter("FTM6", 1074200580L, DataType.LONG, false);
        new HWCounter("FTM7", 1074204676L, DataType.LONG, false);
        new HWCounter("PIT0", 1075122180L, DataType.LONG, false);
        new HWCounter("PIT1", 1076170756L, DataType.LONG, false);

        // OR-accumulates over all tasks. An empty task list leaves tasksUseStack false, which
        // suppresses every vs_SIZE attribute.
        Vector<Element> tasks = oilModel.getTasks();

        for (Element task : tasks)
            tasksUseStack |= oilModel.taskHasStack(task);
    }

    /**
     * Default registration of the "eMIOS" entry. Overrides run during construction and may
     * register other names or replace this one.
     */
    protected void setHWspecificAddress() {
        new HWCounter("eMIOS", 3287941160L, DataType.LONG, true);
    }

    /**
     * Writes all declarations first, then all objects. The schedule table and application guards
     * are evaluated identically in both passes, so objects are never written for an undeclared
     * kind. Other kinds handle empty lists themselves: their declaration methods check for
     * elements, and their object loops produce nothing on an empty list.
     */
    @Override
    protected void generateOsFile(PrintWriter pw) throws SysgenException {

        ortiWriter = new OrtiWriter(pw);

        // Opens the declaration block, named after the model's implementation definition. end_impl
        // closes it before any object is written.
        ortiWriter.begin_impl(oilModel.getImplDefName());

        genORTI_Os_Impl();
        genORTI_Task_Impl();
        genORTI_Stack_Impl();
        genORTI_Counter_Impl();
        genORTI_Alarm_Impl();
        genORTI_Resource_Impl();
        genORTI_Message_Impl();
        // The expiry point and action declarations depend on schedule tables. Action objects are
        // written from genORTI_EP, so all three are declared together.
        if (isGenScheduleTable()) {
            genORTI_ScheduleTable_Impl();
            genORTI_EP_Impl();
            genORTI_SchAction_Impl();
        }

        if (ReleaseMeta.isVer4()) {
            genORTI_App_Impl();
        }

        // Every declaration must be added before this call. Object writing starts only after it.
        ortiWriter.end_impl();

        genORTI_Os();
        genORTI_Task();
        genORTI_Stack();
        genORTI_Counter();
        genORTI_Alarm();
        genORTI_Resource();
        genORTI_Message();
        if (isGenScheduleTable()) {
            genORTI_ScheduleTable();
            genORTI_EP();
        }

        if (ReleaseMeta.isVer4()) {
            genORTI_App();
        }
    }

    /**
     * Needs at least one configured schedule table and a non-2.x AUTOSAR version.
     */
    protected boolean isGenScheduleTable() {
        return !oilModel.getSchedTbls().isEmpty() && isGenScheduleTable;
    }

    /**
     * The alarm hooks take the alarm's position in getAlarms() and return C expression strings.
     * genORTI_Alarm and gen_AlarmTime splice these strings into larger expressions.
     */
    abstract protected String genCycleTime(int i);

    abstract protected String genAlarmValueSct(int i);

    abstract protected String genAlarmValueAlarm(int i);

    /**
     * The condition expression is used twice: as the alarm STATE, and as the multiplier in
     * gen_AlarmTime. A condition that evaluates to 0 therefore makes the time-to-expire 0.
     */
    abstract protected String genAlarmConditionSct(int i);

    abstract protected String genAlarmConditionAlarm(int i);

    /**
     * genORTI_ScheduleTable calls this with the table's COUNTER element, the table index and the
     * DURATION string, and uses the result as vs_LOCALTIME.
     */
    abstract protected String genLocalTime(Element schedTblObj, int schedTblIdx,
            String durationStr) throws SysgenException;

    /**
     * Default expression indexes OsScheduleTables by table position. genORTI_ScheduleTable appends
     * " & 0x0F" so that only the low nibble is shown as the state enum.
     */
    protected String genSchedulerState(int schedTblIdx) {
        return "OsScheduleTables[" + schedTblIdx + "].state";
    }

    /**
     * Default deviation expression for the table at the given index.
     */
    protected String genSchedulerDeviation(int schedTblIdx, Element schedTbl) {
        return "OsScheduleTables[" + schedTblIdx + "].deviation";
    }

    /** Multi-core error codes are not generated for the S12ZVM128 target. */
    protected final boolean isGenMultiCoreProp() {
        // TargetMCU needs a value or a default, because equals is called on the lookup result
        // directly. The comparison uses the enum constant's name string.
        return !oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                oilModel.getOs(), "TargetMCU").equals(
                TargetName.S12ZVM128.name());
    }

    /**
     * alarmIdx follows the order of getAlarms(). The subclass hooks must index the same order to
     * refer to the right runtime alarm.
     */
    private void genORTI_Alarm() throws SysgenException {

        Vector alarms = oilModel.getAlarms();

        int alarmIdx = 0;

        for (Object oalarm : alarms) {
            Element alarm = (Element) oalarm;
            String alarmName = BaseModel.getObjName(alarm);
            // The alarm's COUNTER reference, resolved to the counter element. It supplies both the
            // displayed name and the value expression inside gen_AlarmTime.
            Element alarmCounter = oilModel.getObjByAttValue(alarm, "COUNTER");
            Element alarmCondition = BaseModel.getFirstContainedAttByName(
                    alarm, "ACTION");

            OrtiObj obj = ortiWriter.createObj(OrtiObjName.ALARM, alarmName);

            obj.setAttr(ALARM.STATE, genAlarmConditionAlarm(alarmIdx));
            obj.setAttr(ALARM.COUNTER, BaseModel.getObjName(alarmCounter));
            // getAction throws an Error for any action kind other than task activation, event
            // setting, callback or counter increment.
            obj.setAttr(ALARM.ACTION, getAction(alarmCondition));

            // ALARMTIME
            obj.setAttr(ALARM.ALARMTIME, gen_AlarmTime(alarmIdx, alarmCounter,
                    genAlarmValueAlarm(alarmIdx), genAlarmConditionAlarm(alarmIdx)));

            // Cycle period comes entirely from the subclass hook.
            obj.setAttr(ALARM.CYCLETIME, genCycleTime(alarmIdx));

            obj.print();

            alarmIdx++;
        }
    }

    /**
     * Builds a C expression that reads a hardware counter register. It finds the system or second
     * timer whose COUNTER resolves to this exact element and looks up its TimerHardware name in
     * hwCounters. A channel-dependent counter adds 32 * Channel to the address. For example,
     * channel 2 adds 64 before the sum is printed in hex, giving "(" + mask + "*(unsigned " +
     * width + "*)0x" + hex + ")".
     */
    protected String OSTIMCNT(Element counter) throws SysgenException {

        List<Element> alarmCounterObjs = oilModel.getTimers(TimerType.SYSTEM,
                TimerType.SECOND);

        for (Object alarmCounterObje : alarmCounterObjs) {
            Element alarmCounterObj = (Element) alarmCounterObje;
            Element currentCounter = oilModel.getObjByAttValue(
                    alarmCounterObj, "COUNTER");
            // This is an identity comparison. It only matches if the model returns the same
            // Element instance for the counter that the caller passed in.
            if (currentCounter == counter) {
                String timerHardware = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                alarmCounterObj, "TimerHardware");
                String channelPath = ModelUtil.path("TimerHardware", "Channel");
                // The TimerHardware name must be registered. For an unknown name the lookup
                // returns null, and reading its address throws a NullPointerException.
                HWCounter hwCounter = getHWCounter(timerHardware);
                long counterAddr = hwCounter.address;
                // The channel is read from TimerHardware/Channel, with 0 as the default, so a
                // missing channel adds nothing.
                long channel_offset = hwCounter.channelDependent ? 32
                        * oilModel.getContainedAttValue(alarmCounterObj,
                                        channelPath, 0) : 0;

                return "("
                        + eMIOSBits(timerHardware)
                        + "*(unsigned "
                        + hwCounter.valueType.get() + "*)" + "0x"
                        + Long.toHexString((counterAddr + channel_offset)) + ")";
            }

        }

        // Error is not a SysgenException, so callers that only declare or catch SysgenException
        // will not intercept it.
        throw new Error(ortiOSTIMCNTError);
    }

    /**
     * For the four eMIOS-named timers, returns "0x<max> & " so that the register read is masked to
     * the release's maximum allowed counter value. For every other timer it returns an empty
     * string. Long.toHexString writes lowercase digits.
     */
    private String eMIOSBits(String timerHardware) throws SysgenException {

        boolean cond = timerHardware.equals("eMIOS")
                || timerHardware.equals("eMIOS0")
                || timerHardware.equals("eMIOS1")
                || timerHardware.equals("eMIOS2");
        return cond ? ("0x" + Long.toHexString(Release.getCurrentRelease()
                .getConstants().getMaxAllowedValue()) + " & ") : "";
    }

    /**
     * Declares ALARM only when alarms exist. With none, genORTI_Alarm writes no ALARM objects
     * either.
     */
    private void genORTI_Alarm_Impl() {

       if (oilModel.getAlarms().size() > 0) {

        OrtiObjImpl implAlarm = ortiWriter.createObjImpl(OrtiObjName.ALARM);
        /* STATE */
        OrtiAttr alarmState = implAlarm.addAttr(ALARM.STATE, type_enum_uchar,
                "Alarm State");
        // STOPPED=0 and RUNNING=1 are the values the subclass's alarm condition expression is
        // expected to yield.
        alarmState.addEnumValue(OrtiAlarmState.STOPPED, (long) 0);
        alarmState.addEnumValue(OrtiAlarmState.RUNNING, (long) 1);

        /* COUNTER */
        implAlarm.addAttr(ALARM.COUNTER, type_string, "Assigned Counter");

        /* ACTION */
         implAlarm.addAttr(ALARM.ACTION, type_string,
                 "Action when the alarm expires");

        /* ALARMTIME */
         implAlarm
                .addAttr(ALARM.ALARMTIME, type_ulong, "Time to expire");

        /* CYCLETIME */
         implAlarm
                .addAttr(ALARM.CYCLETIME, type_ulong, "Cycle period");

        implAlarm.printImpl();
       }
    }

    /**
     * The application index follows getSortedApps() order, as genORTI_App counts it.
     */
    protected String getAppStateRef(int index) {
        return "OsAppTable[" + index + "].state";
    }

    /**
     * Writes one vs_APPLICATION object per application in sorted order. Each object's state
     * expression uses that application's position.
     */
    private void genORTI_App() {

        int appIdx = 0;
        for (Object appObj : oilModel.getSortedApps()) {
            Element app = (Element) appObj;
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.vs_APPLICATION,
                    BaseModel.getObjName(app));

            /* vs_STATE */
            obj.setAttr(vs_APPLICATION.vs_STATE, getAppStateRef(appIdx));

            obj.print();

            appIdx++;
        }
    }

    /**
     * Declared only when applications exist. The state enum is ACCESSIBLE=0, RESTARTING=1,
     * TERMINATED=2.
     */
    private void genORTI_App_Impl() {

        if (oilModel.getSortedApps().size() > 0) {

            OrtiObjImpl implApp = ortiWriter.createObjImpl(OrtiObjName.vs_APPLICATION);

            /* Orti STATE */
            OrtiAttr attrAppState = implApp.addAttr(vs_APPLICATION.vs_STATE,
                    type_enum_uchar, "Application state");
            attrAppState.addEnumValue(VSOrtiAppState.ACCESSIBLE, (long) 0);
            attrAppState.addEnumValue(VSOrtiAppState.RESTARTING, (long) 1);
            attrAppState.addEnumValue(VSOrtiAppState.TERMINATED, (long) 2);

            implApp.printImpl();
        }
    }

    /**
     * Both hooks take the counter's position in getCounters(). get_vs_Value is used by
     * getCounterValue for counters not driven by a hardware timer.
     */
    abstract protected String get_vs_State(int index);

    abstract protected String get_vs_Value(int index);

    /**
     * counterIdx follows getCounters() order, the same order as the indexOf lookup in
     * getCounterValue, so both hooks see consistent indices. Each object's attribute set is gated
     * by the same conditions as genORTI_Counter_Impl.
     */
    private void genORTI_Counter() throws SysgenException {
        Element os = oilModel.getOs();
        Vector counters = oilModel.getCounters();

        /* COUNTER */
        int counterIdx = 0;
        for (Object counterobj : counters) {
            Element counter = (Element) counterobj;
            String counterName = BaseModel.getObjName(counter);
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.vs_COUNTER,
                    counterName);

            /* vs_MAXALLOWEDVALUE */
            long maxAllowedValue = oilModel.getMaxAllowedValue(counter);
            obj.setAttr(COUNTER.vs_MAXALLOWEDVALUE, maxAllowedValue);

            /* vs_TICKSPERBASE */
            String ticksPerBase = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(counter,
                            "TICKSPERBASE");
            obj.setAttr(COUNTER.vs_TICKSPERBASE, ticksPerBase);

            /* vs_MINCYCLE */
            String status = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(os,
                            "STATUS");
            // vs_MINCYCLE appears only when the OS STATUS is EXTENDED, the same test
            // genORTI_Counter_Impl uses when declaring it.
            if (null != status && status.equals("EXTENDED")) {
                String minCycle = oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(counter,
                                "MINCYCLE");
                obj.setAttr(COUNTER.vs_MINCYCLE, minCycle);
            }

            /* VALUE */
            obj.setAttr(COUNTER.vs_VALUE, getCounterValue(counter));

            /* vs_STATE (alarm active or no) */
            Vector alarms = oilModel.getObjsByType(OrtiObjName.ALARM);
            // This checks getObjsByType(ALARM), while the declaration checks getAlarms(). Both
            // must agree on emptiness for this attribute to match its declaration.
            if (alarms.size() > 0) {
                obj.setAttr(COUNTER.vs_STATE,
                        "(" + get_vs_State(counterIdx) + ")");
            }

            /* vs_PROPERTY */

            /* looking for counter is associated with a TimerObj */
            List<Element> counterObjs = oilModel
                    .getValidTimers(TimerType.SYS_SEC_TMR_TYPES);
            Element counterObj = null;

            // Takes the first valid system or second timer whose COUNTER value equals this
            // counter's name. Later matches are ignored.
            for (Object counterObje : counterObjs) {
                Element co = (Element) counterObje;

                String ctr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                        co, "COUNTER");

                if (null != ctr && counterName.equals(ctr)) {
                    counterObj = co;
                    break;
                }
            }
            // Example: a Period of 1000000 gives "OSTICKDURATION = 1 ms, <timer value>,
            // <TimerHardware>". Period is passed to osTickDuration in nanoseconds.
            if (counterObj != null) {
                String property = "OSTICKDURATION = "
                        + osTickDuration(oilModel.getContainedAttValue(
                                counterObj, "Period", 0))
                        + ", "
                        + BaseModel.getAttValue(counterObj)
                        + ", "
                        + oilModel
                        .getFirstValueOrDefForContainedAttWithRelPath(
                                counterObj, "TimerHardware");
                obj.setAttr(COUNTER.vs_PROPERTY, property);
            } else {
                // A counter with no matching timer is described as a software counter.
                obj.setAttr(COUNTER.vs_PROPERTY, "application software counter");
            }

            obj.print();

            counterIdx++;
        }
    }

    /**
     * Declared only when counters exist. The optional attributes use the same tests as
     * genORTI_Counter, so each object's attributes match this declaration.
     */
    private void genORTI_Counter_Impl() {

        if (oilModel.getCounters().size() > 0) {

            OrtiObjImpl implCounter = ortiWriter
                    .createObjImpl(OrtiObjName.vs_COUNTER);

            /* vs_MAXALLOWEDVALUE */
            implCounter.addAttr(COUNTER.vs_MAXALLOWEDVALUE, type_string,
                    "MAXALLOWEDVALUE");

            /* vs_TICKSPERBASE */
            implCounter.addAttr(COUNTER.vs_TICKSPERBASE, type_string,
                    "TICKSPERBASE");

            /* vs_MINCYCLE */
            Element os = oilModel.getOs();
            String status = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(os,
                            "STATUS");
            // Same EXTENDED test as in genORTI_Counter, which keeps vs_MINCYCLE declared exactly
            // when objects set it.
            if (null != status && status.equals("EXTENDED")) {
                implCounter.addAttr(COUNTER.vs_MINCYCLE, type_string,
                        "MINCYCLE");
            }

            /* VALUE */
            implCounter.addAttr(COUNTER.vs_VALUE, getCounterValueType(),
                    "Current Value");

            /* vs_STATE (alarm active or no) */
            Vector alarms = oilModel.getAlarms();
            // NO_ALARM=0 and ALARM=1 are the values the subclass's vs_STATE expression is expected
            // to produce.
            if (alarms.size() > 0) {
                OrtiAttr attrState = implCounter.addAttr(COUNTER.vs_STATE,
                        type_enum_uchar, "Activated Alarm");
                attrState.addEnumValue(NO_ALARM, (long) 0);
                attrState.addEnumValue("ALARM", (long) 1);
            }

            /* vs_PROPERTY */
            implCounter.addAttr(COUNTER.vs_PROPERTY, type_string,
                    "Counter Properties");

            implCounter.printImpl();
        }
    }

    /**
     * Type of the counter vs_VALUE attribute, chosen by the subclass to match the width of its
     * value expressions.
     */
    protected abstract OrtiType getCounterValueType();

    /**
     * Sets SIZE, a fixed STACKDIRECTION of DOWN, and FILLPATTERN. Outside debug mode the pattern
     * is normalised through Long.decode: "0x55555555" stays "0x55555555", and decimal "255"
     * becomes "0xFF". Text that Long.decode cannot parse throws NumberFormatException. In debug
     * mode the pattern is passed through unchanged.
     */
    private void gen_Stack_SizeDirectionPattern(OrtiObj obj,
            String stackSize, String fillPattern) {

        obj.setAttr(STACK.SIZE, stackSize);

        String stackDirection = "DOWN";
        obj.setAttr(STACK.STACKDIRECTION, stackDirection);

        // Reassigning fillPattern changes only this local parameter. The caller's string is reused
        // unchanged for the next stack.
        if (!AutoGen.debugMode) {
            long patternLong = Long.decode(fillPattern);
            fillPattern = "0x"
                    + Long.toHexString(patternLong).toUpperCase();
        }

        obj.setAttr(STACK.FILLPATTERN, fillPattern);
    }

    /**
     * Writes stacks in a fixed order: one main stack per core, the common ISR stack of each core
     * that uses one, each task that owns a stack, then every category 2 ISR when memory protection
     * is allowed. Everything is skipped at debug level 4, matching genORTI_Stack_Impl.
     */
    private void genORTI_Stack() throws SysgenException {

        Element os = oilModel.getOs();
        Vector tasks = oilModel.getTasks();
        Vector cat2Isrs = oilModel.getCat2Isrs();

        if (oilModel.getDebugLevel() != 4) {
            /* FILLPATTERN */
            String fillPattern = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(os,
                            ModelUtil.path("STACKMONITORING", "Pattern"));
            // Defaults to 0x55555555 when STACKMONITORING/Pattern has no value.
            if (null == fillPattern)

                fillPattern = "0x55555555";

            /*
             * MainStack
             */
            for (int core = 0; core < oilModel.getNumberOfCores(); core++) {
                // On two cores this writes MAIN_STACK plus each core name, with BASEADDRESS
                // ortiStackStart[0] and ortiStackStart[1]. On one core the index is omitted.
                OrtiObj obj = ortiWriter.createObj(OrtiObjName.STACK,
                        MAIN_STACK + Model.CORE_NAMES[core]);

                /* BASEADDRESS */
                obj.setAttr(STACK.BASEADDRESS,
                        makeCoreSpecific(ortiStackStart, core));

                /* SIZE */
                String sizeStr = makeCoreSpecific(ortiStart, core) + " - "
                        + makeCoreSpecific(ortiStackStart, core);
                gen_Stack_SizeDirectionPattern(obj, sizeStr, fillPattern);
                obj.print();

            }

            /*
             * ISR_STACK
             */
            for (int i = 0; i < oilModel.getNumberOfCores(); i++) {
                // The size attribute name is built per core, as "IsrStackSize" plus the core name,
                // and is read from the OS element with 0 as the default.
                String coreSpecIsrStackSize = "IsrStackSize" + Model.CORE_NAMES[i];

                // Only cores that use a common ISR stack get an ISR_STACK object. Its base address
                // is "OsIsrCoreEnd_[i]" on multi-core targets and "OsISRStack" otherwise.
                if (oilModel.isCommonIsrStackUsed(i)) {
                    long isrStackSize = oilModel.getContainedAttValue(os,
                            coreSpecIsrStackSize, 0);
                    OrtiObj obj = ortiWriter.createObj(OrtiObjName.STACK,
                            "ISR_STACK" + Model.CORE_NAMES[i]);

                    /* BASEADDRESS */
                    obj.setAttr(
                            STACK.BASEADDRESS,
                            (oilModel.getNumberOfCores() > 1) ? makeCoreSpecific(
                                    "OsIsrCoreEnd_", i) : "OsISRStack");

                    /* SIZE */
                    String isrStackSizeStr = String.format("%s", isrStackSize);
                    gen_Stack_SizeDirectionPattern(obj, isrStackSizeStr,
                            fillPattern);

                    obj.print();
                }
            }

            /* TaskStack */

            int taskIndex = 0;

            // taskIndex counts every task, including tasks without a stack. The index given to
            // getTaskStack is therefore the position in getTasks(), as in genORTI_Task and
            // genORTI_Task_Impl.
            for (Object taskobj : tasks) {

                Element task = (Element) taskobj;
                if (oilModel.taskHasStack(task)) {
                    String taskName = BaseModel.getObjName(task);
                    OrtiObj obj = ortiWriter.createObj(OrtiObjName.STACK,
                            taskName + "_STACK");

                    /* BASEADDRESS */

                    genORTI_Stack_Task_BASEADDRESS(obj, taskIndex, taskName);

                    long sizeLong = oilModel.getContainedAttValue(task,
                            "STACKSIZE", 0);

                    /* SIZE */
                    String sizeStr = String.format("%s", sizeLong);
                    gen_Stack_SizeDirectionPattern(obj, sizeStr, fillPattern);

                    obj.print();
                }

                // Incremented outside the taskHasStack check so that the indices stay aligned with
                // getTasks().
                taskIndex++;
            }

            // Per-ISR stacks exist only when memory protection is allowed. Their size comes from
            // the ISR level map of the ISR's core, keyed by PRIORITY. Each category 2 ISR's
            // priority must have an entry there, otherwise level is null.
            if (oilModel.isMPAllowed()) {
                int isrIndex = 0;

                for (Object oisr : cat2Isrs) {

                    Element isr = (Element) oisr;

                    String isrName = BaseModel.getObjName(isr);
                    OrtiObj obj = ortiWriter.createObj(OrtiObjName.STACK,
                            isrName + "_STACK");

                    /* BASEADDRESS */

                    genORTI_Stack_ISR_BASEADDRESS(obj, isrIndex, isrName);

                    // Size is taken from the ISR's priority level on its own core, not from an
                    // attribute of the ISR itself.
                    CachedModel.IsrLevel level = oilModel
                            .getCat2IsrLevelMap(
                                    oilModel.getCoreForObj(isr))
                            .get(oilModel.getContainedAttValue(isr,
                                    "PRIORITY", 0));

                    /* SIZE */
                    String sizeStr = String.format("%s", level.getStkSize());
                    gen_Stack_SizeDirectionPattern(obj, sizeStr, fillPattern);

                    obj.print();

                    isrIndex++;
                }
            }
        }
    }

    protected abstract void genORTI_Stack_ISR_BASEADDRESS(OrtiObj obj, int isrIndex,
            String isrName);

    /**
     * Default base address of a task stack. Subclasses can override it when BASEADDRESS needs more
     * than the getTaskStack expression.
     */
    protected void genORTI_Stack_Task_BASEADDRESS(OrtiObj obj, int taskIndex,
            String taskName) {

        obj.setAttr(STACK.BASEADDRESS, getTaskStack(taskName, taskIndex));
    }

    /**
     * Must return the same expression for a given task in every call, because it is used both for
     * the STACK enum in genORTI_Task_Impl and for stack base addresses.
     */
    protected abstract String getTaskStack(String taskName, int taskIndex);

    /**
     * Declares STACK unless the debug level is 4, the same test genORTI_Stack uses.
     */
    private void genORTI_Stack_Impl() {

        if (oilModel.getDebugLevel() != 4) {
            OrtiObjImpl implStack = ortiWriter.createObjImpl(OrtiObjName.STACK);

            /* BASEADDRESS */
            implStack.addAttr(STACK.BASEADDRESS, type_empty,
                    "Stack Start Address");

            /* SIZE */
            implStack.addAttr(STACK.SIZE, type_ushort, "Stack Size");

            /* STACKDIRECTION */
            implStack.addAttr(STACK.STACKDIRECTION, type_string,
                    "Direction of Stack Growth");

            /* FILLPATTERN */
            implStack.addAttr(STACK.FILLPATTERN, type_ulong, "Fill Pattern");
            implStack.printImpl();
        }

    }

    /**
     * Writes one TASK object per task, in getTasks() order. Several attributes mirror conditions
     * in genORTI_Task_Impl: the ECC1 conformance class, debug level 4 and tasksUseStack. PRIORITY
     * is the subclass's expression when extended resources exist. Otherwise it is a constant
     * global priority.
     */
    private void genORTI_Task() throws SysgenException {

        Vector tasks = oilModel.getTasks();
        Vector extRess = oilModel.getExtRess();
        long debug_level = oilModel.getDebugLevel();

        /* TASK */
        int taskIndex = 0;
        for (Object taskobj : tasks) {

            Element task = (Element) taskobj;

            String taskName = BaseModel.getObjName(task);
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.TASK, taskName);

            /* PRIORITY */
            int obj_id = oilModel.getObjId(task);
            long prio = oilModel.getContainedAttValue(task, "Prio", 0);// actual
                                                                            // priority
            String cc = oilModel.getCC();
            int taskCoreIndex = oilModel.getCoreForObj(task);

            // With extended resources the running priority can change at runtime, so a subclass
            // supplies an expression instead of a constant.
            if (extRess.size() > 0) {

                genORTI_Task_extResList_PRIORITY(obj, obj_id);
            } else {

                /*
                 * No Ext Resource
                 */
                long tmpPrio = prio;

                /* If more then one core then increase for global priority */
                for (int i = 0; i < taskCoreIndex; i++) {
                    // Builds the global priority by adding the task counts of all lower-numbered
                    // cores to the internal Prio. Example: a core 1 task with Prio 2, where core 0
                    // has 5 tasks, gives 7. genPrio uses the same offsets, so the value matches an
                    // enum label.
                    tmpPrio += oilModel.getObjsByTypeForCore("TASK", i)
                            .size();
                }
                obj.setAttr(TASK.PRIORITY, tmpPrio);
            }

            /* STATE */

            obj.setAttr(TASK.STATE, getORTI_Task_getState(task, prio,
                    obj_id, cc));

            /* STACK */
            if (debug_level != 4) {

                if (oilModel.taskHasStack(task)) {
                    genORTI_Task_STACK(obj, taskIndex, taskName);
                }

                else {
                    // A task without its own stack reports the main stack of its core,
                    // "ortiStackStart[core]" on multi-core targets. This matches a MAIN_STACK enum
                    // value.
                    obj.setAttr(TASK.STACK, makeCoreSpecific(ortiStackStart,
                            taskCoreIndex));
                }
            }

            // Event attributes exist only for the ECC1 conformance class, the same test as in
            // genORTI_Task_Impl.
            if (cc.equals("ECC1")) {

                /* vs_EVENTS */
                Vector taskEvents = oilModel.getValuesOrDefForContainedAttWithRelPath(task, "EVENT");

                // A task with no EVENT reference reports constant 0 for both event attributes
                // instead of calling the hooks.
                if (taskEvents.size() > 0) {

                    genORTI_Task_vs_EVENTS(obj, prio, obj_id);

                } else {
                    obj.setAttr(TASK.vs_EVENTS, (long) 0);
                }

                /* vs_WAITEVENTS */

                if (taskEvents.size() > 0) {

                    genORTI_Task_vs_WAITEVENTS(obj, prio, obj_id, taskCoreIndex);
                } else {
                    obj.setAttr(TASK.vs_WAITEVENTS, (long) 0);
                }

                /* vs_MASKS */
                Vector events = oilModel.getObjsByAttValues(task, "EVENT");
                String masks = "";
                // Builds "EV_A = 0x1, EV_B = 0x4" from each referenced event's MASK, with the
                // separator placed only between entries. A task with no events gets an empty
                // string.
                for (Object eventobj : events) {
                    Element event = (Element) eventobj;
                    int mask = (int) oilModel.getContainedAttValue(event, "MASK", 0);
                    masks += ((masks.length() > 0) ? ", " : "")
                            + BaseModel.getObjName(event) + " = " + "0x"
                            + Integer.toHexString(mask);
                }
                obj.setAttr(TASK.vs_MASKS, masks);
            }

            // Tasks without their own stack report size 0, so every task carries vs_SIZE whenever
            // any task uses a stack.
            if (tasksUseStack) {
                /* vs_SIZE */
                long stackSize = oilModel.taskHasStack(task) ? oilModel.getContainedAttValue(task, "STACKSIZE", 0)
                        : 0L;
                obj.setAttr(TASK.vs_SIZE, stackSize);
            }

            /* vs_PROPERTY */
            String property = "";

            Vector events = oilModel.getValuesOrDefForContainedAttWithRelPath(task, "EVENT");

            // Example result: "EXTENDED, FULLPREEMPT, Priority: 5, AUTOSTART". Any EVENT reference
            // makes the task EXTENDED.
            property += ((events.size() > 0) ? "EXTENDED" : "BASIC") + ", ";

            String scheduling = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(task, "SCHEDULE");
            // Only SCHEDULE value NON gives NONPREEMPT. A missing or any other value gives
            // FULLPREEMPT.
            property += ((null != scheduling && scheduling.equals("NON")) ? "NONPREEMPT"
                    : "FULLPREEMPT")
                    + ", ";

            // Shows the configured PRIORITY attribute, not the internal Prio used for the PRIORITY
            // attribute above.
            property += "Priority: "
                    + oilModel.getContainedAttValue(task, "PRIORITY", 0);

            String autostart = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(task, "AUTOSTART");
            if (null != autostart && autostart.equals("TRUE")) {
                property += ", AUTOSTART";
            }

            obj.setAttr(TASK.vs_PROPERTY, property);

            obj.print();

            taskIndex++;
        }
    }

    abstract protected String getORTI_Task_getState(Element task, long prio,
            int obj_id, String cc) throws SysgenException;

    protected abstract void genORTI_Task_vs_WAITEVENTS(OrtiObj obj, long prio, int obj_id, int coreId);

    protected abstract void genORTI_Task_vs_EVENTS(OrtiObj obj, long prio, int obj_id);

    protected abstract void genORTI_Task_STACK(OrtiObj obj, int id_prio, String name);

    protected abstract void genORTI_Task_extResList_PRIORITY(OrtiObj obj, int obj_id);

    /**
     * The TASK declaration is always written, even with no tasks. Its conditional attributes use
     * the same tests as genORTI_Task.
     */
    private void genORTI_Task_Impl() {

        Vector tasks = oilModel.getTasks();

        String cc = oilModel.getCC();
        Element os = oilModel.getOs();

        OrtiObjImpl implTask = ortiWriter.createObjImpl(OrtiObjName.TASK);

        /* PRIORITY */
        genPrio(implTask.addAttr(TASK.PRIORITY, type_enum_char, "Task Priority"));

        /* STATE */
        OrtiAttr attrState = implTask.addAttr(TASK.STATE, type_enum_uchar,
                "Task State");
        // State values RUNNING=0, WAITING=1, READY=2 and SUSPENDED=3 are what
        // getORTI_Task_getState expressions must evaluate to.
        attrState.addEnumValue(OrtiTaskState.RUNNING, (long) 0);
        attrState.addEnumValue(OrtiTaskState.WAITING, (long) 1);
        attrState.addEnumValue(OrtiTaskState.READY, (long) 2);
        attrState.addEnumValue(OrtiTaskState.SUSPENDED, (long) 3);

        if (cc.equals("ECC1")) {

            long eventMaskSize = oilModel.getContainedAttValue(os, "EventMaskSize",
                    0);

            OrtiType eventType = null;
            // An EventMaskSize of 8, 16 or 32 selects unsigned char, short or long. Any other size
            // leaves eventType null for both event attributes.
            if (eventMaskSize == 8) {
                eventType = type_uchar;
            } else if (eventMaskSize == 16) {
                eventType = type_ushort;
            } else if (eventMaskSize == 32) {
                eventType = type_ulong;
            }

            /* vs_EVENTS */
            implTask.addAttr(TASK.vs_EVENTS, eventType, "Events State");

            /* vs_WAITEVENTS */
            implTask.addAttr(TASK.vs_WAITEVENTS, eventType, "Waited Events");

            /* vs_MASKS */
            implTask.addAttr(TASK.vs_MASKS, type_string, "Task Event Masks");
        }

        if (oilModel.getDebugLevel() != 4) {

            /* STACK */
            OrtiAttr attrStack = implTask.addAttr(TASK.STACK,
                    type_enum_empty, "Current Task Stack");
            // Main stack labels match the object names in genORTI_Stack. Each value is
            // ortiStackStart, indexed by core on multi-core targets.
            if (oilModel.getNumberOfCores() > 1) {
                for (int i = 0; i < oilModel.getNumberOfCores(); i++)
                    attrStack.addEnumValue(MAIN_STACK + Model.CORE_NAMES[i], ortiStackStart + "[" + i
                            + "]");
            } else {
                attrStack.addEnumValue(MAIN_STACK, ortiStackStart);
            }

            int taskIndex = 0;
            // Adds one label per task that owns a stack, named taskName_STACK like its STACK
            // object. The value is the same getTaskStack expression used for its base address.
            for (Object taskobj : tasks) {
                Element task = (Element) taskobj;

                String taskName = BaseModel.getObjName(task);
                if (oilModel.taskHasStack(task)) {
                    attrStack.addEnumValue(taskName + "_STACK", getTaskStack(taskName, taskIndex));
                }
                taskIndex++;
            }

            // Stack values that match no other label display as NO_STACK.
            attrStack.addEnumValue(NO_STACK, (long) 0);
        }

        // Same gate as the vs_SIZE attribute in genORTI_Task.
        if (tasksUseStack) {
            /* vs_SIZE */
            implTask.addAttr(TASK.vs_SIZE, type_ushort, "Stack Size");
        }

        /* vs_PROPERTY */
        implTask.addAttr(TASK.vs_PROPERTY, type_string, "Task Properties");

        implTask.printImpl();
    }

    /**
     * Fills a priority enum whose labels are the tasks' PRIORITY values. Each value is the
     * internal Prio plus the number of tasks on all earlier cores. Example: with 3 tasks on core
     * 0, a core 1 task with Prio 0 maps to 3. ISR labels follow through genPrioIsr.
     */
    private void genPrio(OrtiAttr prio) {
        int core_offset = 0;
        for (int i = 0; i < oilModel.getNumberOfCores(); i++) {
            Vector coreTasks = oilModel.getObjsByTypeForCore("TASK", i);
            for (Object taskobj : coreTasks) {
                Element task = (Element) taskobj;
                String taskPrio = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                        task, "PRIORITY");
                int val = (int) oilModel.getContainedAttValue(task, "Prio", 0);
                prio.addEnumValue(taskPrio, (val + core_offset));
            }
            // The offset grows after each core is processed, so core 0 tasks keep their own Prio.
            core_offset += oilModel.getObjsByTypeForCore("TASK", i)
                    .size();
        }
        genPrioIsr(prio);
    }

    /**
     * Adds one entry per ISR, labelled ISR_<PRIORITY> with the negated priority as value. Example:
     * PRIORITY 5 gives ISR_5 = -5. The attributes that use genPrio are declared with the signed
     * char enum type, so negative values fit. ISRs with equal priority produce identical entries.
     */
    protected void genPrioIsr(OrtiAttr ortiAttr) {
        Vector isrList = oilModel.getIsrList();

        Element isr;

        String isrName;

        int prio;

        for (Object oisr : isrList) {
            isr = (Element) oisr;

            prio = (int) oilModel.getContainedAttValue(isr, "PRIORITY", 0);
            isrName = "ISR_" + prio;

            // The value is passed as a string, "-5" for priority 5, instead of a number.
            ortiAttr.addEnumValue(isrName, "" + -prio + "");

        }

    }

    /**
     * Enum type of RUNNINGISR2, chosen by the subclass to match the width of its ISR identifier.
     */
    protected abstract OrtiEnum genRunningIsrType();

    /**
     * Value shown when no ISR runs. It is used as NO_ISR in the enum and as the constant
     * RUNNINGISR2 of cores without ISRs.
     */
    protected int getNoIsrValue() {
        return oilModel.getIsrCount();
    }

    /**
     * Declares the OS section's attributes. Each attribute except vs_SMP_NUMCPU has one value per
     * core. The debug level controls which of them are traced: SERVICETRACE is declared only at
     * levels other than 1 and 3, and RUNNINGISR2 tracing is off at level 1. genOsSignal runs last,
     * so overrides can extend implOs before it is printed.
     */
    private void genORTI_Os_Impl() throws SysgenException {

        implOs = ortiWriter.createObjImpl("OS");

        /*
         * vs_SMP_NUMCPU
         */
        if (oilModel.getNumberOfCores() > 1) {
        	// Declared only on multi-core targets, matching the attribute set in genORTI_Os.
        	implOs.addAttr(OS.vs_SMP_NUMCPU, type_ulong, "Number of CPUs");
        }

        /* RUNNINGTASK */
        OrtiAttr attrRunningTask = implOs.addAttr(OS.RUNNINGTASK, type_enum_uchar,
                "Running Task Identification", oilModel.getNumberOfCores());

        // RUNNINGTASK is always marked for tracing, at every debug level.
        attrRunningTask.setToTrace(true);

        genRunningTask(attrRunningTask);

        // SERVICETRACE is declared only at debug levels other than 1 and 3. Its enum values come
        // from the service id generator.
        if (oilModel.getDebugLevel() != 1 && oilModel.getDebugLevel() != 3) {

            /* SERVICETRACE */

            OrtiAttr attrServiceTrace = implOs.addAttr(OS.SERVICETRACE, type_enum_uchar,
                    "OS Services Watch", oilModel.getNumberOfCores());
          genOrtiTraceService.generateServiceIds(attrServiceTrace);

        }

        // RUNNINGISR2 exists when there is a category 2 ISR or any core has a system timer.
        // genORTI_Os applies the same test.
        if (isIsr2Exist()) {

            /* RUNNINGISR2 */

            OrtiAttr attrRunningISR2 = implOs.addAttr(OS.RUNNINGISR2, genRunningIsrType(),
                    "Executed ISR Identification", oilModel.getNumberOfCores());
            attrRunningISR2.setToTrace(oilModel.getDebugLevel() != 1);
            genRunningIsr2Enum(attrRunningISR2);
        }

        /* RUNNINGTASKPRIORITY */
        OrtiAttr attrRunningTaskPrio = implOs.addAttr(OS.RUNNINGTASKPRIORITY, type_enum_char,
                "Running TASK Priority", oilModel.getNumberOfCores());
        // Running priority shares the task and ISR priority enum built by genPrio, so its values
        // must use the same global numbering.
        genPrio(attrRunningTaskPrio);

        /* LASTERROR */
        OrtiAttr attrLastError = implOs.addAttr(OS.LASTERROR, type_enum_uchar,
                "Error Code Identification", oilModel.getNumberOfCores());

        // Error codes use fixed numeric values with gaps. Values not listed here, such as 10 or
        // 24, have no label.
        attrLastError.addEnumValue("E_OK", (long) 0);

        attrLastError.addEnumValue("E_OS_ACCESS", (long) 1);

        attrLastError.addEnumValue("E_OS_CALLEVEL", (long) 2);

        attrLastError.addEnumValue("E_OS_ID", (long) 3);

        attrLastError.addEnumValue("E_OS_LIMIT", (long) 4);

        attrLastError.addEnumValue("E_OS_NOFUNC", (long) 5);

        attrLastError.addEnumValue("E_OS_RESOURCE", (long) 6);

        attrLastError.addEnumValue("E_OS_STATE", (long) 7);

        attrLastError.addEnumValue("E_OS_VALUE", (long) 8);

        attrLastError.addEnumValue("E_OS_SERVICEID", (long) 9);

        attrLastError.addEnumValue("E_OS_ILLEGAL_ADDRESS", (long) 11);

        attrLastError.addEnumValue("E_OS_MISSINGEND", (long) 12);

        attrLastError.addEnumValue("E_OS_DISABLEDINT", (long) 13);

        attrLastError.addEnumValue("E_OS_STACKFAULT", (long) 14);

        attrLastError.addEnumValue("E_OS_PROTECTION_MEMORY", (long) 15);

        attrLastError.addEnumValue("E_OS_PROTECTION_TIME", (long) 16);

        attrLastError.addEnumValue("E_OS_PROTECTION_LOCKED", (long) 17);

        attrLastError.addEnumValue("E_OS_PROTECTION_EXCEPTION", (long) 18);

        // Same version test as the isGenScheduleTable field. E_OS_PROTECTION_ARRIVAL is omitted
        // only for 2.x versions.
        if (!Release.getCurrentRelease().getReleaseMetadata().getAutosarVer()
        .startsWith("2")) {
            attrLastError.addEnumValue("E_OS_PROTECTION_ARRIVAL", (long) 19);
        }

        attrLastError.addEnumValue("E_OS_SYS_ORDER", (long) 23);

        // Versions beginning with "4" get the multi-core codes 25–28, when isGenMultiCoreProp
        // allows them, plus E_OS_PARAM_POINTER. All other versions get the COM error codes
        // instead.
        if (Release.getCurrentRelease().getReleaseMetadata().getAutosarVer()
                .startsWith("4")) {

            if (isGenMultiCoreProp()) {
                attrLastError.addEnumValue("E_OS_INTERFERENCE_DEADLOCK", (long) 25);

                attrLastError.addEnumValue("E_OS_NESTING_DEADLOCK", (long) 26);

                attrLastError.addEnumValue("E_OS_CORE", (long) 27);

                attrLastError.addEnumValue("E_OS_SPINLOCK", (long) 28);
            }

            attrLastError.addEnumValue("E_OS_PARAM_POINTER", (long) 29);

        } else {

            attrLastError.addEnumValue("E_COM_ID", (long) 35);

            attrLastError.addEnumValue("E_COM_LIMIT", (long) 36);

            attrLastError.addEnumValue("E_COM_NOMSG", (long) 41);
        }

        /* CURRENTAPPMODE */

        OrtiAttr attrCurrentAppMode = implOs.addAttr(OS.CURRENTAPPMODE, type_enum_uchar,
                "Current Application Mode Identification", oilModel.getNumberOfCores());

        // Labels come from the application mode names. Values come from their Id attribute, with 0
        // as the default.
        for (Object appModeObj : oilModel.getAppModes()) {
            Element appMode = (Element) appModeObj;
            attrCurrentAppMode.addEnumValue(BaseModel.getObjName(appMode),
                    (int) oilModel.getContainedAttValue(appMode, "Id", 0));
        }

        // Hook for subclasses, called while implOs is still open.
        genOsSignal();

        implOs.printImpl();
    }

    /**
     * Empty by default. Overrides may add attributes to implOs, which is printed right after this
     * returns.
     */
    protected void genOsSignal() {
    }

    /**
     * Writes the single OS object with the same attributes and gates as genORTI_Os_Impl. Per-core
     * values come from setCoreSpecificAttr and setCoreAttr, which add [core] indices only on
     * multi-core targets.
     */
    private void genORTI_Os() throws SysgenException {

        long debugLevel = oilModel.getDebugLevel();

        OrtiObj obj = ortiWriter.createObj("OS", BaseModel.getObjName(oilModel.getOs()));

        // The CPU count is set as a string, only when there is more than one core.
        if (oilModel.getNumberOfCores() > 1)
            obj.setAttr(OS.vs_SMP_NUMCPU, oilModel.getNumberOfCores() + "");

        /* RUNNINGTASK */

        setCoreSpecificAttr(obj, OS.RUNNINGTASK, ortiRUNNINGTASK, true, "");

        // At debug levels 1 and 3, SERVICETRACE is not declared and RUNNINGISR2 uses the
        // genRUNNINGISR2 lookup expression. At other levels RUNNINGISR2 reads ortiISR_ID per core.
        if (debugLevel != 1 && debugLevel != 3) {
            /* SERVICETRACE */
            genORTI_Os_SERVICETRACE(obj);

            /* RUNNINGISR2 */

            if (isIsr2Exist()) {

                // A core counts as having ISRs when it has a system timer or any category 2 ISR is
                // assigned to it.
                for (int i = 0; i < oilModel.getNumberOfCores(); i++) {
                    boolean isIsrExistForCore = oilModel.sysTimerExists(i);
                    Vector cat2Isrs = oilModel.getCat2Isrs();

                    for (Object oisr : cat2Isrs) {
                        Element isr = (Element) oisr;
                        isIsrExistForCore = isIsrExistForCore
                                || i == oilModel.getCoreForObj(isr);
                    }
                    // For such a core the value is ortiISR_ID, indexed by core on multi-core
                    // targets.
                    if (isIsrExistForCore) {
                        setCoreAttr(obj, OS.RUNNINGISR2, i, ortiISR_ID, true, "");
                    } else {
                        // A core without ISRs gets the constant NO_ISR value, unindexed, since no
                        // per-core variable is read.
                        setCoreAttr(obj, OS.RUNNINGISR2, i,
                                getNoIsrValue() + "", false, "");
                    }
                }
            }
        } else {
            // The isIsr2Exist test repeats the declaration's gate, so RUNNINGISR2 is only set when
            // it was declared.
            if (isIsr2Exist()) {
                genRUNNINGISR2(obj);
            }
        }

        /* RUNNINGTASKPRIORITY */
        genORTI_Os_RUNNINGTASKPRIORITY(obj);

        /* LASTERROR */
        setCoreSpecificAttr(obj, OS.LASTERROR, ortiLAST_ERROR, true, "");

        /* CURRENTAPPMODE */
        if (oilModel.getNumberOfCores() > 1) {
            // Multi-core targets always read OsCurAppMode per core. On a single core the variable
            // is read only when more than one application mode exists; otherwise the mode is the
            // constant 0.
            setCoreSpecificAttr(obj, OS.CURRENTAPPMODE, "OsCurAppMode", true, "");

        } else {
            if (oilModel.getAppModes().size() > 1)
                obj.setAttr(OS.CURRENTAPPMODE, "OsCurAppMode");
            else
                obj.setAttr(OS.CURRENTAPPMODE, (long) 0);
        }

        // Hook for subclasses to add further OS attributes before the object is printed.
        genORTI_Os_OTM(obj);

        obj.print();
    }

    /**
     * Builds an ISR lookup expression. It uses the low five bits of the current ISR level minus
     * one as an index into an ISR array and reads that entry's index field. Single core:
     * "OsIsr[OsIsrArray[(OsIsrLevel_ & 0x1F) - 1]->index]". Multi-core, core 1:
     * "OsIsr[OsIsrArrayCore_[1][(OsIsrLevel_[1] & 0x1F) - 1]->index]".
     */
    protected void genRUNNINGISR2(OrtiObj obj) {

        String osIsr = "OsIsr";
        String osIsrArray = "[OsIsrArray";

        // With one core the whole expression is the prefix. setCoreAttr then adds no index and
        // appends the empty postfix.
        if (1 == oilModel.getNumberOfCores())
            setCoreSpecificAttr(
                    obj,
                    OS.RUNNINGISR2,
                    osIsr
                            + osIsrArray
                            + "[(OsIsrLevel_"
                            + " & 0x1F) - 1]->index]",
                    false, "");
        else {

            // One specific TargetMCU value changes the array name from OsIsr to OsIsr_. TargetMCU
            // must have a value here, since equals is called on it.
            String osIsrTemp = osIsr
                    + ((oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                            oilModel.getOs(), "TargetMCU")
                            .equals("MPC5643L") ? "_" : ""));
            osIsrArray = "[OsIsrArrayCore_";

            // setCoreAttr inserts "[i]" between the array name prefix and the level postfix, which
            // carries its own [i].
            for (int i = 0; i < oilModel.getNumberOfCores(); i++)
                setCoreAttr(obj, OS.RUNNINGISR2, i, osIsrTemp + osIsrArray,
                        true, "[(OsIsrLevel_[" + i + "]"
                        + " & 0x1F) - 1]->index]");
        }

    }

    protected abstract void genORTI_Os_RUNNINGTASKPRIORITY(OrtiObj obj);

    /**
     * Empty by default. Called only at debug levels other than 1 and 3, where SERVICETRACE is
     * declared.
     */
    protected void genORTI_Os_SERVICETRACE(OrtiObj obj) {
    }

    protected void genORTI_Os_OTM(OrtiObj obj) {
    }

    /**
     * NO_ISR takes getNoIsrValue(). Timer ISRs are numbered from the category 2 ISR count, and
     * category 2 ISRs use their object ids. Example: with 3 category 2 ISRs on two cores that each
     * have a system timer, and core 0 also has a second timer, the values are SYSTEM_TIMER_0=3,
     * SECOND_TIMER_0=4, SYSTEM_TIMER_1=5.
     */
    protected void genRunningIsr2Enum(OrtiAttr attr) {
        attr.addEnumValue(NO_ISR, getNoIsrValue());

        /* timer ISRs are numbered after the category 2 ISRs */
        int isrId = oilModel.getCat2Isrs().size();
        // Single-core targets get no core suffix, so the labels are just SYSTEM_TIMER and
        // SECOND_TIMER.
        for (int i = 0; i < oilModel.getNumberOfCores(); i++) {
            String coreSuffix = oilModel.getNumberOfCores() == 1 ? "" : "_" + i;
            if (oilModel.sysTimerExists(i)) {
                attr.addEnumValue("SYSTEM_TIMER" + coreSuffix, isrId++);
            }
            if (oilModel.secTimerExists(i)) {
                attr.addEnumValue("SECOND_TIMER" + coreSuffix, isrId++);
            }
        }

        // Category 2 ISRs are labelled by name with their model object id as value.
        for (int i = 0; i < oilModel.getCat2Isrs().size(); i++) {
            Element isr = oilModel.getCat2Isrs().get(i);
            attr.addEnumValue(BaseModel.getObjName(isr), oilModel.getObjId(isr));
        }
    }

    /**
     * Supplies the RUNNINGTASK enum values, which must match what ortiRUNNINGTASK evaluates to.
     */
    abstract protected void genRunningTask(OrtiAttr attr);

    /**
     * Writes one RESOURCE object per extended resource, then optionally RES_SCHEDULER. PRIORITY is
     * shown as text naming the owner of the ceiling priority. schedPrio tracks the largest
     * resource object id, so RES_SCHEDULER receives the next id. With no resources it stays -1 and
     * RES_SCHEDULER gets id 0.
     */
    private void genORTI_Resource() {

        Vector extRess = oilModel.getExtRess();
        Element res;
        long prio;
        String prioStr;
        int schedPrio = -1;

        /* RESOURCE */

        for (Object oRes : extRess) {
            res = (Element) oRes;

            String resName = BaseModel.getObjName(res);
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.RESOURCE, resName);

            /* PRIORITY & STATE */

            prioStr = "";
            prio = oilModel.getContainedAttValue(res, "Prio", 0);
            // A negative Prio marks an ISR-level ceiling and is mapped into the range used by
            // genIsrPrio. Example: Prio -2 becomes 255, which is the value genIsrPrio gives an ISR
            // of PRIORITY 1.
            if (prio < 0) {
                prio = genResPrioForIsr(prio);
            }
            Element task;

            Vector tasks = oilModel.getTasks();

            /* Check Tasks Priority */
            for (Object o : tasks) {
                task = (Element) o;
                // Matches on the internal Prio. If several tasks match, the last one wins.
                if (prio == oilModel.getContainedAttValue(task, "Prio", 0)) {
                    prioStr = "TASK: "
                            + oilModel.getFirstValueOrDefForContainedAttWithRelPath(task,
                                    "PRIORITY");
                }
            }

            Element isr;
            Vector isrList = oilModel.getIsrList();
            /* Check ISR Resource Priority */
            for (Object oIsr : isrList) {
                isr = (Element) oIsr;

                // The ISR check runs after the task check, so an ISR match overwrites a task
                // match. With no match the PRIORITY text stays empty.
                if (prio == genIsrPrio(isr)) {

                    String isrPrioStr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                            isr, "PRIORITY");
                    prioStr = "ISR: " + isrPrioStr;
                }
            }

            obj.setAttr(RESOURCE.PRIORITY, prioStr);

            int obj_id = oilModel.getObjId(res);

            if (schedPrio < obj_id) {
                schedPrio = obj_id;
            }
            genORTI_Resource_STATE(obj, obj_id);
            obj.print();
        }

        // The RES_SCHEDULER priority is the highest configured PRIORITY among all tasks. It stays
        // -1 when there are no tasks.
        if (oilModel.useResScheduler()) {
            int schedId = schedPrio + 1;
            long resPrvTask = -1;
            for (Object task2Obj : oilModel.getTasks()) {
                Element task2 = (Element) task2Obj;
                long tmpPrio = oilModel.getContainedAttValue(task2, "PRIORITY", 0);
                if (resPrvTask < tmpPrio) {
                    resPrvTask = tmpPrio;
                }
            }
            genORTI_Res_Scheduler(resPrvTask, schedId);
        }
    }

    /**
     * Rechecks useResScheduler, so a call made while the scheduler resource is not in use writes
     * nothing.
     */
    private void genORTI_Res_Scheduler(long resPrvTask, long obj_id) {
        if (oilModel.useResScheduler()) {
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.RESOURCE, "RES_SCHEDULER");
            obj.setAttr(RESOURCE.PRIORITY, "TASK: " + resPrvTask);
            genORTI_Res_Scheduler_STATE(obj, obj_id);
            obj.print();
        }
    }

    protected abstract void genORTI_Res_Scheduler_STATE(OrtiObj obj, long obj_id);

    /**
     * Maps a negative resource Prio onto the ISR scale. Example: -1 becomes 256 and -2 becomes
     * 255.
     */
    protected long genResPrioForIsr(long osPrio) {
        return osPrio + 257L;
    };

    /**
     * Converts an ISR PRIORITY into the resource priority scale. Example: PRIORITY 1 becomes 255
     * and PRIORITY 3 becomes 253.
     */
    protected long genIsrPrio(Element isr) {
        return (0x100L - oilModel.getContainedAttValue(isr, "PRIORITY", 0));
    }

    protected abstract void genORTI_Resource_STATE(OrtiObj obj, long obj_id);

    /**
     * The RESOURCE declaration is gated by the OSRESOURCE property, not by the number of extended
     * resources.
     */
    private void genORTI_Resource_Impl() {

        if (DefOsProp.OSRESOURCE.getBoolValue())	{

		 		OrtiObjImpl implResource = ortiWriter.createObjImpl(OrtiObjName.RESOURCE);

        /* PRIORITY */
        implResource.addAttr(RESOURCE.PRIORITY, type_string, "Resource Priority");

        /* STATE */
        OrtiAttr attrState = implResource.addAttr(RESOURCE.STATE,
                type_enum_uchar, "Resource State");
        // UNLOCKED=0 and LOCKED=1 are the values the subclass's resource state expressions must
        // produce.
        attrState.addEnumValue(OrtiResourceState.UNLOCKED, (long) 0);
        attrState.addEnumValue(OrtiResourceState.LOCKED, (long) 1);

        implResource.printImpl();

       }
    }

    /**
     * Writes one MESSAGECONTAINER object per receive message. Queue attributes appear only when at
     * least one queued message exists, matching genORTI_Message_Impl. Queued receivers get runtime
     * expressions from the hooks. Other receivers get constant queue values.
     */
    private void genORTI_Message() {

        Vector messages = oilModel.getRcvMessageList();
        Vector queMessages = oilModel.getQueMessages();

        /* MESSAGE */
        for (Object omessage : messages) {
            Element message = (Element) omessage;

            String messageContName = BaseModel.getObjName(message);
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.MESSAGECONTAINER,
                    messageContName);

            /* find line with sendingMessage */
            Element messageProp = BaseModel.getFirstContainedAttByName(message, "MESSAGEPROPERTY");

            /* MSGNAME */
            String msgname = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    messageProp, "SENDINGMESSAGE");

            obj.setAttr(MESSAGECONTAINER.MSGNAME, msgname);

            /* MSGTYPE */
            String queued = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    message, "MESSAGEPROPERTY");
            // Only RECEIVE_UNQUEUED_INTERNAL is reported as UNQUEUED. Any other or missing
            // property is reported as QUEUED.
            String messageType = (null != queued && queued
                    .equals("RECEIVE_UNQUEUED_INTERNAL")) ? "UNQUEUED"
                    : "QUEUED";
            obj.setAttr(MESSAGECONTAINER.MSGTYPE, messageType);

            /* vs_CDATATYPE */
            String cdataAttPath = ModelUtil.path("MESSAGEPROPERTY", "CDATATYPE");
            // The C data type is read from the sending message's MESSAGEPROPERTY/CDATATYPE, not
            // from the receiver.
            Element sendingMessagedObj = oilModel.getObjByAttValue(messageProp,"SENDINGMESSAGE");
            String cdatatype = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                    sendingMessagedObj, cdataAttPath);
            obj.setAttr(MESSAGECONTAINER.vs_CDATATYPE, cdatatype);

            if (queMessages.size() > 0) {
                // Even when the queue attributes are declared, a receiver that is not
                // RECEIVE_QUEUED_INTERNAL gets the constant values below.
                if (null != messageProp
                        && Model.getAttValue(messageProp).equals(
                        "RECEIVE_QUEUED_INTERNAL")) {
                    /* QUEUESIZE */
                    String queuesize = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(messageProp,
                                    "QUEUESIZE");
                    obj.setAttr(MESSAGECONTAINER.QUEUESIZE, queuesize);

                    /* QUEUECOUNT */

                    String count = genORTI_Message_fifoCnt(message);
                    obj.setAttr(MESSAGECONTAINER.QUEUECOUNT, count);

                    /* FIRSTELEMENT */

                    String fifoRead = genORTI_Message_fifoRead(message);
                    obj.setAttr(MESSAGECONTAINER.FIRSTELEMENT, fifoRead);

                    /* vs_STATE */
                    String msgStatus = genORTI_Message_msgStatus(message);
                    // Encodes the queue state as "(count == 0)*4 + ((status & 0x80) != 0)*2". An
                    // empty queue with the status bit clear yields 4, which is E_COM_NOMSG in the
                    // declared enum. A non-empty queue with the bit set yields 2, which is
                    // E_COM_LIMIT.
                    obj.setAttr(MESSAGECONTAINER.vs_STATE, "(" + count + " == 0)*4" + " + " + "(("
                            + msgStatus + " & 0x80) != 0)*2");
                } else {

                    /* QUEUESIZE */
                    obj.setAttr(MESSAGECONTAINER.QUEUESIZE, (long) 1);

                    /* QUEUECOUNT */
                    obj.setAttr(MESSAGECONTAINER.QUEUECOUNT, (long) 1);

                    /* FIRSTELEMENT */
                    obj
                            .setAttr(
                                    MESSAGECONTAINER.FIRSTELEMENT,
                                    "&Os"
                                            + oilModel
                                            .getFirstValueOrDefForContainedAttWithRelPath(
                                                    messageProp,
                                                    "SENDINGMESSAGE") + "Object");

                    /* vs_STATE */
                    obj.setAttr(MESSAGECONTAINER.vs_STATE, (long) 0);
                }
            }

            /* vs_ACTION */
            obj.setAttr(MESSAGECONTAINER.vs_ACTION, getMessageAction(message));

            /* vs_SENDER */
            Vector senderObjs = oilModel
                    .getObjsByTypeWithAttValue("TASK", "MESSAGE",
                            oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                                    messageProp, "SENDINGMESSAGE"));
            // Senders are the tasks and ISRs whose MESSAGE attribute names the sending message.
            // Receivers below are those naming this container.
            senderObjs.addAll(oilModel.getObjsByTypeWithAttValue("ISR", "MESSAGE",
                    oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                            messageProp, "SENDINGMESSAGE")));

            // Joins names with ", ", placing the separator only between entries. No senders leaves
            // an empty string.
            String sender = "";
            for (Object senderObje : senderObjs) {
                Element senderObj = (Element) senderObje;
                if (!sender.equals(""))
                    sender += ", ";
                sender += BaseModel.getObjName(senderObj);

            }
            obj.setAttr(MESSAGECONTAINER.vs_SENDER, sender);

            /* vs_RECEIVER */
            Vector receiverObjs = oilModel.getObjsByTypeWithAttValue("TASK", "MESSAGE",
                    messageContName);
            receiverObjs.addAll(oilModel.getObjsByTypeWithAttValue("ISR", "MESSAGE",
                    messageContName));

            String receiver = "";
            for (Object receiverObje : receiverObjs) {
                Element receiverObj = (Element) receiverObje;
                if (!receiver.equals(""))
                    receiver += ", ";
                receiver += BaseModel.getObjName(receiverObj);

            }
            obj.setAttr(MESSAGECONTAINER.vs_RECEIVER, receiver);

            obj.print();
        }
    }

    /**
     * The three message hooks return C expressions for a queued receiver. The fifo count is also
     * spliced into the vs_STATE expression.
     */
    abstract protected String genORTI_Message_msgStatus(Element message);

    abstract protected String genORTI_Message_fifoRead(Element message);

    abstract protected String genORTI_Message_fifoCnt(Element message);

    /**
     * Declared only when receive messages exist. The queue attributes are declared under the same
     * queued-message test genORTI_Message uses.
     */
    private void genORTI_Message_Impl() {
        if (oilModel.getRcvMessageList().size() > 0) {
            OrtiObjImpl implMessage = ortiWriter.createObjImpl(OrtiObjName.MESSAGECONTAINER);

            /* MSGNAME */
            implMessage.addAttr(MESSAGECONTAINER.MSGNAME, type_string, "Sending Message Name");

            /* MSGTYPE */
            implMessage.addAttr(MESSAGECONTAINER.MSGTYPE, type_string, "Message Type");

            /* vs_CDATATYPE */
            implMessage.addAttr(MESSAGECONTAINER.vs_CDATATYPE, type_string, "CDATATYPE");

            if (oilModel.getQueMessages().size() > 0) {

                /* QUEUESIZE */
                implMessage.addAttr(MESSAGECONTAINER.QUEUESIZE, type_ushort, "Size of the queue");

                /* QUEUECOUNT */
                implMessage.addAttr(MESSAGECONTAINER.QUEUECOUNT, type_ushort, "Number of valid messages in the queue");

                /* FIRSTELEMENT */
                implMessage.addAttr(MESSAGECONTAINER.FIRSTELEMENT, type_ulong, "First Valid Message");

                /* vs_STATE */
                OrtiAttr attrState = implMessage.addAttr(MESSAGECONTAINER.vs_STATE,
                        type_enum_uchar, "Queue State");
                // The values 0, 2 and 4 match the terms of the vs_STATE expression built in
                // genORTI_Message.
                attrState.addEnumValue(VSOrtiComQueueState.OK, (long) 0);
                attrState.addEnumValue(VSOrtiComQueueState.COM_LIMIT, (long) 2);
                attrState.addEnumValue(VSOrtiComQueueState.COM_NOMSG, (long) 4);

            }
            /* vs_ACTION */
            implMessage.addAttr(MESSAGECONTAINER.vs_ACTION, type_string, "Notification Action");

            /* vs_SENDER */
            implMessage.addAttr(MESSAGECONTAINER.vs_SENDER, type_string, "Senders of Message");

            /* vs_RECEIVER */
            implMessage.addAttr(MESSAGECONTAINER.vs_RECEIVER, type_string, "Receivers of Message");

            implMessage.printImpl();
        }
    }

    /**
     * For each schedule table, writes one vs_EP object per expiry point and then, right after it,
     * that point's action objects. Expiry points are numbered from 1 within each table, so the
     * first point of table T is EP1_T.
     */
    private void genORTI_EP() {

        Vector schedTables = oilModel.getSchedTbls();

        String schedTblName;
        String EPName;

        Vector EPAttributes;

        Vector allEPs;

        Element schedTbl;
        Element EP;
        Element EPAttribute;

        for (Object oschedTbl : schedTables) {
            schedTbl = (Element) oschedTbl;

            schedTblName = BaseModel.getObjName(schedTbl);

            // The numbering restarts for every table.
            int EPId = 1;
            allEPs = oilModel.getExpiryPoins(schedTbl);

            for (Object oEP : allEPs) {
                EP = (Element) oEP;

                EPName = "EP" + EPId + "_" + schedTblName;

                OrtiObj obj = ortiWriter.createObj(OrtiObjName.vs_EP, EPName);

            /* Find the point for MAXADVANCE and MAXRETARD */
                EPAttribute = BaseModel.getFirstContainedAttByName(EP,
                        "ADJUSTABLEEXPPOINT");

            /* vs_SCHEDULETABLE */
                obj.setAttr(vs_EP.vs_SCHEDULETABLE, schedTblName);

            /* vs_OFFSET */
                String offsetStr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                        EP, "OFFSET");
                obj.setAttr(vs_EP.vs_OFFSET, offsetStr);

                // MAXADVANCE and MAXRETARD come from the ADJUSTABLEEXPPOINT element. They are
                // written only under the explicit synchronisation property, the same test as their
                // declaration.
                if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                            /* vs_MAXADVANCE */
                    long maxadvance = oilModel.getContainedAttValue(
                                    EPAttribute, "MAXADVANCE", 0);
                    obj.setAttr(vs_EP.vs_MAXADVANCE,maxadvance);

                            /* vs_MAXRETARD */
                    long maxregard = oilModel.getContainedAttValue(EPAttribute,
                                    "MAXRETARD", 0);
                    obj.setAttr(vs_EP.vs_MAXRETARD,maxregard);
                }



                // The EP object is printed before its actions, which refer to it by EPName.
                obj.print();

          /* ACTION */

                EPAttributes = oilModel.getContainedAttsByRelPath(EP,
                        "ACTION", false, true, false);
                // Actions are read from the expiry point's ACTION entries and named
                // "<EPName>_ACTION<n>" by genORTI_SchActions.
                genORTI_SchActions(EPName, EPAttributes);

                EPId++;
            }
        }
    }

    /**
     * Called only when isGenScheduleTable() is true. The optional attributes use the same explicit
     * synchronisation test as genORTI_EP.
     */
    private void genORTI_EP_Impl() {

        OrtiObjImpl implEP = ortiWriter.createObjImpl(OrtiObjName.vs_EP);

        /*
         * SCHEDULETABLE
         */
        implEP.addAttr(vs_EP.vs_SCHEDULETABLE, type_string,
                "Scheduletable name");

        /*
         * OFFSET
         */
        implEP.addAttr(vs_EP.vs_OFFSET, type_ulong, "Offset of expiry point");

        if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
            /*
             * MAXRETARD
             */
            implEP.addAttr(vs_EP.vs_MAXRETARD, type_ulong,
                    "Maximum value that can be subtracted from the expiry offset deviation");

            /*
             * MAXADVANCE
             */
            implEP.addAttr(vs_EP.vs_MAXADVANCE, type_ulong,
                    "Maximum value that can be added to the expiry offset deviation");
        }
        implEP.printImpl();
    }

    /**
     * Declares the per-action attributes that genORTI_SchActions sets: the owning expiry point's
     * name and the action text.
     */
    private void genORTI_SchAction_Impl() {

        OrtiObjImpl implSchAction = ortiWriter.createObjImpl(OrtiObjName.vs_ACTION);

        /*
         * vs_EP
         */
        implSchAction.addAttr(vs_ACTION.vs_EP, type_string, "EP name");

        /* ACTION */
        implSchAction.addAttr(vs_ACTION.vs_ACTION, type_string, "Action when the alarm expires");

        implSchAction.printImpl();
    }

    /**
     * Writes one vs_SCHEDULETABLE object per table, with tables indexed in getSchedTbls() order
     * for the subclass hooks and the OsScheduleTables expressions. Static attributes come from the
     * model. vs_LOCALTIME and vs_NEXT_EP_TIME are runtime expressions.
     */
    private void genORTI_ScheduleTable() throws SysgenException {

        Vector schedTables = oilModel.getSchedTbls();

        Element schedTbl;
        String schedTblName;

        Element counter;
        String counterName;

        int schedTblIdx = 0;

        for (Object oschedTbl : schedTables) {

            schedTbl = (Element) oschedTbl;

            schedTblName = BaseModel.getObjName(schedTbl);

            counter = oilModel.getObjByAttValue(schedTbl, "COUNTER");
            counterName = BaseModel.getObjName(counter);

            OrtiObj obj = ortiWriter.createObj(OrtiObjName.vs_SCHEDULETABLE, schedTblName);

            /* vs_STATE (State & 0x0F) */
            obj.setAttr(vs_SCHEDULETABLE.vs_STATE, genSchedulerState(schedTblIdx) + " & 0x0F");

            /* vs_COUNTER */
            obj.setAttr(vs_SCHEDULETABLE.vs_COUNTER, counterName);

            /* vs_SYNC */
            String syncStr = "N/A";
            String expPrecision = "0";
            Element syncAt = BaseModel.getFirstContainedAttByName(schedTbl, "SYNC");
            String syncValue = BaseModel.getAttValue(syncAt);
            // vs_SYNC is "N/A" unless SYNC is TRUE, in which case it shows the SYNCSTRATEGY.
            // vs_PRECISION stays "0" unless the strategy is EXPLICIT.
            if (syncValue.equals("TRUE")) {
                String syncStrategyPath = ModelUtil.path("SYNC", "SYNCSTRATEGY");
                syncStr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                        schedTbl, syncStrategyPath);
                if (null != syncStr && syncStr.equals("EXPLICIT")) {
                    expPrecision = oilModel
                            .getFirstValueOrDefForContainedAttWithRelPath(
                                    schedTbl, ModelUtil.path("SYNC", "SYNCSTRATEGY",
                                    "EXPLICITPRECISION"));
                }
            }
            obj.setAttr(vs_SCHEDULETABLE.vs_SYNC, syncStr);

            /* vs_DURATION */
            String durationStr = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(schedTbl,
                            "DURATION");
            obj.setAttr(vs_SCHEDULETABLE.vs_DURATION, durationStr);

            /* vs_REPEAT */
            String repeatingStr = oilModel
                    .getFirstValueOrDefForContainedAttWithRelPath(schedTbl,
                            "REPEATING");
            // Only REPEATING set to TRUE changes the default single-shot text.
            String repeatStr = "SINGLE-SHORT";
            if (null != repeatingStr && repeatingStr.equals("TRUE")) {
                repeatStr = "REPEATING";
            }
            obj.setAttr(vs_SCHEDULETABLE.vs_REPEAT, repeatStr);

            /* vs_LOCALTIME */
            String localTimeStr = genLocalTime(counter, schedTblIdx, durationStr);
            // The local time hook receives the table's counter element, its index and the DURATION
            // string.
            obj.setAttr(vs_SCHEDULETABLE.vs_LOCALTIME, localTimeStr);

            // The same explicit synchronisation test as the declaration. The deviation expression
            // indexes OsScheduleTables by table position.
            if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {


                /* vs_PRECISION */
                obj.setAttr(vs_SCHEDULETABLE.vs_PRECISION, expPrecision);

                /* vs_DEVIATION */
                String osExpMaxAdv = "OsScheduleTables[" + schedTblIdx + "].deviation";
                obj.setAttr(vs_SCHEDULETABLE.vs_DEVIATION, osExpMaxAdv);
            }

             /* vs_NEXT_EP_TIME */
            obj.setAttr(vs_SCHEDULETABLE.vs_NEXT_EP_TIME,
                    gen_AlarmTime(schedTblIdx, counter,
                            genAlarmValueSct(schedTblIdx),
                            genAlarmConditionSct(schedTblIdx)));

            // Time to the next expiry point uses gen_AlarmTime with the table's counter and the
            // schedule table hooks, so a zero condition shows 0.
            obj.print();

            schedTblIdx++;
        }
    }

    /**
     * Repeats the isGenScheduleTable test already applied by the caller.
     */
    private void genORTI_ScheduleTable_Impl() {
        if (isGenScheduleTable()) {
        	OrtiObjImpl implSchTable = ortiWriter.createObjImpl(OrtiObjName.vs_SCHEDULETABLE);

            /* vs_STATE */
            OrtiAttr attrState = implSchTable.addAttr(vs_SCHEDULETABLE.vs_STATE,
                    type_enum_uchar, "ScheduleTable State");
            // The values 0–4 are what the genSchedulerState expression must yield after masking
            // with 0x0F.
            attrState.addEnumValue("SCHEDULETABLE_STOPPED", (long) 0);
            attrState.addEnumValue("SCHEDULETABLE_NEXT", (long) 1);
            attrState.addEnumValue("SCHEDULETABLE_WAITING", (long) 2);
            attrState.addEnumValue("SCHEDULETABLE_RUNNING", (long) 3);
            attrState.addEnumValue("SCHEDULETABLE_RUNNING_AND_SYNCHRONOUS", (long) 4);

            /* vs_COUNTER */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_COUNTER, type_string,
                    "Assigned Counter");

            /* vs_SYNC */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_SYNC, type_string,
                    "Synchronisation strategy");

            /* vs_DURATION */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_DURATION, type_ulong,
                    "ScheduleTable duration");

            /* vs_REPEAT */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_REPEAT, type_string, "Repeating");

            /* vs_LOCALTIME */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_LOCALTIME, type_ulong,
                    "ScheduleTable local time");

            /* vs_NEXT_EP_TIME */
            implSchTable.addAttr(vs_SCHEDULETABLE.vs_NEXT_EP_TIME, type_ulong,
                    "Time to expire");

                // Matches the explicit synchronisation test in genORTI_ScheduleTable.
                if (DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
                    /* vs_PRECISION */
                    implSchTable.addAttr(vs_SCHEDULETABLE.vs_PRECISION, type_ulong,
                            "ScheduleTable explicite precision");

                    /* vs_DEVIATION */
                    implSchTable.addAttr(vs_SCHEDULETABLE.vs_DEVIATION, type_ulong,
                            "ScheduleTable deviation");
                }

            implSchTable.printImpl();
        }
    }

    /**
     * Sets one value per core. Example: with two cores, prefix P, multiCoreIndexOn true and an
     * empty postfix, core 0 gets P[0] and core 1 gets P[1]. On a single core it sets P once with
     * no index.
     */
    protected void setCoreSpecificAttr(OrtiObj obj, String attrName,
            String attrValuePrefix, boolean multiCoreIndexOn, String attrValuePostfix) {

        for (int i = 0; i < oilModel.getNumberOfCores(); i++)
            setCoreAttr(obj, attrName, i, attrValuePrefix, multiCoreIndexOn, attrValuePostfix);
    }

    /**
     * Multi-core targets use the core-indexed setAttr overload, and the [coreId] index is added
     * only when multiCoreIndexOn is set. Single-core targets ignore both and set prefix plus
     * postfix.
     */
    private void setCoreAttr(OrtiObj obj, String attrName, int coreId,
            String attrValuePrefix, boolean multiCoreIndexOn, String attrValuePostfix) {
        if (oilModel.getNumberOfCores() > 1)
            obj.setAttr(attrName, coreId, attrValuePrefix
                    + (multiCoreIndexOn ? "[" + coreId + "]" : "")
                    + attrValuePostfix);
        else
            obj
                    .setAttr(attrName, attrValuePrefix + attrValuePostfix);
    }

    /**
     * Adds "[core]" only on multi-core targets. Example: name X with core 2 gives X[2], and on a
     * single core it gives X.
     */
    protected String makeCoreSpecific(String name, int coreNo) {
        return name + (oilModel.getNumberOfCores() > 1 ? "[" + coreNo + "]" : "");
    }

    /**
     * Replaces the address of an already registered counter. The name must exist, otherwise hwc is
     * null and the assignment throws a NullPointerException. The put stores the same object again.
     */
    protected void putHwCntAddress(String hwCounter, long address) {

        HWCounter hwc = hwCounters.get(hwCounter);
        hwc.address = address;
        hwCounters.put(hwCounter, hwc);

    }

    /**
     * Writes one vs_ACTION object per element, named "<id1>_ACTION<n>" with n counting from 1 per
     * expiry point. Each names its expiry point and the action text from getAction.
     */
    private void genORTI_SchActions(String id1, Vector EPElements) {
        Element EPElement;

        int idNo = 1;
        for (Object oEPElement : EPElements) {
            EPElement = (Element) oEPElement;

            /* vs_ACTION */
            String id2 = id1 + "_ACTION" + idNo;
            OrtiObj obj = ortiWriter.createObj(OrtiObjName.vs_ACTION, id2);

            /* vs_EP */
            obj.setAttr(vs_ACTION.vs_EP, id1);

            /* vs_ACTION */
            obj.setAttr(vs_ACTION.vs_ACTION, getAction(EPElement));

            obj.print();

            idNo++;
        }
    }

    /**
     * Builds the remaining ticks with counter wraparound as condition * ((target >= now) ? (target
     * - now) : (target + max + 1 - now)). Example: with max 65535, target 10 and now 65530, the
     * result is 10 + 65536 - 65530 = 16.
     */
    private String gen_AlarmTime(int idx, Element counter, String counterValue,
            String alarmCondition) throws SysgenException {
        // One more than the counter maximum is the counter's modulus, used in the wrapped branch.
        long alarmvalue = oilModel.getMaxAllowedValue(counter) + 1;
        String osTimeCnt = getCounterValue(counter);
        return alarmCondition
                + " * ("
                + "("
                + counterValue
                + " >= "
                + osTimeCnt
                + ")?"
                + "("
                + counterValue
                + " - "
                + osTimeCnt
                + ")"
                + ":"
                + "("
                + counterValue
                + " + "
                + alarmvalue
                + " - "
                + osTimeCnt
                + ")"
                + ")";
    }

    /**
     * A counter driven by a system or second hardware timer is read directly from its register
     * through OSTIMCNT. Any other counter uses get_vs_Value with its position in getCounters(),
     * which is -1 for a counter not in that list.
     */
    protected String getCounterValue(Element counter) throws SysgenException {
        return oilModel.isHWCtrForSysSecTimer(counter) ? OSTIMCNT(counter)
                : get_vs_Value(oilModel.getCounters().indexOf(counter));
    }

    /**
     * True if any category 2 ISR exists or any core has a system timer. Second timers alone do not
     * count.
     */
    private boolean isIsr2Exist() {
        boolean isIsr2Exist = false;

        isIsr2Exist = oilModel.getCat2Isrs().size() > 0;

        // The OR accumulates across cores, so one core with a system timer is enough.
        for (int i = 0; i < oilModel.getNumberOfCores(); i++) {
            isIsr2Exist |= (oilModel.sysTimerExists(i));
        }

        return isIsr2Exist;
    }

    /**
     * Formats a nanosecond period in the largest unit that divides it exactly. Examples: 1500
     * gives "1500 ns", 2000 gives "2 us", 5000000 gives "5 ms" and 2000000000 gives "2 s".
     */
    private String osTickDuration(long period) {

        Object stringValue = null;

        String unit = " s";
        // The tests run from the smallest unit up, so the first non-zero remainder picks the unit.
        if (period % 1000 != 0) {
            unit = " ns";
            stringValue = (period);
        } else if (period % 1000000 != 0) {
            unit = " us";
            stringValue = (period / 1000);
        } else if (period % 1000000000 != 0) {
            unit = " ms";
            stringValue = (period / 1000000);
        } else {
            // All remainders are zero, including when the period is 0, which gives "0 s".
            stringValue = (period / 1000000000);
        }

        return stringValue + unit;
    }

    /**
     * Returns null for a name that was never registered.
     */
    private HWCounter getHWCounter(String hwCounterName) {
        return hwCounters.get(hwCounterName);
    }

    /**
     * Describes an alarm or expiry point action. ACTIVATETASK and TASKACTIVATION are treated
     * alike, as are SETEVENT and EVENTSETTING. Callback and counter increment each have their own
     * text.
     */
    private String getAction(Element action) {

        String ret = "";

        String actionName = BaseModel.getAttValue(action);

        if (actionName.equals("ACTIVATETASK")
                || actionName.equals("TASKACTIVATION")) {
            ret = "Activate task: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(action, "TASK");

        } else if (actionName.equals("SETEVENT")
                || actionName.equals("EVENTSETTING")) {
            // The event mask is shown in binary. Example: MASK 4 gives "Set event: EV (100) for
            // task T".
            int intMask = (int) oilModel.getContainedAttValue(oilModel.getObjByAttValue(action,"EVENT"), "MASK", 0);

            String eventStr = oilModel.getFirstValueOrDefForContainedAttWithRelPath(action,
                    "EVENT");

            ret = "Set event: " + eventStr + " ("
                    + Integer.toBinaryString(intMask) + ") for task "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(action, "TASK");

        } else if (actionName.equals("ALARMCALLBACK")) {
            ret = "Call Back: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(action,
                            "ALARMCALLBACKNAME");

        } else if (actionName.equals("INCREMENTCOUNTER")) {
            ret = "Increment counter: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(action,
                            "COUNTER");

        } else {
            // Any other action value aborts generation with an Error instead of producing text.
            throw new Error("unknown alarm action");
        }

        return ret;

    }

    /**
     * Describes a message's NOTIFICATION. Activation and event setting are checked on the
     * notification element. Callback and flag are checked on the NOTIFICATION value. A NONE
     * notification yields an empty string.
     */
    private String getMessageAction(Element message) {

        String ret = "";

        Element notification = BaseModel.getFirstContainedAttByName(message,
                "NOTIFICATION");

        String task = null;

        // The task name is read only when a notification element exists. Otherwise it stays null.
        if (null != notification) {
            task = oilModel.getFirstValueOrDefForContainedAttWithRelPath(notification,
                    "TASK");
        }
        String notificationstr = oilModel
                .getFirstValueOrDefForContainedAttWithRelPath(message, "NOTIFICATION");

        // Unlike getAction, the event mask here follows the event name separated by a space, with
        // no parentheses.
        if (BaseModel.getAttValue(notification).equals("ACTIVATETASK")) {
            ret = "Activate task: " + task;

        } else if (BaseModel.getAttValue(notification).equals("SETEVENT")) {

            Element object = oilModel.getObjByAttValue(notification, "EVENT");
            int mask = (int) oilModel.getContainedAttValue(object, "MASK", 0);
            String binaryStr = Integer.toBinaryString(mask);

            ret = "Set event: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(
                            notification, "EVENT") + " " + binaryStr
                    + " for task " + task;

        } else if (null != notificationstr && notificationstr.equals("COMCALLBACK")) {

            ret = "Call Back: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(notification,
                            "CALLBACKROUTINENAME");

        } else if (null != notificationstr && notificationstr.equals("FLAG")) {

            ret = "Set flag: "
                    + oilModel.getFirstValueOrDefForContainedAttWithRelPath(notification,
                            "FLAGNAME");

        } else if (null == notificationstr || !notificationstr.equals("NONE")) {
            // Thrown when the NOTIFICATION value is missing or is anything other than the handled
            // kinds or NONE.
            throw new Error("ORTI Generating: unknown message action");
        }

        return ret;

    }

    /**
     * Section names passed to createObj and createObjImpl. A declaration and its objects must use
     * the same name.
     */
    private interface OrtiObjName {
        public final static String OS = "OS";

        public final static String TASK = "TASK";

        public final static String STACK = "STACK";

        public final static String vs_COUNTER = "vs_COUNTER";

        public final static String ALARM = "ALARM";

        public final static String RESOURCE = "RESOURCE";

        public final static String MESSAGECONTAINER = "MESSAGECONTAINER";

        public final static String vs_SCHEDULETABLE = "vs_SCHEDULETABLE";

        public final static String vs_EP = "vs_EP";

        public final static String vs_ACTION = "vs_ACTION";

        public final static String vs_APPLICATION = "vs_APPLICATION";
    }

    /**
     * Enum labels written into declarations. Their numeric values are assigned where the
     * declarations are built.
     */
    public interface OrtiAlarmState {
        public final static String STOPPED = "STOPPED";

        public final static String RUNNING = "RUNNING";
    }

    public interface OrtiTaskState {
        public final static String RUNNING = "RUNNING";

        public final static String WAITING = "WAITING";

        public final static String READY = "READY";

        public final static String SUSPENDED = "SUSPENDED";
    }

    public interface OrtiResourceState {
        public final static String UNLOCKED = "UNLOCKED";

        public final static String LOCKED = "LOCKED";
    }

    public interface VSOrtiComQueueState {
        public final static String OK = "E_OK";

        public final static String COM_LIMIT = "E_COM_LIMIT";

        public final static String COM_NOMSG = "E_COM_NOMSG";
    }

    public interface VSOrtiAppState {
        public final static String ACCESSIBLE = "APPLICATION_ACCESSIBLE";

        public final static String RESTARTING = "APPLICATION_RESTARTING";

        public final static String TERMINATED = "APPLICATION_TERMINATED";
    }

    /**
     * Label for counter vs_STATE value 0, and NO_ISR for the value from getNoIsrValue.
     */
    public static final String NO_ALARM = "NO_ALARM";

    public static final String NO_ISR = "NO_ISR";

    /**
     * Attribute names of the OS section. Each name is used both when declaring an attribute and
     * when setting it on an object, so the two uses must match.
     */
    protected static interface OS {

        public final static String RUNNINGTASK = "RUNNINGTASK";

        public final static String SERVICETRACE = "SERVICETRACE";

        public final static String RUNNINGISR2 = "RUNNINGISR2";

        public final static String RUNNINGTASKPRIORITY = "RUNNINGTASKPRIORITY";

        public final static String LASTERROR = "LASTERROR";

        public final static String CURRENTAPPMODE = "CURRENTAPPMODE";

        public final static String vs_SMP_NUMCPU = "vs_SMP_NUMCPU";
    }

    /**
     * TASK attribute names shared by genORTI_Task_Impl and genORTI_Task.
     */
    protected static interface TASK {

        public final static String PRIORITY = "PRIORITY";

        public final static String STATE = "STATE";

        public final static String vs_EVENTS = "vs_EVENTS";

        public final static String vs_WAITEVENTS = "vs_WAITEVENTS";

        public final static String vs_MASKS = "vs_MASKS";

        public final static String STACK = "STACK";

        public final static String vs_SIZE = "vs_SIZE";

        public final static String vs_PROPERTY = "vs_PROPERTY";
    }

    /**
     * STACK attribute names, set for every stack by gen_Stack_SizeDirectionPattern and the base
     * address code.
     */
    protected static interface STACK {

        public final static String BASEADDRESS = "BASEADDRESS";

        public final static String SIZE = "SIZE";

        public final static String STACKDIRECTION = "STACKDIRECTION";

        public final static String FILLPATTERN = "FILLPATTERN";
    }

    /**
     * Counter attribute names. The section name itself is vs_COUNTER.
     */
    protected static interface COUNTER {

        public final static String vs_MAXALLOWEDVALUE = "vs_MAXALLOWEDVALUE";

        public final static String vs_TICKSPERBASE = "vs_TICKSPERBASE";

        public final static String vs_MINCYCLE = "vs_MINCYCLE";

        public final static String vs_VALUE = "vs_VALUE";

        public final static String vs_STATE = "vs_STATE";

        public final static String vs_PROPERTY = "vs_PROPERTY";
    }

    protected static interface RESOURCE {

        public final static String STATE = "STATE";

        public final static String PRIORITY = "PRIORITY";
    }

    /**
     * Message container attribute names, including the queue attributes written only when queued
     * messages exist.
     */
    protected static interface MESSAGECONTAINER {

        public final static String MSGNAME = "MSGNAME";

        public final static String MSGTYPE = "MSGTYPE";

        public final static String vs_CDATATYPE = "vs_CDATATYPE";

        public final static String QUEUESIZE = "QUEUESIZE";

        public final static String QUEUECOUNT = "QUEUECOUNT";

        public final static String FIRSTELEMENT = "FIRSTELEMENT";

        public final static String vs_ACTION = "vs_ACTION";

        public final static String vs_SENDER = "vs_SENDER";

        public final static String vs_RECEIVER = "vs_RECEIVER";

        public final static String vs_STATE = "vs_STATE";
    }

    /**
     * Schedule table attribute names. vs_PRECISION and vs_DEVIATION are used only under explicit
     * synchronisation.
     */
    protected interface vs_SCHEDULETABLE {

        public final static String vs_STATE = "vs_STATE";

        public final static String vs_COUNTER = "vs_COUNTER";

        public final static String vs_SYNC = "vs_SYNC";

        public final static String vs_DURATION = "vs_DURATION";

        public final static String vs_REPEAT = "vs_REPEAT";

        public final static String vs_PRECISION = "vs_PRECISION";

        public final static String vs_LOCALTIME = "vs_LOCALTIME";

        public final static String vs_DEVIATION = "vs_DEVIATION";

        public final static String vs_NEXT_EP_TIME = "vs_NEXT_EP_TIME";
    }

    /**
     * Expiry point attribute names. vs_MAXRETARD and vs_MAXADVANCE are used only under explicit
     * synchronisation.
     */
    protected interface vs_EP {

        public final static String vs_SCHEDULETABLE = "vs_SCHEDULETABLE";

        public final static String vs_OFFSET = "vs_OFFSET";

        public final static String vs_MAXRETARD = "vs_MAXRETARD";

        public final static String vs_MAXADVANCE = "vs_MAXADVANCE";
    }

    protected interface vs_APPLICATION {

        public final static String vs_STATE = "vs_STATE";
    }

    /**
     * Names shared by the vs_ACTION declaration and genORTI_SchActions.
     */
    protected interface vs_ACTION {
        public final static String vs_EP = "vs_EP";

        public final static String vs_ACTION = "vs_ACTION";
    }

    /**
     * ALARM attribute names, used by genORTI_Alarm_Impl and genORTI_Alarm.
     */
    protected interface ALARM {
        public final static String STATE = "STATE";

        public final static String COUNTER = "COUNTER";

        public final static String ACTION = "ACTION";

        public final static String ALARMTIME = "ALARMTIME";

        public final static String CYCLETIME = "CYCLETIME";
    }

}
