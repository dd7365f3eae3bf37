/*
 * Adds MPC5510 rules to VerifierMPC. The TP timer IRQ is computed from the configured timer
 * hardware and channel. Under SC3 and SC4 the InternalRAM, InternalROM and Bridge options must not
 * be FALSE, and each one set to FALSE is reported with msg3133. EMIOS IRQs use the same base as
 * OilGenModelMPC5510, so the model and the verifier agree.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.VerifierMPC;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver2.VersionVerifierV2;

import java.util.Vector;

public class VerifierMPC5510 extends VerifierMPC
{
    @Override
    protected Vector<Integer> tpTimerIrq()
    {
        Vector<Integer> res = new Vector<Integer>();
        // Only one IRQ is returned, derived from TimerHardware and its Channel through
        // getTimerIrq.
        String timer = model.getValue(os, "TargetMCU.TPTimer.TimerHardware");
        int ch = (int)model.getValueLong(os,
                                         "TargetMCU.TPTimer.TimerHardware.Channel");
        res.addElement(new Integer(getTimerIrq(timer, ch)));

        return res;
    }
    @Override
    protected boolean checkSection()
    {
        String SC = model.getValue(os, "SCALABILITYCLASS");
        boolean result = true;
        // Each check uses &= rather than stopping early, so all three options are reported when
        // several are FALSE.
        if (SC.equals("SC3")
            || SC.equals("SC4")) {
            if(model.getValue(os, "TargetMCU.InternalRAM").equals("FALSE"))
            {
                result &= OutputMessage(
                           os, "InternalRAM",
                           msg3133,
                           "InternalRAM");
            }
            if(model.getValue(os, "TargetMCU.InternalROM").equals("FALSE"))
            {
                result &= OutputMessage(
                           os, "InternalROM",
                           msg3133,
                           "InternalROM");
            }
            if(model.getValue(os, "TargetMCU.Bridge").equals("FALSE"))
            {
                result &= OutputMessage(
                           os, "Bridge",
                           msg3133,
                           "Bridge");
            }
        }
        // The non-short-circuit & still runs the base check after a local failure, so its messages
        // are emitted as well.
        return result & super.checkSection();
    }
    @Override
    protected int getEMIOSIrq(int chEMIOS)
    {
        // Channel 3 maps to IRQ 58 + 3 = 61.
        return OilGenModelMPC5510.EMIOS_ISR_BASE+chEMIOS;
    }

    /**
     * Return version-specific Verifier for OS objects.
     *
     * @return version-specific Verifier
     */
    @Override
    protected VersionVerifierVx getVerifierOsVer(){
       return new VersionVerifierV2(model, os);
    }
}
