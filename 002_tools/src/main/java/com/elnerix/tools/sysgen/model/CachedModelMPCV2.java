/*
 * Counts timing-protection interrupt sources from global DefOsProp settings rather than per-core
 * task lists, and returns 0 when timing protection is inactive.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;

public class CachedModelMPCV2 extends CachedModelMPC
{

    @Override
    protected int getTpIsrCount()
    {
        int iCount = 0;
        
        if (tpActive())
        {
        	// An active setup starts at 1, and each of the four groups below with a positive
        	// integer setting adds one more.
        	iCount = 1;
        	
        	if (DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0 ||
                    DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {

                ++ iCount;
            }
            if (DefOsProp.OSNTPBGTS.isInt() && DefOsProp.OSNTPBGTS.getIntValue() > 0) {

                ++ iCount;
            }
            // A positive OSNTPISRARRIV also meets the next test, so on its own it adds 2; the
            // result then is 1 + 2 = 3.
            if (DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0 ||
                    DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0 ||
                    DefOsProp.OSNTPISRARRIV.isInt()       && DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {

                ++ iCount;
            }
            if (DefOsProp.OSNTPTSKBGTS.isInt()   && DefOsProp.OSNTPTSKBGTS.getIntValue() > 0 ||
                DefOsProp.OSNTPISRARRIV.isInt()  && DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {

                ++ iCount;
            }
        }
        return iCount;
    }
}
