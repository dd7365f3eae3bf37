package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.ArrayISR;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.target.Target;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class holding methods around Cfg.c
 * 
 */
public abstract class VersionCfgCARM extends VersionBase {
	/** Error message for incorrect setting */
	protected static final String settingError = "Incorrect setings: ";
	/** ISR name for STM channel 3 used for timing protection */
	protected String stmCh3IsrName = "OSISRTPTimerResLock";
	/** Isr counter. */
	protected int isrCounter = 0;
	/** ISR table, contains stub names */
	private final Vector<String> isrTable[] = new Vector[2];
	/** Timer priority masks */
	private String timerPrioMasks;

	/**
	 * Constructor of an instance
	 * 
	 * @param model
	 *            Cached model instance
	 * @throws SysgenException
	 */
	public VersionCfgCARM(CachedModel model) throws SysgenException {
		this(model, true);
	}

	/**
	 * Constructor of an instance
	 * 
	 * @param model
	 *            Cached model instance
	 * @param initIsrTable
	 *            flag for initialization of the ISR table (core dependent)
	 * @throws SysgenException
	 */
	public VersionCfgCARM(CachedModel model, boolean initIsrTable) throws SysgenException {
		super(model);
		// With initIsrTable false the tables stay null, so genISRTable_c and setIsrTable cannot be
		// used on that instance.
		if (initIsrTable) {
			// The table array holds two cores; each core's table starts with getOsIsrSize entries,
			// all set to the OSNISR name until setIsrTable replaces them.
			for (int core = 0; core < this.model.getNumberOfCores(); core++) {
				isrTable[core] = new Vector<String>();
				for (int i = 0; i < getOsIsrSize(); i++) {
					isrTable[core].addElement(DefOsProp.OSNISR.getName());
				}				
			}
		}
	}

	/**
	 * Specific SC autostart type.
	 * 
	 * @param atType
	 *            Autostart type and data structure
	 * @param el
	 *            Property of the schedule table
	 * @param sep
	 *            separator
	 */
	public abstract void addAlmAutostartType(Array atType, Element el, String sep);
	
	/**
	 * Add Autostart information for this schedule table, if applicable.
	 * @param sct schedule table reference
	 * @param str data structure
	 */
	public abstract void addAutostartType(Element sct, Array str);

	/**
	 * Specific Autostart type initial offset.
	 * 
	 * @param atType
	 *            Autostart type and data structure
	 * @param el
	 *            Property of the schedule table
	 */
	public abstract void addInitialOffset(Array atType, Element el);

	/**
	 * Specific Schedule table final delay
	 * 
	 * @param sct Property of the schedule table
	 * @param atType
	 *            Autostart type and data structure
	 */
	public void addScheduleTableFinalDelay(Element sct, Array atType) {
	}

	/**
	 * Specific Schedule table retard/advance.
	 * 
	 * @param schTable
	 *            Property of the schedule table
	 * @param atType
	 *            data structure where the data are added
	 */
	public void addScheduleTableRetardAdvance(Element schTable, Array atType) {
	}

	/**
	 * Adds TP settings for ISR of a level
	 * 
	 * @param isr
	 *            ISR element of the OIL file
	 * @param tpSettings
	 *            tp settings data
	 * @param tpSettingsForISR
	 *            output writer
	 */
	abstract public void addTPsettingsIsr(Element isr, Array tpSettings, PrintWriter tpSettingsForISR);

	/**
	 * Adds TP settings for task
	 * 
	 * @param task
	 *            task element of the OIL file
	 * @param tpSettings
	 *            tp settings data
	 * @param tpSettingsForISR
	 *            output writer
	 */
	abstract public void addTPStettings(Element task, Array tpSettings, PrintWriter tpSettingsForISR);

	/**
	 * Flag whether needed OSISRTPTimerVLE OSISRTPTimerSPE OSISRTPTimer ISR for
	 * core spidification.
	 * 
	 */
	public boolean isNeededIsrTypeOSTPISR1() {
		// Default is false; subclasses that need the timing protection timer ISR override this.
		return false;
	}
	

