/*
 * Adapts VerifierMPC to a version-4 OS on this target group. init sets maxSpinlocks to 30.
 * Creating the OS verifier sets the spinlock IRQs and the IOC-callback and core ISR indexes before
 * the VersionVerifierV4 is built. MSG3149 is reported for four listed MCUs when multiprocessing is
 * allowed.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.List;
import java.util.Vector;

public class VerifierMPC56xxLV4 extends VerifierMPC {

	private static final int[] SPIN_LOCKS_ISR = {247 , 248};

	private static final int[] IOC_CALLBACK_ISR = {3, 3};

	private static final int[] CORE_ISR = {4, 4};

	private static final int MAX_SPINLOCKS = 30;

	@Override
	public void init(CachedModel model) throws SysgenException {
		super.init(model);
		// This is set after super.init, so it replaces whatever value super.init left in the
		// inherited field.
		maxSpinlocks = MAX_SPINLOCKS;
	}

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean status = super.chkScalabilityCls();

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		List<String> cls1mcus = new Vector<String>();
		cls1mcus.add(TargetName.MPC5602D.toString());
		cls1mcus.add(TargetName.MPC5602P.toString());
		cls1mcus.add(TargetName.MPC5604P.toString());
		cls1mcus.add(TargetName.MPC5668G.toString());

		// contains uses equals, so a null mcu matches none of the four names.
		if(model.isMPAllowed() && cls1mcus.contains(mcu)) {
			status &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass().toString(), mcu);
		}
		return status;
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {

		// These settings are made before the VersionVerifierV4 is constructed, so they are already
		// in place when its constructor runs.
		irqSpinlocks = SPIN_LOCKS_ISR;

		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR);

		Model.setCoreIsr(CORE_ISR);

		return new VersionVerifierV4(model, os, this);
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

}
