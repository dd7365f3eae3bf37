/*
 * Version 3 configuration generator for ARM C output. It fills Array rows with autostart types,
 * schedule-table delays and timing-protection budgets, and writes resource-lock-time and
 * expiry-point action arrays to the given writer. genScheduleTable_actions owns the per-table
 * state: ScheduleTableName_actions, retards and advances. It first fills the retard/advance queues
 * in the order the entries will be written. It then calls addScheduletableAction once per entry,
 * which appends to the array and, for explicit sync, takes one pair from the queues. The separate
 * timing-protection table generators write nothing here; the TP values are added inline to each
 * task or ISR row.
 */
package com.elnerix.tools.sysgen.gen.ver3;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.VersionCfgCARM;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeARM;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Configuration generation specific to version 3.
 *
 */
public class VersionCfgCARMv3 extends VersionCfgCARM {
	/** used in genScheduleTable_actions */
	private Array      ScheduleTableName_actions;
	/** used in genScheduleTable_actions and addScheduletableAction */
	private LinkedList<Long>      advances;
	/** used in genScheduleTable_actions and addScheduletableAction */
	private LinkedList<Long>      retards;
	/** Map between SCT_OBJ and MAXRETARD for final delay */
    private final Map<Element,Long>  maxRetardFinal = new HashMap<Element, Long>();
    /** Map between SCT_OBJ and MAXADVANCE for final delay */
    private final Map<Element,Long>  maxAdvanceFinal = new HashMap<Element, Long>();    
	
	// ==================== constructors ====================

	public VersionCfgCARMv3(CachedModel model)
			throws SysgenException {
		super(model);
	}
	public VersionCfgCARMv3(CachedModel model, boolean isLTO)
			throws SysgenException {
		super(model, isLTO);
	}	

	// ==================== generators ====================

    @Override
    public void addAlmAutostartType(Array ar, Element elem, String attPath) {
        // The autostart TYPE value is appended to "OSALM" to form the constant name; for example,
        // "RELATIVE" becomes "OSALMRELATIVE".
        String type = model.getFirstValueOrDefForContainedAttWithRelPath(elem, 
                ModelUtil.path("AUTOSTART", "TYPE"));
        ar.add("OSALM" + type, "The type of autostart alarm");        
    }
    
    @Override
    public void addAutostartType(Element elem, Array ar) {
        // Same naming as for alarms, but with the "OSSCT" prefix for schedule tables.
        String type = model.getFirstValueOrDefForContainedAttWithRelPath(elem, 
                ModelUtil.path("AUTOSTART", "TYPE"));
        ar.add("OSSCT" + type, "type");        
    }    

	@Override
	public void addInitialOffset(Array stct, Element stbl){
		stct.add(model.getInitialOffset(stbl), "Initial Offset of the Schedule Table");
	}

	@Override
	public void addScheduleTableFinalDelay(Element stbl, Array stct) {
		// Vector.lastElement throws on an empty vector, so this needs at least one expiry point
		// when the null-point property is set.
		Vector eps=model.getContainedAttsByRelPath(stbl, "EXPIRYPOINTS", false, true, false);

		// Final delay is DURATION minus the last expiry point's OFFSET; for example, duration 100
		// with the last point at 80 gives 20.
		if(DefOsProp.OSSCTNULLPOINT.getBoolValue())
			stct.add(model.getContainedAttValue(stbl,"DURATION",0L)
					-model.getContainedAttValue((Element)eps.lastElement(),"OFFSET",0L),
					"Final Delay of the Schedule Table");
	}

	@Override
	public void addScheduleTableRetardAdvance(Element sctObj, Array stct) {
		// Both null-point and explicit sync must be on; a table with no map entry gets 0 for each
		// value.
		if(DefOsProp.OSSCTNULLPOINT.getBoolValue() && DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()){
	    	Long maxRetard = maxRetardFinal.get(sctObj);
	    	Long maxAdvance = maxAdvanceFinal.get(sctObj);
			stct.add(maxRetard == null ? 0L : maxRetard.longValue(),"Schedule Table MAXRETARD value for Final Delay");
			stct.add(maxAdvance == null ? 0L : maxAdvance.longValue(),"Schedule Table MAXADVANCE value for Final Delay ");
		}
	}

