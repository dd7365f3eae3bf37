/*
 * Writes the ORTI debugger description for MPC5560: one TASK block per task, then STACK blocks for
 * the main stack, the ISR stack and each task that has its own stack. Each task attribute is a C
 * expression string for the debugger, built from OsTaskTable, OsRunning_ and the scheduler vectors
 * and mostly indexed by the task's Prio value. All STACK output is left out when the debug level
 * is 4. OSTIMCNT hands a fixed address to the shared helper.
 */
package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.GenORTIMPC;
import com.elnerix.tools.sysgen.target.OilGenModel;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

public class GenORTIMPC5560 extends GenORTIMPC {

	public GenORTIMPC5560(OilGenModel _model) {
		super(_model);
	}

	@Override
	protected void genORTI_Task(PrintWriter out) {
		Model modelLoc = oilModel.model();
		Vector<Element> taskList = oilModel.getTaskList();
		Vector<Element> extResList = oilModel.getExtResList();
		Vector<Element> intResList = oilModel.getIntResList();
		Vector<Element> isrResList  = oilModel.getIsrList();
		long debugLevel = oilModel.getDebugLevel();
		for( Element task : taskList ) {
			String name = Model.getObjName(task);
			out.println("TASK "+name);
			out.println("{");

			int id = oilModel.getObjId(task);
			long prio = modelLoc.getValueLong(task, "Prio");
			// With any external resource, PRIORITY reads curPrio from OsTaskTable at the task's
			// object id; otherwise the constant Prio value is written.
			if( extResList.size() > 0 )
				out.println("    PRIORITY = \"OsTaskTable[" +id+ "].curPrio\";");
			else
				out.println("    PRIORITY = \"" +prio+ "\";");

    		// STATE is a product. The first factor is 0 when Prio equals OsRunning_ (or its taskId
    		// with a TCB), giving 0. Otherwise, for event tasks, a set 0x04 status bit yields 1.
    		// If that bit is clear, or the task has no events, the inner term yields 2 if the 0x10
    		// status bit or the scheduler bit is set and 3 if not.
    		String state = "";
			if( isUseTcb(oilModel) ) {
				state += "( "+prio+" != "+"OsRunning_" +"->taskId )";
			} else {
				state += "( "+prio+" != "+"OsRunning_" +" )";
			}
    		state += "*(";
            if( modelLoc.getAttrs(task, "EVENT", false).size() > 0 )
            	state += "((OsTaskTable["+prio+"].status & 0x04) != 0) + ((OsTaskTable["+prio+"].status & 0x04) == 0) * (";
			if( isUseTcb(oilModel) || intResList.size() > 0 ) {
	    		state += "((OsTaskTable["+prio+"].status  & 0x10) != 0) * 2 + ((OsTaskTable["+prio+"].status  & 0x10) == 0) * 3 ";
			} else {
				// When task count plus external resources minus ISRs exceeds 32, priorities of 32
				// and above test OsSchedulerVector2 at bit Prio-32, counted from the MSB. For
				// example, Prio 40 tests 0x80000000 >> 8.
				if( taskList.size() + extResList.size() - isrResList.size() > 32 ) {
					if( prio < 32 ) {
						state += "( ( OsSchedulerVector1_ & (0x80000000 >> "+prio+")) != 0 ) * 2 + ( ( "+"OsSchedulerVector1_"+" & (0x80000000 >> "+prio+")) == 0 ) * 3 ";
					} else {
						state += "( ( OsSchedulerVector2 & (0x80000000 >> ("+prio+"-32))) != 0 ) * 2 + ( ( OsSchedulerVector2 & (0x80000000 >> ("+prio+"-32))) == 0 ) * 3 ";
					}
				} else {
					state += "( ( OsSchedulerVector1_ & (0x80000000 >> "+prio+")) != 0 ) * 2 + ( ( "+"OsSchedulerVector1_"+" & (0x80000000 >> "+prio+")) == 0 ) * 3 ";
				}
			}

    		// Two closing parentheses are needed when the event wrapper opened an extra one.
    		state += (modelLoc.getAttrs(task, "EVENT", false).size() > 0) ? "))" : ")";
			out.println("    STATE = \""+state+"\";");

    		// Tasks without their own stack point at &_OsOrtiStackStart, the MAIN_STACK base used
    		// in genORTI_Stack.
    		if( debugLevel != 4 ) {
	    		if( oilModel.taskHasStack(task) )
					out.println("    STACK = \"Os"+name+"Stack\";");
				else
					out.println("    STACK = \"&_OsOrtiStackStart\";");
    		}


    		// extension:
    		// vs_WAITEVENTS, vs_EVENTS, vs_MASKS
			String cc = oilModel.getCc();
	        // The vs_ extension attributes are written only for the ECC1 conformance class.
	        if( cc.equals("ECC1") ) {
	    		if( modelLoc.getValues(task, "EVENT").size() > 0 )
	    			out.println("    vs_EVENTS = \"OsTaskTable["+prio+"].set_event\";");
				else
	    			out.println("    vs_EVENTS = \"0\";");

    			out.print("    vs_WAITEVENTS = \"");
	    		if( modelLoc.getValues(task, "EVENT").size() > 0 ) {
	    			String forTaskId = "";
					if( isUseTcb(oilModel) )  {
						forTaskId = "->taskId";
					}
	    			// In C, * binds tighter than !=, so the product of not running and the 0x04
	    			// status bit is compared with 0. Only when both hold does the value become
	    			// wait_event.
	    			out.print("((( "+prio+" != "+"OsRunning_"+forTaskId+" )");
	    			out.print("*(OsTaskTable["+prio+"].status & 0x04) != 0) * OsTaskTable["+prio+"].wait_event)");
	    		}
				else
	    			out.print("0");
	    		out.println("\";");
	    		
	    		// Each event is listed as name = binary mask, so a mask of 6 gives "EvA = 110, ".
	    		// The cast keeps only the low 32 bits.
	    		Vector<Element> events = modelLoc.getValuesObj(task, "EVENT");
				String masks = "";
				for( Element event : events  ) {
    				masks = masks+Model.getObjName(event)+" = "+Integer.toBinaryString((int)modelLoc.getValueLong(event, "MASK"))+", ";
	    		}
	    		out.println("    vs_MASKS = \""+masks+"\";");
	        }


			if( oilModel.taskHasStack(task) )
				out.println("    vs_SIZE = \""+modelLoc.getValueLong(task, "STACKSIZE")+"\";");

			// vs_PROPERTY is EXTENDED with events and BASIC without. It is NONPREEMPT only for
			// SCHEDULE NON. It adds the PRIORITY attribute and appends AUTOSTART when that value
			// is TRUE.
			String property = "";
			if( modelLoc.getValues(task, "EVENT").size() > 0 )
				property += "EXTENDED, ";
			else
				property += "BASIC, ";

			if( modelLoc.getValue(task, "SCHEDULE").equals("NON") )
				property += "NONPREEMPT, ";
			else
				property += "FULLPREEMPT, ";

			property +="Priority: "+modelLoc.getValueLong(task, "PRIORITY");

			if( modelLoc.getValue(task, "AUTOSTART").equals("TRUE") )
				property += ", AUTOSTART";

			out.println("    vs_PROPERTY = \""+property+"\";");

			out.println("};");
		}
	}

