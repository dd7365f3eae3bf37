package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.ModelBase;

import java.io.PrintWriter;
import java.util.HashMap;

import org.w3c.dom.Element;

public abstract class GenMemMapH extends GenOsFile {

	public static class SectionName{
		public String name;
		public String rem;
		
		public SectionName(String name, String rem) {
			this.name = name;
			this.rem = rem;
		}

		/**
		 * This overload takes a String and does not override Object.equals; it compares this
		 * section's name with the text given, as in CONST.equals(sec).
		 */
		public boolean equals(String name){
			return this.name.equals(name);
		}
	}
		
	protected static final SectionName VAR_FAST = new SectionName("VAR_FAST", " --- FAST DATA (in direct page)  --- ");
	protected static final SectionName VAR = new SectionName("VAR",  " --- var DATA (in RAM or paged RAM) --- ");
	/**
	 * VAR1 and VAR2 are not in the default getSectionsList, but getOsSecNameMap still gives them
	 * names.
	 */
	protected static final SectionName VAR1 = new SectionName("VAR1", " --- var DATA (in memory region #1) --- ");
	protected static final SectionName VAR2 = new SectionName("VAR2", " --- var DATA (in memory region #2) --- ");
	protected static final SectionName CONST = new SectionName("CONST", " --- CONST DATA --- ");
	protected static final SectionName CONST_FAST = new SectionName("CONST_FAST", " --- FAST CONST DATA (in RAM or paged RAM) --- ");
	
	
	/**
	 * initSectionName sets secNameStack; secNameBss is set only on the trusted-app VAR_FAST path.
	 */
	protected String secNameStack;
	protected String secNameBss;

	protected Define.Def MEMMAP_ERROR = new Define.Def("MEMMAP_ERROR", null);
	
	public GenMemMapH(OilGenModel _model) {
		super(_model);
	}


	@Override
	protected String getImplName() {
		return "Memory map file";
	}

	@Override
	public void generateOsFile(PrintWriter out) {
		genOsSection(out);
		for(Element app : oilModel.getAppListSorted()){
			genMemMapItem(out, app);
		}
		
		// The endif closes the one chain opened by the first app; with no apps nothing was opened,
		// so nothing is closed.
		if (!oilModel.getAppListSorted().isEmpty())
			Writer.endif(out);
	}

	public static void genOsSection(PrintWriter out) {
		out.println("#include    \"ossections.h\"" + ModelBase.EOL);
	}
	
	
	
	public class Size{
		protected String type;
		protected String ext;
		public boolean paged;
		
		public String type(){return type;}
		/**
		 * For example, ("16","BIT") gives "16BIT" and ("U","NSPECIFIED") gives "UNSPECIFIED".
		 */
		public String name(){return type+ext;}
		
		public Size(String inType, String inExt) {
			type = inType;
			ext = inExt;
			paged = false;
		}
		
		public Size(String inType, String inExt, boolean inPaged) {
			type = inType;
			ext = inExt;
			paged = inPaged;
		}
		
	}

	protected void genMemMapItem(PrintWriter out, Element app) {
	
		SectionName[] secNames = getSectionsList();
		
		for(SectionName sec : secNames){
				
			Size[] sizes = {
					new Size("8", "BIT"), 
					new Size("16", "BIT"), 
					new Size("32", "BIT"),	
					new Size("U", "NSPECIFIED")
				};
			
			genMemMapSections(out, app, sec, sizes);
		}
	}
	
	protected void genMemMapSections(PrintWriter out, Element app, SectionName sec, Size[] sizes){
		Writer.rem(out, sec.rem);
		for(Size size : sizes){
			genMemMapSection(out, app, sec.name, size);
		}
	}
	
	protected SectionName[] getSectionsList(){
		// CONST must stay first, because the chain's opening #if is written at the first app's
		// CONST 8-bit start.
		SectionName[] secNames = 
			{
					CONST, VAR, VAR_FAST, CONST_FAST
			};
		return secNames;
	}
	
