/*
 * Derives OS configuration values from the loaded model and writes them back with setValue.
 * generateAUTO fills in conformance class, scalability class, scheduling policy, event masks, the
 * timing-protection ISR priority and, through the subclass, timer settings. generateExtended
 * raises resource priorities to ceilings, ranks them into dense Prio values, derives internal
 * priorities, finds the highest ISR priority and numbers application modes. init must run first,
 * because every step reads or writes the stored model and OS element. Errors are reported through
 * Messages with the msg constants, and a failing step returns false.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Subclasses supply the target-specific timer computation and system frequency; MAX_PRIO and
 * MAX_TASKS come from Constants.
 */
public abstract class Calculator extends Constants implements Values, Mess {
	protected  ModelExtended model;
	protected 	Element os;

	public void init(ModelExtended _model) {
		model = _model;
		// os stays unset when the model has no OS object, and generateAUTO reports that as msg116.
		if (model.getObjects("OS").size()>0) os = model.getObjects("OS").get(0);
	}

	/**
	 * Performs automatic assignment of some BCC/ECC values and Scalability Classes.
	 */
	public boolean generateAUTO() {
		if (os==null){
			Messages.OutputMessage(model, model.getModules().get("Os"),	"CPU", msg116, new Object[]{"OS"});
			return false;
		}

		// Compound &= on booleans does not short-circuit, so every generator still runs after an
		// earlier one fails, while any single false makes the overall result false.
		boolean  result = true;
	result &= generateCC();
	result &= generateSC();
	result &= generateSCHEDULE();
	result &= generateEventMasks();
		result &= generateTPPriority();
	result &= _generateTimerSettings();

		return result;
	}

	/**
	 * Computes resource, task and internal priorities and the highest ISR priority,
	 * and numbers the application modes.
	 */
	public boolean generateExtended() {
		// Order matters: resource PRIORITY is raised to ceilings first, generatePriorities then
		// ranks those values into Prio, and generateInternalPriorities reads the Prio just
		// written.
		boolean  result = true;
		result &= generateResourcePriorities();
		result &= generatePriorities();
		result &= generateInternalPriorities();
		result &= generateMaxIsrPrio();

		numerateAppmodes();
		return result;
	}

	/**
	 * Ids run 0, 1, 2, … in the order getObjects returns the APPMODE elements.
	 */
	private void numerateAppmodes(){
		int nextAppmodeId = 0;
		Vector<Element> appmodes = model.getObjects("APPMODE");
		for (int i = 0; i < appmodes.size(); i++) {
			Element appmode = appmodes.get(i);
			model.setValue(appmode,"id",nextAppmodeId++);
		}
	}

	/**
	 * Filled by GetAppProperties and used to choose the conformance and scalability classes.
	 */
	public class AppProperties {
		public boolean extendedTask;
		public boolean memoryProtection;
		public boolean timingProtection;
	};
	private boolean generateSC() {
		// An explicit class is kept; AUTO is replaced, e.g. one APPLICATION object plus one task
		// with TIMING_PROTECTION TRUE gives SC4.
		if (model.getValue(os, "SCALABILITYCLASS").equals("AUTO")) {
			AppProperties props = GetAppProperties();
			if (props.memoryProtection && props.timingProtection)
					model.setValue(os, "SCALABILITYCLASS", "SC4");
			else if (props.memoryProtection)
				model.setValue(os, "SCALABILITYCLASS", "SC3");
			else if (props.timingProtection)
				model.setValue(os, "SCALABILITYCLASS", "SC2");
			else
				model.setValue(os, "SCALABILITYCLASS", "SC1");
		}
		return true;
	}

	private boolean generateCC() {
		if (model.getValue(os, "CC").equals("AUTO")) {
			AppProperties props = GetAppProperties();
			String cc;
			// A single task that lists any EVENT is enough to select ECC1; otherwise BCC1.
			if (props.extendedTask)
				cc = "ECC1";
			else
				cc = "BCC1";
			model.setValue(os, "CC", cc);
		}
		return true;
	}

