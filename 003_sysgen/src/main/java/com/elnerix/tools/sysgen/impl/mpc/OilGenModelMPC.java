/*
 * Serves as the MPC target layer of the OIL generator model. It numbers resources, tasks and
 * category 1 ISRs, and sorts tasks by "Prio". It decides stack and fast-terminate options from the
 * scalability and conformance classes, and maps timer hardware names and channels to IRQ numbers.
 * It also reads per-application memory region flags and builds timing protection entries. Two
 * pieces of static state are shared by all instances: the ISR table, which initIsrTable must
 * create before any addIsr call, and BudgetsAlarms.idLock. initTPConfs fills tpConfs, which
 * getTPConfs then returns.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Abstract MPC base; subclasses can override getPITIrqBase, getEMIOSIrq, getEMIOS2Irq and
 * getSTMIrq to change the IRQ mapping, while getEMIOSIrqBase stays fixed.
 */
public abstract class OilGenModelMPC extends OilGenModel {
    public static final int STM_ISR_CH0 = 200;
    public static final int STM_ISR_BASE = 358;
    public static final int PIT_ISR_BASE_MPC5510 = 148;
    public static final int PIT_ISR_SIZE_MPC5510 = 8;
    public static final int EMIOS_ISR_BASE0 = 51;
    public static final int EMIOS_ISR_SIZE0 = 16;
    public static final int EMIOS_ISR_BASE1 = 202;
    public static final int EMIOS_ISR_SIZE1 = 8;
    public static final int DEC_ISR = 7;
    public static final int FIT_ISR = 6;
    public static final int ETIMER0_ISR_CH0 = 157;
    public static final int ETIMER1_ISR_CH0 = 168;
    public static final int ETIMER2_ISR_CH0 = 222;
    public static final int RTI_ISR_MPC5510 = 148;

    /**
     * Returns the same base for every channel here, so getPITIrq gives 148 + ch, e.g. channel 3
     * maps to 151.
     */
    public int getPITIrqBase(int ch) {
        return PIT_ISR_BASE_MPC5510;
    }

    /* OSEK options ***********************************************************/
    protected static class OsIsrTable {
        /**
         * A slot holding -1 is free; addIsr writes a value only into a free slot.
         */
        Vector<Integer> vecOsIsrTable;

        OsIsrTable(int _size) {
            vecOsIsrTable = new Vector<Integer>() ;
            for (int i = 0; i < _size; i++)
                vecOsIsrTable.add(-1);
        }

        /**
         * Returns false if the slot is already taken or the index is outside the table.
         * Vector.elementAt throws ArrayIndexOutOfBoundsException for negative or too-large
         * indices, and that is caught here. Example with size 4: addIsr(2,5) gives true, a
         * repeated addIsr(2,7) gives false, and addIsr(4,1) gives false.
         */
        public boolean addIsr(int _index, int _value) {
            try {
                if (!vecOsIsrTable.elementAt(_index).equals(-1))
                    return false;
                vecOsIsrTable.set(_index, _value);
            } catch (ArrayIndexOutOfBoundsException ex) {
                return false;
            }
            return true ;
        }
    }

    /**
     * Null until initIsrTable runs, so a static addIsr call made before that throws
     * NullPointerException.
     */
    protected static OsIsrTable isrTable ;
    public OilGenModelMPC(ModelExtended model) {
        super(model);
        super.init();
    }

    @Override
    protected void assignResIds() {
        // Resource Ids are the 0-based positions in extResList, so the first resource gets 0.
        for (int i = 0; i < extResList.size(); i++) {
            Element resource = extResList.get(i);
            model().setValue(resource, "Id", i);
        }
    }

    @Override
    protected void assignTaskIds() {
        // Ids follow the current taskList order, so they reflect the Prio ordering only if
        // sortTasks has already run.
        for (int i = 0; i < taskList.size(); i++) {
            Element task = taskList.get(i);
            model().setValue(task, "Id", i);
        }
    }


    @Override
    protected void sortTasks() {
        // Sorts taskList in place.
        Collections.sort(taskList, new Comp(model(), "Prio"));
    }

