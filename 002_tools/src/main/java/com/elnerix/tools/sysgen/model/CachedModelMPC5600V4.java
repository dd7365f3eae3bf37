/*
 * Adjusts the timing-protection interrupt count: a fixed-property formula for the MPC5674F target,
 * a per-core sum for multi-core setups, and the inherited count otherwise. It also treats an unset
 * memdata0 area as used.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.target.TargetName;

import org.w3c.dom.Element;

public class CachedModelMPC5600V4 extends CachedModelMPCV4 
{
	
	public CachedModelMPC5600V4() throws ModelException
	{
	}

	protected int getTpIsrCount()
	{
		String mcuName = getFirstValueOrDefForContainedAttWithRelPath(_os, "TargetMCU");

		if (mcuName != null && TargetName.MPC5674F.equals(mcuName))
 		{
			// For MPC5674F, all lock and budget properties share one increment, so the result is 1
			// to 3; for example, a positive OSNTPBGTS and OSNTPTSKARRIV give 3.
			int count = 1;

			if((DefOsProp.OSNTPTSKINTLOCKTIME.isInt()&& DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue()>0)||
					(DefOsProp.OSNTPISRINTLOCKTIME.isInt()&& DefOsProp.OSNTPISRINTLOCKTIME.getIntValue()>0)||
					(DefOsProp.OSNTPBGTS.isInt()&& DefOsProp.OSNTPBGTS.getIntValue()>0)||
					(DefOsProp.OSNTPTSKRESLOCKTIME.isInt()&& DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue()>0)||
					(DefOsProp.OSNTPISRRESLOCKTIME.isInt()&& DefOsProp.OSNTPISRRESLOCKTIME.getIntValue()>0))
				
			{
				++count;
			}
			
				
			if((DefOsProp.OSNTPTSKARRIV.isInt()&& DefOsProp.OSNTPTSKARRIV.getIntValue()>0)||
					(DefOsProp.OSNTPISRARRIV.isInt()&& DefOsProp.OSNTPISRARRIV.getIntValue()>0))
			{
				++count;
			}
			return count;
 		}
		return getTpIsrCountSTM();
	}

	public boolean isMemForAppUsed(String areaName, Element app)
	{
		String value = getFirstValueOrDefForContainedAttWithRelPath(app ,areaName);
		// An explicit value other than TRUE gives false, even for memdata0.
		if (value!=null && value.equals("TRUE"))
			return true;
		
		//If the attribute is unspecified, MemForAppUsed is assumed TRUE for the first data memory.		
		if ((value==null) && (areaName.equalsIgnoreCase("memdata0")))
			return true;
			
				
		return false;		
	}

	/**
	 * With several cores, the counts for cores 0 and 1 are summed; a single core uses the
	 * inherited count.
	 */
	protected int getTpIsrCountSTM()
	{
		int count = 0;
		if(getNumberOfCores()>1)
		{
			for (int coreNum = 0; coreNum < 2; coreNum++)
				count += getTpIsrCountSTM(coreNum);
		}
		else
			count += super.getTpIsrCountSTM();
			
		
		return count;
	}
	
}
