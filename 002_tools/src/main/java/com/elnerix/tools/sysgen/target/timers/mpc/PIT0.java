/*
 * Same as its parent class, registered under the name "PIT0".
 */
package com.elnerix.tools.sysgen.target.timers.mpc;

public class PIT0 extends PIT {
	
	public PIT0(double frequency,int timersPerChannel, int systemPeripheralDivider ) {
		super("PIT0",  frequency, timersPerChannel, systemPeripheralDivider );
	}
	
}
