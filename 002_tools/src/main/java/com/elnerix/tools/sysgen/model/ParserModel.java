/*
 * Builds the DOM form of an OIL description while it is parsed: a root oil element holding an
 * implementation element, whose object and attribute children define the allowed types, and an
 * objects element holding the application's objects and their attributes. initializeOilElement
 * must run first, then createImplDef before the implementation is filled and createAppDef before
 * objects are created, since the steps throw IllegalStateException when their parent element is
 * absent. Application objects and attributes are linked to their implementation counterparts
 * through ElemInfo records and get ids from getNextId. Duplicates and unknown names are reported
 * through Messages.outputMessage, and a false return from it is treated as an error.
 */
package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.model.interf.ParserModelAPI;
import com.elnerix.tools.sysgen.model.xml.AttType;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.oil.SymbolInfo;
import com.elnerix.tools.sysgen.util.FileUtil;

import org.w3c.dom.Element;

public class ParserModel extends BaseModel implements ParserModelAPI
{

    @Override
    public void createAppDef(SymbolInfo oilSymbol)
    {
        if (null == oilSymbol || null == oilSymbol.getImage())
        {
            throw new IllegalArgumentException();
        }

        // Resets the element-info map, the id map and the ids, so mappings from any earlier call
        // are discarded and the application definition starts a fresh numbering.
        initElemInfoMap();
        initIdMap();
        initIDs();

        setAppDef(getDocument().createElement("objects"));

        if (null == getAppDef())
        {
            throw new NullPointerException();
        }

        // The objects element is linked to the implementation element with id -1 instead of an id
        // from getNextId.
        ElemInfo elemInfo = new ElemInfo(getImplDef(), // implForObj
            null, // objForAtt
            oilSymbol.getFileLocation(), // fileLoc
            -1); // id

        mapElemInfo(getAppDef(), elemInfo);

        getAppDef().setAttribute("name", oilSymbol.getImage());
        getAppDef().setAttribute("type", "objects");
        getAppDef().setAttribute("module", "Os");

        if (null == getOil())
        {
            throw new IllegalStateException();
        }

        getOil().appendChild(getAppDef());
    }

    @Override
    public Element createAtt(
        Element appObj,
        SymbolInfo attName,
        String attValue,
        boolean enforceAssesmentUniqueness)
    {
        // A null object, name or value throws, while unknown or duplicate attribute names are
        // reported as messages instead.
        if (null == appObj || null == attName || null == attValue || attName.getImage() == null)
        {
            throw new IllegalArgumentException();
        }

        // The implementation attribute is looked up under the implementation object that matches
        // appObj; MSG3000 reports a name that object does not declare.
        final Element implObj = getImplForAttCont(appObj);
        Element implAtt = null;
        if (null != implObj)
        {
            implAtt = getFirstContainedIAttByName(implObj, attName.getImage());
        }

        boolean hasErr = false;

        if (null == implAtt)
        {
            hasErr = !Messages.outputMessage(getFileLocation(appObj), MessageBase.MSG3000, attName.getImage());
        }

        // Assigning a non-array attribute twice to the same object is rejected only when
        // enforceAssesmentUniqueness is set.
        if (null != implAtt && !isArrayIAtt(implAtt) &&
            null != getFirstContainedAttByName(appObj, attName.getImage()) && enforceAssesmentUniqueness)
        {
            hasErr = !Messages.outputMessage(getFileLocation(appObj), MessageBase.MSG3011, attName.getImage());
        }

        Element attElem = null;

        if (!hasErr)
        {
            if (null == getDocument())
            {
                throw new IllegalStateException();
            }

            // create attribute elem
            attElem = getDocument().createElement("attribute");
            attElem.setAttribute("name", attName.getImage());

            // Only string-typed attributes get a type attribute on the application side.
            if (AttType.ATT_STRING == getIAttType(implAtt))
            {
                attElem.setAttribute("type", AttType.ATT_STRING.toString());
            }

            // Each attribute gets a fresh id recorded both in its ElemInfo and in the
            // id-to-element map, tying it to its implementation attribute and its owning object.
            int id = getNextId();
            ElemInfo elemInfo = new ElemInfo(implAtt, // implForAtt
                appObj, // objForAtt
                attName.getFileLocation(), // fileLoc
                id); // id

            mapElemInfo(attElem, elemInfo);
            mapIdElem(id, attElem);

            // A value rejected by setAttValue makes the method return null without attaching the
            // element, although its ElemInfo and id stay mapped.
            if (!setAttValue(attElem, attValue))
            {
                attElem = null;
            }

            // Without enforceAssesmentUniqueness the element is returned unattached, so placing it
            // in the tree is left to the caller.
            if (null != attElem && enforceAssesmentUniqueness)
            {
                appObj.appendChild(attElem);
            }
        }
        return attElem;
    }

