/*
 * Writes the spinlock section of the generated cfg.h: a comment heading, then one define per
 * spinlock that maps its name to a SpinlockIDType-cast object id.
 */
package com.elnerix.tools.sysgen.target.ver4;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.Generator;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgHVx;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class VersionCfgHV4 extends VersionCfgHVx {

    public VersionCfgHV4(OilGenModel _model) {
        super(_model);
    }

    /** 
     * Generate spinlock definitions for cfg.h file 
     * @param out output writer for printing file
     */
    @Override
    public void genSpinLock(PrintWriter out) {
        Writer.rem(out, "Spinlock");
        // Ids are numbered from 0 in getSpinlockList order, the same list the C table rows are
        // built from. For example, the third lock gets index 2.
        long index = 0;
        for (Element lock : oilModel.getSpinlockList()) {
            Define.Def def = new Define.Def(Model.getObjName(lock), "spinlock id");
            Writer.define(out, def.setValue("((SpinlockIDType)" +
                    Generator.mkObjId("OBJECT_SPINLOCK", index++) + ")"));
        }
    }

}
