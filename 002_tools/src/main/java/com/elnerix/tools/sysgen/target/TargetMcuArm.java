package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.target.timers.TimerMPC;

/**
 * ARM target MCU metadata abstract class.
 */
abstract public class TargetMcuArm implements TargetMcu {

	// same implementation for PIC and ISR numbers :
	// - PIC numbers are the numbers used in the PIC regs; e.g. IPRy registers
	// - ISR numbers are the pointer index into the ISR list; e.g. _vector_table[]
	// - those 2 number depend on the MPC line and target, see DDRM Interrupt Sources Table.
	protected PlatformIsrConf pic;

	/**
	 * Each concrete MCU must create pic in its constructor; otherwise this throws
	 * NullPointerException.
	 */
	public int getIsrsNumber() {
		return pic.getIsrsNumber();
	}
	
	/**
	 * MCUs whose eMIOS takes its prescaler from elsewhere override this default.
	 */
	public TimerMPC.ClockDivider getEMIOSPeripheralClockDividerType() {
		// Default : Own clock divider
		return TimerMPC.ClockDivider.OWN;
	}

}
