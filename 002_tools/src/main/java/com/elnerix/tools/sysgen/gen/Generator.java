package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.AutoGen;
import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.stddef.StdDefMan;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class handles generation, with different target languages handled by it's
 * derived classes.
 * 
 */
public abstract class Generator {

  /** The model of the Oil file, after verification. */
  protected CachedModel oilGenModel;

  /**
   * Initialises the object.
   * 
   * @param model the model of the Oil file
   */
  public void init(final CachedModel model) {
    oilGenModel = model;
  }

  /**
   * Sets the paths of the generated files from the path of the Oil file and the and general
   * options.
   */
  private void setDefaultPaths() {
    if (null != AutoGen.osConfFile) {

      String path = FileUtil.getFilePath(new File(AutoGen.osConfFile).getAbsoluteFile()
          .getParentFile());

      if (null == AutoGen.osPropFile) {
        // ok not name supplied - set default path for the Os_prop.h file.
        AutoGen.osPropFile = path + File.separator + "Os_prop.h";
        Messages.outputMessage(MessageBase.MSG755, AutoGen.osPropFile);
      }

      if (null == AutoGen.hFile) {
        // ok not name supplied - set default path for the Os_cfg.h file.
        AutoGen.hFile = path + File.separator + "Os_cfg.h";
        Messages.outputMessage(MessageBase.MSG756, AutoGen.hFile);
      }

      if (null == AutoGen.cFile) {
        // ok not name supplied - set default path for the Os_cfg.c file.
        AutoGen.cFile = path + File.separator + "Os_cfg.c";
        Messages.outputMessage(MessageBase.MSG757, AutoGen.cFile);
      }

      // By default, the memory map is generated in the directory of Os_prop.h,
      // or the directory specified on the command line, if any.
      if (null == AutoGen.mFile) {
        // This runs after the Os_prop.h default has been set, so a missing memory map path falls
        // back to the final Os_prop.h directory.
        AutoGen.mFile =
            FileUtil.getFilePath(new File(AutoGen.osPropFile).getAbsoluteFile().getParentFile());
      }
      else {
        // A path given on the command line is reduced to its directory by getFilePath, then the
        // fixed file name is appended below.
        AutoGen.mFile = FileUtil.getFilePath(new File(AutoGen.mFile));
      }
      AutoGen.mFile += File.separator + "Os_memmap.h";

      // By default, the IOC header file is generated in the directory of Os_prop.h.
      if (null == AutoGen.iocFile) {
        AutoGen.iocFile =
            FileUtil.getFilePath(new File(AutoGen.osPropFile).getAbsoluteFile().getParentFile())
                + File.separator + "Ioc.h";
      }
      // By default, the ORTI file is generated in the directory of osconf
      if (null == AutoGen.ortiFile) {
        AutoGen.ortiFile =
            FileUtil.stripPathExtension(FileUtil.getFilePath(new File(AutoGen.osConfFile)))
                + ".ort";
        // The ORTI default is reported only when the Oil file requests debugging, because
        // otherwise no ORTI file is written.
        if (oilGenModel.getDebugLevel() != 0) {
          Messages.outputMessage(oilGenModel, oilGenModel.getOs(), "DEBUG_LEVEL",
              MessageBase.MSG758, AutoGen.ortiFile);
        }
      }
    }
  }

  /**
   * Performs generation of the files known to the generator.
   * 
   * @return true if successful
   * @throws SysgenException on error
   */
  public final boolean generate() throws SysgenException {

    boolean b = true;

    // Defaults must be filled in before any writer is opened, since the writers below take these
    // paths. If no Oil file path is set, no defaults are applied.
    setDefaultPaths();

    // Only the three files written between startInterfering and endInterfering receive the
    // StdDefMan output. The memory map, IOC and linker files are written after that window closes.
    StdDefMan.startInterfering(oilGenModel);
    try {
      SgWriter osPropWriter = SgWriter.getInstance(AutoGen.osPropFile);
      StdDefMan.genOSProp(osPropWriter);
      getGenOsProp().generate(osPropWriter);
      // The right-hand side of &= is always evaluated, so a failed close does not stop the later
      // files from being written.
      b &= osPropWriter.closeFile();

      SgWriter cfgHWriter = SgWriter.getInstance(AutoGen.hFile);
      StdDefMan.genCfgH(cfgHWriter);
      getGenCfgH().generate(cfgHWriter);
      b &= cfgHWriter.closeFile();

      SgWriter cfgCWriter = SgWriter.getInstance(AutoGen.cFile);
      StdDefMan.genCfgC(cfgCWriter);
      getGenCfgC().generate(cfgCWriter);
      b &= cfgCWriter.closeFile();
    }
    finally {
      StdDefMan.endInterfering();
    }

    // A single & makes both the memory map and the IOC header run, even if the first returns
    // false.
    b &= genMemMap(AutoGen.mFile) & genIoc(AutoGen.iocFile);

    if (null != AutoGen.getInputLcfFile()) {
      try {
        b &= generateLcf(AutoGen.getInputLcfFile(), AutoGen.getOutputLctFile());
      }
      catch (IOException e) {
        // A failure to read or write the linker file is reported as a message, and that message's
        // result decides b.
        b &= Messages.outputMessage(MessageBase.MSG3001, e.getMessage());
      }
    }

    // ORTI is written only when every earlier step succeeded.
    if (b) {
      b &= genOrti(AutoGen.ortiFile);
    }
    return b;
  }

