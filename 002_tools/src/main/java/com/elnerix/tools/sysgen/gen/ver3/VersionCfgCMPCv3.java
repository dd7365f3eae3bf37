/*
 * Builds the MPC-specific C configuration data for the version 3 kernel. Most methods append
 * fields to a caller's `Array` entry for alarms, schedule tables, tasks, ISRs or timers.
 * `genScheduleTable_actions` and `genOsTPResLockTimes` write whole arrays to a `PrintWriter` at
 * once. Schedule table generation keeps state in three fields: the action array and two queues of
 * retard and advance limits. `genScheduleTable_actions` fills these and then calls
 * `addScheduletableAction` once per entry, and each call takes one pair from the queues. Which
 * optional fields are emitted depends on `DefOsProp` values, so ISR, task and timer entries must
 * be built under the same property settings.
 */
package com.elnerix.tools.sysgen.gen.ver3;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.VersionCfgCMPC;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * MPC specific configuration code generation for version 3 of the kernel.
 */
public class VersionCfgCMPCv3 extends VersionCfgCMPC {
  /**
   * Rebuilt at the start of every `genScheduleTable_actions` call. Its current size gives the
   * index of the entry being added, and so the value of each next-expiry-point reference.
   */
  private Array ScheduleTableName_actions;

  /**
   * Creates a VersionCfgCMPCv3 object.
   * 
   * @param model Cached model.
   */
  public VersionCfgCMPCv3(CachedModel model) throws SysgenException {
    super(model);
  }

  /**
   * Creates a VersionCfgCMPCv3 object.
   * 
   * @param model Cached model.
   * @param isHE Flag passed to the parent configuration.
   */
  public VersionCfgCMPCv3(CachedModel model, boolean isHE) throws SysgenException {
    super(model, isHE);
  }

  /**
   * Builds a constant name from the AUTOSTART/TYPE value, so a type of ABSOLUTE becomes
   * `OSALMABSOLUTE`.
   */
  public void addAlmAutostartType(Array A, Element alm, String autAlm) {
    String stype = model.getFirstValueOrDefForContainedAttWithRelPath(alm,
        ModelUtil.path("AUTOSTART", "TYPE"));
    A.add("OSALM" + stype, "The type of autostart alarm");
  }

  /**
   * The same naming as for alarms but with the `OSSCT` prefix, for example `OSSCTRELATIVE`.
   */
  public void addAutostartType(Element schTab, Array A) {
    String stype = model.getFirstValueOrDefForContainedAttWithRelPath(schTab,
        ModelUtil.path("AUTOSTART", "TYPE"));
    A.add("OSSCT" + stype, "type");
  }

  public void addInitialOffset(Array A, Element schTab) {
    A.add(model.getInitialOffset(schTab), "Initial Offset of the Schedule Table");
  }

  /**
   * When `OSSCTNULLPOINT` is set, the final delay is DURATION minus the OFFSET of the last expiry
   * point. For DURATION 100 and a last offset of 80 this gives 20. In that case the table needs at
   * least one expiry point, because `lastElement` throws on an empty `Vector`.
   */
  public void addScheduleTableFinalDelay(Element schTab, Array OsSctEntry) {
    long duration;
    Element expPoint;
    Vector expPoins = model.getContainedAttsByRelPath(schTab, "EXPIRYPOINTS", false, true, false);
    if (DefOsProp.OSSCTNULLPOINT.getBoolValue()) {
      duration = model.getContainedAttValue(schTab, "DURATION", 0L);
      expPoint = (Element) expPoins.lastElement();
      OsSctEntry.add(duration - model.getContainedAttValue(expPoint, "OFFSET", 0L),
          "Final Delay of the Schedule Table");
    }
  }

  /**
   * Keyed by schedule table element. A table with no entry is treated as 0 by
   * `addScheduleTableRetardAdvance`.
   */
  private final Map<Element, Long> maxRetardFinal = new HashMap<Element, Long>();
  private final Map<Element, Long> maxAdvanceFinal = new HashMap<Element, Long>();

