/*
 * Specialises VerifierMPC with the version-3 OS verifier and with timer-provider IRQs from all STM
 * channels. Its scalability check emits MSG3149 only for an MPC5668G target with multiprocessing
 * allowed.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver3.VersionVerifierV3;

import java.util.Vector;

public class VerifierMPC567xKV3 extends VerifierMPC {

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		// The inherited check runs first, and its result is then ANDed with the message output. A
		// false from either side makes the returned status false.
		boolean status = super.chkScalabilityCls();

		// scalability class 1 is allowed for MPC5668

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		if(model.isMPAllowed() && TargetName.MPC5668G.toString().equals(mcu)) {
			status &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass().toString(), mcu);
		}
		return status;
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV3(model, os, this);
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

}
