/*
 * Uses the V42 service id generator and registers four timer register addresses, keyed by timer
 * name, after the base constructor has run.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenOrtiServiceIdsV42;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIS32GxxV42 extends GenORTIARM {

	public GenORTIS32GxxV42(CachedModel oilModel) throws SysgenException {
		super(oilModel);
		// Replaces the service id generator the base class uses.
		this.setGenOrtiServiceIds(new GenOrtiServiceIdsV42(oilModel));

		// hardware counter register addresses
		putHwCntAddress("STM0", 0x40022004);
		putHwCntAddress("STM1", 0x4011D004);
		putHwCntAddress("FTM0", 0x400AF004);
		putHwCntAddress("FTM1", 0x40155004);
	}
}
