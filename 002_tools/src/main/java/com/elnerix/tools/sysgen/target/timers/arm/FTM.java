/*
 * Computes period parameters for FlexTimer modules, where the period grows with 2 to the power of
 * the global prescaler, the pre-divider, the modulo and the peripheral clock divider.
 * calcPossibleParams works one of two ways: it computes a single period once a global prescaler is
 * known, or it hands the Timer search a prescaler range of 0 to 7 (or the fixed value). The global
 * prescaler and the peripheral clock divider are shared by every FTM through static fields.
 * saveCommonPrescValue records the shared entry, checkCommonValues compares each timer against it,
 * setCommonValues copies it back, and init resets these statics.
 */
package com.elnerix.tools.sysgen.target.timers.arm;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.target.timers.Timer;
import com.elnerix.tools.sysgen.target.timers.TimerARM;
import com.elnerix.tools.sysgen.target.timers.TimerParams;

import java.util.List;
import java.util.Vector;

/**
 * FlexTimer/Modulo class for calculating FTM/Modulo parameters.
 */
public class FTM extends TimerARM {

    /**
     * Set global prescaler type. A null or "AUTO" type is ignored.
     * 
     * @param globalPrescalerType
     */
    public void setGlobalPrescalerType(String globalPrescalerType) {
        // A null or "AUTO" type returns early, so the stored type (initially null) is kept rather
        // than overwritten.
        if (null == globalPrescalerType ||
                globalPrescalerType.equals("AUTO")) {
            return;
        }
        this.globalPrescalerType = globalPrescalerType;
    }

    /**
     * Peripheral clock divider for the FTM modules
     */
    protected static Integer FTMPeripheralClockDivider = null;

    /**
     * Returned by getMaxPrescalerValue; the global prescaler search range is set separately in
     * calcPossibleParams.
     */
    private final static int MAX_PRESCALER = 0;

    /**
     * Upper bound reported by getMaxModulo; 0xffff is 65535, a 16-bit counter range.
     */
    private final static long MAX_MODULO = 0xffff;

    /**
     * Lower modulo bound, also used as the modulo in the direct branch of calcPossibleParams when
     * no modulo is set.
     */
    private final static long MIN_MODULO = 1;

    /**
     * Shared by all FTM instances: saveCommonValuesFTM sets it, checkCommonValuesFTM compares
     * against it, and init clears it.
     */
    private static Timer.CommonPrescValue commonGlobalPrescValue = null;

    /**
     * Initializer to make sure static variables are re-initialized
     * should a change in configuration be done
     */
    public static void init(TimerARM.ClockDivider peripheralClockDividerType) {
        // Statics outlive instances, so without this reset values from a previous configuration
        // would be compared against the new timers.
        commonGlobalPrescValue = null;
        FTMPeripheralClockDivider = -1;
        commonPeripheralClockDivider = -1;
        TimerARM.peripheralClockDividerType = peripheralClockDividerType;
    }

    /**
     * FTM
     * 
     * @param name    Name
     * @param sysFreq System Frequency
     * @param modulo  whether the timer uses a modulo
     * @param peripheralClockDivider
     */
    public FTM(String name, double sysFreq, boolean modulo, int peripheralClockDivider) {
        super(sysFreq, name, peripheralClockDivider);
        withModulo = modulo;
    }

    public void calcPossibleParams() throws SysgenException {
        // Direct branch with pre-divider 0. For example, global prescaler 3, modulo 1000, sysFreq
        // 80e6 and clock divider 1 give 8*1000*1e6/80e6 = 100.
        if (needCalcPeriod()) {
            long globalPrescaler = getGlobalPrescaler();
            int mod = (int) ((getModulo() == null) ? getMinModulo() : getModulo());
            long predivier = 0;
            long period = getPeriod(globalPrescaler, predivier, mod);
            setCalcPeriod(getPeriodDbl(globalPrescaler, predivier, mod));
            params = new TimerParams(globalPrescaler, predivier,
                    mod, period, 0);
        } else {
            // The global prescaler range is pinned to the set value or spans 0 to 7, and this
            // timer is the only entry in the list passed on.
            long[] xpredrange = new long[2];
            if (getGlobalPrescaler() != null) {
                xpredrange[0] = xpredrange[1] = getGlobalPrescaler();
            } else {
                xpredrange[0] = 0;
                xpredrange[1] = 7;
            }
            Vector<Timer> timers = new Vector<Timer>();
            timers.add(this);
            Timer.calcPossibleParams(xpredrange, Long.MAX_VALUE, 0, 0, timers);
        }
    }

    protected boolean canCalcPeriod() {
        // A direct period needs a chosen global prescaler.
        return globalPrescaler != null;
    }

    public List<String> checkCommonValues() {
        List<String> messages = super.checkCommonValues();
        // The name "Global prescaler" must match the strings tested in saveCommonPrescValue and
        // setCommonValues for the entry to reach the FTM static.
        Timer.CommonPrescValue cpv =
                new Timer.CommonPrescValue("Global prescaler", this, globalPrescalerType, globalPrescaler);
        messages.addAll(checkCommonValuesFTM(cpv));
        return messages;
    }

    /**
     * Check-out of ALL ARM FlexTimers/Timers's common prescalers values
     * 
     * @param p
     *            timer common prescaler
     * @return messages for values not matching each other
     */
    protected List<String> checkCommonValuesFTM(Timer.CommonPrescValue p) {
        return checkCommonValues(commonGlobalPrescValue, p, Timer.CommonPrescCheck.TYPE_VALUE);
    }

    protected String checkPeripheralClockDividerSpecific() {
        // The shared divider is updated through the base helper for every FTM. This timer's name
        // is returned when the result is -1, the value init also sets, and null otherwise.
        FTMPeripheralClockDivider = checkPeripheralClockDivider(FTMPeripheralClockDivider, peripheralClockDivider);
        return (-1 == FTMPeripheralClockDivider) ? name : null;
    }

    public Long getGlobalPrescaler() {
        return globalPrescaler;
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
        // The result is the tick count times 1e6 divided by sysFreq, which is microseconds for a
        // frequency in Hz, then scaled by the peripheral clock divider.
        return (preDivider + 1) * Math.pow(2, globalPrescaler) * modulo * 1000000 /
                sysFreq * getPeripheralClockDivider();
    }

    protected void saveCommonPrescValue(Timer.CommonPrescValue p) {
        // Only the global prescaler goes to the FTM static; other entries fall through to the base
        // storage.
        if (p.name.equals("Global prescaler")) {
            saveCommonValuesFTM(p);
        } else {
            super.saveCommonPrescValue(p);
        }
    }

    /**
     * Store the common timer prescaler in the static
     * commonGlobalPrescValue.
     * 
     * @param p   Common prescaler to be saved
     */
    protected void saveCommonValuesFTM(Timer.CommonPrescValue p) {
        commonGlobalPrescValue = p;
    }

    protected void setCommonValues(Timer.CommonPrescValue p) {
        if (p.name.equals("Global prescaler")) {
            // Copies the common value into this timer and into the entry's owner, which the cast
            // requires to be an FTM.
            globalPrescaler = p.prescValue;
            ((FTM) p.timer).globalPrescaler = globalPrescaler;
        }
    }

    public void setGlobalPrescaler(long globalPrescaler) {
        // Setting a value here makes canCalcPeriod return true.
        this.globalPrescaler = globalPrescaler;
    }

    protected String globalPrescalerType = null;

    /**
     * Boxed so that null means not yet chosen.
     */
    protected Long globalPrescaler;

}
