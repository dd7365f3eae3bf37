package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Pragma;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * MemMap.h specific
 */
public abstract class GenMemMapHMPC extends GenMemMapH {


    public GenMemMapHMPC(OilGenModel _model) {
        super( _model);
    }


    /**
     * Called before starting a section.
     * Sections allocated to trusted apps are placed at special locations (using special
     * pragmas of compilers). In the memmap.h, these pragmas have associated macros.
     * If the section is allocated to a trusted app, we generate this pragma.
     * Note, to share the lowmemory (sdata/sbss) between app sections, each section use a second section to place its non init. vars.
      *
     * @param out
     * @param app
     * @param sec section name
     * @param size
     */
    @Override
    protected void genPragmaStart(PrintWriter out, Element app, String sec, Size size) {
        String type = size.type();
        initSectionName(app, sec, type);
        // All three compiler branches are written into the header; the C preprocessor keeps one,
        // and an unknown compiler stops the build with #error.
        Writer.if_defined(out, DefMPC.OSCWPPC);
        genPragmaStartCW(out, app, sec);
        Writer.elif(out, DefMPC.OSDIABPPC);
        genPragmaStartDIAB(out, app, sec);
        Writer.elif(out, DefMPC.OSGHSPPC);
        genPragmaStartGHS(out, app, sec);
        Writer.elseDef(out);
        Writer.error(out, "Unknown compiler");
        Writer.endif(out);
    }


    /**
     * Called at the end of a section.
     * Same as above, we generate a pragma if the section is for trusted app.
      *
     * @param out
     * @param app
     * @param sec section name
     * @param size
     */
    @Override
    protected void genPragmaStop(PrintWriter out, Element app, String sec, Size size) {
        Writer.if_defined(out, DefMPC.OSCWPPC);
        genPragmaStopCW(out, app, sec);
        Writer.elif(out, DefMPC.OSDIABPPC);
        genPragmaStopDIAB(out, app, sec);
        Writer.elif(out, DefMPC.OSGHSPPC);
        genPragmaStopGHS(out, app, sec);
        Writer.elseDef(out);
        Writer.error(out, "Unknown compiler");
        Writer.endif(out);
    }


    /**
     * MPC specific
     *
     * @param app
     * @param sec
     * @param type
     */
    @Override
    protected void initSectionName(Element app, String sec, String type) {
        super.initSectionName(app, sec, type);
        // A stack name foo becomes the text .foo enclosed in double quotes; the bss name is
        // changed the same way.
        secNameStack = "\"." + secNameStack + "\"";	// Pour les compilateurs basés sur GCC
        secNameBss = "\"." + secNameBss + "\"";
    }

    /*
     * PPC
     */
    private void genPragmaStartCW(PrintWriter out, Element app, String sec) {
        // The placeholder is never written, because every branch either assigns a section kind or
        // throws.
        String secName = "error";

        if (VAR_FAST.name.equals(sec)) {
            // A trusted app's fast variables get sdata_type with both the stack and bss names, and
            // the method returns before the generic write at the end.
            if (oilModel.isTrustedApp(app)) {
                secName = "sdata_type";
                Pragma.write(out, secName, secNameStack + " " + secNameBss);
                return;
            } else {
                secName = "data_type";
            }
        }
        else if (CONST.name.equals(sec)) {
            secName = "const_type";
        }
        else if (CONST_FAST.name.equals(sec)) {
            secName = "sconst_type";
        }
        else if (VAR.name.equals(sec) || VAR1.name.equals(sec) || VAR2.name.equals(sec) ) {
            secName = "data_type";
        }
        else {
            throw new Error("genPragmaStartCW : incorrect section name");
        }
        Pragma.write(out, secName, secNameStack + " " + secNameStack);
    }

    private void genPragmaStartDIAB(PrintWriter out, Element app, String sec) {
        String secName = "error";
        String options = null;
        if (VAR_FAST.equals(sec)) {
            if (oilModel.isTrustedApp(app)) {
                options = "option -Xsmall-data=8";
                secName = "SDATA";
                Writer.pragma(out, options);
                Pragma.write(out, secName, secNameStack + " " + secNameBss);
                return;
            } else {
                secName = "DATA";
            }
        }
        else if (CONST.equals(sec)) {
            secName = "CONST";
        }
        else if (CONST_FAST.equals(sec)) {
            // This small-const option is reset to 0 by genPragmaStopDIAB for the same section.
            options = "option -Xsmall-const=8";
            secName = "SCONST";
        }
        else if (VAR.equals(sec) || VAR1.equals(sec) || VAR2.equals(sec) ) {
            secName = "DATA";
        }
        else {
            throw new Error("genPragmaStartDIAB : incorrect section name");
        }
        if (options != null) Writer.pragma(out, options);
        Pragma.write(out, secName, secNameStack + " " + secNameStack);
    }

    private void genPragmaStopDIAB(PrintWriter out, Element app, String sec) {
        String secName = "error";
        String options = null;
        if (CONST.equals(sec)) {
            secName = "CONST";
        }
        else if (CONST_FAST.equals(sec)) {
            secName = "SCONST";
            options = "option -Xsmall-const=0"; 		// Reset
        }
        else if (VAR.equals(sec) || VAR1.equals(sec) || VAR2.equals(sec) ) {
            secName = "DATA";
        }
        else if (VAR_FAST.equals(sec)) {
            if (oilModel.isTrustedApp(app)) {
                secName = "SDATA";
                options = "option -Xsmall-data=0"; // Reset
            } else {
                secName = "DATA";
            }
        }
        else{
            throw new Error("genPragmaStopDIAB : incorrect section name");
        }
        // The section is closed first and the option reset afterwards, reversing the start order.
        Pragma.write(out, secName, "");
        if (options != null) Writer.pragma(out, options);
    }

