/*
 * Runs the system generator over unit test cases and checks its outputs. The constructor replaces
 * the global platform table with a fixed test table. setSysgenTest or setSysgenTestEpc then
 * derives every input, sample and output path for the current case. One of the gen variants builds
 * a command line and runs AutoGen with its printer pointed at the case log, and
 * compareNoOrtiLcfError diffs each output against its sample. Because gen appends to the options
 * string, init must run before each gen call to reset it.
 */
package com.elnerix.tools.sysgen.utest;

import com.elnerix.tools.model.Model;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Platform;
import com.elnerix.tools.sysgen.target.Target;
import com.elnerix.tools.utest.UTestControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

/**
 * A unit test class for the <code>System Generator</code> tests.
 */
public class UTestSysgen extends UTestControl {

	/**
	 * init does not touch this field or inputLcf, so both keep their values across test cases
	 * unless a subclass reassigns them.
	 */
	protected String licenseDir = ".\\common";
	protected String options;
	protected String licenseDat;
	protected String inputOil;
	protected String inputLcf = ".\\common\\correct.lcf";
	protected String sampleLcf, sampleCfgH, sampleCfgC, sampleOsProp,
			sampleMemMap, sampleLog, sampleOrt;
	protected String outputLcf, outputCfgH, outputCfgC, outputOsProp,
			outputLog, outputOrt, outputMemMap;

