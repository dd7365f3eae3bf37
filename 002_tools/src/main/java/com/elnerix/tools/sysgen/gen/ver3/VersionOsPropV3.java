package com.elnerix.tools.sysgen.gen.ver3;

import com.elnerix.tools.sysgen.gen.GenOsProp;
import com.elnerix.tools.sysgen.gen.VersionOsPropVx;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * #define code generation for parts of "os_proprieties.h" file which depend on the
 * version of OSEK kernel
 */
public class VersionOsPropV3 extends VersionOsPropVx {
  /**
   * Creates a VersionOsPropV3 object.
   * 
   * @param model Cached model.
   * @param parent Parent version.
   */
  public VersionOsPropV3(CachedModel model, GenOsProp parent) {
    super(model, parent);
  }

  /**
   * Generates no localmessage defines in this version.
   */
  public void genLoaclMessageOnly(PrintWriter L2Prop) {
  }

  /**
   * Generates OSNTPTSKARRIV OSNTPTSKRESLOCKS OSNTPISRRESLOCKS defines.
   * 
   * @param L2Prop writer for the defines
   */
  public void genOSNTPTSKARRIV(PrintWriter L2Prop) {
    int tasksWithTimeFrames = 0;
    int taskResLocksNumber = 0;
    int isrResLocksNumber = 0;
    // Without timing protection all three defines are written as 0.
    if (model.isTPAllowed()) {
      tasksWithTimeFrames = model.getTasksWithTimeFrame().size();
      // check 4 resource locks
      for (Element task : model.getTasks()) {
        // Every LOCKINGTIME entry of every task counts, so one task can add several.
        taskResLocksNumber += model.getContainedAttsByRelPath(task,
            ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"),
            false, true, false).size();
      }
      for (Element isr : model.getCat2Isrs()) {
        isrResLocksNumber += model.getContainedAttsByRelPath(isr,
            ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"),
            false, true, false).size();
      }
    }
    // setValue stores the count that addTPStettings and isOSISRTPTimerOVF read later. It must run
    // before them.
    Writer.define(L2Prop, DefOsProp.OSNTPTSKARRIV.setValue(tasksWithTimeFrames));
    Writer.define(L2Prop, DefOsProp.OSNTPTSKRESLOCKS.setValue(taskResLocksNumber));
    Writer.define(L2Prop, DefOsProp.OSNTPISRRESLOCKS.setValue(isrResLocksNumber));

  }

  /**
   * Obtains number of ISRs with time frames (OSNTPISRARRIV define).
   * 
   * @return number of ISRs with time frames.
   */
  public int getOSNISRARRIV() {
    // Counts the ISRs returned by getIsrsWithTimeFrame, regardless of whether timing protection is
    // allowed.
    return model.getIsrsWithTimeFrame().size();
  }

}
