/*
 * Fills GenOsPropARM's two hooks: getCurVerGenOsPropARM returns a plain VersionOsPropARM, and
 * getVersionOsProp returns a VersionOsPropV4 that also receives this generator.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.GenOsPropARM;
import com.elnerix.tools.sysgen.gen.VersionOsPropARM;
import com.elnerix.tools.sysgen.gen.VersionOsPropVx;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenOsPropARMv4 extends GenOsPropARM {

	public GenOsPropARMv4 (CachedModel oilModel) {
		super(oilModel);
		}

	@Override
	protected VersionOsPropARM getCurVerGenOsPropARM () {
		return new VersionOsPropARM(oilModel);
		}

	@Override
	protected VersionOsPropVx getVersionOsProp () {
		// Every call builds a new object.
		return new VersionOsPropV4 (oilModel, this);
		}
}
