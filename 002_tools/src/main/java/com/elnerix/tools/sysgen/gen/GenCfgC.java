package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Array;
import com.elnerix.tools.sysgen.gen.model.DataType;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.gen.stddef.StdDefMan;
import com.elnerix.tools.sysgen.model.BaseModel;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelUtil;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Element;

/*
 * In order to not duplicate functionality every class inherits from his parent the following functionality
 * Each version can redefine methods in order to introduce their differences
 */
public abstract class GenCfgC extends GenOsFile
{
	/**
	 * Invalid App id in system
	 */
	public static final String	OSINVALID_APPLICATION = "OSINVALID_OSAPPLICATION";


	public static final String	REM_APP_IDENTIFICATION_MASK_VALUE = "Application identification mask value";


	/**
	 * File description for header
	 */
	private final static String	CONFIGURATION_DATA_FILE	= "Configuration Data file";

	/**
	 * These arrays are sized by OSNTSKS and filled one entry per task in getTasks order, so their
	 * indexes line up with each other.
	 */
	protected Array				OsTaskProperty			= new Array(
																DataType.OSBYTE.CONST(), "OsTaskProperty",
																null, DefOsProp.OSNTSKS);
	protected Array				OsTaskAutostart			= new Array(
																DataType.OSBYTE.CONST(), "OsTaskAutostart",
																null, DefOsProp.OSNTSKS);
	protected Array				OsTaskEntry				= new Array(
																DataType.OSTASKENTRY.CONST(), "OsTaskEntry",
																null, DefOsProp.OSNTSKS);
	/**
	 * Both arrays must be assigned before generateOsFile runs, since a for-each over a null array
	 * throws NullPointerException.
	 */
	protected String[] cfgCStartPragmaNames;
	protected String[] cfgCStopPragmaNames;

	/**
	 * Static block containing includes needed by each version
	 */
	public static final String[]	INCLUDES	=
												{
														"#include    <Os.h>",
														"#include    <Os_internal_config.h>"				  };

	public static void genPragmaStartStop(PrintWriter writer, String[] pragmnames)
	{
		for (String name : pragmnames) {
			Writer.define(writer, new Def(name, null));
			if (name.equals("APP_START_SEC_CODE") || name.equals("APP_STOP_SEC_CODE"))
				GenMemMapH.genOs_memmap(writer); // pragma section for application code section
			else
				GenMemMapH.genOsSection(writer); // pragma section

		}
	}

	/**
	 * Stores current version
	 */
	protected VersionCfgCVx		curGenVersionCfgC;

	public GenCfgC(CachedModel model, VersionCfgCVx currentVersion)
	{
		super(model);
		this.curGenVersionCfgC = currentVersion;
		this.fileDesc= CONFIGURATION_DATA_FILE;
	}

	/**
	 * generate content into Os_internal_config.c file content - array of names of alarms, alarms objects (data)
	 * 
	 * @param writer
	 */
	protected abstract void genAlarms_c(PrintWriter writer);
	protected void genApps_c(PrintWriter writer) throws SysgenException
	{
		// The application ids of trusted functions are written before the table of their entry
		// points.
		curGenVersionCfgC.genOsTrustedFunctionsAppId(writer);
		genArrayTrustedFunc(writer);
	}
	/**
	 * generate content into Os_internal_config.c file content
	 * 
	 * @param writer
	 */
	protected void genConsts_c(PrintWriter writer) throws SysgenException{
		// do nothing by default
	};

	/**
	 * generate content into Os_internal_config.c file content
	 * 
	 * @param writer
	 */
	protected abstract void genCounters_c(PrintWriter writer) throws SysgenException;

