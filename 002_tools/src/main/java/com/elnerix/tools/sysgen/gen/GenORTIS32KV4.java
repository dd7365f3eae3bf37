package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Registers the hardware counter addresses for the S32K.
 */
public class GenORTIS32KV4 extends GenORTIARM {

	/**
	 * Only the FTM3 and FTM2 counters get register addresses for this device, keyed by module
	 * name.
	 */
	public GenORTIS32KV4(CachedModel oilModel) throws SysgenException {
		super(oilModel);

		// hardware counter register addresses
		putHwCntAddress("FTM3", 0x40026004);
		putHwCntAddress("FTM2", 0x4003A004);
	}
}
