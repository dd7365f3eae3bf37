/*
 * Adds chip-specific checks to the MPC verifier: at most 64 tasks, ISR priorities up to 15, one
 * DEC timer interrupt, and checks on OS sections and application data sizes. checkDataAddress
 * first calls checkSysSection, which stores each section in a MemRegions after rounding its length
 * up to 4 KB. A null result means an error was already reported, and the application checks are
 * then skipped.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.GeneratorMPC;
import com.elnerix.tools.sysgen.impl.mpc.VerifierMPC;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC5560 extends VerifierMPC {
	
	private static final int MAX_ALLOWED_TASK = 64;

		
	private class MemRegions
	{
		public class Region
		{
			
			private long begin;
			private long size;
			
			public Region(long _begin, long _size)
			{
				begin = _begin;
				size = _size;
			}
			
			/**
			 * Two regions overlap when either one holds the other's first or last byte, and this
			 * also catches one region lying inside the other. For example, 0x1000 with size 0x1000
			 * and 0x1800 with size 0x1000 overlap because 0x1800 falls in the first.
			 */
			public boolean intersection(Region reg)
			{
				if (ptInRegion(reg.begin) || ptInRegion(reg.begin + reg.size - 1) || 
					reg.ptInRegion(begin) || reg.ptInRegion(begin + size - 1))
					return true;
				return false;
			}
			
			boolean ptInRegion(long x) 
			{
				// The range is half-open: begin + size itself lies outside.
				if ((begin <= x) && (x < begin + size))
					return true;
				return false;
			}
				
		}
		
		Vector<Region> areas = new Vector<Region>();
		
		public MemRegions()
		{
			
		}
		
		public boolean add(long address, long size)
		{
			Region reg = new Region(address, size);
			
			// A region is stored only if it overlaps none already stored, so the later of two
			// clashing sections is the one reported.
			if (isValidMemArea(reg))
			{
				areas.add(reg);
				return true;
			}
			else
			{
				return false;
			}
			
		}
		
		private boolean isValidMemArea(Region reg)
		{
			for(Region r : areas)
			{
				if (r.intersection(reg))
					return false;
			}
			return true;
		}
	}
	
	@Override
	protected int getMaxTask()
	{
		return MAX_ALLOWED_TASK;
	}	
		
	@Override
	protected boolean checkSection() 
	{
		String SC = model.getValue(os, "SCALABILITYCLASS");
		boolean result = true;
		
		if(   (SC.equals("SC3") || SC.equals("SC4")) && model.getValue(os, "Code").equals("FALSE"))
			result &= OutputMessage(os, "Code", msg3133, "Code");

		// Sections need both the input and output linker files unless the run only verifies.
		if(isSectionSet() && 
			  (AutoGen.getLcfInFile() == null || 
			   AutoGen.getLcfOutFile() == null) && !AutoGen.verifyOnly)
			result &= OutputMessage(os, null, msg3134);
		
		result &= checkIntersection();
		
		return result;
	}
	
	private boolean checkIntersection()
	{
		return true;
	}
	
	private boolean isSectionSet()
	{
		for(String sec : secNames)
			if(GenCfgCMPC.getSectionCount(model, os, sec) > 0)
				return true;
		return false;		
	}
	
	@Override
	protected boolean checkDataAddress()
	{
		boolean result = true;
		MemRegions mem;
		mem = checkSysSection();
		
		if (mem == null)
			return false;
		
		Vector<Element> appList = model.getObjects("APPLICATION");
		for(Element app : appList)
		{
			long DataSize = model.getValueLong(app, "DataSize");
			// Untrusted applications must state DataSize explicitly. Trusted ones must not give a
			// positive size.
			if(model.getValue(app, "TRUSTED").equals("FALSE")
		    		&& model.getAttr(app, "DataSize", false) == null) {
				result &= Messages.OutputMessage(model, app, null, Mess.msg3127);
			} else if(model.getValue(app, "TRUSTED").equals("TRUE") && DataSize > 0L)
				result &= Messages.OutputMessage(model, app, null, Mess.msg3153);
		}
		return result;
	}
	
	private MemRegions checkSysSection()
	{
		MemRegions mem = new MemRegions();
		MemRegions res =  mem;
		
		String SC = model.getValue(os, "SCALABILITYCLASS");
		if(!isSectionSet())
			return res;
		for(String sec : secNames)
			if(GenCfgCMPC.getSectionCountFromMemArea(model, os, sec) > 0)
			{
				long addr = GenCfgCMPC.getSectionAddress(model, os, sec);
				long len = GeneratorMPC.aligne4k(GenCfgCMPC.getSectionLenght(model, os, sec));
				// In SC3 and SC4 a section must start on a 4 KB boundary.
				if((addr & 0xfff) != 0 && (SC.equals("SC4") || SC.equals("SC3"))) {
					OutputMessage(GenCfgCMPC.getMemAreaElement(model, os, sec), null, 
						Mess.msg3132, addr, sec+" section");
					// The loop continues after an error, so every misaligned or overlapping
					// section is reported in one run.
					res = null;
				}
				if(!mem.add(addr, len))
				{
					OutputMessage(GenCfgCMPC.getMemAreaElement(model, os, sec), null, 
							msg3139, sec+" section", addr, len);
					res = null;
				}					
			}
				
		return res;
	}


	@Override
	protected Vector<Integer> tpTimerIrq()
	{
		Vector<Integer> res = new Vector<Integer>();
		res.addElement(new Integer(getTimerIrq("DEC",0)));
		
		return res;
	}
	
	@Override
	protected long getMaxIsrPrio()
	{
		return 15;
	}

}
