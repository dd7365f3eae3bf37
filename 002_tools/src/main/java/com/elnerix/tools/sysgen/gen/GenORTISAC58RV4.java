package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Registers the hardware counter addresses for the SAC58R.
 */
public class GenORTISAC58RV4 extends GenORTIARM {

	/**
	 * Only the STM and FTM0 counters are registered; the name STM carries no index.
	 */
	public GenORTISAC58RV4(CachedModel oilModel) throws SysgenException {
		super(oilModel);

		// hardware counter register addresses
		putHwCntAddress("STM", 0x40006004);
		putHwCntAddress("FTM0", 0x4005E004);
	}
}
