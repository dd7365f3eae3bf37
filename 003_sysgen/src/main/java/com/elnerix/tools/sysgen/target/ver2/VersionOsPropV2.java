/*
 * Supplies OS property values and defines for generated output, using the shared model held by the
 * base class. ISR arrival counting relies on COUNTLIMIT, and local-message support is tied to
 * whether any MESSAGE objects exist.
 */
package com.elnerix.tools.sysgen.target.ver2;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionOsPropVx;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

public class VersionOsPropV2 extends VersionOsPropVx  {

    public VersionOsPropV2(OilGenModel _model, GenOsProp genOsProp) {
        super(_model, genOsProp);
    }

    /**
     * Counts ISR objects that getObjectsGT returns for TIMING_PROTECTION.COUNTLIMIT with threshold
     * 0.
     */
    public int getOSNISRARRIV() {
        return oilModel.model().getObjectsGT("ISR","TIMING_PROTECTION.COUNTLIMIT", 0).size(); 
    }

    /**
     * Writes nothing, so no task-arrival define is emitted here.
     */
    public void genOSNTPTSKARRIV(PrintWriter out){}


	@Override
	public void genLoaclMessageOnly(PrintWriter out, Model modelLoc) {
		// LOCALMESSAGESONLY is defined only when the model holds at least one MESSAGE object.
		if (modelLoc.getObjects("MESSAGE").size()>0) {
			Writer.define(out, Define.LOCALMESSAGESONLY);
		} 		
	}
	
}
