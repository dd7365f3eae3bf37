package com.elnerix.tools.sysgen.check;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.TimerType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/** 
 * An abstract class to check two OSEK configurations after calculation 
 * for configurations compatibility.
 * 
 */
public abstract class CheckConfigs
{

	/** The model we're generating with (AutoGen.osConfFile). */
	protected Release _baseVersion;
	
	/** The model to compare with (AutoGen.compConfFile). */
	protected Release _compVersion;
	
	/** Return IRQ value for given core and timer type. 
	 *
	 * @param model	The model to get Timer IRQ value.
	 * @param core    The id for the core on which user will
	 * 				get the IRQ for the timer. 
	 * @param type	The type of the timer.
	 * @return    int The IRQ for the given core and timer type.
	 * @throws SysgenException
	 */
	public abstract int timerIrq(CachedModel model, int core, String type) throws SysgenException;
	
	/** 
	 * Collision check for memory regions for two OSEK configurations.
	 * Implementation depends on CPU architecture.
	 * 
	 * @return false if at least on collision was detected otherwise true.
	 */
	public abstract boolean checkMemRanges();
	
	/**
	 * A constructor.
	 * 
	 * @param baseVersion
	 */
	public CheckConfigs(Release baseVersion)
	{
		_baseVersion = baseVersion;
	}

	/**
	 * Set compared version information.
	 * 
	 * @param compVersion
	 */
	public void setComp(Release compVersion)
	{
		_compVersion = compVersion;
	}

	/** 
	 * Collision check for two OSEK configurations.
	 * 
	 * @return true if configs are successfully verified and false if not.
	 */
	public boolean check() throws SysgenException
	{
		boolean result = true;
		
		CachedModel osEkModel = _baseVersion.getModel();
		CachedModel compEkModel = _compVersion.getModel();

		// The compared configuration must generate first. If it fails, MSG9059 is reported and
		// none of the checks run.
		if (!_compVersion.generate())
		{			
			Messages.outputMessage(MessageBase.MSG9059, AutoGen.compConfFile);
			
			return false;
		}

		Messages.println("\n=== Comparing OS configurations " + AutoGen.osConfFile + " vs " + AutoGen.compConfFile + " ===");
		Messages.println();		
		
		//
		// ------- Run checks -------
		//
		result &= 	checkMemRanges() &
					checkIrqNumber(osEkModel, compEkModel) &
					checkTimerModules(osEkModel, compEkModel);

		//
		// -- check MASTER_CORE -- 
		// 
		long masterCoreBase = osEkModel.getContainedAttValue(osEkModel.getOs(), "MasterCore", 0);
		// The checks above are joined with & rather than &&, so each one runs and reports its
		// collisions even after an earlier one fails.
		long masterCoreComp = compEkModel.getContainedAttValue(compEkModel.getOs(), "MasterCore", 0);
		// Both configurations naming the same master core is a conflict.
		if (masterCoreBase == masterCoreComp)
		{
			Messages.outputMessage(baseLocation(osEkModel, osEkModel.getOs(), "MasterCore"),
								   MessageBase.MSG9051,
								   "MasterCore",
								   masterCoreBase,
					   			   "MasterCore",
								   compLocation(compEkModel, compEkModel.getOs(), "MasterCore"));
			
			result = false;
		}
		
		return result;
	}

	/** 
	 * Collision check for the timer modules used in two OSEK configurations.
	 * 
	 * @param osEkModel base OSEK model object
	 * @param compEkModel compared OSEK model object
	 * @return true if configs are successfully verified and false if not.
	 */
	private boolean checkTimerModules(CachedModel osEkModel,
									  CachedModel compEkModel)
	{
		boolean result = true;

		List base_timers = osEkModel.getValidTimers(
									TimerType.TIMING_PROT,
									TimerType.SYSTEM,
									TimerType.SECOND);
		
		List comp_timers = compEkModel.getValidTimers(
									TimerType.TIMING_PROT,
									TimerType.SYSTEM,
									TimerType.SECOND);

		// Every base timer is compared with every compared timer. Matching TimerHardware names are
		// a collision, ignoring case, and each matching pair is reported separately.
		for (Element baseElement: (List<Element>)base_timers){
			Element timerHW = BaseModel.getFirstContainedAttByName(baseElement, "TimerHardware");
			String base_hw = BaseModel.getAttValue(timerHW);
			for (Element compElement: (List<Element>)comp_timers){
				timerHW = BaseModel.getFirstContainedAttByName(compElement, "TimerHardware");
				String comp_hw = BaseModel.getAttValue(timerHW);
				if (base_hw.equalsIgnoreCase(comp_hw)){
					Messages.outputMessage(baseLocation(osEkModel, baseElement, "TimerHardware"),
										   MessageBase.MSG9050,
										   BaseModel.getAttName(baseElement),
										   base_hw,
										   BaseModel.getAttName(compElement),
										   compLocation(compEkModel, compElement, "TimerHardware"));

					result = false;
				}
			}
		}
			
		return result;
	}

