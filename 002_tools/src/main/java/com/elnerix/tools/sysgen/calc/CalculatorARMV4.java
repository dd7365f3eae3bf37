/*
 * With more than one core, ranks each core's distinct PRIORITY values densely and then inverts the
 * ranks through the ARM helper. A single-core setup uses the ARM calculation unchanged.
 */
package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
* Class implementing ARMV4 specific priority calculation
* Calculates priorities for task and resources from priority list
*/
public class CalculatorARMV4 extends CalculatorARM{	
	@Override
	public boolean generatePriorities() throws SysgenException{
		
		// Only a NumberOfCores of exactly 1 takes the ARM path; any other value runs the loop for
		// cores 0 and 1.
		if (model.getContainedAttValue(os,  "NumberOfCores", 0L) == 1L) {
			return super.generatePriorities();
		}
		
		List<Element> ressForCore;
		Vector<Element> tasksForCore ;
		Comparator<Element> comparator;
		
		for (int coreId = 0; coreId < 2; coreId ++) {
			ressForCore = model.getRessForCore(coreId);
			Element rScheduler = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
			if (null != rScheduler) {
				// RES_SCHEDULER is removed from each core's list, so this method writes no Prio
				// for it.
				ressForCore.remove(rScheduler);
			}
			tasksForCore = model.getObjsByTypeForCore("TASK", coreId);
			comparator = new ContainedAttValueComparator(model, "PRIORITY");
			// Sorting places equal PRIORITY values next to each other, so comparing each value
			// with the previous one collects every distinct value once.
			Collections.sort(tasksForCore, comparator);
			long lastPriority = -1l;
			Vector<Long> uniquePrioritis = new Vector<Long>();
			for (Element t : tasksForCore) {
				long p = model.getContainedAttValue(t,
						"PRIORITY", 0L);
				if (p != lastPriority) {
					uniquePrioritis.add(p);
					lastPriority = p;
				}
			}

			// PRIORITY values 10, 10 and 20, sorted in that order, give ranks 1, 1 and 2.
			for (int i=0; i<uniquePrioritis.size(); i++) {
				for (Element t : tasksForCore) {
					if (model.getContainedAttValue(t, "PRIORITY",  0L) == uniquePrioritis.get(i)) {
						Element prio = model.getContainedAttsByRelPath(t,
								"Prio", true, false, true,
								(i+1)).get(0);
						model.setAttValue(prio,  (i+1) + "");
					}
				}
				
				// Set Priority for Resources
				for (Element res: ressForCore) {
					if (model.getContainedAttValue(res, "PRIORITY",  0L) == uniquePrioritis.get(i)) {
						Element prio = model.getContainedAttsByRelPath(res,
								"Prio", true, false, true,
								(i+1)).get(0);
						model.setAttValue(prio,  (i+1) + "");
					}
				}
			}

			// Resources with a negative priority keep that value as their Prio
			for (Element res: ressForCore) {
				if (model.getContainedAttValue(res, "PRIORITY",  0L) < 0) {
					long p = model.getContainedAttValue(res, "PRIORITY",  0L);
					Element prio = model.getContainedAttsByRelPath(res,
							"Prio", true, false, true,
							p).get(0);
					model.setAttValue(prio,  p + "");
				}
			}

			// The ranks 1, 1 and 2 are inverted to 1, 1 and 0; resources with a negative Prio are
			// skipped there and keep their PRIORITY.
			generatePriorities(tasksForCore, ressForCore);
		}


		return true;
	}
}
