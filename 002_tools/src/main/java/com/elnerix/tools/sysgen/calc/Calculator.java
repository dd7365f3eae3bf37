/*
 * Fills in and derives OS configuration values in a cached model. generateAuto sets the
 * conformance class, scalability class, schedule mode, timing-protection timer periods, event mask
 * bits and timer parameters. generateExtended then sets resource, task, internal and maximal ISR
 * priorities and numbers the application modes. init must run first: it stores the model, the OS
 * element and the system frequency, and it resets the static timer list timss that genTimerConf
 * and calculateParams both fill. Subclasses supply target timer definitions and the grouping of
 * timers for calculation through getTimerDefinition, storeTimerData and calculateAllParams, and
 * may override hooks that here do nothing or return true. Problems are reported through Messages,
 * and most steps and their boolean results into the value they return.
 */
package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.model.Values;
import com.elnerix.tools.sysgen.model.Values.ScalClass;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.TargetName;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerParams;
import com.elnerix.tools.sysgen.target.timers.mpc.EMIOS;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This is main class in calculation part. The task of this class is to fill
 * missed model values, calculate parameters e.g. priorities
 * 
 * 
 */
public abstract class Calculator {
	/** Cached model. */
	protected CachedModel model;

	/** OS Model Element. */
	protected Element os;

	/** System frequenciy. */
	protected double sysFreq;

	/** Used temporary flag. */
	protected boolean used;

	/**
	 * This vector contains all timers for calculation possible parameters.
	 */
	protected static Vector<Timer> timss;

	/** Application properties used to select CC and SC values. */
	private class AppProperties {
		/**
		 * Set from usedExtendedTasks: true when some task lists at least one EVENT; generateCc
		 * then chooses ECC1 instead of BCC1.
		 */
		boolean _extTasks;
		/**
		 * Set from memoryProtectionNeeded; together with _tpRequested it selects one of SC1 to SC4
		 * in generateSc.
		 */
		boolean _mpNeeded;
		/**
		 * Set from usedTimingProtection: true when any TASK or ISR has TIMING_PROTECTION set to
		 * TRUE.
		 */
		boolean _tpRequested;
	};

	/** Element holding max TP time (execution budget, ...) */
	private Element maxTpElement;

	/** Max TP element attribute. */
	private String maxTpElementAttr;

	/**
	 * This method return list of timing protection tasks related to core.
	 * 
	 * @param core
	 *            Core number
	 * @return List of tasks
	 */
	protected Vector<Element> getTPTaskForCore(int core) {
		// Returns the model's TASK objects for the core; no TIMING_PROTECTION check is made here.
		return model.getObjsByTypeForCore("TASK", core);
	}

	/**
	 * This method return list of CAT2 isrs related to core.
	 * 
	 * @param core
	 *            Core number
	 * @return List of ISRs
	 */
	protected Vector<Element> getCat2IsrsForCore(int core) {
		// Asks the model for the core's ISRs of category 2; genTpTimerConf scans their timing
		// limits when it derives a timing-protection period.
		return model.getIsrsForCore(core, 2);
	}

	/** Check timer internal consistency. */
	protected boolean checkTimers() {
		// The default accepts every timer set. genTimerConf returns false when an override returns
		// false, but by then the calculated parameters have already been written to the model.
		return true;
	}

	/**
	 * This method allows to init timers with concrete target.
	 * 
	 * @param targetName
	 *            Target
	 */
	protected void initTimers(String targetName) throws SysgenException {
		// The base version ignores the target and only calls Timer.init; genTimerConf calls it
		// before looking up any timer definition.
		Timer.init();
	}

	/** This method must return the timer definition, or null if unknown. */
	protected abstract Timer getTimerDefinition(String targetName,
			String hardwareName, Element timerElement, long clockFreq);

	/**
	 * This method stores timer definition into model tree and list, which are
	 * used for further calculation. Depend on operation system structure, this
	 * two objects must be different. This method is called for every timer from
	 * model.
	 * 
	 * @param targetName
	 *            Target name
	 * @param timer
	 *            Timer definition
	 * @param timers
	 *            List of timers, which calculation needed
	 * @see #calculateAllParams(Vector)
	 */
	protected abstract void storeTimerData(String targetName, Timer timer,
			Vector<Timer> timers);

	/**
	 * This method is called for all timers, if it calculation requested, after
	 * list of concrete timers, which must be calculated (with {@linkplain #storeTimerData(String, Timer, Vector)}
	 * method), was created. It calculates global prescaler parameters, if it
	 * needed and store list when concrete timer needed.
	 * 
	 * @param timers
	 *            List of timers.
	 * @throws SysgenException
	 * @see #storeTimerData(String, Timer, Vector)
	 */
	protected abstract void calculateAllParams(Vector<Timer> timers)
			throws SysgenException;

	/**
	 * This method must store into model global prescaler parameters to timer.
	 * It called only if it needs.
	 * 
	 * @param withGlobalPrescaler
	 *            True if global prescaler needed
	 * @param timers
	 *            List of timers of same type, which can be involved into
	 *            calculation
	 * @param others
	 *            List of timers, which must have possible parameters
	 *            calculated. This is list of all timers from model, which was
	 *            not involved, or spasifically selected to be included to
	 *            calculation list
	 * @throws SysgenException
	 */
	protected void calculateParams(boolean withGlobalPrescaler,
			Vector<Timer> timers, Vector<Timer> others) throws SysgenException {
		// Holds two global prescaler values passed to Timer.calcPossibleParams: both equal when
		// the first timer has a fixed one, 0 and 255 when it is free, and 0 and 0 when no global
		// prescaler is used.
		long[] globalPrescaler = new long[2];

		// Only a group of two or more timers is calculated jointly here; a single timer is
		// appended to others instead.
		if (timers.size() > 1) {
			if (withGlobalPrescaler) {
				// When withGlobalPrescaler is true, the first timer is cast to EMIOS, so the list
				// must hold EMIOS timers in that case.
				if (((EMIOS) timers.get(0)).getGlobalPrescaler() != null) {
					globalPrescaler[0] = globalPrescaler[1] = ((EMIOS) timers.get(0))
							.getGlobalPrescaler();
				} else {
					globalPrescaler[0] = 0;
					globalPrescaler[1] = 255;
				}
			} else {
				globalPrescaler[0] = 0;
				globalPrescaler[1] = 0;
			}

			Timer.calcPossibleParams(globalPrescaler, Long.MAX_VALUE - 1, 0, 0,
					timers);

			// The jointly calculated timers go into timss because genTimerConf clears timss before
			// calculateAllParams and afterwards appends it to its own list, so these timers also
			// reach setCalculatedParams.
			timss.addAll(timers);
		} else {
			others.addAll(timers);
		}
	}

	/**
	 * Do model initialization.
	 * 
	 * @param model
	 *            Model object.
	 * @throws ModelException
	 *             Model error.
	 */
	public void init(CachedModel model) throws ModelException {
		// A null model is rejected before any field changes, so the earlier state stays intact.
		if (null == model)
			throw new IllegalArgumentException();

		this.model = model;

		this.os = model.getOs();

		// getSysFreq reads this.model, so the model must be assigned first; it throws
		// ModelException when a clock attribute is missing.
		sysFreq = getSysFreq();

		// timss is static, so each init empties the timer list shared by all Calculator instances.
		timss = new Vector<Timer>();
	}

	/**
	 * Check whether all needed values were given.
	 * 
	 * @return True if all values given.
	 */
	public boolean preverify() {
		boolean result = true;

		// If there is no "core" object and target OS is mult instance
		Vector cores = model.getContainedAttsByRelPath(os, "MasterCore",
				false, false, false);
		// MULTIINSTANCE is compared with TRUE case-sensitively; a missing value counts as not
		// multi-instance, and then a missing MasterCore is not reported.
		String multiInstance = model.getFirstValueOrDefForContainedAttWithRelPath(
				os, "MULTIINSTANCE");
		// The message result is and-ed in, so preverify fails only if Messages.outputMessage
		// returns false for this case.
		if (cores.isEmpty() && null != multiInstance
				&& multiInstance.equals("TRUE")) {
			result &= Messages.outputMessage(model, os, "MasterCore",
					MessageBase.MSG3274, "MasterCore");
		}

		return result;
	}

