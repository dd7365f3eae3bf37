package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCMPCv4;
import com.elnerix.tools.sysgen.gen.ver4.VersionCfgCV4;
import com.elnerix.tools.sysgen.model.CachedModel;

/**
 * Generates the configuration data file for a particular version of EPC platform for MPC5600 version
 * 
 */
public class GenCfgCMPC5600V4 extends GenCfgCMPC
{

	public final static String[]	CFG_C_MPC_START_PRAGMA_NAMES	= new String[] { "OSTEXT_START_SEC_CODE",
			"OS_START_SEC_CONST_UNSPECIFIED",											};
	/**
	 * The stop names list the start names in reverse, so the const section closes before the code
	 * section.
	 */
	public final static String[]	CFG_C_MPC_STOP_PRAGMA_NAMES		= new String[] { "OS_STOP_SEC_CONST_UNSPECIFIED",
			"OSTEXT_STOP_SEC_CODE",											};

	public GenCfgCMPC5600V4(CachedModel model) throws SysgenException
	{
		super(model, new VersionCfgCV4(model), new VersionCfgCMPCv4(model));
		cfgCStartPragmaNames = CFG_C_MPC_START_PRAGMA_NAMES;
		cfgCStopPragmaNames = CFG_C_MPC_STOP_PRAGMA_NAMES;
	}
}
