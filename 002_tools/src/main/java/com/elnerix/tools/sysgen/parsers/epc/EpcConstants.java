/*
 * Holds, as one constants interface, the string literals and integer codes used for reading and
 * writing configuration files in this package. Fields of an interface are implicitly public,
 * static and final, so the explicit modifiers add nothing, and each value is a compile-time
 * constant copied into the classes that use it, which must be recompiled when a value here
 * changes. The strings fall into groups: type keywords, AUTOSAR XML element names for the
 * definition and value sections, lower-case names for DD, OIN and related files, marker texts and
 * a format pattern, followed by three integer result codes.
 */
package com.elnerix.tools.sysgen.parsers.epc;

/**
 * Declares constants only and no methods, so a class can implement it to use the names unqualified
 * or refer to each one as EpcConstants.NAME.
 */
public interface EpcConstants {

    /* Common constants */

    public final static String EPC_STR_AUTOSAR = "AUTOSAR";
    public final static String EPC_STR_EcucDefs = "EcucDefs";
    public final static String EPC_STR_Elnerix = "Elnerix";
    public final static String EPC_STR_Os = "Os";
    public final static String EPC_STR_OsAppModeId = "OsAppModeId";
    /**
     * These lower-case names are matched exactly, so "Range" or "RANGE" would not equal
     * EPC_STR_range.
     */
    public final static String EPC_STR_range = "range";
    public final static String EPC_STR_name = "name";
    public final static String EPC_STR_array = "array";
    public final static String EPC_STR_default = "default";
    public final static String EPC_STR_description = "description";
    public final static String EPC_STR_file = "file";
    public final static String EPC_STR_from = "from";
    public final static String EPC_STR_refType = "refType";
    public final static String EPC_STR_to = "to";
    public final static String EPC_STR_type = "type";
    public final static String EPC_STR_value = "value";
    public final static String EPC_STR_withAuto = "withAuto";

    /**
     * AUTO, WITH_AUTO and withAuto are three distinct strings, so a test against one of them never
     * accepts the other two.
     */
    public final static String EPC_STR_AUTO = "AUTO";
    public final static String EPC_STR_BOOLEAN = "BOOLEAN";
    public final static String EPC_STR_ENUM = "ENUM";
    public final static String EPC_STR_FALSE = "FALSE";
    /**
     * String.equals is case-sensitive, so "FALSE" and "false" never match each other. Input that
     * may use either spelling needs a check against both constants or equalsIgnoreCase. The same
     * applies to TRUE/true and Elnerix/ELNERIX.
     */
    public final static String EPC_STR_false = "false";
    /**
     * INT, INT32 and INT64 all begin with "INT", so a startsWith test on EPC_STR_INT would accept
     * all three; only equals tells them apart.
     */
    public final static String EPC_STR_INT = "INT";
    public final static String EPC_STR_INT32 = "INT32";
    public final static String EPC_STR_INT64 = "INT64";
    public final static String EPC_STR_REF = "REF";
    public final static String EPC_STR_STRING = "STRING";
    public final static String EPC_STR_TRUE = "TRUE";
    public final static String EPC_STR_true = "true";
    /**
     * Like the signed pair above, UINT32 and UINT64 share the prefix "UINT", so an exact
     * comparison is needed to separate the two widths.
     */
    public final static String EPC_STR_UINT32 = "UINT32";
    public final static String EPC_STR_UINT64 = "UINT64";
    public final static String EPC_STR_WITH_AUTO = "WITH_AUTO";

    /* EcucDefs constants */ // ECUC section in DD - also called as EcucDefs section in AUTOSAR schema

