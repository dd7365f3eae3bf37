/*
 * Model for this target family that adds interrupt vector bases and maps timer channels to vector
 * numbers. PIT, eMIOS and STM lookups each add a channel-derived offset to a fixed base, and the
 * eMIOS lookups also read TargetMCU from the OS object.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.OilGenModelMPC5510;
import com.elnerix.tools.sysgen.target.ModelExtended;

public class OilGenModelMPC5600 extends OilGenModelMPC5510 {

  public OilGenModelMPC5600(ModelExtended model) {
    super(model);
  }

  public static final int RTI_ISR_MPC5600 = 305;

  public static final int PIT_ISR_BASE0_MPC5600 = 59;

  public static final int PIT_ISR_BASE1_MPC5600 = 127;

  public static final int EMIOS_ISR_BASE0 = 141;

  public static final int EMIOS_ISR_BASE1 = 157;

  public static final int STM_ISR_BASE = 30;

  @Override
  public int getPITIrqBase(int ch) {
    // Channels 0 to 2 share base 59; channel 4 gets base 124, so base plus channel gives 128.
    if (ch < 3)
      return PIT_ISR_BASE0_MPC5600;
    else
      // channels from 3 on start at PIT_ISR_BASE1_MPC5600
      return PIT_ISR_BASE1_MPC5600 - 3;
  }

  @Override
  protected int getTpIsrCount() {
    return getTpIsrCountSTM_ARRIV();
  }

  @Override
  protected int getEMIOSIrq(int chEMIOS) {
    String targetMCU = model.getValue(os, "TargetMCU");
    int offset = 0;
    // On MPC5606S the channels are shifted by 8, so channel 10 maps to 141 + (10 - 8) / 2 = 142;
    // on other MCUs it maps to 146, two channels per vector.
    if (targetMCU.equals("MPC5606S")) {
      offset = 8;
    }
    return EMIOS_ISR_BASE0 + (chEMIOS - offset) / 2;
  }

  @Override
  protected int getEMIOS2Irq(int chEMIOS) {
    String targetMCU = model.getValue(os, "TargetMCU");
    int offset = 0;
    // On MPC5606S channel 18 maps to 157 + (18 - 16) / 2 = 158.
    if (targetMCU.equals("MPC5606S")) {
      offset = 16;
    }
    return EMIOS_ISR_BASE1 + (chEMIOS - offset) / 2;
  }

  @Override
  protected int getSTMIrq(int ch) {
    return STM_ISR_BASE + ch;
  }
}
