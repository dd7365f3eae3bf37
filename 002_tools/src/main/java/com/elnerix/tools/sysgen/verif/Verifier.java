package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.model.Values;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class Verifier 
{	
	/* maximum number of resources */
    protected int maxResource;

	/* maximum allowed value in one unit */
	protected long maxAllowedUnit;

	/* maximum number of tasks per core */
    protected long maxTask;
   
	/* maximum number of spinlocks */
	protected long maxSpinlocks;

    /** Maximum ISR priority **/
    protected long maxIsrPrio;
    
	private static final int MAX_APPLICATION = 8;
	
	private static final int MAX_ISR_PRIO = 15;

	private static final int MAX_SPINLOCKS = 14;

    /**
     * Array of spinlock values per interrupt:
     * index - interrupt source ID
     * value - spinlock value
     */
    protected int[] irqSpinlocks = new int[0];

    protected Element os;
    protected CachedModel model;
    // Version/Subversion of OS being verified
    protected VersionVerifierVx curVersionVerifier;

    /**
	 * *********ALARM ACTION* ALARMCALLBACK action is allowed only for SC1
	 * 
	 * @param alarm
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckAlarmCallback(Element alarm)
		throws SysgenException
	{
		String action;
		action = model.getFirstValueOrDefForContainedAttWithRelPath(alarm, "ACTION");
		if (null != action && action.equals("ALARMCALLBACK"))
		{
			if (model.getScalClass() != Values.ScalClass.SC1)
				return Messages.outputMessage(Release.getCurrentRelease().getModel(), alarm, "ACTION", MessageBase.MSG3025);
		}
		return true;
	}

	/**
	 * *********ALARM ACTION* Check Alarm counters
	 * 
	 * @param alarm
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckAlarmCounters(Element alarm)
		throws SysgenException
	{
		boolean res = true;
		Element action = BaseModel.getFirstContainedAttByName(alarm, "ACTION");
		Element counter = model.getObjByAttValue(action, "COUNTER");
		String counterType = null;
		// get the type of the counter
		if (counter != null)
			counterType = model.getFirstValueOrDefForContainedAttWithRelPath(counter, "TYPE");
		/* check if counter for alarm is HARDWARE */
		if ((counter != null) && (null != counterType) && 
			(counterType.equals("HARDWARE")))
			res &= 
				Messages.outputMessage(Release.getCurrentRelease().getModel(), 
									   action, 
									   "COUNTER", 
									   MessageBase.MSG3117);
		/* check for defining cyclic alarms */	
		if(!checkCyclicAlarms(alarm,
		 					  new Vector<Element>(),
		 					  alarm))
			res &= 
				Messages.outputMessage(Release.getCurrentRelease().getModel(), 
									   alarm, 
									   null,
									   MessageBase.MSG3118);
		
		return res;
	}


	/**
	 * *********ALARM ACTION* Check Alarm hook name for callback case
	 * 
	 * @param alarm
	 * @return true if hook name was correct
	 * @throws SysgenException
	 */
	private boolean CheckAlarmHookName(Element alarm)
		throws SysgenException
	{
		Element action = BaseModel.getFirstContainedAttByName(alarm, "ACTION");
		String callbackRoutineName = 
			model.getFirstValueOrDefForContainedAttWithRelPath(action, "ALARMCALLBACKNAME");
		String action2 =
        model.getFirstValueOrDefForContainedAttWithRelPath(alarm, "ACTION");
		if ((null != action2) && (action2.equals("ALARMCALLBACK"))) 
        {
            // A null or invalid name is reported first, and the length limit of 32 is then checked
            // only for a valid name.
            if (!ModelUtil.isValidIdentifier(callbackRoutineName))
                return Messages.outputMessage(Release.getCurrentRelease().getModel(),
                                              action,
                                              "ALARMCALLBACKNAME",
                                              MessageBase.MSG101, "ALARMCALLBACKNAME");
        
            // check for max length
            if ((null != callbackRoutineName) && (callbackRoutineName.length() > 32))
                return Messages.outputMessage(Release.getCurrentRelease().getModel(),
                                            action,
                                            "ALARMCALLBACKNAME",
                                            MessageBase.MSG107, callbackRoutineName, 32);            
        }
        return true;
	}

	private boolean CheckALARMNumbers()
		throws SysgenException
	{
		if (model.getAlarms().size() > Release.getCurrentRelease().getConstants().getMaxObjects())
			return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										  model.getAppDef(), 
										  null,
										  MessageBase.MSG802, Release.getCurrentRelease().getConstants().getMaxObjects());
		return true;
	}

	protected boolean checkApplication(Element app) 
		throws SysgenException
	{
		boolean res = true;
		Vector<Element> tasks = model.getContainedAttsByRelPath(app, "TASK", false, true, false);
		Vector<Element> isrs = model.getContainedAttsByRelPath(app, "ISR", false, true, false);
		
		int core = (int) model.getContainedAttValue(app, "CORE", 0);
		/* checking App containment always fails, if TP allowed, 
		 * and timeframe and budget are set to 0
		 */
		if(tasks.isEmpty() && isrs.isEmpty())
			res &= 				Messages.outputMessage(Release.getCurrentRelease().getModel(), 
							   app, 
							   null,
							   MessageBase.MSG3148);		
		String tpAttr = model.getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
		// Only applications whose TRUSTED is absent or not "TRUE" get the zero time frame and
		// budget check.
		if(tpAttr == null || 
		   !"TRUE".equals(tpAttr))
		{
			if(model.isMPAllowed() && 
			   model.tpTimerExists(core))
			{
				for(Element attr : tasks)
				{
				    String taskRef = BaseModel.getAttValue(attr);
				    Element task = model.getObjByName(taskRef);
				    Element tpAtt = BaseModel.getFirstContainedAttByName(task,
				        														 "TIMING_PROTECTION");
				    long timeframe =  model.getTpTicks(model.getContainedAttValue(tpAtt, "TIMEFRAME", 0), core);
				    long budget =  model.getTpTicks(model.getContainedAttValue(tpAtt, "EXECUTIONBUDGET", 0), core);
				    // Both the time frame and the budget converting to 0 ticks means the task has
				    // no timing protection at all.
				    if(timeframe == 0 &&
				       budget == 0)
					res &=  						Messages.outputMessage(Release.getCurrentRelease().getModel(), 
																   	       task,    
																   	       null,
													     	               MessageBase.MSG3178,
													               			taskRef);
				    
				}
				for(Element attr : isrs)
				{
				    String isrRef = BaseModel.getAttValue(attr);
				    Element isr = model.getObjByName(isrRef);
				    Element tpAtt = BaseModel.getFirstContainedAttByName(isr,
				        														 "TIMING_PROTECTION");
				    long timeframe =  model.getTpTicks(model.getContainedAttValue(tpAtt, "TIMEFRAME", 0), core);
				    long budget =  model.getTpTicks(model.getContainedAttValue(tpAtt, "EXECUTIONTIME", 0), core);
				    // Category 1 ISRs are exempt because they get no timing protection.
				    if(timeframe == 0 &&
				       budget == 0 &&
				       model.getContainedAttValue(isr, "CATEGORY", 0) != 1)

					res &= 					Messages.outputMessage(Release.getCurrentRelease().getModel(), 
																   isr, 
																   null,
													   	           MessageBase.MSG3178,
													               isrRef);
				    
				}
			}
		}    
		// The non-short-circuit '&' runs both extra checks even after earlier failures.
		return res & checkAppPeripheralRegions(app) & 
                     checkRestartTask(app);		
	}

    /**
     * Checks that each object belongs to exactly one application
     */
    private boolean checkAppObjRelations() throws SysgenException
    {
        boolean res = true;
        if (curVersionVerifier.applicationsPresent())
        {
            res &= checkAppObjRelations("TASK");
            res &= checkAppObjRelations("ISR");
            res &= checkAppObjRelations("ALARM");
            res &= checkAppObjRelations("SCHEDULETABLE");
            res &= checkAppObjRelations("COUNTER");
            // Resources are left out of the ownership rule for version 4.
            if (!ReleaseMeta.isVer4())
            {
                res &= checkAppObjRelations("RESOURCE");
            }
            res &= checkAppObjRelations("MESSAGE");
        }        
        
        return res;
    }

    /**
     * Checks that each object of the given type belongs to exactly one application
     */
    private boolean checkAppObjRelations(String objType) 
        throws SysgenException
    {
        boolean res = true;
        Vector objs = model.getObjsByType(objType);
        for (Iterator i = objs.iterator(); i.hasNext(); )
        {
            Element obj = (Element)i.next();
            String objName = BaseModel.getObjName(obj);
            // Exactly one application must list the object. Zero or two or more owners are both
            // reported.
            if (model.getObjsByTypeWithAttValue(
                    "APPLICATION", objType, objName).size() != 1)
                res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
                                              obj, null, 
                                              MessageBase.MSG3015,
                                              BaseModel.getObjType(obj),
                                              objName);
        }     
        return res;
    }

    protected boolean checkAppPeripheralRegions(Element appDef) 
        throws SysgenException
    {
        return true;        
    }
	
	/**
	 * *********TASK EVENTS* check event of the task notified with SETEVENT
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	public final boolean checkAttributeEvent(Element attr, String attName)
		throws SysgenException
	{ 
		boolean res = true;
		String action = model.getFirstValueOrDefForContainedAttWithRelPath(attr, attName);
		if (action.equals("SETEVENT"))
		{
			Element actionAtr = BaseModel.getFirstContainedAttByName(attr, attName);
			Element task = model.getObjByAttValue(actionAtr, "TASK");
			Element event = model.getObjByAttValue(actionAtr, "EVENT");
			Vector<Element> events = model.getObjsByAttValues(task, "EVENT");
			if (events.size() == 0)
			{
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 attr, 
											 null,
											 MessageBase.MSG65);
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 task,
											 null,
											 MessageBase.MSG66);
			}
			else if (!events.contains(event))
			{
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 actionAtr, 
											 "EVENT",
											 MessageBase.MSG72, BaseModel.getObjName(event), BaseModel.getObjName(task));					
			}
		}
		return res;
	}
	 
	/**
	 * *********ALARM AUTOSTART* check autostarted alarm
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckAutostartedAlarms(Element alarm)
		throws SysgenException
	{
		boolean res = true;
		String autostart = 
			model.getFirstValueOrDefForContainedAttWithRelPath(alarm, "AUTOSTART");
		if (autostart.equals("TRUE"))
		{
			Element counter = model.getObjByAttValue(alarm, "COUNTER");
			Element autostartAttr = 
				BaseModel.getFirstContainedAttByName(alarm, "AUTOSTART");
			long alarmTime = model.getContainedAttValue(autostartAttr, "ALARMTIME", 0);
			String action = 
				model.getFirstValueOrDefForContainedAttWithRelPath(
					alarm, 
					ModelUtil.path("AUTOSTART", "TYPE")); 
			// Times are converted to counter ticks before any comparison with counter limits.
			long alarmTimeTicks = (long)model.ctrConvToTicks(alarmTime, 
															   counter);
			long cycleTime = model.getContainedAttValue(autostartAttr, "CYCLETIME", 0L);
			long cycleTimeTicks = (long)model.ctrConvToTicks(cycleTime, 
															   counter);

			// Without a resolved counter, the time checks are skipped, but the APPMODE rule below
			// still applies.
			if(counter != null)
			{	/* get min_cycle and max value from counter */
				long min_alarm_val = model.getContainedAttValue(counter, "MINCYCLE", 0);
				long max_alarm_val = model.getContainedAttValue(counter, "MAXALLOWEDVALUE", 0);
				// For a HARDWARE counter, the counter's own MAXALLOWEDVALUE is replaced by the
				// limit of its timer type. MINCYCLE always comes from the counter.
				if(model.getFirstValueOrDefForContainedAttWithRelPath(counter, "TYPE").equals("HARDWARE"))
				{	/* If hardware, use scale value from selected timer (EMIOS/STM/ETIMER) */
					if(model.isHwEmiosCounter(counter))
					{
						max_alarm_val = Release.getCurrentRelease().getConstants().getMaxAllowedValue();
					}
					else if(model.isHwStmCounter(counter))
					{
						max_alarm_val = Release.getCurrentRelease().getConstants().getStmMaxAllowedValue();
					}
  		    	    else if(model.isHwEtimerCounter(counter))
		            {
		                max_alarm_val = Release.getCurrentRelease().getConstants().getETimerMaxAllowedValue();
		            }
				}
				
				// An ALARMTIME of 0 is rejected only for RELATIVE alarms; an absolute time of 0
				// passes.
				if(alarmTimeTicks > max_alarm_val ||
					(alarmTimeTicks == 0 && action.equals("RELATIVE")))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												  autostartAttr, 
												  "ALARMTIME", 
												  MessageBase.MSG805); 
			
				// A CYCLETIME of 0 means a single-shot alarm and is exempt from the MINCYCLE and
				// maximum bounds.
				if(cycleTimeTicks != 0 &&
				   (cycleTimeTicks > max_alarm_val ||
					cycleTimeTicks < min_alarm_val))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												  autostartAttr, 
												  "CYCLETIME", 
												  MessageBase.MSG806); 
			}
			Element autostart2 = BaseModel.getFirstContainedAttByName(alarm, "AUTOSTART");
			Vector<String> appmodes = model.getValuesOrDefForContainedAttWithRelPath(autostart2, "APPMODE");
			// Leaving APPMODE empty is allowed only while at most one APPMODE object exists.
			if (appmodes.size() == 0 && model.getObjsByType("APPMODE").size() > 1)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
					alarm, "AUTOSTART", MessageBase.MSG808);
		}
		return res;
	}
	
	private boolean CheckAutostartedTask(Element task)
		throws SysgenException
	{
		boolean res = true;
		Element autostartAttr = BaseModel.getFirstContainedAttByName(task, "AUTOSTART");
		String autostart = 
			model.getFirstValueOrDefForContainedAttWithRelPath(task, "AUTOSTART");
		if (autostart.equals("TRUE"))
		{
			Vector<String> appmodes = model.getValuesOrDefForContainedAttWithRelPath(autostartAttr, "APPMODE");
			if (appmodes.size() == 0 && model.getObjsByType("APPMODE").size() > 1)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), task, "AUTOSTART", MessageBase.MSG808);
		}
		return res;
	}
	
		
	/**
	 * Checks ISR & TP configuration  
	 * 
	 */
	protected abstract boolean checkBudget();	
		
	/**
	 * *********MESSAGE NOTIFICATION* Checks "CALLBACKROUTINENAME" attribute of
	 * message
	 * 
	 * @param msg
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckCALLBACKNAME(Element msg)
		throws SysgenException
	{
		boolean res = true;
		String notification = 
			model.getFirstValueOrDefForContainedAttWithRelPath(msg, "NOTIFICATION");
		if ((null != notification) && !notification.equals("NONE"))
			if (notification.equals("COMCALLBACK"))
			{
				Element notification2 = 
					model.getFirstAttByRelPath(msg, "NOTIFICATION", true);
				String callbackRoutineName;
				if (model.getScalClass() != Values.ScalClass.SC1)
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												  notification2, 
												  "CALLBACKROUTINENAME", 
												  MessageBase.MSG3151);
				callbackRoutineName = 
					model.getFirstValueOrDefForContainedAttWithRelPath(
						notification2, 
						"CALLBACKROUTINENAME");
				// The identifier and its 32-character limit are checked after the SC1 rule, so all
				// three messages can appear together.
				if (!ModelUtil.isValidIdentifier(callbackRoutineName))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												  notification2, 
												  "CALLBACKROUTINENAME", 
												  MessageBase.MSG101, "CALLBACKROUTINENAME");
				if ((null != callbackRoutineName) && (callbackRoutineName.length() > 32))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 notification2,
												 "CALLBACKROUTINENAME",
												 MessageBase.MSG107, callbackRoutineName, 32);				
			}
		return res;
	}
	
	/** check that category 2 ISRs do not use RES_SCHEDULER (also through linked resources) */
	private boolean checkCat2IsrRes()
		throws SysgenException
	{
		boolean res = true;
		
		Vector<Element> isrs = model.getObjsByTypeWithAttValue("ISR", "CATEGORY", "2");
		for(Element isr : isrs)
		{
			Vector<Element> resources = model.getObjsByAttValues(isr, "RESOURCE");
			for(Element r : resources)
				res &= checkCat2IsrRes(r, new Vector<Element>(), isr);
		}
		
		return res; 
	}
	
	private boolean checkCat2IsrRes(Element res,
									Vector<Element> resources,
									Element isr)
		throws SysgenException
	{
		// check if cycle present
		String resProp = 
			model.getFirstValueOrDefForContainedAttWithRelPath(res, "RESOURCEPROPERTY");
		if(resProp.equals("LINKED"))
		{
			Element linkedAttr = BaseModel.getFirstContainedAttByName(res, "RESOURCEPROPERTY");
			Element linkedModel = model.getObjByAttValue(linkedAttr, "LINKEDRESOURCE");
			// On a link cycle this returns false without any message. The cycle itself is reported
			// by checkLinkedResCycles.
			if(resources.contains(linkedModel))
				return false;
			else
			{
				// The current resource is recorded before following its link, so revisiting any
				// member of the chain ends the walk.
				resources.add(res);
				return checkCat2IsrRes(linkedModel, resources, isr);
			}			
		}
		else if (BaseModel.getObjName(res).equals("RES_SCHEDULER"))
			return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 isr,
											 null,
											 MessageBase.MSG3176);
		// A STANDARD or INTERNAL resource other than RES_SCHEDULER ends the chain without error.
		return true;
	}
	
	
	/**
	 * *********APPLICATION BCC1* check that objects having type
	 * event are not used if CC==BCC1.
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckCC() throws SysgenException
	{
		boolean res = true;
		if (model.getCC().equals("BCC1"))
		{
			Vector<Element> events = model.getObjsByType("EVENT");
			if (events.size() > 0)
			{
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 os, 
											 "CC",
											 MessageBase.MSG6, "BCC1");
				for(Element event : events)
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											     event, 
											     null, MessageBase.MSG7, "BCC1");
			}
		}
		return res;
	}	
	
	/**
	 * *********OS* Checks that the common task stack size is defined
	 * exactly when the common task stack is used
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 * */
	private boolean checkCommonStackSize(int core)
	    throws SysgenException
	{
		boolean res = true;
		String stackSizeAttr = Model.getCommonStackSizeName(core);
		String stacksize = 
			model.getFirstValueOrDefForContainedAttWithRelPath(os, stackSizeAttr);
		// An absent value and "AUTO" both mean no fixed common stack size.
		boolean isStackDefined = !(null == stacksize || stacksize.equals("AUTO")); 
		if(model.isCommonTaskStackUsed(core) && 
		   !isStackDefined)
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel().getFileLocation(os), 
										  MessageBase.MSG3181,
										  stackSizeAttr);
		else if(!model.isCommonTaskStackUsed(core) && 
				 isStackDefined)
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
					   						  os, 
					   						  stackSizeAttr,
					   						  MessageBase.MSG3182,
					   						  stackSizeAttr);
		return res; 		
	}
	
	/**
	 * *********OS COM* Check number of COM objects
	 * 
	 * @throws SysgenException
	 */
	private boolean CheckCOMNumber() throws SysgenException
	{
		// At most one COM object is accepted; CheckSTATUS reads the first one.
		if (model.getObjsByType("COM").size() > 1)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(),
						model.getAppDef(),
						null,
						MessageBase.MSG3245, "COM");
		return true;
	}

	/**
	 * *********COM* check presence of COM object(s) if there are some messages
	 * 
	 * @return true if checking passed without errors
	 */
	private boolean CheckCOMPresence()
		throws SysgenException
	{
		// Messages need a COM object.
		if (model.getMessages().size() > 0 && model.getObjsByType("COM").size() == 0)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										 model.getAppDef(), 
										 null, 
										 MessageBase.MSG811);
		return true;
	}

    /**
     * *********COUNTER* checks hardware counter type, driver and time constants
     * 
     * @param counter
     * @return true if checking passed without errors
     * @throws SysgenException 
     */
    private boolean checkCounter(Element counter) throws SysgenException
    {
        boolean res = true;

        Element app = model.getTargetMcu();

        Vector hwSysSecCounters = new Vector();
        Vector swSysSecCounters = new Vector();
        // Collects the counters behind each core's system and second timer. The attribute read is
        // the timer name plus the core name, for example "SysTimer" + CORE_NAMES[1].
        for (int core = 0; core < model.getNumberOfCores(); core++) 
        {
	        Vector sysSecTimers = new Vector();
	        sysSecTimers.add(model.getSysTimers().get(core));
	        sysSecTimers.add(model.getSecTimers().get(core));
	        
	        Vector timerAttributeNames = new Vector();
	        timerAttributeNames.add("SysTimer");
	        timerAttributeNames.add("SecondTimer");
	        
	        for (int sysSecIndex = 0; sysSecIndex < sysSecTimers.size(); sysSecIndex++)
	        {
                Element timer = (Element)sysSecTimers.get(sysSecIndex);
	            if (timer != null)
	            {
                    String att = (String)timerAttributeNames.get(sysSecIndex);
                    String counterName = model.getFirstValueOrDefForContainedAttWithRelPath(app, att + Model.CORE_NAMES[core]);
                    if (counterName.equals("HWCOUNTER"))
                        hwSysSecCounters.add(model.getObjByAttValue(timer, "COUNTER"));
                    else if (counterName.equals("SWCOUNTER"))
                        swSysSecCounters.add(model.getObjByAttValue(timer, "COUNTER"));
	            }
	        }
        }
        
        // Check Type
        if( model.getFirstValueOrDefForContainedAttWithRelPath( counter, "TYPE" ).equals("HARDWARE") )
		{
			Element typeAttr = BaseModel.getFirstContainedAttByName(counter, "TYPE");
			// A HARDWARE counter must be the counter of some system or second timer, whether that
			// timer is set to HWCOUNTER or SWCOUNTER.
			if (!hwSysSecCounters.contains(counter) && !swSysSecCounters.contains(counter))
			{
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
	 						 				 counter,
	 						 				 "TYPE",
											 MessageBase.MSG3112, BaseModel.getObjName(counter));
			}

			String osCntrDriver = model.getFirstValueOrDefForContainedAttWithRelPath(typeAttr, "DRIVER");
			// Only the OSINTERNAL driver is accepted for hardware counters.
			if( !osCntrDriver.equals( "OSINTERNAL" ) )
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 typeAttr,
											 "DRIVER",
											 MessageBase.MSG3145);
			// check duplicated time constant names for hardware counter
			Vector consts = model.getContainedAttsByRelPath(typeAttr, "TIMECONSTANTS", false, true, false);
			List constNames = new LinkedList();
			for(Iterator it = consts.iterator(); it.hasNext();)
			{
				Element constAttr = (Element)it.next();
				String constName = 
					model.getFirstValueOrDefForContainedAttWithRelPath(constAttr, "CONSTNAME");
				// The first use of a name is kept, and each later use with the same name is
				// reported.
				if(constNames.contains(constName))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
							 					 constAttr, 
							 					 "CONSTNAME",
												 MessageBase.MSG3146);
				else 
					constNames.add(constName);
			}
		}		
		// end check Type
				
		res &= curVersionVerifier.checkCounterUnit(counter);
        return res;
    }
    
    private boolean checkCyclicAlarms(Element counter,
    								  Vector<Element> activeAlarms,
    								  Element currentAlarm)
    {
    	// The first argument is an ALARM element (the callers pass alarms). An alarm already
    	// visited returns true, so other branches of the search continue instead of failing.
    	if(activeAlarms.contains(counter))
    		return true;	// leave an opportunity of observe other alarms
    	activeAlarms.add(counter);
    	// These are the counter driving this alarm and the alarms whose ACTION increments that
    	// counter, that is, the alarms this alarm's counter chain feeds.
    	Element newCounter = model.getObjByAttValue(counter, "COUNTER");
    	Vector<Element> linkedAlarms = model.getObjsByTypeWithAttValue("ALARM", 
    																   ModelUtil.path("ACTION", "COUNTER"),
    																   BaseModel.getObjName(newCounter));
		// Reaching the starting alarm again means the alarms increment each other's counters in a
		// loop.
		if(linkedAlarms.contains(currentAlarm))
			return false;
		// check that no loop and linked alarms can't be incremented by 
		// current alarm. 	
    	for(Element al : linkedAlarms)
    	{
    		if(!checkCyclicAlarms(al, 
    							  activeAlarms,
    							  currentAlarm))
    			return false;
    	}
    	return true; 
    }
    /* Hook for checking memory regions of general data; accepts everything by default. */
	protected boolean checkDataAddress()
		throws SysgenException
	{
		return true;
	}
	
	/** Check objects within application must be unique */
	private boolean checkDuplicatedReferences()
	    throws SysgenException 
	{
	    boolean res = true;
		/* for each object */
		Vector<Element> objects = model.getObjs();
	    for (Element obj : objects)
	    {	       
	        /*   for each possbile array object reference */
	        Set<String> arrayRefs = new HashSet<String>();
	        // The Set keeps each array path once. Paths are relative to the object's top level, as
	        // built in collectArrayRefs.
	        collectArrayRefs(obj, null, arrayRefs);
	        for (String arrayRef : arrayRefs)
	        {
	            /* for each reference within the array */
	            Vector<Element> refs = model.getContainedAttsByRelPath(obj, arrayRef, 
	            	            	                                    false, true, false);
	            // For each reference, only the first later equal reference is reported before the
	            // break. A, A, A therefore gives two messages, at the second and the third.
	            for (int i = 0; i < refs.size() - 1; i++)
	            {            
	               Element ref1 = refs.get(i);
	               for (int j = i + 1; j < refs.size(); j++)
	               {
	                    Element ref2 = refs.get(j);
	                    if (BaseModel.getAttValue(ref1).equals(BaseModel.getAttValue(ref2)))
	                    {
	            		   /* error: duplicated reference */
	            		   res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
	            								  		 ref2, null, 
	            										 MessageBase.MSG3209);
	                        break;	                        
	                    }
	               }
	            }
	        }
	    }
	    
	    return res;
	}
	
	/**
	 * *********OS* check that FastTerminate attribute is used only in
	 * case of BCC1 model and SC1 scalability class
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckFastTerminate() throws SysgenException
	{
		boolean res = true;
		String path = "FastTerminate";
		String value = model.getFirstValueOrDefForContainedAttWithRelPath(os, path);

		// check that fastTerminate used only for BCC1 and SC1
		if (model.getScalClass() == Values.ScalClass.SC1 && model.getCC().equals("BCC1")
				|| null == value)
			return res;
		else if (value.equals("TRUE"))
		{
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
					model.getFirstAttByRelPath(os, path, false), null, 
					MessageBase.MSG3019);
		}
		return res;
	}
	
	/**
	 * *********MESSAGE NOTIFICATION* checks "FLAGNAME" attribute of message
	 * 
	 * @param msg
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckFLAGNAME(Element msg)
		throws SysgenException
	{
		boolean res = true;
		Element notification = BaseModel.getFirstContainedAttByName(msg, "NOTIFICATION");
		if (null != notification)
		{
			String flagName = 
				model.getFirstValueOrDefForContainedAttWithRelPath(notification, "FLAGNAME");
			if (null != flagName)
			{
				if (!ModelUtil.isValidIdentifier(flagName))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
							 					 notification, 
							 					 "FLAGNAME",
												 MessageBase.MSG101, "FLAGNAME");
				if (flagName.length() > 32) 
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
							 					 notification, 
							 					 "FLAGNAME",
												 MessageBase.MSG107, flagName, 32);
			}
		}
		return res;
	}

	/**
	 * *********GENERAL* check identifier length
	 * 
	 * @throws SysgenException
	 */
	private boolean CheckIdentifiers()
		throws SysgenException
	{
		Vector<Element> objects = model.getObjs(); 
		boolean res = true;
		for (Element object : objects)
		{
			// Object names longer than 32 characters are reported.
			if (BaseModel.getObjName(object).length() > 32)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 object, 
											 null,
											 MessageBase.MSG107,
											 BaseModel.getObjName(object), 32);
		}
		return res;
	}

	/**
	 * *********TASK RESOURCE* check that a task does not reference more
	 * than one resource with ResourceProperty==INTERNAL
	 * 
	 * @return true if checking passed correctly
	 * @throws SysgenException
	 */
	private boolean CheckInternalPriorities()
		throws SysgenException
	{
		boolean res = true;
		Vector<Element> tasks = model.getTasks();
		for (Element task : tasks)
		{
			int countInt = 0;
			Vector<Element> resources = model.getObjsByAttValues(task, "RESOURCE");
			// A task with a single resource cannot hold two INTERNAL resources, so counting starts
			// only at two.
			if(resources.size() > 1)
			for (Element resource : resources)
			{
				// Unresolved references are skipped here.
				if (resource == null)
					continue;
				String resourceProperty = 
					model.getFirstValueOrDefForContainedAttWithRelPath(resource,
										 "RESOURCEPROPERTY");
				if (resourceProperty.equals("INTERNAL"))
					countInt++;
			}
			if (countInt > 1)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 task, 
											 "RESOURCE",
											 MessageBase.MSG123);
		}
		return res;
	}

	/**
	 * *********ISR RESOURCE* check that ISR not of category 1 does not
	 * use INTERNAL resources
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckIsrAndResource(Element isr)
		throws SysgenException
	{
		if (model.getContainedAttValue(isr, "CATEGORY", 0) != 1)
		{
			Vector<Element> resources = model.getObjsByAttValues(isr, "RESOURCE");
			for (Element resource : resources)
			{
				String resourceProperty = 
					model.getFirstValueOrDefForContainedAttWithRelPath(resource, 
										 	      "RESOURCEPROPERTY");
				if (resourceProperty.equals("INTERNAL"))
				{
					return Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 isr, 
												 "RESOURCE",
												 MessageBase.MSG58);
				}
			}
		}
		return true;
	}
	
	/**
	 * *********ISR* ISR category 1 attribute MESSAGE is not used
	 * 
	 * @return false if checking failed
	 * @throws SysgenException
	 */
	private boolean CheckIsrCategoryAndMessage(Element isr)
		throws SysgenException
	{
		if (model.getContainedAttValue(isr, "CATEGORY", 0) == 1)
		{
			Vector<String> messages = 
				model.getValuesOrDefForContainedAttWithRelPath(isr, "MESSAGE");
			if (messages.size() > 0)
				return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 isr, 
											 "MESSAGE",
											 MessageBase.MSG57);
		}
		return true;
	}

	/**
	 * *********ISR* check for presence of references of RESOURCE object
	 * defined for ISR Of category 1
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckIsrCategoryAndResource(Element isr)
		throws SysgenException
	{
		if (model.getContainedAttValue(isr, "CATEGORY", 0) == 1)
		{
			Vector<String> resources = model.getValuesOrDefForContainedAttWithRelPath(isr, "RESOURCE");
			if (resources.size() > 0)
				return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 isr, 
											 "RESOURCE",
											 MessageBase.MSG56);
		}
		return true;
	}

	/**
	 * *********ISR* check that ISR category 1 is not contained in a
	 * non-trusted application
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckIsrCategoryAndSC(Element isr)
		throws SysgenException
	{
		if (model.getContainedAttValue(isr, "CATEGORY", 0) == 1)
		{
			// find application which contain ISR
			Vector<Element> app = model.getObjsByTypeWithAttValue("APPLICATION", "ISR", BaseModel.getObjName(isr));
			// Only the first application listing the ISR is inspected. Only an explicit "FALSE"
			// counts as non-trusted.
			if (app.size() > 0)
			{
				String trusted = model.getFirstValueOrDefForContainedAttWithRelPath(app.firstElement(), "TRUSTED");
				if (trusted.equals("FALSE"))
				{
					return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												 app.firstElement(), 
												 "ISR",
												 MessageBase.MSG3135);
				}
			}
		}
		return true;
	}
    		
	/** check ISR priority */	
	protected boolean checkISRPriorities()
		throws SysgenException
	{
		boolean res = true;
		for(int c = 0; c < model.getNumberOfCores(); c++) 
		{		
			boolean tpActive = model.tpActive(c);
			long tpPriority = model.getTPIsrPrio(c);
			
			Vector<Element> cat1 = model.getIsrsForCore(c, 1);
			long minCat1 = getMinPrioCat1(cat1);
			
			Vector<Element> cat2 = model.getIsrsForCore(c, 2);
			long maxCat2 = getMaxPrioCat2(cat2);
			
			boolean cat1Exists = cat1.size() > 0;
			boolean crossCore = model.getNumberOfCores() > 1;
			
			// When TP is inactive, the bound is one below the TP ISR priority. For example,
			// getTPIsrPrio 12 gives tp 11, so a category 1 ISR at 11 gets MSG3265 and one at 10
			// gets MSG3115.
			long tp = model.tpActive(c) ? tpPriority : tpPriority - 1; 
			
			if(cat1Exists == true)	
			{
				for (TimerType tt : TimerType.SYS_SEC_TMR_TYPES)
				{				
					if (model.timerExists(c, tt))
					{
						Element timer = model.getTimer(c, tt);
						long priority = model.getContainedAttValue(timer, "ISRPRIORITY", 0);
						
						// The system and second timer ISR priorities are folded into maxCat2, so
						// the category 1 loop below also requires category 1 ISRs to be at least
						// as high as those timers. This loop must run before that one.
						if (maxCat2 < priority)
							maxCat2 = priority;
						
						// A system or second timer above the lowest category 1 priority is an
						// error (MSG254). Equality gets its own message (MSG3170).
						if (minCat1 < priority)
							res &= Messages.outputMessage(model, timer, null,  MessageBase.MSG254, tt.toString());
						else if (minCat1 == priority)
							res &= Messages.outputMessage(model, timer, null,  MessageBase.MSG3170, tt.toString());
					}				
				}		
			
				for(Element isr : cat2)
				{
					long priority = model.getContainedAttValue(isr, "PRIORITY", 0);
					if(minCat1 < priority)
						res &= Messages.outputMessage(model, isr, "PRIORITY", MessageBase.MSG252);
					else if(minCat1 == priority)
						res &= Messages.outputMessage(model, isr, "PRIORITY", MessageBase.MSG3170, "ISR category 2");
				}	
				
				for(Element ir : cat1)
				{
					long priority = model.getContainedAttValue(ir, "PRIORITY", 0);
					// A category 1 ISR strictly below the highest category 2 or timer priority is
					// reported. An equal priority is not reported here.
					if(maxCat2 > priority)
						res &= Messages.outputMessage(model, ir, "PRIORITY", MessageBase.MSG253);
				
					Message msg = tpActive ? MessageBase.MSG3141 : MessageBase.MSG3265;
					String source = tpActive ? "TPTimer" : "crosscore ISR";
					// The TP/cross-core bound applies only when TP is active on this core or there
					// is more than one core.
					if(tpActive || crossCore)
					{
						if(tp > priority)
							res &= Messages.outputMessage(model, ir, "PRIORITY", MessageBase.MSG3115, source);
						else if(tp == priority)
							res &= Messages.outputMessage(model, ir, "PRIORITY", msg, source);
					}						
				}
			}	

			// The bound checked here is maxIsrPrio, set from MAX_ISR_PRIO (15) in init. For
			// example, an active TP priority of 16 is reported.
			if (tp > maxIsrPrio)
			{ // check either TPTimer or cross core ISR.
				// Counts the priorities that must fit above all ISRs: 1 for the TP timer or the
				// cross-core ISR, plus 1 when both apply. For example, active TP on a 2-core
				// target gives 2.
				int numOfHighPrios = 1 + (tpActive && crossCore ? 1 : 0);
					
				res &= Messages.outputMessage(model, 
											  model.getHighestPriorityIsr(c),
											  "PRIORITY",
											  tpActive ? MessageBase.MSG3107 : MessageBase.MSG3210,
											  numOfHighPrios);
			}	
		}
		return res;
	}
 
	private long getMaxPrioCat2(Vector<Element> cat2)
	{
		// Priorities are taken as non-negative, so 0 is the result for an empty list. A missing
		// PRIORITY also counts as 0.
		long maxPri = 0;
		for (Element isr : cat2)
		{
		        long priority = model.getContainedAttValue(isr, "PRIORITY", 0);
		        maxPri = maxPri < priority ? priority : maxPri;
		}
		return maxPri;
	}
	private long getMinPrioCat1(Vector<Element> cat1)
	{ // initialize with the highest possible
		// Starts at 0xffffffff (4294967295) so any real priority replaces it. With no category 1
		// ISRs that value is returned, but callers then skip the category 1 comparisons.
		long minPri = 0xffffffffL;
		for (Element isr : cat1)
		{
		        long priority = model.getContainedAttValue(isr, "PRIORITY", 0);
		        minPri = minPri > priority ? priority : minPri;
		}
		return minPri;
	}

	protected abstract boolean checkISRSources() 
		throws SysgenException; 

	public abstract int getIrqCh(Element iVect) 
		throws SysgenException; 

	/**
	 * *********OS* checks the common stack sizes of each core
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 * */
	private boolean CheckIsrStackSize()
		throws SysgenException
	{
		boolean res = true;
		
		for(int c = 0; c < model.getNumberOfCores(); c++) 
		{
			// The attribute name is built per core, for example "IsrStackSize" + CORE_NAMES[0].
			String stackAttr = "IsrStackSize" + Model.CORE_NAMES[c];
			
			// check common stack size
			res &= checkCommonStackSize(c);
			
			if(model.isCommonIsrStackUsed(c))
			{     
		        String isrstacksize = 
		        	model.getFirstValueOrDefForContainedAttWithRelPath(os, stackAttr);
		           if (isrstacksize.equals("AUTO"))
		           {
			          res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
						  						  os, 
						  						  stackAttr,
						  						  MessageBase.MSG23, Model.CORE_NAMES[c]);

		        }
			}
			else
			{
				String isrStack = model.getFirstValueOrDefForContainedAttWithRelPath(os,stackAttr);
				// An explicit per-core ISR stack without a common ISR stack is allowed only in
				// SC2.
				if(!isrStack.equals("AUTO") && 
				   model.getScalClass() != Values.ScalClass.SC2)
					res  &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												  os, 
												  stackAttr, 
												  MessageBase.MSG3137, 
												  stackAttr);
			}
		}
		return res;
	}

	/**
	 * *********ISR* check STACKSIZE attribute of ISR against its category
	 * and memory protection
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckIsrSTACKSIZE(Element isr)
		throws SysgenException
	{
		boolean res = true;
		// With memory protection, category 2 ISRs need an explicit STACKSIZE and category 1 ISRs
		// must keep AUTO. Without it, every ISR must keep AUTO.
		if(model.isMPAllowed())
		{
			if(model.getFirstValueOrDefForContainedAttWithRelPath(isr, "STACKSIZE").equals("AUTO"))
			{
				if(model.getContainedAttValue(isr, "CATEGORY", 0) == 2)
					res = Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												isr, 
												null,
												MessageBase.MSG3023, 
												BaseModel.getObjName(isr));
			}
			else
				if(model.getContainedAttValue(isr, "CATEGORY", 0) == 1)
					res = Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												isr, 
												null,
												MessageBase.MSG87, "");
		} else
			if(!model.getFirstValueOrDefForContainedAttWithRelPath(isr, "STACKSIZE").equals("AUTO"))
				res = Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										    isr, 
										    "STACKSIZE", 
										    MessageBase.MSG88, "");		
		return res;
	}

	/** check there are no cycles in cycled 'linked resources'  */
	private boolean checkLinkedResCycles()
		throws SysgenException
	{
		boolean res = true;
		// Vector containing names of 'linked' resources which need to be considered in checking 
		Vector<String> resNamesToCheck = new Vector<String>();
		for(Element resObj : model.getResources(false)) 
			resNamesToCheck.add(BaseModel.getObjName(resObj));
		// Each resource name is taken once. Names reached through a link are removed below, so
		// every chain is walked from its first unvisited member only and each cycle is reported
		// once.
		while ( ! resNamesToCheck.isEmpty())
		{
			Vector<String> resNames = new Vector<String>(); // Temputary vector for returned names for checking.
			// 'name' will be remembered as 'first' for current session of checking. 
			// And will be removed from 'resNamesToCheck'.
			String name = resNamesToCheck.remove(0); 
			resNames.add(name);
			// check wether 'res' is linked resource and get 'linked' resource for current.
			Element linkedRes = model.getObjByTypeAndName("RESOURCE", name);
			// The loop ends either when the chain ends (null) or when a repeated name is found
			// (break). resNames starts with the first name, so a resource linked to itself is also
			// reported.
			while(null != linkedRes )
			{
				linkedRes = 
					model.getObjByAttValue(linkedRes, 
										   ModelUtil.path("RESOURCEPROPERTY",
										   				  "LINKEDRESOURCE"));
				// With a null link, continue re-tests the while condition, which is then false, so
				// the chain ends without a message.
				if(null == linkedRes)
					continue; // no cycle
				String linkedResName = BaseModel.getObjName(linkedRes);
				// check for cycle
				if(resNames.contains(linkedResName))
				{
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
												 linkedRes, 
												 "LINKEDRESOURCE",
												 MessageBase.MSG508, linkedResName);
					break;
				}
				// update names
				resNames.add(linkedResName);
				// Resources already seen in this chain are not started again from the outer loop.
				resNamesToCheck.remove(linkedResName);
			}
		}
		return res;
	}

	/**
	 * MAXALLOWEDVALUE attribute should be not more some global limit
	 * @param counter 
	 * @return
	 * @throws SysgenException 
	 * @throws Error 
	 */
	private boolean checkMAXALLOWEDVALUE(Element counter) throws SysgenException, Error
	{
		// Hardware counters behind the system or second timer are checked against their timer
		// channel limits instead of maxAllowedUnit.
		long value = model.getContainedAttValue(counter, "MAXALLOWEDVALUE", 0);
        /* HW counter used for sys and second timers is checked against
        the limits of its underlying timer channel.*/
		if( model.isHWCtrForSysSecTimer(counter))
        {
          // this counter channel checking implemented only for sys+second counters
          return checkMAXALLOWEDVALUE(counter, value);       
        }
		
		if (value > maxAllowedUnit)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
							counter, 
							"MAXALLOWEDVALUE",
							MessageBase.MSG3021, 
							""+value);
		else
		   return true;
	}

    /** needed for checking MAXALLOWEDVALUE when it is defined for 
        timer-type=HW counter */
	private boolean checkMAXALLOWEDVALUE(Element counter, long val) throws Error, SysgenException
  {
       // The eMIOS limit is the default and is used when no timer type matches. STM and eTimer
       // replace it with their own constant.
       long maxAllowedVal = 
           Release.getCurrentRelease().getConstants().getMaxAllowedValue();
	   if(model.isHwEmiosCounter(counter))
	   {
		 maxAllowedVal = 
	   	   Release.getCurrentRelease().getConstants().getMaxAllowedValue();
	   }
	   else if(model.isHwStmCounter(counter))
	   {
		 maxAllowedVal = 
	   	     Release.getCurrentRelease().getConstants().getStmMaxAllowedValue();
	   }
       else if(model.isHwEtimerCounter(counter))
       {
           maxAllowedVal = 
               Release.getCurrentRelease().getConstants().getETimerMaxAllowedValue();
       }
       // Check for max allowed value
       if( val > maxAllowedVal )
       {
           return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
                  counter, 
                  "MAXALLOWEDVALUE",
                  MessageBase.MSG109, 
                  maxAllowedVal);
       } 
       else
       {
       	// a hardware counter must use exactly the maximum value of its timer
       	if((model.getFirstValueOrDefForContainedAttWithRelPath(counter, 
                "TYPE")).equals("HARDWARE"))
       	{
			// A HARDWARE counter must use exactly the timer maximum. A smaller value gets the same
			// MSG109 as a larger one.
			if( val == maxAllowedVal )
  			{
  				return true;
  			}
  			return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
                counter, 
                "MAXALLOWEDVALUE",
                MessageBase.MSG109, 
                maxAllowedVal);
       	}
       }
       return true;       
    }


	/**
	 * *********MESSAGE* FLAGNAME of messages with FLAG notification must be
	 * unique
	 * 
	 * @return true if checking passed correctly
	 * @throws SysgenException
	 */
	private boolean CheckMessageFlagNames()
		throws SysgenException
	{
		boolean res = true;
		// check FLAGNAME uniqueness
		Vector<String> flags = new Vector<String>();
		Vector<Element> msgs = model.getMessages();
		for(Element f : msgs)
		{
			Element ntf = BaseModel.getFirstContainedAttByName(f, "NOTIFICATION");
			String notification = 
				model.getFirstValueOrDefForContainedAttWithRelPath(f, "NOTIFICATION");
			if (notification.equals("FLAG"))
			{
				String flagName = 
					model.getFirstValueOrDefForContainedAttWithRelPath(ntf, "FLAGNAME");
				if(flags.contains(flagName))
				{
					Messages.outputMessage(Release.getCurrentRelease().getModel(), 
						 					 ntf,
						 					 "FLAGNAME", 
											 MessageBase.MSG813, flagName);
					// res is set false directly, because the MSG813 call's result is not used.
					res = false;
				}
				else
					flags.add(flagName);				
			}
		}
		return res;
	}

	/**
	 * *********MESSAGE* messages of type RECEIVE_UNQUEUED can not have values
	 * which differ from initial value of corresponding message with appropriate
	 * sending type
	 * 
	 * @return true if checking passed correctly
	 * @throws SysgenException
	 */
	private boolean CheckMessageInitValue(Element message)
		throws SysgenException
	{
		boolean res = true;
		// find all messages with same values.
		// Note, that in case of same values 
		// more than one RECEIVE_UNQUEUED message may correspond to one SEND message.
		// But it shall not be.
		Vector<Element> receivers = new Vector<Element>();
		String msgProp = model.getFirstValueOrDefForContainedAttWithRelPath(message, "MESSAGEPROPERTY");
		if (msgProp.equals("SEND_STATIC_INTERNAL"))
		{
			Vector<Element> all = model.getObjsByTypeWithAttValue("MESSAGE", 
																  "MESSAGEPROPERTY",
																  "RECEIVE_UNQUEUED_INTERNAL");
			for(Element m : all)
			{
				Element msgPropAttr = BaseModel.getFirstContainedAttByName(m, "MESSAGEPROPERTY");
				Element sendMessage = model.getObjByAttValue(msgPropAttr, "SENDINGMESSAGE");
				// Receivers are matched by identity of the resolved SENDINGMESSAGE element with
				// this message.
				if(sendMessage == message)
					receivers.add(m);
			}
			for(Element receiver : receivers)
			{
				Element msgPropAttr = BaseModel.getFirstContainedAttByName(receiver, "MESSAGEPROPERTY");
				long initValue = model.getContainedAttValue(msgPropAttr, "INITIALVALUE", 0);
				for(Element r : receivers)
				{
					Element propAttrTmp = BaseModel.getFirstContainedAttByName(r, "MESSAGEPROPERTY");
					// Every receiver is compared with every receiver, so each mismatch is reported
					// from both sides. For example, two receivers with initial values 0 and 1 give
					// two MSG810 messages.
					if(initValue == model.getContainedAttValue(propAttrTmp, "INITIALVALUE", 0)) continue;
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 msgPropAttr, 
												 "MESSAGEPROPERTY", 
												 MessageBase.MSG810, BaseModel.getObjName(message));
				}
			}
		}
		return res;
	}

	/**
	 * *********MESSAGE* check property of sender message if it is already
	 * property of sending message
	 * 
	 * @return true if checking passed correcltly
	 * @throws SysgenException
	 */
	private boolean CheckMessageSender(Element message)
		throws SysgenException
	{
		boolean res = true;
		// check for SEND_STATIC_INTERNAL
		Element msgAttr = BaseModel.getFirstContainedAttByName(message, "MESSAGEPROPERTY");
		String msgProp = model.getFirstValueOrDefForContainedAttWithRelPath(message, "MESSAGEPROPERTY");

		if (!msgProp.equals("SEND_STATIC_INTERNAL"))
		{
			Element sendMessage = model.getObjByAttValue(msgAttr, "SENDINGMESSAGE");
			if (sendMessage != null)
			{
				String sendMessageProp = 
					model.getFirstValueOrDefForContainedAttWithRelPath(sendMessage, "MESSAGEPROPERTY");
				if (!sendMessageProp.equals("SEND_STATIC_INTERNAL"))
				{
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 message, 
												 "MESSAGEPROPERTY", 
												 MessageBase.MSG809);
				}
			}
		}

		return res;
	}

	/**
	 * *********MESSAGE* message with property RECEIVE_QUEUED can be used for one
	 * task or ISR only
	 * 
	 * @param message
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckMessageUse(Element message)
		throws SysgenException
	{
		boolean res = true;
		String msgProp = 
			model.getFirstValueOrDefForContainedAttWithRelPath(message,"MESSAGEPROPERTY");
		if (msgProp.equals("RECEIVE_QUEUED_INTERNAL"))
		{
			int count = 0;
			Vector<Element> tasks = new Vector<Element>();
			String messageName = BaseModel.getObjName(message); // name of current message
			Vector<Element> vec = model.getTasks();
			// find all messages 
			for(Element task : vec)
			{
				Vector<String> msgs = 
					model.getValuesOrDefForContainedAttWithRelPath(task, "MESSAGE");
				if (msgs.contains(messageName))
				{
					tasks.add(task);
					count++;
				}
			}
			vec = model.getIsrList();
			// find all messages 
			for(Element isr : vec)
			{
				Vector<String> msgs = 
					model.getValuesOrDefForContainedAttWithRelPath(isr, "MESSAGE");
				if (msgs.contains(messageName))
				{
					tasks.add(isr);
					count++;
				}
			}
			// count is number of tasks and isrs which receive this message
			if(count > 1)
			{
				// The MSG814 result does not enter res; only the per-reference MSG815 messages
				// below do.
				Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 message, null, 
											 MessageBase.MSG814, messageName);
				for (Element task : tasks)
				{
					Vector<Element> msgs = 
						BaseModel.getContainedAttsByName(task, "MESSAGE");
					for(Element msg : msgs)
					{
						if (BaseModel.getAttValue(msg).equals(messageName))
							res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
														 msg, null, 
														 MessageBase.MSG815, messageName);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * *********MESSAGE NOTIFICATION* Check message of type SEND_STATIC_INTERNAL,
	 * if has Notification then it must be NONE
	 * 
	 * @param msg
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckMsgNotification(Element msg)
		throws SysgenException
	{
		String notification = 
			model.getFirstValueOrDefForContainedAttWithRelPath(msg,"NOTIFICATION");
		String msgProp = model.getFirstValueOrDefForContainedAttWithRelPath(msg,"MESSAGEPROPERTY");
		if (!notification.equals("NONE"))
			if (msgProp.equals("SEND_STATIC_INTERNAL"))
				return Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 msg, 
											 "NOTIFICATION",
											 MessageBase.MSG812);
		return true;
	}

	/**
	 * *********ALARM NOTIFICATION* check event of the task notified by
	 * alarm action SETEVENT
	 * 
	 * @param msg
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckNotifiedEvent(Element msg)
		throws SysgenException
	{
		boolean res = true;
		String notification = model.getFirstValueOrDefForContainedAttWithRelPath(msg,"ACTION");
		Element notificationAttr = BaseModel.getFirstContainedAttByName(msg, "ACTION");
		if (notification.equals("SETEVENT"))
		{
			Element task = model.getObjByAttValue(notificationAttr, "TASK");
			Element event = model.getObjByAttValue(notificationAttr, "EVENT");
			Vector<Element> events = model.getObjsByAttValues(task, "EVENT");
			if (events.size() == 0)
			{
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 msg,
											 null, MessageBase.MSG65);
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 	 task, 
										 	 null, 
										 	 MessageBase.MSG66);
			}
			else if (!events.contains(event))
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 notificationAttr, 
											 "EVENT",
											 MessageBase.MSG72, 
											 BaseModel.getObjName(event), 
											 BaseModel.getObjName(task));
		}
		return res;
	}
	
	/**
	 * *********GENERAL** Check number of objects*
	 * 
	 * @throws SysgenException
	 */
	private boolean checkObjCount(String objType, int count, Message errMsg)
		throws SysgenException
	{
		if (model.getObjsByType(objType).size() > count)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 model.getAppDef(), 
										 null,
										 errMsg,count);
		return true;
	}
	
	/** check that all resources and messages are used. */
	private boolean checkObjUsage(String objName)
		throws SysgenException
	{
		boolean res = true;
		Vector<Element> objs = model.getObjsByType(objName);
	    for(Element resource : objs)
	    {
	        String resName = BaseModel.getObjName(resource);
            String scheduler = "RES_SCHEDULER";
	        // RES_SCHEDULER needs no user, since tasks may use it without declaring it.
	        if (scheduler.equals(resName))
	            continue; //it can be unresolved.
	        Vector<Element> tasks = 
	        	model.getObjsByTypeWithAttValue("TASK", objName, resName);
	        Vector<Element> isrs = 
	        	model.getObjsByTypeWithAttValue("ISR", objName, resName);
	        if (tasks.size() <= 0 && isrs.size() <= 0)
	        	res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
	        								 resource, 
	        								 null,
	        								 MessageBase.MSG507,
	        								 objName, resName);
	    }
	    return res;
	}
	
	/**
	 * *********OS NUMBER* check only one OS object
	 * 
	 * @throws SysgenException
	 */
	private boolean CheckOSNumber() throws SysgenException
	{
		// Exactly one OS object is required, so zero is reported as well.
		if (model.getObjsByType("OS").size() != 1)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 model.getAppDef(), 
										 null,
										 MessageBase.MSG116, "OS");
		return true;
	}

	/**
	 * *********RESOURCE* check number of resource objects
	 * 
	 * @return true if scheduler not used and resources number is in limits or
	 *         scheduler used and resources number is in limits+scheduler
	 * @throws SysgenException
	 */
	private boolean checkResNumber()
		throws SysgenException
	{	
		Element res = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
		boolean needSched = model.useResScheduler();
		
		// One RESOURCE slot is kept back when the scheduler is needed but RES_SCHEDULER is not
		// declared. For example, with maxResource 32, at most 31 declared resources are accepted.
		return checkObjCount("RESOURCE", 
							 maxResource - (needSched && null == res ? 1 : 0 ), MessageBase.MSG801);		
	}

	/**
	 * *********RESOURCE* Check use of Scheduler for resources
	 * 
	 * @return true if checking passed without errors
	 */
	private boolean checkResScheduler()
		throws SysgenException
	{
		boolean res = true;
		Element resource = model.getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
		if(resource != null)
		{
			if(!model.useResScheduler())
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 resource, 
											 null, 
											 MessageBase.MSG120);
			else
			{
				if(!model.getFirstValueOrDefForContainedAttWithRelPath(resource, 
												"RESOURCEPROPERTY").equals("STANDARD"))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 resource, 
												 "RESOURCEPROPERTY",
												 MessageBase.MSG3021,
												 model.getFirstValueOrDefForContainedAttWithRelPath(resource, 
												                     "RESOURCEPROPERTY"));
			}
		}
		// check that there is no scheduler in objects than RESOURCE
		Vector<Element> objects = model.getObjs(); 
		for (Element object : objects)
		{
			String objName = BaseModel.getObjName(object);
			String objType = BaseModel.getObjType(object);
			if (objName.equals("RES_SCHEDULER") && !objType.equals("RESOURCE"))
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
											 object, 
											 null,
											 MessageBase.MSG3010, "RES_SCHEDULER", "RESOURCE");
		}
		return res;
	}

    /**
     * Checks that the restart task of the application belongs to it
     * @param checkedApp
     */
    private boolean checkRestartTask(Element checkedApp)
        throws SysgenException
    {
        Element hasRestartAttr = BaseModel.getFirstContainedAttByName(checkedApp, "HAS_RESTARTTASK");
        if (BaseModel.getAttValue(hasRestartAttr).equals("TRUE"))
        {
            String restartTaskRef =
                model.getFirstValueOrDefForContainedAttWithRelPath(hasRestartAttr, "RESTARTTASK");
            // The application found is the first one whose TASK list holds the restart task. It
            // must be the checked application itself.
            Vector<Element> vec = model.getObjsByTypeWithAttValue("APPLICATION", "TASK", restartTaskRef);
            boolean isMine = false;
            // check that restart task belongs to current application
            if (vec.size() > 0)
            {
                Element restartTask = vec.elementAt(0);
                if (BaseModel.getObjName(restartTask).equals(BaseModel.getObjName(checkedApp)))
                    isMine = true;
            }
            if (!isMine)
                return Messages.outputMessage(Release.getCurrentRelease().getModel(),
                                          hasRestartAttr,
                                          "RESTARTTASK",
                                          MessageBase.MSG3183);
        }    
        return true;
    }

	/** check that distribution files are specified if in multi-core sections used. */
	protected boolean checkSection()
		throws SysgenException
	{
		boolean res = true;
		Vector<Element> vec = model.getSortedApps();
		// Linker input and output files are needed only when generating, not in verify-only mode.
		if((AutoGen.getInputLcfFile() == null || 
		    AutoGen.getOutputLctFile() == null) &&
			!AutoGen.verifyOnly())
		{
			if(model.isMPAllowed())
				res = Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 os, 
											 null,
				 							 MessageBase.MSG3134);
			else if(vec.size() > 0)
				res = curVersionVerifier.msg3186();
		}
		return res;
	}

	/** check that a non-periodic schedule table does not use HARD synchronization strategy */
	private boolean checkSheduleTable()
	    throws SysgenException
	{
	    boolean res = true;
	    Vector<Element> tables = model.getSchedTbls();
	    for (Element tbl : tables)
	    {
	        String periodic = 
	            model.getFirstValueOrDefForContainedAttWithRelPath(tbl, "PERIODIC");
	        String sync = 
	            model.getFirstValueOrDefForContainedAttWithRelPath(tbl, 
	                ModelUtil.path("LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", 
	                               "SYNC_STRATEGY"));
	        // The check stops at the first offending table, so later tables are not reported in
	        // the same run.
	        if (null != periodic && periodic.equals("FALSE") && 
	            null != sync && sync.equals("HARD"))
	            return Messages.outputMessage(
	                    Release.getCurrentRelease().getModel(),
	                	tbl, null, MessageBase.MSG3154);
	    }
	    return res;
	}

	/**
	 * *********STATUS* check that EXTENDED status has required elements.
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckSTATUS() throws SysgenException
	{
		boolean res = true;
		
		// get(0) throws when no COM object exists. The catch then skips the whole STATUS/COMSTATUS
		// alignment, and only the multi-processing check below still applies.
		try {
			Element elem = model.getObjsByType("COM").get(0);
			// if COM object is defined, OS and COM status are aligned to extended
			// when either of them is extended.
			if (model.getFirstValueOrDefForContainedAttWithRelPath(os, "STATUS").equals("EXTENDED"))
			{
				if (model.getFirstValueOrDefForContainedAttWithRelPath(elem, "COMSTATUS").equals("COMSTANDARD"))
				{
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
							elem, 
			 				"COMSTATUS",
							MessageBase.MSG3136, 
							"COMSTATUS", 
							"COMEXTENDED", "STATUS", "EXTENDED");
				}
				// The model itself is changed here, so code generation sees COMEXTENDED whenever
				// OS STATUS is EXTENDED. The MSG3136 result above is only a notice and does not
				// affect res.
				model.setContainedAttValue(elem, "COMSTATUS", "COMEXTENDED");
			}
			// This runs after the write above, so an OS set to EXTENDED always makes this branch
			// true. A COM set to COMEXTENDED likewise lifts OS STATUS to EXTENDED.
			if (model.getFirstValueOrDefForContainedAttWithRelPath(elem, "COMSTATUS").equals("COMEXTENDED"))
			{
				if (model.getFirstValueOrDefForContainedAttWithRelPath(os, "STATUS").equals("STANDARD"))
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
							os, 
			 				"STATUS",
							MessageBase.MSG3136, 
							"STATUS", 
							"EXTENDED", "COMSTATUS", "COMEXTENDED");
				model.setContainedAttValue(os, "STATUS", "EXTENDED");
			}
		}
		catch (IndexOutOfBoundsException e)
		{}
		
		// STATUS is read after the alignment above, so a COMEXTENDED COM object can satisfy the
		// EXTENDED rule for multi-processing configurations.
		if (model.isMPAllowed())
			res = model.getFirstValueOrDefForContainedAttWithRelPath(os, "STATUS").equals("EXTENDED");
		
		if (!res)
			Messages.outputMessage(Release.getCurrentRelease().getModel(),
								 os, 
 								 "STATUS",
								 MessageBase.MSG3128);

		return res;
	}

	/** Task activation should not exceed 1 */
	private boolean CheckTaskActivation(Element task)
	    throws SysgenException
	{
	    boolean res = true;
	    String activation = 
	        model.getFirstValueOrDefForContainedAttWithRelPath(task, "ACTIVATION");
	    // An absent ACTIVATION is reported with MSG9002. Any value other than "1", including "2",
	    // gets MSG3021.
	    if (null == activation)
	        res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
	                task, "ACTIVATION", MessageBase.MSG9002, "ACTIVATION");        
	    else if (!activation.equals("1"))
	        res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
	                task, "ACTIVATION",
	                MessageBase.MSG3021, activation);
	    return res;
	}	
	
	/**
	 * *********TASK* Check number of Tasks
	 * 
	 * @throws SysgenException
	 */
	private boolean checkTASKCount()
	    throws SysgenException
	{
	    boolean res = true;
	    for (int core = 0; core < model.getNumberOfCores(); core++) 
	    {
	    	if(model.getObjsByTypeForCore("TASK", core).size() > maxTask)
	    	{
	    		// Core 0 gets an empty suffix; other cores get " for core" plus the core name.
	    		String coreStr = " for core" + Model.CORE_NAMES[core] + " ";
	    		if(core==0)
			        coreStr = "";
			    res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 model.getAppDef(), 
											 null,
											 MessageBase.MSG3129, 
											 coreStr, 
											 maxTask);
	    	}
	    }
	    return res;
	}

	/**
	 * *********TASK EVENTS* check that task does not have Events if CC=BCC1
	 * 
	 * @param task
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckTaskEVENTs(Element task)
		throws SysgenException
	{
		boolean res = true;
		if (model.getCC().equals("BCC1"))
		{
			Vector<String> events = model.getValuesOrDefForContainedAttWithRelPath(task, "EVENT");
			if(events.size() > 0)
				return Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 task, 
											 "EVENT",
											 MessageBase.MSG51);
		}
		return res;
	}
	
	/**
	 * Check that appropriate task reference in attribute
	 * @param obj - object of type taken from 'objType' parameter
	 * @param objType - owner type (ALARM, MESSAGE). This parameter prevents looking 
	 * 					over huge within the model repository.   
	 * @param attName - attribute name in 'obj' object
	 * @return
	 * @throws SysgenException
	 */
	private boolean checkTaskInAttr(Element obj, 
		                            String objType, 
		                            String attName)
		throws SysgenException
	{
		boolean res = true;
		String objName = BaseModel.getObjName(obj);
 
		Vector<Element> attrs = model.getContainedAttsByRelPath(obj, attName, false, true, false);
		for(Element attr : attrs)
		{
			String taskName = model.getFirstValueOrDefForContainedAttWithRelPath(attr, "TASK");
			// An empty or absent TASK value is not checked against application ownership.
			if (null != taskName && taskName.length() > 0 && 
				curVersionVerifier.applicationsPresent() && 
				!curVersionVerifier.checkObjectToTaskReference(objType,
				                               	       	   objName,
				                                           taskName))
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
					  		  			     attr, 
											 attName, 
							                 MessageBase.MSG3119, objType, objName, taskName);
		}
		return res;
	}

	/**
	 * *********TASK NUMBER* Checks if there is one task at least
	 * 
	 * @throws SysgenException
	 */
	private boolean CheckTASKNumber() throws SysgenException
	{
		boolean res = true;
		if (model.getTasks().size() == 0)
			return Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 model.getAppDef(), 
										 null,
										 MessageBase.MSG38, "TASK");
		return res;
	}
		
	/**
	 * *********TASK RESOURCE* check that non-preemptive tasks do not use
	 * resources with property INTERNAL.
	 * 
	 * @param task
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckTaskRes(Element task)
		throws SysgenException
	{
		boolean res = true;
		String scheduleType = 
			model.getFirstValueOrDefForContainedAttWithRelPath(task, "SCHEDULE");
		if(scheduleType.equals("NON"))
		{
			Vector<Element> attrs = model.getContainedAttsByRelPath(task, "RESOURCE", false, true, false);
			for( Element ra : attrs)
			{
				String resource = BaseModel.getAttValue(ra);
				Element resourceAttr = model.getObjByName(resource);
				String resourceProperty = 
					model.getFirstValueOrDefForContainedAttWithRelPath(resourceAttr, "RESOURCEPROPERTY");
				// Writing the constant first also accepts a null property without an error.
				if ("INTERNAL".equals(resourceProperty))
					res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
												 task, 
												 null,
												 MessageBase.MSG3180, 	
												 BaseModel.getObjName(task), resource);
			}

		}
		return res;
	}

	/**
	 * *********TASK STACKSIZE* check that task using events has attribute
	 * STACKSIZE not set to AUTO and task without events has STACKSIZE set to AUTO
	 * 
	 * @param task
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckTaskSTACKSIZE(Element task)
		throws SysgenException
	{
		boolean res = true;
		String stackSize = 
			model.getFirstValueOrDefForContainedAttWithRelPath(task, "STACKSIZE");
		// A task with events needs its own explicit stack.
		if (model.getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size() > 0 && 
		    null != stackSize && stackSize.equals("AUTO"))
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 task, 
										 null, 
										 MessageBase.MSG3023, 
										 BaseModel.getObjName(task));
		
		// A task without events must keep STACKSIZE set to AUTO.
		if(null != stackSize && !stackSize.equals("AUTO") &&
		   model.getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size() == 0)
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
			        					 model.getFirstAttByRelPath(task, "STACKSIZE", false),
										 null, 
										 MessageBase.MSG86, 
										 BaseModel.getObjName(task));
		return res;
	}
	
	/* checks that in TP compliance HW timer TimeFrame and budget are multiples of 
	 * watchdog timer tick.
	 */
	protected boolean checkTaskTimeFrame(Element tpAttr, 
			 							  long tpTimerTicksFreq, long budget)
	{
		return curVersionVerifier.checkTaskTimeFrame(tpAttr, tpTimerTicksFreq, budget);
	}
	
	/* checks that in TP compliance HW timer TimeFrame is a multiple of 
	 * watchdog timer tick.
	 */
	public boolean checkTimeFrame(Element isr,
			 						long tpWatchDogTimerTicksFreq)
	{
		return curVersionVerifier.checkTimeFrame(isr, tpWatchDogTimerTicksFreq);
	}

	protected boolean CheckLinkedTimerHardware(Element timer
	                                         , String hwValue)
   	    throws SysgenException
	{
		boolean res = true;
		// The comparison ignores case, so "dec" is also accepted.
		if (!hwValue.equalsIgnoreCase("DEC"))
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 timer,
										 null, 
										 MessageBase.MSG3031,
										 hwValue);
		return res;
	}

	protected boolean CheckLinkedTimerISR( Element timer1
										 , Element linkedTimer)
	throws SysgenException
	{
		boolean res = true;
		String linkedISR = model.getFirstValueOrDefForContainedAttWithRelPath(linkedTimer, "ISRPRIORITY");
		String currISR = model.getFirstValueOrDefForContainedAttWithRelPath(timer1, "ISRPRIORITY");
		if ((null != currISR) && !linkedISR.equalsIgnoreCase(currISR))
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
									    timer1,
									    null, 
										MessageBase.MSG3029,
										"ISRPRIORITY", linkedISR);
		return res;
	}

	protected boolean CheckLinkedTimerProps( Element timer1
											 , Element linkedTimer)
	throws SysgenException
	{
		boolean res = true;
		String linkedPeriod = model.getFirstValueOrDefForContainedAttWithRelPath(linkedTimer, "Period");
		String currPeriod = model.getFirstValueOrDefForContainedAttWithRelPath(timer1, "Period");
		// A current Period of AUTO is not compared with the linked timer's Period.
		if ((null != currPeriod)
			&& !currPeriod.equals("AUTO")
			&& !linkedPeriod.equalsIgnoreCase(currPeriod))
			res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
									    timer1,
									    null, 
										MessageBase.MSG3101,
										"Period", currPeriod);

		res &= CheckLinkedTimerISR( timer1, linkedTimer);
		
		return res;
	}

	private boolean CheckLinkedTimers()
		throws SysgenException
	{
		/*	Check the linked system/second timers of core 0 on multicore
			configurations. Also, ensure that the properties such as period
			and ISR priority are the same for both the linked timer and candidate linked
			timer.
		*/
		boolean res = true;
		// Linked timers exist only on multi-core targets, and only core 0's timer is checked as
		// the link target.
		if(model.getNumberOfCores() > 1)
			for(int tmrTypeIndex = 0; tmrTypeIndex < TimerType.SYS_SEC_TMR_TYPES.length; tmrTypeIndex++)
			{
				TimerType tt = TimerType.SYS_SEC_TMR_TYPES[tmrTypeIndex];
				// Count the appearance of each linked timer
				int cntLinkedTimer = 0;
				for(int core = 1; core < model.getNumberOfCores(); core++) 
				{
					/* check if a linked timer exist (prescribed defintion processed
					 * within Model class */
					if(model.linkedTimerExists(TimerType.SYSTEM, tt.toString(), core))
						cntLinkedTimer++;
					if(model.linkedTimerExists(TimerType.SECOND, tt.toString(), core))
						cntLinkedTimer++;
				}
				if(cntLinkedTimer > 0)
				{
					Element timer = model.getTimer(0, tt);
					/* need the defintion of the timer hardware to be checked correspondingly */
					Element TimerHardwareAttr = BaseModel.getFirstContainedAttByName(timer, "TimerHardware");
					if(TimerHardwareAttr != null)
						res &= CheckLinkedTimerHardware(timer
					                                  , BaseModel.getAttValue(TimerHardwareAttr));  
					   
					// The core 0 timer that others link to must be driven by SWCOUNTER.
					String cntrType = BaseModel.getAttValue(timer);
					if(!cntrType.equals("SWCOUNTER"))
					  res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
              					    timer,
              					    null, 
               						MessageBase.MSG3029,
               						tt, "SWCOUNTER");						
					// More than one link to the same timer is an error. Property comparison is
					// done only for a single link.
					if(cntLinkedTimer > 1)
					{
						 res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
		         					   timer,
		         					   null, 
		          					   MessageBase.MSG3030,
		          					   tt.toString(),
		          					   "linked timer");
					}
					else
					{	// check the properties of the linked timer
						Element linkedTimer = model.getTimer(model.getLinkedTimerCore(tt.toString()), 
						                                     model.getLinkedTimerType(tt.toString()));
						res &= CheckLinkedTimerProps( timer, linkedTimer);
					}
				}
			}
		return res;
	}

	/**
	 * *********TIMER* Checks the TP channels of each timer, that timers
	 * have the same Freeze setting and do not share a channel, and the
	 * linked timers.
	 * 
	 * @return true if checking passed
	 * @throws SysgenException
	 */
	public boolean CheckTimers() 
	throws SysgenException
	{
		boolean res = true;
		List valid_timers = model.getValidTimers(TimerType.TIMING_PROT, TimerType.SYSTEM, TimerType.SECOND);
		for(int t1 = 0; t1 < valid_timers.size(); t1++)
		{
			Element timer1 = (Element)valid_timers.get(t1);
			String timer1_c1_freeze = null;
			long[] chan1Id = null;
			String timer1_hw = null;
			Element timer1_hardware_attr = BaseModel.getFirstContainedAttByName(timer1, "TimerHardware");
			if(null != timer1_hardware_attr)
				timer1_hw = BaseModel.getAttValue(timer1_hardware_attr);
			timer1_c1_freeze = 
				model.getFirstValueOrDefForContainedAttWithRelPath(timer1_hardware_attr, "Freeze");
			boolean timer1_c1_freeze_not_auto = 
				null != timer1_c1_freeze && !timer1_c1_freeze.equals("AUTO");
			
			if(null != timer1_hardware_attr)
				chan1Id = getChannels(timer1_hardware_attr);
			res &= checkTPChannels(timer1, timer1_hw, chan1Id);
			
			for(int t2 = t1+1; t2 < valid_timers.size(); t2++)
			{
				Element timer2 = (Element)valid_timers.get(t2);
				Element timer2_hardware_attr = 
					BaseModel.getFirstContainedAttByName(timer2, "TimerHardware");
				String timer2_c2_freeze = null;
				if(null != timer2_hardware_attr)
					timer2_c2_freeze = 
					model.getFirstValueOrDefForContainedAttWithRelPath(timer2_hardware_attr, "Freeze");
				boolean timer2_c2_freeze_not_auto =
					null != timer2_c2_freeze && !timer2_c2_freeze.equals("AUTO"); 
				// The Freeze comparison applies to this pair only when both timers have an explicit
				// Freeze other than AUTO.
				boolean both_freeze_not_auto = timer1_c1_freeze_not_auto && timer2_c2_freeze_not_auto;
				// Freeze and channel clashes are only checked for pairs the version verifier
				// selects, and each unordered pair is visited once (t2 starts at t1+1).
				if(curVersionVerifier.needToCheckChannels(timer1, timer2))
				{
					/* Verify that both timer Freeze locations correspond */
					if(both_freeze_not_auto && 
					   !timer2_c2_freeze.equals(timer1_c1_freeze)) 
						res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
													  timer2,
													  null,
													  MessageBase.MSG3152,
													  BaseModel.getAttName(timer1), 
													  BaseModel.getAttName(timer2));
					if(null == model.getFirstAttByRelPath(timer1_hardware_attr, "Channel", false))
						res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
								  		 timer2, null, MessageBase.MSG515, 
        				                 BaseModel.getObjName(timer1), BaseModel.getObjName(timer2));
					else
					{
						long[] chan2Id = getChannels(timer2_hardware_attr);
						for(long chan1IdValue : chan1Id)
						{
							// Only the first channel of timer2 is compared. Every override of
							// getChannels must return at least one element.
							if(chan1IdValue == chan2Id[0])
								res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										 				timer2, 
															null,
															MessageBase.MSG264, 
        					                chan2Id[0], BaseModel.getAttValue(timer2_hardware_attr));
						}
					}
				}
			}
		}
		// check the linked core details for each timer
		res &= CheckLinkedTimers();

		return res;
	}
    

    /**
     * Checks that each timing parameter with a non-zero time is not
     * shorter than one tick of the TP timer.
     * 
     * @param obj
     * @param prms
     * @return <code>true</code> if no error or <code>false</code>
     * otherwise.
     */
	public final boolean checkTimingPrm(Element obj,
		                                 TimingPrm[] prms,
		                                 int core)
		throws SysgenException
	{
		boolean res = true;
		for(TimingPrm prm : prms)
		{
			// A non-zero time that converts to 0 ticks is shorter than one TP timer tick. An
			// attribute that is absent is read as 0 ns and is not reported.
			if (prm.timeTicks == 0 && prm.timeNanoSec > 0)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											obj,
											"TIMING_PROTECTION",
											MessageBase.MSG3156,
											prm.attrName,
											Timer.getPeriod(TimerType.TIMING_PROT, Math.min(core, 
											                        model.getNumberOfTpTimers()-1)));
		}
		
		return res;
	}
	
	/**
	 * *********TP* checks Timing Protection attribute of
	 * 
	 * TASK & ISR.
	 * 
	 * @return true if checking passed without errors
	 * @throws SysgenException
	 */
	private boolean CheckTP()
		throws SysgenException
	{
		if(!model.isTPAllowed())
			return true;
		boolean res = true;
        // collect timing protection tasks and isrs
		Vector<Element> protectedTasks = model.getObjsByTypeWithAttValue("TASK", "TIMING_PROTECTION", "TRUE");
		Vector<Element> protectedIsrs = model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION", "TRUE");

		// Flags default to false. A core's flag becomes true only when one of its protected tasks
		// or ISRs requests time frame, budget or locking protection.
		boolean[] tpForCores = new boolean[model.getNumberOfCores()];
		for(int core = 0; core < model.getNumberOfCores(); core++)
		{	// check task for core
			Vector<Element> tasksPerCore = model.getObjsByTypeForCore("TASK", core);
	      	for(Element task : protectedTasks)
			{
				if(tasksPerCore.contains(task) &&
				   model.tpTimerExists(core))
				{
					Element tpAttr = BaseModel.getFirstContainedAttByName(task, "TIMING_PROTECTION");
					// The argument order matters: prms[0] is the time frame and prms[1] the
					// budget, and both are passed to the version checks by position.
					TimingPrm[] prms = new TimingPrm[]
					                 {
					                     new TimingPrm(tpAttr, "TIMEFRAME", core),
					                     new TimingPrm(tpAttr, "EXECUTIONBUDGET", core),
					                     new TimingPrm(tpAttr, "MAXOSINTERRUPTLOCKTIME", core)
					                 };

					// check empty TimeFrame and ExecutionBudget or not	                 
	                res &= checkTimingPrm(task, prms, core)
	                     & checkTaskTimeFrame(tpAttr, prms[0].timeTicks, prms[1].timeTicks); // checks TP rules
	                
	                // uses interrupt disabling and locking resources.
					tpForCores[core] |= 					 
	                    curVersionVerifier.timingProtectionRequested(prms[0].timeTicks, prms[1].timeTicks)
	                    || lockingTimingProtectionRequested(tpAttr);
				}
			}
            
			// check isr for core
			Vector<Element> isrsPerCore = model.getObjsByTypeForCore("ISR", core);
	        for(Element isr : protectedIsrs)
	        {
	        	// Unlike tasks, ISRs are checked even when no TP timer exists for the core.
	        	if(isrsPerCore.contains(isr))
	        	{
	                Element tpAttr = BaseModel.getFirstContainedAttByName(isr, "TIMING_PROTECTION");

					TimingPrm[] prms = new TimingPrm[]
					                 {
					                     new TimingPrm(tpAttr, "TIMEFRAME", core),
					                     new TimingPrm(tpAttr, "EXECUTIONTIME", core),
					                     new TimingPrm(tpAttr, "MAXOSINTERRUPTLOCKTIME", core)
					                 };
	                res &= checkTimingPrm(isr, prms, core);

					// ISR Category 1 has no Timing Protection.
					if(model.getContainedAttValue(isr, "CATEGORY", 0) 
					   == 1)
					{
						// A category 1 ISR with timing protection is reported, but its parameters
						// are still checked below.
						res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
													 isr, 
													 "TIMING_PROTECTION",																
													 MessageBase.MSG3131);
					}
	
					// check empty TimeFrame and ExecutionTime or not	                 
					res &= checkTimeFrame(tpAttr, prms[0].timeTicks);
	                
					tpForCores[core] |= 
                    	curVersionVerifier.tpForIsrEnabled(isr, prms[1].timeTicks, prms[0].timeTicks)
					    || lockingTimingProtectionRequested(tpAttr);
		
	        	}
	        }
		}
		// check if common use timer sets the timers is used
		// the tpTimer have not correctly disabled.
		if(isCommonTPTimer())
		{	
			// This is true if any core uses timing protection. With a common TP timer and no user
			// at all, MSG3143 is reported once for the OS.
			boolean something = false;
			for(boolean v : tpForCores)
				something |= v;
			if(!something && model.tpTimerExists(0))
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										os, 
										null,
										MessageBase.MSG3143, "");
			else if(!model.isCommonSTMForMultiCore())
				// for core, if TP not used but timer sets - issue msg2 		
				for(int core = 0; core < model.getNumberOfCores(); core++)
				{
			        String coreStr = " for core" + core;
					// This uses the per-core flag, so a core without TP users is reported even
					// when other cores use TP.
					if(!tpForCores[core] && // note: not 'something' !!
						model.tpTimerExists(core))
						res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),					
									 os, 
									 null, 
									 MessageBase.MSG2, coreStr);
				}
		}
		else
			//issue msg3143 if common TP timer is not used, while time sets are prescribed.	
			for(int core = 0; core < model.getNumberOfCores(); core++)
				if(!tpForCores[core] && model.tpTimerExists(core))
			    {
			        String coreStr = " for core" + core;
			    	res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),				
		    									 os, 
		    									 null,
		    									 MessageBase.MSG3143, coreStr);
			    }

		// check other options if any core donot use TP
		res &= checkBudget();	

		Vector<Element> allTPAtts = new Vector<Element>();
		allTPAtts.addAll(protectedTasks);
		allTPAtts.addAll(protectedIsrs);
		
		// check the rule for the MAXALLINTERRUPTLOCKTIME which sets for all Interrupt
		// disabling operations. 
		for(Element attr : allTPAtts)
		{
			Element tpAttr = BaseModel.getFirstContainedAttByName(attr, "TIMING_PROTECTION");
			Vector<Element> resources = model.getObjsByAttValues(attr, "RESOURCE");
			
			// MAXALLINTERRUPTLOCKTIME attribute must not be set.
			Vector<Element> lockingTimes = 
				model.getContainedAttsByRelPath(tpAttr, "LOCKINGTIME", false, true, false);
			long maxLockTime = 
				model.getContainedAttValue(tpAttr, "MAXALLINTERRUPTLOCKTIME", 0);
			if(maxLockTime != 0)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
											 tpAttr, 
											 "MAXALLINTERRUPTLOCKTIME", 
											 MessageBase.MSG3144);
			
			// check LOCKINGTIME and RESOURCE binding
			for(Element attr2 : lockingTimes)
			{
				Element resource = model.getObjByAttValue(attr2, "RESOURCE");
			  	// The locking time is converted with the ticks of the core that owns the task or
			  	// ISR.
			  	int coreId = model.getCoreForObj(attr);
			    res &= checkTimingPrm(attr2, 
			            new TimingPrm[]{new TimingPrm(attr2, "MAXRESOURCELOCKTIME", coreId)}, coreId);
				if(resource != null &&
                		   model.getFirstValueOrDefForContainedAttWithRelPath(resource, 
                           "RESOURCEPROPERTY").equals("INTERNAL"))
		                res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
		                		attr2, 
                               	"RESOURCE", 
                               	MessageBase.MSG3108);
				// A RESOURCELOCK entry needs a non-zero MAXRESOURCELOCKTIME; 0 or absent is
				// reported.
				if(BaseModel.getAttValue(attr2).equals("RESOURCELOCK") &&
				   model.getContainedAttValue(attr2, "MAXRESOURCELOCKTIME", 0) == 0)
		            res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
		            			attr2, 
        						"MAXRESOURCELOCKTIME", 
        						MessageBase.MSG3110);
				// The locked resource must be one the task or ISR itself references.
				if(resource != null &&
				    !resources.contains(resource))
		            res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
	        										attr2, 
	        										"RESOURCE", 
	        										MessageBase.MSG3125);
			}
		}
		return res;
	}

	/**
	 * @return true if the target MCU defines no second TP timer
	 */
	private boolean isCommonTPTimer()
	{
		// The TP timer is common to all cores when the target MCU has no definition for TP timer
		// index 1.
		return XmlUtil.getFirstChildElement(model.getITargetMCU()
										   ,"name"
										   ,TimerType.TIMING_PROT.getName(1)
										   , null) == null;
	}

	protected boolean checkTPChannels( Element tpTimer,
	                                   String timer1_hw,
			 						   long[] tpChans )
		throws SysgenException
	{
		return true;
	}

	/** verifies that trusted function names are unique and do not clash with object names */
	private boolean checkTrustedFunctionName()
	    throws SysgenException
	{
	    boolean res = true;
	    Vector<String> names = model.getTrustedFuncNames();
	    Vector<Element> objs = model.getObjs();
	    // check that there are no same names
	    for(int i = 0; i < names.size(); i++)
	    {
	    	String name = names.elementAt(i);
	    	for(int j = i+1; j < names.size(); j++)
	    	{
	    		// Every pair is reported, so a name that appears three times gives three MSG3195
	    		// messages.
	    		if(name.equals(names.elementAt(j)))
				    res &= Messages.outputMessage
				    		(Release.getCurrentRelease().getModel(),
				    				getAppForTrustedFunction(name),
							 "TRUSTED",
							 MessageBase.MSG3195, 
							 name.substring("TRUSTED_".length()));
	    	}
		    // check if there is an object with 
		    // the same name as trusted function.
	    	for(Element obj : objs)
	    	{
	    		if(name.equals(BaseModel.getObjName(obj)))
				    res &= 
					    Messages.outputMessage(Release.getCurrentRelease().getModel(),
					    					            getAppForTrustedFunction(name),
								 "TRUSTED",
								 MessageBase.MSG3196, 
								 name  );
	    	}
	    }
	    return res;
	}
   
	/** needed by some other actions that should be either executed or not executed in relation to 
	 * scalability class */
	protected boolean chkScalabilityCls()
	    throws SysgenException
	{
		boolean noScal = true;
		Vector<Element>	vec = model.getSortedApps();
	
		// check the minimum scability requirment as in the property list.
		noScal &= curVersionVerifier.chkScalabilityCls(vec);
		
		// Without timing protection allowed, every TIMING_PROTECTION set to TRUE and every defined
		// TP timer is an error.
		if(!model.isTPAllowed())
		{
			Vector<Element> tasks = model.getObjsByTypeWithAttValue("TASK", "TIMING_PROTECTION", "TRUE");
			tasks.addAll(model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION", "TRUE"));
			for(Element task : tasks)
				noScal &= 
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
										   model.getFirstAttByRelPath(task, "TIMING_PROTECTION", false), 
										   null,
										   MessageBase.MSG3017);
			
			// One TP timer attribute is checked per TP timer index, named with the core names.
			for (int tmrIndex = 0; tmrIndex < model.getNumberOfTpTimers(); tmrIndex++)
			{
				if(model.tpTimerExists(tmrIndex))
					noScal &=
						Messages.outputMessage(Release.getCurrentRelease().getModel(),
								   model.getTargetMcu(), 
								   "TPTimer"+Model.CORE_NAMES[tmrIndex],
								   MessageBase.MSG3140);	
			}
		}
	
		String protFuncAttr =
			model.getFirstValueOrDefForContainedAttWithRelPath(os, "PROTECTIONHOOK");
		// PROTECTIONHOOK set to TRUE is rejected only in SC1.
		if(model.getScalClass() == Values.ScalClass.SC1 &&
		   (null != protFuncAttr) &&
		   protFuncAttr.equals("TRUE"))
		{
			noScal &=
			           Messages.outputMessage(Release.getCurrentRelease().getModel(), 
								  model.getFirstAttByRelPath(os, "PROTECTIONHOOK", false), 
								  null, 
								  MessageBase.MSG3018);
		}
	
		// at least one task or ISR must use timing protection 
		// if timing protection is allowed.
		if (model.isTPAllowed())
		{
			// When TP is allowed, at least one task or ISR must use it.
			if (model.getObjsByTypeWithAttValue("TASK", "TIMING_PROTECTION", "TRUE").size()
			    +
				model.getObjsByTypeWithAttValue("ISR", "TIMING_PROTECTION", "TRUE").size() == 0)
			{
				noScal &= 
					Messages.outputMessage(Release.getCurrentRelease().getModel(), 
										  os, "SCALABILITYCLASS", MessageBase.MSG3026, model.getScalClass())
;
			}
			
			noScal &= curVersionVerifier.checkTPTimer();	
		}
		
		// Multi-processing forbids category 1 ISRs and stack monitoring, and requires at least one
		// application.
		if (model.isMPAllowed())
		{
			if (model.getObjsByTypeWithAttValue("ISR", "CATEGORY", "1").size() > 0)
				noScal &= 
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
										  os, null,
										  MessageBase.MSG3197);
			
			if(vec.size() == 0)
				// not exist any application.
				noScal &= 
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
										  os, 
										  null,  
										  MessageBase.MSG38, "APPLICATION");
	
			String stackmoniring = 
				model.getFirstValueOrDefForContainedAttWithRelPath(os, "STACKMONITORING");
			if (stackmoniring.equals("TRUE"))
				noScal &= 
					Messages.outputMessage(Release.getCurrentRelease().getModel(),
						    			  os, 
						    			  null,
						    			  MessageBase.MSG3199);
		}
		return noScal;		
	}              

	
	/** memory region with optional name */
	public static class Region
	{
	    public String name;
	    public long start;
		public long size;

	    public Region(long start, long size)
	    {
	        this.start = start;
	        this.size = size;
	    }

	    public Region(String name, long start, long size)
	    {
	        this.name = name;
	        this.start = start;
	        this.size = size;
	    }
	    
	    public boolean intersects(Region reg)
	    {
	        // Two half-open ranges overlap exactly when one start lies inside the other range. For
	        // example, [0x100, +0x10) and [0x108, +0x10) overlap, while [0x100, +0x10) and [0x110,
	        // +0x10) do not.
	        return ptInRegion(reg.start)  || reg.ptInRegion(this.start);
	    }

	    public boolean ptInRegion(long ptAddr)
	    {
	        // The end is exclusive: start 0x1000 with size 0x100 covers 0x1000..0x10FF. A size of
	        // 0 contains no address.
	        return ptAddr >= start && ptAddr < start + size; 
	    }
	}
	
    /** Collects names of object attributes which are references if it bounds array.
     * 	Names are linked by path-form.
     *	@param obj - Model object to be traversed. Names are taken relatively to this object.
     *  @param path - name of attribute which is path to current. May be null if current 'attr' placed 
     * 				at the object's top level.
     * 	@param names - output list of attributes which satisfy conditions.
     */
	private void collectArrayRefs(Element obj,
		                         String path,
		                         Set<String> names)
	{

		Vector<Element> attrs = BaseModel.getContainedAtts(obj);
		for(Element attr : attrs)
		{
			String attName = BaseModel.getAttName(attr);
			// value relative to top level
			if(null != path)
				attName = ModelUtil.path(path, attName);
			// Recursion comes first, so nested array references are collected with their full
			// path.
			collectArrayRefs(attr, attName, names); // recursively
			// get underlying Implementation attribute, which value passed to out-list.
			Element implAttr = model.getImpl(attr);
			// Only attributes whose implementation is both a reference and an array are collected;
			// plain values and single references are not.
			if(implAttr != null && 
			   BaseModel.isRefIAtt(implAttr) &&
			   BaseModel.isArrayIAtt(implAttr))
				names.add(attName);
		}
	}
	
   /** Returns Applcation reference for by given name of trusted function.
     * @param name - name of the trusted function element
     * @return application Element   */
	private Element getAppForTrustedFunction(String name)
    {
    	Element result = null;
    	Vector<Element> apps = model.getSortedApps();
    	for(Element app : apps)
    	{
    		// search app which has such elements
    		Vector<Element> attrs = 
    			model.getContainedAttsByRelPath(app, 
    											ModelUtil.path("TRUSTED", "TRUSTED_FUNCTION"), 
    											false, true, false);
    		for(Element attr : attrs)
    			if( BaseModel.getAttValue(attr).equals("TRUE") &&
    				name.equals(model.getTrustedFunctionName(attr)))
    			{
    				result = app;
    				// The break leaves only the inner loop. When several applications match, the
    				// last one in sorted order is returned; null is returned when none matches.
    				break;
    			}
    	}
    	return result;
    }

    /**
	 * Returns timer channel ids for timer hardware attribute passed in argument.
	 * @param tpTimerHardwareAttr Timer hardware model element.
	 */
	protected long[] getChannels(Element tpTimerHardwareAttr)
	{
		// Returns exactly one channel; a missing Channel attribute gives 0. Callers index [0], so
		// the array must never be empty.
		long[] arr = new long[1];
		arr[0] = model.getContainedAttValue(tpTimerHardwareAttr, "Channel", 0);
		return arr;
	}

	/**
	 * This returns the array itself, not a copy, so callers' writes change this verifier's data.
	 */
	public final int[] getIrqSpinlocks()
	{
		return irqSpinlocks;
	}

	protected abstract VersionVerifierVx getVerifierOsVer();

	/**
	 * Initialize Verifier object. 
	 * @param model 
	 * @throws SysgenException 
	 */
	public void init(CachedModel model) 
		throws SysgenException
	{
		// The model is set first because getVerifierOsVer and every check read it. init must run
		// before verify.
		this.model = model;
		this.os = model.getOs();
		// get maximum allowed value in one unit
		this.maxAllowedUnit = Release.getCurrentRelease().getConstants().getMaxAllowedUInt();
		// Get parameters of OS
		curVersionVerifier = getVerifierOsVer();
        // Spinlock and ISR priority limits come from the class constants. maxResource and maxTask
        // are not assigned in this method.
        this.maxSpinlocks = MAX_SPINLOCKS;
        this.maxIsrPrio = MAX_ISR_PRIO;
	}

	/**
	 * @return true if locking time or interrupt lock time protection is set
	 */
	private boolean lockingTimingProtectionRequested(Element tpAtt) 
	{ // uses resource locking, interrupt disabling and ISR specific MaxOSinterruptLockTime 
		return !model.getContainedAttsByRelPath(tpAtt, "LOCKINGTIME", false, true, false).isEmpty() ||
				curVersionVerifier.isTaskIsrTPspecificSet(tpAtt) ||
				model.getContainedAttValue(tpAtt, "MAXOSINTERRUPTLOCKTIME", 0) > 0;
		
	}

	/** verifies the model meets requirements of current launguage. This includes checks of 
	 * multicore sections. */
	public boolean verify() 
		throws SysgenException
	{
		boolean res = true;
		// Every check is joined with the non-short-circuit '&' so that all checks run and report
		// their messages even after one has failed. Replacing it with '&&' would silently skip the
		// later checks.
		res &= CheckOSNumber()
			 & CheckCOMNumber()
			 & CheckSTATUS()
			 & checkAppObjRelations()
			 & checkObjCount("APPMODE", MAX_APPLICATION, MessageBase.MSG807)
			 & CheckCOMPresence();
		// A failed scalability check ends verification at once and returns false. None of the
		// checks below run in that case, because they assume the scalability class and its options
		// are consistent.
		if (!chkScalabilityCls())
			return false;	// At this point there are inconsitencies and continuing would cause nausia
		// Each check here is again joined with '&', so one failure never hides the messages of the
		// others.
		res &= CheckCC()
		     & CheckTP()
			 & CheckFastTerminate()
			 & CheckIdentifiers()
			 & CheckIsrStackSize()
			 & curVersionVerifier.CheckPriorityNumber()
			 & checkResScheduler()
		     & CheckTASKNumber()
		     & CheckALARMNumbers()
			 & checkObjCount("COUNTER", 
							 Release.getCurrentRelease().getConstants().getMaxObjects(), 
							 MessageBase.MSG804)
			 & checkObjCount("MESSAGE", 
							 Release.getCurrentRelease().getConstants().getMaxObjects(), 
							 MessageBase.MSG803)
	         & checkObjCount("APPLICATION", MAX_APPLICATION, MessageBase.MSG3185)
			 & CheckInternalPriorities();

		VersionVerifierVx.TimerAttributeNames tmrAttrNames =
			curVersionVerifier.new TimerAttributeNames("SysTimer", "SecondTimer"); 
			
		res &= curVersionVerifier.CheckTimerCounters(tmrAttrNames) 
			& curVersionVerifier.CheckSysSecondTimers(tmrAttrNames)
			& CheckTimers()
			& CheckMessageFlagNames()
			& curVersionVerifier.CheckDebugLevel();
	
		Vector<Element> isrs;
		Vector<Element> alarms;
		Vector<Element> messages;
		Vector<Element> counters;
		Vector<Element> schedTbl;
		Vector<Element> tasks = model.getTasks();
		for(Element task : tasks)
			res &= CheckTaskEVENTs(task)
				 & CheckAutostartedTask(task)
				 & CheckTaskSTACKSIZE(task)
				 & CheckTaskRes(task)
				 & CheckTaskActivation(task);
	
 		isrs = model.getIsrList();

		if(model.getCat1Isrs().size() > 0 && model.isTPAllowed())
			res &= Messages.outputMessage(model, os, "SCALABILITYCLASS", MessageBase.MSG3171);

		for(Element isr : isrs)
			res &= CheckIsrCategoryAndSC(isr)
				& CheckIsrCategoryAndResource(isr)
				& CheckIsrCategoryAndMessage(isr)
				& CheckIsrAndResource(isr)
				& CheckIsrSTACKSIZE(isr);
				
		// check alarm where it can be different elements such as callback,
		// autostart,
		// counter.
		alarms = model.getAlarms();
		for(Element alarm : alarms)
			res &= CheckAlarmHookName(alarm)
				& CheckNotifiedEvent(alarm)
				& CheckAutostartedAlarms(alarm)
				& CheckAlarmCallback(alarm)
				& checkTaskInAttr(alarm, "ALARM", "ACTION")
				& CheckAlarmCounters(alarm)
				& curVersionVerifier.checkAlarmActions(alarm);
	
		messages = model.getMessages();
		for(Element msg : messages)
			res &= CheckCALLBACKNAME(msg)
				& CheckFLAGNAME(msg)
				& CheckMsgNotification(msg)
				& checkAttributeEvent(msg, "NOTIFICATION")
				& checkTaskInAttr(msg, "MESSAGE", "NOTIFICATION")
				& CheckMessageUse(msg)
				& CheckMessageSender(msg)
				& CheckMessageInitValue(msg);

		counters = model.getCounters();
    	// MINCYCLE has the same single-unit bound as MAXALLOWEDVALUE for software counters.
    	long minCycle = 0;
		for(Element counter : counters)
		{
			res &= checkMAXALLOWEDVALUE(counter);
			minCycle = model.getContainedAttValue(counter, "MINCYCLE", 0);
			
			if (minCycle > maxAllowedUnit)
				res &= Messages.outputMessage(Release.getCurrentRelease().getModel(), 
								  counter, 
								  "MINCYCLE",
								  MessageBase.MSG3021,
								  model.getFirstValueOrDefForContainedAttWithRelPath(counter, "MINCYCLE") );
			res &= checkCounter(counter);
		}
				
		schedTbl = model.getSchedTbls();
		for(Element table : schedTbl)
		{
			res &= curVersionVerifier.CheckSCHEDULETABLE(table);		
		}	
	
		Vector<Element> vec = model.getSortedApps();
		
		for(Element app : vec)
			res &= checkApplication(app);
		
		// This group runs after the per-object loops. checkNumberOfSpinlocks must stay in the
		// chain even when earlier checks failed, because it also sets irqSpinlocks.
		res &= checkDuplicatedReferences()
			& checkISRPriorities()
			& checkResNumber()
		 	& checkTASKCount()
			& checkLinkedResCycles()
			& checkObjUsage("RESOURCE")
			& checkObjUsage("MESSAGE")
			& checkISRSources()
			& checkSheduleTable()
			& checkCat2IsrRes()
	     	& checkSection()
			& checkDataAddress()
			& curVersionVerifier.checkVersionSpecific()
			& curVersionVerifier.checkNumberOfSpinlocks(maxSpinlocks) // set 'irqSpinlocks' anyway
            & checkTrustedFunctionName();
	
		return res;
	}

    private class TimingPrm
    {
        String attrName;
        long timeNanoSec;
        long timeTicks;
        
        /**
         * Reads the value in nanoseconds (0 when absent) and converts it with the TP ticks of the
         * given core. model must already be set by init.
         */
        TimingPrm(Element tpAtt, String attrName, int coreId)
        {
            this.attrName = attrName;
            timeNanoSec = model.getContainedAttValue(tpAtt, attrName, 0);
            timeTicks = model.getTpTicks(timeNanoSec, coreId);
        }
    }
}
