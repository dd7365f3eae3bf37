/*
 * Builds the MPC5602D interrupt table with STM, PIT and eMIOS0 modules in the no-argument
 * constructor that Target.init reaches by reflection; getTimerIrq accepts only those three names
 * and looks the index up in pic.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * MPC5602D target MCU.
 */
public class TargetMcuMpc5602D extends TargetMcuMpc {

	public TargetMcuMpc5602D() {
		pic = new PlatformIsrConf(155);

		/// STM
		ModuleIsrConf stm = new ModuleIsrConf( "STM" );
		stm.registerIsrs( 0, 4, 30, false );
		pic.addModule( stm );
		
		/// PIT
		// check MPC5602D DDRM => Interrupt Sources table
		ModuleIsrConf pit = new ModuleIsrConf( "PIT" );
        pit.registerIsrs( 0, 3, 59, false );
        pit.registerIsrs( 3, 1, 127, false );
		pic.addModule( pit );
		
		/// eMIOS0
		// check MPC5602D DDRM => Interrupt Sources table
		ModuleIsrConf emios = new ModuleIsrConf( "eMIOS0" );
		// livi runs 0, 2, ..., 26 while livn runs 141 to 154, so fourteen calls each pass start
		// livi, 2 and one livn, with true; for example, livi 4 goes with livn 143.
		for( int livi = 0,livn = 141; livi < 28; livi += 2, livn++ ) {
			emios.registerIsrs( livi, 2, livn, true); 
		}
		pic.addModule( emios );
	}
	
	/** Number of ISRs. */
	public int getIsrsNumber() {
		return pic.getIsrsNumber();
	}

	/** IRQ number of the timers. */
	public int getTimerIrq( String timerType, int channelIndex ) throws SysgenException {
		if( null == timerType ) { throw new IllegalArgumentException(); }
		if( (! timerType.equals( "STM" )) &&
			(! timerType.equals( "PIT" )) &&
			(! timerType.equals( "eMIOS0" ))) {
			throw new SysgenException( MessageBase.MSG9001, timerType );
		}
		return pic.getIsr( timerType, channelIndex );
	}

}
