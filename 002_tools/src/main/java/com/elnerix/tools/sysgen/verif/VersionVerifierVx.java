package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.Target;

import java.util.Vector;

import org.w3c.dom.Element;

public abstract class VersionVerifierVx
{
	protected CachedModel model;
	
	protected Verifier verifier;
	
	//OS element
	protected Element os;
	
	//The target for which we are verifying
	protected String target;
	
	//Init when the IRQ is already in use when calling method addIsr(..)
	protected int wrongIrq;
	
	/**
	 * Static, so every verifier instance shares one table and each createIsrTable call replaces it
	 * for all of them.
	 */
	private static OsIsrTable isrTable;
	
	public abstract boolean checkCounterUnit(Element counterObj);
	
	public abstract boolean CheckSCHEDULETABLE(Element sch) throws SysgenException;
	
	public abstract boolean tpForIsrEnabled(Element isrElement, long isrType, long isrCategory);
	
	public abstract boolean checkTimeFrame(Element tsObj, long syscallTimeBudget);
	
	public abstract boolean checkTaskTimeFrame(Element tsObj, long syscallTimeBudget,  long taskPeriod);
	
	public abstract boolean timingProtectionRequested(long budget, long tpSrcId);
	
	public class TimerAttributeNames
	{
		private final String attrSysTimer;
		private final String attrSecondTimer;
		private final String attrSysTimerCounter;
		private final String attrSecondTimerCounter;
		
		public TimerAttributeNames(final String attrSysTimer, final String attrSecondTimer)
		{
			this.attrSysTimer  				= attrSysTimer;
			this.attrSecondTimer  			= attrSecondTimer;
			// The counter attribute paths are derived from the timer paths with a COUNTER segment
			// appended via ModelUtil.path.
			this.attrSysTimerCounter 		= ModelUtil.path(attrSysTimer, "COUNTER");
			this.attrSecondTimerCounter 	= ModelUtil.path(attrSecondTimer, "COUNTER");
		}
	}
	
	protected class OsIsrTable
	{
		private final Vector<Integer> vecOsIsrTable;

		public OsIsrTable(final int size)
		{
			vecOsIsrTable = new Vector<Integer>();
			
			for(int i = 0; i < size ; i++)
			{
				// -1 marks a free IRQ slot; addIsr only fills slots still holding -1.
				vecOsIsrTable.add(new Integer(-1));
			}
			
		}

		public boolean addIsr(final int irqSource, int isrId)
		{
			boolean added = false;

			try
			{
				// Vector.elementAt throws ArrayIndexOutOfBoundsException for an IRQ below 0 or at
				// or above the table size, so such an IRQ is reported as not added rather than
				// failing the verification.
				if (vecOsIsrTable.elementAt(irqSource).equals(new Integer(-1)))
				{
					// The first ISR to claim an IRQ keeps it; a later claim on the same IRQ
					// returns false and never overwrites the slot.
					vecOsIsrTable.set(irqSource, isrId);
					added = true;
				}
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// might happen, in this case we just do nothing ...
			}

			return added;
		}

		public Vector<Integer> getVecOsIsrTable()
		{
			// Hands out the live vector, so changes made by callers alter the shared table.
			return vecOsIsrTable;
		}

	}
	
	
	// create an IsrTable Object for specific target from the target definition
    public void createIsrTable() throws SysgenException
	{
		// The size is the target MCU's ISR count, so IRQ numbers from that count upward are always
		// rejected by addIsr.
		setIsrTable(new OsIsrTable(Target.getTarget(target).getTargetMcu().getIsrsNumber()));
	}

	
	public int getIsrCore(Element isrElem)
	{
		return 0;
	}
	
	public boolean isTaskIsrTPspecificSet(Element isrElem)
	{
		return false;
	}
	
	public boolean msg3186()
	{
		return true;
	}
	
	public boolean needToCheckChannels(Element isrElem1, Element isrElem2)
	{
		return model.getFirstValueOrDefForContainedAttWithRelPath(isrElem2, "TimerHardware").
				equals(model.getFirstValueOrDefForContainedAttWithRelPath(isrElem1, "TimerHardware"));
	} 


    public boolean checkNumberOfSpinlocks(long spinlocks)
    {
        return true;
    }
    
