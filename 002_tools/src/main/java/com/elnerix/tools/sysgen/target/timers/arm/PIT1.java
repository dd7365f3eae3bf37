package com.elnerix.tools.sysgen.target.timers.arm;

/**
 * Pit1 timer class for calculating Pit1 timer parameters..
 */
public class PIT1 extends PIT {

    public PIT1(double sysFreq, int peripheralClockDivider, int systemPeripheralDivider) {
        // Same as PIT, under the fixed name "PIT1".
        super("PIT1", sysFreq, peripheralClockDivider, systemPeripheralDivider);
    }
}
