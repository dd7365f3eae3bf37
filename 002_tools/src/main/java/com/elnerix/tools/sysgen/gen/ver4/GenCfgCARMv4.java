/*
 * Extends GenCfgCARM by passing it a VersionCfgCV4 built from the same model, plus either a new
 * VersionCfgCARMv4 or a VersionCfgCARM the caller supplies.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.GenCfgCARM;
import com.elnerix.tools.sysgen.gen.VersionCfgCARM;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenCfgCARMv4 extends GenCfgCARM {

	public GenCfgCARMv4(CachedModel cachedModel) throws SysgenException {
		super(cachedModel, new VersionCfgCV4(cachedModel), new VersionCfgCARMv4(cachedModel));
		}

	/**
	 * Keeps VersionCfgCV4 but lets the caller pick the VersionCfgCARM part.
	 */
	public GenCfgCARMv4(CachedModel cachedModel, VersionCfgCARM vCARM) throws SysgenException {
		super(cachedModel, new VersionCfgCV4(cachedModel), vCARM);
		}
}