  /**
   * Both values are appended only when null points and explicit synchronisation are both enabled,
   * so the entry layout depends on these two properties.
   */
  public void addScheduleTableRetardAdvance(Element schTab, Array array) {
    // add retard and advance values to the schedule configuration
    if (DefOsProp.OSSCTNULLPOINT.getBoolValue() && DefOsProp.OSSCTSYNCEXPLICIT.getBoolValue()) {
      Long retard = maxRetardFinal.get(schTab);
      Long advance = maxAdvanceFinal.get(schTab);
      array.add(retard == null ? 0L : retard.longValue(), "Schedule Table MAXRETARD value for Final Delay");
      array.add(advance == null ? 0L : advance.longValue(), "Schedule Table MAXADVANCE value for Final Delay ");
    }
  }

  /**
   * Only the core whose ISR list contains `isrObj` contributes fields, and tick conversion uses
   * that core's index. Fields are appended in a fixed order: budget, time frame, interrupt lock
   * time, then resource lock pointer and count. Each field is present only when its count property
   * is positive.
   */
  public void addTPsettingsIsr(Element isrObj, Array tpIsrCfg, PrintWriter out) {
    long budget = 0;
    long arrive = 0;
    Element timingProt = null;
    long timeLock = 0;
    for (int i = 0; i < model.getNumberOfCores(); ++i) {
      // don't get the ISRs which are routed to
      // the other cores
      if (!model.getObjsByTypeForCore("ISR", i).contains(isrObj)) {
        continue;
      }

      timingProt = BaseModel.getFirstContainedAttByName(isrObj, "TIMING_PROTECTION");
      if (DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
        budget = model.getContainedAttValue(timingProt, "EXECUTIONTIME", 0L);
        tpIsrCfg.add(DataType.OSTPTICKTYPE.castToType(model.getTpTicks(budget, i)),
            "execution budget");
      }
      // time frame
      if (DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
        arrive = model.getContainedAttValue(timingProt, "TIMEFRAME", 0L);
        tpIsrCfg.add(DataType.OSTPTICKTYPE.castToType(model.getTpTicks(arrive, i)), "Time frame");
      }
      // interrupt locking time
      if (DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {
        timeLock = model
            .getContainedAttValue(timingProt, "MAXOSINTERRUPTLOCKTIME", 0L);
        tpIsrCfg.add(DataType.OSTPTICKTYPE.castToType(model.getTpTicks(timeLock, i)),
            "interrupt locking time");
      }
      // resource locking time
      if (DefOsProp.OSNTPISRRESLOCKTIME.isInt()
          && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
        Vector locks = model.getContainedAttsByRelPath(timingProt, "LOCKINGTIME", false, true,
            false);
        // "0" is emitted as a null pointer when the ISR has no LOCKINGTIME entries. Otherwise the
        // value names the array that `genOsTPResLockTimes` writes.
        String resLocks = "0";
        if (locks.size() > 0) {
          resLocks = "OsTPResLockTimes_" + BaseModel.getObjName(isrObj);
        }
        tpIsrCfg.add(resLocks, " TP resource locking times");
        tpIsrCfg.add(DataType.OSWORD.castToType(locks.size()),
            "number of resource lock configurations for this ISR2");
        if (locks.size() > 0) {
          // The referenced array is written to out right away, one per ISR that has locks.
          genOsTPResLockTimes(locks, resLocks, out, i);
        }
      }
    }
  }

  /**
   * The task counterpart of `addTPsettingsIsr`, run only when the model allows timing protection.
   * It reads EXECUTIONBUDGET rather than EXECUTIONTIME and adds tick values without a cast. It
   * also writes the lock count as a literal `(OSWORD)` cast string.
   */
  public void addTPStettings(Element obj, Array taskCfg, PrintWriter out) {
    long budget = 0;
    long arrive = 0;
    Element timingProt;
    long timeLock = 0;
    // AUTOSAR timing protection configuration
    if (model.isTPAllowed()) {
      // process tasks for the specified core
      for (int i = 0; i < model.getNumberOfCores(); ++i) {
        if (!model.getObjsByTypeForCore("TASK", i).contains(obj)) {
          continue;
        }
        timingProt = BaseModel.getFirstContainedAttByName(obj, "TIMING_PROTECTION");
        if (DefOsProp.OSNTPTSKBGTS.getIntValue() > 0) {
          budget = model.getContainedAttValue(timingProt, "EXECUTIONBUDGET", 0L);
          taskCfg.add(model.getTpTicks(budget, i), "execution budget for TASK");
        }
        // time frame
        if (DefOsProp.OSNTPTSKARRIV.isInt() && DefOsProp.OSNTPTSKARRIV.getIntValue() > 0) {
          arrive = model.getContainedAttValue(timingProt, "TIMEFRAME", 0L);
          taskCfg.add(model.getTpTicks(arrive, i), "time frame for task");
        }
        // interrupt locking time
        if (DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0) {
          timeLock = model.getContainedAttValue(timingProt, "MAXOSINTERRUPTLOCKTIME", 0L);
          taskCfg.add(model.getTpTicks(timeLock, i), "interrupt locking time");
        }
        // resource locking time
        if (DefOsProp.OSNTPTSKRESLOCKTIME.isInt()
            && DefOsProp.OSNTPTSKRESLOCKTIME.getIntValue() > 0) {
          Vector locks = model.getContainedAttsByRelPath(timingProt, "LOCKINGTIME", false, true,
              false);
          String resLocks = "0";
          if (locks.size() > 0) {
            resLocks = "OsTPResLockTimes_" + BaseModel.getObjName(obj);
          }
          taskCfg.add(resLocks, "pointer to array with resource locking time configurations");
          taskCfg.add("(OSWORD)" + locks.size(),
              "number of resource with locking time for this task");
          if (locks.size() > 0) {
            genOsTPResLockTimes(locks, resLocks, out, i);
          }
        }
      }
    }
  }

  /**
   * ISR timing protection data is written inside each ISR entry by `addTPsettingsIsr`, so no
   * separate table is produced here.
   */
  public void genOsTPISRCfg(PrintWriter writer) {
    // this data is generated along with ISRs
  }

  public void genOsTPIsrIntLockTimeCfg(PrintWriter writer) {
    // not used in V3
  }

  public void genOsTPIsrResLockTimeCfg(PrintWriter writer) {
    // not used in V3
  }

  public void genOsTPTaskResLockTimeCfg(PrintWriter writer) {
    // not used in V3
  }

  public void genOsTPTskCfg(PrintWriter writer) {
    // not used in V3
  }

  public void genOsTPTskIntLockTimeCfg(PrintWriter writer) {
    // not used in V3
  }

  /**
   * @see com.elnerix.tools.sysgen.gen.VersionCfgCVx#getEPStruct(java.lang.String)
   */
  @Override
  public String getEPStruct(String Pointer) {
    // Wraps the parent's expression in an `OSSCTEPREF` cast so it matches the type of the
    // generated expiry point references.
    return DataTypeMPC.OSSCTEPREF
        .castToType(super.getEPStruct(Pointer));
  }

  /**
   * Filled by `genScheduleTable_actions` in the order the action entries will later be created.
   * `addScheduletableAction` polls one value from each queue per entry.
   */
  private LinkedList<Long> advances, retards;

  /**
   * Writes the `OS<name>_actions` array. It holds an optional leading null point entry, then one
   * entry per TASKACTIVATION or EVENTSETTING action of each expiry point. Each entry references
   * the next entry, and the last one wraps back to index 0.
   */
  public void genScheduleTable_actions(PrintWriter dfa, final Element schTab) {
    String schTabName = BaseModel.getObjName(schTab);
    String _OSTSKS = "OSNTSKS";
    final String[] actionTypes = {"TASKACTIVATION", "EVENTSETTING"};

    String execStrat = model.getFirstValueOrDefForContainedAttWithRelPath(schTab,
        ModelUtil.path("SYNC", "SYNCSTRATEGY"));
    boolean explicit = execStrat != null && execStrat.equals("EXPLICIT");
    // With EXPLICIT synchronisation the entries use the wider `OSSCTEPEXPL` type, which also
    // carries offset, retard and advance fields.
    DataType eeptType = explicit ? DataTypeMPC.OSSCTEPEXPL : DataTypeMPC.OSSCTEP;
    ScheduleTableName_actions = new Array(eeptType.CONST().STATIC(),
        "OS" + schTabName + "_actions", null, 0, null);
    Vector nextPoin = null;
    Element expPoint;
    Element nextExpPoint;
    long exppDelay;
    long tmpAdvance = 0;
    long tmpRetard = 0;
    long extraRetard = 0;
    long extraAdvance = 0;

    advances = new LinkedList<Long>();
    retards = new LinkedList<Long>();

    nextPoin = model.getExpiryPoins(schTab);
    // Counts every ACTION of every expiry point. The count is the modulus that makes the last
    // entry's next reference wrap to 0.
    int actNum = getActionCount(nextPoin);

    // first(in some sense) point
    assert nextPoin.size() > 0;
    // The first expiry point's OFFSET. A positive value means a null point entry must cover the
    // time from table start to that point.
    long initOffset = model.getContainedAttValue((Element) nextPoin.elementAt(0), "OFFSET", 0L);

    // determine whether SCT_PERIODIC
    String isPeriodic = model.getFirstValueOrDefForContainedAttWithRelPath(schTab,
        "REPEATING");
    boolean isSctPeriodic = (isPeriodic != null && isPeriodic.equals("TRUE"));

    if (explicit) {
      for (int i = 0; i < nextPoin.size(); ++i) {
        expPoint = (Element) nextPoin.elementAt(i);

        Vector actions = model.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);
        Element adjExpoint = BaseModel.getFirstContainedAttByName(expPoint, "ADJUSTABLEEXPPOINT");
        long maxAdvanceSingle = model.getContainedAttValue(adjExpoint, "MAXADVANCE", 0L);
        long maxRetardSingle = model.getContainedAttValue(adjExpoint, "MAXRETARD", 0L);

        // first point stuff
        if (0 == i) {
          // need to redistribute extra virtual point
          long scheduleTableDuration = initOffset + getSchLength(schTab)
              - model.getValueLong((Element) nextPoin.lastElement(), "OFFSET");

          // calculates extra portion of maxadvance and maxretard which should
          // be in extra advance and retard point
          if (isSctPeriodic) {
            // For periodic tables, the first point's limits are split in proportion to initOffset
            // over that gap. With MAXADVANCE 10, initOffset 20 and a gap of 40, 5 goes to the null
            // point and 5 stays with the first point's actions.
            extraAdvance = maxAdvanceSingle * initOffset / scheduleTableDuration;
            extraRetard = maxRetardSingle * initOffset / scheduleTableDuration;
            maxAdvanceSingle -= extraAdvance;
            maxRetardSingle -= extraRetard;

            tmpAdvance = extraAdvance;
            tmpRetard = extraRetard;
            extraAdvance = extraRetard = 0;
          } else {
            // Non-periodic tables get zero limits for the first point and, through the zero tmp
            // values, for its actions as well.
            maxAdvanceSingle = 0;
            maxRetardSingle = 0;
          }
          // generate extra advance and retard for initial null point
          if (initOffset > 0) {
            // add advance and retard information
            retards.add(maxRetardSingle);
            // The pair for the null point is queued before the first point's actions, matching the
            // order in which entries are created below.
            advances.add(maxAdvanceSingle);
            maxAdvanceSingle = tmpAdvance;
            maxRetardSingle = tmpRetard;
          }
        }

        // iterate over distinct Action types
        for (String actionType : actionTypes) {
          // iterate over Expiry points ACTIONs
          for (int aNum = 0; aNum < actions.size(); ++aNum) {
            Element ac = (Element) actions.get(aNum);
            String attVal = BaseModel.getAttValue(ac);
            // Looping over action types outside and actions inside queues TASKACTIVATION pairs
            // first. This matches the `CompAction` ordering used when the entries are built, and
            // other action types get no pair.
            if (!attVal.equals(actionType)) {
              continue;
            }

            retards.add(maxRetardSingle);
            advances.add(maxAdvanceSingle);
          }
        }
      }
      // wrap index for implicit virtual point
      retards.add(retards.poll());
      // Rotating both queues by one gives each entry the limits of the entry that follows it, and
      // the last entry those of the first. For a queue of N, A, B the null point gets A's values,
      // A gets B's, and B gets N's.
      advances.add(advances.poll());
    }

    // add the initial null point action
    if (initOffset > 0) {
      actNum++;
      // The null point is always entry 0 and points at entry 1. Its delay is initOffset, and it
      // passes `OSNTSKS` as the task name with offset 0.
      addScheduletableAction(_OSTSKS, "null point", schTabName + "_actions[1]",
          (DefOsProp.OSSCTSETEVENT.getBoolValue() || DefOsProp.OSALMSETEVENT
              .getBoolValue() ? "0" : null), initOffset, 0, explicit);
    }

    for (int i = 0; i < nextPoin.size(); ++i) {
      expPoint = (Element) nextPoin.elementAt(i);
      nextExpPoint = (Element) nextPoin.elementAt((i + 1) % nextPoin.size());
      // The delay is the next point's OFFSET minus the current one; the last point uses DURATION
      // instead. For offsets 20 and 50 with DURATION 100 the delays are 30 and 80.
      exppDelay = ((i == nextPoin.size() - 1) ? getSchLength(schTab) : model.getContainedAttValue(
          nextExpPoint, "OFFSET", 0L))
          - model.getContainedAttValue(expPoint, "OFFSET", 0L);
      // sort actions
      Vector actions = model.getContainedAttsByRelPath(expPoint, "ACTION", false, true, false);

      // Puts TASKACTIVATION actions first, so that polling the queues lines up with the order used
      // when they were filled.
      Collections.sort(actions, new CompAction());
      // calculate offset for final ep
      long offset = model.getContainedAttValue(expPoint, "OFFSET", 0L);
      // An offset of 0 is emitted as the table length. The first point of a non-periodic table is
      // then forced back to 0.
      offset = (offset != 0) ? offset : getSchLength(schTab);
      if (i == 0 && !isSctPeriodic) {
        offset = 0;
      }

      for (int aNum = 0; aNum < actions.size(); ++aNum) {
        final Element ac = (Element) actions.get(aNum);
        final String attVal = BaseModel.getAttValue(ac);
        // Index 0 holds the event value used for TASKACTIVATION, "0" when either set-event
        // property is on and null otherwise. Index 1 holds the action's EVENT for EVENTSETTING.
        final String[] ev = new String[]{
            (DefOsProp.OSSCTSETEVENT.getBoolValue() || DefOsProp.OSALMSETEVENT
                .getBoolValue() ? "0" : null),
            model.getFirstValueOrDefForContainedAttWithRelPath(ac, "EVENT")};
        // create distinct item for each action type
        for (int j = 0; j < actionTypes.length; ++j) {
          // iterate over all actions of the schedule table
          if (!attVal.equals(actionTypes[j])) {
            continue; // not current action type
          }
          String task = model.getFirstValueOrDefForContainedAttWithRelPath(ac, "TASK");
          // The next index is (current size + 1) modulo actNum. With a null point and two actions
          // (actNum 3), the actions reference entries 2 and 0. Only the last action of a point
          // carries the delay, because actions at one point fire together.
          addScheduletableAction(task, task + " " + attVal, schTabName
              + "_actions["
              + (ScheduleTableName_actions.getCurSize() + 1) % actNum + "]", ev[j],
              (ac == actions.lastElement()) ? exppDelay : 0, offset, explicit);
        } // end of distinct types
      } // end of actions loop

    } // end of ExpiryPoints loop

    Writer.var(dfa, ScheduleTableName_actions, 0);

  }

