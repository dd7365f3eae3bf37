/*
 * Models a named preprocessor define whose value is void, boolean, integer, string or standard
 * on/off. The define renders its "name value" text with an unsigned suffix added to numeric
 * literals, and can pad a trailing comment to a fixed column. Every Def ever constructed is
 * recorded in a static registry. reinitInstances() restores each one to the name, comment and
 * value captured at construction, which undoes later setValue or setRem calls. setPrefix,
 * setSuffix and insert return renamed copies, and those copies are registered as well. Equality
 * and hashing use the name only.
 */
package com.elnerix.tools.sysgen.gen.model;

import com.elnerix.tools.sysgen.gen.Writer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** Define definition.
 */
public class Def
{
    /**
     * Singleton value meaning "no value". Defines created with a name and comment start with it.
     */
    static public class DefValVoid extends DefVal
    {
        static private final DefValVoid INSTANCE = new DefValVoid();

        public static DefValVoid getInstance()
        {
            return INSTANCE;
        }

        @Override
        public String toString()
        {
            return "";
        }
    }

    static abstract public class DefVal
    {
    }

    static public class DefValBool extends DefVal
    {
        public static final DefValBool TRUE = new DefValBool(true);
        public static final DefValBool FALSE = new DefValBool(false);

        /**
         * The constructor is private, so TRUE and FALSE are the only two boolean values. This lets
         * getBoolValue compare by identity.
         */
        public static DefValBool getInstance(boolean val)
        {
            return val ? TRUE : FALSE;
        }

        private final boolean _value;

        private DefValBool(boolean val)
        {
            _value = val;
        }

        @Override
        public String toString()
        {
            return "";
        }
    }

    static public class DefValInt extends DefVal
    {
        private final long _value;

        public DefValInt(long val)
        {
            _value = val;
        }

        @Override
        public String toString()
        {
            return new Long(_value).toString();
        }
    }

    static public class DefValString extends DefVal
    {
        private final String _value;

        public DefValString(String val)
        {
            if (null == val)
            {
                throw new IllegalArgumentException();
            }
            _value = val;
        }

        @Override
        public String toString()
        {
            return _value;
        }
    }

    /** Standard values */
    static public class DefValStd extends DefVal
    {
        public static final DefValStd STD_ON = new DefValStd("STD_ON");
        public static final DefValStd STD_OFF = new DefValStd("STD_OFF");
        private final String _val;

        private DefValStd(String val)
        {
            _val = val;
        }

        @Override
        public String toString()
        {
            return _val;
        }
    }

    /**
     * Column at which getDefWithRem starts the comment text. Shorter define text is padded with
     * spaces up to this column.
     */
    private static int REM_BEGIN_POS = 35;
    /**
     * Grows with every construction and is never cleared, so reinitInstances reaches all defines
     * created so far.
     */
    private static final Vector<Def> _INSTANCES = new Vector<Def>();

    // Reset to initial values
    private void reinit()
    {
        this._name = this._reinitName;
        this._rem = this._reinitRem;
        this._val = this._reinitVal;
    }

    // Reset all defines to initial values
    static public void reinitInstances()
    {
        for (Def def : _INSTANCES)
        {
            def.reinit();
        }
    }

    /**
     * Each current field has a matching _reinit field. The matching field holds the state restored
     * by reinit and is set only by the constructors.
     */
    private String _name;
    private String _reinitName;
    private String _rem;
    private String _reinitRem;
    private DefVal _val;
    private DefVal _reinitVal;

    private Def()
    {
        _INSTANCES.add(this);
    }

    // Copy constructor
    public Def(Def def)
    {
        this();
        this._reinitName = this._name = def._name;
        this._reinitRem = this._rem = def._rem;
        this._reinitVal = this._val = def._val;
    }

    public Def(String name, String rem)
    {
        this();
        this._name = name;
        this._reinitName = name;
        this._rem = rem;
        this._reinitRem = rem;
        this._val = this._reinitVal = DefValVoid.getInstance();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (null != obj && obj instanceof Def)
        {
            Def def = (Def) obj;
            // Only names are compared, so two defines with the same name but different values are
            // equal.
            return this._name.equals(def._name);
        }
        else
        {
            return false;
        }
    }

