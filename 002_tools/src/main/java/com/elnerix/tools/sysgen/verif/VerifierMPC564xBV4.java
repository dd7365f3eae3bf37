/*
 * Adapts VerifierMPC to a version-4 OS on this target group. Creating the OS verifier also sets
 * one ISR table, the spinlock IRQs, and the IOC-callback and core ISR indexes. The scalability
 * check reports MSG3149 for four listed MCUs when multiprocessing is allowed, and the timer IRQ
 * list gains a forced entry when there is more than one core.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.List;
import java.util.Vector;

public class VerifierMPC564xBV4 extends VerifierMPC {

	private static final int FORCED_TP_CORE2_ISR_INDEX = 2;

	/** Forced timer provider indexes for core0 and core1 */
	public static final int[] FORCED_TP_INDEX = new int[]
	    { 5, FORCED_TP_CORE2_ISR_INDEX };

	private static final int[] SPIN_LOCK_ISRS = { 257, 258 };

	private static final int[] IOC_CALLBACK_ISR = {3, 0};

	private static final int[] CORE_ISR = {4, 1};

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean status = super.chkScalabilityCls();

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		// The list is rebuilt on every call. contains compares with equals, so a null MCU never
		// matches.
		List<String> cls1mcus = new Vector<String>();
		cls1mcus.add(TargetName.MPC5602D.toString());
		cls1mcus.add(TargetName.MPC5602P.toString());
		cls1mcus.add(TargetName.MPC5604P.toString());
		cls1mcus.add(TargetName.MPC5668G.toString());

		if(model.isMPAllowed() && cls1mcus.contains(mcu)) {
			status &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass().toString(), mcu);
		}
		return status;
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {

		VersionVerifierVx verifier = new VersionVerifierV4(model, os, this);
		((CachedModelMPC) model).setIsrTableCount(1);
		irqSpinlocks = SPIN_LOCK_ISRS;

		// Both setters are called through their class, so they are static and the values are not
		// tied to this verifier instance.
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR);

		Model.setCoreIsr(CORE_ISR);

		return verifier;
	}

	/**
	 * Return vector of IRQs which can be provided by STMs for core0 and (all) cores1 timer ISRs.
	 */
	@Override
    public final Vector<Integer> tpTimerIrq() throws SysgenException {
    	Vector<Integer> irqs = tpTimerIrqSTM_all();
    	// With two or more cores, index 2 is appended after the STM IRQs. A single-core model gets
    	// only the STM IRQs.
    	if (model.getNumberOfCores() > 1) {
    		// add ISR for time base of 2nd core
    		irqs.addElement(new Integer(FORCED_TP_CORE2_ISR_INDEX));
    	}

		return irqs;
    }

}
