package com.elnerix.tools.sysgen.model;

import com.elnerix.tools.sysgen.rel.ReleaseMeta;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Query layer over the OIL model. It covers ISR vector tables, object ID macro text, timing
 * protection and trusted-application lookups. Static tables are shared by every instance.
 */
public class Model extends IOModel
{
     private static final String ERR_NO_OBJ_ID = "no object Id : ";

     public static final String TRUSTED_FUNC_PREFIX = "TRUSTED_";

     /**
      * Suffixes indexed by core number, with MAX_CORE entries. Core 0 gets no suffix and core 1
      * gets "2".
      */
     public static final String[] CORE_NAMES = new String[]{"", "2"};

     public static final int MAX_CORE = 2;

     /**
      * Marks an unset per-instance IOC callback vector, so getIocCallbackIsr falls back to the
      * shared default.
      */
     public static final int UNDEF_IOC_ISR = -1;

     /**
      * Set through setCoreIsr and read by every instance; getCoreIsr cannot succeed until then.
      */
     private static int[] _coreIsr;
     private static int[] _defIocCallbackIsr;
     
     /**
      * Per-instance overrides of _defIocCallbackIsr, allocated lazily by setIocCallbackIsr(int,
      * int).
      */
     private int[] _iocCallbackIsr;
     
     /**
      * Get ISR vector for core.
      * 
      * @param core core
      * 
      * @return ISR vector for core
      */
     public static int getCoreIsr(int core)
     {
          // core must index the array given to setCoreIsr, otherwise
          // ArrayIndexOutOfBoundsException is thrown.
          return _coreIsr[core];
     }
     
     public static void setCoreIsr(int[] coreIsr)
     {
          _coreIsr = coreIsr;
     }

     /**
      * Get IOC callback ISR vector.
      * 
      * @param iocId ID of IOC, must be of range [0..Model.MAX_CORE - 1]
      * 
      * @return IOC callback ISR vector
      */
     public int getIocCallbackIsr(int iocId)
     {
          // An override wins only if this instance allocated the array and the slot holds
          // something other than UNDEF_IOC_ISR. Otherwise the static default array must already
          // have been set.
          if (_iocCallbackIsr != null && _iocCallbackIsr[iocId] != UNDEF_IOC_ISR)
          {
               return _iocCallbackIsr[iocId];
          }
          else
          {
               return _defIocCallbackIsr[iocId];
          }
     }
     
     /**
      * Sets the shared default for all instances, unlike the two-argument overload, which only
      * touches this instance.
      */
     public static void setIocCallbackIsr(int[] iocCallbackIsr)
     {
          _defIocCallbackIsr = iocCallbackIsr;
     }
     
     public void setIocCallbackIsr(int iocCallbackIsr, int iocId)
     {
          // Allocate lazily and mark every slot undefined, so cores not set here still fall back
          // to the default.
          if (_iocCallbackIsr == null)
          {
               _iocCallbackIsr = new int[MAX_CORE];
               for (int i = 0; i < MAX_CORE; i++)
               {
                    _iocCallbackIsr[i] = UNDEF_IOC_ISR;
               }
          }
          
          // An iocId outside [0, MAX_CORE - 1] throws ArrayIndexOutOfBoundsException.
          _iocCallbackIsr[iocId] = iocCallbackIsr;
     }

     /**
      * Get name of common stacksize.
      * 
      * @param core core
      * 
      * @return name of common stacksize for core
      */
     public static String getCommonStackSizeName(int core)
     {
          // Core 0 gives "CommonStackSize" and core 1 gives "CommonStackSize2".
          return "CommonStackSize" + CORE_NAMES[core];
     }
     
