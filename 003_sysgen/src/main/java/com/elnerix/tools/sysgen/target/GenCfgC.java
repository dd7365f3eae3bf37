package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Attrs;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Vector;

import org.w3c.dom.Element;

public abstract class GenCfgC extends GenOsFile {

	protected VersionCfgCVx curGenVersionCfgC = null;
	
 	private static final String CONFIGURATION_DATA_FILE = "Configuration Data file";
 	
 	/**
 	 * These per-task tables live in fields, so every call to the matching genOsTask* method adds
 	 * its entries to the same instance.
 	 */
 	protected Array OsTaskProperty = new Array(DataType.OSBYTE.CONST(), "OsTaskProperty", null, DefOsProp.OSNTSKS);
 	protected Array OsTaskAutostart = new Array(DataType.OSBYTE.CONST(), "OsTaskAutostart", null, DefOsProp.OSNTSKS);
 	protected Array OsTaskEntry = new Array(DataType.OSTASKENTRY.CONST(), "OsTaskEntry", null, DefOsProp.OSNTSKS);
	
 	
	public GenCfgC(OilGenModel _model) {
		super(_model);
		curGenVersionCfgC = getVersionCfgC();
	}

	protected abstract VersionCfgCVx getVersionCfgC();

	@Override
	protected void generateOsFile(PrintWriter cOut) {
		// The call order is the order of the sections in the generated file.
		genHeaders_c(cOut);
		genSections_c(cOut);
		genApps_c(cOut);
		genSpinLock(cOut);
		genTasks_c(cOut);
		genISRs_c(cOut);					// Generation of ISRs
		genResources_c(cOut);				// Generation of Resources
		genAlarms_c(cOut);					// Generation of Alarms
		genCounters_c(cOut);				// Generation of Counters
		genMessages_c(cOut);				// Generation of Messages
		genISRTable_c(cOut);				// Generation of ISR Table
		genScheduletables_c(cOut);
		genTP_c(cOut);
		genConsts_c(cOut);
		genPragmaSection_c(cOut);
	}
	
	public void genSpinLock(PrintWriter out){
		curGenVersionCfgC.genSpinLock(out);
	}
	
	public static String getBosName(String name){
		// For example, the name "T1" gives "OST1STKBOS"; getTosName gives "OST1STKTOS".
		return "OS" + name + "STKBOS";
	}
	
	public static String getTosName(String name){
		return "OS" + name + "STKTOS";
	}
	
	
	protected abstract void genSections_c(PrintWriter out);

	protected abstract void genApps_c(PrintWriter out);
	
 	protected abstract void genTasks_c(PrintWriter out);

	protected abstract void genISRs_c(PrintWriter out);

	protected abstract void genResources_c(PrintWriter out);

	protected abstract void genAlarms_c(PrintWriter out);
	
	protected abstract void genCounters_c(PrintWriter out);
	
	protected abstract void genMessages_c(PrintWriter out);

	protected abstract void genISRTable_c(PrintWriter out);

	protected abstract void genScheduletables_c(PrintWriter out);
	
	protected abstract void genTP_c(PrintWriter out);
	
	protected abstract void genPragmaSection_c(PrintWriter out);
	
	protected void genConsts_c(PrintWriter cOut){}

	@Override
	protected String getImplName() {
		return CONFIGURATION_DATA_FILE;
	}

	private void genHeaders_c(PrintWriter cOut) {
		cOut.println("#include    <os.h>" + ModelBase.EOL);
		genPragmaSeg(cOut);
	}

	protected abstract void genPragmaSeg(PrintWriter cOut);
	
	
	protected void genArrayTrustedFunc(PrintWriter cOut){
		Vector<String> trustedFunctions = oilModel.getTrustedFunctions();
		// With no trusted functions, neither the declaration nor the table is written.
		if(trustedFunctions.size()<=0){
			return;
		}
		
		Array OsTrustedFunctionsTable =
				new Array(DataType.OS_TRUSTED_FUNCTION.CONST(), "OsTrustedFunctionsTable", null, DefOsProp.OSNTRUSTEDFUNCTIONS); 
		
		for(String trustedFunction : trustedFunctions){
			OsTrustedFunctionsTable.add(trustedFunction, null);
		}
		
		Writer.var(cOut, OsTrustedFunctionsTable, 0);
	}
		
