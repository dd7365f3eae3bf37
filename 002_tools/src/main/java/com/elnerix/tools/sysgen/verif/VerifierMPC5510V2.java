/*
 * Verifier in which the time processing timer IRQ comes from the first TP timer's hardware and
 * channel. On MPC560xB targets, the section check also limits MemData regions plus enabled
 * peripherals for each application.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC5510V2 extends VerifierMPC {

	@Override
	public final Vector<Integer> tpTimerIrq() throws SysgenException {
		// Produces exactly one IRQ: the TimerHardware value of TP timer 0 and its Channel,
		// defaulting to 0, looked up in the target MCU definition.
		Vector<Integer> irqs = new Vector<Integer>();
		String mcu = model
				.getFirstValueOrDefForContainedAttWithRelPath(model
						.getTpTimer(0), "TimerHardware");
		Element timerHardware = BaseModel.getFirstContainedAttByName(model
				.getTpTimer(0), "TimerHardware");
		int channel = (int) model.getContainedAttValue(timerHardware,
				"Channel", 0);
		irqs.addElement(new Integer(((CachedModelMPC) model)
				.getTargetMcuDef().getTimerIrq(mcu, channel)));
		return irqs;
	}

	@Override
	protected boolean checkSection() throws SysgenException {
		boolean retVal = super.checkSection();

		if (model.isMPC560xB()) {
			int numUsedMemDataRegion = 0;
			class Pair {
				String Attr;

				boolean isUsed = false;

				Pair(String attr) {
					Attr = attr;
				}
			}
			Pair[] regionNames = { new Pair("MemData0"), new Pair("MemData1"),
					new Pair("MemData2") };
			// Each MemData region is counted once across all applications, because isUsed stops a
			// later application from counting it again.
			for (Element app : model.getSortedApps()) {
				for (Pair e : regionNames) {
					if (!e.isUsed && model.isRegionUsed(e.Attr, app)) {
						e.isUsed = true;
						numUsedMemDataRegion++;
					}
				}
			}
			for (Element app : model.getSortedApps()) {
				int numPeripheral = 0;
				Vector<Element> apps = model.getContainedAttsByRelPath(app,
						"Peripheral", false, true, false);
				for (Element lib : apps) {
					if (BaseModel.getAttValue(lib).equals("TRUE")) {
						numPeripheral++;
					}
				}
				// Every application is checked against the global region count. For example,
				// MemData0 and MemData1 used anywhere, plus one enabled peripheral here, gives 3 >
				// 2 and outputs MSG3217.
				if ((numUsedMemDataRegion + numPeripheral) > 2) {
					retVal &= Messages.outputMessage(Release
							.getCurrentRelease().getModel(), app, null,
							MessageBase.MSG3217);
				}
			}
		}

		return retVal;
	}

}