    public boolean checkAlarmActions(Element alarm) throws SysgenException
    {
        return true;
    }
	
	
	public VersionVerifierVx(CachedModel model, Element os, Verifier verifier)
	{
		this.model = model;
		
		this.os = os;
		
		//Keep also a reference back to the verifier
		this.verifier = verifier;
		
		// Read once here; createIsrTable looks the target up by this value.
		target = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
	}
	

	
	//Check if the application references the task, or the referenced object lists the application as accessing it
	protected boolean checkTaskReference(String objRefName, Element thisTask)
	{
		String taskName = BaseModel.getObjName(thisTask);
	
		//Loop over the TASK references of the application and check if one matches the object
		for (Element appTask : model.getContainedAttsByRelPath(thisTask, "TASK", false, true, false))
		{
			if (BaseModel.getAttValue(appTask).equals(objRefName))
				return true;
		}
	
		//look in the object
		Element appAlarmObj = model.getObjByName(objRefName);
		// Second chance: the object itself may list the element's name under
		// ACCESSING_APPLICATION.
		for (Element appAlarmTask : model.getContainedAttsByRelPath(appAlarmObj, "ACCESSING_APPLICATION", false, true, false))
		{
			if (BaseModel.getAttValue(appAlarmTask).equals(taskName))
				return true;		
		}
	
		return false;
	}
	
	//Will be called whenever the system has to check the Debug level
	public boolean CheckDebugLevel()
	{
		boolean verifOK = true;
		
		
		if( model.getDebugLevel() == 0L )
		{
			
			// A debug level of 0 together with an ORTI file triggers the message.
			if( null != AutoGen.ortiFile )
			{
				verifOK &= Messages.outputMessage(model, os, "DEBUG_LEVEL", MessageBase.MSG759);
			}	
		}
		return verifOK;
	}
	
	
	//Check the priorities
	public boolean CheckPriorityNumber()
	{
		boolean verifOK = true;

		final Vector<Element>  vecTasks = model.getObjsByType("TASK");
		
		verifOK = checkTaskPrio(vecTasks);	
	
		return verifOK;
	}
	
	protected boolean checkTaskPrio(Vector<Element> vecTasks)
	{
		final Vector<Element> warningTasks = new Vector<Element>();
		
		for(int currentTaskNum = 0; currentTaskNum < vecTasks.size(); currentTaskNum++)
		{
			Element currentTask = vecTasks.get(currentTaskNum);
			long currentTaskPriority = model.getContainedAttValue(currentTask, "PRIORITY", 0L);
			
			for( int taskNum = currentTaskNum+1; taskNum < vecTasks.size(); taskNum++)
			{
				Element task = vecTasks.get(taskNum);
				// Missing PRIORITY counts as 0, so tasks without it clash with each other. The
				// task at the lower index is never reported: three tasks at priority 5 give
				// warnings for the second and third only.
				if( model.getContainedAttValue(task, "PRIORITY", 0L) == currentTaskPriority )
				{
					if( !warningTasks.contains(task))
					{
						Messages.outputMessage(model, task, "PRIORITY", MessageBase.MSG73);
						warningTasks.add(task);
					}
				}
			}
			
		}
		
		// False if any two tasks share a priority.
		return warningTasks.size() == 0;
	}
	
	
	
