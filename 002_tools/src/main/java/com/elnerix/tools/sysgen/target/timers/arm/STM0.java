package com.elnerix.tools.sysgen.target.timers.arm;

import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.List;

/**
 * STM0 timer class for calculating STM0 timer parameters.
 */
public class STM0 extends STM {
    private int _hwInstance;

    /**
     * These statics are separate from STM's slots. STM.init does not clear them, and values saved
     * in STM are not seen here.
     */
    private static Timer.CommonPrescValue _commonPrescValStm0 = null;
    private static Timer.CommonPrescValue _commonPrescValStm1 = null;

    /**
     * Initializer to make sure static variables are re-initialized
     * should a change in configuration be done
     */
    public static void init() {
        // Clears only the STM0 slots; STM.init must also be called to reset STM's slots.
        _commonPrescValStm0 = null;
        _commonPrescValStm1 = null;
    }

    /**
     * STM0
     * 
     * @param sysFreq System Frequency
     * @param peripheralClockDivider Peripheral Clock Divider
     * @param systemPeripheralDivider System Peripheral Divider
     */
    public STM0(double sysFreq, boolean modulo, int peripheralClockDivider, int systemPeripheralDivider,
            int hwInstance) {
        // Uses the fixed name "STM0".
        super("STM0", sysFreq, modulo, peripheralClockDivider, systemPeripheralDivider, hwInstance);
    }

    /**
     * Does not call super.checkCommonValues, so the inherited checks are skipped. Runs the TYPE
     * check before the VALUE check.
     */
    public List<String> checkCommonValues() {
        Timer.CommonPrescValue cpv = new Timer.CommonPrescValue("STM Prescaler", this, prescalerType, prescaler);
        List<String> messages = checkCommonValues((0 == _hwInstance) ? _commonPrescValStm0 : _commonPrescValStm1, cpv,
                Timer.CommonPrescCheck.TYPE);
        messages.addAll(checkCommonValues((0 == _hwInstance) ? _commonPrescValStm0 : _commonPrescValStm1, cpv,
                Timer.CommonPrescCheck.VALUE));
        return messages;
    }

    /**
     * Saves into this class's own slots. Other names go through STM to TimerARM.
     */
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
}
