/*
 * Writes the ORTI debugger description for this target as text on a PrintWriter. Each genORTI_
 * method prints one kind of block (OS, task, stack, alarm, resource, message container), and each
 * attribute is a quoted C expression over kernel variables such as OsTaskTable, the scheduler
 * vectors and OsResources. The expressions chosen depend on the OilGenModel in oilModel: debug
 * level, conformance class, resource and ISR counts, and isUseTcb, which decides whether
 * OsRunning_ is read as a pointer with fields or as a plain value. Subclasses supply OSTIMCNT,
 * which reads a hardware counter register and can build on OSTIMCNT_common.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class GenORTIMPC extends GenORTI
{
  /**
   * Prefixes of C symbol names that are pasted into the generated expressions exactly as written,
   * trailing underscore included.
   */
  protected static final String OS_SCHEDULER_VECTOR1 = "OsSchedulerVector1_";
  protected static final String OS_RUNNING = "OsRunning_";
  private static final String  OS_ORTI_RUNNING_SERVICE_ID = "OsOrtiRunningServiceId_";
  private static final String  OS_LAST_ERROR = "OsLastError_";
  private static final String  OS_CUR_APP_MODE = "OsCurAppMode_";
  private static final String  OS_ISR_ID = "OsISRId_";
  private String OS_RUNNINGTASK = "OsOrtiRunning";
  
  public GenORTIMPC(OilGenModel _model){
    super(_model);    
  }
 
  @Override
  protected void genRunningIsrType(PrintWriter out) 
  {
    // Prints only the opening of the TOTRACE enum line with an unsigned short element type; no
    // values and no closing bracket are written here.
    out.println("    TOTRACE ENUM \"unsigned short\" [");
  }

  @Override
  protected void genORTI_Os(PrintWriter out)
  {
    out.println("OS " + Model.getObjName(oilModel.getOs()) + " {");
    out.println("    RUNNINGTASK = \"" + OS_RUNNINGTASK + "\";");
    // Debug levels 1 and 3 get no SERVICETRACE and a constant RUNNINGISR2 of "0". Other levels
    // reference the ISR id variable when at least one ISR2 or a system timer exists, and otherwise
    // the constant 0x7FF.
    if( oilModel.getDebugLevel() != 1 && oilModel.getDebugLevel() != 3) {
      out.println("    SERVICETRACE = \"" + OS_ORTI_RUNNING_SERVICE_ID + "\";");
    }
    
    if( oilModel.getDebugLevel() == 1 || oilModel.getDebugLevel() == 3) {
      
      out.println("    RUNNINGISR2 = \"0\";");
    }
    else {
      if( (oilModel.getIsr2List().size() > 0) || (oilModel.model().sysTimerExists(oilModel.getOs())) ) 
      {
        out.println("    RUNNINGISR2 = \"" + OS_ISR_ID + "\";");
      }
      else {
        out.println("    RUNNINGISR2 = \"0x7FF\";");
      }
    }
    // Without a TCB, OsRunning_ itself is the running priority. With a TCB it is dereferenced:
    // curPrio when OSRESOURCE is set, taskId otherwise.
    if( !isUseTcb(oilModel) ) {
      out.println("    RUNNINGTASKPRIORITY = \"" + OS_RUNNING + "\";");
    }
    else {
      if(Define.OSRESOURCE.isSet()) {
        out.println("    RUNNINGTASKPRIORITY = \"" + OS_RUNNING + "->curPrio\";");
      }
      else {
        out.println("    RUNNINGTASKPRIORITY = \"" + OS_RUNNING + "->taskId\";");
      }
    }
    out.println("    LASTERROR = \"" + OS_LAST_ERROR + "\";");
    // With zero or one application mode, CURRENTAPPMODE is the constant "0" instead of a variable.
    if( oilModel.getAppModeList().size() > 1 ) {
      out.println("    CURRENTAPPMODE = \"" + OS_CUR_APP_MODE + "\";");
    }
    else {
      out.println("    CURRENTAPPMODE = \"0\";");
    }
    out.println("};"); 
  }
  
  /**
   * Returns false only when fast terminate is on and OSRESOURCE is not set. For example, fast
   * terminate on with OSRESOURCE set still gives true.
   */
  public static boolean isUseTcb(OilGenModel model)
  {
    if(model.isFastTerminate() && !Define.OSRESOURCE.isSet()) {
      return false;
    }
    return true;
  }

  @Override
  protected String getCounterValueType()
  {
    return "unsigned long";
  }

  @Override
  protected void genORTI_Task(PrintWriter out)
  {
    Model model = oilModel.model();
    Vector<Element> taskList = oilModel.getTaskList();
    Vector<Element> extResList = oilModel.getExtResList();
    Vector<Element> intResList = oilModel.getIntResList();
    Vector<Element> isrResList = oilModel.getIsrList();
    long debugLevel = oilModel.getDebugLevel();
    int nbr = 0;
    for(Element task: taskList)
    {
      String name = Model.getObjName(task);
      out.println("TASK " + name);
      out.println("{");
      // PRIORITY indexes OsTaskTable by the object id when external resources exist, but STATE and
      // the event attributes below index it by the task's Prio value.
      int id = oilModel.getObjId(task);
      long prio = model.getValueLong(task, "Prio");
      if(extResList.size() > 0) {
        out.println("    PRIORITY = \"OsTaskTable[" + id + "].curPrio\";");
      }
      else {
        out.println("    PRIORITY = \""+ prio + "\";");
      }
      
      // STATE evaluates to 0 while the task is running, because the first factor is then 0.
      // Otherwise, for a task with events, it is 1 if status bit 0x04 is set. In the remaining
      // cases it is 2 if the ready bit is set and 3 if not. Example: prio 5, not running, no
      // events, and OsSchedulerVector1_ has bit 0x80000000>>5 set, which gives 2.
      String state = "";
      if( isUseTcb(oilModel)) {
        state += "( " + prio + " != "+ OS_RUNNING + "->taskId )";
      }
      else
      {
        state += "( " + prio + " != "+ OS_RUNNING + " )";
      }
      state += "*(";
      if(model.getAttrs(task, "EVENT", false).size() > 0) {
        state += "((OsTaskTable[" + prio + "].status" + " & 0x04) != 0" + ") + ";
        state += "((OsTaskTable[" + prio + "].status" + " & 0x04) == 0" + ") * (";    
      }
      
      // With a TCB or internal resources, the ready bit is status bit 0x10. Otherwise it is the
      // task's bit in the scheduler vectors.
      if(isUseTcb(oilModel) || intResList.size() > 0) {
        state += "((OsTaskTable[" + prio + "].status " + " & 0x10) != 0" + ") * 2 + ";
        state += "((OsTaskTable[" + prio + "].status " + " & 0x10) == 0" + ") * 3 ";
      }
      else if( (taskList.size() + extResList.size() - isrResList.size()) > 32) {
        if(prio < 32) {
          state += "( ( " + OS_SCHEDULER_VECTOR1 + " & (0x80000000 >> " + prio + ")) != 0 ) * 2 + ";
          state += "( ( " + OS_SCHEDULER_VECTOR1 + " & (0x80000000 >> " + prio + ")) == 0 ) * 3 ";
        }
        else {
          state += "( ( OsSchedulerVector2 & (0x80000000 >> (" + prio + "-32))) != 0 ) * 2 + ";
          state += "( ( OsSchedulerVector2 & (0x80000000 >> (" + prio + "-32))) == 0 ) * 3 ";
        }
      }
      else {
        state += "( ( " + OS_SCHEDULER_VECTOR1 + " & (0x80000000 >> " + prio + ")) != 0 ) * 2 + ";
        state += "( ( " + OS_SCHEDULER_VECTOR1 + " & (0x80000000 >> " + prio + ")) == 0 ) * 3 ";
      }

      // Closes the extra parenthesis opened by the EVENT branch, so open and close counts stay
      // balanced in both cases.
      state += (model.getAttrs(task, "EVENT", false).size() > 0) ? "))" : ")";
      out.println("    STATE = \"" + state + "\";");
      
      
      
      // Debug level 4 writes no STACK attribute. Tasks without their own stack point at the shared
      // _OsOrtiStackStart symbol.
      if( debugLevel != 4) {
        if(oilModel.taskHasStack(task)){
          out.println("    STACK = \"OsTaskCfgTable[" + nbr + "].bos\";");
        }
        else {
          out.println("    STACK = \"&_OsOrtiStackStart\";");
        }
      }
      
    
    
      // The vs_EVENTS, vs_WAITEVENTS and vs_MASKS attributes are only produced for the ECC1
      // conformance class.
      String cc =  oilModel.getCc();
      if( cc.equals("ECC1") ) {
        if( model.getValues(task, "EVENT").size() > 0 ) {
          out.println("    vs_EVENTS = \"OsTaskTable[" + prio +"].set_event" + "\";");
        }
        else {
          out.println("    vs_EVENTS = \"0\";");
        }
      }
                
      if(cc.equals("ECC1"))
      {
        out.print("    vs_WAITEVENTS = \"");
        if( model.getValues(task, "EVENT").size() > 0 ) {
          String forTaskId = "";
          if(isUseTcb(oilModel)) {
            forTaskId = "->taskId";
          }
          // The wait mask is shown only when the task is not running and status bit 0x04 is set;
          // otherwise the product is 0.
          out.print("((( " + prio + " != "+ OS_RUNNING + forTaskId + " )");
          out.print("*(OsTaskTable[" + prio + "].status" + " & 0x04) != 0" + ") * OsTaskTable[" + prio +"].wait_event)"); 
        }
        else {
          out.print("0");
        }
        out.println("\";");
      }
      
      if(cc.equals("ECC1"))
      {
        Vector<Element> events = model.getValuesObj(task, "EVENT");
        String masks = "";
        for(Object o: events)
        {
          Element event = (Element) o;
          // Each mask is cast to int and printed in binary, so MASK 5 becomes "101". A trailing ",
          // " is left after the last entry.
          masks += Model.getObjName(event) + " = " + Integer.toBinaryString((int)(model.getValueLong(event, "MASK"))) + ", ";
        }
        out.println("    vs_MASKS = \"" + masks + "\";");
      } 
      
      if(oilModel.taskHasStack(task))
      {
        out.println("    vs_SIZE = \"" + model.getValueLong(task, "STACKSIZE") + "\";");
      }
      // EXTENDED or BASIC depends only on whether the task lists any EVENT. The priority text
      // comes from the PRIORITY attribute, not from the Prio value used in STATE.
      String property = "";
      if(model.getValues(task, "EVENT").size() > 0) {    
        property += "EXTENDED, ";
      }
      else {
        property += "BASIC, ";
      }
      if(model.getValue(task, "SCHEDULE").equals("NON")) {
        property += "NONPREEMPT, ";
      }
      else {
        property += "FULLPREEMPT, ";
      }
      property += "Priority: " + model.getValueLong(task, "PRIORITY");
      if(model.getValue(task, "AUTOSTART").equals("TRUE")) {
        property += ", AUTOSTART";
      }
      out.println("    vs_PROPERTY = \"" + property + "\";");
      
      out.println("};"); 
      nbr++;
    }   
  }

  @Override
  protected String getTaskStack(String name, int nbr)
  {
    // The name argument is ignored; the base address is the bos field of configuration entry nbr.
    return "OsTaskCfgTable[" + nbr + "].bos";
  }
  
  @Override
  protected void genORTI_Stack(PrintWriter out)
  {
    Model model = oilModel.model();
    Element os = oilModel.getOs();
    Vector<Element> taskList = oilModel.getTaskList();
    Vector<Element> isr2List = oilModel.getIsr2List();
    long debugLevel = oilModel.getDebugLevel();
    // Debug level 4 emits no stack blocks at all. The main stack size is the address difference
    // between two linker symbols.
    if(debugLevel != 4) {
      out.println("STACK MAIN_STACK {");
      String pattern = model.getValue(os, "STACKMONITORING.Pattern");
      out.println("    BASEADDRESS = \"&_OsOrtiStackStart\";");
      out.println("    SIZE = \"&_OsOrtiStart - &_OsOrtiStackStart\";");
      out.println("    STACKDIRECTION = \"DOWN\";");
      out.println("    FILLPATTERN = \"" + pattern +"\";");
      out.println("};");
      long isrStackSize = model.getValueLong(os, "IsrStackSize");
      // An ISR stack block is written only when IsrStackSize is non-zero and there is an ISR2 or a
      // system timer.
      if( (isrStackSize != 0) && ((isr2List.size() > 0) || model.sysTimerExists(os)) ) {
        out.println("STACK ISR_STACK {");
        out.println("    BASEADDRESS = \"OsIsrStack\";");
        out.println("    SIZE = \"" + isrStackSize +"\";");
        out.println("    STACKDIRECTION = \"DOWN\";");
        out.println("    FILLPATTERN = \"" + pattern +"\";");
        out.println("};");
      }
      int nbr = 0;
      for(Element task: taskList) {
        if(oilModel.taskHasStack(task)) {
          String name = Model.getObjName(task);
          out.println("STACK " + name + "_STACK {");
          out.println("    BASEADDRESS = \"" + getTaskStack(name, nbr) + "\";");
          out.println("    SIZE = \"" + model.getValueLong(task, "STACKSIZE") +"\";");
          out.println("    STACKDIRECTION = \"DOWN\";");
          out.println("    FILLPATTERN = \"" + pattern +"\";");
          out.println("};");
        }
        // nbr advances for every task, including tasks without a stack, so it stays equal to the
        // task's list position used as the OsTaskCfgTable index in genORTI_Task.
        nbr++;
      }
    }
  }

  @Override
  protected void genORTI_Alarm(PrintWriter out)
  {
    Model model = oilModel.model();
    Vector<Element> alarmList = oilModel.getAlarmList();
    // id is the alarm's position in the list and indexes the alarm array named by getOsAlarms. A
    // non-zero prev field marks the alarm as active.
    int id = 0;
    for(Element alm: alarmList) {
      String name = Model.getObjName(alm);
      Element ctr = model.getValueObj(alm, "COUNTER");
      
      out.println("ALARM " + name + " {");
      String osAlarms = oilModel.getOsAlarms();
      out.println("    STATE = \"(" + osAlarms + "[" + id +"].prev != 0)\";");
      out.println("    COUNTER = \"" + Model.getObjName(ctr) +"\";");
      out.println("    ACTION = \"" + getAlarmAction(alm) +"\";");
      
      long maxallowedvalue = model.getValueLong(ctr, "MAXALLOWEDVALUE");
      // ALARMTIME is the alarm value minus the current counter value, plus MAXALLOWEDVALUE+1 when
      // that difference is negative, and it is 0 for inactive alarms. Example: max 999, value 10,
      // counter 990 gives -980+1000 = 20. Hardware counters are read through OSTIMCNT; others
      // through OsCounters at the alarm's ctrIndex.
      if(oilModel.isHWCounter(ctr)) {
        out.println("    ALARMTIME = \"((int)" + osAlarms + "[" + id + "].prev != 0)*("
            + osAlarms + "[" + id + "].value - " + OSTIMCNT(ctr) + " + ((" + osAlarms + "["+ id + "].value - " + OSTIMCNT(ctr)
            + ") < 0)*(" + maxallowedvalue + "+1))\";");
      }
      else
      {
        out.println("    ALARMTIME = \"((int)" + osAlarms + "[" + id + "].prev != 0)*(" 
            + osAlarms + "[" + id + "].value - OsCounters[" + osAlarms + "["+ id + "].ctrIndex].value + ((" + osAlarms + "["+ id + "].value - OsCounters[" + osAlarms 
            + "["+ id + "].ctrIndex].value) < 0)*(" + maxallowedvalue + "+1))\";");
      }
      out.println("    CYCLETIME = \"" + osAlarms + "[" + id + "].cycle\";");
      out.println("};");
      id++;
    }
  }

  @Override
  protected abstract String OSTIMCNT(Element ctr);
  
  /**
   * Matches ctr by object identity against the SysTimer and SecondTimer counters and adds 32 per
   * timer channel to timerConst. Example: timerConst 0x1000 and channel 2 give "(*(unsigned
   * long*)0x1040)". Any other counter throws an Error.
   */
  protected String OSTIMCNT_common(Element ctr, long timerConst)
  {
    String result;
    long address;
    Element os = oilModel.getOs();
    Model model = oilModel.model();
    if (model.getValueObj(os, "TargetMCU.SysTimer.COUNTER") == ctr) {
      address = timerConst + 32 * model.getValueLong(os, "TargetMCU.SysTimer.TimerHardware.Channel");
    }
    else if(model.getValueObj(os, "TargetMCU.SecondTimer.COUNTER") == ctr) {
      address = timerConst + 32 * model.getValueLong(os, "TargetMCU.SecondTimer.TimerHardware.Channel");
    }
    else throw new Error("OSTIMCNT_common");
    result = "(*(unsigned long*)0x" + Long.toHexString(address) + ")";
    return result;
  }

  @Override
  protected void genORTI_Resource(PrintWriter out)
  {
    Model model = oilModel.model();
    Vector<Element> extResList = oilModel.getExtResList();
    // Tracks the highest external resource id. Starting at -1 means the scheduler resource gets id
    // 0 when there are no external resources, and one past the highest id otherwise.
    long resSchedId = -1;
    for(Element res: extResList) {
      String name = Model.getObjName(res);
      out.println("RESOURCE  " + name + "   {");
      long prio = model.getValueLong(res, "Prio");
      // Negative priorities are shifted by 255, so -1 is printed as 254.
      if(prio < 0) prio += 255;
      out.println("    PRIORITY = \"" + prio + "\";");
      long id = oilModel.getObjId(res);
      if(resSchedId < id) {
        resSchedId = id;
      }
      out.println("    STATE = \"" + "OsResources[" + id + "].isUsed != 0 " + "\";");
      out.println("};");
    }
    resSchedId++;
    genORTI_Res_Scheduler(out, 0, resSchedId);
  }

  @Override
  protected void genORTI_Message(PrintWriter out)
  {
    Model model = oilModel.model();
    Vector<Element> rcvMessageList = oilModel.getRcvMessageList();
    Vector<Element> queMessageList = oilModel.getQueMessageList();
    String type;
    for(Element msg: rcvMessageList) {
      String name = Model.getObjName(msg);
      out.println("MESSAGECONTAINER  " + name + "   {");
      out.println("    MSGNAME = \"" + model.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE") + "\";");
      type = model.getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_UNQUEUED_INTERNAL") ? "UNQUEUED" : "QUEUED";
      out.println("    MSGTYPE = \"" + type + "\";");
      out.println("    vs_CDATATYPE = \"" + model.getValue(model.getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE"), "MESSAGEPROPERTY.CDATATYPE") + "\";");
      // Queue attributes are written only when at least one queued message exists in the model.
      // Unqueued containers then get fixed size and count of 1 and point at the sending message's
      // object.
      if(queMessageList.size() >0 ) {
        if(model.getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_QUEUED_INTERNAL")) {          
          out.println("    QUEUESIZE = \"" + model.getValue(msg, "MESSAGEPROPERTY.QUEUESIZE") + "\";");
          
          String fifoCnt = "OsMessages[" + oilModel.getObjId(msg) + "].fifoCnt";
          String fifoRead = "OsMessages[" + oilModel.getObjId(msg) + "].fifoRead";
          String msgStatus = "OsMessages[" + oilModel.getObjId(msg) + "].msgStatus";
          out.println("    QUEUECOUNT = \"" + fifoCnt + "\";");          
          out.println("    FIRSTELEMENT = \"" + fifoRead + "\";");

          // vs_STATE adds 4 when the FIFO is empty and 2 when msgStatus bit 0x80 is set. An empty
          // queue with the flag set gives 6.
          out.println("    vs_STATE = \"(" + fifoCnt + " == 0)*4 + (((" + msgStatus + ") & 0x80) != 0)*2\";");
        } 
        else {
          out.println("    QUEUESIZE = \"1\";");
          out.println("    QUEUECOUNT = \"1\";");
          out.println("    FIRSTELEMENT = \"&Os" + model.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE") + "Object\";");
          out.println("    vs_STATE = \"0\";");
        }
      }
      out.println("    vs_ACTION = \"" + oilModel.getMessageAction(msg) + "\";");
      String sender = "";
      // Senders are the tasks and ISRs whose MESSAGE attribute names the sending message.
      // Receivers are matched by the container's own name, and both are joined with ", ".
      Vector<Element> senders = model.getObjects("TASK", "MESSAGE", model.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE"));
      senders.addAll(model.getObjects("ISR", "MESSAGE", model.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE")));
      for(Element task: senders) {
        if(!sender.equals("")) {
          sender += ", ";
        }
        sender += Model.getObjName(task);
      }
      out.println("    vs_SENDER = \"" + sender + "\";");
      String receiver = "";
      Vector<Element> receivers = model.getObjects("TASK", "MESSAGE", name);
      receivers.addAll(model.getObjects("ISR", "MESSAGE", name));
      for(Element task: receivers) {
        if(!receiver.equals("")) {
          receiver += ", ";
        }
        receiver += Model.getObjName(task);
      }
      out.println("    vs_RECEIVER = \"" + receiver + "\";");
 
      out.println("};");
    }
  }
  
  @Override
  protected void genRunningTask(PrintWriter out)
  {
    // Enum values are list positions, so the order must match the task order used elsewhere.
    // oilModel must be an OilGenModelMPC or the cast fails. NO_TASK is the task count under fast
    // terminate without external resources; otherwise it is the address of the OsTaskTable entry
    // just past the last task.
    for(int i = 0; i < (oilModel.getTaskList().size() ); i++)
    {
      Element task = oilModel.getTaskList().get(i);
      printEnumValS(out, Model.getObjName(task), i + "");
    }
    if(((OilGenModelMPC)oilModel).isFastTerminate() && (oilModel.getExtResList().size() <= 0))
    {
      printEnumValS(out, "NO_TASK", oilModel.getTaskList().size() + "");
    }
    else
    {
      printEnumValS(out, "NO_TASK", "&(OsTaskTable[" + oilModel.getTaskList().size() + "])");
    }
  }
  
}
