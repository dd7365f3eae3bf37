/*
 * Generates C configuration data for inter-application communication (IOC) buffers and queues, and
 * internal multicore interrupt entries, written through Writer to a PrintWriter. genIOC first
 * emits the buffer and queue variables, writing cross-core ones in their own pass before the rest
 * when any exist. It then emits the 'LastIsBest' info arrays with an OSIOC_Init function, then the
 * 'Queued' info arrays; genIOCData fills the common tail of every info record.
 * genIsrCfgForMulticore appends IOC callback ISR entries and, on more than one core, inter-core
 * ISR entries, both built by genMulticoreIsr. Several methods cast model to CachedModelARM, so the
 * model passed in must be of that type.
 */
package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeARM;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCARMv3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelARM;
import com.elnerix.tools.sysgen.model.ContainedAttValueComparator;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.target.TargetName;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class generates const data for OS API according to Config file
 * 
 */
public class VersionCfgCARMv4 extends VersionCfgCARMv3 {

  /**
   * When true, genIOCData adds a receiver application bit mask to each IOC record; it starts
   * false.
   */
  protected boolean isGenRcvAppMask = false;

  public VersionCfgCARMv4(CachedModel model) throws SysgenException {
    super(model);
  }

  public VersionCfgCARMv4(CachedModel model, boolean isNoIOC) throws SysgenException {
    super(model, isNoIOC);
  }

