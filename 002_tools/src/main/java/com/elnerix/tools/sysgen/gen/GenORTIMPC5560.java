/*
 * Reuses GenORTIMPC but names task stacks by symbol instead of reading them from OsTaskCfgTable.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;

public class GenORTIMPC5560 extends GenORTIMPC {
    public GenORTIMPC5560(CachedModel dnmodel) throws SysgenException {
        super(dnmodel);
    }
    
    /**
     * Both BASEADDRESS and STACK become "Os" + name + "Stack", so for task Idle this gives
     * OsIdleStack.
     */
    @Override
    protected void genORTI_Stack_Task_BASEADDRESS(OrtiWriter.OrtiObj o, int id, String name) {
        o.setAttr("BASEADDRESS", "Os" +name + "Stack");    
    }
    
    @Override
    protected void genORTI_Task_STACK(OrtiWriter.OrtiObj o, int id, String name) {
        o.setAttr("STACK", "Os" +name + "Stack");
    }

}
