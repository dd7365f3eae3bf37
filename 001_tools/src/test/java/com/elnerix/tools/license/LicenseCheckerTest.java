package com.elnerix.tools.license;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Assume;
import org.junit.Test;

/**
 * LicenseChecker in a windowed host, with the licence stand-in (always refuses). Needs an X display
 * (in CI: Xvfb); without DISPLAY the test is skipped.
 */
public class LicenseCheckerTest {

	@Test(timeout = 60000)
	public void refusedLicenceShowsTheErrorDialogAndReturnsFalse() {
		Assume.assumeTrue("no X display", System.getenv("DISPLAY") != null);
		final Display display = new Display();
		try {
			new Shell(display).open();
			final List<String> shown = new ArrayList<String>();
			// the dialog is modal: close it from the event loop once it is open
			display.timerExec(200, new Runnable() {
				public void run() {
					for (Shell shell : display.getShells()) {
						if ("License Check".equals(shell.getText())) {
							texts(shell, shown);
							shell.close();
							return;
						}
					}
					display.timerExec(200, this);
				}
			});

			assertFalse(LicenseChecker.checkLicense("license.dat", "AUTOSAROS_SG_MPC5560"));

			assertTrue(shown.toString(), shown.contains("No valid license in file license.dat"));
		} finally {
			display.dispose();
		}
	}

	private static void texts(Composite parent, List<String> res) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Label)
				res.add(((Label) c).getText());
			if (c instanceof Composite)
				texts((Composite) c, res);
		}
	}
}
