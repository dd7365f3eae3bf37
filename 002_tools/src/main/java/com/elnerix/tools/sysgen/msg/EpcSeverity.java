/*
 * Five severity levels, two warnings followed by three errors.
 */
package com.elnerix.tools.sysgen.msg;

public enum EpcSeverity {
	
	EPC_WARNING_COMMAND,
	EPC_WARNING_PROCESS,
	EPC_ERROR_SKIPPING,
	EPC_ERROR_BLOCKING,
	EPC_ERROR_SYSTEM;

}
