/*
 * Applies S12X-specific limits on top of the generic Verifier. verify first rejects timing
 * protection on the S12XS256 and S12P128 in scalability classes SC2 to SC4, and runs the base
 * checks only when that passes. The overridden hooks supply the limits the base class asks for:
 * 254 resources, 253 tasks, ISR priority up to 7 and 16-bit tick values. Interrupt-slot clashes
 * are found by marking a 128-entry table in a fixed order: first the timing-protection timer, then
 * the configured timers, then ISR vector offsets. A later entry that hits an already marked slot
 * is the one reported.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Verifier;
import com.elnerix.tools.sysgen.target.VersionVerifierVx;
import com.elnerix.tools.sysgen.target.ver3.VersionVerifierV3;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierS12X extends Verifier {

	private static final int MAX_RESOURCES = 254;
	private static final int MAX_TASK = 253;

	/**
	 * Largest unsigned 16-bit value; a tick count or time frame above it is reported with msg3126.
	 */
	private static final int MAX_TICK_VALUE = 65535;

	//=============================================================
	// Checks whether timing protection is allowed, then runs the base verifier
	//
	@Override
	public boolean verify() {
		boolean success = true;

		// Skipping super.verify when timing protection is not allowed suppresses every further
		// message for an unsupported configuration.
		success &= checkTPallowed();

		if (success) {
			success &= super.verify();
			success &= CheckPrecisePrescalers();
		}

		return success;
	}
	private boolean checkTPallowed() {
		String mcu = model.getValue(os, "TargetMCU");
		String sc = model.getValue(os, "SCALABILITYCLASS");

		// Any other class or MCU passes; on a match the result is whatever OutputMessage returns
		// for msg3174.
		if (sc.equals("SC2") || sc.equals("SC3") || sc.equals("SC4")) {
			if (mcu.equals("S12XS256") || mcu.equals("S12P128")) {
				return OutputMessage(os, null, msg3174, mcu);
			}
		}
		return true;
	}
	
	private boolean checkArray(Element timer, String hw, int chan, boolean[] busyArray) {

		int ind = getInd(0, hw, chan);

		// The first timer to claim a slot keeps it, and a later timer on the same slot is reported
		// with msg140.
		if (busyArray[ind]) {
			return OutputMessage(timer, "TimerHardware", msg140, hw);
		}
		busyArray[ind] = true;
		return true;
	}

	@Override
	protected boolean checkISRSources() {
		boolean success = true;

		// Timers
		Vector<Element> timers = Verifier.getTimers(model, os);
		// One flag per interrupt slot; an ISR at VectorOffset v uses slot v / 2, so the timer
		// slots from getInd share this index space.
		boolean[] busyArray = new boolean[128];

		if (model.tpTimerUsed(os)) // TP-Timer used
		{
			int ch = (int) model.getValueLong(os, "TargetMCU.TPTimer.TimerHardware.Channel");

			// Channel ch maps to 119 - ((ch + 1) % 8), so channel 0 gives 118 and channel 7 gives
			// 119; every MCU other than S12XS256 uses slot 57 instead.
			int indexArray = 119 - ((ch + 1) % 8);
			if (!model.getValue(os, "TargetMCU").equals("S12XS256"))
				indexArray = 111 - 54;

			busyArray[indexArray] = true;
		}

		for (Element timer : timers) {
			String hw = model.getValue(timer, "TimerHardware");
			int chan = (int) model.getValueLong(timer, "TimerHardware.Channel");

			// A TPTimer occupies two slots, so the value read from Channel is replaced and
			// Channel1 and Channel2 are each checked.
			if (Model.getAttrName(timer).equals("TPTimer")) {
				chan = (int) model.getValueLong(timer, "TimerHardware.Channel1");

				success &= checkArray(timer, hw, chan, busyArray);

				chan = (int) model.getValueLong(timer, "TimerHardware.Channel2");
			}

			success &= checkArray(timer, hw, chan, busyArray);
		}

		// ISR Sources
		Vector<Element> isrList = model.getObjects("ISR");
		for (Element isr : isrList) {
			String sourceName = model.getValue(isr, "VectorOffset");
			int isrIndex = (int) model.getValueLong(isr, "VectorOffset");

			// Offsets 124 and 194 get msg142 but are still marked busy below.
			if ((isrIndex == 124) || (isrIndex == 194)) {
				success &= OutputMessage(isr, "VectorOffset", msg142, sourceName);
			}

			// For example, VectorOffset 240 maps to slot 120, the slot getInd gives RTI, so such
			// an ISR clashes with an RTI timer marked earlier.
			if (busyArray[isrIndex / 2]) {
				success &= OutputMessage(isr, "VectorOffset", msg140, sourceName);
			}
			busyArray[isrIndex / 2] = true;
		}

		return success;
	}

	/**
	 * Returns -1 for any hw name not listed, and the ind argument is overwritten before use. TIMOC
	 * channel 3 gives 116, PIT channel 2 gives 59, and PIT channel 5 gives 47 - 1 = 46; TIMTOI and
	 * STIMTOI share slot 111.
	 */
	private int getInd(int ind, String hw, int chan) throws Error {
		ind = -1;
		if (hw.equals("RTI")) {
			ind = 120;
		}
		else if (hw.equals("TIMOC")) {
			ind = 119 - chan;
		}
		else if (hw.equals("STIMOC")) {
			ind = 42 - chan;
		}
		else if (hw.equals("TIMTOI")) {
			ind = 111;
		}
		else if (hw.equals("STIMTOI")) {
			ind = 111;
		}
		else if (hw.equals("MDC")) {
			ind = 101;
		}
		else if (hw.equals("PIT")) {
			if (chan < 4) {
            	ind = 61 - chan;
			}
			else {
            	ind = 47 - (chan - 4);
			}
		}
		return ind;
	}

	private boolean CheckPrecisePrescalers() {
		return true;
	}

	//        
	// - Check the overall count of the resources 
    // is within the hardware capabilities
	//
	@Override
	protected boolean CheckResourceNumber() {
		return CheckResourceNumber(MAX_RESOURCES);
	}

	@Override
	protected long getMaxIsrPrio() {
		return 7;
	}

	@Override
	protected int getMaxTask() {
		return MAX_TASK;
	}

	/**
	 *   checkBudjet for S12X 
	 * @return true/false
	 */
	@Override
	protected boolean checkBudjet() {
		boolean res = true;
		// Tasks and ISRs with timing protection enabled are merged into one list because both get
		// the same limits.
		Vector<Element> tasks_isrs = model.getObjects("TASK", "TIMING_PROTECTION", "TRUE");
		tasks_isrs.addAll(model.getObjects("ISR", "TIMING_PROTECTION", "TRUE"));

		if (model.tpTimerUsed(os)) {

			for (Element taskIsr : tasks_isrs) {
				// Checks run only when a TP timer is used and OilGenModel reports it set; each
				// value is converted with getTPTicks, so the limit applies to the converted count,
				// not the raw attribute.
				if (OilGenModel.isTPTimerSet()) {
					if (OilGenModel.getTPTicks(model.getValueLong(taskIsr, "TIMING_PROTECTION.EXECUTIONBUDGET")) > MAX_TICK_VALUE) {
						res &= Messages.OutputMessage(model, taskIsr, null, Mess.msg3126,
							new Object[]{("EXECUTIONBUDGET"), MAX_TICK_VALUE});
					}
					if (OilGenModel.getTPTicks(model.getValueLong(taskIsr, "TIMING_PROTECTION.EXECUTIONTIME")) > MAX_TICK_VALUE) {
						res &= Messages.OutputMessage(model, taskIsr, null, Mess.msg3126,
							new Object[]{("EXECUTIONTIME"), MAX_TICK_VALUE});
					}
					if (OilGenModel.getTPTicks(model.getValueLong(taskIsr, "TIMING_PROTECTION.MAXOSINTERRUPTLOCKTIME")) > MAX_TICK_VALUE) {
						res &= Messages.OutputMessage(model, taskIsr, null, Mess.msg3126,
							new Object[]{("MAXOSINTERRUPTLOCKTIME"), MAX_TICK_VALUE});
					}
					// Every LOCKINGTIME entry is checked, and its message is attached to that
					// entry rather than to the task or ISR.
					Vector<Element> lockTimes = model.getAttrs(taskIsr, "TIMING_PROTECTION.LOCKINGTIME", false);
					for (Element lt : lockTimes) {
						long lockTimeRes = OilGenModel.getTPTicks(model.getValueLong(lt, "MAXRESOURCELOCKTIME"));
						if (lockTimeRes > MAX_TICK_VALUE) {
							res &= Messages.OutputMessage(model, lt, null, Mess.msg3126,
								new Object[]{("MAXRESOURCELOCKTIME"), MAX_TICK_VALUE});
						}
					}
				}
			}
		}

		return res;
	}

	@Override
	protected boolean checkTimeFrame(Element t, long timeFrame) {
		// Unlike checkBudjet, the time frame is compared as given, without getTPTicks.
		if (timeFrame > MAX_TICK_VALUE) {
			return Messages.OutputMessage(model, t, null, Mess.msg3126,
				new Object[]{("TIMEFRAME"), MAX_TICK_VALUE});
		}
		return true;
	}

	@Override
	protected boolean checkTaskTimeFrame(boolean success, Element t, long timeFrame, long executationBudget) {
		// The success flag and execution budget are ignored; only the time-frame limit applies.
		return checkTimeFrame(t, timeFrame);
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV3(model, os);
	}

	@Override
	protected boolean checkXGATE(boolean result, Element isr) {
		// The incoming result is combined with, not replaced by, the msg141 outcome for an XGATE
		// ISR.
		if (model.getValue(isr, "XGATE").equals("TRUE")) {
			result &= OutputMessage(isr, "PRIORITY", msg141);
		}
		return result;
	}
}
