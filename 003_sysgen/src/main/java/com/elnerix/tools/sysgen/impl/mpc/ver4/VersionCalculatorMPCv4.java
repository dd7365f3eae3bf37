/*
 * Supplies the version-4 priority calculation for the MPC target. On a single-core OS it defers to
 * the inherited calculation. Otherwise it ranks the tasks of core 0 and core 1 separately and
 * writes the result into each task's and resource's "Prio" value. Raw PRIORITY values are turned
 * into dense ranks, and the ranks are then flipped against the core's highest rank.
 */
package com.elnerix.tools.sysgen.impl.mpc.ver4;

import com.elnerix.tools.sysgen.impl.mpc.VersionCalculatorMPC;
import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.ModelExtended;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionCalculatorMPCv4 extends VersionCalculatorMPC {

	public VersionCalculatorMPCv4(Calculator calc, ModelExtended model) {
		super(calc, model);
	}

	@Override
	public boolean generatePriorities() {

		// The first OS object supplies the core count, so the model must hold at least one OS
		// element or get(0) fails.
		Element os = model.getObjects("OS").get(0);
		// Only a core count of exactly 1 takes the inherited path; any other count runs the
		// per-core loop below, which is fixed to cores 0 and 1.
		if (model.getValueLong(os, "NumberOfCores") == 1){
			return super.generatePriorities();
		}
		else{
			for (int core = 0; core<2; core++){
				Vector<Element> resourceList = model.getObjForCore("RESOURCE", core);
				// RES_SCHEDULER is looked up across the whole model and dropped from each core's
				// resource list, so it never gets a per-core Prio here.
				Element resScheduler = model.getObjectTN("RESOURCE", "RES_SCHEDULER");
				if (resScheduler != null) {
					resourceList.remove(resScheduler);
				}

				Vector<Element> taskList = model.getObjForCore("TASK", core);

				// Sorting makes equal PRIORITY values adjacent, which the lastPrio check relies on
				// to collect each distinct value into v only once.
				Collections.sort(taskList, new Comp(model, "PRIORITY"));
				Vector<Long> v = new Vector<Long>();
				long lastPrio = -1;
				for (Element task : taskList) {
					long priority = model.getValueLong(task, "PRIORITY");
					if (priority != lastPrio) {
						v.add(priority);
						lastPrio = priority;
					}
				}

				// Each task or resource whose PRIORITY equals the i-th distinct value gets rank
				// i+1, so PRIORITY 5, 5, 10 on one core becomes ranks 1, 1, 2.
				for (int i=0; i<v.size(); i++) {
					for (Element task : taskList) {
						if (model.getValueLong(task, "PRIORITY") == v.get(i) ) {
							model.setValue(task, "Prio", i+1);
						}
					}

					for (Element res : resourceList) {
						if (model.getValueLong(res, "PRIORITY") == v.get(i) ) {
							model.setValue(res, "Prio", i+1 );
						}
					}
				}
				// A negative resource PRIORITY is copied as-is, and the flip loop later skips it
				// because only Prio >= 0 is flipped.
				for (Element res : resourceList) {
					if (model.getValueLong(res, "PRIORITY") < 0 ) {

						model.setValue(res, "Prio", model.getValueLong(res, "PRIORITY"));
					}
				}

				// With no tasks on the core, maxPrio stays 0.
				long maxPrio = 0;
				for (Element task : taskList) {
					maxPrio =  Math.max(maxPrio, model.getValueLong(task, "Prio"));
				}
				// Flipping by maxPrio turns ranks 1, 1, 2 into 1, 1, 0.
				for (Element task : taskList) {
					long prio = model.getValueLong(task, "Prio");
					prio = maxPrio - prio;
					model.setValue(task, "Prio", prio);
				}
				// Resources are flipped with the task maximum, so a resource sharing a task's
				// PRIORITY ends up with that task's flipped value.
				for (Element resource : resourceList) {
					long prio = model.getValueLong(resource, "Prio");
					if (prio >= 0) {
						prio = maxPrio - prio;
						model.setValue(resource, "Prio", prio);
					}
				}
			}

		}
		return true;
	}

}
