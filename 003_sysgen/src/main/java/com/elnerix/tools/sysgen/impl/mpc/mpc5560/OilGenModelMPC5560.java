/*
 * Adapts the MPC model for this chip: task ids follow list order, ISR2s keep their given order,
 * and each stack size gets the pattern size added and is then aligned.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.target.ModelExtended;

import org.w3c.dom.Element;

public class OilGenModelMPC5560  extends OilGenModelMPC {
	
	public OilGenModelMPC5560(ModelExtended _model) {
		super(_model);
	}

	@Override
	protected void assignTaskIds() {
		// Ids are zero-based positions in taskList, so the first task gets 0 and the third gets 2.
		for (int i = 0; i < taskList.size(); i++) {
			Element task = taskList.get(i);
			model().setValue(task, "Id", i);
		}
	}

	@Override
	public boolean isUseTos() {
		// Only SC1 together with a class other than ECC1 returns false.
		if(sc.equals("SC1") && !cc.equals("ECC1")) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	protected void sortIsr2() {
		return;
	}
	
	@Override
	public long getStackSize(Element runnable)
	{
		long stackSize = model().getValueLong(runnable, "STACKSIZE");
		stackSize += getPatternStackSize();
	    stackSize =	aligne(stackSize, 3);
		return stackSize;
	}	
}
