/*
 * Adds the multi-core defines to the OS property header: per-core counts of tasks, ISRs, counters
 * and resources, the second core's timer settings, and per-core ISR levels and priorities. Several
 * overrides fall back to the base version when only one core is configured. The task-count defines
 * written here are read back later by isOSEXTPRIORS.
 */
package com.elnerix.tools.sysgen.target.ver4;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver3.VersionOsPropV3;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionOsPropV4 extends VersionOsPropV3 {

    public VersionOsPropV4(OilGenModel _model, GenOsProp _genOsProp) {
        super(_model, _genOsProp);
    }

    /** 
     * Generate the multi-core defines, followed by the target specific
     * defines of the base version.
     * 
     * @param out output writer for printing file
     */
    @Override
    public void genOsProp_TargetMCU(PrintWriter out) {
        // The multi-core group is written before the base target MCU defines.
        Writer.remGroupName(out, "Multi-Core");
        genMultiCoreDefs(out);
        super.genOsProp_TargetMCU(out);
    }

    private void genMultiCoreDefs(PrintWriter out) {
        Writer.define(out, Define.OSNCORES.setValue(oilModel.getNumberOfCores()));
        Writer
                .define(out, Define.OSNSPINLOCKS.setValue(oilModel.getSpinLockCount()));
        // This stores the flag in the same Define that VersionCfgCV4 tests with isSet. Its value
        // when the C table is built decides whether rows carry the next-lock column.
        Writer.defineIfSet(out, Define.OSNESTEDSPINLOCKS
                .setValue(oilModel.isNextSpinLockSet()));
        Writer.define(out, Define.DONOTCARE.setValue(0));
        long core0Tasks = getCountObjForCore("TASK", 0);
        long core1Tasks = getCountObjForCore("TASK", 1);
        // If no application is bound to either core, every task is counted for core 0. For
        // example, with 0 and 0 bound tasks and 5 tasks in total, core 0 gets 5.
        Writer.define(out, Define.OSNCORE0TASKS.setValue((core0Tasks + core1Tasks == 0)
                ? genOsProp.getOsTaskCount()
                : core0Tasks));
        Writer.define(out, Define.OSNCORE1TASKS.setValue(core1Tasks));

        // Adds one each for an enabled core, a system timer and a second timer. For example, 3
        // application ISRs, an enabled core and only a system timer give 5.
        long nIsrCore0 = getCountObjForCore("ISR", 0)
                + (oilModel.isCoreEnable(0) ? 1 : 0)
                + (oilModel.model().sysTimerExists(oilModel.getOs()) ? 1 : 0)
                + (oilModel.model().secTimerExists(oilModel.getOs()) ? 1 : 0);
        Writer.define(out, Define.OSNCORE0ISRS.setValue(nIsrCore0));
        long nIsrCore1 = getCountObjForCore("ISR", 1)
                + (oilModel.isCoreEnable(1) ? 1 : 0)
                + (oilModel.model().sysTimerExistsCore1(oilModel.getOs()) ? 1
                        : 0)
                + (oilModel.model().secTimerExistsCore1(oilModel.getOs()) ? 1
                        : 0);
        Writer.define(out, Define.OSNCORE1ISRS.setValue(nIsrCore1));
        Writer.define(out,
                Define.OSNCORE0USERISR.setValue(oilModel.getIsrForCore(0, 2).size()));
        Writer.define(out,
                Define.OSNCORE1USERISR.setValue(oilModel.getIsrForCore(1, 2).size()));

        Writer.define(out,
                Define.OSNCORE0CTRS.setValue(getCountObjForCore("COUNTER", 0)));
        Writer.define(out,
                Define.OSNCORE1CTRS.setValue(getCountObjForCore("COUNTER", 1)));
        Writer.define(out, Define.OSNCORE0RESS.setValue(oilModel.getTaskResForCore(0)));
        Writer.define(out, Define.OSNCORE1RESS.setValue(oilModel.getTaskResForCore(1)));
        Writer.define(out,
                Define.OSNCORE0ISRRESS.setValue(oilModel.getIsrResForCore(0)));
        Writer.define(out,
                Define.OSNCORE1ISRRESS.setValue(oilModel.getIsrResForCore(1)));

    }

    /**
     * @param out output writer for printing file
     *
     */
    @Override
    public void genOsProp_Counters_Alarms_OSTIM(PrintWriter out) {
        // The base version writes the core 0 timer defines first; the rest of this method covers
        // the two timers of core 1.
        super.genOsProp_Counters_Alarms_OSTIM(out);

        /* second timer for second core */
        Model modelLoc = oilModel.model();
        Element os = oilModel.getOs();
        String timerPath = "TargetMCU.SysTimerCore1.TimerHardware";

        // The prescaler value is written only when the prescaler is set to OS, and the modulo only
        // when it is non-empty.
        if (modelLoc.getValue(os, timerPath + ".Prescaler")
                .equals("OS")) {
            Writer.define(out, Define.OS2TIMPRESCALER.setValue(modelLoc.getValue(os,
                    timerPath + ".Prescaler.Value")));
        }
        if (modelLoc.getValue(os, timerPath + ".TimerModuloValue").length() > 0) {
            Writer.define(out, Define.OS2TIMMODULO.setValue(modelLoc.getValue(os,
                    timerPath + ".TimerModuloValue")));
        }

        // The same path variable is reused for core 1's second timer, which feeds the OS2TIM2
        // defines.
        timerPath = "TargetMCU.SecondTimerCore1.TimerHardware";

        if (modelLoc.getValue(os, timerPath + ".Prescaler")
                .equals("OS")) {
            Writer.define(out, Define.OS2TIM2PRESCALER.setValue(modelLoc.getValue(os,
                    timerPath + ".Prescaler.Value")));
        }
        if (modelLoc.getValue(os, timerPath + ".TimerModuloValue").length() > 0) {
            Writer.define(out, Define.OS2TIM2MODULO.setValue(modelLoc.getValue(os,
                    timerPath + ".TimerModuloValue")));
        }
    }

    @Override
    public void genOSNIPLS(PrintWriter out) {
        // Per-core IPL counts replace the single base define only when there is more than one
        // core.
        if (oilModel.getNumberOfCores() > 1) {
            Writer.define(out,
                    Define.OSNCORE0IPLS.setValue(oilModel.getIsrLevelsCount(0)));
            Writer.define(out,
                    Define.OSNCORE1IPLS.setValue(oilModel.getIsrLevelsCount(1)));

        } else {
            super.genOSNIPLS(out);
        }
    }

    /** 
     * Generates the highest level/priority for ISR
     * 
     * @param out output for printing file
     */
    @Override
    public void genOSHIGHISRPRIO(PrintWriter out) {
        if (oilModel.getNumberOfCores() > 1) {
            // The highest ISR priority is one above the largest level key. For example, a largest
            // key of 7 gives 8.
            Writer.define(out, Define.OSCORE0HIGHISRPRIO.setValue(
                    oilModel.getIsrLevel(0).lastKey() + 1));
            Writer.define(out, Define.OSCORE1HIGHISRPRIO.setValue(
                    oilModel.getIsrLevel(1).lastKey() + 1));
        } else {
            super.genOSHIGHISRPRIO(out);
        }
    }

    @Override
    public int getRessCount() {
        // The scheduler resource is counted once per core. For example, 4 task resources, the
        // scheduler set and 2 cores give 6.
        int nbrCore = (int) oilModel.getNumberOfCores();
        return oilModel.getTaskResList().size()
                + (Define.OSRES_SCHEDULER.isSet() ? nbrCore : 0);
    }

    @Override
    public boolean isOSEXTPRIORS(Model modelLoc) {
        if (oilModel.getNumberOfCores() > 1) {
            // These values are the ones genMultiCoreDefs stored, so it must run first. More than
            // 32 tasks on either core forces extended priorities.
            if ((Define.OSNCORE0TASKS.getValueInt() > 32)
                    || (Define.OSNCORE1TASKS.getValueInt() > 32)) {
                return true;
            }
        }
        return super.isOSEXTPRIORS(modelLoc);
    }

    /**
     * Sums the objType entries of every application bound to coreId. A core with no applications
     * yields 0.
     */
    private long getCountObjForCore(String objType, int coreId) {

        Vector<Element> apps = oilModel.model().getObjects("APPLICATION",
                "CORE", coreId);
        long res = 0;
        for (Element app : apps) {
            res += oilModel.model().getAttrs(app, objType).size();
        }
        return res;
    }

}
