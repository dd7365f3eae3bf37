package com.elnerix.tools.sysgen.impl.s12x;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.Generator;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.w3c.dom.Element;

public class GeneratorS12X extends Generator {
	String markStart1, markEnd1, markStart2, markEnd2;
	final String cwStart1 = "/* Begin of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */"; //$NON-NLS-1$
	final String cwEnd1 = "/* End of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */"; //$NON-NLS-1$
	final String cwStart2 = "/* Begin of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */"; //$NON-NLS-1$
	final String cwEnd2 = "/* End of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for CodeWarrior */"; //$NON-NLS-1$

	final String cosmicStart1 = "# Begin of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC"; //$NON-NLS-1$
	final String cosmicEnd1 = "# End of the RAM area (non-paged) for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC"; //$NON-NLS-1$
	final String cosmicStart2 = "# Begin of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC"; //$NON-NLS-1$
	final String cosmicEnd2 = "# End of the paged RAM area for applications. Do not edit or delete this comment: it is used by the SysGen for COSMIC"; //$NON-NLS-1$

	protected GenCfgH getGenCfgH() {
		return new GenCfgHS12X(oilGenModel);
	}

	protected boolean generate_lcf(String file_in, String file_out) throws IOException {
		StringBuffer sb = new StringBuffer();
		File fi = new File(file_in);
		FileInputStream in = new FileInputStream(fi);
		while (in.available() > 0) {
			sb.append((char) in.read());
		}
		in.close();
		String s = sb.toString();

		boolean result = true;
		if (oilGenModel.isMemProtection()) {
			if (s.indexOf(cwStart1) < 0) { // if not CodeWarrior
				markStart1 = cosmicStart1;
				markEnd1 = cosmicEnd1;
				markStart2 = cosmicStart2;
				markEnd2 = cosmicEnd2;

				String prevSec1 = ".os_sappl";
				String prevSec2 = ".os_sappl_pg";

				String str2 = "";
				String str1 = "";
				for (int applId = 0; applId < oilGenModel.getAppListSorted().size(); applId++) {
					String sz = "";
					str1 += "+seg .app" + applId + "_v" + sz + " -a " + prevSec1 + " -r3 -n .app" + applId + "_v"
							+ sz + ModelBase.EOL;
					str1 += "+def ___SEG_START_app" + applId + "_v" + sz + "=start(.app" + applId + "_v" + sz + ")"
							+ ModelBase.EOL;
					str1 += "+def ___SEG_END_app" + applId + "_v" + sz + "=end(.app" + applId + "_v" + sz + ")" + ModelBase.EOL;
					prevSec1 = ".app" + applId + "_v" + sz;
					if (oilGenModel.isOsBankData()) {
						str2 += "+seg .app" + applId + "_v" + sz + "_pg -a " + prevSec2 + " -r3 -n .app" + applId
								+ "_v" + sz + "_pg" + ModelBase.EOL;
						str2 += "+def ___SEG_START_app" + applId + "_v" + sz + "_pg=start(.app" + applId + "_v" + sz
								+ "_pg)" + ModelBase.EOL;
						str2 += "+def ___SEG_END_app" + applId + "_v" + sz + "_pg=end(.app" + applId + "_v" + sz
								+ "_pg)" + ModelBase.EOL;
						prevSec2 = ".app" + applId + "_v" + sz + "_pg";
					}
				}
				str1 += "+seg .os_eappl -a " + prevSec1 + " -n .os_eappl" + ModelBase.EOL;
				str2 += "+seg .os_eappl_pg -a " + prevSec2 + " -n .os_eappl_pg" + ModelBase.EOL;
				result = replaceTextBlock(sb, str1, markStart1, markEnd1) && replaceTextBlock(sb, str2, markStart2, markEnd2);
			}else{
				markStart1 = cwStart1;
				markEnd1 = cwEnd1;
				markStart2 = cwStart2;
				markEnd2 = cwEnd2;
				result = genLcfCW(sb);
			}
		}

		s = sb.toString();
		saveLcfFile(file_in, file_out, s);

		return result;
	}

	private boolean genLcfCW(StringBuffer sb) {
		String str1 = "";
		String str2 = "";
		for (Element app : oilGenModel.getAppListSorted()) {
			String applId = oilGenModel.getAppsIdStrVar(app);
			str1 += "    " + applId + "," + ModelBase.EOL; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (oilGenModel.isOsBankData()) {
				str2 += "    " + applId + "_pg," + ModelBase.EOL; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
		if (!replaceTextBlock(sb, str1, markStart1, markEnd1))
			return false;

		if (!replaceTextBlock(sb, str2, markStart2, markEnd2))
			return false;

		return true;
	}

	protected void gen_memmap(Target.SGWriter out) {
		GenMemMapHS12X memMap = new GenMemMapHS12X(oilGenModel);
		memMap.generate(out);
	}

	protected GenOsFile getGenCfgC() {
		return new GenCfgCS12X(oilGenModel);
	}

	protected OilGenModel getOilGenModel(ModelExtended model) {
		return new OilGenModelS12X(model);
	}

	protected GenOsProp getGenOsProp() {
		return new GenOsPropS12X(oilGenModel);
	}

	protected GenORTI getGenORTI() {
		return new GenORTIS12X(oilGenModel);
	}

}
