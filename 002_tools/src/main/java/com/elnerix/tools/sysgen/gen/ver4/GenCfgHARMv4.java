/*
 * Subclass of GenCfgHARM whose only change is that getVersionCfgH returns a new VersionCfgHV4
 * built from the inherited oilModel.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.GenCfgHARM;
import com.elnerix.tools.sysgen.gen.VersionCfgHVx;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgHARMv4 extends GenCfgHARM {

	public GenCfgHARMv4(CachedModel cachedModel) {
		super(cachedModel);
		}


	protected VersionCfgHVx getVersionCfgH() {
		return new VersionCfgHV4(oilModel);
		}
}
