package com.elnerix.tools.sysgen.impl.mpc;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.DefOsProp;
import com.elnerix.tools.sysgen.target.Generator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class GeneratorMPC extends Generator {

	protected final static String GHS = "GHS";

	protected final static String CODE_WARRIOR = "CodeWarrior";
	
	protected final static String DIAB = "Diab";
	
	public static  long aligne4k( long len )
	{
		if( ( len & 0xfff) != 0 || len == 0 )
		{
			len &= ~ 0xfff;
			len += 0x1000;
		}
		return len;
	}
	
	@Override
	protected boolean generate_lcf (String file_in, String file_out) throws IOException {
		
		StringBuffer content = new StringBuffer();
		
		File inFile = new File (file_in);
		FileInputStream inStream = new FileInputStream (inFile);
		
		while (inStream.available() > 0) {
			content.append((char)inStream.read());
		}
		
		inStream.close();

		String text = content.toString();
		
		if ( oilGenModel.isMemProtection() || isSectionSet() ) {
			String strMemReg = "";
			for (String sec : VerifierMPC.secNames) {
				if (GenCfgCMPC.getSectionCountFromMemArea(oilGenModel.model(), oilGenModel.getOs(), sec) > 0) {
					long start = GenCfgCMPC.getSectionAddress(oilGenModel.model(), oilGenModel.getOs(), sec);
					long len = GenCfgCMPC.getSectionLenght(oilGenModel.model(), oilGenModel.getOs(), sec);
					len = aligne4k(len);
					strMemReg += getMemArea("Os" + sec, start, len);
				}
			}
			int countNotTrustedApps = DefOsProp.OSNNOTTRUSTEDAPPS.getValueInt();
			int countApp = oilGenModel.getAppListSorted().size();

			String strMemArea = "";
			String strMemArea1 = "";
			String strMemArea2 = "";
			String endStr = " */";
			String markStartMemArea = "/* Begin of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen";
			String markStartMemArea1 = "/* Begin of the RAM area #1 for applications. Do not edit or delete this comment: it is used by the SysGen";
			String markStartMemArea2 = "/* Begin of the RAM area #2 for applications. Do not edit or delete this comment: it is used by the SysGen";
			boolean isCodeWarrior = isCW(content);
			boolean isDiab = isDiab(content);
			String compilerName = " for ";
			String suf;
			if( isCodeWarrior ){
				compilerName += CODE_WARRIOR;
				suf = "{}";
			}
			else if (isDiab) {
				compilerName += DIAB;
				suf = "{}";
			}
			else{
				compilerName += GHS;
				suf = "> .";
			}
			
			markStartMemArea += compilerName + endStr;
			markStartMemArea1 += compilerName + endStr;
			markStartMemArea2 += compilerName + endStr;
			
			String[] sizes={"32","16","8","U"};
			int i=0;
			for (i = 0; i < countNotTrustedApps; i++) {
				for(String sz : sizes ){
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, sz, sz.equals("32"));
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, sz + "_1", sz.equals("32"));
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, sz + "_2", sz.equals("32"));
				}
			}
			
			if (countNotTrustedApps != countApp) {
				if (countNotTrustedApps > 0) {
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "32", true);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "16", false);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "8", false);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "U", false);

					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "32_1", true);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "16_1", false);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "8_1", false);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "U_1", false);

					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "32_2", true);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "16_2", false);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "8_2", false);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "U_2", false);

					i++;
				}
				for (; i < countApp; i++) {
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "32", false);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "16", false);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "8", false);
					strMemArea = genNextMemArea(strMemArea, isCodeWarrior, isDiab, suf, i, "U", false);

					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "32_1", false);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "16_1", false);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "8_1", false);
					strMemArea1 = genNextMemArea(strMemArea1, isCodeWarrior, isDiab, suf, i, "U_1", false);

					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "32_2", false);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "16_2", false);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "8_2", false);
					strMemArea2 = genNextMemArea(strMemArea2, isCodeWarrior, isDiab, suf, i, "U_2", false);
				}
				
			} else {
				if( isCodeWarrior ){
					strMemArea += ". = ALIGN(32);" + ModelBase.EOL +
							  "    .app_empty_section    :"+"{ " + ModelBase.EOL + 
							  "    . = ALIGN(32);" + ModelBase.EOL + 
							  "     *(.app_empty_section)" + "}" + "  " + ModelBase.EOL;
					
					strMemArea1 += ". = ALIGN(32);" + ModelBase.EOL +
							  "    .app_empty_section1    :"+"{ " + ModelBase.EOL + 
							  "    . = ALIGN(32);" + ModelBase.EOL + 
							  "     *(.app_empty_section1)" + "}" + "  " + ModelBase.EOL;
					
					strMemArea2 += ". = ALIGN(32);" + ModelBase.EOL +
							  "    .app_empty_section2    :"+"{ " + ModelBase.EOL + 
							  "    . = ALIGN(32);" + ModelBase.EOL + 
							  "     *(.app_empty_section2)" + "}" + "  " + ModelBase.EOL;
				}
				else{
					strMemArea += "     .app_empty_section" + "            ALIGN(32) : " + suf + ModelBase.EOL;
					strMemArea1 += "    .app_empty_section1" + "            ALIGN(32) : " + suf + ModelBase.EOL;
					strMemArea2 += "    .app_empty_section2" + "            ALIGN(32) : " + suf + ModelBase.EOL;
				}
			}
			String markEndMemArea = "/* End of the RAM area for applications. Do not edit or delete this comment: it is used by the SysGen" + compilerName + endStr;
			String markEndMemArea1 = "/* End of the RAM area #1 for applications. Do not edit or delete this comment: it is used by the SysGen" + compilerName + endStr; 
			String markEndMemArea2 = "/* End of the RAM area #2 for applications. Do not edit or delete this comment: it is used by the SysGen" + compilerName + endStr;

			String markStartMemReg = "/* The memory areas for applications. Do not edit or delete this comment: it is used by the SysGen" + compilerName + endStr;
			String markEndMemReg = "/* The end of the memory areas for applications. Do not edit or delete this comment: it is used by the SysGen" + compilerName + endStr;

			if ((strMemReg.length() > 0 && !replaceTextBlock (content, strMemReg, markStartMemReg, markEndMemReg)) || 
				(oilGenModel.isMemProtection() && (
				!replaceTextBlock (content, strMemArea, markStartMemArea, markEndMemArea) ||
				!replaceTextBlock (content, strMemArea1, markStartMemArea1, markEndMemArea1) ||
				!replaceTextBlock (content, strMemArea2, markStartMemArea2, markEndMemArea2)))) {
				return false;
			}
			text = content.toString();
		}
		
		// Saving LCF file ...
		saveLcfFile(file_in, file_out, text);
		
		return true;
	}

	private String genNextMemArea(String strMemArea, boolean isCodeWarrior, boolean isDiab, String suf, int i, String sz, boolean isAlign) {
		String align = isAlign ? "ALIGN(32)" : "";
		if( isDiab ){
			if( isAlign ){
				String secName = "app" + i + "_v" + sz;
				strMemArea += "_f_" + secName + " = ADDR(." + secName + ");" + ModelBase.EOL;
			}
			else{
				strMemArea += "_f_" + "app" + i + "_v" + sz + " = .;" + ModelBase.EOL;
			}
			String appName = "     .app" + i + "_v" + sz;
			strMemArea += appName + "                     " + align
					+ " : " + suf + ModelBase.EOL;
			strMemArea += "_e_" + "app" + i + "_v" + sz + " = .;" + ModelBase.EOL;
		} 
		else if( isCodeWarrior ){
			String appName = "     .app" + i + "_v" + sz;
			if( isAlign ){
				align = ":{ " + ModelBase.EOL +
							   		        "           . = ALIGN(32);" + ModelBase.EOL +
							   		        "           *(" + appName.trim() + ") } ";
				strMemArea += ". = ALIGN(32);" + ModelBase.EOL;
				strMemArea += appName + "     " + align
						+  ModelBase.EOL;
			}
			else{
				strMemArea += appName + "     " + align
						+ " : " + suf + ModelBase.EOL;
			}
		}
		else{
			strMemArea = genNextMemAreaGHS(strMemArea, suf, i, sz, align);
		}
		return strMemArea;
	}

	protected String genNextMemAreaGHS(String strMemArea, String suf, int i, String sz, String align) {
		String padding = (align.length() > 0) ? "     " : "            ";
		strMemArea += "    .app" + i + "_v" + sz + " " + align + padding
				+ " : " + suf + ModelBase.EOL;
		return strMemArea;
	}

	protected final boolean isCW( StringBuffer content ) {
		if (content.indexOf( CODE_WARRIOR ) > 0) {
			return true;
		}
		return false;
	}

	protected final boolean isDiab( StringBuffer content ) {
		if (content.indexOf( DIAB ) > 0) {
			return true;
		}
		return false;
	}

	protected boolean isSectionSet() {
		return ((OilGenModelMPC)oilGenModel).isSectionSet();
	}

	private String getMemArea(String name, long start, long len) {
		final String pattern = "    %s :  org = 0x%X, len = 0x%X" + ModelBase.EOL;
		return String.format(pattern, name, start, len);
	}
}