    @Override
    public boolean isUseTos() {
        // Returns false only for SC1 with any class other than ECC1: SC1/BCC1 gives false, while
        // SC1/ECC1 or any SC2 setup gives true.
        if (sc.equals("SC1") && !cc.equals("ECC1"))
        	return false;
        else
        	return true;
    }

    @Override
    public boolean isUseBos() {
        // Returns false in two cases. One is the same SC1 non-ECC1 case as isUseTos. The other is
        // when STACKMONITORING is not "TRUE", debugLevel is 0 or below and memory protection is
        // off. Any other setting needs it.
        if ((sc.equals("SC1") && !cc.equals("ECC1")) || (!model.getValue(os,"STACKMONITORING").equals("TRUE") && debugLevel <= 0 && !isMemProtection()))
            return false;
        else
            return true;
    }
    @Override
    public boolean isFastTerminate() {
        // True only when the base class allows fast terminate, TOS is unused and STATUS is not
        // "EXTENDED".
        return !isNoFastTerminate();
    }
    private boolean isNoFastTerminate() {
        // fast terminate only without TOS and outside EXTENDED status
        if (super.isFastTerminate() && !isUseTos() && !model.getValue(os, "STATUS").equals("EXTENDED"))
            return false;
        else
             return true;
    }


    @Override
    protected void sortIsr2() { /* empty */ }

    /**
     * Replaces any previous table, so every slot starts free again.
     */
    public static void initIsrTable(int _size) {
	   isrTable = new OsIsrTable(_size) ;
    }

    public static boolean addIsr(int _index, int _value) {
        return isrTable.addIsr(_index, _value);
    }

    /**
     * Holds the index rejected by the most recent failing vector addIsr; successful calls leave it
     * unchanged.
     */
    private static int wrongIrq;
    public static int getWrongIrq() {
        return wrongIrq;
    }
    /**
     * Stops at the first rejected index, and slots filled before that stay filled. Example:
     * indices {10, 11} with 11 taken stores at 10, sets wrongIrq to 11 and returns false. An empty
     * vector returns true.
     */
    public static boolean addIsr(Vector<Integer> index, int value) {
        boolean bRes = true;
        for (int i = 0; i < index.size(); i++) {
            bRes &= isrTable.addIsr(index.elementAt(i), value);
            if(!bRes) {
                wrongIrq = index.elementAt(i);
                return false;
            }
        }
        return bRes;
    }
    /* OSEK options ***********************************************************/

    @Override
    public int getResSchedulerId(int numberRes) {
        return numberRes;
    }

    @Override
    public int getCellSize() {
        return 4;
    }

    @Override
	protected void initIdIrsCat1() {
    	for (int i = 0; i < getIsr1List().size(); i++) {
    		Element isr = getIsr1List().get(i);
    		// ISR1 Ids start after all ISR2 Ids plus one slot each for the system, second and TP
    		// timers when present. Example: 3 ISR2s with a system timer and a TP timer give the
    		// first ISR1 Id 5.
    		model.setValue(isr, "Id", i+getIsr2List().size()+(model.sysTimerExists(getOs()) ? 1: 0)+
    			(model.secTimerExists(getOs()) ? 1: 0)+(model.tpTimerUsed(getOs()) ? 1: 0));
    	}
	}
    public int getTimerIrq(final String timer, final int ch) {
        // "eMIOS" and "eMIOS0" map alike. FIT and DEC ignore the channel. Names are compared
        // case-sensitively, and any other name throws Error.
        if      (timer.equals("eMIOS")    || timer.equals("eMIOS0")) 	return getEMIOSIrq(ch);
        else if (timer.equals("eMIOS1")) 	return getEMIOS2Irq(ch);
        else if (timer.equals("eTimer0")) 	return geteTimer0(ch);
        else if (timer.equals("eTimer1")) 	return geteTimer1(ch);
        else if (timer.equals("eTimer2")) 	return geteTimer2(ch);
        else if (timer.equals("FIT")) 		return FIT_ISR;
        else if (timer.equals("DEC")) 		return DEC_ISR;
        else if (timer.equals("STM")) 		return getSTMIrq(ch);
        else if (timer.equals("PIT")) 		return getPITIrq(ch);
        else if (timer.equals("PIT_RTI")) 	return getRTIIrq();
        else throw new Error("Incorrect setings: "+timer);
    }
    /**
     * Return IRQ number for TP timer (the DEC interrupt)
     */
    public int tpTimerIrq() {
        // DEC ignores the channel, so 0 is passed only to fill the parameter.
        return getTimerIrq("DEC", 0);
    }
    public int secondTimerIrq() {
        // The channel is read as a long and narrowed to int by the cast.
        String timer = model.getValue(os, "TargetMCU.SecondTimer.TimerHardware");
        int ch = (int) model.getValueLong(os, "TargetMCU.SecondTimer.TimerHardware.Channel");
        return getTimerIrq(timer, ch);
    }
    public int sysTimerIrq() {
        String timer = model.getValue(os, "TargetMCU.SysTimer.TimerHardware");
        int ch = (int) model.getValueLong(os, "TargetMCU.SysTimer.TimerHardware.Channel");
        return getTimerIrq(timer, ch);
    }
    private int geteTimer0(int ch) {
    	// No range check on the channel: eTimer0 channel 2 gives 159, and the other eTimers follow
    	// the same pattern.
    	return ETIMER0_ISR_CH0+ch;
    }
    private int geteTimer1(int ch) {
    	return ETIMER1_ISR_CH0+ch;
    }
    private int geteTimer2(int ch) {
    	return ETIMER2_ISR_CH0+ch;
    }
    protected int getEMIOS2Irq(final int ch) {
        // Returns 0 for every channel at this level, and getTimerIrq passes that through for
        // "eMIOS1".
        return 0;
	}

