package com.elnerix.tools.sysgen.gen;

import static com.elnerix.tools.sysgen.msg.Messages.EOL;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.gen.model.Def;
import com.elnerix.tools.sysgen.gen.model.DefOsProp;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.Model;
import com.elnerix.tools.sysgen.verif.VerifierMPC;

import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * 
 * Common generator for MPC5xxx derivatives
 */
public abstract class GeneratorMPC extends Generator {
	
	private static final String CORE_DEP[] = new String[] { "", " of the second core"};
	private static final String RAM_BEGIN = "/* Begin of the RAM area";
	private static final String RAM_END = "/* End of the RAM area";
	
	private static final String GHS = "GHS";
	private static final String CODE_WARRIOR = "CodeWarrior";
	private static final String DIAB = "Diab";
	private static final String DO_NOT_EDIT = ". Do not edit or delete this comment: it is used by the SysGen";
	private static final String FOR_APPS = " for applications";

    private String createCompilerStr(StringBuffer lcfContents)
    {
		/* Look for "CodeWarrior", then for "Diab", otherwise GHS */
		boolean hasCodeWarrior  = (lcfContents.indexOf(CODE_WARRIOR) > 0);
		boolean hasDiab  = (lcfContents.indexOf(DIAB) > 0);

		String compilerStr = GHS;
		if (hasCodeWarrior) {
			compilerStr = CODE_WARRIOR;
		} else if (hasDiab) {
			compilerStr = DIAB;
		}
    	return  compilerStr;
    }

    private String createStrMemArea()
    {
		String strMemArea = "";
		
		// build the lines for memory areas
		for (VerifierMPC.SectionDef secDef : VerifierMPC.sectionDefs) {
			if (secDef.region.start >= 0) {
				long size = secDef.region.size;
				strMemArea += String.format("    %s :  org = 0x%X, len = 0x%X" + EOL, "Os" + secDef.name, secDef.region.start, size);
			}
		}
		return strMemArea;
    }


	/**
	 * Generate the memory map
	 */
	@Override
	protected void genMemMap(SgWriter sw) throws SysgenException {
		GenMemMapHMPC genMemMapH = new GenMemMapHMPC(oilGenModel);
		genMemMapH.generate(sw);
	}

