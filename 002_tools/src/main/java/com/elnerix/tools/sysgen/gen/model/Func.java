/*
 * Models a C function for generated source. It reuses Var's type name, name and remark, collects
 * arguments in order through addArgs, and get renders the return type, name and parenthesised
 * arguments. These are followed either by a semicolon, giving a prototype, or by a braced body set
 * through setBody.
 */
package com.elnerix.tools.sysgen.gen.model;

import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class Func extends Var
{
    /**
     * Stays empty until setBody is called; get relies on the empty string to choose a prototype
     * ending in a semicolon over a definition.
     */
    private String body = "";
    private final Vector<Args> args = new Vector<Args>();
    
    private class Args
    {
        public DataType type;
        public String name;
        
        public Args(DataType type, String name)
        {
            this.type = type;
            this.name = name;
        }
    }
        
    public Func(DataType type, String name, String rem)
    {
        super(type, name, rem);        
    }
    
    public void addArgs(DataType type, String name)
    {
        args.add(new Args(type, name));
    }
    
    @Override
    public String get()
    {
        return (typeName != null ? typeName : "")   //return type
            + " " + name + getArgs()              //function name and arguments
            + (body.equals("") ? ";" : "")          //if body empty -> add ; (header)
            + (rem != null ? " /* " + rem + " */" : "") //remarks             
            + body;                                 //body;
    }

    private String getArgs()
    {
        String result = "(";
        for(Args args : this.args) {
            /* convert DataType to it's String representation if != null */
            result += (args.type != null ? args.type.get() : "") /* type */
                + (args.name != null ? " " + args.name : ""); /* name */ 
            // Identity check against the last Args object; each entry is a separate object, so the
            // separator goes after all but the final one. With no arguments the loop never runs
            // and "()" results.
            if (args != this.args.lastElement()) {
                result += ", ";
            }
        }
        return result + ")";
    }
    
    public void setBody(String content)
    {
        // Wraps the content in braces on new lines; any non-empty result also switches get from
        // prototype to definition.
        body = Messages.EOL + "{" + content + Messages.EOL + "}";
    }
}
