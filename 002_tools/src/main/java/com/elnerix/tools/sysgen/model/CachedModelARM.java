/*
 * Specialises the cached configuration model for ARM targets: it builds names the generator emits
 * (alarm table symbol, per-application begin/end macro names), reads interrupt numbers and
 * memory-area attributes, and counts the interrupts that timing protection needs. getIrqNumber
 * relies on the target MCU definition, which init loads only at the VERIFIER level. initTPConfs
 * folds the timing-protection settings of tasks, then category-2 ISRs, into one TPConfs that
 * getTPConfs returns.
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

public class CachedModelARM extends CachedModel
{

	protected static final String VAR_OS_ALARMS = "OsAlarms";

	private int _isrTableCount = 2;
	/**
	 * Stays null until init runs at the VERIFIER level.
	 */
	private TargetMcu _targetMcuDef;
	private TPConfs tpConfs;
	
	protected static final String lockTypeError = "unexpected lock type"; 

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
		// When schedule tables are present, the alarms sit inside the combined OsAllAlarms
		// structure, so its member name is returned.
		boolean schedTblsExist = getSchedTbls().size() > 0;
		return schedTblsExist ? "OsAllAlarms.OsAlarms": VAR_OS_ALARMS;						
	}
	
	@Override
	public void addIsrType(Array isrTable, String os)
	{
		isrTable.add(os , "ISR type");
	}

	/**
	 * Example: index 3 gives OSMP_END_DSAPPL(app3_vU); with section 1 it gives
	 * OSMP_END_DSAPPL(app3_vU_1).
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
	 * Example: index 3 gives OSMP_BEGIN_DSAPPL(app3_v32); with section 2 it gives
	 * OSMP_BEGIN_DSAPPL(app3_v32_2).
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
	 * Gives each external resource its position in extRess as its Id, so three resources get 0, 1
	 * and 2.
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

	public long getIrqNumber(Element isrElem) throws SysgenException
	{
		long irqNum = 0;
		TargetMcu tmcu = getTargetMcuDef();
		Element irqChannel = getFirstContainedAttByName(isrElem,"IrqChannel");
		
		// EXTERNAL uses the configured IrqNumber (0 if absent); FIT and DEC ask the target MCU for
		// that timer at channel 0; any other value leaves 0.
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

	public long getMemAreaAttribute (String attName, String memAreaName)
	{
		long aValue = 0;
		Element memArea = getMemAreaElement(memAreaName);
		if (memArea != null)
		{
			// A configured area wins, but its attribute is read only when a value or default
			// exists.
			if (getFirstValueOrDefForContainedAttWithRelPath(memArea, attName) != null)
			{						
				aValue = getContainedAttValue(memArea,attName, 0L);
			}
		}
		else
		{
			// Otherwise the TRUE enumerator for the area in the MCU definition supplies the
			// default, which is parsed as a BigInteger and cut to its low 64 bits by longValue.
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

		// Only the first match counts; no match gives null, which sends getMemAreaAttribute to its
		// fallback.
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
	 * Starts at a base of 1 and adds one per group with a positive integer property (interrupt
	 * lock, budget, resource lock, arrival), so the result is 1 to 5; for example, only OSNTPBGTS
	 * at 10 gives 2.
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
	 * Adds one for active timing protection on the core, plus one per category with any task or
	 * ISR. For example, active protection, two budgeted tasks and one ISR with a resource lock
	 * time give 3.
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
		
		if(tasksOsIntLockTime + isrsOsIntLockTime > 0)++count; //condSTM_4
		if (tasksExecBudget+isrsExecTime>0) ++count;//condSTM_1
		if(tasksResLockTime + isrsResLockTime > 0) ++count;//condSTM_5
		if(tasksTimeFrame+isrsTimeFrame>0) ++count;//condSTM_6
		return count;		
	}
	public void init(InitLevel level) throws SysgenException
	{
		// Runs the base initialisation before the target lookup, which reads _targetMcu.
		super.init(level);
		if (level == InitLevel.VERIFIER)
		{
			_targetMcuDef = Target.getTarget(getAttValue(_targetMcu)).getTargetMcu();
		}
	}	

	/**
	 * Builds a fresh TPConfs on each call, so totals never carry over from an earlier run.
	 */
	protected void initTPConfs()
	{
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
				if (getContainedAttValue(tpAtt, "EXECUTIONTIME", 0L)==0L)
				{
					if (getValuesOrDefForContainedAttWithRelPath(tpAtt, "LOCKINGTIME").size() != 0)
					{
					
					}
					
				}
			}
		}		
	}
	
	/**
	 * Counts only objects whose TIMING_PROTECTION is exactly TRUE. budgets and osLocks are only
	 * ever set to 1 here, while resources adds the LOCKINGTIME entries; for example, entries of 2
	 * and 1 make 3.
	 */
	private void initTPConfs(Element el, BudgetsAlarms ba)
	{
		String attTPValue = getFirstValueOrDefForContainedAttWithRelPath(el, "TIMING_PROTECTION");			
		if (attTPValue!=null&&attTPValue.equals("TRUE"))
		{
			Element tpAtt = getFirstContainedAttByName(el, "TIMING_PROTECTION");
			String type = getObjType(el);				
			// Tasks are judged by EXECUTIONBUDGET, and all other objects by EXECUTIONTIME.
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
	
	/**
	 * The check is case-sensitive: a missing attribute or any value other than TRUE gives false.
	 */
	public boolean isMemForAppUsed(String areaName, Element app)
	{
		String value = getFirstValueOrDefForContainedAttWithRelPath(app ,areaName);
		if (value!=null && value.equals("TRUE"))
			return true;
		else
			return false;
	}

	private boolean isNoFastTerminate()
	{
		String status = getFirstValueOrDefForContainedAttWithRelPath(_os, "STATUS");
		// Fast termination is blocked when the base model forbids it, the scalability class is not
		// SC1, the conformance class is ECC1 or STATUS is EXTENDED.
		boolean noFastTerminate = !super.isFastTerm() ||
		        getScalClass() != Values.ScalClass.SC1 ||
				_cc.equals("ECC1") ||
				(status != null && status.equals("EXTENDED"));
	
		return noFastTerminate;
	}	

	protected void sortCat2Isrs()
	{
	}

	/**
	 * Sorts the caller's list in place by each element's Prio attribute.
	 */
	public void sortTasks(List<Element> tasksPrio)
    {
        Collections.sort(tasksPrio, new ContainedAttValueComparator(this, "Prio"));
    }

}
