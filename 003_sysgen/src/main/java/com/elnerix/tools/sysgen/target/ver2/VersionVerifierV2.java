/*
 * Validates schedule tables and timing-protection settings, reporting each violation through
 * Messages.OutputMessage. CheckSCHEDULETABLE sorts a table's actions by offset, checks the first
 * offset, the length against the counter's range (with extra rules when time synchronization is
 * on), then each action's offset and task reference. Most checks AND their result into a running
 * flag so later checks still report, while a few return at once. The remaining methods give the
 * timing-protection policy used by the base verifier.
 */
package com.elnerix.tools.sysgen.target.ver2;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.Calculator;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;

import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionVerifierV2 extends VersionVerifierVx  {
    public VersionVerifierV2(ModelExtended _model, Element _os) {
        super(_model, _os);
    }

    protected boolean CheckSCHEDULETABLE(Element st) {
      // Sorting ascending by OFFSET makes element 0 the earliest action and the last element the
      // latest.
      Vector<Element> actions = model.getAttrs(st, "ACTION", false);
      Collections.sort(actions, new Comp(model, "OFFSET"));

      String name = ModelBase.getObjName(st);
      // An empty action list returns here, before actions.get(0) is read below.
      if (actions.size() == 0) {
          Object args[] = {"ACTION"};
          return Messages.OutputMessage(model, st, null, msg38, args);
      }

      // The earliest action must sit at offset 0, otherwise msg153 is reported and the check
      // stops.
      if (model.getValueLong(actions.get(0), "OFFSET") != 0) {
          return Messages.OutputMessage(model, st, null, msg153, new Object[0]);
      }

      boolean res = true;
      Element ctr = model.getValueObj(st, "COUNTER");
      // LENGTH is converted to counter ticks so it can be compared with getMaxAllowedValue and the
      // tick-converted offsets.
      long length = (long) Calculator.ctrConvToTicks(model.getValueLong(st, "LENGTH"), ctr, model, os);
      long maxAllowedValue = getMaxAllowedValue(ctr);

      // With synchronization on, precision and both correction limits are converted with
      // convToTicks and none may exceed the table length.
      if (model.getValue(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION").equals("TRUE")) {
          long value = (long) Calculator.convToTicks(model.getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.PRECISION"), ctr, model, os);
          if (value > length) {
              res &= Messages.OutputMessage(model, st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.PRECISION", msg3116, new Object[0]);
          }
          value = (long) Calculator.convToTicks(model.getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_SYNC"), ctr, model, os);
          if (value > length) {
              res &= Messages.OutputMessage(model, st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_SYNC", msg3116, new Object[0]);
          }
          value = (long) Calculator.convToTicks(model.getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_ASYNC"), ctr, model, os);
          if (value > length) {
              res &= Messages.OutputMessage(model, st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_ASYNC", msg3116, new Object[0]);
          }
          // A synchronized table must run on the SysTimer or SecondTimer counter; any other
          // counter ends the check with msg3157.
          if (model.getValueObj(os,"TargetMCU.SysTimer.COUNTER") != ctr &&
              model.getValueObj(os,"TargetMCU.SecondTimer.COUNTER") != ctr) {
              Object args [] = {ModelBase.getObjName(ctr), ModelBase.getObjName(st)};
              return Messages.OutputMessage(model, ctr, "COUNTER", msg3157, args);
          }
          long lastOff = model.getValueLong(actions.get(actions.size()-1),"OFFSET");
          lastOff = (long) Calculator.ctrConvToTicks(lastOff,ctr,model,os);
          // Example: max 65535, length 1000, last offset 900 gives (65535+1+1000-900)/2 = 32818,
          // so a length of 1000 passes.
          if (length > (maxAllowedValue + 1 + length - lastOff)/2) {
              res &= Messages.OutputMessage(model, st, null, msg3113, new Object[]{name});
          }

      } else {
          // Without synchronization the length may reach maxAllowedValue + 1, one full counter
          // wrap.
          if (length > maxAllowedValue + 1) {
              res &= Messages.OutputMessage(model, st, null, msg3113, new Object[]{name});
          }
      }

      for (Element action : actions) {
          long offset = model.getValueLong(action, "OFFSET");
          String taskName = model.getValue(action, "TASK");
          offset = (long) Calculator.ctrConvToTicks(offset, ctr, model, os);
          // Every action offset must lie strictly below the length, so an action at offset ==
          // length fails.
          if (offset >= length) {
              res &= Messages.OutputMessage(model, action, null, msg3116, new Object[]{name});
          }
          // Under memory protection each action's task must be referenced correctly for this
          // schedule table.
          if (isMemoryProtection(model.getValue(os, "SCALABILITYCLASS")) &&
              !CheckTaskReference("SCHEDULETABLE", name, taskName)) {
              res &= Messages.OutputMessage(model, action, null, msg3119, new Object[]{"Scheduletable", name, taskName});
          }
      }
      return res;
  }

  protected boolean checkCounterUnit(Element ctr, boolean success) {
        // A counter whose UNIT is not TICKS is accepted only if it is one of the four listed timer
        // counters.
        if (!model.getValue(ctr, "UNIT").equals("TICKS") &&
            model.getValueObj(os,"TargetMCU.SysTimer.COUNTER") != ctr &&
            model.getValueObj(os,"TargetMCU.SecondTimer.COUNTER") != ctr &&
            model.getValueObj(os,"TargetMCU.SysTimerCore1.COUNTER") != ctr &&
            model.getValueObj(os,"TargetMCU.SecondTimerCore1.COUNTER") != ctr) {
          success &= Messages.OutputMessage(model, ctr, "UNIT", msg3114, new Object[0]);
        }
        return success;
    }

  protected boolean isCountLimit(long countLimit, long timeFrame) {
      // True only when a count limit is given without a time frame, e.g. countLimit 3 and
      // timeFrame 0.
      if (countLimit != 0 && timeFrame == 0) return true;
      return false;
  }

  @Override
	protected boolean isTPForIsrEnable(long countLimit,long executationBudget, long timeFrame)  {
		// ISR timing protection is enabled by a nonzero budget or a nonzero count limit; the time
		// frame is ignored.
		return (executationBudget != 0 || countLimit != 0);
	}

  /**
   * true, iff Time Frame &gt; Execution Budget
   */
  private boolean isBudgetAllowed(long timeFrame, long executationBudget) {
      if(executationBudget < timeFrame ) return true;
      return false;

  }

  @Override
  protected boolean checkTaskTimeFrame(boolean success,Element t,long timeFrame , long executationBudget)  {
      // Example: budget 10 and frame 10 fail the strict check and sum to 20, so msg3121 is
      // reported; budget 0 with frame 0 is skipped.
      if (!isBudgetAllowed(timeFrame, executationBudget) && executationBudget + timeFrame > 0) {
          success &= Messages.OutputMessage(model, t, "TIMING_PROTECTION", msg3121, new Object[]{executationBudget,timeFrame});
      }
      return success;
  }

  protected boolean isTimingProtectionSet(long timeFrame, long executationBudget)  {
      // Only a nonzero execution budget marks timing protection as set; the time frame is ignored.
      if(executationBudget != 0 ) return true;
     	return false;
   }


}
