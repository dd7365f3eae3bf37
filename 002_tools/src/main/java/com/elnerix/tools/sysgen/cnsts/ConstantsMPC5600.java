package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC targets.
 * 
 */
public class ConstantsMPC5600 extends ConstantsMPC
{

	public ConstantsMPC5600()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
