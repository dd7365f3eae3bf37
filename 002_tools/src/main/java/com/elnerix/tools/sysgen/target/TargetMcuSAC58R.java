/*
 * Builds a small interrupt table for this ARM target. PIT, FTM0, SYSTICK and STM each get one
 * number in a PlatformIsrConf sized 128, and getTimerIrq passes any of those four names, with the
 * caller's channel, to pic.getIsr.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * Assigns the correct timer/interrupt relationships.
 *
 */
public class TargetMcuSAC58R extends TargetMcuArm
{
	public TargetMcuSAC58R()
	{
		pic = new PlatformIsrConf(128);
		
		ModuleIsrConf module = new ModuleIsrConf("PIT");
        module.registerIsr( 55);
		pic.addModule(module);
        
        module = new ModuleIsrConf("FTM0");	            // FTM 0.
        module.registerIsr( 58);
		pic.addModule(module);
		
		module = new ModuleIsrConf("SYSTICK");
		module.registerIsr( 15);
		pic.addModule(module);

		module = new ModuleIsrConf("STM");
		module.registerIsr( 35);
		pic.addModule(module);
	}
	
	
	@Override
	public int getTimerIrq(String name, int channel) throws SysgenException
	{
		if (null == name)
		{
			throw new IllegalArgumentException();
		}
	    
		// Other unlisted names, FTM1 included, raise MSG9001.
		if (name.equals("PIT") || name.equals("FTM0") || name.equals("SYSTICK") || name.equals("STM"))
		{
			return pic.getIsr(name, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, name);
		}
	}	
}
