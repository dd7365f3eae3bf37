/*
 * MPC574xG variant overriding only the interrupt priority mask text for cores 0 and 1. Core 0 gets
 * |0x80U, or |0x40U or |0x20U when MasterCore is 1 or 2. Core 1 gets |0x40U, or |0x20U when
 * SecondCore is 2.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

public class VersionCfgCMPC574xGV4 extends VersionCfgCMPCv4 {

  public VersionCfgCMPC574xGV4(CachedModel model) throws SysgenException {
    super(model);
  }
  
  /*
   * Returns interrupt priority mask for the given core (only cores 0 and 1 are supported)
   */
  @Override
  public String getTimerPrioMasks(int coreID) {
    // Ids outside 0-1 report MSG3021 and add no mask.
    if (coreID < 0 || coreID > 1) {
      Messages.outputMessage(MessageBase.MSG3021, "core id: " + coreID + " while calculating INT mask; should be in range 0-1 ."); //$NON-NLS-1$ //$NON-NLS-2$
      return ""; //$NON-NLS-1$
    }
    
    String[] prioMask = new String[]{"|0x80U", "|0x40U", "|0x20U"};
    // A missing MasterCore reads as 0, keeping |0x80U for core 0.
    if (coreID == 0 && model.getContainedAttValue(model.getOs(), "MasterCore", 0L) == 2) {
      prioMask[coreID] = "|0x20U";
    }
    if (coreID == 0 && model.getContainedAttValue(model.getOs(), "MasterCore", 0L) == 1) {
      prioMask[coreID] = "|0x40U";
    }
    // A missing SecondCore reads as 2, so by default core 1 gets |0x20U rather than |0x40U.
    if (coreID == 1 && model.getContainedAttValue(model.getOs(), "SecondCore", 2L) == 2) {
      prioMask[coreID] = "|0x20U";
    }
    
    return prioMask[coreID];
  }

}
