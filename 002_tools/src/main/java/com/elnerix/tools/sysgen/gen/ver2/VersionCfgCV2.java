/*
 * Answers schedule-table queries for the second configuration version by reading attributes of the
 * table element through the model. It returns the LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION sync
 * strategy and tests whether that flag or PERIODIC equals TRUE.
 */
package com.elnerix.tools.sysgen.gen.ver2;

import com.elnerix.tools.sysgen.gen.VersionCfgCVx;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;

import org.w3c.dom.Element;

public class VersionCfgCV2 extends VersionCfgCVx {

	public VersionCfgCV2(CachedModel m) {
		super(m);
	}

	@Override
	public String getSchSynchStarategy(Element st) {
		return model.getFirstValueOrDefForContainedAttWithRelPath(st,
				ModelUtil.path("LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "SYNC_STRATEGY"));
	}

	@Override
	public boolean isSchSynchSet(Element st) {
		// The comparison is an exact, case-sensitive match against the string TRUE.
		return model.getFirstValueOrDefForContainedAttWithRelPath(st,
				"LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION").equals("TRUE");
	}

	@Override
	public boolean isSctPeriodic(Element st) {
		return model.getFirstValueOrDefForContainedAttWithRelPath(st, "PERIODIC").equals("TRUE");
	}
}
