/*
 * Represents a C type name for generated declarations, together with the memory section kind that
 * the declared object belongs to. Shared instances for common types are created as static
 * constants. The modifier methods each return a new DataType whose name has a prefix or suffix
 * added, so the constants are not altered. Modifiers can be chained. For example,
 * OSBYTE.CONST().Ptr() yields "const    OSBYTE*" with section CONST. Only the CONST and OSNONCACHE
 * modifiers change the section kind; the others carry it over.
 */
package com.elnerix.tools.sysgen.gen.model;

public class DataType
{
    public static final DataType OSBYTE = new DataType("OSBYTE");
    public static final DataType OSBYTEPTR = new DataType("OSBYTEPTR");
    public static final DataType OS_TRUSTED_FUNCTION = new DataType("OS_TRUSTED_FUNCTION");
    public static final DataType OSTASKENTRY = new DataType("OSTASKENTRY");
    public static final DataType OSTASKPRIOTYPE = new DataType("OSTASKPRIOTYPE");
    public static final DataType OSTPTICKTYPE = new DataType("OSTPTICKTYPE");
    public static final DataType OSTPCOUNTTYPE = new DataType("OSTPCOUNTTYPE");
    public static final DataType OSWORD = new DataType("OSWORD");
    public static final DataType OSDWORD = new DataType("OSDWORD");
    public static final DataType OSSHORT = new DataType("OSSHORT");
    public static final DataType EventMaskType = new DataType("EventMaskType");
    public static final DataType OSHOOKENTRY = new DataType("OSHOOKENTRY");
    public static final DataType TickType = new DataType("TickType");
    public static final DataType VOID = new DataType("void");
    public static final DataType CHAR = new DataType("char");
    public static final DataType OSCALLBACK = new DataType("OSCALLBACK");
    public static final DataType FlagType = new DataType("FlagType");
    public static final DataType ApplicationType = new DataType("ApplicationType");
    public static final DataType OSMP_DSADDR = new DataType("OSMP_DSADDR");
    public static final DataType OSHKSTARTUP = new DataType("OSHKSTARTUP");
    public static final DataType OSHKSHUTDOWN = new DataType("OSHKSHUTDOWN");
    public static final DataType OSHKERROR = new DataType("OSHKERROR");
    public static final DataType OSMP_FAR_DSADDR = new DataType("OSMP_FAR_DSADDR");
    public static final DataType StatusType = new DataType("StatusType");
    public static final DataType OSISREntryType = new DataType("OSISREntryType");
    public static final DataType LONG = new DataType("long");
    public static final DataType SHORT = new DataType("short");
    public static final DataType TaskType = new DataType("TaskType");
    public static final DataType OSAPPLICATIONTYPE = new DataType("OSAPPLICATIONTYPE");
    public static final DataType OSTASKTYPE = new DataType("OSTASKTYPE");

    private final String name;

    public static enum SectionType
    {
        CONST, VAR, UNCACHEABLE
    };

    /**
     * Every type starts in the VAR section unless built with an explicit section kind.
     */
    private SectionType sectionType = SectionType.VAR;

    public SectionType getSectionType()
    {
        return sectionType;
    }

    public DataType(String name)
    {
        this.name = name;
    }

    public DataType(String name, SectionType sectionType)
    {
        this(name);
        this.sectionType = sectionType;
    }

    public String castToType(long id)
    {
        return "" + id;
    }

    public String castToType(String id)
    {
        // Text starting with a digit is treated as a numeric literal and left uncast. Anything
        // else gets a C cast, so "TASK_A" on OSBYTE becomes "(OSBYTE) TASK_A". The first character
        // is read after trimming, which requires at least one non-space character.
        if ('0' <= id.trim().charAt(0) &&  id.trim().charAt(0) <= '9')
            return id;
        return "(" + this.name + ") " + id;
    }

    /**
     * Prefixes the name with "OSNONCACHE " and marks the section as UNCACHEABLE, replacing
     * whatever section the original had.
     */
    public DataType OSNONCACHE()
    {
        return new DataType("OSNONCACHE " + this.name, SectionType.UNCACHEABLE);
    }

    public DataType CONST()
    {
        return this.CONST("    ");
    }

    /**
     * The pos text is placed between "const" and the name. The default is four spaces, which
     * gives, for example, "const    OSWORD". The section is switched to CONST.
     */
    public DataType CONST(String pos)
    {
        return new DataType("const" + pos + this.name, SectionType.CONST);
    }

    public String get()
    {
        return name;
    }

    /**
     * Appends "*" and keeps the section kind, so a const type's pointer stays in the CONST
     * section.
     */
    public DataType Ptr()
    {
        return new DataType(this.name + "*", this.sectionType);
    }

    public DataType PtrConst()
    {
        return new DataType(this.name + " const", this.sectionType);
    }

    public DataType STATIC()
    {
        return new DataType("static " + this.name, this.sectionType);
    }
}
