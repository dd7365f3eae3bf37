package com.elnerix.tools.sysgen.gen.ver4;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.Writer;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.DataTypeMPC;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.model.Func;
import com.elnerix.tools.sysgen.gen.model.Var;
import com.elnerix.tools.sysgen.gen.ver3.VersionCfgCMPCv3;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelMPC;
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
 * Contain functions with specific changes for MPC cores.
 */
public class VersionCfgCMPCv4 extends VersionCfgCMPCv3 {

    /** Flag to determine generation of rcvAppMask. */
    protected boolean isGenRcvAppMask = false;
    
    /** Stores prefix for lines.*/
    private static final String INDENTATION ="    ";
    /**
     * Holds the result of the per-core callback lookup: the RECEIVER_PULL_CB function name and the
     * receiver application element of the IOC it came from.
     */
    private class IOCCallbackProp{
    	/**Name of IOC callback in RECEIVER_PULL_CB attribute */
    	private String callbackFuncName;
    	/** Element with the receiver application of the IOC */
    	private Element rcvApp; 
    }
    
    public VersionCfgCMPCv4(CachedModel model) throws SysgenException {
        super(model);
    }

    public VersionCfgCMPCv4(CachedModel model, boolean isModelOnTemp) throws SysgenException {
        super(model, isModelOnTemp);
    }
    
    /**
     * Generates receiver action entries for an IOC
     * @param obj
     * @param ar
     */
    private void addAction(Element obj, Array ar) {
        // Receiver action entries are emitted only when OSIOCACTION is set. Without it, the entry
        // has no task or event fields.
        if (DefOsProp.OSIOCACTION.getBoolValue()) {
            String receiverTask = model.getFirstValueOrDefForContainedAttWithRelPath(obj, ModelUtil.path("RECEIVER", "ACTION", "TASK"));
            String task;
            // With no receiver task, the entry gets OSINVALID_TASK. The comment text "taskIndex"
            // then stands in for the task name.
            if (null == receiverTask) {
                task = "OSINVALID_TASK";
                receiverTask = "taskIndex";
            } else {
                task = model.getTaskId(receiverTask);
            }
            ar.add(task, receiverTask);
            // The event field is added only for IOCs that set an event. A missing EVENT value is
            // written as "0".
            if(model.isIocSetEvent(obj)){
            String event = model.getFirstValueOrDefForContainedAttWithRelPath(obj, ModelUtil.path("RECEIVER", "ACTION", "EVENT")); 
            if (null ==  event)
                event = "0";
            ar.add(event, "event");
            }
        }
    }

    /**
     * Generates single ISR for Multicore
     * @param ar    where ISR should be added
     * @param i     number of core
     */
    private void addIsrCore(Array ar, int i) {
         // The table index is recorded as the current array size before genMulticoreIsr appends
         // the entry, so it equals the position the entry will take.
         int intNum = Model.getCoreIsr(i);
         setIsrTable(intNum, "" + ar.getCurSize(), i);

        String isrName = "" + Model.getCoreIsr(i);
        String isrFuncName = "OSISRCore" + i;

        // Only two per-core priority defines exist, so i must be 0 or 1; any other core index
        // throws.
        String[] defs = new String[] {    DefOsProp.OSHIGHISRPRIOCORE0.getName(),  DefOsProp.OSHIGHISRPRIOCORE1.getName(),    };

        // The "RC" argument lands in the prio parameter, which only builds the stack symbol names,
        // e.g. OS<core name>_RC_STKTOS.
        genMulticoreIsr(ar, "RC", isrName, defs[i], isrFuncName, i, "OSSYSINTERRUPT", null);
    }

    /** {@inheritDoc} */
	protected void setIsrTable(Array ar, int index) {
		// Records the IOC callback interrupt of core index at the current array size, i.e. the
		// slot of the entry about to be added.
		int intNum = model.getIocCallbackIsr(index);
		 setIsrTable(intNum, "" + ar.getCurSize(), index);
	}