  /**
   * Appends receiver action fields only when OSIOCACTION is enabled: the receiver task id and, for
   * IOCs that set an event, the event value. The order of the add calls fixes the order of the
   * initializer entries.
   */
  private void addAction(Element ioc, Array ar) {
    if (DefOsProp.OSIOCACTION.getBoolValue()) {
      String task = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("RECEIVER", "ACTION", "TASK"));
      if (null == task) {
        // With no receiver task configured, OSINVALID_TASK is written and the literal "taskIndex"
        // becomes that entry's comment.
        task = "taskIndex";
        ar.add("OSINVALID_TASK", task);
      } else {
        ar.add(model.getTaskId(task), task);
      }
      if (model.isIocSetEvent(ioc)) {
        String event = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("RECEIVER", "ACTION", "EVENT"));
        if (null == event) {
          // A missing event is written as 0.
          event = "0";
        }
        ar.add(event, "event");
      }
    }
  }

  /**
   * adds ISR category parameter to given array
   * 
   * @param isrCategory
   * @param isr
   */
  protected void addIsrCategory(String isrCategory, Array isr) {
    isr.add(isrCategory, "ISR category");
  }

  private void addIsrCore(Array ar, int coreID) {
    // The core's internal interrupt is mapped to the array's current size, which is the index the
    // entry appended by genMulticoreIsr below will take.
    setIsrTable(Model.getCoreIsr(coreID), "" + ar.getCurSize(), coreID);
    String isrIndex = "" + Model.getCoreIsr(coreID);
    String funcName = "OSISRCore" + coreID;
    // The priority macro name is picked by coreID from a two-element array, so a coreID above 1
    // throws ArrayIndexOutOfBoundsException.
    String funcPrio = (new String[]{DefOsProp.OSHIGHISRPRIOCORE0.getName(), DefOsProp.OSHIGHISRPRIOCORE1.getName()})[coreID];

    genMulticoreIsr(ar, "RC", isrIndex, funcPrio, funcName, coreID, "OSSYSINTERRUPT", null);
  }

  protected void setIsrTable(Array ar, int coreID) {
    // Must run before the entry is appended, because it records the index the next entry will
    // occupy.
    setIsrTable(model.getIocCallbackIsr(coreID), "" + ar.getCurSize(), coreID);
  }

  /**
   * Generate IoC callback ISR (if enabled)
   * 
   * @param ar
   * @param coreID
   */
  private void addIsrIocCallback(Array ar, int coreID) {
    Element iocApp = model.getFirstIocCallbackApp(coreID);
    if (iocApp != null) {
      // Done only when the core has an IOC callback application; otherwise no entry is added for
      // this core.
      setIsrTable(ar, coreID);
      String funcID = "IocCallbackCore" + coreID;
      String isrIndex = "" + model.getIocCallbackIsr(coreID);

      IOCCallbackProp pap = getIOCCallbackFuncName(coreID);
      String category = "OSCALLBACKISR";
      Def[] props = new Def[]{DefOsProp.OSHIGHISRPRIO, DefOsProp.OSHIGHISRPRIOCORE1};
      if ((model.getNumberOfCores() > 1)) {
        props[0] = DefOsProp.OSHIGHISRPRIOCORE0;
      }
      // Single core: the plain OSHIGHISRPRIO name. Multicore: the per-core name minus one, for
      // example "(OSHIGHISRPRIOCORE1 - 1)", numerically one below the per-core priority that
      // addIsrCore uses.
      String funcPrio = (model.getNumberOfCores() > 1) ? "(" + props[coreID].getName() + " - 1)" : props[coreID].getName();

      boolean isSTT = BaseModel.getAttValue(model.getTargetMcu()).equals(TargetName.S12ZVM128.name());

      // The application id is kept only when exactly one IOC callback is configured and the isSTT
      // target test holds; otherwise app is null and genMulticoreIsr writes
      // OSINVALID_OSAPPLICATION.
      if (DefOsProp.OSNIOCCALLBACKS.getIntValue() != 1 || !isSTT) {
        iocApp = null;
      }

      genMulticoreIsr(ar, funcID, isrIndex, funcPrio, pap.callbackFuncName, coreID, category, iocApp);
    }
  }

  private void genBuff(PrintWriter w, Iterable<Element> iocs) {
    // Cross-core buffers get a separate first pass so they are written together with the non-cache
    // type; if none exist, only the second pass runs.
    if (isAcrossExist()) {
      genBuffAcross(w, iocs, true);
   }
    genBuffAcross(w, iocs, false);
  }

  /**
   * 
   * @return true if across IOC exist in config.xml
   */
  private boolean isAcrossExist() {
    for (Element ioc : model.getIocs()) {
      if (((CachedModelARM) model).isAcrossIoc(ioc)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Generates across or non across IOC buffer, determined by @param isAcrossRequired.
   * 
   * @param w
   * @param iocs
   * @param isAcrossRequired
   */
  private void genBuffAcross(PrintWriter w, Iterable<Element> iocs, boolean isAcrossRequired) {
    for (Element ioc : iocs) {
      // A positive BUFFER_LENGTH marks a queue, written as an array; zero, also the default when
      // absent, marks a 'LastIsBest' buffer written as a single variable.
      if (model.getContainedAttValue(ioc, "BUFFER_LENGTH", 0L) > 0L) {
        if (((CachedModelARM) model).isAcrossIoc(ioc) == isAcrossRequired) {
          // Passing true lets cross-core IOCs get the non-cache qualified type in the emitted
          // declaration.
          Array arr = getBuffQueue(ioc, true);
          Writer.var(w, arr, 0);
        }
      } else {
        if (((CachedModelARM) model).isAcrossIoc(ioc) == isAcrossRequired) {
          Var var = getIocBuffer(ioc, true);
          Writer.var(w, var, 0);
        }
      }
    }
  }

  @Override
  public void genIOC(PrintWriter w) {
    Vector<Element> iocs = model.getIocs(); //$NON-NLS-1$
    // With no IOCs, nothing at all is written.
    if (iocs.size() > 0) {
      genBuff(w, iocs);
      // The 'LastIsBest' section is produced only if single or grouped buffers are counted; the
      // queue section below follows the same rule.
      if ((DefOsProp.OSNIOCBUFFERS.getIntValue() > 0) || (DefOsProp.OSNIOCGROUPBUFFERS.getIntValue() > 0)) {
        genIocLastIsBest(w, iocs);
      }
      if ((DefOsProp.OSNIOCQUEUES.getIntValue() > 0) || (DefOsProp.OSNIOCGROUPQUEUES.getIntValue() > 0)) {
        genIocQueued(w, iocs);
      }
    }
  }

  /**
   * Generate IOC LastIsBest
   * 
   * @param w
   * @param iocs
   */
  private void genIocLastIsBest(PrintWriter w, Vector<Element> iocs) {
    Writer.rem(w, "IOC 'LastIsBest'"); //$NON-NLS-1$

    //type for arrays configuration
    DataType dt = new DataType("OSIOCBUFFERINFO");
    DataType dt2 = new DataType("OSIOCGROUPBUFFERINFO");

    Array arr = new Array(dt.CONST(), "OsIocBufferInfo", "'LastIsBest' buffers info structure array", DefOsProp.OSNIOCBUFFERS); //$NON-NLS-1$ //$NON-NLS-2$
    Array arr2 = new Array(dt2.CONST(), "OsIocGroupBufferInfo", "'LastIsBest' grouped buffers info structure array", //$NON-NLS-1$ //$NON-NLS-2$
        DefOsProp.OSNIOCGROUPBUFFERS); // $NON-NLS-1$ //$NON-NLS-2$

    // Func for Ioc Init
    Func iocInitFnc = new Func(DataType.VOID, "OSIOC_Init", "IOC initial"); //$NON-NLS-1$
    iocInitFnc.addArgs(DataType.VOID, ""); //$NON-NLS-1$

    // body of the IOC init function
    String valAdr = ""; //$NON-NLS-1$
    
    for (Element ioc : iocs) {
      Vector<Element> dpsa = model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false);
      // Sorting by DATA_PROPERTY_INDEX makes the DataN field numbers follow the configured index,
      // not document order.
      Collections.sort(dpsa, new ContainedAttValueComparator(model, "DATA_PROPERTY_INDEX"));
      // only BUFFER data (not QUEUE)
      if (model.getValueLong(ioc, "BUFFER_LENGTH") == 0L) {
        int count = 1;
        String iocName = BaseModel.getObjName(ioc);
        Var buf = getIocBuffer(ioc, false);

        //generation init function for IOC(may be buffer or buffer group)
        for (Element dp : dpsa) {
          String initVal = this.model.getFirstValueOrDefForContainedAttWithRelPath(dp, "INIT_VALUE");
          // Only explicit initial values produce an assignment; AUTO or empty leave the buffer
          // untouched in OSIOC_Init.
          if (!initVal.equals("AUTO") && !initVal.equals("")) { //$NON-NLS-1$
            valAdr += Messages.EOL + "    "; //$NON-NLS-1$
            // A single property assigns the whole variable; several properties assign fields of
            // the generated struct.
            if (dpsa.size() == 1) {
              valAdr += buf.getName() + " = " + initVal + ";"; //$NON-NLS-1$ //$NON-NLS-2$
            } else {
              valAdr += buf.getName() + ".Data" + count + " = " + initVal + ";" + Messages.EOL; //$NON-NLS-1$ //$NON-NLS-2$
            }
          }
          // count advances even for skipped properties so field numbers match position: with three
          // properties where the second is AUTO, only .Data1 and .Data3 are assigned.
          count++;
        }
        
        Array a = new Array(dt, "ar", iocName, 0, null); //$NON-NLS-1$
        // Only single-property records carry dataBuf and dataSize; grouped records begin with the
        // genIOCData fields.
        if (dpsa.size() == 1) {
          a.add(DataType.OSBYTEPTR.castToType("&" + buf.getName()), "dataBuf"); //$NON-NLS-1$ //$NON-NLS-2$
          a.add("sizeof(" + buf.getTypeName() + ")", "dataSize"); //$NON-NLS-1$//$NON-NLS-2$
        }
        genIOCData(ioc, a);
        // Single-property IOCs go to OsIocBufferInfo, multi-property ones to OsIocGroupBufferInfo.
        if (dpsa.size() == 1) {
          arr.add(a, true);
        } else {
          arr2.add(a, true);
        }
      }
    }
    // Each array is written only when its count is positive, but OSIOC_Init is always written,
    // with an empty body if no initial values were found.
    if (DefOsProp.OSNIOCBUFFERS.getIntValue() > 0) {
      Writer.var(w, arr, 0);
    } 
    if (DefOsProp.OSNIOCGROUPBUFFERS.getIntValue() > 0) {
      Writer.var(w, arr2, 0);
    }
    iocInitFnc.setBody(valAdr);
    Writer.var(w, iocInitFnc, 0);
  }

  /**
   * Generates data of IOCs(general mechanism used in multicore and singlecore too)
   * 
   * @param ioc
   * @param a
   */
  public void genIOCData(Element ioc, Array a) {
    Element ra = model.getFirstAttByRelPath(ioc, "RECEIVER", false);
    // The callBack field exists only when IOC callbacks are configured, so record layout depends
    // on that count.
    if (model.getNIocCallback() > 0) {
      a.add(getIocCallbackEntry(ra), "callBack"); //$NON-NLS-1$
    }
    a.add(getIocAppMask(ioc), "sndAppMask"); //$NON-NLS-1$
    String rcvAppName = model.getFirstValueOrDefForContainedAttWithRelPath(ra, "RCV_OSAPPLICATION");
    if (isGenRcvAppMask()) {
      a.add(addAppMask(0, rcvAppName), "rcvAppMask");
    }
    // rcvAppId is written by the model, after sndAppMask and any rcvAppMask and before the action
    // fields.
    model.genAppId(a, rcvAppName, "rcvAppId"); //$NON-NLS-1$

    addAction(ioc, a);
  }

  private boolean isGenRcvAppMask(){
    return isGenRcvAppMask;
  }
  
  private int addAppMask(int rcvAppMask, String osAppName) {
    int index = model.getAppsId().indexOf(osAppName);
    // Sets the bit at the application's position in getAppsId, for example index 2 gives 4.
    return rcvAppMask | (1 << index);
  }

  /**
   * returns callback entry
   * 
   * @param ra
   * @return
   */
  private String getIocCallbackEntry(Element ra) {

    String cname = model.getFirstValueOrDefForContainedAttWithRelPath(ra, "RECEIVER_PULL_CB"); //$NON-NLS-1$
    String ret = "&" + cname; //$NON-NLS-1$
    // AUTO or an empty name yields a null callback, the cast of "0"; otherwise the address of the
    // named function.
    if (cname.equals("AUTO") || cname.equals("")) //$NON-NLS-1$
      ret = "0"; //$NON-NLS-1$
    return DataType.OSCALLBACK.castToType(ret);
  }

  /**
   * Generates IOCQueued
   * 
   * @param w
   * @param iocs
   */
  private void genIocQueued(PrintWriter w, Vector<Element> iocs) {
    Writer.rem(w, "IOC 'Queued'"); //$NON-NLS-1$

    // container type for arrays configuration
    DataType dt = new DataType("OSIOCQUEUEINFO");
    Array arr = new Array(dt.CONST(), "OsIocQueueInfo", "'Queued' buffers info structure array", DefOsProp.OSNIOCQUEUES); //$NON-NLS-1$//$NON-NLS-2$
    Array arr2 = new Array(dt.CONST(), "OsIocGroupQueueInfo", "'Queued' grouped buffers info structure array", //$NON-NLS-1$//$NON-NLS-2$
        DefOsProp.OSNIOCGROUPQUEUES);

    for (Element ioc : iocs) {
      Vector<Element> dpsa = model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false);
      // only QUEUE data (not BUFFER)
      if (model.getValueLong(ioc, "BUFFER_LENGTH") > 0L) {
        String iocName = CachedModel.getObjName(ioc);
        long qSize = model.getValueLong(ioc, "BUFFER_LENGTH");

        // create container
        Array q = getBuffQueue(ioc, false);
        
        // create and set arrays
        Array a = new Array(dt, "ar", iocName, 0, null); //$NON-NLS-1$
        // The queue is an array, so its name is used without an address operator.
        a.add(DataType.OSBYTEPTR.castToType(q.getName()), "dataQueue");
        a.add("sizeof(" + q.getTypeName() + ")", "dataSize"); //$NON-NLS-1$//$NON-NLS-2$
        // queueSize is the element count taken from BUFFER_LENGTH.
        a.add(qSize, "queueSize"); //$NON-NLS-1$

        genIOCData(ioc, a);

        // Single-property queues go to OsIocQueueInfo, multi-property ones to OsIocGroupQueueInfo.
        if (dpsa.size() == 1) {
          arr.add(a, true);
        } else {
          arr2.add(a, true);
        }
      }
    }
    if (DefOsProp.OSNIOCQUEUES.getIntValue() > 0) {
      Writer.var(w, arr, 0);
    }
    if (DefOsProp.OSNIOCGROUPQUEUES.getIntValue() > 0) {
      Writer.var(w, arr2, 0);
    }
  }

  @Override
  public void genIsrCfgForMulticore(Array isr) {
    // Callback entries for all cores come first, then core ISR entries; since each records its
    // index from the current array size, this order sets the ISR table indices.
    for (int i = 0; i < model.getNumberOfCores(); i++) {
      addIsrIocCallback(isr, i);
    }
    if (model.getNumberOfCores() > 1) {
      for (int i = 0; i < model.getNumberOfCores(); i++) {
        addIsrCore(isr, i);
      }
    }
  }

  /**
   * Generates multicore ISR, internal for interprocessor interrupt
   * 
   * @param isr
   * @param stackID part of the stack symbol names
   * @param isrIndex
   * @param funcPrio
   * @param funcName
   * @param core
   * @param category
   * @param app
   */
  private void genMulticoreIsr(Array isr, String stackID, String isrIndex, String funcPrio, String funcName, int core, String category, Element app) {
    Array a = new Array(DataTypeARM.OSISRCFGTYPE.CONST(), "ar", "Internal OS interrupt", 0, null); //$NON-NLS-1$
    // Stack top and bottom symbols, such as OS<core name>_RC_STKTOS, are emitted only when memory
    // protection is allowed.
    if (model.isMPAllowed()) {
      a.add("OS" + Model.CORE_NAMES[core] + "_" + stackID + "_STKTOS", "tos"); //$NON-NLS-1$
      a.add("OS" + Model.CORE_NAMES[core] + "_" + stackID + "_STKBOS", "bos"); //$NON-NLS-1$
    }
    a.add(funcName, "actual ISR function"); //$NON-NLS-1$

    addIsrCategory(category, a);
    a.add(isrIndex, "Index of interrupt"); //$NON-NLS-1$

    // The priority is the macro text followed by the core's mask text, for example
    // "OSHIGHISRPRIOCORE0|0x80U" when a subclass returns "|0x80U".
    a.add(funcPrio + getTimerPrioMasks(core), "Interrupt priority");//$NON-NLS-1$
    genTPSettingsForTimer(a);

    // The appId field exists only when applications are used.
    if (model.isUseApplications()) {
      if (app != null) {
        model.genAppId(a, app);
      } else {
        a.add("OSINVALID_OSAPPLICATION", "appId");
      }
    }

    isr.add(a, true);
  }

  private Array getBuffQueue(Element ioc, boolean isAccessNonCachedRequired) {
    boolean isNonCacheExist = ((CachedModelARM)model).isAcrossIoc(ioc) && isAccessNonCachedRequired;
    String iocName = BaseModel.getObjName(ioc);
    String len = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, "BUFFER_LENGTH");
    String type;
    // Several data properties use the generated struct type "OS_<ioc>_DataType"; one property uses
    // its own DataTypeName.
    if (model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false).size() > 1) {
      type = "OS_" + iocName + "_DataType";
    } else {
      type = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("DATA_PROPERTIES", "DataTypeName"));
    }
    DataType dt = new DataType(type);
   // The non-cache qualifier applies only to cross-core IOCs and only when the caller asks for it.
   if (isNonCacheExist) {
     dt = dt.OSNONCACHE();
    }
    // The array length is the BUFFER_LENGTH text, and the name is "OsIocQueue_" plus the IOC name.
    return new Array(dt, "OsIocQueue_" + BaseModel.getObjName(ioc), iocName, 0, len);
  }

  /**
   * Calculates application form IOC SENDER element
   * 
   * @param ioc
   * @return value specifying mask of apps involved in IOC transmit
   */
  private int getIocAppMask(Element ioc) {
    Vector<Element> senders = BaseModel.getContainedAttsByName(ioc, "SENDER"); //$NON-NLS-1$
    int ret = 0;
    // ORs one bit per sender at its application's index in getAppNames; senders in applications 0
    // and 3 give 9, and repeated applications add nothing.
    for (Element sender : senders) {
      String appName = model.getFirstValueOrDefForContainedAttWithRelPath(sender, "SND_OSAPPLICATION");
      ret |= (1 << model.getAppNames().indexOf(appName));
    }
    return ret;
  }

  /**
   * Same type rule as getBuffQueue but yields the single variable "OsIocBuffer_" plus the IOC
   * name.
   */
  private Var getIocBuffer(Element ioc, boolean isAccessNonCachedRequired) {
    
    boolean isNonCacheExist = ((CachedModelARM)model).isAcrossIoc(ioc) && isAccessNonCachedRequired;
    String iocName = BaseModel.getObjName(ioc);

    String type;
    if (model.getContainedAttsByRelPath(ioc, "DATA_PROPERTIES", false, false, false).size() > 1) {
      type = "OS_" + iocName + "_DataType";
    } else {
      type = model.getFirstValueOrDefForContainedAttWithRelPath(ioc, ModelUtil.path("DATA_PROPERTIES", "DataTypeName"));
    }
    DataType dt = new DataType(type);
    if (isNonCacheExist) {
     dt = dt.OSNONCACHE();
    }
    return new Var(dt, "OsIocBuffer_" + BaseModel.getObjName(ioc), null);
  }

  @Override
  public boolean isIsrCfgNotNeeded() {
    // Stays true only if the parent needs no ISR configuration and no core has an IOC callback.
    boolean ret = super.isIsrCfgNotNeeded();
    for (int i = 0; i < model.getNumberOfCores(); i++) {
      ret &= !model.isIocCallbackSet(i);
    }
    return ret;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.elnerix.tools.sysgen.gen.ver3.VersionCfgCARMv3#isOSISRTPTimerAlarms(int)
   */
  @Override
  public boolean isOSISRTPTimerAlarms(int id) {
    // On multicore, true when any task or ISR on core id has a resource lock time; single core
    // defers to the parent.
    if (model.getNumberOfCores() > 1) {
      return model.getTasksWithResLockTime(id).size() + model.getIsrsWithResLockTime(id).size() > 0;
    } else {
      return super.isOSISRTPTimerAlarms(id);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.elnerix.tools.sysgen.gen.ver3.VersionCfgCARMv3#isOSISRTPTimerBudget(int)
   */
  @Override
  public boolean isOSISRTPTimerBudget(int id) {
    // On multicore, true when any task with execution budget or ISR with execution time is on core
    // id.
    if (model.getNumberOfCores() > 1) {
      return model.getTasksWithExecBudget(id).size() + model.getIsrsWithExecTime(id).size() > 0;
    } else {
      return super.isOSISRTPTimerBudget(id);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.elnerix.tools.sysgen.gen.ver3.VersionCfgCARMv3#isOSISRTPTimerIntLock(int)
   */
  @Override
  public boolean isOSISRTPTimerIntLock(int id) {
    // On multicore, true when any task or ISR on core id has an OS interrupt lock time.
    if (model.getNumberOfCores() > 1) {
      return model.getTasksWithOsIntLockTime(id).size() + model.getIsrsWithOsIntLockTime(id).size() > 0;
    } else {
      return super.isOSISRTPTimerIntLock(id);
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.elnerix.tools.sysgen.gen.ver3.VersionCfgCARMv3#isOSISRTPTimerOVF(int)
   */
  @Override
  public boolean isOSISRTPTimerOVF(int id) {
    // On multicore, true when any task or ISR on core id has a time frame.
    if (model.getNumberOfCores() > 1) {
      return ((model.getIsrsWithTimeFrame(id).size() + model.getTasksWithTimeFrame(id).size()) > 0);
    } else {
      return super.isOSISRTPTimerOVF(id);
    }
  }

  /**
   * default callback name
   * 
   * @param coreID
   * @return
   */
  private IOCCallbackProp getIOCCallbackFuncName(int coreID) {
    // Scans every IOC and stops at the first whose receiver callback is not AUTO and whose
    // receiving application's CORE, default 0, equals coreID.
    Vector<Element> ioc = model.getObjsByType("IOC");
    final IOCCallbackProp ret = new IOCCallbackProp();
    callbackAppCycle: for (Element e : ioc) {
      Element rec = BaseModel.getFirstContainedAttByName(e, "RECEIVER");
      ret.callbackFuncName = model.getFirstValueOrDefForContainedAttWithRelPath(rec, "RECEIVER_PULL_CB");
      String rcvAppName = model.getFirstValueOrDefForContainedAttWithRelPath(rec, "RCV_OSAPPLICATION"); //$NON-NLS-1$

      ret.rcvApp = model.getObjByName(rcvAppName);

      long actvCore = model.getContainedAttValue(ret.rcvApp, "CORE", 0L); //$NON-NLS-1$
      // The fields are overwritten on each pass, so with no match the result holds the last IOC
      // scanned; with no IOCs both fields stay null.
      if (!"AUTO".equals(ret.callbackFuncName) && coreID == actvCore) {
        break callbackAppCycle;
      }
    }
    return ret;
  }

  /**
   * helper class
   * 
   * 
   */
  private class IOCCallbackProp {
    /**
     * Filled by getIOCCallbackFuncName; callbackFuncName becomes the ISR function in
     * addIsrIocCallback.
     */
    private String callbackFuncName;
    private Element rcvApp;
  }

}