	/**
	 * Properties are recomputed on every call, so generateCC and generateSC each scan the model
	 * separately.
	 */
	private AppProperties GetAppProperties() {
		AppProperties res = new AppProperties();
		Vector<Element> taskList = model.getObjects("TASK");
		for (Element task : taskList) {
			if (model.getValues(task, "EVENT").size() != 0)
				res.extendedTask = true;
		}

		// Memory protection is assumed as soon as any APPLICATION object exists.
		res.memoryProtection = model.getObjects("APPLICATION").size()>0;

		// Timing protection counts tasks and ISRs together, so one protected object of either kind
		// sets it.
		res.timingProtection = model.getObjects("TASK", "TIMING_PROTECTION", "TRUE").size()
		+ model.getObjects("ISR", "TIMING_PROTECTION", "TRUE").size() > 0;

		return res;
	}

		/**
		 * IntPrio is the Prio of the task's first INTERNAL resource, or the task's own Prio when
		 * it lists none.
		 */
		private boolean generateInternalPriorities() {
		Vector<Element> taskList = model.getObjects("TASK");
		for (Element task : taskList) {
			String prioValue = model.getValue(task, "Prio");
			Vector<Element> resources = model.getValuesObj(task, "RESOURCE");
			for (Element resource: resources)
			{
				if (model.getValue(resource, "RESOURCEPROPERTY").equals("INTERNAL"))
				{
					prioValue = model.getValue(resource, "Prio");
					break;
				}
			}
			model.setValue(task, "IntPrio", prioValue);
		}
		return true;

	}
	/**
	 * Protected hook, so a subclass can replace the ranking used by generateExtended.
	 */
	protected boolean generatePriorities() {
		return generatePrio();
	}

	//allocate task priorities
	public boolean generatePrio() {
		Vector<Element> resourceList = model.getResWithoutResScheduler();
		Element resScheduler = model.getObjectTN("RESOURCE", "RES_SCHEDULER");
		Vector<Element> taskList = model.getObjects("TASK");
		// Ascending sort makes equal PRIORITY values adjacent, so one pass can collect the
		// distinct values in order.
		Collections.sort(taskList, new Comp(model, "PRIORITY"));

		Vector<Long> v = generatePrio(resourceList, taskList);
		if (checkPrio(v)) {
			if(model.resScheduler() && (resScheduler!=null))
				model.setValue(model.getObjectTN("RESOURCE", "RES_SCHEDULER"), "Prio", v.size());
			return true;
		} else
			return false;
	}

	private boolean checkPrio(Vector<Long> v) {
		// Fails with msg800 when the number of distinct task priorities exceeds MAX_PRIO.
		if (v.size() > MAX_PRIO) {
			Messages.OutputMessage(model,os, null, msg800, new Object[]{Integer.valueOf(MAX_PRIO)});
			return false;
		}
		return true;
	}

	/**
	 * Maps raw PRIORITY values to dense ranks starting at 1, e.g. tasks 5, 5, 9 give v = [5, 9]
	 * and Prio 1, 1, 2; resources whose PRIORITY equals a task value share that rank. Returns the
	 * distinct values in ascending order.
	 */
	private Vector<Long> generatePrio(Vector<Element> resourceList,
			Vector<Element> taskList) {
		Vector<Long> v = new Vector<Long>();
		long lastPrio = -1;
		for (Element task : taskList) {
			long priority = model.getValueLong(task, "PRIORITY");
			if (priority != lastPrio) {
				v.add(priority);
				lastPrio = priority;
			}
		}
		for (int i = 0; i < v.size(); i++) {
			for (Element task : taskList) {
				if (model.getValueLong(task, "PRIORITY") == v.get(i))
					model.setValue(task, "Prio", i + 1);
			}
			for (Element res : resourceList) {
				if (model.getValueLong(res, "PRIORITY") == v.get(i))
					model.setValue(res, "Prio", i + 1);
			}
		}
		// Resources with negative PRIORITY (ISR-derived ceilings) match no task value and keep the
		// raw negative number as Prio.
		for (Element res : resourceList)
		{
		    if (model.getValueLong(res, "PRIORITY") < 0)
		    model.setValue(res, "Prio", model.getValueLong(res, "PRIORITY"));
		}
		return v;
	}

	/**
	 * Set of resources connected through RESOURCEPROPERTY.LINKEDRESOURCE; members of one group end
	 * up with the same PRIORITY.
	 */
	class ResGroup extends Vector<Element> {
		private static final long serialVersionUID = -1195546554632117258L;

