/*
 * Counts timing-protection interrupt sources. MPC5674F is handled with global DefOsProp settings,
 * and every other MCU uses the inherited STM count.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.target.TargetName;

public class CachedModelMPCV3 extends CachedModelMPC {
    
    @Override
    protected int getTpIsrCount() {
        
        String sTargetMcu = getFirstValueOrDefForContainedAttWithRelPath(_os, "TargetMCU");
        
        // A missing TargetMCU value also falls back to the inherited STM count.
        if (null == sTargetMcu || !sTargetMcu.equals(TargetName.MPC5674F.name())) {
            return getTpIsrCountSTM();
        }

        // The base 1 is always counted; the lock-time and budget group and the arrival group add
        // one each, giving at most 3.
        int iCount = 1;

        if (DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0 ||
            DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0 ||
            DefOsProp.OSNTPBGTS.isInt()          && DefOsProp.OSNTPBGTS.getIntValue() > 0 ||
            DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0 ||
            DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {

            ++ iCount;
        }
        if (DefOsProp.OSNTPTSKARRIV.isInt()  && DefOsProp.OSNTPTSKARRIV.getIntValue() > 0 ||
            DefOsProp.OSNTPISRARRIV.isInt()  && DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {

            ++ iCount;
        }
        return iCount;
    }

}
