/*
 * Post-processes priorities for MPC targets after the generic calculator has assigned them. Task
 * priorities are inverted so the highest becomes 0, resource ceilings are inverted on the same
 * scale, and RES_SCHEDULER is set to 0. All changes are written into the model in place through
 * setValue.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.Values;

import java.util.Vector;

import org.w3c.dom.Element;

public class VersionCalculatorMPC implements Values
{
	protected Calculator calc;
	protected ModelExtended model;
	
	/**
	 * Create version calculator
	 * @param calc - parent calculator
	 * @param model - parent OIL model 
	 */
	public VersionCalculatorMPC(Calculator calc, ModelExtended model) 
	{
		this.calc = calc;
		this.model = model;
	}

	public boolean generatePriorities()
	{
		// If generic generation fails, nothing is inverted and false is passed on.
		if (!calc.generatePrio())
			return false;
		//reverse priorities
		Vector<Element> taskList = model.getObjects("TASK");
		long maxPrio = 0;
		for (Element task: taskList)
			maxPrio = Math.max(maxPrio, model.getValueLong(task, "Prio"));
		for (Element task: taskList)
		{
			long prio = model.getValueLong(task, "Prio");
			// With maxPrio 5, a task at 5 becomes 0 and one at 1 becomes 4; maxPrio comes from
			// tasks only, so resources are inverted against the same value.
			prio = maxPrio - prio;
			model.setValue(task, "Prio", prio);
		}
		Vector<Element> resourceList = model.getResWithoutResScheduler();
		for (Element resource: resourceList)
		{
			// check Prio
			long prio = model.getValueLong(resource, "Prio");
			// Negative resource priorities are left unchanged rather than inverted.
			if (prio >= 0)
			{
				prio = maxPrio - prio;
				model.setValue(resource, "Prio", prio);
			}
		}
		Element resScheduler = model.getObjectTN("RESOURCE", "RES_SCHEDULER");
		if (resScheduler != null) 
		{
			// RES_SCHEDULER is not among the resources inverted above and is set directly to 0,
			// the value the highest-priority task receives.
			model.setValue(resScheduler, "Prio", 0L);
		}
		return true;
	}
}
