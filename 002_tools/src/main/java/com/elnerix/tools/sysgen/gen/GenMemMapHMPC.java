package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenMemMapHMPC extends GenMemMapH{

	public GenMemMapHMPC(CachedModel model) {
		super(model);
	}
	
	/**
	 * VAR, VAR1 and VAR2 are paired with MemData0, MemData1 and MemData2. When the model reports
	 * the paired memory unused for this element, nothing is emitted for that set. Every other set
	 * goes straight to the base implementation.
	 */
	protected void genMemMapSections(PrintWriter stream, Element eSec,	SectionName set, Size[] sizeTab) {
		
		if(VAR.name.equals(set.name) && !((CachedModelMPC)oilModel).isMemForAppUsed("MemData0",eSec)){
			return; 
		}
		if(VAR1.name.equals(set.name) && !((CachedModelMPC)oilModel).isMemForAppUsed("MemData1",eSec)){
			return; 
		}
		if(VAR2.name.equals(set.name) && !((CachedModelMPC)oilModel).isMemForAppUsed("MemData2",eSec)){
			return; 
		}
		super.genMemMapSections(stream, eSec, set, sizeTab);
	}

	private void genVarSectionStartForNonTrustedAppGHS(PrintWriter stream){
	    // Both names are built by cutting secNameStack at its last quote and appending a suffix,
	    // so "\".x\"" yields "\".x_bss\"" and "\".x_data\"". This relies on initSectionName having
	    // added the closing quote; without it lastIndexOf returns -1 and substring throws.
	    String bss=secNameStack.substring(0,secNameStack.lastIndexOf("\""))+"_bss\"";
        String data=secNameStack.substring(0,secNameStack.lastIndexOf("\""))+"_data\"";
        Writer.pragma(stream,"ghs section data="+data);
        Writer.pragma(stream,"ghs section bss="+bss);
	}
	/**
	 * Resets the two sections to default in the reverse of the order in which the start method set
	 * them.
	 */
	private void genVarSectionStopForNonTrustedAppGHS(PrintWriter stream){
	    Writer.pragma(stream,"ghs section bss=default");
        Writer.pragma(stream,"ghs section data=default");
	}

	protected void initSectionName(Element eSec, String attrName, String attrNameBss) {
		super.initSectionName(eSec, attrName, attrNameBss);
		// Wraps the names the base class produced in quotes with a leading dot, so x becomes ".x"
		// including the quotes. Running after super means each value is wrapped exactly once per
		// call.
		secNameStack="\"."+ secNameStack+"\"";
		secNameBss="\"."+secNameBss+"\"";
	}
	
	/**
	 * Each compiler gets the same six sets. Only VAR_FAST depends on trusted: trusted applications
	 * get the small-data variant, and the others reuse the ordinary data or bss handling.
	 */
	protected void setSectionList() {
		clearSections();
		sections = new Vector<SectionName>();
		new CompilerCW(CONST			, sections,"const_type"  );
		new CompilerCW(VAR				, sections,"data_type"   );
		if(trusted) {
			new CompilerCW(VAR_FAST			, sections,"sdata_type");
		} else {
			new CompilerCW(VAR_FAST			, sections,"data_type");						
		}
		new CompilerCW(CONST_FAST		, sections,"sconst_type" );
		new CompilerCW(VAR1				, sections,"data_type"   );
		new CompilerCW(VAR2				, sections,"data_type"   );
		new CompilerDIAB(CONST			, sections,"CONST"  , null);
		new CompilerDIAB(VAR				, sections,"DATA"   , null);
		if(trusted) {
			new CompilerDIAB(VAR_FAST			, sections,"SDATA",null);
		} else {
			new CompilerDIAB(VAR_FAST			, sections,"DATA",null);
		}
        new CompilerDIAB(CONST_FAST     , sections,"SCONST" , null);
		new CompilerDIAB(VAR1				, sections,"DATA"   , null);
		new CompilerDIAB(VAR2				, sections,"DATA"   , null);
		new CompilerSimpleGHS(CONST         , sections,"const");
		new CompilerVarGHS(VAR              , sections,"bss");
		if(trusted) {
			new CompilerTrustedGHS(VAR_FAST         , sections,"sbss");
		} else {
			new CompilerVarGHS(VAR_FAST         , sections,"bss");						
		}
		new CompilerWithSdaGHS(CONST_FAST   , sections,"sdata2");	
		new CompilerVarGHS(VAR1             , sections,"bss");
		new CompilerVarGHS(VAR2             , sections,"bss");
	}
	
	/**
	 * After the base code sections, each compiler gets an OSHOOK writer (true) and an OSAPP writer
	 * (false). Then come writers for OSVECTORS, OSVECTORS2 and OSSTARTUP2, each bound to its
	 * compiler's Def.
	 */
	protected void setSectionCode() {
		super.setSectionCode();
		new CompilerHookAppCW("code_type", true);
		new CompilerHookAppDiab("CODE", true);
		new CompilerHookAppGhs("text=", true);
		new CompilerHookAppCW("code_type", false);
		new CompilerHookAppDiab("CODE", false);
		new CompilerHookAppGhs("text=", false);
		new CompilerVectorsStartupCwDiab(OSVECTORS,   DefOsPropMPC.OSCWPPC,   "code_type");
		new CompilerVectorsStartupCwDiab(OSVECTORS,   DefOsPropMPC.OSDIABPPC, "CODE");
		new CompilerVectorsStartupGhs(OSVECTORS);
		new CompilerVectorsStartupCwDiab(OSVECTORS2,  DefOsPropMPC.OSCWPPC,   "code_type");
		new CompilerVectorsStartupCwDiab(OSVECTORS2,  DefOsPropMPC.OSDIABPPC, "CODE");
		new CompilerVectorsStartupGhs(OSVECTORS2);
		new CompilerVectorsStartupCwDiab(OSSTARTUP2,  DefOsPropMPC.OSCWPPC,   "code_type");
		new CompilerVectorsStartupCwDiab(OSSTARTUP2,  DefOsPropMPC.OSDIABPPC, "CODE");
		new CompilerVectorsStartupGhs(OSSTARTUP2);
	}
	
	private class CompilerVectorsStartupGhs extends Compiler { 

		private CompilerVectorsStartupGhs(SectionName refSet) {
			super(refSet, new Vector<SectionName>());
			def = DefOsPropMPC.OSGHSPPC;
		}
		
		protected void startPragma(PrintWriter stream) {			
			super.startPragma(stream);			
			firstLine(stream, secNameStack);
			secondLine(stream);						
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);			
			firstLine(stream, "vletext");
			secondLine(stream);
		}

		private  void firstLine(PrintWriter stream, String compilName){
			// The Java escapes yield a line such as OSASM("    .section  \".vletext\", \"vax\"
			// "); so the section name and flags reach the assembler quoted inside the C string.
			Writer.println(stream, "OSASM(\"    .section  \\\"."+compilName+"\\\", \\\"vax\\\"    \");");
		}
		
		private  void secondLine(PrintWriter stream){
			Writer.println(stream, "OSASM(\"    .vle \");");
		}
	}
	
	
	private class CompilerVectorsStartupCwDiab extends Compiler { 
		private String pragmeStart; 
		private CompilerVectorsStartupCwDiab(SectionName refSet, Def def, String memType) {
			super(refSet, new Vector<SectionName>());
			pragmeStart="section "+memType;
			this.def=def;
		}

		protected void startPragma(PrintWriter stream) {			
			super.startPragma(stream);
			Writer.pragma(stream, pragmeStart+" \"."+secNameStack+"\"");
		}
		
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, pragmeStart);
		}
	}

	private class CompilerHookAppGhs extends CompilerHookApp{

		private CompilerHookAppGhs(String memName, boolean isHook) {
			super("ghs", memName, isHook);
			def=DefOsPropMPC.OSGHSPPC;
		}
	}

	private class CompilerHookAppDiab extends CompilerHookApp{

		private CompilerHookAppDiab(String memName, boolean isHook) {
			super("", memName, isHook);
			def=DefOsPropMPC.OSDIABPPC;
		}
	}

	private class CompilerHookAppCW extends CompilerHookApp{

		private CompilerHookAppCW(String memName, boolean isHook) {
			super("", memName, isHook);
			def=DefOsPropMPC.OSCWPPC;
		}
	}

	private class CompilerHookApp extends Compiler{

		protected String name;
		protected boolean isHook;
		protected String ghsDefault;
		
		/**
		 * The prefix is "ghs" for GHS and empty for CW and DIAB. For a GHS hook, name is "ghs
		 * section " and sectionType is "text=", giving start ghs section text=".oshook" and stop
		 * ghs section text=default. For a DIAB app writer, sectionType gains a trailing space,
		 * giving start section CODE ".appcode" and stop section CODE followed by a space, since
		 * ghsDefault is empty.
		 */
		private CompilerHookApp(String prefix, String memName, boolean isHook) {
			super(isHook?OSHOOK:OSAPP, new Vector<SectionName>());
			name=(0==prefix.length()?"":(prefix+" "))+"section ";
			this.sectionType = memName+(0==prefix.length()?" ":"");
			this.isHook=isHook;
			ghsDefault=0==prefix.length()?"":"default";
		}

		protected void startPragma(PrintWriter stream) {			
			super.startPragma(stream);
			Writer.pragma(stream, name+sectionType+(isHook?"\".oshook\"":"\".appcode\""));
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, name+sectionType+ghsDefault);			
		}
	}


	private class CompilerWithSdaGHS extends Compiler {
		private CompilerWithSdaGHS(SectionName refSet, Vector<SectionName> sections,	String sectionType) {
			super(refSet, sections);
			this.sectionType = sectionType; 
			def=DefOsPropMPC.OSGHSPPC;
		}
		
		/**
		 * The small-data region is opened after the section is selected and closed before the
		 * section returns to default, so start and stop nest.
		 */
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			Writer.pragma(stream, "ghs section "+sectionType+"="+secNameStack);
            Writer.pragma(stream, "ghs startsda");
		}
		
		protected void stopPragma(PrintWriter stream) {
            super.stopPragma(stream);
            Writer.pragma(stream, "ghs endsda");
			Writer.pragma(stream, "ghs section "+sectionType+"=default");
		}		
	}
	
	private class CompilerVarGHS extends Compiler {
		private CompilerVarGHS(SectionName refSet, Vector<SectionName> sections, String sectionType) {
			super(refSet, sections);
			this.sectionType = sectionType; 
			def=DefOsPropMPC.OSGHSPPC;
		}
	
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			genVarSectionStartForNonTrustedAppGHS(stream);
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			genVarSectionStopForNonTrustedAppGHS(stream);
		}		
	}

	private class CompilerTrustedGHS extends Compiler {
		private CompilerTrustedGHS(SectionName refSet, Vector<SectionName> sections, String sectionType) {
			super(refSet, sections);
			this.sectionType = sectionType; 
			def=DefOsPropMPC.OSGHSPPC;
		}
		
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			// The sdata section takes the stack name and the sbss-type section takes the bss name.
			// Both are closed in reverse order after endsda.
			Writer.pragma(stream, "ghs section sdata="+secNameStack);
			Writer.pragma(stream, "ghs section "+ sectionType + "=" + secNameBss);
			Writer.pragma(stream, "ghs startsda");
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "ghs endsda");
			Writer.pragma(stream, "ghs section "+ sectionType +"=default");
			Writer.pragma(stream, "ghs section sdata=default");
		}		
	}


	private class CompilerSimpleGHS extends Compiler {
		private CompilerSimpleGHS(SectionName refSet, Vector<SectionName> sections, String sectionType) {
			super(refSet, sections);
			this.sectionType = sectionType; 
			def=DefOsPropMPC.OSGHSPPC;
		}
		
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			Writer.pragma(stream, "ghs section "+sectionType+"="+secNameStack);
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "ghs section "+sectionType+"=default");
		}		
	}

	
	private class CompilerDIAB extends Compiler {

		String options;
		private CompilerDIAB(SectionName refSet, Vector<SectionName> sections, String sectionType, String options) {
			super(refSet, sections);
			this.sectionType = sectionType;
			this.options = options;
			def=DefOsPropMPC.OSDIABPPC;
		}
		
		protected void startPragma(PrintWriter stream) {
			boolean stackRenamed = false, bssRenamed = false;
			super.startPragma(stream);
			String compilerOptions = options;
			if (null != compilerOptions) {
				Writer.pragma(stream, compilerOptions);
			}
			if (!secNameStack.endsWith("_data\"") && sectionType.equals("DATA")) {
				// The suffix goes before the closing quote, which is found with lastIndexOf.
				secNameStack = secNameStack.substring(0, secNameStack.lastIndexOf("\"")) + "_data\"";
				stackRenamed = true;
			}
			if (!secNameBss.endsWith("_bss\"") && sectionType.equals("DATA")) {
				secNameBss = secNameBss.substring(0, secNameBss.lastIndexOf("\"")) + "_bss\"";
				bssRenamed = true;
			}
			Writer.pragma(stream, "section "+ sectionType +" " + secNameStack + " " + secNameBss);
			if (stackRenamed) {
				// The name is cut back at the suffix just added, putting the closing quote back
				// exactly where it was.
				secNameStack = secNameStack.substring(0, secNameStack.lastIndexOf("_data\"")) + "\"";
			}
			if (bssRenamed) {
				secNameBss = secNameBss.substring(0, secNameBss.lastIndexOf("_bss\"")) + "\"";
			}			
		}
		
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "section "+sectionType);
			if (null != options) {
				Writer.pragma(stream, options.replace('8', '0'));
			}
		}		
	}
	private class CompilerCW extends Compiler {
		private CompilerCW(SectionName refSet, Vector<SectionName> sections, String sectionType) {
			super(refSet, sections);
			this.sectionType = sectionType; 
			def=DefOsPropMPC.OSCWPPC;
		}
		
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			Writer.pragma(stream, "section "+sectionType+" "+secNameStack + " "+secNameBss);
		}

		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "section "+sectionType);
		}		
	}
}