	@Override
	public void addTPsettingsIsr(Element isr, Array ar, PrintWriter pw) {

		// Fields are added once for every core whose ISR list contains this ISR, and ticks are
		// converted with that core's timing.
		for (int core=0; core < model.getNumberOfCores(); core++){
			if (model.getObjsByTypeForCore("ISR", core).contains(isr)) {
				Element tp = BaseModel.getFirstContainedAttByName(isr, "TIMING_PROTECTION");
				long val;

				// Each field is present only when its property count is positive, in the order:
				// budget, time frame, interrupt lock time, then lock-table pointer and count.
				if (DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "EXECUTIONTIME", 0L);
					val = model.getTpTicks(val, core);
					ar.add(DataType.OSTPTICKTYPE.castToType(val), "execution budget");
				}

				if (DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "TIMEFRAME", 0L);
					val = model.getTpTicks(val, core);
					ar.add(DataType.OSTPTICKTYPE.castToType(val), "Time frame");
				}

				// isInt is checked first, so a non-integer property value skips the field instead
				// of being read as a number.
				if (DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "MAXOSINTERRUPTLOCKTIME", 0L);
					val = model.getTpTicks(val, core);
					ar.add(DataType.OSTPTICKTYPE.castToType(val), "interrupt locking time");
				}