    /**
     * Generate code for IOC callback
     * @param ar    where ISR should be added
     * @param i     number of core
     */
    private void addIsrIocCallback(Array ar, int i) {
        // A core with no IOC callback application gets no callback ISR entry.
        Element coreTaskObj = model.getFirstIocCallbackApp(i);
        if (coreTaskObj != null) {
        	// Must run before genMulticoreIsr appends the entry, so the recorded index points at
        	// that entry.
        	setIsrTable(ar, i);
            String isrFuncName = "IocCallbackCore" + i;
            String isrName = "" + model.getIocCallbackIsr(i);
            IOCCallbackProp funcName = getIOCCallbackFuncName(i);
            
            // On a single core, core 0 uses OSHIGHISRPRIO. With more cores, each core uses its own
            // define, and only cores 0 and 1 are covered.
            Def[] defs = new Def[] {    DefOsProp.OSHIGHISRPRIO, DefOsProp.OSHIGHISRPRIOCORE1};
            if (model.getNumberOfCores() > 1)
                defs[0] = DefOsProp.OSHIGHISRPRIOCORE0;

            String def = "";
            if (model.getNumberOfCores() > 1) {
                // Multicore callbacks run one level below the core's high ISR priority, e.g.
                // "(OSHIGHISRPRIOCORE0 - 1)".
                def = "(" + defs[i].getName() + " - 1)";
    		} else
    			def = defs[i].getName();
            boolean isS12ZVM = BaseModel.getAttValue(model.getTargetMcu()).equals
                    (TargetName.S12ZVM128.name());
            // The receiver application id goes into the entry only with exactly one callback on an
            // S12ZVM128 target. Otherwise the entry carries OSINVALID_OSAPPLICATION when
            // applications are used.
            if (DefOsProp.OSNIOCCALLBACKS.getIntValue() == 1 && isS12ZVM) {
                genMulticoreIsr(ar, isrFuncName, isrName, def, funcName.callbackFuncName, i, "OSCALLBACKISR", coreTaskObj);

            } else {
                genMulticoreIsr(ar, isrFuncName, isrName, def, funcName.callbackFuncName, i, "OSCALLBACKISR", null);
            }

        }
    }

    /**
     * Across-core buffers are written in their own pass before the local ones. The across pass
     * runs only if at least one IOC crosses cores.
     */
    private void genBuff(PrintWriter writer,
            Iterable<Element> iocs) {
        
        if (isAcrossExist()) {
            genBuffAcross(writer, iocs, true);
          
        }
        genBuffAcross(writer, iocs, false);
        
    }

    private boolean isAcrossExist() {
        
        // Scans every IOC in the model, not just the collection passed to genBuff.
        for (Element obj : model.getIocs()) {
            if (((CachedModelMPC) model).isAcrossIoc(obj)) {
               return true;
            }
        }
        return false;
    }

    
    private void genBuffAcross(PrintWriter writer,
            Iterable<Element> iocs, boolean isAcross) {
        
        for (Element obj : iocs) {
            // An IOC with BUFFER_LENGTH > 0 is declared as a queue array, otherwise as a single
            // buffer variable. In the across pass these get the non-cache type.
            if (model.getContainedAttValue(obj, "BUFFER_LENGTH", 0L) > 0) {
                if (((CachedModelMPC) model).isAcrossIoc(obj) == isAcross) {
                    Writer.var(writer, getBuffQueue(obj, true), 0);
                }
            } else {
                if (((CachedModelMPC) model).isAcrossIoc(obj) == isAcross) {
                    Writer.var(writer, getIocBuffer(obj, true), 0);
                }
            } 
            
        }
    }
 
    
    /** 
     * {@inheritDoc} 
     * @param writer
     */ 
    @Override 
    public void genIOC(PrintWriter writer) { 
        Vector<Element> iocs = model.getIocs(); 
        // Nothing at all is generated when there are no IOCs.
        if (iocs.size() > 0) { 
 
            // Buffers are declared first because the info arrays written below take their
            // addresses.
            genBuff(writer, iocs);
            
            if (DefOsProp.OSNIOCBUFFERS.getIntValue() > 0 ||
                    DefOsProp.OSNIOCGROUPBUFFERS.getIntValue() > 0) {
                genIocLastIsBest(writer, iocs);}

            if (DefOsProp.OSNIOCQUEUES.getIntValue() > 0 || 
                    DefOsProp.OSNIOCGROUPQUEUES.getIntValue() > 0) {
                genIocQueued(writer, iocs);}
        } 
    }

