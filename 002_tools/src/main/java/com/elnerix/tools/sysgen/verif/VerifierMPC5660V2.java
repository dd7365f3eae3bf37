/*
 * Adapts VerifierMPC for this target: MSG3149 is reported whenever multiprocessing is allowed,
 * whatever the MCU name. Timer-provider IRQs come from all STMs, and the OS version verifier is
 * inherited unchanged.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class VerifierMPC5660V2 extends VerifierMPC {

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
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

}