  /**
   * add time protection settings for timer
   * 
   * @param timer timer parameters
   */
  public void genTPSettingsForTimer(Array timer) {
    // Appends zero placeholders in the same order and under the same conditions as
    // `addTPsettingsIsr`, so a timer entry has the same layout as an ISR entry.
    if (DefOsProp.OSNTPISRBGTS.getIntValue() > 0) {
      timer.add(DataType.OSTPTICKTYPE.castToType(0L), "not used"); // ticks budget
    }
    // time frame
    if (DefOsProp.OSNTPISRARRIV.getIntValue() > 0) {
      timer.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
    }
    // interrupt locking time
    if (DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0) {

      timer.add(DataType.OSTPTICKTYPE.castToType(0L), "not used");
    }
    // resource locking time
    if (DefOsProp.OSNTPISRRESLOCKTIME.isInt()
        && DefOsProp.OSNTPISRRESLOCKTIME.getIntValue() > 0) {
      // resLocks array will not be declared for the timer
      timer.add(DataTypeMPC.OSTPRESLOCK.CONST().Ptr().castToType(0L), "not used");
      timer.add(DataType.OSWORD.castToType(0L), "not used");
    }
  }

  /**
   * ABSOLUTE and RELATIVE autostart types map to the model's absolute value or relative offset. A
   * missing or any other type yields 0.
   */
  public long getAutostartOffset(Element schTabLig) {
    String autStartType = model.getFirstValueOrDefForContainedAttWithRelPath(schTabLig,
        ModelUtil.path("AUTOSTART", "TYPE"));
    if (null == autStartType) {
      return 0;
    }
    if (autStartType.equals("ABSOLUTE")) {
      return model.getSchedTblAbsValue(schTabLig);
    } else if (autStartType.equals("RELATIVE")) {
      return model.getSchedTblRelOffset(schTabLig);
    } else {
      return 0;
    }
  }

