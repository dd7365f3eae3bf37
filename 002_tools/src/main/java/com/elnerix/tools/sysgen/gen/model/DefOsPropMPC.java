/*
 * Declares shared constant Def entries, each a name with a description text, on top of those of
 * DefOsProp. They cover an ISR2 count, internal and external RAM and ROM addresses and sizes,
 * per-region counts of nontrusted applications with data, a TP alarm count and three name-only
 * entries. Names and texts agree with the first part of DefOsPropARM, but each interface builds
 * its own Def objects.
 */
package com.elnerix.tools.sysgen.gen.model;

public interface DefOsPropMPC extends DefOsProp
{
	Def OSNUSERISR = new Def("OSNUSERISR", "The number of ISR2s");
	// according memory map
	Def OSEXTRAMADDR = new Def("OSEXTRAMADDR", "Address of external RAM");	
	Def OSINTRAMADDR = new Def("OSINTRAMADDR", "Address of internal RAM");
	/**
	 * Same description as OSINTRAMADDR; only the name separates the two, as with OSINTRAM2SIZE.
	 */
	Def OSINTRAM2ADDR = new Def("OSINTRAM2ADDR", "Address of internal RAM");
	Def OSEXTROMADDR = new Def("OSEXTROMADDR", "Address of external ROM");
	Def OSINTROMADDR = new Def("OSINTROMADDR", "Address of internal ROM");
	Def OSEXTRAMSIZE = new Def("OSEXTRAMSIZE", "Size of external RAM");
	Def OSINTRAMSIZE = new Def("OSINTRAMSIZE", "Size of internal RAM");
	Def OSINTRAM2SIZE = new Def("OSINTRAM2SIZE", "Size of internal RAM");
	Def OSEXTROMSIZE = new Def("OSEXTROMSIZE", "Size of external ROM");
	Def OSINTROMSIZE = new Def("OSINTROMSIZE", "Size of internal ROM");

	Def OSNMEMDATA0 = new Def("OSNMEMDATA0", "number of nontrusted application with data in region #0");	
	Def OSNMEMDATA1 = new Def("OSNMEMDATA1", "number of nontrusted application with data in region #1");	
	Def OSNMEMDATA2 = new Def("OSNMEMDATA2", "number of nontrusted application with data in region #2");	

	Def OSNTPALMSOFFS = new Def("OSNTPALMSOFFS",  "The number of TP alarms for locking time, budget and task arrival rate " 
		+ " (except ISR arrival rate)");

    /**
     * Empty descriptions: these three entries carry only a name.
     */
    Def OSCWPPC     = new Def("OSCWPPC", ""); 
    Def OSDIABPPC   = new Def("OSDIABPPC", "");
    Def OSGHSPPC    = new Def("OSGHSPPC", "");

}