		/**
		 * True when any member links to the given resource.
		 */
		boolean refersTo(Element to) {
			for (Element res : this)
				if (model.getValueObj(res, "RESOURCEPROPERTY.LINKEDRESOURCE") == to)
					return true;
			return false;
		}

		/**
		 * True when r's link target is already a member.
		 */
		boolean referedBy(Element r) {
			Element to = model.getValueObj(r, "RESOURCEPROPERTY.LINKEDRESOURCE");
			return contains(to);
		}
	};

	/**
	 * Places each resource in a group, merging every group it links into or that links to it. An
	 * INTERNAL link target is reported and makes the result false, but grouping continues.
	 */
	private boolean buildResGroups(Vector<ResGroup> groups) {
		boolean success = true;
		Vector<Element> resourceList = model.getObjects("RESOURCE");
		for (Element res : resourceList) {
			Element to = model.getValueObj(res, "RESOURCEPROPERTY.LINKEDRESOURCE");
			if (to != null)
				success &= checkResLinkTarget(to, res);

			Vector<ResGroup> matchingGroups = null;
			for (ResGroup grp : groups) {
				// Java precedence reads this as (to != null && referedBy) || refersTo.
				if (to != null && grp.referedBy(res) || grp.refersTo(res)) {
					if (matchingGroups == null)
						matchingGroups = new Vector<ResGroup>();
					matchingGroups.add(grp);
				}
			}
			if (matchingGroups == null) {
				ResGroup newGroup = new ResGroup();
				newGroup.add(res);
				groups.add(newGroup);
			} else {
				// The resource joins the first matching group; the other matches are folded into
				// it and removed from groups, so two groups joined by this resource become one.
				matchingGroups.get(0).add(res);
				while (matchingGroups.size() > 1) {
					matchingGroups.get(0).addAll(matchingGroups.get(1));
					groups.remove(matchingGroups.get(1));
					matchingGroups.remove(1);
				}
			}
		}
		return success;
	}

	private boolean checkResLinkTarget(Element r, Element res) {
		String prop = model.getValue(r, "RESOURCEPROPERTY");
		if (prop.equals("INTERNAL")) {
			Messages.OutputMessage(model,res, "RESOURCEPROPERTY.LINKEDRESOURCE", msg509, new Object[0]);
			return false;
		}
		return true;
	}

	/**
	 * Sets each used resource's PRIORITY to its ceiling: the highest task priority, or a negative
	 * value once any ISR uses it. E.g. tasks 3 and 7 give 7; adding an ISR with priority 2 gives
	 * -3.
	 */
	private void assignPrioToRes() {
		Vector<Element> resourceList =  model.getResWithoutResScheduler();
		for (Element resource : resourceList) {
			String resName = ModelBase.getObjName(resource);
			// Starting at 0 lets any negative ISR value win the "<" comparison below, so ISR use
			// always overrides task priorities.
			long maxPrio = 0;
			boolean used = false;
			Vector<Element> taskList = model.getObjects("TASK", "RESOURCE",	resName);
			for (Element task : taskList) {
				used = true;
				long prio = model.getValueLong(task, "PRIORITY");
				if (prio > maxPrio)
					maxPrio = prio;
			}
			Vector<Element> isrList = model.getObjects("ISR", "RESOURCE", resName);
				for (Element isr : isrList) {
				used = true;
				long prio = model.getValueLong(isr, "PRIORITY");
				// -1 needed, because "0" and "-0" represent the same value in
				// the case of priority
				prio = -(prio+1);
				// prios are negative, so must use "<"
				if (prio < maxPrio)
					maxPrio = prio;
			}
			// Resources used by no task or ISR keep their configured PRIORITY.
			if (used)
				model.setValue(resource, "PRIORITY", maxPrio);
		}
	}