	/**
	 * Do automatical calculation (essential specification values).
	 * 
	 * @return True if generation completed successfully.
	 * @throws SysgenException
	 *             Message exception.
	 */
	public boolean generateAuto() throws SysgenException {
		boolean result;

		try {
			// These four steps run in this order and stop at the first ModelException. That
			// exception is reported and generateAuto returns false without touching event masks or
			// timers.
			generateCc();
			generateSc();
			generateSchedule();
			genTpTimerConf();
		} catch (ModelException e) {
			Messages.outputMessage(e.getMsg(), e.getMsgArgs());

			return false;
		}
		// Event masks are calculated even when the steps above issued messages, since only
		// ModelException ends the first block.
		result = generateEventMasks();

		try {
			result &= genTimerConf();
		} catch (SysgenException e) {
			// This handler reads the exception arguments as a Timer followed by two values parsed
			// as long minimum and maximum, and reports them at the timer's file location.
			Timer timer = (Timer) e.getMsgArgs()[0];
			long min = Long.parseLong(e.getMsgArgs()[1].toString());
			long max = Long.parseLong(e.getMsgArgs()[2].toString());

			Messages.outputMessage(model.getFileLocation(timer.element), e
					.getMsg(), timer.getName(), min, max);

			return false;
		}

		return result;
	}

	/** Do extended specification values generation or fixing. */
	public boolean generateExtended() throws SysgenException {
		boolean result = true;

		// Order matters: generatePriorities ranks resources by the PRIORITY that
		// generateResourcePriorities writes, and generateInternalPriorities copies the Prio values
		// that generatePriorities writes. Every step runs even after an earlier one fails.
		result &= generateResourcePriorities();
		result &= generatePriorities();
		result &= generateInternalPriorities();
		result &= generateMaxIsrPrio();

		// numerateAppmodes returns nothing, so it cannot change the result.
		numerateAppmodes();

		return result;
	}

	/**
	 * A set of RESOURCE elements joined through LINKEDRESOURCE references. buildResGroups merges
	 * groups so that generateResourcePriorities can give every member one shared priority.
	 */
	private class ResGroup extends Vector<Element> {
		private static final long serialVersionUID = -1195546554632117258L;

		/**
		 * True when the resource that level's RESOURCEPROPERTY links to is already a member of
		 * this group.
		 */
		boolean referedBy(Element level) {
			Element rp = BaseModel.getFirstContainedAttByName(level,
					"RESOURCEPROPERTY");

			return this.contains(model.getObjByAttValue(rp, "LINKEDRESOURCE"));
		}

		/**
		 * True when some member's RESOURCEPROPERTY links to level itself; elements are compared by
		 * reference identity.
		 */
		boolean refersTo(Element level) {
			Element ricp;
			Element rp;

			for (Enumeration i = elements(); i.hasMoreElements();) {
				ricp = (Element) i.nextElement();
				rp = BaseModel.getFirstContainedAttByName(ricp,
						"RESOURCEPROPERTY");
				if (model.getObjByAttValue(rp, "LINKEDRESOURCE") == level)
					return true;
			}

			return false;
		}
	}

	/** Add names of missed global prescaler parameters of the timer. */
	protected void addGlobalPrescalerRef(Vector<String> missed, Timer timer) {
	}

	/** Lower the value to the negated priorities of the given ISRs. */
	protected long analyzeISRPriorities(Vector<Element> veci, long min) {
		// Each ISR priority p maps to -(p+1), so ISR priority 0 gives -1 and 3 gives -4. The
		// result is the smallest of min and these values: min 5 with ISRs at 0 and 3 yields -4.
		long tmpPr;

		Element elem;
		for (Enumeration<Element> i = veci.elements(); i.hasMoreElements();) {
			elem = i.nextElement();

			// used is shared state: assignPrioToRes resets it for each resource and reads it after
			// this call, so a non-empty ISR list alone marks the resource as used.
			used = true;

			tmpPr = -((model.getContainedAttValue(elem, "PRIORITY", 0L) + 1));

			if (tmpPr < min)
				min = tmpPr;
		}

		return min;
	}

	/**
	 * Gives each resource that some task or ISR uses a PRIORITY. It is the highest PRIORITY of the
	 * tasks using it, or, if any ISR uses it, the negated ISR value, which always wins because it
	 * is below zero. Tasks at 2 and 7 plus an ISR at 4 give -5. Resources used by nothing keep
	 * their PRIORITY.
	 */
	private void assignPrioToRes() {
		String ricpName;
		long maxl;
		Vector<Element> tpVectorTasks;
		long tmpPrio;
		Vector<Element> vecIsr;
		long actual;

		Vector<Element> resource = model.getResources(true);

		for (Enumeration<Element> r = resource.elements(); r.hasMoreElements();) {
			Element ricp = r.nextElement();
			ricpName = BaseModel.getObjName(ricp);

			// maxl starts at 0, so a resource used only by tasks with non-positive priorities ends
			// with 0.
			maxl = 0;
			used = false;

			tpVectorTasks = model.getObjsByTypeWithAttValue("TASK", "RESOURCE",
					ricpName);

			Element task;
			for (Enumeration<Element> t = tpVectorTasks.elements(); t
					.hasMoreElements();) {
				task = t.nextElement();

				used = true;

				tmpPrio = model.getContainedAttValue(task, "PRIORITY", 0L);

				if (tmpPrio > maxl)
					maxl = tmpPrio;
			}

			vecIsr = model.getObjsByTypeWithAttValue("ISR", "RESOURCE",
					ricpName);

			actual = analyzeISRPriorities(vecIsr, maxl);

			// Only resources referenced by a task or ISR are written. The first PRIORITY attribute
			// returned for the resource, looked up with actual passed along, is then overwritten
			// with actual.
			if (used) {
				Element tmpEl = model.getContainedAttsByRelPath(ricp, "PRIORITY",
						true, false, true, actual).get(0);

				model.setAttValue(tmpEl, actual + "");
			}
		}

	}

	/**
	 * Splits all RESOURCE objects into groups connected by LINKEDRESOURCE links in either
	 * direction, merging groups that a resource bridges. With the order C, A, B, where A and C
	 * both link to B, C and A first form separate groups, and B then joins both, which merges them
	 * into {C, A, B}.
	 */
	private boolean buildResGroups(Vector<ResGroup> grupy) {
		boolean result = true;

		Vector vResources = model.getObjsByType("RESOURCE");
		/*
		 * This loop groups resources in a way that resources that share some
		 * other resource or are in one group
		 */
		for (Enumeration e = vResources.elements(); e.hasMoreElements();) {
			Element rxlevel = (Element) e.nextElement();
			Element tmpRsc = BaseModel.getFirstContainedAttByName(rxlevel,
					"RESOURCEPROPERTY");
			Element tmpRes = model.getObjByAttValue(tmpRsc, "LINKEDRESOURCE");
			// A link to an INTERNAL resource is reported and makes the result false, but the
			// resource is still grouped.
			if (tmpRes != null)
				result &= checkLinkedResource(tmpRes, rxlevel);

			Vector group = null;
			for (Iterator i = grupy.iterator(); i.hasNext();) {
				ResGroup actual = (ResGroup) i.next();
				// A group matches when rxlevel links to one of its members or a member links to
				// rxlevel.
				if ((((tmpRes != null) && actual.referedBy(rxlevel)) || actual
						.refersTo(rxlevel))) {
					if (group == null)
						group = new Vector();
					group.add(actual);
				}
			}

			// The resource joins the first matching group, and the members of the other matching
			// groups are moved into it.
			if (group == null) {
				ResGroup grupa = new ResGroup();
				grupa.add(rxlevel);
				grupy.add(grupa);
			} else {
				((ResGroup) group.get(0)).add(rxlevel);
				// Each further matching group is emptied into the first one and removed from
				// grupy, so no resource ends up in two groups.
				while (group.size() > 1) {
					((ResGroup) group.get(0)).addAll((ResGroup) group.get(1));
					grupy.remove(group.get(1));
					group.remove(1);
				}
			}
		}

		return result;
	}

	/** Check whether memory protection is needed (any application defined). */
	protected boolean memoryProtectionNeeded() {
		// Any APPLICATION object means memory protection is needed; generateSc turns this into SC3
		// or SC4.
		return model.getObjsByType("APPLICATION").size() > 0 ? true : false;
	}