  public long getSchLength(Element sch) {
    return model.getContainedAttValue(sch, "DURATION", 0L);
  }

  public boolean isOSISRTPTimerAlarms(int n1) {
    // The argument is ignored; the result depends only on whether task or ISR resource lock time
    // counts are positive.
    return (DefOsProp.OSNTPTSKRESLOCKTIME.isInt() && DefOsProp.OSNTPTSKRESLOCKTIME
        .getIntValue() > 0)
        || (DefOsProp.OSNTPISRRESLOCKTIME.isInt() && DefOsProp.OSNTPISRRESLOCKTIME
            .getIntValue() > 0);
  }

  public boolean isOSISRTPTimerOVF(int n1) {
    // The argument is ignored; the result is true when either the ISR or the task time frame count
    // property is positive.
    return (DefOsProp.OSNTPISRARRIV.isInt() && DefOsProp.OSNTPISRARRIV.getIntValue() > 0)
        || (DefOsProp.OSNTPTSKARRIV.isInt() && DefOsProp.OSNTPTSKARRIV.getIntValue() > 0);
  }

  public boolean isNeededIsrTypeOSTPISR1() {
    return true;
  }

  protected void addSctAction(String tskName, String ev, Array actions) {
    // A nested record holding the task id, followed by the event only when one is given.
    Array action = new Array(DataTypeMPC.OSSCTEP, "ar", "action", 2, null);
    action.add(model.getTaskId(tskName), "Task to start or to set Event");
    if (null != ev) {
      action.add(ev, "if event==0 alarm activates task else it sets event for this task");
    }
    actions.add(action);
  }

