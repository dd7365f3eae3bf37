package com.elnerix.tools.sysgen.target.timers;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Базовый класс для таймеров (STM, PIT, STC, ...).
 *
 */
abstract public class Timer
{
    /**
     * enum для перечисления типов проверок значений.
     *
     */
    public enum CommonPrescCheck { TYPE_VALUE, TYPE, VALUE };

    /**
     * Класс для хранения значений и типа.
     *
     */
    public static class CommonPrescValue
    {
        /**
         * Names a caller can give to a CommonPrescValue; in this class the name appears only in
         * the "Type,<name>" and "Value,<name>" error entries.
         */
        public static final String GLOBAL_PRESC_NAME = "Global prescaler";
        public static final String STM_PRESC_NAME = "STM Prescaler";
        
        public String name;         // Имя предделителя (используется в сообщениях об ошибках)
        /**
         * A null prescType or prescValue means not set yet; checkCommonValues fills it from the
         * next value checked against this one.
         */
        public Timer timer;
        public String prescType;
        public Long prescValue;
        
        public CommonPrescValue(String name, Timer timer, String prescType, Long prescValue)
        {
            this.name = name;
            this.timer = timer;
            this.prescType = prescType;
            this.prescValue = prescValue;
        }
    }
    
    /** Максимальное значение периода таймера. */
    public static final long MAX_PERIOD = 0xFFFFFFFFL;
    /** Максимальное значение long. */
    public static final long MAX_LONG = Long.MAX_VALUE;
    
    /** Количество поддерживаемых ядер (0, 1). */
    private static final int REQUARED_SIZE = 2;

    /** Вектор значений предделителя системного таймера для разных ядер. */
    private static Vector<CommonPrescValue> _commonPrescValues;
    /** Вектор рассчитанных значений для системного таймера для разных ядер. */
    private static Double[] _sysTimersPeriod;
    /** Вектор рассчитанных значений для второго таймера для разных ядер. */
    private static Double[] _secTimersPeriod;
    /** Вектор рассчитанных значений для TimingProtection таймера для разных ядер. */
    private static Double[] _tpTimersPeriod;

    /**
     * Расчет значений для таймеров (рекурсия).
     * @param range границы диапазона для регулируемого значения.
     * @param bestVal текущее наилучшее значение.
     * @param currentVal сумма всех погрешностей для регулируемых значений на данный момент - 
     * с учетом текущего изменяемого значения.
     * @param index текущий индекс в массиве регулируемых значений.
     * @param timerList список всех таймеров.
     * @return новое наилучшее значение.
     * @throws SysgenException 
     */
    public static double calcPossibleParams(long[] range, double bestVal, double currentVal, int index, Vector<Timer> timerList) throws SysgenException
    {
        // Exhaustive recursive search. For timer number index, every outer value in range
        // (inclusive) and every prescaler from getMinPrescaler() to getMaxPrescaler() is tried,
        // minimising the sum of squared relative errors of all timers. An empty range (range[0] >
        // range[1]) returns bestVal unchanged and sets no params.
        Timer timer = timerList.get(index);
        long[] newRange = null;

        // The outer value goes into the globalPrescaler position of getPeriodDbl and into
        // TimerParams.globalPrescaler; the inner value goes into the prescaler position.
        for (long modulo = range[0]; modulo <= range[1]; modulo++)
        {
            // Deeper timers are limited to this same outer value, so all timers in the list share
            // it.
            newRange = new long[] { modulo, modulo } ;

            for (long globalPrescaler = timer.getMinPrescaler(); globalPrescaler <= timer.getMaxPrescaler(); globalPrescaler++) 
            {
                double btc = timer.getPeriodDbl(modulo, globalPrescaler, timer.getMinModulo());
                long calcModulo = timer.getBestModulo(timer.period, btc, timer.isWithModulo(), timer.getModulo());

                // Uses the clamped long period, so any result above MAX_PERIOD counts as
                // 4294967295.
                double calcPeriod = timer.getPeriod(modulo, globalPrescaler, calcModulo);

                // Squared relative error added to the running total: period 1000 and calcPeriod
                // 990 give (1 - 0.99)^2 = 0.0001. A period of 0 is divided by 1 instead, and a
                // null period throws NullPointerException on unboxing.
                double val = currentVal + Math.pow(1 - (long)calcPeriod / ((timer.period == 0) ? 1. : timer.period), 2);

                boolean changeVal = false;

                if (index < timerList.size() - 1)
                {
                    // Pinning the next timer's prescaler makes its minimum and maximum prescaler
                    // equal, so its inner loop runs once. The value stays set on that timer after
                    // the search.
                    if (timer.commonPrescaler)
                        timerList.get(index+1).setPrescaler(globalPrescaler);
 
                    double newVal = calcPossibleParams(newRange, bestVal, val, index + 1, timerList);
                    // Only a strictly smaller total replaces the best, so on ties the first
                    // combination found, with the smallest loop values, is kept.
                    if (bestVal > newVal)
                    {
                        changeVal = true;
                        bestVal = newVal;
                    }
                }
                else if (val < bestVal)
                {
                    changeVal = true;
                    bestVal = val;
                }
                if (changeVal)                     
                    {
                        // Because bestVal is passed down, a deeper timer records params only when
                        // the whole total beats the best so far, so the params of all timers
                        // describe the same winning combination.
                        timer.params = new TimerParams(modulo, globalPrescaler, calcModulo, (long)calcPeriod, 
                                                       Math.abs(timer.period - calcPeriod));
                        // The recorded period is the unclamped double of the same combination,
                        // while params.period keeps the truncated, clamped value.
                        timer.setCalcPeriod(timer.getPeriodDbl(timer.params.globalPrescaler,
                                                               timer.params.prescaler,
                                                               timer.params.modulo));
                    }
            
            }

        }

        return bestVal;
    }

