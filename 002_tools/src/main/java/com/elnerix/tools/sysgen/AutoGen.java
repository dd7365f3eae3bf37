/*
 * Command-line front end of the system generator. main resets message state, fixes the locale and
 * exits with the int that run returns, which is always an ExitStatus ordinal. run first resolves
 * the current release, then parses arguments into static fields, then acts on the first mode that
 * applies: usage on empty input, version, license check, help, message list, EPC build, or read,
 * license-check, generate and optionally compare with a second configuration. All state is static;
 * the static initializer calls init once, and init must be called again before any further run in
 * the same JVM. Many exits, including the informational modes, pass through cleanup, which deletes
 * the -c, -h, -p and -m outputs.
 */
package com.elnerix.tools.sysgen;

import static com.elnerix.tools.sysgen.ExitStatus.*;
import static com.elnerix.tools.sysgen.msg.MessageBase.*;
import static com.elnerix.tools.sysgen.rel.ReleaseType.RTM;

import com.elnerix.tools.sysgen.license.License;
import com.elnerix.tools.sysgen.model.IOModel;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.parsers.epc.EpcGen;
import com.elnerix.tools.sysgen.props.PropertyName;
import com.elnerix.tools.sysgen.props.SysgenProperties;
import com.elnerix.tools.sysgen.rel.FeatureName;
import com.elnerix.tools.sysgen.rel.Release;
import com.elnerix.tools.sysgen.rel.ReleaseMeta;
import com.elnerix.tools.sysgen.rel.ReleaseMetaRepository;
import com.elnerix.tools.sysgen.util.FileUtil;
import com.elnerix.tools.sysgen.util.RunUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Vector;

public class AutoGen
{
	/**
	 * Parsed in init from the package's implementation version; stays INVALID_BLD (0) when that is
	 * absent or not an integer.
	 */
	private static int _buildNumber;
	public static String cFile; // file name for output of definitions in '.C'-format
	public static String hFile; // file name for output of definitions in '.H'-format
	public static String osPropFile; // file name for output of OsProperties
	public static String ortiFile; // file name for output of ORTI-section
	public static String mFile; // file name for output of memory map section
	public static String iocFile; // file name for output of inter-OS-application-communication
	public static String osConfFile; // input configuration-file for generation
	/**
	 * Set by -T.
	 */
	public static boolean printTimers;
	/**
	 * Set by -D and passed on to the model before the configuration is read.
	 */
	public static boolean debugMode;
	/**
	 * init sets this to true; parseCmdLine has no option for it.
	 */
	public static boolean onlyDecInts;
	/**
	 * Set true by initRelease only for the feature tested there; here it only decides whether help
	 * lists -Y.
	 */
	private static boolean _supportsMultiInstance = false;

	/**
	 * Set by -t, and also forced true by run when a -Y comparison file is given; read by others
	 * through verifyOnly().
	 */
	private static boolean _verifyOnly;
	private static boolean _printVersion; // for '-v'-option
	/**
	 * -i may be repeated; every value is split by RunUtil.splitPaths and appended, so all given
	 * paths accumulate.
	 */
	private static Vector<String> _includePath; // paths to search for dependent configuration files

	private static boolean _licenseCheck; // set to true by using '-C'-option
	/**
	 * Set by -Y; when non-null, run generates in verify-only mode and then compares against this
	 * configuration.
	 */
	public static String compConfFile = null;
	private static boolean _listMessages; // set to true by using '-X'-option
	private static boolean _displayHelp; // set to true by using '-H'-option

	/**
	 * Set by -L.
	 */
	private static String _inputLcfFile;
	/**
	 * Set by -M and returned by getOutputLctFile.
	 */
	private static String _outputLcfFile;

	private static String _licenseFile; // file name for license file
	/**
	 * Set by -g; run prints the model back as OIL text into this file after reading the
	 * configuration.
	 */
	private static String _generatedOilFile;
	/**
	 * Set by -x; run saves the model in XML form to this path.
	 */
	private static String _xmlOilFile;
	/**
	 * Set by -e; when non-null run builds this EPC file and returns without generating or checking
	 * licenses.
	 */
	private static String _xmlEpcFile;

