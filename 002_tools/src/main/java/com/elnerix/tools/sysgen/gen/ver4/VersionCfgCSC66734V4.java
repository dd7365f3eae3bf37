package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

/**
 * Contain functions with specific changes for CSC66734 chip
 */
public class VersionCfgCSC66734V4 extends VersionCfgCMPCv4 {

	public VersionCfgCSC66734V4(CachedModel model) throws SysgenException {
		super(model);
	}
	
    /** {@inheritDoc} */
    @Override
    public String getTimerPrioMasks(int v) {
        // Default masks indexed by core id; only index 0 and 1 can be returned.
        String[] timPrioMasks =
            new String[] {    "|0x80U", // default value for HighAlarm theshold // 3rd highest value
                                "|0x40U", // default value for OsInt threshold // 2nd highest value
                                "|0x20U" // default value for ISR threshold // highest value
                                };
        
        // An out-of-range core id is reported, and an empty mask is returned, so the priority is
        // emitted without a mask.
        if (v < 0 || v > 1) {
            Messages.outputMessage(MessageBase.MSG3021, "core id: " +  v + " while calculating INT mask; should be in range 0-1 .");
            return "";
        }
        
        // MasterCore 2 gives core 0 mask 0x20U and MasterCore 1 gives 0x40U. A missing MasterCore
        // reads as 0 and keeps 0x80U.
        if (v == 0 && model.getContainedAttValue(model.getOs(), "MasterCore", 0L) == 2) {

            timPrioMasks[v] = "|0x20U"; // swap for tp1
        }
        if (v == 0 && model.getContainedAttValue(model.getOs(), "MasterCore", 0L) == 1) {

            timPrioMasks[v] = "|0x40U"; 
        }
        // SecondCore defaults to 2, so core 1 gets 0x20U unless another value is set, in which
        // case it keeps 0x40U.
        if (v == 1 && model.getContainedAttValue(model.getOs(), "SecondCore", 2L) == 2) {

            timPrioMasks[v] = "|0x20U"; // swap value for tp2
        }
        return timPrioMasks[v];
        
    }
   
   
}
