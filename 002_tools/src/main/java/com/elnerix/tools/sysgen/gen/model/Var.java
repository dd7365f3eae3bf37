package com.elnerix.tools.sysgen.gen.model;

/**
 * Generic Object storing all necessary Information about a variable
 */
public class Var
{
    public static final String OFFSET = "    ";
    protected String name;
    protected String typeName;
    protected String rem;
    private String value = null; // value of assignment, if used
    /**
     * Fixed at construction, and typeName is derived from it once there, so the two cannot drift
     * apart.
     */
    private final DataType type; // data type of the variable
    
    public DataType getType()
	{
		return type;
	}

	public Var(DataType type, String name, String rem)
    { 
        this.type     = type;
        this.typeName = this.type != null ? this.type.get() : null;
        this.name     = name;
        this.rem      = rem;
    }
    
    /**
     * Returns the variable declaration, with the assigned value and the remark if set.
     */
    public String get()
    {
        // An assigned value goes through Def.addUnsignedSuffix. Without one, only the declaration
        // is emitted.
        return typeName
            + " " + name /* always print name */
            + (value != null ?  " = " + Def.addUnsignedSuffix(value) : "")
            + ";"
            + (rem != null ? " /* " + rem + " */" : ""); //remarks
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getTypeName()
    {
        return typeName;
    }
    
    protected String getValue()
    {
        return value;
    }
    
    /**
     * Passing null drops the assignment from get()'s output.
     */
    public void set(String value)
    {
        this.value = value;
    }
}