	protected void genIfNeedOsTaskAutostart(PrintWriter cOut){
		// The autostart table is emitted only when there is more than one application mode.
		if(oilModel.getAppModeList().size()>1){
			genOsTaskAutostart(cOut);
		}
	}
	
	protected void genOsTaskAutostart(PrintWriter cOut){
		 
		 for(int i=0; i<oilModel.getTaskList().size();i++){
		  	Element task = oilModel.getTaskList().get(i);
		  	// Each task contributes the mask of its AUTOSTART.APPMODE values, labelled with the
		  	// task name.
		  	OsTaskAutostart.add(	oilModel.getAppmodesMask(oilModel.model().getValuesObj(task, "AUTOSTART.APPMODE")),
				 					ModelBase.getObjName(task)
		  	);
		 }
		 Writer.var(cOut, OsTaskAutostart, 0);
	 }

	 protected void genOsTaskEntry(PrintWriter cOut){
		 for(Element task : oilModel.getTaskList()){
			 String name = ModelBase.getObjName(task);
			 // Each entry is "Func" plus the task name cast to the task-entry type; task "Idle"
			 // yields a cast of "FuncIdle".
			 OsTaskEntry.add(
					 DataType.OSTASKENTRY.castToType("Func" + ModelBase.getObjName(task)),
					 name
			 );
		 }
		 Writer.var(cOut, OsTaskEntry, 0);
	 }
	 
	 protected void genOsTaskProperty(PrintWriter cOut){
		 for(int i=0; i<oilModel.getTaskList().size();i++){
			 Element task = oilModel.getTaskList().get(i);
			 
			 // Builds an OR expression as text; a task with events, AUTOSTART TRUE and SCHEDULE
			 // NON gives "0 | OSTSKEXTENDED | OSTSKACTIVATE | OSTSKNONPREEMPT ".
			 String value = "0 ";
			 if(oilModel.model().getValues(task, "EVENT").size()>0){
				 value +="| OSTSKEXTENDED ";
			 }
			 if(oilModel.model().getValue(task, "AUTOSTART").equals("TRUE")){
				 value +="| OSTSKACTIVATE ";
			 }
			 if(oilModel.model().getValue(task, "SCHEDULE").equals("NON")){
				 value +="| OSTSKNONPREEMPT ";
			 }
			 OsTaskProperty.add(value, ModelBase.getObjName(task));
		}
		Writer.var(cOut, OsTaskProperty, 0);
	 }
	 
		 
	protected void genOsTrustedFunctionsAppId(PrintWriter cOut){				
		int countTrustedFunc = oilModel.getCountTrustedFunc();
		if(countTrustedFunc ==0){
			return;
		}
		
			
		Array OsTrustedFunctionsAppId =
				new Array(DataType.OSBYTE.CONST(), "OsTrustedFunctionsAppId", null, DefOsProp.OSNTRUSTEDFUNCTIONS);
		
		// Walks apps in sorted order and adds the app name once per TRUSTED_FUNCTION whose value
		// is TRUE, so an app with two enabled functions appears twice.
		for(Element app : oilModel.getAppListSorted()){						
			Attrs trustedFunctions = oilModel.model().getAttrs(app, "TRUSTED.TRUSTED_FUNCTION", false);
			for(Element trustedFunction : trustedFunctions){
				if(Model.getAttrValue(trustedFunction).equals("TRUE")){
					OsTrustedFunctionsAppId.add(ModelBase.getObjName(app), null);
				}
			}
		}
		
		Writer.var(cOut, OsTrustedFunctionsAppId, 0);
	}
	
        /**
         * A string longer than two chars that starts with a lowercase "0x" is parsed as hex
         * ("0x1F" gives 31), and any other longer string as decimal, which throws on bad input. A
         * string of up to two chars is parsed as decimal and falls back to 0, so "7" gives 7 and
         * "0x" gives 0.
         */
        public static BigInteger getBigInteger(String val){
                    if(val.length()>2){
                            if(val.substring(0, 2).equals("0x")){
                                    return new BigInteger(val.substring(2), 16);
                            }
                            else{
                                    return new BigInteger(val);
                            }
                    }
                    else{
                            try{
                                    return new BigInteger(val);
                            }
                            catch(NumberFormatException ex){
                                    return new BigInteger("0");
                            }
                    }
        }
}
