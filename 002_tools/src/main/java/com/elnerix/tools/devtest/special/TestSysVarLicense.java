/*
 * Checks how License.verifySystemLicenseFile resolves the license file when a TestWrapper supplies
 * ELNERIX_AUTOSAR_OS_LICENSE_FILE in place of the real environment. Each test sends Messages
 * output to an in-memory buffer, runs the check, calls Messages.reset, then searches the captured
 * text for the decimal ids of MSG9016 and MSG9017.
 */
package com.elnerix.tools.devtest.special;

import com.elnerix.tools.devtest.UTestSysgen;
import com.elnerix.tools.sysgen.license.License;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TestSysVarLicense extends UTestSysgen {
    /**
     * Passed as the direct argument in both tests, which treat it as a file that does not exist.
     */
    final private String INVALID_LICENSE_FILE = "nofile.dat";
    @Test
    public void licenseViaSysVarNotExist(){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Captures message text so the message ids can be searched as a plain string afterwards.
        Messages.setOutputStream(new PrintStream(outputStream));
        License.setFlagWarning(false);
        TestWrapper testWrapper = new TestWrapper();
        testWrapper.setEnv("ELNERIX_AUTOSAR_OS_LICENSE_FILE", INVALID_LICENSE_FILE);
        // The return value is not used here; this test judges only by the captured messages.
        License.verifySystemLicenseFile(INVALID_LICENSE_FILE, testWrapper);
        Messages.reset();
        String outputText = outputStream.toString();
        assertTrue(outputText.contains(Integer.toString(MessageBase.MSG9016.getId())));
        assertTrue(outputText.contains(Integer.toString(MessageBase.MSG9017.getId())));

    }

    @Test
    public void licenseViaSysVarExist(){
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Messages.setOutputStream(new PrintStream(outputStream));
        License.setFlagWarning(false);
        String licFileLoc="general"+ File.separator+"license.dat";
        TestWrapper testWrapper = new TestWrapper();
        testWrapper.setEnv("ELNERIX_AUTOSAR_OS_LICENSE_FILE", licFileLoc);
        // The direct argument still names the absent file, yet the result must equal the
        // variable's path ignoring case, so the environment value is the one returned.
        assertTrue (License.verifySystemLicenseFile(INVALID_LICENSE_FILE, testWrapper).equalsIgnoreCase(licFileLoc));
        Messages.reset();
        String outputText = outputStream.toString();
        assertTrue(outputText.contains(Integer.toString(MessageBase.MSG9016.getId())));
        // MSG9016 still appears, but MSG9017 must not when the variable names general/license.dat.
        assertTrue(!outputText.contains(Integer.toString(MessageBase.MSG9017.getId())));

    }
}
