/*
 * Verifier that uses the V4 version verifier. Before building it, getVerifierOsVer installs the
 * spinlock IRQs, IOC callback ISRs and core ISRs into shared state. The scalability message
 * applies to four named MCUs when MP is allowed, and the TP IRQs come from all STM channels.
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

public class VerifierMPC5600V4 extends VerifierMPC {

	private final static int[] IRQ_SPINLOCKS_ISR = { 247, 248 };

	private final static int[] IOC_CALLBACK_ISR = { 3, 3 };

	private final static int[] CORE_ISR = { 4, 4 };

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean retVal = super.chkScalabilityCls();
		String mcuStr = BaseModel.getAttValue(model.getTargetMcu());
		// Rebuilt on each call; membership is tested by exact string match with the target MCU
		// attribute.
		List<String> MCUwithANYClass = new Vector<String>();
		MCUwithANYClass.add(TargetName.MPC5602D.toString());
		MCUwithANYClass.add(TargetName.MPC5602P.toString());
		MCUwithANYClass.add(TargetName.MPC5604P.toString());
		MCUwithANYClass.add(TargetName.MPC5668G.toString());
		if (model.isMPAllowed() && MCUwithANYClass.contains(mcuStr)) {
			retVal &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass()
					.toString(), mcuStr);
		}
		return retVal;
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		// All three tables are set before the V4 verifier is constructed. The two setters are
		// static calls, so their arrays reach beyond this verifier.
		irqSpinlocks = IRQ_SPINLOCKS_ISR;
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR);
		Model.setCoreIsr(CORE_ISR);

		return new VersionVerifierV4(model, os, this);
	}

}