    @Override
    public Element createIAtt(Element implObj)
    {
        if (null == implObj)
        {
            throw new IllegalArgumentException();
        }

        if (null == getDocument())
        {
            throw new IllegalStateException();
        }

        // The new attribute is empty; its name, type, bounds and other properties are filled in
        // afterwards through the setIAtt methods.
        Element e = getDocument().createElement("attribute");
        
        if (null == e)
        {
            throw new NullPointerException();
        }
        
        implObj.appendChild(e);
        return e;
    }

    @Override
    public Element createIAttEnumerator(Element attNode, SymbolInfo enumElem)
    {
        if (null == attNode || null == enumElem || null == enumElem.getImage())
        {
            throw new IllegalArgumentException();
        }
        
        if (null == getDocument())
        {
            throw new IllegalStateException();
        }

        // Duplicate enumerator values are not added again: MSG9009 is reported, and the existing
        // enumerator is returned only when outputMessage returns true, otherwise null.
        Element enumerator = getIAttEnumerator(attNode, enumElem.getImage());
        if (null == enumerator)
        {
            enumerator = getDocument().createElement("enumerator");
            enumerator.setAttribute("value", enumElem.getImage());
            attNode.appendChild(enumerator);
        }
        else
        {
            if (!Messages.outputMessage(enumElem.getFileLocation(), MessageBase.MSG9009, enumElem.getImage()))
            {
                enumerator = null;
            }
        }

        return enumerator;
    }

    @Override
    public void createImplDef(SymbolInfo filePath)
    {
        if (null == filePath || filePath.getImage() == null)
        {
            throw new IllegalArgumentException();
        }

        if (null == getDocument())
        {
            throw new IllegalStateException();
        }

        setImplDef(getDocument().createElement("implementation"));
        getImplDef().setAttribute("name", filePath.getImage());
        // The file attribute holds the path FileUtil derives from the symbol's file location,
        // while name holds the symbol text.
        getImplDef().setAttribute("file", FileUtil.getFilePath(filePath.getFileLocation().getFile()));
        getImplDef().setAttribute("module", "Os");

        if (null == getOil())
        {
            throw new IllegalStateException();
        }

        getOil().appendChild(getImplDef());
    }
    
    @Override
    public Element createIObj(SymbolInfo objType)
    {
        if (null == objType || null == objType.getImage())
        {
            throw new IllegalArgumentException();
        }

        if (null == getDocument())
        {
            throw new IllegalStateException();
        }

        // Each object type is declared once in the implementation; a repeated declaration is
        // reported with MSG9008 and yields the existing element or null, as for enumerators.
        Element objElem = getIObj(objType.getImage());

        if (null == objElem)
        {
            objElem = getDocument().createElement("object");
            objElem.setAttribute("type", objType.getImage());
            
            if (null == getImplDef())
            {
                throw new IllegalStateException();
            }
            
            // New implementation objects go under the implementation element, so createImplDef
            // must have run first.
            getImplDef().appendChild(objElem);
        } 
        else 
        {   
            if (!Messages.outputMessage(objType.getFileLocation(), MessageBase.MSG9008, objType.getImage())) 
            {
                objElem = null;
            }
        }

        return objElem;
    }