	/**
	 * Reconciles the timer's Period with SECONDSPERTICK of the object named by its COUNTER
	 * attribute. An absent or AUTO Period is filled from that value, and a different explicit
	 * Period is reported. A missing or AUTO SECONDSPERTICK leaves Period alone.
	 */
	private boolean checkDefinedPeriod(Element elem) {
		boolean result = true;

		String coreName = model.getFirstValueOrDefForContainedAttWithRelPath(
				elem, "COUNTER");
		Element core = null;
		String tmpPrioP = null;

		if (null != coreName) {
			// The counter is looked up by name alone, without checking its type.
			core = model.getObjByName(coreName);

			if (null != core) {
				tmpPrioP = model.getFirstValueOrDefForContainedAttWithRelPath(
						core, "SECONDSPERTICK");

				if (null != tmpPrioP && tmpPrioP.equals("AUTO"))
					tmpPrioP = null;
			}
		}

		String tmpPrioA = model.getFirstValueOrDefForContainedAttWithRelPath(
				elem, "Period");

		if (null == tmpPrioA || tmpPrioA.equals("AUTO")) {
			if (null != tmpPrioP)
				model.setContainedAttValue(elem, "Period", tmpPrioP);
		} else if (null != tmpPrioP && !tmpPrioA.equals(tmpPrioP)) {
			result &= Messages.outputMessage(model, elem, "Period",
					MessageBase.MSG3200);
		}

		return result;
	}

	/** Calculate resource priorities. */
	private boolean generateResourcePriorities() {
		long prio;

		// Resource PRIORITY must come from task and ISR use before grouping, because the group
		// pass below reads those values.
		assignPrioToRes();

		Vector<ResGroup> groups = new Vector<ResGroup>();

		// A failed LINKEDRESOURCE check returns before any group value is written, although
		// assignPrioToRes has already written resource priorities.
		if (!buildResGroups(groups))
			return false;

		/* Assign maximal priority inside group to all members */
		long groupPrio;
		for (Iterator gi = groups.iterator(); gi.hasNext();) {
			groupPrio = 0;
			ResGroup grupa = (ResGroup) gi.next();

			for (Enumeration<Element> i = grupa.elements(); i.hasMoreElements();) {
				Element ricp = i.nextElement();

				prio = model.getContainedAttValue(ricp, "PRIORITY", 0L);
				// Positive priorities raise groupPrio only while it is not negative, and any
				// negative one lowers it, so the lowest negative value wins. Members at 3, -2 and
				// 5 give -2; members at 5, -2 and -4 give -4; all-zero members give 0.
				if (prio > 0 && groupPrio >= 0 && prio > groupPrio)
					groupPrio = prio;
				if (prio < 0 && prio < groupPrio)
					groupPrio = prio;
			}
			for (Enumeration<Element> i = grupa.elements(); i.hasMoreElements();) {
				Element ricp = i.nextElement();

				// Every member of the group, including one with no PRIORITY, gets the group value.
				Element tmpEl = model.getContainedAttsByRelPath(ricp,
						"PRIORITY", true, false, true,
						new Long(groupPrio).toString()).get(0);

				model.setAttValue(tmpEl, new Long(groupPrio).toString());
			}
		}

		return true;
	}

	/** Check linked resource related part. */
	private boolean checkLinkedResource(Element tmpRes, Element rxlevel) {
		// A link to a resource whose RESOURCEPROPERTY is INTERNAL is reported at the linking
		// resource's LINKEDRESOURCE, and the method returns false.
		String tmpName = model.getFirstValueOrDefForContainedAttWithRelPath(
				tmpRes, "RESOURCEPROPERTY");

		if (null != tmpName && tmpName.equals("INTERNAL")) {
			Element tmpRsc = BaseModel.getFirstContainedAttByName(rxlevel,
					"RESOURCEPROPERTY");

			Messages.outputMessage(model, tmpRsc, "LINKEDRESOURCE",
					MessageBase.MSG509);
			return false;
		}

		return true;
	}

	/** Calculate task and resource priorities and check their count. */
	protected boolean generatePriorities() throws SysgenException {
		Vector<Element> vResources = model.getResources(true);
		Vector<Element> vTasks = model.getObjsByType("TASK");

		// The helper finds distinct priorities by comparing each task only with the one before it,
		// so equal priorities must be adjacent, which this sort ensures.
		Collections.sort(vTasks, new ContainedAttValueComparator(model,
				"PRIORITY"));

		int prioCount = generatePriorities(vResources, vTasks);
		boolean result = true;

		// The number of distinct task priorities is checked against the maximum of the current
		// release.
		if (prioCount > Release.getCurrentRelease().getConstants().getMaxPrio()) {
			result &= Messages.outputMessage(model, os, null,
					MessageBase.MSG800, Release.getCurrentRelease()
							.getConstants().getMaxPrio());
		}

		Element resScheduler = model.getObjByTypeAndName("RESOURCE",
				"RES_SCHEDULER");

		// RES_SCHEDULER gets a Prio equal to the count of distinct task priorities, which is the
		// highest rank. This happens only when no error occurred and the model uses it.
		if (result && model.useResScheduler() && null != resScheduler) {
			Element tmpEl = model.getContainedAttsByRelPath(resScheduler,
					"Prio", true, false, true, prioCount).get(0);
			model.setAttValue(tmpEl, "" + prioCount);
		}

		return result;
	}

	/** Calculate tasks priorities. */
	private int generatePriorities(Vector<Element> vResources, Vector<Element> vTasks) {
		// Maps each distinct task PRIORITY to a rank from 1 to n in sorted order and writes the
		// rank as Prio on the tasks and on the resources with that PRIORITY. Sorted task
		// priorities 2, 2, 5, 9 give ranks 1, 1, 2, 3, and a resource with PRIORITY 5 gets Prio 2.
		// Returns n.
		Vector<Long> tmpVecPrio = new Vector<Long>();
		long prioTmp = -1;
		long tmpPrio;
		long tmpRicpPrio;

		Element task;
		for (Enumeration<Element> i = vTasks.elements(); i.hasMoreElements();) {
			task = i.nextElement();

			tmpPrio = model.getContainedAttValue(task, "PRIORITY", 0L);

			if (tmpPrio != prioTmp) {
				prioTmp = tmpPrio;
				tmpVecPrio.add(prioTmp);
			}
		}

		int i = 0;

		for (i = 0; i < tmpVecPrio.size(); i++) {
			prioTmp = tmpVecPrio.get(i).longValue();

			for (Enumeration<Element> taski = vTasks.elements(); taski.hasMoreElements();) {
				task = taski.nextElement();

				tmpPrio = model.getContainedAttValue(task, "PRIORITY",
						0L);

				if (tmpPrio == prioTmp) {
					Element tmpEl = model.getContainedAttsByRelPath(task, "Prio",
							true, false, true, (i + 1) + "").get(0);
					model.setAttValue(tmpEl, (i + 1) + "");
				}
			}

			Element ricp;
			for (Enumeration<Element> ricpi = vResources.elements(); ricpi
					.hasMoreElements();) {
				ricp = ricpi.nextElement();

				tmpPrio = model.getContainedAttValue(ricp, "PRIORITY",
						0L);

				if (tmpPrio == prioTmp) {
					Element tmpEl = model.getContainedAttsByRelPath(ricp, "Prio",
							true, false, true, (i + 1) + "").get(0);
					model.setAttValue(tmpEl, (i + 1) + "");
				}
			}
		}

		// A resource with negative PRIORITY, as set for ISR-used resources, gets that negative
		// value copied to Prio, which replaces any rank from the loop above.
		for (Enumeration<Element> resi = vResources.elements(); resi.hasMoreElements();) {

			Element ricp = resi.nextElement();

			tmpRicpPrio = model.getContainedAttValue(ricp, "PRIORITY",
					0L);

			if (tmpRicpPrio < 0) {
				tmpPrio = model.getContainedAttValue(ricp, "PRIORITY",
						0L);

				Element tmpEl = model.getContainedAttsByRelPath(ricp, "Prio",
						true, false, true, tmpPrio).get(0);
				model.setAttValue(tmpEl, tmpPrio + "");
			}

		}

		return tmpVecPrio.size();
	}

	/** Calculate internal priorities of tasks. */
	private boolean generateInternalPriorities() {
		// A task's IntPrio is its own Prio, unless the task uses an INTERNAL resource; then it is
		// the Prio of the first such resource in the task's RESOURCE list.
		Vector<Element> tasks = model.getObjsByType("TASK");

		Element task;
		for (Enumeration<Element> i = tasks.elements(); i.hasMoreElements();) {
			task = i.nextElement();

			String intPrio = model.getFirstValueOrDefForContainedAttWithRelPath(
					task, "Prio");

			Vector resources = model.getObjsByAttValues(task, "RESOURCE");

			for (Enumeration r = resources.elements(); r.hasMoreElements();) {
				Element res = (Element) r.nextElement();

				String property = model
						.getFirstValueOrDefForContainedAttWithRelPath(res,
								"RESOURCEPROPERTY");

				if (null != property && property.equals("INTERNAL")) {
					intPrio = model.getFirstValueOrDefForContainedAttWithRelPath(
							res, "Prio");
					break;
				}
			}

			model.getContainedAttsByRelPath(task, "IntPrio", true, false, true,
					intPrio);
		}

		return true;
	}