	//Check the sys and second timer object
	public boolean CheckSysSecondTimers(TimerAttributeNames taNames)
	{
		boolean verifOK = true;
		final String sysTimer;
		final String secondTimer;
		
		sysTimer = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), taNames.attrSysTimer);
		secondTimer = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), taNames.attrSecondTimer);
		if( null != sysTimer && null != secondTimer )
		{
			// The first matching combination wins, so at most one message is issued.
			if ( sysTimer.equals("SWCOUNTER") && secondTimer.equals("HWCOUNTER") )
			{
				verifOK = Messages.outputMessage(model, model.getTargetMcu(), null, MessageBase.MSG513);
			}
			else if( sysTimer.equals("NONE") && !secondTimer.equals("NONE") )
			{
				verifOK = Messages.outputMessage(model, model.getTargetMcu(), null, MessageBase.MSG514);		
			}
		}
		return verifOK;
	}
	

	//Check System timers and counters
	public boolean CheckTimerCounters(TimerAttributeNames taNames)
	{
		boolean verifOK = true;
		
		
		//System timer object
		final String sysTimer = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), taNames.attrSysTimer);
		
		//Second timer object
		final String secondTimer = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), taNames.attrSecondTimer);

		//System Timer Counter
		final Element sysTimerCounter = model.getObjByAttValue(model.getTargetMcu(), taNames.attrSysTimerCounter); 
		
		//Second Timer counter
		final Element secondTimerCounter = model.getObjByAttValue(model.getTargetMcu(), taNames.attrSecondTimerCounter); 

		/**
		 * 
		 *  1) SYSTIMER and SECONDTIMER can't refer to same COUNTER (assuming not null)
		 *  
		 */
		if( null != sysTimerCounter && sysTimerCounter == secondTimerCounter )
		{
			Messages.outputMessage(model, model.getTargetMcu(), taNames.attrSysTimerCounter, MessageBase.MSG46);
			verifOK = false;
		}
		/**
		 * 
		 *  2) Chk if the system timer is consistent with its counter type or not
		 *  
		 */
		if( null != sysTimer )
		{
			if( ( sysTimer.equals("HWCOUNTER") 
					&& model.getFirstValueOrDefForContainedAttWithRelPath(sysTimerCounter, "TYPE").equals("SOFTWARE") )
				 ||	
			  ( sysTimer.equals("SWCOUNTER") 
					  && model.getFirstValueOrDefForContainedAttWithRelPath(sysTimerCounter, "TYPE").equals("HARDWARE") )	)
			{
				verifOK &= Messages.outputMessage(model, model.getTargetMcu(), taNames.attrSysTimerCounter, MessageBase.MSG3111);
			}
		}
		/**
		 * 
		 *  3) Chk if the second timer is consistent with its counter type or not
		 *  
		 */
		if( null != secondTimer )
		{
			if( ( secondTimer.equals("HWCOUNTER") 
					&&  model.getFirstValueOrDefForContainedAttWithRelPath(secondTimerCounter, "TYPE").equals("SOFTWARE") )
				|| (  secondTimer.equals("SWCOUNTER") 
						&&  model.getFirstValueOrDefForContainedAttWithRelPath(secondTimerCounter, "TYPE").equals("HARDWARE") ) )
			{
				verifOK &= Messages.outputMessage(model, model.getTargetMcu(), taNames.attrSecondTimerCounter, MessageBase.MSG3111);
			}
		}

		return verifOK;
	}
	
	/**
	 * Generates a message for each element when the scalability class does not allow MP
	 * @param isrElems
	 */
	public boolean chkScalabilityCls(final Vector<Element> isrElems)
	{
		boolean verifOK = true;
		
		// Each element gets its own message, and the result stays true only if every message
		// allows continuing.
		if(!model.isMPAllowed())
		{
			//generate a warning for each element
			for (final Element elem : isrElems)
		    {
				verifOK &= Messages.outputMessage(model, elem, null, MessageBase.MSG3016,model.getScalClass());
			}
		}
		
		return verifOK;
	}

	
	/**
	 * Execute version specific verifications
	 * 
	 * @return true if the verifications were successful
	 * @throws SysgenException
	 */
	public boolean checkVersionSpecific() throws SysgenException
	{
		return true;
	}
	
	
	/**
	 * Check if the TASK has a schedule table. If yes, we have to check if this schedule table belongs to
	 * the task or some application at the same time
	 * @param schTable
	 * @param task
	 * @return true if the access is valid or the generated message allows to continue
	 */
	public boolean checkSchAccess(String schTable, Element task)
	{
		String taskRef = model.getFirstValueOrDefForContainedAttWithRelPath(task, "TASK");
		
		//When having MP, we have to see if the task or at least one app refer to the schedule table
		if (model.isMPAllowed())
		{
			//Check if any APP or the task itself refer to this schedule table. 
			if (!checkObjectToTaskReference("SCHEDULETABLE", schTable, taskRef))
				return Messages.outputMessage(model, task, "TASK", MessageBase.MSG3119, "Scheduletable", schTable, taskRef);
			
		}
		else // We don't have MP, but check anyway if one TASK has a schedule table, it should not be in use in an application at the same time
		{
			// Without MP the check applies only when at least one APPLICATION exists.
			if (model.getObjsByType("APPLICATION").size() > 0 && !checkObjectToTaskReference("SCHEDULETABLE", schTable, taskRef))
				return Messages.outputMessage(model, task, "TASK", MessageBase.MSG3119, "Scheduletable", schTable, taskRef);

		}
		
		return true;
	}
	

	public boolean checkObjectToTaskReference(String path, String taskReference, String taskRef)
	{

		for (Element application : model.getObjsByType("APPLICATION"))
		{
			for (Element appTask : model.getContainedAttsByRelPath(application, path, false, true, false))
			{
				// Returns on the first application listing the object, so later applications are
				// never consulted even if that one check fails.
				if (BaseModel.getAttValue(appTask).equals(taskReference))
				{
					//Ok, we see that the APPLICATION is using the Schedule Table
					return checkTaskReference(taskRef, application);
				}				
			}
		
		}
		return false;
		
	}
	
	/**
	 * Add the elements of a vector of integers to the IsrTable addIsr(IsrTable, Integer, int) utility function
	 * @param isrTable
	 * @param vecIsrNo
	 * @param isrObj
	 */
	protected boolean addIsr(OsIsrTable isrTable, Vector<Integer> vecIsrNo, int isrObj)
	{
		boolean verifOK = true;
		
		for(int i = 0; i < vecIsrNo.size(); i++ )
		{
			// &= keeps going after a failure, so every IRQ is tried and wrongIrq ends with the
			// last clashing one.
			verifOK &= addIsr(isrTable, vecIsrNo.elementAt(i).intValue(), isrObj);
		}
		
		return verifOK;
	}

	
	protected int timerIrq(String counterName) throws SysgenException
	{
		Element counter = BaseModel.getFirstContainedAttByName(model.getTargetMcu(), counterName);
		String counterHardware = model.getFirstValueOrDefForContainedAttWithRelPath(counter, "TimerHardware");
		// A missing channel defaults to 0; the long is narrowed to int.
		int counterCh = (int) model.
				getContainedAttValue(counter, ModelUtil.path("TimerHardware", "Channel"), 0L);
		return model.getTargetMcuDef().getTimerIrq(counterHardware, counterCh);
	}
	
	
	/**
	 * Add an ISR directly to the shared ISR table; the core id is not used here.
	 * 
	 * @param coreID
	 * @param isrIdRef
	 * @param isrVal
	 */
	public boolean addIsr(int coreID, int isrIdRef, int isrVal)
	{
		// Goes straight to the table, so wrongIrq is not updated by this overload.
		return getIsrTable().addIsr(isrIdRef, isrVal);
	
	}
	//Add ISR to isrTable and return verifOk
	public boolean addIsr(OsIsrTable isrTable, int isrIdRef, int isrVal)
	{
		boolean verifOK = true;
		//Add to Isr table
		verifOK = isrTable.addIsr(isrIdRef, isrVal);
		
		//Before returning we make sure to save some data when IRQ number is used more than once (shared resource)
		if(!verifOK)
		{
			// Only written on failure, so after a success it still holds the IRQ of an earlier
			// clash.
			wrongIrq = isrIdRef;
		}
		
		return verifOK;
	}
	
	
	/**
	 * Add to the ISR table the timers from the model: system Timer, TP timer, second timer
	 * 
	 * @param isrNumber Number of ISR routine the IRQ belongs to
	 * @throws SysgenException
	 * @return verifOK
	 */
	public boolean addTimersToIsrTable(int isrNumber) throws SysgenException
	{
		boolean verifOK = true;
		
		if (model.sysTimerExists(0))
		{
			// The result is not checked; the system timer goes in first, so the second and TP
			// timers are the ones reported when they clash with it.
			getIsrTable().addIsr(timerIrq("SysTimer"), isrNumber);
		}
		
		if (model.secTimerExists(0))
		{
			int secondTimerIrq = timerIrq("SecondTimer");
			//Add to the table and generate a Message when this IRQ is already used
			if (!addIsr(getIsrTable(), secondTimerIrq, isrNumber + 1))
			{
				verifOK &=	Messages.outputMessage(model, model.getSysTimer(0), "TimerHardware", MessageBase.MSG3142, "SecondTimer", secondTimerIrq);
			}
		}
		
		//If TP is activated, add the TP timer and generate a Message when its IRQ is already used
		if (model.tpActive())
		{
			// The verifier must be a VerifierMPC here, or the cast throws ClassCastException.
			if (!addIsr(getIsrTable(), ((VerifierMPC)verifier).tpTimerIrq(), isrNumber + 2))
			{
				// wrongIrq was just set by the failed addIsr call above, so it holds the TP timer
				// IRQ.
				verifOK &=	Messages.outputMessage(model, model.getSysTimer(0), "TimerHardware", MessageBase.MSG3142, "TPTimer", wrongIrq);
			}
			
		}
	
		
		return verifOK;
	}
	
	
	
	public boolean checkTPTimer()
	{
		// Short-circuit: the message is output only when the TP timer is missing or its value is
		// not "TRUE".
		return (model.getTpTimer(0) != null ? BaseModel.getAttValue(model.getTpTimer(0)).equals("TRUE") : false) ||
				Messages.outputMessage(model, os,"SCALABILITYCLASS", MessageBase.MSG3027,model.getScalClass(),"TPTimer");
	}
	

	public static OsIsrTable getIsrTable()
	{
		return isrTable;
	}

	public static void setIsrTable(OsIsrTable isrTable)
	{
		VersionVerifierVx.isrTable = isrTable;
	}

	public boolean applicationsPresent()
	{
		return model.isMPAllowed();
	}

}
