/*
 * Enumerates the supported major versions, each holding a text image ("v2", "v3", "v4") that
 * toString returns; getEpcVersion maps such text back to its constant, throwing on null or unknown
 * input.
 */
package com.elnerix.tools.sysgen.cnsts;

//  valid AS versions
public enum AutosarVer
{
	V2("v2"),
	V3("v3"),
	V4("v4");
	
	public enum AutosarMinorVer
	{
		M0,
		M1,
		M2,
		M3
	};
	
	private String		_verImage;
	private static String	VERSION_ERROR = "Unsupported version %s";
	
	public static AutosarVer getEpcVersion(String version)
	{
			AutosarVer ver = null;
			if (null == version)
				throw new IllegalArgumentException();

			for (AutosarVer v : values()) {
				// The match is exact and case-sensitive, so "V3" finds nothing and the method
				// throws.
				if (v.toString().equals(version)) {
					ver = v;
					break;
				}
			}

			if (null == ver)
				throw new IllegalArgumentException(String.format(VERSION_ERROR, version));
			return ver;

	}
	
	AutosarVer(String verImage)
	{
		if (verImage == null)
			throw new IllegalArgumentException();
		_verImage = verImage;
	}
	
	public String toString()
	{
		return _verImage;
	}
	
}
