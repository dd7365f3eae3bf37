/*
 * Specialises the cached configuration model for MPC targets: it builds names the generator emits,
 * reads memory-area attributes and interrupt numbers, and counts the interrupts that timing
 * protection needs. getIrqNumber and timerIrq both go through the target MCU definition, which
 * init loads only at the VERIFIER level, so that level must run first. initTPConfs gathers task
 * and then category-2 ISR timing-protection settings into one TPConfs, which getTPConfs exposes.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.conf.BudgetsAlarms;
import com.elnerix.tools.sysgen.model.conf.TPConfs;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetMcu;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public class CachedModelMPC extends CachedModel
{

	protected static final String VAR_OS_ALARMS = "OsAlarms";

	private int _isrTableCount = 2;
	
	protected static final String lockTypeError = "unexpected lock type"; 
	private TPConfs tpConfs;
	/**
	 * Set only by init at the VERIFIER level, and null before then.
	 */
	private TargetMcu _targetMcuDef;

	public int getIsrTableCount()
	{
		return _isrTableCount;
	}

	public void setIsrTableCount(int value)
	{
		_isrTableCount = value;
	}

	private static String getApplVarName (int applIndex)
	{
		return "app" + applIndex + "_v";
	}

	@Override
	public String getOsAlarms()
	{
		// Any schedule table means the alarms live in the combined OsAllAlarms structure, so that
		// member path is returned.
		boolean schedTblsExist = getSchedTbls().size() > 0;
		return schedTblsExist ? "OsAllAlarms.OsAlarms": VAR_OS_ALARMS;						
	}

	/**
	 * Example: application 0 gives OSMP_END_DSAPPL(app0_vU); section 4 of it gives
	 * OSMP_END_DSAPPL(app0_vU_4).
	 */
	public static String getNameApplEnd (int applIndex)
	{
		return "OSMP_END_DSAPPL(" + getApplVarName(applIndex) + "U)";
	}
	
	public static String getNameApplEnd (int applIndex, int sectionIndex)
	{
		return "OSMP_END_DSAPPL(" + getApplVarName(applIndex) + "U_" + sectionIndex + ")";
	}

	/**
	 * Example: application 0 gives OSMP_BEGIN_DSAPPL(app0_v32); section 4 gives
	 * OSMP_BEGIN_DSAPPL(app0_v32_4).
	 */
	public static String getNameApplStart (int applIndex)
	{
		return "OSMP_BEGIN_DSAPPL(" + getApplVarName(applIndex) + "32)";
	}
	
	public static String getNameApplStart (int applIndex, int sectionIndex)
	{
		return "OSMP_BEGIN_DSAPPL(" + getApplVarName(applIndex) + "32_" + sectionIndex + ")";
	}
	/**
	 * Ids follow list order: the first external resource gets 0, the next 1, and so on.
	 */
	protected void assignResIds()
	{
		for (int i = 0; i < extRess.size(); i++)
		{
			Element extResource = extRess.get(i);
			getContainedAttsByRelPath(extResource, "Id", true, false, true, i);
			setContainedAttValue(extResource, "Id", i);
		}
	}
	

	public long getMemAreaAttribute (String attName, String memAreaName)
	{
		long aValue = 0;
		Element memArea = getMemAreaElement(memAreaName);
		if (memArea != null)
		{
			// Reads the configured attribute only when it has a value or default; otherwise 0
			// stays.
			if (getFirstValueOrDefForContainedAttWithRelPath(memArea, attName) != null)
			{						
				aValue = getContainedAttValue(memArea,attName, 0L);
			}
		}
		else
		{
			// With no configured area, the attribute's default under the area's TRUE enumerator in
			// the MCU definition is used. A non-numeric default makes the BigInteger constructor
			// throw NumberFormatException, and a huge one keeps only its low 64 bits.
			Element iAtt = getFirstContainedIAttByName(getITargetMCU(),memAreaName);
			if (iAtt != null)
			{
				Element enumerator = getIAttEnumerator(iAtt, "TRUE");
				if (enumerator != null)
				{
					Element iAttPart = getFirstContainedIAttByName(enumerator,attName);
					if (iAttPart != null)
					{
						aValue = new BigInteger(getIAttDefVal(iAttPart))
						.longValue();
					}
				}

			}
		}
		return aValue;
	}

	public Element getMemAreaElement (String name)
	{
		Element result = null;
		//TODO what if several elements with same name in Mem?
		Vector areas = getContainedAttsByRelPath(getTargetMcu(), name, false,
				true, false);

		// Uses the first match only, and returns null when nothing matches.
		if (areas.size() > 0)
		{
			result =  (Element)areas.elementAt(0);
		}
		return result;
	}

	public TargetMcu getTargetMcuDef() {
		return _targetMcuDef;
	}

	public TPConfs getTPConfs() {
		return tpConfs;
	}
	/**
	 * Starts at 1 and adds one for each group with a positive integer value among interrupt lock,
	 * budget, resource lock and arrival, giving 1 to 5.
	 */
	protected int getTpIsrCountSTM()
	{
		int count = 1;
		if((DefOsProp.OSNTPTSKINTLOCKTIME.isInt()&& DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue()>0)||
				(DefOsProp.OSNTPISRINTLOCKTIME.isInt()&& DefOsProp.OSNTPISRINTLOCKTIME.getIntValue()>0))++count;
		if (DefOsProp.OSNTPBGTS.isInt()&& DefOsProp.OSNTPBGTS.getIntValue()>0)++count;
		if((DefOsProp.OSNTPTSKRESLOCKTIME.isInt()&& DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue()>0)||
				(DefOsProp.OSNTPISRRESLOCKTIME.isInt()&& DefOsProp.OSNTPISRRESLOCKTIME.getIntValue()>0))++count;
		if((DefOsProp.OSNTPTSKARRIV.isInt()&& DefOsProp.OSNTPTSKARRIV.getIntValue()>0)||
				(DefOsProp.OSNTPISRARRIV.isInt()&& DefOsProp.OSNTPISRARRIV.getIntValue()>0))++count;
		return count;
	}
	/**
	 * Counts active timing protection on the core, plus each category with at least one task or
	 * ISR. For example, inactive protection with one ISR having an OS interrupt lock time gives 1.
	 */
	public int getTpIsrCountSTM(int coreNum)
	{
		int count = 0;
		if(tpActive(coreNum)) ++count;		
		int tasksExecBudget =getTasksWithExecBudget(coreNum).size();
		int isrsExecTime=getIsrsWithExecTime(coreNum).size();
		int tasksOsIntLockTime=getTasksWithOsIntLockTime(coreNum).size();
		int isrsOsIntLockTime=getIsrsWithOsIntLockTime(coreNum).size();
		int tasksResLockTime=getTasksWithResLockTime(coreNum).size();
		int isrsResLockTime=getIsrsWithResLockTime(coreNum).size();
		int tasksTimeFrame=getTasksWithTimeFrame(coreNum).size();
		int isrsTimeFrame=getIsrsWithTimeFrame(coreNum).size();
		if(tasksOsIntLockTime+isrsOsIntLockTime>0) ++count;//condSTM_4
		if (tasksExecBudget+isrsExecTime>0) ++count;//condSTM_1
		if(tasksResLockTime+isrsResLockTime>0) ++count;//condSTM_5
		if(tasksTimeFrame+isrsTimeFrame>0) ++count;//condSTM_6
		return count;		
	
	}
	public void init(InitLevel level) throws SysgenException
	{
		// Runs the base initialisation before reading _targetMcu for the target lookup.
		super.init(level);
		if (level == InitLevel.VERIFIER)
		{
			_targetMcuDef = Target.getTarget(getAttValue(_targetMcu)).getTargetMcu();
		}
	}	

	protected void initTPConfs()
	{
		// Rebuilt from scratch on every call.
		tpConfs = new TPConfs();
		
		for (Element el:tasks)
		{
			initTPConfs (el, tpConfs.ba);				
		}
		
		for (Element el:cat2Isrs)
		{
			initTPConfs (el, tpConfs.ba);
		}
				
		for (Element el:cat2Isrs)
		{
			Element tpAtt = getFirstContainedAttByName(el, "TIMING_PROTECTION");
			if (tpAtt != null)
			{
				//TODO: Add check - if execution time > 0 or exec budget  > 0
				if (getContainedAttValue(tpAtt, "EXECUTIONTIME", 0L)==0)
				{
					if (getValuesOrDefForContainedAttWithRelPath(tpAtt, "LOCKINGTIME").size() != 0)
					{
					
					}
					
				}
			}
		}		
	}
	
	/**
	 * Adds nothing unless TIMING_PROTECTION is exactly TRUE. budgets and osLocks are flags raised
	 * to 1 and never cleared here, while resources accumulates the number of LOCKINGTIME entries
	 * across all objects.
	 */
	private void initTPConfs(Element el, BudgetsAlarms ba)
	{
		String attTPValue = getFirstValueOrDefForContainedAttWithRelPath(el, "TIMING_PROTECTION");			
		if (attTPValue!=null&&attTPValue.equals("TRUE"))
		{
			Element tpAtt = getFirstContainedAttByName(el, "TIMING_PROTECTION");
			String type = getObjType(el);				
			if (type.equals("TASK"))
			{
				if (getContainedAttValue(tpAtt, "EXECUTIONBUDGET", 0L)!=0L)
				{
					ba.budgets = 1;
				}
			}
			else
			{
				if (getContainedAttValue(tpAtt, "EXECUTIONTIME", 0L)!=0L)
				{
					ba.budgets = 1;
				}				
			}					
			if (getContainedAttValue(tpAtt, "MAXOSINTERRUPTLOCKTIME", 0L)>0L)
				ba.osLocks = 1;
			
			ba.resources+= getContainedAttsByRelPath(tpAtt, "LOCKINGTIME", false, true, false).size(); 
		}
	}

	public boolean isFastTerm()
	{
		return !isNoFastTerminate();
	}
	
	public boolean isMemForAppUsed(String areaName, Element app)
	{
		// Only the exact value TRUE counts; null or anything else gives false.
		String value = getFirstValueOrDefForContainedAttWithRelPath(app ,areaName);
		if (value!=null && value.equals("TRUE"))
			return true;
		else
			return false;
	}

	public long getIrqNumber(Element isrElem) throws SysgenException
	{
		long irqNum = 0;
		TargetMcu tmcu = getTargetMcuDef();
		Element irqChannel = getFirstContainedAttByName(isrElem,"IrqChannel");
		
		// EXTERNAL reads IrqNumber with a default of 0; FIT and DEC ask the MCU definition for
		// that timer at channel 0; anything else returns 0.
		if (getAttValue(irqChannel).equals("EXTERNAL"))
		{
			irqNum = getContainedAttValue(irqChannel, "IrqNumber", 0L);
		}
		else if (getAttValue(irqChannel).equals("FIT"))
		{
			irqNum = tmcu.getTimerIrq("FIT", 0);
		}
		else if (getAttValue(irqChannel).equals("DEC"))
		{
			irqNum = tmcu.getTimerIrq("DEC", 0);
		}			
		return irqNum;
	}


	/**
	 * Reads TimerHardware and its Channel at the path built from hardwareName plus the core name,
	 * then asks the MCU definition for the interrupt. Channel defaults to 0 and is narrowed to
	 * int, and a core index outside CORE_NAMES throws ArrayIndexOutOfBoundsException.
	 */
	public int timerIrq(int core, String hardwareName) throws SysgenException
	{
		String coreNameStr = Model.CORE_NAMES[core];
		String hardware = getFirstValueOrDefForContainedAttWithRelPath(getTargetMcu(),
				ModelUtil.path(hardwareName + coreNameStr,"TimerHardware"));

		int hardwareChannel = (int)getContainedAttValue(getTargetMcu(),
						ModelUtil.path(hardwareName + coreNameStr,"TimerHardware","Channel"), 0L);

		TargetMcu tmd = getTargetMcuDef();

		return tmd.getTimerIrq(hardware, hardwareChannel);
	}

	private boolean isNoFastTerminate()
	{
		String status = getFirstValueOrDefForContainedAttWithRelPath(_os, "STATUS");
		// Any one of these disables fast termination: refusal by the base model, a scalability
		// class other than SC1, conformance class ECC1, or EXTENDED status.
		boolean noFastTerminate = !super.isFastTerm() ||
		        getScalClass() != Values.ScalClass.SC1 ||
				_cc.equals("ECC1") ||
				(status != null && status.equals("EXTENDED"));
	
		return noFastTerminate;
	}	

	@Override
	protected void sortCat2Isrs()
	{
	}

	@Override
	public void sortTasks(List<Element> tasksPrio)
    {
        // Sorts the caller's list in place by Prio.
        Collections.sort(tasksPrio, new ContainedAttValueComparator(this, "Prio"));
    }

	@Override
	public void addIsrType(Array isrTable, String os)
	{
		isrTable.add( os , "ISR type");
	}
	
}
