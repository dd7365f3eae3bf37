package com.elnerix.tools.sysgen.target.timers;

/**
 * Параметры таймера (присутствует и вычисленные значения).
 *
 */
public class TimerParams
{
    /** Значение глобального предделителя. */
    public long globalPrescaler;
    /** Значение предделителя системной частоты таймера. */
    public long prescaler;
    /** Значение modulo таймера. */
    public long modulo;
    /** Вычисленное значение периода таймера. */
    public double period;
    /** Расчетное отличие периодов таймера. */
    public double diff;
    
    /**
     * period arrives as a long, so the stored period is always a whole number, while diff may keep
     * a fraction.
     */
    public TimerParams(long globalPresc, long presc, long modulo, long period, double localDiff)
    {
        globalPrescaler = globalPresc;
        prescaler = presc;
        this.modulo = modulo;
        this.period = period;
        diff = localDiff;
    }
}
