package com.elnerix.tools.sysgen.cnsts;

/**
 * 
 * This class contains constants specific to S class
 * 
 * 
 */
public class ConstantsS extends Constants
{
	/**
	 *  The name for bss section
	 */
	public final static String OSBSS = "osbss";
	/**
	 *  The name for stack section
	 */
	public final static String OSSTACK = "osstack";
	/**
	 * The name for const section
	 */
	public final static String OSRODATA = "osrodata";
	/**
	 * The name for default section
	 */
	public final static String DEFAULT = "DEFAULT";
	/**
	 * The name for data segment
	 */
	public final static String DATA_SEG = "DATA_SEG";
	/**
	 * The name for const segment
	 */
	public final static String CONST_SEG = "CONST_SEG";

	public ConstantsS()
	{

		// Objects and priorities are both capped at 253, lower than the MPC and ARM caps of 2047
		// and 65.
		setMaxObjects(253);
		setMaxPrio(253);
		setMaxAllowedValue(0xFFFFL);
		//Max count is 16 bits
		setMaxAllowedUInt(0x0000FFFFL);
	}
}
