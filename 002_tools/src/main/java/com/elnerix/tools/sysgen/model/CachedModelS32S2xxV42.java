/*
 * On construction, registers IOC callback ISR numbers 2 and 3 and core ISR numbers 0 and 1 with
 * Model, and sets one ISR table.
 */
package com.elnerix.tools.sysgen.model;

public class CachedModelS32S2xxV42 extends CachedModelARMV4
{
	private static final int[] IOC_CALLBACK_ISR = { 2, 3 };
	private static final int[] CORE_ISR = { 0, 1 };

	private static final int ISR_TABLE_COUNT = 1;

	public CachedModelS32S2xxV42() {
		Model.setIocCallbackIsr(IOC_CALLBACK_ISR);
		Model.setCoreIsr(CORE_ISR);
		setIsrTableCount(ISR_TABLE_COUNT);
	}
}
