/*
 * Supplies version-4 helpers to GenOsPropMPC and replaces its TP-timer step with a loop over two
 * cores. For each core with TP active, it writes OSTPTIM defines tagged with a core name from the
 * TP timer's hardware name, plus OSTPTIMFREEZE when Freeze is TRUE. With a common STM, all lookups
 * use core 0 and the OSTPTIM defines are written at most once.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.ver4.VersionOsPropV4;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;

import java.io.PrintWriter;

import org.w3c.dom.Element;

// SC66734 with Builder version 4
public class GenOsPropSC66734V4 extends GenOsPropMPC
{

    public GenOsPropSC66734V4(CachedModel oilModel)
    {
        super(oilModel);
    }

    @Override
    protected VersionOsPropMPC getCurVerGenOsPropMPC()
    {
        return new VersionOsPropMPC(oilModel);
    }

    @Override
    protected VersionOsPropVx getVersionOsProp()
    {
        return new VersionOsPropV4(oilModel, this);
    }

    @Override
    protected void genOsProp_Counters_Alarms_TPTimer(PrintWriter out)
    {
        int timer_core_idx = 0; // stays 0 when all cores share a common STM
        // Set after the OSTPTIM defines are written; it is reset per core only when cores have
        // separate STMs.
        int osStmTimHasBeenCalled = 0;

        for (int c = 0; c < 2; ++c) // 2 cores on SC66734
        {
            if (!this.oilModel.isCommonSTMForMultiCore())
            {
                timer_core_idx = c;
                osStmTimHasBeenCalled = 0;
            }
            // With a common STM this is the first core name on both passes.
            String coreLongString = Model.CORE_NAMES[timer_core_idx];
            if (this.oilModel.tpActive(c))
            {
                // Activity is tested on core c, but the timer comes from timer_core_idx; a missing
                // timer or TimerHardware value skips the core, freeze define included.
                Element xml_tp_timer = this.oilModel.getTpTimer(timer_core_idx);
                String timerName = null;
                if (null != xml_tp_timer)
                {
                    timerName = this.oilModel.getFirstValueOrDefForContainedAttWithRelPath(xml_tp_timer, "TimerHardware");
                }
                if (null != timerName)
                {
                    if (0 == osStmTimHasBeenCalled)
                    {
                        // in the case of multiple STM timer (STMx and STM) we use the first one to configure all (STMx)
                        if (timerName.equals("STM") || timerName.equals("STM0") || timerName.equals("STM1") || timerName.equals("STM2"))
                        {
                            Writer.define(out, DefOsProp.OSTPTIM.setSuffix("STM").insert(2, coreLongString));
                        }
                        // Worked cases: STM or STM0 gives only the STM suffix, STM1 or STM2 gives
                        // STM plus its own name, and any other name gives only its own.
                        if (!(timerName.equals("STM") || timerName.equals("STM0")))
                        {
                            Writer.define(out, DefOsProp.OSTPTIM.setSuffix(timerName).insert(2, coreLongString));
                        }
                        osStmTimHasBeenCalled = 1;
                    }

                    // Checked on every active pass, not only the first; only the exact string TRUE
                    // writes the define.
                    String xml_freeze_enabled = this.oilModel.getFirstValueOrDefForContainedAttWithRelPath(this.oilModel
                            .getTpTimer(timer_core_idx), ModelUtil.path("TimerHardware", "Freeze"));
                    if (null != xml_freeze_enabled)
                    {
                        if (xml_freeze_enabled.equals("TRUE"))
                        {
                            Writer.define(out, DefOsProp.OSTPTIMFREEZE.insert(2, coreLongString));
                        }
                    }
                }
            }
        }
    }
}
