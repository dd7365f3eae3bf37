/*
 * Writes target-related preprocessor defines for the OS property output, reading the model and OS
 * element held by oilModel and sending each define through Writer to the given PrintWriter.
 * Subclasses supply the ISR-arrival and message-related parts through the abstract methods, while
 * the methods here emit the implementation, target MCU, timer and ISR priority defines. Each
 * generator method fetches the model itself, so the methods share no state beyond oilModel and
 * genOsProp, and the order in which a caller invokes them sets the order of lines in the output.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base class for OsProp generation abstraction
 *
 */
public abstract class VersionOsPropVx extends VersionBase {

  protected GenOsProp genOsProp;

  public VersionOsPropVx(OilGenModel _model, GenOsProp _genOsProp) {
    super(_model);
    genOsProp = _genOsProp;
  }

  abstract public int getOSNISRARRIV();

  abstract public void genOSNTPTSKARRIV(PrintWriter out);

  abstract public void genLoaclMessageOnly(PrintWriter out, Model modelLoc);

  public void genOsProp_TargetMCU(PrintWriter out) {
    final Model modelLoc = oilModel.model();
    final Element os = oilModel.getOs();

    Writer.remGroupName(out, "Implementation");
    // The define name is "OS" followed by the implementation name with its first eight characters
    // removed, e.g. "ABCDEFGHxyz" gives "OSxyz"; substring(8) throws if the name is shorter than
    // eight characters.
    Writer.define(out, new Define.Def(
          new StringBuilder("OS").append(modelLoc.getImplName().substring(8)).toString(),
          null));

    Writer.remGroupName(out, "Target MCU");
    Define.Def targetMCU = new Define.Def(
        new StringBuilder("OS").append(modelLoc.getValue(os, Values.TdAttrTargetMCU)).toString(),
        "Target MCU");
    Writer.ifndef_define(out, targetMCU);

    if (modelLoc.getValue(os, Values.TdAttrTargetMCU+".HCBasePage").equals(Values.TdValueTRUE)) {
      Writer.define(out, Define.OSHCBASEPAGE);
    }

    // Low power can be switched on either by TargetMCU.HCLowPower or by a LowPower attribute
    // directly on the OS element.
    if (    modelLoc.getValue(os, Values.TdAttrTargetMCU+".HCLowPower").equals(Values.TdValueTRUE) 
         || modelLoc.getValue(os, "LowPower").equals(Values.TdValueTRUE) ) {
      Writer.define(out, Define.OSHCLOWPOWER);
    }

    if (modelLoc.getValue(os, Values.TdAttrTargetMCU+".HCBankCode").equals(Values.TdValueTRUE)) {
      Writer.define(out, Define.OSBANKCODE);
    }

    if (oilModel.isOsBankData()) {
      Writer.define(out, Define.OSBANKDATA);
      // This check runs only inside the bank-data branch, so OSSAVEPAGEREGS_1 is never written
      // without OSBANKDATA.
      if (modelLoc.getValue(os, Values.TdAttrTargetMCU+".HCBankData.ISR1Support").equals(Values.TdValueTRUE)) {
        Writer.define(out, Define.OSSAVEPAGEREGS_1);
      }
    }

    long size = oilModel.getCommonStackSize();
    // A stack size of zero or less writes no OSSTKSIZE.
    if (size > 0) {
      Writer.define(out, Define.OSSTKSIZE.setValue(size));
    }
  }

  public void genOsProp_Counters_Alarms_OSTIM(PrintWriter out) {
    final Model modelLoc = oilModel.model();
    final Element os = oilModel.getOs();

    // OSTIMPRESCALER
    if (modelLoc.getValue(os, Values.TdAttrSysTimerPrescaler).equals("OS")) {
      Writer.define(out, Define.OSTIMPRESCALER.setValue(modelLoc.getValue(os, Values.TdAttrSysTimerPrescalerValue)));
    }

    // OSTPTIMPRESCALER
    if (oilModel.isTimeProtection()) {
        // The TP timer prescaler is written only when time protection is on, and, unlike the
        // system timer prescaler, its value is read as a long.
        if (modelLoc.getValue(os, "TargetMCU.TPTimer.TimerHardware.Prescaler").equals("OS")) {
            Writer.define(out, Define.OSTPTIMPRESCALER.setValue(modelLoc.getValueLong(os, "TargetMCU.TPTimer.TimerHardware.Prescaler.Value")));
        }
    }
    // OSTIMMODULO
    if (modelLoc.getValue(os, Values.TdAttrSysTimerModuloValue).length() > 0) {
      Writer.define(out, Define.OSTIMMODULO.setValue(modelLoc.getValue(os, Values.TdAttrSysTimerModuloValue)));
    }
    // OSTIM2PRESCALER
    if (modelLoc.getValue(os, Values.TdAttrSecondTimerPrescaler).equals("OS")) {
      Writer.define(out, Define.OSTIM2PRESCALER.setValue(modelLoc.getValue(os, Values.TdAttrSecondTimerPrescalerValue)));
    }
    // OSTIM2MODULO
    if (modelLoc.getValue(os, Values.TdAttrSecondTimerModuloValue).length() > 0) {
      Writer.define(out, Define.OSTIM2MODULO.setValue(modelLoc.getValue(os, Values.TdAttrSecondTimerModuloValue)));
    }

    // OSTIMPRIO
    if (modelLoc.sysTimerExists(os)) {
      Writer.define(out, Define.OSTIMPRIO.setValue(modelLoc.getValue(os, Values.TdAttrSysTimerISRPRIORITY)));
    }
  }

  public void genOSNIPLS(PrintWriter out) { 
    Writer.define(out, Define.OSNIPLS.setValue(oilModel.getIsrLevelsCount()));
  }

  public void genOSHIGHISRPRIO(PrintWriter out) {
    final Model modelLoc = oilModel.model();
    final Element os = oilModel.getOs();

    Writer.define(out, Define.OSHIGHISRPRIO.setValue(modelLoc.getValue(os, Values.TdAttrMaxIsrPrio)));
  }

  public int getRessCount() {
    // Task resources plus one for the scheduler resource when OSRES_SCHEDULER is set, e.g. 3 task
    // resources with the scheduler set give 4.
    return oilModel.getTaskResList().size() + (Define.OSRES_SCHEDULER.isSet()?1:0);
  }

  public boolean isOSEXTPRIORS(Model modelLoc) {
    // The test is strictly greater than 32: exactly 32 tasks returns false and 33 returns true.
    if (modelLoc.getObjects(Values.TdAttrTASK).size()>32) {
      return true;
    }
    return false;
  }
}