	/**
	 * generate content into Os_internal_config.c file content
	 * 
	 * @param writer
	 */
	protected final void generateOsFile(PrintWriter writer) throws SysgenException
	{
		// Os_internal_config.c
		Messages.printLines(writer, INCLUDES, "");
		// Ioc.h is included at most once, and only when some IOC has more than one
		// DATA_PROPERTIES; the break prevents a duplicate include.
		for (Element s : oilModel.getIocs()) {
			if (oilModel.getContainedAttsByRelPath(s, "DATA_PROPERTIES", false, false, false).size() > 1) {
				Writer.println(writer, "#include    \"Ioc.h\"");
				break;
			}
		}
		genPragmaStartStop(writer, cfgCStartPragmaNames);
		genApps_c(writer);
		curGenVersionCfgC.genSpinLock(writer);
		genTasks_c(writer);
		genISRs_c(writer);
		genISRTable_c(writer);
		genResources_c(writer);
		genAlarms_c(writer);
		genCounters_c(writer);
		genMessages_c(writer);
		genScheduletables_c(writer);
		genTP_c(writer);
		genConsts_c(writer);
		genIOC(writer);
		genPragmaStartStop(writer, cfgCStopPragmaNames);

		// finally call StdDefMan to clean up any undefined definitions
		StdDefMan.writeUndefinedDefines(writer);
	}
	/**
	 * Generate task autostart mask array only if more then 1 appmode present
	 * If the mask is missing it should be assumed that the task is autostarted in every AppMode.
	 * @param writer
	 */
	protected void genIfNeedOsTaskAutostart(PrintWriter writer)
	{
		if(oilModel.getAppModes().size() > 1){
			genOsTaskAutostart(writer);
		}
	}

	/**
	 * generate IOC content
	 */
	protected void genIOC(PrintWriter writer)
	{
		// do nothing on default
	}

	/**
	 * generate content into Os_internal_config.c file content - ISRs
	 * 
	 * @param writer
	 */
	protected abstract void genISRs_c(PrintWriter writer) throws SysgenException;

	/**
	 * generate content into Os_internal_config.c - ISR Table
	 * 
	 * @param writer
	 */
	protected abstract void genISRTable_c(PrintWriter writer) throws SysgenException;

	protected abstract void genMessages_c(PrintWriter writer);

	/**
	 * generate content into Os_internal_config.c file content - task autostart data
	 * 
	 * @param writer
	 */
	protected void genOsTaskAutostart(PrintWriter writer)
	{
		// A task with no AUTOSTART APPMODE gets the mask "0".
		for (int i = 0; i < oilModel.getTasks().size(); i++) {
			Element task = oilModel.getTasks().get(i);
			String path = ModelUtil.path("AUTOSTART", "APPMODE");
			Vector<Element> appModes = oilModel.getObjsByAttValues(task, path);
			OsTaskAutostart.add(getAppmodesMask(appModes), BaseModel.getObjName(task));
		}
		Writer.var(writer, OsTaskAutostart, 0);
	}

	/**
	 * generate content into Os_internal_config.c file content - entry for tasks (names of function)
	 * 
	 * @param writer
	 */
	protected void genOsTaskEntry(PrintWriter writer)
	{
		for (Element task : oilModel.getTasks()) {
			String taskName = BaseModel.getObjName(task);
			// Each entry is the task name with a Func prefix, cast to OSTASKENTRY; task T1 gives
			// "&FuncT1".
			OsTaskEntry.add(DataType.OSTASKENTRY.castToType("&Func" + BaseModel.getObjName(task)), taskName);
		}
		Writer.var(writer, OsTaskEntry, 0);
	}

