/*
 * Reuses every GenORTIMPC expression unchanged and only registers one hardware counter address
 * under the key eMIOS.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIMPC5600V2 extends GenORTIMPC {

    public GenORTIMPC5600V2(CachedModel dnmodel) throws SysgenException {
        super( dnmodel);
        
        this.putHwCntAddress("eMIOS", 0xfffe4028L);
    }

}