  /**
   * Generates the ORTI file according to options. When the debug level in the Oil file is set to
   * DEBUG_LEVEL_NONE, the ORTI file is not generated. Otherwise it's content depends on the content
   * of the input file.
   * 
   * @param genORTI the ORTI file.
   * @return always true.
   * @throws SysgenException on error
   */
  public final boolean genOrti(final String genORTI) throws SysgenException {

    if (oilGenModel.getDebugLevel() > 0) {
      // A refused licence only produces a message. The method still returns true, so generate()
      // does not fail.
      if (AutoGen.checkLicense(AutoGen.getLicenseFile(), "AUTOSAROS_ORTI", "2.0")) {
        // delete the previous ORTI file before regenerating it
        (new File(genORTI)).delete();
        // Writer is instantiated first, generator at second place
        // This is done in order to have an instance of the writer
        // inside the generator
        SgWriter ortiWriter = SgWriter.getInstance(genORTI);
        getGenORTI().generate(ortiWriter);
        ortiWriter.closeFile();
      }
      else {
        Messages.outputMessage(MessageBase.MSG500);
      }
    }

    // Always true, so the ORTI step never changes the result of generate().
    return true;
  }

  /**
   * Generates the Ioc files and header.
   * 
   * @return BOOL_TRUE if the file was generated.
   * @throws SysgenException on error
   */
  public final boolean genIoc(final String iocFile) throws SysgenException {
    boolean b = true;

    // Generate the file only if there is at least one IOC in the oil file.
    if (oilGenModel.getIocs().size() > 0) {
      SgWriter memMapWriter = SgWriter.getInstance(iocFile);
      GenIocH ioch = new GenIocH(oilGenModel);
      ioch.generate(memMapWriter);
      memMapWriter.closeFile();
    }

    return b;
  }

  /**
   * Generates the memory mapping file.
   * 
   * @return true if the file was generated.
   * @throws SysgenException on error
   */
  public final boolean genMemMap(final String memFile) throws SysgenException {
    SgWriter memMapWriter = SgWriter.getInstance(memFile);
    genMemMap(memMapWriter);
    memMapWriter.closeFile();
    return true;
  }

  protected final StringBuffer readInputLcf(final String inputLctFile) throws IOException {
    // Scan input file into string
    StringBuffer strBuff = new StringBuffer();
    File file = new File(inputLctFile);
    FileInputStream fileInputStream = new FileInputStream(file);
    // Each byte read becomes one char of the same value. saveLcfFile writes the low byte of each
    // char back out, so byte values survive the round trip.
    while (fileInputStream.available() > 0) {
      strBuff.append((char) fileInputStream.read());
    }
    // Close read stream
    fileInputStream.close();
    return strBuff;
  }

  /**
   * Tries to find text block in string and replaces it with newContent.
   * 
   * @param strBuff - buffer in which search is performed
   * @param newContent - content that will be placed in found block
   * @param beginMarker - text marking beginning of the block
   * @param endMarker - text marking end of the block
   */
  protected final boolean replaceTextBlock(final StringBuffer strBuff, final String newContent,
      final String beginMarker, final String endMarker) {

    int beginPos = strBuff.indexOf(beginMarker);
    int endPos = strBuff.indexOf(endMarker);
    // Only the first occurrence of each marker is used. The begin marker must not come after the
    // end marker. Both markers are rewritten, each followed by EOL, and everything between them is
    // discarded.
    if (beginPos != -1 && endPos != -1 && beginPos <= endPos) {
      strBuff.replace(beginPos, endPos + endMarker.length(), beginMarker + Messages.EOL
          + newContent + endMarker + Messages.EOL);
      return true;
    }
    return Messages
        .outputMessage(MessageBase.MSG3130, beginMarker, endMarker);
  }

  protected final void saveLcfFile(final String inputLctFile, final String outputLcfFile,
      final String lctFileContent) throws FileNotFoundException, IOException {
    // Write to file
    File outFile = new File(outputLcfFile);
    FileOutputStream fileOuputStream = new FileOutputStream(outFile);
    // FileOutputStream.write(int) keeps only the low 8 bits of each char.
    for (int i = 0; i < lctFileContent.length(); i++) {
      fileOuputStream.write(lctFileContent.charAt(i));
    }
    fileOuputStream.flush();
    fileOuputStream.close();
  }

  protected abstract void genMemMap(SgWriter writer) throws SysgenException;

  protected abstract boolean generateLcf(String inputLctFile, String outputLcfFile)
      throws IOException;

  protected abstract GenCfgH getGenCfgH();

  protected abstract GenORTI getGenORTI() throws SysgenException;

  protected abstract GenOsProp getGenOsProp();

  protected abstract GenOsFile getGenCfgC() throws SysgenException;

  public abstract CachedModel getOilGenModel() throws ModelException;
}
