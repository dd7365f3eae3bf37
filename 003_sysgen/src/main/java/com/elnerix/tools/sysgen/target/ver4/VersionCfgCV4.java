/*
 * Builds the constant spinlock configuration table for the generated C configuration file. Each
 * spinlock in the model becomes one row: the next-lock index when nested spinlocks are enabled,
 * then the owning application's mask and id. Nothing is written when the model has no spinlocks.
 */
package com.elnerix.tools.sysgen.target.ver4;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.DataTypeMPC;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver3.VersionCfgCV3;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class VersionCfgCV4 extends VersionCfgCV3 {

    public VersionCfgCV4(OilGenModel _model) {
        super(_model);
    }

    /* (non-Javadoc)
     * @see com.elnerix.tools.sysgen.target.ver3.VersionCfgCV3#genSpinLock(java.io.PrintWriter)
     */
    @Override
    public void genSpinLock(PrintWriter out) {
        Array OsSpinlockCfgTable = new Array(DataTypeMPC.OSSPINLOCK.CONST(),
                "OsSpinlockCfgTable", null, Define.OSNSPINLOCKS);

        for (Element lock : oilModel.getSpinlockList()) {
            String name = Model.getObjName(lock);
            Array ar = new Array(DataTypeMPC.OSSPINLOCK.CONST(), "ar", name, 0,
                    null);
            // The next-lock column is present only when nested spinlocks are set, so the row width
            // follows that define.
            if (Define.OSNESTEDSPINLOCKS.isSet()) {
                String nextSpinLock = oilModel.model().getValue(lock,
                        "NEXT_SPINLOCK");
                // An empty NEXT_SPINLOCK ends the chain, and the spinlock count define stands in
                // for "no next lock".
                if (nextSpinLock.equals("")) {
                    ar.add(Define.OSNSPINLOCKS.getName());
                } else {
                    ar.add("OS_GETOBJIND(" + nextSpinLock + ")");
                }
            }
            int appMask = oilModel.getAppMask(lock);
            ar.add(appMask);
            // The id is that of the application owning this lock, looked up by its type and name
            // and written as a decimal string.
            String appId = String.format("%d",
                    oilModel.getAppsId(oilModel.getApp(Model.getObjType(lock), Model.getObjName(lock))));
            ar.add(appId);
            OsSpinlockCfgTable.add(ar);
        }
        // An empty table is skipped, so no zero-length array is declared.
        if (OsSpinlockCfgTable.getSize() > 0) {
            Writer.var(out, OsSpinlockCfgTable, 0);
        }
    }

}