	/**
	 * init sets this false; when true, run skips the license check before generation.
	 */
	private static boolean _disableLicenseChecking;

	/**
	 * Set by initRelease at the start of each run; printLogo and the license checks dereference
	 * it, so they need initRelease to have succeeded.
	 */
	private static Release _release = null;
	/**
	 * Obtained only in compare mode; its model holds the -Y configuration.
	 */
	private static Release _secondRelease = null;

	/**
	 * Set by -z.
	 */
	private static boolean _noEmptyDefines;
	/**
	 * Boolean.parseBoolean yields true only for the text "true" in any case, so a missing property
	 * means false.
	 */
	private static boolean _useUniqueExitCodes;

	/**
	 * Option letters are the second character of an argument and are case-sensitive: 'l' is the
	 * license file, 'L' the input linker file. These options take a value.
	 */
	public static final char OPT_OUT_C_PTH = 'c';
	public static final char OPT_OUT_EPC_PTH = 'e';
	public static final char OPT_OUT_OIL_PTH = 'g';
	public static final char OPT_OUT_HDR_PTH = 'h';
	public static final char OPT_INCL_SRCH_PTHS = 'i';
	public static final char OPT_IN_LCF_PTH = 'L';
	public static final char OPT_IN_LIC_PTH = 'l';
	public static final char OPT_OUT_LCF_PTH = 'M';
	public static final char OPT_OUT_OS_MEM_H_PTH = 'm';
	public static final char OPT_OUT_ORTI_PTH = 'o';
	public static final char OPT_OUT_OS_PROP_H_PTH = 'p';
	public static final char OPT_OUT_XML_OIL_PTH = 'x';

	/**
	 * These options take no value; any text after the letter is ignored, so "-vx" acts as "-v".
	 */
	public static final char OPT_CHECK_LIC = 'C';
	public static final char OPT_VER = 'v';
	public static final char OPT_MSGS = 'X';
	public static final char OPT_VERIF = 't';
	public static final char OPT_DBG = 'D';
	public static final char OPT_EPC_MSGS = 'E';
	public static final char OPT_HELP = 'H';
	public static final char OPT_TMRS = 'T';
	public static final char OPT_NO_EMPTY_DEF = 'z';
	public static final char OPT_JAVA_PTH = 'j';
	public static final char OPT_COMP_FILE = 'Y';

	/**
	 * Runs init once at class load, so the first run in a JVM starts from the defaults.
	 */
	static
	{
		init();
	}
	
	/**
	 * A negative result from License.checkEx means failure. 0 prints MSG203, 1 to 30 prints MSG202
	 * with the number, and larger values print nothing but still return true. For example, rc 12
	 * prints MSG202 with 12 and returns true. An UnsatisfiedLinkError prints MSG3024 and returns
	 * false.
	 */
	public static boolean checkLicense(String licFile, String feature, String version)
	{
		int rc = -1;
		try
		{
			rc = License.checkEx(licFile, feature, version);
			if (0 <= rc)
			{
				if (0 == rc)
				{
					Messages.outputMessage(MSG203, feature);
				}
				else if (30 >= rc)
				{
					Messages.outputMessage(MSG202, feature, rc);
				}
			}
		}
		catch (UnsatisfiedLinkError ule)
		{
			Messages.outputMessage(MSG3024, ule.getMessage());
			return false;
		}
		return (0 <= rc);
	}

	public static boolean isLicenseCheckingDisabled()
	{
		return _disableLicenseChecking;
	}

	public static boolean usingUniqueExitCodes()
	{
		return _useUniqueExitCodes;
	}

	/**
	 * Returns the file name supplied with the '-L'-option on commandline
	 *
	 * @return file name
	 */
	public static String getInputLcfFile()
	{
		return _inputLcfFile;
	}

	/**
	 * Null unless -l was given.
	 */
	public static String getLicenseFile()
	{
		return _licenseFile;
	}
	
	/**
	 * Returns the -M path, null when not given.
	 */
	public static String getOutputLctFile()
	{
		return _outputLcfFile;
	}

