/*
 * Reuses every GenORTIMPC expression unchanged and only registers one hardware counter address
 * under the key eMIOS.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIMPC56xxLV3 extends GenORTIMPC {

    public GenORTIMPC56xxLV3(CachedModel dnmodel) throws SysgenException {
        super(dnmodel);

        this.putHwCntAddress("eMIOS", 0xfffe4028L);
    }

}
