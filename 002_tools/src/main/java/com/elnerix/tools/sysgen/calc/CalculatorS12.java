package com.elnerix.tools.sysgen.calc;

import java.util.Vector;

import org.w3c.dom.Element;

public class CalculatorS12 extends CalculatorS
{
	/**
	 *   =============    Overriding of the methods of CalculatorS   =============
	 **/
	@Override
	protected long analyzeISRPriorities(final Vector<Element> prioritiesVect,
									 	final long initialPriority)
	{		
		// Not all the prioritiesVect.size() check below depends on this; used is set on every
		// call, whether the list is empty or not.
		used = true;
		
		// A non-empty list gives -1. An empty list returns initialPriority unchanged, so no
		// priorities are used up.
		if (0 != prioritiesVect.size())
			/*
			 *  Category 2 ISRs are not defined for S12.
			 **/		
			return -1; // Error has occur. Any number would be OK here.
		else
			return initialPriority; 
	}	
}