    /**
     * Method generates IOC with Last is best property.
     * 
     * <pre>
     * // sample OsIocBufferInfo array 
     * const OSIOCBUFFERINFO OsIocBufferInfo[OSNIOCBUFFERS] = {
     *    {&alarmHandlerIId0, &OsIocData_LI1, OSAPP_APP1_MASK, 1, OSAPP_APP1_ID, 1, 0},
     *    {&alarmHandlerIId1, &OsIocData_LI2, OSAPP_APP1_MASK, 0, OSAPP_APP1_ID, 0, 0},
     *    ...
     * };
     * </pre>
     *
     * <pre>
     * // sample OsIocGroupBufferInfo array
     * const OSIOCGROUPBUFFERINFO OsIocGroupBufferInfo[OSNIOCGROUPBUFFERS] = {
     *    {&alarmHandlerIId0, &OsIocData_LI1, OSAPP_APP1_MASK, 1, OSAPP_APP1_ID, 1, 0},
     *    {&alarmHandlerIId1, &OsIocData_LI2, OSAPP_APP1_MASK, 0, OSAPP_APP1_ID, 0, 0},
     *    ...
     * };
     * </pre>
     * 
     * <pre>
     * //  samples  OSIOCDATA_LI
     * typedef struct OSIOCDATA_LI_s
     * {
     *   IOC_RECEIVER_PULL_CALLBACK callCallBackAlarm; pointer OSAlarm()
     *   OSBYTE* dataBuf; pointer to allocated buffer
     *   OSAPPMASK appSndMask; bit mask of sender applications
     *   OSSIZE dataSize; size of the buffer
     *   OSAPPMASK appRcvMask; bit mask of receiver application
     *   OSAPPID appRcvId; ID of receiver application
     *   OSTASKINDEX taskIndex;
     * } OSIOCDATA_LI;
     * </pre>
     */
    private void genIocLastIsBest(PrintWriter writer,
            Vector<Element> iocs) { 
 
        Writer.rem(writer, "IOC 'LastIsBest'"); 
 
        DataType IOCBUFFERINFOtype = new DataType("OSIOCBUFFERINFO"); 
        DataType IOCGROUPBUFFERINFOtype = new DataType("OSIOCGROUPBUFFERINFO");
        
        Array OsIocBufferInfo =  
                new Array(IOCBUFFERINFOtype.CONST(), "OsIocBufferInfo", 
                "'LastIsBest' buffers info structure array", 
                DefOsProp.OSNIOCBUFFERS); 
        Array OsIocGroupBufferInfo =  
            new Array(IOCGROUPBUFFERINFOtype.CONST(), "OsIocGroupBufferInfo", 
            "'LastIsBest' grouped buffers info structure array", 
            DefOsProp.OSNIOCGROUPBUFFERS); 
         // OSIOC_Init is always written, with an empty body when no data property has an explicit
         // INIT_VALUE.
         Func osIocInit = new Func(DataType.VOID, "OSIOC_Init", "IOC initial");         
         osIocInit.addArgs(DataType.VOID, ""); 
         
         String body = "";
        for (Element obj : iocs) { 
            Vector<Element> dataProperties = 
                model.getContainedAttsByRelPath(obj, "DATA_PROPERTIES", false,false ,false); 
             // Sorted by DATA_PROPERTY_INDEX so the loop counter matches the DataN member
             // numbering of the grouped data type.
             Collections.sort(dataProperties,new ContainedAttValueComparator(model,"DATA_PROPERTY_INDEX"));

             // Only IOCs with BUFFER_LENGTH == 0 are 'LastIsBest'; queued ones are handled in
             // genIocQueued.
             if(model.getValueLong(obj, "BUFFER_LENGTH")==0){
              String objName = BaseModel.getObjName(obj);
              Var iocBuffer = getIocBuffer( obj ,false);
              // DataN numbering starts at 1. The counter also advances for skipped properties, so
              // with inits AUTO and 5 the second property yields ".Data2 = 5;".
              int dataIndex = 1;
            
              for (Element dataProperty : dataProperties) {
                 
                  String dataInit = model.getFirstValueOrDefForContainedAttWithRelPath(dataProperty,"INIT_VALUE");
                  // "AUTO" or an empty value means no initialization statement for this property.
                  if(dataInit.equals("AUTO")||dataInit.equals(""))
                  {
                      dataIndex++;
                      continue;
                  }
                  body += Messages.EOL;
                  body += INDENTATION;
                  if(dataProperties.size() == 1)
                  {
                      // A brace initializer is valid in C only in a declaration, so it goes into a
                      // const temp that is then memcpy'd into the buffer.
                      if(dataInit.contains("{") && dataInit.contains("}"))
                      {
                          body +="{";
                          body+=Messages.EOL;
                          body +=INDENTATION+INDENTATION;
                          body +="const "+iocBuffer.getTypeName()+" temp = "+dataInit+";"+Messages.EOL;
                          body +=INDENTATION+INDENTATION;
                          body +="memcpy(&"+iocBuffer.getName()+", &temp, sizeof(temp));"+Messages.EOL +INDENTATION;
                          body+="}"+Messages.EOL;
                      }
                      else{
                           // A single data property is the whole buffer, so it is assigned
                           // directly.
                           body +=iocBuffer.getName() +" = "+ dataInit +";"+ Messages.EOL ;}
                      
                  } 
                  else 
                  {
                      if(dataInit.contains("{") && dataInit.contains("}"))
                      {
                          body +="{";
                          body+=Messages.EOL;
                          body +=INDENTATION+INDENTATION;
                          body +="const "+model.getFirstValueOrDefForContainedAttWithRelPath(dataProperty,"DataTypeName")+" temp = "+dataInit+";"+Messages.EOL;
                          body +=INDENTATION+INDENTATION;
                          // With several properties, each initializer targets its own DataN
                          // member.
                          body +="memcpy(&"+iocBuffer.getName()+".Data" + dataIndex+", &temp, sizeof(temp));"+Messages.EOL +INDENTATION;
                          body+="}"+Messages.EOL;
                      }
                      else{
                          body +=iocBuffer.getName()+".Data" + dataIndex+" = "+ dataInit +";"+ Messages.EOL ;
                      }     
                  } 
                  dataIndex++;      
             }
             Array a = new Array(IOCBUFFERINFOtype, "ar", objName, 0, null);
             // Only single-property entries carry dataBuf and dataSize. Grouped entries start
             // directly with the fields from genIOCData.
             if(dataProperties.size() == 1)
             {
                 a.add(DataType.OSBYTEPTR.castToType( "&"+iocBuffer.getName()), "dataBuf");
                 a.add("sizeof("+iocBuffer.getTypeName()+")", "dataSize");             
             }  
             genIOCData(obj, a);          
             // Exactly one property goes to OsIocBufferInfo. Zero or several go to the group
             // array.
             if(dataProperties.size() == 1)
             {
                 OsIocBufferInfo.add(a, true); 
             }
             else
             {
                 OsIocGroupBufferInfo.add(a, true); 
             }
       } 
    }
        // Each array is written only when its count define is positive, which keeps a zero-length
        // const array out of the output.
        if(DefOsProp.OSNIOCBUFFERS.getIntValue() > 0 )
        {
            Writer.var(writer, OsIocBufferInfo, 0);
        }
        if(DefOsProp.OSNIOCGROUPBUFFERS.getIntValue() > 0)
        {
            Writer.var(writer, OsIocGroupBufferInfo, 0); 
        }
        osIocInit.setBody(body);
        Writer.var(writer, osIocInit, 0); 
    } 
    /**
     * Gen Information About Data  inside Buffers and Queues 
     */
    public void genIOCData(Element obj, Array a) { 
         
        // Field order must follow the info struct: callBack (only if any callback exists),
        // sndAppMask, rcvAppMask (only if enabled), rcvAppId, then the action fields.
        Element app = model.getFirstAttByRelPath(obj, "RECEIVER", false); 
         
        if (model.getNIocCallback() > 0) { 
            a.add(getIocCallbackEntry(app), "callBack"); 
        } 
         
        a.add(getIocAppMask(obj), "sndAppMask"); 
         
        String rcvApp = model.getFirstValueOrDefForContainedAttWithRelPath(app, "RCV_OSAPPLICATION" ); 
         
        if (isGenRcvAppMask()) { 
            a.add(addAppMask(0, rcvApp), "rcvAppMask"); 
        } 
         
        model.genAppId(a, rcvApp, "rcvAppId"); 
         
        addAction(obj, a); 
    }   
    /**
     * 
     * @return {@link #isGenRcvAppMask}
     */
    private boolean isGenRcvAppMask() {
        return isGenRcvAppMask;
    }
     
