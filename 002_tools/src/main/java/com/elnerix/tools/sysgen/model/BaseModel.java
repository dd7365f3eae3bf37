package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.interf.BaseModelAPI;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.oil.FileLocation;
import com.elnerix.tools.sysgen.util.XmlUtil;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The BaseModel implements the low level access and manipulation methods of an ORTIS model - model which
 * structures the content of an ORTIS Application.
 */
public class BaseModel implements BaseModelAPI {
    /** Identifier of the default module. */
    public static final String DEFAULT_MODULE = "Os";

    /** Document. */
    private Document _document = null;
    
    /** Root-Elem of the OIL Document. */
    private Element _oil = null;
    
    /** Root-Elem of the Implementation Definition. */
    private Element _implDef = null;
    
    /** Is mapping between the ORTIS-Model and FileLocations & Implementation-Element. */
    private Map<Node, ElemInfo> _elemInfoMap;

    /** Mapping ids to elems in the model */
    private Map<Integer, Element> _idMap;
    
    /** Generates ids (counter) */
    private int _nextId;
    
    /** Is the Root-Elem of the System Description. */
    private Element _appDef = null;

    /** Debug-Mode which enables some additional actions. */
    private boolean _debugMode = false;
    
    /**
     * Gets the name attribute of a given attribute-Elem.
     * 
     * @param att
     *            is the Attribute-Element, a non-null {@link Element}.
     * 
     * @return the name of the given Element, a non-null {@link String}.
     * 
     * @see BaseModelAPI#getAttName(org.w3c.dom.Element)
     */
    public static String getAttName(final Element att) {
        if (null == att) {
            throw new IllegalArgumentException();
        }
        // A missing name attribute yields an empty string, not null.
        return att.getAttribute("name");
    }

    /**
     * Gets the value of an attribute-Elem.
     * 
     * @param att
     *            is the Attribute-Elem, a non-null {@link Element}.
     * 
     * @return the value or <code>null</code> when not set.
     * 
     * @see BaseModelAPI#getAttValue(org.w3c.dom.Element)
     */
    public static String getAttValue(final Element att) {
        if (null == att) {
            throw new IllegalArgumentException();
        }
        
        // get the value_attr of an attribute
        String attValue = att.getAttribute("value");
        
        // if the value attribute is not set then set attValue to null 
        // to signal this
        if(attValue.isEmpty() 
            && (att.hasAttribute("value") == false)) {
            // DOM getAttribute returns an empty string for a missing attribute. hasAttribute
            // separates "absent" (returned as null) from "present but empty" (returned as an empty
            // string).
            attValue = null;
        }
        
        return attValue;        
    }

    /**
     * Gets all child Attributes of the given parent (attributeOrObject)-element.
     * 
     * @param parent
     *                   is the parent of the attributes, a non-null {@link Element}.
     * 
     * @return A list of attributes Elements or an empty Vector if there are no child 
     *         Attributes.
     * 
     * @see BaseModelAPI#getContainedAtts(org.w3c.dom.Element)
     */
    public static Vector<Element> getContainedAtts(
        final Element parent) {
        
        if (parent == null) {
            throw new IllegalArgumentException();
        }
        
        return XmlUtil.getChildElements(parent, "attribute");
    }
    
    /**
     * Gets all child Attributes of the given parent (attributeOrObject)-element referred by 
     * the given name.
     * 
     * @param parent
     *            is the parent of the attributes, a non-null {@link Element}.
     * 
     * @param name
     *            is the name of the children to retrieve, a non-null {@link String}.
     * 
     * @return a vector of child Elements with the given name or an empty Vector if there is 
     *         no matching attribute.
     * 
     * @see BaseModelAPI#getContainedAttsByName(org.w3c.dom.Element, String)
     */
    public static Vector<Element> getContainedAttsByName(
        final Element parent, String name) {
        
        if (parent == null || name == null) {
            throw new IllegalArgumentException();
        }
        
        return XmlUtil.getChildElements(parent, "attribute", "name", name);
    }
    
    /**
     * Gets all attribute-Elems which are a child of a (AttributesOrObject-Element)
     * 
     * @param parent
     *            is a (attributeOrObject)-Element, a non-null {@link Element}.
     * 
     * @return a {@link List<Element>} of all attribute-Elems, which are a containedAttribute, a non-null
     *         {@link List<Element>)}.
     * 
     * @see BaseModelAPI#getContainedIAtts(org.w3c.dom.Element)
     */
    public static Vector<Element> getContainedIAtts(final Element parent) {
        if (parent == null) {
            throw new IllegalArgumentException();
        }
        // Same selection as getContainedAtts: all direct attribute children.
        return XmlUtil.getChildElements(parent, "attribute");
    }
    
    /**
     * Retrieves the 'name' attribute Element among the children of a given parent 
     * (AttributeOrObject) Element. 
     * 
     * @param parent
     *            is the containing node of the interested attribute, a non-null {@link Element}.
     * 
     * @param name
     *            is the name of the attribute, a non-null {@link String}.
     * 
     * @return the 'name' attribute Element among the children of a given parent (AttributeOrObject)
     *         Element or null if such attribute could not be found.
     * 
     * @see BaseModelAPI#getFirstContainedAttByName(org.w3c.dom.Element, String)
     */
    public static Element getFirstContainedAttByName(final Element parent, String name) {
        if ((parent == null) || (name == null)) {
            throw new IllegalArgumentException();
        }
        return XmlUtil.getFirstChildElement(parent, "attribute", "name", name);
    }
    
