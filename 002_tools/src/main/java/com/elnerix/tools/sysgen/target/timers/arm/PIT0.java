package com.elnerix.tools.sysgen.target.timers.arm;

/**
 * Pit0 timer class for calculating Pit0 timer parameters.
 */
public class PIT0 extends PIT {

    public PIT0(double sysFreq, int peripheralClockDivider, int systemPeripheralDivider) {
        // Same as PIT, under the fixed name "PIT0".
        super("PIT0", sysFreq, peripheralClockDivider, systemPeripheralDivider);
    }

}