    public final static String EPC_STR_ADMIN_DATA = "ADMIN-DATA";
    public final static String EPC_STR_AR_PACKAGES = "AR-PACKAGES";
    public final static String EPC_STR_BOOLEAN_PARAM_DEF = "BOOLEAN-PARAM-DEF";
    public final static String EPC_STR_CHOICE_CONTAINER_DEF = "CHOICE-CONTAINER-DEF";
    public final static String EPC_STR_CHOICES = "CHOICES";
    public final static String EPC_STR_CONFIG_CLASS = "CONFIG-CLASS";
    public final static String EPC_STR_CONFIG_VARIANT = "CONFIG-VARIANT";
    public final static String EPC_STR_DEFAULT_VALUE = "DEFAULT-VALUE";
    public final static String EPC_STR_DESC = "DESC";
    public final static String EPC_STR_DESTINATION_REF = "DESTINATION-REF";
    public final static String EPC_STR_ECUC_FOREIGN_REFERENCE_DEF = "ECUC-FOREIGN-REFERENCE-DEF";
    public final static String EPC_STR_ECUC_DEFINITION_COLLECTION = "ECUC-DEFINITION-COLLECTION";
    public final static String EPC_STR_EN = "EN";
    public final static String EPC_STR_ENUMERATION_LITERAL_DEF = "ENUMERATION-LITERAL-DEF";
    public final static String EPC_STR_ENUMERATION_PARAM_DEF = "ENUMERATION-PARAM-DEF";
    public final static String EPC_STR_FLOAT_PARAM_DEF = "FLOAT-PARAM-DEF";
    public final static String EPC_STR_FUNCTION_NAME_DEF = "FUNCTION-NAME-DEF";
    public final static String EPC_STR_IMPLEMENTATION_CONFIG_CLASS = "IMPLEMENTATION-CONFIG-CLASS";
    public final static String EPC_STR_IMPLEMENTATION_CONFIG_CLASSES = "IMPLEMENTATION-CONFIG-CLASSES";
    public final static String EPC_STR_INTEGER_PARAM_DEF = "INTEGER-PARAM-DEF";
    /**
     * "L" is a prefix of "L-2", so a prefix test on EPC_STR_L also accepts EPC_STR_L2; equals
     * separates the two.
     */
    public final static String EPC_STR_L = "L";
    public final static String EPC_STR_L2 = "L-2";
    public final static String EPC_STR_LITERALS = "LITERALS";
    /**
     * LOWER-MULTIPLICITY and UPPER-MULTIPLICITY are separate tags, so each bound has its own
     * constant.
     */
    public final static String EPC_STR_LOWER_MULTIPLICITY = "LOWER-MULTIPLICITY";
    public final static String EPC_STR_MAX = "MAX";
    public final static String EPC_STR_MIN = "MIN";
    public final static String EPC_STR_MODULE_DEF = "MODULE-DEF";
    public final static String EPC_STR_MODULE_REFS = "MODULE-REFS";
    public final static String EPC_STR_MODULE_REF = "MODULE-REF";
    public final static String EPC_STR_MULTIPLE_CONFIGURATION_CONTAINER = "MULTIPLE-CONFIGURATION-CONTAINER";
    public final static String EPC_STR_PARAM_CONF_CONTAINER_DEF = "PARAM-CONF-CONTAINER-DEF";
    public final static String EPC_STR_PARAMETERS = "PARAMETERS";
    public final static String EPC_STR_PRE_COMPILE = "PRE-COMPILE";
    public final static String EPC_STR_REFERENCE_PARAM_DEF = "REFERENCE-PARAM-DEF";
    public final static String EPC_STR_REFERENCE_DEF = "REFERENCE-DEF";
    public final static String EPC_STR_REFERENCES = "REFERENCES";
    public final static String EPC_STR_REFINED_MODULE_DEF_REF = "REFINED-MODULE-DEF-REF";
    public final static String EPC_STR_STRING_PARAM_DEF = "STRING-PARAM-DEF";
    public final static String EPC_STR_SUPPORTED_CONFIG_VARIANTS = "SUPPORTED-CONFIG-VARIANTS";
    /**
     * "UPPER-MULTIPLICITY" is a prefix of "UPPER-MULTIPLICITY-INFINITE", so startsWith on the
     * first string also matches the second one.
     */
    public final static String EPC_STR_UPPER_MULTIPLICITY = "UPPER-MULTIPLICITY";
    public final static String EPC_STR_UPPER_MULTIPLICITY_INFINITE = "UPPER-MULTIPLICITY-INFINITE";
    
