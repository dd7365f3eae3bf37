package com.elnerix.tools.sysgen.impl.mpc.mpc5560;

import com.elnerix.tools.model.ModelBase;
import com.elnerix.tools.sysgen.impl.mpc.GenCfgCMPC;
import com.elnerix.tools.sysgen.impl.mpc.GeneratorMPC;
import com.elnerix.tools.sysgen.impl.mpc.VerifierMPC;
import com.elnerix.tools.sysgen.target.Comp;
import com.elnerix.tools.sysgen.target.GenCfgH;
import com.elnerix.tools.sysgen.target.GenORTI;
import com.elnerix.tools.sysgen.target.GenOsFile;
import com.elnerix.tools.sysgen.target.GenOsProp;
import com.elnerix.tools.sysgen.target.ModelExtended;
import com.elnerix.tools.sysgen.target.OilGenModel;
import com.elnerix.tools.sysgen.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Element;

public class GeneratorMPC5560 extends GeneratorMPC {
	
	private String prevName;

	static class Sect {
		BigInteger start;
		long len;
		String rem;

		Sect(BigInteger _start, long _len, String _rem) {
			this.start = _start;
			this.len = _len;
			this.rem = _rem;
		}
	}	

	@Override
	protected boolean generate_lcf(String file_in, String file_out) throws IOException {
		StringBuffer sb = new StringBuffer();

		File fi = new File(file_in);
		FileInputStream in = new FileInputStream(fi);
		while (in.available() > 0) {
			sb.append((char)in.read());
		}
		in.close();
		String s = sb.toString();

		if (oilGenModel.isMemProtection() || isSectionSet()) {
			Vector<Element> apps = oilGenModel.getAppListSorted();
			Collections.sort(apps, new Comp(oilGenModel.model(), "DataAddress"));
			String strMemArea = "", strGroup = "";
			for (String sec: VerifierMPC.secNames) {
				if (GenCfgCMPC.getSectionCountFromMemArea(oilGenModel.model(),
						oilGenModel.getOs(), sec) > 0) {
					long start = GenCfgCMPC.getSectionAddress(oilGenModel.model(), oilGenModel.getOs(),
							sec);
					long len = GenCfgCMPC.getSectionLenght(oilGenModel.model(),
							oilGenModel.getOs(), sec);
					len = aligne4k(len);
					strMemArea += getMemArea("Os" + sec, start, len);
				}
			}

			String endStr = " */";
			String markStartMemArea = "/* The memory areas for applications. Do not edit or delete this comment: it is used by the SysGen";
			boolean isCodeWarrior = isCW(sb);
			boolean isDiab = isDiab(sb);
			String compilerName = " for ";
			String compiler = "GHS";
			if (isCodeWarrior) {
				compiler = "CodeWarrior";
			} else if (isDiab) {
				compiler = "Diab";
			} else {
				compiler = "GHS";
			}
			compilerName += compiler;
			markStartMemArea += compilerName + endStr;
			boolean isFirst = true;
			long addrInt = GenCfgCMPC5560.getBaseAddr(oilGenModel.model(), oilGenModel.getOs(), "InternalRAM");
			for (Element app : apps) {
				if (oilGenModel.model().getValue(app, "MemArea").equals(
						"InternalRAM")) {
					String nameApplId = oilGenModel.getAppsIdStrVar(app);
					long len = (int) oilGenModel.model().getValueLong(app, "DataSize");
					strGroup += getGroup(nameApplId, "OsInternalRAM", compiler, isFirst || len > 0, addrInt, false, !oilGenModel.isTrustedApp(app));
					isFirst = len > 0;
					addrInt += len;
				}
			}
			if (oilGenModel.model().getValue(oilGenModel.getOs(), "TargetMCU.InternalRAM").equals("TRUE")) {
				strGroup += getGroup("appAlignInt",
						"OsInternalRAM", compiler, isFirst, addrInt, true, false);				
			}
			isFirst = true;
			long addrExt = GenCfgCMPC5560.getBaseAddr(oilGenModel.model(), oilGenModel.getOs(), "ExternalRAM");
			for (Element app : apps) {
				if (oilGenModel.model().getValue(app, "MemArea").equals(
						"ExternalRAM")) {
					String nameApplId = oilGenModel.getAppsIdStrVar(app);
					long len = oilGenModel.model().getValueLong(app, "DataSize");
					strGroup += getGroup(nameApplId, "OsExternalRAM", compiler, isFirst, addrExt, false, !oilGenModel.isTrustedApp(app));
					isFirst = len > 0;
					addrExt += len;
				}
			}
			if (oilGenModel.model().getValue(oilGenModel.getOs(), "TargetMCU.ExternalRAM").equals("TRUE")) {
				strGroup += getGroup("appAlignExt",
						"OsExternalRAM", compiler, isFirst, addrExt, true, false);				
			}

			String markEndMemArea = "/* The end of the memory areas for applications. Do not edit or delete this comment: it is used by the SysGen"
					+ compilerName + endStr;
			String markStartGroup = "/* The groups for applications. Do not edit or delete this comment: it is used by the SysGen"
					+ compilerName + endStr;
			String markEndGroup = "/* The end of the groups for applications. Do not edit or delete this comment: it is used by the SysGen"
					+ compilerName + endStr;

			if (strMemArea.length() > 0
					&& !replaceTextBlock(sb, strMemArea, markStartMemArea,
							markEndMemArea)) {
				return false;
			}

			if (oilGenModel.isMemProtection()
					&& !replaceTextBlock(sb, strGroup, markStartGroup,
							markEndGroup)) {
				return false;
			}

			s = sb.toString();
		}
		saveLcfFile(file_in, file_out, s);
		return true;
	}

