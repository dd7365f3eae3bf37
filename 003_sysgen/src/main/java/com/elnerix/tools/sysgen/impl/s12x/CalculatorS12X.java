/*
 * Works out timer settings for the S12X target from the OS model. For each configured timer
 * element it builds a hardware-specific TimerS12X and loads any fixed prescaler, modulo and period
 * into it. It then checks that every timer either leaves its period free or has the inputs needed
 * to derive one. Next it calculates the final parameters, writes them back into the model and
 * checks the TPTimer hardware against the other timers. Each phase stops the run when it reports
 * errors, so later phases only see consistent timers.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.Verifier;
import com.elnerix.tools.sysgen.target.timers.TimerParams;
import com.elnerix.tools.sysgen.target.timers.s12x.MDC;
import com.elnerix.tools.sysgen.target.timers.s12x.PIT;
import com.elnerix.tools.sysgen.target.timers.s12x.RTI;
import com.elnerix.tools.sysgen.target.timers.s12x.TIMOC;
import com.elnerix.tools.sysgen.target.timers.s12x.TIMTOI;
import com.elnerix.tools.sysgen.target.timers.s12x.TimerS12X;

import java.util.Vector;

import org.w3c.dom.Element;

@SuppressWarnings("unchecked")
public class CalculatorS12X extends Calculator {

  /**
   * Cached system frequency; zero means "not yet computed", so a computed result of zero is
   * recomputed on every call.
   */
  double sysFreq;
  
  /**
   * System frequency is clock * multiplier / divider / 2, in double arithmetic; e.g. 16000000 * 5
   * / 2 / 2 gives 20000000, and a zero divider yields infinity instead of an exception.
   */
  protected double getSysFreq() {
    if (sysFreq==0) {
      long clkFreq = model.getValueLong(os,"TargetMCU.ClockFrequency");
      long clkDiv  = model.getValueLong(os,"TargetMCU.ClockDivider");
      long clkMult = model.getValueLong(os,"TargetMCU.ClockMultiplier");
      sysFreq = (double)clkFreq*clkMult / clkDiv/2;
    }
    return sysFreq;
  }

  /**
   * Runs the same hardware clash check for the TIMOC/TIMTOI and STIMOC/STIMTOI pairs; a failure in
   * the first pair still lets the second pair report its own messages.
   */
  private boolean checkTimers() {
    boolean success = true;
    // Check TIMOC timer
    success &= isTimersSetCorrect(success, "TIMOC", "TIMTOI");
    // Check STIMOC timer
    success &= isTimersSetCorrect(success, "STIMOC", "STIMTOI");
    return success;
  }

  /**
   * When the TPTimer uses the output-compare hardware, neither SysTimer nor SecondTimer may use
   * the matching overflow hardware; each clash outputs msg3106 and folds its result into the
   * returned flag.
   */
  private boolean isTimersSetCorrect(boolean success, final String timerOC, String timerOI) {
    if (model.getValue(os,"TargetMCU.TPTimer.TimerHardware").equals(timerOC)) {
      if (model.getValue(os,"TargetMCU.SysTimer.TimerHardware").equals(timerOI)) {
        success &= Messages.OutputMessage(model, os, "TargetMCU.SysTimer.TimerHardware",
                         msg3106, new Object[]{timerOI,timerOC});
      }
      if (model.getValue(os,"TargetMCU.SecondTimer.TimerHardware").equals(timerOI)) {
        success &= Messages.OutputMessage(model, os, "TargetMCU.SecondTimer.TimerHardware",
                         msg3106, new Object[]{timerOI,timerOC});
      }
    }
    return success;
  }

  /**
   * Three passes over the timers: build and validate, check period inputs, then calculate and
   * write back; the hardware clash check runs last.
   */
  @Override
  protected boolean _generateTimerSettings() {
    boolean success = true;
    Vector<Element> timers = Verifier.getTimers(model, os);
    String mcu = model.getValue(os, "TargetMCU");
    long clkFreq = model.getValueLong(os,"TargetMCU.ClockFrequency");
    double sysFreq = getSysFreq();
    // Determine when precise mode should be used
    boolean precise = model.getValue(os,"TargetMCU.PrecisionTimer").equals("TRUE");

    // At first create all timers from their configured settings.
    Vector<TimerS12X> tims = new Vector<TimerS12X>();
    // Hardware names are compared in upper case, so the configured value may use any case.
    for(Element t:timers) {
      String hw = model.getValue(t,"TimerHardware").toUpperCase();
      TimerS12X tim = null;
      if (hw.equals("TIMOC"))
        tim = new TIMOC(sysFreq,false,precise,"TIMOC");
      if (hw.equals("STIMOC"))
        tim = new TIMOC(sysFreq,false,precise,"STIMOC");
      if (hw.equals("TIMTOI"))
        tim = new TIMTOI(sysFreq,true,precise,"TIMTOI");
      if (hw.equals("STIMTOI"))
        tim = new TIMTOI(sysFreq,true,precise,"STIMTOI");
      if (hw.equals("RTI"))
        tim = new RTI(clkFreq, sysFreq);
      if (hw.equals("MDC"))
          tim = new MDC(sysFreq, precise);
      if (hw.equals("PIT"))
          tim = new PIT(sysFreq);

      String modulo    = getModulo(mcu,t);
      String prescaler = getPrescaler(mcu,t);

      // An empty value or AUTO leaves the prescaler to the calculation; a fixed value outside the
      // hardware's allowed set outputs msg3021 but is still stored.
      if (!prescaler.equals("") && !prescaler.equals("AUTO")) {
        int p = (int)ModelBase.parseLongValue(prescaler);
        if (!tim.checkPrescaler(p))
          success &= Messages.OutputMessage(model, t,null, msg3021);
        tim.setPrescaler((int)ModelBase.parseLongValue(prescaler));
      }
      if (!modulo.equals("") && !modulo.equals("AUTO"))
        tim.setModulo((int)ModelBase.parseLongValue(modulo));
      String period = model.getValue(t,"Period");
      if (!period.equals("") && !period.equals("AUTO"))
        tim.period = ModelBase.parseLongValue(period);

      tim.element = t;
      tim.setSysType(ModelBase.getAttrName(t));
      // The TPTimer always counts in hardware; any other timer does so only when its
      // TargetMCU.<sysType> value equals HWCOUNTER.
      if (tim.getSysType().equals("TPTimer")) {
        tim.setHwCounter(true);
      } else {
        tim.setHwCounter(model.getValue(os,"TargetMCU."+tim.getSysType()).equals("HWCOUNTER"));
      }

      tims.add(tim);
    }
    // Stops before the period checks so that invalid prescalers never reach calcPossibleParams.
    if (!success) return false;
    for (TimerS12X tim:tims) {
      // A timer that derives its own period must not also get a non-zero period; one that cannot
      // derive it needs a prescaler and, where it uses one, a modulo.
      if (tim.canCalcPeriod()) {
        if (tim.period != null && tim.period != 0) {
          success &= Messages.OutputMessage(model, tim.element,null, msg3104);
        }
      } else {
        if (tim.period == null) {
          Vector<String> strs = new Vector<String>();
          if (tim.getPrescaler()==null)
            strs.add(getPrescName(mcu,tim.element));
          if (tim.isWithModulo() && tim.getModulo()==null)
            strs.add("modulo");
          String details = "";
          for(String s:strs) {
            if (!details.equals(""))
              details += ", ";
            details += s;
          }
          // The missing inputs are joined with ", ", e.g. prescaler name and modulo give ":
          // <prescName>, modulo" in msg3102.
          if (!strs.isEmpty())
            success &= Messages.OutputMessage(model, tim.element,null, msg3102, ": "+details,tim.getName());
        }
      }
    }
    if (!success) return false;

    for (int i=0; i< tims.size(); i++) {
      TimerS12X tim = tims.get(i);
      tim.calcPossibleParams();
      TimerParams params = tim.getParams();
      // A non-zero diff means the exact period was not reachable; msg775 shows the period actually
      // achieved, and its result does not affect success.
      if (params.diff > 0) {
        Messages.OutputMessage(model, tims.get(i).element,null, msg775,params.period);
      }
      Element t = tim.element;
      setPrescaler(mcu,t,params.prescaler);
      if (tim.isWithModulo())
        setModulo(mcu,t,params.modulo);
      String period = model.getValue(t,"Period");
      // The period is written back only when the element already has a Period value.
      if (!period.equals("")) {
        // Clamps to 4294967295, the largest unsigned 32-bit value, before the cast to long.
        if (params.period < 4.294967295E09) {
          model.setValue(t, "Period", (long)params.period);
        } else {
          model.setValue(t, "Period", 4294967295L);
        }
      }
    }

    if (!checkTimers()) return false;
    return true;
  }

}
