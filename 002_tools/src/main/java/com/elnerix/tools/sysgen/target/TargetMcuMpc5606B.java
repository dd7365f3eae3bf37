package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

/**
 * MPC5606B target MCU.
 */
public class TargetMcuMpc5606B extends TargetMcuMpc {

	public TargetMcuMpc5606B() {
		// 234 is the ISR count that getIsrsNumber() reports for this MCU.
		pic = new PlatformIsrConf(234);

		/// STM
		ModuleIsrConf stm = new ModuleIsrConf("STM");
		stm.registerIsrs(0, 4, 30, false);
		pic.addModule(stm);

		/// PIT
		// RTI is C6 ISR
		// Interrupt are C2/C3 or C4 
		ModuleIsrConf pit = new ModuleIsrConf("PIT");
		pit.registerIsrs(0, 3, 59, false);
		// PIT indices 3..7 give 127..131, after 0..2 give 59..61.
		pit.registerIsrs(3, 5, 127, false);
		pic.addModule(pit);

		/// eMIOS-0
		// check MPC5606B DDRM => Interrupt Sources table
		ModuleIsrConf emios0 = new ModuleIsrConf("eMIOS0");
		// The 16 pairs give 141..156 (0-1 give 141, 30-31 give 156), ending just before eMIOS1
		// starts at 157.
		for (int livi = 0, livn = 141; livi < 32; livi += 2, livn++) {
			emios0.registerIsrs(livi, 2, livn, true); // odd isrs are DMA
		}
		pic.addModule(emios0);
		
		/// eMIOS-1
		// check MPC5606B DDRM => Interrupt Sources table
		ModuleIsrConf emios1 = new ModuleIsrConf("eMIOS1");
		// eMIOS1 pairs give 157..172; for example, channels 30-31 give 172.
		for (int livi = 0, livn = 157; livi < 32; livi += 2, livn++) {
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
