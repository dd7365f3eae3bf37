/*
 * Verifier that reports the scalability class whenever MP is allowed and takes the time processing
 * timer IRQ from the DEC timer.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class VerifierMPC5560 extends VerifierMPC {

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean retVal = super.chkScalabilityCls();
		String mcuStr = BaseModel.getAttValue(model.getTargetMcu());
		// MSG3149 is output with the class and MCU name for every MP-allowed configuration, on top
		// of the base result.
		if (model.isMPAllowed()) {
			retVal &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass()
					.toString(), mcuStr);
		}
		return retVal;
	}

	@Override
	public Vector<Integer> tpTimerIrq() throws SysgenException {
		Vector<Integer> irqs = new Vector<Integer>();
		// Produces one entry only: the IRQ of DEC timer channel 0.
		irqs.addElement(new Integer(((CachedModelMPC) model)
				.getTargetMcuDef().getTimerIrq("DEC", 0)));
		return irqs;
	}
}