    /**
     * Retrieves from the children of a (AttributeOrObject)-Element an attribute-Element by a given 
     * name. 
     * 
     * @param parent
     *            is the (AttributeOrObject)-Element, which contains an attribute with a given 
     *            name, a non-null {@link Element}.
     * 
     * @param name
     *            is the name of the attribute (value of the name-Attr)-Element, a non-null {@link String}.
     * 
     * @return the attribute-Element, which is contained in a given AttributeOrObject-Element and has 
     *         a given name, of <code>null</code> if such an attribute-Element could not be found.
     *
     * @see BaseModelAPI#getFirstContainedIAttByName(org.w3c.dom.Element, String)
     */
    public static Element getFirstContainedIAttByName(
        final Element parent, String name) {
        
        if ((null == parent) || (null == name)) {
            throw new IllegalArgumentException();
        }
        
        // Same selection as getFirstContainedAttByName.
        return XmlUtil.getFirstChildElement(parent, "attribute", "name", name);
    }
    
    /**
     * Retrieves the default value (stored as a string) an attribute (<code>attributeDef</code>)-Elem.
     * 
     * @param attDef
     *               is the attribute-Element, a non-null {@link Element}.
     * 
     * @return the default value of the attribute-Element or <code>null</code> if given 
     *         Attributes has no default value ("NO_DEFAULT" considered absent).
     *
     * @see BaseModelAPI#getIAttDefVal(org.w3c.dom.Element)
     */
    public static String getIAttDefVal(final Element attDef) {
        if (null == attDef) {
            throw new IllegalArgumentException();
        }
        
        // get default attribute
        String defaultVal = attDef.getAttribute("default");

        /*
         * check if the default attribute is not present
         * or contains "NO_DEFAULT"
         */
        if (defaultVal.isEmpty()
            || (defaultVal.equals("NO_DEFAULT"))) {

            // set it to null
            defaultVal = null;
        }

        // An explicitly empty default and "NO_DEFAULT" are both reported as null, so the two
        // cannot be told apart from here.
        return defaultVal;
    }
    
    /**
     * Retrieves from the children of a (enum)-Element an enumerator-Element by its value-Attributes value. 
     * 
     * @param _parent
     *            is the parent (enum)-Element, which contains the enumerator, a non-null {@link Element}.
     * 
     * @param _value_attr
     *            is the value of the value attribute, a non-null {@link String}.
     * 
     * @return the (enumerator)-Element, which is a child of <code>_parent</code>
     *         and has a value-Attr with <code>_value_attr</code> or <code>null</code> if
     *         such an enumerator could not be found.
     *
     * @see BaseModelAPI#getIAttEnumerator(org.w3c.dom.Element, String)
     */
    public static Element getIAttEnumerator(
        final Element _parent, String _value_attr) {
        
        if ((null == _parent) || (null == _value_attr)) {
            throw new IllegalArgumentException();
        }
        
        return XmlUtil.getFirstChildElement(_parent, "enumerator", "value", _value_attr);
    }
    
    /**
     * Gets the name (value-Attr) of an enum-Elem.
     * 
     * @param iAttEnumVal
     *            is the enum-Element, an (enum)-Element.
     * 
     * @return the name of the enum-Elem.
     * 
     * @see BaseModelAPI#getIAttEnumeratorName(org.w3c.dom.Element)
     */
    public static String getIAttEnumeratorName(final Element iAttEnumVal) {
        if (null == iAttEnumVal) {
            throw new IllegalArgumentException();
        }
        // A missing value attribute yields an empty string, not null.
        return iAttEnumVal.getAttribute("value");
    }
    
    /**
     * Retrieves all enumerator-Elements among the children of an Element. 
     * 
     * @param _parent
     *            is the parent (enum)-Element, which contains the enumerators, a non-null {@link Element}.
     * 
     * @return A {@link Vector<Element>} of all enumerator-Elements, which are a child of @p _parent.
     *
     * @see BaseModelAPI#getIAttEnumerators(org.w3c.dom.Element)
     */
    public static Vector<Element> getIAttEnumerators(
        final Element _parent) {
        
        if (null == _parent) {
            throw new IllegalArgumentException();
        }
        
        return XmlUtil.getChildElements(_parent, "enumerator");
    }
    
    /**
     * Retrieves the name of a given iAtt.
     * 
     * @param iAtt
     *             is the iAtt, a non-null {@link Element}.
     * 
     * @return the name of an (iAtt)-Element.
     * 
     * @see BaseModelAPI#getIAttName(org.w3c.dom.Element)
     */
    public static String getIAttName(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        return iAtt.getAttribute("name");
    }
    
    /**
     * Retrieves the value of the refType-Attr of a {attAtt)-Elem.
     * 
     * @param iAtt
     *             is the iAtt-Element, a non-null {@link Element}.
     * 
     * @return the value of the refType-Attr, a non-null {@link String}.
     * 
     * @see BaseModelAPI#getIAttRefType(org.w3c.dom.Element)
     */
    public static String getIAttRefType(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        // A missing refType attribute yields an empty string, not null.
        return iAtt.getAttribute("refType");
    }
    
    /**
     * Retrieves of the type of an iAtt-Elem. 
     * 
     * @param iAtt
     *             is the iAtt-Elem, a non-null {@link Element}.
     * 
     * @return the type of an iAtt-Elem.
     * 
     * @see BaseModelAPI#getIAttType(org.w3c.dom.Element)
     */
    public static AttType getIAttType(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        // The raw type text, possibly empty, is handed to AttType for conversion.
        return AttType.getEnumValueOf(iAtt.getAttribute("type"));
    }
    
    /**
     * Retrieves the value of the description-Attr of a iAtt-Elem. 
     * 
     * @param iAtt
     *             is the iAtt-Element, a non-null {@link Element}.
     * 
     * @return the description of @p iAtt, or null if currently not present.
     * 
     * @see BaseModelAPI#getIAttDesc(org.w3c.dom.Element)
     */
    public static String getIAttDesc(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        
        String description; 
            
       // check if the description attribute is set and set output to null if not
       if(iAtt.hasAttribute("description")) {
           // Unlike getAttValue, a present but empty description is returned as an empty string,
           // and only a missing one becomes null.
           description = iAtt.getAttribute("description");
       }
       else {
           description = null;
       }
       
       return description;
    }
    