	@Override
	protected void genORTI_Stack(PrintWriter out) {
		Model modelLoc = oilModel.model();
		Element os = oilModel.getOs();
		Vector<Element> taskList = oilModel.getTaskList();
		Vector<Element> isr2List = oilModel.getIsr2List();
		
		long debugLevel = oilModel.getDebugLevel();
		if( debugLevel != 4 ) {

			out.println("STACK MAIN_STACK {");
			// The MAIN_STACK size is the distance between two linker symbols. Every stack shares
			// the pattern from STACKMONITORING.Pattern.
			String pattern = modelLoc.getValue(os, "STACKMONITORING.Pattern");
			out.println("    BASEADDRESS = \"&_OsOrtiStackStart\";");
			out.println("    SIZE = \"&_OsOrtiStart - &_OsOrtiStackStart\";");
			out.println("    STACKDIRECTION = \"DOWN\";");
			out.println("    FILLPATTERN = \""+pattern+"\";");

			out.println("};");
			long isrStackSize = modelLoc.getValueLong(os, "IsrStackSize");
			// ISR_STACK appears only if IsrStackSize is non-zero and there is an ISR2 or a system
			// timer.
			if( isrStackSize != 0 && (isr2List.size() > 0 || modelLoc.sysTimerExists(os)) ) {
				out.println("STACK ISR_STACK {");
				out.println("    BASEADDRESS = \"OsIsrStack\";");
				out.println("    SIZE = \""+isrStackSize+"\";");
				out.println("    STACKDIRECTION = \"DOWN\";");
				out.println("    FILLPATTERN = \""+pattern+"\";");
				out.println("};");
			}


			for( Element task : taskList ) {
				// Base names match the Os<name>Stack arrays declared for tasks with their own
				// stack.
				if( oilModel.taskHasStack(task) ) {
					String name = Model.getObjName(task);
					out.println("STACK "+name+"_STACK {");
					out.println("    BASEADDRESS = \"Os"+name+"Stack\";");
					out.println("    SIZE = \""+modelLoc.getValueLong(task, "STACKSIZE")+"\";");
					out.println("    STACKDIRECTION = \"DOWN\";");
					out.println("    FILLPATTERN = \""+pattern+"\";");
					out.println("};");
				}
			}
		}
    }

	@Override
	protected String OSTIMCNT(Element ctr) {
		return OSTIMCNT_common(ctr, 0xC3FA0028L);
	}	
}
