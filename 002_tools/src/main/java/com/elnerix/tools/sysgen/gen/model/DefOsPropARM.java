/*
 * Declares shared constant Def entries, each a name paired with a description text, on top of
 * those of DefOsProp. They cover an ISR2 count, addresses and sizes of internal and external RAM
 * and ROM, counts of nontrusted applications with data in three regions, a TP alarm count and a
 * group of name-only entries. As interface fields they are implicitly public, static and final, so
 * each Def is built once and the same object is shared by every user.
 */
package com.elnerix.tools.sysgen.gen.model;

public interface DefOsPropARM extends DefOsProp
{

	Def OSNUSERISR = new Def("OSNUSERISR", "The number of ISR2s");
	// according memory map
	Def OSEXTRAMADDR = new Def("OSEXTRAMADDR", "Address of external RAM");	
	Def OSINTRAMADDR = new Def("OSINTRAMADDR", "Address of internal RAM");
	/**
	 * Carries the same description text as OSINTRAMADDR, as OSINTRAM2SIZE does for OSINTRAMSIZE,
	 * so only the name tells these entries apart.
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
     * These entries have an empty description and differ only by name.
     */
    Def OSCWPPC     = new Def("OSCWPPC", ""); 
    Def OSDIABPPC   = new Def("OSDIABPPC", "");
    Def OSGHSPPC    = new Def("OSGHSPPC", "");
    /**
     * DefOsPropMPC has the three entries above, and these five further name-only entries follow
     * them here.
     */
    Def OSGHSARM    = new Def("OSGHSARM", "");
    Def OSGCCARM 	= new Def("OSGCCARM", "");
    Def OSIARARM 	= new Def("OSIARARM", "");
    Def OSDS5ARM 	= new Def("OSDS5ARM", "");
    Def OSDIABARM 	= new Def("OSDIABARM", "");

}
