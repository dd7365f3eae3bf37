package com.elnerix.tools.sysgen.target.timers;

import com.elnerix.tools.sysgen.SysgenException;

/**
 * Базовый класс для таймеров семейства MPC.
 *
 */
abstract public class TimerMPC extends Timer
{
    /**
     * enum для перечисления типов делителей.
     *
     */
    public enum ClockDivider { GENERAL, EMIOS, OWN };

    /** Тип используемого делителя. */
    protected static ClockDivider peripheralClockDividerType;
    /** Значение общего делителя частоты (или -1, если не задан). */
    protected static Integer commonPeripheralClockDivider;

    /** Значение локального делителя (перефирии). */
    protected int peripheralClockDivider = 1;
    /** Значение делителя системной частоты для ресурса (для вычисления системной частоты из заданной). */
    protected int systemPeripheralDivider = 1;
    
    /**
     * Конструктор для таймера.
     * @param sysFreq системная частота из модели проекта.
     * @param name имя таймера.
     */
    public TimerMPC(double sysFreq, String name)
    {
        super(sysFreq, name);
    }

    /**
     * Конструктор для таймера с заданием делителя (перефирии).
     * @param sysFreq системная частота из модели проекта.
     * @param name имя таймера.
     */
    public TimerMPC(double sysFreq, String name, int peripheralClockDivider)
    {
        super(sysFreq, name);
        
        this.peripheralClockDivider = peripheralClockDivider;
    }

    /**
     * Расчет значений параметров таймера.
     * @throws SysgenException
     * @see getPeriod(long globalPrescaler, long prescaler, long modulo)
     */
    @Override
    public void calcPossibleParams() throws SysgenException
    {
        // When needCalcPeriod() is true, the stored modulo is used and the difference is reported
        // as 0. Otherwise the modulo is period * sysFreq / 1000000 divided by both peripheral
        // dividers, clamped: period 1000, sysFreq 64000000 and dividers 1 give 64000.
        boolean needValue = needCalcPeriod();
        long calcModulo = needValue ? getModulo().longValue() :
                                      moduloCorrection((long)(period * sysFreq / 1000000. / getPeripheralClockDivider() / systemPeripheralDivider));
        // Both prescalers are passed as 0. params keeps the clamped long period, while the
        // recorded period is the double.
        long calcPeriod = getPeriod(0, 0, calcModulo);
        setCalcPeriod(getPeriodDbl(0, 0, calcModulo));
        params = new TimerParams(0, 0, calcModulo, calcPeriod,
                                 (needValue) ? 0 : Math.abs(period - calcPeriod));
    }
    
    /**
     * Проверка использования общего для нескольких ресурсов делителя частоты периферии. При ошибке
     * инициализации выдается ошибка (возвращается ее текст). Ошибка инициализации возникает, если
     * значение перефирийного делителя по умолчанию (="1") явно скорректировано и некорректное значение.
     * @return текст с наименованием ресурса, в случае ошибки (или null, при отсутствии ошибки).
     */
    public String checkPeripheralClockDivider()
    {
        String checkErr = null;
        // The shared value belongs to all timers of this family, separate from the ARM one, and
        // must be set, to -1 for none, before the first call; unboxing null throws
        // NullPointerException.
        if (ClockDivider.GENERAL == peripheralClockDividerType)
        {
            // The first timer sets the shared value; a later, different divider turns it into -1
            // and reports this timer. After -1 the next timer is accepted as if it were first, so
            // dividers 2, 4, 4 report only the second timer.
            commonPeripheralClockDivider = checkPeripheralClockDivider(commonPeripheralClockDivider, peripheralClockDivider);
            if (-1 == commonPeripheralClockDivider)
                checkErr = name;
        }
        else
            checkErr = checkPeripheralClockDividerSpecific();

        return checkErr;
    }
    
    /**
     * Проверка использования  делителя частоты периферии. По умолчанию - всегда правильно (для GENERAL).
     * @return текст с наименованием ресурса, в случае ошибки.
     */
    protected String checkPeripheralClockDividerSpecific()
    {
        return null;
    }
    
    /**
     * Проверка общего делителя частоты периферии. При ошибке инициализации выдается сообщение об ошибке.
     * Вызывается из checkPeripheralClockDivider для перефирийных делителей 
     * (установка значения перефирийного делителя по умолчанию).
     * @param checkedValue существующее значение (или -1, если не инициализировано).
     * @param newValue значение для проверки.
     * @return значение делителя (или -1, в случае ошибки).
     */
    protected int checkPeripheralClockDivider(Integer checkedValue, int newValue)
    {
        int divider = newValue;
        // One operand is int, so the Integer is unboxed and compared by value, not by reference.
        if ((-1 != checkedValue) && (checkedValue != newValue))
            divider = -1;
        return divider;
    }

    /**
     * Расчет периода на основании заданных значений (double).
     * @param globalPrescaler значение глобального предделителя.
     * @param prescaler значение предделителя.
     * @param modulo значение modulo.
     * @return вычисленный период.
     * @throws SysgenException в случае ошибки.
     */
    @Override
    abstract public double getPeriodDbl(long globalPrescaler, long prescaler, long modulo) throws SysgenException;
    
    /**
     * Получение значения делителя частоты периферии.
     * @return значение делителя для таймера.
     */
    protected double getPeripheralClockDivider()
    {
        return peripheralClockDivider;
    }
}
