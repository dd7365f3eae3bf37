/*
 * Answers schedule-table synchronization queries by reading the SYNC attribute and its
 * SYNCSTRATEGY sub-value from the model.
 */
package com.elnerix.tools.sysgen.target.ver3;

import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;

import org.w3c.dom.Element;

public class VersionCfgCV3 extends VersionCfgCVx{
    public VersionCfgCV3(OilGenModel _model) {
        super(_model);
    }

    @Override
    public boolean isSchSynchSet(Element st) {
        // Only the exact string TRUE counts as synchronized.
        return oilModel.model().getValue(st, "SYNC").equals("TRUE");
    }

    @Override
    public String getSchSynchStarategy(Element st) {
    	return oilModel.model().getValue(st, "SYNC.SYNCSTRATEGY");
    }

}
