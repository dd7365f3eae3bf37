package com.elnerix.tools.sysgen.verif.ver2;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.verif.Verifier;
import com.elnerix.tools.sysgen.verif.VersionVerifierVx;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Overrides of the version-specific checks used when verifying an OS configuration; each check
 * reports through Messages.outputMessage and folds its result into a boolean.
 */
public class VersionVerifierV2 extends VersionVerifierVx {

	public VersionVerifierV2(CachedModel cacheModel,
			Element               projectSettings,
			Verifier              verif) {
		super(cacheModel, projectSettings, verif);
	}

	/**
	 * Checks whether in OS the unit of counter was specified correctly.
	 * @param counter OS -> COUNTER
	 * @return true if specified correctly
	 */
	@Override
	public boolean checkCounterUnit(Element counter) {
		boolean result = true;
		//1. Only TICKS for other COUNTERS than System and sec timer
		//2. System and sec timer can also use another unit
		if (!model.getFirstValueOrDefForContainedAttWithRelPath(counter, "UNIT").
				equals("TICKS")) {
			if (model.getObjByAttValue(model.getSysTimer(0), "COUNTER") != counter &&
				model.getObjByAttValue(model.getSecTimer(0), "COUNTER") != counter)
				result &= Messages.outputMessage(model, counter, "UNIT", MessageBase.MSG3114);	
		}
		return result;
	}

