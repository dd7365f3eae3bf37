/*
 * Holds string literals for element names, attribute names and values in EPD, EPC and X2O
 * documents, grouped as their comments label them, plus a few placeholder texts. As interface
 * fields they are implicitly public static final, so a class that implements the interface can use
 * them without qualification. Each is a compile-time constant, which Java inlines into every class
 * that reads it, so a changed value only takes effect in classes that are recompiled. XML names
 * are case-sensitive, so the exact case, hyphens and underscores of each value matter wherever it
 * names an element or attribute.
 */
package com.elnerix.tools.model.xml;

//===========================================================================
// Interface                                                                
//===========================================================================

public interface EpcConstants
{
    /*=======================================================================*\
     * Constants for EPD file
    \*=======================================================================*/
    
	// EPC opened by EPD    
    public static final String EPC_STR_Os         = "Os";

	// EPD elements
    public static final String EPC_STR_attribute  = "attribute";
    /**
     * These EPD element names are lower case or camel case, unlike the upper-case hyphenated EPC
     * names further down; "enumValue" and "rangeValue" must keep their inner capitals to match as
     * XML names.
     */
    public static final String EPC_STR_enumValue  = "enumValue";
    public static final String EPC_STR_implementation = "implementation";
    public static final String EPC_STR_oil        = "oil";
    public static final String EPC_STR_object     = "object";   
    public static final String EPC_STR_objects    = "objects";
    public static final String EPC_STR_range      = "range";
    public static final String EPC_STR_rangeValue = "rangeValue";
    
    // EPD attributes
    public static final String EPC_STR_array   = "array";
    /**
     * Each field name copies the exact spelling of its text, as refType and withAuto do. Renaming
     * a field leaves the string unchanged; only editing the literal changes what is matched or
     * written.
     */
    public static final String EPC_STR_default = "default";
    public static final String EPC_STR_description = "description";
    public static final String EPC_STR_from    = "from";
    public static final String EPC_STR_module  = "module";
    public static final String EPC_STR_name    = "name";
    public static final String EPC_STR_refType = "refType";
    public static final String EPC_STR_to      = "to";
    public static final String EPC_STR_type    = "type";
    public static final String EPC_STR_value   = "value";
    public static final String EPC_STR_withAuto= "withAuto";
    
    // EPD values
    public static final String EPC_STR_AUTO    = "AUTO";
    /**
     * The type keywords are upper case, while EPC_STR_true and EPC_STR_false are lower case; the
     * field names show that case, so each name tells the exact text it holds.
     */
    public static final String EPC_STR_BOOLEAN = "BOOLEAN";
    public static final String EPC_STR_ENUM    = "ENUM";
    public static final String EPC_STR_false   = "false";
    public static final String EPC_STR_REF     = "REF";
    public static final String EPC_STR_STRING  = "STRING";
    public static final String EPC_STR_true    = "true";

    /*=======================================================================*\
     * Constants for EPC file
    \*=======================================================================*/

    // EPC elements
    public static final String EPC_STR_BOOLEAN_PARAM_DEF = "BOOLEAN-PARAM-DEF";
    /**
     * EPC names are upper case with hyphens between words, and the field names replace each hyphen
     * with an underscore, so CHOICE_CONTAINER_DEF holds "CHOICE-CONTAINER-DEF".
     */
    public static final String EPC_STR_CHOICE_CONTAINER_DEF = "CHOICE-CONTAINER-DEF";
    public static final String EPC_STR_CHOICES   = "CHOICES";
    public static final String EPC_STR_CONFIG_CLASS   = "CONFIG-CLASS";
    public static final String EPC_STR_CONFIG_VARIANT = "CONFIG-VARIANT";
    public static final String EPC_STR_DEFAULT_VALUE  = "DEFAULT-VALUE";
    public static final String EPC_STR_DESC      = "DESC";
    public static final String EPC_STR_DESTINATION_REF      = "DESTINATION-REF";  
    public static final String EPC_STR_EN        = "EN"; 
    public static final String EPC_STR_ENUMERATION_LITERAL_DEF = "ENUMERATION-LITERAL-DEF";
    public static final String EPC_STR_ENUMERATION_PARAM_DEF   = "ENUMERATION-PARAM-DEF";
    public static final String EPC_STR_FLOAT_PARAM_DEF   = "FLOAT-PARAM-DEF";
    public static final String EPC_STR_FUNCTION_NAME_DEF = "FUNCTION-NAME-DEF";
    
