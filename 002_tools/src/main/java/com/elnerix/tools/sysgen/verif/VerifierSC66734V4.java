/*
 * Extends the MPC verifier for the SC667 family. verify runs the base checks, then the core
 * numbering, IRQ-input and region-descriptor checks. Results are combined with &=, so each check
 * runs and reports even after an earlier one fails. The region-descriptor count is built from the
 * core count, located RAM sections, used MemData areas and the peripheral count from countPeriphs,
 * and is checked only for the SC667349 target. getVerifierOsVer loads the spinlock, IOC-callback
 * and core ISR tables before the version verifier is built.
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

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Verifier for SC667, based on VerifierMPC.
 */
public class VerifierSC66734V4 extends VerifierMPC {
	
	
	private static final int FORCED_TP_CORE2_ISR_INDEX = 2;
	public static final int[] FORCED_TP_INDEX = {5, FORCED_TP_CORE2_ISR_INDEX };
	/**
	 * Stored in irqSpinlocks by getVerifierOsVer, which passes the two tables below to static
	 * model setters.
	 */
	private static final int[] SPIN_LOCKS_ISR = {257, 258 };
	private static final int[] IOC_CALLBACK_ISR = { 3, 0 };
	private static final int[] CORE_ISR =  { 4, 1 };
	private static final int MAX_SPINLOCKS = 30;
	
	/* RGD limit related info: */
	private static final int BASE_RGDS_SC667349 = 5;
	/**
	 * Upper bound for the descriptor count in checkRegionDescriptors, which starts from
	 * BASE_RGDS_SC667349.
	 */
	private static final int MAX_RGDS_SC667349 = 16;
	
	/**
	 * Bit map of usable IRQ inputs read by checkIRQInput: IRQ n is bit n mod 8 of byte n / 8.
	 */
	private final int[] IRQ_mask_SC667349 = {
		0xff, 0xff, 0xff, 0x00, 0xf3, 0x0f, 0xf0, 0xff,
		0xff, 0xff, 0x1f, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02, 
		0x00, 0x00, 0xfc, 0x07, 0xff, 0xff, 0x7f, 0xfc,
		0xfe, 0xff, 0xff, 0xff, 0xff, 0x7f, 0xff, 0xfe, 
		0xfd, 0x03, 0x00, 0x00, 0x00, 0x00, 0x30, 0xff,
		0xff, 0xff,	0xff, 0xff, 0xff, 0x00, 0x00, 0x55,
		0xe0, 0x7f, 0x00, 0x00, 0x11, 0x07, 0xff, 0xff,
		0xff, 0xff, 0x00, 0x00, 0x70, 0x1c, 0xe7, 0x7f,
		0xfc, 0xc7, 0x7f, 0xfc, 0xc7, 0x7f, 0xfc, 0xc7, 
		0x7f, 0xfc, 0x07, 0xf0, 0x00, 0x00, 0xfc, 0x60,
		0xfc, 0xff, 0xff, 0xff, 0x03, 0x00, 0xfc, 0x3f
	};
	
	/** 
	 * object initialization. Must be called before any other method. Init-body may be different for derived classes
	 * @param model - xml model
	 * @throws SysgenException 
	 */
	@Override
	public void init (CachedModel model) throws SysgenException {
		super.init(model);
		// and specific initialization
		maxSpinlocks = MAX_SPINLOCKS;
	}

	/* (non-Javadoc)
	 * @see VerifierMPC#verify()
	 */
	@Override
	public boolean verify() throws SysgenException {
		boolean result = true;
		boolean rez = true;
		
		result &= super.verify();
		result &= checkCores();
		result &= checkIRQInput();
		
		result &= checkRegionDescriptors();
		
		return result;
	}
	