	protected void genMemMapSection(PrintWriter out, Element app, String sec, Size size){
		// Emits an "#if defined" (first block) or "#elif defined" branch for the section start macro
		// and an "#elif defined" branch for the stop macro; each undefines its macro and MEMMAP_ERROR
		
		String name = ModelBase.getObjName(app);
		
        final String START_SEC = "_START_SEC_";
        final String STOP_SEC = "_STOP_SEC_";
										
		// For app "App1", section "VAR" and size 16BIT this gives "App1_START_SEC_VAR_16BIT" and
		// "App1_STOP_SEC_VAR_16BIT".
		String secStart = name + START_SEC + sec + "_" + size.name();
		String secStop = name + STOP_SEC + sec + "_" + size.name();
		
		
		// Only the first app's non-paged 8-bit CONST start opens the chain with #if defined; every
		// other start and every stop is an #elif.
		if(oilModel.getAppListSorted().elementAt(0).equals(app)
				&& CONST.equals(sec) && "8".equals(size.type()) && !size.paged)
			Writer.if_defined(out, new Define.Def(secStart, null));
		else
			Writer.elif(out, new Define.Def(secStart, null));
		
		genUndef(out, secStart);
		genPragmaStart(out, app, sec, size);
	
		Writer.elif(out, new Define.Def(secStop, null));
		
		genUndef(out, secStop);

		genPragmaStop(out, app, sec, size);
	}
	
	protected void genUndef(PrintWriter out, String secStart){
		Writer.undef(out, new Define.Def(secStart, null));
		Writer.undef(out, MEMMAP_ERROR);
	}
	
	protected abstract void genPragmaStart(PrintWriter out, Element app, String sec, Size size);
		
	protected abstract void genPragmaStop(PrintWriter out, Element app, String sec, Size size);
	
	protected void initSectionName(Element app, String sec, String type){
		secNameStack = getOsSecName(app, sec,  type);
		// A trusted app's VAR_FAST section swaps the map name for "sapp_v<type>_data" and also
		// sets the bss name.
		if(VAR_FAST.equals(sec) && oilModel.isTrustedApp(app)){
			setSectionNameForTrustedApp(type);
		}
	}
	
	// section names used for trusted applications
	protected void setSectionNameForTrustedApp(String type) {
		secNameStack = "sapp_v" + type + "_data";
		secNameBss = "sapp_v" + type + "_bss";
	}

	// maps each section kind to its section name
	protected HashMap<String, String> getOsSecNameMap(int appNbr, String type){
		// For example, app number 2 with type "16" maps VAR to "app2_v16", VAR1 to "app2_v16_1"
		// and CONST to "sapp_c16".
		HashMap<String, String> res = new HashMap<String, String>(); 
		
		res.put(CONST.name, getConstSectionName(type));
		res.put(VAR.name, getVarSectionName(appNbr, type));
		res.put(VAR_FAST.name, getVarSectionName(appNbr, type));
		res.put(CONST_FAST.name, getConstFastSectionName(type));
		
		res.put(VAR1.name, getVarSectionName(appNbr, type) + "_1");
		res.put(VAR2.name, getVarSectionName(appNbr, type) + "_2");
		
		return res;
	}
	
	protected String getConstSectionName(String type){
		return "sapp_c" + type;
	}
	
	protected String getConstFastSectionName(String type){
		return "sapp_fc" + type;
	}
	
	protected String getVarSectionName(int appNbr, String type){
		return	"app" + appNbr + "_v" + type;
	}
	
	private String getOsSecName(Element app, String sec, String type) {
		// The app's position in the sorted list is its app number; a section name absent from the
		// map yields null.
		return getOsSecNameMap(
				oilModel.getAppListSorted().indexOf(app), 
				type
		)
		.get(sec);
	}
	
}
