/*
 * Marks how mature a release is; toString gives its display text, such as "Beta".
 */
package com.elnerix.tools.sysgen.rel;

public enum ReleaseType {
    EAR("EAR"),
    BETA("Beta"),
    RTM("RTM");
	
    private String _name;

    ReleaseType(String name) {
        _name = name;
    }

    @Override
    public String toString() {
        return _name;
    }
}
