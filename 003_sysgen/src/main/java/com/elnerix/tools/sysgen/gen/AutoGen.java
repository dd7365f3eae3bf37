/*
 * Drives the system generator from the command line: it parses options into static fields, reads
 * the OIL input into a model, lets a target check and generate the configuration outputs, and
 * prints error and warning totals. main resets all state with init, then calls parseCmdLine, then
 * takes exactly one path: usage, version, license report, message list, EPC conversion or full
 * generation. The options live in static fields, and some are exposed through public fields and
 * getters. Failures go through errExit, which removes output files and then either ends the
 * process or, when entered through run, throws SGException so the caller keeps control.
 */
package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.license.License;
import com.elnerix.tools.model.MessageBase;
import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.Model;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.model.xml.EpcGen;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * All state is static, so only one generation can be in progress at a time, and every entry
 * through main begins by calling init.
 */
public class AutoGen implements Mess{

	/**
	 * Carries no message or data; it only unwinds main back to run after errExit has already
	 * printed the error totals.
	 */
	public static class SGException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Collects every -i value in command-line order and is passed unchanged to the OIL reader and
	 * to EpcGen.
	 */
	private static Vector<String> includePath = new Vector<String>();	
	public static boolean verifyOnly = false;		// -t
	private static boolean versionOnly = false;		// -v
	public static boolean showTimers = false;		// -T
	private static boolean isLicenseCheck = false;	// -C
	public static boolean debug = false;			// -D	
	public static boolean showMessages = false;		// -X
	public static boolean showEpcMessages = false;	// -E
	private static boolean internal = false;		// set by run(): errExit throws instead of exiting
	private	static boolean isHelpOptions = false;	// -H
	public static String cFile = null;				// -c
	public static String hFile = null;				// -h
	public static String ospropFile = null;		// -p
	public static String ortiFile = null;			// -o
	/**
	 * Is true only when -o was given explicitly, because setDefaultFileNames later fills ortiFile
	 * with a derived name.
	 */
	public static boolean ortiFileDefined; 			// -o 
	public static String mFilePath = null; 			// -m	

	/**
	 * The single positional argument; a second positional argument is reported through msg3007
	 * rather than replacing it.
	 */
	private static String oilFile = null;
	private static String lcf_inFile = null; 			// -L
	private static String lcf_outFile = null; 			// -M
	private static String licenseFile = null;			// -l
	private static String genOilFile = null;       	// -g
	private static String xmlOilFile = null;			// -x
	private static String xmlEpcFile = null;			// -e

	/**
	 * Must run before parsing, because the static fields keep their values from a previous run
	 * within the same JVM.
	 */
	private static void init() {
		versionOnly = false;
		verifyOnly = false;
		isLicenseCheck = false;
		showTimers = false;
		showMessages = false;
		showEpcMessages = false;
		isHelpOptions = false;
		debug = false;
		includePath.clear();
		cFile = null;
		hFile = null;
		ospropFile = null;
		ortiFile = null;

		ortiFileDefined = false;

		mFilePath = null;
		oilFile = null;
		lcf_inFile = null;
		lcf_outFile = null;
		licenseFile = null;
		genOilFile = null;
		xmlOilFile = null;
		xmlEpcFile = null;
	}

	public static String licenseFile(){
		return(licenseFile);
	}
	
	public static String getLcfInFile()
	{
		return lcf_inFile;
	}

	public static String getLcfOutFile()
	{
		return lcf_outFile;
	}

