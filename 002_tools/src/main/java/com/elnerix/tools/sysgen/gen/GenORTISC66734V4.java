/*
 * Registers register addresses for three eMIOS timers, keyed by name, after the GenORTIMPC
 * constructor returns.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTISC66734V4 extends GenORTIMPC {
	public GenORTISC66734V4(CachedModel oilModel) throws SysgenException
	{
		super(oilModel);

		// hardware counter register addresses
		putHwCntAddress("eMIOS0", 0xFFC38000L);
		putHwCntAddress("eMIOS1", 0xFBC38000L);
		putHwCntAddress("eMIOS2", 0xFFC3C000L);
	}
}