	/** Check event masks for overlapping bits. */
	private void checkEventMask() {
		// Reports two kinds of overlap: events of one task whose MASK values share a set bit, and
		// events no task uses whose MASK shares a bit with any other event. It only issues
		// messages, and generateEventMasks does not use their results.
		Element task;
		Element event;
		Vector<Element> tpTasks = model.getObjsByType("TASK");
		Vector<Element> tpEvents = model.getObjsByType("EVENT");
		// noTasksEvents starts as all events and loses each task's events, which leaves those no
		// task references.
		Vector<Element> noTasksEvents = model.getObjsByType("EVENT");

		for (Enumeration<Element> evi = tpTasks.elements(); evi.hasMoreElements();) {
			task = evi.nextElement();

			Vector tasksEvents = model.getObjsByAttValues(task,
					"EVENT");

			noTasksEvents.removeAll(tasksEvents);

			for (int i = 0; i < tasksEvents.size(); i++) {
				Element elPoint = (Element) tasksEvents.elementAt(i);
				long mnoznik1 = model.getContainedAttValue(elPoint, "MASK",
						0L);
				// j starts after i, so each pair of a task's events is checked once.
				for (int j = i + 1; j < tasksEvents.size(); j++) {
					Element elPoint2 = (Element) tasksEvents.elementAt(j);
					long mnoznik2 = model.getContainedAttValue(elPoint2,
							"MASK", 0L);
					long ret = mnoznik1 & mnoznik2;
					if (ret > 0) {
						Messages.outputMessage(model, elPoint, null,
								MessageBase.MSG750, BaseModel
										.getObjName(elPoint), BaseModel
										.getObjName(elPoint2), BaseModel
										.getObjName(task));
					}
				}

			}

		}

		for (Enumeration<Element> evi = noTasksEvents.elements(); evi.hasMoreElements();) {
			event = evi.nextElement();

			long ev1Mask = model.getContainedAttValue(event, "MASK",
					0L);
			// An unused event is compared with every other event, including events of tasks, so a
			// pair of two unused events is reported from both sides.
			for (Enumeration eventi = tpEvents.elements(); eventi.hasMoreElements();) {
				Element event2 = (Element) eventi.nextElement();

				if (event.equals(event2))
					continue;

				long ev2Mask = model.getContainedAttValue(event2,
						"MASK", 0L);

				if ((ev1Mask & ev2Mask) > 0)
					Messages.outputMessage(model, event, null,
							MessageBase.MSG3259, BaseModel.getObjName(event),
							BaseModel.getObjName(event2));
			}

		}
	}

	/** Calculate maximal ISR priority of category 2 ISRs and timers. */
	private boolean generateMaxIsrPrio() {
		// MaxIsrPrio is the highest of the PRIORITY values of category 2 ISRs and the ISRPRIORITY
		// values of each core's system and second timers, and never below 0.
		Vector<Element> isrs = model.getObjsByType("ISR");
		long maxPriority = 0;
		long isrPriority;

		Element isr;
		for (Enumeration<Element> i = isrs.elements(); i.hasMoreElements();) {
			isr = i.nextElement();

			isrPriority = (Long) model.getContainedAttValue(isr, "CATEGORY", 0L);

			if (isrPriority != 2)
				continue;

			isrPriority = (Long) model.getContainedAttValue(isr, "PRIORITY", 0L);

			if (isrPriority > maxPriority)
				maxPriority = isrPriority;
		}

		Vector<Element> timers;
		int timerCount;
		for (int core = 0; core < model.getNumberOfCores(); core++) {
			timers = new Vector<Element>();
			// Entries may be null and are skipped below.
			timers.add(model.getSysTimers().get(core));
			timers.add(model.getSecTimers().get(core));

			for (timerCount = 0; timerCount < timers.size(); timerCount++) {
				if (null != timers.get(timerCount)) {
					isrPriority = model.getContainedAttValue(timers
							.get(timerCount), "ISRPRIORITY", 0L);

					if (isrPriority > maxPriority)
						maxPriority = isrPriority;
				}
			}
		}

		// The maximum is passed as the value for the OS attribute MaxIsrPrio.
		model.getContainedAttsByRelPath(os, "MaxIsrPrio", true, false, true,
				new Long(maxPriority).toString());

		return true;
	}

