package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC56xxL target.
 * 
 */
public class ConstantsMPC56xxL extends ConstantsMPC
{
	
	public ConstantsMPC56xxL()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
