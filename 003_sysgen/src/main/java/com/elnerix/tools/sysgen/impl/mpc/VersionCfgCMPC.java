/*
 * Builds the C interrupt configuration tables. genOsIsrCfg fills the OsIsrCfg array and writes it
 * out. It adds one row per ISR2, then rows for the system, second and time-protection timers, then
 * one row per ISR1, then an exception row. As each row is built, the shared isrTable vector maps
 * an external interrupt number to that row's position in OsIsrCfg. genISRTable_c prints isrTable
 * as OsIsr, so it shows those mappings only if it runs after genOsIsrCfg. Subclasses supply the
 * target-specific parts through the abstract methods, such as time-protection columns, autostart
 * data and schedule-table output.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionBase;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class VersionCfgCMPC extends VersionBase
{
    /**
     * Indexed by external interrupt number. Each slot holds either the OSNISR define name, meaning
     * no handler, or the decimal text of an OsIsrCfg row index that was recorded when the row was
     * built.
     */
    protected Vector<String>    isrTable                            = new Vector<String>();

    public VersionCfgCMPC(OilGenModel _model)
    {
        // oilModel must be set by the superclass here, because the loop below reads the target MCU
        // through it to size isrTable.
        super(_model);

        //init isrTable
        for (int i = 0; i < getOsIsrSize(); i++)
            isrTable.addElement(Define.OSNISR.getName());        
    }

    /* Time protection functions (start) */

    protected long stConvToTicks(Element st, long n)
    {
        // The schedule table's COUNTER setting picks the counter used for the conversion, and the
        // calculator's result is cast to long.
        return (long) CalculatorMPC.ctrConvToTicks(n, oilModel.model().getValueObj(st, "COUNTER"),
                oilModel.model(), oilModel.getOs());
    }

    public abstract void addTPStettings(Element isr, Array arCur, PrintWriter out);
    
    protected abstract int addTPsettingsIsr(int ic, Element isr, Array arCur, PrintWriter out);

    public abstract void genOsTPTskCfg(PrintWriter out);

    public abstract void genOsTPTaskResLockTimeCfg(PrintWriter out);

    public abstract void genOsTPIsrResLockTimeCfg(PrintWriter out);

    public abstract void genOsTPTskIntLockTimeCfg(PrintWriter out);

    public abstract void genOsTPIsrIntLockTimeCfg(PrintWriter out);

    public abstract void genOsTPISRCfg(PrintWriter out);

    /* Time protection functions (end) */
    
    protected abstract void genTPSettingsForTimer(Array arCur);

    public abstract void addAlmAutostartType(Array arCur, Element alm, String name);

    public abstract void addAutostartType(Element st, Array arCur);

    public abstract long getAutostartOffset(Element st);

    protected abstract boolean isOSISRTPTimerOVF();

    protected abstract boolean isOSISRTPTimerAlarms();
    
    protected abstract String getStmCh3IsrName();

    public abstract void genScheduleTable_actions(PrintWriter cOut, Element st);

    public abstract long getSchLength(Element st);

    public abstract void addInitialOffset(Array arCur, Element st);

    public abstract boolean isSctPeriodic(Element sct);


    public void genOsIsrCfg(PrintWriter cOut)    
    {           
        //arrays for ISR definition
        int size = oilModel.getIsrCount() + 1;

        // The declared dimension is the symbolic "OSNISR + 1", while the row count is taken from
        // the model's ISR count plus one.
        Array OsIsrCfg = new Array(
                DataTypeMPC.OSISRCFGTYPE.CONST(),
                "OsIsrCfg",
                "Interrupts config table",
                size,
                Define.OSNISR.getName() +  " + 1");
        
        // A counter that the subclass's addTPsettingsIsr may advance. It is threaded through every
        // ISR row in order and then discarded.
        int ic = 0;

        // ISR2 (before timers)

        for (Element isr2 : oilModel.getIsr2List())	        	
            ic = genOsIsrCfg_ISR(OsIsrCfg, ic, isr2, cOut);

        // timers table init

        GenCfgCMPC.TimerType timerType;
        String timerName;
        String timerIsrName;
        String timerIndexNameInExtTable;
        int timerIndexInExtTable;
        String timerPrio;

        // Sys timer

        timerType = GenCfgCMPC.TimerType.TT_SYSTEM;
        timerName = "SysTimer";
        timerIsrName = "OSISRSystemTimer";
        timerIndexNameInExtTable = "OSSYSSOFTINT";
        // Stays 0 unless a system timer exists. The second-timer block also overwrites it before
        // any use.
        timerIndexInExtTable = 0;
        timerPrio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.SysTimer.ISRPRIORITY");

        // A timer row is added only when the OS configures that timer, and its interrupt slot
        // comes from the MPC model.
        if(oilModel.model().sysTimerExists(oilModel.getOs())) {
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).sysTimerIrq();

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
        }
                
        // 2nd timer

        timerType = GenCfgCMPC.TimerType.TT_SECOND;
        timerName = "SecondTimer";
        timerIsrName = "OSISRSecondTimer";
        timerIndexNameInExtTable = "OSSECSOFTINT";
        timerPrio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.SecondTimer.ISRPRIORITY");
        
        if(oilModel.model().secTimerExists(oilModel.getOs())) {
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).secondTimerIrq();

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
        }

        // tp timer

        if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
        	 // The STM variant adds several rows and the decrementer variant adds one, so the
        	 // number of timer rows here varies with configuration.
        	 genOsIsrCfg_TPTimer(OsIsrCfg);
        }

        // ISR1 (after timers)

        for (Element isr1 : oilModel.getIsr1List())
            ic = genOsIsrCfg_ISR(OsIsrCfg, ic, isr1, cOut);

        // The exception row is appended last, after all ISR1 rows.
        addIsrException(OsIsrCfg);
        
        // OsIsrCfg is written to the output here, after its last row has been added.
        Writer.var(cOut, OsIsrCfg, 0);
    }
    

    /**
     * Builds one OsIsrCfg row and appends it. The columns are: appMask, tos/bos, handler,
     * category, IRQ number and priority, TP columns, core and appId, each optional as configured.
     * The row layout must match the timer and exception rows built below. Returns the possibly
     * advanced ic.
     */
    protected int genOsIsrCfg_ISR(Array OsIsrCfg, int ic, Element isr, PrintWriter out)
    {
        String name = Model.getObjName(isr);
        long category = oilModel.model().getValueLong(isr, "CATEGORY");

        Array arCur = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", name, 0, null);

        if(oilModel.isUseApplications())
            arCur.add(oilModel.getAppMask(isr), "appMask");
        
        if(oilModel.isMemProtection()){
            String tos, bos;
            // Only category 2 or higher ISRs get their own stack symbols, e.g. ISR "ADC_0" gives
            // tos "OSADC_0STKTOS". Category 1 ISRs get 0.
            if(category >= 2) {
                tos = "OS" + name + "STKTOS";
                bos = "OS" + name + "STKBOS";
            } else {
                tos = "0";
                bos = "0";
            }
            arCur.add(tos, "tos");
            
            if(oilModel.isUseBos())
                arCur.add(bos, "bos");
        }
        
        //ISR name e.g. "OS_isr_ADC_0" 
        arCur.add("OS_isr_" + name, "ISR function");
        
        // ISRs without an application are treated as trusted
        boolean trusted = (oilModel.getApp("ISR", name) == null)? true: oilModel.model().getValue(oilModel.getApp("ISR", name), "TRUSTED").equals("TRUE");        
        // Category 1 gives "OSISR1". Any other category gives "OSTRUSTEDISR2" if trusted or
        // "OSNONTRUSTEDISR2" otherwise.
        String cat = (category == 1) ? "ISR1" : (trusted ? "TRUSTEDISR2" : "NONTRUSTEDISR2");
        arCur.add("OS" + cat, "ISR category");
        
        String prio = oilModel.model().getValue(isr, "PRIORITY");
        // For an ISR placed on core 1 the priority text is extended, e.g. PRIORITY "5" becomes
        // "5|0xC0".
        if (((OilGenModelMPC)oilModel).getObjCore(isr)==1) prio = prio + "|0xC0";

        // for ISR defined as external interrupt
        if(oilModel.model().getValue(isr, "IrqChannel").equals("EXTERNAL")) { 
            long irqNmbr = oilModel.model().getValueLong(isr, "IrqChannel.IrqNumber");            
            // Records OsIsrCfg's size taken before this row is appended, linking interrupt number
            // irqNmbr to this row. Vector.set throws if irqNmbr is outside the range sized from
            // the target MCU.
            isrTable.set((int)irqNmbr,""+OsIsrCfg.getCurSize());//record  Irq Nmbr. and OSISR number
            arCur.add(irqNmbr, "");
            arCur.add(prio,"ISR PRIORITY");
        }else if(oilModel.model().getValue(isr, "IrqChannel").equals("FIT")) {
        	// FIT interrupts always occupy external slot 6. For IrqChannel values other than
        	// EXTERNAL, FIT or DEC, the row gets no IRQ number or priority and isrTable is left
        	// unchanged.
        	isrTable.set(6,""+OsIsrCfg.getCurSize());//record  Irq Nmbr. and OSISR number
        	arCur.add(6, "");
        	arCur.add(prio,"ISR PRIORITY");
        }else if(oilModel.model().getValue(isr, "IrqChannel").equals("DEC")) {
        	// DEC interrupts always occupy external slot 7.
        	isrTable.set(7,""+OsIsrCfg.getCurSize());//record  Irq Nmbr. and OSISR number
        	arCur.add(7, "");
        	arCur.add(prio,"ISR PRIORITY");
        }

        //add TP parameters
        ic = addTPsettingsIsr(ic, isr, arCur, out);

        // The core column exists only in multi-core builds, so the row width depends on the core
        // count.
        if(oilModel.getNumberOfCores()>1)
            arCur.add(((OilGenModelMPC)oilModel).getObjCore(isr));
        
        if(oilModel.isUseApplications()) {
            // Requires an owning application whenever applications are in use. The appId column is
            // that application's object name.
            String appId = Model.getObjName(oilModel.getApp("ISR", name));
            arCur.add(appId, "appId");
        }
        OsIsrCfg.add(arCur,true);

        return ic;
    }

    /**
     * The number of external interrupt slots depends only on the OS's TargetMCU value.
     */
    private int getOsIsrSize(){
        Element os = oilModel.getOs();
        Model modelLoc = oilModel.model();
        String target = modelLoc.getValue(os, "TargetMCU");
        return Model.getIsrSize(target);
    }

    public void genISRTable_c(PrintWriter out)
	{
        // Nothing is emitted unless the OSNISR define has a positive integer value.
        if(Define.OSNISR.getValueInt() > 0){
            Array OsIsr = new Array (DataType.OSSHORT.CONST(), "OsIsr", " OSNINTERRUPTS external interrupt handlers table ", 0, "OSNINTC"); 
	        int sizeOsIsr = getOsIsrSize();
            
            //Create the Isr Table of external interrups from isrTable 
	        for(int indIrq = 0; indIrq < sizeOsIsr; indIrq++) {
	            //just to do row break
	            boolean rowBreak = (indIrq % 10 == 0);
	            // Entries are printed in interrupt-number order, with a row break before indices
	            // 0, 10, 20 and so on.
	            OsIsr.add(isrTable.elementAt(indIrq), null, rowBreak);
	        }
	        Writer.var(out, OsIsr, 0);
        }
	}

    /**
     * Timer rows added through this overload are always typed "OSSYSINTERRUPT".
     */
    protected void genOsIsrCfg_Timer(Array OsIsrCfg, GenCfgCMPC.TimerType timerType,
            String timerName, String timerIsrName,
            String timerIndexNameInExtTable, String timerPrio,
            int timerIndexInExtTable) {

        genOsIsrCfg_Timer(OsIsrCfg, timerType,
            timerName, timerIsrName,
            timerIndexNameInExtTable, timerPrio,
            timerIndexInExtTable,
            "OSSYSINTERRUPT");
    }
        
    /**
     * Appends a timer row with the same column order as ISR rows. The appMask is fixed at 0, the
     * stacks come from the timer type, and the owner is INVALID_OSAPPLICATION. The row's position
     * is recorded in isrTable under timerIndexInExtTable. timerIndexNameInExtTable is accepted but
     * not placed in the row.
     */
    private void genOsIsrCfg_Timer(Array OsIsrCfg, GenCfgCMPC.TimerType timerType,
            String timerName, String timerIsrName,
            String timerIndexNameInExtTable, String timerPrio, 
            int timerIndexInExtTable, String isrType) {

        Array arCur = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", timerName, 0, null);
        
        if(oilModel.isUseApplications())
            arCur.add(0, "appMask");
                       
        if(oilModel.isMemProtection()){
            arCur.add(getTimerTos(timerType), "tos");
            
            if(oilModel.isUseBos())
                arCur.add(getTimerBos(timerType), "bos");
        }
        
        arCur.add(timerIsrName);
        arCur.add(isrType);
        isrTable.set(timerIndexInExtTable,""+OsIsrCfg.getCurSize());
        arCur.add(timerIndexInExtTable, "index in OsIsr");
        arCur.add(timerPrio);
        
        genTPSettingsForTimer(arCur);

        if(oilModel.getNumberOfCores()>1)
            arCur.add((timerIsrName.indexOf("Core") > 0) ? 1 : 0);

        if(oilModel.isUseApplications())
            arCur.add("INVALID_OSAPPLICATION");

        OsIsrCfg.add(arCur,true);
    }

    /**
     * Maps the timer type to its bottom-of-stack symbol, e.g. TT_SECOND gives
     * "OS_SecondTimer_STKBOS". Any other type throws Error.
     */
    private String getTimerBos(GenCfgCMPC.TimerType type) {
        String name;

        if (type == GenCfgCMPC.TimerType.TT_SYSTEM)
            name = "_SysTimer_";
        else if (type == GenCfgCMPC.TimerType.TT_SECOND)
            name = "_SecondTimer_";
        else if (type == GenCfgCMPC.TimerType.TT_TIMEPROTECTION)
            name = "_TPTimer_";                    
        else throw new Error("unknown timer");
        
        return "OS" + name + "STKBOS";
    }

    /**
     * Same mapping as getTimerBos for the top-of-stack symbol, e.g. TT_SYSTEM gives
     * "OS_SysTimer_STKTOS".
     */
    private String getTimerTos(GenCfgCMPC.TimerType type) {
        String name;

        if (type == GenCfgCMPC.TimerType.TT_SYSTEM)
            name = "_SysTimer_";
        else if (type == GenCfgCMPC.TimerType.TT_SECOND)
            name = "_SecondTimer_";
        else if (type == GenCfgCMPC.TimerType.TT_TIMEPROTECTION)
            name = "_TPTimer_";                    
        else throw new Error("unknown timer");
        
        return "OS" + name + "STKTOS";
    }

    // Timer Protection timer

    protected void genOsIsrCfg_TPTimer(Array OsIsrCfg) {
        // The MPC model decides which hardware backs time protection, and that choice sets which
        // rows are emitted.
        if(((OilGenModelMPC)oilModel).tpTimerIsSTM())
            genOsIsrCfg_TPTimerStm(OsIsrCfg);
        else
            genOsIsrCfg_TPTimerDec(OsIsrCfg);
    }

    private void genOsIsrCfg_TPTimerDec(Array OsIsrCfg) {
        GenCfgCMPC.TimerType timerType;
        String timerName;
        String timerIsrName;
        String timerIndexNameInExtTable;
        String timerPrio;
        int timerIndexInExtTable;

        timerType = GenCfgCMPC.TimerType.TT_TIMEPROTECTION;
        timerName = "TPTimer";
        timerIsrName = "OSISRTPTimer";
        timerIndexNameInExtTable = "OSTPSOFTINT";
        timerPrio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
        // The decrementer variant adds a single row in the slot given by tpTimerIrq.
        timerIndexInExtTable = ((OilGenModelMPC)oilModel).tpTimerIrq();

        genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);        
    }

    protected void genOsIsrCfg_TPTimerStm(Array OsIsrCfg) {
        GenCfgCMPC.TimerType timerType;
        String timerName;
        String timerIsrName;
        String timerIndexNameInExtTable;
        String timerPrio;
        int timerIndexInExtTable;

        timerType = GenCfgCMPC.TimerType.TT_TIMEPROTECTION;
        timerName = "TPTimer";

        // tp timer priority

        timerPrio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");

        // forced timer slot

        timerIsrName = "OSISRTPForced";
        timerIndexNameInExtTable = "OSTPSOFTINT";
        // The forced time-protection row always takes external slot 5, whatever the other
        // configuration.
        timerIndexInExtTable = 5;

        genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);

        // external timer slots

        genOsIsrCfg_TPTimerStmExt(OsIsrCfg);

        // main timer slot

        if (isOSISRTPTimerOVF()) {
            timerIsrName = "OSISRTPTimerOVF";
            timerIndexNameInExtTable = "STM, CH0";
            // This row is added only when the subclass reports an overflow handler, and it uses
            // the slot mapped to STM channel 0.
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).getStmChIsr(0);

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);        
        }
    }

    /**
     * Adds up to three STM channel rows, for channels 1 to 3. Each is gated by its own condition
     * and all share the TP timer priority.
     */
    protected void genOsIsrCfg_TPTimerStmExt(Array OsIsrCfg) {
        GenCfgCMPC.TimerType timerType;
        String timerName;
        String timerIsrName;
        String timerIndexNameInExtTable;
        String timerPrio;
        int timerIndexInExtTable;

        timerType = GenCfgCMPC.TimerType.TT_TIMEPROTECTION;
        timerName = "TPTimer";

        // tp timer priority

        timerPrio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");

        // interrupt lock monitoring timer slot

        if ((DefOsProp.OSNTPTSKINTLOCKTIME.isInt() &&
                DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt() > 0) ||
            (DefOsProp.OSNTPISRINTLOCKTIME.isInt() &&
                DefOsProp.OSNTPISRINTLOCKTIME.getValueInt() > 0)) {
            timerIsrName = "OSISRTPTimerIntLock";
            timerIndexNameInExtTable = "STM, CH1";
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).getStmChIsr(1);

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
        }

        // budget timer slot

        if (DefOsProp.OSNTPBGTS.isInt() &&
                DefOsProp.OSNTPBGTS.getValueInt() > 0) {
            timerIsrName = "OSISRTPTimerBudget";
            timerIndexNameInExtTable = "STM, CH2";
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).getStmChIsr(2);

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
        }

        // alarm timer slot

        if (isOSISRTPTimerAlarms()) {
            // The subclass supplies the handler name for the channel 3 slot.
            timerIsrName = getStmCh3IsrName();
            timerIndexNameInExtTable = "STM, CH3";
            timerIndexInExtTable = ((OilGenModelMPC)oilModel).getStmChIsr(3);

            genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName,
                    timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
        }
    }

    /**
     * Uses the same column order as the other rows. tos points at the top of OsExceptionStack,
     * while bos, appMask and core are 0. Slot and priority are the symbolic OSISREXCEPTIONIDX and
     * OSISREXCEPTIONPRIO, so isrTable is not changed here.
     */
    protected void addIsrException(Array OsIsrCfg) {
        Array ar = new Array (DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", "Exception", 0, null);
        
        if(oilModel.isUseApplications())
            ar.add(0, "appMask");
                
        if(oilModel.isMemProtection()){
            ar.add("OsExceptionStack + OSEXCEPTIONSTACKSIZE - OSSTKADDS", "tos");
            
            if(oilModel.isUseBos())
                ar.add(0, "bos");            
        }
        
        ar.add("OSISRException");
        ar.add("OSSYSINTERRUPT");
        ar.add("OSISREXCEPTIONIDX");
        ar.add("OSISREXCEPTIONPRIO");

        genTPSettingsForTimer(ar);
               
        if(oilModel.getNumberOfCores()>1)
            ar.add(0);

        if(oilModel.isUseApplications())
            ar.add("INVALID_OSAPPLICATION");

        OsIsrCfg.add(ar,true);
    }

}
