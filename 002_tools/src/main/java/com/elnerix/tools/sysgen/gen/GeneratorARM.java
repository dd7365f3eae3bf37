package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.msg.MessageBase;
import com.elnerix.tools.sysgen.msg.Messages;
import com.elnerix.tools.sysgen.verif.VerifierARM;

import java.io.IOException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Subclass of the generator class for ARM processors.
 * 
 */
public abstract class GeneratorARM extends Generator {
  private static final String REGEX_DETECT_COMPILER = "\\s(\\w+)(?=\\slinker)";
  private static final Pattern compilerPattern = Pattern.compile(REGEX_DETECT_COMPILER,
      Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
  private static final String REGEX_DETECT_ARMCC = "^#!(\\s)*armcc(\\s)*-E(\\s)*";
  private static final Pattern armccPattern = Pattern.compile(REGEX_DETECT_ARMCC,
      Pattern.MULTILINE);
  private static final String END_OF_LINE = "\n";
  private static final String GHS = "GHS";
  private static final String GCC = "GCC";
  private static final String DS5 = "DS5";
  private static final String IAR = "IAR";
  private static final String RAM_BEGIN = "/* Begin of the RAM area";
  private static final String FOR_APPS = " for applications";
  private static final String DO_NOT_EDIT =
      ". Do not edit or delete this comment: it is used by the SysGen";
  private static final String[] CORE_DEP = new String[] {
      "", " of the second core"
  };
  private static final String RAM_END = "/* End of the RAM area";
  private static final String ERROR_MSG_COMPILER1 =
      "Unrecognised linker defined in linker file, found : ";
  private static final String ERROR_MSG_COMPILER2 = " , expecting one of: " + GHS + ", " + GCC
      + ", " + DS5;
  private static final String ERROR_LINKER_MISSING = "No linker section defined in linker file";

  private String createCompilerStr(final StringBuffer inputLcf) throws IOException {
    boolean isGHSLinker = false;
    boolean isGCCLinker = false;
    boolean isDS5Linker = false;
    boolean isIARLinker = false;
    Matcher compilerMatcher = null;
    compilerMatcher = compilerPattern.matcher(inputLcf);
    String linker;
    if (compilerMatcher.find()) {
      linker = compilerMatcher.group(1).trim();
      if (linker.equalsIgnoreCase(GHS)) {
        isGHSLinker = true;
      }
      else if (linker.equalsIgnoreCase(GCC)) {
        isGCCLinker = true;
      }
      else if (linker.equalsIgnoreCase(DS5)) {
        isDS5Linker = true;
      }
      else if (linker.equalsIgnoreCase(IAR)) {
        isIARLinker = true;
      }
    }
    else {
      throw new IOException(ERROR_LINKER_MISSING);
    }

    // Create String that needs to be concat after "/* Begin of the RAM area for applications"
    String compiler;
    if (isGHSLinker) {
      compiler = GHS;
    }
    else if (isGCCLinker) {
      compiler = GCC;
    }
    else if (isDS5Linker) {
      compiler = DS5;
    }
    else if (isIARLinker) {
      compiler = IAR;
    }
    else {
      throw new IOException(ERROR_MSG_COMPILER1 + linker + ERROR_MSG_COMPILER2);
    }
    return compiler;
  }

  private String getStringFormatForCompiler(final String compilerName) {
    String strFormat = "";
    String formatStr = "";
    long orgValue = 0;
    long lenValue = 0;
    boolean requiresCoreDef = true;

    for (VerifierARM.SectionDef sectionDef : VerifierARM.sectionDefs) {
      if (0 <= sectionDef.region.start) {
        String modelName = "Os" + sectionDef.name;
        lenValue = sectionDef.region.size;
        orgValue = sectionDef.region.start;
        if(compilerName.equals(DS5)){
        	formatStr = strFormat + String.format("#define %s_org    0x%X" + Messages.EOL, modelName, orgValue);
        	strFormat = formatStr + String.format("#define %s_len    0x%X" + Messages.EOL, modelName, lenValue);
        }
        else if (compilerName.equals(IAR)){
        	if (requiresCoreDef == true){
        		strFormat = strFormat + String.format("define memory mem with size = 4G;" + Messages.EOL);
        		requiresCoreDef = false;
        	}
        	strFormat = strFormat + String.format("define symbol %s_START = 0x%X;" + Messages.EOL, modelName, orgValue);
        	strFormat = strFormat + String.format("define symbol %s_END = 0x%X;" + Messages.EOL, modelName, orgValue+lenValue-1);
        	strFormat = strFormat + String.format("define region %s_region = mem:[from %s_START to %s_END];" + Messages.EOL, modelName, modelName, modelName);
        }
        else{
        	strFormat = strFormat + String.format("    %s :  org = 0x%X, len = 0x%X" + Messages.EOL, modelName, orgValue, lenValue);
        }
      }
    }

    return strFormat;
  }

  private String createStrMemArea(final String compiler) {
    return getStringFormatForCompiler(compiler);
  }

  @Override
  protected void genMemMap(final SgWriter writer) throws SysgenException {
    GenMemMapHARM memMap = new GenMemMapHARM(oilGenModel);
    memMap.generate(writer);
  }

  @Override
  protected boolean generateLcf(final String inputLctFile, final String outputLcfFile)
      throws IOException {

    StringBuffer inputLcf = readInputLcf(inputLctFile);

    String compiler;
    boolean res = true;
    if (oilGenModel.isUseApplications() || isSectionSet(oilGenModel)) {

      // Create compiler string
      compiler = createCompilerStr(inputLcf);

      //Create Formated text that needs to be inserted into section
      String memAreaForCompiler = createStrMemArea(compiler);

      String apps = " for " + compiler + " */";
      String noData = "{}";

      Matcher armCcMatcher = armccPattern.matcher(inputLcf);
      if (compiler.equals(DS5)) {
        int specificEndOfLine = inputLcf.indexOf(END_OF_LINE);
        armCcMatcher.region(0, specificEndOfLine);
        if (!armCcMatcher.find()) {
          Messages.outputMessage(MessageBase.MSG3225);
        }
      }
      Def[] nNotTrustedAppsByCore = new Def[] {
          DefOsProp.OSNNOTTRUSTEDAPPS, DefOsProp.OSNNOTTRUSTEDAPPSCORE1
      };
      if (1 < oilGenModel.getNumberOfCores()) {
        nNotTrustedAppsByCore[0] = DefOsProp.OSNNOTTRUSTEDAPPSCORE0;
      }

      String startMarker = "/* The memory areas for applications" + DO_NOT_EDIT + apps;
      String endMarker =
          "/* The end of the memory areas for applications" + DO_NOT_EDIT + apps;

      if (memAreaForCompiler.length() > 0
          && !replaceTextBlock(inputLcf, memAreaForCompiler, startMarker, endMarker)) {
        return false;
      }

      for (int core = 0; core < oilGenModel.getNumberOfCores(); core++) {
        String suffixCore = 0 == core ? "" : "_" + Model.CORE_NAMES[core];
        String memData0 = "";
        String memData1 = "";
        String memData2 = "";

        int nNotTrustedApps = nNotTrustedAppsByCore[core].getIntValue();
        int nApps = oilGenModel.getSortedApps().size();
        String memData0Start = RAM_BEGIN + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;
        String memData1Start = "/* Begin of the RAM area #1" + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;
        String memData2Start =
            "/* Begin of the RAM area #2" + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;
        String[] suffixDataSizes = new String[] {
            "32", "16", "8", "U"
        };
        // Create content while the amount of applications is known
        for (int i = 0; i < nApps; i++) {
          Element app = oilGenModel.getSortedApps().elementAt(i);
          long appCore = oilGenModel.getContainedAttValue(app, "CORE", 0);
          if (!oilGenModel.isNonTrustedApp(app) || appCore != core) {
            continue;
          }

          for (String suffixDataSize : suffixDataSizes) {
            memData0 =
                genNextMemArea(memData0, compiler, noData, i, suffixDataSize, suffixDataSize
                    .equals("32"));
            memData1 =
                genNextMemArea(memData1, compiler, noData, i, suffixDataSize + "_1", suffixDataSize
                    .equals("32"));
            memData2 =
                genNextMemArea(memData2, compiler, noData, i, suffixDataSize + "_2", suffixDataSize
                    .equals("32"));
          }
        }
        if (nNotTrustedApps == getAppListSorted(core).size()) {
          // all apps are non trusted
          // in this case is no meaning to write other section than empty
          memData0 += "     .app_empty_section" + suffixCore + "            ALIGN(32) : " + noData + Messages.EOL;
          memData1 += "    .app_empty_section1" + suffixCore + "            ALIGN(32) : " + noData + Messages.EOL;
          memData2 += "    .app_empty_section2" + suffixCore + "            ALIGN(32) : " + noData + Messages.EOL;
        }
        else {
          boolean bFirstTrustedApp = (nNotTrustedApps > 0);
          for (int i = 0; i < nApps; i++) {
            Element app = oilGenModel.getSortedApps().elementAt(i);
            long appCore = oilGenModel.getContainedAttValue(app, "CORE", 0);
            if (oilGenModel.isNonTrustedApp(app) || appCore != core) {
              continue;
            }
            memData0 =
                genNextMemAreas(memData0, compiler, noData, suffixDataSizes, i, bFirstTrustedApp,
                    "");
            memData1 =
                genNextMemAreas(memData1, compiler, noData, suffixDataSizes, i, bFirstTrustedApp,
                    "_1");
            memData2 =
                genNextMemAreas(memData2, compiler, noData, suffixDataSizes, i, bFirstTrustedApp,
                    "_2");

            bFirstTrustedApp = false;
          }
        }
        String memData0End = RAM_END + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;
        String memData1End = "/* End of the RAM area #1" + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;
        String memData2End = "/* End of the RAM area #2" + FOR_APPS + CORE_DEP[core] + DO_NOT_EDIT + apps;

        if (compiler.equals(IAR)){ //do not generate any marker and memory area for IAR
        	memData0 = "";
        	memData1 = "";
        	memData2 = "";
        }
        
         
        if (oilGenModel.isUseApplications()) {
          // Replace the RAM area blocks of the regions in use
          if (isRegUsed("MemData0")) {
        	  res = res & replaceTextBlock(inputLcf, memData0, memData0Start, memData0End);
          }
          if (isRegUsed("MemData1")) {
            res = res & replaceTextBlock(inputLcf, memData1, memData1Start, memData1End);
          }
          if (isRegUsed("MemData2")) {
            res = res & replaceTextBlock(inputLcf, memData2, memData2Start, memData2End);
          }
        }
      }
    }
    if (res) {
      saveLcfFile(inputLctFile, outputLcfFile, inputLcf.toString());
    }
    return res;
  }

  private String genNextMemArea(String contentForAppDataInMemory, final String compiler,
      final String noData, final int indexApp, final String suffixDataSize,
      final boolean bAlign32) {
    String align32 = "";
    if (bAlign32) {
      align32 = "ALIGN(32)";
    }
    if (compiler.equals(GCC)) {
      String filler1;
      if (align32.length() > 0) {
        filler1 = "      ";
      }
      else if (suffixDataSize.length() > 1) {
        filler1 = "               ";
      }
      else {
        filler1 = "                ";
      }

      String filler2;
      if (suffixDataSize.length() > 1) {
        filler2 = "                   ";
      }
      else {
        filler2 = "                    ";
      }

	    contentForAppDataInMemory +=
    	    "    *(.app" + indexApp + "_v" + suffixDataSize + "_data) "
    	        + Messages.EOL;
    	    contentForAppDataInMemory +=
    	        "    *(.app" + indexApp + "_v" + suffixDataSize + "_bss)" + Messages.EOL;
    } else if (compiler.equals(DS5)) {
    String filler1;
      if (align32.length() > 0) {
        filler1 = "      ";
      }
      else if (suffixDataSize.length() > 1) {
        filler1 = "               ";
      }
      else {
        filler1 = "                ";
      }

      String filler2;
      if (suffixDataSize.length() > 1) {
        filler2 = "                   ";
      }
      else {
        filler2 = "                    ";
      }

      contentForAppDataInMemory +=
          "    * (.app" + indexApp + "_v" + suffixDataSize + "_data) ";
      contentForAppDataInMemory +=Messages.EOL;
      contentForAppDataInMemory +=
          "    * (.app" + indexApp + "_v" + suffixDataSize + "_bss)" + Messages.EOL;
      
      
    }
    else {
      String filler1;
      if (align32.length() > 0) {
        filler1 = "      ";
      }
      else if (suffixDataSize.length() > 1) {
        filler1 = "               ";
      }
      else {
        filler1 = "                ";
      }

      String filler2;
      if (suffixDataSize.length() > 1) {
        filler2 = "                   ";
      }
      else {
        filler2 = "                    ";
      }

      contentForAppDataInMemory +=
          "    .app" + indexApp + "_v" + suffixDataSize + "_data      : > ."
              + Messages.EOL;
      contentForAppDataInMemory +=
          "    .app" + indexApp + "_v" + suffixDataSize + "_bss      : > ."
              + Messages.EOL;
    }

    return contentForAppDataInMemory;
  }

  private String genNextMemAreas(String contentForAppDataInMemory, final String compiler,
      final String noData, final String[] suffixDataSizes, final int indexApp,
      boolean bFirstTrustedApp, final String suffixRegion) {
    for (String suffix : suffixDataSizes) {
      contentForAppDataInMemory = genNextMemArea(contentForAppDataInMemory, compiler, noData,
          indexApp, suffix + suffixRegion, bFirstTrustedApp);
      bFirstTrustedApp = false;
    }

    return contentForAppDataInMemory;
  }

  private Vector<Element> getAppListSorted(final int core) {
    Vector<Element> appListSorted = new Vector<Element>();
    for (Element app : oilGenModel.getSortedApps()) {
      if (core == oilGenModel.getContainedAttValue(app, "CORE", 0)) {
        appListSorted.add(app);
      }
    }
    return appListSorted;
  }

  private boolean isRegUsed(final String regionContainerName) {
    // Check is applications use screened data regions.
    for (Element app : oilGenModel.getSortedApps()) {
      if (oilGenModel.isRegionUsed(regionContainerName, app)) {
        return true;
      }
    }
    return false;
  }

  private boolean isSectionSet(final CachedModel model) {
    for (VerifierARM.SectionDef def : VerifierARM.sectionDefs) {
      String name =
          model.getFirstValueOrDefForContainedAttWithRelPath(model.getTargetMcu(),
              def.name);
      if (name != null && name.equals("TRUE")) {
        return true;
      }
    }
    return false;
  }
}
