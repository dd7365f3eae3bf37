/*
 * Writes PowerPC-specific OS property defines through the GenOsProp hooks, with three special
 * cases. Memory-data counts pass through a local rule for MPC560 targets. The TP timer loop can
 * share core 0's timer across both cores. The TP configuration is read through a CachedModelMPC
 * cast. The VersionOsPropMPC helper from getCurVerGenOsPropMPC is stored at construction, and
 * subclasses replace that factory and getVersionOsProp to choose version-specific helpers.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.gen.ver2.VersionOsPropMPCv2;
import com.elnerix.tools.sysgen.gen.ver2.VersionOsPropV2;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.conf.TPConfs;
import com.elnerix.tools.sysgen.verif.VerifierMPC;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenOsPropMPC extends GenOsProp{

	protected static final String noAppError = "ERROR: No application in ";
    /**
     * Set once in the constructor from the overridable factory and used only by genTP_h.
     */
    protected VersionOsPropMPC curGenVersionOsPropMPC = null;

	public GenOsPropMPC(CachedModel model) {
		super(model);
		curGenVersionOsPropMPC = getCurVerGenOsPropMPC();
	}
	
	@Override
	public int getOsTaskCount() {
		   return oilModel.getTasks().size();
	}
	/**
     * Generates the application target defines for PowerPC
     */
	@Override
	protected void genOsProp_App_Target(PrintWriter out) {
        for (VerifierMPC.SectionDef sec : VerifierMPC.sectionDefs){
            if (sec.region.start >= 0){
                Writer.define(out, sec.addrDef.setValue(CachedModelMPC.toHexString(sec.region.start)));
                Writer.define(out, sec.sizeDef.setValue(CachedModelMPC.toHexString(sec.region.size)));
            }
        }
        // On MPC560 targets MemData0 may instead hold the non-trusted application count; see
        // getMemForAppCount.
        Writer.define(out, DefOsPropMPC.OSNMEMDATA0.setValue(getMemForAppCount("MemData0")));
        Writer.define(out, DefOsPropMPC.OSNMEMDATA1.setValue(getMemForAppCount("MemData1")));
        Writer.define(out, DefOsPropMPC.OSNMEMDATA2.setValue(getMemForAppCount("MemData2")));
        genOsProp_AppPeripheral(out);
	}

	@Override
	protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out) {
        Writer.define(out, DefOsPropMPC.OSNUSERISR.setValue(oilModel.getCat2Isrs().size()));
        Writer.define(out, DefOsProp.OSNISR.setValue(oilModel.getIsrCount()));
		
	}

	@Override
	protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out) {
		// core and hasTptimer carry over between iterations only in common-STM mode. There core
		// stays 0, so both passes read core 0's timer and name, and hasTptimer lets OSTPTIM be
		// written once. Without common STM, both are reset at the start of each pass.
		boolean hasTptimer = false;
	    int core = 0;
		for (int x = 0; x < 2; ++x){
	        // with a common STM, all cores use core 0's timer, defined once
	        if (!oilModel.isCommonSTMForMultiCore()){
	        	core = x;
	        	hasTptimer = false;
	        }

            String coreName = Model.CORE_NAMES[core];
            // tpActive is checked for the loop index x even when the timer comes from core 0. So
            // in common-STM mode, if only core 1 is active, core 0's timer define is still
            // written.
            if (oilModel.tpActive(x)) {
                Element e = oilModel.getTpTimer(core);
                String timer = null;
                if (null != e){
                    timer = oilModel.getFirstValueOrDefForContainedAttWithRelPath(e, "TimerHardware");
                }
                if (null != timer){
					if (!hasTptimer) {
                    	Writer.define(out, DefOsProp.OSTPTIM.setSuffix(timer).insert(2, coreName));
	                	hasTptimer = true;
					}
                    String freeze = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTpTimer(core), ModelUtil.path("TimerHardware", "Freeze"));
                    if (null != freeze && freeze.equals("TRUE")){
                        Writer.define(out, DefOsProp.OSTPTIMFREEZE.insert(2, coreName));
                    }
                }
            }
        }
	}

	@Override
	protected void genOsProp_ScheduleTable(PrintWriter out)
			throws SysgenException {
		super.genOsProp_ScheduleTable(out);
	}

	   /**
	     * {@inheritDoc}
	     */
	    @Override
	    protected void genTP_h(PrintWriter out) {
	        super.genTP_h(out);
	        // The cast means the model passed to the constructor must be a CachedModelMPC, or a
	        // ClassCastException is thrown here.
	        TPConfs tpConfs = ((CachedModelMPC)oilModel).getTPConfs();
	        if (tpConfs == null){
	            tpConfs = new TPConfs();
	        }

	        if (oilModel.isOsTPAlarms()){
	        	curGenVersionOsPropMPC.genOSTPALMSOFFS(out, tpConfs);
	        }
	    }

	/**
	 * Called from the constructor; the subclasses override it to return a plain VersionOsPropMPC
	 * instead of the v2 variant.
	 */
	protected VersionOsPropMPC getCurVerGenOsPropMPC() {
		return new VersionOsPropMPCv2(oilModel);
	}

	@Override
	protected VersionOsPropVx getVersionOsProp() {
		return  new VersionOsPropV2(oilModel, this);
	}

	   @Override
	    protected void ShedulerPolicy_FastTerminate(PrintWriter out) {
	        if (!oilModel.isFastTerm()){
	            Writer.define(out, DefOsProp.OSNOFASTTERMINATE);
	        }
	    }

	    /**
	     * Stops at the first application whose TRUSTED value is "TRUE". An application with four
	     * or more enabled peripherals still sets only the three flags.
	     */
	    protected void genOsProp_AppPeripheral(PrintWriter out){
	        boolean seenP1 = false;
	        boolean seenP2 = false;
	        boolean seenP3 = false;

	        for (Element app : oilModel.getSortedApps()){
	            String tp = oilModel.getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
	            if (null != tp && tp.equals("TRUE")){
	                break;
	            }
	            Vector<Element> atts = oilModel.getContainedAttsByRelPath(app, "Peripheral", false, true, false);
	            for (int x = atts.size() - 1; 0 <= x; --x){
	                Element pm = atts.get(x);
	                if (!BaseModel.getAttValue(pm).equals("TRUE")){
	                    atts.remove(pm);
	                }
	            }
	            seenP1 |= (1 <= atts.size());
	            seenP2 |= (2 <= atts.size());
	            seenP3 |= (3 <= atts.size());
	        }
	        Writer.defineIfSet(out, DefOsProp.OSPERIPHERALS0.setValue(seenP1));
	        Writer.defineIfSet(out, DefOsProp.OSPERIPHERALS1.setValue(seenP2));
	        Writer.defineIfSet(out, DefOsProp.OSPERIPHERALS2.setValue(seenP3));
	    }

        /**
         * For a target MCU value starting with MPC560, the name MemData0 (compared
         * case-insensitively) returns the non-trusted application count instead of the model's
         * per-name count. Any other name or target uses the model's count. Example: "memdata0" on
         * such a target takes getNonTrustedAppsCount(), while "MemData1" on the same target does
         * not.
         */
        private long getMemForAppCount(String name){
        	long value;
            if (BaseModel.getAttValue(this.oilModel.getTargetMcu()).startsWith("MPC560") && name.equalsIgnoreCase("memdata0")) {
        		value =  this.oilModel.getNonTrustedAppsCount();
            }else{
                value = this.oilModel.getMemForAppCount(name);
            }
            return value;
        }

}
