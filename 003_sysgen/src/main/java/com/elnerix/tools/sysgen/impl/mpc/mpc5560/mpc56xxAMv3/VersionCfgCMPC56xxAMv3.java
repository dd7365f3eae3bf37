/*
 * Builds the timing-protection timer's ISR configuration entry for this variant: on MPC5674F it
 * writes the entry itself, and for other targets it defers to the version 3 MPC code.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;

public class VersionCfgCMPC56xxAMv3 extends VersionCfgCMPCv3 {

	public VersionCfgCMPC56xxAMv3( OilGenModel _model) { super( _model); }
	
    protected void	genOsIsrCfg_TPTimerStmExt(Array	OsIsrCfg) {
		final GenCfgCMPC.TimerType timerType = GenCfgCMPC.TimerType.TT_TIMEPROTECTION;
		final String timerName = "TPTimer";
		
     	String TagretMcu = oilModel.getTargetMCU();
			
   		if ("MPC5674F".equals(TagretMcu))
   		{
   		    // The priority string is read from TargetMCU.TPTimer.ISRPRIORITY and handed to
   		    // genOsIsrCfg_Timer as is.
   		    String timerPrio = oilModel.model().getValue( oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY"); 
    	
			// An entry is added only when a lock-time or budget option is a positive integer or
			// isOSISRTPTimerAlarms() holds; otherwise this MCU gets no entry here and the
			// superclass is not called.
			if(
				(DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && (DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt() > 0)) ||
				(DefOsProp.OSNTPISRINTLOCKTIME.isInt() && (DefOsProp.OSNTPISRINTLOCKTIME.getValueInt() > 0)) ||
				(DefOsProp.OSNTPBGTS.isInt()           && (DefOsProp.OSNTPBGTS.getValueInt() > 0))			 ||
				(isOSISRTPTimerAlarms())     
			) 
			{
				final String timerIsrName = "OSISRTPViolation";
				//STM CHANNEL 1
				final String timerIndexNameInExtTable = "STM, CH1";
				int timerIndexInExtTable = ((OilGenModelMPC)oilModel).getStmChIsr(1);
			    genOsIsrCfg_Timer(OsIsrCfg, timerType, timerName, timerIsrName, timerIndexNameInExtTable, timerPrio, timerIndexInExtTable);
			}
   		} else
   		{
   		   super.genOsIsrCfg_TPTimerStmExt( OsIsrCfg);
   		}	    
    }
   
}