    /**
     * Получение рассчитанного периода для таймера заданного ядра.
     * @param timerType тип таймера (системный, второй, timing protection)
     * @param core номер ядра (0, 1).
     * @return значение рассчитанного периода.
     */
    public static double getPeriod(TimerType timerType, int core)
    {
        // init() must have run and core must be 0 or 1; an entry not yet filled by setCalcPeriod
        // is null, and unboxing it throws NullPointerException.
        switch (timerType)
        {
        case SYSTEM:
            return _sysTimersPeriod[core];
        case SECOND:
            return _secTimersPeriod[core];
        case TIMING_PROT:
            return _tpTimersPeriod[core];
        default:
            throw new IllegalArgumentException();
        }
    }
    
    /**
     * Инициализация статических данных.
     */
    public static void init()
    {
        // Resets state shared by all timers, so it must run before any timer is checked or
        // calculated. The vector gets REQUARED_SIZE nulls so that set() for core 0 or 1 works,
        // since set() throws on an empty vector.
        _commonPrescValues = new Vector<CommonPrescValue>();

        _sysTimersPeriod = new Double[REQUARED_SIZE];
        _secTimersPeriod = new Double[REQUARED_SIZE];
        _tpTimersPeriod  = new Double[REQUARED_SIZE];
        
        for (int i = 0; i < REQUARED_SIZE; i++)
        {
            _commonPrescValues.add(null);
            _sysTimersPeriod[i] = null;
            _secTimersPeriod[i] = null;
            _tpTimersPeriod[i]  = null;
        }
    }
    
    /**
     * Номер ядра: 0 - core0, 1 - core1.
     */
    private int _core;
    
    /**
     * Тип таймера (системный, второй, timing protection)
     */
    private TimerType _timerType;

    /**
     * @return номер ядра.
     */
    public int getCore()
    {
        return _core;
    }

    /** Значение системной частоты из модели. */
    protected double sysFreq;
    /** Период/Частота, из настроек ресурса. */
    public Long period;
    /** Имя таймера. */
    protected String name;
    /** Значение предделителя системной частоты. */
    public Long prescaler;
    /** Тип предделителя. */
    protected String prescalerType = null;
    /** Признак общности предделителя. */
    protected boolean commonPrescaler;
    /** Признак поддержки учетом значения модуля. */
    protected boolean withModulo;
    /** Параметры настройки. */
    protected TimerParams params;
    /** Узел описания ресурса. */
    public Element element;

