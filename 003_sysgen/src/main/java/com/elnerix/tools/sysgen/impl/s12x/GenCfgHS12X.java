package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.DefOsHeader;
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

public class GenCfgHS12X extends GenCfgH {

  protected VersionCfgHVx getVersionCfgH() {
    return new VersionCfgHVx(oilModel);
  }

  protected void genHeaders_h(PrintWriter hOut) {
    super.genHeaders_h_common(hOut,"OSSTACK_START_SEC_VAR_UNSPECIFIED");
    genCWPragma(hOut);
  }

  /**
   * IDs follow list order from zero, e.g. [A, B] gives ((OSBYTE)0) and ((OSBYTE)1).
   */
  protected void genTrustedFunctionsID_h(PrintWriter hOut,
    Vector<String> trustedFunctions) {
    int n = 0;
    for (String trustedFunction : trustedFunctions) {
      Writer.define(hOut, DefOsHeader.ID.setPrefix(trustedFunction).setSuffix(
        " ((OSBYTE)" + (n++) + ")"));
    }
  }

  /**
   * Emits nothing for this target; genIrqCh below does the same.
   */
  protected void genAppVariable(PrintWriter hOut, int i, String cpuID) {}

  /**
   * Opens the osrodata and osstack segments only when OSHICROSS12 is defined; genFootersSeg
   * switches both back to DEFAULT under the same guard.
   */
  private void genCWPragma(PrintWriter hOut) {
    Writer.if_defined(hOut, DefS12X.OSHICROSS12);
    PragmaS12X.write(hOut,PragmaS12X.CONST_SEG,"osrodata");
    PragmaS12X.write(hOut,PragmaS12X.DATA_SEG,"osstack");
    Writer.endif(hOut);
  }

  public GenCfgHS12X(OilGenModel _model) {
    super(_model);
  }

  /**
   * Category 2 ISRs are emitted before category 1 ISRs.
   */
  protected void genIsrEntryAndId(PrintWriter out) {
    for (Element isr : oilModel.getIsr2List()) {
      String name = ModelBase.getObjName(isr);
      int id = oilModel.getObjId(isr);
      genIsrEntryAndId(out, name, id);
    }
    for (Element isr : oilModel.getIsr1List()) {
      String name = ModelBase.getObjName(isr);
      int idIsr = oilModel.getObjId(isr);
      genIsrEntryAndId(out, name, idIsr);
    }
  }

  /**
   * Declares the ISR with DeclareISR(name) and maps OSISR<name>() to OSISRPROLOG(id).
   */
  private void genIsrEntryAndId(PrintWriter out, String name, int id) {
    Func entry = new Func(DataType.EMPTY, "DeclareISR", name);
    entry.addArgs(DataType.EMPTY, name);
    Define.Def isrId = new Define.Def("OSISR" + name + "()", name);
    isrId = isrId.setValue("OSISRPROLOG(" + id + ")");
    Writer.var(out, entry, 0);
    Writer.define(out, isrId);
  }

  public static String getIsrEntry(String name) {
    return "OS_isr_" + name;
  }

  protected void genIsrType(PrintWriter hOut, String name, int id) {
    hOut.println("#define  " + name + " ((ISRType)" +
      Generator.mkObjId("OBJECT_ISR", id) + ") // ISR ID");
  }

  protected void genIrqCh(PrintWriter hOut, Element isr, String name, String category) {}

  protected void genNotficationFlagName(PrintWriter hOut, int i, String name, String flagname,
                                        String qAddress) {
    hOut.println("#define  " + flagname + " ((FlagType)" +  i +")");
  }

  protected void genFooters(PrintWriter hOut)
  {
    super.genFooters_common(hOut, "OSSTACK_STOP_SEC_VAR_UNSPECIFIED");
  }

  protected void genFootersSeg(PrintWriter hOut)
  {
    super.genFootersSeg(hOut);
    hOut.println("");
    Writer.if_defined(hOut, DefS12X.OSHICROSS12);
    PragmaS12X.write(hOut,PragmaS12X.CONST_SEG,"DEFAULT");
    PragmaS12X.write(hOut,PragmaS12X.DATA_SEG,"DEFAULT");
    Writer.endif(hOut);
  }

