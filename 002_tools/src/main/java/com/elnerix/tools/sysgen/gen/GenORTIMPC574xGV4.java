/*
 * Reuses every GenORTIMPC expression unchanged and registers three hardware counter addresses,
 * under the keys eMIOS0, eMIOS1 and eMIOS2.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIMPC574xGV4 extends GenORTIMPC {

    public GenORTIMPC574xGV4(CachedModel dnmodel) throws SysgenException {
        super(dnmodel);

        this.putHwCntAddress("eMIOS0", 0xffc38000L);
        this.putHwCntAddress("eMIOS1", 0xfbc38000L);
        this.putHwCntAddress("eMIOS2", 0xffc3c000L);
    }
}
