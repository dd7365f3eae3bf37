package com.elnerix.tools.sysgen.cnsts;

/**
 * 
 * This class contains constants specific to ARM
 * 
 * 
 */
public class ConstantsARM extends Constants
{

	public ConstantsARM()
	{
		// Base limits for every ARM target; chip subclasses narrow the allowed value.
		setMaxObjects(2047);
		setMaxPrio(65);
		setMaxAllowedValue(0x00FFFFFFL);
	}
}
