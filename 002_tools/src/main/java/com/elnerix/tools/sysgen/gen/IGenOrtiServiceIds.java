package com.elnerix.tools.sysgen.gen;

/**
 * Interface for generating ORTI OS_SERVICE_IDS
 */
public interface IGenOrtiServiceIds {
	/**
	 * Generate OS_SERVICE_IDS ORTI object
	 * 
	 * @param serviceIds OS_SERVICE_IDS ORTI object
	 */
	void generateServiceIds(OrtiWriter.OrtiAttr serviceIds);
}