	/**
	 * Generates IPC TP settings
	 * 
	 * @param out
	 */
	public void genIOC(PrintWriter out) {
	}

	/**
	 * ISR Config for multicore
	 * 
	 * @param isrCfg
	 */
	public void genIsrCfgForMulticore(final Array isrCfg) {
	}

	/**
	 * Generates ISR table of the given core.
	 * 
	 * @param out
	 *            PrintWriter where the table is generated
	 * @param core
	 *            core index
	 * @throws SysgenException
	 */
	public void genISRTable_c(PrintWriter out, int core) throws SysgenException {
		// No table is generated when OSNISR is zero or negative.
		if (DefOsProp.OSNISR.getIntValue() <= 0) // if OSNISR == 0 no array is needed
			return;
		// Cores beyond the last ISR table get no table; e.g. 2 cores and 1 table: core 1 returns
		// here.
		if (model.getIsrTableCount() - 1 < core) { // number of cores can be different from number of ISR tables
			return;
		}

		String isrTbl = "OsIsr";
		String rem = "";
		// Per-core names are used only when both counts exceed 1; e.g. core 1 gives OsCore1Isr,
		// otherwise OsIsr.
		if (Math.min(model.getNumberOfCores(),model.getIsrTableCount() ) > 1) {
			isrTbl = String.format("OsCore%dIsr", core);
			rem = String.format("for Core %d", core);
		}

		ArrayISR tab = new ArrayISR(DataType.OSSHORT.CONST(), isrTbl, " OSNINTERRUPTS external interrupt handlers table " + rem,
				0, "OSNINTC");
		// A new row starts every 10 entries, i.e. at entries 0, 10, 20.
		final int rowSize = 10;
		int size = getOsIsrSize();
		for (int i = 0; i < size; i++) {
			tab.add(isrTable[core].elementAt(i), null, (i % rowSize) == 0);
		}
		Writer.var(out, tab, 0);
	}

	/**
	 * Generates OSTPISR_CFG definition depending on configuration selected.
	 * 
	 * @param out
	 */
	public abstract void genOsTPISRCfg(PrintWriter out);

	/**
	 * Generates OSTPISR_INT_LOCK_TIME_CFG definition only if budget violation
	 * or task/isr interrupt lock violation is configured.
	 * 
	 * @param out
	 */
	public abstract void genOsTPIsrIntLockTimeCfg(PrintWriter out);

	/**
	 * Generates OSTPISR_RES_LOCK_TIME_CFG definition only if budget violation
	 * or any type of ISR resource lock time violation is configured. isrs
	 * 
	 * @param out
	 */
	public abstract void genOsTPIsrResLockTimeCfg(PrintWriter out);

	/**
	 * Generates OSTPTSK_RES_LOCK_TIME_CFG definition only if alarm violation is
	 * configured
	 * 
	 * @param out
	 */
	public abstract void genOsTPTaskResLockTimeCfg(PrintWriter out);

	/**
	 * Generates OSTPIsrCfg definition depending on configuration selected.
	 * 
	 * @param out
	 */
	public abstract void genOsTPTskCfg(PrintWriter out);

	/**
	 * Generates OSTPIsrCfg definition depending on configuration selected.
	 * 
	 * @param out
	 */
	public abstract void genOsTPTskIntLockTimeCfg(PrintWriter out);

	/**
	 * Generates the actions of one schedule table. Generated data are accessed
	 * normally via entry points.
	 * 
	 * @param out
	 *            output writer
	 * @param sct
	 *            schedule table
	 */
	public abstract void genScheduleTable_actions(PrintWriter out, Element sct);

	/**
	 * Generates enable and prescaler bits for the timer. Makes sense only for
	 * channels 0,1 since prescaller is hard set for other modules.
	 * 
	 * @param tpSettings
	 */
	public abstract void genTPSettingsForTimer(Array tpSettings);

	/**
	 * Returns time delay to zero in [OS Ticks]
	 * 
	 * @param nd
	 *            ScheduleTable element
	 * @return offset
	 */
	public abstract long getAutostartOffset(Element nd);

