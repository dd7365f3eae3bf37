/*
 * Describes the timer interrupt sources of the MPC5633 target and resolves a module name and
 * channel to an IRQ. The constructor registers FIT, DEC, eMIOS, STM, PIT and RTI in a new
 * PlatformIsrConf. getTimerIrq accepts exactly those six names and passes the lookup to that
 * table, so the constructor and the name check must change together.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuMpc5633 extends TargetMcuMpc 
{
    public TargetMcuMpc5633()
    {
        this.pic = new PlatformIsrConf(364);
        
        /* ***** FIT ***** */
        ModuleIsrConf fit = new ModuleIsrConf("FIT");
        // FIT, DEC and RTI use the single-argument registerIsr with no channel, unlike the ranged
        // modules.
        fit.registerIsr(6);
        this.pic.addModule(fit);

        /* ***** DEC ***** */
        ModuleIsrConf dec = new ModuleIsrConf("DEC");
        dec.registerIsr(7);
        this.pic.addModule(dec);        

        /* ***** eMIOS ***** */
        ModuleIsrConf emios = new ModuleIsrConf("eMIOS");
        emios.registerIsrs(0, 16, 51, false);
        // eMIOS is registered in two blocks that start at channels 0 and 16, each with its own
        // starting IRQ: 51 and 202.
        emios.registerIsrs(16, 8, 202, false);
        this.pic.addModule(emios);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 1, 200, false);
        // Only this STM block passes true as the last argument; the channel-0 block passes false.
        stm.registerIsrs(1, 3, 201, true);
        this.pic.addModule(stm);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 4, 301, false);
        this.pic.addModule(pit);

        /* ***** RTI ***** */
        ModuleIsrConf pitRti = new ModuleIsrConf("RTI");
        pitRti.registerIsr(305);
        this.pic.addModule(pitRti);
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("eMIOS") 
                || timer.equals("STM") || timer.equals("PIT") || timer.equals("RTI"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel is not checked here; getIsr on the constructor's table decides what it maps
        // to.
        return this.pic.getIsr(timer, channel);
    }

}
