package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.Model;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenCfgHMPC extends GenCfgH {
	/**
	 * Opens the code section and then the constant section; the stop array closes them in reverse,
	 * keeping the sections nested.
	 */
	private static final String[] cfgHMpcStartPragmaNames = new String[] {
			"APP_START_SEC_CODE", "OS_START_SEC_CONST_UNSPECIFIED" };

	private static final String[] cfgHMpcStopPragmaNames = new String[] {
			"OS_STOP_SEC_CONST_UNSPECIFIED", "APP_STOP_SEC_CODE" };

	public GenCfgHMPC(CachedModel model) {
		super(model);
		cfgHStartPragmaNames = cfgHMpcStartPragmaNames;
		cfgHStopPragmaNames = cfgHMpcStopPragmaNames;
		
	    // Set once during construction, so every later Writer call uses these section names.
	    Writer.setSections("CONST", "VAR", "NONCACHEABLE");
	}
	
	@Override
	public void genApps_SegStart_End(PrintWriter out) {
	    // Skips all output unless isMPAllowed() holds and OSNNOTTRUSTEDAPPS is above zero.
	    if (oilModel.isMPAllowed() &&
	        DefOsProp.OSNNOTTRUSTEDAPPS.getIntValue() > 0) {
	        Array var;
	        Vector vec ;
	        Element el;
	        String nameApp;
		    Writer.rem(out, "Application data section addresses");
		    int i, nbApps = oilModel.getNonTrustedAppsCount();
		    // Indexes 0 to nbApps-1 of the sorted vector; fewer elements make elementAt throw
		    // ArrayIndexOutOfBoundsException.
		    vec = oilModel.getSortedApps();
		    for (i = 0; i < nbApps; i++) {
		        el = (Element) vec.elementAt (i);
		        nameApp = BaseModel.getObjName (el);
			    // Each region OSNMEMDATA0 to OSNMEMDATA2 is tested on its own. A region that is an
			    // integer above zero adds extern start and end char symbols. Region 0 calls the
			    // one-argument name getters, while regions 1 and 2 pass their index.
			    if (DefOsPropMPC.OSNMEMDATA0.isInt() &&
		            DefOsPropMPC.OSNMEMDATA0.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
		                            CachedModelMPC.getNameApplStart(i),
		                            nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
		                            CachedModelMPC.getNameApplEnd(i),
		                            nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
			    if (DefOsPropMPC.OSNMEMDATA1.isInt() &&
		            DefOsPropMPC.OSNMEMDATA1.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
			                        CachedModelMPC.getNameApplStart(i, 1),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
			                        CachedModelMPC.getNameApplEnd(i, 1),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
			    if (DefOsPropMPC.OSNMEMDATA2.isInt() &&
		            DefOsPropMPC.OSNMEMDATA2.getIntValue() > 0) {
				    var = new Array(DataType.CHAR, 
			                        CachedModelMPC.getNameApplStart(i, 2),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
				    var = new Array(DataType.CHAR, 
			                        CachedModelMPC.getNameApplEnd(i, 2),
			                        nameApp, 0, null);
				    Writer.extern(out, var, 0);
			    }
		    }
        }
    }


	@Override
	protected void genAppVariable(PrintWriter out, int cpt, 
	                            String name, Element el) throws SysgenException {
		// With an ID of 5 from mkObjId the value is ((ApplicationType)5).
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
		// DEC or FIT maps OSISR<irqName>() to OSISR<categName>ISR(<irqName>), and EXTERNAL maps it
		// to the DISP form. For example, irq T1 in category 1 on FIT gives OSISR1ISR(T1). A null
		// or unknown channel writes no define, but OS_isr_<irqName> is still declared.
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
	 * Deliberately empty, so the hook writes nothing.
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
		// Example: field G and message ID 0 give G (OsMessages[0].msgFlag).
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
	            // Each returned name becomes the input of the next level, so order follows
	            // getCat2IsrLevels.
	            name = genStackNextIPL(out, name, 
                       (CachedModel.IsrLevel)it.next(), cpuId);
	        }
	    
	        // --- TimingProtection Timer
	        if (oilModel.tpActive(cpuId)) {
	            // The TP timer is added as one more level, built from its priority cast to int and
	            // getTPTimerStackSize().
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
	    // Uses cpt as received: name Fn and cpt 0 give FnID defined as
	    // ((TrustedFunctionIndexType)0).
	    return new Def(trustedFctName+"ID", "Trusted function ID")
			.setValue("((TrustedFunctionIndexType)"+(cpt++)+")");
	}
	
	private void genStackIsrTpTimer(PrintWriter out, 
	                                           String prefix, int cpuId) {
		// Called with BOS or TOS. cpuId must be a valid index into Model.CORE_NAMES.
		genIsrBosTos(out,"_TPTimer_",(int)oilModel.getTPIsrPrio(cpuId), 
				"stack " 
				+ prefix 
				+ " for TPTimer" + Model.CORE_NAMES[cpuId], 
				prefix, cpuId);
	}
}