     /**
      * Checks if timing protection timer is enabled.
      * 
      * @param timerElem DOM element, may also be {@code null}
      * 
      * @return true if Timer is set to true, otherwise false
      * 
      * @throws IllegalArgumentException if {@code timerElem}'s attribute 
      *                                  name is not an aid for a 
      *                                  timing protection timer flag
      */
     public static boolean tpTimerExists(Element timerElem)
     {
          // A non-null element must carry a timing-protection attribute name. A null element skips
          // this check and yields false.
          if (null != timerElem && 
              !getAttName(timerElem).startsWith(TimerType.TIMING_PROT.toString()))
          {
               throw new IllegalArgumentException();
          }

          // The comparison is case sensitive, so only exactly "TRUE" counts.
          return null != timerElem &&
                 "TRUE".equals(getAttValue(timerElem));
     }
     
     /**
      * Checks if given Element is related with a non-trusted application
      * 
      * @param element element can be an object, a parameter
      * or a parameter enumerator
      * 
      * @return true if the Attribute::trusted of given application object is false
      * else false
      */
     public boolean isNonTrustedApp(Element element)
     {
          // Only the exact value "FALSE" counts as non-trusted.
          String trusted = getFirstValueOrDefForContainedAttWithRelPath(element, "TRUSTED");
          return trusted.equals("FALSE");
     }
     
     /**
      * Generate an object ID in the format of OS_MKOBJID(objType, id)
      * 
      * @param objType object type
      * 
      * @param id id of the object
      * 
      * @return object ID
      */
     public static String mkObjId(String objType, long id)
     {
          // ("TASK", 3) gives "OS_MKOBJID(TASK, 3)".
          return String.format("OS_MKOBJID(%s, %d)", objType, id);
     }

     /**
      * Generate an object ID in the format of OS_MKOBJIDMC(uniqueId, core, id)
      * 
      * @param core object type
      * 
      * @param id id of the object
      * 
      * @param uniqueId first argument of the macro
      * 
      * @return object ID
      */
     public static String mkObjIdMC(String core, long id, int uniqueId)
     {
          // The macro argument order differs from the parameter order: ("1", 5, 2) gives
          // "OS_MKOBJIDMC(2, 1, 5)".
          return String.format("OS_MKOBJIDMC(%d, %s, %d)", uniqueId, core, id);
     }
     
     /**
      * Gets vector of tasks with non-zero execution budget.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getTasksWithExecBudget()
     {
          // The threshold is exclusive, so a budget of exactly 0 is left out. The path becomes
          // "TIMING_PROTECTION.EXECUTIONBUDGET".
          return getObjsByTypeAndAttValueGT("TASK", 
                                            ModelUtil.path("TIMING_PROTECTION", "EXECUTIONBUDGET"), 
                                            "0");
     }
     
     /**
      * Gets vector of tasks with non-zero max OS interrupt lock time.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getTasksWithOsIntLockTime()
     {
          return getObjsByTypeAndAttValueGT("TASK", 
                                            ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 
                                            "0");
     }
     
     /**
      * Gets vector of tasks with Attribute::LOCKINGTIME attribute.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getTasksWithResLockTime()
     {
          // Unlike the value-threshold queries, this selects by whether the attribute exists or
          // can be created, not by its value.
          return getObjsWithExistingOrCreateableAtt("TASK", 
                                                    ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"));
     }
     
     /**
      * Gets vector of tasks with non-zero time frame
      * (same as task period in OIL).
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getTasksWithTimeFrame()
     {
          return getObjsByTypeAndAttValueGT("TASK", 
                                            ModelUtil.path("TIMING_PROTECTION", "TIMEFRAME"), 
                                            "0");
     }
     
     /**
      * Gets vector of isrs with non-zero max OS interrupt lock time.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getIsrsWithOsIntLockTime()
     {
          return getObjsByTypeAndAttValueGT("ISR", 
                                            ModelUtil.path("TIMING_PROTECTION", "MAXOSINTERRUPTLOCKTIME"), 
                                            "0");
     }
     
     /**
      * Gets vector of isrs with non-zero execution time.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getIsrsWithExecTime()
     {
          return getObjsByTypeAndAttValueGT("ISR", 
                                            ModelUtil.path("TIMING_PROTECTION", "EXECUTIONTIME"), 
                                            "0");
     }
     
     /**
      * Gets vector of isrs with Attribute::LOCKINGTIME attribute.
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getIsrsWithResLockTime()
     {
          return getObjsWithExistingOrCreateableAtt("ISR", 
                                                    ModelUtil.path("TIMING_PROTECTION", "LOCKINGTIME"));
     }
     
     /**
      * Gets vector of isrs with non-zero time frame (interarrival time in OIL).
      * 
      * @return vector containing Elements that match the criteria specified above
      */
     public Vector<Element> getIsrsWithTimeFrame()
     {
          return getObjsByTypeAndAttValueGT("ISR", 
                                            ModelUtil.path("TIMING_PROTECTION", "TIMEFRAME"), 
                                            "0");
     }

