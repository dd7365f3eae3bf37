/*
 * Builds the MPC567xK interrupt table and maps a timer module and channel to an IRQ. The
 * constructor registers FIT, DEC, STM, PIT and eTimer0-2 in a new PlatformIsrConf. getTimerIrq
 * whitelists those seven names and then queries the table, so a new module needs both a
 * registration and a name entry.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuMpc567xK extends TargetMcuMpc 
{
    public TargetMcuMpc567xK()
    {
        this.pic = new PlatformIsrConf(337);
        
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

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 3, 59, false);
        // The second PIT call adds one channel, 3, with IRQ 127, after the three-channel block
        // from IRQ 59.
        pit.registerIsrs(3, 1, 127, false);
        this.pic.addModule(pit);
   
        /* ***** eTimer0 ***** */
        ModuleIsrConf etimer0 = new ModuleIsrConf("eTimer0");
        // The eTimer modules each take six channels from channel 0, with starting IRQs of 157, 168
        // and 222.
        etimer0.registerIsrs(0, 6, 157, false);
        this.pic.addModule(etimer0);

        /* ***** eTimer1 ***** */
        ModuleIsrConf etimer1 = new ModuleIsrConf("eTimer1");
        etimer1.registerIsrs(0, 6, 168, false);
        this.pic.addModule(etimer1);

        /* ***** eTimer2 ***** */
        ModuleIsrConf etimer2 = new ModuleIsrConf("eTimer2");
        etimer2.registerIsrs(0, 6, 222, false);
        this.pic.addModule(etimer2);
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        // FIT is accepted here without any release condition, unlike the check in
        // TargetMcuMpc5643L.
        if (!(timer.equals("STM") || timer.equals("PIT") || timer.equals("eTimer0") 
        		|| timer.equals("eTimer1") || timer.equals("eTimer2")|| timer.equals("FIT") || timer.equals("DEC"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // The channel is not checked here; getIsr decides its mapping.
        return this.pic.getIsr(timer, channel);
    }

}
