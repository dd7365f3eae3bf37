/*
 * Adds MPC-specific limits and checks to the generic verifier: at most 64 tasks, ISR priority up
 * to 15 and 2047 resources. On three MCU variants it reports configurations where applications
 * enable more than one MemData region. The ISR check rebuilds the shared interrupt table in
 * OilGenModelMPC. It fills the table with the system, second and timing-protection timer
 * interrupts, then the configured ISRs, and reports each channel the table refuses. Timer hardware
 * names and channels from the model become interrupt numbers through getTimerIrq and its per-timer
 * helpers.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.Verifier;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver2.VersionVerifierV2;

import java.util.Vector;

import org.w3c.dom.Element;

public abstract class VerifierMPC extends Verifier
{
	private static final int MAX_ALLOWED_TASK = 64;
	
	@Override
	/* Return maximum allowed number of tasks. */
	protected int getMaxTask() {
		return MAX_ALLOWED_TASK;
	}

	@Override
	/**
	 * Check that at most one MemData region is used on MPC5607B, MPC5604B and MPC5604P
	 */	
	protected boolean checkMemData() 
	{
		Vector<Element> appList = model.getObjects("APPLICATION");
		// Each region name is read as an attribute of every application; a region counts as used
		// if at least one application sets it to TRUE.
		String[] mems = {"MemData0","MemData1","MemData2"};
		String TagretMcu = model.getValue(os, "TargetMCU");
		if (TagretMcu.equals("MPC5607B") || TagretMcu.equals("MPC5604B") || TagretMcu.equals("MPC5604P"))
		{			 
			int countUsedMemReg = 0;
			for (String mem: mems)
			{
				boolean isUsed = false;
				Element curApp = null;
				for (Element app: appList)
				{
					if (isMemForAppUsed(mem, app))
					{
						curApp = app;
						isUsed = true;
					}
				}
				// The count builds up over the regions, so the check stops at the second used
				// region, e.g. MemData0 and MemData2 each enabled by some application; curApp is
				// then the last application found using that second region, and the message names
				// it.
				countUsedMemReg += isUsed?1:0;
				if (countUsedMemReg > 1)
				{
					return OutputMessage(curApp, null, msg3173, TagretMcu);
				}
			}
			return true;
		}
		return true;
	}

	private boolean isMemForAppUsed(String mem, Element app) 
	{
		// Only the exact string TRUE counts as used; any other value means the region is unused.
		if (model.getValue(app, mem).equals("TRUE"))
		{
			return true;
		}
		return false;
	}
	
	@Override
	/**
	 * Check interrupt for each configured ISR and for the
	 * SystemTimer, SecondTimer and TPTimer interrupts
	 */
	protected boolean checkISRSources()
	{
		// Init the ISR table
		String target = model.getValue(os, "TargetMCU");
		// The table must be initialised, sized for the target MCU, before any addIsr call below,
		// because every entry goes into this shared static table.
		OilGenModelMPC.initIsrTable(Model.getIsrSize(target));
				
		Vector<Element> isrList = model.getObjects("ISR");
				
		int sysTimerPrio, secondTimerPrio, tpTimerPrio;
	
		// Configured ISRs take priorities 0 to n-1 by list position, so the timers sit just above
		// them: with 4 ISRs, SystemTimer gets 4, SecondTimer 5 and TPTimer 6.
		sysTimerPrio = isrList.size();
		secondTimerPrio = sysTimerPrio + 1;
		tpTimerPrio = sysTimerPrio + 2;
		
		boolean result = true;
		
		// Add SystemTimer, if present
		if (model.sysTimerExists(os))
		{
			OilGenModelMPC.addIsr(sysTimerIrq(), sysTimerPrio);
		}
		
		// Additional ISR for SecondTimer
		if (model.secTimerExists(os))
			if (!OilGenModelMPC.addIsr(secondTimerIrq(), secondTimerPrio))
				result &= OutputMessage(os,"TargetMCU.SysTimer.TimerHardware",msg3142,"SecondTimer", secondTimerIrq());
		
		// Additional ISR for TimingProtection
		if (model.tpTimerUsed(os))
		{
			// tpTimerIrq yields a list of channels, so the message reports the channel given by
			// OilGenModelMPC.getWrongIrq instead.
			if (!OilGenModelMPC.addIsr(tpTimerIrq(), tpTimerPrio))
				result &= OutputMessage(os,"TargetMCU.SysTimer.TimerHardware",msg3142,
										"TPTimer", OilGenModelMPC.getWrongIrq());
		}
		
		// Add ISRs to IrqTable
		for (int isrPrio = 0; isrPrio < isrList.size(); isrPrio++)
		{
			Element isr = isrList.elementAt(isrPrio);
			int irqCh = getIrqCh(isr);
			// A false result means addIsr refused the channel; the error is reported and the loop
			// goes on, so result collects every refused ISR.
			if (!OilGenModelMPC.addIsr(irqCh, isrPrio))
				result &= OutputMessage(isr,null,msg3142,ModelBase.getObjName(isr), irqCh);
		}

		return result;
	}

	
	protected int getIrqCh(Element isr)
	{
		// An EXTERNAL channel gives its interrupt number directly; any other value is treated as a
		// timer name and mapped with channel 0.
		if (model.getValue(isr, "IrqChannel").equals("EXTERNAL"))
				return (int)model.getValueLong(isr, "IrqChannel.IrqNumber");
		else
			return getTimerIrq(model.getValue(isr, "IrqChannel"), 0);
	}
	
	
	/**
	 * Calculate IRQ channel of TPTimer 
	 */
	protected abstract Vector<Integer> tpTimerIrq();
	/**
	 * Calculate IRQ channel of SecondTimer 
	 */
	private int secondTimerIrq()
	{
		String timer = model.getValue(os, "TargetMCU.SecondTimer.TimerHardware");
		int ch = (int) model.getValueLong(os, "TargetMCU.SecondTimer.TimerHardware.Channel");
		
		return getTimerIrq(timer, ch);
	}
	/**
	 * Calculate IRQ channel of SystemTimer 
	 */
	private int sysTimerIrq() 
	{
		String timer = model.getValue(os, "TargetMCU.SysTimer.TimerHardware");
		int ch = (int) model.getValueLong(os, "TargetMCU.SysTimer.TimerHardware.Channel");
		
		return getTimerIrq(timer, ch);
	}

	public int getTimerIrq(String timer, int ch) 
	{
		// A timer name with no branch here throws an Error instead of producing a verifier
		// message.
		if (timer.equals("eMIOS") || timer.equals("eMIOS0"))
			return getEMIOSIrq(ch);
		else if (timer.equals("STM"))
			return getSTMIrq(ch);
		else if (timer.equals("FIT"))
			return 6;
		else if (timer.equals("DEC"))
			return 7;
		else if (timer.equals("PIT"))
			return getPITIrq(ch);
		else if (timer.equals("PIT_RTI"))
			return getRTIIrq();
		else if (timer.equals("eTimer0"))
			return geteTimer0(ch);
		else if (timer.equals("eTimer1"))
			return geteTimer1(ch);
		else if (timer.equals("eTimer2"))
			return geteTimer2(ch);
		else throw new Error("Incorrect setings: " + timer);
	}
	
	private int geteTimer0(int ch)
	{
		// Each eTimer module maps channel ch to a fixed base plus ch, e.g. eTimer1 channel 2 gives
		// 168 + 2 = 170.
		return (157 + ch);
	}
	
	private int geteTimer1(int ch)
	{
		return (168 + ch);
	}
	
	private int geteTimer2(int ch)
	{
		return (222 + ch);
	}
	
	public int getRTIIrq() 
	{
		return 148;
	}

	protected int getSTMIrq(int ch)
	{
		// For STM channel #0 return 200, 
		// otherwise return (358 + (ch - 1))
		if (ch == 0) return 200;
		else return (358 + (ch - 1));
	}

	public int getPITIrq(int ch)
	{
		// For PIT channel #0 return 148, 
		// otherwise return (148 + ch)
		return (148 + ch);
	}
	
	protected int getEMIOSIrq(int chEMIOS) 
	{
		// Channels below 16 count up from 51; higher channels continue from a second base, e.g.
		// channel 20 gives 51 + 151 + 4 = 206.
		if (chEMIOS < 16)	return (51 + chEMIOS);
		else				return (51 + 151 + chEMIOS - 16);
	}
	
	public static final String[] secNames = { "ExternalROM", "InternalROM", "ExternalRAM", "InternalRAM", "BridgeA", "BridgeB", "Bridge" };

	@Override
	protected long getMaxIsrPrio() 
	{
		return 15;
	}

	@Override
	protected boolean CheckResourceNumber() 
	{
		return CheckResourceNumber(2047);
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() 
	{
		return new VersionVerifierV2(model, os);
	}

	/** Check valid budget settings
	 */
	@Override
	protected boolean checkBudjet() 
	{
		// Budget settings pass without any check on this target.
		return true;
	}
}