    /**
     * Gets the name of an obje-Elem.
     * 
     * @param obj
     *            is the object-Elem.
     * 
     * @return the name of the obj, a non-null {@link String}.
     * 
     * @see BaseModelAPI#getObjName(org.w3c.dom.Element)
     */
    public static String getObjName(final Element obj) {
        if (null == obj) {
            throw new IllegalArgumentException();
        }
        // A missing name attribute yields an empty string, not null.
        return obj.getAttribute("name");
    }

    /**
     * Gets the type of an obj-Elem.
     * 
     * @param obj
     *            is the object-Elem.
     * 
     * @return the type of the obj.
     * 
     * @see BaseModelAPI#getObjType(org.w3c.dom.Element)
     */
    public static String getObjType(final Element obj) {
        if (null == obj) {
            throw new IllegalArgumentException();
        }
        return obj.getAttribute("type");
    }

    /**
     * Gets the type of an iObj-Elem.
     * 
     * @param obj
     *            is an object-Elem, an (object)-Element.
     * 
     * @return the type of obj.
     * @see #getObjType(Element)
     *
     * @see BaseModelAPI#getIObjType(org.w3c.dom.Element)
     */
    public static String getIObjType(final Element obj) {
        if (null == obj) {
            throw new IllegalArgumentException();
        }
        // Same lookup as getObjType.
        return obj.getAttribute("type");
    }
    
    /**
     * Answers whether an iAtt is an array-Att.
     * 
     * @param iAtt
     *             is the iAtt-Elem, an (iAtt)-Element.
     * 
     * @return <code>true</code> if the iAtt is an array; <code>false</code> otherwise.
     *  
     * @see BaseModelAPI#isArrayIAtt(org.w3c.dom.Element)
     */
    public static boolean isArrayIAtt(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        // Only the exact, case-sensitive text "TRUE" counts. An absent attribute or "true" gives
        // false.
        return iAtt.getAttribute("array").equals("TRUE");
    }
    
    /**
     * Answers whether the attributeDef is a RefAtt.
     * 
     * @param attributeDef
     *            is the att-Element, an iAtt- or implAtt-Element.
     * 
     * @return <code>true</code> if the attributeDef is a Reference-Attr, a <code>boolean</code>.
     * 
     * @see BaseModelAPI#isRefIAtt(org.w3c.dom.Element)
     */
    public static boolean isRefIAtt(final Element attributeDef) {
        if (null == attributeDef) {
            throw new IllegalArgumentException();
        }
        return getIAttType(attributeDef) == AttType.ATT_REF;
    }
    
    /**
     * Answers whether an Enum value can have AUTO value or not. 
     *
     * @param iAtt
     *            is the iAtt-Elem, an (iAtt)-Element.
     * 
     * @return <code>true</code> if the iAtt is an auto; <code>false</code> otherwise.
     * 
     * @see BaseModelAPI#isWithAutoIAtt(org.w3c.dom.Element)
     */
    public static boolean isWithAutoIAtt(final Element iAtt) {
        if (null == iAtt) {
            throw new IllegalArgumentException();
        }
        // Same exact "TRUE" rule as isArrayIAtt. A missing withAuto attribute means AUTO is not
        // allowed.
        return iAtt.getAttribute("withAuto").equals("TRUE");
    }
    
