package com.elnerix.tools.sysgen.util;

/**
 * System wrapper to access the operating system resources.
 * This wrapper wraps the standard System class.
 * 
 */
public class SystemWrapper implements OSWrapper {
	/**
	 * Gets the value of the environment variable with specified name
	 * @return The value of the environment variable
	 */
	@Override
	public String getEnv(String key) {
		// Returns null for an unset variable. Unlike RunUtil.getenv, it does not catch
		// SecurityException, and a null key throws NullPointerException.
		return System.getenv(key);
	}
}
