package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC574xG target.
 * 
 */
public class ConstantsMPC574xG extends ConstantsMPC
{
	
	public ConstantsMPC574xG()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
