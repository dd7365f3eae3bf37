package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC5510 target.
 * 
 */
public class ConstantsMPC5510 extends ConstantsMPC
{
	public ConstantsMPC5510()
	{
		// Narrows the inherited 0x00FFFFFF limit to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
