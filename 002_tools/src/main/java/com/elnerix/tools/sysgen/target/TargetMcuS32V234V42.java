/*
 * Builds a fixed interrupt table for this ARM target and resolves timer names against it. The
 * constructor creates a PlatformIsrConf sized by PLATFORM_INTERRUPT_COUNT and adds seven modules.
 * SYSTICK gets one number, and STM0, STM1, PIT0, PIT1, FTM0 and FTM1 each get their channel count
 * and base number. getTimerIrq accepts only those seven names and hands the lookup to pic, so the
 * name list and the constructor must change together.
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
public class TargetMcuS32V234V42 extends TargetMcuArm
{
	/**
	 * The Platform ISR count for the platform.
	 */
    private static final int PLATFORM_INTERRUPT_COUNT = 0x00C0; // ISR Count ISR #192
    
    // Interrupt Numbers
    // Core
    private static final int SYSTICK_INTERRUPT_NUMBER = 0x000F;
    // STM 0
    private static final int STM0_INTERRUPT_NUMBER    = 0x0023;
    // STM 1
    private static final int STM1_INTERRUPT_NUMBER    = 0x0024;
    // PIT 0
    private static final int PIT0_INTERRUPT_NUMBER    = 0x002F;
    // PIT 1
    private static final int PIT1_INTERRUPT_NUMBER    = 0x0030;
    // FTM 0
    private static final int FTM0_INTERRUPT_NUMBER    = 0x0031;
    // FTM 1
    private static final int FTM1_INTERRUPT_NUMBER    = 0x0032;  
    
    // Channel Counts
	private static final int STM_CHANNEL_COUNT        = 4;
    /**
     * FTM and PIT0 take six channels and PIT1 four; these counts go straight to registerIsrs.
     */
    private static final int FTM_CHANNEL_COUNT        = 6;
    private static final int PIT0_CHANNEL_COUNT       = 6;
    private static final int PIT1_CHANNEL_COUNT       = 4;
    
	public TargetMcuS32V234V42()
	{
		// pic is only set here, and getTimerIrq reads it without checking, so construction must
		// finish before any lookup.
		pic = new PlatformIsrConf(PLATFORM_INTERRUPT_COUNT);
		
		ModuleIsrConf module = new ModuleIsrConf("SYSTICK");
		module.registerIsr( SYSTICK_INTERRUPT_NUMBER);
		pic.addModule(module);
		
		module = new ModuleIsrConf("STM0");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM0_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("STM1");
		module.registerIsrs(0, STM_CHANNEL_COUNT, STM1_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("PIT0");
		module.registerIsrs(0, PIT0_CHANNEL_COUNT, PIT0_INTERRUPT_NUMBER, true);
		pic.addModule(module);

		module = new ModuleIsrConf("PIT1");
		module.registerIsrs(0, PIT1_CHANNEL_COUNT, PIT1_INTERRUPT_NUMBER, true);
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
	    
		// Names are matched case-sensitively; an unlisted one raises MSG9001 carrying the name.
		// The channel is handed to pic.getIsr without a range check here.
		if (name.equals("PIT0") || name.equals("PIT1") || name.equals("FTM0") || name.equals("FTM1") || name.equals("STM0") || name.equals("STM1") || name.equals("SYSTICK"))
		{
			return pic.getIsr(name, channel);
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, name);
		}
	}	
}
