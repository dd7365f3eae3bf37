/*
 * Verifier that uses the V3 version verifier and all-STM TP timer IRQs. Applications on MPC560xB
 * that use MemData2 get MSG3184. The scalability message is limited to MP-allowed MPC5604P,
 * MPC5604E and MPC5668G targets.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver3.VersionVerifierV3;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC5600V3 extends VerifierMPC {

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV3(model, os, this);
	}

	@Override
	protected final boolean checkApplication(Element app)
			throws SysgenException {
		boolean retVal = super.checkApplication(app);
		// Runs after the base application checks and combines its result with theirs.
		if (model.isMPC560xB() && model.isRegionUsed("MemData2", app)) {
			retVal &= Messages.outputMessage(Release.getCurrentRelease()
					.getModel(), app, "MemData2", MessageBase.MSG3184);
		}
		return retVal;
	}

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean retVal = super.chkScalabilityCls();
		String mcuStr = BaseModel.getAttValue(model.getTargetMcu());
		// Matches the target MCU attribute's own value exactly against the three names, so any
		// other target keeps the base result.
		if (model.isMPAllowed()
				&& (mcuStr.equals(TargetName.MPC5604P.toString())
						|| mcuStr.equals(TargetName.MPC5604E.toString()) || mcuStr
						.equals(TargetName.MPC5668G.toString()))) {
			retVal &= Messages.outputMessage(MessageBase.MSG3149, model.getScalClass()
					.toString(), mcuStr);
		}
		return retVal;
	}
}