    /**
     * Validates the bounds set in an attribute.
     * This method is aimed to be used only for integer types. 
     *
     * @param attImpl
     *            is the referenced implementation attribute, a 
     *            (attImpl)-Element.                      
     * @param lowLimit
     *            is the lower limit supported by the storage, a 
     *            non-null {@link BigInteger}.
     * @param upLimit
     *            is the upper limit supported by the storage, a
     *            non-null {@link BigInteger}.
     * 
     * @throws SysgenException
     *          thrown if the configured bounds are invalid
     *   
     * @return null if neither a numberEnum nor a numberRange is configured, 
     *         otherwise the configured {@link NumberBounds}.
     */
    private static NumberBounds validateBounds(final Element attImpl,
        final BigInteger lowLimit, final BigInteger upLimit) throws SysgenException {
        
        if(null == attImpl || null == lowLimit || null == upLimit) {
            throw new IllegalArgumentException();            
        }
        
        // When both numberEnum and numberRange are present, numberEnum wins and numberRange is
        // ignored. With neither present, null is returned so the caller can fall back to the
        // storage limits.
        NumberBounds tNumberBounds = null;

        // select NumberEnumerator children
        Element numberEnumerator = XmlUtil.getFirstChildElement(attImpl, "numberEnum");
        // select NumberRange child
        Element numberRange = XmlUtil.getFirstChildElement(attImpl, "numberRange");
        
        // if the enum constraint is present, read its children
        if (null != numberEnumerator) {
            // iterate all numberEnumerators
            Vector<Element> numberEnumList = 
                XmlUtil.getChildElements(numberEnumerator, "numberEnumerator");
            
            // An empty numberEnum element yields an empty value list, which is still passed to
            // NumberEnum.
            List<String> tNumberEnumeratorValues = new Vector<>();

            for (Element numberEnumerator2 : numberEnumList) {
                // collect the value of each enumerator
                tNumberEnumeratorValues.add(numberEnumerator2.getAttribute("value"));
            }
            // Only the NumberEnum and NumberRange constructors can raise the SysgenException
            // declared here. No partial result is returned when they do.
            tNumberBounds = new NumberEnum(tNumberEnumeratorValues,
                lowLimit, upLimit);
        }
        else if(null != numberRange) {
            // read the bounds
            String tRangeMinimum = numberRange.getAttribute("minimum");
            // Minimum and maximum are passed as raw strings. A missing attribute arrives as an
            // empty string.
            String tRangeMaximum = numberRange.getAttribute("maximum");
            tNumberBounds = new NumberRange(tRangeMinimum, tRangeMaximum,
                lowLimit, upLimit);
        }

        return tNumberBounds;
    }
    
    
    /**
     * Checks the value of a given attribute-Elem against its implementation attribute.
     * 
     * @param att
     *         is the Attribute-Element, a (attribute)-Element.
     * @param value
     *         is the value of the attribute that has to be checked, must not be
     *         null. It may be normalized in place.
     * @return <code>true</code> when attribute is valid; <code>false</code> otherwise.
     */
    private boolean checkAttValue(final Element att,
                                             StringBuilder value) {
        if (null == att) {
            throw new IllegalArgumentException();
        }
        if (null == value) {
            throw new IllegalArgumentException();
        }
        
        // get the IAttImpl elem
        Element attImpl = getImpl(att);
        // Elements without an ElemInfo mapping, or whose mapping has no impl element, accept any
        // value.
        if(null == attImpl) {
            // no implementation attribute is mapped, nothing to check
            return true;
        }        
        
        // Check if the attribute value is AUTO
        if (value.toString().equals("AUTO")) {
            // Get withAuto-Attribute from IDT's AttImpl element
            // corresponding to AUTO
            if (!isWithAutoIAtt(attImpl)) {
                // AUTO is not allowed for this attribute, report an error
                Messages.outputMessage(getFileLocation(att).toString(), 
                    MessageBase.MSG3022, "AUTO");
                // AUTO is only accepted when the implementation attribute has withAuto exactly
                // "TRUE".
                return false;
            }            
           
            // An allowed AUTO returns before the type switch, so it bypasses the integer range,
            // enumerator and boolean checks.
            return true;
        }
        
        // initialise the output flag
        boolean attValOk = true;
        
        // depending on the type of the attribute, check the value
        // to be in range
        BigInteger low_limit = null, up_limit = null;
        AttType attributeType = getIAttType(attImpl);
        
        // Set the limits depending on the type and the range. Those values
        // will be used as default. User defined settings have priority.
        switch(attributeType)
        {
            // Default storage limits per integer type. UINT32 is 0..4294967295 (2^32-1). INT32 and
            // INT are -2147483648..2147483647. UINT64 is 0..18446744073709551615. INT64 is
            // -9223372036854775808..9223372036854775807. Any configured numberEnum or numberRange
            // is checked against these limits.
            case ATT_UINT32:
                low_limit = new BigInteger("0");
                up_limit = new BigInteger("0").setBit(32).subtract(BigInteger.ONE);
                break;
            // ATT_INT shares the 32-bit signed range with ATT_INT32.
            case ATT_INT32:
            case ATT_INT:
                low_limit = new BigInteger("0").setBit(31).negate();
                up_limit = new BigInteger("0").setBit(31).subtract(BigInteger.ONE);
                break;
            case ATT_UINT64:
                low_limit = new BigInteger("0");
                up_limit = new BigInteger("0").setBit(64).subtract(BigInteger.ONE);
                break;
            case ATT_INT64:
                low_limit = new BigInteger("0").setBit(63).negate();
                up_limit = new BigInteger("0").setBit(63).subtract(BigInteger.ONE);
                break;
            // Non-integer types leave both limits null. The second switch only reads them for the
            // integer cases.
            default:
                // Integers are not used, leave limits unset.
                break;
        }

        // Types not listed here, e.g. references, skip all value checks and keep attValOk true, so
        // any value is accepted.
        switch(attributeType)
        {
            case ATT_UINT32: // no break on purpose
            case ATT_INT32:  // no break on purpose
            case ATT_INT:    // no break on purpose
            case ATT_UINT64: // no break on purpose
            case ATT_INT64:
                NumberBounds tNumberBounds = null;
                
                try {
                    // validate the bounds configured in the attribute and analyze them,
                    // or, if not set, use the default bounds
                    tNumberBounds = validateBounds(attImpl, low_limit, up_limit);
                    // Without a configured constraint, the full storage range is used as an
                    // explicit range, e.g. "0".."4294967295" for UINT32.
                    if(null == tNumberBounds) {
                        tNumberBounds = new NumberRange(low_limit.toString(),  
                            up_limit.toString(), low_limit,
                            up_limit);
                    }
                } catch (SysgenException e) {
                    // Log an error message to describe the Attributes caused the invalid value
                    Messages.outputMessage(getFileLocation(att),
                        e.getMsg(), e.getMsgArgs());

                    // When validateBounds or the fallback NumberRange fails, tNumberBounds stays
                    // null. The parse and range check below are then skipped, and the method
                    // returns false.
                    attValOk = false;
                }

                // only if a number bounds validation was performed
                if(null != tNumberBounds) {
                    // check the attribute value is inside the limits defined by the configuration
                    // and inside the limits supported by the storage
                	BigInteger valueInt;
                	try 
                	{
                	    // A NumberFormatException is reported with the file location and then
                	    // propagates out of checkAttValue and setAttValue. In that case the
                	    // attribute value is left unchanged.
                	    valueInt = ModelUtil.parseBigInteger(value.toString());
                	} 
                	catch(NumberFormatException e) 
                	{
                    	// report the value that could not be parsed
                    	Messages.outputMessage(getFileLocation(att), MessageBase.MSG3021, value);

                    	// Re-throw exception
                    	throw e;
                	}
                    // This overwrites attValOk. The earlier false is only kept when no bounds
                    // object exists.
                    attValOk = tNumberBounds.checkBounds(valueInt);
                    
                    // report invalid values
                    if (!attValOk ) {
                        // Log an error message to describe the Attributes caused the invalid value
                        Messages.outputMessage(getFileLocation(att), MessageBase.MSG3021, value);
                    }
                    else {
                        // set the possibly normalized value to the attribute value.                        
                        if (AutoGen.onlyDecInts) {
                            // With AutoGen.onlyDecInts set, the caller's buffer is rewritten to
                            // the plain base-10 form of the parsed number. For example, any
                            // spelling that parses to 16 is stored as "16". setAttValue then
                            // writes this normalized text.
                            value.replace(0, value.length(), valueInt.toString(10));
                        }                        
                    }
                }
                
                break;
            
            // The value must equal the value attribute of a direct enumerator child exactly,
            // including case.
            case ATT_ENUM:
                // get the enum-Elem, might be null if not correct
                if(null == getIAttEnumerator(attImpl,
                    value.toString())) {
                    // Log an error message that the given enumerator-Value does not match a 
                    // valid enumerator-Value
                    Messages
                        .outputMessage(getFileLocation(att).toString(),
                            MessageBase.MSG3028, value.toString());
                    attValOk = false;
                }
                break;
            
            // Booleans must be exactly "TRUE" or "FALSE", in upper case.
            case ATT_BOOLEAN:
                // check booleans
                if(!(value.toString().equals("FALSE") 
                    || value.toString().equals("TRUE"))) {
                    // Log an error message: the boolean-value is not correct.
                    Messages.outputMessage(getFileLocation(att).toString(),
                        MessageBase.MSG3022, value);
                    attValOk = false;
                }
                
                break;            
        }

        return attValOk;
    }    
    