	/**
	 * @param lcfName : the name of original LCF
	 * @param newLcfName : the name of generated LCF
	 * @throws IOException
	 */
	@Override
	protected boolean generateLcf(String lcfName, String newLcfName) throws IOException {
		boolean ok = true;
		StringBuffer lcfContents = readInputLcf(lcfName);
		
		if (oilGenModel.isUseApplications() || isSectionSet(oilGenModel)) {
			String strMemArea = createStrMemArea();

			String compilerStr = createCompilerStr(lcfContents);

			/* Postfix added to the linker keywords. */
			String forCompilerStr = " for " + compilerStr + " */";

			String sPadding = "{}";
			if (compilerStr.equals(GHS)) {
				sPadding = "> .";
			}

			Def deftrustedApps[] = { DefOsProp.OSNNOTTRUSTEDAPPS, DefOsProp.OSNNOTTRUSTEDAPPSCORE1 };
			if (1 < oilGenModel.getNumberOfCores()) {
				deftrustedApps[0] = DefOsProp.OSNNOTTRUSTEDAPPSCORE0;
			}

			String sStartTag = "/* The memory areas for applications" + DO_NOT_EDIT + forCompilerStr;
			String sEndTag = "/* The end of the memory areas for applications" + DO_NOT_EDIT + forCompilerStr;

			// add memory area to LCF
			if (strMemArea.length() > 0) {
				ok = replaceTextBlock(lcfContents, strMemArea, sStartTag, sEndTag);
				if (!ok) {
					return false;
				}
			}

			// core 0..n
			for (int iCore = 0; iCore < oilGenModel.getNumberOfCores(); iCore++) {

				// suffix core name
				String sCore = 0 == iCore ? "" : "_" + Model.CORE_NAMES[iCore];
				
				int defMaxNumber = deftrustedApps[iCore].getIntValue();
				int iNumApps = oilGenModel.getSortedApps().size();
				
				String sApp = "";
				String sApp_1 = "";
				String sApp_2 = "";
				
				/* Begin tags of the RAM areas. */
				String sDo = RAM_BEGIN + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;
				String sDo_1 = RAM_BEGIN + " #1" + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;
				String sDo_2 = RAM_BEGIN + " #2" + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;

				String sizes[] = { "32", "16", "8", "U" };

				//*** non trusted
				for (int iApp = 0; iApp < iNumApps; iApp++) {
					Element app = oilGenModel.getSortedApps().elementAt(iApp);
					long coreNum = oilGenModel.getContainedAttValue(app, "CORE", 0);
					if (oilGenModel.isNonTrustedApp(app) && coreNum == iCore) { // non-trusted and belongs to current core
						for (String size : sizes) {
							sApp = genNextMemArea(sApp, compilerStr, sPadding, iApp, size, (size.equals("32")));
							sApp_1 = genNextMemArea(sApp_1, compilerStr, sPadding, iApp, size + "_1", (size.equals("32")));
							sApp_2 = genNextMemArea(sApp_2, compilerStr, sPadding, iApp, size + "_2", (size.equals("32")));
						}
					}
				}
				
				//*** trusted
				// if all applications of this core are non-trusted, add empty sections, otherwise the areas of the trusted applications
				if (defMaxNumber == getAppListSorted(iCore).size()) {
					if (compilerStr.equals(CODE_WARRIOR)) {
						sApp +=
							". = ALIGN(32);" + EOL + "    .app_empty_section" + sCore + "    :{ " + EOL + "    . = ALIGN(32);" + EOL + "     *(.app_empty_section"
									+ sCore + ")}  " + EOL;
						sApp_1 +=
							". = ALIGN(32);" + EOL + "    .app_empty_section" + "1" + sCore + "    :{ " + EOL + "    . = ALIGN(32);" + EOL + "     *(.app_empty_section"
									+ "1" + sCore + ")}  " + EOL;
						sApp_2 +=
							". = ALIGN(32);" + EOL + "    .app_empty_section" + "2" + sCore + "    :{ " + EOL + "    . = ALIGN(32);" + EOL + "     *(.app_empty_section"
									+ "2" + sCore + ")}  " + EOL;
					} else {
						sApp += "     .app_empty_section" + sCore + "            ALIGN(32) : " + sPadding + EOL;
						sApp_1 += "    .app_empty_section" + "1" + sCore + "            ALIGN(32) : " + sPadding + EOL;
						sApp_2 += "    .app_empty_section" + "2" + sCore + "            ALIGN(32) : " + sPadding + EOL;
					}
				} else {
					boolean first = defMaxNumber > 0 ? true : false; /* Init the alignment flag. */
					for (int iApp = 0; iApp < iNumApps; iApp++) {
						Element app = oilGenModel.getSortedApps().elementAt(iApp);
						long coreNum = oilGenModel.getContainedAttValue(app, "CORE", 0);
						if (!oilGenModel.isNonTrustedApp(app) && coreNum == iCore) { 
							sApp = genNextMemAreas(sApp, compilerStr, sPadding, sizes, iApp, first, "");
							sApp_1 = genNextMemAreas(sApp_1, compilerStr, sPadding, sizes, iApp, first, "_1");
							sApp_2 = genNextMemAreas(sApp_2, compilerStr, sPadding, sizes, iApp, first, "_2");
							first = false; /* Clear the alignment flag. */
						}
					}
				}
				// end tags of the RAM areas
				String sEnd = RAM_END + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;
				String sEnd_1 = RAM_END + " #1" + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;
				String sEnd_2 = RAM_END + " #2" + FOR_APPS + CORE_DEP[iCore] + DO_NOT_EDIT + forCompilerStr;

				// put the generated sections in the LCF between the tags, without changing the tags
				if (oilGenModel.isUseApplications()) {
					boolean replS = true;
					if(isRegUsed("MemData0") ){
						replS = replaceTextBlock(lcfContents, sApp, sDo, sEnd);
					}

					ok = ok & replS;
					if(isRegUsed("MemData1") ){
						replS = replaceTextBlock(lcfContents, sApp_1, sDo_1, sEnd_1);
					}
					ok = ok & replS;
					if(isRegUsed("MemData2") ){
						replS = replaceTextBlock(lcfContents, sApp_2, sDo_2, sEnd_2);
					}
					ok = ok & replS;
				}
			}
		}//end: if (oilGenModel.isUseApplications() || isSectionSet(oilGenModel))
		
		if (ok) {
			// change the linker file if successful
			saveLcfFile(lcfName, newLcfName, lcfContents.toString());
		}
		return ok;
		}

