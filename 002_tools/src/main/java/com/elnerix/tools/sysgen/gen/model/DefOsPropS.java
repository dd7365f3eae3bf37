/*
 * Declares further constant Def entries beyond DefOsProp: counts of SCT EP actions and of SCTs
 * with explicit synchronization, ISR counts by category, and two name-only entries.
 */
package com.elnerix.tools.sysgen.gen.model;

public interface DefOsPropS extends DefOsProp
{

	/**
	 * Also an implicitly public static final constant of the interface.
	 */
	String comment_1 = "Number of all EP actions (including null-EP) of all SCTs";
	Def OSNSCTEPS = new Def("OSNSCTEPS", comment_1);

	Def OSNSCTEPSEXPL = new Def("OSNSCTEPSEXPL",
		"Number of all EP actions (including null-EP) of all SCTs with explicit synchronization");

	Def OSNSCTSEXPL = new Def("OSNSCTSEXPL", "Number of SCTs with explicit synchronization");
		
	Def OSNUSERISR1 = new Def("OSNUSERISR1", "Number of ISRs category 1");
	Def OSNUSERISR2 = new Def("OSNUSERISR2", "Number of ISRs category 2");	
	
	Def OSTIMSTIMTOI = new Def("OSTIMSTIMTOI", "");
	Def OSTIM2STMTOI = new Def("OSTIM2STMTOI", "");

}
