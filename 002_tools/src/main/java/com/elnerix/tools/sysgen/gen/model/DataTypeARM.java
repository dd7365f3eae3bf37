/*
 * Declares additional shared C type names for ARM targets alongside those inherited from DataType.
 * Each constant is a plain DataType with the default VAR section. The inherited static constants
 * and modifier methods can be reached through this class name as well.
 */
package com.elnerix.tools.sysgen.gen.model;

public class DataTypeARM extends DataType
{
    public static final DataType OSTLBENTRY = new DataType("OSTLBENTRY");
    public static final DataType OSMASPTR = new DataType("OSMASPTR");
    public static final DataType OSAPP = new DataType("OSAPP");
    public static final DataType OSRESCFG = new DataType("OSRESCFG");
    public static final DataType OSPRIOTYPE = new DataType("OSPRIOTYPE");
    public static final DataType OSTSK = new DataType("OSTSK");
    public static final DataType OSISRCFGTYPE = new DataType("OSISRCFGTYPE");
    public static final DataType OSALM = new DataType("OSALM");
    public static final DataType OSALMAUTOTYPE = new DataType("OSALMAUTOTYPE");
    public static final DataType OSCTR = new DataType("OSCTR");
    public static final DataType OSMSGtype = new DataType("OSMSGtype");
    public static final DataType OSSNDMSGtype = new DataType("OSSNDMSGtype");
    public static final DataType OSSCTAUTOTYPE = new DataType("OSSCTAUTOTYPE");
    public static final DataType OSSCT = new DataType("OSSCT");
    public static final DataType OSSCTEP = new DataType("OSSCTEP");
    public static final DataType OSSCTEPEXPL = new DataType("OSSCTEPEXPL");
    public static final DataType OSSCTEPREF = new DataType("OSSCTEPREF");
    /**
     * The field name differs from the emitted C type name, which is "OSDATAAREA".
     */
    public static final DataType OSAPPDATAAREA = new DataType("OSDATAAREA");
    public static final DataType OSTPTSKCFG = new DataType("OSTPTSKCFG");
    public static final DataType OSTPISRCFG = new DataType("OSTPISRCFG");
    public static final DataType OSTPLOCK = new DataType("OSTPLOCK");
    public static final DataType OSTPRESLOCK = new DataType("OSTPRESLOCK");
    public static final DataType OSTPRESLOCKCFG = new DataType("OSTPRESLOCKCFG");
    public static final DataType OSSPINLOCK = new DataType("OSSPINLOCK");

    /**
     * Only forwards the name. Instances therefore get the default VAR section, and there is no way
     * to set another section from this class.
     */
    public DataTypeARM(String name)
    {
        super(name);
    }
}