    private void genPragmaStopCW(PrintWriter out, Element app, String sec) {
        String secName = "error";
        if (CONST.equals(sec)) {
            secName = "const_type";
        }
        else if (CONST_FAST.equals(sec)) {
            secName = "sconst_type";
        }
        else if (VAR.equals(sec) || VAR1.equals(sec) || VAR2.equals(sec)) {
            secName = "data_type";
        }
        else if (VAR_FAST.equals(sec)) {
            // For VAR_FAST, the section closed depends on isTrustedApp.
            if (oilModel.isTrustedApp(app)) {
                secName = "sdata_type";
            } else {
                secName = "data_type";
            }
        }
        else{
            throw new Error("genPragmaStopCW : incorrect section name");
        }
        Pragma.write(out, secName, "");
    }


    /**
     * STD Var sections are generated only if they are used by the application.
     *
     * @param out
     * @param app
     * @param sec
     * @param sizes
     */
    @Override
    protected void genMemMapSections(PrintWriter out, Element app, SectionName sec, Size[] sizes) {
        // VAR, VAR1 and VAR2 are each emitted only when the application uses the matching base,
        // ext1 or ext2 memory; the cast requires the model to be an OilGenModelMPC. Every other
        // section goes straight to the base method.
        if (VAR.name.equals(sec.name) && !((OilGenModelMPC)oilModel).isMemBaseForAppUsed(app)) {
            return;
        }
        if (VAR1.name.equals(sec.name) && !((OilGenModelMPC)oilModel).isMemExt1ForAppUsed(app)) {
            return;
        }
        if (VAR2.name.equals(sec.name) && !((OilGenModelMPC)oilModel).isMemExt2ForAppUsed(app)) {
            return;
        }
        super.genMemMapSections(out, app, sec, sizes);
    }


    protected abstract void genVarSectionStartForNonTrustedAppGHS(PrintWriter out);


    private void genPragmaStartGHS(PrintWriter out, Element app, String sec) {
        String secName = "error";
        boolean startsda = false;
        if (VAR_FAST.equals(sec)) {
            // A trusted app maps sdata to the stack name and sbss to the bss name, then opens the
            // small-data area. genPragmaStopGHS closes the area and resets both sections to
            // default.
            if (oilModel.isTrustedApp(app)) {
                secName = "sdata";
                startsda = true;
                Writer.pragma(out, "ghs section " + secName + "=" + secNameStack);
                Writer.pragma(out, "ghs section sbss=" + secNameBss);
                Writer.pragma(out, "ghs startsda");
                return;
            } else {
                genVarSectionStartForNonTrustedAppGHS(out);
                return;
            }
        }
        else if (CONST.equals(sec)) {
            secName = "const";
        }
        else if (CONST_FAST.equals(sec)) {
            // CONST_FAST is placed in sdata2 inside a small-data area, so startsda is written here
            // and endsda on stop.
            secName = "sdata2";
            startsda = true;
        }
        else if (VAR.equals(sec) || VAR1.equals(sec) || VAR2.equals(sec) ) {
            genVarSectionStartForNonTrustedAppGHS(out);
            return;
        }
        else {
            String message = "genPragmaStartGHS : incorrect section name";
            throw new Error(message);
        }
        // Reached only for CONST and CONST_FAST; every other branch returns or throws.
        Writer.pragma(out, "ghs section " + secName + "=" + secNameStack);
        if (startsda) Writer.pragma(out, "ghs startsda");
    }

    /**
     * Counterpart of genVarSectionStartForNonTrustedAppGHS, called for the same sections when they
     * end.
     */
    protected abstract void genVarSectionStopForNonTrustedAppGHS(PrintWriter out);


    private void genPragmaStopGHS(PrintWriter out, Element app, String sec) {
        String secName = "error";
        boolean endsda = false;

        if (VAR_FAST.equals(sec)) {
            if (oilModel.isTrustedApp(app)) {
                secName = "sbss";
                endsda = true;
                // endsda comes before sbss and sdata are reset to default, mirroring the start
                // order.
                Writer.pragma(out, "ghs endsda");
                Writer.pragma(out, "ghs section " + secName + "=" + "default");
                Writer.pragma(out, "ghs section sdata=" + "default");
                return;
            } else {
                genVarSectionStopForNonTrustedAppGHS(out);
                return;
            }
        }
        else if (CONST.equals(sec)) {
            secName = "const";
        }
        else if (CONST_FAST.equals(sec)) {
            secName = "sdata2";
            endsda = true;
        }
        else if (VAR.equals(sec) || VAR1.equals(sec) || VAR2.equals(sec) ) {
            genVarSectionStopForNonTrustedAppGHS(out);
            return;
        }
        else {
            String message = "genPragmaStopGHS : incorrect section name";
            throw new Error(message);
        }
        // Reached only for CONST and CONST_FAST; the small-data area is closed before the section
        // is reset to default.
        if (endsda) Writer.pragma(out, "ghs endsda");
        Writer.pragma(out, "ghs section " + secName + "=" + "default");
    }


}
