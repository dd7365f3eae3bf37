/*
 * Builds the MPC5674F interrupt table and maps a timer module and channel to an IRQ. The
 * constructor registers FIT, DEC, PIT, PIT_RTI, STM and eMIOS in a new PlatformIsrConf.
 * getTimerIrq whitelists exactly those six names and then queries the table. This target reports
 * the GENERAL eMIOS clock divider type.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

public class TargetMcuMpc5674F extends TargetMcuMpc 
{
    public TargetMcuMpc5674F()
    {
        this.pic = new PlatformIsrConf(480);
        
        /* ***** FIT ***** */
        ModuleIsrConf fit = new ModuleIsrConf("FIT");
        fit.registerIsr(6);
        this.pic.addModule(fit);

        /* ***** DEC ***** */
        ModuleIsrConf dec = new ModuleIsrConf("DEC");
        dec.registerIsr(7);
        this.pic.addModule(dec);        

        /* ***** PIT ***** */
        ModuleIsrConf pit = new ModuleIsrConf("PIT");
        pit.registerIsrs(0, 4, 301, false);
        this.pic.addModule(pit);

        /* ***** PIT_RTI ***** */
        ModuleIsrConf pitRti = new ModuleIsrConf("PIT_RTI");
        pitRti.registerIsr(305);
        this.pic.addModule(pitRti);

        /* ***** STM ***** */
        ModuleIsrConf stm = new ModuleIsrConf("STM");
        stm.registerIsrs(0, 1, 200, false);
        // STM channel 0 has IRQ 200, and the block starting at channel 1 begins at 358.
        stm.registerIsrs(1, 3, 358, false);
        this.pic.addModule(stm);

        /* ***** eMIOS ***** */
        ModuleIsrConf emios = new ModuleIsrConf("eMIOS");
        emios.registerIsrs(0, 16, 51, false);
        emios.registerIsrs(16, 8, 202, false);
        // eMIOS is spread over three blocks, at channels 0, 16 and 24, with starting IRQs of 51,
        // 202 and 459.
        emios.registerIsrs(24, 8, 459, false);
        this.pic.addModule(emios);        
    }

    @Override
    public int getTimerIrq(String timer, int channel) throws SysgenException 
    {
        if (null == timer) {
            throw new IllegalArgumentException();
        }
        // The check is case-sensitive, and anything outside these six names throws MSG9001.
        if (!(timer.equals("FIT") || timer.equals("DEC") || timer.equals("PIT") 
                || timer.equals("PIT_RTI") || timer.equals("STM")
                || timer.equals("eMIOS"))) {
            throw new SysgenException(MessageBase.MSG9001, timer);
        }

        // getIsr gets the channel as passed.
        return this.pic.getIsr(timer, channel);
    }

    /**
     * Returns GENERAL, while the other targets here that override this method return EMIOS;
     * callers that pick the divider source depend on this value.
     */
    @Override
    public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
        return TimerMPC.ClockDivider.GENERAL;
    }
    
}
