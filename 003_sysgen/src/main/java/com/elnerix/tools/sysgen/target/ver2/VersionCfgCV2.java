/*
 * Answers schedule-table synchronization queries for code generation by reading the
 * LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION attribute and its SYNC_STRATEGY sub-value from the model.
 */
package com.elnerix.tools.sysgen.target.ver2;

import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;

import org.w3c.dom.Element;

public class VersionCfgCV2 extends VersionCfgCVx   {
    public VersionCfgCV2(OilGenModel _model) {
        super(_model);
    }

    /**
     * Only the exact string TRUE counts as set; any other value yields false.
     */
    public boolean isSchSynchSet(Element st) {
        return oilModel.model().getValue(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION").equals("TRUE");
    }

    public String getSchSynchStarategy(Element st)  {
        return oilModel.model().getValue(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.SYNC_STRATEGY");
    }

}
