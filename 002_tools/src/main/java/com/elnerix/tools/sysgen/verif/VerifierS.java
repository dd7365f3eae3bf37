/*
 * Verifies OS configurations for S12 and S12X targets, whose timing protection values must fit in
 * 16-bit tick counts. verify first rejects an MCU that cannot use memory or timing protection
 * while either is allowed, and only then runs the inherited checks. The overrides here supply this
 * family's rules for timing budgets, time frames, TP channels and interrupt source conflicts.
 * Interrupt sources are tracked in a table of flags: timer hardware and channels map to slots
 * through getInd, and ISRs map to half their VectorOffset. A second claim on any slot is reported.
 * init sets the task, resource and spinlock limits, and a version 3 verifier handles the
 * version-specific part.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver3.VersionVerifierV3;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierS extends Verifier
{
	private static final int MAX_RESOURCES				= 254;
	private static final int MAX_TASK					= 253; // maximum number of tasks
	/**
	 * 65535 is the largest unsigned 16-bit value; tick counts above it are reported with MSG3126.
	 */
	private static final int MAX_TICK_VALUE				= 65535;
	
	/** The number of Spinlock IDs */ 
	private static final int MAX_SPINLOCKS	=	0;
	
	/**
	 * If true, only S12X SC1 processors are supported.
	 */
	public static boolean S12X_SC1_ONLY = true;
	
	/*-----------------------------------------------------------------------------------------------*/
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#init(com.elnerix.tools.sysgen.model.CachedModel)
	 */
	@Override
	public void init(CachedModel model) throws SysgenException
	{
		// The base init runs first, so this target's limits replace whatever it set.
		super.init(model);
		
		maxTask			= MAX_TASK;
		maxResource		= MAX_RESOURCES;
		maxSpinlocks = MAX_SPINLOCKS;
		
		
	}
	
	/*-----------------------------------------------------------------------------------------------*/

	
	
	/**
	 * Marks the interrupt source of the given timer hardware and channel as used;
	 * reports an error if it is already in use.
	 */	
	protected boolean checkArray(Element elem, String timerHarwdware, int channel, boolean[] array) throws SysgenException
	{
		// The first claim on a slot marks it. A later claim leaves the slot marked and returns the
		// result of the MSG140 report, which names the timer hardware.
		int pos = getInd(0, timerHarwdware, channel);
		if (array[pos])
		{
			// Resource already used
			return Messages.outputMessage(Release.getCurrentRelease().getModel(),
					                      elem,
					                      "TimerHardware", 
					                      MessageBase.MSG140, 
					                      timerHarwdware);
		}
		else
			array[pos] = true;
		
		return true;
	}
	
	
	@Override
	protected boolean checkBudget()
	{
		boolean result = true;
		// TASK and ISR objects with TIMING_PROTECTION TRUE are checked the same way, and nothing
		// is checked while timing protection is inactive.
		Vector tpTasks = model.getObjsByTypeWithAttValue("TASK", "TIMING_PROTECTION", "TRUE");
		tpTasks.addAll(model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION", "TRUE"));
		
		if(model.tpActive())
		{	
			for (Iterator it = tpTasks.iterator(); it.hasNext();)
			{
				Element task = (Element) it.next();
				
				// Each limit is read in its configured unit, defaulting to 0 when absent,
				// converted by getTPTicks and compared with MAX_TICK_VALUE. Exactly 65535 ticks
				// passes.
				Element taskTPrtc = BaseModel.getFirstContainedAttByName(task, "TIMING_PROTECTION");
				
				// is the ExecutionBudget more than 16 bits length ?
				if(model.getTPTicks(model.getContainedAttValue(taskTPrtc, "EXECUTIONBUDGET", 0L)) > MAX_TICK_VALUE)
				{
					// Too many ticks in budget, maximum allowed 65535
					result = result & Messages.outputMessage(model,
					                                         task,
					                                         null,
					                                         MessageBase.MSG3126,
					                                         "EXECUTIONBUDGET",
					                                         Integer.valueOf(MAX_TICK_VALUE));
				}
				
				// Is the ExecutionTime more than 16 bits length
				if(model.getTPTicks(model.getContainedAttValue(taskTPrtc,"EXECUTIONTIME", 0L)) > MAX_TICK_VALUE)
				{
					// Too many ticks in budget, maximum allowed 65535
					result = result & Messages.outputMessage(model,
					                                         task,
					                                         null,
					                                         MessageBase.MSG3126,
					                                         "EXECUTIONTIME",
					                                         Integer.valueOf(MAX_TICK_VALUE));
				}
				
				// Is the MaxOSInterruptLockTime more than 16 bits length
				if(model.getTPTicks(model.getContainedAttValue(taskTPrtc, "MAXOSINTERRUPTLOCKTIME", 0L)) > MAX_TICK_VALUE)
				{
					// Too many ticks in budget, maximum allowed 65535
					result = result & Messages.outputMessage(model,
					                                         task,
					                                         null,
					                                         MessageBase.MSG3126,
					                                         "MAXOSINTERRUPTLOCKTIME",
					                                         Integer.valueOf(MAX_TICK_VALUE));
				}
				
				// Is the MaxResourceLockTime more than 16 bits length
				Vector lockingTimes = model.getContainedAttsByRelPath(taskTPrtc, "LOCKINGTIME", false, true, false);
				// Every LOCKINGTIME entry is checked on its own, and its report is attached to
				// that entry rather than to the task.
				for (Iterator ti = lockingTimes.iterator(); ti.hasNext();)
				{
					Element lockingTime = (Element)ti.next();
					
					if(model.getTPTicks(model.getContainedAttValue(lockingTime, "MAXRESOURCELOCKTIME", 0L)) > MAX_TICK_VALUE)
					{
						// Too many ticks in budget, maximum allowed 65535
						result = result & Messages.outputMessage(model,
						                                         lockingTime,
						                                         null,
						                                         MessageBase.MSG3126,
						                                         "MAXRESOURCELOCKTIME",
						                                         Integer.valueOf(MAX_TICK_VALUE));
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Special TP timer checking is performed - TIMTOI channels are checked for multiple reusage 
	 * after all objects are checked to use earliest possible error code for 
	 * multiple reusage
	 */
	@Override
	protected boolean checkISRSources() throws SysgenException
	{
		// Timers are entered before ISRs, so when an ISR lands on a timer's slot, the ISR gets the
		// MSG140 report.
		boolean result = true;
	
		/*****************************************************************
		 * Timing 	
		 ****************************************************************/
		
		List timerIsrs = model.getValidTimers(TimerType.TIMING_PROT, 
				TimerType.SYSTEM, 
				TimerType.SECOND); 
		
		// One flag per interrupt source slot, used by both timers and ISRs. For example, RTI maps
		// to slot 120, and an ISR with VectorOffset 240 divides to the same slot and is reported.
		boolean[] interruptSourceRes = new boolean[1024];
		
		// For these two MCUs, active timing protection reserves this slot before any timer or ISR
		// is entered, so any later claim on it is reported.
		if(model.tpActive())
		{
			String tMcu= BaseModel.getAttValue(model.getTargetMcu());
			if (tMcu.equals(TargetName.S12XF512.toString()) || tMcu.equals(TargetName.S12XEP100.toString()))
			{
				interruptSourceRes[57] = true; // Modulus Down Counter underflow
			}
		}
	    Iterator ti = timerIsrs.iterator();
	    while (ti.hasNext())
	    {
	    	Element e = (Element) ti.next();
	    	Element p = BaseModel.getFirstContainedAttByName(e, "TimerHardware");
	    	String th = BaseModel.getAttValue(p);
	    	int ch = (int)model.getContainedAttValue(p, "Channel", 0L);
	        // A TPTimer claims the slots of both Channel1 and Channel2, with Channel2 replacing
	        // ch. Any other timer claims only Channel. A missing channel reads as 0.
	        if (BaseModel.getAttName(e).equals("TPTimer"))
		    {
			   result = result & checkArray(e, th, (int)model.getContainedAttValue(p, "Channel1", 0L), interruptSourceRes);
			   ch = (int)model.getContainedAttValue(p, "Channel2", 0L);
		    }
	        result = result & checkArray(e, th, ch, interruptSourceRes);
	    }
	    
	    /*****************************************************************
		 * Other	
		 ****************************************************************/
	    ti = model.getIsrList().iterator();
	    while (ti.hasNext())
	    {
	    	Element e = (Element) ti.next();
	    	String aid = "XGATE";
	    	String attXG = model.getFirstValueOrDefForContainedAttWithRelPath(e,aid);
	    	long check = model.getContainedAttValue(e, "CATEGORY", 0L);
	    	// A category 2 ISR with XGATE TRUE is reported with MSG141.
	    	if(2L==check && null != attXG && attXG.equals("TRUE"))
	    		result = result & Messages.outputMessage(Release.getCurrentRelease().getModel(),
									                     e,
									                     "XGATE",
									                     MessageBase.MSG141);
	    	
	    	aid = "VectorOffset";
	    	String attVO = model.getFirstValueOrDefForContainedAttWithRelPath(e,aid);
	    	int vect_offset = (int) model.getContainedAttValue(e, aid, 0L);
	    	// These two offsets are reported with MSG142 but still take part in the slot check
	    	// below.
	    	if(vect_offset==124 || vect_offset==194)
	    		result = result & Messages.outputMessage(Release.getCurrentRelease().getModel(),
	    												 e,
								                         "VectorOffset",
								                         MessageBase.MSG142,
								                         attVO);
	 		    	
	    	// A VectorOffset missing from the ISR reads as 0 and maps to slot 0.
	    	if(interruptSourceRes[vect_offset/2])
	    		result = result & Messages.outputMessage(Release.getCurrentRelease().getModel(),
														 e,
														 "VectorOffset",
														 MessageBase.MSG140,
														 attVO);
            // The slot is marked even after a collision, so each further ISR on it is reported
            // too.
            interruptSourceRes[vect_offset/2]=true;
	    }
		return result;
	}
	
	
	@Override
	public int getIrqCh(Element e) throws SysgenException
	{
		// Returns -1 when the ISR has no VectorOffset.
		return (int) model.getContainedAttValue(e, "VectorOffset", -1L);
	}

	
	public boolean checkProtectionSupported() throws SysgenException 
	{
		boolean res = true;
		String mcu = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		// S12G128 and S12P128 are always unsupported. The three S12X MCUs are added while the
		// public static S12X_SC1_ONLY flag is true. Matching against the TargetMCU value is exact
		// and case-sensitive.
		Vector tpUnsupported = new Vector();
		tpUnsupported.add(TargetName.S12G128.toString());
		tpUnsupported.add(TargetName.S12P128.toString());
		if (S12X_SC1_ONLY)
		{
			tpUnsupported.add(TargetName.S12XEP100.toString());
			tpUnsupported.add(TargetName.S12XF512.toString());
			tpUnsupported.add(TargetName.S12XS256.toString());
		}
		// When neither memory nor timing protection is allowed, every MCU passes.
		if (!model.isMPAllowed() && !model.isTPAllowed())
		{
			return true;
		}
		if (tpUnsupported.contains(mcu))
		{
			res =res & Messages.outputMessage(Release.getCurrentRelease().getModel(),
											  os,
											  null,
											  MessageBase.MSG3174,
											  mcu);
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkTaskTimeFrame(org.w3c.dom.Element, long, long)
	 */
	@Override
	protected boolean checkTaskTimeFrame
		(
			Element task, 
			long timeFrame, 
			long schTabTicks
		)
	{
		// The time frame is compared as given, whereas checkTimeFrame first converts its value
		// with getTPTicks.
		return checkTimeFrameAttr(task, timeFrame);
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkTimeFrame(org.w3c.dom.Element,long)
	 */
	@Override
	public boolean checkTimeFrame (Element e, long val)
	{
		return checkTimeFrameAttr(e, model.getTPTicks(val));
	}
	
	/**
	 * Check the maximum 16 bits value 
	 */
	private boolean checkTimeFrameAttr(Element e, long val)
	{
		boolean res = true;
		// 65535 passes; 65536 fails with MSG3126 on the TIMEFRAME attribute.
		if(val > MAX_TICK_VALUE)
		{
			res = res & Messages.outputMessage(model, 
											   e, 
											   "TIMEFRAME", 
											   MessageBase.MSG3126, 
											   "TIMEFRAME", 
											   Integer.valueOf(MAX_TICK_VALUE));
 		}
		return res;
	}


	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkTPChannels(org.w3c.dom.Element, java.lang.String, long[])
	 */
	@Override
	protected boolean checkTPChannels
		(
			Element t, 
			String tName, 
			long [] channels
		) throws SysgenException
	{
		boolean res = true;
		
		// Only a two-element array with equal channels is reported, so a single channel always
		// passes.
		if ((2 == channels.length) && (channels[0] == channels[1]))
		{
			res =res & Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											  t, 
											  null,
											  MessageBase.MSG265, 
											  tName);
		}
		
		return res;
	}	

	private long getChannel(Element e, String attName)
	{
		// -1 marks an absent attribute, so a parsed value of -1 looks the same as no attribute.
		long ch = -1L;
		String attVal = model.getFirstValueOrDefForContainedAttWithRelPath(e, attName);
	    if(null != attVal)
	    {	
	    	// BigInteger.longValue keeps only the low 64 bits of a larger number.
	    	ch = ModelUtil.parseBigInteger(attVal).longValue();
	    }
		return ch;
	}
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#getChannels(org.w3c.dom.Element)
	 */
	@Override
	protected long[] getChannels(Element t) 
	{
		long[] channels;
		long ch1 = getChannel(t, "Channel1");
		// Without Channel1, the base class's channel list is used. With it, the pair is Channel1
		// and Channel2, the latter 0 when absent.
		if (-1L == ch1)
		{
			return super.getChannels(t);
		}
		else
		{
			channels    = new long[2];
			channels[0] = ch1;
			channels[1] = model.getContainedAttValue(t, "Channel2", 0L);
		}
		return channels;
	}
	
	
	// maps timer hardware and channel to the interrupt source index, -1 if unknown
	protected int getInd(int CASE, String timerh, int ch) throws Error 
	{
		// Unknown hardware names yield -1. Worked: TIMOC channel 3 gives 116, STIMOC channel 2
		// gives 40, PIT channel 2 gives 59, and PIT channel 5 gives 46. RTI, TIMTOI, STIMTOI and
		// MDC ignore the channel, so two timers on the same one of them collide.
		int x = -1;
		if 		(timerh.equals("RTI")) 	
			x=120;
		else if (timerh.equals("TIMOC")) 	
			x=119-ch;
		else if (timerh.equals("STIMOC")) 	
			x=42-ch;
		else if (timerh.equals("TIMTOI")) 	
			x=111;
		else if (timerh.equals("STIMTOI")) 	
			x=34;
		else if (timerh.equals("MDC")) 		
			x=101;
		else if (timerh.equals("PIT"))
		{
			if( ch < 4)
				x=61-ch;
			else
				x=47-(ch-4);
		}

		return x;
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer()
	{
		return new VersionVerifierV3(this.model, this.os, this);
	}

	@Override
	public boolean verify() throws SysgenException
	{
		// super.verify runs only when checkProtectionSupported returned true. Otherwise false is
		// returned without the inherited checks.
		boolean result = checkProtectionSupported();
		
		if(result)
			result = result & super.verify();
	
		return result; 
	}
}
