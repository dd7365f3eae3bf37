package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for VF6xx target.
 * 
 */
public class ConstantsVF6xx extends ConstantsARM
{
	
	public ConstantsVF6xx()
	{
		// Narrows the inherited ARM limit 0x00FFFFFF to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