	/** Do event mask related auto calculation. */
	private boolean generateEventMasks() {
		boolean retVal = true;

		// Builds one CEvent for each AUTO event, with no bit position set, and one for each set
		// bit of an explicit MASK in bits 0 to 31; MASK 0x5 gives two entries at positions 0 and
		// 2. A MASK of zero is reported.
		Vector<Element> evVec = model.getObjsByType("EVENT");
		Element curEl;
		String evName;
		String tmpVal = "";
		long tmp = 0;
		Vector<CEvent> generated = new Vector<CEvent>();

		for (Iterator<Element> i = evVec.iterator(); i.hasNext();) {
			curEl = i.next();

			evName = BaseModel.getObjName(curEl);
			tmpVal = model.getFirstValueOrDefForContainedAttWithRelPath(
					curEl, "MASK");
			if (null != tmpVal) {
				if (tmpVal.equals("AUTO")) {
					generated.add(new CEvent(254, evName,
							curEl));
				} else {
					tmp = model.getContainedAttValue(curEl, "MASK", 0L);

					if (tmp == 0) {
						retVal = Messages.outputMessage(model, curEl, "MASK",
								MessageBase.MSG502);
					} else {
						int bi = 0;
						// tmpUl is an int shifted up to bit 31; the & with 0xFFFFFFFFL keeps bit
						// 31 positive after widening to long, so exactly bits 0 to 31 are tested.
						for (int tmpUl = 1; bi < 32; bi += 1, tmpUl <<= 1) {
							if ((tmp & (tmpUl & 0xFFFFFFFFL)) != 0) {
								CEvent event = new CEvent(254,
										evName, curEl);
								event.setBitPosition(bi);
								generated.add(event);
							}
						}
					}
				}
			}
		}

		int tasksCount;
		int eventsCount;
		int loc;
		Vector<Element> taskVec = model.getObjsByType("TASK");
		Element curTask;
		String eventName;

		boolean forbidenUsed = false;

		// A task's index in taskVec is set in the task set of each entry whose first event name
		// the task lists, and the task's event count is added as weight.
		for (tasksCount = 0; tasksCount < taskVec.size(); tasksCount++) {
			curTask = taskVec.get(tasksCount);
			Vector eventsVec = model.getValuesOrDefForContainedAttWithRelPath(
					curTask, "EVENT");
			if (eventsVec.size() > 0) {
				// forbidenUsed ends true when any task lists at least one event, which decides how
				// unused entries are reported below.
				forbidenUsed = true;
			}

			for (eventsCount = 0; eventsCount < eventsVec.size(); eventsCount++) {
				eventName = (String) eventsVec.get(eventsCount);

				for (loc = 0; loc < generated.size(); loc++) {
					if (generated.get(loc).getEventNames().get(0)
							.equals(eventName)) {
						generated.get(loc).getTaskSet().set(tasksCount);
						generated.get(loc).addWeight(eventsVec.size());
					}
				}
			}
		}

		String oName;
		// List of event names for which messages were already produced.
		Set<String> oNamesList = new HashSet<String>();

		for (Iterator<CEvent> eventsIterator = generated.iterator(); eventsIterator
				.hasNext();) {
			CEvent event = eventsIterator.next();

			// An entry no task uses is reported once per entry when no task has events at all.
			// Otherwise it is reported once per event name and then marked with setAllTasks before
			// merging.
			if (event.getTaskSet().isEmpty()) {
				if (!forbidenUsed)
					retVal &= Messages.outputMessage(model, event.getEvent(),
							"MASK", MessageBase.MSG766);
				else {
					oName = BaseModel.getObjName(event.getEvent());
					if (!oNamesList.contains(oName)) {
						retVal &= Messages.outputMessage(model, event
								.getEvent(), "MASK", MessageBase.MSG507,
								"EVENT", oName);
						retVal &= Messages.outputMessage(model, event
								.getEvent(), "MASK", MessageBase.MSG765);

						oNamesList.add(oName);
					}
					event.setAllTasks();
				}
			}
		}

		// The merge passes below work in CEvent's sort order, so entries earlier in that order
		// absorb later ones.
		Collections.sort(generated);

		int i0;
		int i1;
		CEvent ev0 = null;
		CEvent ev1 = null;

		Vector<CEvent> general = new Vector<CEvent>();

		general.addAll(generated);

		// First pass: entries with the same fixed bit position are united into the earlier one and
		// the later slot is set to null; two events with explicit MASK 0x4 become one entry.
		for (i0 = 0; i0 < general.size(); i0++) {
			ev0 = general.get(i0);
			if (ev0 == null)
				continue;

			i1 = ev0.getBitPosition();

			for (int j = i0 + 1; j < general.size(); j++) {
				ev1 = general.get(j);
				if (ev1 == null)
					continue;
				// An entry without a position stops its inner scan, because this pass only joins
				// fixed positions.
				if (i1 == -1)
					break;

				loc = ev1.getBitPosition();

				if (loc != -1 && (i1 == loc)) {
					ev0.unite(ev1);
					general.set(j, null);
				}
			}
		}

		// removeElement removes one null per call, so the loop repeats until none is left.
		while (general.removeElement(null))
			;

		generated.clear();

		generated.addAll(general);

		Collections.sort(generated);

		general = generated;

		// Second pass: entries with disjoint task sets may share a bit. They are united when at
		// least one has no position or both have the same one, so AUTO events of two different
		// tasks end up in one entry.
		for (i0 = 0; i0 < general.size(); i0++) {
			ev0 = general.get(i0);
			if (ev0 == null)
				continue;
			for (int j = i0 + 1; j < general.size(); j++) {
				ev1 = general.get(j);
				if (ev1 == null)
					continue;

				// Events used by a common task must keep separate bits, so entries with
				// intersecting task sets are never united.
				if (ev0.getTaskSet().intersects(ev1.getTaskSet()))
					continue;

				i1 = ev0.getBitPosition();
				loc = ev1.getBitPosition();

				if (i1 == -1 || loc == -1 || i1 == loc) {
					ev0.unite(ev1);
					general.set(j, null);
				}
			}
		}

		while (general.removeElement(null))
			;

		// More than 32 entries cannot each get their own bit, so generation stops with a message
		// before any AUTO MASK is written.
		if (general.size() > 32) {
			int max = 32;

			return retVal & Messages.outputMessage(model, os, null,
					MessageBase.MSG501, max);
		}

		// Collects the bits already taken by fixed positions and the highest such position;
		// positions lie within 0 to 31 from the decoding above.
		int eventsMask = 0;
		int maxBitPossition = 0;

		for (Iterator<CEvent> eventsIterator = general.iterator(); eventsIterator
				.hasNext();) {
			CEvent event = eventsIterator.next();

			if (event.getBitPosition() != -1) {
				eventsMask |= 1 << event.getBitPosition();
				if (event.getBitPosition() > maxBitPossition)
					maxBitPossition = event.getBitPosition();
			}
		}

		int j = 0;

		for (Iterator eventsIterator = general.iterator(); eventsIterator
				.hasNext();) {
			CEvent event = (CEvent) eventsIterator.next();

			if (event.getBitPosition() != -1)
				continue;

			// j continues from the last bit assigned, so AUTO entries get ascending free bits:
			// with bits 0 and 2 taken, three AUTO entries get 1, 3 and 4.
			while (j < 32) {
				if ((eventsMask & (1 << j)) == 0) {
					event.setBitPosition(j);
					eventsMask |= 1 << j;
					j++;
					break;
				}
				j++;
			}
		}

		// maxBitPossition becomes the number of bits needed: one more than the highest fixed
		// position, or j if AUTO assignment went further. Fixed bits 0 and 2 with AUTO bits up to
		// 4 give 5.
		if (++maxBitPossition < j)
			maxBitPossition = j;

		// The smallest MaskSize whose getSize is at least the bit count is stored as
		// EventMaskSize; THIRTY_TWO_BIT is kept when none fits.
		CEvent.MaskSize maskSize = CEvent.MaskSize.THIRTY_TWO_BIT;
		if (maxBitPossition <= CEvent.MaskSize.EIGHT_BIT.getSize()) {
			maskSize = CEvent.MaskSize.EIGHT_BIT;
		} else if (maxBitPossition <= CEvent.MaskSize.SIXTEEN_BIT.getSize()) {
			maskSize = CEvent.MaskSize.SIXTEEN_BIT;
		} else if (maxBitPossition <= CEvent.MaskSize.THIRTY_TWO_BIT.getSize()) {
			maskSize = CEvent.MaskSize.THIRTY_TWO_BIT;
		}
		model.getContainedAttsByRelPath(os, "EventMaskSize", true, false,
				true, maskSize);

		boolean trovato;

		Vector<String> names;
		String curName;
		int utmp;

		// Only AUTO events receive a MASK here: the entry whose names include the event supplies
		// its bit as a hex string, so bit 3 becomes 0x8.
		for (i1 = 0; i1 < evVec.size(); i1++) {
			curEl = evVec.get(i1);
			evName = BaseModel.getObjName(curEl);

			tmpVal = model.getFirstValueOrDefForContainedAttWithRelPath(
					curEl, "MASK");

			if (null != tmpVal && tmpVal.equals("AUTO")) {
				for (loc = 0; loc < general.size(); loc++) {
					tmp = 0;
					trovato = false;

					names = general.get(loc).getEventNames();

					for (Iterator<String> j1 = names.iterator(); j1.hasNext();) {
						curName = j1.next();

						if (curName.equals(evName)) {
							trovato = true;
							break;
						}
					}

					if (trovato) {
						utmp = 1 << general.get(loc).getBitPosition();
						tmpVal = "0x" + Integer.toHexString(utmp);

						model.setContainedAttValue(curEl, "MASK", tmpVal);
						break;
					}
				}
			}
		}

		// The overlap check runs after AUTO masks are written, so it sees the final values; its
		// messages don't change retVal.
		checkEventMask();

		return retVal;
	}

	/**
	 * The three properties are computed on each call; generateCc and generateSc each build their
	 * own.
	 */
	private AppProperties getAppProperties() {
		AppProperties ret = new AppProperties();

		ret._extTasks = usedExtendedTasks();
		ret._mpNeeded = memoryProtectionNeeded();
		ret._tpRequested = usedTimingProtection();

		return ret;
	}

	/** Find maximum value of some attribute. */
	private BigInteger getMaxAttributeValue(BigInteger max, Vector<Element> tasks,
			String[] tmps) {
		// Scans each task's TIMING_PROTECTION attribute for the named sub-attributes, with 0 as
		// default, and returns the largest of them and max. maxTpElement and maxTpElementAttr
		// record the task and attribute of each new maximum and stay unchanged when nothing
		// exceeds max; genTpTimerConf reports its error there.
		BigInteger tmp;

		Element task;
		Element tp;
		for (Iterator<Element> i = tasks.iterator(); i.hasNext();) {
			task = i.next();

			tp = BaseModel.getFirstContainedAttByName(task,
					"TIMING_PROTECTION");
			for (int j = 0; j < tmps.length; j++) {
				tmp = model.getContainedAttValue(tp, tmps[j],
						BigInteger.ZERO);

				// Only a strictly larger value replaces max, so the first of equal values is the
				// one remembered.
				if (max.compareTo(tmp) < 0) {
					max = tmp;
					maxTpElement = task;
					maxTpElementAttr = tmps[j];
				}
			}
		}

		return max;
	}

