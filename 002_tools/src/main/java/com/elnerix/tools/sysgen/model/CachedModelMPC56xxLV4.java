/*
 * Picks how timing-protection interrupt sources are counted for this target family. On MPC5674F,
 * getTpIsrCount reads global DefOsProp limit settings. On any other MCU it uses getTpIsrCountSTM,
 * which sums the per-core STM counts on multi-core setups and uses the inherited count otherwise.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.target.TargetName;

public class CachedModelMPC56xxLV4 extends CachedModelMPCV4 {

    public CachedModelMPC56xxLV4() throws ModelException {
        super();
    }
    
    @Override
    protected int getTpIsrCount() {
        
        String sTargetMcu = getFirstValueOrDefForContainedAttWithRelPath(_os, "TargetMCU");
        
        // A missing TargetMCU value takes the same path as any MCU other than MPC5674F.
        if (null == sTargetMcu || !TargetName.MPC5674F.name().equals(sTargetMcu)) {
            return getTpIsrCountSTM();
        }

        // The base 1 is always counted here, so a positive OSNTPBGTS alone gives 2, and a positive
        // OSNTPTSKARRIV as well gives 3.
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
    
    @Override
    protected int getTpIsrCountSTM() {
        
        int iCount = 0;
        
        // Only a core count above one switches to per-core counting for core ids 0 and 1.
        if (getNumberOfCores() > 1) {

            // sum over both cores
            for (int i_core_id = 0; i_core_id < 2; i_core_id ++) {

                iCount += getTpIsrCountSTM(i_core_id);
            }
        }
        else {
            iCount += super.getTpIsrCountSTM();
        }
        return iCount;
    }

}
