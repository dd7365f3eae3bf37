package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for SAC58R target.
 * 
 */
public class ConstantsSAC58R extends ConstantsARM
{
	public ConstantsSAC58R()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
