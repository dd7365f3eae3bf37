/*
 * Builds the MPC5607B interrupt table and maps a timer module and channel to its IRQ number. The
 * constructor creates the PlatformIsrConf, fills one ModuleIsrConf each for STM, PIT, eMIOS0 and
 * eMIOS1, and adds each one to the table. getTimerIrq checks the name against the same four
 * modules before it queries that table. A module added in the constructor must also be added to
 * that check, or it stays unreachable.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuMpc5607B extends TargetMcuMpc {

    public TargetMcuMpc5607B() {
        this.pic = new PlatformIsrConf(234);
    	
        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 4, 30, false);
        this.pic.addModule(stm);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 3, 59, false);
        pit.registerIsrs(3, 5, 127, false);
        this.pic.addModule(pit);

        /* ***** eMIOS0 ***** */
        ModuleIsrConf emios0 = new ModuleIsrConf("eMIOS0");
        // There are sixteen passes, one per channel pair from 0-1 to 30-31, and each pass gives
        // its pair a single IRQ value from 141 to 156. eMIOS1 starts at 157, so its numbers follow
        // straight after.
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
        // Names are compared case-sensitively, so "stm" is rejected with MSG9001 just like an
        // unknown module.
        if (!(timer.equals("STM") || timer.equals("PIT")
                || timer.equals("eMIOS0") || timer.equals("eMIOS1"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel is not range-checked here and goes straight to getIsr on the table built in
        // the constructor.
        return this.pic.getIsr(timer, channel);
    }

    @Override
    public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
        return TimerMPC.ClockDivider.EMIOS;
    }
}
