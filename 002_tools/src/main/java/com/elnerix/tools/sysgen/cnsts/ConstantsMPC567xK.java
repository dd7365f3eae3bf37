package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC567xK target.
 * 
 */
public class ConstantsMPC567xK extends ConstantsMPC
{
	
	public ConstantsMPC567xK()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
