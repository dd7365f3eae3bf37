/*
 * Models a two-dimensional C array whose rows are whole Array objects. The first dimension comes
 * from the inherited size and size name. The second dimension is size2d, and every added row must
 * declare exactly that size. get() prints "[rows][cols]" and an initializer with one brace-wrapped
 * row per line. The rows come only from array2d, so entries added through the inherited add
 * overloads do not appear in the output.
 */
package com.elnerix.tools.sysgen.gen.model;

import com.elnerix.tools.sysgen.msg.Messages;

import java.util.Vector;

public class Array2d extends Array
{
    private final Vector<Array> array2d;

    private final int size2d;

    // constructor
    public Array2d(DataType type, String name, String rem, Def size1, int size2)
    {
        super(type, name, rem, size1);

        this.size2d = size2;
        this.array2d = new Vector<Array>();
    }

    /**
     * A row is accepted only when its declared size (getSize, not its current entry count) equals
     * size2d. Otherwise this throws an Error whose message reads "... is incorrect!" because the
     * real size passed in is -1.
     */
    public void add(Array value)
    {
        String str = createException(name, -1, -1);

        if (value.getSize() == this.size2d)
        {
            array2d.add(value);
        }
        else
        {
            throw new Error(str);
        }
    }

    private String createException(String name, int real, int needed)
    {
        String str;
        // Builds a message such as "Size of array2d X is 2 , but must be 3!". Any negative real
        // size replaces the numbers with the word "incorrect".
        String realStr = String.format("%d", real) + String.format(" , but must be %d", needed);

        if (real < 0)
            realStr = "incorrect";
        str = String.format("Size of array2d %s is %s!", name, realStr);

        return str;
    }

    @Override
    public String get()
    {
        String sizeStr = "";
        String sizeName = "";

        if (this.size > 0)
            sizeStr = String.format("%d", this.size);
        sizeName = sizeStr;
        if (null != this.nameSize)
            sizeName = this.nameSize;
        String str = createException(name, array2d.size(), size);

        // The row count is compared only when size2d is positive. The message was built beforehand
        // with the row count and the expected first-dimension size.
        if (size2d > 0 && array2d.size() != size)
        {
            throw new Error(str);
        }
        return typeName + "   " + name.trim() + "[" + sizeName + "][" + this.size2d + "]" + getVal();
    }

    // accessors
    private String getVal()
    {
        String str;

        str = " = " + (rem != null ? " /*" + rem + "*/" : "");
        str += Messages.EOL + "{";
        // Each row is printed inline on its own line with a four-space indent and a trailing
        // comma. The initializer braces are written even when there are no rows.
        for (Array a : array2d)
        {
            str += Messages.EOL + "    ";
            str += "{" + a.getValues(false, 1) + "},";
        }
        str += Messages.EOL + "};";

        return str;
    }

}
