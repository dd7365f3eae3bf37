/*
 * Shared constants for license feature names and versions, default output file names, and the
 * build number used when none can be read.
 */
package com.elnerix.tools.sysgen;

public interface SysgenConstants
{
	/**
	 * Prefixed to a release's feature to form its license feature name.
	 */
	static final String AUTOSAR_OS_SG_PREFIX = "AUTOSAROS_SG_";
	static final String AUTOSAR_OS_ORTI = "AUTOSAROS_ORTI";
	static final String AUTOSAR_PREF = "AUTOSAR_";
	static final String AUTOSAR_OS_ALL_TARGETS = "AUTOSAROS_ALLTARGETS";

	static final String UNIT_TEST = "unit.test";

	static final String SYSGEN_PROPERTIES_CLASS_NAME = "com.elnerix.tools.props.SysgenProperties";

	static final String MESSAGES_CLASS_NAME = "com.elnerix.tools.sysgen.msg.MessageBase";

	/**
	 * License versions used for the ORTI check and the all-targets fallback.
	 */
	static final String ORTI_LICENSE_VERSION = "2.0";
	static final String ALLTARGETS_LICENSE_VERSION = "1.0";

	static final String DEF_OS_MEM_MAP_H = "Os_memmap.h";
	static final String DEF_IOC_H = "Ioc.h";

	static final String DEF_OS_PROP_H = "Os_prop.h";
	static final String DEF_OS_CFG_H = "Os_cfg.h";
	static final String DEF_OS_CFG_C = "Os_cfg.c";

	static final String DEF_ORT_EXT = ".ort";

	/**
	 * Value of the build number when none can be read; the version logo prints it as "0000".
	 */
	static final int INVALID_BLD = 0;

	static final String DEF_INCL_PTH_VAR_NAME = "OSB_INCLUDE_DIR";

}
