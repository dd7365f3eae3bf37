/*
 * Reuses the S12 generator without paged sections, renaming the Def fields after the parent
 * constructor has run.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenMemMapHS12Z extends GenMemMapHS {

	public GenMemMapHS12Z(CachedModel model) {
		super(model);
		isPaged = false;
		OSCOSMIC12 = new Def("OSCOSMIC", null);
		OSHICROSS12 = new Def("OSCW", null);
	}
}
