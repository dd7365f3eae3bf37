package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.model.Messages;
import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.gen.AutoGen;
import com.elnerix.tools.sysgen.gen.Mess;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class Generator extends Constants implements Mess{
  protected OilGenModel oilGenModel;

  /**
   * @param objectName
   * @param id
   * @return string in the form : OS_MKOBJID(<objectName>, id)
   */
  public static String mkObjId(String objectName, long id) {
    return "OS_MKOBJID("+objectName+", "+id+")";
  }

  /**
   * Generator initialization.
   * @param model is a model.
   */
  public void init(ModelExtended model) {
    oilGenModel = getOilGenModel(model);
  }

  /**
   * Generates the ORTI file when the debug level is set.
   */
  public boolean generate_ORTI(String ortiFile) throws AutoGen.SGException {
    if (oilGenModel.getDebugLevel() > 0) {
      // A missing license only reports a message and still counts as success. A debug level of
      // zero also returns true without writing anything.
      if (!AutoGen.checkLicense(AutoGen.licenseFile(), "AUTOSAROS_ORTI")) {
        Messages.OutputMessage(msg500);
        return true;
      }
      // With the old file removed, closeFile has nothing to compare against, so the ORTI file is
      // always rewritten.
      new java.io.File(ortiFile).delete();
      Target.SGWriter oOut = new Target.SGWriter(ortiFile);
      GenORTI genORTI = getGenORTI();
      genORTI.generate(oOut);
      return oOut.closeFile();
    }
    return true;
  }
  
  public boolean generate_memmap(String fileName) {
    Target.SGWriter mOut = new Target.SGWriter(fileName);
    gen_memmap(mOut);
    return mOut.closeFile();
  }

  /**
   * One of basic methods to write generate C-structures.
   */
  public void generate(
		  Target.SGWriter pOut,
		  Target.SGWriter hOut,
		  Target.SGWriter cOut) {
    // Writes the property, header and C files in that order, each to its own writer. None of the
    // writers is closed here.
    GenOsProp genOsProp = getGenOsProp();
    genOsProp.generate(pOut);
    GenCfgH genCfgH = getGenCfgH();
    genCfgH.generate(hOut);
    GenOsFile genCfgC = getGenCfgC();
    genCfgC.generate(cOut);
  }


  public static String osTickDuration(long value) {
    String res = null;
    // The value is truncated into one unit: 500 gives "500 ns", 1500 gives "1 us" and 2500000
    // gives "2 ms". Negative values give ns, and one second or more returns null.
    if (value/1000 < 1) res = value+" ns";
    else if (value/1000000L < 1) res = (value/1000)+" us";
    else if (value/1000000000 < 1) res = (value/1000000)+" ms";
    return res;
  }
  
  protected abstract OilGenModel getOilGenModel(ModelExtended model);
  protected abstract GenOsProp getGenOsProp();
  protected abstract GenCfgH getGenCfgH();
  protected abstract GenOsFile getGenCfgC();
  protected abstract GenORTI getGenORTI();
  
  protected abstract void gen_memmap(Target.SGWriter mOut); 
  protected abstract boolean generate_lcf(String file_in, String file_out) throws IOException; 
  
  /**
   * This method writes the given LCF content into the output file.
   * @param file_in
   * @param file_out
   * @param s
   * @throws FileNotFoundException
   * @throws IOException
   */
  protected void saveLcfFile(String file_in, String file_out, String s) throws FileNotFoundException, IOException {
	  File fo = new File(file_out);
    FileOutputStream out = new FileOutputStream(fo);
    // Each char is written as its low byte only.
    for(int i = 0;i < s.length();i++){
       out.write(s.charAt(i));
    }
    out.close();
  }



  /**
   * This method inserts of "newText" between "markStart" and "markEnd".
   */
  protected boolean replaceTextBlock(StringBuffer sb, String newText, String markStart, String markEnd) {
    // the start of block.
    int start = sb.indexOf(markStart);
    int end = sb.indexOf(markEnd);
    if (start == -1 || end == -1 || start > end) {
      Messages.OutputMessage(msg3130, markStart, markEnd);
      return false;
    }
    // Only the first occurrence of each marker counts, and both markers are kept. With start 10,
    // end 40 and a 5-character end marker, characters 10 to 44 are replaced.
    end += markEnd.length();
    sb.replace(start, end, markStart+ModelBase.EOL+newText+markEnd+ModelBase.EOL);
    return true;
  }

}
