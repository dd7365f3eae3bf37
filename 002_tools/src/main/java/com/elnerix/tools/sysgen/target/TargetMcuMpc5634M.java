/*
 * Describes the timer interrupt sources of the MPC5634M target and resolves a module name and
 * channel to an IRQ. The constructor registers FIT, DEC, eMIOS, STM, PIT and PIT_RTI in a new
 * PlatformIsrConf. getTimerIrq accepts exactly those names and passes the lookup to that table, so
 * the two lists must stay in step.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuMpc5634M extends TargetMcuMpc 
{
    public TargetMcuMpc5634M()
    {
        this.pic = new PlatformIsrConf(364);
        
        /* ***** FIT ***** */
        ModuleIsrConf fit = new ModuleIsrConf("FIT");
        fit.registerIsr(6);
        this.pic.addModule(fit);

        /* ***** DEC ***** */
        ModuleIsrConf dec = new ModuleIsrConf("DEC");
        dec.registerIsr(7);
        this.pic.addModule(dec);        

        /* ***** eMIOS ***** */
        ModuleIsrConf emios = new ModuleIsrConf("eMIOS");
        emios.registerIsrs(0, 16, 51, false);
        // Besides the block at channel 0, there is one extra registration that starts at channel
        // 23, with count 1 and IRQ 209.
        emios.registerIsrs(23, 1, 209, false);
        this.pic.addModule(emios);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 1, 200, false);
        stm.registerIsrs(1, 3, 201, true);
        this.pic.addModule(stm);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 4, 301, false);
        this.pic.addModule(pit);

        /* ***** PIT_RTI ***** */
        ModuleIsrConf pitRti = new ModuleIsrConf("PIT_RTI");
        pitRti.registerIsr(305);
        this.pic.addModule(pitRti);
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        // The RTI module is named PIT_RTI on this target, so a configuration that says "RTI" fails
        // here with MSG9001.
        if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("eMIOS") 
                || timer.equals("STM") || timer.equals("PIT") || timer.equals("PIT_RTI"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel is passed through unchecked to getIsr.
        return this.pic.getIsr(timer, channel);
    }

}
