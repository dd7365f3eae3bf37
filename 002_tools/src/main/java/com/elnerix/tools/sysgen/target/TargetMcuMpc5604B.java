package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

/**
 * MPC5604B target MCU.
 */
public class TargetMcuMpc5604B extends TargetMcuMpc {

	public TargetMcuMpc5604B() {
		pic = new PlatformIsrConf(217);

		/// STM
		ModuleIsrConf stm = new ModuleIsrConf("STM");
		stm.registerIsrs(0, 4, 30, false);
		pic.addModule(stm);

		/// PIT
		// Interrupt are C2/C3 or C4 
		ModuleIsrConf pit = new ModuleIsrConf("PIT");
		// PIT indices 0..2 give 59..61. Indices 3..5 continue at 127..129, so this MCU has three
		// more channels than the 5602 parts.
		pit.registerIsrs(0, 3, 59, false);
		pit.registerIsrs(3, 3, 127, false);
		pic.addModule(pit);

		/// eMIOS-0
		// check MPC5604B DDRM => Interrupt Sources table
		ModuleIsrConf emios0 = new ModuleIsrConf("eMIOS0");
		// Each pair of channels shares one number: 0-1 give 141, up to 26-27 giving 154.
		for (int livi = 0, livn = 141; livi < 28; livi += 2, livn++) {
			emios0.registerIsrs(livi, 2, livn, true); // odd isrs are DMA
		}
		pic.addModule(emios0);
		
		/// eMIOS-1
		// check MPC5604B DDRM => Interrupt Sources table
		ModuleIsrConf emios1 = new ModuleIsrConf("eMIOS1");
		// The same pairing for eMIOS1 starts at 157, so 26-27 give 170.
		for (int livi = 0, livn = 157; livi < 28; livi += 2, livn++) {
			emios1.registerIsrs(livi, 2, livn, true); // odd isrs are DMA
		}
		pic.addModule(emios1);
	}

	/** IRQ number of the timers. */
	public int getTimerIrq(String provider, int index) throws SysgenException {
		if (null == provider) {
			throw new IllegalArgumentException();
		}
		if ((!provider.equals("STM")) && (!provider.equals("PIT")) && (!provider.equals("eMIOS0")) && (!provider.equals("eMIOS1"))) {
			throw new SysgenException(MessageBase.MSG9001, provider);
		}
		return pic.getIsr(provider, index);
	}

	/** eMIOS prescaler source for this MCU */
	@Override
	public 	TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
		// This MCU overrides the default OWN divider and uses the eMIOS prescaler source.
		return TimerMPC.ClockDivider.EMIOS;
	}
	
}