    /** 
        Add App to the Application Mask int 
    */ 
    private int addAppMask(int appWg, String appName) { 
        // Sets the bit at the application's index, e.g. index 2 gives 0x4. Java uses only the low
        // 5 bits of the shift count, so an index of 32 wraps back to bit 0.
        return (appWg | (1 << model.getAppsId().indexOf(appName)));        
    } 
     
    /** 
        Return the callback function for IocQueued 
    */ 
    private String getIocCallbackEntry(Element app) { 
         
        // A value of "AUTO" or an empty value becomes a null callback "0". Any other value is
        // taken as a function name and its address is used.
        String callBack = model.getFirstValueOrDefForContainedAttWithRelPath(app, "RECEIVER_PULL_CB" ); 
         
        String entry = "&" + callBack; 
        if (callBack.equals("AUTO") || callBack.equals("")) { 
            entry = "0"; 
        } 
                 
        return DataType.OSCALLBACK.castToType(entry); 
    } 
     
    /** 
     * Method generates IOC with Queued property.
     * 
     * <pre>
     * const OSIOCQUEUEINFO OsIocQueueInfo[1] = {
     *   { CORE0_MSG_QUEUE_0, sizeof(const MessageStruct), (sizeof(CORE0_MSG_QUEUE_0) / sizeof(const MessageStruct)), &My_ArdCallbackIostart0, OSAPP_APP1_MASK, OSAPP_APP1_MASK, OSAPP_APP1_ID, "TASK1"}
     *  };
     * </pre>
     *  
     * <pre>
     *  MISRA COMMENT:
     *   Typecast to unsigned is valid according Misra 0-2. not relevant since
     *   values are user defined  
     * </pre>
     * 
     * <pre>
     * //  samples  OSIOCDATA_LI
     * typedef struct OSIOCDATA_LI_s
     * {
     *   IOC_RECEIVER_PULL_CALLBACK callCallBackAlarm;
     *   OSBYTE* dataBuf; // pointer to allocated buffer
     *   OSAPPMASK appSndMask; // bit mask of sender applications
     *   OSSIZE dataSize; // size of the buffer
     *   OSAPPMASK appRcvMask; // bit mask of receiver application
     *   OSAPPID appRcvId; // ID of receiver application
     *   OSTASKINDEX taskIndex;
     * } OSIOCDATA_LI;
     * </pre>
     * 
     * <pre>
     * // samples OsIocGroupQueueInfo
     * const OSIOCGROUPQUEUEINFO OsIocGroupQueueInfo[1] = {
     *    {CORE0_RECEIVE_QUEUE, sizeof(const MessageStruct), (sizeof(CORE0_RECEIVE_QUEUE) / sizeof(const MessageStruct)), &My_OSCallback_RcvMess, OSAPP_APP1_MASK, OSAPP_APP1_MASK, OSAPP_APP1_ID, "alarmHandlerTId0"}
     * };
     * </pre>
     * 
     * <pre>
     * //  samples  OSIOCDATA_Q
     * typedef struct OSIOCDATA_Q_s
     * {
     *   IOC_RECEIVER_PULL_CALLBACK callCallBackAlarm;
     *   OSBYTE* dataQueue; // pointer to allocated queue buffer
     *   OSSIZE dataSize; // size of the data buffer
     *   OSSIZE queueSize; // size of the queue in elements
     *   OSAPPMASK appSndMask; // bit mask of sender applications
     *   OSAPPMASK appRcvMask; // bit mask of receiver application
     *   OSAPPID appRcvId; // ID of receiver application
     *   OSTASKINDEX taskIndex;
     * } OSIOCDATA_Q;
     * </pre>
     */ 
    private void genIocQueued(PrintWriter writer, 
            Vector<Element> iocs) { 
 
        // Only IOCs with BUFFER_LENGTH > 0 are emitted here.
        Writer.rem(writer, "IOC 'Queued'"); 
 
        //Arrays Name 
        DataType IOCQUEUEINFOtype = new DataType("OSIOCQUEUEINFO"); 
         
        Array OsIocQueueInfo =  
            new Array(IOCQUEUEINFOtype.CONST(), "OsIocQueueInfo", 
            "'Queued' buffers info structure array", 
            DefOsProp.OSNIOCQUEUES); 
        // Grouped queues use the same OSIOCQUEUEINFO element type as single queues.
        Array OsIocGroupQueueInfo =  
            new Array(IOCQUEUEINFOtype.CONST(), "OsIocGroupQueueInfo", 
            "'Queued' grouped buffers info structure array", 
            DefOsProp.OSNIOCGROUPQUEUES); 
         
        //Feeding the Arrays 
        for (Element obj : iocs) { 
              
            Vector<Element> dataProperties =  
                model.getContainedAttsByRelPath(obj, "DATA_PROPERTIES", false,false ,false); 
              
            //BUFFER_LENGTH > 0 
            if (model.getValueLong(obj, "BUFFER_LENGTH") > 0) { 
                String objName = CachedModel.getObjName(obj); 
                long length = model.getValueLong(obj, "BUFFER_LENGTH"); 
                 
                Array queue = getBuffQueue(obj, false); 
                 
                Array a = new Array(IOCQUEUEINFOtype, "ar", objName, 0, null); 
                // The queue is an array, so its name already yields a pointer and needs no '&'.
                a.add(DataType.OSBYTEPTR.castToType(queue.getName()), "dataQueue"); 
                a.add("sizeof(" + queue.getTypeName() + ")", "dataSize"); 
                // queueSize is the element count, while dataSize is the size of one element type.
                a.add(length, "queueSize"); 
                 
                genIOCData(obj, a); 
                 
                // One data property goes to OsIocQueueInfo. Zero or several go to the group array.
                if (dataProperties.size() == 1) { 
                    OsIocQueueInfo.add(a, true); 
                } else { 
                    OsIocGroupQueueInfo.add(a, true); 
                } 
            } 
        } 
         
        if(DefOsProp.OSNIOCQUEUES.getIntValue() > 0 )
        {
            Writer.var(writer, OsIocQueueInfo, 0);
        }
        if(DefOsProp.OSNIOCGROUPQUEUES.getIntValue() > 0 )
        {
          Writer.var(writer, OsIocGroupQueueInfo, 0); 
        }
    }  

    
    /** 
     * {@inheritDoc} 
     * Multicore ISR Tables
     * <p>
     * Sample generated code 
     * <pre>
     * <code>
     * const OSISR Isr[] = 
     * { 
     *     {&OSTimer_ISR2, OSSYSINTERRUPT,  9, 2|OSTP2_MASK, 0, OSMUL_INVALID_APPID},
     *     {&OSTimer_ISR3, OSSYSINTERRUPT,  9, 3|OSTP3_MASK, 0, OSMUL_INVALID_APPID},
     *     {&alarmHandlerISR, OSSYSINTERRUPT, 13, 6|OSTP6_MASK, 0, OSAPP_APP1_ID},
     *     {&OSISRCore0,  OSSYSINTERRUPT,  6, 0|OSTP0_MASK, 0, OSMUL_INVALID_APPID},
     *     {&OSISRCore1,  OSSYSINTERRUPT,  8, 1|OSTP1_MASK, 0, OSMUL_INVALID_APPID}
     * };
     * </code>
     *   </pre>
     */ 
    @Override 
    public void genIsrCfgForMulticore(Array ar) {  
        // Callback ISRs are appended before the per-core OS ISRs. The indices recorded by
        // setIsrTable depend on this order.
        for (int i = 0; i < model.getNumberOfCores(); i++) {
            addIsrIocCallback(ar, i);
        }
 
        // Per-core OS ISRs exist only on multicore configurations.
        if (model.getNumberOfCores() > 1) {
            for (int i = 0; i < model.getNumberOfCores(); i++) {
                addIsrCore(ar, i);
            }
        }  
    }

