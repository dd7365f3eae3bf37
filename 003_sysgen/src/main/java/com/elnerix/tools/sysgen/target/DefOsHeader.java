/*
 * Groups shared Def constants for an OS configuration header, each pairing a name with explanatory
 * text, or null for ID and OSCFG_H.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.target.Define.Def;

public interface DefOsHeader {
	
	static final Def ID = new Def("ID", null);
	static final Def OSCFG_H = new Def("OSCFG_H", null);
	
	static final Def OS_TIMER_STKSIZE = new Def("OS_TIMER_STKSIZE", "system/second timer stack size in dwords");
	static final Def OS_TPTIMER_STKSIZE = new Def("OS_TPTIMER_STKSIZE", "tp timer stack size in dwords");
	
}
