package com.elnerix.tools.sysgen.calc;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * All cores are treated as one: each override ignores its core argument, so every core gets the
 * same ISRs, tasks and timing protection request.
 */
public class CalculatorMPC5660V4 extends CalculatorMPCV4 {

	@Override
	protected Vector<Element> getCat2IsrsForCore(int core) {
		Vector<Element> cat2Isrs = new Vector<Element>();
		// collected over all cores, regardless of the given one
		for(int lcore = 0; lcore < model.getNumberOfCores(); lcore++) {
			cat2Isrs.addAll(model.getIsrsForCore(lcore, 2));
		}
		return cat2Isrs;
	}

	@Override
	protected Vector<Element> getTPTaskForCore(int core) {
		// collected over all cores, regardless of the given one
		Vector<Element> TPTasks = new Vector<Element>();
		for(int lcore = 0; lcore < model.getNumberOfCores(); lcore++) {
			TPTasks.addAll(model.getObjsByTypeForCore("TASK", lcore));
		}
		return TPTasks;
	}

	@Override
	protected boolean tpRequested(int core) {
		// requested if any core requests it
		boolean tpRequested = false;

		// With zero cores the loop does not run and false is returned.
		for(int lcore = 0; lcore < model.getNumberOfCores(); lcore++) {
			if (model.isTPRequestedOnCore(lcore)) {
				tpRequested = true;
				break;
			}
		}
		return tpRequested;
	}
}