    /* EcuParameterValues constants */ // ECUPARAMETERVALUES section in DD - also called as EcucVal section in AUTOSAR schema

    public final static String ECUC_PREFIX = "ECUC-";
    public final static String EPC_STR_AR_PACKAGE = "AR-PACKAGE";
    public final static String EPC_STR_BASE = "BASE";
    public final static String EPC_STR_BOOLEAN_VALUE = "BOOLEAN-VALUE";
    /**
     * CONTAINER and CONTAINERS differ only by the final S, as do REFERENCE-BASE/REFERENCE-BASES
     * and REFERENCE-VALUE/REFERENCE-VALUES, so a prefix test on the singular form also accepts the
     * plural.
     */
    public final static String EPC_STR_CONTAINER = "CONTAINER";
    public final static String EPC_STR_CONTAINERS = "CONTAINERS";
    public final static String EPC_STR_DEFINITION_REF = "DEFINITION-REF";
    public final static String EPC_STR_DEST = "DEST";
    public final static String EPC_STR_ECU_PARAMETER_DEFINITION = "ECU-PARAMETER-DEFINITION";
    public final static String EPC_STR_ECUC_CONTAINER_VALUE = "ECUC-CONTAINER-VALUE";
    public final static String EPC_STR_ECUC_LINKER_SYMBOL_DEF = "ECUC-LINKER-SYMBOL-DEF";
    public final static String EPC_STR_ECUC_IMPLEMENTATION_CONFIGURATION_CLASS = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
    public final static String EPC_STR_ECUC_MODULE_CONFIGURATION_VALUES = "ECUC-MODULE-CONFIGURATION-VALUES";
    public final static String EPC_STR_ECUC_NUMERICAL_PARAM_VALUE = "ECUC-NUMERICAL-PARAM-VALUE";
    /**
     * Equals ECUC_PREFIX + EPC_STR_REFERENCE_VALUE, that is "ECUC-" + "REFERENCE-VALUE".
     */
    public final static String EPC_STR_ECUC_REFERENCE_VALUE = "ECUC-REFERENCE-VALUE";
    public final static String EPC_STR_ECUC_TEXTUAL_PARAM_VALUE = "ECUC-TEXTUAL-PARAM-VALUE";
    public final static String EPC_STR_ELEMENTS = "ELEMENTS";
    public final static String EPC_STR_ENUMERATION_VALUE = "ENUMERATION-VALUE";
    public final static String EPC_STR_FLOAT_VALUE = "FLOAT-VALUE";
    public final static String EPC_STR_ELNERIX = "ELNERIX";
    public final static String EPC_STR_FUNCTION_NAME_VALUE = "FUNCTION-NAME-VALUE";
    public final static String EPC_STR_INTEGER_VALUE = "INTEGER-VALUE";
    public final static String EPC_STR_IMPLEMENTATION_CONFIG_VARIANT = "IMPLEMENTATION-CONFIG-VARIANT";
    public final static String EPC_STR_IMPLEMENTATION_DATA_TYPE = "IMPLEMENTATION-DATA-TYPE";
    public final static String EPC_STR_IS_DEFAULT = "IS-DEFAULT";
    public final static String EPC_STR_MODULE_CONFIGURATION = "MODULE-CONFIGURATION";
    public final static String EPC_STR_ORIGIN = "ORIGIN";
    public final static String EPC_STR_PACKAGE_REF = "PACKAGE-REF";
    public final static String EPC_STR_PARAMETER_VALUES = "PARAMETER-VALUES";
    public final static String EPC_STR_REFERENCE_BASE = "REFERENCE-BASE";
    public final static String EPC_STR_REFERENCE_BASES = "REFERENCE-BASES";
    public final static String EPC_STR_REFERENCE_VALUE = "REFERENCE-VALUE";
    public final static String EPC_STR_REFERENCE_VALUES = "REFERENCE-VALUES";
    public final static String EPC_STR_SHORT_LABEL = "SHORT-LABEL";
    public final static String EPC_STR_SHORT_NAME = "SHORT-NAME";
    public final static String EPC_STR_SYMBOLIC_NAME_VALUE = "SYMBOLIC-NAME-VALUE";
    public final static String EPC_STR_STRING_VALUE = "STRING-VALUE";
    public final static String EPC_STR_SUB_CONTAINERS = "SUB-CONTAINERS";
    public final static String EPC_STR_TOP_LEVEL_PACKAGES = "TOP-LEVEL-PACKAGES";
    public final static String EPC_STR_UUID = "UUID";
    public final static String EPC_STR_VALUE = "VALUE";
    public final static String EPC_STR_VALUE_REF = "VALUE-REF";
    public final static String EPC_STR_VARIANT_PRE_COMPILE = "VARIANT-PRE-COMPILE";
    
