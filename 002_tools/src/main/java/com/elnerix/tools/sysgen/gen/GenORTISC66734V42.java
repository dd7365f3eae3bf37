/*
 * Registers the same three eMIOS addresses as GenORTISC66734V4 and also switches to the V42
 * service id generator.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.GenOrtiServiceIdsV42;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTISC66734V42 extends GenORTIMPC {
	public GenORTISC66734V42(CachedModel oilModel) throws SysgenException
	{
		super(oilModel);
		this.setGenOrtiServiceIds(new GenOrtiServiceIdsV42(oilModel));

		// hardware counter register addresses
		putHwCntAddress("eMIOS0", 0xFFC38000L);
		putHwCntAddress("eMIOS1", 0xFBC38000L);
		putHwCntAddress("eMIOS2", 0xFFC3C000L);
	}
}