    public boolean getBoolValue()
    {
        if (isBool())
        {
            // Identity comparison is enough because DefValBool has exactly two instances.
            return _val == DefValBool.TRUE;
        }
        else
        {
            throw new Error("Define " + this._name + " is not boolean type!");
        }
    }

    public String getDefWithRem()
    {
        String ret = this.toString();

        if (null != this._rem)
        {
            ret = ret + " ";
            // For example, the text "FOO 5U" (6 characters) gets one space and is then padded to
            // 35 characters before the comment. Text already longer than 35 characters gets just
            // the single space.
            while (ret.length() < REM_BEGIN_POS)
            {
                ret = ret + " ";
            }
            ret = ret + Writer.getRem(this._rem);
        }
        return ret;
    }

    public int getIntValue()
    {
        if (isInt())
        {
            // The value's decimal text is parsed back as an int. A long value outside int range
            // makes the parse throw NumberFormatException.
            return new Integer(_val.toString());
        }
        else
        {
            throw new Error("Define " + this._name + " is not integer value!");
        }
    }

    public String getName()
    {
        return _name;
    }

    public DefVal getValue()
    {
        return _val;
    }

    /** Return true if define is empty, contains no value */
    public boolean hasEmptyValue()
    {
        // Boolean defines count as empty too, so toString prints only the name for them. Their
        // truth value is read through getBoolValue instead.
        return _val instanceof DefValVoid || _val instanceof DefValBool;
    }

    @Override
    public int hashCode()
    {
        return _name.hashCode();
    }

    /**
     * Returns a copy with str spliced into the name at index pos. For example, "OSTASK" with
     * insert(2, "X") gives "OSXTASK". This object is unchanged, and pos must lie within 0..name
     * length.
     */
    public Def insert(int pos, String str)
    {
        String stra;
        String strb;
        Def newDef = new Def(this);

        stra = newDef._name.substring(0, pos);
        strb = newDef._name.substring(pos);
        newDef._name = stra + str + strb;
        return newDef;
    }

    public boolean isBool()
    {
        return _val instanceof DefValBool;
    }

    public boolean isInt()
    {
        return _val instanceof DefValInt;
    }

    public Def setPrefix(String str)
    {
        Def newDef = new Def(this);
        newDef._name = str + newDef._name;
        return newDef;
    }

    /**
     * Unlike the naming methods, this changes this define in place. It does not change the reset
     * comment.
     */
    public Def setRem(String rem)
    {
        _rem = rem;
        return this;
    }

    public Def setSuffix(String str)
    {
        Def newDef = new Def(this);
        newDef._name = newDef._name + str;
        return newDef;
    }

    /**
     * The value setters change this define in place and return it for chaining. reinitInstances
     * later restores the construction-time value.
     */
    public Def setValue(boolean val)
    {
        setValue(DefValBool.getInstance(val));
        return this;
    }

    public Def setValue(DefVal val)
    {
        _val = val;
        return this;
    }

    public Def setValue(int val)
    {
        setValue(new DefValInt(val));
        return this;
    }

    public Def setValue(long val)
    {
        setValue(new DefValInt(val));
        return this;
    }

    public Def setValue(String val)
    {
        setValue(new DefValString(val));
        return this;
    }

    @Override
    public String toString()
    {
        String defToPrint = this._name;
        // Every other non-empty value passes through addUnsignedSuffix. For example, a define
        // "MAX" with value 10 prints "MAX 10U".
        boolean toSign = !this._name.equals("OSISRSTACKSIZE"); // OSISRSTACKSIZE gets no unsigned suffix

        if (!hasEmptyValue())
        {
            defToPrint = defToPrint + " " + (toSign ? addUnsignedSuffix(_val.toString()) : _val);
        }

        return defToPrint;
    }

