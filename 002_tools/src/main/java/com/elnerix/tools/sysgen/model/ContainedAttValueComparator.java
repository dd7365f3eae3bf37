package com.elnerix.tools.sysgen.model;

import java.util.Comparator;

import org.w3c.dom.Element;

/**
 * Compare two elements based on the content of a contained attribute.
 * Comparator.compare returns 
 * 		-1 if a < b
 * 		0 if a == b
 * 		1 if a > b
 */
public class ContainedAttValueComparator implements Comparator<Element>
{

    private final String attrName;
    private final Model model;

    /**
     * Create a comparator based on the attribute name in argument.
     * 
     * @param modelArg
     *            the current model
     * @param attrNameArg
     *            the contained attribute value by which comparisons are based.
     */
    public ContainedAttValueComparator(final Model modelArg, final String attrNameArg)
    {
        this.attrName = attrNameArg;
        this.model = modelArg;
    }

    /**
     * {@inheritDoc}
     * 
     * Note: numeric comparison of the attribute values, missing values count as 0
     */
    @Override
    public int compare(final Element o1, final Element o2)
    {
        // Used with Collections.sort, this gives ascending order of the attribute value.
        long ri1 = model.getContainedAttValue(o1, attrName, 0L);
        long ri2 = model.getContainedAttValue(o2, attrName, 0L);

        // Uses < and > rather than subtracting, so large long values cannot overflow the int
        // result.
        int rv = 0;
        if (ri1 < ri2) rv = -1;
        if (ri1 > ri2) rv = 1;

        return rv;
    }

}