    /**
     * Конструктор.
     * @param sysFreq системная частота из модели проекта.
     * @param name имя таймера.
     */
    protected Timer(double sysFreq, String name)
    {
        this.sysFreq = sysFreq;
        this.name = name;

        commonPrescaler = false;
    }

    /**
     * Расчет возможных параметров. Определяется реализацией в производных классах.
     * @throws SysgenException
     */
    abstract public void calcPossibleParams() throws SysgenException;

    /**
     * Проверка признака возможности расчета в производных классах.
     * @return true если возможно.
     */
    protected boolean canCalcPeriod()
    {
        return true;
    }
    
    /**
     * Проверка правильности использования/инициализации значений предделителей.
     * @param existValue существующее на данный момент значение предделителя. Если null, то сохраняется новое значение.
     * @param newValue новое значение предделителя.
     * @param check тип проверки.
     * @return сообщение об ошибке, в случае ее наличия.
     */
    protected List<String> checkCommonValues(CommonPrescValue existValue, CommonPrescValue newValue, CommonPrescCheck check)
    {
        Vector<String> errors = new Vector<String>();
        boolean needSaveValue = false;

        // The first value seen for a core is stored as is and never produces an error.
        if (null == existValue)
        {
            // Если значений еще нет, то сохраним новое
            needSaveValue = true;
        }
        else
        {
            boolean saveValue = true;

            // The type is checked for TYPE and TYPE_VALUE; the value is checked for VALUE and
            // TYPE_VALUE.
            if (CommonPrescCheck.VALUE != check)
            {
                // A missing field on the stored entry is filled in place from the new one; a
                // missing field on the new entry never conflicts.
                if (null == existValue.prescType)
                    existValue.prescType = newValue.prescType;
                else if ((null != newValue.prescType) && (!existValue.prescType.equals(newValue.prescType)))
                {
                    errors.add(String.format("Type,%s", newValue.name));
                    saveValue = false;
                }
            }
            if (CommonPrescCheck.TYPE != check)
            {
                if (null == existValue.prescValue)
                    existValue.prescValue = newValue.prescValue;
                else if ((null != newValue.prescValue) && (existValue.prescValue.longValue() != newValue.prescValue.longValue()))
                {
                    errors.add(String.format("Value,%s", newValue.name));
                    saveValue = false;
                }
            }
            
            // Only a conflict-free check reaches setCommonValues. Fields filled in above stay
            // filled even when the other check failed.
            if (saveValue)
                setCommonValues(existValue);
        }
        
        if (needSaveValue)
            saveCommonPrescValue(newValue);
        return errors;
    }

    /**
     * Проверка правильности использования/инициализации значений предделителей общих для разных таймеров.
     * Предделитель с указанным значением в _commonPrescValues заполняется для обработки потом!!!
     * @return список строк с ошибками (строки для передачи при выбросе исключения "обобщенной" проверки).
     */
    public List<String> checkCommonValues()
    {
        // Compares only the prescaler type against the entry stored for this timer's core; the
        // first timer checked for a core becomes that entry.
        return checkCommonValues(_commonPrescValues.get(_core),
                                 new CommonPrescValue("Prescaler", this, prescalerType, prescaler),
                                 CommonPrescCheck.TYPE);
    }

    /**
     * Проверка возможности использования предделителя (по умолчанию, всегда true).
     * @param prescalerValue проверяемое значение.
     * @return true в случае успешной проверки (по-умолчанию).
     */
    public boolean checkPrescaler(long prescalerValue)
    {
        return true;
    }

    /**
     * Проверка значения модуля на диапазон.
     * @param moduloValue проверяемое значение.
     * @throws SysgenException в случае ошибки проверки.
     * @see com.elnerix.tools.sysgen.msg.MessageBase#MSG3105
     */
    protected void checkModulo(long moduloValue) throws SysgenException
    {
        // Both bounds are inclusive.
        if (moduloValue < getMinModulo() || moduloValue > getMaxModulo())
            throw new SysgenException(MessageBase.MSG3105,
                                this, Long.valueOf(getMinModulo()), Long.valueOf(getMaxModulo()));
    }