    /**
     * Marks each character index as true, except the characters of every "sizeof(...)" group, from
     * the opening to the closing parenthesis. For "sizeof(x)+1", indices 6 to 8 ("(x)") become
     * false. The scan advances past each group, so several sizeof groups are all masked.
     */
    private static boolean[] getAllowedRanges(String strTmp)
    {
        int i;
        int index = 0;
        boolean[] allowedRanges = new boolean[strTmp.length()];

        for (i = 0; i < strTmp.length(); i++)
        {
            allowedRanges[i] = true;
        }

        if (strTmp.contains("sizeof"))
        {
            String stra = strTmp;
            int offset = 0;

            while (stra.contains("sizeof"))
            {
                int pos = stra.indexOf("sizeof");

                offset += pos + "sizeof".length();
                stra = stra.substring(pos + "sizeof".length());
                // find paranthesis
                pos = stra.indexOf("(");
                offset += pos;
                int start = offset;

                stra = stra.substring(pos + 1);
                offset++;
                pos = stra.indexOf(")");
                offset += pos;
                int end = offset;
                stra = stra.substring(pos + 1);
                offset++;

                // restrict from start to end
                for (i = start; i <= end; i++)
                {
                    allowedRanges[i] = false;
                }
            }
        }

        return allowedRanges;
    }

    /** Add U for unsigned values at end of string
     *  Valid chars before suffix are:
     *  ' ', '+', '*', '/', '\t', '(', ')', '{', '}', ',', ';', '|', '&', '<', '>', "[", "]", '?', ':'
     *  Some undefines have UL already, and we do not include U in addition to that */
    public static String addUnsignedSuffix(String inStr)
    {
        // List of bytes used as separators
        List<Byte> seps = Arrays.asList(new Byte[] { ' ', '+', '*', '/', '\t', '(', ')', '{', '}', ',', ';', '|', '&', '<', '>', ';', '[',
                ']', '?', ':' });

        // Null and blank input are returned unchanged.
        if (inStr == null || inStr.trim().length() == 0)
            return inStr;

        // States:
        // default = 0, *, LX
        // in sep = 1, *,
        // in num = 2, [XxA-Fa-f0-9], *
        int state = 0;

        // calc num state
        if ('0' <= inStr.charAt(0) && inStr.charAt(0) <= '9')
            state = 2;

        char charIn;

        String outStr = inStr;

        // The mask keeps a sizeof argument such as sizeof(1) from receiving a suffix.
        boolean[] allowedRanges = getAllowedRanges(inStr); // parts inside sizeof(...) are left unchanged

        for (int i = 0; i < outStr.length(); i++)
        {
            // skip parts inside sizeof(...)
            if (!allowedRanges[i])
                continue;

            charIn = outStr.charAt(i);
            switch (state)
            {
                case 0:
                    // if a separator received, go in sep state

                    if (seps.contains((byte) charIn))
                        state = 1;
                    break;

                case 1:
                    // in separator state
                    if ('0' <= charIn && charIn <= '9')
                        state = 2;
                    else if (!seps.contains((byte) charIn))
                        state = 0;
                    break;

                // A number ends at the first character that isn't a digit, hex letter or 'x'. It
                // gets "U" only when that character is a separator. So an existing "5UL" ends on
                // 'U', gets nothing added, and falls back to state 0.
                case 2:
                    // In num state
                    // if not hex, or is not char, wrap back to default state
                    if (!isNum(charIn))
                    {
                        if (seps.contains((byte) charIn))
                        {
                            // Inserting shifts the rest of the string right by one. The loop then
                            // meets the separator again at i+1, and from state 0 that separator
                            // moves it into state 1. The mask is rebuilt so its indices match the
                            // longer string.
                            outStr = outStr.substring(0, i) + "U" + outStr.substring(i);
                            // update available ranges after changing string
                            allowedRanges = getAllowedRanges(outStr);
                        }
                        state = 0;
                    }
                    break;
            }
        }

        // if outstr is in state 2 append U at its end
        if (state == 2)
        {
            outStr = outStr + "U";
        }
        return outStr;
    }

    /**
     * Accepts decimal digits, 'x' or 'X', and hex letters of either case, so "0x1F" is read as one
     * number.
     */
    public static boolean isNum(char charIn)
    {
        // Character is a HEX 0-9, X, A-F, a-f
        return (('0' <= charIn && charIn <= '9') || charIn == 'x' || charIn == 'X' || ('a' <= charIn && charIn <= 'f') || ('A' <= charIn && charIn <= 'F'));
    }
}
