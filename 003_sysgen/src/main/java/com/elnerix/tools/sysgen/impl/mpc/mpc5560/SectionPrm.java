/*
 * Holds a group of memory-area sections with a PID name and two MAS values, all set once by the
 * constructor.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import java.util.Vector;

public class SectionPrm {
	Vector<GeneratorMPC5560.Sect> memAreaSects;
	public String namePID;
	public long mas2;
	public long mas3;

	SectionPrm(Vector<GeneratorMPC5560.Sect> _codeSects, String _namePID, long _mas2, long _mas3) 
	{
		memAreaSects = _codeSects;
		namePID = _namePID;
		mas2 = _mas2;
		mas3 = _mas3;
	}	
}
