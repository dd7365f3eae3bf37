package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for S32S2xx target.
 * 
 */
public class ConstantsS32S2xx extends ConstantsARM
{
	
	/**
	 * Only the allowed value differs from ConstantsARM; the STM limit keeps 32 bits.
	 */
	public ConstantsS32S2xx()
	{
		//Max count is 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
