/*
 * Writes C header declarations for version 4 configuration. It declares an extern prototype for
 * each IOC receiver's pull callback when one is configured. It also writes a define for each
 * spinlock id. Spinlock ids are numbered in the order the model returns its spinlocks.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.VersionCfgHVx;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class to generate configuration C header file data for version 4.
 * 
 * 
 */
public class VersionCfgHV4 extends VersionCfgHVx {

	public VersionCfgHV4(CachedModel model) {
		super(model);
	}

	/**
	 * Generate IOC callback function prototype
	 * 
	 * @param receiver IOC XML element
	 * @param p print writer
	 */
	private void gen_Callback(Element receiver, PrintWriter p) {
		String callbackName = model.getFirstValueOrDefForContainedAttWithRelPath(receiver,
				ModelUtil.path("RECEIVER", "RECEIVER_PULL_CB"));
		// A null or AUTO callback name yields no prototype, so only explicitly named callbacks are
		// declared.
		if (null != callbackName && !callbackName.equals("AUTO")) {
			Func cb = new Func(DataType.VOID, callbackName, "IOC callback function prototype");
			cb.addArgs(DataType.VOID, null);
			Writer.extern(p, cb, 0);
		}
	}

	@Override
	public void genIOC(PrintWriter p) {
		Vector<Element> receivers = model.getIocs();
		// The IOC remark is written only when there are receivers.
		if (receivers.size() > 0) {
			Writer.rem(p, "IOC");
			for (Element receiver : receivers) {
				gen_Callback(receiver, p);
			}
		}
	}

	@Override
	public void genSpinLock(PrintWriter p) {
		// Spinlocks
		Writer.rem(p, "Spinlock");
		// The running index gives the first spinlock 0, the second 1, and so on. Each index is
		// passed with OBJECT_SPINLOCK to build the id, which is then cast to SpinlockIdType.
		long ind = 0;
		for (Element spinlock : model.getSpinLocks()) {
			Def def = new Def(BaseModel.getObjName(spinlock), "spinlock id");
			Writer.define(p, def.setValue("((SpinlockIdType)" + Model.mkObjIdMC("OBJECT_SPINLOCK", ind++, 0) + ")"));
		}
	}
}
