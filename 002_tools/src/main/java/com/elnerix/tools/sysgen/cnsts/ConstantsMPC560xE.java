package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC560xE target.
 * 
 */
public class ConstantsMPC560xE extends ConstantsMPC
{
	
	public ConstantsMPC560xE()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
