/*
 * Builds the MPC5646C interrupt table and maps a timer module and channel to an IRQ. The
 * constructor registers FIT, DEC, STM, PIT_RTI, PIT, eMIOS0 and eMIOS1 in a new PlatformIsrConf.
 * getTimerIrq first handles the SYSTEM and SECOND timer types without touching the table. It then
 * whitelists the registered module names before it queries the table. The eMIOS clock divider type
 * is fixed to EMIOS for this target.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuMpc5646C extends TargetMcuMpc 
{
    public TargetMcuMpc5646C()
    {
        this.pic = new PlatformIsrConf(279);
        
        /* ***** FIT ***** */
        ModuleIsrConf fit = new ModuleIsrConf("FIT");
        fit.registerIsr(6);
        this.pic.addModule(fit);

        /* ***** DEC ***** */
        ModuleIsrConf dec = new ModuleIsrConf("DEC");
        dec.registerIsr(7);
        this.pic.addModule(dec);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 4, 30, false);
        this.pic.addModule(stm);

        /* ***** PIT_RTI ***** */
        ModuleIsrConf pitRti = new ModuleIsrConf("PIT_RTI");
        // PIT_RTI takes IRQ 58, which sits just below the first PIT block that starts at 59.
        pitRti.registerIsr(58);
        this.pic.addModule(pitRti);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 3, 59, false);
        // PIT is split into a block at channel 0 (count 3, IRQ 59) and one at channel 3 (count 5,
        // IRQ 127).
        pit.registerIsrs(3, 5, 127, false);
        this.pic.addModule(pit);

        /* ***** eMIOS0 ***** */
        ModuleIsrConf emios0 = new ModuleIsrConf("eMIOS0");
        // There are sixteen passes over channel pairs 0-1 to 30-31, and each pair gets one IRQ
        // from 141 to 156. eMIOS1 then continues at 157.
        for (int channel = 0, irq = 141; channel < 32; channel+=2, irq++) {
            emios0.registerIsrs(channel, 2, irq, true);
        }
        this.pic.addModule(emios0);

        /* ***** eMIOS1 ***** */
        ModuleIsrConf emios1 = new ModuleIsrConf("eMIOS1");
        for (int channel = 0, irq = 157; channel < 32; channel+=2, irq++) {
            emios1.registerIsrs(channel, 2, irq, true);
        }
        this.pic.addModule(emios1);
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        // This test ignores case, unlike the module-name test below it, so "system" or "Second"
        // also return 0. It runs first, so these types never reach getIsr.
        if (timer.equalsIgnoreCase(TimerType.SYSTEM.toString()) || timer.equalsIgnoreCase(TimerType.SECOND.toString())) {
            // SYSTEM and SECOND timer types map to irq 0
            return 0;
        } else if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("STM") 
                || timer.equals("PIT_RTI") || timer.equals("PIT") || timer.equals("eMIOS0") || timer.equals("eMIOS1"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // Only whitelisted module names get here, and the channel is passed unchecked to getIsr.
        return this.pic.getIsr(timer, channel);
    }

    /**
     * Overrides the base class to report the EMIOS divider type for this target.
     */
    @Override
    public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
        return TimerMPC.ClockDivider.EMIOS;
    }

}
