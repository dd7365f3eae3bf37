/*
 * Writes a memory-map header as one #if defined/#elif chain, closed by a single #endif. For each
 * sorted application, section and data size, the chain gets a START branch and a STOP branch, and
 * it then gets branches for five code sections. Each branch undefines its selecting macro and
 * MEMMAP_ERROR, then opens a nested chain of compiler conditions that ends in #error "Unknown
 * compiler". Subclasses fill sections through setSectionList and register Compiler objects on the
 * static SectionName constants. theFirstApp and theFirstCompiler decide whether #if or #elif is
 * written next.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class GenMemMapH extends GenOsFile {


	private static final String OSHOOK_SECTION_NAME 	 = "oshook";
	private static final String APPCODE_SECTION_NAME 	 = "appcode";
	private static final String OSVECTORS_SECTION_NAME 	 = "vects";
	private static final String OSVECTORS2_SECTION_NAME  = "vects2";
	private static final String OSSTARTUP2_SECTION_NAME  = "startup2";

	/**
	 * These constants are static, so their compiler lists are shared by every generator instance;
	 * clearSections empties them.
	 */
	protected static final SectionName VAR_FAST   = new SectionName("VAR_FAST", " --- FAST DATA (in direct page)  --- ");
	protected static final SectionName VAR        = new SectionName("VAR",      " --- var DATA (in RAM or paged RAM) --- ");
	protected static final SectionName VAR1       = new SectionName("VAR1",     " --- var DATA (in memory region #1) --- ");
	protected static final SectionName VAR2       = new SectionName("VAR2",     " --- var DATA (in memory region #2) --- ");
	protected static final SectionName CONST      = new SectionName("CONST",    " --- CONST DATA --- ");
	protected static final SectionName CONST_FAST = new SectionName("CONST_FAST", " --- FAST CONST DATA (in RAM or paged RAM) --- ");
	/**
	 * All five code sections carry the name CODE, so getByName cannot tell them apart;
	 * generateOsFile passes them directly instead.
	 */
	protected static final SectionName OSHOOK     = new SectionName("CODE",     " --- HOOKS CODE --- ");
	protected static final SectionName OSAPP      = new SectionName("CODE",     " --- APP CODE --- ");
	protected static final SectionName OSVECTORS  = new SectionName("CODE",     " --- OSVECTORS CODE --- ");
	protected static final SectionName OSVECTORS2 = new SectionName("CODE",     " --- OSVECTORS CODE second core --- ");
	protected static final SectionName OSSTARTUP2 = new SectionName("CODE",     " --- STARTUP CODE second core --- ");

	private static final String MEMORY_MAP_FILE = "Memory map file";

	/**
	 * Section name in effect for the branch being written. initSectionName sets it for data
	 * sections, and generateOsFile sets it before each code section.
	 */
	protected String secNameStack;
	protected String secNameBss;
	protected boolean trusted;
	protected Vector<SectionName> sections;

	private boolean theFirstApp;
	private boolean theFirstCompiler;

	public static void genOsSection (PrintWriter pw) {
		pw.println("#include    \"Os_sections.h\"" + Messages.EOL);
	}

	public static void genOs_memmap (PrintWriter pw) {
		pw.println("#include    \"Os_memmap.h\"" + Messages.EOL);
	}

	public GenMemMapH(CachedModel oilModel) {
		super(oilModel);
		fileDesc = MEMORY_MAP_FILE;
	}
	
	@Override
	public void generateOsFile (PrintWriter pw) {
		
		// Reset on each run so that the first branch of the file opens with #if.
		theFirstApp = true;
		
		List<Element> appList = oilModel.getSortedApps();

		for (Element application : appList) {
			String val = oilModel.getFirstValueOrDefForContainedAttWithRelPath(application,"TRUSTED");
			// A missing TRUSTED value counts as untrusted. The trusted flag is read by
			// initSectionName for VAR_FAST.
			trusted = ( null == val) ? false : val.equals("TRUE");
			genMemMapItem(pw, application);
		}

		// Clears every compiler list before the code sections, so only compilers registered by an
		// overriding setSectionCode produce code branches. genCodeSection skips any section that
		// has none.
		setSectionCode();
		secNameStack = OSHOOK_SECTION_NAME;
		genCodeSection (pw, "OSHOOK", OSHOOK);
		secNameStack = APPCODE_SECTION_NAME;
		genCodeSection (pw, "APP", OSAPP);
		secNameStack = OSVECTORS_SECTION_NAME;
		genCodeSection (pw, "OSVECTORS", OSVECTORS);
		secNameStack = OSVECTORS2_SECTION_NAME;
		genCodeSection (pw, "OSVECTORS2", OSVECTORS2);
		secNameStack = OSSTARTUP2_SECTION_NAME;
		genCodeSection (pw, "OSSTARTUP2", OSSTARTUP2);

		// The closing #endif is written only if at least one branch was opened.
		if (!theFirstApp) {
			Writer.endif(pw);
		}
	}

	protected void setSectionCode() {
		clearSections();
	}

	protected void clearSections() {
		VAR_FAST.compilers.clear();
		VAR.compilers.clear();
		VAR1.compilers.clear();
		VAR2.compilers.clear();
		CONST.compilers.clear();
		CONST_FAST.compilers.clear();
		OSHOOK.compilers.clear();
		OSAPP.compilers.clear();
		OSVECTORS.compilers.clear();
		OSVECTORS2.compilers.clear();
		OSSTARTUP2.compilers.clear();
	}

	protected void genMemMapItem(PrintWriter pw, Element application) { 
		setSectionList();
		for (SectionName sn:sections) {
			// With version 4, section VAR at size 16 gives ..._VAR_16; otherwise it gives
			// ..._VAR_16BIT. The last size always gives ..._UNSPECIFIED.
			String prefix = ReleaseMeta.isVer4() ? "" : "BIT";
			genMemMapSections(pw, application, sn, new Size[] {new Size("8", prefix),
					new Size("16", prefix),
					new Size("32", prefix),
					new Size("U", "NSPECIFIED")});
		}
	}
	
	private void genCodeSection (PrintWriter pw, String prefix, SectionName sn) {
		if (sn.compilers.isEmpty()) {
			return;
		}
		String start = prefix + "_START_SEC_" + sn.name;
		String stop = prefix + "_STOP_SEC_" + sn.name;
		Writer.rem(pw, sn.rem);
		genStartStop (pw, sn, start, stop);
	}

	private void genStartStop (PrintWriter pw, SectionName sn, String start, String stop) {
		
		// theFirstApp stays false after the first branch, so all applications and code sections
		// share one chain; stop branches are always #elif.
		if (theFirstApp) {
			Writer.if_defined(pw, new Def(start, null));
		} else {
			Writer.elif(pw, new Def(start, null));
		}
		theFirstApp = false;
		genUndef(pw, start);
		// Reset before each nested chain so that its first compiler writes #if rather than #elif.
		theFirstCompiler = true;
		genPragmaStart(pw, sn);
		Writer.elif(pw, new Def(stop, null));
		genUndef(pw, stop);
		theFirstCompiler = true;
		genPragmaStop(pw, sn);
	}

	private void genMemMapSection(PrintWriter pw, Element application, SectionName sn, Size size) { 
		initSectionName(application, sn.name, size.type);

		String appName = BaseModel.getObjName(application);
		
		String start;
		String stop;

		// For example, application App1, section VAR and size 32 with ext BIT give
		// App1_START_SEC_VAR_32BIT.
		start = appName + "_START_SEC_" + sn.name + "_" 
		+ size.type + size.ext;

		stop = appName + "_STOP_SEC_" + sn.name + "_" 
		+ size.type + size.ext;

		genStartStop (pw, sn, start, stop);
	}

	protected void genMemMapSections(PrintWriter pw, Element application, SectionName sn, Size[] sizes) { 
		Writer.rem(pw, sn.rem);
		for (Size size : sizes) {
			genMemMapSection(pw, application, sn, size);
		}
	}

	private void genPragmaStart(PrintWriter pw, SectionName sn) { 
		for (Compiler pn : sn.compilers) {
			pn.startPragma(pw);
		}
		// Closes the nested compiler chain; when no compiler define matches, the output reaches
		// #error.
		Writer.elseDef(pw);
		Writer.error(pw, "Unknown compiler");
		Writer.endif(pw);
	}

	private void genPragmaStop(PrintWriter pw, SectionName sn) {
		for (Compiler pn : sn.compilers) {
			pn.stopPragma(pw);
		}
		Writer.elseDef(pw);
		Writer.error(pw, "Unknown compiler");
		Writer.endif(pw);
	}
	
	private final Def MEMMAP_ERROR = new Def("MEMMAP_ERROR", null);
	
	private void genUndef(PrintWriter pw, String str) {
		Writer.undef(pw, new Def(str, null));
		Writer.undef(pw, MEMMAP_ERROR);
	}

	protected static class SectionName{

		public String name;
		public String rem;
		public Vector<Compiler> compilers;

		public SectionName(String name, String rem) {
			this.name = name;
			this.rem  = rem;
			compilers = new Vector<Compiler>();
		}

		/**
		 * This is an overload, not equals(Object), and compares only the section name.
		 */
		protected boolean equals(String name) {
			return this.name.equals(name);
		}

		/**
		 * Returns the first section with that name, or null.
		 */
		protected static SectionName getByName(Vector<SectionName> sections, String name) {
			SectionName res = null;
			for (SectionName sectionName : sections) {
				if (sectionName.name.equals(name)) {
					res = sectionName;
					break;
				}
			}
			return res;
		}
	}

	protected abstract class Compiler {

		protected String sectionType;
		protected Def def;

		/**
		 * Adds sn to sections only when no section of the same name is listed yet, but always
		 * registers this compiler on sn itself.
		 */
		public Compiler(SectionName sn, Vector<SectionName> sections) {
			SectionName section = SectionName.getByName(sections, sn.name);
			if (null == section) {
				sections.add(sn);
			}
			sn.compilers.add(this);
		}

		private void defPragma(PrintWriter pw) {
			// The first compiler of a nested chain writes #if defined and the rest write #elif;
			// def is not assigned in this class.
			if (theFirstCompiler) {
				Writer.if_defined(pw, def);
				theFirstCompiler = false;
			} else {
				Writer.elif(pw, def);
			}
		}

		/**
		 * Both base versions write only the condition line for def.
		 */
		protected void startPragma(PrintWriter pw) {
			defPragma(pw);
		}

		protected void stopPragma(PrintWriter pw) {
			defPragma(pw);
		}
	}

	protected class Size {
		protected String type;
		protected String ext;

		public Size(String type, String ext) {
			this.type = type;
			this.ext = ext;
		}
	}


	protected String getConstFastSectionName(String type) {
		return "sapp_fc" + type;
	}

	protected String getConstSectionName(String type) {
		return "sapp_c" + type;
	}

	protected String getVarSectionName(int i, String type) {
		return "app" + i + "_v" + type;
	}

	protected void initSectionName(Element application, String nameSection, String type) {

		HashMap<String, String> map = new HashMap<String, String>();

		// The application's index in the sorted list numbers its variable sections. For example,
		// index 2 with type 16 gives app2_v16 for VAR and VAR_FAST, app2_v16_1 and app2_v16_2 for
		// VAR1 and VAR2, and sapp_c16 for CONST.
		int i = oilModel.getSortedApps().indexOf(application);

		map.put(CONST.name, getConstSectionName(type));
		map.put   (VAR.name, getVarSectionName(i, type));
		map.put(VAR_FAST.name, getVarSectionName(i, type));
		map.put(CONST_FAST.name, getConstFastSectionName(type));
		map.put   (VAR1.name, getVarSectionName(i, type) + "_1");
		map.put   (VAR2.name, getVarSectionName(i, type) + "_2");

		// A section name with no map entry leaves both names null.
		secNameStack = secNameBss =  map.get(nameSection);
		// VAR_FAST in a trusted application uses the shared names instead, for example
		// sapp_v16_data and sapp_v16_bss.
		if (VAR_FAST.equals(nameSection) && trusted) {
			secNameStack = "sapp_v" + type + "_data";
			secNameBss = "sapp_v" + type + "_bss";
		}
	}

	protected abstract void setSectionList();
}