  private void addScheduletableAction(String tskName, String comment, String expPoint,
      String event, long exppDelay, long offset, boolean explicit) {
    // Fields are appended as: next entry address, task/event record, delay, then the offset when
    // debugging or explicit, then retard and advance when explicit. In the explicit case the
    // queues must already hold a pair for this entry, as `genScheduleTable_actions` arranges.
    Array action = new Array(DataTypeMPC.OSSCTEP, "ar", comment, 0, null);
    // Forms the address of an element of the generated `OS<name>_actions` array.
    action.add(DataTypeMPC.OSSCTEPREF.castToType("&OS" + expPoint), "the next expiry point");
    addSctAction(tskName, event, action);
    action.add(exppDelay, "Delay to the next expiry point");
    if (model.getDebugLevel() > 0 || explicit) {
      addOffset(offset, action);
    }
    if (explicit) {
      action.add(retards.poll().longValue(), "Schedule Table MAXRETARD values");
      action.add(advances.poll().longValue(), "Schedule Table MAXADVANCE values");
    }
    ScheduleTableName_actions.add(action, true);
  }

  protected void addOffset(long offset, Array actions) {
    actions.add(offset, "expiry point offset");
  }

  private void genOsTPResLockTimes(Vector<Element> vec, String name, PrintWriter writer, int core) {
    // One record per LOCKINGTIME entry: the maximum lock time converted to ticks for the given
    // core, followed by the id of the referenced resource.
    Array resLock = new Array(DataTypeMPC.OSTPRESLOCK.CONST().STATIC(), name,
        "Resource locking time configuration", vec.size(), null);
    long maxLockTime;
    Element locking;
    Element resource;
    Array lock;
    for (Element element : vec) {
      locking = element;
      lock = new Array(DataTypeMPC.OSTPRESLOCK.CONST().STATIC(), "ar", null, 0, null);
      maxLockTime = model.getContainedAttValue(locking, "MAXRESOURCELOCKTIME", 0L);
      resource = model.getObjByAttValue(locking, "RESOURCE");
      String rname = BaseModel.getObjName(resource);
      lock.add(DataType.OSTPTICKTYPE.castToType(model.getTpTicks(maxLockTime, core)),
          "The number of resource lock configurations");
      lock.add(model.getObjId(resource), rname);
      resLock.add(lock);
    }
    Writer.var(writer, resLock, 0);
  }