	/* greatest number of enabled peripherals among the applications before the first trusted one */
	private int countPeriphs() throws SysgenException {
		int maxCount = 0;
		
		// Applications are taken in getSortedApps order, and the loop stops at the first TRUSTED
		// one, so later applications are not counted.
		for (Element appl: model.getSortedApps()){
			int countGr = 0;
					
			String trusted = model.getFirstValueOrDefForContainedAttWithRelPath(appl, "TRUSTED");
			if ((null != trusted) && (trusted.equals("TRUE"))){
				break;
			}

			
			Vector periphs = model.getContainedAttsByRelPath(appl, "Peripheral", false, true, false);
			for (int i = periphs.size()-1; i >= 0; i--) {
				if(!BaseModel.getAttValue((Element)periphs.get(i)).equals("TRUE")){
					countGr ++;
				}
			}
			
			// countGr counts the entries not set to TRUE, so count is the number set to TRUE; e.g.
			// 4 peripherals with 1 FALSE give 3.
			int count = periphs.size() - countGr;
			maxCount = (count > maxCount)? count :maxCount;
			
		}
		
		return maxCount;
	}
	
	/* checks that the needed region descriptors do not exceed the limit */
	protected boolean checkRegionDescriptors() throws SysgenException {
		boolean result = true;
		int numOfRegions = BASE_RGDS_SC667349;
		int factor = 1; // doubled when both cores have non-trusted applications
		String target = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");

		if(target.equalsIgnoreCase(TargetName.SC667349.toString())) { // only for SC667
				
				// Any other target leaves result true; a multi-core setup adds 3 descriptors to
				// the base 5.
				if(model.getNumberOfCores() > 1) numOfRegions += 3;
				
				// one region for each located internal/external RAM section
				int countSramRegions = 0;
				for(SectionDef section : sectionDefs) {
					// A section costs a descriptor only if its region is located (start >= 0) and
					// its size define is one of the three RAM sizes.
					if(section.region.start >= 0) { 
						if((section.sizeDef.equals(DefOsPropMPC.OSINTRAMSIZE)) || 
							(section.sizeDef.equals(DefOsPropMPC.OSINTRAM2SIZE))  ||
							(section.sizeDef.equals(DefOsPropMPC.OSEXTRAMSIZE))
							){
							countSramRegions++;
						}
					}			
				}
				numOfRegions = numOfRegions + countSramRegions;
				
				//compute number of regions for OS object privileges
				
				if(model.getNonTrustedAppsCount() > 0){
					// factor becomes 2 only when core 0 and core 1 both hold non-trusted
					// applications. Each MemData area in use then costs factor descriptors, and
					// peripherals cost factor each, up to 3.
					if(model.getNumberOfCores() > 1){
						//double the number of RGDs
						if((model.getCountNoTrustedApps(0) > 0)&&(model.getCountNoTrustedApps(1) > 0)){
							factor = 2;
						}
					}

					
					//MemData0, MemData1, MemData2
					if(model.getMemForAppCount("MemData0") > 0) numOfRegions = numOfRegions + factor;
					if(model.getMemForAppCount("MemData1") > 0) numOfRegions = numOfRegions + factor;
					if(model.getMemForAppCount("MemData2") > 0) numOfRegions = numOfRegions + factor;
					
					int periphCount = countPeriphs();
					
					// E.g. 2 cores, 2 located RAM sections, non-trusted apps on both cores,
					// MemData0 and MemData1 used and 4 peripherals give 5+3+2 = 10, +2+2 = 14,
					// +3*2 = 20, which is above 16, so MSG9019 is output.
					if(periphCount >= 3) {
						numOfRegions = numOfRegions + (3 * factor);
					}else if(periphCount >= 2) {
						numOfRegions = numOfRegions + (2 * factor);
					}else if(periphCount >= 1) {
						numOfRegions = numOfRegions + factor;
					} 
				}
				
				if(numOfRegions > MAX_RGDS_SC667349){
					// Here result is set false directly, not taken from outputMessage.
					result = false;
					Messages.outputMessage(MessageBase.MSG9019);
				}
		}	
				
		return result;		
	}
	
