/*
 * Writes MPC OS property defines for the second version. It skips the schedule-table null-point
 * define and writes OSNTPALMSOFFS from the timing-protection counts, adding lock and budget alarms
 * only when the model's TP timer hardware is DEC.
 */
package com.elnerix.tools.sysgen.gen.ver2;

import com.elnerix.tools.sysgen.gen.VersionOsPropMPC;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.conf.TPConfs;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class VersionOsPropMPCv2 extends VersionOsPropMPC {
	public VersionOsPropMPCv2(CachedModel m) {
		super(m);
	}

	@Override
	public void genOsProp_SheduleTable_OSSCTNULLPOINT(PrintWriter cfgFile) {
		// do nothing in this version
	}

	@Override
	public void genOSTPALMSOFFS(PrintWriter cfgFile, TPConfs tpCfg) {
		// The count starts with the resource-lock alarms. For example, 3 resources, 2 OS locks and
		// 1 budget give 6 with a DEC timer and 3 otherwise.
		int tpalms = tpCfg.ba.resources;
		if (isTPTimerDEC()) {
			tpalms += tpCfg.ba.osLocks + tpCfg.ba.budgets;
		}

		Writer.define(
				cfgFile,
				DefOsPropMPC.OSNTPALMSOFFS.setValue(tpalms).setRem(
						"The number of TP alarms for Resources locking time"));
	}

	/**
	 * Returns false when the target MCU has no TPTimer or the timer has no TimerHardware entry.
	 */
	private boolean isTPTimerDEC() {
		boolean isDec = false;
		Element tpTimer = model.getFirstAttByRelPath(model.getTargetMcu(),
				"TPTimer", false);
		
		if (null != tpTimer) {
			Element hw = BaseModel.getFirstContainedAttByName(tpTimer, "TimerHardware");
			if (null != hw) {
				isDec = BaseModel.getAttValue(hw).equals("DEC");
			}
		}
		
		return isDec;
	}
}
