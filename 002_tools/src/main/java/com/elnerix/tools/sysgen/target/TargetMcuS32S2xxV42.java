/*
 * Builds a fixed interrupt table for this ARM target and resolves timer names against it. The
 * constructor sizes a PlatformIsrConf with PLATFORM_INTERRUPT_COUNT and adds thirteen modules:
 * SYSTICK with one number, eight STM modules with one channel each, and two PIT and two FTM
 * modules with six channels each. getTimerIrq accepts exactly these thirteen names and asks pic
 * for the number. A module added to the constructor without its name in that check therefore fails
 * with MSG9001.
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
public class TargetMcuS32S2xxV42 extends TargetMcuArm
{
	/**
	 * The Platform ISR count for the platform.
 	 */
    private static final int PLATFORM_INTERRUPT_COUNT = 0x0110; // ISR Count        ISR #272
    
    // Interrupt Numbers
    // Core
    private static final int SYSTICK_INTERRUPT_NUMBER = 0x001E;
    // STM 0
    private static final int STM0_INTERRUPT_NUMBER    = 0x0038;
    // STM 1
    private static final int STM1_INTERRUPT_NUMBER    = 0x0039;
    // STM 2
    private static final int STM2_INTERRUPT_NUMBER    = 0x003A;
    // STM 3
    private static final int STM3_INTERRUPT_NUMBER    = 0x003B;
    // STM 4
    private static final int STM4_INTERRUPT_NUMBER    = 0x003C;
    // STM 5
    private static final int STM5_INTERRUPT_NUMBER    = 0x003D;
    // STM 6
    private static final int STM6_INTERRUPT_NUMBER    = 0x003E;
    // STM 7
    private static final int STM7_INTERRUPT_NUMBER    = 0x003F;
    // PIT 0
    private static final int PIT0_INTERRUPT_NUMBER    = 0x0055;
    // PIT 1
    private static final int PIT1_INTERRUPT_NUMBER    = 0x0056;
    // FTM 0
    private static final int FTM0_INTERRUPT_NUMBER    = 0x0057;
    // FTM 1
    private static final int FTM1_INTERRUPT_NUMBER    = 0x0058;

    // Channel Counts
	private static final int STM_CHANNEL_COUNT        = 1;
    /**
     * Unlike the other ARM targets here, both PIT modules share one count of six, and each STM
     * module has a single channel.
     */
    private static final int FTM_CHANNEL_COUNT        = 6;
    private static final int PIT_CHANNEL_COUNT        = 6;
    
	public TargetMcuS32S2xxV42()
	{
		// pic is only set here, and getTimerIrq reads it without checking, so construction must
		// finish before any lookup.
		pic = new PlatformIsrConf(PLATFORM_INTERRUPT_COUNT);
		
		ModuleIsrConf module = new ModuleIsrConf("SYSTICK");
		module.registerIsr( SYSTICK_INTERRUPT_NUMBER);
		pic.addModule(module);
		
		// Each STM module gets its own number rather than several channels under one module: STM0
		// at 0x38 through STM7 at 0x3F, one apart.
		module = new ModuleIsrConf("STM0");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM0_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("STM1");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM1_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM2");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM2_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM3");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM3_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM4");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM4_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM5");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM5_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM6");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM6_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM7");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM7_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("PIT0");
		module.registerIsrs(0, PIT_CHANNEL_COUNT, PIT0_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("PIT1");
		module.registerIsrs(0, PIT_CHANNEL_COUNT, PIT1_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("FTM0");
		module.registerIsrs(0, FTM_CHANNEL_COUNT, FTM0_INTERRUPT_NUMBER, true);
		pic.addModule(module);
		
		module = new ModuleIsrConf("FTM1");
		module.registerIsrs(0, FTM_CHANNEL_COUNT, FTM1_INTERRUPT_NUMBER, true);
		pic.addModule(module);	
	}
	
	@Override
	public int getTimerIrq(String name, int channel) throws SysgenException
	{
		if (null == name)
		{
			throw new IllegalArgumentException();
		}
	    
		// The comparison is case-sensitive, and any name outside the thirteen, such as a bare
		// "PIT", raises MSG9001 carrying the name. The channel goes to pic.getIsr unchecked, so
		// its range is left to that call.
		if (name.equals("PIT0") || name.equals("PIT1") || name.equals("FTM0") || name.equals("FTM1") || name.equals("STM0") || name.equals("STM1")
		    || name.equals("STM2") || name.equals("STM3") || name.equals("STM4") || name.equals("STM5") || name.equals("STM6") || name.equals("STM7") 
		    || name.equals("SYSTICK"))
		{
			return pic.getIsr(name, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, name);
		}
	}	
}
