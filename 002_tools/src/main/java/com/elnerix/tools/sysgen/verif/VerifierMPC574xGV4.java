/*
 * Verifies an OS configuration for the MPC5748G and MPC5746C targets on top of the inherited MPC
 * checks. verify runs the base checks and then three target checks: core IDs, ISR interrupt
 * numbers against a per-MCU bitmask, and an estimate of the memory region descriptors needed. It
 * combines every outcome so that all messages get reported. checkCores and checkRegionDescriptors
 * let other MCUs pass unchecked, while checkIRQInput reports them. init sets the spinlock limit,
 * and getVerifierOsVer installs the ISR table count, spinlock, IOC callback and core ISR pairs
 * before it returns a version 4 verifier.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetMcu;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.verif.ver4.VersionVerifierV4;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC574xGV4 extends VerifierMPC
{
	private static final int FORCED_TP_CORE2_ISR_INDEX	= 2;
	
	/**
	 *	Forced TP indices:
	 *	OS_XGATE_CH0INT_SW_INDEX	5
	 *	OS_CORE2_ISR_INDEX			2
	 */
	public static final int[] FORCED_TP_INDEX = {5, FORCED_TP_CORE2_ISR_INDEX};
	
	
	/**
	 * None of these three pairs is read here directly. getVerifierOsVer installs them: the first
	 * into the inherited irqSpinlocks field, the other two through static setters on CachedModel
	 * and Model.
	 */
	private static final int [] SPIN_LOCKS_ISR = {257, 258};
	private static final int [] IOC_CALLBACK_ISR = {3, 0};
	private static final int [] CORE_ISR = {4, 1};

	/**
	 * init installs this as maxSpinlocks.
	 */
	private static final int MAX_SPINLOCKS = 30;
	
	/**
	 * Region descriptor budget for MPC5746C in checkRegionDescriptors. Counting starts at the base
	 * value, and the check fails only once the count passes the maximum, so exactly 16 descriptors
	 * still pass.
	 */
	private static final int BASE_RGDS_MPC5746C = 5; 
	private static final int MAX_RGDS_MPC5746C = 16;
	
	
	// start from 0 
	private final int[] IRQ_mask_MPC5748G = 
	{
		0xFF, 0xFF, 0xFF, 0x00, 0xF7, 0xFF, 0xF0, 0xFF, 0xFF, 0xFF, 0x1F, 0x00, //96
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, //144
		
		0x00, 0x00, 0x00, 0x00, 0x00, 0xC2, 0x03, //200
		0xFE, 0xFF, 0x07, 0xFF, 0xFF, 0x7F, 0xFC, 0xFE, //264
		0xFF, 0xFF, 0xFF, 0xFF, 0x7F, 0xFF, 0xFE, 0xFD, //328
		0xFB, 0xF7, 0x0F, 0x00, 0x00, 0x30, 0xFF, 0xFF, //392
		0xFF, 0xFF, 0xFF, 0xFF, 0x3F, 0x00, 0x55, 0xE0, //456
		0x7F, 0x00, 0x20, 0x11, 0xC7, 0xFF, 0xFF, 0xFF, //520
		0xFF, 0x00, 0x00, 0x70, 0x1C, 0xE7, 0x7F, 0xFC, //584
		0xC7, 0x7F, 0xFC, 0xC7, 0x7F, 0xFC, 0xC7, 0x7F, //648
		0xFC, 0x07, 0xF0, 0x00, 0xCD, 0xFC, 0x60, 0xFC, //712
		0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x03//760
	};	
	
	// start from 0 
	private final int[] IRQ_mask_MPC5746C = 
	{
		0xFF, 0xFF, 0xFF, 0x00, 0xF3, 0x0F, 0xF0, 0xFF, 0xFF, 0xFF, 0x1F, 0x00, //96
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, //144
		
		0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 0x00, //200
		0x00, 0xFC, 0x07, 0xFF, 0xFF, 0x7F, 0xFC, 0xFE, //264
		0xFF, 0xFF, 0xFF, 0xFF, 0x7F, 0xFF, 0xFE, 0xFD, //328
		0x03, 0x00, 0x00, 0x00, 0x00, 0x30, 0xFF, 0xFF, //392
		0xFF, 0xFF, 0xFF, 0xFF, 0x00, 0x00, 0x55, 0xE0, //456
		0x7F, 0x00, 0x00, 0x11, 0x07, 0xFF, 0xFF, 0xFF, //520
		0xFF, 0x00, 0x00, 0x70, 0x1C, 0xE7, 0x7F, 0xFC, //584
		0xC7, 0x7F, 0xFC, 0xC7, 0x7F, 0xFC, 0xC7, 0x7F, //648
		0xFC, 0x07, 0xF0, 0x00, 0x00, 0xFC, 0x60, 0xFC, //712
		0xFF, 0xFF, 0xFF, 0x03, 0x00, 0xFC, 0x3F// 768	
	};	
	
	
	
	/*-----------------------------------------------------------------------------------------------*/
		
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#init(com...model.CachedModel)
	 */
	@Override
	public void init(CachedModel model) throws SysgenException
	{
		// The base initialisation runs first, so the spinlock limit assigned next replaces any
		// value it set.
		super.init(model);
		
		maxSpinlocks = MAX_SPINLOCKS;
		
	}

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#verify()
	 */
	@Override
	public boolean verify() throws SysgenException
	{
		boolean result = true;
		
		// The initial true is overwritten by the base result. The later checks are joined with the
		// non-short-circuit & operator, so each one still runs and reports its messages after an
		// earlier failure.
		result = super.verify();
		
		result = result & checkCores();
		result = result & checkIRQInput();
		result = result & checkRegionDescriptors();
		
		return result;
	}
	
	/**
	 * Count peripherals shared with Generic TP apps
	 * 
	 * @return maximum number of shared peripherals by apps
	 * @throws SysgenException
	 */
	private int countPeriphs()throws SysgenException 
	{
		int max =0;
		// Apps are visited in getSortedApps order. For each app the number of peripherals whose
		// value is TRUE is found, and the largest such number is kept and returned.
		Iterator apps = model.getSortedApps().iterator();
		while(apps.hasNext())
		{
			Element app = (Element)apps.next();
			int count = 0;
			String trustStr = model.getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
			if (null != trustStr && trustStr.equals("TRUE"))
			{
				break;
			}
			Vector peripherals = model.getContainedAttsByRelPath(app,"Peripheral",false,true,false);
			
			// count the peripherals that are not shared
			for (int j = peripherals.size()-1; j >= 0; j--)
			{
				
				 if (!BaseModel.getAttValue((Element)peripherals.get(j)).equals("TRUE"))
					count++;
				
			}
			// count holds the peripherals whose value is not TRUE, so the difference is the number
			// that are TRUE. For example, 4 peripherals of which 1 is not TRUE give 3.
			int tmp_count = peripherals.size() - count;
			if( tmp_count > max)
				max = tmp_count;
		}
		
		return max;
	}
	

	/**
	 * Estimates the region descriptors an MPC5746C configuration needs and reports MSG9019 when
	 * the estimate exceeds MAX_RGDS_MPC5746C. Worked example: two cores (5+3=8), one located
	 * OSINTRAMSIZE section (9), non-trusted apps on both cores (step 2), MemData0 and MemData1 in
	 * use (13), and at most 3 TRUE peripherals (19). 19 > 16, so the check fails.
	 */
	protected boolean checkRegionDescriptors() throws SysgenException
	{
		boolean result = true;
		
		String targetMCU = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		
		if (targetMCU.equalsIgnoreCase(TargetName.MPC5746C.toString()))
		{
			int countRGDs = BASE_RGDS_MPC5746C;
			// Step added per app memory area and per peripheral below. It becomes 2 only when both
			// core 0 and core 1 have non-trusted apps.
			int baseRGDs_same_trustlevel = 1;
			if (model.getNumberOfCores() > 1)
			{
				// A multi-core configuration adds three descriptors to the base.
				countRGDs  = countRGDs + 3;
			}
			// OS 
			for (VerifierMPC.SectionDef sectionDef : sectionDefs)
			{
				// Sections with a negative region start are skipped and add no descriptor.
				if (sectionDef.region.start < 0L)
				{
	            	continue;
				}
				
				// Only the internal RAM, second internal RAM and external RAM size definitions
				// count, one descriptor per located section.
				if (   sectionDef.sizeDef.equals(DefOsPropMPC.OSINTRAMSIZE)
					|| sectionDef.sizeDef.equals(DefOsPropMPC.OSINTRAM2SIZE)	
					|| sectionDef.sizeDef.equals(DefOsPropMPC.OSEXTRAMSIZE))
				{
					countRGDs++;
				}
			}
			
			// apps 
			if (model.getNonTrustedAppsCount() > 0)
			{
				
				if (model.getNumberOfCores() > 1)
				{
					if (model.getCountNoTrustedApps(0) > 0 && model.getCountNoTrustedApps(1) > 0)
					{
						// need to add 2 RGDs for apps from different trust levels
						// the apps from the same core 
						baseRGDs_same_trustlevel = 2;
					}
				}
				// Each of the three MemData areas with a non-zero app memory count adds one step.
				if (model.getMemForAppCount("MemData0") > 0L)
				{
					countRGDs =  countRGDs + baseRGDs_same_trustlevel;
				}	
				if (model.getMemForAppCount("MemData1") > 0L)
				{
					countRGDs =  countRGDs + baseRGDs_same_trustlevel;
				}
				if (model.getMemForAppCount("MemData2") > 0L)
				{
					countRGDs =  countRGDs + baseRGDs_same_trustlevel;
				}
				
				// for peripherals 
				int nr_of_peripherals = countPeriphs(); // maximum number of peripherals shared among apps
				// Peripherals add at most three steps: 5 TRUE peripherals add the same as 3, and
				// none add nothing.
				if (nr_of_peripherals >= 3)
				{
					countRGDs = countRGDs + 3*baseRGDs_same_trustlevel;
				}
				else if (nr_of_peripherals >= 2)
				{
					countRGDs = countRGDs + 2*baseRGDs_same_trustlevel;
				}
				else if (nr_of_peripherals >= 1)
				{
					countRGDs = countRGDs + baseRGDs_same_trustlevel;
				}
			}
			
			if (countRGDs > MAX_RGDS_MPC5746C)
			{
				// too many region descriptors are used
				Messages.outputMessage(MessageBase.MSG9019);
				result = false;
			}
		}
		return result;
	}
	
	protected boolean checkIRQInput() throws SysgenException
	{
		boolean result = true;
		// Stays null for an MCU without a table. In that case MSG9015 is reported and the method
		// returns before any ISR is examined.
		int[] IRQ_mask = null;
		
 		String targetMCU = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		
		if (targetMCU.equalsIgnoreCase(TargetName.MPC5748G.toString()))
		{
			IRQ_mask = IRQ_mask_MPC5748G;
		}
		
		if (targetMCU.equalsIgnoreCase(TargetName.MPC5746C.toString()))
		{
			IRQ_mask = IRQ_mask_MPC5746C;
		}
			
		if (IRQ_mask == null)
		{
			Messages.outputMessage(MessageBase.MSG9015, targetMCU + " while checkIRQInput");
			result = false;
			return result;
		}

		
		Vector isrl = model.getIsrList();
        Element isr;
		for (int i = 0; i<isrl.size();i++)
		{
			isr = (Element)isrl.elementAt(i);
			
			// The number returned by the inherited getIrqCh indexes the bitmask, where a set bit
			// admits that interrupt number.
			int val = getIrqCh(isr);
			
			int mask = 1; //don't use MSB
			// The byte index is the number divided by 8, and the bit is the remainder, counted
			// from the least significant bit. For example, IRQ 27 gives byte 3 and bit 3, so the
			// mask is 0x08.
			int nr_of_8bits = val >> 3; // nr of 8 bits
			int bit_index = val - nr_of_8bits*8;
			
			mask = mask << bit_index;
			
			// The length test comes first, so a number past the end of the table is reported
			// instead of indexing out of bounds. A clear bit is likewise reported with MSG3021,
			// naming the IRQ number.
			if (nr_of_8bits >= IRQ_mask.length  || ((IRQ_mask[nr_of_8bits]&mask) == 0))
			{
	        	result = result & false;
	        	Messages.outputMessage(Release.getCurrentRelease().getModel(),
	        			                                 isr,
	        			                                 "MAXALLOWEDVALUE",
	        			                                 MessageBase.MSG3021,
	        			                                 "IrqNumber = " + val);
			}
		}
		
		return result;
	}
	
	protected boolean checkCores() throws SysgenException
	{
		boolean result = true;
		// MasterCore reads as 0 when absent. SecondCore is read only when its attribute exists;
		// otherwise its ID stays -1 and only the single-core rules apply.
		long masterCoreID = model.getContainedAttValue(os, "MasterCore", 0L);
		long secondCoreID = -1;
		boolean secondCoreDefined = (null == model.getFirstAttByRelPath(os, "SecondCore", false)) ? false : true;
		if(secondCoreDefined)
		{
			secondCoreID = model.getContainedAttValue(os, "SecondCore", 0L);
		}

		String targetMCU = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		
		// MasterCore and SecondCore must be 0, 2 or  0, 1 - apps on 1 core 
		
		if (targetMCU.equalsIgnoreCase(TargetName.MPC5748G.toString()))
		{
			// With a second core, the master must be 0 and the second core 1 or 2. Alone, the
			// master may be 0 or 2.
			if (secondCoreDefined)
			{
				if (masterCoreID != 0L)
				{
					// must be 0
					result = result & Messages.outputMessage(model,
							                                 model.getFirstAttByRelPath(os, "MasterCore",false),
							                                 "MasterCore",
							                                 MessageBase.MSG3029,
							                                 "MasterCore",
							                                 Integer.valueOf(0));
				}
				if (secondCoreID != 1L && secondCoreID != 2L )
				{
					// must be 1 or 2
					result = result & Messages.outputMessage(model,
							                                 model.getFirstAttByRelPath(os, "SecondCore", false),
							                                 "SecondCore",
							                                 MessageBase.MSG3029,
							                                 "SecondCore",
							                                 "1,2");
				}
				
			} // end if (secondCoreDefined)
			else
			{
				if (masterCoreID != 0L && masterCoreID != 2L)
				{
					// The return value of outputMessage is ANDed into result, so the message layer
					// decides whether a report fails the check.
					result = result & Messages.outputMessage(model,
              			                                     model.getFirstAttByRelPath(os, "MasterCore",false),
							                                 "MasterCore",
							                                 MessageBase.MSG3029,
							                                 "MasterCore",
							                                 "0,2");
				}
			}
		}
		
		if (targetMCU.equalsIgnoreCase(TargetName.MPC5746C.toString()))
		{
			// With a second core, the IDs must be exactly 0 and 1. Alone, the master may be 0 or
			// 1.
			if (secondCoreDefined)
			{
				if (masterCoreID != 0L)
				{
					// must be 0
					result = result & Messages.outputMessage(model,
							                                 model.getFirstAttByRelPath(os, "MasterCore",false),
							                                 "MasterCore",
							                                 MessageBase.MSG3029,
							                                 "MasterCore",
							                                 Integer.valueOf(0));
				}
				if (secondCoreID != 1L)
				{
					// must be 1
					result = result & Messages.outputMessage(model,
							                                 model.getFirstAttByRelPath(os, "SecondCore", false),
							                                 "SecondCore",
							                                 MessageBase.MSG3029,
							                                 "SecondCore",
							                                 "1");
				}
				
			} // end if (secondCoreDefined)
			else
			{
				if (masterCoreID != 0L && masterCoreID != 1L)
				{
					result = result & Messages.outputMessage(model,
              			                                     model.getFirstAttByRelPath(os, "MasterCore",false),
							                                 "MasterCore",
							                                 MessageBase.MSG3029,
							                                 "MasterCore",
							                                 "0,1");
				}
			}
		}
		
		return result;
	}
	

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkScalabilityCls()
	 */
	@Override
	protected boolean chkScalabilityCls() throws SysgenException
	{
		// Adds nothing to the inherited check.
		return super.chkScalabilityCls();	
	}
	
	
	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#tpTimerIrq()
	 */
	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException
	{
		// Returns five IRQ numbers: the target MCU's timer IRQs for indices 0 to 3 of one timer
		// hardware, followed by the constant 5. The hardware comes from TimerHardware of TP timer
		// 0, falling back to the model's STM default when there is no such timer or attribute. The
		// method is final, so subclasses cannot replace it.
		final TargetMcu tMcu = Target.getTarget(target).getTargetMcu();
		Element tpt = model.getTpTimer(0);
		String hardware = null;
		if (tpt != null) 
		{
            Element att = BaseModel.getFirstContainedAttByName(tpt, "TimerHardware");
            if (null != att) 
            {
            	hardware = BaseModel.getAttValue(att);
            }
		}
		if (hardware == null) 
		{
			hardware = model.getDefaultValueSTM();
		}
		
		Vector<Integer> v = new Vector<Integer>();
		for (int i = 0; i < 4; i++)                          
		{
			v.addElement(new Integer(tMcu.getTimerIrq(hardware, i)));
		}
		
		v.addElement(new Integer(5));
		
		return v;
	}
	/**
	 * Before it returns the version 4 verifier, this configures state on other objects. It sets
	 * one ISR table on the model, which must be a CachedModelMPC or the cast throws
	 * ClassCastException. It puts the spinlock ISR pair on this verifier, and passes the IOC
	 * callback and core ISR pairs to static setters.
	 */
	@Override
	protected VersionVerifierVx getVerifierOsVer()
	{
		((CachedModelMPC)(this.model)).setIsrTableCount(1);
		irqSpinlocks  = SPIN_LOCKS_ISR;
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR);
		Model.setCoreIsr(CORE_ISR);
		return new VersionVerifierV4(this.model, this.os, this);
	}
	
	
	/*-----------------------------------------------------------------------------------------------*/
}
