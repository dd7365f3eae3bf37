/*
 * Adapts the MPC5560 checks to the MPC5633 interrupt map. The RTI and per-channel PIT sources come
 * from the same numbers as OilGenModelMPC5633. It lists the interrupt sources taken by the
 * timing-protection timer. It also extends checkISRSources: under scalability class SC2, or when
 * either OS timer uses an STM channel above 0, each ISR configured on source 201 is reported with
 * msg3155.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560.mpc5633;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.mpc5560.VerifierMPC5560;

import java.util.Vector;

import org.w3c.dom.Element;

public class VerifierMPC5633 extends VerifierMPC5560 {

	public int getRTIIrq() {		
		return 305;
	}

	public int getPITIrq(int ch) {
		// Channel 0 gives 301 and channel 3 gives 304.
		return OilGenModelMPC5633.PIT_ISR_BASE_MPC5633 + ch;
	}

	protected Vector<Integer> tpTimerIrq() {
		// The list holds three fixed hardware sources followed by OSTPSOFTINT.
		final int OSTPSOFTINT = 5;
		Vector<Integer> res = new Vector<Integer>();
		res.addElement(new Integer(200));
		res.addElement(new Integer(358));
		res.addElement(new Integer(359));
		res.addElement(new Integer(360));
		res.addElement(new Integer(OSTPSOFTINT));
		return res;
	}

	protected boolean checkISRSources(){
		boolean result = super.checkISRSources();
		Vector<Element> isrPeriodicList;
		String SC = model.getValue(os, "SCALABILITYCLASS");  	
		boolean isSTMch13Used = false;
		String timer;
		int isrPrio;


		if ( model.sysTimerExists(os) ){
			timer = model.getValue(os,"TargetMCU.SysTimer.TimerHardware");
			if ( timer.equals("STM") ){
				// The flag turns true once any STM channel above 0 is configured. The |= keeps a
				// hit from the system timer when the second timer is checked next.
				isSTMch13Used |= (int)model.getValueLong(os,"TargetMCU.SysTimer.TimerHardware.Channel") > 0;
			}
		}

		if ( model.secTimerExists(os) ){
			timer = model.getValue(os,"TargetMCU.SecondTimer.TimerHardware");
			if ( timer.equals("STM") ){
				isSTMch13Used |= (int)model.getValueLong(os,"TargetMCU.SecondTimer.TimerHardware.Channel") > 0;
			}
		}


		// Only the SCALABILITYCLASS value and the STM channel flag decide whether the ISR list is
		// scanned at all.
		if ( SC.equals("SC2") || isSTMch13Used ) {
			isrPeriodicList = model.getObjects("ISR");
			for (isrPrio = 0; isrPrio < isrPeriodicList.size(); isrPrio++) {
				Element isr = isrPeriodicList.elementAt(isrPrio);
				int irqCh = getIrqCh(isr);
				if ( irqCh == 201 ) { // an ISR on interrupt source 201 is reported
					// The &= keeps any failure already returned by super.checkISRSources and any
					// earlier ISR in the list.
					result &= OutputMessage(isr, null, msg3155 ,ModelBase.getObjName(isr),irqCh);
				}
			}	
		}		
		return result;
	}
}
