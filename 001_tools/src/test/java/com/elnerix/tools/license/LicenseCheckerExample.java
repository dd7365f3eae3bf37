package com.elnerix.tools.license;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A windowed host calling LicenseChecker: it opens a shell and checks a feature. Without a valid
 * licence LicenseChecker shows its error dialog; once it is closed the result is printed.
 * Start: java -Djava.library.path=target/native -cp 001_tools/target/test-classes:001_tools/target/classes:001_tools/target/lib/* com.elnerix.tools.license.LicenseCheckerExample [licence file [feature]]
 */
public class LicenseCheckerExample {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Licence check example");
		shell.setSize(480, 240);
		shell.open();
		String file = args.length > 0 ? args[0] : "license.dat";
		String feature = args.length > 1 ? args[1] : "AUTOSAROS_SG_MPC5560";
		boolean licensed = LicenseChecker.checkLicense(file, feature);
		System.out.println(feature + " licensed: " + licensed);
		display.dispose();
	}
}
