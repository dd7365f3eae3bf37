package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.intc.ModuleIsrConf;
import com.elnerix.tools.sysgen.intc.PlatformIsrConf;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * MPC5606S target MCU.
 */
public class TargetMcuMpc5606S extends TargetMcuMpc {

	public TargetMcuMpc5606S() {
		// 207 is the ISR count that getIsrsNumber() reports for this MCU.
		pic = new PlatformIsrConf(207);
		
		/// STM
        // check MPC5606S DDRM => Interrupt Sources table
        ModuleIsrConf stm = new ModuleIsrConf( "STM" );
        stm.registerIsrs( 0, 4, 30, false );
        pic.addModule( stm );
        
        /// PIT
        // check MPC5606S DDRM => Interrupt Sources table
        ModuleIsrConf pit = new ModuleIsrConf( "PIT" );
        pit.registerIsrs( 0, 3, 59, false );
        pit.registerIsrs( 3, 1, 127, false );
        pic.addModule( pit );
        
        /// eMIOS-0
        // check MPC5606S DDRM => Interrupt Sources table
        ModuleIsrConf emios0 = new ModuleIsrConf( "eMIOS0" );
        // Only channels 8..23 are registered: 8-9 give 141, up to 22-23 giving 148. Channels 0..7
        // have no entry.
        for( int livi=8,livn=141; livi < 24; livi += 2, livn++ ) {
        	emios0.registerIsrs( livi, 2, livn, true); // odd isrs are DMA
        }
        pic.addModule( emios0 );
        
        /// eMIOS-1
        // check MPC5606S DDRM => Interrupt Sources table
        ModuleIsrConf emios1 = new ModuleIsrConf( "eMIOS1" );
        // eMIOS1 registers only channels 16..23: 16-17 give 157, up to 22-23 giving 160.
        for( int livi=16,livn=157; livi < 24; livi += 2, livn++ ) {
        	emios1.registerIsrs( livi, 2, livn, true); // odd isrs are DMA
        }
        pic.addModule( emios1 );        
	}

	/** IRQ number of the timers. */
	public int getTimerIrq( String timerType, int channelIndex ) throws SysgenException {
		if( null == timerType ) { throw new IllegalArgumentException(); }
        // The name must match a registered module exactly. Any other name fails with MSG9001.
        if( (! timerType.equals( "STM" )) &&
            (! timerType.equals( "PIT" )) &&
            (! timerType.equals( "eMIOS0" )) &&
            (! timerType.equals( "eMIOS1" ))) {
            throw new SysgenException( MessageBase.MSG9001, timerType );
        }       
        return pic.getIsr( timerType, channelIndex );
	}

}
