/*
 * Enumerates the keys that may be read from the properties file. Each constant holds its key
 * string, which toString returns. The constructor rejects a null key, and class setup rejects two
 * constants that share a key, so each key belongs to one constant.
 */
package com.elnerix.tools.sysgen.props;

import java.util.HashSet;
import java.util.Set;

public enum PropertyName 
{
    OIN_LOCATION("oinLocation"),
    X2O_LOCATION("x2oLocation"),
    EPD_LOCATION("epdLocation"),
    SCHEMA_LOCATION("schemaLocation"),
    RELEASE_VER("osBuild"),
    ENAB_MSG_COL_INFO("enableMsgColInfo"),
    OIL_INCL_PTH_VAR_NAME("oilIncludePathVarName"),
    USE_UNIQUE_EXIT_CODE("useUniqueExitCode");
    
    private String _name;

    private static Set<String> _names;

    private static final String NULL_PROP_NAME = "Property names that are null are not accepted.";
    private static final String DUPL_PROP_NAME = "Duplicate property names are not allowed.";

    static {
        _names = new HashSet<String>();
        // verify that there are no duplicates over the different properties
        for (PropertyName prop : PropertyName.values()) {
            // HashSet.add returns false when the key is already in the set, so any repeated key
            // stops the enum's class initialization.
            if (!_names.add(prop._name)) {
                throw new IllegalArgumentException(DUPL_PROP_NAME);
            }
        }
    }
    PropertyName(String name) {
        if (null == name) {
            throw new IllegalArgumentException(NULL_PROP_NAME);
        }
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