	/**
	 * Builds a throwaway model and target only to find the supported platform; if target.init
	 * fails, it prints a notice and calls errExit.
	 */
	static void printLogo(boolean withOptions) throws SGException {
		ModelExtended model = new ModelExtended();
		Target target = new Target();
		if (target.init(model) == true) {
			Platform pl = Target.getSupportedPlatform();
			printVerInfo(pl);
			printEssOrBeta();
			ModelBase.println("Elnerix(TM) and the Elnerix logo are trademarks of Elnerix Semiconductor, Inc.");
			ModelBase.println("All other product or service names are the property of their respective owners.");
			ModelBase.println("(C) Elnerix Semiconductor, Inc. 2010");
			ModelBase.println();
			if (withOptions) {
				ModelBase.println("Usage: sg [options] <oil file>");
				ModelBase.println("options:");
				ModelBase.println("    -i <dir>     include path");
				ModelBase.println("    -p < file>    OS property file");
				ModelBase.println("    -c < file>    '.C' configuration file");
				ModelBase.println("    -h < file>    '.H' configuration file");
				ModelBase.println("    -m <dir>     directory for 'memmap.h' file");
				ModelBase.println("    -o < file>    ORTI file");
				ModelBase.println("    -C           License check");
				ModelBase.println("    -v           Print version only. No output files generated");
				ModelBase.println("    -t           Verificaton only. No output files generated");
				ModelBase.println("    -T           Print information about system timers");
				ModelBase.println("    -L < file>    name of input link configuration file");
				ModelBase.println("    -M < file>    name of output link configuration file");
			}
		} else {
			ModelBase.println("System Generator - NO PLATFORM SUPPORTED");
			AutoGen.errExit();
		}
	}

	/**
	 * Adds the "NOT FOR PRODUCTION" line only when the platform carries productionInfo.
	 */
	private static void printEssOrBeta() {
		Platform pl = Target.getSupportedPlatform();
		if (pl.productionInfo != null) {
			Model.println(pl.productionInfo + " Software - NOT FOR PRODUCTION");
		}
	}

	/**
	 * Prints the banner for the platform chosen during target.init, so it is only called after
	 * that succeeds.
	 */
	static void printPlatformLogo(Target target) {
		String str = ("System Generator for AUTOSAR OS/" + target
				.getCurPlatform().logo);
		ModelBase.println(str);
		printEssOrBeta();
	}

	/**
	 * Skips printing when no platform is supported, whereas printVerInfo would dereference pl
	 * directly.
	 */
	private static void printVersionInfo() {
		Platform pl = Target.getSupportedPlatform();
		if (null != pl) {
			printVerInfo(pl);
		}
	}

	private static void printVerInfo(Platform pl) {
		String ver = Target.getCurVersion();
		ModelBase.println("System Generator for AUTOSAR OS/" + pl.logo
				+ " - Version: " + ver + " Build " + pl.build);
	}

