package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * MPC5604P target MCU.
 */
public class TargetMcuMpc5604P extends TargetMcuMpc {

	public TargetMcuMpc5604P() {
		// 222 is the ISR count that getIsrsNumber() reports for this MCU.
		pic = new PlatformIsrConf(222);
		
		/// STM
        // check MPC5604P DDRM => Interrupt Sources table
        ModuleIsrConf stm = new ModuleIsrConf( "STM" );
        stm.registerIsrs( 0, 4, 30, false );
        pic.addModule( stm );
        
        /// PIT
        // check MPC5604P DDRM => Interrupt Sources table
        ModuleIsrConf pit = new ModuleIsrConf( "PIT" );
        // PIT indices 0..2 give 59..61, then index 3 jumps to 127.
        pit.registerIsrs( 0, 3, 59, false );
        pit.registerIsrs( 3, 1, 127, false );
        pic.addModule( pit );
            
        /// eTimer0
        // check MPC5604P DDRM => Interrupt Sources table
        ModuleIsrConf etimer0 = new ModuleIsrConf( "eTimer0" );
        // eTimer0 channels 0..5 give 157..162.
        etimer0.registerIsrs( 0, 6, 157, false );
        pic.addModule( etimer0 );
        
        /// eTimer1
        // check MPC5604P DDRM => Interrupt Sources table
        ModuleIsrConf etimer1 = new ModuleIsrConf( "eTimer1" );
        // eTimer1 channels 0..5 give 168..173, leaving a gap after eTimer0's 162.
        etimer1.registerIsrs( 0, 6, 168, false );
        pic.addModule( etimer1 );
	}

	/** IRQ number of the timers. */
	public int getTimerIrq( String timerType, int channelIndex ) throws SysgenException {
		if( null == timerType ) { throw new IllegalArgumentException(); }
        // Both eTimer modules are accepted here, unlike the 5602P and 5604E.
        if( (! timerType.equals( "STM" )) &&
            (! timerType.equals( "PIT" )) &&
            (! timerType.equals( "eTimer0" )) &&
            (! timerType.equals( "eTimer1" ))) {
            throw new SysgenException( MessageBase.MSG9001, timerType );
        }       
        return pic.getIsr( timerType, channelIndex );
	}

}
