/*
 * Validates schedule tables built from expiry points and supplies the timing-protection policy
 * used by the base verifier. CheckSCHEDULETABLE sorts expiry points by offset, then checks
 * duration against the counter range, the synchronization strategy, the autostart settings, gaps
 * between consecutive points, adjustment limits, duplicate offsets and each point's actions.
 * Structural failures return at once; the rest AND their result into a flag so all messages are
 * reported. isAllowedDelay, bounded by MINCYCLE and the counter maximum, backs every gap check.
 */
package com.elnerix.tools.sysgen.target.ver3;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.Values;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionVerifierV3 extends VersionVerifierVx implements Values , Mess {
    public VersionVerifierV3(ModelExtended _model, Element _os) {
        super(_model, _os);
    }

    protected boolean CheckSCHEDULETABLE(Element st) {
      boolean success = true;
      String name = ModelBase.getObjName(st);
      
      Vector<Element> expirepoints = model.getAttrs(st, "EXPIRYPOINTS", false);     
      // Returning on an empty list keeps firstElement and lastElement below from failing.
      if (expirepoints.size() == 0) {
          Object args[] = {"EXPIRYPOINTS"};
          return Messages.OutputMessage(model, st, null, msg38, args);
      }
      // After sorting, firstElement holds the smallest offset and lastElement the largest.
      Collections.sort(expirepoints, new Comp(model, "OFFSET"));

      Element ctr = model.getValueObj(st, "COUNTER");
      long duration = model.getValueLong(st, "DURATION");

      // A strategy that is neither IMPLICIT nor EXPLICIT skips both strategy-specific branches.
      boolean isImplicit  = model.getValue(st,"SYNC.SYNCSTRATEGY").equals("IMPLICIT");
      boolean isExplicit  = model.getValue(st,"SYNC.SYNCSTRATEGY").equals("EXPLICIT");

      long minCycle = model.getValueLong(ctr, "MINCYCLE");
      
      String typeAutostart = model.getValue(st,"AUTOSTART.TYPE");      
      
      if (isImplicit) {
          // Implicit synchronization needs DURATION exactly one past the counter maximum, e.g.
          // 65536 for a maximum of 65535.
          if (duration - 1 != getMaxAllowedValue(ctr)) {
               success &= Messages.OutputMessage(model, st, "DURATION", msg3162, new Object[0]);
          }
          if(typeAutostart.equals("RELATIVE")){
        	  return Messages.OutputMessage(model, st, "AUTOSTART", msg3164, new Object[0]);
          }
      } else {
          // Otherwise DURATION may be at most maxAllowed + 1; a longer table stops the check.
          if (duration - 1 > getMaxAllowedValue(ctr)) {
              return Messages.OutputMessage(model, st, "DURATION", msg3163, new Object[0]);
          }
      }
      
      long value = model.getValueLong(st, "SYNC.SYNCSTRATEGY.EXPLICITPRECISION");
      
      // The explicit precision may not exceed the duration.
      if (value > duration) {
          return Messages.OutputMessage(model, st, "SYNC.SYNCSTRATEGY", msg3116, new Object[0]);
      }

	      long initialOffset = model.getValueLong(expirepoints.firstElement(), "OFFSET");
	      if(model.getValue(st,"AUTOSTART").equals("TRUE")){
		      if(typeAutostart.equals("RELATIVE")){
		    	  long reloffset=model.getValueLong(st, "AUTOSTART.TYPE.RELOFFSET");
		    	  // RELOFFSET must be nonzero and leave room for the first expiry point, e.g. max
		    	  // 65535 and initial offset 100 allow at most 65435.
		    	  if(reloffset==0 || reloffset > getMaxAllowedValue(ctr)-initialOffset){
		    		  return Messages.OutputMessage(model, st, "AUTOSTART.TYPE.RELOFFSET", msg3168, new Object[0]);
		    	  }
		
		      } else if(typeAutostart.equals("ABSOLUTE")){
		    	  long absvalue=model.getValueLong(st, "AUTOSTART.TYPE.ABSVALUE");
		    	  if(absvalue > getMaxAllowedValue(ctr)){
		    		  return Messages.OutputMessage(model, st, "AUTOSTART.TYPE.ABSVALUE", msg3169, new Object[0]);
		    	  }
		      }
	      }

      // An initial offset of 0 is always accepted; any other must fall within isAllowedDelay's
      // range.
      if (!isAllowedDelay(ctr, initialOffset) && initialOffset > 0) {
          success &= Messages.OutputMessage(model, expirepoints.elementAt(0), "OFFSET", msg3159, new Object[0]);
      }

      boolean isRepeating = model.getValue(st, "REPEATING").equals("TRUE");
      
      if (isExplicit) {
          // Explicit synchronization requires the first expiry point to be adjustable.
          if (!model.getValue(expirepoints.elementAt(0), "ADJUSTABLEEXPPOINT").equals("TRUE")) {
              success &= Messages.OutputMessage(model, expirepoints.elementAt(0), "ADJUSTABLEEXPPOINT", msg3165, new Object[0]);
          }
          
          long lastEP  = model.getValueLong(expirepoints.lastElement(),"OFFSET");
          long maxRetard = model.getValueLong(expirepoints.firstElement(),"ADJUSTABLEEXPPOINT.MAXRETARD");
          long maxAdvance = model.getValueLong(expirepoints.firstElement(),"ADJUSTABLEEXPPOINT.MAXADVANCE");
          
          // For repeating tables the wrap from the last point to the first must keep MINCYCLE
          // after retarding, e.g. 900+10 >= 1000-50+100 is false, so it passes.
          if (lastEP  + minCycle >= duration - maxRetard + initialOffset && isRepeating) {
              success &= Messages.OutputMessage(model, expirepoints.firstElement(), "ADJUSTABLEEXPPOINT", msg3166, new Object[0]);
          }

          // Advancing the first point may not push it to or past the end of the table.
          if (initialOffset + maxAdvance >= duration ) {
              success &= Messages.OutputMessage(model, expirepoints.firstElement(), "ADJUSTABLEEXPPOINT", msg3167, new Object[0]);
          }
      }
      
      Set<Long> offsets = new HashSet<Long>();
      // -1 marks the first pass, so gap checks start with the second expiry point.
      long oldOffset = -1;
      
      
      for (Element ep : expirepoints) {
          long curOffset  = model.getValueLong(ep,"OFFSET");
          // In a repeating table a point at offset == duration would coincide with the next
          // cycle's start.
          if(duration == curOffset && isRepeating){
              success &= Messages.OutputMessage(model, ep, "OFFSET", msg3147, new Object[0]);
          }
          if (isImplicit && model.getValue(ep, "ADJUSTABLEEXPPOINT").equals("TRUE")){
              success &= Messages.OutputMessage(model, ep, "ADJUSTABLEEXPPOINT", msg3177, new Object[]{name});
          }          
          if (oldOffset >= 0) {
              // Duplicate offsets give a gap of 0, which fails here unless MINCYCLE is 0 or less.
              if (!isAllowedDelay(ctr, curOffset - oldOffset))
                  success &= Messages.OutputMessage(model, ep, "OFFSET", msg3160, new Object[0]);

              if (isExplicit) {
                   if (!model.getValue(ep, "ADJUSTABLEEXPPOINT").equals("TRUE")) {
                      success &= Messages.OutputMessage(model, ep, "ADJUSTABLEEXPPOINT", msg3165, new Object[0]);
                  } else {
                      long maxRetard = model.getValueLong(ep,"ADJUSTABLEEXPPOINT.MAXRETARD");
                      long maxAdvance = model.getValueLong(ep,"ADJUSTABLEEXPPOINT.MAXADVANCE");
                      // Retarding this point by maxRetard must still leave at least MINCYCLE after
                      // the previous point.
                      if (oldOffset + minCycle >= curOffset - maxRetard) {
                          success &= Messages.OutputMessage(model, ep, "ADJUSTABLEEXPPOINT", msg3166, new Object[0]);
                      }
                      if (curOffset  + maxAdvance >= duration) {
                          success &= Messages.OutputMessage(model, ep, "ADJUSTABLEEXPPOINT", msg3167, new Object[0]);
                      }
                  }
              }
          }
          // oldOffset is updated before the duplicate check, so the next gap is measured from this
          // point.
          oldOffset = curOffset;
          if (!offsets.add(curOffset)) {
              success &= Messages.OutputMessage(model, ep, "OFFSET", msg3158, new Object[0]);
          }
          Vector<Element> actions = model.getAttrs(ep, "ACTION", false);

          if (actions.size() == 0) {
              success &= Messages.OutputMessage(model, ep, "ACTION", msg38, new Object[]{"ACTION"});
          }
          // The list restarts for each expiry point, so the same task may be activated once per
          // point but not twice in one.
          Vector<String> tasks = new Vector<String>();
          for (Element action : actions) {
              String taskName = model.getValue(action, "TASK");
              // The action kind comes from the element's value attribute.
              String type = action.getAttribute("value");
              if (type.equals("TASKACTIVATION")) {
                  if (tasks.contains(taskName)) {
                      success &= Messages.OutputMessage(model, action, null, msg3179, new Object[]{taskName});
                  } else {
                      tasks.add(taskName);
                  }
              }
              // Under memory protection each action's task must be referenced correctly for this
              // schedule table.
              if (isMemoryProtection(model.getValue(os, "SCALABILITYCLASS")) &&
                  !CheckTaskReference("SCHEDULETABLE", name, taskName)) {
                  success &= Messages.OutputMessage(model, action, "TASK", msg3119, new Object[]{"Scheduletable", name, taskName});
              }
          }
      }

      long lastOffset  = model.getValueLong(expirepoints.lastElement(),"OFFSET");
      // The final delay back to the table end must be allowed, except in a repeating table whose
      // last offset is 0; e.g. duration 1000, last 950 and MINCYCLE 100 give a gap of 50 and fail.
      if (!isAllowedDelay(ctr, duration - lastOffset) && !(isRepeating && lastOffset == 0)) {
          success &= Messages.OutputMessage(model, expirepoints.lastElement(), "OFFSET", msg3161, new Object[0]);
      }
      return success;
  }

  protected boolean isAllowedDelay(Element ctr, long initialOffset) {
      // The range is inclusive at both ends and applies to any gap, not only the initial offset.
      if (model.getValueLong(ctr, "MINCYCLE") <= initialOffset &&
          initialOffset  <= getMaxAllowedValue(ctr )) return true;
      return false;
  }

  protected boolean checkCounterUnit(Element ctr, boolean success) {
        // Counter units are not restricted here; true is returned regardless of the incoming flag.
        return true;
    }

  protected boolean isCountLimit(long countLimit,long timeFrame) {
	  // A count limit never applies in this variant.
	  return false;  
  }

  @Override
	protected boolean isTPForIsrEnable(long countLimit,long executationBudget, long timeFrame) {
		// ISR timing protection is enabled only by a nonzero time frame.
		return timeFrame != 0 ;
	}

  @Override
  protected boolean checkTaskTimeFrame(boolean success,Element t,long timeFrame , long executationBudget)  {
      // No task time-frame check is made; the incoming flag passes through unchanged.
      return success;
  } 

    
  protected boolean isTimingProtectionSet(long timeFrame, long executationBudget)  {
       // Timing protection counts as set when either the budget or the time frame is nonzero.
       if(executationBudget == 0 && timeFrame == 0) return false;
       return true;
    }
  
}