    /*
     * Private methods
     */
     
    /**
     * Generates one entry in Isr table 
     */ 
    private void genMulticoreIsr(Array multITable, String prio, String intNum, 
            String cat, String name, int coreId, String intMask, Element appTask) {

        Array ar = new Array(DataTypeMPC.OSISRCFGTYPE.CONST(), "ar",
                "Internal OS interrupt", 0, null);
        // Stack top and bottom fields are present only when memory protection is allowed, and they
        // must precede the function field.
        if (model.isMPAllowed()) {
            ar.add("OS" + Model.CORE_NAMES[coreId] + "_" + prio + "_STKTOS",
                    "tos");
            ar.add("OS" + Model.CORE_NAMES[coreId] + "_" + prio + "_STKBOS",
                    "bos");
        }
        // ISR function
        ar.add(name, "actual ISR function");
        // ISR type
        addIsrCategory(intMask, ar);
        // name of interrupt (for normal interrupt = number)
        ar.add(intNum, "Index of interrupt");

        //Interrupt priority
        ar.add(cat + getTimerPrioMasks(coreId),
                "Interrupt priority");

        // TP timer settings.
        genTPSettingsForTimer(ar);
       
               // application, if used
        if (model.isUseApplications()) {
            // The appId field exists only when applications are used. Entries without an owning
            // application get OSINVALID_OSAPPLICATION.
            if (appTask != null) {
                model.genAppId(ar, appTask);
            } else {
                ar.add("OSINVALID_OSAPPLICATION", "appId");
            }
        }

        multITable.add(ar, true);
    }
    
