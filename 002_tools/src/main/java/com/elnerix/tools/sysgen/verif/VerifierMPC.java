/*
 * Holds the verification rules shared by the MPC targets. init reads the TargetMCU value, sets the
 * task and resource limits and builds five memory section definitions from the target MCU's
 * attributes. The checks then compare those sections with each other and with each application's
 * enabled peripheral regions, and they resolve ISR IRQ channels through getIrqCh before the IRQ
 * 201 rule and the ISR table use them. Subclasses supply tpTimerIrq and may swap the version
 * verifier. init must run before any check, and because target and sectionDefs are static, every
 * instance sees the values from the most recent init.
 */
package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsPropMPC;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetMcu;
import com.elnerix.tools.sysgen.verif.ver2.VersionVerifierV2;

import java.util.Vector;

import org.w3c.dom.Element;

public abstract class VerifierMPC extends Verifier {
	private TargetMcu targetMcu;

	/**
	 * Filled by each init from the OS TargetMCU attribute.
	 */
	protected static String target; // Used as a class variable.

	public static final int MAX_RESOURCE = 0x7FF; // 2047

	/**
	 * init writes this into maxTask, and it writes MAX_RESOURCE into maxResource the same way.
	 */
	private static final int MAX_ALLOWED_TASK = 64;

	/**
	 * Index always appended to the time processing timer IRQ list.
	 */
	public static final int FORCED_TP_ISR_INDEX = 5;

	/**
	 * super.init runs first because the lookups below read model and os, and so does each
	 * SectionDef constructor.
	 */
	@Override
	public void init(CachedModel model) throws SysgenException {
		super.init(model);
		target = model.getFirstValueOrDefForContainedAttWithRelPath(os,
				"TargetMCU");
		targetMcu = Target.getTarget(target).getTargetMcu();

		this.maxTask = MAX_ALLOWED_TASK;
		this.maxResource = MAX_RESOURCE;

		// A fresh list is built on each init. The order of the adds fixes the order of the pairs
		// that checkDataAddress compares and the names it reports.
		sectionDefs = new Vector<SectionDef>();
		sectionDefs.add(new SectionDef("InternalRAM", DefOsPropMPC.OSINTRAMADDR,
				DefOsPropMPC.OSINTRAMSIZE));
		sectionDefs.add(new SectionDef("InternalRAM2", DefOsPropMPC.OSINTRAM2ADDR,
				DefOsPropMPC.OSINTRAM2SIZE));
		sectionDefs.add(new SectionDef("InternalROM", DefOsPropMPC.OSINTROMADDR,
				DefOsPropMPC.OSINTROMSIZE));
		sectionDefs.add(new SectionDef("ExternalRAM", DefOsPropMPC.OSEXTRAMADDR,
				DefOsPropMPC.OSEXTRAMSIZE));
		sectionDefs.add(new SectionDef("ExternalROM", DefOsPropMPC.OSEXTROMADDR,
				DefOsPropMPC.OSEXTROMSIZE));
	}

	/**
	 * IRQs of the time processing timer for the target MCU.
	 */
	public abstract Vector<Integer> tpTimerIrq() throws SysgenException;

