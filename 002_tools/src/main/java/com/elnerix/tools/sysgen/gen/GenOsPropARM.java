/*
 * Writes ARM-specific OS property defines by overriding the section hooks of GenOsProp; each hook
 * takes the PrintWriter and reads the cached model. Two version helpers come from factory methods.
 * getCurVerGenOsPropARM runs once in the constructor, and its result serves the TP alarm offsets
 * in genTP_h. getVersionOsProp returns a new VersionOsPropV2 on each call. Section regions,
 * memory-data counts, peripheral flags, ISR counts and per-core timer defines are all derived from
 * the model at generation time.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropARM;
import com.elnerix.tools.sysgen.gen.ver2.VersionOsPropARMv2;
import com.elnerix.tools.sysgen.gen.ver2.VersionOsPropV2;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.conf.TPConfs;
import com.elnerix.tools.sysgen.verif.VerifierARM;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenOsPropARM extends GenOsProp{

	protected static final String noAppError = "ERROR: No application in ";
    /**
     * Set by the constructor and used only by genTP_h.
     */
    protected VersionOsPropARM curGenVersionOsPropARM = null;

	public GenOsPropARM(CachedModel model) {
		super(model);
		// The helper is built only after the superclass constructor has returned, and genTP_h
		// relies on this field being non-null.
		curGenVersionOsPropARM = getCurVerGenOsPropARM();
	}
	
	@Override
	public int getOsTaskCount() {
		   // Counts every task in the model, with no per-core split and no filtering.
		   return oilModel.getTasks().size();
	}
	/**
     * Generates the application target defines for ARM
     */
	@Override
	protected void genOsProp_App_Target(PrintWriter out) {
        // Only sections with a non-negative region start get defines. A start of -1, for example,
        // skips both the address and the size define for that section, and sizes are written in
        // hex like addresses.
        for (VerifierARM.SectionDef sec : VerifierARM.sectionDefs){
            if (sec.region.start >= 0){
                Writer.define(out, sec.addrDef.setValue(CachedModelARM.toHexString(sec.region.start)));
                Writer.define(out, sec.sizeDef.setValue(CachedModelARM.toHexString(sec.region.size)));
            }
        }
        Writer.define(out, DefOsPropARM.OSNMEMDATA0.setValue(oilModel.getMemForAppCount("MemData0")));
        Writer.define(out, DefOsPropARM.OSNMEMDATA1.setValue(oilModel.getMemForAppCount("MemData1")));
        Writer.define(out, DefOsPropARM.OSNMEMDATA2.setValue(oilModel.getMemForAppCount("MemData2")));
        genOsProp_AppPeripheral(out);
	}

	@Override
	protected void genOsProp_Counters_Alarms_ISRCount(PrintWriter out) {
        Writer.define(out, DefOsPropARM.OSNUSERISR.setValue(oilModel.getCat2Isrs().size()));
        Writer.define(out, DefOsProp.OSNISR.setValue(oilModel.getIsrCount()));
		
	}

	@Override
	protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out) {
        // Covers only the first two entries of Model.CORE_NAMES. Each core with TP active and a
        // TimerHardware value gets an OSTPTIM define with that value as suffix. It also gets
        // OSTPTIMFREEZE when the nested Freeze value is exactly "TRUE".
        for (int x = 0; x < 2; ++x) {
            String coreName = Model.CORE_NAMES[x];
            if (oilModel.tpActive(x)) {
                Element e = oilModel.getTpTimer(x);
                String timer = null;
                if (null != e){
                    timer = oilModel.getFirstValueOrDefForContainedAttWithRelPath(e, "TimerHardware");
                }
                if (null != timer){
                    Writer.define(out, DefOsProp.OSTPTIM.setSuffix(timer).insert(2, coreName));
                    // Looks the timer element up again instead of reusing e. e cannot be null
                    // here, because timer was read from it.
                    String freeze = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getTpTimer(x), ModelUtil.path("TimerHardware", "Freeze"));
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
		// Adds nothing to the inherited schedule table output.
		super.genOsProp_ScheduleTable(out);
	}

	   /**
	     * {@inheritDoc}
	     */
	    @Override
	    protected void genTP_h(PrintWriter out) {
	        super.genTP_h(out);
	        TPConfs tpConfs = oilModel.getTPConfs();
	        // A missing configuration is replaced by an empty TPConfs, so the helper never
	        // receives null. The offsets are written only when TP alarms are enabled.
	        if (tpConfs == null){
	            tpConfs = new TPConfs();
	        }

	        if (oilModel.isOsTPAlarms()){
	        	curGenVersionOsPropARM.genOSTPALMSOFFS(out, tpConfs);
	        }
	    }

	protected VersionOsPropARM getCurVerGenOsPropARM() {
		return new VersionOsPropARMv2(oilModel);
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
	     * Scans applications in sorted order and sets seenPn when any scanned application has at
	     * least n Peripheral attributes whose value is "TRUE". The first trusted application ends
	     * the scan, so applications sorted after it are never examined. Example: enabled counts of
	     * 0 and 2 set P1 and P2 but not P3.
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
	            // Iterates from the end so that each removal never shifts an index still to be
	            // visited.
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


}