    /**
     * A String.format pattern with two %s slots, filled in order:
     * String.format(EPC_STR_vendor_specific, "A", "B") gives "Vendor specific: A (B)". Passing
     * fewer than two arguments throws MissingFormatArgumentException.
     */
    public final static String EPC_STR_vendor_specific = "Vendor specific: %s (%s)";

    /* Standard DD-file constants */

    public final static String EPC_STR_descr = "descr";
    public final static String EPC_STR_descrs = "descrs";
    public final static String EPC_STR_links = "links";
    public final static String EPC_STR_main = "main";
    public final static String EPC_STR_oin = "oin";
    public final static String EPC_STR_oins = "oins";
    public final static String EPC_STR_param = "param";
    public final static String EPC_STR_params = "params";
    
    /* Standard OIN-file constants */

    public final static String EPC_STR_reference = "reference";
    public final static String EPC_STR_objects = "objects";
    public final static String EPC_STR_object = "object";
    public final static String EPC_STR_attribute = "attribute";
    /**
     * These three names share the prefix "ION_", and ION_LIST is contained in the other two but is
     * not a prefix of them, so only equals picks one of them.
     */
    public final static String EPC_STR_ION_BOOL_LIST = "ION_BOOL_LIST";
    public final static String EPC_STR_ION_ENUM_LIST = "ION_ENUM_LIST";
    public final static String EPC_STR_ION_LIST = "ION_LIST";

    /* EPD-file/OIN-file/X2O-file/etc - various roles */

    public final static String EPC_STR_dictionary = "dictionary";
    public final static String EPC_STR_item = "item";
    public final static String EPC_STR_link = "link";
    public final static String EPC_STR_structure = "structure";
    public final static String EPC_STR_word = "word";
    public final static String EPC_STR_x2o = "x2o";

    /* Prefixes for internal variables */

    public final static String EPC_STR_epd_name = "epd_name";
    public final static String EPC_STR_oin_name = "oin_name";

    /* Other constants */

    public final static String EPC_STR_error = "error";
    public final static String EPC_STR_id = "id";
    /**
     * The braces are part of the value, so input must contain "{skip}" with both braces to match,
     * not the bare word.
     */
    public final static String EPC_STR_skip = "{skip}";
    /**
     * Each marker text starts and ends with "???", and EPC_STR_wrong is exactly "???", so
     * startsWith(EPC_STR_wrong) is true for all five markers in this group.
     */
    public final static String EPC_STR_name_is_not_found = "??? name is not found in input file ???";
    public final static String EPC_STR_duplicate_oin_path = "??? two different references to this line ???";
    public final static String EPC_STR_name_duplicate = "??? name duplicate ???";
    public final static String EPC_STR_wrong_name = "??? wrong name ???";
    public final static String EPC_STR_wrong_EPD_to_OIN_mapping = "??? wrong EPD to OIN mapping ???";
    public final static String EPC_STR_wrong = "???";

    /* Predefined return values in methods */

    public final static int X2O_NORMAL = 0;
    public final static int X2O_SKIP = 1;
    public final static int X2O_ERROR = 2;

}