	public int getRTIIrq() {
		return RTI_ISR_MPC5510;
	}
	protected int getSTMIrq(int ch) {
		// Channel 0 has its own constant, and channels 1 to 3 are contiguous from 358, so channel
		// 2 gives 359. Any other channel, including a negative one, throws Error.
		if (ch == 0) {
			return STM_ISR_CH0;
		}
		else
			if (1 <= ch && ch < 4) {
				return STM_ISR_BASE + (ch - 1);
			}
			else {
				throw new Error("Incorrect STM channel: "+ch);
			}
	}
	public int getPITIrq(final int ch) {
		return getPITIrqBase(ch) + ch;
	}

    protected int getEMIOSIrq(final int chEMIOS) {
		return getEMIOSIrqBase(chEMIOS);
	}
    protected final int getEMIOSIrqBase(int chEMIOS) {
		// Channels below 16 use the first block, so channel 5 gives 56. Channels from 16 on use
		// the second block, so channel 18 gives 202 + 2 = 204. Negative channels are not rejected.
		if (chEMIOS < 16) {
			return EMIOS_ISR_BASE0 + chEMIOS;
		} else {
			// channels from 16 on are mapped to the second IRQ block
			return EMIOS_ISR_BASE1 + chEMIOS - 16;
		}
	}
    public boolean isSectionSet() {
    	// Returns true as soon as any name in VerifierMPC.secNames has a section count above zero.
    	for (String sec : VerifierMPC.secNames)
    		if (GenCfgCMPC.getSectionCount(model, os, sec) > 0)
    			return true;
    	return false;
    }

