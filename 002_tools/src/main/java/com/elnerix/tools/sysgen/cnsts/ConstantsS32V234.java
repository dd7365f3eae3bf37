package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for S32V234 target.
 * 
 */
public class ConstantsS32V234 extends ConstantsARM
{
	
	public ConstantsS32V234()
	{
		// Narrows the inherited ARM limit 0x00FFFFFF to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
