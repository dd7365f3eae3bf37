/*
 * Builds OS property #define lines from the cached model. Each gen method computes a value and
 * hands a Def to Writer, which prints it. The values are the highest ISR priority, the count of
 * distinct ISR priority levels, per-core task and common stack sizes, eMIOS prescalers and whether
 * a schedule table starts late. Subclasses supply genLoaclMessageOnly, genOSNTPTSKARRIV and
 * getOSNISRARRIV, and can override getBasePrio to change the task-count threshold used by
 * isOSEXTPRIORS. Several hooks here are empty.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class VersionOsPropVx extends VersionBase {
	/** OSEXTPRIORS: Is set to 1 if the task number is greater than the base priorities 32. */
    private static final int BASE_PRIORS = 32;

    protected GenOsProp genOsProp;

    public VersionOsPropVx(CachedModel m, GenOsProp genOsProp) {
        super(m);
        this.genOsProp = genOsProp;
    }

	abstract public void genLoaclMessageOnly(PrintWriter wtr);

	public void genOSHIGHISRPRIO(PrintWriter wtr) {
		// The value comes from the OS element's MaxIsrPrio attribute and is 0 when that attribute
		// is absent.
		Writer.define(wtr, DefOsProp.OSHIGHISRPRIO.setValue(getMaxIsrPrio()));
	}

	public void genOSHIGHTPISRPRIO(PrintWriter wtr) {
		// When TP is not active no line is written at all, so the define can be missing from the
		// output.
		if (model.tpActive()) {
			Writer.define(wtr, DefOsProp.OSHIGHTPISRPRIO.setValue(model.getTPIsrPrio()));
		}
	}

	public void genOSNIPLS(PrintWriter wtr) {
		// Counts distinct priorities, not ISRs; see getIsrLevelsCount.
		Writer.define(wtr, DefOsProp.OSNIPLS.setValue(getIsrLevelsCount()));
	}
	
	abstract public void genOSNTPTSKARRIV(PrintWriter wtr);

	public void genOsProp_SheduleTabele(PrintWriter wtr) throws SysgenException {
	}

    public void genOsProp_TargetMCU(PrintWriter wtr) {
        //PRQA S 3403 1
    	Element os = model.getOs();
		Writer.remGroupName(wtr, "Implementation");
		// substring(8) drops the first eight characters of the implementation name before
		// prefixing OS, so the name must be at least eight characters long or a
		// StringIndexOutOfBoundsException is thrown.
		Writer.define(wtr, new Def("OS" + model.getImplDefName().substring(8), null));
		
        Writer.remGroupName(wtr, "Target MCU");
        // The macro name is OS followed by the TargetMCU value, and it is wrapped in its own
        // #ifndef/#endif, so a definition supplied earlier by the build wins.
        Writer.ifndef_define(wtr, new Def("OS"
                + model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU"), "Target MCU"));

        String s = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU.HCBasePage");
        //PRQA S 3415 2
        if ((null != s) && s.equals("TRUE")) {
            Writer.define(wtr, DefOsProp.OSHCBASEPAGE);
        }

        s = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU.HCBankCode");
        if ((null != s) && s.equals("TRUE")) {
            Writer.define(wtr, DefOsProp.OSBANKCODE);
        }

        if (model.isOsBankData()) {
            Writer.define(wtr, DefOsProp.OSBANKDATA);

            // ISR1Support is read only when bank data is enabled, so OSSAVEPAGEREGS_1 never
            // appears without OSBANKDATA.
            s = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU.HCBankData.ISR1Support");
            if (s.equals("TRUE")) { /// PRQA S 3415 # 1
    			Writer.define(wtr, DefOsProp.OSSAVEPAGEREGS_1);
    		}
        }

        // stack sizes
        for (int core = 0; core < model.getNumberOfCores(); core++) {
            // Cores run from 0 to getNumberOfCores()-1, and each index picks its name from
            // Model.CORE_NAMES, which must hold at least that many entries.
            long size = getRunnableStackSize(core);
            if (size > 0) {
                // insert(2, core name) forms the per-core name from OSSTKSIZE. A core whose summed
                // size is 0 gets no define.
                Writer.define(wtr, DefOsProp.OSSTKSIZE.insert(2, Model.CORE_NAMES[core]).setValue(size));
            }
            long comSize = getCommonStackSize(core);
            // This line depends on isCommonTaskStackUsed, not on comSize, so the define can carry
            // 0 when the size attribute is AUTO or missing.
            if (model.isCommonTaskStackUsed(core)) {
                Writer.define(wtr, DefOsProp.OSCOMMONSTKSIZE.insert(2, Model.CORE_NAMES[core]).setValue(comSize));
            }
        }
    }

    public void genOsPropNotTrusted(PrintWriter wtr) {
    }

    public void genOsPropTimer_specific(PrintWriter wtr, String timerPrefix, String timerType) {
        Element targetMcu = model.getTargetMcu();

        String s;

        // Only eMIOS and eMIOS1 timer types are handled; any other type writes nothing.
        if (timerType.equals("eMIOS") || timerType.equals("eMIOS1")) {
    	    s = ModelUtil.path(timerPrefix, "GlobalMIOSPrescaler");
    	    s = model.getFirstValueOrDefForContainedAttWithRelPath(targetMcu, s);
    	    //PRQA S 3415 3
    	    if (s.equals("OS")) {
				String name = ModelUtil.path(timerPrefix, "GlobalMIOSPrescaler", "Value");
				// The define is skipped when the shared Def already reports isInt(). The value is
				// read from the Value child of the prescaler path and defaults to 0.
				if (timerType.equals("eMIOS") && !DefOsProp.OSeMIOSGLOBALPRESCALER.isInt()) {
					Writer.define(wtr, DefOsProp.OSeMIOSGLOBALPRESCALER.setValue(
							model.getContainedAttValue(targetMcu, name, 0L)));
				} else if (timerType.equals("eMIOS1") && !DefOsProp.OSeMIOS1GLOBALPRESCALER.isInt()) {
					Writer.define(wtr, DefOsProp.OSeMIOS1GLOBALPRESCALER.setValue(
							model.getContainedAttValue(targetMcu, name, 0L)));
				}
    	    }
        }

    }

    public void genTPext_h(PrintWriter wtr) {
    }

    /**
     * Returns 0 when the common stack attribute is missing or AUTO. Otherwise it returns the
     * configured size, also defaulting to 0, passed through ModelUtil.align with 31.
     */
    private long getCommonStackSize(int core) { //PRQA S 4020
        long size = 0L;
        //PRQA S 3416 3
        String s = model.getFirstValueOrDefForContainedAttWithRelPath(
            model.getOs(), Model.getCommonStackSizeName(core));
		if (null != s && !s.equals("AUTO")) {
			size = ModelUtil.align(
				model.getContainedAttValue(
					model.getOs(), Model.getCommonStackSizeName(core), 0L), 31);
		}
        return size;
    }

    protected int getIsrLevelsCount() {
        // we only get the priorities which we'll use for Category2 ISR optimizations
        Map prios = new HashMap();

        // the system timer
        if (model.sysTimerExists(0)) {
            prios.put(model.getSysTimerPrio(), null);
        }

        // PRQA S 3407 1
        if (model.secTimerExists(0)) {
    		prios.put(model.getSecondTimerPrio(), null);
    	}
        Vector<Element> isrs = model.getCat2Isrs();
        for (Element isr : isrs) {
            prios.put(model.getContainedAttValue(isr, "PRIORITY", 0L), null);
        }

        // The result is the number of distinct keys among the system timer, second timer and
        // category 2 ISR priorities.
        return prios.size();
    }

    protected long getMaxIsrPrio() {
        return model.getContainedAttValue(model.getOs(), "MaxIsrPrio", 0L);
    }

    public abstract int getOSNISRARRIV();

    /**
     * Sums one core's stack demand. Tasks with their own stack add their size, every FLOATINGPOINT
     * task adds 132, and ISR levels and the TP timer stack are added under the model's MP/TP
     * permissions. Example: tasks with stacks 256 and 512, one of them floating point, and no
     * counted levels give 256+512+132 = 900.
     */
    private long getRunnableStackSize(int core) {
    	//PRQA S 4080, 3416 6
        long size = 0;
        Vector<Element> tasks = model.getObjsByTypeForCore("TASK", core);

        for (Iterator it = tasks.iterator(); it.hasNext(); ) {
            Element task = (Element) it.next();
			if (model.taskHasStack(task)) {
				size += model.getStackSize(task);
			}
			// The 132 bytes are added even when the task has no stack of its own, because this
			// check is independent of taskHasStack.
			String s = model.getFirstValueOrDefForContainedAttWithRelPath(task, "FLOATINGPOINT");
		    if (null != s && s.equals("TRUE")) {
		    	// 11 stack cells of 12 bytes
		    	size += 132;
		    }
        }

        Vector<CachedModel.IsrLevel> cat2IsrLevels = model.getCat2IsrLevels(core);
        for (CachedModel.IsrLevel level : cat2IsrLevels) {
            // The permission is tested inside the loop, so when it is false the levels contribute
            // nothing.
            if(model.isMPAllowed()) {
                size += level.getStkSize();
            }
        }

        if (model.isMPAllowed() && model.isTPAllowed()) {
            // This is added once per core whose size is computed, not once per task.
            size += model.getTPTimerStackSize();
        }

        return size;
    }

    /**
     * @return true if the number of tasks is greater than the base priority count
     *          otherwise false
     */
	public boolean isOSEXTPRIORS() {		
		Vector<Element> tasks = model.getObjsByType("TASK");
		// The comparison is strict and counts all TASK objects, not those of one core. With the
		// base value 32, 33 tasks give true and 32 give false.
		return tasks.size() > getBasePrio();			
	}

	protected int getBasePrio() {
	    return BASE_PRIORS;
	}

    public void genOsProp_OSSCTNULLPOINT(PrintWriter wtr) {
		if (isSctInitialOffset()) {
			// The definition is written as it stands, without setting a value.
			Writer.define(wtr, DefOsPropMPC.OSSCTNULLPOINT);                                   
		}
    }	

	private boolean isSctInitialOffset() {
		Vector<Element> sctList = model.getSchedTbls();
		for (Element sct : sctList) {
			// Each schedule table must have at least one expiry point, because elementAt(0) on an
			// empty list throws ArrayIndexOutOfBoundsException.
			Vector<Element> list = model.getContainedAttsByRelPath(sct, "EXPIRYPOINTS", false, true, false);  												           								              		
			// The list is sorted by OFFSET, so element 0 is the first point in the comparator's
			// order rather than in document order.
			Collections.sort(list, new ContainedAttValueComparator(model, "OFFSET"));	
			if (model.getValueLong(list.elementAt(0), "OFFSET") > 0) {
				// Returns at the first table that qualifies; the remaining tables are not checked.
				return true;
			}
		}		
		return false;
	}
	
}
