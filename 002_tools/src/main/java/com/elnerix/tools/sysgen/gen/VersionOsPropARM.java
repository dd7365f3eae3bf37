/*
 * Decides whether any schedule table starts with a non-zero offset and emits the OSSCTNULLPOINT
 * define if so. genOsProp_SheduleTable_OSSCTNULLPOINT clears the shared definition, then walks the
 * tables in model order and writes the define as true at the first match. genOSTPALMSOFFS writes
 * nothing.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.conf.TPConfs;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class VersionOsPropARM extends VersionBase {
    public VersionOsPropARM(CachedModel m) {
        super(m);
    }

    public void genOsProp_SheduleTable_OSSCTNULLPOINT(PrintWriter wtr) {

        Vector schedTables = model.getSchedTbls();
        // The definition is a static field that keeps its value between calls, so it is cleared
        // first and a previous run cannot leak a true value into this one.
        DefOsProp.OSSCTNULLPOINT.setValue(false);
        for (Element sct : (Vector<Element>) schedTables) {
            Vector expiryPoints = model.getExpiryPoins(sct);
            if (expiryPoints.size() > 0) {
                // Only the first expiry point, in the order the model returns it, is checked; a
                // missing OFFSET reads as 0 and counts as no offset. Example: first point at
                // OFFSET 5 emits the define, OFFSET 0 moves on to the next table.
                long offset = model.getContainedAttValue((Element) expiryPoints.firstElement(), "OFFSET", 0L);
                if (offset > 0) {
                    Writer.define(wtr, DefOsProp.OSSCTNULLPOINT.setValue(true));
                    // Stops the scan so the define is written at most once, even if several tables
                    // qualify.
                    break;
                }
            }
        }
    }

    public void genOSTPALMSOFFS(PrintWriter wtr, TPConfs tpConfs) {
    }
}