	/**
	 * Checks whether Schedule Table has all required and correctly filled in attributes.
	 * @param schedTbl OS -> SCHEDULETABLE
	 * @throws SysgenException
	 * @return true if ScheduleTable has all required and correctly filled in attributes.
	 */
	@Override
	public boolean CheckSCHEDULETABLE(Element schedTbl) throws SysgenException {

		Vector ptlist = model.getContainedAttsByRelPath(schedTbl, "ACTION", false, true, false);
		
		//order ExpiryPoints by Offset att
		Collections.sort(ptlist,new ContainedAttValueComparator(model, "OFFSET"));
		
		// Schedule table name - for Message support
		String schedTblName = BaseModel.getObjName(schedTbl);

		boolean result = true;
		if (ptlist.size() == 0) {
			result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG38, "ACTION");
			return result;
		}
		//ExpPoint1 Offset has to be 0
		else if (model.getContainedAttValue((Element)ptlist.get(0), "OFFSET", 0) != 0) {
			result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG153);
			//if 1st Exp point offset != 0 exit!
			return result;
		}

		Element counter = model.getObjByAttValue(schedTbl, "COUNTER");
		//Schedule table length (in ticks)
		long schedTblLength_ticks = (long) model.ctrConvToTicks(model.getContainedAttValue(
			schedTbl, "LENGTH", 0), counter);
		//The max allowed value for counter
		long maxAllowedValue = model.getMaxAllowedValue(counter);
		
		//Valid Exp Point offset values: 0 <= expPointOffset < schedTblLength
		
		// Synchronized schedule table
		if (model.getFirstValueOrDefForContainedAttWithRelPath(schedTbl, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION").equals("TRUE")) {
			Element synchronization = BaseModel.getFirstContainedAttByName(schedTbl, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION");

			// Precision, MaxCorrectionSync and MaxCorrectionAsync values (in ticks)
			// must be no greater than the length.
			if ((long) model.convToTicks(model.getContainedAttValue(synchronization, "PRECISION", 0), counter) > schedTblLength_ticks) {
				result &= Messages.outputMessage(model, synchronization, "PRECISION", MessageBase.MSG3116);
			}
			if ((long) model.convToTicks(model.getContainedAttValue(synchronization, "MAX_CORRECTION_SYNC", 0), counter) > schedTblLength_ticks) {
				result &= Messages.outputMessage(model, synchronization, "MAX_CORRECTION_SYNC", MessageBase.MSG3116);
			}
			if ((long) model.convToTicks(model.getContainedAttValue(synchronization, "MAX_CORRECTION_ASYNC", 0), counter) > schedTblLength_ticks) {
				result &= Messages.outputMessage(model, synchronization, "MAX_CORRECTION_ASYNC", MessageBase.MSG3116);
			}
			
			// Synchronized schedule table uses System or Sec Counter only.
			if (model.getObjByAttValue(model.getSysTimer(0), "COUNTER") != counter &&
				model.getObjByAttValue(model.getSecTimer(0), "COUNTER") != counter) {	
				Object[] args={BaseModel.getObjName(counter), BaseModel.getObjName(schedTbl)};
				// Returns at once, so the length check and the per-point offset loop below are
				// never reached for a counter that is neither the system nor the second timer
				// counter.
				return Messages.outputMessage(model, counter, "COUNTER", MessageBase.MSG3157, args);
			}
			
			// Offset of the last expiry point
			Element lastExpPoint = (Element)ptlist.get(ptlist.size()-1);
			long lastExpPoint_ticks = model.getContainedAttValue(lastExpPoint, "OFFSET", 0);
			
			// Length may be at most half of the counter range extended by
			// the gap after the last expiry point
			if (schedTblLength_ticks > ((maxAllowedValue+1) + schedTblLength_ticks - (long) model.ctrConvToTicks(lastExpPoint_ticks, counter))/2) {
				result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG3113, schedTblName);
			}
		}
		else
		{
			// Duration check for non-synchronous schedule table
			if (schedTblLength_ticks > (maxAllowedValue + 1)) {
				result &= Messages.outputMessage(model, schedTbl, null, MessageBase.MSG3113, schedTblName);
			}
		}
	
		for (Element expPoint : (Vector<Element>) ptlist) {
			long expPointOffset = model.getContainedAttValue(expPoint, "OFFSET", 0);
			// Offsets are converted to ticks before comparison, so the rule is 0 <= offset <
			// length in ticks. Example: length 100 ticks, offset 100 is reported.
			if ((long) model.ctrConvToTicks(expPointOffset, counter) >= schedTblLength_ticks )
				result &= Messages.outputMessage(model, expPoint, "OFFSET", MessageBase.MSG3116, schedTblName);

			// Checking action 'SCH_ACCESS' references
			checkSchAccess(schedTblName, expPoint);
		}

		return result;
	}

	/**
	 * Checks whether timeframe used in Time protection for Task is missed when Prot. time used.
	 * @param task OS -> TASK object representation {@link Element form OS file}
	 * @param timeFrame - time frame
	 * @param protTime - protection time
	 * @return true if timeframe not missed
	 */
	@Override
	public boolean checkTaskTimeFrame(Element task, long timeFrame, long protTime) {
		boolean result = true;
		// Report only when the protection time reaches the time frame
		// and not both values are zero
		if (protTime >= timeFrame && (protTime + timeFrame) > 0)
		{
			result &= Messages.outputMessage(model, task, "TIMING_PROTECTION", 
				MessageBase.MSG3121, Long.valueOf(protTime), Long.valueOf(timeFrame));
		}
		return result;
	}
	
	/**
	 * Checks task's countlimit and timeframe
	 * @param task OS -> TASK object representation {@link Element form OS file}
	 * @param timeFrame - time frame
	 * @return true if timeframe is set when countLimit is not zero 
	 */
	@Override
	public boolean checkTimeFrame(Element task, long timeFrame) {
		boolean result = true;
		// A nonzero COUNTLIMIT needs a nonzero time frame.
		if (model.getContainedAttValue(task, "COUNTLIMIT", 0) != 0 && timeFrame == 0)
			result &= Messages.outputMessage(model, task, "TIMEFRAME", MessageBase.MSG3122);
		return result;
	}
	
	/**
	 * Checks whether additional Task/ISR specific setting was done. Check is
	 * found on countLimit: if not zero - we're true.
	 * @param element - OS -> Task/ISR {@link Element form OS file}
	 * @return true if specific settings is set.
	 */
	@Override
	public boolean isTaskIsrTPspecificSet(Element element) {
		boolean result = false;
		// only single attribute is relevant - countLimit - meaning, when not zero
		// time protection by task count is set
		if(model.getContainedAttValue(element,"COUNTLIMIT", 0) > 0)
		{
			result = true;
		}
		return result;
	}
	
	/**
	 * Checks if timing protection is requested
	 * @param timeFrame       - Task/ISR time frame 
	 * @param protectionTime  - Task/ISR protection time
	 * @return true if protectionTime is not equal to zero.
	 */
	@Override
	public boolean timingProtectionRequested(long timeFrame, long protectionTime) {
		// The time frame is ignored here; only a nonzero protection time requests protection.
		return (protectionTime != 0);
	}
	
	/**
	 * Checks if AUTOSAR TP could be enabled for ISR
	 * @param isr                    - OS -> ISR
	 * @param timingProtection       - ISR Timing protection time represented in ticks
	 * @param timeFrame              - ISR Time frame represented in ticks 
	 * @return true if protection could be enabled
	 */
	@Override
	public boolean tpForIsrEnabled(Element isr, long timingProtection, long timeFrame) {
		// Either a nonzero protection time or a nonzero COUNTLIMIT enables protection; the time
		// frame plays no part.
		return (timingProtection != 0 || model.getContainedAttValue(isr,"COUNTLIMIT", 0) != 0);
	}
}
