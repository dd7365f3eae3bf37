package com.elnerix.tools.sysgen.cnsts;

/**
 * 
 * This class contains constants specific to MPC
 * 
 * 
 */
public class ConstantsMPC extends Constants
{

	public ConstantsMPC()
	{
		// Base limits for every MPC target; chip subclasses narrow the allowed value.
		setMaxObjects(2047);
		setMaxPrio(65);
		setMaxAllowedValue(0x00FFFFFFL);
	}
}