	/**
	 * generate content into Os_internal_config.c file content - setting properties for tasks
	 * 
	 * @param writer
	 */
	protected void genOsTaskProperty(PrintWriter writer)
	{
		for (int i = 0; i < oilModel.getTasks().size(); i++) {
			Element task = oilModel.getTasks().get(i);
			// Starting from "0" keeps the C expression valid when no flag applies; an autostarted
			// task with events gives "0 | OSTSKEXTENDED | OSTSKACTIVATE ".
			String masc = "0 ";
			// Any EVENT reference makes the task extended.
			if (oilModel.getValuesOrDefForContainedAttWithRelPath(task, "EVENT").size() > 0)
				masc += "| OSTSKEXTENDED ";

			String autoStart = oilModel.getFirstValueOrDefForContainedAttWithRelPath(task, "AUTOSTART");
			// The comparisons are case sensitive, and the null check covers an absent attribute.
			if (null != autoStart && autoStart.equals("TRUE"))
				masc += "| OSTSKACTIVATE ";

			String nonPreepmtable = oilModel.getFirstValueOrDefForContainedAttWithRelPath(task, "SCHEDULE");
			if (null != nonPreepmtable && nonPreepmtable.equals("NON"))
				masc += "| OSTSKNONPREEMPT ";

			String floatingPointEnabled = oilModel.getFirstValueOrDefForContainedAttWithRelPath(task, "FLOATINGPOINT");
			if (null != floatingPointEnabled && floatingPointEnabled.equals("TRUE"))
				masc += "| OSTSKFLOATINGPOINT ";

			OsTaskProperty.add(masc, BaseModel.getObjName(task));
		}
		Writer.var(writer, OsTaskProperty, 0);
	}

	protected abstract void genResources_c(PrintWriter writer) throws SysgenException;

	/**
	 * generate information for scheduletable
	 * 
	 * @param writer
	 */
	protected abstract void genScheduletables_c(PrintWriter writer);

	/**
	 * generate content into Os_internal_config.c file content
	 * 
	 * @param writer
	 */
	protected abstract void genTasks_c(PrintWriter writer) throws SysgenException;

	/**
	 * generate content into Os_internal_config.c file content
	 * 
	 * @param writer
	 */
	protected abstract void genTP_c(PrintWriter writer);

	/**
	 * @param appModes Vector<Element>
	 * @return mask value for appModes
	 */
	protected String getAppmodesMask(Vector<Element> appModes)
	{
		// An empty list yields "0"; otherwise modes with Id 0 and 2 give "(1 << 0) | (1 << 2)".
		if (appModes.size() == 0)
			return "0";

		String res = "";
		for (Element autostart : appModes) {
			if (res.length() != 0)
				res += " | ";

			long id = oilModel.getContainedAttValue(autostart, "Id", 0);
			res += "(1 << " + id + ")";
		}
		return res;
	}

	/**
	 * Bottom of stack is used when top of stack is used and stack monitoring, debug level or memory protection is enabled.
	 */
	protected boolean isUseBos() {
		String stackMonitoring = oilModel.getFirstValueOrDefForContainedAttWithRelPath(oilModel.getOs(),
				"STACKMONITORING");
		boolean stackMonitoringFlag = (null != stackMonitoring && stackMonitoring.equals("TRUE"));
		// Bottom of stack is never used without top of stack.
		return isUseTos() && (stackMonitoringFlag || (oilModel.getDebugLevel() > 0) || oilModel.isMPAllowed());
	}

	protected boolean isUseTos()
	{
		// Top of stack is used only when at least one extended task exists.
		return oilModel.getExtTskCount() > 0;
	}

	private void genArrayTrustedFunc(PrintWriter writer)
	{
		Vector<String> trustedFuncNames;
		trustedFuncNames = oilModel.getTrustedFuncNames();

		// With no trusted functions the table is not emitted at all, so no zero-length array is
		// generated.
		if (trustedFuncNames.size() > 0) {
			Array OsTrustedFunction = new Array(DataType.OS_TRUSTED_FUNCTION.CONST(), "OsTrustedFunctionsTable",
					null, DefOsProp.OSNTRUSTEDFUNCTIONS);
			for (String name : trustedFuncNames) {
				OsTrustedFunction.add(DataType.OS_TRUSTED_FUNCTION.castToType("&" + name), "entry point of trusted function");
			}
			Writer.var(writer, OsTrustedFunction, 0);
		}
	}
}
