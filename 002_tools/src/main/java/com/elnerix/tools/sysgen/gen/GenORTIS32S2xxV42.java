/*
 * Uses the V42 service id generator and registers eight STM and two FTM register addresses, keyed
 * by timer name, once the base constructor returns, so these entries are added to whatever the
 * base registers.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenOrtiServiceIdsV42;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIS32S2xxV42 extends GenORTIARM {

	public GenORTIS32S2xxV42(CachedModel oilModel) throws SysgenException {
		super(oilModel);
		this.setGenOrtiServiceIds(new GenOrtiServiceIdsV42(oilModel));

		// hardware counter register addresses
		putHwCntAddress("STM0", 0x40104004);
		putHwCntAddress("STM1", 0x40105004);
		putHwCntAddress("STM2", 0x40106004);
		putHwCntAddress("STM3", 0x40107004);
		putHwCntAddress("STM4", 0x40204004);
		putHwCntAddress("STM5", 0x40205004);
		putHwCntAddress("STM6", 0x40206004);
		putHwCntAddress("STM7", 0x40207004);
		putHwCntAddress("FTM0", 0x40174004);
		putHwCntAddress("FTM1", 0x40274004);
	}
}
