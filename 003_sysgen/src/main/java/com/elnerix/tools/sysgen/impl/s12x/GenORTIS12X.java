/*
 * Writes the ORTI debugger description for an S12X target as text to a PrintWriter, one section
 * per method: OS, tasks, stacks, alarms, resources and message containers. Every method reads
 * configuration from the shared OilGenModel kept by the superclass. Many printed values are C
 * expressions over kernel variables such as OsTaskPrio or OsAlmLink, which the debugger evaluates
 * at run time. Model flags choose which expression is printed: the debug level, the conformance
 * class, and whether ISR resources or extended resources exist. Task stacks are numbered by
 * 1-based position in the task list, while the other kernel arrays are indexed by the model's
 * object id.
 */
package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.target.Constants;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenORTIS12X extends GenORTI
{

    /**
     * Message of the Error thrown by OSTIMCNT when a counter is driven by neither the system timer
     * nor the second timer.
     */
    public final static String tpCounterError = "unknown TP counter";

    public GenORTIS12X(OilGenModel _model)
    {
        super(_model);
    }

    protected void genORTI_Os(final PrintWriter out)
    {
        Element os = oilModel.getOs();
        long debugLevel = oilModel.getDebugLevel();

        out.println("OS " + Model.getObjName(os) + " {");
        out.println("    RUNNINGTASK = \"OsRunning\";");
        // Debug levels 1 and 3 print the constant "0" instead of a reference to the service-trace
        // variable; every other level points the debugger at OsOrtiRunningServiceId.
        if (debugLevel == 1 || debugLevel == 3)
        {
            out.println("    SERVICETRACE = \"0\";");
        }
        else
        {
            out.println("    SERVICETRACE = \"OsOrtiRunningServiceId\";");
        }
        if (debugLevel == 1 || debugLevel == 3)
        {
            out.println("    RUNNINGISR2 = \"0\";");
        }
        else
        {
            // The ISR id variable is referenced only when category 2 ISRs or a system timer exist;
            // otherwise the constant "0" is printed.
            if (oilModel.getIsr2List().size() > 0 || oilModel.model().sysTimerExists(os))
            {
                out.println("    RUNNINGISR2 = \"OsISRId\";");
            }
            else
            {
                out.println("    RUNNINGISR2 = \"0\";");
            }
        }
        // With ISR resources, a stored priority of 255 is shown as 254 - OsTaskIPL, and any other
        // value is shown as is; for example, OsTaskIPL 4 gives 250. The boolean comparisons
        // multiply to 0 or 1, which makes the expression a branch-free select.
        if (oilModel.getIsrResList().size() > 0)
        {
            out.println(
                    "    RUNNINGTASKPRIORITY = \"(OsTaskPrio[OsRunning]!=255)*OsTaskPrio[OsRunning]+((OsTaskPrio[OsRunning]==255))*(254 - OsTaskIPL) \";");
        }
        else
        {
            out.println("    RUNNINGTASKPRIORITY = \"OsTaskPrio[OsRunning]\";");
        }
        out.println("    LASTERROR = \"OsLastError\";");
        // The current application mode variable is referenced only when more than one mode exists;
        // with one mode the value is fixed at 0.
        if (oilModel.getAppModeList().size() > 1)
        {
            out.println("    CURRENTAPPMODE = \"OsCurAppMode\";");
        }
        else
        {
            out.println("    CURRENTAPPMODE = \"0\";");
        }
        out.println("};");
    }

    /**
     * Prints only the opening line of the running-ISR trace enumeration, with unsigned char as its
     * element type.
     */
    protected void genRunningIsrType(final PrintWriter out)
    {
        out.println("    TOTRACE ENUM \"unsigned char\" [");
    }

    /**
     * NO_TASK takes 0, so each task takes its list position plus one; the third task in the list
     * gets 3.
     */
    protected void genRunningTask(final PrintWriter out)
    {
        printEnumVal(out, "NO_TASK", 0);

        for (int i = 0; i < oilModel.getTaskList().size(); i++)
        {
            Element task = oilModel.getTaskList().get(i);
            printEnumVal(out, Model.getObjName(task), i + 1);
        }
    }

    protected void genORTI_Task(final PrintWriter out)
    {
        Model modelLoc = oilModel.model();
        Vector<Element> taskList = oilModel.getTaskList();
        Vector<Element> extResList = oilModel.getExtResList();
        long debugLevel = oilModel.getDebugLevel();
        String cc = oilModel.getCc();

        int index = 0;
        for (Element task : taskList)
        {
            // Incremented before use so the stack index is 1-based, matching getTaskStack and
            // genORTI_Stack.
            index++;
            String name = Model.getObjName(task);
            out.println("TASK " + name);
            out.println("{");
            int id = oilModel.getObjId(task);
            // With extended resources the priority can change at run time, so an expression is
            // printed: OsTaskPrio 0 falls back to OsTaskBasePrio, and any other value is shown
            // directly.
            if (extResList.size() > 0)
            {
                if (oilModel.getIsrResList().size() > 0)
                {
                    // Adds the same mapping as the OS section, where a stored 255 is shown as 254
                    // - OsTaskIPL.
                    out.println("    PRIORITY = \"(OsTaskPrio[" + id + "] == 0)*OsTaskBasePrio[" + id
                            + "] + (OsTaskPrio[" + id + "] != 0)* (OsTaskPrio[" + id + "]!=255)*OsTaskPrio[" + id
                            + "]+((OsTaskPrio[" + id + "]==255))*(254 - OsTaskIPL)\";");

                }
                else
                {
                    out.println("    PRIORITY = \"(OsTaskPrio[" + id + "] == 0)*OsTaskBasePrio[" + id
                            + "] + (OsTaskPrio[" + id + "] != 0)* OsTaskPrio[" + id + "]\";");
                }
            }
            else
            {
                // Without extended resources the static "Prio" value is printed as a constant.
                out.println("    PRIORITY = \"" + modelLoc.getValueLong(task, "Prio") + "\";");
            }
            // The leading factor makes the whole STATE 0 while this task is running. In ECC1, for
            // a task with events, a set 0x02 bit gives 1, and the factor on the next term
            // suppresses the 0x04 check. Otherwise a set 0x04 bit gives 2, and a status of 0 gives
            // 3. Example: a task that is not running with status 0x04 gives 0 + 1*1*2 + 0 = 2.
            String state = "( OsRunning != " + id + " ) * (";
            if (cc.equals("ECC1"))
            {
                if (modelLoc.getValues(task, "EVENT").size() > 0)
                {
                    state += "( ( OsTaskStatus[" + id + "] & 0x02 ) != 0 ) + ";
                    state += "( ( OsTaskStatus[" + id + "] & 0x02 ) == 0 )*";
                }
                state += "( ( OsTaskStatus[" + id + "] & 0x04 ) != 0 ) * 2 + ";
                state += "( OsTaskStatus[" + id + "] == 0 ) * 3";
            }
            else
            {
                // Outside ECC1 the state comes only from OsTaskPrio: nonzero gives 2, zero gives
                // 3.
                state += "(OsTaskPrio[" + id + "] != 0) * 2 + ";
                state += "(OsTaskPrio[" + id + "] == 0) * 3";
            }
            state += ")";
            out.println("    STATE = \"" + state + "\";");
            // Debug level 4 omits the STACK attribute, just as genORTI_Stack prints nothing at
            // that level.
            if (debugLevel != 4)
            {
                if (oilModel.taskHasStack(task))
                {
                    out.println("    STACK = \"" + "OsTaskBOS[" + index + "]" + "\";");
                }
                else
                {
                    // A task without its own stack is shown on the main stack that starts at the
                    // linker symbol _OsOrtiStackStart.
                    out.println("    STACK = \"" + "&_OsOrtiStackStart" + "\";");
                }
            }
            if (cc.equals("ECC1"))
            {
                if (modelLoc.getValues(task, "EVENT").size() > 0)
                {
                    // The event arrays are indexed by id - 1, while OsTaskStatus and OsTaskPrio
                    // use id.
                    out.println("    vs_EVENTS = \"OsTaskSetEvent[" + (id - 1) + "]\";");
                }
                else
                {
                    out.println("    vs_EVENTS = \"0\";");
                }
                if (modelLoc.getValues(task, "EVENT").size() > 0)
                {
                    // The wait mask is shown only when the task is not running and its 0x02 status
                    // bit is set; in every other case it evaluates to 0.
                    out.println("    vs_WAITEVENTS = \"( OsRunning != " + id + " ) * ( ( OsTaskStatus[" + id
                            + "] & 0x02 ) != 0 ) * OsTaskWaitEvent[" + (id - 1) + "]\";");
                }
                else
                {
                    out.println("    vs_WAITEVENTS = \"0\";");
                }
                Vector<Element> events = modelLoc.getValuesObj(task, "EVENT");
                String masks = "";
                // Each mask is written in binary, so MASK 5 appears as "NAME = 101, ".
                for (Element event : events)
                {
                    masks += Model.getObjName(event) + " = "
                            + Integer.toBinaryString((int) modelLoc.getValueLong(event, "MASK")) + ", ";
                }
                out.println("    vs_MASKS = \"" + masks + "\";");
            }
            if (oilModel.taskHasStack(task))
            {
                out.println("    vs_SIZE = \"" + modelLoc.getValueLong(task, "STACKSIZE") + "\";");
            }
            // Builds a readable summary of the task's configuration. The priority here comes from
            // the "PRIORITY" attribute, not from the "Prio" value used above.
            String property = "";
            if (modelLoc.getValues(task, "EVENT").size() > 0)
            {
                property += "EXTENDED, ";
            }
            else
            {
                property += "BASIC, ";
            }
            if (modelLoc.getValue(task, "SCHEDULE").equals("NON"))
            {
                property += "NONPREEMPT, ";
            }
            else
            {
                property += "FULLPREEMPT, ";
            }
            property += "Priority: " + modelLoc.getValueLong(task, "PRIORITY");
            if (modelLoc.getValue(task, "AUTOSTART").equals("TRUE"))
            {
                property += ", AUTOSTART";
            }
            out.println("    vs_PROPERTY = \"" + property + "\";");
            out.println("};");
        }
    }

    /**
     * Turns a 0-based list position into the 1-based OsTaskBOS index; position 0 gives
     * OsTaskBOS[1].
     */
    protected String getTaskStack(String name, int nbr)
    {
        return "OsTaskBOS[" + (nbr + 1) + "]";
    }

    protected void genORTI_Stack(final PrintWriter out)
    {
        long isrStackSize;
        String pattern;
        Model modelLoc = oilModel.model();
        Element os = oilModel.getOs();
        Vector<Element> taskList = oilModel.getTaskList();
        long debugLevel = oilModel.getDebugLevel();

        // Debug level 4 prints no stack sections at all.
        if (debugLevel != 4)
        {
            out.println("STACK MAIN_STACK {");
            // The fill pattern is read once and reused in every stack section below.
            pattern = modelLoc.getValue(os, "STACKMONITORING.Pattern");
            out.println("    BASEADDRESS = \"&_OsOrtiStackStart\";");
            // The main stack size is the distance between two linker symbols, computed by the
            // debugger.
            out.println("    SIZE = \"&_OsOrtiStart - &_OsOrtiStackStart\";");
            out.println("    STACKDIRECTION = \"DOWN\";");
            out.println("    FILLPATTERN = \"" + pattern + "\";");
            out.println("};");
            isrStackSize = modelLoc.getValueLong(os, "IsrStackSize");
            // The ISR stack section is printed only when its size is nonzero, memory protection is
            // on, and category 2 ISRs or a system timer exist.
            if (isrStackSize != 0 && oilModel.isMemProtection() &&
                    (oilModel.getIsr2List().size() > 0 || modelLoc.sysTimerExists(os)))
            {
                out.println("STACK ISR_STACK {");
                out.println("    BASEADDRESS = \"" + "OsIsrStack" + "\";");
                out.println("    SIZE = \"" + (isrStackSize) + "\";");
                out.println("    STACKDIRECTION = \"DOWN\";");
                out.println("    FILLPATTERN = \"" + pattern + "\";");
                out.println("};");
            }
            int index = 0;
            for (Element task : taskList)
            {
                index++;
                if (oilModel.taskHasStack(task))
                {
                    String name = Model.getObjName(task);
                    out.println("STACK " + (name) + "_STACK {");
                    // Uses the same 1-based index as the task STACK attribute, so both refer to
                    // the same OsTaskBOS entry.
                    out.println("    BASEADDRESS = \"OsTaskBOS[" + index + "]" + "\";");
                    out.println("    SIZE = \"" + (modelLoc.getValueLong(task, "STACKSIZE")) + "\";");
                    out.println("    STACKDIRECTION = \"DOWN\";");
                    out.println("    FILLPATTERN = \"" + pattern + "\";");
                    out.println("};");
                }
            }
        }
    }

    @Override
    protected String getCounterValueType()
    {
        // Element type the debugger uses to read counter values.
        return "unsigned short";
    }

    @Override
    protected String OSTIMCNT(Element ctr)
    {
        Element os = oilModel.getOs();
        Model modelLoc = oilModel.model();
        String address;

        // Matches by reference (==), so ctr must be the same Element instance that the OS timer
        // attributes hold.
        if (modelLoc.getValueObj(os, "TargetMCU.SysTimer.COUNTER") == ctr)
        {
            address = "OsTimTCNTptr";
        }
        else if (modelLoc.getValueObj(os, "TargetMCU.SecondTimer.COUNTER") == ctr)
        {
            address = "OsTim2TCNTptr";
        }
        else
        {
            // Any other counter has no timer register pointer, so generation stops with an Error.
            throw new Error(tpCounterError);
        }
        // Dereferences the pointer; the system timer counter gives "*OsTimTCNTptr".
        return "*" + address;

    }

    @Override
    protected void genORTI_Alarm(final PrintWriter out)
    {
        Model modelLoc = oilModel.model();
        Vector<Element> alarmList = oilModel.getAlarmList();

        // Alarm ids are 0-based positions in the alarm list and index the OsAlm* arrays.
        int id = 0;
        for (Element alm : alarmList)
        {
            String name = Model.getObjName(alm);
            Element ctr = modelLoc.getValueObj(alm, "COUNTER");

            out.println("ALARM " + name + " {");
            // The alarm is reported as active when its link entry differs from its own id.
            out.println("    STATE = \"(OsAlmLink[" + id + "] != " + id + ")\";");
            out.println("    COUNTER = \"" + Model.getObjName(ctr) + "\";");
            out.println("    ACTION = \"" + getAlarmAction(alm) + "\";");

            long maxallowedvalue = modelLoc.getValueLong(ctr, "MAXALLOWEDVALUE");
            // Hardware counters get a constant alarm time of 0.
            if (oilModel.isHWCounter(ctr))
            {
                out.println("    ALARMTIME = \"0\";");
            }
            else
            {
                // Remaining time is the alarm value minus the counter value, plus
                // MAXALLOWEDVALUE+1 when the difference is negative. The counter array index
                // subtracts hwCtrNum from the alarm's counter number. Example: maximum 999, alarm
                // value 10, counter value 990 gives -980 + 1000 = 20. The leading factor shows 0
                // for an inactive alarm.
                out.println("    ALARMTIME = \"(OsAlmLink[" + id + "] != " + id + ")*(OsAlmValue[" + id
                        + "] - OsCtrValue[(OsAlmCtr[" + id + "] - "
                        + oilModel.hwCtrNum() + ")] + ((OsAlmValue[" + id + "] - OsCtrValue[(OsAlmCtr[" + id + "] - "
                        + oilModel.hwCtrNum() + ")]) < 0)*("
                        + maxallowedvalue + "+1))" + "\";");
            }
            out.println("    CYCLETIME = \"OsAlmCycle[" + id + "]\";");
            out.println("};");
            id++;
        }
    }

    protected void genORTI_Resource(final PrintWriter out)
    {
        Model modelLoc = oilModel.model();
        Vector<Element> extResList = oilModel.getExtResList();
        for (Element res : extResList)
        {
            String name = Model.getObjName(res);

            out.println("RESOURCE  " + name + "   {");
            long prio = modelLoc.getValueLong(res, "Prio");
            // A negative priority is shifted by 255, so -3 is printed as 252.
            if (prio < 0)
            {
                prio += 255;
            }
            out.println("    PRIORITY = \"" + prio + "\";");
            long id = oilModel.getObjId(res);
            // The resource counts as occupied when its link entry differs from its id.
            out.println("    STATE = \"OsResLink[" + id + "] != " + id + "\";");
            out.println("};");
        }

        // Adds the scheduler resource, passing one above the highest priority and 0 to the
        // superclass helper.
        genORTI_Res_Scheduler(out, Constants.MAX_PRIO + 1, 0);
    }

    protected void genORTI_Message(final PrintWriter out)
    {
        Model modelLoc = oilModel.model();
        Vector<Element> rcvMessageList = oilModel.getRcvMessageList();
        Vector<Element> queMessageList = oilModel.getQueMessageList();

        // One container per receive message; MSGNAME is the sending message it is fed from.
        for (Element msg : rcvMessageList)
        {
            String name = Model.getObjName(msg);

            out.println("MESSAGECONTAINER  " + name + "   {");

            out.println("    MSGNAME = \"" + modelLoc.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE") + "\";");
            String type;
            // Only RECEIVE_UNQUEUED_INTERNAL is reported as UNQUEUED; every other property is
            // reported as QUEUED.
            if (modelLoc.getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_UNQUEUED_INTERNAL"))
            {
                type = "UNQUEUED";
            }
            else
            {
                type = "QUEUED";
            }
            out.println("    MSGTYPE = \"" + type + "\";");

            // The data type is read from the sending message, not from the receiver.
            out.println("    vs_CDATATYPE = \""
                    + modelLoc.getValue(
                            modelLoc.getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE"),
                            "MESSAGEPROPERTY.CDATATYPE") + "\";");

            // Queue attributes are printed for every container only when the system has at least
            // one queued message.
            if (queMessageList.size() > 0)
            {
                if (modelLoc.getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_QUEUED_INTERNAL"))
                {
                    out.println("    QUEUESIZE = \"" + modelLoc.getValue(msg, "MESSAGEPROPERTY.QUEUESIZE") + "\";");
                    out.println("    QUEUECOUNT = \"OsFifoCnt[" + oilModel.getObjId(msg) + "]\";");

                    out.println("    FIRSTELEMENT = \"OsFifoRead[" + oilModel.getObjId(msg) + "]\";");
                    // The state adds 4 when the FIFO is empty and 2 when status bit 0x80 is set;
                    // an empty FIFO with the bit set gives 6.
                    out.println("    vs_STATE = \"((OsFifoCnt[" + oilModel.getObjId(msg)
                            + "] == 0)*4 + ((OsMsgStatus[" + oilModel.getObjId(msg) + "] & 0x80) != 0)*2)\";");
                }
                else
                {
                    // An unqueued receiver is shown as a one-element queue that points at the
                    // sending message's object.
                    out.println("    QUEUESIZE = \"1\";");
                    out.println("    QUEUECOUNT = \"1\";");
                    out.println("    FIRSTELEMENT = \"&Os" + modelLoc.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE")
                            + "Object\";");
                    out.println("    vs_STATE = \"0\";");
                }
            }

            out.println("    vs_ACTION = \"" + oilModel.getMessageAction(msg) + "\";");

            String sender = "";
            Vector<Element> senders;
            // Senders are the tasks, then the ISRs, whose MESSAGE refers to the sending message,
            // joined with ", ".
            senders = modelLoc.getObjects("TASK", "MESSAGE",
                    modelLoc.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE"));
            senders.addAll(modelLoc.getObjects("ISR", "MESSAGE",
                    modelLoc.getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE")));
            for (Element task : senders)
            {
                if (!sender.equals(""))
                {
                    sender += ", ";
                }
                sender += Model.getObjName(task);
            }
            out.println("    vs_SENDER = \"" + sender + "\";");

            String receiver = "";
            Vector<Element> receivers;
            // Receivers are the tasks, then the ISRs, whose MESSAGE names this container.
            receivers = modelLoc.getObjects("TASK", "MESSAGE", name);
            receivers.addAll(modelLoc.getObjects("ISR", "MESSAGE", name));
            for (Element task : receivers)
            {
                if (!receiver.equals(""))
                {
                    receiver += ", ";
                }
                receiver += Model.getObjName(task);
            }
            out.println("    vs_RECEIVER = \"" + receiver + "\";");

            out.println("};");
        }
    }
}