	/**************************************************************************/
    public boolean isMemBaseForAppUsed() {	return isMemForAppUsed("MemData0"); 	}
    public boolean isMemExt1ForAppUsed() {	return isMemForAppUsed("MemData1"); 	}
    public boolean isMemExt2ForAppUsed() {	return isMemForAppUsed("MemData2"); 	}
    public boolean isMemBaseForAppUsed(Element app) { return isMemForAppUsed("MemData0", app); }
    public boolean isMemExt1ForAppUsed(Element app) { return isMemForAppUsed("MemData1", app); }
    public boolean isMemExt2ForAppUsed(Element app) { return isMemForAppUsed("MemData2", app); }
    private boolean isMemForAppUsed(String mem) {
    	// Scans every application in the sorted list and stops at the first one with the flag set.
    	Iterator iterator = getAppListSorted().iterator();
    	while (iterator.hasNext()) if (isMemForAppUsed(mem, (Element) iterator.next())) return true;
    	return false;
    }
    private boolean isMemForAppUsed(String mem, Element app)	{
    	// Only the exact string "TRUE" counts; any other value means the region is unused.
    	if (model.getValue(app,mem).equals("TRUE"))		return true;
    	else												return false;
    }
    public long getMemBaseForAppCount() { return getMemForAppCount("MemData0"); }
    public long getMemExt1ForAppCount() { return getMemForAppCount("MemData1"); }
    public long getMemExt2ForAppCount() { return getMemForAppCount("MemData2"); }
    private long getMemForAppCount(String mem) {
    	long res = 0;
    	// Counts only the first getCountNoTrustedApps() entries of the sorted list, whereas
    	// isMemForAppUsed scans every application.
    	for (int i=0;i<getCountNoTrustedApps();i++) {
    		Element app = getAppListSorted().elementAt(i);
    		res += (model.getValue(app,mem).equals("TRUE")) ? 1 : 0;
    	}
    	return res;
    }
    public int getAppIdInMemData(int MemReg) {	// get the defined applications in memory region number MemReg
    	String mems[] = {"MemData0", "MemData1", "MemData2"};
    	// MemReg must be 0 to 2, otherwise the array access throws. The result is the position of
    	// the first flagged application among the counted entries, and an Error is thrown if none
    	// is flagged.
    	String mem = mems[MemReg];
    	int curAppId=0;
    	for (;curAppId<getCountNoTrustedApps();curAppId++) {
    		Element app = getAppListSorted().elementAt(curAppId);
    		if (model.getValue(app,mem).equals("TRUE"))
    			return curAppId;
    	} throw new Error("ERROR: No application in "+mem);
    }

	/********************** Timing Protection *********************************/
    public static class TPConf {	
    	public Element task_isr;
    	public long Value;
    	public int Id;
    	public String ObjectType;
    	public int ObjectId;
    	TPConf(Element _task_isr, long _Value, int _Id,	String _ObjectType, int _ObjectId) {
    		task_isr = _task_isr; Value = _Value; Id = _Id; ObjectType = _ObjectType; ObjectId = _ObjectId;
    	}
    }
    /**
     * firstIdx and lastIdx form a half-open range over the flat numbering of all entries, tasks
     * first and then ISRs.
     */
    public static class TaskIsrTPConf {
    	Element task_isr;
    	public Vector<TPConf> confs;
    	public int firstIdx;
    	public int lastIdx;
    	TaskIsrTPConf(Element _element, Vector<TPConf> _confs) {
    		task_isr = _element; confs = _confs;
    	}
    }
    public static class TPConfs {
    	public Vector<TaskIsrTPConf> taskTPMap = new Vector<TaskIsrTPConf>();
    	public Vector<TaskIsrTPConf> isrTPMap = new Vector<TaskIsrTPConf>();
    	public BudgetsAlarms ba = new BudgetsAlarms();
    	public int confNum;
    	public int tpisr2;
    }
    /**
     * Counters shared across all tasks and ISRs during one initTPConfs run; idLock is static, so
     * every instance shares it.
     */
    public static class BudgetsAlarms {
    	public int resources;
    	int taskBudgets; //included in budgets!
    	int isrBudgets; //included in budgets!
    	int budgets;
    	int allLocks;
    	int osLocks;
    	boolean isOsLocks = false;
    	static int idLock=0;
    	Vector<String> bgtObjType = new Vector<String>();
    	Vector<Integer> bgtObjId = new Vector<Integer>();
    }
    private TPConfs tpConfs;
    public TPConfs getTPConfs() { return tpConfs; }
    @Override
	protected void initTPConfs() {
    	tpConfs = new TPConfs();
		
    	// Tasks are processed before ISRs with a single BudgetsAlarms, so budget and resource Ids
    	// continue from tasks into ISRs.
    	for (Element task : taskList) {
    		tpConfs.taskTPMap.add(new TaskIsrTPConf(task,initTPConfs(task, tpConfs.ba)));
    	}
    	for (Element isr : isr2List) {
    		tpConfs.isrTPMap.add(new TaskIsrTPConf(isr,initTPConfs(isr, tpConfs.ba)));
		}
    	// Example: task A with 2 entries, task B with 0 and ISR X with 1 give A [0,2), B [2,2) and
    	// X [2,3).
    	int n = 0;
    	for (TaskIsrTPConf conf : tpConfs.taskTPMap) {
    		conf.firstIdx = n; n+=conf.confs.size();
    		conf.lastIdx = n;
    	}
    	for (TaskIsrTPConf conf : tpConfs.isrTPMap) {
    		conf.firstIdx = n; n+=conf.confs.size();
    		conf.lastIdx = n;
    	}
    	// confNum ends equal to the final n, the total number of entries.
    	tpConfs.confNum = 0;
    	for (TaskIsrTPConf tpc : tpConfs.taskTPMap) tpConfs.confNum += tpc.confs.size();
    	for (TaskIsrTPConf tpc : tpConfs.isrTPMap) tpConfs.confNum += tpc.confs.size();

    	// Counts each ISR2 with a nonzero EXECUTIONTIME or at least one LOCKINGTIME, whatever its
    	// TIMING_PROTECTION flag says.
    	for (Element isr : isr2List)
    		if (!((model.getValueLong(isr, "TIMING_PROTECTION.EXECUTIONTIME") == 0) &&
    				(model.getValues(isr, "TIMING_PROTECTION.LOCKINGTIME").size() == 0)))
    		tpConfs.tpisr2++;
    }

