/*
 * Adapts the MPC5510 OIL model's interrupt numbering to this variant, adding a second eMIOS block
 * and MPC5674F rules for STM numbers and the timing-protection interrupt count; other MCUs fall
 * back to inherited rules.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.OilGenModelMPC5510;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC56xxAMv3 extends OilGenModelMPC5510
{
	public OilGenModelMPC56xxAMv3(ModelExtended model)	{	super(model);	}
	
	public final static int	EMIOS_CH_BASE2 = 24;
	
	public final static int	RTI_ISR_MPC56xxAM		= 305;
	public final static int	PIT_ISR_BASE_MPC56xxAM	= 301;
	public final static int	PIT_ISR_SIZE_MPC56xxAM	= 4;
	public final static int	EMIOS_ISR_BASE2_MPC56xxAM	= 459;
	
	public int		getRTIIrq()								{	return RTI_ISR_MPC56xxAM;	}
	/**
	 * Returns PIT_ISR_BASE_MPC56xxAM for every channel; ch is not read.
	 */
	public int		getPITIrqBase( int ch)				{	return PIT_ISR_BASE_MPC56xxAM;	}
	
	/**
	 * On MPC5674F the count is 0 without a TP timer, else 1 for the STM channel, plus 1 if any
	 * lock-time or budget option is a positive integer, plus 1 if either arrival option is; e.g.
	 * OSNTPBGTS 10 with no arrival limits gives 2.
	 */
	protected int	getTpIsrCount()
	{
		String TagretMcu = model.getValue(os, "TargetMCU");
		
		if ("MPC5674F".equals(TagretMcu))
		{
			if (!model.tpTimerUsed(getOs()))
				return 0;		
		
			int	res = 1;	//STM CHx
			
			if(	(DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && (DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt() > 0)) ||
				(DefOsProp.OSNTPISRINTLOCKTIME.isInt() && (DefOsProp.OSNTPISRINTLOCKTIME.getValueInt() > 0)) ||
				(DefOsProp.OSNTPBGTS.isInt()           && (DefOsProp.OSNTPBGTS.getValueInt() > 0)) ||
				(DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && (DefOsProp.OSNTPTSKRESLOCKTIME.getValueInt() > 0)) ||
				(DefOsProp.OSNTPISRRESLOCKTIME.isInt() && (DefOsProp.OSNTPISRRESLOCKTIME.getValueInt() > 0))    )
			{
				res++;
			}
			
			// one more interrupt source for arrival rate monitoring
			if( (DefOsProp.OSNTPTSKARRIV.isInt()  && (DefOsProp.OSNTPTSKARRIV.getValueInt()  > 0))||
			    (DefOsProp.OSNTPISRARRIV.isInt()  && (DefOsProp.OSNTPISRARRIV.getValueInt()  > 0))    )
			{
				res++;
			}
			
			return res;
		}
		
		return getTpIsrCountSTM();
	}		
	
	/**
	 * From channel 24 up the number is 459 plus the offset, e.g. channel 26 gives 461.
	 */
	protected int	getEMIOSIrq (int chEMIOS)			
	{ 
		if(chEMIOS < EMIOS_CH_BASE2) 
			return getEMIOSIrqBase(chEMIOS);
		
		return EMIOS_ISR_BASE2_MPC56xxAM + (chEMIOS - EMIOS_CH_BASE2);
		
	}
	
	protected int	getSTMIrq(int ch) 
	{	
		String TagretMcu = model.getValue(os, "TargetMCU");
		// Channel 1 here gives 201.
		if ("MPC5674F".equals(TagretMcu))
		{
			return (200 + ch);
		}
		
		return super.getSTMIrq(ch) ;
	}	
	

}