	/**
	 * Each row follows the column header below: platform name, the number headed "f`rm peri. hwm",
	 * header definition file, prefix, the class names for defaults, calculation, verification and
	 * generation, and the support level. Several rows share a platform name and differ in the
	 * header definition file or classes. The NO_BUILD row carries "Beta" instead of Platform.RTM.
	 */
	protected static final Platform[] testPlatforms =
	  {
		//     platform       |f`rm |          reading          |         defaults              |    calculation                       |       verification                            |  generation    | Sup|
		//                    |peri.|    h-def.file  |  prefix  |  fields                       |                                      |                                              |                |level
		//                    |hwm  |                |          |                               |                                      |                                              |                |
		new Platform("AUTOSAR_MPC5600"  ,512,"unit.test.general","MPC5600","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.CalculatorMPC","mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3","mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3",Platform.RTM),
		new Platform("AUTOSAR_MPC5600"  ,512,"unit.test.mpc"    ,"MPC5600","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.CalculatorMPC","mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3","mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3",Platform.RTM),
		new Platform("AUTOSAR_MPC5554"  ,  2,"unit.test.MPC5554" ,"MPC5554","mpc.ConstantsMPC"    ,"mpc.CalculatorMPC","mpc.mpc5560.VerifierMPC5560"  ,"mpc.mpc5560.GeneratorMPC5560"  ,Platform.RTM),
		new Platform("AUTOSAR_MPC5560"  ,  4,"unit.test.MPC5560" ,"MPC5560","mpc.ConstantsMPC"    ,"mpc.CalculatorMPC","mpc.mpc5560.VerifierMPC5560"  ,"mpc.mpc5560.GeneratorMPC5560"  ,Platform.RTM),
		new Platform("AUTOSAR_MPC5660"  , 64,"unit.test.MPC5668" ,"MPC5660","mpc.mpc5560.mpc5668.ConstantsMPC5668","mpc.CalculatorMPC","mpc.mpc5560.mpc5668.VerifierMPC5668","mpc.mpc5560.mpc5668.GeneratorMPC5668",Platform.RTM),
		new Platform("AUTOSAR_MPC5660"  ,128,"unit.test.MPC5660" ,"MPC5660","mpc.mpc5560.mpc5668.ConstantsMPC5668","mpc.mpc5560.mpc5668.mpc5660.CalculatorMPC5660","mpc.mpc5560.mpc5668.mpc5660.VerifierMPC5660","mpc.mpc5560.mpc5668.mpc5660.GeneratorMPC5660",Platform.RTM),
		new Platform("AUTOSAR_MPC5510"  ,  8,"unit.test.MPC5510" ,"MPC5510","mpc.mpc5510.ConstantsMPC5510","mpc.CalculatorMPC","mpc.mpc5510.VerifierMPC5510","mpc.mpc5510.GeneratorMPC5510",Platform.RTM),
		new Platform("AUTOSAR_MPC5600"  , 32,"unit.test.MPC5600" ,"MPC5600","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.CalculatorMPC","mpc.mpc5510.mpc5600.VerifierMPC5600","mpc.mpc5510.mpc5600.GeneratorMPC5600",Platform.RTM),
		new Platform("AUTOSAR_MPC5600"  ,512,"unit.test.MPC5600v3","MPC5600","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.CalculatorMPC","mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3","mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3",Platform.RTM),
		new Platform("AUTOSAR_MPC56xxL" ,256,"unit.test.MPC56xxL","MPC56xxL","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.CalculatorMPC","mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3","mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3",Platform.RTM),
		new Platform("AUTOSAR_S12X"     ,  1,"unit.test.S12X"   ,"S12XE","s12x.ConstantsS12X"      ,"s12x.CalculatorS12X","s12x.VerifierS12X"     ,"s12x.GeneratorS12X"     ,Platform.RTM),
		new Platform("AUTOSAR_MPC5630"  , 16,"unit.test.MPC5633" ,"MPC5630","mpc.ConstantsMPC"    ,"mpc.CalculatorMPC","mpc.mpc5560.mpc5633.VerifierMPC5633"  ,"mpc.mpc5560.mpc5633.GeneratorMPC5633"  ,Platform.RTM),
		new Platform("AUTOSAR_MPC56xxAM",1024,"unit.test.MPC56xxAMv3" ,"MPC56xxAM","mpc.ConstantsMPC"    ,"mpc.CalculatorMPC","mpc.mpc5560.mpc56xxAMv3.VerifierMPC56xxAMv3"  ,"mpc.mpc5560.mpc56xxAMv3.GeneratorMPC56xxAMv3"  ,Platform.RTM),
		new Platform("AUTOSAR_MPC5660"  ,128,"unit.test.MPC5660v4" ,"MPC5660","mpc.mpc5560.mpc5668.ConstantsMPC5668","mpc.mpc5560.mpc5668.mpc5660v4.CalculatorMPC5660","mpc.mpc5560.mpc5668.mpc5660v4.VerifierMPC5660" ,"mpc.mpc5560.mpc5668.mpc5660v4.GeneratorMPC5660" ,Platform.RTM),
		new Platform("AUTOSAR_NO_BUILD"    ,128,"no_build" ,"NO_BUILD","mpc.mpc5560.mpc5668.ConstantsMPC5668","mpc.mpc5560.mpc5668.mpc5660v4.CalculatorMPC5660","mpc.mpc5560.mpc5668.mpc5660v4.VerifierMPC5660" ,"mpc.mpc5560.mpc5668.mpc5660v4.GeneratorMPC5660" ,"Beta"),
		new Platform("AUTOSAR_MPC56xxL" ,2048,"unit.test.MPC56xxLv4","MPC56xxL","mpc.mpc5510.mpc5600.ConstantsMPC5600","mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.CalculatorMPC5600v4","mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.VerifierMPC5600v4","mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.GeneratorMPC5600v4",Platform.RTM),
	  };

/**
 * Installs the test platforms.
 */
public UTestSysgen() {
	// Target.platforms is static, so constructing this class replaces the platform table for every
	// later user of Target in the same JVM.
	Target.platforms =  testPlatforms;
}

/**
 * Sets the test suite.
 * @param suiteName the name of the test suite
 */
public void setTestSuite(String suiteName) {
	super.setTestSuite(suiteName);
	// The properties file comes from commonDir and setProperties applies it; restore reverts the
	// change through restoreProperties.
	propertyTest = commonDir + "\\model.properties";
	setProperties();
}

/**
 * Makes all outputs.
 */
public void gen()		{ gen( true, true, true );  }

/*
 * Makes all outputs except LCF.
 */
public void genNoLcf() { gen( true, true, false ); }

/*
 * Makes the system configuration outputs without Or-Ti and LCF.
 */
public void genNoOrtiNoLcf() { gen( true, false, false ); }

/**
 * Makes all outputs except Or-Ti.
 */
public void genNoOrti() { gen( true, false, true ); }
/**
 * Makes nothing.
 */
public void noGen()		{ gen( false, false, false );}

/**
 * Runs the generator with the selected outputs, logging into the output log file.
 */
private void gen( boolean gener, boolean orti, boolean lcf ) {
	// Each flag has its path attached without a space, and every part ends in a space so the split
	// below yields one argument per part. licenseDat carries its own trailing space, so
	// "-l.\common\license.dat" and the input file become two arguments. With the defaults,
	// genNoOrti produces "-l.\common\license.dat <input> -c<c> -h<hdr> -p<h>
	// -L.\common\correct.lcf -M<lcf> ".
	options += ( gener ?  ( "-l" + licenseDir + licenseDat +  inputOil
							+ " " + "-c" + outputCfgC + " "
							+ "-h" + outputCfgH + " "
							+ "-p" + outputOsProp + " " ) : "" );
	options += ( orti ? "-o" + outputOrt + " " : "" );
	options += ( ( lcf ? "-L" + inputLcf + " " + "-M" + outputLcf + " " : "" ) );

	// After init, noGen leaves options empty, so AutoGen.run receives null instead of an array.
	String[] args = null;
	if ( options.length() > 0 ) {
		args = options.split( " " );
	}
	File logFile = new File( outputLog );
	try {
		// Everything Model prints during the run goes to the case log, which the PrintStream
		// creates or truncates first.
		Model.setPrinter( new PrintStream( logFile ) );
		AutoGen.run( args );
		// Dropping the invocation banner lets the log be compared against sampleLog or against the
		// single no-error line.
		removeInvocationMessage( logFile );
	} catch ( Exception e ) {
		e.printStackTrace();
		// Any exception from opening the log or running the generator prints its stack trace and
		// fails the test as an Error.
		throw new Error( e );
	}
}

/**
 * Compares LOG.
 */
public boolean compareLog() {
	return showDiffFiles( sampleLog, outputLog );
}

/**
 * Returns true only when all seven checks pass. Every check runs before the combined test, so each
 * differing file is reported instead of stopping at the first one. The memory map output is
 * compared on every call.
 */
public boolean compareNoOrtiLcfError( boolean noOrt, boolean noLcf, boolean noError ) {
	boolean compCfgH = showDiffFiles( sampleCfgH, outputCfgH );
	boolean compCfgC = showDiffFiles( sampleCfgC, outputCfgC );
	boolean compOsProp = showDiffFiles( sampleOsProp, outputOsProp );
	boolean compMemMap = showDiffFiles( sampleMemMap, outputMemMap );
	// When noOrt is set, the ORT check passes only if no ORT output file exists; compLcf applies
	// the same rule to the LCF.
	boolean compOrt = ( noOrt ? !(new File(outputOrt)).isFile() : showDiffFiles( sampleOrt, outputOrt ) );
	boolean compLcf = ( noLcf ? !(new File(outputLcf)).isFile() : showDiffFiles( sampleLcf, outputLcf ) );
	// noError replaces the sample comparison with a check that the log holds exactly the
	// zero-error summary line.
	boolean compLog = ( noError ? isNoError() : compareLog() );
	if ( compCfgH && compCfgC && compOsProp && compMemMap && compOrt && compLcf && compLog ) {
		return true;
	} else {
		return false;
	}
}

/**
 * Restore modified properties.
 */
public void restore() {
	restoreProperties();
}

/**
 * Initializes the test.
 * @param inCaseName the test name
 */
public void setSysgenTest(String inCaseName) {
	setTest(inCaseName);
	init( ".oil" );
}

/**
 * Initializes the test.
 * @param inCaseName the test name
 */
public void setSysgenTestEpc(String inCaseName) {
	setTest(inCaseName);
	// The only difference from setSysgenTest is the input extension; every sample and output name
	// stays the same.
	init( ".epc" );
}

/**
 * Initializes the file names of the test.
 * @param ext the extension of the input file
 */
private void init( String ext ) {

	// gen appends to options, so without this reset a later gen call would also pass the arguments
	// of an earlier one.
	options = "";
	licenseDat = "\\license.dat ";
	inputOil = caseInput + ext;

	// Samples sit beside the case input and outputs beside the case output, sharing the base name
	// and differing by extension: .hdr for the configuration header, .c for the configuration
	// source, .h for the OS properties.
	sampleLcf = caseInput + ".lcf";
	sampleCfgH = caseInput + ".hdr";
	sampleCfgC = caseInput + ".c";
	sampleOsProp = caseInput + ".h";
	// The memory map file is one per directory rather than per case: caseDir holds the sample and
	// outputDir the output.
	sampleMemMap = caseDir + "\\osmemmap.h";
	sampleOrt = caseInput + ".ort";
	sampleLog = caseInput + ".log";

	outputLcf = caseOutput + ".lcf";
	outputCfgH = caseOutput + ".hdr";
	outputCfgC = caseOutput + ".c";
	outputOsProp = caseOutput + ".h";
	outputMemMap = outputDir + "\\osmemmap.h";
	outputOrt = caseOutput + ".ort";
	outputLog = caseOutput + ".log";
}

private boolean isNoError() {
	// Example: with inputOil "t\case1.oil", the trimmed log must read exactly "t\case1.oil - 0
	// error(s), 0 warning(s)". Any extra message fails the check, while surrounding whitespace
	// such as the final newline is ignored.
	String noError = inputOil + " - 0 error(s), 0 warning(s)";
	String logFile = readFile( new File( outputLog ) ).trim();
	boolean res = logFile.equals( noError );
	if ( !res ) {
		System.out.println( "Error: wrong log file: " + outputLog );
	}
	return res;
}

/**
 * Rewrites logFile in place, removing every line that contains "System Generator for" and keeping
 * the other lines in order.
 */
private void removeInvocationMessage( File logFile ) {
	try {
		List<String> buf = new LinkedList<String>();
		try {
			FileInputStream inputStream = new FileInputStream( logFile );
			BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) );
			String curLine;
			while ( (curLine = reader.readLine()) != null ) {
				// A line is dropped wherever the banner text appears in it, not only at its start.
				if ( curLine.indexOf( "System Generator for" ) < 0 ) {
					buf.add( curLine );
				}
			}
			inputStream.close();
			// The input stream is closed before the PrintWriter truncates and rewrites the same
			// file.
			PrintWriter res = new PrintWriter( logFile );
			for ( String line : buf ) {
				res.println( line );
			}
			res.close();
		} catch ( Exception e ) {
			// An Error is not an Exception, so the outer catch does not intercept it. A read or
			// write failure therefore also escapes gen, whose catch handles only Exception.
			throw new Error( e.getMessage() );
		}
	} catch ( Exception e ) {
		e.printStackTrace();
	}
}

}
