package com.elnerix.tools.sysgen;

/**
 * Exit codes are the ordinals, so inserting or reordering constants changes the codes callers see.
 * FAIL11 to FAIL14 are used by BatchAutoGen.
 */
public enum ExitStatus
{
	SUCCESS,
	FAIL1,	// error initializing release
	FAIL2,	// missing parameters
	FAIL3,	// error parsing invocation attributes
	FAIL4,	// missing OS configuration file
	FAIL5,	// error building EPC file
	FAIL6,	// SysgenException thrown while building EPC file
	FAIL7,	// error reading OS configuration file
	FAIL8,	// error generating release output
	FAIL9,	// license verification or configuration comparison failed
	FAIL10,	// SysgenException thrown during AutoGen.run
	FAIL11,	// no or invalid command line arguments
	FAIL12,	// supplied path is not a file
	FAIL13,	// file is not readable
	FAIL14,	// cannot open file
	FAIL15,
	FAIL16,
	FAIL17,
	FAIL18,
	FAIL19,
	FAIL20,
	FAIL21,
	FAIL22,
	FAIL23,
	FAIL24,
	FAIL25,
	FAIL26,
	FAIL27,
	FAIL28,
	FAIL29,
	FAIL30,
	FAIL31,
	FAIL32,
	FAIL33,
	FAIL34,
	FAIL35,
	FAIL36,
	FAIL37,
	FAIL38,
	FAIL39,
	FAIL40,
	FAIL41,
	FAIL42,
	FAIL43,
	FAIL44,
	FAIL45,
	FAIL46,
	FAIL47,
	FAIL48,
	FAIL49,
	FAIL50
}
