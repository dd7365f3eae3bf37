/*
 * Set of permitted numeric values kept as their original strings; membership is tested
 * numerically, and the set is written to DOM as a numberEnum element with one numberEnumerator
 * child per value.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NumberEnum extends NumberBounds
{
    private final List<String> _enumElems;

    public NumberEnum()
    {
        _enumElems = new ArrayList<String>();
    }

    /**
     * Keeps the given list itself and fails with MSG5005 on the first entry outside [min, max];
     * values added later through addEnumElem are not range-checked.
     */
    public NumberEnum(List<String> enumElems, BigInteger min, BigInteger max)
        throws SysgenException
    {
        _enumElems = enumElems;
        BigInteger val;

        for (String enumElem : _enumElems)
        {
            val = ModelUtil.parseBigInteger(enumElem);

            if (val.compareTo(min) < 0 || val.compareTo(max) > 0)
            {
                throw new SysgenException(MessageBase.MSG5005, enumElem);
            }
        }
    }

    /**
     * Adds an element to the enumerated values list.
     * 
     * @param enumElem Main value of an enumerated range, represented as a
     *            string
     */
    public void addEnumElem(String enumElem)
    {
        _enumElems.add(enumElem);
    }

    /**
     * Each entry is parsed again on every call, so "0x10" and "16" both match 16; an empty list
     * accepts nothing.
     */
    @Override
    public boolean checkBounds(BigInteger number)
    {
        boolean isValid = false;

        for (String enumElem : _enumElems)
        {
            if (number.equals(ModelUtil.parseBigInteger(enumElem)))
            {
                isValid = true;
                break;
            }
        }

        return isValid;
    }

    @Override
    public Element getBoundsElement(Document doc)
    {
        Element numberEnum = doc.createElement("numberEnum");

        Element enumerator;

        // Values are written in the string form they were given, not normalized.
        for (String enumElem : _enumElems)
        {
            enumerator = doc.createElement("numberEnumerator");
            enumerator.setAttribute("value", enumElem);

            numberEnum.appendChild(enumerator);
        }

        return numberEnum;
    }
}
