/*
 * Configures VerifierMPC for this target with a version-4 OS. Building the OS verifier also sets
 * one ISR table, the spinlock IRQs, and the IOC-callback and core ISR indexes. MSG3149 is reported
 * whenever multiprocessing is allowed, and timer IRQs come from all STMs.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.Vector;

public class VerifierMPC5660V4 extends VerifierMPC {

	private static final int[] SPIN_LOCK_ISRS = { 43, 44 };

	private static final int[] IOC_CALLBACK_ISRS = { 3, 3 };
	private static final int[] CORE_ISR = { 4 , 5 };

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean status = super.chkScalabilityCls();

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		if (model.isMPAllowed()) {
			status &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass().toString(), mcu);
		}

		return status;
	}

	/**
	 * Return vector of IRQs which can be provided by STMs for core0 and (all) cores1 timer ISRs.
	 */
	@Override
    public final Vector<Integer> tpTimerIrq() throws SysgenException {
    	return tpTimerIrqSTM_all();
    }

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		VersionVerifierVx verifier = new VersionVerifierV4(model, os, this);
		((CachedModelMPC) model).setIsrTableCount(1);

		irqSpinlocks = SPIN_LOCK_ISRS;

		// Both values go through static setters, so they take effect beyond this instance once
		// this method has run.
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISRS);

		Model.setCoreIsr(CORE_ISR);

		return verifier;
	}

}
