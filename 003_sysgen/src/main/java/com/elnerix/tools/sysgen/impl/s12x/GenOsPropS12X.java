/*
 * Emits the S12X values of the OS property defines by overriding hooks of GenOsProp: each hook
 * reads settings from the OS element through oilModel.model() and writes them with Writer.define
 * to the given PrintWriter. The ISR count adds one entry per system timer, TP timer, budget and
 * time-frame interrupt, which matches how OilGenModelS12X numbers category 1 ISRs. Timer hooks
 * build define suffixes from the configured hardware name, with a channel number appended for some
 * kinds of hardware.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver3.VersionOsPropV3;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class GenOsPropS12X extends GenOsProp {
	public GenOsPropS12X(OilGenModel _model) {
		super(_model);
	}

	protected void genOsProp_App_Target(PrintWriter out) {
	}

	public int getCellSize() {
		return 1;
	}

	/**
	 * For any TargetMCU other than S12P128, writes the highest ISR2 level and a loader macro. With
	 * MaxIsrPrio 4, the macro suffix becomes ()  _asm("ldaa #4").
	 */
	protected void genOsProp_Interrupt_MaxIsrPrio(PrintWriter out) {
		long maxIsrPrio = oilModel.model().getValueLong(oilModel.getOs(), "MaxIsrPrio");
		if(!oilModel.model().getValue(oilModel.getOs(),"TargetMCU").equals("S12P128")){
			Writer.define(out, DefOsProp.OSISR2MAXIPL.setValue(maxIsrPrio));
			Writer.define(out, DefOsProp.OSLOADISR2MAXIPL.setSuffix("()  _asm(\"ldaa #" + maxIsrPrio + "\")")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The TP timer gets its own level and loader macro, built the same way from its
		// ISRPRIORITY.
		if(oilModel.model().tpTimerUsed(oilModel.getOs())) {
			long prio = oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
			Writer.define(out, DefOsProp.OSTPMAXIPL.setValue(prio));
			Writer.define(out, DefOsProp.OSLOADTPMAXIPL.setSuffix("()  _asm(\"ldaa #" + prio + "\")")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public int getOsTaskCount() {
		// Task ids start at 1 (see assignTaskIds), so the count has one more slot than the task
		// list.
		return oilModel.getTaskList().size() + 1;
	}

	protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out) {
		Writer.define(out, DefOsPropS12X.OSNUSERISR1.setValue(oilModel.getIsr1List().size()));
		Writer.define(out, DefOsPropS12X.OSNUSERISR2.setValue(oilModel.getIsr2List().size()));

		// Total interrupt count: the user ISRs, plus the value of OSNSYSTMRS, plus one each for
		// the TP timer, budget and time-frame interrupts. For example, 4 ISRs, an OSNSYSTMRS value
		// of 1 and budget only gives 6.
		int nisr = oilModel.getIsrList().size();
		nisr += DefOsProp.OSNSYSTMRS.getValueInt();
		nisr += oilModel.model().tpTimerUsed(oilModel.getOs()) ? 1 : 0;

		nisr += OilGenModelS12X.isBudget(oilModel) ? 1 : 0;
		nisr += OilGenModelS12X.isTimeFrame(oilModel) ? 1 : 0;

		Writer.define(out, DefOsProp.OSNISR.setValue(nisr));
	}

	protected void genOsProp_Counters_Alarms_OSTIM(PrintWriter out) {
		Element os = oilModel.getOs();
		Model modelLoc = oilModel.model();

		super.genOsProp_Counters_Alarms_OSTIM(out);
		
		// The STIMTOI flag is written only when a prescaler value is set and the hardware is
		// STIMTOI.
		if(modelLoc.getValue(os,"TargetMCU.SysTimer.TimerHardware.Prescaler.Value").length()>0){
			if(modelLoc.getValue(os,"TargetMCU.SysTimer.TimerHardware").equals("STIMTOI")){
				Writer.define(out, DefOsPropS12X.OSTIMSTIMTOI);
			}
		}
		
		if(modelLoc.getValue(os,"TargetMCU.SecondTimer.TimerHardware.Prescaler.Value").length()>0){
			if(modelLoc.getValue(os,"TargetMCU.SecondTimer.TimerHardware").equals("STIMTOI")){
				Writer.define(out, DefOsPropS12X.OSTIM2STMTOI);
			}
		}
	}
	protected void genOsProp_SheduleTabele_OSNCTEPS(PrintWriter out) {
		// The cast holds when the model comes from GeneratorS12X, which builds an OilGenModelS12X.
		Writer.define(out, DefOsPropS12X.OSNSCTEPS.setValue(((OilGenModelS12X)oilModel).getCountEP()));
    }

	protected void ShedulerPolicy_FastTerminate(PrintWriter out) {

	}

	/**
	 * Picks the event mask width define only when events exist; an EventMaskSize other than 8, 16
	 * or 32 writes nothing.
	 */
	protected void genOsEvent(PrintWriter out, Element os, Model modelLoc) {
		if (((OilGenModelS12X)oilModel).getEventList().size() > 0) {
			if (modelLoc.getValueLong(os, "EventMaskSize") == 8)
				Writer.define(out, Define.OSEVENT8);
			else if (modelLoc.getValueLong(os, "EventMaskSize") == 16)
				Writer.define(out, Define.OSEVENT16);
			else if (modelLoc.getValueLong(os, "EventMaskSize") == 32)
				Writer.define(out, Define.OSEVENT32);
		}
	}

	protected void genOsPropSecTimer(PrintWriter out) {
		String timerName = "SecondTimer";
		TimerDefs defs = new TimerDefs();
		defs.ostim = Define.OSTIM;
		defs.ostimch = Define.OSTIM2CHAN;
		genSecTimerDefs(out, timerName, defs);
	}


	/**
	 * Builds the OSTIM suffix from the hardware name; PIT, TIMOC and STIMOC get their channel
	 * appended, so PIT on channel 2 gives PIT2.
	 */
	private void genSysTimerDefs(PrintWriter out, String timerName, TimerDefs defs) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();
		String timerNamePath = "TargetMCU." + timerName + ".TimerHardware";
		String hw = modelLoc.getValue(os, timerNamePath);
  	  	if (hw.equals("PIT") || hw.equals("TIMOC") || hw.equals("STIMOC"))
  	  		hw += modelLoc.getValueLong(os, timerNamePath + ".Channel");

  	  	Writer.define(out, defs.ostim.setSuffix(hw));
	}

	protected void genOsPropSysTimer(PrintWriter out) {
		String timerName = "SysTimer";
		TimerDefs defs = new TimerDefs();
		defs.ostim = Define.OSTIM;
		defs.ostimch = Define.OSTIMCHAN;
		defs.osglobalmiosprescaler = Define.OSMIOSGLOBALPRESCALER;
    	genSysTimerDefs(out, timerName, defs);
	}

	protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out) {
		Model modelLoc = oilModel.model();
  	  	Element os = oilModel.getOs();

  	  	
  	  	// Always defines the TP timer with the bare hardware name, then adds channel-specific
  	  	// variants below.
  	  	String hw = modelLoc.getValue(os,"TargetMCU.TPTimer.TimerHardware");
  	  	
        Writer.define(out, Define.OSTPTIM.setSuffix(hw));
        
        // On S12XS256 the next channel wraps modulo 8, so channel 7 gives the suffix "2" + hw +
        // "0".
        if (modelLoc.getValue(os,"TargetMCU").equals("S12XS256")){
			String hw2 = "2"+ hw + (modelLoc.getValueLong(os,"TargetMCU.TPTimer.TimerHardware.Channel") + 1) % 8;  	  	
			Writer.define(out, Define.OSTPTIM.setSuffix(hw2));
        }

        // Channel1 serves the budget interrupt and Channel2 the time-frame interrupt; each is
        // defined only when that feature is in use.
        String ch1 = "1" + hw + modelLoc.getValueLong(os, "TargetMCU.TPTimer.TimerHardware.Channel1");
        if(OilGenModelS12X.isBudget(oilModel))
        	Writer.define(out, Define.OSTPTIM.setSuffix(ch1));
        
        String ch2 = "2" + hw + modelLoc.getValueLong(os, "TargetMCU.TPTimer.TimerHardware.Channel2");
        if(OilGenModelS12X.isTimeFrame(oilModel))
        	Writer.define(out, Define.OSTPTIM.setSuffix(ch2));
	}

	/**
	 * Same suffix rule as genSysTimerDefs, but the suffix "2" is applied before the hardware name.
	 */
	private void genSecTimerDefs(PrintWriter out, String timerName, TimerDefs defs) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();
		String hw = modelLoc.getValue(os, "TargetMCU." + timerName + ".TimerHardware");
  	  	if (hw.equals("PIT") || hw.equals("TIMOC") || hw.equals("STIMOC"))
  	  		hw += modelLoc.getValueLong(os, "TargetMCU." + timerName + ".TimerHardware.Channel");

  	  	Writer.define(out, defs.ostim.setSuffix("2").setSuffix(hw));
	}

	protected VersionOsPropVx getVersionOsProp() {
		return new VersionOsPropV3(oilModel, this);
	}

	

	
}
