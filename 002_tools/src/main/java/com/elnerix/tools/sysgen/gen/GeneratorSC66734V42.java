/*
 * Inherits all generation from GeneratorSC66734V4 except ORTI output, which comes from a
 * GenORTISC66734V42 built on the same oilGenModel.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;

/**
 * Generator for SC66734, version 4.2 ORTI
 */
public class GeneratorSC66734V42 extends GeneratorSC66734V4 {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTISC66734V42(oilGenModel);
	}
}