    @Override
    public Element createObj(SymbolInfo objType, SymbolInfo objName)
    {
        if (null == objType || null == objName)
        {
            throw new IllegalArgumentException();
        }

        boolean hasErr = false;

        // An object with the same type and name is returned as is, so repeated definitions merge
        // into one element without a message.
        Element objElem = getObjByTypeAndName(objType.getImage(), objName.getImage());

        if (null == objElem)
        {
            // Object names must be unique across types: a name already used by another type is
            // reported with MSG3010, and null is returned whatever the message result.
            objElem = getObjByName(objName.getImage());
            if (null != objElem)
            {
                Messages.outputMessage(getFileLocation(objElem),
                    MessageBase.MSG3010,
                    objName.getImage(),
                    getObjType(objElem));
                objElem = null;
            }
            else
            {
                Element iObjElem = getIObj(objType.getImage());

                // An object type missing from the implementation triggers MSG3009; if
                // outputMessage returns true the object is still created, with a null
                // implementation link in its ElemInfo.
                if (null == iObjElem)
                {
                    hasErr =
                        !Messages.outputMessage(objType.getFileLocation().toString(),
                            MessageBase.MSG3009,
                            objType.getImage());
                }

                if (!hasErr)
                {
                    objElem = getDocument().createElement("object");
                    objElem.setAttribute("type", objType.getImage());
                    objElem.setAttribute("name", objName.getImage());

                    if (null == getAppDef())
                    {
                        throw new IllegalStateException();
                    }

                    getAppDef().appendChild(objElem);

                    // The id is taken only after the element is appended, so rejected objects
                    // consume no id.
                    int id = getNextId();

                    ElemInfo elemInfo = new ElemInfo(iObjElem, // implForObj
                        getAppDef(), // objForAtt
                        objName.getFileLocation(), // fileLoc
                        id); // id

                    mapElemInfo(objElem, elemInfo);
                    mapIdElem(id, objElem);
                }
            }
        }

        return objElem;
    }

    @Override
    public void initializeOilElement()
    {
        if (null == getDocument())
        {
            throw new IllegalStateException();
        }
        
        // The oil element is appended to the document, and createImplDef and createAppDef both
        // append under it.
        setOil(getDocument().createElement("oil"));

        if (null == getOil())
        {
            throw new NullPointerException();
        }
        
        getDocument().appendChild(getOil());
    }

    @Override
    public void setAppDefDesc(String appDesc)
    {
        if (null == appDesc)
        {
            throw new IllegalArgumentException();
        }

        // Descriptions on the oil, implementation and objects elements require that element to
        // exist and throw IllegalStateException otherwise.
        if (null == getAppDef())
        {
            throw new IllegalStateException();
        }
        
        getAppDef().setAttribute("description", appDesc);
    }

    @Override
    public void setAttDesc(Element attElem, String attDesc)
    {
        if (null == attElem || null == attDesc)
        {
            throw new IllegalArgumentException();
        }

        attElem.setAttribute("description", attDesc);
    }

    @Override
    public void setIAttArray(Element iAttElem, boolean isArray)
    {
        if (null == iAttElem)
        {
            throw new IllegalArgumentException();
        }
        
        // Flags are stored as the strings TRUE and FALSE, the same uppercase form the model
        // compares against when reading values.
        iAttElem.setAttribute("array", isArray ? "TRUE" : "FALSE");
    }