    /**
     * Retrieves the root ApplicationDefinition-Element of the ortis-model. 
     * 
     * @return the ApplicationDefinition-Element or, if not set, <code>null</code>.
     * @see BaseModelAPI#getAppDef()
     */
    @Override
    public Element getAppDef() {
        return _appDef;
    }
    
    /**
     * Retrieves the name of the ApplicationDefinition-Element. 
     * 
     * @return the name of the ApplicationDefinition.
     * 
     * @throws IllegalStateException
     *          if the AppDef has not been initialized
     *    
     * @see BaseModelAPI#getAppDefName()
     */
    @Override
    public String getAppDefName() {
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        // A missing name attribute yields an empty string.
        return getAppDef().getAttribute("name");
    }
    
    /**
     * Sets the name of the ApplicationDefinition-Element. 
     * 
     * @param appDefName
     *            is the name of the ApplicationDefinition, a non-null {@link String}.
     * 
     * @throws IllegalStateException
     *          if the AppDef has not been initialized
     *          
     * @throws IllegalArgumentException
     *             thrown if {@code appDefName} is null
     */
    public void setAppDefName(final String appDefName) {
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        if(null == appDefName) {
            throw new IllegalArgumentException();
        }
        getAppDef().setAttribute("name", appDefName);
    }
    
    /**
     * Sets the Type of the ApplicationDefinition-Element. 
     * 
     * @param type
     *            is the Type of the ApplicationDefinition, a non-null {@link String}.
     * 
     * @throws IllegalStateException
     *          if the AppDef has not been initialized
     * 
     * @throws IllegalArgumentException
     *             thrown if {@code type} is null
     */
    public void setAppDefType(final String type) {
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        if(null == type) {
            throw new IllegalArgumentException();
        }
        getAppDef().setAttribute("type", type);
    }
    
    /**
     * Sets the Module-Identifier of the AppDef-Object. 
     * 
     * @param appModuleName
     *            is the ModuleIdentifier, a non-null {@link String}.
     * 
     * @throws IllegalStateException
     *          if the AppDef has not been initialized
     * 
     * @throws IllegalArgumentException
     *             thrown if {@code appModuleName} is null
     */
    public void setAppDefModule(final String appModuleName) {
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        if(null == appModuleName) {
            throw new IllegalArgumentException();
        }
        getAppDef().setAttribute("module", appModuleName);
    }
    
    /**
     * @return the Documen-Root used in the Model.
     * 
     * @see BaseModelAPI#getDocument()
     */
    @Override
    public Document getDocument() {
        return _document;
    }
    
    /**
     * Retrieves the mapping between an ORTIS-Model-Element and Parsing related information. 
     * 
     * @param xmlElem
     *            is the Element in ORTIS-Model, a non-null {@link Element}.
     * 
     * @return the Parsing related information of <code>xmlElem</code> or <code>null</code>, if 
     *         no Parsin-Information available.
     * @see BaseModelAPI#getElemInfoMapping(Element)
     */
    @Override
    public ElemInfo getElemInfoMapping(final Element xmlElem) {
        // parameter check
        if(null == xmlElem) {
            throw new IllegalArgumentException();
        }
        
        // checks whether the internal map has been initialized.
        if(null == _elemInfoMap) {
            throw new IllegalStateException();
        }
        
        // ask the map
        return _elemInfoMap.get(xmlElem);
    }
    
    /**
     * Returns the FileLocation of a given Element. 
     * 
     * @param elem
     *            is the Element which' position in the Text-Input is asked for
     *            , a non-null {@link Element}.
     * 
     * @return the FileLocation of the Element <code>elem</code> in the Text-Input.
     * @see BaseModelAPI#getFileLocation(Element)
     */
    @Override
    public String getFileLocation(final Element elem) {
        if (null == elem) {
            throw new IllegalArgumentException();
        }
        // The child id is not evaluated, so 0 is passed.
        final FileLocation fileLocation = getFileLocation(elem, 0);
        // Null when the element has no ElemInfo mapping.
        return null == fileLocation ? null : fileLocation.toString();
    }
    
    /**
     * Returns the FileLocation of a given Element. 
     * 
     * @param elem
     *            is the Element which' position in the Text-Input is asked for
     *            , a non-null {@link Element}.
     * @param c_id
     *            is the ID of a Child; it is not evaluated here.
     * @return the FileLocation of the Element <code>elem</code> in the Text-Input.
     * @see BaseModelAPI#getFileLocation(Element, int)
     */
    @Override
    public FileLocation getFileLocation(final Element elem, int c_id) {
        if(null == elem) {
            throw new IllegalArgumentException();
        }
        
        // checks whether the internal map has been initialized.
        if (null == _elemInfoMap) {
            throw new IllegalStateException();
        }
        
        // ask the map
        final ElemInfo info = _elemInfoMap.get(elem);
        
        if (null != info) {
            return info.getFileLocation();
        } else {
            // Elements created without parsing information have no mapping and therefore no
            // location.
            return null;
        }
    }
        
