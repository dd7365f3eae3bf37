package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.Vector;

/**
 * ARM verifier that adds a spinlock limit, an optional ISR priority limit and a check of the core
 * numbering.
 */
public abstract class VerifierArmMCv4 extends VerifierARM {

	/**
	 * Same as init(model, maxSpinlocks) but also sets the maximum ISR priority.
	 * 
	 * @param model
	 *            The global model.
	 * @param maxSpinlocks
	 *            The maximum number of spinlocks.
	 * @param MAX_ALLOWED_ISR
	 *            The maximum ISR priority.
	 * @throws SysgenException
	 * 
	 */
	public void init(CachedModel model, int maxSpinlocks, int MAX_ALLOWED_ISR) throws SysgenException {
		init(model, maxSpinlocks);
		// Assigned after init so that this value takes precedence over whatever init leaves in
		// maxIsrPrio.
		maxIsrPrio = MAX_ALLOWED_ISR;
	}

	public void init(CachedModel model, int maxSpinlocks) throws SysgenException {
		super.init(model);
		this.maxSpinlocks = maxSpinlocks;
	}

	@Override
	public boolean verify() throws SysgenException {
		// The non-short-circuit & makes checkCores run even when the base verification fails.
		return super.verify() & checkCores();
	}

	private boolean checkCores() {
		// A missing MasterCore reads as -1, which fails both the two-core and the single-core
		// rule.
		long ulMaster = model.getContainedAttValue(os, "MasterCore", -1L);
		// verify multi-core
		if (model.getFirstAttByRelPath(os, "SecondCore", false) != null) {
			// master core needs to be 0
			if (ulMaster != 0L) {
				Messages.outputMessage(model, model.getFirstAttByRelPath(os, "MasterCore", false), "MasterCore",
						MessageBase.MSG3029, "MasterCore", "0");
				// Only the first failing rule is reported, so SecondCore is not checked while
				// MasterCore is wrong.
				return false;
			}
			// second core needs to be 1
			if (model.getContainedAttValue(os, "SecondCore", -1L) != 1L) {
				Messages.outputMessage(model, model.getFirstAttByRelPath(os, "SecondCore", false), "SecondCore",
						MessageBase.MSG3029, "SecondCore", "1");
				return false;
			}
		}
		// no second core: master core must be 0 or 1
		else if (ulMaster != 0L && ulMaster != 1L) {
			Messages.outputMessage(model, model.getFirstAttByRelPath(os, "MasterCore", false), "MasterCore",
					MessageBase.MSG3029, "MasterCore", "0 or 1");
			return false;
		}
		return true;

	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV4(model, os, this);
	}

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		return tpTimerIrqSTM_all();
	}



}
