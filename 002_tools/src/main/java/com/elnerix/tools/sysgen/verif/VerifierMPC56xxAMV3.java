/*
 * Specialises VerifierMPC for this target group with a version-3 OS. ISR sources must also pass
 * checkCh13STM, MSG3149 is reported for MPC5634M when multiprocessing is allowed, and timer IRQs
 * come from all STMs.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver3.VersionVerifierV3;

import java.util.Vector;

public class VerifierMPC56xxAMV3 extends VerifierMPC {

    @Override
	protected final boolean checkISRSources() throws SysgenException {
    	// Because this is a single &, checkCh13STM is evaluated even if the inherited ISR check
    	// already returned false.
    	return super.checkISRSources() & checkCh13STM();
	}

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean status = super.chkScalabilityCls();

		// scalability class 1 is allowed for MPC5634

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		if(model.isMPAllowed() && TargetName.MPC5634M.toString().equals(mcu)) {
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
