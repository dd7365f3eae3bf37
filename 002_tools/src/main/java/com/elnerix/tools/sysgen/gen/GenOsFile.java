package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.PrintWriter;

/**
 * The super class for generating an OS configuration file.
 */
public abstract class GenOsFile {

    protected static final String FILL_PATTERN = "0x55555555";
    protected CachedModel oilModel = null;
    protected String fileDesc;

    public GenOsFile(CachedModel model){
        oilModel = model;
        // Every new generator resets the static Writer state before it writes anything.
        Writer.reset();
    }

    /**
     * The header comment always comes first, before the subclass output.
     */
    public void generate(SgWriter out) throws SysgenException {
        Messages.printFileHeaderComment(out, oilModel, fileDesc);
        generateOsFile(out);
    }

    protected abstract void generateOsFile(PrintWriter out) throws SysgenException;

    /**
     * The TCB is used unless fast termination is on and OSRESOURCE is not set.
     */
    protected boolean isUseTcb(){
    	// With fast termination off this is true whatever OSRESOURCE holds.
    	return !oilModel.isFastTerm() || DefOsProp.OSRESOURCE.getBoolValue();
    }

}
