package com.elnerix.tools.sysgen.calc;

import java.util.Vector;

import org.w3c.dom.Element;

/** 
 * The Calculator class implements the interface for calculating interrupts 
 * and priorities, all multi-core associated items. It also calculates link section
 * addresses, stack and timer data.
 * ISRs, tasks and timing protection requests are collected over all cores.
 *
 */
public class CalculatorSC66734V4 extends CalculatorMPCV4
{

	/**
	 * Retrieves the ISRs of Category 2 of all cores; the core argument is ignored.
	 * @return The vector of ISR Elements. 
	 */
	@Override
	protected Vector<Element> getCat2IsrsForCore(int core) 
	{
		// Category 2 ISRs of every core are merged in core order; with zero cores the result is
		// empty.
		Vector<Element> isrs2 = new Vector<Element>();
		
		for(int i = 0; i < model.getNumberOfCores(); i++)
			isrs2.addAll(model.getIsrsForCore(i, 2));
		
		return isrs2;
	}	

	@Override
	protected Vector<Element> getTPTaskForCore(int core) 
	{
		Vector<Element> tasks = new Vector<Element>();
		
		for(int i = 0; i < model.getNumberOfCores(); i++)
		{		
			// Every TASK of every core is returned, whatever the core argument is.
			tasks.addAll(model.getObjsByTypeForCore("TASK", i));
		}
		
		return tasks;
	}		
	
	@Override
	protected boolean tpRequested(int core)
	{
		boolean tp = false;
		
		// True as soon as any core requests timing protection, and the core argument is ignored.
		// With zero cores the result is false.
		for(int i = 0; i < model.getNumberOfCores(); i++)
		{
			if (model.isTPRequestedOnCore(i))
			{
				tp = true;
				break;
			}
		}
		
		return tp;
	}
}
