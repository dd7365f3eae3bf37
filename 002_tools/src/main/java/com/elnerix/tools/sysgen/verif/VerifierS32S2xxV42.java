package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 *
 * Verifier class for S32S2xx, version 4.2
 *
 */
public class VerifierS32S2xxV42 extends VerifierArmMCv4 {
	private static final int MAX_SPINLOCKS = 13;
	private static final int MAX_ISR_PRIO = 31; // maximum ISR priority

	
	/**
	 * object initialization. Must be called before any other method. Init-body may be different for derived classes
	 * @param model - xml model
	 * @throws SysgenException 
	 */
	@Override
	public void init (CachedModel model) throws SysgenException {
		// Passes the spinlock limit of 13 and the highest ISR priority of 31 to the common init.
		super.init(model, MAX_SPINLOCKS, MAX_ISR_PRIO);
	}


}