    /**
     * Retrieves the first matching Object-Element by a given type. 
     * 
     * @param type
     *            is the type of the requested Object, a non-null {@link String}.
     * 
     * @return the first Obj-Element which maps to @p type and has been declared
     *         in the Application Definition or <code>null</code> if not available.
     * @see BaseModelAPI#getFirstObjByType(String)
     */
    @Override
    public Element getFirstObjByType(final String type) {
        if (null == type) {
            throw new IllegalArgumentException();
        }
        
        // get the output of the retrieval
        final Vector<Element> objsOfType = getObjsByType(type);
        
        // checks if winner could be found
        if(objsOfType.isEmpty()) {
            // The first element is the first matching object in document order.
            return null;
        }
        else {
            // grab the first Element
            return objsOfType.get(0);
        }
    }

    /**
     * Retrieves the Implementation-Element, which a given Element in 
     * the ortis-Model structure refers to (if one). 
     * 
     * @param modelElem
     *            is Element in the ortis-Model structur, a non-null {@link Element}.
     * 
     * @return the Implementation-Element or <code>null</code> if 
     *         @p modelElem does not map to a Implementation-Element.
     * @see BaseModelAPI#getImpl(Element)
     */
    @Override
    public Element getImpl(final Element modelElem) {
        if(null == modelElem) {
            throw new IllegalArgumentException();
        }
        
        // checks whether the internal map has been initialized.
        if (null == _elemInfoMap) {
            throw new IllegalStateException();
        }
        
        // search map - the element may not be mapped at all
        ElemInfo elemInfo = _elemInfoMap.get(modelElem);
        
        // otherwise return the impl-attribute of the elemInfo
        return null == elemInfo ? null : elemInfo.getImpl();
    }
    
    /**
     * @return the ImplementationDefinition-Element.
     * @see BaseModelAPI#getImplDef()
     */
    @Override
    public Element getImplDef() {
        return _implDef;
    }

    /**
     * @return the ImplementationDefinition-Name.
     * @see BaseModelAPI#getImplDefName()
     */
    @Override
    public String getImplDefName() {
        
        if(null == getImplDef()) {
            throw new IllegalStateException();
        }
        
        // A missing name attribute yields an empty string.
        return getImplDef().getAttribute("name");
    }
    
    /**
     * Answers Impl-Elem of an Attribute or Object Element. 
     * 
     * @param attOrObj
     *             is the att- or obj-Elem, an (attribute) or (object)-Element.
     * 
     * @return the Impl-Element or <code>null</code> if the attribute could not be found.
     * @see BaseModelAPI#getImplForAttCont(Element)
     *              
     * @throws IllegalArgumentException
     *             thrown if the given {@code attOrObj} is null
     */
    @Override
    public Element getImplForAttCont(
            final Element attOrObj) {
        
        if(null == attOrObj) {
            throw new IllegalArgumentException();
        }
        
        Element out = null;
        
        // Node names other than "attribute" and "object" return null.
        if(attOrObj.getNodeName().equals("attribute")) {
            // The attribute must be mapped to an impl element and must carry a value attribute.
            // Otherwise getImpl or getAttValue yields null, and getIAttEnumerator throws
            // IllegalArgumentException.
            out = getIAttEnumerator(getImpl(attOrObj),
                getAttValue(attOrObj));
        }
        else if(attOrObj.getNodeName().equals("object")) {
            // Objects are resolved by their type against the ImplDef, not by name.
            out = getIObj(getObjType(attOrObj));
        }

        return out;
    }
    
    /**
     * Searches the IObject with {@code objType} type. 
     * 
     * @param objType
     *            is the type of the searched object, a non-null {@link String}.
     * 
     * @return the Element of the Object-Container or <code>null</code> if no implementation
     *         has been found.
     * 
     * @throws IllegalArgumentException
     *             thrown if {@code objType} is null.
     * @throws IllegalStateException
     *             thrown if the ImplDef has not been initialized          
     *             
     * @see BaseModelAPI#getIObj(String)
     */
    @Override
    public Element getIObj(final String objType) {
        if(null == objType) {
            throw new IllegalArgumentException();
        }
        
        // check whether ImplDef has been set.
        if(getImplDef() == null) {
            throw new IllegalStateException();
        }
        
        // return the first matching object.
        return XmlUtil.getFirstChildElement(getImplDef(), "object", "type", objType);
    }
    
    /**
     * Retrieves all object- definitions within the Implementation-Definition.
     *
     * @return a {@link List<Element>} of object-Elements.
     * 
     * @throws IllegalStateException
     *         If the ImplDef has not been set already                           
     * 
     * @see BaseModelAPI#getIObjs()
     */
    @Override
    public Vector<Element> getIObjs() {
        // Check whether ImplDef has been assigned.
        if(getImplDef() == null) {
            throw new IllegalStateException();
        }
        
        // return all matches
        return XmlUtil.getChildElements(getImplDef(), "object");
    }
    
    /**
     * Gets a new unique element id. Changes the internal state of the system.
     *
     * @return the new id to be used
     * 
     * @see BaseModelAPI#getNextId()
     */
    @Override
    public int getNextId() {
        // Returns the current id and then advances, so after initIDs the ids issued are 1, 2, 3
        // and so on. Past Integer.MAX_VALUE the counter wraps to negative values, which mapIdElem
        // rejects.
        return _nextId++;
    }

    /**
     * Retrieves an Obj-Element from the OIL by a given name. 
     * 
     * @param objName
     *            is the name of the requested Obj, a non-null {@link String}.
     * 
     * @return the Obj-Element or <code>null</code> if it could not be found.
     * 
     * @throws IllegalArgumentException
     *             thrown if {@code objName} is null
     *             
     * @throws IllegalStateException
     *             thrown if the AppDef has not been initialized
     *      
     * @see BaseModelAPI#getObjByName(String)
     */
    @Override
    public Element getObjByName(final String objName) {
        if(objName == null) {
            throw new IllegalArgumentException();
        }
        
        // check whether AppDef is set
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        // retrieve the Obj-Element
        return XmlUtil.getFirstChildElement(getAppDef(), "object", "name", objName);
    }