	/**
	 * Returns false if any message reported through Messages.OutputMessage returns false, but it
	 * keeps scanning so that every bad argument is reported in one pass. The first switch checks
	 * each option and fetches its value, and the second switch stores it.
	 */
	static boolean parseCmdLine(String args[]) {
		boolean success = true;

		String val;
		char opt;

		for (int i = 0; i < args.length; i++) {
			// An empty argument is handled as an option, so it falls into the length check below
			// and is reported through msg3005.
			if (args[i].length() == 0 || args[i].charAt(0) == '-') {
				if (args[i].length() < 2) {
					success &= Messages.OutputMessage(msg3005, args[i]);
					continue;
				}
				opt = args[i].charAt(1);
				val = args[i].substring(2);
				switch (opt) {
				case 'C':
				case 'v':
				case 'X':

					// These standalone modes are reported through msg3 when the command line holds
					// more than three arguments, but the flag is still set.
					if (args.length > 3)
					{
						success &= Messages
								.OutputMessage(msg3, String.format("'-%c'", opt));
					}
					break;
				case 'T':
				case 'H':
				case 'E':
				case 'D':
				case 't':
					break;
				// options that take a value
				case 'l':
				case 'h':
				case 'p':
				case 'c':
				case 'm':
				case 'o':
				case 'g':
				case 'x':
				case 'e':
				case 'i':
				case 'L':
				case 'M':
				case 'n':
					if (val.length() == 0) {
						// A value may be attached ("-cout.c") or follow as the next argument ("-c
						// out.c"). A following argument that starts with '-' is not taken, so "-c
						// -t" reports msg3006 and leaves val as an empty string.
						if (i + 1 < args.length && args[i + 1].length() > 0 && args[i + 1].charAt(0) != '-') {
							i++;
							val = args[i];
						} else {
							success &= Messages.OutputMessage(msg3006, args[i]);
						}
					}
					break;
				default:
					success &= Messages.OutputMessage(msg3005, args[i]);
					// An unknown option skips the storing switch, so it changes no field.
					continue;
				}

				// Value options whose value was missing still arrive here with val empty. '-n'
				// takes a value but has no case, so its value is dropped.
				switch (opt) {
				case 'E':
					showEpcMessages = true;
					break;
				case 'X':
					showMessages = true;
					break;

				case 'c':
					cFile = val;
					break;
				case 'h':
					hFile = val;
					break;
				case 'l':
					licenseFile = val;
					break;
				case 'H':
					isHelpOptions = true;
					break;
				case 'o':
					ortiFile = val;
					ortiFileDefined = true;
					break;


				case 'm':
					mFilePath = val;
					break;
				case 'p':
					ospropFile = val;
					break;
				case 'v':
					versionOnly = true;
					break;
				case 't':
					verifyOnly = true;
					break;
				case 'C':
					isLicenseCheck = true;
					break;
				case 'D':
					debug = true;
					break;
				case 'T':
					showTimers = true;
					break;

				case 'g':
					genOilFile = val;
					break;

				case 'x':
					xmlOilFile = val;
					break;
				case 'e':
					xmlEpcFile = val;
					break;
				case 'i':
					includePath.add(val);
					break;
				case 'L':
																lcf_inFile = val;
					break;
				case 'M':
																lcf_outFile = val;
					break;
				}
			} else if (oilFile == null) {
				oilFile = args[i];
			} else {
				success &= Messages.OutputMessage(msg3007);
			}
		}
		return success;
	}

	/**
	 * The order of the checks sets precedence: -v wins over -C, both win over -X, and -H prints
	 * extra help but then continues. With no arguments at all, only the usage text is printed.
	 */
	public static void main(String args[]) throws SGException {
		init();
		if (args.length == 0) {
			printLogo(true);
			return;
		}
		if (parseCmdLine(args) == false)
			errExit();

		if (versionOnly) // -v
		{
			printLogo(false);
			printVersionInfo();
			return;
		}
		if (isLicenseCheck) // -C - check license.dat
		{
			printLogo(false);
			checkLicense(null);
			return;
		}
		if (isHelpOptions) {
			printPlatformHelp();
		}

		// Lists every known message with its platform, severity, number and text, then returns
		// without reading any input.
		if (showMessages) {
			MessageBase.Msg init = msg3;
			init = msg3000;
			for (MessageBase.Msg m : MessageBase.Msg.messages) {
				String sev = Messages.getSeverityStr(m.severity);
				ModelBase.println(Platform.getPlatformsStr(m.platform)
						+ "\t" + sev + "\t" + m.number + "\t\""
						+ m.msg + "\"");
			}
			printErrNum();
			return;
		}
		// oil-file is mandatory
		if (oilFile == null) {
			Messages.OutputMessage(msg3008, "");
			errExit();
		}
		// EPC conversion replaces normal generation entirely, so -e ignores every output-file
		// option.
		if (xmlEpcFile != null) {
			EpcGen.buildEpcFile(oilFile, includePath, xmlEpcFile, false);
			return;
		}
		ModelExtended model = new ModelExtended();
		File inFile = new File(oilFile);
		if (showEpcMessages) {
			model.setEpcMessages();
		}
		// The result is checked only after the -x and -g dumps, so those dumps are written even
		// when reading reported errors.
		boolean readOil = model.readOil(inFile, includePath);
		if (xmlOilFile != null) {
			model.save(new File(xmlOilFile));
		}
		if (genOilFile != null){
			try
			{
				PrintStream printStream = new PrintStream(new File(genOilFile));
				model.printOil(printStream);
				printStream.close();
			}
			catch (FileNotFoundException e)
			{
				Messages.OutputMessage(Mess.msg3004, e.getMessage());
			}
		}

		if (readOil == false)
			errExit();
		Target target = new Target();
		if (target.init(model) == false) {
			errExit();
		}
		printPlatformLogo(target);
		// Runs after target.init because the license feature name is derived from the platform
		// that init selected.
		checkLicense(target.getCurPlatform());
		// Defaults are filled in only now, so an errExit before this point deletes only the file
		// names the user supplied.
		setDefaultFileNames();
		if (target.generate() == false) {
			errExit();
		}
		printErrNum();
		return;
	}

