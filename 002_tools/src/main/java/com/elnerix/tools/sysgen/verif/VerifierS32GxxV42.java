package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Verifier class for S32Gxx, version 4.2
 */
public class VerifierS32GxxV42 extends VerifierArmMCv4 {

	private static final int MAX_SPINLOCKS = 13;

	
	/**
	 * object initialization. Must be called before any other method. Init-body may be different for derived classes
	 * @param model - xml model
	 * @throws SysgenException 
	 */
	@Override
	public void init (CachedModel model) throws SysgenException {
		// Only the spinlock limit differs for this family; the base init takes it as a parameter.
		super.init(model, MAX_SPINLOCKS);
	}


}
