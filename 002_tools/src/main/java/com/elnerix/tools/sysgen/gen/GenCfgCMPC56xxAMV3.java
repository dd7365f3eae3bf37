/*
 * Generates C config for the MPC56xx AM v3 target with v3 helpers. It special-cases the TP
 * violation timer ISR when the target MCU is MPC5674F and defers to the base class for any other
 * MCU.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCMPC56xxAMV3 extends GenCfgCMPC {

	public GenCfgCMPC56xxAMV3(CachedModel oilModel) throws SysgenException {
		super(oilModel, new VersionCfgCV3(oilModel), new VersionCfgCMPCv3(oilModel) );
	}

	// Single-core variant: always generates for core 0
	private void genOsIsrCfg_Timer(Array isrTable, String name, String module, String isrName, String comment, String priority, int isrNum) {
		// Checks the single-core assumption on the model before core 0 is passed on to the
		// base-class method.
		oilModel.assertSingleCore();
		genOsIsrCfg_Timer(isrTable, name, module, isrName, comment, priority, isrNum, 0);
	}

	protected void genOsIsrCfg_TPTimerStmExt(Array isrTable, int coreid) throws SysgenException {
		String targetMcu = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(), "TargetMCU");
		// The match is exact and case-sensitive, so any other MCU name, or a missing one, takes
		// the base-class path.
		if (targetMcu!=null && "MPC5674F".equals(targetMcu)) {
			//TODO: use F file for this
			String prio = ""+oilModel.getTPIsrPrio(coreid);

			// && binds tighter than ||, so each limit counts only when it is an int above zero.
			// For example, OSNTPBGTS=5 alone, or the alarms flag alone, is enough to emit the
			// violation entry on STM channel 1.
			if (DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue()>0
					|| DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue()>0
					|| DefOsProp.OSNTPBGTS.isInt() && DefOsProp.OSNTPBGTS.getIntValue()>0
					|| curOsVersionCfgCMPC.isOSISRTPTimerAlarms(coreid)) {
				// Supported only for TPTIMER in STM
				genOsIsrCfg_Timer(isrTable, "TPTimer", "TPTimer", "OSISRTPViolation", "STM, CH1", prio, getStmChIsr(1));
			}
		} else {
			super.genOsIsrCfg_TPTimerStmExt(isrTable, coreid);
		}
	}

}
