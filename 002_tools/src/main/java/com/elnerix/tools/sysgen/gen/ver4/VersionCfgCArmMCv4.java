/*
 * Multicore ARM variant that changes only the priority mask text appended to internal interrupt
 * priorities. Core 0 gets the mask matching MasterCore (0 gives |0x80U, 1 gives |0x40U); core 1
 * gets |0x40U only when SecondCore is 1.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

/**
 * Class generates const data for OS API according to Config file
 * 
 */
public class VersionCfgCArmMCv4 extends VersionCfgCARMv4 {

  private static final String PRIO_MASK0 = "|0x80U";
  private static final String PRIO_MASK1 = "|0x40U";

  public VersionCfgCArmMCv4(CachedModel model) throws SysgenException {
    super(model);
  }

  /*
   * Returns interrupt priority mask for the given core (only cores 0 and 1 are supported)
   */
  @Override
  public String getTimerPrioMasks(int coreID) {
    // Out-of-range ids report MSG3021 and return an empty mask, so the priority text is left as
    // is.
    if (coreID < 0 || coreID > 1) {
      Messages.outputMessage(MessageBase.MSG3021, "core id: " + coreID + " while calculating INT priority mask; should be in range 0-1."); //$NON-NLS-1$ //$NON-NLS-2$
      return ""; // $NON-NLS-1$
    }

    switch (coreID) {
    case 0:
      long master = model.getContainedAttValue(model.getOs(), "MasterCore", -1L);
      if (master == 0) {
        return PRIO_MASK0;
      } else if (master == 1) {
        return PRIO_MASK1;
      } else {
        // Any other MasterCore, including the -1 default, trips the assertion when assertions are
        // enabled, else breaks to return "".
        assert false : "Only core 0 and core 1 are supported as MasterCore!";
      }
      break;
    case 1:
      long second = model.getContainedAttValue(model.getOs(), "SecondCore", -1L);
      if (second == 1) {
        return PRIO_MASK1;
      }
    // Case 1 falls through here when SecondCore is not 1, returning "".
    default:
      break;
    }
    return "";
  }

}