	/* checks every ISR IRQ number against the mask of available inputs */
	protected boolean checkIRQInput() throws SysgenException {
		boolean result = true;
		
		Vector vectorNumbers = null;
		String target = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		int[] IRQinputMask = IRQ_mask_SC667349;
		
		vectorNumbers = model.getIsrList();
		for(int i = 0; i < vectorNumbers.size(); i++) {
            Element isrEl = (Element)vectorNumbers.elementAt(i);
            int vect = getIrqCh (isrEl);
            
            // vect 27 gives byte 3 and bit 3.
            int b_Ix = vect>>3; //1 byte index
            // Fails when the byte index is past the table or the bit is clear; each failing ISR
            // gets MSG3021 with its IRQ number, and the loop goes on.
            if(!((b_Ix < IRQinputMask.length) && ((IRQinputMask[b_Ix] & (1 << (vect-(b_Ix*8)) )) != 0) ))
            {
				result = false;
                Messages.outputMessage(Release.getCurrentRelease().getModel(), isrEl, "MAXALLOWEDVALUE", MessageBase.MSG3021, "IrqNumber = " + vect);
            }
		}

		return result;
	}

	/* checks the MasterCore and SecondCore values */
	protected boolean checkCores() throws SysgenException {
		boolean result = true;
		
		long mstCore = model.getContainedAttValue(os, "MasterCore", 0);
		long secondCore = -1;
		
		// Whether SecondCore is configured depends on the attribute existing, not on its value; a
		// missing MasterCore reads as 0.
		boolean secondAllowed = ((model.getFirstAttByRelPath(os, "SecondCore", false)) != null);
		
		if (secondAllowed) {
			secondCore = model.getContainedAttValue(os, "SecondCore", 0);
		}
		
		// With SecondCore present, MasterCore must be 0 and SecondCore 1; without it, MasterCore
		// may be 0 or 1.
		if (secondAllowed) {
			if (mstCore != 0)
				result &= Messages.outputMessage(model,
						model.getFirstAttByRelPath(os, "MasterCore", false), "MasterCore",
						MessageBase.MSG3029, "MasterCore", 0);

			if (secondCore != 1)
				result &= Messages.outputMessage(model,
						model.getFirstAttByRelPath(os, "SecondCore", false), "SecondCore",
						MessageBase.MSG3029, "SecondCore", "1");
		} else {
			if (!(mstCore == 0 || mstCore == 1))
				result &= Messages.outputMessage(model,
						model.getFirstAttByRelPath(os, "MasterCore", false), "MasterCore",
						MessageBase.MSG3029, "MasterCore", "0,1");
		}
		return result;
	}
	
	@Override
	protected boolean chkScalabilityCls() throws SysgenException {
		boolean result = true;
		// Only delegates; the initial true is overwritten by the base result.
		result = super.chkScalabilityCls();

			
		return result;
	}
	
	/**
	 * @return vector of timing protection timer IRQs
	 */
	@Override
	public final Vector<Integer>  tpTimerIrq()  throws SysgenException {
		Target t = Target.getTarget(VerifierMPC.target);
		TargetMcu  mcu = t.getTargetMcu();
		// The timer type comes from the TimerHardware of timing-protection timer 0, falling back
		// to the model's default STM type when either is missing.
		Element tpTimer = model.getTpTimer(0);
		String tpTimerType = null;
		if (tpTimer != null) {
			Element timehw = BaseModel.getFirstContainedAttByName(tpTimer, "TimerHardware");
			if(null != timehw) {
				tpTimerType = BaseModel.getAttValue(timehw);
			}
		} 
		if(tpTimerType == null) {
			tpTimerType =  model.getDefaultValueSTM();
		}
		Vector res = new Vector();
		// The result holds five entries: the IRQs of channels 0 to 3 for that type, then 5; a
		// failing lookup throws out of the method.
		for(int i = 0; i < 4; ++i) { // channels 0 to 3
			res.addElement(new Integer(mcu.getTimerIrq(tpTimerType, i)));
		}
		res.addElement(new Integer(5));
		return res;
	}
	/**
	 * return object that implement compatible verifier, 
	 * must be called after init
	 */
	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		((CachedModelMPC) model).setIsrTableCount(1);
		// Each call resets the ISR table count to 1 and installs the ISR tables before building
		// the version verifier; the model must be a CachedModelMPC for the preceding cast.
		this.irqSpinlocks = SPIN_LOCKS_ISR;
		CachedModel.setIocCallbackIsr(IOC_CALLBACK_ISR);
		Model.setCoreIsr(CORE_ISR);
		return new VersionVerifierV4(model, os, this);
	}
}
