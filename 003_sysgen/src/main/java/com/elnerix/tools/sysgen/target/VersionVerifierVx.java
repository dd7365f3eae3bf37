package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.Mess;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Checks that apply to every version live here. The abstract methods below hold the
 * version-specific rules.
 */
public abstract class VersionVerifierVx implements Values, Mess {

	protected ModelExtended model;
	protected Element os;

	public VersionVerifierVx(ModelExtended _model, Element _os) {
		model = _model;
		os = _os;
	}

	public boolean checkNumberOfCore() {
		return true;
	}
	
	/**
	 * 
	 * @return True if all checks are passed
	 */
	public boolean CheckPriorityNumber() {
		// Returns false if any two tasks share a PRIORITY value; each duplicate is reported
		// through checkTaskPrio.
		Vector<Element> taskList = model.getObjects("TASK"); // get all task
		return checkTaskPrio(taskList);
	}

	/**
	 * 
	 * @return true if reletion are needed for this BCC
	 */
	public boolean isCheckReletion() {
		// Relations are checked only for scalability classes SC3 and SC4. Any other value,
		// including an empty one, gives false.
		String SC = model.getValue(os, "SCALABILITYCLASS");
		if (!SC.equals("SC3") && !SC.equals("SC4")) {
			return false;
		} else
			return true;

	}

	/**
	 * This method is used to get the MAXALLOWEDVALUE attribute of a counter
	 * @param ctr Counter element
	 * @return MAXALLOWEDVALUE value, or the hardware limit for HARDWARE counters
	 */
	protected long getMaxAllowedValue(Element ctr)
	{
		long maxAllowedValue = model.getValueLong(ctr, "MAXALLOWEDVALUE");
		
		// For HARDWARE counters the configured MAXALLOWEDVALUE is read but then replaced by the
		// fixed hardware limit.
		if (model.getValue(ctr, "TYPE").equals("HARDWARE"))
			maxAllowedValue = Constants.MAXALLOWEDVALUE;
		
		return maxAllowedValue;
	}
	
	// Version inspecific

	protected abstract boolean CheckSCHEDULETABLE(Element schedule);

	protected abstract boolean checkCounterUnit(Element counter, boolean checkUnit);
	
	protected abstract  boolean isCountLimit(long count, long maxAllowedValue);

	protected abstract boolean checkTaskTimeFrame(boolean inNanoSeconds, Element ctr, long period, long cycle);

	/**
	 * Checks ISR equality of Timing Protection Time obs and Max execution time
	 * @param tpval TIMING PROTECTION TIME obs
	 * @param maxExecTime MAX EXECUTION TIME attribute
	 * @param cycleTime
	 * @return True if check is passed
	 */
	protected abstract boolean isTPForIsrEnable(long tpval, long maxExecTime, long cycleTime);

	protected abstract boolean isTimingProtectionSet(long value1, long value2);

	protected boolean isMemoryProtection(String scalability) {
		if ((!scalability.equals("SC3")) && (!scalability.equals("SC4"))) {
			return false;
		} else
			return true;
	}

	/**
	 * The first application whose object list names schedName decides the result. Later
	 * applications are never consulted. The result is false when no application names the
	 * schedule.
	 */
	protected boolean CheckTaskReference(String object, String schedName,  String taskName) { 
		Vector<Element> apps = model.getObjects("APPLICATION");
		String appName = null;
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			Element app = (Element) iterator.next();
			appName = ModelBase.getObjName(app);
			Vector<Element> sts = model.getAttrs(app, object, false);
			for (Iterator iterator1 = sts.iterator(); iterator1.hasNext();) {
				Element st = (Element) iterator1.next();
				if(st.getAttribute("value").equals(schedName))
				{
					Vector<Element> tasks = model.getAttrs(app, "TASK", false);
					for (Iterator iterator2 = tasks.iterator(); iterator2.hasNext();) {
						Element task = (Element) iterator2.next();
						if(task.getAttribute("value").equals(taskName)){
							return true;
						}
					}
					// Reached only when the owning application does not list the task itself. The
					// task still passes if it names that application as an accessing application.
					Element tsk = model.getObjectByName(taskName);
					Vector<Element> taskApps = model.getAttrs(tsk, "ACCESSING_APPLICATION", false);
					for (Iterator iterator3 = taskApps.iterator(); iterator3.hasNext();) {
						Element taskApp = (Element) iterator3.next();
						if(taskApp.getAttribute("value").equals(appName)){
							return true;
						}
						
					}
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Each task is compared with every later task, and only the later one of an equal pair is
	 * reported, once. Example: priorities 3, 3, 3 report the second and third tasks and return
	 * false. An empty list returns true.
	 */
	protected boolean checkTaskPrio(Vector<Element> taskList) {
		Vector<Element> tasksToReport = new Vector<Element>();
		for (int i = 0; i < taskList.size(); i++) {
			Element task = taskList.get(i);
			long prio = model.getValueLong(task, "PRIORITY");
			for (int j = i + 1; j < taskList.size(); j++) {
				Element task1 = taskList.get(j);
				if (model.getValueLong(task1, "PRIORITY") == prio &&
						!tasksToReport.contains(task1)) {
					Messages.OutputMessage(model, task1, "PRIORITY",
							msg73);
					tasksToReport.add(task1);
				}
			}
		}
		if (tasksToReport.size() == 0)
			return true;
		else
			return false;
	}

}
