package com.elnerix.tools.sysgen.gen;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.model.CachedModel;
import com.elnerix.tools.sysgen.model.CachedModelS;
import com.elnerix.tools.sysgen.model.ModelException;
import com.elnerix.tools.sysgen.msg.Messages;

import java.io.IOException;

import org.w3c.dom.Element;

public class GeneratorS extends Generator {
	String markStart1, markEnd1;
	String markStart2, markEnd2;
	public boolean isPaged = true;
	
	String CW_START1 = "/* Begin of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
	String CW_END1   = "/* End of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
	final String CW_START2 = "/* Begin of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";
	final String CW_END2   = "/* End of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */";

	String COSMIC_START1 = "# Begin of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";
	String COSMIC_END1   = "# End of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";
	final String COSMIC_START2 = "# Begin of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";
	final String COSMIC_END2   = "# End of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC";

	@Override
	protected void genMemMap(SgWriter writer) throws SysgenException {
		GenMemMapHS genMemMap = new GenMemMapHS(oilGenModel);
		genMemMap.generate(writer);
	}

	@Override
	protected boolean generateLcf(String inLcfFile, String outputLcfFileName) throws IOException {
		StringBuffer strBuf = readInputLcf(inLcfFile);
		boolean retVal = true;

		if (oilGenModel.isUseApplications()) {
			if (strBuf.toString().indexOf(CW_START1) >= 0) { // Codewarrior
				markStart1 = CW_START1;
				markEnd1 = CW_END1;
				markStart2 = CW_START2;
				markEnd2 = CW_END2;
				retVal = genLcfCW(strBuf);
			} else {
				markStart1 = COSMIC_START1;
				markEnd1 = COSMIC_END1;
				markStart2 = COSMIC_START2;
				markEnd2 = COSMIC_END2;
				String block = "";
				String blockPg = "";
				String lastSec = ".os_sappl";
				String lastSecPg = ".os_sappl_pg";
				for (int i = 0; i < oilGenModel.getSortedApps().size(); i++) {
					String secName = "app" + i + "_v";
					String secVar = "." + secName;
					block += "+seg " + secVar + " -a " + lastSec + " -r3 -n " + secVar + Messages.EOL;
					block += "+def ___SEG_START_" + secName + "=start(" + secVar + ")" + Messages.EOL;
					block += "+def ___SEG_END_"   + secName + "=end(" + secVar + ")" + Messages.EOL;
					lastSec = secVar;
					if (oilGenModel.isOsBankData()) {
						secName += "_pg";
						secVar += "_pg";
						blockPg += "+seg " + secVar + " -a " + lastSecPg + " -r3 -n " + secVar + Messages.EOL;
						blockPg += "+def ___SEG_START_" + secName + "=start(" + secVar + ")" + Messages.EOL;
						blockPg += "+def ___SEG_END_"   + secName + "=end(" + secVar + ")" + Messages.EOL;
						lastSecPg = secVar;
					}
				}

				block += "+seg .os_eappl -a " + lastSec + " -n .os_eappl" + Messages.EOL;
				blockPg += "+seg .os_eappl_pg -a " + lastSecPg + " -n .os_eappl_pg" + Messages.EOL;

				retVal = replaceTextBlock(strBuf, block, markStart1, markEnd1);
				if (retVal && isPaged) {
					retVal &= replaceTextBlock(strBuf, blockPg, markStart2, markEnd2);
				}
			}
		}
		
		if (retVal) {
			saveLcfFile(inLcfFile, outputLcfFileName, strBuf.toString());
		}

		return retVal;
	}

	private boolean genLcfCW(StringBuffer strBuf) {
		String block = "";
		String blockPaged = "";
		for (Element app : oilGenModel.getSortedApps()) {
			String secVar = oilGenModel.getAppIdStrVar(app);
			block += "    " + secVar + ","  + Messages.EOL;
			
			if (oilGenModel.isOsBankData()) {
				blockPaged += "    " + secVar + "_pg," + Messages.EOL;
			}
		}
		
		if (!replaceTextBlock(strBuf, block,  markStart1, markEnd1)) {
			return false;
		}
		if (isPaged && !replaceTextBlock(strBuf, blockPaged,  markStart2, markEnd2)) {
			return false;
		}

		return true;
	}

	@Override
	protected GenOsFile getGenCfgC() throws SysgenException {
		return new GenCfgCS(oilGenModel);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHS(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() throws SysgenException {
		return new GenORTIS(oilGenModel);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropS(oilGenModel);
	}

	@Override
	public CachedModel getOilGenModel() throws ModelException {
		return new CachedModelS();
	}
}
