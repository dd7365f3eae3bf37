/*
 * Generates the ARM configuration as C array definitions, written through Writer.var. It covers
 * timing-protection tables (task budgets, ISR execution times, interrupt and resource locking
 * times, ISR arrival limits) and schedule-table expiry-point lists. Several base-class hooks are
 * overridden to do nothing. The constructor builds indexTPAlarm, which numbers every
 * owner/resource locking-time entry across tasks and then category 2 ISRs. genOSTPResLockTimeCfg
 * reads those numbers back through getTPAlarmIndex, so the index must exist before any
 * resource-lock table is generated. Each timing-protection generator writes output only when
 * model.isTPAllowed() is true and the matching DefOsProp count is positive.
 */
package com.elnerix.tools.sysgen.gen.ver2;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.VersionCfgCARM;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataTypeARM;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 *  Generate arm version of version cfg 
 */
public class VersionCfgCARMv2 extends VersionCfgCARM {
	
	public VersionCfgCARMv2(CachedModel model) throws SysgenException {
		super(model);
		stmCh3IsrName = "OSISRTPTimerAlarms";
        // The alarm index is built here, before any generator method can run, because
        // getTPAlarmIndex only reads the map and never fills it.
        initTPAlarmIndex();
	}

	/** 
     * 
     * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#addInitialOffset(com.elnerix.tools.sysgen.gen.model.Array, org.w3c.dom.Element)
     */
    @Override
    public void addInitialOffset(Array alarmCfg, Element alarm)
    {
    	// do nothing in addInitialOffset
    }

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#addAutostartType(org.w3c.dom.Element, com.elnerix.tools.sysgen.gen.model.Array)
	 */
	@Override
	public void addAutostartType(Element schObj, Array schCfg)
    {
    	// do nothing in addAutostartType
    	
    }
	
	
    /**
     * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#addAlmAutostartType(com.elnerix.tools.sysgen.gen.model.Array, org.w3c.dom.Element, java.lang.String)
     */
    @Override
	public void addAlmAutostartType(Array alarmCfg, Element alarm, String almAppId) {
    	// do nothing in addAlmAutostartType
    	
    }
    
	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genTPSettingsForTimer(com.elnerix.tools.sysgen.gen.model.Array)
	 */
	@Override
	public void genTPSettingsForTimer(Array stmCfg) {
		// This branch is taken only when timing protection is allowed and at least one ISR has its
		// TIMING_PROTECTION attribute set to TRUE.
		if(model.isTPAllowed() && model.getObjsByTypeWithAttValue
		   ("ISR", 
		    "TIMING_PROTECTION", 
		    "TRUE").size() > 0) {
		    // The second query looks for ISRs whose TIMING_PROTECTION/COUNTLIMIT is compared
		    // against "0". When no ISR matches, stmCfg is left unchanged.
		    if(model.getObjsByTypeAndAttValueGT                   
			   ("ISR", 
			    ModelUtil.path("TIMING_PROTECTION","COUNTLIMIT") , 
			    "0").size() > 0){
			    // Timing protection uses counting interrupt arrivals

			    stmCfg.add(0,"not used");
			    // Each add inserts at index 0, so the three "not used" entries end up ahead of
			    // every entry already in stmCfg.
			    stmCfg.add(0,"not used");
			    stmCfg.add(0,"not used");
			}
		}
	}

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPTskCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPTskCfg(PrintWriter w) {
		if(model.isTPAllowed()) {
            // The array is declared with OSNTPTSKBGTS as its size and is emitted only when that
            // count is positive.
            if(DefOsProp.OSNTPTSKBGTS.getIntValue() > 0) {
        	Array a = new Array(DataTypeARM.OSTPTSKCFG.CONST(), "OsTPTskCfg",
        			      "Task execution budget configuration", DefOsProp.OSNTPTSKBGTS);
        	
            for(Element obj : model.getTasks()) {
        	    Element tp = BaseModel.getFirstContainedAttByName(obj, "TIMING_PROTECTION");
        	    // A task with no EXECUTIONBUDGET falls back to 0L and is skipped by the test
        	    // below, so only budgeted tasks get a row.
        	    long ebgt = model.getContainedAttValue(tp,"EXECUTIONBUDGET",0L);
        	    if(ebgt > 0L) {
        		// The task has execution budget configured
        		String objName = BaseModel.getObjName(obj);
        		// Each row has three members: the OSTP object id, the budget in TP ticks, and the
        		// time frame in TP ticks. A missing TIMEFRAME is converted from 0.
        		Array t = new Array(DataTypeARM.OSTPTSKCFG.CONST(), "ar", objName, 3 , null);
        		t.add(OSTP_MKOBJID_TASK(obj), "Task type and id");
        		t.add(model.getTPTicks(ebgt), objName + " execution budget");
        		t.add(model.getTPTicks(model.getContainedAttValue(tp,"TIMEFRAME",0L)), objName + " time frame");
        		a.add(t, true);
        	    }
            }
            // The array is written after the loop even if no task produced a row.
            Writer.var(w, a, 0);
            }
		}
	}

