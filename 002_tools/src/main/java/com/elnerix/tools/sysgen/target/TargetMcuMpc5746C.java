/*
 * Builds the MPC5746C interrupt table and maps a timer module and channel to an IRQ. The
 * constructor registers STM0, STM1, PIT_RTI, PIT, eMIOS0 and eMIOS1 in a new PlatformIsrConf.
 * getTimerIrq first handles the SYSTEM and SECOND types without the table. It then whitelists the
 * six registered names before it calls getIsr. The eMIOS clock divider type is fixed to EMIOS.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuMpc5746C extends TargetMcuMpc 
{
    public TargetMcuMpc5746C()
    {
        this.pic = new PlatformIsrConf(766);
        
        /* ***** STM0 ***** */
        ModuleIsrConf stm0 = new ModuleIsrConf("STM0");
        // There are two separate STM modules, each with four channels from channel 0, starting at
        // IRQs 36 and 40.
        stm0.registerIsrs(0, 4, 36, false);
        this.pic.addModule(stm0);

        /* ***** STM1 ***** */
        ModuleIsrConf stm1 = new ModuleIsrConf("STM1");
        stm1.registerIsrs(0, 4, 40, false);
        this.pic.addModule(stm1);

        /* ***** PIT_RTI ***** */
        ModuleIsrConf pitRti = new ModuleIsrConf("PIT_RTI");
        pitRti.registerIsr(242);
        this.pic.addModule(pitRti);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        // All PIT channels are registered in one call: channel 0, count 16, IRQ 226.
        pit.registerIsrs(0, 16, 226, false);
        this.pic.addModule(pit);

        /* ***** eMIOS0 ***** */
        ModuleIsrConf emios0 = new ModuleIsrConf("eMIOS0");
        // Sixteen passes give channel pairs 0-1 to 30-31 the IRQs 706 to 721. eMIOS1 starts at
        // 722, right after them.
        for (int channel = 0, irq = 706; channel < 32; channel+=2, irq++) {
            emios0.registerIsrs(channel, 2, irq, true);
        }
        this.pic.addModule(emios0);

        /* ***** eMIOS1 ***** */
        ModuleIsrConf emios1 = new ModuleIsrConf("eMIOS1");
        for (int channel = 0, irq = 722; channel < 32; channel+=2, irq++) {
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
        // The match ignores case, so "system" also returns 0. Because it comes before the name
        // whitelist, these types never reach getIsr.
        if (timer.equalsIgnoreCase(TimerType.SYSTEM.toString()) || timer.equalsIgnoreCase(TimerType.SECOND.toString())) {
            // SYSTEM and SECOND timer types map to irq 0
            return 0;
        } else if (!(timer.equals("STM0") || timer.equals("STM1") || timer.equals("PIT_RTI") || timer.equals("PIT")
                || timer.equals("eMIOS0") || timer.equals("eMIOS1"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel reaches getIsr unchecked.
        return this.pic.getIsr(timer, channel);
    }

    /**
     * Overrides the base class to report the EMIOS divider type, the same as the 5607B and 5646C
     * targets.
     */
    @Override
    public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
        return TimerMPC.ClockDivider.EMIOS;
    }

}
