/*
 * Overrides only the ISR priority check of the S12-family verifier, reporting with MSG255 each ISR
 * whose PRIORITY differs from 1.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;

import java.util.Iterator;

import org.w3c.dom.Element;

public class VerifierS12 extends VerifierS
{
	/*-----------------------------------------------------------------------------------------------*/

	/* (non-Javadoc)
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkISRPriorities()
	 */
	@Override
	protected boolean checkISRPriorities () throws SysgenException
	{
		// every ISR priority must be 1 = 0x01   
		boolean result = true;
        Iterator ti = model.getIsrList().iterator();
        while (ti.hasNext())
        {
        	Element i = (Element) ti.next();
        	// A missing PRIORITY reads as 0 and is therefore reported. The loop continues after
        	// each report, so every offending ISR gets its own message.
        	if (1L != model.getContainedAttValue(i,"PRIORITY",0L))
        	{
        		result = result & Messages.outputMessage(Release.getCurrentRelease().getModel(),
        				 								 i,
				                                         "PRIORITY",
				                                         MessageBase.MSG255);
        	}
        }
		return result;
	}
		
	/*-----------------------------------------------------------------------------------------------*/
}
