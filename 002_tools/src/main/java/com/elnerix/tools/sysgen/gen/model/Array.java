/*
 * Models a C array definition and renders it as source text: type, name, bracketed size and an
 * optional brace initializer. Entries are appended through the add overloads into one ordered
 * list. Each entry keeps its text, an optional comment and a flag for whether it starts a new
 * output line. get() checks the entry count against the declared size and then builds the
 * declaration through getVal and getValues. getValue gives a one-line "{ ... }" form, so an Array
 * can itself be added as a single entry of another array.
 */
package com.elnerix.tools.sysgen.gen.model;

import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

/**
 * The declared size and the optional size macro name are fixed at construction. Entries accumulate
 * in insertion order and are never removed.
 */
public class Array extends Var
{
    /**
     * One initializer entry: its text, an optional trailing comment (null means none), and whether
     * getValues may break the line before it.
     */
    private class Value
    {
        public String value;
        public boolean isNewLine;
        public String rem;

        /**
         * Entries built without the flag always start on a new line when lines are enabled.
         */
        public Value(String value, String rem)
        {
            this.value = value;
            this.rem = rem;
            this.isNewLine = true;
        }

        public Value(String value, String rem, boolean isNewLine)
        {
            this.value = value;
            this.rem = rem;
            this.isNewLine = isNewLine;
        }
    }

    /**
     * A size of 0 or less turns off the count check in get(). It also leaves the brackets empty
     * when no nameSize is set.
     */
    protected int size;
    // id of size string macro for array (instead of `size')
    protected String nameSize;
    private final Vector<Value> array = new Vector<Value>();

    // constructor
    public Array(DataType type, String name, String rem, Def size)
    {
        super(type, name, rem);
        this.size = size.getIntValue();
        this.nameSize = size.getName();
    }

    public Array(DataType type, String name, String rem, int size, String nameSize)
    {
        super(type, name, rem);
        this.size = size;
        this.nameSize = nameSize;
    }

    /**
     * With braces, the nested array is rendered as one multi-line "{ ... }" entry whose elements
     * are indented by two levels. The closing brace sits on its own line, indented by one level.
     * That whole block is stored as a single entry carrying the nested array's comment. Without
     * braces, the nested array goes through add(Var) and becomes one inline "{ ... }" entry.
     */
    public void add(Array value, boolean braces)
    {
        if (braces)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append(value.getValues(true, 2));
            sb.append(Messages.EOL);
            sb.append("    ");
            sb.append("}");
            add(sb.toString().trim(), value.rem);
        }
        else
        {
            add(value);
        }
    }

    public void add(int value, String rem)
    {
        add("" + value, rem);
    }

    public void add(long value, String rem)
    {
        add("" + value, rem);
    }

    public void add(String value, String rem)
    {
        array.add(new Value(value, rem));
    }

    public void add(String value, String rem, boolean isNewLine)
    {
        array.add(new Value(value, rem, isNewLine));
    }

    public void add(Var value)
    {
        add(value.getValue(), value.rem);
    }

    @Override
    public String get()
    {
        String nameSize = this.nameSize;

        // A positive declared size must match the entry count exactly. For example, size 4 with 3
        // entries throws "Size of array X is 3, but must be 4!".
        if (size > 0 && array.size() != size)
        {
            String str = String.format("Size of array %s is %d, but must be %d!", name, array.size(), size);
            throw new Error(str);
        }
        // Without a macro name the bracket holds the numeric size, for example "[8]", or nothing
        // at all ("[]") when size is not positive.
        if (null == nameSize)
        {
            if (size > 0)
            {
                nameSize = new Integer(size).toString();
            }
            else
            {
                nameSize = "";
            }
        }
        return typeName + "   " + name.trim() + "[" + nameSize + "]" + getVal(true);
    }

    public int getCurSize()
    {
        return array.size();
    }

    public int getSize()
    {
        return size;
    }

    // accessors
    private String getVal(boolean isNewLines)
    {
        String str;

        // An array with no entries is emitted as a bare declaration ending in ";", with no
        // initializer and no comment.
        if (array.isEmpty())
        {
            return ";";
        }
        else
        {
            str = " = " + (rem != null ? " /*" + rem + "*/" : "");
            str += Messages.EOL + "{";
            str += getValues(isNewLines, 1);
            str += Messages.EOL + "};";
        }
        return str;
    }

    // accessors
    @Override
    protected String getValue()
    {
        String str = "{ " + getValues(false, 1);

        return str + " }";
    }

    /**
     * Each entry gets the unsigned suffix from Def.addUnsignedSuffix and is trimmed. It is then
     * followed by ", ", so the last entry also has a trailing comma. For the entries "1" and "0x2"
     * with no comments, the result is "1U, 0x2U, ". getValue then wraps this as "{ 1U, 0x2U,  }".
     */
    protected String getValues(boolean isNewLines, int tabs)
    {
        String str = "";

        for (Value v : array)
        {
            if (isNewLines && v.isNewLine)
            {
                str += Messages.EOL;
                for (int i = 0; i < tabs; ++i)
                {
                    str += "    ";
                }
            }
            str += Def.addUnsignedSuffix(v.value).trim() + ", ";
            if (null != v.rem)
            {
                // A non-null but empty comment adds only a space, not an empty comment block.
                str += (v.rem.length() > 0) ? "/* " + v.rem + " */" : " ";
            }
        }
        return str;
    }
}
