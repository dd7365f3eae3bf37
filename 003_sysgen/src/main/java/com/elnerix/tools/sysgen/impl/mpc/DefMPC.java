/*
 * Holds three compiler-selection defines with empty descriptions and inherits every OS property
 * define through DefOsPropMPC.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.sysgen.target.Define;

/**
 * <p>Description: compiler defines for the MPC platform</p>
 *
 */
public class DefMPC extends Define implements DefOsPropMPC{
	public DefMPC(){
	}

	public static final Def OSCWPPC  = new Def("OSCWPPC", "");
	public static final Def OSDIABPPC  = new Def("OSDIABPPC", "");
	public static final Def OSGHSPPC  = new Def("OSGHSPPC", "");
}
