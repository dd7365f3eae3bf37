/*
 * Describes the timer interrupt sources of the MPC5644A target and resolves a module name and
 * channel to an IRQ. The constructor registers FIT, DEC, eMIOS, STM, PIT and PIT_RTI in a new
 * PlatformIsrConf. getTimerIrq accepts exactly these six names and passes the lookup to that
 * table, so a module added to one place must be added to the other.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuMpc5644A extends TargetMcuMpc 
{
    public TargetMcuMpc5644A()
    {
        this.pic = new PlatformIsrConf(476);
        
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
        // eMIOS takes two blocks, at channels 0 and 16, with starting IRQs 51 and 202.
        emios.registerIsrs(0, 16, 51, false);
        emios.registerIsrs(16, 8, 202, false);
        this.pic.addModule(emios);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 1, 200, false);
        // STM channel 0 has IRQ 200, while the block starting at channel 1 begins at 358 and
        // passes false, unlike the 5633 layout that uses 201 and true.
        stm.registerIsrs(1, 3, 358, false);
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
        // The check is case-sensitive; a name outside the list throws MSG9001 with the rejected
        // name.
        if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("eMIOS") 
                || timer.equals("STM") || timer.equals("PIT") || timer.equals("PIT_RTI"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // getIsr receives the channel unchanged.
        return this.pic.getIsr(timer, channel);
    }

}
