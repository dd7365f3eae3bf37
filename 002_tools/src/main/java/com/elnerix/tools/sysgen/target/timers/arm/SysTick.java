/*
 * Computes SysTick periods from the modulo alone: modulo times 1e6 over the system frequency, with
 * no prescaler or dividers, and the modulo limited to the 24-bit range 1 to 0xffffff.
 */
package com.elnerix.tools.sysgen.target.timers.arm;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.TimerARM;

/**
 * SysTick timer class for calculating SysTick timer parameters.
 */
public class SysTick extends TimerARM {
    private static final long MAX_MODULO = 0xffffff;

    private static final long MIN_MODULO = 1;

    public SysTick(double sysFreq) {
        super(sysFreq, "SYSTICK");
        withModulo = true;
    }

    protected long getMaxModulo() {
        return MAX_MODULO;
    }

    protected long getMinModulo() {
        return MIN_MODULO;
    }

    public double getPeriodDbl(long globalPrescaler, long preDivider, long modulo) throws SysgenException {
        checkModulo(modulo);
        // For example, modulo 48000 at sysFreq 48e6 gives 1000.
        return modulo * 1000000.0 / sysFreq;
    }
}
