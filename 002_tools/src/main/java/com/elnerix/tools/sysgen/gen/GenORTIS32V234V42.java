/*
 * Uses the V42 service id generator and registers register addresses for two STM, two FTM and two
 * PIT timers, keyed by timer name, after the base constructor returns.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenOrtiServiceIdsV42;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIS32V234V42 extends GenORTIARM {

	public GenORTIS32V234V42(CachedModel oilModel) throws SysgenException {
		super(oilModel);
		this.setGenOrtiServiceIds(new GenOrtiServiceIdsV42(oilModel));

		// hardware counter register addresses
		putHwCntAddress("STM0", 0x4000D004);
		putHwCntAddress("STM1", 0x40087004);
		putHwCntAddress("FTM0", 0x4004F004);
		putHwCntAddress("FTM1", 0x400B6004);
		putHwCntAddress("PIT0", 0x4003A004);
		putHwCntAddress("PIT1", 0x400AA004);
	}
}
