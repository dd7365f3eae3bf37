/*
 * Builds the interrupt table for this MPC target and answers timer lookups from it, with two STM
 * and two eMIOS modules in a PlatformIsrConf sized 766. getTimerIrq returns 0 for the system and
 * second timer types and hands the seven registered names to pic.getIsr. Anything else raises
 * MSG9001. The eMIOS clock divider type is fixed to EMIOS.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuSC667349 extends TargetMcuMpc
{
	public TargetMcuSC667349()
	{
		pic = new PlatformIsrConf(766);
		
		ModuleIsrConf timer = new ModuleIsrConf("STM0");
		timer.registerIsrs(0,  4, 36, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("STM1");
		timer.registerIsrs(0,  4, 40, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("PIT_RTI");
		timer.registerIsr(242);
		pic.addModule(timer);

		// PIT and PIT0 are added as separate modules with the same arguments, 16 and base 226, so
		// both names are accepted and set up identically.
		timer = new ModuleIsrConf("PIT");
		timer.registerIsrs(0,  16,  226, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("PIT0");
		timer.registerIsrs(0,  16,  226, false);
		pic.addModule(timer);
		
		timer = new ModuleIsrConf("eMIOS0");
		// 16 calls with first arguments 0 to 30 in steps of two and numbers 706 to 721; eMIOS1
		// repeats this from 722.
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
		
		// The match is case-sensitive, unlike the system and second check above, which ignores
		// case.
		if (timerName.equals("STM0")
			|| timerName.equals("STM1") 
			|| timerName.equals("PIT_RTI") 
			|| timerName.equals("PIT") 
			|| timerName.equals("PIT0") 
			|| timerName.equals("eMIOS0") 
			|| timerName.equals("eMIOS1") 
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
