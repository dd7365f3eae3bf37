package com.elnerix.tools.sysgen.calc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.model.Values;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.target.timers.Timer;

import java.util.Vector;

import org.w3c.dom.Element;

/** 
 * The CalculatorS12Z class implements the interface for calculating interrupts 
 * and priorities, all multi-core associated items. It also calculates link section
 * addresses, stack and timer data. Timer related calculations are delegated
 * to a CalculatorS instance.
 *
 */
public class CalculatorS12Z extends CalculatorMPC5660V4
{
	/**
	 * The timer-related overrides below forward to this delegate, so timers follow CalculatorS
	 * rules rather than the inherited ones.
	 */
	CalculatorS calculatorS = new CalculatorS();

	/**
	 * Initializes the delegate calculator and then this calculator
	 * with the given model.
	 * 
	 * @param model The loaded OIL description with all local
	 *     links resolved.
	 * @throws ModelException
	 */
	@Override
	public void init(CachedModel model) throws ModelException
	{
		// The delegate gets the same model before this calculator is initialized, so it is ready
		// before super.init runs.
		calculatorS.init(model);
		super.init(model);
	}	
	
	/**
	 * Left empty so that no global prescaler references are added for this target.
	 */
	@Override
	protected void addGlobalPrescalerRef(Vector <String> prescNames, Timer timer)
	{
	}

	@Override
	protected boolean checkScValue(Values.ScalClass scVal) throws SysgenException
	{
		boolean res = true;
		
		// Only scalability class SC1 is accepted. Any other class reports MSG3174 with the
		// configured TargetMCU.
		if (scVal != Values.ScalClass.SC1)
		{
			String targetMcu =
				model.getFirstValueOrDefForContainedAttWithRelPath(os,
																   "TargetMCU");										   		

			// The return value of outputMessage decides whether the check passes.
			res = Messages.outputMessage(Release.getCurrentRelease().getModel(),
										 os,
										 null,
										 MessageBase.MSG3174,
										 targetMcu);
		}
		
		return res;
	}
	
	
	/**
	 * From here on every timer method is a plain forward to calculatorS, with no extra
	 * handling.
	 */
	@Override
	protected double getSysFreq() throws ModelException
	{
		return  calculatorS.getSysFreq();
	}
	
	@Override
	protected void initTimers(String timerName) throws SysgenException
	{
		calculatorS.initTimers(timerName);
	}

	@Override
	public boolean setTimerSpecific(Timer timer, Element obj)
	{
		return calculatorS.setTimerSpecific(timer, obj);
	}	
	
	@Override
	protected boolean setTpTimerSpecific(Timer timer, Element obj)
	{
		return calculatorS.setTpTimerSpecific(timer, obj);
	}		
	
	@Override
	protected Timer getTimerDefinition(String connectionName,
									   String connectorName,
									   Element tmrElement,
									   long irqNumber)
	{
		return calculatorS.getTimerDefinition(connectionName,
												  connectorName,
												  tmrElement,
												  irqNumber);
	}

	@Override
	protected void storeTimerData(String timerName,
								  Timer timer,
								  Vector<Timer> timerVector)
	{
		calculatorS.storeTimerData(timerName, timer, timerVector);
	}	
	
	@Override
	protected void calculateAllParams(Vector<Timer> timerList) throws SysgenException
	{
		calculatorS.calculateAllParams(timerList);
	}
	
	@Override
	protected boolean checkTimers()
	{
		return calculatorS.checkTimers();
	}
}
