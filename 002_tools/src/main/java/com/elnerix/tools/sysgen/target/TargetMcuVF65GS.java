/*
 * Builds the interrupt table for this ARM target. PIT, FTM0 to FTM3 and SYSTICK each get one
 * number in a PlatformIsrConf sized 128, and getTimerIrq passes those six names, case-sensitively,
 * to pic.getIsr.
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
public class TargetMcuVF65GS extends TargetMcuArm
{
	public TargetMcuVF65GS()
	{
		pic = new PlatformIsrConf(128);
		
		ModuleIsrConf module = new ModuleIsrConf("PIT");
        module.registerIsr( 55);
		pic.addModule(module);
        
        module = new ModuleIsrConf("FTM0");	            // FTM 0.
        module.registerIsr( 58);
		pic.addModule(module);

        // The FTM modules take consecutive numbers, FTM0 at 58 through FTM3 at 61.
        module = new ModuleIsrConf("FTM1");	            // FTM 1.
        module.registerIsr( 59);
		pic.addModule(module);

        module = new ModuleIsrConf("FTM2");	            // FTM 2.
        module.registerIsr( 60);
		pic.addModule(module);

        module = new ModuleIsrConf("FTM3");	            // FTM 3.
        module.registerIsr( 61);
		pic.addModule(module);

		module = new ModuleIsrConf("SYSTICK");
		module.registerIsr( 15);
		pic.addModule(module);
	}
	
	
	@Override
	public int getTimerIrq(String name, int channel) throws SysgenException
	{
		if (null == name)
		{
			throw new IllegalArgumentException();
		}
	    
		// Any other name, including FTM4 or lowercase forms, raises MSG9001 carrying the name.
		if (name.equals("PIT") || name.equals("FTM0") || name.equals("FTM1") || name.equals("FTM2") || name.equals("FTM3") || name.equals("SYSTICK"))
		{
			return pic.getIsr(name, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, name);
		}
	}	
}