  /**
   * Each application's list index becomes its ApplicationType value; the externs name the linker
   * segment bounds per application.
   */
  protected void genApps_SegStart_End(PrintWriter hOut)
  {
    for(int i=0; i<oilModel.getAppsId().size(); ++i){
      hOut.println("#define "+oilModel.getAppsId().get(i)+" ((ApplicationType)"+ i+") /**/");
    }

    for(Element app : oilModel.getAppListSorted()) {
      String applId = oilModel.getAppsIdStrVar(app);
      hOut.println("extern char __SEG_START_"+ applId+"[];");
      hOut.println("extern char __SEG_END_"+ applId+"[];");
      // With banked OS data, far "_pg" copies of the segment bounds are declared as well.
      if(oilModel.isOsBankData()) {
        hOut.println("extern OSMP_FAR_DSADDR_MDF char __SEG_START_"+ applId +"_pg[];");
        hOut.println("extern OSMP_FAR_DSADDR_MDF char __SEG_END_"+ applId+"_pg[];");
      }
    }
  }

  protected void genStackTos(PrintWriter hOut, String name) {
    super.genStackTos_common(hOut,name,false);
  }

  /**
   * The order below fixes the stack layout, because each call returns the top of the stack it
   * placed and the next one starts there.
   */
  protected void genStackTaskIsr_c(PrintWriter cOut) {
    Writer.rem(cOut,"Common stack");
    Vector<Element> taskList = oilModel.getTaskList();
    // Start pointer for the first stack in the chain.
    String pointer = "OSRUNNABLESTKBEG";
    for (Element task : taskList) {
      String name = ModelBase.getObjName(task);
      if(oilModel.taskHasStack(task)) {
        // Without memory protection every task with a stack goes here; with it, only tasks
        // runnable from non-trusted applications do.
        if (!oilModel.isMemProtection() || oilModel.isRunnableFromNonTrustedApp(task)) {
          pointer = genStackNext(cOut, pointer, task, name);
        }
      }
    }
    // Under memory protection the order after those tasks is: untrusted ISR levels, the remaining
    // tasks, the TPTimer level, then trusted ISR levels.
    if (oilModel.isMemProtection()) {
      for(OilGenModel.IsrLevel isrLevel: oilModel.getIsr2LevelList()){
        if(!isrLevel.isTrusted()){
          pointer = genStackNextIPL(cOut,pointer,isrLevel);
        }
      }
      for (Element task : taskList) {
        String name = ModelBase.getObjName(task);
        if(oilModel.taskHasStack(task)) {
          if (!oilModel.isRunnableFromNonTrustedApp(task)) {
            pointer = genStackNext(cOut, pointer, task, name);
          }
        }
      }
      // The TPTimer gets its own level at its ISR priority with the TPTimer stack size.
      if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
        long prio = (int) oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
        OilGenModel.IsrLevel tpLevel = oilModel.new IsrLevel(prio, oilModel.getTPTimerStackSize());
        pointer = genStackNextIPL(cOut, pointer, tpLevel);
      }
      for(OilGenModel.IsrLevel isrLevel: oilModel.getIsr2LevelList()){
        if(isrLevel.isTrusted()){
          pointer = genStackNextIPL(cOut,pointer,isrLevel);
        }
      }
    }
    // Bottom and top defines are needed only when time or memory protection is on.
    if (oilModel.isTimeProtection() || oilModel.isMemProtection()) {
      genStackIsrBos(cOut);      
      genStackIsrTos(cOut);
    }
  }

  private void genStackIsrBos(PrintWriter cOut) {
    Writer.rem(cOut,"Isr stack BOS");
    for (Element isr : oilModel.getIsr2List()) {
      String name = ModelBase.getObjName(isr);
      long prio = oilModel.getValueLong(isr, "PRIORITY");
      String trusted = (oilModel.isRunnableFromNonTrustedApp(isr)) ? "" : " (trusted)";
      String rem = "stack BOS " + name + trusted;
      genIsrBos(cOut, name, prio, rem);

    }
    if (oilModel.model().sysTimerExists(oilModel.getOs())) {
      String name = "_SysTimer_";
      long prio = oilModel.getSysTimerPrio();
      String rem = "stack BOS for SysTimer";
      genIsrBos(cOut, name, prio, rem);
    }
    if (oilModel.model().secTimerExists(oilModel.getOs())) {
      String name = "_SecondTimer_";
      long prio = oilModel.getSecondTimerPrio();
      String rem = "stack BOS for SecondTimer";
      genIsrBos(cOut, name, prio, rem);
    }
    // _TPTimer_ is emitted once whether or not budget mode is on, because the first and third
    // conditions cover both cases; _TPAlarm_ is added only in time-frame mode.
    if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
      long prio = (int) oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
      String rem = "stack BOS for TPTimer";
      if (OilGenModelS12X.isBudget(oilModel)) {
        String name = "_TPTimer_";
        genIsrBos(cOut, name, prio, rem);
      } 
      if (OilGenModelS12X.isTimeFrame(oilModel)) {
        String name = "_TPAlarm_";
        genIsrBos(cOut, name, prio, rem);
      }
      if (!OilGenModelS12X.isBudget(oilModel)) {
        String name = "_TPTimer_";
        genIsrBos(cOut, name, prio, rem);
      }
    }
  }

  /**
   * Points OS<name>STKBOS at the bottom of the stack for the ISR level matching prio; untrusted
   * levels start 16 above that bottom.
   */
  private void genIsrBos(PrintWriter cOut, String name, long prio, String rem) {
    OilGenModel.IsrLevel isrLevel = oilModel.getIsr2LevelMap().get(prio);
    // A priority without a configured level gets a zero-size level, used here only to form its
    // name.
    if (isrLevel == null) {
      isrLevel = oilModel.new IsrLevel(prio, 0);
    }
    Define.Def defStackBOS = new Define.Def("OS" + name + "STKBOS", rem);
    String nameLevel = isrLevel.getName();
    
    boolean trustedLevel = isrLevel.isTrusted();
    if (trustedLevel) {
      defStackBOS = defStackBOS.setValue(GenCfgC.getBosName(nameLevel));    	
    } else {
      defStackBOS = defStackBOS.setValue(GenCfgC.getBosName(nameLevel) + " + 16");    	
    }
    Writer.define(cOut, defStackBOS);
  }

  private void genStackIsrTos(PrintWriter cOut) {
    Writer.rem(cOut,"Isr stack TOS");
    for (Element isr : oilModel.getIsr2List()) {
      String name = ModelBase.getObjName(isr);
      long prio = oilModel.getValueLong(isr, "PRIORITY");
      String trusted = (oilModel.isRunnableFromNonTrustedApp(isr)) ? "" : " (trusted)";
      String rem = "stack TOS " + name + trusted;
      genIsrTos(cOut, name, prio, rem);
    }

    if (oilModel.model().sysTimerExists(oilModel.getOs())) {
      String name = "_SysTimer_";
      long prio = oilModel.getSysTimerPrio();
      String rem = "stack TOS for SysTimer";
      genIsrTos(cOut, name, prio, rem);
    }
    if (oilModel.model().secTimerExists(oilModel.getOs())) {
      String name = "_SecondTimer_";
      long prio = oilModel.getSecondTimerPrio();
      String rem = "stack TOS for SecondTimer";
      genIsrTos(cOut, name, prio, rem);
    }
    if (oilModel.model().tpTimerUsed(oilModel.getOs())) {
      long prio = (int) oilModel.model().getValueLong(oilModel.getOs(), "TargetMCU.TPTimer.ISRPRIORITY");
      String rem = "stack TOS for TPTimer";
      if (OilGenModelS12X.isBudget(oilModel)) {
        String name = "_TPTimer_";
        genIsrTos(cOut, name, prio, rem);
      }
      if (OilGenModelS12X.isTimeFrame(oilModel)) {
        String name = "_TPAlarm_";
        genIsrTos(cOut, name, prio, rem);
      }
      if (!OilGenModelS12X.isBudget(oilModel)) {
        String name = "_TPTimer_";
        genIsrTos(cOut, name, prio, rem);
      }
    }
  }

  /**
   * Points OS<name>STKTOS at the top of the stack for the level at prio, with the same zero-size
   * fallback as genIsrBos.
   */
  private void genIsrTos(PrintWriter cOut, String name, long prio, String rem) {
    Define.Def defStackTOS = new Define.Def("OS" + name + "STKTOS", rem);
    OilGenModel.IsrLevel isrLevel = oilModel.getIsr2LevelMap().get(prio);
    if (isrLevel == null) {
      isrLevel = oilModel.new IsrLevel(prio, 0);
    }
    String nameLevel = isrLevel.getName();
    defStackTOS = defStackTOS.setValue(GenCfgC.getTosName(nameLevel));
    Writer.define(cOut, defStackTOS);
  }

  /**
   * Defines the level's stack size, places the stack at pointer as a non-task stack and returns
   * its top for the next stack.
   */
  private String genStackNextIPL(PrintWriter cOut, String pointer, OilGenModel.IsrLevel isrLevel) {
    String name = isrLevel.getName();
    Define.Def defStack = new Define.Def(getStkName(name), "stack " + name);
    long stackSize = isrLevel.getStkSize();
    defStack = defStack.setValue(stackSize);
    Writer.define(cOut,defStack);
    genStack(cOut, name, pointer, false);
    pointer = GenCfgC.getTosName(name);
    return pointer;
  }

	/**
	 * Emits the task's stack size, places its stack at pointer and returns its top.
	 */
	private String genStackNext(PrintWriter cOut, String pointer, Element task, String name) {
	  genOsStackSize(cOut, task);
    genStack(cOut, name,pointer, true);
    pointer = GenCfgC.getTosName(name);
    return pointer;
  }
	
}
