/*
 * Inclusive numeric range stored as its original min and max strings, which are parsed again
 * whenever a value is checked, and written to DOM as a numberRange element.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

import java.math.BigInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NumberRange extends NumberBounds
{
    private String _min;
    private String _max;

    public NumberRange()
    {

    }

    /**
     * Fails with MSG5003 when min exceeds max, then with MSG5004 when the range is not inside
     * [lowerBound, upperBound]; e.g. "1".."0x20" within 0..255 passes both checks.
     */
    public NumberRange(String min, String max, BigInteger lowerBound, BigInteger upperBound)
        throws SysgenException
    {
        _min = min;
        _max = max;

        if (ModelUtil.parseBigInteger(_min).compareTo(ModelUtil.parseBigInteger(_max)) > 0)
        {
            throw new SysgenException(MessageBase.MSG5003, min, max);
        }

        if (ModelUtil.parseBigInteger(_min).compareTo(lowerBound) < 0
            || ModelUtil.parseBigInteger(_max).compareTo(upperBound) > 0)
        {
            throw new SysgenException(MessageBase.MSG5004, min, max);
        }

    }

    /**
     * Both ends are included; after the no-argument constructor, setMin and setMax must run first,
     * because parseBigInteger rejects null.
     */
    @Override
    public boolean checkBounds(BigInteger val)
    {
        return val.compareTo(ModelUtil.parseBigInteger(_min)) >= 0
            && val.compareTo(ModelUtil.parseBigInteger(_max)) <= 0;
    }

    @Override
    public Element getBoundsElement(Document doc)
    {
        Element numberRange = doc.createElement("numberRange");
        numberRange.setAttribute("minimum", _min);
        numberRange.setAttribute("maximum", _max);

        return numberRange;
    }

    public void setMax(String _max)
    {
        this._max = _max;
    }

    public void setMin(String min)
    {
        _min = min;
    }
}
