/*
 * Builds the OS configuration C source from the OIL model: each gen*_c method walks one kind of
 * object (applications, tasks, resources, ISRs, alarms, counters, messages, schedule tables),
 * fills an Array with one row per object and emits it through Writer.var. Which columns a table
 * has is decided from model-wide flags and defines, and every row then writes a value or a
 * placeholder for each column, so all rows of a table have the same width. Processor-specific
 * columns and tables come from the abstract methods a subclass implements. ISR, schedule-table,
 * autostart and timing-protection output is forwarded to the version helper held in
 * curOsVersionCfgCMPC. Static helpers look up memory-area address, size and count on the OS
 * object, and fall back to defaults in the implementation tree.
 */
package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.impl.mpc.ver2.VersionCfgCMPCv2;
import com.elnerix.tools.sysgen.target.Array;
import com.elnerix.tools.sysgen.target.Constants;
import com.elnerix.tools.sysgen.target.DataType;
import com.elnerix.tools.sysgen.target.Define;
import com.elnerix.tools.sysgen.target.GenCfgC;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenMemMapH;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Var;
import com.elnerix.tools.sysgen.target.VersionCfgCVx;
import com.elnerix.tools.sysgen.target.Writer;
import com.elnerix.tools.sysgen.target.ver2.VersionCfgCV2;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Class responsible for generating Os Cfg c file
 * 
 */
abstract public class GenCfgCMPC extends GenCfgC {
	public enum TimerType{
		TT_SECOND,
		TT_SYSTEM,
		TT_TIMEPROTECTION
	};
	
	/**
	 * Version helper that receives the forwarded ISR, schedule-table, autostart and
	 * timing-protection work; it is set once in the constructor from getOsVersion, so an override
	 * of getOsVersion chooses the implementation, and because it runs during construction it must
	 * not rely on subclass fields.
	 */
	protected VersionCfgCMPC curOsVersionCfgCMPC = null;
	/**
	 * constructor
	 * 
	 * @param _model
	 *            - internal representation of oil to be used to write cfg.c
	 */
	public GenCfgCMPC(OilGenModel _model) {
		super(_model);
		// getOsVersion reads oilModel, which this constructor does not assign itself, so the call
		// comes after super.
		curOsVersionCfgCMPC = getOsVersion();
	}
	
	/**
	 * Default factory for the version helper; it builds a v2 helper over the current model.
	 */
	protected VersionCfgCMPC getOsVersion() {
		return new VersionCfgCMPCv2(oilModel);
	}
	
	@Override
	protected VersionCfgCVx getVersionCfgC() {
		return new VersionCfgCV2(oilModel);
	}

	@Override
	protected final void genApps_c(PrintWriter cOut) {
 	   if(oilModel.isMemProtection()) {
		   Writer.remGroupName(cOut, "Applications");
		   genOsApplNameDataSection(cOut);
 	   }
 	   if (oilModel.isUseApplications()) {
			genOsAppCfgTable(cOut);
 	   }	   
 	   if(oilModel.isMemProtection()) {
		   genOsTrustedFunctionsAppId(cOut);
		   genArrayTrustedFunc(cOut);
	   }
	}
	
	protected abstract void genOsApplNameDataSection(PrintWriter cOut);