    public static final String EPC_STR_IMPLEMENTATION_CONFIG_CLASS = "IMPLEMENTATION-CONFIG-CLASS";
    public static final String EPC_STR_IMPLEMENTATION_CONFIG_CLASSES = "IMPLEMENTATION-CONFIG-CLASSES";
    public static final String EPC_STR_INTEGER_PARAM_DEF = "INTEGER-PARAM-DEF";
    public static final String EPC_STR_L         = "L";
    /**
     * A field name cannot contain a hyphen, so EPC_STR_L2 stands for the text "L-2".
     */
    public static final String EPC_STR_L2        = "L-2";
    public static final String EPC_STR_LITERALS  = "LITERALS";
    public static final String EPC_STR_LOWER_MULTIPLICITY = "LOWER-MULTIPLICITY";
    public static final String EPC_STR_MAX       = "MAX";
    public static final String EPC_STR_MIN       = "MIN";
    public static final String EPC_STR_MODULE_DEF   = "MODULE-DEF";
    public static final String EPC_STR_MULTIPLE_CONFIGURATION_CONTAINER = "MULTIPLE-CONFIGURATION-CONTAINER";
    public static final String EPC_STR_PARAM_CONF_CONTAINER_DEF = "PARAM-CONF-CONTAINER-DEF";
    public static final String EPC_STR_PARAMETERS   = "PARAMETERS";
    public static final String EPC_STR_PRE_COMPILE  = "PRE-COMPILE";
    public static final String EPC_STR_REFERENCE_PARAM_DEF = "REFERENCE-PARAM-DEF";
    public static final String EPC_STR_REFERENCE_DEF = "REFERENCE-DEF";
    public static final String EPC_STR_REFERENCES = "REFERENCES";
    public static final String EPC_STR_STRING_PARAM_DEF = "STRING-PARAM-DEF";
    public static final String EPC_STR_UPPER_MULTIPLICITY     = "UPPER-MULTIPLICITY";
    public static final String EPC_STR_AR_PACKAGE = "AR-PACKAGE";
    public static final String EPC_STR_AUTOSAR    = "AUTOSAR";
    public static final String EPC_STR_BOOLEAN_VALUE = "BOOLEAN-VALUE";   
    public static final String EPC_STR_CONTAINER  = "CONTAINER";
    public static final String EPC_STR_CONTAINERS = "CONTAINERS";
    public static final String EPC_STR_DEFINITION_REF = "DEFINITION-REF";
    public static final String EPC_STR_DEST       = "DEST";  
    public static final String EPC_STR_ELEMENTS = "ELEMENTS";
    public static final String EPC_STR_ENUMERATION_VALUE = "ENUMERATION-VALUE";
    public static final String EPC_STR_FLOAT_VALUE = "FLOAT-VALUE";
    public static final String EPC_STR_ELNERIX  = "ELNERIX";
    public static final String EPC_STR_FUNCTION_NAME_VALUE  = "FUNCTION-NAME-VALUE";
    public static final String EPC_STR_INTEGER_VALUE = "INTEGER-VALUE";
    public static final String EPC_STR_IMPLEMENTATION_CONFIG_VARIANT = "IMPLEMENTATION-CONFIG-VARIANT";
    public static final String EPC_STR_MODULE_CONFIGURATION = "MODULE-CONFIGURATION";
    public static final String EPC_STR_ORIGIN     = "ORIGIN";
    public static final String EPC_STR_PARAMETER_VALUES   = "PARAMETER-VALUES";
    public static final String EPC_STR_REFERENCE_VALUE = "REFERENCE-VALUE";
    public static final String EPC_STR_REFERENCE_VALUES = "REFERENCE-VALUES";
    public static final String EPC_STR_SHORT_NAME = "SHORT-NAME";
    public static final String EPC_STR_SYMBOLIC_NAME_VALUE = "SYMBOLIC-NAME-VALUE";
    public static final String EPC_STR_STRING_VALUE = "STRING-VALUE";    
    public static final String EPC_STR_SUB_CONTAINERS  = "SUB-CONTAINERS";
    public static final String EPC_STR_TOP_LEVEL_PACKAGES = "TOP-LEVEL-PACKAGES";
    public static final String EPC_STR_UUID       = "UUID";
    /**
     * EPC_STR_VALUE and the attribute name EPC_STR_value differ only in case. They are distinct
     * strings, so equals between them is false and only equalsIgnoreCase would treat them as one;
     * EPC_STR_DEFAULT_VALUE and EPC_STR_default are also distinct strings.
     */
    public static final String EPC_STR_VALUE      = "VALUE";  
    public static final String EPC_STR_VALUE_REF       = "VALUE-REF";     
    public static final String EPC_STR_VARIANT_PRE_COMPILE = "VARIANT-PRE-COMPILE";
    
    // EPC values
    public static final String EPC_STR_Elnerix_vendor_specific = "Elnerix vendor specific: %s (%s)";

    /*=======================================================================*\
     * String Constants 
    \*=======================================================================*/ 

    // X2O Elements
    public static final String EPC_STR_dictionary   = "dictionary";
    /**
     * X2O element names are all lower case, and "link_cluster" joins its words with an underscore
     * rather than the hyphen used in EPC names.
     */
    public static final String EPC_STR_item         = "item";  
    public static final String EPC_STR_link         = "link";
    public static final String EPC_STR_link_cluster = "link_cluster";
    public static final String EPC_STR_structure    = "structure"; 
    public static final String EPC_STR_word         = "word";
    public static final String EPC_STR_x2o          = "x2o";
    
    // X2O Attributes
    public static final String EPC_STR_epd_name     = "epd_name";
    /**
     * Like the element names above, these X2O attribute names join their words with underscores.
     */
    public static final String EPC_STR_oin_name     = "oin_name";
    
    // Other string constants
    public static final String EPC_STR_error        = "error";
    public static final String EPC_STR_id           = "id";   
    /**
     * The braces are part of the text, so any comparison with EPC_STR_skip has to include them.
     */
    public static final String EPC_STR_skip         = "{skip}";
    
    /**
     * Each of these marker texts starts and ends with "???" and contains spaces, so none of them
     * is a valid XML name. They can only appear as text content or attribute values, where they
     * stand out from real names.
     */
    public static final String EPC_STR_name_is_not_found = "??? name is not found in input file ???";
    public static final String EPC_STR_duplicate_oin_path = "??? two different references to this line ???";
    public static final String EPC_STR_name_duplicate    = "??? name duplicate ???";
    public static final String EPC_STR_wrong_name  = "??? wrong name ???";
}
