/*
 * Generates the MPC5560 parts of the configuration header and stack C file. It emits extern char
 * symbols marking each application's section bounds and one stack array per task or ISR with a
 * define for its bottom of stack. When memory protection is on, each stack extern is wrapped in
 * section start and stop defines, each followed by an include of osmemmap.h. genStackTaskIsr_c
 * switches to the OSSTACK section before the inherited stack output and back to the OS section
 * after it. Two inherited hooks are overridden to emit nothing.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgHMPC;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenCfgC;
import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Var;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class GenCfgHMPC5560 extends GenCfgHMPC {

	public GenCfgHMPC5560(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected void genAppSection(PrintWriter hOut, String name) {
		// The _f_<name> and _e_<name>_end symbols bracket the application's section and are
		// written only as extern char declarations.
		Array _f_AppName = new Array(DataType.CHAR, "_f_"+name, null, 0, null);
		Writer.extern(hOut, _f_AppName, 0);
		Array _e_AppName = new Array(DataType.CHAR, "_e_"+name+"_end", null, 0, null);
		Writer.extern(hOut, _e_AppName, 0);
	}

	@Override
	protected void genApps_SegStart_End(PrintWriter hOut) {
	}

	/**
	 * The element count is the stack size name divided by 4, one OSDWORD per four bytes; the array
	 * is named Os<name>Stack.
	 */
	public static Array getOsStackForRunnable(String name) {
		return new Array(DataType.OSDWORD, "Os"+name+"Stack", null, 0, getStkName(name)+"/4");
	}

	@Override
	protected void genStackBos(PrintWriter hOut, String name, String namePrevRunable, boolean isTask) {
		Var stack = getOsStackForRunnable(name);
		// The order is needed: start define, extern, stop define, so the stack array lands inside
		// that application's 32-bit variable section. The bos define then takes the array name as
		// its value.
		genSectionStack(hOut, name, isTask, true, oilModel);
		Writer.extern(hOut, stack, 0);
		genSectionStack(hOut, name, isTask, false, oilModel);
		Define.Def bos = new Define.Def(GenCfgC.getBosName(name), name+" bos");
		bos = bos.setValue(stack.getName());
		Writer.define(hOut, bos);		
	}

	public static void genSectionStack(PrintWriter hOut, String name, boolean isTask, boolean isStart, OilGenModel model) {
		// With memory protection off nothing is written. The define is the owning TASK or ISR
		// object name plus _START_SEC_VAR_32BIT or _STOP_SEC_VAR_32BIT, and osmemmap.h is included
		// right after it.
		if( model.isMemProtection() ) {
			String sectionEx = (isStart) ? "_START_SEC_VAR_32BIT" : "_STOP_SEC_VAR_32BIT";
			Element app = model.getApp(isTask ? "TASK" : "ISR", name);
			String appName = ModelBase.getObjName(app);
			Define.Def secStart = new Define.Def(appName + sectionEx, null);
			Writer.define(hOut, secStart);		
			hOut.println("#include <osmemmap.h>");		
		}
	}

	@Override
	protected void genStackTaskIsr_c(PrintWriter cOut) {
		Define.Def def;
		def = new Define.Def("OSSTACK_START_SEC_VAR_UNSPECIFIED", null);
		Writer.define(cOut, def);		
		GenMemMapH.genOsSection(cOut);
		super.genStackTaskIsr_c(cOut);
		def = new Define.Def("OS_START_SEC_VAR_UNSPECIFIED", null);
		Writer.define(cOut, def);		
		GenMemMapH.genOsSection(cOut);	
	}

	@Override
	protected void genStackIsr(PrintWriter cOut, String pointer) {
		// ISR2 stacks are emitted only with memory protection. Each ISR's top-of-stack name
		// becomes the pointer passed to the next genStack call, so the stacks chain in list order.
		for( Element isr : oilModel.getIsr2List() ) {
			String name = ModelBase.getObjName(isr);
			if( oilModel.isMemProtection() ) {
				genOsStackSize(cOut, isr);
				genStack(cOut, name, pointer, false);
				pointer = GenCfgC.getTosName(name);
			}
		}
	}

	@Override
	protected void genIsrEntryAndId(PrintWriter out) {
	}
}
