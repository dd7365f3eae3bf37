package com.elnerix.tools.sysgen.gen.ver3;

import com.elnerix.tools.sysgen.gen.VersionCfgCVx;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import org.w3c.dom.Element;

/**
 * Code generation for parts of "?????_cfg.c" file which depend on the
 * version of OSEK kernel
 */
public class VersionCfgCV3 extends VersionCfgCVx {
  /**
   * Creates a VersionCfgCV3 object.
   * 
   * @param model Cached model.
   */
  public VersionCfgCV3(CachedModel model) {
    super(model);
  }

  /**
   * Gets ScheduleTable synchronization strategy.
   * 
   * @param Table ScheduleTable.
   * @return A string containing synchronization strategy for specified
   *         ScheduleTable.
   */
  public String getSchSynchStarategy(Element Table) {
    return model.getFirstValueOrDefForContainedAttWithRelPath(Table,
        ModelUtil.path("SYNC", "SYNCSTRATEGY"));
  }

  /**
   * Checks if OSSCTCFG_LOGICAL_END should be added.
   * 
   * @param Table ScheduleTable
   * @return true if OSSCTCFG_LOGICAL_END should be added.
   */
  public boolean isAddOSSCTCFGLOGICALEND(Element Table) {
    long initialOffset = 0;
    // No expiry points means an initial offset of 0, so the result is false.
    if (model.getExpiryPoins(Table).size() > 0) {
      initialOffset = model.getContainedAttValue(model.getExpiryPoins(Table).elementAt(0),
          "OFFSET", 0L);
    }
    // The strategy is read only after the offset and null-point checks pass.
    return initialOffset > 0 && DefOsProp.OSSCTNULLPOINT.getBoolValue()
        && !getSchSynchStarategy(Table).equals("EXPLICIT");
  }

  /**
   * Checks if synchronization for scheduleTable is set.
   * 
   * @param Table ScheduleTable
   * @return True if synchronization is set, false otherwise.
   */
  public boolean isSchSynchSet(Element Table) {
    String sync = model.getFirstValueOrDefForContainedAttWithRelPath(Table, "SYNC");
    // Only the exact value "TRUE" counts. A missing value gives false.
    return null != sync && sync.equals("TRUE");
  }

  /**
   * Checks if scheduleTable is periodic.
   * 
   * @param Table ScheduleTable
   * @return True if scheduleTable is periodic.
   */
  public boolean isSctPeriodic(Element Table) {
    String PERIODIC = model.getFirstValueOrDefForContainedAttWithRelPath(Table,
        "REPEATING");
    // Only the exact value "TRUE" counts as repeating.
    return null != PERIODIC && PERIODIC.equals("TRUE");
  }

}