	/**
	 * Messages are reset first so a run in the same JVM starts fresh. The en-US default makes
	 * String.format output independent of the host locale. System.exit is trapped when
	 * BatchAutoGen drives this.
	 */
	public static void main(String[] args)
	{
		Messages.reset();
		Locale.setDefault(new Locale("en", "US"));
		System.exit(run(args));
	}

	public static int run(String[] args)
	{
		// The release must be resolved before parsing, because parse errors print the logo, which
		// reads _release.
		if (!initRelease())
		{
			return cleanup(FAIL1.ordinal());
		}

		if (!parseCmdLine(args))
		{
			return cleanup(FAIL3.ordinal());
		}

		// An empty command line parses without error and is reported here with the short help.
		if (0 == args.length)
		{
			printLogo(true, false);
			return cleanup(FAIL2.ordinal());
		}

		// The order of these checks sets precedence: "-v -H" prints only the version, and "-C -X"
		// only checks licenses.
		if (_printVersion)
		{
			printLogo(false, true);
			return cleanup(SUCCESS.ordinal());
		}

		if (_licenseCheck)
		{
			printLogo(false, false);
			// A null release makes checkLicense report every known release instead of checking
			// one.
			checkLicense(null);
			return cleanup(SUCCESS.ordinal());
		}

		printLogo(false, false);
		if (_displayHelp)
		{
			printHelp(true);
			return cleanup(SUCCESS.ordinal());
		}

		if (_listMessages)
		{
			Messages.printMessages();
			return cleanup(SUCCESS.ordinal());
		}

		// No positional argument was given.
		if (null == osConfFile)
		{
			Messages.outputMessage(MSG3008);
			return printRunState(FAIL4.ordinal());
		}

		IOModel model = _release.getModel();
		model.setDebugMode(debugMode);
		// The EPC path reads the configuration through EpcGen, not the model; a false result
		// returns FAIL5 directly, without run statistics.
		if (null != _xmlEpcFile)
		{
			try
			{
				return (EpcGen.buildEpcFile(osConfFile, _includePath, _xmlEpcFile)) ? SUCCESS.ordinal() : FAIL5.ordinal();
			}
			catch (SysgenException se)
			{
				Messages.outputMessage(se);
				return printRunState(FAIL6.ordinal());
			}
		}
		else
		{
			if (!model.readConfFile(new File(osConfFile), _includePath))
			{
				return printRunState(FAIL7.ordinal());
			}
			if (null != _xmlOilFile)
			{
				model.save(new File(_xmlOilFile));
			}
			if (null != _generatedOilFile)
			{
				// ps stays null if the file cannot be opened, so only the SysgenException handler
				// closes it. Errors here are reported, and generation continues.
				PrintStream ps = null;
				try
				{
					ps = new PrintStream(new File(_generatedOilFile));
					model.printOil(ps);
					ps.close();
				}
				catch (FileNotFoundException fnfe)
				{
					Messages.outputMessage(MSG3004, fnfe.getMessage());
				}
				catch (SysgenException se)
				{
					ps.close();
					Messages.outputMessage(se);
				}
			}
			// Checked after the configuration is read and dumped, and before anything is
			// generated.
			if (!_disableLicenseChecking && !checkLicense(_release.getReleaseMetadata()))
			{
				return FAIL9.ordinal();
			}
			try
			{
				
				// Comparison mode forces verify-only before the first release generates.
				if(compConfFile != null)
				{					
					_verifyOnly = true;
				}
				
				if (!_release.generate())
				{
					return printRunState(FAIL8.ordinal());
				}
				
				//..multi-instance : support the comparation of input configs
				if(compConfFile != null)
				{
					// A release without a checker cannot compare, so -Y fails here with FAIL9.
					if(_release.getCheckConf() == null)
					{
						Messages.println("Check configurations not supported for current release/platform.");
						return printRunState(FAIL9.ordinal());
					}
					
					// A failure here returns through cleanup without printing run statistics.
					if(!initSecondRelease())
					{
						return cleanup(FAIL9.ordinal());
					}
					
					//..read 2nd config file into _secondRelease's model
					if(!_secondRelease.getModel().readConfFile(new File(compConfFile), _includePath))
					{
						Messages.println("Cannot initialize second OS configuration.");
						return printRunState(FAIL9.ordinal());
					}
					
					// The checker of the first release is given the second release, whose model
					// was just filled, and then compares the two.
					_release.getCheckConf().setComp(_secondRelease);
					
					if(!_release.getCheckConf().check())
					{
						return printRunState(FAIL9.ordinal());
					}
				}
			} 
			catch (SysgenException se)
			{
				Messages.outputMessage(se);
				return printRunState(FAIL10.ordinal());
			}
		}
		// Statistics are printed on success too; only failing paths also call cleanup.
		Messages.printRunStat(osConfFile);
		return SUCCESS.ordinal();
	}

