/*
 * Validates an OS configuration for this variant: it supplies the interrupt numbers used for ISR
 * priority and protection checks, and adds two rules to the inherited ISR-source and
 * scalability-class checks. Each check keeps the superclass result and ANDs in every
 * OutputMessage, so checking goes on after an error.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc56xxAMv3;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.VerifierMPC5510;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver3.VersionVerifierV3;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC56xxAMv3 extends VerifierMPC5510 {

	//---------------------------------------------------------------------
	//	ISR priority/ osApplication protection interrupt sources
	//---------------------------------------------------------------------
	
	public int 		getRTIIrq()								{	return 305;	}
	/**
	 * The number grows with the channel, e.g. channel 2 gives 303.
	 */
	public int 		getPITIrq( int ch)				{	return 301+ch;	}

	/**
	 * Below channel 24 the lower mapping applies; from 24 up, channel 30 gives 459 plus 6, which
	 * is 465.
	 */
	protected int	getEMIOSIrq (int chEMIOS)
	{ 
		if(chEMIOS < 24) 
			return getEMIOSIrqBase(chEMIOS);
		
		return (459 + (chEMIOS - 24));
	}	

	/**
	 * Channels below 16 start at 51 and later ones at 202, e.g. channel 20 gives 206; being final,
	 * subclasses keep this mapping.
	 */
	protected final int getEMIOSIrqBase(int chEMIOS)
	{ 
		if(chEMIOS < 16) 
			return (51 + chEMIOS);
		
		return (202 + (chEMIOS - 16));
	}	
	
	protected int	getSTMIrq(int ch) 
	{	
		String TagretMcu = model.getValue(os, "TargetMCU");
		
		if ("MPC5674F".equals(TagretMcu))
		{
			return (200 + ch);
		}
		
		return super.getSTMIrq(ch) ;
	}	
	
	/**
	 * Returns a new vector of five numbers in fixed order, with OSTPSOFTINT last.
	 */
	protected Vector<Integer> tpTimerIrq(){
		final int OSTPSOFTINT = 5;
		
		Vector<Integer>	res	=	new Vector<Integer>();
		
	    res.addElement(new Integer( 200));
  		res.addElement(new Integer( 358));
  		res.addElement(new Integer( 359));
  		res.addElement(new Integer( 360));
		res.addElement(new Integer( OSTPSOFTINT));

		return res;
	}
	
	
	protected VersionVerifierVx		getVerifierOsVer() { return new VersionVerifierV3(model,os);	}
	
	
	protected boolean checkISRSources()
	{
		boolean result = true;
		
		result = super.checkISRSources();
		
		String SC = model.getValue(os, "SCALABILITYCLASS");
		
		boolean isSTMch13Used = false;	//true if STMch13 is used as OS timer

		//check is system timer defined
		if( model.sysTimerExists(os) ) 
		{
			String timer = model.getValue(os, "TargetMCU.SysTimer.TimerHardware");
			
			if(timer.equals("STM"))     //is configured STM as OS system timer
			{ 
				if(model.getValueLong (os, "TargetMCU.SysTimer.TimerHardware.Channel") > 0)
				{
					isSTMch13Used = true;
				}
			}
		}
		
		//check is second timer defined
		if( model.secTimerExists(os) ) 
		{
			String timer = model.getValue(os, "TargetMCU.SecondTimer.TimerHardware");
			
			if(timer.equals("STM"))     //is configured STM as OS second timer
			{ 
				if(model.getValueLong (os, "TargetMCU.SecondTimer.TimerHardware.Channel") > 0)
				{
					isSTMch13Used = true;
				}
			}
		}

		// The scan runs for SC2, or for any class once a system or second timer uses STM with a
		// channel above 0; channel 0 never sets the flag.
		if( SC.equals("SC2") || isSTMch13Used ) 
		{  	
			Vector<Element>		isrList = model.getObjects("ISR"); 
			
			for( int isrPrio = 0; isrPrio < isrList.size(); ++isrPrio) 
			{
				Element	isr = isrList.elementAt( isrPrio);
				int irqCh = getIrqCh( isr);
				
				//check whether any ISR uses the reserved IRQ 201
				if(irqCh == 201)
				{  
					// There is no early exit, so every ISR on IRQ 201 gets its own message.
					result &= OutputMessage( isr, null, msg3155, ModelBase.getObjName(isr), irqCh);	
				} 
			}
		}
		
		return result;		
	}
	
	protected boolean	CheckSC() 
	{		
		boolean success = super.CheckSC();		
		String TagretMcu = model.getValue ( os,"TargetMCU" );

		// Only for MPC5634M: SC3 or SC4 reports msg3149 against SCALABILITYCLASS.
		if ("MPC5634M".equals(TagretMcu))
		{
			String	SC = model.getValue (os, "SCALABILITYCLASS");

			if( (SC.equals("SC3"))||(SC.equals("SC4"))  )
			{
				success &= OutputMessage(os, "SCALABILITYCLASS", msg3149);
			}				
		}

		return success;		
	}
}