	/**
	 * After ceilings are assigned, every member of a linked group takes one common value; a group
	 * with an internal link target stops the whole step before any value is written.
	 */
	private boolean generateResourcePriorities() {
		assignPrioToRes();
		Vector<ResGroup> groups = new Vector<ResGroup>();
		boolean success = buildResGroups(groups);
		if (!success)
			return false;
		for (ResGroup grp : groups) {
			long maxPrio = 0;
			for (Element res : grp) {
				long prio = model.getValueLong(res, "PRIORITY");
				// Positive values only raise the maximum while it is still non-negative, and
				// negative values always pull it lower, so negatives dominate regardless of order:
				// 4, -2, 6 gives -2 for all members.
				if (prio > 0 && maxPrio >= 0 && prio > maxPrio)
					maxPrio = prio;
				if (prio < 0 && prio < maxPrio)
					maxPrio = prio;
			}
			for (Element res : grp)
				model.setValue(res, "PRIORITY", maxPrio);
		}
		return true;
	}

	/**
	 * Stores the greatest priority of the category 2 ISRs and the timer ISRs.
	 */
	private boolean generateMaxIsrPrio(){
		// Starting at 0 means negative priorities are never stored as the maximum.
		long prio, maxPrio = 0;

		// Scanning ISRs of Category 2
		Vector<Element> isrList = model.getObjects("ISR");
		for (Element isr : isrList) {
			Long category = model.getValueLong(isr, "CATEGORY");
			if(category == 2)
			{
				Long isrPrio = model.getValueLong(isr, "PRIORITY");
				if((prio = isrPrio) > maxPrio){
					maxPrio = prio;
				}
			}
		}

		// Updating the MaxIsrPrio, taken into account the ISR priorities of timers

		//Scanning Sytem timer isr prio
		prio = model.getValueLong(os, "TargetMCU.SysTimer.ISRPRIORITY");
		if(prio > maxPrio) maxPrio = prio;

		//Scanning Second timer isr prio
		prio = model.getValueLong(os, "TargetMCU.SecondTimer.ISRPRIORITY");
		if(prio > maxPrio) maxPrio = prio;

		// //Scanning Sytem timer isr prio for core1
		prio = model.getValueLong(os, "TargetMCU.SysTimerCore1.ISRPRIORITY");
		if(prio > maxPrio) maxPrio = prio;

		//Scanning Second timer isr prio for core1
		prio = model.getValueLong(os, "TargetMCU.SecondTimerCore1.ISRPRIORITY");
		if(prio > maxPrio) maxPrio = prio;

		// Saving the computation result
		model.setValue(os, "MaxIsrPrio", maxPrio);

		return true;
	}
	/* --------------- timer ---------------- */

	protected abstract boolean _generateTimerSettings();

	/**
	 * Returns the prescaler name.
	 *
	 * @return always "prescaler".
	 */
	protected final String getPrescName(String mcu, Element t) {
		// Fixed name regardless of the MCU or timer.
		return "prescaler";
	}

	protected void setModulo(String mcu, Element t, long modulo) {
			// Pairs with getModulo, which reads the same path back as a string.
			model.setValue(t, "TimerHardware.TimerModuloValue", modulo);
	}

	protected void setPrescaler(String mcu, Element t, int prescaler) {
			// Pairs with getPrescaler, which reads the same path back as a string.
			model.setValue(t, "TimerHardware.Prescaler.Value", prescaler);
	}

	protected String getModulo(String mcu, Element t) {
			return model.getValue(t, "TimerHardware.TimerModuloValue");
	}

	protected String getPrescaler(String mcu, Element t) {
			return model.getValue(t, "TimerHardware.Prescaler.Value");
	}


	protected abstract double getSysFreq();


	/* --------------- EVENT MASK GENERATION WITH BIT REUSE ---------------- */