	protected Vector<TPConf> initTPConfs(Element task_isr, BudgetsAlarms ba) {
    	Vector<TPConf> res = new Vector<TPConf>();

		// Returns an empty vector unless TIMING_PROTECTION is exactly "TRUE".
		if (!model.getValue(task_isr, "TIMING_PROTECTION").equals("TRUE"))	return res;
		
		// Budgets
		if (Model.getObjType(task_isr).equals("TASK")) {
	    	// Tasks use EXECUTIONBUDGET while ISRs use EXECUTIONTIME; a zero value adds no entry
	    	// and consumes no budget Id.
	    	long budget = model.getValueLong(task_isr, "TIMING_PROTECTION.EXECUTIONBUDGET");
	    	if (budget != 0) {
	    		ba.taskBudgets++;
	    		TPConf conf = new TPConf(task_isr, budget, ba.budgets++, "OBJECT_TASK", getObjId(task_isr));
	    		res.add(conf);
	    		ba.bgtObjType.add("OBJECT_TASK");
	    		ba.bgtObjId.add(getObjId(task_isr));
	    	}
		} else {
			long budget = model.getValueLong(task_isr, "TIMING_PROTECTION.EXECUTIONTIME");
	    	if (budget != 0) {
	    		ba.isrBudgets++;
	    		TPConf conf = new TPConf(task_isr, budget, ba.budgets++, "OBJECT_ISR", getObjId(task_isr));
	    		res.add(conf);
	    		ba.bgtObjType.add("OBJECT_ISR");
	    		ba.bgtObjId.add(getObjId(task_isr));
	    	}
		}

		// OsLocks
		long lockingTime = model.getValueLong(task_isr, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME");
		// The first positive lock time copies ba.osLocks into the static idLock, and every OS
		// interrupt lock entry then shares that Id with object id 0.
		if (lockingTime > 0) {
			if (!ba.isOsLocks) {
				ba.isOsLocks = true;
				BudgetsAlarms.idLock = ba.osLocks;
			} TPConf conf= new TPConf(task_isr,
					lockingTime,
					BudgetsAlarms.idLock,
					"OSTP_MKOBJID(OBJECT_OS_INTERRUPT_LOCK,0)",
					0);
	    	res.add(conf);
		}
		
		// Resources
		Vector<Element> locks = model.getAttrs(task_isr, "TIMING_PROTECTION.LOCKINGTIME", false);
		// Each LOCKINGTIME entry must be a RESOURCELOCK with a nonzero MAXRESOURCELOCKTIME,
		// otherwise an Error is thrown. Resource Ids increase across all tasks and ISRs.
		for (Element lock:locks) {
			if (Model.getAttrValue(lock).equals("RESOURCELOCK")) {
				if (model.getValueLong(lock, "MAXRESOURCELOCKTIME") == 0)
					throw new Error("unexpected lock type");
				long lt = model.getValueLong(lock, "MAXRESOURCELOCKTIME");
				TPConf conf= new TPConf(task_isr,
						lt,
						ba.resources++,
						"OBJECT_RESOURCE",
						getObjId(model.getValueObj(lock, "RESOURCE")));
		    	res.add(conf);
			} else throw new Error("unexpected lock type");
		}
		
		return res;
	}

    public int getObjCore(Element obj) {
    	// Checks only cores 0 and 1, and returns -1 if the object belongs to neither.
    	for (int core=0;core < 2;core++)
	    	if (model.getObjForCore(ModelBase.getObjType(obj), core).contains(obj))
	    		return core;
    	return -1;
	}
	
	public int getTPAlarmIndex(String task_isr,String resource) {
		Integer res = indexTPAlarm.get(task_isr).get(resource);
		// Throws Error when no alarm index is stored for this task or ISR and resource pair.
		if (res!=null)
			return res;
        throw new Error("unknown TP configuration : task '"+task_isr+"' resource : '"+resource+"'");
	}

	public int getStmChIsr(int ch) {
		return getSTMIrq(ch);
	}
	public boolean tpTimerIsSTM()	{
        String timer = model.getValue(os, "TargetMCU.TPTimer.TimerHardware");
        // Only the exact name "STM" counts.
        return timer.equals("STM");
	}
	protected int getTpIsrCountSTM() {
        // Returns 0 without a TP timer. Otherwise it counts 1 for the tick plus one for each
        // property group with a positive integer value. Example: only OSNTPBGTS set to 2 gives 2.
        int res = 0;
        if (model.tpTimerUsed(getOs())) {
        	res++; //TPTick
        	if (( DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && (DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRINTLOCKTIME.isInt() && (DefOsProp.OSNTPISRINTLOCKTIME.getValueInt()>0)))
        			res++; //TpIntLockTime
        	if ((DefOsProp.OSNTPBGTS.isInt()) && (DefOsProp.OSNTPBGTS.getValueInt()>0))
        			res++; //TpBudget
        	if (( DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && (DefOsProp.OSNTPTSKRESLOCKTIME.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRRESLOCKTIME.isInt() && (DefOsProp.OSNTPISRRESLOCKTIME.getValueInt()>0) ))
        			res++; //TpResLockTime
        	if (( DefOsProp.OSNTPTSKARRIV.isInt() && (DefOsProp.OSNTPTSKARRIV.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRARRIV.isInt() && (DefOsProp.OSNTPISRARRIV.getValueInt()>0)) )
        			res++; //TpMitarr
        }
		return res;
	}
	protected int getTpIsrCountSTM_ARRIV() {
        // Has the same tick and first two groups as getTpIsrCountSTM. Here OSNTPISRARRIV adds to
        // the resource-lock increment, and the last increment is driven by OSNTPTSKBGTS or
        // OSNTPISRARRIV. The result is at most 5.
        int res = 0;
        if (model.tpTimerUsed(getOs())) {
        	res++; //TPTick
        	if (( DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && (DefOsProp.OSNTPTSKINTLOCKTIME.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRINTLOCKTIME.isInt() && (DefOsProp.OSNTPISRINTLOCKTIME.getValueInt()>0)))
        			res++; //TpIntLockTime
        	if ((DefOsProp.OSNTPBGTS.isInt()) && (DefOsProp.OSNTPBGTS.getValueInt()>0))
        			res++; //TpBudget
        	if (( DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && (DefOsProp.OSNTPTSKRESLOCKTIME.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRRESLOCKTIME.isInt() && (DefOsProp.OSNTPISRRESLOCKTIME.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRARRIV.isInt() && (DefOsProp.OSNTPISRARRIV.getValueInt()>0) ))
        			res++; //TpResLockTime
        	if (( DefOsProp.OSNTPTSKBGTS.isInt() && (DefOsProp.OSNTPTSKBGTS.getValueInt()>0)) ||
            	    ( DefOsProp.OSNTPISRARRIV.isInt() && (DefOsProp.OSNTPISRARRIV.getValueInt()>0))) 
        					res++; //TpMitarr
        }
		return res;
	}
}
