/*
 * Attribute value types, each carrying the upper-case text image that toString returns instead of
 * the constant name.
 */
package com.elnerix.tools.sysgen.model.xml;

/**
 * Extended attribute type definitions.
 */
public enum AttType {
	
	ATT_UINT32("UINT32"),
	ATT_INT32("INT32"),
	ATT_UINT64("UINT64"),
	ATT_INT64("INT64"),
	ATT_INT("INT"),
	ATT_ENUM("ENUM"),
	ATT_STRING("STRING"),
	ATT_BOOLEAN("BOOLEAN"),
	ATT_REF("REF");
	
	private String _image;
    
	/**
	 * Matches the image, not the constant name: "UINT32" yields ATT_UINT32, while "ATT_UINT32" or
	 * unknown text yields null, and a null argument throws NullPointerException.
	 */
	public static AttType getEnumValueOf(String asString) {
		
		AttType type = null;
		
		for ( AttType t : AttType.values() ) {
			
			if ( asString.equals(t.toString()) ) {
				
				type = t;
				break;
			}
		}
		
		return type;
	}
	
	AttType(String image)
    {
        _image = image;
    }


	public String toString()
    {
        return _image;
    }
}