    /**
     * Retrieves an Obj-Element from the OIL by a given name. 
     * The Obj returned has to match type and name.
     * 
     * @param objName
     *            is the name of the requested Obj, a non-null {@link String}.
     * @param objType
     *            is the type of the requested Obj, a non-null {@link String}.
     *                        
     * @return the Obj-Element or <code>null</code> if it could not be found.
     *  
     * @throws IllegalArgumentException
     *             thrown if {@code objName} or {@code objType} is null             
     *             
     * @see BaseModelAPI#getObjByTypeAndName(String,
     *      String)
     */
    @Override
    public Element getObjByTypeAndName(final String objType, final String objName) {
        // check the parameters
        if(objType == null 
        || objName == null) {
            throw new IllegalArgumentException();
        }
        
        // retrieve the Obj matching by name
        Element obj = getObjByName(objName);
        
        // if no Obj could be found
        if(obj == null) {
            return null;
        }
        // compare the retrieved Obj with the type argument
        // if doesn't match
        else if(!getObjType(obj).equals(objType)) {
            // The type comparison is exact and case-sensitive.
            return null;
        }
        // otherwise it matches
        else {
            return obj;
        }
    }

    /**
     * Retrieves all Obj-Element available in the OIL. 
     * 
     * @return {@link List<Element>} of available obj-Elements.
     * 
     * @throws IllegalStateException
     *             thrown if the AppDef has not been initialized
     *               
     * @see BaseModelAPI#getObjs()
     */
    @Override
    public Vector<Element> getObjs() {
        // check whether AppDef is initialized
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        
        // retrieve the child Obj-Elements
        return XmlUtil.getChildElements(getAppDef(), "object");
    }

    /**
     * Retrieves all Obj-Element matching a given type. 
     * 
     * @param objType
     *            is the type of the requested Objects, a non-null {@link String}.
     *   
     * @return {@link List<Element>} of available obj-Elements, matching
     *      <code>objType</code>.
     * 
     * @throws IllegalStateException
     *             thrown if the AppDef has not been initialized    
     *                
     * @throws IllegalArgumentException
     *             thrown if {@code objType} is null
     *             
     * @see BaseModelAPI#getObjsByType(String)
     */
    @Override
    public Vector<Element> getObjsByType(final String objType) {
        if(objType == null) {
            throw new IllegalArgumentException();
        }
        // make sure AppDef is initialized
        if(getAppDef() == null) {
            throw new IllegalStateException();
        }
        // Selects the AppDef's direct object children whose type attribute equals objType.
        return XmlUtil.getFirstNChildElements(getAppDef(), "object", "type", objType, -1);
    }
    
    /**
     * @return the Root-Element of an OIL
     * @see BaseModelAPI#getOil()
     */
    @Override
    public Element getOil() {
        return _oil;
    }
    
    /**
     * Initializes the ElemInfo-Element Map, which is required to operate
     * on model-functions.
     * 
     * @see BaseModelAPI#initElemInfoMap()
     */
    @Override
    public void initElemInfoMap() {

        // Replaces any existing map, so all earlier ElemInfo mappings are dropped. The lookup and
        // mapping methods throw IllegalStateException until this has run.
        _elemInfoMap = new HashMap<Node, ElemInfo>();
    }

