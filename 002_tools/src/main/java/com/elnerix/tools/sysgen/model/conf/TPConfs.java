/*
 * Holds a BudgetsAlarms instance, created eagerly so ba is non-null unless reassigned.
 */
package com.elnerix.tools.sysgen.model.conf;

public class TPConfs {
	
	public BudgetsAlarms ba = new BudgetsAlarms();
}
