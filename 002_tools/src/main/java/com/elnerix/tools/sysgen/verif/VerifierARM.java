package com.elnerix.tools.sysgen.verif;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsPropARM;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.Message;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.sysgen.target.TargetMcu;
import com.elnerix.tools.sysgen.verif.ver2.VersionVerifierV2;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This class provides ARM-specific adaptation of Verifier class.
 * 
 */
public abstract class VerifierARM extends Verifier {
	/**
	 * Index of the forced TP ISR tick.
	 */
	public static final int FORCED_TP_ISR_INDEX = 5;

	/**
	 * Maximum number of resources allowed.
	 */
	public static final int MAX_RESOURCE = 2047;

	/** Maximum allowed task index. */
	private static final int MAX_ALLOWED_TASK = 64;

	/** The list of all section definitions for tool to check (see SectionDef). */
	public static Vector<SectionDef> sectionDefs;

	/** The name of the target MCU. */
	protected static String target;

	/** The target MCU definition. */
	private TargetMcu _targetMcu;

	/**
	 * Checks the "Peripheral" attributes of a QMPH application.<br/>
	 * ARM-specific: a TRUSTED application may not have any peripheral.
	 * 
	 * @param appDef
	 *            The QMP application element.
	 * 
	 * @return TRUE - appDef follows the device/peripheral spec correctly, FALSE -
	 *         otherwise.
	 * 
	 * @throws SysgenException
	 */
	@Override
	protected final boolean checkAppPeripheralRegions(Element appDef) throws SysgenException {
		boolean retVal = true;

		final String sTrusted = model.getFirstValueOrDefForContainedAttWithRelPath(appDef, "TRUSTED");
		// Only the exact value "TRUE" marks the application as trusted; a missing attribute counts
		// as not trusted.
		final boolean bIsTrusted = (null != sTrusted) && "TRUE".equals(sTrusted);

		final Vector peripheralAtts = model
				.getContainedAttsByRelPath(appDef, "Peripheral", false, true, false);
		int nValidGpioperipherals = 0;

		for (Element peripheralAtt : (Vector<Element>)peripheralAtts) {
			// Only peripherals whose own value is "TRUE" are checked or counted.
			if (!BaseModel.getAttValue(peripheralAtt).equals("TRUE")) {
				continue;
			}

			if (bIsTrusted) {
				// cannot allow trusted TP appl. to have any peripheral
				retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), peripheralAtt, null, MessageBase.MSG3214);
				// A trusted application gets one message for its first enabled peripheral and the
				// rest are skipped; the counter stays 0, so MSG3211 is never added for it.
				break;
			}

			/*-
			 * checks for 'QMPH_Application':
			 *  - a QMPH application is limited to maximum 3 GPIO peripherals
			 *  - all GPIO's are at least 32 bytes
			 *  - all GPIO's must be 32 bytes aligned
			 *  - GPIO's must not overlap any memory section
			 */
			nValidGpioperipherals++;

