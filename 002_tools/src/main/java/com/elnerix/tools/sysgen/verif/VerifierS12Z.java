/*
 * Adapts the shared verifier to the S12Z target. init narrows the task, resource and spinlock
 * limits. The ISR check rejects category-2 ISRs flagged for XGATE and vector offsets that collide.
 * Protection support is refused for listed targets when memory or timing protection is allowed.
 * Vector offsets become slot numbers by dividing by four.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierS12Z extends VerifierS {
	/**
	 * Copied into maxSpinlocks by init, as the two limits below are copied into maxResource and
	 * maxTask.
	 */
	private static final int MAX_SPINLOCKS = 0;
	
	private static final int MAX_RESOURCES = 254;
	
	private static final int  MAX_ALLOWED_TASK = 63;
	
	public static boolean S12Z_SC1_ONLY = true;	/* if true, memory and timing protection are rejected for S12ZVM128 */
	
	/**
	 * A missing VectorOffset gives -1, which the division truncates to 0; an offset of 504 gives
	 * channel 126.
	 */
	@Override
	public int getIrqCh (Element isr) throws SysgenException {
		// the offset is cast to int before the division
		return (int) model.getContainedAttValue (isr, "VectorOffset", -1)/4;
	}
	
	/**
	 * check sources of ISR
	 */
	@Override
	protected boolean checkISRSources() throws SysgenException {
		boolean ok = true;	
		List timers = model.getValidTimers(TimerType.TIMING_PROT, TimerType.SYSTEM, TimerType.SECOND);
		boolean[] globVectorTable = new boolean[1024];
		// Each timer's hardware name and Channel go to checkArray together with globVectorTable,
		// the same table the ISR loop below fills.
		for(Element el : (List<Element>) timers) {
			Element te = BaseModel.getFirstContainedAttByName(el, "TimerHardware");
			ok &= checkArray(el,BaseModel.getAttValue(te),(int)model.getContainedAttValue(te, "Channel", 0), globVectorTable);
		}

		// check all ISRs
		for(Element isr : model.getIsrList()) {
			String xgateFlag = model.getFirstValueOrDefForContainedAttWithRelPath(isr, "XGATE");
			// The null check covers ISRs without an XGATE value.
			if((2 == model.getContainedAttValue(isr, "CATEGORY", 0)) &&( (null != xgateFlag) && xgateFlag.equals("TRUE")) ) {
				ok &= Messages.outputMessage(Release.getCurrentRelease().getModel(), isr, "XGATE", MessageBase.MSG141);
			}	
			model.getFirstValueOrDefForContainedAttWithRelPath(isr, "VectorOffset");
			// A missing offset counts as 0; e.g. offset 504 takes slot 126, and a later ISR with
			// the same offset is reported with MSG3142.
			int vectorOffset = (int) model.getContainedAttValue(isr, "VectorOffset", 0);
			if(globVectorTable[vectorOffset/4]) {
				ok &= Messages.outputMessage(Release.getCurrentRelease().getModel(), isr, null, MessageBase.MSG3142, BaseModel.getObjName(isr), vectorOffset);
			}
			// Marking after the test lets the first ISR on a slot pass, so only later ones are
			// reported.
			globVectorTable[vectorOffset/4] = true;
		}

		return ok;
	}
	/** get IRQ specific for Timer
	 * @param ind - timer index inside Timer type
	 */
	@Override
	protected int getInd (int ind, String timerType,int chd) throws Error
	{
		int ret = -1;
		try
		{
			// A SysgenException from the lookup leaves -1.
			ret = model.getTargetMcuDef().getTimerIrq(timerType,chd);
		}
		catch(SysgenException ex)
		{
			// not available: -1 is returned
		}
		return ret;
	}
	
	@Override
	public void init (CachedModel mdl) throws SysgenException
	{
		// The limits are set after super.init so they replace the base values.
		super.init(mdl);
		// and setup specific constants
		maxTask = MAX_ALLOWED_TASK;
		maxSpinlocks = MAX_SPINLOCKS;
		maxResource = MAX_RESOURCES;
	}
	
	
	/**
	 * return object that implement compatible verifier, 
	 * must be called after init
	 */
	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV4(model, os, this);
	}
	
	@Override
	public boolean checkProtectionSupported() throws SysgenException {
        String target = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
        Vector targets = new Vector();
        // With the flag cleared the list stays empty, contains never matches and the check passes.
        if(S12Z_SC1_ONLY) {
        	targets.add(TargetName.S12ZVM128.toString());
        } 
        // Otherwise MSG3174 is output with the target name, and its return value becomes the
        // result.
        if (!(model.isMPAllowed() || model.isTPAllowed()) // common switch.
        	 || !targets.contains(target)) {

			return true;
		 
	    }
        // it is something that prohibits
	    return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
					os, null, MessageBase.MSG3174, target);
	}

}
