/*
 * Writes memory-map header sections for the HICROSS and Cosmic compiler families on an S12-style
 * target, with optional paged RAM and const sections. Before each component is written,
 * genMemMapItem rebuilds the section lists through setSectionList, so every SectionName gets one
 * emitter per compiler. Each emitter writes its compiler's opening text in startPragma and closing
 * text in stopPragma. Each one also carries the Def OSHICROSS12 or OSCOSMIC12, read from the
 * instance fields when the emitter is built. setSectionCode attaches the same kinds of emitters to
 * the OS hook, application and vector code sections.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.model.CachedModel;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenMemMapHS extends GenMemMapH {

	private static final String PRAGMA_CODE_SEG_CW = "CODE_SEG";
	protected boolean isPaged = true;
	public Def OSCOSMIC12 = new Def("OSCOSMIC12", null);
	public Def OSHICROSS12 = new Def("OSHICROSS12", null);
	private static final SectionName VAR_PAGED = new SectionName("VAR", " --- var DATA (in RAM or paged RAM) --- ");
	private static final SectionName CONST_PAGED = new SectionName("CONST", " --- CONST DATA --- ");
	/**
	 * Holds the paged sections apart from the inherited sections list, so they are written only in
	 * the paged pass of genMemMapItem.
	 */
	private Vector<SectionName> pagedSections;


	public GenMemMapHS(CachedModel model) {
		super(model);
	}

	@Override
	protected void genMemMapItem(PrintWriter w, Element comp) {

		// Rebuilds the lists on every call, because the inherited pass and the paged pass below
		// both read them.
		setSectionList();

		super.genMemMapItem(w, comp);

		if (isPaged) {

			// Runs after the regular sections, writing each paged section once for every one of
			// the four size variants.
			for (SectionName secName : pagedSections) {

				genMemMapSections(w, comp, secName,

						new Size[] { new Size("8", "BIT_PAGED"), // 8-bit
								new Size("16", "BIT_PAGED"), // 16-bit
								new Size("32", "BIT_PAGED"), // 32-bit
								new Size("U", "NSPECIFIED_PAGED") // unspecified
						});
			}
		}
	}

	/**
	 * The three name methods ignore appId. The var name depends only on the core, so core 1 gives
	 * "app1_v".
	 */
	@Override
	protected String getConstFastSectionName(String appId) {
		return "sapp_fc";
	}

	@Override
	protected String getConstSectionName(String appId) {
		return "sapp_c";
	}

	@Override
	protected String getVarSectionName(int core, String appId) {
		return "app" + core + "_v";
	}

	@SuppressWarnings("unused")
	@Override
	protected void setSectionList() {

		// The two paged SectionName constants are static, so every instance and every call shares
		// them. Clearing them drops the compilers registered by an earlier call before new ones
		// are added.
		clearSections();

		CONST_PAGED.compilers.clear();
		VAR_PAGED.compilers.clear();

		sections = new Vector<GenMemMapH.SectionName>();
		pagedSections = new Vector<GenMemMapH.SectionName>();

		// The last argument is split at '/' into a prefix and a suffix around the section name, as
		// traced in the CompilerHICROSS constructor.
		new CompilerHICROSS(CONST, sections, "CONST_SEG", "/");
		new CompilerHICROSS(VAR, sections, "DATA_SEG", "/");

		if (trusted) {
			// When the inherited trusted flag is set, HICROSS puts fast variables in the direct
			// segment. Cosmic does the same through CompilerCosmicTrusted further down.
			new CompilerHICROSS(VAR_FAST, sections, "DATA_SEG", "__DIRECT_SEG /");
		} else {
			new CompilerHICROSS(VAR_FAST, sections, "DATA_SEG", "/");
		}

		new CompilerHICROSS(CONST_FAST, sections, "CONST_SEG", "/");
		// The HICROSS paged emitters are registered whatever isPaged is. The Cosmic paged ones
		// below are registered only when it is true.
		new CompilerHICROSS(CONST_PAGED, pagedSections, "CONST_SEG __GPAGE_SEG", "/_pg");
		new CompilerHICROSS(VAR_PAGED, pagedSections, "DATA_SEG __GPAGE_SEG", "/_pg");

		new CompilerCosmicConst(CONST, sections);
		new CompilerCosmicVar(VAR, sections);
		if (trusted) {
			new CompilerCosmicTrusted(VAR_FAST, sections);
		} else {
			new CompilerCosmicVar(VAR_FAST, sections);
		}
		new CompilerCosmicConst(CONST_FAST, sections);

		if (isPaged) {
			new CompilerCosmicConstPaged(CONST_PAGED, pagedSections);
			new CompilerCosmicVarPaged(VAR_PAGED, pagedSections);
		}
	}

	@Override
	protected void setSectionCode() {
		super.setSectionCode();

		// Each OS code emitter gets its own new empty vector, so none of these sections joins
		// sections or pagedSections.
		new CompilerHICROSS(OSHOOK, new Vector<GenMemMapH.SectionName>(), "CODE_SEG", "");
		new CompilerHICROSS(OSAPP, new Vector<GenMemMapH.SectionName>(), "CODE_SEG", "");

		new CompilerCosmicOsCode(OSHOOK, new Vector<GenMemMapH.SectionName>());
		new CompilerCosmicOsCode(OSAPP, new Vector<GenMemMapH.SectionName>());

		new CompilerHICROSS(OSVECTORS, new Vector<GenMemMapH.SectionName>(), "CONST_SEG", "");
		new CompilerCosmicVar(OSVECTORS, new Vector(), BraceType.CURLY);
	}

	/* Info: Internal class code generator */

	private class CompilerHICROSS extends Compiler {

		String prefix;
		String suffix;

		private CompilerHICROSS(SectionName section, Vector<SectionName> addTo, String name, String pragma) {
			super(section, addTo);

			sectionType = name;

			suffix = "";
			prefix = "";

			// Prefix and suffix
			int pos = pragma.indexOf('/');
			if (pos > 0) {
				prefix = pragma.substring(0, pos);
			}

			if (pos < pragma.length() - 1) {
				suffix = pragma.substring(pos + 1, pragma.length());
			}

			def = OSHICROSS12;
		}

		// For example: #pragma DATA_SEG __GPAGE_SEG <section>_pg
		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			// A null secNameStack is written as empty text, which leaves only the segment type,
			// prefix and suffix.
			Writer.pragma(stream, sectionType + " " + prefix + (secNameStack == null ? "" : secNameStack) + suffix);
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			// Every HICROSS section is closed by going back to the DEFAULT segment of the same
			// type.
			Writer.pragma(stream, sectionType + " " + "DEFAULT");
		}
	}

	private class CompilerCosmicVarPaged extends Compiler {
		private CompilerCosmicVarPaged(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			def = OSCOSMIC12;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			Writer.rem(stream, "Also you need use @gpage type qualifier for your data");
			// Adds "_pg" to the section name, matching the suffix the HICROSS paged sections use.
			Writer.pragma(stream, "section @gpage [" + secNameStack + "_pg]");
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "section @gpage []");
		}

	}

	private class CompilerCosmicVar extends Compiler {
		BraceType braceType = null;

		private CompilerCosmicVar(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			// Square brackets are the default. The three-argument constructor calls this one first
			// and then replaces them.
			braceType = BraceType.SQUARE;
			def = OSCOSMIC12;
		}

		private CompilerCosmicVar(SectionName sec, Vector<SectionName> addTo, BraceType braceType) {
			this(sec, addTo);
			this.braceType = braceType;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			// SQUARE writes "section [name]" and CURLY writes "section const {name}". Closing
			// writes the same brackets with nothing inside.
			Writer.pragma(stream, "section " + braceType.open + secNameStack + braceType.close);
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "section " + braceType.open + braceType.close);
		}

	}

	enum BraceType {
		SQUARE("[", "]"), //
		CURLY("const {", "}");

		final String open;
		final String close;

		BraceType(String o, String c) {
			open = o;
			close = c;
		}
	}

	private class CompilerCosmicOsCode extends Compiler {
		private static final String SECTION_NEAR = "section @near (%s)";

		private CompilerCosmicOsCode(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			def = OSCOSMIC12;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			// Writes "section @near (name)". stopPragma uses the same format with an empty name.
			Writer.pragma(stream, String.format(SECTION_NEAR, secNameStack));
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, String.format(SECTION_NEAR, ""));
		}

	}

	private class CompilerCosmicTrusted extends Compiler {
		private CompilerCosmicTrusted(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			def = OSCOSMIC12;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			// Rather than naming a section, this switches the default space to @dir, and
			// stopPragma switches it back.
			Writer.pragma(stream, "space [] @dir");
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.pragma(stream, "space []");
		}

	}

	private class CompilerCosmicConstPaged extends Compiler {
		private CompilerCosmicConstPaged(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			def = OSCOSMIC12;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			super.startPragma(stream);
			Writer.rem(stream, "You should use '@gpage const' type qualifier for your data.");
		}

		@Override
		protected void stopPragma(PrintWriter stream) {
			super.stopPragma(stream);
			Writer.rem(stream, "Nothing to do.");
		}

	}

	private class CompilerCosmicConst extends Compiler {
		private CompilerCosmicConst(SectionName sec, Vector<SectionName> addTo) {
			super(sec, addTo);
			def = OSCOSMIC12;
		}

		@Override
		protected void startPragma(PrintWriter stream) {
			// Only a remark is written. stopPragma is not overridden, so closing is left entirely
			// to the base Compiler.
			super.startPragma(stream);
			Writer.rem(stream, "You should use 'const' type qualifier");
		}
	}

}
