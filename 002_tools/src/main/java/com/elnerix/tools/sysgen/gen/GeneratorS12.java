/*
 * Specializes GeneratorS for S12 by swapping only the C, header and ORTI generators; everything
 * else is inherited from GeneratorS.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;

/**
 * S12 generator
 * 
 */
public class GeneratorS12 extends GeneratorS {
	@Override
	protected GenOsFile getGenCfgC() {
		return new GenCfgCS12(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHS12(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIS12(oilGenModel);
	}

}