    /**
     * Enables the Document to create new Elements.
     * 
     * @throws ModelException
     *          if no document builder could be created
     *  
     * @see BaseModelAPI#initializeDocument()
     */
    @Override
    public void initializeDocument() throws ModelException {
        DocumentBuilderFactory documentBuilderFactory
            = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder documentBuilder
                = documentBuilderFactory.newDocumentBuilder();
            // Each call replaces the previous document. Elements created from the old document
            // belong to that document, not the new one.
            _document = documentBuilder.newDocument();
        } catch(ParserConfigurationException e) {
            // The parser configuration failure is wrapped with its message as the argument of
            // MSG3234.
            throw new ModelException(e, MessageBase.MSG3234, e.getMessage());
        }
    }
    
    /**
     * Initializes the ID Map, which is used to identify elements
     * by ids in the system.
     * 
     * @see BaseModelAPI#initIdMap()
     */
    @Override
    public void initIdMap() {
        
        // Replaces any existing id map. mapIdElem throws IllegalStateException until this has run.
        _idMap = new HashMap<Integer, Element>();

    }
    
    /**
     * Initializes the ID generation. Create a new way to generate
     * ids. An id is guaranteed to be unique.
     * 
     * @see BaseModelAPI#initIDs()
     */
    @Override
    public void initIDs() {
        
        // start with 1. Id 0 means that the object/attribute has no id.
        _nextId = 1;
    }
    
    /**
     * @return <code>true</code> if the AutoGen is in debug-mode, a boolean
     * @see BaseModelAPI#isDebugMode()
     */
    @Override
    public boolean isDebugMode() {
        return _debugMode;
    }
    
    /**
     * Defines a mapping from an ORTIS-Model-Element to its parsing related information. 
     * 
     * @param oilElem
     *                is the from-Elem, a non-null {@link Element}.
     *                
     * @param elemInfo
     *                is the mapped information, a non-null {@link ElemInfo}.
     * 
     * @see BaseModelAPI#mapElemInfo(Element,
     *      ElemInfo)
     */
    @Override
    public void mapElemInfo(final Element oilElem, final ElemInfo elemInfo) {

        if ((oilElem == null) || (elemInfo == null)) {
            throw new IllegalArgumentException();
        }

        // checks whether the internal map has been initialized.
        if (_elemInfoMap == null) {
            throw new IllegalStateException();
        }
        
        // make the entry for an ElemInfo
        _elemInfoMap.put(oilElem, elemInfo);
    }

    /**
     * Maps an element to an id.
     * 
     * @param id
     *            the id of the element
     * @param e
     *            the element
     * @see BaseModelAPI#mapIdElem(int,
     *      Element)
     */
    @Override
    public void mapIdElem(int id, final Element e) {

        // Ids below 1 are rejected because id 0 means the object or attribute has no id.
        if ((null == e) || (id < 1)) {
            throw new IllegalArgumentException();
        }

        // check whether the internal map has been initialized.
        if (null == _idMap) {
            throw new IllegalStateException();
        }

        // create the mapping to the internal map
        _idMap.put(id, e);
    }
    
    /**
     * Sets the ApplicationDefinition-Element.
     * 
     * @param appDef
     *            is the System-Description (ApplicationDefinition), a non-null {@link Element}.
     * 
     * @see BaseModelAPI#setAppDef(Element)
     */
    @Override
    public void setAppDef(final Element appDef) {
        // Null is stored as given. The AppDef accessors then throw IllegalStateException.
        this._appDef = appDef;
    }
    
    /**
     * Sets the value of an enum, object or integer attribute.
     * 
     * @param att
     *            is the enum-, obj- or int-Attribute-Element, an (att)-Element.
     * @param attValue
     *            is the string representation of the att's value, a non-null {@link String}.
     *            
     * @return <code>true</code> if the attribute has been set; <code>false</code> if the 
     *         attribute was invalid and could not be accepted          
     *         
     * @see BaseModelAPI#setAttValue(Element,
     *      String)
     */
    @Override
    public boolean setAttValue(final Element att,
                                            String attValue) {
        if ((att == null)
            || (attValue == null)) {
            
            throw new IllegalArgumentException();
        }

        // generate a StringBuilder from the String to enable auto-correction from AutoGen.
        StringBuilder attValueBuffer = new StringBuilder(attValue);
        
        //the output of the check
        boolean retval = checkAttValue(att, attValueBuffer);
        
        // A rejected value leaves the existing value attribute untouched.
        if (retval) {
            String oldAttValue = getAttValue(att);
            // The attribute is only written when there was no value before or the normalized text
            // differs from the current one.
            if ((null == oldAttValue)
                || (!oldAttValue
                    .equals(attValueBuffer.toString()))) {
                att.setAttribute("value", attValueBuffer.toString());
            }
        }
        
        return retval;
    }
    
    /**
     * Defines the AutoGen's debug-mode.
     * 
     * @param _debugMode
     *            <code>true</code> if AutoGen is set up in debug-mode; <code>false</code>
     *            if debug-mode is disabled.
     * 
     * @see BaseModelAPI#setDebugMode(boolean)
     */
    @Override
    public void setDebugMode(final boolean _debugMode) {
        this._debugMode = _debugMode;
    }

    /**
     * Defines which ImplDef has to be considered while building and iterating
     * over the model.
     *          
     * @param _implDef
     *            is the ImplDef, a non-null {@link Element}.
     * 
     * @see BaseModelAPI#setImplDef(Element)
     */
    @Override
    public void setImplDef(final Element _implDef) {
        // Null is stored as given. getImplDefName, getIObj and getIObjs then throw
        // IllegalStateException.
        this._implDef = _implDef;
    }

    /**
     * Defines which OIL has to be considered while building and iterating
     * over the model.
     *          
     * @param _oil
     *            is the OIL, a non-null {@link Element}.
     * @see BaseModelAPI#setOil(Element)
     */
    @Override
    public void setOil(final Element _oil) {
        this._oil = _oil;
    }

    /**
     * Answers whether an attribute has neither child attributes nor
     * enumerators with child attributes.
     */
    public static boolean isSimpleAttOrIAtt(Element attOrIAtt) {
        // Only direct attribute children and the attribute children of direct enumerator children
        // are inspected. Deeper nesting is not examined.
        boolean bSimple = true;
        Node child;
        for(Node oneChild : XmlUtil.getChildren(attOrIAtt, new String[]{"enumerator", "attribute"})) {
            child = oneChild;
            if(child.getNodeName().equals("attribute")) {
                bSimple = false;
                // One nested attribute is enough, so scanning stops at the first one.
                break;
            }
            else if (child.getNodeName().equals("enumerator")) {
                // An enumerator makes the attribute non-simple only when it has at least one
                // attribute child.
                int numChildren = XmlUtil.getChildren(child, new String[]{"attribute"}).size();
                if(numChildren != 0) {
                    bSimple = false;
                    break;
                }
            }
        }
        return bSimple;
    }
   
    
    /**
     * Retrieves the default value by typy and name.
     * There is a limitation for object references: you can't select an
     * object reference by a specific object name, only by type.
     * 
     * @param path
     *            is the dot separated path, starting with an object type.
     * 
     * @return the default value or <code>null</code> if no definition was found.
     */
    public String getDefaultValue(String path) {
        // Walks a dot-separated path one segment at a time. The first segment selects an object by
        // type in the ImplDef. After an object, the next segment matches an enumerator by its
        // value attribute. After an enumerator or an attribute, it matches an attribute by name.
        // For example, "A.B.C" resolves to object type A, then enumerator value B, then attribute
        // name C. Only direct children are searched at each step, and the first match wins.
        Element iDef = null;
    
        int start = 0;
        do {
            int end = path.indexOf('.', start);
            String arg;
            if(end == -1) {
                arg = path.substring(start);
            }
            else {
                arg = path.substring(start, end);
            }
            
            if(0 == start) {
                iDef = XmlUtil.getFirstChildElement(getImplDef(), "object", "type", arg);
            }
            else if (iDef.getNodeName().equals("object")) {
                iDef = XmlUtil.getFirstChildElement(iDef, "enumerator", "value", arg);
            }
            else { // attributes
                iDef = XmlUtil.getFirstChildElement(iDef, "attribute", "name", arg);
            }
     
            // When no further dot is found, end is -1 and start becomes 0, which ends the loop.
            // For example, "X.Y" reads "X" with start 0, sets start to 2, reads "Y", then resets
            // start to 0.
            start = end + 1;
        } while (start != 0 && null != iDef);
    
        // An absent default attribute comes back as an empty string, not null, and "NO_DEFAULT" is
        // returned literally. getIAttDefVal maps both of these to null.
        return null == iDef ? null : iDef.getAttribute("default");
    }
}
