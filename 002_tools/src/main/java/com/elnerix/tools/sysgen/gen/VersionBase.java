package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Class holding base methods used by different versions. The aim is to divide
 * reading of the OIL file from generating code.
 */
public class VersionBase {

	/** Cached model object */
	protected CachedModel model;

	/**
	 * Constructor fills base structures
	 * 
	 * @param model
	 *            Cached model instance
	 */
	public VersionBase(CachedModel model) {
		// Subclasses read the configuration only through this model.
		this.model = model;
	}
}
