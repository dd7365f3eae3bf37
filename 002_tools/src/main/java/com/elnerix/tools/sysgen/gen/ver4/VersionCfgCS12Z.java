package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;

public class VersionCfgCS12Z extends VersionCfgCMPCv4 {
    
    /** Constant for RE OSSCENT comment.*/
    public static final String TASK_TO_START_OR_TO_SET_EVENT = "Task to start or to set Event";
    
    /** Constant for RE OSSCENT comment.*/
    public static final String EVENT_FOR_TASK_REM =
          "if event==0 alarm activates task else it sets event for this task";

    public VersionCfgCS12Z(CachedModel model) throws SysgenException {
        // Uses the two-argument constructor with false.
        super(model,false);
        
        // This target adds the rcvAppMask field to every IOC info entry.
        isGenRcvAppMask = true;
    }
   
	/**
	 * No-op, so no ISR table index is recorded for S cores.
	 */
	@Override
	public void setIsrTable(int intNum, String index, int core){
		//handled by TP table for S cores 
	}
	
	@Override
	protected void setIsrTable(Array ar, int index) {
		//handled by TP table for S cores 
	}
	

    /** {@inheritDoc} */
    @Override
    protected void addSctAction(String task, String event, Array ar) {
        // The task id is always written. The event field follows only when OSSCTSETEVENT is set,
        // and a null event becomes "0".
        ar.add(model.getTaskId(task), TASK_TO_START_OR_TO_SET_EVENT);
        if (DefOsProp.OSSCTSETEVENT.getBoolValue()) {
            String e = "0";
            if(event!=null)
               e = event;
            ar.add(e, EVENT_FOR_TASK_REM);
        }
    }
      
    /** {@inheritDoc} */
    @Override
    protected void addOffset(long offSet, Array ar) {
        // Do Nothing on this CPU. Handled by Timing Protection
    }
    /** {@inheritDoc} */
    @Override
    protected void addIsrCategory(String value, Array ar){
        // Do Nothing on this CPU. Handled by Timing Protection
    }
}
