package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCMPC574xGV4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.verif.VerifierMPC574xGV4;

public class GenCfgCMPC574xGV4 extends GenCfgCMPC {
	
	public GenCfgCMPC574xGV4(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV4(oilModel), new VersionCfgCMPC574xGV4(oilModel) );
		this.cfgCStartPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_START_PRAGMA_NAMES;
		this.cfgCStopPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_STOP_PRAGMA_NAMES;
	}
	
	protected void genTPIsr(Array isrTable, int coreid) throws SysgenException {
		if (oilModel.tpActive(coreid)) {
			// TODO: try to put into Base
			//Is provided ISR forced?
			genISRTPForced(isrTable, coreid, VerifierMPC574xGV4.FORCED_TP_INDEX[coreid]);
			
			// The array holds two entries, so coreid must be 0 or 1. A single-core model uses
			// OSHIGHTPISRPRIO here.
			Def[] osHighTpIsrPrio = new Def[] {
					oilModel.getNumberOfCores() == 1 ? DefOsProp.OSHIGHTPISRPRIO : DefOsProp.OSHIGHINTPRIOCORE0,
					DefOsProp.OSHIGHINTPRIOCORE1};

			// TODO: Meaning that entry
			// Interrupt entry for target specific used to measure timing protection
			String prio = osHighTpIsrPrio[coreid].getName() + curOsVersionCfgCMPC.getTimerPrioMasks(coreid);
			// The name is always read from TP timer 0, whatever coreid is, so both cores share one
			// hardware name. For example, name X with core 1 gives the labels "X, CH3" and "X,
			// CH1".
			String tpTimerHardwareStr = BaseModel.getAttValue(CachedModel.getFirstContainedAttByName(oilModel.getTpTimer(0), "TimerHardware"));
			if (curOsVersionCfgCMPC.isOSISRTPTimerIntLock(coreid)
					|| curOsVersionCfgCMPC.isOSISRTPTimerBudget(coreid)
					|| curOsVersionCfgCMPC.isOSISRTPTimerAlarms(coreid)) {
				// Supported only for TPTIMER in STM
				genOsIsrCfg_Timer(isrTable, "TPTimer", "TPTimer", "OSISRTPViolation", tpTimerHardwareStr+", CH"+(2+coreid), prio, getStmChIsr(tpTimerHardwareStr, 2+coreid), coreid);
			}
			if (curOsVersionCfgCMPC.isOSISRTPTimerOVF(coreid)) {
				genOsIsrCfg_Timer(isrTable, "TPTimer", "TPTimer", "OSISRTPTimerOVF", tpTimerHardwareStr+", CH"+coreid, prio, getStmChIsr(tpTimerHardwareStr, coreid), coreid);
			}
		}
	}

	protected int getStmChIsr(String tpTimerHardwareStr, int tpTimerIndex) throws SysgenException  {
		// The cast requires the model to be a CachedModelMPC and throws ClassCastException
		// otherwise. The IRQ number comes from the target MCU definition, keyed by hardware name
		// and channel.
		return ((CachedModelMPC)oilModel).getTargetMcuDef().getTimerIrq(tpTimerHardwareStr, tpTimerIndex);
	}
}
