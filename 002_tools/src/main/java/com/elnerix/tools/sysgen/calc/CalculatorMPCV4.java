package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Timer and priority calculator for multi-core MPC targets.
 */
public class CalculatorMPCV4 extends CalculatorMPC {


	@Override
	public boolean generatePriorities() throws SysgenException
	{
		// With a single core the inverted scheme of CalculatorMPC is used, including Prio 0 for
		// RES_SCHEDULER.
		if (model.getContainedAttValue(os, "NumberOfCores", 0L) == 1)
			return super.generatePriorities();

		// @todo this code makes assumption that there are only two CPU cores.
		// RES_SCHEDULER is left out of the per-core resources.
		for(int _core = 0; _core < 2; _core++) {
			List<Element> ressForCore = model.getRessForCore(_core);
			Element schedulerRes = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
			if (null != schedulerRes) {
				ressForCore.remove(schedulerRes);
			}
			// Sort the task by priority in this CPU core, and remove same priority
			Vector<Element> tasksForCore = model.getObjsByTypeForCore("TASK", _core);
			Collections.sort(tasksForCore, new ContainedAttValueComparator(model, "PRIORITY"));
			Vector<Long> prioList = new Vector<Long>();
			long lastPrio = -1;
			// Duplicates are dropped only because equal PRIORITY values are adjacent after the
			// sort.
			for (Element task : tasksForCore) {
				long prio = model.getContainedAttValue(task, "PRIORITY", 0L);
				if (prio != lastPrio) {
					prioList.add(prio);
					lastPrio = prio;
				}
			}

			// Assign Prio 1..n without gaps, from the lowest priority to the highest;
			// tasks and resources with the same PRIORITY get the same Prio.
			for (int i = 0; i < prioList.size(); ++i) {
				for (Element task : tasksForCore) {
					if (model.getContainedAttValue(task, "PRIORITY", 0L) == prioList.get(i)) {
						Element prioAttr = model.getContainedAttsByRelPath(task, "Prio", true, false, true, i+1).get(0);
						model.setAttValue(prioAttr, "" + (i + 1));
					}
				}
				for (Element res : ressForCore) {
					if (model.getContainedAttValue(res, "PRIORITY", 0L) == prioList.get(i)) {
						Element prioAttr = model.getContainedAttsByRelPath(res, "Prio", true, false, true, i+1).get(0);
						model.setAttValue(prioAttr, "" + (i + 1));
					}
				}
			}

			// Resources with negative PRIORITY keep it as Prio
			for (Element res : ressForCore) {
				long prio = model.getContainedAttValue(res, "PRIORITY", 0L);
				if (prio < 0) {
					prio = model.getContainedAttValue(res, "PRIORITY", 0L);
					Element prioAttr = model.getContainedAttsByRelPath(res, "Prio", true, false, true, prio).get(0);
					model.setAttValue(prioAttr, "" + prio);
				}
			}

			// Now tasks and resources in this core have prio attribute assigned
			generatePriorities(tasksForCore, ressForCore);
		}
		// Unlike the single-core path, RES_SCHEDULER receives no Prio here.
		return true;
	}

	/**
	 * Needed when at least one application is not TRUSTED=TRUE. With no applications, both sizes
	 * are 0 and the result is false.
	 */
	@Override
	public boolean memoryProtectionNeeded() {
		return
			model.getObjsByTypeWithAttValue(
				"APPLICATION", "TRUSTED", "TRUE").size()
		!= model.getObjsByType("APPLICATION").size();
	}
}