	public static boolean noEmptyDefines()
	{
		return _noEmptyDefines;
	}

	public static boolean verifyOnly()
	{
		return _verifyOnly;
	}

	/**
	 * Each known release is checked under the prefix plus its feature and its own license version.
	 * A missing license is reported only for the current release (show is true), while valid or
	 * expiring ones are reported for all. ORTI is always reported.
	 */
	private static void checkAllLicenses()
	{
		Messages.println(String.format("License file name: %s", _licenseFile));
		for (ReleaseMeta release : ReleaseMetaRepository.getReleases())
		{
			String version = release.getLicenseVersion();
			String featureCore = SysgenConstants.AUTOSAR_OS_SG_PREFIX + release.getFeature();
			showLicenseStatus(featureCore + " " + version, License.checkEx(_licenseFile,
																	featureCore,
																	version),
							  release == _release.getReleaseMetadata());
		}
		showLicenseStatus(SysgenConstants.AUTOSAR_OS_ORTI,
						  License.checkEx(_licenseFile,
										  SysgenConstants.AUTOSAR_OS_ORTI,
										  SysgenConstants.ORTI_LICENSE_VERSION),
						  true);
	}

	/**
	 * A null release checks all licenses and always returns true. Otherwise the release's own
	 * feature is tried first, then the all-targets license with version 1.0; MSG201 appears only
	 * when both fail. Each successful check may itself print MSG203 or MSG202.
	 */
	private static boolean checkLicense(ReleaseMeta release)
	{
		if (null == release)
		{
			checkAllLicenses();
			return true;
		}
		else
		{
			String featureCore = SysgenConstants.AUTOSAR_OS_SG_PREFIX + release.getFeature();
			boolean licenseFound = checkLicense(_licenseFile,
												featureCore,
												release.getLicenseVersion());
			if (!licenseFound)
			{
				licenseFound = checkLicense(_licenseFile,
											SysgenConstants.AUTOSAR_OS_ALL_TARGETS,
											SysgenConstants.ALLTARGETS_LICENSE_VERSION);
			}
			if (!licenseFound)
			{
				Messages.outputMessage(MSG201, release.getFeature());
			}
			return licenseFound;
		}
	}

	/**
	 * Deletes only the outputs named by -c, -h, -p and -m; ORTI, IOC, linker, XML and OIL files
	 * are left. File.delete returns false silently for absent files. rc is returned unchanged so
	 * callers can write return cleanup(x).
	 */
	private static int cleanup(int rc)
	{
		if (null != cFile)
		{
			new File(cFile).delete();
		}
		if (null != hFile)
		{
			new File(hFile).delete();
		}
		if (null != osPropFile)
		{
			new File(osPropFile).delete();
		}
		if (null != mFile)
		{
			new File(mFile).delete();
		}
		return rc;
	}

	/**
	 * Prints statistics for the configuration file, then deletes the outputs.
	 */
	private static int printRunState(int rc)
	{
		Messages.printRunStat(osConfFile);
		return cleanup(rc);
	}