    /**
     * Коррекция значения модуля. При выходе за границы значений возвращается соответствующая граница.
     * @param modulo проверяемое значение.
     * @return скорректированное значение.
     */
    protected long moduloCorrection(long modulo)
    {
        // Clamps into [getMinModulo(), getMaxModulo()]: with bounds 1..100, 0 gives 1 and 250
        // gives 100.
        return (modulo < getMinModulo()) ? getMinModulo() : ((modulo > getMaxModulo()) ? getMaxModulo() : modulo);        
    }

    /**
     * Расчет значения модуля для достижения необходимого периода.
     * @param timerPeriod значение периода таймера для достижения.
     * @param periodBase базовое значение периода на данный момент (при минимальном модуле).
     * @param withModulo признак поддержи модуля.
     * @param maxModulo заданное значение модуля (или null, если не задано).
     * @return расчетное значение модуля.
     */
    private long getBestModulo(Long timerPeriod, double periodBase, boolean withModulo, Long maxModulo)
    {
        // Without modulo support the minimum modulo is always used, and an explicit modulo is used
        // without clamping. Otherwise the ratio is truncated, then clamped: period 1000 over base
        // 3.0 gives 333. A base of 0 gives Infinity, which casts to Long.MAX_VALUE and clamps to
        // getMaxModulo().
        long calcModulo = getMinModulo();
        if (withModulo)
        {
            if (null == maxModulo)
                calcModulo = moduloCorrection((long)(timerPeriod / periodBase));
            else
                calcModulo = maxModulo.longValue();
        }
        
        return calcModulo;
    }

    /**
     * Получение максимального значения модуля для таймера.
     * @return максимальное значение модуля.
     */
    abstract protected long getMaxModulo();

    /**
     * Получение максимального значения предделителя для таймера.
     * Если значение в свойствах таймера есть, то возвращается оно, иначе - максимальное для таймера.
     * @return максимальное значение предделителя.
     */
    protected long getMaxPrescaler()
    {
        // A fixed prescaler makes the search a single value; otherwise the range is
        // 0..getMaxPrescalerValue(), which is only 0 unless a subclass overrides it.
        return ((null == prescaler) ? getMaxPrescalerValue() : prescaler.longValue());
    }
    
    /**
     * Получение максимального значения предделителя для таймера (по умолчанию - 0).
     * @return максимальное значение предделителя.
     */
    protected int getMaxPrescalerValue()
    {
        return 0;
    }
    
    /**
     * Получение минимального значения модуля для таймера.
     * @return минимальное значение модуля.
     */
    abstract protected long getMinModulo();

    /**
     * Получение минимального значения предделителя для таймера.
     * Если значение в свойствах есть, то возвращается оно, иначе - возвращается 0.
     * @return минимальное значение предделителя.
     */
    protected long getMinPrescaler()
    {
        return ((null == prescaler) ? 0 : prescaler.longValue());
    }

    /**
     * Получение расчетного значения модуля.
     * @return расчетное значение модуля.
     */
    public Long getModulo()
    {
        return _modulo;
    }

    /**
     * Получение наименования таймера. 
     * @return строка с наименованием.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Получение значений параметров таймера после расчетов.
     * @return ссылка на класс со значениями параметров.
     */
    public TimerParams getParams()
    {
        return params;
    }

    /**
     * Получение периода на основании заданных значений.
     * @param globalPrescaler значение глобального предделителя.
     * @param prescaler значение предделителя.
     * @param modulo значение модуля.
     * @return вычисленный период.
     * @throws SysgenException в случае ошибки.
     */
    protected long getPeriod(long globalPrescaler, long prescaler, long modulo) throws SysgenException
    {
        double p = getPeriodDbl(globalPrescaler, prescaler, modulo);
        // Clamped to MAX_PERIOD, and any fraction is truncated, so 12.9 gives 12.
        return (p >= MAX_PERIOD) ? MAX_PERIOD : (long)p;
    }