     /**
      * Generate the name for the trusted function of a specified APPLICATION or
      * TASK
      * 
      * @return string containing the name for the trusted function
      */
     public String getTrustedFunctionName(Element element)
     {
          // A NAME of "App1" gives "TRUSTED_App1".
          return TRUSTED_FUNC_PREFIX + getFirstValueOrDefForContainedAttWithRelPath(element, "NAME");
     }

     /**
      * Check if an specified APPLICATION or TASK is a trusted or non-trusted
      * object
      * 
      * @return true if specified object is a trusted object, false otherwise
      */
     public boolean trustedApp(Element element)
     {
          // Only exact "TRUE" is trusted; any other value, including lower case, counts as not
          // trusted.
          return getFirstValueOrDefForContainedAttWithRelPath(element, "TRUSTED").equals("TRUE");
     }

     /**
      * Return string conform with used template version, that needs to be used
      * to retrieve the absolute value of SCHEDULETABLE (different between V4 and
      * V3 templates).
      * 
      * @return string that needs to be used in calling
      *         getFirstValueOrDefForContainedAttWithRelPath()
      */
     public static String getSchedTblAbsValueAttrPath()
     {
          // V4 keeps a single STARTVALUE for both absolute and relative starts, so both path
          // getters return the same path there. V3 splits them under TYPE.
          if (ReleaseMeta.isVer4())
          {
               return ModelUtil.path("AUTOSTART", "STARTVALUE");
          }
          else
          {
               return ModelUtil.path("AUTOSTART", "TYPE", "ABSVALUE");
          }
     }

     /**
      * Gets absolute value of specified SCHEDULETABLE.
      * 
      * @param schedTblElement Element DOM element
      * 
      * @return absolute value of specified SCHEDULETABLE if the value exists
      *         and is not AUTO, otherwise returns 0
      */
     public long getSchedTblAbsValue(Element schedTblElement)
     {
          String autostartTypeValue = 
               getFirstValueOrDefForContainedAttWithRelPath(schedTblElement, 
                                                            getSchedTblAbsValueAttrPath());
          // "AUTO" and a missing value both give 0. Hex is accepted, so "0x10" gives 16. longValue
          // keeps only the low 64 bits of larger values.
          return null != autostartTypeValue && 
                 !autostartTypeValue.equals("AUTO") ?
                        ModelUtil.parseBigInteger(autostartTypeValue).longValue() : 0;
     }

     /**
      * Return string conform with used template version, that needs to be used
      * to retrieve the relative offset of SCHEDULETABLE (different between V4
      * and V3 templates).
      * 
      * @return string that needs to be used in calling
      *         getFirstValueOrDefForContainedAttWithRelPath()
      */
     public String getSchedTblRelOffsetAttrPath()
     {
          if (ReleaseMeta.isVer4())
          {
               return ModelUtil.path("AUTOSTART", "STARTVALUE");
          }
          else
          {
               return ModelUtil.path("AUTOSTART", "TYPE", "RELOFFSET");
          }
     }

