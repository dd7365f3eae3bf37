/*
 * Selects the platform whose build matches the OSVersion property, loads its constants,
 * calculator, verifier and generator classes by reflection, and drives generation. init must
 * succeed before generate. generate calculates automatic values, verifies, calculates extended
 * values and then, unless only verification is asked for, writes the properties, header and C
 * files, the memory map, an optional linker file and ORTI output. All output goes through
 * SGWriter, which buffers text in memory and rewrites a file only when its content changed.
 */
package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelProperties;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Mess;
import com.elnerix.tools.sysgen.gen.Platform;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Target implements Mess{
  ModelExtended model;
  Verifier verifier;
  Calculator calc;
  Generator gen;

  // Supported platforms.
  public static Platform[] platforms = { new Platform(
      "AUTOSAR_MPC5554", 2, "2.0.4", "MPC5554",
      "mpc.ConstantsMPC", 
      "mpc.CalculatorMPC", 
      "mpc.mpc5560.VerifierMPC5560", 
      "mpc.mpc5560.GeneratorMPC5560", "EAR"),

      new Platform(
          "AUTOSAR_MPC5560", 4, "2.1.23", "MPC5560",
          "mpc.ConstantsMPC",
          "mpc.CalculatorMPC", 
          "mpc.mpc5560.VerifierMPC5560",
          "mpc.mpc5560.GeneratorMPC5560", Platform.RTM),
      
      new Platform(
          "AUTOSAR_MPC5660", 64, "2.1.32", "MPC5660",
          "mpc.mpc5560.mpc5668.ConstantsMPC5668",
          "mpc.CalculatorMPC", 
          "mpc.mpc5560.mpc5668.VerifierMPC5668",
          "mpc.mpc5560.mpc5668.GeneratorMPC5668", Platform.RTM),
          
      new Platform(
          "AUTOSAR_MPC5660", 128, "4.0.28", "MPC5660",
          "mpc.mpc5560.mpc5668.ConstantsMPC5668",
          "mpc.mpc5560.mpc5668.mpc5660v4.CalculatorMPC5660", 
          "mpc.mpc5560.mpc5668.mpc5660v4.VerifierMPC5660",
          "mpc.mpc5560.mpc5668.mpc5660v4.GeneratorMPC5660", "EAR"),
      
      new Platform(
           "AUTOSAR_MPC5510", 8, "2.1.34", "MPC5510",
           "mpc.mpc5510.ConstantsMPC5510",
           "mpc.CalculatorMPC", 
           "mpc.mpc5510.VerifierMPC5510",
           "mpc.mpc5510.GeneratorMPC5510", Platform.RTM),
           
      new Platform(
           "AUTOSAR_MPC5600", 32, "2.1.24", "MPC5600",
           "mpc.mpc5510.mpc5600.ConstantsMPC5600",
           "mpc.CalculatorMPC", 
           "mpc.mpc5510.mpc5600.VerifierMPC5600",
           "mpc.mpc5510.mpc5600.GeneratorMPC5600", Platform.RTM),
      
      new Platform(
           "AUTOSAR_MPC5600", 512, "3.0.27", "MPC5600",
           "mpc.mpc5510.mpc5600.ConstantsMPC5600",
           "mpc.CalculatorMPC", 
           "mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3",
           "mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3", "Beta"),
           
      new Platform(
           "AUTOSAR_MPC56xxL", 256, "3.0.33", "MPC56xxL",
            "mpc.mpc5510.mpc5600.ConstantsMPC5600",
            "mpc.CalculatorMPC", 
            "mpc.mpc5510.mpc5600.mpc5600v3.VerifierMPC5600v3",
            "mpc.mpc5510.mpc5600.mpc5600v3.GeneratorMPC5600v3", "Beta"),
             
      new Platform(
           "AUTOSAR_S12X", 1, "3.0.26", "S12XE",
           "s12x.ConstantsS12X",
           "s12x.CalculatorS12X", 
           "s12x.VerifierS12X",
           "s12x.GeneratorS12X", "EAR"),
           
      new Platform(
            "AUTOSAR_MPC5630", 16, "2.1.20", "MPC5630",
            "mpc.ConstantsMPC", 
            "mpc.CalculatorMPC", 
            "mpc.mpc5560.mpc5633.VerifierMPC5633", 
            "mpc.mpc5560.mpc5633.GeneratorMPC5633", "Beta"),
      
      new Platform(
            "AUTOSAR_MPC56xxAM", 1024, "3.0.35", "MPC56xxAM",
            "mpc.ConstantsMPC", 
            "mpc.CalculatorMPC", 
            "mpc.mpc5560.mpc56xxAMv3.VerifierMPC56xxAMv3", 
            "mpc.mpc5560.mpc56xxAMv3.GeneratorMPC56xxAMv3", Platform.RTM),
      
      new Platform(
            "AUTOSAR_MPC56xxL", 2048, "3.0.xx", "MPC56xxL",
            "mpc.mpc5510.mpc5600.ConstantsMPC5600",
            "mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.CalculatorMPC5600v4", 
            "mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.VerifierMPC5600v4", 
            "mpc.mpc5510.mpc5600.mpc5600v3.mpc5600v4.GeneratorMPC5600v4", "EAR"),
            
            };

  /**
   * Set by init; it stays null until then, or when no platform matches.
   */
  private Platform curPlatform = null;

  /**
   * OS generator initialization.
   * @param model
   * @return true, if initialization was succeeded.
   */
  public boolean init(ModelExtended model) {
    this.model = model;
    curPlatform = getSupportedPlatform();
    String implName = model.getImplName();
    // Fails when no platform matched, or when the model names an implementation other than the
    // platform's; a model with a null implementation name is accepted. && binds tighter than ||,
    // so a null curPlatform is caught before its field is read.
    if (curPlatform == null || implName != null && !curPlatform.implName.equals(implName)) {
      Messages.OutputMessage(msg3002);
      return false;
  }
    try {
      // Constants is instantiated only so that its init side effect runs; the instance is not
      // kept.
      Constants cp = (Constants)Class.forName(curPlatform.constClass).newInstance();
      cp.init();
    calc = (Calculator)Class.forName(curPlatform.calculatorClass).newInstance();
    verifier = (Verifier)Class.forName(curPlatform.verifierClass).newInstance();
    gen = (Generator)Class.forName(curPlatform.generatorClass).newInstance();
    }
    catch (Exception e) {
      // Any reflective failure (missing class, failed cast, constructor error) makes init return
      // false; fields assigned before the failure keep their values.
      e.printStackTrace();
      return false;
    }
    return true;
  }
  
  /**
   * @return OS version (read from the model.properties).
   */
  private static String getVersion() {
    String version = null;
    try {
      ModelProperties prop = new ModelProperties();
      // Returns null when the property is missing or the properties file cannot be read, and
      // callers treat null as no matching platform.
      version = prop.getProperty("OSVersion");
    }
    catch (IOException e) {
      Messages.OutputMessage(msg3008, "model.properties");
    }
    return version;
  }

  /**
   * @return current platform.
   */
  public Platform getCurPlatform() {
    return curPlatform;
  }

  /**
   * @return the supported platform that corresponds to the version of model.properties
   */
  public static Platform getSupportedPlatform() {
    String version = getVersion();
    if (version != null)
    {
      version = version.trim();
      // Entries are scanned in table order and the first whose build equals the trimmed version
      // wins, so order decides between entries with the same build.
      for (Platform curPlatform : platforms) {
        try {
          if (!version.equals(curPlatform.build)) {
            continue;
          }
          // Instantiating the verifier checks that the platform's classes load; on failure the
          // stack trace is printed and the scan moves on, which yields null when no other entry
          // has that build.
          Class.forName(curPlatform.verifierClass).newInstance();
          return curPlatform;
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Generates OS's sources.
   */
  public boolean generate() throws AutoGen.SGException {
    // Calculation of automatic values must come before verification and extended values after it;
    // any false result stops generation before a writer is created.
    calc.init(model);  // set link to the model.
    if (!calc.generateAUTO()) return false;
    verifier.init(model); // set link to the model.
    if (!verifier.verify()) return false;
    if (!calc.generateExtended()) return false;
    // check verify mode only.
    if (AutoGen.verifyOnly)
      return true;
    // These writers are only in-memory buffers, and no file is touched until closeFile runs in the
    // finally block.
    SGWriter cOut = new SGWriter(AutoGen.cFile);
    SGWriter hOut = new SGWriter(AutoGen.hFile);
    SGWriter pOut = new SGWriter(AutoGen.ospropFile);
    boolean result = true;
    try {
      gen.init(model); // set link to the model.
      gen.generate(pOut, hOut, cOut);
      
      // generate memory mapping file
      result &= gen.generate_memmap(AutoGen.mFilePath + java.io.File.separator + "osmemmap.h");
      
      // The linker file is produced only when an input LCF is configured. A false result or an
      // IOException returns false at once, yet the finally block still flushes the three main
      // files.
      if (AutoGen.getLcfInFile() != null) {
        try {
          if(!gen.generate_lcf(AutoGen.getLcfInFile(), AutoGen.getLcfOutFile())) { 
            return false;
          }
        }
        catch (IOException e) {
          Messages.OutputMessage(msg3001, e.getMessage());
          return false;
        }
      }
      result &= gen.generate_ORTI(AutoGen.ortiFile);
    } finally {
      // &= does not short-circuit, so every closeFile runs even after an earlier false, and every
      // buffer is flushed.
      result &= cOut.closeFile();
      result &= hOut.closeFile();
      result &= pOut.closeFile();
    }
    return result;
  }
  
   /**
    * A PrintWriter onto a StringWriter that remembers its target path; its text reaches disk only
    * through closeFile.
    */
   public static class SGWriter extends PrintWriter {
     private String fileName;

		public SGWriter(String name)
		{
			super(new StringWriter());
			fileName = name;
		}
		
		// Writes the buffered text to the file only when it differs from the file's current content.
		public boolean closeFile()
		{
			// The StringWriter is captured before close because its contents stay readable after
			// closing.
			java.io.Writer sw = this.out;
			super.close();
			String s = sw.toString();
			try {
				FileInputStream in = new FileInputStream(fileName);
				int fsize = in.available();
				byte[] fileData = new byte[fsize];
				in.read(fileData);
				in.close();
				// The existing file is decoded with the platform default charset before the
				// comparison.
				String strFileData = new String(fileData);
				// When the content is identical the file is left untouched, so its modification
				// time does not change.
				if (strFileData.equals(s))
				{
					return true;
				}
			} catch (FileNotFoundException e) {
				
			} catch (IOException e) {
				
			}
			// A missing or unreadable file falls through to here and is written out in full.
			PrintWriter out;
			try {
				out = new PrintWriter(fileName);
			} catch (FileNotFoundException e) {
				// Only a failure to open the file for writing is reported, and it returns false.
				Messages.OutputMessage(Target.msg3004, e.getMessage());
				return false;
			}
			out.write(s);
			out.close();
			return true;
		}

	}
   
   /**
    * Drops the last dot-separated part of the matching build: 2.1.23 gives 2.1 and 3.0.xx gives
    * 3.0, while a build with no dot is returned whole.
    */
   public static String getCurVersion() {
     String build = getSupportedPlatform().build;
     int last = build.lastIndexOf(".");
     return build.substring(0, last>=0?last:build.length());
   }
}
