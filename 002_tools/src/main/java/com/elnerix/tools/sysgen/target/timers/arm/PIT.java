/*
 * Computes PIT periods as the modulo times 1e6 over the system frequency, scaled by the peripheral
 * and system peripheral dividers, with no prescaler. All PITs share one static peripheral clock
 * divider, which init resets to -1 and checkPeripheralClockDividerSpecific reconciles.
 */
package com.elnerix.tools.sysgen.target.timers.arm;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerARM;

/**
 * Pit timer class for calculating Pit timer parameters.
 */
public class PIT extends TimerARM {
    /**
     * 0xffffffffL is a 32-bit counter range; the L suffix keeps it positive as a long.
     */
    private static final long MAX_MODULO = 0xffffffffL;

    private static final long MIN_MODULO = 1;

    /**
     * Peripheral clock divider for Pit module
     */
    protected static Integer pitPeripheralClockDivider = null;

    public PIT(double sysFreq, int peripheralClockDivider, int systemPeripheralDivider) {
        this("PIT", sysFreq, peripheralClockDivider, systemPeripheralDivider);
    }

    public PIT(String name, double sysFreq, int peripheralClockDivider, int systemPeripheralDivider) {
        super(sysFreq, name, peripheralClockDivider);
        this.systemPeripheralDivider = systemPeripheralDivider;
        withModulo = true;
    }

    /**
     * Initializer to make sure static variables are re-initialized
     * should a change in configuration be done
     */
    static public void init() {
        pitPeripheralClockDivider = -1;
    }

    protected long getMaxModulo() {
        return MAX_MODULO;
    }

    protected long getMinModulo() {
        return MIN_MODULO;
    }

    public double getPeriodDbl(long globalPrescaler, long preDivider, long modulo) throws SysgenException {
        checkModulo(modulo);
        // The prescaler arguments are ignored. For example, modulo 1000, sysFreq 40e6 and dividers
        // 1 and 2 give 25*1*2 = 50.
        return modulo * 1E6 / sysFreq * getPeripheralClockDivider() * systemPeripheralDivider;
    }

    protected String checkPeripheralClockDividerSpecific() {
        pitPeripheralClockDivider = checkPeripheralClockDivider(pitPeripheralClockDivider, peripheralClockDivider);
        // Writes the shared result back, so this PIT divides by the common value, including -1.
        peripheralClockDivider = pitPeripheralClockDivider;
        return (-1 == pitPeripheralClockDivider) ? name : null;
    }
}