	/**
	 * run never resets these fields, so a later run in the same JVM needs this call first, as
	 * BatchAutoGen does.
	 */
	public static void init()
	{
		_buildNumber = SysgenConstants.INVALID_BLD;
		Package pkg = AutoGen.class.getPackage();
		if ((null != pkg) && (null != pkg.getImplementationVersion()))
		{
			try
			{
				_buildNumber = Integer.parseInt(pkg.getImplementationVersion());
			}
			catch (NumberFormatException nfe)
			{
				_buildNumber = SysgenConstants.INVALID_BLD;
				// debugMode is read before it is reset below, so this message appears only when an
				// earlier run in the JVM set -D.
				if (debugMode)
				{
					Messages.outputMessage(MSG8001, pkg.getImplementationVersion());
				}
			}
		}
		cFile = null;
		hFile = null;
		osPropFile = null;
		ortiFile = null;
		mFile = null;
		iocFile = null;
		osConfFile = null;
		compConfFile = null;
		_verifyOnly = false;
		_printVersion = false;
		printTimers = false;
		debugMode = false; // show some internal information
		_includePath = new Vector<String>();
		_licenseCheck = false;
		_listMessages = false;
		_displayHelp = false;
		_inputLcfFile = null;
		_outputLcfFile = null;
		_licenseFile = null;
		_generatedOilFile = null;
		_xmlOilFile = null;
		_xmlEpcFile = null;
		_disableLicenseChecking = false;
		_release = null;
		_secondRelease = null;
		_noEmptyDefines = false;
		onlyDecInts = true;
		_useUniqueExitCodes = Boolean.parseBoolean(SysgenProperties.getInstance()
				.getProperty(PropertyName.USE_UNIQUE_EXIT_CODE));
	}

	/**
	 * On failure both the exception and MSG3002 are printed, and run returns FAIL1.
	 */
	private static boolean initRelease()
	{
		try
		{
			_release = Release.getCurrentRelease(true);
		}
		catch (SysgenException se)
		{
			Messages.outputMessage(se);
			Messages.outputMessage(MSG3002);
			return false;
		}
		
		// only the SC66734 feature offers the second configuration file option
		if ( _release.getReleaseMetadata().getFeature().equals(FeatureName.SC66734.toString()) )
		{
			_supportsMultiInstance = true;
		}
		
		return true;
	}
	
	/**
	 * Same lookup as initRelease, called only in compare mode after the first release has
	 * generated.
	 */
	private static boolean initSecondRelease()
	{
		try
		{
			_secondRelease = Release.getCurrentRelease(true);
		}
		catch (SysgenException se)
		{
			Messages.outputMessage(se);
			Messages.outputMessage(MSG3002);
			return false;
		}
		
		return true;
	}

