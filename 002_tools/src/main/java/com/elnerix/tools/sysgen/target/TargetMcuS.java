/*
 * Computes timer IRQ numbers for S-family targets by arithmetic on fixed base numbers instead of a
 * lookup table. The bases sit in protected fields, so subclasses can replace them in their
 * constructors and can override getChOffset, the per-channel step.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

public class TargetMcuS implements TargetMcu {
    private static final int OFFSET_RTI = 240;
    private static final int OFFSET_TIMOC = 238;
    private static final int OFFSET_TIMOI = 222;
    private static final int OFFSET_STIMTOI = 68;
    private static final int OFFSET_STIMOC = 84;
    private static final int OFFSET_PIT0 = 122;
    private static final int OFFSET_PIT1 = 94;
    private static final int OFFSET_MDC = 202;

    protected int rtiOffset = OFFSET_RTI;
    protected int timocOffset = OFFSET_TIMOC;
    protected int timoiOffset = OFFSET_TIMOI;
    protected int mdcOffset = OFFSET_MDC;
    protected int stimtoiOffset = OFFSET_STIMTOI;
    protected int stimocOffset = OFFSET_STIMOC;
    protected int pit0Offset = OFFSET_PIT0;
    protected int pit1Offset = OFFSET_PIT1;
    
    /**
     * Step of two per channel, so TIMOC channel 3 gives 238 - 6 = 232.
     */
    protected int getChOffset(int ch)
	{
		return (ch * 2);
	}
	
	@Override
	public int getTimerIrq(String timerName, int channel) throws SysgenException
	{
		// No explicit null check precedes this, so a null timerName fails here with
		// NullPointerException.
		if (timerName.equals("RTI"))
		{
			return rtiOffset;
		}
		else if (timerName.equals("TIMOC"))
		{
			return timocOffset - getChOffset(channel);
		}
		else if (timerName.equals("TIMTOI"))
		{
			return timoiOffset;
		}
		else if (timerName.equals("MDC"))
		{
			return mdcOffset;
		}
		else if (timerName.equals("PIT"))
		{
			// Channels 0 to 3 count down from pit0Offset via getChOffset, so channel 2 gives 122 -
			// 4 = 118. Higher channels count down from pit1Offset with a fixed step of two that
			// ignores any getChOffset override, so channel 5 gives 94 - 2 = 92.
			if (channel < 4)
			{
				return pit0Offset - getChOffset(channel);
			}
			else
			{
				return pit1Offset - (channel - 4) * 2;
			}
		}
		else if (timerName.equals("STIMOC"))
		{
			return stimocOffset - getChOffset(channel);
		}
		else if (timerName.equals("STIMTOI"))
		{
			return stimtoiOffset;
		}
		else
		{
			throw new SysgenException(MessageBase.MSG9001, timerName);
		}
	}
	
	/**
	 * This family gives no ISR count, so the call always throws MSG9015.
	 */
	@Override
	public int getIsrsNumber() throws SysgenException {
		throw new SysgenException(MessageBase.MSG9015);
	}
}
