package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropARM;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.Model;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenCfgHARM extends GenCfgH {
	/**
	 * Opens the code section first and then the constant section; the stop array closes them in
	 * reverse order, so the sections nest.
	 */
	private static final String[] cfgHArmStartPragmaNames = new String[] {
			"APP_START_SEC_CODE", "OS_START_SEC_CONST_UNSPECIFIED" };
	
	private static final String[] cfgHArmStopPragmaNames = new String[] {
			"OS_STOP_SEC_CONST_UNSPECIFIED", "APP_STOP_SEC_CODE" };

	public GenCfgHARM(CachedModel model) {
		super(model);
		cfgHStartPragmaNames = cfgHArmStartPragmaNames;
		cfgHStopPragmaNames = cfgHArmStopPragmaNames;
		
	    // Section names are set on Writer during construction, so they are in place before any
	    // output is written.
	    Writer.setSections("CONST", "VAR", "NONCACHEABLE");
	}

	@Override
	public void genApps_SegStart_End(PrintWriter out) {
	    // Nothing is written unless isMPAllowed() holds and OSNNOTTRUSTEDAPPS is positive.
	    if (oilModel.isMPAllowed() &&
	        DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue() > 0) {
	        Array var;
	        Vector vec ;
	        Element el;
	        String nameApp;
		    Writer.rem(out, "Application data section addresses");
		    int i, nbApps = oilModel.getNonTrustedAppsCount();
		    // Only the first nbApps entries of the sorted list are visited. A shorter vector makes
		    // elementAt throw ArrayIndexOutOfBoundsException.
		    vec = oilModel.getSortedApps();
		    for (i = 0; i < nbApps; i++) {
		        el = (Element) vec.elementAt (i);
		        nameApp = BaseModel.getObjName (el);
			    // Regions OSNMEMDATA0 to OSNMEMDATA2 are checked independently. Each region whose
			    // property is an integer above zero adds an extern start symbol and an extern end
			    // symbol, so an application gets zero to six declarations.
			    if (DefOsPropARM.OSNMEMDATA0.isInt() &&
		            DefOsPropARM.OSNMEMDATA0.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
		                            CachedModelARM.getNameApplStart(i),
		                            nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
		                            CachedModelARM.getNameApplEnd(i),
		                            nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
			    if (DefOsPropARM.OSNMEMDATA1.isInt() &&
		            DefOsPropARM.OSNMEMDATA1.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
			                        CachedModelARM.getNameApplStart(i, 1),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
			                        CachedModelARM.getNameApplEnd(i, 1),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
			    if (DefOsPropARM.OSNMEMDATA2.isInt() &&
		            DefOsPropARM.OSNMEMDATA2.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
			                        CachedModelARM.getNameApplStart(i, 2),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
			                        CachedModelARM.getNameApplEnd(i, 2),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
		    }
        }
    }

	@Override
	protected void genAppVariable(PrintWriter out, int cpt, 
	                            String name, Element el) throws SysgenException {
		// Casts the ID built by mkObjId, so an ID of 3 yields ((ApplicationType)3).
		Def def = new Def(name, "Application ID");
		def.setValue("((ApplicationType)" +
		             oilModel.mkObjId("OBJECT_APPLICATION", cpt, el) + ")");
		Writer.define(out, def);
	}

	@Override
	protected void genIrqCh(PrintWriter out, 
	                        Element pointedIrqElem, 
	                        String irqName, 
	                        String categName) {
		final String irq = "IrqChannel";
		String ch = oilModel.getFirstValueOrDefForContainedAttWithRelPath(pointedIrqElem,irq);
		Def def = new Def("OSISR"+irqName+"()", irq + " is " + ch);
		// DEC and FIT give the ISR form and EXTERNAL gives the DISP form. A null or other channel
		// writes no macro, but the extern OS_isr_ declaration below is still written. Example:
		// irqName Can0, categName 2 and channel EXTERNAL map OSISRCan0() to OSISR2DISP(Can0).
		if (null != ch) {
			if  (  ch.equals("DEC") 
				|| ch.equals("FIT")) {
				Writer.define(out, def.setValue("OSISR"+categName+"ISR("+irqName+")"));
			}
			else
			if (ch.equals("EXTERNAL")) {
				Writer.define(out, def.setValue("OSISR"+categName+"DISP("+irqName+")"));
			}
		}
		Func fct = new Func(DataType.VOID,"OS_isr_"+irqName,
				"irq: "+irqName+"; channel: "+ch+"; category: "+categName) ;
		fct.addArgs(DataType.VOID, null);
		Writer.extern(out,fct, 0);
	}

	/**
	 * Empty override: nothing is written when this hook is called.
	 */
	@Override
	protected void genIsrEntryAndId(PrintWriter out) {
	}

	@Override
	protected void genIsrType(PrintWriter out, String isrName, int cpt,
	                          Element el) throws SysgenException {
		Def def = new Def(isrName,"ISR ID");
		def.setValue("((ISRType)" + 
		    oilModel.mkObjId("OBJECT_ISR", cpt, el) + ")");
		Writer.define(out, def);
	}

	@Override
	protected void genNotificationFlagName(PrintWriter out, int cptMsg,
			String msgName, String notifName, String osMsgField) {
		// Example: osMsgField F and message ID 2 give F (OsMessages[2].msgFlag).
		Writer.define(out, new Def(notifName, msgName).
				setValue(osMsgField+" (OsMessages[" 
				+ oilModel.getMsgId(msgName) + "].msgFlag)"));
	}

	@Override
	protected void genStackIsr(PrintWriter out, String name, int cpuId)
		throws SysgenException {
		// --- Internal interrupts
	    if (oilModel.isMPAllowed()) {
	        Iterator it = oilModel.getCat2IsrLevels(cpuId).iterator();
	        while (it.hasNext()) {
	            // The name returned by each call is passed into the next, chaining the levels in
	            // iterator order.
	            name = genStackNextIPL(out, name, 
                       (CachedModel.IsrLevel)it.next(), cpuId);
	        }
	    
	        // --- TimingProtection Timer
	        if (oilModel.tpActive(cpuId)) {
	            // The timer level pairs the TP ISR priority, cast to int, with
	            // getTPTimerStackSize(). Its returned name is discarded.
	            int prio = (int)oilModel.getTPIsrPrio(cpuId);
	            CachedModel.IsrLevel lvl = 
	              oilModel.new IsrLevel(prio, oilModel.getTPTimerStackSize());
	            genStackNextIPL(out, name, lvl, cpuId);
	        }
	        genStackIsrBos(out, cpuId);
	        genStackIsrTos(out, cpuId);
	    }
	}

	@Override
	protected void genStackIsrBosTpTimer(PrintWriter out, int cpuId) {
	    genStackIsrTpTimer(out,"BOS",cpuId);
	}

	@Override
	protected void genStackIsrTosTpTimer(PrintWriter out,int cpuId) {
	    genStackIsrTpTimer(out,"TOS",cpuId);
	}
	
	@Override
	protected void genStackTos(PrintWriter out, String stackName) {
		super.genStackTos_common(out,stackName,true);
	}

	@Override
	protected Def genTrustedFunctionID_h(String trustedFctName,int cpt) {
	    // The value is cpt as passed: name Fn with cpt 3 gives FnID defined as
	    // ((TrustedFunctionIndexType)3).
	    return new Def(trustedFctName+"ID", "Trusted function ID")
			.setValue("((TrustedFunctionIndexType)"+(cpt++)+")");
	}
	
	private void genStackIsrTpTimer(PrintWriter out, 
	                                           String prefix, int cpuId) {
		// prefix is BOS or TOS from the two overrides above. cpuId must index Model.CORE_NAMES,
		// which supplies the description suffix.
		genIsrBosTos(out,"_TPTimer_",(int)oilModel.getTPIsrPrio(cpuId), 
				"stack " 
				+ prefix 
				+ " for TPTimer" + Model.CORE_NAMES[cpuId], 
				prefix, cpuId);
	}
}
