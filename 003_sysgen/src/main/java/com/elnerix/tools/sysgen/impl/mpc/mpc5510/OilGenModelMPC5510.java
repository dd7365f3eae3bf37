package com.elnerix.tools.sysgen.impl.mpc.mpc5510;

import com.elnerix.tools.sysgen.impl.mpc.OilGenModelMPC;
import com.elnerix.tools.sysgen.target.ModelExtended;

import org.w3c.dom.Element;

public class OilGenModelMPC5510 extends OilGenModelMPC
{
    /**
     * Base IRQ line number for first EMIOS channel
     */
    static final int EMIOS_ISR_BASE = 58;
    /**
     * Constructor
     *
     * @param _model
     */
    public OilGenModelMPC5510(ModelExtended _model)
    {
        super(_model);
    }

    /**
     * Return the stack size needed by the specified runnable:
     * its STACKSIZE plus the pattern stack size, aligned by 0x1F.
     *
     * @param runnable runnable (ISR or Task)
     * @return stack size needed by tasks and ISRs
     */
    @Override
    public long getStackSize(Element runnable)
    {
        long stackSize = model().getValueLong(runnable, "STACKSIZE");
        // The pattern stack is added before alignment, so the aligned size covers both.
        stackSize += getPatternStackSize();
        stackSize = aligne(stackSize, 0x1f);
        return stackSize;
    }

    /**
     * Return the IRQ line number of the given EMIOS channel
     * @return EMIOS channel IRQ number
     */
    @Override
    protected int getEMIOSIrq(int chEMIOS)
    {
        // Channel n maps to IRQ 58+n, for example channel 3 gives 61. VerifierMPC5510 uses the
        // same base.
        return EMIOS_ISR_BASE+chEMIOS;
    }
}
