package com.elnerix.tools.sysgen.check;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.verif.Verifier;
import com.elnerix.tools.sysgen.verif.VerifierMPC;

import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Element;

/** Subclass of CheckConfigs for OSEK MPC configuration check.
 * 
 */
public class CheckConfigsMPC extends CheckConfigs
{
	/** 
	 *  Section definitions captured when the compared version is set.
	 *  They are used for the base configuration, since VerifierMPC.sectionDefs
	 *  may change once the compared configuration is built.
	 **/
	Vector<VerifierMPC.SectionDef> oldSections;
	
	/**
	 * Constructor.
	 * 
	 */
	public CheckConfigsMPC(Release baseVersion)
	{
		super(baseVersion);
	}
	
	@Override
	public void setComp(Release compVersion)
	{
		// This stores a reference, not a copy. It keeps the base sections only if building the
		// compared configuration assigns a new Vector. setComp must also run before check()
		// generates the compared configuration.
		super.setComp(compVersion);
		
		// VerifierMPC.sectionDefs is static data and
		// when it's built for second configuration it changes.
		this.oldSections = VerifierMPC.sectionDefs;
	}
	
	/** Return IRQ value for given core and timer type. 
	 *
	 * @param model	The model to get Timer IRQ value.
	 * @param core    The id for the core on which user will
	 * 				get the IRQ for the timer.
	 * @param type	The type of the timer.
	 * @return    int The IRQ for the given core and timer type.
	 * @throws SysgenException
	 */
	@Override
	public int timerIrq(CachedModel model, int core, String type) throws SysgenException
	{
		// The model must be a CachedModelMPC, otherwise the cast throws ClassCastException.
		return ((CachedModelMPC)model).timerIrq(core, type);
	}
	
	/** 
	 * Collision check for memory regions for two OSEK MPC configurations.
	 * 
	 * @return true if configs are successfully verified and false if not.
	 */
	@Override
	public boolean checkMemRanges()
	{
		boolean result = true;

		CachedModel baseModel = _baseVersion.getModel();
		CachedModel compModel = _compVersion.getModel();

		// The base regions use the sections saved in setComp. The compared regions use the current
		// static sections.
		ArrayList<Verifier.Region> base_regions = buildRegions(_baseVersion.getModel(), oldSections);
		ArrayList<Verifier.Region> comp_regions = buildRegions(_compVersion.getModel(), VerifierMPC.sectionDefs);

		for (Verifier.Region baseReg : base_regions)
			for (Verifier.Region compReg : comp_regions)
				if (baseReg.intersects(compReg))
				{
					// The printed end is start + size, an exclusive end: start 0x1000 with size
					// 0x100 prints 0x1100.
					Messages.outputMessage(baseLocation(baseModel, baseModel.getOs(), baseReg.name),
										   MessageBase.MSG9053,
										   baseReg.name,
										   "0x" + Long.toHexString(baseReg.start),
										   "0x" + Long.toHexString(baseReg.start+baseReg.size),
										   compReg.name,
										   "0x" + Long.toHexString(compReg.start),
										   "0x" + Long.toHexString(compReg.start+compReg.size),
										   compLocation(compModel, compModel.getOs(), compReg.name));

					result = false;
				}

		return result;
	}

	/**
	 * Build up the list of the memory sections (regions).
	 * 
	 *
	 * @param model - the model to get region info
	 * @return list of regions
	 */
	private ArrayList<Verifier.Region> buildRegions(CachedModel model, Vector<VerifierMPC.SectionDef> sections)
	{
		ArrayList<Verifier.Region> regions = new ArrayList<Verifier.Region>();

		// MEMORY PROTECTED PERIPHERALS and FULL EXCEPTION PROTECTED     
		for (Element app : model.getSortedApps())
		{
		    String trusted = model.getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
		    
			// The scan stops at the first trusted application, so no application after it in
			// sorted order adds peripherals.
			if ((null != trusted) && (trusted.equals("TRUE")))
				break;

			Vector<Element> peripherals = model.getContainedAttsByRelPath(app, "Peripheral", false, true, false);		
			for (Element peripheral: peripherals)
			{
				// Only peripherals whose value is "TRUE" count. A missing Address or Size is taken
				// as 0.
				if (BaseModel.getAttValue(peripheral).equals("TRUE")){
					long start = model.getContainedAttValue(peripheral, "Address", 0);
					long size  = model.getContainedAttValue(peripheral, "Size", 0);
					regions.add(new Verifier.Region("Peripheral", start, size));
				
				}
			}
		}

		for (VerifierMPC.SectionDef sec: sections)
		{
			// A section is a region only if the target MCU has an attribute of the same name set
			// to "TRUE".
			String val = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), sec.name);
			if ((val != null) && (val.equals("TRUE")))
				regions.add(new Verifier.Region(sec.name, sec.region.start, sec.region.size));
		}
		
		return regions;
	}
}
