/*
 * Verifier for this target family that checks configured interrupt vectors against the bases
 * defined in the model class. It maps PIT, eMIOS and STM channels to vector numbers, tpTimerIrq
 * lists the vectors allowed for the Tp timer, and getTimerIrq sends eMIOS1 channels to the second
 * eMIOS base.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5510.mpc5600;

import com.elnerix.tools.sysgen.impl.mpc.mpc5510.VerifierMPC5510;

import java.util.Vector;

public class VerifierMPC5600 extends VerifierMPC5510 {
	public VerifierMPC5600() {
	}

	@Override
	public int getPITIrq(int ch) {
		// Channel 1 gives 60; channel 4 gives 127 + 4 - 3 = 128.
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
		// Vectors 30 to 33 equal getSTMIrq for channels 0 to 3.
		res.addElement(new Integer(30)); // ISR vector 30 TPtime0
		res.addElement(new Integer(31)); // ISR vector 31 TPtime1
		res.addElement(new Integer(32)); // ISR vector 32 TPtime2
		res.addElement(new Integer(33)); // ISR vector 33 TPtime3
		res.addElement(new Integer(OSTPSOFTINT)); // ISR vector 5 Software Interrupt
		return res;
	}

  @Override
  protected int getEMIOSIrq(int chEMIOS) {
    // No MCU-specific offset is applied here: channel 5 gives 141 + 5 / 2 = 143.
    return OilGenModelMPC5600.EMIOS_ISR_BASE0 + chEMIOS / 2;
  }

  protected int getEMIOS2Irq(int chEMIOS) {
    return OilGenModelMPC5600.EMIOS_ISR_BASE1 + chEMIOS / 2;
  }
  
	@Override
	protected int getSTMIrq(int ch) {
		return OilGenModelMPC5600.STM_ISR_BASE + ch;
	}
	
	@Override
	protected boolean CheckSC() {
		return super.CheckSC();
	}

  @Override
  public int getTimerIrq(String timer, int ch) {
    if (timer.equals("eMIOS1"))
      return getEMIOS2Irq(ch);
    else
      return super.getTimerIrq(timer, ch);
  }
}
