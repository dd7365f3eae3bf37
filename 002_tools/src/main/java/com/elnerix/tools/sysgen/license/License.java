package com.elnerix.tools.sysgen.license;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.OSWrapper;
import com.elnerix.tools.sysgen.util.SystemWrapper;

import java.io.File;

public class License {

	private static boolean _loadedLibraries;
	public static final int LM_FOREVER = 0x7fffffff;
	public static final int SYSGEN_LICENSE_EXP_REMAIN = 30;
	/** Environment variable declaring path to license file. */
	public static final String ELNERIX_AUTOSAR_OS_LICENSE_FILE = "ELNERIX_AUTOSAR_OS_LICENSE_FILE"; //$NON-NLS-1$
	private static boolean flagWarning;

	static {
		_loadedLibraries = false;
		flagWarning = false;
	}

	public static native int check(String lic, String feature, String version);

	/**
	 * Extended check.
	 */
	public static int checkEx(String license, String feature, String version) {

		// Native libraries load at most once per process, and only while checking is enabled. Only
		// x86 and amd64 have libraries listed.
		if (!AutoGen.isLicenseCheckingDisabled() && !_loadedLibraries) {
			String architecture = System.getProperty("os.arch");
			if (architecture.equals("x86")) {
				System.loadLibrary("lmgr8c");
				System.loadLibrary("license_x86");
			} else if (architecture.equals("amd64")) {
				System.loadLibrary("lmgr11");
				System.loadLibrary("license_amd64");
			}
			_loadedLibraries = true;
		}
		// When checking is disabled, this returns the maximum expiry without looking at any
		// license file.
		if (AutoGen.isLicenseCheckingDisabled()) {
			return LM_FOREVER;
		}

		SystemWrapper systemWrapper = new SystemWrapper();
		String fileName = verifySystemLicenseFile(license, systemWrapper);
		// The given path is passed through unchanged unless it was missing and the environment
		// variable named an existing file.
		if (fileName == null) {
			fileName = license;
		}
		return check(fileName, feature, version);
	}

	/**
	 * Checks license file from machine parameters. If license file doesn't
	 * exist the information message is displayed.
	 * 
	 * @return the license file named by the environment variable if the given
	 *         license file doesn't exist and that one does, otherwise
	 *         <code>null</code>.
	 */
	public static String verifySystemLicenseFile(String license, OSWrapper systemWrapper) {

		String fileName = null;
		// A null license, or one that exists, skips everything and yields null.
		if ((license != null) && !(new File(license)).exists()) {
			// Messages appear only on the first pass. flagWarning is set afterwards, and tests
			// reset it through setFlagWarning.
			if (!flagWarning) {
				Messages.outputMessage(MessageBase.MSG9016, license);
			}
			Object value = null;
			String variable = ELNERIX_AUTOSAR_OS_LICENSE_FILE;
			if ((value = systemWrapper.getEnv(variable)) != null) {
				if (!flagWarning) {
					Messages.outputMessage(MessageBase.MSG9018, variable);
				}
				// The value is trimmed before the existence test and returned trimmed.
				value = ((String) value).trim();
				if (new File((String) value).exists()) {
					fileName = (String) value;
				} else if (!flagWarning) {
					Messages.outputMessage(MessageBase.MSG9017, value, variable);
				}
			}
			flagWarning = true;
		}
		return fileName;
	}

	/**
	 * Need for tests.
	 * 
	 * @param flagWarning
	 */
	public static void setFlagWarning(boolean flagWarning) {

		License.flagWarning = flagWarning;
	}
}
