/*
 * Writes the version-4 interrupt configuration table for the MPC target, which has two cores.
 * genOsIsrCfg fills one Array in a fixed row order. Type 2 ISRs come first, then each core's
 * system timer, second timer and, on core 0 only, the TP timer. Core-interrupt rows follow on
 * multi-core systems, then type 1 ISRs, then an exception row, and the finished table is printed
 * through Writer.var. Timer interrupt numbers come from the OS element's TargetMCU settings, and
 * addIsrCore records its row positions in the shared isrTable.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver4;

import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class VersionCfgCMPCv4 extends VersionCfgCMPCv3 {

	public VersionCfgCMPCv4(OilGenModel _model) {
		super(_model);
	}
        //--------------------------------------------------------------------------
        // ISR table
        //--------------------------------------------------------------------------
    /**
     * Generates OsIsrCfg table.
     * @param cOut - output writer
     */
    @Override
    public void genOsIsrCfg(PrintWriter cOut)
    {
        int ic; // index for table

        // The extra slot is the final exception-handler row added by addIsrException.
        int cnt = oilModel.getIsrCount() + 1;
        Array OsIsrCfg = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "OsIsrCfg", "Interrupts config table", cnt, Define.OSNISR.getName() + " + 1");
        // Index by core: core 0 uses the plain macro, function and path names, and core 1 appends
        // "Core1". The priorities of core 1's timers also get "|0xC0" appended.
        String[] timerFuncSuf = {"", "Core1"};
       	String[] masks = {"","|0xC0"};

        // Type 2 ISR
        ic = 0;
        Element isr;
        for (Element isr2 : oilModel.getIsr2List())
        {
            isr = isr2;
            // ic carries the running table index from one genOsIsrCfg_ISR call to the next, and
            // the type 1 loop below continues from where this loop stopped.
            ic = genOsIsrCfg_ISR(OsIsrCfg, ic, isr, cOut);
        }

        // timer ISRs per core
        for (int core=0; core < 2; core++){

	        // Timer ISR
	        GenCfgCMPC.TimerType timerType = GenCfgCMPC.TimerType.TT_SYSTEM;
	        String timerIsrMacro = "SysTimer" + timerFuncSuf[core];
	        String timerIsrFunction = "OSISRSystemTimer" + timerFuncSuf[core];
	        String index = "OSSYSSOFTINT";
	        int timerIndex = 0;
	        // For core 1's system timer, this reads "TargetMCU.SysTimerCore1.ISRPRIORITY" and
	        // appends "|0xC0" to the value.
	        String prio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU." + timerIsrMacro + ".ISRPRIORITY") + (masks[core]);
	        
	        // A timer row is added only when that timer exists on this core, and its interrupt
	        // number is looked up only in that case.
	        if (oilModel.model().sysTimerExists(oilModel.getOs(), core)){
	        	timerIndex = sysTimerIrq(core);
	        	genOsIsrCfg_Timer(OsIsrCfg, timerType, timerIsrMacro, timerIsrFunction, index, prio, timerIndex);
	        }

	        // second timer
	        timerType = GenCfgCMPC.TimerType.TT_SECOND;
	        timerIsrMacro = "SecondTimer" + timerFuncSuf[core];
	        timerIsrFunction = "OSISRSecondTimer" + timerFuncSuf[core];
	        index = "OSSECSOFTINT";
	        prio = oilModel.model().getValue(oilModel.getOs(), "TargetMCU." + timerIsrMacro + ".ISRPRIORITY") + (masks[core]);
	        if (oilModel.model().secTimerExists(oilModel.getOs(), core)){
	        	timerIndex = secondTimerIrq(core);
	        	genOsIsrCfg_Timer(OsIsrCfg, timerType, timerIsrMacro, timerIsrFunction, index, prio, timerIndex);
	        }

	        // tp timer
        	if (core == 0 && oilModel.model().tpTimerUsed(oilModel.getOs())){
        		genOsIsrCfg_TPTimer(OsIsrCfg);
        	}
	        
	    }

        // Core-interrupt rows sit between the timer rows and the type 1 ISRs, so their row indexes
        // depend on how many timers were added above.
        if(this.oilModel.getNumberOfCores()>1){
            // add ISRCore0 and ISRCore1
            addIsrCore(OsIsrCfg, 0);
            addIsrCore(OsIsrCfg, 1);
        }

        // Type 1 ISR
        for(Element isr1 : oilModel.getIsr1List())
        {
            isr=isr1;
            ic = genOsIsrCfg_ISR(OsIsrCfg, ic, isr, cOut);
        }

    	    // The last index is for exception handlers
    	addIsrException(OsIsrCfg);

    	Writer.var(cOut, OsIsrCfg, 0);
    }

    /**
     * Appends one row for a core's OSISRCore0 or OSISRCore1 handler. Before adding it, the method
     * stores that row's position in isrTable.
     */
    private void addIsrCore(Array OsIsrCfg, int core)
    {
        Array ar=new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar", "Exception", 0, null);

        String[] nameIsr = {"OSISRCore0", "OSISRCore1"};
       	String[] masks = {"","|0xC0"};
        String indexIsr = new String[]{"4", "5"}[core];
        String prioIsr = "OSCORE0HIGHISRPRIO";

        int baseCoreIsr=4; // index of the first core ISR in isrTable

        // Slots 4 and 5 of isrTable receive the row number this entry will take; getCurSize is
        // read before the add, so it equals the new row's index.
        isrTable.set(baseCoreIsr+core, OsIsrCfg.getCurSize() + "");
        // The optional application, memory-protection and bos fields are filled with 0 in this
        // order: appMask, tos, bos. The bos field is added only when memory protection is also on.
        if(oilModel.isUseApplications()) ar.add(0, "appMask");
        if(this.oilModel.isMemProtection() )
        {
               ar.add( 0, "tos");

           if( this.oilModel.isUseBos()) ar.add(0, "bos");
        }
        ar.add(nameIsr[core], "ISR function");
        ar.add("OSSYSINTERRUPT");
        ar.add(indexIsr, "index in OsIsr");
        // Core 1 yields "OSCORE1HIGHISRPRIO|0xC0", while core 0 yields "OSCORE0HIGHISRPRIO".
        prioIsr = "OSCORE" + core + "HIGHISRPRIO" + masks[core]; 
        ar.add(prioIsr, "prio");
        genTPSettingsForTimer(ar);
        if(oilModel.getNumberOfCores()>1) ar.add(core, "core");
        if(oilModel.isUseApplications()) ar.add("INVALID_OSAPPLICATION", "appId");
        OsIsrCfg.add(ar, true);

    }
    
	/**
	 * Combines the timer name at "TargetMCU.SysTimer[Core1].TimerHardware" with its Channel number
	 * and asks the MPC model for the interrupt number. The cast requires oilModel to be an
	 * OilGenModelMPC.
	 */
	private int sysTimerIrq(int core){
	   	Element os = oilModel.model().getObjects("OS").get(0);
		String curCore = new String[]{"","Core1"}[core];
		String timer = oilModel.model().getValue(os, "TargetMCU.SysTimer" + curCore + ".TimerHardware");
		
		int ch = (int) oilModel.model().getValueLong(os, "TargetMCU.SysTimer" + curCore + ".TimerHardware" + ".Channel");
		return ((OilGenModelMPC)oilModel).getTimerIrq(timer, ch);
	}

	/**
	 * Follows the same lookup as sysTimerIrq, but under the "TargetMCU.SecondTimer" and
	 * "TargetMCU.SecondTimerCore1" paths.
	 */
	private int secondTimerIrq(int core){
	   	Element os = oilModel.model().getObjects("OS").get(0);
		String curCore = new String[]{"","Core1"}[core];
		String timer = oilModel.model().getValue(os, "TargetMCU.SecondTimer" + curCore + ".TimerHardware");
		
		int ch = (int) oilModel.model().getValueLong(os, "TargetMCU.SecondTimer" + curCore + ".TimerHardware" + ".Channel");
		return ((OilGenModelMPC)oilModel).getTimerIrq(timer, ch);
	}

    
}