    /**
     * Получение периода на основании заданных значений (double), определяется в производных классах.
     * @param globalPrescaler значение глобального предделителя.
     * @param prescaler значение предделителя.
     * @param modulo значение модуля.
     * @return вычисленный период.
     * @throws SysgenException в случае ошибки.
     */
    abstract public double getPeriodDbl(long globalPrescaler, long prescaler, long modulo) throws SysgenException;
    
    /**
     * Получение значения предделителя.
     */
    public Long getPrescaler()
    {
        return prescaler;
    }

    public TimerType getTimerType()
    {
        return _timerType;
    }

    /**
     * Проверка использования модуля.
     * @return true, если используется.
     */
    public boolean isWithModulo()
    {
        return withModulo;
    }

    /**
     * Признак необходимости расчета.
     * @return true, если необходим.
     */
    public boolean needCalcPeriod()
    {
        // False when the timer supports a modulo but none has been stored; otherwise the subclass
        // decides through canCalcPeriod().
        return ((withModulo && (_modulo == null)) ? false : (canCalcPeriod()));
    }

    /**
     * Сохранение общего значения предделителя для ядра таймера.
     * @param value значение для сохранения.
     */
    protected void saveCommonPrescValue(CommonPrescValue value)
    {
        _commonPrescValues.set(_core, value);
    }

    /**
     * Запоминание рассчитанного периода для таймера.
     * @param period рассчитанное значение периода.
     */
    protected void setCalcPeriod(double period)
    {
        // A timer whose name matched no type in setTimerType has a null type, so nothing is
        // stored.
        if (TimerType.SYSTEM == _timerType)
            _sysTimersPeriod[_core] = period;
        else if (TimerType.SECOND == _timerType)
            _secTimersPeriod[_core] = period;
        else if (TimerType.TIMING_PROT == _timerType)
            _tpTimersPeriod[_core]  = period;
    }

    /**
     * Коррекция значений после проверки с целью обеспечения возможности использования для других таймеров.
     * @param value значение для обновления.
     */
    protected void setCommonValues(CommonPrescValue value)
    {
    }
    
    /**
     * Запоминание модуля (из настроек или расчетное значение).
     * @param modulo значение модуля.
     */
    public void setModulo(long modulo)
    {
        _modulo = new Long(modulo);
    }

    /**
     * Установка значения предделителя.
     * @param prescaler значение предделителя.
     */
    public void setPrescaler(long prescaler)
    {
        this.prescaler = prescaler;
    }

    /**
     * Установка типа (дополнительного) предделителя.
     * @param prescalerType тип предделителя.
     */
    public void setPrescalerType(String prescalerType)
    {
        // Null and the exact text "AUTO" leave the current type unchanged, so a previously set
        // type survives.
        if (null != prescalerType)
            if (!prescalerType.equals("AUTO"))
                this.prescalerType = prescalerType;
    }

    /**
     * Рассчитанное значения модуля.
     * @see getModulo()
     */
    private Long _modulo;

    /**
     * Установка типа таймера (системный, второй, timing protection)
     *
     * @param typeName тип таймера
     */
    public void setTimerType(String typeName)
    {
        if (null == typeName)
            throw new IllegalArgumentException();
        typeName = typeName.trim();
        // Checked by substring in this order, so a name containing both the SYSTEM and SECOND text
        // becomes SYSTEM; a name matching none leaves the type unchanged.
        if (typeName.indexOf(TimerType.SYSTEM.toString()) >= 0)
            _timerType = TimerType.SYSTEM;
        else if (typeName.indexOf(TimerType.SECOND.toString()) >= 0)
            _timerType = TimerType.SECOND;
        else if (typeName.indexOf(TimerType.TIMING_PROT.toString()) >= 0)
            _timerType = TimerType.TIMING_PROT;
        // Core is 1 only when the name contains Model.CORE_NAMES[1]; every other name maps to core
        // 0.
        _core = (typeName.indexOf(Model.CORE_NAMES[1]) >= 0) ? 1 : 0;
    }

    /** Текстовое представление описания ошибки для проверки типа значений. */
    private static final String TYPE_ERR_FMT = "Type,%s";
    
    /** Текстовое представление описания ошибки для проверки значения. */
    private static final String VAL_ERR_FMT = "Value,%s";
}