	/**
	 * The ISR count comes from the TargetMCU attribute of the OS element, looked up through
	 * Target.
	 */
	private int getOsIsrSize() throws SysgenException{
		Element os = model.getOs();
		String targetMCU = model.getFirstValueOrDefForContainedAttWithRelPath(os, "TargetMCU");

		Target target = Target.getTarget(targetMCU);

		return target.getTargetMcu().getIsrsNumber();
	}
	
	/**
	 * Return time with resolution of the schedule table.
	 * 
	 * @param nd
	 *            ScheduleTable element
	 * @return offset
	 */
	public abstract long getSchLength(Element nd);
	
	/**
	 * EntryPoint Struct names
	 * 
	 * @param name
	 */
	public String getEPStruct(String name) {
		// E.g. name "Sct1" gives "&OSSct1_actions[0]".
		return "&OS"+name+"_actions[0]";
	}
	
	
	/**
	 * Returns the ISR name for TP STM channel 3 or another selected by user.
	 */
	public String getStmCh3IsrName() {
		return stmCh3IsrName;
	}
	
	/**
	 *  Timer priority masks
	 *  
	 * @param nOfTimers
	 */
	public String getTimerPrioMasks(int nOfTimers) {
		// nOfTimers must be 0 or 1: 0 gives an empty string, 1 the value from setTimerPrioMasks
		// (null if never set); any other value throws ArrayIndexOutOfBoundsException.
		String[] strs = { "", timerPrioMasks };
		return strs[nOfTimers];
	}

	/**
	 * Check if the configuration requires generation of the interrupt config
	 * table.
	 * 
	 * @return boolean
	 */
	public boolean isIsrCfgNotNeeded() {
		boolean isDoubleSTM = false;	
		// Cores 0 and 1 are both checked whatever the core count; the table is not needed only
		// with no system or secondary timer and no timing protection on either core, no ISRs and a
		// single core.
		for (int core=0; core<2; core++) {
			for (TimerType ttype : TimerType.SYS_SEC_TMR_TYPES) {
				isDoubleSTM |= model.timerExists(core, ttype);
			}
			isDoubleSTM |= model.tpActive(core);
		}
		
		return !isDoubleSTM && 0 == model.getIsrList().size() && model.getNumberOfCores() <= 1;
	}

	/**
	 * Violation of autostart time occurs.
	 * 
	 * @return boolean
	 */
	abstract public boolean isOSISRTPTimerAlarms(int timerNumber);

	/**
	 * Note whether budget violation is configured.
	 * 
	 * @return boolean
	 */
	public boolean isOSISRTPTimerBudget(int timerNumber) {
		// timerNumber is not used; only OSNTPBGTS decides.
		return DefOsProp.OSNTPBGTS.isInt() && DefOsProp.OSNTPBGTS.getIntValue() > 0;
	}

	/**
	 * Note whether task or ISR interrupt lock time violation is configured.
	 * 
	 * @return boolean
	 */
	public boolean isOSISRTPTimerIntLock(int timerNumber) {
		// && binds tighter than ||, so this is true when either lock time is an integer above
		// zero.
		return DefOsProp.OSNTPTSKINTLOCKTIME.isInt() && DefOsProp.OSNTPTSKINTLOCKTIME.getIntValue() > 0
				|| DefOsProp.OSNTPISRINTLOCKTIME.isInt() && DefOsProp.OSNTPISRINTLOCKTIME.getIntValue() > 0;
	}

	/**
	 * Deadline fail occurs
	 * 
	 * @return boolean
	 */
	abstract public boolean isOSISRTPTimerOVF(int timerNumber);

	/**
	 * Set user stub into the vector
	 * @param oldStub index of the stub
	 * @param newStub
	 * @param core
	 */
	public void setIsrTable(int oldStub, String newStub, int core) {
		// The core index is clamped to the last ISR table; e.g. with 2 cores and 1 table, core 1
		// writes table 0. oldStub is the position in that table.
		isrTable[Math.min(model.getIsrTableCount() - 1, core)].set(oldStub, newStub);
	}

	/**
	 * Set timer priority masks
	 * 
	 * @param s
	 *            Timer priority mask
	 */
	public void setTimerPrioMasks(String s) {
		timerPrioMasks = s;
	}

	

}
