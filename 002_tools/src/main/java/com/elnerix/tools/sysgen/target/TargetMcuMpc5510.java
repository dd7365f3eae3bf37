/*
 * Builds the MPC5510 interrupt table: the public no-argument constructor, which Target.init
 * reaches by reflection, fills the inherited pic with five named timer modules, and getTimerIrq
 * checks a name against those same five before asking pic for a channel's number.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * MPC5510 target MCU.
 */
public class TargetMcuMpc5510 extends TargetMcuMpc {

	public TargetMcuMpc5510() {
		pic = new PlatformIsrConf(294);
		/// FIT
		ModuleIsrConf fit = new ModuleIsrConf( "FIT" );
		fit.registerIsr( 6 );
		pic.addModule( fit );
		/// DEC
		ModuleIsrConf dec = new ModuleIsrConf( "DEC" );
		dec.registerIsr( 7 );
		pic.addModule( dec );
		/// eMIOS
		ModuleIsrConf emios = new ModuleIsrConf( "eMIOS" );
		emios.registerIsrs( 0, 24, 58, false );
		pic.addModule( emios );
		/// PIT_RTI
		ModuleIsrConf pit_rti = new ModuleIsrConf( "PIT_RTI" );
		pit_rti.registerIsr( 148 );
		pic.addModule( pit_rti );
		/// PIT
		ModuleIsrConf pit = new ModuleIsrConf( "PIT" );
		pit.registerIsrs( 1, 8, 149, false );
		pic.addModule( pit );
	}

	public int getTimerIrq( String timerType, int channelIndex ) throws SysgenException {
		if( null == timerType ) { throw new IllegalArgumentException(); }
		// The match is case-sensitive and must list exactly the names given to ModuleIsrConf
		// above; a module added in only one of the two places is either rejected here or never
		// reachable.
		if( (! timerType.equals( "FIT" )) &&
				(! timerType.equals( "DEC" )) &&
				(! timerType.equals( "eMIOS" )) &&
				(! timerType.equals( "PIT_RTI" )) &&
				(! timerType.equals( "PIT" ))) {
			throw new SysgenException( MessageBase.MSG9001, timerType );
		}
		return pic.getIsr( timerType, channelIndex );
	}

}