    /**
     * Hook so targets that leave out the ISR category field can override it with a no-op.
     */
    protected void addIsrCategory(String value, Array ar){
        ar.add(value, "ISR category");    
    }
    private Array getBuffQueue(Element obj, boolean isNonCache) { 
        // The non-cache type applies only when the caller asks for it and the IOC crosses cores.
        boolean isNonCacheVal = ( ( (CachedModelMPC) model).isAcrossIoc(obj) && isNonCache);  
        String objName = BaseModel.getObjName(obj); 
        String queueSize =  
            model.getFirstValueOrDefForContainedAttWithRelPath(obj, "BUFFER_LENGTH"); 
         
        Vector<Element> dataProperties = 
            model.getContainedAttsByRelPath(obj, "DATA_PROPERTIES", false,false ,false); 
        String dataType = "OS_" + objName + "_DataType"; 
         
          
        // With zero or one data property, the element type is the user DataTypeName. Several
        // properties use the generated OS_<name>_DataType.
        if (dataProperties.size() <= 1) { 
            dataType = model.getFirstValueOrDefForContainedAttWithRelPath(obj, ModelUtil.path("DATA_PROPERTIES","DataTypeName")); 
        } 
         
        DataType type = new DataType(dataType); 
         
        if (isNonCacheVal) {
            type = type.OSNONCACHE();
        }
         
        // BUFFER_LENGTH is passed through as text and becomes the array dimension.
        return new Array(type, "OsIocQueue_" + BaseModel.getObjName(obj), objName, 0, queueSize); 
    } 
    