	private boolean generateEventMasks(){
		// Assigns event mask bits, letting events that never share a task share a bit. Each fixed
		// mask bit and each AUTO event becomes a CEvent; entries are marked with their tasks,
		// merged by bit and then by disjoint task sets, and free bits are handed to bitless
		// groups. AUTO MASK values and EventMaskSize are then written.
		boolean result = true;
		boolean extendedTasks = false;
		Vector<CEvent> eventArray = new Vector<CEvent>();
		Vector<Element> events = model.getObjects("EVENT");
		for (Element curEvent : events) {
			String eventName = ModelBase.getObjName(curEvent);
			if(model.getValue(curEvent, "MASK").equals("AUTO")){
				CEvent event = new CEvent(MAX_TASKS, eventName, curEvent);
				eventArray.add(event);
			} else {
				long mask = model.getValueLong(curEvent, "MASK");

				// A fixed mask of 0 sets no bit and is reported as msg502.
				if(mask ==0) {
					result &= Messages.OutputMessage(model, curEvent, "MASK", msg502, new Object[0]);
				} else {
					int index =0;
					int bitMask = 1;
					while(index<32) {
						// One entry per set bit, e.g. 0x5 gives entries at bits 0 and 2. At bit 31
						// bitMask is negative as an int; the & with 0xFFFFFFFFL widens it to the
						// unsigned long 2^31.
						if((mask & (bitMask & 0xFFFFFFFFL))!=0){
							CEvent event = new CEvent(MAX_TASKS, eventName, curEvent);
							event.SetBitPosition(index);
							eventArray.add(event);
						}
						index++;
						bitMask <<= 1;
					}
				}
			}
		}
		// mark the tasks
		Vector<Element> tasks = model.getObjects("TASK");
		for (int taskIndex = 0; taskIndex < tasks.size(); taskIndex++) {
			Element task = tasks.get(taskIndex);
			Vector<String> eventNames = model.getValues(task, "EVENT");
			for (int nameIndex = 0; nameIndex < eventNames.size(); nameIndex++) {
				String eventName = eventNames.get(nameIndex);
				// Any task with events means the application has extended tasks.
				extendedTasks = true;
				for (CEvent event : eventArray) {
					if(event.GetEventNames().get(0).equals(eventName)) {
						// The task's position in the TASK list is its bit in the entry's task set.
						event.GetTaskSet().set(taskIndex);
						event.AddWeight(eventNames.size());
					}
				}
			}
		}
		Set<String> notUsedEvents = new HashSet<String>();
		// checking if there are events, that are not used
		if(eventArray.size()>0){
			for (CEvent event : eventArray) {
				if(event.GetTaskSet().isEmpty() ){
					if(extendedTasks) {
						String name = ModelBase.getObjName(event.GetObject());
						// A fixed mask with several bits yields several entries with one name, so
						// the set keeps the warning to once per event.
						if (!notUsedEvents.contains(name)) {
							result &= Messages.OutputMessage(model, event.GetObject(), "MASK", msg507, new Object[]{"EVENT", name});
							result &= Messages.OutputMessage(model, event.GetObject(), "MASK", msg765, new Object[0]);
							notUsedEvents.add(name);
						}
						// Marking every task makes this entry intersect any entry with a non-empty
						// task set, so it is not merged with those entries in the disjoint-task
						// pass.
						event.SetAllTasks(); // relax this event
					} else {
						result &= Messages.OutputMessage(model, event.GetObject(), "MASK", msg766, new Object[0]);
					}
				}
			}
		}
		Collections.sort(eventArray);
		Vector<CEvent> bitEventList = new Vector<CEvent>();
		bitEventList.addAll(eventArray);
		// first unite the events that have the same bit
		for(int i=0;i<bitEventList.size();i++){
			// First pass: entries holding the same fixed bit are merged into the earlier one and
			// the later slot is nulled.
			CEvent event = bitEventList.get(i);
			if(event!=null){
				for(int j=i+1;j<bitEventList.size();j++){
					CEvent secondEvent = bitEventList.get(j);
					if(secondEvent!=null){
						if(event.GetBitPosition()!=-1 && secondEvent.GetBitPosition()!=-1 &&
								event.GetBitPosition() == secondEvent.GetBitPosition()
						){
							event.unite(secondEvent);
							bitEventList.set(j, null);
						}
					}
				}
			}
		}
		// removeElement drops one null per call, so the loop repeats until none is left.
		while(bitEventList.removeElement(null)){}

		// The merged list is sorted again before the second pass.
		eventArray.clear();
		eventArray.addAll(bitEventList);
		Collections.sort(eventArray);
		bitEventList.clear();
		bitEventList.addAll(eventArray);

		eventArray = null;
		// try to unite bitless events with events, who don't have tasks of the bitless events do not intersect.
		// pay attention on bit positions of united events, because if binds to different events
		for(int i=0;i<bitEventList.size();i++){
			// Second pass: entries with disjoint task sets are merged when at least one is bitless
			// or both hold the same bit, so their events can share one bit.
			CEvent event = bitEventList.get(i);
			if(event!=null){
				for(int j=i+1;j<bitEventList.size();j++){
					CEvent secondEvent = bitEventList.get(j);
					if(secondEvent!=null){
						if(	!event.GetTaskSet().intersects(secondEvent.GetTaskSet()) &&
								(event.GetBitPosition()==-1 || secondEvent.GetBitPosition()==-1 || event.GetBitPosition() == secondEvent.GetBitPosition())
						){
							event.unite(secondEvent);
							bitEventList.set(j, null);
						}
					}
				}
			}
		}
		while(bitEventList.removeElement(null)){}

		// More than 32 groups cannot fit one mask; msg501 is reported and no MASK is written.
		if(bitEventList.size()>32){
			result &= Messages.OutputMessage(model, os, "", msg501, new Object[]{Integer.valueOf(32)});
			return result;
		}

		int mask = 0;
		int bitMask = 1;
		int index = 0;
		int bit = 0;
		for(CEvent event1: bitEventList){
			// Collects the fixed bits into mask and remembers the highest one in bit.
			if(event1.GetBitPosition()!=-1) {
				mask |= (bitMask << event1.GetBitPosition());
				if(event1.GetBitPosition()>bit) bit = event1.GetBitPosition();
			}
		}
		// give each bitless event the next free bit
		for(CEvent event1: bitEventList) {
			if(event1.GetBitPosition()==-1) {
				// Hands out the lowest free bits in ascending order; index stays past each taken
				// bit, so later bitless groups continue the search from there.
				for(;index<32;index++) {
					if( (mask & (bitMask << index)) == 0) {
						event1.SetBitPosition(index);
						mask |= (bitMask << index);
						// Needed because break skips the loop's own increment.
						index++;
						break;
					}
				}
			}
		}
		// bit becomes the number of bits used: the highest fixed position plus one or index after
		// allocation, whichever is larger. E.g. fixed bits 0 and 3 plus two bitless groups take 1
		// and 2; bit = 4, so the size is 8.
		bit++;
		if(bit<index)
			bit = index;
		String maskSize = "32";
		if(bit<=8) {
			maskSize = "8";
		} else if(bit<=16) {
			maskSize = "16";
		} else if(bit<=32) {
			maskSize = "32";
		}
		model.setValue(os, "EventMaskSize", maskSize);
		for(int eventIndex = 0; eventIndex < events.size(); eventIndex++) {
			Element obj = events.get(eventIndex);
			String name = ModelBase.getObjName(obj);
			String maskString = model.getValue(obj, "MASK");
			if(maskString.equals("AUTO")) {
				for (CEvent event : bitEventList) {
					boolean found = false;
					Vector<String> eventNames = event.GetEventNames();
					for (String n : eventNames) {
						if(n.equals(name)){
							found = true;
							break;
						}
					}
					if(found) {
						// e.g. position 4 gives "0x10".
						mask = (1 << event.GetBitPosition());
						maskString = "0x"+ Integer.toHexString(mask);
						model.setValue(obj, "MASK", maskString);
						break;
					}
				}
			}
		}
		// Runs on the masks just written so fixed and generated masks are checked together.
		checkEventMask();
		return result;
	}


