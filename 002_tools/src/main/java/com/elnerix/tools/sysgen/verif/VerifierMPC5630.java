/*
 * Extends VerifierMPC for the MPC5630: MSG3149 is reported whenever multiprocessing is allowed,
 * ISR sources must also pass checkCh13STM, and timer-provider IRQs come from tpTimerIrqSTM_all.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class VerifierMPC5630 extends VerifierMPC {


	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean status = super.chkScalabilityCls();

		String mcu = BaseModel.getAttValue(model.getTargetMcu());

		if (model.isMPAllowed()) {
			status &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass().toString(), mcu);
		}
		return status;
	}


    @Override
	protected final boolean checkISRSources() throws SysgenException {
    	// The single & evaluates both sides, so checkCh13STM still runs when the inherited ISR
    	// check has already failed.
    	return super.checkISRSources() & checkCh13STM();
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

}