  private int getActionCount(Vector<Element> expipryPoints) {
    Element expPoint = null;
    int actCount = 0;
    // The update clause runs after the body has assigned `expPoint`, so each point's ACTION count
    // is added exactly once. An empty list yields 0.
    for (Iterator iterator = expipryPoints.iterator(); iterator.hasNext(); actCount += model
        .getContainedAttsByRelPath(expPoint, "ACTION", false, true, false).size()) {
      expPoint = (Element) iterator.next();
    }
    return actCount;
  }

  /**
   * Orders TASKACTIVATION actions before the other action types.
   */
  private class CompAction implements Comparator<Object> {
    @Override
    public int compare(Object obj1, Object obj2) {
      Element e1 = (Element) obj1;
      Element e2 = (Element) obj2;
      String attval1 = BaseModel.getAttValue(e1);
      String attval2 = BaseModel.getAttValue(e2);
      int rv = 0;
      // Returns -1 only when the first element is TASKACTIVATION and the second is not, 1 in the
      // mirror case, and 0 otherwise. Because `Collections.sort` is stable, all other action types
      // keep their original relative order.
      if (!attval1.equals(attval2)) {
        if (attval1.equals("TASKACTIVATION")) {
          rv = -1;
        }
        if (attval2.equals("TASKACTIVATION")) {
          rv = 1;
        }
      }
      return rv;
    }
  }
}
