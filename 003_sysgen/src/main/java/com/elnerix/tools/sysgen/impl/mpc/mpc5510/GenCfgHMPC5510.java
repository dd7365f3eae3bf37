/*
 * Generates the MPC5510 parts of the configuration header: extern declarations for the
 * per-application data section bounds, and the ISR stack defines. genApps_SegStart_End builds its
 * symbol names with GenCfgCMPC5510's name helpers, which use getApplVarName, so the names here
 * match the OsMPData tables emitted into the C file. genStackIsr lays out one stack per ISR2
 * priority level, plus the TP timer level, by passing each level's TOS name on as the start of the
 * next. It then emits BOS and TOS defines that map every ISR and timer onto the stack of its
 * priority level. Both outputs are produced only when memory protection is on.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.DefOsPropMPC;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgHMPC;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenCfgC;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class for generating 'oscfg.h'
 */
public class GenCfgHMPC5510 extends GenCfgHMPC
{
    public GenCfgHMPC5510(OilGenModel _model)
    {
        super(_model);
    }

    @Override
    public void genApps_SegStart_End(PrintWriter hOut)
    {
        // Without memory protection nothing is written, not even the remark below.
        if(!oilModel.isMemProtection()){
            return;
        }

        // The remark is written before the untrusted-application check, so it appears even when
        // OSNNOTTRUSTEDAPPS is zero.
        Writer.rem(hOut, "Application data section addresses");

        if(DefOsProp.OSNNOTTRUSTEDAPPS.getValueInt()==0){
            return;
        }
        // The index is both the position in getAppListSorted and the number inside the
        // app<index>_v name. GenCfgCMPC5510 walks the same list in the same order, so each extern
        // declared here lines up with its OsMPData row.
        int size = oilModel.getCountNoTrustedApps();
        Vector<Element> appList = oilModel.getAppListSorted();
        for( int index=0; index<size; index++ ){

            String name = ModelBase.getObjName(appList.elementAt(index));
            /**
             * Generate the external variables description
             * Such variables must be initialized in the APP's Linker file
             * according to OSNAMEAPPLSTART_n and OSNAMEAPPLEND_n
             */
            if(DefOsPropMPC.OSNMEMDATA0.isInt()
            && DefOsPropMPC.OSNMEMDATA0.getValueInt()>0){
                // For index 2 this declares OSMP_BEGIN_DSAPPL(app2_v32) and
                // OSMP_END_DSAPPL(app2_vU) as CHAR arrays. The same names are cast to OSDWORD in
                // the C file's OsMPData.
                Array appNameStart = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplStart(index),
                        name, 0, null);
                Array appNameEnd = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplEnd(index),
                        name, 0, null);
                Writer.extern(hOut, appNameStart, 0);
                Writer.extern(hOut, appNameEnd, 0);
            }

