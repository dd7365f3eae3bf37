/*
 * Computes STM periods as (pre-divider + 1) times the modulo times 1e6 over the system frequency,
 * scaled by the peripheral and system peripheral dividers. The pre-divider is a prescaler of at
 * most 255 that is checked against a common value kept per hardware instance: instance 0 uses one
 * static slot, and any other instance uses the second. calcPossibleParams either computes one
 * period from a known prescaler or runs the Timer search with a range fixed at 0. init clears both
 * slots.
 */
package com.elnerix.tools.sysgen.target.timers.arm;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerARM;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.List;
import java.util.Vector;

/**
 * STM timer class for calculating STM timer parameters.
 */
public class STM extends TimerARM {
    public final static int MAX_PRESCALER = 255;

    private final static long MAX_MODULO = 0xffffffffL;

    private final static long MIN_MODULO = 1;

    /**
     * Common prescaler for hardware instance 0; _commonPrescValStm1 holds it for every other
     * instance value.
     */
    private static Timer.CommonPrescValue _commonPrescValStm0 = null;

    private static Timer.CommonPrescValue _commonPrescValStm1 = null;

    /**
     * Initializer to make sure static variables are re-initialized
     * should a change in configuration be done
     */
    public static void init() {
        _commonPrescValStm0 = null;
        _commonPrescValStm1 = null;
    }

    private final int _hwInstance;

    public STM(double sysFreq, boolean modulo, int peripheralClockDivider, int systemPeripheralDivider,
            int hwInstance) {
        super(sysFreq, "STM", peripheralClockDivider);
        this.systemPeripheralDivider = systemPeripheralDivider;
        withModulo = modulo;
        _hwInstance = hwInstance;
        commonPrescaler = true;
    }

    public STM(String name, double sysFreq, boolean modulo, int peripheralClockDivider,
            int systemPeripheralDivider, int hwInstance) {
        super(sysFreq, name, peripheralClockDivider);
        this.systemPeripheralDivider = systemPeripheralDivider;
        withModulo = modulo;
        _hwInstance = hwInstance;
        commonPrescaler = true;
    }

    public void calcPossibleParams() throws SysgenException {
        if (needCalcPeriod()) {
            // The prescaler goes in as the pre-divider, and 0 fills the global prescaler slot,
            // which getPeriodDbl ignores.
            long predivider = getPrescaler();
            long divider = 0;
            long mod = (getModulo() == null) ? getMinModulo() : getModulo();
            long period = getPeriod(divider, predivider, mod);
            setCalcPeriod(getPeriodDbl(divider, predivider, mod));
            params = new TimerParams(divider, predivider,
                    mod, period, 0);
        } else {
            long[] xpredrange = new long[2];
            // The range is pinned to 0 because the STM period formula has no global prescaler
            // term.
            xpredrange[0] = xpredrange[1] = 0;
            Vector<Timer> timers = new Vector<Timer>();
            timers.add(this);
            Timer.calcPossibleParams(xpredrange, Long.MAX_VALUE, 0.0, 0, timers);
        }
    }

    protected boolean canCalcPeriod() {
        return prescaler != null;
    }

    public List<String> checkCommonValues() {
        List<String> messages = super.checkCommonValues();
        Timer.CommonPrescValue cpv =
                new Timer.CommonPrescValue("STM Prescaler", this, prescalerType, prescaler);
        // Only the VALUE check runs, against the slot chosen by _hwInstance, so timers sharing an
        // instance are compared on prescaler value.
        messages.addAll(checkCommonValues(
                (0 == _hwInstance) ? _commonPrescValStm0 : _commonPrescValStm1, cpv,
                Timer.CommonPrescCheck.VALUE));
        return messages;
    }

    protected long getMaxModulo() {
        return MAX_MODULO;
    }

    protected int getMaxPrescalerValue() {
        return MAX_PRESCALER;
    }

    protected long getMinModulo() {
        return MIN_MODULO;
    }

    public double getPeriodDbl(long globalPrescaler, long preDivider, long modulo) throws SysgenException {
        checkModulo(modulo);
        // For example, pre-divider 9, modulo 100, sysFreq 50e6 and both dividers 1 give
        // 10*100*1e6/50e6 = 20.
        return (preDivider + 1) * modulo * 1E6 / sysFreq * getPeripheralClockDivider() * systemPeripheralDivider;
    }

    protected void saveCommonPrescValue(Timer.CommonPrescValue p) {
        if (p.name.equals("STM Prescaler")) {
            if (0 == _hwInstance) {
                _commonPrescValStm0 = p;
            } else {
                _commonPrescValStm1 = p;
            }
        } else {
            super.saveCommonPrescValue(p);
        }
    }

    protected void setCommonValues(Timer.CommonPrescValue p) {
        if (p.name.equals("STM Prescaler")) {
            // Copies the common prescaler into this timer and the entry's owner, which makes
            // canCalcPeriod true for both.
            prescaler = p.prescValue;
            p.timer.prescaler = prescaler;
        }
    }
}
