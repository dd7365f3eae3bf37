package com.elnerix.tools.sysgen.verif.ver3;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.verif.Verifier;
import com.elnerix.tools.sysgen.verif.VersionVerifierVx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionVerifierV3 extends VersionVerifierVx {

	public VersionVerifierV3(CachedModel   cacheModel, 
		                     Element       projectSettings,
		                     Verifier      verif) {
		super(cacheModel, projectSettings, verif);
	}
	
	/**
	 * Time frame checks are disabled here and always pass.
	 */
	@Override
	public boolean checkTimeFrame(Element task, long timeFrame)
	{
		return true;
	}

	@Override
	public boolean checkTaskTimeFrame(Element task, long timeFrame, long protTime)
	{
		return true;
	}

	/**
	 * Checks whether in OS the unit of counter was specified correctly.
	 * Does nothing
	 * @param counter OS -> COUNTER
	 * @return true if specified correctly
	 */
	@Override
	public boolean checkCounterUnit(Element counter) {
		// Any counter unit is accepted here.
		return true;
	}
	
	/**
	 * Checks whether Schedule Table has all required and correctly filled in attributes.
	 * @param schedTbl OS -> SCHEDULETABLE
	 * @throws SysgenException
	 * @return true if ScheduleTable has all required and correctly filled in attributes.
	 */
	@Override
	public boolean CheckSCHEDULETABLE(Element schedTbl) throws SysgenException {
	
		boolean result = true;
	
		// Schedule table name - for Message support
		String schedTblName = BaseModel.getObjName(schedTbl);
		
		Vector expiryPointsList = model.getContainedAttsByRelPath(schedTbl, "EXPIRYPOINTS", false, true, false);
		
		if (expiryPointsList.isEmpty()) {
			result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG38, "EXPIRYPOINTS");
			return result;
		}

		// Sort EXPIRYPOINTS in ascending order with respect to the OFFSET attribute
		Collections.sort(expiryPointsList, new ContainedAttValueComparator(model, "OFFSET"));
		
		// Global value of the schedule table		
		Element counter = model.getObjByAttValue(schedTbl, "COUNTER");
		long schedTblDuration = model.getContainedAttValue(schedTbl, "DURATION", 0);
		String synchronization = model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, ModelUtil.path("SYNC", "SYNCSTRATEGY"));
		// A missing SYNCSTRATEGY makes both flags false, so neither implicit nor explicit rules
		// apply.
		boolean implicitSync = (null != synchronization && synchronization.equals("IMPLICIT"));
		boolean explicitSync = (null != synchronization && synchronization.equals("EXPLICIT"));
		long counterMinCycle = model.getContainedAttValue(counter, "MINCYCLE", 0);
		long counterMaxValue = model.getMaxAllowedValue(counter);

		// Schedule table AUTOSTART -> TYPE
		String autostartType = model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, ModelUtil.path("AUTOSTART", "TYPE"));
		
		// Schedule table SYNC attribute
		String schedTblSync = model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, "SYNC");
		
		// Explicit synchronization: duration must not exceed the release's maximum counter value
		if (Release.getCurrentRelease().getConstants().getMaxAllowedValue() == counterMaxValue && explicitSync && schedTblDuration > Release.getCurrentRelease().getConstants().getMaxAllowedValue()) 
		{
			result &= Messages.outputMessage(model, schedTbl, "DURATION", MessageBase.MSG3222, Long.valueOf(Release.getCurrentRelease().getConstants().getMaxAllowedValue()));
		}
		
		// A missing SYNC attribute is treated like FALSE.
		if (null == schedTblSync || "FALSE".equals(schedTblSync)) {
			
			if (null != autostartType && autostartType.equals("SYNCHRON")) {
				result &= Messages.outputMessage(model, schedTbl, "AUTOSTART", MessageBase.MSG3164, "ABSOLUTE or RELATIVE");
			}
			// in non-synchronization mode ADJUSTABLEEXPPOINT is not allowed
			result &= checkAdjustablePoint(expiryPointsList);
		}
		
		if (implicitSync) {
			// Implicit synchronization needs DURATION exactly one above the counter maximum.
			// Example: max 999 needs duration 1000.
			if (schedTblDuration - 1 != counterMaxValue) {
				result &= Messages.outputMessage(model, schedTbl, "DURATION", MessageBase.MSG3162);
			}
			if (null != autostartType && (autostartType.equals("RELATIVE") || autostartType.equals("SYNCHRON"))) {
				result &= Messages.outputMessage(model, schedTbl, "AUTOSTART", MessageBase.MSG3164, "ABSOLUTE");
			}
		} 
		else if (schedTblDuration - 1 > counterMaxValue)
		{
			result &= Messages.outputMessage(model, schedTbl, "DURATION", MessageBase.MSG3163);
		}

		// Per-point checks run only when the table-level checks above all passed.
		if (!result) {
			return result;
		}

		// duration and last expiring point must differ if repeating is true
		boolean repeating = model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, "REPEATING").equals("TRUE");

		// Delay between the last expiry point and the end of the schedule table
		long finalDelay = schedTblDuration - model.getContainedAttValue((Element)expiryPointsList.lastElement(), "OFFSET", 0);

		// Offsets already seen in preceding expiry points
		Set<Long> offsets = new HashSet<>();

		// true when at least one expiry point is adjustable
		boolean anyAdjustable = false;
	
		// Check each expiry point
		for (int i = 0; i < expiryPointsList.size(); ++i) {
			// Current expiry point
			Element expPoint = (Element)expiryPointsList.get(i);

			long expPointOffset = model.getContainedAttValue(expPoint, "OFFSET", 0);
			
			if (0 == i) {
				long synchPrecision = model.getContainedAttValue(schedTbl, ModelUtil.path("SYNC", "SYNCSTRATEGY", "EXPLICITPRECISION"), 0);
				if (synchPrecision > schedTblDuration) {
					result &= Messages.outputMessage(model, schedTbl, ModelUtil.path("SYNC", "SYNCSTRATEGY"), MessageBase.MSG3116);
				}
				else{
					boolean autostart = model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, "AUTOSTART").equals("TRUE");
					if (autostart) {
						if (autostartType.equals("RELATIVE")) {
							long value = model.getSchedTblRelOffset(schedTbl);
							
							// A relative start of 0 is rejected, and start + first offset must
							// stay within the counter maximum. Example: max 1000, first offset 200
							// allows starts 1..800.
							if (value == 0 || (value > counterMaxValue - expPointOffset)) {
								result &= Messages.outputMessage(model, schedTbl, model.getSchedTblRelOffsetAttrPath(),
																 MessageBase.MSG3168);
							}
						}
						else if (autostartType.equals("ABSOLUTE")) {
							long value = model.getSchedTblAbsValue(schedTbl);
							if (value > counterMaxValue) {
								result &= Messages.outputMessage(model, schedTbl, Model.getSchedTblAbsValueAttrPath(),
																 MessageBase.MSG3169);
							}
						}
					}
				}	
				// Precision or autostart errors stop all checks, including those for later expiry
				// points.
				if (!result) return false;	
					
				// OFFSET for first expiry point must be in the counter's MINCYCLE and max value range
				if (isValueNotInMinMaxOrZero(counterMinCycle, counterMaxValue, expPointOffset))
				{
					result &= Messages.outputMessage(model, expPoint, "OFFSET", MessageBase.MSG3159);
				}
			}

			// With REPEATING, an offset equal to the duration is reported.
			if (schedTblDuration == expPointOffset && repeating)
			{
				result &= Messages.outputMessage(model, expPoint, "OFFSET", MessageBase.MSG3147);
			}
			
			// Adjustable point is allowed only in explicit synchronization mode
			boolean isExpPointAdj = model.getFirstValueOrDefForContainedAttWithRelPath(expPoint, "ADJUSTABLEEXPPOINT").equals("TRUE");
			anyAdjustable |= isExpPointAdj;
			if (!explicitSync && isExpPointAdj)
			{
				result &= Messages.outputMessage(model, expPoint, "ADJUSTABLEEXPPOINT", MessageBase.MSG3177, schedTblName);
			}
			
			// Calculation of the deltas between consecutive offsets
			long expPointDelta = -1;
			
			if (0 == i) {
				// With REPEATING the first point's delta wraps around the end of the table:
				// finalDelay + first offset. Example: duration 100, last offset 80, first offset
				// 10 gives 20 + 10 = 30. Without REPEATING, -1 skips the delta range check.
				expPointDelta = repeating ? finalDelay + expPointOffset : -1;
			}
			else {
				expPointDelta = expPointOffset - model.getContainedAttValue((Element)expiryPointsList.get(i - 1), "OFFSET", 0);
			}

			if (expPointDelta >= 0) {
				//these test make sense when expDelta has positive value
				if (isValueNotInMinMax(counterMinCycle, counterMaxValue, expPointDelta))
					result &= Messages.outputMessage(model, expPoint, "OFFSET", MessageBase.MSG3160);
			}

			if (explicitSync && isExpPointAdj) {
				Element advRetRel = BaseModel.getFirstContainedAttByName(expPoint, "ADJUSTABLEEXPPOINT");
				long maxRetard = model.getContainedAttValue(advRetRel, "MAXRETARD", 0);
				long maxAdvance = model.getContainedAttValue(advRetRel, "MAXADVANCE", 0);

				// syncstrategy = explicit and adjustable expiry point: maxadvance
				// must be in range of duration
				if (!checkMaxAdvanced(maxAdvance, schedTblDuration)) {
					result &= Messages.outputMessage(model, advRetRel, null, MessageBase.MSG3207);
				}
				
				// MaxRetard must leave a delta greater than the minimal cycle
				if (expPointDelta >= 0) {
					// The delta minus MAXRETARD must stay above MINCYCLE. Example: delta 30,
					// MINCYCLE 5 allows MAXRETARD up to 24.
					if (counterMinCycle >= expPointDelta - maxRetard) {
						result &= Messages.outputMessage(model, advRetRel, null, MessageBase.MSG3166);
					}
					// Reported when delta + MAXADVANCE reaches the duration; subclasses may
					// override the rule.
					Message msg = checkDeltaPlusMaxAdvanced(expPointDelta, maxAdvance, counterMaxValue, schedTblDuration);
					if (msg != null) {
						result &= Messages.outputMessage(model, advRetRel, null, msg);
					}
				}
			}

			// Check if the offset value of the current expiry point was already defined in any of
			// the preceding expiry points and give out a corresponding error message if necessary.
			if (!offsets.add(expPointOffset)) {
				result &= Messages.outputMessage(model, expPoint, "OFFSET", MessageBase.MSG3158);
			}
			
			//get Actions for Exp point
			Vector actionsList = model.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);

			// OS -> SCHEDULETABLE -> EXPIRYPOINT -> ACTION[] must not be empty
			if (actionsList.size() == 0) {
				result &= Messages.outputMessage(model, expPoint, null, MessageBase.MSG38, "ACTION");
			}
			
			// Multiple TASKACTIVATION actions on the same task within the same expiry point
			Vector<String> tasksInAction = new Vector<String>();
			
			for(Element action : (Vector<Element>)actionsList) {
                String actionTaskName = model.getFirstValueOrDefForContainedAttWithRelPath(action, "TASK");

                // check action if it is TASKACTIVATION type
                if (BaseModel.getAttValue(action).equals("TASKACTIVATION")) {
                	// multiple elements in the task list
                    if (tasksInAction.contains(actionTaskName)) {
                    	result &= Messages.outputMessage(model, action, null, MessageBase.MSG3179, actionTaskName);
                    }
                    else {
                    	tasksInAction.add(actionTaskName);
                    }
                }
			
				// SCH_ACCESS -> SCHEDTBL[].NAME = $schedTbl.NAME	
				result &= checkSchAccess(schedTblName, action);
			}
		}			
		
		// in explicit synchronization mode, at least one ADJUSTABLEEXPPOINT is required 
		if(explicitSync && !anyAdjustable) {
			result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG3165);
		}
		
		// A final delay of 0 passes; otherwise it must lie in [MINCYCLE, max], reported as MSG3203
		// when repeating and MSG3161 otherwise.
		Message msg = checkFinalDelay(repeating, counterMinCycle, counterMaxValue, finalDelay);
		if (msg != null) {
			result &= Messages.outputMessage(model, (Element)expiryPointsList.lastElement(), "OFFSET", msg);
		}
	
		return result;
	}
	
	/**
	 * No limit on MAXADVANCE here; subclasses may override.
	 */
	protected boolean checkMaxAdvanced(long maxAdvance, long schedTblLength) {
		return true;
	}
	
	protected Message checkDeltaPlusMaxAdvanced(long delta, long maxAdvance, long counterMaxValue, long schedTblLength)
	{
		return (delta + maxAdvance >= schedTblLength)?MessageBase.MSG3167:null;
	}
	
	protected Message checkFinalDelay(boolean repeating, long counterMinCycle, long counterMaxValue, long delta)
	{
		return isValueNotInMinMaxOrZero(counterMinCycle, counterMaxValue, delta)?(repeating?MessageBase.MSG3203:MessageBase.MSG3161):null;
	}
	
	protected boolean isValueNotInMinMax(long minVal, long maxVal, long currVal)
	{
		return (currVal < minVal || currVal > maxVal);
	}
	
	/**
	 * Unlike isValueNotInMinMax, zero always passes.
	 */
	private boolean isValueNotInMinMaxOrZero(long minVal, long maxVal, long currVal)
	{
		return (0 != currVal && (currVal < minVal || currVal > maxVal));
	}
	
	/**
	 * In non-synchronization mode, ADJUSTABLEEXPPOINT should be not activated
	 * @param expPtList list of the exp points
	 * @return true if not activated or false otherwise
	 */
	private boolean checkAdjustablePoint(Vector<?> expPtList) {
		boolean result = true;
		//list expiry points
		for(Iterator<?> it = expPtList.iterator(); it.hasNext();)
		{
			Element actCheckedExpPt = (Element) it.next();
			//adjustable point is not allowed here
			if(model.getFirstValueOrDefForContainedAttWithRelPath(actCheckedExpPt, "ADJUSTABLEEXPPOINT").equals("TRUE"))
			{
				result &= Messages.outputMessage(model, actCheckedExpPt, "ADJUSTABLEEXPPOINT", 
					                             MessageBase.MSG3137, "ADJUSTABLEEXPPOINT" );
			}
		}
		return result;
	}
	
	/****************************************************************
	 * Checks if timing protection is requested
	 * 
	 ****************************************************************/	
	@Override
	public boolean timingProtectionRequested(long timeFrame, long protectionTime) {
		// Either a nonzero protection time or a nonzero time frame requests protection.
		return (protectionTime != 0 || timeFrame != 0);
	}
	
	@Override
	public boolean tpForIsrEnabled(Element isr, long timingProtection, long timeFrame) {
		return (timingProtection != 0 || timeFrame != 0);
	}	
}
