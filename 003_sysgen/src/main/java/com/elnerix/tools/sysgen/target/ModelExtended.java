/*
 * Adds queries on top of Model: whether the OS object enables the scheduler resource, the
 * resources other than RES_SCHEDULER, and the objects referenced by the applications assigned to
 * one core.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;

import java.util.Vector;

import org.w3c.dom.Element;

public class ModelExtended extends Model implements Values {

  
  public boolean resScheduler() {
    // Reads only the first OS object, and the value must be exactly TRUE, case included.
    return getValue(getObjects("OS").get(0), "USERESSCHEDULER").equals("TRUE");
  }
  
  /*
   * Returns resources excluding RES_SCHEDULER. 
   */
  public Vector<Element> getResWithoutResScheduler() {
    Vector<Element> resourceList = getObjects("RESOURCE");
    Element resScheduler = getObjectTN("RESOURCE", "RES_SCHEDULER");
    if (resScheduler != null) {
      resourceList.remove(resScheduler);
    }
    return resourceList;
  }
  
  /*
   * Returns objects of specified type defined in the specified core application. 
   */ 
  public Vector<Element> getObjForCore(String objType, int coreId) {
    Vector<Element> apps = getObjects("APPLICATION", "CORE", coreId);
    Vector<Element> objectsForCore = new Vector<Element>();
    for (Element app : apps) {
      Vector<Element> refObjects = getAttrs(app, objType);
      for (Element curObj : refObjects) {
        String name = ModelBase.getAttrValue(curObj);
        // Each reference is resolved by name with no duplicate check, so an object referenced by
        // two applications on the core is added twice.
        objectsForCore.add(getObjectByName(name));
      }
    }
    return objectsForCore;
  }

}
