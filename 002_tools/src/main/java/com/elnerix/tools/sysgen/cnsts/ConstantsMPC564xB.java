package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC564xB target.
 * 
 */
public class ConstantsMPC564xB extends ConstantsMPC
{
	
	public ConstantsMPC564xB()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