	/**
	 * Each argument is checked by the first switch and stored by the second. Arguments that are
	 * empty or start with '-' are options; the rest are configuration files. ok becomes false once
	 * any message call returns false, and the logo is printed once, before the first error.
	 */
	private static boolean parseCmdLine(String[] args)
	{
		boolean ok = true;
		boolean firstError = true;

		// parse commandline
		for (int i = 0; i < args.length; i++)
		{
			// An empty argument counts as an option, and being shorter than 2 characters it is
			// rejected with MSG3005.
			if (args[i].isEmpty() || args[i].charAt(0) == '-')
			{
				if (2 > args[i].length())
				{
					if (firstError)
					{
						printLogo(false, false);
						firstError = false;
					}
					ok &= Messages.outputMessage(MSG3005, args[i]);
				}
				else
				{
					char flag = args[i].charAt(1);
					String str = args[i].substring(2);

					switch (flag)
					{
						case OPT_CHECK_LIC:
						case OPT_MSGS:
						case OPT_VER:
							// The test is on the total argument count, not position: "-v a b c"
							// has 4 arguments and reports MSG3.
							if (3 < args.length)
							{
								ok &= Messages.outputMessage(MSG3, flag);
							}
							break;
						case OPT_INCL_SRCH_PTHS:
						case OPT_OUT_C_PTH:
						case OPT_OUT_EPC_PTH:
						case OPT_OUT_OIL_PTH:
						case OPT_OUT_HDR_PTH:
						case OPT_IN_LCF_PTH:
						case OPT_IN_LIC_PTH:
						case OPT_OUT_LCF_PTH:
						case OPT_OUT_OS_MEM_H_PTH:
						case OPT_OUT_ORTI_PTH:
						case OPT_OUT_OS_PROP_H_PTH:
						case OPT_OUT_XML_OIL_PTH:
						case OPT_JAVA_PTH:
						case OPT_COMP_FILE:
							// The value is either attached ("-cout.c") or the next argument ("-c
							// out.c"). The next one is taken only if it is non-empty and does not
							// start with '-'. In "-i -x", "-i" gets MSG3006 and "-x" is parsed as
							// its own option. After the error, the store switch still runs with
							// the empty string.
							if (str.isEmpty())
							{
								if (((i + 1) < args.length) &&
									!args[i + 1].isEmpty() && ('-' != args[i + 1].charAt(0)))
								{
									i++;
									str = args[i];
								}
								else
								{
									if (firstError)
									{
										printLogo(false, false);
										firstError = false;
									}
									ok &= Messages.outputMessage(MSG3006, args[i]);
								}
							}
							break;
						case OPT_TMRS:
							// no parameter
							break;
						case OPT_DBG:
							// no parameter
							break;
						case OPT_EPC_MSGS:
							// no parameter
							break;
						case OPT_VERIF:
							// no parameter
							break;
						case OPT_HELP:
							// no parameter
							break;
						case OPT_NO_EMPTY_DEF:
							// no parameter
							break;
						// Unknown letters get MSG3005; the store switch below ignores them through
						// its default branch.
						default:
							if (firstError)
							{
								printLogo(false, false);
								firstError = false;
							}
							ok &= Messages.outputMessage(MSG3005, args[i]);
							break;
					}
					switch (flag)
					{
						case OPT_OUT_C_PTH:
							cFile = str;
							break;
						case OPT_COMP_FILE:
							compConfFile = str;
							break;
						case OPT_OUT_HDR_PTH:
							hFile = str;
							break;
						case OPT_OUT_OS_PROP_H_PTH:
							osPropFile = str;
							break;
						case OPT_OUT_OS_MEM_H_PTH:
							mFile = str;
							break;
						case OPT_OUT_LCF_PTH:
							_outputLcfFile = str;
							break;
						case OPT_OUT_EPC_PTH:
							_xmlEpcFile = str;
							break;
						case OPT_OUT_XML_OIL_PTH:
							_xmlOilFile = str;
							break;
						case OPT_OUT_OIL_PTH:
							_generatedOilFile = str;
							break;
						case OPT_CHECK_LIC:
							_licenseCheck = true;
							break;
						case OPT_OUT_ORTI_PTH:
							ortiFile = str;
							break;
						case OPT_IN_LIC_PTH:
							_licenseFile = str;
							break;
						case OPT_MSGS:
							_listMessages = true;
							break;
						case OPT_INCL_SRCH_PTHS:
							// Appends, so repeated -i options accumulate in command-line order.
							_includePath.addAll(RunUtil.splitPaths(str));
							break;
						case OPT_VER:
							_printVersion = true;
							break;
						case OPT_TMRS:
							printTimers = true;
							break;
						case OPT_DBG:
							debugMode = true;
							break;
						case OPT_IN_LCF_PTH:
							_inputLcfFile = str;
							break;
						case OPT_VERIF:
							_verifyOnly = true;
							break;
						case OPT_HELP:
							_displayHelp = true;
							break;
						case OPT_NO_EMPTY_DEF:
							_noEmptyDefines = true;
							break;
						default:
							break;
					}
				}
			}
			else
			{
				// The first positional argument becomes the configuration, with POSIX separators
				// converted; every later one reports MSG3007.
				if (null == osConfFile)
				{
					osConfFile = FileUtil.posixToPlatfSeparator(args[i]);
				}
				else
				{
					if (firstError)
					{
						printLogo(false, false);
						firstError = false;
					}
					ok &= Messages.outputMessage(MSG3007);
				}
			}
		}
		return ok;
	}

