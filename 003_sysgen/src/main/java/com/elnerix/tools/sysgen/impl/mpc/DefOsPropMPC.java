/*
 * Declares MPC-specific defines, each a Def pairing a name with a description string. Being
 * interface fields, they are implicitly public, static and final, and implementing classes such as
 * DefMPC reach them without qualification. They cover OS section counts, memory addresses and
 * sizes, and where nontrusted application data is placed.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.DefOsHeader;
import com.elnerix.tools.sysgen.target.Define.Def;

public interface DefOsPropMPC extends DefOsHeader{

	/**
	 * OSNUSERISR is the only define here with an empty description.
	 */
	public static final Def OSNUSERISR  = new Def("OSNUSERISR", "");
	public static final Def OSNCODEENTRIES  = new Def("OSNCODEENTRIES", "Number of code section for OS");
	public static final Def OSNDATAENTRIES  = new Def("OSNDATAENTRIES", "Number of data section for OS");
	public static final Def OSNHWMEMORYENTRIES  = new Def("OSNHWMEMORYENTRIES", "Number of hardware memory section for OS");
	public static final Def OSNONTRUSTEDENTRIESSUM  = new Def("OSNONTRUSTEDENTRIESSUM", "Number of data section for non trusted application");
	public static final Def OSNTLBENTRIES  = new Def("OSNTLBENTRIES", "size of OsHwTLBEntries");
	public static final Def OSNDATAAREA  = new Def("OSNDATAAREA", "Number of data area for OS");
	public static final Def OSNCODEAREA  = new Def("OSNCODEAREA", "Number of code area for OS");
    /**
     * Address defines for RAM, ROM and bridges; the size defines below follow the same order.
     */
    public static final Def OSEXTRAMADDR    = new Def("OSEXTRAMADDR", "Address of external RAM");
    public static final Def OSINTRAMADDR    = new Def("OSINTRAMADDR", "Address of internal RAM");
    public static final Def OSEXTROMADDR    = new Def("OSEXTROMADDR", "Address of external ROM");
    public static final Def OSINTROMADDR    = new Def("OSINTROMADDR", "Address of internal ROM");
    public static final Def OSBRIDGEAADDR 	= new Def("OSBRIDGEAADDR", "Address of internal ROM");
    public static final Def OSBRIDGEBADDR 	= new Def("OSBRIDGEBADDR", "Address of internal ROM");
    public static final Def OSBRIDGEADDR 	= new Def("OSBRIDGEADDR", "Address of internal ROM");

    public static final Def OSEXTRAMSIZE    = new Def("OSEXTRAMSIZE", "Size of external RAM");
    public static final Def OSINTRAMSIZE    = new Def("OSINTRAMSIZE", "Size of internal RAM");
    public static final Def OSEXTROMSIZE    = new Def("OSEXTROMSIZE", "Size of external ROM");
    public static final Def OSINTROMSIZE    = new Def("OSINTROMSIZE", "Size of internal ROM");
    public static final Def OSBRIDGEASIZE 	= new Def("OSBRIDGEASIZE", "Address of internal ROM");
    public static final Def OSBRIDGEBSIZE 	= new Def("OSBRIDGEBSIZE", "Address of internal ROM");
    public static final Def OSBRIDGESIZE 	= new Def("OSBRIDGESIZE", "Address of internal ROM");
    
    /**
     * Three regions, 0 to 2, each with a placement flag, a count of nontrusted applications and
     * the index used when a single application has data there.
     */
    public static final Def OSMEMDATA0    = new Def("OSMEMDATA0", "application data are placed in BASE memory region");
    public static final Def OSMEMDATA1    = new Def("OSMEMDATA1", "application data are placed in first additional memory region");
    public static final Def OSMEMDATA2    = new Def("OSMEMDATA2", "application data are placed in second additional memory region");
    public static final Def OSNMEMDATA0    = new Def("OSNMEMDATA0", "number of nontrusted application with data in region #0");
    public static final Def OSNMEMDATA1    = new Def("OSNMEMDATA1", "number of nontrusted application with data in region #1");
    public static final Def OSNMEMDATA2    = new Def("OSNMEMDATA2", "number of nontrusted application with data in region #2");
    public static final Def OSAPPIDINMEMDATA0    = new Def("OSAPPIDINMEMDATA0", "index of single application with data in MEMDATA0");
    public static final Def OSAPPIDINMEMDATA1    = new Def("OSAPPIDINMEMDATA1", "index of single application with data in MEMDATA0");
    public static final Def OSAPPIDINMEMDATA2    = new Def("OSAPPIDINMEMDATA2", "index of single application with data in MEMDATA0");

    /**
     * Counts the TP alarms used for locking time, budget and task arrival rate, but not ISR
     * arrival rate.
     */
    public static final Def OSNTPALMSOFFS    = new Def("OSNTPALMSOFFS", "The number of TP alarms for locking time, budget and task arrival rate  (except ISR arrival rate)");

}
