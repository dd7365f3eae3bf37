package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for s32k targets.
 * 
 */
public class ConstantsS32K extends ConstantsARM
{

	public ConstantsS32K()
	{
		// Narrows the inherited ARM limit 0x00FFFFFF to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
