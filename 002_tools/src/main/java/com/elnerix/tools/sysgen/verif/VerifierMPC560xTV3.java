/*
 * Verifier that uses the V3 version verifier and all-STM TP timer IRQs. Its application check
 * reduces TargetMCU to a family name and reports MemData2 use on MPC560xB. The scalability message
 * applies when MP is allowed on MPC5604P, MPC5604E or MPC5668G.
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

public class VerifierMPC560xTV3 extends VerifierMPC {

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV3(model, os, this);
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}

	@Override
	protected final boolean checkApplication(Element app)
			throws SysgenException {
		boolean retVal = super.checkApplication(app);
		String mcuStr = model.getFirstValueOrDefForContainedAttWithRelPath(os,
				"TargetMCU");
		// The character before the last becomes x. For example, MPC5603B turns into MPC560xB and
		// is tested for MemData2, while any other family is skipped. This requires a TargetMCU of
		// at least two characters.
		char[] tmpMCU = mcuStr.toCharArray();
		tmpMCU[tmpMCU.length - 2] = 'x';
		mcuStr = new String(tmpMCU);
		if ("MPC560xB".equals(mcuStr)
				&& model.isRegionUsed("MemData2", app)) {
			retVal &= Messages.outputMessage(Release.getCurrentRelease()
					.getModel(), app, "MemData2", MessageBase.MSG3184);
		}
		return retVal;
	}

	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean retVal = super.chkScalabilityCls();
		String mcuStr = BaseModel.getAttValue(model.getTargetMcu());
		// Both MP permission and one of the three exact MCU names are needed before MSG3149 is
		// output.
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
