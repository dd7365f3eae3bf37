/*
 * Adds the S12X rules to the OIL generation model: how resource, task and ISR ids are assigned,
 * the order of tasks and ISR2s, how stack sizes are computed, and how expiry-point actions are
 * counted. The numbering is shared with GenOsPropS12X, which relies on the same task-id offset and
 * the same timer, budget and time-frame ISR slots.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import org.w3c.dom.Element;

public class OilGenModelS12X extends OilGenModel {

	public OilGenModelS12X(ModelExtended model) {
		super(model);
		// The stack sizes are set before init() so that they are already in place when it runs.
		this.timerStackSize = TIMER_STACK_SIZE;
		this.tpTimerStackSize = TP_TIMER_STACK_SIZE;
		super.init();
	}

	private static final int TIMER_STACK_SIZE = 64;
	private static final int TP_TIMER_STACK_SIZE = 128;

	protected void assignResIds() {
		int n = 0;
		// Id 0 is reserved when the resource scheduler is on, and getResSchedulerId returns that
		// id. With 2 task resources and 1 ISR resource, the ids become 1, 2, 3.
		if (model().getValue(os, "USERESSCHEDULER").equals("TRUE")) n++;

		for (Element res : taskResList) {
			resAppList.add(res);
			model().setValue(res, "Id", n++);
		}

		for (Element res : isrResList) {
			resAppList.add(res);
			model().setValue(res, "Id", n++);
		}
	}

	@Override
	public int getResSchedulerId(int numberRes) {
		return 0;
	}

	protected void assignTaskIds() {
		for (int i = 0; i < taskList.size(); i++) {
			Element task = taskList.get(i);
			// Ids start at 1, which is why getOsTaskCount adds one.
			model().setValue(task, "Id", i + 1);
		}
	}

	protected void sortTasks() {
		// For BCC1 with no resource scheduler and no resources, tasks are sorted by PRIORITY;
		// otherwise tasks with events come first.
		if (model().getValue(os, "CC").equals("BCC1") &&
			!model().resScheduler() && model().getObjects("RESOURCE").size() == 0) {
			Collections.sort(taskList, new Comp(model(), "PRIORITY"));
		}
		else {
			// Collections.sort is stable, so tasks keep their previous order within each group.
			Collections.sort(taskList, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					boolean ext1 = model().getValues((Element)o1, "EVENT").size() > 0;
					boolean ext2 = model().getValues((Element)o2, "EVENT").size() > 0;

					if (ext1 && !ext2) return -1;
					if (!ext1 && ext2) return 1;
					return 0;
				}
			});
		}
	}

	protected void sortIsr2() {
		// Puts ISR2s runnable from non-trusted applications first, keeping the order within each
		// group.
		Collections.sort(isr2List, new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					Element isr1 = (Element)o1;
					Element isr2 = (Element)o2;
					boolean isNonTrustedObj1 = isRunnableFromNonTrustedApp(isr1);
					boolean isNonTrustedObj2 = isRunnableFromNonTrustedApp(isr2);
					if ((isNonTrustedObj1 && isNonTrustedObj2) ||
							(!isNonTrustedObj1 && !isNonTrustedObj2))
						return 0;
					else if (isNonTrustedObj1)
						return -1;
					return 1;
				}
		});
	}

	public int getCellSize() {
		return 1;
	}

	public long getStackSize(Element runnable) {
		long stackSize = model().getValueLong(runnable, "STACKSIZE");
		stackSize += getPatternStackSize();
		// Non-trusted runnables are passed 7 to aligne and get 16 more bytes; the others are
		// passed 2.
		if (isRunnableFromNonTrustedApp(runnable))
			stackSize = aligne(stackSize, 7) + 16;
		else
			stackSize = aligne(stackSize, 2);

		return stackSize;
	}

	public boolean isUseTos() {
		// TOS is not used only when the class is SC1 and the conformance class is not ECC1.
		if (sc.equals("SC1") && !cc.equals("ECC1")) return false;
		return true;
	}

	public boolean isUseBos() {
		// BOS is also not used when stack monitoring is off, debugLevel is 0 or below and memory
		// protection is off.
		if ((sc.equals("SC1") && !cc.equals("ECC1")) ||
			  (!model.getValue(os, "STACKMONITORING").equals("TRUE") &&
			    debugLevel <= 0 && !isMemProtection()))
			return false;
		return true;
	}

	public long getCommonStackSize() {
		Vector<Element> taskList = getTaskList();
		long sizeStack = 0;
		for (Element task : taskList) {
			if (taskHasStack(task))
				sizeStack += getStackSize(task);
		}
		// ISR2 level stacks count only under memory protection, and the TP timer stack only with
		// both memory and time protection.
		for (IsrLevel isrLevel : getIsr2LevelList()) {
			if (isMemProtection())
				sizeStack += isrLevel.getStkSize();
		}
		if (isMemProtection() && isTimeProtection()) {
			sizeStack += getTPTimerStackSize();
		}
		return sizeStack;
	}

	protected void initTPConfs() {

	}

	public Vector<Element> getResAppList() {
		return resAppList;
	}

	public static boolean isBudget(OilGenModel model) {
		// True when any task or ISR has an OS interrupt lock time, a budget or a resource lock
		// time.
		if (model.getTaskWithOsIntLockTime().size() > 0
			|| model.getIsrWithOsIntLockTime().size() > 0
			|| model.getTaskWithBudget().size() > 0
		    || model.getIsrWithBudget().size() > 0
		    || model.getTaskWithResLockTime().size() > 0
		    || model.getIsrWithResLockTime().size() > 0) {

			return true;
		}
		return false;
	}

	public static boolean isTimeFrame(OilGenModel model) {
		if (model.getTaskWithTimeFrame().size() > 0 || model.getIsrWithTimeFrame().size() > 0)   // TimeFrame
			return true;
		return false;
	}


	protected void initIdIrsCat1() {
		for (int i = 0; i < getIsr1List().size(); i++) {
			Element isr = getIsr1List().get(i);
			// Category 1 ISR ids follow the ISR2s and the optional timer, budget and time-frame
			// slots. With 3 ISR2s, a system timer and a budget, the first ISR1 gets id 5.
			model.setValue(isr, "Id", i +
					getIsr2List().size() +
					(model.sysTimerExists(os) ? 1 : 0) +
					(model.secTimerExists(os) ? 1 : 0) +
					(model.tpTimerUsed(getOs()) ? 1 : 0) +
					(isBudget(this) ? 1 : 0) +
					(isTimeFrame(this) ? 1 : 0));

		}
	}

	public final Vector<Element> getMessageList() {
		return messageList;
	}

	public long getCountEP() {
		// Counts one extra entry for each schedule table whose earliest expiry point has an OFFSET
		// above 0, plus every ACTION. Offsets 5 and 10 with 2 and 1 actions give 4. Each table
		// needs at least one expiry point, since firstElement throws on an empty vector.
		long res = 0;
		for (Element st : getStList()) {
			Vector<Element> expirypoints = model.getAttrs(st, "EXPIRYPOINTS", false);
			Collections.sort(expirypoints, new Comp(model, "OFFSET"));
			if (model.getValueLong(expirypoints.firstElement(),"OFFSET") > 0) {
	            res += 1;
			}
			for (int indexEp = 0; indexEp < expirypoints.size(); indexEp++) {
				Element ep = expirypoints.elementAt(indexEp);
				Vector<Element> actions = model.getAttrs(ep, "ACTION", false);
				res += actions.size();
			}

		}
		return res;
	}

	public final Vector<Element> getEventList() {
		return eventList;
	}
}