    /** 
        Computes the application mask of the IOC senders 
        @param obj IOC element 
        @return returns app mask for sender 
    */ 
    private int getIocAppMask(Element obj) { 
         
        // No senders gives mask 0. A repeated sender application sets the same bit again.
        Vector<Element> senders = BaseModel.getContainedAttsByName(obj, "SENDER"); 
        int s = 0; 
        for (Element sender : senders) { 
            String sndApp = model.getFirstValueOrDefForContainedAttWithRelPath(sender, "SND_OSAPPLICATION"); 
            // Bit positions here come from getAppNames, while addAppMask uses getAppsId.
            s |= 1 << model.getAppNames().indexOf(sndApp);          
        } 
        return s; 
    }     
    
    private Var getIocBuffer(Element obj, boolean isNonCache) { 
        boolean isNonCacheVal = ( ( (CachedModelMPC) model).isAcrossIoc(obj) && isNonCache);  
        String objName = BaseModel.getObjName(obj);                 
         
        Vector<Element> dataProperties = 
            model.getContainedAttsByRelPath(obj, "DATA_PROPERTIES", false,false ,false); 
        String dataType = "OS_" + objName + "_DataType"; 
         
          
        if (dataProperties.size() <= 1) { 
            dataType = model.getFirstValueOrDefForContainedAttWithRelPath(obj, ModelUtil.path("DATA_PROPERTIES","DataTypeName")); 
        } 
         
        DataType type = new DataType(dataType); 
         
        if (isNonCacheVal) {
            type = type.OSNONCACHE();
        }
         
    return new Var(type, "OsIocBuffer_" + BaseModel.getObjName(obj), null); 
    }