     /**
      * Gets relative offset of specified SCHEDULETABLE.
      * 
      * @param schedTblElement Element DOM element
      * 
      * @return relative offset of specified SCHEDULETABLE. Returns 0 in case the
      *         value does not exist or is AUTO
      */
     public long getSchedTblRelOffset(Element schedTblElement)
     {
          String startValue = 
               getFirstValueOrDefForContainedAttWithRelPath(schedTblElement, getSchedTblRelOffsetAttrPath());
          // Same parsing rules as getSchedTblAbsValue: "AUTO" or null gives 0, and "0x10" gives
          // 16.
          return null != startValue && !startValue.equals("AUTO") ? ModelUtil.parseBigInteger(startValue).longValue() : 0;
     }
     
     /**
      * Gets vector containing all the ISRs that have a certain category.
      * 
      * @param category ISR category 
      * 
      * @return vector that contains all the ISRs that match the category criterion
      */
     protected Vector<Element> getIsrsWithCat(int category)
     {
          Vector<Element> vOut = new Vector<Element>();
          Vector<Element> vIsrs = getObjsByType("ISR");
          
          for (Element elemIsr:vIsrs)
          {
               // A missing CATEGORY makes parseBigInteger throw IllegalArgumentException. "0x2"
               // matches category 2.
               String val = getFirstValueOrDefForContainedAttWithRelPath(elemIsr, "CATEGORY");
               if (ModelUtil.parseBigInteger(val).longValue() == category)
               {
                    vOut.add(elemIsr);
               }
          }
          
          return vOut;
     }

     
     /**
      * Gets a vector populated with all the RESOURCE type objects,
      * depending on the <code>excludeOsResource</code> param. 
      * 
      * @param excludeOsResource indicates if the wanted vector should
      *                          or should not contain the OS resource
      *                          
      * @return the vector populated with all the RESOURCE type objects,
      *         depending on the <code>excludeOsResource</code> param. 
      */
     public Vector<Element> getResources(boolean excludeOsResource)
     {
          Vector<Element> reses = getObjsByType("RESOURCE");
          
          if (excludeOsResource)
          {
               // RES_SCHEDULER is the resource treated as the OS resource; when it is absent,
               // nothing is removed.
               Element schedulerRes = getObjByTypeAndName("RESOURCE", "RES_SCHEDULER");
               if (null != schedulerRes)
               {
                    reses.remove(schedulerRes);
               }
          }
          
          return reses;
     }
     
     /**
      * Gets the first application that references an object
      * using that object name.
      * 
      * @param objType object type
      * 
      * @param objName object name
      * 
      * @return the first application referencing the object, null if none
      *         is found
      */
     public Element getFirstReferencingApp(String objType, String objName)
     {
          // Matches applications holding an attribute named after objType whose value is objName,
          // e.g. TASK = "T1". With several matches, the first in vector order wins.
          Vector<Element> apps = getObjsByTypeWithAttValue("APPLICATION", objType, objName);
          
          Element app = null;
          if (!apps.isEmpty())
          {
               app = apps.get(0);
          }
          
          return app;
     }

    /**
     * This method checks whether given Element is referenced by
     * a non-trusted app
     * 
     * @param element element can be an object or one of its XML sons
     * 
     * @return true if the Attribute::trusted of the first app that
     *         references given element is false, else false
     */
     public boolean isReferencedFromNonTrustedApp(Element element)
     {
          String objName = getObjName(element);
          Element app = getFirstReferencingApp(getObjType(element), objName);
          String trusted = null;
          // With no referencing application, trusted stays null and the result is false.
          if (null != app)
          {
               trusted = getFirstValueOrDefForContainedAttWithRelPath(app, "TRUSTED");
          }
          
          return null != trusted && trusted.equals("FALSE");
     }

    /**
     * Return the object Id of the given element.
     * @param elem object element
     * @return object Id of the given element
     */
     public int getObjId(Element elem)
     {
          // Throws Error rather than an exception, so catch blocks for Exception do not stop it.
          if (getFirstValueOrDefForContainedAttWithRelPath(elem, "Id") == null)
          {
               throw new Error(ERR_NO_OBJ_ID + getObjName(elem));
          }
          // The cast keeps only the low 32 bits of the long value.
          return (int) getContainedAttValue(elem, "Id", 0L);
     }
}
