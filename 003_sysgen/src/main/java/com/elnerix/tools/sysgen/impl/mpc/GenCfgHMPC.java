package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.Func;
import com.elnerix.tools.sysgen.target.GenCfgC;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.Generator;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgHVx;
import com.elnerix.tools.sysgen.target.Writer;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class GenCfgHMPC extends GenCfgH {

    public GenCfgHMPC(OilGenModel _model) {
        super(_model);
    }

    @Override
    protected VersionCfgHVx getVersionCfgH() {
        return new VersionCfgHVx(oilModel);
    }

    @Override
    protected void genHeaders_h(PrintWriter hOut) {
        super.genHeaders_h_common(hOut, "APP_START_SEC_CODE");
        GenCfgCMPC.genPragmaStart(hOut);
    }

    @Override
    protected void genFooters(PrintWriter hOut) {
    	GenCfgCMPC.genPragmaStop(hOut);
        super.genFooters_common(hOut, "APP_STOP_SEC_CODE");
    }

    @Override
    protected void genTrustedFunctionsID_h(PrintWriter hOut, Vector<String> trustedFunctions) {
        // Trusted functions
        int n=0;
        // IDs follow the vector's order from zero: for functions A and B the output is AID =
        // ((TrustedFunctionIndexType)0) and BID = ((TrustedFunctionIndexType)1). An empty vector
        // writes nothing.
        for (String trustedFunction : trustedFunctions) {
            Define.Def def = new Define.Def(trustedFunction + "ID", "Trusted function ID");
            def = def.setValue("((TrustedFunctionIndexType)" + n++ + ")");
            Writer.define(hOut,  def);
        }
    }

    @Override
    protected void genAppVariable(PrintWriter hOut, int i, String name) {
        genAppSection(hOut, name);
        Define.Def def = new Define.Def(name, "Application ID");
        def = def.setValue("((ApplicationType)" + i + ")");
        Writer.define(hOut, def);
    }

    // Generates the section macros of an application
    protected abstract void genAppSection(PrintWriter cOut, String name);


    @Override
    protected void genIsrType(PrintWriter hOut, String name, int id) {
        Define.Def def = new Define.Def(name, "ISR ID");
        def = def.setValue("((ISRType)" + Generator.mkObjId("OBJECT_ISR", id) + ")");
        Writer.define(hOut,  def);
    }

    @Override
    protected void genIrqCh(PrintWriter hOut, Element isr, String name, String category) {
        String irqChan = oilModel.model().getValue(isr, "IrqChannel");
        Define.Def def = new Define.Def("OSISR" + name + "()", "IrqChannel is " + irqChan);
            // Only DEC, FIT and EXTERNAL channels get an OSISR<name>() macro. DEC and FIT map to
            // OSISR<category>ISR, and EXTERNAL maps to OSISR<category>DISP. Any other channel
            // writes no macro but still gets the extern prototype below.
            if (irqChan.equals("DEC") || irqChan.equals("FIT")) {
            def = def.setValue("OSISR" + category + "ISR(" + name + ")");
            Writer.define(hOut,  def);
        } else if (irqChan.equals("EXTERNAL")) {
            def = def.setValue("OSISR" + category + "DISP(" + name + ")");
            Writer.define(hOut,  def);
        }
        Func func = new Func(DataType.VOID,  "OS_isr_" + name, "irq: " + name + "; channel: " + irqChan + "; category: " + category);
        func.addArgs(DataType.VOID, null);
        Writer.extern(hOut, func, 0);
    }

    @Override
    protected void genNotficationFlagName(PrintWriter hOut, int i, String name, String flagname, String qAddress) {
        Define.Def def = new Define.Def(flagname, name);
        // The flag expands to qAddress followed by the msgFlag field of the message's OsMessages
        // entry, indexed through OS_GETOBJIND(name).
        def = def.setValue(qAddress + " (OsMessages[OS_GETOBJIND(" + name + ")].msgFlag)");
        Writer.define(hOut, def);
    }

    @Override
    protected abstract void genApps_SegStart_End(PrintWriter hOut) ;



    /// Common stack: tasks first, then isr
    @Override
    protected void genStackTaskIsr_c(PrintWriter cOut) {
        // The returned top-of-stack name is where ISR stacks begin, so task stacks must be
        // generated before ISR stacks.
        String pointer = genStackTask(cOut);
        genStackIsr(cOut, pointer);
    }


    /**
     * Receives the name after which ISR stacks start: the top-of-stack name of the last task with
     * a stack, or OSRUNNABLESTKBEG when no task has one.
     */
    protected abstract void genStackIsr(PrintWriter cOut, String pointer);


    private String genStackTask(PrintWriter cOut) {
        String name;
        Writer.rem(cOut, "Common stack" );

        Vector<Element> taskList = oilModel.getTaskList();  // Only TASK
        String pointer = "OSRUNNABLESTKBEG";

        for (Element task : taskList) {
            name = ModelBase.getObjName(task);
            // Tasks without their own stack are skipped and do not move the pointer. With T1 and
            // T3 having stacks and T2 not, T1 starts at OSRUNNABLESTKBEG, T3 starts at T1's
            // top-of-stack name, and T3's name is returned.
            if ( ! oilModel.taskHasStack(task) ) continue;
            genOsStackSize(cOut, task) ;
            genStack(cOut, name, pointer, true);
            pointer = GenCfgC.getTosName(name);
        }
        return pointer;
    }



    @Override
    protected void genStackTos(PrintWriter hOut, String name) {
        super.genStackTos_common(hOut, name, true);
    }





}