	/**
	 * STM timer channel IRQs of the target MCU, followed by the forced TP ISR
	 * index.
	 * 
	 * @return Vector<Integer> TP Timer IRQs
	 * @throws SysgenException
	 */
	protected final Vector<Integer> tpTimerIrqSTM_all() throws SysgenException {
		Vector<Integer> irqs = new Vector<Integer>();
		// Reads STM channels 0 to 3, so the result always has five entries: four channel IRQs
		// followed by FORCED_TP_ISR_INDEX.
		for (int i = 0; i < 4; i++) {
			irqs.addElement(new Integer(targetMcu.getTimerIrq("STM", i)));
		}
		irqs.addElement(FORCED_TP_ISR_INDEX);
		return irqs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.elnerix.tools.sysgen.verif.Verifier#checkAppPeripheralRegions(org.w3c.dom.Element)
	 */
	@Override
	protected final boolean checkAppPeripheralRegions(Element appDef)
			throws SysgenException {
		boolean retVal = true;

		String trustedStr = model.getFirstValueOrDefForContainedAttWithRelPath(
				appDef, "TRUSTED");
		// Only the exact value TRUE marks the application trusted, so a missing value counts as
		// untrusted.
		boolean isLibTrusted = null != trustedStr
				&& "TRUE".equals(trustedStr);
		Vector<Element> peripheralsLib = model
				.getContainedAttsByRelPath(appDef, "Peripheral", false, true,
						false);
		int numUntrustedRegions = 0;
		for (Element peripheralLib : peripheralsLib) {
			if (BaseModel.getAttValue(peripheralLib).equals("TRUE")) {
				// For a trusted application, the first enabled peripheral is reported once and the
				// loop stops. No region checks run, and the count stays at zero.
				if (isLibTrusted) {
					// Trusted Library Should Not Have PERIPHERAL Enabled.
					retVal &= Messages.outputMessage(Release
							.getCurrentRelease().getModel(), peripheralLib,
							null, MessageBase.MSG3214);
					break;
				}
				numUntrustedRegions++;
				long addr = 0;
				long size = 0;
				// The Size lookup takes addr, still 0, as its default, and the Address lookup
				// below also defaults to 0.
				size = model.getContainedAttValue(peripheralLib, "Size", addr);
				// A Size of 16 is reported, while 32 passes.
				if (size < 32) {
					retVal &= Messages.outputMessage(Release
							.getCurrentRelease().getModel(), peripheralLib,
							"Size", MessageBase.MSG3212);
				}
				addr = model.getContainedAttValue(peripheralLib, "Address",
						addr);
				// The non-short-circuit & makes both divisibility checks run and report even after
				// an earlier failure.
				retVal = retVal
						& checkForDivisible(peripheralLib, "Address", addr,
								MessageBase.MSG3213);
				retVal = retVal
						& checkForDivisible(peripheralLib, "Size", size,
								MessageBase.MSG3216);

				Region peripheralRegion = new Region(addr, size);

				// A separate MSG3215 is output for each section that the peripheral region
				// intersects.
				for (SectionDef sectionDef : sectionDefs) {
					if (peripheralRegion.intersects(sectionDef.region)) {
						retVal &= Messages.outputMessage(Release
								.getCurrentRelease().getModel(),
								peripheralLib, null, MessageBase.MSG3215,
								sectionDef.name + " section");
					}
				}
			}
		}
		// More than three enabled peripherals in one untrusted application is reported once; for
		// example, four gives 4 > 3.
		if (numUntrustedRegions > 3) {
			retVal &= Messages.outputMessage(Release.getCurrentRelease()
					.getModel(), appDef, null, MessageBase.MSG3211);
		}
		return retVal;
	}

	@Override
	protected final boolean checkBudget() {
		return true;
	}

	protected final boolean checkCh13STM() throws SysgenException {
		boolean retVal = true;
		// Kernel User wants to use Channel 0 for system timer, and 1, 2, or 3 as
		// secondary system timers?
		boolean isCh13UsedAsSysSecTmr = false;
		// Looks at timers 0 and 1 of each system/secondary timer type. It flags any timer whose
		// TimerHardware is STM with a Channel above 0, and Channel defaults to 0 in the lookup.
		for (int i = 0; i < 2; i++) {
			for (TimerType timerType : TimerType.SYS_SEC_TMR_TYPES) {
				if (model.timerExists(i, timerType)) {
					Element timer = model.getTimer(i, timerType);
					String timerHardware = model
							.getFirstValueOrDefForContainedAttWithRelPath(
									timer, "TimerHardware");
					if (null != timerHardware && timerHardware.equals("STM")) {
						Element timerHardwareAtt = BaseModel
								.getFirstContainedAttByName(timer,
										"TimerHardware");
						long channel = model.getContainedAttValue(
								timerHardwareAtt, "Channel", 0);
						if (channel > 0) {
							isCh13UsedAsSysSecTmr = true;
						}
					}
				}
			}
		}
		// No ISR may use IRQ 201 when TP is allowed without MP, or when an STM
		// channel above 0 is used as a system/secondary timer.
		if ((model.isTPAllowed() && !model.isMPAllowed()) || isCh13UsedAsSysSecTmr) {
			Vector<Element> isrsList = model.getIsrList();
			for (int i = 0; i < isrsList.size(); i++) {
				Element isr = isrsList.elementAt(i);
				// Each ISR is resolved through getIrqCh, so both an EXTERNAL IrqNumber of 201 and
				// a timer hardware name that maps to 201 are caught.
				int irqCh = getIrqCh(isr);
				if (irqCh == 201) {
					retVal &= Messages.outputMessage(Release
							.getCurrentRelease().getModel(), isr, null,
							MessageBase.MSG3155, BaseModel.getObjName(isr), irqCh);
				}
			}
		}
		return retVal;
	}

	@Override
	protected final boolean checkDataAddress() throws SysgenException {
		boolean isValid = true;
		// Each unordered pair is compared once because idx2 starts past idx1. With five sections
		// this makes ten comparisons.
		int num = sectionDefs.size() - 1;
		for (int idx1 = 0; idx1 < num; idx1++) {
			SectionDef sectionDef1 = sectionDefs.get(idx1);
			for (int idx2 = idx1 + 1; idx2 < sectionDefs.size(); idx2++) {
				SectionDef sectionDef2 = sectionDefs.get(idx2);
				if (sectionDef2.region.intersects(sectionDef1.region)) {
					isValid &= Messages.outputMessage(
							Release.getCurrentRelease().getModel(), model
									.getTargetMcu(), null, MessageBase.MSG3139,
							sectionDef1.name + " section", sectionDef2.name
									+ " section");
				}
			}
		}
		return isValid;
	}

	private boolean checkForDivisible(Element app, String attribute,
			long address, Message msgId) throws SysgenException {
		boolean retVal = true;
		// Integer division truncates, so the product equals the value only for multiples of 32.
		// For example, 64 passes, while 100 gives 96 and is reported.
		if (address != (address / 32) * 32) {
			retVal &= Messages.outputMessage(Release.getCurrentRelease()
					.getModel(), app, attribute, msgId);
		}
		return retVal;
	}

	@Override
	protected boolean checkISRSources() throws SysgenException {
		// Each ISR must be added to a free IRQ channel of its core.
		curVersionVerifier.createIsrTable();
		Vector<Element> isrsList = model.getIsrList();
		// The table is created first and the timers are added next. Then each ISR is added with
		// its list index, and the timer result seeds retVal.
		boolean retVal = curVersionVerifier.addTimersToIsrTable(isrsList
				.size());
		for (int i = 0; i < isrsList.size(); i++) {
			Element isr = isrsList.elementAt(i);
			int irqCh = getIrqCh(isr);
			int core = curVersionVerifier.getIsrCore(isr);
			if (!curVersionVerifier.addIsr(core, irqCh, i)) {
				retVal &= Messages.outputMessage(Release.getCurrentRelease()
						.getModel(), isr, null, MessageBase.MSG3142, BaseModel
						.getObjName(isr), irqCh);
			}
		}
		return retVal;
	}

	@Override
	protected boolean checkSection() throws SysgenException {
		boolean retVal = true;
		// InternalRAM and InternalROM are checked only when MP is allowed. An exact FALSE is
		// reported, but a missing value is not.
		if (model.isMPAllowed()) {
			String internalRamStr = model
					.getFirstValueOrDefForContainedAttWithRelPath(model
							.getTargetMcu(), "InternalRAM");
			if (null != internalRamStr
					&& internalRamStr.equals("FALSE")) {
				retVal &= Messages.outputMessage(Release.getCurrentRelease()
						.getModel(), model.getTargetMcu(), "InternalRAM",
						MessageBase.MSG3133, "InternalRAM");
			}
			String internalRomStr = model
					.getFirstValueOrDefForContainedAttWithRelPath(model
							.getTargetMcu(), "InternalROM");
			if (null != internalRomStr
					&& internalRomStr.equals("FALSE")) {
				retVal &= Messages.outputMessage(Release.getCurrentRelease()
						.getModel(), model.getTargetMcu(), "InternalROM",
						MessageBase.MSG3133, "InternalROM");
			}
		}

		// The base section check always runs afterwards, whatever was found here.
		retVal &= super.checkSection();
		return retVal;
	}

	@Override
	public final int getIrqCh(Element app) throws SysgenException {
		// An EXTERNAL IrqChannel yields its nested IrqNumber, defaulting to 0. Any other value,
		// including none, is passed as a timer hardware name and mapped to its channel 0 IRQ by
		// the target MCU definition.
		String irqChannel = model
				.getFirstValueOrDefForContainedAttWithRelPath(app, "IrqChannel");
		if (null != irqChannel && irqChannel.equals("EXTERNAL")) {
			return (int) model.getContainedAttValue(app, ModelUtil.path(
					"IrqChannel", "IrqNumber"), 0);
		} else {
			return ((CachedModelMPC) this.model).getTargetMcuDef().getTimerIrq(
					model.getFirstValueOrDefForContainedAttWithRelPath(app,
							"IrqChannel"), 0);
		}
	}

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		// Returns the V2 version verifier; some subclasses override this with V3 or V4.
		return new VersionVerifierV2(model, os, this);
	}

	/**
	 * Inner class that reads the outer verifier's model, so it can be built only after super.init
	 * has run.
	 */
	public class SectionDef {
		public String name;

		public Def addrDef;

		public Def sizeDef;

		public Region region;

		private SectionDef(String name, Def addrDef, Def sizeDef) {
			this.name = name;
			this.addrDef = addrDef;
			this.sizeDef = sizeDef;
			// A section whose target MCU attribute of the same name is not exactly TRUE keeps
			// address and size at -1.
			long addr = -1;
			long size = -1;
			String activeStr = model
					.getFirstValueOrDefForContainedAttWithRelPath(model
							.getTargetMcu(), name);
			if (null != activeStr && activeStr.equals("TRUE")) {
				addr = ((CachedModelMPC) model).getMemAreaAttribute(
						"Address", name);
				size = ((CachedModelMPC) model).getMemAreaAttribute(
						"Size", name);
			}
			region = new Region(addr, size);
		}
	}

	/**
	 * Static, so one list is shared by all verifier instances and replaced by each init.
	 */
	static public Vector<SectionDef> sectionDefs;
}
