package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Registers the hardware counter addresses for the VF6xx.
 */
public class GenORTIVF6xxV4 extends GenORTIARM {

	/**
	 * The L suffix keeps this address above 2^31 positive; an int literal would be negative.
	 */
	public GenORTIVF6xxV4(CachedModel oilModel) throws SysgenException {
		super(oilModel);

		// hardware counter register address
		putHwCntAddress("eMIOS", 0xFFFE4028L);
	}
}
