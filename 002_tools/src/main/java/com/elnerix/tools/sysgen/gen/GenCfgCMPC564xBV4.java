package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.verif.VerifierMPC564xBV4;

public class GenCfgCMPC564xBV4 extends GenCfgCMPC {
	
	public GenCfgCMPC564xBV4(CachedModel oilModel, VersionCfgCVx curOsVersionCfgCVx, VersionCfgCMPC curOsVersionCfgCMPC) throws SysgenException {
		super(oilModel, curOsVersionCfgCVx, curOsVersionCfgCMPC);
		this.cfgCStartPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_START_PRAGMA_NAMES;
		this.cfgCStopPragmaNames = GenCfgCMPC5600V4.CFG_C_MPC_STOP_PRAGMA_NAMES;
	}
	
	public GenCfgCMPC564xBV4(CachedModel oilModel) throws SysgenException {
		this(oilModel, new VersionCfgCV4(oilModel), new VersionCfgCMPCv4(oilModel) );
	}

	/**
	 * @return VersionCfgCMPCv4
	 */
	protected VersionCfgCMPC getVersionCfgCMPC() throws SysgenException {
		// Builds a new v4 helper from the model on each call instead of returning
		// curOsVersionCfgCMPC.
		return new VersionCfgCMPCv4(oilModel);
	}

	protected void setTimerPrioMasks() {
		curOsVersionCfgCMPC.setTimerPrioMasks("|0xC0");
	}

	protected void genTPIsr(Array isrTable, int coreid) throws SysgenException {
		if (oilModel.tpActive(coreid)) {
			// TODO: try to put into Base
			//Is provided ISR forced?
			genISRTPForced(isrTable, coreid, VerifierMPC564xBV4.FORCED_TP_INDEX[coreid]);
			
			// The array is indexed by coreid and holds two entries, so only cores 0 and 1 work and
			// any other id throws. A single-core model uses OSHIGHTPISRPRIO for core 0.
			Def[] osHighTpIsrPrio = new Def[] {
					oilModel.getNumberOfCores() == 1 ? DefOsProp.OSHIGHTPISRPRIO : DefOsProp.OSHIGHINTPRIOCORE0,
					DefOsProp.OSHIGHINTPRIOCORE1};

			// TODO: Meaning that entry
			// Interrupt entry for target specific used to measure timing protection
			String prio = osHighTpIsrPrio[coreid].getName() + curOsVersionCfgCMPC.getTimerPrioMasks(coreid);
			//TODO: Timer Index Param
			if (curOsVersionCfgCMPC.isOSISRTPTimerIntLock(coreid)
					|| curOsVersionCfgCMPC.isOSISRTPTimerBudget(coreid)
					|| curOsVersionCfgCMPC.isOSISRTPTimerAlarms(coreid)) {
				// Supported only for TPTIMER in STM
				genOsIsrCfg_Timer(isrTable, "TPTimer", "TPTimer", "OSISRTPViolation", "STM, CH"+(2+coreid), prio, getStmChIsr(2+coreid), coreid);
			}
			// For core 1, for example, the violation entry above uses STM CH3 and this overflow
			// entry uses STM CH1, and both get the same prio string.
			if (curOsVersionCfgCMPC.isOSISRTPTimerOVF(coreid)) {
				genOsIsrCfg_Timer(isrTable, "TPTimer", "TPTimer", "OSISRTPTimerOVF", "STM, CH"+(coreid), prio, getStmChIsr(coreid), coreid);
			}
		}
	}

}