	private String genNextMemArea(String sApp, String compilerStr, String sPadding, int iApp, String size, boolean bFirst) {
		String sAlign = bFirst ? "ALIGN(32)" : "";

		if (compilerStr.equals(DIAB)) {
			if (bFirst) {
				sApp += "_f_" + "app" + iApp + "_v" + size + " = ADDR(." + "app" + iApp + "_v" + size + "_data);" + EOL;
			} else {
				sApp += "_f_" + "app" + iApp + "_v" + size + " = .;" + EOL;
			}

			sApp += "     .app" + iApp + "_v" + size + "_data                     " + sAlign + " : " + sPadding + EOL;
			sApp += "     .app" + iApp + "_v" + size + "_bss                     " + sAlign + " : " + sPadding + EOL;
			sApp += "_e_" + "app" + iApp + "_v" + size + " = .;" + EOL;
		} else if (compilerStr.equals(CODE_WARRIOR)) {
			if (bFirst) {
				sApp += ". = ALIGN(32);" + EOL + "     .app" + iApp + "_v" + size + "     :{ " + EOL + "           . = ALIGN(32);" + EOL + "           *(.app" + iApp + "_v"
						+ size + ") } " + EOL;
			} else {
				sApp += "     .app" + iApp + "_v" + size + "     " + sAlign + " : " + sPadding + EOL;
			}
		} else { /* GHS */
			String sTmp = "";
			if (sAlign.length() > 0) {
				sTmp = "      ";
			} else if (size.length() > 1) {
				sTmp = "               ";
			} else {
				sTmp = "                ";
			}
			sApp += "    .app" + iApp + "_v" + size + "_data " + sAlign + sTmp + "  : " + sPadding + EOL;

			if (size.length() > 1) {
				sTmp = "                   ";
			} else {
				sTmp = "                    ";
			}

			sApp += "    .app" + iApp + "_v" + size + "_bss" + sTmp + ": " + sPadding + EOL;
		}
		return sApp;
	}


	private String genNextMemAreas(String sApp, String compilerStr, String sPadding, String sizes[], int iApp, boolean first, String suffix) {
		for (String size2 : sizes) {
			sApp = genNextMemArea(sApp, compilerStr, sPadding, iApp, size2 + suffix, first);
			first = false;
		}
		return sApp;
	}
	/**
	 * get List of applications, in the sorted order, for one core only
	 * 
	 * @param core number of the core
	 * @return List of applications of the core, in the sorted order
	 */
	private Vector<Element> getAppListSorted(int core) {
		Vector<Element> sortednonTrustedAppsCore = new Vector<Element>();
		for (Element app : oilGenModel.getSortedApps()) {
			if (core == oilGenModel.getContainedAttValue(app, "CORE", 0)) {
				sortednonTrustedAppsCore.add(app);
			}
		}
		return sortednonTrustedAppsCore;
	}
	
	private boolean isRegUsed(String memdata) {
		for(Element app : oilGenModel.getSortedApps()) {
			if (oilGenModel.isRegionUsed(memdata, app)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if SECTION_ stanzas are set
	 * 
	 * @param oilGenModel the model to check
	 * @return true if at least one section is set to TRUE
	 */
	private boolean isSectionSet(CachedModel oilGenModel) {
		boolean isSectionSet = false;
		for (VerifierMPC.SectionDef secDef : VerifierMPC.sectionDefs) {
			String ret = oilGenModel.getFirstValueOrDefForContainedAttWithRelPath(oilGenModel.getTargetMcu(), secDef.name);
			if (null != ret && ret.equals("TRUE")) {
				isSectionSet = true;
				break;
			}
		}
		return isSectionSet;
	}

}
