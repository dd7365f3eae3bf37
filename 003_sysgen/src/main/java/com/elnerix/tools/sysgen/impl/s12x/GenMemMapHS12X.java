package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Pragma;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class GenMemMapHS12X extends GenMemMapH {
	public GenMemMapHS12X(final OilGenModel oilModel) {
		super(oilModel);
	}

	@Override
	protected void genMemMapItem(PrintWriter out, Element app) {

		super.genMemMapItem(out, app);

		// After the base items, CONST and VAR each get a remark followed by four paged sizes, each
		// passed to genMemMapSection.
		SectionName[] secNames = { CONST, VAR };
		for (SectionName sec : secNames) {
			final Size[] sizes = { new Size("8", "BIT_PAGED", true),
					new Size("16", "BIT_PAGED", true),
					new Size("32", "BIT_PAGED", true),
					new Size("U", "NSPECIFIED_PAGED", true) };

			Writer.rem(out, sec.rem);
			for (Size size : sizes)
				genMemMapSection(out, app, sec.name, size);
		}
	}

	@Override
	protected String getVarSectionName(final int appNbr, final String type) {
		// No type in S12X
		return "app" + appNbr + "_v";
	}

	@Override
	protected String getConstSectionName(final String type) {
		return "sapp_c";
	}

	@Override
	protected String getConstFastSectionName(final String type) {
		return "sapp_fc";
	}

	@Override
	protected void setSectionNameForTrustedApp(final String type) {
		// Both inherited name fields come from the type, so type "T" gives "sapp_vT_data" and
		// "sapp_vT_bss".
		this.secNameStack = "sapp_v" + type + "_data";
		this.secNameBss = "sapp_v" + type + "_bss";
	}

	@Override
	protected void genPragmaStart(PrintWriter out, Element app, String sec,
			Size size) {
		final String type = size.type();
		this.initSectionName(app, sec, type);
		// Both compiler variants are written into the header, and the header's own preprocessor
		// chooses between them.
		Writer.if_defined(out, DefS12X.OSHICROSS12);
		if (size.paged) {
			genPragmaPagedStartHICROSS(out, app, sec);
		} else {
			genPragmaStartHICROSS(out, app, sec);
		}
		Writer.elif(out, DefS12X.OSCOSMIC12);
		if (size.paged) {
			genPragmaPagedStartCosmic(out, app, sec);
		} else {
			genPragmaStartCosmic(out, app, sec);
		}
		Writer.elseDef(out);
		Writer.error(out, "Unknown compiler");
		Writer.endif(out);
	}

	private void genPragmaPagedStartHICROSS(PrintWriter out, Element app,
			String sec) {
		String name = secNameStack + "_pg";
		if (sec.equals(CONST.name)) {
			Pragma.write(out, PragmaS12X.CONST_SEG, "__GPAGE_SEG " + name);
		} else if (sec.equals(VAR.name)) {
			PragmaS12X.write(out, PragmaS12X.DATA_SEG, "__GPAGE_SEG " + name);
		}
	}

	private void genPragmaPagedStartCosmic(PrintWriter out, Element app,
			String sec) {
		if (sec.equals(CONST.name)) {
			Writer.rem(out, "You should use '@gpage const' type qualifier for your data.");
		} else if (sec.equals(VAR.name)) {
			Writer.rem(out,
					"Also you need use @gpage type qualifier for your data");
			// Opens a gpage section under the same "_pg" name as the HICROSS branch. The empty
			// write_gpage in genPragmaPagedStopCosmic closes it.
			PragmaS12X.write_gpage(out, secNameStack + "_pg");
		}
	}

	private void genPragmaStartCosmic(PrintWriter out, Element app, String sec) {
		if (VAR_FAST.equals(sec)) {
			if (this.oilModel.isTrustedApp(app)) {
				Writer.pragma(out, "space [] @dir");
			} else {
				genPragmaForVAR(out);
			}
		} else if (CONST.equals(sec) || CONST_FAST.equals(sec)) {
			Writer.rem(out, "You should use 'const' type qualifier");
		} else if (VAR.equals(sec)) {
			genPragmaForVAR(out);
		}
	}

	private void genPragmaForVAR(PrintWriter out) {
		PragmaS12X.writeSquareBrackets(out, secNameStack);
	}

	private void genPragmaStartHICROSS(PrintWriter out, Element app, String sec) {
		String type = "error";
		String name = "error";
		if (VAR_FAST.equals(sec)) {
			if (this.oilModel.isTrustedApp(app)) {
				type = PragmaS12X.DATA_SEG;
				name = "__DIRECT_SEG " + this.secNameStack;
			} else {
				type = PragmaS12X.DATA_SEG;
				name = this.secNameStack;
			}
		} else if (CONST.equals(sec) || CONST_FAST.equals(sec)) {
			type = PragmaS12X.CONST_SEG;
			name = this.secNameStack;
		} else if (VAR.equals(sec)) {
			type = PragmaS12X.DATA_SEG;
			name = this.secNameStack;
		}
		PragmaS12X.write(out, type, name);
	}

	@Override
	protected void genPragmaStop(PrintWriter out, Element app, String sec,
			Size size) {
		// Unlike genPragmaStart, no initSectionName call is made, because none of the stop helpers
		// reads a section name.
		Writer.if_defined(out, DefS12X.OSHICROSS12);
		if (size.paged) {
			genPragmaPagedStopHICROSS(out, app, sec);
		} else {
			genPragmaStopHICROSS(out, app, sec);
		}

		Writer.elif(out, DefS12X.OSCOSMIC12);
		if (size.paged) {
			genPragmaPagedStopCosmic(out, app, sec);
		} else {
			genPragmaStopCosmic(out, app, sec);
		}

		Writer.elseDef(out);
		Writer.error(out, "Unknown compiler");
		Writer.endif(out);
	}

	private void genPragmaStopCosmic(PrintWriter out, Element app, String sec) {
		if (sec.equals(CONST.name)) {
			// Constants need no closing pragma
		} else if (sec.equals(VAR.name)) {
			// Empty brackets close the section opened by genPragmaForVAR.
			PragmaS12X.writeSquareBrackets(out, "");
		} else if (sec.equals(VAR_FAST.name)) {
			if (this.oilModel.isTrustedApp(app)) {
				// Resets the space that genPragmaStartCosmic set to @dir for trusted applications.
				Writer.pragma(out, "space []");
			}
		}
	}

	private void genPragmaPagedStopCosmic(PrintWriter out, Element app,
			String sec) {
		if (sec.equals(CONST.name)) {
			Writer.rem(out, "Nothing to do.");
		} else if (sec.equals(VAR.name)) {
			PragmaS12X.write_gpage(out, "");
		}
	}

	private void genPragmaStopHICROSS(PrintWriter out, Element app, String sec) {
		// Returns the constant or data segment to DEFAULT.
		final String type = "DEFAULT";
		if (sec.equals(CONST.name) || sec.equals(CONST_FAST.name)) {
			PragmaS12X.write(out, PragmaS12X.CONST_SEG, type);
		} else if (sec.equals(VAR.name) || sec.equals(VAR_FAST.name)) {
			PragmaS12X.write(out, PragmaS12X.DATA_SEG, type);
		}
	}

	private void genPragmaPagedStopHICROSS(PrintWriter out, Element app,
			String sec) {
		if (sec.equals(CONST.name)) {
			PragmaS12X.write(out, PragmaS12X.CONST_SEG, "__GPAGE_SEG DEFAULT");
		} else if (sec.equals(VAR.name)) {
			PragmaS12X.write(out, PragmaS12X.DATA_SEG, "__GPAGE_SEG DEFAULT");
		}
	}
}