				if (DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
					Vector<Element> lockingTime = model.getContainedAttsByRelPath(tp, "LOCKINGTIME", false, true, false);
					String name;
					// With no LOCKINGTIME entries the pointer field is written as "0" and no lock
					// table is generated.
					if (lockingTime.size() > 0) {
						name = "OsTPResLockTimes_" + BaseModel.getObjName(isr);
					} else {
						name = "0";
					}
					ar.add(name, " TP resource locking times");
					ar.add(DataType.OSWORD.castToType(lockingTime.size()), "number of resource lock configurations for this ISR2");
					if(lockingTime.size() > 0)
						genOsTPResLockTimes(lockingTime, name, pw, core);
				}
			}
		}
	}

	@Override
	public void addTPStettings(Element task, Array ar, PrintWriter pw) {
		// When timing protection is not allowed in the model, no TP fields are added to the task
		// row.
		if (!model.isTPAllowed()) return;
		Element tp;
		long val;
		
		for (int core=0; core < model.getNumberOfCores(); core++){
			if (model.getObjsByTypeForCore("TASK", core).contains(task)) {

				tp = BaseModel.getFirstContainedAttByName(task, "TIMING_PROTECTION");

				if (DefOsProp.OSNTPTSKBGTS.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "EXECUTIONBUDGET", 0L);
					val = model.getTpTicks(val, core);
					// Unlike the ISR row, task values are added as plain longs without the
					// OSTPTICKTYPE cast.
					ar.add(val, "execution budget for TASK");
				}

				if (DefOsProp.OSNTPTSKARRIV.isInt() && DefOsProp.OSNTPTSKARRIV.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "TIMEFRAME", 0L);
					val = model.getTpTicks(val, core);
					ar.add(val, "time frame for task");
				}

				if (DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0) {
					val = model.getContainedAttValue(tp, "MAXOSINTERRUPTLOCKTIME", 0L);
					val = model.getTpTicks(val, core);
					ar.add(val, "interrupt locking time");
				}

				if (DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0) {
					Vector<Element> lockingTime = model.getContainedAttsByRelPath(tp, "LOCKINGTIME", false, true, false);
					String name = (lockingTime.size() > 0) ? "OsTPResLockTimes_" + BaseModel.getObjName(task) : "0";					
					ar.add(name, "pointer to array with resource locking time configurations");
					// The count is written as a C cast string rather than through DataType.OSWORD
					// as in the ISR version.
					ar.add("(OSWORD)" + lockingTime.size(), "number of resource with locking time for this task");
					if(lockingTime.size() > 0)
						genOsTPResLockTimes(lockingTime, name, pw, core);
				}
			}   
		}
	}

	/**
	 * These table generators return at once, because this version places TP settings directly in
	 * each task and ISR row.
	 */
	@Override
	public void genOsTPISRCfg(PrintWriter pw) {
        return; 
	}

	@Override
	public void genOsTPIsrIntLockTimeCfg(PrintWriter pw) {
        return; 
	}

	@Override
	public void genOsTPIsrResLockTimeCfg(PrintWriter pw) {
        return; 
	}

	@Override
	public void genOsTPTaskResLockTimeCfg(PrintWriter pw) {
        return; 
	}

	@Override
	public void genOsTPTskCfg(PrintWriter pw) {
        return; 
	}

	@Override
	public void genOsTPTskIntLockTimeCfg(PrintWriter pw) {
        return; 
	}
	
	/**
	 * Builds the OS<name>_actions array for one schedule table, as a ring of entries linked by
	 * their next pointers.
	 */
	@Override
	public void genScheduleTable_actions(PrintWriter wtr, Element sct_obj) {
		Vector<Element> lockingTime,
						eps;
		
		Element sct_ep, nextEp;
		boolean isSctRepeat = false, isSctExplicit = false;
		long delay, offset, sctLength;
		String sctRepeat;
		
		String objName = BaseModel.getObjName(sct_obj);
		String[] types = {"TASKACTIVATION", "EVENTSETTING"};
		String type;
		String setEvtTask;
		String setEvtEvent;

        String setEvtString = model.getFirstValueOrDefForContainedAttWithRelPath(sct_obj, 
                ModelUtil.path("SYNC", "SYNCSTRATEGY"));
        if(null != setEvtString && setEvtString.equals("EXPLICIT")){
            isSctExplicit = true;
		}
        // EXPLICIT synchronisation selects the extended entry type, which carries per-entry
        // MAXRETARD and MAXADVANCE values.
        DataType OSSCTEPType = (isSctExplicit == true) ? DataTypeARM.OSSCTEPEXPL : DataTypeARM.OSSCTEP; 
		
		// The shared array and queues are recreated for each table, so state from a previous table
		// never leaks into this one.
		ScheduleTableName_actions = new Array(OSSCTEPType.CONST().STATIC(), "OS" + objName + "_actions", null, 0, null);
		advances = new LinkedList<Long>();
		retards = new LinkedList<Long>();
		
		eps = model.getExpiryPoins(sct_obj);
		// Counts every ACTION, of any type, and serves as the modulus that wraps the last entry's
		// next index back to 0.
		int numberOfActions = getActionCount(eps);		
		
		// Asserts run only when enabled; elementAt(0) throws on an empty vector either way.
		assert (eps.size() > 0);
		Element ep = eps.elementAt(0);
		// The first expiry point's offset decides whether an extra null-point entry is placed
		// before it.
		offset = model.getContainedAttValue(ep, "OFFSET", 0L);

		sctRepeat = model.getFirstValueOrDefForContainedAttWithRelPath(sct_obj, "REPEATING");
        if(null != sctRepeat && sctRepeat.equals("TRUE")){
            isSctRepeat = true;
		}
		
		if(isSctExplicit){
			for (int i = 0; i < eps.size(); i++) {
				ep = eps.elementAt(i);
				lockingTime = model.getContainedAttsByRelPath(ep, "ACTION", false, true, false);
				sct_ep = BaseModel.getFirstContainedAttByName(ep, "ADJUSTABLEEXPPOINT");
				long maxAdvance = model.getContainedAttValue(sct_ep, "MAXADVANCE", 0L);
				long maxRetard = model.getContainedAttValue(sct_ep, "MAXRETARD", 0L);	
				
				// sctLength is the gap from the last point, wrapping round to the first. For
				// example, with duration 100 and points at 20 and 80, it is 20+100-80 = 40.
				if(i == 0){
					long retard;
					long advance;
					sctLength = Long.valueOf(offset + getSchLength(sct_obj) - 
							model.getValueLong(eps.lastElement(), "OFFSET")).longValue();

					// For repeating tables, the first point's retard is split in proportion to its
					// offset. For example, maxRetard 10 gives 10*20/40 = 5 for the null point and
					// 10-5 = 5 for the point; integer division truncates.
					if(isSctRepeat){
						retard = maxRetard * offset / sctLength;
						advance = maxAdvance * offset / sctLength;
						maxRetard -= retard;
						maxAdvance -= advance;
					} else {
						retard = 0;
						advance = 0;
						maxRetard = 0;
						maxAdvance = 0;
					}
				  	// extra entry for the null point when the first expiry point is not at offset 0
					if(offset > 0){
						// The null point's pair is queued first, and the first point then keeps
						// only its own proportional share.
						retards.add(Long.valueOf(maxRetard));	
						advances.add(Long.valueOf(maxAdvance));	
						maxRetard = retard;
						maxAdvance = advance;
					}
				}
				
				// One pair is queued per TASKACTIVATION or EVENTSETTING action. Looping over types
				// first places all activations before event settings, matching the CompAction sort
				// used when writing.
				for(int j = 0; j < types.length; j++){
					for(int k = 0; k < lockingTime.size(); k++){
						if(BaseModel.getAttValue(lockingTime.get(k)).equals(types[j])){
							retards.add(Long.valueOf(maxRetard));	
							advances.add(Long.valueOf(maxAdvance));						
						}
					}								
				}
			}
			// Moves the first queued pair to the tail, so the first entry written takes the second
			// pair and the last entry written takes the first.
			retards.add(retards.poll());	
			advances.add(advances.poll());
		}

		// The null-point entry activates OSNTSKS, links to index 1, and waits for the first
		// point's offset; numberOfActions grows to include it.
		if(offset > 0) { // if first expiry point has 0 delay then it is at null point
			numberOfActions++;
			setEvtEvent = null;
			if (DefOsProp.OSSCTSETEVENT.getBoolValue() || DefOsProp.OSALMSETEVENT.getBoolValue()) {
				setEvtEvent = "0";
			}
			addScheduletableAction("OSNTSKS", "null point", objName + "_actions[1]", setEvtEvent, offset, 0L, isSctExplicit);
		}

		for (int i = 0; i < eps.size(); i++) {
			ep = eps.elementAt(i);
			// The last point's next wraps to index 0, and its delay runs to the table end. For
			// example, duration 100 with points at 20 and 80 gives delays 60 and 20.
			nextEp = eps.elementAt((i + 1) % eps.size());
			delay = (i == eps.size() -1) ? getSchLength(sct_obj) -
					model.getContainedAttValue(ep, "OFFSET", 0L): model.getContainedAttValue(nextEp, "OFFSET", 0L) - 
					model.getContainedAttValue(ep, "OFFSET", 0L) ;
			lockingTime = model.getContainedAttsByRelPath(ep, "ACTION", false, true, false);
			CompAction ca = new  CompAction();
			// The sort puts TASKACTIVATION before other actions; equal types compare as 0, and
			// Collections.sort is stable, so they keep model order.
			Collections.sort(lockingTime,ca);
			offset = model.getContainedAttValue(ep, "OFFSET", 0L);
			// A point at offset 0 is recorded at the full table length; the first point of a
			// non-repeating table is recorded at 0.
			if(offset == 0)
				offset = getSchLength(sct_obj);
			
			if( i == 0 && !isSctRepeat){
				offset = 0;
			}
			
			for (int j = 0; j < lockingTime.size(); j++) {
				ep = lockingTime.get(j);
				type = BaseModel.getAttValue(ep);

				// eventStrings is indexed by the same k as types: activation uses "0" or null, and
				// event setting uses the action's EVENT value.
				setEvtString = (DefOsProp.OSSCTSETEVENT.getBoolValue() || DefOsProp.OSALMSETEVENT.getBoolValue()) ? "0" : null;
				String[] eventStrings = {
						setEvtString,
						model.getFirstValueOrDefForContainedAttWithRelPath(ep, "EVENT") };

				for(int k = 0; k < types.length; k++){
					if(type.equals(types[k])){						
						setEvtTask = model.getFirstValueOrDefForContainedAttWithRelPath(ep, "TASK");
						// Next index is (current size + 1) % numberOfActions; for example, with 3
						// entries, the entry at position 2 links to 0. Only the last action of a
						// point carries the delay, so actions at the same point follow with delay
						// 0.
						addScheduletableAction(setEvtTask, setEvtTask + " " +  type , 
								objName + "_actions[" + (ScheduleTableName_actions.getCurSize() + 1) % numberOfActions + "]", 
								eventStrings[k], (j == lockingTime.size() -1)? delay : 0L, offset, isSctExplicit);
					}
				}
			}
		}
		// The whole array is written once, after every entry has been appended.
		Writer.var(wtr, ScheduleTableName_actions, 0);
	}
	
	/**
	 * Adds zero placeholders under the same property conditions as addTPsettingsIsr, so a timer
	 * row has the same field layout as an ISR row.
	 */
	@Override
	public void genTPSettingsForTimer(Array ar) {
		if (DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
			ar.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
		}

		if (DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
			ar.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
		}

		if (DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {
			ar.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
		}

		if (DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
			ar.add(DataTypeARM.OSTPRESLOCK.CONST().Ptr().castToType(0L), "not used");
			ar.add(DataType.OSWORD.castToType(0L), "not used");
		}
	}

	// ==================== overridden helpers ====================

	@Override
    public long getAutostartOffset(Element autostart) {
		// ABSOLUTE and RELATIVE select the matching model value; any other type, or a null type,
		// yields offset 0.
		long offset = 0;
		String type = model.getFirstValueOrDefForContainedAttWithRelPath(autostart, 
		                ModelUtil.path("AUTOSTART", "TYPE"));		
		
		if(null != type){
        	if (type.equals("ABSOLUTE")){
        		offset = model.getSchedTblAbsValue(autostart);
        	}  
        	else if (type.equals("RELATIVE")){
        		offset = model.getSchedTblRelOffset(autostart);
        	}  
		}
		
		return offset;		
	}

    /**
     * Table length is the DURATION attribute, or 0 when it is absent.
     */
    @Override
    public long getSchLength(Element sch) {
        return   model.getContainedAttValue(sch, "DURATION",0L);
    }

	/**
	 * The core argument is not used; the result depends only on the task or ISR resource-lock-time
	 * properties.
	 */
	@Override
    public boolean isOSISRTPTimerAlarms(int core) {
		return (DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0)  || 
		           (DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0); 
	}

	/**
	 * The core argument is not used; the result is true when either the ISR or the task arrival
	 * property is a positive integer.
	 */
	@Override
	public boolean isOSISRTPTimerOVF(int core) {
		return (DefOsProp.OSNTPISRARRIV.isInt() && DefOsProp.OSNTPISRARRIV.getIntValue() > 0)  || 
	           (DefOsProp.OSNTPTSKARRIV.isInt() && DefOsProp.OSNTPTSKARRIV.getIntValue() > 0); 
	}

	@Override
	public boolean isNeededIsrTypeOSTPISR1() {
        return true;
	}

	// ==================== helper methods ====================

	protected void addSctAction(String setEvtString, String setEvtEvent,
		Array action) {
		// The nested initialiser holds the task id and, only when an event string is given, the
		// event value.
		Array array = new Array(DataTypeARM.OSSCTEP, "ar", "action", 2, null);

		array.add(model.getTaskId(setEvtString), "Task to start or to set Event");
		if (null != setEvtEvent) {
			array.add(setEvtEvent, "if event==0 alarm activates task else it sets event for this task");
		}
		action.add(array);			
	}

	/**
	 * Orders actions so that TASKACTIVATION comes first; any two other actions compare equal.
	 */
	private class CompAction implements Comparator<Object>{
		@Override
		public int compare(Object arg0, Object arg1) {
		    Element ep1 = (Element) arg0;
		    Element ep2 = (Element) arg1;
			String action1 = BaseModel.getAttValue(ep1);
			String action2 = BaseModel.getAttValue(ep2);
			int value = 0;

			if(!action1.equals(action2)){
				if(action1.equals("TASKACTIVATION"))
					value = -1;
				if(action2.equals("TASKACTIVATION"))
					value = 1;
			}
			
			return value;
		}
	}
	/**
	 * Adds one expiry point entry to ScheduleTableName_actions.
	 * @param setEvtTask
	 * @param comment
	 * @param nextName
	 * @param setEvtEvent
	 * @param delay
	 * @param offset
	 * @param isSctExplicit
	 */
	private void addScheduletableAction(String setEvtTask, String comment, String nextName,
			String setEvtEvent, long delay, long offset, boolean isSctExplicit){
		// Fields are written in this order: next pointer, task and event, delay, then optionally
		// offset and retard/advance.
		Array array = new Array(DataTypeARM.OSSCTEP, "ar", comment, 0, null);
		array.add(DataTypeARM.OSSCTEPREF.castToType("&OS" + nextName), "the next expiry point");
		
		addSctAction(setEvtTask, setEvtEvent, array); 
		
		array.add(delay, "Delay to the next expiry point");
		// Offset is written for debug builds or explicit sync; explicit entry types always need
		// it.
		if (model.getDebugLevel() > 0 || isSctExplicit) {
			addOffset(offset, array);
		}
		
		// Each explicit entry takes one queued pair, so the queues must hold a pair for every
		// entry written; poll returns null on an empty queue.
		if(isSctExplicit){
			array.add(retards.poll().longValue(), "Schedule Table MAXRETARD values");
			array.add(advances.poll().longValue(), "Schedule Table MAXADVANCE values");		
		}
		ScheduleTableName_actions.add(array, true);
	}

	protected void addOffset(long offset, Array atts) {
		atts.add(offset, "expiry point offset");
	}
	
	@Override
	public  String getEPStruct (String name){
		// Wraps the base name in an OSSCTEPREF cast so it matches the pointer type used for next
		// links.
		return DataTypeARM.OSSCTEPREF.castToType(super.getEPStruct(name));
	}
	
	private void genOsTPResLockTimes(Vector<Element> lockingTime, String name,
		PrintWriter pw, int core) {
		// One row per LOCKINGTIME element, each holding the lock time in ticks and the resource's
		// object id.
		Array ar = new Array(DataTypeARM.OSTPRESLOCK.CONST().STATIC(), name, "Resource locking time configuration", lockingTime.size(), null);
		Array array;
		for (Element ltLockElem : lockingTime) {
			array = new Array(DataTypeARM.OSTPRESLOCK.CONST().STATIC(), "ar", null, 0, null);
			long value = model.getContainedAttValue(ltLockElem, "MAXRESOURCELOCKTIME", 0L);
			Element res = model.getObjByAttValue(ltLockElem, "RESOURCE");			
			String resName = BaseModel.getObjName(res);
			
			// MAXRESOURCELOCKTIME is converted to ticks with the core's timing, defaulting to 0
			// when absent.
			array.add(DataType.OSTPTICKTYPE.castToType(model.getTpTicks(value, core)), "The number of resource lock configurations");
			array.add(model.getObjId(res), resName);
			
			ar.add(array);
		}	
		Writer.var(pw, ar, 0);
	}

	/**
	 * Sums the ACTION children of all points; an empty vector gives 0.
	 */
	private int getActionCount(Vector<Element> eps) {
		Vector<Element> locks;
		int count = 0;
		
		for (Element ep : eps){
			locks = model.getContainedAttsByRelPath(ep, "ACTION", false, true, false);
			count += locks.size();
		}
		return count;
	}

}