	private static void printPlatformHelp() throws SGException {
		printLogo(true);
		Model.println("    -D           Debug format for GenOsProp");
		Model.println("    -E           Show EpcGen-messages on EPC-file processing");
		Model.println("    -H           this help");
		Model.println("    -X           Show possible SysGen-messages");
		Model.println("    -e < file>    EPC-file in xml-format generated by EpcGen");
		Model.println("    -g < file>    OIL-file in OIL-format generated by SysGen");
		Model.println("    -l < file>    license.dat-file path");
		Model.println("    -x < file>    OIL-file in xml-format generated by SysGen");

	}

	/**
	 * Places unspecified outputs beside the OIL file. For "cfg/sys.oil" the path is "cfg/", giving
	 * "cfg/osprop.h", "cfg/os_cfg.h", "cfg/os_cfg.c" and the ORTI name "cfg/sys.ort". The default
	 * names are announced unless -t is set.
	 */
	private static void setDefaultFileNames() {
		String path;

		if (oilFile != null) {
			// A backslash takes precedence; '/' is searched only when there is no backslash. With
			// neither, lastIdx becomes 0 and the path is empty.
			int lastIdx = oilFile.lastIndexOf('\\');
			if (lastIdx == -1)
				lastIdx = oilFile.lastIndexOf('/');
			lastIdx++;
			path = oilFile.substring(0, lastIdx);
			if (ospropFile == null) {
				ospropFile = path + "osprop.h";
				if (verifyOnly == false)
					Messages.OutputMessage(msg755, ospropFile);
			}
			if (hFile == null) {
				hFile = path + "os_cfg" + ".h";
				if (verifyOnly == false)
					Messages.OutputMessage(msg756, hFile);
			}
			if (cFile == null) {
				cFile = path + "os_cfg" + ".c";
				if (verifyOnly == false)
					Messages.OutputMessage(msg757, cFile);
			}
			
			if (ortiFile == null) {
				ortiFile = getOilFileName() + ".ort";
			}
			// Takes the absolute parent directory of the osprop file, so it follows a user-given
			// -p even when the other defaults apply.
			if (mFilePath == null) {
				mFilePath = new File(ospropFile).getAbsoluteFile().getParent();
			}
		}
	}

	/**
	 * Strips everything from the last dot, so "sys.oil" gives "sys" and a name without a dot is
	 * returned whole. oilFile must be non-null here.
	 */
	public static String getOilFileName() {
		int lastIdx = oilFile.lastIndexOf('.');
		if (lastIdx == -1)
			lastIdx = oilFile.length();
		return oilFile.substring(0, lastIdx);
	}

	/**
	 * The counters are whatever Messages accumulated since the last reset; run zeroes them, but
	 * main alone does not.
	 */
	private static void printErrNum() {
		ModelBase.println((oilFile == null ? "" : oilFile) + " - " + Messages.errs
				+ " error(s), " + Messages.warns + " warning(s)");
	}

	/**
	 * Sets internal so that errExit throws instead of calling System.exit, then swallows that
	 * exception. internal is not reset afterwards, so later calls to main in the same JVM also
	 * throw.
	 */
	public static void run(String args[]) throws Exception {
		internal = true;
		Messages.warns = 0;
		Messages.errs = 0;
		try {
			main(args);
		} catch (SGException e) {

		}
	}