    @Override
    public boolean isIsrCfgNotNeeded() {
        // ISR configuration is skipped only if the base class allows it and no core has an IOC
        // callback.
        boolean isNotNeeded = super.isIsrCfgNotNeeded();
            for (int i = 0; i < model.getNumberOfCores(); i++) {
               isNotNeeded &= !model.isIocCallbackSet(i);
            }
        return isNotNeeded;
    }

    /** 
     * {@inheritDoc} 
     * Multicore: if something on specific core only 
     */ 
    @Override 
    public boolean isOSISRTPTimerAlarms(int v) { 
        // On multicore, each timer check counts only the tasks and ISRs of core v.
        if (model.getNumberOfCores() > 1) { 
            return (model.getTasksWithResLockTime(v).size() + 
                    model.getIsrsWithResLockTime(v).size()) > 0; 
        } 
        return super.isOSISRTPTimerAlarms(v); 
    }

    /** 
     * {@inheritDoc} 
     * Multicore: if something on specific core only 
     */ 
    @Override 
    public boolean isOSISRTPTimerBudget(int v) { 
        if (model.getNumberOfCores() > 1) { 
            return (model.getTasksWithExecBudget(v).size() + 
                    model.getIsrsWithExecTime(v).size()) > 0; 
        } 
        return super.isOSISRTPTimerBudget(v); 
    }

    /** 
     * {@inheritDoc} 
     * Multicore: if something on specific core only 
     */ 
    @Override 
    public boolean isOSISRTPTimerIntLock(int v) { 
        if (model.getNumberOfCores() > 1) { 
            return (model.getTasksWithOsIntLockTime(v).size() + 
                    model.getIsrsWithOsIntLockTime(v).size()) > 0; 
        } 
        return super.isOSISRTPTimerIntLock(v); 
    }

    /** 
     * {@inheritDoc} 
     * Multicore: if something on specific core only 
     */ 
    @Override 
    public boolean isOSISRTPTimerOVF(int v) { 
        if (model.getNumberOfCores() > 1) { 
            return (model.getIsrsWithTimeFrame(v).size() + 
                    model.getTasksWithTimeFrame(v).size()) > 0;             
        } 
        return super.isOSISRTPTimerOVF(v);     
    } 
    
    /**
     * Finds the first IOC whose receiver callback is set and whose receiver application
     * runs on the given core; otherwise the data of the last IOC is returned.
     */
    private IOCCallbackProp getIOCCallbackFuncName(int coreNumber){
    	    Vector<Element> iocs =  model.getObjsByType("IOC");
    	    // The same holder is overwritten for every IOC. If none matches, the values of the
    	    // last IOC examined are returned, and with no IOCs both fields stay null.
    	    IOCCallbackProp callbackProp = new IOCCallbackProp(); 
    	    for (Element obj : iocs) {
    	    	//Check that RCV_OSAPPLICATION is on needed core
    	    	Element app = BaseModel.getFirstContainedAttByName(obj, "RECEIVER");
    	    	callbackProp.callbackFuncName =  model.getFirstValueOrDefForContainedAttWithRelPath(app, "RECEIVER_PULL_CB");
    	    	String RCV_OSAPPLICATION =  model.getFirstValueOrDefForContainedAttWithRelPath(app, "RCV_OSAPPLICATION");
    	    	callbackProp.rcvApp = model.getObjByName(RCV_OSAPPLICATION);
    	    	// A receiver application without a CORE attribute counts as core 0.
    	    	long core = model.getContainedAttValue(callbackProp.rcvApp, "CORE", 0L);
    	    	
    	    	// IOCs whose callback is "AUTO" or whose receiver runs on another core are
    	    	// skipped.
    	    	if ("AUTO".equals(callbackProp.callbackFuncName) || coreNumber != core) {
		    		continue;	    	
    	    	}
    	    	return callbackProp;
    	    		
    }
    	    return callbackProp;
 }
}
