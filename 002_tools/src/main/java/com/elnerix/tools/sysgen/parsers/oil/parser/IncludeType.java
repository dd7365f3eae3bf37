package com.elnerix.tools.sysgen.parsers.oil.parser;

/**
 * Enumerates the recognised types of #include
 */
public enum IncludeType
{
	/**
	 * Indicates #include is of angle bracket form, e.g. #include <sample.oil>
	 */
	ANGLE_BRACKET_FORM,

	/**
	 * Indicates #include is of quoted form, e.g. #include "sample.oil"
	 */
	QUOTED_FORM;
}