	private void checkEventMask() {
		// Reports msg750 for overlapping masks: between events of the same task, and between
		// events used by no task and any other event.
		Vector<Element> tasks = model.getObjects("TASK");
		Vector<Element> events = model.getObjects("EVENT");
		Vector<Element> allEvents = model.getObjects("EVENT");
		for(Element task: tasks ){
			Vector<Element> eventTask = model.getValuesObj(task, "EVENT");
			// What remains after all tasks are processed is the set of events no task references.
			allEvents.removeAll(eventTask);
			for(int i = 0; i < eventTask.size(); i++){
				Element event = eventTask.get(i);
				long mask = model.getValueLong(event, "MASK");
				for(int j = i+1; j < eventTask.size(); j++){
					Element eventCur = eventTask.get(j);
					long maskCur = model.getValueLong(eventCur, "MASK");
					if((mask & maskCur)>0){
							Messages.OutputMessage(model, event, null ,
						msg750, new Object[]{ModelBase.getObjName(event),ModelBase.getObjName(eventCur) , "'" + ModelBase.getObjName(task) + "' "});
					}
				}
			}
		}
		for(Element event: allEvents){
			long mask = model.getValueLong(event, "MASK");
			for(Element eventSecond: events){
				if(!event.equals(eventSecond)){
					long maskCur = model.getValueLong(eventSecond, "MASK");
					if((mask & maskCur)>0){
							Messages.OutputMessage(model, event, null ,
						msg750, new Object[]{ModelBase.getObjName(event),ModelBase.getObjName(eventSecond) , ""});
					}
				}
			}
		}
	}

