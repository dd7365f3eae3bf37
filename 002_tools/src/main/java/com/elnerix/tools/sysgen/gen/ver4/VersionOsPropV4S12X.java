/*
 * S12X variant of the version-4 generator: it reports IOC events separately for buffers and queues
 * and uses a base priority one lower.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.gen.GenOsProp;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;

public class VersionOsPropV4S12X extends VersionOsPropV4
{
    public VersionOsPropV4S12X(CachedModel model, GenOsProp genOsProp)
    {
        super(model, genOsProp);
    }

    /**
     * This leaves OSIOCSETEVENT false.
     */
    protected void genIocEvent(boolean eventBuffer, boolean eventQueue)
    {
        DefOsProp.OSIOCBUFFEREVENT.setValue(eventBuffer);
        DefOsProp.OSIOCQUEUEEVENT.setValue(eventQueue);

    }

    protected int getBasePrio()
    {
        return super.getBasePrio() - 1;

    }

}