	public static long aligne4k(long len) {
		if ((len & 0xfff) != 0 || len == 0) {
			len = len & ~0xfff;
			len += 0x1000;
		}
		return len;
	}

	private String getGroup(String name, String nameArea, String compiler,
			boolean isFirst, long addr, boolean isLast, boolean noTrusted) {
		String res = "ERROR: in Generator::getGroup";
		
		if ("GHS".equals(compiler)) {
			String size[] = new String[] { "16", "U", "8" };
			String baseAddr = isFirst ? GenCfgCMPC.toHexString(addr) : "";
			res = String
					.format("    .%s%s "
							+ baseAddr
							+ ": > %s" + ModelBase.EOL,
							name, isLast ? "" : "32", isFirst || isLast ? nameArea : ".");
			if (!isLast) {
				for (String sz : size) {
					res += String.format("    .%s%s : > ." + ModelBase.EOL, name, sz);
				}
			}
		} else if ("Diab".equals(compiler)) {
			String sizeLast[] = new String[] {""};
			String sizeApp[] = new String[] { "32", "16", "U", "8" };
			final String size[] = isLast ? sizeLast : sizeApp;
			String strBIND = "BIND";
			// Bind to the end symbol of the previous untrusted application, if any
			String baseAddr = isFirst ? strBIND + "(" + GenCfgCMPC.toHexString(addr) + ")" :
				prevName != null ? strBIND  + "(" + prevName + ")" : "";
			res = "    GROUP " + baseAddr + " : {" + ModelBase.EOL;
			if (!isLast) {
				for (String sz : size) {
					res += "        ." + name + sz + " : {}" + ModelBase.EOL;
				}
				if(!noTrusted) {
					prevName = name + "_end";
					res += "        " + prevName + " =.;" + ModelBase.EOL;
				}
			} else {
				res += "        " + name + " = .; " + ModelBase.EOL;
			}
			res += "    } > " + nameArea + ModelBase.EOL;
		} else {
				String sizeLast[] = new String[] {""};
				String sizeApp[] = new String[] { "32", "16", "U", "8" };
				final String size[] = isLast ? sizeLast : sizeApp;
				String strBIND = "BIND";
				String baseAddr = isFirst ? strBIND + "(" + GenCfgCMPC.toHexString(addr) + ")" : "";
				res = "    GROUP  : {" + ModelBase.EOL;
				if (isFirst) {
					res += "        . = " + GenCfgCMPC.toHexString(addr) + ";" + ModelBase.EOL;
					baseAddr = "";
				}
				for (String sz : size) {
					if("32".equals(sz))
						res += "        ." + name + sz + " "+baseAddr+" : {}" + ModelBase.EOL;
					else 
						res += "        ." + name + sz + " : {}" + ModelBase.EOL;
				}
				res += "    } > " + nameArea + ModelBase.EOL;				
		}
		
		return res;
	}

	private String getMemArea(String name, long start, long len) {
		return String.format("    %s :  org = 0x%X, len = 0x%X" + ModelBase.EOL,
				name, start, len);
	}
	
	@Override
	protected void gen_memmap(Target.SGWriter out) {
		GenMemMapHMPC5560 memMap = new GenMemMapHMPC5560(oilGenModel);
		memMap.generate(out);
	}

	@Override
	protected GenCfgH getGenCfgH() {
		return new GenCfgHMPC5560(oilGenModel);
	}

	@Override
	protected GenOsFile getGenCfgC() {
		return new GenCfgCMPC5560(oilGenModel);
	}
	
	@Override
	protected OilGenModel getOilGenModel(ModelExtended _model) {
		return new OilGenModelMPC5560(_model);
	}

	@Override
	protected GenOsProp getGenOsProp() {
		return new GenOsPropMPC5560(oilGenModel);
	}

	@Override
	protected GenORTI getGenORTI() {
		return new GenORTIMPC5560(oilGenModel);
	}

}
