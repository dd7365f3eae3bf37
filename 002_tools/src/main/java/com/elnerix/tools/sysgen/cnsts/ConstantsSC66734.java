package com.elnerix.tools.sysgen.cnsts;

/**
 * Class which contains max allowed values valid for SC66734 target.
 * 
 */
public class ConstantsSC66734 extends ConstantsMPC
{
	
	public ConstantsSC66734()
	{
		// Narrows the allowed value to 16 bits; the STM limit equals the inherited default.
		setMaxAllowedValue(0x0000FFFF);
		setStmMaxAllowedValue(0xFFFFFFFFL);
	}
}
