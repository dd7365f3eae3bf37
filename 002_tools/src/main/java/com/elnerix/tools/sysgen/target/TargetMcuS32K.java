/*
 * Builds the interrupt table for this ARM target and resolves timer names against it. PIT, eight
 * FTM modules and SYSTICK are added to a PlatformIsrConf sized 163, and getTimerIrq then passes
 * accepted names to pic.getIsr.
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
public class TargetMcuS32K extends TargetMcuArm
{
	public TargetMcuS32K()
	{
		pic = new PlatformIsrConf(163);
		
		ModuleIsrConf timer = new ModuleIsrConf("PIT");
		timer.registerIsrs(0,  4,  64, false);
		pic.addModule(timer);

	 	final String[] names = { "FTM0", "FTM1", "FTM2", "FTM3", "FTM4", "FTM5", "FTM6", "FTM7"};
		// Bases step by six per module, with four calls each covering first arguments 0, 2, 4 and
		// 6. FTM0 uses 115 to 118, FTM1 uses 121 to 124, and so on up to FTM7 at 157 to 160.
		for (int i=0, base=115; i<names.length; ++i,base+=6)
		{
			ModuleIsrConf module = new ModuleIsrConf(names[i]);
			module.registerIsrs( 0, 2, base+0, true);
			module.registerIsrs( 2, 2, base+1, true);
			module.registerIsrs( 4, 2, base+2, true);
			module.registerIsrs( 6, 2, base+3, true);
			pic.addModule(module);
		}

		timer = new ModuleIsrConf("SYSTICK");
		timer.registerIsr( 15);
		pic.addModule(timer);
	}
	
	
	@Override
	public int getTimerIrq(String timerName, int channel) throws SysgenException
	{
		if (null == timerName)
		{
			throw new IllegalArgumentException();
		}
    
		// matches needs the whole name to fit the pattern, so "FTM" alone or "FTM12" also pass
		// this check, though only FTM0 to FTM7 are added.
		if (timerName.equals("PIT")
			|| timerName.matches("^FTM\\d*")
			|| timerName.equals("SYSTICK"))
		{
			return pic.getIsr(timerName, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, timerName);
		}
  	}
}
