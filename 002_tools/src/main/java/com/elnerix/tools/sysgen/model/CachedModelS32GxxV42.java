/*
 * On construction, registers IOC callback ISR numbers 16 and 17 and core ISR numbers 18 and 19
 * with Model, and sets one ISR table.
 */
package com.elnerix.tools.sysgen.model;

public class CachedModelS32GxxV42 extends CachedModelARMV4
{

    private static final int[] IOC_CALLBACK_ISR = {16, 17};
    private static final int[] CORE_ISR = {18, 19};
    private static final int ISR_TABLE_COUNT = 1;

    public CachedModelS32GxxV42()
    {
    	Model.setIocCallbackIsr(IOC_CALLBACK_ISR);
    	Model.setCoreIsr(CORE_ISR);
    	setIsrTableCount(ISR_TABLE_COUNT);
    }

}