    @Override
    public void setIAttBounds(Element attElem, NumberBounds bounds)
    {
        if (null == attElem || null == bounds)
        {
            throw new IllegalArgumentException();
        }

        if (null == getDocument())
        {
            throw new IllegalStateException();
        }

        // The bounds object renders itself: a NumberRange gives a numberRange child and a
        // NumberEnum gives a numberEnum child.
        Element boundsElem = bounds.getBoundsElement(getDocument());
        
        if (null == boundsElem)
        {
            throw new NullPointerException();
        }

        attElem.appendChild(boundsElem);
    }

    @Override
    public void setIAttDefVal(Element implAttElem, String defVal)
    {
        if (null == implAttElem || null == defVal)
        {
            throw new IllegalArgumentException();
        }

        // The default is stored as raw text; it is not checked against the type or bounds here.
        implAttElem.setAttribute("default", defVal);
    }

    @Override
    public void setIAttDesc(Element attElem, String attDesc)
    {
        if (null == attElem || null == attDesc)
        {
            throw new IllegalArgumentException();
        }

        attElem.setAttribute("description", attDesc);
    }

    @Override
    public void setIAttEnumValueDesc(Element enumerator, String enumValDesc)
    {
        if (null == enumerator || null == enumValDesc)
        {
            throw new IllegalArgumentException();
        }

        enumerator.setAttribute("description", enumValDesc);
    }

    @Override
    public void setIAttName(Element iAttElem, SymbolInfo attName)
    {
        if (null == iAttElem || null == attName || null == attName.getImage())
        {
            throw new IllegalArgumentException();
        }

        iAttElem.setAttribute("name", attName.getImage());
    }
    
    @Override
    public void setIAttRefType(Element iAttElem, SymbolInfo refType)
    {
        if (null == iAttElem || null == refType || 
            refType.getImage() == null)
        {
            throw new IllegalArgumentException();
        }
        
        // The _TYPE suffix is removed, so TASK_TYPE is stored as TASK; a name without the suffix
        // is reported with MSG3235 and stored unchanged.
        if (!refType.getImage().endsWith("_TYPE"))
        {
            Messages.outputMessage(refType.getFileLocation(), MessageBase.MSG3235, refType.getImage());
            iAttElem.setAttribute("refType", refType.getImage());
        }
        else
        {
            iAttElem.setAttribute("refType", 
                                  refType.getImage().substring(0,
                                                               refType.getImage().length() - "_TYPE".length()));
        }
    }
    
    @Override
    public void setIAttType(Element iAttElem, AttType attType)
    {
        if (null == iAttElem || null == attType)
        {
            throw new IllegalArgumentException();
        }

        iAttElem.setAttribute("type", attType.toString());
    }

    @Override
    public void setIAttWithAuto(Element iAttElem, boolean isWithAuto)
    {
        if (null == iAttElem)
        {
            throw new IllegalArgumentException();
        }

        iAttElem.setAttribute("withAuto", isWithAuto ? "TRUE" : "FALSE");
    }

    @Override
    public void setImplDefDesc(String implDesc)
    {
        if (null == implDesc)
        {
            throw new IllegalArgumentException();
        }

        if (null == getImplDef())
        {
            throw new IllegalStateException();
        }
        
        getImplDef().setAttribute("description", implDesc);
    }

    @Override
    public void setIObjDesc(Element iObjElem, String implDesc)
    {
        if (null == iObjElem || null == implDesc)
        {
            throw new IllegalArgumentException();
        }

        iObjElem.setAttribute("description", implDesc);
    }

    @Override
    public void setObjectDesc(Element objElem, String objDesc)
    {
        if (null == objElem || null == objDesc)
        {
            throw new IllegalArgumentException();
        }

        objElem.setAttribute("description", objDesc);
    }

    @Override
    public void setOilDesc(String oilDesc)
    {
        if (null == oilDesc)
        {
            throw new IllegalArgumentException();
        }

        if (null == getOil())
        {
            throw new IllegalStateException();
        }
        
        getOil().setAttribute("description", oilDesc);
    }
}
