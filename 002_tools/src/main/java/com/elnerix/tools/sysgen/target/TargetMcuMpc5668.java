/*
 * Describes the timer interrupt sources of the MPC5668 target and resolves a module name and
 * channel to an IRQ. The constructor registers FIT, DEC, eMIOS, PIT and STM in a new
 * PlatformIsrConf. getTimerIrq accepts exactly those five names and passes the lookup to that
 * table, so both must be kept in step.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuMpc5668 extends TargetMcuMpc {

    public TargetMcuMpc5668() {
        this.pic = new PlatformIsrConf(316);
    	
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
        // All eMIOS channels are registered in one call: channel 0, count 24, IRQ 58.
        emios.registerIsrs(0, 24, 58, false);
        this.pic.addModule(emios);

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        // PIT registration starts at channel 1, not 0, with count 8 and IRQ 149.
        pit.registerIsrs(1, 8, 149, false);
        this.pic.addModule(pit);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 4, 294, false);
        this.pic.addModule(stm);
    
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        // The names are compared case-sensitively, and any other name throws MSG9001.
        if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("eMIOS") 
                || timer.equals("PIT") || timer.equals("STM"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel is handed to getIsr without any range check.
        return this.pic.getIsr(timer, channel);
    }

}
