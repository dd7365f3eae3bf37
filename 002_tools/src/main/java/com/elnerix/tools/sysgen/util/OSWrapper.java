package com.elnerix.tools.sysgen.util;

/**
 * Common interface for all wrappers including the default wrapper
 * realized by the class SystemWrapper
 */
public interface OSWrapper {
	/**
	 * Gets the value of the environment variable with specified name
	 * @return The value of the environment variable
	 */
	public String getEnv(String name);
}
