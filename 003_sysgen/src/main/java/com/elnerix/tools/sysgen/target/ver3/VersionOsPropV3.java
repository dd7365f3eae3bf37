/*
 * Supplies OS property values and defines for generated output from the shared model. ISR arrivals
 * come from ISRs with a time frame, and genOSNTPTSKARRIV writes task-arrival and resource-lock
 * counts that stay zero unless time protection is enabled.
 */
package com.elnerix.tools.sysgen.target.ver3;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionOsPropV3 extends VersionOsPropVx {
    public VersionOsPropV3(OilGenModel _model, GenOsProp _genOsProp) {
        super(_model, _genOsProp);
    }

    public int getOSNISRARRIV() {
    // Counts ISRs that the model reports as having a time frame.
    return oilModel.getIsrWithTimeFrame().size();
    }

    public void genOSNTPTSKARRIV(PrintWriter pOut) {
    	int OSNTPTSKARRIV = 0;
    	int ntskreslocktime = 0;
    	int nisrreslocktime = 0;
    	
    	// When time protection is off, all three counters stay 0, yet all three defines are still
    	// written below.
    	if (oilModel.isTimeProtection()) {
            OSNTPTSKARRIV = oilModel.getTaskWithTimeFrame().size();
            for (Element task : oilModel.getTaskList()) {
                // Each LOCKINGTIME entry under a task or ISR2 adds one to its total, e.g. two
                // tasks with 2 and 1 entries give 3.
                Vector<Element> locks = oilModel.model().getAttrs(task, "TIMING_PROTECTION.LOCKINGTIME", false);
                ntskreslocktime += locks.size();   
            }
        	for (Element isr : oilModel.getIsr2List()) {
                Vector<Element> locks = oilModel.model().getAttrs(isr, "TIMING_PROTECTION.LOCKINGTIME", false);
                nisrreslocktime += locks.size();   
        	}   
            
    	}          
    	
    	
    	Writer.define(pOut, DefOsProp.OSNTPTSKARRIV.setValue(OSNTPTSKARRIV));
        Writer.define(pOut, DefOsProp.OSNTPTSKRESLOCKS.setValue(ntskreslocktime));
        Writer.define(pOut, DefOsProp.OSNTPISRRESLOCKS.setValue(nisrreslocktime));
    }

	@Override
	public void genLoaclMessageOnly(PrintWriter _out, Model _modelLoc) {		
	}	
}
