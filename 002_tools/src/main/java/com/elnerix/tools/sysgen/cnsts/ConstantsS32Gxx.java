package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for S32G targets.
 * 
 */
public class ConstantsS32Gxx extends ConstantsARM
{
	
	public ConstantsS32Gxx()
	{
		// Narrows the inherited ARM limit 0x00FFFFFF to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