	/**
	 * A null platform means the -C report mode, which only prints statuses. Otherwise a missing
	 * license or verifier class ends the run through errExit.
	 */
	private static void checkLicense(Platform curPlatform) throws SGException {
		String feature;
	    
		if (curPlatform == null) {
			chekAllLicense();
		} else {
			try {
				// Loads the platform's verifier class by name; failing to find it is reported
				// through msg3024 like a missing native library.
				Class.forName(curPlatform.verifierClass);
				feature = ("AUTOSAROS_SG_" + Platform.getPlatformStr(curPlatform.platform)
						.toUpperCase());
				boolean lic = checkLicense(licenseFile, feature);
				// Either the platform-specific feature or the all-targets feature is enough. Using
				// |= runs both checks, so each may print its own expiry message.
				lic |= checkLicense(licenseFile, "AUTOSAROS_ALLTARGETS");
				if(!lic) {
					Messages.OutputMessage(msg201, Platform.getPlatformStr(curPlatform.platform));
					errExit();
				}
			} catch (ClassNotFoundException e) {
				Messages.OutputMessage(msg3024, e.getMessage());
				errExit();
			}
		}
	}

	/**
	 * Returns false only when License.check returns -1. A return of 0 reports msg203, and values
	 * from 1 to 30 report msg202 with the value, but both still count as licensed.
	 */
	public static boolean checkLicense(String file, String feature)
			throws SGException {
		int SYSGEN_LICENSE_EXP_REMAIN = 30;
		int res = 0;

		try {
			res = com.elnerix.tools.license.License.check(file, feature);
		} catch (UnsatisfiedLinkError e) {
			Messages.OutputMessage(msg3024, e.getMessage());
			errExit();
		}

		// A failed native load leaves res at 0 only if errExit returns, which it does not, because
		// it either throws or exits.
		if (res != -1) {
			if (res == 0) {
				Messages.OutputMessage(msg203, feature);
			} else if (res <= SYSGEN_LICENSE_EXP_REMAIN) {
				Messages.OutputMessage(msg202, feature, res);
			}
		}
		return (res != -1) ? true : false;
	}

	/**
	 * Prints a status line for the all-targets and ORTI features and for each platform in
	 * Target.platforms; it never stops the run.
	 */
	private static void chekAllLicense() {
		ModelBase.println("License file name: " + licenseFile);
		showLicenseStatus("AUTOSAROS_ALLTARGETS", License.check(licenseFile,
				"AUTOSAROS_ALLTARGETS"));
		showLicenseStatus("AUTOSAROS_ORTI",
				License.check(licenseFile, "AUTOSAROS_ORTI"));
		// iterate all platforms
		for (Platform pl : Target.platforms) {
			String namePlatform = Platform.getPlatformStr(pl.platform).toUpperCase();
			String feature = ("AUTOSAROS_SG_" + namePlatform);
			int res = License.check(licenseFile, feature);
			showLicenseStatus(feature, res);
		}
	}

	/**
	 * Any negative value counts as unsupported here, while checkLicense treats only -1 that way.
	 * Integer.MAX_VALUE is shown as permanent.
	 */
	private static void showLicenseStatus(String feature, int res) {
		if (res < 0) {
			ModelBase
					.println(String
							.format("License %s is not supported by your license", feature));
		} else if (res == Integer.MAX_VALUE) {
			ModelBase.println(String.format("License %s is permanent", feature));
		} else if (res == 0) {
			Messages.OutputMessage(msg203, feature);
		} else {
			Messages.OutputMessage(msg202, feature, res);
		}
	}

	/**
	 * Deletes the generated outputs so that a failed run leaves no partial configuration behind.
	 * It then either throws (inside run) or exits with status 1.
	 */
	private static void errExit() throws SGException {
		// Each delete targets a fixed name whether or not this run created that file; the results
		// of the deletes are ignored.
		if (cFile != null)
			new File(cFile).delete();
		if (hFile != null)
			new File(hFile).delete();
		if (ospropFile != null)
			new File(ospropFile).delete();

		if (mFilePath != null)
		{
			new File(mFilePath + File.separator + "osmemmap.h").delete();
		}

		printErrNum();
		if (internal)
			throw new SGException();
		else
			System.exit(1);
	}
}