	/**
	 * run passes true for -H, which adds the diagnostic options; printLogo passes false for an
	 * empty command line, giving the shorter list. -Y is listed only for releases that support it.
	 */
	private static void printHelp(boolean onError)
	{
		Messages.println("Usage: sg [options] <input file>");
		Messages.println("Options:");
		Messages.println(String.format("    -%s <dir>     include path", OPT_INCL_SRCH_PTHS));
		if(_supportsMultiInstance)
		{
			Messages.println(String.format("    -%s < file>    second config file", OPT_COMP_FILE));
		}
		Messages.println(String.format("    -%s < file>    OS property file", OPT_OUT_OS_PROP_H_PTH));
		Messages.println(String.format("    -%s < file>    '.C' configuration file", OPT_OUT_C_PTH));
		Messages.println(String.format("    -%s < file>    '.H' configuration file", OPT_OUT_HDR_PTH));
		Messages.println(String.format("    -%s <dir>     directory for '%s' file", OPT_OUT_OS_MEM_H_PTH, SysgenConstants.DEF_OS_MEM_MAP_H));
		Messages.println(String.format("    -%s < file>    ORTI file", OPT_OUT_ORTI_PTH));
		Messages.println(String.format("    -%s           License check", OPT_CHECK_LIC));
		Messages.println(String.format("    -%s           Print version only. No output files generated", OPT_VER));
		Messages.println(String.format("    -%s           Verificaton only. No output files generated", OPT_VERIF));
		Messages.println(String.format("    -%s           Print information about system timers", OPT_TMRS));
		Messages.println(String.format("    -%s < file>    input linker configuration file", OPT_IN_LCF_PTH));
		Messages.println(String.format("    -%s < file>    output linker configuration file", OPT_OUT_LCF_PTH));
		Messages.println(String.format("    -%s < file>    output EPC file in xml-format", OPT_OUT_EPC_PTH));
		Messages.println(String.format("    -%s < file>    output OIL file in OIL-format", OPT_OUT_OIL_PTH));
		Messages.println(String.format("    -%s <dir>     java directory", OPT_JAVA_PTH));

		if (onError)
		{
			Messages.println(String.format("    -%s           Show this help", OPT_HELP));
			Messages.println(String.format("    -%s           Enable debug mode.", OPT_DBG));
			Messages.println(String.format("    -%s           Show EpcGen-messages on EPC file processing", OPT_EPC_MSGS));
			Messages.println(String.format("    -%s           Show possible SysGen-messages", OPT_MSGS));
			Messages.println(String.format("    -%s < file>    OIL file in xml-format generated by SysGen", OPT_OUT_XML_OIL_PTH));
		}
	}

	private static void printLogo(boolean onError, boolean verOnly)
	{
		if (verOnly)
		{
			Messages.println(String.format("System Generator for AUTOSAR OS/%s - Version %s - Build %04d",
							 _release.getReleaseMetadata().getFeature(),
							 _release.getReleaseMetadata().getReleaseVer(), _buildNumber));
		}
		else
		{
			Messages.println(String.format("System Generator for AUTOSAR OS/%s - Version %s",
							 _release.getReleaseMetadata().getFeature(), _release.getReleaseMetadata().getReleaseVer()));
		}
		printReleaseInfo();
		Messages.printBuildCopyrightCore();
		Messages.println();
		if (onError)
		{
			printHelp(false);
		}
	}

	/**
	 * Any release type other than RTM prints a not-for-production warning.
	 */
	private static void printReleaseInfo()
	{
		ReleaseMeta rm = _release.getReleaseMetadata();
		if (RTM != rm.getReleaseType())
		{
			Messages.println(String.format("%s Software - NOT FOR PRODUCTION", rm.getReleaseType().toString()));
		}
	}

	/**
	 * 0 prints MSG203; negative prints MSG3249 only when show is true; Integer.MAX_VALUE prints
	 * MSG3248; any other positive prints MSG202 with the value. Unlike the three-argument
	 * checkLicense, there is no upper limit of 30, so 90 prints MSG202 with 90.
	 */
	private static void showLicenseStatus(String feature, int expiration, boolean show)
	{
		switch (expiration)
		{
		case 0:
			Messages.outputMessage(MSG203, feature);
			break;
		default:
			if (0 > expiration)
			{
				if (show)
				{
					Messages.outputMessage(MSG3249, feature);
				}
			}
			else if (Integer.MAX_VALUE == expiration)
			{
				Messages.outputMessage(MSG3248, feature);
			}
			else
			{
				Messages.outputMessage(MSG202, feature, expiration);
			}
			break;
		}
	}
}
