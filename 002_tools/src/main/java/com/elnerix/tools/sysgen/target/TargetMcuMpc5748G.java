/*
 * Builds the interrupt map for one MPC-family target and answers timer-to-IRQ lookups from it. The
 * constructor fills a PlatformIsrConf sized 754 with eight named timer modules. getTimerIrq later
 * reads that shared pic table by module name and channel, so the constructor must have set pic
 * before any lookup. The eMIOS clock divider type is fixed to EMIOS.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuMpc5748G extends TargetMcuMpc
{
	public TargetMcuMpc5748G()
	{
		pic = new PlatformIsrConf(754);
		
		ModuleIsrConf timer = new ModuleIsrConf("STM0");
		timer.registerIsrs(0,  4, 36, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("STM1");
		timer.registerIsrs(0,  4, 40, false);
		pic.addModule(timer);

		timer = new ModuleIsrConf("STM2");
		timer.registerIsrs(0,  4, 44, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("PIT_RTI");
		timer.registerIsr(242);
		pic.addModule(timer);

		timer = new ModuleIsrConf("PIT");
		timer.registerIsrs(0,  16,  226, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("eMIOS0");
		// Each pass calls registerIsrs with first argument 0, 2, … 30 and a number one higher than
		// the last. eMIOS0 thus gets 706 through 721 in 16 calls, and eMIOS1 and eMIOS2 repeat
		// this from 722 and 738.
		for (int i=0, isrNo=706; i<32; i+=2,isrNo++)
		{
			timer.registerIsrs(i, 2, isrNo, true);
		}
		pic.addModule(timer);

		timer = new ModuleIsrConf("eMIOS1");
		for (int i=0, isrNo=722; i<32; i+=2,isrNo++)
		{
			timer.registerIsrs(i, 2, isrNo, true);
		}
		pic.addModule(timer);

		timer = new ModuleIsrConf("eMIOS2");
		for (int i=0, isrNo=738; i<32; i+=2,isrNo++)
		{
			timer.registerIsrs(i, 2, isrNo, true);
		}
		pic.addModule(timer);
	}
	
	
	@Override
	public int getTimerIrq(String timerName, int channel) throws SysgenException
	{
		if (null == timerName)
		{
			throw new IllegalArgumentException();
		}
    
		// The system and second timer types get no IRQ lookup.
		if (timerName.equalsIgnoreCase(TimerType.SYSTEM.toString())
				|| timerName.equalsIgnoreCase(TimerType.SECOND.toString()))
		{
			return 0;
		}
		
		// Names are matched case-sensitively and must equal a module added in the constructor.
		// Anything else, such as "stm0", raises MSG9001 carrying the name.
		if (timerName.equals("STM0")
			|| timerName.equals("STM1") 
			|| timerName.equals("STM2") 
			|| timerName.equals("PIT_RTI") 
			|| timerName.equals("PIT") 
			|| timerName.equals("eMIOS0") 
			|| timerName.equals("eMIOS1") 
			|| timerName.equals("eMIOS2") 
		)
		{
			return pic.getIsr(timerName, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, timerName);
		}
  	}
	
	@Override
	public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType()
	{
		return TimerMPC.ClockDivider.EMIOS;
	}
}
