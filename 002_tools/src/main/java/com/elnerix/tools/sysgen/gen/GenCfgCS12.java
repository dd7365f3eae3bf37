/*
 * Generates S12 C config with v3 helpers and gives every resource one fixed ISR priority.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCV3;
import com.elnerix.tools.sysgen.model.CachedModel;

import org.w3c.dom.Element;

public class GenCfgCS12 extends GenCfgCS {

	public static final int ISR_PRIO = 255;

	public GenCfgCS12(CachedModel oilModel) {
		super(oilModel, new VersionCfgCV3(oilModel));
	}

	/**
	 * Ignores resourceElem and returns ISR_PRIO, which is 255, for every resource.
	 */
	protected long get_ResourceIsrPrio(Element resourceElem) {
		return ISR_PRIO;
	}

}
