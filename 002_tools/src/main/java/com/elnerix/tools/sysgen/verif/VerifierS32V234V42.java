package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.Vector;

/**
 * Verifier for S32V234 with V4 version checks and a limit of 30 spinlocks.
 */
public class VerifierS32V234V42 extends VerifierARM {
	
	/**
	 * Holds a single entry, unlike the two-entry tables of the other ARM verifiers.
	 */
	private static final int[] IOC_CALLBACK_ISR = { 16 };
	
	private static final int MAX_SPINLOCKS = 30;
	
	/**
	 * object initialization. Must be called before any other method. Init-body may be different for derived classes
	 * @param model - xml model
	 * @throws SysgenException 
	 */
	@Override
	public void init (CachedModel model) throws SysgenException {
		super.init(model);
		// and specific initialization
		maxSpinlocks = MAX_SPINLOCKS;
		
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		// Each call sets the shared IOC callback ISR numbers before the version verifier is built.
		Model.setIocCallbackIsr(IOC_CALLBACK_ISR);
		return new VersionVerifierV4(model, os, this);
	}
	
	/**
	 * @return vector of timing protection timer IRQs
	 */
	@Override
	public final Vector<Integer>  tpTimerIrq()  throws SysgenException {
		return tpTimerIrqSTM_all();
	}
	
}