	/**
	 * Prepare the ArrayList with all used IRQ in the model.
	 *
	 * @param model The model to prepare IRQ ArrayList.
	 * @return ArrayList with IRQ info
	 * @throws SysgenException 
	 */
	private ArrayList<ISRInfo> createIrqList(CachedModel model) throws SysgenException
	{
		ArrayList<ISRInfo> irqList = new ArrayList<ISRInfo>();

		for (Element isr: model.getCat1Isrs())
		{
			String isrName = BaseModel.getObjName(isr);
			long irqNumber = model.getIrqNumber(isr);
			irqList.add(new ISRInfo(isrName, isr, irqNumber));
		}

		for (Element isr: model.getCat2Isrs())
		{
			String isrName = BaseModel.getObjName(isr);
			long irqNumber = model.getIrqNumber(isr);
			irqList.add(new ISRInfo(isrName, isr, irqNumber));
		}

		// These names are indexed in parallel with TimerType.SYS_SEC_TMR_TYPES. Both must keep the
		// same order, and that array must not be longer than this one.
		String [] sysTimers = {"SystemTimer", "SecondTimer"};

		for (int core = 0; core < model.getNumberOfCores(); ++core)
		{
			for (int j = 0; j < TimerType.SYS_SEC_TMR_TYPES.length; ++j)
			{
				TimerType ttype = TimerType.SYS_SEC_TMR_TYPES[j];
				
				// Timer types that are not configured on this core add no entry.
				if (!model.timerExists(core, ttype))
					continue;
				
				// The name is the timer prefix followed by the core name, for example
				// "SystemTimer" + Model.CORE_NAMES[0].
				String timerName = sysTimers[j] + Model.CORE_NAMES[core];
				long irqNumber = timerIrq(model, core, ttype.toString());
				Element timer = model.getTimer(core, ttype);
				irqList.add(new ISRInfo(timerName, timer, irqNumber));
			}
		}
		
		for (int core = 0; core < model.getNumberOfCores(); ++core)
		{
			// Only cores with an IOC callback application get an entry.
			if (model.getFirstIocCallbackApp(core) == null)
				continue;

			// For core 1 this gives "IocCallbackIsrIdCore1".
			String iocCallbackInstanceName = "IocCallbackIsrId" + "Core" + core;
			Element iocCallbackIsr = BaseModel.getFirstContainedAttByName(model.getOs(), iocCallbackInstanceName);
			long irq = model.getIocCallbackIsr(core);
			irqList.add(new ISRInfo(iocCallbackInstanceName, iocCallbackIsr, irq));
		}
		
		return irqList;
	}

	/** Collision check for IRQ used in two OSEK configurations.
	 *
	 * @return true if configs are successfully verified and false if not.
	 * @throws SysgenException 
	 */
	private boolean checkIrqNumber(CachedModel baseModel,
								   CachedModel compModel) throws SysgenException
	{
		boolean result = true;

		ArrayList<ISRInfo> base_irq_list = createIrqList(baseModel);
		ArrayList<ISRInfo> comp_irq_list = createIrqList(compModel);

		for (ISRInfo baseIsrInfo: base_irq_list)
		{
			for (ISRInfo compIsrInfo: comp_irq_list)
			{
				// irq is a boxed Long, so equals compares values. With == only values inside the
				// Long cache would match. Only IRQs across the two configurations are compared,
				// and each matching pair gives its own message.
				if (compIsrInfo.irq.equals(baseIsrInfo.irq))
				{
					Messages.outputMessage(baseLocation(baseModel, baseIsrInfo.isr, baseIsrInfo.name),
										   MessageBase.MSG9052,
										   baseIsrInfo.name,
										   baseIsrInfo.irq,
										   compIsrInfo.name,
										   compLocation(compModel, compIsrInfo.isr, compIsrInfo.name));
					
					result = false;
				}
			}
		}

		return result;
	}
	
	/** Get the an OSEK artifact location string from the comparison model.
	 *
	 * @param model The model to create location string. 
	 * @param element The target object.
	 * @param Att The definition to restrict location string.
	 * @return The string that describes the location of the object.
	 */
	static String compLocation(CachedModel model, Element element, String Att){
		String location  = Messages.getLocation(model, element, Att);
		// Without a known location the message names the compared configuration file instead.
		if (location != null)
			return "at " + location;
		else
			return "for " + AutoGen.compConfFile;
	}

	/** Get the an OSEK artifact location string from the base model.
	 *
	 * @param model The model to create location string. 
	 * @param element The target object.
	 * @param Att The definition to restrict location string.
	 * @return The string that describes the location of the object.
	 */
	static String baseLocation(CachedModel model, Element element, String Att){
		String location  = Messages.getLocation(model, element, Att);
		// Without a known location the base configuration file name is used as the prefix.
		if (location != null)
			return location + ":";
		else
			return AutoGen.osConfFile + ":";
	}

	/**
	 * The auxiliary class to hold IRQ info.
	 */
	static class ISRInfo
	{
		public String name;
		public Element isr;
		/**
		 * Kept boxed because the constructor receives long values through autoboxing; compare with
		 * equals.
		 */
		public Long irq;
		
		ISRInfo(String name, Element isr, Long irq)
		{
			this.name = name;
			this.isr = isr;
			this.irq = irq;
		}
	}
}
