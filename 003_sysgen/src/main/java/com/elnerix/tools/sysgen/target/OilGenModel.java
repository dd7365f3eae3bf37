/*
 * Builds an in-memory view of an OSEK/AUTOSAR-style OIL configuration for code generation, on top
 * of a ModelExtended object model. init() must run first: it fills the object lists (OS,
 * applications, tasks, ISRs, alarms, counters, resources, messages, schedule tables) in a fixed
 * order, sorts them and assigns numeric ids. Subclasses supply the target-specific parts: task,
 * ISR2 and resource ordering and ids, stack sizes and cell size. Later queries read the cached
 * lists and the OS element to derive counts, masks, stack totals and timing-protection indexes.
 * The inner IsrLevel merges every category-2 ISR and system timer that shares one interrupt
 * priority into a single stack and trust record.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.timers.Timer;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class OilGenModel {
    private static final String INTERNAL = "INTERNAL";
    private static final String RESOURCEPROPERTY = "RESOURCEPROPERTY";
    public static final String NUMBER_OF_CORES = "NumberOfCores";
    public static final String NEXT_SPINLOCK = "NEXT_SPINLOCK";
    public static final String CORE = "CORE";
    public static final String RESOURCE = "RESOURCE";
    public static final String ALARM = "ALARM";
    public static final String CATEGORY = "CATEGORY";
    public static final String FALSE = "FALSE";
    public static final String TRUSTED = "TRUSTED";
    public static final String TRUE = "TRUE";
    public static final String ACCESSING_APPLICATION = "ACCESSING_APPLICATION";
    public static final String APPLICATION = "APPLICATION";
    public static final String COUNTER = "COUNTER";
    public static final String ISR = "ISR";
    public static final String TASK = "TASK";
    public static final String PRIORITY = "PRIORITY";
    private static final int TIMER_STACK_SIZE = 512;
    private static final int TP_TIMER_STACK_SIZE = 1024;

    /**
     * One record per ISR2 priority level. It is trusted only while no ISR at the level belongs to
     * a non-trusted application, and it keeps the largest stack size needed by any ISR or timer at
     * that level.
     */
    public class IsrLevel {
        private boolean isTrusted;
        private long stackSize;
        private long prio;

        /**
         * Starts a level from its first ISR: trust, stack size and priority all come from that
         * ISR.
         */
        public IsrLevel(Element isrMaxStack) {

            isTrusted = !isRunnableFromNonTrustedApp(isrMaxStack);
            stackSize = getStackSize(isrMaxStack);
            prio = model.getValueLong(isrMaxStack, OilGenModel.PRIORITY);
        }

        /**
         * Starts a level owned by a system timer, which is always trusted and uses the OS timer
         * stack size.
         */
        public IsrLevel(long prio) {
            long timerStackSize = getTimerStackSize();
            this.isTrusted = true;
            this.stackSize = timerStackSize;
            this.prio = prio;
        }

        public IsrLevel(long prio, long stackSize) {
            long timerStackSize = stackSize;
            this.isTrusted = true;
            this.stackSize = timerStackSize;
            this.prio = prio;
        }

        /**
         * AND-accumulates trust, so one ISR from a non-trusted application makes the whole level
         * non-trusted for good.
         */
        public void checkTrusted(Element isr) {
            isTrusted &= (!isRunnableFromNonTrustedApp(isr));
        }

        /**
         * Keeps the maximum stack size; the priority is refreshed only when this ISR raises the
         * maximum.
         */
        public void checkStack(Element isr) {
            long stackSize = getStackSize(isr);
            if (stackSize > this.stackSize) {
                this.stackSize = stackSize;
                this.prio = model.getValueLong(isr, OilGenModel.PRIORITY);
            }
        }

        /**
         * Same maximum rule as checkStack, but the candidate size is the timer stack size and the
         * priority is supplied by the caller.
         */
        public void checkStackTimer(long prio) {
            long timerStackSize = getTimerStackSize();
            if (timerStackSize > this.stackSize) {
                this.stackSize = timerStackSize;
                this.prio = prio;
            }
        }

        public boolean isTrusted() {
            return isTrusted;
        }

        public String getName() {
            return "IPL" + prio;
        }

        /**
         * Non-trusted levels are rounded up to a multiple of 8 through aligne(stackSize, 7); for
         * example 100 becomes 104. Trusted levels return the raw size.
         */
        public long getStkSize() {
            if (isTrusted()) {
                return stackSize;
            }
            return aligne(stackSize, 7);
        }
    }

    /**
     * Maps a time constant name to its value in timer ticks; filled by initTimeconstMap during
     * init().
     */
    public Map<String, BigInteger> timeconstMap = new HashMap<String, BigInteger>();

    protected ModelExtended model; // objects model
    protected long debugLevel;
    protected Vector<Element> isrList; // list of all ISRs
    protected Vector<Element> isr2List; // list of all ISR category 2
    protected Element os; // OS object
    protected Vector<Element> spinlockList;
    /**
     * The index of an application name in this vector is that application's numeric id (see
     * initAppsId and getAppsId).
     */
    protected Vector<String> appsID = new Vector<String>();
    protected String cc;
    protected String sc;
    private Vector<Element> isr1List;
    private Vector<Element> allResList; // list of all resources except the resource scheduler
    protected Vector<Element> resAppList = new Vector<Element>();
    private Vector<Element> appListSorted;
    protected Vector<Element> intResList; // list of internal resources
    protected Vector<Element> isrResList; // list of resources with negative priority
    protected Vector<Element> taskResList; // list of resources with non-negative priority
    protected Vector<Element> extResList; // list of external resources (task resources, then ISR resources)
    protected Vector<Element> taskList; // list of tasks
    /**
     * True when at least one task needs its own stack according to taskHasStack; computed in
     * init().
     */
    boolean tasksUseStack;
    protected Vector<Element> eventList; // list of events
    private Vector<Element> alarmList; // list of all Alarms
    private Vector<Element> almAutoList; // list of all autostart alarms
    protected int timerStackSize;
    protected int tpTimerStackSize;
    private Vector<Element> appmodeList = null;
    private boolean memProtection = false;
    private boolean isUseApplication = false;
    private Vector<Element> rcvMessageList; // list of all message for receive
    private Vector<Element> queMessageList; // list of all internal queued message for receive
    private Vector<Element> unqueMessageList; // list of all internal unqueued message for receive
    private Vector<Element> sndMessageList; // list of all message for send
    protected Vector<Element> messageList; // rcvMessageList+sndMessageList
    private Vector<Element> ctrList; // list of all counters
    private Vector<Element> stList; // list of all schedule tables
    private boolean bFastTerminate = false;
    /**
     * Keyed by ISR2 priority; built by initIsr2Level from the timers and the category-2 ISRs.
     */
    protected HashMap<Long, IsrLevel> isr2LevelList;
    private long countResLock;
    /**
     * Maps a task or ISR2 name to a map from resource name to its timing-protection lock index;
     * built by initTPAlarmIndex.
     */
    protected HashMap<String, HashMap<String, Integer>> indexTPAlarm = new HashMap<String, HashMap<String, Integer>>();

    /**
     * The default timer and TP-timer stack sizes are used whenever the OS gives 0 for
     * TimerStackSize or TPStackSize.
     */
    public OilGenModel(ModelExtended model) {
        super();
        this.model = model;
        this.timerStackSize = TIMER_STACK_SIZE;
        this.tpTimerStackSize = TP_TIMER_STACK_SIZE;
    }

    public ModelExtended model() {
        return model;
    }

    /**
     * @return number of specified hardware counters
     */
    public int hwCtrNum() {
        // Counts the first-core SysTimer and SecondTimer slots set to HWCOUNTER, so the result is
        // 0, 1 or 2.
        int res = 0;
        if (model.getValue(os, "TargetMCU.SysTimer").equals("HWCOUNTER")) {
            res++;
        }
        if (model.getValue(os, "TargetMCU.SecondTimer").equals("HWCOUNTER")) {
            res++;
        }
        return res;
    }

    public int hwCtrNumCore1() {
        int res = 0;
        if (model.getValue(os, "TargetMCU.SysTimerCore1").equals("HWCOUNTER")) {
            res++;
        }
        if (model.getValue(os, "TargetMCU.SecondTimerCore1").equals("HWCOUNTER")) {
            res++;
        }
        return res;
    }

    /**
     * @return message action string
     */
    public String getMessageAction(Element msg) {
        // NONE yields an empty string, and any notification kind outside the five listed throws an
        // Error. For SETEVENT the event MASK is printed in binary, e.g. a mask of 4 becomes "100".
        String action = "";
        if (model.getValue(msg, "NOTIFICATION").equals("ACTIVATETASK")) {
            action = "Activate task: " + model.getValue(msg, "NOTIFICATION.TASK");
        } else if (model.getValue(msg, "NOTIFICATION").equals("SETEVENT")) {
            action = "Set event: " + model.getValue(msg, "NOTIFICATION.EVENT") + " " +
                    Integer.toBinaryString((int) model.getValueLong(
                            model.getValueObj(msg, "NOTIFICATION.EVENT"), "MASK")) +
                    " for task " + model.getValue(msg, "NOTIFICATION.TASK");
        } else if (model.getValue(msg, "NOTIFICATION").equals("COMCALLBACK")) {
            action = "Call Back: " + model.getValue(msg, "NOTIFICATION.CALLBACKROUTINENAME");
        } else if (model.getValue(msg, "NOTIFICATION").equals("FLAG")) {
            action = "Set flag: " + model.getValue(msg, "NOTIFICATION.FLAGNAME");
        } else if (model.getValue(msg, "NOTIFICATION").equals("NONE")) {
        } else {
            throw new Error("unknown message action");
        }
        return action;
    }

    /**
     * @return true if the counter is a hardware one
     */
    public boolean isHWCounter(Element ctr) {
        // Only the first-core SysTimer and SecondTimer are checked: the counter counts as hardware
        // when one of them is HWCOUNTER and names this counter.
        String name = Model.getObjName(ctr);
        if ((model.getValue(os, "TargetMCU.SysTimer").equals("HWCOUNTER") &&
                model.getValue(os, "TargetMCU.SysTimer.COUNTER").equals(name)) ||
                (model.getValue(os, "TargetMCU.SecondTimer").equals("HWCOUNTER") &&
                        model.getValue(os, "TargetMCU.SecondTimer.COUNTER").equals(name))) {
            return true;
        }
        return false;
    }

    /**
     * @return true if the hardware counter is connected to the emios timer
     */
    public boolean isHWEmiosCounter(Element ctr) {
        // True when the counter is driven by any of the three listed timer hardware names.
        for (String name : new String[] { "eMIOS", "eMIOS0", "eMIOS1" }) {
            if (isHWCounter(ctr, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the hardware counter is connected to the specified timer
     */
    public boolean isHWCounter(Element ctr, String name) {
        // Finds the first timer slot, in the order SysTimer, SysTimerCore1, SecondTimer,
        // SecondTimerCore1, whose COUNTER names this counter. It then compares only that slot's
        // TimerHardware with name, so a later slot naming the same counter is never checked.
        String nameCnt = Model.getObjName(ctr);
        String timerTypes[] = new String[] { "SysTimer", "SysTimerCore1", "SecondTimer",
                "SecondTimerCore1" };
        boolean result = false;
        for (int i = 0; i < timerTypes.length; i++) {
            if (model.getValue(os, "TargetMCU." + timerTypes[i] + ".COUNTER").equals(nameCnt)) {
                result = (model.getValue(os, "TargetMCU." + timerTypes[i] + ".TimerHardware")).equals(name);
                break;
            }
        }
        return result;
    }

    public int getCountTrustedFunc() {
        return getTrustedFunctions().size();
    }

    public Vector<String> getTrustedFunctions() {
        // Walks applications in getAppListSorted order, so trusted functions of non-trusted
        // applications come first. Only TRUSTED_FUNCTION entries whose value is TRUE are added.
        Vector<String> trustedFunctions = new Vector<String>();
        for (Element app : getAppListSorted()) {
            // List of trusted functions for the application
            Vector<Element> _trustedFunctions = model.getAttrs(app, "TRUSTED.TRUSTED_FUNCTION",
                    false);
            for (Element trustedFunction : _trustedFunctions) {
                if (Model.getAttrValue(trustedFunction).equals(TRUE)) {
                    trustedFunctions.add(model.getValue(trustedFunction, "NAME"));
                }
            }
        }
        return trustedFunctions;
    }

    Map<String, BigInteger> getTimeConst() {
        return timeconstMap;
    }

    public Vector<Element> getSpinlockList() {
        return spinlockList;
    }

    public Vector<Element> getIsr1List() {
        return isr1List;
    }

    public boolean isTasksUseStack() {
        return tasksUseStack;
    }

    public Vector<Element> getAlmAutoList() {
        return almAutoList;
    }

    public boolean isMemProtection() {
        return memProtection;
    }

    public boolean isUseApplications() {
        return isUseApplication;
    }

    public final Vector<Element> getAppListSorted() {
        return appListSorted;
    }

    public final Vector<Element> getAppModeList() {
        return appmodeList;
    }

    /**
     * Returns the application's position in appsID, or -1 if the application was not given an id
     * by initAppsId.
     */
    public int getAppsId(Element app) {
        String name = Model.getObjName(app);
        return appsID.indexOf(name);
    }

    /**
     * Builds the per-application variable name from the id, e.g. id 2 gives "app2_v"; an unknown
     * application gives "app-1_v".
     */
    public String getAppsIdStrVar(Element app) {
        String name = Model.getObjName(app);
        return "app" + appsID.indexOf(name) + "_v";
    }

    public boolean isTrustedApp(Element app) {
        return model.getValue(app, OilGenModel.TRUSTED).equals(OilGenModel.TRUE);
    }

    public boolean isOsBankData() {
        return model.getValue(os, "TargetMCU.HCBankData").equals(TRUE);
    }

    public final Vector<String> getAppsId() {
        return appsID;
    }

    public final Vector<Element> getTaskList() {
        return taskList;
    }

    public final Element getOs() {
        return os;
    }

    public final Vector<Element> getIsr2List() {
        return isr2List;
    }

    public HashMap<Long, IsrLevel> getIsr2LevelMap() {
        return isr2LevelList;
    }

    public Vector<IsrLevel> getIsr2LevelList() {
        // Scans priorities 0 to 31 in ascending order, so the result is sorted by priority and any
        // level outside that range is left out.
        Vector<IsrLevel> list = new Vector<IsrLevel>();
        int index = 0;
        for (int i = 0; i < 32; i++) {
            IsrLevel isrLevel = isr2LevelList.get(new Long(i));
            if (isrLevel != null) {
                list.addElement(isrLevel);
            }
            index++;
        }
        return list;
    }

    public final Vector<Element> getIsrList() {
        return isrList;
    }

    public final Vector<Element> getAlarmList() {
        return alarmList;
    }

    public final Vector<Element> getRcvMessageList() {
        return rcvMessageList;
    }

    public final Vector<Element> getQueMessageList() {
        return queMessageList;
    }

    public final Vector<Element> getUnqueMessageList() {
        return unqueMessageList;
    }

    public final Vector<Element> getSndMessageList() {
        return sndMessageList;
    }

    public final Vector<Element> getCtrList() {
        return ctrList;
    }

    public final Vector<Element> getStList() {
        return stList;
    }

    /**
     * Returns the first application whose attribute of the given type names the object, or null
     * when no application owns it.
     */
    public Element getApp(String type, String name) {
        Vector<Element> apps = model.getObjects(APPLICATION, type, name);
        if (apps.size() == 0)
            return null;
        return apps.get(0);
    }

    protected abstract void assignTaskIds();

    protected abstract void assignResIds();

    protected abstract void sortTasks();

    /**
     * Under scalability class SC1 only tasks with at least one EVENT get a stack; in every other
     * class each task has one.
     */
    public boolean taskHasStack(Element task) {
        if (sc.equals("SC1")) {
            if (model.getValues(task, "EVENT").size() > 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    public String getSc() {
        return sc;
    }

    public String getCc() {
        return cc;
    }

    public long getDebugLevel() {
        return debugLevel;
    }

    public boolean isFastTerminate() {
        return bFastTerminate;
    }

    public Vector<Element> getIsrResList() {
        return isrResList;
    }

    public Vector<Element> getTaskResList() {
        return taskResList;
    }

    public Vector<Element> getIntResList() {
        return intResList;
    }

    public Vector<Element> getExtResList() {
        return extResList;
    }

    /**
     * Timing protection is on only for scalability classes SC2 and SC4.
     */
    public boolean isTimeProtection() {
        if (!sc.equals("SC2") && !sc.equals("SC4")) {
            return false;
        }
        return true;
    }

    /**
     * Converts nanoseconds to TP-timer ticks by floating-point division, truncated toward zero by
     * the cast; e.g. 1050 ns with a period of 100 gives 10. Call it only when isTPTimerSet() is
     * true, because unboxing a null period throws NullPointerException.
     */
    public static long getTPTicks(long ns) {
        Double p = Timer.getPeriodTPTimer();
        double period = p;
        return (long) (ns / period);
    }

    public static boolean isTPTimerSet() {
        boolean res = false;
        Double p = Timer.getPeriodTPTimer();
        if (p != null) {
            res = true;
        }
        return res;
    }

    /**
     * Builds a C expression from the appmode ids, e.g. ids 0 and 3 give "(1 << 0) | (1 << 3)". An
     * empty list gives "0".
     */
    public String getAppmodesMask(Vector<Element> appmodes) {
        if (appmodes.size() == 0) {
            return "0";
        }
        String res = "";
        for (Element am : appmodes) {
            if (res.length() != 0) {
                res = res + " | ";
            }
            res = res + "(1 << " + model.getValue(am, "id") + ")";
        }
        return res;
    }

    public int getAppMask(Element obj) {
        // Sets one bit per application that owns the object or is listed in its
        // ACCESSING_APPLICATION. The bit position is the application id, so applications with ids
        // 0 and 2 give mask 5.
        int mask = 0;
        Vector<Element> accApps = model.getObjects(APPLICATION, Model.getObjType(obj), Model.getObjName(obj));
        accApps.addAll(model.getValuesObj(obj, ACCESSING_APPLICATION));
        int msk = 1;
        for (Element app : appListSorted) {
            if (accApps.contains(app)) {
                mask |= msk << getAppsId(app);
            }
        }
        return mask;
    }

    /**
     * initializes the model
     */
    protected void init() {
        // init os
        Vector<Element> oses = model.getObjects("OS");
        // Leaves os null when no OS object exists; most later steps read os.
        if (oses.size() > 0) {
            os = oses.get(0);
        }
        // Application ids must exist before anything that uses getAppListSorted or getAppsId.
        initAppsId();
        isUseApplication = getAppListSorted().size() > 0;
        spinlockList = model.getObjects("SPINLOCK");
        // init other objects lists
        appmodeList = model.getObjects("APPMODE");
        taskList = model.getObjects("TASK");
        // Tasks are sorted before the subclass assigns their ids, so the ids follow the sorted
        // order.
        sortTasks();
        assignTaskIds();
        isr1List = model.getObjects("ISR", "CATEGORY", (long) 1);
        alarmList = model.getObjects("ALARM");
        sortAlarms();
        ctrList = model.getObjects(COUNTER);
        sortCounters();
        // allResList must be set before initResLists, which splits it, and the split must come
        // before assignResIds.
        allResList = model.getResWithoutResScheduler();
        initResLists();
        assignResIds();
        bFastTerminate = model.getValue(os, "FastTerminate").equals(TRUE);
        cc = model.getValue(os, "CC");
        // sc has to be read before the taskHasStack loop and before isTimeProtection, since both
        // depend on it.
        sc = model.getValue(os, "SCALABILITYCLASS");
        memProtection = sc.equals("SC3") || sc.equals("SC4");
        for (Element task : taskList) {
            tasksUseStack |= taskHasStack(task);
        }
        isrList = model.getObjects(ISR);
        isr2List = model.getObjectsGE(ISR, CATEGORY, 2);
        // ISR2 ids are assigned below only after sortIsr2 and initIsr2Level, so each id equals the
        // ISR's position in the sorted list.
        sortIsr2();
        initIsr2Level();
        initIdIrsCat1();
        for (int i = 0; i < isr2List.size(); i++) {
            model.setValue(isr2List.get(i), "Id", i);
        }
        debugLevel = model.getValueLong(os, "DEBUG_LEVEL");
        queMessageList = model.getObjects("MESSAGE", "MESSAGEPROPERTY", "RECEIVE_QUEUED_INTERNAL");
        unqueMessageList = model.getObjects("MESSAGE", "MESSAGEPROPERTY", "RECEIVE_UNQUEUED_INTERNAL");
        sndMessageList = model.getObjects("MESSAGE", "MESSAGEPROPERTY", "SEND_STATIC_INTERNAL");
        rcvMessageList = new Vector<Element>();
        rcvMessageList.addAll(queMessageList);
        rcvMessageList.addAll(unqueMessageList);
        messageList = new Vector<Element>();
        messageList.addAll(rcvMessageList);
        messageList.addAll(sndMessageList);
        // Message ids are consecutive: queued receive messages first, then unqueued receive
        // messages, then send messages.
        for (int i = 0; i < messageList.size(); i++) {
            model.setValue(messageList.get(i), "Id", i);
        }
        stList = model.getObjects("SCHEDULETABLE");
        if (isTimeProtection()) {
            initTPConfs();
        }
        almAutoList = model.getObjects("ALARM", "AUTOSTART", "TRUE");
        eventList = model.getObjects("EVENT"); // list of events
        // Both of these read the OS timers and the task and ISR2 lists set up above, so they must
        // run last.
        initTimeconstMap();
        initTPAlarmIndex();
    }

    protected abstract void initTPConfs();

    // link each ISR2 priority level with its trust state and largest stack size
    private void initIsr2Level() {
        // Timer levels are registered before any ISR so that a timer sharing a priority with ISRs
        // is merged by the check methods rather than replaced. The first-core SecondTimer reuses
        // the SysTimer level when both have the same priority.
        isr2LevelList = new HashMap<Long, IsrLevel>();
        if (model.sysTimerExists(os)) {
            long sysTimerPrio = getSysTimerPrio();
            isr2LevelList.put(sysTimerPrio, new IsrLevel(sysTimerPrio));
        }
        if (model.secTimerExists(os)) {
            long prio = getSecondTimerPrio();
            IsrLevel isrLevel = isr2LevelList.get(new Long(prio));
            if (isrLevel == null) {
                isr2LevelList.put(prio, new IsrLevel(prio));
            } else {
                isrLevel.checkStackTimer(prio);
            }
        }
        long curPrio;
        for (Element isr : isr2List) {
            curPrio = model.getValueLong(isr, PRIORITY);
            IsrLevel isrLevel = isr2LevelList.get(new Long(curPrio));
            if (isrLevel == null) {
                isr2LevelList.put(curPrio, new IsrLevel(isr));
            } else {
                isrLevel.checkTrusted(isr);
                isrLevel.checkStack(isr);
            }
        }
    }

    private void initTimeconstMap() {
        for (String timer : new String[] { "SysTimer", "SecondTimer" }) {
            addTimeConst(timer);
        }
    }

    /**
     * Each TIMECONSTANTS entry's NS value is divided by the timer Period using truncating
     * BigInteger division; e.g. NS 1000000 with Period 1000 gives 1000 ticks. A Period of 0 throws
     * ArithmeticException, and a name already present from either timer throws an Error.
     */
    private void addTimeConst(final String timer) {
        Element el = getSysCounter(timer);
        Vector<Element> timeconstList = model.getAttrs(el, "TYPE.TIMECONSTANTS", false);
        for (Element timeconst : timeconstList) {
            String str = model.getValue(timeconst, "NS");
            BigInteger val = GenCfgC.getBigInteger(str);
            // convert to tick
            val = val.divide(new BigInteger(getPeriod(timer) + ""));
            String name = model.getValue(timeconst, "CONSTNAME");
            if (timeconstMap.get(name) != null) {
                throw new Error("Duplicate time constant name");
            }
            timeconstMap.put(name, val);
        }
    }

    protected abstract void initIdIrsCat1();

    private void sortCounters() {
        // Sorts counters by descending weight. The weight is the TYPE rank (SOFTWARE 1, HARDWARE
        // 2, otherwise 0) times (number of named timer counters + 1), plus the counter's rank
        // among those timer counters. With four timer counters, a HARDWARE SysTimer counter weighs
        // 2*5+4=14 and a SOFTWARE non-timer counter weighs 5.
        Collections.sort(ctrList, new Comparator() {
            Vector<String> highPriority = new Vector<String>();
            Vector<String> lowPriority = new Vector<String>();

            {
                highPriority.add("SOFTWARE");
                highPriority.add("HARDWARE");

                // Later entries get higher rank, so the first-core SysTimer counter sorts ahead of
                // the other timer counters of the same type.
                addTimerPriority("SecondTimerCore1");
                addTimerPriority("SysTimerCore1");
                addTimerPriority("SecondTimer");
                addTimerPriority("SysTimer");
            }

            private void addTimerPriority(String attr) {
                String ctrName = model.getValue(os, "TargetMCU." + attr + ".COUNTER");
                if (ctrName != null && !ctrName.equals("")) {
                    lowPriority.add(ctrName);
                }
            }

            private int calculateWeight(Element elem) {
                int highWeight = highPriority.indexOf(Model.getAttrValue(model.getAttr(elem, "TYPE")));
                int lowWeight = lowPriority.indexOf(Model.getObjName(elem));
                return (highWeight < 0 ? 0 : highWeight + 1) * (lowPriority.size() + 1)
                        + (lowWeight < 0 ? 0 : lowWeight + 1);
            }

            public int compare(Object o1, Object o2) {
                int weight1 = calculateWeight((Element) o1);
                int weight2 = calculateWeight((Element) o2);
                return weight1 > weight2 ? -1 : weight1 < weight2 ? 1 : 0;
            }
        });
    }

    // initialize applications
    // - non-trusted applications get the first IDs, trusted applications follow

    private void initAppsId() {
        // Two passes give non-trusted applications the lowest ids and trusted ones the ids after
        // them. An application whose TRUSTED is neither FALSE nor TRUE gets no id and is left out
        // of appListSorted.
        Vector<Element> appList = model.getObjects(APPLICATION);
        appListSorted = new Vector<Element>();
        String name;
        for (int i = 0; i < appList.size(); i++) {
            Element app = appList.get(i);
            name = Model.getObjName(app);
            if (model.getValue(app, TRUSTED).equals(FALSE)) {
                appsID.add(name);
                appListSorted.add(app);
            }
        }
        for (int i = 0; i < appList.size(); i++) {
            Element app = appList.get(i);
            name = Model.getObjName(app);
            if (model.getValue(app, TRUSTED).equals(TRUE)) {
                appsID.add(name);
                appListSorted.add(app);
            }
        }
    }

    public int getCountNoTrustedApps() {
        int noTrustedAppsCount = 0;
        for (Element app : appListSorted) {
            if (isNonTrustedApp(app)) {
                noTrustedAppsCount++;
            }
        }
        return noTrustedAppsCount;
    }

    public boolean isNonTrustedApp(Element app) {
        return model.getValue(app, TRUSTED).equals(FALSE);
    }

    // sort alarm objects by AUTOSTART (to keep auto-start alarms in begin)

    private void sortAlarms() {
        // Reverses the string order of AUTOSTART, so "TRUE" sorts before "FALSE" and empty values
        // come last. Collections.sort is stable, so alarms with equal AUTOSTART keep their model
        // order.
        Collections.sort(alarmList, new Comparator() {
            public int compare(Object o1, Object o2) {
                Element alm1 = (Element) o1;
                Element alm2 = (Element) o2;
                String autostart1 = model.getValue(alm1, "AUTOSTART");
                String autostart2 = model.getValue(alm2, "AUTOSTART");
                return -autostart1.compareTo(autostart2);
            }
        });
    }

    protected abstract void sortIsr2();

    // initialize resource lists
    public void initResLists() {
        // Only core 0 is processed. Internal resources and resources with an empty PRIORITY are
        // skipped. A negative priority marks an ISR resource, and extResList holds the task
        // resources followed by the ISR resources.
        intResList = model.getObjects(RESOURCE, RESOURCEPROPERTY, INTERNAL);
        isrResList = new Vector<Element>();
        taskResList = new Vector<Element>();
        extResList = new Vector<Element>();
        for (int core = 0; core < 1; core++) {
            Vector<Element> isrResListCore = new Vector<Element>();
            Vector<Element> taskResListCore = new Vector<Element>();
            for (Element res : allResList) {
                if (!intResList.contains(res) && !(model.getValue(res, PRIORITY).equals("")) && isResCore(res, core)) {
                    if (model.getValueLong(res, PRIORITY) < 0) { // isr resource
                        isrResListCore.add(res);
                    } else { // task resource
                        taskResListCore.add(res);
                    }
                }
            }
            extResList.addAll(taskResListCore);
            extResList.addAll(isrResListCore);
            taskResList.addAll(taskResListCore);
            isrResList.addAll(isrResListCore);
        }
    }

    public boolean isResCore(Element res, int core) {
        return true;
    }

    /**
     * Throws an Error when the object has no Id, for example a resource that assignResIds did not
     * number.
     */
    public int getObjId(Element res) {
        if (model.getValue(res, "Id").equals("")) {
            throw new Error("no object Id : " + Model.getObjName(res));
        }
        return (int) model.getValueLong(res, "Id");
    }

    public abstract boolean isUseTos();

    public abstract boolean isUseBos();

    /**
     * @return true if runnable from untrusted application
     */
    public boolean isRunnableFromNonTrustedApp(Element runnable) {
        // Only the first application that owns the object is checked; an object without an owning
        // application counts as not from a non-trusted one.
        String name = Model.getObjName(runnable);
        String type = Model.getObjType(runnable);
        Vector<Element> apps = model.getObjects(APPLICATION, type, name);
        if (apps.size() > 0 && model.getValue(apps.firstElement(), TRUSTED).equals(FALSE)) {
            return true;
        }
        return false;
    }

    public int getCountTaskFromNonTrustedApp() {
        return getCountRunnableFromNonTrustedApp(getTaskList());
    }

    private int getCountRunnableFromNonTrustedApp(Vector<Element> runnableList) {
        int res = 0;
        for (Element task : runnableList) {
            if (isRunnableFromNonTrustedApp(task)) {
                res++;
            }
        }
        return res;
    }

    public int getCountIsr2FromNonTrustedApp() {
        return getCountRunnableFromNonTrustedApp(getIsr2List());
    }

    public abstract int getResSchedulerId(int core);

    public boolean isOsTPAlarms() {
        // TP alarms are needed when the three Define counts (task and ISR resource lock times, ISR
        // arrival) add up to more than zero.
        if (Define.OSNTPTSKRESLOCKTIME.getValueInt() + Define.OSNTPISRRESLOCKTIME.getValueInt() +
                Define.OSNTPISRARRIV.getValueInt() > 0) {
            return true;
        }
        return false;
    }

    public Element getSysCounter(String timer) {
        return model.getValueObj(os, "TargetMCU." + timer + ".COUNTER");
    }

    public String getPeriod(String timer) {
        return model.getValue(os, "TargetMCU." + timer + ".Period");
    }

    public abstract int getCellSize();

    /**
     * Multiplies the cell size by the configured pattern length, e.g. 4 bytes times a PatternSize
     * of 8 gives 32.
     */
    protected long getPatternStackSize() {
        long patternSize = getCellSize() * model().getValueLong(getOs(), "STACKMONITORING.PatternSize");
        return patternSize;
    }

    public abstract long getStackSize(Element runnable);

    /**
     * Adds aligne and clears the aligne bits, which rounds up to a multiple of aligne+1 when
     * aligne+1 is a power of two; e.g. aligne(13, 7) = 16 and aligne(16, 7) = 16.
     */
    public static long aligne(long value, int aligne) {
        long v = value + aligne;
        v = v & ~aligne;
        return v;
    }

    public long getCommonStackSize() {
        // process task
        Vector<Element> taskList = getTaskList();
        long sizeStack = 0;
        for (Element task : taskList) {
            if (taskHasStack(task)) {
                sizeStack += getStackSize(task);
            }
        }
        // process isr2
        for (IsrLevel isrLevel : getIsr2LevelList()) {
            if (isMemProtection()) {
                sizeStack += isrLevel.getStkSize();
            }
        }
        if (sc.equals("SC4")) {
             sizeStack += getTPTimerStackSize();
        }
        return sizeStack;
    }
        
    private void initTPAlarmIndex() {
        // TP alarm index
        int index = 0;
        Vector<Element> taskAndISR2 = new Vector<Element>();
        taskAndISR2.addAll(getTaskList());
        taskAndISR2.addAll(getIsr2List());
        for (Element el : taskAndISR2) {
            Vector<Element> locks = model.getAttrs(el, "TIMING_PROTECTION.LOCKINGTIME", false);
            if (locks.size() > 0) {
                String name = Model.getObjName(el);
                for (Element lock : locks) {
                    long lt = model.getValueLong(lock, "MAXRESOURCELOCKTIME");
                    Element resource = model.getValueObj(lock, RESOURCE);
                    String resName = Model.getObjName(resource);
                    if (indexTPAlarm.get(name) == null) {
                        indexTPAlarm.put(name, new HashMap<String, Integer>());
                    }
                    if (lt > 0) {
                        countResLock += 1;
                    }
                    indexTPAlarm.get(name).put(resName, index++);
                }
            }
        }
    }

    public int getIsrLevelsCount() {
        // Counts distinct interrupt priorities among the timers of both cores and all ISR2s; e.g.
        // a SysTimer at 5 and ISR2s at 5 and 7 give 2.
        Map<Long, Object> isrLevels = new HashMap<Long, Object>();
        if (model.sysTimerExists(os)) {
            isrLevels.put(getSysTimerPrio(), null);
        }
        if (model.secTimerExists(os)) {
            isrLevels.put(getSecondTimerPrio(), null);
        }
        if (model.sysTimerExistsCore1(os)) {
            isrLevels.put(getSysTimerPrio(1), null);
        }
        if (model.secTimerExistsCore1(os)) {
            isrLevels.put(getSecondTimerPrio(1), null);
        }
        for (Element isr : getIsr2List()) {
            isrLevels.put(model.getValueLong(isr, PRIORITY), null);
        }
        return isrLevels.size();
    }

    public long getSecondTimerPrio() {
         return model.getValueLong(os, "TargetMCU.SecondTimer.ISRPRIORITY");
    }

    public long getSysTimerPrio() {
        return model.getValueLong(os, "TargetMCU.SysTimer.ISRPRIORITY");
    }

    /**
     * core selects the timer name and must be 0 or 1; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public long getSecondTimerPrio(int core) {
        String timer = new String[] { "SecondTimer", "SecondTimerCore1" }[core];
        return model.getValueLong(os, "TargetMCU." + timer + ".ISRPRIORITY");
    }

    public long getSysTimerPrio(int core) {
        String timer = new String[] { "SysTimer", "SysTimerCore1" }[core];
        return model.getValueLong(os, "TargetMCU." + timer + ".ISRPRIORITY");
    }

    public long getTimerStackSize() {
        // A TimerStackSize of 0 falls back to the default, 512 unless a subclass changes
        // timerStackSize.
        long res = getValueLong(os, "TimerStackSize");
        if (res == 0) {
            res = timerStackSize;
        }
        return res;
    }

    public long getTPTimerStackSize() {
        long res = getValueLong(os, "TPStackSize");
        if (res == 0) {
            res = tpTimerStackSize;
        }
        return res;
    }

    public int getCountSysTimer() {
        Element os = getOs();
        int countSysTimer = 0;
        if (model.sysTimerExists(os)) {
            countSysTimer++;
        }
        if (model.secTimerExists(os)) {
            countSysTimer++;
        }
        if (model.sysTimerExistsCore1(os)) {
            countSysTimer++;
        }
        if (model.secTimerExistsCore1(os)) {
            countSysTimer++;
        }
        return countSysTimer;
    }

    public long getValueLong(Element cont, String attrName) {
        return model.getValueLong(cont, attrName);
    }

    public int getIsrCount() {
        // Adds the configured ISRs, the system timers, the TP timer ISR if used, and 2 more when
        // there is more than one core.
        return getIsrList().size() + getCountSysTimer() + getTpIsrCount() + (getNumberOfCores() > 1 ? 2 : 0);
    }

    protected int getTpIsrCount() {
        return model.tpTimerUsed(getOs()) ? 1 : 0;
    }

    public String getOsAlarms() {
        if (getStList().size() > 0) {
            return "OsAllAlarms.OsAlarms";
        }
        return "OsAlarms";
    }

    public long getInitialOffset(Element st) {
        // Returns the OFFSET of the first expiry point after sorting with Comp on OFFSET. A
        // schedule table with no expiry points throws ArrayIndexOutOfBoundsException.
        Vector<Element> expirepoints = model.getAttrs(st, "EXPIRYPOINTS", false);
        Collections.sort(expirepoints, new Comp(model, "OFFSET"));
        long initialOffset = model.getValueLong(expirepoints.elementAt(0), "OFFSET");
        return initialOffset;
    }

    /**
     * @return true when Event action used
     */
    public boolean isSctSetEvent() {
        // Returns true at the first schedule table action with a non-empty EVENT.
        for (Element st : getStList()) {
            Vector<Element> expirypoints = model.getAttrs(st, "EXPIRYPOINTS", false);
            Collections.sort(expirypoints, new Comp(model, "OFFSET"));
            for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++) {
                Element ep = expirypoints.elementAt(indexEp);
                Vector<Element> actions = model.getAttrs(ep, "ACTION", false);
                for (int actn = 0; actn < actions.size(); actn++) {
                    Element act = actions.get(actn);
                    String event = model.getValue(act, "EVENT");
                    if (event.length() != 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Vector<Element> getTaskWithOsIntLockTime() {
        return model.getObjectsGT("TASK", "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME", 0);
    }

    public Vector<Element> getIsrWithOsIntLockTime() {
        return model.getObjectsGT("ISR", "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME", 0);
    }

    public Vector<Element> getIsrWithResLockTime() {
        return model.getObjectsAttrExists("ISR", "TIMING_PROTECTION.LOCKINGTIME");
    }

    public Vector<Element> getTaskWithResLockTime() {
        return model.getObjectsAttrExists("TASK", "TIMING_PROTECTION.LOCKINGTIME");
    }

    public Vector<Element> getTaskWithBudget() {
        return model.getObjectsGT("TASK", "TIMING_PROTECTION.EXECUTIONBUDGET", 0);
    }

    public Vector<Element> getIsrWithBudget() {
        return model.getObjectsGT("ISR", "TIMING_PROTECTION.EXECUTIONTIME", 0);
    }

    public Vector<Element> getTaskWithTimeFrame() {
        return model.getObjectsGT("TASK", "TIMING_PROTECTION.TIMEFRAME", 0);
    }

    public Vector<Element> getIsrWithTimeFrame() {
        return model.getObjectsGT("ISR", "TIMING_PROTECTION.TIMEFRAME", 0);
    }

    public long getNumberOfCores() {
        return model.getValueLong(os, NUMBER_OF_CORES);
    }

    public long getSpinLockCount() {
        return spinlockList.size();
    }

    /**
     * @return true if at least one NEXTSPINLOCK set.
     */
    public boolean isNextSpinLockSet() {
        // Returns true at the first spinlock whose NEXT_SPINLOCK is not empty.
        Iterator<Element> iterator = spinlockList.iterator();
        while (iterator.hasNext()) {
            Element spinlock = iterator.next();
            if (!model.getValue(spinlock, NEXT_SPINLOCK).equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A core counts as enabled when at least one application is assigned to it through CORE.
     */
    public boolean isCoreEnable(int core) {
        Vector<Element> apps = model.getObjects(APPLICATION, CORE, core);
        if (apps.size() > 0) {
            return true;
        }
        return false;
    }

    public Vector<Element> getIsrForCore(int coreId, long category) {
        // Resolves each ISR reference of every application on the core by name and keeps those of
        // the requested category. An ISR referenced by two applications on the same core is added
        // twice.
        Vector<Element> apps = model.getObjects(APPLICATION, CORE, coreId);
        Vector<Element> objectsForCore = new Vector<Element>();
        for (Element app : apps) {
            Vector<Element> refObjects = model.getAttrs(app, ISR);
            for (Element curObj : refObjects) {
                String name = ModelBase.getAttrValue(curObj);
                Element isr2 = model.getObjectByName(name);
                if (model.getValueLong(isr2, CATEGORY) == category) {
                    objectsForCore.add(isr2);
                }
            }
        }
        return objectsForCore;
    }

    public long getTaskResForCore(int coreId) {
        return getResForCore(coreId, getTaskList(), TASK);
    }

    public long getIsrResForCore(int coreId) {
        return getResForCore(coreId, getIsrList(), ISR);
    }

    public int getIsrLevelsCount(int core) {
        Map<Long, Object> isrLevels = getIsrLevel(core);
        return isrLevels.size();
    }

    /**
     * Priorities come back in ascending order because of the TreeMap. On a multicore system a core
     * with no timer or ISR2 still gets one level, priority 0.
     */
    public SortedMap<Long, Object> getIsrLevel(int core) {
        SortedMap<Long, Object> isrLevels = new TreeMap<Long, Object>();
        if (model.sysTimerExists(os, core)) {
            isrLevels.put(getSysTimerPrio(core), null);
        }
        if (model.secTimerExists(os, core)) {
            isrLevels.put(getSecondTimerPrio(core), null);
        }
        for (Element isr : getIsrForCore(core, (long) 2)) {
            isrLevels.put(model.getValueLong(isr, PRIORITY), null);
        }
        if (isrLevels.size() == 0 && (getNumberOfCores() > 1)) {
            isrLevels.put(new Long(0), null);
        }
        return isrLevels;
    }

    private long getResForCore(int coreId, Vector<Element> runnableList, String type) {
        // Counts runnables that use at least one RESOURCE and whose owning application's CORE
        // equals coreId.
        long res = 0;
        for (Element runnable : runnableList) {
            if (model.getAttrs(runnable, RESOURCE).size() > 0) {
                Element app = getApp(type, Model.getObjName(runnable));
                if (coreId == model.getValueLong(app, CORE)) {
                    res++;
                }
            }
        }
        return res;
    }

    public String getTargetMCU() {
        return model.getValue(os, "TargetMCU");
    }

}
