package com.elnerix.tools.license;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * License check that reports failures in an error dialog.
 */
public class LicenseChecker {
	/**
	 * Checks the license and shows an error dialog if it is not valid
	 * @param licenseFile license file to check
	 * @param featureTitle name of the requested feature
	 * @return true if the feature is licensed
	 */
    public static final boolean checkLicense(String licenseFile, String featureTitle){ 
    	// Needs a current SWT Display to show the dialogs.
    	try {
    	    if (!License.checkLicense(licenseFile, featureTitle)) {
    	    	MessageDialog.openError(Display.getCurrent().getActiveShell(), "License Check", "No valid license in file " + licenseFile);
    	    }
    	} catch (UnsatisfiedLinkError e) {
	    	// A native library that cannot be loaded or linked is reported here instead of
	    	// propagating.
	    	MessageDialog.openError(Display.getCurrent().getActiveShell(), "License Check", "System error: " + e.getMessage());
    	}
    	// The result comes from a second native call, which is outside the try.
    	return License.checkLicense(licenseFile, featureTitle);
    }
}
