/*
 * Builds the MPC5567 interrupt table in the no-argument constructor that Target.init instantiates
 * by reflection, then serves getTimerIrq for FIT, DEC and eMIOS from pic.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * MPC5567 target MCU.
 */
public class TargetMcuMpc5567 extends TargetMcuMpc {

	public TargetMcuMpc5567() {
		pic = new PlatformIsrConf(361);
		
		/// FIT
		ModuleIsrConf fit = new ModuleIsrConf( "FIT" );
		fit.registerIsr( 6 );
		pic.addModule( fit );
		
		/// DEC
		ModuleIsrConf dec = new ModuleIsrConf( "DEC" );
		dec.registerIsr( 7 );
		pic.addModule( dec );
		
		/// EMIOS
		ModuleIsrConf emios = new ModuleIsrConf( "eMIOS" );
		// Both eMIOS calls run before addModule, so the module is complete when pic receives it.
		emios.registerIsrs( 0, 16, 51, false );
		emios.registerIsrs( 16, 8, 202, false );
		pic.addModule( emios );
	}
	
	public int getTimerIrq( String provider, int index ) throws SysgenException {
		if( null == provider ) { throw new IllegalArgumentException(); }
		if( (! provider.equals( "FIT" )) && 
			(! provider.equals( "DEC" )) &&
			(! provider.equals( "eMIOS" ))) {
			throw new SysgenException( MessageBase.MSG9001, provider );
		}
		// Only the module name is checked here; whether the index was registered is left to
		// pic.getIsr.
		return pic.getIsr( provider, index );
	}

}
