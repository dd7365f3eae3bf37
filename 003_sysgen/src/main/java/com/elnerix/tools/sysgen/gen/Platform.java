/*
 * Defines bit masks for target platforms and a record for one platform build. Each mask constant
 * is one bit from 0x01 to 0x800, ALL is 0, and the AllV2/AllV3/AllV4 unions combine them.
 * getPlatformStr names one mask and getPlatformsStr lists all bits in a mask. A Platform instance
 * holds display data and four class names, each prefixed with the impl package.
 */
package com.elnerix.tools.sysgen.gen;

/**
  * <p>Description: Enumeration of MM platform masks </p>
  */
public class Platform {

	public static final String UNKNOWN_PLATFORM_MASK = "unknown platform mask";

	public static final int ALL       = 0x00;
	public static final int S12X      = 0x01;
	public static final int MPC5554   = 0x02;
	public static final int MPC5560   = 0x04;
	public static final int MPC5510   = 0x08;
	public static final int MPC5630   = 0x10;
	public static final int MPC5600   = 0x20;
	public static final int MPC5668   = 0x40;
	public static final int MPC5660   = 0x80;
	public static final int MPC56xxL  = 0x100;
	public static final int MPC5600v3 = 0x200; // === MPC5600(0x20)!
	public static final int MPC56xxAMv3 = 0x400;
	public static final int MPC56xxLv4= 0x800;
	/**
	 * One step past the highest mask bit; getPlatformsStr stops its bit walk at this value.
	 */
	private static final int endBit   = 0x1000;

	// All MPC5600v2 platform included MPC5668
	public static final int AllV2 =
		MPC5554 | MPC5560 | MPC5510 | MPC5630 | MPC5600 | MPC5668;
	/**
	 * Equals 0x701; AllV4 below equals 0x880.
	 */
	public static final int AllV3 =
		S12X | MPC5600v3 | MPC56xxAMv3 | MPC56xxL;
	public static final int AllV4 =
		MPC5660 | MPC56xxLv4;
		
	public String implName;
	public int    platform;
	public String build;
	public String logo;

	public String constClass;
	public String calculatorClass;
	public String verifierClass;
	public String generatorClass;
	public String productionInfo;
	
	public static final String EAR  = "EAR";
	public static final String BETA = "Beta";
	/**
	 * Values for the build field; RTM is null.
	 */
	public static final String RTM  = null;

	public Platform(String _implName, int _platform, String _build, String _logo,
			String _constClass, String _calculatorClass, 
			String _verifierClass, String _generatorClass, 
			String _productionInfo  ) {
		platform = _platform;
		build = _build;
		logo = _logo;
		implName = _implName ;
		productionInfo = _productionInfo;
		
		String impl = "com.elnerix.tools.sysgen.impl.";
		constClass     = impl + _constClass;
		calculatorClass = impl + _calculatorClass;
		verifierClass     = impl + _verifierClass;
		generatorClass    = impl + _generatorClass;
	}
	
	/**
	 * Tests bits in the order written and returns the first match, e.g. 0x22 gives "mpc5554";
	 * MPC5668 and MPC5660 both give "mpc5660". A mask with none of these bits, including ALL,
	 * throws an Error.
	 */
	public static String getPlatformStr(int status) {
		if ((status & S12X)       != 0) return "s12x";
		if ((status & MPC5554)    != 0) return "mpc5554";
		if ((status & MPC5560)    != 0) return "mpc5560";
		if ((status & MPC5510)    != 0) return "mpc5510";
		if ((status & MPC5630)    != 0) return "mpc5630";
		if ((status & MPC5600v3)  != 0) return "mpc5600";
		if ((status & MPC5600)    != 0) return "mpc5600";
		if ((status & MPC5668)    != 0) return "mpc5660";
		if ((status & MPC5660)    != 0) return "mpc5660";
		if ((status & MPC56xxL)   != 0) return "mpc56xxL";
		if ((status & MPC56xxAMv3)!= 0) return "mpc56xxAM";
		if ((status & MPC56xxLv4) != 0) return "mpc56xxL";
		throw new Error(Platform.UNKNOWN_PLATFORM_MASK);
	}

	/**
	 * Tests each bit from S12X up to endBit and appends its name plus a space, e.g. 0x22 gives
	 * "mpc5554 mpc5600 ". A nonzero mask with no known bit gives "".
	 */
	public static String  getPlatformsStr(int Platforms) {
		if(Platforms == ALL) return "All";
		String res = "";
		int status = S12X;
		while ( status != endBit ) {
			if((status & Platforms) != 0) res +=  getPlatformStr(status) + " ";
			status <<= 1;
		}
		return res;
	}
}
