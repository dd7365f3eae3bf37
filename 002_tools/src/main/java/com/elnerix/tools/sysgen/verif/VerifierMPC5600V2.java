/*
 * Verifier that outputs MSG3149 for every MP-allowed configuration and takes its TP timer IRQs
 * from the four STM channels plus the forced index.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class VerifierMPC5600V2 extends VerifierMPC {

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean retVal = super.chkScalabilityCls();
		String mcuStr = BaseModel.getAttValue(model.getTargetMcu());
		if (model.isMPAllowed()) {
			retVal &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass()
					.toString(), mcuStr);
		}
		return retVal;
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

}
