/*
 * Writes the C source table of spinlock configuration entries, one entry per spinlock from the
 * model, in the model's order. Each entry holds the spinlock's application mask, preceded by a
 * next-spinlock field only when nested spinlocks are enabled. The table is written only when it
 * has at least one entry.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Class to generate configuration C file configuration objects
 * 
 * 
 */
public class VersionCfgCV4 extends VersionCfgCV3 {

	public VersionCfgCV4(CachedModel model) {
		super(model);
	}

	@Override
	public void genSpinLock(PrintWriter p) {
		// Spinlocks
		Array tab = new Array(DataTypeMPC.OSSPINLOCK.CONST(), "OsSpinlockCfgTable", null, DefOsProp.OSNSPINLOCKS);
		for (Element spinlock : model.getSpinLocks()) {
			String name = BaseModel.getObjName(spinlock);
			Array cfgItem = new Array(DataTypeMPC.OSSPINLOCK.CONST(), "ar", name, 0, null);
			// The next-spinlock field exists only under this flag, so the number of fields per
			// entry depends on it.
			if (DefOsProp.OSNESTEDSPINLOCKS.getBoolValue()) {
				String nextSpinlockName = model.getFirstValueOrDefForContainedAttWithRelPath(spinlock, "NEXT_SPINLOCK");
				// A missing or AUTO NEXT_SPINLOCK value is written as the OSNSPINLOCKS name rather
				// than as an object index.
				if ((null == nextSpinlockName) || nextSpinlockName.equals("AUTO")) {
					cfgItem.add(DefOsProp.OSNSPINLOCKS.getName(), "next spinlock which may be nested after this spinlock");
				} else {
					cfgItem.add("OS_GETOBJIND(" + nextSpinlockName + ")", "next spinlock which may be nested after this spinlock");
				}
			}
			cfgItem.add(model.getAppMask(spinlock), "Application identification mask value");
			tab.add(cfgItem);
		}
		// With no spinlocks, nothing at all is written, not even an empty table.
		if (tab.getSize() > 0)
			Writer.var(p, tab, 0);
	}
}
