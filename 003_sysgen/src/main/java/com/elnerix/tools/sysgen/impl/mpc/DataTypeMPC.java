/*
 * Declares named DataType constants for the MPC platform, covering tasks, ISRs, alarms, counters,
 * messages, schedule tables, TP locks and spinlocks. The constants are plain DataType instances
 * built from the name string. The constructor only passes its name on to DataType.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.DataType;

public class DataTypeMPC extends DataType{

	public DataTypeMPC(String _name) {
		super(_name);
	}

	public static final DataType OSTLBENTRY 	= new DataType("OSTLBENTRY");
	public static final DataType OSMASPTR 		= new DataType("OSMASPTR");
	public static final DataType OS_AppType		= new DataType("OS_AppType");
	public static final DataType OSRESCFG 		= new DataType("OSRESCFG");
	public static final DataType OSPRIOTYPE		= new DataType("OSPRIOTYPE");
	public static final DataType OSTSK			= new DataType("OSTSK");
	public static final DataType OSISRCFGTYPE	= new DataType("OSISRCFGTYPE");

	public static final DataType OSALM 			= new DataType("OSALM");
	public static final DataType OSALMAUTOTYPE 	= new DataType("OSALMAUTOTYPE");

	public static final DataType OSCTR			= new DataType("OSCTR");
	public static final DataType OSMSGtype		= new DataType("OSMSGtype");
	public static final DataType OSSNDMSGtype	= new DataType("OSSNDMSGtype");

	public static final DataType OSSCTAUTOTYPE	= new DataType("OSSCTAUTOTYPE");
	public static final DataType OSSCT			= new DataType("OSSCT");
	public static final DataType OSSCTEP		= new DataType("OSSCTEP");

	/**
	 * The field name differs from the type name it carries, "OSDATAAREA"; code using this constant
	 * gets that string.
	 */
	public static final DataType OSAPPDATAAREA	= new DataType("OSDATAAREA");


	public static final DataType OSTPTSKCFG		= new DataType("OSTPTSKCFG");
	public static final DataType OSTPISRCFG		= new DataType("OSTPISRCFG");
	public static final DataType OSTPLOCK		= new DataType("OSTPLOCK");
	public static final DataType OSTPRESLOCK	= new DataType("OSTPRESLOCK");
	public static final DataType OSTPRESLOCKCFG	= new DataType("OSTPRESLOCKCFG");

	//Spinlocks
	public static final DataType OSSPINLOCK		= new DataType("OSSPINLOCK");

}