            if(DefOsPropMPC.OSNMEMDATA1.isInt()
            && DefOsPropMPC.OSNMEMDATA1.getValueInt()>0){
                // Region 1 adds a _1 suffix, e.g. OSMP_BEGIN_DSAPPL(app2_v32_1) and
                // OSMP_END_DSAPPL(app2_vU_1). These match the rows of OsMPData_1.
                Array appNameStart = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplStart(index,1),
                        name, 0, null);
                Array appNameEnd = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplEnd(index,1),
                        name, 0, null);
                Writer.extern(hOut, appNameStart, 0);
                Writer.extern(hOut, appNameEnd, 0);
            }

            // Region 2 works the same way with a _2 suffix. Each region is declared only when its
            // OSNMEMDATA value is an integer greater than zero.
            if(DefOsPropMPC.OSNMEMDATA2.isInt()
            && DefOsPropMPC.OSNMEMDATA2.getValueInt()>0){
                Array appNameStart = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplStart(index,2),
                        name, 0, null);
                Array appNameEnd = new Array(DataType.CHAR, GenCfgCMPC5510.getNameApplEnd(index,2),
                        name, 0, null);
                Writer.extern(hOut, appNameStart, 0);
                Writer.extern(hOut, appNameEnd, 0);
            }

        }
    }

    /**
     * Generate the internal application's variable name according to
     * internal index in the appList.
     *
     * @param _index - application index
     * @return application name according to internal index
     */
    public static String getApplVarName(int _index)
    {
        // Index 0 gives "app0_v". GeneratorMPC5510.genNextMemAreaGHS writes ".app"+i+"_v" on its
        // own, so the two formats must change together.
        return "app"+_index+"_v";
    }

    /**
     * Nothing to do for app section here for MPC5510
     *
     * @param hOut
     * @param type
     */
    @Override
    protected void genAppSection(PrintWriter hOut, final String type)
    {
    }

    /**
     * This function generates ISRs stack implementation
     * stack areas with TOP and BOTTOM pointers
     *
     * @param cOut - C file for stack areas implementation
     * @param pointer - aplication code
     */
    @Override
    protected void genStackIsr(PrintWriter cOut, String pointer)
    {
        if(!oilModel.isMemProtection()){
            return;
        }

        // Each level's stack starts at the pointer left by the previous level, so the stacks are
        // laid out in the order of getIsr2LevelList.
        for( OilGenModel.IsrLevel isrLevel : oilModel.getIsr2LevelList() )
        {
            pointer = genStackNextIPL(cOut, pointer, isrLevel);
        }

        /**
         * The TP timer ISR is generated separately
         */
        if(oilModel.model().tpTimerUsed(oilModel.getOs()))
        {
            // The TP timer level is not taken from the level list. Its priority comes from the OS
            // attribute TargetMCU.TPTimer.ISRPRIORITY and its size from getTPTimerStackSize, and
            // it is placed after all ISR2 levels.
            long prio = (int)oilModel.model().getValueLong(oilModel.getOs(),
                            "TargetMCU.TPTimer.ISRPRIORITY");
            OilGenModel.IsrLevel tpLevel = oilModel.new IsrLevel(prio,
                                                     oilModel.getTPTimerStackSize());
            pointer = genStackNextIPL(cOut, pointer, tpLevel);
        }

        // BOS and TOS defines come after all stacks, so they refer to names that are already
        // defined.
        genStackIsrBos(cOut);
        genStackIsrTos(cOut);
    }

    /**
     * Common part for stack implementation in accordance with
     * isrLevel arguments
     *
     * @param cOut
     * @param pointer
     * @param isrLevel
     * @return
     */
    private String genStackNextIPL(PrintWriter cOut, String pointer,
                                   OilGenModel.IsrLevel isrLevel)
    {
        // For a level named L, this writes a define named getStkName(L) holding the level's stack
        // size, then the stack through genStack starting at pointer. It returns getTosName(L),
        // which becomes the next level's start.
        String name = isrLevel.getName();

        Define.Def defStack = new Define.Def(getStkName(name), "stack "+name);
        long stackSize = isrLevel.getStkSize();

        defStack = defStack.setValue(stackSize);

        Writer.define(cOut, defStack);
        genStack(cOut, name, pointer, false);
        pointer = GenCfgC.getTosName(name);

        return pointer;
    }

    /**
     * This function generates BOS for ISRs
     *
     * @param cOut
     */
    private void genStackIsrBos(PrintWriter cOut)
    {
        Writer.rem(cOut, "Isr stack BOS");
        // The trusted tag changes only the remark. The BOS value depends only on the level found
        // by the ISR's PRIORITY.
        for( Element isr : oilModel.getIsr2List() )
        {
            String name = ModelBase.getObjName(isr);
            long prio = oilModel.getValueLong(isr, "PRIORITY");
            String trusted = oilModel.isRunnableFromNonTrustedApp(isr)?
                "" : " (trusted)";
            String rem = "stack BOS "+name+trusted;
            genIsrBos(cOut, name, prio, rem);
        }
        /**
         * System timer BOS
         */
        if( oilModel.model().sysTimerExists(oilModel.getOs()))
        {
            // The timers use fixed names, giving defines such as OS_SysTimer_STKBOS. Each timer is
            // looked up by its own priority.
            String name = "_SysTimer_";
            long prio = oilModel.getSysTimerPrio();
            String rem = "stack BOS for SysTimer";
            genIsrBos(cOut, name, prio, rem);
        }
        /**
         * Second timer BOS
         */
        if(oilModel.model().secTimerExists(oilModel.getOs()))
        {
            String name = "_SecondTimer_";
            long prio = oilModel.getSecondTimerPrio();
            String rem = "stack BOS for SecondTimer";
            genIsrBos(cOut, name, prio, rem);
        }
        /**
         * The TP timer ISR is generated separately
         */
        if(oilModel.model().tpTimerUsed(oilModel.getOs()))
        {
            String name = "_TPTimer_";
            long prio = (int)oilModel.model().getValueLong(oilModel.getOs(),
                            "TargetMCU.TPTimer.ISRPRIORITY");
            String rem = "stack BOS for TPTimer";
            genIsrBos(cOut, name, prio, rem);
        }
    }

    private void genIsrBos(PrintWriter cOut, String name, long prio, String rem)
    {
        // A priority with no entry in the level map still gets a name, built from a new IsrLevel
        // with stack size 0.
        OilGenModel.IsrLevel isrLevel = oilModel.getIsr2LevelMap().get(prio);
        if(isrLevel == null) {
            isrLevel = oilModel.new IsrLevel(prio, 0);
        }

        // For name "_TPTimer_" the define is OS_TPTimer_STKBOS.
        Define.Def defStackBOS = new Define.Def("OS"+name+"STKBOS",
                                  rem);
        String nameLevel = isrLevel.getName();
        boolean trustedLevel = isrLevel.isTrusted();
        // A trusted level uses its BOS name as is. Any other level gets "<BOS name> + 16".
        if( trustedLevel )
            defStackBOS = defStackBOS.setValue(GenCfgC.getBosName(nameLevel));
        else
            defStackBOS = defStackBOS.setValue(GenCfgC.getBosName(nameLevel)+
                                                     " + 16");

        Writer.define(cOut, defStackBOS);
    }

    /**
     * This function generates TOS for ISRs
     *
     * @param cOut
     */
    private void genStackIsrTos(PrintWriter cOut)
    {
        /**
         * Common part for stack TOS implementation
         */
        Writer.rem(cOut, "Isr stack TOS");
        for( Element isr : oilModel.getIsr2List() )
        {
            String name = ModelBase.getObjName(isr);
            long prio = oilModel.getValueLong(isr, "PRIORITY");
            String trusted = oilModel.isRunnableFromNonTrustedApp(isr)?
                "" : " (trusted)";
            String rem = "stack TOS "+name+trusted;
            genIsrTos(cOut, name, prio, rem);
        }
        /**
         * System timer TOS
         */
        if(oilModel.model().sysTimerExists(oilModel.getOs()))
        {
            String name = "_SysTimer_";
            long prio = oilModel.getSysTimerPrio();
            String rem = "stack TOS for SysTimer";
            genIsrTos(cOut, name, prio, rem);
        }
        /**
         * Second timer TOS
         */
        if(oilModel.model().secTimerExists(oilModel.getOs()))
        {
            String name = "_SecondTimer_";
            long prio = oilModel.getSecondTimerPrio();
            String rem = "stack TOS for SecondTimer";
            genIsrTos(cOut, name, prio, rem);
        }
        /**
         * The TP timer ISR is generated separately
         */
        if(oilModel.model().tpTimerUsed(oilModel.getOs()))
        {
            String name = "_TPTimer_";
            long prio = (int)oilModel.model().getValueLong(oilModel.getOs(),
                            "TargetMCU.TPTimer.ISRPRIORITY");
            String rem = "stack TOS for TPTimer";
            genIsrTos(cOut, name, prio, rem);
        }
    }

    private void genIsrTos(PrintWriter cOut, String name, long prio, String rem)
    {
        Define.Def defStackTOS = new Define.Def("OS"+name+"STKTOS",
            rem);
        // The lookup and fallback are the same as in genIsrBos. TOS has no trust-dependent offset.
        OilGenModel.IsrLevel isrLevel = oilModel.getIsr2LevelMap().get(prio);
        if ( isrLevel == null ) {  // no ISR with that priority
            isrLevel = oilModel.new IsrLevel(prio, 0);
        }
        String nameLevel = isrLevel.getName();
        defStackTOS = defStackTOS.setValue(GenCfgC.getTosName(nameLevel));
        Writer.define(cOut, defStackTOS);
    }

    @Override
    protected void genIsrEntryAndId(PrintWriter out) {
        //no need to generate in MPC5510
    }
}
