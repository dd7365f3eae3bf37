/*
 * Version-3 verifier that supplies the version-3 version checker, built from the inherited model
 * and os, and overrides the PIT, STM and eMIOS vector lookups. The PIT, STM and Tp vector rules
 * match the parent, while both eMIOS lookups here read TargetMCU and shift channel numbers by 8 on
 * MPC5606S.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.mpc5600v3;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.OilGenModelMPC5600;
import com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600.VerifierMPC5600;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver3.VersionVerifierV3;

import java.util.Vector;

public class VerifierMPC5600v3 extends VerifierMPC5600 {

  @Override
  protected VersionVerifierVx getVerifierOsVer() {
    return new VersionVerifierV3(model, os);
  }
  
	@Override
	public int getPITIrq(int ch) {
		if (ch < 3) {
			return OilGenModelMPC5600.PIT_ISR_BASE0_MPC5600 + ch;
		}
		return OilGenModelMPC5600.PIT_ISR_BASE1_MPC5600 + ch - 3;
	}

	@Override
	protected Vector<Integer> tpTimerIrq() {
		final int OSTPSOFTINT = 5;
		// Allow to use TPtime0-3 IRQ and Software IRQ 5
		Vector<Integer> res = new Vector();
		res.addElement(new Integer(30)); // ISR vector 30 TPtime0
		res.addElement(new Integer(31)); // ISR vector 31 TPtime1
		res.addElement(new Integer(32)); // ISR vector 32 TPtime2
		res.addElement(new Integer(33)); // ISR vector 33 TPtime3
		res.addElement(new Integer(OSTPSOFTINT)); // ISR vector 5 Software Interrupt
		return res;
	}

  @Override
  protected int getEMIOSIrq(int chEMIOS) {
    String targetMCU = model.getValue(os, "TargetMCU");
    int offset = 0;
    // On MPC5606S channel 10 gives 141 + (10 - 8) / 2 = 142; on other MCUs it gives 141 + 10 / 2 =
    // 146.
    if (targetMCU.equals("MPC5606S")) {
      offset = 8;
    }
    return OilGenModelMPC5600.EMIOS_ISR_BASE0 + (chEMIOS - offset) / 2;
  }

  @Override
  protected int getEMIOS2Irq(int chEMIOS) {
    String targetMCU = model.getValue(os, "TargetMCU");
    int offset = 0;
    // On MPC5606S channel 12 gives 157 + (12 - 8) / 2 = 159.
    if (targetMCU.equals("MPC5606S")) {
      offset = 8;
    }
    return OilGenModelMPC5600.EMIOS_ISR_BASE1 + (chEMIOS - offset) / 2;
  }

	@Override
	protected int getSTMIrq(int ch) {
		// Channel 3 gives 33, which is one of the vectors tpTimerIrq allows.
		return OilGenModelMPC5600.STM_ISR_BASE + ch;
	}
}