    /**
     * Emits OsAppCfgTable with one row per application in getAppListSorted order; every optional
     * column below is switched on model-wide, and each row then puts either its own value or 0
     * into it.
     */
    private void genOsAppCfgTable(PrintWriter cOut) {
        //~ Write global array
        Array OsAppCfgTable = new Array(DataTypeMPC.OS_AppType.CONST(), "OsAppCfgTable", null, Define.OSNAPPS);
        
        //~ Write array of data
        for (Element app: oilModel.getAppListSorted()) {
            String name = Model.getObjName(app);
            // Row array, labelled with the application name, that collects this application's
            // columns in the order the C struct expects.
            Array ar = new Array(DataTypeMPC.OS_AppType.CONST(), "ar", name, 0, null);
            
            //~ if memory protection set
            if (oilModel.isMemProtection()) {
                // Memory-protection columns come first in the row, ahead of the hook columns.
                genMAS(name, ar);
            }

            //~ if startuphook set
            if( oilModel.model().getObjects("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0 ){
                //~ if startuphook for this APP is TRUE
                if (oilModel.model().getValue(app, "STARTUPHOOK").equals("TRUE")) {
                    // The startup-hook column exists as soon as any application sets STARTUPHOOK;
                    // this application gets its hook function name, the others get 0.
                    ar.add(GenCfgH.getNameStartUpHook(name).getName(),null);
                } else {
                    ar.add(0);
                }
            }

            //~ if shutdownhook set
            if ( oilModel.model().getObjects("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0 ) {
                //~ if shutdownhook for this APP is TRUE
                if ( oilModel.model().getValue(app, "SHUTDOWNHOOK").equals("TRUE") ) {
                    // Same rule for shutdown hooks: the column exists if any application has one,
                    // and a 0 fills it for applications without.
                    ar.add(GenCfgH.getNameShutdownhook(name).getName(),null);
                } else {
                    ar.add(0);
                }
            }

            //~ if errorhook set
            if ( oilModel.model().getObjects("APPLICATION", "ERRORHOOK", "TRUE").size() > 0 ) {
                //~ if errorhook for this APP is TRUE
                if ( oilModel.model().getValue(app, "ERRORHOOK").equals("TRUE") ) {
                    // Same rule for error hooks.
                    ar.add(GenCfgH.getNameErrorHook(name).getName());
                } else {
                    ar.add(0);
                }
            }
            
            //~ if at least one hook set
            if ((oilModel.model().getObjects("APPLICATION", "STARTUPHOOK", "TRUE").size() > 0) | 
                    (oilModel.model().getObjects("APPLICATION", "SHUTDOWNHOOK", "TRUE").size() > 0) | 
                    (oilModel.model().getObjects("APPLICATION", "ERRORHOOK", "TRUE").size() > 0)) {
                //~ if any hook for this APP is TRUE
                if ( oilModel.model().getValue(app, "STARTUPHOOK").equals("TRUE") |
                            oilModel.model().getValue(app, "SHUTDOWNHOOK").equals("TRUE") |
                            oilModel.model().getValue(app, "ERRORHOOK").equals("TRUE") ) {
                    // The hook-stack column exists when any application has any hook; an
                    // application with at least one own hook gets a stack from addAppHookStack,
                    // and one with none gets the placeholder from addNoHookStack.
                    addAppHookStack(app, ar);
                } else {
                    addNoHookStack(ar);
                }
            }

            //~ build the bit mask of tasks belonging to this application
            Vector<Element> tasks = oilModel.model().getValuesObj(app, "TASK");
            // Task-membership bitmask built from the last task to the first: each step shifts
            // right by one and sets bit 63 if the application owns that task, so task i ends at
            // bit 63-i. Example with 3 tasks where tasks 0 and 2 belong: i=2 gives
            // 0x8000000000000000, i=1 shifts to 0x4000000000000000, i=0 shifts to
            // 0x2000000000000000 and sets bit 63, giving 0xA000000000000000. The mask covers up to
            // 64 tasks.
            long mask =0;

            for(int i = oilModel.getTaskList().size() -1; i>=0; i-- ){
                Element task = oilModel.getTaskList().get(i);
                mask = mask >>>1;
                if ( tasks.contains(task) ) {
                    mask = mask | 0x8000000000000000L;//0x8000000000000000
                }
            }
            // The upper 32 bits are always written, e.g. "0xa0000000" for the example above, as
            // lowercase hex without leading zeros.
            ar.add(new StringBuilder("0x").append( Integer.toHexString( (int)(mask >>> 32 ))).toString() );
            // A second word with the lower 32 bits is added only when there are more than 32
            // tasks.
            if (oilModel.getTaskList().size()> 32) {
                ar.add(new StringBuilder("0x").append( Integer.toHexString( (int)(mask & 0xFFFFFFFFL))).toString() );
            }
            
            //~ if has_restarttask property of app set
            if ( oilModel.model().getObjects("APPLICATION", "HAS_RESTARTTASK", "TRUE").size() > 0 ) {
                // The restart-task column exists if any application sets HAS_RESTARTTASK; this row
                // gets the object index of its restart task or OSNULLTASK.
                if ( oilModel.model().getValue(app, "HAS_RESTARTTASK").equals("TRUE") ) {
                    ar.add(new StringBuilder("OS_GETOBJIND(").append(oilModel.model().getValue(app, "HAS_RESTARTTASK.RESTARTTASK")).append(")").toString());
                } else {
                    ar.add("OSNULLTASK");
                }
            }

            //~ if multi-core
            if (oilModel.getNumberOfCores() > 1) {
                // The core column is added only on multi-core targets.
                long core = oilModel.model().getValueLong(app, "CORE");
                ar.add(core);
            }
            
            OsAppCfgTable.add(ar);
        }
        //~ Write all to file
        Writer.var(cOut, OsAppCfgTable, 0);
    }
    
	/**
	 * Fills the hook-stack column for an application that defines no hooks.
	 */
	protected abstract void addNoHookStack(Array ar);
	/**
	 * Fills the hook-stack column for an application with at least one hook, for example from
	 * getAppHookStack.
	 */
	protected abstract void addAppHookStack(Element app, Array ar);
	/**
	 * Adds the memory-protection columns at the start of an application row.
	 */
	protected abstract void genMAS(String name, Array ar);
    
    /*
    *   get max stack used for hook
    */
    protected String getAppHookStack(Element app) {
        // Returns the top-of-stack symbol of the application's task or ISR with the largest stack,
        // so hooks can run on that stack.
        Element obj = getMaxRunnable(app);
        String name = Model.getObjName(obj);        
        return getTosName(name);
    }
    /**
     * Scans the application's tasks and then its ISRs for the largest STACKSIZE, skipping category
     * 1 objects. A strict comparison keeps the first of equal sizes; e.g. task A 256, ISR B 512
     * and ISR C category 1 with 1024 gives B. Throws Error when a counted object has stack size 0
     * or when nothing qualifies.
     */
    protected Element getMaxRunnable(Element app) {
        Vector<Element> tasksIsrs = oilModel.model().getValuesObj(app,"TASK");
        tasksIsrs.addAll(oilModel.model().getValuesObj(app,"ISR"));
        long maxSize = 0;
        Element obj = null;
        for (Element  taskIsr : tasksIsrs) {
            long stackSize = oilModel.model().getValueLong(taskIsr, "STACKSIZE");
            long cat = oilModel.model().getValueLong(taskIsr, "CATEGORY");
            if (cat == 1) {
                //~ skip category 1
                continue;
            }
            if (stackSize == 0) {
                throw new Error("stacksize = 0");
            }
            if (stackSize > maxSize) {
                maxSize = stackSize;
                obj = taskIsr;
            }
        }
        if (obj == null) {
            throw new Error("no tasks and isrs in application!");
        }
        return obj;
    }
    
	/**
	 * Writes the task name and stack data that the task table refers to.
	 */
	protected abstract void genOsTaskNameStack(PrintWriter cOut);
    
	/*
     * Generate cfg array for task (activated in ORTI)
     **/
    @Override
    protected void genTasks_c(PrintWriter cOut)  {
    	// With a TCB (as GenORTIMPC.isUseTcb decides) tasks get one struct table; without one they
    	// get separate property, autostart, entry and run-priority arrays.
    	if (GenORTIMPC.isUseTcb(oilModel)) {
    		genOsTaskNameStack(cOut);
    		genOsTaskCfgTable(cOut);
    	} else {
    		genOsTaskProperty(cOut);
    		genIfNeedOsTaskAutostart(cOut);
    		genOsTaskEntry(cOut);
    		// Run priorities are only needed when internal resources exist.
    		if (oilModel.getIntResList().size() > 0) {
    			genOsTaskRunPrio(cOut);
    		}
    	}
    	
        // The timing-protection task arrays are written in both cases.
        genOsTPTskCfg(cOut);
        genOsTPTskIntLockTimeCfg(cOut);
        genOsTPTaskResLockTimeCfg(cOut);
    }
    
    /*
     * Write the task configuration table, used for cfg.c generation
     **/
    protected void genOsTaskCfgTable(PrintWriter cOut) {
        // Emits OsTaskCfgTable with one row per task in getTaskList order; optional columns follow
        // the model-wide flags checked below.
        Writer.rem(cOut, "Task Configuration table");
        Array OsTaskCfgTable = new Array(DataTypeMPC.OSTSK.CONST(), "OsTaskCfgTable", null, Define.OSNTSKS);
        // Per-core counters that number tasks on each core in list order, e.g. T0 on core 0, T1 on
        // core 1 and T2 on core 0 get 0, 0 and 1. Only core indexes 0 and 1 fit; any other index
        // throws ArrayIndexOutOfBoundsException.
        int[] prio = new int[2];
        for (int i =0; i < oilModel.getTaskList().size(); i++) {
            Element task = oilModel.getTaskList().get(i);
            String name = Model.getObjName(task);
            Array ar = new Array(DataTypeMPC.OS_AppType.CONST(), "ar", name, 0, null);
            //~ if applications used
            if (oilModel.isUseApplications()) {
                ar.add(oilModel.getAppMask(task), "appMask");
            }
            // Entry column: the task function Func<name> cast to OSTASKENTRY.
            ar.add(new StringBuilder("(OSTASKENTRY)Func").append(name).toString());
            // The autostart application-mode mask exists only with more than one application mode;
            // non-autostart tasks get 0.
            if (oilModel.getAppModeList().size() > 1) {
                if ( oilModel.model().getValue(task, "AUTOSTART").equals("TRUE")) {
                    ar.add(oilModel.getAppmodesMask(oilModel.model().getValuesObj(task, "AUTOSTART.APPMODE")));
                }
                else {
                    ar.add(0);
                }                
            }
            if (oilModel.isUseTos()) {
                // Top-of-stack symbol OS<name>STKTOS for tasks with their own stack, otherwise 0.
                if ( oilModel.taskHasStack(task) ) {
                    ar.add(new StringBuilder("OS").append(name).append("STKTOS").toString(), "tos");
                } else {
                    ar.add(0);
                }
            }
            if (oilModel.isUseBos()) {
                // Bottom-of-stack symbol OS<name>STKBOS under the same rule.
                if ( oilModel.taskHasStack(task) ) {
                    ar.add(new StringBuilder("OS").append(name).append("STKBOS").toString(), "bos");
                } else {
                    ar.add(0);
                }
            }
            // Timing-protection columns come from the version helper, which also receives the
            // output stream.
            addTPStettings(task, ar, cOut);       
            //~ intprio
            if ( oilModel.getIntResList().size() > 0) {
                ar.add(oilModel.model().getValue(task, "IntPrio"), "IntPrio");
            }
            //property
            String property = "0 ";
            if (oilModel.model().getValues(task, "EVENT").size() > 0) { 
                property += "| OSTSKEXTENDED ";
            }            
            if (oilModel.model().getValue(task, "AUTOSTART").equals("TRUE")) {
                property += "| OSTSKACTIVATE ";
            }
            if (oilModel.model().getValue(task, "SCHEDULE").equals("NON")) {
                property += "| OSTSKNONPREEMPT ";
            }
            ar.add(property, "properties of task OSTSKACTIVATE, OSTSKEXTENDED, OSTSKNONPREMPT");
            //id
            ar.add(new StringBuilder("OS_GETOBJIND(").append(name).append(")").toString(), "id");
            if (oilModel.getNumberOfCores() > 1) {
                 // The cast requires the model to be an OilGenModelMPC, otherwise a
                 // ClassCastException is thrown.
                 int core = ((OilGenModelMPC)oilModel).getObjCore(task);
                 ar.add(prio[core]++, "prio");
            }
            
            //~ appId
            if (oilModel.isUseApplications()) {
                // The appId column names the application that owns the task.
                Element app = oilModel.getApp("TASK", name);
                String appName = Model.getObjName(app);
                ar.add(appName, "appId");                
            }
            OsTaskCfgTable.add(ar, true);
        }
        Writer.var(cOut, OsTaskCfgTable, 0);
    }
     
    private void genOsTaskRunPrio(PrintWriter cOut) {
        // One OSBYTE per task with its IntPrio value, in task-list order and annotated with the
        // task name.
        Array OsTaskRunPrio = new Array(DataType.OSBYTE.CONST(), "OsTaskRunPrio", null, Define.OSNTSKS);
        for (int i =0; i < oilModel.getTaskList().size(); i++) {         
            Element task = oilModel.getTaskList().get(i);
            OsTaskRunPrio.add(oilModel.model().getValue(task, "IntPrio"), Model.getObjName(task));
        }
        Writer.var(cOut, OsTaskRunPrio, 0);
    }

	/*
     * Generate resource configuration array
     **/
    @Override
    protected void genResources_c(PrintWriter cOut) {
        // Nothing is written unless OSRESOURCE is set; with applications each resource gets a
        // struct with mask and owner, without them only a priority array.
        if (Define.OSRESOURCE.isSet()) {
            if (oilModel.isUseApplications()) {
                genOsResCfg(cOut);
            } else {
                genOsResPrioTbl(cOut);
            }
        }
    }
    
    /*
     * Generate array of priority for all resources
     **/
    private void genOsResPrioTbl(PrintWriter cOut) {
        // The size is given both as the sum of OSNRESS and OSNISRRESS and as the matching C
        // expression text.
        int nbrRes = Define.OSNRESS.getValueInt() + Define.OSNISRRESS.getValueInt();
        Array OsResPrioTbl = new Array(DataTypeMPC.OSPRIOTYPE.CONST(), "OsResPrioTbl", null, nbrRes,
        		Define.OSNRESS.getName() + " + " + Define.OSNISRRESS.getName());
        for (Element res: oilModel.getExtResList()) {
            //negative priorities are shifted up by one
            long prio = oilModel.model().getValueLong(res, "Prio");
            if (prio < 0) {
                // Negative priorities move up by one, e.g. -3 becomes -2, while 0 and positive
                // values stay as they are.
                ++prio;
            }
            OsResPrioTbl.add(prio, Model.getObjName(res));
        }
        if (Define.OSRES_SCHEDULER.isSet()) {
        	// RES_SCHEDULER is appended after all other resources with priority 0.
        	OsResPrioTbl.add(getPrioResScheduler(), "RES_SCHEDULER");
        }
        Writer.var(cOut, OsResPrioTbl, 0);
    }
    
    private int getPrioResScheduler() {
		// The scheduler resource always gets priority 0.
		return 0;
	}

	
	/**
	 * Emits OsResCfg rows of application mask, adjusted priority and owning application for each
	 * resource, then the scheduler resource rows.
	 */
	protected void genOsResCfg(PrintWriter cOut) {
        int nbrRes = Define.OSNRESS.getValueInt() + Define.OSNISRRESS.getValueInt();
        
        Array OsResCfg = new Array(DataTypeMPC.OSRESCFG.CONST(), "OsResCfg", null, nbrRes,
        		Define.OSNRESS.getName() + " + " + Define.OSNISRRESS.getName());
        for (Element res: oilModel.getExtResList()) {
           //negative priorities are shifted up by one
            long prio = oilModel.model().getValueLong(res, "Prio");
            // Same shift as in genOsResPrioTbl: a negative priority moves up by one.
            if (prio < 0) ++prio;
            int appMask = oilModel.getAppMask(res);
            String appId = Model.getObjName(oilModel.getApp("RESOURCE", Model.getObjName(res)));
            Array ar = new Array(DataTypeMPC.OSRESCFG.CONST(), "ar", Model.getObjName(res), 0, null);
            //appMask
            ar.add(appMask);
            //prio
            ar.add(prio);
            ar.add(appId);
            OsResCfg.add(ar);
        }
        if (Define.OSRES_SCHEDULER.isSet()) {
        	long numberOfCores = oilModel.getNumberOfCores();
        	// One RES_SCHEDULER row per core, and at least one when the core count is 0 or less;
        	// e.g. 2 cores give two rows, each with mask 0xFF, priority 0 and
        	// INVALID_OSAPPLICATION.
        	for (int core = 0; core < (numberOfCores > 0 ? numberOfCores : 1); core++) {        		
	            Array ar = new Array(DataTypeMPC.OSRESCFG.CONST(), "ar", "RES_SCHEDULER", 0, null);
	            ar.add("0xFF");
	            ar.add(getPrioResScheduler());
	            ar.add("INVALID_OSAPPLICATION");
	            OsResCfg.add(ar);
        	}
        }
        Writer.var(cOut, OsResCfg, 0);        
    }    

	/*
     * Generate interrupt vector table.
     **/
    @Override
    protected final void genISRs_c(PrintWriter cOut) {
        // Final; the ISR name and stack data are always written, and the configuration and
        // timing-protection arrays only when the condition below holds.
        genOsIsrNameStack(cOut);
        //if isr table not empty then write array with ISR configuration
        if ((oilModel.getIsrList().size()>0) | 
        		(oilModel.model().sysTimerExists(oilModel.getOs())) | 
        		(oilModel.model().secTimerExists(oilModel.getOs())) | 
        		(oilModel.model().tpTimerUsed(oilModel.getOs())) | 
        		(oilModel.model().sysTimerExistsCore1(oilModel.getOs())) | 
        		(oilModel.model().secTimerExistsCore1(oilModel.getOs())) |
        		(oilModel.getNumberOfCores() > 1)) {
        	// Written when there is any ISR, a system or second timer on either core, a
        	// timing-protection timer, or more than one core.
        	genOsIsrCfg(cOut);
            genOsTPISRCfg(cOut);
            genOsTPIsrIntLockTimeCfg(cOut);
            genOsTPIsrResLockTimeCfg(cOut);
        }
    }
    
    protected abstract void genOsIsrNameStack(PrintWriter cOut);
    
	// Generate ISR configuration table
    public void genOsIsrCfg(PrintWriter cOut) {
   		// The ISR configuration table comes entirely from the version helper.
   		curOsVersionCfgCMPC.genOsIsrCfg(cOut);
	}

	/*
     * Generate arrays with alarm configuration.
     **/
    @Override
    protected void genAlarms_c(PrintWriter cOut) {
        // Nothing is written without alarms; the autostart table is written only when at least one
        // alarm autostarts.
        if (oilModel.getAlarmList().size()>0) {
            genOsAlarmsCfg(cOut);
            if (oilModel.getAlmAutoList().size()>0) {
            	genOsAutoAlarms(cOut);
            }
        }
    }
    
    private boolean isEventSupported() {
    	// The event column exists only for conformance class ECC1 with OSALMSETEVENT set and at
    	// least one extended task.
    	if (oilModel.getCc().equals("ECC1") && Define.OSALMSETEVENT.isSet() && Define.OSNXTSKS.getValueInt() > 0 ) {
    		return true;
    	}
    	return false;
    }
    
    /*
     * Create table of alarms for places in files for kernel.
     */
    protected void genOsAlarmsCfg(PrintWriter cOut) {
        // Emits OsAlarmsCfg with one row per alarm in getAlarmList order; genOsAutoAlarms relies
        // on this order when it takes row addresses by index.
        Writer.rem(cOut, "Alarms table");
        Array OsAlarmsCfg = new Array(DataTypeMPC.OSALM.CONST(), 
                "OsAlarmsCfg", null, Define.OSNUSERALMS);
        for (int i =0; i < oilModel.getAlarmList().size(); i++) {         
            Element alm = oilModel.getAlarmList().get(i);
            String name = Model.getObjName(alm);
            Array ar = new Array(DataTypeMPC.OSALM.CONST(), "ar", name, 0, null);
            
            //~ appMask
            if (oilModel.isUseApplications()) {
                ar.add(oilModel.getAppMask(alm), "appMask");
            }
            
            String action = oilModel.model().getValue(alm, "ACTION");  
            String task = oilModel.model().getValue(alm, "ACTION.TASK");
            String event = oilModel.model().getValue(alm, "ACTION.EVENT");
            String counter = oilModel.model().getValue(alm, "COUNTER");            
            //~ task to notify and event to set upon expiration
            if (action.equals("ACTIVATETASK") || action.equals("SETEVENT")) {
                // Task column: the object index of the task to activate or to signal.
                ar.add(new StringBuilder("OS_GETOBJIND(").append(task).append(")").toString(), "task to notify");
                if (isEventSupported()) {
	                if (action.equals("SETEVENT")) {
	                    // SETEVENT alarms put their event name; ACTIVATETASK alarms put 0 in the
	                    // event column.
	                    ar.add(event, "if event==0 then alarm activates task else it set event for this task");
	                }
	                else {
	                    ar.add(0);
	                }
                }
            } else {
            	// Other actions put 0 in the task column and, when the event column exists, 0
            	// there as well, so the row keeps its width.
            	ar.add(0);
            	if (isEventSupported()) {
            		ar.add(0);
            	}
            }
            
            //~ attached counter
            ar.add(new StringBuilder("OS_GETOBJIND(").append(counter).append(")").toString(), "attached Counter ID");
            
            //~ callback func for alarm
            if( oilModel.model().getObjects("ALARM", "ACTION", "ALARMCALLBACK").size() > 0 ){
            // The callback column exists if any alarm uses ALARMCALLBACK; the others get 0.
            if (oilModel.model().getValue(alm, "ACTION").equals("ALARMCALLBACK")) {
                ar.add(oilModel.model().getValue(alm, "ACTION.ALARMCALLBACKNAME"));
            } else {
                ar.add(0);
            }
            }

            //~ if any alarm increments a counter
            if ( oilModel.model().getObjects("ALARM", "ACTION", "INCREMENTCOUNTER").size() > 0 ){
                String sCounterID = "";
                //~ counter ID for alarm
                if (oilModel.model().getValue(alm, "ACTION").equals("INCREMENTCOUNTER")) {
                    sCounterID = oilModel.model().getValue(alm, "ACTION.COUNTER");
                }
                // The counter-to-increment column exists if any alarm increments a counter; rows
                // with no counter name there get OSCTR0.
                if (sCounterID.equals("")) {
                    ar.add("OSCTR0");
                }
                else {
                    ar.add(new StringBuilder("OS_GETOBJIND(").append(sCounterID).append(")").toString());
                }
            }
            
            // The appId column names the alarm's owning application.
            if (oilModel.isUseApplications()) {
                Element app = oilModel.getApp("ALARM", name);
                String appName = Model.getObjName(app);
                ar.add(appName, "appId");                
            }
            OsAlarmsCfg.add(ar, true);
        }
        //~ Write all to file
        Writer.var(cOut, OsAlarmsCfg, 0);
    }

    /*
     * Create table of auto started alarms for places in files for kernel.
     */
    protected void genOsAutoAlarms(PrintWriter cOut) {
        // Emits OsAutoAlarms for autostarting alarms; i counts over the whole alarm list, so
        // "&<alarms array>[i]" points at this alarm's row in the alarms table.
        Writer.rem(cOut, "Auto started Alarms");
        Array OsAutoAlarms = new Array(DataTypeMPC.OSALMAUTOTYPE.CONST(), 
                "OsAutoAlarms", null, Define.OSNAUTOALMS);
        for (int i = 0; i < oilModel.getAlarmList().size(); i++) {         
            Element alm = oilModel.getAlarmList().get(i);
            String name = Model.getObjName(alm);
            if (oilModel.model().getValue(alm, "AUTOSTART").equals("TRUE")) {
            	long alarmtime = oilModel.model().getValueLong(alm, "AUTOSTART.ALARMTIME");
            	// ALARMTIME and CYCLETIME are converted to ticks of the alarm's own counter, since
            	// stConvToTicks reads the COUNTER attribute of the element it receives.
            	alarmtime = stConvToTicks(alm, alarmtime);
            	long cycletime = oilModel.model().getValueLong(alm, "AUTOSTART.CYCLETIME");
            	cycletime = stConvToTicks(alm, cycletime);
                Array ar = new Array(DataTypeMPC.OSALM.CONST(), "ar", name, 0, null);         
                ar.add(new StringBuilder("&").append(oilModel.getOsAlarms()).append("[")
                		.append(i).append("]").toString());
                ar.add(new StringBuilder("(TickType)").append(alarmtime).toString());
                ar.add(new StringBuilder("(TickType)").append(cycletime).toString());
                // The application-mode mask column exists only with more than one application
                // mode.
                if (oilModel.getAppModeList().size() > 1) {
                    ar.add(oilModel.getAppmodesMask(oilModel.model().getValuesObj(alm, "AUTOSTART.APPMODE")));
                }
                // The version helper adds the last column, the autostart type.
                curOsVersionCfgCMPC.addAlmAutostartType(ar, alm, name);
                OsAutoAlarms.add(ar, true);            
            }
        }
        //~ Write all to file
        Writer.var(cOut, OsAutoAlarms, 0);
    }
    
    /**
     * Empty hook that a subclass can override to add counter columns after the minimum-cycle
     * column.
     */
    protected void genCounters_c_specific(Array ar, Element ctr, String name) {
    }
    /*
     * Write all variables for counters, used in cfg.c. <br>
     **/
    @Override
    protected void genCounters_c(PrintWriter cOut) {
    	// Emits OsCountersCfg with one row per counter: application mask, maximum value, ticks per
    	// base, minimum cycle and subclass columns.
    	Model modelLoc = oilModel.model();
    	Vector<Element> ctrList = oilModel.getCtrList();
        if (ctrList.size() > 0) {
            Writer.rem(cOut, "Counter table");
            Array OsCountersCfg = new Array(DataTypeMPC.OSCTR.CONST(), "OsCountersCfg", null, Define.OSNCTRS);
            for (int i =0; i < ctrList.size(); i++) {
                Element ctr = ctrList.get(i);
                String name = Model.getObjName(ctr);
                Array ar = new Array(DataTypeMPC.OSCTR.CONST(), "ar", name, 0, null);
                if (oilModel.isUseApplications()) {
                    ar.add(oilModel.getAppMask(ctr), "appMask");                
                }
                long maxAllowedValue = modelLoc.getValueLong(ctr, "MAXALLOWEDVALUE");
                // Hardware counters take their maximum from a constant for their timer kind
                // (eMIOS, STM or eTimer0 to eTimer2) in place of the OIL value; any other hardware
                // timer throws Error.
                if (modelLoc.getValue(ctr, "TYPE").equals("HARDWARE")) {
                	if (oilModel.isHWEmiosCounter(ctr)) {
						maxAllowedValue = Constants.MAXALLOWEDVALUE;
                	} else if (oilModel.isHWCounter(ctr, "STM")) {
                		maxAllowedValue = Constants.MAXALLOWEDVALUE_STM;
                	} else if (oilModel.isHWCounter(ctr, "eTimer0") || 
                			oilModel.isHWCounter(ctr, "eTimer1") ||
                			oilModel.isHWCounter(ctr, "eTimer2")) {
                		maxAllowedValue = Constants.MAXALLOWEDVALUE_ETIMER;
                	} else {
                		throw new Error("unknown HW timer");
                	}
                }
                // Written as lowercase hex, e.g. 65535 becomes "0xffff".
                ar.add(toHexString(maxAllowedValue), "maximum allowed counter value");
                // TICKSPERBASE is copied as the raw OIL string.
                ar.add(modelLoc.getValue(ctr, "TICKSPERBASE"), "conversion constant");
                if (modelLoc.getValue(oilModel.getOs(), "STATUS").equals("EXTENDED")) {
                    // MINCYCLE is written only when the OS STATUS is EXTENDED.
                    long minCycle = modelLoc.getValueLong(ctr, "MINCYCLE");
                    ar.add(toHexString(minCycle), "minimum period value for alarm");
                }
                genCounters_c_specific(ar, ctr, name);
                OsCountersCfg.add(ar, true);
            }
            Writer.var(cOut, OsCountersCfg, 0);
        };
    }    
    
    /*
     * Write all special symbols for messages, used for configuration. <br>
     **/
    @Override
    protected void genMessages_c(PrintWriter cOut) {
        // The order matters for C: sending objects, queue bodies, initial values and receiver
        // lists are defined before OsSndPtr, OsMsg and OsSndMsg, which take their addresses.
        if (oilModel.model().getObjects("MESSAGE").size()>0) {
            Writer.rem(cOut, "Messages objects definition");
            //~ write sending message obj
            genSndMsgObj(cOut);
            //~ write buffer for each queued msg
            genQueMsgBody(cOut);
            //~ write initial value for each unqueued msg
            genUnqueMsgInitValue(cOut);
            //~ write array of receivers for each sending msg
            genSndMsgVar(cOut);
            //~ write array of pointers to each receivers array
            genOsSndPtr(cOut);
            //~ write array of message struct properties
            genOsMsg(cOut);
            //~ write configuration info common for all sending message
            //~ and also for private memory
            genOsSndMsg(cOut);
        }        
    }
	
    /**
     * One variable per sending message, named by GenCfgH.getSndMsgObj; genOsMsg builds the same
     * name to refer to it.
     */
    private void genSndMsgObj(PrintWriter cOut) {
        for (Element msg: oilModel.getSndMessageList()) {
            String name = Model.getObjName(msg);
            String cdatatype = oilModel.model().getValue(msg, "MESSAGEPROPERTY.CDATATYPE");
            Var sndMsgObj = GenCfgH.getSndMsgObj(name, cdatatype);
            //~ write sending message obj
        	Writer.var(cOut, sndMsgObj, 0);
        }
    }
    
    /**
     * A byte buffer per queued message named OsMsg<name>Body, sized by a C expression from the
     * sending message's data type, e.g. UINT16 with QUEUESIZE 4 gives "sizeof(UINT16) * 4".
     */
    private void genQueMsgBody(PrintWriter cOut) {
        for (Element msg: oilModel.getQueMessageList()) {
            String name = Model.getObjName(msg);
            //~ snd
            Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
            String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
            String quesize = oilModel.model().getValue(msg, "MESSAGEPROPERTY.QUEUESIZE");
            String size = new StringBuilder( "sizeof(")
            		.append(cdatatype)
            		.append(") * ")
            		.append(quesize).toString();
            Array ar = new Array(DataType.OSBYTE, 
            		new StringBuilder( "OsMsg")
            			.append(name)
            			.append("Body")
            			.toString(), 
            		name, 0, size);
            Writer.var(cOut, ar, 0);
        }
    }
    
    private void genUnqueMsgInitValue(PrintWriter cOut) {
        for (Element msg: oilModel.getUnqueMessageList()) {
            // Only a non-zero INITIALVALUE gets a const OS<name>InitValue; genOsMsg checks the
            // same condition before it refers to that symbol.
            if (oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.INITIALVALUE") != 0) {
                String name = Model.getObjName(msg);
                //~ snd
                Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
                //~ datatype for snd
                String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
                //~ init
                String initval = oilModel.model().getValue(msg, "MESSAGEPROPERTY.INITIALVALUE");
                DataType cDataType = new DataType(cdatatype);
                Var initVal = new Var(cDataType.CONST(), new StringBuilder( "OS")
                    		.append(name)
                    		.append("InitValue")
                    		.toString(), name);
                initVal.set(initval);
                //~ write initial value for each unqueued msg
                Writer.var(cOut, initVal, 0);                
            }
        }
    }
    
    private void genSndMsgVar(PrintWriter cOut) {
        for (Element mess: oilModel.getSndMessageList()) {
            String name = Model.getObjName(mess);
            String Os_MsgName_Ptr = new StringBuilder("OS").append(name).append("RcvPtr").toString();
            // An extern declaration of OS<name>RcvPtr is written ahead of its definition.
            Var OsMsgNameRcvPtrCW = new Array(new DataType("extern const OSBYTE"),
            		Os_MsgName_Ptr, null, 0, null);
            Writer.var(cOut, OsMsgNameRcvPtrCW, 0);
            Array OsMsgNameRcvPtr = new Array(DataType.OSBYTE.CONST(),
            		Os_MsgName_Ptr, 
            		new StringBuilder("List of receivers for ")
            			.append(name)
            			.append(" message")
            			.toString(), 0, null);
            // Queued receivers of this sender are listed before unqueued ones; a receiver is
            // matched when its SENDINGMESSAGE equals the sender's name.
            for (Element msg: oilModel.getQueMessageList()) {
                if (oilModel.model().getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE").equals(name)) {
                	 String n = Model.getObjName(msg);
                	OsMsgNameRcvPtr.add(
                			new StringBuilder("OS_GETOBJIND(")
                				.append(n)
                				.append(")")
                				.toString(), 
                			new StringBuilder("queued ")
                				.append(name)
                				.toString());
                }
            }
            for (Element msg: oilModel.getUnqueMessageList()) {
                if (oilModel.model().getValue(msg, "MESSAGEPROPERTY.SENDINGMESSAGE").equals(name)) {
              	  String n = Model.getObjName(msg);
              	OsMsgNameRcvPtr.add( 
                			new StringBuilder( "OS_GETOBJIND(")
                				.append(n)
                				.append(")")
                				.toString(), 
                			new StringBuilder("unqueued ")
                				.append(name)
                				.toString());
                }
            }
            //~ close unqueued msg by invalid index 
            OsMsgNameRcvPtr.add("OSMSGINVALID");
            // OSMSGINVALID, added just above, ends the list, so a sender without receivers gets a
            // list holding only that marker.
            Writer.var(cOut, OsMsgNameRcvPtr, 0);
        }
    }
	
    private void genOsSndPtr(PrintWriter cOut) {
        // One pointer per sending message to its OS<name>RcvPtr list, in the same
        // getSndMessageList order genSndMsgVar uses.
        Array OsSndPtr = new Array(DataType.OSBYTE.Ptr().PtrConst().CONST(), 
        		"OsSndPtr", 
        		null, Define.OSNSNDMSGS);
        for (Element msg: oilModel.getSndMessageList()) {
            String name = Model.getObjName(msg);
            OsSndPtr.add(new StringBuilder("OS").append(name).append("RcvPtr").toString(), name);
        }
        Writer.var(cOut, OsSndPtr, 0);
    }
    
    private void genOsMsg(PrintWriter cOut) {
        // Emits OsMsg with one row per receiving message; the data type comes from the sending
        // message.
        Array OsMsg = new Array(DataTypeMPC.OSMSGtype.CONST(), "OsMsg", null, Define.OSNRCVMSGS);
        for (Element msg: oilModel.getRcvMessageList()) {
            String name = Model.getObjName(msg);
            Element snd = oilModel.model().getValueObj(msg, "MESSAGEPROPERTY.SENDINGMESSAGE");
            String sndname = Model.getObjName(snd);
            //~ datatype
            String cdatatype = oilModel.model().getValue(snd, "MESSAGEPROPERTY.CDATATYPE");
            //~ notif
            String notification = oilModel.model().getValue(msg, "NOTIFICATION");
            long quesize = oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.QUEUESIZE");
            long initval = oilModel.model().getValueLong(msg, "MESSAGEPROPERTY.INITIALVALUE");
            Array ar = new Array(DataTypeMPC.OSMSGtype.CONST(), "ar", name, 0, null);
            // With memory protection each row starts with the application mask.
            if (oilModel.isMemProtection()) {
                //~ mask
                ar.add(oilModel.getAppMask(msg));
            }            
            // Internal queued receivers point at the start of their own body and the size of one
            // element; all other receivers point at the sender's object and its size.
            if (oilModel.model().getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_QUEUED_INTERNAL")) {
                ar.add(new StringBuilder("&OsMsg").append(name).append("Body[0]").toString());
                ar.add(new StringBuilder("sizeof(").append(cdatatype).append(")").toString());
            } else {
                //~ sndmsgobj
                ar.add(new StringBuilder("&").append(GenCfgH.getSndMsgObj(sndname, cdatatype).getName()).toString());
                //~ size of sending data
                ar.add(new StringBuilder("sizeof")
				.append("(")
				.append(GenCfgH.getSndMsgObj(sndname, cdatatype).getName())
				.append(")")
				.toString());
            }
            // The notification-task column exists if any message notifies by SETEVENT or
            // ACTIVATETASK; rows with no task get OSNULLTASK.
            if (oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "SETEVENT").size() > 0 ||
            		oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "ACTIVATETASK").size() > 0) {
	            String task = oilModel.model().getValue(msg, "NOTIFICATION.TASK");
	            String event = oilModel.model().getValue(msg, "NOTIFICATION.EVENT");
	            //~ task to notify
	            if (task.length() != 0) {
	                ar.add(new StringBuilder("OS_GETOBJIND(").append(task).append(")").toString());
	            }
	            else {
	                ar.add("OSNULLTASK");
	            }
	            // The event column exists only when some message uses SETEVENT; rows with no event
	            // get 0.
	            if (oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "SETEVENT").size() > 0) {
		            //~ event to set upon receipt 
		            if (event.length() != 0) {
		                ar.add(event);
		            }   
		            else {
		                ar.add(0);
		            }
	            }
            }
            // The callback column exists if any message uses COMCALLBACK; the others get 0.
            if ( oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "COMCALLBACK").size() > 0) {
            //~ callback func 
                if (notification.equals("COMCALLBACK")) {
                    ar.add(oilModel.model().getValue(msg, "NOTIFICATION.CALLBACKROUTINENAME"));
                }
                else {
                    ar.add(0);
                }
            }
            // The flag column exists if any message uses FLAG; FLAG messages get 0 and all others
            // get OSNOFLAG.
            if( oilModel.model().getObjects("MESSAGE", "NOTIFICATION", "FLAG").size() > 0 ){
              if (notification.equals("FLAG")) {
	                ar.add(0);
	            }
	            else {
	                ar.add("OSNOFLAG");
              }
            }
            // When any queued message exists, every row carries a pointer and a queue-size column.
            // Internal queued receivers point to the last slot, other rows to the initial value or
            // 0. Otherwise the row only holds the initial-value pointer, or 0.
            if (oilModel.getQueMessageList().size() > 0) {
                if (oilModel.model().getValue(msg, "MESSAGEPROPERTY").equals("RECEIVE_QUEUED_INTERNAL")) {
                    // For example receiver Rx of type UINT16 with QUEUESIZE 4 gets
                    // "&OsMsgRxBody[sizeof(UINT16) * (4 - 1)]", the first byte of the fourth
                    // element.
                    ar.add(new StringBuilder("&OsMsg").append(name).append("Body[sizeof(")
                    .append(cdatatype).append(") * (").append(quesize).append(" - 1)]").toString());
                }
                else if (initval != 0){
                    ar.add(new StringBuilder("&OS").append(name).append("InitValue").toString());
                }
                else {
                    ar.add( 0 );
                }
                ar.add(quesize);
            }
            else if (initval != 0){
                ar.add(new StringBuilder("&OS").append(name).append("InitValue").toString());
            }
            else {
                ar.add( 0 );
            }
            // With memory protection each row ends with the owning application.
            if (oilModel.isMemProtection()) {
                //~ appId
                Element app = oilModel.getApp("MESSAGE", name);
                String appName = Model.getObjName(app);
                ar.add(appName);               
            }
            OsMsg.add(ar, true);
        }
        Writer.var(cOut, OsMsg, 0);
    }
    
    private void genOsSndMsg(PrintWriter cOut) {

        // Written only with memory protection: per sending message its application mask and owning
        // application.
        if (oilModel.isMemProtection()) {
            Array OsSndMsg = new Array(DataTypeMPC.OSSNDMSGtype.CONST(), "OsSndMsg", 
                    null, Define.OSNSNDMSGS);
            for (Element msg: oilModel.getSndMessageList()) {
                String name = Model.getObjName(msg);
                Array ar = new Array(DataTypeMPC.OSSNDMSGtype.CONST(), "ar", name, 0, null);
                ar.add(oilModel.getAppMask(msg));
                //~ appId
                Element app = oilModel.getApp("MESSAGE", name);
                String appName = Model.getObjName(app);
                ar.add(appName);
                OsSndMsg.add(ar, true);
            }
            Writer.var(cOut, OsSndMsg, 0);            
        }
    }

    /*
     * Generate configuration table for ISR.
     **/
	@Override
	protected void genISRTable_c(PrintWriter cOut) {
		// The ISR table comes entirely from the version helper.
		curOsVersionCfgCMPC.genISRTable_c(cOut);
	}

    @Override
    protected void genScheduletables_c(PrintWriter cOut) {
        //if st list not empty then write arrays with ST configuration
        if (oilModel.getStList().size()>0) {
            // The action arrays come first because each configuration row points at
            // &OS<name>_actions[0].
            for ( Element st: oilModel.getStList() ) 
            	genScheduleTable_actions(cOut, st);
            genOsScheduleTablesCfg(cOut);
            genOsAutoScheduleTablesCfg(cOut);
        }
    }    
    /* 
     * Generate arrays with description of each OsSchedule tables actions.
     **/
       private void genScheduleTable_actions(PrintWriter out, Element st) {
       		// The version helper writes the OS<name>_actions array for this table.
       		curOsVersionCfgCMPC.genScheduleTable_actions(out, st);
       }
    
    /*
     * Generate array OsAutoScheduleTablesCfg for cfg.c. Written symbols for auto started STs. <br>
     **/
    private void genOsAutoScheduleTablesCfg(PrintWriter cOut) {
        // Only schedule tables with AUTOSTART TRUE get a row; without any the array is not
        // written.
        Vector<Element> asstList = oilModel.model().getObjects("SCHEDULETABLE", "AUTOSTART", "TRUE");
        if( asstList.size() > 0 )
        {
        Array OsAutoScheduleTablesCfg = new Array(DataTypeMPC.OSSCTAUTOTYPE.CONST(), 
                "OsAutoScheduleTablesCfg", null, Define.OSNAUTOSCTS);
            for ( Element st: asstList ) {
                String name = Model.getObjName(st);
                // The offset comes from the version helper.
                long offset = getAutostartOffset(st); 
                Array ar = new Array(DataTypeMPC.OSSCTAUTOTYPE, "ar", name, 0, null);
                ar.add(new StringBuilder(" OS_GETOBJIND(").append(name).append(")").toString());
                ar.add(offset);
                // The application-mode mask column exists only with more than one application
                // mode.
                if (oilModel.getAppModeList().size() > 1) {
                    ar.add(oilModel.getAppmodesMask(oilModel.model().getValuesObj(st, "AUTOSTART.APPMODE")));
                }
                addAutostartType(st, ar);
                OsAutoScheduleTablesCfg.add(ar);
            }
        Writer.var(cOut, OsAutoScheduleTablesCfg, 0);
        }
    }
        
    /*
     * Generate array OsScheduleTablesCfg for cfg.c. <br>
     **/
    protected void genOsScheduleTablesCfg(PrintWriter cOut) {
        // Emits OsScheduleTablesCfg with one row per schedule table in getStList order, so
        // genScheduleTable_actions must have written the matching action arrays first.
        Array OsScheduleTablesCfg = new Array(DataTypeMPC.OSSCT.CONST(), 
                "OsScheduleTablesCfg", null, Define.OSNSCTS);
        for ( Element st: oilModel.getStList() ) 
        {
            String name = Model.getObjName(st);
            String counter = oilModel.model().getValue(st, "COUNTER");
            
            Array ar = new Array(DataTypeMPC.OSSCT, "ar", new StringBuilder("OS").append(name).toString(), 0, null);
            //~ counter obj index
            ar.add(new StringBuilder("OS_GETOBJIND(").append(counter).append(")").toString());
            //~ lenght in ticks
			ar.add(stConvToTicks(st, curOsVersionCfgCMPC.getSchLength(st)));
			
			curOsVersionCfgCMPC.addInitialOffset(ar, st);
			
            ar.add(new StringBuilder("&OS").append(name).append("_actions[0]").toString());
            // The three synchronization columns exist if any table uses
            // LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION; tables without it get three zeros.
            if(isSchSynchSet())
            {
            if(!curGenVersionCfgC.isSchSynchSet(st))
            {
                for (int i =0; i <3; i ++) {
                    ar.add( 0 );
                }
            }
            else
            {
                // Maximum sync and async corrections and the precision are converted to ticks of
                // the table's counter.
                ar.add(stConvToTicksForce(st, oilModel.model().getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_SYNC")));
                ar.add(stConvToTicksForce(st, oilModel.model().getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.MAX_CORRECTION_ASYNC")));
                ar.add(stConvToTicksForce(st, oilModel.model().getValueLong(st, "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION.PRECISION")));
            }
            }
            //~ option
            String opts = "";
       		String opt_ = "";
       		if ( curOsVersionCfgCMPC.isSctPeriodic(st)){
       			opts += "OSSCTCFGPERIODIC";
       			opt_ = " | ";
       		}
            if( curGenVersionCfgC.isSchSynchSet(st))
            {
              if( curGenVersionCfgC.getSchSynchStarategy(st).equals("HARD"))
              {
                opts += opt_ + "OSSCTCFGHARD";
                opt_ = " | ";
              }
              if( curGenVersionCfgC.getSchSynchStarategy(st).equals("SMOOTH"))
              {
                opts += opt_ + "OSSCTCFGSMOOTH";
              }
              if( curGenVersionCfgC.getSchSynchStarategy(st).equals("EXPLICIT"))
              {
                // EXPLICIT tables also get an extra column holding their explicit precision.
                long valueLong = oilModel.model().getValueLong(st, "SYNC.SYNCSTRATEGY.EXPLICITPRECISION");
                ar.add(valueLong);            
                opts += opt_ + "OSSCTCFGEXPLICIT";
              }
              if (curGenVersionCfgC.getSchSynchStarategy(st).equals("IMPLICIT"))
            	{
            		// When OSSCTSYNCEXPLICIT is set, IMPLICIT tables and tables without
            		// synchronization get "0" in that precision column.
            		if(Define.OSSCTSYNCEXPLICIT.isSet()){
            			ar.add("0");
            		}
            		opts += opt_ + "OSSCTCFGIMPLICIT";
            	}
            }
            else
            {
            	if(Define.OSSCTSYNCEXPLICIT.isSet()){
            		ar.add("0");
            	}
            }
            // With applications, the application mask and owning application follow.
            if (oilModel.isUseApplications()) {
                //~ appmask
                ar.add(oilModel.getAppMask( st ));
                //~ appId
                ar.add(Model.getObjName(oilModel.getApp("SCHEDULETABLE", name)));
            }
            if (opts.equals("")) {opts = "0";};
            ar.add( opts );
            OsScheduleTablesCfg.add( ar );
        }
        Writer.var(cOut, OsScheduleTablesCfg, 0);
    }
    
    protected boolean isSchSynchSet() {
		// True when at least one schedule table has LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION TRUE.
		if( oilModel.model().getObjects("SCHEDULETABLE", "LOCAL_TO_GLOBAL_TIME_SYNCHRONIZATION", "TRUE").size() > 0 )
		{
			return true;
		}
		return false;
	}

	protected long stConvToTicks(Element st, long n) {
		// Converts n to ticks of the counter named by the element's COUNTER attribute via
		// CalculatorMPC.ctrConvToTicks; alarms are passed here as well as schedule tables.
		return (long) CalculatorMPC.ctrConvToTicks(n, oilModel.model().getValueObj(st, "COUNTER"), oilModel.model(), oilModel.getOs());
	}
	protected long stConvToTicksForce(Element st, long n)
	{
		// Same counter lookup, but through CalculatorMPC.convToTicks; only the synchronization
		// bounds use it.
		return (long) CalculatorMPC.convToTicks(n, oilModel.model().getValueObj(st, "COUNTER"), oilModel.model(), oilModel.getOs());
	}

	/**
	 * Timing-protection arrays are written from genTasks_c and genISRs_c, so this final hook
	 * writes nothing.
	 */
	@Override
	final protected void genTP_c(PrintWriter cOut) {
	}

    /*
	 * Write pragmas for *.c files
	 */
	@Override
	protected void genPragmaSeg(PrintWriter cOut) {
		genPragmaStart(cOut);
    }

    @Override
    protected void genPragmaSection_c(PrintWriter cOut) {
    	genPragmaStop(cOut);
    }
	
    /**
	 * Generate standard pragmas for all kernel files
	 * 
	 * @param cOut
	 */	
	public static void genPragmaStart(PrintWriter cOut) {
        
        //~ Define const pragma
        Define.Def def = new Define.Def("OS_START_SEC_CONST_UNSPECIFIED", null);
        // Each section works in two steps: define the section macro, then let
        // GenMemMapH.genOsSection emit the text that uses it. The order is const, var, then fast
        // var.
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);

        //~ Define var pragma *
        def = new Define.Def("OS_START_SEC_VAR_UNSPECIFIED", null);
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);
        
        //~ Define var fast pragma *
        def = new Define.Def("OS_START_ONCE_SEC_VAR_FAST_UNSPECIFIED", null);
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);

	}
	/**
	 * Generate standard closing pragmas
	 * 
	 * @param cOut
	 */	
	public static void genPragmaStop(PrintWriter cOut) {

        //~ Undefine var fast pragma
        Define.Def def = new Define.Def("OS_STOP_ONCE_SEC_VAR_FAST_UNSPECIFIED", null);
        // Sections close in reverse order (fast var, var, const), so the last one opened is the
        // first one closed.
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);
        
        //~ Undefine var pragma *
        def = new Define.Def("OS_STOP_SEC_VAR_UNSPECIFIED", null);
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);
        
        //~ Undefine const pragma *
        def = new Define.Def("OS_STOP_SEC_CONST_UNSPECIFIED", null);
        Writer.define(cOut, def);
        GenMemMapH.genOsSection(cOut);
	}
    
	public static int getSectionCount(Model model, Element os, String memAreaName) {
		// 1 when TargetMCU.<area> is "TRUE" on the OS object, else 0.
		return getSectionCountFromMemArea(model, os, memAreaName);
	}
    
    public static String toHexString(long val) {
        // Lowercase hex without padding; a negative long shows as its 64-bit two's complement,
        // e.g. -1 gives "0xffffffffffffffff".
        return String.format("0x%x", val); 
    }

    public static String toHexString(BigInteger val) {
        // Lowercase hex digits from BigInteger, e.g. 255 gives "0xff".
        return "0x" + val.toString(16);
    }

	public static long getMemAreaAddress(Model model, Element os, String memAreaName) {
		return GenCfgCMPC.getMemAreaAttribute(model, os, "Address", memAreaName);
	}
	
	public static long getMemAreaSize(Model model, Element os, String memAreaName) {
		return GenCfgCMPC.getMemAreaAttribute(model, os, "Size", memAreaName);
	}
	
	/**
	 * Uses the OS object's TargetMCU.<area> attribute when it exists with a non-empty value.
	 * Otherwise it walks the implementation tree: type OS, then name TargetMCU, then value equal
	 * to the OS's TargetMCU, then name <area>, then value TRUE, then name <attr>, and reads its
	 * "default" attribute. If any step finds nothing the result is 0.
	 */
	public static long getMemAreaAttribute(Model model, Element os, String attrName, String memAreaName) {
		Element sect = getMemAreaElement(model, os, memAreaName);
		if (sect != null && !model.getValue(sect, attrName).equals("")) {
			return model.getValueLong(sect, attrName);
		} else {
			//trying to get default
			sect = getFromImpl(model.getImpl(), "type", "OS");
			sect = getFromImpl(sect, "name", "TargetMCU");
			// Each getFromImpl returns null when nothing matches, and a null passed in gives null
			// out, so a failed step makes the rest of the chain null.
			sect = getFromImpl(sect, "value", model.getValue(os, "TargetMCU"));			
			sect = getFromImpl(sect, "name", memAreaName);
			String res = "0";
			if (sect != null) {
				sect = getFromImpl(sect, "value", "TRUE");
				if (sect != null) {
					sect = getFromImpl(sect, "name", attrName);
					if(sect != null) {
						res = sect.getAttribute("default");
					}
				}
			}
			// The default string is parsed by GenCfgC.getBigInteger, and longValue keeps only its
			// low 64 bits.
			return GenCfgC.getBigInteger(res).longValue();
		}
	}
	
	/**
	 * Linear scan of el's direct children for the first whose attribute equals name; null for a
	 * null el or when no child matches. Every child is cast to Element, so text or comment
	 * children throw ClassCastException.
	 */
	private static Element getFromImpl(Element el, String attr, String name) {
		Element res;
		if (el == null) {
			return null;
		}
		for (res = (Element) el.getFirstChild(); res != null; res = (Element) res.getNextSibling()) {
			if (res.getAttribute(attr).equals(name)) {
				return res;
			}
		}
		return res;
	}
	
	public static Element getMemAreaElement(Model model, Element os, String memAreaName) {
		// First element found for TargetMCU.<area> on the OS object, or null when there is none.
		Vector<Element> vecRes = model.getAttrs(os, "TargetMCU." + memAreaName, false);
		if (vecRes.size() > 0) {
			return vecRes.elementAt(0);
		} else {
			return null;
		}
	}

	public static long getSectionLenght(Model model, Element os, 
    		String nameSection){
		// Alias of getMemAreaSize.
		return GenCfgCMPC.getMemAreaSize(model, os, nameSection);
	}

	public static long getSectionAddress(Model model, Element os,
    		String nameSection){
		// Alias of getMemAreaAddress.
		return GenCfgCMPC.getMemAreaAddress(model, os, nameSection);
	}

	public static int getSectionCountFromMemArea(Model model, Element os, String memAreaName) {
		String res = model.getValue(os,"TargetMCU." + memAreaName );
		// Counts 1 only for the exact string "TRUE"; an empty or other value counts 0.
		return res.equals("TRUE") ? 1 : 0;
	}
	
	protected long getAutostartOffset(Element st) {
		// These remaining methods forward to the version helper, so a subclass can override a
		// single method without touching the helper.
		return curOsVersionCfgCMPC.getAutostartOffset(st);
	}

	protected void addAutostartType(Element st, Array ar) {
		curOsVersionCfgCMPC.addAutostartType(st,ar);
	}
	protected void addTPStettings(Element task, Array ar, PrintWriter out) {
		// Timing-protection columns of a task row; the helper also gets the output stream.
		curOsVersionCfgCMPC.addTPStettings(task, ar, out);
	}

	protected void genOsTPISRCfg(PrintWriter out) {
		// The timing-protection ISR arrays, written from genISRs_c only when the ISR configuration
		// is written.
		curOsVersionCfgCMPC.genOsTPISRCfg(out);
	}

	protected void genOsTPTaskResLockTimeCfg(PrintWriter out) {
		curOsVersionCfgCMPC.genOsTPTaskResLockTimeCfg(out);
	}

	protected void genOsTPIsrResLockTimeCfg(PrintWriter out) {
		curOsVersionCfgCMPC.genOsTPIsrResLockTimeCfg(out);
	}

	protected void genOsTPTskCfg(PrintWriter out) {
		// The timing-protection task arrays, written from genTasks_c in both the TCB and non-TCB
		// layouts.
		curOsVersionCfgCMPC.genOsTPTskCfg(out);
	}

	protected void genOsTPTskIntLockTimeCfg(PrintWriter out) {
		curOsVersionCfgCMPC.genOsTPTskIntLockTimeCfg(out);
	}

	protected void genOsTPIsrIntLockTimeCfg(PrintWriter out) {
		curOsVersionCfgCMPC.genOsTPIsrIntLockTimeCfg(out);
	}
}