	/** Check whether protected tasks used. */
	private boolean usedTimingProtection() {
		// The TASK and ISR counts are added before the comparison, so one protected object of
		// either type is enough.
		return model.getObjsByTypeWithAttValue("TASK", "TIMING_PROTECTION",
				"TRUE").size()
				+ model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION",
						"TRUE").size() > 0;
	}

	/** Check whether extended tasks used. */
	private boolean usedExtendedTasks() {
		// A task that lists at least one event makes the result true, and the loop stops at the
		// first such task.
		boolean extendedTasks;
		Vector events;
		Element eTask;

		extendedTasks = false;

		Vector<Element> tss = model.getObjsByType("TASK");

		for (Enumeration<Element> i = tss.elements(); i.hasMoreElements()
				&& !extendedTasks;) {
			eTask = i.nextElement();

			events = model.getValuesOrDefForContainedAttWithRelPath(eTask,
					"EVENT");
			if (0 != events.size()) {
				extendedTasks = true;
				break;
			}
		}

		return extendedTasks;
	}

	/** Calclulate CC value. */
	private void generateCc() throws ModelException {
		// A missing CC is an error. AUTO becomes ECC1 when some task has events and BCC1
		// otherwise, and explicit values are left as they are.
		String tmpVal = model.getFirstValueOrDefForContainedAttWithRelPath(os,
				"CC");

		if (null == tmpVal) {
			throw new ModelException(MessageBase.MSG5008, BaseModel
					.getObjName(os), "CC");
		}

		if (tmpVal.equals("AUTO")) {
			AppProperties ap = getAppProperties();

			model.setContainedAttValue(os, "CC", ap._extTasks ? "ECC1"
					: "BCC1");
		}
	}

	/** Calclulate SC value. */
	private void generateSc() throws SysgenException {
		// A missing SCALABILITYCLASS is an error. AUTO becomes SC4 when memory and timing
		// protection are both needed, SC3 for memory only, SC2 for timing only and SC1 otherwise.
		// An explicit value must be a known label.
		String tmpVal = model.getFirstValueOrDefForContainedAttWithRelPath(os,
				"SCALABILITYCLASS");

		if (null == tmpVal) {
			throw new ModelException(MessageBase.MSG5008, BaseModel
					.getObjName(os), "SCALABILITYCLASS");
		}

		ScalClass scalClass = null;

		if (tmpVal.equals("AUTO")) {
			AppProperties ap = getAppProperties();

			if (ap._mpNeeded && ap._tpRequested) {
				scalClass = Values.ScalClass.SC4;
			} else if (ap._mpNeeded) {
				scalClass = Values.ScalClass.SC3;
			} else if (ap._tpRequested) {
				scalClass = Values.ScalClass.SC2;
			} else {
				scalClass = Values.ScalClass.SC1;
			}
			model.setContainedAttValue(os, "SCALABILITYCLASS", scalClass
					.toString());
		} else {
			scalClass = ScalClass.valueForLabel(tmpVal);

			if (null == scalClass) {
				throw new ModelException(MessageBase.MSG9010, tmpVal);
			}
		}

		// A class that checkScValue rejects falls back to SC1 in the model's scalability class,
		// while the SCALABILITYCLASS attribute keeps its value.
		if (!checkScValue(scalClass)) {
			scalClass = ScalClass.SC1;
		}

		model.setScalClass(scalClass);
	}

	/** Real sc value check. */
	protected boolean checkScValue(ScalClass cls) throws SysgenException {
		// The base check accepts every class; the signature lets overrides reject one by throwing
		// SysgenException.
		return true;
	}

	/** Calculate schedule value. */
	private void generateSchedule() throws ModelException {
		// OS SCHEDULE becomes FULL when only FULL tasks occur and NON when only NON tasks occur.
		// It is MIXED when both occur or neither does, so a model with no tasks gives MIXED. Other
		// values are ignored.
		String schedule = "MIXED";
		boolean non = false;
		boolean full = false;

		String tmpStr;
		Vector taskVec = model.getObjsByType("TASK");
		Element ricpdata;

		Element curTask;
		for (Iterator<Element> i = taskVec.iterator(); i.hasNext();) {
			curTask = i.next();

			ricpdata = model.getFirstAttByRelPath(curTask, "SCHEDULE", false);

			// Every task needs a SCHEDULE attribute; otherwise a ModelException ends generateAuto.
			if (null == ricpdata)
				throw new ModelException(MessageBase.MSG9011, "SCHEDULE",
						BaseModel.getObjName(curTask));

			tmpStr = BaseModel.getAttValue(ricpdata);

			if (tmpStr.equals("NON")) {
				non = true;
			} else if (tmpStr.equals("FULL")) {
				full = true;
			}
		}

		if (full && non) {
			schedule = "MIXED";
		} else if (full) {
			schedule = "FULL";
		} else if (non) {
			schedule = "NON";
		}

		// The attribute is looked up with schedule passed along and then set explicitly, so an
		// existing value is replaced.
		model
				.getContainedAttsByRelPath(os, "SCHEDULE", true, false, true,
						schedule);
		model.setAttValue(BaseModel.getFirstContainedAttByName(os, "SCHEDULE"),
				schedule);
	}

	/** Set exect timer parameters. */
	protected boolean setTimerSpecific(Timer timer, Element timerElem) {
		// The base hook accepts the timer unchanged. genTimerConf calls it after the prescaler
		// type is set and before the prescaler value, modulo and period are read.
		return true;
	}

	/** Set exect timer parameters. */
	protected boolean setTpTimerSpecific(Timer timer, Element timerElem) {
		// The base hook accepts the timer; genTimerConf calls it after the common value checks and
		// just before the timer is stored.
		return true;
	}

	/** Check whether tp requested on core. */
	protected boolean tpRequested(int core) {
		// Delegates to the model; genTpTimerConf passes the result as the third argument of
		// getFirstAttByRelPath when it looks up the core's timer.
		return model.isTPRequestedOnCore(core);
	}

	/** Calculate timer values for all needed timers. */
	@SuppressWarnings("unchecked")
	private boolean genTimerConf() throws SysgenException {
		// Builds a Timer for each valid timing-protection, system and second timer element,
		// applies explicit prescaler, modulo and period values and checks them. It then hands the
		// list built by storeTimerData to calculateAllParams and writes every calculated timer
		// back through setCalculatedParams. An error before calculation returns false without
		// writing any timer parameters.
		boolean result = true;

		List<Element> timersList = model
				.getValidTimers(TimerType.TIMING_PROT, TimerType.SYSTEM,
						TimerType.SECOND);

		Element targetMcu = model.getTargetMcu();
		String targetName = BaseModel.getAttValue(targetMcu);
		long clockFreq = model.getContainedAttValue(targetMcu,
				"ClockFrequency", 0L);
		Vector<Timer> retCalculation = new Vector<Timer>();
		Element timerElem;

		// initTimers must run before the first getTimerDefinition call.
		initTimers(targetName);

		Element tmpTimerElement;
		Element tmpPrescaler;
		for (Iterator<Element> eli = timersList.iterator(); eli.hasNext();) {
			timerElem = eli.next();

			tmpTimerElement = BaseModel.getFirstContainedAttByName(timerElem,
					"TimerHardware");
			String timerName = BaseModel.getAttValue(tmpTimerElement);
			String prescalerType = null;

			boolean findlinked = false;
			Element elem = null;

			if (AutoGen.printTimers) {
				Messages.outputMessage(model, timerElem, null,
						MessageBase.MSG3150, timerName);
			}

			Timer timer = getTimerDefinition(targetName, timerName, timerElem, clockFreq);

			// With no definition and a hardware name of SYSTEM or SECOND, core 0's timer of that
			// type serves as the linked timer; its hardware name and element replace the lookup,
			// and its Period is read later. A SYSTEM or SECOND name with no core 0 timer, and any
			// other unknown name, are reported and skipped.
			if (timer == null) {
				if (timerName.equalsIgnoreCase(TimerType.SYSTEM.toString())) {
					findlinked = true;
					if (model.sysTimerExists(0))
						elem = model.getTimer(0, TimerType.SYSTEM);
				}
				if (timerName.equalsIgnoreCase(TimerType.SECOND.toString())) {
					findlinked = true;
					if (model.secTimerExists(0))
						elem = model.getTimer(0, TimerType.SECOND);
				}

				if (elem != null) {
					tmpTimerElement = BaseModel.getFirstContainedAttByName(elem,
							"TimerHardware");
					timerName = BaseModel.getAttValue(tmpTimerElement);
					timer = getTimerDefinition(targetName, timerName, elem, clockFreq);
				} else {
					if (findlinked) {
						result &= Messages.outputMessage(model, timerElem,
								null, MessageBase.MSG3027, timerName,
								"as linked timer ");
						continue;
					}
				}

				if (!findlinked) {
					result &= Messages.outputMessage(model, timerElem, null,
							MessageBase.MSG3100, timerName);
					continue;
				}
			}

			// Prescaler
			tmpPrescaler = model.getFirstAttByRelPath(tmpTimerElement, "Prescaler",
					false);
			if (null != tmpPrescaler)
				prescalerType = BaseModel.getAttValue(tmpPrescaler);

			timer.setPrescalerType(prescalerType);
			result &= setTimerSpecific(timer, timerElem);

			String tmpStr = null;

			if (null != tmpPrescaler)
				tmpStr = model.getFirstValueOrDefForContainedAttWithRelPath(
						tmpPrescaler, "Value");

			if (null != tmpStr && !tmpStr.equals("AUTO")) {
				Long preNum;

				try {
					// A value that parseBigInteger can't parse becomes null and is reported in the
					// same way as a prescaler that checkPrescaler rejects.
					preNum = ModelUtil.parseBigInteger(tmpStr).longValue();
				} catch (NumberFormatException e) {
					preNum = null;
				}

				if (null == preNum || !timer.checkPrescaler(preNum)) {
					result &= Messages.outputMessage(model, tmpPrescaler, null,
							MessageBase.MSG3021, tmpStr);
				}

				// result includes all earlier timers, so once any error has occurred, later
				// prescalers are not set.
				if (result)
					timer.setPrescaler(preNum);
			}

			// Mudulo
			tmpStr = model.getFirstValueOrDefForContainedAttWithRelPath(
					tmpTimerElement, "TimerModuloValue");

			if (null != tmpStr) {
				if (!tmpStr.equals("AUTO"))
					timer.setModulo(ModelUtil.parseBigInteger(tmpStr)
							.longValue());
			}

			// checkDefinedPeriod runs before Period is read, so a Period filled from the counter's
			// SECONDSPERTICK is used here; a linked timer's Period comes from the linked element
			// instead.
			result &= checkDefinedPeriod(timerElem);

			// Period
			tmpStr = model.getFirstValueOrDefForContainedAttWithRelPath(
					(elem == null) ? timerElem : elem, "Period");

			if (null != tmpStr) {
				if (!tmpStr.equals("AUTO"))
					timer.period = ModelUtil.parseBigInteger(tmpStr)
							.longValue();
			}

			String name = BaseModel.getAttName(timerElem);

			timer.setTimerType(name);
			// checkCommonValues returns strings of the form kind,name: kind Type selects MSG516,
			// any other kind MSG3101, and the name becomes the message argument.
			if (timer.getTimerType() != TimerType.TIMING_PROT) {
				List<String> messages = timer.checkCommonValues();

				String[] tmpSplit;
				for (Iterator<String> i = messages.iterator(); i.hasNext();) {
					tmpStr = i.next();

					tmpSplit = tmpStr.split(",");

					result &= Messages.outputMessage(model, timerElem, null,
							tmpSplit[0].equals("Type") ? MessageBase.MSG516
									: MessageBase.MSG3101, tmpSplit[1]);
				}
			}

			result &= setTpTimerSpecific(timer, timerElem);

			timer.element = timerElem;
			// storeTimerData decides whether the timer joins retCalculation; every timer also goes
			// into timss for the period checks below.
			storeTimerData(timerName, timer, retCalculation);
			timss.add(timer);
		}

		// A timer that needs its period calculated must not have one given, and one that doesn't
		// need it must have one; in the second case the missing prescaler or modulo is reported.
		for (Enumeration<Timer> e = timss.elements(); e.hasMoreElements();) {
			Timer timer = e.nextElement();

			if (timer.needCalcPeriod()) {
				if (timer.period != null)
					result &= Messages.outputMessage(model, timer.element,
							null, MessageBase.MSG3104);
			} else {
				if (timer.period == null)
					result &= parametersMissed(targetName, timer);
			}
		}

		if (!result)
			return false;

		// timss is cleared so that calculateParams can refill it with jointly calculated timers,
		// which are appended after the per-timer calculation and also get their parameters
		// written.
		timss.clear();
		calculateAllParams(retCalculation);

		for (int timersCount = 0; timersCount < retCalculation.size(); timersCount++) {
			retCalculation.get(timersCount).calcPossibleParams();
		}

		retCalculation.addAll(timss);
		for (int timersCount = 0; timersCount < retCalculation.size(); timersCount++) {
			setCalculatedParams(retCalculation.get(timersCount));
		}

		if (!checkTimers())
			return false;
		return result;
	}

	/** Store global prescaler parameters of the timer, if needed. */
	protected void needGlobalPrescaler(String targetName, Timer timer,
			Element timerElem, TimerParams param) {
	}

	/**
	 * Calculate needed attributes. Maximal value, priority,... .
	 * 
	 * @throws SysgenException
	 */
	private void setCalculatedParams(Timer timer) throws SysgenException {
		// Writes a timer's chosen parameters back to its element: the prescaler value, the modulo
		// when the timer uses one, and the global prescaler through the hook. Period is written
		// only when the element already has one, and it is clamped to 4294967295. A non-zero diff
		// is reported with the calculated period.
		String targetName = model.getFirstValueOrDefForContainedAttWithRelPath(
				os, "TargetMCU");
		Element timerElem = timer.element;
		TimerParams param = timer.getParams();

		String tmpStr;
		if (param.diff != 0.0)
			Messages.outputMessage(model, timer.element, null,
					MessageBase.MSG775, param.period);

		Element tmpEl = model.getFirstAttByRelPath(timerElem, "TimerHardware", true);

		if (null != tmpEl) {
			List l = model.getContainedAttsByRelPath(tmpEl,
					"Prescaler", true, false, false);

			if (!l.isEmpty()) {
				Element prescalerElem = (Element) l.get(0);

				model.setContainedAttValue(prescalerElem, "Value",
						new Long(param.prescaler).toString());
			}
		}

		if (timer.isWithModulo())
			setModulo(timerElem, param.modulo);

		needGlobalPrescaler(targetName, timer, timerElem, param);

		// For a period at or above 4294967295, the message carries the period recomputed from the
		// global prescaler, prescaler and modulo.
		if (param.period >= 4.294967295E09) {
			double tmp = timer.getPeriodDbl(param.globalPrescaler,
					param.prescaler, param.modulo);

			Messages.outputMessage(model, timer.element, null,
					MessageBase.MSG753, tmp);
		}

		tmpStr = model.getFirstValueOrDefForContainedAttWithRelPath(timerElem,
				"Period");
		if (tmpStr != null)
			model
					.setContainedAttValue(
							timerElem,
							"Period",
							param.period < 4.294967295E09 ? (long) param.period
									: 4294967295L);
	}

	/** Set timer modulo values. */
	protected void setModulo(Element timer, long modulo) {
		Element modulo_att;
		List l;

		// Sets TimerModuloValue under the timer's TimerHardware, after getContainedAttsByRelPath
		// has been called for it with the same value.
		modulo_att = BaseModel.getFirstContainedAttByName(timer, "TimerHardware");
		l = model.getContainedAttsByRelPath(modulo_att,
				"TimerModuloValue", true, false, true, modulo);

		model.setContainedAttValue(modulo_att, "TimerModuloValue", modulo);
	}

	/** Frequency calculation routine. */
	protected double getSysFreq() throws ModelException {
		// The system frequency is ClockFrequency times ClockMultiplier divided by ClockDivider of
		// the target MCU; 8000000, 10 and 2 give 4.0E7. The product is exact in BigInteger and the
		// division is done in double. A missing attribute throws ModelException.
		String clockFreq = model.getFirstValueOrDefForContainedAttWithRelPath(
				model.getTargetMcu(), "ClockFrequency");

		if (null == clockFreq)
			throw new ModelException(MessageBase.MSG9006, BaseModel
					.getAttName(model.getTargetMcu()), "ClockFrequency");

		String clockDiv = model.getFirstValueOrDefForContainedAttWithRelPath(
				model.getTargetMcu(), "ClockDivider");

		if (null == clockDiv)
			throw new ModelException(MessageBase.MSG9006, BaseModel
					.getAttName(model.getTargetMcu()), "ClockDivider");

		String clockMult = model.getFirstValueOrDefForContainedAttWithRelPath(
				model.getTargetMcu(), "ClockMultiplier");

		if (null == clockMult)
			throw new ModelException(MessageBase.MSG9006, BaseModel
					.getAttName(model.getTargetMcu()), "ClockMultiplier");

		return ModelUtil.parseBigInteger(clockFreq).multiply(
				ModelUtil.parseBigInteger(clockMult)).doubleValue()
				/ ModelUtil.parseBigInteger(clockDiv).doubleValue();
	}

	/** Return error message in case parameter was missed. */
	private boolean parametersMissed(String targetName, Timer timer) {
		// Joins the missing parameter names with commas, as in "prescaler, modulo", starting with
		// any names the global prescaler hook adds. A timer named SYSTICK never lacks a prescaler.
		// The message is issued even when the list is empty.
		String tmp;
		Vector<String> parametersMissed = new Vector<String>();

		addGlobalPrescalerRef(parametersMissed, timer);

		if (!timer.getName().equals("SYSTICK") && timer.getPrescaler() == null)
			parametersMissed.add("prescaler");

		if (timer.isWithModulo() && timer.getModulo() == null)
			parametersMissed.add("modulo");

		tmp = "";

		for (Iterator<String> i = parametersMissed.iterator(); i.hasNext();) {
			if (!tmp.equals("")) {
				tmp += ", ";
			}
			tmp += i.next();
		}

		return Messages.outputMessage(model, timer.element, null,
				MessageBase.MSG3102, tmp, timer.getName());
	}

	/**
	 * Generate TpTimer config.
	 */
	private boolean genTpTimerConf() throws SysgenException {
		// For each core, switches the core's timing-protection timer from AUTO to TRUE. Unless its
		// hardware is DEC, it also ensures a hardware entry exists and, when neither Period nor
		// prescaler is fixed, derives Period from the largest budget or lock time of the core's
		// tasks and category 2 ISRs. Nothing happens when the model doesn't allow timing
		// protection.
		if (!model.isTPAllowed())
			return true;

		boolean result = true;

		Element tpTimer = null;

		String tmpStr = null;
		int core;

		// Indexed by core.
		Boolean[] setPer = new Boolean[model.getNumberOfCores()];
		Boolean[] setPre = new Boolean[model.getNumberOfCores()];

		Arrays.fill(setPer, null);
		Arrays.fill(setPre, null);

		for (core = 0; core < model.getNumberOfCores(); core++) {
			// Cores beyond the number of timers share the last one: with 2 timers and 4 cores,
			// cores 1, 2 and 3 all use timer 1.
			int timCore = Math.min(core, model.getNumberOfTpTimers() - 1);

			tpTimer = model.getFirstAttByRelPath(model.getTargetMcu(),
					TimerType.TIMING_PROT.getName(timCore), tpRequested(core));
			tmpStr = (null == tpTimer) ? null : BaseModel.getAttValue(tpTimer);

			// A missing timer or one set to FALSE is skipped.
			if (null != tpTimer && !tmpStr.equals("FALSE")) {
				if (tmpStr.equals("AUTO"))
					model.setAttValue(tpTimer, "TRUE");

				tmpStr = model.getFirstValueOrDefForContainedAttWithRelPath(
						tpTimer, "TimerHardware");

				if (null == tmpStr || !tmpStr.equals("DEC")) {
					// On the five listed targets the missing path is only TimerHardware set to
					// DEC, and the prescaler never counts as fixed. On other targets
					// TimerHardware, Prescaler and Value are built with the default STM hardware,
					// OS and AUTO.
					boolean isMPC551X = Arrays.asList(new String[] {
							TargetName.MPC5517.toString(),
							TargetName.MPC5561.toString(),
							TargetName.MPC5565.toString(),
							TargetName.MPC5566.toString(),
							TargetName.MPC5567.toString() }).contains(BaseModel
							.getAttValue(model.getTargetMcu()));
					String[] s1 = { "TimerHardware", "Prescaler", "Value" };
					String[] s2 = { model.getDefaultValueSTM(), "OS", "AUTO" };
					String[] s3 = { "TimerHardware" };
					String[] s4 = { "DEC" };
					String[] s5 = isMPC551X ? s3 : s1;
					String[] s6 = isMPC551X ? s4 : s2;
					Element e1 = tpTimer;
					boolean exist = (null != e1) ? true : false;
					Element e2 = null;

					// Walk down the path, creating the first missing level
					for (int i = 0; i < s5.length; i++) {
						if (exist)
							e2 = model.getFirstAttByRelPath(e1, s5[i],
									false);

						if (null == e2) {
							e2 = model.getContainedAttsByRelPath(e1, s5[i],
									true, false, true, s6[i]).get(0);
							exist = false;
						}

						e1 = e2;
					}

					tmpStr = model
							.getFirstValueOrDefForContainedAttWithRelPath(
									tpTimer, "Period");

					String preStr = model
							.getFirstValueOrDefForContainedAttWithRelPath(
									tpTimer, ModelUtil.path((Object[]) s1));

					// A core that shares another core's TP timer never fixes values itself. The
					// owning core's flags, set in its earlier iteration, decide whether to
					// compute; if the owning core set none, they are taken from the shared timer.
					if (timCore < core && null != setPer[timCore]) {
						setPer[core] = false;
						setPre[core] = false;
					} else {
						// Period or prescaler counts as fixed only when it is present and not
						// AUTO.
						setPer[timCore] = (null != tmpStr && !tmpStr.equals("AUTO"));
						setPre[timCore] = (!isMPC551X && null != preStr && !preStr
								.equals("AUTO"));
					}

					// For a core sharing its owner's timer, tmpStr may already hold the Period
					// written in the owner's iteration, so the min below keeps the smaller of the
					// two results.
					if (!setPer[timCore] && !setPre[timCore]) {
						BigInteger max = BigInteger.ZERO;

						String[] taskValues = new String[] {
								"EXECUTIONBUDGET",
								"MAXOSINTERRUPTLOCKTIME",
								ModelUtil.path("LOCKINGTIME",
										"MAXRESOURCELOCKTIME") };
						String[] isrValues = new String[] {
								"EXECUTIONTIME",
								"MAXOSINTERRUPTLOCKTIME",
								ModelUtil.path("LOCKINGTIME",
										"MAXRESOURCELOCKTIME") };

						max = getMaxAttributeValue(max,
								model.getObjsByTypeForCore("TASK", core),
								taskValues);

						max = getMaxAttributeValue(max, getCat2IsrsForCore(core),
								isrValues);

						long val = Release
								.getCurrentRelease().getConstants()
								.getStmMaxAllowedValue();

						// The maximum is divided by the release's STM maximum before
						// computeTpTimerPeriod rounds it to whole timer ticks.
						BigInteger ret = computeTpTimerPeriod(tpTimer, max
								.divide(new BigInteger(new Long(val)
										.toString())));

						// A negative result means the quotient exceeded 255; the message points at
						// the task attribute that supplied the maximum.
						if (ret.compareTo(BigInteger.ZERO) < 0) {
							result &= Messages.outputMessage(model,
									maxTpElement, maxTpElementAttr,
									MessageBase.MSG3194);
						} else {
							String periodValue = ret.toString();

							if (null != tmpStr && !tmpStr.equals("AUTO")) {
								BigInteger userValue = new BigInteger(tmpStr);

								periodValue = userValue.min(ret).toString();
							}
							model.setContainedAttValue(tpTimer, "Period",
									periodValue);
						}
					}
				}
			}

		}

		return result;
	}

	/**
	 * Round the average up to a multiple of the timer tick; returns -1 if the
	 * quotient exceeds 255.
	 */
	private BigInteger computeTpTimerPeriod(Element tpTimer,
			BigInteger anaverage) {
		// The tick is 1000000 / sysFreq times PeripheralClockDivider, default 1, truncated to
		// long. The average is divided by the tick, a quotient of 0 counts as 1, and the result is
		// quotient times tick, plus one tick if that is below the average. With sysFreq 1.0E6 and
		// divider 10 the tick is 10: average 25 gives 30, average 5 gives 10, and average 3000
		// gives quotient 300 and returns -1.
		BigInteger min = new BigInteger("-1");
		BigInteger curP;
		BigInteger quotient;
		String tmp1 = ModelUtil.path("TimerHardware",
				"PeripheralClockDivider");
		long sysfreq2 = (long) (1000000. / sysFreq * model.getContainedAttValue(
				tpTimer, tmp1, 1L));

		quotient = anaverage.divide(new BigInteger(new Long(sysfreq2)
				.toString()));

		if (new BigInteger(new Long(255).toString()).compareTo(quotient) < 0)
			return min;

		if (quotient.compareTo(BigInteger.ZERO) == 0)
			quotient = BigInteger.ONE;

		curP = quotient.multiply(new BigInteger(new Long(sysfreq2).toString()));

		if (curP.compareTo(anaverage) < 0)
			curP = curP.add(new BigInteger(new Long(sysfreq2).toString()));

		return curP;
	}

	/** Assign sequential ids to application modes. */
	private void numerateAppmodes() {
		// Ids 0, 1, 2 and so on follow the order in which getObjsByType returns APPMODE objects,
		// and existing Id values are overwritten.
		Vector ws = model.getObjsByType("APPMODE");
		Element tmpEl;
		int counter = 0;

		for (Enumeration i = ws.elements(); i.hasMoreElements();) {
			tmpEl = (Element) i.nextElement();

			model.getContainedAttsByRelPath(tmpEl, "Id", true, false, true,
					counter);

			model.setContainedAttValue(tmpEl, "Id", counter++);
		}
	}
}
