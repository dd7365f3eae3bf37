/*
 * Generates OS property definitions for targets with up to two cores, extending the version-3
 * generator. When the model reports more than one core, it writes per-core values: ISR priority
 * ceilings, interrupt level counts, timing protection counts, and task, ISR, counter and resource
 * counts. Otherwise it mostly falls back to the parent. Each generator reads the CachedModel,
 * stores values in the shared DefOsProp definitions and writes them through Writer to the
 * PrintWriter. genOsProp_TargetMCU writes the multi-core, multi-instance and IOC groups before the
 * inherited target output, and isOSEXTPRIORS later reads the per-core task counts stored by that
 * step.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.GenOsProp;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver3.VersionOsPropV3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionOsPropV4 extends VersionOsPropV3
{
    public VersionOsPropV4(CachedModel model, GenOsProp genOsProp)
    {
        super(model, genOsProp);
    }

    public void genOSHIGHISRPRIO(PrintWriter o)
    {
        if (model.getNumberOfCores() > 1)
        {
            // The remark is set before the value so it goes out with the core 0 definition. Each
            // core's ceiling is its highest ISR level plus one. For example, a last level of 5
            // gives 6.
            DefOsProp.OSHIGHISRPRIOCORE0.setRem("equal to 1 + the highest ISR(category 2)/SysTimer/SecondTimer (ISR)PRIORITY for core 0");
            Writer.define(o, DefOsProp.OSHIGHISRPRIOCORE0.setValue(model.getIsrLevel(0).last().longValue() + 1L));
            Writer.define(o, DefOsProp.OSHIGHISRPRIOCORE1.setValue(model.getIsrLevel(1).last().longValue() + 1L));
        }
        else
        {
            super.genOSHIGHISRPRIO(o);
        }
    }

    public void genOSHIGHTPISRPRIO(PrintWriter o)
    {
        if (model.getNumberOfCores() > 1)
        {
            // Core index i selects both the definition and the model data, so the array order must
            // stay core 0, then core 1.
            Def[] deffs = {DefOsProp.OSHIGHINTPRIOCORE0, DefOsProp.OSHIGHINTPRIOCORE1};
            for (int i = 0; i < deffs.length; i++)
            {
                // Adds one above the highest level, and one more when timing protection is active
                // on the core. For example, a last level of 5 with protection active gives 7.
                long prio = model.getIsrLevel(i).last() + 1L;
                int tpISR = model.tpActive(i) ? 1 : 0;
                Writer.define(o, deffs[i].setValue(prio + tpISR));
            }
        }
        else
        {
            super.genOSHIGHTPISRPRIO(o);
        }
    }

    public void genOSNIPLS(PrintWriter o)
    {
        if (model.getNumberOfCores() > 1)
        {
            Def[] deffs = {DefOsProp.OSNIPLSCORE0, DefOsProp.OSNIPLSCORE1};
            for (int i = 0; i < deffs.length; i++)
            {
                // Counts interrupt levels plus one for the timing protection ISR. For example, 3
                // levels with protection active gives 4.
                int prio = getIsrLevelsCount(i);
                int tpISR = model.tpActive(i) ? 1 : 0;
                Writer.define(o, deffs[i].setValue((long) (prio + tpISR)));
            }
        }
        else
        {
            super.genOSNIPLS(o);
        }
    }


    public void genOSNTPTSKARRIV(PrintWriter o)
    {
        // The inherited definitions are written first, then the per-core counts follow for cores 0
        // and 1.
        super.genOSNTPTSKARRIV(o);

        boolean isSingleCore = 1 == model.getNumberOfCores();

        for (int i = 0; i < 2; i++)
        {
            String coreSuffix = "CORE" + i;
            int foundTasking = 0;
            int resTask = 0;
            int resISR = 0;
            // All three counts stay 0 when timing protection is not allowed. They are counted
            // anyway on a single core but written as 0 there.
            if (model.isTPAllowed())
            {
                foundTasking = model.getTasksWithTimeFrame(i).size();
                Vector<Element> elements = model.getObjsByTypeForCore("TASK", i);
                for (Element e : elements)
                {
                    // Adds the number of LOCKINGTIME entries under each task's TIMING_PROTECTION.
                    resTask += model.getContainedAttsByRelPath(e, ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"), false, true, false).size();
                }
                // Only category 2 ISRs of the core are counted.
                elements = model.getIsrsForCore(i, 2);
                for (Element e : elements)
                {
                    resISR += model.getContainedAttsByRelPath(e, ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"), false, true, false).size();
                }
            }
            Writer.define(o, DefOsProp.OSNTPTSKARRIV.setSuffix(coreSuffix).setValue(isSingleCore ? 0 : foundTasking));
            Writer.define(o, DefOsProp.OSNTPTSKRESLOCKS.setSuffix(coreSuffix).setValue(isSingleCore ? 0 : resTask));
            Writer.define(o, DefOsProp.OSNTPISRRESLOCKS.setSuffix(coreSuffix).setValue(isSingleCore ? 0 : resISR));
        }
    }

    public void genOsProp_SheduleTabele(PrintWriter o) throws SysgenException
    {
        // Holds per-core counts of actions that reach a task on another core. It is indexed by the
        // target task's core, so tasks must sit on core 0 or 1.
        int[] cores = new int[2];
        for (int i = 0; i < cores.length; i++)
        {
            cores[i] = 0;
        }

        Vector<Element> schedules = model.getSchedTbls();
        for (Element schedule : schedules)
        {
            int coreSchedule = model.getCoreForObj(schedule);
            Vector<Element> expiryPoints = model.getExpiryPoins(schedule);
            for (Element expiry : expiryPoints)
            {
                Vector<Element> actions = model.getContainedAttsByRelPath(expiry, "ACTION", false, true, false);
                for (Element action : actions)
                {
                    Element taskElement = model.getObjByName(model.getFirstValueOrDefForContainedAttWithRelPath(action, "TASK"));
                    int coreTask = model.getCoreForObj(taskElement);
                    // Only cross-core activations count. For example, a core 0 schedule table
                    // action for a core 1 task adds 1 to cores[1].
                    if (coreTask != coreSchedule)
                    {
                        cores[coreTask]++;
                    }
                }
            }
        }


        schedules = model.getAlarms();
        for (Element alarm : schedules)
        {
            int coreAlarm = model.getCoreForObj(alarm);
            // An alarm without a task action gives no name and is skipped, as is a name that
            // resolves to no object.
            String taskName = model.getFirstValueOrDefForContainedAttWithRelPath(alarm, ModelUtil.path("ACTION", "TASK"));
            Element taskElement = null;
            if (null != taskName)
            {
                taskElement = model.getObjByName(taskName);
            }
            if (taskElement != null)
            {
                int taskCore = model.getCoreForObj(taskElement);
                if (taskCore != coreAlarm)
                {
                    cores[taskCore]++;
                }
            }
        }


        // These values are written before the inherited schedule table definitions.
        for (int i = 0; i < cores.length; i++)
        {
            Def def = DefOsProp.OSNALMACTSCORE.setSuffix("" + i);
            Writer.define(o, def.setValue(cores[i]));
        }
        super.genOsProp_SheduleTabele(o);

    }

    public void genOsProp_TargetMCU(PrintWriter o)
    {
        // Group order matters: genMultiCoreDefs stores OSNTASKSCORE0/1, which isOSEXTPRIORS reads
        // later.
        Writer.remGroupName(o, "Multi-Core");
        genMultiCoreDefs(o);
        genMultiInstanceDefs(o);
        Writer.remGroupName(o, "IOC");
        genIOCDefs(o);
        super.genOsProp_TargetMCU(o);
    }

    public void genOsPropNotTrusted(PrintWriter o)
    {
        // This replaces the parent output entirely and always writes both cores, even on a
        // single-core model.
        Writer.define(o, DefOsProp.OSNNOTTRUSTEDAPPSCORE0.setValue(model.getCountNoTrustedApps(0)));
        Writer.define(o, DefOsProp.OSNNOTTRUSTEDAPPSCORE1.setValue(model.getCountNoTrustedApps(1)));
    }

    public void genTPext_h(PrintWriter o)
    {
        // Declared outside the loop, so with timing protection disallowed both stay 0 for every
        // core.
        int countTask = 0;
        int countISR = 0;
        for (int i = 0; i < 2; i++)
        {
            String coreSuffix = "CORE" + i;
            if (model.isTPAllowed())
            {
                countTask = model.getTasksWithResLockTime(i).size();
                countISR = model.getIsrsWithResLockTime(i).size();
            }
            // The core suffix is inserted into the definition name rather than appended.
            Writer.define(o, DefOsProp.OSNTPTSKRESLOCKTIME.insert(5, coreSuffix).setValue(countTask));
            Writer.define(o, DefOsProp.OSNTPISRRESLOCKTIME.insert(5, coreSuffix).setValue(countISR));
        }
    }


    public boolean isOSEXTPRIORS()
    {
        // Relies on the per-core task counts stored by genMultiCoreDefs. Either core holding more
        // tasks than the base priority forces extended priorities.
        if ((model.getNumberOfCores() > 1) &&
                ((DefOsProp.OSNTASKSCORE0.getIntValue() > getBasePrio()) || (DefOsProp.OSNTASKSCORE1.getIntValue() > getBasePrio()))
                )
        {
            return true;
        }
        return super.isOSEXTPRIORS();
    }

    public void genOsPropTimer_specific(PrintWriter o, String group, String deriv)
    {
        // The group belongs to the second CPU when its name contains the second core name.
        // Otherwise CPU 0 is assumed.
        int cpu = group.indexOf(Model.CORE_NAMES[1]) > -1 ? 1 : 0;
        Element targetMCU = model.getTargetMcu();
        if ((deriv.equals("eMIOS") || deriv.equals("eMIOS1") || deriv.equals("eMIOS2")))
        {

            // A prescaler is only written when its owner is set to OS.
            if (model.getFirstValueOrDefForContainedAttWithRelPath(targetMCU, ModelUtil.path(group, "GlobalMIOSPrescaler")).equals("OS"))
            {
                Def[] deffs = {DefOsProp.OSeMIOSGLOBALPRESCALER, DefOsProp.OSeMIOS1GLOBALPRESCALER, DefOsProp.OSeMIOS2GLOBALPRESCALER};
                if (cpu != 0)
                {
                    deffs = new Def[]{DefOsProp.OS2eMIOSGLOBALPRESCALER, DefOsProp.OS2eMIOS1GLOBALPRESCALER, DefOsProp.OS2eMIOS2GLOBALPRESCALER};
                }
                // Plain "eMIOS" picks index 0, "eMIOS2" picks index 2, and "eMIOS1" keeps the
                // default index 1.
                Def d = deffs[1];
                if (deriv.equals("eMIOS"))
                {
                    d = deffs[0];
                }
                if (deriv.equals("eMIOS2"))
                {
                    d = deffs[2];
                }
                // A definition that already holds an integer value is not written again.
                if (!d.isInt())
                {
                    Writer.define(o, d.setValue(model.getContainedAttValue(targetMCU, ModelUtil.path(group, "GlobalMIOSPrescaler", "Value"), 0L)));
                }
            }
        }

        // matches() needs the whole name to fit, so only "FTM" followed by digits is handled.
        // Names without a listed number, such as "FTM" or "FTM9", use the FTM0 definition.
        if (deriv.matches("^FTM\\d*"))
        {
            Def d = cpu != 0 ? DefOsProp.OS2FTM0GLOBALPRESCALER : DefOsProp.OSFTM0GLOBALPRESCALER;
            if (deriv.equals("FTM1"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM1GLOBALPRESCALER : DefOsProp.OSFTM1GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM2"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM2GLOBALPRESCALER : DefOsProp.OSFTM2GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM3"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM3GLOBALPRESCALER : DefOsProp.OSFTM3GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM4"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM4GLOBALPRESCALER : DefOsProp.OSFTM4GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM5"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM5GLOBALPRESCALER : DefOsProp.OSFTM5GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM6"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM6GLOBALPRESCALER : DefOsProp.OSFTM6GLOBALPRESCALER;
            }
            else if (deriv.equals("FTM7"))
            {
                d = cpu != 0 ? DefOsProp.OS2FTM7GLOBALPRESCALER : DefOsProp.OSFTM7GLOBALPRESCALER;
            }
            if (model.getFirstValueOrDefForContainedAttWithRelPath(targetMCU, ModelUtil.path(group, "GlobalFTMPrescaler")).equals("OS"))
            {
                if (!d.isInt())
                {
                    Writer.define(o, d.setValue(model.getContainedAttValue(targetMCU, ModelUtil.path(group, "GlobalFTMPrescaler", "Value"), 0L)));
                }
            }

        }

    }


    @Override
    protected int getIsrLevelsCount()
    {

        // With no ISR levels, an IOC callback on core 0 still needs one level, so the count
        // becomes 1.
        int n = super.getIsrLevelsCount();
        if ((0 == n) && model.isIocCallbackSet(0))
        {
            n++;
        }
        return n;
    }

    @Override
    protected long getMaxIsrPrio()
    {
        long n = super.getMaxIsrPrio();
        // Same rule as the level count: a core 0 IOC callback raises a zero maximum priority to 1.
        if ((0 == n) && model.isIocCallbackSet(0))
        {
            n++;
        }
        return n;
    }


    private void genIOCDefs(PrintWriter o)
    {
        // Each IOC falls into one of four counters: buffer or queue, and single or group. It can
        // also raise the shared event, action and cross-core flags.
        Vector<Element> iocs = model.getIocs();
        int iocBuffers = 0;
        int iocQueues = 0;
        int groupBuffers = 0;
        int groupQueues = 0;
        boolean iocAction = false;
        boolean iocEventBuffer = false;
        boolean iocEventQueue = false;
        boolean iocCallbackCrosCore = false;
        for (Element ioc : iocs)
        {
            String action = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("RECEIVER", "ACTION"));
            // A missing or zero BUFFER_LENGTH makes the IOC a buffer. Any positive length makes it
            // a queue.
            boolean buffer = (model.getContainedAttValue(ioc, "BUFFER_LENGTH", 0L) == 0L);
            // More than one DATA_PROPERTIES entry makes it a group IOC.
            boolean group = model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false).size() > 1;
            if (buffer)
            {
                if (group)
                {
                    groupBuffers++;
                }
                else
                {
                    iocBuffers++;
                }
                iocEventBuffer |= action.equals("SETEVENT");
            }
            else
            {
                if (group)
                {
                    groupQueues++;
                }
                else
                {
                    iocQueues++;
                }
                iocEventQueue |= action.equals("SETEVENT");
            }
            // The event flags are cumulative, so once any earlier IOC used SETEVENT, iocAction
            // stays true.
            iocAction |= iocEventQueue || iocEventBuffer || action.equals("ACTIVATETASK");

            // A pull callback counts as set for any value other than "AUTO", a missing one
            // included. It only matters for IOCs that cross cores.
            boolean pullCall = !"AUTO".equals(model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("RECEIVER", "RECEIVER_PULL_CB")));
            iocCallbackCrosCore |= model.isAcrossIoc(ioc) && pullCall;
        }
        Writer.define(o, DefOsProp.OSNIOCBUFFERS.setValue(iocBuffers));
        Writer.define(o, DefOsProp.OSNIOCQUEUES.setValue(iocQueues));
        // Group counts are stored even when they are not written, so later readers still see them
        // on S12ZVM128.
        DefOsProp.OSNIOCGROUPBUFFERS.setValue(groupBuffers);
        DefOsProp.OSNIOCGROUPQUEUES.setValue(groupQueues);
        if (!BaseModel.getAttValue(model.getTargetMcu()).equals(TargetName.S12ZVM128.name()))
        {
            Writer.define(o, DefOsProp.OSNIOCGROUPBUFFERS);
            Writer.define(o, DefOsProp.OSNIOCGROUPQUEUES);
        }

        Writer.define(o, DefOsProp.OSNIOCCALLBACKS.setValue(model.getNIocCallback()));

        DefOsProp.OSIOCACTION.setValue(iocAction);
        // The three event flags are reset before genIocEvent, so an override only sets the flags
        // it uses and the rest stay false.
        DefOsProp.OSIOCSETEVENT.setValue(false);
        DefOsProp.OSIOCBUFFEREVENT.setValue(false);
        DefOsProp.OSIOCQUEUEEVENT.setValue(false);
        genIocEvent(iocEventBuffer, iocEventQueue);
        DefOsProp.OSIOCCROSSCORECALLBACK.setValue(iocCallbackCrosCore);
        if (model.getNumberOfCores() > 1)
        {
            for (int i = 0; i < model.getNumberOfCores(); i++)
            {
                // Per-core callback flags are written only on multi-core models, looping over
                // every reported core.
                Writer.defineIfSet(o, DefOsProp.OSIOCCALLBACKCORE.setSuffix("" + i).setValue(model.isIocCallbackSet(i)));
            }
        }

        Writer.defineIfSet(o, DefOsProp.OSIOCACTION);
        Writer.defineIfSet(o, DefOsProp.OSIOCSETEVENT);
        Writer.defineIfSet(o, DefOsProp.OSIOCBUFFEREVENT);
        Writer.defineIfSet(o, DefOsProp.OSIOCQUEUEEVENT);
        Writer.defineIfSet(o, DefOsProp.OSIOCCROSSCORECALLBACK);

    }


    protected void genIocEvent(boolean eventBuffer, boolean eventQueue)
    {
        // The base variant merges buffer and queue events into one SETEVENT flag.
        DefOsProp.OSIOCSETEVENT.setValue(eventBuffer | eventQueue);
    }


    private void genMultiCoreDefs(PrintWriter o)
    {

        Writer.define(o, DefOsProp.OSNCORES.setValue(model.getNumberOfCores()));

        String mcu = BaseModel.getAttValue(model.getTargetMcu());
        // On MPC574 parts the second core is written only for multi-core models. On MPC5746C, a
        // SecondCore of 2, or missing, is written as 1.
        if (mcu.contains("MPC574"))
        {
            Writer.define(o, DefOsProp.OS_MASTER_CORE.setValue(model.getContainedAttValue(model.getOs(), "MasterCore", 0L)));
            if (model.getNumberOfCores() > 1)
            {
                if (mcu.contains("MPC5746C") && (model.getContainedAttValue(model.getOs(), "SecondCore", 2L) == 2L))
                {
                    Writer.define(o, DefOsProp.OS_SECOND_CORE.setValue(1));
                }
                else
                {
                    Writer.define(o, DefOsProp.OS_SECOND_CORE.setValue(model.getContainedAttValue(model.getOs(), "SecondCore", 2L)));
                }
            }
        }
        else
        {
            // Other targets always write both cores, defaulting to 0 and 1.
            Writer.define(o, DefOsProp.OS_MASTER_CORE.setValue(model.getContainedAttValue(model.getOs(), "MasterCore", 0L)));
            Writer.define(o, DefOsProp.OS_SECOND_CORE.setValue(model.getContainedAttValue(model.getOs(), "SecondCore", 1L)));
        }

        Writer.define(o, DefOsProp.OSNSPINLOCKS.setValue(model.getSpinLocks().size()));
        Writer.defineIfSet(o, DefOsProp.OSNESTEDSPINLOCKS.setValue(isNextSpinLockSet()));
        long core0 = getCountObjForCore("TASK", 0);
        long core1 = getCountObjForCore("TASK", 1);
        // When no application owns any task, core 0 takes the generator's total task count.
        Writer.define(o, DefOsProp.OSNTASKSCORE0.setValue(core0 + core1 == 0 ? genOsProp.getOsTaskCount() : core0));
        Writer.define(o, DefOsProp.OSNTASKSCORE1.setValue(core1));
        for (int i = 0; i < 2; i++)
        {

            String coreSuffix = "CORE" + i;

            // Counts the system and second timers present on this core.
            int nSysTMR = 0;
            for (TimerType t : TimerType.SYS_SEC_TMR_TYPES)
            {
                if (model.timerExists(i, t))
                {
                    nSysTMR++;
                }
            }
            // The ISR total is application ISRs, plus 1 for an IOC callback, plus 1 if an
            // application runs on the core, plus the timers and timing protection STM ISRs. For
            // example, 3 + 1 + 1 + 1 + 0 gives 6. With timing protection allowed, the model must
            // be a CachedModelMPC for the cast.
            core0 = getCountObjForCore("ISR", i) +
                    (model.isIocCallbackSet(i) ? 1 : 0) +
                    ((isCoreEnable(i) ? 1 : 0) + nSysTMR) +
                    (model.isTPAllowed() ? ((CachedModelMPC) model).getTpIsrCountSTM(i) : 0L);
            // A single-core model always writes 0.
            Writer.define(o, DefOsProp.OSNISR.setSuffix(coreSuffix).setValue(model.getNumberOfCores() == 1 ? 0L : core0));
        }
        Writer.define(o, DefOsProp.OSNUSERISRCORE0.setValue(model.getIsrsForCore(0, 2).size()));
        Writer.define(o, DefOsProp.OSNUSERISRCORE1.setValue(model.getIsrsForCore(1, 2).size()));
        core0 = getCountObjForCore("COUNTER", 0);
        Writer.define(o, DefOsProp.OSNCTRSCORE0.setValue(core0));
        core1 = getCountObjForCore("COUNTER", 1);
        Writer.define(o, DefOsProp.OSNCTRSCORE1.setValue(core1));

        // Counts tasks and ISRs that own resources, per core of their first referencing
        // application.
        core0 = getResForCore(0, model.getTasks(), "TASK");
        Writer.define(o, DefOsProp.OSNRESSCORE0.setValue(core0));
        core1 = getResForCore(1, model.getTasks(), "TASK");
        Writer.define(o, DefOsProp.OSNRESSCORE1.setValue(core1));
        core0 = getResForCore(0, model.getIsrList(), "ISR");
        Writer.define(o, DefOsProp.OSNISRRESSCORE0.setValue(core0));
        core1 = getResForCore(1, model.getIsrList(), "ISR");
        Writer.define(o, DefOsProp.OSNISRRESSCORE1.setValue(core1));
    }


    private void genMultiInstanceDefs(PrintWriter o)
    {
        String multi = model.getFirstValueOrDefForContainedAttWithRelPath(model.getOs(), "MULTIINSTANCE");
        // Only the exact value "TRUE" enables the group. A missing value leaves it out.
        if ((multi != null) && multi.equals("TRUE"))
        {
            Writer.remGroupName(o, "Multi-Instance");
            Writer.define(o, DefOsProp.OSMULTIINSTANCE);

            // -1 is the default for a missing attribute and suppresses the definition. The ISR id
            // is also dropped without a core 0 IOC callback.
            long iocIsr = model.getContainedAttValue(model.getOs(), "IocCallbackIsrIdCore0", -1L);
            if ((iocIsr != -1) && model.isIocCallbackSet(0))
            {
                Writer.define(o, DefOsProp.OSISRCBKCORE0.setValue(iocIsr));
            }
            long startupAddr = model.getContainedAttValue(model.getOs(), "StartupAddrCoreId1", -1L);
            if (startupAddr != -1)
            {
                Writer.define(o, DefOsProp.OSSTARTUPADDRCOREID1.setValue(CachedModel.toHexString(startupAddr)));
            }
        }
    }

    /*
      * Calculate how many objects of the given type belong to the applications of the core.
      */
    private long getCountObjForCore(String elm, int core)
    {
        // Matches applications whose CORE equals the core number as a decimal string, then sums
        // their contained elements of the given name.
        Vector<Element> apps = model.getObjsByTypeWithAttValue("APPLICATION", "CORE", new Long(core).toString());
        long count = 0;
        for (Element e : apps)
        {
            Vector<Element> objs = BaseModel.getContainedAttsByName(e, elm);
            count += objs.size();
        }
        return count;
    }

    // number of interrupt levels of the core, used to set up OSNIPLSCOREX
    private int getIsrLevelsCount(int core)
    {
        return model.getIsrLevel(core).size();
    }


    private long getResForCore(int core, Vector<Element> list, String elm)
    {
        long count = 0;
        for (Element e : list)
        {

            // Elements without any RESOURCE are ignored.
            Vector resources = BaseModel.getContainedAttsByName(e, "RESOURCE");
            if (resources.size() > 0)
            {
                // With no referencing application, the element is counted on core 0.
                long elementCore = 0L;
                Element app = model.getFirstReferencingApp(elm, BaseModel.getObjName(e));
                if (null != app)
                {
                    elementCore = model.getContainedAttValue(app, "CORE", 0L);
                }
                if (core == elementCore)
                {
                    count++;
                }
            }
        }
        return count;
    }


    private boolean isCoreEnable(int core)
    {
        // A core counts as enabled when at least one application is assigned to it.
        return model.getObjsByTypeWithAttValue("APPLICATION", "CORE", new Long(core).toString()).size() > 0;
    }

    private boolean isNextSpinLockSet()
    {
        boolean isNext = false;
        Vector locks = model.getSpinLocks();
        for (Object object : locks)
        {
            Element spinLock = (Element) object;
            String next = model.getFirstValueOrDefForContainedAttWithRelPath(spinLock, "NEXT_SPINLOCK");
            // A missing NEXT_SPINLOCK or one set to "AUTO" counts as unset. The first explicit
            // value ends the search.
            if ((null != next && !next.equals("AUTO")))
            {
                isNext = true;
                break;
            }
        }
        return isNext;
    }

}