			// - all GPIO's are 32 bytes
			final long ulSize = model.getContainedAttValue(peripheralAtt, "Size", 0L);
			// A missing Size reads as 0 and is therefore reported here.
			if (ulSize < 32L) {
				retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), peripheralAtt, "Size",
						MessageBase.MSG3212);
			}

			final long addr = model.getContainedAttValue(peripheralAtt, "Address", 0L);
			// - address and size must be multiples of 32 bytes
			retVal &= checkForDivisible(peripheralAtt, "Address", addr, MessageBase.MSG3213);
			// A missing Address reads as 0, which passes the multiple-of-32 check.
			retVal &= checkForDivisible(peripheralAtt, "Size", ulSize, MessageBase.MSG3216);

			// - must not overlap any section
			Region region = new Region(addr, ulSize);
			// sectionDefs is static and filled by init, so init must run before this check.
			for (SectionDef sectionInfo : sectionDefs) {
				if (region.intersects(sectionInfo.region)) {
					retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), peripheralAtt, null, MessageBase.MSG3215,
							sectionInfo.name + " section");
				}
			}
		}

		// The limit is checked once, after the loop, and reported on the application element
		// rather than on a peripheral.
		if (nValidGpioperipherals > 3) {
			retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), appDef, null, MessageBase.MSG3211);
		}

		return retVal;
	}

	/**
	 * ARM-specific - budgets are not checked.
	 * 
	 * @return Always true.
	 */
	@Override
	protected final boolean checkBudget() {
		return true;
	}

	/**
	 * Flags an error for ISRs on IRQ channel 201 in TP-only systems or in
	 * systems that define STM timers.
	 * 
	 * @return FALSE if error was issued, TRUE - otherwise
	 */
	protected final boolean checkCh13STM() throws SysgenException {
		boolean retVal = true;

		boolean stmUsed = false;
		for (int i = 0; i < 2; i++) {
			for (TimerType timerType : TimerType.SYS_SEC_TMR_TYPES) {
				if (model.timerExists(i, timerType)) {
					final Element timerInst = model.getTimer(i, timerType);

					final String sHdlValue = model
							.getFirstValueOrDefForContainedAttWithRelPath(timerInst, "TimerHardware");
					if ((null != sHdlValue) && sHdlValue.equals("STM")) {
						// Only STM timers with a Channel above 0 mark STM as used; a missing or
						// zero channel does not.
						final Element hdl = BaseModel.getFirstContainedAttByName(timerInst, "TimerHardware");
						// only bothering about STM timers
						stmUsed |= (0 < model.getContainedAttValue(hdl, "Channel", 0L));
					}
				}
			}
		}

		// we don't allow STM in app. handlers if:
		if ((model.isTPAllowed() && !model.isMPAllowed())// - TP-only
																// systems
				|| stmUsed) // - systems that define STM timer(s)
		{
			final Vector isrList = model.getIsrList();
			for (int i = 0; i < isrList.size(); i++) {
				Element isrAtt = (Element) isrList.elementAt(i);

				int irq = getIrqCh(isrAtt);
				// Every ISR on this channel gets its own message, so several offenders give
				// several messages.
				if (irq == 201) {
					retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), isrAtt, null, MessageBase.MSG3155, BaseModel
							.getObjName(isrAtt), Integer.valueOf(irq));
				}
			}
		}
		return retVal;
	}

	/**
	 * ARM-specific - validates the data sections for overlaps and reports such
	 * cases as errors.
	 * 
	 * @return TRUE: no sections overlap, FALSE - otherwise.
	 * 
	 * @throws SysgenException
	 */
	@Override
	protected final boolean checkDataAddress() throws SysgenException {
		boolean isValid = true;

		// Each unordered pair is compared once; five sections give 10 comparisons. With fewer than
		// two sections the loop does not run.
		for (int i = 0; i < sectionDefs.size() - 1; ++i) {
			final SectionDef sectionInfo1 = sectionDefs.get(i);
			for (int j = i + 1; j < sectionDefs.size(); ++j) {
				final SectionDef sectionInfo2 = sectionDefs.get(j);
				if (sectionInfo2.region.intersects(sectionInfo1.region)) {
					isValid &= Messages.outputMessage(Release.getCurrentRelease().getModel(),
							model.getTargetMcu(), null, MessageBase.MSG3139, sectionInfo1.name + " section",
							sectionInfo2.name + " section");
				}
			}
		}
		return isValid;
	}

	private boolean checkForDivisible(final Element atContext, final String sAttRelPath, final long ulSize, Message msg)
			throws SysgenException {
		boolean bIsValid = true;

		// Integer division truncates, so only exact multiples of 32 pass: 96 passes, while 100
		// gives 100/32 = 3 and 3*32 = 96, and fails. Negative values are truncated toward zero, so
		// -1 fails and -32 passes.
		if (ulSize != ((ulSize / 32L) * 32L)) {
			bIsValid &= Messages.outputMessage(Release.getCurrentRelease().getModel(), atContext, sAttRelPath, msg);
		}
		return bIsValid;
	}

	/**
	 * ARM-specific - IRQ sources are checked for uniqueness in the interrupt table.
	 * 
	 * @return TRUE: no errors detected, FALSE - otherwise.
	 * 
	 * @throws SysgenException
	 */
	@Override
	protected boolean checkISRSources() throws SysgenException {
		// Create version specific representation of OS tables
		//
		curVersionVerifier.createIsrTable();

		// The table must be created before timers or ISRs are added to it.
		final Vector isrList = model.getIsrList();

		// Timers are entered before the model ISRs, and the result of adding them is the starting
		// value that each ISR result is ANDed into.
		boolean bIsValid = curVersionVerifier.addTimersToIsrTable(isrList.size());

		// add the real ISRs from the model
		//
		for (int i = 0; i < isrList.size(); i++) {
			Element isrAtt = (Element) isrList.elementAt(i);

			int nIrq = getIrqCh(isrAtt);
			final int nCore = curVersionVerifier.getIsrCore(isrAtt);

			// The list index i is what gets stored in the table entry for this ISR.
			if (!curVersionVerifier.addIsr(nCore, nIrq, i))
				// if already set then error
				bIsValid &= Messages.outputMessage(Release.getCurrentRelease().getModel(), isrAtt, null, MessageBase.MSG3142, BaseModel.getObjName(isrAtt),
						Integer.valueOf(nIrq));
		}
		return bIsValid;
	}

	/**
	 * ARM-specific - when MP is allowed, InternalROM and InternalRAM must both
	 * be enabled.
	 * 
	 * @return TRUE: no errors detected, FALSE - otherwise.
	 * 
	 * @throws SysgenException
	 */
	@Override
	protected boolean checkSection() throws SysgenException {
		// Check InternalRAM and InternalROM if MP is enabled (internal flash
		// and RAM required)
		boolean retVal = true;
		if (model.isMPAllowed()) {
			String s = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), "InternalRAM");
			// Only an explicit "FALSE" is reported; a missing value is accepted.
			if (null != s && s.equals("FALSE"))
				retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), model.getTargetMcu(), "InternalRAM", MessageBase.MSG3133,
						"InternalRAM");
			s = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), "InternalROM");
			if (null != s && s.equals("FALSE"))
				retVal &= Messages.outputMessage(Release.getCurrentRelease().getModel(), model.getTargetMcu(), "InternalROM", MessageBase.MSG3133,
						"InternalROM");
		}

		// The base section checks run even when the MP checks above have failed, and both results
		// are combined.
		retVal &= super.checkSection();

		return retVal;
	}
	
	/** 
	 * ARM-specific: get the IRQ channel ("Number") of an interrupt atribute, for a given target MC.
	 * 
	 * @throws SysgenException 
	 */
	@Override
	public final int getIrqCh(Element irAtt) throws SysgenException {
		final String irqChValue = model.getFirstValueOrDefForContainedAttWithRelPath(irAtt,
				"IrqChannel");
		// An EXTERNAL channel takes its number from the nested IrqNumber, defaulting to 0; any
		// other value is looked up by name as a timer IRQ with index 0. The model must be a
		// CachedModelARM.
		if ((null != irqChValue) && irqChValue.equals("EXTERNAL")) {
			return (int) model.getContainedAttValue(irAtt, ModelUtil.path("IrqChannel", "IrqNumber"), 0L);
		}

		return ((CachedModelARM) model).getTargetMcuDef().getTimerIrq(model.getFirstValueOrDefForContainedAttWithRelPath(irAtt, "IrqChannel"), 0);
	} // getIrqCh

	@Override
	protected VersionVerifierVx getVerifierOsVer() {
		return new VersionVerifierV2(model, os, this);
	}

	/**
	 * ARM-specific: <br/>
	 * Apart from the global model, this method sets the target, the task and
	 * resource limits and the section definitions (see {@link SectionDef}).
	 * 
	 * @param model
	 *            The global model.
	 * 
	 * @throws SysgenException
	 *             If model could not be loaded.
	 */
	@Override
	public void init(CachedModel model) throws SysgenException {
		super.init(model);

		// find target
		target = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");
		// _targetMcu is set only here; tpTimerIrqSTM_all depends on it.
		_targetMcu = Target.getTarget(target).getTargetMcu();

		// These limits are set after super.init, so they are the values in effect once init
		// returns.
		maxTask = MAX_ALLOWED_TASK;
		maxResource = VerifierARM.MAX_RESOURCE; // 2047

		// init section definitions
		sectionDefs = new Vector<SectionDef>();

		// sectionDefs is static and replaced on every init, so the last verifier to be initialized
		// decides the sections for all instances.
		sectionDefs.add(new SectionDef("InternalRAM", DefOsPropARM.OSINTRAMADDR, DefOsPropARM.OSINTRAMSIZE));
		sectionDefs.add(new SectionDef("InternalRAM2", DefOsPropARM.OSINTRAM2ADDR, DefOsPropARM.OSINTRAM2SIZE));
		sectionDefs.add(new SectionDef("InternalROM", DefOsPropARM.OSINTROMADDR, DefOsPropARM.OSINTROMSIZE));
		sectionDefs.add(new SectionDef("ExternalRAM", DefOsPropARM.OSEXTRAMADDR, DefOsPropARM.OSEXTRAMSIZE));
		sectionDefs.add(new SectionDef("ExternalROM", DefOsPropARM.OSEXTROMADDR, DefOsPropARM.OSEXTROMSIZE));
	}

	/**
	 * @return The IRQ channels used by the TP timer.
	 */
	public abstract Vector<Integer> tpTimerIrq() throws SysgenException;

	/**
	 * @return The IRQs of the four STM channels followed by
	 *         {@link #FORCED_TP_ISR_INDEX}.
	 */
	protected final Vector<Integer> tpTimerIrqSTM_all() throws SysgenException {
		Vector<Integer> preResource = new Vector<Integer>();

		for (int i = 0; i < 4; i++) {
			// The list always has five entries: the IRQs of STM channels 0 to 3, then the constant
			// 5.
			preResource.addElement(new Integer(_targetMcu.getTimerIrq("STM", i)));
		}
		preResource.addElement(new Integer(VerifierARM.FORCED_TP_ISR_INDEX));
		return preResource;

	}

	/**
	 * Looks at the 'Freeze' setting of the system and second timers (a value
	 * other than TRUE is not reported) and then performs the base timer checks.
	 * 
	 * @return TRUE: no errors detected, FALSE - otherwise.
	 * 
	 * @throws SysgenException
	 */
	@Override
	public boolean CheckTimers() throws SysgenException {
		final List VecSysTmr = model.getValidTimers(TimerType.SYSTEM, TimerType.SECOND);
		if (VecSysTmr != null) {
			for (int i = 0; i < VecSysTmr.size(); i++) {
				final Element element = BaseModel.getFirstContainedAttByName((Element) VecSysTmr.get(i), "TimerHardware");
				if (element != null) {
					String timerFreeze = model.getFirstValueOrDefForContainedAttWithRelPath(element, "Freeze");

					if ((timerFreeze != null) && !timerFreeze.equalsIgnoreCase("TRUE")) {
						// not reported
					}
				}
			}
		}

		// The result comes only from the base check; the Freeze values never change it.
		return super.CheckTimers();
	}

	/**
	 * ARM-specific: Class used to define a section an verify memory addresses
	 * for conflicts.
	 */
	public class SectionDef {
		/** The section name */
		public String name;

		/** The addrDef associated with this section */
		public Def addrDef;

		/** The sizeDef associated with this section */
		public Def sizeDef;

		/**
		 * The Region object corresponding to this section (use to speed up
		 * conflict checking).
		 */
		public Region region;

		/**
		 * Class constructor.
		 * 
		 * @param name
		 *            The name.
		 * @param addrDef
		 *            The addrDef.
		 * @param sizeDef
		 *            The sizeDef.
		 */
		private SectionDef(String name, Def addrDef, Def sizeDef) {
			this.name = name;
			this.addrDef = addrDef;
			this.sizeDef = sizeDef;

			// a disabled section gets the region (-1, -1)
			long ulStart = -1;
			long ulSize = -1;
			// This reads the outer verifier's model field, so that field must already be set when
			// SectionDef instances are built.
			String sEnabled = model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(), name);

			// Only an exact "TRUE" enables the section; any other value or a missing one leaves
			// the region at (-1, -1).
			if (null != sEnabled && sEnabled.equals("TRUE")) {
				ulStart = ((CachedModelARM) model).getMemAreaAttribute("Address", name);
				ulSize = ((CachedModelARM) model).getMemAreaAttribute("Size", name);
			}
			// The region is computed once here, so later model changes are not reflected in
			// overlap checks.
			region = new Region(ulStart, ulSize);
		}
	}

}
