/*
 * Keeps module ISR configurations by module name and looks up the ISR for a module's channel,
 * reporting an unknown module or a failed channel lookup as a SysgenException.
 */
package com.elnerix.tools.sysgen.intc;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

import java.util.HashMap;

public class PlatformIsrConf {
	
	private HashMap<String, ModuleIsrConf> _modulesMap;
	private int _isrsNumber;
	
	public PlatformIsrConf(int isrsNumber) {
		if (isrsNumber < 1) {
			throw new IllegalArgumentException();
		}
		_modulesMap = new HashMap<String, ModuleIsrConf>();
		_isrsNumber = isrsNumber;
	}
	
	public int getIsrsNumber() {
		return _isrsNumber;
	}
	
	public ModuleIsrConf addModule(ModuleIsrConf moduleConf) {
		// Adding a name again replaces the earlier module, which is returned; null means the name
		// was new.
		return _modulesMap.put(moduleConf.getModuleName(), moduleConf);
	}

	public int getIsr(String module, int chan) throws SysgenException {
		if (null == module) {
			throw new IllegalArgumentException();
		}
		ModuleIsrConf moduleIsrConf = _modulesMap.get(module);
		if (null == moduleIsrConf) {
			throw new SysgenException(MessageBase.MSG9001, module);
		}
		try {
			return moduleIsrConf.getIsr(chan);
		} catch (Exception e) {
			// Wraps the lookup failure and keeps it as the cause.
			throw new SysgenException(e, MessageBase.MSG9000, chan, module);
		}
	}
}
