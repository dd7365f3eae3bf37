/*
 * Sums the per-core timing-protection interrupt counts of cores 0 and 1 when there are several
 * cores, and otherwise uses the inherited count.
 */
package com.elnerix.tools.sysgen.model;

public class CachedModelARMV4 extends CachedModelARM 
{
		
	protected int getTpIsrCountSTM()
	{
		int count = 0;
		if (getNumberOfCores()>1)
		{
			for (int coreNum = 0; coreNum < 2; coreNum++)
				count += getTpIsrCountSTM(coreNum);
		}
		else
		{
			count += super.getTpIsrCountSTM();  
		}
		return count;
	}
	protected int getTpIsrCount()
	{
		return getTpIsrCountSTM(); 
	}
}
