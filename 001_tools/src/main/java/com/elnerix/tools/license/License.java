package com.elnerix.tools.license;

/**
 * Interface for native library calling.
 * The native libraries are loaded when the class is initialized.
 * To check a license call checkLicense(String licenceFile, String featureTitle),
 * which returns true if the requested feature is licensed.
 */
public class License {
	
	static {
		// Loaded in this order when the class initializes; a missing library makes that first use
		// throw UnsatisfiedLinkError.
		System.loadLibrary("lmgr8c");
		System.loadLibrary("license");
	}

	/**
	 * Equals Integer.MAX_VALUE.
	 */
	public static final int LM_FOREVER = 2147483647;

	/**
	 * Natively defined function for verification of a licensed feature
	 * @param licenceFile license file to check
	 * @param featureTitle name of the requested feature
	 * @return -1 when the check failed
	 */
	public native static int check(String licenceFile, String featureTitle);

	/**
	 * Calls the native check and returns true if the feature is licensed
	 * @param licenceFile license file to check
	 * @param featureTitle name of the requested feature
	 * @return true if the feature is licensed
	 */
	public static boolean checkLicense(String licenceFile, String featureTitle) {
		int res = check(licenceFile, featureTitle);
		// Only -1 means failure; any other result, including other negative values, counts as
		// licensed.
		if(res != -1) {
			return true;
		} else {
			return false;
		}
	}
}
