/*
 * Wraps the MPC5660 model for the S12Z target. It turns off stack alignment and extra stack space,
 * leaves ISR types out, uses fixed stack-type and alarm names, and keeps a second CachedModelS in
 * step with the definitions read from each configuration file.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;

import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

public class CachedModelS12Z extends CachedModelMPC5660V4
{
    /**
     * Gets the application and implementation definitions copied in after every readConfFile call.
     */
    private CachedModelS oilGenModelS12X = new CachedModelS();

    public CachedModelS12Z() throws ModelException
    {
        super();
        // Overrides the cell size set by the superclass constructor.
        cellSize = 1;
    }
    
    @Override
    public boolean readConfFile(final File confFile, Vector<String> includes) {
    	
    	boolean bRc = super.readConfFile(confFile, includes);

		// The definitions are passed on whether reading succeeded or not; bRc is only returned.
		oilGenModelS12X.setAppDef(getAppDef());
		oilGenModelS12X.setImplDef(getImplDef());
    	
    	return bRc;
    }
	
    @Override
    public String getStackType()
    {
        return ""; //don't retrieve implementation attribute information for S12z
    }

    @Override
    public String getOsAlarms()
    {
        return "OsAlarms"; //don't retrieve implementation attribute information for S12z
    }
    
    @Override
    protected int getStackSizeAlignment(Element taskOrIsr)
    {
        // An alignment of 1 and no addition leave stack sizes as configured.
        return 1;
    }
    
    @Override
    protected int getStackSizeAddition(Element taskOrIsr)
    {
        return 0;
    }

    /**
     * Left empty, so no ISR type entries are added to the generated array.
     */
    @Override
    public void addIsrType(final Array eltGen, final String sShortName) {
    }
    
    @Override
    protected String castToTaskType(final String sNativeValue) {
        return DataType.OSTASKTYPE.castToType(sNativeValue);
    }
    
    @Override
    public boolean isIocSetEvent(final Element eTask) {
        long iBuffSize = getValueLong(eTask, "BUFFER_LENGTH");

        // A BUFFER_LENGTH of 0 selects the buffer-event flag; any other length selects the
        // queue-event flag.
        return (iBuffSize == 0)?DefOsProp.OSIOCBUFFEREVENT.getBoolValue():DefOsProp.OSIOCQUEUEEVENT.getBoolValue();
    }
}