	private boolean generateSCHEDULE() {
		// No tasks, or tasks using neither NON nor FULL, give MIXED, as does a mix of both.
		boolean non = false, full = false;
		Vector<Element> tasks = model.getObjects("TASK");
		for (int i = 0; i < tasks.size(); i++)
			{
			Element task = tasks.get(i);
			String s = model.getValue(task,"SCHEDULE");
			if (s.equals("NON"))
				non = true;
			else
				if (s.equals("FULL"))
					full=true;
			}

		String schedule;
		if (full && non)
			schedule = "MIXED";
		else
		{
			if (full)
				schedule = "FULL";
			else
			{
				if (non)
					schedule = "NON";
				else
					schedule = "MIXED";
			}

		}
		model.setValue(os, "SCHEDULE",schedule);
		return true;
	}

	/**
	 * converts a value to the ticks.
	 *
	 * @param n the value to convert.
	 * @param ctr the counter whose ticks are used. Used for
	 * obtaining the unit information.
	 * @return the value in ticks.
	 */
	public static double ctrConvToTicks(long n, Element ctr, Model model, Element os) {
		// A counter with UNIT TICKS or an empty UNIT already counts ticks, so n is returned
		// unchanged.
		if (!model.getValue(ctr, "UNIT").equals("TICKS") &&
				!model.getValue(ctr, "UNIT").equals("") )  return convToTicks(n, ctr, model, os);
		else return n;
	}

	/**
	 * converts a value to ticks.
	 *
	 * @param n the value to convert.
	 * @param ctr the counter whose tick is used.
	 * @return the value in ticks, or -1 if the counter is neither the system
	 * nor the second timer counter.
	 */
	public static double convToTicks(long n, Element ctr, Model model, Element os) {
		double period = 0.0;
		// Counters are matched by identity against the OS timer COUNTER references.
		if (model.getValueObj(os, "TargetMCU.SysTimer.COUNTER") == ctr) {
			period = Timer.getPeriodSysTimer();
		} else if (model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER") == ctr) {
			period = Timer.getPeriodSecondTimer();
		} else {
			return -1.0;
		}
		// Divides by the timer period, e.g. n = 10 with a period of 2 gives 5 ticks.
		return n / period;
	}


	/**
	 * Same counter matching as convToTicks, returning the period itself or -1.0 for other
	 * counters.
	 */
	public static double getPeriod(Element ctr, Model model, Element os) {
		double period = 0.0;
		if (model.getValueObj(os, "TargetMCU.SysTimer.COUNTER") == ctr) {
			period = Timer.getPeriodSysTimer();
		} else if (model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER") == ctr) {
			period = Timer.getPeriodSecondTimer();
		} else {
			return -1.0;
		}
		return period;
	}


	private boolean generateTPPriority() {
		// Only set when the model reports the timing-protection timer in use.
		if (model.tpTimerUsed(os)){
			model.setValue(os, "TargetMCU.TPTimer.ISRPRIORITY", getTPIsrPrio());
		}
		return true;
	}

	private long getTPIsrPrio() {
		// Takes the maximum over the ISRs that getObjectsGE returns for CATEGORY 2 and over both
		// timer ISR priorities.
		Vector<Element> isr2List = model.getObjectsGE("ISR","CATEGORY",2);
		long maxprio = 0;
		for (Element isr : isr2List) {
			long prio = model.getValueLong(isr, "PRIORITY");
			if (prio > maxprio)
				maxprio = prio;
		}
		maxprio = Math.max(maxprio, model.getValueLong(os, "TargetMCU.SysTimer.ISRPRIORITY"));
		maxprio = Math.max(maxprio, model.getValueLong(os, "TargetMCU.SecondTimer.ISRPRIORITY"));
		// One above the maximum, e.g. an ISR maximum of 5 and a SysTimer priority of 7 give 8.
		return maxprio+1;
	}

}
