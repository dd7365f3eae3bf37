/*
 * Stands in for the OS environment in tests: getEnv returns only values stored earlier with
 * setEnv, and null for any key never set.
 */
package com.elnerix.tools.devtest.special;

import com.elnerix.tools.sysgen.util.OSWrapper;

import java.util.Properties;

public class TestWrapper implements OSWrapper {
    private Properties sysEnv = new Properties();

    @Override
    public String getEnv(String key) {
        return sysEnv.getProperty(key);
    }
    
    public void setEnv(String key, String value) {
        sysEnv.put(key, value);
    }
}