	/** Retrieve ISR arrival parameters from Model
	 * 
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#addTPsettingsIsr(org.w3c.dom.Element, com.elnerix.tools.sysgen.gen.model.Array, java.io.PrintWriter)
	 */
	@Override
	public void addTPsettingsIsr(Element isr, Array isrCfg, PrintWriter w) {
		
		if(model.isTPAllowed() 
		   && model.getObjsByTypeWithAttValue
		        ("ISR", 
			 "TIMING_PROTECTION", 
			 "TRUE").size() > 0) {
	    // This appends three members to the ISR's own configuration row: the time frame in ticks,
	    // the count limit, and a TP alarm id expression.
	    if(DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
	    	Element tpIsr = BaseModel.getFirstContainedAttByName(isr, "TIMING_PROTECTION");
	    	long countlimit = model.getContainedAttValue(tpIsr,
					 "COUNTLIMIT", 
					 0L);
	    	isrCfg.add(model.getTPTicks(model.getContainedAttValue(tpIsr,
					"TIMEFRAME", 
					0L)),"time frame");
	    	isrCfg.add(countlimit,"The number of interrupts which are allowed in specific time frame");
	    	// An ISR with count limit 0 gets the fixed expression (OSNTPALMSOFFS + OSNTPISRARRIV)
	    	// and does not advance isrCounter. ISRs with a limit get consecutive offsets in call
	    	// order. For example, ISRs with limits 5, 0 and 3 receive +0, the fixed expression,
	    	// and +1.
	    	if (countlimit == 0)
	    	    isrCfg.add("(OSNTPALMSOFFS + OSNTPISRARRIV)","TP alarm Id for this ISR or OSNTPALMS");
	    	else
	    		isrCfg.add("OSNTPALMSOFFS+"+Integer.toString(isrCounter++),"TP alarm Id for this ISR or OSNTPALMS");
	    }
		}
	}

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#addTPStettings(org.w3c.dom.Element, com.elnerix.tools.sysgen.gen.model.Array, java.io.PrintWriter)
	 */
	@Override
	public void addTPStettings(Element schedObj, Array schedCfg,
			PrintWriter w) {
		// do nothing in addTPStettings
		
	}

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPISRCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPISRCfg(PrintWriter w) {
		if(model.isTPAllowed()) {
		    // The ISR execution-time table follows the same pattern as the task budget table, but
		    // each row has two members and only category 2 ISRs are scanned.
		    if(DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
				Array a = new Array(DataTypeARM.OSTPISRCFG.CONST(), "OsTPISRCfg",
						      "ISR2 execution time configuration", DefOsProp.OSNTPISRBGTS);
				
				for(Element obj : model.getCat2Isrs()) {
					// EXECUTIONTIME is read through the TIMING_PROTECTION path with a default of
					// 0L, so ISRs without it are left out.
					long ebgt = model.getContainedAttValue(obj,ModelUtil.path("TIMING_PROTECTION","EXECUTIONTIME"),0L);
					if(ebgt > 0L) {
						// The ISR has execution time configured
						String objName = BaseModel.getObjName(obj);
						Array t = new Array(DataTypeARM.OSTPISRCFG.CONST(), "ar", objName, 2 , null);
						t.add(OSTP_MKOBJID_ISR(obj), "ISR2 type and id");
						t.add(model.getTPTicks(ebgt), objName + " execution time");
						a.add(t, true);
					}
				}
				Writer.var(w, a, 0);
		    }
		}
	}

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPIsrIntLockTimeCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPIsrIntLockTimeCfg(PrintWriter w) {
		if(model.isTPAllowed()) {
            // isInt() is checked first so that getIntValue() is consulted only when the property
            // holds an integer, thanks to && short-circuiting.
            if(DefOsProp.OSNTPISRINTLOCKTIME.isInt()
              && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {
        	Array a = new Array(DataTypeARM.OSTPLOCK.CONST(), "OsTPISRIntLockTimeCfg",
        			      "OS Interrupt locking time configuration", DefOsProp.OSNTPISRINTLOCKTIME);
        	
            for(Element obj : model.getCat2Isrs()) {
        	    long lockingTime = model.getContainedAttValue(obj,ModelUtil.path("TIMING_PROTECTION","MAXOSINTERRUPTLOCKTIME"),0L);
        	    if(lockingTime > 0L) {
        		// The ISR has os interrupt locking time configured
        		String objName = BaseModel.getObjName(obj);
        		// The row has a fourth member only when OS TP alarms are enabled, so the row
        		// length stays in step with the conditional add below.
        		Array t = new Array(DataTypeARM.OSTPISRCFG.CONST(), "ar", objName, model.isOsTPAlarms() ? 4 : 3 , null);
        		// The first member is a fixed object id literal for the OS interrupt lock with id
        		// 0, not an id derived from the ISR.
        		t.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", ""); 
        		t.add(model.getTPTicks(lockingTime), objName + " os interrupt locking time");
        		t.add(OSTP_MKOBJID_ISR(obj), "Owner (ISR2) type and id");
        		if(model.isOsTPAlarms()) {
        			// The cast requires the model to be a CachedModelARM at runtime; any other
        			// model class would make this throw ClassCastException.
        			t.add(((CachedModelARM)model).getTPConfs().ba.resources, 
        			"Index of corresponding TP alarm");
        		}
        		
        		a.add(t, true);
        	    }
            }
            Writer.var(w, a, 0);
            }
        }
		
	}

	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPIsrResLockTimeCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPIsrResLockTimeCfg(PrintWriter w) {
		// The summary array is built before the checks, but nothing is written when timing
		// protection is off or OSNTPISRRESLOCKTIME is not positive.
		final Vector isrs = model.getCat2Isrs();
        final Array a = new Array(DataTypeARM.OSTPRESLOCKCFG.CONST(), "OsTPISRResLockTimeCfg",
        		    "Resource locking time configuration", DefOsProp.OSNTPISRRESLOCKTIME);
    	
        if(model.isTPAllowed())
    	{
            if(DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
        	    genOSTPResLockTimeCfg(w, "OBJECT_ISR", isrs, a);
            }
    	}
	}

	/**
	 * Writes the resource locking time configuration of the given objects.
	 * 
	 * @param w the output writer
	 * @param type the OSTP object type of the owners
	 * @param objs the owning tasks or ISRs
	 * @param a the array collecting one entry per owner with locking times
	 */
	private void genOSTPResLockTimeCfg(final PrintWriter w, final String type, final Vector objs,
			final Array a) {
		
        // For each owner that has LOCKINGTIME entries, this emits two arrays named after the owner
        // and adds one three-member row to a. The row holds the entry count and the names of both
        // arrays.
        for(Element obj : (Vector<Element>)objs) {
    	    final Vector items = model.getContainedAttsByRelPath(obj, 
    	    		    ModelUtil.path("TIMING_PROTECTION","LOCKINGTIME"), false, true, false);
    	    if(items.size() > 0) {
    		// Task/ISR has Resource locking time configured
    		final String objName = BaseModel.getObjName(obj);
    		
    		// This is the constant per-owner array of lock entries, sized to the number of
    		// LOCKINGTIME entries.
    		final Array items2 = new Array(DataTypeARM.OSTPLOCK.CONST(), 
    	    		    "OsTP"+ objName + "ResLockTimeCfg",
    	    		    "Resource locking time configuration",items.size(),null);
    	    // This array is not marked CONST and carries items.size() as its dimension text. Its
    	    // name is stored in the summary row as the RAM copy pointer.
    	    final Array osITPAauxItems = new Array(DataTypeARM.OSTPLOCK, 
    	    		    "OsTP"+ objName + "ResLockTimeCB",
    	    		    "Resource locking time configuration",0, "" + items.size());
    		final Array t = new Array(DataTypeARM.OSTPRESLOCKCFG.CONST(),
    				"ar", objName, 3 , null);
    		t.add(items.size(),"The number of resource lock configurations");
    		t.add(items2.getName(), "The pointer to array of resource lock configurations");
    		t.add(osITPAauxItems.getName(),"The pointer to array of resource lock copies of configurations in RAM");
    		a.add(t);
    		
            for(Element lock : (Vector<Element>)items) {
        		final Array t2 = new Array(DataTypeARM.OSTPLOCK.CONST(), "ar", objName, 4 , null);
        		final long maxTime = model.getContainedAttValue(lock,"MAXRESOURCELOCKTIME",0L);
        		// The locked resource is the object referenced by the lock's RESOURCE attribute.
        		// Both its id and its name are used in the row.
        		final Element res = model.getObjByAttValue(lock, "RESOURCE"); 
        		final String resName = BaseModel.getObjName(res);
        		t2.add(OSTP_MKOBJID_RES(res), resName);
        		t2.add(model.getTPTicks(maxTime), "resource locking time");
        		t2.add(OSTP_MKOBJID(type, model.getObjId(obj)), objName);
        		// The alarm index comes from the map built in the constructor. A name pair missing
        		// from that map makes getTPAlarmIndex throw.
        		t2.add(getTPAlarmIndex(objName, resName),
        		       "Index of corresponding TP alarm("+objName+", "+resName+ ")");
        		items2.add(t2, true);
            }
            // The per-owner arrays are written inside the loop, so their definitions come before
            // the summary array written at the end, which refers to them by name.
            Writer.var(w, items2, 0);
            Writer.var(w, osITPAauxItems, 0);
            }
        }
        Writer.var(w, a, 0);
	}

	/** 
	 * 
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPTaskResLockTimeCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPTaskResLockTimeCfg(PrintWriter w) {
        final Vector tasks = model.getTasks();
        final Array a = new Array(DataTypeARM.OSTPRESLOCKCFG.CONST(), "OsTPTskResLockTimeCfg",
        		    "Resource locking time configuration", DefOsProp.OSNTPTSKRESLOCKTIME);
	
        if(model.isTPAllowed())
    	{
    	    if(DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0) {
    	    	// This is the same flow as the ISR variant, but the owners are tasks and their ids
    	    	// are built with OBJECT_TASK.
    	    	genOSTPResLockTimeCfg(w, "OBJECT_TASK", tasks, a);
            }
    	}
	}
	
	/** 
	 * 
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genOsTPTskIntLockTimeCfg(java.io.PrintWriter)
	 */
	@Override
	public void genOsTPTskIntLockTimeCfg(PrintWriter w) {
		if(model.isTPAllowed()) {
            // This mirrors genOsTPIsrIntLockTimeCfg, scanning tasks instead of category 2 ISRs and
            // guarding with OSNTPTSKINTLOCKTIME.
            if(DefOsProp.OSNTPTSKINTLOCKTIME.isInt()
              && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0) {
        	Array a = new Array(DataTypeARM.OSTPLOCK.CONST(), "OsTPTskIntLockTimeCfg",
        			      "OS Interrupt locking time configuration", DefOsProp.OSNTPTSKINTLOCKTIME);
        	
            for(Element obj : model.getTasks()) {
        	    long lockingTime = model.getContainedAttValue(obj,ModelUtil.path("TIMING_PROTECTION","MAXOSINTERRUPTLOCKTIME"),0L);
        	    if(lockingTime > 0L) {
        		// The task has os interrupt locking time configured
        		String objName = BaseModel.getObjName(obj);
        		Array t = new Array(DataTypeARM.OSTPISRCFG.CONST(), "ar", objName, model.isOsTPAlarms() ? 4 :3 , null);
        		t.add("OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)", ""); 
        		t.add(model.getTPTicks(lockingTime), objName + " os interrupt locking time");
        		t.add(OSTP_MKOBJID_TASK(obj), "Owner (task) type and id");
        		if(model.isOsTPAlarms()) {
        			t.add(((CachedModelARM)model).getTPConfs().ba.resources, 
        			"Index of corresponding TP alarm");
        		}
        		a.add(t, true);
        	    }
            }
            Writer.var(w, a, 0);
            }
        }
	}	
	
	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#genScheduleTable_actions(java.io.PrintWriter, org.w3c.dom.Element)
	 */
	@Override
	public void genScheduleTable_actions(PrintWriter w, Element st) {
		String stName = BaseModel.getObjName(st);
		// Each element of this static constant array is one expiry point, holding a link to the
		// next point, an action sub-array and a delay.
		Array actions = new Array(DataTypeARM.OSSCTEP.CONST().STATIC(), "OS" + stName+"_actions", null, 0,null);
		Vector a = model.getContainedAttsByRelPath(st, "ACTION", false, true, false);
		// Actions are sorted by OFFSET so that the delay between neighbouring entries is a
		// difference of ascending offsets.
		Collections.sort(a, new ContainedAttValueComparator(model, "OFFSET"));
		for(int i = 0; i < a.size(); i ++){
			//for each action, XXX_actions[i], there are 3 members
			Element action = (Element)a.get(i);
			String taskRef = model.getFirstValueOrDefForContainedAttWithRelPath(action, "TASK");
			String eventRef = model.getFirstValueOrDefForContainedAttWithRelPath(action, "EVENT");
			//member 1,ar_action
			Array ar_action = new Array(DataTypeARM.OSTPISRCFG.CONST(), "ar", "action", 0, null);
			ar_action.add(model.getTaskId(taskRef), "Task to start or to set Event");
			long delay;
			// The last action's delay runs to the end of the table; every other delay runs to the
			// next action. For example, with a length of 100, offsets 10, 40 and 70, and a
			// one-to-one tick conversion, each delay is 30.
			if(i == a.size() - 1)
				//last expiry point
				delay = stConvToTicks(st, getSchLength(st)) - stConvToTicks(st, model.getContainedAttValue(action, "OFFSET", 0L));
			else
				//extract the next atcion
				delay = stConvToTicks(st, model.getContainedAttValue(((Element)a.get(i+1)), "OFFSET", 0L)) - stConvToTicks(st, model.getContainedAttValue(action, "OFFSET", 0L));
			
            // Whether the event member is added depends on the whole model, not this table. Every
            // action row gets it if any schedule table or alarm uses SETEVENT, and a missing EVENT
            // is written as "0".
            if(model.getObjsByTypeWithAttValue(
        	    "SCHEDULETABLE", "ACTION", "SETEVENT").size() 
                      > 0
                      || model.getObjsByTypeWithAttValue(
        		   "ALARM", "ACTION", "SETEVENT").size()
                      > 0) {
            	ar_action.add((eventRef == null)? "0" : eventRef , EVENT_FOR_TASK_REM);//if event==0 alarm activates task else it sets event for this task
            }
			
			//memebr 2, OS_action[i]
			int nextActionIdx = (i + 1) % a.size();
			Array actioni = new Array(DataTypeARM.OSSCTEP, "ar", "OS" + stName, 0, null);
			actioni.add("&OS" + stName+"_actions[" + nextActionIdx + "]", "the next expiry point");
			actioni.add(ar_action, true);
			//member 3, delay
			actioni.add(delay, "Delay (in ticks) between the current expiry point and the next expiry point(or the end of the schedule if it's last expiry point)");
			actions.add(actioni);
		}
		Writer.var(w, actions, 0);
	}
	
	/**
	 * 
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#getAutostartOffset(org.w3c.dom.Element)
	 */
	@Override
	public long getAutostartOffset(Element schobj) {
		// The AUTOSTART/OFFSET value, default 0, is converted to ticks using the counter
		// referenced by the schedule table's COUNTER attribute.
		long offset = model.getContainedAttValue(schobj, ModelUtil.path("AUTOSTART","OFFSET"), 0L);
		return (long)model.ctrConvToTicks(offset, model.getObjByAttValue(schobj, "COUNTER"));
	}

	/**
	 * 
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#getSchLength(org.w3c.dom.Element)
	 */
	@Override
	public long getSchLength(Element schobj) {
		
		// The length is returned in raw counter units. genScheduleTable_actions converts it to
		// ticks itself through stConvToTicks.
		return model.getContainedAttValue(schobj, "LENGTH", 0L);
	}
	
	
	public static final String TASK_TO_START_OR_TO_SET_EVENT = "Task to start or to set Event";
	public static final String EVENT_FOR_TASK_REM = "if event==0 alarm activates task else it sets event for this task";
	public static final String REM_NBR_LOCKS = "The number of resource lock configurations";
	/**
	 * The format takes the owner name and then the resource name, and is used for the Error thrown
	 * by getTPAlarmIndex.
	 */
	protected static final String unknownTpError = "unknown TP configuration : task '%s' resource : '%s'";
	
	/**
	 * This maps owner name to resource name to a running TP alarm index. It is filled once by
	 * initTPAlarmIndex and read by getTPAlarmIndex.
	 */
	private final HashMap<String, HashMap<String, Integer>> indexTPAlarm = 
		                                                                   new HashMap<String, HashMap<String, Integer>>();

	
	
    /**
     * Returns the TP alarm index assigned to a locking time configuration.
     * 
     * @param taskName name of the owning task or ISR
     * @param resourceName name of the locked resource
     */
    protected int getTPAlarmIndex(final String taskName, final String resourceName)
    {
    	// If the owner has no entry, the outer get returns null and the chained get throws
    	// NullPointerException. If only the resource is unknown, the Error below is thrown
    	// instead.
    	final Integer x = indexTPAlarm.get(taskName).get(resourceName);
    	if(x != null)
    	    return x;
    	// Error is unchecked, so this failure aborts generation without needing a throws clause.
    	throw new Error(String.format(unknownTpError, taskName,resourceName));
    }
    
    /**
     * Numbers the resource locking time configurations of all tasks and ISRs.
     */
    private void initTPAlarmIndex()
    {
    	// One counter runs across tasks first and then ISRs. For example, task T1 locking R1 and
    	// R2 plus an ISR I1 locking R1 gives T1/R1=0, T1/R2=1 and I1/R1=2.
    	int i = 0;
    	final Vector objs = new Vector();
    	objs.addAll(model.getTasks());
    	objs.addAll(model.getCat2Isrs());
    	for(Element obj : (Vector<Element>)objs) 
    	{
    		final Vector items = model.getContainedAttsByRelPath(obj, 
    				ModelUtil.path("TIMING_PROTECTION","LOCKINGTIME"), false, true, false);
    		if(items.size() > 0)
    		{
    			final String objName = BaseModel.getObjName(obj);
				for(Element lock : (Vector<Element>)items) {
					final String resName = BaseModel.getObjName(model.getObjByAttValue(
							lock, "RESOURCE"));
					// The inner map is created the first time an owner is seen. A repeated
					// owner/resource name pair overwrites the earlier index while the counter
					// still advances.
					if(indexTPAlarm.get(objName) == null)
					{
						indexTPAlarm.put(objName, new HashMap());
					}
					indexTPAlarm.get(objName).put(resName, i++);
				}
    		}
    	}
    }
	
	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#isOSISRTPTimerAlarms(int)
	 */
	@Override
	public boolean isOSISRTPTimerAlarms(int cpuIdx) {
		
		// cpuIdx is ignored. The result is true when any of the task resource lock, ISR resource
		// lock or ISR arrival counts is an integer above zero.
		return (DefOsProp.OSNTPTSKRESLOCKTIME.isInt()
				&& DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0)
				|| (DefOsProp.OSNTPISRRESLOCKTIME.isInt()
						&& DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0)
				|| (DefOsProp.OSNTPISRARRIV.isInt()
						&& DefOsProp.OSNTPISRARRIV.getIntValue() > 0);
	}
	
	/**
	 * @see com.elnerix.tools.sysgen.gen.VersionCfgCARM#isOSISRTPTimerOVF(int)
	 */
	@Override
	public boolean isOSISRTPTimerOVF(int cpuIdx) {
		// This is true when the task budget count or the ISR arrival count is an integer above
		// zero. cpuIdx is not used.
		return (DefOsProp.OSNTPTSKBGTS.isInt()
				&& DefOsProp.OSNTPTSKBGTS.getIntValue() > 0)
				|| (DefOsProp.OSNTPISRARRIV.isInt()
						&& DefOsProp.OSNTPISRARRIV.getIntValue() > 0);
	}
	
	// ============ Utils =======================================================

	private String OSTP_MKOBJID(String type_id, int id) {
		// This builds macro text rather than a numeric id. For example, type OBJECT_TASK with id 3
		// gives "OSTP_MKOBJID(OBJECT_TASK,3)".
		return "OSTP_MKOBJID(" + type_id + "," + id + ")";
	}
	
	private String OSTP_MKOBJID_ISR(Element obj) {
		return OSTP_MKOBJID("OBJECT_ISR", model.getObjId(obj));
	}
	
	private String OSTP_MKOBJID_RES(Element obj) {
		return OSTP_MKOBJID("OBJECT_RESOURCE", model.getObjId(obj));
	}

	private String OSTP_MKOBJID_TASK(Element obj) {
		return OSTP_MKOBJID("OBJECT_TASK", model.getObjId(obj));
	}

	/**
	 * Offsets and lengths are converted with the counter referenced by the schedule table's
	 * COUNTER attribute, and the result is cast to long.
	 */
	private long stConvToTicks(Element st, long lineValue){
		return (long)model.ctrConvToTicks(lineValue, model.getObjByAttValue(
				st, "COUNTER"));
	}

}
