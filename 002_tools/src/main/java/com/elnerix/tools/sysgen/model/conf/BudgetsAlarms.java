/*
 * Plain mutable counters for resources, budgets and OS locks, each starting at zero.
 */
package com.elnerix.tools.sysgen.model.conf;

public class BudgetsAlarms {

	public int resources = 0;
	public int budgets = 0;	
	public int osLocks = 0;
}
