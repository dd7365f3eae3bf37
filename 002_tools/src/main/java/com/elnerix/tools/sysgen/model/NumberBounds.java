/*
 * Abstract constraint on numeric attribute values: it tests a BigInteger and renders itself as a
 * DOM element.
 */
package com.elnerix.tools.sysgen.model;

import java.math.BigInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class NumberBounds
{
    public abstract boolean checkBounds(BigInteger number);

    public abstract Element getBoundsElement(Document doc);
}
