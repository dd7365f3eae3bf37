package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for MPC5660 target.
 * 
 */
public class ConstantsMPC5660 extends ConstantsMPC
{
	public ConstantsMPC5660()
	{
		// Narrows the inherited 0x00FFFFFF limit to 16 bits.
		setMaxAllowedValue(0x0000FFFF);
	}
}
