/*
 * Generator variant whose two hooks, genIOC and genSpinLock, write nothing to the given writer.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

public class VersionCfgHVx extends VersionBase {

    public VersionCfgHVx(CachedModel model) {
        super(model);
    }

    public void genIOC(PrintWriter wtr) {
    }

    public void genSpinLock(PrintWriter wtr) {
    }
}
