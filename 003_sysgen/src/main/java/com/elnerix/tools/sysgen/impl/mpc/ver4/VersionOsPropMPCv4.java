/*
 * Emits the version-4 timer defines for the MPC target. For each of the system and second timers,
 * core 0 is handled by the inherited generator when its timer exists. Core 1 is handled here with
 * the OS2 family of Define constants when its timer exists. Both helpers read the timer hardware
 * name, channel and freeze flag from the OS element under "TargetMCU.<timerName>.TimerHardware".
 * The system-timer helper also emits the global eMIOS prescaler when the OS owns it.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver4;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.ver3.VersionOsPropMPCv3;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class VersionOsPropMPCv4 extends VersionOsPropMPCv3{

	public VersionOsPropMPCv4(OilGenModel _model) {
		super(_model);
	}

	@Override
	public void genOsPropSysTimer(PrintWriter out) {
		// The two checks are independent, so either core's defines can be emitted without the
		// other.
		if ( oilModel.model().sysTimerExists(oilModel.getOs()) ){
			super.genOsPropSysTimer(out);
		}
		if ( oilModel.model().sysTimerExistsCore1(oilModel.getOs()) ){
			String timerName = "SysTimerCore1";
			GenOsProp.TimerDefs defs = new GenOsProp.TimerDefs();
			defs.ostim = Define.OS2TIM;
			defs.ostimch = Define.OS2TIMCHAN;
			defs.osglobalmiosprescaler = Define.OS2MIOSGLOBALPRESCALER;
			defs.ossystemfreeze = Define.OS2SYSTIMFREEZE;

			genSysTimerDefs(out, timerName, defs);
		}
	}

	@Override
	public void genOsPropSecTimer(PrintWriter out) {
		if ( oilModel.model().secTimerExists(oilModel.getOs()) ){
			super.genOsPropSecTimer(out);
		}
		if ( oilModel.model().secTimerExistsCore1(oilModel.getOs()) ){
			String timerName = "SecondTimerCore1";
			// No prescaler define is set here, and genSecTimerDefs never reads one.
			GenOsProp.TimerDefs defs = new GenOsProp.TimerDefs();
			defs.ostim = Define.OS2TIM;
			defs.ostimch = Define.OS2TIM2CHAN;
			defs.ossystemfreeze = Define.OS2SECONDFREEZE;

			genSecTimerDefs(out, timerName, defs);
		}
	}


	private void genSecTimerDefs(PrintWriter out, String timerName, GenOsProp.TimerDefs defs) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();

		String hw = modelLoc.getValue(os, "TargetMCU." + timerName + ".TimerHardware");
		// The define gets the suffix "2" and then the hardware name.
		Writer.define(out, defs.ostim.setSuffix("2").setSuffix(hw));

		// The channel is read as a number only when its string value is non-empty, so a timer
		// without a channel emits no channel define.
		if (!"".equals( modelLoc.getValue(os, "TargetMCU." + timerName + ".TimerHardware" + ".Channel") ) )
		{
			long chan = modelLoc.getValueLong(os, "TargetMCU." + timerName + ".TimerHardware" + ".Channel");
        	Writer.define(out, defs.ostimch.setValue(chan));
		}
		if (modelLoc.getValue(os, "TargetMCU." + timerName + ".TimerHardware" + ".Freeze").equals("TRUE"))
		{
        	Writer.define(out, defs.ossystemfreeze);
		}
	}

	private void genSysTimerDefs(PrintWriter out, String timerName, GenOsProp.TimerDefs defs) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();

		String timerNamePath = "TargetMCU." + timerName + ".TimerHardware";

		String hw = modelLoc.getValue(os, timerNamePath);
		// "eMIOS0" is written as "eMIOS", and this renamed value is also what the prescaler check
		// below compares against.
		if (hw.equals("eMIOS0")) hw = "eMIOS";
		Writer.define(out, defs.ostim.setSuffix(hw));

		String ch = modelLoc.getValue(os, timerNamePath + ".Channel");
		if (!ch.equals(""))
		{
			long chan = modelLoc.getValueLong(os, timerNamePath + ".Channel");
			Writer.define(out, defs.ostimch.setValue(chan));
		}

		// The prescaler define is emitted only for eMIOS or eMIOS1 hardware whose
		// GlobalMIOSPrescaler is set to "OS". eMIOS uses the define passed in, and eMIOS1 always
		// uses OSMIOS1GLOBALPRESCALER.
		if ((hw.equals("eMIOS") || hw.equals("eMIOS1")) && modelLoc.getValue(os, timerNamePath + ".GlobalMIOSPrescaler").equals("OS"))
		{
			if ( hw.equals("eMIOS") )
				Writer.define(out, defs.osglobalmiosprescaler.setValue(modelLoc
						.getValue(os, timerNamePath + ".GlobalMIOSPrescaler.Value")));
			else
				Writer.define(out, Define.OSMIOS1GLOBALPRESCALER.setValue(modelLoc
						.getValue(os, timerNamePath + ".GlobalMIOSPrescaler.Value")));
		}

		// Freeze must be the exact string "TRUE" for the freeze define to be emitted.
		if (modelLoc.getValue(os, timerNamePath + ".Freeze").equals("TRUE"))
		{
			Writer.define(out, defs.ossystemfreeze);
		}
	}
}
